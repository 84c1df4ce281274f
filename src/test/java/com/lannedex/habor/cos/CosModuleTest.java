/*
 * Uploads real files through the habor-cos plug-in hosted by UniHost, against a local credential
 * server started on a free port. The upload task writes objects under a temporary folder chosen by
 * a system property, so each test can read back the stored bytes as well as the answered URL. Each
 * call's answer is taken from the first value heard as "callback METHOD".
 */
package com.lannedex.habor.cos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lannedex.habor.global.AppSettings;
import com.lannedex.habor.host.UniHost;
import com.sun.net.httpserver.HttpServer;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;

import appserver.CredentialServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CosModuleTest {
    private static final String BUCKET_URL = "https://file-YOUR_APPID.cos.ap-beijing.myqcloud.com/";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private UniHost host;
    private File bucket;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; AppSettings.api is then pointed at that port on
        // the loopback address.
        server = CredentialServer.start(0);
        AppSettings.api = "http://127.0.0.1:" + server.getAddress().getPort();
        // With BUCKET_FOLDER_PROPERTY set, the bucket is a folder on disk, and bucket below is the
        // subfolder the test reads stored objects from.
        System.setProperty(COSXMLUploadTask.BUCKET_FOLDER_PROPERTY, folder.newFolder("cos").getPath());
        bucket = new File(folder.getRoot(), "cos/file-YOUR_APPID");
        // The listener does nothing, because the tests take answers with await instead.
        host = UniHost.onNewActivity((label, value) -> { });
    }

    @After
    public void tearDown() throws Exception {
        // destroy runs onActivityDestroy on every plug-in before the credential server goes away.
        host.destroy();
        server.stop(0);
    }

    private File file(String name, String text) throws Exception {
        File file = folder.newFile(name);
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    /**
     * Every call shares sort, token and fileKeys; each test then adds either cosPath and filePath
     * for one file or a files array for a batch.
     */
    private JSONObject args(String token) {
        JSONObject args = new JSONObject();
        args.put("sort", 1);
        args.put("token", token);
        args.put("fileKeys", "a,b");
        return args;
    }

    /**
     * call returns once the method has returned, and await then waits up to 10 s, so a missing
     * answer shows up as null.
     */
    private JSONObject upload(String method, Object args) throws Exception {
        host.call("habor-cos", method, Collections.singletonList(args));
        return (JSONObject) host.await("callback " + method, 10000);
    }

    @Test
    public void uploadFileStoresTheBytesAtCosPathAndAnswersTheAccessUrl() throws Exception {
        JSONObject args = args("t0k3n");
        args.put("cosPath", "user/1/a.txt");
        args.put("filePath", file("a.txt", "hello cos").getPath());
        JSONObject result = upload("uploadFile", args);
        assertEquals(false, result.get("error"));
        // The answered URL is the bucket URL with the cosPath appended, here ending in
        // user/1/a.txt.
        assertEquals(BUCKET_URL + "user/1/a.txt", result.get("data"));
        assertArrayEquals("hello cos".getBytes(), Files.readAllBytes(new File(bucket, "user/1/a.txt").toPath()));
    }

    /**
     * The arguments come in pairs of local path and key; for example ("…/a.txt", "a") becomes
     * cosPath "batch/a", filePath "…/a.txt" and fileKey "a".
     */
    private JSONArray files(String... pathsAndKeys) {
        JSONArray files = new JSONArray();
        for (int i = 0; i < pathsAndKeys.length; i += 2) {
            JSONObject f = new JSONObject();
            f.put("cosPath", "batch/" + pathsAndKeys[i + 1]);
            f.put("filePath", pathsAndKeys[i]);
            f.put("fileKey", pathsAndKeys[i + 1]);
            files.add(f);
        }
        return files;
    }

    @Test
    public void uploadFilesAnswersEveryFileKeyWithItsUrl() throws Exception {
        JSONObject args = args("t0k3n");
        args.put("files", files(file("a.txt", "A").getPath(), "a", file("b.txt", "BB").getPath(), "b"));
        JSONObject result = upload("uploadFiles", args);
        assertEquals(false, result.get("error"));
        // toJSON turns whatever map the module answers into a JSONObject keyed by fileKey.
        JSONObject data = (JSONObject) JSONObject.toJSON(result.get("data"));
        assertEquals(BUCKET_URL + "batch/a", data.get("a"));
        assertEquals(BUCKET_URL + "batch/b", data.get("b"));
        assertArrayEquals("BB".getBytes(), Files.readAllBytes(new File(bucket, "batch/b").toPath()));

        // a batch of more than 100 files
        String[] pathsAndKeys = new String[2 * 101];
        for (int i = 0; i < 101; i++) {
            pathsAndKeys[2 * i] = file("f" + i + ".txt", "F" + i).getPath();
            pathsAndKeys[2 * i + 1] = "f" + i;
        }
        args.put("files", files(pathsAndKeys));
        // start returns while the method still runs on the JS thread, and await keeps idling the
        // main looper until the answer arrives.
        host.start("habor-cos", "uploadFiles", Collections.singletonList(args));
        result = (JSONObject) host.await("callback uploadFiles", 10000);
        assertEquals(false, result.get("error"));
        // All 101 keys, f0 to f100, are answered.
        assertEquals(101, ((JSONObject) JSONObject.toJSON(result.get("data"))).size());
    }

    @Test
    public void errorsAnswerTheirMessages() throws Exception {
        // Null arguments give one message for both methods; arguments without cosPath/filePath or
        // files give the other.
        assertEquals("参数错误", upload("uploadFile", null).get("msg"));
        assertEquals("参数错误", upload("uploadFiles", null).get("msg"));
        assertEquals("缺少参数", upload("uploadFile", args("t0k3n")).get("msg"));
        assertEquals("缺少参数", upload("uploadFiles", args("t0k3n")).get("msg"));

        // With an empty token the upload is expected to fail, answering error true and the
        // upload-failure message.
        JSONObject refused = args("");
        refused.put("cosPath", "x.txt");
        refused.put("filePath", file("x.txt", "x").getPath());
        JSONObject result = upload("uploadFile", refused);
        assertEquals(true, result.get("error"));
        assertEquals("文件上传失败", result.get("msg"));

        JSONObject batch = args("t0k3n");
        // The second file does not exist, so the batch answers its validation message, yet the
        // listing below shows c stored under batch and nothing for m.
        batch.put("files", files(file("c.txt", "C").getPath(), "c", new File(folder.getRoot(), "missing").getPath(), "m"));
        assertEquals("批量上传验证异常", upload("uploadFiles", batch).get("msg"));
        List<String> stored = Arrays.asList(new File(bucket, "batch").list());
        assertEquals(List.of("c"), stored);
    }
}

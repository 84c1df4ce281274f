/*
 * Runs the habor-ffmpeg plug-in's mixAudio, concatAudio and videoCover on media made by the ffmpeg
 * command line, then measures each output with ffprobe. The tests need ffmpeg, ffprobe and mkfifo
 * on the path. Answers are read as the first "callback METHOD" value and normalised to JSONObject,
 * so error, msg and data.path can be checked the same way for every method.
 */
package com.lannedex.habor.ffmpeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.lannedex.habor.host.UniHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FfmpegModuleTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private UniHost host;
    private String oneSecond;
    private String twoSeconds;

    @Before
    public void setUp() throws Exception {
        host = UniHost.onNewActivity((label, value) -> { });
        // Fresh 1 s and 2 s tones are written into each test's temporary root.
        oneSecond = tone(1);
        twoSeconds = tone(2);
    }

    @After
    public void tearDown() throws Exception {
        host.destroy();
    }

    /**
     * stderr is discarded and stdout is read to the end before waitFor, so the process never
     * blocks on a full pipe; a non-zero exit fails with the command line as the message, and the
     * trimmed stdout is returned.
     */
    private static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        assertEquals(String.join(" ", command), 0, process.waitFor());
        return out;
    }

    private String tone(int seconds) throws Exception {
        String path = folder.getRoot() + "/tone" + seconds + ".mp3";
        // The lavfi sine source makes a 440 Hz tone of the given length, and the .mp3 extension
        // picks the output format.
        run("ffmpeg", "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, path);
        return path;
    }

    private static double seconds(String path) throws Exception {
        // ffprobe prints only the container duration as a bare number, which is parsed as seconds.
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", path));
    }

    private JSONObject call(String method, JSONObject args) throws Exception {
        host.call("habor-ffmpeg", method, Collections.singletonList(args));
        // toJSON converts the answered result object, such as a CommonResult, into a JSONObject;
        // 20 s allows for the encoding time.
        return (JSONObject) JSONObject.toJSON(host.await("callback " + method, 20000));
    }

    private static JSONObject args(String key, String value, String root) {
        JSONObject args = new JSONObject();
        args.put(key, value);
        args.put("root", root);
        return args;
    }

    private static String output(JSONObject result) {
        // The whole result is the failure message, so a failed call shows its msg.
        assertEquals(result.toString(), false, result.get("error"));
        return result.getJSONObject("data").getString("path");
    }

    @Test
    public void mixAudioWritesAnMp3AsLongAsTheLongerInputIntoRoot() throws Exception {
        String root = folder.newFolder("out").getPath();
        // urls is a comma-separated list, and root is the folder the output must be written into.
        String path = output(call("mixAudio", args("urls", twoSeconds + "," + oneSecond, root)));
        assertTrue(path, path.startsWith(root + "/") && path.endsWith(".mp3"));
        // The mix lasts as long as the longer input, 2 s, within 0.15 s.
        assertEquals(2.0, seconds(path), 0.15);
    }

    @Test
    public void concatAudioWritesAnMp3AsLongAsBothBesideTheFirstInputWithoutRoot() throws Exception {
        // With an empty root the output lands in the folder of the first input, and concatenating
        // 1 s and 2 s gives 3 s.
        String path = output(call("concatAudio", args("urls", oneSecond + "," + twoSeconds, "")));
        assertEquals(folder.getRoot().getPath(), new File(path).getParent());
        assertEquals(3.0, seconds(path), 0.15);
    }

    @Test
    public void videoCoverWritesAJpgOfTheFrame() throws Exception {
        String video = folder.getRoot() + "/clip.mp4";
        // The testsrc source gives a 160x120, 10 fps, one-second clip, so a frame exists at 0.5 s.
        run("ffmpeg", "-f", "lavfi", "-i", "testsrc=duration=1:size=160x120:rate=10", video);
        JSONObject args = args("url", video, folder.newFolder("covers").getPath());
        args.put("time", "0.5");
        String path = output(call("videoCover", args));
        assertTrue(path.endsWith(".jpg"));
        // "mjpeg,160,120" means the cover is a JPEG at the clip's own size.
        assertEquals("mjpeg,160,120", run("ffprobe", "-v", "error", "-show_entries", "stream=codec_name,width,height", "-of", "csv=p=0", path));
    }

    @Test
    public void errorsAnswerTheirMessages() throws Exception {
        // One url gives the at-least-two message, a missing key gives the not-found message, and
        // null arguments give the parameter-error message.
        assertEquals("请传入至少2个转换文件", call("mixAudio", args("urls", oneSecond, "")).get("msg"));
        assertEquals("请传入至少2个转换文件", call("concatAudio", args("urls", oneSecond, "")).get("msg"));
        assertEquals("没有找到转换文件", call("mixAudio", new JSONObject()).get("msg"));
        assertEquals("没有找到转换文件", call("videoCover", new JSONObject()).get("msg"));
        assertEquals("参数错误", call("concatAudio", null).get("msg"));
        assertEquals("参数错误", call("videoCover", null).get("msg"));
        File text = folder.newFile("notes.txt");
        Files.write(text.toPath(), "not audio".getBytes());
        // A text file as the first input makes the command fail, answering error true and the
        // processing-failure message.
        JSONObject failed = call("mixAudio", args("urls", text + "," + oneSecond, ""));
        assertEquals(true, failed.get("error"));
        assertEquals("处理失败", failed.get("msg"));
    }

    @Test
    public void onActivityDestroyEndsARunningCommand() throws Exception {
        // ffmpeg waits on a pipe that nobody writes until it is ended
        String pipe = folder.getRoot() + "/pipe.wav";
        // The FIFO makes ffmpeg block while opening its first input, so the command is still
        // running when destroy is called.
        run("mkfifo", pipe);
        host.start("habor-ffmpeg", "mixAudio", Collections.singletonList(args("urls", pipe + "," + oneSecond, "")));
        long end = System.currentTimeMillis() + 10000;
        // Polls the process list for up to 10 s until a command line naming the pipe appears, so
        // destroy is not called before ffmpeg has started.
        while (ProcessHandle.allProcesses().noneMatch(p -> p.info().commandLine().orElse("").contains(pipe))) {
            assertTrue("ffmpeg started", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        host.destroy();
        // After destroy, the pending mixAudio call still answers, with the processing-failure
        // message.
        assertEquals("处理失败", ((JSONObject) JSONObject.toJSON(host.await("callback mixAudio", 10000))).get("msg"));
    }
}

/*
 * Exposes two JavaScript-callable methods that upload local files to Tencent COS and report the
 * outcome through a UniJSCallback as a JSON object holding either error false and data, or error
 * true and msg. uploadFile starts one upload and answers asynchronously from the SDK listener.
 * uploadFiles blocks while Promise.all runs a batch and answers once every upload has ended. Both
 * reuse one lazily built service config, and each call builds its own ServerCredentialProvider, so
 * the SDK fetches temporary keys from the app server with that call's sort, fileKeys and token.
 */
package com.lannedex.habor.cos;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lannedex.habor.cos.model.UploadFile;
import com.lannedex.habor.cos.tools.Promise;
import com.lannedex.habor.global.AppSettings;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CosModule extends UniModule {
    public static final String TAG = "habor:COS";
    /**
     * Built on the first upload call and then reused by both methods; region is read only at that
     * moment, so a later change to region would not reach an existing config.
     */
    private CosXmlServiceConfig serviceConfig;
    private String region = "ap-beijing";
    /**
     * Bucket name used for every upload, single and batch.
     */
    private String bucket = "file-YOUR_APPID";

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
    }

    /**
     * Validates args, hands the upload to the TransferManager and returns without waiting;
     * callback is invoked either immediately for bad arguments or later from onSuccess or onFail.
     */
    @UniJSMethod(uiThread = false)
    public void uploadFile(final JSONObject args, final UniJSCallback callback) {
        // only the keys are logged, the arguments carry the auth token
        Log.d(TAG, "uploadFile--" + (args == null ? null : args.keySet()));
        final JSONObject result = new JSONObject();
        if (args != null) {
            // All five keys must be present; uploadId is not checked and is read later, so it is
            // null when absent.
            if (args.containsKey("cosPath") && args.containsKey("filePath") && args.containsKey("sort") && args.containsKey("token") && args.containsKey("fileKeys")) {
                final String token = args.getString("token");
                final String filePath = args.getString("filePath");
                final Integer sort = args.getInteger("sort");
                final String fileKeys = args.getString("fileKeys");
                if(serviceConfig == null){
                    serviceConfig = new CosXmlServiceConfig.Builder().setRegion(region).setDebuggable(true).builder();
                }
                // A fresh service and provider per call, so the temporary credentials are
                // requested with this call's sort, fileKeys and token rather than those of an
                // earlier call.
                CosXmlService cosXmlService = new CosXmlService(mUniSDKInstance.getContext(), serviceConfig, new ServerCredentialProvider(sort, fileKeys, token));
                // Threshold handed to the transfer config: 5 * 1024 * 1024 = 5,242,880 bytes;
                // uploadFiles uses the builder defaults instead.
                TransferConfig transferConfig = new TransferConfig.Builder().setDivisionForUpload(5* 1024 * 1024).build();
                TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);
                String uploadId = args.getString("uploadId");
                String cosPath = args.getString("cosPath");
                // uploadId comes straight from args; with null, a new upload is begun, as in the
                // batch path.
                COSXMLUploadTask cosxmlUploadTask = transferManager.upload(bucket, cosPath, filePath, uploadId);
                cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
                    @Override
                    public void onSuccess(CosXmlRequest request, CosXmlResult cRes) {
                        // The cast relies on the upload task delivering its own result type;
                        // accessUrl is what the caller receives as data.
                        COSXMLUploadTask.COSXMLUploadTaskResult res = (COSXMLUploadTask.COSXMLUploadTaskResult) cRes;
                        result.put("error", false);
                        result.put("data", res.accessUrl);
                        callback.invoke(result);
                    }

                    @Override
                    public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                        // The else branch assumes serviceException is set whenever clientException
                        // is null; only the stack trace is logged and the caller gets a generic
                        // message.
                        if (clientException != null) {
                            clientException.printStackTrace();
                        } else {
                            serviceException.printStackTrace();
                        }
                        result.put("error", true);
                        result.put("msg", "文件上传失败");
                        callback.invoke(result);
                    }
                });
            } else {
                result.put("error", true);
                result.put("msg", "缺少参数");
                callback.invoke(result);
            }
        } else {
            result.put("error", true);
            result.put("msg", "参数错误");
            callback.invoke(result);
        }
    }

    /**
     * Unlike uploadFile, this runs the whole batch on the calling thread and invokes callback only
     * after Promise.all returns, so the JS side waits for every file.
     */
    @UniJSMethod(uiThread = false)
    public void uploadFiles(final JSONObject args, final UniJSCallback callback) {
        // only the keys are logged, the arguments carry the auth token
        Log.d(TAG, "uploadFiles--" + (args == null ? null : args.keySet()));
        final JSONObject result = new JSONObject();
        if (args != null) {
            if (args.containsKey("files") && args.containsKey("sort") && args.containsKey("token") && args.containsKey("fileKeys")) {
                final String token = args.getString("token");
                final Integer sort = args.getInteger("sort");
                final String fileKeys = args.getString("fileKeys");
                // Each element of files is mapped onto UploadFile, which supplies the per-file
                // cosPath, filePath and fileKey read by Promise.all.
                List<UploadFile> fs = args.getJSONArray("files").toJavaList(UploadFile.class);
                if(serviceConfig == null){
                    serviceConfig = new CosXmlServiceConfig.Builder().setRegion(region).setDebuggable(true).builder();
                }
                CosXmlService cosXmlService = new CosXmlService(mUniSDKInstance.getContext(), serviceConfig, new ServerCredentialProvider(sort, fileKeys, token));
                TransferConfig transferConfig = new TransferConfig.Builder().build();
                TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);
                try {
                    Map<String,String> res = Promise.all(transferManager, fs, bucket);
                    // Failed uploads add no entry and equal fileKeys overwrite each other, so the
                    // size match is the success test: with 3 files of which one fails, res has 2
                    // entries and the call reports an error.
                    if (res.size() == fs.size()){
                        result.put("error", false);
                        result.put("data", res);
                        callback.invoke(result);
                    }else{
                        result.put("error", true);
                        result.put("msg", "批量上传验证异常");
                        callback.invoke(result);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    result.put("error", true);
                    result.put("msg", "批量上传事务异常");
                    callback.invoke(result);
                }
            } else {
                result.put("error", true);
                result.put("msg", "缺少参数");
                callback.invoke(result);
            }
        } else {
            result.put("error", true);
            result.put("msg", "参数错误");
            callback.invoke(result);
        }
    }

    /**
     * Credential source for the COS SDK: each fetch asks the app server for temporary keys,
     * passing sort and fileKeys as query parameters and the user token in a Bearer Authorization
     * header.
     */
    public static class ServerCredentialProvider extends BasicLifecycleCredentialProvider {
        /**
         * Default endpoint built from AppSettings.api; the constructor replaces it with a fixed
         * debug endpoint when AppSettings.isDebug is set.
         */
        private String authUrl = AppSettings.api + "/app/cos/file/credential";
        /**
         * Each provider owns its own client, so every uploadFile or uploadFiles call creates a new
         * one.
         */
        public OkHttpClient client = new OkHttpClient();
        private String token;
        private Integer sort;
        private String fileKeys;
        private static final String BEARER = "Bearer";

        public ServerCredentialProvider(Integer sort, String fileKeys, String token) {
            this.sort = sort;
            this.fileKeys = fileKeys;
            this.token = token;
            if (AppSettings.isDebug){
                authUrl = "http://192.168.3.115:1190/api/app/cos/file/credential";
            }
        }

        @Override
        protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
            HttpUrl.Builder httpBuilder = HttpUrl.parse(authUrl).newBuilder();
            httpBuilder.addQueryParameter("sort", String.valueOf(sort));
            httpBuilder.addQueryParameter("fileKeys", fileKeys);
            Headers.Builder headBuilder = new Headers.Builder();
            headBuilder.add("Authorization", BEARER + " " + this.token);
            Request request = new Request.Builder()
                    .url(httpBuilder.build())
                    .headers(headBuilder.build()).build();
            // try-with-resources closes the response on every path, including the early returns.
            try (Response response = client.newCall(request).execute()) {
                if (response.isSuccessful()) {
                    JSONObject credential = JSON.parseObject(response.body().string());
                    if (credential.getInteger("code") == 0) {
                        JSONObject data = credential.getJSONObject("data");
                        // Maps the server's data fields onto session credentials: temporary id,
                        // temporary key, session token and the start and expiry times.
                        return new SessionQCloudCredentials(data.getString("tmpSecretId"),
                                data.getString("tmpSecretKey"),
                                data.getString("sessionToken"),
                                data.getLong("startTime"), data.getLong("expiredTime"));
                    } else {
                        return null;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}

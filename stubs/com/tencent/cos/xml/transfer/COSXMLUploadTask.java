// Part of a small working replacement of the Tencent COS Android SDK (not served here): objects are
// stored in a local folder that stands in for the bucket.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.CompletableFuture;

public class COSXMLUploadTask {
    /** The folder that stands in for COS: objects land at FOLDER/bucket/cosPath. */
    public static final String BUCKET_FOLDER_PROPERTY = "habor.cos.dir";

    private final CosXmlRequest request = new CosXmlRequest();
    private final CompletableFuture<CosXmlResultListener> listener = new CompletableFuture<>();

    COSXMLUploadTask(CosXmlService service, String bucket, String cosPath, String srcPath) {
        Thread worker = new Thread(() -> {
            CosXmlResult result = null;
            CosXmlClientException clientException = null;
            CosXmlServiceException serviceException = null;
            try {
                // Credentials are fetched only so that a provider giving none fails the upload
                // with a client exception; this stub signs nothing, unlike the real SDK, which
                // signs each request with them.
                service.getCredentialProvider().getCredentials();
                File src = new File(srcPath);
                if (!src.isFile()) {
                    throw new CosXmlClientException("source file not found: " + srcPath, null);
                }
                String key = cosPath.startsWith("/") ? cosPath.substring(1) : cosPath;
                Path target = Paths.get(System.getProperty(BUCKET_FOLDER_PROPERTY,
                        System.getProperty("java.io.tmpdir") + "/habor-cos"), bucket, key);
                Files.createDirectories(target.getParent());
                Files.copy(src.toPath(), target, StandardCopyOption.REPLACE_EXISTING);
                COSXMLUploadTaskResult success = new COSXMLUploadTaskResult();
                success.accessUrl = "https://" + bucket + ".cos." + service.getConfig().getRegion() + ".myqcloud.com/" + key;
                result = success;
            } catch (CosXmlClientException e) {
                clientException = e;
            } catch (QCloudClientException e) {
                clientException = new CosXmlClientException(e.getMessage(), e);
            } catch (IOException e) {
                // A failed local copy is reported as a service exception here, whereas the real
                // SDK gives service exceptions for errors returned by the COS server.
                serviceException = new CosXmlServiceException(e.getMessage(), e);
            }
            // The listener may be set after upload() returned: wait for it, then answer once here.
            CosXmlResultListener resultListener = listener.join();
            if (result != null) {
                resultListener.onSuccess(request, result);
            } else {
                resultListener.onFail(request, clientException, serviceException);
            }
        }, "cos-upload");
        worker.setDaemon(true);
        worker.start();
    }

    public void setCosXmlResultListener(CosXmlResultListener resultListener) {
        listener.complete(resultListener);
    }

    public static class COSXMLUploadTaskResult extends CosXmlResult {
        public String accessUrl;
    }
}

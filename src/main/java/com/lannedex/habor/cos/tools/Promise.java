/*
 * Runs a batch of COS uploads in parallel and waits for all of them, collecting each successful
 * file's access URL under its fileKey. all submits one task per file to a shared pool, waits until
 * every task is running, releases them together, then blocks until each upload has reported
 * success or failure. Failed files leave no entry in the returned map.
 */
package com.lannedex.habor.cos.tools;

import android.util.Log;

import com.lannedex.habor.cos.model.UploadFile;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Promise {
    public static final String TAG = "habor:COS:Promise";
    /**
     * One pool is shared by all calls. It adds threads as needed, since each task holds its thread
     * until every task of its batch has checked in and its upload has been started.
     */
    private static ExecutorService executorService = Executors.newCachedThreadPool();
    /**
     * Utility class: the constructor throws, so no instance can be made.
     */
    private Promise() {
        throw new AssertionError();
    }
    public static Map<String,String> all(TransferManager transferManager, List<UploadFile> fs, String bucket) throws InterruptedException {
        // A concurrent map because the SDK listeners write to it from their own threads.
        final Map<String,String> result = new ConcurrentHashMap<>();
        // With an empty list every count below is 0, so both waits return at once and an empty map
        // comes back.
        int length = fs.size();
        // ready counts tasks that have begun, start is the single gate releasing them, done counts
        // finished uploads; for 3 files ready and done begin at 3.
        final CountDownLatch ready = new CountDownLatch(length);
        final CountDownLatch start = new CountDownLatch(1);
        final CountDownLatch done = new CountDownLatch(length);
        for (final UploadFile uploadFile : fs) {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    ready.countDown();
                    try {
                        start.await();
                        // No uploadId: each file starts a new upload. fileKey is the key in the
                        // result map.
                        transferManager.upload(bucket, uploadFile.getCosPath(), uploadFile.getFilePath(), null).setCosXmlResultListener(new CosXmlResultListener() {
                            @Override
                            public void onSuccess(CosXmlRequest request, CosXmlResult cRes) {
                                COSXMLUploadTask.COSXMLUploadTaskResult res = (COSXMLUploadTask.COSXMLUploadTaskResult) cRes;
                                result.put(uploadFile.getFileKey(), res.accessUrl);
                                done.countDown();
                            }

                            @Override
                            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                                if (clientException != null) {
                                    clientException.printStackTrace();
                                } else {
                                    serviceException.printStackTrace();
                                }
                                done.countDown();
                            }
                        });
                    }catch(Exception e){
                        // Restores the interrupt flag and still counts done down, so the caller's
                        // wait is not held up by this file.
                        Thread.currentThread().interrupt();
                        e.printStackTrace();
                        done.countDown();
                    }
                }
            });
        }
        // Either await may throw InterruptedException, which propagates to the caller.
        ready.await();
        long startTime = System.nanoTime();
        start.countDown();
        done.await();
        long endTime = System.nanoTime();
        // Measured from releasing the gate to the last done count; dividing nanoseconds by
        // 1,000,000 gives milliseconds.
        Log.d(TAG, String.format("Promise all done, use time millSecond: %s", (endTime - startTime) / 1000000));
        return result;
    }
}

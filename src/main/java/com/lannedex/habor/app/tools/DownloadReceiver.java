/*
 * Reports a finished download back to uni-app JavaScript. When a DownloadManager broadcast carries
 * a download ID, the receiver passes the file path it was built with to the stored callback.
 */
package com.lannedex.habor.app.tools;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

public class DownloadReceiver extends BroadcastReceiver {

    private final UniJSCallback callback;
    private final String path;

    public DownloadReceiver(UniJSCallback callback, String path) {
        this.callback = callback;
        this.path = path;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        // getLongExtra returns the -1 default when the intent has no download ID, so the callback
        // fires only for broadcasts that name a download.
        if (completeDownloadId != -1) {
            callback.invoke(path);
        }
    }
}

/*
 * Checks three app-level pieces under Robolectric: the running application's type, that
 * WXEntryActivity is declared in the manifest and is finishing once set up, and that
 * DownloadReceiver answers its callback only for a completion broadcast that carries a download
 * id.
 */
package com.lannedex.habor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.lannedex.habor.app.tools.DownloadReceiver;
import com.lannedex.habor.app.wxapi.WXEntryActivity;
import com.lannedex.habor.global.AppSettings;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void theRunningApplicationIsAppSettings() {
        // RuntimeEnvironment.getApplication returns the application class named in the merged
        // manifest, so this fails if that entry stops being AppSettings.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppSettings);
    }

    @Test
    public void wxEntryActivityStartsFromAnIntentAndItsBaseHandlesIt() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setComponent(new ComponentName(context, WXEntryActivity.class));
        // resolveActivity returns null when the component is absent from the merged manifest,
        // which is what the message reports.
        assertNotNull("declared in the manifest", context.getPackageManager().resolveActivity(intent, 0));
        // setup() drives create, start and resume with this intent, and the activity is expected
        // to have called finish by then.
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadCompleteInvokesTheCallbackWithThePathOnlyForADownloadId() {
        Context context = RuntimeEnvironment.getApplication();
        List<Object> answers = new ArrayList<>();
        // Both callback methods record into the same list, so either kind of answer is counted.
        DownloadReceiver receiver = new DownloadReceiver(new UniJSCallback() {
            @Override
            public void invoke(Object data) {
                answers.add(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                answers.add(data);
            }
        }, "/sdcard/Download/a.apk");
        context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // Robolectric delivers the broadcast on the main looper, so onReceive only runs once the
        // looper is idled; without this the list would be empty either way.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(answers.isEmpty());
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 7L));
        shadowOf(Looper.getMainLooper()).idle();
        // Only the broadcast with EXTRA_DOWNLOAD_ID (7) is answered, once, with exactly the path
        // passed to the constructor.
        assertEquals(List.of("/sdcard/Download/a.apk"), answers);
    }
}

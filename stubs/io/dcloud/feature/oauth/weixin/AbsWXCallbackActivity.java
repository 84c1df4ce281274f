// Stand-in for the uni-app runtime's WeChat sign-in callback activity (a sign-in service, not
// rebuilt): it takes the intent it was started with and finishes.
package io.dcloud.feature.oauth.weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class AbsWXCallbackActivity extends Activity {
    /** The last callback intent handled, as the sign-in flow would read it. */
    protected Intent callbackIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        callbackIntent = intent;
        finish();
    }
}

// Stand-in for the uni-app runtime's module base class (the host, not served).
package io.dcloud.feature.uniapp.common;

import io.dcloud.feature.uniapp.UniSDKInstance;

public abstract class UniModule {
    /** Set by the host when it creates the module. */
    public UniSDKInstance mUniSDKInstance;

    public void onActivityDestroy() {
    }
}

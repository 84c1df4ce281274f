// Stand-in for the uni-app runtime's page instance (the host, not served): it holds the page's
// Context and passes global and component events on to whoever the host set to hear them.
package io.dcloud.feature.uniapp;

import android.content.Context;

import java.util.Map;
import java.util.function.BiConsumer;

public class UniSDKInstance {
    private final Context context;
    private BiConsumer<String, Map<String, Object>> globalEventListener = (name, params) -> { };
    private BiConsumer<String, Map<String, Object>> eventListener = (type, params) -> { };

    public UniSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setGlobalEventListener(BiConsumer<String, Map<String, Object>> listener) {
        globalEventListener = listener;
    }

    public void setEventListener(BiConsumer<String, Map<String, Object>> listener) {
        eventListener = listener;
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        globalEventListener.accept(eventName, params);
    }

    /** A component's event, passed on to the host's listener. */
    public void fireEvent(String type, Map<String, Object> params) {
        eventListener.accept(type, params);
    }
}

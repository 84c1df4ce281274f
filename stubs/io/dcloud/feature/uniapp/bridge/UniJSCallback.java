// Stand-in for the uni-app runtime's JS callback (the host, not served); the host implements it.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    /** Answers the page once. */
    void invoke(Object data);

    /** Answers the page and keeps the callback for later answers. */
    void invokeAndKeepAlive(Object data);
}

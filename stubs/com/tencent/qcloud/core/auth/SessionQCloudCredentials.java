// Part of a small working replacement of the Tencent COS Android SDK (not served here): objects are
// stored in a local folder that stands in for the bucket.
package com.tencent.qcloud.core.auth;

public class SessionQCloudCredentials implements QCloudLifecycleCredentials {
    private final long expiredTime;

    /** startTime and expiredTime are in seconds since the epoch; nothing is signed here, so only the expiry is kept. */
    public SessionQCloudCredentials(String secretId, String secretKey, String token, long startTime, long expiredTime) {
        this.expiredTime = expiredTime;
    }

    @Override
    public boolean isValid() {
        return System.currentTimeMillis() / 1000 < expiredTime;
    }
}

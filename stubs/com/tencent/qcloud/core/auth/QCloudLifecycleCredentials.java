// Part of a small working replacement of the Tencent COS Android SDK (not served here): objects are
// stored in a local folder that stands in for the bucket.
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials {
    /** True while the credentials have not expired. */
    boolean isValid();
}

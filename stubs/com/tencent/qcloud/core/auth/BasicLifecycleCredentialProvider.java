// Part of a small working replacement of the Tencent COS Android SDK (not served here): objects are
// stored in a local folder that stands in for the bucket.
package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.common.QCloudClientException;

public abstract class BasicLifecycleCredentialProvider {
    private QCloudLifecycleCredentials credentials;

    /** Fresh credentials, or null when none can be had. */
    protected abstract QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException;

    /** The held credentials while they are valid, else fresh ones; throws when none come. */
    public synchronized QCloudLifecycleCredentials getCredentials() throws QCloudClientException {
        if (credentials == null || !credentials.isValid()) {
            credentials = fetchNewCredentials();
        }
        if (credentials == null) {
            throw new QCloudClientException("no credentials", null);
        }
        return credentials;
    }
}

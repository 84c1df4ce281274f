// Part of a small working replacement of the Tencent COS Android SDK (not served here): objects are
// stored in a local folder that stands in for the bucket.
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
    public CosXmlServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}

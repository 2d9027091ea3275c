package com.alvivex.it.camera.exif;

/**
 * ExifInvalidFormatException will be thrown when there exists an
 * non-recoverable structure of exif data.
 */
public class ExifInvalidFormatException extends Exception {
    /*
     * Constructs a ExifInvalidFormatException with a detail message.
     * 
     * @param detailMessage the detail message for this exception.
     */
    public ExifInvalidFormatException(String detailMessage) {
        // The detail message is the only information carried. No cause is attached.
        super(detailMessage);
    }
}

package com.alvivex.it.camera;

/**
 * One picture request: which host receives it, in which forms (bitmap, JPEG bytes) and with which
 * flash mode. The setters return the transaction so they can be chained.
 */
public class PictureTransaction {
    final CameraHost host;
    boolean needBitmap = false;
    boolean needByteArray = true;
    String flashMode = null;
    boolean useSingleShotMode = false;

    public PictureTransaction(CameraHost host) {
        this.host = host;
    }

    public PictureTransaction needBitmap(boolean needBitmap) {
        this.needBitmap = needBitmap;
        return this;
    }

    public PictureTransaction needByteArray(boolean needByteArray) {
        this.needByteArray = needByteArray;
        return this;
    }

    /**
     * One of the Camera.Parameters FLASH_MODE_ values. A mode the camera does not support is
     * ignored.
     */
    public PictureTransaction flashMode(String flashMode) {
        this.flashMode = flashMode;
        return this;
    }

    /**
     * True to leave the preview stopped after this picture, whatever the host says.
     */
    public PictureTransaction useSingleShotMode(boolean useSingleShotMode) {
        this.useSingleShotMode = useSingleShotMode;
        return this;
    }
}

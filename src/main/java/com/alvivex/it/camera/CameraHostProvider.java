package com.alvivex.it.camera;

/**
 * Callback interface to allow a custom application to supply module-
 * customized CameraHost implementations. This may be helpful if the app
 * wants to override specific parts of the default CameraHost implementation.
 */
public interface CameraHostProvider {
    /**
     * @return the CameraHost to be used with this applications's project
     */
    public CameraHost getCameraHost();
}

// Stand-in: replaces the camera view library's camera error (see CameraView).
package com.otaliastudios.cameraview;

public class CameraException extends RuntimeException {

    public CameraException(Throwable cause) {
        super(cause);
    }
}

// Stand-in: replaces the camera view library's listener of camera events (see CameraView).
package com.otaliastudios.cameraview;

public abstract class CameraListener extends SwiperListener {

    public void onCameraOpened(CameraOptions options) {
    }

    public void onCameraError(CameraException exception) {
    }

    public void onPictureTaken(PictureResult result) {
    }

    public void onVideoTaken(VideoResult result) {
    }
}

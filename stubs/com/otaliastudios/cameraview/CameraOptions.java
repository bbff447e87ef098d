// Stand-in: replaces the camera view library's description of an opened camera (see CameraView).
package com.otaliastudios.cameraview;

public class CameraOptions {
}

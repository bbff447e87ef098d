// Stand-in: replaces the camera view library's enum of the same name (only the constants used).
package com.otaliastudios.cameraview.controls;

public enum Mode {
    PICTURE, VIDEO
}

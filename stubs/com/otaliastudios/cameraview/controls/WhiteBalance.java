// Stand-in: replaces the camera view library's enum of the same name (only the constants used).
package com.otaliastudios.cameraview.controls;

public enum WhiteBalance {
    AUTO, INCANDESCENT, FLUORESCENT, DAYLIGHT, CLOUDY
}

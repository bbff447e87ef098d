// Stand-in: replaces the camera view library's list of preview filters. CameraActivity reads the
// entries by position: 0 none, 21 to 25 exposure -2 to +2, 26 night.
package com.otaliastudios.cameraview.filter;

public enum Filters {
    NONE,
    AUTO_FIX,
    BLACK_AND_WHITE,
    BRIGHTNESS,
    CONTRAST,
    CROSS_PROCESS,
    DOCUMENTARY,
    DUOTONE,
    FILL_LIGHT,
    GAMMA,
    GRAIN,
    GRAYSCALE,
    HUE,
    INVERT_COLORS,
    LOMOISH,
    POSTERIZE,
    SATURATION,
    SEPIA,
    SHARPNESS,
    TEMPERATURE,
    TINT,
    EXPOSURE_MINUS_2,
    EXPOSURE_MINUS_1,
    EXPOSURE_0,
    EXPOSURE_PLUS_1,
    EXPOSURE_PLUS_2,
    NIGHT;

    public Filter newInstance() {
        return new Filter(this);
    }
}

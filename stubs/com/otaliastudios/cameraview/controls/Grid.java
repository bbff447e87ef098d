// Stand-in: replaces the camera view library's enum of the same name (only the constants used).
package com.otaliastudios.cameraview.controls;

public enum Grid {
    OFF, DRAW_3X3, DRAW_4X4, DRAW_PHI
}

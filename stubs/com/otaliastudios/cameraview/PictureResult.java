// Stand-in: replaces the camera view library's picture result: JPEG bytes and the frame's size.
package com.otaliastudios.cameraview;

import android.util.Size;

public class PictureResult {
    private final byte[] data;
    private final Size size;

    PictureResult(byte[] data, Size size) {
        this.data = data;
        this.size = size;
    }

    public byte[] getData() {
        return data;
    }

    public Size getSize() {
        return size;
    }
}

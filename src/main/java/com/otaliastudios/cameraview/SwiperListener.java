/*
 * Base callback for swipe detection whose finger-count hook does nothing unless a subclass
 * overrides it.
 */
package com.otaliastudios.cameraview;

import androidx.annotation.UiThread;

public abstract class SwiperListener {

    @UiThread
    public void onSwiperDetect(int fingers) {
        // Empty
    }
}

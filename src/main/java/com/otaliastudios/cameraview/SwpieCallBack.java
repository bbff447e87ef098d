/*
 * Callback interface that receives swipe and tap values as ints, both annotated for the UI thread.
 */
package com.otaliastudios.cameraview;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

public interface SwpieCallBack {
    @UiThread
    void onSwipeValue(@Nullable int swipe);
    @UiThread
    void onTapValue(@Nullable int tap);
}

/*
 * Stand-in for the Facebook Audience Network SDK (not served by any registry here): the members
 * the app calls, no more. Every ad load ends in a no-fill error, delivered on the main looper as
 * the SDK would; nothing is ever shown.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

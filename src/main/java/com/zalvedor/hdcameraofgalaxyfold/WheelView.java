/*
 * Draws every label on one horizontal line, each offset from the centre by its distance from the
 * selected index times a fixed item width, so changing the selection slides the whole row. The
 * selected label is drawn in R.color.color_back and the others in white. When the finger lifts,
 * the horizontal distance from the centre is turned into a number of item steps to find the tapped
 * label. An index outside the list is ignored. Both listener methods then fire, changed before
 * selected, with the same index.
 */
package com.zalvedor.hdcameraofgalaxyfold;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal row of labels with the selected one centred and highlighted. A tap on a label
 * selects it and tells the listener; selectIndex only moves the selection.
 */
public class WheelView extends View {

    public interface OnWheelItemSelectedListener {
        void onWheelItemChanged(WheelView wheelView, int position);

        void onWheelItemSelected(WheelView wheelView, int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 90 dp in pixels; at density 2 this gives 180 px per label.
     */
    private final float itemWidth;
    private List<String> items = new ArrayList<>();
    private int selected;
    private OnWheelItemSelectedListener listener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemWidth = 90 * density;
        // 14 dp text scaled by density. Centre alignment makes the x passed to drawText the middle
        // of the label.
        paint.setTextSize(14 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);
    }

    /**
     * Stored as given, not copied, and selected is kept. If selected lies past the end of the new
     * list, no label is highlighted.
     */
    public void setItems(List<String> items) {
        this.items = items;
        invalidate();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * No range check and no listener call; an index outside the list leaves no label highlighted.
     */
    public void selectIndex(int index) {
        selected = index;
        invalidate();
    }

    public int getSelectedPosition() {
        return selected;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Moves the baseline so the text's vertical middle sits at the view's middle. Ascent is
        // negative, so half the sum is the text's offset from its centre.
        float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
        for (int i = 0; i < items.size(); i++) {
            paint.setColor(i == selected ? ContextCompat.getColor(getContext(), R.color.color_back) : Color.WHITE);
            canvas.drawText(items.get(i), getWidth() / 2f + (i - selected) * itemWidth, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // Math.round picks the nearest label. Example: width 1080, itemWidth 180, selected 2,
            // tap at x 900 gives (900−540)/180 = 2, so index 4.
            int index = selected + Math.round((event.getX() - getWidth() / 2f) / itemWidth);
            if (index >= 0 && index < items.size()) {
                selectIndex(index);
                if (listener != null) {
                    listener.onWheelItemChanged(this, index);
                    listener.onWheelItemSelected(this, index);
                }
            }
        }
        // Every event is consumed; without taking ACTION_DOWN the view would not receive the
        // ACTION_UP handled above.
        return true;
    }
}

/*
 * Turns a standard SeekBar into a vertical one. It passes swapped width and height to the
 * superclass when measuring and sizing, rotates the canvas before drawing, and maps touch height
 * to progress itself. The superclass therefore lays out a horizontal bar whose length is this
 * view's height. The rotation then stands that bar upright with the maximum at the top.
 */
package net.prilanor.inet.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {

    public VerticalSeekBar(Context context) {
        super(context);
    }


    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Swapped so the superclass sizes its track along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);

    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Get the data from the superclass the simple way instead of setting the normal onMeasure which calls setMeasuredDimension with the wrong values
        // by sending heightMeasureSpec instead of widthMeasureSpec and vice versa
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // Swaps the measured result back so the view occupies its real width and height.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas c) {
        // Rotating by -90 degrees and shifting by the height draws the horizontal bar
        // bottom-to-top inside the view bounds.
        c.rotate(-90);
        c.translate(-getHeight(), 0);

        super.onDraw(c);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // The top edge gives max and the bottom gives 0; e.g. with max 100 and height 400,
                // a touch at y 100 gives 100 - 25 = 75.
                setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                Log.i("Progress", getProgress() + "");
                // Reruns the swapped size handling of the superclass after the progress has
                // changed.
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;

            case MotionEvent.ACTION_CANCEL:
                break;
        }
        // Consumes every event while the bar is enabled, including cancel, which leaves the
        // progress unchanged.
        return true;
    }
}

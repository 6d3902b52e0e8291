/*
 * Draws a storage gauge as two stroked arcs on a shared square bounding box: a grey track across
 * the full 150 degrees and a blue arc over it whose length in degrees is the stored number. init
 * must run before the first draw, because it gives both paints their stroke style, width and
 * colors. setNum clamps the value and asks for a redraw, and onDraw recomputes the box from the
 * current view size on every pass.
 */
package com.galnovik.filemanager.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The storage chart: a 150-degree gauge whose filled arc is the number set, in degrees (the page
 * passes the used percent times 1.5).
 */
public class MyView extends View {
    /**
     * The gauge's full extent in degrees, which is also the upper bound that setNum clamps the
     * filled arc to.
     */
    private static final float SWEEP = 150f;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint usedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int num;

    public MyView(Context context) {
        super(context);
    }

    public MyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Context context) {
        // The 12 is in density-independent pixels, so on a display with density 2 the stroke is 24
        // px wide.
        float stroke = 12 * context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.LTGRAY);
        usedPaint.setStyle(Paint.Style.STROKE);
        usedPaint.setStrokeWidth(stroke);
        usedPaint.setColor(Color.rgb(0x33, 0x99, 0xff));
    }

    public void setNum(int num) {
        // Clamps the value into 0..150 degrees, so 200 draws a full arc and -5 draws none; 40
        // percent used arrives as 60 and fills 60 of the 150 degrees.
        this.num = Math.max(0, Math.min((int) SWEEP, num));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = trackPaint.getStrokeWidth();
        // Insets the box by one full stroke width on each side so the stroke, which is centred on
        // the box edge, stays inside the view; the box is then centred in the view.
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        bounds.set(left, top, left + size, top + size);
        // Android measures angles clockwise from three o'clock, so 270 is twelve o'clock and the
        // 150-degree track runs from 195 to 345, centred on the top.
        float start = 270 - SWEEP / 2;
        canvas.drawArc(bounds, start, SWEEP, false, trackPaint);
        // Starts at the same angle as the track, so the filled part always grows clockwise from
        // the track's left end.
        canvas.drawArc(bounds, start, num, false, usedPaint);
    }
}

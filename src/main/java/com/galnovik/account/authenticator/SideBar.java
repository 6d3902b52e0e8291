/*
 * Draws the 27 index letters evenly down its height and maps a touch's y position to one of them,
 * reporting it on press and on every move. The highlighted letter is separate state set through
 * setLetter, so the owner decides what to highlight.
 */
package com.galnovik.account.authenticator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A-Z index beside the country list: touching a letter hands it to the listener; the letter
 * set with setLetter is drawn highlighted (char 0 highlights none).
 */
public class SideBar extends View {
    static final char[] LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".toCharArray();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LetterSelectListener listener;
    /**
     * Defaults to char 0, which matches no entry in LETTERS.
     */
    private char letter;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnLetterSelectListener(LetterSelectListener listener) {
        this.listener = listener;
    }

    public void setLetter(char letter) {
        if (this.letter != letter) {
            this.letter = letter;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets an equal cell, with its baseline a quarter cell above the cell's
        // bottom: with a height of 540 the cell is 20, and 'A' is drawn at y 15, 'B' at 35.
        float cell = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(LETTERS[i] == letter ? Color.parseColor("#de434f") : Color.GRAY);
            canvas.drawText(String.valueOf(LETTERS[i]), getWidth() / 2f, cell * (i + 1) - cell / 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Scales y to a cell: y 100 of a height of 540 gives 100 / 540 * 27 = 5, so 'F'. The
            // cast truncates toward zero, so a slightly negative y still maps to 0.
            int index = (int) (event.getY() / getHeight() * LETTERS.length);
            // A drag past the bottom gives an index of 27 or more and is dropped, but the event is
            // still consumed.
            if (index >= 0 && index < LETTERS.length && listener != null) {
                listener.onLetterSelected(LETTERS[index]);
            }
            // Returning true claims the gesture, so the moves that follow keep coming here.
            return true;
        }
        return super.onTouchEvent(event);
    }
}

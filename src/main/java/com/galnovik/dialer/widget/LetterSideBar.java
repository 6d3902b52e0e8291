/*
 * Custom vertical index view. onDraw splits the height into equal cells, one for each entry of
 * LETTERS, and onTouchEvent maps a finger's y back to the same cell to report that letter.
 * setCurrentLetter redraws only when the highlighted letter changes.
 */
package com.galnovik.dialer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter index beside the contact list: '#' for names that start with no letter, then A to Z.
 * Touching a letter hands it to the listener; the letter of the rows in view is drawn
 * highlighted.
 */
public class LetterSideBar extends View {
    /**
     * The order fixes both the drawing position and the touch mapping; index 0 is '#', so 'A' sits
     * at 1.
     */
    public static final char[] LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    /** Hears the letter under the finger. */
    public interface OnLetterTouchListener {
        void onLetterTouched(char letter);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterTouchListener listener;
    /**
     * Starts as the zero char, which matches no entry, so nothing is highlighted until
     * setCurrentLetter is called.
     */
    private char currentLetter;

    public LetterSideBar(Context context) {
        this(context, null);
    }

    public LetterSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 11 scaled pixels, so the letters follow the user's font size setting.
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnLetterTouchListener(OnLetterTouchListener listener) {
        this.listener = listener;
    }

    /** Highlights the letter (upper-cased); one that is not on the bar highlights none. */
    public void setCurrentLetter(char letter) {
        // Upper-casing lets callers pass a row's first character as is, so 'b' highlights 'B'.
        letter = Character.toUpperCase(letter);
        if (currentLetter != letter) {
            currentLetter = letter;
            invalidate();
        }
    }

    public char getCurrentLetter() {
        return currentLetter;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each of the 27 entries gets an equal slice; a bar 540 px tall gives cells of 20 px.
        float cell = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(LETTERS[i] == currentLetter ? Color.parseColor("#1e88e5") : Color.GRAY);
            // The baseline sits a quarter cell above the cell's bottom. With 20 px cells, '#' is
            // drawn at y 15 and 'A' at y 35, centred across the width.
            canvas.drawText(String.valueOf(LETTERS[i]), getWidth() / 2f, cell * (i + 1) - cell / 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Uses the same slicing as onDraw: y 100 on a 540 px bar gives 100 / 540 * 27 = 5, and
            // LETTERS[5] is 'E'. A finger dragged above or below the bar falls outside 0..26 and
            // reports nothing.
            int index = (int) (event.getY() / getHeight() * LETTERS.length);
            if (index >= 0 && index < LETTERS.length && listener != null) {
                listener.onLetterTouched(LETTERS[index]);
            }
            // Returning true on ACTION_DOWN keeps the gesture's ACTION_MOVE events coming to this
            // view.
            return true;
        }
        return super.onTouchEvent(event);
    }
}

/*
 * Receives edge-scroll calls during a drag: startScroll with direction 0 for left or 1 for right,
 * then a step, then stopScroll.
 */
package com.galnovik.launcher;

public interface EdgeScrollListener {
    
    boolean startScroll(int x, int y, int direction);
    
    void scrollLeft();
    
    void scrollRight();

    boolean stopScroll();
}

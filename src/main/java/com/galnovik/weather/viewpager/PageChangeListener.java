package com.galnovik.weather.viewpager;

/**
 * Receives the new page index whenever the shown page changes.
 */
public interface PageChangeListener {

    /**
     * @param page the page index
     */
    void onPageChanged(int page);
}

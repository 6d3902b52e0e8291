/*
 * Holds one parsed category response; categories starts empty rather than null and stays empty
 * when the server code is not 1.
 */
package com.galnovik.wallpaper.data;

import java.util.ArrayList;

public final class CategoryListResult {
    public int retCode;
    public String retMessage;
    public ArrayList categories;
    public boolean hasNext;

    public CategoryListResult() {
        categories = new ArrayList();
    }
}

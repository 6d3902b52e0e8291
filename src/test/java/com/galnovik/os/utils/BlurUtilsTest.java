/*
 * Checks BlurUtils on small drawn bitmaps. fastBlur runs on a black-to-white edge, and the edge
 * and side finders run on a solid rectangle drawn on an otherwise transparent canvas.
 */
package com.galnovik.os.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlurUtilsTest {

    @Test
    public void blurSoftensASharpEdge() {
        Bitmap src = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.BLACK);
        int[] white = new int[10 * 10];
        java.util.Arrays.fill(white, Color.WHITE);
        // Columns 10 to 19 turn white, so the edge lies between x 9 and x 10.
        src.setPixels(white, 0, 10, 10, 0, 10, 10);
        Bitmap out = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);

        BlurUtils.fastBlur(src, out, 3);

        // With radius 3, the pixels beside the edge mix both sides: the left one is darker than
        // the right, and neither is pure. x 0 and x 19 are nine pixels from the edge and keep
        // their pure colours.
        int left = Color.red(out.getPixel(9, 5));
        int right = Color.red(out.getPixel(10, 5));
        assertTrue(left > 0 && left < right && right < 255);
        assertEquals(Color.BLACK, out.getPixel(0, 5));
        assertEquals(Color.WHITE, out.getPixel(19, 5));
    }

    @Test
    public void findsTheEdgeOfADrawnShape() {
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        int[] shape = new int[20 * 15];
        java.util.Arrays.fill(shape, Color.RED);
        // A 20 by 15 red block at x 10, y 5. With exclusive right and bottom, its bounds are left
        // 10, top 5, right 30, bottom 20.
        b.setPixels(shape, 0, 20, 10, 5, 20, 15);

        Rect edge = new Rect();
        BlurUtils.findEdge(b, edge);
        assertEquals(new Rect(10, 5, 30, 20), edge);

        Rect sides = new Rect();
        BlurUtils.findSideLength(b, sides);
        // The expected rect holds 15, the block's height, in left and right, and 20, its width, in
        // top and bottom. The smallest side is 15 and the largest is 20.
        assertEquals(new Rect(15, 20, 15, 20), sides);
        assertEquals(15, BlurUtils.findMinSide(b));
        assertEquals(20, BlurUtils.findMaxSide(b));
    }
}

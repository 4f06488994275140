/*
 * Stand-in for the commercial barcode library's colour (not served): wraps an ARGB colour.
 */
package com.onbarcode.barcode.android;

public class AndroidColor {
    public static final AndroidColor black = new AndroidColor(0xFF000000);
    public static final AndroidColor white = new AndroidColor(0xFFFFFFFF);

    private final int argb;

    public AndroidColor(int argb) {
        this.argb = argb;
    }

    /** The ARGB value, as android.graphics.Color uses it. */
    public int getColor() {
        return argb;
    }
}

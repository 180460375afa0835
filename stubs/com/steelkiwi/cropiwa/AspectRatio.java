// Stand-in for com.steelkiwi.cropiwa.AspectRatio (CropIwa library): a width to height ratio for the crop frame.
package com.steelkiwi.cropiwa;

public class AspectRatio {

    private final int width;
    private final int height;

    public AspectRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

// Stand-in for com.steelkiwi.cropiwa.config.CropIwaOverlayConfig (CropIwa library): the crop frame settings of one CropIwaView.
package com.steelkiwi.cropiwa.config;

import android.view.View;

import com.steelkiwi.cropiwa.AspectRatio;

public class CropIwaOverlayConfig {

    private final View view;
    /** Null means the frame takes the whole image. */
    private AspectRatio aspectRatio;
    private boolean dynamicCrop = true;

    public CropIwaOverlayConfig(View view) {
        this.view = view;
    }

    public CropIwaOverlayConfig setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
        return this;
    }

    /** The frame here is never resized by the user, so this is only kept. */
    public CropIwaOverlayConfig setDynamicCrop(boolean dynamicCrop) {
        this.dynamicCrop = dynamicCrop;
        return this;
    }

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    public boolean isDynamicCrop() {
        return dynamicCrop;
    }

    /** Redraws the view with the settings made so far. */
    public void apply() {
        view.invalidate();
    }
}

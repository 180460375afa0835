// Stand-in for com.steelkiwi.cropiwa.config.CropIwaSaveConfig (CropIwa library): where and how CropIwaView.crop writes its result.
package com.steelkiwi.cropiwa.config;

import android.graphics.Bitmap;
import android.net.Uri;

public class CropIwaSaveConfig {

    private final Uri dstUri;
    private final Bitmap.CompressFormat compressFormat;
    private final int quality;
    private final int width;
    private final int height;

    private CropIwaSaveConfig(Builder builder) {
        dstUri = builder.dstUri;
        compressFormat = builder.compressFormat;
        quality = builder.quality;
        width = builder.width;
        height = builder.height;
    }

    public Uri getDstUri() {
        return dstUri;
    }

    public Bitmap.CompressFormat getCompressFormat() {
        return compressFormat;
    }

    public int getQuality() {
        return quality;
    }

    /** 0 keeps the cropped area's own width. */
    public int getWidth() {
        return width;
    }

    /** 0 keeps the cropped area's own height. */
    public int getHeight() {
        return height;
    }

    public static class Builder {

        private final Uri dstUri;
        private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        private int quality = 90;
        private int width;
        private int height;

        public Builder(Uri dstUri) {
            this.dstUri = dstUri;
        }

        public Builder setCompressFormat(Bitmap.CompressFormat compressFormat) {
            this.compressFormat = compressFormat;
            return this;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public CropIwaSaveConfig build() {
            return new CropIwaSaveConfig(this);
        }
    }
}

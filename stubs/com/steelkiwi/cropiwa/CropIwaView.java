// Stand-in for com.steelkiwi.cropiwa.CropIwaView (CropIwa library): shows an image with a centred crop frame and saves that crop in the background.
package com.steelkiwi.cropiwa;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.steelkiwi.cropiwa.config.CropIwaOverlayConfig;
import com.steelkiwi.cropiwa.config.CropIwaSaveConfig;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Decodes the image on the calling thread when the URI is set, draws it fitted and centred under a
 * shaded overlay with a frame, and on crop() cuts the framed pixels, optionally scales them, and
 * writes them in an AsyncTask whose outcome reaches one of two listeners on the main thread. The
 * frame is always the largest centred area at the configured ratio, and there is no touch
 * handling, so unlike the CropIwa library the user cannot drag or resize the frame or zoom the
 * image.
 */
public class CropIwaView extends View {

    private static final String TAG = CropIwaView.class.getSimpleName();

    private final CropIwaOverlayConfig overlayConfig;
    private final Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap image;
    private CropSaveCompleteListener cropSaveCompleteListener;
    private ErrorListener errorListener;

    public CropIwaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        overlayConfig = new CropIwaOverlayConfig(this);
        shadePaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** The same object on every call, so settings applied earlier are kept. */
    public CropIwaOverlayConfig configureOverlay() {
        return overlayConfig;
    }

    /** Loads a content:// or file:// image and shows it. An image that cannot be read leaves the view empty. */
    public void setImageUri(Uri uri) {
        image = null;
        InputStream in = null;
        try {
            if ("file".equals(uri.getScheme())) {
                in = new FileInputStream(uri.getPath());
            } else {
                in = getContext().getContentResolver().openInputStream(uri);
            }
            image = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.e(TAG, "Cannot read " + uri, e);
        } finally {
            closeQuietly(in);
        }
        invalidate();
    }

    /**
     * Writes the framed area, scaled to fit within the configured size at its own aspect ratio, to the
     * destination in the background, as the library does. The listeners hear afterwards, on the main
     * thread, that it was saved or why it was not (no image shown, or the destination cannot be written).
     */
    public void crop(final CropIwaSaveConfig saveConfig) {
        final Bitmap source = image;
        final Rect area = source == null ? null : cropArea();
        new AsyncTask<Void, Void, Throwable>() {
            @Override
            protected Throwable doInBackground(Void... params) {
                if (source == null) {
                    return new IllegalStateException("No image to crop");
                }
                Bitmap result = Bitmap.createBitmap(source, area.left, area.top, area.width(), area.height());
                if (saveConfig.getWidth() > 0 && saveConfig.getHeight() > 0) {
                    float scale = Math.min((float) saveConfig.getWidth() / area.width(), (float) saveConfig.getHeight() / area.height());
                    result = Bitmap.createScaledBitmap(result, Math.max(1, Math.round(area.width() * scale)),
                            Math.max(1, Math.round(area.height() * scale)), true);
                }
                Uri dst = saveConfig.getDstUri();
                OutputStream out = null;
                try {
                    if ("file".equals(dst.getScheme())) {
                        out = new FileOutputStream(dst.getPath());
                    } else {
                        out = getContext().getContentResolver().openOutputStream(dst);
                    }
                    result.compress(saveConfig.getCompressFormat(), saveConfig.getQuality(), out);
                } catch (IOException e) {
                    return e;
                } finally {
                    closeQuietly(out);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Throwable error) {
                if (error == null) {
                    if (cropSaveCompleteListener != null) {
                        cropSaveCompleteListener.onCroppedRegionSaved(saveConfig.getDstUri());
                    }
                } else {
                    Log.e(TAG, "Cannot crop to " + saveConfig.getDstUri(), error);
                    if (errorListener != null) {
                        errorListener.onError(error);
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void setCropSaveCompleteListener(CropSaveCompleteListener listener) {
        cropSaveCompleteListener = listener;
    }

    public void setErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    public interface CropSaveCompleteListener {
        void onCroppedRegionSaved(Uri bitmapUri);
    }

    public interface ErrorListener {
        void onError(Throwable e);
    }

    /** The largest centred area of the image at the frame's aspect ratio, in image pixels. */
    private Rect cropArea() {
        int width = image.getWidth();
        int height = image.getHeight();
        AspectRatio ratio = overlayConfig.getAspectRatio();
        if (ratio != null && ratio.getWidth() > 0 && ratio.getHeight() > 0) {
            if ((long) width * ratio.getHeight() > (long) height * ratio.getWidth()) {
                width = Math.max(1, (int) ((long) height * ratio.getWidth() / ratio.getHeight()));
            } else {
                height = Math.max(1, (int) ((long) width * ratio.getHeight() / ratio.getWidth()));
            }
        }
        int left = (image.getWidth() - width) / 2;
        int top = (image.getHeight() - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The image is fitted inside the view and centred; the frame marks the area crop() writes.
        float scale = Math.min((float) getWidth() / image.getWidth(), (float) getHeight() / image.getHeight());
        float left = (getWidth() - image.getWidth() * scale) / 2;
        float top = (getHeight() - image.getHeight() * scale) / 2;
        RectF shown = new RectF(left, top, left + image.getWidth() * scale, top + image.getHeight() * scale);
        canvas.drawBitmap(image, null, shown, imagePaint);

        Rect area = cropArea();
        RectF frame = new RectF(left + area.left * scale, top + area.top * scale,
                left + area.right * scale, top + area.bottom * scale);
        canvas.drawRect(shown.left, shown.top, shown.right, frame.top, shadePaint);
        canvas.drawRect(shown.left, frame.bottom, shown.right, shown.bottom, shadePaint);
        canvas.drawRect(shown.left, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, shown.right, frame.bottom, shadePaint);
        canvas.drawRect(frame, framePaint);
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}

// Stand-in for com.googlecode.tesseract.android.TessBaseAPI (tess-two): runs Debian's tesseract program on the image.
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TessBaseAPI {

    private static final String TAG = TessBaseAPI.class.getSimpleName();
    private static final String TESSERACT = "/usr/bin/tesseract";

    private String tessdataDir;
    private String language;
    private int pageSegMode = 3;
    private File imageFile;

    /**
     * Checks that datapath holds tessdata/LANG.traineddata for each language (joined with '+')
     * and keeps the settings for getUTF8Text.
     */
    public boolean init(String datapath, String language) {
        File tessdata = new File(datapath, "tessdata");
        if (!tessdata.isDirectory()) {
            throw new IllegalArgumentException("Data path must contain subfolder tessdata!");
        }
        for (String lang : language.split("\\+")) {
            File data = new File(tessdata, lang + ".traineddata");
            if (!data.exists()) {
                throw new IllegalArgumentException("Data file not found at " + data.getAbsolutePath());
            }
        }
        tessdataDir = tessdata.getAbsolutePath();
        this.language = language;
        // Always true once the files exist here; tess-two returns its native init's result, which
        // can be false.
        return true;
    }

    public void setPageSegMode(int mode) {
        pageSegMode = mode;
    }

    /** The picture is written out now, so later changes to the bitmap do not reach the OCR. */
    public void setImage(Bitmap bitmap) {
        deleteImage();
        FileOutputStream out = null;
        try {
            imageFile = File.createTempFile("tess", ".png");
            out = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "Cannot write the image", e);
            deleteImage();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Null while no image is set; an empty string when tesseract cannot read it. */
    public String getUTF8Text() {
        if (imageFile == null) {
            return null;
        }
        // Each call runs the tesseract program on the saved PNG instead of tess-two's native
        // library; any failed run gives an empty string.
        ProcessBuilder builder = new ProcessBuilder(TESSERACT, imageFile.getAbsolutePath(), "stdout",
                "-l", language, "--psm", String.valueOf(pageSegMode), "--tessdata-dir", tessdataDir);
        builder.redirectError(new File("/dev/null"));
        try {
            Process process = builder.start();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            InputStream in = process.getInputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                text.write(buffer, 0, read);
            }
            in.close();
            int exitCode = process.waitFor();
            if (exitCode != 0) {
                Log.e(TAG, "tesseract exited with " + exitCode);
                return "";
            }
            return text.toString("UTF-8");
        } catch (IOException e) {
            Log.e(TAG, "Cannot run tesseract", e);
            return "";
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return "";
        }
    }

    /**
     * Only deletes the image file here, so the object stays usable; tess-two frees its native data
     * and rejects later calls.
     */
    public void end() {
        deleteImage();
    }

    private void deleteImage() {
        if (imageFile != null) {
            imageFile.delete();
            imageFile = null;
        }
    }
}

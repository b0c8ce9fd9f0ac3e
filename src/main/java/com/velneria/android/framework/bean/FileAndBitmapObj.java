/*
 * Plain holder that pairs a File with a Bitmap in public fields filled by the constructor.
 */
package com.velneria.android.framework.bean;

import android.graphics.Bitmap;

import java.io.File;

public class FileAndBitmapObj {
    public File file;
    public Bitmap mBitmap;

    public FileAndBitmapObj(File file, Bitmap bitmap) {
        this.file = file;
        this.mBitmap = bitmap;
    }
}

/*
 * Draws a whole bitmap on the overlay canvas, placed and scaled by the matrix from the base
 * Graphic, with the default paint.
 */
package com.elsano.sonicolor.barcodescanner;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

public final class BitmapGraphic extends GraphicOverlay.Graphic {

    public final Bitmap bitmap;

    public BitmapGraphic(GraphicOverlay overlay, Bitmap bitmap) {
        super(overlay);
        this.bitmap = bitmap;
    }

    @Override
    public final void draw(Canvas canvas) {
        Matrix matrix = getTransformationMatrix();
        canvas.drawBitmap(bitmap, matrix, null);
    }
}

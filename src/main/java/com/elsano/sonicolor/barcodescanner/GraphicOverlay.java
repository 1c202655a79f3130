/*
 * Holds a list of graphics and draws them in onDraw. It keeps one matrix that maps image
 * coordinates onto the view and recomputes it whenever the layout or the image size changes.
 */
package com.elsano.sonicolor.barcodescanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * The view the scanner's graphics are drawn on, over the camera preview. The image is mapped onto
 * the view as the preview shows it: scaled to fill the view and centred.
 */
public class GraphicOverlay extends View {

    /** A drawing in image coordinates; getTransformationMatrix maps them onto the view. */
    public abstract static class Graphic {
        public final GraphicOverlay overlay;

        public Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
        }

        public abstract void draw(Canvas canvas);

        public Matrix getTransformationMatrix() {
            // Every graphic shares this one matrix, so a recomputed matrix applies to all of them
            // on the next draw.
            return overlay.transformationMatrix;
        }
    }

    public final ArrayList<Graphic> graphics = new ArrayList<>();
    public final Matrix transformationMatrix = new Matrix();
    public int imageWidth;
    public int imageHeight;

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Recomputes after every layout, because the view's size is only known once it has been
        // laid out.
        addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> updateTransformation());
    }

    public void setImageSourceInfo(int imageWidth, int imageHeight) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        // Call this with the source size before adding graphics that need the matrix.
        updateTransformation();
    }

    public void add(Graphic graphic) {
        graphics.add(graphic);
        // postInvalidate may be called from any thread and leads to a later onDraw.
        postInvalidate();
    }

    public void clear() {
        graphics.clear();
        postInvalidate();
    }

    private void updateTransformation() {
        transformationMatrix.reset();
        // Until both the image size and the view size are known, the matrix stays the identity.
        if (imageWidth <= 0 || imageHeight <= 0 || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        // The larger factor fills the view and crops the side that overflows, then centres it.
        // Example: a 1080x1920 view with a 480x640 image gives scale max(2.25, 3.0) = 3.0, an
        // image of 1440x1920, and a shift of (-180, 0).
        float scale = Math.max((float) getWidth() / imageWidth, (float) getHeight() / imageHeight);
        transformationMatrix.setScale(scale, scale);
        transformationMatrix.postTranslate((getWidth() - imageWidth * scale) / 2, (getHeight() - imageHeight * scale) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Graphic graphic : graphics) {
            graphic.draw(canvas);
        }
    }
}

/*
 * Immutable size and rotation of one frame, filled from an ImageProxy through Builder.
 * MLScannerActivity uses rotation for the InputImage and for the upright bitmap, and width and
 * height for the bitmap's source area.
 */
package unnamed;

/**
 * Size and rotation of a camera frame.
 */
public final class FrameMetadata {
    public final int width;
    public final int height;
    public final int rotation;

    public FrameMetadata(int width, int height, int rotation) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    /** Builder of {@link FrameMetadata}. */
    public static class Builder {

        /**
         * Any field left unset is passed to build as 0.
         */
        public int width;

        public int height;

        public int rotation;

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setRotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public FrameMetadata build() {
            return new FrameMetadata(width, height, rotation);
        }
    }
}

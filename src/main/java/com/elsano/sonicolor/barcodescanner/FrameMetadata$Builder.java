package com.elsano.sonicolor.barcodescanner;

import unnamed.FrameMetadata;

/** Builder of {@link FrameMetadata}. */
public class FrameMetadata$Builder {

    public int width;

    public int height;

    public int rotation;

    public FrameMetadata$Builder setWidth(int width) {
        this.width = width;
        return this;
    }

    public FrameMetadata$Builder setHeight(int height) {
        this.height = height;
        return this;
    }

    public FrameMetadata$Builder setRotation(int rotation) {
        this.rotation = rotation;
        return this;
    }

    public FrameMetadata build() {
        return new FrameMetadata(width, height, rotation);
    }
}

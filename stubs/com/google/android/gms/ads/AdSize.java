// Stand-in for Google Mobile Ads (play-services-ads; its API is not served by any registry here). Not a rebuilt
// SDK: it lets the app run and reports what the SDK reports when there is nothing to show (no fill).
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize FLUID = new AdSize(-3, -4);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isFluid() {
        return width == -3 && height == -4;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AdSize && ((AdSize) other).width == width && ((AdSize) other).height == height;
    }

    @Override
    public int hashCode() {
        return 31 * width + height;
    }

    @Override
    public String toString() {
        return isFluid() ? "fluid" : width + "x" + height;
    }
}

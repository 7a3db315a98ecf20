package android.support.v7.d;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

/**
 * Stand-in for the obfuscated name of the support library's Palette: hands on to the real Palette.
 */
public class b {

    private final Palette palette;

    private b(Palette palette) {
        this.palette = palette;
    }

    /** Palette.from. */
    public static a a(Bitmap bitmap) {
        return new a(Palette.from(bitmap));
    }

    /** Light vibrant colour. */
    public int a(int defaultColor) {
        return palette.getLightVibrantColor(defaultColor);
    }

    /** Vibrant colour. */
    public int b(int defaultColor) {
        return palette.getVibrantColor(defaultColor);
    }

    /** Dark muted colour. */
    public int c(int defaultColor) {
        return palette.getDarkMutedColor(defaultColor);
    }

    /** Palette.Builder. */
    public static class a {

        private final Palette.Builder builder;

        a(Palette.Builder builder) {
            this.builder = builder;
        }

        /** Generates the palette. */
        public b a() {
            return new b(builder.generate());
        }
    }
}

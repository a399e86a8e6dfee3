/*
 * Builds colour-matrix filters for ImageView previews. Most effects go through tone, which first
 * sets a saturation and then applies a per-channel scale plus a constant offset. tint derives
 * those scales from an HSV colour laid over a greyscale base. applyEffectNone removes the filter,
 * and each other method replaces whatever filter the view had.
 */
package aldevan.nameart.activity;

import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

import aldevan.nameart.utils.Utils;

/**
 * The theme previews: each method sets on an ImageView the colour filter that its name in
 * ThemeAdapter.name tells.
 */
public class Effects {

    /**
     * Sets the saturation, then scales each channel and adds offset (0..255) to all three.
     */
    private static void tone(ImageView imageView, float saturation, float red, float green, float blue, float offset) {
        // setSaturation weights the channels 0.213/0.715/0.072, and each row sums to 1, so greys
        // pass through unchanged. A value of 0 gives pure luminance, 1 leaves the colour as it is,
        // and values above 1 push colours apart.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        // postConcat applies the scale-and-offset matrix after the saturation step. The offset is
        // in 0..255 channel units, and negative offsets darken. Example with Bloom on grey 128:
        // 128 * 1.2 + 20 = 173.6.
        matrix.postConcat(new ColorMatrix(new float[]{
                red, 0, 0, 0, offset,
                0, green, 0, 0, offset,
                0, 0, blue, 0, offset,
                0, 0, 0, 1, 0}));
        // The filter clamps each result to 0..255, so large scales or offsets saturate at white or
        // black rather than wrapping.
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    /**
     * Greyscale tinted towards a hue, at the given brightness.
     */
    private static void tint(ImageView imageView, float hue, float value) {
        // With saturation 0.6 and value 1, hue 35 gives about (255, 191, 102). Sepia therefore
        // scales grey by roughly 1, 0.75 and 0.4, so red > green > blue.
        int color = Color.HSVToColor(new float[]{hue, 0.6f, value});
        // Saturation 0 makes the output depend on luminance alone, so the tint colour alone sets
        // the hue. A value below 1, as in Midnight's 0.6, also darkens the whole image.
        tone(imageView, 0, Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f, 0);
    }

    // Original
    public static void applyEffectNone(ImageView imageView) {
        // With no filter the preview shows the drawable's own colours.
        imageView.clearColorFilter();
    }

    // Greyscale
    public static void applyEffect1(ImageView imageView) {
        // Unit scales and no offset leave only the desaturation.
        tone(imageView, 0, 1, 1, 1, 0);
    }

    // Sepia
    public static void applyEffect2(ImageView imageView) {
        tint(imageView, 35f, 1f);
    }

    // Bloom
    public static void applyEffect4(ImageView imageView) {
        tone(imageView, 1.1f, 1.2f, 1.2f, 1.2f, 20);
    }

    // Kakao
    public static void applyEffect5(ImageView imageView) {
        tone(imageView, 0.8f, 1f, 0.85f, 0.7f, 0);
    }

    // Old
    public static void applyEffect6(ImageView imageView) {
        tone(imageView, 0.3f, 1f, 0.9f, 0.7f, 10);
    }

    // Moon
    public static void applyEffect7(ImageView imageView) {
        tone(imageView, 0, 0.9f, 0.95f, 1.1f, 10);
    }

    // Night
    public static void applyEffect9(ImageView imageView) {
        tone(imageView, 0.7f, 0.5f, 0.6f, 0.9f, -10);
    }

    // Gold
    public static void applyEffect11(ImageView imageView) {
        tone(imageView, 0.9f, 1.2f, 1f, 0.5f, 0);
    }

    // Blue
    public static void applyEffect12(ImageView imageView) {
        tone(imageView, 1f, 0.7f, 0.85f, 1.3f, 0);
    }

    // Charm
    public static void applyEffect14(ImageView imageView) {
        tone(imageView, 1f, 1.2f, 0.9f, 1.1f, 0);
    }

    // Happy
    public static void applyEffect15(ImageView imageView) {
        tone(imageView, 1.6f, 1.1f, 1.1f, 1f, 10);
    }

    // Candy
    public static void applyEffect16(ImageView imageView) {
        tone(imageView, 1.4f, 1.2f, 0.85f, 1.2f, 0);
    }

    // Smoky
    public static void applyEffect17(ImageView imageView) {
        // Smoky flattens contrast: black becomes 30, white 255 * 0.8 + 30 = 234, and grey 128
        // becomes 132.4.
        tone(imageView, 0.4f, 0.8f, 0.8f, 0.8f, 30);
    }

    // Green
    public static void applyEffect18(ImageView imageView) {
        tone(imageView, 1f, 0.8f, 1.25f, 0.8f, 0);
    }

    // Toon
    public static void applyEffect19(ImageView imageView) {
        // Scale 1.3 and offset -40 stretch contrast around the midtones: 128 becomes 126.4, while
        // 255 clamps to 255 and 30 clamps to 0.
        tone(imageView, 2f, 1.3f, 1.3f, 1.3f, -40);
    }

    // Moonrise
    public static void applyEffect20(ImageView imageView) {
        tint(imageView, Utils.HUE_CYAN, 1f);
    }

    // Midnight
    public static void applyEffect21(ImageView imageView) {
        tint(imageView, Utils.HUE_VIOLET, 0.6f);
    }

    // Punch
    public static void applyEffect22(ImageView imageView) {
        // Punch has the same shape as Toon but is stronger: 128 * 1.4 - 50 = 129.2, so midtones
        // hold while the extremes clip.
        tone(imageView, 1.5f, 1.4f, 1.4f, 1.4f, -50);
    }
}

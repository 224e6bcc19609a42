/*
 * Stand-in for the support library's DrawableCompat (com.android.support:support-compat), which
 * the served MultiSlider 1.2 (the preferences' range sliders) is built against: the members it
 * calls hand over to AndroidX's DrawableCompat, as Jetifier would rewrite them.
 */
package android.support.v4.graphics.drawable;

import android.graphics.drawable.Drawable;

public final class DrawableCompat {
    private DrawableCompat() {}

    public static Drawable wrap(Drawable drawable) {
        return androidx.core.graphics.drawable.DrawableCompat.wrap(drawable);
    }

    public static void setTint(Drawable drawable, int tint) {
        androidx.core.graphics.drawable.DrawableCompat.setTint(drawable, tint);
    }
}

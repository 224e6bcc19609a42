/*
 * Stand-in for the support library's ContextCompat (com.android.support:support-compat), which
 * the served MultiSlider 1.2 (the preferences' range sliders) is built against: this AndroidX app
 * carries no support library, so the member MultiSlider calls hands over to AndroidX's
 * ContextCompat, as Jetifier would rewrite it.
 */
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class ContextCompat {
    private ContextCompat() {}

    public static Drawable getDrawable(Context context, int id) {
        return androidx.core.content.ContextCompat.getDrawable(context, id);
    }
}

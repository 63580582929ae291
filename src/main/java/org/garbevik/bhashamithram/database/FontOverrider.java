/*
 * Loads a typeface from an asset file and writes it into one of Typeface's static fields, chosen
 * by name through reflection, so later reads of that field return the custom font.
 */
package org.garbevik.bhashamithram.database;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

public class FontOverrider {
    public static void overrideFont(Context context,
                                    String defaultFontSuggestedUse, String customFontFileNameInAssets) {
        try {
            final Typeface customFontTypeface = Typeface.createFromAsset(
          context.getAssets(), customFontFileNameInAssets);
            final Field defaultFontTypefaceField = Typeface.class
          .getDeclaredField(defaultFontSuggestedUse);
            defaultFontTypefaceField.setAccessible(true);
            // The null target works only for a static field; a missing asset or field, or an
            // instance field, ends in the catch, which only logs.
            defaultFontTypefaceField.set(null, customFontTypeface);
        } catch (Exception e) {
            Log.e("error", "Can not set custom font "
          + customFontFileNameInAssets + " instead of "
          + defaultFontSuggestedUse);
        }
    }
}

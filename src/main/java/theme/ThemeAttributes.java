/*
 * Material's MaterialAttributes.resolve (Material is not among this app's libraries): the theme's
 * value for an attribute, or null when the theme does not define it.
 */
package theme;

import android.content.Context;
import android.util.TypedValue;

public final class ThemeAttributes {
    private ThemeAttributes() {
    }

    public static TypedValue resolveOptional(Context context, int attributeResId) {
        TypedValue typedValue = new TypedValue();
        return context.getTheme().resolveAttribute(attributeResId, typedValue, true) ? typedValue : null;
    }
}

/*
 * appcompat's TooltipCompat.Api26Impl (private there): from API 26 the platform shows tooltips.
 */
package widget;

import android.view.View;

public final class TooltipApi26 {
    private TooltipApi26() {
    }

    public static void setTooltipText(View view, CharSequence tooltipText) {
        view.setTooltipText(tooltipText);
    }
}

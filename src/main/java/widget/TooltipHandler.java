/*
 * appcompat's TooltipCompatHandler (package-private there), which shows tooltips below API 26.
 * Creating one hands the text on to TooltipCompat, which installs the real handler on the anchor;
 * the real handler keeps its pending and active instances to itself, so the two here are only set
 * through setPendingHandler and hide.
 */
package widget;

import android.view.View;

import androidx.appcompat.widget.TooltipCompat;

public final class TooltipHandler {
    public static TooltipHandler pendingHandler;
    public static TooltipHandler activeHandler;

    public final View anchor;

    public TooltipHandler(View anchor, CharSequence tooltipText) {
        this.anchor = anchor;
        TooltipCompat.setTooltipText(anchor, tooltipText);
    }

    public static void setPendingHandler(TooltipHandler handler) {
        pendingHandler = handler;
    }

    public void hide() {
        if (activeHandler == this) {
            activeHandler = null;
        }
        TooltipCompat.setTooltipText(anchor, null);
    }
}

/*
 * Data kept for each tick of a CustomButton: its index, label, drawn path and line height.
 */
package cc.eldevio.flowpaper.ui.widget;

import android.graphics.Path;

class TickHolder {

    int index;
    String label;
    Path path;
    int lineHeight;
    final CustomButton button;

    TickHolder(CustomButton button) {
        this.button = button;
    }

}

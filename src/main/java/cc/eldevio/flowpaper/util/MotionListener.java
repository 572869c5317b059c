/*
 * Reacts to a new down edge: the MainActivity's toolbar is turned to it, the menu controller's
 * popup is hidden, and each registered upgrade dialog that has a view is repositioned.
 */
package cc.eldevio.flowpaper.util;

import android.view.View;

import cc.eldevio.flowpaper.ui.MainActivity;
import cc.eldevio.flowpaper.ui.fragment.UpgradeDialogFragment;
import cc.eldevio.flowpaper.ui.widget.toolbar.ToolBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the MainActivity's toolbar, open popup and dialogs to the edge that is down.
 */
public class MotionListener implements OrientationListener {

    private final MainActivity activity;
    private final List<UpgradeDialogFragment> dialogs = new ArrayList<UpgradeDialogFragment>();

    public MotionListener(MainActivity activity) {
        this.activity = activity;
    }

    public void addTouchListener(UpgradeDialogFragment dialog) {
        // Dialogs are only ever added, so each stays registered, and one added twice is
        // repositioned twice.
        dialogs.add(dialog);
    }

    @Override
    public void onOrientationChanged(Alignment oldAlignment, Alignment newAlignment) {
        ToolBar toolbar = activity.getToolbar();
        // Hidden while its buttons are turned, then shown again.
        toolbar.setVisibility(View.INVISIBLE);
        toolbar.setAlignment(newAlignment);
        toolbar.setVisibility(View.VISIBLE);
        // Runs on every change.
        activity.getMenuController().onHide();
        for (UpgradeDialogFragment dialog : dialogs) {
            // only dialogs that are showing have a view to turn
            if (dialog.getView() != null) {
                dialog.reposition(newAlignment);
            }
        }
    }
}

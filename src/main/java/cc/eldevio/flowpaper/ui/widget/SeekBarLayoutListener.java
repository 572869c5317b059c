/*
 * Waits for the first global layout, then gives the seek bar its message helper, chosen by looking
 * for a message view under the seek bar.
 */
package cc.eldevio.flowpaper.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

class SeekBarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final CustomSeekBar seekBar;
    private final View anchorView;
    private final Context context;

    SeekBarLayoutListener(CustomSeekBar seekBar, View anchorView, Context context) {
        this.seekBar = seekBar;
        this.anchorView = anchorView;
        this.context = context;
    }

    @Override
    public void onGlobalLayout() {
        // Unregisters first so later layout passes do not build the helper again.
        anchorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        seekBar.listener = MessageHelper.create(context, seekBar);
    }

}

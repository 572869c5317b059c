/*
 * Connects a custom seek bar's drag events to its message helper and to brush preferences. The
 * message follows the thumb while dragging. On release the message is hidden and the value is
 * saved.
 */
package cc.eldevio.flowpaper.ui.widget;

import android.util.Log;
import android.widget.SeekBar;

import cc.eldevio.flowpaper.util.BrushPreferences;
import cc.eldevio.flowpaper.ui.MainActivity;

class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    final CustomSeekBar seekBar;

    SeekBarChangeListener(CustomSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        Log.v("brush", "onStopTrackingTouch");
        seekBar.listener.hide();
        // A label containing LENGTH or FLOW picks that key, and any other label picks OPACITY;
        // progress 50 is saved as 0.5.
        BrushPreferences.saveFloat(seekBar.label.contains("LENGTH") ? "LENGTH" : seekBar.label.contains("FLOW") ? "FLOW" : "OPACITY", (float) bar.getProgress() / 100, seekBar.getContext());
        if (seekBar.activity instanceof MainActivity)
            ((MainActivity) seekBar.activity).onBrushParamChanged(seekBar.label);
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        seekBar.listener.show(bar, bar.getProgress(), seekBar.formatLabel(bar.getProgress()));
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // The helper may still be null here until the layout listener assigns it.
        if (seekBar.listener != null)
            seekBar.listener.show(bar, progress, seekBar.formatLabel(progress));
    }
}

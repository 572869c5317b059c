/*
 * Shows the seek bar message in a ProgressPopup made from the context and dismisses the popup to
 * hide it; each call also logs a debug line under the TEST tag.
 */
package cc.eldevio.flowpaper.ui.widget;

import android.content.Context;
import android.util.Log;
import android.widget.SeekBar;

import cc.eldevio.flowpaper.ui.widget.hint.ProgressPopup;

class PopupMessageHelper extends MessageHelper {

    private ProgressPopup progressPopup;

    public PopupMessageHelper(Context context) {
        progressPopup = new ProgressPopup(context);
    }

    @Override
    public void show(SeekBar seekBar, int progress, String str) {
        progressPopup.show(seekBar, progress, str);
        Log.d("TEST", "showMessage");
    }

    @Override
    public void hide() {
        progressPopup.dismiss();
        Log.d("TEST", "hideMessage");
    }

}

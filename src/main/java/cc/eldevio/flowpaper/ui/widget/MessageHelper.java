/*
 * Shows and hides a progress message for a seek bar, either in a text view from the layout or in a
 * popup window.
 */
package cc.eldevio.flowpaper.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import cc.eldevio.flowpaper.R;

abstract class MessageHelper {

    public static MessageHelper create(Context context, View rootView) {
        TextView messageView = rootView.findViewById(R.id.tv_message);
        MessageHelper messageHelper;
        // When no tv_message view is found under the root, a popup is used instead.
        if (messageView == null) {
            messageHelper = new PopupMessageHelper(context);
        } else {
            messageHelper = new TextMessageHelper(context, messageView);
        }
        return messageHelper;
    }

    public abstract void hide();

    public abstract void show(SeekBar seekBar, int progress, String str);
}

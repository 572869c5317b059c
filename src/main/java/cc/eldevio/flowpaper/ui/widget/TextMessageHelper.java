/*
 * Shows the seek bar message in an existing text view and moves it sideways with a left margin so
 * it follows the thumb. Hiding makes the view invisible, which keeps its space in the layout.
 */
package cc.eldevio.flowpaper.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

class TextMessageHelper extends MessageHelper {
    private TextView messageView;
    private Context context;

    public TextMessageHelper(Context context, TextView message) {
        messageView = message;
        this.context = context;
    }

    @Override
    public void show(SeekBar seekBar, int progress, String str) {
        Resources resources = context.getResources();
        // Fixed insets in dp, converted to pixels: a 67 dp left margin, and 15 dp taken off the
        // track width.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 67, resources.getDisplayMetrics());
        int minusWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, resources.getDisplayMetrics());

        messageView.setText(str);
        int[] loc = new int[2];
        seekBar.getLocationOnScreen(loc);
        Rect layout = new Rect(loc[0], loc[1], loc[0] + seekBar.getWidth(), loc[1] + seekBar.getHeight());

        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Uses the bar's own progress rather than the argument. With inset 100, 15 dp as 20 px,
        // width 520 and progress 50, the margin is 100 + 10 + 250, minus half the text width from
        // the last measure.
        rllp.setMargins(margin + minusWidth / 2 + (layout.width() - minusWidth) * seekBar.getProgress() / 100 - messageView.getMeasuredWidth() / 2, 0, 0, 0);
        messageView.setLayoutParams(rllp);

        messageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        messageView.setVisibility(View.INVISIBLE);
    }
}

/*
 * Popup that places a message over an anchor view, at a height that tracks progress. The message
 * view's top margin moves it down as progress falls, and the popup is centred horizontally on the
 * anchor.
 */
package cc.eldevio.flowpaper.ui.widget.hint;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.eldevio.flowpaper.R;

public class ProgressPopup extends BasePopup {

    private LayoutInflater inflater;
    private TextView messageView;

    public ProgressPopup(Context context) {
        super(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initView();
    }

    public void initView() {
        // Inflated without a parent, so full-size FrameLayout params are set explicitly.
        View view = inflater.inflate(R.layout.scroll_progress_popup, null);
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        contentView = view;
        messageView = contentView.findViewById(R.id.tv_message);
        setContentView(contentView);
    }

    public void show(View anchor, int progress, String msg) {
        super.show();
        messageView.setText(msg);

        int[] loc = new int[2];
        int minusHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, anchor.getContext().getResources().getDisplayMetrics());
        anchor.getLocationOnScreen(loc);
        Rect layout = new Rect(loc[0], loc[1], loc[0] + anchor.getWidth(), loc[1] + anchor.getHeight());
        // Measured unspecified so the content and message sizes are known before positioning.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        LinearLayout.LayoutParams rllp = (LinearLayout.LayoutParams) messageView.getLayoutParams();
        // With anchor top 200, height 415, 15 dp as 15 px and progress 40, the margin is 200 + 400
        // × 0.6 − message height, which is 440 − message height.
        rllp.setMargins(0,
                (int) (layout.top + (layout.height() - minusHeight) * (1 - (float) progress / 100) - messageView.getMeasuredHeight()),
                0, 0);
        messageView.setLayoutParams(rllp);
        // With anchor left 50, width 100 and content width 60, x = 150 − 80 = 70, which centres
        // the popup on the anchor; y 0 goes with the full-height window.
        int x = layout.right - (layout.width() + contentView.getMeasuredWidth()) / 2;
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, 0);
    }

}

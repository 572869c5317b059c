/*
 * Wraps a PopupWindow built from a context. A subclass sets the content view, then calls show to
 * prepare and size the window, and displays the window itself afterwards. The window does not take
 * touches. onPrepare is a hook that runs just before sizing.
 */
package cc.eldevio.flowpaper.ui.widget.hint;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public class BasePopup {

    protected Context context;

    protected PopupWindow popupWindow;

    protected WindowManager windowManager;

    protected View contentView;

    protected Drawable background = null;

    public BasePopup(Context context) {
        this.context = context;
        this.popupWindow = new PopupWindow(context);
        // Not touchable, so touches pass through to the views beneath.
        popupWindow.setTouchable(false);
        windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
    }

    protected void onPrepare() {

    }

    protected void show() {
        if (contentView == null) {
            throw new IllegalStateException(
                    "setContentView was not called with a view to display.");
        }
        onPrepare();
        // Transparent background, full height and the width of the content; show only configures
        // the window and does not display it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setWidth(FrameLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(contentView);
    }

    /**
     * if you use custom view , you should call this method to set your content
     * view
     *
     * @param contentView the content view you created
     */
    public void setContentView(View contentView) {
        this.contentView = contentView;
        // The view is handed to the window at once, and show sets it again later.
        popupWindow.setContentView(contentView);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

}

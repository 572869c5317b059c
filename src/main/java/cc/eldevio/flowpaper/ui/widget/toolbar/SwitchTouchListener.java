/*
 * Copies the touch state onto both switch images so they draw pressed until the finger lifts or
 * the gesture is cancelled. It returns false so the view's own handling, such as a click, still
 * runs.
 */
package cc.eldevio.flowpaper.ui.widget.toolbar;

import android.view.MotionEvent;
import android.view.View;

class SwitchTouchListener implements View.OnTouchListener {

    final SwitchButton switchButton;

    SwitchTouchListener(SwitchButton switchButton) {
        this.switchButton = switchButton;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean pressed = event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL;
        switchButton.images[1].setPressed(pressed);
        switchButton.images[0].setPressed(pressed);
        return false;
    }
}

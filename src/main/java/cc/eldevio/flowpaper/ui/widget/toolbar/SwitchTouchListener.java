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
        switchButton.images[1].setPressed(v.isPressed());
        switchButton.images[0].setPressed(v.isPressed());
        return false;
    }
}

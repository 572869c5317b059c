/*
 * When the show animation starts, makes the button visible only if its visibilityState is VISIBLE,
 * otherwise invisible; nothing changes when it ends.
 */
package cc.eldevio.flowpaper.ui.widget.toolbar;

import android.view.View;
import android.view.animation.Animation;

class MenuButtonShowListener implements Animation.AnimationListener {
    final MenuButton button;

    MenuButtonShowListener(MenuButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (button.visibilityState == View.VISIBLE)
            button.setVisibility(View.VISIBLE);
        else
            button.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}

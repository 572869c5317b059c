package cc.eldevio.flowpaper.ui.anim;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

/**
 * Animations of the toolbar's switch: its icon turns half round as the bar opens, and back as it closes.
 */
public class AnimationFactory {

    public static Animation createOpenAnimation(Context context) {
        return createTurn(context, 0, 180);
    }

    public static Animation createCloseAnimation(Context context) {
        return createTurn(context, 180, 0);
    }

    private static Animation createTurn(Context context, float from, float to) {
        // Pivot at half the view's own width and height, so the icon turns in place.
        Animation animation = new RotateAnimation(from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // The platform's short animation time, in milliseconds.
        animation.setDuration(context.getResources().getInteger(android.R.integer.config_shortAnimTime));
        // Keeps the end angle afterwards. Without it the icon would snap back to 0 degrees when
        // the animation ends.
        animation.setFillAfter(true);
        return animation;
    }
}

/*
 * Toolbar image button built from a ToolBarItem. setToolBarItem must come first, because
 * setAlignment reads the item's icon resources, rotates them to match the alignment, and installs
 * them as pressed, disabled and normal states. The in and out animations get listeners that adjust
 * visibility, and animate plays one of them.
 */
package cc.eldevio.flowpaper.ui.widget.toolbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.animation.Animation;
import android.widget.ImageView;

import cc.eldevio.flowpaper.model.ToolBarItem;
import cc.eldevio.flowpaper.util.Alignment;
import cc.eldevio.flowpaper.util.BitmapUtils;

public class MenuButton extends ImageView {

    private ToolBarItem toolBarItem;
    /**
     * Read by the show and hide listeners: VISIBLE keeps the button visible when an animation
     * starts, and any other value makes it invisible.
     */
    int visibilityState = 0;
    private Animation outAnimation;
    private Animation inAnimation;

    /**
     * Rotation in degrees for each Alignment ordinal; the second constant, for example, gives 90.
     */
    private static final int[] rotationAngles = {0, 90, 180, -90};


    public MenuButton(Context context) {
        super(context);
    }

    public MenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setToolBarItem(ToolBarItem toolBarItem) {
        // The view id becomes the item's id, so a lookup by that id finds this button.
        setId(toolBarItem.getId());
        this.toolBarItem = toolBarItem;
    }

    public void setAlignment(Alignment alignment) {
        final StateListDrawable sld = new StateListDrawable();
        Bitmap pressedImage = BitmapUtils.loadRotated(rotationAngles[alignment.ordinal()], getResources(), toolBarItem.getPressedIconRes());
        // States are matched in the order they are added, so pressed is checked before disabled,
        // and the wild card comes last as the fallback.
        sld.addState(
                new int[]{android.R.attr.state_pressed},
                new BitmapDrawable(getResources(), pressedImage)
        );
        // A disabled icon resource of zero means there is no disabled state, and a disabled button
        // then shows the normal image.
        if (toolBarItem.getDisabledIconRes() != 0) {
            Bitmap disabledImage = BitmapUtils.loadRotated(rotationAngles[alignment.ordinal()], getResources(), toolBarItem.getDisabledIconRes());
            sld.addState(
                    new int[]{-android.R.attr.state_enabled},
                    new BitmapDrawable(getResources(), disabledImage)
            );
        }
        Bitmap standardImage = BitmapUtils.loadRotated(rotationAngles[alignment.ordinal()], getResources(), toolBarItem.getIconRes());
        sld.addState(
                StateSet.WILD_CARD,
                new BitmapDrawable(getResources(), standardImage)
        );
        this.setImageDrawable(sld);
    }

    public Animation getInAnimation() {
        return inAnimation;
    }

    public void setInAnimation(Animation inAnimation) {
        this.inAnimation = inAnimation;
        // Setting an animation replaces its listener with one bound to this button.
        inAnimation.setAnimationListener(new MenuButtonShowListener(this));
    }

    public Animation getOutAnimation() {
        return outAnimation;
    }

    public void setOutAnimation(Animation outAnimation) {
        this.outAnimation = outAnimation;
        outAnimation.setAnimationListener(new MenuButtonHideListener(this));
    }

    public void animate(boolean visible) {
        Animation anim = visible ? inAnimation : outAnimation;
        this.startAnimation(anim);
    }
}

/*
 * Two stacked image views: a background, and a front image that animates when the switch opens or
 * closes. Drawables come from styled attributes, one pair for each image, and only the second
 * drawable of each pair is used. setAlignment rotates that drawable, installs it and then drops
 * all drawables, so it can run only once. Without attributes, no images or touch listener are set
 * up.
 */
package cc.eldevio.flowpaper.ui.widget.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cc.eldevio.flowpaper.StyleableAttrs;
import cc.eldevio.flowpaper.ui.anim.AnimationFactory;
import cc.eldevio.flowpaper.util.Alignment;
import cc.eldevio.flowpaper.util.BitmapUtils;

public class SwitchButton extends FrameLayout {
    private boolean open;

    /**
     * Index 0 is the background and index 1 is the image that animates; the touch listener presses
     * both.
     */
    ImageView[] images;
    private BitmapDrawable[][] drawables;
    private Animation closeAnimation;
    private Animation openAnimation;

    private static final int[] rotationAngles = {0, 90, 180, -90};
    /**
     * Styled attribute indexes for each image: image 0 reads attributes 3 and 2, and image 1 reads
     * 1 and 0.
     */
    private static final int[][] imageIndexes = {{3, 2}, {1, 0}};

    public SwitchButton(Context context) {
        super(context);
        init(context, null, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
        // Only the front image animates, and the new state is stored before the animation starts.
        images[1].startAnimation(this.open ? openAnimation : closeAnimation);
    }

    public void setAlignment(Alignment alignment) {
        StateListDrawable sld;
        for (int i = 0; i < drawables.length; i++) {
            sld = new StateListDrawable();
            // The second drawable of the pair is rotated by the alignment's angle.
            Bitmap standardImage = BitmapUtils.rotate(rotationAngles[alignment.ordinal()], drawables[i][1]);
            sld.addState(
                    StateSet.WILD_CARD,
                    new BitmapDrawable(getResources(), standardImage)
            );
            drawables[i][1] = null;
            images[i].setImageDrawable(sld);
        }
        // Releases the loaded drawables once they are installed.
        drawables = null;
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        openAnimation = AnimationFactory.createOpenAnimation(context);
        closeAnimation = AnimationFactory.createCloseAnimation(context);
        images = new ImageView[imageIndexes.length];
        drawables = new BitmapDrawable[2][2];
        // Only the constructors that take XML attributes pass them here; the one-argument
        // constructor leaves images empty and adds no touch handling.
        if (attrs != null) {
            loadDrawables(context, attrs, defStyle);
            setupTouch();
        }
    }

    private void setupTouch() {
        this.setOnTouchListener(new SwitchTouchListener(this));
    }

    private void loadDrawables(Context context, AttributeSet attrs, int defStyle) {
        ImageView iv;
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.SwitchButton, defStyle, 0);
        for (int i = 0; i < imageIndexes.length; i++) {
            iv = new ImageView(context);
            // getDrawable results are cast, so these attributes must hold bitmap drawables.
            drawables[i][0] = (BitmapDrawable) a.getDrawable(imageIndexes[i][0]);
            drawables[i][1] = (BitmapDrawable) a.getDrawable(imageIndexes[i][1]);
            addImage(iv);
            images[i] = iv;
        }
        a.recycle();
    }

    private void addImage(ImageView image) {
        image.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(image);
    }

    /**
     * Replaces the background image with a bitmap; this overloads View.setBackground rather than
     * overriding it.
     */
    public void setBackground(Bitmap midpointImage) {
        images[0].setImageBitmap(midpointImage);
    }
}

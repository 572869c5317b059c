/*
 * Hosts a MenuItemFragment inside a full-size panel that has an arrow, and places and rotates the
 * panel so the arrow points at a chosen view. The caller supplies the fragment manager, the
 * callbacks and the screen size; setContent then adds the content fragment to a container whose id
 * comes from a static counter bumped in onCreate. positionArrow reads the panel's layout size and
 * the target's position on screen, rotates the panel about its centre for the chosen side, and
 * sets the arrow's left margin to centre it on the target.
 */
package cc.eldevio.flowpaper.ui.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cc.eldevio.flowpaper.R;
import cc.eldevio.flowpaper.ui.MenuItemFragment;
import cc.eldevio.flowpaper.util.Alignment;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PopupFragment extends Fragment {

    private MenuItemFragment content;
    private PreviewActionListener callbacks;
    private int screenWidth;
    private int screenHeight;
    private FragmentManager fragmentManager;
    private int containerId;
    /**
     * Raised by one in every onCreate, shared by all popups; onCreateView copies the current value
     * into containerId.
     */
    private static int idCounter = 0;
    private View arrowView;
    private View containerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        idCounter++;
    }

    public MenuItemFragment getContent() {
        return content;
    }


    @Override
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("PopupFragment", " made popup Fragment");
        View back = inflater.inflate(R.layout.popup_panel, container, false);
        back.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Arrow whose left margin is set by positionArrow.
        this.arrowView = back.findViewById(R.id.ic_arrow);

        // each popup gets its own container id so its content fragment can be attached to it
        containerId = PopupFragment.idCounter;
        containerView = back.findViewById(R.id.fl_container);
        // The container gets this id at runtime so the transaction in setContent can add the
        // content into it.
        containerView.setId(containerId);
        return back;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Needs setFragmentManager and onCreateView to have run first, since it uses fragmentManager
     * and containerId; the content receives whatever callbacks were set, or null if setCallbacks
     * was never called.
     */
    public void setContent(MenuItemFragment content) {
        this.content = content;
        this.content.setMenuListener(callbacks);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(containerId, content);
        fragmentTransaction.commit();
    }


    // Rotates the popup towards the given view and centres the arrow on it
    public void positionArrow(Alignment alignment, View forView) {


        int[] coordinates = new int[2];

        forView.getLocationOnScreen(coordinates);

        Rect viewFrame = new Rect(coordinates[0], coordinates[1], coordinates[0] + forView.getWidth(), coordinates[1] + forView.getHeight());

        // Width and height come from the panel's layout params, not from its measured size.
        ViewGroup.LayoutParams lp = getView().getLayoutParams();

        int width = lp.width;

        int height = lp.height;

        // Half the gap between height and width. After a 90 degree turn about the centre, the
        // panel's visible box shifts by this amount, and the LEFT and RIGHT cases make up for it.
        // Example: a panel 800 high and 400 wide gives 200.
        int diff = (height - width) / 2;
        int arrowMargin = 0;
        switch (alignment) {


            // BOTTOM: no rotation, and the panel sits at the left edge with its bottom one
            // target-height above the screen bottom. Example for the arrow margin: a target at
            // left 100 and 80 wide, with an arrow 20 wide, gives 100 + 30 = 130.
            case BOTTOM:
                getView().setPivotX(width / 2);
                getView().setPivotY(height / 2);

                getView().setRotation(0);

                getView().setX(0);
                getView().setY(screenHeight - height - viewFrame.height());
                arrowMargin = viewFrame.left + (viewFrame.width() - arrowView.getMeasuredWidth()) / 2;

                break;
            // LEFT: rotated 90 degrees and shifted by the target width plus diff, so its visible
            // left edge lines up with the target's width. The arrow row now runs down the screen,
            // so the margin follows the target's top.
            case LEFT:
                getView().setPivotX(width / 2);
                getView().setPivotY(height / 2);

                getView().setRotation(90);

                getView().setX(viewFrame.width() + diff);
                getView().setY(-diff);
                arrowMargin = viewFrame.top + (viewFrame.height() - arrowView.getMeasuredWidth()) / 2;

                break;
            // TOP: rotated 180 degrees and aligned to the right edge, so the arrow row runs right
            // to left and the margin is measured from the screen's right edge.
            case TOP:
                getView().setPivotX(width / 2);
                getView().setPivotY(height / 2);

                getView().setRotation(180);
                getView().setX(screenWidth - width);
                getView().setY(viewFrame.height());

                arrowMargin = screenWidth - viewFrame.right + (viewFrame.width() - arrowView.getMeasuredWidth()) / 2;

                break;
            // RIGHT: rotated -90 degrees, so the arrow row runs from bottom to top and the margin
            // is measured from the screen bottom.
            case RIGHT:
                getView().setPivotX(width / 2);
                getView().setPivotY(height / 2);
                getView().setRotation(-90);

                getView().setX(screenWidth - viewFrame.width() - width - diff);
                getView().setY(screenHeight - height + diff);

                arrowMargin = screenHeight - viewFrame.bottom + (viewFrame.height() - arrowView.getMeasuredWidth()) / 2;
                break;
        }

        RelativeLayout.LayoutParams arrowParams = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
        // Only the left margin is set; the arrow's other margins are reset to 0.
        arrowParams.setMargins(arrowMargin, 0, 0, 0);
        arrowView.setLayoutParams(arrowParams);

    }

    public void setScreenSize(int w, int h) {
        // Moves the panel back to the origin; positionArrow places it using these sizes, so this
        // must be called first.
        getView().setX(0);
        getView().setY(0);
        screenWidth = w;
        screenHeight = h;

    }

    public void setFragmentManager(FragmentManager fm) {
        this.fragmentManager = fm;

    }

    public void setCallbacks(PreviewActionListener mCallbacks) {
        this.callbacks = mCallbacks;
    }

    public int getContainerId() {
        return this.containerId;
    }


}

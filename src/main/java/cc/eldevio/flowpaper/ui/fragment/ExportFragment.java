/*
 * Shows an export menu whose layout id is given to the constructor, and forwards button clicks to
 * the menu listener by view id.
 */
package cc.eldevio.flowpaper.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.eldevio.flowpaper.R;
import cc.eldevio.flowpaper.ui.MenuItemFragment;
import cc.eldevio.flowpaper.util.BrushPreferences;

public class ExportFragment extends MenuItemFragment implements View.OnClickListener {

    /**
     * Layout resource to inflate. It is saved in onSaveInstanceState because a recreated fragment
     * is built with the no-argument constructor and would otherwise hold 0.
     */
    private int layoutId;

    public ExportFragment(int layoutId) {
        super();
        this.layoutId = layoutId;
    }

    public ExportFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId, container, false);

        // While swipe is locked, the save and import buttons get no listener, so only share
        // responds.
        if (!BrushPreferences.getSwipeLocked()) {
            view.findViewById(R.id.btn_save).setOnClickListener(this);
            view.findViewById(R.id.btn_import).setOnClickListener(this);
        }

        view.findViewById(R.id.btn_share).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The clicked view's id serves as the menu item id, and no extra data is passed.
        dispatchMenuItem(v.getId(), null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mLayoutId", layoutId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the layout id before onCreateView inflates it.
            layoutId = savedInstanceState.getInt("mLayoutId");
        }
    }

}

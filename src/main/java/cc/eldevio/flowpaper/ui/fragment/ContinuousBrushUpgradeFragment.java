/*
 * Inflates the upgrade screen and hands it to one of two view controllers, chosen by
 * BrushPreferences.isSupported(), which wire up the preview pager and buttons. The shared
 * ViewHelper setup then runs on the same inflated view before it is returned.
 */
package cc.eldevio.flowpaper.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.eldevio.flowpaper.R;
import cc.eldevio.flowpaper.util.BrushPreferences;
import cc.eldevio.flowpaper.util.ViewHelper;

public class ContinuousBrushUpgradeFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_continuous_flow_upgrade, container, false);
        if(BrushPreferences.isSupported()) {
            new ContinuousBrushUpgradeAmazonView(view, getActivity().getApplicationContext(), getActivity());
        } else {
            new ContinuousBrushUpgradePlayView(view, getActivity().getApplicationContext(), getActivity());
        }

        Log.d("ContinuousBrushUpgradeFragment", "ContinuousBrushUpgradeFragment started");
        ViewHelper.setupView(view, getActivity());
        // With no options menu and no retained instance, the fragment and its controller are built
        // anew after a configuration change.
        setHasOptionsMenu(false);
        setRetainInstance(false);
        return view;
    }
}

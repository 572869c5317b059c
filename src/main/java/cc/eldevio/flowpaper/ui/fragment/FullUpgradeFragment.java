/*
 * Builds the full-upgrade screen: inflates its layout, hands the inflated view, the application
 * context and the activity to a new ContinuousBrushUpgradeView, then points the layout's back
 * control, where there is one, at the activity's back action.
 */
package cc.eldevio.flowpaper.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.eldevio.flowpaper.R;
import cc.eldevio.flowpaper.util.ViewHelper;

public class FullUpgradeFragment extends Fragment {

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.fragment_full_upgrade, container, false);
		new ContinuousBrushUpgradeView(v, getActivity().getApplicationContext(), getActivity());
		
		Log.d("FullUpgradeFragment", "FullUpgradeFragment started");		

		ViewHelper.setupView(v, getActivity());

		setHasOptionsMenu(false);
		setRetainInstance(false);
		return v;
	}
		
}

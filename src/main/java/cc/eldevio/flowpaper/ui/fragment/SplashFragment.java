/*
 * Shows the same splash content as an ordinary embedded fragment: it inflates its own layout, lets
 * SplashView fill the texts, icon and license line, and applies ViewHelper setup, with no options
 * menu and no retention across configuration changes.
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

public class SplashFragment extends Fragment {
  
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_fad_splash, container,
				false);

		new SplashView(view,  getActivity().getApplicationContext(), getActivity());
		
		Log.d("SplashFragment",
				"SplashFragment started");

		// init view helper
		ViewHelper.setupView(view, getActivity());

		setHasOptionsMenu(false);
		setRetainInstance(false);
		return view;

	}
}

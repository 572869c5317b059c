/*
 * Fills an already inflated splash layout. The title, description, link and large icon are
 * replaced with label-specific resources when BrushPreferences reports one of two known labels;
 * any other label keeps the layout's defaults. The license line always shows the code stored in
 * the "prefs" shared preferences. The link view is made tappable. All the work happens in the
 * constructor; the stored activity and context are not read again afterwards.
 */
package cc.eldevio.flowpaper.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.eldevio.flowpaper.R;
import cc.eldevio.flowpaper.util.BrushPreferences;

public class SplashView {
	private Activity activity;
	private Context context;

	public SplashView(View view, Context context, Activity activity) {
		Log.d("AppGratisView", "ContinuousBrushUpgradeView started");
		this.activity = activity;
		this.context = context;
		
		TextView tv_title = (TextView) view.findViewById(R.id.fad_splash_title);
		TextView tv_description = (TextView) view.findViewById(R.id.fad_splash_description);
		TextView tv_licence = (TextView) view.findViewById(R.id.fad_splash_licence);
		ImageView im_splashIcon = (ImageView) view.findViewById(R.id.fad_splash_lrg_icon);
		TextView tv_link = (TextView) view.findViewById(R.id.fad_splash_link);
		
		// for AppTurbo
		
		if(BrushPreferences.getLabel().equals("AppTurbo")){
			tv_title.setText(R.string.app_turbo_splash_title);
			tv_description.setText(R.string.app_turbo_splash_description);
			tv_link.setText(R.string.app_turbo_splash_link);
			im_splashIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.app_turbo_splash_icon_small));
    	}
		
		if(BrushPreferences.getLabel().equals("AppGratis")){
			tv_title.setText(R.string.app_gratis_splash_title);
			tv_description.setText(R.string.app_gratis_splash_description);
			tv_link.setText(R.string.app_gratis_splash_link);
			im_splashIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.app_gratis_splash_icon_small));
    	}
		
		SharedPreferences sharedPreferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
		// With no stored code the empty default applies, and the line shows only the prefix.
		String licenseCode = sharedPreferences.getString("FADLicenseCode", "");
		tv_licence.setText("License Key: "+licenseCode);
		

		// This is the same view as tv_link. LinkMovementMethod makes link spans in its text
		// respond to taps.
		TextView videoLinkText = (TextView) view
				.findViewById(R.id.fad_splash_link);
		videoLinkText.setMovementMethod(LinkMovementMethod.getInstance());

	}



}

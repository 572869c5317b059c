/*
 * Builds the info screen from one of two layouts, chosen by BrushPreferences.getScrollLocked().
 * The locked variant also fills in a description, a link text, an icon and the license code stored
 * in the private "prefs" file. Both variants get the shared ViewHelper setup and a website link
 * that opens a browser.
 */
package cc.eldevio.flowpaper.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.eldevio.flowpaper.R;
import cc.eldevio.flowpaper.ui.MenuItemFragment;
import cc.eldevio.flowpaper.util.BrushPreferences;
import cc.eldevio.flowpaper.util.ViewHelper;

public class FragmentInfo extends MenuItemFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view;
        if (BrushPreferences.getScrollLocked()) {
            view = inflater.inflate(R.layout.fragment_info_app_gratis, container, false);

            TextView appGratisLink = (TextView) view.findViewById(R.id.app_gratis_info_link);
            TextView description = (TextView) view.findViewById(R.id.fad_info_description);
            ImageView appIcon = (ImageView) view.findViewById(R.id.fad_info_icon);

            // The description, link text and icon are swapped only when the stored label matches
            // this exact value; otherwise the layout's defaults stay.
            if (BrushPreferences.getLabel().equals("AppTurbo")) {
                description.setText(R.string.app_turbo_splash_description);
                appGratisLink.setText(R.string.app_turbo_splash_link);
                appIcon.setImageDrawable(view.getContext().getResources().getDrawable(R.drawable.app_turbo_info));
            }

            // Makes the links inside the link text clickable.
            appGratisLink.setMovementMethod(LinkMovementMethod.getInstance());

            // If no license code is stored, the empty default leaves only the "License: " prefix
            // on screen.
            String licenseKey = view.getContext().getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("FADLicenseCode", "");

            TextView licenseCodeText = (TextView) view.findViewById(R.id.app_gratis_license_code_txt);
            licenseCodeText.setText("License: " + licenseKey);

        } else {
            view = inflater.inflate(R.layout.fragment_info, container, false);
        }
        ViewHelper.setupView(view, getActivity());
        // Both layouts must contain this view, because its listener is set without a null check.
        View websiteLink = view.findViewById(R.id.eldevioLink);
        websiteLink.setOnClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView l, View v, int position, long id) {
    }

    @Override
    public void onClick(View view) {
        // Opens the fixed website address in an app that handles ACTION_VIEW.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.studio.example"));
        startActivity(browserIntent);
    }
}

package cc.eldevio.flowpaper.util;

import android.app.Activity;
import android.view.View;

import cc.eldevio.flowpaper.R;

public class ViewHelper {

    /**
     * Sets up what the menu screens share: their back control, where the layout has one, goes back.
     */
    public static void setupView(View root, final Activity activity) {
        View back = root.findViewById(R.id.ib_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Same path as the system back key, including any onBackPressed override of
                    // the activity.
                    activity.onBackPressed();
                }
            });
        }
    }
}

/*
 * Shows a static information screen by inflating its layout, and holds no state or behaviour
 * beyond that.
 */
package cc.eldevio.flowpaper.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cc.eldevio.flowpaper.R;

public class InfoActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
    }
}

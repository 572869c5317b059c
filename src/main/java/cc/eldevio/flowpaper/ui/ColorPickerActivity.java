/*
 * Shows a full-screen colour picker whose settings arrive as a bundle extra on the launching
 * intent; the bundle is turned into a ColorPickerConfig and handed to the picker fragment declared
 * in the layout.
 */
package cc.eldevio.flowpaper.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import cc.eldevio.flowpaper.R;
import cc.eldevio.flowpaper.model.ColorPickerConfig;
import cc.eldevio.flowpaper.ui.fragment.ColorPickerFragment;

public class ColorPickerActivity extends FragmentActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.color_picker_activity);
        final Bundle extras = getIntent().getBundleExtra("cc.eldevio.flowpaperfree.ui.settingsactivity.colorpickerconfig");
        final ColorPickerConfig config = ColorPickerConfig.fromBundle(extras);

        ((ColorPickerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_color_picker)).applyBrushConfig(config);
    }
}

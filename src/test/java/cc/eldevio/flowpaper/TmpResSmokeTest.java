package cc.eldevio.flowpaper;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TmpResSmokeTest extends AppTest {
	@Test
	public void inflateAll() throws Exception {
		onMain(() -> {
			Activity a = Robolectric.buildActivity(Activity.class).setup().get();
			StringBuilder fails = new StringBuilder();
			for (Field f : R.layout.class.getFields()) {
				String n = f.getName();
				if (n.startsWith("activity_settings") || n.startsWith("color_picker_activity") || n.startsWith("activity_info") || n.equals("activity_main_tablet")) continue;
				try {
					View v = LayoutInflater.from(a).inflate(f.getInt(null), new FrameLayout(a), false);
					System.out.println("OK " + n + " " + v.getClass().getSimpleName());
				} catch (Throwable t) {
					fails.append(n).append(": ").append(t).append('\n');
					t.printStackTrace();
				}
			}
			View w = LayoutInflater.from(a).inflate(R.layout.color_wheel, new cc.eldevio.flowpaper.ui.widget.ColorWheel(a), true);
			Bitmap b = ((BitmapDrawable) w.findViewById(R.id.fl_color_wheel).getBackground()).getBitmap();
			System.out.println("wheel " + b.getWidth() + "x" + b.getHeight() + " centre " + Integer.toHexString(b.getPixel(128, 128)) + " right " + Integer.toHexString(b.getPixel(250, 128)) + " corner " + Integer.toHexString(b.getPixel(1, 1)));
			for (int i = 1; i <= 20; i++) {
				try {
					Bitmap p = BitmapFactory.decodeStream(a.getAssets().open("pallets/pallet-" + i + ".png"));
					StringBuilder s = new StringBuilder("pallet " + i + ":");
					for (int y = 0; y < p.getHeight(); y++) s.append(' ').append(Integer.toHexString(p.getPixel(0, y)));
					System.out.println(s);
				} catch (Exception e) { fails.append("pallet " + i + e); }
			}
			assertEquals("", fails.toString());
			return null;
		});
	}

	@Test
	public void activities() throws Exception {
		onMain(() -> {
			for (Class c : new Class[] {cc.eldevio.flowpaper.ui.SettingsActivity.class, cc.eldevio.flowpaper.ui.InfoActivity.class, cc.eldevio.flowpaper.ui.MainActivity.class}) {
				Robolectric.buildActivity(c).setup();
				System.out.println("started " + c.getSimpleName());
			}
			android.content.Intent in = new android.content.Intent();
			android.os.Bundle cfg = new cc.eldevio.flowpaper.model.ColorPickerConfig(R.drawable.lbl_custom_brush, true).getMenuData();
			in.putExtra("cc.eldevio.flowpaperfree.ui.settingsactivity.colorpickerconfig", cfg);
			Robolectric.buildActivity(cc.eldevio.flowpaper.ui.ColorPickerActivity.class, in).setup();
			System.out.println("started ColorPicker");
			return null;
		});
	}
}

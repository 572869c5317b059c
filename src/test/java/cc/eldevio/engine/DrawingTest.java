package cc.eldevio.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cc.eldevio.flowpaper.AppTest;
import cc.eldevio.flowpaper.ui.MainActivity;

import org.junit.Test;

public class DrawingTest extends AppTest {

	@Test
	public void aDragPaintsThePalletColoursOntoTheBackgroundAndUndoRemovesIt() throws Exception {
		MainActivity main = startMain();
		PaintView view = main.getEngineLayout();
		int background = frames(view, 5).getPixel(5, 5);
		assertEquals(0, countOtherThan(frames(view, 1), background));

		drag(view, 40, 100, 260, 300);
		Bitmap painted = frames(view, 10);
		int strokePixels = countOtherThan(painted, background);
		assertTrue("stroke pixels: " + strokePixels, strokePixels > 100);

		main.onItemSelected(null, 3);
		assertEquals(0, countOtherThan(frames(view, 10), background));
	}
}

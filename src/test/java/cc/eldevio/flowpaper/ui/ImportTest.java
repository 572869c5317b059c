/*
 * Drives the import screen end to end against a content provider registered under the authority
 * "gallery", which maps a content URI back to a PNG file in the app's files directory and serves
 * its bytes. Each test opens ImageMultitouchViewActivity from the main screen or the settings
 * screen, answers its gallery request by hand, hands its result back as the framework would, and
 * then checks the import matrix kept by FlowpaperApplication or the pixels of the settled canvas.
 * The RealGetBitmap shadow lets MediaStore decode the real file, so the canvas shows the picture's
 * own colour.
 */
package cc.eldevio.flowpaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import cc.eldevio.engine.PaintView;
import cc.eldevio.flowpaper.AppTest;
import cc.eldevio.flowpaper.FlowpaperApplication;
import cc.eldevio.flowpaper.R;
import cc.eldevio.flowpaper.util.Alignment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * Installs RealGetBitmap for every test in this class.
 */
@Config(shadows = ImportTest.RealGetBitmap.class)
public class ImportTest extends AppTest {

	/**
	 * The picture's fill; canvas pixels are compared to it exactly, and its alpha byte is FF, so
	 * it is fully opaque.
	 */
	private static final int BLUE = 0xFF2050C0;

	/** The gallery: answers with the file path of a picture (its DATA column) and serves its bytes. */
	public static class Gallery extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			if (!new File(uri.getPath()).exists()) {
				return null; // the picture is gone
			}
			// A single DATA row holding the file path is the whole answer, whatever columns were
			// asked for.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { uri.getPath() });
			return cursor;
		}

		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// Opened read-only whatever mode is asked; a missing file throws
			// FileNotFoundException.
			return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
		}

		public String getType(Uri uri) {
			// Every URI is reported as a PNG, the text file of the unreadable case too, so only
			// decoding can reject it.
			return "image/png";
		}

		/**
		 * insert, delete and update change nothing and report nothing changed.
		 */
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Robolectric answers MediaStore's getBitmap with a blank bitmap: let the framework's own code decode the picture. */
	@Implements(MediaStore.Images.Media.class)
	public static class RealGetBitmap {
		@Implementation
		protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) {
			// @Direct calls the framework's own static method past this shadow; without it the
			// call would come back here.
			return reflector(Media.class).getBitmap(resolver, uri);
		}

		@ForType(MediaStore.Images.Media.class)
		interface Media {
			@Static
			@Direct
			Bitmap getBitmap(ContentResolver resolver, Uri uri);
		}
	}

	private MainActivity main;
	private PaintView view;

	@Before
	public void startMainAndGallery() throws Exception {
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		main = startMain();
		view = main.getEngineLayout();
	}

	/** A blue PNG of the given size in the gallery. */
	private static Uri picture(int width, int height) throws Exception {
		// Every call writes the same file, so a later picture replaces an earlier one.
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picture.png");
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(BLUE);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.parse("content://gallery" + file.getAbsolutePath());
	}

	/** The import screen that the main screen's action panel opens, and the gallery it opens in turn. */
	private ImageMultitouchViewActivity importFromPanel() throws Exception {
		// Toolbar button 2 shows the bottom action panel, whose import button opens the import
		// screen.
		toolbar(main, 2);
		onMain(() -> main.findViewById(R.id.action_fragment_bottom).findViewById(R.id.btn_import).performClick());
		return startNext(main, ImageMultitouchViewActivity.class).get();
	}

	/** The gallery's answer to the import screen. */
	private static void galleryAnswers(Activity importer, int result, Uri picked) throws Exception {
		onMain(() -> {
			Intent gallery = shadowOf(importer).getNextStartedActivity();
			// The import screen must ask with ACTION_PICK; a null picked URI sends no data intent,
			// as a cancelled gallery does.
			assertEquals(Intent.ACTION_PICK, gallery.getAction());
			shadowOf(importer).receiveResult(gallery, result, picked == null ? null : new Intent().setData(picked));
		});
	}

	/** The import screen's result, passed to the screen that asked for it. */
	private static void returnResult(Activity importer, Activity to) throws Exception {
		onMain(() -> {
			// The set button finishes the importer; its result code and intent then go to the
			// asking screen with the importer's own starting intent, which Robolectric matches to
			// the request that screen made.
			importer.findViewById(R.id.btn_set_bottom).performClick();
			assertTrue(importer.isFinishing());
			shadowOf(to).receiveResult(importer.getIntent(), shadowOf(importer).getResultCode(), shadowOf(importer).getResultIntent());
		});
	}

	private Bitmap canvas() throws Exception {
		// Waits until no render is asked for or running, then draws one frame to read.
		settle(view);
		return frames(view, 1);
	}

	@Test
	public void aPickedPictureDraggedIntoPlaceIsDrawnThereOnTheCanvas() throws Exception {
		ImageMultitouchViewActivity importer = importFromPanel();
		Uri picked = picture(60, 40);
		galleryAnswers(importer, Activity.RESULT_OK, picked);
		View image = importer.findViewById(R.id.multitouch_imageview);
		// One finger moves the picture by (30, 50), from (100, 100) to (130, 150).
		touch(image, MotionEvent.ACTION_DOWN, 100, 100);
		touch(image, MotionEvent.ACTION_MOVE, 130, 150);
		touch(image, MotionEvent.ACTION_UP, 130, 150);
		returnResult(importer, main);

		assertEquals(picked, shadowOf(importer).getResultIntent().getData());
		Matrix moved = new Matrix();
		// The import matrix holds only that translation, no scale.
		moved.setTranslate(30, 50);
		assertEquals(moved, ((FlowpaperApplication) importer.getApplication()).getImportMatrix());
		Bitmap shown = canvas();
		// The 60 x 40 picture moved to (30, 50) covers x 30 to 89 and y 50 to 89, 2400 pixels, and
		// nothing else on the white canvas changed.
		assertEquals(60 * 40, countOtherThan(shown, Color.WHITE));
		// Top-left and bottom-right pixels of the placed picture.
		assertEquals(BLUE, shown.getPixel(30, 50));
		assertEquals(BLUE, shown.getPixel(89, 89));
	}

	@Test
	public void aPictureFromTheBackgroundListReachesTheCanvasThroughTheSettingsUnderTheStrokes() throws Exception {
		// A stroke is drawn first, so the picture set later as background must show under it.
		drag(view, 30, 20, 250, 300);
		toolbar(main, 1);
		SettingsActivity settings = startNext(main, SettingsActivity.class).get();
		// Item 1 of the background list opens the import screen instead of setting a colour.
		clickItem(settings, R.id.hl_background, 1);
		ImageMultitouchViewActivity importer = startNext(settings, ImageMultitouchViewActivity.class).get();
		galleryAnswers(importer, Activity.RESULT_OK, picture(60, 40));
		returnResult(importer, settings);

		// The importer's result finishes the settings screen, whose own result is then passed to
		// the main screen.
		assertTrue(onMain(() -> settings.isFinishing()));
		onMain(() -> shadowOf(main).receiveResult(settings.getIntent(), shadowOf(settings).getResultCode(),
				shadowOf(settings).getResultIntent()));
		// The picture sits at the canvas origin, so the top-left 60 x 40 pixels are cut out to
		// check it.
		Bitmap picture = Bitmap.createBitmap(canvas(), 0, 0, 60, 40);
		assertEquals(BLUE, picture.getPixel(0, 39));
		// The stroke starts at (30, 20), inside the picture, so some of its pixels there are not
		// blue.
		assertTrue("the stroke over the picture", countOtherThan(picture, BLUE) > 0);
	}

	@Test
	public void aPictureLargerThanTheTextureSizeIsDownsampledIntoACachedCopy() throws Exception {
		ImageMultitouchViewActivity importer = importFromPanel();
		galleryAnswers(importer, Activity.RESULT_OK, picture(4500, 40));
		returnResult(importer, main);

		Uri copy = shadowOf(importer).getResultIntent().getData();
		// The result carries a downsampled copy written as temp.png in the external cache, not the
		// picked URI.
		assertEquals(new File(importer.getExternalCacheDir(), "temp.png"), new File(copy.getPath()));
		// 4500 x 40 over the 1024 texture limit: every 8th pixel, 562 x 5, wider than the canvas
		Bitmap shown = canvas();
		assertEquals(BLUE, shown.getPixel(0, 4));
		// The 5-row copy is wider than the canvas, so exactly the top 5 rows, every column of
		// them, differ from white; a 320-wide canvas would give 1600.
		assertEquals(shown.getWidth() * 5, countOtherThan(shown, Color.WHITE));
	}

	@Test
	public void twoPinchesZoomByBothAlsoWhenTheDeviceTurns() throws Exception {
		ImageMultitouchViewActivity importer = importFromPanel();
		galleryAnswers(importer, Activity.RESULT_OK, picture(60, 40));
		View image = importer.findViewById(R.id.multitouch_imageview);
		// Shifting 1 by this puts pointer index 1 into the action, so the pointer down and up
		// belong to the second finger.
		int second = MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		// Each pinch spreads the fingers from 100 px to 150 px apart, a factor of 1.5, with the
		// first finger held at (100, 200).
		for (int i = 0; i < 2; i++) { // fingers 100 px apart spread to 150
			touches(image, MotionEvent.ACTION_DOWN, 100, 200);
			touches(image, MotionEvent.ACTION_POINTER_DOWN | (1 << second), 100, 200, 200, 200);
			touches(image, MotionEvent.ACTION_MOVE, 100, 200, 250, 200);
			touches(image, MotionEvent.ACTION_POINTER_UP | (1 << second), 100, 200, 250, 200);
			touches(image, MotionEvent.ACTION_UP, 100, 200);
		}
		// Coming between the pinches and the result, the turn must keep the zoom already made.
		onMain(() -> importer.onOrientationChanged(Alignment.BOTTOM, Alignment.BOTTOM));
		returnResult(importer, main);

		float[] matrix = new float[9];
		((FlowpaperApplication) importer.getApplication()).getImportMatrix().getValues(matrix);
		// The two pinches multiply: 1.5 × 1.5 = 2.25.
		assertEquals(1.5f * 1.5f, matrix[Matrix.MSCALE_X], 0.001f);
	}

	@Test
	public void cancellingTheGalleryOrAPickThatCannotBeReadClosesTheImportAndLeavesTheCanvas() throws Exception {
		ImageMultitouchViewActivity importer = importFromPanel();
		galleryAnswers(importer, Activity.RESULT_CANCELED, null);

		assertTrue(onMain(() -> importer.isFinishing()));
		assertEquals(Activity.RESULT_CANCELED, (int) onMain(() -> shadowOf(importer).getResultCode()));
		// Passing that cancel to the main screen leaves the canvas all white.
		onMain(() -> shadowOf(main).receiveResult(importer.getIntent(), Activity.RESULT_CANCELED, null));
		assertEquals(0, countOtherThan(canvas(), Color.WHITE));

		File text = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.txt");
		try (FileOutputStream out = new FileOutputStream(text)) {
			out.write("no picture".getBytes());
		}
		// A file that is no image fails to decode, and a missing file makes Gallery's query return
		// null; both must close the import screen with RESULT_CANCELED.
		for (String path : new String[] { text.getAbsolutePath(), "/gone.png" }) {
			ImageMultitouchViewActivity unread = importFromPanel();
			galleryAnswers(unread, Activity.RESULT_OK, Uri.parse("content://gallery" + path));
			assertTrue(path, onMain(() -> unread.isFinishing()));
			assertEquals(Activity.RESULT_CANCELED, (int) onMain(() -> shadowOf(unread).getResultCode()));
		}
	}
}

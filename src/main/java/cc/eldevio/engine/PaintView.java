/*
 * Hosts a drawing surface: touches are mapped into canvas coordinates and passed to the stroke
 * engine, a self-reposting redraw loop invalidates the view, and each onDraw steps the brush,
 * draws strokes into an offscreen bitmap and copies it to screen. Full rebuilds after a resize,
 * undo, image or background change, or for a hi-res save run on a RenderThread, and while busy is
 * true onDraw and touch handling skip. Host callbacks come in two halves: the started call at
 * once, the complete call on a later frame through the pending flags and callbackPending. Saves
 * wait a frame, and hi-res saves rebuild at texture size first.
 */
package cc.eldevio.engine;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cc.eldevio.vector.stroke.StrokeManager;
import cc.eldevio.vector.stroke.physics.ParticleSystem;
import cc.eldevio.vector.stroke.physics.Vec2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PaintView extends SurfaceView implements SurfaceHolder.Callback {

	private SurfaceHolder holder;
	private StrokeManager engine;

	private Bitmap bitmap;
	private Canvas bitmapCanvas;
	/**
	 * Shared by the fade, the screen copy and the rebuild, each of which sets colour or alpha
	 * before drawing with it.
	 */
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private PaintSettings settings;

	private boolean paused = false;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the view, so every
	 * RedrawTask runs there.
	 */
	Handler handler = new Handler();
	private long lastTimestamp = 0;

	/**
	 * When set, rebuilds and the fade draw this image through imageMatrix over the background
	 * colour instead of leaving a plain fill.
	 */
	Uri imageUri = null;
	boolean backgroundChanged = false;
	int backgroundColour;
	Matrix imageMatrix;

	/**
	 * Read by onDraw; several requests made before the next frame lead to a single RenderThread.
	 */
	private boolean renderRequested = false;

	boolean continuousOn = false;
	/**
	 * Started by endStroke and stepped once per frame in onDraw.
	 */
	boolean fadeActive = false;
	int fadeFrame = 0;
	int fadeFrames = 20;

	PaintCallback callback = null;

	/**
	 * True from renderAsync until RenderThread finishes; while set, onDraw draws nothing and
	 * onTouchEvent refuses events, so the UI thread stays off the bitmap being replaced.
	 */
	boolean busy = false;

	/**
	 * Texture limits need the laid-out width and height, so they are computed on the first onDraw
	 * rather than in a constructor.
	 */
	private boolean needsInit = true;

	private boolean undoPending = false;
	private boolean loadPending = false;
	private boolean savePending = false;
	private boolean backgroundPending = false;
	/**
	 * Opens the dispatch block in onDraw; set by whatever leaves a completion or queued save to
	 * deliver, including RenderThread after each rebuild.
	 */
	protected boolean callbackPending = false;
	/**
	 * True from the moment a hi-res save finds it needs the texture-sized bitmap until that file
	 * is written; RenderThread reads it to pick the rebuild size.
	 */
	boolean hiResPending = false;
	/**
	 * While false, saveAtResolution only records its arguments; onDraw calls it again with this
	 * true, and that call writes the file or starts the hi-res rebuild.
	 */
	private boolean saveQueued = false;

	// Temporarily store vars used by queued save.
	private boolean pendingSaveFlag;
	private int pendingSaveMode;

	// Holder for saved files
	private File lastSavedFile;

	public PaintView(Context context)
	{
		super(context);
		holder = getHolder();
		holder.addCallback(this);

		initialize(context);

		// Free device memory in whole MB goes only to the log here; initialize stores the same
		// figure in settings.
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		Log.d("memory", "Device memory " + memoryInfo.availMem / (1024 * 1024));

	}

	public PaintView(Context context, AttributeSet attributeSet)
	{
		super(context, attributeSet);

		holder = getHolder();
		holder.addCallback(this);

		initialize(context);

		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		Log.d("memory", "Device memory " + memoryInfo.availMem / (1024 * 1024));
	}

	public PaintView(Context context, AttributeSet attributeSet, int defStyle)
	{
		super(context, attributeSet, defStyle);
		holder = getHolder();
		holder.addCallback(this);
		initialize(context);
	}

	/**
	 * Builds the settings, a zero-gravity brush and the stroke engine that receives those
	 * settings, loads palette 1 and starts the redraw loop.
	 */
	private void initialize(Context context)
	{
		paint.setColor(Color.BLACK);
		settings = new PaintSettings();

		settings.brush = new ParticleSystem();
		settings.brush.setGravity(new Vec2(0, 0));

		engine = new StrokeManager(settings);

		loadPalletIndex(1);

		// SurfaceView does not call onDraw by default; clearing this flag lets the bitmap copy
		// run.
		setWillNotDraw(false);

		scheduleRedraw();

		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		// Integer division by 1048576 leaves whole MB, e.g. 1,610,612,736 bytes gives 1536.
		settings.availableMemory = memoryInfo.availMem / (1024 * 1024);

	}

	/**
	 * Each RedrawTask calls this again when it runs, so one redraw request is kept queued at a
	 * time.
	 */
	final void scheduleRedraw() {
		this.handler.postDelayed(new RedrawTask(this), 0);
	}

	/**
	 * A frame is skipped while a RenderThread rebuild holds the bitmap.
	 */
	final void redrawIfIdle() {
		if (!busy) {
			this.invalidate();
		}
	}

	/**
	 * A resize drops the old contents: the new bitmap starts transparent, and the requested render
	 * refills background, image and strokes at the new size.
	 */
	protected void onSizeChanged(int width, int height, int previousWidth, int previousHeight)
	{
		super.onSizeChanged(width, height, previousWidth, previousHeight);

		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmapCanvas = new Canvas(bitmap);
		requestRender();
	}

	public void onDraw(Canvas canvas)
	{

		if (needsInit) {
			calculateTextureLimits();
			needsInit = false;
		}

		if (!busy) {

			if (!paused) {
				// Brush step, then engine update, once per frame, before drawThreads paints into
				// the offscreen bitmap.
				settings.brush.step();
				engine.update();
			}

			engine.drawThreads(bitmapCanvas, paint);

			// FADE OUT EFFECT
			if (fadeActive) {
				fadeFrame++;
				// Alpha rises linearly with the frame: with 20 frames, frame 1 gives 12, frame 10
				// gives 127 and frame 20 gives 255.
				int alpha = (int) (((float) fadeFrame / (float) fadeFrames) * 255);
				if (imageUri == null)
				{
					paint.setColor(backgroundColour);
					paint.setAlpha(alpha);
					// getColor carries the alpha just set, so each frame lays a denser wash of
					// background over the strokes.
					bitmapCanvas.drawColor(paint.getColor());
					// The fade ends after the 21st frame, the first where fadeFrame exceeds
					// fadeFrames.
					if (fadeFrame > fadeFrames)
					{
						fadeFrame = 0;
						fadeActive = false;
					}
				}
				else
				{

					// With an image the fade takes one frame: background and image are redrawn at
					// once and the fade stops.
					paint.setColor(backgroundColour);

					bitmapCanvas.drawColor(paint.getColor());

					try {
						Bitmap b;

						// The image is read again from the content resolver each time; if that
						// fails only the background fill remains.
						b = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(),
								imageUri);
						bitmapCanvas.drawBitmap(b, imageMatrix, paint);

					} catch (FileNotFoundException e) {
						Log.d("ERROR", "FileNotFoundException");
						e.printStackTrace();
					} catch (IOException e) {
						Log.d("ERROR", "IOException");
						e.printStackTrace();

					}
					fadeFrame = 0;
					fadeActive = false;
				}
			}

			// draw canvas to screen.
			canvas.drawColor(Color.WHITE);
			// Reset to opaque so alpha left by the fade does not make the bitmap copy translucent.
			paint.setColor(Color.argb(255, 255, 255, 255));
			canvas.drawBitmap(bitmap, 0, 0, paint);

			// A pending render starts before any callback goes out; the else keeps completions
			// waiting until the rebuild ends and RenderThread sets callbackPending again.
			if (renderRequested) {
				renderAsync();
				renderRequested = false;
			} else if (callbackPending) {
				// Cleared first; each flag below is cleared only when a callback exists, so with
				// none set they stay true until one is set and another dispatch frame comes.
				callbackPending = false;

				if (undoPending) {
					if (callback != null) {
						callback.onUndoComplete();
						undoPending = false;
						Log.d("callback", "onUndoComplete() called");
					}
				}

				if (loadPending) {
					if (callback != null) {
						callback.onLoadComplete(true);
						loadPending = false;
						Log.d("callback", "onLoadComplete() called");
					}
				}

				if (backgroundPending) {
					if (callback != null) {
						callback.onBackgroundComplete(true);
						backgroundPending = false;
						Log.d("callback", "onSetBackgroundColourComplete() called");
					}
				}

				if (savePending) {
					if (callback != null) {
						callback.onSaveComplete(lastSavedFile);
						savePending = false;
						Log.d("callback", "onSaveComplete() called");
					}
				}

				// Runs the save queued one frame earlier; that call sees saveQueued still true, so
				// it writes or starts a hi-res rebuild, and only then is the flag cleared.
				if (saveQueued) {
					this.saveAtResolution(pendingSaveFlag, pendingSaveMode);
					saveQueued = false;
				}

			}
		}

	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

	public void surfaceCreated(SurfaceHolder holder)
	{

	}

	/**
	 * Sizes the hi-res save: scale the view so its long side equals the GL max texture size, then
	 * shrink both sides by the square root of the memory shortfall. E.g. max 4096 on a 1080x1920
	 * view gives 2304x4096, needing 36 MB; with 16 MB free after the buffer, deltaSize is 2.25,
	 * both sides divide by 1.5 to give 1536x2730, and since 1536 exceeds 1080 x 1.25 = 1350,
	 * hi-res stays allowed.
	 */
	void calculateTextureLimits()
	{

		// Find Max texture size.
		int[] temp = new int[1];
		GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, temp, 0);
		settings.maxTextureSize = temp[0];

		// A zero result means the query filled nothing in, so 1024 is used instead.
		if (settings.maxTextureSize == 0) {
			settings.maxTextureSize = 1024;
			Log.d("gl", "could not determine max texture size.");
		}

		Log.d("memory", "MAX_TEXTURE_SIZE: " + settings.maxTextureSize);

		// Calculate max texture size which will save without crashing.

		Log.d("memory", "Calculating devices free memory and maximun save size.");

		// calculate texture size based on screen size (less likely to crash)
		float ratio = ((float) (settings.maxTextureSize) / (float) (Math.max(getWidth(),
				getHeight())));
		settings.textureWidth = (int) (ratio * getWidth());
		settings.textureHeight = (int) (ratio * getHeight());

		int maxMemoryRequired = estimateMemory(settings.textureWidth, settings.textureHeight, 4);

		Log.d("memory", "Max VM Memory: " + Runtime.getRuntime().maxMemory() / 1048576.f + "MB");
		Log.d("memory", "Free VM Memory: " + Runtime.getRuntime().freeMemory() / 1048576.f + "MB");
		Log.d("memory", "Total VM Memory: " + Runtime.getRuntime().totalMemory() / 1048576.f
				+ "MB");
		Log.d("memory", "Native screen width: " + this.getWidth());
		Log.d("memory", "Native screen height: " + this.getHeight());
		Log.d("memory", "MAX_TEXTURE_WIDTH: " + settings.textureWidth);
		Log.d("memory", "MAX_TEXTURE_HEIGHT: " + settings.textureHeight);
		Log.d("memory", "Memory needed for max texture size: " + maxMemoryRequired + "MB");

		float memorySafeBuffer = 10;
		Log.d("memory", "Memory safe buffer size " + memorySafeBuffer + "MB");

		// memory the VM heap can still grow by, minus the safety buffer
		float availableMemory = (Runtime.getRuntime().maxMemory() - Runtime.getRuntime()
				.totalMemory()) / 1048576.f;
		// Headroom is maxMemory minus totalMemory, less the 10 MB margin; with a positive
		// requirement, headroom at or below zero makes deltaSize infinite or NaN, both sides cast
		// to 0, and the width check turns hi-res off.
		availableMemory = availableMemory - memorySafeBuffer;

		Log.d("memory", "Estimated memory avliable for saving: " + availableMemory + "MB");

		settings.hiResAllowed = true;

		if (maxMemoryRequired > availableMemory) {

			float deltaSize = maxMemoryRequired / availableMemory;

			Log.d("memory", "deltaSize : " + deltaSize);

			// Dividing each side by the square root scales the pixel count, and with it the
			// memory, by 1/deltaSize.
			settings.textureWidth = (int) (settings.textureWidth / (float) Math.sqrt(deltaSize));
			settings.textureHeight = (int) (settings.textureHeight / (float) Math.sqrt(deltaSize));

			Log.d("memory",
					"Your device does not appear to have enough memory to save it's maximun capable resolution image. We've reduced the size of hi-res saving to prevent your device from crashing. If you would like to save a higher resolution images try shutting down any applications running in the background");
			Log.d("memory", "Recalculated MAX_TEXTURE_WIDTH: " + settings.textureWidth);
			Log.d("memory", "Recalculated MAX_TEXTURE_HEIGHT: " + settings.textureHeight);
			Log.d(
					"memory",
					"Recalculated Memory needed for max texture size: "
							+ estimateMemory(settings.textureWidth, settings.textureHeight, 4)
							+ "MB");

			// hi res saving will be disabled if it will make saved images less
			// than 1.25 x size of screen.

			if (this.getWidth() * 1.25f >= settings.textureWidth)
			{
				Log.d("memory", "This device does not have enough memory for hi resolution saving");
				settings.hiResAllowed = false;

			}

		} else {
			Log.d("memory",
					"Your device should have enough memory to save at it's maximun resolution");
		}

	}

	/**
	 * Whole MB, truncated: 1080x1920x4 is 8,294,400 bytes, giving 7. The product is an int, so
	 * inputs must stay under 2^31 bytes.
	 */
	int estimateMemory(int widthPix, int heightPix, int bytesPerPixel)
	{
		return (int) ((widthPix * heightPix * bytesPerPixel) / 1048576.f);
	}

	public void surfaceDestroyed(SurfaceHolder holder)
	{
	}

	/**
	 * Removes the offset and divides by scale to reach canvas space; with offset 100 and scale 2,
	 * x = 300 becomes 100. In continuous mode the first touch after endStroke reports that
	 * continuous drawing started.
	 */
	private void onTouchDown(float x, float y, int id)
	{
		if (continuousOn) {
			if ((PaintSettings.continuousUsed == false)) {
				if (callback != null) {
					callback.onContinuousChanged(true);
				}
			}

			PaintSettings.continuousUsed = true;
		}
		engine.touchDown((x - settings.offsetX) / settings.scale,
				(y - settings.offsetY) / settings.scale, id);
	}

	private void onTouchMove(float x, float y, int id)
	{
		engine.touchMove((x - settings.offsetX) / settings.scale,
				(y - settings.offsetY) / settings.scale, id);
	}

	private void onTouchUp(float x, float y, int id)
	{
		engine.touchUp((x - settings.offsetX) / settings.scale,
				(y - settings.offsetY) / settings.scale, id, continuousOn);
		// Sent only when the history size is exactly 1 after this touch.
		if ((callback != null) && (engine.getHistorySize() == 1)) {
			callback.onCanUndoChanged(true);
		}
	}

	/**
	 * For MOVE every pointer is passed on; for other actions only the pointer at the action index,
	 * so a down or up reaches the engine once. Coordinates are cut to ints, and while busy each
	 * event is refused by returning false.
	 */
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean ret = false;

		if (!busy) {
			ret = true;
			int count = event.getPointerCount();

			for (int i = 0; i < count; i++) {
				final int x = (int) event.getX(i);
				final int y = (int) event.getY(i);
				final int id = event.getPointerId(i);
				final int action = event.getAction() & MotionEvent.ACTION_MASK;

				final int actionIndex = event.getActionIndex();

				if ((event.getPointerId(actionIndex) == id) || (action == MotionEvent.ACTION_MOVE))
				{

					switch (action) {

					case MotionEvent.ACTION_DOWN:
						onTouchDown(x, y, id);

						break;

					case MotionEvent.ACTION_MOVE:
						onTouchMove(x, y, id);

						break;

					case MotionEvent.ACTION_UP:
						onTouchUp(x, y, id);
						break;

					case MotionEvent.ACTION_CANCEL:
						onTouchUp(x, y, id);
						break;

					case MotionEvent.ACTION_OUTSIDE:
						break;

					case MotionEvent.ACTION_POINTER_UP:
						onTouchUp(x, y, id);
						break;

					case MotionEvent.ACTION_POINTER_DOWN:
						onTouchDown(x, y, id);

						break;

					default:
						break;
					}
				}
			}
		}

		return ret;
	}

	/**
	 * Friction is reapplied after the flag changes because setFriction picks its curve from
	 * continuousOn; switching off also calls engine.clearAll().
	 */
	public void setContinuousOn(boolean enabled)
	{
		continuousOn = enabled;
		
		settings.continuous = continuousOn; 
		
		this.setFriction(PaintSettings.friction);
		
		if (!continuousOn) {
			engine.clearAll();

		}

	}

	public boolean getContinuousOn()
	{
		return continuousOn;
	}

	public boolean getContinuousUsed()
	{
		return PaintSettings.continuousUsed;
	}

	/**
	 * Stores a single colour in the same RGBA group layout that setBrushColours and loadPallet
	 * use.
	 */
	public void setBrushColour(int colour)
	{
		settings.brushColours = new int[4];
		settings.brushColourCount  = 1;
		settings.brushColours[0] = Color.red(colour);
		settings.brushColours[1] = Color.green(colour);
		settings.brushColours[2] = Color.blue(colour);
		settings.brushColours[3] = Color.alpha(colour);
	}

	/**
	 * Colour i fills slots 4i to 4i+3 in red, green, blue, alpha order, so the third colour uses
	 * slots 8 to 11; an empty array gives a count of 0.
	 */
	public void setBrushColours(int[] colours)
	{
		settings.brushColourCount = colours.length;
		settings.brushColours = new int[4 * (settings.brushColourCount)];

		for (int i = 0; i < colours.length; i++) {
			settings.brushColours[i * 4 + 0] = Color.red(colours[i]);
			settings.brushColours[i * 4 + 1] = Color.green(colours[i]);
			settings.brushColours[i * 4 + 2] = Color.blue(colours[i]);
			settings.brushColours[i * 4 + 3] = Color.alpha(colours[i]);

			Log.d("alpha", "" + Color.alpha(colours[i]));
		}
	}

	public void loadPalletIndex(int index)
	{
		this.loadPallet("pallets/pallet-" + index + ".png");
	}

	/**
	 * Takes one colour per row from column 0 of the asset image and stores alpha 255 whatever the
	 * pixel holds. If opening or closing the asset fails, the error is logged and the previous
	 * colours stay.
	 */
	public void loadPallet(String palletAsset)
	{
		Bitmap b;
		try {
			InputStream in = getContext().getAssets().open(palletAsset);
			b = BitmapFactory.decodeStream(in);
			in.close();
			settings.brushColours = new int[4 * (b.getHeight())];
			for (int i = 0; i < b.getHeight(); i++) {
				int p = b.getPixel(0, i);

				int red = Color.red(p);
				int blue = Color.blue(p);
				int green = Color.green(p);

				settings.brushColours[i * 4 + 0] = red;
				settings.brushColours[i * 4 + 1] = green;
				settings.brushColours[i * 4 + 2] = blue;
				settings.brushColours[i * 4 + 3] = 255;

			}
			settings.brushColourCount = b.getHeight();

		} catch (IOException e) {
			Log.e("error", "could no load pallet");
			e.printStackTrace();
		}

	}

	/**
	 * onLoadStarted goes out now and onLoadComplete(true) on the first dispatch frame after the
	 * rebuild that draws this image.
	 */
	public void setImage(Uri uri, Matrix matrix)
	{
		imageMatrix = matrix;
		imageUri = uri;

		if (callback != null) {
			callback.onLoadStarted();
			Log.d("callback", "onLoadStarted() called");
		}

		requestRender();
		loadPending = true;
	}

	public void clearImage()
	{
		imageUri = null;
		requestRender();
	}

	/**
	 * Also sets the View background and drops any image. The render requested by clearImage runs
	 * on a later frame, so the colour assigned after it is in place when the rebuild fills the
	 * background; onBackgroundComplete follows that rebuild.
	 */
	public void setBackgroundColor(int color)
	{
		super.setBackgroundColor(color);
		clearImage();
		backgroundColour = color;
		backgroundChanged = true;

		Log.d(
				"engine",
				"set backgorund" + backgroundColour + " r:" + Color.red(backgroundColour) + " g:"
						+ Color.green(backgroundColour) + " b:" + Color.blue(backgroundColour)
						+ " a:" + Color.alpha(backgroundColour));
		if (callback != null) {
			callback.onBackgroundStarted();
			Log.d("callback", "onSetBackgroundColourStarted() called");
		}

		requestRender();
		backgroundPending = true;
	}

	void requestRender()
	{
		renderRequested = true;
	}

	/**
	 * busy is set before the thread starts so onDraw and onTouchEvent stand aside during the
	 * rebuild.
	 */
	void renderAsync()
	{
		busy = true;
		Thread thread = new RenderThread(this);
		thread.start();
	}

	void rebuildPreview()
	{
		rebuildBitmap(PaintSettings.modeNormal);
	}

	/**
	 * Replaces the offscreen bitmap and replays everything into it, at view size for the preview
	 * or texture size for hi-res saving. The old bitmap is recycled before the new one is
	 * allocated. In hi-res mode the canvas is scaled by deltaSize after the background fill, so
	 * the image matrix and strokes, given in view coordinates, fill the larger bitmap; 4096 over
	 * 1920 scales by about 2.13.
	 */
	void rebuildBitmap(int mode)
	{
		float deltaSize = (float) (Math.max(settings.textureWidth, settings.textureHeight))
				/ (float) (Math.max(getWidth(), getHeight()));

		System.gc();
		bitmap.recycle();
		System.gc();
		Log.d("memory", "about to allocate bitmap");
		if (mode == PaintSettings.modeNormal) {

			bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		} else {
			bitmap = Bitmap.createBitmap(settings.textureWidth, settings.textureHeight,
					Bitmap.Config.ARGB_8888);
		}
		Log.d("memory", "finished Allocating Bitmap");

		bitmapCanvas = new Canvas(bitmap);

		// With no image the background is a rect over the clip bounds; with one, drawColor below
		// lays it under the image.
		if (imageUri == null) {
			paint.setColor(backgroundColour);
			bitmapCanvas.drawRect(bitmapCanvas.getClipBounds(), paint);
		}

		if (mode == PaintSettings.modeHighRes) {
			bitmapCanvas.scale(deltaSize, deltaSize);
		}

		if (imageUri != null) {

			paint.setColor(backgroundColour);

			bitmapCanvas.drawColor(paint.getColor());

			try {
				Bitmap b;

				b = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), imageUri);
				bitmapCanvas.drawBitmap(b, imageMatrix, paint);

			} catch (FileNotFoundException e) {
				Log.d("ERROR", "FileNotFoundException");
				e.printStackTrace();
			} catch (IOException e) {
				Log.d("ERROR", "IOException");
				e.printStackTrace();

			}

		}
		// draw all stroke paths
		engine.draw(bitmapCanvas, paint);

	}

	/**
	 * Calls engine.suspendHistory(), starts the fade to background and clears the engine in
	 * continuous mode. The host hears that continuous mode ended only if it was used and is now
	 * off, and that undo is unavailable when history is empty; continuousUsed is then reset for
	 * the next touch.
	 */
	public void endStroke()
	{
		engine.suspendHistory();
		fadeActive = true;

		if (continuousOn) {
			engine.clearAll();
		}

		if (!continuousOn && (PaintSettings.continuousUsed)) {
			if (callback != null) {
				callback.onContinuousChanged(false);
			}
		}

		if ((callback != null) && (engine.getHistorySize() == 0)) {
			callback.onCanUndoChanged(false);
		}

		PaintSettings.continuousUsed = false;

	}

	/**
	 * onUndoStarted goes out now and onUndoComplete once RenderThread has rebuilt the bitmap from
	 * the shortened history.
	 */
	public void undo()
	{
		if (callback != null) {
			callback.onUndoStarted();
			Log.d("callback", "onUndoStarted() called");
		}
		engine.undo();
		requestRender();
		undoPending = true;

		if ((callback != null) && (engine.getHistorySize() == 0)) {
			callback.onCanUndoChanged(false);
		}
	}

	/**
	 * Maps 0..1 to 0..255 with a floor of 0.01, so 0 gives 2.55 and 0.5 gives 127.5.
	 */
	public void setOpacity(float value)
	{
		if (value <= 0.01f) {
			value = 0.01f;
		}
		settings.opacity = value * 255;

	}

	/**
	 * A fraction of maxLength: 0.5 gives 1500 with the default 3000.
	 */
	public void setLength(float value)
	{
		settings.length = (settings.maxLength * value);
	}

	/**
	 * Maps 0..1 friction to drag on a quarter circle, drag = 1 - sqrt(1 - (1-v)^2), so 0 gives 1,
	 * 0.5 about 0.134 and 1 gives 0. Continuous mode first scales (1-v) by 0.66, so 0 gives about
	 * 0.249 and drag stays lower. The raw value is kept statically so setContinuousOn can reapply
	 * it.
	 */
	public void setFriction(float value)
	{
		PaintSettings.friction = value;
		
		//apply friction to draw engine
		float frictionEffect;
		
		if(!continuousOn){
			frictionEffect = 1 - (float) (Math.sqrt(1 - Math.pow((1 - value), 2)));
			Log.d("Friction",""+(1.0-frictionEffect)*100.0);
		}else{
			frictionEffect = 1 - (float) (Math.sqrt(1 - Math.pow((float) (0.66d*(1 - value)), 2)));
			Log.d("Friction C",""+(1.0-frictionEffect)*100.0);
		}
		
		settings.drag = frictionEffect;
		
	
		
	}

	/**
	 * Returns the current bitmap; for a hi-res save RenderThread has already rebuilt it at texture
	 * size before the write path runs.
	 */
	public Bitmap getSaveBitmap(boolean vectorSave, int mode)
	{

		Bitmap saveBitmap = null;

		if (mode == PaintSettings.modeNormal) {

			saveBitmap = bitmap;

		} else {

			saveBitmap = bitmap;
		}

		return saveBitmap;

	}

	/**
	 * Hi-res when calculateTextureLimits allowed it, normal otherwise; either way this first call
	 * only queues and returns true.
	 */
	public boolean saveImage(boolean vectorSave)
	{
		boolean saved;
		if (settings.hiResAllowed)
		{
			saved = saveAtResolution(vectorSave, PaintSettings.modeHighRes);
		} else
		{
			Log.d("memory", "Not enough memory to save hi resolution, saving normal resolution instead");
			saved = saveAtNormalResolution(vectorSave);
		}

		return saved;

	}

	public boolean saveAtNormalResolution(boolean vectorSave)
	{
		return saveAtResolution(vectorSave, PaintSettings.modeNormal);
	}

	/**
	 * Works in passes. With saveQueued false it sends onSaveStarted (not on the hi-res second
	 * round), records the arguments and returns true, and onDraw calls again with saveQueued true.
	 * A normal save, or a hi-res one whose bitmap is ready, then writes the file. A hi-res save
	 * without that bitmap sets hiResPending and requests a render; RenderThread rebuilds at
	 * texture size and calls saveImage, which queues again and this time writes.
	 */
	public boolean saveAtResolution(boolean vectorSave, int mode)
	{
		if (!saveQueued) {

			if (callback != null)
				if (!hiResPending)
				{
					callback.onSaveStarted();
					Log.d("callback", "onSaveStarted() called");
				}

			pendingSaveFlag = vectorSave;
			pendingSaveMode = mode;
			saveQueued = true;
			callbackPending = true;

			return true;
		} else if ((mode != PaintSettings.modeHighRes) || hiResPending) {

			Bitmap saveBitmap = getSaveBitmap(vectorSave, mode);

			Log.d("Engine", " Saving");
			String path = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
					+ File.separator + "Flowpaper" + File.separator;

			// construct the filename
			int flowpaperSaveIndex = 1;
			// Takes the lowest unused index from 1, so with indexes 1 and 2 taken it writes index
			// 3.
			File image = new File(path + "flowpaper_" + flowpaperSaveIndex + ".png");
			while (image.exists()) {
				flowpaperSaveIndex++;
				image = new File(path + "flowpaper_" + flowpaperSaveIndex + ".png");
			}

			File folder = new File(path);

			Log.d("Save", "folder:" + folder.getAbsolutePath());
			Log.d("Save", "file:" + image.getAbsolutePath());

			boolean success = false;
			FileOutputStream outStream = null;
			try {
				folder.mkdirs();
				outStream = new FileOutputStream(image);
				if (outStream != null) {
					saveBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
					outStream.close();

					lastSavedFile = image;

				}

				// Hands the new file to the media scanner so the media store picks it up.
				MediaScannerConnection.scanFile(getContext(), new String[] { image.toString() },
						null, new ScanCompleteListener(this));

				// Callback for finishing save
				if (callback != null) {
					savePending = true;
					callbackPending = true;
				}

				// After a hi-res write, the render request rebuilds the view-sized preview in
				// place of the texture-sized bitmap.
				if (hiResPending) {
					requestRender();
					hiResPending = false;
				}

				success = true;

			} catch (Exception e) {
				// A failure still reports completion, with a null file, and still restores the
				// preview if a hi-res write was under way.
				e.printStackTrace();
				lastSavedFile = null;

				if (hiResPending) {
					requestRender();
					hiResPending = false;
				}

				// Callback for finishing save
				if (callback != null) {
					savePending = true;
					callbackPending = true;
				}

				success = false;
			}

			return success;

		} else {
			// No texture-sized bitmap yet: the rebuild runs first and RenderThread takes the save
			// up again.
			hiResPending = true;
			requestRender();
		}

		return true;

	}

	public void setCallback(PaintCallback callback)
	{
		this.callback = callback;
	}

	/**
	 * Disabling drawing saves the picture at normal resolution at once (callers
	 * look for the new file right away); the callback then gets
	 * onSaveComplete(file) on the next frame. Drawing goes on afterwards.
	 */
	public void setDrawingEnabled(boolean enabled)
	{
		if (!enabled) {
			boolean queued = saveQueued;
			saveQueued = true; // makes saveAtResolution write the file now instead of queueing it
			saveAtNormalResolution(false);
			saveQueued = queued;
		}
	}

}

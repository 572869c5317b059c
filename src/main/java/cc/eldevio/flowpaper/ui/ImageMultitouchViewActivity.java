/*
 * Lets the user pick a gallery image, then position it by dragging and pinching before returning
 * it. onCreate opens the gallery at once. onActivityResult loads the chosen file, downsampling it
 * and caching it as a PNG when either side exceeds the GPU texture limit. onTouch edits
 * imageMatrix directly and records a translation and scale relative to the current device
 * alignment. onOrientationChanged uses these to rebuild the matrix whenever the orientation sensor
 * reports a new alignment. Pressing any of the four set buttons returns the image URI as the
 * result and stores the matrix in the application object.
 */
package cc.eldevio.flowpaper.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.hardware.SensorManager;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cc.eldevio.flowpaper.FlowpaperApplication;
import cc.eldevio.flowpaper.R;
import cc.eldevio.flowpaper.ui.widget.CustomButton;
import cc.eldevio.flowpaper.util.Alignment;
import cc.eldevio.flowpaper.util.BrushPreferences;
import cc.eldevio.flowpaper.util.OrientationListener;
import cc.eldevio.flowpaper.util.OrientationSensor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Activity that select, scales and transport image from gallery
 */
public class ImageMultitouchViewActivity extends Activity implements View.OnClickListener, View.OnTouchListener, OrientationListener {

    public static String callActivityKey = "callactivity";


    private ImageView imageView;
    private Bitmap bitmap;
    /**
     * Starts as the gallery URI and is replaced by the cached PNG's file URI when the image had to
     * be downsampled; onClick returns whichever is current.
     */
    private Uri imageUri;
    private int oldOrientation;
    /**
     * Started in onResume and stopped in onPause; its alignment decides both the matrix rotation
     * and which crop panel is visible.
     */
    private OrientationSensor orientationSensor;
    private double screenSize;
    /**
     * onOrientationChanged leaves only the panel for the current alignment visible.
     */
    private RelativeLayout bottomPanel;
    private RelativeLayout leftPanel;
    private RelativeLayout topPanel;
    private RelativeLayout rightPanel;
    /**
     * Set from the display in onActivityResult; onOrientationChanged uses it as a fallback size
     * before the image view has been laid out.
     */
    private int displayWidth;
    private int displayHeight;

    /**
     * Finger distance when a pinch began; zoom factors are measured against it.
     */
    private float pinchStartSpacing = 1f;
    /**
     * 0 means no gesture is in progress; otherwise the value is MODE_DRAG or MODE_ZOOM.
     */
    private int touchMode = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM = 2;
    Matrix imageMatrix = new Matrix();
    /**
     * Snapshot of imageMatrix taken when a gesture starts. Each move rebuilds from it, so a move
     * applies the total offset since the start rather than adding up per-event deltas.
     */
    Matrix savedMatrix = new Matrix();
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    float scaleStep = 0f;
    /**
     * Drag offset expressed relative to the current alignment rather than the screen axes, so
     * onOrientationChanged can reapply it after rotating.
     */
    float translateX = 0;
    float translateY = 0;
    /**
     * Accumulated zoom across pinches; pinchStartScale holds its value from when the current pinch
     * began.
     */
    float imageScale = 1;
    float pinchStartScale = 1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        oldOrientation = getResources().getConfiguration().orientation;
        screenSize = BrushPreferences.getScreenDiagonal(this);
        orientationSensor = new OrientationSensor((SensorManager) getSystemService(SENSOR_SERVICE), screenSize, getWindowManager().getDefaultDisplay().getRotation());
        orientationSensor.setOrientationListener(this);

        Log.v("import", "oldOrientation " + oldOrientation);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.multitouch_image_view);

        Log.v("import", "onCreate");

        // init views
        imageView = (ImageView) findViewById(R.id.multitouch_imageview);
        bottomPanel = (RelativeLayout) findViewById(R.id.rl_image_crop_panel_bottom);
        leftPanel = (RelativeLayout) findViewById(R.id.rl_image_crop_panel_left);
        topPanel = (RelativeLayout) findViewById(R.id.rl_image_crop_panel_top);
        rightPanel = (RelativeLayout) findViewById(R.id.rl_image_crop_panel_right);

        CustomButton btnSetTop = (CustomButton) findViewById(R.id.btn_set_top);
        CustomButton btnSetLeft = (CustomButton) findViewById(R.id.btn_set_left);
        CustomButton btnSetRight = (CustomButton) findViewById(R.id.btn_set_right);
        CustomButton btnSetBottom = (CustomButton) findViewById(R.id.btn_set_bottom);
        btnSetTop.setOnClickListener(this);
        btnSetLeft.setOnClickListener(this);
        btnSetRight.setOnClickListener(this);
        btnSetBottom.setOnClickListener(this);
        // The gallery opens straight away; the rest of the screen is only filled in when
        // onActivityResult delivers the pick.
        pickImage();
        // The activity stays in portrait; device tilt is followed through the orientation sensor
        // and onOrientationChanged, which rotate the image matrix and the panels instead.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("import", "rotate");
    }

    /**
     * Open system gallery app
     */
    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 1);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Sensor listening is tied to the foreground lifecycle: it starts here and stops in
        // onPause.
        orientationSensor.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        orientationSensor.stop();
    }

    /**
     * Loads the picked image; if it exceeds the maximum texture size it is downsampled
     * and cached as a temporary PNG. Closes the activity when nothing was picked or it cannot be read.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches pickImage; a cancelled or foreign result closes the activity
        // through the else branch.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            imageUri = data.getData();
            String[] columns = {MediaStore.Images.Media.DATA};
            // Resolves the content URI to a file path through the DATA column so BitmapFactory can
            // decode the file from disk; path stays null when the cursor is null or empty.
            Cursor cursor = getContentResolver().query(imageUri, columns, null, null, null);
            String path = null;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(columns[0]);
                    path = cursor.getString(columnIndex);
                }
                cursor.close();
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions, without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int imageWidth = options.outWidth;
            int imageHeight = options.outHeight;

            Log.v("import", "width height " + imageWidth + " " + imageHeight);

            Display display = getWindowManager().getDefaultDisplay();
            displayWidth = display.getWidth();
            displayHeight = display.getHeight();

            Log.v("import", "display width height " + displayWidth + " " + displayHeight);

            float scaleW = imageWidth / displayWidth;
            float scaleH = imageHeight / displayHeight;
            float scale = Math.max(scaleW, scaleH);
            Log.v("import", "scale " + scale);


            int maxTextureSize = getTextureSize();
            boolean needsScale = false;
            // For example, a 5000x3000 image with a 2048 texture limit gets inSampleSize 4 and
            // decodes to 1250x750.
            if (imageWidth > maxTextureSize || imageHeight > maxTextureSize) {
                options.inSampleSize = calculateInSampleSize(options, maxTextureSize, maxTextureSize);
                Log.v("import", "inSampleSize " + options.inSampleSize);
                needsScale = true;
            } else {
                options.inSampleSize = 1;
            }
            options.inJustDecodeBounds = false;
            try {
                // The second pass decodes the pixels at the chosen sample size; a null result, as
                // for an unreadable file, closes the activity.
                bitmap = BitmapFactory.decodeFile(path, options);
                if (bitmap == null) {
                    finish();
                    return;
                }
                Log.v("import", "image width height " + bitmap.getWidth() + " " + bitmap.getHeight());
            } catch (OutOfMemoryError outError) {
                outError.printStackTrace();
                Toast.makeText(ImageMultitouchViewActivity.this, getResources().getString(R.string.error_load_to_large), Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            // The downsampled bitmap is written to temp.png in the external cache, or in the
            // internal cache when the external one is unavailable. Any earlier file is
            // overwritten, so the returned URI points at the reduced copy rather than the
            // original.
            if (needsScale) {
                File cache = this.getExternalCacheDir();
                if (cache == null) {
                    cache = this.getCacheDir();
                }
                if (cache == null) {
                    Toast.makeText(this, getResources().getString(R.string.error_load_no_cache), Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                try {
                    OutputStream outStream = new FileOutputStream(cache.getAbsolutePath() + "/temp.png");
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                    outStream.close();
                    imageUri = Uri.parse("file://" + cache.getAbsolutePath() + "/temp.png");
                } catch (FileNotFoundException outError) {
                    Toast.makeText(ImageMultitouchViewActivity.this, getResources().getString(R.string.error_load_no_cache), Toast.LENGTH_SHORT).show();
                    finish();
                } catch (IOException outError) {
                    Toast.makeText(ImageMultitouchViewActivity.this, getResources().getString(R.string.error_load_no_cache), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            imageView.setImageBitmap(bitmap);
            imageView.setOnTouchListener(this);

            // Installs imageMatrix on the view; the onOrientationChanged call below then rebuilds
            // it for the current alignment.
            imageView.setImageMatrix(imageMatrix);
        } else {
            finish();
        }
        // Runs on both branches, applying the current alignment's rotation, scale and translation
        // and showing its panel.
        onOrientationChanged(orientationSensor.getAlignment(), orientationSensor.getAlignment());
    }

    /**
     * Picks a power-of-two divisor so both sides fit within the requested size, returning 1 when
     * the image already fits. Example: fitting 5000x3000 into 2048x2048 gives ratios 3 and 2; the
     * larger, 3, is raised to 4.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and width
            final int heightRatio = (int) Math.ceil((float) height / (float) reqHeight);
            final int widthRatio = (int) Math.ceil((float) width / (float) reqWidth);

            // Choose the largest ratio as inSampleSize value, so that both
            // dimensions fit within the requested height and width.
            inSampleSize = heightRatio <= widthRatio ? widthRatio : heightRatio;
            // Bump values that are not a power of two up to the next one
            if ((inSampleSize & -inSampleSize) != inSampleSize) inSampleSize = Integer.highestOneBit(inSampleSize) * 2;
        }

        return inSampleSize;
    }

    /**
     * Listen moving and touch twist
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        ImageView imageView = (ImageView) view;
        // ACTION_MASK strips the pointer index bits, so the down and up events of a second finger
        // match their cases.
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            // While single touch
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(imageMatrix);
                startPoint.set(motionEvent.getX(), motionEvent.getY());
                touchMode = MODE_DRAG;
                break;
            // While multiple touch
            case MotionEvent.ACTION_POINTER_DOWN:
                pinchStartSpacing = spacing(motionEvent);
                // A second finger 10 pixels or less from the first is ignored and the gesture
                // stays in drag mode, so the pinch ratio never divides by such a small distance.
                if (pinchStartSpacing > 10f) {
                    savedMatrix.set(imageMatrix);
                    pinchStartScale = imageScale;
                    setMidPoint(midPoint, motionEvent);
                    touchMode = MODE_ZOOM;
                }
                break;
            // While oone touch moving
            case MotionEvent.ACTION_MOVE:
                if (touchMode == MODE_DRAG) {
                    imageMatrix.set(savedMatrix);
                    imageMatrix.postTranslate(motionEvent.getX() - startPoint.x, motionEvent.getY() - startPoint.y);

                    float f[] = new float[9];
                    imageMatrix.getValues(f);
                    translateX = f[Matrix.MTRANS_X];
                    translateY = f[Matrix.MTRANS_Y];
                    // Converts the view-space translation into offsets relative to the current
                    // alignment. Example: with alignment TOP, a 1080-wide view and MTRANS_X of
                    // 100, translateX becomes 980.
                    if (orientationSensor.getAlignment() == Alignment.BOTTOM) {
                        translateX = f[Matrix.MTRANS_X];
                        translateY = f[Matrix.MTRANS_Y];
                    }
                    if (orientationSensor.getAlignment() == Alignment.TOP) {
                        translateX = imageView.getWidth() - f[Matrix.MTRANS_X];
                        translateY = imageView.getHeight() - f[Matrix.MTRANS_Y];
                    }
                    if (orientationSensor.getAlignment() == Alignment.LEFT) {
                        translateX = f[Matrix.MTRANS_Y];
                        translateY = imageView.getWidth() - f[Matrix.MTRANS_X];
                    }
                    if (orientationSensor.getAlignment() == Alignment.RIGHT) {
                        translateX = imageView.getHeight() - f[Matrix.MTRANS_Y];
                        translateY = f[Matrix.MTRANS_X];
                    }
                }
                // While multiple touch moving
                else if (touchMode == MODE_ZOOM) {
                    float newSpacing = spacing(motionEvent);
                    if (newSpacing > 10f) {
                        imageMatrix.set(savedMatrix);
                        // Example: a pinch that starts 200 px apart with imageScale 1.5 and widens
                        // to 300 px gives a scale of 1.5 and an imageScale of 2.25.
                        float scale = newSpacing / pinchStartSpacing;
                        imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        imageScale = pinchStartScale * scale;
                    }
                }
                break;
            // On touch up
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the gesture; moving the remaining finger does nothing
                // until a new ACTION_DOWN.
                touchMode = 0;
                break;
        }

        float f[] = new float[9];
        imageMatrix.getValues(f);
        Log.d("translate", "f[Matrix.MTRANS_X]:" + f[Matrix.MTRANS_X] + "f[Matrix.MTRANS_Y:" + f[Matrix.MTRANS_Y]);
        Log.d("translate", "f[Matrix.MSCALE_Y]:" + f[Matrix.MSCALE_Y]);
        Log.d("translate", "translateX:" + translateX + "translateY:" + translateY);
        Log.d("translate", "imageScale:" + imageScale);
        // Returning true keeps the view receiving the rest of the gesture's events.
        imageView.setImageMatrix(imageMatrix);
        return true;
    }

    /**
     * Calculate distance between two touches
     */
    private float spacing(MotionEvent motionEvent) {
        // Reads pointers 0 and 1, so the event must carry at least two touches.
        float x = motionEvent.getX(0) - motionEvent.getX(1);
        float y = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Fins mid point between two touches
     */
    private void setMidPoint(PointF pointF, MotionEvent motionEvent) {
        // Averages pointers 0 and 1; the result is the pivot for zoom scaling.
        float x = motionEvent.getX(0) + motionEvent.getX(1);
        float y = motionEvent.getY(0) + motionEvent.getY(1);
        pointF.set(x / 2, y / 2);
    }

    /**
     * When a user chose an image and press OK
     */
    @Override
    public void onClick(View view) {
        // The view is cleared before the bitmap is recycled, so it never draws a recycled bitmap.
        imageView.setImageBitmap(null);
        bitmap.recycle();
        Intent intent = new Intent();
        intent.setData(imageUri);

        FlowpaperApplication app = (FlowpaperApplication) this.getApplication();
        // The matrix travels through the application object, while the result intent carries only
        // the URI.
        app.setImportMatrix(imageMatrix);

        setResult(RESULT_OK, intent);
        finish();
    }

    private int getTextureSize() {
        int maxTextureSize[] = new int[1];
        // Queries the GL limit; when the query leaves the slot at zero, as happens with no current
        // GL context, 1024 is used.
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);

        if (maxTextureSize[0] == 0) {
            return 1024;
        }
        return maxTextureSize[0];
    }

    /**
     * Rebuilds imageMatrix from scratch: rotation about the origin, then imageScale, then a shift
     * back into view plus the alignment-relative drag offset. Example for LEFT with a 1080-wide
     * view: rotating 90 degrees maps (x, y) to (-y, x), which pushes the image left of the view.
     * The 1080 shift brings it back before translateY and translateX are applied.
     */
    @Override
    public void onOrientationChanged(Alignment oldAlignment, Alignment newAlignment) {
        float px = imageView.getWidth();
        float py = imageView.getHeight();
        // Before layout the view reports zero size, so the display size recorded in
        // onActivityResult stands in.
        if (py == 0 || px == 0) {
            px = displayWidth;
            py = displayHeight;
        }
        // Each branch also makes only the matching crop panel visible.
        if (newAlignment == Alignment.BOTTOM) {
            imageMatrix.setRotate(0, 0, 0);
            imageMatrix.postScale(imageScale, imageScale);
            imageMatrix.postTranslate(translateX, translateY);
            bottomPanel.setVisibility(View.VISIBLE);
            leftPanel.setVisibility(View.INVISIBLE);
            topPanel.setVisibility(View.INVISIBLE);
            rightPanel.setVisibility(View.INVISIBLE);
        }
        if (newAlignment == Alignment.LEFT) {
            imageMatrix.setRotate(90, 0, 0);
            imageMatrix.postScale(imageScale, imageScale);
            imageMatrix.postTranslate(px, 0);
            imageMatrix.postTranslate(-translateY, translateX);
            bottomPanel.setVisibility(View.INVISIBLE);
            leftPanel.setVisibility(View.VISIBLE);
            topPanel.setVisibility(View.INVISIBLE);
            rightPanel.setVisibility(View.INVISIBLE);
        }
        if (newAlignment == Alignment.TOP) {
            // 180 degrees maps (x, y) to (-x, -y), so the image is shifted by the full view width
            // and height.
            imageMatrix.setRotate(180, 0, 0);
            imageMatrix.postScale(imageScale, imageScale);
            imageMatrix.postTranslate(px, py);
            imageMatrix.postTranslate(-translateX, -translateY);
            bottomPanel.setVisibility(View.INVISIBLE);
            leftPanel.setVisibility(View.INVISIBLE);
            topPanel.setVisibility(View.VISIBLE);
            rightPanel.setVisibility(View.INVISIBLE);
        }
        if (newAlignment == Alignment.RIGHT) {
            // 270 degrees maps (x, y) to (y, -x), which needs a shift down by the view height.
            imageMatrix.setRotate(270, 0, 0);
            imageMatrix.postScale(imageScale, imageScale);
            imageMatrix.postTranslate(0, py);
            imageMatrix.postTranslate(translateY, -translateX);
            bottomPanel.setVisibility(View.INVISIBLE);
            leftPanel.setVisibility(View.INVISIBLE);
            topPanel.setVisibility(View.INVISIBLE);
            rightPanel.setVisibility(View.VISIBLE);
        }
        imageView.setImageMatrix(imageMatrix);
    }
}

/*
 * Keeps brush and background settings in the private SharedPreferences file named prefs. Each
 * setting has its own static save and load method; each opens the file, and each save commits
 * synchronously. Loads fall back to defaults when a key is missing, some through sentinel values.
 * A separate group of static fields holds process-wide flags and a label in memory only; every
 * caller shares them, and nothing here writes them to storage.
 */
package cc.eldevio.flowpaper.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import cc.eldevio.flowpaper.R;
import cc.eldevio.flowpaper.ui.fragment.SettingsFragment;

public class BrushPreferences {

    /**
     * Set to 0 by the static block; nothing else in this class changes it.
     */
    public static double screenSize;

    public static int lockedRotation;

    private static boolean swipeLocked;

    private static  boolean scrollLocked;

    private static String label;

    private static boolean touchEnabled;

    /**
     * Any code in the process can set and clear these public flags; nothing here reads them, and
     * only saveBgIndex raises bgColorChanged.
     */
    public static boolean pendingSave;

    public static boolean bgColorChanged;

    public static boolean dirty;

    public static boolean rotationLocked;

    static {
        screenSize = 0;
        lockedRotation = 0;
        swipeLocked = false;
        scrollLocked = false;
        label = "";
        rotationLocked = false;
        touchEnabled = false;
        pendingSave=false;
        bgColorChanged = false;
        dirty = false;
    }

    /**
     * Returns the diagonal in inches from the pixel counts and the physical dots per inch on each
     * axis. Example: 1080x1920 pixels at 480 dpi on both axes gives 2.25 and 4 inches, so about
     * 4.59.
     */
    public static double getScreenDiagonal(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        double sizeDiagonal = Math.sqrt(Math.pow(metrics.widthPixels / metrics.xdpi, 2) + Math.pow(metrics.heightPixels / metrics.ydpi, 2));
        return sizeDiagonal;
    }

    /**
     * commit writes synchronously on the calling thread and its boolean result is not checked; the
     * other save methods follow the same pattern.
     */
    public static void saveBrush(int brush, Context context) {
        SharedPreferences sp_brush = context.getSharedPreferences("prefs", Activity.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp_brush.edit();
        ed.putInt("brush", brush);
        ed.commit();
        Log.d("brush", "Saved data: brush = " + String.valueOf(brush));
    }

    /**
     * Indices 0 and 1 store only the index. Any other index also saves the colour at that position
     * of SettingsFragment.backgroundIds, which must be long enough, and raises bgColorChanged. For
     * index 3, that colour is committed first, then the index.
     */
    public static void saveBgIndex(int bgIndex, Context context) {
        SharedPreferences sp_bg = context.getSharedPreferences("prefs", Activity.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp_bg.edit();
        ed.putInt("bg index", bgIndex);
        if (bgIndex!=0 && bgIndex!=1) {
            saveBgColor(context.getResources().getColor(SettingsFragment.backgroundIds[bgIndex]), context);
            bgColorChanged = true;

        }
        ed.commit();
        Log.d("brush", "Saved data: bg = " + bgIndex);
    }

    public static void saveFloat(String key, float value, Context context) {
        SharedPreferences sp_settings = context.getSharedPreferences("prefs", Activity.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp_settings.edit();
        ed.putFloat(key, value);
        ed.commit();
        Log.d("brush", "Saved data: key value" + key + " " + value);
    }

    /**
     * -1 serves as the missing marker, so a stored value of -1 is treated the same as a missing
     * key.
     */
    public static float loadFloat(String key, Context context) {
        SharedPreferences sp_settings = context.getSharedPreferences("prefs", Activity.MODE_PRIVATE);
        float value = sp_settings.getFloat(key, -1);
        if (value==-1) {
            if (key == "FLOW") value = 0.83f;
            if (key == "LENGTH") value = 0.98f;
            if (key == "OPACITY") value = 0.4f;
        }
        Log.v("brush", "Loaded data: value = " + String.valueOf(value));
        return value;

    }

    /**
     * Defaults to brush 1 when nothing was saved.
     */
    public static int loadBrush(Context context) {
        SharedPreferences sp_brush = context.getSharedPreferences("prefs", Activity.MODE_PRIVATE);
        int brush = sp_brush.getInt("brush", 1);
        Log.v("brush", "Loaded data: brush = " + String.valueOf(brush));
        return brush;
    }

    /**
     * The two pairs of coordinate methods use distinct keys, and each loads as 0 until saved.
     */
    public static void saveCoordX(int coordX, Context context) {
        SharedPreferences sp = context.getSharedPreferences("prefs", Activity.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putInt("coordX", coordX);
        ed.commit();
        Log.d("brush", "Saved data: X_COORD  " + coordX);
    }

    public static void saveCoordBgX(int coordX, Context context) {
        SharedPreferences sp = context.getSharedPreferences("prefs", Activity.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putInt("coord X BG List", coordX);
        ed.commit();
        Log.d("brush", "Saved data: X_BG_COORD  " + coordX);
    }

    public static int loadCoordX(Context context) {
        SharedPreferences sp_coordX = context.getSharedPreferences("prefs", Activity.MODE_PRIVATE);
        int coordX = sp_coordX.getInt("coordX", 0);
        Log.d("brush", "Loaded data: X_COORD " + coordX);
        return coordX;
    }

    public static int loadCoordBgX(Context context) {
        SharedPreferences sp_coordX = context.getSharedPreferences("prefs", Activity.MODE_PRIVATE);
        int coordX = sp_coordX.getInt("coord X BG List", 0);
        Log.d("brush", "Loaded data: X_COORD " + coordX);
        return coordX;
    }

    /**
     * Takes an Activity rather than a Context, unlike the other methods here; the default index is
     * 0.
     */
    public static int loadBgIndex(Activity activity){
        SharedPreferences sp_bg = activity.getSharedPreferences("prefs", Activity.MODE_PRIVATE);
        int bg = sp_bg.getInt("bg index", 0);
        Log.v("brush", "Loaded data: bgColor = " + bg);
        return bg;
    }

    public static void saveBgColor(int bgColor, Context context) {
        SharedPreferences sp_bg = context.getSharedPreferences("prefs", Activity.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp_bg.edit();
        ed.putInt("bg color", bgColor);
        ed.commit();
        Log.d("brush", "Saved data: bg color= " + bgColor);
    }

    /**
     * Only updates the in-memory flag; the context is unused and nothing is persisted.
     */
    public static void setTouchEnabled(boolean touchEnabled, Context context) {
        BrushPreferences.touchEnabled = touchEnabled;
    }

    public static int loadBgColor(Context context) {
        SharedPreferences sp_bg = context.getSharedPreferences("prefs", Activity.MODE_PRIVATE);
        // -1000000 marks a missing colour; a stored colour with that exact value also falls back
        // to the default resource colour.
        int color = sp_bg.getInt("bg color", -1000000);
        if (color == -1000000){
                color = context.getResources().getColor(R.color.color_default_background);
        }
        Log.v("brush", "Loaded data: bgColor = " + color);
        return color;
    }

    /**
     * Joins the ints with a trailing separator; for example, {5, -16777216} becomes
     * 5::-16777216::. An empty array stores an empty string.
     */
    public static void saveBrushColors(int[] array, Context context) {
        SharedPreferences sp_color = context.getSharedPreferences("prefs", Activity.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp_color.edit();
        StringBuilder str = new StringBuilder();
        for (int anArray : array) {
            str.append(anArray);
            str.append("::");
        }
        ed.putString("brush color mass", str.toString());
        ed.commit();
        Log.d("brush", "Saved data: brush color array= " + str);
    }

    /**
     * Expects the string written by saveBrushColors with at most 10 entries. split drops the
     * trailing empty piece, and slots beyond the stored count stay 0.
     */
    public static int[] loadBrushColors(Context context) {
        SharedPreferences sp_color = context.getSharedPreferences("prefs", Activity.MODE_PRIVATE);
        int[] colorsArray = new int[10];
        int index=0;
        String colorsString = sp_color.getString("brush color mass", null);
        String[] array = colorsString.split("::");
        for (String anArray : array) {
            colorsArray[index] = Integer.valueOf(anArray);
            index++;
        }
        Log.v("brush", "Loaded data: colorsArray = " + colorsString);
        return  colorsArray;
    }

    /**
     * The single brush colour and the multiple flag load as 0 and false until first saved.
     */
    public static void saveBrushColor(int color, Context context) {
        SharedPreferences sp_color = context.getSharedPreferences("prefs", Activity.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp_color.edit();
        ed.putInt("brush color", color);
        ed.commit();
        Log.v("brush", "Saved data: brush color = " + color);
    }

    public static int loadBrushColor(Context context){
       SharedPreferences sp_color = context.getSharedPreferences("prefs", Activity.MODE_PRIVATE);
       int color = sp_color.getInt("brush color", 0);
        Log.v("brush", "Loaded data: color = " + color);
       return color;
    }

    public static void saveMultiple(boolean isMultiple, Context context){
       SharedPreferences sp_color = context.getSharedPreferences("prefs", Activity.MODE_PRIVATE);
       SharedPreferences.Editor ed = sp_color.edit();
        ed.putBoolean("is multiple", isMultiple);
        ed.commit();
        Log.v("brush", "Saved data: is multiple = " + isMultiple);
    }

    public static boolean loadMultiple(Context context){
       SharedPreferences sp_color = context.getSharedPreferences("prefs", Activity.MODE_PRIVATE);
       boolean is_multiple = sp_color.getBoolean("is multiple", false);
        Log.v("brush", "Loaded data: is multiple = " + is_multiple);
       return is_multiple;
    }

    /**
     * Needs both a diagonal of at least 6 inches and API 11 or later; a 7-inch device on API 10
     * does not count as a tablet.
     */
    public static boolean isTablet(double screenSizeDiagonal) {
        if (screenSizeDiagonal >= 6 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isSupported() {
        return true;
    }

    /**
     * These accessors read and write memory-only state, which resets when the process restarts.
     */
    public static boolean getSwipeLocked() {
        return swipeLocked;
    }

    public static boolean getScrollLocked() {
        return scrollLocked;
    }

    public static String getLabel() {
        return label;
    }

    public static void setSwipeLocked(boolean swipeL) {
        swipeLocked = swipeL;
    }

    public static void setScrollLocked(boolean scrollL) {
        scrollLocked = scrollL;
    }

    public static void setLabel (String label){
        BrushPreferences.label = label;
    }
}

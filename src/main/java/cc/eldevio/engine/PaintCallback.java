/*
 * Callbacks a paint view sends its host: a started and a complete call each for load, save,
 * background and undo, plus continuous-mode and undo-availability changes.
 */
package cc.eldevio.engine;

import java.io.File;

public interface PaintCallback {
	public void onLoadComplete(boolean loaded);
    public void onLoadStarted();
    public void onSaveComplete(File savedFile);
    public void onSaveStarted();
    public void onBackgroundComplete(boolean set);
    public void onBackgroundStarted();
    public void onUndoComplete();
    public void onUndoStarted();
    public void onContinuousChanged(boolean isContiguous);
    public void onCanUndoChanged(boolean canUndo);
}

package cc.eldevio.flowpaper;

import android.app.Application;
import android.graphics.Matrix;

/**
 * The application; carries the placement of an imported image from the
 * import screen to the painting screen.
 */
public class FlowpaperApplication extends Application {

	/** Matrix that places the imported image on the canvas */
	private Matrix importMatrix;

	/**
	 * Null until setImportMatrix is called. The stored Matrix itself is returned, so a caller's
	 * changes to it show here.
	 */
	public Matrix getImportMatrix() {
		return importMatrix;
	}

	public void setImportMatrix(Matrix importMatrix) {
		this.importMatrix = importMatrix;
	}
}

/*
 * Runs one bitmap rebuild off the UI thread, at texture size when a hi-res save waits, then clears
 * busy and resumes that save.
 */
package cc.eldevio.engine;

class RenderThread extends Thread{

    final PaintView view;
    
    RenderThread(PaintView v) {
        view = v;
    }

	@Override
	public void run() {
		super.run();
		
		if(view.hiResPending){
			view.rebuildBitmap(PaintSettings.modeHighRes);
		}else{
			view.rebuildPreview();
		}
		
		view.busy=false;
		view.callbackPending = true;
		if(view.hiResPending){
			view.saveImage(false);
		}
	}
}

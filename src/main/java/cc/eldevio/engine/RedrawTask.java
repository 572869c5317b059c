/*
 * One step of the redraw loop: invalidate the view unless busy, then post a new step.
 */
package cc.eldevio.engine;

class RedrawTask implements Runnable {

    final PaintView view;

    RedrawTask(PaintView v) {
        view = v;
    }

    @Override
    public void run() {
        view.redrawIfIdle();
        view.scheduleRedraw();
    }
}

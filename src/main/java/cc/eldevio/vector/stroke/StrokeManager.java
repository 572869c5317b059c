/*
 * Keeps one StrokeThread per touch pointer id and turns finished strokes into snapshots that can
 * be redrawn and undone. touchDown creates a thread for an unseen id or moves the existing head,
 * and touchMove moves it. When updateHistory is false, touchUp archives the thread into history
 * and detaches it from the physics world. Otherwise touchUp marks the thread released with
 * pointerId -1, so update can drop it once it settles in continuous mode. draw replays history,
 * while drawThreads paints the live threads. undoPending is set by suspendHistory; it hides
 * history until the next addToHistory clears it or undo cancels it.
 */
package cc.eldevio.vector.stroke;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import cc.eldevio.engine.PaintSettings;

import java.util.Vector;

public class StrokeManager {
	private Vector threads = new Vector();
	private Vector history = new Vector();
	private boolean undoPending, recordHistory = true;
	private int historyPos,spare,colorSeed;
    private PaintSettings settings;
	/**
	 * Compared against averageParticleDistance, which is a mean squared step length rather than a
	 * distance, so this is a squared threshold.
	 */
	float deadThreshold = 0.0005f;
    public StrokeManager(PaintSettings settings_) {
        settings = settings_;
        undoPending = false; historyPos = 0; spare = 0;
        colorSeed = 115485;
    }
    public void update() {
        for (int i = 0; i < threads.size(); i++) {
            StrokeThread t =(StrokeThread)threads.get(i);
            t.update();
            // released threads are dropped once their particles have settled
            if(settings.continuous && t.pointerId == -1){
                float ad = t.averageParticleDistance();
                if(ad < deadThreshold) {
                    Log.d("Threads", "remove dead thread");
                    // Stepping i back keeps the loop from skipping the thread that shifts into
                    // slot i after the removal.
                    threads.remove(i);i--;
                    t.removeFromWorld();
                }
            }
        }
    }
    public void drawThreads(Canvas canvas_, Paint paint_) {
        for (int i = 0; i < threads.size(); i++) {
            StrokeThread t =(StrokeThread)threads.get(i);
            t.draw(canvas_,paint_);
        }
    }
    StrokeThread findThread(int id) {
		for (int i = 0; i < threads.size(); i++) {
			if (((StrokeThread)threads.get(i)).pointerId == id) {
				return(StrokeThread)threads.get(i);
			}
		}
		return null;
	}
    /**
     * The same pointer id never gets two threads; a repeated down only relocates the head of the
     * existing one.
     */
    public void touchDown(float X, float Y, int id) {
        StrokeThread thread = findThread(id);
        if (thread == null) {
            threads.add(new StrokeThread(settings, X, Y,id));
        } else {
            thread.moveTo(X,Y);
        }
    }
    public void touchMove(float X, float Y, int id) {
        for (int i = 0; i < threads.size(); i++) {
           if (((StrokeThread)threads.get(i)).pointerId == id) {
              ((StrokeThread)threads.get(i)).moveTo(X,Y);
            }
        }
    }
    public void touchUp(float X, float Y, int id, boolean updateHistory) {
        for (int i = 0; i < threads.size(); i++) {
            StrokeThread thread = ((StrokeThread)threads.get(i));
            if (thread.pointerId == id) {
                if (!updateHistory) {
                 addToHistory(thread.snapshot());
                 // Returning straight after the removal avoids walking the shifted Vector with a
                 // stale index.
                 threads.remove(i);
                 thread.removeFromWorld();
                 return;
                }
                // A released thread stays in threads and keeps being drawn; only update, in
                // continuous mode, ever removes it.
                thread.pointerId = -1;
            }
        }
    }
    public void suspendHistory() {
        undoPending = true;
    }
    void clearHistory() {
		// Only addToHistory calls this, and only while undoPending is true, so on that path live
		// threads are kept and only history and historyPos reset.
		historyPos = 0;
        if (!undoPending) {
            threads.clear();
        }
        history.clear();
    }
    public void draw(Canvas canvas_, Paint paint_) {
        drawHistory(canvas_,paint_);
	}
	void drawHistory(Canvas canvas_, Paint paint_) {
		// While an undo is suspended, no history is painted at all.
		if (!undoPending) {
			for (int i = 0; i < history.size(); i++) {
				StrokeSnapshot snapshot = (StrokeSnapshot)history.get(i);
				// Each snapshot is wrapped in a temporary thread so that drawSegments can be
				// reused; this constructor adds nothing to the physics system.
				StrokeThread thread = new StrokeThread(settings,snapshot);
				thread.drawSegments(canvas_, paint_);
			}
		}
	}
	void addToHistory(StrokeSnapshot snapshot_) {
		if (undoPending) {
			clearHistory();
			undoPending = false;
		}
		// historyPos counts every archived stroke, even when recordHistory stops it from being
		// stored.
		historyPos++;
		if (recordHistory) {
			history.add(snapshot_);
		}
		Log.d("VectorThreadsHistory","add to history size:"+history.size());
	}
	public void undo() {
		if (history.size() == 0) {
			return;
		}
		// The first undo after suspendHistory only cancels the suspension. For example, with 3
		// snapshots this undo leaves 3, and the next one drops to 2.
		if (undoPending) {
			undoPending = false;
		} else {
			historyPos--;
			history.remove(history.size()-1);
			Log.d("VectorThreadsHistory","undo size:"+history.size());
		}
	}
    /**
     * Detaches live threads from the brush system but leaves history untouched.
     */
    public void clearAll() {
        for (int i = 0; i < threads.size(); i++) {
            StrokeThread thread = ((StrokeThread)threads.get(i));
            thread.removeFromWorld();
        }
        threads.clear();
    }
	public int getHistorySize() {
		return history.size();
	}
}

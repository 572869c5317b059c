/*
 * Models one stroke as a chain of particles linked by distance constraints, registered in the
 * shared brush ParticleSystem. The head is pinned to the touch point. Each draw lets constraint
 * lengths grow toward segmentLength, paints the links and recent particle motion, and in
 * non-continuous mode records the particle positions as a Polyline frame. Those frames form a
 * StrokeSnapshot, which the replay constructor and drawSegments render later as a mesh, without
 * any physics.
 */
package cc.eldevio.vector.stroke;

import android.graphics.Color;
import android.graphics.Paint;

import cc.eldevio.engine.PaintSettings;
import cc.eldevio.vector.stroke.physics.DistanceConstraint;
import cc.eldevio.vector.stroke.physics.Particle;
import cc.eldevio.vector.stroke.physics.Vec2;

import java.util.Vector;

class StrokeThread {
	private Vector particles = new Vector(), constraints = new Vector();
	private Vec2 target;
	private float segmentLength = 10.0f;
	private float startX, startY,alpha;
	private Particle head;
	private boolean clamped, firstFrame;
	/**
	 * colors holds four ints per colour, with indices 0 to 2 used as red, green and blue, and
	 * index 3 checked only for zero.
	 */
	private int clampIndex, frameCount, colors[],colorCount;
	StrokeSnapshot snapshot;
	PaintSettings settings;
    int pointerId;
	StrokeThread(PaintSettings settings_, float cX, float cY, int pointerId_) {
        settings = settings_;
        alpha = 0xFF;
		snapshot = new StrokeSnapshot();
		loadConfig();
		startX = cX; startY = cY;
		target = new Vec2(cX, cY);
		pointerId = pointerId_;
		clamped = false; clampIndex = 0;
		// The brush radius is passed as the mass. A damping of 1.0 scales velocity to zero in
		// Particle.move, so the head has no inertia.
		head = new Particle(cX,cY,settings.brushRadius,1.0f);
		settings.brush.particles.add(head);
        particles.add(head);
		Particle last = null;
		// For example, length 100 and spacing 20 gives 20 links, each able to reach 10 units.
		segmentLength = settings.length / settings.spacing;
		// chain of particles linked by constraints, starting at the head
		for (int i = 0; i < settings.spacing; i++) {
			Particle part = new Particle(cX,cY,settings.brushRadius,settings.drag);
			settings.brush.particles.add(part);
            particles.add(part);
			if (last == null) {
				// Every link starts with rest length 0, so the chain stays collapsed on the head
				// until draw lengthens it.
				final DistanceConstraint cons = new DistanceConstraint(head, part, 0.0f);
				constraints.add(cons);
				settings.brush.constraints.add(cons);
			} else {
				final DistanceConstraint cons = new DistanceConstraint(last, part, 0.0f);
				constraints.add(cons);
				settings.brush.constraints.add(cons);
			}
			last = part;
		}
        firstFrame = true; frameCount = 0;
	}

	/**
	 * The replay constructor creates no particles or constraints, so only drawSegments works on
	 * it; opacity comes back from strokeWidth.
	 */
	StrokeThread(PaintSettings settings_, StrokeSnapshot snapshot_) {
		snapshot = snapshot_; settings = settings_;
		alpha = snapshot.strokeWidth;
		colors = snapshot.colors;
		colorCount = snapshot.colorCount;
        firstFrame = true; frameCount = 0;
	}

	void loadConfig() {
		colors = new int[settings.brushColourCount*4];
		colorCount = settings.brushColourCount;
		// The snapshot gets its own copy of the colours, separate from both settings and
		// this.colors.
		snapshot.colors = new int[settings.brushColourCount*4];
		for(int i =0; i <  settings.brushColourCount*4; i++) {
			colors[i] = settings.brushColours[i];
			snapshot.colors[i] = settings.brushColours[i];
		}
		alpha = settings.opacity;
		snapshot.strokeWidth = alpha;
		snapshot.colorCount = colorCount;
	}

	void update() {

	}
	/**
	 * Only the head moves here; draw re-pins the head to startX and startY on every frame.
	 */
	void moveTo(float cX, float cY) {
		this.startX = cX;
        this.startY = cY;
		head.position.x = this.startX;
        head.position.y = this.startY;
	}
	/**
	 * Each stored polyline is one frame. Lines join neighbouring points within a frame, and each
	 * point also joins the same index in the previous frame, giving a mesh over time. The colour
	 * follows (i1+1) % colorCount; for example, with 3 colours and i1 = 4 it reads colors[8..10].
	 */
	void drawSegments(android.graphics.Canvas canvas, Paint paint) {
		paint.setStrokeWidth(1);
		for (int i = 0; i < snapshot.segments.size(); i++) {
			final Polyline current = (Polyline)snapshot.segments.get(i);
			Polyline previous = null;
			if (i != 0) {
				previous = (Polyline)snapshot.segments.get(i - 1);
			}
			for (int i1 = 0; i1 < current.points.size() - 1; i1++) {
				final Vertex a = (Vertex)current.points.get(i1);
				final Vertex b = (Vertex)current.points.get(i1 + 1);
				Vertex pa = null;
				if (previous != null) {
					// Every frame of one thread has particles.size()-1 points, so index i1 exists
					// in the previous frame as well.
					pa = (Vertex)previous.points.get(i1);
				}
				// A zero alpha entry in the colour table hides that segment; otherwise the stroke
				// opacity is used and the table's alpha is ignored.
				final float globalAlpha =colors.length > 0 && colors[((i1+1) % colorCount)*4+3] == 0 ? 0.0f : alpha;
				if(colorCount > 0)
					paint.setColor(Color.argb((int)globalAlpha, colors[((i1+1) % colorCount)*4], colors[((i1+1) % colorCount)*4+1], colors[((i1+1) % colorCount)*4+2]));
				else
					paint.setColor(Color.argb((int)globalAlpha, 0, 0, 0));
				canvas.drawLine(a.x, a.y, b.x, b.y, paint);
				if(colorCount > 0)
					paint.setColor(Color.argb((int)globalAlpha, colors[((i1+1) % colorCount)*4], colors[((i1+1) % colorCount)*4+1], colors[((i1+1) % colorCount)*4+2]));
				else
					paint.setColor(Color.argb((int)globalAlpha, 0, 0, 0));
				if (i != 0) {
					canvas.drawLine(a.x, a.y, pa.x, pa.y, paint);
				}
				// On the last segment, the end point is also joined to the previous frame, closing
				// the final column of the mesh.
				if (i != 0 && i1 == current.points.size() - 2) {
					if(colors.length > 0)
						paint.setColor(Color.argb((int)globalAlpha, colors[((i1+2) % colorCount)*4], colors[((i1+2) % colorCount)*4+1], colors[((i1+2) % colorCount)*4+2]));
					else
						paint.setColor(Color.rgb(0, 0, 0));
					canvas.drawLine(b.x, b.y, ((Vertex)previous.points.get(i1 + 1)).x, ((Vertex)previous.points.get(i1 + 1)).y, paint);
				}
			}
		}
	}
	void draw(android.graphics.Canvas canvas, Paint paint) {
        paint.setStrokeWidth(settings.scale);
		head.position = new Vec2(startX, startY);
		// grow rest lengths with distance to the target until a constraint reaches full length
		for (int i = constraints.size() - 1; i >= 0; i--) {
			if (i > clampIndex) {
                final float d = ((DistanceConstraint)constraints.get(i)).particleA.position.distanceTo(target);
				if (d < segmentLength) {
					((DistanceConstraint)constraints.get(i)).setRestLength(d);
				} else {
					((DistanceConstraint)constraints.get(i)).setRestLength(segmentLength);
					clamped = true;
					clampIndex = i;
				}
			}
		}
		// Starting at 1 leaves the head-to-first-particle link undrawn.
		for (int i = 1; i < constraints.size(); i++) {
            final float globalAlpha =colors.length > 0 && colors[(i%colorCount)*4+3] == 0 ? 0.0f : alpha;
            if(colorCount > 0)
                paint.setColor(Color.argb((int)globalAlpha, colors[(i%colorCount)*4], colors[(i%colorCount)*4+1], colors[(i%colorCount)*4+2]));
            else
                paint.setColor(Color.rgb(0, 0, 0));
			canvas.drawLine((int)((DistanceConstraint)constraints.get(i)).particleA.position.x, (int)((DistanceConstraint)constraints.get(i)).particleA.position.y, (int)((DistanceConstraint)constraints.get(i)).particleB.position.x, (int)((DistanceConstraint)constraints.get(i)).particleB.position.y, paint);
		}
		// settings.blendMode is the stride and must be positive, or the loop never advances. Each
		// drawn line is the particle's last step, from previous to position, and only particles
		// with index up to clampIndex+1 are drawn.
		for (int i = 0; i < particles.size(); i+=settings.blendMode) {
			if (i < clampIndex + 2) {
                final float globalAlpha =colors.length > 0 && colors[(i%colorCount)*4+3] == 0 ? 0.0f : alpha;
                if(colorCount > 0)
                    paint.setColor(Color.argb((int)globalAlpha, colors[(i%colorCount)*4], colors[(i%colorCount)*4+1], colors[(i%colorCount)*4+2]));
                else
                    paint.setColor(Color.rgb(0, 0, 0));
				canvas.drawLine(((Particle)particles.get(i)).position.x, ((Particle)particles.get(i)).position.y, ((Particle)particles.get(i)).previous.x, ((Particle)particles.get(i)).previous.y,paint);
			}
		}
		firstFrame = false;
        frameCount++;
        // In non-continuous mode every drawn frame appends one more polyline, so the snapshot
        // grows for as long as the thread is drawn.
        saveSnapshot();
	}
	StrokeSnapshot snapshot() {
		// The snapshot is made to share this thread's colour array before it is handed to history.
		snapshot.colors = colors;
		return snapshot;
	}
	void saveSnapshot() {
		if (!(settings.continuous)) {
			final Polyline segment = new Polyline();
			// Index 0 is the head, so it is left out of the recorded frame.
			for (int i = 1; i < particles.size(); i++) {
				final Particle p = (Particle)particles.get(i);
				final Vertex v = new Vertex();
				v.x = p.position.x;
				v.y = p.position.y;
				segment.points.add(v);
			}
			snapshot.segments.add(segment);
		}
	}
	/**
	 * Returns the mean of speedSquared over all particles, not a distance; StrokeManager compares
	 * it with deadThreshold.
	 */
	float averageParticleDistance() {
		float total = 0.0f;
		for (int i = 0; i < particles.size(); i++) {
			total = total+(((Particle)particles.get(i)).speedSquared());
        }
		return total/particles.size();
	}
    /**
     * Takes this thread's particles and links out of the shared brush system; the local lists are
     * kept.
     */
    public void removeFromWorld(){
        for (int i = 0; i < particles.size(); i++) {
            final Particle p = (Particle)particles.get(i);
            settings.brush.removeParticle(p);
        }
        for (int i = 0; i < constraints.size(); i++) {
            final DistanceConstraint c = (DistanceConstraint)constraints.get(i);
            settings.brush.removeConstraint(c);
        }
    }
}

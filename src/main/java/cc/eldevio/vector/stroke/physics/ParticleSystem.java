/*
 * Owns the shared particle and constraint lists that stroke threads register into. step runs three
 * phases in order: integrate queues gravity on every particle, updateActive moves the particles
 * still in motion, and relaxConstraints corrects the links.
 */
package cc.eldevio.vector.stroke.physics;

import java.util.Vector;

public class ParticleSystem {
	public Vector 
	particles = new Vector(),
	constraints = new Vector();
	Vec2 gravity;
	float particleCount,activeCount;
	boolean forwardPass = false;
	public void removeParticle(Particle p){
		particles.remove(p);
        // particleCount is overwritten from particles.size() on the next updateActive call anyway.
        particleCount -= 1;
	}
    public void removeConstraint(DistanceConstraint c){
        constraints.remove(c);
    }

	void updateActive()
	{
		particleCount = particles.size();
		if(particleCount > 0)
		{
			activeCount = 0;
			for(int i =0; i < particleCount; i ++)
			{
				final Particle current = (Particle)particles.get(i);
				// A particle moves only if it is not frozen and either its squared last step
				// exceeds 0.0001 or it has taken fewer than 10 steps, which keeps new particles
				// from freezing at rest.
				if(!current.frozen &&((current.position.x-current.previous.x)*(current.position.x-current.previous.x)+(current.position.y-current.previous.y)*(current.position.y-current.previous.y) > 0.0001f || current.stepCount < 10)){
					current.move(0.1f);
					activeCount++;
				}
			}
		}
	}


	public void setGravity(Vec2 g)
	{
		gravity = g;
	}
	void integrate()
	{
		for(int i=0;i<particles.size();i++)
		{
			final Particle current = (Particle)particles.get(i);
			// setGravity must be called before step, because Vec2.add reads the fields of its
			// argument.
			current.addCorrection(gravity);
		}
	}
	void relaxConstraints()
	{
		// Five passes, each running either satisfy or applyLimits on every link; forwardPass
		// starts false, so applyLimits is used by default.
		for(int j =0; j < 5; j ++)
		{
			if(constraints.size() > 0)
			{
				if(forwardPass)
				{
					for(int i =0; i < constraints.size(); i ++)
					{
						final DistanceConstraint constraint = ((DistanceConstraint)constraints.get(i));
						constraint.satisfy();
					}
				}
				else
				{
					for(int i =0; i < constraints.size(); i ++)
					{
						final DistanceConstraint constraint = ((DistanceConstraint)constraints.get(i));
						constraint.applyLimits();
					}
				}
			}
		}
	}
	public void step()
	{
		integrate();
		updateActive();
		relaxConstraints();
	}
}

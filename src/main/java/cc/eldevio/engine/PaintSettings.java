/*
 * Mutable drawing state that the view fills in and hands to the stroke engine: brush look, drag,
 * view offset and scale, and limits for hi-res saving.
 */
package cc.eldevio.engine;

import cc.eldevio.vector.stroke.physics.ParticleSystem;

public class PaintSettings {
	public float opacity = 255;
	public float brushRadius = 2.5f;
	public ParticleSystem brush;
	/**
	 * Flat RGBA list with four ints per colour; brushColourCount says how many of these groups are
	 * in use.
	 */
	public int[] brushColours;
	public int brushColourCount;
	public float length = 1000;
	public float spacing = 100;

	public float drag = .01f;
	public float scale = 1;

	public boolean blendEnabled = false;
	public int blendMode = 1;
	
	public float offsetX = 0;
	public float offsetY = 0;	
	
	static int modeNormal = 0;
	static int modeHighRes = 1;
	
	public int maxTextureSize;
	
	public float availableMemory;
	public int textureWidth;
	public int textureHeight;
	public boolean hiResAllowed;
	
	public float maxLength = 3000;
	
	public boolean continuous = false;
	
	public static float friction = 0;
	
	public static boolean continuousUsed = false;
}

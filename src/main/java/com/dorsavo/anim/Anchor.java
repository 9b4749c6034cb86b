/*
 * Holds one sampled state: 2D position, an angle in posZ, and visibility.
 */
package com.dorsavo.anim;

public final class Anchor {
	
	public boolean visible;
	
	public float posX;
	
	public float posY;
	
	public float posZ;
	
}

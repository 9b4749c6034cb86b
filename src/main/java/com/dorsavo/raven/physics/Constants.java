/*
 * Two public static shorts, 4 and 5; not final, so writable anywhere.
 */
package com.dorsavo.raven.physics;

public final class Constants
{
	public static short	FIRST	= 4;
	public static short	SECOND	= 5;
}

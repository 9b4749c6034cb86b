/*
 * Holds the stone lock's totalRequired count.
 */
package com.dorsavo.raven.worldmap;

public final class StoneLock
{
  public int totalRequired;
}

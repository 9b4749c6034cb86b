/*
 * Plain holder for a float elapsed total and an int count, with no methods.
 */
package com.dorsavo.raven.core;

public final class Accumulator
{
    public float elapsed;
    public int count;
}

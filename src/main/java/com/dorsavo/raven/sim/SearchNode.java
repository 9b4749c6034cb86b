package com.dorsavo.raven.sim;

/**
 * This is the kinds of information we store about an node during reach calculations.
 *
 */
public final class SearchNode {	

	public boolean closed = false;
	public PathTrace path;
	/**
	 * Starts at 1; exploreLedges treats a cost of exactly 1 as a node not yet walked.
	 */
	public float cost = 1;
	public short jumpType = 0;
}

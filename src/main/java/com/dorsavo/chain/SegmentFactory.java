/*
 * Supplies new Segment objects; copyChain calls create once for each point it copies.
 */
package com.dorsavo.chain;

public interface SegmentFactory {
	Segment create();
}

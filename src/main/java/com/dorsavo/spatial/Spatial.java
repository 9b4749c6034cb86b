package com.dorsavo.spatial;

/**
 * Marker for objects held in a {@link SpatialCollection}.
 */
public interface Spatial {
	
}

package com.dorsavo.spatial;

/**
 * A collection of spatial objects that can be queried with a floating
 * point coordinate.
 * 
 * @param <T> the type of spatial object that is indexed.
 * 
 */
public interface SpatialCollection<T extends Spatial> {
	
	 int size();
	 
	 int indexAt(float px);

	 /**
	  * In SortedSpatialList: walks back from index to the first item of the run at or past min.
	  */
	 int findStart(int index, float min);
		
	 T get(int index);

}

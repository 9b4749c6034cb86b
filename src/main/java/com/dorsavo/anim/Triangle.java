package com.dorsavo.anim;

import com.badlogic.gdx.math.m;
import com.dorsavo.geom.GeometryUtil;

public final class Triangle {

	public m vertexA;

	public m vertexB;

	public m vertexC;
	
	public short material;
	
	/**
	 * Passes all three vertices and the point to GeometryUtil.segmentsCross.
	 */
	public boolean contains(float x, float y) {
		return GeometryUtil.segmentsCross(vertexA.d, vertexA.e, vertexB.d, vertexB.e, vertexC.d, vertexC.e, x, y);
	}
	
	/**
	 * Tests the segment against edges AB, BC and CA, stopping at the first hit.
	 */
	public boolean intersectsSegment(float x1, float y1, float x2, float y2) {
		return GeometryUtil.segmentsIntersect(vertexA.d, vertexA.e, vertexB.d, vertexB.e, x1, y1, x2, y2) || 
				GeometryUtil.segmentsIntersect(vertexB.d, vertexB.e, vertexC.d, vertexC.e, x1, y1, x2, y2) ||
				GeometryUtil.segmentsIntersect(vertexC.d, vertexC.e, vertexA.d, vertexA.e, x1, y1, x2, y2);
	}
	
	/**
	 * Swapping two vertices reverses the order of the three. Mesh.read calls this on every loaded
	 * triangle.
	 */
	public void ensureWinding() {
		if (!GeometryUtil.isCounterClockwise(vertexA, vertexB, vertexC)) {
			m tmp = this.vertexA;
			this.vertexA = this.vertexB;
			this.vertexB = tmp;
		}
	}
	
}

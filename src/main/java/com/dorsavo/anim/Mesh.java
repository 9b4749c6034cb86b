/*
 * Holds a 2D triangle mesh: a vertex list, triangles that reference those same Vector2 objects,
 * and a bounding box built during read. Triangles link to vertices by identity, so write turns
 * them back into list positions and read resolves positions into shared objects. The box is stored
 * as the triangles start and end, whose vertexA fields are the min and max corners. getMinX,
 * getMaxX and contains use only those corners, so they need read to have run and do not follow
 * later vertex changes.
 */
package com.dorsavo.anim;

import com.badlogic.gdx.math.Vector2;
import com.dorsavo.io.StreamSerializer;
import lombok.SneakyThrows;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

public final class Mesh implements StreamSerializer {

	public final class Vertex {
		
		public short index;
		
		public Vector2 position;
		
		public Vertex() {
			this.position = new Vector2();
		}

	}
	
	public Triangle start;
	
	public Triangle end;
	
	public Vertex bounds;
	
	/**
	 * Triangles hold these exact objects, so replacing an element with an equal but new Vector2
	 * breaks the link that write depends on.
	 */
	public List<Vector2> vertices;

	public List<Triangle> triangles;
	
	public Mesh() {
		this.bounds = new Vertex();
		this.vertices = new ArrayList<Vector2>();
		this.triangles = new ArrayList<Triangle>();
	}
	
	/**
	 * start.vertexA is built from the smallest x and y of all vertices, and end.vertexA from the
	 * largest; both are set only by read.
	 */
	public float getMinX() {
		return start.vertexA.x;
	}
	
	public float getMaxX() {
		return end.vertexA.x;
	}
	
	/**
	 * Box test with inclusive edges: for example, box (0,0)-(4,2) holds (4,2) but not (4.1,1).
	 */
	public boolean contains(float px, float py) {
		Vector2 first = start.vertexA;
		Vector2 second = end.vertexA;
		return px >= first.x && px <= second.x && py >= first.y && py <= second.y;
	}
	
	/**
	 * Matches by identity, not equals, in both the vertex list and the triangles, and drops every
	 * triangle that uses the vertex. A vertex absent from the list still removes the triangles
	 * that reference it. The bounding box is not recomputed.
	 */
	public void removeVertex(final Vector2 remove) {
		int index = indexOfVertex(remove);
		if (index >= 0) {
			vertices.remove(index);
		}
		
		// Triangles are collected first and removed together, since removing while iterating the
		// list would throw ConcurrentModificationException.
		List<Triangle> triangles = new ArrayList<Triangle>();
		for (Triangle triangle : this.triangles) {
			if (triangle.vertexA == remove || triangle.vertexB == remove || triangle.vertexC == remove) {
				triangles.add(triangle);
			}
		}
		this.triangles.removeAll(triangles);
	}

	@Override
	@SneakyThrows
	public void write(DataOutputStream output) {
		// Layout is vertex count, triangle count, x,y per vertex, then four shorts per triangle:
		// three vertex indices and the material.
		output.writeInt(vertices.size());
		output.writeInt(triangles.size());
		for (int i = 0; i < vertices.size(); i++) {
			Vector2 vertex;
			output.writeFloat((vertex = vertices.get(i)).x);
			output.writeFloat(vertex.y);
		}
		for (int i = 0; i < triangles.size(); i++) {
			Triangle triangle;
			output.writeShort(indexOfVertex((triangle = triangles.get(i)).vertexA));
			output.writeShort(indexOfVertex(triangle.vertexB));
			output.writeShort(indexOfVertex(triangle.vertexC));
			output.writeShort(triangle.material);
		}
	}
	
	private int indexOfVertex(final Vector2 vertex) {
		for (int i = 0; i < vertices.size(); i++) {
			if (vertex == vertices.get(i)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	@SneakyThrows
	public void read(DataInputStream input) {
		int vertexCount = input.readInt();
		int triangleCount = input.readInt();
		for (int i = 0; i < vertexCount; i++) {
			float x = input.readFloat();
			float y = input.readFloat();
			vertices.add(new Vector2(x, y));
		}
		for (int i = 0; i < triangleCount; i++) {
			Triangle triangle = new Triangle();
			short indexA = input.readShort();
			short indexB = input.readShort();
			short indexC = input.readShort();
			short material = input.readShort();
			// Indices resolve to the shared vertex objects, keeping triangles linked to vertices
			// by identity; an index outside the list throws from get.
			triangle.vertexA = vertices.get(indexA);
			triangle.vertexB = vertices.get(indexB);
			triangle.vertexC = vertices.get(indexC);
			triangle.material = material;
			// Swaps A and B when GeometryUtil does not report counter-clockwise order.
			triangle.ensureWinding();
			triangles.add(triangle);
		}
		// bounding box of all vertices, stored as two triangles
		Vector2 min = new Vector2();
		Vector2 max = new Vector2();
		// Starting at the extremes lets the first vertex set both corners. With no vertices, min
		// stays at Float.MAX_VALUE and max at -Float.MAX_VALUE, so contains is false for every
		// point.
		min.x = Float.MAX_VALUE;
		min.y = Float.MAX_VALUE;
		max.x = -Float.MAX_VALUE;
		max.y = -Float.MAX_VALUE;
		for (Vector2 vertex : vertices) {
			if (vertex.x < min.x) {
				min.x = vertex.x;
			}
			if (vertex.x > max.x) {
				max.x = vertex.x;
			}
			if (vertex.y < min.y) {
				min.y = vertex.y;
			}
			if (vertex.y > max.y) {
				max.y = vertex.y;
			}
		}
		// Corners are a (min,min), b (max,min), c (min,max) and d (max,max); start a,b,d and end
		// d,c,a split the box along its a-d diagonal. For example, vertices (0,0),(3,1),(1,2) give
		// a=(0,0) and d=(3,2).
		Vector2 a = new Vector2(min.x, min.y);
		Vector2 b = new Vector2(max.x, min.y);
		Vector2 c = new Vector2(min.x, max.y);
		Vector2 d = new Vector2(max.x, max.y);
		start = new Triangle();
		end = new Triangle();
		start.vertexA = a;
		start.vertexB = b;
		start.vertexC = d;
		end.vertexA = d;
		end.vertexB = c;
		end.vertexC = a;
	}
	
}

/*
 * Round-trips an Animation through write and read over a byte stream. It also checks that a stream
 * cut short inside the marker tracks still gives back the meshes and frames.
 */
package com.dorsavo.anim;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.HeadlessGdx;
import java.io.*;
import org.junit.Test;

public class AnimationFormatTest {
    /**
     * Builds two meshes of one triangle each (material 3), the second with its third vertex at y
     * 11. It adds one flagged frame per mesh and one track holding a marker at (5, 6) with index
     * 7.
     */
    private static Animation sample() {
        Animation animation = new Animation();
        for (int m = 0; m < 2; m++) {
            Mesh mesh = new Mesh();
            Vector2 a = new Vector2(0, 0), b = new Vector2(10, 0), c = new Vector2(0, 10 + m);
            mesh.vertices.add(a);
            mesh.vertices.add(b);
            mesh.vertices.add(c);
            Triangle t = new Triangle();
            t.vertexA = a; t.vertexB = b; t.vertexC = c; t.material = 3;
            mesh.triangles.add(t);
            animation.meshes.meshes.add(mesh);
            Frame frame = new Frame();
            frame.points.add(new Vector2(1, 2));
            frame.controlPoints.add(new Vector2(3, 4));
            frame.flags.add(true);
            animation.frames.frames.add(frame);
        }
        Array<Marker> track = new Array<>();
        Marker marker = new Marker();
        marker.position.set(5, 6);
        marker.index = 7;
        track.add(marker);
        animation.tracks.add(track);
        return animation;
    }

    private static byte[] bytes(Animation animation) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        animation.write(new DataOutputStream(out));
        return out.toByteArray();
    }

    @Test
    public void writtenAnimationReadsBack() {
        Animation read = new Animation();
        read.read(new DataInputStream(new ByteArrayInputStream(bytes(sample()))));
        assertEquals(2, read.meshes.getMeshCount());
        Mesh mesh = read.meshes.getMesh(1);
        // Mesh 1 was built with m = 1, so its third vertex sits at 10 + 1 = 11.
        assertEquals(11f, mesh.vertices.get(2).y, 0f);
        assertEquals(3, mesh.triangles.get(0).material);
        // The point (1, 1) lies inside the triangle (0,0), (10,0), (0,11).
        assertTrue(mesh.contains(1, 1));
        assertEquals(1, read.frames.getFrame(0).getPointCount());
        assertTrue(read.frames.getFrame(1).isFlagged(0));
        // Only two frames were written, so index 2 gives null.
        assertNull(read.frames.getFrame(2));
        assertEquals(1, read.tracks.size);
        assertEquals(7, read.tracks.get(0).get(0).index);
        assertEquals(6f, read.tracks.get(0).get(0).position.y, 0f);
    }

    @Test
    public void streamEndingInsideTracksKeepsMeshesAndPadsTracks() {
        HeadlessGdx.start();
        byte[] all = bytes(sample());
        // Dropping the last six bytes ends the stream inside the track data.
        byte[] cut = java.util.Arrays.copyOf(all, all.length - 6);
        Animation read = new Animation();
        read.read(new DataInputStream(new ByteArrayInputStream(cut)));
        assertEquals(2, read.meshes.getMeshCount());
        assertEquals(2, read.frames.frames.size());
        // The sample wrote one track, yet the reader returns two.
        assertEquals(2, read.tracks.size);
    }
}

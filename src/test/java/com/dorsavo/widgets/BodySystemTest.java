/*
 * Checks BodySystem.collide on bodies of radius 5. Bodies 4 apart overlap and get equal and
 * opposite x velocities, with the left one pushed left and no y velocity. A body 100 away is left
 * still.
 */
package com.dorsavo.widgets;

import static org.junit.Assert.*;

import org.junit.Test;

public class BodySystemTest {
    private static Body body(float x, float y) {
        Body b = new Body();
        b.x = x;
        b.y = y;
        b.radius = 5;
        return b;
    }

    @Test
    public void overlappingBodiesArePushedApartAndDistantOnesAreNot() {
        Body left = body(0, 0), right = body(4, 0);
        BodySystem.collide(left, right);
        assertTrue(left.velocityX < 0);
        assertEquals(-left.velocityX, right.velocityX, 1e-4f);
        assertEquals(0f, left.velocityY, 0f);
        Body far = body(100, 0);
        BodySystem.collide(left, far);
        assertEquals(0f, far.velocityX, 0f);
    }
}

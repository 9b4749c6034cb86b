/*
 * Wraps a particle system built on the given pool in a scene2d group. The particles step with the
 * stage's act and draw at the group's place in the draw order. draw renders only the particles, in
 * a normal pass and then a blended pass.
 */
package com.dorsavo.raven.hud3;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.core.CameraBounds;
import com.dorsavo.raven.particle.ParticlePool;
import com.dorsavo.raven.particle.ParticleRenderer;
import com.dorsavo.raven.particle.ParticleSystem;

public final class ParticleHolder extends Group {
    public ParticleSystem particles;

    private ParticleRenderer effectGroup;

    public ParticleHolder(ParticlePool pool) {
        particles = new ParticleSystem(1, pool);
        effectGroup = new ParticleRenderer(null, new CameraBounds(), particles);
    }

    @Override
    public final void draw(Batch batch, float alpha) {
        if (effectGroup != null) {
            effectGroup.render(batch, 0);
            effectGroup.renderBlended(batch, 0);
            SpriteDrawing.endAdditive(batch);
        }
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
        // clamp the step so a long frame doesn't throw particles too far
        if (delta > 0.07f) delta = 0.07f;
        particles.update(delta);
    }
}

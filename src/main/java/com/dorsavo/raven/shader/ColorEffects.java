/*
 * Manages the sprite batch's shader effects and tints colors to roughly match them. It loads three
 * timed fade shaders and one plain overlay shader and registers itself as the tint stack's
 * listener. When enabled, it installs the first active shader in a fixed order:
 * adrenaline-to-black-and-white, then black-and-white, then adrenaline. apply uses the same order
 * to recolor a tint on the CPU according to that shader's progress.
 */
package com.dorsavo.raven.shader;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import com.dorsavo.tint.ColorSetter;
import com.dorsavo.tint.TintStack;

public final class ColorEffects implements ColorSetter {
   public SpriteBatch batch;
   public TimedShader blackAndWhiteShader;
   public TimedShader adrenalineShader;
   public TimedShader adrenalineToBawShader;
   private ShaderProgram solidOverlayShader;
   /**
    * Gates apply; enable sets it and disable clears it.
    */
   public boolean enabled;
   public ShaderProgram activeShader = null;

   /**
    * Throws if any of the four shaders fails to compile.
    */
   public ColorEffects(SpriteBatch batch, TintStack tintStack) {
      this.enabled = false;
      this.batch = batch;
      this.blackAndWhiteShader = new TimedShader("shaders/simple.vertex", "shaders/black-and-white-trans.fragment");
      this.adrenalineShader = new TimedShader("shaders/simple.vertex", "shaders/adrenaline.fragment");
      this.adrenalineToBawShader = new TimedShader("shaders/simple.vertex", "shaders/adrenaline-to-baw.fragment");
      this.solidOverlayShader = new ShaderProgram("shaders/simple.vertex", "shaders/solid-overlay.fragment");
      tintStack.listener = this;
   }
   
   public final void startAdrenaline() {
      // Does nothing unless the adrenaline shader is already active; in that case it starts that
      // shader's half-second fade back out and records it as activeShader.
      if(this.adrenalineShader.isActive()) {
         this.adrenalineShader.fadeOut();
         this.activeShader = this.adrenalineShader;
      }
   }

   public final void showOverlay() {
      this.useShader(this.solidOverlayShader.program);
   }
   
   public final void enable() {
      this.enabled = true;
      
      if(this.adrenalineToBawShader.isActive()) {
         this.useShader(this.adrenalineToBawShader.program);
      } else if(this.blackAndWhiteShader.isActive()) {
         this.useShader(this.blackAndWhiteShader.program);
      } else if(this.adrenalineShader.isActive()) {
         this.useShader(this.adrenalineShader.program);
      } else {
         // Passing null makes the libGDX SpriteBatch go back to its default shader.
         this.useShader((com.badlogic.gdx.graphics.glutils.ShaderProgram)null);
         this.activeShader = null;
      }
   }
   
   private void useShader(com.badlogic.gdx.graphics.glutils.ShaderProgram program) {
      this.batch.setShader(program);
   }

   public final void disable() {
      this.enabled = false;
      this.useShader((com.badlogic.gdx.graphics.glutils.ShaderProgram)null);
   }

   // Approximates the active shader's effect on a tint color.
   @Override
   public final void apply(Color color) {
      if(this.enabled) {
         if(this.adrenalineToBawShader.isActive()) {
            float progress = this.adrenalineToBawShader.progress;
            float gray = (color.r + color.g + color.b)/3.0F;

            // Progress 0 gives the adrenaline tint of the gray and progress 1 gives plain gray, so
            // the original hue is lost either way. Red can go above 1: gray 0.9 at progress 0
            // gives 1.17.
            color.r = (gray * progress) + ((1.0F - progress) * gray * 1.3F);
            color.g = (gray * progress) + ((1.0F - progress) * gray);
            color.b = (gray * progress) + ((1.0F - progress) * (gray*gray*gray*gray));
         } else if(this.blackAndWhiteShader.isActive()) {
            float progress = this.blackAndWhiteShader.progress;
            // gray is pre-scaled by progress. Example: progress 0.5 on pure red (1,0,0) gives gray
            // 0.167 and a result of (0.667, 0.167, 0.167).
            float gray = ((color.r + color.g + color.b) / 3.0F) * progress;
            
            color.r = gray + color.r * (1.0F - progress);
            color.g = gray + color.g * (1.0F - progress);
            color.b = gray + (1.0F - progress) * color.b;
         } else if(this.adrenalineShader.isActive()) {
            float progress = this.adrenalineShader.progress;
            float gray = (color.r + color.g + color.b)/3.0F;
            
            // Blends the original color toward a warm tint of its gray: red scaled by 1.3, and
            // blue replaced by gray to the fourth power, which is at most gray for gray in 0..1.
            color.r = ((1.0F - progress) * color.r) + (progress * gray * 1.3F);
            color.g = (progress * gray) + ((1.0F - progress) * color.g);
            color.b = progress * (gray*gray*gray*gray) + (1.0F - progress) * color.b;
         }
      }
   }
}

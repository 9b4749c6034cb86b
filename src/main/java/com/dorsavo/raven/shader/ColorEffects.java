package com.dorsavo.raven.shader;

import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.graphics.glutils.n;
import com.dorsavo.tint.ColorSetter;
import com.dorsavo.tint.TintStack;

/**
 * Registers itself as the TintStack listener, so tints pass through apply while enabled.
 */
public final class ColorEffects implements ColorSetter {
   public k batch;
   public TimedShader blackAndWhiteShader;
   public TimedShader adrenalineShader;
   public TimedShader adrenalineToBawShader;
   private ShaderProgram solidOverlayShader;
   public boolean enabled;
   public ShaderProgram activeShader = null;

   /**
    * All four programs share one vertex shader and are compiled here, so a bad fragment file makes
    * this constructor throw.
    */
   public ColorEffects(k batch, TintStack tintStack) {
      this.enabled = false;
      this.batch = batch;
      this.blackAndWhiteShader = new TimedShader("shaders/simple.vertex", "shaders/black-and-white-trans.fragment");
      this.adrenalineShader = new TimedShader("shaders/simple.vertex", "shaders/adrenaline.fragment");
      this.adrenalineToBawShader = new TimedShader("shaders/simple.vertex", "shaders/adrenaline-to-baw.fragment");
      this.solidOverlayShader = new ShaderProgram("shaders/simple.vertex", "shaders/solid-overlay.fragment");
      tintStack.listener = this;
   }
   
   public final void startAdrenaline() {
      // Acts only when the adrenaline shader is already active, switching it to its fixed
      // fade-out.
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
      
      // The precedence adrenalineToBaw, then blackAndWhite, then adrenaline must match apply, so
      // tint colors follow the shader actually bound.
      if(this.adrenalineToBawShader.isActive()) {
         this.useShader(this.adrenalineToBawShader.program);
      } else if(this.blackAndWhiteShader.isActive()) {
         this.useShader(this.blackAndWhiteShader.program);
      } else if(this.adrenalineShader.isActive()) {
         this.useShader(this.adrenalineShader.program);
      } else {
         // With nothing active the batch gets null, and activeShader is cleared only on this path.
         this.useShader((n)null);
         this.activeShader = null;
      }
   }
   
   private void useShader(n program) {
      this.batch.a(program);
   }

   /**
    * Leaves activeShader and each shader's progress untouched, so a later enable restores the same
    * effect.
    */
   public final void disable() {
      this.enabled = false;
      this.useShader((n)null);
   }

   // Approximates the active shader's effect on a tint color.
   @Override
   public final void apply(b_2 color) {
      // Mutates color in place, and does nothing when disabled or no timed shader is active.
      if(this.enabled) {
         if(this.adrenalineToBawShader.isActive()) {
            float progress = this.adrenalineToBawShader.progress;
            // At progress 1 every channel becomes gray; at 0 red is gray*1.3, green gray and blue
            // gray^4.
            float gray = (color.H + color.I + color.J)/3.0F;

            color.H = (gray * progress) + ((1.0F - progress) * gray * 1.3F);
            color.I = (gray * progress) + ((1.0F - progress) * gray);
            color.J = (gray * progress) + ((1.0F - progress) * (gray*gray*gray*gray));
         } else if(this.blackAndWhiteShader.isActive()) {
            float progress = this.blackAndWhiteShader.progress;
            // Example: red (1,0,0) at progress 0.5 gives gray 0.167, so H=0.667, I=0.167, J=0.167.
            float gray = ((color.H + color.I + color.J) / 3.0F) * progress;
            
            color.H = gray + color.H * (1.0F - progress);
            color.I = gray + color.I * (1.0F - progress);
            color.J = gray + (1.0F - progress) * color.J;
         } else if(this.adrenalineShader.isActive()) {
            float progress = this.adrenalineShader.progress;
            float gray = (color.H + color.I + color.J)/3.0F;
            
            // The same tint as the first branch, but blended from the original color toward it as
            // progress rises.
            color.H = ((1.0F - progress) * color.H) + (progress * gray * 1.3F);
            color.I = (progress * gray) + ((1.0F - progress) * color.I);
            color.J = progress * (gray*gray*gray*gray) + (1.0F - progress) * color.J;
         }
      }
   }
}

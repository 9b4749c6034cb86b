/*
 * Adds a progress value in 0..1 that update moves toward 1 or 0 over a set duration; bind pushes
 * it to the shader's active_ratio uniform.
 */
package com.dorsavo.raven.shader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;


public final class TimedShader extends ShaderProgram {
   private float duration;
   private float direction = 1.0F;
   float progress = 0.0F;

   /**
    * Field initializers run after the ShaderProgram constructor, so program is already set here;
    * the lookup gives -1 when the uniform is absent.
    */
   private int timeUniform = this.program.getUniformLocation("active_ratio");
   
   public TimedShader(String vertexShader, String fragmentShader) {
      super(vertexShader, fragmentShader);
      // Uniform values go to the bound program, so begin/end wraps setting the starting value of
      // 0.
      this.program.begin();
      this.setUniform(0.0F);
      this.program.end();
   }

   public final void fadeIn(float duration) {
      // Progress isn't reset, so a fade continues from its current value. A duration of 0 makes
      // the next positive step jump straight to 1, since float division by zero gives infinity.
      this.duration = duration;
      this.direction = 1.0F;
      this.active = true;
   }

   public final void fadeOut() {
      this.duration = 0.5F;
      this.direction = -1.0F;
      this.active = true;
   }
   
   private void setUniform(float value) {
      com.badlogic.gdx.graphics.glutils.ShaderProgram program = this.program;
      int uniform = this.timeUniform;
      program.setUniformf(uniform, value);
   }
   
   @Override
   public final void bind() {
      this.setUniform(this.progress);
   }
   
   @Override
   public final void update(float deltaTime) {
      super.update(deltaTime);
      if(this.active) {
         // Example: duration 2 and delta 0.5 move progress by 0.25. A fade in stops at 1 and stays
         // active; a fade out stops at 0 and deactivates.
         this.progress += this.direction * deltaTime / this.duration;
         if (this.direction == -1.0F && this.progress <= 0.0F) {
            this.progress = 0.0F;
            this.active = false;
         } else if (this.direction == 1.0F && this.progress >= 1.0F) {
            this.progress = 1.0F;
         }
      }
      
   }

   @Override
   public final void reset() {
      super.reset();
      this.progress = 0.0F;
   }
}

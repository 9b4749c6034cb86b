package com.dorsavo.raven.shader;

import com.badlogic.gdx.e_2;
import com.badlogic.gdx.graphics.glutils.n;
import com.badlogic.gdx.utils.l;

public class ShaderProgram {
   protected n program;
   protected boolean active = false;
   private String fragmentPath;

   /**
    * Construction throws l whenever program.b is false, so a ShaderProgram never holds an n that
    * failed that check.
    */
   public ShaderProgram(String vertexPath, String fragmentPath) {
      String vertexShader = e_2.e.b(vertexPath).m();
      String fragmentShader = e_2.e.b(fragmentPath).m();
      this.fragmentPath = fragmentPath;
      this.program = new n(vertexShader, fragmentShader);
      if (!this.program.b) {
         throw new l("Couldn't compile shader: " + this.program.a());
      }
   }

   /**
    * No-op hooks; TimedShader overrides bind and update to drive its uniform.
    */
   public void bind() {}
   
   public void update(float deltaTime) {}

   /**
    * Same as deactivate here; subclasses extend reset to also clear their own state.
    */
   public void reset() {
      this.active = false;
   }
   
   public final boolean isActive() {
      return this.active;
   }

   public final void deactivate() {
      this.active = false;
   }
}

/*
 * Wraps a libGDX shader program built from two internal shader files, with an active flag and hook
 * methods that TimedShader overrides for uniform binding, timing and reset.
 */
package com.dorsavo.raven.shader;

import com.badlogic.gdx.Gdx;

import com.badlogic.gdx.utils.GdxRuntimeException;

public class ShaderProgram {
   protected com.badlogic.gdx.graphics.glutils.ShaderProgram program;
   protected boolean active = false;
   private String fragmentPath;

   /**
    * Construction throws GdxRuntimeException whenever program.isCompiled() is false, so a
    * ShaderProgram never holds a program that failed that check.
    */
   public ShaderProgram(String vertexPath, String fragmentPath) {
      String vertexShader = Gdx.files.internal(vertexPath).readString();
      String fragmentShader = Gdx.files.internal(fragmentPath).readString();
      this.fragmentPath = fragmentPath;
      this.program = new com.badlogic.gdx.graphics.glutils.ShaderProgram(vertexShader, fragmentShader);
      if (!this.program.isCompiled()) {
         throw new GdxRuntimeException("Couldn't compile shader: " + this.program.getLog());
      }
   }

   /**
    * bind and update do nothing here; subclasses override them.
    */
   public void bind() {}
   
   public void update(float deltaTime) {}

   public void reset() {
      this.active = false;
   }
   
   public final boolean isActive() {
      return this.active;
   }

   /**
    * Unlike reset, deactivate is final, so on a TimedShader it clears only the flag and leaves
    * progress as it is.
    */
   public final void deactivate() {
      this.active = false;
   }
}

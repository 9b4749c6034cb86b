/*
 * Setters for a speed level and for active, visible and locked flags.
 */
package com.dorsavo.raven.ai.behaviour;

public interface Toggleable {
   void setSpeed(short level);

   void setActive(boolean value);

   void setVisible(boolean value);

   void setLocked(boolean value);
}

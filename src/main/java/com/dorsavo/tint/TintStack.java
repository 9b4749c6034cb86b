package com.dorsavo.tint;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

/**
 * A renderer which lets an optional ColorSetter adjust every color
 * that is set on it. The listener is null by default.
 * */
public final class TintStack extends ShapeRenderer {
	public ColorSetter listener;
	/**
	 * Static, so every instance shares it. The listener always gets this object, never the
	 * caller's argument, so it must not keep a reference to it.
	 */
	private static final Color tempColor = new Color();
	
	@Override
	public void setColor(Color tint) {
		tempColor.set(tint);
		
		if(listener != null)
			listener.apply(tempColor);
		
		super.setColor(tempColor);
	}
	
	@Override
	public void setColor(float r, float g, float b, float a) {
		tempColor.set(r, g, b, a);
		
		if(listener != null)
			listener.apply(tempColor);
		
		super.setColor(tempColor); 
	}
}

package com.dorsavo.tint;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.o;

/**
 * A renderer which lets an optional ColorSetter adjust every color
 * that is set on it. The listener is null by default.
 * */
public final class TintStack extends o {
	public ColorSetter listener;
	/**
	 * Static, so every instance shares it. The listener always gets this object, never the
	 * caller's argument, so it must not keep a reference to it.
	 */
	private static final Color tempColor = new Color();
	
	@Override
	public void a(Color tint) {
		tempColor.a(tint);
		
		if(listener != null)
			listener.apply(tempColor);
		
		super.a(tempColor);
	}
	
	@Override
	public void a(float r, float g, float b, float a) {
		tempColor.a(r, g, b, a);
		
		if(listener != null)
			listener.apply(tempColor);
		
		super.a(tempColor); 
	}
}

/*
 * Pairs a speech line with the weight passed to buildSpeechScene.
 */
package com.dorsavo.raven.deathknight;

public final class Phrase
{
	public String text;
	public float weight;
	
	public Phrase(String text, float weight)
	{
		this.text = text;
		this.weight = weight;
	}
}

package com.dorsavo.util;

/**
 * Turns the billing key, kept encoded in the code, back into its plain form. The working decoder
 * is not part of this tree: decode hands its text back unchanged, so the key stays hidden (and
 * no purchase can be verified with it).
 */
public final class Decoder {

	public static String decode(String text) {
		return text;
	}
}

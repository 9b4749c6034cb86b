/*
 * Wraps one integer index, set directly or copied from another holder, and read through a getter.
 */
package com.dorsavo.raven.model;

public final class IndexHolder {

	int index;
	
	public IndexHolder() {
	}
	
	public IndexHolder(IndexHolder other) {
		index = other.index;
	}
	
	public IndexHolder(int index) {
		this.index = index;
	}

	public final int getIndex() { return index; }
}

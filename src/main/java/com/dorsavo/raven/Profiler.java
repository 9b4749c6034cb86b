/*
 * Times named sections back to back. Each start call closes the previous section, and report
 * closes the last one and logs every recorded duration.
 */
package com.dorsavo.raven;


import com.badlogic.gdx.utils.Array;
public final class Profiler {
	final class Section {
		String name;
		long durationNanos;
	}
	Section current = null;
	private long lastNanos;
	Array<Section> sections = new Array<Section>();
	
	public void start(String name) {
		if(current != null)
			current.durationNanos = System.nanoTime() - lastNanos;
		lastNanos = System.nanoTime();
		current = new Section();
		current.name = name;
		sections.add(current);
	}
	
	/**
	 * Sections are never cleared, so a second report logs earlier sections again. Integer division
	 * gives whole milliseconds, so 1.9 ms shows as 1ms.
	 */
	public void report() {
		if(current != null)
			current.durationNanos = System.nanoTime() - lastNanos;		
		current = null;
		for(Section section : sections)
			com.badlogic.gdx.Gdx.app.log("PROFILING", String.format("%1$-30s", section.name) + ": " + (section.durationNanos / (1000 * 1000)) + "ms");
	}
}

package com.dorsavo.raven;

public final class Profiler {
	final class Section {
		String name;
		long durationNanos;
	}
	Section current = null;
	private long lastNanos;
	com.badlogic.gdx.utils.a_2<Section> sections = new com.badlogic.gdx.utils.a_2<Section>();
	
	/**
	 * Starting a section closes the open one, so the time between two start calls is charged to
	 * the earlier section.
	 */
	public void start(String name) {
		if(current != null)
			current.durationNanos = System.nanoTime() - lastNanos;
		lastNanos = System.nanoTime();
		current = new Section();
		current.name = name;
		sections.a(current);
	}
	
	/**
	 * Durations are truncated to whole ms: 1.9 ms prints as 1ms.
	 */
	public void report() {
		if(current != null)
			current.durationNanos = System.nanoTime() - lastNanos;		
		current = null;
		for(Section section : sections)
			com.badlogic.gdx.Gdx.a.a("PROFILING", String.format("%1$-30s", section.name) + ": " + (section.durationNanos / (1000 * 1000)) + "ms");
	}
}

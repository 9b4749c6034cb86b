/*
 * Holds one level's chunk settings, filled by libGDX Json through reflection and read back through
 * getters. With no setters, its values come only from the JSON, and the getters return the stored
 * arrays themselves.
 */
package com.dorsavo.raven.level2;

public final class ChunkMeta {
	
	
	private String chunkSource;
	private Integer[] chunkSeq;
	private Integer[] starterChunks;
	
	private Integer[] waypoints;
	
	private Integer levelEndFromFinalChunkEnd;
	private Integer enemyFreeZoneBeforeEnd;
	
	/**
	 * False unless the JSON sets it; LevelMeta.isGauntlet tests this flag.
	 */
	private Boolean infinite = false;
	
	
	
	public ChunkMeta() {}
	
	
	public final String getChunkSource() {
		return chunkSource;
	}
	
	public final Integer[] getChunkSeq() {
		return chunkSeq;
	}
	
	public final Integer[] getWaypoints() {
		return waypoints;
	}
	
	public final Integer getLevelEndFromFinalChunkEnd() {
		return levelEndFromFinalChunkEnd;
	}
	
	public final Integer getEnemyFreeZoneBeforeEnd() {
		return enemyFreeZoneBeforeEnd;
	}
	
	
	public final Boolean getInfinite() {
		return infinite;
	}


	public final Integer[] getStarterChunks() {
		return starterChunks;
	}
	
	
	
}

/*
 * Editor painter modes; their order sets each toolbar button's sprite frame.
 */
package com.dorsavo.raven.editor;

public enum PainterType {
	MapPainter,
	EnemyPainter,
	PresetPainter,
	CollisionPainter,
	FreeTexturePainter,
	ShadowPainter,
	PlatformPainter,
	InterchangePainter,
	ChunkPainter,
	PickupPainter,
	HeroicPainter,
}

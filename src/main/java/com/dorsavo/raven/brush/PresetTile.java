/*
 * One cell of a preset layer: a column and row offset from the cell the cursor was on at save
 * time, plus the tile id, where -1 means empty. It is written and read as three shorts (six bytes)
 * in dx, dy, tileId order.
 */
package com.dorsavo.raven.brush;

import com.dorsavo.io.StreamSerializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class PresetTile implements StreamSerializer {
	public short dx;
	public short dy;
	public short tileId;

	@Override
	public void write(final DataOutputStream w) {
		try {
			w.writeShort(this.dx);
			w.writeShort(this.dy);
			w.writeShort(this.tileId);
		} catch (Throwable ex) {
			throw PresetTile.<RuntimeException>propagate(ex);
		}
	}

	@Override
	public void read(final DataInputStream r) {
		try {
			this.dx = r.readShort();
			this.dy = r.readShort();
			this.tileId = r.readShort();
		} catch (Throwable ex) {
			throw PresetTile.<RuntimeException>propagate(ex);
		}
	}

	private static <T extends Throwable> RuntimeException propagate(final Throwable throwable) throws T {
		throw (T) throwable;
	}
}

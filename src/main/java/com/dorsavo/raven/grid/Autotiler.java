/*
 * Builds autotiled platform art on a cell grid that merges three layers of platform tiles. Map
 * cells live in the CellGrid given to the constructor; merge creates them and gives them a link
 * per layer, and refreshCell and refreshFrame choose which layer's tile a cell shows. spreadFrame
 * and spreadTile flood-fill connected regions at map-cell and block level and tag them with an
 * owner object. autotileCell then picks corner pieces from the tile sheet by comparing the owners
 * of neighbouring blocks. setTileInfo must run before autotileCell, because it sets the block size
 * and the sheet offset tables.
 */
package com.dorsavo.raven.grid;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.PerformanceCounter;
import com.dorsavo.tile.TileRenderer;
import com.dorsavo.tile.layer.CellMerger;
import com.dorsavo.raven.physics.Grid;

import java.util.ArrayList;
import java.util.Iterator;

public final class Autotiler implements CellMerger {

	private TileInfo tile;
	private Array<TileRenderer> platforms;
	Array<Cell> cellsA;
	Array<GridCell> cellsB;
	CellRef cacheA;
	/**
	 * cacheB holds a map-cell offset that spreadTile and autotileCell add to every block's origin.
	 */
	CellRef cacheB;
	
	/**
	 * The four orthogonal steps used by both flood fills, in the order dy = +1, right, down, left.
	 */
	private int[] dxs = { 0, 1, 0, -1 };
	private int[] dys = { 1, 0, -1, 0 };
	/**
	 * Block size in map cells; setTileInfo switches it between 4x4 and 2x2, and the shown code
	 * sets no other size.
	 */
	int tileWidth = 4;
	int tileHeight = 4;
	/**
	 * Layer index that merge gives to new links.
	 */
	int layer = 0;

	// TILING INFO
	private int[][] frameOffsetsA;
	/**
	 * Sheet offsets indexed by corner (0..3) and variant (0..4), for 4x4 blocks (A) and 2x2 blocks
	 * (B); setTileInfo fills them as base + stride * sheetStride.
	 */
	private int[][] frameOffsetsB;
	/**
	 * Base entries are column steps in the sheet and stride entries are row steps. For example,
	 * corner 2, variant 0 of the A tables with sheetStride 16 gives 6 + 6*16 = 102.
	 */
	private int[][] baseOffsetsA;
	private int[][] strideOffsetsA;
	private int[][] baseOffsetsB;
	private int[][] strideOffsetsB;
	PerformanceCounter upperLeft;
	PerformanceCounter visitMeta;
	PerformanceCounter applyMeta;
	/**
	 * These select which half of a block a corner's quadrant covers: edgeMaskA gives the x half
	 * and edgeMaskB the y half, so corners 0..3 map to halves (0,1), (1,1), (1,0) and (0,0).
	 */
	private int[] edgeMaskA;
	private int[] edgeMaskB;
	/**
	 * The eight neighbour steps, clockwise from (-1,+1): index 1 is (0,+1), 3 is (+1,0), 5 is
	 * (0,-1) and 7 is (-1,0), and the even indexes are diagonals.
	 */
	private int[] neighborDx;
	private int[] neighborDy;
	/**
	 * Maps a 3-bit neighbour mask to one of five variants. Bits 0 and 2 are the two side
	 * neighbours and bit 1 is the diagonal between them, which counts only when both sides match
	 * (5 gives 3, 7 gives 4); with neither side set the result is 0.
	 */
	private int[] tileLookup;

	// MAP
	int mapWidth;
	int mapHeight;
	/**
	 * Receives copies of platform 0's tiles and tile set in update, and reads cells from the same
	 * CellGrid as listener.
	 */
	CellRenderer pathState;
	CellGrid listener;
	CellLinker renderer;
	private TileGrid grid;

	public Autotiler(Grid physicsGrid, int mapWidth, int mapHeight, CellGrid cellGrid, ColorPalette palette) {
		this.cellsA = new Array<>();
		this.cellsB = new Array<>();
		this.cacheA = new CellRef();
		this.cacheB = new CellRef();

		this.frameOffsetsA = new int[4][5];
		this.frameOffsetsB = new int[4][5];
		this.baseOffsetsA = new int[][] { { 0, 2, 0, 10, 2 }, { 6, 6, 4, 8, 4 }, { 6, 4, 6, 8, 4 },
				{ 0, 0, 2, 10, 2 } };
		this.strideOffsetsA = new int[][] { { 0, 0, 2, 2, 2 }, { 0, 2, 0, 2, 2 }, { 6, 6, 4, 0, 4 },
				{ 6, 4, 6, 0, 4 } };
		this.baseOffsetsB = new int[][] { { 0, 1, 0, 5, 1 }, { 3, 3, 2, 4, 2 }, { 3, 2, 3, 4, 2 }, { 0, 0, 1, 5, 1 } };
		this.strideOffsetsB = new int[][] { { 0, 0, 1, 1, 1 }, { 0, 1, 0, 1, 1 }, { 3, 3, 2, 0, 2 }, { 3, 2, 3, 0, 2 } };

		this.upperLeft = new PerformanceCounter("upperleft");
		this.visitMeta = new PerformanceCounter("visitMeta");
		this.applyMeta = new PerformanceCounter("applyMeta");

		this.edgeMaskA = new int[] { 0, 1, 1, 0 };
		this.edgeMaskB = new int[] { 1, 1, 0, 0 };
		this.neighborDx = new int[] { -1, 0, 1, 1, 1, 0, -1, -1 };
		this.neighborDy = new int[] { 1, 1, 1, 0, -1, -1, -1, 0 };
		this.tileLookup = new int[] { 0, 1, 0, 1, 2, 3, 2, 4 };

		this.platforms = new Array<>();
		this.mapWidth = mapWidth;
		this.mapHeight = mapHeight;

		this.pathState = new CellRenderer(palette);
		this.listener = cellGrid;
		// Registers this object as the CellGrid's merger. merge is the only shown code that
		// creates Cell objects, and every read through listener casts to Cell.
		cellGrid.setMerger(this);
		CellRenderer path = this.pathState;
		path.map = cellGrid;
		path.grid = cellGrid;
		// The CellLinker gets the platforms array itself, so platforms added later through
		// addPlatform land in that same array.
		this.renderer = new CellLinker(physicsGrid, this.platforms);

		// The block grid is sized with the 4x4 default block size that is in force at
		// construction.
		this.grid = new TileGrid(mapWidth, mapHeight, this.tileWidth, this.tileHeight);
	}

	public final void addPlatform(TileRenderer platform) {
		this.platforms.add(platform);
	}

	/**
	 * Needs at least one platform. Index 0 is the base layer whose tiles, tile set and origin are
	 * mirrored into pathState.
	 */
	public final void update() {
		TileRenderer base = (TileRenderer) this.platforms.get(0);
		base.copyTilesTo(this.pathState);
		base.copyTileSetTo(this.pathState);

		this.pathState.map.setOriginFrom(base.map);
	}

	final Cell cellAt(int column, int row) {
		return (Cell) this.listener.getCell(column, row);
	}

	public final void refreshCell(int col, int row) {
		// Needs exactly LAYER_COUNT (three) platforms. With layer 2 set, the order is 1, then 0, then 2; without
		// it, layer 0 wins over 1.
		if (col >= 0 && row >= 0 && this.platforms.size == PlatformEditor.LAYER_COUNT) {

			// When no cell is stored yet, an empty tile (-1) is written first; the cell read after
			// it is used without a null check.
			if (this.listener.getCell(col, row) == null) {
				this.listener.setTile(col, row, (short) -1);
			}

			Cell cell = (Cell) this.listener.getCell(col, row);
			short tile0 = ((TileRenderer) this.platforms.get(0)).map.getTile(col, row);
			short tile1 = ((TileRenderer) this.platforms.get(1)).map.getTile(col, row);
			short tile2 = ((TileRenderer) this.platforms.get(2)).map.getTile(col, row);
			if (tile2 != -1) {
				if (tile1 != -1) {
					tile2 = tile1;
				} else if (tile0 != -1) {
					tile2 = tile0;
				}
			} else if (tile1 != -1 && tile0 == -1) {
				tile2 = tile1;
			} else {
				tile2 = tile0;
			}
			// When all three layers are empty, topLink ends up as -1.
			cell.topLink = tile2;
		}
	}

	/**
	 * Negative coordinates and cells that do not exist yet are ignored; clearFrame follows the
	 * same rule.
	 */
	public final void clearCell(int col, int row) {
		if (col >= 0 && row >= 0) {
			Cell cell = (Cell) this.listener.getCell(col, row);
			if (cell != null) {
				cell.topLink = -1;
			}
		}
	}

	/**
	 * Sets bottomLink from the first non-empty layer in the order 2, 1, 0, or to -1 when all three
	 * are empty. Does nothing unless all LAYER_COUNT platforms are present.
	 */
	public final void refreshFrame(int col, int row) {
		if (col >= 0 && row >= 0 && this.platforms.size == PlatformEditor.LAYER_COUNT) {

			if (this.listener.getCell(col, row) == null) {
				this.listener.setTile(col, row, (short) -1);
			}

			Cell cell = (Cell) this.listener.getCell(col, row);
			short tile0 = ((TileRenderer) this.platforms.get(2)).map.getTile(col, row);
			
			if (tile0 != -1) {
				cell.bottomLink = tile0;
			} else {
				short tile1 = ((TileRenderer) this.platforms.get(1)).map.getTile(col, row);
				if (tile1 != -1) {
					cell.bottomLink = tile1;
				} else {
					cell.bottomLink = ((TileRenderer) this.platforms.get(0)).map.getTile(col, row);
				}
			}
			
		}
	}

	public final void clearFrame(int col, int row) {
		if (col >= 0 && row >= 0) {
			Cell cell = (Cell) this.listener.getCell(col, row);
			if (cell != null) {
				cell.bottomLink = -1;
			}
		}
	}

	/**
	 * For each of the block's four corners, compares the owners of three neighbouring blocks with
	 * cellOwner to choose a sheet piece. It then writes that piece into the matching quadrant of
	 * map cells that link to linkIndex and belong to frameOwner.
	 */
	final void autotileCell(GridCell cellRef, Object cellOwner, Object frameOwner, int linkIndex) {

		int regionX = cellRef.col * this.tileWidth;
		int regionY = cellRef.row * this.tileHeight;
		int lx = regionX + this.cacheB.x;
		int ly = regionY + this.cacheB.y;

		for (int corner = 0; corner < 4; corner++) {
			// Corner c reads neighbour directions 2c+7, 2c+8 and 2c+9 mod 8. Corner 0 uses left,
			// upper-left and up; corner 2 uses right, lower-right and down.
			boolean n0 = this.isSameAt(cellRef, (corner * 2 + 7) % 8, cellOwner);
			boolean n1 = this.isSameAt(cellRef, (corner * 2 + 8) % 8, cellOwner);
			boolean n2 = this.isSameAt(cellRef, (corner * 2 + 9) % 8, cellOwner);

			// Example: left and up match but the diagonal does not, which gives mask 1 + 4 = 5 and
			// variant 3.
			int neighborMask = (n0 ? 1 : 0) + (n1 ? 1 : 0) * 2 + (n2 ? 1 : 0) * 4;
			int variant = this.tileLookup[neighborMask];
			int[][] table = null;

			if (this.tileWidth == 4 && this.tileHeight == 4) {
				table = this.frameOffsetsA;
			} else if (this.tileWidth == 2 && this.tileHeight == 2) {
				table = this.frameOffsetsB;
			}

			int tileStart = this.tile.tileIndex + table[corner][variant];
			int subW = this.tileWidth / 2;
			int subH = this.tileHeight / 2;

			for (int iy = 0; iy < subH; iy++) {
				for (int ix = 0; ix < subW; ix++) {
					int checkX = this.edgeMaskA[corner] * subW + lx + ix;
					int checkY = this.edgeMaskB[corner] * subH + ly + iy;
					Cell cell = this.cellAt(checkX, checkY);

					if (cell != null && cell.hasLinkTo(linkIndex) && cell.owner == frameOwner) {
						// Sheet rows run opposite to grid rows, so a quadrant's bottom row (iy =
						// 0) takes the piece's last row. With subH = 2, ix = 1 and iy = 0, the
						// index is tileStart + 1 + sheetStride.
						int tileIdx = tileStart + ix + (subH - iy - 1) * this.tile.sheetStride;

						if (cell.links != null) {
							Iterator linkIter = cell.links.iterator();

							while (linkIter.hasNext()) {
								Cell.Link link = (Cell.Link) linkIter.next();
								// Only the first link with this layer index is updated.
								if (link.index == linkIndex) {
									link.tileId = (short) tileIdx;
									break;
								}
							}
						}
						// Once the piece is stored in the link, the raw tile at this cell is
						// cleared on every platform layer and the linker rebuilds the cell's
						// links.
						this.clearCellLinks(cell);
						renderer.updateLinks(cell);
					}

				}
			}
		}
	}

	final void clearCellLinks(Cell cell) {
		for (int i = 0; i < this.platforms.size; i++) {
			((TileRenderer) this.platforms.get(i)).map.setTile(cell.gridX, cell.gridY, (short) -1);
		}

	}

	/**
	 * True only when the neighbouring block exists and holds this exact owner object; a missing
	 * block counts as different.
	 */
	private boolean isSameAt(GridCell cellRef, int dir, Object owner) {
		GridCell neighbor = this.grid.getCell(cellRef.col + this.neighborDx[dir], cellRef.row + this.neighborDy[dir]);
		return (neighbor != null) && (neighbor.owner == owner);
	}

	/**
	 * Flood-fills blocks. A block joins ownerA when any of its map cells (shifted by cacheB)
	 * belongs to ownerB and links to linkIndex, and the fill then continues into its four
	 * neighbours. A block already owned by ownerA stops the recursion, so each block is added to
	 * cells once; recursion depth grows with the size of the region.
	 */
	final void spreadTile(int col, int row, Object ownerA, Object ownerB, int linkIndex, Array<GridCell> cells) {

		boolean found = false;

		for (int ty = 0; ty < this.tileHeight; ty++) {
			for (int tx = 0; tx < this.tileWidth; tx++) {
				int globalX = this.tileWidth * col + tx + this.cacheB.x;
				int globalY = this.tileHeight * row + ty + this.cacheB.y;
				Cell cell = (Cell) this.listener.getCell(globalX, globalY);

				if (cell != null && cell.owner == ownerB && cell.hasLinkTo(linkIndex)) {
					found = true;
					break;
				}
			}
		}

		// A block is created on its first visit even when none of its cells match, written through
		// the raw array with the grid's 10-block margin.
		if (this.grid.getCell(col, row) == null) {
			this.grid.cells[col + 10][row + 10] = new GridCell(col, row);
		}

		if (this.grid.getCell(col, row).owner != ownerA && found) {
			this.grid.getCell(col, row).owner = ownerA;
			cells.add(this.grid.getCell(col, row));

			for (int dir = 0; dir < 4; dir++) {
				this.spreadTile(col + this.dxs[dir], this.dys[dir] + row, ownerA, ownerB, linkIndex, cells);
			}
		}
	}

	/**
	 * The same flood fill at map-cell level: connected cells that link to linkIndex are claimed
	 * for ownerA and appended once each, because claimed cells stop the recursion.
	 */
	final void spreadFrame(int col, int row, Object ownerA, int linkIndex, Array<Cell> cells) {
		Cell cell = this.cellAt(col, row);
		if (cell != null && cell.owner != ownerA && cell.hasLinkTo(linkIndex)) {
			cell.owner = ownerA;
			cells.add(cell);

			for (int dir = 0; dir < 4; dir++) {
				this.spreadFrame(col + this.dxs[dir], this.dys[dir] + row, ownerA, linkIndex, cells);
			}
		}
	}

	/**
	 * Returns the cell with the largest gridY, taking the smallest gridX among ties, or null for
	 * an empty array. For example, (3,5), (1,5), (2,4) gives (1,5).
	 */
	static Cell pickTopCell(Array<Cell> cells) {
		Cell top = null;
		int highestRow = Integer.MIN_VALUE;
		int lowestCol = Integer.MAX_VALUE;
		Iterator iter = cells.iterator();

		while (iter.hasNext()) {
			Cell cell = (Cell) iter.next();
			if (cell.gridY > highestRow) {
				top = cell;
				highestRow = cell.gridY;
				lowestCol = cell.gridX;
			} else if (cell.gridY == highestRow && cell.gridX < lowestCol) {
				top = cell;
				lowestCol = cell.gridX;
			}
		}

		return top;
	}

	@Override
	public final Object merge(Object auxData, short flags, int col, int row) {
		Cell cell = (Cell) auxData;

		if (cell == null) {
			cell = new Cell(col, row);
		}

		if (flags == 1) {
			int layer = this.layer;

			if (cell.links == null) {
				cell.links = new ArrayList<>();
			}

			if (!cell.hasLinkTo(layer) && cell.links.size() < 3) {
				Cell.Link link = cell.new Link();
				link.index = layer;
				link.tileId = -1;
				cell.links.add(link);
			}
		}

		return cell;
	}

	final class CellRef {

		int x = 0;
		int y = 0;

		public CellRef() {
		}

		@Override
		public final String toString() {
			return "[" + this.x + ":" + this.y + "]";
		}

		public final void setPosition(int x, int y) {
			this.x = x;
			this.y = y;
		}
	}

	/**
	 * Type 0 selects 4x4 blocks and type 1 selects 2x2; any other type keeps the previous size.
	 * Both offset tables are rebuilt from the new sheetStride on every call.
	 */
	public final void setTileInfo(TileInfo info) {
		this.tile = info;
		if (this.tile.type == 0) {
			this.tileHeight = 4;
			this.tileWidth = 4;
		} else if (this.tile.type == 1) {
			this.tileHeight = 2;
			this.tileWidth = 2;
		}

		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 5; j++) {
				this.frameOffsetsA[i][j] = this.baseOffsetsA[i][j] + this.strideOffsetsA[i][j] * this.tile.sheetStride;
			}

		}

		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 5; j++) {
				this.frameOffsetsB[i][j] = this.baseOffsetsB[i][j] + this.strideOffsetsB[i][j] * this.tile.sheetStride;
			}

		}
	}
}

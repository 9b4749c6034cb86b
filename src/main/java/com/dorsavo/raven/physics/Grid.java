/*
 * Looks up Cells by short index in a growable Array and returns a shared empty cell for any
 * out-of-range index. It serializes the array as a count followed by each Cell. create seeds
 * indexes 0, 1 and 2 with three static cells of kind 0, 2 and 1, and grow appends fresh cells so a
 * given index becomes valid. getCellAt also returns the filled cell for the row equal to width,
 * giving callers a solid boundary row.
 */
package com.dorsavo.raven.physics;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.io.BinaryFileIO;
import com.dorsavo.io.StreamSerializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Grid implements StreamSerializer
{
	/**
	 * These static cells are shared by every Grid, so changing a field on one changes it for all
	 * grids.
	 */
	private static Cell	emptyCell		= new Cell();
	private static Cell	filledCell		= new Cell( (short)2 );
	private static Cell openCell		= new Cell( (short)1 );

	
	public Array<Cell>		cells	= new Array<Cell>();

	BinaryFileIO			cellReader		= new BinaryFileIO();
	
	public int width;

	/**
	 * Index of the level's kick-up emitter config (ParticleSystem.indexOf of LevelMeta.kickUpType),
	 * set by LevelLoader when a level starts.
	 */
	public short kickUpType;

	public Grid()
	{
		
	}

	public Grid( int width )
	{
		this.width = width;
	}
	
	
	public static Grid create( int width )
	{
		Grid grid = new Grid( width );
		
		grid.cells.add( (Cell)null );
		grid.cells.add( (Cell)null );
		grid.cells.add( (Cell)null );
		
		grid.cells.set( 0, emptyCell );
		grid.cells.set( 1, filledCell );
		grid.cells.set( 2, openCell );
		
		return grid;
	}
	
	public final boolean isFilled( short cell )
	{
		return getCell( cell ).kind != 0;
	}

	
	public final Cell getCell( short index )
	{
		if( index >= 0 && index < cells.size ) return cells.get( index );

		return emptyCell;
	}

	public final Cell getCellAt( short index, int row )
	{
		if( row == width ) return filledCell;

		if( index >= 0 && index < cells.size ) return cells.get( index );

		return emptyCell;
	}


	public final void grow( short amount )
	{
		Cell c;

		// Worked: 3 cells and amount 5 give count 3, adding indexes 3 to 5; an amount already in
		// range gives a count of zero or less and adds nothing.
		int count = amount + 1 - cells.size;

		for( int i = 0; i < count; i++ )
		{
			c = new Cell();
			cells.add( c );
		}
	}

	public final void save( FileHandle file )
	{
		BinaryFileIO.write( file, this );
	}
	
	
	@Override
	public final void write( DataOutputStream dos )
	{
		try
		{
			dos.writeInt( cells.size );

			for( Cell cell : cells )
			{
				cell.write( dos );
			}
		}
		catch( IOException e )
		{
			throw rethrow( e );
		}
	}
	
	@Override
	public final void read( DataInputStream dis )
	{
		try
		{
			Cell c;
			int i, count;
			
			// Replaces the whole array, so the shared cells seeded by create are dropped and only
			// the stream's cells remain.
			cells.clear();
			
			count = dis.readInt();
			
			for( i = 0; i < count; i++ )
			{
				c = new Cell();
				c.read( dis );
				cells.add( c );
			}
		}
		catch( IOException e )
		{
			throw rethrow( e );
		}
	}

	/**
	 * Returns the global cell representing an empty cell.
	 */
	public static Cell emptyCell() { return emptyCell; }

	/**
	 * Returns the global cell representing a filled cell.
	 */
	public static Cell filledCell() { return filledCell; }

	// Rethrows a checked exception without wrapping it
	@SuppressWarnings( "unchecked" )
	private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T
	{
		throw (T)thrown;
	}
}

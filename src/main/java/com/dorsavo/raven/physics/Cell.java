/*
 * Grid cell holding a kind, a value and a flag. It is written and read as two shorts and then a
 * boolean, so read must keep write's field order. IOExceptions pass out of both methods through
 * rethrow, unchecked and unwrapped.
 */
package com.dorsavo.raven.physics;

import com.dorsavo.io.StreamSerializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Cell implements StreamSerializer
{
	public short	kind	= 0;
	/**
	 * The no-arg constructor leaves value at -1; the short constructor sets it to 0.
	 */
	public short	value	= -1;

	private boolean	flagged;


	public Cell()
	{

	}

	public Cell( short type )
	{
		kind = type;
		flagged = false;
		value = 0;
	}

	@Override
	public final void write( DataOutputStream dos )
	{
		try
		{
			dos.writeShort( kind );
			dos.writeShort( value );

			dos.writeBoolean( flagged );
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
			kind = dis.readShort();
			value = dis.readShort();

			flagged = dis.readBoolean();
		}
		catch( IOException e )
		{
			throw rethrow( e );
		}
	}

	// Rethrows a checked exception without wrapping it
	@SuppressWarnings( "unchecked" )
	private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T
	{
		throw (T)thrown;
	}
}

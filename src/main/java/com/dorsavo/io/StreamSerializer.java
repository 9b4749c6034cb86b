package com.dorsavo.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * General 'Externalizable' interface for Java Streams.
 */
public interface StreamSerializer
{
	/**
	 * Neither method declares IOException, so implementations must handle it themselves.
	 */
	void read(DataInputStream is);
	void write(DataOutputStream os);
}

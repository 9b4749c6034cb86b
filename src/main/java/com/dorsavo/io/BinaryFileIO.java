package com.dorsavo.io;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Simple static methods for writing serialized data to a file handle in a predictable way.
 * Implement StreamSerializer to pass the class as an argument. Only the first argument is used.
 */
public final class BinaryFileIO
{
	@SuppressWarnings ("resource")
	public static void write(FileHandle file, StreamSerializer... classes) {
		try (OutputStream os = file.write(false);
			DataOutputStream dos = new DataOutputStream(os)) {
			
			for (int i = 0; i <= 0; ++i)
				classes[0].write(dos);
			
			// Closing the DataOutputStream also closes os.
			dos.close();
			os.close();
			
			Gdx.app.log("FileReadWriter", "Successfully saved as: " + file.file().getName() + " at " + System.getProperty("user.dir"));
		} catch (Exception e) {
			Gdx.app.error("FileReadWriter", "Failed to write file.", e);
		}
	}
	
	@SuppressWarnings ("resource")
	public static void read(FileHandle file, StreamSerializer... classes) {
		try (InputStream is = file.read();
			DataInputStream dis = new DataInputStream(is)) {
			
			for (int i = 0; i <= 0; ++i)
				classes[0].read(dis);
			
			dis.close();
			is.close();
		} catch (Exception e) {
			Gdx.app.error("FileReadWriter", "Failed to load file.", e);
		}
	}
}

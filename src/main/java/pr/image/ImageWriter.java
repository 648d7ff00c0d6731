package pr.image;

import java.io.IOException;
import java.io.OutputStream;

/**
 *  Classes that implement this interface can write images to a stream.
 */
public interface ImageWriter {

	/**
	 * Writes in whatever format the implementation treats as its default.
	 */
	public void write(OutputStream os) throws IOException;

	/**
	 * The meaning of format is decided by each implementation.
	 */
	public void write(OutputStream os, int format) throws IOException;
}

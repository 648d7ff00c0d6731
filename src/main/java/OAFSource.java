import java.awt.Image;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import pr.image.ogf.OGFFormatException;
import pr.image.ogf.OGFImageSource;

/**
 * An OAFSource is an object that extracts the individual images
 * out of an OAF file.
 */
public class OAFSource
{

	/* Constants */
	/**
	 * Value representing the original OAF file with the following structure:
	 * <pre>
	 *		byte  id_byte1		-- always 127
	 * 		byte  id_byte2		-- always 1
	 * 		byte  numIdFrames	-- number of image files in animation
	 * 		4 bytes				-- skipped
	 * 		OGF files			-- as many times as numIdFrames
	 * 	</pre>
	 */
	public static final int FORMAT_TYPE_1 = 0;

	/**
	 * Value representing a variation of the OAF file with the following structure:
	 * <pre>
	 *		byte  numIdFrames	-- number of image files in animation
	 * 		15 bytes			-- skipped
	 * 		OGF files			-- as many times as numIdFrames
	 * 	</pre>
	 */
	public static final int FORMAT_TYPE_2 = 1;


	/* Attributes */
	/**
	 * Stores all the frames.
	 * The first index is the frame number (or OGF number).
	 * The second index is the mipmap level.
	 */
	private Image[][] frames;

	/**
	 * The names of all the OGFs in the OAF file.
	 * The first index is the frame number (or OGF number).
	 */
	private String[] ogfNames;

	/**
	 * The format of the OAF file.
	 * It can be one of FORMAT_TYPE_1 or FORMAT_TYPE_2.
	 * It represents the structure of the underlying OAF.
	 */
	private int oafFormat;


	/* Constructor */

	/**
	 * Creates a source that reads the OAF data from the given stream.
	 */
	public OAFSource(InputStream is) throws IOException, OGFFormatException
	{
		// Read the OAF file
		readOAF(is);

		return;
	}

	/* Methods */

	/**
	 * Returns the original format of the OAF used to load the images.
	 * This will be either FORMAT_TYPE_1 or FORMAT_TYPE_2.
	 */
	public int getOAFFormat()
	{
		return oafFormat;
	}

	/**
	 * Returns the internal names of all the OGFs.
	 * <p/>
	 * Never returns null.
	 */
	public String[] getOGFNames()
	{
		return ogfNames;
	}

	/**
	 * Returns a specific internal OGF name.
	 * May throw ArrayIndexOutOfBoundsException
	 */
	public String getOGFName(int index) throws ArrayIndexOutOfBoundsException
	{
		return ogfNames[index];
	}

	/**
	 * Returns all the frames.
	 * The result is an array of arrays of images here.
	 * <p/>
	 * Never returns null.<br>
	 * If there are no frames, the length of the result will be 0.<br>
	 * The first index is the frame number (or OGF number).<br>
	 * The second index is the mipmap level.
	 */
	public Image[][] getFrames()
	{
		return frames;
	}

	/**
	 * Returns a specific frame's array of mipmapped images.
	 * May throw ArrayIndexOutOfBoundsException
	 */
	public Image[] getFrame(int frameNum) throws ArrayIndexOutOfBoundsException
	{
		return frames[frameNum];
	}

	/**
	 * Returns the number of OGF files in the OAF file.
	 */
	public int getNumOGFFiles()
	{
		return frames.length;
	}

	/**
	 * Reads the images out of the OAF file.
	 * <p/>
	 * Might throw various exceptions.
	 */
	private void readOAF(InputStream is) throws IOException, OGFFormatException
	{
		DataInputStream ds = new DataInputStream(is);

		// See whether we are looking at an OAF file 1 or 2
		byte[] hdr = new byte[2];
		// readFully throws EOFException on a stream shorter than two bytes.
		ds.readFully(hdr);

		// Type 1 header
		int numFrames;
		// Only the exact pair 127, 1 selects type 1; every other first pair is read as type 2,
		// with the first byte as the frame count.
		if (hdr[0] == Byte.MAX_VALUE && hdr[1] == 1)
		{
			oafFormat = FORMAT_TYPE_1;
			// Type 1 has 3 header bytes and 4 skipped, so the first OGF starts at byte 7. The
			// count is unsigned, from 0 to 255.
			numFrames = ds.readUnsignedByte();
			ds.skipBytes(4);
		}

		// Type 2 header
		else
		{
			oafFormat = FORMAT_TYPE_2;
			// The mask makes a count byte such as -56 read as 200 rather than a negative size.
			numFrames = hdr[0] & 0xFF;
			ds.skipBytes(15);
		}

		// Extract the individual OGF files
		frames = new Image[numFrames][];
		// A count of 0 gives empty, non-null arrays, as getFrames and getOGFNames promise.
		ogfNames = new String[numFrames];
		for (int i = 0; i < numFrames; ++i)
		{
			// Note that the OGFFormatException will come from the OGFImageSource here
			OGFImageSource src = new OGFImageSource(ds);
			// Every OGFImageSource reads from the same stream, so frames are taken back to back in
			// file order, and an exception on any one stops the whole load.
			ogfNames[i] = src.getInternalName();

			int numMipMaps = src.getNumMipMapLevels();
			Image[] curImages = new Image[numMipMaps];
			for (int level = 0; level < numMipMaps; ++level)
				curImages[level] = src.getImage(level);
			frames[i] = curImages;
		}

		return;
	}
}

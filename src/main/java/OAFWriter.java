import java.awt.Dimension;
import java.awt.Image;
import java.io.IOException;
import java.io.OutputStream;

import pr.image.ImageWriter;
import pr.image.ogf.OGFImageWriter;

/**
 * One of these objects is given an array of image sequences, <br>
 * each represented by an array of Images. It wraps each <br>
 * sequence in an OGFImageWriter. <br>
 * Later, when calling the write method, it writes the OAF file. <p>
 * 
 */

public class OAFWriter implements ImageWriter
{

	/**
	 * this is the array that holds the image sequences. When calling the <br>
	 * write method, it uses the 'OGFImageWriter' classes to write the composite <br>
	 * OAF file. <p>
	 */

	private Image [] [] images;

	/**
	 * this is the size of the first image of each sequence.
	 */

	private Dimension [] startSizes;

	/**
	 * this is the list of names, and will be put in the OGFImage names.
	 */

	private String [] names;
	
	/**
	 * the writers, one for each image sequence.
	 */
	
	private OGFImageWriter [] ogfWriters;

	/**
	 * default constructor for this class.
	 * @param pImages the image sequences that represent the OGF graphics files.
	 * @param pNames the names that will be associated with each OGF sequence.
	 */

	public OAFWriter(Image [] [] pImages, String [] pNames) throws InterruptedException
	{
		images = pImages;
		names = pNames;
		// readImages reads both arrays, so it must run after they are stored; names needs at least
		// as many entries as images.
		readImages();
	}
	
	/**
	 * Read the Image objects of the frames, and create image 'writers' around them.
	 */
	
	private void readImages() throws InterruptedException
	{
		calculateSizes();
		ogfWriters = new OGFImageWriter[images.length];
		for (int i = 0; i < ogfWriters.length; i++)
		{
			ogfWriters[i] = new OGFImageWriter(images[i], startSizes[i].width, startSizes[i].height, names[i]);
		}
	}

	/**
	 * This method as required by the ImageWriter interface, will write the composite <br>
	 * OAF information to the output stream. <p>
	 * If there are any problems writing data, an IOException is thrown.
	 * @param os the out stream.
	 */

	public void write(OutputStream os) throws IOException
	{
		write(os, FORMAT_DEFAULT);
	}

	/**
	 * This is the type 1 header for the OAF.
	 */
	
	private void writeType1Header(OutputStream os) throws IOException
	{
		byte [] type1Header = {(byte) 0x7F, (byte) 0x01};
		os.write(type1Header);
		// OutputStream.write(int) keeps only the low 8 bits, so the sequence count wraps above
		// 255, e.g. 300 sequences are written as 44.
		os.write(images.length);
		byte [] extraBytes = {0x29, 0x5c, (byte) 0x8f, 0x3d};
		os.write(extraBytes);
	}
	
	/**
	 * This is the type 2 header for the OAF.
	 */
	
	private void writeType2Header(OutputStream os) throws IOException
	{
		os.write(images.length);
		byte[] zeroBytes = {0x00, 0x00, 0x00, 0x00};
		os.write(zeroBytes);
		byte[] extraBytes = {0x29, 0x5c, (byte) 0x8f, 0x3d};
		os.write(extraBytes);
		os.write(zeroBytes);
		os.write(zeroBytes);
	}

	
	/**
	 * The qualified name allows this forward reference to FORMAT_TYPE_1, declared below; the
	 * simple name would not compile here.
	 */
	public static final int FORMAT_DEFAULT = OAFWriter.FORMAT_TYPE_1;
	
	
	public static final int FORMAT_TYPE_1 = 0;
	
	public static final int FORMAT_TYPE_2 = 1;
	
	/**
	 * to be used with the int 'format' parameter.
	 */
	
	public void write(OutputStream os, int format) throws IOException
	{
		switch (format)
		{
			case FORMAT_TYPE_1:
				writeType1Header(os);
				break;
			case FORMAT_TYPE_2:
				writeType2Header(os);
				break;
			// Any unknown format value writes the type 1 header.
			default:
				writeType1Header(os);
		}

		// Each sequence's OGF data follows the header, in the same order as the images array.
		for (int i = 0; i < images.length; i++)
		{
			ogfWriters[i].write(os);
		}

	}


	/**
	 * calculates the sizes of the images. This is required because the <br>
	 * sizes must be put in as a hint. The 'imageObservers' only provide <br>
	 * the size after it has been loaded.
	 */

	private void calculateSizes()
	{
		startSizes = new Dimension[images.length];

		for (int i = 0; i < images.length; i++)
		{

			// An empty sequence gets a 0 x 0 size instead of failing on a missing first frame.
			if (images[i].length < 1)
			{
				startSizes[i] = new Dimension(0, 0);
			}
			else
			{
				Image curImage = images[i][0];
				// Image.getWidth returns -1 while the width is not yet known, so an unloaded first
				// frame gives a -1 size.
				int width = curImage.getWidth(null);
				int height = curImage.getHeight(null);
				startSizes[i] = new Dimension(width, height);
			}

		}

	}
}

/*
 * Grabs the pixels of every image at construction, packs them into 16-bit values, and later
 * serializes them as one OGF stream: a header, a zero-terminated name, the image count, padding,
 * byte-swapped width and height, then each image run-length encoded. Because pixels are captured
 * in the constructor, later changes to the images are not written. Image i is read at the base
 * width and height shifted right by i, so each entry is handled as a half-size level of the one
 * before.
 */
package pr.image.ogf;

import java.awt.Image;
import java.awt.image.ColorModel;
import java.awt.image.PixelGrabber;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import pr.image.ImageWriter;

public class OGFImageWriter implements ImageWriter {

	public static final int DEFAULT_FORMAT = 0;
	private static final int BUFFER_SIZE = 2048;
	protected static final byte[] OGF_HEADER = {0, 0, 122};
	protected static final byte[] OGF_UNKNOWN = {32, 40};

	private Vector imageData;
	private Image[] theImages;
	private String ogfInternalName;
	private int width, height;

	public OGFImageWriter(Image[] images, int startWidth, int startHeight, String ogfInternalName)
					throws InterruptedException {
		theImages = images;
		width = startWidth;
		height = startHeight;
		this.ogfInternalName = ogfInternalName;
		imageData = new Vector();

		readImages();

	}

	/**
	 * grabPixels blocks for each image, and an InterruptedException leaves the constructor
	 * unfinished.
	 */
	private void readImages() throws InterruptedException {
		for (int i = 0; i < theImages.length; i++) {
			// initialize sizes
			int curWidth = getMipMapWidth(i);
			int curHeight = getMipMapHeight(i);

			int curSize = curWidth * curHeight;
			int[] pix = new int[curSize];
			PixelGrabber g = new PixelGrabber(theImages[i], 0, 0,
							curWidth, curHeight,
							pix, 0, curWidth);

			g.grabPixels();

			// Convert the 32 bit 8:8:8:8 ARGB format to the 16 bit
			// 1:5:5:5 ARGB format
			short[] pix16 = convertPixels(pix);

			imageData.addElement(pix16);
		}
	}

	/**
	 * For a base width of 64, level 2 gives 16.
	 */
	private int getMipMapWidth(int num) {
		return width >> num;
	}

	private int getMipMapHeight(int num) {
		return height >> num;
	}

	private short[] convertPixels(int[] pix) {
		int redMask = 0x7c00;
		int greenMask = 0x03e0;
		int blueMask = 0x001f;

		int alphaMask = 0x8000;

		short[] tmp = new short[pix.length];

		ColorModel defaultCM = ColorModel.getRGBdefault();

		for (int i = 0; i < pix.length; i++) {
			int red, green, blue, alpha;
			red = defaultCM.getRed(pix[i]);
			green = defaultCM.getGreen(pix[i]);
			blue = defaultCM.getBlue(pix[i]);
			alpha = defaultCM.getAlpha(pix[i]);

			// Keeps the top 5 bits of each color and one alpha bit, so alpha of 128 or more sets
			// the high bit; red 200 becomes 25, then moves to bits 10 to 14.
			red = red >>> 3;
			green = green >>> 3;
			blue = blue >>> 3;
			alpha = alpha >>> 7;

			red = red << 10;
			green = green << 5;
			alpha = alpha << 15;

			tmp[i] = (short) (red | green | blue | alpha);

		}
		return tmp;
	}

	/**
	 * Write the image to the output stream using the default format.
	 */
	public void write(OutputStream os) throws IOException {
		write(os, DEFAULT_FORMAT);
	}

	/**
	 * Write the image to the output stream using the given format.
	 */
	public void write(OutputStream os, int format) throws IOException {

		DataOutputStream ds = new DataOutputStream(os);

		ds.write(OGF_HEADER, 0, OGF_HEADER.length);

		// write the internal name of the image
		writeZString(ogfInternalName, ds);

		// write keeps only the low 8 bits, so the count must stay under 256.
		ds.write(imageData.size());
		for (int i = 0; i < 9; i++) {
			ds.write(0);
		}

		// convShort swaps the bytes and writeShort sends the high byte first, so the original low
		// byte comes out first.
		ds.writeShort(OGFUtils.convShort((short) width));
		ds.writeShort(OGFUtils.convShort((short) height));

		ds.write(OGF_UNKNOWN, 0, OGF_UNKNOWN.length);

		for (int i = 0; i < imageData.size(); i++) {
			short[] data = (short[]) imageData.elementAt(i);
			writeRLE(data, ds);
		}

	}

	/**
	 * Writes the image to the given OGF file using the default format.
	 */
	public void writeFile(String fileName) throws IOException {
		File tmp = new File(fileName);
		if (tmp.exists()) {
			tmp.delete();
		}

		FileOutputStream fs = new FileOutputStream(fileName);
		BufferedOutputStream bos = new BufferedOutputStream(fs, BUFFER_SIZE);
		try {
			write(bos);
		} finally {
			bos.close();
		}

	}

	/**
	 * Each record is a count byte and one swapped pixel; a single pixel gets count 0 and runs stop
	 * at 250. For A A A B, the count reaches 3 at index 2, which writes 3 and A; the last index
	 * then writes 0 and B.
	 */
	private void writeRLE(short[] pix, DataOutputStream ds) throws IOException {

		int pixelCount = 1;
		int curPos = 0;

		while (curPos < pix.length) {

			if (curPos + 1 == pix.length) {
				// write!
				if (pixelCount == 1) {
					pixelCount = 0;
				}
				ds.write(pixelCount);
				ds.writeShort(OGFUtils.convShort(pix[curPos]));

			} else if (pix[curPos] == pix[curPos + 1] && pixelCount < 250) {
				// increment count!
				pixelCount++;
			} else {
				// write!
				if (pixelCount == 1) {
					pixelCount = 0;
				}
				ds.write(pixelCount);
				ds.writeShort(OGFUtils.convShort(pix[curPos]));

				pixelCount = 1;
			}

			curPos++;
		}
	}

	private static void writeZString(String str, DataOutputStream ds) throws IOException {
		// writeBytes keeps only each char's low byte, and the zero byte ends the name as
		// OGFUtils.readZString expects.
		ds.writeBytes(str);
		ds.write(0);
	}

	private static String stripPath(String fileName) {
		File tempFile = new File(fileName);
		return tempFile.getName();
	}
}

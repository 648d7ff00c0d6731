package pr.image.ogf;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads one OGF image, as OGFImageWriter writes it, with all its mipmap levels. The images hold
 * their pixels in memory, so their size is known at once and flush() loses nothing.
 */
public class OGFImageSource {

	private String internalName;
	private Image[] images;

	public OGFImageSource(String fileName) throws IOException, OGFFormatException {
		DataInputStream ds = new DataInputStream(new BufferedInputStream(new FileInputStream(fileName)));
		try {
			read(ds);
		} finally {
			ds.close();
		}
	}

	/**
	 * Reads exactly one OGF from the stream, so the next one can follow it.
	 */
	public OGFImageSource(DataInputStream ds) throws IOException, OGFFormatException {
		read(ds);
	}

	public String getInternalName() {
		return internalName;
	}

	public int getNumMipMapLevels() {
		return images.length;
	}

	public Image getImage(int level) throws ArrayIndexOutOfBoundsException {
		return images[level];
	}

	private void read(DataInputStream ds) throws IOException, OGFFormatException {
		byte[] header = new byte[OGFImageWriter.OGF_HEADER.length];
		ds.readFully(header);
		for (int i = 0; i < header.length; i++) {
			if (header[i] != OGFImageWriter.OGF_HEADER[i]) {
				throw new OGFFormatException("Not an OGF header");
			}
		}

		internalName = OGFUtils.readZString(ds);
		images = new Image[ds.readUnsignedByte()];
		ds.skipBytes(9);
		int width = OGFUtils.convShort(ds.readShort());
		int height = OGFUtils.convShort(ds.readShort());
		ds.skipBytes(OGFImageWriter.OGF_UNKNOWN.length);

		for (int i = 0; i < images.length; i++) {
			images[i] = readLevel(ds, width >> i, height >> i);
		}
	}

	/**
	 * Reads the runs of one level: a count byte (0 stands for 1) and a swapped 1:5:5:5 ARGB pixel.
	 */
	private static Image readLevel(DataInputStream ds, int width, int height)
					throws IOException, OGFFormatException {
		int[] pix = new int[width * height];
		int pos = 0;
		while (pos < pix.length) {
			int count = Math.max(1, ds.readUnsignedByte());
			if (pos + count > pix.length) {
				throw new OGFFormatException("Run past the end of the image");
			}
			int argb = toARGB(OGFUtils.convShort(ds.readShort()));
			for (int i = 0; i < count; i++) {
				pix[pos++] = argb;
			}
		}

		// A level halved to nothing still needs an image of at least one pixel.
		BufferedImage image = new BufferedImage(Math.max(1, width), Math.max(1, height),
						BufferedImage.TYPE_INT_ARGB);
		image.setRGB(0, 0, width, height, pix, 0, width);
		return image;
	}

	/**
	 * The inverse of OGFImageWriter's conversion: five bits a colour, spread over eight, and the
	 * alpha bit for opaque.
	 */
	private static int toARGB(int p) {
		int red = (p >> 10) & 0x1f;
		int green = (p >> 5) & 0x1f;
		int blue = p & 0x1f;
		int alpha = ((p & 0x8000) != 0) ? 0xff : 0;
		red = (red << 3) | (red >> 2);
		green = (green << 3) | (green >> 2);
		blue = (blue << 3) | (blue >> 2);
		return (alpha << 24) | (red << 16) | (green << 8) | blue;
	}
}

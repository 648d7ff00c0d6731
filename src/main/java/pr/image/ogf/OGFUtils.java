package pr.image.ogf;

import java.io.DataInputStream;
import java.io.IOException;

public class OGFUtils {

	/**
	 * Returns the given number as an integer as if there weren't two's complements
	 */
	public static int unsignShort(short s) {
		if (s < 0) {
			// Reads the 16 bits as unsigned, so -1 gives 65535.
			return 0x00010000 + s;
		} else {
			return s;
		}
	}

	/**
	 * Returns the given number as an integer as if there weren't two's complements
	 */
	public static int unsignByte(byte b) {
		if (b < 0) {
			// Reads the 8 bits as unsigned, so -1 gives 255.
			return 0x00000100 + b;
		} else {
			return b;
		}
	}

	/**
	 * The OGF files are backwards of what they should be in terms of 
	 * endian-ness. Use this method to make things look right.
	 *
	 * For example: <br>
	 * convShort( 0x0001 ) returns 0x0100
	 *
	 * @param   s   The number to change
	 * @return  The number with its "bytes" switched
	 */
	public static int convShort(short s) {
		// make unsigned
		int s2 = unsignShort(s);
		int b1 = s2 % 256;
		int b2 = s2 / 256;
		// For example, 0x1234 becomes 0x3412.
		return (b1 << 8) | b2;
	}

	/**
	 * Reads a null terminated string from a binary stream.
	 * 
	 * @param is The stream to read from 
	 * @return The string that was read 
	 * @exception IOException if unable to read from stream. 
	 */
	public static String readZString(DataInputStream is)
					throws IOException {

		byte curByte = 1;
		StringBuffer buf = new StringBuffer();

		do {
			// If the stream ends before a zero byte, readByte throws EOFException.
			curByte = is.readByte();
			if (curByte != 0) {
				// Each byte becomes one char directly, without any charset decoding; the mask keeps
				// a byte of 128 or above from turning into a char near 0xFFFF.
				buf.append((char) (curByte & 0xff));
			}

		} while (curByte != 0);
		return buf.toString();
	}
}

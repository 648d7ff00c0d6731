/*
 * Tests the libraries under the editor without starting it. OGF bytes made in memory by
 * OGFImageWriter are read back by OGFImageSource. A ConfigList is written, extended by hand and
 * read again. MessagePanel's line breaks are checked against the panel's own font metrics.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Label;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.util.Arrays;

import org.junit.Test;

import pr.configList.ConfigFileIOException;
import pr.configList.ConfigFileNotFoundException;
import pr.configList.ConfigList;
import pr.dialogs.MessagePanel;
import pr.image.ogf.OGFFormatException;
import pr.image.ogf.OGFImageSource;
import pr.image.ogf.OGFImageWriter;

/**
 * The rules under the jobs: the OGF reader against the writer, the settings list, and the
 * breaking of message text.
 */
public class FormatTest {

	/**
	 * Writes to a byte array so that read can parse the result from a DataInputStream with no file
	 * in between.
	 */
	private static byte[] ogf(Image[] levels, int width, int height, String name) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new OGFImageWriter(levels, width, height, name).write(bytes);
		return bytes.toByteArray();
	}

	private static OGFImageSource read(byte[] data) throws Exception {
		return new OGFImageSource(new DataInputStream(new ByteArrayInputStream(data)));
	}

	@Test
	public void ogfReadsBackWhatTheWriterWroteEvenAfterFlush() throws Exception {
		// Row 0 is 300 pixels of one colour, more than a single run can hold because its count
		// byte stops at 255, so it needs at least two runs. Row 1 makes every third pixel
		// transparent and gives the others a colour that changes with x.
		BufferedImage image = new BufferedImage(300, 2, BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < 300; x++) {
			image.setRGB(x, 0, 0xff3366cc);
			image.setRGB(x, 1, (x % 3 == 0) ? 0x00ffffff : 0xfff80800 + x);
		}
		OGFImageSource source = read(ogf(new Image[] {image, image}, 300, 2, "name"));
		assertEquals("name", source.getInternalName());
		assertEquals(2, source.getNumMipMapLevels());
		// Level 1 is halved in each direction: 300 >> 1 = 150 wide and 2 >> 1 = 1 high.
		BufferedImage level1 = (BufferedImage) source.getImage(1);
		assertEquals(150, level1.getWidth(null));
		assertEquals(1, level1.getHeight(null));
		BufferedImage level0 = (BufferedImage) source.getImage(0);
		// Flushing before the pixels are read checks that they survive flush().
		level0.flush();
		for (int y = 0; y < 2; y++) {
			for (int x = 0; x < 300; x++) {
				int expected = image.getRGB(x, y);
				int got = level0.getRGB(x, y);
				// The alpha bit is compared for every pixel, but colours only for opaque ones and
				// only under the mask 0xf8f8f8, because each channel keeps five bits. For example,
				// 0xcc keeps 11001 and comes back as (0x19 << 3) | (0x19 >> 2) = 0xce, which
				// matches under the mask.
				assertEquals(expected >>> 31, got >>> 31);
				if (got >>> 31 == 1) {
					assertEquals(expected & 0xf8f8f8, got & 0xf8f8f8);
				}
			}
		}
	}

	@Test
	public void ogfReadsExactlyOneImageFromAStream() throws Exception {
		byte[] one = ogf(new Image[] {Gui.image(3, 3, 0xff00ff00)}, 3, 3, "one");
		byte[] two = ogf(new Image[] {Gui.image(5, 1, 0xff0000ff)}, 5, 1, "two");
		// The buffer ends with one spare byte after the two images. Each constructor call reads
		// exactly one image from the shared stream, so exactly that byte is left.
		byte[] both = Arrays.copyOf(one, one.length + two.length + 1);
		System.arraycopy(two, 0, both, one.length, two.length);
		DataInputStream ds = new DataInputStream(new ByteArrayInputStream(both));
		assertEquals("one", new OGFImageSource(ds).getInternalName());
		assertEquals(5, new OGFImageSource(ds).getImage(0).getWidth(null));
		assertEquals(1, ds.available());
	}

	@Test
	public void ogfRejectsABadHeaderARunPastTheEndAndATruncatedFile() throws Exception {
		byte[] data = ogf(new Image[] {Gui.image(2, 2, 0xff000000)}, 2, 2, "x");
		byte[] badHeader = data.clone();
		// badHeader changes an early byte so the header check fails. longRun sets the third-last
		// byte to 5, which the reader is expected to treat as a run count past the 4 pixels of a 2
		// by 2 image.
		badHeader[2] = 1;
		byte[] longRun = data.clone();
		longRun[data.length - 3] = 5;
		byte[] cut = Arrays.copyOf(data, data.length - 1);
		for (byte[] bad : new byte[][] {badHeader, longRun}) {
			try {
				read(bad);
				fail("no OGFFormatException");
			} catch (OGFFormatException e) {
			}
		}
		// With the last byte cut off, the stream runs out inside a read, and DataInputStream
		// throws EOFException rather than OGFFormatException.
		try {
			read(cut);
			fail("no EOFException");
		} catch (EOFException e) {
		}
	}

	@Test
	public void settingsKeepKeysWithSpacesAndGiveDefaultsForBadValues() throws Exception {
		File file = new File("target/work/settings.cfg");
		file.getParentFile().mkdirs();
		ConfigList config = new ConfigList();
		// readFile cuts each line at its first '=' and trims both sides, so a key containing
		// spaces survives the round trip.
		config.setIntValue("Default OAF Format", 2);
		config.setBooleanValue("confirmation.edit", false);
		config.writeFile(file.getPath());
		// "bad int=x" and "bad bool=yes" are read as entries; "# a remark" has no '=' and is
		// skipped.
		Gui.write(file, new String(java.nio.file.Files.readAllBytes(file.toPath()))
				+ "bad int=x\nbad bool=yes\n# a remark\n");

		ConfigList read = new ConfigList();
		read.readFile(file.getPath());
		assertEquals(2, read.getIntValue("Default OAF Format", 1));
		assertFalse(read.getBooleanValue("confirmation.edit", true));
		// "x" fails parseInt and "yes" is neither "true" nor "false", so the defaults 7 and true
		// come back. A missing key gives null, which parseInt rejects with NumberFormatException,
		// so the result is 3.
		assertEquals(7, read.getIntValue("bad int", 7));
		assertTrue(read.getBooleanValue("bad bool", true));
		assertEquals(3, read.getIntValue("missing", 3));
		try {
			read.readFile("target/work/none.cfg");
			fail("no ConfigFileNotFoundException");
		} catch (ConfigFileNotFoundException e) {
		}
		try {
			// The directory exists, so the not-found check passes, but FileReader cannot open a
			// directory, and its IOException comes back as ConfigFileIOException.
			read.readFile("target/work");
			fail("no ConfigFileIOException");
		} catch (ConfigFileIOException e) {
		}
	}

	@Test
	public void messageTextBreaksBetweenWordsWithinTheWidth() {
		// Lines must fit in 120 pixels unless they hold no space, since a long word such as
		// walking-left-and-right.ogf may be wider than that on its own. Joining the lines with
		// single spaces must give back the original text.
		String text = "Do you wish to replace the animation frame walking-left-and-right.ogf now";
		MessagePanel panel = new MessagePanel(text, 120);
		FontMetrics fm = panel.getFontMetrics(panel.getFont());
		StringBuilder joined = new StringBuilder();
		for (Component c : panel.getComponents()) {
			String line = ((Label) c).getText();
			assertTrue(line, fm.stringWidth(line) <= 120 || line.indexOf(' ') < 0);
			joined.append(line).append(' ');
		}
		assertTrue(panel.getComponentCount() > 3);
		assertEquals(text, joined.toString().trim());
	}
}

/*
 * Drives the File menu. Each test opens files through the menu and Gui.chooseFile, and checks the
 * results by reading the files back with Gui.readOAF or comparing bytes. A file written by
 * Gui.writeOAF with type 0 reads back as OAFSource.FORMAT_TYPE_1, and the type chosen at index 1
 * in Preferences or Properties is saved as FORMAT_TYPE_2.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

import pr.dialogs.QuestionDialog;

/**
 * File menu: New, Open, Close, Save, Save As and Properties.
 */
public class FileMenuTest {

	/**
	 * Disposing every window here keeps a dialog left open by a failed test from being answered in
	 * the next one.
	 */
	@After
	public void tearDown() {
		Gui.closeAll();
	}

	/**
	 * Opens through File > Open... and the file dialog rather than loadFile, so the dialog path
	 * and the title update are covered too.
	 */
	private static OAFEditFrame open(File dir, File file) {
		OAFEditFrame app = Gui.start(dir);
		Gui.menu(app, "File", "Open...");
		Gui.chooseFile(file);
		return app;
	}

	@Test
	public void openReadsBothHeaderTypesAndSaveKeepsEachType() throws Exception {
		File dir = Gui.workDir("open");
		// For both header types, the file opens with both names, and Save with no changes writes
		// exactly the bytes that were read, so Save keeps the type it found.
		for (int type = 0; type <= 1; type++) {
			File file = Gui.writeOAF(new File(dir, "t" + type + ".oaf"), type, "a.ogf", "b.ogf");
			byte[] before = Files.readAllBytes(file.toPath());
			OAFEditFrame app = open(dir, file);
			assertArrayEquals(new String[] {"a.ogf", "b.ogf"}, Gui.frameNames(app));
			assertEquals("OAF Edit - " + file.getName(), app.getTitle());
			Gui.menu(app, "File", "Save");
			assertArrayEquals(before, Files.readAllBytes(file.toPath()));
			Gui.closeAll();
		}
	}

	@Test
	public void openReportsMissingAndMalformedFiles() throws Exception {
		File dir = Gui.workDir("openErrors");
		// chooseFile sets the directory and name without checking them, so a path that does not
		// exist reaches the open and is reported as not found.
		OAFEditFrame app = open(dir, new File(dir, "missing.oaf"));
		assertTrue(Gui.message().startsWith("Could not find file"));

		File bad = new File(dir, "bad.oaf");
		// This file and the one below are ten bytes long and differ only in their last three
		// bytes. One is reported as a format problem, the other as an IO error, and after both the
		// list is empty and Frame > Add... stays disabled.
		Files.write(bad.toPath(), new byte[] {127, 1, 1, 0, 0, 0, 0, 9, 9, 9});
		Gui.menu(app, "File", "Open...");
		Gui.chooseFile(bad);
		assertTrue(Gui.message().startsWith("Could not understand the format"));

		File cut = new File(dir, "cut.oaf");
		Files.write(cut.toPath(), new byte[] {127, 1, 1, 0, 0, 0, 0, 0, 0, 122});
		Gui.menu(app, "File", "Open...");
		Gui.chooseFile(cut);
		assertTrue(Gui.message().startsWith("IO error reading file"));
		assertEquals(0, Gui.frameNames(app).length);
		assertFalse(Gui.enabled(app, "Frame", "Add..."));
	}

	@Test
	public void newFileIsSavedAsInThePreferredType() throws Exception {
		File dir = Gui.workDir("new");
		OAFEditFrame app = Gui.start(dir);
		// Save is disabled while no file is open. Selecting index 1 in the first Choice of
		// Preferences is what makes the new file save as FORMAT_TYPE_2.
		assertFalse(Gui.enabled(app, "File", "Save"));
		Gui.menu(app, "Tools", "Preferences...");
		OAFPreferencesDialog prefs = Gui.window(OAFPreferencesDialog.class);
		((java.awt.Choice) Gui.all(prefs, java.awt.Choice.class).get(0)).select(1);
		Gui.press(OAFPreferencesDialog.class, "OK");

		Gui.menu(app, "File", "New");
		assertEquals("OAF Edit - (untitled)", app.getTitle());
		Gui.menu(app, "Frame", "Add...");
		Gui.chooseFile(Gui.writeOGF(new File(dir, "one.ogf"), "one.ogf", 8, 4));
		File saved = new File(dir, "saved.oaf");
		// Saving an untitled file asks for a name through a file dialog; afterwards the title
		// shows the chosen file's name.
		Gui.menu(app, "File", "Save");
		Gui.chooseFile(saved);
		assertEquals(OAFSource.FORMAT_TYPE_2, Gui.readOAF(saved).getOAFFormat());
		assertEquals("OAF Edit - saved.oaf", app.getTitle());
	}

	@Test
	public void propertiesChangeTheTypeThatSaveAsWrites() throws Exception {
		File dir = Gui.workDir("properties");
		File file = Gui.writeOAF(new File(dir, "p.oaf"), 0, "a.ogf", "b.ogf");
		OAFEditFrame app = open(dir, file);
		Gui.menu(app, "File", "Properties...");
		OAFPropertiesDialog d = Gui.window(OAFPropertiesDialog.class);
		// For this two-frame type-0 file the properties end with " 2 2 Unknown". Selecting index 1
		// changes only what Save As writes: the copy reads as FORMAT_TYPE_2 and the original stays
		// FORMAT_TYPE_1.
		assertTrue(Gui.info(d).endsWith(" 2 2 Unknown"));
		((java.awt.Choice) Gui.all(d, java.awt.Choice.class).get(0)).select(1);
		Gui.press(OAFPropertiesDialog.class, "OK");

		File copy = new File(dir, "copy.oaf");
		Gui.menu(app, "File", "Save As...");
		Gui.chooseFile(copy);
		assertEquals(OAFSource.FORMAT_TYPE_2, Gui.readOAF(copy).getOAFFormat());
		assertEquals(OAFSource.FORMAT_TYPE_1, Gui.readOAF(file).getOAFFormat());
	}

	@Test
	public void closeAsksToSaveChangesAndCancelKeepsTheFile() throws Exception {
		File dir = Gui.workDir("close");
		File file = Gui.writeOAF(new File(dir, "c.oaf"), 0, "a.ogf", "b.ogf");
		OAFEditFrame app = open(dir, file);
		Gui.select(app, 0);
		// The rename marks the file as changed, so Close asks. Cancel keeps both frames; Yes saves
		// to the same file and closes it, leaving the bare title and z.ogf stored as frame 0's
		// name.
		Gui.menu(app, "Frame", "Rename...");
		Gui.type(Gui.window(AnimationFrameRenameDialog.class), 0, "z.ogf");
		Gui.press(AnimationFrameRenameDialog.class, "OK");

		Gui.menu(app, "File", "Close");
		Gui.press(QuestionDialog.class, "Cancel");
		assertEquals(2, Gui.frameNames(app).length);

		Gui.menu(app, "File", "Close");
		Gui.press(QuestionDialog.class, "Yes");
		assertEquals(0, Gui.frameNames(app).length);
		assertEquals("OAF Edit", app.getTitle());
		assertEquals("z.ogf", Gui.readOAF(file).getOGFName(0));
	}

	@Test
	public void cancellingTheSaveOfAnUntitledFileKeepsItOpen() throws Exception {
		File dir = Gui.workDir("untitled");
		OAFEditFrame app = Gui.start(dir);
		Gui.menu(app, "File", "New");
		Gui.menu(app, "Frame", "Add...");
		Gui.chooseFile(Gui.writeOGF(new File(dir, "one.ogf"), "one.ogf", 8, 4));
		Gui.menu(app, "File", "Close");
		Gui.press(QuestionDialog.class, "Yes");
		// A null file hides the dialog with no choice made, as Cancel does; the close is then
		// dropped and the untitled file stays open with its one frame.
		Gui.chooseFile(null);
		assertArrayEquals(new String[] {"one.ogf"}, Gui.frameNames(app));
		assertEquals("OAF Edit - (untitled)", app.getTitle());
	}
}

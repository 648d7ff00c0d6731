/*
 * Opens OAF files from Gui.writeOAF, where frame i is 8(i+1) by 8 with two mipmap levels, and
 * drives the Frame menu. After each step it checks the list names and the info fields, which hold
 * the 1-based number, name, width, height and level count.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.io.File;

import org.junit.After;
import org.junit.Test;

import pr.dialogs.QuestionDialog;
import pr.image.ogf.OGFImageSource;

/**
 * Frame menu: New, Add, Delete, Rename, Replace and Save, and the frame shown on selection.
 */
public class FrameMenuTest {

	@After
	public void tearDown() {
		Gui.closeAll();
	}

	/**
	 * Loads the file directly with loadFile, skipping the file dialog; the frames keep the given
	 * order.
	 */
	private static OAFEditFrame open(String name, String... frames) throws Exception {
		File dir = Gui.workDir(name);
		File file = Gui.writeOAF(new File(dir, name + ".oaf"), 0, frames);
		OAFEditFrame app = Gui.start(dir);
		app.loadFile(file.getPath());
		return app;
	}

	@Test
	public void selectingAFrameShowsItsInfo() throws Exception {
		OAFEditFrame app = open("select", "a.ogf", "b.ogf");
		Gui.select(app, 1);
		// Index 1 is b.ogf, 8 × (1 + 1) = 16 pixels wide and 8 high.
		assertEquals("2 b.ogf 16 8 2", Gui.info(app));
	}

	/** A window just so low that the info panel takes all of it leaves the preview no height. */
	@Test
	public void selectingAFrameWorksWhenThePreviewHasNoRoom() throws Exception {
		OAFEditFrame app = open("lowWindow", "a.ogf");
		PreviewPanel preview = (PreviewPanel) Gui.all(app, PreviewPanel.class).get(0);
		EventQueue.invokeAndWait(() -> {
			// Shrinking the window by exactly the preview's height leaves the preview 0 high. The
			// resize runs through invokeAndWait, so the layout is finished before the check.
			app.setSize(app.getWidth(), app.getHeight() - preview.getHeight());
			app.validate();
		});
		assertEquals(0, preview.getHeight());
		Gui.select(app, 0);
		assertEquals("1 a.ogf 8 8 2", Gui.info(app));
	}

	@Test
	public void newFrameRefusesEmptyAndNonPositiveSizes() throws Exception {
		OAFEditFrame app = open("newFrame", "a.ogf");
		Gui.menu(app, "Frame", "New...");
		NewFrameDialog d = Gui.window(NewFrameDialog.class);
		// The dialog starts at 8 by 8. An empty width and a width of 0 are both refused with the
		// same message. 12 by 6 then appends new.ogf as frame 2 with one level.
		assertEquals("8 8", Gui.info(d));
		Gui.type(d, 0, "");
		Gui.press(NewFrameDialog.class, "OK");
		assertTrue(Gui.message().startsWith("You must enter positive integers"));
		Gui.type(d, 0, "0");
		Gui.press(NewFrameDialog.class, "OK");
		assertTrue(Gui.message().startsWith("You must enter positive integers"));
		Gui.type(d, 0, "12");
		Gui.type(d, 1, "6");
		Gui.press(NewFrameDialog.class, "OK");
		assertArrayEquals(new String[] {"a.ogf", "new.ogf"}, Gui.frameNames(app));
		assertEquals("2 new.ogf 12 6 1", Gui.info(app));
	}

	@Test
	public void addTakesTheInternalNameAndReplaceKeepsTheOldName() throws Exception {
		OAFEditFrame app = open("addReplace", "a.ogf");
		File dir = new File("target/work/addReplace");
		Gui.menu(app, "Frame", "Add...");
		Gui.chooseFile(Gui.writeOGF(new File(dir, "file.ogf"), "inner.ogf", 20, 10));
		// Add names the frame by the OGF's internal name, inner.ogf, not by the file name. Replace
		// below takes its size and level count from other.ogf but keeps the name a.ogf.
		assertEquals("2 inner.ogf 20 10 1", Gui.info(app));

		Gui.select(app, 0);
		Gui.menu(app, "Frame", "Replace...");
		Gui.chooseFile(Gui.writeOGF(new File(dir, "other.ogf"), "other.ogf", 6, 4));
		assertEquals("1 a.ogf 6 4 1", Gui.info(app));

		Gui.menu(app, "Frame", "Add...");
		// A missing file, and an OAF file that is not an OGF, each give a message and add nothing,
		// so two frames remain.
		Gui.chooseFile(new File(dir, "none.ogf"));
		assertTrue(Gui.message().endsWith("was not found!"));
		Gui.menu(app, "Frame", "Add...");
		Gui.chooseFile(new File(dir, "addReplace.oaf"));
		assertEquals("There was an error with the OGF file's format.", Gui.message());
		assertEquals(2, Gui.frameNames(app).length);
	}

	@Test
	public void deleteAsksAndSelectsTheNextFrame() throws Exception {
		OAFEditFrame app = open("delete", "a.ogf", "b.ogf", "c.ogf");
		Gui.select(app, 1);
		Gui.menu(app, "Frame", "Delete...");
		Gui.press(QuestionDialog.class, "No");
		assertEquals(3, Gui.frameNames(app).length);
		Gui.menu(app, "Frame", "Delete...");
		Gui.press(QuestionDialog.class, "Yes");
		assertArrayEquals(new String[] {"a.ogf", "c.ogf"}, Gui.frameNames(app));
		// After Yes, the next frame, c.ogf, is selected as number 2 at 8 × 3 = 24 wide. Deleting
		// it as the last frame selects a.ogf.
		assertEquals("2 c.ogf 24 8 2", Gui.info(app));
		Gui.menu(app, "Frame", "Delete...");
		Gui.press(QuestionDialog.class, "Yes");
		assertEquals("1 a.ogf 8 8 2", Gui.info(app));
	}

	@Test
	public void renameAndSaveWriteAnOGFUnderTheNewName() throws Exception {
		OAFEditFrame app = open("rename", "a.ogf", "b.ogf");
		Gui.select(app, 1);
		Gui.menu(app, "Frame", "Rename...");
		Gui.type(Gui.window(AnimationFrameRenameDialog.class), 0, "walk");
		Gui.press(AnimationFrameRenameDialog.class, "OK");
		assertArrayEquals(new String[] {"a.ogf", "walk"}, Gui.frameNames(app));

		Gui.menu(app, "Frame", "Save...");
		java.awt.FileDialog d = Gui.window(java.awt.FileDialog.class);
		// The suggested file name adds .ogf to "walk". The saved OGF keeps the internal name
		// "walk" and both of b.ogf's levels, 16 and 8 wide.
		assertEquals("walk.ogf", d.getFile());
		File saved = new File("target/work/rename/walk.ogf");
		Gui.chooseFile(saved);
		OGFImageSource source = new OGFImageSource(saved.getPath());
		assertEquals("walk", source.getInternalName());
		assertEquals(2, source.getNumMipMapLevels());
		assertEquals(16, source.getImage(0).getWidth(null));
		assertEquals(8, source.getImage(1).getWidth(null));
	}
}

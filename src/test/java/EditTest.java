/*
 * Drives Frame > Edit from start to finish. Each test makes a work folder, opens an OAF file built
 * by Gui.writeOAF and selects a frame. It then acts as the user of the window titled "OGF Editor":
 * it reads the temporary file's path from that window's first label, overwrites the file with a
 * new OGF and presses Done. The answer given to the QuestionDialog that follows decides whether
 * the frame's info changes. All state lives in AWT windows, so each test must leave none behind.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Label;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.After;
import org.junit.Test;

import pr.dialogs.QuestionDialog;

/**
 * Frame > Edit through the OGF editor that OAFCaller.cfg names, here the stand-in in stubs/.
 */
public class EditTest {

	/**
	 * Disposes every window after each test, so a dialog or editor frame left open cannot be found
	 * by the next test's window lookups.
	 */
	@After
	public void tearDown() {
		Gui.closeAll();
	}

	/**
	 * The file holds a.ogf (8 by 8) and b.ogf (16 by 8), each with two levels, so selecting index
	 * 0 makes Edit act on a.ogf, whose info reads "1 a.ogf 8 8 2" before any change.
	 */
	private static OAFEditFrame open(File dir) throws Exception {
		File file = Gui.writeOAF(new File(dir, "e.oaf"), 0, "a.ogf", "b.ogf");
		OAFEditFrame app = Gui.start(dir);
		app.loadFile(file.getPath());
		Gui.select(app, 0);
		return app;
	}

	/** Plays the user of the OGF editor: saves a new image of the given width, then Done. */
	private static File editTo(int width) throws Exception {
		// Waits up to Gui.TIMEOUT for the editor window; the path comes from cutting "Editing "
		// off the front of its first label.
		Frame editor = Gui.titled("OGF Editor");
		String text = ((Label) Gui.all(editor, Label.class).get(0)).getText();
		File temp = new File(text.substring("Editing ".length()));
		assertTrue(temp.isFile());
		// The new image has height 4 and one mipmap level, so after Yes the info reads "1 a.ogf
		// <width> 4 1": the number and name stay and the size and level count come from the edited
		// file.
		Gui.writeOGF(temp, "edited", width, 4);
		Gui.press(editor, "Done");
		return temp;
	}

	@Test
	public void editReplacesTheFrameAfterYesAndKeepsItAfterNo() throws Exception {
		OAFEditFrame app = open(Gui.workDir("edit"));
		Gui.menu(app, "Frame", "Edit...");
		File temp = editTo(30);
		Gui.press(QuestionDialog.class, "Yes");
		// Yes replaces the image but keeps the name a.ogf; afterwards the temporary file is gone
		// and the main window is enabled.
		assertEquals("1 a.ogf 30 4 1", Gui.info(app));
		assertFalse(temp.exists());
		assertTrue(app.isEnabled());

		Gui.menu(app, "Frame", "Edit...");
		editTo(40);
		Gui.press(QuestionDialog.class, "No");
		// No leaves the frame as the first edit made it, 30 wide rather than 40.
		assertEquals("1 a.ogf 30 4 1", Gui.info(app));
	}

	@Test
	public void doubleClickEditsWithoutAQuestionWhenConfirmationIsOff() throws Exception {
		File dir = Gui.workDir("doubleClick");
		// Overwrites the copied settings so that confirmation.edit is false; posting an action on
		// the list does what a double click does, and the edit then lands with no QuestionDialog
		// shown.
		Gui.write(new File(dir, "OAFEdit.cfg"), "confirmation.edit=false\n");
		OAFEditFrame app = open(dir);
		Gui.post(Gui.list(app));
		editTo(12);
		assertNull(Gui.showing(QuestionDialog.class));
		assertEquals("1 a.ogf 12 4 1", Gui.info(app));
	}

	@Test
	public void newOpenCloseAndExitAreRefusedWhileTheEditorIsOpen() throws Exception {
		File dir = Gui.workDir("refuse");
		File file = Gui.writeOAF(new File(dir, "e.oaf"), 0, "a.ogf");
		Gui.Host host = new Gui.Host(dir);
		// Starts the editor through OAFEditApp.getFileViewer().execute with a Host, as a
		// file-viewer host would.
		OAFEditFrame app = Gui.host(host, file);
		Gui.select(app, 0);
		Gui.menu(app, "Frame", "Edit...");
		Gui.titled("OGF Editor");
		// New, Open, Close and Exit each bring the same refusal. Open first shows its file dialog,
		// which is answered before the message is read. host.finished staying null shows Exit
		// reported nothing to the host, and the single frame is still loaded.
		String refusal = "There is still one or more OGF editors running.";
		Gui.menu(app, "File", "New");
		assertTrue(Gui.message().startsWith(refusal));
		Gui.menu(app, "File", "Open...");
		Gui.chooseFile(file);
		assertTrue(Gui.message().startsWith(refusal));
		Gui.menu(app, "File", "Close");
		assertTrue(Gui.message().startsWith(refusal));
		Gui.menu(app, "File", "Exit");
		assertTrue(Gui.message().startsWith(refusal));
		assertNull(host.finished);
		assertEquals(1, Gui.frameNames(app).length);
		// Done followed by No closes the editor without changing the frame.
		Gui.press(Gui.titled("OGF Editor"), "Done");
		Gui.press(QuestionDialog.class, "No");
	}

	@Test
	public void anEditorInAJarWorksAsInADirectory() throws Exception {
		File dir = Gui.workDir("jar");
		// Packs every file of target/stubs into editor.jar at its top level; OAFCaller.cfg then
		// names the jar on its first line, with OGFEditor still on the second.
		JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(dir, "editor.jar")));
		for (File f : new File("target/stubs").listFiles()) {
			jar.putNextEntry(new ZipEntry(f.getName()));
			jar.write(Files.readAllBytes(f.toPath()));
		}
		jar.close();
		Gui.write(new File(dir, "OAFCaller.cfg"), "editor.jar\nOGFEditor\n");
		OAFEditFrame app = open(dir);
		Gui.menu(app, "Frame", "Edit...");
		editTo(20);
		Gui.press(QuestionDialog.class, "Yes");
		assertEquals("1 a.ogf 20 4 1", Gui.info(app));
	}

	@Test
	public void withoutAnEditorTheStartSaysSoAndEditChangesNothing() throws Exception {
		File dir = Gui.workDir("noEditor");
		// Without OAFCaller.cfg, and again with one whose first line names "missing", a path that
		// does not exist in the cleared folder, startup warns that OGF editing will not function.
		new File(dir, "OAFCaller.cfg").delete();
		Gui.start(dir);
		assertTrue(Gui.message().contains("OGF editing will not function"));
		Gui.closeAll();

		Gui.write(new File(dir, "OAFCaller.cfg"), "missing\nOGFEditor\n");
		OAFEditFrame app = Gui.start(dir);
		assertTrue(Gui.message().contains("OGF editing will not function"));
		app.loadFile(Gui.writeOAF(new File(dir, "e.oaf"), 0, "a.ogf").getPath());
		Gui.select(app, 0);
		Gui.menu(app, "Frame", "Edit...");
		// Edit then reports that the editor could not start, opens no editor window and leaves
		// a.ogf at 8 by 8 with 2 levels; File > New afterwards shows no refusal and empties the
		// list.
		assertEquals("Could not start the OGF editor!", Gui.message());
		assertNull(Gui.showingTitled("OGF Editor"));
		assertEquals("1 a.ogf 8 8 2", Gui.info(app));
		Gui.menu(app, "File", "New");
		assertEquals(0, Gui.frameNames(app).length);
	}
}

/*
 * Drives the editor's start paths through the Gui test helper: the command-line main with no
 * argument and with a file name split into words, a start from a directory whose settings file is
 * absent or unreadable, a start under a Gui.Host that records the finished report, and OAFEditTest
 * reading this.oaf from the working directory. Tests leave their windows open for tearDown to
 * close.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

import pr.components.ImageAnimator;
import pr.dialogs.MessageDialog;
import pr.dialogs.QuestionDialog;

/**
 * The starts: OAFEditApp.main with and without a file, the start a file-viewer host calls, and
 * OAFEditTest.
 */
public class StartTest {

	@After
	public void tearDown() {
		// Runs after every test, failing ones too, so Gui.window and Gui.showing in the next test
		// cannot find a window left over from this one.
		Gui.closeAll();
	}

	@Test
	public void mainStartsEmptyWithTheShippedSettings() {
		OAFEditApp.main(new String[0]);
		OAFEditFrame app = Gui.window(OAFEditFrame.class);
		assertNull(Gui.showing(MessageDialog.class));
		assertEquals("OAF Edit", app.getTitle());
		assertEquals(0, Gui.frameNames(app).length);
		// With no file loaded the list has no frames, so Frame > Edit... has nothing to act on and
		// stays disabled.
		assertFalse(Gui.enabled(app, "Frame", "Edit..."));
	}

	@Test
	public void mainOpensAFileNameSplitAtSpaces() throws Exception {
		File dir = Gui.workDir("start");
		Gui.writeOAF(new File(dir, "My Anim.oaf"), 1, "a.ogf", "b.ogf");
		// The path arrives as two arguments, ".../My" and "Anim.oaf", as a shell splits an
		// unquoted name; the title below proves main joined them with a space.
		OAFEditApp.main(new String[] {dir.getPath() + "/My", "Anim.oaf"});
		OAFEditFrame app = Gui.window(OAFEditFrame.class);
		assertEquals("OAF Edit - My Anim.oaf", app.getTitle());
		assertArrayEquals(new String[] {"a.ogf", "b.ogf"}, Gui.frameNames(app));
	}

	@Test
	public void theStartSaysWhetherItsSettingsAreMissingOrUnreadable() throws Exception {
		File dir = Gui.workDir("settings");
		// The delete result is ignored because the file may not exist yet.
		new File(dir, "OAFEdit.cfg").delete();
		Gui.start(dir);
		assertTrue(Gui.message().startsWith("Could not find configuration file"));
		// Closing between the two starts lets Gui.message find the second start's message and not
		// the first one's.
		Gui.closeAll();
		// A directory with the settings file's name exists but cannot be read as a file, which
		// gives the second message.
		new File(dir, "OAFEdit.cfg").mkdir();
		Gui.start(dir);
		assertTrue(Gui.message().startsWith("Error reading configuration file"));
	}

	@Test
	public void hostedStartReportsFinishedOnExitAndKeepsTheGeometry() throws Exception {
		File dir = Gui.workDir("hosted");
		File file = Gui.writeOAF(new File(dir, "h.oaf"), 0, "a.ogf");
		Gui.Host host = new Gui.Host(dir);
		OAFEditFrame app = Gui.host(host, file);
		assertArrayEquals(new String[] {"a.ogf"}, Gui.frameNames(app));
		app.setBounds(30, 40, 520, 310);
		Gui.menu(app, "Frame", "New...");
		// Adding a frame leaves an unsaved change, so Exit must ask before closing.
		Gui.press(NewFrameDialog.class, "OK");

		// The location is read now because the window is disposed by the time the settings are
		// checked.
		java.awt.Point at = app.getLocation();
		Gui.menu(app, "File", "Exit");
		// Cancel keeps the editor open, so the host has not been told it finished.
		Gui.press(QuestionDialog.class, "Cancel");
		assertNull(host.finished);
		Gui.menu(app, "File", "Exit");
		Gui.press(QuestionDialog.class, "No");
		assertEquals("0 " + file.getPath(), host.finished);
		assertFalse(app.isDisplayable());
		String settings = new String(Files.readAllBytes(new File(dir, "OAFEdit.cfg").toPath()));
		assertTrue(settings.contains("OAFFrame.x=" + at.x));
		assertTrue(settings.contains("OAFFrame.y=" + at.y));
		assertTrue(settings.contains("OAFFrame.height=310"));
		// The test never set these two values, so saving on exit must write back the whole
		// settings file and not just the geometry.
		assertTrue(settings.contains("preview.width=200"));
		assertTrue(settings.contains("Default OAF Format=1"));
	}

	@Test
	public void oafEditTestAnimatesThisOafFromTheWorkingDirectory() throws Exception {
		// The name this.oaf in the working directory is the file OAFEditTest reads; the finally
		// removes it even when an assertion fails.
		File file = Gui.writeOAF(new File("this.oaf"), 0, "a.ogf", "b.ogf");
		try {
			OAFEditTest test = new OAFEditTest();
			ImageAnimator animator = (ImageAnimator) Gui.all(test, ImageAnimator.class).get(0);
			assertEquals(new java.awt.Dimension(16, 10), animator.getPreferredSize());
		} finally {
			file.delete();
		}
	}
}

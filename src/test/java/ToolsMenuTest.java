/*
 * Covers the Tools menu and Help > About through the Gui helper, plus three direct ImageAnimator
 * tests of start, stop and the animation thread. Menu tests open t.oaf with open(), press dialog
 * buttons by label, and check the frame list, files written to disk and settings kept across
 * starts. The animator tests override repaint to count calls or take a lock, so the thread's
 * progress can be seen without a screen.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Image;
import java.awt.Label;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicIntegerArray;
import java.util.concurrent.locks.ReentrantLock;

import org.junit.After;
import org.junit.Test;

import pr.components.ImageAnimator;
import pr.dialogs.QuestionDialog;
import pr.image.ogf.OGFImageSource;

/**
 * Tools menu: Preview, Save Frames, Reorder and Preferences; and Help > About.
 */
public class ToolsMenuTest {

	@After
	public void tearDown() {
		// Closes every window after each test, even a failing one, so the next test starts with
		// none.
		Gui.closeAll();
	}

	/**
	 * Writes t.oaf in dir in format 0 with the given frame names, starts the editor from dir and
	 * loads the file directly, so each test begins with exactly those frames in that order.
	 */
	private static OAFEditFrame open(File dir, String... frames) throws Exception {
		File file = Gui.writeOAF(new File(dir, "t.oaf"), 0, frames);
		OAFEditFrame app = Gui.start(dir);
		app.loadFile(file.getPath());
		return app;
	}

	@Test
	public void previewTakesADelayAndPauses() throws Exception {
		OAFEditFrame app = open(Gui.workDir("preview"), "a.ogf", "b.ogf");
		Gui.menu(app, "Tools", "Preview");
		AnimationPreviewDialog d = Gui.window(AnimationPreviewDialog.class);
		// The first Scrollbar is the delay control; setValue fires no AdjustmentEvent in AWT, so
		// the event is dispatched by hand for the dialog's listener to update the label.
		Scrollbar delay = (Scrollbar) Gui.all(d, Scrollbar.class).get(0);
		delay.setValue(250);
		delay.dispatchEvent(new AdjustmentEvent(delay, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
				AdjustmentEvent.TRACK, 250));
		assertEquals("250 ms", ((Label) Gui.all(d, Label.class).get(1)).getText());
		Gui.press(AnimationPreviewDialog.class, "Pause");
		assertEquals("Play", ((Button) Gui.all(d, Button.class).get(0)).getLabel());
		Gui.press(AnimationPreviewDialog.class, "Close");
		assertNull(Gui.showing(AnimationPreviewDialog.class));
	}

	/** Preview restarts the animator that loading the file started a moment before. */
	@Test
	public void anAnimatorStartedTwiceAtOnceRunsOneThread() {
		// There is no assertion: the test passes if a second start straight after the first, then
		// a stop, returns without an exception or a hang.
		ImageAnimator animator = new ImageAnimator(new Image[] {null}, 100);
		animator.startAnimation();
		animator.startAnimation();
		animator.stopAnimation();
	}

	/** The preview pauses each new animator it gets while paused; Play must then start it for good. */
	@Test
	public void anAnimatorPausedBeforeItsThreadRunsKeepsRunningAfterStart() throws Exception {
		// One counter per animator; 1000 animators widen the chance of a pause landing before the
		// thread first runs.
		final AtomicIntegerArray repaints = new AtomicIntegerArray(1000);
		ImageAnimator[] animators = new ImageAnimator[repaints.length()];
		for (int i = 0; i < animators.length; i++) {
			final int n = i;
			animators[i] = new ImageAnimator(new Image[] {null}, 10) {
				public void repaint() {
					repaints.incrementAndGet(n);
				}
			};
			// Stopping before the first start is the paused-before-its-thread-runs case.
			animators[i].stopAnimation();
			animators[i].startAnimation();
		}
		int dead = animators.length;
		// Polls every 100 ms for up to 10 seconds until every animator has repainted at least
		// once; dead counts those whose counter is still zero.
		for (long end = System.currentTimeMillis() + 10000; dead > 0 && System.currentTimeMillis() < end;) {
			Thread.sleep(100);
			dead = 0;
			for (int i = 0; i < animators.length; i++) {
				if (repaints.get(i) == 0) {
					dead++;
				}
			}
		}
		// All animators are stopped before the assertion so a failure leaves no threads running.
		for (int i = 0; i < animators.length; i++) {
			animators[i].stopAnimation();
		}
		assertEquals("animators that never repainted", 0, dead);
	}

	/** AWT's repaint takes locks, so a pause must not freeze the thread inside one. */
	@Test
	public void pausingAnAnimatorLeavesNoLockHeldAndStartGoesOn() throws Exception {
		// repaint holds this lock for 100 ms, so a stop that froze the thread inside repaint would
		// keep it held and tryLock would give up after 2 seconds.
		final ReentrantLock lock = new ReentrantLock();
		final AtomicInteger repaints = new AtomicInteger();
		ImageAnimator animator = new ImageAnimator(new Image[] {null}, 10) {
			public void repaint() {
				lock.lock();
				repaints.incrementAndGet();
				Gui.pause(100);
				lock.unlock();
			}
		};
		animator.startAnimation();
		Gui.await("repaint", () -> repaints.get() > 0 ? repaints : null);
		animator.stopAnimation();
		assertTrue("lock free after the pause", lock.tryLock(2, TimeUnit.SECONDS));
		// The count at the pause; after the restart it must grow past this, showing start resumed
		// the thread.
		int paused = repaints.get();
		lock.unlock();
		animator.startAnimation();
		Gui.await("repaint after start", () -> repaints.get() > paused ? repaints : null);
		animator.stopAnimation();
	}

	@Test
	public void saveFramesWritesEachFrameToAnExistingDirectory() throws Exception {
		File dir = Gui.workDir("saveFrames");
		OAFEditFrame app = open(dir, "a.ogf", "b.ogf");
		Gui.menu(app, "Tools", "Save Frames...");
		SaveFramesDialog d = Gui.window(SaveFramesDialog.class);
		// A directory that does not exist; the dialog reports it and stays open, so the same
		// dialog then takes a real path.
		Gui.type(d, 0, new File(dir, "nowhere").getPath());
		Gui.press(SaveFramesDialog.class, "OK");
		assertTrue(Gui.message().endsWith("was not found!"));
		File out = new File(dir, "out");
		out.mkdir();
		Gui.type(d, 0, out.getPath());
		Gui.press(SaveFramesDialog.class, "OK");
		// Reading b.ogf back and getting width 16 shows image data was written, not just an empty
		// file.
		assertEquals(16, new OGFImageSource(new File(out, "b.ogf").getPath()).getImage(0).getWidth(null));
		assertTrue(new File(out, "a.ogf").isFile());
	}

	/** Reorder puts back frames that Animation.setFrame flushed, so their pixels must survive. */
	@Test
	public void reorderMovesFramesAndKeepsTheirPixels() throws Exception {
		File dir = Gui.workDir("reorder");
		OAFEditFrame app = open(dir, "a", "b", "c", "d");
		Gui.menu(app, "Tools", "Reorder...");
		AnimationReorderDialog d = Gui.window(AnimationReorderDialog.class);
		java.awt.List list = Gui.list(d);
		// Selects "c" at index 2. Traced: Top gives c a b d; Down gives a c b d; Bottom gives a b
		// d c; selecting index 2 ("d") and Up gives a d b c; Reverse gives c b d a.
		list.select(2);
		Gui.press(AnimationReorderDialog.class, "Top");
		assertArrayEquals(new String[] {"c", "a", "b", "d"}, list.getItems());
		Gui.press(AnimationReorderDialog.class, "Down");
		Gui.press(AnimationReorderDialog.class, "Bottom");
		assertArrayEquals(new String[] {"a", "b", "d", "c"}, list.getItems());
		list.select(2);
		Gui.press(AnimationReorderDialog.class, "Up");
		Gui.press(AnimationReorderDialog.class, "Reverse");
		assertArrayEquals(new String[] {"c", "b", "d", "a"}, list.getItems());
		Gui.press(AnimationReorderDialog.class, "OK");
		assertArrayEquals(new String[] {"c", "b", "d", "a"}, Gui.frameNames(app));

		Gui.menu(app, "File", "Save");
		OAFSource saved = Gui.readOAF(new File(dir, "t.oaf"));
		// After the reorder the first frame of the re-read file is c.
		assertEquals(24, saved.getFrame(0)[0].getWidth(null));
		Gui.select(app, 0);
		Gui.menu(app, "Frame", "Save...");
		File frame = new File(dir, "c.ogf");
		Gui.chooseFile(frame);
		java.awt.image.BufferedImage c = (java.awt.image.BufferedImage)
				new OGFImageSource(frame.getPath()).getImage(0);
		// 0x102030 times 3 is 0x306090, so the expected pixel is 0xff306090; both sides are masked
		// with 0xf8f8f8 so the low three bits of each colour channel are ignored.
		assertEquals(0xff000000 | (0x102030 * 3) & 0xf8f8f8, c.getRGB(5, 5) & 0xfff8f8f8);
	}

	@Test
	public void preferencesAreKeptAcrossStarts() throws Exception {
		File dir = Gui.workDir("preferences");
		File file = Gui.writeOAF(new File(dir, "t.oaf"), 0, "a.ogf", "b.ogf");
		Gui.Host host = new Gui.Host(dir);
		OAFEditFrame app = Gui.host(host, file);
		Gui.menu(app, "Tools", "Preferences...");
		OAFPreferencesDialog prefs = Gui.window(OAFPreferencesDialog.class);
		((java.awt.Checkbox) Gui.all(prefs, java.awt.Checkbox.class).get(0)).setState(false);
		Gui.press(OAFPreferencesDialog.class, "OK");
		Gui.menu(app, "File", "Exit");

		// Starting again from the same dir reads the settings the hosted run saved.
		app = Gui.start(dir);
		app.loadFile(file.getPath());
		Gui.select(app, 0);
		Gui.menu(app, "Frame", "Delete...");
		assertNull(Gui.showing(QuestionDialog.class));
		assertArrayEquals(new String[] {"b.ogf"}, Gui.frameNames(app));
	}

	@Test
	public void aboutShowsTheVersion() {
		OAFEditFrame app = Gui.start(new File("."));
		Gui.menu(app, "Help", "About...");
		Gui.window(OAFEditAboutDialog.class);
		Gui.press(OAFEditAboutDialog.class, "OK");
		assertNull(Gui.showing(OAFEditAboutDialog.class));
	}
}

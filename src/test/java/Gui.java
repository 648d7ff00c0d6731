import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.List;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.function.Supplier;

import pr.dialogs.MessageDialog;
import pr.fileViewer.ViewerMonitor;
import pr.image.ogf.OGFImageWriter;

/**
 * Drives the editor as a user does, through its menus, buttons and dialogs, and makes the files
 * the tests open.
 */
class Gui {
	static final long TIMEOUT = 10000;

	/** A host's monitor that records what the editor reports. */
	static class Host implements ViewerMonitor {
		final Hashtable properties = new Hashtable();
		volatile String finished;

		Host(File dir) {
			properties.put("directory.base", dir.getPath());
		}

		public Hashtable getProperties() {
			return properties;
		}

		public void finished(int code, String fileName) {
			finished = code + " " + fileName;
		}
	}

	/** A fresh folder under target/work with the settings files that the editor reads. */
	static File workDir(String name) throws IOException {
		File dir = new File("target/work/" + name);
		if (dir.exists()) {
			for (File f : dir.listFiles()) {
				f.delete();
			}
		}
		dir.mkdirs();
		write(new File(dir, "OAFCaller.cfg"), "../../stubs\nOGFEditor\n");
		Files.copy(new File("OAFEdit.cfg").toPath(), new File(dir, "OAFEdit.cfg").toPath());
		return dir;
	}

	static void write(File f, String text) throws IOException {
		Files.write(f.toPath(), text.getBytes());
	}

	/** Starts the editor as OAFEditApp.main does, with its settings read from dir. */
	static OAFEditFrame start(File dir) {
		OAFEditFrame app = new OAFEditFrame();
		app.readConfig(dir.getPath() + File.separator);
		app.show();
		settle();
		return app;
	}

	/** Starts the editor as a file-viewer host does. */
	static OAFEditFrame host(Host host, File file) {
		EventQueue.invokeLater(() -> OAFEditApp.getFileViewer().execute(file.getPath(), "", host));
		return window(OAFEditFrame.class);
	}

	static void closeAll() {
		for (Window w : Window.getWindows()) {
			w.dispose();
		}
		settle();
	}

	static void settle() {
		try {
			Thread.sleep(150);
			EventQueue.invokeAndWait(() -> { });
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Posts the action that a click makes; a modal dialog it opens does not block the test. */
	static void post(Object source) {
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
				new ActionEvent(source, ActionEvent.ACTION_PERFORMED, ""));
		settle();
	}

	private static MenuItem item(Frame f, String menu, String item) {
		MenuBar bar = f.getMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			Menu m = bar.getMenu(i);
			for (int j = 0; m.getLabel().equals(menu) && j < m.getItemCount(); j++) {
				if (m.getItem(j).getLabel().equals(item)) {
					return m.getItem(j);
				}
			}
		}
		throw new AssertionError("no menu item " + menu + " > " + item);
	}

	static boolean enabled(Frame f, String menu, String item) {
		MenuItem mi = item(f, menu, item);
		return ((Menu) mi.getParent()).isEnabled() && mi.isEnabled();
	}

	/** Chooses an enabled item of a menu. */
	static void menu(Frame f, String menu, String item) {
		if (!enabled(f, menu, item)) {
			throw new AssertionError(menu + " > " + item + " is disabled");
		}
		post(item(f, menu, item));
	}

	/** Waits until the probe finds what it looks for. */
	static <T> T await(String what, Supplier<T> probe) {
		long end = System.currentTimeMillis() + TIMEOUT;
		while (System.currentTimeMillis() < end) {
			T found = probe.get();
			if (found != null) {
				return found;
			}
			pause(50);
		}
		throw new AssertionError("no " + what + " was shown");
	}

	/** Waits for a shown window of the given type. */
	static <T extends Window> T window(Class<T> type) {
		return await(type.getName(), () -> showing(type));
	}

	/** Waits for a shown frame with the given title. */
	static Frame titled(String title) {
		return await(title, () -> showingTitled(title));
	}

	static <T extends Window> T showing(Class<T> type) {
		settle();
		for (Window w : Window.getWindows()) {
			if (type.isInstance(w) && w.isShowing()) {
				return type.cast(w);
			}
		}
		return null;
	}

	static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	static Frame showingTitled(String title) {
		settle();
		for (Frame f : Frame.getFrames()) {
			if (f.isShowing() && title.equals(f.getTitle())) {
				return f;
			}
		}
		return null;
	}

	/** Clicks the button with the given label in a window of the given type. */
	static void press(Class<? extends Window> type, String label) {
		press(window(type), label);
	}

	static void press(Window w, String label) {
		for (Component c : all(w, Button.class)) {
			if (((Button) c).getLabel().equals(label)) {
				post(c);
				return;
			}
		}
		throw new AssertionError("no button " + label + " in " + w.getName());
	}

	/** Every component of a type inside a container, in layout order. */
	static java.util.List<Component> all(Container c, Class<?> type) {
		java.util.List<Component> found = new ArrayList<>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				found.add(child);
			}
			if (child instanceof Container) {
				found.addAll(all((Container) child, type));
			}
		}
		return found;
	}

	/** The text of the message box now shown, which is then closed with OK. */
	static String message() {
		MessageDialog d = window(MessageDialog.class);
		StringBuilder text = new StringBuilder();
		for (Component c : all(d, Label.class)) {
			text.append(((Label) c).getText()).append(' ');
		}
		press(MessageDialog.class, "OK");
		return text.toString().trim();
	}

	/** Answers the file dialog now shown as a user who picks the file does, or cancels on null. */
	static void chooseFile(File file) {
		FileDialog d = window(FileDialog.class);
		EventQueue.invokeLater(() -> {
			if (file != null) {
				d.setDirectory(file.getAbsoluteFile().getParent() + File.separator);
				d.setFile(file.getName());
			}
			d.setVisible(false);
		});
		settle();
	}

	static List list(Container c) {
		return (List) all(c, List.class).get(0);
	}

	static String[] frameNames(Frame f) {
		return list(f).getItems();
	}

	/** Selects a frame in the list as a click does. */
	static void select(Frame f, int index) {
		List l = list(f);
		EventQueue.invokeLater(() -> {
			l.select(index);
			l.dispatchEvent(new ItemEvent(l, ItemEvent.ITEM_STATE_CHANGED, index, ItemEvent.SELECTED));
		});
		settle();
	}

	/** The frame info panel's fields: number, name, width, height, mipmap levels. */
	static String info(Container f) {
		StringBuilder text = new StringBuilder();
		for (Component c : all(f, TextField.class)) {
			text.append(((TextField) c).getText()).append(' ');
		}
		return text.toString().trim();
	}

	static void type(Window w, int field, String text) {
		((TextField) all(w, TextField.class).get(field)).setText(text);
	}

	static Image image(int width, int height, int argb) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics g = image.getGraphics();
		g.setColor(new java.awt.Color(argb, true));
		g.fillRect(0, 0, width, height);
		return image;
	}

	/** Frame i of the file is 8(i+1) by 8 pixels with two mipmap levels. */
	static File writeOAF(File f, int type, String... names) throws Exception {
		Image[][] frames = new Image[names.length][];
		for (int i = 0; i < names.length; i++) {
			frames[i] = new Image[] {image(8 * (i + 1), 8, 0xff000000 | (0x102030 * (i + 1))),
					image(4 * (i + 1), 4, 0xff000000)};
		}
		OutputStream os = new FileOutputStream(f);
		new OAFWriter(frames, names).write(os, type);
		os.close();
		return f;
	}

	static File writeOGF(File f, String name, int width, int height) throws Exception {
		new OGFImageWriter(new Image[] {image(width, height, 0xffff0000)}, width, height, name)
				.writeFile(f.getPath());
		return f;
	}

	static OAFSource readOAF(File f) throws Exception {
		FileInputStream fis = new FileInputStream(f);
		try {
			return new OAFSource(fis);
		} finally {
			fis.close();
		}
	}
}

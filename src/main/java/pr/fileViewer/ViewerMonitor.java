package pr.fileViewer;

import java.util.Hashtable;

/**
 * The host's side of a FileViewer: its settings, and the call that ends a viewing.
 */
public interface ViewerMonitor {

	/**
	 * Settings for the viewer, such as "directory.base".
	 */
	public Hashtable getProperties();

	/**
	 * Called by the viewer when it is closed.
	 */
	public void finished(int code, String fileName);
}

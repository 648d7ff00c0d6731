package pr.fileViewer;

/**
 * A program that can show or edit a file for a host, and tells the host through the monitor when
 * it is done.
 */
public interface FileViewer {

	/**
	 * Opens the file; returns without waiting for the viewer to be closed.
	 */
	public void execute(String fileName, String args, ViewerMonitor monitor);
}

/*
 * Stand-in for a file-viewer host program: it starts the OAF editor the way such a host does,
 * through OAFEditApp.getFileViewerDescrip() and getFileViewer(), on the file named by its
 * argument, and exits when the editor reports that it has finished.
 */
import java.util.Hashtable;

import pr.fileViewer.ViewerMonitor;

public class ViewerHost implements ViewerMonitor {

	private Hashtable properties = new Hashtable();

	public static void main(String[] args) {
		System.out.println(OAFEditApp.getFileViewerDescrip());
		ViewerHost host = new ViewerHost();
		host.properties.put("directory.base", System.getProperty("user.dir"));
		OAFEditApp.getFileViewer().execute(args[0], "", host);
	}

	public Hashtable getProperties() {
		return properties;
	}

	public void finished(int code, String fileName) {
		System.out.println("finished " + code + " " + fileName);
		System.exit(0);
	}
}

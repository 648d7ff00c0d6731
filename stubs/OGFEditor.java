/*
 * Stand-in for the outside OGF editor that Frame > Edit hands a frame to. It edits nothing: its
 * window names the file it was given, and Done closes it and reports finished(0, fileName), so
 * the editor reads the file back as it is.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pr.fileViewer.FileViewer;
import pr.fileViewer.ViewerMonitor;

public class OGFEditor implements FileViewer {

	/**
	 * Called by the OAF editor's OGFEditorFileCaller through reflection.
	 */
	public static FileViewer getFileViewer() {
		return new OGFEditor();
	}

	public void execute(final String fileName, String args, final ViewerMonitor monitor) {
		final Frame window = new Frame("OGF Editor");
		Button doneButton = new Button("Done");
		doneButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				window.dispose();
				monitor.finished(0, fileName);
			}
		});
		window.add(new Label("Editing " + fileName), BorderLayout.CENTER);
		window.add(doneButton, BorderLayout.SOUTH);
		window.pack();
		window.show();
	}
}

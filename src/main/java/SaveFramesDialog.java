import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import pr.utils.GUIUtils;

/**
 * this is the dialog that prompts the user to enter in the directory <br>
 * that the frame should be saved to.
 */

public class SaveFramesDialog extends Dialog
{
	
	/**
	 * the parent frame. Used as the owner of message boxes.
	 */
	
	private Frame pFrame;

	/**
	 * the panel that has the OK and the cancel buttons.
	 */

	private Panel buttonPanel;

	/**
	 * the 'OK' button.
	 */

	private Button okButton;

	/**
	 * the 'cancel' button.
	 */

	private Button cancelButton;

	/**
	 * the main panel, holding the prompt and the directory text.
	 */

	private Panel mainPanel;

	/**
	 * the prompt label, like 'enter in the directory'.
	 */

	private Label promptLabel;

	/**
	 * the location to put the 'dir' text.
	 */

	private TextField dirText;

	/**
	 * whether or not this dialog was cancelled.
	 */

	private boolean cancelled;
	
	/**
	 * The directory that was entered.
	 */
	
	private File directory;
	

	/**
	 * default constructor.
	 * Construct a dialog with an OK and cancel button at the <br>
	 * bottom.
	 * call setVisible(true) to make the dialog visible.
	 * @param f - the frame that this frame is a dialog for.
	 * @param title - the title given to the frame.
	 * @param prompt - the text of the prompt label.
	 */

	public SaveFramesDialog(Frame f, String title, String prompt)
	{
		super(f, title);
		pFrame = f;
		cancelled = false;
		// The window's close button acts like Cancel.
		addWindowListener(new SaveWindowAdapter(this));
		buttonPanel = new Panel();
		okButton = new Button("OK");
		cancelButton = new Button("Cancel");

		okButton.addActionListener(new OKButtonAdapter());
		cancelButton.addActionListener(new CancelButtonAdapter());
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		mainPanel = new Panel(new BorderLayout());

		promptLabel = new Label(prompt);
		dirText = new TextField("", 40);
		// Pressing Enter in the text field acts like OK.
		dirText.addActionListener(new OKButtonAdapter());
		mainPanel.add(promptLabel, BorderLayout.CENTER);
		mainPanel.add(dirText, BorderLayout.SOUTH);

		setLayout(new BorderLayout());
		add("Center", mainPanel);
		add("South", buttonPanel);
		setResizable(false);

		pack();
		GUIUtils.centerWindow(this);

	}

	/**
	 * The OK button was clicked. This will check to see that the entered directory exists.
	 */

	private void okButtonClicked()
	{
		
		
		String fileName = dirText.getText();
		File theFile = new File(fileName);
		// isDirectory is false for a missing path and for a plain file; the dialog stays open for
		// another try.
		if ( !theFile.isDirectory() )
		{
			msgBox("The directory " + fileName + " was not found!");
		}
		
		else
		{
			// Reset so that showing the dialog again after a cancel can still report success.
			cancelled = false;
			directory = theFile;
			close();
		}
	}

	/**
	 * the cancel button was clicked. Mark the dialog as cancelled, and close.
	 */

	private void cancelButtonClicked()
	{
		cancelled = true;
		close();
	}

	/**
	 * close out this frame.
	 */

	private void close()
	{
		// Dialog(Frame, String) creates a modeless dialog, so this branch runs only if
		// setModal(true) was called.
		if (isModal() )
		{
			getParent().setEnabled(true);
		}

		dispose();
	}
	
	/**
	 * has this dialog been cancelled ?
	 */
	
	public boolean wasCancelled()
	{
		return cancelled;
	}
	
	/**
	 * get the directory, if it was not cancelled.
	 */
	
	public File getDirectory()
	{
		// This is null until OK is pressed with a valid directory; a later cancel keeps any
		// earlier value.
		return directory;
	}
	
	/**
	 * display a message box to the user, this is just the message in a frame.
	 */
	
	private void msgBox(String msg)
	{
		// The message is owned by the parent frame and uses this dialog's title.
		GUIUtils.msgBox(pFrame, msg, getTitle() );
	}

	/**
	 * the listener that detects when the OK button is clicked.
	 */

	private class OKButtonAdapter implements ActionListener
	{
		public void actionPerformed(ActionEvent ev)
		{
			okButtonClicked();
		}
	}

	/**
	 * the listener that detects when the Cancel button is clicked.
	 */

	private class CancelButtonAdapter implements ActionListener
	{
		public void actionPerformed(ActionEvent ev)
		{
			cancelButtonClicked();
		}
	}

	/**
	 * this is the class that will catch the user when they press the
	 * close button.
	 */

	private static class SaveWindowAdapter extends WindowAdapter
	{

		/**
		 * the dialog that uses this.
		 */

		private SaveFramesDialog dialog;

		/**
		 * tell the dialog to cancel and close itself.
		 */

		public void windowClosing(WindowEvent ev)
		{
			// This class is static, so it reaches the dialog through the stored reference.
			dialog.cancelButtonClicked();
		}

		/**
		 * constructor.
		 */

		SaveWindowAdapter(SaveFramesDialog d)
		{
			dialog = d;
		}
	}

}

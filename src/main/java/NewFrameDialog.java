import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import pr.utils.GUIUtils;

/**
 * <p/>
 * Allows the user to enter the size of a new image.
 */
public class NewFrameDialog extends Dialog
{

	/* Attributes */
	/**
	 * The main panel.
	 */
	private Panel mainPanel;

	/**
	 * The "width" label.
	 */
	private Label widthLabel;

	/**
	 * The width textfield.
	 */
	private TextField widthText;

	/**
	 * The "height" label.
	 */
	private Label heightLabel;

	/**
	 * The height textfield.
	 */
	private TextField heightText;

	/**
	 * The button sub-panel.
	 */
	private Panel buttonPanel;

	/**
	 * The "OK" button.
	 */
	private Button okButton;

	/**
	 * The "cancel" button.
	 */
	private Button cancelButton;

	/**
	 * Whether this dialog was cancelled or not.
	 */
	private boolean cancelled;


	/**
	 * The parent frame.
	 */
	private Frame pFrame;

	/**
	 * The result.<br>
	 * Note: can be null!
	 */
	private Dimension result;

	/* Constructor */

	/**
	 * Creates a new NewFrameDialog.
	 */
	public NewFrameDialog(Frame frame, String title)
	{
		// The dialog starts non-modal, as Dialog(Frame, String) makes it; result stays null and
		// cancelled false until a button or the window close acts.
		super(frame, title);

		pFrame = frame;
		cancelled = false;

		// Connect up events
		this.addWindowListener(new NewFrameWindowAdapter(this));

		// Build the button panel
		buttonPanel = new Panel();
		okButton = new Button("OK");
		cancelButton = new Button("Cancel");
		okButton.addActionListener(new OKButtonAdapter());
		cancelButton.addActionListener(new CancelButtonAdapter());
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		// Build the main panel
		mainPanel = new Panel(new GridLayout(0, 2));
		widthLabel = new Label("Width");
		heightLabel = new Label("Height");
		widthText = new TextField(10);
		heightText = new TextField(10);

		// Pressing Enter in either field runs the same check as OK.
		widthText.addActionListener(new OKButtonAdapter());
		heightText.addActionListener(new OKButtonAdapter());

		mainPanel.add(widthLabel);
		mainPanel.add(widthText);
		mainPanel.add(heightLabel);
		mainPanel.add(heightText);

		// Do the layout
		setLayout(new BorderLayout());
		add(buttonPanel, "South");
		add(mainPanel, "Center");

		// Pack 'er away
		setResizable(false);
		// Pack before centering so the window is centered at its final size.
		pack();
		GUIUtils.centerWindow(this);

		return;
	}

	/* Methods */

	/**
	 * Sets the default width and height for the dialog.
	 */
	public void setDefaultSize(Dimension defaultSize)
	{
		// defaultSize must not be null. The text is only a suggestion, and nothing is checked
		// until OK.
		widthText.setText(String.valueOf(defaultSize.width));
		heightText.setText(String.valueOf(defaultSize.height));

		return;
	}

	/**
	 * Returns whether this dialog box was cancelled by the user.
	 */
	public boolean wasCancelled()
	{
		// This is false both after OK and when the dialog was never answered; check getNewSize for
		// null to tell them apart.
		return cancelled;
	}

	/**
	 * Returns the dialog's results.
	 * <p/>
	 * Will return null if the dialog was cancelled.
	 */
	public Dimension getNewSize()
	{
		return result;
	}

	/**
	 * An event occurs when the user clicks OK.
	 */
	private void okButtonClicked()
	{
		// Integer.valueOf rejects empty text, surrounding spaces, decimals such as 2.5 and values
		// above 2147483647 with NumberFormatException. Zero and negative sizes take the same path,
		// so the dialog stays open and result keeps its old value.
		try
		{
			// Retrieve the values
			int width = Integer.valueOf(widthText.getText()).intValue();
			int height = Integer.valueOf(heightText.getText()).intValue();

			// Non-positive sizes are treated like invalid input
			if (width <= 0 || height <= 0)
				throw new NumberFormatException();

			result = new Dimension(width, height);

			// This is reset in case the dialog is shown again after a Cancel.
			cancelled = false;

			// Close the dialog
			close();
		}
		catch (NumberFormatException e)
		{
			// Invalid input given
			msgBox("You must enter positive integers for width and height!");
		}

		return;
	}

	/**
	 * An event occurs when the user clicks Cancel.
	 */
	private void cancelButtonClicked()
	{
		cancelled = true;
		result = null;

		// Close the dialog
		close();

		return;
	}

	/**
	 * Closes this dialog.
	 */
	private void close()
	{
		// The parent is re-enabled only when the dialog is modal, which needs a caller to have set
		// it.
		if (this.isModal())
			this.getParent().setEnabled(true);
		this.dispose();

		return;
	}

	/**
	 * Displays a message box.
	 */
	private void msgBox(String msg)
	{
		GUIUtils.msgBox(pFrame, msg, this.getTitle());

		return;
	}

	/* Private classes */
	/**
	 * Listens for the user clicking OK.
	 */
	private class OKButtonAdapter implements ActionListener
	{
		/**
		 * An event occurs when the user clicks OK.
		 */
		public void actionPerformed(ActionEvent event)
		{
			okButtonClicked();

			return;
		}
	}

	/**
	 * Listens for the user clicking Cancel.
	 */
	private class CancelButtonAdapter implements ActionListener
	{
		/**
		 * An event occurs when the user clicks Cancel.
		 */
		public void actionPerformed(ActionEvent event)
		{
			cancelButtonClicked();

			return;
		}
	}

	/**
	 * Listens for the user closing the window.
	 */
	private static class NewFrameWindowAdapter extends WindowAdapter
	{
		private NewFrameDialog dialog;

		NewFrameWindowAdapter(NewFrameDialog newFrameDialog)
		{
			dialog = newFrameDialog;

			return;
		}

		/**
		 * Called when the window is closing.
		 * <p/>
		 * This takes the same action as pressing Cancel.
		 */
		public void windowClosing(WindowEvent event)
		{
			// Closing the window counts as Cancel, so result is null and wasCancelled returns
			// true.
			dialog.cancelButtonClicked();

			return;
		}
	}
}

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import pr.components.GradientLabel;
import pr.utils.GUIUtils;

/**
 * The about dialog box for the OAFEdit app.
 */
public class OAFEditAboutDialog extends Dialog
{

	/* Attributes */
	/**
	 * Button panel.
	 */
	private Panel buttonPanel;

	/**
	 * OK button.
	 */
	private Button okButton;

	/**
	 * Main panel.
	 */
	private Panel mainPanel;

	/**
	 * The yellow-blue label.
	 */
	private GradientLabel mainLabel;

	/**
	 * The yellow-blue label.
	 */
	private GradientLabel versionLabel;

	/**
	 * The name label.
	 */
	private Label authorLabel;

	/**
	 * The information label (email address).
	 */
	private Label infoLabel;

	/* Constructor */
	/**
	 * Creates the about dialog which will show the about text.
	 *
	 * @param frame the frame to display under.
	 * @param title the dialog title.
	 */
	public OAFEditAboutDialog(Frame frame, String title)
	{
		super(frame, title);

		// These are set before the children are added, so components given no colors of their own
		// inherit black and yellow.
		this.setBackground(Color.black);
		this.setForeground(Color.yellow);

		// Add event listeners
		this.addWindowListener(new AboutWindowAdapter(this));

		// Build the button panel
		buttonPanel = new Panel();
		okButton = new Button("OK");
		okButton.addActionListener(new OKButtonAdapter());
		okButton.setForeground(Color.blue);
		buttonPanel.add(okButton);

		// Build the main panel
		mainPanel = new Panel(new GridLayout(0, 1));
		Color color1 = Color.yellow;
		Color color2 = Color.blue;

		mainLabel = new GradientLabel("OAF Edit", color1, color2);
		// The gradient labels get the dialog's black background explicitly, so the gradient text
		// sits on the same color.
		mainLabel.setBackground(this.getBackground());
		mainLabel.setFont(new Font("Dialog", Font.BOLD, 40));

		versionLabel = new GradientLabel("version 1.0", color1, color2);
		versionLabel.setBackground(this.getBackground());
		versionLabel.setFont(new Font("Dialog", Font.BOLD, 20));

		// A nested one-column panel puts both text lines into a single cell of the main grid,
		// whose rows all get equal height.
		Panel otherPanel = new Panel(new GridLayout(0, 1));
		authorLabel = new Label("written by Jane Doe");
		infoLabel = new Label("email: jdoe@mail.example");
		otherPanel.add(authorLabel);
		otherPanel.add(infoLabel);

		mainPanel.add(mainLabel);
		mainPanel.add(versionLabel);
		mainPanel.add(otherPanel);

		// Do de layout
		this.setLayout(new BorderLayout());
		this.add(buttonPanel, "South");
		this.add(mainPanel, "Center");

		// Pack it up and go home
		this.setResizable(false);
		this.pack();
		GUIUtils.centerWindow(this);

		return;
	}

	/* Methods */

	/**
	 * What to do when the user presses OK.
	 */
	private void okButtonClicked()
	{
		// Dialog(Frame, String) creates a non-modal dialog, so the parent is re-enabled only if a
		// caller made it modal.
		if (this.isModal())
			this.getParent().setEnabled(true);
		this.dispose();

		return;
	}

	/* Private classes */
	/**
	 * Listens for the user clicking OK.
	 */
	private class OKButtonAdapter implements ActionListener
	{
		/**
		 * Called when the user clicks OK.
		 */
		public void actionPerformed(ActionEvent actionEvent)
		{
			okButtonClicked();

			return;
		}
	}

	/**
	 * Listens for the user closing the window.
	 */
	private static class AboutWindowAdapter extends WindowAdapter
	{
		private OAFEditAboutDialog dialog;

		AboutWindowAdapter(OAFEditAboutDialog oafEditAboutDialog)
		{
			dialog = oafEditAboutDialog;

			return;
		}

		/**
		 * Called when the window is closing.
		 * <p/>
		 * This takes the same action as pressing OK.
		 */
		public void windowClosing(WindowEvent event)
		{
			// Closing the window dismisses it the same way as OK.
			dialog.okButtonClicked();

			return;
		}
	}
}

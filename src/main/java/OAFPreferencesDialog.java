import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import pr.configList.ConfigList;
import pr.utils.GUIUtils;

/**
 * Allows the user to enter program preference values.
 */
public class OAFPreferencesDialog extends Dialog
{

	/* Constants */
	/**
	 * The OAF file formats which can be saved to.
	 */
	private static final String[] OAF_CHOICES = new String[]{
		"Type 1",
		"Type 2",
	};


	/* Attributes */
	/**
	 * The configuration storing the preferences.
	 */
	private ConfigList config;

	/**
	 * The button panel.
	 */
	private Panel buttonPanel;

	/**
	 * The "OK" button.
	 */
	private Button okButton;

	/**
	 * The "Cancel" button.
	 */
	private Button cancelButton;

	/**
	 * Main panel.
	 */
	private Panel mainPanel;

	/**
	 * The "confirm deletion of resources" checkbox.
	 */
	private Checkbox confirmDeleteCheckbox;

	/**
	 * The "confirm update after edit" checkbox.
	 */
	private Checkbox confirmEditCheckbox;

	/**
	 * Panel holding the OAF default format settings part.
	 */
	private Panel oafFormatPanel;

	/**
	 * The "Default OAF Save Format:" label.
	 */
	private Label oafFormatLabel;

	/**
	 * For selecting the default OAF save format.
	 */
	private Choice oafFormatChoice;


	/* Constructor */
	/**
	 * Creates a new dialog box for storing preferences.
	 *
	 * @param frame  the parent frame.
	 * @param title  the title.
	 * @param config the configuration in which to store the preferences.
	 */
	public OAFPreferencesDialog(Frame frame, String title, ConfigList config)
	{
		super(frame, title);

		// config must not be null, because fillComponents reads from it during construction.
		this.config = config;

		// Connect up events
		this.addWindowListener(new PreferencesWindowAdapter(this));

		// Build the button panel
		buttonPanel = new Panel();
		okButton = new Button("OK");
		cancelButton = new Button("Cancel");
		okButton.addActionListener(new OKButtonAdapter());
		cancelButton.addActionListener(new CancelButtonAdapter());
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		// Build the OAF save format panel
		oafFormatPanel = new Panel(new BorderLayout());
		oafFormatLabel = new Label("Default OAF Save Format:");
		oafFormatChoice = new Choice();
		// Choice indexes follow OAF_CHOICES order: index 0 is stored as 1 and index 1 as 2, so
		// reordering the array swaps the saved formats.
		for (int i = 0; i < OAF_CHOICES.length; ++i)
			oafFormatChoice.add(OAF_CHOICES[i]);
		oafFormatPanel.add(oafFormatLabel, "West");
		oafFormatPanel.add(oafFormatChoice, "Center");

		// Build the main panel
		mainPanel = new Panel(new GridLayout(0, 1));
		confirmDeleteCheckbox = new Checkbox("Confirm delete operations");
		confirmEditCheckbox = new Checkbox("Confirm update after edit");

		mainPanel.add(confirmDeleteCheckbox);
		mainPanel.add(confirmEditCheckbox);
		mainPanel.add(oafFormatPanel);

		// Do the layout
		setLayout(new BorderLayout());
		add(buttonPanel, "South");
		add(mainPanel, "Center");

		// Fill in the components
		fillComponents();

		// Pack 'er away
		setResizable(false);
		pack();
		GUIUtils.centerWindow(this);

		return;
	}

	/* Methods */

	/**
	 * Fills in the components of the pane with values stored in the configuration.
	 */
	private void fillComponents()
	{
		// Missing keys default to true for both confirmations and to 1 for the format. The key
		// strings must match those written in okButtonClicked.
		boolean confirmDelete = config.getBooleanValue("confirmation.delete", true);
		confirmDeleteCheckbox.setState(confirmDelete);

		boolean confirmEdit = config.getBooleanValue("confirmation.edit", true);
		confirmEditCheckbox.setState(confirmEdit);

		// The configuration stores the format as 1 or 2
		int defaultOAFFormat = config.getIntValue("Default OAF Format", 1);

		// Any stored value other than 1 or 2, such as 0 or 7, shows as Type 1; the config itself
		// is not rewritten until OK.
		switch (defaultOAFFormat)
		{
			case 1:
				oafFormatChoice.select(0);
				break;
			case 2:
				oafFormatChoice.select(1);
				break;
			default:
				oafFormatChoice.select(0);
		}
	}

	/**
	 * An event occurs when the user clicks OK.
	 */
	private void okButtonClicked()
	{
		// The quick stuff
		config.setBooleanValue("confirmation.delete", confirmDeleteCheckbox.getState());
		// Both confirmation flags are saved on every OK, changed or not.
		config.setBooleanValue("confirmation.edit", confirmEditCheckbox.getState());

		// The value stays -1 only when nothing is selected, since getSelectedIndex then returns
		// -1, and the stored format is left as it was.
		int theValue = -1;
		switch (oafFormatChoice.getSelectedIndex())
		{
			case 0:
				theValue = 1;
				break;
			case 1:
				theValue = 2;
				break;
		}

		if (theValue != -1)
			config.setIntValue("Default OAF Format", theValue);

		// Close the dialog
		close();

		return;
	}

	/**
	 * An event occurs when the user clicks Cancel.
	 */
	private void cancelButtonClicked()
	{
		// Close the dialog
		close();

		return;
	}

	/**
	 * Closes this dialog.
	 */
	private void close()
	{
		// The dialog is non-modal by default, so the parent is touched only if a caller made the
		// dialog modal.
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
	private static class PreferencesWindowAdapter extends WindowAdapter
	{
		private OAFPreferencesDialog dialog;

		PreferencesWindowAdapter(OAFPreferencesDialog oafPrefsDialog)
		{
			dialog = oafPrefsDialog;

			return;
		}

		/**
		 * Called when the window is closing.
		 * <p/>
		 * This takes the same action as pressing Cancel.
		 */
		public void windowClosing(WindowEvent event)
		{
			// Closing the window, like Cancel, leaves config untouched.
			dialog.cancelButtonClicked();

			return;
		}
	}
}

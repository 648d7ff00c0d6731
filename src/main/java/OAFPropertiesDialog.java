import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;

import pr.utils.GUIUtils;

/**
 * Displays properties of an OAF file such as file size and
 * number of frames.
 */
public class OAFPropertiesDialog extends Dialog
{

	/* Constants */
	/**
	 * Unknown OAF file type.
	 */
	public static final int UNKNOWN = -1;

	/**
	 * What types of formats an OAF can have.
	 */
	public static final int OAF_TYPE_1 = 0;
	/**
	 * OAF_TYPE_1 and OAF_TYPE_2 double as typeChoice indexes and match FORMAT_CHOICES order; they
	 * also equal OAFSource.FORMAT_TYPE_1 and FORMAT_TYPE_2.
	 */
	public static final int OAF_TYPE_2 = 1;

	/**
	 * What the different OAF formats are called.
	 */
	private static final String[] FORMAT_CHOICES = new String[]{
		"Type 1",
		"Type 2",
	};


	/* Attributes */
	/**
	 * The "file name" label.
	 */
	private Label fileNameLabel;

	/**
	 * The "file path" label.
	 */
	private Label filePathLabel;

	/**
	 * The "number of frames" label.
	 */
	private Label numFramesLabel;

	/**
	 * The "mipmaps" label.
	 */
	private Label mipMapsLabel;

	/**
	 * The "size" label.
	 */
	private Label sizeLabel;

	/**
	 * The "type" label.
	 */
	private Label typeLabel;

	/**
	 * The "file name" text field.
	 */
	private TextField fileNameText;

	/**
	 * The "file path" text field.
	 */
	private TextField filePathText;

	/**
	 * The "number of frames" text field.
	 */
	private TextField numFramesText;

	/**
	 * The "mipmaps" text field.
	 */
	private TextField mipMapsText;

	/**
	 * The "size" text field.
	 */
	private TextField sizeText;

	/**
	 * The type choice.
	 */
	private Choice typeChoice;

	/**
	 * The main panel.
	 */
	private Panel mainPanel;

	/**
	 * The panel holding the buttons.
	 */
	private Panel buttonPanel;

	/**
	 * The OK button.
	 */
	private Button okButton;

	/**
	 * The Cancel button.
	 */
	private Button cancelButton;

	/**
	 * The animation in use.
	 */
	private Animation animation;

	/**
	 * The file of the animation in use.<br>
	 * Can be null!
	 */
	private File oafFile;

	/**
	 * The OAF format of the images.
	 * This will have one of the following values:
	 * <ul>
	 * <li> OAF_TYPE_1
	 * <li> OAF_TYPE_2
	 * <li> UNKNOWN
	 * </ul>
	 */
	private int oafType;

	/**
	 * Whether the user cancelled or not.
	 */
	private boolean cancelled;


	/* Constructor */

	/**
	 * Creates a view properties dialog.
	 *
	 * @param frame     the frame to display under
	 * @param title     the dialog title
	 * @param animation the animation to view the properties of
	 * @param oafFile   the file that holds the animation data
	 * @param oafType   the format of the OAF files in the animation
	 */
	public OAFPropertiesDialog(Frame frame, String title, Animation animation, File oafFile, int oafType)
	{
		// animation must not be null, because fillComponents reads it below; oafFile may be null.
		super(frame, title);

		this.animation = animation;
		this.oafFile = oafFile;
		this.oafType = oafType;
		cancelled = false;

		// Connect up events
		this.addWindowListener(new PropertiesWindowAdapter(this));

		// Build the main panel
		mainPanel = new Panel(new GridLayout(0, 2));
		fileNameLabel = new Label("File Name:");
		filePathLabel = new Label("Location:");
		numFramesLabel = new Label("Number of Frames:");
		mipMapsLabel = new Label("Mipmaps per Frame:");
		sizeLabel = new Label("Size:");
		typeLabel = new Label("OAF File Type:");

		final int size = 20;
		fileNameText = new TextField(size);
		filePathText = new TextField(size);
		numFramesText = new TextField(size);
		mipMapsText = new TextField(size);
		sizeText = new TextField(size);
		typeChoice = new Choice();
		for (int i = 0; i < FORMAT_CHOICES.length; ++i)
			typeChoice.add(FORMAT_CHOICES[i]);

		// All the text fields are read-only, so typeChoice is the only value the user can change.
		final boolean nonEditable = false;
		fileNameText.setEditable(nonEditable);
		filePathText.setEditable(nonEditable);
		numFramesText.setEditable(nonEditable);
		mipMapsText.setEditable(nonEditable);
		sizeText.setEditable(nonEditable);

		mainPanel.add(fileNameLabel);
		mainPanel.add(fileNameText);
		mainPanel.add(filePathLabel);
		mainPanel.add(filePathText);
		mainPanel.add(numFramesLabel);
		mainPanel.add(numFramesText);
		mainPanel.add(mipMapsLabel);
		mainPanel.add(mipMapsText);
		mainPanel.add(sizeLabel);
		mainPanel.add(sizeText);
		mainPanel.add(typeLabel);
		mainPanel.add(typeChoice);

		// Build the button panel
		buttonPanel = new Panel();
		okButton = new Button("OK");
		cancelButton = new Button("Cancel");
		okButton.addActionListener(new OKButtonAdapter());
		cancelButton.addActionListener(new CancelButtonAdapter());
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		// Fill in the components
		fillComponents();

		// Do the layout
		setLayout(new BorderLayout());
		add(buttonPanel, "South");
		add(mainPanel, "Center");

		// Pack it up and go home
		pack();
		GUIUtils.centerWindow(this);

		return;
	}

	/* Methods */

	/**
	 * Fills in the components of the pane with information about the OAF type.
	 */
	private void fillOAFTypeDetails()
	{
		// Select the OAF type
		if (oafType >= OAF_TYPE_1 && oafType <= OAF_TYPE_2)
			typeChoice.select(oafType);
	}

	/**
	 * Fills in the components of the pane with details about the file and path.
	 */
	private void fillFileDetails()
	{
		if (oafFile == null)
		{
			fileNameText.setText("(none)");
			filePathText.setText("(none)");
		}
		else
		{
			fileNameText.setText(oafFile.getName());
			try
			{
				// The canonical path resolves relative names, so a file given as "anim.oaf" still
				// shows its full folder. A failure to resolve shows "(unknown)".
				File theFile = new File(oafFile.getCanonicalPath());
				filePathText.setText(theFile.getParent());
			}
			catch (IOException e)
			{
				filePathText.setText("(unknown)");
			}
		}

		return;
	}

	/**
	 * Fills in the components of the pane with details about the mipmap levels.
	 */
	private void fillMipMapDetails()
	{
		// See if there is a uniform numMipMaps per animation
		int numMipMaps = -1;
		// numMipMaps holds -1 until the first frame sets it. Levels 4, 4, 4 show "4"; 4, 3 show
		// "Variable"; no frames at all show "Indeterminate".
		boolean same = true;
		for (int i = 0; i < animation.getNumFrames(); ++i)
		{
			AnimationFrame curFrame = animation.getFrame(i);

			if (numMipMaps == -1)
				numMipMaps = curFrame.getNumMipMapLevels();

			if (numMipMaps != curFrame.getNumMipMapLevels())
				same = false;
		}

		// Do the GUI
		if (numMipMaps < 0)
			mipMapsText.setText("Indeterminate");
		else if (same)
			mipMapsText.setText(String.valueOf(numMipMaps));
		else
			mipMapsText.setText("Variable");

		return;
	}

	/**
	 * Fills in the components of the pane with details about the image size.
	 */
	private void fillSizeDetails()
	{
		// See if there is a uniform size
		Dimension size = null;
		// Each frame is measured by its level-0 image. If all frames are 64 by 64, this shows "64
		// x 64". Any frame with no levels, a differing size, or no frames at all shows "Unknown".
		boolean same = true;

		for (int i = 0; i < animation.getNumFrames(); ++i)
		{
			AnimationFrame curFrame = animation.getFrame(i);

			if (size == null)
			{
				if (curFrame.getNumMipMapLevels() <= 0)
					same = false;
				else
				{
					Image largeImage = curFrame.getImage(0);
					// getWidth and getHeight with a null observer return -1 while the size is not
					// yet known, and that -1 is compared like any other size.
					size = new Dimension(largeImage.getWidth(null),
						largeImage.getHeight(null));
				}
			}

			if (curFrame.getNumMipMapLevels() <= 0)
				same = false;
			else
			{
				Image firstImage = curFrame.getImage(0);
				Dimension curSize = new Dimension(firstImage.getWidth(null),
					firstImage.getHeight(null));

				// The first measured frame is compared with itself, so it never clears same.
				if (!curSize.equals(size))
					same = false;
			}
		}

		if (!same || size == null)
			sizeText.setText("Unknown");
		else
			sizeText.setText(size.width + " x " + size.height);

		return;
	}

	/**
	 * Fills in the components of the pane with details about the animation.
	 */
	private void fillAnimationDetails()
	{
		// Do the easy stuff first
		numFramesText.setText(String.valueOf(animation.getNumFrames()));

		// Do the harder stuff
		fillMipMapDetails();
		fillSizeDetails();

		return;
	}

	/**
	 * Fills in the components of the pane with information stored in the animation.
	 */
	private void fillComponents()
	{
		// Text is filled before pack; the fields' widths come from their column count of 20, not
		// from the text.
		fillFileDetails();
		fillAnimationDetails();
		// A type outside OAF_TYPE_1 to OAF_TYPE_2, including UNKNOWN, leaves the choice on its
		// first item, so OK would then report OAF_TYPE_1.
		fillOAFTypeDetails();
	}

	/**
	 * Returns whether the dialog was cancelled.
	 */
	public boolean wasCancelled()
	{
		return cancelled;
	}

	/**
	 * Returns the new OAF format that the user selected.
	 * This is OAF_TYPE_1 or OAF_TYPE_2, or UNKNOWN if the dialog was cancelled.
	 */
	public int getOAFFormat()
	{
		// This holds the constructor's value until OK or Cancel; OK replaces it with the choice
		// index and Cancel with UNKNOWN.
		return oafType;
	}

	/**
	 * An event occurs when the user clicks OK.
	 */
	private void okButtonClicked()
	{
		// Get the values
		cancelled = false;
		// The selected index is used as the type directly, which relies on FORMAT_CHOICES order.
		oafType = typeChoice.getSelectedIndex();

		// Close the dialog
		close();

		return;
	}

	/**
	 * An event occurs when the user clicks Cancel.
	 */
	private void cancelButtonClicked()
	{
		cancelled = true;
		oafType = UNKNOWN;

		// Close the dialog
		close();

		return;
	}

	/**
	 * Closes this dialog.
	 */
	private void close()
	{
		// The dialog is non-modal by default, so the parent is re-enabled only if a caller made
		// the dialog modal.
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
	private static class PropertiesWindowAdapter extends WindowAdapter
	{
		private OAFPropertiesDialog dialog;

		PropertiesWindowAdapter(OAFPropertiesDialog oafPropertiesDialog)
		{
			dialog = oafPropertiesDialog;

			return;
		}

		/**
		 * Called when the window is closing.
		 * <p/>
		 * This takes the same action as pressing Cancel.
		 */
		public void windowClosing(WindowEvent event)
		{
			// Closing the window counts as Cancel: wasCancelled returns true and getOAFFormat
			// returns UNKNOWN.
			dialog.cancelButtonClicked();

			return;
		}
	}
}

import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;

/**
 * This class is the status bar for the application. It either has <br>
 * some text to display, or nothing. <p>
 * This is a Panel, with a label within. When a message is to be set, <br>
 * the appropriate String is set to the Label. The Label will <br>
 * invalidate itself, and repaint. <p>
 */

public class StatusPanel extends Panel
{

	/**
	 * the Label that contains the text for this class.
	 */

	private Label textLabel;

	/**
	 * default constructor. Sets up the Label within, and such.
	 */

	public StatusPanel()
	{
		// GridLayout() makes one row with a column for each component, so the single label fills
		// the panel.
		setLayout(new GridLayout() );
		textLabel = new Label();
		add(textLabel);

	}

	/**
	 * set the text to the given parameter 'text'. Will <br>
	 * cause the Label to invalidate itself, and repaint.
	 * @param text the text to set.
	 */

	public void setText(String text)
	{
		textLabel.setText(text);
	}
}

package pr.dialogs;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import pr.utils.GUIUtils;

/**
 * Shows a message with one OK button. The text is limited to half the screen width, for example
 * 960 pixels on a 1920-pixel screen. OK and the close box both notify the close listeners and then
 * dispose.
 */
public class MessageDialog extends CloseableDialog {
    /**
     * The maximal width of the message text in the dialog.
     */
    private int maxWidth;
    /**
     * The Components we use in our dialog
     */
    private Label theLabels[];
    private Button okButton;

    /**
     * Create a dialog to tell the user a message.
     *
     * @param theFrame The Window that is the parent of this window.
     * @param title The text to display in the title bar.
     * @param text The message we should tell the user.
     */
    public MessageDialog(Frame theFrame, String title, String text) {
        //call original method to initialize the super class.
        super(theFrame,title);

        //the user may not resize this dialog
        setResizable(false);

        //add a windowAdapter to let us listen to window events.
        addWindowListener(new MessageWindowAdapter(this));

        //store the maximum width
        maxWidth=Toolkit.getDefaultToolkit().getScreenSize().width/2;

        //create a new panel which will contain the message
        MessagePanel messagePanel=new MessagePanel(text, maxWidth);

        //create the ok button
        okButton=new Button("OK");

        // The OK button and windowClosing both run okButtonClicked, so both close the dialog the
        // same way.
        okButton.addActionListener(new OKButtonAdapter());

        // Placed in its own panel so the button keeps its preferred size instead of stretching
        // across the SOUTH region.
        Panel okButtonPanel=new Panel();
        okButtonPanel.add(okButton);

        //add the message panel
        add(messagePanel, BorderLayout.CENTER);

        //add the ok button panel
        add(okButtonPanel, BorderLayout.SOUTH);

        //resize the dialog
        pack();

        //center this window
        centerWindow();


    }

    /**
     * Adds 13 pixels on the left and right and 5 at the top and bottom to the normal insets; for
     * example, a left inset of 4 becomes 17. pack uses these insets, so the margin is part of the
     * dialog's size.
     */
    public Insets getInsets() {
        //which difference do we need between the standard insets?
        int widthIncrease=13; //pixels
        int heightIncrease=5; //pixels
        int top = super.getInsets().top+heightIncrease;
        int bottom = super.getInsets().bottom+heightIncrease;
        int left = super.getInsets().left+widthIncrease;
        int right = super.getInsets().right+widthIncrease;
        return new Insets(top, left, bottom, right);
    }
    private class OKButtonAdapter implements ActionListener {
        public void actionPerformed(ActionEvent ev) {
            // Listeners are notified before dispose runs.
            okButtonClicked();
        }
    }

    /**
     * Gets called when the ok button is clicked.
     */
    private void okButtonClicked() {
        //Notify our listeners that we are closed.
        notifyCloseListeners(null);

        //Now, destroy the dialog.
        dispose();
    }

    /**
     * Center the window on the center of the screen.
     */
    protected void centerWindow () {
        // Called after pack in the constructor, so the window has its final size when centred.
        GUIUtils.centerWindow(this);
    }

    /**
     * A window adapter which can handle all window events.
     */
    private static class MessageWindowAdapter extends WindowAdapter {
        /**
         * The instance on which we should call our functions.
         */
        private MessageDialog dialog;

        /**
         * Handles the close events on the this dialog.
         *
         * @param ev The event which needs our handling.
         */
        public void windowClosing(WindowEvent ev) {
            //do whatever the ok button should do.
            dialog.okButtonClicked();
        }

        /**
         * Creates a new WindowAdapter for the message window.
         */
        MessageWindowAdapter(MessageDialog dialog) {
            //store our dialog
            this.dialog=dialog;
        }
    }
}

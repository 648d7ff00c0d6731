package pr.dialogs;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import pr.utils.GUIUtils;

/**
 * A modal yes/no or yes/no/cancel question. Because it is modal, showing it blocks until a button
 * or the close box disposes it; the caller then reads getResult.
 */
public class QuestionDialog extends Dialog {
    /**
     * A constant to indicate we want only a yes and no button.
     */
    public static final int TYPE_YESNO = 0;

    /**
     * A constant to indicate we want a yes, no and cancel button.
     */
    public static final int TYPE_YESNOCANCEL = 1;

    /**
     * Constant to indicate that the dialog had not been answered yet.
     */
    public static final int ANS_NONE = 0;

    /**
     * Constant to indicate that the user clicked yes.
     */
    public static final int ANS_YES = 1;

    /**
     * Constant to indicate that the user clicked no.
     */
    public static final int ANS_NO = 2;

    /**
     * Constant to indicate that the user clicked cancel.
     */
    public static final int ANS_CANCEL = 3;

    /**
     * The yes button.
     */
    private Button yesButton;

    /**
     * The no button.
     */
    private Button noButton;

    /**
     * The cancel button.
     */
    private Button cancelButton;

    /**
     * The panel with the message to the user.
     */
    private MessagePanel promptPanel;

    /**
     * The panel we use for the buttons.
     */
    private Panel buttonPanel;

    /**
     * The result we have gotten from the user.
     */
    private int result = ANS_NONE;

    /**
     * The type of dialog we want.
     */
    private int type;

    /**
     * Constructs a new QuestionDialog strapped to a certain parent.
     *
     * @param pFrame The parent for dialog.
     * @param prompt The prompt we should display to the user.
     * @param title The title on the titlebar.
     */
    public QuestionDialog(Frame pFrame, String prompt, String title) {
        // Defaults to the two-button form.
        this(pFrame, prompt, title, TYPE_YESNO);
    }

    /**
     * Construxts a new QuestionDialog strapped to a certain parent with
     * a given type of dialog.
     *
     * @param pFrame The parent for dialog.
     * @param prompt The prompt we should display to the user.
     * @param title The title on the titlebar.
     * @param theType The type of buttons we want to provide.
     */
    public QuestionDialog(Frame pFrame, String prompt, String title,
            int theType) {
        //construct the super class
        super(pFrame, title, true);

        //store the type
        type = theType;

        //add a window adapter
        addWindowListener(new QuestionWindowAdapter(this));

        //create the button panel.
        buttonPanel = new Panel();

        //add the yes button.
        yesButton = new Button("Yes");
        // All three buttons are built and wired, whatever the type.
        yesButton.addActionListener(new YesButtonAdapter());

        //add the no button,
        noButton = new Button("No");
        noButton.addActionListener(new NoButtonAdapter());

        //add the cancel button too.
        cancelButton = new Button("Cancel");
        cancelButton.addActionListener(new CancelButtonAdapter());

        buttonPanel.add(yesButton);
        buttonPanel.add(noButton);
        // Cancel is shown only for TYPE_YESNOCANCEL; any other type value gives yes and no.
        if (this.type == TYPE_YESNOCANCEL) {
            buttonPanel.add(cancelButton);
        }

        //we use a border layout for this component.
        setLayout(new BorderLayout());

        //calculate the maximum width for MessagePanel
        int maxWidth = Toolkit.getDefaultToolkit().getScreenSize().width / 2;

        //create the panel with the prompt in it.
        promptPanel = new MessagePanel(prompt, maxWidth);

        //add the two new panels to the dialog
        add("South", buttonPanel);
        // Center takes the space left over after the button row in South.
        add("Center", promptPanel);

        //let all the elements of the window know their sizes.
        pack();

        //center the window
        GUIUtils.centerWindow(this);
    }

    /**
     * Returns the result of this dialog.
     *
     * @return A value that indicates the user's choice in this dialog.
     */
    public int getResult() {
        // ANS_NONE until the dialog is closed; after a modal show returns it holds one of the
        // other answers.
        return result;
    }

    /**
     * Finalises this dialog.
     */
    private void finish() {
        //enable our parent again
        getParent().setEnabled(true);
        // Disposing ends the modal show, so the caller continues after this point.
        dispose();
    }

    /**
     * Gets called when Yes button has been clicked.
     */
    private void yesButtonClicked() {
        //set the result
        result = ANS_YES;
        // The result is set before finish so it is in place when show returns.
        finish();
    }

    /**
     * Gets called when the No button has been clicked.
     */
    private void noButtonClicked() {
        //set the result
        result = ANS_NO;
        // Set before finish so it is in place when show returns.
        finish();
    }

    /**
     * Gets called when the cancel button has been clicked.
     */
    private void cancelButtonClicked() {
        //set the result
        result = ANS_CANCEL;
        // Set before finish so it is in place when show returns.
        finish();
    }

    /**
     * Gets called when the window is being closed.
     */
    private void windowCloseClicked() {
        //What should we say, cancel or no?
        if (type == TYPE_YESNOCANCEL) {
            // The close box counts as cancel when a cancel button is offered and as no otherwise,
            // so closing never leaves ANS_NONE.
            result = ANS_CANCEL;
        }else {
            result = ANS_NO;
        }

        finish();
    }

    /**
     * Inner classes, so they can call the dialog's private handlers.
     */
    class YesButtonAdapter implements ActionListener {
        /**
         * Handles the action performed on the Yes button.
         *
         * @param ev The event that came when we clicked on the YES button.
         */
        public void actionPerformed(ActionEvent ev) {
            yesButtonClicked();
        }
    }

    class NoButtonAdapter implements ActionListener {
        /**
         * Handles the action performed on the No button.
         *
         * @param ev The event that came when we clicked on the NO button.
         */
        public void actionPerformed(ActionEvent ev) {
            noButtonClicked();
        }
    }

    class CancelButtonAdapter implements ActionListener {
        /**
         * Handles the action performed on the Cancel button.
         *
         * @param ev The event that came when we clicked on the CANCEL button.
         */
        public void actionPerformed(ActionEvent ev) {
            cancelButtonClicked();
        }
    }

    /**
     * A class which adapts the window events of a QuestionDialog.
     */
    static class QuestionWindowAdapter extends WindowAdapter {
        /**
         * The dialog on which we should perform actions.
         */
        private QuestionDialog dialog;

        /**
         * Window closing goes through the same finish path as the buttons.
         */
        public void windowClosing(WindowEvent ev) {
            //let the dialog handle it.
            dialog.windowCloseClicked();
        }

        /**
         * Constructs a new adapter strapped to a QuestionDialog.
         *
         * @param dialog The QuestionDialog to which we should strap the adapter to.
         */
        QuestionWindowAdapter(QuestionDialog dialog) {
            // The adapter only calls back into this dialog.
            this.dialog = dialog;
        }
    }
}

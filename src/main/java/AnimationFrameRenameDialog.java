/*
 * Dialog asking for a new frame name in a text field prefilled with the current one. OK, or Enter
 * in the field, stores the field's text; Cancel, or closing the window, sets the cancelled flag
 * and clears the name. Both paths dispose the dialog, after which callers read wasCancelled and
 * getNewName.
 */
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

import pr.utils.GUIUtils;

public class AnimationFrameRenameDialog extends Dialog
{
    public AnimationFrameRenameDialog(Frame f, String title, String text, String name)
    {
        super(f, title);

        // Closing the window goes through the same path as Cancel.
        addWindowListener(new RenameWindowAdapter(this));
        cancelled = false;

        /* Add buttons */
        buttonPanel = new Panel();
        okButton = new Button("OK");
        cancelButton = new Button("Cancel");
        okButton.addActionListener(new OKButtonAdapter());
        cancelButton.addActionListener(new CancelButtonAdapter());
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        mainPanel = new Panel(new BorderLayout());
        nameText = new TextField(name, 20);
        nameLabel = new Label(text);

        mainPanel.add(nameLabel, "Center");
        mainPanel.add(nameText, "South");

        setLayout(new BorderLayout());
        add(mainPanel, "Center");
        add(buttonPanel, "South");

        // A second OK listener on the field makes pressing Enter act exactly like clicking OK.
        nameText.addActionListener(new OKButtonAdapter());

        pack();
        GUIUtils.centerWindow(this);
    }

    // /////////////////////////////////////////////////////////////////
    // Buttons //
    // /////////////////////////////////////////////////////////////////

    private Panel buttonPanel;
    private Button okButton;
    private Button cancelButton;

    private Panel mainPanel;
    private TextField nameText;
    private Label nameLabel;

    // /////////////////////////////////////////////////////////////////
    // Event Listeners //
    // /////////////////////////////////////////////////////////////////

    private class OKButtonAdapter implements ActionListener
    {
        public void actionPerformed(ActionEvent ev)
        {
            okButtonClicked();
        }
    }

    private class CancelButtonAdapter implements ActionListener
    {
        public void actionPerformed(ActionEvent ev)
        {
            cancelButtonClicked();
        }
    }

    /**
     * Being static, it has no enclosing instance, so it keeps an explicit reference; as a nested
     * class it may still call the dialog's private cancel method.
     */
    private static class RenameWindowAdapter extends WindowAdapter
    {
        private AnimationFrameRenameDialog dialog;

        public void windowClosing(WindowEvent ev)
        {
            dialog.cancelButtonClicked();
        }

        RenameWindowAdapter(AnimationFrameRenameDialog dialog)
        {
            this.dialog = dialog;
        }
    }

    // /////////////////////////////////////////////////////////////////
    // Public interface to dialog //
    // /////////////////////////////////////////////////////////////////

    private boolean cancelled;
    /**
     * Null until OK is pressed and reset to null on cancel.
     */
    private String newName;

    public boolean wasCancelled()
    {
        return cancelled;
    }

    public String getNewName()
    {
        return newName;
    }

    // /////////////////////////////////////////////////////////////////
    // Callbacks for event listeners //
    // /////////////////////////////////////////////////////////////////

    private void okButtonClicked()
    {
        // The text is taken as typed, with no trimming; an empty name is accepted.
        newName = nameText.getText();
        close();
    }

    private void cancelButtonClicked()
    {
        cancelled = true;
        // Clearing the name means a caller ignoring wasCancelled still sees null after a cancel.
        newName = null;
        close();
    }

    private void close()
    {
        // The owner window is re-enabled only when the dialog is modal, then the dialog is
        // disposed either way.
        if (isModal())
            getParent().setEnabled(true);
        dispose();
    }

}

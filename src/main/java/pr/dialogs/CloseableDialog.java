package pr.dialogs;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * A dialog that tells of its closing before it is disposed.
 */
public class CloseableDialog extends Dialog {

    public CloseableDialog(Frame theFrame, String title) {
        super(theFrame, title);
    }

    /**
     * Called by a subclass just before it disposes itself. No close listener is registered
     * anywhere, so there is no one to tell.
     */
    protected void notifyCloseListeners(Object reason) {
    }
}

package pr.utils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

import pr.dialogs.MessageDialog;

/**
 * Useful GUI methods go here.
 */
public class GUIUtils {

	public static final int CENTER_PARENT = 0;	
	public static final int CENTER_SCREEN = 1;	

	/**
	 * Recursively sets the cursor for the given container AND all
	 * of its children.
	 */
	public static void setContainerCursor(Container con, Cursor cur) {

		con.setCursor(cur);
		Component[] c = con.getComponents();
		for (int i = 0; i < c.length; i++) {
			// Containers recurse so that nested children also get the cursor.
			if (c[i] instanceof Container) {
				setContainerCursor((Container) c[i], cur);
			} else {
				c[i].setCursor(cur);
			}
		}
	}

	/**
	 * Shows a simple message box.
	 *
	 * @param theFrame The frame that this message box should pop up over
	 * @param text The message body
	 * @param title The title of the dialog
	 */
	public static void msgBox(Frame theFrame, String text, String title) {
		MessageDialog dBox = new MessageDialog(theFrame, title, text);
		dBox.show();
	}

	
	/**
	*  Centers the window on the screen 
	*/
	public static void centerWindow( Window theWindow ) {
		centerWindow( theWindow, CENTER_SCREEN );
	}

	/**
	*  Centers the window either on the screen or it's parent
	*  
	*  @param theWindow The window to center (like a dialog or frame)
	*  @param where Either CENTER_SCREEN or CENTER_PARENT
	*/
	public static void centerWindow( Window theWindow, int where ) {
	
		switch( where ) {
			case CENTER_PARENT:
				// The window must have a parent here. For example, a parent at x 100 with width
				// 400 and a window with width 200 put the window at x 200.
				Rectangle bounds = theWindow.getParent().getBounds();
				Rectangle aBounds = theWindow.getBounds();
				theWindow.setLocation(bounds.x +
				  (bounds.width-aBounds.width)/2,
				  bounds.y +
				  (bounds.height-aBounds.height)/2);
				break;
			case CENTER_SCREEN:
				Toolkit thisOne = theWindow.getToolkit();
				int sWidth = thisOne.getScreenSize().width;
				int sHeight = thisOne.getScreenSize().height;
				// Uses the current size, so the window should be sized before it is centered.
				int wWidth = theWindow.getSize().width;
				int wHeight = theWindow.getSize().height;
				
				theWindow.setLocation( (sWidth/2) - (wWidth/2),
				  (sHeight/2) - (wHeight/2) );
				
				break;

			// Any other value leaves the window where it is.
			default:
				break;
		}
	}
}

/*
 * Lists an animation's frame names and lets the user move the selected frame to the top, up, down
 * or to the bottom, or reverse the order. Moves change only mappings, a permutation where
 * mappings[i] is the original index of the frame shown at row i, alongside allFrames, a snapshot
 * taken when the dialog opens. OK writes the permuted frames back through Animation.setFrame;
 * Cancel or closing the window leaves the animation untouched. Callers check wasCancelled after it
 * closes.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import pr.utils.GUIUtils;

public class AnimationReorderDialog extends Dialog
{
    public AnimationReorderDialog(Frame f, String title, Animation animation)
    {
        super(f, title);

        this.animation = animation;
        addWindowListener(new ReorderWindowAdapter(this));

        /* Add buttons */
        buttonPanel = new Panel();
        okButton = new Button("OK");
        cancelButton = new Button("Cancel");
        okButton.addActionListener(new OKButtonAdapter());
        cancelButton.addActionListener(new CancelButtonAdapter());
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        // Full row width with horizontal fill stacks the buttons vertically as equal-width
        // columns.
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weighty = 1;
        gbc.weightx = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 5, 0, 5);
        
        controlPanel = new Panel(gbl);
        topButton = new Button("Top");
        upButton = new Button("Up");
        downButton = new Button("Down");
        bottomButton = new Button("Bottom");
        reverseButton = new Button("Reverse");
        
        // GridBagLayout stores a copy of the constraints, so reusing gbc and changing gridheight
        // below leaves earlier buttons unaffected.
        gbl.setConstraints(topButton, gbc);
        gbl.setConstraints(upButton, gbc);
        gbl.setConstraints(downButton, gbc);
        gbl.setConstraints(bottomButton, gbc);
        // The last button takes all remaining rows.
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbl.setConstraints(reverseButton, gbc);
        
        topButton.addActionListener(new TopButtonAdapter());
        upButton.addActionListener(new UpButtonAdapter());
        downButton.addActionListener(new DownButtonAdapter());
        bottomButton.addActionListener(new BottomButtonAdapter());
        reverseButton.addActionListener(new ReverseButtonAdapter());
        
        controlPanel.add(topButton);
        controlPanel.add(upButton);
        controlPanel.add(downButton);
        controlPanel.add(bottomButton);
        controlPanel.add(reverseButton);
        
        mainPanel = new Panel(new BorderLayout());
        frameList = new List(10);
        mainPanel.add(controlPanel, BorderLayout.EAST);
        // With no constraint BorderLayout places the list in the center.
        mainPanel.add(frameList);

        setLayout(new BorderLayout());
        add(buttonPanel, BorderLayout.SOUTH);
        add(mainPanel, BorderLayout.CENTER);

        // Relies on animation having been set above.
        fillComponents();
        
        pack();
        GUIUtils.centerWindow(this);
    }
    
    private void fillComponents()
    {
        int numFrames = animation.getNumFrames();
        // The snapshot lets OK read original frames while it overwrites the animation's slots.
        allFrames = new AnimationFrame[numFrames];
        for (int i = 0; i < numFrames; i++)
        	allFrames[i] = animation.getFrame(i);
        
        // Starts as the identity permutation, {0, 1, 2} for three frames.
        mappings = new int[numFrames];
        
        frameList.setVisible(false);
        for (int i = 0; i < numFrames; i++)
        {
        	String curName = animation.getFrame(i).getName();
        	frameList.add(curName);
        	
        	mappings[i] = i;
        }
        frameList.setVisible(true);
    }

    // /////////////////////////////////////////////////////////////////
    // Buttons //
    // /////////////////////////////////////////////////////////////////

    private Panel mainPanel;
    
    private Panel buttonPanel;
    private Button okButton;
    private Button cancelButton;

    private List frameList;
    
    private Panel controlPanel;
    private Button topButton;
    private Button upButton;
    private Button downButton;
    private Button bottomButton;
    private Button reverseButton;

    // /////////////////////////////////////////////////////////////////
    // Event Listeners //
    // /////////////////////////////////////////////////////////////////

    private class TopButtonAdapter implements ActionListener
    {
        public void actionPerformed(ActionEvent ev)
        {
            topButtonClicked();
        }
    }

    private class UpButtonAdapter implements ActionListener
    {
        public void actionPerformed(ActionEvent ev)
        {
            upButtonClicked();
        }
    }

    private class DownButtonAdapter implements ActionListener
    {
        public void actionPerformed(ActionEvent ev)
        {
            downButtonClicked();
        }
    }

    private class BottomButtonAdapter implements ActionListener
    {
        public void actionPerformed(ActionEvent ev)
        {
            bottomButtonClicked();
        }
    }

    private class ReverseButtonAdapter implements ActionListener
    {
        public void actionPerformed(ActionEvent ev)
        {
            reverseButtonClicked();
        }
    }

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

    private static class ReorderWindowAdapter extends WindowAdapter
    {
        private AnimationReorderDialog dialog;

        public void windowClosing(WindowEvent ev)
        {
            dialog.cancelButtonClicked();
        }

        ReorderWindowAdapter(AnimationReorderDialog dialog)
        {
            this.dialog = dialog;
        }
    }

    // /////////////////////////////////////////////////////////////////
    // Public interface to dialog //
    // /////////////////////////////////////////////////////////////////

    private boolean cancelled = false;
    private Animation animation;
    private AnimationFrame[] allFrames;
    /**
     * Sized when the dialog opens, so the animation must not gain or lose frames while it is open.
     */
    private int[] mappings;

    public boolean wasCancelled()
    {
        return cancelled;
    }

    // /////////////////////////////////////////////////////////////////
    // Callbacks for event listeners //
    // /////////////////////////////////////////////////////////////////

    private void swapItems(int index1, int index2)
    {
    	// Only the two affected rows are rewritten: mappings {0,1,2} swapped at 0 and 1 become
    	// {1,0,2}, showing frames 1, 0, 2.
    	int tmp = mappings[index1];
    	mappings[index1] = mappings[index2];
    	mappings[index2] = tmp;
    	
    	frameList.replaceItem(allFrames[mappings[index1]].getName(), index1);
    	frameList.replaceItem(allFrames[mappings[index2]].getName(), index2);
    }
    
    private void topButtonClicked()
    {
    	int index = frameList.getSelectedIndex();
    	// -1 means no selection; 0 is already at the top.
    	if (index <= 0) return;

		int topMapping = mappings[index];
    	// Shifts rows above the selection down one: {0,1,2,3} with row 2 selected becomes
    	// {2,0,1,3}.
    	for (int i = index - 1; i >= 0; i--)
    		mappings[i + 1] = mappings[i];
    	mappings[0] = topMapping;
    	
    	updateList();
    	// Rebuilding the list clears the selection, so the moved frame is reselected.
    	frameList.select(0);
    }
    
    private void upButtonClicked()
    {
    	int index = frameList.getSelectedIndex();
    	if (index <= 0) return;
    	
    	swapItems(index - 1, index);
    	frameList.select(index - 1);
    }
    
    private void downButtonClicked()
    {
    	int index = frameList.getSelectedIndex();
    	// Skips when nothing is selected or the last row is.
    	if (index < 0 || index >= allFrames.length - 1) return;
    	
    	swapItems(index, index + 1);
    	frameList.select(index + 1);
    }
    
    private void bottomButtonClicked()
    {
    	int index = frameList.getSelectedIndex();
    	if (index < 0 || index >= allFrames.length - 1) return;

		int bottomMapping = mappings[index];
    	// Shifts rows below the selection up one: {0,1,2,3} with row 1 selected becomes {0,2,3,1}.
    	for (int i = index; i < mappings.length - 1; i++)
    		mappings[i] = mappings[i + 1];
    	mappings[mappings.length - 1] = bottomMapping;
    	
    	updateList();
    	frameList.select(allFrames.length - 1);
    }
    
    private void reverseButtonClicked()
    {
		int numFrames = animation.getNumFrames();
    	// Swaps pairs from both ends; with 5 frames it swaps (0,4) and (1,3), leaving row 2 in
    	// place. The selection is lost after the rebuild.
    	for (int i = 0; i < numFrames / 2; i++)
    	{
        	int tmp = mappings[i];
        	mappings[i] = mappings[numFrames - 1 - i];
        	mappings[numFrames - 1 - i] = tmp;
    	}
    	
    	updateList();
    }

    private void updateList()
    {
		frameList.setVisible(false);
		frameList.removeAll();
		
    	int numFrames = animation.getNumFrames();
    	for (int i = 0; i < numFrames; i++)
    	{
    		// Names come from the live animation, which matches allFrames until OK is pressed.
    		AnimationFrame curFrame = animation.getFrame(mappings[i]);
    		frameList.add(curFrame.getName());
    	}
    	
		frameList.setVisible(true);
    }

    private void okButtonClicked()
    {
		int numFrames = animation.getNumFrames();
    	// Reads from the snapshot because each setFrame overwrites a slot: with mappings {1,0},
    	// reading from the animation would put frame 1 in both slots.
    	for (int i = 0; i < numFrames; i++)
    		animation.setFrame(allFrames[mappings[i]], i);
    	
        cancelled = false;
        close();
    }

    private void cancelButtonClicked()
    {
        cancelled = true;
        close();
    }

    private void close()
    {
        if (isModal())
            getParent().setEnabled(true);
        dispose();
    }

}

/*
 * Plays an animation's largest images through an ImageAnimator, with a delay scrollbar and label,
 * a Pause/Play toggle and a Close button. setAnimation builds a fresh animator from the current
 * delay and paused state, and setDelay keeps the delay field, label, scrollbar and animator in
 * step. loadConfiguration and saveConfiguration move delay, position and size to and from a
 * ConfigList under preview.* keys; saving does nothing until a list has been loaded. The stopped
 * flag is shared by setAnimation, updateAnimationState and pauseButtonClicked, all synchronized on
 * the dialog.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import pr.components.ImageAnimator;
import pr.configList.ConfigList;

public class AnimationPreviewDialog extends Dialog
{
    /**
     * Scrollbar range in milliseconds; with a visible amount of 5 the thumb can reach 10 to 995.
     */
    private static final int MIN_DELAY = 10;
    private static final int MAX_DELAY = 1000;

    private Frame pFrame;

    // /////////////////////////////////////////////////////////////////
    // Public interface to dialog //
    // /////////////////////////////////////////////////////////////////

    public AnimationPreviewDialog(Frame f, String title)
    {
        super(f, title);

        pFrame = f;
        stopped = false;
        delay = 100;

        addWindowListener(new PreviewWindowAdapter(this));

        animationPanel = new Panel();
        
        controlPanel = new Panel();
        pauseButton = new Button("Pause");
        closeButton = new Button("Close");
        pauseButton.addActionListener(new PauseButtonAdapter());
        closeButton.addActionListener(new CloseButtonAdapter());
        controlPanel.add(pauseButton);
        controlPanel.add(closeButton);
        
		delayPanel = new Panel(new BorderLayout());
		Panel delayValuePanel = new Panel(new GridLayout());
		delayLabel = new Label("Delay:");
		delayValueLabel = new Label();
		delayValuePanel.add(delayLabel);
		delayValuePanel.add(delayValueLabel);
        // Starts at 10 with visible amount 5, so values run 10 to 995; setDelay below moves it
        // straight to 100.
        delayScroll = new Scrollbar(Scrollbar.HORIZONTAL, 10, 5, MIN_DELAY, MAX_DELAY);
        delayScroll.addAdjustmentListener(new DelayScrollAdapter());
		delayPanel.add(delayValuePanel, "Center");
		delayPanel.add(delayScroll, "South");
        // Must follow creation of delayValueLabel and delayScroll; no animator exists yet, so only
        // label and scrollbar change.
        setDelay(delay);

        settingsPanel = new Panel(new BorderLayout());
        settingsPanel.add(delayPanel, "North");
        settingsPanel.add(controlPanel, "South");
        
        setLayout(new BorderLayout());
        add(animationPanel, "Center");
        add(settingsPanel, "South");
        
        // Same size as the defaults later read in loadConfiguration.
        setSize(200, 200);
    }

    /**
     * Remembered so saveConfiguration writes back to the same list; stays null until
     * loadConfiguration runs.
     */
    private ConfigList configList;

    public void loadConfiguration(ConfigList configList)
    {
    	this.configList = configList;
        // The stored delay is applied even when outside the scrollbar range: 5 sets delay to 5,
        // while the scrollbar clamps its thumb to 10.
        delay = configList.getIntValue("preview.delay", 100);
        setDelay(delay);

        int x = configList.getIntValue("preview.x", 0);
        int y = configList.getIntValue("preview.y", 0);
        int width = configList.getIntValue("preview.width", 200);
        int height = configList.getIntValue("preview.height", 200);

        setLocation(x, y);
        setSize(width, height);
    }

    public void saveConfiguration()
    {
    	if (configList != null)
    	{
	        configList.setIntValue("preview.delay", delay);
	
	        // Current window bounds are saved so the next loadConfiguration restores them.
	        int x = getLocation().x;
	        int y = getLocation().y;
	        int width = getSize().width;
	        int height = getSize().height;
	
	        configList.setIntValue("preview.x", x);
	        configList.setIntValue("preview.y", y);
	        configList.setIntValue("preview.width", width);
	        configList.setIntValue("preview.height", height);
    	}
    }

    // /////////////////////////////////////////////////////////////////
    // Animation stuff //
    // /////////////////////////////////////////////////////////////////

    private Panel settingsPanel;
    private Panel animationPanel;
    private Panel buttonPanel;

    private ImageAnimator animator;
    private int delay;
    private Animation animation;
    private boolean stopped;
    
    private Panel delayPanel;
    private Label delayLabel;
    private Label delayValueLabel;
    private Scrollbar delayScroll;

    private Panel controlPanel;
    private Button pauseButton;
    private Button closeButton;

    public synchronized void setAnimation(Animation animation)
    {
        this.animation = animation;

        if (animator != null)
        {
            // The previous animator component is taken out of the panel before any replacement is
            // added.
            animationPanel.remove(animator);
        }

        // A null animation leaves the panel empty and clears the stored animation.
        if (animation != null)
        {
            // Uses level-0 images, so frames with no mipmaps contribute null entries.
            animator = new ImageAnimator(animation.getLargestAnimationImages(), delay);
	        
	        // A new animator follows the current paused state instead of always playing.
	        if (stopped)
	            animator.stopAnimation();
	        else
	            animator.startAnimation();

	        animationPanel.add(animator);
            // Re-shows only a dialog already on screen, so setting an animation never opens a
            // hidden preview.
            if (isVisible())
                setVisible(true);

            repaint();
        }
    }

    public void setDelay(int newDelay)
    {
        delay = newDelay;

        // A delay of 100 displays as "100 ms".
        delayValueLabel.setText(String.valueOf(delay) + " ms");
		// AWT fires no AdjustmentEvent for setValue, so this does not loop back through
		// delayScrollChanged.
		delayScroll.setValue(delay);

        if (animator != null)
        	animator.setDelay(delay);
    }

    private void delayScrollChanged()
    {
        int newValue = delayScroll.getValue();
        setDelay(newValue);
    }

    /**
     * Needed after Close, which stops the animator but leaves stopped false: calling this restarts
     * playback unless the user paused it.
     */
    public synchronized void updateAnimationState()
    {
        /* Start or stop the animation according to the paused state */
        if (animator != null)
        {
	        if (stopped)
	            animator.stopAnimation();
	        else
	            animator.startAnimation();
        }
    }

    // /////////////////////////////////////////////////////////////////
    // Event Listeners //
    // /////////////////////////////////////////////////////////////////

    private class DelayScrollAdapter implements AdjustmentListener
    {

        public void adjustmentValueChanged(AdjustmentEvent ev)
        {
            delayScrollChanged();
        }

    }

    private class PauseButtonAdapter implements ActionListener
    {
        public void actionPerformed(ActionEvent ev)
        {
            pauseButtonClicked();
        }
    }

    private class CloseButtonAdapter implements ActionListener
    {
        public void actionPerformed(ActionEvent ev)
        {
            closeButtonClicked();
        }
    }

    private static class PreviewWindowAdapter extends WindowAdapter
    {
        private AnimationPreviewDialog dialog;

        public void windowClosing(WindowEvent ev)
        {
            dialog.closeButtonClicked();
        }

        PreviewWindowAdapter(AnimationPreviewDialog dialog)
        {
            this.dialog = dialog;
        }
    }

    // /////////////////////////////////////////////////////////////////
    // Callbacks for event listeners //
    // /////////////////////////////////////////////////////////////////

    private void closeButtonClicked()
    {
        // Hiding stops the animator but leaves stopped and the button label unchanged.
        setVisible(false);
        if (animator != null)
            animator.stopAnimation();
    }

    private synchronized void pauseButtonClicked()
    {
        // Without an animator the flag and label are left as they are, so Pause does nothing.
        if (animator != null)
        {
	        stopped = !stopped;
	        if (stopped)
	        {
	            pauseButton.setLabel("Play");
	            animator.stopAnimation();
	        }
	        else
	        {
	            pauseButton.setLabel("Pause");
	            animator.startAnimation();
	        }
        }
    }
}

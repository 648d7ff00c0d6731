package pr.components;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

/**
 * Cycles through the frames on its own thread, repainting every delay milliseconds. A null frame
 * shows as a cleared area.
 */
public class ImageAnimator extends Canvas implements Runnable {
    /**
     * The array with our images.
     */
    private Image[] images;

    /**
     * The delay between showing 2 animation-images.
     */
    private int delay;

    /**
     * The dimensions of all the images.
     */
    private int maxWidth, maxHeight;

    /**
     * The index of the current image.
     */
    private int curIndex;

    /**
     * The animation thread we use to loop the animation.
     */
    private Thread animationThread;

    /**
     * The offscreenimage which is used for flicker free animation.
     */
    private Image offScreenImage;

    /**
     * Indicates if the animation is stopped.
     */
    private boolean stopped;

    /**
     * Indicates if the animation is started.
     */
    private boolean started;

    /**
     * Construct an ImageAnimator with a given array of images.
     * @param images The list of images we want to use.
     */
    public ImageAnimator(Image[] images, int delay) {
        // paint reads images[curIndex], so the array needs at least one element.
        this.images = images;
        this.delay = delay;
        //put the curindex to the first frame
        this.curIndex = 0;

        //load all the images into memory
        loadImages();

        //calculate the dimension of the animator
        maxWidth = 10;
        // The size is never below 10 x 10, even when every frame is null or reports -1 because it
        // failed to load.
        maxHeight = 10;
        for (int i=0;i<images.length;i++) {
            //empty frames don't add to the size
            if (images[i] == null) {
                continue;
            }
            //get the dimensions of the specific image
            int curWidth = images[i].getWidth(this);
            // Known only because loadImages waited first; an image that failed to load reports -1
            // and leaves the maximum unchanged.
            int curHeight = images[i].getHeight(this);
            //get the new maximum dimensions
            maxWidth=Math.max(curWidth, maxWidth);
            maxHeight=Math.max(curHeight, maxHeight);
        }

        //create the animation thread
        animationThread=new Thread(this);

        //set the stop indication to false
        stopped=false;

        //set the start indication to false aswell
        started=false;
    }

    /**
     * Set the current animation frame.
     * @param frameNum The number of the new frame.
     */
    public void setFrame(int frameNum) {
        //set the index to the specified frame
        curIndex=frameNum;
        //force a repaint of the component
        repaint();
    }

    /**
     * Takes effect at the next sleep in run.
     */
    public void setDelay(int newDelay) {
        this.delay = newDelay;
    }

    /**
     * Waits until all images are loaded so that
     * we can be sure we have image dimension information.
     */
    protected void loadImages() {
        // Tracker ids are the frame indices; null frames are skipped so waitForAll only waits on
        // real images.
        MediaTracker tracker = new MediaTracker(this);
        for (int i = 0; i < images.length; i++) {
            if (images[i] != null) {
                tracker.addImage(images[i], i);
            }
        }
        try {
            // An interrupt ends the wait early; sizes may then still be -1 and fall back to the
            // 10-pixel minimum.
            tracker.waitForAll();
        }catch (InterruptedException e) {
        }
    }

    /**
     * Paints the current frame.
     * @param g The graphics-object we should paint on.
     */
    public void paint(Graphics g) {
        //Is this frame valid, so does it contain an image?
        if (images[curIndex] != null) {
            //yes, draw it.
            g.drawImage(images[curIndex], 0, 0, this);
        }else {
            //no, clear the area
            g.clearRect(0,0,getSize().width,getSize().height);
        }
    }

    public void update(Graphics g) {
        //if we have no offscreen image, create it
        if (offScreenImage == null) {
            // Created once at the largest frame size, and null until the component is displayable;
            // in that case update draws nothing and is retried on the next call.
            offScreenImage = createImage(maxWidth, maxHeight);
        }
        //if it was create succesfull
        if (offScreenImage != null) {
            //we will draw on the offscreenimage
            Graphics offScreenGraphics = offScreenImage.getGraphics();
            offScreenGraphics.setColor(getBackground());
            // The whole buffer is cleared first, so a smaller frame leaves nothing of the previous
            // one.
            offScreenGraphics.fillRect(0,0,maxWidth,maxHeight);
            //set the color to the same color we should paint with
            offScreenGraphics.setColor(g.getColor());
            //paint the offscreen image
            paint(offScreenGraphics);
            offScreenGraphics.dispose();
            //now paint the offscreenimage onto g.
            g.drawImage(offScreenImage, 0, 0, this);
        }
    }

    /**
     * Loops the animation in a thread.
     */
    public void run() {
        //we are started
        started=true;
        //loop for good; while stopped, the thread waits instead of advancing.
        while (true) {
            // Wait for a pre-specified delay
            try {
                // Delay is in milliseconds.
                Thread.sleep(delay);
                // Paused here, outside any lock of repaint, until startAnimation wakes it.
                synchronized (this) {
                    while (stopped) {
                        wait();
                    }
                }
            }catch (InterruptedException e) {
            }
            // Advance the animation frame
            curIndex++;
            // Wraps from the last frame back to the first.
            if (curIndex >= images.length) {
                curIndex = 0;
            }
            // Request a repaint
            repaint();
        }
    }

    /**
     * A Thread can be started only once, so later calls wake the same thread instead.
     */
    public synchronized void startAnimation() {
        //have we already started?
        if (!started) {
            // Cleared before the thread starts, so its run loop does not pause at once.
            stopped=false;
            //no, start the thread.
            animationThread.start();
            // Set here too, so a second call before run begins does not start the thread again.
            started=true;
        }else {
            //yes, have we stopped
            if (stopped) {
                stopped=false;
                //yes, wake it.
                notifyAll();
            }
        }
    }

    public synchronized void stopAnimation() {
        //we are stopped; the thread pauses before its next frame
        stopped=true;
    }

    public Dimension getPreferredSize() {
        // Always the largest frame's size, whichever frame is showing.
        return new Dimension(maxWidth, maxHeight);
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }
}

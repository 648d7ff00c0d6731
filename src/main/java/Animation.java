/*
 * Holds an animation as an ordered Vector of frames and hands out one image per frame at a chosen
 * mipmap level. Every constructor goes through loadFrames, which starts a fresh Vector and appends
 * each frame via addFrame. removeFrame and setFrame flush the outgoing frame's images before
 * dropping it from the list.
 */
import java.awt.Image;
import java.util.Vector;

public class Animation
{
    private Vector/* of AnimationFrame */ frames;

    public Animation(Image[][] allImages, String[] frameNames)
    {
        // allImages[i] holds the mipmaps of frame i and frameNames[i] its name, so frameNames
        // shorter than allImages throws ArrayIndexOutOfBoundsException.
        AnimationFrame[] animationFrames = new AnimationFrame[allImages.length];
        for (int i = 0; i < allImages.length; i++)
            animationFrames[i] = new AnimationFrame(allImages[i], frameNames[i]);

        loadFrames(animationFrames);
    }

    public Animation(AnimationFrame[] animationFrames)
    {
        loadFrames(animationFrames);
    }

    public Animation()
    {
        loadFrames(new AnimationFrame[0]);
    }

    protected void loadFrames(AnimationFrame[] animationFrames)
    {
        // Replacing the Vector drops any earlier frames without flushing them.
        frames = new Vector/* of AnimationFrame */();
        for (int i = 0; i < animationFrames.length; i++)
            addFrame(animationFrames[i]);
    }

    public void addFrame(AnimationFrame newFrame)
    {
        frames.addElement(newFrame);
    }

    public void removeFrame(int index) throws ArrayIndexOutOfBoundsException
    {
        // Fetching first means a bad index throws before anything is flushed or removed.
        AnimationFrame removeMe = getFrame(index);
        removeMe.flush();
        frames.removeElementAt(index);
    }

    public AnimationFrame getFrame(int index) throws ArrayIndexOutOfBoundsException
    {
        return (AnimationFrame) frames.elementAt(index);
    }

    public void setFrame(AnimationFrame frame, int index)
    {
        AnimationFrame replaceMe = getFrame(index);
        replaceMe.flush();
        frames.setElementAt(frame, index);
    }

    public int getNumFrames()
    {
        return frames.size();
    }

    public void flush()
    {
        for (int i = 0; i < getNumFrames(); i++)
        {
            AnimationFrame curFrame = getFrame(i);
            curFrame.flush();
        }
    }

    public Image[] getLargestAnimationImages()
    {
        return getAnimationImages(0);
    }

    public Image[] getAnimationImages(int mipMapLevel)
    {
        Image[] levelImages = new Image[getNumFrames()];
        for (int i = 0; i < levelImages.length; i++)
        {
            // Frames with no mipmaps yield null, so result index still equals frame index: three
            // frames where frame 1 has none give {image, null, image}; a level past a frame's
            // count throws instead.
            if (getFrame(i).getNumMipMapLevels() > 0)
                levelImages[i] = getFrame(i).getImage(mipMapLevel);
            else
                levelImages[i] = null;
        }

        return levelImages;
    }

}

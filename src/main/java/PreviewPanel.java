import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;

/**
 * This class will display a 'preview' of an image. If the image is <br>
 * larger than this preview this will scale the image. <p>
 */

public class PreviewPanel extends Panel
{

	/**
	 * the hints to return to image for scaling.
	 */

	private static final int SCALE_HINTS = Image.SCALE_SMOOTH;

	/**
	 * the last size of the canvas; used for repaint.
	 */

	private Dimension lastSize;

	/**
	 * the image that was set with setImage - right from <br>
	 * the outside code - not the one for displaying.
	 */

	private Image theImage;

	/**
	 * the scaled image, that is, the image that will actually be <br>
	 * displayed.
	 */

	private Image finalImage;

	/**
	 * default constructor.
	 */

	public PreviewPanel()
	{
		// An impossible size makes the first paint always see a size change.
		lastSize = new Dimension( -1, -1);
	}

	/**
	 * whether or not 'getScaledInstance' was used. This is for flushing the instance.
	 */

	private boolean scaled = false;

	/**
	 * set the new image to 'newImage'. If an image is currently <br>
	 * being displayed, it will be removed first.
	 * While the 'newImage' is being loaded, a MediaTracker is created and waits on 
	 * the Image it is given.
	 */

	public synchronized void setImage(Image newImage)
	{
		// Only a scaled instance is flushed; the unscaled image is the caller's object and is left
		// alone.
		if (scaled && (finalImage != null) )
		{
			finalImage.flush();
		}

		finalImage = null;
		theImage = null;
		if (newImage != null)
		{
			try {
				
				MediaTracker tracker = new MediaTracker(this);
				tracker.addImage(newImage, 0);
				// Waiting for the full load lets createScaledPreview read real sizes instead of
				// -1. An interrupt is swallowed and the possibly partial image is used.
				tracker.waitForAll();
			} catch (InterruptedException e)
			{
				
			}
			theImage = newImage;
			finalImage = createScaledPreview(newImage);
			
		}

		repaint();

	}

	/**
	 * This function will look at the given image and see if it needs 
	 * any scaling. If it does, the scaled image is returned. <br>
	 * If the image does not need to be scaled, then this function just 
	 * returns the original image. 
	 */

	private Image createScaledPreview(Image img)
	{
		int maxWidth = getSize().width;
		int maxHeight = getSize().height;
		
		int imageWidth = img.getWidth(this);
		int imageHeight = img.getHeight(this);
		
		Image scaledImage;

		// The test is strict, so an image exactly the panel's size is still scaled. A panel with
		// no width or height yet, before it is laid out, shows the image as it is; paint scales it
		// once the panel has a size.
		if ( (imageWidth < maxWidth) && (imageHeight < maxHeight) || maxWidth == 0 || maxHeight == 0)
		{

			/* no need to do anything. */

			scaled = false;
			scaledImage = img;
		}

		else
		{
			scaled = true;
			double widthFactor = (double) maxWidth / (double) imageWidth;
			double heightFactor = (double) maxHeight / (double) imageHeight;

			// The smaller factor is used so both sides fit; -1 keeps the aspect ratio. E.g. panel
			// 200x100, image 400x400: factors 0.5 and 0.25, so the result is 100x100.
			if (heightFactor > widthFactor)
			{

				/* fit to the width. */

				scaledImage = img.getScaledInstance(maxWidth, -1, SCALE_HINTS);
			}

			else
			{
				scaledImage = img.getScaledInstance(-1, maxHeight, SCALE_HINTS);
			}

		}

		return scaledImage;

	}
	
	/**
	 * Given the image, return true or false if the image needs 
	 * to be scaled.
	 */
	
	private boolean needsScaling(Image img)
	{
		int maxWidth = getSize().width;
		int maxHeight = getSize().height;
		
		int imageWidth = img.getWidth(this);
		int imageHeight = img.getHeight(this);
		
		boolean needsIt;

		if ( (imageWidth < maxWidth) && (imageHeight < maxHeight) )
		{
			needsIt = false;
		}
		else
		{
			needsIt = true;
		}

		return needsIt;
	}

	/**
	 * This method paints the canvas.
	 */

	public void paint(Graphics g)
	{

		if (finalImage != null)
		{

			/* if the size has changed, then redo the 'scaled instance'. Use the original
			 * image 'theImage' for this, not 'finalImage'. */

			if (!getSize().equals(lastSize))
			{
				lastSize = getSize();
				// setImage rescales from the original image and calls repaint, so a second paint
				// draws at the new size.
				if (scaled || needsScaling(theImage) )
					setImage(theImage);
			}

			g.drawImage(finalImage, 0, 0, this);
		}

		else
		{
			g.setColor(getBackground());
			g.fillRect(0, 0, getSize().width, getSize().height);
		}

	}
}

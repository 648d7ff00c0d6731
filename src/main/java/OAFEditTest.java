import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.io.BufferedInputStream;
import java.io.FileInputStream;

import pr.components.ImageAnimator;

/**
 * Tester for OAF Loader
 */
public class OAFEditTest extends Frame
{

	/* Attributes */
	/**
	 * The animator in this frame.
	 */
	private ImageAnimator animator;


	/* Methods */
	/**
	 * Main method for OAFEditTest
	 */
	public static void main(String args[])
	{
		OAFEditTest test = new OAFEditTest();
		test.show();

		return;
	}

	/* Constructor */
	/**
	 * Creates a new OAFEditTest object.
	 */
	public OAFEditTest()
	{
		// Any failure opening or decoding this.oaf, looked up in the working directory, is only
		// printed; the frame still opens, empty and unpacked.
		try
		{

			// FileInputStream
			FileInputStream fis = new FileInputStream("this.oaf");
			BufferedInputStream bis = new BufferedInputStream(fis);

			// Create the OAF source; it reads the whole file, which is then closed either way
			OAFSource oafSource;
			try
			{
				oafSource = new OAFSource(bis);
			}
			finally
			{
				bis.close();
			}

			// Create an Animation from this
			Image[][] images = oafSource.getFrames();
			// Image rows and names share the frame index, so they are passed as a pair.
			String[] names = oafSource.getOGFNames();
			Animation animation = new Animation(images, names);

			// Create the animator
			animator = new ImageAnimator(animation.getLargestAnimationImages(), 100);
			setLayout(new GridLayout());
			add(animator);

			// Start the animation!
			animator.startAnimation();

			this.pack();
		}
		// Error if can't load file
		catch (Exception e)
		{
			System.err.println(e);
			e.printStackTrace();
		}

		return;
	}
}

package pr.image.filters;

import java.awt.Color;
import java.awt.image.ColorModel;
import java.awt.image.RGBImageFilter;

/**
 *  The base ImageFilter will replace one color with another for all pixels that
 *  match a target color. But, it won't let you create a gradient.
 *  This filter allows the user to specify which color to replace, 
 *  the starting color, and the ending color. The resulting
 *  gradient can be vertical or horizontal. 
 *
 *  For example, you could replace White with a horizontal gradient 
 *  that goes from yellow to black.
 */
public class GradientImageFilter extends RGBImageFilter {

	/**
	 * Orientation codes; any value other than HORIZONTAL yields a vertical gradient.
	 */
	public static final int VERTICAL = 0;
	public static final int HORIZONTAL = 1;
	private int replaceRed, replaceGreen, replaceBlue;
	private int fromRed, fromGreen, fromBlue;
	private int toRed, toGreen, toBlue;
	private int redDif, greenDif, blueDif;
	private int minX, minY, maxX, maxY;

	private int tolerance;
	private boolean horiz;

	/**
	 * The region bounds are inclusive, and the gradient runs across them. Colors are packed ARGB
	 * ints; only their RGB parts are used.
	 */
	public GradientImageFilter(int replaceColor, int gradientFrom, int gradientTo, int orientation, int tolerance, int minX, int minY, int maxX, int maxY) {

		this.minX = minX;
		this.minY = minY;
		this.maxX = maxX;
		this.maxY = maxY;

		ColorModel rgbcm = ColorModel.getRGBdefault();

		replaceRed = rgbcm.getRed(replaceColor);
		replaceGreen = rgbcm.getGreen(replaceColor);
		replaceBlue = rgbcm.getBlue(replaceColor);

		fromRed = rgbcm.getRed(gradientFrom);
		fromGreen = rgbcm.getGreen(gradientFrom);
		fromBlue = rgbcm.getBlue(gradientFrom);

		toRed = rgbcm.getRed(gradientTo);
		toGreen = rgbcm.getGreen(gradientTo);
		toBlue = rgbcm.getBlue(gradientTo);

		// These are signed, so a gradient can darken as well as lighten.
		redDif = toRed - fromRed;
		greenDif = toGreen - fromGreen;
		blueDif = toBlue - fromBlue;

		horiz = (orientation == HORIZONTAL);
		this.tolerance = tolerance;

	}

	public void filterRGBPixels(int x, int y, int w, int h, int[] pixels, int off, int scansize) {
		super.filterRGBPixels(x, y, w, h, pixels, off, scansize);
	}

	public int filterRGB(int x, int y, int rgb) {

		ColorModel rgbDefault = ColorModel.getRGBdefault();

		int theRed = rgbDefault.getRed(rgb);
		int theGreen = rgbDefault.getGreen(rgb);
		int theBlue = rgbDefault.getBlue(rgb);

		// Pixels outside the inclusive region are returned untouched, alpha included.
		if (x > maxX ||
						y > maxY ||
						x < minX ||
						y < minY) {
			// pixel falls outside ROI
			return rgb;
		}

		// A channel may differ by up to tolerance and still match, so tolerance 0 replaces only
		// the exact color.
		if (Math.abs(theRed - replaceRed) > tolerance || Math.abs(theGreen - replaceGreen) > tolerance || Math.abs(theBlue - replaceBlue) > tolerance) {
			// should not replace this pixel
			return rgb;
		} else {

			int minVal;
			int val;
			int maxVal;

			if (horiz) {
				minVal = minX;
				val = x;
				maxVal = maxX;
			} else {
				minVal = minY;
				val = y;
				maxVal = maxY;
			}

			// Position within the region, from 0 at the min edge to 1 at the max edge. For
			// example, minX 0, maxX 10 and x 5 give 0.5. A region one pixel across takes the from
			// color.
			float percent = (maxVal == minVal) ? 0 : (float) (val - minVal) / (float) (maxVal - minVal);

			// Inside the region each channel stays between its from and to values, so Color
			// accepts it.
			int curRed = (int) (fromRed + (percent * redDif));
			int curGreen = (int) (fromGreen + (percent * greenDif));
			int curBlue = (int) (fromBlue + (percent * blueDif));

			// The three-argument Color is opaque, so replaced pixels always come out with alpha
			// 255.
			Color returnColor = new Color(curRed, curGreen, curBlue);
			return returnColor.getRGB();
		}

	}
}

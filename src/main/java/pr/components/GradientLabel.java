package pr.components;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.FilteredImageSource;

import pr.image.filters.GradientImageFilter;

/**
 * The text is drawn once into an offscreen image in the foreground colour, then passed through
 * GradientImageFilter. The image is rebuilt when the font, the gradient colours or the background
 * change; changing only the foreground does not rebuild it.
 */
public class GradientLabel extends Canvas {
    /**
     * The text displayed by this label.
     */
    private String theText;

    /**
     * The image on with the text and gradient are drawn.
     */
    private Image offScreenImage;

    /**
     * The size we want to have.
     */
    private Dimension minimumSize;

    /**
     * The font used to draw the text.
     */
    private Font theFont;

    /**
     * FontMatrics calculated settings.
     */
    private int x, y, startX, startY, sWidth, sHeight;

    /**
     * Gradient colors we want to use.
     */
    private Color color1, color2;

    /**
     * Construct a new gradientlabel with a certain text and two colors.
     *
     * @param color1 The color of the start of the gradient
     * @param color2 The color of the end of the gradient.
     */
    public GradientLabel(String text, Color color1, Color color2) {
        // Must be set before calculateFontSettings, which measures theText.
        this.theText = text;
        this.color1 = color1;
        this.color2 = color2;
        // The label's size comes from this font's metrics, so size 80 sets how big the label is.
        theFont = new Font("SansSerif", Font.BOLD, 80);
        //calculate its size and placement
        calculateFontSettings();
        //create the offscreenimage;
        createOffScreenImage();
    }

    private void calculateFontSettings() {
        //get the fontmatrix
        FontMetrics fm = getFontMetrics(theFont);

        //set the start of paining
        x = 0;
        //leave enough place above the text
        y = fm.getLeading() + fm.getAscent();

        //calculate the upper-left position of the gradient
        startX = x;
        // With x = 0 this is always 0: y minus the same leading and ascent.
        startY = y - fm.getLeading() - fm.getAscent();

        //calculate the ending corner
        sWidth = x + fm.stringWidth(theText);
        // Baseline plus descent, which is the full text height from the top. For leading 2, ascent
        // 60 and descent 15, y is 62 and sHeight is 77.
        sHeight = y + fm.getDescent();

        //calculate the minumum size
        minimumSize = new Dimension(startX + sWidth, startY + sHeight);
    }

    /**
     * Return the minumum size of this gradientlabel.
     */
    public Dimension getMinimumSize() {
        // The same Dimension instance is returned on every call.
        return minimumSize;
    }

    /**
     * Return the preferred size of this gradientlabel.
     */
    public Dimension getPreferredSize() {
        // Preferred equals minimum, so layouts size the label to exactly fit its text.
        return getMinimumSize();
    }

    /**
     * The metrics are recalculated before the image is rebuilt, because createOffScreenImage sizes
     * the image from getMinimumSize and draws at x and y.
     */
    public void setFont(Font font) {
        //call the original function
        super.setFont(font);
        //store the new font
        theFont = font;

        //calculate all the sizes again
        calculateFontSettings();

        //createNewOffScreenImage;
        createOffScreenImage();

        //repaint
        repaint();

        //invalidate so that new sizes are calculated;
        invalidate();
    }

    /**
     * Set new gradient colors.
     */
    public void setGradientColors(Color color1, Color color2) {
        // The colours are read only while the image is built, so they must be stored before
        // createOffScreenImage.
        this.color1 = color1;
        this.color2 = color2;

        //create a new offscrennimage
        createOffScreenImage();

        //repaint
        repaint();
    }

    /**
     * Sets the background color of this component.
     */
    public void setBackground(Color col) {
        //call original function
        super.setBackground(col);

        //create new offScreenImage
        createOffScreenImage();

        //repaint
        repaint();
    }

    /**
     * Creates the offscreenimage onwhich the text and gradient are drawn.
     */
    private void createOffScreenImage() {
        //if there is already a image
        if (offScreenImage != null) {
            //dispose it
            offScreenImage.flush();
        }
        //create a temp image of the right size, without any FilteredImage
        Image tempImage = createImage(getMinimumSize().width,
                getMinimumSize().height);
        //if a image could be created
        if (tempImage != null) {
            //get the graphics from it
            Graphics tempGraphics = tempImage.getGraphics();
            //set the font of the component
            tempGraphics.setFont(theFont);
            //fetch the foregroundcolor from the component
            Color baseColor = getForeground();
            //use it to draw the text
            tempGraphics.setColor(baseColor);
            //paint the text on it.
            tempGraphics.drawString(theText, x, y);
            //create a new gradientfilter
            GradientImageFilter filter =
                    new GradientImageFilter(baseColor.getRGB(),
                    color1.getRGB(),
                    color2.getRGB(),
                    GradientImageFilter.HORIZONTAL,
                    0, startX, startY,
                    sWidth, sHeight);
            //create an imagesource based on the tempImage
            //and filter it with the our filter
            FilteredImageSource fis = new FilteredImageSource(
                    tempImage.getSource(), filter);
            //create a real image based on the filteredImageSource
            //and store it in offScreenImage.
            offScreenImage = createImage(fis);
        }
    }

    /**
     * createImage yields null until the component is displayable, so the image built in the
     * constructor may be missing; it is built here on first paint, and nothing is drawn if that
     * still fails.
     */
    public void paint(Graphics g) {
        //if the image is not available yet
        if (offScreenImage == null) {
            //create it
            createOffScreenImage();
        }
        //has it been created?
        if (offScreenImage != null) {
            //paint it on the canvas
            g.drawImage(offScreenImage, 0, 0, this);
        }
    }
}

/*
 * Read-only two-column grid of labels and text fields showing a frame's 1-based position, name,
 * mipmap count and the pixel size of its largest image. setAnimationFrame stores the frame and its
 * index, then refreshes every field through updateInfo; with no frame all fields are blanked.
 */
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

public class AnimationFrameInfoPanel extends Panel
{
    public AnimationFrameInfoPanel()
    {
        super();

        frameNumText = new TextField();
        nameText = new TextField();
        widthText = new TextField();
        heightText = new TextField();
        mipMapLevelsText = new TextField();

        frameNumText.setEditable(false);
        nameText.setEditable(false);
        widthText.setEditable(false);
        heightText.setEditable(false);
        mipMapLevelsText.setEditable(false);

        /* Add components */
        setLayout(new GridLayout(0, 2));
        // Field initializers run before the constructor body, so the labels already exist here.
        add(frameNumLabel);
        add(frameNumText);
        add(nameLabel);
        add(nameText);
        add(widthLabel);
        add(widthText);
        add(heightLabel);
        add(heightText);
        add(mipMapLevelsLabel);
        add(mipMapLevelsText);

        // frame is still null at this point, so all fields start empty.
        updateInfo();
    }

    private Label frameNumLabel = new Label("Frame #:");
    private TextField frameNumText;

    private Label nameLabel = new Label("Name:");
    private TextField nameText;

    private Label widthLabel = new Label("Width:");
    private TextField widthText;

    private Label heightLabel = new Label("Height:");
    private TextField heightText;

    private Label mipMapLevelsLabel = new Label("Mipmap levels:");
    private TextField mipMapLevelsText;

    private AnimationFrame frame;
    private int index;

    public void setAnimationFrame(AnimationFrame newFrame, int newIndex)
    {
        frame = newFrame;
        index = newIndex;

        updateInfo();
    }

    private void updateInfo()
    {
        if (frame != null)
        {
            // index is 0-based; index 0 is shown as "1".
            frameNumText.setText(String.valueOf(index + 1));
            nameText.setText(frame.getName());
            mipMapLevelsText.setText(String.valueOf(frame.getNumMipMapLevels()));
            if (frame.getNumMipMapLevels() >= 1)
            {
	            Image biggestImage = frame.getImage(0);
	            // AWT returns -1 while an image's size is not yet known, and the text only changes
	            // on a later updateInfo call.
	            widthText.setText(String.valueOf(biggestImage.getWidth(this)));
	            heightText.setText(String.valueOf(biggestImage.getHeight(this)));
            }
            else
            {
            	// A frame with no mipmap images has no size to show.
            	widthText.setText("none");
            	heightText.setText("none");
            }
        }
        else
        {
            frameNumText.setText("");
            nameText.setText("");
            widthText.setText("");
            heightText.setText("");
            mipMapLevelsText.setText("");
        }
    }
}

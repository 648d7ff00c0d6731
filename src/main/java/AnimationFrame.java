/*
 * Pairs a frame name with its mipmap images, stored largest first, and lets callers fetch them by
 * level or flush them all.
 */
import java.awt.Image;

public class AnimationFrame
{
    private String name;
    private Image[] mipmaps; /* from largest (level 0) to smallest */

    public AnimationFrame(Image[] mipmaps, String name)
    {
        // The array is kept as passed, so changes made through getImages or by the caller are
        // shared.
        this.mipmaps = mipmaps;
        this.name = name;
    }

    public void flush()
    {
        for (int i = 0; i < mipmaps.length; i++)
            mipmaps[i].flush();
    }

    public String getName()
    {
        return name;
    }

    public void setName(String newName)
    {
        name = newName;
    }

    public Image[] getImages()
    {
        return mipmaps;
    }

    public int getNumMipMapLevels()
    {
        return mipmaps.length;
    }

    public Image getImage(int level) throws ArrayIndexOutOfBoundsException
    {
        return mipmaps[level];
    }
}

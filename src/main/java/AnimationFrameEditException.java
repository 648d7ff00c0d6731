/**
 * Checked exception reporting a failed frame edit, with optional message.
 */
public class AnimationFrameEditException extends Exception
{
    public AnimationFrameEditException()
    {
        super();
    }

    public AnimationFrameEditException(String s)
    {
        super(s);
    }

}

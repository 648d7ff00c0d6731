/**
 * Callback told when a frame edit ends, with any exception.
 */
public interface AnimationFrameEditMonitor
{
    public void frameEditFinished(AnimationFrame frame, AnimationFrameEditException exception);
}

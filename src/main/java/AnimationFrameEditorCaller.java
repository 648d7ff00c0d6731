/*
 * Contract for starting a frame edit that reports to a monitor, then closing.
 */
import java.io.IOException;

public interface AnimationFrameEditorCaller
{
    public void call(AnimationFrame frame, AnimationFrameEditMonitor monitor) throws IOException, InterruptedException;

    public void close() throws IOException;
}

/*
 * Keeps edit monitors in a Vector that can be added to, removed from and counted. Duplicates are
 * allowed, and removeMonitor drops only the first equal entry.
 */
import java.util.Vector;

public class MonitorList
{
    private Vector/* of AnimationFrameEditMonitor */list = new Vector/* of AnimationFrameEditMonitor */();

    public void addMonitor(AnimationFrameEditMonitor monitor)
    {
        list.addElement(monitor);
    }

    public void removeMonitor(AnimationFrameEditMonitor monitor)
    {
        list.removeElement(monitor);
    }

    public int getNumMonitors()
    {
        return list.size();
    }
}

/*
 * Abstract base for edit callers that work from a class in a directory: the constructor opens a
 * ClassFileLoader on that directory and builds the class file's path, subclasses implement call
 * using both, and close releases the loader.
 */
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import pr.classLoaders.ClassFileLoader;

public abstract class AnimationFrameEditorClassCaller
        implements AnimationFrameEditorCaller
{
    private ClassFileLoader loader;

    private String className;
    private String classFileName;

    public AnimationFrameEditorClassCaller(String dirFile, String className) throws IOException
    {
        loader = new ClassFileLoader(dirFile);
        this.className = className;
        // For dirFile "tools" and className "Editor" this gives tools/Editor.class, with the
        // platform's separator.
        classFileName = dirFile + File.separator + className + ".class";
    }

    protected ClassFileLoader getClassFileLoader()
    {
        return loader;
    }

    protected String getClassFileName()
    {
        return classFileName;
    }

    public abstract void call(AnimationFrame frame, AnimationFrameEditMonitor monitor) throws IOException, FileNotFoundException, InterruptedException;

    public void close() throws IOException
    {
        loader.close();
    }
}

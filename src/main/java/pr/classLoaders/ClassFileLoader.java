package pr.classLoaders;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

/**
 * Picks a directory or a jar source once, when constructed; every later call is passed on to the
 * loader of that kind.
 */
public class ClassFileLoader extends ClassLoader {
    /**
     * The table of classes this class loader knows about.
     */
    private Hashtable classTable;

    /**
     * The directory to load files from
     */
    private DirectoryClassLoader dirLoader;

    /**
     * The file to load class-files from
     */
    private JarClassLoader jarLoader;

    /**
     * The type we are loading from
     */
    private int type;

    /**
     * The type to loading files from directories.
     */
    private final static int TYPE_DIRECTORY=0;

    /**
     * The type to loading files from jar-files.
     */
    private final static int TYPE_JAR=1;

    /**
     * Anything that is not an existing directory is treated as a jar file, so a missing path fails
     * with the FileNotFoundException from JarClassLoader.
     */
    public ClassFileLoader(String theFile) throws IOException {
        //check if it is a jar file or a directory
        File f = new File(theFile);
        // if the file is a directory
        if (f.isDirectory()) {
            //use the DirectoryClassLoader for directories
            dirLoader = new DirectoryClassLoader(theFile);
            //set the type to directory
            type = TYPE_DIRECTORY;
        }else {                     
            //otherwise try to load the JarFile with the JarClassLoader
            jarLoader = new JarClassLoader(theFile);
            //set the type to jar
            type = TYPE_JAR;
        }
    }

    public synchronized Class loadClass(String className, boolean resolve)
            throws ClassNotFoundException {
        if (type == TYPE_DIRECTORY) {
            return dirLoader.loadClass(className, resolve);
        }else {
            return jarLoader.loadClass(className, resolve);
        }
    }

    public synchronized void close() throws IOException {
        // Only the jar variant holds an open file, so closing a directory-based loader does
        // nothing.
        if (type == TYPE_JAR) {
            jarLoader.close();
        }
    }

    public String getDirectory() {
        if (type == TYPE_DIRECTORY) {
            return dirLoader.getDirectory();
        }else {
            String jarFileName = jarLoader.getJarFile();
            File f = new File(jarFileName);
            // The folder that holds the jar; getParent gives null for a bare name such as
            // "app.jar".
            return f.getParent();
        }
    }
}

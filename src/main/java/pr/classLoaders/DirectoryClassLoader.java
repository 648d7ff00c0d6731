package pr.classLoaders;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Hashtable;

/**
 * Loads classes from a root directory, mapping package dots to subdirectories, and keeps each
 * class it defines in classTable by name.
 */
public class DirectoryClassLoader extends ClassLoader {
    /**
     * The root directory where the class-files reside.
     */
    String directory;

    /**
     * The table of classes this class loader knows about.
     */
    Hashtable classTable;

    /**
     * Constructors for the classLoader.
     */
    public DirectoryClassLoader(String theDirectory)
            throws FileNotFoundException {
        //does the directory existst?
        File f = new File(theDirectory);
        // Only existence is checked, so a plain file passes here and fails later when class files
        // are looked up beneath it.
        if (! f.exists()) {
            throw new FileNotFoundException("Could not find file "
                    + theDirectory);
        }

        //save the value for further use.
        this.directory = theDirectory;

        //create the classtable
        classTable = new Hashtable();
    }

    /**
     * Synchronized so two threads cannot both miss the table and define the same class twice,
     * which defineClass rejects.
     */
    public synchronized Class loadClass(String className, boolean resolve)
            throws ClassNotFoundException {
        Class c = null;
        //look in the classTable if the requested class is already loaded
        c=(Class)classTable.get(className);
        // if not
        if (c==null) {
            //look in the classpath for the class
            try {
                // System classes are tried first so classes on the class path keep a single
                // definition; any failure there falls through to the directory.
                c = findSystemClass(className);
                // Returned straight away, so such classes are neither cached here nor resolved,
                // whatever the resolve flag says.
                return c;
            }catch (Exception e) {
            }
            // read the data of the class
            try {
                // For "a.b.C" this reads <directory>/a/b/C.class, using the platform's separator.
                byte[] classData = getClassData(className);
                // try to convert it into a Class
                c = defineClass(className, classData, 0, classData.length);
            }catch (IOException e) {
                // A missing class file shows up as FileNotFoundException, an IOException, and is
                // reported as ClassNotFoundException here.
                ClassNotFoundException ex = new ClassNotFoundException
                ("IO Exception reading " + className);
                throw ex;
            }
            //store the class in the classTable for further use.
            classTable.put(className, c);
        }
        //if we should resolve the given class
        if (resolve) {
            //resolve it!
            resolveClass(c);
        }
        //return the class
        return c;
    }

    public String getDirectory() {
        return directory;
    }

    /**
     * Loads the data of a class-file from the directory.
     *
     * @param className The name of the class to load.
     */
    protected byte[] getClassData(String className) throws IOException {
        //what is the name of the file
        String classFileName = className.replace('.', File.separatorChar);
        //make a pointer to the file
        File classFile = new File(directory, classFileName+".class");
        //create an array were we can store the file
        byte[] classData = new byte[(int)classFile.length()];
        //stream to read the file
        FileInputStream inFile = new FileInputStream(classFile);
        //read the data; a single read may return fewer bytes than asked for
        new DataInputStream(inFile).readFully(classData);
        //close the file
        inFile.close();
        //return the data
        return classData;
    }

}

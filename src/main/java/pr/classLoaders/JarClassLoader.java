package pr.classLoaders;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Loads classes from the entries of one open zip file; close must be called to release that file.
 */
public class JarClassLoader extends ClassLoader {
    /**
     * The filename of the jarFile to load the classes from.
     */
    private String jarFileName;

    /**
     * The table of classes this class loader knows about.
     */
    private Hashtable classTable;

    /**
     * The zipfile to load de data from
     */
    private ZipFile jarFile;


    /**
     * The zip is opened only after the path check; a file that is not a zip fails with the
     * ZipException from the ZipFile constructor.
     */
    public JarClassLoader(String theJarFile)
            throws FileNotFoundException, IOException, ZipException {
        //does the file existst?
        File f = new File(theJarFile);
        //is it a file?
        if (! f.isFile()) {
            // Both missing paths and directories end up here.
            throw new FileNotFoundException("Could not find file "
                    + theJarFile);
        }

        //save the value for further use.
        this.jarFileName = theJarFile;

        //create the classtable
        classTable = new Hashtable();

        //open the zipfile
        jarFile = new ZipFile(f);
    }

    /**
     * Synchronized so two threads cannot both miss the table and define the same class twice.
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
                // System classes are tried first; any failure there falls through to the jar.
                c = findSystemClass(className);
                // Returned straight away, so such classes are neither cached here nor resolved.
                return c;
            }catch (Exception e) {
            }
            // read the data of the class
            try {
                // Entry names always use '/', whatever the platform: "a.b.C" becomes
                // "a/b/C.class". A missing entry throws ClassNotFoundException with the jar name,
                // which passes through unchanged.
                byte[] classData = getClassData(className);
                // try to convert it into a Class
                c = defineClass(className, classData, 0, classData.length);
            }catch (IOException e) {
                // Only read failures get this message, including an entry whose size is unknown.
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

    /**
     * Afterwards, classes already in the table or on the system path are still returned; anything
     * else needs the zip file.
     */
    public synchronized void close() throws IOException {
        //close the zipfile
        jarFile.close();
    }

    public String getJarFile() {
        return jarFileName;
    }

    protected byte[] getClassData(String className) throws IOException,
            ClassNotFoundException {
        //what is the name of the file
        String classFileName = className.replace('.', '/')+".class";

        //search it in the jarfile
        ZipEntry theEntry = jarFile.getEntry(classFileName);
        //found anything?
        if (theEntry != null) {
            //openthe inputstream on the file
            InputStream s = jarFile.getInputStream(theEntry);
            //wrap it in a datastream
            DataInputStream ds=new DataInputStream(s);
            //is there a size for the entry?
            if (theEntry.getSize()!=-1) {
                //Yes! allocate a buffer of that size
                byte data[]=new byte[(int)theEntry.getSize()];
                // Blocks until the buffer is full, or throws EOFException if the entry holds fewer
                // bytes than its recorded size.
                ds.readFully(data);
                ds.close();
                return data;
            }else {
                //No! What should we do.
                //I don't have a clue, so: IOException
                ds.close();
                // Entries with no recorded size (-1) are refused rather than read in pieces.
                throw new IOException("Size of entry not known!");
            }
        }else {
            //no file with that name found on this zip-file
            //so the classfile could not be found
            throw new ClassNotFoundException("Class "+className
                    +" not found in "+jarFileName);
        }
    }
}

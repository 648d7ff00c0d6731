import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;

import pr.classLoaders.ClassFileLoader;
import pr.fileViewer.FileViewer;
import pr.fileViewer.ViewerMonitor;
import pr.image.ogf.OGFFormatException;

/**
 * This is a subclass of AnimationFrameEditorClassCaller. <br>
 * The argument to the caller is a <br>
 * AnimationFrame. This object will save the given frame to a temp. <br>
 * file, and hand that file to the viewer of the caller class. <p>
  */


public class OGFEditorFileCaller extends AnimationFrameEditorClassCaller
{

	/**
	 * the viewer calls this object's finished method when it is finished with the <br>
	 * editing.
	 */

	private class OGFViewerMonitor implements ViewerMonitor
	{
		/**
		 * the properties to be given to the viewer.
		 */

		private Hashtable properties;
		
		/**
		 * my monitor.
		 */
		
		private AnimationFrameEditMonitor monitor;
		
		/**
		 * index.
		 */
		
		private int index;
		
		/**
		 * default constructor.
		 */

		public OGFViewerMonitor(AnimationFrameEditMonitor monitor)
		{
			this.monitor = monitor;
			properties = new Hashtable();
			// The viewer receives the directory of this caller's class loader under
			// "directory.base".
			properties.put("directory.base", OGFEditorFileCaller.this.getClassFileLoader().getDirectory());
		}

		/**
		 * this method returns the properties for the viewer.
		 */

		public Hashtable getProperties()
		{
			return properties;
		}

		/**
		 * the viewer will call this method to tell the monitor <br>
		 * that the viewer is finished viewing.
		 * @param code the code the viewer thinks is good.
		 * @param fileName the filename that was used to 'view'.
		 */

		public void finished(int code, String fileName)
		{
			ogfEditorFinished(fileName, monitor, code);
		}

	}

	/**
	 * default constructor. Just calls super constructor.
	 */

	public OGFEditorFileCaller(String dirFile, String className) throws IOException
	{
		super(dirFile, className);
	}
	
	/**
	 * This method will create the temp. file for the 'frame', and 
	 * return the file name of the temp. file. <br>
	 * @param curFrame the frame to create the file from.
	 * @return the file name of the newly created file.
	 */

	private String createFile(AnimationFrame curFrame) throws IOException, InterruptedException
	{
		String fileName = curFrame.getName();
		// The check ignores case, so "walk.OGF" keeps its name and extension.
		if (!fileName.toLowerCase().endsWith(".ogf"))
		{
			fileName = fileName + ".ogf";
		}
		// "." places the temp file in the current working directory.
		String niceExtractName = makeNiceExtractName(fileName, ".");
		saveFrame(niceExtractName, curFrame);
		return niceExtractName;
	}
	
	/**
	 * This saves the given frame to the given file.
	 */

	private void saveFrame(String fileName, AnimationFrame frame) throws IOException,
		InterruptedException
	{
		OAFEditFrame.saveFrame(fileName, frame);
	}

	/**
	 * This loads the file, and creates an AnimationFrame from <br>
	 * the file.
	 */

	private AnimationFrame createFrame(String fileName) throws IOException,
		OGFFormatException
	{
		return OAFEditFrame.loadFrame(fileName);
	}
	
	/**
	 * Creates a temp. file for the AnimationFrame, and calls the 
	 * viewer of the caller class on that file.
	 */


	public void call(AnimationFrame theFrame, AnimationFrameEditMonitor monitor) throws
		IOException, FileNotFoundException, InterruptedException
	{
		// The frame is written to disk before the viewer is looked up, and removed again when no
		// viewer gets it.
		String fileName = createFile(theFrame);
		try {
			FileViewer viewer = getFileViewer();
			if (viewer == null)
				throw new IOException("Couldn't get file viewer!");
			viewer.execute(fileName, "", new OGFViewerMonitor(monitor));
		} catch (ClassNotFoundException e) {
			new File(fileName).delete();
			// The viewer class could not be loaded; the class name is not kept in the message.
			throw new FileNotFoundException("Class not found exception loading class");
		} catch (IOException e) {
			new File(fileName).delete();
			throw e;
		}
	}

	/**
	 * called when the ogf editor is finished. We create 
	 * the AnimationFrame, along with removing files, and 
	 * notifying the monitor.
	 */

	private void ogfEditorFinished(String fileName, AnimationFrameEditMonitor monitor, int code)
	{
		AnimationFrameEditException exception = null;
		AnimationFrame frame = null;

		try
		{
			frame = createFrame(fileName);
			File theFile = new File(fileName);
			// The temp file is deleted only after the frame loads; on an exception it stays on
			// disk.
			theFile.delete();
			
			
		} catch (IOException e)
		{
			exception = new AnimationFrameEditException("IO Exception - " +
				e.getMessage());

		} catch (OGFFormatException e)
		{
			exception = new AnimationFrameEditException("OGFFormatException - " +
				e.getMessage());
		}
		// The monitor is always called: on success with the frame and a null exception, on failure
		// with a null frame and the exception.
		monitor.frameEditFinished(frame, exception);
	}

	/**
	 * this makes a 'nice' extract name. That is, a name that will work. <br>
	 * directory is the directory name. extractFileName is simply the <br>
	 * fully qualified name of the original file.
	 */

	private String makeNiceExtractName(String fileName, String directory)
	{
		String tempDir = directory;
		String extractFileName = fileName;
		
		/* just use the hashcode of the filename to make the fileName. */
		
		int niceCode = Math.abs(extractFileName.hashCode() % 100000);
		// The original extension is kept as written, e.g. "56789.OGF".
		extractFileName = niceCode + "." + getExtension(extractFileName);

		String theFileName = tempDir + File.separator + extractFileName;
		int curNum = 0;

		File theFile = new File(theFileName);

		/* make sure files can't have dup file names. */

		while (theFile.exists())
		{
			curNum++;
			// The counter is prepended, e.g. "1" + "56789.ogf" gives "156789.ogf"; the loop stops
			// at the first name not already on disk.
			String curFile = curNum + extractFileName;
			curFile = makeNiceName(curFile);
			theFileName = tempDir + File.separator + curFile;
			theFile = new File(theFileName);
		}

		return theFileName;
	}

	/**
	 * This simply replaces all the chars '\' and '/' with the underscore. This makes 
	 * a 'short' file name out of a full path name. Also, if the name consists only 
	 * of '.' chars, prefixes it with ~.
	 */

	protected static String makeNiceName(String fileName)
	{
		String newName = fileName;

		char replaceChar = '_';

		String [] badCharString = { "\\", "/" };

		char [] badChars = new char[badCharString.length];

		/* get the first char of each string of badCharString. */

		for (int i = 0; i < badCharString.length; i++)
		{
			badChars[i] = badCharString[i].charAt(0);
		}

		for (int i = 0; i < badChars.length; i++)
		{
			newName = newName.replace(badChars[i], replaceChar);
		}

		char curChar = '.';
		// Leaves curChar at the first character that is not '.', or at '.' when every character is
		// a dot.
		for (int i = 0; (curChar == '.') && (i < newName.length()); curChar =
			newName.charAt(i++))
		{

		} // get the first non-'.' character.

		if (curChar == '.')
		{
			// An all-dot name such as ".." becomes "~..".
			newName = "~" + newName;
		}

		return newName;
	}
	
	/**
	 * This loads the class file of this caller and asks its static <br>
	 * getFileViewer method for the viewer.
	 */

	private FileViewer getFileViewer() throws FileNotFoundException, ClassNotFoundException
	{
		Class[] arguments = new Class[0];

		File theFile = new File(getClassFileName());
		String theDirectory = theFile.getParent();
		try {
			ClassFileLoader loader = new ClassFileLoader(theDirectory);
			String theClass = stripExtension(theFile.getName());
			// true makes the loader resolve the class before it is returned.
			Class theViewer = loader.loadClass(theClass, true);
			System.out.println("The directory: " + loader.getDirectory());
			try {
				// getDeclaredMethod finds only methods declared on this class itself, not
				// inherited ones.
				Method getViewerMethod =
					theViewer.getDeclaredMethod("getFileViewer", arguments);

				if (getViewerMethod != null)
				{
					try
					{
						try
						{
							// A null receiver works only for a static method; an instance method
							// throws NullPointerException, which leads to null below.
							Object o = getViewerMethod.invoke(null, arguments);
							// A null or non-FileViewer result returns null, and call then reports
							// "Couldn't get file viewer!".
							if (o instanceof FileViewer)
							{
								return (FileViewer) o;
							}
							return null;
						} catch (NullPointerException e)
						{
							return null;
						}
					} catch (InvocationTargetException ex)
					{
						ex.getTargetException().printStackTrace();
						return null;
					} catch (IllegalAccessException e)
					{
						return null;
					}

				}
			} catch (NoSuchMethodException e)
			{
				return null;
			}
		} catch (IOException e) {
			return null;
		}
		return null;
	} /* end getFileViewer() */

	/**
	 * Strip off the file extension.
	 */

	private static String stripExtension(String fileName)
	{
		// Only the last extension is removed, e.g. "a.b.class" gives "a.b".
		int ei = fileName.lastIndexOf(".");
		if (ei > -1)
		{
			return fileName.substring(0, ei);
		}
		return fileName;
	}

	/**
	 * Given a file name, return the extension of the file. This does 
	 * not include that 'dot' char.
	 */

	private static String getExtension(String fileName)
	{
		// Adding 1 turns "no dot" (-1) into 0; "x.tar.gz" gives "gz", and "x." gives an empty
		// extension.
		int ei = fileName.lastIndexOf(".") + 1;
		if (ei == 0)
			return "";
		return fileName.substring(ei, fileName.length());
	}

}

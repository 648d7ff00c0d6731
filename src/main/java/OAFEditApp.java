import pr.fileViewer.FileViewer;

/**
 * Class containing main() method which runs the application
 */
public class OAFEditApp
{

	/**
	 * The description of this file viewer.
	 */
	private static final String VIEWER_DESCRIP = "JD's OAF Editor 1.0";

	/**
	 * Default constructor.
	 */
	public OAFEditApp()
	{
		return;
	}

	/**
	 * Main function which runs the application
	 */
	public static void main(String[] args)
	{
		OAFEditFrame app = new OAFEditFrame();
		// Configuration is read before the frame is shown.
		app.readConfig();
		app.show();
		// Arguments are rejoined with single spaces, so "My" and "Anim.oaf" load "My Anim.oaf";
		// runs of spaces or tabs in the real name are not restored.
		if (args.length > 0)
		{
			// Rejoin a file name that was split at spaces
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < args.length; i++)
			{
				if (i > 0)
					sb.append(' ');
				sb.append(args[i]);
			}
			app.loadFile(sb.toString());
		}

		return;
	}

	/**
	 * Returns a description of this file viewer.
	 */
	public static String getFileViewerDescrip()
	{
		return VIEWER_DESCRIP;
	}

	/**
	 * Returns a FileViewer instance that can be used to view files.
	 *
	 * @return a new instance of the file viewer
	 */
	public static FileViewer getFileViewer()
	{
		return new OAFEditFrame();
	}
}

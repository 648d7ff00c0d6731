/*
 * An AWT editor for an animation made of OGF image frames, which loads and saves it as an OAF file
 * in one of two formats. Menu items and the frame list fire small inner listener classes, and each
 * one calls the private handler of the same name. The handlers share the current animation, a list
 * whose row i shows the name of animation frame i, the opened file, the chosen format and the
 * unsaved-changes flag. Any action that would discard the animation first passes checkSave, which
 * refuses while external OGF editors tracked in monitorList are still running. The configuration
 * is loaded only by readConfig or execute, and fileNew, fileExit and the preferences depend on it,
 * so one of those must run first.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.List;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;

import pr.configList.ConfigFileIOException;
import pr.configList.ConfigFileNotFoundException;
import pr.configList.ConfigList;
import pr.dialogs.MessageDialog;
import pr.dialogs.QuestionDialog;
import pr.fileViewer.FileViewer;
import pr.fileViewer.ViewerMonitor;
import pr.image.ogf.OGFFormatException;
import pr.image.ogf.OGFImageSource;
import pr.image.ogf.OGFImageWriter;
import pr.utils.GUIUtils;

/**
 * Acts as a FileViewer so a host can start it through execute. When started that way, exiting
 * reports back to the host instead of ending the JVM.
 */
public class OAFEditFrame extends Frame implements FileViewer {
	private static final String OAFEDIT_TITLE = "OAF Edit";
	private static final String DEFAULT_DIALOG_TITLE = "OAF Edit";
	private static final String DEFAULT_CONFIG_FILE_NAME = "OAFEdit.cfg";
	
	/**
	 * Internal format codes held in oafFormat. They are translated by switch statements to and
	 * from the OAFPropertiesDialog, OAFSource and OAFWriter constants, so their values need not
	 * match those classes.
	 */
	private static final int FORMAT_UNKNOWN = 0;
	protected static final int FORMAT_OAF1 = 1;
	protected static final int FORMAT_OAF2 = 2;
	
	/**
	 * Two-line text file: the first line is the OGF editor directory, relative to the
	 * configuration directory, and the second is the editor's class name.
	 */
	private static final String OAF_CALLER_FILE = "OAFCaller.cfg";
	
	/**
			Handles window closing for the editor frame by calling the
				fileExit method.
	*/
	private static class OAFWindowAdapter extends WindowAdapter {
		private OAFEditFrame frame;
		
		
		/**
				Method that intercepts window close events, handling them
					in the same manner as the exit menu item.
		*/
		public void windowClosing(WindowEvent ev) {
			frame.fileExit();
		}
		
		
		/**
			Constructor to set up an editor window adapter that forwards
				events to the supplied editor frame.
		*/
		OAFWindowAdapter(OAFEditFrame frame) {
			this.frame = frame;
		}
	}
	
	
	/**
	 * Each adapter below only forwards its event to the enclosing frame's handler of the matching
	 * name. As inner classes, they reach those private methods directly.
	 */
	private class FileNewAdapter implements ActionListener {
		FileNewAdapter() {
		}
		
		public void actionPerformed(ActionEvent ev) {
			fileNew();
		}
	}
	private class FileOpenAdapter implements ActionListener {
		FileOpenAdapter() {
		}
		
		public void actionPerformed(ActionEvent ev) {
			fileOpen();
		}
	}
	private class FileCloseAdapter implements ActionListener {
		FileCloseAdapter() {
		}
		
		public void actionPerformed(ActionEvent ev) {
			fileClose();
		}
	}
	private class FileSaveAdapter implements ActionListener {
		FileSaveAdapter() {
		}
		
		public void actionPerformed(ActionEvent ev) {
			fileSave();
		}
	}
	private class FileSaveAsAdapter implements ActionListener {
		FileSaveAsAdapter() {
		}
		
		public void actionPerformed(ActionEvent ev) {
			fileSaveAs();
		}
	}
	private class FilePropertiesAdapter implements ActionListener {
		FilePropertiesAdapter() {
		}
		
		public void actionPerformed(ActionEvent ev) {
			fileProperties();
		}
	}
	private class FileExitAdapter implements ActionListener {
		FileExitAdapter() {
		}
		
		public void actionPerformed(ActionEvent ev) {
			fileExit();
		}
	}
	private class FrameNewAdapter implements ActionListener {
		FrameNewAdapter() {
		}
		
		public void actionPerformed(ActionEvent ev) {
			frameNew();
		}
	}
	private class FrameAddAdapter implements ActionListener {
		FrameAddAdapter() {
		}
		
		public void actionPerformed(ActionEvent ev) {
			frameAdd();
		}
	}
	private class FrameDeleteAdapter implements ActionListener {
		FrameDeleteAdapter() {
		}
		
		public void actionPerformed(ActionEvent ev) {
			frameDelete();
		}
	}
	private class FrameRenameAdapter implements ActionListener {
		FrameRenameAdapter() {
		}
		
		public void actionPerformed(ActionEvent ev) {
			frameRename();
		}
	}
	private class FrameReplaceAdapter implements ActionListener {
		FrameReplaceAdapter() {
		}
		
		public void actionPerformed(ActionEvent ev) {
			frameReplace();
		}
	}
	private class FrameSaveAdapter implements ActionListener {
		FrameSaveAdapter() {
		}
		
		public void actionPerformed(ActionEvent ev) {
			frameSave();
		}
	}
	private class FrameEditAdapter implements ActionListener {
		FrameEditAdapter() {
		}
		
		public void actionPerformed(ActionEvent ev) {
			frameEdit();
		}
	}
	private class ToolsPreviewAdapter implements ActionListener {
		ToolsPreviewAdapter() {
		}
		
		public void actionPerformed(ActionEvent ev) {
			toolsPreview();
		}
	}
	private class ToolsSaveFramesAdapter implements ActionListener {
		ToolsSaveFramesAdapter() {
		}
		
		public void actionPerformed(ActionEvent ev) {
			toolsSaveFrames();
		}
	}
	private class ToolsReorderAdapter implements ActionListener {
		ToolsReorderAdapter() {
		}
		
		public void actionPerformed(ActionEvent ev) {
			toolsReorder();
		}
	}
	private class ToolsPreferencesAdapter implements ActionListener {
		ToolsPreferencesAdapter() {
		}
		
		public void actionPerformed(ActionEvent ev) {
			toolsPreferences();
		}
	}
	private class HelpAboutAdapter implements ActionListener {
		HelpAboutAdapter() {
		}
		
		public void actionPerformed(ActionEvent ev) {
			helpAbout();
		}
	}
	/**
	 * Tracks one running external edit. The list index is captured when the edit starts and passed
	 * unchanged to editFinished, which replaces whatever frame sits at that index when the editor
	 * returns.
	 */
	private class EditorMonitor implements AnimationFrameEditMonitor {
		private int index;
		
		public EditorMonitor(int index) {
			this.index = index;
		}
		
		public void frameEditFinished(AnimationFrame frame, AnimationFrameEditException e) {
			editFinished(frame, index, e, this);
		}
	}
	
	
	/**
	 * Any selection change in the frame list refreshes the preview image and the info panel.
	 */
	private class FileListSelectAdapter implements ItemListener {
		FileListSelectAdapter() {
		}
		
		public void itemStateChanged(ItemEvent ev) {
			fileListItemSelected();
		}
	}
	
	
	private MenuBar theMenuBar;
	private Menu fileMenu, frameMenu, toolsMenu, helpMenu;
	private MenuItem fileNewItem, fileOpenItem, fileCloseItem;
	private MenuItem fileSaveItem, fileSaveAsItem, filePropertiesItem,
			fileExitItem;
	private MenuItem frameNewItem, frameAddItem, frameDeleteItem,
			frameRenameItem, frameReplaceItem, frameSaveItem, frameEditItem;
	private MenuItem toolsPreviewItem, toolsSaveFramesItem,
			toolsReorderItem, toolsPreferencesItem;
	private MenuItem helpAboutItem;
	private Panel mainPanel, rightPanel;
	private PreviewPanel previewPanel;
	private AnimationFrameInfoPanel infoPanel;
	private StatusPanel statusPanel;
	/**
	 * Row i holds the name of animation frame i, so the selected index is used directly as the
	 * frame index. Every handler that changes frames rebuilds or edits the rows to keep this in
	 * step.
	 */
	private List fileList;
	private AnimationPreviewDialog previewWindow;
	/**
	 * Holds one entry per external editor still running. While it is non-empty, checkSave blocks
	 * New, Open, Close and Exit.
	 */
	private MonitorList monitorList;
	/**
	 * Null when the caller file could not be read. It is set only by readConfig.
	 */
	private AnimationFrameEditorCaller caller;
	/**
	 * Null while no animation is open. Handlers that read frames either test it or rely on the
	 * frame list being empty in that state.
	 */
	private Animation animation;
	/**
	 * Null for a new untitled animation or a closed one. fileSave then falls back to Save As.
	 */
	private File openedFile;
	
	/**
			Flag to indicate that the animation has changed since it was
				last saved: true if the animation is different than was
				read from file and false if it is the same.
	*/
	private boolean changedSinceSave;
	
	/**
	 * Last directory picked in any file dialog. Open, Save As and the frame dialogs all share it.
	 */
	private String curDirectory;
	
	
	/**
			Indicator to determine what type of OAF the animation will be saved
				as:
					FORMAT_OAF1: Save as OAF v1
					FORMAT_OAF2: Save as OAF v2
	*/
	private int oafFormat;
	
	/**
	 * Stays null until readConfig runs.
	 */
	private ConfigList config;
	private String configFileName;
	
	/**
	 * Set only by execute. A non-null viewerMonitor makes fileExit report to the host and dispose
	 * the window instead of calling System.exit.
	 */
	private String viewerFileName;
	private ViewerMonitor viewerMonitor;
	
	
	/**
	 * Builds the menus and layout and wires the listeners. It does not read the configuration. The
	 * closing closeFile call puts the frame in the no-file state, with the file-dependent items
	 * disabled.
	 */
	public OAFEditFrame() {
		System.out.println("QZ's OAF Editor 1.0");
		System.out.println("Loading editor Frame...");
		System.out.println();
		
		monitorList = new MonitorList();
		oafFormat = FORMAT_UNKNOWN;
		setBackground(Color.lightGray);
		addWindowListener(new OAFWindowAdapter(this));
		theMenuBar = new MenuBar();
		
		fileMenu = new Menu("File");
		frameMenu = new Menu("Frame");
		toolsMenu = new Menu("Tools");
		helpMenu = new Menu("Help");
		fileNewItem = new MenuItem("New");
		fileOpenItem = new MenuItem("Open...");
		fileCloseItem = new MenuItem("Close");
		fileSaveItem = new MenuItem("Save");
		fileSaveAsItem = new MenuItem("Save As...");
		filePropertiesItem = new MenuItem("Properties...");
		fileExitItem = new MenuItem("Exit");
		
		fileNewItem.addActionListener(new FileNewAdapter());
		fileOpenItem.addActionListener(new FileOpenAdapter());
		fileCloseItem.addActionListener(new FileCloseAdapter());
		fileSaveItem.addActionListener(new FileSaveAdapter());
		fileSaveAsItem.addActionListener(new FileSaveAsAdapter());
		filePropertiesItem.addActionListener(new FilePropertiesAdapter());
		fileExitItem.addActionListener(new FileExitAdapter());
		fileMenu.add(fileNewItem);
		fileMenu.add(fileOpenItem);
		fileMenu.add(fileCloseItem);
		fileMenu.addSeparator();
		fileMenu.add(fileSaveItem);
		fileMenu.add(fileSaveAsItem);
		fileMenu.addSeparator();
		fileMenu.add(filePropertiesItem);
		fileMenu.addSeparator();
		fileMenu.add(fileExitItem);
		
		frameNewItem = new MenuItem("New...");
		frameAddItem = new MenuItem("Add...");
		frameDeleteItem = new MenuItem("Delete...");
		frameRenameItem = new MenuItem("Rename...");
		frameReplaceItem = new MenuItem("Replace...");
		frameSaveItem = new MenuItem("Save...");
		frameEditItem = new MenuItem("Edit...");
		
		frameNewItem.addActionListener(new FrameNewAdapter());
		frameAddItem.addActionListener(new FrameAddAdapter());
		frameDeleteItem.addActionListener(new FrameDeleteAdapter());
		frameRenameItem.addActionListener(new FrameRenameAdapter());
		frameReplaceItem.addActionListener(new FrameReplaceAdapter());
		frameSaveItem.addActionListener(new FrameSaveAdapter());
		frameEditItem.addActionListener(new FrameEditAdapter());
		frameMenu.add(frameNewItem);
		frameMenu.add(frameAddItem);
		frameMenu.add(frameDeleteItem);
		frameMenu.add(frameRenameItem);
		frameMenu.add(frameReplaceItem);
		frameMenu.addSeparator();
		frameMenu.add(frameSaveItem);
		frameMenu.add(frameEditItem);
		
		toolsPreviewItem = new MenuItem("Preview");
		toolsSaveFramesItem = new MenuItem("Save Frames...");
		toolsReorderItem = new MenuItem("Reorder...");
		toolsPreferencesItem = new MenuItem("Preferences...");
		toolsPreviewItem.addActionListener(new ToolsPreviewAdapter());
		toolsSaveFramesItem.addActionListener(new ToolsSaveFramesAdapter());
		toolsReorderItem.addActionListener(new ToolsReorderAdapter());
		toolsPreferencesItem.addActionListener(new ToolsPreferencesAdapter());
		toolsMenu.add(toolsPreviewItem);
		toolsMenu.addSeparator();
		toolsMenu.add(toolsSaveFramesItem);
		toolsMenu.add(toolsReorderItem);
		toolsMenu.addSeparator();
		toolsMenu.add(toolsPreferencesItem);
		
		helpAboutItem = new MenuItem("About...");
		helpAboutItem.addActionListener(new HelpAboutAdapter());
		helpMenu.add(helpAboutItem);
		
		// MenuShortcut uses the platform's menu modifier key, so VK_O is the modifier plus O.
		fileOpenItem.setShortcut(new MenuShortcut(KeyEvent.VK_O));
		fileSaveItem.setShortcut(new MenuShortcut(KeyEvent.VK_S));
		filePropertiesItem.setShortcut(new MenuShortcut(KeyEvent.VK_P));
		frameNewItem.setShortcut(new MenuShortcut(KeyEvent.VK_N));
		frameAddItem.setShortcut(new MenuShortcut(KeyEvent.VK_A));
		frameDeleteItem.setShortcut(new MenuShortcut(KeyEvent.VK_D));
		frameRenameItem.setShortcut(new MenuShortcut(KeyEvent.VK_R));
		frameEditItem.setShortcut(new MenuShortcut(KeyEvent.VK_E));
		
		theMenuBar.add(fileMenu);
		theMenuBar.add(frameMenu);
		theMenuBar.add(toolsMenu);
		theMenuBar.add(helpMenu);
		// Registering helpMenu as the help menu lets the platform place it in its help position on
		// the bar.
		theMenuBar.setHelpMenu(helpMenu);
		setMenuBar(theMenuBar);
		
		previewWindow = new AnimationPreviewDialog(this, "Preview");
		
		fileList = new List(10);
		// An action event on the list, such as a double-click on a row, opens that frame in the
		// external editor, the same as Frame > Edit.
		fileList.addActionListener(new FrameEditAdapter());
		fileList.addItemListener(new FileListSelectAdapter());
		rightPanel = new Panel(new BorderLayout());
		infoPanel = new AnimationFrameInfoPanel();
		previewPanel = new PreviewPanel();
		rightPanel.add(infoPanel, "North");
		rightPanel.add(previewPanel, "Center");
		// A no-argument GridLayout puts each component in its own column of a single row, so the
		// list and the right panel split the width equally.
		mainPanel = new Panel(new GridLayout());
		mainPanel.add(fileList);
		mainPanel.add(rightPanel);
		statusPanel = new StatusPanel();
		setLayout(new BorderLayout());
		add(mainPanel, "Center");
		add(statusPanel, "South");
		
		setSize(500, 300);
		
		// Starting from the closed state leaves the Frame menu and the save items disabled until a
		// file is opened or created.
		closeFile();
	}
	
	
	/**
			Reads the appropriate configuration for the class, using the
			readConfig(String) method to read the configuration for the
			current directory.
	*/
	protected void readConfig() {
		readConfig("");
	}
	
	
	/**
			Reads the appropriate configuration for the class.
				
			For a non-empty directory to work, it must have a file
				separator on the end!
				
			If the OAFCaller config file cannot be used, the error is
				printed to System.err and the user is told that OGF
				editing will not function.
			The location and class of the OGF editor are printed for the
				user's information.
	*/
	protected void readConfig(String dir) {
		try {
			// The directory is joined to the file name as is, for example "base/" +
			// "OAFCaller.cfg". An empty dir reads from the working directory.
			File callerFile = new File(dir + OAF_CALLER_FILE);
			BufferedReader reader = new BufferedReader(new FileReader(callerFile));
			String ogfDir = reader.readLine();
			String ogfClass = reader.readLine();
			reader.close();
			System.out.println("OGF Editor Directory: " + dir + ogfDir);
			System.out.println("OGF Editor Class: " + ogfClass);
			// readLine returns null for a missing line, so a file with fewer than two lines lands
			// in the catch and leaves caller null.
			if (ogfDir == null || ogfClass == null) {
				throw new IOException();
			}
			// The editor directory from the file is taken relative to dir, just like the caller
			// file itself.
			caller = new OGFEditorFileCaller(dir + ogfDir, ogfClass);
		} catch (IOException e) {
			caller = null;
			System.err.println(e.getMessage());
			msgBox("OGF Editor not found!  OGF editing will not function!");
		}
		
		// A fresh ConfigList replaces any earlier one, so a second call drops values loaded
		// before. The file name is remembered so that writeConfiguration writes back to the same
		// place.
		config = new ConfigList();
		configFileName = dir + DEFAULT_CONFIG_FILE_NAME;
		readConfiguration();
		previewWindow.loadConfiguration(config);
		
		// These are the same keys fileExit stores, so the window reopens with the position and
		// size it had when it was closed.
		int x = config.getIntValue("OAFFrame.x", 0);
		int y = config.getIntValue("OAFFrame.y", 0);
		int width = config.getIntValue("OAFFrame.width", 500);
		int height = config.getIntValue("OAFFrame.height", 300);
		
		setLocation(x, y);
		setSize(width, height);
	}
	
	
	/**
		Executes the viewer with the given file and monitor.
			Stores the file name and monitor for notification upon completion,
			reads the configuration from the monitor's base directory if one
			is given, opens the file and shows the editor.
	*/
	public void execute(String fileName, String args, ViewerMonitor monitor) {
		viewerFileName = fileName;
		viewerMonitor = monitor;
		// The base directory comes from the host's properties. Any value that is not a String
		// falls back to the working directory.
		Object baseDirectory = monitor.getProperties().get("directory.base");
		if (baseDirectory instanceof String) {
			readConfig(((String) baseDirectory) + File.separator);
		} else {
			readConfig();
		}
		loadFile(fileName);
		show();
	}
	
	
	/**
	 * Reports read errors in a message box instead of throwing, so the editor keeps running on
	 * whatever the ConfigList holds.
	 */
	private void readConfiguration() {
		try {
			config.readFile(configFileName);
		} catch (ConfigFileNotFoundException e) {
			msgBox("Could not find configuration file " + configFileName);
		} catch (ConfigFileIOException e) {
			msgBox("Error reading configuration file " + configFileName);
		}
	}
	
	
	/**
	 * A write failure is shown in a modal dialog, and the exit goes on anyway.
	 */
	private void writeConfiguration() {
		try {
			config.writeFile(configFileName);
		} catch (ConfigFileIOException e) {
			String msg = "Error writing configuration file " + configFileName +
					"!  Preferences will not be saved.";
			MessageDialog d = new MessageDialog(this, DEFAULT_DIALOG_TITLE, msg);
			d.setModal(true);
			d.show();
		}
	}
	
	
	/**
	 * The stored value is compared against the internal FORMAT codes. It falls back to OAF1.
	 * fileNew uses it to pick the format of a new animation.
	 */
	private int getDefaultOAFFormat() {
		return config.getIntValue("Default OAF Format", FORMAT_OAF1);
	}
	
	
	/**
	 * Both confirmation settings fall back to true, so prompts appear until the preferences turn
	 * them off.
	 */
	private boolean useDeleteConfirmation() {
		return config.getBooleanValue("confirmation.delete", true);
	}
	
	
	private boolean useEditConfirmation() {
		return config.getBooleanValue("confirmation.edit", true);
	}
	
	
	
	/**
	 * closeFile leaves openedFile null, so the first Save on the new animation goes through Save
	 * As. The "(untitled)" File is used only to build the title.
	 */
	private void fileNew() {
		if (checkSave()) {
			closeFile();
			animation = new Animation(new AnimationFrame[0]);
			setTitleFile(new File("(untitled)"));
			setMenuVisibility(true);
			oafFormat = getDefaultOAFFormat();
		}
	}
	
	
	/**
	 * The directory is remembered before checkSave, so it is kept even if the user then cancels
	 * the save prompt.
	 */
	private void fileOpen() {
		FileDialog d = new FileDialog(this, "Open...", FileDialog.LOAD);
		d.setDirectory(curDirectory);
		d.setFile("*.oaf");
		d.show();
		if (d.getFile() != null) {
			curDirectory = d.getDirectory();
			String fileName = d.getDirectory() + d.getFile();
			if (checkSave()) {
				loadFile(fileName);
			}
		}
	}
	
	
	private void fileClose() {
		if (checkSave()) {
			closeFile();
		}
	}
	
	
	/**
	 * Toggles only the items that need an animation. New, Open, Exit, Preview, Preferences and
	 * About stay enabled in every state.
	 */
	private void setMenuVisibility(boolean visible) {
		fileCloseItem.setEnabled(visible);
		fileSaveItem.setEnabled(visible);
		fileSaveAsItem.setEnabled(visible);
		filePropertiesItem.setEnabled(visible);
		frameMenu.setEnabled(visible);
		toolsSaveFramesItem.setEnabled(visible);
		toolsReorderItem.setEnabled(visible);
	}
	
	
	/**
	 * Clears the list and panels, flushes the old frame images, then drops every per-file field,
	 * including the format and the changed flag.
	 */
	private void closeFile() {
		closeAll();
		previewWindow.setAnimation(null);
		if (animation != null) {
			animation.flush();
		}
		oafFormat = FORMAT_UNKNOWN;
		openedFile = null;
		animation = null;
		setChanged(false);
		setTitleFile(null);
		setMenuVisibility(false);
	}
	
	
	/**
	 * A file that has never been saved has no path, so Save behaves as Save As.
	 */
	private void fileSave() {
		if (openedFile == null) {
			fileSaveAs();
		} else {
			saveFile(openedFile.getPath());
		}
	}
	
	
	/**
	 * When a file is open, its name is offered as the default in the save dialog.
	 */
	private void fileSaveAs() {
		if (animation != null) {
			FileDialog d = new FileDialog(this, "Save As...", FileDialog.SAVE);
			d.setDirectory(curDirectory);
			if (openedFile != null) {
				d.setFile(openedFile.getName());
			}
			d.show();
			if (d.getFile() != null) {
				curDirectory = d.getDirectory();
				String fileName = d.getDirectory() + d.getFile();
				saveFile(fileName);
			}
		} else {
			msgBox("No animation to save!");
		}
	}
	
	
	/**
	 * Translates the internal format code to the dialog's type, then translates the dialog's
	 * choice back. The animation is marked changed only when the format actually differs, and a
	 * cancelled dialog changes nothing.
	 */
	private void fileProperties() {
		int theType;
		switch (oafFormat) {
		case FORMAT_OAF1:
			theType = OAFPropertiesDialog.OAF_TYPE_1;
			break;
			
		case FORMAT_OAF2:
			theType = OAFPropertiesDialog.OAF_TYPE_2;
			break;
			
		default:
			theType = OAFPropertiesDialog.UNKNOWN;
			break;
		}
		OAFPropertiesDialog d = new OAFPropertiesDialog(this, "Properties...",
				animation, openedFile, theType);
		d.setModal(true);
		d.show();
		if (!d.wasCancelled()) {
			int newOafFormat;
			switch (d.getOAFFormat()) {
			case OAFPropertiesDialog.OAF_TYPE_1:
				newOafFormat = FORMAT_OAF1;
				break;
			
			case OAFPropertiesDialog.OAF_TYPE_2:
				newOafFormat = FORMAT_OAF2;
				break;
			
			default:
				newOafFormat = FORMAT_UNKNOWN;
				break;
			}
			if (oafFormat != newOafFormat) {
				oafFormat = newOafFormat;
				setChanged(true);
			}
		}
	}
	
	
	/**
	 * Unsaved changes are settled first. Then the window geometry and the preview settings are
	 * stored and the configuration is written. An error while closing the editor caller is
	 * ignored. As a hosted viewer, it reports code 0 with the original file name and disposes only
	 * this window.
	 */
	private void fileExit() {
		if (checkSave()) {
			int x = getLocation().x;
			int y = getLocation().y;
			int width = getSize().width;
			int height = getSize().height;
			config.setIntValue("OAFFrame.x", x);
			config.setIntValue("OAFFrame.y", y);
			config.setIntValue("OAFFrame.width", width);
			config.setIntValue("OAFFrame.height", height);
			previewWindow.saveConfiguration();
			writeConfiguration();
			if (animation != null) {
				animation.flush();
			}
			try {
				if (caller != null) {
					caller.close();
				}
			} catch (IOException e) {}
			if (viewerMonitor != null) {
				viewerMonitor.finished(0, viewerFileName);
				dispose();
			} else {
				System.exit(0);
			}
		}
	}
	
	
	/**
	 * Returns the level-0 size shared by every frame, or null when frames differ, when any frame
	 * has no images or when there are no frames. For example, frames of 32x32, 32x32 and 64x64
	 * give null, and two 32x32 frames give 32x32.
	 */
	private Dimension calculateDefaultSize() {
		Dimension theSize = null;
		boolean same = true;
		
		for (int i = 0; i < animation.getNumFrames(); i++) {
			AnimationFrame curFrame = animation.getFrame(i);
			// The first frame that has an image sets the reference size, and it then compares
			// equal to itself just below.
			if (theSize == null) {
				if (curFrame.getNumMipMapLevels() > 0) {
					Image largeImage = curFrame.getImage(0);
					theSize = new Dimension(largeImage.getWidth(null), largeImage.getHeight(null));
				} else {
					same = false;
				}
			}
			if (curFrame.getNumMipMapLevels() > 0) {
				Image firstImage = curFrame.getImage(0);
				Dimension curSize = new Dimension(firstImage.getWidth(null), firstImage.getHeight(null));
				if (!curSize.equals(theSize)) {
					same = false;
				}
			} else {
				same = false;
			}
		}
		
		if (!same) {
			theSize = null;
		}
		return theSize;
	}
	
	
	/**
	 * Appends a blank frame of the chosen size, named "new.ogf", with a single image created by
	 * this component. The common frame size, when there is one, is offered as the default.
	 */
	private void frameNew() {
		if (animation != null) {
			Dimension defaultSize = calculateDefaultSize();
			NewFrameDialog d = new NewFrameDialog(this, "New Frame");
			if (defaultSize != null) {
				d.setDefaultSize(defaultSize);
			}
			d.setModal(true);
			d.show();
			if (!d.wasCancelled()) {
				Dimension newSize = d.getNewSize();
				String newName = "new.ogf";
				Image[] oneImage = {
					createImage(newSize.width, newSize.height)};
				AnimationFrame newFrame = new AnimationFrame(oneImage, newName);
				animation.addFrame(newFrame);
				int newIndex = animation.getNumFrames() - 1;
				fileList.add(newFrame.getName());
				// A programmatic List.select does not fire an ItemEvent, so the preview is
				// refreshed explicitly on the next line. The other handlers follow the same
				// pattern.
				fileList.select(newIndex);
				fileListItemSelected();
				previewWindow.setAnimation(animation);
				setChanged(true);
			}
		}
	}
	
	
	/**
	 * The new frame takes its name from the OGF file's internal name, not from the file name. The
	 * window stays disabled while the file is read, and the finally block enables it again on
	 * every path.
	 */
	private void frameAdd() {
		AnimationFrame newFrame;
		String fileName;
		
		if (animation != null) {
			FileDialog d = new FileDialog(this, "Add Frame...", FileDialog.LOAD);
			d.setDirectory(curDirectory);
			d.setFile("*.ogf");
			d.show();
			if (d.getFile() != null) {
				curDirectory = d.getDirectory();
				fileName = d.getDirectory() + d.getFile();
				try {
					disableWindow("Reading Frame...");
					newFrame = loadFrame(fileName);
					animation.addFrame(newFrame);
					int newIndex = animation.getNumFrames() - 1;
					fileList.add(newFrame.getName());
					fileList.select(newIndex);
					fileListItemSelected();
					previewWindow.setAnimation(animation);
					setChanged(true);
				} catch (FileNotFoundException e) {
					msgBox("The file " + fileName + " was not found!");
				} catch (IOException e) {
					msgBox("An error occurred importing the file " + fileName);
				} catch (OGFFormatException e) {
					msgBox("There was an error with the OGF file's format.");
				} finally {
					enableWindow();
				}
			}
		}
	}
	
	
	/**
	 * With one row selected, the frame is removed from both the animation and the list. The
	 * selection then moves to the frame that slid into its place, or to the previous one when the
	 * last frame was deleted. For example, deleting index 2 of 3 selects index 1, and deleting the
	 * only frame leaves nothing selected and clears the panels.
	 */
	private void frameDelete() {
		int index = fileList.getSelectedIndex();
		if (index >= 0) {
			int result;
			if (useDeleteConfirmation()) {
				String prompt = "Are you sure you wish to delete the frame " +
						animation.getFrame(index).getName();
				QuestionDialog d = new QuestionDialog(this, prompt,
						DEFAULT_DIALOG_TITLE, QuestionDialog.TYPE_YESNO);
				d.setModal(true);
				d.show();
				result = d.getResult();
			} else {
				result = QuestionDialog.ANS_YES;
			}
			// Disabling confirmation behaves the same as answering Yes.
			if (result == QuestionDialog.ANS_YES) {
				// Clearing the selection and refreshing first empties the panels before the frame
				// they show is removed.
				fileList.deselect(index);
				fileListItemSelected();
				animation.removeFrame(index);
				fileList.remove(index);
				if (animation.getNumFrames() > index) {
					fileList.select(index);
				} else if (index > 0) {
					fileList.select(index - 1);
				}
				fileListItemSelected();
				previewWindow.setAnimation(animation);
				setChanged(true);
			}
		}
	}
	
	
	/**
	 * Renames the frame in the animation and in its list row. The row is selected again after
	 * replaceItem and the panels are refreshed.
	 */
	private void frameRename() {
		int index = fileList.getSelectedIndex();
		if (index >= 0) {
			AnimationFrame theFrame = animation.getFrame(index);
			AnimationFrameRenameDialog d = new AnimationFrameRenameDialog(
					this, "Rename...", "Frame Name: ", theFrame.getName());
			d.setModal(true);
			d.show();
			if (!d.wasCancelled()) {
				String newName = d.getNewName();
				theFrame.setName(newName);
				fileList.replaceItem(newName, index);
				fileList.select(index);
				fileListItemSelected();
				previewWindow.setAnimation(animation);
				setChanged(true);
			}
		}
	}
	
	
	/**
	 * The loaded frame keeps the old frame's name, so its list row needs no update, and only the
	 * panels and the preview are refreshed.
	 */
	private void frameReplace() {
		int index = fileList.getSelectedIndex();
		String fileName;
		
		if (index >= 0) {
			FileDialog d = new FileDialog(this, "Replace Frame...", FileDialog.LOAD);
			d.setDirectory(curDirectory);
			d.setFile("*.ogf");
			d.show();
			if (d.getFile() != null) {
				curDirectory = d.getDirectory();
				fileName = d.getDirectory() + d.getFile();
				try {
					disableWindow("Reading Frame...");
					String oldFrameName = animation.getFrame(index).getName();
					AnimationFrame newFrame = loadFrame(fileName);
					newFrame.setName(oldFrameName);
					animation.setFrame(newFrame, index);
					fileListItemSelected();
					previewWindow.setAnimation(animation);
					setChanged(true);
				} catch (FileNotFoundException e) {
					msgBox("The file " + fileName + " was not found!");
				} catch (IOException e) {
					msgBox("An error occurred importing the file " + fileName);
				} catch (OGFFormatException e) {
					msgBox("There was an error with the OGF file's format.");
				} finally {
					enableWindow();
				}
			}
		}
	}
	
	
	/**
	 * Offers the frame name as the file name, adding ".ogf" unless it already ends that way in any
	 * case. For example, "walk" becomes "walk.ogf" and "Walk.OGF" is kept.
	 */
	private void frameSave() {
		AnimationFrame theFrame;
		int index = fileList.getSelectedIndex();
		String fileName;
		
		if (index >= 0) {
			FileDialog d = new FileDialog(this, "Save Frame...", FileDialog.SAVE);
			d.setDirectory(curDirectory);
			AnimationFrame curFrame = animation.getFrame(index);
			String curFileName = curFrame.getName();
			if (curFileName.toLowerCase().endsWith(".ogf")) {
				d.setFile(curFileName);
			} else {
				d.setFile(curFileName + ".ogf");
			}
			d.show();
			if (d.getFile() != null) {
				curDirectory = d.getDirectory();
				fileName = d.getDirectory() + d.getFile();
				theFrame = animation.getFrame(index);
				try {
					disableWindow("Saving Frame...");
					saveFrame(fileName, theFrame);
				} catch (IOException e) {
					msgBox("An error occurred saving the file " + fileName);
				} catch (InterruptedException e) {
					msgBox("Interrupted before grabbing all the pixels!");
				} finally {
					enableWindow();
				}
			}
		}
	}
	
	
	/**
	 * Only records the flag. checkSave reads it, and saveFile clears it after a successful write.
	 */
	private void setChanged(boolean changed) {
		changedSinceSave = changed;
	}
	
	
	private boolean isChanged() {
		return changedSinceSave;
	}
	
	
	/**
	 * Called through an EditorMonitor when an external edit ends. The window is enabled again and
	 * the monitor removed first, whatever the outcome. A null frame means nothing is replaced. A
	 * returned frame takes the old frame's name and replaces the frame at the captured index, and
	 * the panels refresh only if that index is still selected.
	 */
	private void editFinished(AnimationFrame frame, int index,
			AnimationFrameEditException exception, AnimationFrameEditMonitor monitor) {
		int result;
			
		enableWindow();
		monitorList.removeMonitor(monitor);
		if (exception != null) {
			msgBox("An error occurred: " + exception.getMessage());
		} else {
			if (frame != null) {
				AnimationFrame oldFrame = animation.getFrame(index);
				String oldFrameName = oldFrame.getName();
				frame.setName(oldFrameName);
				if (useEditConfirmation()) {
					String prompt = "Do you wish to replace the animation frame " +
							oldFrameName;
					QuestionDialog d = new QuestionDialog(this, prompt,
							DEFAULT_DIALOG_TITLE, QuestionDialog.TYPE_YESNO);
					d.setModal(true);
					d.show();
					result = d.getResult();
				} else {
					result = QuestionDialog.ANS_YES;
				}
				if (result == QuestionDialog.ANS_YES) {
					animation.setFrame(frame, index);
					if (index == fileList.getSelectedIndex()) {
						fileListItemSelected();
					}
					previewWindow.setAnimation(animation);
					setChanged(true);
				}
			}
		}
	}
	
	
	/**
	 * The window is disabled only after the editor call returns without throwing. On failure the
	 * monitor is removed again so checkSave does not wait on an editor that never started, and the
	 * user is told.
	 */
	private void frameEdit() {
		int index = fileList.getSelectedIndex();
		if (index >= 0) {
			AnimationFrame curFrame = animation.getFrame(index);
			AnimationFrameEditMonitor monitor = new EditorMonitor(index);
			monitorList.addMonitor(monitor);
			try {
				caller.call(curFrame, monitor);
				disableWindow("Waiting for editor...");
			} catch (Exception e) {
				monitorList.removeMonitor(monitor);
				e.printStackTrace();
				msgBox("Could not start the OGF editor!");
			}
		}
	}
	
	
	/**
	 * The animation state is refreshed only when the preview is hidden. show brings the window to
	 * the front in either case.
	 */
	private void toolsPreview() {
		if (!previewWindow.isVisible()) {
			previewWindow.updateAnimationState();
			previewWindow.setVisible(true);
			previewWindow.show();
		}
		previewWindow.show();
	}
	
	
	/**
	 * Writes every frame to the chosen directory, using the frame name as the file name with no
	 * extension added. A failed frame is reported and the loop moves on to the next one. The
	 * window is enabled once, after the last frame.
	 */
	private void toolsSaveFrames() {
		if (animation != null) {
			String prompt = "Directory:";
			SaveFramesDialog d = new SaveFramesDialog(this, "Save Frames...", prompt);
			d.setModal(true);
			d.show();
			if (!d.wasCancelled()) {
				disableWindow("Saving Frames...");
				for (int i = 0; i < animation.getNumFrames(); i++) {
					AnimationFrame curFrame = animation.getFrame(i);
					String curFrameName = curFrame.getName();
					// For example, directory "out" and frame "a.ogf" give "out" + separator +
					// "a.ogf".
					String curFileName = d.getDirectory().getPath() +
							File.separator + curFrameName;
					System.out.println("Saving file " + curFileName);
					try {
						disableWindow("Saving Frame " + (i + 1) + " of " +
								animation.getNumFrames());
						saveFrame(curFileName, curFrame);
					} catch (IOException e) {
						msgBox("IO Exception writing " + curFileName);
					} catch (InterruptedException e) {
						msgBox("Interrupted during pixel grabbing of " +
								curFileName);
					}
				}
				enableWindow();
			}
		}
	}
	
	
	/**
	 * The dialog works on the animation passed to it, and the list is then rebuilt from that
	 * animation in its new order. Hiding the list during the rebuild avoids a redraw for each row.
	 * The rebuilt list has no selection, so the panels are cleared.
	 */
	private void toolsReorder() {
		if (animation != null) {
			AnimationReorderDialog d = new AnimationReorderDialog(this, "Reorder...",
					animation);
			d.setModal(true);
			d.show();
			if (!d.wasCancelled()) {
				fileList.setVisible(false);
				fileList.removeAll();
				for (int i = 0; i < animation.getNumFrames(); i++) {
					fileList.add(animation.getFrame(i).getName());
				}
				fileList.setVisible(true);
				fileListItemSelected();
				previewWindow.setAnimation(animation);
				setChanged(true);
			}
		}
	}
	
	
	/**
	 * The dialog edits the ConfigList in memory. The settings reach the file only when fileExit
	 * writes the configuration.
	 */
	private void toolsPreferences() {
		OAFPreferencesDialog d = new OAFPreferencesDialog(this, "Preferences...",
				config);
		d.setModal(true);
		d.show();
	}
	
	
	private void helpAbout() {
		OAFEditAboutDialog d = new OAFEditAboutDialog(this, "About...");
		d.setModal(true);
		d.show();
	}
	
	
	/**
	 * Blocks input to the whole frame and shows the reason in the status bar. Every path that
	 * calls this must end with enableWindow.
	 */
	private void disableWindow(String message) {
		setEnabled(false);
		statusPanel.setText(message);
	}
	
	
	/**
	 * Enables input again and clears the status text.
	 */
	private void enableWindow() {
		setEnabled(true);
		statusPanel.setText("");
	}
	
	
	/**
	 * Returns false while any OGF editor launched by frameEdit is still running, because its
	 * result would be written back into the current animation by index. Otherwise, with unsaved
	 * changes, Yes saves first and Cancel aborts, and so does a save that was cancelled or
	 * failed. Any other answer goes on without saving.
	 */
	private boolean checkSave() {
		boolean ok;
		if (checkMonitorList()) {
			ok = false;
			msgBox("There is still one or more OGF editors running.  They " +
					"must be closed first.");
		} else {
			if (isChanged()) {
				String msg = "Do you wish to save the changes?";
				QuestionDialog d = new QuestionDialog(this, msg, DEFAULT_DIALOG_TITLE,
						QuestionDialog.TYPE_YESNOCANCEL);
				d.setModal(true);
				d.show();
				if (d.getResult() == QuestionDialog.ANS_YES) {
					fileSave();
				}
				// A save that was cancelled or failed leaves the changes unsaved.
				if (d.getResult() == QuestionDialog.ANS_CANCEL
						|| (d.getResult() == QuestionDialog.ANS_YES && isChanged())) {
					ok = false;
				} else {
					ok = true;
				}
			} else {
				ok = true;
			}
		}
		
		return ok;
	}
	
	
	/**
	 * Shows level 0 of the selected frame in the preview and the frame's details in the info
	 * panel. With no selection, both are cleared.
	 */
	private void fileListItemSelected() {
		int index;
		AnimationFrame frame;
		
		index = fileList.getSelectedIndex();
		if (index >= 0) {
			frame = animation.getFrame(index);
			if (frame.getNumMipMapLevels() > 0) {
				previewPanel.setImage(frame.getImage(0));
			} else {
				previewPanel.setImage(null);
			}
			infoPanel.setAnimationFrame(frame, index);
		} else {
			previewPanel.setImage(null);
			infoPanel.setAnimationFrame(null, 0);
		}		
	}
	
	
	/**
	 * Shows only the file's name, not its directory, after the fixed title.
	 */
	private void setTitleFile(File theFile) {
		if (theFile == null) {
			setTitle(OAFEDIT_TITLE);
		} else {
			String titleFileName = theFile.getName();
			setTitle(OAFEDIT_TITLE + " - " + titleFileName);
		}
	}
	
	
	/**
	 * Reads every mipmap level of an OGF file, level 0 first, and names the frame after the file's
	 * internal name.
	 */
	protected static AnimationFrame loadFrame(String fileName)
		throws FileNotFoundException, IOException, OGFFormatException {
		OGFImageSource source = new OGFImageSource(fileName);
		Image[] images = new Image[source.getNumMipMapLevels()];
		String ogfName = source.getInternalName();
		for (int i = 0; i < images.length; i++) {
			images[i] = source.getImage(i);
		}
		return new AnimationFrame(images, ogfName);
	}
	
	
	/**
	 * The starting size passed to the writer is that of level 0, or 0x0 when the frame has no
	 * images.
	 */
	protected static void saveFrame(String fileName, AnimationFrame frame)
		throws IOException, InterruptedException {
		Image[] images;
		int startWidth, startHeight;
		
		images = frame.getImages();
		if (frame.getNumMipMapLevels() > 0) {
			startWidth = images[0].getWidth(null);
			startHeight = images[0].getHeight(null);
		} else {
			startWidth = 0;
			startHeight = 0;
		}
		OGFImageWriter saver = new OGFImageWriter(images, startWidth,
				startHeight, frame.getName());
		saver.writeFile(fileName);
	}
	
	
	/**
	 * Builds parallel arrays of image levels and names in frame order and writes them in the
	 * format held by oafFormat. Only a write that completes records the file as opened, updates
	 * the title and clears the changed flag. checkSave relies on this flag to detect a save that
	 * failed.
	 */
	public void saveFile(String fileName) {
		Image[][] allImages;
		String[] allNames;
		
		if (animation != null) {
			disableWindow("Saving OAF...");
			File theFile = new File(fileName);
			BufferedOutputStream bos = null;
			try {
				allImages = new Image[animation.getNumFrames()][];
				allNames = new String[animation.getNumFrames()];
				for (int i = 0; i < animation.getNumFrames(); i++) {
					AnimationFrame curFrame = animation.getFrame(i);
					allImages[i] = curFrame.getImages();
					allNames[i] = curFrame.getName();
				}
				OAFWriter writer = new OAFWriter(allImages, allNames);
				FileOutputStream fos = new FileOutputStream(theFile);
				bos = new BufferedOutputStream(fos);
				switch (oafFormat) {
				case FORMAT_OAF1:
					writer.write(bos, OAFWriter.FORMAT_TYPE_1);
					break;
					
				case FORMAT_OAF2:
					writer.write(bos, OAFWriter.FORMAT_TYPE_2);
					break;
					
				// A new or unknown format falls back to the writer's own default type, and the
				// save still counts as successful.
				default:
					msgBox("Unknown OAF format selected!  Using default type!");
					writer.write(bos);
					break;
				}
				bos.close();
				openedFile = theFile;
				setTitleFile(openedFile);
				setChanged(false);
			} catch (IOException e) {
				msgBox("IO Exception writing to file " + fileName);
			} catch (InterruptedException e) {
				msgBox("Interrupted grabbing pixels!");
			} finally {
				// Closes the file after a failed write too; after a good one this does nothing.
				if (bos != null) {
					try {
						bos.close();
					} catch (IOException e) {}
				}
				enableWindow();
			}
		} else {
			msgBox("No animation to save!");
		}
	}
	
	
	/**
	 * Reads the whole OAF and maps its format code before it touches the current animation, so a
	 * read error reaches closeFile with nothing half-replaced. The old images are flushed only
	 * once the new ones are in hand. A missing file goes through fileClose, so unsaved changes are
	 * asked about before closing.
	 */
	public void loadFile(String fileName) {
		File theFile = new File(fileName);
		disableWindow("Loading OAF...");
		
		try {
			FileInputStream fis = new FileInputStream(theFile);
			BufferedInputStream bis = new BufferedInputStream(fis);
			try {
				OAFSource oafSource = new OAFSource(bis);
				
				int format = oafSource.getOAFFormat();
				switch (format) {
				case OAFSource.FORMAT_TYPE_1:
					oafFormat = FORMAT_OAF1;
					break;
						
				case OAFSource.FORMAT_TYPE_2:
					oafFormat = FORMAT_OAF2;
					break;
						
				default:
					msgBox("Unknown OAF format detected!");
					oafFormat = FORMAT_UNKNOWN;
					break;
				}
				
				Image[][] images = oafSource.getFrames();
				String[] names = oafSource.getOGFNames();
				
				bis.close();
				previewWindow.setAnimation(null);
				if (animation != null) {
					animation.flush();
				}
				animation = new Animation(images, names);
				
				// closeAll empties the list and panels while the list is hidden, and the names are
				// then added in frame order so row i matches frame i.
				fileList.setVisible(false);
				closeAll();
				for (int i = 0; i < names.length; i++) {
					fileList.add(names[i]);
				}
				fileList.setVisible(true);
				previewWindow.setAnimation(animation);
				
				openedFile = theFile;
				setChanged(false);
				setTitleFile(openedFile);
				setMenuVisibility(true);
			} catch (IOException e) {
				msgBox("IO error reading file " + fileName);
				closeFile();
			} catch (OGFFormatException e) {
				msgBox("Could not understand the format of " + fileName);
				closeFile();
			} finally {
				// Closes the stream again on the error paths. After the close in the success path,
				// this second close has nothing left to do.
				try {
					bis.close();
				} catch (IOException e) {}
			}
		} catch (FileNotFoundException e) {
			msgBox("Could not find file " + fileName);
			fileClose();
		} finally {
			enableWindow();
		}
	}
	
	
	/**
	 * True while any external OGF edit has not yet reported back.
	 */
	private boolean checkMonitorList() {
		if (monitorList.getNumMonitors() > 0) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * Clears the list and the panels but leaves the animation itself alone. Callers decide whether
	 * to flush or replace it.
	 */
	private void closeAll() {
		fileList.removeAll();
		previewPanel.setImage(null);
		infoPanel.setAnimationFrame(null, 0);
	}
	
	
	/**
	 * A ViewerMonitor whose properties carry "directory.base", the same key execute reads for its
	 * configuration directory. Its finished method does nothing.
	 */
	private class OGFViewerMonitor implements ViewerMonitor {
		public OGFViewerMonitor(String dir, int index) {
			properties.put("directory.base", dir);
			this.index = index;
		}
		
		private Hashtable properties = new Hashtable();
		private int index;
		
		public Hashtable getProperties() {
			return properties;
		}
		
		public void finished(int code, String fileName) {
		}
	}
	
	
	/**
	 * Shows a message titled with the editor's default dialog title, parented to this frame.
	 */
	private void msgBox(String message) {
		GUIUtils.msgBox(this, message, DEFAULT_DIALOG_TITLE);
	}
}

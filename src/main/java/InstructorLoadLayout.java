/*
 * Builds an instructor page that lists the nine-pack layout files in the Layouts folder, shows the
 * name and screen size of each of the nine layouts stored in the selected file, and requests
 * loading of the chosen file. Selecting a list entry sets selectedFileName and refreshes the
 * description labels through loadDescription. The Load button, the Enter key and a double-click
 * each pass that name to Core.visuals.layoutFileRequired, pass it on to the presets and save
 * pages, and then rebuild the list. updateList keeps the list selection and selectedFileName in
 * step, falling back to Default.9pack, which it always puts first.
 */
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class InstructorLoadLayout{

	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

	PPanel										panelAll						= new PPanel();
	JScrollPane									scrollPane						= new JScrollPane(panelAll);
	DefaultListModel<String>					listmodel						= new DefaultListModel<String>();
	JList<String>								jlstFiles						= new JList<String>(listmodel);
	String[]									entries;
	/**
	 * Name of the file selected in the list; Default.9pack is always at index 0, so it is the
	 * fallback whenever this name is not listed.
	 */
	String										selectedFileName				= "Default.9pack";
	/**
	 * Left-column text for each layout, holding its number and name; loadDescription overwrites
	 * these digits before they reach labelDescrL.
	 */
	String[]									strDescrL						= {"1", "2", "3", "4", "5", "6", "7", "8", "9"};
	/**
	 * Right-column text for each layout, holding width x height plus a warning when the layout
	 * exceeds the combined bounds of all screens.
	 */
	String[]									strDescrR						= {"1", "2", "3", "4", "5", "6", "7", "8", "9"};
	PLabel[]									labelDescrL						= new PLabel[9];
	PLabel[]									labelDescrR						= new PLabel[9];
	PLabel										labelLastLoaded					= new PLabel();
	PButton										buttonLoad						= new PButton();
	/**
	 * Escape hides the instructor window, Delete removes the selected file unless it is
	 * Default.9pack, and Enter loads it with the same steps as the Load button.
	 */
	KeyListener									keyListenerDelete				= new KeyListener() {
		@Override
		public void keyTyped(final KeyEvent e) {}
		@Override
		public void keyPressed(final KeyEvent e) {}
		@Override
		public void keyReleased(final KeyEvent e) {
			final int key=e.getKeyCode();
			if (key==KeyEvent.VK_ESCAPE)Core.instructor.setVisible(false);
			else if (key==KeyEvent.VK_DELETE&&!selectedFileName.equals("Default.9pack"))LayoutFiler.delete(selectedFileName);
			else if (e.getKeyCode()==KeyEvent.VK_ENTER){
				// Loading is requested by storing the name in this field, not by a direct call.
				Core.visuals.layoutFileRequired=selectedFileName;				// Initiate loading
				Core.instructor.iLayoutPresets.updateFileNameLabel(selectedFileName);
				Core.instructor.iLayoutPresets.iFileSave.setSelectedFileName(selectedFileName);
				// Rebuilding the list reselects the loaded name and updates the Last loaded label.
				updateList();
				buttonLoad.setText("Reload");
			}
		}
	};

	InstructorLoadLayout(){
		// The Enter key handler and the double-click handler repeat these same steps, so any
		// change to how loading starts must be made in all three places.
		final Action acLoadLayouts=new AbstractAction() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				Core.visuals.layoutFileRequired=selectedFileName;				// Initiate loading
				Core.instructor.iLayoutPresets.updateFileNameLabel(selectedFileName);
				Core.instructor.iLayoutPresets.iFileSave.setSelectedFileName(selectedFileName);
				updateList();
				buttonLoad.setText("Reload");
			}
		};
		buttonLoad.setText("Reload");
		buttonLoad.setAction(acLoadLayouts);
		final JScrollPane jscrFiles=new JScrollPane(jlstFiles);
		scrollPane.setPreferredSize(new Dimension(800,100));
		final JScrollBar scrollPaneVbar=new JScrollBar(JScrollBar.VERTICAL);
		final JScrollBar scrollPaneHbar=new JScrollBar(JScrollBar.HORIZONTAL);
		scrollPaneVbar.setUnitIncrement(12);								// Faster scrolling
		scrollPaneHbar.setUnitIncrement(40);
		scrollPane.setVerticalScrollBar(scrollPaneVbar);
		scrollPane.setHorizontalScrollBar(scrollPaneHbar);
		jscrFiles.setPreferredSize(new Dimension(750,345));
		final JScrollBar jVbar=new JScrollBar(JScrollBar.VERTICAL);
		final JScrollBar jHbar=new JScrollBar(JScrollBar.HORIZONTAL);
		jVbar.setUnitIncrement(12);											// Faster scrolling
		jHbar.setUnitIncrement(40);
		jscrFiles.setVerticalScrollBar(jVbar);
		jscrFiles.setHorizontalScrollBar(jHbar);
		final PPanel panelUpr=new PPanel();
		final PPanel panelLwr=new PPanel();
		final PPanel panelDescr=new PPanel();
		final PPanel panelButts=new PPanel();
		panelAll.add(panelUpr);
		panelAll.add(panelLwr);
		panelUpr.add(jscrFiles);
		panelLwr.add(panelDescr);
		panelLwr.add(panelButts);
		panelButts.add(buttonLoad);
		panelButts.add(labelLastLoaded);
		labelLastLoaded.setHorizontalAlignment(SwingConstants.CENTER);
		// A single column of equal-height rows stacks the file list above the lower half.
		panelAll.setLayout(new GridLayout(0,1));
		panelDescr.setLayout(new GridLayout(0,2));
		panelLwr.setLayout(new GridLayout(0,1));
		panelButts.setLayout(new GridLayout(0,1));
		panelAll.setBorder(BorderFactory.createEmptyBorder(5,30,0,30));
		panelDescr.setBorder(BorderFactory.createEmptyBorder(0,6,0,0));
		panelButts.setBorder(BorderFactory.createEmptyBorder(0,3,120,3));	// Add the extra 120
		final ListSelectionListener selectListener=new ListSelectionListener() {
			@Override
			public void valueChanged(final ListSelectionEvent e) {
				// The check skips events fired while the selection is still adjusting, and the
				// null selection left when updateList clears the model, so clearing the list never
				// overwrites selectedFileName.
				if (!e.getValueIsAdjusting()&&jlstFiles.getSelectedValue()!=null){
					selectedFileName=jlstFiles.getSelectedValue().toString();
					loadDescription(selectedFileName);
					// The caption names the selected file so the user sees what the button will
					// load.
					buttonLoad.setText("<html>Load <font color=#204590> "+selectedFileName);
					buttonLoad.setEnabled(true);
				}
			}
		};
		jlstFiles.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jlstFiles.addListSelectionListener(selectListener);
		jlstFiles.addKeyListener(keyListenerDelete);
		if(Core.font!=null)jlstFiles.setFont(Core.font);
		// The labels must exist before loadDescription writes into them a few lines below.
		for (int i=0;i<9;i++){
			labelDescrL[i]=new PLabel();
			labelDescrR[i]=new PLabel();
		}
		loadDescription(selectedFileName);
		// The heading and the empty label fill one row of the two-column grid, so each layout's
		// name and size share one of the rows that follow.
		panelDescr.add(new PLabel("<html><font color=#003570><b>Layouts stored in selected nine-pack:",SwingConstants.LEFT));
		panelDescr.add(new PLabel(""));
		for (int i=0;i<9;i++){
			panelDescr.add(labelDescrL[i]);
			panelDescr.add(labelDescrR[i]);
		}
		jlstFiles.addMouseListener(new MouseAdapter(){
			@Override
			public void mouseClicked(final MouseEvent e) {
				// By the second click the selection listener has already stored the clicked name
				// in selectedFileName.
				if (e.getClickCount()==2&&jlstFiles.getSelectedValue()!=null){
					Core.visuals.layoutFileRequired=selectedFileName;			// Initiate loading
					Core.instructor.iLayoutPresets.updateFileNameLabel(selectedFileName);
					Core.instructor.iLayoutPresets.iFileSave.setSelectedFileName(selectedFileName);
					updateList();
					buttonLoad.setText("Reload");
				}
			}
		});
		scrollPane.addComponentListener(new ComponentListener(){
			@Override
			public void componentHidden(final ComponentEvent e) {}
			@Override
			public void componentMoved(final ComponentEvent e) {}
			@Override
			public void componentResized(final ComponentEvent e) {}
			// Records this page in the preferences each time the pane is shown.
			@Override
			public void componentShown(final ComponentEvent e) {Preferences.setInstructorPage(4,1);}
		});
		updateList();															// Fill the file list
	}

	/**
	 * Rebuilds the list: Default.9pack is added first, then the sorted names from Layouts that do
	 * not start with '.', end in ".9pack" with at least one character before it, are at most 64
	 * characters long, and do not start with Default.9pack. For example, "A.9pack" (7 characters)
	 * is listed, while ".9pack" is not.
	 */
	synchronized void updateList(){
		listmodel.clear();
		// File.list() returns null if the Layouts folder is missing or unreadable; an empty
		// array is used then, so only Default.9pack is listed.
		entries=new File("Layouts").list();
		if (entries==null)entries=new String[0];
		Arrays.sort(entries);
		listmodel.add(0,"Default.9pack");
		for (int i=0;i<entries.length;i++)
			if (entries[i].charAt(0)!='.'&&entries[i].length()>6&&entries[i].endsWith(".9pack")&&!entries[i].startsWith("Default.9pack")&&entries[i].length()<=64)listmodel.addElement(entries[i]);
		try{
			// If selectedFileName is no longer listed, for example after its file was deleted,
			// index 0 (Default.9pack) is selected and the method returns before the Last loaded
			// label is changed.
			final int len=listmodel.getSize();
			boolean found=false;
			for (int i=0;i<len&&!found;i++)
				if (listmodel.get(i).toString().equals(selectedFileName)){
					jlstFiles.setSelectedIndex(i);
					found=true;
				}
			if (!found){
				jlstFiles.setSelectedIndex(0);
				selectedFileName=listmodel.get(0).toString();
				return;
			}
		}catch (final ArrayIndexOutOfBoundsException e){}
		labelLastLoaded.setText("<html><small><font color=#204590> Last loaded: <font color=#002060> "+selectedFileName);
	}

	void setSelectedFileName(final String s){
		// The name is passed through Expression.getSafeFileName first, and updateList then selects
		// it only if it matches a listed entry exactly.
		selectedFileName=Expression.getSafeFileName(s.toString());
		updateList();
	}

	/**
	 * Reads a nine-pack file line by line: two header lines, then for each of 9 layouts a fixed
	 * block of 23 lines, of which line 3 holds the name, line 6 the width and line 7 the height,
	 * each after an '='. Shifting this layout breaks every later block.
	 */
	void loadDescription(final String fileName){
		final int scrWid;
		final int scrHei;
		// The union of the bounds of every configuration of every screen gives the desktop size.
		// For example, two 1920x1080 screens side by side give 3840x1080.
		Rectangle  virtualBounds=new Rectangle();
		final GraphicsEnvironment ge=GraphicsEnvironment.getLocalGraphicsEnvironment();
		final GraphicsDevice[] gs = ge.getScreenDevices();
		for (int j=0;j<gs.length;j++){
			final GraphicsDevice gd = gs[j];
			final GraphicsConfiguration[] gcfg=gd.getConfigurations();
			for (int i=0;i<gcfg.length;i++)
				virtualBounds=virtualBounds.union(gcfg[i].getBounds());
		}
		scrWid=virtualBounds.width;
		scrHei=virtualBounds.height;
		RandomAccessFile file;
		try{
			// The path is relative to the working directory, so the file is looked up in the same
			// Layouts folder that updateList lists.
			file=new RandomAccessFile("Layouts/"+fileName,"r");
			String line="";
			int pos=0;
			// Skips the two header lines.
			try{line=file.readLine();
			}catch (final IOException e){}
			try{line=file.readLine();
			}catch (final IOException e){}
			for (int i=0;i<9;i++){
				try{line=file.readLine();
				}catch (final IOException e){}
				try{line=file.readLine();
				}catch (final IOException e){}
				try{line=file.readLine();
				}catch (final IOException e){}
				// A null here means the file ended before the name line of layout i+1. All labels
				// are cleared except an error note, and the selection falls back to Default.9pack.
				if (line==null){
					labelDescrL[0].setText("<html><small><font color=#600000> File read error");
					labelDescrL[1].setText("");
					labelDescrL[2].setText("");
					labelDescrL[3].setText("");
					labelDescrL[4].setText("");
					labelDescrL[5].setText("");
					labelDescrL[6].setText("");
					labelDescrL[7].setText("");
					labelDescrL[8].setText("");
					labelDescrR[0].setText("");
					labelDescrR[1].setText("");
					labelDescrR[2].setText("");
					labelDescrR[3].setText("");
					labelDescrR[4].setText("");
					labelDescrR[5].setText("");
					labelDescrR[6].setText("");
					labelDescrR[7].setText("");
					labelDescrR[8].setText("");
					selectedFileName="Default.9pack";
					updateList();
					try{file.close();
					}catch (final IOException e){
						System.out.println("File not closing: "+fileName);
						return;
					}
					return;
				}else{
					// Takes the text after the first '='. With no '=', indexOf gives -1 and
					// substring(0) keeps the whole line. For example, "Name = Approach view"
					// becomes "Approach view".
					pos=line.indexOf('=');
					line=line.substring(pos+1).trim();
					// Names longer than 36 characters are cut to 36 and followed by "...".
					if (line.length()>36)line=line.substring(0,36)+"...";
					strDescrL[i]="<html><small><font color=#002060> "+(i+1)+" - "+line.toString();
				}
				try{line=file.readLine();
				}catch (final IOException e){}
				try{line=file.readLine();
				}catch (final IOException e){}
				try{line=file.readLine();
				}catch (final IOException e){}
				try{
					pos=line.indexOf('=');
				}catch (final NumberFormatException e){line=" File read error";}
				// For example, "Width=2560" yields 2560.
				line=line.substring(pos+1).trim();									// Remove leading stuff
				int temp=Integer.parseInt(line);									// Screen width for this layout
				// The width test is kept in a flag because temp is reused for the height.
				final boolean tooBig=temp>scrWid;
				strDescrR[i]="<html><small><font color=#204590> "+temp;
				try{line=file.readLine();
				}catch (final IOException e){}
				try{
					pos=line.indexOf('=');
				}catch (final NumberFormatException e){line=" File read error";}
				line=line.substring(pos+1).trim();									// Remove leading stuff
				temp=Integer.parseInt(line);										// Screen height for this layout
				strDescrR[i]+=" x "+temp;
				// For example, a 2560 x 1440 layout on a 3840x1080 desktop fits in width but not
				// in height, so the warning is added.
				if (tooBig||temp>scrHei)strDescrR[i]+="<font color=#600000>  -  too big for this screen (will be shifted and cropped)";
				// Skip the remaining lines of this layout
				try{line=file.readLine();
				}catch (final IOException e){}
				try{line=file.readLine();
				}catch (final IOException e){}
				try{line=file.readLine();
				}catch (final IOException e){}
				try{line=file.readLine();
				}catch (final IOException e){}
				try{line=file.readLine();
				}catch (final IOException e){}
				try{line=file.readLine();
				}catch (final IOException e){}
				try{line=file.readLine();
				}catch (final IOException e){}
				try{line=file.readLine();
				}catch (final IOException e){}
				try{line=file.readLine();
				}catch (final IOException e){}
				try{line=file.readLine();
				}catch (final IOException e){}
				try{line=file.readLine();
				}catch (final IOException e){}
				try{line=file.readLine();
				}catch (final IOException e){}
				try{line=file.readLine();
				}catch (final IOException e){}
				try{line=file.readLine();
				}catch (final IOException e){}
				try{line=file.readLine();
				}catch (final IOException e){}
				try{line=file.readLine();
				}catch (final IOException e){}
				// Each pair of labels is set only after its block has been read through to the
				// end.
				labelDescrL[i].setText(strDescrL[i]);
				labelDescrR[i].setText(strDescrR[i]);
			}
			try{file.close();
			}catch (final IOException e){
				System.out.println("File not closing: "+fileName);
			}
		}catch (final FileNotFoundException e){System.out.println("File not found: "+fileName);}
	}

}

/*
 * Builds a Swing page that lists the preference files found in the "Preferences" directory, with
 * "Default.pref" always pinned first, and loads the chosen file. Selecting a row in the
 * single-selection list sets selectedFileName and turns the button into a "Load <name>" prompt.
 * The button, a double click and Enter all run the same sequence: Preferences.load, refresh the
 * basics and screen pages, pass the name to the save page, then rebuild the list. updateList
 * re-selects the current name or falls back to the default. Esc hides the instructor window, and
 * Del passes a non-default name to Preferences.delete.
 */
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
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

class InstructorLoadPref
{
	final PPanel panelAll = new PPanel();
	/**
	 * Wraps the whole page. Its componentShown listener, registered at the end of the constructor,
	 * records this page as the current instructor page.
	 */
	final JScrollPane scrollPane = new JScrollPane(panelAll);
	
	final DefaultListModel listmodel = new DefaultListModel();
	final JList jlstFiles = new JList(listmodel);
	/**
	 * Holds the sorted raw directory listing from the last updateList call, including names the
	 * filter rejects.
	 */
	String [] entries;
	/**
	 * Shared by the selection listener, all three load paths, the Del key and updateList.
	 * updateList overwrites it with the default when the name is not in the list.
	 */
	String selectedFileName = "Default.pref";
	final PLabel labelLastLoaded = new PLabel();
	final PButton buttonLoad = new PButton();
	
	InstructorLoadPref()
	{
		final Action acLoadPref  = new AbstractAction ()
			{
			public void actionPerformed(ActionEvent e)
				{
				// Load order matters. The preferences are read first so the basics and screen
				// pages show the new values, and the name is passed to the save page before the
				// list is rebuilt.
				Preferences.load(selectedFileName, 0);
            Core.instructor.iPreferences.iPrefBasics.setGuiStatus();            
            Core.instructor.iPreferences.iPrefScreen.setGuiStatus();
            Core.instructor.iPreferences.iPrefSave.setSelectedFileName(selectedFileName);
            
            // Must run before the button text is set. Rebuilding clears and re-selects the list,
            // which fires the selection listener and sets the text back to "Load <name>", so
            // "Reload" has to come last.
            updateList();
            buttonLoad.setText("Reload");
				}
			};

		buttonLoad.setText("Reload");
		buttonLoad.setAction(acLoadPref);
		
		// keyListenerDelete is a field initializer. Java runs field initializers before the
		// constructor body, so it is already non-null here even though it is declared further
		// down.
		jlstFiles.addKeyListener(keyListenerDelete);
		JScrollPane jscrFiles = new JScrollPane(jlstFiles);
		
// DEFAULT GUI SIZING OF COMPONENTS
		scrollPane.setPreferredSize(new Dimension(800,100));
		JScrollBar scrollPaneVbar = new JScrollBar(JScrollBar.VERTICAL);
		JScrollBar scrollPaneHbar = new JScrollBar(JScrollBar.HORIZONTAL);
		scrollPaneVbar.setUnitIncrement(12) ;
		scrollPaneHbar.setUnitIncrement(40) ;
		scrollPane.setVerticalScrollBar(scrollPaneVbar);
		scrollPane.setHorizontalScrollBar(scrollPaneHbar);
		
		jscrFiles.setPreferredSize(new Dimension(750,345));
		JScrollBar jVbar = new JScrollBar(JScrollBar.VERTICAL);
		JScrollBar jHbar = new JScrollBar(JScrollBar.HORIZONTAL);
		jVbar.setUnitIncrement(12) ;
		jHbar.setUnitIncrement(40) ;
		jscrFiles.setVerticalScrollBar(jVbar);
		jscrFiles.setHorizontalScrollBar(jHbar);
		
		PPanel panelUpr = new PPanel();
		PPanel panelLwr = new PPanel();
		PPanel panelDescr = new PPanel(); 
		PPanel panelButts = new PPanel(); 
		
		panelAll.add(panelUpr);
		panelAll.add(panelLwr);
		panelUpr.add(jscrFiles);
		panelLwr.add(panelDescr);
		panelLwr.add(panelButts);
		panelButts.add(buttonLoad);
		panelButts.add(labelLastLoaded);
		labelLastLoaded.setHorizontalAlignment(SwingConstants.CENTER);
		panelAll.setLayout(new GridLayout(0, 1));
				
		panelDescr.setLayout(new GridLayout(0, 2));
		panelLwr.setLayout(new GridLayout(0, 1));
		panelButts.setLayout(new GridLayout(0, 1));
		panelAll.setBorder(BorderFactory.createEmptyBorder(5, 30, 0, 30));
		panelDescr.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 0));
		panelButts.setBorder(BorderFactory.createEmptyBorder(0, 3, 120, 3));
		
		ListSelectionListener selectListener = new ListSelectionListener()
			{
		    public void valueChanged(ListSelectionEvent e)
		    	{
		      // Skips intermediate events while a selection is being dragged. It also skips events
		      // with no selection, such as the one fired when updateList clears the model.
		      if(e.getValueIsAdjusting() || jlstFiles.getSelectedValue() == null)
		        return;
		      
		      selectedFileName = jlstFiles.getSelectedValue().toString();
		      
		      buttonLoad.setText("<html>Load <font color=#204590> " + selectedFileName);
		      buttonLoad.setEnabled(true);
		    	}
		  	};
	  	
	  jlstFiles.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	  jlstFiles.addListSelectionListener(selectListener);
	  
	  if(Core.font != null)
	  	jlstFiles.setFont(Core.font) ;
	  
	  jlstFiles.addMouseListener( new MouseAdapter()
  		{
      public void mouseClicked(MouseEvent e)
      	{
        // The first click of a double click has already run the selection listener, so
        // selectedFileName already names the clicked row.
        if(e.getClickCount() == 2 && jlstFiles.getSelectedValue() != null)
        	{
            Preferences.load(selectedFileName, 0);
            
            Core.instructor.iPreferences.iPrefBasics.setGuiStatus();
            Core.instructor.iPreferences.iPrefScreen.setGuiStatus();
            Core.instructor.iPreferences.iPrefSave.setSelectedFileName(selectedFileName);
            
            updateList();
            buttonLoad.setText("Reload");
        	}
      	}
    	}
		);
	  
	  // Fills the list and the "Last loaded" label before the page is first shown.
	  updateList();
	  
	  scrollPane.addComponentListener(new ComponentListener()
	  	{
			public void componentHidden(ComponentEvent e) {}
			public void componentMoved(ComponentEvent e) {}
			public void componentResized(ComponentEvent e) {}
			public void componentShown(ComponentEvent e) 
				{
				Preferences.setInstructorPage(6,1);
				}
	  	}
	  );
	}

	///////////////////////////////////////////////////////
	synchronized void updateList()
	{
		// Rebuilds from scratch. File.list returns null when the directory is missing, so an empty
		// array stands in and only the default row remains.
		listmodel.clear();
		entries = new File("Preferences").list();
		if(entries == null)
			entries = new String[0];
		Arrays.sort(entries);
		// The default is inserted explicitly, so it sits at index 0 whether or not it exists on
		// disk. The filter below drops any listed name starting with "Default.pref" so it cannot
		// appear twice.
		listmodel.add(0, "Default.pref");
		for(int i = 0; i < entries.length; i++)
			{
			// A name is kept only if it ends in ".pref", does not start with a dot and is 6 to 64
			// characters long. For example, "a.pref" (6 characters) is kept, while ".x.pref" and
			// "Default.pref.pref" are dropped.
			if(entries[i].charAt(0) == '.' || entries[i].length() <= 5
				|| ! entries[i].endsWith(".pref")
				|| entries[i].startsWith("Default.pref")
				|| entries[i].length() > 64)
					continue;
			listmodel.addElement(entries[i]);
			}
			// If the current name is found it is re-selected. Otherwise row 0 is selected and the
			// default is adopted. In that case the method returns early, so the "Last loaded"
			// label keeps its previous text.
			try //to add the selection to existing one
				{
				int len = listmodel.getSize();
				boolean found = false;
				for(int i = 0; i < len && ! found; i++)
					if(listmodel.get(i).toString().equals(selectedFileName))
						{
						jlstFiles.setSelectedIndex(i);
						found = true;
						}
				if( ! found)
					{
					jlstFiles.setSelectedIndex(0);
					selectedFileName = listmodel.get(0).toString();
					return;
					}
				}
			catch(ArrayIndexOutOfBoundsException e) {}
			// Reached only when selectedFileName matched a listed row, so the label names a file
			// that is shown in the list.
			labelLastLoaded.setText("<html><small><font color=#204590> Last loaded: <font color=#002060> "
				+ selectedFileName);
	}

	///////////////////////////////////////////////////////
	void setSelectedFileName(String s)
	{
		// The incoming name is reduced by Expression.getSafeFileName before it is matched against
		// the list. A null argument throws here.
		selectedFileName = Expression.getSafeFileName(s.toString());
		updateList();
	}
	
	KeyListener keyListenerDelete = new KeyListener()
	{
		public void keyTyped(KeyEvent e) {}
		public void keyPressed(KeyEvent e) {}
	  public void keyReleased(KeyEvent e) 
	  	{
	  	// The raw key codes match KeyEvent.VK_ESCAPE (27), VK_DELETE (127) and VK_ENTER (10).
	  	final int key = e.getKeyCode();
	  	if(key == 27)//Esc
	  		Core.instructor.setVisible(false);
	  	else if(key == 127) //Del
	  		{
	  		// The default entry is protected from deletion.
	  		if( ! selectedFileName.equals("Default.pref"))
	  			Preferences.delete(selectedFileName);
	  		}
	  	else if(e.getKeyCode() == 10) //Enter
				{
				Preferences.load(selectedFileName, 0);

				Core.instructor.iPreferences.iPrefBasics.setGuiStatus();            
        Core.instructor.iPreferences.iPrefScreen.setGuiStatus();
        Core.instructor.iPreferences.iPrefSave.setSelectedFileName(selectedFileName);
				updateList();
				buttonLoad.setText("Reload");
				}
		}
	};
}

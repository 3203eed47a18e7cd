/*
 * Builds a Swing page that lists situation files from the "Situations" directory, with
 * "Default.situ" pinned first, and loads the selected one. Each selection reads that file's
 * description into a read-only text area and offers a "Load <name>" button. The button, a double
 * click, Enter and loadLastLoaded all run the same sequence: SituationFiler.load, mark the model
 * as loaded from a situation file (which refreshes the model save and load lists), pass the name
 * to the situation save page, then rebuild the list. updateList retries the rebuild while the list
 * reports no visible rows. Esc hides the instructor window, and Del passes a non-default name to
 * SituationFiler.delete.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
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

class InstructorLoadSitu
{
	final PPanel panelAll = new PPanel();
	final JScrollPane scrollPane = new JScrollPane(panelAll);
	
	final DefaultListModel listmodel = new DefaultListModel();
	final JList jlstFiles = new JList(listmodel);
	/**
	 * The initial contents are replaced by the directory listing on every makeList call.
	 */
	String [] entries = {"1", "0"};
	String 
	selectedFileName = "Default.situ",
	lastLoadedFileName = "Default.situ";
	final PButton 
		buttonLoad = new PButton();
	PTextArea txtArea = new PTextArea();
	PLabel labelLastLoaded = new PLabel();
	
	InstructorLoadSitu()
	{
		final Action acLoadSituation  = new AbstractAction ()
			{
			public void actionPerformed(ActionEvent e )
				{
        SituationFiler.load(selectedFileName);
        
        // Passing true also refreshes the model save and load pages' lists, because the loaded
        // situation has replaced the model.
        setModelIsloadedFromSituFile(true);
        Core.instructor.iSituation.iSave.setSelectedFileName(selectedFileName);
        
        // Runs before the button text is set, because re-selecting a row fires the selection
        // listener, which sets the text to "Load <name>".
        updateList();
            
        buttonLoad.setText("Reload");
				}
			};
			
		buttonLoad.setText("Reload");
		buttonLoad.setAction(acLoadSituation);
		
			scrollPane.setPreferredSize(new Dimension(800,100));
			JScrollBar scrollPaneVbar = new JScrollBar(JScrollBar.VERTICAL);
			JScrollBar scrollPaneHbar = new JScrollBar(JScrollBar.HORIZONTAL);
			scrollPaneVbar.setUnitIncrement(12) ;
			scrollPaneHbar.setUnitIncrement(40) ;
			scrollPane.setVerticalScrollBar(scrollPaneVbar);
			scrollPane.setHorizontalScrollBar(scrollPaneHbar);
		
			final JScrollPane jscrFiles = new JScrollPane(jlstFiles);
			jscrFiles.setPreferredSize(new Dimension(750,345));
			JScrollBar jVbar = new JScrollBar(JScrollBar.VERTICAL);
			JScrollBar jHbar = new JScrollBar(JScrollBar.HORIZONTAL);
			jVbar.setUnitIncrement(12) ;
			jHbar.setUnitIncrement(40) ;
			jscrFiles.setVerticalScrollBar(jVbar);
			jscrFiles.setHorizontalScrollBar(jHbar);
		
			final JScrollPane jscrDescr = new JScrollPane(txtArea);
			// The height of 10 is only a preferred minimum. Inside panelLwr's GridLayout the
			// description pane is stretched to its grid cell.
			jscrDescr.setPreferredSize(new Dimension(500,10));
			JScrollBar jVbarDescr = new JScrollBar(JScrollBar.VERTICAL);
			JScrollBar jHbarDescr = new JScrollBar(JScrollBar.HORIZONTAL);
			jVbarDescr.setUnitIncrement(12);
			jHbarDescr.setUnitIncrement(40);
			jscrDescr.setVerticalScrollBar(jVbarDescr);
			jscrDescr.setHorizontalScrollBar(jHbarDescr);
		
		PPanel panelUpr = new PPanel();
		PPanel panelLwr = new PPanel();
		PPanel panelDescr = new PPanel(); 
		PPanel panelButts = new PPanel(); 
		
		panelAll.add(panelUpr);
		panelAll.add(panelLwr);
				
		panelDescr.setBorder(BorderFactory.createEmptyBorder(0, 7, 0, 7));
		panelDescr.setLayout(new BorderLayout(0, 10));
		panelDescr.add(new PLabel("<html><font color=#003570><b>Situation description:"), BorderLayout.PAGE_START);
		panelDescr.add(jscrDescr);
		txtArea.setLineWrap(true);
		txtArea.setWrapStyleWord(true);
		txtArea.setEditable(false);
		txtArea.setMargin(new Insets(4, 6, 4, 6));
		panelUpr.add(jscrFiles);
		panelLwr.add(panelDescr);
		panelLwr.add(panelButts);
		panelButts.add(buttonLoad);
		panelButts.add(labelLastLoaded);
		labelLastLoaded.setHorizontalAlignment(SwingConstants.CENTER);
		panelAll.setLayout(new GridLayout(0, 1));
		
		panelLwr.setLayout(new GridLayout(0, 1));
		panelButts.setLayout(new GridLayout(0, 1));
		panelAll.setBorder(BorderFactory.createEmptyBorder(5, 30, 0, 30));
		panelButts.setBorder(BorderFactory.createEmptyBorder(0, 3, 120, 3));
		
		ListSelectionListener selectListener = new ListSelectionListener()
			{
		    public void valueChanged(ListSelectionEvent e)
		    	{
		      if(e.getValueIsAdjusting() || jlstFiles.getSelectedValue() == null)
		        return;
		      
		      selectedFileName = jlstFiles.getSelectedValue().toString();
		      // Runs on every selection change, including the re-selection done by makeList, so
		      // the description always matches the highlighted file.
		      txtArea.setText(SituationFiler.loadDescription(selectedFileName));
		      
		      buttonLoad.setText("<html>Load <font color=#204590> " + selectedFileName);
		      buttonLoad.setEnabled(true);
		    	}
		  	};
	  	
	  jlstFiles.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	  jlstFiles.addListSelectionListener(selectListener);
	  // The key listener field is initialised before this constructor body runs, so it is non-null
	  // here.
	  jlstFiles.addKeyListener(keyListenerDelete);
	  
	  if(Core.font != null)
	  	jlstFiles.setFont(Core.font) ;
	  
	  jlstFiles.addMouseListener( new MouseAdapter()
  		{
      public void mouseClicked(MouseEvent e)
      	{
        if(e.getClickCount() == 2 && jlstFiles.getSelectedValue() != null)
        	{
         SituationFiler.load(selectedFileName);
            
        setModelIsloadedFromSituFile(true);
        Core.instructor.iSituation.iSave.setSelectedFileName(selectedFileName);
        
        updateList();
            
        buttonLoad.setText("Reload");
        	}
      	}
    	}
		);
	  
	  scrollPane.addComponentListener(new ComponentListener()
	  	{
			public void componentHidden(ComponentEvent e) {}
			public void componentMoved(ComponentEvent e) {}
			public void componentResized(ComponentEvent e) {}
			public void componentShown(ComponentEvent e) 
				{
				// Records this page as the current instructor page whenever the page is shown.
				Preferences.setInstructorPage(1,1);
				}
	  	}
	  );
	}
	
	///////////////////////////////////////////////////////
	synchronized void updateList()
	{
		makeList();
		int k = 0;
		// getLastVisibleIndex returns -1 while the list shows no rows, for example before it is
		// laid out. In that case the list is rebuilt again, up to 10 more times, so makeList runs
		// at most 11 times per call.
		for(int i = jlstFiles.getLastVisibleIndex(); i == -1 && k < 10; i = jlstFiles.getLastVisibleIndex(), k++)
			makeList();
	}
	
	private void makeList()
		{
		listmodel.clear();
		// File.list returns null for a missing directory. An empty array stands in, leaving only
		// the default row.
		entries = new File("Situations").list();
		if(entries == null)
			entries = new String[0];
		Arrays.sort(entries);
		listmodel.addElement("Default.situ");
		for(int i = 0; i < entries.length; i++)
			{
			// A name is kept only if it ends in ".situ", does not start with a dot, is 6 to 64
			// characters long and does not start with "Default.situ". For example, "b.situ" is
			// kept and "Default.situ.situ" is dropped.
			if(entries[i].charAt(0) == '.' || entries[i].length() <= 5
					|| ! entries[i].endsWith(".situ")
					|| entries[i].startsWith("Default.situ")
					|| entries[i].length() > 64)
						continue;
			listmodel.addElement(entries[i]);
			}
		try //to add the selection to existing one
			{
			int len = listmodel.getSize();
			boolean found = false;
			// Re-selects the current name if it is present. Otherwise row 0 is selected, the
			// default is adopted, and the method returns before the label update.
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
		catch(ArrayIndexOutOfBoundsException e){e.printStackTrace();}
		// Shows lastLoadedFileName, not the selected name, so browsing the list does not change
		// the label.
		labelLastLoaded.setText("<html><small><font color=#204590> Last loaded: <font color=#002060> "
			+ lastLoadedFileName);
		}
	
	///////////////////////////////////////////////////////
	void setSelectedFileName(String s)
	{
		// The name is sanitised by Expression.getSafeFileName before updateList tries to match it.
		selectedFileName = Expression.getSafeFileName(s);
		updateList();
	}
	
	KeyListener keyListenerDelete = new KeyListener()
	{
		public void keyTyped(KeyEvent e) {}
		public void keyPressed(KeyEvent e) {}
	  public void keyReleased(KeyEvent e) 
	  	{
	  	final int key = e.getKeyCode();
	  	if(key == 27)//Esc
	  		Core.instructor.setVisible(false);
	  	else if(key == 127) //Del
	  		if( ! selectedFileName.equals("Default.situ"))
	  			SituationFiler.delete(selectedFileName);
	  		else;
	  	else if(e.getKeyCode() == 10) //Enter
				{
				//Load
				SituationFiler.load(selectedFileName);
				
				setModelIsloadedFromSituFile(true);
        Core.instructor.iSituation.iSave.setSelectedFileName(selectedFileName);
        
        updateList();
        
        buttonLoad.setText("Reload");
				}
		}
	};
	
	private boolean modelIsloadedFromSituFile = true;
	
	/**
	 * Only a true value triggers the refresh of the model save and load pages' lists. False just
	 * records the state.
	 */
	void setModelIsloadedFromSituFile(boolean b)
		{
		modelIsloadedFromSituFile = b;
		if(b)
			{
			Core.instructor.iModel.iSaveModel.updateList();
			Core.instructor.iModel.iLoadModel.updateList();
			}
		}
	boolean getModelIsloadedFromSituFile() {return modelIsloadedFromSituFile;}
	
	void loadLastLoaded()
		{
		// Loads whatever lastLoadedFileName holds, then follows the same sequence as the other
		// load paths.
		selectedFileName = lastLoadedFileName.toString();
		SituationFiler.load(selectedFileName);
		
		setModelIsloadedFromSituFile(true);
    Core.instructor.iSituation.iSave.setSelectedFileName(selectedFileName);
    
		updateList();
		buttonLoad.setText("Reload");
		}
}

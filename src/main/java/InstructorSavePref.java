/*
 * Builds the instructor page that saves the current preferences under a chosen name in the
 * Preferences directory. Like the model save page, it normalises names with checkNameFormat and
 * needs a second confirming click on the same name. runSecondTimer expires the prompt or the
 * Saved! message. "Default.pref" is always listed first and cannot be deleted with the Delete key.
 */
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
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

class InstructorSavePref
{
  
  PPanel panelAll= new PPanel();
  JScrollPane scrollPane= new JScrollPane(panelAll);
  DefaultListModel listmodel =new DefaultListModel();
  JList jlstFiles =new JList(listmodel);
	PTextField jtxFileName= new PTextField();
	PButton buttonSave= new PButton();
	String entries[];
	String selectedFileName= "Default.pref";
	/**
	 * The initial "x" never matches a normalised name, which always ends in ".pref", so the first
	 * click only arms the confirmation.
	 */
	String selectedFileNameEx= "x";
	/**
	 * False only between an arming click and its confirming click; selections, Enter,
	 * setSelectedFileName and timer expiry set it true.
	 */
	boolean warningOn;
	/**
	 * Countdown in runSecondTimer calls: 7 for a pending confirmation, 2 after a save.
	 */
	int secondTimer;
	PLabel labelLastLoaded= new PLabel();
	
  /**
   * Escape (27) hides the instructor window; Delete (127) removes the selected preferences file
   * unless it is Default.pref.
   */
  KeyListener keyListenerDelete = new KeyListener()
	{
		public void keyTyped(KeyEvent e){}
		public void keyPressed(KeyEvent e){}
		public void keyReleased(KeyEvent e)
		{
			int key = e.getKeyCode();
			if(key==27)Core.instructor.setVisible(false);
			else if(key==127 && jlstFiles.getSelectedValue()!=null
			  && !jlstFiles.getSelectedValue().toString().equals("Default.pref"))	
			{
			  Preferences.delete(jlstFiles.getSelectedValue().toString());
		 	}
		}
	};
		    
	/**
	 * Normalises a typed name on focus loss without touching warningOn, so an armed confirmation
	 * survives if the name is unchanged.
	 */
	class FocusJob extends FocusAdapter 
	{
		public void focusLost(FocusEvent e)
		{
			selectedFileName=Expression.getSafeFileName(jtxFileName.getText());
			checkNameFormat();
			jtxFileName.setText(selectedFileName);		
		}
	}
	
	FocusJob focusJob = new FocusJob();
	
	InstructorSavePref()
	{
  jlstFiles.setBackground(Instructor.REDBKCOL);
  jtxFileName.setBackground(Instructor.REDBKCOL);     
  
  Action acSavePref = new AbstractAction () 
    {
      public void actionPerformed(ActionEvent e)
      {
			  // A second click on an unchanged, armed name saves the live preferences under it and
			  // passes the name to the load page; any other click arms the confirmation for seven
			  // timer calls.
			  selectedFileName=Expression.getSafeFileName(jtxFileName.getText());
			  checkNameFormat();
			  jtxFileName.setText(selectedFileName);
        if(selectedFileNameEx.equals(selectedFileName) && !warningOn)
        {
        	secondTimer=2;
        	Preferences.save(selectedFileName);
            Core.instructor.iPreferences.iPrefLoad.setSelectedFileName(selectedFileName);
          updateList();
          buttonSave.setText("<html><b>Saved!");
          buttonSave.setEnabled(false);
        }
        else
        {
          // Arms the confirmation for exactly this name.
          selectedFileNameEx=selectedFileName.toString();
          warningOn=false;
          buttonSave.setText("<html><font color=#FF0000><b>Confirm:</b> Save as <font color=#204590> "+selectedFileName);
          buttonSave.setEnabled(true);
        	secondTimer=7;
        }    
      }
    };
    
		buttonSave.setAction(acSavePref);
    buttonSave.setText("Save as "+selectedFileName);
    jtxFileName.setText(selectedFileName);
    jtxFileName.addFocusListener(focusJob);
		JScrollPane jscrFiles = new JScrollPane(jlstFiles);
		scrollPane.setPreferredSize(new Dimension(800,100));
    JScrollBar scrollPaneVbar = new JScrollBar(JScrollBar.VERTICAL);
    JScrollBar scrollPaneHbar = new JScrollBar(JScrollBar.HORIZONTAL);
    scrollPaneVbar.setUnitIncrement(12);
    scrollPaneHbar.setUnitIncrement(40);
    scrollPane.setVerticalScrollBar(scrollPaneVbar);
    scrollPane.setHorizontalScrollBar(scrollPaneHbar);

		jscrFiles.setPreferredSize(new Dimension(750,345));
    JScrollBar jVbar = new JScrollBar(JScrollBar.VERTICAL);
    JScrollBar jHbar = new JScrollBar(JScrollBar.HORIZONTAL);
    jVbar.setUnitIncrement(12);
    jHbar.setUnitIncrement(40);
    jscrFiles.setVerticalScrollBar(jVbar);
    jscrFiles.setHorizontalScrollBar(jHbar);
		PPanel panelUpr = new PPanel();
		PPanel panelLwr = new PPanel();
		PPanel panelTxt = new PPanel();
		PPanel panelButts = new PPanel();

		panelAll.add(panelUpr);

		panelAll.add(panelLwr);
		panelUpr.add(jscrFiles);
		panelLwr.add(panelTxt);
		panelLwr.add(panelButts);

	  panelTxt.add( new PLabel("<html><b><font color=#600000>Save current preferences as:") );
		panelTxt.add(jtxFileName);

		panelButts.add(buttonSave);
		panelButts.add(labelLastLoaded);
   labelLastLoaded.setHorizontalAlignment(SwingConstants.CENTER);

    // GridLayout needs no add-time constraints, so setting the layouts after the children are
    // added still places them; panelTxt uses two rows, label above field.
    panelAll.setLayout(new GridLayout(0,1));
		panelLwr.setLayout(new GridLayout(0,1));
		panelTxt.setLayout(new GridLayout(2,0));
    panelButts.setLayout(new GridLayout(0,1));

    panelAll.setBorder(BorderFactory.createEmptyBorder(5,30,0,30));
    panelTxt.setBorder(BorderFactory.createEmptyBorder(50, 3, 50, 3 ));      
    panelButts.setBorder(BorderFactory.createEmptyBorder(0, 3, 120, 3 ));      

 
    ListSelectionListener selectListener = new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
         // Ignores intermediate and null selections; a chosen file re-arms the confirmation so
         // overwriting it needs two clicks.
         if (!e.getValueIsAdjusting() && jlstFiles.getSelectedValue()!=null)
         {
           selectedFileName = jlstFiles.getSelectedValue().toString();
           checkNameFormat();
           warningOn=true;          
           jtxFileName.setText(selectedFileName);
         }
      }
    };
	  jlstFiles.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jlstFiles.addListSelectionListener(selectListener);  
	  jlstFiles.addKeyListener(keyListenerDelete);
	  if(Core.font!=null)jlstFiles.setFont(Core.font);
      
    Action acSetFileName = new AbstractAction () 
    {
      public void actionPerformed(ActionEvent evt)
      {
        // Enter in the field: the action command becomes the new name, normalised, with the
        // confirmation re-armed.
        String s=(String)evt.getActionCommand();
        selectedFileName=Expression.getSafeFileName(s.toString());
        checkNameFormat();
        warningOn=true;          
        jtxFileName.setText(selectedFileName);
      }
    };
    jtxFileName.addActionListener(acSetFileName);

    this.scrollPane.addComponentListener(new ComponentListener()
			    	{
            public void componentHidden(ComponentEvent e) {}
            public void componentMoved(ComponentEvent e) {}
            public void componentResized(ComponentEvent e) {}
            public void componentShown(ComponentEvent e) 
				    {
              // Each time the page is shown it calls Preferences.setInstructorPage with 6 and 0.
              Preferences.setInstructorPage(6,0);
				    }
						});

    // Filled after the listener is attached, so the initial selection reaches the text field.
    updateList();
	    	    
	}

  /**
   * Same rules as the model page with ".pref": empty or leading '.' gives "untitled.pref", a
   * missing suffix is appended, and long names are cut. Example: a 70-character name ending in
   * ".pref" becomes its first 58 characters plus ".pref", 63 in all.
   */
  void checkNameFormat()
  {
    if(selectedFileName.length()==0
      || (selectedFileName.length()>0 && selectedFileName.charAt(0)=='.'))
      selectedFileName="untitled.pref";
    // Names shorter than six characters always get the suffix; "a.pre" becomes "a.pre.pref".
    if((selectedFileName.length()>5 && ! selectedFileName.endsWith(".pref"))
      || selectedFileName.length()<6) 
        selectedFileName+=".pref";
    if(selectedFileName.length()>64)
    {
      if(selectedFileName.endsWith(".pref"))
        selectedFileName=selectedFileName.substring(0,selectedFileName.length()-4);
      selectedFileName=selectedFileName.substring(0,58)+".pref";
    }
    buttonSave.setText("<html><font color=#600000>Save as <font color=#204590> "+selectedFileName);
    buttonSave.setEnabled(true);
  }
  /**
   * Sets the name without checkNameFormat and with a plain prompt, re-arms the confirmation and
   * refreshes the list.
   */
  void setSelectedFileName(String s)
  {
    selectedFileName=Expression.getSafeFileName(s.toString());
    buttonSave.setText("<html><font color=#600000>Save as "+selectedFileName);
    jtxFileName.setText(selectedFileName);
    warningOn=true;          
    updateList();
  }
	/**
	 * One step per call; at zero the button returns to its enabled plain prompt and any pending
	 * confirmation is cancelled.
	 */
	void runSecondTimer()
	{
    if(secondTimer>0)
    {
      secondTimer--;
      if(secondTimer==0)
      {
        buttonSave.setText("<html><font color=#600000>Save as <font color=#204590> "+selectedFileName);
        buttonSave.setEnabled(true);
        warningOn=true;
      }
    } 

	}
	/**
	 * Rebuilds the list from the Preferences directory. Synchronized so concurrent calls on this
	 * page do not interleave the clear and refill.
	 */
	synchronized void updateList()
	{
		listmodel.clear();
    entries = (new File("Preferences")).list();
    // File.list gives null for a missing or unreadable directory; an empty array stands in.
    if(entries==null) entries=new String[0];
    Arrays.sort(entries);
    // Default.pref is inserted first whether or not it exists on disk. Directory names starting
    // with it are skipped below, so it appears once.
    listmodel.add(0,"Default.pref");
    for(int i = 0; i < entries.length; i++)
    {
			if(entries[i].charAt(0)!='.'
         && entries[i].length()>5
         && entries[i].endsWith(".pref")
         && ! entries[i].startsWith("Default.pref")
         && entries[i].length()<=64
      )
          	listmodel.addElement(entries[i]);
		}

      try
      {
      int len=listmodel.getSize();
      boolean found=false;
    	for(int i=0;i<len && !found;i++)
        if (listmodel.get(i).toString().equals(selectedFileName))
				{
          jlstFiles.setSelectedIndex(i);
          found=true;
				}
    	// Index 0 always holds Default.pref, so an unmatched name falls back to it and get(0) does
    	// not throw here.
    	if(!found)
    	{
        jlstFiles.setSelectedIndex(0);
        selectedFileName = listmodel.get(0).toString();
        return;
    	} 	
      }
      catch(ArrayIndexOutOfBoundsException e){;}
      // Unlike the model page, the label is updated on every refresh that finds the current name.
      labelLastLoaded.setText(
          	"<html><small><font color=#204590> Last loaded: <font color=#002060> "
          +selectedFileName
    	  );
    	}
  }

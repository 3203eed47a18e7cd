/*
 * Builds the instructor page that saves the current model, with an editable description, under a
 * chosen file name in the Models directory. Every way of setting the name except
 * setSelectedFileName passes it through checkNameFormat, which normalises it and resets the Save
 * button. Saving takes two clicks on the same name. The first click arms a confirmation that
 * runSecondTimer clears after seven calls, and the second writes the file through ModelFiler.
 * updateList then reloads the directory and re-selects the current name, which in turn drives the
 * list selection listener.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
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

class InstructorSaveModel
{
  
  PPanel panelAll= new PPanel();
  JScrollPane scrollPane= new JScrollPane(panelAll);
  DefaultListModel listmodel =new DefaultListModel();
  JList jlstFiles =new JList(listmodel);
	PTextField jtxtFileName= new PTextField();
	PButton buttonSave= new PButton();
	String entries[];
	/**
	 * Name the next save will use; each path that changes it also writes it back into
	 * jtxtFileName.
	 */
	String selectedFileName= "British Airways G-CIVR.model";
	/**
	 * Name armed by the last first click; a save happens only when the normalised name still
	 * equals it. The initial "x" never matches, because checkNameFormat always leaves a ".model"
	 * suffix.
	 */
	String selectedFileNameEx= "x";
	/**
	 * False only between an arming click and its confirming click; a list selection, Enter in the
	 * field, setSelectedFileName or timer expiry sets it true, so the next click asks again.
	 */
	boolean warningOn;
	/**
	 * Countdown in runSecondTimer calls: 7 while a confirmation is pending, 2 after a save, 0 when
	 * idle.
	 */
	int secondTimer;
	PLabel labelLastLoaded= new PLabel( 
	"<html><small><font color=#204590> Last loaded: <font color=#002060> "
	+"None - Model embedded in last loaded situation file");
	
	PTextArea txtArea= new PTextArea("-");
	
		
	/**
	 * Key codes 27 and 127 are Escape and Delete: Escape hides the instructor window, Delete
	 * removes the selected model file through ModelFiler.
	 */
	KeyListener keyListenerDelete = new KeyListener()
	{
		public void keyTyped(KeyEvent e){}
		public void keyPressed(KeyEvent e){}
		public void keyReleased(KeyEvent e)
		{
			int key = e.getKeyCode();
			if(key==27)Core.instructor.setVisible(false);
			else if(key==127 && jlstFiles.getSelectedValue()!=null)	
			{
			  ModelFiler.delete(jlstFiles.getSelectedValue().toString());
		 	}
		}
	};
	
	/**
	 * Normalises a typed name when the field loses focus. It leaves warningOn alone, so an armed
	 * confirmation stays armed as long as the same name results.
	 */
	class FocusJob extends FocusAdapter 
	{
		public void focusLost(FocusEvent e)
		{
			selectedFileName=Expression.getSafeFileName(jtxtFileName.getText());
			checkNameFormat();
			jtxtFileName.setText(selectedFileName);		
		}
	}
	
	FocusJob focusJob = new FocusJob();
	
	InstructorSaveModel()
	{
    
    jlstFiles.setBackground(Instructor.REDBKCOL);
    jtxtFileName.setBackground(Instructor.REDBKCOL);
    txtArea.setBackground(Instructor.REDBKCOL);
    
    Action acSaveModel = new AbstractAction () 
    {
      public void actionPerformed(ActionEvent e)
      {
			  // Re-normalises the field first, so the comparison below uses the same form stored
			  // in selectedFileNameEx. Example: typing "Cessna" and clicking gives "Cessna.model"
			  // and a Confirm prompt; a second click with the name unchanged saves it.
			  selectedFileName=Expression.getSafeFileName(jtxtFileName.getText());
			  checkNameFormat();
			  jtxtFileName.setText(selectedFileName);
        if(selectedFileNameEx.equals(selectedFileName) && !warningOn)
        {
        	// Short countdown, so "Saved!" stays for two timer calls before the button is
        	// re-enabled.
        	secondTimer=2;
        	// The description text is written with the model; the load page is then given the new
        	// name and the list refreshed so the file appears and stays selected.
        	ModelFiler.save(selectedFileName, txtArea.getText());
          Core.instructor.iSituation.iLoad.setModelIsloadedFromSituFile(false);
            Core.instructor.iModel.iLoadModel.setSelectedFileName(selectedFileName);
          updateList();
          buttonSave.setText("<html><b>Saved!");
          buttonSave.setEnabled(false);
        }
        else
        {
          // Arms the confirmation for exactly this name; changing the name before the next click
          // makes the check fail and re-arms instead of saving.
          selectedFileNameEx=selectedFileName.toString();
          warningOn=false;
          buttonSave.setText("<html><font color=#FF0000><b>Confirm:</b> Save as <font color=#204590> "+selectedFileName);
          buttonSave.setEnabled(true);
        	secondTimer=7;
        }    
      }
    };
    
		buttonSave.setAction(acSaveModel);
    buttonSave.setText("<html><font color=#600000>Save as "+selectedFileName);
    jtxtFileName.setText(selectedFileName);
        
    jtxtFileName.addFocusListener(focusJob);

		scrollPane.setPreferredSize(new Dimension(800,100));
    
    // Each scroll pane gets its own pair of scroll bars with unit increments of 12 vertical and 40
    // horizontal.
    JScrollBar scrollPaneVbar = new JScrollBar(JScrollBar.VERTICAL);
    JScrollBar scrollPaneHbar = new JScrollBar(JScrollBar.HORIZONTAL);
    scrollPaneVbar.setUnitIncrement(12);
    scrollPaneHbar.setUnitIncrement(40);
    scrollPane.setVerticalScrollBar(scrollPaneVbar);
    scrollPane.setHorizontalScrollBar(scrollPaneHbar);  
	
	JScrollPane jscrFiles = new JScrollPane(jlstFiles);
	jscrFiles.setPreferredSize(new Dimension(750,345));
    JScrollBar jVbar = new JScrollBar(JScrollBar.VERTICAL);
    JScrollBar jHbar = new JScrollBar(JScrollBar.HORIZONTAL);
    jVbar.setUnitIncrement(12);
    jHbar.setUnitIncrement(40);
    jscrFiles.setVerticalScrollBar(jVbar);
    jscrFiles.setHorizontalScrollBar(jHbar);
  JScrollPane jscrDescr = new JScrollPane(txtArea);
  jscrDescr.setPreferredSize(new Dimension(300,20));
    JScrollBar jVbarDescr = new JScrollBar(JScrollBar.VERTICAL);
    JScrollBar jHbarDescr = new JScrollBar(JScrollBar.HORIZONTAL);
    jVbarDescr.setUnitIncrement(12);
    jHbarDescr.setUnitIncrement(40);
    jscrDescr.setVerticalScrollBar(jVbarDescr);
    jscrDescr.setHorizontalScrollBar(jHbarDescr);
          
		PPanel panelUpr = new PPanel();
		PPanel panelLwr = new PPanel();
  PPanel panelDescr = new PPanel();
  PPanel panelDescrL = new PPanel();
  PPanel panelDescrR = new PPanel();
		PPanel panelButts = new PPanel();
    
    panelAll.setBorder(BorderFactory.createEmptyBorder(5,30,0,30));
    // One column of equal-height rows: the file list above, the name, description and button area
    // below.
    panelAll.setLayout(new GridLayout(0,1));

    panelAll.add(panelUpr);
    panelAll.add(panelLwr);  
    

    
     panelDescr.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3 )); 
    panelDescrL.setBorder(BorderFactory.createEmptyBorder(50, 0, 50, 7 )); 
    panelDescrR.setBorder(BorderFactory.createEmptyBorder(0, 7, 0, 0 )); 
    // Two equal columns: name label and field on the left, description on the right.
    panelDescr.setLayout(new GridLayout(0,2));
    panelDescrL.setLayout(new GridLayout(0,1));
    panelDescrR.setLayout(new BorderLayout(0,0));
    PLabel labelDescr= new PLabel("<html><b><font color=#600000>Edit model description:");
    PLabel labelFlightState= new PLabel("<html><b><font color=#600000>Save current model as:");
		txtArea.setLineWrap(true);
    txtArea.setWrapStyleWord(true);
    txtArea.setEditable(true);
    txtArea.setMargin(new Insets(4,6,4,6));

    jtxtFileName.setPreferredSize(new Dimension(300,20));
    panelDescrL.add(labelFlightState);
    panelDescrL.add(jtxtFileName);
    // "First" is BorderLayout's page-start constraint, placing the label above the description.
    panelDescrR.add( labelDescr, "First" );
    panelDescrR.add( jscrDescr );
    panelDescr.add(panelDescrL);
    panelDescr.add(panelDescrR);
    
		panelUpr.add(jscrFiles);
		panelLwr.setLayout(new GridLayout(0,1));
		panelLwr.add(panelDescr);  
		panelLwr.add(panelButts);

    panelButts.setBorder(BorderFactory.createEmptyBorder(0, 3, 120, 3 )); 
    panelButts.setLayout(new GridLayout(0,1));
    panelButts.add(buttonSave);
    panelButts.add(labelLastLoaded);
    labelLastLoaded.setHorizontalAlignment(SwingConstants.CENTER);

    ListSelectionListener selectListener = new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
         // Skips intermediate events and the null selection left when updateList clears the model.
         // Choosing a file also sets warningOn, so saving over it needs the confirming click.
         if (!e.getValueIsAdjusting() && jlstFiles.getSelectedValue()!=null)
         {
           selectedFileName = jlstFiles.getSelectedValue().toString();
           checkNameFormat();
           warningOn=true;          
           jtxtFileName.setText(selectedFileName);
         }
      }
    };
	  jlstFiles.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jlstFiles.addListSelectionListener(selectListener);  
	  jlstFiles.addKeyListener(keyListenerDelete);
	  if(Core.font!=null)jlstFiles.setFont(Core.font);

    
    // Enter in the name field: the event's action command is taken as the new name, normalised,
    // and the confirmation re-armed.
    Action acSetFileName = new AbstractAction () 
    {
      public void actionPerformed(ActionEvent evt)
      {
        String s=(String)evt.getActionCommand();
        selectedFileName=Expression.getSafeFileName(s.toString());
        checkNameFormat();
        warningOn=true;          
        jtxtFileName.setText(selectedFileName);
      }
    };

    jtxtFileName.addActionListener(acSetFileName);

    // Starts with the description of the model currently in use.
    txtArea.setText(ModelFiler.loadDescription(ModelFiler.getModelInUse()));
    
    // Each time the page is shown it calls Preferences.setInstructorPage with 2 and 0.
    this.scrollPane.addComponentListener(new ComponentListener()
			    	{
            public void componentHidden(ComponentEvent e) {}
            public void componentMoved(ComponentEvent e) {}
            public void componentResized(ComponentEvent e) {}
            public void componentShown(ComponentEvent e) 
				    {
              Preferences.setInstructorPage(2,0);
				    }
						});

    
    // Fills the list only after the selection listener is attached, so the initial selection also
    // updates the name field.
    updateList();
	} //ends constructor
	
  /**
   * Normalises selectedFileName in place and resets the Save button to its plain prompt. Empty or
   * leading '.' becomes "untitled.model", a missing ".model" is appended, and names over 64
   * characters are cut. Example: a 70-character name ending in ".model" loses the suffix (64
   * left), keeps 58 characters and gets ".model" back, 64 in all.
   */
  void checkNameFormat()
  {
    if(selectedFileName.length()==0
      || (selectedFileName.length()>0 && selectedFileName.charAt(0)=='.'))
      selectedFileName="untitled.model";
    // The length<6 branch catches names too short to hold the suffix, for which
    // substring(length-6) would throw.
    if((selectedFileName.length()>5 && ! selectedFileName.substring(selectedFileName.length()-6).equals(".model"))
      || selectedFileName.length()<6) 
        selectedFileName+= ".model";
    if(selectedFileName.length()>64)
    {
      //+".model" added above - 6 chars
      if(selectedFileName.substring(selectedFileName.length()-6).equals(".model"))
        selectedFileName=selectedFileName.substring(0,selectedFileName.length()-6);
      selectedFileName=selectedFileName.substring(0,58)+".model";
    }
    buttonSave.setText("<html><font color=#600000>Save as <font color=#204590> "+selectedFileName);
    buttonSave.setEnabled(true);
  }
  
  /**
   * Sets the name without checkNameFormat and with an unstyled button label, arms the
   * confirmation, refreshes the list and reloads the description of the model in use.
   */
  void setSelectedFileName(String s)
  {
    selectedFileName=Expression.getSafeFileName(s.toString());
    buttonSave.setText("Save as "+selectedFileName);
    jtxtFileName.setText(selectedFileName);
    warningOn=true;          
    updateList();
    txtArea.setText(ModelFiler.loadDescription(ModelFiler.getModelInUse()));
  }
  
	/**
	 * Advances one step per call. When either countdown, Confirm or Saved!, reaches zero, the
	 * button returns to its plain enabled prompt and any pending confirmation is cancelled.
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
	 * Rebuilds the list from the Models directory and re-selects selectedFileName; synchronized so
	 * concurrent calls on this page do not interleave the clear and the refill.
	 */
	synchronized void updateList()
	{
		listmodel.clear();
    entries = (new File("Models")).list();
    // File.list returns null when the directory is missing or unreadable; an empty array keeps the
    // loop simple.
    if(entries==null) entries=new String[0];
    Arrays.sort(entries);
    for(int i = 0; i < entries.length; i++)
    {
			// Same limits checkNameFormat enforces, so any name it produces can be listed.
			if(entries[i].charAt(0)!='.'
        && entries[i].length()>5
        && entries[i].endsWith(".model")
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
    	// If the current name is not on disk, the first file is selected and adopted.
    	// setSelectedIndex fires the selection listener, which copies it into the field. Returning
    	// skips the label update.
    	if(!found)
    	{
        jlstFiles.setSelectedIndex(0);
        selectedFileName = listmodel.get(0).toString();
        return;
    	} 	
    }
    catch(ArrayIndexOutOfBoundsException e){;}
    // The label changes only once Core.sessionStartTime is positive, naming the file or noting
    // that the model came from a situation file.
    if(Core.sessionStartTime>0)labelLastLoaded.setText(
    	"<html><small><font color=#204590> Last loaded: <font color=#002060> "
    	+
      (Core.instructor.iSituation.iLoad.getModelIsloadedFromSituFile() ? 
      "None - Model embedded in last loaded situation file" : selectedFileName)
      );
    }
}

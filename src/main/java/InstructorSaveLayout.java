/*
 * Provides the page for saving the current layout under a file name, with a list of .9pack files
 * read from the Layouts directory and a text field for the target name. Pressing Enter, losing
 * focus and picking from the list all pass the name through checkNameFormat, so it ends in .9pack
 * and fits in 64 characters. Saving takes two steps: the first click arms a confirmation for the
 * current name, and a second click on the same unchanged name calls LayoutFiler.save and passes
 * the name on to the load page and Core.visuals. secondTimer, counted down by runSecondTimer,
 * expires either the confirmation or the "Saved!" state.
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

class InstructorSaveLayout {
    PPanel panelAll = new PPanel();   
    JScrollPane scrollPane = new JScrollPane(panelAll);   
    DefaultListModel listmodel = new DefaultListModel();   
    JList jlstFiles = new JList(listmodel);    
    PTextField jtxFileName = new PTextField();        
    PButton buttonSave = new PButton();        
    /**
     * Sorted directory listing from the last updateList; it is never null after that method runs.
     */
    String[] entries;    
    String selectedFileName ="Default.9pack";
    /**
     * Name armed by the last confirmation click. Normalized names always end in .9pack, so the
     * initial "x" cannot match and the first click always arms instead of saving.
     */
    String selectedFileNameEx ="x";
    /**
     * When true, the armed name counts as stale and the next click re-arms instead of saving. It
     * is set by a list pick, by Enter, by setSelectedFileName and when the timer expires.
     */
    boolean warningOn;    
    /**
     * Countdown in runSecondTimer ticks: 7 after arming and 2 after saving. Reaching 0 restores
     * the plain button and sets warningOn.
     */
    int secondTimer;    
    class FocusJob extends FocusAdapter {
        public void focusLost(FocusEvent e) {
            // Normalizes the typed name without touching warningOn; a changed name still cannot
            // save at once, because it differs from selectedFileNameEx.
            selectedFileName = Expression.getSafeFileName(jtxFileName.getText());
            checkNameFormat();
            jtxFileName.setText(selectedFileName);
        }
    }
    FocusJob focusJob = new FocusJob(); 
    
    PLabel labelLastLoaded = new PLabel();
    
    // Escape hides the instructor window, Delete removes the selected layout file (except the default)
    KeyListener keyListenerDelete = new KeyListener() {
        public void keyTyped(KeyEvent e) {}        
        public void keyPressed(KeyEvent e) {}        
        public void keyReleased(KeyEvent e) {
            int key = e.getKeyCode();                
            if (key==KeyEvent.VK_ESCAPE) Core.instructor.setVisible(false);
            else
            if (key==127) if (jlstFiles.getSelectedValue()!=null && !jlstFiles.getSelectedValue().toString().equals("Default.9pack")) LayoutFiler.delete(jlstFiles.getSelectedValue().toString());
            
        }
    };  
    
    InstructorSaveLayout() {
        jlstFiles.setBackground(Instructor.REDBKCOL);
        jtxFileName.setBackground(Instructor.REDBKCOL);
        
        Action acSaveLayouts = (new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                selectedFileName = Expression.getSafeFileName(jtxFileName.getText());
                checkNameFormat();
                jtxFileName.setText(selectedFileName);
                // Saves only on a second click for the same name with no name change in between.
                // For example, typing "song" and clicking once arms "song.9pack", and clicking
                // again before the timer runs out saves it.
                if (selectedFileNameEx.equals(selectedFileName) && !warningOn) { 
                    secondTimer = 2;
                    LayoutFiler.save(selectedFileName);
                    Core.instructor.iLayoutPresets.updateFileNameLabel(selectedFileName);
                    // The load page's selection is updated before its selectedFileName is read
                    // into Core.visuals, so the current layout file matches the name just saved.
                    Core.instructor.iLayoutPresets.iFileLoad.setSelectedFileName(selectedFileName);
                    Core.visuals.currentLayoutFile = Core.instructor.iLayoutPresets.iFileLoad.selectedFileName.toString();
                    // Refreshes the list so that a newly created file appears and is selected.
                    updateList();
                    buttonSave.setText("<html><b>Saved!");
                    // Stays disabled until runSecondTimer counts down from 2 and enables it again.
                    buttonSave.setEnabled(false);                                                                               
                }
                else {
                    // Arms the confirmation for this name. With warningOn false, the next click on
                    // the same name saves, unless the 7-tick timer expires first.
                    selectedFileNameEx = selectedFileName.toString();
                    warningOn = false;
                    buttonSave.setText("<html><font color=#FF0000><b>Confirm:</b> Save as <font color=#204590> "+selectedFileName);
                    buttonSave.setEnabled(true);
                    secondTimer = 7;
                }
            }
        });
        buttonSave.setAction(acSaveLayouts);
        buttonSave.setText("Save as "+selectedFileName);
        jtxFileName.setText(selectedFileName);
        jtxFileName.addFocusListener(focusJob);
        JScrollPane jscrFiles = new JScrollPane(jlstFiles);
        
        scrollPane.setPreferredSize(new Dimension(800, 100));
        JScrollBar   scrollPaneVbar = new JScrollBar(SwingConstants.VERTICAL);
        JScrollBar   scrollPaneHbar = new JScrollBar(SwingConstants.HORIZONTAL);
        scrollPaneVbar.setUnitIncrement(12);
        // Horizontal scrolling moves 40 pixels per unit, against 12 vertically.
        scrollPaneHbar.setUnitIncrement(12 + 28);
        scrollPane.setVerticalScrollBar(scrollPaneVbar);                                
        scrollPane.setHorizontalScrollBar(scrollPaneHbar);
        
        jscrFiles.setPreferredSize(new Dimension(750, 345));
        
        JScrollBar jVbar = new JScrollBar(SwingConstants.VERTICAL);
        JScrollBar jHbar = new JScrollBar(SwingConstants.HORIZONTAL);
        jVbar.setUnitIncrement(12);
        jHbar.setUnitIncrement(12 + 28);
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
        panelTxt.add(new PLabel("<html><b><font color=#600000>Save current layout settings as:"));
        panelTxt.add(jtxFileName);
        panelButts.add(buttonSave);
        panelButts.add(labelLastLoaded);
        labelLastLoaded.setHorizontalAlignment(SwingConstants.CENTER);
        
        // GridLayout(0, 1) gives one column with a row per child, so the list panel and the lower
        // panel share the height equally; panelTxt's two rows put the label above the field.
        panelAll.setLayout(new GridLayout(0, 1));
        panelLwr.setLayout(new GridLayout(0, 1));
        panelTxt.setLayout(new GridLayout(2, 0));
        panelButts.setLayout(new GridLayout(0, 1));
        panelAll.setBorder(BorderFactory.createEmptyBorder(5, 30, 0, 30));
        panelTxt.setBorder(BorderFactory.createEmptyBorder(50, 3, 50, 3));        
        panelButts.setBorder(BorderFactory.createEmptyBorder(0, 3, 120, 3));        
                
        //<-------------------------------------------------------------------LISTENERS
        
        ListSelectionListener selectListener = new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Skips intermediate events and acts only once the selection settles.
                if ( !e.getValueIsAdjusting() ) {
                    // The value is null while updateList clears the model, so clearing leaves the
                    // name unchanged.
                    if (jlstFiles.getSelectedValue()!=null) {
                         selectedFileName = jlstFiles.getSelectedValue().toString();
                         checkNameFormat();
                         // Picking any listed file, including an existing one, forces a fresh
                         // confirmation before it can be overwritten.
                         warningOn = true;
                         jtxFileName.setText(selectedFileName);
                    }
                }
            }
        }; 
        
        jlstFiles.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jlstFiles.addListSelectionListener(selectListener);
        
        jlstFiles.addKeyListener(keyListenerDelete);
        
        if (Core.font!=null) jlstFiles.setFont(Core.font);
                        
        Action acSetFileName = new AbstractAction () {
            public void actionPerformed(ActionEvent evt) {
                String s = evt.getActionCommand().toString();
                selectedFileName = Expression.getSafeFileName(s.toString());
                checkNameFormat();
                // Enter normalizes the name as focus loss does, but also sets warningOn, so the
                // edit needs a new confirmation.
                warningOn = true;
                jtxFileName.setText(selectedFileName);
            }
        }; 
        jtxFileName.addActionListener(acSetFileName);        
                
        scrollPane.addComponentListener(new ComponentListener() {
            public void componentHidden(ComponentEvent e) {}
            public void componentMoved(ComponentEvent e) {}
            public void componentResized(ComponentEvent e) {}
            // Reports this page to Preferences with the pair (4, 0) each time its scroll pane is
            // shown.
            public void componentShown(ComponentEvent e) { Preferences.setInstructorPage(4, 0); }  
        });
        
        //<-------------------------------------------------------------------LISTENERS
        
        updateList();
    }
    
    void checkNameFormat() {
        // Empty or dot-leading names, such as "" or ".hidden", become untitled.9pack, so they
        // never form hidden names that updateList would skip.
        if (selectedFileName.length()==0 || (selectedFileName.length()>0 && selectedFileName.charAt(0)=='.')) selectedFileName = "untitled.9pack";
        // Appends .9pack unless the name already ends with it. For example, "song" becomes
        // "song.9pack", while "a.9pack" is kept as is.
        if ((selectedFileName.length()>5 && 
            !selectedFileName.substring(selectedFileName.length()-6).equals(".9pack")) 
            || selectedFileName.length()<6) selectedFileName = 
                 selectedFileName+".9pack";
        // Every name ends in .9pack by this point, so the first trim always drops 4 characters,
        // and the name then keeps its first 58 characters plus .9pack. For example, a 70-character
        // name becomes exactly 64, the same limit updateList applies.
        if (selectedFileName.length()>64) {
            if (selectedFileName.substring(selectedFileName.length()-6).equals(".9pack")) selectedFileName = selectedFileName.substring(0, selectedFileName.length()-4);
            selectedFileName = selectedFileName.substring(0, 64-6)+".9pack";
        }        
        // Any name change resets the button to its plain, enabled state, which replaces a pending
        // Confirm or Saved! display.
        buttonSave.setText("<html><font color=#600000>Save as <font color=#204590> "+selectedFileName);
        buttonSave.setEnabled(true);
    }
    
    void setSelectedFileName(String s) {
        selectedFileName = Expression.getSafeFileName(s.toString());
        // This path skips checkNameFormat, so the name is kept exactly as
        // Expression.getSafeFileName returns it.
        buttonSave.setText("<html><font color=#600000>Save as "+selectedFileName);
        jtxFileName.setText(selectedFileName);
        warningOn = true;
        updateList();
    }
    
    void runSecondTimer() {
        // Ticks only while secondTimer is positive, and acts on the tick that reaches 0.
        if (secondTimer>0) {
            secondTimer--;
            if (secondTimer==0) {
                buttonSave.setText("<html><font color=#600000>Save as <font color=#204590> "+selectedFileName);
                buttonSave.setEnabled(true);
                warningOn = true;
            }
        }
    }           
    
    synchronized void updateList() {
        // Clearing fires a selection change with no selected value, which the selection listener
        // ignores.
        listmodel.clear();
        File fi = new File("Layouts");
        entries = fi.list();        
        // File.list returns null when Layouts is missing or not a directory, and that case is
        // treated as no files.
        if (entries == null) entries = new String[0];
        Arrays.sort(entries);
        // Default.9pack always sits at index 0, whether or not it exists on disk; the filter below
        // skips names starting with it, so it is not listed twice.
        listmodel.add(0, "Default.9pack");
        for (int i = 0; i<entries.length; i++) {
            // Keeps only names that are not hidden, are longer than 6, end in .9pack and have at
            // most 64 characters, matching what checkNameFormat produces.
            if (entries[i].charAt(0)!='.' && entries[i].length()>6 && entries[i].endsWith(".9pack") && !entries[i].startsWith("Default.9pack") && entries[i].length()<=64) listmodel.addElement(entries[i]);            
        }
        try {
            int len = listmodel.getSize();                        
            boolean found = false;            
            // Selects the first entry equal to selectedFileName, which can fire the selection
            // listener and so set warningOn.
            for (int i = 0; i<len && !found; i++) {
                if (listmodel.get(i).toString().equals(selectedFileName)) {
                    jlstFiles.setSelectedIndex(i);                    
                    found = true;
                }
            }
            // An unknown name falls back to Default.9pack at index 0 and returns before the label
            // update, so "Last loaded" keeps its previous text.
            if (!found) { 
                jlstFiles.setSelectedIndex(0);                
                selectedFileName = listmodel.get(0).toString();                
                return;
            }                                                
        }
        catch (ArrayIndexOutOfBoundsException e) {}
        
        labelLastLoaded.setText("<html><small><font color=#204590> Last loaded: <font color=#002060> "+selectedFileName);        
    }
}

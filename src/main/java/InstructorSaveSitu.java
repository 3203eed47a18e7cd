/*
 * Builds the instructor page for saving the current situation: a list of .situ files from the
 * Situations directory, a file-name field, an editable description and a two-step save button.
 * Names typed, entered or picked from the list are cleaned by Expression.getSafeFileName and
 * normalized by checkNameFormat into selectedFileName. A first click arms a confirmation, and a
 * second click with the same name saves. runSecondTimer counts the prompt and the Saved! display
 * down and re-enables the button. While the button is disabled, checkNameFormat,
 * setSelectedFileName and the save action do nothing, so the enabled flag works as a lock during
 * saving or pause.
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

//save situation
class InstructorSaveSitu {
  static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

  PPanel panelAll = new PPanel();
  JScrollPane scrollPane = new JScrollPane(panelAll);

  /**
   * Filled only by updateList, which always puts Default.situ at index 0 ahead of the sorted
   * directory entries.
   */
  DefaultListModel listmodel = new DefaultListModel();
  JList jlstFiles = new JList(listmodel);
  PTextField jtxtFileName = new PTextField();
  PButton buttonSave = new PButton();
  String entries[];
  /**
   * Current target name; every input path rewrites it, and updateList resets it to Default.situ
   * when it is not in the list.
   */
  String selectedFileName = "Default.situ";
  /**
   * Name armed by the last first click; a later click saves only if it produces this same name.
   */
  String selectedFileNameEx = "x";
  /**
   * When true, the next click only re-arms the confirmation even if the name matches. List
   * selection, the field action, setSelectedFileName and timer expiry set it; arming the prompt
   * clears it.
   */
  boolean warningOn;
  int secondTimer; // TIMER: count down to zero whenever label is confirmed

  PLabel labelLastLoaded = new PLabel();
  PTextArea txtArea = new PTextArea("-");

  InstructorSaveSitu() {
    jlstFiles.setBackground(Instructor.REDBKCOL);
    jtxtFileName.setBackground(Instructor.REDBKCOL);
    txtArea.setBackground(Instructor.REDBKCOL);

    //-------- ACTIONS ---------------------------------

    Action acSaveSituation = new AbstractAction() {

      // Each click first normalizes the field text, then either saves (a confirming click) or arms
      // a confirmation for that name.
      public void actionPerformed(ActionEvent e) {
        if (!buttonSave.isEnabled())
          return;
        selectedFileName = Expression.getSafeFileName(jtxtFileName.getText());
        checkNameFormat();

        jtxtFileName.setText(selectedFileName);

        // Example: typing "abc" and clicking arms "abc.situ"; clicking again with the field
        // unchanged reaches this branch and saves.
        if (selectedFileNameEx.equals(selectedFileName) && !warningOn) {
          // Two ticks: on a network client runSecondTimer requests the network at 1 and writes the
          // file at 0; on a server the file is written right here.
          secondTimer = 2;
          if (Network.notClient()) {
            SituationFiler.save(selectedFileName, txtArea.getText(), false);
            Core.instructor.iSituation.iLoad.setModelIsloadedFromSituFile(true);
            if (Core.situReload <= 0)
              Core.instructor.iSituation.iLoad.lastLoadedFileName = selectedFileName.toString();
            Core.instructor.iSituation.iLoad.setSelectedFileName(selectedFileName);
            // updateList reselects the saved name, and the selection listener then sets warningOn,
            // so the next save needs a fresh confirmation.
            updateList();
          }
          buttonSave.setText("<html><b>Saved!");
          // Disabling keeps checkNameFormat and further clicks inert until runSecondTimer reaches
          // zero.
          buttonSave.setEnabled(false);
        } else {
          selectedFileNameEx = selectedFileName.toString();
          warningOn = false;
          buttonSave.setText("<html><font color=#FF0000><b>Confirm:</b> Save as <font color=#204590> " + selectedFileName);
          buttonSave.setEnabled(true);
          // The prompt stays armed for seven ticks; at zero runSecondTimer sets warningOn, so a
          // late click only re-arms.
          secondTimer = 7;
        }
        return;
      }
    };

    //------- SAVE BUTTON/LABEL --------------------------------

    buttonSave.setAction(acSaveSituation);
    buttonSave.setText("<html><font color=#600000>Save as " + selectedFileName);
    jtxtFileName.setText(selectedFileName);
    jtxtFileName.addFocusListener(focusJob);

    scrollPane.setPreferredSize(new Dimension(800, 100));
    JScrollBar scrollPaneVbar = new JScrollBar(JScrollBar.VERTICAL);
    JScrollBar scrollPaneHbar = new JScrollBar(JScrollBar.HORIZONTAL);
    scrollPaneVbar.setUnitIncrement(12);
    scrollPaneHbar.setUnitIncrement(40);
    scrollPane.setVerticalScrollBar(scrollPaneVbar);
    scrollPane.setHorizontalScrollBar(scrollPaneHbar);

    JScrollPane jscrFiles = new JScrollPane(jlstFiles);
    jscrFiles.setPreferredSize(new Dimension(750, 345));
    JScrollBar jVbar = new JScrollBar(JScrollBar.VERTICAL);
    JScrollBar jHbar = new JScrollBar(JScrollBar.HORIZONTAL);
    jVbar.setUnitIncrement(12);
    jHbar.setUnitIncrement(40);
    jscrFiles.setVerticalScrollBar(jVbar);
    jscrFiles.setHorizontalScrollBar(jHbar);

    JScrollPane jscrDescr = new JScrollPane(txtArea);
    jscrDescr.setPreferredSize(new Dimension(300, 20));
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

    panelAll.setBorder(BorderFactory.createEmptyBorder(5, 30, 0, 30));
    panelAll.setLayout(new GridLayout(0, 1));
    panelAll.add(panelUpr);
    panelAll.add(panelLwr);

    PPanel panelButts = new PPanel();

    //=================================

    panelDescr.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
    panelDescrL.setBorder(BorderFactory.createEmptyBorder(50, 0, 50, 7));
    panelDescrR.setBorder(BorderFactory.createEmptyBorder(0, 7, 0, 0));

    panelDescr.setLayout(new GridLayout(0, 2));
    panelDescrL.setLayout(new GridLayout(0, 1));
    panelDescrR.setLayout(new BorderLayout(0, 0));

    PLabel labelDescr = new PLabel("<html><b><font color=#600000>Edit situation description:");
    PLabel labelFlightState = new PLabel("<html><b><font color=#600000>Save current situation as:");

    txtArea.setLineWrap(true);
    txtArea.setWrapStyleWord(true);
    txtArea.setEditable(true);
    txtArea.setMargin(new Insets(4, 6, 4, 6));

    jtxtFileName.setPreferredSize(new Dimension(300, 20));

    panelDescrL.add(labelFlightState);
    panelDescrL.add(jtxtFileName);
    panelDescrR.add(labelDescr, "First");
    panelDescrR.add(jscrDescr);

    panelDescr.add(panelDescrL);
    panelDescr.add(panelDescrR);

    panelUpr.add(jscrFiles);
    panelLwr.setLayout(new GridLayout(0, 1));
    panelLwr.add(panelDescr);
    panelLwr.add(panelButts);
    panelButts.setBorder(BorderFactory.createEmptyBorder(0, 3, 120, 3));
    panelButts.setLayout(new GridLayout(0, 1));
    panelButts.add(buttonSave);
    panelButts.add(labelLastLoaded);
    labelLastLoaded.setHorizontalAlignment(SwingConstants.CENTER);

    //---------- Actions ---------------------------

    ListSelectionListener selectListener = new ListSelectionListener() {

      // Reacts only to a final, non-null selection. It copies the picked name into the field and
      // sets warningOn, so saving over a listed file always takes two clicks.
      public void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting())
          return;
        if (jlstFiles.getSelectedValue() == null)
          return;

        selectedFileName = jlstFiles.getSelectedValue().toString();
        checkNameFormat();
        warningOn = true;
        jtxtFileName.setText(selectedFileName);
      }
    };

    // finish =================================

    jlstFiles.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jlstFiles.addListSelectionListener(selectListener);
    jlstFiles.addKeyListener(keyListenerDelete);
    if (Core.font != null)
      jlstFiles.setFont(Core.font);

    Action acSetFileName = new AbstractAction() {
      public void actionPerformed(ActionEvent evt) {
        // The action command carries the field text, so pressing the field's action normalizes the
        // name and demands a fresh confirmation.
        selectedFileName = Expression.getSafeFileName(evt.getActionCommand().toString());
        checkNameFormat();
        warningOn = true;
        jtxtFileName.setText(selectedFileName);
      }
    };
    jtxtFileName.addActionListener(acSetFileName);
    // set situation description:
    txtArea.setText(SituationFiler.loadDescription(SituationFiler.getSituationInUse()));

    // remember selected page:

    scrollPane.addComponentListener(new ComponentListener() {
      public void componentHidden(ComponentEvent e) { }
      public void componentMoved(ComponentEvent e) { }
      public void componentResized(ComponentEvent e) { }
      public void componentShown(ComponentEvent e) {
        // Records this page in Preferences each time it is shown, using the pair (1, 0).
        Preferences.setInstructorPage(1, 0);
      }
    });

  } //constructor


//================================================================================


  void checkNameFormat() {

    // Returns while the button is disabled, so list selections made during Saved! or pause leave
    // the button text alone.
    if (!buttonSave.isEnabled())
      return;
      
    // An empty name or one starting with a dot becomes untitled.situ.
    if ( selectedFileName.length() == 0
      || selectedFileName.length() > 0 && selectedFileName.charAt(0) == '.')
        selectedFileName = "untitled.situ";

    // Appends .situ unless the name already ends with it; "abc" becomes "abc.situ" and "situ"
    // becomes "situ.situ".
    if ( selectedFileName.length() > 4 && !selectedFileName.substring(selectedFileName.length() - 5).equals(".situ")
      || selectedFileName.length() < 5)
        selectedFileName = selectedFileName + ".situ";

    // Caps the name at 64 characters. A 70-character name ending in .situ loses the suffix (65
    // left), keeps its first 59 characters and gets .situ back, giving 64.
    if (selectedFileName.length() > 64) {
      if (selectedFileName.substring(selectedFileName.length() - 5).equals(".situ"))
        selectedFileName = selectedFileName.substring(0, selectedFileName.length() - 5);
      selectedFileName = selectedFileName.substring(0, 59) + ".situ";
    }
    buttonSave.setText("<html><font color=#600000>Save as <font color=#204590> " + selectedFileName);
    buttonSave.setEnabled(true);
  }


  /**
   * Ignored while the button is disabled. Unlike the other paths it does not call checkNameFormat,
   * and it reloads the description of the situation in use.
   */
  void setSelectedFileName(String s) {
    if (!buttonSave.isEnabled())
      return;
    selectedFileName = Expression.getSafeFileName(s);
    buttonSave.setText("Save as " + selectedFileName);
    jtxtFileName.setText(selectedFileName);
    warningOn = true;
    updateList();
    txtArea.setText(SituationFiler.loadDescription(SituationFiler.getSituationInUse()));
  }


  /**
   * Each call takes one tick off secondTimer. Once the count reaches zero, the button is
   * re-enabled and warningOn is set, which ends both the Saved! display and any unconfirmed
   * prompt.
   */
  void runSecondTimer() {
    if (secondTimer > 0) {
      secondTimer--;
      // Only a network client whose button is disabled gets here, which means a confirmed save is
      // in progress. A pending prompt keeps the button enabled and so never saves.
      if (!Network.notClient() && !buttonSave.isEnabled() && secondTimer < 2) {
        // save as network client:
        if (secondTimer == 1) {
          Network.clientRequestBang();
        } else {
          SituationFiler.save(selectedFileName, txtArea.getText(), false);
          Core.instructor.iSituation.iLoad.setModelIsloadedFromSituFile(true);
          if (Core.situReload <= 0)
            Core.instructor.iSituation.iLoad.lastLoadedFileName = selectedFileName.toString();
          Core.instructor.iSituation.iLoad.setSelectedFileName(selectedFileName);
          updateList();
        }
      }
      if (secondTimer == 0) {
        buttonSave.setText("<html><font color=#600000>Save as <font color=#204590> " + selectedFileName);
        buttonSave.setEnabled(true);
        warningOn = true;
      }
    }
  }


  /**
   * Rebuilds the list from the Situations directory and then moves the selection to
   * selectedFileName.
   */
  synchronized void updateList() {
    listmodel.clear();
    entries = new File("Situations").list();
    // directory missing or unreadable:
    if (entries == null)
      entries = new String[0];

    Arrays.sort(entries);
    listmodel.addElement("Default.situ");
    // Keeps names that do not start with a dot and end in .situ, are 6 to 64 characters long and
    // do not start with Default.situ, which is already at index 0.
    for (int i = 0; i < entries.length; i++)
      if (entries[i].charAt(0) != '.' && entries[i].length() > 5
        && entries[i].endsWith(".situ")
        && !entries[i].startsWith("Default.situ")
        && entries[i].length() <= 64)
          listmodel.addElement(entries[i]);

    // set selection cursor:

    try {
      int len = listmodel.getSize();
      boolean found = false;

      for (int i = 0; i < len && !found; i++)
        if (listmodel.get(i).toString().equals(selectedFileName)) {
          // setSelectedIndex fires the selection listener, which rewrites selectedFileName and the
          // field and sets warningOn.
          jlstFiles.setSelectedIndex(i);
          found = true;
        }

      // When the name is not listed, Default.situ is selected and the method returns early, so the
      // last-loaded label keeps its old text.
      if (!found) {
        jlstFiles.setSelectedIndex(0); // 0 => "Default.situ"
        selectedFileName = listmodel.get(0).toString();
        return;
      }
    } catch (ArrayIndexOutOfBoundsException e) {
    }

    setLabelLastLoaded(Core.instructor.iSituation.iLoad.lastLoadedFileName);
  }


  void setLabelLastLoaded(String s) {
    labelLastLoaded.setText("<html><small><font color=#204590> Last loaded: <font color=#002060> " + s);
  }


  /**
   * The button state comes from Core.globSimPaused; when the sim is not paused, checkNameFormat
   * refreshes the "Save as" text on the re-enabled button.
   */
  void inhibitSaveButton(boolean b) {
    // avoid to save/saved display when sim is paused
    b = Core.globSimPaused == 1;
    buttonSave.setEnabled(!b);
    if (b)
      buttonSave.setText("Paused situations cannot be saved. Instead to pause please use motion stop (Time page).");
    else
      checkNameFormat();
  }


  //===functions in nested classes=================================

  // avoid to accept invalid characters:
  class FocusJob extends FocusAdapter {
    /**
     * Normalizes whatever is left in the field when focus moves away, without touching warningOn.
     */
    public void focusLost(FocusEvent e) {
      selectedFileName = Expression.getSafeFileName(jtxtFileName.getText());
      checkNameFormat();
      jtxtFileName.setText(selectedFileName);
    }
  }

  FocusJob focusJob = new FocusJob();


  // hide on ESC key, delete a file on DEL key:
  KeyListener keyListenerDelete = new KeyListener() {
    public void keyTyped(KeyEvent e) { }
    public void keyPressed(KeyEvent e) { }
    // Escape hides the instructor window. Delete removes the selected file, except Default.situ.
    public void keyReleased(KeyEvent e) {
      int key = e.getKeyCode();
      if (key == KeyEvent.VK_ESCAPE)
        Core.instructor.setVisible(false);
      else
      if (key == KeyEvent.VK_DELETE && jlstFiles.getSelectedValue() != null
        && !jlstFiles.getSelectedValue().toString().equals("Default.situ"))
        SituationFiler.delete(jlstFiles.getSelectedValue().toString());
    }
  };


} //class InstructorSaveSitu

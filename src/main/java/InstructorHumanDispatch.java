/*
 * Builds an instructor page that archives the route shown on the left CDU as files in the Routes
 * folder, lists those files, arms four dispatch uplink errors, and sends four-line telex text. The
 * file list is rebuilt by updateList from the folder into entries and listmodel. A list selection
 * goes through select() to a Worker, which calls setSelectedFileName; that method reads the file
 * header at once or defers it through readHeaderTimer. runModerato must be called repeatedly: it
 * copies the shared dispatch-error string into the radio buttons and counts the timers down by
 * Core.deltaModerato. A trailing underscore in a route name marks a route that does not require
 * uplink.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class InstructorHumanDispatch {
  static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

  /**
   * One dispatch error row: it owns the single character at globPos in the string held by
   * Glob.qs[Glob.qsDispatchError], where 'N' means armed, 'R' random and '-' never.
   */
  class Error {
    PLabel title = new PLabel();

    PRadioButton rbNever, rbNext, rbRandom;

    PPanel pan;

    /**
     * globPos is this row's index into the shared string; mode mirrors the selection as 0 never, 1
     * armed, 2 random.
     */
    int globPos, mode;

    Error(String s, int pos) {
      title.setText("<html><font color=#003570><b>" + s);
      this.globPos = pos;
      Action acNever=new AbstractAction("Never") {
        public void actionPerformed(ActionEvent evt) {
          setOff();
        }
      };
      rbNever=new PRadioButton(acNever);

      Action acNext=new AbstractAction("Armed") {
        public void actionPerformed(ActionEvent evt) {
          try {
            // Read the whole current string and replace only this row's character before writing
            // it back, so the characters owned by the other rows are kept.
            StringBuilder sb=new StringBuilder(Glob.qs[Glob.qsDispatchError].transfer(
                null, 'r', 0));
            sb.setCharAt(globPos, 'N');
            Glob.qs[Glob.qsDispatchError].transfer(sb.toString(), 'w', 1);
            mode=1;
          } catch (Exception ex) {
            ex.printStackTrace();
          }
        }
      };
      rbNext=new PRadioButton(acNext);

      Action acRandom=new AbstractAction("Random") {
        public void actionPerformed(ActionEvent evt) {
          try {
            StringBuilder sb=new StringBuilder(Glob.qs[Glob.qsDispatchError].transfer(
                null, 'r', 0));
            sb.setCharAt(globPos, 'R');
            Glob.qs[Glob.qsDispatchError].transfer(sb.toString(), 'w', 1);
            mode=2;
          } catch (Exception ex) {
            ex.printStackTrace();
          }
        }
      };
      rbRandom=new PRadioButton(acRandom);

      // The group makes the three choices mutually exclusive; they are added to the panel in the
      // order Never, Random, Armed.
      ButtonGroup bGroup=new ButtonGroup();
      bGroup.add(rbNever);
      bGroup.add(rbRandom);
      bGroup.add(rbNext);

      pan=new PPanel();
      pan.setLayout(new GridLayout(1, 0));
      pan.add(rbNever);
      pan.add(rbRandom);
      pan.add(rbNext);
    }

    /**
     * Writes '-' at this row's position and sets mode 0; a failing read or write is printed and
     * mode stays unchanged.
     */
    void setOff() {
      try {
        StringBuilder sb=new StringBuilder(Glob.qs[Glob.qsDispatchError].transfer(null, 'r',
            0));
        sb.setCharAt(globPos, '-');
        Glob.qs[Glob.qsDispatchError].transfer(sb.toString(), 'w', 1);
        mode=0;
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }

    /**
     * Selects the button matching this row's character in s; any character other than 'N' or 'R'
     * selects Never. If s is shorter than globPos+1, the exception is printed and the buttons keep
     * their state.
     */
    void setButton(String s) {
      try {
        if (s.charAt(globPos)=='N') {
          rbNext.setSelected(true);
          mode=1;
        } else if (s.charAt(globPos)=='R') {
          rbRandom.setSelected(true);
          mode=2;
        } else {
          rbNever.setSelected(true);
          mode=0;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

  }

  /**
   * The four rows use positions 0 to 3 of the shared dispatch-error string.
   */
  Error errorPartial=new Error("Partial route uplink:", 0);

  Error errorInvalidRte=new Error("Invalid route uplink:", 1);

  Error errorInvalidWind=new Error("Invalid wind data uplink:", 2);

  Error errorInvalidDes=new Error("Invalid descent forecast uplink:", 3);

  JScrollPane scrollPane;

  DefaultListModel listmodel=new DefaultListModel();

  JList jlstFiles=new JList(listmodel);

  /**
   * Holds the last folder listing and also serves as the lock object; after updateList, the
   * matching route names in it have their extension stripped.
   */
  String[] entries=new File("Routes").list();

  /**
   * Base name without ".route": ten characters, or eleven when it ends in an underscore.
   */
  String selectedFileName="AAAABBBB01.route";

  PTextArea txtAcarsRecv=new PTextArea();
  
  PCheckBox cbReqUplink;

  PCheckBox cbWithCrzAlt;

  PCheckBox cbWithCostIndex;

  /**
   * labRouPre holds the eight-character origin+destination prefix, and txtRteNum holds the
   * two-character suffix of the name to archive under.
   */
  PLabel labRouPre=new PLabel("AAAABBBB");

  PTextField txtRteNum=new PTextField("01");

  PButton buttArchive;

  /**
   * These mirror the two checkboxes and decide whether the archive action saves the cruise
   * altitude and cost index.
   */
  boolean withCrzAlt, withCostIndex;

  /**
   * Set while checkRequired changes the checkbox from code, so the item listener does not rename a
   * file in response.
   */
  boolean isCbReqUplinkAdjusting;

  /**
   * Countdown that keeps the Archive button disabled; runModerato reduces it by
   * Core.deltaModerato.
   */
  int archivedTimer;

  /**
   * When positive, a header read is pending; runModerato performs it once the count reaches zero
   * or below.
   */
  int readHeaderTimer;

  /**
   * Restarted at 300 on every selection; while it is positive, the next selection defers its
   * header read instead of reading at once.
   */
  int autoRepeatTimer; // do not press two files at once

  PLabel labRou=new PLabel();

  PLabel labOrigin=new PLabel();

  PLabel labDestin=new PLabel();

  PLabel labCruiseAlt=new PLabel();

  PLabel labCostIndex=new PLabel();

  PLabel labFormat=new PLabel();

  PLabel labOnbdDb=new PLabel();

  PLabel labDispDb=new PLabel();

  PLabel labUplReq=new PLabel();

  PButton buttTelexSend;

  PLabel labRteUplink=new PLabel("YSSYKJFK03");

  PButton buttRteUplinkAdd;

  PButton buttRteUplinkDel;

  PButton buttInitRefEditor=new PButton("Show editor");

  PPanel panInitRef=new PPanel();

  /**
   * One telex input line: Enter moves focus on, and losing focus trims the text to 24 characters
   * and uppercases it.
   */
  class TelexLine {
    PTextField txtTelex=new PTextField();

    class FocusTelex extends FocusAdapter {
      @Override
      public void focusLost(FocusEvent e) {
        String s=txtTelex.getText();
        // Example: a 30-character entry keeps only its first 24 characters.
        if (s.length()>24) s=s.substring(0, 24);
        txtTelex.setText(s.toUpperCase());
      }
    } // class FocusTelex

    FocusTelex focusTelex=new FocusTelex();

    TelexLine() {
      Action acTelex=new AbstractAction() {
        public void actionPerformed(ActionEvent evt) {
          txtTelex.transferFocus();
        }
      };
      txtTelex.addActionListener(acTelex);
      txtTelex.addFocusListener(focusTelex);
      txtTelex.setFont(new Font("Courier New", Font.PLAIN, 14));
      txtTelex.setPreferredSize(new Dimension(100, 20));
    }
  } // class TelexLine

  TelexLine telexLine1=new TelexLine();

  TelexLine telexLine2=new TelexLine();

  TelexLine telexLine3=new TelexLine();

  TelexLine telexLine4=new TelexLine();

  class FocusRteName extends FocusAdapter {
    @Override
    public void focusLost(FocusEvent e) {
      // Normalize the two-character suffix first, so the Overwrite/Archive check compares the
      // final name.
      setFileNum();
      updArchiveButt();
    }
  } // class FocusRteName

  FocusRteName focusRteName=new FocusRteName();

  KeyListener keyListenerDelete=new KeyListener() {
    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
      int key=e.getKeyCode();
      // Key code 127 is the Delete key; the selected route file is removed and the button label is
      // recomputed from entries.
      if (key==127) {
        RouteFiler.delete(selectedFileName + ".route");
        updArchiveButt();
      }
    }
  };

  /**
   * busy and selectPending are set in the synchronized select(); Worker.done clears busy and
   * replays a pending selection.
   */
  boolean busy;

  private boolean selectPending;

  InstructorHumanDispatch() {
    labRou.setFont(new Font("Courier New", Font.PLAIN, 20));
    labRouPre.setFont(new Font("Courier New", Font.PLAIN, 17));
    txtRteNum.setFont(new Font("Courier New", Font.PLAIN, 17));
    jlstFiles.setFont(new Font("Courier New", Font.PLAIN, 15));
    labOrigin.setPreferredSize(new Dimension(10, 10));
    labDestin.setPreferredSize(new Dimension(10, 10));

    ItemListener listenReqUplink=new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        if (isCbReqUplinkAdjusting) return; // exit to avoid endless loop at request uplink check -> setSelectedFileName();
        // Checked means the route requires uplink, so the underscore is dropped, for example
        // "AAAABBBB01_" becomes "AAAABBBB01"; unchecked appends it again. The length checks skip
        // names that are already in the target form.
        if (e.getStateChange()==ItemEvent.SELECTED) {
          if (selectedFileName.length()==11) {
            String s=selectedFileName.substring(0, selectedFileName.length() - 1); // remove last letter
            new File("Routes/" + selectedFileName + ".route")
                .renameTo(new File("Routes/" + s + ".route"));
            setSelectedFileName(s);
          }
        } else {
          if (selectedFileName.length()==10) {
            String s=selectedFileName + "_";
            new File("Routes/" + selectedFileName + ".route")
                .renameTo(new File("Routes/" + s + ".route"));
            setSelectedFileName(s);
          }
        }
        // Relist so the renamed file shows up and stays selected, then schedule a fresh header
        // read through runModerato.
        updateList();
        readHeaderTimer=100;
      }
    };
    cbReqUplink=new PCheckBox("Requires route uplink");
    cbReqUplink.addItemListener(listenReqUplink);

    ItemListener listenWithCrzAlt=new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        withCrzAlt=e.getStateChange()==ItemEvent.SELECTED;
      }
    };
    cbWithCrzAlt=new PCheckBox("Include cruise altitude");
    cbWithCrzAlt.addItemListener(listenWithCrzAlt);

    ItemListener listenWithCostIndex=new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        withCostIndex=e.getStateChange()==ItemEvent.SELECTED;
      }
    };
    cbWithCostIndex=new PCheckBox("Include cost index");
    cbWithCostIndex.addItemListener(listenWithCostIndex);

    // Disables the button for archivedTimer and saves the left CDU route under prefix+suffix. If
    // an entry with the same ten characters ends in an underscore, the underscore is kept, so that
    // file is overwritten instead of a twin being created. View ids 0 and 1 select rteBody0 and
    // rteBody1; any other id selects rteBody2.
    Action acArchive=new AbstractAction("Archive") {
      public void actionPerformed(ActionEvent evt) {
        buttArchive.setEnabled(false);
        buttArchive.setText("Archived");
        archivedTimer=700;
        int i=FmcRte.getViewIdL();
        String s=labRouPre.getText() + txtRteNum.getText();
        boolean done=false;
        try { // avoid out of bounds at fast user and automated actions
          synchronized (entries) {
            for (int k=0; k<entries.length && !done; k++)
              if (entries[k].length()>=10 && entries[k].substring(0, 10).equals(s)) {
                done=true; // same name with or without underscore
                if (entries[k].length()==11 && entries[k].endsWith("_")) s=s + "_";
              }
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }
        selectedFileName=s;
        RouteFiler.save(selectedFileName + ".route",
            (i==0) ? Routes.rteBody0 : (i==1) ? Routes.rteBody1 : Routes.rteBody2,
            (withCrzAlt) ? FmcPerf.crzAlt : -9999,
            (withCostIndex) ? FmcPerf.costIndex : -1);
        updateList(); // now inscribe the selection in the GUI
      }
    };
    buttArchive=new PButton(acArchive);
    
    txtAcarsRecv.setPreferredSize(new Dimension(120, 60));
    txtAcarsRecv.setFont(new Font("Courier New", Font.BOLD, 15));
    txtAcarsRecv.setBackground(new Color(0x20, 0x4e, 0x76));
    txtAcarsRecv.setForeground(new Color(0xff, 0xd2, 0x78));
    txtAcarsRecv.setLineWrap(true);
    txtAcarsRecv.setWrapStyleWord(true);
    txtAcarsRecv.setMargin(new Insets(13,13,0,0));
    txtAcarsRecv.setEditable(false);
    
    JScrollPane jscrFiles=new JScrollPane(jlstFiles);
    jscrFiles.setPreferredSize(new Dimension(150, 200));

    // Replacement scroll bars with larger unit increments, 12 vertical and 40 horizontal, to make
    // scrolling faster.
    JScrollBar jVbar=new JScrollBar(JScrollBar.VERTICAL);
    JScrollBar jHbar=new JScrollBar(JScrollBar.HORIZONTAL);
    jVbar.setUnitIncrement(12);
    jHbar.setUnitIncrement(40);
    jscrFiles.setVerticalScrollBar(jVbar);
    jscrFiles.setHorizontalScrollBar(jHbar);

    Action acRteName=new AbstractAction() {
      public void actionPerformed(ActionEvent evt) {
        txtRteNum.transferFocus();
      }
    };
    txtRteNum.addActionListener(acRteName);
    txtRteNum.addFocusListener(focusRteName);
    txtRteNum.setPreferredSize(new Dimension(10, 5));
    txtRteNum.setHorizontalAlignment(SwingConstants.CENTER);
    labRouPre.setHorizontalAlignment(SwingConstants.RIGHT);

    PPanel panFilename=new PPanel();
    panFilename.setLayout(new GridLayout(1, 0));
    PPanel panFileNum=new PPanel();
    panFileNum.setLayout(new GridLayout(1, 0));
    // The number field shares a two-cell grid with an empty panel, so it takes only half the width
    // beside the right-aligned prefix.
    PPanel panFileEmpty=new PPanel(); // suppress left stretching in grid layout
    panFileNum.add(txtRteNum);
    panFileNum.add(panFileEmpty);
    panFilename.add(labRouPre);
    panFilename.add(panFileNum);
    labRouPre.setBackground(Instructor.GREYBACK);
    panFileNum.setBackground(Instructor.GREYBACK);
    panFileEmpty.setBackground(Instructor.GREYBACK);
    panFilename.setBackground(Instructor.GREYBACK);

    PPanel panRteUplink=new PPanel();
    panRteUplink.setLayout(new GridLayout(1, 0));
    panRteUplink.add(labRteUplink);
    labRteUplink.setFont(new Font("Courier New", Font.PLAIN, 17));
    labRteUplink.setHorizontalAlignment(SwingConstants.CENTER);
    labRteUplink.setBackground(new Color(192, 224, 203)); // shade of green
    panRteUplink.setBackground(new Color(192, 224, 203));

    Action acRteUplinkAdd=new AbstractAction("Set selected from list") {
      public void actionPerformed(ActionEvent e) {
        // Makes the selected list entry the default uplink route; the other button passes "-"
        // instead of a file name.
        FmcDataLink.setRouteForUplink(selectedFileName);
      }
    };
    buttRteUplinkAdd=new PButton(acRteUplinkAdd);

    Action acRteUplinkDel=new AbstractAction("Set no default route") {
      public void actionPerformed(ActionEvent e) {
        FmcDataLink.setRouteForUplink("-");
      }
    };
    buttRteUplinkDel=new PButton(acRteUplinkDel);

    Action acShowInitRef=new AbstractAction("Show editor") {
      public void actionPerformed(ActionEvent e) {
        Core.uplInitRef.setVisible(true);
      }
    };
    buttInitRefEditor.setAction(acShowInitRef);
    panInitRef.add(buttInitRefEditor);
    panInitRef.setBackground(Instructor.GREYBACK);
    panInitRef.setLayout(new GridLayout(1, 0));
    panInitRef.setBorder(BorderFactory.createEmptyBorder(4, 20, 4, 20));

    Action acAcars=new AbstractAction("Send to aircraft") {
      public void actionPerformed(ActionEvent e) {
        // The four lines are joined with '^' after each one, for example "A","B","","" gives
        // "A^B^^^". The text is captured before the fields are cleared, and it is sent on a
        // minimum-priority thread so the click returns at once.
        Thread t = new Thread(new Acars.ThreadTelexUp(telexLine1.txtTelex.getText()
            + '^' + telexLine2.txtTelex.getText() + '^' + telexLine3.txtTelex.getText()
            + '^' + telexLine4.txtTelex.getText() + '^'));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
        telexLine1.txtTelex.setText("");
        telexLine2.txtTelex.setText("");
        telexLine3.txtTelex.setText("");
        telexLine4.txtTelex.setText("");
      }
    };
    buttTelexSend=new PButton(acAcars);

    PPanel panelAll=new PPanel();
    PPanel panelL=new PPanel();
    PPanel panelR=new PPanel();
    PPanel panelL1=new PPanel();
    PPanel panelL2=new PPanel();
    PPanel panelRhi=new PPanel();
    PPanel panelRlo=new PPanel();
    PPanel panelRloTop=new PPanel();
    PPanel panelRloBot=new PPanel();
    PPanel panelAcarsHi=new PPanel();
    PPanel panelAcarsLo=new PPanel();
    PPanel panelRteUplink=new PPanel();

    // GridLayout(0,n) gives n columns and as many rows as needed; children fill the cells in the
    // order they are added.
    panelAll.setLayout(new GridLayout(0,2));
    panelL.setLayout(new GridLayout(0,2));
    panelR.setLayout(new GridLayout(0,1));
    panelL1.setLayout(new GridLayout(0,1));
    panelL2.setLayout(new GridLayout(0,1));
    panelRhi.setLayout(new GridLayout(0,1));
    panelRlo.setLayout(new GridLayout(0,1));
    panelRloTop.setLayout(new GridLayout(0,1));
    panelRloBot.setLayout(new GridLayout(0,1));
    panelAcarsHi.setLayout(new GridLayout(0,1));
    panelAcarsLo.setLayout(new GridLayout(0,1));
    panelRteUplink.setLayout(new GridLayout(0,1));
    panelAll.setBorder(BorderFactory.createEmptyBorder(10,30,10,0));
    panelL.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
    panelR.setBorder(BorderFactory.createEmptyBorder(0,65,0,35));
    panelL1.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
    panelL2.setBorder(BorderFactory.createEmptyBorder(62,10,0,0));
    panelRhi.setBorder(BorderFactory.createEmptyBorder(3,0,0,30));
    panelRlo.setBorder(BorderFactory.createEmptyBorder(0,0,0,35));
    panelRloTop.setBorder(BorderFactory.createEmptyBorder(4,4,20,4));
    panelRloBot.setBorder(BorderFactory.createEmptyBorder(0,25,5,25));
    panelAcarsHi.setBorder(BorderFactory.createEmptyBorder(7,0,0,0));
    panelAcarsLo.setBorder(BorderFactory.createEmptyBorder(7,0,0,0));
    panelRteUplink.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
    
    scrollPane=new JScrollPane(panelAll);
    scrollPane.setPreferredSize(new Dimension(800, 100));

    JScrollBar jVbar0=new JScrollBar(JScrollBar.VERTICAL);
    JScrollBar jHbar0=new JScrollBar(JScrollBar.HORIZONTAL);
    jVbar0.setUnitIncrement(12);
    jHbar0.setUnitIncrement(40);
    scrollPane.setVerticalScrollBar(jVbar0);
    scrollPane.setHorizontalScrollBar(jHbar0);

    panelAll.add(panelL);
    panelAll.add(panelR);
    
    panelL.add(panelL1);
    panelL.add(panelL2);

    // Rows appear top to bottom in add order; the empty PPanels are spacer rows.
    panelL1.add(new PLabel("<html><b><u>Route archive"));
    panelL1.add(new PPanel());
    panelL1.add(labRou);
    panelL1.add(labOrigin);
    panelL1.add(labDestin);
    panelL1.add(new PPanel());
    panelL1.add(labCruiseAlt);
    panelL1.add(labCostIndex);
    panelL1.add(labFormat);
    panelL1.add(labOnbdDb);
    panelL1.add(labDispDb);
    panelL1.add(cbReqUplink);
    panelL1.add(new PPanel()); // some space
    panelL1.add(new PPanel());
    panelL1.add(new PPanel());
    panelL1.add(new PLabel("<html><font color=#003570><b>Route shown on left CDU:")); // blue
    panelL1.add(new PLabel("Archive as:"));
    panelL1.add(panFilename);
    panelL1.add(cbWithCrzAlt);
    panelL1.add(cbWithCostIndex);
    panelL1.add(buttArchive);

    panelL2.add(jscrFiles);
    panelL2.add(panelRteUplink);
    
    panelRteUplink.add(new PLabel("<html><font color=#003570><b>Default route for uplink:"));
    panelRteUplink.add(panRteUplink);
    panelRteUplink.add(buttRteUplinkAdd);
    panelRteUplink.add(buttRteUplinkDel);
    panelRteUplink.add(new PPanel());
    panelRteUplink.add(new PLabel("<html><b><u>INIT REF uplink (NG FMC)"));
    panelRteUplink.add(panInitRef);
    
    panelRhi.add(new PLabel("<html><b><u>Dispatch errors"));
    panelRhi.add(new PPanel());
    panelRhi.add(errorPartial.title);
    panelRhi.add(errorPartial.pan);
    panelRhi.add(errorInvalidRte.title);
    panelRhi.add(errorInvalidRte.pan);
    panelRhi.add(errorInvalidWind.title);
    panelRhi.add(errorInvalidWind.pan);
    panelRhi.add(errorInvalidDes.title);
    panelRhi.add(errorInvalidDes.pan);
    panelRhi.add(new PPanel());
    panelRhi.add(new PLabel("<html><b><u>ACARS telex"));

    panelRloTop.add(txtAcarsRecv);
    panelRloBot.add(telexLine1.txtTelex);
    panelRloBot.add(telexLine2.txtTelex);
    panelRloBot.add(telexLine3.txtTelex);
    panelRloBot.add(telexLine4.txtTelex);
    panelRloBot.add(buttTelexSend);
    panelRloTop.setBackground(Instructor.GREYBACK);
    panelRloBot.setBackground(Instructor.GREYBACK);
    panelRlo.add(panelRloTop);
    panelRlo.add(panelRloBot);

    panelR.add(panelRhi);
    panelR.add(panelRlo);
    
    ListSelectionListener selectListener=new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        // Skips intermediate events and the null selection that occurs while the model is cleared.
        if (!e.getValueIsAdjusting() && jlstFiles.getSelectedValue()!=null) select();
      }
    };
    jlstFiles.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jlstFiles.addListSelectionListener(selectListener);
    jlstFiles.addKeyListener(keyListenerDelete); // delete file on Delete key

    scrollPane.addComponentListener(new ComponentListener() {
      public void componentHidden(ComponentEvent e) {
      }

      public void componentMoved(ComponentEvent e) {
      }

      public void componentResized(ComponentEvent e) {
      }

      public void componentShown(ComponentEvent e) {
        // Records in Preferences that this page was shown, passing 9 and 1.
        Preferences.setInstructorPage(9, 1);
      }
    }); // ComponentListener()
    
    // The first fill also selects an entry, which triggers the first header read.
    updateList();
  } // InstructorHumanDispatch()

  /**
   * Shows the given name as the current default uplink route.
   */
  void setRteForUplink(String s) {
    labRteUplink.setText(s);
  }

  /**
   * Rebuilds the list model from the folder while holding the lock on entries, then reselects
   * selectedFileName, or the first entry when it is gone. With an empty folder, get(0) throws, the
   * exception is swallowed, and the selection stays as it was.
   */
  void updateList() {
    synchronized (entries) {
      listmodel.clear();
      entries=(new File("Routes")).list();
      Arrays.sort(entries);
      // Only visible names of the form "AAAABBBB01.route" (16 characters) or "AAAABBBB01_.route"
      // (17 characters, with '_' at index 10) are listed; the sort keeps suffixes in ascending
      // order.
      for (int i=0; i<entries.length; i++)
        if ((entries[i].charAt(0)!='.') && // omit hidden files
            ((entries[i].length()==16) ||
                ((entries[i].length()==17) && (entries[i].charAt(10)=='_'))) &&
            (entries[i].endsWith(".route")) && (entries[i].length()<=64)) {
          // Cut at the first dot, for example "AAAABBBB01_.route" becomes "AAAABBBB01_".
          int dot=entries[i].indexOf('.');
          if (dot>-1) entries[i]=entries[i].substring(0, dot);
          listmodel.addElement(entries[i]);
        }
    }
    
    // Find selected filename, else take first in folder
    try {
      int len=listmodel.getSize();
      boolean found=false;
      for (int i=0; i<len && !found; i++)
        if (listmodel.get(i).toString().equals(selectedFileName)) {
          jlstFiles.setSelectedIndex(i);
          found=true;
        }
      if (found) return;
      // Setting the index fires the selection listener, and the name is also set directly here.
      jlstFiles.setSelectedIndex(0); // set cursor to trigger select()
      setSelectedFileName(listmodel.get(0).toString().toString());
    } catch (ArrayIndexOutOfBoundsException e) {
    }
  } // updateList();
  
  /**
   * Takes s through Expression.getSafeFileName and shows only its first ten characters, which
   * hides the underscore. If no read is pending, the header labels are reset to bare captions. The
   * header is then read now, or deferred when the previous selection was under 300 units ago.
   * Example: two quick selections; the first reads at once, the second sets readHeaderTimer to
   * 220.
   */
  void setSelectedFileName(String s) {
    selectedFileName=Expression.getSafeFileName(s.toString());
    
    if (selectedFileName.length()>10)
      labRou.setText("<html><font color=#003570><b>" + // blue
          selectedFileName.substring(0, 10));
    else
      labRou.setText("<html><font color=#003570><b>" + // blue
          selectedFileName);
    
    // While a deferred read is pending, the labels are left as they are until it runs.
    if (readHeaderTimer<=0) {
      labOrigin.setText("   ");
      labDestin.setText("   ");
      labCruiseAlt.setText("<html><font color=#204590>Cruise altitude:");
      labCostIndex.setText("<html><font color=#204590>Cost index:");
      labFormat.setText("<html><font color=#204590>File format:");
      labOnbdDb.setText("<html><font color=#204590>In on-board database:");
      labDispDb.setText("<html><font color=#204590>In dispatch database:");
    }
    if (autoRepeatTimer>0) {
      readHeaderTimer=220;
    } else {
      readHeaderTimer=0;
      RouteFiler.readHeader(); // requires correct selectedFileName
      checkRequired();
    }
    autoRepeatTimer=300;
  } // setSelectedFileName()

  /**
   * Forces the suffix to two uppercase characters: "" gives "00", "7" gives "07", "123" gives
   * "12". Any character rejected by Calc.isAlphanumericLargeNoSpace becomes '0'.
   */
  void setFileNum() {
    try {
      StringBuilder sb=new StringBuilder(txtRteNum.getText().toUpperCase());
      if (sb.length()==0) sb.append("00");
      else if (sb.length()<2) sb.insert(0, '0');
      else if (sb.length()>2) sb.delete(2, sb.length());
      if (!Calc.isAlphanumericLargeNoSpace(sb.charAt(0)))
        sb.setCharAt(0, '0');
      if (!Calc.isAlphanumericLargeNoSpace(sb.charAt(1)))
        sb.setCharAt(1, '0');
      txtRteNum.setText(sb.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
  } // setFileNum()

  /**
   * Any entry whose first ten characters equal prefix+suffix, with or without an underscore, turns
   * the button into a red Overwrite.
   */
  void updArchiveButt() {
    try {
      String s=labRouPre.getText() + txtRteNum.getText();
      boolean found=false;
      synchronized (entries) {
        for (int i=0; i<entries.length && !found; i++)
          if (entries[i].length()>=10 && entries[i].substring(0, 10).equals(s))
            found=true;
      }
      if (found) {
        buttArchive.setForeground(new Color(0x60, 0, 0)); // red
        buttArchive.setText("Overwrite");
      } else {
        buttArchive.setForeground(new Color(0, 0, 0)); // black
        buttArchive.setText("Archive");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  } // updArchiveButt()

  /**
   * Suggests an archive name from the origin and destination of route 1 or 2, with any other ri
   * using route 0. A field starting with 'b' is replaced by AAAA or BBBB; the code expects both
   * fields to be four characters long.
   */
  void setFileNameByCdu(int ri) {
    try {
      String s;
      if (ri==1) s=FmcRte.rte1.sbOrig.toString() + FmcRte.rte1.sbDest.toString();
      else if (ri==2) s=FmcRte.rte2.sbOrig.toString() + FmcRte.rte2.sbDest.toString();
      else s=FmcRte.rte0.sbOrig.toString() + FmcRte.rte0.sbDest.toString();

      if (s.charAt(0)=='b') s="AAAA" + s.substring(4);
      if (s.charAt(4)=='b') s=s.substring(0, 4) + "BBBB";
      
      // Counts up past taken suffixes in one pass, which works because updateList sorted entries.
      // Example: with AAAABBBB01 and AAAABBBB02 present, suff ends at 3 and gives "03". It stops
      // at 99.
      int suff=1;
      synchronized (entries) {
        for (int i=0; i<entries.length; i++)
          if (entries[i].length()>=10 &&
              entries[i].substring(0, 10).equals(s + Expression.numSuffix00(suff))
              && suff<99) suff++;
      }
      labRouPre.setText(s);
      txtRteNum.setText(Expression.numSuffix00(suff));
      updArchiveButt();
    } catch (Exception e) {
      e.printStackTrace();
    }
  } // setFileNameByCdu()

  /**
   * Sets the checkbox from the underscore in the selected name and checks whether the
   * opposite-form name already exists. If it does, or if the file format is unknown, the checkbox
   * is disabled so a rename cannot overwrite a file. The adjusting flag keeps these calls from
   * triggering a rename.
   */
  void checkRequired() {
    if (selectedFileName == null) return;
    String s=selectedFileName.toString();
    boolean isRenameAllowed=true;
    isCbReqUplinkAdjusting=true;
    // Only the underscore form can report being in the on-board database, and only when RouteFiler
    // recognizes the format.
    if (s.length()>10 && s.endsWith("_")) {
      s=s.substring(0, 10); // just strip underscore
      cbReqUplink.setSelected(false);
      labOnbdDb.setText("<html><font color=#204590>In on-board database:<font color=#002060> " +
          ((!RouteFiler.isFormatKnown) ? "No" : "Yes"));
      labUplReq.setText("<html><font color=#204590>Requires route uplink:<font color=#002060> No");
    } else {
      s=s + "_";
      cbReqUplink.setSelected(true);
      labOnbdDb.setText("<html><font color=#204590>In on-board database:<font color=#002060> No");
      labUplReq.setText("<html><font color=#204590>Requires route uplink:<font color=#002060> Yes");
    }
    synchronized (entries) {
      for (int i=0; i<entries.length && isRenameAllowed; i++)
        if (s.equals(entries[i])) isRenameAllowed=false;
    }
    cbReqUplink.setEnabled(RouteFiler.isFormatKnown && isRenameAllowed);
    isCbReqUplinkAdjusting=false;
  } // checkRequired()

  /**
   * Synchronized with the busy flag so two list selection events cannot both start a Worker;
   * a selection made while busy is remembered and handled when the running Worker is done.
   */
  synchronized void select() {
    if (!busy) {
      busy=true;
      new Worker().execute();
    } else selectPending=true;
  } // select()
  
  /**
   * Runs setSelectedFileName off the event thread. done() runs after it and, if another selection
   * arrived meanwhile, selects again using whatever entry is selected now, so only the latest
   * choice is processed.
   */
  class Worker extends SwingWorker<Object, Object> {
    @Override
    public Object doInBackground() {
      setSelectedFileName(jlstFiles.getSelectedValue().toString());
      return null;
    }

    @Override
    protected void done() {
      busy=false;
      if (selectPending) {
        selectPending=false;
        if (jlstFiles.getSelectedValue()!=null) select();
      }
    } // done()
  } // class Worker

  /**
   * Called periodically. It reloads the four error rows only when the shared string reports an
   * update, and it advances all three timers. Example: archivedTimer 700 with a delta of 100
   * re-enables Archive on the seventh call and restores its label.
   */
  void runModerato() {
    if (Glob.qs[Glob.qsDispatchError].isUpdated()) {
      String s=Glob.qs[Glob.qsDispatchError].transfer(null, 'r', 0).toString();
      errorPartial.setButton(s);
      errorInvalidRte.setButton(s);
      errorInvalidWind.setButton(s);
      errorInvalidDes.setButton(s);
    }
    if (archivedTimer>0) {
      archivedTimer-=Core.deltaModerato;
      if (archivedTimer<=0) {
        buttArchive.setEnabled(true);
        updArchiveButt();
      }
    }
    // Once autoRepeatTimer reaches zero, the next selection reads its header at once.
    if (autoRepeatTimer>0) autoRepeatTimer-=Core.deltaModerato;
    if (readHeaderTimer>0) {
      readHeaderTimer-=Core.deltaModerato;
      if (readHeaderTimer<=0) {
        // The deferred read uses whichever name is selected when the timer expires.
        RouteFiler.readHeader(); // requires correct selectedFileName
        checkRequired();
      }
    }
  } // runModerato()

} // class InstructorHumanDispatch

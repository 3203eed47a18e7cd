/*
 * Builds the instructor window: six tab pages from the Instructor* classes plus an About/Quit page
 * with system details, the navigation-database combo box, two consent check boxes and a quit
 * button. Choosing a database in the combo starts a low-priority ThreadUpdateDb, which calls
 * Core.navFold with that folder and then Scan.refreshByDatabaseChange. runUpdateCombo rebuilds the
 * combo's entries from the folders under Navigation/-Custom/List, and it hides some entries unless
 * bit 2 of Core.consentBit is set. readSelNavDb must run once before the combo reacts to the user,
 * because it fills dbName and clears firstStart; writeSelNavDb stores the current choice in a
 * file.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

class Instructor extends JFrame
{
    static final Color BEIGE      = new Color (241, 232, 208); // 241 232 208
    static final Color GREYBACK   = new Color (219, 222, 226); // 219 222 226
    static final Color REDBKCOL   = new Color (255, 225, 225); // 255 225 225

    static final String CYANREG   = "<html><font color=#003570>"; // 0 53 112
    static final String CYANBOLD  = "<html><font color=#003570><b>"; // 0 53 112
    static final String LIGHTCYAN = "<font color=#204590> "; // 32 69 144
    static final String DARKCYAN  = "<font color=#002060> "; // 0 32 96
    static final String HTMLLIGHTCYAN = "<html><font color=#204590>"; // 32 69 144
    static final String HTMLDARKCYAN  = "<html><font color=#002060>"; // 0 32 96

            /**
             * The quit action changes this button's text and then exits the JVM from a separate
             * thread.
             */
            PButton  buttQuit = new PButton ("Quit the simulator");
    /**
     * Each tab page object exposes its own tab component, and the constructor adds those
     * components to the tabbed pane.
     */
    InstructorSituation     iSituation;
    InstructorModel         iModel;
    InstructorAnalysis      iAnalysis;
    InstructorLayout        iLayoutPresets;
    InstructorNetwork       iNetwork;
    InstructorPreferences   iPreferences;

    /**
     * Holds the system-information text. Its last six characters are the thread markers, and
     * setLoopData rewrites them in place, so nothing may be appended after the constructor builds
     * it.
     */
    StringBuffer sbData   = new StringBuffer();
    PTextArea    txtArea  = new PTextArea();
    PTabbedPane  tab;

    /**
     * Folder names under Navigation/-Custom/List, sorted and trimmed by runUpdateCombo. The array
     * stays null until the first rebuild.
     */
    static String[] dbName;
    static PComboBox combDatabases;
    static final String DEFAULT_DB = "Default nav data";
    /**
     * Name of the database in use: either DEFAULT_DB or a folder name. runUpdateCombo falls back
     * to DEFAULT_DB when that folder is no longer listed, and writeSelNavDb persists the value.
     */
    static String comboSelStr = DEFAULT_DB;
    static boolean firstStart = true; // combo box events are ignored until the selection has been read
    static PCheckBox chkConfirm = new PCheckBox();
    static PCheckBox chkAS      = new PCheckBox();
    static PLabel labAS = new PLabel();

    /**
     * Builds every page and the About/Quit layout, then sets the consent check boxes from
     * Core.consentBit.
     */
    Instructor()
    {
        // construct all tab pages first
        iSituation = new InstructorSituation();
        iModel     = new InstructorModel();
        iAnalysis  = new InstructorAnalysis();
        iLayoutPresets = new InstructorLayout();
        iPreferences   = new InstructorPreferences();
        iNetwork       = new InstructorNetwork();

        setTitle ("Instructor - Precision Simulator");
        setUndecorated (false); setResizable (true);
        // Any nonzero preference value keeps the window above other windows.
        setAlwaysOnTop (Preferences.instructorOnTop != 0);

        combDatabases = new PComboBox();
        combDatabases.setMaximumRowCount (32);
        combDatabases.addActionListener (new ActionListener()
        {
            public void actionPerformed (ActionEvent e)
            {
                // This listener also fires while runUpdateCombo adds and selects items, and before
                // readSelNavDb has loaded dbName; both guards stop those events from switching the
                // database.
                if (updateComboBusy || firstStart) return;
                try
                {
                    JComboBox selectedChoice = (JComboBox) e.getSource();
                    if (selectedChoice.getSelectedItem() == null) return;

                    // Each branch changes the database only when the chosen text differs from
                    // comboSelStr, so choosing the current entry again does no reload.
                    for (int i = 0; i < dbName.length; i++)
                    {
                        if (selectedChoice.getSelectedItem().equals (DEFAULT_DB))
                        {
                            if (! comboSelStr.equals (DEFAULT_DB)) // indeed changed
                            {
                                comboSelStr = DEFAULT_DB;
                                // The default database lives directly in Navigation/. The switch
                                // runs on a minimum-priority thread so the event thread does not
                                // wait for it.
                                Thread t = new Thread (new ThreadUpdateDb ("Navigation/"));
                                t.setPriority (Thread.MIN_PRIORITY); t.start();
                            }
                            break;
                        }

                        if (selectedChoice.getSelectedItem().equals (dbName[i]))
                        {
                            if (! comboSelStr.equals (dbName[i])) // indeed changed
                            {
                                comboSelStr = dbName[i];
                                // For example, choosing "MyDb" loads
                                // Navigation/-Custom/List/MyDb/Binary/.
                                Thread t = new Thread (new ThreadUpdateDb ("Navigation/-Custom/List/" + comboSelStr + "/Binary/"));
                                t.setPriority (Thread.MIN_PRIORITY); t.start();
                            }
                            break;
                        }
                    }
                } catch (Exception ex) { ex.printStackTrace (); }
            }
        });

        // The confirm box takes effect only after Core.sessionStartTime is positive. Checking it
        // sets consentBit to 1 and unchecking sets it to 0; either way the AS box is enabled to
        // match, and Core.manageConsent(false) is called.
        ItemListener listenConfirm = new ItemListener()
        {
            public void itemStateChanged (ItemEvent e)
            {
                if (Core.sessionStartTime > 0)
                {
                    if (e.getStateChange() == ItemEvent.SELECTED)
                    {
                        Core.consentBit = 1; enableAS (true);
                    }
                    else
                    {
                        // enableAS(false) unchecks the AS box. If that box was checked, its own
                        // listener then runs and also rebuilds the combo.
                        Core.consentBit = 0; enableAS (false);
                    }
                    Core.manageConsent (false);
                }
            }
        };
        chkConfirm.addItemListener (listenConfirm);
        ItemListener listenAS = new ItemListener()
        {
            public void itemStateChanged (ItemEvent e)
            {
                // Bit 2 records the AS choice. Clearing it with &= 1 keeps only bit 0: for
                // example, 3 becomes 1.
                if (e.getStateChange() == ItemEvent.SELECTED) Core.consentBit |=   2;
                else                                          Core.consentBit &= (1);
                // The combo is rebuilt because entries with the fixed signature in pg.w are listed
                // only while bit 2 is set.
                Core.manageConsent (false); updateCombo();
            }
        };
        chkAS.addItemListener (listenAS);

        Action acQuit = new AbstractAction() {
            @Override public void actionPerformed (ActionEvent e)
            {
                // The handler returns right away, so the new text can be painted during the 50 ms
                // before ThreadQuitDelay exits.
                buttQuit.setText ("Quitting ...");
                Thread t = new Thread (new ThreadQuitDelay());
                t.start();
            }
        }; buttQuit.addActionListener (acQuit);

        PPanel panelAll = new PPanel();
        PPanel panelL   = new PPanel();
        PPanel panelR   = new PPanel();

        Runtime rt = Runtime.getRuntime();
        txtArea = new PTextArea();
        txtArea.setLineWrap (true);
        txtArea.setPreferredSize (new Dimension (370, 250));
        txtArea.setWrapStyleWord (true);
        txtArea.setEditable (false);
        txtArea.setMargin (new Insets (12, 15, 20, 0));
        // Uses Core.font's family at 12 pt when it is set; otherwise an empty family name is
        // passed.
        if (Core.font != null)
             txtArea.setFont (new Font (Core.font.getName(), Font.PLAIN, 12));
        else txtArea.setFont (new Font ("", Font.PLAIN, 12)); // fallback

        // The figure after the maximum-memory label is Runtime.maxMemory divided by 1048576, which
        // gives whole mebibytes (for example, 2147483648 bytes shows as 2048 MB).
        sbData.append ("Java Runtime Environment version:   " + System.getProperty ("java.version")
             + '\n' + "Java Runtime Environment vendor:   " + System.getProperty ("java.vendor")
             + '\n' + "JVM specification version:   "       + System.getProperty ("java.vm.specification.version")
             + '\n' + "JVM specification vendor:   "        + System.getProperty ("java.vm.specification.vendor")
             + '\n' + "JVM specification name:   "          + System.getProperty ("java.vm.specification.name")
             + '\n' + "JVM version:   "                     + System.getProperty ("java.vm.version")
             + '\n' + "JVM vendor:   "                      + System.getProperty ("java.vm.vendor")
             + '\n' + "JRE specification version:   "       + System.getProperty ("java.specification.version")
             + '\n' + "JRE specification vendor:   "        + System.getProperty ("java.specification.vendor")
             + '\n' + "JRE specification name:   "          + System.getProperty ("java.specification.name")
             + '\n' + "Java class format version number:   "+ System.getProperty ("java.class.version")
             + '\n' + "JIT compiler to use:   "             + System.getProperty ("java.compiler")
             + '\n' + "Maximum memory reserved for JVM:   " + rt.maxMemory() / 1048576 + " MB"
             + '\n' + "Threads:   ABCDEF"); // is exchanged later
        txtArea.setText (sbData.toString());

        panelL.setBorder (BorderFactory.createEtchedBorder (1));
        // Null layouts mean every component below is placed only by its setBounds call.
        panelAll.setLayout (null); panelL.setLayout (null); panelR.setLayout (null);
        panelAll.setBounds (0, 0, 1000, 1000);
        panelL.setBounds (0+15, 15, 425, 700); panelR.setBounds (0+437, 15, 425, 700); // statically compose this panel

        PLabel labLeft = new PLabel();
        // The label text includes the version, the magnetic-model name and date, and the nav-data
        // source read by getCycle.
        labLeft.setText ("<html><center>AEROWINX&reg;<br>" + "Precision Simulator " + Core.version
          + "<br>&copy;&nbsp;1995-2021 Marten Quell"
          + "<br><br>"
          + "<br>Terrain GTOPO30 by U.S. Geological Survey - www.usgs.gov"
          + "<br>USB HID API by Java Input API Project - jinput.dev.java.net"
          + "<br>OpenAL API for Java by LWJGL - www.lwjgl.org"
          + "<br>Earth's magnetic field: " + MagLoad.model + " " + MagLoad.date
          + "<br>Default nav data by " + getCycle()
          + "<br><br>"
          + "<br>In this software project, many kind"
          + "<br>individuals assisted by thorough testing and"
          + "<br>by giving good tips. The author thanks all helpers.</font>"
          + "<br><br>"
          + "<br>Precision Simulator 10 is a" + "<br>platform independent Java application."
          + "<br>This computer is using:"
          );
        labLeft.setBounds (0, 25, 425, 700);
        labLeft.setVerticalAlignment (SwingConstants.TOP);
        labLeft.setHorizontalAlignment (SwingConstants.CENTER);
        panelL.add (labLeft);
        // The text area sits inside panelL, below the label's text block, at coordinates relative
        // to panelL.
        txtArea.setBounds (18, 359, 394, 260);
        panelL.add (txtArea);

        PLabel labNav = new PLabel (CYANBOLD + "Navigation database:");
        labNav.setBounds (0+470, 40, 425, 100); labNav.setVerticalAlignment (SwingConstants.TOP);
        // On the Mac look and feel the offset is 0; elsewhere the combo and the check boxes move 4
        // pixels to the right.
        int xa = Core.isMacLf ? 0 : 4;
        combDatabases.setBounds (0+467+xa, 68, 370, 26);

        PLabel labOpt = new PLabel (CYANBOLD + "Optional databases for entertainment usage only:");
        labOpt.setBounds (0+470, 120, 425, 100); labOpt.setVerticalAlignment (SwingConstants.TOP);
        chkConfirm.setBounds (0+463+xa, 145, 23, 23); chkConfirm.setVerticalAlignment (SwingConstants.TOP);
        PLabel labConfirm = new PLabel();
        labConfirm.setText ("<html>I, the user, confirm I am not using this simulator"
          + "<br>for professional training or research but solely"
          + "<br>for entertainment or educational purposes."
          + "<br>I agree that my confirmation is legally binding.");
        labConfirm.setBounds (0+497, 148, 425, 100); labConfirm.setVerticalAlignment (SwingConstants.TOP);
        chkAS.setBounds (0+490+xa, 221, 23, 23); chkAS.setVerticalAlignment (SwingConstants.TOP);
        labAS.setText ("<html>Aerosoft&reg; Nav Database selection enabled"
          + "<br>(permitted for entertainment and educational"
          + "<br>purposes only)");
        labAS.setBounds (0+523, 225, 425, 100); labAS.setVerticalAlignment (SwingConstants.TOP);

        // The title and the single license line both depend only on Core.ex01.
        PLabel l = new PLabel ("<html><font color=#FDE6AA><b><br>Extra licenses installed:</b><br><br>"
          + (Core.ex01 ? "+ Aerowinx NG FMC license" : "- None")
        );
        // green when a license is installed, otherwise grey
        PPanel p = new PPanel();
        p.setBackground (Core.ex01 ? new Color (0, 85, 85) : new Color (146, 146, 146));
        p.setAlignmentX (0.5f); p.add (l);
        p.setBounds (523, 374, 216, 93);

        buttQuit.setBounds (0+523, 542, 216, 93);

        panelAll.add (combDatabases);
        panelAll.add (chkConfirm);
        panelAll.add (chkAS);
        panelAll.add (buttQuit);
        panelAll.add (panelL);
        panelAll.add (labNav);
        panelAll.add (labOpt);
        panelAll.add (labConfirm);
        panelAll.add (labAS);
        panelAll.add (p);
        chkConfirm.setFocusable (false); chkAS.setFocusable (false);

        // The About/Quit page scrolls, because its absolute layout of 1000 by 1000 is larger than
        // the 860 by 735 preferred view.
        JScrollPane scrollPane = new JScrollPane (panelAll);
        scrollPane.setPreferredSize (new Dimension (860, 735));
        JScrollBar scrollPaneVbar = new JScrollBar (JScrollBar.VERTICAL),
                   scrollPaneHbar = new JScrollBar (JScrollBar.HORIZONTAL);
        scrollPaneVbar.setUnitIncrement (12); scrollPaneHbar.setUnitIncrement (40);
        scrollPane.setVerticalScrollBar (scrollPaneVbar);
        scrollPane.setHorizontalScrollBar (scrollPaneHbar);

        // Tab order sets the indices: About/Quit is index 6, and processWindowEvent relies on
        // that.
        tab = new PTabbedPane ();
        tab.addTab ("Situation", Pic.icon1, iSituation.tab);
        tab.addTab ("Model", Pic.icon2, iModel.tab);
        tab.addTab ("Analysis", Pic.icon3, iAnalysis.tab);
        tab.addTab ("Layout", Pic.icon4, iLayoutPresets.tab);
        tab.addTab ("Network", Pic.icon5, iNetwork.tab);
        tab.addTab ("Preferences", Pic.icon6, iPreferences.tab);
        tab.addTab ("About/Quit", scrollPane);
        // iPgMain values 0 to 4 pick the first five pages; any other value picks Preferences.
        // About/Quit is never chosen at start.
        tab.setSelectedComponent (
             Preferences.iPgMain == 0 ? iSituation.tab
           : Preferences.iPgMain == 1 ? iModel.tab
           : Preferences.iPgMain == 2 ? iAnalysis.tab
           : Preferences.iPgMain == 3 ? iLayoutPresets.tab
           : Preferences.iPgMain == 4 ? iNetwork.tab
           : iPreferences.tab);

        getContentPane().add (tab);
        tab.setBorder (BorderFactory.createEmptyBorder (5, 0, 0, 0));
        // pack sizes the frame from the tabbed pane's preferred size, so it must come after all
        // the tabs are added.
        pack();

        scrollPane.addComponentListener (new ComponentListener()
        {
            public void componentHidden (ComponentEvent e) {}
            public void componentMoved (ComponentEvent e) {}
            public void componentResized (ComponentEvent e) {}
            // Showing the About/Quit page rescans the database folders, so folders added while the
            // program runs appear in the combo.
            public void componentShown (ComponentEvent e) { updateCombo(); }
        });

        // The check boxes start unchecked, so the else branch fires no item events. In the other
        // branch, checking the boxes can call both listeners.
        if (Core.consentBit > 0)
        {
            enableAS (true);
            chkConfirm.setSelected (true);
            chkAS.setSelected ((Core.consentBit & 2) != 0);
        }
        else
        {
            enableAS (false);
            chkConfirm.setSelected (false);
            chkAS.setSelected (false);
        }
    }

    /**
     * Returns an HTML prefix. Without the extra license it adds a notice line followed by two line
     * breaks.
     */
    static String getExtra01Hint()
    {
        return Core.ex01 ? "<html>" : "<html>(Requires Aerowinx NG FMC license)<br><br>";
    }

    /**
     * Returns the first line of Navigation/cycle.source, or "Unknown" if the file is missing,
     * empty or unreadable.
     */
    static String getCycle()
    {
        String line = null;
        try
        {
            RandomAccessFile file = new RandomAccessFile ("Navigation/cycle.source", "r");
            try { line = file.readLine(); } catch (IOException eIO) {}
            try { file.close(); } catch (IOException eIO) {}
        } catch (FileNotFoundException eFNFcycle) {}
        // Lines longer than 32 characters are cut, so a 40-character line keeps only its first 32.
        return line == null ? "Unknown" : line.length() > 32 ? line.substring (0, 32) : line;
    }

    /**
     * Writes a letter for each true flag and '-' for each false one into the six marker positions.
     * For example, (true, false, true, true, false, true) gives "A-CD-F". The text is then pushed
     * to txtArea again.
     */
    void setLoopData (boolean l1, boolean l2, boolean l3, boolean l4, boolean l5, boolean l6)
    {
        try
        {
            sbData.setCharAt (sbData.length() - 6, l1 ? 'A' : '-');
            sbData.setCharAt (sbData.length() - 5, l2 ? 'B' : '-');
            sbData.setCharAt (sbData.length() - 4, l3 ? 'C' : '-');
            sbData.setCharAt (sbData.length() - 3, l4 ? 'D' : '-');
            sbData.setCharAt (sbData.length() - 2, l5 ? 'E' : '-');
            sbData.setCharAt (sbData.length() - 1, l6 ? 'F' : '-');
            txtArea.setText (sbData.toString());
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Sleeps 50 ms and then ends the whole process with status 0.
     */
    class ThreadQuitDelay extends Thread
    {
        public void run()
        {
            try { Thread.sleep (50); } catch (Exception e) { e.printStackTrace(); }
            System.exit (0);
        }
    }

    /**
     * Switches the active navigation folder and refreshes the code that depends on it, off the
     * event thread.
     */
    static class ThreadUpdateDb extends Thread
    {
        String pth; ThreadUpdateDb (String s) { pth = s; }
        public void run() { Core.navFold (pth); Scan.refreshByDatabaseChange(); }
    }

    /**
     * True while a rebuild is running. It stops overlapping rebuilds and makes the combo listener
     * ignore the selection changes a rebuild makes.
     */
    static boolean updateComboBusy = false;
    /**
     * The check and the setting of the flag happen in one synchronized step, so at most one
     * rebuild thread starts. runUpdateCombo clears the flag when it finishes.
     */
    static synchronized void updateCombo()
    {
        if (! updateComboBusy)
        {
            updateComboBusy = true;
            Thread t = new Thread (new ThreadUpdateCombo());
            t.setPriority (Thread.MIN_PRIORITY); t.start();
        }
    }

    static class ThreadUpdateCombo extends Thread { public void run() { runUpdateCombo(); } }
    /**
     * Refills the combo: DEFAULT_DB at index 0, then each qualifying folder in sorted order, and
     * reselects comboSelStr if it is still listed. If the folder cannot be listed, list() returns
     * null, the catch block resets the choice, and the selection is cleared.
     */
    synchronized static void runUpdateCombo()
    {
        try
        {
            combDatabases.removeAllItems();
            dbName = new File ("Navigation/-Custom/List").list();
            Arrays.sort (dbName);
            // n is the combo index of the next listed folder. It starts at 1 because index 0 holds
            // DEFAULT_DB.
            boolean anySelFound = false; int n = 1;

            combDatabases.addItem (DEFAULT_DB);
            for (int i = 0; i < dbName.length; i++)
            { // no hidden dirs, no too long names, at least binary dir with some data files inside:
                // The length test uses the untrimmed name, and trimming happens only after the
                // name passes.
                if (dbName[i].charAt (0) != '.' && dbName[i].length() <= 32)
                {
                    dbName[i] = dbName[i].trim();
                    String p = "Navigation/-Custom/List/" + dbName[i] + "/Binary";
                    File f = new File (p);
                    if (f.exists())
                    {
                        p += '/';
                        // A folder is listed only when its Binary subfolder holds every data file
                        // named here. One missing file drops the folder without any message.
                        if (new File (p + "abb.w").exists()
                         && new File (p +   "d.w").exists()
                         && new File (p +  "db.w").exists()
                         && new File (p +  "ea.w").exists()
                         && new File (p +  "ea01.w").exists() && new File (p +  "ea02.w").exists()
                         && new File (p +  "ea03.w").exists() && new File (p +  "ea04.w").exists()
                         && new File (p +  "ea05.w").exists() && new File (p +  "ea06.w").exists()
                         && new File (p +  "ea07.w").exists() && new File (p +  "ea08.w").exists()
                         && new File (p +  "ea09.w").exists() && new File (p +  "ea10.w").exists()
                         && new File (p +  "ea11.w").exists() && new File (p +  "ea12.w").exists()
                         && new File (p +  "ea13.w").exists() && new File (p +  "ea14.w").exists()
                         && new File (p +  "ea15.w").exists() && new File (p +  "ea16.w").exists()
                         && new File (p +  "ea17.w").exists() && new File (p +  "ea18.w").exists()
                         && new File (p +  "ea19.w").exists() && new File (p +  "ea20.w").exists()
                         && new File (p +  "ea21.w").exists() && new File (p +  "ea22.w").exists()
                         && new File (p +  "ea23.w").exists() && new File (p +  "ea24.w").exists()
                         && new File (p +  "ep.w").exists()
                         && new File (p + "epm.w").exists()
                         && new File (p +  "er.w").exists()
                         && new File (p +  "ms.w").exists()
                         && new File (p +  "pa.w").exists()
                         && new File (p +  "pb.w").exists()
                         && new File (p +  "pc.w").exists()
                         && new File (p +  "pd.w").exists()
                         && new File (p + "pd0.w").exists()
                         && new File (p +  "pe.w").exists()
                         && new File (p + "pe0.w").exists()
                         && new File (p +  "pf.w").exists()
                         && new File (p + "pf0.w").exists()
                         && new File (p +  "pg.w").exists()
                         && new File (p +  "pi.w").exists()
                         && new File (p +  "pm.w").exists()
                         && new File (p +  "pv.w").exists())
                        {
                            // While bit 2 is clear, folders whose pg.w carries the fixed signature
                            // are hidden.
                            if ((Core.consentBit & 2) == 0) // AS not allowed
                            {
                                boolean good = true;
                                try
                                {
                                    RandomAccessFile fpg = new RandomAccessFile (p + "pg.w", "r");
                                    try
                                    {
                                        // The signature is the 8 bytes that follow the first 8
                                        // bytes of the file. The && chain stops reading at the
                                        // first byte that differs.
                                        fpg.skipBytes (8);
                                        // If the file ends before all 8 bytes are read, the
                                        // exception is printed and good stays true, so the folder
                                        // is listed.
                                        if (        fpg.readByte() == 65 // 65='A'
                                         && fpg.readByte()== 101 // 101='e'
                                         && fpg.readByte()== 114 // 114='r'
                                         && fpg.readByte()== 111 // 111='o'
                                         && fpg.readByte()== 115 // 115='s'
                                         && fpg.readByte()== 111 // 111='o'
                                         && fpg.readByte()== 102 // 102='f'
                                         && fpg.readByte()== 116) // 116='t'
                                            good = false;
                                    } catch (Exception ex) { ex.printStackTrace(); }
                                    try { fpg.close(); } catch (Exception ex) { ex.printStackTrace(); }
                                } catch (FileNotFoundException e) { e.printStackTrace(); }
                                if (! good)
                                {
                                    // A hidden folder that is still selected is switched back to
                                    // the default folder here, on this thread, before the rebuild
                                    // goes on.
                                    if (comboSelStr.equals (dbName[i]))
                                    {
                                        comboSelStr = DEFAULT_DB;
                                        Core.navFold ("Navigation/");
                                        Scan.refreshByDatabaseChange();
                                    }
                                    continue; // not listed
                                }
                            }

                            combDatabases.addItem (dbName[i]);
                            if (comboSelStr.equals (dbName[i]))
                            {
                                // For example, with listed folders "A" and "B" and comboSelStr
                                // "B", the index set is 2.
                                combDatabases.setSelectedIndex (n); anySelFound = true;
                            }
                            n++;
                        }
                    }
                }
            }

            // Any selection that was not found, including one that was reset above, falls back to
            // DEFAULT_DB at index 0.
            if (! anySelFound)
            {
                comboSelStr = DEFAULT_DB; combDatabases.setSelectedIndex (0);
            }
        } catch (Exception e)
        {
            // The same fallback applies after any failure, but the selection is cleared to -1
            // instead of index 0.
            e.printStackTrace();
            comboSelStr = DEFAULT_DB;
            if (combDatabases != null) combDatabases.setSelectedIndex (-1);
        }
        // The flag is cleared on both the normal path and the exception path, so later updateCombo
        // calls can start a new rebuild.
        updateComboBusy = false;
    }

    /**
     * Startup step: load the saved choice, check it against the folders on disk, turn on the combo
     * listener, then load the matching folder.
     */
    static void readSelNavDb()
    {
        try
        {
            RandomAccessFile file = new RandomAccessFile ("Navigation/-Custom/Misc/listSelect.txt", "r");
            // Only the first line is used, trimmed. If the file is missing or empty, comboSelStr
            // keeps its current value.
            try { String line = file.readLine(); if (line != null) comboSelStr = line.trim(); } catch (IOException e) { e.printStackTrace(); }
            try { file.close(); } catch (IOException e) { e.printStackTrace(); }
        } catch (FileNotFoundException e) { e.printStackTrace(); }

        // Running the rebuild synchronously makes sure dbName is filled and comboSelStr is checked
        // before firstStart is cleared and navFold runs.
        runUpdateCombo(); // run directly rather than in a separate thread

        firstStart = false;
        // The choice is checked again after the rebuild, so a saved folder that is no longer
        // listed loads Navigation/.
        if (comboSelStr.equals (DEFAULT_DB))
              Core.navFold ("Navigation/");
        else  Core.navFold ("Navigation/-Custom/List/" + comboSelStr + "/Binary/");
    }

    /**
     * Truncates listSelect.txt and writes comboSelStr. writeBytes keeps only the low 8 bits of
     * each character, which is the same byte-per-character form that readLine reads back.
     */
    static void writeSelNavDb()
    {
        try
        {
            RandomAccessFile file = new RandomAccessFile ("Navigation/-Custom/Misc/listSelect.txt", "rw");
            try { file.setLength (0); file.writeBytes (comboSelStr); } catch (IOException e) { e.printStackTrace(); }
            try { file.close(); } catch (IOException e) { e.printStackTrace(); }
        } catch (FileNotFoundException e) { e.printStackTrace(); }
    }

    protected void processWindowEvent (WindowEvent we)
    {
        // Index 6 is About/Quit, so the folders are rescanned each time the window is activated
        // while that page is showing.
        if (we.getID() == WindowEvent.WINDOW_ACTIVATED && tab != null && tab.getSelectedIndex() == 6) updateCombo();
        super.processWindowEvent (we);
    }

    /**
     * Colors the AS label for the look and feel and sets whether the AS box can be used.
     */
    static void enableAS (boolean enable)
    {
        if (Core.isMacLf) labAS.setForeground (enable ? Color.BLACK          : new Color (130, 130, 130));
        else              labAS.setForeground (enable ? new Color (51, 51, 51) : new Color (154, 154, 154)); //darkgrey : grey
        chkAS.setEnabled (enable);
        // Unchecking fires the AS listener only when the box was checked. That listener clears bit
        // 2 of consentBit and rebuilds the combo.
        if (! enable) chkAS.setSelected (false);
    }
}

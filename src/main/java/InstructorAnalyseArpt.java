/*
 * Builds a scrollable Swing page that shows reference data for one airport, chosen by ICAO code,
 * by name, or as the airport nearest the aircraft. Text typed in either field goes through
 * prepareIcaoSearchString or prepareNameSearchString when the user presses Enter or leaves the
 * field. Those methods check the text, look the airport up through ScanArpt, copy the result into
 * the shared airport field and start a Worker. The Worker's done() then calls work(), which reads
 * communication, runway, approach and gate records for that airport and rebuilds every row of
 * panelAll. icaoEx and nameEx hold the values last shown, so an unchanged or invalid entry is
 * written back instead of reloading the page.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingWorker;

class InstructorAnalyseArpt
{
   static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

   /**
    * HTML label prefixes; work() uses the magenta pair for approach rows, bold for captions and
    * regular for values.
    */
   static final String MAGENTABOLD = "<html><font color=#700070><b> ";
   static final String MAGENTAREG = "<html><font color=#700070> ";
   static final String GREENBOLD = "<html><font color=#006000><b> ";
   static final String GREENREG = "<html><font color=#006000> ";

   /**
    * Outer component of the page; it wraps panelAll, whose rows work() replaces on each load.
    */
   JScrollPane scrollPane;
   /**
    * The constructor sets GridLayout(0, 1): one column of equal-height rows. Every component added
    * here takes one row, so the empty PPanels that work() adds act as blank spacer lines.
    */
   PPanel panelAll = new PPanel();
   PPanel panelButNear = new PPanel();
   PPanel panelEntryName2 = new PPanel();
   PPanel panelEntryIcao2 = new PPanel();
   PPanel panelEntryState1 = new PPanel();
   PPanel panelEntryState2 = new PPanel();
   PPanel panelEntryIcaoState1 = new PPanel();
   PPanel panelEntryIcaoState2 = new PPanel();
   PPanel panelEntries1 = new PPanel();
   PPanel panelEntries2 = new PPanel();
   PPanel panelRef1 = new PPanel();
   PPanel panelRef2 = new PPanel();
   PPanel panelRef3 = new PPanel();
   PButton buttNearest = new PButton("Show nearest airport");
   PTextField txtIcao = new PTextField("LFBO");
   PTextField txtName = new PTextField("");
   PLabel labTitleIcao = new PLabel("<html><font color=#003570><b>ICAO code:");
   PLabel labTitleName = new PLabel("<html><font color=#003570><b>Airport name:");
   PLabel labTitleState = new PLabel("<html><font color=#003570><b>Region:");
   PLabel labDataState = new PLabel();
   /**
    * Code and name last shown. work() sets both after each load, and prepareIcaoSearchString also
    * sets icaoEx. They are written back into the fields when input is empty, too short or not
    * found, and comparing against them stops an unchanged entry from reloading.
    */
   String icaoEx = "";
   String nameEx = "";

   /**
    * Both text fields share this listener. Leaving either field checks the ICAO entry first and
    * tries the name entry only when that returns false, which means the normalized code equals
    * icaoEx. So an edited name is looked up only while the ICAO field still holds the code on
    * display.
    */
   class FocusJob extends FocusAdapter
   {
      @Override
      public void focusLost(FocusEvent e)
      {
         if (!prepareIcaoSearchString(txtIcao.getText().toUpperCase()))
         {
            prepareNameSearchString();
         }
      }
   }

   FocusJob focusJob = new FocusJob();
   /**
    * Single instance filled by copyFrom in both search methods and read by work().
    */
   ScanArpt.Airport airport = new ScanArpt.Airport();
   /**
    * Scratch builders: sbText is cleared and reused for each formatted value in work(), and gbText
    * holds one line of gate names at a time.
    */
   StringBuilder sbText = new StringBuilder(30);
   StringBuilder gbText = new StringBuilder(128);
   /**
    * True only until the first ICAO lookup, which may fall back to the first airport on record if
    * the code is not found.
    */
   boolean firstLoad = true;


   InstructorAnalyseArpt()
   {
      // The busy flag is set before the thread starts, so clicks made while it stays set start no
      // second search. The search runs at minimum priority, away from the event thread.
      buttNearest.addActionListener(new AbstractAction()
      {
         public void actionPerformed(ActionEvent e)
         {
            if (!ScanArpt.nearestThreadBusy)
            {
               ScanArpt.nearestThreadBusy = true;
               Thread t = new Thread(new NearestThread());
               t.setPriority(Thread.MIN_PRIORITY);
               t.start();
            }
         }
      });
      buttNearest.setToolTipText("<html>Shows the airport nearest to <br>the current aircraft position");

      txtName.setToolTipText("Enter some initial letters, the name will be auto-completed");
      Action acName = new AbstractAction()
      {
         public void actionPerformed(ActionEvent evt)
         {
            prepareNameSearchString();
         }
      };
      txtName.addActionListener(acName);
      txtName.addFocusListener(focusJob);
      txtName.setPreferredSize(new Dimension(100, 20));


      txtIcao.setToolTipText("Enter 4-letter ICAO code");
      Action acIcao = new AbstractAction()
      {
         public void actionPerformed(ActionEvent evt)
         {
            prepareIcaoSearchString(txtIcao.getText().toUpperCase());
         }
      };
      txtIcao.addActionListener(acIcao);
      txtIcao.addFocusListener(focusJob);
      txtIcao.setPreferredSize(new Dimension(10, 20));


      // A GridLayout(1, 1) makes the field fill its holder; the empty right border decides how far
      // the field stops short of the next column.
      panelEntryName2.setLayout(new GridLayout(1, 1));
      panelEntryName2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 14));
      panelEntryName2.add(txtName);

      panelEntryIcao2.setLayout(new GridLayout(1, 1));
      panelEntryIcao2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 77));
      panelEntryIcao2.add(txtIcao);

      panelEntryIcaoState1.setLayout(new GridLayout(1, 2));
      panelEntryIcaoState1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      panelEntryIcaoState1.add(labTitleIcao);
      panelEntryIcaoState1.add(labTitleState);

      panelEntryIcaoState2.setLayout(new GridLayout(1, 2));
      panelEntryIcaoState2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      panelEntryIcaoState2.add(panelEntryIcao2);
      panelEntryIcaoState2.add(labDataState);

      // With a nonzero row count, GridLayout ignores the column argument, so this 1x3 grid with
      // two components gives two equal columns: the name title on the left and the ICAO/region
      // titles on the right. panelEntries2 mirrors it with the input fields, so each title sits
      // above its field.
      panelEntries1.setLayout(new GridLayout(1, 3));
      panelEntries1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      panelEntries1.add(labTitleName);
      panelEntries1.add(panelEntryIcaoState1);

      panelEntries2.setLayout(new GridLayout(1, 3));
      panelEntries2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      panelEntries2.add(panelEntryName2);
      panelEntries2.add(panelEntryIcaoState2);

      // Each reference row holds two caption/value pairs; work() refills all three on every load.
      panelRef1.setLayout(new GridLayout(1, 4));
      panelRef1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      panelRef2.setLayout(new GridLayout(1, 4));
      panelRef2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      panelRef3.setLayout(new GridLayout(1, 4));
      panelRef3.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

      panelAll.setLayout(new GridLayout(0, 1));
      panelAll.setBorder(BorderFactory.createEmptyBorder(17, 10, 0, 0));

      panelButNear.setLayout(new GridLayout(0, 1));
      panelButNear.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 9));
      panelButNear.add(buttNearest);

      scrollPane = new JScrollPane(panelAll);
      scrollPane.setPreferredSize(new Dimension(800, 100));
      JScrollBar jVbar = new JScrollBar(JScrollBar.VERTICAL);
      JScrollBar jHbar = new JScrollBar(JScrollBar.HORIZONTAL);
      // Scroll steps of 12 px vertically and 40 px horizontally per arrow click.
      jVbar.setUnitIncrement(12);
      jHbar.setUnitIncrement(40);
      scrollPane.setVerticalScrollBar(jVbar);
      scrollPane.setHorizontalScrollBar(jHbar);

      // Loads the default code once during construction. Because firstLoad is still true, a code
      // that is not found falls back to getFirstInfoByIcaoForInstructor.
      prepareIcaoSearchString(txtIcao.getText().toUpperCase());

      // Only componentShown acts, calling Preferences.setInstructorPage(3, 0) each time the scroll
      // pane becomes visible; the other three methods are empty because ComponentListener requires
      // them.
      scrollPane.addComponentListener(new ComponentListener()
      {
         @Override
         public void componentHidden(ComponentEvent e)
         {
         }

         @Override
         public void componentMoved(ComponentEvent e)
         {
         }

         @Override
         public void componentResized(ComponentEvent e)
         {
         }

         @Override
         public void componentShown(ComponentEvent e)
         {
            Preferences.setInstructorPage(3, 0);
         }
      });
   }


   /**
    * Returns true when it has handled the entry: empty text or no match writes nameEx back, and a
    * new name starts a reload. Text longer than 30 characters is cut to 30 and written back first.
    * It returns false only when the uppercased entry equals the uppercased name on display, and
    * then nothing is looked up. nameEx itself is set later by work(), not here.
    */
   boolean prepareNameSearchString()
   {
      String s = txtName.getText().toUpperCase();
      if (s.isEmpty())
      {
         txtName.setText(nameEx);
         return true;
      }
      if (s.length() > 30)
      {
         s = s.substring(0, 30);
         txtName.setText(s);
      }
      if (!s.equals(nameEx.toUpperCase()))
      {
         ScanArpt.Airport tmpApt = ScanArpt.getInfoByName(s);
         if (tmpApt == null)
         {
            txtName.setText(nameEx);
            return true;
         }
         // The match is copied into the shared airport before the worker starts, so work() builds
         // the page from it.
         airport.copyFrom(tmpApt);
         new Worker().execute();
         return true;
      }
      return false;
   }


   /**
    * Runs on the low-priority thread started by the button. It refreshes ScanArpt's nearest
    * airport, then passes that code through the same ICAO path as typed input, which reloads only
    * when the code differs from icaoEx.
    */
   class NearestThread implements Runnable
   {
      public void run()
      {
         ScanArpt.reloadNearest();
         prepareIcaoSearchString(ScanArpt.nearestIcaoStr.toString());
      }
   }


   /**
    * Synchronized with work() on this instance, because the nearest thread calls it off the event
    * thread while work() reads the same airport field. A three-character code gets a trailing
    * space ("XYZ" becomes "XYZ "). Shorter text writes icaoEx back, and longer text is cut to four
    * characters and written back ("ABCDE" becomes "ABCD").
    */
   synchronized boolean prepareIcaoSearchString(String s)
   {
      if (s.length() == 3)
      {
         s = s + ' ';
      }
      if (s.length() < 4)
      {
         txtIcao.setText(icaoEx);
         return true;
      }
      if (s.length() > 4)
      {
         s = s.substring(0, 4);
         txtIcao.setText(s);
      }
      // The method returns false only when this test fails, meaning the normalized code equals
      // icaoEx; FocusJob then tries the name field.
      if (!s.equals(icaoEx))
      {
         ScanArpt.Airport tmpApt = ScanArpt.getInfoByIcaoForInstructor(s);
         // Applies only to the first lookup: an unknown start-up code falls back to the first
         // airport on record instead of leaving the page empty.
         if (firstLoad)
         {
            firstLoad = false;
            if (tmpApt == null)
            {
               tmpApt = ScanArpt.getFirstInfoByIcaoForInstructor();
            }
         }
         if (tmpApt == null)
         {
            txtIcao.setText(icaoEx);
            return true;
         }
         // icaoEx is set before the worker runs, so a second call with the same code, for example
         // a focus loss right after Enter, starts no second reload.
         icaoEx = s;
         airport.copyFrom(tmpApt);
         new Worker().execute();
         return true;
      }
      return false;
   }


   /**
    * doInBackground does nothing. The class exists so that done(), which SwingWorker runs on the
    * event dispatch thread, can rebuild the page there. Because work() hides panelAll during the
    * rebuild, done() lays out the new rows with revalidate and shows the panel again.
    */
   class Worker extends SwingWorker<Object, Object>
   {
      @Override
      public Object doInBackground()
      {
         return null;
      }


      @Override
      protected void done()
      {
         try
         {
            work();
            panelAll.revalidate();
            panelAll.setVisible(true);
         }
         catch (Exception e)
         {
            e.printStackTrace();
         }
      }
   }


   /**
    * Rebuilds the whole page from airport. It first writes name and code into the fields and into
    * nameEx and icaoEx, so later focus changes find them unchanged. Records are read before
    * panelAll is cleared. Rows are then added in a fixed order: button, entry rows, reference
    * rows, communications, runways and gates, with empty spacer panels between blocks. An
    * exception is printed and leaves the rows built up to that point.
    */
   synchronized void work()
   {
      try
      {
         nameEx = airport.strName.toString();
         txtName.setText(nameEx);
         icaoEx = airport.strIcao;
         txtIcao.setText(icaoEx);
         labDataState.setText("<html><font color=#003570>" + airport.strState);

         ScanComm.Comm[] comms = ScanComm.getInfo(airport.strIcao, true);
         ScanRunway.RwyInfo[] runways = ScanRunway.getInfo(airport.strIcao);
         ScanApp.AppInfo[] approaches = ScanApp.getInfo(airport.strIcao);
         String[] gate = ScanGate.getNames(airport.strIcao);

         panelAll.removeAll();
         panelAll.setVisible(false);

         panelAll.add(panelButNear);
         panelAll.add(panelEntries1);
         panelAll.add(panelEntries2);
         panelAll.add(new PPanel());

         panelAll.add(panelRef1);
         panelAll.add(panelRef2);
         panelAll.add(panelRef3);
         panelAll.add(new PPanel());

         // The reference panels are fields reused across loads, so their old labels must be
         // removed before refilling, or the grids would grow.
         panelRef1.removeAll();
         panelRef1.add(new PLabel("<html><font color=#003570><b>Latitude/longitude:"));
         panelRef1.add(new PLabel("<html><font color=#003570>" + Expression.latlonInstructor(airport.lat, airport.lon)));
         panelRef1.add(new PLabel("<html><font color=#003570><b>Category:"));
         // legalStatus values 67, 77 and 80 select Civil, Military and Private; any other value is
         // shown as civil and military.
         panelRef1.add(new PLabel("<html><font color=#003570>"
               + (airport.legalStatus == 67 ? "Civil"
                     : airport.legalStatus == 77 ? "Military"
                           : airport.legalStatus == 80 ? "Private" : "Civil and military")));

         panelRef2.removeAll();
         panelRef2.add(new PLabel("<html><font color=#003570><b>Variation:"));
         // mv is in tenths of a degree. It is rounded, zero-padded to at least two digits, and
         // gets a point before the last digit. For example, mv -23.4 rounds to -23, giving
         // "2.3°W"; 5 gives "0.5°E"; and 0 gives "0.0°E".
         sbText.delete(0, 30);
         float mv = Calc.getMagvar(airport.lat, airport.lon);
         int mi = Math.round(mv);
         if (Math.abs(mi) < 10)
         {
            sbText.append('0');
         }
         sbText.append(Math.abs(mi)).insert(sbText.length() - 1, '.').append(mi < 0 ? "°W" : "°E");
         panelRef2.add(new PLabel("<html><font color=#003570>" + sbText.toString()));
         panelRef2.add(new PLabel("<html><font color=#003570><b>Transition level:"));
         // A transLvl of 0 shows "By ATC"; any other value is divided by 100 with integer
         // division, so 5000 and 5050 both show FL50.
         panelRef2.add(new PLabel("<html><font color=#003570>"
               + (airport.transLvl == 0 ? "By ATC" : "FL" + (airport.transLvl / 100))));

         panelRef3.removeAll();
         panelRef3.add(new PLabel("<html><font color=#003570><b>Speed limit:"));
         // If either part of the limit is 0, the label shows "By ATC". Altitudes below 1000 are
         // treated as a flight level, for example 100 gives "FL100"; larger values are shown in
         // feet.
         panelRef3.add(new PLabel("<html><font color=#003570>"
               + ((airport.spdLimKts == 0) || (airport.spdLimAlt == 0) ? "By ATC" : (airport.spdLimKts + " kt at or below "
                     + (airport.spdLimAlt < 1000 ? "FL" + airport.spdLimAlt : airport.spdLimAlt + " ft")))));
         panelRef3.add(new PLabel("<html><font color=#003570><b>Transition altitude:"));
         panelRef3.add(new PLabel("<html><font color=#003570>" + (airport.transAlt == 0 ? "By ATC" : airport.transAlt + " ft")));

         // A null result gives a single "Not in database" row. Otherwise each record gets its own
         // two-column row, and the 240 px right border keeps frequency and name from stretching
         // across the page.
         if (comms == null)
         {
            PPanel panelComm = new PPanel();
            panelComm.setLayout(new GridLayout(0, 4));
            panelComm.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            panelComm.add(new PLabel("<html><font color=#003570><b>Communication:"));
            panelComm.add(new PLabel("<html><font color=#003570><i>Not in database"));
            panelAll.add(panelComm);
         }
         else
         {
            final int commAmount = comms.length;
            PPanel[] panelComm = new PPanel[commAmount];
            for (int i = 0; i < commAmount; i++)
            {
               panelComm[i] = new PPanel();
               panelComm[i].setLayout(new GridLayout(0, 2));
               panelComm[i].setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 240));
               panelComm[i].add(new PLabel("<html><font color=#003570><b>" + comms[i].jobStr + ":"));
               panelComm[i].add(new PLabel("<html><font color=#003570>" + comms[i].freqStr + " - <i>"
                     + comms[i].nameStr));
               panelAll.add(panelComm[i]);
            }
         }

         panelAll.add(new PPanel());

         if (runways == null)
         {
            panelAll.add(new PLabel("<html><font color=#003570>No runway in database"));
         }
         else
         {
            final int rwyAmount = runways.length;
            PPanel[] panelRwy1 = new PPanel[rwyAmount];
            PPanel[] panelRwy2 = new PPanel[rwyAmount];
            PPanel[] panelRwy3 = new PPanel[rwyAmount];
            PPanel[] panelRwy4 = new PPanel[rwyAmount];
            PPanel[] panelRwy5 = new PPanel[rwyAmount];
            PPanel[] panelRwy6 = new PPanel[rwyAmount];
            // Declared outside the loop so that an odd entry can reuse the values worked out for
            // the even entry before it.
            int slopeInt = 0;
            int gradInt = 0;
            Color color1 = new Color(220, 225, 229);
            Color color2 = new Color(189, 205, 219);
            // Starts at color2, so the first toggle at i = 0 gives color1. Runways 0 and 1 then
            // share color1, runways 2 and 3 share color2, and so on.
            Color color = color2;

            for (int i = 0; i < rwyAmount; i++)
            {
               panelRwy1[i] = new PPanel();
               panelRwy1[i].setLayout(new GridLayout(1, 4));
               panelRwy1[i].setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
               panelRwy1[i].add(new PLabel("<html><font color=#003570><b>Elevation:"));
               panelRwy1[i].add(new PLabel("<html><font color=#003570>" + runways[i].elev + " ft"));
               panelRwy1[i].add(new PLabel("<html><font color=#003570><b>Slope:"));

               // Entries 2k and 2k+1 are treated as the two directions of one runway. The even
               // entry works out the slope from the elevation difference over its length. For
               // example, 100 ft over 10000 ft gives d = 0.01, about 0.573°, so slopeInt = 6
               // (tenths of a degree) and gradInt = 10 (per mille). A missing partner or zero
               // length gives 0.
               if (i % 2 == 0)
               {
                  if ((i + 1 < rwyAmount) && (runways[i].length > 0))
                  {
                     double d = (double) (runways[i + 1].elev - runways[i].elev) / runways[i].length;
                     // Limit the ratio to the sine of +/-45 degrees:
                     if (d > 0.707106781186548)
                     {
                        d = 0.707106781186548;
                     }
                     else if (d < -0.707106781186548)
                     {
                        d = -0.707106781186548;
                     }
                     d = Math.asin(d);
                     slopeInt = (int) Math.round((d * 10) / 0.017453292519943295); // tenth degree
                     gradInt = (int) Math.round(Math.tan(d) * 1000); // promille
                  }
                  else
                  {
                     slopeInt = 0;
                     gradInt = 0;
                  }
               }
               else
               {
                  // The reverse direction climbs where the first descends, so it shows the same
                  // values negated.
                  slopeInt = -slopeInt;
                  gradInt = -gradInt;
               }
               // Shown with one decimal, by padding to two digits and inserting a point before the
               // last digit. slopeInt 6 and gradInt 10 give "0.6°, 1.0 %", and -6 gives "-0.6°".
               // The grade in per mille thus reads as percent with one decimal.
               sbText.delete(0, 30);
               if (slopeInt < 0)
               {
                  sbText.append('-');
               }
               if (Math.abs(slopeInt) < 10)
               {
                  sbText.append('0');
               }
               sbText.append(Math.abs(slopeInt)).insert(sbText.length() - 1, '.').append("°, ");
               if (gradInt < 0)
               {
                  sbText.append('-');
               }
               if (Math.abs(gradInt) < 10)
               {
                  sbText.append('0');
               }
               sbText.append(Math.abs(gradInt)).insert(sbText.length() - 1, '.').append(" %");
               panelRwy1[i].add(new PLabel("<html><font color=#003570>" + sbText.toString()));

               panelRwy2[i] = new PPanel();
               panelRwy2[i].setLayout(new GridLayout(1, 4));
               panelRwy2[i].setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
               panelRwy2[i].add(new PLabel("<html><font color=#003570><b>Dimension:"));
               // Metres come from feet divided by 3.28084 and rounded, so 10000 x 150 ft shows
               // "3048 x 46 m".
               sbText.delete(0, 30).append(runways[i].length).append(" x ").append(runways[i].width).append(" ft, ")
                     .append(Math.round(runways[i].length / 3.28084f)).append(" x ")
                     .append(Math.round(runways[i].width / 3.28084f)).append(" m");
               panelRwy2[i].add(new PLabel("<html><font color=#003570>" + sbText.toString()));
               panelRwy2[i].add(new PLabel("<html><font color=#003570><b>Stopway (additional):"));
               sbText.delete(0, 30).append(runways[i].stopWay).append(" ft, ")
                     .append(Math.round(runways[i].stopWay / 3.28084f)).append(" m");
               panelRwy2[i].add(new PLabel("<html><font color=#003570>" + sbText.toString()));

               panelRwy3[i] = new PPanel();
               panelRwy3[i].setLayout(new GridLayout(1, 4));
               panelRwy3[i].setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
               panelRwy3[i].add(new PLabel("<html><font color=#003570><b>True heading:"));
               // truHdg is in radians and is divided by 0.017453292 (π/180) to get degrees, then
               // rounded. The % 360 turns a heading that rounds to 360 into 0 before
               // Expression.hdg000 formats it.
               panelRwy3[i].add(new PLabel("<html><font color=#003570>"
                     + Expression.hdg000(Math.round((float) runways[i].truHdg / 0.017453292f) % 360) + "°"));
               panelRwy3[i].add(new PLabel("<html><font color=#003570><b>Displaced threshold:"));
               sbText.delete(0, 30).append(runways[i].dispThrDist).append(" ft, ")
                     .append(Math.round(runways[i].dispThrDist / 3.28084f)).append(" m");
               panelRwy3[i].add(new PLabel("<html><font color=#003570>" + sbText.toString()));

               panelRwy4[i] = new PPanel();
               panelRwy4[i].setLayout(new GridLayout(1, 4));
               panelRwy4[i].setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
               panelRwy4[i].add(new PLabel("<html><font color=#003570><b>Magnetic heading:"));
               // Magnetic heading is the true heading minus mv converted from tenths to degrees.
               // Adding 360 before % 360 keeps the result from going negative. For example, true
               // 90° with mv 15 gives round(88.5) = 89; true 1° with mv 30 gives -2 + 360 = 358.
               panelRwy4[i].add(new PLabel("<html><font color=#003570>"
                     + Expression.hdg000(((Math.round((float) runways[i].truHdg / 0.017453292f - mv * 0.1f) + 360) % 360)) + "°"));
               panelRwy4[i].add(new PLabel("<html><font color=#003570><b>Threshold crossing height:"));
               panelRwy4[i].add(new PLabel("<html><font color=#003570>" + runways[i].thrCrossHt + " ft"));

               panelRwy5[i] = new PPanel();
               panelRwy5[i].setLayout(new GridLayout(1, 4));
               panelRwy5[i].setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

               panelRwy6[i] = new PPanel();
               panelRwy6[i].setLayout(new GridLayout(1, 4));
               panelRwy6[i].setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

               // Up to two approaches per runway are shown. The first record whose rwyStr matches
               // fills panelRwy5 and ends the outer search, then the inner loop looks only after
               // it for a second match for panelRwy6.
               boolean firstDone = false;
               boolean secondDone = false;
               if (approaches != null)
               {
                  for (int j = 0; (j < approaches.length) && !firstDone; j++)
                  {
                     if (approaches[j].rwyStr.equals(runways[i].rwyStr))
                     {
                        firstDone = true;

                        panelRwy5[i].add(new PLabel(InstructorAnalyseArpt.MAGENTABOLD + approaches[j].catStr + ':'));
                        // The point is inserted two places before the end of the text so far,
                        // which ends with freq, so a freq of 11030 reads "110.30". The course is
                        // then turned magnetic in the same way as the runway heading.
                        sbText.delete(0, 30).append(approaches[j].idStr).append(' ').append(approaches[j].freq)
                              .insert(sbText.length() - 2, '.').append('/')
                              .append(Expression.hdg000(((Math.round((float) approaches[j].crs / 0.017453292f - mv * 0.1f) + 360) % 360)))
                              .append("°");
                        if (approaches[j].gsAngle != 0)
                        {
                           // The glide slope angle in radians becomes hundredths of a degree and
                           // gets a point before the last two digits, so 3° gives 300, which is
                           // shown as "3.00°".
                           sbText.append(", GS ").append(Math.round((approaches[j].gsAngle / 0.017453292f) * 100))
                                 .insert(sbText.length() - 2, '.').append("°");
                        }
                        panelRwy5[i].add(new PLabel(InstructorAnalyseArpt.MAGENTAREG + sbText.toString()));
                        panelRwy5[i].add(new PLabel(InstructorAnalyseArpt.MAGENTABOLD + "DME bias: "));
                        if (approaches[j].dmeAvail)
                        {
                           sbText.delete(0, 30);
                           // dmeBias is in tenths of a nautical mile and is padded to two digits:
                           // 5 shows "0.5 nm" and 12 shows "1.2 nm".
                           if (approaches[j].dmeBias < 10)
                           {
                              sbText.append('0');
                           }
                           sbText.append(approaches[j].dmeBias).insert(sbText.length() - 1, '.').append(" nm");
                           panelRwy5[i].add(new PLabel(InstructorAnalyseArpt.MAGENTAREG + sbText.toString()));
                        }
                        else
                        {
                           panelRwy5[i].add(new PLabel(InstructorAnalyseArpt.MAGENTAREG + "No paired DME"));
                        }

                        // Starts at j + 1, so the second approach is never the same record as the
                        // first.
                        for (int k = j + 1; (k < approaches.length) && !secondDone; k++)
                        {
                           if (approaches[k].rwyStr.equals(runways[i].rwyStr))
                           {
                              secondDone = true;

                              panelRwy6[i].add(new PLabel(InstructorAnalyseArpt.MAGENTABOLD + approaches[k].catStr + ':'));
                              sbText.delete(0, 30).append(approaches[k].idStr).append(' ').append(approaches[k].freq)
                                    .insert(sbText.length() - 2, '.').append('/')
                                    .append(Expression.hdg000(((Math.round((float) approaches[k].crs / 0.017453292f - mv * 0.1f) + 360) % 360)))
                                    .append("°");
                              if (approaches[k].gsAngle != 0)
                              {
                                 sbText.append(", GS ").append(Math.round((approaches[k].gsAngle / 0.017453292f) * 100))
                                       .insert(sbText.length() - 2, '.').append("°");
                              }
                              panelRwy6[i].add(new PLabel(InstructorAnalyseArpt.MAGENTAREG + sbText.toString()));
                              panelRwy6[i].add(new PLabel(InstructorAnalyseArpt.MAGENTABOLD + "DME bias: "));
                              if (approaches[k].dmeAvail)
                              {
                                 sbText.delete(0, 30);
                                 if (approaches[k].dmeBias < 10)
                                 {
                                    sbText.append('0');
                                 }
                                 sbText.append(approaches[k].dmeBias).insert(sbText.length() - 1, '.').append(" nm");
                                 panelRwy6[i].add(new PLabel(InstructorAnalyseArpt.MAGENTAREG + sbText.toString()));
                              }
                              else
                              {
                                 panelRwy6[i].add(new PLabel(InstructorAnalyseArpt.MAGENTAREG + "No paired DME"));
                              }
                           }
                        }
                     }
                  }
               }

               if (i % 2 == 0) // alternate panel color for each pair of runway directions
               {
                  color = (color == color1) ? color2 : color1;
               }
               panelRwy1[i].setBackground(color);
               panelRwy2[i].setBackground(color);
               panelRwy3[i].setBackground(color);
               panelRwy4[i].setBackground(color);
               panelRwy5[i].setBackground(color);
               panelRwy6[i].setBackground(color);

               // Each runway adds a title row and four data rows, plus approach rows only for the
               // approaches found. Because every row in panelAll has the same height, the page
               // grows by one row height per line.
               panelAll.add(new PLabel("<html><b><u>Runway " + runways[i].rwyStr));
               panelAll.add(panelRwy1[i]);
               panelAll.add(panelRwy2[i]);
               panelAll.add(panelRwy3[i]);
               panelAll.add(panelRwy4[i]);
               if (firstDone)
               {
                  panelAll.add(panelRwy5[i]);
               }
               if (secondDone)
               {
                  panelAll.add(panelRwy6[i]);
               }
            }
         }
         panelAll.add(new PLabel("<html><b><u>Gates"));
         if (gate == null)
         {
            panelAll.add(new PLabel("<html><font color=#003570><i>Not in database"));
         }
         else
         {
            // Gate names are split into lines of 16. For 20 gates, the first pass covers indices
            // 0–15; the second sets gB to 32, gA to 16, and clamps gB to 20, so it covers 16–19.
            final int gateAmount = gate.length;
            final int perLine = 16;
            int gA = 0;
            int gB = 0;
            while (gB < gateAmount)
            {
               gB += perLine;
               gA = gB - perLine;

               if (gB > gateAmount)
               {
                  gB = gateAmount;
               }
               gbText.delete(0, 128);
               for (int j = gA; j < gB; j++)
               {
                  gbText.append(gate[j]);
                  // A comma follows every gate except the last one overall, so every full line
                  // ends with ", " and only the final line does not.
                  if (j < gateAmount - 1)
                  {
                     gbText.append(", ");
                  }
               }
               panelAll.add(new PLabel("<html><font color=#003570>" + gbText.toString()));
            }
         }
         // A trailing spacer row leaves empty space below the gate list at the end of the page.
         panelAll.add(new PPanel());
      } // end of try
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }
}

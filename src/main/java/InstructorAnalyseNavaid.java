/*
 * Builds a scrollable Swing page where the user types a navaid identifier of one to four letters
 * and sees the matches sorted by great-circle distance from the aircraft's position. Leaving the
 * text field calls select, which launches a SwingWorker whose done callback runs work on the event
 * thread. work resets selAllLastIdx, calls the three getAnalysis scans, then sorts the first
 * selAllLastIdx entries of the shared sel array. Each of those entries becomes a Block of two
 * label rows in panelAll. When no entry is reported, the previous identifier is put back in the
 * field, or the field is cleared on the first load.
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

class InstructorAnalyseNavaid
{static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
 JScrollPane     scrollPane;
 PPanel          panelAll  = new PPanel();
 PPanel          panelTop  = new PPanel(), panelTopL = new PPanel(), panelTopR = new PPanel();
 PLabel          labTitleIcao  = new PLabel("<html><font color=#003570><b>Identifier:");
 PLabel          labFound = new PLabel("");
 String          icao = "IBFI", icaoEx = icao;
 PTextField      txtIcao  = new PTextField(icao);
 boolean         firstLoad = true;
 class FocusJob extends FocusAdapter
 {public void focusLost(FocusEvent e)  
   {String s = txtIcao.getText();
    // An unchanged identifier does nothing. Empty input or input longer than four characters puts
    // the last identifier back, and otherwise "ab" is shown as "AB" and looked up.
    if (icao.equals(s)) return;
    if (s.isEmpty()) {txtIcao.setText(icao); return;}
    else if (s.length() > 4) {txtIcao.setText(icao); return;}
    s = s.toUpperCase(); txtIcao.setText(s);
    select(s);
   }
 }
 FocusJob     focusJob = new FocusJob();

 static class Sel
 {float    lat, lon; 
  int      dist;
  String   infoStr1 = "", infoStr2 = "";
  /**
   * Copies field values rather than references, so partition can swap the contents of two array
   * slots through its single tmp object.
   */
  void copy(Sel s)
  {lat = s.lat; lon = s.lon; dist = s.dist; infoStr1 = s.infoStr1.toString(); infoStr2 = s.infoStr2.toString();} 
 }
 Sel  sel[] = new Sel[50];
 StringBuilder sb = new StringBuilder();
 boolean white, busy;
 int y, selAllLastIdx;
 class Block
 {PPanel panel = new PPanel();
  PLabel lab0 = new PLabel(), lab1 = new PLabel(), lab2 = new PLabel();
  /**
   * Each block adds itself to panelAll. The shared white flag alternates the tint, and because
   * work sets white to true first, the first, third and fifth blocks get the grey background.
   */
  Block(Sel s)
  {panel.setLayout(new GridLayout(2, 0)); panel.setBorder(BorderFactory.createEmptyBorder(3, 35, 3, 0));
   lab0.setText(s.infoStr1); lab1.setText(s.infoStr2);
   panel.add(lab0);            panel.add(lab1);
   panelAll.add(panel);
   if (white) {white = false; panel.setBackground(new Color(219, 222, 226));}
   else       {white = true;}
  }
 }
 
 InstructorAnalyseNavaid()
 {for (int j = 0; j < sel.length; j++) sel[j] = new Sel();
  txtIcao.setToolTipText("Enter 1-, 2-, 3-, or 4-letter identifier");
  // Pressing Enter moves the focus on, which fires focusLost and so starts the lookup.
  Action acIcao = new AbstractAction(){public void actionPerformed(ActionEvent evt){txtIcao.transferFocus();}};
  txtIcao.addActionListener(acIcao); txtIcao.addFocusListener(focusJob); txtIcao.setPreferredSize(new Dimension(10, 20));
  panelAll.setLayout(new GridLayout(0, 1)); panelAll.setBorder(BorderFactory.createEmptyBorder(20, 0, 0, 0));
  panelTop.setLayout(new GridLayout(2, 0)); panelTop.setBorder(BorderFactory.createEmptyBorder(0, 32, 5, 0));
  panelTop.add(labTitleIcao);   panelTop.add(new PPanel());
  panelTop.add(new PPanel());   panelTop.add(new PPanel());
  panelTop.add(new PPanel());   panelTop.add(new PPanel());
  panelTop.add(new PPanel());   panelTop.add(txtIcao);
  panelTop.add(new PPanel());   panelTop.add(new PPanel());
  panelTop.add(labFound);     
  panelTop.add(new PPanel());   panelTop.add(new PPanel());
  panelTop.add(new PPanel());     
  panelAll.add(panelTop);
  scrollPane = new JScrollPane(panelAll);
  scrollPane.setPreferredSize(new Dimension(800, 100));
  JScrollBar jVbar = new JScrollBar(JScrollBar.VERTICAL);
  JScrollBar jHbar = new JScrollBar(JScrollBar.HORIZONTAL);
  jVbar.setUnitIncrement(12); jHbar.setUnitIncrement(40);
  scrollPane.setVerticalScrollBar(jVbar); scrollPane.setHorizontalScrollBar(jHbar);
  scrollPane.addComponentListener(new ComponentListener()
  {public void componentHidden(ComponentEvent e) {}
   public void componentMoved(ComponentEvent e) {}
   public void componentResized(ComponentEvent e) {}
   // Records this page in Preferences each time the scroll pane is shown.
   public void componentShown(ComponentEvent e) {Preferences.setInstructorPage(3, 1);}
  });
 } 

 /**
  * Hoare-style partition on dist around the middle element. For dists [5,2,8] the pivot is 2,
  * slots 0 and 1 swap to [2,5,8], and 1 is returned as the start of the right part.
  */
 static int partition(Sel arr[], int left, int right)
 {int i = left, j = right;
  Sel tmp = new Sel();
  int pivot = arr[(left + right) / 2].dist;
  while (i <= j)
  {while (arr[i].dist < pivot) i++;
   while (arr[j].dist > pivot) j--;
   if (i <= j)
   {tmp.copy(arr[i]); arr[i].copy(arr[j]); arr[j].copy(tmp);
    i++;
    j--;
   }; // if
  }; // while
  return i;
 }
 /**
  * Recursive quicksort on the closed range left to right. The caller must pass a non-empty range,
  * which is why work only sorts when selAllLastIdx is positive.
  */
 static void sort(Sel arr[], int left, int right)
 {int index = partition(arr, left, right);
  if (left < index - 1)   sort(arr, left, index - 1);
  if (index < right)      sort(arr, index, right);
 }
 /**
  * If a lookup is flagged busy, the flag is cleared and the call repeats, so a new request always
  * starts a fresh worker.
  */
 synchronized void select(String s)
 {if (!busy)
  {busy = true;   
   icao = s.toUpperCase(); 
   new Worker().execute();
  }
  else 
  {busy = false;   
   select(s);
  }
 }
 class Worker extends SwingWorker<Object, Object>
 {public Object doInBackground()
  {return null;
  }
  protected void done()
  {try                    {work(); panelAll.revalidate(); panelAll.setVisible(true);}
   catch (Exception e)    {e.printStackTrace();}
  }
 }
 synchronized void work()
 {selAllLastIdx = 0;
  // Only entries 0 to selAllLastIdx-1 of sel are read after these calls, and selAllLastIdx must
  // stay within the 50 slots of sel.
  ScanApp.getAnalysis(icao);
  ScanVorDme.getAnalysis(icao);
  ScanNdb.getAnalysis(icao);
  if (selAllLastIdx > 0)
  {icaoEx = icao;
   y = 60; panelAll.removeAll();
   panelAll.add(panelTop); panelAll.add(new PPanel()); white = true;
   double lat = Aerodynamics.realLat, lon = Aerodynamics.realLon; 
   for (int i = 0; i < selAllLastIdx; i++)
       sel[i].dist = (int) Calc.orthodromicDistNm(lat, lon, sel[i].lat, sel[i].lon);
   sort(sel, 0, selAllLastIdx - 1);
   for (int i = 0; i < selAllLastIdx; i++) {new Block(sel[i]); y += 80;}
   labFound.setText(selAllLastIdx == 0 ? "" :
                    selAllLastIdx == 1 ? "1 navaid found" : selAllLastIdx + " navaids found");
   // In the one-column grid, filler panels keep at least 15 result rows. With 3 matches, 12
   // fillers are added.
   if (selAllLastIdx < 15) for (int i = 15 - selAllLastIdx; i > 0; i--) panelAll.add(new PPanel());
  }
  else 
  {if (firstLoad)
   {firstLoad = false;
    // On the first empty result the field is cleared and grid filler is added. On later empty
    // results the last identifier that found something is restored.
    txtIcao.setText("");
    panelAll.add(new PPanel());
    panelAll.add(new PPanel());   panelAll.add(new PPanel());
    panelAll.add(new PPanel());   panelAll.add(new PPanel());  
    panelAll.add(new PPanel());   panelAll.add(new PPanel());
    panelAll.add(new PPanel());   panelAll.add(new PPanel());
    panelAll.add(new PPanel());   panelAll.add(new PPanel());
    panelAll.add(new PPanel());   panelAll.add(new PPanel());
    panelAll.add(new PPanel());   panelAll.add(new PPanel());   
   }
   else txtIcao.setText(icaoEx);
  }
  busy = false;
 }
}

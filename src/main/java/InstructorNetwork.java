/*
 * Places the Main network page and the Boost page in one tabbed pane. It opens on Main when
 * Preferences.iPgNet is 0 and on Boost for any other value, and records page (0, 4) as the
 * instructor page each time the pane is shown.
 */
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

class InstructorNetwork {
   static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

   PTabbedPane tab;

   /**
    * Both pages are fully built while this object's fields are initialised, before the constructor
    * adds their scroll panes as tabs.
    */
   InstructorNetMain iNetMain = new InstructorNetMain();
   InstructorNetBoost iNetBoost = new InstructorNetBoost();



   InstructorNetwork() {
      tab = new PTabbedPane();
      tab.addTab(
         /** notebook tab - networking */
         "Main",
         Pic.icon5,
         iNetMain.scrollPane);
      tab.addTab(
         /** notebook tab - boost configuration */
         "Boost",
         Pic.icon5,
         iNetBoost.scrollPane
      );

      tab.setSelectedComponent(Preferences.iPgNet == 0 ? iNetMain.scrollPane : iNetBoost.scrollPane);

      tab.addComponentListener(new ComponentListener() {
         public void componentHidden(ComponentEvent e) {}
         public void componentMoved(ComponentEvent e) {}
         public void componentResized(ComponentEvent e) {}
         public void componentShown(ComponentEvent e) {
            Preferences.setInstructorPage(0, 4);  // Network
         }
      });
   }
}

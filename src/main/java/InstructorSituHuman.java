/*
 * Assembles the instructor's human-interaction page as a tabbed pane of seven sub-pages: Pilot,
 * Dispatcher, CPDLC, Voice-ATC, ATIS, Calls and Traffic. The tab shown at start comes from
 * Preferences.iPgSituHum, where values 0 to 5 pick the first six tabs in order and any other value
 * picks Traffic.
 */
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

class InstructorSituHuman {
  static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

  PTabbedPane tab = new PTabbedPane();

  InstructorHumanPnf iPilot = new InstructorHumanPnf();
  InstructorHumanDispatch iDispatch = new InstructorHumanDispatch();
  InstructorHumanCpdlc iCpdlc = new InstructorHumanCpdlc();
  InstructorHumanVoiceAtc iVoiceAtc = new InstructorHumanVoiceAtc();
  InstructorHumanAtis iAtis = new InstructorHumanAtis();
  InstructorHumanCalls iCalls = new InstructorHumanCalls();
  InstructorHumanTraffic iTraffic = new InstructorHumanTraffic();

  InstructorSituHuman() {
    //tabbed pane
    tab.addTab("Pilot", iPilot.panelAll);
    tab.addTab("Dispatcher", iDispatch.scrollPane);
    tab.addTab("CPDLC", iCpdlc.scrollPane);
    tab.addTab("Voice-ATC", iVoiceAtc.scrollPane);
    tab.addTab("ATIS", iAtis.scrollPane);
    tab.addTab("Calls", iCalls.scrollPane);
    tab.addTab("Traffic", iTraffic.scrollPane);

    // restore selected page:
    tab.setSelectedComponent(Preferences.iPgSituHum == 0 ? iPilot.panelAll :
                             Preferences.iPgSituHum == 1 ? iDispatch.scrollPane :
                             Preferences.iPgSituHum == 2 ? iCpdlc.scrollPane :
                             Preferences.iPgSituHum == 3 ? iVoiceAtc.scrollPane :
                             Preferences.iPgSituHum == 4 ? iAtis.scrollPane :
                             Preferences.iPgSituHum == 5 ? iCalls.scrollPane :
                                                           iTraffic.scrollPane);

    // remember selected page:

    tab.addComponentListener(new ComponentListener() {
      public void componentHidden(ComponentEvent e) { }
      public void componentMoved(ComponentEvent e) { }
      public void componentResized(ComponentEvent e) { }
      public void componentShown(ComponentEvent e) {
        // Records this page in Preferences each time the tab pane is shown, using the pair (1, 8).
        Preferences.setInstructorPage(1, 8);
      }
    });

  }


} //InstructorSituHuman

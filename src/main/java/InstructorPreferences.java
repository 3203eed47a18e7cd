/*
 * Builds the instructor preferences view as a tabbed pane of six preference pages, each added by
 * its scroll pane under a shared icon. The page selected at start is chosen from
 * Preferences.iPgPref, and each time the tab pane is shown it reports itself back through
 * Preferences.setInstructorPage.
 */
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

class InstructorPreferences {
    PTabbedPane tab = new PTabbedPane();
    InstructorSavePref iPrefSave = new InstructorSavePref();
    InstructorLoadPref iPrefLoad = new InstructorLoadPref();
    InstructorPrefUsb iPrefUsb = new InstructorPrefUsb();
    InstructorPrefAudio iPrefAudio = new InstructorPrefAudio();
    InstructorPrefBasics iPrefBasics = new InstructorPrefBasics();
    InstructorPrefScreen iPrefScreen = new InstructorPrefScreen();
        
    InstructorPreferences() {
        tab.addTab("Save", Pic.icon6, iPrefSave.scrollPane);
        tab.addTab("Load", Pic.icon6, iPrefLoad.scrollPane);
        tab.addTab("Basics", Pic.icon6, iPrefBasics.scrollPane);
        tab.addTab("Screen", Pic.icon6, iPrefScreen.scrollPane);
        tab.addTab("Audio", Pic.icon6, iPrefAudio.scrollPane);
        tab.addTab("USB", Pic.icon6, iPrefUsb.scrollPane);                
        
        // The index-to-page mapping follows its own order, not the tab order: 0 Save, 1 Load, 2
        // USB, 3 Audio, 4 Basics. Any other value, including a negative one, selects Screen.
        tab.setSelectedComponent(Preferences.iPgPref==0 ? iPrefSave.scrollPane :
                                       Preferences.iPgPref==1 ? iPrefLoad.scrollPane :
                                       Preferences.iPgPref==2 ? iPrefUsb.scrollPane :
                                       Preferences.iPgPref==3 ? iPrefAudio.scrollPane : 
                                       Preferences.iPgPref==4 ? iPrefBasics.scrollPane : iPrefScreen.scrollPane);
        tab.addComponentListener(new ComponentListener() {            
            public void componentHidden(ComponentEvent e) {}
            public void componentMoved(ComponentEvent e) {}
            public void componentResized(ComponentEvent e) {}
            // Only the shown event is handled; it passes the pair (0, 5) to Preferences whenever
            // the pane becomes visible.
            public void componentShown(ComponentEvent e) { Preferences.setInstructorPage(0, 5); }               
        });       
    }
}

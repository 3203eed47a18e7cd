/*
 * Builds the instructor's analysis area as a tabbed pane of eight pages, one per
 * InstructorAnalyse* class. It opens on the page chosen by Preferences.iPgAna and reports to
 * Preferences when the pane is shown.
 */
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

class InstructorAnalysis
{
PTabbedPane tab;
InstructorAnalyseArpt iAnalyseAirport = new InstructorAnalyseArpt();
InstructorAnalyseNavaid iAnalyseNav = new InstructorAnalyseNavaid();
InstructorAnalyseProfile iAnalyseProfile = new InstructorAnalyseProfile();
InstructorAnalyseTouch iAnalyseTouch = new InstructorAnalyseTouch();
InstructorAnalyseElec iAnalyseElec = new InstructorAnalyseElec();
InstructorAnalyseNavig iAnalyseNavig = new InstructorAnalyseNavig();
InstructorAnalyseMisc iAnalyseMisc = new InstructorAnalyseMisc();
InstructorAnalyseRec iAnalyseRec = new InstructorAnalyseRec();

InstructorAnalysis()
{
	tab = new PTabbedPane();
	tab.addTab("Airport", Pic.icon3, iAnalyseAirport.scrollPane);
	tab.addTab("Navaid", Pic.icon3, iAnalyseNav.scrollPane);
	// The Profile page is added through its panelAll, while the other pages are added through
	// their scrollPane; the switch below selects the same components.
	tab.addTab("Profile", Pic.icon3, iAnalyseProfile.panelAll);
	tab.addTab("Touchdown", Pic.icon3, iAnalyseTouch.scrollPane);
	tab.addTab("Electrical", Pic.icon3, iAnalyseElec.scrollPane);
	tab.addTab("Navigation", Pic.icon3, iAnalyseNavig.scrollPane);
	tab.addTab("Miscellaneous", Pic.icon3, iAnalyseMisc.scrollPane);
	tab.addTab("Recorder", Pic.icon3, iAnalyseRec.scrollPane);
	
	// Values 0 to 6 pick the matching tab; any other value, including a negative one, falls to
	// Recorder.
	switch (Preferences.iPgAna) {
	case 0: tab.setSelectedComponent(iAnalyseAirport.scrollPane); break;
	case 1: tab.setSelectedComponent(iAnalyseNav.scrollPane); break;
	case 2: tab.setSelectedComponent(iAnalyseProfile.panelAll); break;
	case 3: tab.setSelectedComponent(iAnalyseTouch.scrollPane); break;
	case 4: tab.setSelectedComponent(iAnalyseElec.scrollPane); break;
	case 5: tab.setSelectedComponent(iAnalyseNavig.scrollPane); break;
	case 6: tab.setSelectedComponent(iAnalyseMisc.scrollPane); break;
	default: tab.setSelectedComponent(iAnalyseRec.scrollPane); break;
	}
	
	tab.addComponentListener(new ComponentListener() 
	{
		public void componentHidden(ComponentEvent e) {}
		public void componentMoved(ComponentEvent e) {}
		public void componentResized(ComponentEvent e) {}
		
		public void componentShown(ComponentEvent e) 
		{
			// Reports (0,2) whenever the tab pane itself becomes visible.
			Preferences.setInstructorPage(0,2);
		}
	});
}
}

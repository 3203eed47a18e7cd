/*
 * Builds the situation page of the instructor window as one tabbed pane with nine tabs, each
 * showing a panel, scroll pane or nested tab set taken from a sub-page object created with this
 * one. The constructor adds the tabs, selects a starting tab from the stored preference value, and
 * then reports the page with Preferences.setInstructorPage(0,0) each time the pane is shown.
 */
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

class InstructorSituation {
	
	/**
	 * HTML prefixes with their tags left open, so text appended after one renders small, dark red
	 * and bold, dark red, or dark red and small in Swing components.
	 */
	static final String SMALL = "<html><small> ";
	static final String REDBOLD = "<html><font color=#600000><b> ";
	static final String REDREG = "<html><font color=#600000> ";
	static final String REDSMALL = "<html><font color=#600000><small> ";
	
	PTabbedPane tab = new PTabbedPane();
	
	InstructorSaveSitu iSave = new InstructorSaveSitu();
	InstructorLoadSitu iLoad = new InstructorLoadSitu();
	InstructorSituAero iAerodynamics = new InstructorSituAero();
	InstructorSituPos iPosition = new InstructorSituPos(1);
	InstructorSituTime iTime = new InstructorSituTime();
	InstructorWxGlobRim iWeather = new InstructorWxGlobRim();
	InstructorMalf iMalfunctions = new InstructorMalf();
	InstructorSituServ iService = new InstructorSituServ();
	
	InstructorSituHuman iHuman = new InstructorSituHuman();	
	
	
	
	// GENERATE ====================================================================================
	
	
	
	
	InstructorSituation()
	{
		tab.addTab("Save", Pic.icon1, iSave.scrollPane);
		tab.addTab("Load", Pic.icon1, iLoad.scrollPane);
		tab.addTab("Time", Pic.icon1, iTime.scrollPane);
		tab.addTab("Position", Pic.icon1, iPosition.panelAll);
		tab.addTab("Aerodynamics", Pic.icon1, iAerodynamics.scrollPane);
		tab.addTab("Service", Pic.icon1, iService.scrollPane);
		tab.addTab("Weather", Pic.icon1, iWeather.tab);
		tab.addTab("Human", Pic.icon1, iHuman.tab);
		tab.addTab("Malfunctions", Pic.icon1, iMalfunctions.tab);
		// The preference codes do not follow the tab order: for example, code 2 selects
		// Aerodynamics, the fifth tab, and code 4 selects Time, the third. Any value outside 0 to
		// 7, including negative values, falls through to the Human tab.
		if(Preferences.iPgSitu == 0)
			tab.setSelectedComponent(iSave.scrollPane);
		else if(Preferences.iPgSitu == 1)
			tab.setSelectedComponent(iLoad.scrollPane);
		else if(Preferences.iPgSitu == 2)
			tab.setSelectedComponent(iAerodynamics.scrollPane);
		else if(Preferences.iPgSitu == 3)
			tab.setSelectedComponent(iPosition.panelAll);
		else if(Preferences.iPgSitu == 4)
			tab.setSelectedComponent(iTime.scrollPane);
		else if(Preferences.iPgSitu == 5)
			tab.setSelectedComponent(iWeather.tab);
		else if(Preferences.iPgSitu == 6)
			tab.setSelectedComponent(iMalfunctions.tab);
		else if(Preferences.iPgSitu == 7)
			tab.setSelectedComponent(iService.scrollPane);
		else 
			tab.setSelectedComponent(iHuman.tab);
		
		tab.addComponentListener(new ComponentListener() {
			public void componentHidden(ComponentEvent e) { }
			public void componentMoved(ComponentEvent e) { }
			public void componentResized(ComponentEvent e) { }
			// Fires when the tabbed pane becomes visible, not when a tab changes.
			public void componentShown(ComponentEvent e) {
				Preferences.setInstructorPage(0,0);
			}		
		});	
	}
	
	
	
	
}

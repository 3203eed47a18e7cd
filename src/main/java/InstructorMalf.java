/*
 * Builds the malfunctions tab pane from eleven category pages. It opens on the tab chosen by
 * Preferences.iPgSituMf and records the instructor page whenever the pane is shown.
 */
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

class InstructorMalf
{
	
	/**
	 * The category pages are created by field initializers, so they exist before the constructor
	 * adds them as tabs.
	 */
	final PTabbedPane tab = new PTabbedPane();
	InstructorMalfAirframe iMalfAirfr = new InstructorMalfAirframe();
	InstructorMalfAlerts iMalfAlerts = new InstructorMalfAlerts();
	InstructorMalfBleed iMalfBleed = new InstructorMalfBleed();
	InstructorMalfElectrical iMalfElec = new InstructorMalfElectrical();
	InstructorMalfEngines iMalfEng = new InstructorMalfEngines();
	InstructorMalfFire iMalfFire = new InstructorMalfFire();
	InstructorMalfFuel iMalfFuel = new InstructorMalfFuel();
	InstructorMalfHydraulics iMalfHyd = new InstructorMalfHydraulics();
	InstructorMalfNavigation iMalfNav = new InstructorMalfNavigation();
	InstructorMalfSelf iMalfSelf = new InstructorMalfSelf();
	InstructorMalfGeneral iMalfUnprep = new InstructorMalfGeneral();
	
	InstructorMalf()
	{
     // General contributes its panelAll. Every other category contributes its scrollPane.
     tab.addTab("General", iMalfUnprep.panelAll);
     tab.addTab("Self-induced", iMalfSelf.scrollPane);
		 tab.addTab("Airframe", iMalfAirfr.scrollPane);
		 tab.addTab("Alerts", iMalfAlerts.scrollPane);
     tab.addTab("Bleed", iMalfBleed.scrollPane);
		 tab.addTab("Elec", iMalfElec.scrollPane);
		 tab.addTab("Engines", iMalfEng.scrollPane);
		 tab.addTab("Fire", iMalfFire.scrollPane);
     tab.addTab("Fuel", iMalfFuel.scrollPane);
		 tab.addTab("Hyd", iMalfHyd.scrollPane);
		 tab.addTab("Nav", iMalfNav.scrollPane);
		 
		 // The index order differs from the tab order. For example, 0 selects Airframe (the third
		 // tab), 9 selects Self-induced (the second tab), and any value outside 0 to 9 selects
		 // General.
		 tab.setSelectedComponent(Preferences.iPgSituMf == 0? iMalfAirfr.scrollPane
			 :Preferences.iPgSituMf == 1? iMalfAlerts.scrollPane
			 :Preferences.iPgSituMf == 2? iMalfBleed.scrollPane
				:Preferences.iPgSituMf == 3? iMalfElec.scrollPane
				:Preferences.iPgSituMf == 4? iMalfEng.scrollPane
				:Preferences.iPgSituMf == 5? iMalfFire.scrollPane
				 :Preferences.iPgSituMf == 6? iMalfFuel.scrollPane
				 :Preferences.iPgSituMf == 7? iMalfHyd.scrollPane
				 :Preferences.iPgSituMf == 8? iMalfNav.scrollPane
				 :Preferences.iPgSituMf == 9? iMalfSelf.scrollPane
			 :iMalfUnprep.panelAll);
     
     tab.addComponentListener(new ComponentListener()
	      {
		   public void componentHidden(ComponentEvent e) {}
		   public void componentMoved(ComponentEvent e) {}
		   public void componentResized(ComponentEvent e) {}
		   public void componentShown(ComponentEvent e) 
			      {
			      // Records this pane as the current instructor page each time it is shown.
			      Preferences.setInstructorPage(1,6);
			      }
	      }
     );
    }
	}

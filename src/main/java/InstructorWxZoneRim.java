/*
 * Builds one local weather zone page: a panel with an airport field, station labels, a METAR
 * editor, a grid of twelve buttons in two rows of six, further action buttons, a runway
 * preference, an auto-download checkbox, a vertical slider and an embedded InstructorWxFrame. Each
 * constructed instance takes the next number from the static counter id. That number drives both
 * the page title and the index reported to Preferences when the page is shown. All components use
 * absolute bounds under a null layout, with one coordinate set for Core.isMacLf and another for
 * the default look. This class attaches no actions to the buttons.
 */
import java.awt.Color;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.awt.Insets;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

class InstructorWxZoneRim {


	//*************************************************************************
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
	//*************************************************************************

	static int		BUTTONHEIGHT_MAC	= 63;
	static int		BUTTONHEIGHT_JAVA	= 55;

	final static int BOXHEIGHT_MAC		= 30;
	/**
	 * BOXHEIGHT_JAVA sets the height of the airport and runway fields in the default look.
	 */
	final static int BOXHEIGHT_JAVA		= 26;


	/**
	 * Shared instance counter, incremented once per constructor call and never reset in this
	 * class, so the first page built is 1 and the seventh is 7.
	 */
	static int		id;

	/**
	 * This page's own number, copied from id at construction so that instances created later do
	 * not change it.
	 */
	int				tabIdx;

	// GUI.

	PPanel			panelAll		= new PPanel();

	PButton			buttCat1		= new PButton();
	PButton			buttNonPr		= new PButton();
	PButton			buttTkof		= new PButton();
	PButton			buttIsa			= new PButton();
	PButton			buttCalm		= new PButton();
	PButton			buttCavok		= new PButton();
	PButton			buttCat2man		= new PButton();
	PButton			buttCat2auto	= new PButton();
	PButton			buttCat3a4eng	= new PButton();
	PButton			buttCat3a3eng	= new PButton();
	PButton			buttCat3b4eng	= new PButton();
	PButton			buttCat3b3eng	= new PButton();
	PButton			buttCopyToZones	= new PButton();
	PButton			buttCopyToGlobal= new PButton();

	PButton			buttGetAcftPos	= new PButton();
	PButton			buttGetNearest	= new PButton();
	PButton			buttLoadMetar	= new PButton();
	PButton			buttLoadGlobal	= new PButton();

	String			arptStr;
	PTextField		txtArpt			= new PTextField("----");

	PTextArea		txaMetar		= new PTextArea("");

	InstructorWxFrame panelWx;
	String			strPageTitleBasic;
	PLabel			labPageTitle	= new PLabel();

	PLabel			labIcao			= new PLabel("<html><font color=#003570><b>Set zone center to:");
	PLabel			labCoords		= new PLabel("<html><font color=#002060> ------- --------");

	PLabel			labElev			= new PLabel("<html><font color=#204590> Elevation:");
	PLabel			labElevData		= new PLabel("<html><font color=#002060> ----- ft");

	PLabel			labRadius		= new PLabel("<html><font color=#204590> Radius:");
	PLabel			labRadiData		= new PLabel("<html><font color=#002060> ---- nm");

	PLabel			labMonthData	= new PLabel();

	PCheckBox		cboxPrefRwy		= new PCheckBox("Randomizer prefers runway:", false);
	PTextField		txtRwy			= new PTextField("36");
	
	PLabel			labCtrl			= new PLabel("<html><b><font color=#DD8800>Set");	
	PSlider			sliderCtrl		= new PSlider(1, 0, 600, 300);

	
	SlideBoxLinker slideBoxLinker = new SlideBoxLinker(sliderCtrl);

	
	PCheckBox		cboxDownloadAuto		= new PCheckBox("-", false);
	PLabel			labDownLoadStat			= new PLabel("<html><font color=#204590> Disk:");
	PLabel			labDownLoadStatVal		= new PLabel("---");

	
	//*************************************************************************
	InstructorWxZoneRim(String arpt, boolean globModeOn) {
	//*************************************************************************
	
		tabIdx = ++id;
	
		arptStr	= arpt;
		// The embedded frame receives globModeOn unchanged; this class does not read the flag
		// again.
		panelWx	= new InstructorWxFrame("Zone weather", globModeOn);
	
		// The title reads id rather than tabIdx, and both hold the same value at this point; for
		// example, the third page built shows "Local zone 3 of 7".
		strPageTitleBasic = "<html><b><u>" + "Local zone " + id + " of 7";
		labPageTitle.setText(strPageTitleBasic);
	
		txtArpt.setText(arptStr);
	
		txtRwy.setHorizontalAlignment(PTextField.RIGHT);
	
		cboxDownloadAuto.setToolTipText("""
			<html>Monitors the aircraft position and copies the<br>identifiers, locations and METARs of the seven<br>nearest weather stations to the seven zone pages.""");

		
		// Word wrapping keeps a METAR inside its fixed 383- or 379-pixel box without a scroll
		// pane. The font is replaced only when Core.font is set.
		txaMetar.setLineWrap(true);
		txaMetar.setWrapStyleWord(true);
		txaMetar.setEditable(true);
		txaMetar.setMargin(new Insets(4, 6, 4, 6));
		if (Core.font != null)		txaMetar.setFont(Core.font);
		txaMetar.setBackground(new Color(220, 235, 250));
		txaMetar.setForeground(new Color(0, 0, 0));
	
	
		// Layout.
	
		//-------------------------------------------------
		panelAll.setLayout(null);
		// With no layout manager, every child needs the explicit bounds set below, or it stays at
		// zero size and cannot be seen. Making the panel a focus cycle root with
		// ContainerOrderFocusTraversalPolicy ties Tab order to the order of the add calls that
		// follow, so reordering them changes keyboard navigation.
		panelAll.setFocusCycleRoot(true);
		panelAll.setFocusTraversalPolicy(new ContainerOrderFocusTraversalPolicy());
	
		//-------------------------------------------------
		panelAll.add(labPageTitle);
		//-------------------------------------------------
		panelAll.add(labIcao);
		panelAll.add(labCoords);
		panelAll.add(labElev);
		panelAll.add(labElevData);
		panelAll.add(labRadius);
		panelAll.add(labRadiData);
		//-------------------------------------------------
		panelAll.add(txtArpt);
		panelAll.add(buttGetAcftPos);
		panelAll.add(buttGetNearest);
		panelAll.add(buttLoadMetar);
		panelAll.add(buttLoadGlobal);
		panelAll.add(buttCopyToGlobal);
		panelAll.add(buttCopyToZones);
		//-------------------------------------------------
		panelAll.add(txaMetar);
		panelAll.add(labMonthData);
		panelAll.add(buttCat1);
		panelAll.add(buttNonPr);
		panelAll.add(buttTkof);
		panelAll.add(buttIsa);
		panelAll.add(buttCalm);
		panelAll.add(buttCavok);
		panelAll.add(buttCat2man);
		panelAll.add(buttCat2auto);
		panelAll.add(buttCat3a3eng);
		panelAll.add(buttCat3a4eng);
		panelAll.add(buttCat3b3eng);
		panelAll.add(buttCat3b4eng);
	
		panelAll.add(cboxPrefRwy);
		panelAll.add(txtRwy);
		
		panelAll.add(cboxDownloadAuto);
		panelAll.add(labDownLoadStat);
		panelAll.add(labDownLoadStatVal);

		panelAll.add(labCtrl);
		panelAll.add(panelWx);
		//-------------------------------------------------
		panelAll.add(sliderCtrl);
		//-------------------------------------------------
	
	
		labPageTitle.setFocusable(false);
		
		// Labels are made unfocusable so that Tab skips them.
		labIcao.setFocusable(false);
		labCoords.setFocusable(false);
		labElev.setFocusable(false);
		labElevData.setFocusable(false);
		labRadius.setFocusable(false);
		labRadiData.setFocusable(false);
		labMonthData.setFocusable(false);
		labCtrl.setFocusable(false);
		labDownLoadStat.setFocusable(false);
		labDownLoadStatVal.setFocusable(false);
	
		// These bounds are shared by both looks. The weather frame fills the lower area from y 338
		// to 608 (338 + 270), below the button grid and the runway row.
		panelWx.setBounds(13, 338, 771, 270);
	
		labPageTitle	.setBounds(336, 7, 400, 20);
		labIcao			.setBounds(22,  21, 200, 20);
		labCoords		.setBounds(22,  96, 200, 20);
	
		labElev			.setBounds(22, 128, 100, 20);
		labElevData		.setBounds(88, 128, 100, 20);
		labRadius		.setBounds(22, 112, 120, 20);
		labRadiData		.setBounds(74, 112, 120, 20);
		labCtrl			.setBounds(789,   7,  40, 20);
		
		if (Core.isMacLf) {
	
			labMonthData	.setBounds(399, 49, 120, 20);
			txaMetar		.setBounds(397, 71, 383, 80);
			txtArpt			.setBounds(    18,  68,  64, 30);
			buttGetAcftPos	.setBounds(    14,  39, 212, 32);
			buttGetNearest	.setBounds(    82,  68, 144, 32);
			buttLoadMetar	.setBounds(   267,  68, 123, 32);
			buttLoadGlobal	.setBounds(267, 97, 123, 32);
			buttCopyToGlobal.setBounds(167, 97, 103, 32);
			buttCopyToZones	.setBounds(167, 126, 103, 32);
	
			// Six 125-pixel columns step by 129 pixels from x 13 (13, 142, 271, 400, 529, 658),
			// leaving 4-pixel gaps and ending at 783, just left of the slider at 786.
			buttCat1		.setBounds(    13, 172, 125, BUTTONHEIGHT_MAC);
			buttNonPr		.setBounds(   142, 172, 125, BUTTONHEIGHT_MAC);
			buttTkof		.setBounds(   271, 172, 125, BUTTONHEIGHT_MAC);
			buttIsa			.setBounds(   400, 172, 125, BUTTONHEIGHT_MAC);
			buttCalm		.setBounds(   529, 172, 125, BUTTONHEIGHT_MAC);
			buttCavok		.setBounds(   658, 172, 125, BUTTONHEIGHT_MAC);
			buttCat2man		.setBounds(    13, 237, 125, BUTTONHEIGHT_MAC);
			buttCat2auto	.setBounds(   142, 237, 125, BUTTONHEIGHT_MAC);
			buttCat3a3eng	.setBounds(   271, 237, 125, BUTTONHEIGHT_MAC);
			buttCat3a4eng	.setBounds(   400, 237, 125, BUTTONHEIGHT_MAC);
			buttCat3b3eng	.setBounds(   529, 237, 125, BUTTONHEIGHT_MAC);
			buttCat3b4eng	.setBounds(   658, 237, 125, BUTTONHEIGHT_MAC);
	
			cboxPrefRwy .setBounds(   274, 315, 214, 25);
			txtRwy      .setBounds(   484, 313,  35, 30);
			
			cboxDownloadAuto.setBounds(9, 610, 450, 25);
			labDownLoadStat	.setBounds(447, 613, 160, 20);
			labDownLoadStatVal.setBounds(484, 613, 305, 20);
			
			// On this look the slider runs down the right edge from y 22 to 642 (22 + 620); the
			// default look uses 27 to 627.
			sliderCtrl.setBounds(786,  22,  30, 620);
	
		} else {
	
			labMonthData	.setBounds(403, 49, 120, 20);
			txaMetar		.setBounds(401, 71, 379, 80);
			// Text fields in the default look use BOXHEIGHT_JAVA, while the Mac branch gives the
			// airport field a literal height of 30.
			txtArpt			.setBounds(    18, 70,  62, BOXHEIGHT_JAVA);
			buttGetAcftPos	.setBounds(    18, 42, 203, 24);
			buttGetNearest	.setBounds(    87, 71, 134, 24);
			buttCopyToGlobal.setBounds(   172, 100,  94, 24);
			buttCopyToZones	.setBounds(   172, 129,  94, 24);
			buttLoadMetar	.setBounds(   272, 71, 123, 24);
			buttLoadGlobal	.setBounds(   272, 100, 123, 24);
			buttCat1		.setBounds(    13, 177, 125, BUTTONHEIGHT_JAVA);
			buttNonPr		.setBounds(   142, 177, 125, BUTTONHEIGHT_JAVA);
			buttTkof		.setBounds(   271, 177, 125, BUTTONHEIGHT_JAVA);
			buttIsa			.setBounds(   400, 177, 125, BUTTONHEIGHT_JAVA);
			buttCalm		.setBounds(   529, 177, 125, BUTTONHEIGHT_JAVA);
			buttCavok		.setBounds(   658, 177, 125, BUTTONHEIGHT_JAVA);
			buttCat2man		.setBounds(    13, 236, 125, BUTTONHEIGHT_JAVA);
			buttCat2auto	.setBounds(   142, 236, 125, BUTTONHEIGHT_JAVA);
			buttCat3a3eng	.setBounds(   271, 236, 125, BUTTONHEIGHT_JAVA);
			buttCat3a4eng	.setBounds(   400, 236, 125, BUTTONHEIGHT_JAVA);
			buttCat3b3eng	.setBounds(   529, 236, 125, BUTTONHEIGHT_JAVA);
			buttCat3b4eng	.setBounds(   658, 236, 125, BUTTONHEIGHT_JAVA);
	
			cboxPrefRwy .setBounds(   274, 315, 201, 25);
			txtRwy      .setBounds(   479, 314,  35, BOXHEIGHT_JAVA);
			txtRwy      .setBounds(   484, 314,  35, BOXHEIGHT_JAVA);
	
			cboxDownloadAuto.setBounds(9, 611, 430, 25);
			labDownLoadStat	.setBounds(451, 613, 160, 20);
			labDownLoadStatVal.setBounds(488, 613, 300, 20);

			sliderCtrl.setBounds(786,  27,  30, 600);
		}
	
	
		panelAll.addComponentListener(new ComponentListener(){

			public void componentHidden(ComponentEvent e)	{}
			public void componentMoved(ComponentEvent e)	{}
			public void componentResized(ComponentEvent e)	{}

			public void componentShown(ComponentEvent e) {
				// Each page reports its own tabIdx after the same first value 7, so showing zone
				// page 4 records the pair 7 and 4.
				Preferences.setInstructorPage(7, tabIdx);
			}
		});
	}
}

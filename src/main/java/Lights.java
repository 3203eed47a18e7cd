/*
 * Computes light levels for panel, flood, dome, map and overhead lamps and turns them into colors
 * and illuminator objects for drawing. Each circuit has a SwitchEvent handler that scales its
 * adapter's available voltage by a dimmer divider read as value/1000, clamps the level to 1000,
 * reports a load current back to the adapter and raises an update signal when the level moves
 * enough. runDelta gathers those signals on each pass, derives ambient factors, shadow and
 * lettering colors and the panel illuminators, and publishes the levels to networked clients.
 * Emergency lights keep two charge levels that drain or recharge and travel as a short string
 * through a shared global slot. init must run first so the handlers are attached and the first
 * pass redraws everything.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

class Lights {


/**
 * Placeholders with all-zero inputs; runDelta replaces each illuminator with a new object whenever
 * its inputs may have changed.
 */
static Illuminator glareshieldIllum = new Illuminator(0,0,0,0);
static Illuminator   sideLcpIllumL  = new Illuminator(0,0,0,0);
static Illuminator   sideLcpIllumR  = new Illuminator(0,0,0,0);

static IllumMainPanel
	mainPanIllumL   = new IllumMainPanel(0,0,0,0),
	mainPanIllumR   = new IllumMainPanel(0,0,0,0),
	mainPanIllumGear= new IllumMainPanel(0,0,0,0),
	mainPnlT77      = new IllumMainPanel(0,0,0,0),
	mainPnlHydInd   = new IllumMainPanel(0,0,0,0);

static IllumStbyMech
	stbyMechIllum   = new IllumStbyMech(0,0,0,0);


static int
 blitz     = 1000 +1
,windowBrtness
,windowBrtnessEx = -1
 ;

/**
 * Light levels written by the switching handlers, each clamped to at most 1000.
 */
static int
	domeLight      ,
	mapLightL      ,
	mapLightR      ,
	aisleFlood     ,
	gT137            ,
	gT961            ,
	mainFloodL       ,
	mainFloodR       ,
	gR8098c          ,
	gR8098d          ,
	gT38           ,
	gR8098ab         ,
	gT44           ,
	gT40
	 ;

/**
 * Per-pass redraw flags: runDelta clears them all at its start and sets only those whose inputs
 * changed in that pass.
 */
static boolean
	updGlareshield,
	updPanMainL  ,
	updFldMainL  ,
	updPanMainR  ,
	updFldMainR  ,
	updDaylight  ,
	updGlarePan  ,
	updGlareFld  ,
	updDome      ,
	updMapL      ,
	updMapR      ,
	updOvhd  , // t38,44,40     r8098c,d,ab
	updAislePan,
	updAisleFld
;


/**
 * Dimmer divider settings, used as setting/1000, so 1000 passes the full scaled voltage and 500
 * passes half.
 */
private static int voltageDivTDomeLt, voltageDivTGlrFld,
	voltageDivTGlrPan, voltageDivTOvhdLt, voltageDivTMapL,
	voltageDivTMapR, voltageDivTPanelL, voltageDivTPanelR,
	voltageDivTFloodL, voltageDivTFloodR, voltageDivTAisleFld;

/**
 * Holds 0..210 while runDelta derives the shadow colors, then is divided by 255 and left as an
 * alpha fraction.
 */
static float ovhdShadowAlpha;
static Color ovhdShadowCol = new Color(0,0,90),
aisleShadowCol = new Color(0,0,90),
maintShadowCol = new Color(0,0,90);


static Color
	aisleLetteringBrightA = new Color(0,90,0)
	, amperageColor = new Color(90,90,0)
	, stabMidGreenColor   = new Color(0,30,20)
	, stabOutGreenColCp   = new Color(0,20, 5)
	, stabOutGreenColFo   = new Color(0,20, 5)
	, stabOrangeColor = new Color(30,20,0)
	, colRcpLcdT144 = new Color(100,40,0)
	, colRcpLcdR7737d = new Color(100,40,0)
	, aisleAtcDigitsColor = new Color(200,255,255)
	, colCvrMeterShad = new Color(100,40,0)
	;

static float ovhdCbShine ;


/**
 * Colors and a 36x36 flow-dot tile for one overhead lighting group; runDelta refreshes all six
 * instances from the shared overhead ambient factor and each group's own level.
 */
static class OvhdColors {
	BufferedImage bufDots;
	Color
		colFlowBar = new Color(90,0,0)
		, colLettBright = new Color(0,90,0)
		, colLettDark = new Color(90,0,0)
		;
	float strokeLettFac = 1f;

	/**
	 * The tile is created to match the default screen device so it can be drawn without
	 * conversion.
	 */
	OvhdColors() {
		GraphicsConfiguration gfxConf = GraphicsEnvironment.
				getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
		bufDots = gfxConf.createCompatibleImage(36, 36);
	}

	/**
	 * powerFac is the group's level (0..1000); the lettering colors and stroke factor come from
	 * the shared helpers, so changing those helpers changes every overhead group.
	 */
	void setColors(int powerFac) {
		colLettDark = getLettColDark(ovhdAmbientFac,powerFac);
		colLettBright = getLettColBright(ovhdAmbientFac,powerFac);
		strokeLettFac = getLettStrokeFac(ovhdAmbientFac,powerFac);
		// Flow bar is a darkened copy of the bright lettering color, e.g. bright (255,210,180)
		// gives (104,73,52).
		colFlowBar = new Color( (int)(0.41*colLettBright.getRed()),
				(int)(0.35*colLettBright.getGreen()),
				(int)(0.29*colLettBright.getBlue())
		);
		// Redraws the tile with the current ovhdShadowCol, so this call must come after runDelta
		// has set that color for the pass.
		makeFlowDots(bufDots, new Color(92,67,45),ovhdShadowCol,colLettBright);
	}
}

/**
 * One instance per overhead level: gT38, gR8098c, gR8098d, gR8098ab, gT44 and gT40, matched in
 * runDelta.
 */
static OvhdColors
	colT38 = new OvhdColors()
	, colR8098c = new OvhdColors()
	, colR8098d = new OvhdColors()
	, colR8098ab = new OvhdColors()
	, colT44 = new OvhdColors()
	, colT40 = new OvhdColors();




static float
	 aisleLetteringStrokeFacA = 1f
	, ovhdAmbientFac = 1f
	, aisleAmbientFac = 1f;

private static boolean stormSwOn;



static BufferedImage bufDotsA;

static float fireShineAlpha = 1;

/**
 * True for a pass in which the dome or window brightness changed; every color and illuminator
 * block in runDelta then recomputes regardless of its own flag.
 */
static boolean updAllBrt;


/**
 * Loads the emergency-light state from the shared slot, then polls that slot's update flag and
 * discards the result.
 */
static void situLoadInit() {
	readGlobEmer();
	Glob.qs[Glob.qsEmerLtsPwr].isUpdated();
}

/**
 * Any i above -1 forces a redraw; otherwise the level must move by more than 5, e.g. old 500 and
 * new 504 give false, new 506 gives true.
 */
static boolean isGraphUpd(int i,int v, int t) {
// redraw only on a forced update or a change of more than 5
	return i>-1 || Math.abs(v -t) >5;
}


/**
 * Set by sePanelL; runDelta reads and resets it to raise updPanMainL.
 */
static ThreadSafeUpdSignal updSignalPanelL = new ThreadSafeUpdSignal();
static int gR7736, gT77, gHydInd;
static ElecAdapter eaPanelL = new ElecAdapter(1f,0f,null);
/**
 * With cP6E19 powered, gT77 follows the dimmed voltage and gR7736 equals it; without it, gT77 is
 * outVolt times 9 capped at 430 (28 gives 252) and gR7736 drops to 0.
 */
static SwitchEvent   sePanelL = new SwitchEvent() {
	@Override
	void switching(int i) {
		if (Elec.cP6E19.isPowered())
		{ gT77 = (int)(
				(eaPanelL.voltageAvail/0.115f) * (voltageDivTPanelL/1000f)   // voltageAfterDim
				);
		  if (gT77>1000) gT77 = 1000;
		  gR7736 = gT77;
		}
		else {
		 gT77 = (int)( Elec.cP6L1.outVolt*9f);
		 if (gT77>430) gT77 = 430;
		 gR7736 = 0;
		}

		// gHydInd takes the transformer voltage over 0.028 when owsXfrTow is powered, else it
		// copies gR7736.
		if (Elec.owsXfrTow.isPowered()) {
			gHydInd = (int)(Elec.transformerTow.outVolt /0.028f);
			if (gHydInd>1000) gHydInd = 1000;
		}
		else gHydInd = gR7736;

		// Load current is proportional to the level, so a dimmer change also changes the adapter's
		// reported amperage.
		eaPanelL.setStdAmperage(0.00081f*gT77,i );

		// val keeps the last level that raised a redraw, so small drifts accumulate until they
		// exceed the threshold of 5.
		if (isGraphUpd(i, val, gT77)) {
			val = gT77;
			updSignalPanelL.setRequest();
		}
	}
};



/**
 * Setters store the divider and recompute at once with i=0, which makes isGraphUpd force a redraw.
 */
static void setPanelLVoltDiv(int v) {voltageDivTPanelL = v;sePanelL.switching(0);}


static ThreadSafeUpdSignal updSignalPanelR = new ThreadSafeUpdSignal();
static int gT102;
static ElecAdapter eaPanelR = new ElecAdapter(1f,0f,null);
/**
 * Same scaling as the left panel without any fallback: e.g. voltageAvail 115 and divider 500 give
 * (115/0.115)*0.5 = 500.
 */
static SwitchEvent   sePanelR = new SwitchEvent() {
	@Override
	void switching(int i) {
		gT102 = (int)(
				(eaPanelR.voltageAvail/0.115f) * (voltageDivTPanelR/1000f)   // voltageAfterDim
				);
		if (gT102>1000) gT102 = 1000;
		eaPanelR.setStdAmperage(0.00081f*gT102,i );


		if (isGraphUpd(i, val, gT102)) {
			val = gT102;
			updSignalPanelR.setRequest();
		}
	}
};



/**
 * vDiv fields are divider settings and gDiv fields the resulting levels for the two aisle panels.
 */
static int
	vDivAislePnlT144, vDivAislePnlT951;
static int
	gDivAislePnlT144, gDivAislePnlT951;
static int   gR7737d,gR7737ab;

static boolean updAislePnlT144T951;

static void setPanelRVoltDiv(int v) {voltageDivTPanelR = v;sePanelR.switching(0);}

static Color
	aisleLettBrightT144 =new Color(0,90,0)
	, aisleLettBrightT951 =new Color(0,90,0)
	, aisleLettBrightT951d =new Color(0,90,0)
	, aisleLettBrightT951ab =new Color(0,90,0)
	;
static float
	aisleLettStrokeFacT144=1f
	, aisleLettStrokeFacT951=1f
	, aisleLettStrokeFacT951d=1f
	, aisleLettStrokeFacT951ab=1f;

static ElecAdapter eaAislePnlT144 = new ElecAdapter(1f,0f,null);
/**
 * Computes the T144 level and then reruns the T951 handler, because T951 copies gDivAislePnlT144
 * into gR7737d.
 */
static SwitchEvent   seAislePnlT144 = new SwitchEvent() {
	@Override
	void switching(int i) {
			float pot = vDivAislePnlT144/1000f;
			  gDivAislePnlT144 = (int)((eaAislePnlT144.voltageAvail/0.115f) * pot   // voltageAfterDim
			  );
			if (gDivAislePnlT144>1000) gDivAislePnlT144 = 1000;
			eaAislePnlT144.setStdAmperage(0.0003f*gDivAislePnlT144,i );
			seAislePnlT951.switching(0);
	}
};
/**
 * Also copies the same divider into T951, so T951's handler runs twice: once via T144 and once via
 * its own setter.
 */
static void setDivAislePnlT144(int v) {vDivAislePnlT144 = v; seAislePnlT144.switching(0);
	setDivAislePnlT951(v);}

static ElecAdapter eaAislePnlT951 = new ElecAdapter(1f,0f,null);
static SwitchEvent   seAislePnlT951 = new SwitchEvent() {
	@Override
	void switching(int i) {
		// without power on the dimmer bus a fixed level of 0.43 is used
		float pot =  !Elec.cP6E22.isPowered() ?  0.43F: vDivAislePnlT951/1000f;
		 gDivAislePnlT951 = (int)((eaAislePnlT951.voltageAvail/0.115f) * pot   // voltageAfterDim
		);
		if (gDivAislePnlT951>1000) gDivAislePnlT951 = 1000;
		// Without cP6E22 power gR7737d shares the T951 level and gR7737ab is off; with power
		// gR7737d follows T144 and gR7737ab follows T951.
		if (!Elec.cP6E22.isPowered())   {gR7737d = gDivAislePnlT951;gR7737ab=0;}
		else {
			 gR7737d = gDivAislePnlT144; if (gR7737d>1000) gR7737d = 1000;
			 gR7737ab = gDivAislePnlT951;
		}
		// The adapter carries the load of all three lamp groups, so its current is the summed
		// levels times 0.0003.
		eaAislePnlT951.setStdAmperage(0.0003f*(gDivAislePnlT951+ gR7737d+ gR7737ab),i );
		// Always flags the aisle panel redraw, with no threshold, unlike the other handlers.
		updAislePnlT144T951 = true;
	}
};
static void setDivAislePnlT951(int v) {vDivAislePnlT951 = v;seAislePnlT951.switching(0);}



static ElecAdapter eaAisleFlood = new ElecAdapter(1f,0f,null);
static boolean updAisleFlood ;
/**
 * Uses 0.028 as divisor, so voltageAvail 28 with divider 500 gives (28/0.028)*0.5 = 500.
 */
static SwitchEvent   seAisleFlood = new SwitchEvent() {
	@Override
	void switching(int i) {
		float
			pot = 1f;
		// With the storm switch on and cP6L3 powered the dimmer is bypassed at full level;
		// otherwise the divider applies, falling back to 0.43 when cP6F24 is unpowered.
		if (!stormSwOn || !Elec.cP6L3.isPowered())
				pot = Elec.cP6F24.isPowered() ? voltageDivTAisleFld /1000f
						: 0.43F;
		aisleFlood = (int) ((eaAisleFlood.voltageAvail / 0.028f) * pot   // voltageAfterDim
		);
		if (aisleFlood > 1000) aisleFlood = 1000;
		eaAisleFlood.setStdAmperage(0.00072f * aisleFlood, i);


		// Passes -1, so only a change above 5 raises the flag, never the i argument.
		if (isGraphUpd(-1, val, aisleFlood)) {
			val = aisleFlood;
			updAisleFlood = true;
		}
	}
};
static void setAisleFldVoltDiv(int v) {
	voltageDivTAisleFld = v;
	// Recomputes only when the divider is actually in use; otherwise the new setting is stored and
	// takes effect on a later switching call.
	if (!stormSwOn || !Elec.cP6L3.isPowered())
		if (Elec.cP6F24.isPowered()) seAisleFlood.switching(0);
}



static ElecAdapter eaDome = new ElecAdapter(1f,0f,null);
/**
 * Same storm and fallback rules as the aisle flood, with a larger current per level unit (0.0024).
 */
static SwitchEvent   seDome = new SwitchEvent() {
	@Override
	void switching(int i) {
		float
				pot = 1f;
		if (!stormSwOn || !Elec.cP6L3.isPowered())
				pot = Elec.cP6F24.isPowered() ? voltageDivTDomeLt /1000f
						: 0.43F;
		domeLight = (int) ((eaDome.voltageAvail / 0.028f) * pot   // voltageAfterDim
		);
		if (domeLight > 1000) domeLight = 1000;
		eaDome.setStdAmperage(0.0024f * domeLight, i);


		if (isGraphUpd(-1, val, domeLight)) {
			val = domeLight;
			updDome = true;
		}
	}
};

static void setDomeLtVoltDiv(int v) {
	voltageDivTDomeLt = v;
	if (!stormSwOn || !Elec.cP6L3.isPowered())
		if (Elec.cP6F24.isPowered()) seDome.switching(0);
}


static ElecAdapter eaMapL = new ElecAdapter(1f,0f,null);
static ThreadSafeUpdSignal updSignalMapL = new ThreadSafeUpdSignal();
static SwitchEvent seMapL   = new SwitchEvent() {
	@Override
	void switching(int i) {
		// Saves the previous level before recomputing, so any change at all, even 1, requests a
		// redraw.
		val = mapLightL;
		mapLightL = (int)( (eaMapL.voltageAvail/0.028f) * (voltageDivTMapL/1000f)   // voltageAfterDim
		);
		if (mapLightL>1000) mapLightL = 1000;
		eaMapL.setStdAmperage(0.00056f*mapLightL,i );

		if (val!=mapLightL) updSignalMapL.setRequest();
	}
};
static void setMapLVoltDiv(int v) {voltageDivTMapL = v;seMapL.switching(0);}




static ElecAdapter eaMapR = new ElecAdapter(1f,0f,null);
static ThreadSafeUpdSignal updSignalMapR = new ThreadSafeUpdSignal();
static SwitchEvent seMapR   = new SwitchEvent() {
	@Override
	void switching(int i) {
		val = mapLightR;
		mapLightR = (int)( (eaMapR.voltageAvail/0.028f) * (voltageDivTMapR/1000f)   // voltageAfterDim
		);
		if (mapLightR>1000) mapLightR = 1000;
		eaMapR.setStdAmperage(0.00056f*mapLightR,i );

		if (val!=mapLightR)updSignalMapR.setRequest();
	}
};
static void setMapRVoltDiv(int v) {voltageDivTMapR = v;seMapR.switching(0);}



static ElecAdapter eaFloodL = new ElecAdapter(1f,0f,null);
static ThreadSafeUpdSignal updSignalFloodL = new ThreadSafeUpdSignal();
static SwitchEvent  seFloodL = new SwitchEvent() {
	@Override
	void switching(int i) {
		float pot = 1f;
		// Storm bypass as for the dome light; the 0.43 fallback here depends on cP6E22 instead of
		// cP6F24.
		if (!stormSwOn || !Elec.cP6L3.isPowered())
                pot =  Elec.cP6E22.isPowered() ? voltageDivTFloodL /1000f:0.43f;

		mainFloodL = (int)( (eaFloodL.voltageAvail/0.115f) * pot  // voltageAfterDim
		);
		if (mainFloodL>1000) mainFloodL = 1000;
		eaFloodL.setStdAmperage(0.00058f*mainFloodL,i );


		if (isGraphUpd(-1, val, mainFloodL)) {
			val = mainFloodL;
			updSignalFloodL.setRequest();
		}
	}
};
static void setFloodLVoltDiv(int v) {voltageDivTFloodL = v;seFloodL.switching(0);}




static ElecAdapter eaFloodR = new ElecAdapter(1f,0f,null);
static ThreadSafeUpdSignal updSignalFloodR = new ThreadSafeUpdSignal();
static SwitchEvent  seFloodR = new SwitchEvent() {
	@Override
	void switching(int i) {
		float pot=1f;
		// Outside the storm bypass the divider always applies, with no unpowered fallback.
		if (!stormSwOn || !Elec.cP6L3.isPowered())
		pot = voltageDivTFloodR /1000f;
		mainFloodR = (int)( (eaFloodR.voltageAvail/0.115f) * pot   // voltageAfterDim
		);
		if (mainFloodR>1000) mainFloodR = 1000;
		eaFloodR.setStdAmperage(0.00028f*mainFloodR,i );


		if (isGraphUpd(-1, val, mainFloodR)) {
			val = mainFloodR;
			updSignalFloodR.setRequest();
		}
	}
};
static void setFloodRVoltDiv(int v) {voltageDivTFloodR = v;seFloodR.switching(0);}



static ElecAdapter eaGlarePlate = new ElecAdapter(1f,0f,null);
static ThreadSafeUpdSignal updSignalGlare = new ThreadSafeUpdSignal();
static SwitchEvent  seGlarePlate = new SwitchEvent() {
	@Override
	void switching(int i) {

		// The glareshield plate uses 0.43 as divider when cP6E21 is unpowered.
		gT137 = (int)(
				(eaGlarePlate.voltageAvail/0.115f)
						* (Elec.cP6E21.isPowered() ? voltageDivTGlrPan/1000f:0.43f) // voltageAfterDim
				);
		if (gT137>1000) gT137 = 1000;
		eaGlarePlate.setStdAmperage(0.00083f*gT137,i );


		// Shares updSignalGlare with the glare flood handler, so either level change redraws the
		// glareshield.
		if (isGraphUpd(i, val, gT137)) {
			val = gT137;
			updSignalGlare.setRequest();
		}
	}
};
static void setGlrPanVoltDiv(int v) {voltageDivTGlrPan = v;seGlarePlate.switching(0);}



static ElecAdapter eaGlareFlood = new ElecAdapter(1f,0f,null);
static SwitchEvent  seGlareFlood  = new SwitchEvent() {
	@Override
	void switching(int i) {
		float pot=1f;
		if (!stormSwOn || !Elec.cP6L3.isPowered())
				pot = voltageDivTGlrFld /1000f;

		gT961 = (int)(
				(eaGlareFlood.voltageAvail/0.115f) * pot   // voltageAfterDim
				);
		if (gT961>1000) gT961 = 1000;
		eaGlareFlood.setStdAmperage(0.00084f*gT961,i );


		if (isGraphUpd(-1, val, gT961)) {
			val = gT961;
			updSignalGlare.setRequest();
		}
	}
};

static void setGlrFldVoltDiv(int v) {voltageDivTGlrFld = v;seGlareFlood.switching(0);}


		/**
		 * Shared by the three overhead handlers; any of them raises updOvhd.
		 */
		static ThreadSafeUpdSignal updSignalOvhd = new ThreadSafeUpdSignal();




static ElecAdapter eaT38 = new ElecAdapter(1f,0f,null);
static SwitchEvent    seT38      = new    SwitchEvent() {
	@Override
	void switching(int i) {
		gT38 = (int)( (eaT38.voltageAvail/0.115f) * (voltageDivTOvhdLt/1000f)   // voltageAfterDim
				);
		if (gT38>1000) gT38 = 1000;

        // With cP6E20 powered this handler also drives gR8098c and doubles its current; unpowered,
        // gR8098c is left to seT44.
        if (Elec.cP6E20.isPowered()) {gR8098c = gT38;

            eaT38.setStdAmperage(0.00168f*gT38,i );
        }
        else eaT38.setStdAmperage(0.00084f*gT38,i );

		if (isGraphUpd(i, val, gT38)) {
			val = gT38;
			updSignalOvhd.setRequest();
		}
	}
};
static ElecAdapter eaT44 = new ElecAdapter(1f,0f,null);
static SwitchEvent    seT44    = new SwitchEvent() {
    @Override
    void switching(int i) {
        // Uses a fixed 0.43 instead of the divider when cP6E19 is unpowered.
        if (!Elec.cP6E19.isPowered()) gT44 =  (int)( (eaT44.voltageAvail/0.115f) *.43f // voltageAfterDim
                    );
        else gT44 = (int)( (eaT44.voltageAvail/0.115f) * (voltageDivTOvhdLt/1000f)   // voltageAfterDim
                    );
		if (gT44>1000) gT44 = 1000;
        // Powered cP6E20 gives gR8098ab this level; unpowered, gR8098ab goes off and gR8098c and
        // gR8098d both follow gT44, so the adapter carries three loads (0.00252).
        if (Elec.cP6E20.isPowered()) {gR8098ab = gT44;eaT44.setStdAmperage(0.00168f*gT44,i );}
		else {
			gR8098ab = 0;
			gR8098d = gT44;gR8098c = gT44;
			eaT44.setStdAmperage(0.00252f*gT44,i );
		}


		if (isGraphUpd(i, val, gT44)) {
			val = gT44;
			updSignalOvhd.setRequest();
		}
    }
};
static ElecAdapter eaT40 = new ElecAdapter(1f,0f,null);
/**
 * Mirrors seT38 but drives gR8098d when cP6E20 is powered.
 */
static SwitchEvent    seT40    = new SwitchEvent() {
	@Override
	void switching(int i) {
		gT40 = (int)( (eaT40.voltageAvail/0.115f) * (voltageDivTOvhdLt/1000f)   // voltageAfterDim
				);
		if (gT40>1000) gT40 = 1000;
        if (Elec.cP6E20.isPowered()) {gR8098d = gT40;eaT40.setStdAmperage(0.00168f*gT40,i );}
		else eaT40.setStdAmperage(0.00084f*gT40,i );


		if (isGraphUpd(i, val, gT40)) {
			val = gT40;
			updSignalOvhd.setRequest();
		}
	}
};

/**
 * All three overhead handlers share one divider; each writes different gR8098 fields for a given
 * cP6E20 state, so the call order does not change the result.
 */
static void setOvhdLtVoltDiv(int v) {
	voltageDivTOvhdLt = v;
	seT38.switching(0);
	seT44.switching(0);
	seT40.switching(0);
}


/**
 * Channel value is relay volt times 60000/(windowBrtness+5000): window 0 gives volt*12, window
 * 1000 gives volt*10; clamped to 0..200 with blue at half of green.
 */
static void checkGreenbands() {
	int col;
	if (updAllBrt || MasterDimAndTest.dimRelayK4b.upd) {
		col = (int)(	    MasterDimAndTest.dimRelayK4b.volt * (60000f/(windowBrtness+5000f) ));
		if (col>200) col = 200;else if (col<0) col = 0;
		stabOutGreenColCp = new Color(0,col,col/2);
	}
	if (updAllBrt || MasterDimAndTest.dimRelayK8b.upd) {
		col = (int)(	    MasterDimAndTest.dimRelayK8b.volt * (60000f/(windowBrtness+5000f) ));
		if (col>200) col = 200;else if (col<0) col = 0;
		stabOutGreenColFo = new Color(0,col,col/2);
	}
}

/**
 * Attaches each handler to its adapter and requests the first redraw of every signalled group
 * before running one pass.
 */
static void init() {
	GraphicsConfiguration gfxConf = GraphicsEnvironment.
			getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
	bufDotsA = gfxConf.createCompatibleImage(36, 36);

	eaAislePnlT144.setUpdater(seAislePnlT144);
	eaAislePnlT951.setUpdater(seAislePnlT951);
	eaAisleFlood.setUpdater(seAisleFlood );
	eaDome.setUpdater(seDome);
	eaMapL.setUpdater  (seMapL);
	eaMapR.setUpdater  (seMapR);
	eaPanelL.setUpdater(sePanelL);
	eaPanelR.setUpdater(sePanelR);
	eaFloodL.setUpdater(seFloodL);
	eaFloodR.setUpdater(seFloodR);
	eaGlarePlate.setUpdater(seGlarePlate);
	eaGlareFlood.setUpdater(seGlareFlood);

	eaT38.setUpdater(seT38);
	eaT44.setUpdater(seT44);
	eaT40.setUpdater(seT40);
	updSignalPanelL.setRequest  ();
	updSignalPanelR.setRequest  ();
	updSignalMapL.setRequest();
	updSignalMapR.setRequest();
	updSignalFloodL.setRequest  ();
	updSignalFloodR.setRequest();

	runDelta();
}

/**
 * Recomputes every handler that reads stormSwOn; i=0 does not force redraws there because those
 * handlers pass -1 to isGraphUpd.
 */
static void setStormLt(boolean b) {
	stormSwOn = b;
	seAisleFlood.switching(0);
	seDome.switching(0);
	seFloodL.switching(0);
	seFloodR.switching(0);
	seGlareFlood.switching(0);
}

/**
 * Levels returned as fractions of 1000.
 */
static float getPanelPowerOverhead() { return gT38/1000f;}
static float getPanelPowerGlareshield() { return gT137/1000f;}
static float getPanelPowerLeft() { return gT77/1000f;}


/**
 * Lettering base color from ambient factor amb (0..1) and level brt (0..1000); the white-backlight
 * branch gives a yellow-white tint with equal red and green.
 */
static Color getLettColDark(float amb, int brt) {
	if (Preferences.whiteBacklight!=0) {
		int yell = (int) (45f + amb * 153 + brt * 0.210);
		int blue = (int) (40f + amb * 122 + brt * 0.215);
		if (yell>255) yell = 255;
		if (blue>255) blue = 255;
		return new Color(yell, yell, blue);
	} else {
		float
				grow = 120f * amb;
		int r = (int) (45f + grow + brt * 0.25);
		int g = (int) (40f + grow + brt * 0.17);
		int b = (int) (40f + grow + brt * 0.14);
		if (r > 255) r = 255;
		if (g > 255) g = 255;
		if (b > 255) b = 255;
		return new Color(r, g, b);
	}
}
/**
 * Brighter variant: non-white with amb 0 and brt 1000 gives r 65+230 clamped to 255, g 210, b 180.
 */
static Color getLettColBright(float amb, int brt) {
	if (Preferences.whiteBacklight!=0) {
		int yell = (int) (65f + amb * 255 + brt * 0.190);
		int blue = (int) (60f + amb * 204 + brt * 0.195);
		if (yell>255) yell = 255;
		if (blue>255) blue = 255;
		return new Color(yell, yell, blue);
	} else {
		float
				grow = 200f * amb;
		int r = (int) (65f + grow + brt * 0.23);
		int g = (int) (60f + grow + brt * 0.15);
		int b = (int) (60f + grow + brt * 0.12);
		if (r > 255) r = 255;
		if (g > 255) g = 255;
		if (b > 255) b = 255;
		return new Color(r, g, b);
	}
}
/**
 * Thickens strokes at high level and low ambient: brt 1000 and amb 0 give 1.3, amb 0.5 gives 1.15;
 * never below 1, so brt 500 yields 1.
 */
static float getLettStrokeFac(float amb, int brt) {
	float f = brt*0.0013f - amb*0.3f ;
	if (f<1) f=1;
	return f;
}


/**
 * Paints a 36x36 tile: ground color, then colM1 over it, so a translucent shadow color darkens the
 * ground, then dots in colM2.
 */
private static void makeFlowDots(BufferedImage imgGrounObj, Color colGround, Color colM1, Color colM2) {
	Graphics2D gBi = (Graphics2D) imgGrounObj.createGraphics();
	gBi.setColor(colGround);
	// The rectangle overshoots the tile on every side so no edge pixel is left unpainted.
	gBi.fillRect(-5,-5,45,45);
	gBi.setColor(colM1);
	gBi.fillRect(-5,-5,45,45);

	gBi.setColor(colM2);
	float dash[] = {0f,4f};
	// A zero-length dash with a 4-unit gap and round caps (cap and join value 1) yields dots of
	// width 2 spaced 4 apart along each line.
	gBi.setStroke(new BasicStroke(2.0f, 1, 1, 1.0f, dash, 0f));
	gBi.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_ON);
	// diagonal dotted lines across the whole tile
	gBi.drawLine(-5,-5,40,40);
	// Lines start and end outside the tile every 5 pixels so the diagonal pattern reaches all
	// edges.
	gBi.drawLine( 0,-5,40,35);
	gBi.drawLine( 5,-5,40,30);
	gBi.drawLine(10,-5,40,25);
	gBi.drawLine(15,-5,40,20);
	gBi.drawLine(20,-5,40,15);
	gBi.drawLine(25,-5,40,10);
	gBi.drawLine(30,-5,40,5);
	gBi.drawLine(-5, 0,35,40);
	gBi.drawLine(-5, 5,30,40);
	gBi.drawLine(-5,10,25,40);
	gBi.drawLine(-5,15,20,40);
	gBi.drawLine(-5,20,15,40);
	gBi.drawLine(-5,25,10,40);
	gBi.drawLine(-5,30, 5,40);
	gBi.dispose();
}
static int flighDeckBrtnessEx = -1;
/**
 * Numbers printed match the order of the flag reset at the start of runDelta.
 */
static void debugUpdFlags(){
	System.out.println("1 "+updDaylight
					   +"  2 "+updOvhd
					   +"  3 "+updAisleFld
					   +"  4 "+updAislePan
					   +"  5 "+updGlareshield
					   +"  6 "+updPanMainL
					   +"  7 "+updPanMainR
					   +"  8 "+updMapL
					   +"  9 "+updMapR
					   +"  10 "+updFldMainL
					   +"  11 "+updFldMainR
					   +"  12 "+sideLcpIllumL.upd
					   +"  13 "+mainPanIllumL.upd
					   +"  14 "+mainPnlT77.upd
					   +"  15 "+stbyMechIllum.upd
					   +"  16 "+mainPnlHydInd.upd
						+"  17 "+sideLcpIllumR.upd
						+"  18 "+mainPanIllumR.upd
						+"  19 "+mainPanIllumGear.upd
	);
}
/**
 * Both charger handlers react only to the value -2 by re-evaluating which emergency lights are on.
 */
static SwitchEvent seEmerLtsChrgFwd = new SwitchEvent() {
	@Override
	void switching(int v) {
		if (v==-2) updateEmerLtsActivation();
	}
}
, seEmerLtsChrgAft = new SwitchEvent() {
	@Override
	void switching(int v) {
		if (v==-2) updateEmerLtsActivation();
	}
}
;
/**
 * Charge level per side, 0..2500; both start full.
 */
static ElecAdapter eaEmerLtsChrgFwd = new ElecAdapter(7f,0.05f,seEmerLtsChrgFwd)
		,eaEmerLtsChrgAft = new ElecAdapter(7f,0.05f,seEmerLtsChrgAft);

static float emerLtsPwrFwd=2500,emerLtsPwrAft=2500;
static boolean emerLtsFwdOn,emerLtsAftOn;

static float emerLtsPwrFwdEx;
static float emerLtsPwrAftEx;
static boolean emerLtsFwdOnEx,emerLtsAftOnEx;
static StringBuilder sbe1 = new StringBuilder();
// format: F/f, A/a, fwd power *4, ';', aft power *4
static void sendGlobEmer() {
	sbe1.delete(0,sbe1.length());
	sbe1.append(emerLtsFwdOn?'F':'f').append(emerLtsAftOn?'A':'a')
		.append((int)(4f*emerLtsPwrFwd)).append(';')
		.append((int)(4f*emerLtsPwrAft));

	// Layout: F or f for fwd on or off, A or a for aft, fwd charge times 4, ';', aft charge times
	// 4; e.g. fwd on, aft off, 2500 and 1250.5 give "Fa10000;5002".
	Glob.qs[Glob.qsEmerLtsPwr].transfer(sbe1.toString(),'w',1);
}
/**
 * Parses the string written by sendGlobEmer; any malformed or short string throws inside the try,
 * prints a trace and keeps the fields already set before the failure.
 */
static void readGlobEmer() {
	String s = Glob.qs[Glob.qsEmerLtsPwr].transfer(null,'r',0).toString();
	try {
	   emerLtsFwdOn = s.charAt(0)=='F';
	   emerLtsAftOn = s.charAt(1)=='A';
	   int m = s.indexOf(';');
	   int v = Integer.parseInt(s.substring(2,m));
	   // Clamping to 0..10000 keeps the restored charge within 0..2500 after the 0.25 scale.
	   if (v<0) v = 0; else if (v>10000) v = 10000;
	   emerLtsPwrFwd = v*0.25f;
	   v = Integer.parseInt(s.substring(m+1));
	   if (v<0) v = 0; else if (v>10000) v = 10000;
	   emerLtsPwrAft = v*0.25f;
	} catch (Exception ex) {ex.printStackTrace();}
}
/**
 * Runs only where Network.notClient() is true, and sends the state only when either on flag
 * differs from the last sent one.
 */
static synchronized void updateEmerLtsActivation() {
	if (!Network.notClient()) return;
	// Switch value 0 turns both on, 4 turns each side on only while its charger adapter is
	// unpowered, any other value turns both off.
	if (OvhdMisc.seEmerLightsSw.val==0)   // ON  fwd and aft
	{emerLtsFwdOn = true;emerLtsAftOn = true;
	}
	else if (OvhdMisc.seEmerLightsSw.val==4)  // auto
	{emerLtsFwdOn = !eaEmerLtsChrgFwd.isPowered;
		emerLtsAftOn = !eaEmerLtsChrgAft.isPowered;
	}
	else {
		emerLtsFwdOn = false;
		emerLtsAftOn = false;
	}
	if (emerLtsFwdOn!= emerLtsFwdOnEx || emerLtsAftOn!= emerLtsAftOnEx) {
		emerLtsFwdOnEx = emerLtsFwdOn;
		emerLtsAftOnEx = emerLtsAftOn;
		sendGlobEmer();
	}
}

static void updateEmerLtsPower() {
	if (!Network.notClient()) return;
	// Outside switch value 2, an unpowered side drains per call by simSpeed times 2 fwd or 3 aft,
	// floored at 0.
	if (OvhdMisc.seEmerLightsSw.val!=2) {
		if (eaEmerLtsChrgFwd.isPowered==false) {
			if (emerLtsPwrFwd>0) {
				emerLtsPwrFwd -= 2 * Core.simSpeed;
				if (emerLtsPwrFwd < 0) emerLtsPwrFwd = 0;
			}
		}
		if (eaEmerLtsChrgAft.isPowered==false) {
			if (emerLtsPwrAft>0) {
				emerLtsPwrAft -= 3 * Core.simSpeed;
				if (emerLtsPwrAft < 0) emerLtsPwrAft = 0;
			}}
	}
	// A powered charger adds simSpeed per call up to 2500, regardless of the switch position.
	if (emerLtsPwrFwd<2500 && eaEmerLtsChrgFwd.isPowered==true) {
		if (emerLtsPwrFwd<2500) {
			emerLtsPwrFwd += (1f) * Core.simSpeed;
			if (emerLtsPwrFwd > 2500) emerLtsPwrFwd = 2500;
		}}
	if (emerLtsPwrAft<2500 && eaEmerLtsChrgAft.isPowered==true) {
		if (emerLtsPwrAft<2500) {
			emerLtsPwrAft += (1f) * Core.simSpeed;
			if (emerLtsPwrAft > 2500) emerLtsPwrAft = 2500;
		}}
	// Comparing against the last sent values avoids writing the shared slot when nothing changed,
	// e.g. at full charge.
	if (emerLtsPwrFwd!= emerLtsPwrFwdEx || emerLtsPwrAft!= emerLtsPwrAftEx) {
		emerLtsPwrFwdEx = emerLtsPwrFwd;
		emerLtsPwrAftEx = emerLtsPwrAft;
		sendGlobEmer();
	}
}



static void runLargo() {
	updateEmerLtsPower();
}
		/**
		 * Reads the shared emergency state only when the slot reports an update.
		 */
		static void runModerato() {
			if (Glob.qs[Glob.qsEmerLtsPwr].isUpdated()) readGlobEmer();
		}


	    /**
	     * Per-pass driver: clears the redraw flags, turns update signals into flags, recomputes
	     * colors and illuminators whose inputs changed, then publishes levels.
	     */
	    static void runDelta()
{
	boolean anyUpd = false;
	updDaylight
			= updOvhd
			= updAisleFld
			= updAislePan
			= updGlareshield
			= updPanMainL
			= updPanMainR
			= updMapL
			= updMapR
			= updFldMainL
			= updFldMainR
			= sideLcpIllumL.upd
			= mainPanIllumL.upd
			= mainPnlT77.upd
			= stbyMechIllum.upd
			= mainPnlHydInd.upd
			= sideLcpIllumR.upd
			= mainPanIllumR.upd
			= mainPanIllumGear.upd
	= false;
	// While paused every flag stays false, so nothing redraws.
	if (Core.isPaused()) return;

		 // Daylight redraws when brightness moves more than 10+brightness/50 (500 needs over 20),
		 // or on any change at the ends, below 2 or at 1000.
		 if (Math.abs(flighDeckBrtnessEx - windowBrtness) >10+ windowBrtness/50
		|| (   flighDeckBrtnessEx != windowBrtness
				&& (windowBrtness <2 || windowBrtness == 1000) ))
		{
			flighDeckBrtnessEx = windowBrtness;
			updDaylight = true;
		}



		 if (updSignalOvhd.askAndReset()) {
			updOvhd = true;
			anyUpd = true;
		}
		 if (updSignalGlare.askAndReset()) {
			updGlareshield = true;
			anyUpd = true;
		}
		 if (updSignalPanelL.askAndReset()) {
			updPanMainL = true;
			anyUpd = true;
		}
		 if (updSignalPanelR.askAndReset()) {
			updPanMainR = true;
			anyUpd = true;
		}
		 if (updSignalMapL.askAndReset()) {
			updMapL = true;
			anyUpd = true;
		}
		 if (updSignalMapR.askAndReset()) {
			updMapR = true;
			anyUpd = true;
		}
		 if (updSignalFloodL.askAndReset()) {
			updFldMainL = true;
			anyUpd = true;
		}
		 if (updSignalFloodR.askAndReset()) {
			updFldMainR = true;
			anyUpd = true;
		}



		 // updDome is not part of the reset above; it survives from the handler until this point
		 // and is cleared just below.
		 if (  updDome || updDaylight) {
			updAllBrt = true;
			checkGreenbands();
		}
		else {
			updAllBrt = false;
		}

		 if (updDome) {
			updDome = false;
			anyUpd = true;
		}
		 // Overhead colors depend on the ambient factor, so a dome or daylight change forces them
		 // as well as a signalled overhead change.
		 if (updAllBrt || updOvhd) {
			updOvhd = true;
			ovhdAmbientFac = domeLight * 0.0002f + windowBrtness * 0.001f;

			if (ovhdAmbientFac > 1f) ovhdAmbientFac = 1f; else if (ovhdAmbientFac < 0f) ovhdAmbientFac = 0f;

			// E.g. domeLight 1000 and window 0 give factor 0.2, alpha 168, maintenance shadow 138
			// and, with gR8098d 500, meter shadow 33.
			ovhdShadowAlpha = 210f - 210f*ovhdAmbientFac;
			ovhdShadowCol = new Color(0,0,0, (int)ovhdShadowAlpha);

			  int am = (int)( ovhdShadowAlpha-domeLight*.03);
			if (am<0) am = 0;
			maintShadowCol = new Color(0,0,0,am);
			 am -= (int)(gR8098d*0.21f);
			if (am<0)am =0;
			colCvrMeterShad = new Color(0,0,0,am);

			// Converted to 0..1 so fireShineAlpha is the shadow fraction plus 0.17647; 168 becomes
			// about 0.659 and 0.835.
			ovhdShadowAlpha /= 255f;
			fireShineAlpha =  ovhdShadowAlpha+0.17647f;

			// E.g. gT38 1000 with factor 0.2 gives 1.0-0.09 = 0.91, then the part above 0.2 is
			// halved: 0.555.
			ovhdCbShine = gT38*0.001f;
			if (ovhdAmbientFac>0.1f) ovhdCbShine -= (ovhdAmbientFac-0.1f)*.9f;
			if (ovhdCbShine<0) ovhdCbShine = 0; else if (ovhdCbShine>0.2f) ovhdCbShine = 0.2f +(ovhdCbShine-0.2f)*0.5f;


			int yell = (int)(45f+153*ovhdAmbientFac);
			int blue = (int)(40f+122*ovhdAmbientFac);
			if (yell>255) yell = 255;
			if (blue>255) blue = 255;
			amperageColor = new Color(yell,yell,blue);


			// Must follow the shadow color update above, since each setColors redraws its tile
			// with ovhdShadowCol.
			colT38.setColors(gT38);
			colR8098c.setColors(gR8098c);
			colR8098d.setColors(gR8098d);
			colR8098ab.setColors(gR8098ab);
			colT44.setColors(gT44);
			colT40.setColors(gT40);
		}

		 // A signalled aisle flood change also forces the aisle panel colors, since they read
		 // aisleAmbientFac.
		 if (updAllBrt || updAisleFlood) {
				 if (updAisleFlood) {
					 anyUpd = true;
					 updAislePnlT144T951 = true;
				 }
				updAisleFlood = false;
				 updAisleFld = true;
				 aisleAmbientFac = domeLight*0.00035f + windowBrtness*0.0011f + aisleFlood*0.00025f;

				if (aisleAmbientFac > 1f) aisleAmbientFac = 1f; else if (aisleAmbientFac < 0f) aisleAmbientFac = 0f;
				aisleShadowCol = new Color(0,0,0, (int)(200f-200*aisleAmbientFac));
			}

		// The four lettering sets use the panel levels and both read aisleAmbientFac, so this
		// block follows the aisle flood block.
		if (updAllBrt || updAislePnlT144T951) {
			 if (updAislePnlT144T951) { anyUpd = true; updAislePnlT144T951 = false;}
				updAislePan = true;


			aisleLettBrightT144 = getLettColBright(aisleAmbientFac,gDivAislePnlT144);
				aisleLettStrokeFacT144 = getLettStrokeFac(aisleAmbientFac, gDivAislePnlT144);
			aisleLettBrightT951 = getLettColBright(aisleAmbientFac,gDivAislePnlT951);
				aisleLettStrokeFacT951 = getLettStrokeFac(aisleAmbientFac, gDivAislePnlT951);
			aisleLettBrightT951d = getLettColBright(aisleAmbientFac, gR7737d);
				aisleLettStrokeFacT951d = getLettStrokeFac(aisleAmbientFac, gR7737d);
			aisleLettBrightT951ab = getLettColBright(aisleAmbientFac, gR7737ab);
				aisleLettStrokeFacT951ab = getLettStrokeFac(aisleAmbientFac, gR7737ab);

			// Green stabilizer band grows with ambient and the T144 level; red is capped at 30 and
			// blue at 170.
			int r = (int)(aisleAmbientFac*30f+gDivAislePnlT144*0.030);
			int g = (int)(30f+aisleAmbientFac*225f+gDivAislePnlT144*0.220);
			int b = (int)(20f+aisleAmbientFac*150f+gDivAislePnlT144*0.150);
			if (r>30) r = 30;
			if (g>255) g = 255;
			if (b>170) b = 170;
			stabMidGreenColor = new Color(r,g,b);

				r = 70+(int)(aisleAmbientFac*185f+gDivAislePnlT144*0.185);
				g = 30+(int)(aisleAmbientFac*90f+gDivAislePnlT144*0.090);
				if (r > 255) r = 255;
				if (g > 120) g = 120;
			stabOrangeColor = new Color(r,g,0);

			// These LCD colors are not clamped; at level 1000 r reaches 255, g 190 and b 150.
			r = (int)(160+gDivAislePnlT144*0.095);
			g = (int)(90+gDivAislePnlT144*0.100);
			b = (int)(60+gDivAislePnlT144*0.090);
			colRcpLcdT144 = new Color(r,g,b);
			r = (int)(160+gR7737d*0.095);
			g = (int)(90+gR7737d*0.100);
			b = (int)(60+gR7737d*0.090);
			colRcpLcdR7737d = new Color(r,g,b);
			// ATC digits use equal green and blue, reaching r 200 and g 255 at level 1000.
			r = (int)(80+gDivAislePnlT951*0.120);
			g =(int)(120+gDivAislePnlT951*0.135);
			aisleAtcDigitsColor = new Color(r,g,g);
		}

		 // Illuminators are rebuilt from scratch each time instead of being updated in place.
		 if (updAllBrt || updGlareshield) {
			updGlareshield = true;
			 glareshieldIllum = new Illuminator(
					 gT137,
					 gT961,domeLight, windowBrtness
					 );
		}
		 // Side panel uses gR7736, which is 0 when cP6E19 is unpowered.
		 if (updAllBrt ||updPanMainL) {
			sideLcpIllumL = new Illuminator(gR7736
					,
					0,domeLight, windowBrtness );


		}
		 // These four illuminators share the left flood level; only mainPnlT77 and stbyMechIllum
		 // read gT77.
		 if (updAllBrt ||updPanMainL || updFldMainL) {
			mainPanIllumL = new IllumMainPanel(
					gR7736
					,mainFloodL,domeLight, windowBrtness);


			mainPnlT77 = new IllumMainPanel(
					gT77
					,mainFloodL,domeLight,windowBrtness);
			stbyMechIllum = new IllumStbyMech(
					gT77
					,mainFloodL,domeLight, windowBrtness);


			 mainPnlHydInd = new IllumMainPanel(
					 gHydInd
					 ,mainFloodL,domeLight,windowBrtness);		 }

		 if (updAllBrt || updPanMainR) {
			sideLcpIllumR = new Illuminator(gT102
					,0, domeLight,windowBrtness );
		 }
		 if (updAllBrt || updPanMainR || updFldMainR) {
			 mainPanIllumR = new IllumMainPanel(gT102
					 ,  mainFloodR, domeLight,windowBrtness);
		 }
		 // The gear panel takes the right panel level but the left flood, so it also reacts to
		 // updFldMainL.
		 if (updAllBrt || updPanMainR || updFldMainL) {
			 mainPanIllumGear = new IllumMainPanel(gT102
					 ,  mainFloodL, domeLight,windowBrtness);
		 }


		// export the light levels to networked clients
        if (anyUpd && Network.notClient()) {
                // Twenty-two values separated by ';' in a fixed order; readers must parse in this
                // same order. A daylight-only pass does not set anyUpd and sends nothing.
                sb.delete(0,sb.length()).append(domeLight).append(';')
                          .append(mapLightL).append(';').append(mapLightR).append(';')
                          .append(aisleFlood).append(';').append(mainFloodL).append(';')
                          .append(mainFloodR).append(';')
                          .append(gT38).append(';').append(gT40).append(';').append(gT44).append(';')
                          .append(gR8098ab).append(';').append(gR8098c).append(';').append(gR8098d).append(';')
                          .append(gR7737ab).append(';').append(gR7737d).append(';')
                          .append(gDivAislePnlT144).append(';').append(gDivAislePnlT951).append(';')
									.append(gT137).append(';').append(gT961).append(';').append(gR7736).append(';').append(gT77).append(';')
                          .append(gHydInd).append(';').append(gT102)
                          ;
				   Glob.qs[Glob.qsLtVoltages].transfer(sb.toString(),'w',1);
        }

	}
// sb only used by Lights.runDelta()
	static StringBuilder sb = new StringBuilder();
}

/**
Page Class.
Extended from CduHub.Page, has its own buttons processing methods.
*/
class CduPgDiscretes extends CduHub.Page {
 static int Copyright_2019_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

/**
Constructor. 
Call super.
*/
CduPgDiscretes (int id, int t) { super (id, t); }


/**
 * Stays ' ' until a subclass sets 'L' or 'R'; processAll treats any value but 'L' the same as 'R'.
 */
char cduId=' ';


/**
All lines of the screen, ready.
*/
@Override void processAll() {
 if (Network.notClient()) {
  StringBuilder sb = new StringBuilder();

if (cduId=='L') {
  // The left CDU's title starts with L when eaL is powered and navSelectedCp is not 1, otherwise
  // R.
  boolean left = FmcGlobal.eaL.isPowered  &&  EiuSystem.navSelectedCp != 1;
  sb.append(left ? 'L' : 'R');
} else {
  // The right CDU's title starts with L when eaR is unpowered or navSelectedFo is 0, otherwise R.
  boolean left = !FmcGlobal.eaR.isPowered  ||  EiuSystem.navSelectedFo == 0;
  sb.append(left ? 'L' : 'R');
} // R
  // The page number goes before a fixed count of 3, so page 2 reads 2/3.
  sb.append("_FMC_ANALOG_DISCR__").append (pgOfPages).append ("/3_+++++++++++++++++++-");


   setDispLine (CduHub.DSP_TIT, sb.toString());
// Set on every page so the INDEX prompt matches left6.
setDispLine (CduHub.DSP_L6B, "<INDEX__________________");


if (pgOfPages==1) {
setDispLine (CduHub.DSP_L1S, "______________LEFT_RIGHT");
setDispLine (CduHub.DSP_L1B, "A/T_DISC_______OFF___OFF-");
setDispLine (CduHub.DSP_L2S, AfdsHub.throttleMode==0 ? "DISC_RESET_____OFF___OFF" : "DISC_RESET______ON____ON");
setDispLine (CduHub.DSP_L2B, "GO_AROUND______OFF___OFF-");
setDispLine (CduHub.DSP_L3S, "________________________");
// Unlike the shared flags around it, each column follows the power of its own CDU, cduL and cduR.
setDispLine (CduHub.DSP_L3B, "OFF_SIDE_CDU___" + (Core.cduL.ea.isPowered ? "_ON" : "OFF")  +  (Core.cduR.ea.isPowered ? "____ON-" : "___OFF-"));
setDispLine (CduHub.DSP_L4S, !AirData.anyOn ? "ADC_SELECT_____OFF___OFF" : "ADC_SELECT______ON____ON");
// The first column shows CAPT unless navSelectedCp is 1; the second shows F/O unless navSelectedFo
// is 0.
setDispLine (CduHub.DSP_L4B, "IDU_SELECT____"+(EiuSystem.navSelectedCp!=1 ? "CAPT__" : "_F/O__") +  (EiuSystem.navSelectedFo!=0 ? "_F/O-" : "CAPT-"));
setDispLine (CduHub.DSP_L5S, RadioVoice.anyPtt ?  "VHF_KEY_________ON____ON" : "VHF_KEY________OFF___OFF");
// LEFT RIGHT when fmcMasterSource is eaL, RIGHT LEFT for any other source.
setDispLine (CduHub.DSP_L5B, FmcGlobal.fmcMasterSource==FmcGlobal.eaL ? "SOURCE/DEST___LEFT_RIGHT-" : "SOURCE/DEST__RIGHT__LEFT-");
setDispLine (CduHub.DSP_L6S, "________________________");
} else if (pgOfPages==2) {
setDispLine (CduHub.DSP_L1S, "______________LEFT_RIGHT");
setDispLine (CduHub.DSP_L1B, Pseu.inAirAltF23 ? "WOW____________AIR___AIR-" : "WOW____________GND___GND-");
setDispLine (CduHub.DSP_L2S, InertialReference.hdgRefMag ? "MAG/TRUE_______MAG___MAG" : "MAG/TRUE_______TRU___TRU");
setDispLine (CduHub.DSP_L2B, FmcGlobal.fmcMasterSource==FmcGlobal.eaL ? "FMC_SEL________SEL___OFF-" : "FMC_SEL________OFF___SEL-");
setDispLine (CduHub.DSP_L3S, "SIMSOFT________AIR___AIR");
setDispLine (CduHub.DSP_L3B, "________________________");
setDispLine (CduHub.DSP_L4S, "________________________");
setDispLine (CduHub.DSP_L4B, "________________________");
setDispLine (CduHub.DSP_L5S, "________________________");
setDispLine (CduHub.DSP_L5B, "________________________");
setDispLine (CduHub.DSP_L6S, "________________________");
} else { // 3
// Any pgOfPages other than 1 or 2 draws this third page.
setDispLine (CduHub.DSP_L1S, "AIRCRAFT/SIMULATOR___AIR");
setDispLine (CduHub.DSP_L1B, "________________________");
setDispLine (CduHub.DSP_L2S, "________________________");
setDispLine (CduHub.DSP_L2B, "FCC_L_LS_INHIBIT____TUNE-");
setDispLine (CduHub.DSP_L3S, "FCC_C_LS_INHIBIT____TUNE");
setDispLine (CduHub.DSP_L3B, "FCC_R_LS_INHIBIT____TUNE-");
setDispLine (CduHub.DSP_L4S, "________________________");
setDispLine (CduHub.DSP_L4B, "________________________");
setDispLine (CduHub.DSP_L5S, "__________1___2___3___4_");
// One column per engine 1 to 4, RUN when running and OUT otherwise.
setDispLine (CduHub.DSP_L5B, "ENGINE__"+(EiuSystem.eng1.running ? "_RUN" : "_OUT") + (EiuSystem.eng2.running ? "_RUN" : "_OUT") + (EiuSystem.eng3.running ? "_RUN" : "_OUT") + (EiuSystem.eng4.running ? "_RUN-" : "_OUT-"));
// A set cutoffCommand shows OFF and a clear one RUN, in the same engine order.
setDispLine (CduHub.DSP_L6S, "FUEL_C/O"+(EiuSystem.eng1.eec.accessory.cutoffCommand ? "_OFF" : "_RUN") + (EiuSystem.eng2.eec.accessory.cutoffCommand ? "_OFF" : "_RUN") + (EiuSystem.eng3.eec.accessory.cutoffCommand ? "_OFF" : "_RUN") + (EiuSystem.eng4.eec.accessory.cutoffCommand ? "_OFF-" : "_RUN-"));
} // page 3

 } // !client
} // processAll


     
     
     
     
     
     
     
     /**
Button. Back to the maintenance index page.
First param is this cdu.
*/
@Override void left6(ControlDisplayUnit cdu) { 
// Opens the page at CduHub.pgMaintIndex, passing 0 as the second argument.
cdu.selectCduPage (CduHub.pg[CduHub.pgMaintIndex], 0);
}


     
     
     
/**
Button.
First param is this cdu.
*/
@Override void pagePrev(ControlDisplayUnit cdu) {
// Step back one of 3 pages, wrapping from 1 to 3
pgOfPages = (pgOfPages+1) % 3 + 1;
// The new page number is handed to FmcNg.sendGlobMiscPgsOf with this cdu before the redraw.
FmcNg.sendGlobMiscPgsOf (cdu, pgOfPages);
processAll();
}


/**
Button.
First param is this cdu.
*/
@Override void pageNext(ControlDisplayUnit cdu) {
// Cycles 1, 2, 3, 1: from page 3, 3 % 3 + 1 gives 1.
pgOfPages = pgOfPages % 3 + 1;
FmcNg.sendGlobMiscPgsOf (cdu, pgOfPages);
processAll();
}



}

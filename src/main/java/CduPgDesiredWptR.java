/**
Page Class, R.
Extended from CduHub.Page, has its own buttons processing methods.
*/
class CduPgDesiredWptR extends CduHub.Page {
 static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;



/**
 * Set from FmcRte.desiredWptR.listLength whenever processAll runs on a non-client; 999 until then.
 */
int lineAmo = 999;

/**
Constructor. 
Call super.
*/
CduPgDesiredWptR (int id, int t) { super (id, t); }




/**
 * Index 20 holds the page number and index 22 the page count; both are rewritten in place before
 * each title is sent.
 */
StringBuilder sbTit = new StringBuilder ("_SELECT_DESIRED_WPT_1/1_+++++++++++++++++++-");
/**
All lines of the screen, ready.
*/
@Override void processAll() {
 if (Network.notClient()) {
  lineAmo = FmcRte.desiredWptR.listLength;

// Own title (page number and page count)
   sbTit.setCharAt(20, pgOfPages<2 ? '1' : '2');
   // Only '1' or '2' can appear in either place: a page number or count of 2 or more shows as 2.
   sbTit.setCharAt(22, FmcRte.desiredWptR.pageAmo<2 ? '1' : '2');
   setDispLine (CduHub.DSP_TIT, sbTit.toString());


// Six rows per page, starting at item 0 on page 1 and item 6 on any later page; idx is incremented
// only after each big line, so a row's small and big lines come from one item, e.g. page 2 shows
// items 6..11.
int idx = pgOfPages<2 ? 0 : 6;
setDispLine(CduHub.DSP_L1S, FmcRte.desiredWptR.getCduSmall(idx));
setDispLine(CduHub.DSP_L1B, FmcRte.desiredWptR.getCduBig(idx++));
setDispLine(CduHub.DSP_L2S, FmcRte.desiredWptR.getCduSmall(idx));
setDispLine(CduHub.DSP_L2B, FmcRte.desiredWptR.getCduBig(idx++));
setDispLine(CduHub.DSP_L3S, FmcRte.desiredWptR.getCduSmall(idx));
setDispLine(CduHub.DSP_L3B, FmcRte.desiredWptR.getCduBig(idx++));
setDispLine(CduHub.DSP_L4S, FmcRte.desiredWptR.getCduSmall(idx));
setDispLine(CduHub.DSP_L4B, FmcRte.desiredWptR.getCduBig(idx++));
setDispLine(CduHub.DSP_L5S, FmcRte.desiredWptR.getCduSmall(idx));
setDispLine(CduHub.DSP_L5B, FmcRte.desiredWptR.getCduBig(idx++));
setDispLine(CduHub.DSP_L6S, FmcRte.desiredWptR.getCduSmall(idx));
setDispLine(CduHub.DSP_L6B, FmcRte.desiredWptR.getCduBig(idx++));
 } // not client
}


     
     
     
     
/**
Select correct database item. idx is 0..5.
*/
void select (ControlDisplayUnit cdu, int idx) {
 // Adds 6 to the row on any page past the first, so R4 on page 2 selects item 9, the same item
 // processAll drew there.
 cdu.setBlankTime(300); 
// Forward
FmcRte.desiredWptR.select(pgOfPages<2 ? idx : idx+6);
}

     
     /**
Button.
First param is this cdu.
*/
@Override void left1 (ControlDisplayUnit cdu) { select (cdu, 0); }
@Override void left2 (ControlDisplayUnit cdu) { select (cdu, 1); }
@Override void left3 (ControlDisplayUnit cdu) { select (cdu, 2); }
@Override void left4 (ControlDisplayUnit cdu) { select (cdu, 3); }
@Override void left5 (ControlDisplayUnit cdu) { select (cdu, 4); }
@Override void left6 (ControlDisplayUnit cdu) { select (cdu, 5); }

/**
 * Right keys mirror the left keys row by row.
 */
@Override void right1 (ControlDisplayUnit cdu) { select (cdu, 0); }
@Override void right2 (ControlDisplayUnit cdu) { select (cdu, 1); }
@Override void right3 (ControlDisplayUnit cdu) { select (cdu, 2); }
@Override void right4 (ControlDisplayUnit cdu) { select (cdu, 3); }
@Override void right5 (ControlDisplayUnit cdu) { select (cdu, 4); }
@Override void right6 (ControlDisplayUnit cdu) { select (cdu, 5); }




/**
Button.
First param is this cdu.
*/
@Override void pagePrev (ControlDisplayUnit cdu) { cdu.setBlankTime(300); 
  // From page 1 this wraps to pageAmo, the last page.
  if (pgOfPages>1) pgOfPages--;
  else pgOfPages = FmcRte.desiredWptR.pageAmo;
  processAll(); 
}



/**
Button.
*/
@Override void pageNext (ControlDisplayUnit cdu) { cdu.setBlankTime(300); 
  // Past the last page this wraps to 1; with a single page it stays on 1.
  if (pgOfPages<FmcRte.desiredWptR.pageAmo) pgOfPages++;
  else pgOfPages = 1;
  processAll(); 
}



}

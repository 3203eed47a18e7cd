/*
 * Drives the departure and arrival procedure pages of the two CDUs. It reads SIDs, STARs,
 * approaches and their transitions for an airport from the pd.w, pe.w and pf.w data files, each
 * found through a pd0/pe0/pf0 index of airport offsets, and builds the pick lists the pages show.
 * DepTransPack.set and ArrTransPack.set handle a line-select: they narrow the lists step by step,
 * store the choice in a DepArrSelections object published as a ';' string, then call the loaders,
 * which turn each file record into a RouteWpt through setWpt and splice the legs into the route.
 * Shared statics (displayL/displayR, other-airport packs, timers) are mirrored by
 * sendGlob/readGlob and aged by runLento and runModerato. The rest draws procedure shapes on the
 * navigation display, classifies legs, and computes lateral steering for fly-over, RF and DME-arc
 * legs.
 */
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

class FmcDepArr
{
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
	
	/**
	 * Empty form of the display string that sendGlob writes and readGlob parses: left and right
	 * display ids both 0, the value of DISP_OFF, followed by two empty other-airport idents, each
	 * field ending in ';'.
	 */
	static final String BLANK="0;0;;;";
	/**
	 * Empty selection string that DepArrSelections.readGlob writes back when parsing fails; its
	 * ten fields follow sendGlob's order, seven empty procedure names and then rwyExtNm10,
	 * rwyExtFpaDeg10 and reserved as zeros.
	 */
	static final String SELBLANK=";;;;;;;0;0;0;";
	/**
	 * Header length of the nav data and index files; every reader below seeks to byte 37 before
	 * its first record.
	 */
	static final int HEADLENGTH=37;
	/**
	 * Capacity of every procedure pick list; the arrays are sized by it and the scans stop adding
	 * entries once an index reaches 200.
	 */
	static final int LISTLENGTH=200;
	/**
	 * Display ids held in displayL and displayR. Departure ids 1 and 2 name the route; arrival ids
	 * carry the route in the tens digit and origin (1) or destination (2) in the units digit, so
	 * execute and showCduPage recover the route by dividing by 10, e.g. 22 / 10 = 2. Ids 3 and 30
	 * show an airport typed in on the CDU.
	 */
	static final int DISP_DEP_1=1;
	static final int DISP_DEP_2=2;
	static final int DISP_DEP_OTHER=3;
	static final int DISP_ARR_1_ORIG=11;
	static final int DISP_ARR_1_DEST=12;
	static final int DISP_ARR_2_ORIG=21;
	static final int DISP_ARR_2_DEST=22;
	static final int DISP_ARR_OTHER=30;
	static final int DISP_OFF=0;
	/**
	 * Display id shown by the left CDU's departure or arrival page; sendGlob writes it into the
	 * shared string and readGlob restores it.
	 */
	static int displayL;
	static int displayR;
	/**
	 * Page number of the left CDU's procedure list; showCduPage and the other-airport threads set
	 * it back to 1.
	 */
	static int pgOfPagesL=1;
	static int pgOfPagesR=1;
	/**
	 * Sorted runways of the airport entered for the other-SIDs view (display 3); depRwyArrayLenL
	 * holds their count and stays 0 when ScanRunway.getInfo returns null.
	 */
	static ScanRunway.RwyInfo[] otherDepRwyL;
	static ScanRunway.RwyInfo[] otherDepRwyR;
	static int depRwyArrayLenL=0;
	static int depRwyArrayLenR=0;
	/**
	 * Airport ident entered for display 3 or 30 on the left CDU; sendGlob clears it whenever
	 * displayL holds another id, and situLoadInit uses it to rebuild the lists after a load.
	 */
	static String otherL="";
	static String otherR="";
	/**
	 * True while a set() call is writing procedure legs into the route, bracketed around
	 * loadDepWaypoints or the two arrival loaders.
	 */
	static boolean loading;
	/**
	 * When set, the VFR approach built in loadAppWaypoints puts the runway point at index 2 behind
	 * an RX fix and an unnamed midpoint and leaves out its altitude and speed constraints;
	 * otherwise an FA fix precedes the runway at index 1.
	 */
	static boolean vfrRwyInhibited;
	
	
	//-----------------------------------------------------------------
	static class HoldUp
	{
		/**
		 * True while setDepHoldUp has frozen the departure text; huTi, hu1s, hu1B, hu2s and hu2B
		 * then hold lines built from the route's active SID, runway and transition.
		 */
		boolean depSelHoldUp;
		boolean arrSelHoldUp;
		/**
		 * Snapshot lines of 24 columns in which '_' stands for a blank, as the literals below
		 * show.
		 */
		String huTi;
		String hu1s,hu1B,hu2s,hu2B,hu6B;
		/**
		 * 0 for the instance built with syncLeft true and 1 otherwise; it selects this CDU's
		 * entries in the CduHub.DSP_* index arrays.
		 */
		int pi;

		HoldUp(boolean syncLeft)
		{
			if(syncLeft)
				pi=0;
			else
				pi=1;
		}
		/**
		 * Drops both hold-ups after a situation load without refreshing the page; the snapshot
		 * strings keep their old text.
		 */
		void situLoadInit()
		{
			depSelHoldUp=false;
			arrSelHoldUp=false;
		}
		
		/**
		 * Freezes (holdUp true) or releases the departure text for route r. A null route, or one
		 * with neither SID nor runway chosen, forces a release, and an unchanged state returns at
		 * once, so refreshCdu runs only on a real change. Exceptions are printed; the flag keeps
		 * whatever was already assigned.
		 */
		void setDepHoldUp(boolean holdUp,FmcRte.Rte r)
		{
			try
			{
				if(r==null
				|| r.sidTransPackLnk.selSid.isEmpty()
				&& r.sidTransPackLnk.selRwy.isEmpty())
					holdUp=false;
				// No change in state: skip the rebuild and the page refresh.
				if(depSelHoldUp==holdUp)
					return;
				// Assigns the flag and builds the snapshot only when switching on; switching off
				// keeps the old strings but still refreshes the pages.
				if((depSelHoldUp=holdUp)==true)
				{
					StringBuilder hb=new StringBuilder();
					// The title comes from the page's current title line with column 22
					// overwritten by '1'.
					hb.append(Glob.qs[CduHub.DSP_TIT[pi]].transfer(null,'r',0));
					hb.setCharAt(22,'1');
					huTi=hb.toString();
					hu1s=Glob.qs[CduHub.DSP_L1S[pi]].transfer(null,'r',0).toString();
					hb.delete(0,hb.length());
					if(!r.sidTransPackLnk.selSid.isEmpty())
					{
						hu2s="_TRANS__________________";
							hb.append(r.sidTransPackLnk.selSid);
							CduHub.insert_(hb,hb.length(),6);
							hb.append("<ACT>_");
					}
					else
					{
						hu2s="_E_O_SID________________";
							hb.append("-NONE-______");
					}
					if(!r.sidTransPackLnk.selRwy.isEmpty())
					{
						hb.append("_<ACT>");
						// The NG layout puts three more blanks before the runway ident.
						if(Option.ngFmc)
							hb.append("___");
						hb.append(r.sidTransPackLnk.selRwy);
						// insert_ with 24 brings the runway field to the right edge of the
						// 24-column line.
						CduHub.insert_(hb,hb.length(),24);
					}
					else
						hb.append("______-NONE-");
					hu1B=hb.toString();
					if(!r.sidTransPackLnk.selTra.isEmpty())
					{
						hb.delete(0,hb.length()).append(r.sidTransPackLnk.selTra);
						CduHub.insert_(hb,hb.length(),6);
						hb.append("<ACT>_____________");
						hu2B=hb.toString();
					}
					else
						hu2B="-NONE-__________________";
				}
				refreshCdu();
			}
			catch(Exception e)
				{e.printStackTrace();} 
		}
		void setArrHoldUp(boolean holdUp,FmcRte.Rte r)
		{
			try
			{
				if(r==null
				||r.arrTransPackLnk.selStar.isEmpty()
				&& r.arrTransPackLnk.selApp.isEmpty())
					holdUp=false;
				if(arrSelHoldUp==holdUp)
					return;
				if((arrSelHoldUp=holdUp)==true)
				{
					StringBuilder hb=new StringBuilder();
					hb.append(Glob.qs[CduHub.DSP_TIT[pi]].transfer(null,'r',0));
					hb.setCharAt(22,'1');
					huTi=hb.toString();
					hu1s=Glob.qs[CduHub.DSP_L1S[pi]].transfer(null,'r', 0).toString();
					hb.delete(0,hb.length());
					if(Option.ngFmc)
					{
						if(!r.arrTransPackLnk.selStar.isEmpty())
							{hb.append(r.arrTransPackLnk.selStar);
								CduHub.insert_(hb,hb.length(),6);
								hb.append("<ACT>");}
						else
							hb.append("-NONE-_____");
						if(!r.arrTransPackLnk.selApp.isEmpty())
						{
							hb.append("<ACT>").append(Glob.qs[CduHub.DSP_L1B[pi]].transfer(null,'r',0).substring(16));
							CduHub.insert_(hb,16,24);
						}
						else
							hb.append("_______-NONE-");
						hu1B=hb.toString();
						hb.delete(0,hb.length());
						if(!r.arrTransPackLnk.selStarTra.isEmpty())
						{
							hb.append(r.arrTransPackLnk.selStarTra);
							CduHub.insert_(hb,hb.length(),6);
							hb.append("<ACT>");
						}
						else
							hb.append("-NONE-_____");
						if(!r.arrTransPackLnk.selAppTra.isEmpty())
						{
							hb.append("<ACT>").append(r.arrTransPackLnk.selAppTra);
							CduHub.insert_(hb,16,24);
						}
						else
							hb.append("_______-NONE-");
						hu2B=hb.toString();
					}
					else
					{
						if(!r.arrTransPackLnk.selStar.isEmpty())
						{
							hb.append(r.arrTransPackLnk.selStar);
							CduHub.insert_(hb,hb.length(),6);
							hb.append("<ACT>_");
						}
						else
							hb.append("-NONE-______");
						if(!r.arrTransPackLnk.selApp.isEmpty())
						{
							// Classic layout: the approach text starts at column 18 of the current
							// line.
							hb.append("_<ACT>").append(Glob.qs[CduHub.DSP_L1B[pi]].transfer(null,'r',0).substring(18));
							CduHub.insert_(hb,hb.length(),24);
						}
						else
							hb.append("______-NONE-");
						hu1B=hb.toString();
						hb.delete(0,hb.length());
						if(!r.arrTransPackLnk.selStarTra.isEmpty())
						{
							hb.append(r.arrTransPackLnk.selStarTra);
							CduHub.insert_(hb,hb.length(),6);
							hb.append("<ACT>_");
						}
						else
							hb.append("-NONE-______");
						if(!r.arrTransPackLnk.selAppTra.isEmpty())
						{
							hb.append("_<ACT>").append(r.arrTransPackLnk.selAppTra);
							CduHub.insert_(hb,hb.length(),24);
						}
						else
							hb.append("______-NONE-");
						hu2B=hb.toString();
					}
					hb.delete(0,hb.length());
					hb.append(Glob.qs[CduHub.DSP_L6B[pi]].transfer(null,'r',0).toString());
					hb.replace(1,6,"INDEX");
					hu6B=hb.toString();
				}
				refreshCdu();
			}
			catch(Exception e)
				{e.printStackTrace();} 
		}
	}
	/**
	 * One hold-up per CDU; the constructor flag picks the left or right display entries.
	 */
	static HoldUp holdUpL=new HoldUp(true);
	static HoldUp holdUpR=new HoldUp(false);
	
	
	//-----------------------------------------------------------------
	static class DepArrSelections
	{
		/**
		 * Index of the Glob.qs slot this selection object reads and writes.
		 */
		int globIdx;
		String selSid="";
		String selSidTrans="";
		String selSidRwy="";
		String selStar="";
		String selStarTrans="";
		String selApp="";
		String selAppTrans="";
		int rwyExtNm10,rwyExtFpaDeg10;
		int reserved=0;
		
		DepArrSelections(int globQIdx)
			{globIdx=globQIdx;}
		
		/**
		 * Reloads the fields from the slot after a situation load; the isUpdated call on the same
		 * slot follows the read.
		 */
		void situLoadInit()
			{readGlob();Glob.qs[globIdx].isUpdated();}
		
		/**
		 * Publishes the selection as ten ';'-terminated fields in the order readGlob parses them;
		 * nothing is written unless Network.notClient() is true. The debug number does not enter
		 * the string.
		 */
		synchronized void sendGlob(int debug)
		{
			if(!Network.notClient())
				return;
			StringBuilder sb=new StringBuilder();
			sb	.append(selSid).append(';')
				.append(selSidTrans).append(';')
				.append(selSidRwy).append(';')
				.append(selStar).append(';')
				.append(selStarTrans).append(';')
				.append(selApp).append(';')
				.append(selAppTrans).append(';')
				.append(rwyExtNm10).append(';')
				.append(rwyExtFpaDeg10).append(';')
				.append(reserved).append(';');
			Glob.qs[globIdx].transfer(sb.toString(),'w',1);
		}
		/**
		 * Parses the slot string field by field, each substring ending at the next ';'. A missing
		 * delimiter or non-numeric field throws, which prints the trace and writes SELBLANK to the
		 * slot; fields parsed before the failure keep their new values. The reserved field is not
		 * read back.
		 */
		void readGlob()
		{
			String s=Glob.qs[globIdx].transfer(null,'r',0).toString();
			try
			{
				int pre=0;
				int nex=s.indexOf(';');
				selSid=s.substring(pre,nex++);
				pre=nex;nex=s.indexOf(';',pre);
				selSidTrans=s.substring(pre,nex++);
				pre=nex;nex=s.indexOf(';',pre);
				selSidRwy=s.substring(pre,nex++);
				pre=nex;nex=s.indexOf(';',pre);
				selStar=s.substring(pre,nex++);
				pre=nex;nex=s.indexOf(';',pre);
				selStarTrans=s.substring(pre,nex++);
				pre=nex;nex=s.indexOf(';',pre);
				selApp=s.substring(pre,nex++);
				pre=nex;nex=s.indexOf(';',pre);
				selAppTrans=s.substring(pre,nex++);
				pre=nex;nex=s.indexOf(';',pre);
				int i=Integer.parseInt(s.substring(pre,nex++));
				// Runway extension in tenths of nm: 0 stays off, other values clamp to 10..250,
				// e.g. 5 becomes 10 and 300 becomes 250.
				rwyExtNm10=(i==0)?0:(i<10?10:(i>250?250:i));
				pre=nex;nex=s.indexOf(';',pre);
				i=Integer.parseInt(s.substring(pre,nex++));
				// Path angle in tenths of a degree: 0 stays off, other values clamp to 24..37,
				// e.g. 20 becomes 24.
				rwyExtFpaDeg10=(i==0)?0:(i<24?24:(i>37?37:i));//+2.4..3.7
			}
			catch(Exception e)
				{e.printStackTrace();Glob.qs[globIdx].transfer(SELBLANK,'w',1);}
		}
	}
	/**
	 * depArrSel0 receives the choices that the set() methods make while their route is the active
	 * one; other routes write their own depArrSel.
	 */
	static DepArrSelections depArrSel0=new DepArrSelections(Glob.qsDepArrSel0);
	static DepArrSelections depArrSel1=new DepArrSelections(Glob.qsDepArrSel1);
	static DepArrSelections depArrSel2=new DepArrSelections(Glob.qsDepArrSel2);
	
	
	//-----------------------------------------------------------------
	static class StringList
		{String ident="";}

	static class SidList extends StringList
	{
	}
	/**
	 * Pick list of SID idents for one airport as read by getSidPack; apt keeps the ident and
	 * arrayLen the number of valid entries. All LISTLENGTH entries are created up front, so an
	 * index past arrayLen still finds an object.
	 */
	static class SidPack
	{
		String apt="____";
		SidList sl[]=new SidList[LISTLENGTH];
		int arrayLen;
		SidPack()
			{for(int i=0;i<LISTLENGTH;i++)	sl[i]=new SidList();}
	}
	/**
	 * Packs for the other-SIDs view, replaced by ThreadOtherSids; getSidPack returns null for an
	 * invalid ident.
	 */
	static SidPack depPackOtherL=new SidPack();
	static SidPack depPackOtherR=new SidPack();

	
	//-----------------------------------------------------------------
	static class ArrList extends StringList
	{
	}
	static class ArrPack
	{
		String apt="____";
		ArrList li[]=new ArrList[LISTLENGTH];
		int arrayLen;
		ArrPack()
			{for(int i=0;i<LISTLENGTH;i++)	li[i]=new ArrList();}
	}
	static ArrPack arrPackOtherL=new ArrPack();
	static ArrPack arrPackOtherR=new ArrPack();
	
	
	//-----------------------------------------------------------------
	static class AppList extends StringList
	{
	}
	/**
	 * Approach pick list: coded approaches sorted by display name, followed from rwyStart on by
	 * one 'C' entry per runway; rwyStart is -1 when the airport has no runway data.
	 */
	static class AppPack
	{
		String apt="____";
		AppList li[]=new AppList[LISTLENGTH];
		int arrayLen;
		int rwyStart;
		AppPack()
			{for(int i=0;i<LISTLENGTH;i++)	li[i]=new AppList();}
	}
	static AppPack appPackOtherL=new AppPack();
	static AppPack appPackOtherR=new AppPack();
	
	
	//-----------------------------------------------------------------
	static class DepTransPack
	{
		/**
		 * Display id (1 or 2) under which a departures page shows this pack; runModerato compares
		 * it with displayL and displayR.
		 */
		int dispId;
		FmcRte.Rte rteLnk;
		/**
		 * Set at the end of set(); runModerato resets the pack once no departures page shows it.
		 */
		boolean showSidTransPack;
		String apt="____";
		String selSid="";
		String selTra="";
		String selRwy="";
		/**
		 * Done flags record which of SID, transition and runway the pilot chose; set() ignores a
		 * repeated press in a column whose flag is already set.
		 */
		boolean selSidDone,selTraDone,selRwyDone;
		/**
		 * True when the last runway-side record read for the chosen SID has the runway field ALL,
		 * which lets set() publish and load the SID without a runway.
		 */
		boolean allRwys;
		/**
		 * Left pick list. Entries below transStartIdx are SIDs and those from it up to
		 * arrayLenSidAndTrans are transitions; once a SID is chosen it sits at index 0 and its
		 * transitions start at 1.
		 */
		String sidAndTrans[]=new String[LISTLENGTH];
		/**
		 * Right pick list of runway idents, arrayLenRwys of them; a chosen runway sits alone at
		 * index 0.
		 */
		String rwy[]=new String[30];
		/**
		 * Scratch legs built by setWpt before they are spliced into the route; 252 entries leave
		 * room for points setWpt inserts ahead of a record and for a closing discontinuity.
		 */
		RouteWpt wpt[];
		int wptLen;
		
		/**
		 * Milliseconds during which runModerato holds off resetting the pack after a runway typed
		 * on the route page; cduRwyEntry sets 2000 and each call subtracts Core.deltaModerato.
		 */
		int cduRteRwyEntryTimer;
		/**
		 * Highest altitude constraint met so far while loading, starting from origin or runway
		 * elevation plus 409 ft; setWpt uses it as the at-or-above floor for speed-only departure
		 * legs.
		 */
		int lastAltConstraint;
		/**
		 * Position of the last loaded point, passed to setWpt as the start of the next leg.
		 */
		float lastLat,lastLon;
		Calc.PlaceBearingDistance pbd=new Calc.PlaceBearingDistance();
		Calc.PlaceBearingPlaceBearing pbpb=new Calc.PlaceBearingPlaceBearing();
		int arrayLenSidAndTrans;
		int transStartIdx;
		int arrayLenRwys;
		/**
		 * maxLen is the longer of the two lists and maxPage the page count at five rows per page.
		 */
		int maxLen;
		int maxPage;
		
		DepTransPack(int rti)
		{
			dispId=rti;
			for(int i=0;i<LISTLENGTH;i++)	sidAndTrans[i]="";
			for(int i=0;i<30;i++)	rwy[i]="";
			wpt=new RouteWpt[252];
			for(int i=0;i<252;i++)	wpt[i]=new RouteWpt();
		}
		/**
		 * Clears every choice and empties both lists; transStartIdx at LISTLENGTH marks that the
		 * left list holds no transitions yet.
		 */
		void reset()
		{
			apt="____";
			selSid="";
			selTra="";
			selRwy="";
			selSidDone=selTraDone=selRwyDone=false;
			transStartIdx=LISTLENGTH;
			arrayLenSidAndTrans=arrayLenRwys=maxLen=maxPage=0;
			showSidTransPack=false;
		}

        /**
         * Handles one line-select on the departures page: iSid indexes the left list (a transition
         * once it reaches transStartIdx) and iRwy the right list, -1 meaning not pressed. After
         * recording the pick it rescans pd.w for airport sp.apt to rebuild the other column,
         * discards stored choices no longer listed, publishes the result and, when a runway is
         * chosen or the SID serves all runways, loads the legs into the route.
         */
        synchronized void set(FmcRte.Rte rt, SidPack sp, int iSid, int iRwy, ControlDisplayUnit cdu) {
            Routes.cancelPendingDirTo();
            // Starts the ten-tick countdown that runLento decrements.
            depArrBlankTimer = 10;
            // r starts at the current runway count so the right list survives a SID or transition
            // pick; i is the next free slot of the left list.
            int i = 0, r = arrayLenRwys, iTra = -1;
            // A left index past the SIDs is a transition pick; one past the end of the list is
            // ignored.
            if (iSid >= this.transStartIdx) {
                if (iSid < arrayLenSidAndTrans) {
                    iTra = iSid;
                    iSid = -1;
                } else return;
            }
            this.apt = sp.apt.toString();
            try {
                // SID pick; a second SID press after one is chosen returns without change.
                if (iSid >= 0) {
                    if (!this.selSidDone) {
                        if (!this.selRwyDone) {
                            // No runway yet: iSid indexes the full SID pack, and r = 0 so the
                            // runway list is rebuilt from this SID's records.
                            r = 0;
                            if (iSid < sp.arrayLen) this.selSid = sp.sl[iSid].ident.toString();
                            else return;
                        } else {
                            // Runway already chosen: the left list holds only SIDs serving it, so
                            // iSid indexes sidAndTrans, and any former transition choice is
                            // dropped.
                            if (iSid < this.arrayLenSidAndTrans && iSid < this.transStartIdx) {
                                this.selSid = this.sidAndTrans[iSid].toString();
                                this.selTraDone = false;
                            } else return;
                        }
                        this.selSidDone = true;
                        // Collapse the left list to the chosen SID at index 0, with transitions to
                        // follow from index 1.
                        this.sidAndTrans[0] = this.selSid.toString();
                        this.transStartIdx = 1;
                        // i points past what is kept: the SID alone, or the SID plus the kept
                        // transition at index 1.
                        if (!this.selTraDone) i = this.transStartIdx;
                        else {
                            this.sidAndTrans[1] = this.selTra.toString();
                            i = this.transStartIdx + 1;
                        }
                        // Cleared here and recomputed from the SID's records by the scan below.
                        this.allRwys = false;
                    } else return;
                } else if (iTra >= 0) {
                    // Transition pick: the list becomes SID and transition; with iSid now -1 the
                    // file scan skips the SID branch, so the list length ends at 2.
                    if (!this.selTraDone) {
                        this.selTra = this.sidAndTrans[iTra].toString();
                        this.sidAndTrans[1] = this.selTra.toString();
                    } else return;
                    this.selTraDone = true;
                    i = 2;
                    this.transStartIdx = 1;
                } else if (iRwy >= 0) {
                    if (!this.selRwyDone) {
                        if (!this.selSidDone) {
                            if (iRwy < rt.depRwyArrayLen) this.selRwy = rt.depRwy[iRwy].rwyStr.toString();
                            else return;
                        } else {
                            if (iRwy < this.arrayLenRwys) this.selRwy = this.rwy[iRwy].toString();
                            else return;
                        }
                        this.selRwyDone = true;
                        this.rwy[0] = this.selRwy.toString();
                        // The right list shrinks to the chosen runway; i keeps the left list's
                        // length, which is 0 after a reset, so the rescan below fills the SIDs for
                        // this runway from the top.
                        r = 1;
                        i = this.arrayLenSidAndTrans;
                        this.apt = sp.apt.toString();
                    } else return;
                } else return;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // identifiers are stored in the files as 127 - character
            String sa = sp.apt;
            byte ic0 = (byte) (127 - sa.charAt(0)), ic1 = (byte) (127 - sa.charAt(1));
            byte ic2 = (byte) (127 - sa.charAt(2)), ic3 = (byte) (127 - sa.charAt(3));
            // SID bytes default to spaces; with a SID chosen they hold its ident encoded the way
            // the file stores it, padded with encoded spaces to six bytes, e.g. a 5-letter SID
            // gets an encoded space as its sixth byte.
            byte sid0 = 32, sid1 = 32, sid2 = 32, sid3 = 32, sid4 = 32, sid5 = 32;
            if (this.selSidDone) {
                sid0 = (byte) (127 - this.selSid.charAt(0));
                sid1 = (byte) (127 - (this.selSid.length() < 2 ? ' ' : this.selSid.charAt(1)));
                sid2 = (byte) (127 - (this.selSid.length() < 3 ? ' ' : this.selSid.charAt(2)));
                sid3 = (byte) (127 - (this.selSid.length() < 4 ? ' ' : this.selSid.charAt(3)));
                sid4 = (byte) (127 - (this.selSid.length() < 5 ? ' ' : this.selSid.charAt(4)));
                sid5 = (byte) (127 - (this.selSid.length() < 6 ? ' ' : this.selSid.charAt(5)));
            }
            Proc f = new Proc();
            boolean over = false, loadAll = false;
            StringBuilder sb = new StringBuilder();
            // Loop guard fed from read and skipBytes results; a value of 0 or less means the end
            // of the file was reached.
            int skipped = 1;
            // Runway idents found on the SID's records, before 'B' entries are expanded.
            String[] br = new String[30];
            try {
                RandomAccessFile file = new RandomAccessFile(Core.navFold(null) + "pd.w", "r");
                try {
                    // Skip the 37-byte header.
                    file.seek(37);
                    // The index holds a 4-byte airport ident and an 8-byte offset per entry; on a
                    // match the data file jumps to that offset, otherwise the 8 bytes are skipped.
                    // An airport missing from the index leaves the data file at the header end, so
                    // the walk below starts from the first record.
                    RandomAccessFile idxFile = new RandomAccessFile(Core.navFold(null) + "pd0.w", "r");
                    idxFile.seek(37);
                    long fPoi;
                    while (skipped > 0) {
                        idxFile.read(f.aptIcao);
                        if (f.aptIcao[0] == ic0 && f.aptIcao[1] == ic1 && f.aptIcao[2] == ic2 && f.aptIcao[3] == ic3) {
                            skipped = 0; //quit the loop
                            file.seek(idxFile.readLong());
                        } else skipped = idxFile.skipBytes(8);
                    }
                    try {
                        idxFile.close();
                    } catch (IOException ignored) {
                    }
                    skipped = 1;
                    // Walk 61-byte records (4-byte ident plus 57) until the airport's first
                    // record, then step back to its start.
                    while (skipped > 0 && !over) {
                        fPoi = file.getFilePointer();
                        file.read(f.aptIcao);
                        skipped = file.skipBytes(57);
                        if (f.aptIcao[0] == ic0 && f.aptIcao[1] == ic1 && f.aptIcao[2] == ic2 && f.aptIcao[3] == ic3) {
                            over = true;
                            file.seek(fPoi); //back to the beginning of the record
                            if (iSid >= 0) {
                                // With a transition already chosen the list is complete and no
                                // scan is needed.
                                if (!this.selTraDone) {
                                    boolean found = false;
                                    // Find the first record of the chosen SID: 4 + 6 + 51 bytes
                                    // per record.
                                    do { // look for the first record of the selected SID
                                        fPoi = file.getFilePointer();
                                        skipped = file.skipBytes(4);
                                        skipped = file.read(f.procIdent);
                                        skipped = file.skipBytes(51);
                                        if (f.procIdent[0] == sid0 && f.procIdent[1] == sid1 && f.procIdent[2] == sid2 && f.procIdent[3] == sid3 && f.procIdent[4] == sid4 && f.procIdent[5] == sid5)
                                            found = true;
                                    } while (skipped > 0 && !found);
                                    // SID not found for this airport: return without updating the
                                    // lists or refreshing the page.
                                    if (!found) {
                                        try {
                                            file.close();
                                        } catch (IOException ignored) {
                                        }
                                        return;
                                    }
                                    file.seek(fPoi);
                                    // Read consecutive records while they belong to the SID,
                                    // stopping at the first other SID, at end of file or when the
                                    // list holds 200 entries.
                                    transLoop:
                                    while (skipped > 0 && found && i < 200) {
                                        skipped = file.skipBytes(4);
                                        skipped = file.read(f.procIdent);
                                        if (skipped > 0) {
                                            if (f.procIdent[0] != sid0 || f.procIdent[1] != sid1 || f.procIdent[2] != sid2 || f.procIdent[3] != sid3 || f.procIdent[4] != sid4 || f.procIdent[5] != sid5) {
                                                found = false;
                                                continue transLoop;
                                            }
                                            // Layout after the SID ident: route type byte, 5-byte
                                            // transition ident, then 45 skipped bytes, completing
                                            // the 61-byte record.
                                            f.rteType = (char) file.readByte();
                                            skipped = file.read(f.transIdent);
                                            sb.delete(0, sb.length());
                                            sb.append((char) (byte) (127 - f.transIdent[0]));
                                            sb.append((char) (byte) (127 - f.transIdent[1]));
                                            sb.append((char) (byte) (127 - f.transIdent[2]));
                                            sb.append((char) (byte) (127 - f.transIdent[3]));
                                            sb.append((char) (byte) (127 - f.transIdent[4]));
                                            // Type 'E' records are enroute transitions; one
                                            // transition spans several leg records, so a name is
                                            // added only when it differs from the entry just
                                            // before, e.g. three records of one transition add it
                                            // once.
                                            if (f.rteType == 'E') {
                                                String ts = sb.toString().trim();
                                                if (i == this.transStartIdx || !this.sidAndTrans[i - 1].equals(ts))
                                                    this.sidAndTrans[i++] = ts;
                                            } else {
                                                // Any other record is a runway-side record; allRwys
                                                // follows the last one read.
                                                this.allRwys = sb.toString().equals("ALL  ");
                                                // Runway records ("RW" prefix) add their runway to
                                                // br while no runway is chosen, skipping a repeat of
                                                // the previous entry.
                                                if (!this.selRwyDone && (sb.charAt(0) == 'R' && sb.charAt(1) == 'W')) {
                                                    String ts = sb.substring(2).trim();
                                                    if (r == 0 || !br[r - 1].equals(ts)) br[r++] = ts;
                                                }
                                            }
                                            // Skip the rest of the 61-byte record.
                                            skipped = file.skipBytes(45);
                                        } else found = false;
                                    }
                                    if (!this.selRwyDone) {
                                        int brl = 0;
                                        // 'B' entries stand for every runway sharing the first two
                                        // characters, e.g. 27B expands to the airport's 27L and
                                        // 27R; an airport runway of only two characters such as 27
                                        // is not matched.
                                        if (r > 0) {// expand 'B' runway entries to the matching airport runways
                                            for (int h = 0; h < r; h++) {
                                                if (br[h].length() > 2 && br[h].charAt(2) == 'B') {
                                                    for (int hh = 0; hh < rt.depRwyArrayLen; hh++) {
                                                        if (rt.depRwy[hh].rwyStr.length() > 2 && rt.depRwy[hh].rwyStr.substring(0, 2).equals(br[h].substring(0, 2)))
                                                            this.rwy[brl++] = rt.depRwy[hh].rwyStr.toString();
                                                    }
                                                } else this.rwy[brl++] = br[h].toString();
                                            }
                                        } else {
                                            // A SID with no runway records is offered for every
                                            // runway of the airport.
                                            brl = rt.depRwyArrayLen;
                                            for (int h = 0; h < brl; h++) this.rwy[h] = rt.depRwy[h].rwyStr.toString();
                                        }
                                        r = brl;
                                    }
                                }
                            } else if (iRwy >= 0) {
                                // Runway chosen without a SID: list the SIDs whose runway records
                                // serve it.
                                if (!this.selSidDone) {
                                    boolean rfPassed = false;
                                    String tsEx = "", lastSid = "";
                                    boolean found = true;
                                    // Each pass reads a full 61-byte record: airport, SID, type,
                                    // transition, 14 skipped bytes, the marker byte and 30 more.
                                    rwyLoop:
                                    while (skipped > 0 && found && i < 200) {
                                        skipped = file.read(f.aptIcao);
                                        if (f.aptIcao[0] == ic0 && f.aptIcao[1] == ic1 && f.aptIcao[2] == ic2 && f.aptIcao[3] == ic3) {
                                            skipped = file.read(f.procIdent);
                                            if (skipped > 0) {
                                                f.rteType = (char) file.readByte();
                                                skipped = file.read(f.transIdent);
                                                skipped = file.skipBytes(14);
                                                // Marker byte; a value of 'x' hides the SID on the
                                                // classic FMC, as handled below.
                                                char rfChar = (char) file.readByte();
                                                skipped = file.skipBytes(30);
                                                if (f.rteType != 'E') {
                                                    sb.delete(0, sb.length());
                                                    sb.append((char) (byte) (127 - f.transIdent[0]));
                                                    sb.append((char) (byte) (127 - f.transIdent[1]));
                                                    sb.append((char) (byte) (127 - f.transIdent[2]));
                                                    sb.append((char) (byte) (127 - f.transIdent[3]));
                                                    sb.append((char) (byte) (127 - f.transIdent[4]));
                                                    String ts = sb.toString().trim(), tsn;
                                                    boolean all = ts.equals("ALL");
                                                    // Records without a runway field are passed over;
                                                    // the whole record has already been consumed.
                                                    if (!(ts.startsWith("RW")) && !all) continue;
                                                    tsn = sb.substring(2).trim();
                                                    // A record serves the runway directly, through a 'B'
                                                    // entry with the same two leading characters (27B
                                                    // for 27L), or through ALL.
                                                    if ((tsn.length() > 2 && tsn.charAt(2) == 'B' && tsn.substring(0, 2).equals(this.selRwy.substring(0, 2))) || tsn.equals(this.selRwy) || all) {
                                                        sb.delete(0, sb.length());
                                                        sb.append((char) (byte) (127 - f.procIdent[0]));
                                                        sb.append((char) (byte) (127 - f.procIdent[1]));
                                                        sb.append((char) (byte) (127 - f.procIdent[2]));
                                                        sb.append((char) (byte) (127 - f.procIdent[3]));
                                                        sb.append((char) (byte) (127 - f.procIdent[4]));
                                                        sb.append((char) (byte) (127 - f.procIdent[5]));
                                                        lastSid = sb.toString();
                                                        ts = lastSid.trim();
                                                        // SIDs with an 'x' marked leg are left out unless the NG FMC option is set
                                                        if (rfPassed && !(tsEx.equals(ts))) rfPassed = false;
                                                        // rfPassed marks the SID as rejected until a record
                                                        // of another SID clears it; a rejection also removes
                                                        // the SID when it was already added from an earlier
                                                        // record of the same run.
                                                        if (Option.ngFmc || !rfPassed && rfChar != 'x') {
                                                            // Consecutive records of one SID add it once.
                                                            if (i != 0 && this.sidAndTrans[i - 1].equals(ts)) continue;
                                                            this.sidAndTrans[i++] = ts;
                                                        } else {
                                                            rfPassed = true;
                                                            tsEx = ts.toString();
                                                            if (i > 0 && this.sidAndTrans[i - 1].equals(ts)) i--;
                                                        }
                                                    }
                                                }
                                                continue rwyLoop;
                                            }
                                            skipped = file.skipBytes(45);
                                            continue rwyLoop;
                                        }
                                        found = false;
                                    }
                                }
                            }
                        }
                    }
                    // Store the rebuilt list lengths; maxLen sizes the page count.
                    this.arrayLenSidAndTrans = i;
                    this.arrayLenRwys = r;
                    this.maxLen = this.arrayLenSidAndTrans > this.arrayLenRwys ? this.arrayLenSidAndTrans : this.arrayLenRwys;

                    // keep the stored selections only if they are still in the lists
                    if (!this.selSidDone) {
                        // A stored SID is kept only if it appears among the listed SIDs, i.e. at
                        // an index below transStartIdx.
                        String vStr = this.rteLnk.depArrSel.selSid.toString();
                        boolean valid = false;
                        int lim = this.transStartIdx < this.arrayLenSidAndTrans ? this.transStartIdx : this.arrayLenSidAndTrans;
                        for (int v = 0; !valid && v < lim; v++)
                            valid = vStr.equals(this.sidAndTrans[v]);
                        this.selSid = valid ? vStr : "";
                    }
                    if (!this.selTraDone) {
                        // A stored SID that survives brings its stored transition; if the list
                        // holds only that SID, the transition is appended as entry 1 and the
                        // length grows by one.
                        if (!this.selSidDone && !this.selSid.isEmpty()) {
                            this.selTra = this.rteLnk.depArrSel.selSidTrans.toString();
                            this.selTraDone = true;
                            if (this.arrayLenSidAndTrans == 1) {
                                this.sidAndTrans[1] = this.selTra.toString();
                                this.transStartIdx = 1;
                                this.arrayLenSidAndTrans++;
                                this.maxLen = this.arrayLenSidAndTrans > this.arrayLenRwys ? this.arrayLenSidAndTrans : this.arrayLenRwys;
                            }
                        } else this.selTra = "";
                    }
                    if (!this.selRwyDone) {
                        // A stored runway is kept only if it is in the rebuilt runway list.
                        String vStr = this.rteLnk.depArrSel.selSidRwy.toString();
                        boolean valid = false;
                        for (int v = 0; !valid && v < this.arrayLenRwys; v++)
                            valid = vStr.equals(this.rwy[v]);
                        this.selRwy = valid ? vStr : "";
                    }
                    // Five rows per page: with a SID or without a runway, 10 entries give 2 pages
                    // and 11 give 3; with only a runway chosen, 10 entries give 3.
                    this.maxPage = this.selRwy.isEmpty() || !this.selSid.isEmpty() ? (this.maxLen - 1) / 5 + 1 : this.maxLen / 5 + 1;
                    // Publish and load once a runway is chosen or the SID serves all runways.
                    if (!this.selRwy.isEmpty() || this.allRwys) {
                        // On the active route the choice goes to depArrSel0 and
                        // FmcRte.setModAct(0) is called unless the erase prompt is already
                        // displayed; other routes write their own selection object.
                        if (this.rteLnk.rteId == FmcRte.rteActive) {
                            // Counted down by runLento; two ticks after a selection.
                            newAptResetPermissionTimer = 2;
                            if (!FmcVnav.isErasePromptDisplayed()) FmcRte.setModAct(0);
                            depArrSel0.selSid = this.selSid.toString();
                            depArrSel0.selSidTrans = this.selTra.toString();
                            depArrSel0.selSidRwy = this.selRwy.toString();
                            depArrSel0.sendGlob(700);
                        } else {
                            this.rteLnk.depArrSel.selSid = this.selSid.toString();
                            this.rteLnk.depArrSel.selSidTrans = this.selTra.toString();
                            this.rteLnk.depArrSel.selSidRwy = this.selRwy.toString();
                            this.rteLnk.depArrSel.sendGlob(700 + this.rteLnk.rteId);
                        }
                        // The waypoint load runs after the lists have been drawn.
                        loadAll = true;
                    }
                } catch (Exception ignored) {
                }
                try {
                    file.close();
                } catch (IOException ignored) {
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // Mark the pack shown and redraw before the slow waypoint load.
            this.showSidTransPack = true;
            FmcDepArr.refreshCdu();

            // loading is true only while the legs are being written.
            if (loadAll) {
                loading = true;
                wasArcCorr = false;
                loadDepWaypoints(cdu);
                loading = false;
            }
        }

		/**
		 * After a 500 ms pause, writes the chosen runway into the route and anchors on it, reads
		 * the legs of selSid (its runway section for selRwy, the chosen transition and the common
		 * legs) into wpt[] through setWpt, and splices them into route legs from index 2,
		 * replacing any old SID. With no SID it deletes the old SID legs instead. Legs 0 and 1 are
		 * not touched.
		 */
		synchronized void loadDepWaypoints(ControlDisplayUnit cdu) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException ignored) {}
			// While the erase prompt is displayed the edit goes to Routes.rteBody0, otherwise to
			// the pack's own route body.
			Routes.RteBody r = FmcVnav.isErasePromptDisplayed() ? Routes.rteBody0 : rteLnk.rteBody;
			// Start floor for speed-only constraints: origin elevation plus 409 ft, rounded down
			// to 10 ft, e.g. 1234 gives 1640.
			lastAltConstraint = (r.rteLink.origElev + 409) / 10 * 10;
			lastLat = r.rteLink.origLat;
			lastLon = r.rteLink.origLon;
			if (!selRwy.isEmpty()) {
				try {
					// Write the selected runway into the shared route record and anchor the route to it
					int fi = -1;
					// Find the chosen runway among the route's departure runways.
					for (int i = 0; i < r.rteLink.depRwyArrayLen && fi == -1; i++) {
						if (selRwy.equals(r.rteLink.depRwy[i].rwyStr)) {
							fi = i;
						}
					}
					if (fi > -1) {
						// The route string gets the text from index 10 up to the next ';' replaced
						// by the runway ident before the anchor is set.
						StringBuilder e = new StringBuilder(Glob.qs[r.globIdx].transfer(null, 'r', 0).toString());
						int parseEnd = e.indexOf(";", 10);
						Glob.qs[r.globIdx].transfer(e.replace(10, parseEnd, selRwy).toString(), 'w', 1);
						r.setRwyAnchor(fi);
						try {
							// Pause after anchoring, then take the altitude floor and start
							// position from the anchored runway.
							Thread.sleep(500);
						} catch (InterruptedException ignored) {}
						lastAltConstraint = (r.rteLink.origRwy.elev + 409) / 10 * 10;
						lastLat = r.rteLink.origRwy.lat;
						lastLon = r.rteLink.origRwy.lon;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			String sa = apt;
			if (!selSid.isEmpty()) {
				byte ic0, ic1, ic2, ic3;
				ic0 = (byte) (127 - sa.charAt(0));
				ic1 = (byte) (127 - sa.charAt(1));
				ic2 = (byte) (127 - sa.charAt(2));
				ic3 = (byte) (127 - sa.charAt(3));
				byte sid0, sid1, sid2, sid3, sid4, sid5;
				sid0 = sid1 = sid2 = sid3 = sid4 = sid5 = ' ';
				sid0 = (byte) (127 - selSid.charAt(0));
				sid1 = (byte) (127 - (selSid.length() < 2 ? ' ' : selSid.charAt(1)));
				sid2 = (byte) (127 - (selSid.length() < 3 ? ' ' : selSid.charAt(2)));
				sid3 = (byte) (127 - (selSid.length() < 4 ? ' ' : selSid.charAt(3)));
				sid4 = (byte) (127 - (selSid.length() < 5 ? ' ' : selSid.charAt(4)));
				sid5 = (byte) (127 - (selSid.length() < 6 ? ' ' : selSid.charAt(5)));
				byte tra0, tra1, tra2, tra3, tra4;
				tra0 = tra1 = tra2 = tra3 = tra4 = ' ';
				// Transition bytes are compared only when a transition is chosen.
				if (!selTra.isEmpty()) {
					tra0 = (byte) (127 - selTra.charAt(0));
					tra1 = (byte) (127 - (selTra.length() < 2 ? ' ' : selTra.charAt(1)));
					tra2 = (byte) (127 - (selTra.length() < 3 ? ' ' : selTra.charAt(2)));
					tra3 = (byte) (127 - (selTra.length() < 4 ? ' ' : selTra.charAt(3)));
					tra4 = (byte) (127 - (selTra.length() < 5 ? ' ' : selTra.charAt(4)));
				}
				StringBuilder sb = new StringBuilder();

				Proc f = new Proc();
				boolean over = false;
				int skipped = 1;
				int i = 0;
				RandomAccessFile file;
				try {
					file = new RandomAccessFile(Core.navFold(null) + "pd.w", "r");
					try {
						// File Header
						file.seek(37);
						// Look up the airport's offset in the index file
						RandomAccessFile idxFile = new RandomAccessFile(Core.navFold(null) + "pd0.w", "r");
						idxFile.seek(37);
						// Same index lookup as in set(); the non-short-circuit & gives the same
						// result on these booleans.
						while (skipped > 0) {
							idxFile.read(f.aptIcao);
							if (f.aptIcao[0] == ic0 & f.aptIcao[1] == ic1 & f.aptIcao[2] == ic2 & f.aptIcao[3] == ic3) {
								skipped = 0;
								file.seek(idxFile.readLong());
							} else {
								skipped = idxFile.skipBytes(8);
							}
						}
						try {
							idxFile.close();
						} catch (IOException ignored) {}

						skipped = 1;
						while (skipped > 0 & !over) {
							long fPoi = file.getFilePointer();
							file.read(f.aptIcao);
							skipped = file.skipBytes(57);
							if (f.aptIcao[0] == ic0 & f.aptIcao[1] == ic1 & f.aptIcao[2] == ic2 & f.aptIcao[3] == ic3) {
								over = true;
								file.seek(fPoi);
								boolean found = false;
								// Scan for the SID's first record, stopping at a match or at end
								// of file.
								while (true) {
									fPoi = file.getFilePointer();
									skipped = file.skipBytes(4);
									skipped = file.read(f.procIdent);
									skipped = file.skipBytes(51);
									if (f.procIdent[0] == sid0 & f.procIdent[1] == sid1 & f.procIdent[2] == sid2 & f.procIdent[3] == sid3 & f.procIdent[4] == sid4 & f.procIdent[5] == sid5) {
										found = true;
									}
									if (!(skipped > 0)) break;
									if (found) break;
								}
								if (!found) {
									try {
										file.close();
									} catch (IOException ignored) {}
									return;
								}
								file.seek(fPoi);
								// Read each record of the SID in file order; the loop ends at the
								// first record of another SID, at end of file or after 200 legs.
								while (skipped > 0 & found & i < 200) {
									skipped = file.skipBytes(4);
									skipped = file.read(f.procIdent);
									if (skipped > 0 && (f.procIdent[0] == sid0 && f.procIdent[1] == sid1 && f.procIdent[2] == sid2 && f.procIdent[3] == sid3 && f.procIdent[4] == sid4 && f.procIdent[5] == sid5)) {
										// Full leg layout: the fields must be read in exactly this
										// order to stay aligned with the record.
										f.rteType = (char) file.readByte();
										skipped = file.read(f.transIdent);
										skipped = file.read(f.fixIdent);
										skipped = file.read(f.fixRegion);
										f.fixType = (char) file.readByte();
										f.wptCode40 = (char) file.readByte();
										f.wptCode41 = (char) file.readByte();
										f.wptCode43 = (char) file.readByte();
										f.turnDir = (char) file.readByte();
										// A blank turn direction is stored as 'E'.
										if (f.turnDir == ' ') f.turnDir = 'E';
										f.rnp = file.readShort();
										f.pathTerm = (char) file.readByte();
										f.turnDirValid = (char) file.readByte();
										skipped = file.read(f.recNavIdent);
										skipped = file.read(f.recNavRegion);
										f.radiusNm = file.readFloat();
										f.theta = file.readShort();
										f.rho = file.readShort();
										f.magCrs = file.readShort();
										f.distance = file.readShort();
										f.altLimType = (char) file.readByte();
										f.alt1 = file.readInt();
										f.alt2 = file.readInt();
										f.spdLim = file.readShort();
										// Runway section ('C'): only records for the chosen
										// runway, directly, through 'B' or through ALL, are
										// loaded; without a runway the section is skipped.
										if (f.rteType == 'C') {
											//  Common routes - Runway section
											if (!selRwy.isEmpty()) {
												sb.delete(0, sb.length());
												sb.append((char) (byte) (127 - f.transIdent[0])).append((char) (byte) (127 - f.transIdent[1])).append((char) (byte) (127 - f.transIdent[2])).append((char) (byte) (127 - f.transIdent[3])).append((char) (byte) (127 - f.transIdent[4]));
												String ts = sb.toString().trim();
												boolean all = ts.equals("ALL");
												if (ts.startsWith("RW") || all) {
													ts = sb.substring(2).trim();
													if (ts.length() > 2 && ts.charAt(2) == 'B' && ts.substring(0, 2).equals(selRwy.substring(0, 2)) || ts.equals(selRwy) || all) {
														// setWpt returns how many slots it filled (0 drops
														// the record, 2 when it inserted a point at index 0,
														// -1 when it merged back), so i advances by that
														// amount; position and altitude floor follow wpt[i].
														int inc = setWpt(wpt, i, f, r, apt, selSid, "", lastAltConstraint, true, lastLat, lastLon);
														lastLat = wpt[i].lat;
														lastLon = wpt[i].lon;
														// The floor keeps the highest alt1 seen, e.g. after
														// 3000 and 5000 it stays 5000 through a 4000 leg.
														if (lastAltConstraint < wpt[i].alt1) {
															lastAltConstraint = wpt[i].alt1;
														}
														i += inc;
													}
												}
											}
										} else if (f.rteType == 'E') {
											//  Enroute transition section
											if (!selTra.isEmpty() && f.transIdent[0] == tra0 & f.transIdent[1] == tra1 & f.transIdent[2] == tra2 & f.transIdent[3] == tra3 & f.transIdent[4] == tra4) {
												// Only records of the chosen enroute transition are
												// loaded, with the via label SID.TRANS built by
												// setWpt.
												int inc = setWpt(wpt, i, f, r, apt, selSid, selTra, lastAltConstraint, true, lastLat, lastLon);
												lastLat = wpt[i].lat;
												lastLon = wpt[i].lon;
												if (lastAltConstraint < wpt[i].alt1) {
													lastAltConstraint = wpt[i].alt1;
												}
												i += inc;
											}
										} else {
											//  Legs common to the whole SID
											int inc = setWpt(wpt,i,f,r,apt,selSid,"",lastAltConstraint,true,lastLat,lastLon);
											lastLat = wpt[i].lat;
											lastLon = wpt[i].lon;
											if (lastAltConstraint < wpt[i].alt1) {
												lastAltConstraint = wpt[i].alt1;
											}
											i += inc;
										}
									} else {
										found = false;
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						file.close();
					} catch (IOException ignored) {}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				//  Saving procedure
				try {
					// Number of new legs in wpt[].
					wptLen = i;
					//  Selecting best place from where to transfer SID/transition points
					//  into active route
					int max = r.legsAmo + wptLen;
					// diff counts old legs to remove from index 2; lastOldSidIdx ends just past
					// the old SID.
					int diff = 0;
					int lastOldSidIdx = 0;
					// If leg 2 is a SID leg, scan back from the end for the last SID leg: with SID
					// legs 2 to 5, lastOldSidIdx becomes 6 and diff 4.
					if (isSidWpt(r.leg[2])) {
						int start = r.legsAmo - 1;
						for (int k = start; k >= 2 && (lastOldSidIdx == 0); k--) {
							if (isSidWpt(r.leg[k])) {
								lastOldSidIdx = k;
							}
						}
						lastOldSidIdx++;
						diff = lastOldSidIdx - 2;
						max -= diff;
					} else {
						// No old SID: lastOldSidIdx becomes 1 and nothing is removed.
						lastOldSidIdx++;
					}
					//  Does the route already contain the last new waypoint?
					boolean foundIt = false;
					// If the last new waypoint already appears later in the route, everything up
					// to it is replaced too, e.g. a match at leg 8 makes diff 6.
					int las = wptLen - 1;
					if (las >= 0) {
						for (int k = lastOldSidIdx + 1; k < r.legsAmo && !foundIt; k++) {
							if (sameWpt(r.leg[k], wpt[las])) {
								lastOldSidIdx = k;
								foundIt = true;
							}
						}
					}
					if (foundIt) {
						max += diff;
						diff = lastOldSidIdx - 2;
						max -= diff;
					}
					// A kept leg at that index that is not the last new waypoint loses its via
					// label.
					if (lastOldSidIdx > las && !sameWpt(r.leg[lastOldSidIdx], wpt[las])) {
						r.leg[lastOldSidIdx].identStrVia = "";
					}
					//  Join the new legs to the rest of the route
					int discoIdx = 2 + diff;
					// Join the new legs to the first kept leg: drop the last new leg if it equals
					// that leg, otherwise add a blank discontinuity when there is room and the
					// last new leg is not a vectors leg ('t' or 'h').
					if (discoIdx < Routes.MAX_WPTS & wptLen > 0) {
						//  Does the last new waypoint rejoin the active route?
						if (!r.leg[discoIdx].identStrFix.isEmpty()) {
							if (sameWpt(r.leg[discoIdx], wpt[las])) {
								max--;
								wptLen--;
							} else if (r.legsAmo + wptLen + 1 < Routes.MAX_WPTS && wpt[las].pathTerm != 't' && wpt[las].pathTerm != 'h') {
								//  If not, create discontinuity if possible
								max++;
								//  discontinuity
								wpt[wptLen].blank();
								// The discontinuity takes the position of the leg before it.
								wpt[wptLen].lat = wpt[wptLen - 1].lat;
								wpt[wptLen].lon = wpt[wptLen - 1].lon;
								wptLen++;
							}
						}
					}
					// Would overflow: post the route-full message and leave the route unchanged.
					if (max + diff > Routes.MAX_WPTS - 1) {
						FmcGlobal.addLoMsg(cdu.fmcMsgBox, FmcGlobal.msgs.loRouteFull);
					} else {
						if (diff > 0) {
							// Close the gap left by the removed old legs.
							for (int k = 2; k < max; k++) {
								r.leg[k].copy(r.leg[k + diff]);
							}
						}
						// Shift the kept legs right by wptLen, from the end backwards so no leg is
						// overwritten before it is copied.
						r.legsAmo = max;
						max--;
						int min = 2 + wptLen - 1;
						for (int k = max; k >= min; k--) {
							r.leg[k].copy(r.leg[k - wptLen]);
						}
						int copIdx = 0;
						// Write the new legs into slots 2 to 2 + wptLen - 1.
						for (int k = 2; k <= min; k++) {
							r.leg[k].copy(wpt[copIdx++]);
						}
						// Send the updated legs
						r.sendGlob(6700);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				//  Deleting of existing SID
				try {
					// Same search for the old SID legs as above; a discontinuity right after them
					// is removed too.
					int max = r.legsAmo;
					int diff = 0;
					if (isSidWpt(r.leg[2])) {
						int lastOldSidIdx = 0;
						int start = r.legsAmo - 1;
						for (int k = start; k >= 2 && lastOldSidIdx == 0; k--) {
							if (isSidWpt(r.leg[k])) {
								lastOldSidIdx = k;
							}
						}
						lastOldSidIdx++;
						diff = lastOldSidIdx - 2;
						max -= diff;
						//  Also drop the discontinuity that follows the old SID
						if (lastOldSidIdx < r.legsAmo && r.leg[lastOldSidIdx].identStrFix.isEmpty()) {
							diff++;
							max--;
						}
					}
					// Keep at least legs 0 to 2, with leg 2 blank when nothing else remains.
					if (max < 3) {
						//  Blank line if route leg list is empty
						max = 3;
						r.leg[2].blank();
					}
					//  Shift the remaining legs up
					if (diff > 0) {
						// Shift the remaining legs up, bounded by the old leg count.
						for (int k = 2; k < max && k + diff < r.legsAmo; k++) {
							r.leg[k].copy(r.leg[k + diff]);
						}
					}
					r.legsAmo = max;
					// Send the updated legs
					r.sendGlob(6701);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Counts down the runway-entry hold-off; once it has run out, the pack is reset when no
		 * erase prompt is displayed and neither CDU has its departures page on this pack's display
		 * id.
		 */
		void runModerato() {
			if (cduRteRwyEntryTimer > 0) {
				cduRteRwyEntryTimer -= Core.deltaModerato;
			} else if (showSidTransPack && !FmcVnav.isErasePromptDisplayed() && (Core.cduL.page != CduHub.pg[CduHub.pgDeparturesL] || displayL != dispId) && (Core.cduR.page != CduHub.pg[CduHub.pgDeparturesR] || displayR != dispId)) {
				reset();
			}
		}
	}

    /**
     * Cleared before each waypoint load started by set().
     */
    static boolean wasArcCorr;
    /**
     * Set to 2 after a selection or execute and decremented once per runLento call.
     */
    static int newAptResetPermissionTimer;

    /**
     * Set to 10 by set() and execute and decremented once per runLento call.
     */
    static int depArrBlankTimer;
	static DepTransPack depTransPk1 = new DepTransPack(1);
	static DepTransPack depTransPk2 = new DepTransPack(2);

	static class ArrTransPack {
		/**
		 * The two arrival display ids (12 and 11 for the first pack, 22 and 21 for the second)
		 * under which a CDU counts this pack as shown.
		 */
		int dispIdOrig;
		int dispIdDest;
		
		FmcRte.Rte rteLnk;
		boolean showArrTransPack;
		String apt;
		String selStar;
		String selStarTra;
		String selApp;
		String selAppTra;
		boolean selStarDone;
		boolean selStarTraDone;
		boolean selAppDone;
		boolean selAppTraDone;
		/**
		 * Left pick list: STARs, then their transitions from starTraStartIdx; a chosen STAR sits
		 * at index 0 with transitions from 1.
		 */
		String[] starAndTrans;
		/**
		 * Right pick list: approaches, then the transitions of a chosen approach from index 1.
		 */
		String[] appAndTrans;
		RouteWpt[] wpt;
		int wptLen;
		/**
		 * Destination elevation plus 50 ft rounded down to 10 ft, used as lastAlt when loading
		 * arrival legs.
		 */
		int elevPlus50;
		float lastLat;
		float lastLon;
		Calc.PlaceBearingDistance pbd;
		Calc.PlaceBearingPlaceBearing pbpb;
		int arrayLenStarAndTrans;
		int starTraStartIdx;
		int arrayLenAppAndTrans;
		int appTraStartIdx;
		/**
		 * Index where runway ('C') entries start in the right list; after an approach pick it is 0
		 * for a runway entry and 200 for a coded approach.
		 */
		int vfrStartIdx;
		int maxLen;
		int maxPage;
		/**
		 * VFR approach geometry: extension in tenths of nm and path angle in tenths of a degree;
		 * reset sets 0 and 30 (3.0 degrees).
		 */
		int rwyExtNm10;
		int rwyExtFpaDeg10;
		/**
		 * Set once a VFR approach was built; a later STAR pick passes it back to loadAppWaypoints.
		 */
		boolean hasVfrFa;

		ArrTransPack(int ro, int rd) {
			dispIdOrig = ro;
			dispIdDest = rd;
			apt = "____";
			selStar = "";
			selStarTra = "";
			selApp = "";
			selAppTra = "";
			starAndTrans = new String[200];
			appAndTrans = new String[200];
			for (int i = 0; i < 200; i++) {
				starAndTrans[i] = "";
				appAndTrans[i] = "";
			}
			wpt = new RouteWpt[252];
			for (int i = 0; i < 252; i++) {
				wpt[i] = new RouteWpt();
			}
			pbd = new Calc.PlaceBearingDistance();
			pbpb = new Calc.PlaceBearingPlaceBearing();
		}

		/**
		 * Clears choices and lists; start indexes of 200 mean no transition section.
		 */
		void reset() {
			apt = "____";
			selStar = "";
			selStarTra = "";
			selApp = "";
			selAppTra = "";
			selStarDone  = false;
			selStarTraDone = false;
			selAppDone = false;
			selAppTraDone = false;
			starTraStartIdx = 200;
			appTraStartIdx = 200;
			arrayLenStarAndTrans = 0;
			arrayLenAppAndTrans = 0;
			maxLen = 0;
			maxPage = 0;
			rwyExtNm10 = 0;
			rwyExtFpaDeg10 = 30;
			showArrTransPack = false;
			hasVfrFa = false;
		}

        synchronized void set(FmcRte.Rte rt, ArrPack arr, AppPack app, int iLeft, int iRight, ControlDisplayUnit cdu) {
            // Handles a left (STAR / STAR transition) or right (approach / approach transition) selection:
            // fills starAndTrans and appAndTrans from the procedure files, stores the selection in the
            // route and loads the waypoints once the choice is complete.

            FmcDepArr.depArrBlankTimer = 10;

            // l and r are the next free slots of the left and right lists; r starts at the current
            // approach count so that list survives a STAR or transition pick.
            int l = 0;
            int r = arrayLenAppAndTrans;
            String comp = "";
            // True when the press came from the left (STAR) column.
            boolean loadLeft = false;

            apt = arr.apt.toString();
            if (iLeft >= 0) {
                loadLeft = true;
                if (!selStarDone) {
                    // selStar was not set
                    if (!selAppDone) {
                        // iLeft is a STAR ident, not a trans (app and trans not set)
                        vfrStartIdx = app.rwyStart;
                        // An out-of-range index is ignored.
                        if (iLeft >= arr.arrayLen) return;
                        selStar = arr.li[iLeft].ident.toString();
                        // Rebuild the approach list from the runways this STAR serves.
                        r = 0;
                    } else {
                        // iLeft indexes the STARs matching the selected approach
                        if (iLeft >= arrayLenStarAndTrans) return;
                        selStar = starAndTrans[iLeft].toString();
                    }
                    // Collapse the left list to the STAR; transitions will be added from index 1.
                    selStarDone = true;
                    starAndTrans[0] = selStar.toString();
                    starTraStartIdx = 1;
                    l = 1;
                } else {
                    // selStar was set
                    if (iLeft >= arrayLenStarAndTrans || iLeft < starTraStartIdx || starTraStartIdx >= arrayLenStarAndTrans) return;
                    // STAR transition pick: the list becomes STAR and transition, and both indexes
                    // are set to -1 so no file scan runs below.
                    selStarTra = starAndTrans[iLeft].toString();
                    starAndTrans[1] = selStarTra.toString();
                    iLeft = -1;
                    iRight = -1;
                    l = 2;
                    selStarTraDone = true;
                }
            } else if (iRight >= 0 && !selAppDone) {
                // Approach pick: without a STAR iRight indexes the full approach pack, otherwise
                // the filtered list.
                if (!selStarDone) {
                    if (iRight >= app.arrayLen) return;
                    selApp = app.li[iRight].ident.toString();
                } else {
                    if (iRight >= arrayLenAppAndTrans) return;
                    selApp = appAndTrans[iRight].toString();
                }

                if (!selStarDone) {
                    // vfrStartIdx turns 0 when the picked entry lies in the runway part, e.g.
                    // rwyStart 8 and pick 9, and 200 for a coded approach.
                    vfrStartIdx = iRight >= app.rwyStart ? 0 : 200;
                } else {
                    vfrStartIdx = iRight >= vfrStartIdx ? 0 : 200;
                }
                selAppDone = true;
                appAndTrans[0] = selApp.toString();
                // Collapse the right list to the approach; the STAR list keeps its length.
                r = 1;
                appTraStartIdx = 1;
                l = arrayLenStarAndTrans;
                apt = arr.apt.toString();
            } else {
                // Approach transition pick; anything out of order or out of range returns.
                if (iRight <= 0 || !selAppDone || selAppTraDone || iRight >= arrayLenAppAndTrans || appTraStartIdx != 1 || appTraStartIdx >= arrayLenAppAndTrans) return;
                selAppTra = appAndTrans[iRight].toString();
                appAndTrans[1] = selAppTra.toString();
                selAppTraDone = true;
                iLeft = -1;
                iRight = -1;
                l = arrayLenStarAndTrans;
                r = 2;
            }

            // Set when the STAR has common legs (type 'G'), which allows loading it before a
            // transition or approach is chosen.
            boolean anyTransIndependentStarFound = false;

            String sa = arr.apt;
            byte ic0 = (byte) (127 - sa.charAt(0));
            byte ic1 = (byte) (127 - sa.charAt(1));
            byte ic2 = (byte) (127 - sa.charAt(2));
            byte ic3 = (byte) (127 - sa.charAt(3));

            // STAR bytes default to spaces and are only compared when a STAR is chosen.
            byte star0 = 32;
            byte star1 = 32;
            byte star2 = 32;
            byte star3 = 32;
            byte star4 = 32;
            byte star5 = 32;

            if (selStarDone) {
                star0 = (byte) (127 - selStar.charAt(0));
                star1 = (byte) (127 - (selStar.length() < 2 ? ' ' : selStar.charAt(1)));
                star2 = (byte) (127 - (selStar.length() < 3 ? ' ' : selStar.charAt(2)));
                star3 = (byte) (127 - (selStar.length() < 4 ? ' ' : selStar.charAt(3)));
                star4 = (byte) (127 - (selStar.length() < 5 ? ' ' : selStar.charAt(4)));
                star5 = (byte) (127 - (selStar.length() < 6 ? ' ' : selStar.charAt(5)));
            }

            StringBuilder sb = new StringBuilder();
            // Runways served by the STAR, collected while no approach is chosen.
            String[] br = new String[200]; // runways served by the selected STAR

            Proc proc = new Proc();
            boolean over = false;
            boolean loadAll = false;
            int skipped = 1;

            try {
                // pe.w holds STAR records and pf.w approach records; both are opened up front and
                // closed at the end.
                RandomAccessFile fileE = new RandomAccessFile(Core.navFold(null) + "pe.w", "r");
                RandomAccessFile fileF = new RandomAccessFile(Core.navFold(null) + "pf.w", "r");
                try {
                    fileE.seek(37L);

                    RandomAccessFile idxFile = new RandomAccessFile(Core.navFold(null) + "pe0.w", "r");
                    idxFile.seek(37L);
                    while (skipped > 0) {
                        idxFile.read(proc.aptIcao);
                        if (proc.aptIcao[0] == ic0 && proc.aptIcao[1] == ic1 && proc.aptIcao[2] == ic2 && proc.aptIcao[3] == ic3) {
                            skipped = 0;
                            fileE.seek(idxFile.readLong());
                        } else {
                            skipped = idxFile.skipBytes(8);
                        }
                    }
                    try {
                        idxFile.close();
                    } catch (IOException ignored) {
                    }
                    skipped = 1;

                    // STAR records are 60 bytes: 4-byte airport plus 56.
                    while (skipped > 0 && !over) {
                        long fPoi = fileE.getFilePointer();
                        fileE.read(proc.aptIcao);
                        skipped = fileE.skipBytes(56);
                        if (skipped <= 0 || proc.aptIcao[0] != ic0
                                || proc.aptIcao[1] != ic1
                                || proc.aptIcao[2] != ic2
                                || proc.aptIcao[3] != ic3
                        ) continue;

                        over = true;
                        fileE.seek(fPoi);
                        // STAR pick: read its records to collect transitions and served runways.
                        if (iLeft >= 0) {
                            if (selStarTra.isEmpty()) {
                                boolean found = false;
                                // Find the STAR's first record: 4 + 6 + 50 bytes.
                                do {
                                    fPoi = fileE.getFilePointer();
                                    skipped = fileE.skipBytes(4);
                                    skipped = fileE.read(proc.procIdent);
                                    skipped = fileE.skipBytes(50);

                                    if (proc.procIdent[0] == star0
                                            && proc.procIdent[1] == star1
                                            && proc.procIdent[2] == star2
                                            && proc.procIdent[3] == star3
                                            && proc.procIdent[4] == star4
                                            && proc.procIdent[5] == star5
                                    ) found = true;
                                } while (skipped > 0 && !found);

                                if (!found) {
                                    try {
                                        fileE.close();
                                    } catch (IOException ignored) {
                                    }
                                    return;
                                }

                                fileE.seek(fPoi);

                                // Read the STAR's records until another STAR, end of file or 200
                                // entries.
                                while (skipped > 0 && found && l < 200) {
                                    skipped = fileE.skipBytes(4);
                                    skipped = fileE.read(proc.procIdent);
                                    if (skipped <= 0
                                            || proc.procIdent[0] != star0
                                            || proc.procIdent[1] != star1
                                            || proc.procIdent[2] != star2
                                            || proc.procIdent[3] != star3
                                            || proc.procIdent[4] != star4
                                            || proc.procIdent[5] != star5
                                    ) {
                                        found = false;
                                        continue;
                                    }

                                    proc.rteType = (char) fileE.readByte();
                                    skipped = fileE.read(proc.transIdent);

                                    sb.delete(0, sb.length());
                                    sb  .append((char) (byte) (127 - proc.transIdent[0]))
                                            .append((char) (byte) (127 - proc.transIdent[1]))
                                            .append((char) (byte) (127 - proc.transIdent[2]))
                                            .append((char) (byte) (127 - proc.transIdent[3]))
                                            .append((char) (byte) (127 - proc.transIdent[4]));

                                    // Runway records are tested before the route type, so an RW
                                    // record is collected as a runway and never counted as common
                                    // legs or a transition.
                                    if (!selAppDone && sb.charAt(0) == 'R' && sb.charAt(1) == 'W') { // loaded rwy
                                        final String ts = sb.substring(2).trim();

                                        if (r == 0 || !br[r - 1].equals(ts)) {  // skip consecutive duplicates
                                            br[r++] = ts;   // only if app not set
                                        }
                                    } else if (proc.rteType == 'G') {
                                        anyTransIndependentStarFound = true;
                                    } else if (proc.rteType == 'F') {   // STAR transition
                                        // Transition records ('F') add each name once per run of
                                        // records, as in the SID scan.
                                        final String ts = sb.toString().trim();

                                        if (l == starTraStartIdx || !starAndTrans[l - 1].equals(ts)) {
                                            starAndTrans[l++] = ts;
                                        }
                                    }

                                    // Skip the rest of the 60-byte record.
                                    skipped = fileE.skipBytes(44);
                                }

                                if (!selAppDone) {
                                    int brl = 0;
                                    // Filter the approach pack to the STAR's runways. The runway
                                    // part of an approach ident is characters 1 to 3, e.g. I27L-
                                    // gives 27L and I09_- gives 09.
                                    if (r > 0) {
                                        int vfr = 200;
                                        boolean isVfr = false;
                                        boolean seen;

                                        for (int u = 0; u < app.arrayLen; u++) {
                                            seen = false;
                                            // Once a 'C' entry has been met isVfr stays set, and
                                            // vfr records the filtered position of the first entry
                                            // added after that; 200 means none.
                                            if (app.li[u].ident.charAt(0) == 'C') isVfr = true;
                                            comp = app.li[u].ident.substring(1, 4);
                                            if (comp.charAt(2) == '_') comp = comp.substring(0, 2);

                                            for (int h = 0; !seen && h < r; h++) {
                                                // Match exactly, or through a 'B' entry with the
                                                // same first two characters when the approach runway
                                                // has three; seen adds each approach at most once.
                                                if ((br[h].length() > 2 && br[h].charAt(2) == 'B' && comp.length() > 2 && br[h].substring(0, 2).equals(comp.substring(0, 2)))
                                                        || comp.equals(br[h]) || comp.equals("ALL")) {
                                                    if (vfr == 200 && isVfr) vfr = brl;
                                                    appAndTrans[brl++] = app.li[u].ident.toString();
                                                    seen = true;
                                                }
                                            }
                                        }
                                        vfrStartIdx = vfr;
                                    } else {
                                        // A STAR without runway records leaves every approach
                                        // selectable.
                                        brl = app.arrayLen;
                                        for (int h = 0; h < brl; h++) {
                                            appAndTrans[h] = app.li[h].ident.toString();
                                        }
                                    }
                                    r = brl;
                                }
                            }
                        } else if (iRight >= 0 && !selStarDone) {
                            // Approach picked first: list the STARs whose runway records serve the
                            // approach runway.
                            String lastStar = "";
                            comp = selApp.substring(1, 4).trim();

                            if (comp.charAt(2) == '_') comp = comp.substring(0, 2);
                            boolean found = true;
                            // Walk the airport's records, reading airport, STAR, type and
                            // transition, then skipping 44 bytes to end the 60-byte record.
                            while (skipped > 0 && found && l < 200) {
                                skipped = fileE.read(proc.aptIcao);
                                if (skipped <= 0
                                        || proc.aptIcao[0] != ic0
                                        || proc.aptIcao[1] != ic1
                                        || proc.aptIcao[2] != ic2
                                        || proc.aptIcao[3] != ic3
                                ) {
                                    found = false;
                                    continue;
                                }
                                skipped = fileE.read(proc.procIdent);
                                proc.rteType = (char) fileE.readByte();
                                skipped = fileE.read(proc.transIdent);

                                // Transition records carry no runway and are skipped.
                                if (proc.rteType == 'F') {
                                    skipped = fileE.skipBytes(44);
                                    continue;
                                }

                                sb.delete(0, sb.length());
                                sb  .append((char) (byte) (127 - proc.transIdent[0]))
                                        .append((char) (byte) (127 - proc.transIdent[1]))
                                        .append((char) (byte) (127 - proc.transIdent[2]))
                                        .append((char) (byte) (127 - proc.transIdent[3]))
                                        .append((char) (byte) (127 - proc.transIdent[4]));

                                String ts = sb.toString().trim();
                                boolean all = ts.equals("ALL");

                                if (!ts.startsWith("RW") && !all) {
                                    skipped = fileE.skipBytes(44);
                                    continue;
                                }
                                ts = sb.substring(2).trim();
                                // Serve the approach runway directly, through 'B' or through ALL;
                                // each STAR is added once per run of records.
                                if ((ts.length() > 2 && ts.charAt(2) == 'B' && ts.substring(0, 2).equals(comp.substring(0, 2)))
                                        || ts.equals(comp) || all) {

                                    sb.delete(0, sb.length());
                                    sb  .append((char) (byte) (127 - proc.procIdent[0]))
                                            .append((char) (byte) (127 - proc.procIdent[1]))
                                            .append((char) (byte) (127 - proc.procIdent[2]))
                                            .append((char) (byte) (127 - proc.procIdent[3]))
                                            .append((char) (byte) (127 - proc.procIdent[4]))
                                            .append((char) (byte) (127 - proc.procIdent[5]));

                                    lastStar = sb.toString();
                                    ts = lastStar.trim();
                                    if (l == 0 || !starAndTrans[l - 1].equals(ts)) {
                                        starAndTrans[l++] = ts;
                                    }
                                }
                                skipped = fileE.skipBytes(44);

                            }
                        }
                    }

                    // After an approach pick, read its transitions from pf.w.
                    if (iRight >= 0 && !selAppTraDone) {
                        ProcApp e = new ProcApp();

                        over = false;
                        comp = selApp;
                        fileF.seek(37L);

                        idxFile = new RandomAccessFile(Core.navFold(null) + "pf0.w", "r");
                        idxFile.seek(37L);
                        while (skipped > 0) {
                            skipped = idxFile.read(proc.aptIcao);
                            if (skipped > 0 && proc.aptIcao[0] == ic0 && proc.aptIcao[1] == ic1 && proc.aptIcao[2] == ic2 && proc.aptIcao[3] == ic3) {
                                skipped = 0;
                                fileF.seek(idxFile.readLong());
                            } else {
                                skipped = idxFile.skipBytes(8);
                            }
                        }
                        try {
                            idxFile.close();
                        } catch (IOException ec) {
                        }
                        skipped = 1;

                        // Approach records are 64 bytes: 4-byte airport plus 60.
                        while (skipped > 0 && !over) {
                            long fPoi = fileF.getFilePointer();
                            fileF.read(e.aptIcao);
                            skipped = fileF.skipBytes(60);
                            if (skipped <= 0 || e.aptIcao[0] != ic0 || e.aptIcao[1] != ic1 || e.aptIcao[2] != ic2 || e.aptIcao[3] != ic3) continue;

                            over = true;
                            boolean found = true;
                            fileF.seek(fPoi);
                            while (skipped > 0 && found && l < 200) {
                                skipped = fileF.read(e.aptIcao);
                                if (skipped <= 0
                                        || e.aptIcao[0] != ic0
                                        || e.aptIcao[1] != ic1
                                        || e.aptIcao[2] != ic2
                                        || e.aptIcao[3] != ic3
                                ) {
                                    found = false;
                                    continue;
                                }
                                e.appType = (char) fileF.readByte();
                                skipped = fileF.read(e.approachIdent);
                                e.multi = (char) fileF.readByte();
                                e.rteType = (char) fileF.readByte();
                                // Only approach transition records (type 'A') are considered;
                                // others are skipped to the end of the record.
                                if (e.rteType != 'A') {
                                    skipped = fileF.skipBytes(54);
                                    continue;
                                }

                                // Decode the runway bytes in place and compare the record's type,
                                // runway and multiple letter with the five characters of selApp,
                                // e.g. I27L-.
                                e.approachIdent[0] = (byte) (127 - e.approachIdent[0]);
                                e.approachIdent[1] = (byte) (127 - e.approachIdent[1]);
                                e.approachIdent[2] = (byte) (127 - e.approachIdent[2]);

                                if (selApp.charAt(0) != e.appType
                                        || selApp.charAt(1) != e.approachIdent[0]
                                        || selApp.charAt(2) != e.approachIdent[1]
                                        || selApp.charAt(3) != e.approachIdent[2]
                                        || selApp.charAt(4) != e.multi
                                ) {
                                    skipped = fileF.skipBytes(54);
                                    continue;
                                }


                                skipped = fileF.read(e.transIdent);
                                String ts;

                                sb.delete(0, sb.length());
                                sb  .append((char) (byte) (127 - e.transIdent[0]))
                                        .append((char) (byte) (127 - e.transIdent[1]))
                                        .append((char) (byte) (127 - e.transIdent[2]))
                                        .append((char) (byte) (127 - e.transIdent[3]))
                                        .append((char) (byte) (127 - e.transIdent[4]));
                                ts = sb.toString().trim();     // add trans

                                // r == 1 means only the approach is listed, so the first
                                // transition is always added; later ones are added when they
                                // differ from the previous entry.
                                if (r == 1 || !appAndTrans[r - 1].equals(ts)) {
                                    appAndTrans[r++] = ts;
                                }
                                // 4 + 1 + 3 + 1 + 1 + 5 + 49 completes the 64-byte record.
                                skipped = fileF.skipBytes(49);

                            }
                        }
                    }

                    arrayLenStarAndTrans = l;
                    arrayLenAppAndTrans = r;

                    maxLen = arrayLenStarAndTrans > arrayLenAppAndTrans ? arrayLenStarAndTrans : arrayLenAppAndTrans;
                    // Five rows per page, e.g. maxLen 6 gives 2 pages.
                    maxPage = (maxLen - 1) / 5 + 1;

                    // Load on any approach-side pick, and on a STAR-side pick once the STAR has
                    // common legs, a transition is chosen or an approach is already chosen.
                    if (!loadLeft
                            || loadLeft && (anyTransIndependentStarFound || !selStarTra.isEmpty() || !selApp.isEmpty())) {
                        // Only non-empty fields overwrite the stored selection, so a STAR pick
                        // keeps an approach stored earlier.
                        if (rteLnk.rteId == FmcRte.rteActive) {
                            FmcDepArr.newAptResetPermissionTimer = 2;     // selection done

                            if (!FmcVnav.isErasePromptDisplayed()) FmcRte.setModAct(0);

                            if (!selStar.isEmpty()) FmcDepArr.depArrSel0.selStar = selStar.toString();
                            if (!selStarTra.isEmpty()) FmcDepArr.depArrSel0.selStarTrans = selStarTra.toString();
                            if (!selApp.isEmpty()) FmcDepArr.depArrSel0.selApp = selApp.toString();
                            if (!selAppTra.isEmpty()) FmcDepArr.depArrSel0.selAppTrans = selAppTra.toString();

                            FmcDepArr.depArrSel0.sendGlob(800);

                            // arrival airport differs from the route's destination
                            if (!apt.equals(FmcRte.rte0.sbDest.toString())) {
                                // setOrigToDestArpt rewrites the route's airport fields and runway
                                // list; the pause follows that write.
                                FmcDepArr.setOrigToDestArpt(FmcRte.rte0);
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e1) {
                                }
                            }
                        } else {
                            if (!selStar.isEmpty()) rteLnk.depArrSel.selStar = selStar.toString();
                            if (!selStarTra.isEmpty()) rteLnk.depArrSel.selStarTrans = selStarTra.toString();
                            if (!selApp.isEmpty()) rteLnk.depArrSel.selApp = selApp.toString();
                            if (!selAppTra.isEmpty()) rteLnk.depArrSel.selAppTrans = selAppTra.toString();

                            rteLnk.depArrSel.sendGlob(800 + rteLnk.rteId);

                            // arrival airport differs from the route's destination
                            if (!apt.equals(rteLnk.sbDest.toString())) {
                                FmcDepArr.setOrigToDestArpt(rteLnk);
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e1) {
                                }
                            }
                        }

                        loadAll = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    fileE.close();
                } catch (IOException ignored) {
                }
                try {
                    fileF.close();
                } catch (IOException ignored) {
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // Mark the pack shown, redraw and clear wasArcCorr before loading.
            showArrTransPack = true;
            FmcDepArr.refreshCdu();
            FmcDepArr.wasArcCorr = false;


            if (loadAll) {
                FmcDepArr.loading = true;
                // A STAR pick reloads the STAR legs and then re-joins an already chosen approach,
                // passing hasVfrFa so a VFR approach is rebuilt the same way.
                if (loadLeft) {
                    loadStarWaypoints(cdu);
                    if (!selApp.isEmpty()) {
                        loadAppWaypoints(cdu, hasVfrFa);
                    }
                } else {
                    // An approach pick loads a chosen STAR first, so the approach joins behind it.
                    if (!selStar.isEmpty()) {
                        loadStarWaypoints(cdu);
                    }

                    loadAppWaypoints(cdu, false);
                }
                FmcDepArr.loading = false;
            }
        }

		// get WPs for arr transition I
		synchronized void loadStarWaypoints(ControlDisplayUnit cdu) {
			// Waits 500 ms, then reads the chosen STAR's common legs, the chosen transition and
			// the runway transition for the approach runway into wpt[], and splices them into the
			// route ahead of any existing approach legs, adding discontinuities where the ends do
			// not join.
			try { Thread.sleep(500); } catch (InterruptedException e) {}

			Routes.RteBody r;
			// use the original route body while the erase prompt is displayed
			if (FmcVnav.isErasePromptDisplayed())
				r = Routes.rteBody0;
			else
				r = rteLnk.rteBody;

			// A latitude of 9 on the last leg is treated as no position, so the destination is
			// used as the starting point.
			if (r.leg[r.legsAmo-1].lat == 9f) {
				lastLat = r.rteLink.destLat;
				lastLon = r.rteLink.destLon;
			} else {
				lastLat = r.leg[r.legsAmo-1].lat;
				lastLon = r.leg[r.legsAmo-1].lon;
			}

			int idx = 0;
			String aptStr = apt;
			// Runway of the chosen approach; xxx when none, so no runway transition matches.
			String rwy = "xxx";

			// get runway part of the selected approach name
			if (selApp.length() > 3) {
				// I09_- gives 09 and I27L- gives 27L.
				if (selApp.charAt(3) == '_')
					rwy = selApp.substring(1, 3);
				else
					rwy = selApp.substring(1, 4);
			}

			// destination elevation plus 50 ft, rounded down to 10 ft
			elevPlus50 = (r.rteLink.destElev + 50) / 10 * 10;

			byte ic0, ic1, ic2, ic3;
			// Name bytes default to spaces and are only compared when set below.
			byte s0 = 32, s1 = 32, s2 = 32, s3 = 32, s4 = 32, s5 = 32; // star name
			byte t0 = 32, t1 = 32, t2 = 32, t3 = 32, t4 = 32; // star transition name
			ic0 = (byte)(127 - aptStr.charAt(0));
			ic1 = (byte)(127 - aptStr.charAt(1));
			ic2 = (byte)(127 - aptStr.charAt(2));
			ic3 = (byte)(127 - aptStr.charAt(3));
			if (!selStar.isEmpty()) {
				// chars are stored inverted (127 - c), padded with spaces
				s0 = (byte)(127 - selStar.charAt(0));
				s1 = (byte)(127 - (selStar.length() < 2 ? ' ' : selStar.charAt(1)));
				s2 = (byte)(127 - (selStar.length() < 3 ? ' ' : selStar.charAt(2)));
				s3 = (byte)(127 - (selStar.length() < 4 ? ' ' : selStar.charAt(3)));
				s4 = (byte)(127 - (selStar.length() < 5 ? ' ' : selStar.charAt(4)));
				s5 = (byte)(127 - (selStar.length() < 6 ? ' ' : selStar.charAt(5)));

				if (!selStarTra.isEmpty()) {
					// chars are stored inverted (127 - c), padded with spaces
					t0 = (byte)(127 - selStarTra.charAt(0));
					t1 = (byte)(127 - (selStarTra.length() < 2 ? ' ' : selStarTra.charAt(1)));
					t2 = (byte)(127 - (selStarTra.length() < 3 ? ' ' : selStarTra.charAt(2)));
					t3 = (byte)(127 - (selStarTra.length() < 4 ? ' ' : selStarTra.charAt(3)));
					t4 = (byte)(127 - (selStarTra.length() < 5 ? ' ' : selStarTra.charAt(4)));
				}

				StringBuilder sb = new StringBuilder();
				Proc f = new Proc();
				RandomAccessFile pe = null;
				RandomAccessFile pe0 = null;
				boolean over = false;
				int skipped = 1;

				try {
					pe = new RandomAccessFile(Core.navFold(null) + "pe.w", "r");

					// skip header
					pe.seek(37L);
					// read index
					pe0 = new RandomAccessFile(Core.navFold(null) + "pe0.w", "r");
					// skip header
					pe0.seek(37L);

					// find airport
					while (skipped > 0) {
						pe0.read(f.aptIcao);
						if (f.aptIcao[0] == ic0 && f.aptIcao[1] == ic1 && f.aptIcao[2] == ic2 && f.aptIcao[3] == ic3) {
							skipped = 0;

							pe.seek(pe0.readLong());
						} else
							skipped = pe0.skipBytes(8);
					}
					if (pe0 != null) {
						try { pe0.close(); } catch (IOException e) {}
					}

					// find STAR waypoints
					skipped = 1;
					// STAR records are 60 bytes; find the airport's first one and step back to it.
					while (skipped > 0 && !over) {
						long fPoi = pe.getFilePointer();

						pe.read(f.aptIcao);
						// skip rest of record
						skipped = pe.skipBytes(56);

						if (f.aptIcao[0] == ic0 && f.aptIcao[1] == ic1 && f.aptIcao[2] == ic2 && f.aptIcao[3] == ic3) {
							over = true;

							pe.seek(fPoi);

							boolean found = false;
							// find selected STAR
							do {
								// Find the STAR's first record: 4 + 6 + 50 bytes.
								fPoi = pe.getFilePointer();
								skipped = pe.skipBytes(4);

								skipped = pe.read(f.procIdent);
								// skip rest of record
								skipped = pe.skipBytes(50);

								if (f.procIdent[0] == s0 && f.procIdent[1] == s1 && f.procIdent[2] == s2 && f.procIdent[3] == s3 && f.procIdent[4] == s4 && f.procIdent[5] == s5)
									found = true;
							} while (skipped > 0 && !found);

							if (!found) {
								try { pe.close(); } catch (IOException e) {}
								return;
							}

							pe.seek(fPoi);

							// read all STAR waypoints
							while (skipped > 0 && found && idx < 200) {

								skipped = pe.skipBytes(4);

								skipped = pe.read(f.procIdent);

								// record still belongs to the selected STAR
								if (f.procIdent[0] == s0 && f.procIdent[1] == s1 && f.procIdent[2] == s2 && f.procIdent[3] == s3 && f.procIdent[4] == s4 && f.procIdent[5] == s5) {
									// STAR leg layout, read in file order; unlike the approach
									// layout it has no wptCode42, recNavType or vertAngle field.
									f.rteType = (char)pe.readByte();
									skipped = pe.read(f.transIdent);
									skipped = pe.read(f.fixIdent);
									skipped = pe.read(f.fixRegion);
									f.fixType = (char)pe.readByte();
									f.wptCode40 = (char)pe.readByte();
									f.wptCode41 = (char)pe.readByte();
									f.turnDir = (char)pe.readByte();
									if (f.turnDir == ' ')
										f.turnDir = 'E';
									f.rnp = pe.readShort();
									f.pathTerm = (char)pe.readByte();
									f.turnDirValid = (char)pe.readByte();
									skipped = pe.read(f.recNavIdent);
									skipped = pe.read(f.recNavRegion);
									f.radiusNm = pe.readFloat();
									f.theta = pe.readShort();
									f.rho = pe.readShort();
									f.magCrs = pe.readShort();
									f.distance = pe.readShort();
									f.altLimType = (char)pe.readByte();
									f.alt1 = pe.readInt();
									f.alt2 = pe.readInt();
									f.spdLim = pe.readShort();

									// Common legs ('G') are always loaded, transition legs ('F')
									// only for the chosen transition, runway transitions ('H')
									// only for the approach runway.
									if (f.rteType == 'G') {
										int inc = setWpt(wpt, idx, f, r, apt, selStar, "", elevPlus50, false, lastLat, lastLon);
										lastLat = wpt[idx].lat;
										lastLon = wpt[idx].lon;
										idx += inc;
									} else if (f.rteType == 'F') {
										if (!selStarTra.isEmpty() && t0 == f.transIdent[0] && t1 == f.transIdent[1] && t2 == f.transIdent[2] && t3 == f.transIdent[3] && t4 == f.transIdent[4]) {
											int inc = setWpt(wpt, idx, f, r, apt, selStar, selStarTra, elevPlus50, false, lastLat, lastLon);
											lastLat = wpt[idx].lat;
											lastLon = wpt[idx].lon;
											idx += inc;
										}
									} else if (f.rteType == 'H') {
										sb.delete(0, sb.length());
										sb.append((char)(byte)(127 - f.transIdent[0])).append((char)(byte)(127 - f.transIdent[1])).append((char)(byte)(127 - f.transIdent[2])).append((char)(byte)(127 - f.transIdent[3])).append((char)(byte)(127 - f.transIdent[4]));
										String ts = sb.substring(2).trim();
										// Match directly or through a 'B' entry, e.g. 27B matches
										// 27L on its first two characters.
										if (rwy.equals(ts) || (ts.length() > 2 && ts.charAt(2) == 'B' && ts.charAt(1) == rwy.charAt(1) && ts.charAt(0) == rwy.charAt(0))) {
											// transition matches the selected runway
											int inc = setWpt(wpt, idx, f, r, apt, selStar, "", elevPlus50, false, lastLat, lastLon);
											lastLat = wpt[idx].lat;
											lastLon = wpt[idx].lon;
											idx += inc;
										}
									}

								} else {
									found = false;
								}
							}
						}
					}
				} catch (Exception e) { e.printStackTrace(); }

				if (pe != null) {
					try { pe.close(); } catch (IOException e) {}
				}
			}

			wptLen = idx;

			// write STAR waypoints into the route
			boolean routeFull = false;
			// len is the next wpt[] entry to copy, advanced past new legs that duplicate route
			// legs.
			try {
				int i = 0;
				int len = 0;
				// First route index the arrival legs overwrite; index 2 is the first procedure
				// leg.
				int firstOldArrIdx = 2;		// should be at least 2

				if (r.legsAmo > 3) {
					// search for first approach/arrival waypoint index
					firstOldArrIdx = r.legsAmo - 1;
					// The first STAR or approach leg marks where the old arrival began; without
					// one it is the last leg.
					for (i = 2; i < r.legsAmo; i++) {
						if (isStarWpt(r.leg[i]) || isAppWpt(r.leg[i])) {
							firstOldArrIdx = i;
							i = r.legsAmo;
						}
					}
					int max = 0;
					int las2 = firstOldArrIdx - 2;
					// Leg two before that point equals the first new waypoint and is followed by a
					// discontinuity: start from it, overwriting the discontinuity, or one later
					// when it is a hold.
					if (las2 > 0 && r.leg[las2 + 1].identStrFix.isEmpty() && sameWpt(r.leg[las2], wpt[0])) {
						firstOldArrIdx = las2;
						// if first STAR wpt is a hold, skip hold
						if (r.leg[las2].holding)
							firstOldArrIdx++;
					} else if (firstOldArrIdx > 2 && firstOldArrIdx < Routes.MAX_WPTS-1) {
						// Otherwise, if the leg before is a discontinuity, manually terminated or
						// the same fix, the duplicate first new waypoint is dropped; in any other
						// case a blank leg is inserted as a discontinuity.
						int las = firstOldArrIdx - 1;
						if (r.leg[las].identStrFix.isEmpty() || r.leg[las].terminateManually || sameWpt(r.leg[firstOldArrIdx], wpt[0]) || sameWpt(r.leg[las], wpt[0])) {
							// skip first STAR wpt if it is the previous wpt
							if (sameWpt(r.leg[las], wpt[0]) && wptLen > 0 && firstOldArrIdx < Routes.MAX_WPTS-1) {
								wptLen--;
								len++;
							}
						} else
							// blank the leg after a named wpt that is not manually terminated
							r.leg[firstOldArrIdx++].blank();
					}

					// skip if first STAR wpt is already TO
					if (sameWpt(r.leg[firstOldArrIdx], wpt[0]) && (firstOldArrIdx <= 2 || !r.leg[firstOldArrIdx-1].identStrFix.isEmpty()) && wptLen > 0 && firstOldArrIdx < Routes.MAX_WPTS-1) {
						// The first new waypoint is already the leg here: keep the route leg and
						// copy from the next new one.
						wptLen--;
						firstOldArrIdx++;
						len++;
					}
					max = firstOldArrIdx + wptLen;

					// Clip the new legs to the route capacity; the route-full message is posted at
					// the end.
					if (max > Routes.MAX_WPTS) {
						wptLen = Routes.MAX_WPTS - firstOldArrIdx;
						max = firstOldArrIdx + wptLen;
						routeFull = true;
					}

					// create arr/app route
					RouteWpt[] tmp = new RouteWpt[253];
					// Build the new route in tmp: legs before the arrival, then the new legs, then
					// any old approach legs.
					for (int j=0; j<firstOldArrIdx; j++) {
						tmp[j] = new RouteWpt();
						tmp[j].copy(r.leg[j]);
					}
					for (i=firstOldArrIdx; i<max; i++) {
						tmp[i] = new RouteWpt();
						tmp[i].copy(wpt[len++]);
					}
					int firstOldAppIdx = r.legsAmo;
					// Old approach legs after the new arrival are kept and appended.
					for (i=firstOldArrIdx; i<r.legsAmo; i++) {
						// find first approach wpt
						if (isAppWpt(r.leg[i])) {
							firstOldAppIdx = i;
							i = r.legsAmo;
						}
					}

					int newMax;
					if (firstOldAppIdx < r.legsAmo) {
						newMax = max + (r.legsAmo - firstOldAppIdx);
						if (newMax > Routes.MAX_WPTS) {
							newMax = Routes.MAX_WPTS;
							routeFull = true;
						}

						// if first approach wpt is same as last arrival wpt, skip duplicate
						int las = wptLen-1;
						if (las >= 0) {
							// If the first approach leg equals the last new leg it is skipped;
							// otherwise a blank discontinuity is inserted when there is room and
							// the last new leg is not vectors.
							if (sameWpt(r.leg[firstOldAppIdx], wpt[las])) {
								newMax--;
								firstOldAppIdx++;
							} else if (newMax < Routes.MAX_WPTS-1 && tmp[max - 1].pathTerm != 't' && tmp[max - 1].pathTerm != 'h') {
								// insert an empty wpt
								if (!sameWpt(r.leg[firstOldAppIdx], wpt[las])) {
									tmp[max++] = new RouteWpt();
									newMax++;
								}
							}
						}

						for (i = max; i < newMax; i++) {
							tmp[i] = new RouteWpt();
							tmp[i].copy(r.leg[firstOldAppIdx++]);
						}
					} else {
						newMax = max;
					}
					// Copy the built route back into the leg array.
					for (i=0; i<newMax; i++) {
						r.leg[i].copy(tmp[i]);
					}
					r.legsAmo = newMax;
				} else {
					// route with 3 legs or fewer
					int max = firstOldArrIdx + wptLen;
					// Short route (three legs or fewer): the new legs simply follow index 2.
					if (max > Routes.MAX_WPTS) {
						max = Routes.MAX_WPTS;
						routeFull = true;
					}
					for (i=2; i<max; i++) {
						r.leg[i].copy(wpt[len++]);
					}
					r.legsAmo = max;
				}

				// on ground without origin runway: place legs 0 and 1 at the first arrival wpt
				if (Aerodynamics.ground && firstOldArrIdx == 2 && r.rteLink.origRwy.name.isEmpty()) {
					// On the ground with no origin runway, legs 0 and 1 are blanked and placed at
					// the first arrival leg.
					r.leg[0].blank();
					r.leg[1].blank();
					r.leg[0].lat = r.leg[2].lat;
					r.leg[0].lon = r.leg[2].lon;
					r.leg[1].lat = r.leg[0].lat;
					r.leg[1].lon = r.leg[0].lon;
				}
			} catch (Exception e) { e.printStackTrace(); }

			if (routeFull)
				FmcGlobal.addLoMsg(cdu.fmcMsgBox, FmcGlobal.msgs.loRouteFull);

			// The route is published even when no STAR was loaded.
			r.sendGlob(7700);
		}

		/**
		 * Loads the approach waypoints of the selected approach into wpt[] and copies them into the route legs.
		 */
		synchronized void loadAppWaypoints(final ControlDisplayUnit cdu, final boolean setVfr) {
			// Waits 500 ms, then builds one of three leg sets: a VFR path (centerline fix and
			// runway), a single runway point for a 'C' entry, or the coded approach from pf.w with
			// its transition and missed approach. These replace the route from the first old
			// approach leg on, and legs after them are dropped.
			try { 
				Thread.sleep(500); }
			catch (InterruptedException ie) {}
			final Routes.RteBody r = FmcVnav.isErasePromptDisplayed()?Routes.rteBody0:rteLnk.rteBody;		

	        if (r.leg[r.legsAmo-1].lat==9f) {
				lastLat = r.rteLink.destLat;
	        	lastLon = r.rteLink.destLon;
	       	} else {
	       		lastLat = r.leg[r.legsAmo-1].lat;
				lastLon = r.leg[r.legsAmo-1].lon;
			}
			
	        int i = 0;
			final String sa = apt;

			// Encoded runway bytes of each record, compared with app0..app2.
			final byte[] appIdent = new byte[3];
			char multi = '-';
			char appType = 'c';
			String rwy = "xxx"; // dummy string for "VFR"
			
			// A five-character approach ident splits into type, runway and multiple letter, e.g.
			// I27LY gives I, 27L and Y.
			if (selApp.length()>4) {
				rwy = selApp.substring(1,4);
				appType = selApp.charAt(0);
				multi = selApp.charAt(4);
			}

			elevPlus50 = (r.rteLink.destElev + 50) / 10*10;		// destElev+50, floored to tens

	        // ICAO bytes are stored as 127-char in the nav files
	        final byte ic0 = (byte) (127-sa.charAt(0));
			final byte ic1 = (byte) (127-sa.charAt(1));
			final byte ic2 = (byte) (127-sa.charAt(2));
			final byte ic3 = (byte) (127-sa.charAt(3));
	        	        
	        // VFR approach built from runway data: the runway point at index rwi and a point on
	        // the extended centerline at index 0.
	        if (setVfr) { // VFR approach
				final ScanRunway.RwyInfo[] rwyData = ScanRunway.getInfo(apt);
				if (rwyData != null) {
		        	double rwHdg = -1;
		        	final String sr = rwy.charAt(2)=='_'?rwy.substring(0,2):rwy;
		        	
		            // With the inhibit set the runway goes to index 2 so two points can precede
		            // it.
		            final int rwi = vfrRwyInhibited?2:1;
		            
		            for (int ri=0; ri<rwyData.length; ri++) {
		            	if (rwyData[ri].rwyStr.equals(sr)) {
		                    wpt[rwi].blank();
		                    wpt[rwi].rteType = 'c';
	                        wpt[rwi].pathTerm = 'b';
	                        wpt[rwi].identStrFix = "RW" + sr;
	                        wpt[rwi].identStrVia = (Option.ngFmc?"VFR_":"VFR") +sr;
	                        wpt[rwi].reserved = 'D';
		                    wpt[rwi].lat = rwyData[ri].lat;
		                    wpt[rwi].lon = rwyData[ri].lon;
		                    rwHdg = rwyData[ri].truHdg;
		                    // True heading in radians to tenths of a degree, 572.9578 being
		                    // 1800/pi, e.g. pi/2 gives 900.
		                    wpt[rwi].crs10 = Math.round((float) rwHdg * 572.9578F);
		                    if (!vfrRwyInhibited) {
		                        // Path angle as a negative vertical angle, e.g. 30 gives -300.
		                        wpt[rwi].vertAngle = rwyExtFpaDeg10 * -10;
		                        // Runway elevation rounded down to 10 ft plus 50, e.g. 1234 gives
		                        // 1280.
		                        wpt[rwi].alt1 = ((rwyData[ri].elev / 10 ) + 5) * 10; 
		                        wpt[rwi].altLimType = 'x'; 
		                        wpt[rwi].spdLim = 170;
		                        wpt[rwi].spdLimType = '-';
		                    }
			            	ri = rwyData.length; // stop loop
		                }
		            }

					// rwHdg stays -1 when the runway was not found, and then no centerline point
					// is made.
					if (rwHdg >= 0) {
	                    wpt[0].blank();
	                    
	                    // point on the extended runway centerline
	                    pbd.precise(wpt[rwi].lat, wpt[rwi].lon, rwHdg+Math.PI, rwyExtNm10*0.1/3437.746770784939);
	                    // The point lies rwyExtNm10 tenths of nm back along the reciprocal
	                    // heading, e.g. 80 gives 8 nm; dividing nm by 3437.746770784939 gives
	                    // radians of arc, as in the 2 nm example in setWpt.
	                    wpt[0].lat = (float) pbd.lat;
	                    wpt[0].lon = (float) pbd.lon;
	        		    wpt[0].rteType = 'c';
	        		    wpt[0].pathTerm = 'a';
                        wpt[0].reserved = '*';
	                    wpt[0].crs10 = wpt[rwi].crs10;
	                    
	                    if (!vfrRwyInhibited) {
	        		    	wpt[0].identStrFix = "FA" + sr;
	        		    	// The FA fix sits 1950 ft above the runway point, e.g. 1280 gives
	        		    	// 3230.
	        		    	wpt[0].alt1 = wpt[1].alt1+1950;
	                        wpt[0].altLimType = 'x';
	                        wpt[0].spdLim = 170;
	                        wpt[0].spdLimType = '-';
	                        // Two points made: FA fix and runway.
	                        i = 2;
	                    } else {
	        		    	wpt[0].identStrFix = "RX" + sr;
	        		    	// Inhibited layout: RX fix at the full distance, an unnamed copy at
	        		    	// half the distance, then the runway at index 2.
	        		    	wpt[1].copy(wpt[0]);
	        		    	
		                    pbd.precise(wpt[rwi].lat, wpt[rwi].lon, rwHdg+Math.PI, rwyExtNm10*0.05/3437.746770784939);
		                    wpt[1].lat = (float) pbd.lat;
		                    wpt[1].lon = (float) pbd.lon;
	        		    	wpt[1].identStrFix = "";
	        		    	i = 3;
					    }
	                }
		        }
		        // Set even when the runway was not found, so a later STAR pick rebuilds the VFR
		        // approach.
		        hasVfrFa=true;
	        } else if (!selApp.isEmpty() && selApp.charAt(0)=='C'){
				// Runway entry ('C'): a single runway point with the same constraints as the VFR
				// runway point.
				final ScanRunway.RwyInfo[] rwyData = ScanRunway.getInfo(apt);
				if (rwyData != null) {
		        	double rwHdg = -1;
		        	final String sr = rwy.charAt(2)=='_'?rwy.substring(0,2):rwy;
		        	
		            for (int ri=0; ri<rwyData.length; ri++) {
		            	if (rwyData[ri].rwyStr.equals(sr)) {
			                wpt[0].blank();
			                wpt[0].rteType = 'c';
		                    wpt[0].pathTerm = 'b';
		                    wpt[0].identStrFix = "RW" + sr;
		        		    wpt[0].reserved = 'D';
		                    wpt[0].lat = rwyData[ri].lat;
		                    wpt[0].lon = rwyData[ri].lon;
		                    rwHdg = rwyData[ri].truHdg;
		                    wpt[0].crs10 = Math.round((float) rwHdg * 572.9578F);
							wpt[0].alt1 = ((rwyData[ri].elev / 10 ) + 5) * 10;
	                        wpt[0].altLimType = 'x'; 
	                        wpt[0].spdLim = 170;
	                        wpt[0].spdLimType = '-';
			            	ri = rwyData.length; // stop loop
	                        i = 1;
		                }
		            }
		        }
	        } else if (!selApp.isEmpty()) {
				// Coded approach: runway, type and multiple letter select the records in pf.w.
				final byte app0 = (byte) (127-rwy.charAt(0));
				final byte app1 = (byte) (127-rwy.charAt(1));
				final byte app2 = (byte) (127-rwy.charAt(2));
	
				// Transition bytes stay spaces unless a transition is chosen.
				byte appTra0=' ', appTra1=' ', appTra2=' ', appTra3=' ', appTra4=' ';
				
		        if (!selAppTra.isEmpty()) {
					appTra0 = (byte) (127-selAppTra.charAt(0));
					appTra1 = (byte) (127-(selAppTra.length()<2?' ':selAppTra.charAt(1)));
					appTra2 = (byte) (127-(selAppTra.length()<3?' ':selAppTra.charAt(2)));
					appTra3 = (byte) (127-(selAppTra.length()<4?' ':selAppTra.charAt(3)));
					appTra4 = (byte) (127-(selAppTra.length()<5?' ':selAppTra.charAt(4)));
				}
			
				final Proc f = new Proc();
				boolean over = false;
				// Once the missed approach starts, every later record belongs to it.
				boolean missedAppStarted = false;
				// Only the first runway-coded record becomes the runway point.
				boolean rwyDone = false;
				int skipped = 1;
	
				try {
					final RandomAccessFile file = new RandomAccessFile(Core.navFold(null) + "pf.w", "r");
					try {
						file.seek(37L);
						final RandomAccessFile idxFile = new RandomAccessFile(Core.navFold(null) + "pf0.w", "r");
						idxFile.seek(37L);
						// airport index: ICAO followed by the record offset in pf.w
						while (skipped>0) {
							idxFile.read(f.aptIcao);
							if (f.aptIcao[0]==ic0 && f.aptIcao[1]==ic1 && f.aptIcao[2]==ic2 && f.aptIcao[3]==ic3) {
								skipped = 0;
								file.seek(idxFile.readLong());
							} else {
								skipped = idxFile.skipBytes(8);
							}
						}
						try { idxFile.close(); } catch (IOException ie) {}
						skipped = 1;
						// Approach records are 64 bytes; find the airport's first one.
						while (skipped>0 && !over) {
							long fPoi = file.getFilePointer(); 
							file.read(f.aptIcao);
							skipped = file.skipBytes(60);
							if (f.aptIcao[0]==ic0 && f.aptIcao[1]==ic1 && f.aptIcao[2]==ic2 && f.aptIcao[3]==ic3) {
								over = true;
								file.seek(fPoi);
								boolean appFound = false;
								char appTypeRead;
								char multiRead;
								// Find the approach's first record by type, runway and multiple
								// letter: 4 + 1 + 3 + 1 + 55 bytes.
								do {
									fPoi = file.getFilePointer();
									skipped = file.skipBytes(4);
									appTypeRead = (char) file.readByte();
									skipped = file.read(appIdent);
									multiRead = (char) file.readByte();
									skipped = file.skipBytes(55);
									if (appTypeRead==appType && multiRead==multi && appIdent[0]==app0 && appIdent[1]==app1 && appIdent[2]==app2) {
										appFound = true;
									}
								} while (skipped>0 && !appFound);
		
								if (!appFound) {
									try { file.close(); } catch (IOException ie) {}
									return;
								}
								file.seek(fPoi);
								// Read the approach's records until another approach, end of file
								// or 200 legs.
								while (skipped>0 && appFound && i<200) {
									skipped = file.skipBytes(4);
									appTypeRead = (char) file.readByte();
									skipped = file.read(appIdent);
									multiRead = (char) file.readByte();
									if (appTypeRead==appType && multiRead==multi && appIdent[0]==app0 && appIdent[1]==app1 && appIdent[2]==app2) {
										// The route type is lowercased, so transition records
										// arrive as 'a'.
										f.rteType = Expression.getLowerCaseChar((char) file.readByte());
										skipped = file.read(f.transIdent);
										skipped = file.read(f.fixIdent);
										skipped = file.read(f.fixRegion);
										f.fixType = (char) file.readByte();
										f.wptCode40 = (char) file.readByte();
										f.wptCode41 = (char) file.readByte();
										f.wptCode42 = (char) file.readByte();
										f.wptCode43 = (char) file.readByte();
										f.turnDir = (char) file.readByte();
										if (f.turnDir==' ') f.turnDir='E';
										f.rnp = file.readShort();
										f.pathTerm = (char) file.readByte();
										f.turnDirValid = (char) file.readByte();
										
										skipped = file.read(f.recNavIdent);
										
										skipped = file.read(f.recNavRegion);
										f.recNavType = (char) file.readByte();
										
										f.radiusNm = file.readFloat();
										f.theta = file.readShort();
										f.rho = file.readShort();
										f.magCrs = file.readShort();
										f.distance = file.readShort();
										f.altLimType = (char) file.readByte();
										f.alt1 = file.readInt();
										f.alt2 = file.readInt();
										f.spdLim = file.readShort();
										// Approach records carry a vertical angle that SID and
										// STAR records lack.
										f.vertAngle = file.readShort();
					                    
										// Runway-coded leg: it becomes RW plus the runway at the
										// threshold from runway data, advancing one slot when the
										// runway is found; setWpt's return value is not used here.
										if (f.wptCode40=='G' && !rwyDone) {		// G=runway
											rwyDone = true;         				// only add rwy wpt once
											final ScanRunway.RwyInfo[] rwyData = ScanRunway.getInfo(apt);
											if (rwyData != null) {
												final String sr = rwy.charAt(2)=='_'?rwy.substring(0,2):rwy;
										 		for (int ri=0; ri<rwyData.length; ri++) {
										 			if (rwyData[ri].rwyStr.equals(sr)) {
										 				setWpt(wpt, i, f, r, apt, getAppName(selApp), "", elevPlus50, false, lastLat, lastLon);
									 					wpt[i].identStrFix = "RW" + sr;
									 					wpt[i].reserved = 'D';
									 					wpt[i].lat = rwyData[ri].lat;
									 					wpt[i].lon = rwyData[ri].lon;
									 					lastLat = wpt[i].lat;
									 					lastLon = wpt[i].lon;
									 					i+=1;
									 					ri = rwyData.length; // stop loop
									 				}
									 			}
									 		}
										}  else if (f.wptCode42=='M' || missedAppStarted) {     // M=missed approach start
											// From the first record with wptCode42 'M' on, legs
											// are labelled MISSED_APPR with route type 'z'; a
											// runway code there is cleared so setWpt computes a
											// position.
											missedAppStarted = true;
											if (f.wptCode40=='G') f.wptCode40 = '_';
											f.rteType = 'z';
											
											final int inc = setWpt(wpt, i, f, r, apt, "MISSED_APPR", "", elevPlus50, false, lastLat, lastLon);
											lastLat = wpt[i].lat;
											lastLon = wpt[i].lon;
											i += inc;
										} else if (f.rteType=='a') {
											// Transition legs are loaded only for the chosen
											// transition, labelled APPR_TRANS.
											if (!selAppTra.isEmpty()) { 
												if (appTra0==f.transIdent[0] && appTra1==f.transIdent[1] && appTra2==f.transIdent[2] && appTra3==f.transIdent[3] && appTra4==f.transIdent[4]) {
													final int inc = setWpt(wpt, i, f, r, apt, "APPR_TRANS", "", elevPlus50, false, lastLat, lastLon);
													lastLat = wpt[i].lat;
													lastLon = wpt[i].lon;
													i += inc;
												}
											}
										} else {
											// Final approach legs are labelled with the approach's
											// display name from getAppName.
											final int inc = setWpt(wpt, i, f, r, apt, getAppName(selApp), "", elevPlus50, false, lastLat, lastLon);
											lastLat = wpt[i].lat;
											lastLon = wpt[i].lon;
											i += inc;
										}
									} else {
										appFound = false;
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try { file.close(); } catch (IOException ie) {}
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}
			}
			            
	        wptLen = i;
	
	        // find the first approach leg of the current route
	        int appStart = 2;
	        // For a route with more than three legs, find the first old approach leg; without one
	        // the last leg is used.
	        if(r.legsAmo>3){
		        appStart = r.legsAmo-1;
		        for (int k=2; k<r.legsAmo; ++k) {
		            if (isAppWpt(r.leg[k])) {
		                appStart = k;				// first app wpt
			            k = r.legsAmo;				// stop
		            }
		        }
				// On the classic FMC a hold just before the approach is included in the overwrite.
				if (appStart>3 && r.leg[appStart-1].holding && !Option.ngFmc) appStart = appStart-1;		// align hld wpts if not ngFmc
		        // A leg naming the destination airport itself is overwritten by the approach.
		        if (appStart>2 && r.leg[appStart-1].identStrFix.equals(sa)) appStart = appStart-1;
		
				int las = (appStart-2);
		        // If the leg two before is the first new waypoint followed by a discontinuity,
		        // restart there, one later for a hold; otherwise insert a discontinuity unless the
		        // legs already join.
		        if (las > 0 && r.leg[las+1].identStrFix.isEmpty() && FmcDepArr.sameWpt(r.leg[las], wpt[0])) {
		        	appStart = las;		// new app transition including previous app wpt
		        	if (r.leg[las].holding) appStart += 1;		// align holding waypoints
		        } else if (appStart>2 && appStart<Routes.MAX_WPTS-1){			// clear initial space of the app transition
		       		las = (appStart-1);
		        	if (!r.leg[las].identStrFix.isEmpty() && !r.leg[las].terminateManually && !FmcDepArr.sameWpt(r.leg[appStart], wpt[0]) && !FmcDepArr.sameWpt(r.leg[las], wpt[0])) r.leg[appStart++].blank();
		        }
	        }

	        // drop APPR_TRANS labels that no longer apply
	        if (wptLen>1 && wpt[0].identStrVia.equals("APPR_TRANS") && !sameWpt(r.leg[appStart], wpt[0])) {
		        // A leftover APPR_TRANS label on the leg that will be overwritten is cleared, and
		        // so is the new first leg's.
		        r.leg[appStart].identStrVia = "";
				wpt[0].identStrVia = "";
	        } else if (selAppTra.isEmpty() && r.leg[appStart].identStrVia.equals("APPR_TRANS")) {	// erase APPR transition when no apptra is selected
	        	// No transition chosen: clear a stale APPR_TRANS label.
	        	r.leg[appStart].identStrVia = "";
	        }
	
	        // k0 skips the first new leg when the route already has it just before or at the start
	        // point.
	        int k0 = 0;
	        if (wptLen > 0) {
				if (FmcDepArr.sameWpt(r.leg[appStart-1], wpt[0])) {
					wptLen -= 1;
					k0 = 1;
				} else if (appStart <r.legsAmo-1 && FmcDepArr.sameWpt(r.leg[appStart], wpt[0])) {
					appStart = appStart+1;
					wptLen -= 1;
					k0 = 1;
				}
	        }
			int max = appStart+wptLen;
			// Clip to the route capacity and post the route-full message.
			if (max > Routes.MAX_WPTS) {
				wptLen = Routes.MAX_WPTS-appStart;
				max = appStart+wptLen;
				FmcGlobal.addLoMsg(cdu.fmcMsgBox, FmcGlobal.msgs.loRouteFull);
			}
	        for (int k=appStart; k < max; ++k) {
	            r.leg[k].copy(wpt[k0++]);
		        // A final approach leg following a transition leg turns that transition leg into a
		        // final leg too.
		        if (k>appStart && r.leg[k].rteType=='i' && r.leg[k-1].rteType=='a') r.leg[k-1].rteType='i';
	        }
	        
	        // With no origin runway, legs 0 and 1 are blanked and placed at the first approach leg
	        // on the ground, or at Routes.nrp in the air.
	        if (Aerodynamics.ground && appStart==2 && r.rteLink.origRwy.name.isEmpty()) {
	        	r.leg[0].blank();
	        	r.leg[1].blank();
	        	r.leg[0].lat = r.leg[2].lat;
	        	r.leg[0].lon = r.leg[2].lon;
	        	r.leg[1].lat = r.leg[0].lat;
	        	r.leg[1].lon = r.leg[0].lon;
	        } else if (!Aerodynamics.ground && appStart==2 && r.rteLink.origRwy.name.isEmpty()) { 	
	        	r.leg[0].blank();
	        	r.leg[1].blank();
				r.leg[0].lat = (float)Routes.nrp.lat;
	        	r.leg[0].lon = (float)Routes.nrp.lon;
	        	r.leg[1].lat = r.leg[0].lat;
	        	r.leg[1].lon = r.leg[0].lon;
	        }
	        
	        // Legs after the approach are dropped.
	        r.legsAmo = appStart+wptLen;
			r.sendGlob(77002);
	    }
        // resets the pack once neither CDU shows its arrivals page with one of its displays
        void runModerato() {
            // A pack shown on either CDU under either of its two ids survives.
            if (this.showArrTransPack) {
                if(Core.cduL.page!=CduHub.pg[CduHub.pgArrivalsL]
                || (FmcDepArr.displayL!=this.dispIdOrig && FmcDepArr.displayL!=this.dispIdDest)) {
                    if(Core.cduR.page!=CduHub.pg[CduHub.pgArrivalsR]
                    || (FmcDepArr.displayR!=this.dispIdOrig && FmcDepArr.displayR!=this.dispIdDest) ) {
                        this.reset();
                    }
                }
            }
        }
	}
    /**
     * Arrival packs for routes 1 and 2 with their origin and destination display ids.
     */
    static  ArrTransPack    arrTransPk1 = new ArrTransPack(12, 11)
                                        ,arrTransPk2 = new ArrTransPack(22, 21);
    /**
     * Procedure-turn shapes built once by init() and copied, transformed, by drawProcTurn.
     */
    static  GeneralPath pProcTurnL = new GeneralPath(), pProcTurnR = new GeneralPath()
                        ,pProcTurnBig = new GeneralPath();
    static  boolean     wasSpdConstraintWithoutAlt = false;
    /**
     * cfBlankTimer counts down in runLento; at 0 the arrival pages are redrawn once and it becomes
     * -1. The unlocker forces it to 0 if the unlocker runs out first.
     */
    static  int         cfBlankTimerUnlocker = 0, cfBlankTimer = 0;
    /**
     * Set while the matching get*Pack method reads its file; anyPackBusy reports whether any is
     * set.
     */
    static  boolean     depPackBusy = false, arrPackBusy = false, appPackBusy=false;

    /**
     * Walks every 61-byte record of pd.w from the header on, counting them and printing the
     * decoded airport ident of each record whose route type is 'B'; the count is printed at the
     * end, and any read error just ends the walk.
     */
    static void eotest() {
        StringBuilder sb = new StringBuilder();

        Proc pagePd = new Proc();
        int             skip  = 1, cnt = 0;
        final String    keyS = "1234";
        byte            k0  = (byte)(127-keyS.charAt(0))
                        ,k1 = (byte)(127-keyS.charAt(1))
                        ,k2 = (byte)(127-keyS.charAt(2))
                        ,k3 = (byte)(127-keyS.charAt(3));
        try {
            RandomAccessFile navFilePd = new RandomAccessFile(Core.navFold(null)+"pd.w", "r");
            try {
                navFilePd.seek((long)37);
                while (skip > 0) {
                    navFilePd.read(pagePd.aptIcao);
                    cnt++;
                    k0 = pagePd.aptIcao[0];
                    k1 = pagePd.aptIcao[1];
                    k2 = pagePd.aptIcao[2];
                    k3 = pagePd.aptIcao[3];
                    // ICAO characters are stored as 127 minus the character code
                    sb.delete(0,sb.length()) ;
                    sb.append((char)(byte)(127-pagePd.aptIcao[0])).append((char)(byte)(127-pagePd.aptIcao[1]))
                      .append((char)(byte)(127-pagePd.aptIcao[2])).append((char)(byte)(127-pagePd.aptIcao[3]));
                    // Skip the SID ident to reach the route type byte: 4 + 6 + 1 + 50 = 61 bytes.
                    skip = navFilePd.skipBytes(6);
                    pagePd.rteType = (char)navFilePd.readByte();
                    if(pagePd.rteType=='B')  System.out.println(sb + "<<< E/O");
                    skip = navFilePd.skipBytes(50);
                }
            } catch (Exception e)   {       }
            try { navFilePd.close();
            } catch (IOException e) { }
        } catch (FileNotFoundException eeee) { System.out.println(eeee); }
        System.out.println("SID legs: "+cnt);
    }

    /**
     * Builds the three procedure-turn shapes: the same arc and inbound line mirrored vertically
     * for the left shape and in both axes for the right one, and a three-arc figure with a
     * straight tail mirrored horizontally for the large one.
     */
    static void init() {
        AffineTransform at = new AffineTransform();
        pProcTurnL.reset();
        pProcTurnL.moveTo(0F,0F);
        pProcTurnL.append(new Arc2D.Float(-32.4F,-49.6F,24F,24F,225F,-180F, Arc2D.OPEN), true);
        pProcTurnL.lineTo(0,-34.17056F);
        pProcTurnL.lineTo(0,-8F);
        pProcTurnL.closePath();
        at.setToScale(1,-1);
        pProcTurnL.transform(at);
        // R
        pProcTurnR.reset();
        pProcTurnR.moveTo(0F,0F);
        pProcTurnR.append(new Arc2D.Float(-32.4F,-49.6F,24F,24F,225F,-180F, Arc2D.OPEN), true);
        pProcTurnR.lineTo(0F,-34.17056F);
        pProcTurnR.lineTo(0F,-8F);
        pProcTurnR.closePath();
        at.setToScale(-1,-1);
        pProcTurnR.transform(at);
        // Big
        pProcTurnBig.reset();
        pProcTurnBig.moveTo(0F,0F);
        pProcTurnBig.append(new Arc2D.Float(0F,-7F,24F,24F,180F,45F,                Arc2D.OPEN), true);
        pProcTurnBig.append(new Arc2D.Float(4.514719F,31.485283F,24F,24F,45F,-180F, Arc2D.OPEN), true);
        pProcTurnBig.append(new Arc2D.Float(0F,27F,24F,24F,-135F,-45F,              Arc2D.OPEN), true);
        pProcTurnBig.lineTo(0F,15F);
        pProcTurnBig.moveTo(0F,0F);
        at.setToScale(-1,1);
        pProcTurnBig.transform(at);
    }

    /**
     * Restores state after a situation load: hold-ups and packs are reset, timers reloaded,
     * selections and the display string re-read, and an other-airport view is rebuilt in the
     * background for displays 3 and 30.
     */
    static void situLoadInit() {
        holdUpL.situLoadInit();                  holdUpR.situLoadInit();
        vfrRwyInhibited     = false;
        depArrBlankTimer    =10;
        newAptResetPermissionTimer=2;
        depTransPk1.reset();    depTransPk2.reset();
        arrTransPk1.reset();    arrTransPk2.reset();
        pgOfPagesL          = pgOfPagesR    = 1;
        otherL              = otherR        = "";
        depArrSel0.situLoadInit();  depArrSel1.situLoadInit();  depArrSel2.situLoadInit();
        readGlob();
        Glob.qs[Glob.qsDepArr].isUpdated();
        if(!otherL.isEmpty()) {
            if(FmcDepArr.displayL==3)       enterByCduOtherSids(Core.cduL, otherL);
            else if(FmcDepArr.displayL==30) enterByCduOtherStars(Core.cduL, otherL);
        }
        if(!otherR.isEmpty()) {
            if(FmcDepArr.displayR==3)       enterByCduOtherSids(Core.cduR, otherR);
            else if(FmcDepArr.displayR==30) enterByCduOtherStars(Core.cduR, otherR);
        }
    }



    /**
     * For leg types 2 and 3 at scales above 4, appends the large turn shape at x, y rotated to the
     * leg course (crs10 in tenths of a degree), sized by the active radius times nm2map times 0.07
     * and mirrored for right turns; otherwise it only moves the path's pen to x, y.
     */
    static void drawProcTurn(final int legType, GeneralPath pRte
                            ,final float x,final float y, final float nm2map, final double rot, final RouteWpt w) {
        if( (legType==2 || legType==3) && nm2map>4 ) {
            AffineTransform at = new AffineTransform();   at.translate(x,y);
            at.rotate(rot+ w.crs10*0.017453292519943295*0.1);// crs10 is in tenths of a degree
            final double scale = (Routes.actBody.actRadius * nm2map * 0.07);
            at.scale  ( (w.turnDir=='L'?scale:-scale),scale);
            GeneralPath pPt= new GeneralPath(pProcTurnBig);
            pPt.transform(at);
            pRte.append(pPt, false);
        }else pRte.moveTo(x,y);
    }

    /**
     * Appends the arc of a DME arc leg: radius legDist (tenths of nm) scaled to the map, centred
     * at the centre fix placed by bearing and distance from the FMC position. Arc2D angles run
     * counterclockwise, so bearings are negated; the arc runs 5 degrees past univ/10 in its
     * direction, and nothing is drawn when that value is exactly 1.
     */
    static void drawDmeArc(GeneralPath pRte ,final float nm2map
                                ,final double fmcLa, final double fmcLo, final float rotDeg, final double rot
                                ,final RouteWpt w) {
        final float r= w.legDist*0.1F *nm2map, dia = r*2F;
        final double crs= Calc.courseTo(fmcLa, fmcLo, w.ctrFixLat, w.ctrFixLon) +rot, dst
                    = Calc.orthodromicDistNm(fmcLa, fmcLo, w.ctrFixLat, w.ctrFixLon) *nm2map;
        // Arc2D takes the top-left corner of the bounding square, hence the centre minus r.
        final float arcX = (float)(Math.sin(crs)*dst) -r, arcY = (float)(Math.cos(crs)*-dst) -r
                    ,arcDeg = w.univ/10F, brgDeg = w.brgDeg;
        if (arcDeg < 1.0F)  pRte.append(new Arc2D.Float(arcX,arcY ,dia,dia, -brgDeg-rotDeg, arcDeg-5.0F, Arc2D.OPEN), false);
        else if (arcDeg > 1.0F)    pRte.append(new Arc2D.Float(arcX,arcY,dia,dia, -brgDeg+180-rotDeg, arcDeg+5.0F, Arc2D.OPEN), false);
    }

    /**
     * Appends a fly-over arc around flovLat/flovLon with radius flovRadius, trimmed by 220/r
     * degrees at each end, e.g. 5 degrees at r = 44. The second, zero-length arc only moves the
     * pen to the trimmed end, joined by a line for RF legs. For wptCol41 'B' the pen returns to
     * where it started.
     */
    static void drawFlyOver(GeneralPath pRte ,final float nm2map
                                ,final double fmcLa, final double fmcLo, final float rotDeg, final double rot
                                ,final RouteWpt w) {
        final float r= w.flovRadius *nm2map, dia = r*2F;
        final boolean isRf = w.priorRfLeg;
        if(w.wptCol41 == 'B') {
            Point2D p = pRte.getCurrentPoint();
            final double crs= Calc.courseTo(fmcLa, fmcLo, w.flovLat, w.flovLon) +rot, dst
                        = Calc.orthodromicDistNm(fmcLa, fmcLo, w.flovLat, w.flovLon) *nm2map;
            final float arcX = (float)(Math.sin(crs)*dst) -r, arcY = (float)(Math.cos(crs)*-dst) -r;
            final float gap000= 220.0F/r, brgDeg = w.brgDeg, arcDeg = -w.flovDeg;
            if (arcDeg < 1) {
                final float gap180 = 180-gap000;
                pRte.append(new Arc2D.Float(arcX,arcY ,dia,dia,           gap180+(-brgDeg-rotDeg), arcDeg+gap000*2F,                    Arc2D.OPEN), false);
                pRte.append(new Arc2D.Float(arcX,arcY,dia,dia, gap180+(-brgDeg-rotDeg)+
                                        (arcDeg+gap000*2F)-gap000,              0,      Arc2D.OPEN), isRf);
            }else if (arcDeg > 1)     {
                pRte.append(new Arc2D.Float(arcX,arcY,dia,dia,           gap000+(-brgDeg-rotDeg), arcDeg-gap000*2F,                    Arc2D.OPEN), false);
                pRte.append(new Arc2D.Float(arcX,arcY,dia,dia, gap000+(-brgDeg-rotDeg)+
                                        (arcDeg-gap000*2F)+gap000,              0,      Arc2D.OPEN), isRf);
            }
            pRte.moveTo((float)p.getX(),(float)p.getY());
        }else {
            final double crs= Calc.courseTo(fmcLa, fmcLo, w.flovLat, w.flovLon) +rot, dst
                        = Calc.orthodromicDistNm(fmcLa, fmcLo, w.flovLat, w.flovLon) *nm2map;
            final float arcX = (float)(Math.sin(crs)*dst) -r, arcY = (float)(Math.cos(crs)*-dst) -r;
            final float gap000= 220.0F/r, brgDeg = w.brgDeg, arcDeg = -w.flovDeg;
            if (arcDeg < 1) {
                final float gap180 = 180-gap000;
                pRte.append(new Arc2D.Float(arcX,arcY ,dia,dia,           gap180+(-brgDeg-rotDeg), arcDeg+gap000*2F,                    Arc2D.OPEN), false);
                pRte.append(new Arc2D.Float(arcX,arcY,dia,dia, gap180+(-brgDeg-rotDeg)+
                                        (arcDeg+gap000*2F)-gap000,              0,      Arc2D.OPEN), isRf);
            }else if (arcDeg > 1)     {
                pRte.append(new Arc2D.Float(arcX,arcY,dia,dia,           gap000+(-brgDeg-rotDeg), arcDeg-gap000*2F,                    Arc2D.OPEN), false);
                pRte.append(new Arc2D.Float(arcX,arcY,dia,dia, gap000+(-brgDeg-rotDeg)+
                                        (arcDeg-gap000*2F)+gap000,              0,      Arc2D.OPEN), isRf);
            }
        }
    }
    /**
     * Draws the origin and destination circles and labels on the navigation display when enabled.
     * Beyond 73 degrees latitude it uses the polar placements with a heading offset; the transform
     * is restored after each drawn airport and at the end.
     */
    static void drawRteApts(Graphics2D g2d, NavigationDisplay ndy, FmcRte.Rte rteWpk) {
        if(!rteWpk.ndDestOn && !rteWpk.ndOrigOn)  return;
        ndy.preMapTrans = g2d.getTransform();
        // Mode 3 is drawn without rotation.
        final double rot =(ndy.mode!=3)?ndy.rot:0;
        g2d.setColor(ndy.colCyan);
        if(ndy.stpPos.lat>1.2740903539558606) {// north of 73 degrees
            ndy.polarHdgAdd = Math.PI+ndy.stpPos.lon;
            g2d.rotate(rot-(Math.PI-ndy.stpPos.lon));
            ndy.postRotTrans = g2d.getTransform();
            if( rteWpk.ndOrigOn && ndy.placeOnMapArcticPlan(g2d, rteWpk.origLat,rteWpk.origLon, rot) ) {
                g2d.setStroke(ndy.stroke350);
                Core.efisFont.writeWord(g2d, rteWpk.ndOrig, 19.0F, 21.0F, .04F);
                g2d.setStroke(ndy.stroke15);
                g2d.drawOval(-11, -11, 22, 22);         g2d.setTransform(ndy.postRotTrans);
            }
            if( rteWpk.ndDestOn && ndy.placeOnMapArcticPlan(g2d, rteWpk.destLat,rteWpk.destLon, rot) ){
                g2d.setStroke(ndy.stroke350);
                Core.efisFont.writeWord(g2d, rteWpk.ndDest, 19.0F, 21.0F, .04F);
                g2d.setStroke(ndy.stroke15);
                g2d.drawOval(-11, -11, 22, 22);         g2d.setTransform(ndy.postRotTrans);
            }
        }else if(ndy.stpPos.lat<-1.2740903539558606) {// south of 73 degrees
            ndy.polarHdgAdd = -ndy.stpPos.lon+Math.PI;
            g2d.rotate(rot-( Math.PI +ndy.stpPos.lon));
            ndy.postRotTrans = g2d.getTransform();
            if( rteWpk.ndOrigOn && ndy.placeOnMapAntarcticPlan(g2d, rteWpk.origLat,rteWpk.origLon, rot) ) {
                g2d.setStroke(ndy.stroke350);
                Core.efisFont.writeWord(g2d, rteWpk.ndOrig, 19.0F, 21.0F, .04F);
                g2d.setStroke(ndy.stroke15);
                g2d.drawOval(-11, -11, 22, 22);         g2d.setTransform(ndy.postRotTrans);
            }
            if( rteWpk.ndDestOn && ndy.placeOnMapAntarcticPlan(g2d, rteWpk.destLat,rteWpk.destLon, rot) ){
                g2d.setStroke(ndy.stroke350);
                Core.efisFont.writeWord(g2d, rteWpk.ndDest, 19.0F, 21.0F, .04F);
                g2d.setStroke(ndy.stroke15);
                g2d.drawOval(-11, -11, 22, 22);         g2d.setTransform(ndy.postRotTrans);
            }
        } else {
            ndy.polarHdgAdd = 0D;
            g2d.rotate(rot);
            ndy.postRotTrans = g2d.getTransform();
            if( rteWpk.ndOrigOn && ndy.placeOnMapMidLatsPlan(g2d, rteWpk.origLat,rteWpk.origLon, rot) ) {
                g2d.setStroke(ndy.stroke350);
                Core.efisFont.writeWord(g2d, rteWpk.ndOrig, 19.0F, 21.0F, .04F);
                g2d.setStroke(ndy.stroke15);
                g2d.drawOval(-11, -11, 22, 22);         g2d.setTransform(ndy.postRotTrans);
            }
            if( rteWpk.ndDestOn && ndy.placeOnMapMidLatsPlan(g2d, rteWpk.destLat,rteWpk.destLon, rot) ){
                g2d.setStroke(ndy.stroke350);
                Core.efisFont.writeWord(g2d, rteWpk.ndDest, 19.0F, 21.0F, .04F);
                g2d.setStroke(ndy.stroke15);
                g2d.drawOval(-11, -11, 22, 22);         g2d.setTransform(ndy.postRotTrans);
            }
        }
        g2d.setTransform(ndy.preMapTrans);
    }
  /**
   * Converts procedure record f into wpt[i], starting from lastLat/lastLon and using lastAlt as
   * the floor for speed-only departure legs; it may also rewrite wpt[i-1] or wpt[i-2]. The return
   * value tells the caller how far to advance: 1 normally, 0 to drop the record (the next
   * overwrites it), 2 when a leading point was inserted at index 0 and the record moved to 1, -1
   * when it was merged into an earlier slot.
   */
  static int setWpt(
    RouteWpt[] wpt, final int     i,
    final Proc f, final Routes.RteBody r, final String apt,
    final String selVia, final String selTra, int lastAlt, boolean isDep,
    float lastLat, float lastLon
  ) {
    final StringBuilder sb = new StringBuilder();
    // For i = 0 the previous slot is wpt[0] itself.
    int im1 = i - 1; if (im1 < 0) im1 = 0;

    wpt[i].blank();
    wpt[i].rteType = f.rteType;
    wpt[i].pathTerm = f.pathTerm;
    wpt[i].turnDirValid = f.turnDirValid == 'Y';

    // Via label: SID.TRANS for departures, TRANS.STAR for arrivals; the first arrival point gets
    // no via label unless it is APPR_TRANS.
    if (!selTra.isEmpty()) {
      if (isDep) {
        wpt[i].identStrVia = selVia + '.' + selTra;
      } else if (i > 0) {
        wpt[i].identStrVia = selTra + '.' + selVia;
      }
    } else if (isDep || i > 0) {
      wpt[i].identStrVia = selVia;
    } else if ("APPR_TRANS".equals(selVia)) {
      wpt[i].identStrVia = selVia;
    }

    wpt[i].rnp = f.rnp;
    // Required-navaid ident: prefix 'a' for SID and STAR legs, else the navaid type, followed by
    // the four decoded ident characters, trimmed.
    if (f.recNavType == 'a' || f.recNavType == 'i' || isDep || isStarWpt(wpt[i])) {
      // Idents are stored as 127 minus each character
      sb.append(isDep || isStarWpt(wpt[i]) ? 'a' : f.recNavType)
        .append((char) (byte) (127 - f.recNavIdent[0]))
        .append((char) (byte) (127 - f.recNavIdent[1]))
        .append((char) (byte) (127 - f.recNavIdent[2]))
        .append((char) (byte) (127 - f.recNavIdent[3]))
      ;
      wpt[i].identStrReqNav = sb.toString().trim();
    }

    if (isAppWpt(wpt[i])) {
      // On approach legs with type G or H and a positive alt2, alt2 becomes the constraint.
      if ((f.altLimType == 'G' || f.altLimType == 'H') && f.alt2 > 0) {
        f.alt1 = f.alt2;
      }
    }

    if (f.alt1 != 0 && f.altLimType == '0') {
      // Type '0' with an altitude: departure legs below origin elevation plus 800 ft become
      // at-or-above, others at, e.g. elevation 500 with 1000 ft gives '+'.
      wpt[i].altLimType = isDep && f.alt1 < r.rteLink.origElev + 800 ? '+' : 'x';
    } else {
      // A blank type becomes 'x' with an altitude and '0' without.
      wpt[i].altLimType = 
        f.altLimType == ' ' ? (f.alt1 != 0 ? 'x' : '0') : f.altLimType;
    }
    // Round up to 10 ft, e.g. 1231 gives 1240 while 1230 stays.
    wpt[i].alt1 = (f.alt1 + 9) / 10 * 10;
    wpt[i].alt2 = (f.alt2 + 9) / 10 * 10;

    if (f.spdLim == 0) {
      wpt[i].spdLimType = '0';
      wpt[i].spdLim = 0;
    } else {
      wpt[i].spdLimType = '-';
      wpt[i].spdLim = f.spdLim;
      // Classic FMC, speed without altitude: a departure leg gets at-or-above the running floor;
      // an arrival leg has its speed constraint type cleared.
      if (wpt[i].altLimType == '0' && !Option.ngFmc) {
        if (isDep) {
          wpt[i].altLimType = '+';
          wpt[i].alt1 = lastAlt;
          wpt[i].alt2 = 0;
        } else {
          wpt[i].spdLimType = '0';
        }
      }
    }

    wpt[i].vertAngle = f.vertAngle;

    // Course in tenths: -1 means none; other negative values are used without their sign;
    // otherwise magnetic course plus getMagvar, kept positive by 7200 and wrapped at 3600, e.g.
    // 900 with -50 gives 850.
    float hh = f.magCrs == -1 ? -1 : (f.magCrs < 0 ? -f.magCrs : ((7200 + f.magCrs + Calc.getMagvar(lastLat, lastLon)) % 3600f));
    int    truCrsDeg10 = Math.round(hh);
    // Radians from tenths of a degree.
    float  truCrsRad   = hh * 0.017453292f / 10;
    wpt[i].crs10 = truCrsDeg10;

    // Runway-coded arrival legs keep no position here; the caller supplies it.
    if (f.wptCode40 == 'G' && !isDep) {
      return 1;
    }

    final Calc.PlaceBearingDistance      pbd = new Calc.PlaceBearingDistance();
    final Calc.PlaceBearingPlaceBearing pbpb = new Calc.PlaceBearingPlaceBearing();

    // Vectors: a point 10 nm along the course with a centre fix 30 nm along it.
    if (f.pathTerm == 't') {   // vectors
      pbd.precise(lastLat, lastLon, truCrsRad, 10.0 / 3437.746770784939);
      wpt[i].lat = (float) pbd.lat;
      wpt[i].lon = (float) pbd.lon;
      pbd.precise(lastLat, lastLon, truCrsRad, 30.0 / 3437.746770784939);
      wpt[i].ctrFixLat = (float) pbd.lat;
      wpt[i].ctrFixLon = (float) pbd.lon;
      wpt[i].identStrFix = "VECTORS";
    } else if (f.pathTerm == 'r' || f.pathTerm == 'e' || f.pathTerm == 'i') {
      // Altitude-terminated legs are named by their altitude in parentheses; flLvl is transAlt + 1
      // before the toc leg index in phase 0, otherwise transLvl, for Expression.appendAltDisp.
      final int flLvl = i < FmcVnav.getPred().toc.legIdx && FmcVnav.phase == 0 ? FmcVnav.transAlt + 1 : FmcVnav.transLvl;
      sb.delete(0, sb.length()).append('(');
      Expression.appendAltDisp(sb, flLvl, wpt[i].alt1);
      CduHub.insert_(sb, 1, 6);
      sb.append(')');
      wpt[i].identStrFix = sb.toString();
      // A first departure leg within 10 degrees (0.1745 rad) of the runway heading is snapped to
      // it; a leg after the destination runway point ('D') snaps to that runway's heading.
      if (i == 0 && isDep && Math.abs(Calc.getRadDiffFloat(truCrsRad, r.rteLink.origRwy.truHdg)) < 0.17453292f) {
        truCrsRad = r.rteLink.origRwy.truHdg;
        truCrsDeg10 = Math.round(truCrsRad * 10f / 0.017453292f);
        wpt[i].crs10 = truCrsDeg10;
      } else if (  wpt[im1].reserved == 'D'
                && Math.abs(Calc.getRadDiffFloat(truCrsRad, r.rteLink.destRwy.truHdg)) < 0.17453292f
      ) {
        truCrsRad = r.rteLink.destRwy.truHdg;
        truCrsDeg10 = Math.round(truCrsRad * 10f / 0.017453292f);
        wpt[i].crs10 = truCrsDeg10;
      }
      // Length of the leg ending at the altitude.
      double ad = 2.0 / 3437.746770784939;  // 2 nm
      if (isDep && i == 0) {
        // First departure leg: distance in feet from elevation minus alt1 over 720 plus 9000,
        // clamped to 9000..50000, e.g. elevation 0 and 3000 ft gives about 8996, clamped to 9000.
        ad = (r.rteLink.origRwy.elev - wpt[i].alt1) / 720 + 9000;
        if (ad < 9000) {
          ad = 9000;
        } else if (ad > 50000) {
          ad = 50000;
        }
        ad *= 4.787404104300033e-08;  // feet to radians
      }
      // Altitude leg after an intercept: the previous point moves to where its course meets this
      // course from the navaid; a latitude of 9 from pbpb means no intersection, and the leg then
      // starts at the last point.
      if (f.pathTerm == 'e' && (wpt[im1].pathTerm == 'k' || wpt[im1].pathTerm == 'u')) {
        final RouteWpt getr = new RouteWpt();
        if (ScanVorDme.setForDepArr(f.recNavIdent, f.recNavRegion, getr)) {
          wpt[i].ctrFixLat = getr.lat;
          wpt[i].ctrFixLon = getr.lon;
          pbpb.set(getr.lat, getr.lon, truCrsRad, lastLat, lastLon,
                   wpt[im1].crs10 * 0.1 * (Math.PI / 180));
          if (pbpb.lat == 9) {
            pbd.lat = lastLat;
            pbd.lon = lastLon;
          } else {
            wpt[im1].lat = (float) pbpb.lat;
            wpt[im1].lon = (float) pbpb.lon;
            pbd.precise(pbpb.lat, pbpb.lon, truCrsRad, ad);
          }
        } else {
          pbd.lat = lastLat;
          pbd.lon = lastLon;
        }
      } else {
        pbd.precise(lastLat, lastLon, truCrsRad, ad);
      }
      wpt[i].lat = (float) pbd.lat;
      wpt[i].lon = (float) pbd.lon;
      // After a point flagged 'B' the turn at it is computed by forceFlyOver.
      if (wpt[im1].wptCol41 == 'B') {
        forceFlyOver(wpt, i);
      }
    } else {
      // Fixed-point legs: decode the fix ident, start at the last position and let the lookup for
      // the fix type fill the position; a failed lookup blanks the ident and keeps the last
      // position.
      sb.delete(0, sb.length())
        .append((char) (byte) (127 - f.fixIdent[0]))
        .append((char) (byte) (127 - f.fixIdent[1]))
        .append((char) (byte) (127 - f.fixIdent[2]))
        .append((char) (byte) (127 - f.fixIdent[3]))
        .append((char) (byte) (127 - f.fixIdent[4]))
      ;
      wpt[i].identStrFix = sb.toString().trim();
      wpt[i].lat = lastLat;
      wpt[i].lon = lastLon;
      if (f.fixType == 'a') {
        if (!ScanVorDme.setForDepArr(f.fixIdent, f.fixRegion, wpt[i])) {
          wpt[i].identStrFix = "";
        }
      } else if (f.fixType == 'b') {
        if (!ScanNdb.setForDepArr(f.fixIdent, f.fixRegion, wpt[i])) {
          wpt[i].identStrFix = "";
        }
      } else if (f.fixType == 'c') {
        if (!ScanWpt.setForDepArrPc(apt, f.fixIdent, wpt[i])) {
          wpt[i].identStrFix = "";
        }
      } else if (f.fixType == 'd') {
        if (!ScanWpt.setForDepArrEa(f.fixIdent, f.fixRegion, wpt[i])) {
          wpt[i].identStrFix = "";
        }
      } else if (f.fixType == 'e') {
        if (!ScanArpt.setForDepArr(f.fixIdent, f.fixRegion, wpt[i])) {
          wpt[i].identStrFix = "";
        }
      } else if (f.fixType == 'f') {
        if (!ScanMarker.setForDepArr(apt, f.fixIdent, wpt[i])) {
          wpt[i].identStrFix = "";
        }
      } else if (f.fixType == 'g') {
        // Type 'g' keeps the ident with the last position.
        ;
      } else {
        wpt[i].identStrFix = "";
      }
      // Track to fix: the previous point, when not flagged 'B', not a hold and not a procedure
      // turn, takes its turn side from the course change if flagged 'Y', else 'E'; its flag
      // becomes '_'.
      if (f.pathTerm == 'b') {
        if (  i > 1
            && wpt[im1].wptCol41 != 'B'
            && wpt[im1].wptCol43 != 'H'
            && wpt[im1].pathTerm != 'p'
        ) {
          if (wpt[im1].wptCol41 == 'Y') {
            // Inbound and outbound courses in whole degrees; the sign of their difference picks L
            // or R, and zero leaves the turn as it was.
            final int c1 = Math.round((float)
              Calc.courseTo(wpt[im1 - 1].lat, wpt[im1 - 1].lon, wpt[im1].lat, wpt[im1].lon)
              / 0.017453292f);
            final int c2 = Math.round((float)
              Calc.courseTo(wpt[im1].lat, wpt[im1].lon, wpt[i].lat, wpt[i].lon)
              / 0.017453292f);
            final int c = Calc.getDegDiff(c1, c2);
            if (c != 0) {
              wpt[im1].turnDir = c < 0 ? 'L' : 'R';
            }
          } else {
            wpt[im1].turnDir = 'E';
          }
          wpt[im1].wptCol41 = '_';
        }
      } else if (f.pathTerm == 'd') {
        // Direct to fix: the same handling for fly-over or courseless previous points; otherwise
        // the turn side follows from the previous course and the course to this fix.
        if (i > 0 && wpt[im1].wptCol43 != 'H' && wpt[im1].pathTerm != 'p') {
          if (isFlyOver(wpt[im1]) || wpt[im1].crs10 < 0) {
            if (i > 1 && wpt[im1].wptCol41 != 'B') {
              if (wpt[im1].wptCol41 == 'Y') {
                if (!isFlyOver(wpt[im1])) { 
                  final int c1 = Math.round((float)
                    Calc.courseTo(wpt[im1-1].lat, wpt[im1-1].lon, wpt[im1].lat, wpt[im1].lon)
                    / 0.017453292f);
                  final int c2 = Math.round((float)
                    Calc.courseTo(wpt[im1].lat, wpt[im1].lon, wpt[i].lat, wpt[i].lon)
                    / 0.017453292f);
                  final int c = Calc.getDegDiff(c1, c2);
                  if (c != 0) {
                    wpt[im1].turnDir = c < 0 ? 'L' : 'R';
                  }
                }
              } else {
                wpt[im1].turnDir = 'E';
              }
              wpt[im1].wptCol41 = '_';
            }
          } else {
            int c = Math.round((float)
              Calc.courseTo(wpt[im1].lat, wpt[im1].lon, wpt[i].lat, wpt[i].lon)
              / 0.017453292f);
            c = Calc.getDegDiff(wpt[im1].getCrs(), c);
            if (c != 0 && !wpt[im1].identStrFix.equals("NIZ/08")) {
              wpt[im1].turnDir = c < 0 ? 'L' : 'R';
            }
          }
        }
      } else if (f.pathTerm == 'l' || f.pathTerm == 'v') {
        // Course to a radial: dropped (0) without a navaid ident or when the navaid is not found.
        final RouteWpt getr = new RouteWpt();
        if (wpt[i].identStrReqNav.isEmpty()) {
          return 0;
        }
        if (!ScanVorDme.setForDepArr(f.recNavIdent, f.recNavRegion, getr)) {
          return 0;
        }
        // Radial in true tenths of a degree.
        float the = (7200 + f.theta + Calc.getMagvar(getr.lat, getr.lon)) % 3600;
        // With a known inbound course, the intercept starts from a point 1 nm to the side and back
        // along course plus the course change; the radial is then intersected with this leg's
        // course.
        if (wpt[im1].crs10 >= 0) {
          double rs = wpt[im1].crs10 * 0.1 * (Math.PI / 180);
          double df = Calc.getRadDiff(rs, truCrsRad);
          double rd = 1.0 / 3437.746770784939;  // 1 nm
          float  tlat = wpt[i].lat, tlon = wpt[i].lon;
          if (im1 <= 1 && wpt[im1].pathTerm == 'g') {
            tlat = wpt[im1].lat;
            tlon = wpt[im1].lon;
          }
          if (df < 0) {
            pbd.precise(tlat, tlon, rs - (Math.PI / 2), rd);
            pbd.precise(pbd.lat, pbd.lon, rs + (Math.PI / 2) + df, rd);
          } else {
            pbd.precise(tlat, tlon, rs + (Math.PI / 2), rd);
            pbd.precise(pbd.lat, pbd.lon, rs - (Math.PI / 2) + df, rd);
          }
          pbpb.set(getr.lat, getr.lon, the * 0.1 * (Math.PI / 180), pbd.lat, pbd.lon, truCrsRad);
        } else {
          pbpb.set(getr.lat, getr.lon, the * 0.1 * (Math.PI / 180), wpt[i].lat, wpt[i].lon, truCrsRad);
        }
        if (pbpb.lat == 9) {  // Course is parallel with the radial. Just use a point REL distance from the previous waypoint.
          // 0.1 nm in radians.
          pbd.precise(wpt[im1].lat, wpt[im1].lon, truCrsRad, 1 / 34377.46770784939);
          wpt[i].lat = (float) pbd.lat;
          wpt[i].lon = (float) pbd.lon;
        } else {
          wpt[i].lat = (float) pbpb.lat;
          wpt[i].lon = (float) pbpb.lon;
        }
        // Named by the navaid ident without its type prefix followed by the radial through hdg000;
        // XXX when the ident is missing.
        if (wpt[i].identStrReqNav.length() < 2) {
          wpt[i].identStrFix = "XXX";
        } else {
          if (wpt[i].identStrReqNav.charAt(0) == 'a' || wpt[i].identStrReqNav.charAt(0) == 'i') {
            wpt[i].identStrFix = wpt[i].identStrReqNav.substring(1);
          } else {
            wpt[i].identStrFix = wpt[i].identStrReqNav;
          }
        }
        wpt[i].identStrFix = new StringBuilder().append(wpt[i].identStrFix).append(Expression.hdg000(f.theta / 10)).toString();
      } else if (f.pathTerm == 'g') {
        // DME-terminated leg from a fix: Calc.setDmeCrossingFromFix gives the crossing point and
        // the starting point becomes the centre fix.
        final RouteWpt getr = new RouteWpt();
        if (!ScanVorDme.setForDepArr(f.recNavIdent, f.recNavRegion, getr)) {
          return 0;
        }
        final float fa = wpt[i].lat, fo = wpt[i].lon;
        wpt[i].ctrFixLat = fa;
        wpt[i].ctrFixLon = fo;
        Calc.setDmeCrossingFromFix(wpt[i], wpt[i].lat, wpt[i].lon, getr.lat, getr.lon, truCrsRad, f.distance / 10f);
        wpt[i].legDist = f.distance;
        sb.delete(0, sb.length())
          .append((char) (byte) (127 - f.recNavIdent[0]))
          .append((char) (byte) (127 - f.recNavIdent[1]))
          .append((char) (byte) (127 - f.recNavIdent[2]))
        ;
        String ts = sb.toString().trim();
        // The distance in tenths is rounded to whole nm and printed with at least two digits: 50
        // gives 05, 125 gives 13.
        int di = Math.round(f.distance / 10f);
        sb.delete(0, sb.length())
          .append(ts).append('/')
          .append(di / 10)
          .append(((int) (di % 10)))
        ;
        // A preceding intercept leg is set up against this leg; as first leg the start fix is
        // inserted at index 0 and this leg moved to 1, except a departure from a runway, which is
        // only renamed.
        if (termAtIntercept(wpt[im1])) {
          setIntcData(wpt[im1], wpt[i], truCrsDeg10, truCrsRad);
        } else if (i == 0) {
          if (isDep && wpt[0].identStrFix.startsWith("RW")) {
            wpt[0].identStrFix = sb.toString();
            return 1;
          }

          wpt[1].copy(wpt[0]);

          wpt[0].lat = fa;
          wpt[0].lon = fo;
          wpt[0].legDist = 0;
          wpt[0].wptCol41 = '-';
          wpt[0].turnDir = 'E';
          wpt[0].pathTerm = 'a';

          lastLat = wpt[1].lat;
          lastLon = wpt[1].lon;
          wpt[1].identStrFix = sb.toString();
          return 2;
        }
        wpt[i].identStrFix = sb.toString();
      } else if (f.pathTerm == 's' || f.pathTerm == 'j') {  // fix by bearing and distance from the navaid
        // Fix by bearing and distance from the navaid, named navaid/distance like the DME leg.
        final RouteWpt getr = new RouteWpt();
        if (!ScanVorDme.setForDepArr(f.recNavIdent, f.recNavRegion, getr)) {
          return 0;
        }
        pbd.precise(getr.lat, getr.lon, truCrsRad, (f.distance * 0.1) / 3437.746770784939);
        wpt[i].lat = (float) pbd.lat;
        wpt[i].lon = (float) pbd.lon;
        wpt[i].ctrFixLat = getr.lat;
        wpt[i].ctrFixLon = getr.lon;
        wpt[i].legDist = f.distance;

        sb.delete(0, sb.length()).append((char) (byte) (127 - f.recNavIdent[0]))
                                 .append((char) (byte) (127 - f.recNavIdent[1]))
                                 .append((char) (byte) (127 - f.recNavIdent[2]));

        final String ts = sb.toString().trim();
        int    di = Math.round(f.distance / 10f);
        sb.delete(0, sb.length());
        sb.append(ts).append('/').append(di / 10).append(((int) (di % 10)));
        wpt[i].identStrFix = sb.toString();
      } else if (f.pathTerm == 'f') {
        // Fix plus distance along the course: tenths of nm over 34377.47 give radians; named by
        // the first three characters of the fix and the distance.
        final float fa = wpt[i].lat, fo = wpt[i].lon;
        final String fs = wpt[i].identStrFix.toString();
        pbd.precise(wpt[i].lat, wpt[i].lon, truCrsRad, f.distance / 34377.46770784939);
        wpt[i].lat = (float) pbd.lat;
        wpt[i].lon = (float) pbd.lon;
        if (wpt[i].identStrFix.length() > 3) {
          wpt[i].identStrFix = wpt[i].identStrFix.substring(0, 3);
        }
        int    di = Math.round(f.distance / 10f);
        sb.delete(0, sb.length())
          .append(wpt[i].identStrFix).append('/')
          .append(di / 10)
          .append(((int) (di % 10)))
        ;
        // As first leg the original fix stays at index 0 and the new point moves to 1.
        if (i == 0) {
          wpt[1].copy(wpt[0]);

          wpt[0].identStrFix = fs;
          wpt[0].lat = fa;
          wpt[0].lon = fo;
          wpt[0].legDist = 0;
          wpt[0].wptCol41 = '-';
          wpt[0].turnDir = 'E';
          wpt[0].pathTerm = 'a';

          lastLat = wpt[1].lat;
          lastLon = wpt[1].lon;

          wpt[1].identStrFix = sb.toString();
          return 2;
        } else {
          wpt[i].identStrFix = sb.toString();
        }
      } else if (f.pathTerm == 'k' || f.pathTerm == 'u' || f.pathTerm == 'w') {  // intercept
        // Intercept legs are named (INTC); their position is set later by setIntcData from the
        // following leg.
        wpt[i].identStrFix = "(INTC)";
        if (i > 0) {
          if (wpt[im1].pathTerm == 'q') {
            // After an arc leg, an intercept turning more than 86 degrees is dropped.
            if (Math.abs(Calc.getDegDiff10(wpt[i].crs10, wpt[im1].crs10)) > 86 * 10) {
              return 0;
            }
          } else if (wpt[im1].pathTerm == 'a' && wpt[im1].crs10 < 0) {
            // A courseless start point takes this leg's course.
            wpt[im1].crs10 = wpt[i].crs10;
          } else if (!isFlyOver(wpt[im1])) {
            // Heading intercept, or after an altitude leg: without a turn direction the turn is
            // computed as a fly-over; otherwise the previous point takes the record's turn side.
            if (f.pathTerm == 'u' || termAtAltitude(wpt[im1])) {
              if (f.turnDir == 'E') {
                forceFlyOver(wpt, i);
              } else {
                if (wpt[im1].wptCol43 != 'H' && wpt[im1].pathTerm != 'p') {
                  wpt[im1].turnDir = f.turnDir;
                }
                wpt[i].turnDir = 'E';
              }
            }
          }
        }
      } else if (f.pathTerm == 'h') {  // vectors
        // Vectors leg: a point 1 nm along the course and a centre fix 99 nm along it.
        pbd.precise(wpt[i].lat, wpt[i].lon, truCrsRad, 1 / 3437.746770784939);
        wpt[i].lat = (float) pbd.lat;
        wpt[i].lon = (float) pbd.lon;
        pbd.precise(wpt[i].lat, wpt[i].lon, truCrsRad, 99.0 / 3437.746770784939);
        wpt[i].ctrFixLat = (float) pbd.lat;
        wpt[i].ctrFixLon = (float) pbd.lon;
        wpt[i].identStrFix = "VECTORS";
        if (termAtIntercept(wpt[im1])) {
          setIntcData(wpt[im1], wpt[i], truCrsDeg10 + 1800, truCrsRad);
        }
      } else if (f.pathTerm == 'c') {
        // Course to fix after a 'Y' flagged point without turn: the turn side follows from the
        // course change.
        if (  i > 0 && i < Routes.MAX_WPTS - 2
              && wpt[im1].wptCol41 == 'Y' && wpt[im1].turnDir == 'E' && wpt[im1].wptCol43 != 'H'
              && wpt[im1].crs10 >= 0 && wpt[i].crs10 >= 0
        ) {
          final int cc = Calc.getDegDiff(wpt[im1].getCrs(), wpt[i].getCrs());
          if (cc == 0) {
             wpt[im1].turnDir = 'E';
          } else {
            wpt[im1].turnDir = cc < 0 ? 'L' : 'R';
          }
          wpt[im1].wptCol41 = '_';
        }
      } else if (f.pathTerm == 'p') {
        // Procedure turn: outbound course 135 degrees (left) or 225 degrees (right) from the
        // inbound course, e.g. 900 turning left gives 2250.
        if (f.turnDir == 'L') {
          wpt[i].turnDir = 'L';
          wpt[i].crs10 = (truCrsDeg10 + 1350) % 3600;
        } else {
          wpt[i].turnDir = 'R';
          wpt[i].crs10 = (truCrsDeg10 + 2250) % 3600;
        }
        // As first leg, a copy at index 0 faces the reverse course.
        if (i == 0) {
          wpt[1].copy(wpt[0]);

          wpt[0].pathTerm = 'a';
          wpt[0].wptCol41 = '_';
          wpt[0].turnDir = 'E';
          wpt[0].crs10 = (wpt[1].crs10 + 1800) % 3600;

          return 2;
        }
      } else if (f.pathTerm == 'a') {
        // Arc-fix leg after an intercept is dropped; after an arc ending within 4 nm, the arc is
        // shortened by 2 nm of arc, its end recomputed and renamed D<radial>X, and this record
        // dropped.
        if (i > 0) {
          if (wpt[im1].pathTerm == 'k') {
            return 0;
          } else if (wpt[im1].pathTerm == 'q') {
            if (Calc.orthodromicDistNm(wpt[im1].lat, wpt[im1].lon, wpt[i].lat, wpt[i].lon) < 4) {
              if (wpt[im1].identStrFix.endsWith("Y")) {
                return 0;
              }
              double  cu;
              final double TURN_DIST = 2.0;
              final double ra = (wpt[im1].legDist * 0.1);
              double ar       = (wpt[im1].univ * 0.1) * (Math.PI / 180);

              if (ar < 0) {
                // Arcs too short to lose 2 nm plus margin are left as they are and the record
                // dropped.
                if (ar * ra + TURN_DIST / ra > -TURN_DIST * 2) {
                  return 0; 
                }
                ar += (TURN_DIST / ra);
                wpt[im1].crs10 = (int) (wpt[im1].crs10 + TURN_DIST * 10 / (Math.PI / 180) / ra) % 3600;
                cu = (wpt[im1].crs10 * (Math.PI / 180)) * 0.1 + Math.PI / 2;
              } else {
                if (ar * ra - TURN_DIST / ra < TURN_DIST * 2) {
                  return 0; 
                }
                ar -= (TURN_DIST / ra);
                wpt[im1].crs10 = (int) (wpt[im1].crs10 + 3600 - TURN_DIST * 10 / (Math.PI / 180) / ra) % 3600;
                cu = (wpt[im1].crs10 * (Math.PI / 180)) * 0.1 - Math.PI / 2;
              }

              pbd.precise(wpt[im1].ctrFixLat, wpt[im1].ctrFixLon, cu, ra / 3437.746770784939);

              wpt[im1].lat = (float) pbd.lat;
              wpt[im1].lon = (float) pbd.lon;
              // New arc extent in tenths of a degree (0.0017453 rad per tenth).
              wpt[im1].univ = (int) (ar / 0.0017453292519943296);
              int hhh = Math.round((int) (cu * 10.0 / (Math.PI / 180)) + 7200
                                            - Calc.getMagvar(wpt[im1].lat, wpt[im1].lon)) % 3600;
              wpt[im1].identStrFix = new StringBuilder().append('D')
                .append(Expression.hdg000(hhh / 10)).append('X').toString();
              return 0;
            }
          }
        }
      } else if (f.pathTerm == 'q') {
        // Arc leg around the navaid: end point on the record's radial, plus magnetic variation, at
        // rho tenths of nm.
        final RouteWpt getr = new RouteWpt();
        if (ScanVorDme.setForDepArr(f.recNavIdent, f.recNavRegion, getr)) {
          wpt[i].ctrFixLat = getr.lat;
          wpt[i].ctrFixLon = getr.lon;

          int the = f.theta;

          // Unless flagged 'Y', the end radial is moved 11 degrees in the turn direction and the
          // point named D<radial>Y.
          if (f.wptCode41 != 'Y') {
            if (f.turnDir == 'L') {
              the += 110;
            } else {
              the -= 110;
            }
            the = (the + 7200) % 3600;
            wpt[i].identStrFix = new StringBuilder().append('D')
              .append(Expression.hdg000(the / 10)).append('Y').toString();
          }

          the = (the + 7200 + Math.round(Calc.getMagvar(getr.lat, getr.lon))) % 3600;
          pbd.precise(getr.lat, getr.lon, the * (Math.PI / 180) / 10, f.rho / 34377.46770784939);
          wpt[i].lat = (float) pbd.lat;
          wpt[i].lon = (float) pbd.lon;

          wpt[i].turnDir = 'E';
          wpt[i].wptCol41 = 'Y';
          wpt[i].legDist = f.rho;
          // univ is the arc extent in tenths, negative for left turns; near-zero extents become
          // -20 or 20, and extents over 90 degrees the wrong way are wrapped by 3600.
          wpt[i].univ = Calc.getDegDiff10(truCrsDeg10, the);

          if (f.turnDir == 'L') {
            if (wpt[i].univ > 900) {
              wpt[i].univ -= 3600;
            } else if (wpt[i].univ > 0) {
              wpt[i].univ = -20;
            }
            // Course at the arc end is the tangent: radial plus 270 degrees for a left arc, plus
            // 90 for a right one.
            the = (the + 2700) % 3600;
          } else {
            if (wpt[i].univ < -900) {
              wpt[i].univ += 3600;
            } else if (wpt[i].univ < 0) {
              wpt[i].univ = 20;
            }
            the = (the + 900) % 3600;
          }
          wpt[i].crs10 = the;
        
          // A preceding intercept leg is re-aimed at the arc: its course follows the navaid
          // bearing, reversed when it starts outside the arc, and its centre fix lies 10 nm to the
          // side of the arc point.
          if (termAtIntercept(wpt[im1])) {
            double ds = (double) 10 * Calc.orthodromicDistNm(getr.lat, getr.lon, wpt[im1].lat, wpt[im1].lon);
            double cs = Calc.courseTo(getr.lat, getr.lon, wpt[im1].lat, wpt[im1].lon);
            pbd.precise(getr.lat, getr.lon, cs, f.rho  / 34377.46770784939);
            pbd.precise(pbd.lat, pbd.lon, cs + Math.PI / 2, 10.0 / 3437.746770784939);
            wpt[im1].crs10 = (int) (cs * 10.0 / (Math.PI / 180));
            wpt[im1].univ = (wpt[im1].crs10 + 2700) % 3600;
            if (ds > f.rho) {
              wpt[im1].crs10 = (wpt[im1].crs10 + 1800) % 3600;
            }
            wpt[im1].ctrFixLat = (float) pbd.lat;
            wpt[im1].ctrFixLon = (float) pbd.lon;  
            wpt[im1].turnDir = 'E';
            wpt[im1].wptCol41 = '_';
          }
        }
      } else if (f.pathTerm == 'x') {
        // RF leg: radius in hundredths of nm, e.g. 2.5 gives 250, read back by lnavRfLeg as univ *
        // 0.01.
        if (f.radiusNm > 0) {
          wpt[i].univ = (int) (f.radiusNm * 100.0f);
        }
      } else if (f.pathTerm == 'o' || f.pathTerm == 'm' || f.pathTerm == 'n') {  // holding pattern
        // Hold: course, leg length and side come from the record and the point before it is
        // flagged 'B'; as first leg the fix is copied to index 0 ahead of the hold.
        wpt[i].turnDir = f.turnDir;
        wpt[i].crs10 = truCrsDeg10;
        wpt[i].legDist = f.distance;
        wpt[i].wptCol43 = 'H';
        wpt[i].identStrVia = f.rteType == 'z' ? "MISSED_APPR" : "HOLD_AT";
        wpt[i].reserved = '*';
        wpt[i].efc = -1;
        wpt[im1].wptCol41 = 'B';
        if (i == 0) {
          final char rtc = wpt[0].rteType;
          wpt[1].copy(wpt[0]);
          wpt[0].blank();
          wpt[0].rteType = rtc;
          wpt[0].identStrFix = wpt[1].identStrFix.toString();
          wpt[0].lat = wpt[1].lat;
          wpt[0].lon = wpt[1].lon;
          lastLat = wpt[1].lat;
          lastLon = wpt[1].lon;
          return 2;
        }
      }
    }

    // Rules applied against the previous point.
    if (i > 0) {
      // Previous straight legs that are not procedure turns, holds, intercepts or fly-over points
      // get their turn computed.
      if (  i > 0
          && wpt[im1].pathTerm != 'q' && wpt[im1].pathTerm != 'c'
          && wpt[im1].pathTerm != 'd' && wpt[im1].pathTerm != 'b'
          && wpt[im1].pathTerm != 'p' && (wpt[im1].pathTerm != 'a'
          || !isAppWpt(wpt[im1])) && wpt[im1].wptCol43 != 'H'
          && !termAtIntercept(wpt[im1]) 
          && !(isFlyOver(wpt[im1]))
      ) {
        forceFlyOver(wpt, i);
      }
      // A point on the same position as the previous one is dropped, except holds, procedure
      // turns, bearing-distance fixes and intercepts.
      if (  wpt[im1].lat == wpt[i].lat && wpt[im1].lon == wpt[i].lon
          && wpt[i].wptCol43 != 'H' && f.pathTerm != 'p'
          && f.pathTerm != 's' && f.pathTerm != 'j'
          && !termAtIntercept(wpt[i]) && !termAtIntercept(wpt[im1])
      ) {
        return 0;
      }
      // After vectors the point is marked 'S' (isPostVector) and gets a centre fix 1.5 times the
      // distance from the point before the vectors, at least 10 nm, back along its course.
      if (  (wpt[im1].pathTerm == 't' || wpt[im1].pathTerm == 'h')
          && wpt[i].crs10 >= 0
      ) {
        final int zz = im1 > 0 ? im1 - 1 : im1;
        double theta = Calc.orthodromicDistNm(wpt[zz].lat, wpt[zz].lon, wpt[i].lat, wpt[i].lon) * 1.5;
        if (theta < 10) {
          theta = 10;
        }
        wpt[i].reserved = 'S';
        pbd.precise(wpt[i].lat, wpt[i].lon, (wpt[i].crs10 * (Math.PI / 180)) / 10 + Math.PI, theta / 3437.746770784939);
        wpt[i].ctrFixLat = (float) pbd.lat;
        wpt[i].ctrFixLon = (float) pbd.lon;
      }

      // A 'Y' flagged point without turn direction gets its turn computed.
      if (  wpt[im1].wptCol41 == 'Y'
          && !termAtIntercept(wpt[im1])
          && wpt[im1].turnDir == 'E'
      ) {
        forceFlyOver(wpt, i);
      }

      // The record's fly-over flag is kept except on arcs and holds.
      if (  (f.wptCode41 == 'B' || f.wptCode41 == 'Y')
          && f.pathTerm != 'q' && wpt[i].wptCol43 != 'H'
      ) {
        wpt[i].wptCol41 = f.wptCode41;
      }
      // A record's turn direction applies to the turn at the previous point.
      if (  (f.turnDir == 'L' || f.turnDir == 'R')
          && wpt[im1].wptCol43 != 'H'
          && wpt[i].wptCol43 != 'H'
          && wpt[im1].pathTerm != 'p'
          && (wpt[im1].pathTerm != 'a' || !isAppWpt(wpt[im1]))
      ) {
        wpt[im1].turnDir = f.turnDir;
      }

      // After a procedure turn a point ahead of it, within 90 degrees, or closer than 1 nm is
      // dropped.
      if (wpt[im1].pathTerm == 'p') {
        final double cp = Calc.getRadDiff(wpt[im1].crs10 * 0.1 * (Math.PI / 180),
                                   Calc.courseTo(wpt[i].lat, wpt[i].lon, wpt[im1].lat, wpt[im1].lon));
        final double dp = Calc.orthodromicDistNm(wpt[i].lat, wpt[i].lon, wpt[im1].lat, wpt[im1].lon);
        if (Math.abs(cp) < Math.PI / 2 || dp < 1) {
          return 0;
        }
      }

      // Leg after an intercept: if it returns to the point before the intercept, the intercept is
      // folded into that point and -1 gives back a slot; otherwise the intercept is set up against
      // this leg.
      if (  termAtIntercept(wpt[im1])
         && f.pathTerm != 'h' && f.pathTerm != 'q' && f.pathTerm != 'p'
      ) {
        if (  f.pathTerm != 'c' && im1 > 0
          && wpt[i].lat == wpt[im1 - 1].lat && wpt[i].lon == wpt[im1 - 1].lon
        ) {
          final char exTu = wpt[im1].turnDir;
          wpt[im1].copy(wpt[i]);
          wpt[im1].turnDir = exTu;
          wpt[im1].wptCol41 = 'B';
          wpt[im1 - 1].copy(wpt[im1]);  // Remove waypoint
          return -1;
        } else {
          setIntcData(wpt[im1], wpt[i], truCrsDeg10, truCrsRad);
        }
      }
      // Two back an intercept: an arc-fix then track-to-fix pair becomes one course-to-fix leg,
      // and a direct after an altitude leg replaces the altitude leg.
      if (i > 1 && termAtIntercept(wpt[im1-1])) {
        if (wpt[im1].pathTerm == 'a' && wpt[i].pathTerm == 'b' && wpt[im1].wptCol41 != 'B') {
          final int im2 = im1 - 1;
          wpt[im2].ctrFixLat = wpt[im1].lat;
          wpt[im2].ctrFixLon = wpt[im1].lon;
          wpt[im2].univ = (int) (Calc.courseTo(wpt[im1].lat, wpt[im1].lon, wpt[i].lat, wpt[i].lon) * 10.0 / (Math.PI / 180));
          wpt[i].pathTerm = 'c';
          wpt[i].crs10 = wpt[im2].univ;
          wpt[im1].copy(wpt[i]);
          return 0;
        } else if (f.pathTerm == 'd' && wpt[im1].pathTerm == 'e') {  
          wpt[im1 - 1].copy(wpt[i]);
          return -1;
        }
      }
    }
    // Normal case: one slot used.
    return 1;
  }

	/**
	 * Sets up intercept leg w1 against w2: w2 becomes its centre fix, univ the reciprocal course,
	 * and w1 moves to where its own course meets the reciprocal of w2's inbound course, or to w2's
	 * centre fix when pbpb reports latitude 9 for no intersection.
	 */
	static void setIntcData(RouteWpt w1, RouteWpt w2, int tcd, double tcr) {
		Calc.PlaceBearingPlaceBearing p = new Calc.PlaceBearingPlaceBearing();
		w1.ctrFixLat = w2.lat;
		w1.ctrFixLon = w2.lon;
		w1.univ = (tcd + 1800) % 3600;
		p.set(w2.lat, w2.lon, tcr + Math.PI, w1.lat, w1.lon, w1.crs10 * 0.017453292519943295 / 10.0D);
		if (p.lat == 9.0D) {
			w1.lat = w2.ctrFixLat;
			w1.lon = w2.ctrFixLon;
		} else {
			w1.lat = (float) p.lat;
			w1.lon = (float) p.lon;
		}
	}

	/**
	 * Sets the turn at w[i-1] from the course change to w[i]: L below -1 degree, R above 1, E
	 * otherwise, and clears its fly-over flag. Without a course at w[i-1] the course from w[i-2]
	 * is used; without a course at w[i] nothing changes. Needs i >= 1.
	 */
	static void forceFlyOver(RouteWpt[] w, int i) {
		final int im1 = i - 1;
		if (w[im1].crs10 >= 0 && w[i].crs10 >= 0) {
			final int cc = Calc.getDegDiff(w[im1].getCrs(),
					w[i].getCrs());
			if (cc < -1) {
				w[im1].turnDir = 'L';
			} else if (cc > 1) {
				w[im1].turnDir = 'R';
			} else {
				w[im1].turnDir = 'E';
			}
			w[im1].wptCol41 = '_';
		} else if (w[i].crs10 >= 0) {
			final int im2 = i - 2;
			if (im2 >= 0) {
				int cc;
				final int cd = (int) (Calc.courseTo(
						w[im2].lat, w[im2].lon, w[im1].lat, w[im1].lon)
						/ 0.017453292519943295);
				cc = Calc.getDegDiff(cd, w[i].getCrs());
				if (cc < -1) {
					w[im1].turnDir = 'L';
				} else if (cc > 1) {
					w[im1].turnDir = 'R';
				} else {
					w[im1].turnDir = 'E';
				}
				w[im1].wptCol41 = '_';
			}
		}
	}

	/**
	 * Runway typed on the route page: releases both departure hold-ups, keeps the stored SID only
	 * when it serves the runway, arms the 2000 ms hold-off against resets, puts the runway at
	 * index fi and runs set() as a runway pick at fi.
	 */
	static void cduRwyEntry(String s, String sid, String trans,
			FmcRte.Rte rte, DepTransPack stp, ControlDisplayUnit cdu, int fi) {
		/* find out if requested rwy is compatible with selected sid */
		Routes.cancelPendingDirTo();
		holdUpL.setDepHoldUp(false, rte);
		holdUpR.setDepHoldUp(false, rte);

		if (sid.isEmpty()) {
			stp.selSidDone = false;
			stp.selSid = "";
			stp.sidAndTrans[0] = "";
			stp.arrayLenSidAndTrans = 0;
			stp.transStartIdx = 200;
			stp.cduRteRwyEntryTimer = 2000;
		} else {

			if (!isRwyCompatibleWithSid(rte, s)) {
				stp.reset();
				stp.cduRteRwyEntryTimer = 2000;
			} else {
				stp.selSidDone = true;
				stp.selSid = sid;
				stp.sidAndTrans[0] = sid;
				if (!trans.isEmpty()) {
					stp.selTraDone = true;
					stp.selTra = trans;
					stp.sidAndTrans[1] = trans;
					stp.arrayLenSidAndTrans = 2;
					stp.transStartIdx = 1;
				} else {
					stp.arrayLenSidAndTrans = 1;
					stp.transStartIdx = 200;
				}
			}

		}
		// With a SID kept, set() reads rwy[fi] written here; without one it reads the route's
		// depRwy[fi].
		stp.arrayLenRwys = rte.depRwyArrayLen;
		stp.selRwyDone = false;
		stp.selRwy = "";
		stp.rwy[fi] = s.toString();
		rte.sidPack.apt = rte.sbOrig.toString();
		stp.set(rte, rte.sidPack, -1, fi, cdu);

	}

	/**
	 * Same point: within 1 nm and the same ident; two blank legs close together also match.
	 */
	static boolean sameWpt(RouteWpt r1, RouteWpt r2) {
		return (Calc.orthodromicDistNm(
				r1.lat, r1.lon, r2.lat, r2.lon) < 1.0) && (r1.identStrFix.equals(r2.identStrFix));
	}

	/**
	 * Checks pd.w for a runway record of the route's stored SID that serves rwy directly, through
	 * ALL, or through a 'B' suffix on the same two characters. Invalid airport, SID or runway
	 * arguments give false, as do reaching the end of the airport's records and any read error.
	 */
	static boolean isRwyCompatibleWithSid(FmcRte.Rte rte, String rwy) {
		// idents are stored inverted (127 - char) in the nav data files
		final String apt = rte.sbOrig.toString();
		final String sid = rte.depArrSel.selSid;
		if (apt == null || apt.length() != 4 || apt.charAt(0) == 'b'
				|| sid == null || sid.length() > 6
				|| sid.isEmpty() || rwy == null || rwy.length() > 3 || rwy.length() < 2) {
			return false;
		}
		final byte ic0 = (byte) (127 - apt.charAt(0));
		final byte ic1 = (byte) (127 - apt.charAt(1));
		final byte ic2 = (byte) (127 - apt.charAt(2));
		final byte ic3 = (byte) (127 - apt.charAt(3));
		final byte sid0 = (byte) (127 - sid.charAt(0));
		final byte sid1 = (byte) (127 - (sid.length() < 2 ? ' ' : sid.charAt(1)));
		final byte sid2 = (byte) (127 - (sid.length() < 3 ? ' ' : sid.charAt(2)));
		final byte sid3 = (byte) (127 - (sid.length() < 4 ? ' ' : sid.charAt(3)));
		final byte sid4 = (byte) (127 - (sid.length() < 5 ? ' ' : sid.charAt(4)));
		final byte sid5 = (byte) (127 - (sid.length() < 6 ? ' ' : sid.charAt(5)));
		final StringBuilder sb = new StringBuilder();
		int skipped = 1;
		int even = 0;
		try {
			final RandomAccessFile file = new RandomAccessFile(
					Core.navFold(null) + "pd.w", "r");
			try {
				byte[] aptIcao = new byte[4];
				byte[] sidIdent = new byte[6];
				byte[] transIdent = new byte[5];// transition ident of 5 bytes

				file.seek(37);
				RandomAccessFile idxFile = new RandomAccessFile(
						Core.navFold(null) + "pd0.w", "r");
				idxFile.seek(37);
				// index file: airport ident followed by its offset in the data file
				while (skipped > 0) {
					idxFile.read(aptIcao);
					if (aptIcao[0] == ic0 && aptIcao[1] == ic1
							&& aptIcao[2] == ic2 && aptIcao[3] == ic3) {
						skipped = 0;
						file.seek(idxFile.readLong());
					} else {
						skipped = idxFile.skipBytes(8);
					}
				}
				try {
					idxFile.close();
				} catch (IOException ignored) {
				}
				skipped = 1;
				while (skipped > 0) {
					skipped = file.read(aptIcao);
					if (aptIcao[0] == ic0 && aptIcao[1] == ic1
							&& aptIcao[2] == ic2 && aptIcao[3] == ic3) { // match with requested airport
						even = 1;
						skipped = file.read(sidIdent);
						if (skipped > 0 && sidIdent[0] == sid0 && sidIdent[1] == sid1
								&& sidIdent[2] == sid2 && sidIdent[3] == sid3
								&& sidIdent[4] == sid4 && sidIdent[5] == sid5) { // match with requested sid
							// Skip the route type byte.
							file.skipBytes(1);
							skipped = file.read(transIdent);
							transIdent[0] = (byte) (127 - transIdent[0]);
							transIdent[1] = (byte) (127 - transIdent[1]);
							transIdent[2] = (byte) (127 - transIdent[2]);
							transIdent[3] = (byte) (127 - transIdent[3]);
							transIdent[4] = (byte) (127 - transIdent[4]);
							sb.delete(0, sb.length());
							sb.append((char) transIdent[0]).append((char) transIdent[1]).append((char) transIdent[2]).append((char) transIdent[3]).append((char) transIdent[4]);
							String ts = sb.toString().trim();
							if (ts.startsWith("RW")) {
								ts = sb.substring(2).trim();
							}
							if (ts.equals(rwy) || ts.equals("ALL")
									|| (ts.length() > 2 && ts.charAt(ts.length() - 1) == 'B'
									&& ts.substring(0, 2).equals(rwy.substring(0, 2)))) {
								/* found a trans that makes the rwy valid and compatible with sid, return immediately */
								try {
									file.close();
								} catch (IOException ignored) {
								}
								return true;
							}
							// Rest of the 61-byte record.
							skipped = file.skipBytes(45);
						} else {
							skipped = file.skipBytes(51);
						}
					} else {
						if (even > 0) {
							// past the records of the requested airport
							try {
								file.close();
							} catch (IOException ignored) {
							}
							return false;
						}
						skipped = file.skipBytes(57);
					}
				}
			} catch (Exception e) {
			}
			try {
				file.close();
			} catch (IOException ignored) {
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * STAR version: true on an ALL record or a matching runway record; at the end of the airport's
	 * records it returns true only when the STAR had no runway records at all.
	 */
	static boolean isRwyCompatibleWithStar(FmcRte.Rte rte, String star, String rwy) {
		// idents are stored inverted (127 - char) in the nav data files
		final String apt = rte.sbDest.toString();
		if (apt == null || apt.length() != 4 || apt.charAt(0) == 'b'
				|| star == null || star.length() > 6
				|| star.isEmpty() || rwy == null || rwy.length() > 3 || rwy.length() < 2) {
			return false;
		}
		final byte ic0 = (byte) (127 - apt.charAt(0));
		final byte ic1 = (byte) (127 - apt.charAt(1));
		final byte ic2 = (byte) (127 - apt.charAt(2));
		final byte ic3 = (byte) (127 - apt.charAt(3));

		final byte s0 = (byte) (127 - star.charAt(0));
		final byte s1 = (byte) (127 - (star.length() < 2 ? ' ' : star.charAt(1)));
		final byte s2 = (byte) (127 - (star.length() < 3 ? ' ' : star.charAt(2)));
		final byte s3 = (byte) (127 - (star.length() < 4 ? ' ' : star.charAt(3)));
		final byte s4 = (byte) (127 - (star.length() < 5 ? ' ' : star.charAt(4)));
		final byte s5 = (byte) (127 - (star.length() < 6 ? ' ' : star.charAt(5)));
		String ts;
		final StringBuilder sb = new StringBuilder();
		int skipped = 1;
		int even = 0;
		try {
			final RandomAccessFile file = new RandomAccessFile(
					Core.navFold(null) + "pe.w", "r");

			try {
				byte[] aptIcao = new byte[4];
				byte[] starIdent = new byte[6];
				byte[] transIdent = new byte[5];// transition ident of 5 bytes
				char rteType;
				boolean rwyRequired = false;

				file.seek(37);
				RandomAccessFile idxFile = new RandomAccessFile(
						Core.navFold(null) + "pe0.w", "r");
				idxFile.seek(37);
				// index file: airport ident followed by its offset in the data file
				while (skipped > 0) {
					idxFile.read(aptIcao);
					if (aptIcao[0] == ic0 && aptIcao[1] == ic1
							&& aptIcao[2] == ic2 && aptIcao[3] == ic3) {
						skipped = 0;
						file.seek(idxFile.readLong());
					} else {
						skipped = idxFile.skipBytes(8);
					}
				}

				try {
					idxFile.close();
				} catch (IOException ignored) {
				}
				skipped = 1;
				while (skipped > 0) {
					skipped = file.read(aptIcao);
					if (aptIcao[0] == ic0 && aptIcao[1] == ic1
							&& aptIcao[2] == ic2 && aptIcao[3] == ic3) { // match with requested airport
						even = 1;
						skipped = file.read(starIdent);
						if (skipped > 0 && starIdent[0] == s0 && starIdent[1] == s1
								&& starIdent[2] == s2 && starIdent[3] == s3
								&& starIdent[4] == s4 && starIdent[5] == s5) { // match with requested star
							rteType = (char) file.readByte();
							skipped = file.read(transIdent);
							transIdent[0] = (byte) (127 - transIdent[0]);
							transIdent[1] = (byte) (127 - transIdent[1]);
							transIdent[2] = (byte) (127 - transIdent[2]);
							transIdent[3] = (byte) (127 - transIdent[3]);
							transIdent[4] = (byte) (127 - transIdent[4]);
							sb.delete(0, sb.length());
							sb.append((char) transIdent[0]).append((char) transIdent[1]).append((char) transIdent[2]).append((char) transIdent[3]).append((char) transIdent[4]);
							ts = sb.toString();
							// Compared before trimming, so ALL must carry its two padding spaces.
							if (ts.equals("ALL  ")) {
								try {
									file.close();
								} catch (IOException ignored) {
								}
								return true;
							}
							if (ts.charAt(0) == 'R' && ts.charAt(1) == 'W') {
								ts = sb.substring(2).trim();
								rwyRequired = true;
								if (ts.equals(rwy) || (ts.length() > 2
										&& ts.charAt(ts.length() - 1) == 'B' && ts.substring(0, 2).equals(rwy.substring(0, 2)))) {
									try {
										file.close();
									} catch (IOException ignored) {
									}
									return true;
								}
							}
							skipped = file.skipBytes(44);
						} else {
							skipped = file.skipBytes(50);
						}
					} else {
						if (even > 0) {
							// past the records of the requested airport
							try {
								file.close();
							} catch (IOException ignored) {
							}
							return !rwyRequired;
						}
						skipped = file.skipBytes(56);
					}
				}
			} catch (Exception e) {
			}
			try {
				file.close();
			} catch (IOException ignored) {
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * A tracked point: a straight leg type 'a' to 'd' that is not fly-over.
	 */
	static boolean isTrkableWpt(RouteWpt rw) {
		return (!rw.flyOver && (rw.pathTerm == 'a' || rw.pathTerm == 'b'
				|| rw.pathTerm == 'c' || rw.pathTerm == 'd'));
	}

	/**
	 * Legs that end on a condition rather than at a fixed point.
	 */
	static boolean isConditionalWpt(RouteWpt rw) {
		return (rw.pathTerm == 'e' || rw.pathTerm == 'f' || rw.pathTerm == 'g'
				|| rw.pathTerm == 'h' || rw.pathTerm == 'i' || rw.pathTerm == 'j'
				|| rw.pathTerm == 'k' || rw.pathTerm == 'l' || rw.pathTerm == 'r'
				|| rw.pathTerm == 's' || rw.pathTerm == 't' || rw.pathTerm == 'u' || rw.pathTerm == 'v'
				|| rw.pathTerm == 'w');
	}//conditional term. wpt

	static boolean isTightTurnWpt(RouteWpt rw) {
		return (rw.pathTerm == 'd' || rw.pathTerm == 'e' || rw.pathTerm == 'f' || rw.pathTerm == 'g'
				|| rw.pathTerm == 'h' || rw.pathTerm == 'i' || rw.pathTerm == 'j' ||
				rw.pathTerm == 'k' || rw.pathTerm == 'l' || rw.holding || rw.pathTerm == 'p' || rw.pathTerm == 'q'
				|| rw.pathTerm == 'r' || rw.pathTerm == 's' || rw.pathTerm == 't'
				|| rw.pathTerm == 'u' || rw.pathTerm == 'v' || rw.pathTerm == 'w' || rw.pathTerm == 'x');
	}


	/**
	 * Points marked 'S' after vectors by setWpt, or 'C'.
	 */
	static boolean isPostVector(RouteWpt rw) {
		return (rw.reserved == 'S' || rw.reserved == 'C');
	}

	/**
	 * Within 100 nm of the point two back, a point not marked 'S' has a dynamic course.
	 */
	static boolean hasDynCrsAfterVectors(RouteWpt rw, RouteWpt rwM2) {
		if (Calc.orthodromicDistNm(rw.lat, rw.lon, rwM2.lat, rwM2.lon) < 100.0) {
			return rw.reserved != 'S';
		}
		return false;
	}

	/**
	 * Offsets are allowed while Pseu.inAirAltF23 holds, on legs of types A, T, U, V or W that are
	 * not manually terminated.
	 */
	static boolean offsetAllowed(RouteWpt rw) {
		return (Pseu.inAirAltF23
				&& (rw.rteType == 'A' || rw.rteType == 'T' || rw.rteType == 'U'
				|| rw.rteType == 'V' || rw.rteType == 'W') && !rw.terminateManually);
	}

	/**
	 * SID legs are B, C, D, E, T and U, with E and U the transition types; STAR legs are F, G, H,
	 * V and W, with F and V the transition types; 'a' marks approach transitions and 'z' the
	 * missed approach.
	 */
	static boolean justSidTransWpt(RouteWpt rw) {
		return (rw.rteType == 'E'
				|| rw.rteType == 'U');
	}

	static boolean justSidNoTransWpt(RouteWpt rw) {
		return (rw.rteType == 'D'
				|| rw.rteType == 'C' || rw.rteType == 'B' || rw.rteType == 'T');

	}

	static boolean justStarTransWpt(RouteWpt rw) {
		return rw.rteType == 'F' || rw.rteType == 'V';
	}

	static boolean justStarNoTransWpt(RouteWpt rw) {
		return (rw.rteType == 'G' || rw.rteType == 'H' || rw.rteType == 'W');
	}

	static boolean justAppTransWpt(RouteWpt rw) {
		return (rw.rteType == 'a');
	}

	static boolean isSidWpt(RouteWpt rw) {
		return (rw.rteType == 'D'
				|| rw.rteType == 'E' || rw.rteType == 'C' || rw.rteType == 'B' || rw.rteType == 'T' || rw.rteType == 'U');

	}

	static boolean isStarWpt(RouteWpt rw) {
		return rw.rteType == 'G' || rw.rteType == 'F' || rw.rteType == 'H' || rw.rteType == 'W' || rw.rteType == 'V';
	}

	/**
	 * Anything other than 'A', 'z', a SID or a STAR leg.
	 */
	static boolean isAppWpt(RouteWpt rw) {
		return (rw.rteType != 'A' && rw.rteType != 'z' && !isSidWpt(rw) && !isStarWpt(rw));
	}

	static boolean isOnAppWpt(RouteWpt rw) {
		return (rw.rteType != 'A' && rw.rteType != 'a' && rw.rteType != 'z'
				&& !isSidWpt(rw) && !isStarWpt(rw));

	}

	static boolean isAppAndMissedAppWpt(RouteWpt rw) {
		return (rw.rteType != 'A' && !isSidWpt(rw) && !isStarWpt(rw));
	}

	/**
	 * Fly-over flagged, or with a turn direction set.
	 */
	static boolean isFlyOver(RouteWpt rw) {
		return (rw.wptCol41 == 'Y' || rw.wptCol41 == 'B' || rw.turnDir != 'E');

	}

	static boolean isHdgOrTrkToAlt(RouteWpt rw) {
		return rw.pathTerm == 'r' || rw.pathTerm == 'i';

	}

	static boolean termAtDme(RouteWpt rw) {
		return rw.pathTerm == 's' || rw.pathTerm == 'g' || rw.pathTerm == 'j';
	}

	static boolean termAtAltitude(RouteWpt rw) {
		return rw.pathTerm == 'r' || rw.pathTerm == 'e' || rw.pathTerm == 'i';
	}

	static boolean termAtIntercept(RouteWpt rw) {
		return rw.pathTerm == 'k' || rw.pathTerm == 'u' || rw.pathTerm == 'w';
	}
	
	static boolean trkType(RouteWpt rw) {
		return rw.pathTerm == 'i' || rw.pathTerm == 'j' || rw.pathTerm == 'k' || rw.pathTerm == 'l';  
	}
	static boolean hdgType(RouteWpt rw) {
		return rw.pathTerm == 'r' || rw.pathTerm == 's' || rw.pathTerm == 'u' || rw.pathTerm == 't' || rw.pathTerm == 'v';
	}
	static boolean showAltInName(RouteWpt rw) {
		return rw.pathTerm == 'r' || rw.pathTerm == 'e' || rw.pathTerm == 'i';
	}
	static boolean showRadOrDmeInName(RouteWpt rw) {
		return rw.pathTerm == 'j' || rw.pathTerm == 's' || rw.pathTerm == 'g' || rw.pathTerm == 'f' || rw.pathTerm == 'l' || rw.pathTerm == 'v';
	}
			
	/**
	 * Writes the origin airport's elevation, lat, lon, speed limit and transition level,
	 * the origin in the header and the list of its runways into the route's glob fields.
	 */
	static void setOrigToDestArpt(FmcRte.Rte r) {
		// Each airport field sits between two marker letters, e.g. elevation between x and w; the
		// replacements run left to right so later indexOf calls see the updated text.
		StringBuilder header = new StringBuilder(Glob.qs[r.globIdxHeader].transfer(null, 'r', 0).toString()); 
		StringBuilder apts = new StringBuilder(Glob.qs[r.globIdxApts].transfer(null, 'r', 0).toString()); 
		
		ScanArpt.Airport apt = ScanArpt.getInfoByIcao(r.sbOrig.toString());
		if (apt != null) {						
			try {
				if (Option.ngFmc) {
					// NG option: a missing transition level takes the transition altitude.
					if (apt.transLvl == 0 && apt.transAlt > 0) {
						apt.transLvl = apt.transAlt;
					}
				}
				Glob.qs[r.globIdxApts].transfer(
					apts.replace(apts.indexOf("x")+1, apts.indexOf("w"), Integer.toString(apt.elev))
					.replace(apts.indexOf("w")+1, apts.indexOf("v"), Float.toString(apt.lat))
					.replace(apts.indexOf("v")+1, apts.indexOf("u"), Float.toString(apt.lon))
					.replace(apts.indexOf("r")+1, apts.indexOf("q"), Integer.toString(apt.spdLimKts))
					.replace(apts.indexOf("q")+1, apts.indexOf("p"), Integer.toString(apt.spdLimAlt))
					.replace(apts.indexOf("p")+1, apts.indexOf("o"), Integer.toString(apt.transLvl))
					.toString(), 'w', 1); 
				
				// Characters 5 to 8 of the header hold the origin ident.
				Glob.qs[r.globIdxHeader].transfer(header.replace(5, 9, r.sbOrig.toString()).toString(), 'w', 1); // reset orig in the flight plan header		
				
				ScanRunway.RwyInfo[] rw = ScanRunway.getInfo(r.sbOrig.toString()); 
				ScanRunway.sort(rw, 0, rw.length - 1);	
				// Runway list: count, then ident, latitude, longitude, true heading, length minus
				// displaced threshold and elevation per runway, each ';'-terminated.
				header.delete(0, header.length()).append(rw.length).append(';');
				for (int i = 0; i < rw.length; i++) {
					header.append(rw[i].rwyStr).append(';').append(rw[i].lat).append(';').append(rw[i].lon).append(';').append(rw[i].truHdg)
					.append(';').append(rw[i].length - rw[i].dispThrDist).append(';').append(rw[i].elev).append(';');
				}	
				Glob.qs[r.globIdxArrRwys].transfer(header.toString(), 'w', 1);  // runways of the airport
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} 		
	} // setOrigToDestArpt

	/**
	 * Each CDU reads its own hold-up flag by cduId 'L' or 'R'.
	 */
	static boolean isDepSelHoldUp(ControlDisplayUnit c) {
		return c.cduId == 'L' && holdUpL.depSelHoldUp || c.cduId == 'R' && holdUpR.depSelHoldUp;
	}	
	static void setOffDepSelHoldUp(ControlDisplayUnit c) {
		if (c.cduId == 'L') {
			holdUpL.setDepHoldUp(false, null);
		} else if (c.cduId == 'R') {
			holdUpR.setDepHoldUp(false, null);
		}
	}
	static boolean isArrSelHoldUp(ControlDisplayUnit c) {
		return c.cduId == 'L' && holdUpL.arrSelHoldUp || c.cduId == 'R' && holdUpR.arrSelHoldUp;
	}
	static void setOffArrSelHoldUp(ControlDisplayUnit c) {
		if (c.cduId == 'L') {
			holdUpL.setArrHoldUp(false, null);
		} else if (c.cduId == 'R') {
			holdUpR.setArrHoldUp(false, null);
		}
	}
	/**
	 * Called on execute: freezes the departure or arrival page on each CDU showing the active
	 * route, resets timers, re-reads the stored selection and resets both packs; when an arrival
	 * was chosen the transition level status becomes 'n' and is published.
	 */
	static void execute(DepArrSelections das, FmcRte.Rte r) {
		if (Core.cduL.page == CduHub.pg[CduHub.pgDeparturesL] && displayL == FmcRte.rteActive) {
			holdUpL.setDepHoldUp(true, r);
		}
		if (Core.cduR.page == CduHub.pg[CduHub.pgDeparturesR] && displayR == FmcRte.rteActive) {
			holdUpR.setDepHoldUp(true, r);
		}	
		if (Core.cduL.page == CduHub.pg[CduHub.pgArrivalsL] && displayL / 10 == FmcRte.rteActive) {
			holdUpL.setArrHoldUp(true, r);
		}
		if (Core.cduR.page == CduHub.pg[CduHub.pgArrivalsR] && displayR / 10 == FmcRte.rteActive) {
			holdUpR.setArrHoldUp(true, r);
		}	
		cfBlankTimer = 0;
		cfBlankTimerUnlocker = 1;
		depArrBlankTimer = 10;
		newAptResetPermissionTimer = 2;
		
		das.readGlob();							
		r.sidTransPackLnk.reset();
		if (!r.arrTransPackLnk.selStar.isEmpty() || !r.arrTransPackLnk.selApp.isEmpty()) {
			FmcVnav.transLvlStatus = 'n';
			FmcVnav.sendGlobVnavX(44044);
		}
		r.arrTransPackLnk.reset();
	} // execute()
	
	/**
	 * Resets both packs of route r without touching its stored selection.
	 */
	static void erase(FmcRte.Rte r) {
		r.sidTransPackLnk.reset();
		r.arrTransPackLnk.reset();
	}

	/**
	 * Publishes displayL;displayR;otherL;otherR; when Network.notClient() is true, after clearing
	 * other-airport idents for displays other than 3 and 30.
	 */
	static void sendGlob(int debug) {
		if (!Network.notClient()) {
			return;
		}
		if (displayL != 3 && displayL != 30) {
			otherL = "";
		}
		if (displayR != 3 && displayR != 30) {
			otherR = "";
		}	
		StringBuilder sb = new StringBuilder(); 
		sb.append(displayL).append(';').append(displayR).append(';').append(otherL).append(';').append(otherR).append(';');
		Glob.qs[Glob.qsDepArr].transfer(sb.toString(), 'w', 1);
	} // sendGlob	
	
	/**
	 * Parses the display string; on failure the trace is printed and the empty string 0;0;;; is
	 * written back, while the fields already parsed keep their values.
	 */
	static void readGlob() {
		String s = Glob.qs[Glob.qsDepArr].transfer(null, 'r', 0).toString();
		int i, pre = 0, nex = s.indexOf(';');
		try {
			i = Integer.parseInt(s.substring(pre, nex++));
			displayL = i;
			pre = nex;
			nex = s.indexOf(';', pre);
			i = Integer.parseInt(s.substring(pre, nex++));
			displayR = i;
			pre = nex;
			nex = s.indexOf(';', pre);
			otherL = s.substring(pre, nex++);
			pre = nex;
			nex = s.indexOf(';', pre);
			otherR = s.substring(pre, nex);
		} catch (Exception ex) {
			ex.printStackTrace();
			s = "0;0;;;";  // DISPLAY left and right 
			Glob.qs[Glob.qsDepArr].transfer(s, 'w', 1);
		}	
	} // readGlob	
	
	/**
	 * Redraws the index page if any CDU shows it and whichever departures or arrivals page each
	 * CDU shows.
	 */
	static void refreshCdu() {
		if (CduHub.anyCduHas(CduHub.pgDepArrIndex)) {
			CduHub.pg[CduHub.pgDepArrIndex].processAll();
		}
		if (Core.cduL.page == CduHub.pg[CduHub.pgDeparturesL]) {
			CduHub.pg[CduHub.pgDeparturesL].processAll();			
		} else if (Core.cduL.page == CduHub.pg[CduHub.pgArrivalsL]) {
			CduHub.pg[CduHub.pgArrivalsL].processAll();						
		}
		if (Core.cduR.page == CduHub.pg[CduHub.pgDeparturesR]) {
			CduHub.pg[CduHub.pgDeparturesR].processAll();			
		} else if (Core.cduR.page == CduHub.pg[CduHub.pgArrivalsR]) {
			CduHub.pg[CduHub.pgArrivalsR].processAll();						
		}
	} // refreshCdu
	
	/**
	 * Hold-ups are released unless the active route is shown with the erase prompt; a press while
	 * on a departures or arrivals page resets that page's pack. Otherwise it opens the index page,
	 * or picks departures or arrivals from ground state and distances and publishes the new
	 * display id.
	 */
	static void showCduPage(ControlDisplayUnit cdu) { 			
		FmcRte.Rte rte = FmcVnav.isErasePromptDisplayed() ? FmcRte.rte0 : Routes.actBody.rteLink;

		int d;
		if (cdu.cduId == 'L') {
			d = displayL;
			// Arrival ids above 10 reduce to their route number.
			if (d > 10) {
				d /= 10;
			}
			if (d != FmcRte.rteActive || !FmcVnav.isErasePromptDisplayed()) {
				holdUpL.setDepHoldUp(false, null);
				holdUpL.setArrHoldUp(false, null);
				if (displayL == displayR) {
					holdUpR.setDepHoldUp(false, null); // both CDUs show the same display
					holdUpR.setArrHoldUp(false, null);
				}
			}
		} else if (cdu.cduId == 'R') {
			d = displayR;
			if (d > 10) {
				d /= 10;
			}
			if (d != FmcRte.rteActive || !FmcVnav.isErasePromptDisplayed()) {
				holdUpR.setDepHoldUp(false, null);
				holdUpR.setArrHoldUp(false, null);
				if (displayL == displayR) {
					holdUpL.setDepHoldUp(false, null);
					holdUpL.setArrHoldUp(false, null);
				}
			}
		}
		
		if (cdu.cduId == 'L' && cdu.page == CduHub.pg[CduHub.pgDeparturesL]) {
			pgOfPagesL = 1;
			holdUpL.setDepHoldUp(false, null);
			if (displayL == displayR) {
				holdUpR.setDepHoldUp(false, null);  // if both right and left show the same route then <R> is released as well
			}
			if (displayL == rte.rteId) {
				rte.sidTransPackLnk.reset();
			} else if (displayL == 1) {
				FmcRte.rte1.sidTransPackLnk.reset();
			} else if (displayL == 2) {
				FmcRte.rte2.sidTransPackLnk.reset();
			}
			cdu.setBlankTime(800);
			refreshCdu();
			return;
		} else if (cdu.cduId == 'R' && cdu.page == CduHub.pg[CduHub.pgDeparturesR]) {
			pgOfPagesR = 1;
			holdUpR.setDepHoldUp(false, null);
			if (displayL == displayR) {
				holdUpL.setDepHoldUp(false, null);
			}
			if (displayR == rte.rteId) {
				rte.sidTransPackLnk.reset();
			} else if (displayR == 1) {
				FmcRte.rte1.sidTransPackLnk.reset();
			} else if (displayR == 2) {
				FmcRte.rte2.sidTransPackLnk.reset();
			}
			cdu.setBlankTime(800);
			refreshCdu();
			return;
		} else if (cdu.cduId == 'L' && cdu.page == CduHub.pg[CduHub.pgArrivalsL]) {
			pgOfPagesL = 1;
			holdUpL.setArrHoldUp(false, null);
			if (displayL == displayR) {
				holdUpR.setArrHoldUp(false, null);
			}
			d = displayL / 10;
			if (d == rte.rteId) {
				rte.arrTransPackLnk.reset();
			} else if (d == 1) {
				FmcRte.rte1.arrTransPackLnk.reset();
			} else if (d == 2) {
				FmcRte.rte2.arrTransPackLnk.reset();
			}
			cdu.setBlankTime(800);
			refreshCdu();
			return;
		} else if (cdu.cduId == 'R' && cdu.page == CduHub.pg[CduHub.pgArrivalsR]) {
			pgOfPagesR = 1;
			holdUpR.setArrHoldUp(false, null);
			if (displayL == displayR) {
				holdUpL.setArrHoldUp(false, null);
			}
			d = displayR / 10;
			if (d == rte.rteId) {
				rte.arrTransPackLnk.reset(); 
			} else if (d == 1) {
				FmcRte.rte1.arrTransPackLnk.reset();
			} else if (d == 2) {
				FmcRte.rte2.arrTransPackLnk.reset();
			}
			cdu.setBlankTime(800);
			refreshCdu();
			return;
		}
					
		int viewId;
		if (cdu.cduId == 'L') {
			pgOfPagesL = 1;
			viewId = FmcRte.getViewIdL();
		} else {
			pgOfPagesR = 1;
			viewId = FmcRte.getViewIdR();
		}
		
		// No active route, a view of another route (viewId not 0), or both airports starting with
		// 'b': open the index page.
		if (FmcRte.rteActive == 0 
			|| FmcRte.rteActive != viewId && viewId != FmcRte.rteActive && viewId != 0
			|| rte.sbOrig.charAt(0) == 'b' && rte.sbDest.charAt(0) == 'b') {
			cdu.selectCduPage(CduHub.pg[CduHub.pgDepArrIndex], 300);
			return;
		} 
		
		if (Pseu.inAirAltF23) {  // in the air
			// In the air: beyond 400 nm from the origin or nearer the destination shows
			// destination arrivals (12 or 22), otherwise origin arrivals (11 or 21).
			if ((FmcGlobal.halfRuleNmOrig > 400 || FmcGlobal.halfRuleNmDest < FmcGlobal.halfRuleNmOrig) && FmcRte.isValidDestin(rte)) {
				int i = FmcRte.rteActive == 2 ? 22 : 12;
				if (cdu.cduId == 'L') {
					displayL = i;  // display ARR because the flight has departed
					cdu.selectCduPage(CduHub.pg[CduHub.pgArrivalsL], 800);
				} else {
					displayR = i;
					cdu.selectCduPage(CduHub.pg[CduHub.pgArrivalsR], 800);
				}
				sendGlob(601);
				FmcRte.sendGlobPgsOf();								
				return;
			} else if (FmcRte.isValidOrigin(rte)) {
				int i = FmcRte.rteActive == 2 ? 21 : 11;
				if (cdu.cduId == 'L') {
					displayL = i;
					cdu.selectCduPage(CduHub.pg[CduHub.pgArrivalsL], 800);
				} else {
					displayR = i;
					cdu.selectCduPage(CduHub.pg[CduHub.pgArrivalsR], 800);
				}
				sendGlob(501);
				FmcRte.sendGlobPgsOf();								
				return;
			}		
		} else {  // on ground
			// On the ground: departures for a valid origin, else destination arrivals.
			if (FmcRte.isValidOrigin(rte)) {
				int i = FmcRte.rteActive == 2 ? 2 : 1;
				if (cdu.cduId == 'L') {
					displayL = i;
					cdu.selectCduPage(CduHub.pg[CduHub.pgDeparturesL], 800);
				} else {
					displayR = i;
					cdu.selectCduPage(CduHub.pg[CduHub.pgDeparturesR], 800);
				}
				sendGlob(301);
				FmcRte.sendGlobPgsOf();		
				return; 
			} else {
				if (FmcRte.isValidDestin(rte)) {
					int i = FmcRte.rteActive == 2 ? 22 : 12;
					if (cdu.cduId == 'L') {
						displayL = i;
						cdu.selectCduPage(CduHub.pg[CduHub.pgArrivalsL], 800);
					} else {
						displayR = i;
						cdu.selectCduPage(CduHub.pg[CduHub.pgArrivalsR], 800);
					}
					sendGlob(602);
					FmcRte.sendGlobPgsOf();								
					return;
				}	
			}
		}
		cdu.selectCduPage(CduHub.pg[CduHub.pgDepArrIndex], 300);
	} // showCduPage

	/**
	 * Runs the lookup on a minimum-priority thread so the CDU is not blocked.
	 */
	static void enterByCduOtherSids(ControlDisplayUnit cdu, String s) {
		Thread t = new Thread(new ThreadOtherSids(s, cdu.cduId == 'L'));			
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	} // enterByCduOtherSids
	
	static class ThreadOtherSids extends Thread {  // this is done as a separate Thread so that it wouldn't block CDU 
		boolean left;
		String aptStr;
		
		ThreadOtherSids(String s, boolean left) {
			aptStr = s;
			this.left = left;
		} 
	
		@Override
		public void run() {
			// Switches the page to display 3 for the entered airport, then loads its SID pack and
			// sorted runways and publishes the display.
			if (left) {
				otherL = aptStr;
				pgOfPagesL = 1;
				displayL = 3;
				Core.cduL.selectCduPage(CduHub.pg[CduHub.pgDeparturesL], 0);
				depRwyArrayLenL = 0;
				depPackOtherL = getSidPack(aptStr);
				otherDepRwyL = ScanRunway.getInfo(aptStr);
				if (otherDepRwyL != null) {
					ScanRunway.sort(otherDepRwyL, 0, otherDepRwyL.length - 1);
					depRwyArrayLenL = otherDepRwyL.length;
				}
			} else {
				otherR = aptStr;
				pgOfPagesR = 1;  
				displayR = 3;
				Core.cduR.selectCduPage(CduHub.pg[CduHub.pgDeparturesR], 0);
				depRwyArrayLenR = 0;
				depPackOtherR = getSidPack(aptStr); 
				otherDepRwyR = ScanRunway.getInfo(aptStr);
				if (otherDepRwyR != null) {
					ScanRunway.sort(otherDepRwyR, 0, otherDepRwyR.length - 1);
					depRwyArrayLenR = otherDepRwyR.length;
				}
			}
			refreshCdu();
			sendGlob(1);
		} 
	}

	static void enterByCduOtherStars(ControlDisplayUnit cdu, String s) {
		Thread t = new Thread(new ThreadOtherStars(s, cdu.cduId == 'L'));			
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	} // enterByCduOtherStars

	static class ThreadOtherStars extends Thread {

		boolean left;
		String aptStr;

		ThreadOtherStars(String s, boolean le) {
			aptStr = s;
			left = le;
		}

		@Override
		public void run() {
			// Display 30: loads the approach and STAR packs of the entered airport.
			if (left) {
				otherL = aptStr;
				pgOfPagesL = 1;
				displayL = 30;
				Core.cduL.selectCduPage(CduHub.pg[CduHub.pgArrivalsL], 0);
				appPackOtherL = getAppPack(aptStr);
				arrPackOtherL = getArrPack(aptStr);
			} else {
				otherR = aptStr;
				pgOfPagesR = 1;
				displayR = 30;
				Core.cduR.selectCduPage(CduHub.pg[CduHub.pgArrivalsR], 0);
				appPackOtherR = getAppPack(aptStr);
				arrPackOtherR = getArrPack(aptStr);
			}
			refreshCdu();
			sendGlob(2);
		}
	}

	static void setSidList(String s, FmcRte.Rte r) {
		// Rebuilds a route's SID pack on a minimum-priority thread.
		Thread t = new Thread(new ThreadSidList(s, r));
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}

	static boolean anyPackBusy() {
		return depPackBusy || arrPackBusy || appPackBusy;
	}

	/**
	 * Releases every hold-up, resets the departure pack (the active body's for route 0), and
	 * clears and publishes every stored procedure choice.
	 */
	static void resetDepArrPacksAndLists(FmcRte.Rte rte) {
		holdUpL.setDepHoldUp(false, rte);
		holdUpR.setDepHoldUp(false, rte);
		holdUpL.setArrHoldUp(false, rte);
		holdUpR.setArrHoldUp(false, rte);
		if (rte.rteId == 0)
			Routes.actBody.rteLink.sidTransPackLnk.reset();
		else
			rte.sidTransPackLnk.reset();
		rte.depArrSel.selSid = "";
		rte.depArrSel.selSidTrans = "";
		rte.depArrSel.selSidRwy = "";
		rte.depArrSel.selStar = "";
		rte.depArrSel.selStarTrans = "";
		rte.depArrSel.selApp = "";
		rte.depArrSel.selAppTrans = "";
		rte.depArrSel.sendGlob(1000 + rte.rteId);
	}

	static class ThreadSidList extends Thread {

		String aptStr;
		FmcRte.Rte rte;

		ThreadSidList(String s, FmcRte.Rte r) {
			aptStr = s;
			rte = r;
		}

		/**
		 * Waits 200 ms, then replaces the route's SID pack and redraws.
		 */
		public void run() {
			try {
				sleep(200);
			} catch (InterruptedException e) {}
			rte.sidPack = getSidPack(aptStr);
			refreshCdu();
		}
	}

	/**
	 * Loads STAR and approach packs on a minimum-priority thread; mode selects the route and end
	 * as in dualProcess.
	 */
	static void setArrList(String s, int mode) {
		Thread t = new Thread(new ThreadArrList(s, mode));
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}

	static class ThreadArrList extends Thread {

		String aptStr;
		int mode;

		ThreadArrList(String s, int m) {
			aptStr = s;
			mode = m;
		}

		public void run() {
			dualProcess(aptStr, mode);
		}
	}

	/**
	 * Mode picks route and end: 11/12 route 1 origin/destination, 21/22 route 2, 1 route 0 origin,
	 * anything else route 0 destination.
	 */
	synchronized static void dualProcess(String aptStr, int mode) {
		if (mode == 11) {
			FmcRte.rte1.arrPkOr = getArrPack(aptStr);
			FmcRte.rte1.appPkOr = getAppPack(aptStr);
		}
		else if (mode == 12) {
			FmcRte.rte1.arrPkDe = getArrPack(aptStr);
			FmcRte.rte1.appPkDe = getAppPack(aptStr);
		}
		else if (mode == 21) {
			FmcRte.rte2.arrPkOr = getArrPack(aptStr);
			FmcRte.rte2.appPkOr = getAppPack(aptStr);
		}
		else if (mode == 22) {
			FmcRte.rte2.arrPkDe = getArrPack(aptStr);
			FmcRte.rte2.appPkDe = getAppPack(aptStr);
		}
		else if (mode == 1) {
			FmcRte.rte0.arrPkOr = getArrPack(aptStr);
			FmcRte.rte0.appPkOr = getAppPack(aptStr);
		}
		else {
			FmcRte.rte0.arrPkDe = getArrPack(aptStr);
			FmcRte.rte0.appPkDe = getAppPack(aptStr);
		}
		refreshCdu();
	}

	/**
	 * Reads the SID idents of airport s from pd.w, one per run of records; null for an ident not
	 * four characters long or starting with 'b'. SIDs with an 'x' marked record are left out on
	 * the classic FMC.
	 */
	synchronized static SidPack getSidPack(String s) {

		if (s == null || s.length() != 4 || s.charAt(0) == 'b')
			return null;

		// Cleared again before return.
		depPackBusy = true;

		SidPack sp = new SidPack();
		sp.apt = s;

		int i = 0;
		// ICAO characters are stored inverted (127 - c) in the nav data files
		byte ic0 = (byte) (127 - s.charAt(0));
		byte ic1 = (byte) (127 - s.charAt(1));
		byte ic2 = (byte) (127 - s.charAt(2));
		byte ic3 = (byte) (127 - s.charAt(3));
		char rfChar;
		String tsEx = "";
		boolean rfPassed = false;
		StringBuilder sb = new StringBuilder();

		int skipped = 1;

		try {
			RandomAccessFile file = new RandomAccessFile(Core.navFold(null) + "pd.w", "r");
			try {
				byte[] aptIcao = new byte[4];
				byte[] sidIdent = new byte[6];

				file.seek(37);

				RandomAccessFile idxFile = new RandomAccessFile(Core.navFold(null) + "pd0.w", "r");
				idxFile.seek(37);

				// look up the airport's start offset in the index file
				while (skipped > 0) {
					idxFile.read(aptIcao);
					if (aptIcao[0] == ic0
						&& aptIcao[1] == ic1
						&& aptIcao[2] == ic2
						&& aptIcao[3] == ic3) {
						skipped = 0;
						file.seek(idxFile.readLong());
					}
					else
						skipped = idxFile.skipBytes(8);
				}
				try {
					idxFile.close();
				} catch (IOException ec) {}

				skipped = 1;

				// Record: 4 + 6 + 20 bytes, the marker byte, then 30, making 61 bytes.
				while (skipped > 0) {
					skipped = file.read(aptIcao);
					if (aptIcao[0] == ic0
						&& aptIcao[1] == ic1
						&& aptIcao[2] == ic2
						&& aptIcao[3] == ic3
						&& i < 200) {
						skipped = file.read(sidIdent);
						if (skipped > 0) {
							skipped = file.skipBytes(20);
							rfChar = (char) file.readByte();
							skipped = file.skipBytes(30);
							sidIdent[0] = (byte) (127 - sidIdent[0]);
							sidIdent[1] = (byte) (127 - sidIdent[1]);
							sidIdent[2] = (byte) (127 - sidIdent[2]);
							sidIdent[3] = (byte) (127 - sidIdent[3]);
							sidIdent[4] = (byte) (127 - sidIdent[4]);
							sidIdent[5] = (byte) (127 - sidIdent[5]);
							sb.delete(0, sb.length());
							sb
								.append((char) sidIdent[0])
								.append((char) sidIdent[1])
								.append((char) sidIdent[2])
								.append((char) sidIdent[3])
								.append((char) sidIdent[4])
								.append((char) sidIdent[5]);
							String ts = sb.toString().trim();
							// rfPassed keeps a rejected SID out until another SID appears; a SID
							// already added from an earlier record is removed by i--.
							if (rfPassed && !tsEx.equals(ts))
								rfPassed = false;
							if (Option.ngFmc || (!rfPassed && rfChar != 'x')) {
								if (i != 0 && sp.sl[i - 1].ident.equals(ts))
									continue;
								sp.sl[i] = new SidList();
								sp.sl[i++].ident = ts;
								continue;
							}
							rfPassed = true;
							tsEx = ts.toString();
							if (i > 0 && sp.sl[i - 1].ident.equals(ts))
								i--;
						}
					}
					else
						skipped = file.skipBytes(57);
				}
				// Any read error skips this, leaving arrayLen at 0.
				sp.arrayLen = i;
			} catch (IOException e) {}
			try {
				file.close();
			} catch (IOException e) {}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		depPackBusy = false;

		return sp;
	}

	/**
	 * STAR counterpart of getSidPack reading pe.w, with 60-byte records and the marker byte after
	 * 19 bytes.
	 */
	synchronized static ArrPack getArrPack(String s) {

		if (s == null || s.length() != 4 || s.charAt(0) == 'b')
			return null;

		arrPackBusy = true;

		ArrPack rp = new ArrPack();
		rp.apt = s;

		int i = 0;
		byte ic0 = (byte) (127 - s.charAt(0));
		byte ic1 = (byte) (127 - s.charAt(1));
		byte ic2 = (byte) (127 - s.charAt(2));
		byte ic3 = (byte) (127 - s.charAt(3));
		char rfChar;
		String tsEx = "";
		boolean rfPassed = false;
		StringBuilder sb = new StringBuilder();

		int skipped = 1;

		try {
			RandomAccessFile file = new RandomAccessFile(Core.navFold(null) + "pe.w", "r");
			try {
				byte[] aptIcao = new byte[4];
				byte[] arrIdent = new byte[6];

				file.seek(37);

				RandomAccessFile idxFile = new RandomAccessFile(Core.navFold(null) + "pe0.w", "r");
				idxFile.seek(37);

				while (skipped > 0) {
					idxFile.read(aptIcao);
					if (aptIcao[0] == ic0
						&& aptIcao[1] == ic1
						&& aptIcao[2] == ic2
						&& aptIcao[3] == ic3) {
						skipped = 0;
						file.seek(idxFile.readLong());
					}
					else
						skipped = idxFile.skipBytes(8);
				}
				try {
					idxFile.close();
				} catch (IOException ec) {}

				skipped = 1;

				while (skipped > 0) {
					skipped = file.read(aptIcao);
					sb.delete(0, sb.length());
					if (aptIcao[0] == ic0
						&& aptIcao[1] == ic1
						&& aptIcao[2] == ic2
						&& aptIcao[3] == ic3
						&& i < 200) {
						skipped = file.read(arrIdent);
						if (skipped > 0) {
							skipped = file.skipBytes(19);
							rfChar = (char) file.readByte();
							skipped = file.skipBytes(30);
							arrIdent[0] = (byte) (127 - arrIdent[0]);
							arrIdent[1] = (byte) (127 - arrIdent[1]);
							arrIdent[2] = (byte) (127 - arrIdent[2]);
							arrIdent[3] = (byte) (127 - arrIdent[3]);
							arrIdent[4] = (byte) (127 - arrIdent[4]);
							arrIdent[5] = (byte) (127 - arrIdent[5]);
							sb.delete(0, sb.length());
							sb
								.append((char) arrIdent[0])
								.append((char) arrIdent[1])
								.append((char) arrIdent[2])
								.append((char) arrIdent[3])
								.append((char) arrIdent[4])
								.append((char) arrIdent[5]);
							String ts = sb.toString().trim();
							if (rfPassed && !tsEx.equals(ts))
								rfPassed = false;
							if (Option.ngFmc || (!rfPassed && rfChar != 'x')) {
								if (i != 0 && rp.li[i - 1].ident.equals(ts))
									continue;
								rp.li[i] = new ArrList();
								rp.li[i++].ident = ts;
								continue;
							}
							rfPassed = true;
							tsEx = ts.toString();
							if (i > 0 && rp.li[i - 1].ident.equals(ts))
								i--;
						}
					}
					else
						skipped = file.skipBytes(56);
				}

				rp.arrayLen = i;

			} catch (IOException e) {}
			try {
				file.close();
			} catch (IOException e) {}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		arrPackBusy = false;

		return rp;
	}

	/**
	 * Approach counterpart reading pf.w: idents are type, runway and multiple letter, e.g. I27L-;
	 * type J entries are skipped, the list is sorted by display name, and one 'C' entry per runway
	 * is appended from rwyStart, e.g. C27L- or C09_-.
	 */
	synchronized static AppPack getAppPack(String s) {

		if (s == null || s.length() != 4 || s.charAt(0) == 'b')
			return null;

		appPackBusy = true;

		AppPack pp = new AppPack();
		pp.apt = s;

		int i = 0;
		byte ic0 = (byte) (127 - s.charAt(0));
		byte ic1 = (byte) (127 - s.charAt(1));
		byte ic2 = (byte) (127 - s.charAt(2));
		byte ic3 = (byte) (127 - s.charAt(3));
		char appType = 'I';
		char rfChar, multi = '-', rteType = 'c';
		String tsEx = "";
		boolean rfPassed = false;
		StringBuilder sb = new StringBuilder();
		ScanRunway.RwyInfo[] ri;

		int skipped = 1;

		try {
			RandomAccessFile file = new RandomAccessFile(Core.navFold(null) + "pf.w", "r");
			try {
				byte[] aptIcao = new byte[4];
				byte[] appIdent = new byte[3];

				file.seek(37);

				RandomAccessFile idxFile = new RandomAccessFile(Core.navFold(null) + "pf0.w", "r");
				idxFile.seek(37);

				while (skipped > 0) {
					idxFile.read(aptIcao);
					if (aptIcao[0] == ic0
						&& aptIcao[1] == ic1
						&& aptIcao[2] == ic2
						&& aptIcao[3] == ic3) {
						skipped = 0;
						file.seek(idxFile.readLong());
					}
					else
						skipped = idxFile.skipBytes(8);
				}
				try {
					idxFile.close();
				} catch (IOException ec) {}

				skipped = 1;

				while (skipped > 0) {
					skipped = file.read(aptIcao);
					sb.delete(0, sb.length());
					// 64-byte record: 4 + 1 + 3 + 1 + 1 + 20 bytes, the marker, then 33.
					if (skipped > 0
						&& aptIcao[0] == ic0
						&& aptIcao[1] == ic1
						&& aptIcao[2] == ic2
						&& aptIcao[3] == ic3
						&& i < 200) {
						appType = (char) file.readByte();
						skipped = file.read(appIdent);
						if (skipped > 0) {
							skipped = multi = (char) file.readByte();
							skipped = rteType = (char) file.readByte();
							skipped = file.skipBytes(20);
							rfChar = (char) file.readByte();
							skipped = file.skipBytes(33);
							appIdent[0] = (byte) (127 - appIdent[0]);
							appIdent[1] = (byte) (127 - appIdent[1]);
							appIdent[2] = (byte) (127 - appIdent[2]);
							sb
								.delete(0, sb.length())
								.append(appType)
								.append((char) appIdent[0])
								.append((char) appIdent[1])
								.append((char) appIdent[2])
								.append(multi);
							String ts = sb.toString();
							if (rfPassed && !tsEx.equals(ts))
								rfPassed = false;
							if (Option.ngFmc || (!rfPassed && rfChar != 'x')) {
								if (i != 0 && pp.li[i - 1].ident.equals(ts))
									continue;
								if (ts.charAt(0) == 'J')
									continue;
								pp.li[i] = new AppList();
								pp.li[i++].ident = ts;
								continue;
							}
							rfPassed = true;
							tsEx = ts.toString();
							if (i > 0 && pp.li[i - 1].ident.equals(ts))
								i--;
						}
					}
					else
						skipped = file.skipBytes(60);
				}

				// With no approaches right is -1 and the sort returns without comparing.
				sort(pp.li, 0, i - 1);

				pp.arrayLen = i;

				// runways are appended after the approaches
				if ((ri = ScanRunway.getInfo(s)) != null) {
					pp.rwyStart = i;
					ScanRunway.sort(ri, 0, ri.length - 1);
					for (int k = 0; k < ri.length; k++) {
						pp.li[pp.arrayLen++].ident =
							'C'
								+ (ri[k].rwyStr.length() == 2 ? ri[k].rwyStr + '_' : ri[k].rwyStr)
								+ '-';
					}
				} else
					pp.rwyStart = -1;

			} catch (IOException e) {}
			try {
				file.close();
			} catch (IOException e) {}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		appPackBusy = false;

		return pp;
	}

	/**
	 * Three-letter display name of an approach type letter; unknown letters give XXX.
	 */
	static String getAppType(char c) {
		switch (c) {
			case 'I' :
				return "ILS";
			case 'B' :
				return "LBC";
			case 'L' :
				return "LOC";
			case 'U' :
				return "SDF";
			case 'X' :
				return "LDA";
			case 'M' :
			case 'W':
			case 'Y':
				return "MLS";
			case 'N' :
				return "NDB";
			case 'Q' :
				return "NDM";
			case 'V':
			case 'S':
				return "VOR";
			case 'T' :
				return "TAC";
			case 'G' :
				return "IGS";
			case 'R':
			case 'H':
				return "RNV";
			case 'F' :
				return "FMS";
			case 'A' :
				return "TRA";
			case 'P' :
				return "GPS";
			case 'J' :
				return "GLS";
			case 'D' :
				return "VDM";
			case 'Z' :
				return "MAP";
			default :
				return "XXX";
		}
	}

    // builds the displayed approach name from its 5-character identifier
    static String getAppName(String s) {
        // NG: I27L- gives ILS_27L, I27LY gives ILSY_27L and C09_- gives _____09_. Classic: I27L-
        // gives ILS27L, I27LY gives ILY27L, I09_- gives ILS09 and C09_- gives 09. A wrong length
        // gives a dashed placeholder.
        if(Option.ngFmc) {
            if(s.length() != 5) {
                return "__------";
            }
            if(s.charAt(0) == 'C') {
                return "_____" + s.substring(1, 4);
            }
            if(s.charAt(4) == '-') {
                return getAppType(s.charAt(0)) + '_' + s.substring(1, 4);
            }
            return getAppType(s.charAt(0)) + s.charAt(4) + '_' + s.substring(1, 4);
        }
        if(s.length() != 5) {
            return "-----";
        }
        if(s.charAt(0) == 'V') {
            if(s.startsWith("VOR")) {
                return "VOR";
            }
            if(s.startsWith("VDM")) {
                return "VDM";
            }
        }
        if(s.charAt(0) == 'C') {
            return s.substring(1, s.charAt(3) == '_' ? 3 : 4);
        }
        return (s.charAt(4) == '-' ? getAppType(s.charAt(0)) : getAppType(s.charAt(0)).substring(0, 2) + s.charAt(4))
                + s.substring(1, s.charAt(3) == '_' ? 3 : 4);
    }

    // quicksort partition step, ordering by displayed approach name
    static int partition(StringList[] ap, int left, int right) {
        int i = left;
        int j = right;
        StringList tmp = new StringList();
        String pivot = getAppName(ap[(left + right) / 2].ident);
        while(i <= j) {
            for(; getAppName(ap[i].ident).compareTo(pivot) < 0; i++) {}
            for(; getAppName(ap[j].ident).compareTo(pivot) > 0; j--) {}
            if(i <= j) {
                tmp.ident = ap[i].ident.toString();
                ap[i].ident = ap[j].ident.toString();
                ap[j].ident = tmp.ident.toString();
                i++;
                j--;
            }
        }
        return i;
    }

    /**
     * Sorts idents in place; the StringList objects stay in their slots.
     */
    static void sort(StringList[] ap, int left, int right) {
        int index = partition(ap, left, right);
        if(left < index - 1) {
            sort(ap, left, index - 1);
        }
        if(index < right) {
            sort(ap, index, right);
        }
    }

    //intercept approach
    static class ThreadAppIntc extends Thread {
        Routes.RteBody r;

        ThreadAppIntc(Routes.RteBody rn) {
            r = rn;
        }

        /**
         * Joins the approach at its first leg: removes the legs between 2 and firstApproachIdx,
         * places legs 0 and 1 a fixed distance back along the inbound bearing (runway heading when
         * the approach starts at the runway), sets crsToEnteredDeg and publishes.
         */
        @Override
        public void run() {
            // Without an erase prompt setModAct(0) is called and the edit goes to rteBody0.
            if(!FmcVnav.isErasePromptDisplayed()) {
                FmcRte.setModAct(0);
                r = Routes.rteBody0;
            }
            int interval = r.firstApproachIdx - 2;
            int max = r.legsAmo - interval;
            if(r.firstApproachIdx > 2) {
                for(int i=2; i<max; i++) {
                    r.leg[i].copy(r.leg[i+interval]);
                }
                r.legsAmo = max;
            }
            double brg = r.firstApproachIdx==r.destRwyIdx ? r.rteLink.destRwy.truHdg : max>3 ? r.leg[3].brg : r.leg[2].brg;
            Calc.PlaceBearingDistance p = new Calc.PlaceBearingDistance();
            p.precise(r.leg[2].lat, r.leg[2].lon, brg+3.141592653589793, 0.023271056693257727);
            r.leg[1].blank();
            r.leg[1].lat = (float) p.lat;
            r.leg[1].lon = (float) p.lon;
            r.leg[0].copy(r.leg[1]);
            // Course in whole degrees from radians.
            r.crsToEnteredDeg = Math.round((float) brg / 0.017453292f);
            Routes.dirToPhase = 2;
            FmcGlobal.mem1.trans(true, false, 2);
            FmcGlobal.mem1.trans(true, true, 65536);
            r.sendGlob(7090);
        }
    }

    /**
     * Releases the arrival hold-ups and runs the intercept on a minimum-priority thread.
     */
    static void processAppIntc(Routes.RteBody r) {
        holdUpL.setArrHoldUp(false, null);
        holdUpR.setArrHoldUp(false, null);
        Thread t = new Thread(new ThreadAppIntc(r));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    /**
     * Steering on a fly-over arc around leg 1's fly-over centre: cross-track is the distance from
     * the circle, the desired course is the tangent plus an intercept angle of up to 40 degrees,
     * and the course error becomes a command clamped near 22 and smoothed into Routes.trkForFcc.
     */
    static void lnavFlyOver() {
        float fmcTrk = Routes.nrp.iu.computedHdgT + Routes.nrp.iu.computedTrackAdd;
        float tmp1;
        float f = (float) Calc.orthodromicDistNm(Routes.actBody.leg[1].flovLat, Routes.actBody.leg[1].flovLon, Routes.nrp.lat, Routes.nrp.lon);
        float presPosLegCrs;
        if(Routes.actBody.leg[1].flovDeg < 0) {
            Routes.xtrkErrorNmAfds = f - Routes.actBody.leg[1].flovRadius;
            // Intercept angle: 20 degrees per nm of error past -1 nm, clamped to 0..-40, e.g. an
            // error of 0.5 nm gives -30.
            tmp1 = (Routes.xtrkErrorNmAfds * -20) - 20;
            if(tmp1 > 0) tmp1 = 0;
            else if(tmp1 < -40) tmp1 = -40;
            presPosLegCrs = (float) (Calc.courseTo(Routes.actBody.leg[1].flovLat, Routes.actBody.leg[1].flovLon, Routes.nrp.lat, Routes.nrp.lon)
                    + (270.0f + tmp1) * 0.017453292f) % 6.2831855f;
        }
        else {
            Routes.xtrkErrorNmAfds = Routes.actBody.leg[1].flovRadius - f;
            tmp1 = (Routes.xtrkErrorNmAfds * -20) + 20;
            if(tmp1 > 40) tmp1 = 40;
            else if(tmp1 < 0) tmp1 = 0;
            presPosLegCrs = (float) (Calc.courseTo(Routes.actBody.leg[1].flovLat, Routes.actBody.leg[1].flovLon, Routes.nrp.lat, Routes.nrp.lon)
                    + (90.0f + tmp1) * 0.017453292f) % 6.2831855f;
        }
        Routes.xtrkError10NmCdu = Math.round(Routes.xtrkErrorNmAfds * 10);
        Routes.xtrkError100NmCdu = Math.round(Routes.xtrkErrorNmAfds * 100);
        Routes.xtrkErrorNmAfdsAbs = Math.abs(Routes.xtrkErrorNmAfds);
        float tangCrsDiff = presPosLegCrs;
        float edgeCoeff;
        // Beyond 2.5 nm a fixed 45-degree intercept; inside, a proportional one whose gain falls
        // from 45 degrees at 300 kt to 30 at 450.
        if(Routes.xtrkErrorNmAfds > 2.5f) {
            tangCrsDiff -= 0.7853982f;
        }
        else if(Routes.xtrkErrorNmAfds < -2.5f) {
            tangCrsDiff += 0.7853982f;
        }
        else {
            if (Routes.irsGs < 300) edgeCoeff = 0.7853982f;
            else if (Routes.irsGs > 450) edgeCoeff = 0.5235988f;
            else edgeCoeff = ((45 - (Routes.irsGs - 300) * 0.1f) * 0.017453292f);
            tangCrsDiff += (-Routes.xtrkErrorNmAfds * edgeCoeff) / 2.5f;
        }
        tangCrsDiff = Calc.getRadDiffFloat(fmcTrk, tangCrsDiff);
        // Gain 28 per radian inside 20 degrees and 24 beyond, meeting at 9.77.
        if(tangCrsDiff > 0.34906584f) {
            tmp1 = 9.773844f + ((tangCrsDiff - 0.34906584f) * 24);
        }
        else if(tangCrsDiff < -0.34906584f) {
            tmp1 = -9.773844f + ((tangCrsDiff + 0.34906584f) * 24);
        }
        else {
            tmp1 = tangCrsDiff * 28;
        }
        // Ground speed scaling: 1.6 above 180 kt, 0.1 below 100, linear between, e.g. 140 kt gives
        // 0.85.
        if(Routes.irsGs > 180) {
            tmp1 *= 1.6f;
        }
        else if(Routes.irsGs < 100) {
            tmp1 *= 0.1f;
        }
        else {
            tmp1 *= 1.6f - ((180 - Routes.irsGs) * 0.01875f);
        }
        if(tmp1 > 21.960001f) {
            tmp1 = 21.960001f;
        }
        else if(tmp1 < -21.960001f) {
            tmp1 = -21.960001f;
        }
        // Four times the gain while FmcVnavCalc.execTimer exceeds 3000.
        if(FmcVnavCalc.execTimer > 3000) {
            tmp1 *= 4;
        }
        Routes.trkForFcc = Calc.getSmoothExpo(tmp1, Routes.trkForFcc, Core.deltaAcc * 0.0003f, 1.0f);
    }

    /**
     * RF leg steering: radius from leg 2 in hundredths of nm; the desired course is the tangent
     * plus an angle that grows with distance from the arc and with ground speed (0.02 per kt),
     * scaled up on tight arcs.
     */
    static void lnavRfLeg() {
        float fmcTrk = Routes.nrp.iu.computedHdgT + Routes.nrp.iu.computedTrackAdd;
        float tmp1;
        float radius = Routes.actBody.leg[2].univ * 0.01f;
        float gg = Routes.irsGs;
        float dist = (float) Calc.orthodromicDistNm(Routes.actBody.leg[1].flovLat, Routes.actBody.leg[1].flovLon, Routes.nrp.lat, Routes.nrp.lon) - radius;
        // steering bias grows with ground speed; the cross-track error itself stays unbiased
        tmp1 = dist + gg * 0.02f;
        // A radius under 3 nm multiplies the bias, e.g. 1.5 nm gives 2.5.
        tmp1 *= Math.max(4f - radius, 1f);
        if(tmp1 < -80) {
            tmp1 = -80;
        }
        else if(tmp1 > 80) {
            tmp1 = 80;
        }
        float presPosLegCrs;
        boolean leftTurn = false;
        if(Routes.actBody.leg[1].brgDiff < 0) {
            leftTurn = true;
            Routes.xtrkErrorNmAfds = dist;
            presPosLegCrs = (float) (Calc.courseTo(Routes.actBody.leg[1].flovLat, Routes.actBody.leg[1].flovLon, Routes.nrp.lat, Routes.nrp.lon)
                    + (270.0f - tmp1) * 0.017453292f) % 6.2831855f;
        }
        else {
            Routes.xtrkErrorNmAfds = -dist;
            presPosLegCrs = (float) (Calc.courseTo(Routes.actBody.leg[1].flovLat, Routes.actBody.leg[1].flovLon, Routes.nrp.lat, Routes.nrp.lon)
                    + (90.0f + tmp1) * 0.017453292f) % 6.2831855f;
        }
        // Within 1.6 nm of the leg end, head straight for leg 2.
        if(Routes.actBody.distToActTrkd < 1.6) {
            presPosLegCrs = (float) Calc.courseTo(Routes.nrp.lat, Routes.nrp.lon, Routes.actBody.leg[2].lat, Routes.actBody.leg[2].lon);
        }
        Routes.xtrkError10NmCdu = Math.round(Routes.xtrkErrorNmAfds * 10);
        Routes.xtrkError100NmCdu = Math.round(Routes.xtrkErrorNmAfds * 100);
        Routes.xtrkErrorNmAfdsAbs = Math.abs(Routes.xtrkErrorNmAfds);
        float tangCrsDiff = presPosLegCrs;
        float edgeCoeff;
        if(Routes.xtrkErrorNmAfds > 2.5f) {
            tangCrsDiff -= 0.7853982f;
            tangCrsDiff = Calc.getRadDiffFloat(fmcTrk, tangCrsDiff);
        }
        else if(Routes.xtrkErrorNmAfds < -2.5f) {
            tangCrsDiff += 0.7853982f;
            tangCrsDiff = Calc.getRadDiffFloat(fmcTrk, tangCrsDiff);
        }
        else {
            if (Routes.irsGs < 300) edgeCoeff = 0.7853982f;
            else if (Routes.irsGs > 450) edgeCoeff = 0.5235988f;
            else edgeCoeff = ((45 - (Routes.irsGs - 300) * 0.1f) * 0.017453292f);
            tangCrsDiff += (-Routes.xtrkErrorNmAfds * edgeCoeff) / 2.5f;
            tangCrsDiff = Calc.getRadDiffFloat(fmcTrk, tangCrsDiff);
            float dat = (float) Routes.actBody.distToActTrkd;
            if(dat < 1.6f) {
                tangCrsDiff *= 1-(dat*0.5f);
            }
            // Near the end or while autosequencing, within 0.5 nm, corrections against the turn
            // direction are suppressed.
            if ((dat < 1.6f || FmcVnavCalc.autosequencing > 0) && Routes.xtrkErrorNmAfdsAbs < 0.5) {
                if(leftTurn) {
                    if(tangCrsDiff > 0) tangCrsDiff = 0;
                }
                else {
                    if(tangCrsDiff < 0) tangCrsDiff = 0;
                }
            }
        }
        if(tangCrsDiff > 0.17453292f) {
            tmp1 = 9.773844f + ((tangCrsDiff - 0.17453292f) * 24);
        }
        else if(tangCrsDiff < -0.17453292f) {
            tmp1 = -9.773844f + ((tangCrsDiff + 0.17453292f) * 24);
        }
        else {
            // Gain 56 per radian inside 10 degrees and 24 beyond, then scaled by 1.3.
            tmp1 = tangCrsDiff * 56;
        }
        tmp1 *= 1.3f;
        if(tmp1 > 22.320002f) {
            tmp1 = 22.320002f;
        }
        else if(tmp1 < -22.320002f) {
            tmp1 = -22.320002f;
        }
        Routes.trkForFcc = Calc.getSmoothExpo(tmp1, Routes.trkForFcc, Core.deltaAcc * 0.0003f, 1.0f);
    }

    /**
     * DME arc steering on leg 2: distance from the arc of legDist tenths of nm around its centre
     * fix, with univ's sign giving the turn side; otherwise as lnavRfLeg without the end-of-leg
     * rules.
     */
    static void lnavDmeArc() {
        float fmcTrk = Routes.nrp.iu.computedHdgT + Routes.nrp.iu.computedTrackAdd;
        float tmp1;
        float gg = Routes.irsGs;
        float dist = (float) Calc.orthodromicDistNm(Routes.actBody.leg[2].ctrFixLat, Routes.actBody.leg[2].ctrFixLon, Routes.nrp.lat, Routes.nrp.lon) - (Routes.actBody.leg[2].legDist * 0.1f);
        tmp1 = dist + gg * 0.02f;
        if(tmp1 < -80) {
            tmp1 = -80;
        }
        else if(tmp1 > 80) {
            tmp1 = 80;
        }
        float presPosLegCrs;
        if(Routes.actBody.leg[2].univ < 0) {
            Routes.xtrkErrorNmAfds = dist;
            presPosLegCrs = (float) (Calc.courseTo(Routes.actBody.leg[2].ctrFixLat, Routes.actBody.leg[2].ctrFixLon, Routes.nrp.lat, Routes.nrp.lon)
                    + (270.0f - tmp1) * 0.017453292f) % 6.2831855f;
        }
        else {
            Routes.xtrkErrorNmAfds = -dist;
            presPosLegCrs = (float) (Calc.courseTo(Routes.actBody.leg[2].ctrFixLat, Routes.actBody.leg[2].ctrFixLon, Routes.nrp.lat, Routes.nrp.lon)
                    + (90.0f + tmp1) * 0.017453292f) % 6.2831855f;
        }
        Routes.xtrkError10NmCdu = Math.round(Routes.xtrkErrorNmAfds * 10);
        Routes.xtrkError100NmCdu = Math.round(Routes.xtrkErrorNmAfds * 100);
        Routes.xtrkErrorNmAfdsAbs = Math.abs(Routes.xtrkErrorNmAfds);
        float tangCrsDiff = presPosLegCrs;
        float edgeCoeff;
        if(Routes.xtrkErrorNmAfds > 2.5f) {
            tangCrsDiff -= 0.7853982f;
        }
        else if(Routes.xtrkErrorNmAfds < -2.5f) {
            tangCrsDiff += 0.7853982f;
        }
        else {
            if (Routes.irsGs < 300) edgeCoeff = 0.7853982f;
            else if (Routes.irsGs > 450) edgeCoeff = 0.5235988f;
            else edgeCoeff = ((45 - (Routes.irsGs - 300) * 0.1f) * 0.017453292f);
            tangCrsDiff += (-Routes.xtrkErrorNmAfds * edgeCoeff) / 2.5f;
        }
        tangCrsDiff = Calc.getRadDiffFloat(fmcTrk, tangCrsDiff);
        if(tangCrsDiff > 0.17453292f) {
            tmp1 = 9.773844f + ((tangCrsDiff - 0.17453292f) * 24);
        }
        else if(tangCrsDiff < -0.17453292f) {
            tmp1 = -9.773844f + ((tangCrsDiff + 0.17453292f) * 24);
        }
        else {
            tmp1 = tangCrsDiff * 56;
        }
        tmp1 *= 1.3f;
        if(tmp1 > 21.960001f) {
            tmp1 = 21.960001f;
        }
        else if(tmp1 < -21.960001f) {
            tmp1 = -21.960001f;
        }
        Routes.trkForFcc = Calc.getSmoothExpo(tmp1, Routes.trkForFcc, Core.deltaAcc * 0.0003f, 1.0f);
    }

    /**
     * Finds the first named leg with a negative vertical angle; if the legs around it are named
     * and the next also descends, a turn of more than 135 degrees there posts the course reversal
     * message.
     */
    static void checkCrsReversal(Routes.RteBody r, ControlDisplayUnit cdu) {
        int idx = 0;
        for(int i = 2; i < r.legsAmo && idx == 0; i++) {
            if(r.leg[i].vertAngle < 0 && r.leg[i].identStrFix.length() != 0) {
                idx = i;
            }
        }
        int ip1 = idx + 1;
        int im1 = idx - 1;
        if(idx > 2 && ip1 < r.legsAmo && r.leg[im1].identStrFix.length() != 0 && r.leg[ip1].identStrFix.length() != 0 && r.leg[ip1].vertAngle < 0) {
            double c1 = Calc.courseTo(r.leg[im1].lat, r.leg[im1].lon, r.leg[idx].lat, r.leg[idx].lon);
            double c2 = Calc.courseTo(r.leg[idx].lat, r.leg[idx].lon, r.leg[ip1].lat, r.leg[ip1].lon);
            double df = Calc.getRadDiff(c1, c2);
            // more than 135 degrees of turn at the fix
            if(Math.abs(df) > 2.356194490192345) {
                FmcGlobal.addLoMsg(cdu.fmcMsgBox, FmcGlobal.msgs.loCrsReversalAtFaFix);
            }
        }
    }

    /**
     * Quick blanking lasts 2 ticks and normal blanking 3; the unlocker runs two ticks longer.
     */
    static void blankCf(boolean quick) {
        cfBlankTimer = quick ? 2 : 3;
        cfBlankTimerUnlocker = cfBlankTimer + 2;
    }

    /**
     * Slow tick: when Network.notClient() is true, an other-airport display (3 or 30) whose page
     * is no longer shown falls back to 0 and is published; then the timers count down and a
     * finished cfBlankTimer redraws the arrival pages once.
     */
    static void runLento() {
        if(Network.notClient()) {
            if(displayL == 3 && Core.cduL.page != CduHub.pg[CduHub.pgDeparturesL]
                    || displayL == 30 && Core.cduL.page != CduHub.pg[CduHub.pgArrivalsL]) {
                displayL = 0;
                sendGlob(20171);
            }
            if(displayR == 3 && Core.cduR.page != CduHub.pg[CduHub.pgDeparturesR]
                    || displayR == 30 && Core.cduR.page != CduHub.pg[CduHub.pgArrivalsR]) {
                displayR = 0;
                sendGlob(20172);
            }
        }
        if(newAptResetPermissionTimer > 0) newAptResetPermissionTimer--;
        if(depArrBlankTimer > 0) depArrBlankTimer--;
        if(cfBlankTimerUnlocker > 0) {
            cfBlankTimerUnlocker--;
            if (cfBlankTimerUnlocker <= 0 && cfBlankTimer > 0) {
                cfBlankTimer = 0;
            }
        }
        if(cfBlankTimer == 0) {
            cfBlankTimer = -1;
            if(Core.cduL.page == CduHub.pg[CduHub.pgArrivalsL]) {
                CduHub.pg[CduHub.pgArrivalsL].processAll();
            }
            if(Core.cduR.page == CduHub.pg[CduHub.pgArrivalsR]) {
                CduHub.pg[CduHub.pgArrivalsR].processAll();
            }
        }
    }

    /**
     * Medium tick: each procedure pack checks its timer and its page.
     */
    static void runModerato() {
        depTransPk1.runModerato();
        depTransPk2.runModerato();
        arrTransPk1.runModerato();
        arrTransPk2.runModerato();
    }
}

class FmcDepArr
{
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
	
	static final String BLANK="0;0;;;";
	/**
	 * Ten fields in the order sendGlob writes them: seven empty strings followed by three zeros.
	 */
	static final String SELBLANK=";;;;;;;0;0;0;";
	static final int HEADLENGTH=37;
	static final int LISTLENGTH=200;
	static final int DISP_DEP_1=1;
	static final int DISP_DEP_2=2;
	static final int DISP_DEP_OTHER=3;
	static final int DISP_ARR_1_ORIG=11;
	static final int DISP_ARR_1_DEST=12;
	static final int DISP_ARR_2_ORIG=21;
	static final int DISP_ARR_2_DEST=22;
	static final int DISP_ARR_OTHER=30;
	static final int DISP_OFF=0;
	static int displayL;
	static int displayR;
	static int pgOfPagesL=1;
	static int pgOfPagesR=1;
	static ScanRunway.RwyInfo[] otherDepRwyL;
	static ScanRunway.RwyInfo[] otherDepRwyR;
	static int depRwyArrayLenL=0;
	static int depRwyArrayLenR=0;
	static String otherL="";
	static String otherR="";
	static boolean loading;
	static boolean vfrRwyInhibited;
	
	
	//-----------------------------------------------------------------
	static class HoldUp
	{
		boolean depSelHoldUp;
		boolean arrSelHoldUp;
		String huTi;
		String hu1s,hu1B,hu2s,hu2B,hu6B;
		int pi;

		HoldUp(boolean syncLeft)
		{
			// pi selects the left (0) or right (1) entry of the CduHub display index arrays.
			if(syncLeft)
				pi=0;
			else
				pi=1;
		}
		void situLoadInit()
		{
			depSelHoldUp=false;
			arrSelHoldUp=false;
		}
		
		void setDepHoldUp(boolean holdUp,FmcRte.Rte r)
		{
			try
			{
				// Without a route or with neither a SID nor a runway selected, hold-up is forced
				// off.
				if(r==null
				|| r.sidTransPackLnk.selSid.isEmpty()
				&& r.sidTransPackLnk.selRwy.isEmpty())
					holdUp=false;
				// An unchanged state returns early, so refreshCdu runs only when the state
				// changes.
				if(depSelHoldUp==holdUp)
					return;
				if((depSelHoldUp=holdUp)==true)
				{
					// The title and line 1 small are copied from the current display at the moment
					// hold-up turns on. Turning it off leaves these strings as they are.
					StringBuilder hb=new StringBuilder();
					hb.append(Glob.qs[CduHub.DSP_TIT[pi]].transfer(null,'r',0));
					// The title must be at least 23 characters long, or this throws and the
					// exception is only printed.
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
						if(Option.ngFmc)
							hb.append("___");
						hb.append(r.sidTransPackLnk.selRwy);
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
					// The two FMC variants build their lines with different filler widths, so the
					// branches are not interchangeable.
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
							// The current L1B line must be at least 16 characters long here, and
							// at least 18 characters in the other branch.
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
					// Characters 1 to 5 of the copied line 6 are overwritten.
					hb.replace(1,6,"INDEX");
					hu6B=hb.toString();
				}
				refreshCdu();
			}
			catch(Exception e)
				{e.printStackTrace();} 
		}
	}
	static HoldUp holdUpL=new HoldUp(true);
	static HoldUp holdUpR=new HoldUp(false);
	
	
	//-----------------------------------------------------------------
	static class DepArrSelections
	{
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
		
		void situLoadInit()
			{readGlob();Glob.qs[globIdx].isUpdated();}
		
		synchronized void sendGlob(int debug)
		{
			// Only a non-client writes the shared selections, so clients just read them.
			if(!Network.notClient())
				return;
			StringBuilder sb=new StringBuilder();
			// The field order here must match the parse order in readGlob. The trailing reserved
			// field is written but not read back.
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
		void readGlob()
		{
			String s=Glob.qs[globIdx].transfer(null,'r',0).toString();
			try
			{
				// Each field ends at the next ';', and nex++ steps past it. A missing separator
				// makes substring fail, and so does a non-numeric number field. Fields parsed
				// before the failure keep their new values, later ones keep their old ones, and
				// the shared slot is then overwritten with SELBLANK.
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
				// Values 1 to 9 are raised to 10 and values above 250 are cut to 250; 0 passes
				// through unchanged. For example, 5 becomes 10 and 300 becomes 250.
				rwyExtNm10=(i==0)?0:(i<10?10:(i>250?250:i));
				pre=nex;nex=s.indexOf(';',pre);
				i=Integer.parseInt(s.substring(pre,nex++));
				// Out-of-range nonzero values are clamped the same way, so 20 becomes 24 and 40
				// becomes 37.
				rwyExtFpaDeg10=(i==0)?0:(i<24?24:(i>37?37:i));//+2.4..3.7
			}
			catch(Exception e)
				{e.printStackTrace();Glob.qs[globIdx].transfer(SELBLANK,'w',1);}
		}
	}
	static DepArrSelections depArrSel0=new DepArrSelections(Glob.qsDepArrSel0);
	static DepArrSelections depArrSel1=new DepArrSelections(Glob.qsDepArrSel1);
	static DepArrSelections depArrSel2=new DepArrSelections(Glob.qsDepArrSel2);
	
	
	//-----------------------------------------------------------------
	static class StringList
		{String ident="";}

	static class SidList extends StringList
	{
	}
	static class SidPack
	{
		String apt="____";
		SidList sl[]=new SidList[LISTLENGTH];
		int arrayLen;
		/**
		 * Every slot is filled up front, so entries are never null. arrayLen counts the entries in
		 * use.
		 */
		SidPack()
			{for(int i=0;i<LISTLENGTH;i++)	sl[i]=new SidList();}
	}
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
		int dispId;
		FmcRte.Rte rteLnk;
		boolean showSidTransPack;
		String apt="____";
		String selSid="";
		String selTra="";
		String selRwy="";
		boolean selSidDone,selTraDone,selRwyDone;
		boolean allRwys;
		String sidAndTrans[]=new String[LISTLENGTH];
		String rwy[]=new String[30];
		RouteWpt wpt[];
		int wptLen;
		
		int cduRteRwyEntryTimer;
		int lastAltConstraint;
		float lastLat,lastLon;
		Calc.PlaceBearingDistance pbd=new Calc.PlaceBearingDistance();
		Calc.PlaceBearingPlaceBearing pbpb=new Calc.PlaceBearingPlaceBearing();
		int arrayLenSidAndTrans;
		int transStartIdx;
		int arrayLenRwys;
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
		void reset()
		{
			apt="____";
			selSid="";
			selTra="";
			selRwy="";
			selSidDone=selTraDone=selRwyDone=false;
			// LISTLENGTH is one past the last list index, so no transition entry starts inside the
			// list. The arrays themselves are not cleared; only their lengths are zeroed.
			transStartIdx=LISTLENGTH;
			arrayLenSidAndTrans=arrayLenRwys=maxLen=maxPage=0;
			showSidTransPack=false;
		}
	}
}

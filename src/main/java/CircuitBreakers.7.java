//x2 sides*9 rows*13 breakers = 234 total
//handles the P7 busbar breaker panels and the P6 breaker panels
class CircuitBreakers {

//x2 sides x9 rows - P7 breakers
private static CbP7[][][] cbP7=new CbP7[2][9][13];

//4 banks by 9 rows - P6 breakers
private static CbP6[][][] cbP6=new CbP6[4][9][9];

//4 rows by 18 breakers - P6 lower breakers
private static CbP6Lwr[][] cbP6Lwr=new CbP6Lwr[4][18];

	private static int anyMou;
	private static boolean smokeMou;

	static int mouseWatcherRowP7(int sideIdx, int rowIdx, int xPix, int yPix)
	{
		for(int j=0;j<13;j++)
		{
			// Each breaker cell is 79 wide and 70 high, so breaker j starts at xPix+j*79; for
			// example j=12 starts at xPix+948.
			if(PsxMouseMotion.getMouseFlag(xPix+j*79,yPix,79,70))
			{
				final char tempChar=cbP7[sideIdx][rowIdx][j].status;
				// A hit on the body returns 1 for a lowercase state and 2 for an uppercase one. An
				// R or x state matches neither, so the loop goes on.
				if(tempChar=='n' || tempChar=='b' || tempChar=='y') 
					{cbP7[sideIdx][rowIdx][j].mouMode=1; return 1;}
				else if(tempChar=='N' || tempChar=='B' || tempChar=='Y') 
					{cbP7[sideIdx][rowIdx][j].mouMode=2; return 2;}
			}else if(PsxMouseMotion.offsZ>=0.5 && PsxMouseMotion.getMouseFlag(xPix+j*79,yPix-70,79,40))
			{
				//the user can rotate this...
				if(cbP7[sideIdx][rowIdx][j].status!='x' && cbP7[sideIdx][rowIdx][j].status!='X')
					{cbP7[sideIdx][rowIdx][j].mouMode=3; return 3;}
			}			
		}
		return 0;
	}

	static int mouseWatcherRowP6(int sideIdx, int rowIdx, int xPix, int yPix)
	{
		for(int j=0;j<9;j++)
		{
			if(PsxMouseMotion.getMouseFlag(xPix+j*79,yPix,79,70))
			{
				final char tempChar=cbP6[sideIdx][rowIdx][j].status;
				if(tempChar=='n' || tempChar=='b' || tempChar=='y') 
					{cbP6[sideIdx][rowIdx][j].mouMode=1; return 1;}
				else if(tempChar=='N' || tempChar=='B' || tempChar=='Y') 
					{cbP6[sideIdx][rowIdx][j].mouMode=2; return 2;}
			}else if(PsxMouseMotion.offsZ>=0.5 && PsxMouseMotion.getMouseFlag(xPix+j*79,yPix+86,79,40))
			{
				if(cbP6[sideIdx][rowIdx][j].status!='x' && cbP6[sideIdx][rowIdx][j].status!='X')
					{cbP6[sideIdx][rowIdx][j].mouMode=4; return 4;}
			}			
		}
		return 0;
	}

	//slight offsets in grid cell width, use xOffs
	static int mouseWatcherRowP6Lwr(int rowIdx, int xPix, int yPix)
	{
		for(int j=0;j<18;j++)
		{
			// xOffs shifts individual cells because the grid spacing on this panel is not uniform.
			int tempX=xPix+j*79+cbP6Lwr[rowIdx][j].xOffs;
			
			if(PsxMouseMotion.getMouseFlag(tempX,yPix,79,70))
			{
				final char tempChar=cbP6Lwr[rowIdx][j].status;
				if(tempChar=='n' || tempChar=='b' || tempChar=='y') 
					{cbP6Lwr[rowIdx][j].mouMode=1; return 1;}
				else if(tempChar=='N' || tempChar=='B' || tempChar=='Y') 
					{cbP6Lwr[rowIdx][j].mouMode=2; return 2;}
			}else if(PsxMouseMotion.offsZ>=0.5 && PsxMouseMotion.getMouseFlag(tempX,yPix+86,79,40))
			{
				if(cbP6Lwr[rowIdx][j].status!='x' && cbP6Lwr[rowIdx][j].status!='X')
					{cbP6Lwr[rowIdx][j].mouMode=4; return 4;}
			}			
		}
		return 0;
	}


	static boolean mouseWatcher()
	{
		// Clears every breaker's mouMode before the hit test. mouseClicker then scans every
		// breaker, so a mode left over from an earlier hover would toggle the wrong one.
		resetAllClickFlags();
		anyMou=0;
		if(PsxMouseMotion.getMouseFlag(-197,-4937,394,605))
		{
			// smokeMou is set here and never cleared in this class, so wheel and click keep going
			// to the smoke setting once it has been hovered.
			smokeMou=true;
			Core.setMouseCursor(Pic.mouMain);
			return true;
		}else
		if(PsxMouseMotion.getMouseFlag(-1305,-6360,1027,1805))
		{
			// Rows are tested top row first, each about 205 units further down; the first row that
			// reports a hit stops the search.
			anyMou=mouseWatcherRowP7(0,8,-1305,-6275);
			if(anyMou==0) anyMou=mouseWatcherRowP7(0,7,-1305,-6071);
			if(anyMou==0) anyMou=mouseWatcherRowP7(0,6,-1305,-5866);
			if(anyMou==0) anyMou=mouseWatcherRowP7(0,5,-1305,-5661);
			if(anyMou==0) anyMou=mouseWatcherRowP7(0,4,-1305,-5456);
			if(anyMou==0) anyMou=mouseWatcherRowP7(0,3,-1305,-5252);
			if(anyMou==0) anyMou=mouseWatcherRowP7(0,2,-1305,-5048);
			if(anyMou==0) anyMou=mouseWatcherRowP7(0,1,-1305,-4843);
			if(anyMou==0) anyMou=mouseWatcherRowP7(0,0,-1305,-4639);
		}else
		if(PsxMouseMotion.getMouseFlag(275,-6360,1027,1805))
		{
			anyMou=mouseWatcherRowP7(1,8,275,-6275);
			if(anyMou==0) anyMou=mouseWatcherRowP7(1,7,275,-6071);
			if(anyMou==0) anyMou=mouseWatcherRowP7(1,6,275,-5866);
			if(anyMou==0) anyMou=mouseWatcherRowP7(1,5,275,-5661);
			if(anyMou==0) anyMou=mouseWatcherRowP7(1,4,275,-5456);
			if(anyMou==0) anyMou=mouseWatcherRowP7(1,3,275,-5252);
			if(anyMou==0) anyMou=mouseWatcherRowP7(1,2,275,-5048);
			if(anyMou==0) anyMou=mouseWatcherRowP7(1,1,275,-4843);
			if(anyMou==0) anyMou=mouseWatcherRowP7(1,0,275,-4639);
		}else
		if(PsxMouseMotion.getMouseFlag(2000,2360,3650,2076))
		{
			// Four P6 banks sit 840 or 970 units apart, with rows 168 units apart. The lower rows
			// come after the banks, so an overlapping bank cell takes priority.
			anyMou=mouseWatcherRowP6(0,8,2132,2463);
			if(anyMou==0) anyMou=mouseWatcherRowP6(0,7,2132,2631);
			if(anyMou==0) anyMou=mouseWatcherRowP6(0,6,2132,2799);
			if(anyMou==0) anyMou=mouseWatcherRowP6(0,5,2132,2967);
			if(anyMou==0) anyMou=mouseWatcherRowP6(0,4,2132,3135);
			if(anyMou==0) anyMou=mouseWatcherRowP6(0,3,2132,3303);
			if(anyMou==0) anyMou=mouseWatcherRowP6(0,2,2132,3471);
			if(anyMou==0) anyMou=mouseWatcherRowP6(0,1,2132,3639);
			if(anyMou==0) anyMou=mouseWatcherRowP6(0,0,2132,3807);

			if(anyMou==0) anyMou=mouseWatcherRowP6(1,8,2972,2463);
			if(anyMou==0) anyMou=mouseWatcherRowP6(1,7,2972,2631);
			if(anyMou==0) anyMou=mouseWatcherRowP6(1,6,2972,2799);
			if(anyMou==0) anyMou=mouseWatcherRowP6(1,5,2972,2967);
			if(anyMou==0) anyMou=mouseWatcherRowP6(1,4,2972,3135);
			if(anyMou==0) anyMou=mouseWatcherRowP6(1,3,2972,3303);
			if(anyMou==0) anyMou=mouseWatcherRowP6(1,2,2972,3471);
			if(anyMou==0) anyMou=mouseWatcherRowP6(1,1,2972,3639);
			if(anyMou==0) anyMou=mouseWatcherRowP6(1,0,2972,3807);

			if(anyMou==0) anyMou=mouseWatcherRowP6(2,8,3942,2463);
			if(anyMou==0) anyMou=mouseWatcherRowP6(2,7,3942,2631);
			if(anyMou==0) anyMou=mouseWatcherRowP6(2,6,3942,2799);
			if(anyMou==0) anyMou=mouseWatcherRowP6(2,5,3942,2967);
			if(anyMou==0) anyMou=mouseWatcherRowP6(2,4,3942,3135);
			if(anyMou==0) anyMou=mouseWatcherRowP6(2,3,3942,3303);
			if(anyMou==0) anyMou=mouseWatcherRowP6(2,2,3942,3471);
			if(anyMou==0) anyMou=mouseWatcherRowP6(2,1,3942,3639);
			if(anyMou==0) anyMou=mouseWatcherRowP6(2,0,3942,3807);

			if(anyMou==0) anyMou=mouseWatcherRowP6(3,8,4782,2463);
			if(anyMou==0) anyMou=mouseWatcherRowP6(3,7,4782,2631);
			if(anyMou==0) anyMou=mouseWatcherRowP6(3,6,4782,2799);
			if(anyMou==0) anyMou=mouseWatcherRowP6(3,5,4782,2967);
			if(anyMou==0) anyMou=mouseWatcherRowP6(3,4,4782,3135);
			if(anyMou==0) anyMou=mouseWatcherRowP6(3,3,4782,3303);
			if(anyMou==0) anyMou=mouseWatcherRowP6(3,2,4782,3471);
			if(anyMou==0) anyMou=mouseWatcherRowP6(3,1,4782,3639);
			if(anyMou==0) anyMou=mouseWatcherRowP6(3,0,4782,3807);
			if(anyMou==0) anyMou=mouseWatcherRowP6Lwr(0,2198,4165);
			if(anyMou==0) anyMou=mouseWatcherRowP6Lwr(1,2198,3992);
			if(anyMou==0) anyMou=mouseWatcherRowP6Lwr(2,4015,4165);
			if(anyMou==0) anyMou=mouseWatcherRowP6Lwr(3,4015,3992);
		}

		if(anyMou==1){
			Core.setMouseCursor(Pic.mouMain);
			return true;
		}else
		if(anyMou==2){
			Core.setMouseCursor(Pic.mouPulled);
			return true;
		}else
		if(anyMou==3){
			Core.setMouseCursor(Pic.mouCbBand);			
			return true;
		}else
		if(anyMou==4){
			Core.setMouseCursor(Pic.mouCbBand2);			
			return true;
		}
		return false;
	}

	/**
	 * Scratch buffer reused by every read-modify-write in mouseClicker; it is cleared before each
	 * row is loaded, so nothing carries over between rows.
	 */
	static StringBuilder sb2=new StringBuilder();
	
	/**
	 * Maps a hover mode and a breaker state char to the state after a click. Mode 1 only raises
	 * lowercase n/y/b, mode 2 only lowers N/Y/B, and modes 3 and 4 step the band. Any other pair
	 * returns tmpChar unchanged, which is how the caller tells that nothing should be written.
	 */
	static char getCodeChar(int tmpMouMode, char tmpChar)
	{
		//if state JUST so, then toggle...
		if(tmpMouMode==1)
		{
			if(tmpChar=='n')
			{
				return 'N';
			}else
			if(tmpChar=='y')
			{
				return 'Y';
			}else
			if(tmpChar=='b')
			{
				return 'B';
			}
		}
		else 
		if(tmpMouMode==2)
		{
			if(tmpChar=='N')
			{
				return 'n';
			}else
			if(tmpChar=='Y')
			{
				return 'y';
			}else
			if(tmpChar=='B')
			{
				return 'b';
			}
		}
		else 
		if(tmpMouMode==3 || tmpMouMode==4)
		{
			// The band cycle keeps case: uppercase goes N->R->Y->B->N, lowercase goes n->y->b->n.
			// An uppercase R is the only state without a lowercase partner here.
			if(tmpChar=='N') return 'R'; 
			if(tmpChar=='R') return 'Y'; 
			if(tmpChar=='Y') return 'B'; 
			if(tmpChar=='B') return 'N'; 
			if(tmpChar=='n') return 'y'; 
			if(tmpChar=='y') return 'b'; 
			if(tmpChar=='b') return 'n'; 
		}
		return tmpChar;
	}

	static boolean mouseWheeler(int v)
	{
		if(smokeMou) 
		{ //setter
			// A wheel step down writes 0 and any other step writes 1000, so there is no partial
			// setting.
			Glob.qh[Glob.qSmokeEvac].transfer(v<0?0:1000,'w',1);
			return true;
		}
		return false;
	}

	static boolean mouseClicker()
	{
		if(smokeMou) 
		{ //setter
			// Toggle: reads the current value and writes 0 if it is above 0, else 1000.
			Glob.qh[Glob.qSmokeEvac].transfer(Glob.qh[Glob.qSmokeEvac].transfer(0,'r',0)>0?0:1000,'w',1);
			return true;
		}

		// anyMou comes from the last mouseWatcher call, so mouseWatcher must run before this
		// method.
		if(anyMou==0) return false;
		int globIdx=0;
		for(int i=0;i<2;i++)//sides- P7
		{
			for(int j=0;j<9;j++)//rows
			{
				globIdx=0;
				if(i==0)
				{
					if(j==0) globIdx=Glob.qsP71A;
					else if(j==1) globIdx=Glob.qsP71B;
					else if(j==2) globIdx=Glob.qsP71C;
					else if(j==3) globIdx=Glob.qsP71D;
					else if(j==4) globIdx=Glob.qsP71E;
					else if(j==5) globIdx=Glob.qsP71F;
					else if(j==6) globIdx=Glob.qsP71G;
					else if(j==7) globIdx=Glob.qsP71H;
					else if(j==8) globIdx=Glob.qsP71J;
				}else
				{
					if(j==0) globIdx=Glob.qsP72A;
					else if(j==1) globIdx=Glob.qsP72B;
					else if(j==2) globIdx=Glob.qsP72C;
					else if(j==3) globIdx=Glob.qsP72D;
					else if(j==4) globIdx=Glob.qsP72E;
					else if(j==5) globIdx=Glob.qsP72F;
					else if(j==6) globIdx=Glob.qsP72G;
					else if(j==7) globIdx=Glob.qsP72H;
					else if(j==8) globIdx=Glob.qsP72J;
				}

				sb2.delete(0,sb2.length()).append(Glob.qs[globIdx].transfer(null,'r',0).toString());
				
				for(int k=0;k<13;k++)//breakers
				{		
					//check each branch in turn
					int tmpMouMode=cbP7[i][j][k].mouMode;					
					// The row string must hold at least as many chars as the loop count (13 here),
					// or charAt throws.
					char tmpChar=sb2.charAt(k);
					// x/X breakers are never changed; the hover code gives them no band mode, and
					// this skip also keeps a stale mouMode from touching them.
					if(tmpChar=='x' || tmpChar=='X') continue;

					char newChar=getCodeChar(tmpMouMode,tmpChar);
					// Only the first breaker whose state changes is written, and the method
					// returns at once, so a click changes at most one breaker.
					if(newChar!=tmpChar) {
						//REPLACE THE GLOBAL
						sb2.setCharAt(k,newChar);
						Glob.qs[globIdx].transfer(sb2.toString(),'w',1);
						return true;
					}
				}
			}
		}
		
		for(int i=0;i<4;i++)//banks- P6
		{
			for(int j=0;j<9;j++)//rows
			{
				globIdx=0;
				if(i==0)
				{
					if(j==0) globIdx=Glob.qsP61C;
					else if(j==1) globIdx=Glob.qsP61D;
					else if(j==2) globIdx=Glob.qsP61E;
					else if(j==3) globIdx=Glob.qsP61F;
					else if(j==4) globIdx=Glob.qsP61G;
					else if(j==5) globIdx=Glob.qsP61H;
					else if(j==6) globIdx=Glob.qsP61J;
					else if(j==7) globIdx=Glob.qsP61K;
					else if(j==8) globIdx=Glob.qsP61L;
				}else
				if(i==1)
				{
					if(j==0) globIdx=Glob.qsP62C;
					else if(j==1) globIdx=Glob.qsP62D;
					else if(j==2) globIdx=Glob.qsP62E;
					else if(j==3) globIdx=Glob.qsP62F;
					else if(j==4) globIdx=Glob.qsP62G;
					else if(j==5) globIdx=Glob.qsP62H;
					else if(j==6) globIdx=Glob.qsP62J;
					else if(j==7) globIdx=Glob.qsP62K;
					else if(j==8) globIdx=Glob.qsP62L;
				}else
				if(i==2)
				{
					if(j==0) globIdx=Glob.qsP63C;
					else if(j==1) globIdx=Glob.qsP63D;
					else if(j==2) globIdx=Glob.qsP63E;
					else if(j==3) globIdx=Glob.qsP63F;
					else if(j==4) globIdx=Glob.qsP63G;
					else if(j==5) globIdx=Glob.qsP63H;
					else if(j==6) globIdx=Glob.qsP63J;
					else if(j==7) globIdx=Glob.qsP63K;
					else if(j==8) globIdx=Glob.qsP63L;
				}else
				{
					if(j==0) globIdx=Glob.qsP64C;
					else if(j==1) globIdx=Glob.qsP64D;
					else if(j==2) globIdx=Glob.qsP64E;
					else if(j==3) globIdx=Glob.qsP64F;
					else if(j==4) globIdx=Glob.qsP64G;
					else if(j==5) globIdx=Glob.qsP64H;
					else if(j==6) globIdx=Glob.qsP64J;
					else if(j==7) globIdx=Glob.qsP64K;
					else if(j==8) globIdx=Glob.qsP64L;
				}
				
				sb2.delete(0,sb2.length()).append(Glob.qs[globIdx].transfer(null,'r',0).toString());
				
				for(int k=0;k<9;k++)//breakers
				{		
					//check each branch in turn
					int tmpMouMode=cbP6[i][j][k].mouMode;					
					char tmpChar=sb2.charAt(k);
					if(tmpChar=='x' || tmpChar=='X') continue;

					char newChar=getCodeChar(tmpMouMode,tmpChar);
					if(newChar!=tmpChar) {
						//REPLACE THE GLOBAL
						sb2.setCharAt(k,newChar);
						Glob.qs[globIdx].transfer(sb2.toString(),'w',1);
						return true;
					}
				}
			}
		}
			
		for(int j=0;j<4;j++)//rows- P6 lower
		{
			globIdx=0;
			// Rows 0-1 map to P65 and rows 2-3 to P66, in the same order the watcher uses for the
			// lower rows.
			switch(j){
			case 0:globIdx=Glob.qsP65A; break;case 1:globIdx=Glob.qsP65B; break;
			case 2:globIdx=Glob.qsP66A; break;default:globIdx=Glob.qsP66B; break;
			}

			sb2.delete(0,sb2.length()).append(Glob.qs[globIdx].transfer(null,'r',0).toString());
			
			for(int k=0;k<18;k++)//breakers
			{		
				//check each branch in turn
				int tmpMouMode=cbP6Lwr[j][k].mouMode;					
				char tmpChar=sb2.charAt(k);
				if(tmpChar=='x' || tmpChar=='X') continue;

				char newChar=getCodeChar(tmpMouMode,tmpChar);
				if(newChar!=tmpChar) {
					//REPLACE THE GLOBAL
					sb2.setCharAt(k,newChar);
					Glob.qs[globIdx].transfer(sb2.toString(),'w',1);
					return true;
				}
			}
		}
		
		return false;
	}
	
}

/*
 * Tracks the terrain elevation under the aircraft as realElev, together with a vertical rate
 * altRate. It uses one of three sources: an elevation injected through the qi channel, the scenery
 * elevation, or, when neither is available, bilinear interpolation of big-endian 16-bit samples
 * from a terrain file. runAllegro is the main step and picks the source on each call, and
 * loadTiles refreshes the four corner samples it interpolates. Sudden jumps are filtered by a
 * ghost-peak counter on the file path and an anti-bump counter on the scenery path; resetAltRate,
 * situLoadInit and instructorMapMoveItems rearm these filters after a reposition.
 */
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

//simulates the terrain elevation below the aircraft.
class Elevation {
	/**
	 * Written to the elevation channel to cancel injection; runAllegro ignores any injected value
	 * that is not above -9000.
	 */
	final static int INJ_ELE_OFF = -999999;
	final static double DEG2RAD=0.017453292519943295d;
	
	/**
	 * The value -9999999 means there is no scenery elevation, and runAllegro then reads the
	 * terrain file instead.
	 */
	static double sceneryElev=0;
	/** elevation injected through the QI interface, ignored unless > -9000. */
	static float injectedElev,altRate,	heightRate,height,heightEx,realElev=-1318,targRealElev,targRealElevEx,
			flown,flatTimer,reposPostInhib;
	static int ghostPeakCount,antiBumpCount;
	static int quickTransTimer;
	/**
	 * Time since the last tile load; a new tile is read only once this exceeds 500, and setting it
	 * to 9999 allows an immediate load.
	 */
	static float tileReloadTimeLimit=9999;
	static boolean ocean;
	static double gsf;

	static float elevDiff,elevDiffEx,altRateDelta;
	static float sceneryElevEx;
	static int tileLat,tileLon,tileLatEx=9,tileLonEx=9;
	static float elevTL,elevTR,elevBL,elevBR;

	
	/** instructors airport map needs time to update. */ 
	static int instructorMapMoveTimer;

	static void loadTiles() {
		try {
			// A missing terrain file is ignored and the previous corner values stay in use; a read
			// error only prints a stack trace.
			final RandomAccessFile fil= new RandomAccessFile("Terrain/awGlobal.terrain", "r");
			try {
				// Each sample takes two bytes and a row holds 43200 samples, so the offset is
				// twice the row-major index; tileLat 2 and tileLon 5 give (86400+5)*2=172810.
				final int romPtr=(tileLat*43200+tileLon)*2;
				fil.seek(romPtr);
				byte b1,b2;
				int e;
				b1=fil.readByte();
				b2=fil.readByte();
				// Sign-extends the first byte and appends the second, so bytes 0x01,0x2C give 300;
				// a value of -9999 becomes 0, and for the top-left sample it also sets ocean.
				e=b1<<8|b2&0xff;
				if (e==-9999) {ocean=true;elevTL=0;}
				else {ocean=false;elevTL=e;}
				b1=fil.readByte();
				b2=fil.readByte();
				e=b1<<8|b2&0xff;
				if (e==-9999) {elevTR=0;} else {elevTR=e;}

				// jump to the same position in the next row
				final int i=fil.skipBytes(86396);
				// The four bytes already read plus the 86396 skipped move exactly 86400 bytes, one
				// full row, to reach the bottom pair of samples.
				if (i>=1866239996) {
					elevBL=elevTL; elevBR=elevTR;}
				else {
					b1=fil.readByte();
					b2=fil.readByte();
					e=b1<<8|b2&0xff;
					if (e==-9999) {elevBL=0;} else {elevBL=e;}
					b1=fil.readByte();
					b2=fil.readByte();
					e=b1<<8|b2&0xff;
					if (e==-9999) {elevBR=0;} else {elevBR=e;}
				}
				fil.close();
			}
			catch (final IOException ex) { ex.printStackTrace(); }
		}
		catch (final FileNotFoundException foe) {}
	}


	static void situLoadInit() {
		// A positive timer makes the scenery path in runAllegro snap straight to the target
		// instead of smoothing, until deltaAllegro steps run it down to zero.
		quickTransTimer=1;
		
		// regulator cleanup
		Aerodynamics.readStartPiBaHeAlVsTas();
		Scan.acftLatForRwy=(float) Aerodynamics.realLat;
		Scan.acftLonForRwy=(float) Aerodynamics.realLon;
		ScanRunway.reloadArray();
		Windshield.runDelta();
		resetAltRate();

		// clear the injected elevation
		Glob.qi[Glob.qiElev].transfer(INJ_ELE_OFF,'w',Network.xferType()); injectedElev=-999999;
		// The isUpdated result is discarded here, whereas runAllegro reads the channel only when
		// isUpdated returns true.
		Glob.qi[Glob.qiElev].isUpdated();
		runAllegro();
	}
	
	/** hard anti-bump reset. */
	static void resetAltRate() {altRateDelta=1000000000;altRate=0;
		// The huge altRateDelta makes the next slope estimate in runAllegro come out near zero,
		// and the count of 12 lets the next two scenery changes pass the jitter filter unchecked.
		targRealElevEx=targRealElev; antiBumpCount=12;
		
		tileReloadTimeLimit=9999; // allow immediate tile reload
	}
	
	static void instructorMapMoveItems() {
		instructorMapMoveTimer=1000;
		resetAltRate();
	}

	
	/**
	 * Starts at -9 so that, on the first call, any height truncating to a different integer is
	 * sent.
	 */
	static int recorderElev=-9;
	/** sends the height when it differs from the last sent value. */
	static void runLargo() {
		if (Network.notClient() && recorderElev!=(int)height) {
			recorderElev=(int)height;
			Glob.qi[Glob.qiAcftHeight].transfer(recorderElev,'w',1);
		}
	}
	
	static void runModerato() {
		height=(Aerodynamics.height);
		// The height change since the last call is scaled by 60000 over deltaModeratoAcc and
		// smoothed against the previous rate; heightEx has to be updated after this line.
		heightRate=
		Calc.getSmoothExpo((height-heightEx)*60000/Core.deltaModeratoAcc,
				heightRate,Core.deltaModerato*0.001f,1);
		heightEx=height;
	}
	
	/** sets realElev from the terrain tiles, the scenery or the injected elevation. */
	static void runAllegro() {
		// While the post-reposition inhibit is above 17000, the whole step is skipped; below that,
		// the step runs while the inhibit keeps counting down.
		if (reposPostInhib>0) {
			reposPostInhib-=Core.deltaAllegro;
			if (reposPostInhib>17000) return;
		}
		tileReloadTimeLimit+=Core.deltaAllegro;
		
		if (Glob.qi[Glob.qiElev].isUpdated()) {
			final int i=Glob.qi[Glob.qiElev].transfer(0,'r',0);
			injectedElev=i/100f;
			// For example, -9999905 gives -i%100=5 and so a 5000 quick transition; its
			// injectedElev of -99999.05 is not above -9000, so it is never used as an elevation.
			if (i<-9999900 && i>-9999999) { // crash blackout, last two digits give the transition time in seconds
				quickTransTimer=(-i%100)*1000;
				Glob.qi[Glob.qiCrashInhib].transfer(3000,'w',Network.xferType());
			}
		}
		if (quickTransTimer>0) {quickTransTimer-=Core.deltaAllegro;}
		
		
		if (sceneryElev==-9999999 && !(injectedElev>-9000)) { // no scenery elevation: use the terrain file
			altRateDelta=0;
			targRealElevEx=targRealElev;	
			// Latitude in degrees maps to a row at -120 per degree from 10800, so 45 degrees gives
			// row 5400.
			double drawToRealphi=Aerodynamics.realLat/DEG2RAD*-120+21600/2;
			if (drawToRealphi>21598) drawToRealphi=21598;
			tileLat=(int)(drawToRealphi);
			{
				final double phi=drawToRealphi-(double)tileLat; // fractional part
				
				// Longitude maps to a column at 120 per degree from 21600; the fractional parts of
				// row and column weight the interpolation.
				final double lam=Aerodynamics.realLon/DEG2RAD*120+21600;
				tileLon=(int)lam;
	
				double l=lam-(double)tileLon; // fractional part
	
				if (tileReloadTimeLimit>500) {
					if (tileLatEx!=tileLat || tileLonEx!=tileLon) {
						tileReloadTimeLimit=0;
						tileLatEx=tileLat; tileLonEx=tileLon;
						loadTiles();}}
	
				// With phi 0.25, elevTL 100 and elevBL 200, eL is 125; l then blends eL and eR
				// across the row.
				double eL=elevTL+
						(	elevBL-elevTL)*phi;
				double eR=elevTR+
						(	elevBR-elevTR)*phi;
	
				final float realEl = (float) (eL+(eR-eL)*l) *3.28084f; // tiles always write metres.
				
				// A jump of more than 100*simSpeed sets the counter to 10, and the next ten calls
				// only count down with altRate at 0 and realElev held; targRealElev still follows
				// the raw sample throughout.
				if (Math.abs(realEl-targRealElev)>100*Core.simSpeed
						&& ghostPeakCount<10) { // reject sudden terrain peaks
					ghostPeakCount=10;
					altRate=0;
					}
				else {if (ghostPeakCount>0) {ghostPeakCount-=1; altRate=0;}
				else {
					if (Aerodynamics.height>500 && Aerodynamics.height<3000) {
						realElev=Calc.getSmoothExpo(realEl,realElev,Core.deltaAllegroAcc*(float)Aerodynamics.gsFeet*0.00000001f,0);} 
					else realElev=realEl;
					// The rate is the change from the previous raw sample, divided by deltaAllegro
					// and scaled by 60000.
					altRate=(realElev-targRealElev)/Core.deltaAllegro*60000f;
				}}
				targRealElev=realEl;
			}
		} else {
			if (injectedElev>-9000) targRealElev=injectedElev;
			else targRealElev=(float) sceneryElev;
			// Otherwise the final else branch snaps the altitude, realElev and the rates to the
			// target and rearms the filters.
			if (
					quickTransTimer<=0
					&& (!Aerodynamics.ground || Core.situLoadedTime>=3)
					) {
				if (instructorMapMoveTimer>0) {instructorMapMoveTimer-=Core.deltaAllegro; realElev=targRealElev;
				if (Aerodynamics.ground) Aerodynamics.setTrueAltitude((int)targRealElev);}
				altRateDelta+=Core.deltaAllegro;
				// react only when the target elevation changes
				if (sceneryElevEx!=targRealElev) {
					sceneryElevEx=targRealElev;
					elevDiff=targRealElev-targRealElevEx;
					// Starting from 12, two changes pass unchecked. After that, a step that
					// differs from the previous one by 0.1 or more is reverted while the counter
					// runs down from 9; at 0 the next such step is accepted and the count restarts
					// at 12, while a consistent step resets the count to 9.
					if (!(Math.abs(elevDiffEx-elevDiff)<0.1) && antiBumpCount<=10) { // smooth out jitters
						if (antiBumpCount>0) {antiBumpCount-=1; elevDiff=0;targRealElev=targRealElevEx;}
						else antiBumpCount=12;}
					else {if (antiBumpCount>10) antiBumpCount-=1;
					else antiBumpCount=9;}
					targRealElevEx=targRealElev; elevDiffEx=elevDiff;
		
					// The slope over the time since the last change is dropped if its size exceeds
					// 500, otherwise clamped to 3*gsReal; 2 over 400 gives 300, which is cut to
					// 150 when gsReal is 50.
					float mt = elevDiff/altRateDelta*60000f;
					mt=(Math.abs(mt)>500)?0:mt;
					if (mt>Aerodynamics.gsReal*3) altRate=Aerodynamics.gsReal*3;
					else if (mt<-Aerodynamics.gsReal*3) altRate=-Aerodynamics.gsReal*3;
					else altRate=mt;
					altRateDelta=0;
					if (Aerodynamics.ground) flatTimer=10000;
				} else if (flatTimer>0) {flatTimer-=Core.deltaAllegro;
					}
				else {antiBumpCount=12;
					// decay altRate towards zero on flat terrain
					if (altRate>Aerodynamics.gsReal*3) altRate=Aerodynamics.gsReal*3;
					else if (altRate<-Aerodynamics.gsReal*3) altRate=-Aerodynamics.gsReal*3;
					// On flat terrain altRate moves 0.1 per unit of deltaAllegro toward 0 and
					// stops there rather than crossing it.
					if (altRate>0) {altRate-=0.1f*Core.deltaAllegro; if (altRate<0) altRate=0;}
					else if (altRate<0) {altRate+=0.1f*Core.deltaAllegro; if (altRate>0) altRate=0;}
				}
				gsf=Aerodynamics.gsFeet;
				// Above 500 height the smoothing factor scales with ground speed; lower down, gsf
				// below 1 uses a fixed factor, and gsf below 1000 is treated as 1000.
				if (Aerodynamics.height>500) {realElev=Calc.getSmoothExpo(targRealElev,realElev,Core.deltaAllegroAcc*(float)gsf*0.00000001f,0);}
				else if (gsf<1000) {
					if (gsf<1) realElev=Calc.getSmoothExpo(targRealElev,realElev,Core.deltaAllegroAcc*0.0002f,0.05f); 
					else realElev=Calc.getSmoothExpo(targRealElev,realElev,Core.deltaAllegroAcc*1000f*0.00000005f,0);}
				else realElev=Calc.getSmoothExpo(targRealElev,realElev,Core.deltaAllegroAcc*(float)gsf*0.00000005f,0);
			}
			else {
				Aerodynamics.altitudeDamper=targRealElev;
				Aerodynamics.altitudeReal =targRealElev; 
				realElev=targRealElev;
				altRateDelta=0;
				altRate=0;
				targRealElevEx=targRealElev;
				antiBumpCount=12;
			}
		}
		if (Core.globSimPaused==0) {
			flown+=Aerodynamics.gsReal*Core.deltaAllegro;
			// Each time the accumulated distance passes 640313, the counter resets, and the
			// profile is updated only when height exceeds 10 or gsReal exceeds 60.
			if (flown>640313) { // periodic profile update by distance flown
				flown=0;
				if (Aerodynamics.height>10 || Aerodynamics.gsReal>60) {
					Core.instructor.iAnalysis.iAnalyseProfile.updateProfile();
				}
			}
		}
	}
}

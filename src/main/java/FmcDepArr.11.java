import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

class FmcDepArr {

	static int displayL;
	static int displayR;

	static int pgOfPagesL = 1;
	static int pgOfPagesR = 1;

	static String otherL = "";
	static String otherR = "";

	static HoldUp holdUpL = new HoldUp(true);
	static HoldUp holdUpR = new HoldUp(false);

	static class SidList extends StringList {}

	/**
	 * All 200 slots are prefilled so lookups of sl[i - 1] and of unused slots never meet null.
	 */
	static class SidPack {
		String apt = "____";
		SidList[] sl = new SidList[200];
		int arrayLen;
		SidPack() {
			for (int i = 0; i < 200; i++)
				sl[i] = new SidList();
		}
	}

	static class ArrList extends StringList {}

	static class ArrPack {
		String apt = "____";
		ArrList[] li = new ArrList[200];
		int arrayLen;
		ArrPack() {
			for (int i = 0; i < 200; i++)
				li[i] = new ArrList();
		}
	}

	static ArrPack arrPackOtherL = new ArrPack();
	static ArrPack arrPackOtherR = new ArrPack();

	static class AppList extends StringList {}

	static class AppPack {
		String apt = "____";
		AppList[] li = new AppList[200];
		int arrayLen;
		int rwyStart;
		AppPack() {
			for (int i = 0; i < 200; i++)
				li[i] = new AppList();
		}
	}

	static AppPack appPackOtherL = new AppPack();
	static AppPack appPackOtherR = new AppPack();

	static boolean depPackBusy;
	static boolean arrPackBusy;
	static boolean appPackBusy;

	static class ThreadOtherStars extends Thread {

		boolean left;
		String aptStr;

		ThreadOtherStars(String s, boolean le) {
			aptStr = s;
			left = le;
		}

		@Override
		public void run() {
			// Selection and the page reset happen before the slow pack loads, so the arrivals page
			// shows at once. It is refreshed after both packs are loaded.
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
		Thread t = new Thread(new ThreadSidList(s, r));
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}

	static boolean anyPackBusy() {
		return depPackBusy || arrPackBusy || appPackBusy;
	}

	static void resetDepArrPacksAndLists(FmcRte.Rte rte) {
		holdUpL.setDepHoldUp(false, rte);
		holdUpR.setDepHoldUp(false, rte);
		holdUpL.setArrHoldUp(false, rte);
		holdUpR.setArrHoldUp(false, rte);
		// Route 0 resets the pack linked from Routes.actBody rather than its own.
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
		// The id carries the route, e.g. rteId 2 sends 1002.
		rte.depArrSel.sendGlob(1000 + rte.rteId);
	}

	static class ThreadSidList extends Thread {

		String aptStr;
		FmcRte.Rte rte;

		ThreadSidList(String s, FmcRte.Rte r) {
			aptStr = s;
			rte = r;
		}

		public void run() {
			// An interrupt only cuts the 200 ms delay short; the load still runs.
			try {
				sleep(200);
			} catch (InterruptedException e) {}
			rte.sidPack = getSidPack(aptStr);
			refreshCdu();
		}
	}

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
	 * Modes 11/12 fill rte1's origin/destination packs and 21/22 fill rte2's. Mode 1 fills rte0's
	 * origin, and any other value fills rte0's destination.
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

	synchronized static SidPack getSidPack(String s) {

		// Null, a length other than 4, or a leading 'b' returns null rather than a pack, so
		// callers may store null.
		if (s == null || s.length() != 4 || s.charAt(0) == 'b')
			return null;

		// This flag is held while the file is read and exposed through anyPackBusy(). The method
		// is synchronized, so loads never overlap.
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

				// The scan runs to end of file, skipping other airports' records. Matching records
				// past the 200-entry cap also take the skip branch, which keeps them aligned.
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
							if (rfPassed && !tsEx.equals(ts))
								rfPassed = false;
							// Unless Option.ngFmc is set, a record flagged 'x' suppresses every
							// following record with the same ident until the ident changes. It
							// also drops an entry just added under that ident (i--).
							if (Option.ngFmc || (!rfPassed && rfChar != 'x')) {
								// Consecutive records with the same ident collapse into one entry.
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
				// On an IOException this is skipped and arrayLen stays 0, even if entries were
				// filled. A missing file also yields a pack with arrayLen 0.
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
							// Arrival records are 60 bytes (4+6+19+1+30), matching the 56-byte
							// skip after the ICAO.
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
					if (skipped > 0
						&& aptIcao[0] == ic0
						&& aptIcao[1] == ic1
						&& aptIcao[2] == ic2
						&& aptIcao[3] == ic3
						&& i < 200) {
						// Approach records are 64 bytes (4+1+3+1+1+20+1+33), matching the 60-byte
						// skip. The type byte is stored plainly, not inverted.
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
							// Ident is type, 3 decoded chars and the multi char, e.g. 'I', "27L",
							// '-' gives "I27L-". Entries are compared as whole 5-char strings.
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
								// Approaches of type 'J' are never listed.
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

				// Only the approaches are sorted; the bounds are inclusive.
				sort(pp.li, 0, i - 1);

				pp.arrayLen = i;

				// runways are appended after the approaches
				if ((ri = ScanRunway.getInfo(s)) != null) {
					// rwyStart marks the first runway entry, or -1 if ScanRunway returns null.
					pp.rwyStart = i;
					ScanRunway.sort(ri, 0, ri.length - 1);
					for (int k = 0; k < ri.length; k++) {
						// Runway entries take the same 5-char shape as approaches: "09" becomes
						// "C09_-" and "27L" becomes "C27L-".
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
	 * Maps an approach type letter to its 3-letter label. Unknown letters give "XXX".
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

}

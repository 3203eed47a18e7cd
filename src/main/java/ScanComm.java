/*
 * Loads radio station records from a binary navigation file into a shared cache, selects the
 * stations around a reference position, and chooses a spare en-route frequency. makeCache fills
 * the cache array, optionally moving each station to its airport's position taken from a second
 * file. reloadArray filters that cache into the near and voiceRec arrays, sorts both by distance
 * and then notifies RadioAtis. init must run first, because reloadArray overwrites the objects
 * already held in those slots. getInfo and searchNonAtis read the station file directly, where
 * text is stored as 127 minus each character code.
 */
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

class ScanComm extends Scan {
/**
 * Caps both the size of voiceRec and the number of voice entries reloadArray keeps.
 */
static final int MAX_VOICE_REC = 2000;
/**
 * Job codes for a voice record: reloadArray drops NO_JOB stations, and WX_JOB marks ATIS stations.
 */
static final int WX_JOB = 2;
static final int ATC_JOB = 1;
static final int NO_JOB = 0;
/**
 * One voice station near the reference position. copy moves field values, so sorting swaps
 * contents while each slot keeps its own object.
 */
static class VoiceRec {
	String icao = "";
	int jobCode = ATC_JOB;
	int freq;
	int dist;
	void copy (VoiceRec ar) {
		icao = ar.icao.toString();
		jobCode = ar.jobCode;
		freq = ar.freq;
		dist = ar.dist;
	}
}
static VoiceRec[] voiceRec = new VoiceRec[MAX_VOICE_REC];
/**
 * Number of leading voiceRec entries filled by the last reloadArray.
 */
static int voiceAmo = 0;

static final int MAX_NEAR = 2000;
/**
 * Number of leading near entries filled by the last reloadArray.
 */
static int nearAmount;
/**
 * One airport near the reference position; icao holds plain, already decoded characters.
 */
static class ArrayRec {
	byte[] icao = new byte[4];
	float fLat, fLon;
	short elev;
	int pulse;
	int dist;
	void copy (ArrayRec ar) {
		icao[0] = ar.icao[0];
		icao[1] = ar.icao[1];
		icao[2] = ar.icao[2];
		icao[3] = ar.icao[3];
		fLat = ar.fLat;
		fLon = ar.fLon;
		elev = ar.elev;
		pulse = ar.pulse;
		dist = ar.dist;
	}
}
static ArrayRec[] near = new ArrayRec[MAX_NEAR];
/**
 * Allocates every slot of near and voiceRec; reloadArray only assigns fields of these existing
 * objects.
 */
static void init() {
	for (int i=0; i<near.length; i++) near[i] = new ArrayRec();
	for (int i=0; i<voiceRec.length; i++) voiceRec[i] = new VoiceRec();
}

/**
 * One station record as read from the file; icao and job keep their stored 127-minus encoding.
 */
static class CacheRec {
	byte[] icao = new byte[4];
	byte[] job = new byte[3];
	float la, lo;
	int frq;
	short ele;
}
/**
 * Holds one empty slot until makeCache replaces the whole array.
 */
static CacheRec[] cache = new CacheRec[1];
/**
 * reloadArray clears this when it finishes.
 */
static boolean threadBusy = false; 
/**
 * Set by setEnr1Freq and cleared at the end of searchNonAtis, so only one search thread runs at a
 * time.
 */
static boolean atisCheckBusy = false; 
/**
 * Airport position, elevation and encoded id read from the airport file; used only inside
 * makeCache.
 */
static class AptRec {
	byte[] icao = new byte[4]; 
	float la, lo;
	short ele;
}
/**
 * Reads every station record of pre + "pv.w" into cache. When the station header carries the
 * marker checked below, each station takes its position and elevation from the matching record of
 * pre + "pa.w".
 */
static void makeCache (String pre) {
	try {
		RandomAccessFile fv = new RandomAccessFile (pre + "pv.w", "r");
		RandomAccessFile fa = null;
		// A missing airport file is only printed, and fa stays null.
		try {fa = new RandomAccessFile (pre + "pa.w", "r");} catch (FileNotFoundException e) {e.printStackTrace();}
		try {
			// 37-byte header followed by fixed-size records
			long fvAmo = (fv.length() - 37L) / 46L;
			// The record count is clamped to the int range, and integer division drops a trailing
			// partial record: a length of 37 + 3*46 + 10 gives 148 / 46 = 3.
			int fvArrAmo = (fvAmo > 2147483647L) ? 2147483647 : (int) fvAmo;
			cache = new CacheRec[fvArrAmo];
			int fvIdx=0;
			// Bytes 8 to 15 of the header are compared with an eight-character marker to choose
			// between the two load paths.
			fv.skipBytes(8);
			if ((fv.readByte() == 'A') && (fv.readByte() == 'e') && (fv.readByte() == 'r') && (fv.readByte() == 'o') &&
			    (fv.readByte() == 's') && (fv.readByte() == 'o') && (fv.readByte() == 'f') && (fv.readByte() == 't')) {
				byte[] faApt = new byte[4];
				// Airport records are 57 bytes: latitude 4, 2 skipped, id 4, elevation 2 and 41
				// skipped, after a 4-byte longitude.
				long faAmo = (fa.length() - 37L) / 57L;
				int faArrAmo = (faAmo > 2147483647L) ? 2147483647 : (int) faAmo;
				AptRec[] faCache = new AptRec[faArrAmo];
				int faIdx = 0;
				fa.seek(37L);
				for (; faIdx < faArrAmo; faIdx ++) {
					faCache[faIdx] = new AptRec();
					faCache[faIdx].la = fa.readFloat();
					faCache[faIdx].lo = fa.readFloat();
					fa.skipBytes(2); 
					fa.read(faCache[faIdx].icao);
					faCache[faIdx].ele = fa.readShort();
					fa.skipBytes(41); 
				}
				fv.seek(37L);
				// Station records are 46 bytes: latitude, longitude, frequency, elevation, job 3,
				// id 4, then 25 skipped.
				for (; fvIdx < fvArrAmo; fvIdx ++) {
					cache[fvIdx] = new CacheRec();
					cache[fvIdx].la = fv.readFloat();
					cache[fvIdx].lo = fv.readFloat();
					cache[fvIdx].frq = fv.readInt();
					cache[fvIdx].ele = fv.readShort();
					fv.read(cache[fvIdx].job);
					fv.read(cache[fvIdx].icao);
					fv.skipBytes(25); 
					// take position and elevation from the matching airport record
					boolean found = false;
					// Linear search over all airports for each station with no early exit, so the
					// last matching airport wins.
					for (int i=0; i<faArrAmo; i++) if (
						(faCache[i].icao[0] == cache[fvIdx].icao[0]) && 
						(faCache[i].icao[1] == cache[fvIdx].icao[1]) && 
						(faCache[i].icao[2] == cache[fvIdx].icao[2]) && 
						(faCache[i].icao[3] == cache[fvIdx].icao[3])) {
						cache[fvIdx].la = faCache[i].la;
						cache[fvIdx].lo = faCache[i].lo;
						cache[fvIdx].ele = faCache[i].ele;
						found = true;
					} 
					// A station with no airport gets a fixed latitude and frequency 0; the zero
					// frequency keeps it out of both lists in reloadArray.
					if (!found) { 
						cache[fvIdx].la = -1.5706217f;
						cache[fvIdx].lo = 0; 
						cache[fvIdx].frq = 0; 
					}
				}
			} else {
				fv.seek(37L);
				for (; fvIdx < fvArrAmo; fvIdx ++) {
					cache[fvIdx] = new CacheRec();
					cache[fvIdx].la = fv.readFloat();
					cache[fvIdx].lo = fv.readFloat();
					cache[fvIdx].frq = fv.readInt();
					cache[fvIdx].ele = fv.readShort();
					fv.read(cache[fvIdx].job);
					fv.read(cache[fvIdx].icao);
					fv.skipBytes(25); 
				}				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (fa != null) try {fa.close();} catch (IOException e) {e.printStackTrace();} 
		try {fv.close();} catch (IOException e) {e.printStackTrace();} 
	} catch (FileNotFoundException e) {
		e.printStackTrace();
	}
}
/**
 * Rebuilds near and voiceRec from cache around Scan's reference position, then sorts both by
 * distance and triggers the ATIS update.
 */
static synchronized void reloadArray() {
	float la = 0, lo = 0, dist;
	int freq;
	short elev;
	float refLa = Scan.acftLatForPhysComm;
	float refLo = Scan.acftLonForPhysComm;
	int i=0, comCount=0, arrIdx;
	StringBuilder sb = new StringBuilder (30);
	byte[] job = new byte[3];
	String s = "", sApt = "";
	// aptIdEx holds the id last added to near, so consecutive records of one airport produce one
	// near entry; it starts with a fixed filler value.
	byte[] aptIdEx = new byte[] {0x58,0x58,0x58,0x58}; 
	byte[] aptId = new byte[] {0x58, 0x58, 0x58, 0x58};
	try {
		// The scan stops early once near holds MAX_NEAR airports.
		for (arrIdx=0; (i<MAX_NEAR) && (arrIdx < cache.length); arrIdx++) {
			la = cache[arrIdx].la;
			// A cheap latitude-difference test in the stored units, run before the costlier
			// great-circle distance.
			if (Math.abs(la-refLa) < 0.14544411f) { 
				lo = cache[arrIdx].lo;
				dist = (float) Calc.orthodromicDistNm (refLa, refLo, la, lo);
				if (dist < 250) { 
					freq = cache[arrIdx].frq; 
					elev = cache[arrIdx].ele;
					job[0] = cache[arrIdx].job[0]; 
					job[1] = cache[arrIdx].job[1]; 
					job[2] = cache[arrIdx].job[2]; 
					aptId[0] = cache[arrIdx].icao[0]; 
					aptId[1] = cache[arrIdx].icao[1]; 
					aptId[2] = cache[arrIdx].icao[2]; 
					aptId[3] = cache[arrIdx].icao[3];
					// A new near entry requires a changed id and a nonzero frequency. sApt keeps
					// that airport's name for the voice records that follow it.
					if ( ((aptIdEx[0] != aptId[0]) || 
						  (aptIdEx[1] != aptId[1]) || 
						  (aptIdEx[2] != aptId[2]) || 
						  (aptIdEx[3] != aptId[3])) && (freq != 0)) {
						// stored characters are encoded as 127 - c
						sb.delete(0, sb.length());
						for (int n=0; n<4; n++) sb.append((char)(byte)(127 - aptId[n]));
						sApt = sb.toString();
						aptIdEx[0] = aptId[0];
						aptIdEx[1] = aptId[1];
						aptIdEx[2] = aptId[2];
						aptIdEx[3] = aptId[3];
						near[i].icao[0] = (byte)(127 - aptId[0]); 
						near[i].icao[1] = (byte)(127 - aptId[1]); 
						near[i].icao[2] = (byte)(127 - aptId[2]); 
						near[i].icao[3] = (byte)(127 - aptId[3]); 
						near[i].dist = (int)dist ;
						near[i].fLat = la;
						near[i].fLon = lo;
						near[i].elev = elev;
						// For example, la = 0.7 gives 7000 % 300 = 100, so pulse is 150. A
						// negative latitude gives a negative remainder, down to -249.
						near[i].pulse = (int) (la * 10000) % 300 + 50;
						i++;
					}
					sb.delete(0, sb.length());
					for (int n=0; n<3; n++) sb.append((char)(byte)(127 - job[n]));
					s = sb.toString();
					int tmpJob;
					// Frequencies 0 and 121500 are never voiced, ATI is weather, and the listed
					// codes count as ATC at any distance. The ground-type group counts only under
					// 50.
					if ((freq == 0) || (freq == 121500)) {tmpJob = NO_JOB;}
					else if (s.equals("ATI")) {tmpJob = WX_JOB;}
					else if (s.equals("ACC") ||
							s.equals("APP") ||
							s.equals("ARR") ||
							s.equals("CBA") ||
							s.equals("CCA") ||
							s.equals("CTA") || 
							s.equals("CTL") || 
							s.equals("DEP") || 
							s.equals("DIR") || 
							s.equals("RDR") || 
							s.equals("RSA") || 
							s.equals("TCA") || 
							s.equals("TMA") || 
							s.equals("TML") || 
							s.equals("TRS") || 
							s.equals("TWR") || 
							((dist < 50) && (
								s.equals("GND") || 
								s.equals("CLD") || 
								s.equals("CPT") || 
								s.equals("GCO") || 
								s.equals("GTE") || 
								s.equals("RMP") || 
							s.equals("CTF")))) {tmpJob = ATC_JOB;}
					else {tmpJob = NO_JOB;}
					// Once voiceRec is full, further voice stations are dropped, but the near scan
					// continues.
					if ((tmpJob != NO_JOB) && (comCount < MAX_VOICE_REC)) {
						voiceRec[comCount].dist = (int)dist;
						voiceRec[comCount].icao = sApt;
						voiceRec[comCount].jobCode = tmpJob;
						// Frequencies are normalised: below 100000 they are multiplied by 10
						// (11850 becomes 118500), values up to 117999 are kept, and from 118000
						// they pass through getValidVhfFreq.
						if (freq < 100000) { 
							voiceRec[comCount].freq = freq*10;
						} else if (freq < 118000) {
							voiceRec[comCount].freq = freq;
						} else {
							voiceRec[comCount].freq = RadioAtcBasis.getValidVhfFreq(freq);
						}
						comCount++;
					}
				} 
			} 
		} 
	} catch (Exception e) {
		e.printStackTrace();
	}
	// With no entries the range is 0..-1; partition then reads arr[0], which init created, and
	// returns 0 without swapping.
	sort (near, 0, i - 1); 
	nearAmount = i;
	voiceAmo = comCount;
	sort (voiceRec, 0, voiceAmo - 1); 
	// The notifications run only after both counts and both sorted arrays are in place.
	RadioAtis.checkRealWxZone (true);
	RadioAtis.requestUpdate();
	threadBusy = false;
}
/**
 * Hoare partition on dist around the middle element's value. Swaps copy contents through tmp
 * instead of exchanging references.
 */
static int partition (VoiceRec[] arr, int left, int right) { 
	int i = left, j = right;
	VoiceRec tmp = new VoiceRec();
	int pivot = arr[(left + right) / 2].dist;
	while (i <= j) {
		while (arr[i].dist < pivot) {i++;}
		while (arr[j].dist > pivot) {j--;}
		if (i <= j) {
			tmp.copy(arr[i]);
			arr[i].copy(arr[j]);
			arr[j].copy(tmp);
			i++; j--;
		}
	}
	// Entries before i have dist no greater than the pivot, and entries from i on have dist no
	// smaller.
	return i;
}
/**
 * Recursive quicksort by ascending dist over arr[left..right] inclusive.
 */
static void sort (VoiceRec[] arr, int left, int right) { 
	int index = partition(arr, left, right);
	if (left < index - 1) sort(arr, left, index - 1);
	if (index < right) sort(arr, index, right);
}
/**
 * Same partition as for VoiceRec, applied to near entries.
 */
static int partition (ArrayRec[] arr, int left, int right) { 
	int i = left, j = right;
	ArrayRec tmp = new ArrayRec();
	int pivot = arr[(left + right) / 2].dist;
	while (i <= j) {
		while (arr[i].dist < pivot) {i++;}
		while (arr[j].dist > pivot) {j--;}
		if (i <= j) {
			tmp.copy(arr[i]);
			arr[i].copy(arr[j]);
			arr[j].copy(tmp);
			i++; j--;
		}
	}
	return i;
}
/**
 * Same quicksort as for VoiceRec, applied to near entries.
 */
static void sort (ArrayRec[] arr, int left, int right) { 
	int index = partition(arr, left, right);
	if (left < index - 1) sort(arr, left, index - 1);
	if (index < right) sort(arr, index, right);
}
/**
 * One station of an airport as returned by getInfo, with decoded job and name text and the
 * frequency formatted for display.
 */
static class Comm {
	float lat, lon; 
	int freq;
	short elev;
	String jobStr = "", nameStr = "", freqStr = "";
	void copyFrom (Comm c) { 
		lat = c.lat;
		lon = c.lon;
		freq = c.freq;
		elev = c.elev;
		jobStr = c.jobStr.toString();
		nameStr = c.nameStr.toString();
		freqStr = c.freqStr.toString();
	}
}
/**
 * Scans the station file for records of airport s and returns their decoded copies, or null when
 * none are found. With fullJobName the job code is replaced by its description.
 */
static Comm[] getInfo (String s, boolean fullJobName) { 
	if (s.length() != 4) return null;
	// The query is encoded the same way as the stored ids so raw bytes can be compared.
	byte ic1 = (byte)(127 - s.charAt(0));
	byte ic2 = (byte)(127 - s.charAt(1));
	byte ic3 = (byte)(127 - s.charAt(2));
	byte ic4 = (byte)(127 - s.charAt(3));
	byte[] job = new byte[3];
	byte[] aptId = new byte[4];
	byte[] name = new byte[25];
	final int MAXCOMM = 200;
	Comm[] co = new Comm[MAXCOMM];
	for (int i=0; i<co.length; i++) co[i] = new Comm();
	int i=0;
	boolean noMore = false;
	try {
		RandomAccessFile file = new RandomAccessFile (Core.navFold(null) + "pv.w", "r");
		try {
			StringBuilder sb = new StringBuilder ();
			file.seek(37L);
			// Each probe reads the latitude, skips 13 bytes and reads the id, stopping 21 bytes
			// into the record; a mismatch skips the remaining 25. Reaching the end of the file
			// throws an IOException, which ends the scan silently.
			while (!noMore) {
				co[0].lat = file.readFloat();
				file.skipBytes(13);
				file.read(aptId);
				if ((aptId[0]==ic1) && (aptId[1]==ic2) && (aptId[2]==ic3) && (aptId[3]==ic4)) {
					// step back to the longitude field of the matching record
					file.seek(file.getFilePointer() - 17L);
					co[0].lon = file.readFloat();
					co[0].freq = file.readInt();
					// Inserts a dot after three digits, so 121500 becomes "121.500".
					co[0].freqStr = sb.delete(0, sb.length()).append(co[0].freq).insert(3, '.').toString();
					co[0].elev = file.readShort();
					file.read(job);
					sb.delete(0, sb.length());
					// 121500 is labelled EMR whatever job the record stores.
					if (co[0].freq == 121500) {
						sb.append("EMR");
					} else {
						sb.append((char)(127 - job[0]))
						.append((char)(127 - job[1]))
						.append((char)(127 - job[2]));
					}
					co[0].jobStr = (fullJobName) ? getDescription(sb.toString()) : sb.toString(); 
					// Skips the id already compared; the 25-byte name fills the rest of the
					// record.
					file.skipBytes(4);
					file.read(name);
					sb.delete(0, sb.length());
					for (int j=0; j<name.length; j++) sb.append((char)(127 - name[j]));
					co[0].nameStr = sb.toString();
					i++;
					// Records that follow are taken while they match; the first record that does
					// not match ends the whole search.
					while ((i<MAXCOMM) && (!noMore)) {
						co[i].lat = file.readFloat();
						file.skipBytes(13);
						file.read(aptId);
						if ((aptId[0]==ic1) && (aptId[1]==ic2) && (aptId[2]==ic3) && (aptId[3]==ic4)) {
							file.seek(file.getFilePointer()-17L);
							co[i].lon = file.readFloat();
							co[i].freq = file.readInt();
							co[i].freqStr = sb.delete(0, sb.length()).append(co[i].freq).insert(3, '.').toString();
							co[i].elev = file.readShort();
							file.read(job);
							sb.delete(0, sb.length());
							if (co[i].freq == 121500) {
								sb.append("EMR");
							} else {
								sb.append((char)(127 - job[0])).append((char)(127 - job[1])).append((char)(127 - job[2]));
							}
							co[i].jobStr = (fullJobName) ? getDescription(sb.toString()) : sb.toString(); 
							file.skipBytes(4);
							file.read(name);
							sb.delete(0, sb.length());
							for (int j=0; j<name.length; j++) sb.append((char)(127 - name[j]));
							co[i].nameStr = sb.toString();
							i++;
						} else {
							noMore = true;
						}
					} 
				} else {
					file.skipBytes(25);
				}
			}
		} catch (IOException e) {}
		try {file.close();} catch (IOException e) {} 
	} catch (FileNotFoundException e) {e.printStackTrace();} 
	if (i > MAXCOMM) i = MAXCOMM;
	// Returns a trimmed copy, so callers do not share the scratch array.
	Comm[] co2 = new Comm [i];
	for (int j=0; j<co2.length; j++ ) {
		co2[j] = new Comm();
		co2[j].copyFrom(co[j]);
	}
	return (i > 0) ? co2 : null;
}
/**
 * Runs searchNonAtis on its own thread.
 */
static class ThreadSearchNonAtis extends Thread {
	@Override
	public void run() {
		searchNonAtis();
	}
}
/**
 * Starts the search at minimum priority unless one is already running.
 */
static synchronized void setEnr1Freq() {
	if (!atisCheckBusy) {
		atisCheckBusy = true;
		// The Thread subclass is passed only as a Runnable; its run method is what executes.
		Thread t = new Thread (new ThreadSearchNonAtis());
		t.setPriority (Thread.MIN_PRIORITY);
		t.start();
	}
}
/**
 * Picks a random frequency that no ATIS record uses, assigns it to staEnr1 and broadcasts it.
 */
static void searchNonAtis () {
	// The raw pick lies in 118000..136499 before getValidVhfFreq adjusts it.
	int frq = RadioAtcBasis.getValidVhfFreq (118000 + (int)(Math.random() * 18500)); 
	int i = 0;
	try {
		RandomAccessFile file = new RandomAccessFile (Core.navFold(null) + "pv.w", "r");
		try {
			boolean found = false;
			byte[] job = new byte[3];
			file.seek(37L);
			// pick a random frequency that is not used by an ATIS station
			while (!found) {
				// The frequency sits at offset 8. On a match, 2 + 3 + 29 bytes are consumed, the
				// same 34 bytes the other branch skips.
				file.skipBytes(8);
				int freq = file.readInt();
				if (freq == frq) {
					file.skipBytes(2);
					file.read(job);
					file.skipBytes(29);
					if (((char)(127 - job[0]) == 'A') &&
						((char)(127 - job[1]) == 'T') &&
						((char)(127 - job[2]) == 'I')) {
						// An ATIS hit draws a new frequency and restarts from the first record.
						// The tenth hit falls back to a random value in 2800..23999 and stops.
						if (++i < 10) {
							frq = RadioAtcBasis.getValidVhfFreq (118000 + (int)(Math.random() * 18500));
							file.seek(37L);
						} else {
							frq = (int)(Math.random() * 21200) + 2800;
							found = true;
						}
					}
				} else {
					file.skipBytes(34);
				}
			}
		} catch (IOException e) { }
		try {file.close();} catch (IOException e) { }
	} catch (FileNotFoundException e) { e.printStackTrace(); }
	// atisCheckBusy is cleared only after the frequency is applied and sent, so setEnr1Freq can
	// start a new search.
	RadioAtcBasis.staEnr1.frq = frq;
	RadioAtcBasis.sendGlobBasics();
	atisCheckBusy = false;
}
/**
 * Maps a three-letter job code to a readable name; unknown codes come back unchanged.
 */
static String getDescription (String s) {
	if (s.equals("ACC")) return "Area Control Center";
	if (s.equals("ACP")) return "Airlift Command Post";
	if (s.equals("AIR")) return "Air to Air";
	if (s.equals("APP")) return "Approach Control";
	if (s.equals("ARR")) return "Arrival Control";
	if (s.equals("ASO")) return "Automatic Surface Observing System";
	if (s.equals("ATI")) return "ATIS";
	if (s.equals("AWI")) return "Airport Weather Information Broadcast";
	if (s.equals("AWO")) return "Automatic Weather Observing Service";
	if (s.equals("AWS")) return "Aerodrome Weather Information Service";
	if (s.equals("CBA")) return "Class B Airspace";
	if (s.equals("CCA")) return "Class C Airspace";
	if (s.equals("CLD")) return "Clearance Delivery";
	if (s.equals("CPT")) return "Pre-Taxi Clearance";
	if (s.equals("CTA")) return "Control Area (Terminal)";
	if (s.equals("CTF")) return "Common Traffic Advisory";
	if (s.equals("CTL")) return "Control";
	if (s.equals("DEP")) return "Departure Control";
	if (s.equals("DIR")) return "Director (Approach Control Radar)"; 
	if (s.equals("EMR")) return "Emergency";
	if (s.equals("FSS")) return "Flight Service Station";
	if (s.equals("GCO")) return "Ground Comm Outlet";
	if (s.equals("GND")) return "Ground Control";
	if (s.equals("GTE")) return "Gate Control";
	if (s.equals("HEL")) return "Helicopter";
	if (s.equals("INF")) return "Information";
	if (s.equals("MBZ")) return "Mandatory Broadcast Zone";
	if (s.equals("MIL")) return "Military";
	if (s.equals("MUL")) return "Multicom";
	if (s.equals("OPS")) return "Operations";
	if (s.equals("PAL")) return "Pilot Activated Lighting";
	if (s.equals("RDO")) return "Radio";
	if (s.equals("RDR")) return "Radar";
	if (s.equals("RFS")) return "Remote Flight Service Station (RFSS)";
	if (s.equals("RMP")) return "Ramp/Taxi Control";
	if (s.equals("RSA")) return "Airport Radar Service Area (ARSA)";
	if (s.equals("TCA")) return "Terminal Control Area (TCA)";
	if (s.equals("TMA")) return "Terminal Control Area (TMA)";
	if (s.equals("TML")) return "Terminal";
	if (s.equals("TRS")) return "Terminal Radar Service Area (TRSA)";
	if (s.equals("TWR")) return "Tower";
	if (s.equals("UNI")) return "Unicom";
	return s;
}
}

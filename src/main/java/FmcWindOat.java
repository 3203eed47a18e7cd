/**
 * Holds four altitude slots, each with a wind and a temperature derived from one reference OAT
 * entry; the route and each leg (leg[i].winds) own one instance. Altitude edits on the route
 * instance are mirrored into every leg through rteLink and then re-sorted, so filled altitudes sit
 * first in ascending order. CDU entry methods validate scratchpad text, set modification bits,
 * then call sendGlob and the CDU refresh timer. appendWptWindsOat writes an '@...$' text record
 * that loadWptWindsOat reads back. The value 99 in oatRef and EMPTY in alt mark unset entries.
 */
class FmcWindOat {

static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

FmcRte.Rte rteLink;

class WindOatAlt {
	
	/**
	 * Sentinel for an unused slot; it exceeds any accepted altitude (at most 45100), so sorting
	 * moves empty slots to the end.
	 */
	static final int EMPTY = 99999;
	
	int alt = EMPTY;
	int propOat;

	int windDirDeg = -1;
	int windSpd;
	float windDirRad;
	
	/**
	 * True only for wind entered by CDU, uplink or file; copyWind leaves it false, and it decides
	 * whether a wind is saved, flagged by getCduCharW or deletable.
	 */
	boolean windBig;
	
	/**
	 * Bit 1 marks a modified direction and bit 2 a modified speed, so 3 means both.
	 */
	int modBits;

	
	boolean isFilled() {
		return alt < 99999;
	}
	
	private boolean equals(int i) {
		return alt == i;
	}

	/**
	 * Shifts the ISA temperature at alt by the reference deviation; e.g. a deviation of +5 gives
	 * that ISA value plus 5, rounded.
	 */
	private void setPropOat(float isaDev) {
		int v = Math.round(Calc.getIsaOat(alt) + isaDev);
		propOat = v;
	}

	private void deleteAlt() {
		modBits = 0;
		alt = EMPTY;
		deletePropOat();
		deleteWind();
	}
	
	private void deletePropOat() {
		propOat = 99;
	}
	
	private void deleteWind() {
		windDirDeg = -1;
		windSpd = 0;
		windBig = false;
	}

	boolean deleteWindByCdu() {
		if (!windBig) {
			return false;
		}
		deleteWind();
		modBits = 3;
		rteLink.rteBody.sendGlob(9038);
		FmcVnav.startCduRefreshTimer();
		return true;
	}
	
	void setDirSpdByFmcUplink(FmcDataLink.WxProbe wp) {
		windDirDeg = wp.dirDeg;
		windDirRad = wp.dirDeg * 0.017453292f;
		windSpd = wp.spd;
		windBig = true;
		modBits = 3;
	}
	
	/**
	 * Accepts "DDD/SSS" for both values, "DDD/" for direction only, or a bare speed; the last two
	 * need an existing wind. E.g. "360/45" stores direction 0 and speed 45 with modBits 3; a later
	 * "090/" changes only the direction and ORs in bit 1.
	 */
	boolean setDirSpdByCdu(String s) {
		int	slsh = s.indexOf('/');
		int len = s.length();
		try {
			int	v;
			if (slsh == 3 && len > 4) {
				v = Integer.parseInt(s.substring(0, slsh));
				if (v < 0 || v > 360) {
					return false;
				}
				int	d = (v == 360) ? 0 : v;
				v = Integer.parseInt(s.substring(slsh + 1));
				if (v < 0 || v > 250) {
					return false;
				}
				windDirDeg = d;
				windDirRad = d * 0.017453292f;
				windSpd = v;
				windBig = true;
				modBits = 3;
				rteLink.rteBody.sendGlob(9037);
				FmcVnav.startCduRefreshTimer();
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		// Partial entries modify an existing wind, so without one they are rejected.
		if (windDirDeg < 0) {
			return false;
		}
		try {
			int	v;
			if (slsh == 3) {
				v = Integer.parseInt(s.substring(0, 3));
				if (v < 0 || v > 360) {
					return false;
				}
				windDirDeg = (v == 360) ? 0 : v;
				windDirRad = windDirDeg * 0.017453292f;
				windBig = true;
				modBits |= 1;
				rteLink.rteBody.sendGlob(9057);
				FmcVnav.startCduRefreshTimer();
				return true;
			}
			// With no slash at index 3 the whole text must parse as a speed, so "12/5" throws here
			// and returns false.
			v = Integer.parseInt(s);
			if (v < 0 || v > 250) {
				return false;
			}
			windSpd = v;
			windBig = true;
			modBits |= 2;
			rteLink.rteBody.sendGlob(9058);
			FmcVnav.startCduRefreshTimer();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	String getWindScratchpadText() {
		if (windDirDeg < 0) {
			return "";
		}
		StringBuilder	sbSa = new StringBuilder();
		sbSa.append(Expression.hdg000(windDirDeg)).append('/').append(windSpd);
		return sbSa.toString();
	}
	
	/**
	 * Parses "dir/spd" in sv from start up to end, the closing quote. An out-of-range direction
	 * becomes 0 and speed is clamped to 0..250. A segment of two characters or fewer leaves
	 * windBig false; parse errors propagate to loadWptWindsOat.
	 */
	private void loadWindFromFile(int start, int end, String sv) throws Exception {
		int	sl;
		int	v;

		windBig = false;
		if (end > start + 2) {
			sl = sv.indexOf('/', start);
			if (sl > start && sl < end - 1) {
				v = Integer.parseInt(sv.substring(start, sl));
				windDirDeg = (v < 0 || v > 359) ? 0 : v;
				windDirRad = windDirDeg * 0.017453292f;
				v = Integer.parseInt(sv.substring(sl + 1, end));
				windSpd = (v < 0) ? 0 : (v > 250) ? 250 : v;
				windBig = true;
			}
		}
	}
	
	/**
	 * A missing, unparsable or out-of-range value (outside -990..45100) empties the slot instead
	 * of failing.
	 */
	void loadAltFromFile(int stop, int stop2, String s) {
		if (stop2 > stop) {
			int	i;
			try {
				i = Integer.parseInt(s.substring(stop, stop2));
				if (i < -990 || i > 45100) {
					alt = EMPTY;
				} else {
					alt = i;
				}
			} catch (Exception e) {
				alt = EMPTY;
			}
		} else {
			alt = EMPTY;
		}
	}
	
	/**
	 * Writes "dir/spd'" or a lone quote, so every slot yields one quote-terminated field for
	 * loadWindFromFile to split on.
	 */
	private void buildWindData(StringBuilder sb) {
		if (windBig) {
			sb.append(windDirDeg).append('/').append(windSpd);
		}
		sb.append('\'');
	}

	private String getAltSaveStr() {
		return isFilled() ? Integer.toString(alt) : "";
	}
	
	private void copyOat(WindOatAlt w) {
		propOat = w.propOat;
	}
	
	/**
	 * Copies the values but clears windBig, so the copy counts as not entered.
	 */
	void copyWind(WindOatAlt w) {
		windBig = false;
		windDirDeg = w.windDirDeg;
		windSpd = w.windSpd;
		windDirRad = w.windDirRad;
	}

	/**
	 * partition swaps slot contents through this method, so array elements keep their identity.
	 */
	private void copy(WindOatAlt w) {
		alt = w.alt;
		propOat = w.propOat;
		windDirDeg = w.windDirDeg;
		windSpd = w.windSpd;
		windDirRad = w.windDirRad;
		windBig = w.windBig;
		modBits = w.modBits; 
	}
}

WindOatAlt[] windOatAlt  = new WindOatAlt[4];

int oatRefAlt;
int oatRef = 99;


	FmcWindOat() {
		windOatAlt[0] = new WindOatAlt();
		windOatAlt[1] = new WindOatAlt();
		windOatAlt[2] = new WindOatAlt();
		windOatAlt[3] = new WindOatAlt();
	}

	
	void delModBits() {
		windOatAlt[0].modBits = 0;
		windOatAlt[1].modBits = 0;
		windOatAlt[2].modBits = 0;
		windOatAlt[3].modBits = 0;
	}
	
	/**
	 * Unpacks two bits per slot from bits 4..11: slot n gets 1 from bit 4+2n and 2 from bit 5+2n,
	 * e.g. 0x30 gives slot 0 modBits 3.
	 */
	void setModBits(int bits) {
		windOatAlt[0].modBits = ((bits & 0x10) != 0) ? 1 : 0;
		if ((bits & 0x20) != 0) {
			windOatAlt[0].modBits += 2;
		}
		windOatAlt[1].modBits = ((bits & 0x40) != 0) ? 1 : 0;
		if ((bits & 0x80) != 0) {
			windOatAlt[1].modBits += 2;
		}
		windOatAlt[2].modBits = ((bits & 0x100) != 0) ? 1 : 0;
		if ((bits & 0x200) != 0) {
			windOatAlt[2].modBits += 2;
		}
		windOatAlt[3].modBits = ((bits & 0x400) != 0) ? 1 : 0;
		if ((bits & 0x800) != 0) {
			windOatAlt[3].modBits += 2;
		}
	}
	

	/**
	 * Clears temperatures, the OAT reference and winds but keeps the altitudes.
	 */
	void blank() {
		windOatAlt[0].deletePropOat();
		windOatAlt[1].deletePropOat();
		windOatAlt[2].deletePropOat();
		windOatAlt[3].deletePropOat();
		oatRefAlt = 0;
		oatRef = 99;
		windOatAlt[0].deleteWind();
		windOatAlt[1].deleteWind();
		windOatAlt[2].deleteWind();
		windOatAlt[3].deleteWind();
	}

	void propagateOat(FmcWindOat src) {
		windOatAlt[0].copyOat(src.windOatAlt[0]);
		windOatAlt[1].copyOat(src.windOatAlt[1]);
		windOatAlt[2].copyOat(src.windOatAlt[2]);
		windOatAlt[3].copyOat(src.windOatAlt[3]);
	}
	
	/**
	 * Because && binds before ||, the range -80..round(55 - oatRefAlt/45100*95) is tried whatever
	 * Option.ngFmc is, e.g. 55 at 0 ft and -40 at 45100 ft. With Option.ngFmc set, -99..round(60 -
	 * ...) is also accepted. On success the value becomes oatRef and every slot's propOat is
	 * recomputed from the ISA deviation at oatRefAlt.
	 */
	boolean isOatValid(int v) {
		if (Option.ngFmc && v >= -99 && v <= Math.round(60f - (oatRefAlt / 45100f) * 95f)
				||
			v >= -80 && v <= Math.round(55f - (oatRefAlt / 45100f) * 95f)) {
			oatRef = v;
			float isaDev = oatRef - Calc.getIsaOat(oatRefAlt);
			windOatAlt[3].setPropOat(isaDev);
			windOatAlt[2].setPropOat(isaDev);
			windOatAlt[1].setPropOat(isaDev);
			windOatAlt[0].setPropOat(isaDev);
			return true;
		}
		return false;
	}

	boolean deleteOat() {
		if (oatRef != 99) {
			oatRefAlt = 0;
			oatRef = 99;
			rteLink.rteBody.sendGlob(9070);
			FmcVnav.startCduRefreshTimer();
			return true;
		}
		return false;
	}
	
	boolean setOat(String s) {
		int	slsh = s.indexOf('/');
		int	v;
		int	len = s.length();
		
		if (slsh > 2 && slsh < len - 1 && len > 4) {
			try {
				StringBuilder sV = new StringBuilder(s.substring(0, slsh));
				v = FmcValidEntry.alt(sV, -1005, 45100);
				if (v == -9999) {
					return false;
				}
				// Stored before the temperature is checked because isOatValid takes its limits and
				// the ISA deviation from oatRefAlt.
				oatRefAlt = v;
				if (s.charAt(slsh + 1) == '+') {
					v = Integer.parseInt(s.substring(slsh + 2));
				} else {
					v = Integer.parseInt(s.substring(slsh + 1));
				}
				if (!isOatValid(v)) {
					return false;
				}
				rteLink.rteBody.sendGlob(9030);
				FmcVnav.startCduRefreshTimer();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
/**
 * Quicksort partition on alt that swaps slot contents through tmp and returns the first index of
 * the right part.
 */
private int partition(WindOatAlt[] arr, int left, int right) {
    int i = left, j = right;
    WindOatAlt tmp = new WindOatAlt();
    int pivot = arr[(left + right) / 2].alt;
    while (i <= j) {
          while (arr[i].alt < pivot)
                i++;
          while (arr[j].alt > pivot)
                j--;
          if (i <= j) {
                tmp.copy(arr[i]);
				arr[i].copy(arr[j]);
                arr[j].copy(tmp);
                i++;
                j--;
          }
    };
    return i;
}

private void sort(WindOatAlt[] arr, int left, int right) {
    int index = partition(arr, left, right);
    if (left < index - 1)
          sort(arr, left, index - 1);
    if (index < right)
          sort(arr, index, right);
}

/**
 * Sorts this array and every leg's, so slot indexes stay aligned after the same altitude edit.
 */
private void sortAltitudes() {
	sort(windOatAlt, 0, windOatAlt.length - 1);
	for (int i=0; i < rteLink.rteBody.legsAmo; i++) {
		sort(rteLink.rteBody.leg[i].winds.windOatAlt, 0, rteLink.rteBody.leg[i].winds.windOatAlt.length - 1);
	}
}

	/**
	 * Rejects the entry when all four slots are filled or alt is already present. Otherwise slot
	 * 3, which is empty after sorting, takes alt here and in each leg, and sorting moves it into
	 * place; e.g. [10000, 20000, EMPTY, EMPTY] plus 15000 becomes [10000, 15000, 20000, EMPTY].
	 */
	boolean setWindAltGlobal(int alt) {
		if ((windOatAlt[0].isFilled() && windOatAlt[1].isFilled() && windOatAlt[2].isFilled() && windOatAlt[3].isFilled())
		|| windOatAlt[0].equals(alt)
		|| windOatAlt[1].equals(alt)
		|| windOatAlt[2].equals(alt)
		|| windOatAlt[3].equals(alt)) {
			return false;
		}
		windOatAlt[3].alt = alt;
		for (int i=0; i < rteLink.rteBody.legsAmo; i++) {
			rteLink.rteBody.leg[i].winds.windOatAlt[3].alt = alt;
		}
		sortAltitudes();
		rteLink.rteBody.sendGlob(9002);
		return true;
	}

	/**
	 * Empties slot idx here and in each leg, and the re-sort shifts later altitudes up. Once no
	 * altitude remains, each leg's OAT reference is cleared too.
	 */
	boolean deleteAltGlobal(int idx) {
		if (windOatAlt[idx].isFilled()) {
			windOatAlt[idx].deleteAlt();
			for (int i=0; i < rteLink.rteBody.legsAmo; i++) {
				rteLink.rteBody.leg[i].winds.windOatAlt[idx].deleteAlt();
			}
			sortAltitudes();
			if (!windOatAlt[0].isFilled() && !windOatAlt[1].isFilled() && !windOatAlt[2].isFilled() && !windOatAlt[3].isFilled()) {
				for (int i=0; i < rteLink.rteBody.legsAmo; i++) {
					rteLink.rteBody.leg[i].winds.oatRef = 99;
				}
			}
			rteLink.rteBody.sendGlob(9003);
			return true;
		}
		return false;
	}

	
	/**
	 * Replaces the four fields between the fifth and ninth semicolons of s with the four
	 * altitudes, writing empty slots as empty fields. A missing semicolon makes indexOf return -1
	 * and restart at 0; the start check turns that into the printed ERR9 line.
	 */
	void saveAllAltToFile(StringBuilder s) {
		int pos = s.indexOf(";") + 1;
		pos = s.indexOf(";", pos) + 1;
		pos = s.indexOf(";", pos) + 1;
		pos = s.indexOf(";", pos) + 1;
		pos = s.indexOf(";", pos) + 1;
		int start = pos;
		pos = s.indexOf(";", pos) + 1;
		pos = s.indexOf(";", pos) + 1;
		pos = s.indexOf(";", pos) + 1;
		pos = s.indexOf(";", pos);
		int end = pos;
		if (start > 10 && start <= end) {
			s.replace(
				start,
				end,
				windOatAlt[0].getAltSaveStr()
					+ ';'
					+ windOatAlt[1].getAltSaveStr()
					+ ';'
					+ windOatAlt[2].getAltSaveStr()
					+ ';'
					+ windOatAlt[3].getAltSaveStr());
		}
		else {
			System.out.println("ERR9: " + start + " " + end + " " + s);
		}
	}
	
	
	void appendWptWindsOat(StringBuilder swo) {
		if (oatRef != 99
				|| windOatAlt[0].windBig
				|| windOatAlt[1].windBig
				|| windOatAlt[2].windBig
				|| windOatAlt[3].windBig) {
			swo.append('@');
			windOatAlt[0].buildWindData(swo);
			windOatAlt[1].buildWindData(swo);
			windOatAlt[2].buildWindData(swo);
			windOatAlt[3].buildWindData(swo);
			if (oatRef != 99) {
				swo.append(oatRefAlt).append('/').append(oatRef);
			}
			swo.append('$');
		}
	}
	
	/**
	 * Resets winds and OAT first, keeping the altitudes, so a string without a record leaves them
	 * empty. The record is read only when '@' is past index 0 and '$' lies more than three
	 * characters after it.
	 */
	void loadWptWindsOat(String s) {
		
		blank();
		
		int start = s.indexOf('@');
		if (start > 0) {
			int end = s.indexOf('$') + 1;
			if (end > start + 4) {
				String sv = s.substring(start + 1, end);
				try {
					start = 0;
					end = sv.indexOf('\'', start);
					windOatAlt[0].loadWindFromFile(start, end, sv);
					start = end + 1;
					end = sv.indexOf('\'', start);
					windOatAlt[1].loadWindFromFile(start, end, sv);
					start = end + 1;
					end = sv.indexOf('\'', start);
					windOatAlt[2].loadWindFromFile(start, end, sv);
					start = end + 1;
					end = sv.indexOf('\'', start);
					windOatAlt[3].loadWindFromFile(start, end, sv);
					
					// Steps past the fourth quote; a '$' there means no OAT was saved.
					end++;
					if (sv.charAt(end) != '$') {
						int sl;
						int	v;
	
						start = end;
						sl = sv.indexOf('/', start);
						end = sv.indexOf('$');
						if (end > start + 2 && sl > start && sl < end - 1) {
							v = Integer.parseInt(sv.substring(start, sl));
							if (v >= -1005 && v <= 45100) {
								oatRefAlt = v;
								v = Integer.parseInt(sv.substring(sl + 1, end));
								// An OAT outside isOatValid's range is dropped, though the parsed
								// altitude stays in oatRefAlt.
								isOatValid(v);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		}
	}
	
	
	void copy(FmcWindOat src) {
		windOatAlt[0].copy(src.windOatAlt[0]);
		windOatAlt[1].copy(src.windOatAlt[1]);
		windOatAlt[2].copy(src.windOatAlt[2]);
		windOatAlt[3].copy(src.windOatAlt[3]);
		oatRefAlt = src.oatRefAlt;
		oatRef = src.oatRef;
	}
	

	/**
	 * 'W' when any entered wind or an OAT exists, otherwise '_'.
	 */
	char getCduCharW() {
		return
			(windOatAlt[0].windBig
				|| windOatAlt[1].windBig
				|| windOatAlt[2].windBig
				|| windOatAlt[3].windBig
				|| oatRef != 99) ? 'W' : '_';
	}

	
}

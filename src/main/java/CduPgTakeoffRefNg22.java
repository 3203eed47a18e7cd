/**
 * Takeoff reference page 2/2.
 */
class CduPgTakeoffRefNg22 extends CduHub.Page {


	static int Copyright_2019_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
	
	CduPgTakeoffRefNg22(int hdlIdx, int px) {
		super(hdlIdx, px);
	}
	/**
	 * Offers the alternate uplinked takeoff set at 1L only while the request timer holds -15, the
	 * same value that selects the UPLINK title in processAll, and only when the standard and
	 * alternate uplinks differ in thrust mode, assumed temperature or flap. If the two sets are
	 * identical there is nothing to switch to.
	 */
	boolean isAltnAvail() {
		return FmcDataLink.tkofRefReqTimer == -15f
			&& (FmcTkofRef.uplStd.thrustMode != FmcTkofRef.uplAltn.thrustMode
				|| FmcTkofRef.uplStd.assC != FmcTkofRef.uplAltn.assC
				|| !equalFlap());
	}
	boolean equalFlap() {
		return FmcTkofRef.uplStd.flap == FmcTkofRef.uplAltn.flap;
	}
	/**
	 * The label names the set that a 1L press would switch to: with altnOn 'A' it offers STD,
	 * otherwise ALTN. The THR/FLP wording replaces THRUST when the two uplinks carry different
	 * flaps. With no alternate, only the EO ACCEL HT heading remains.
	 */
	void processText1s() {
		final StringBuilder sb = new StringBuilder();
		if (isAltnAvail()) {
			if (FmcTkofRef.altnOn == 'A') {
				sb.append(equalFlap() ? "_STD_THRUST_" : "_STD_THR/FLP");
			} else {
				sb.append(equalFlap() ? "_ALTN_THRUST" : "_ALT_THR/FLP");
			}
			sb.append("_EO_ACCEL_HT");
		} else {
			sb.append("_____________EO_ACCEL_HT");
		}
		setDispLine(CduHub.DSP_L1S, sb.toString());
	}
	void processText1B() {
		try {
			// The first 24 characters are the visible text and the part from index 24 on holds one
			// flag per text column, which is why later writes mark a text column c at c + 24, as
			// with the 'F' below.
			final StringBuilder sb =
				new StringBuilder("______________________FT++++++++++++++++++++++-");
			if (isAltnAvail()) {
				// Shows the set that is not selected, matching the 1L label: uplStd while altnOn
				// is 'A', uplAltn otherwise.
				FmcTkofRef.Uplink u = (FmcTkofRef.altnOn == 'A') ? FmcTkofRef.uplStd : FmcTkofRef.uplAltn;
				int e = 1;
				sb.setCharAt(0, '<');
				boolean assOn = false;
				final boolean fah = u.assTempUnit == 'f';
				int i = u.assC;
				// Values of -99 or below mean no assumed temperature; e then stays 1, so the
				// thrust text starts right after '<'.
				if (i > -99) {
					if (fah) {
						// Stored in Celsius and converted only for display, for example 15 becomes
						// round(59.0) = 59.
						i = Math.round(i * 1.8f + 32);
					}
					String s = Integer.toString(i);
					// Trace for 15 Celsius: "15" fills columns 1-2, e becomes 3 and gets 'o',
					// column 4 stays blank, "D-" lands on 5-6 and e ends at 7, giving "<15o_D-".
					// In Fahrenheit the 'F' takes column 4 and everything after it moves one
					// column right.
					e = s.length() + 1;
					sb.replace(1, e, s);
					sb.setCharAt(e, 'o');
					if (fah) {
						e++;
						sb.setCharAt(e, 'F');
						sb.setCharAt(e + 24, '-');
					}
					e += 2;
					sb.replace(e, e + 2, "D-");
					e += 2;
					assOn = true;
				}
				i = u.thrustMode;
				// Mode 3 prints TO. Modes 4 and 5 print TO1/TO2 directly after the
				// assumed-temperature text, or the padded TO_1_/TO_2_ when there is none. Any
				// other mode prints nothing and leaves e unchanged.
				if (i == 3) {
					sb.replace(e, e + 2, "TO");
					e += 2;
				} else if (assOn) {
					if (i == 4) {
						sb.replace(e, e + 3, "TO1");
						e += 3;
					} else if (i == 5) {
						sb.replace(e, e + 3, "TO2");
						e += 3;
					}
				} else {
					if (i == 4) {
						sb.replace(e, e + 5, "TO_1_");
						e += 5;
					} else if (i == 5) {
						sb.replace(e, e + 5, "TO_2_");
						e += 5;
					}
				}
				// The flap suffix follows the thrust text only when the two uplinks differ in
				// flap; flap 2 shows /20 and any other value /10.
				if (!equalFlap()) {
					sb.replace(e, e + 3, u.flap == 2 ? "/20" : "/10");
				}
			}
			int h = FmcTkofRef.uplRef.eoAccel;
			boolean big = false;
			// An uplinked height below 400 counts as absent. That case, and any timer value other
			// than -15, falls back to the local eoHt, and only then can eoHtBig turn the flags to
			// "++++".
			if (FmcDataLink.tkofRefReqTimer != -15f || h < 400) {
				h = FmcTkofRef.eoHt;
				big = FmcTkofRef.eoHtBig;
			}
			// Right-aligns the height so that it ends at column 21, just before FT: 800 fills
			// columns 19-21 and 1500 fills 18-21.
			sb.replace(h < 1000 ? 19 : 18, 22, Integer.toString(h));
			sb.replace(42, 46, big ? "++++" : "----");
			setDispLine(CduHub.DSP_L1B, sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	void processText2s() {
		setDispLine(CduHub.DSP_L2S, "_REF_OAT________ACCEL_HT");
	}
	void processText2B() {
		try {
			final StringBuilder sb =
				new StringBuilder("______________________FT++++++++++++++++++++++-");
			// Uplink view: an uplinked OAT of -99 or below falls back to the locally entered
			// refOat, and this branch always writes C as the unit letter.
			if (FmcDataLink.tkofRefReqTimer == -15f) {
				int t = FmcTkofRef.uplRef.refOat;
				if (t <= -99) {
					t = FmcTkofRef.refOat;
				}
				if (t > -99) {
					final String s = Integer.toString(t);
					final int e = s.length();
					sb.replace(0, e, s);
					sb.setCharAt(e, 'o');
					sb.setCharAt(e + 1, 'C');
					sb.replace(24, 30, "------");
				}
			} else {
				// Local view: the unit letter is F only for refOatFahrenheit 'F'. ThreadL2 stores
				// 'f' for Celsius entries, so those show C. The flag at e + 25 sits under that
				// unit letter, 24 columns on. With no entry the field shows three dashes.
				int t = FmcTkofRef.refOat;
				if (t > -99) {
					final String s = Integer.toString(t);
					final int e = s.length();
					sb.replace(0, e, s);
					sb.setCharAt(e, 'o');
					sb.setCharAt(e + 1, FmcTkofRef.refOatFahrenheit == 'F' ? 'F' : 'C');
					sb.setCharAt(e + 25, '-');
				} else {
					sb.replace(0, 3, "---");
				}
			}
			int h = FmcTkofRef.uplRef.allAccel;
			boolean big = false;
			if (FmcDataLink.tkofRefReqTimer != -15f || h < 400) {
				h = FmcTkofRef.accelHt;
				big = FmcTkofRef.accelHtBig;
			}
			sb.replace(h < 1000 ? 19 : 18, 22, Integer.toString(h));
			sb.replace(42, 46, big ? "++++" : "----");
			setDispLine(CduHub.DSP_L2B, sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	void processText3s() {
		setDispLine(CduHub.DSP_L3S, "_WIND______THR_REDUCTION");
	}
	/**
	 * Writes direction and speed into the leading columns. For example, 270 at 15 kt gives
	 * "270o/15KT" with e = 7, and 270 at 5 kt gives "270o/5KT" with e = 6. Only local values get
	 * '+' flags, six or seven of them depending on the speed's digit count.
	 */
	void setWindDirSpd(StringBuilder sb, int wd, int ws, boolean uplinked) throws Exception {
		if (wd >= 0 && ws >= 0) {
			sb.replace(0, 3, Expression.hdg000(wd));
			sb.setCharAt(3, 'o');
			sb.setCharAt(4, '/');
			int e = 6;
			if (ws > 9) {
				e = 7;
				sb.setCharAt(5, Expression.getDigitChar(ws / 10));
				sb.setCharAt(6, Expression.getDigitChar(ws % 10));
			} else {
				sb.setCharAt(5, Expression.getDigitChar(ws));
			}
			sb.setCharAt(e, 'K');
			sb.setCharAt(e + 1, 'T');
			if (!uplinked) {
				if (e == 6) {
					sb.replace(24, 30, "++++++");
				} else {
					sb.replace(24, 31, "+++++++");
				}
			}
		} else if (uplinked && FmcTkofRef.uplRef.hWnd == 999
				|| !uplinked && FmcTkofRef.hWnd == 999)
		{
			sb.replace(0, 8, "000o/0KT");
		} else {
			sb.replace(0, 9, "---o/--KT");
			sb.replace(24, 33, "+++++++--");
		}
	}
	void processText3B() {
		try {
			final StringBuilder sb =
				new StringBuilder("________________________---------+++++++++++++-");
			// Starts from the local thrust reduction, its big flag and the armed climb mode. The
			// uplink branch replaces all three and never marks the value big.
			int t = FmcTkofRef.thrReduct;
			boolean big = FmcTkofRef.thrReductBig;
			int c = FmcThrustLim.armThrLimMode;
			if (FmcDataLink.tkofRefReqTimer == -15f) {
				big = false;
				t = FmcTkofRef.uplRef.thrRedPoint;
				c = FmcTkofRef.uplRef.clbDer;
				sb.replace(35, 39, "----");
				int wd = FmcTkofRef.uplRef.wndDir;
				int ws = FmcTkofRef.uplRef.wndSpd;
				// If either uplinked wind part is missing, the whole local pair is used instead.
				if (wd < 0 || ws < 0) {
					wd = FmcTkofRef.wndDir;
					ws = FmcTkofRef.wndSpd;
				}
				setWindDirSpd(sb, wd, ws, true);
			} else {
				// Local wind appears only with a runway, an active route and a first origin
				// character other than 'b'. The same test gates 3L entry in left3.
				if (!FmcTkofRef.rwy.isEmpty()
					&& Routes.anyActiveRte
					&& Routes.actBody.rteLink.sbOrig.charAt(0) != 'b')
				{
					setWindDirSpd(sb, FmcTkofRef.wndDir, FmcTkofRef.wndSpd, false);
				}
			}
			// Values below 400 are flap settings, not heights: 1 prints FLAPS_1 and every other
			// such value prints FLAPS_5. ThreadR3 accepts only "1", "5" or 400-9999.
			if (t < 400) {
				sb.replace(17, 24, t == 1 ? "FLAPS_1" : "FLAPS_5");
				sb.replace(41, 47, big ? "++++++" : "------");
			} else {
				sb.replace(t < 1000 ? 19 : 18, 22, Integer.toString(t));
				sb.replace(22, 24, "FT");
				if (!big) {
					sb.replace(42, 47, "-----");
				}
			}
			// A climb value of 0 prints CLB, 1 prints CLB1 and any other value prints CLB2.
			if (c != 0) {
				sb.replace(11, 15, c == 1 ? "CLB1" : "CLB2");
			} else {
				sb.replace(11, 14, "CLB");
			}
			setDispLine(CduHub.DSP_L3B, sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	void processText4s() {
		setDispLine(CduHub.DSP_L4S, "_RWY_WIND_______________");
	}
	void processText4B() {
		try {
			final StringBuilder sb = new StringBuilder();
			int h = FmcTkofRef.hWnd;
			int x = FmcTkofRef.xWnd;
			final boolean up = FmcDataLink.tkofRefReqTimer == -15f;
			// Uplinked components replace the local ones only when both uplinked components are
			// set, that is, not 999.
			if (up) {
				int hu = FmcTkofRef.uplRef.hWnd;
				int xu = FmcTkofRef.uplRef.xWnd;
				if (hu != 999 && xu != 999) {
					h = hu;
					x = xu;
				}
			}
			if (h != 999) {
				// Example: h = -5 and x = 12 build "5KTT__12KTR". A negative head component is
				// shown as tail wind and a negative cross component as left.
				sb.append(Math.abs(h)).append("KT").append(h < 0 ? 'T' : 'H');
				if (x != 999) {
					sb.append("__").append(Math.abs(x)).append("KT")
						.append(x < 0 ? 'L' : 'R');
				}
				CduHub.insert_(sb, sb.length(), 12);
				if (up) {
					sb.append("____________-");
				} else {
					sb.append("____________+");
					if (Math.abs(h) > 9) {
						sb.append('+');
					}
					sb.append("--+");
					if (x != 999) {
						sb.append("+++");
						if (Math.abs(x) > 9) {
							sb.append('+');
						}
						sb.append("--+");
					}
				}
			} else {
				// With no head wind, the uplink view or a missing runway gives a blank line;
				// otherwise dashes invite an entry.
				if (up || FmcTkofRef.rwy.isEmpty()) {
					sb.append("________________________");
				} else {
					sb.append("--KT____________________++-");
				}
			}
			setDispLine(CduHub.DSP_L4B, sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	void processText5s() {
		final StringBuilder sb = new StringBuilder("_SLOPE/COND_");
		// Unlike the 1L label, this names the set currently in use: ALT when altnOn is 'A'.
		sb.append(!isAltnAvail() ? "___" : FmcTkofRef.altnOn == 'A' ? "ALT" : "STD");
		sb.append("_LIM_TOGW");
		setDispLine(CduHub.DSP_L5S, sb.toString());
	}
	void processText5B() {
		try {
			final StringBuilder sb =
				new StringBuilder("U0.0/DRY________________");
			int sl = FmcTkofRef.slope;
			// Condition code: 2 for skid-resistant 'S', otherwise 1 when wet, otherwise 0 for dry.
			// These are the values the WET and WET_SK-R writes below test.
			int c = FmcTkofRef.skidResRwy == 'S' ? 2 : FmcTkofRef.rwyWet ? 1 : 0;
			int g = FmcTkofRef.toGwLbs;
			// Uplinked slope is used from -20 up, condition from 0 up and weight above 0; anything
			// else keeps the local value.
			if (FmcDataLink.tkofRefReqTimer == -15f) {
				int slu = FmcTkofRef.uplRef.slope;
				if (slu >= -20) {
					sl = slu;
				}
				int cu = FmcTkofRef.uplRef.cond;
				if (cu >= 0) {
					c = cu;
				}
				int gu = FmcTkofRef.uplRef.toGwLbs;
				if (gu > 0) {
					g = gu;
				}
				sb.append('-');
			} else {
				if (!FmcTkofRef.slopeBig && c <= 0) {
					sb.append("-------------+");
				}
			}
			final int a = Math.abs(sl);
			if (sl < 0) {
				sb.setCharAt(0, 'D');
			}
			// Slope is held in tenths: 12 prints "U1.2" and -5 prints "D0.5". Only one tens digit
			// is written, so the code assumes a magnitude below 100.
			sb.setCharAt(1, Expression.getDigitChar(a / 10));
			sb.setCharAt(3, Expression.getDigitChar(a % 10));
			if (c == 1) {
				sb.replace(5, 8, "WET");
			} else if (c == 2) {
				sb.replace(5, 13, "WET_SK-R");
			}
			// Weight is shown in hundreds after dividing by lbsFac: with lbsFac 1 and 150000, g =
			// 1500 and the field reads "150.0". Results outside 1000-9999 leave the field blank.
			g = Math.round(g / (Option.lbsFac * 100f));
			if (g >= 1000 && g < 10000) {
				sb.replace(19, 22, Integer.toString(g / 10));
				sb.setCharAt(22, '.');
				sb.setCharAt(23, Expression.getDigitChar(g % 10));
			}
			setDispLine(CduHub.DSP_L5B, sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	void processText6s() {
		setDispLine(CduHub.DSP_L6S, "------------------------");
	}
	void processText6B() {
		setDispLine(CduHub.DSP_L6B, "<INDEX__________________");
	}
	void processAll() {
		// Only instances for which Network.notClient() is true build the page text, one label row
		// and then one value row for each line.
		if (Network.notClient()) {
			setDispLine(CduHub.DSP_TIT,
				FmcDataLink.tkofRefReqTimer == -15f
				? "_TAKEOFF_REF_UPLINK_2/2_++++++++++++++++++++-"
				: "______TAKEOFF_REF___2/2_++++++++++++++++++++-");
			processText1s();
			processText1B();
			processText2s();
			processText2B();
			processText3s();
			processText3B();
			processText4s();
			processText4B();
			processText5s();
			processText5B();
			processText6s();
			processText6B();
		}
	}
	/**
	 * Each key handler here follows the same pattern. The key method wraps one of these Thread
	 * objects as a Runnable inside a new minimum-priority thread, so only the outer thread runs.
	 * run() waits 100 ms before reading the scratchpad or changing shared state.
	 */
	class ThreadL1 extends Thread {
		ControlDisplayUnit cdu;
		ThreadL1(final ControlDisplayUnit cdu) {
			this.cdu = cdu;
		}
		public void run() {
			try {
				sleep(100l);
			} catch (InterruptedException e) {
			}
			FmcTkofRef.blankUplRefV = true;
			// Switches the selected set; any value other than 'a' becomes 'a'. The change is then
			// broadcast, and the uplink message is replaced by the loaded message.
			FmcTkofRef.altnOn = FmcTkofRef.altnOn == 'a' ? 'A' : 'a';
			FmcTkofRef.sendGlobNg();
			FmcGlobal.delHiMsg(FmcGlobal.msgs.hiTakeoffDataUplink);
			FmcGlobal.addHiMsg(FmcGlobal.msgs.hiTakeoffDataLoaded);
		}
	}
	void left1(final ControlDisplayUnit cdu) {
		if (isAltnAvail()) {
			final Thread t = new Thread(new ThreadL1(cdu));
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
		}
	}
	class ThreadL2 extends Thread {
		ControlDisplayUnit cdu;
		ThreadL2(final ControlDisplayUnit cdu) {
			this.cdu = cdu;
		}
		public void run() {
			try {
				sleep(100l);
			} catch (InterruptedException e) {
			}
			final StringBuilder scrpad = CduHub.getScrpadStringBuilder(cdu);
			if (!FmcValidEntry.emptyScratchpad(scrpad)) {
				// Delete resets a set OAT to -99 and its unit marker to 'f'; deleting an OAT that
				// is not set is rejected.
				if (cdu.isDeleteArmed()) {
					if (FmcTkofRef.refOat > -99) {
						FmcTkofRef.refOat = -99;
						FmcTkofRef.refOatFahrenheit = 'f';
						FmcTkofRef.sendGlobNg();
						FmcTkofRef.updVspdTimer = 2;
						cdu.fmcMsgBox.removeDeleteMsg();
					} else {
						cdu.fmcMsgBox.addInvalidDeleteMsg();
					}
				} else {
					if (!cdu.ltMsg) {
						try {
							char fah = 'c';
							String s = scrpad.toString();
							// A trailing F marks Fahrenheit, so "95F" stores 95 with 'F' and must
							// lie in -65..199. Anything else is Celsius in -54..99, stored with
							// 'f'. A lone "F" reaches parseInt unchanged and fails as invalid.
							if (s.length() > 1 && s.endsWith("F")) {
								fah = 'F';
								s = s.substring(0, s.length() - 1);
							} else {
								fah = 'f';
							}
							final int i = Integer.parseInt(s);
							if (fah == 'F') {
								if (i < -65 || i > 199) {
									cdu.fmcMsgBox.addInvalidEntryMsg();
									return;
								}
							} else {
								if (i < -54 || i > 99) {
									cdu.fmcMsgBox.addInvalidEntryMsg();
									return;
								}
							}
							FmcTkofRef.refOat = i;
							FmcTkofRef.refOatFahrenheit = fah;
							FmcTkofRef.sendGlobNg();
							FmcTkofRef.updVspdTimer = 2;
							cdu.fmcMsgBox.scrPadBlank();
						} catch (Exception e) {
							cdu.fmcMsgBox.addInvalidEntryMsg();
						}
					}
				}
			}
		}
	}
	void left2(final ControlDisplayUnit cdu) {
		if (FmcDataLink.tkofRefReqTimer != -15f) {
			final Thread t = new Thread(new ThreadL2(cdu));
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
		}
	}
	class ThreadL3 extends Thread {
		ControlDisplayUnit cdu;
		ThreadL3(final ControlDisplayUnit cdu) {
			this.cdu = cdu;
		}
		public void run() {
			try {
				sleep(100l);
			} catch (InterruptedException e) {
			}
			final String s = CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0));
			if (!s.isEmpty()) {
				if (cdu.isDeleteArmed()) {
					// Delete is refused only when both direction and speed are unset. It also
					// clears both components, since 3L and 4L entries each clear the other form.
					if (FmcTkofRef.wndDir < 0 && FmcTkofRef.wndSpd < 0) {
						cdu.fmcMsgBox.addInvalidDeleteMsg();
					} else {
						FmcTkofRef.wndDir = -1;
						FmcTkofRef.wndSpd = -1;
						FmcTkofRef.hWnd = 999;
						FmcTkofRef.xWnd = 999;
						FmcTkofRef.sendGlobNg();
						FmcTkofRef.updVspdTimer = 2;
						cdu.fmcMsgBox.removeDeleteMsg();
					}
				} else {
					if (!cdu.ltMsg) {
						try {
							final int len = s.length();
							final int sl = s.indexOf('/');
							int ws, wd;
							// Three formats: "/15" changes speed only and needs an existing
							// direction; "270" or "270/" changes direction only and needs an
							// existing speed; "270/15" sets both. Directions must be 0-360 and
							// speeds 0-99. Parse failures reach the catch and show an invalid
							// entry.
							if (sl == 0 && FmcTkofRef.wndDir >= 0
								&& (ws = Integer.parseInt(s.substring(1))) >= 0 && ws < 100)
							{
								FmcTkofRef.wndSpd = ws;
							} else if (FmcTkofRef.wndSpd >= 0
								&& ((sl < 0 && len == 3) || (sl == 3 && len == 4))
								&& (wd = Integer.parseInt(sl == 3 && len == 4
									? s.substring(0, 3) : s)) >= 0 && wd <= 360)
							{
								FmcTkofRef.wndDir = wd;
							} else if (sl == 3 && len > 4
								&& (wd = Integer.parseInt(s.substring(0, 3))) >= 0 && wd <= 360
								&& (ws = Integer.parseInt(s.substring(4))) >= 0 && ws < 100)
							{
								FmcTkofRef.wndDir = wd;
								FmcTkofRef.wndSpd = ws;
							} else {
								cdu.fmcMsgBox.addInvalidEntryMsg();
								return;
							}
							FmcTkofRef.sendGlobNg();
							FmcTkofRef.updVspdTimer = 2;
							cdu.fmcMsgBox.scrPadBlank();
						} catch (Exception e) {
							cdu.fmcMsgBox.addInvalidEntryMsg();
						}
					}
				}
			}
		}
	}
	void left3(final ControlDisplayUnit cdu) {
		if (FmcDataLink.tkofRefReqTimer != -15f
			&& !FmcTkofRef.rwy.isEmpty()
			&& Routes.anyActiveRte
			&& Routes.actBody.rteLink.sbOrig.charAt(0) != 'b')
		{
			final Thread t = new Thread(new ThreadL3(cdu));
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
		}
	}
	class ThreadL4 extends Thread {
		ControlDisplayUnit cdu;
		ThreadL4(final ControlDisplayUnit cdu) {
			this.cdu = cdu;
		}
		public void run() {
			try {
				sleep(100l);
			} catch (InterruptedException e) {
			}
			final String s = CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0));
			if (!s.isEmpty()) {
				if (cdu.isDeleteArmed()) {
					if (FmcTkofRef.hWnd == 999) {
						cdu.fmcMsgBox.addInvalidDeleteMsg();
					} else {
						FmcTkofRef.wndDir = -1;
						FmcTkofRef.wndSpd = -1;
						FmcTkofRef.hWnd = 999;
						FmcTkofRef.xWnd = 999;
						FmcTkofRef.sendGlobNg();
						FmcTkofRef.updVspdTimer = 2;
						cdu.fmcMsgBox.removeDeleteMsg();
					}
				} else {
					if (!cdu.ltMsg) {
						try {
							// Only the first two characters are parsed, and an optional third 'H'
							// or 'T' sets the sign: "12T" stores -12, while "12" and "12H" store
							// 12. "5T" fails to parse, so a one-digit tail wind needs "05T", and
							// "123" is rejected by the third-character check.
							int i = Integer.parseInt(s.length() > 2 ? s.substring(0, 2) : s);
							if (i >= 0 && i < 100) {
								if (s.length() > 2) {
									if (s.charAt(2) == 'T') {
										i = - i;
									} else if (s.charAt(2) != 'H') {
										cdu.fmcMsgBox.addInvalidEntryMsg();
										return;
									}
								}
							} else {
								cdu.fmcMsgBox.addInvalidEntryMsg();
								return;
							}
							// A component entry drops the cross component and the direction and
							// speed pair, so only the head value remains.
							FmcTkofRef.hWnd = i;
							FmcTkofRef.xWnd = 999;
							FmcTkofRef.wndDir = -1;
							FmcTkofRef.wndSpd = -1;
							FmcTkofRef.sendGlobNg();
							FmcTkofRef.updVspdTimer = 2;
							cdu.fmcMsgBox.scrPadBlank();
						} catch (Exception e) {
							cdu.fmcMsgBox.addInvalidEntryMsg();
						}
					}
				}
			}
		}
	}
	void left4(final ControlDisplayUnit cdu) {
		if (FmcDataLink.tkofRefReqTimer != -15f && !FmcTkofRef.rwy.isEmpty()) {
			final Thread t = new Thread(new ThreadL4(cdu));
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
		}
	}
	class ThreadL5 extends Thread {
		ControlDisplayUnit cdu;
		ThreadL5(final ControlDisplayUnit cdu) {
			this.cdu = cdu;
		}
		public void run() {
			try {
				sleep(100l);
			} catch (InterruptedException e) {
			}
			// Edits the shared takeoff record read from Glob.qs[qsFmcTkofRef]. The slope sits
			// between the flag character after the first 'd' and the first 'e', and the condition
			// is the character after that 'e'. The edited string is written back with mode 'w'.
			final StringBuilder scrpad = new StringBuilder(
				CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
			final StringBuilder e = new StringBuilder(
				Glob.qs[Glob.qsFmcTkofRef].transfer(null, 'r', 0));
			if (!FmcValidEntry.emptyScratchpad(scrpad)) {
				if (cdu.isDeleteArmed()) {
					if (!FmcTkofRef.slopeBig && !FmcTkofRef.rwyWet && FmcTkofRef.skidResRwy != 'S') {
						cdu.fmcMsgBox.addInvalidDeleteMsg();
					} else {
						try {
							// Delete writes flag 'z' with slope 0 and condition 'D', and clears
							// skid resistance. It is refused when slope is not big and the runway
							// is neither wet nor skid-resistant.
							e.replace(e.indexOf("d") + 1, e.indexOf("e"), "z0");
							e.setCharAt(e.indexOf("e") + 1, 'D');
							Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(), 'w', 1);
							FmcTkofRef.skidResRwy = 's';
							FmcTkofRef.sendGlobNg();
							cdu.fmcMsgBox.removeDeleteMsg();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				} else {
					if (!cdu.ltMsg) {
						try {
							int len = scrpad.length();
							final int sl = scrpad.indexOf("/");
							// "U1.0" or "U1.0/" sets slope only. FmcValidEntry.slope returns -999
							// for a bad entry, and a good one sets the slope flag to 'Z'.
							if (sl < 0 || (sl > 0 && sl == len - 1)) {
								// slope only, with or without a trailing slash
								if (sl > 0) {
									scrpad.delete(len - 1, len);
								}
								int v;
								if ((v = FmcValidEntry.slope(scrpad, 0)) != -999) {
									e.replace(e.indexOf("d") + 2, e.indexOf("e"), Integer.toString(v));
									e.setCharAt(e.indexOf("d") + 1, 'Z');
									Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(), 'w', 1);
									cdu.fmcMsgBox.scrPadBlank();
									return;
								} else {
									cdu.fmcMsgBox.addInvalidEntryMsg();
									cdu.fmcMsgBox.addInvalidEntryMsg();
									return;
								}
							} else if (sl == 0) {
								// Entries starting with '/' set only the condition. "/S" and
								// "/WET_SK-R" write 'W' and mark skid resistance. "/W", "/WET",
								// "/D" and "/DRY" write their first letter and clear skid
								// resistance.
								if (len == 2 && scrpad.charAt(1) == 'S'
									|| len == 9 && scrpad.substring(1).equals("WET_SK-R"))
								{
									e.setCharAt(e.indexOf("e") + 1, 'W');
									Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(), 'w', 1);
									FmcTkofRef.skidResRwy = 'S';
									FmcTkofRef.sendGlobNg();
									cdu.fmcMsgBox.scrPadBlank();
									return;
								}
								if (len == 2 && (scrpad.charAt(1) == 'W' || scrpad.charAt(1) == 'D')
									|| len == 4 && (scrpad.substring(1).equals("WET")
										|| scrpad.substring(1).equals("DRY")))
								{
									e.setCharAt(e.indexOf("e") + 1, scrpad.charAt(1));
									Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(), 'w', 1);
									FmcTkofRef.skidResRwy = 's';
								} else {
									cdu.fmcMsgBox.addInvalidEntryMsg();
									cdu.fmcMsgBox.addInvalidEntryMsg();
									return;
								}
							} else if (sl > 0 && sl < scrpad.length() - 1) {
								final String g = scrpad.substring(sl + 1);
								len = g.length();
								char c = 'D';
								char k = 's';
								if (len == 1 && g.charAt(0) == 'S'
									|| len == 8 && g.equals("WET_SK-R"))
								{
									c = 'W';
									k = 'S';
								} else if (len == 1 && (g.charAt(0) == 'W' || g.charAt(0) == 'D')
									|| len == 3 && (g.equals("WET") || g.equals("DRY")))
								{
									if (g.charAt(0) == 'W') {
										c = 'W';
									}
								} else {
									cdu.fmcMsgBox.addInvalidEntryMsg();
									return;
								}
								scrpad.delete(sl, scrpad.length());
								int v;
								if ((v = FmcValidEntry.slope(scrpad, 0)) != -999) {
									e.setCharAt(e.indexOf("e") + 1, c);
									e.replace(e.indexOf("d") + 2, e.indexOf("e"), Integer.toString(v));
									e.setCharAt(e.indexOf("d") + 1, 'Z');
									Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(), 'w', 1);
									FmcTkofRef.skidResRwy = k;
								} else {
									cdu.fmcMsgBox.addInvalidEntryMsg();
									return;
								}
							} else {
								cdu.fmcMsgBox.addInvalidEntryMsg();
								return;
							}
							FmcTkofRef.sendGlobNg();
							cdu.fmcMsgBox.scrPadBlank();
						} catch (Exception ex) {
							cdu.fmcMsgBox.addInvalidEntryMsg();
						}
					}
				}
			}
		}
	}
	void left5(final ControlDisplayUnit cdu) {
		if (FmcDataLink.tkofRefReqTimer != -15f) {
			final Thread t = new Thread(new ThreadL5(cdu));
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
		}
	}
	class ThreadR1 extends Thread {
		ControlDisplayUnit cdu;
		ThreadR1(final ControlDisplayUnit cdu) {
			this.cdu = cdu;
		}
		public void run() {
			try {
				sleep(100l);
			} catch (InterruptedException e) {
			}
			final StringBuilder scrpad = new StringBuilder(
				CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
			final StringBuilder e = new StringBuilder(
				Glob.qs[Glob.qsFmcTkofRef].transfer(null, 'r', 0));
			if (!FmcValidEntry.emptyScratchpad(scrpad)) {
				if (cdu.isDeleteArmed()) {
					// The EO acceleration field lies between the flag after 'a' and the first 'b'.
					// Delete restores FmcMaintenance.accelHtEo with flag 'z' only when eoHtBig,
					// and removes the delete message either way.
					if (FmcTkofRef.eoHtBig) {
						try {
							e.replace(e.indexOf("a") + 2, e.indexOf("b"),
								Integer.toString(FmcMaintenance.accelHtEo));
							e.setCharAt(e.indexOf("a") + 1, 'z');
							Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(), 'w', 1);
						} catch (Exception ex) {
						}
					}
					cdu.fmcMsgBox.removeDeleteMsg();
				} else {
					if (!cdu.ltMsg) {
						try {
							final int len = scrpad.length();
							int v;
							// Accepts three or four characters parsing to 400-9999 and marks the
							// field 'Z'.
							if ((len == 3 || len == 4)
								&& (v = Integer.parseInt(scrpad.toString())) >= 400 && v <= 9999)
							{
								e.replace(e.indexOf("a") + 2, e.indexOf("b"),
									Integer.toString(v));
								e.setCharAt(e.indexOf("a") + 1, 'Z');
								Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(), 'w', 1);
							} else {
								cdu.fmcMsgBox.addInvalidEntryMsg();
								return;
							}
							cdu.fmcMsgBox.scrPadBlank();
						} catch (Exception ex) {
							cdu.fmcMsgBox.addInvalidEntryMsg();
						}
					}
				}
			}
		}
	}
	void right1(final ControlDisplayUnit cdu) {
		if (FmcDataLink.tkofRefReqTimer != -15f) {
			final Thread t = new Thread(new ThreadR1(cdu));
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
		}
	}
	class ThreadR2 extends Thread {
		ControlDisplayUnit cdu;
		ThreadR2(final ControlDisplayUnit cdu) {
			this.cdu = cdu;
		}
		public void run() {
			try {
				sleep(100l);
			} catch (InterruptedException e) {
			}
			final StringBuilder scrpad = new StringBuilder(
				CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
			final StringBuilder e = new StringBuilder(
				Glob.qs[Glob.qsFmcTkofRef].transfer(null, 'r', 0));
			if (!FmcValidEntry.emptyScratchpad(scrpad)) {
				if (cdu.isDeleteArmed()) {
					if (FmcTkofRef.accelHtBig) {
						try {
							// The all-engine acceleration field runs from index 2 to the first
							// 'a', with its flag at index 1. Entries need only parse to 400-9999,
							// with no length check.
							e.replace(2, e.indexOf("a"), Integer.toString(FmcMaintenance.accelHtAll));
							e.setCharAt(1, 'z');
							Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(), 'w', 1);
						} catch (Exception ex) {
						}
					}
					cdu.fmcMsgBox.removeDeleteMsg();
				} else {
					if (!cdu.ltMsg) {
						try {
							final int v = Integer.parseInt(scrpad.toString());
							if (v >= 400 && v <= 9999) {
								e.replace(2, e.indexOf("a"), Integer.toString(v));
								e.setCharAt(1, 'Z');
								Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(), 'w', 1);
							} else {
								cdu.fmcMsgBox.addInvalidEntryMsg();
								return;
							}
							cdu.fmcMsgBox.scrPadBlank();
						} catch (Exception ex) {
							cdu.fmcMsgBox.addInvalidEntryMsg();
						}
					}
				}
			}
		}
	}
	void right2(final ControlDisplayUnit cdu) {
		if (FmcDataLink.tkofRefReqTimer != -15f) {
			final Thread t = new Thread(new ThreadR2(cdu));
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
		}
	}
	class ThreadR3 extends Thread {
		ControlDisplayUnit cdu;
		ThreadR3(final ControlDisplayUnit cdu) {
			this.cdu = cdu;
		}
		public void run() {
			try {
				sleep(100l);
			} catch (InterruptedException e) {
			}
			final StringBuilder scrpad = new StringBuilder(
				CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
			final StringBuilder e = new StringBuilder(
				Glob.qs[Glob.qsFmcTkofRef].transfer(null, 'r', 0));
			if (!FmcValidEntry.emptyScratchpad(scrpad)) {
				if (cdu.isDeleteArmed()) {
					// Delete is allowed only for a big thrust reduction and restores
					// FmcMaintenance.thrRed with flag 'z'.
					if (!FmcTkofRef.thrReductBig) {
						cdu.fmcMsgBox.addInvalidDeleteMsg();
						return;
					}
					try {
						e.replace(e.indexOf("b") + 2, e.indexOf("c"),
							Integer.toString(FmcMaintenance.thrRed));
						e.setCharAt(e.indexOf("b") + 1, 'z');
						Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(), 'w', 1);
						cdu.fmcMsgBox.removeDeleteMsg();
					} catch (Exception ex) {
					}
				} else {
					if (!cdu.ltMsg) {
						try {
							final int len = scrpad.length();
							int v;
							// "5" and "1" store flap settings, which processText3B shows as
							// FLAPS_5/FLAPS_1 because they are below 400. Heights need three or
							// four characters in 400-9999.
							if (scrpad.toString().equals("5")) {
								e.replace(e.indexOf("b") + 2, e.indexOf("c"), "5");
								e.setCharAt(e.indexOf("b") + 1, 'Z');
								Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(), 'w', 1);
								cdu.fmcMsgBox.scrPadBlank();
								return;
							} else if (scrpad.toString().equals("1")) {
								e.replace(e.indexOf("b") + 2, e.indexOf("c"), "1");
								e.setCharAt(e.indexOf("b") + 1, 'Z');
								Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(), 'w', 1);
								cdu.fmcMsgBox.scrPadBlank();
								return;
							} else if ((len == 3 || len == 4)
								&& (v = Integer.parseInt(scrpad.toString())) >= 400 && v <= 9999)
							{
								e.replace(e.indexOf("b") + 2, e.indexOf("c"), Integer.toString(v));
								e.setCharAt(e.indexOf("b") + 1, 'Z');
								Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(), 'w', 1);
							} else {
								cdu.fmcMsgBox.addInvalidEntryMsg();
								return;
							}
							cdu.fmcMsgBox.scrPadBlank();
						} catch (Exception ex) {
							cdu.fmcMsgBox.addInvalidEntryMsg();
						}
					}
				}
			}
		}
	}
	void right3(final ControlDisplayUnit cdu) {
		if (FmcDataLink.tkofRefReqTimer != -15f) {
			final Thread t = new Thread(new ThreadR3(cdu));
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
		}
	}
	/**
	 * Returns to the INIT/REF index page.
	 */
	void left6(final ControlDisplayUnit cdu) {
		cdu.selectCduPage(CduHub.pg[CduHub.pgInitRef], 0);
	}
	/**
	 * Previous and next both lead to page 1/2, as this page set has two pages.
	 */
	void pagePrev(final ControlDisplayUnit cdu) {
		cdu.selectCduPage(CduHub.pg[CduHub.pgTakeoffRefNg12], 0);
	}
	void pageNext(final ControlDisplayUnit cdu) {
		cdu.selectCduPage(CduHub.pg[CduHub.pgTakeoffRefNg12], 0);
	}
}

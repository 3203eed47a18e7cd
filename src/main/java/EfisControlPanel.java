/*
 * Models one side of the EFIS control panel, captain or first officer. Mouse handlers write
 * presses and knob steps into shared integer channels (Glob.qh). Each frame, runDelta polls those
 * channels, animates the knobs and buttons and, while the panel is operative, changes the AllData
 * `all`. `all` serialises itself into a shared string channel that readGlob parses back whenever
 * it changes, refreshing CDU pages and starting timers. A second AllData, allMem, keeps a saved
 * copy that is swapped in and out when power changes or CDU control (cduOn) is toggled. drawIt
 * paints the panel, runAllegro drives DH arming and runModerato runs the timers.
 */
import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

class EfisControlPanel {

	/**
	 * The constructor compares the side against CAPTAIN only, so any other value selects the
	 * right-hand (R/Fo) channels.
	 */
	static final int CAPTAIN = 0, FIRST_OFFICER = 1;

	int side;
	/**
	 * Frame time from deltaTime, refreshed at the top of runDelta; push counters subtract it
	 * directly and the knob shifters move by delta / 2000 radians per frame.
	 */
	private float delta;
	private DeltaTime deltaTime = new DeltaTime();
	private InnerRotary innerMins;
	private InnerRotary innerBaro;

	/**
	 * A free-spinning inner knob: curr is its drawn angle in radians, kept in [0, 2π) by
	 * rotStepper; idxDel is the qh channel holding pending step counts; swev receives those
	 * counts.
	 */
	private class InnerRotary {
		double curr = 0, currEx = 0;
		int idxDel = 0;
		SwitchEvent swev;

		InnerRotary(int del, SwitchEvent s) {
			idxDel = del;
			swev = s;
		}

	}

	/**
	 * Static, so both panels share one path; each constructor resets it and rebuilds the same
	 * segments, so a second construction leaves it unchanged.
	 */
	private static final GeneralPath backlitPath = new GeneralPath();

	private int x, y;

	/**
	 * Start value of a button's hold counter; drawIt shows the pressed image while the counter is
	 * above 100, the first half of the countdown.
	 */
	private static final int PUSH_HOLD_DURATION = 200;

	/**
	 * For each detented knob: angle is the drawn rotation, targ the rotation of the channel's
	 * notch, and jerk the travel since the last snap. runModerato sets jerk to 999 so the next
	 * shifter call snaps at once; the shifters skip the click sound while jerkRangeSel is still
	 * 999.
	 */
	private double angleOuterMins = 0, targOuterMins = 0, jerkOuterMins = 0;
	private double angleOuterBaro = 0, targOuterBaro = 0, jerkOuterBaro = 0;
	private double angleRangeSel = 0, targRangeSel = 0, jerkRangeSel = 0;
	private double angleModeSel = 0, targModeSel = 0, jerkModeSel = 0;
	int adf1 = 0, adf2 = 0;
	private boolean updMinsInner = false, updMinsOuter = false;
	private boolean updBaroInner = false, updBaroOuter = false;
	private boolean updRange = false, updMode = false, updAdf1 = false, updAdf2 = false;

	private boolean mouAdfLUp, mouAdfRUp, mouAdfLDn, mouAdfRDn, mouRst, mouStd, mouCtr, mouTfc, mouFpv, mouMtrs, mouWxr, mouSta, mouWpt, mouArpt, mouData, mouPos, mouTerr;
	private boolean mouMinsOuterDn, mouMinsOuterUp, mouBaroOuterDn, mouBaroOuterUp, mouMinsInnerDn, mouMinsInnerUp, mouBaroInnerDn, mouBaroInnerUp, mouModeDn, mouRangeDn, mouModeUp, mouRangeUp;
	private boolean holdMinsInnerDn, holdMinsInnerUp, holdBaroInnerDn, holdBaroInnerUp;
	boolean keyholdMinsInnerDn, keyholdMinsInnerUp, keyholdBaroInnerDn, keyholdBaroInnerUp, keyholdMinsInnerDn10, keyholdMinsInnerUp10;

	/**
	 * Set at the end of runDelta and read by drawIt: anyUpd triggers a repaint, and singleUpd lets
	 * drawIt clip to the one changed control.
	 */
	private boolean anyUpd, singleUpd;

	int globAdfL, globAdfR, globPushWxr, globPushSta, globPushWpt, globPushArpt, globPushData, globPushPos, globPushTerr, globPushFpv, globPushMtrs, globPushRst, globPushStd, globPushCtr, globPushTfc;
	int globMinsDelta, globMinsOuter, globBaroDelta, globBaroOuter, globNdMode, globNdRange;
	/**
	 * Countdowns decremented by Core.deltaModerato in runModerato. cduOnTimer and panelOnTimer
	 * start at 3000 in seEfisCont; readGlob sets panelOnTimer to 2000 and rangeChangedTimer to
	 * 600.
	 */
	int cduOnTimer, rangeChangedTimer, panelOnTimer;
	boolean efisAvail;

	/**
	 * Registered as the adapter's updater in the constructor; isPowered gates every settings
	 * change through isOperative.
	 */
	ElecAdapter ea = new ElecAdapter(90, 0.81f, null);

	/**
	 * Reacts only to code -2, and does its work only off a network client. When powered, it
	 * restores the settings saved in allMem and later ends CDU control through cduOnTimer. When
	 * unpowered, it hands control to the CDU (cduOn) and saves the active settings into allMem.
	 */
	SwitchEvent seEfisCont = new SwitchEvent() {
		void switching(int i) {
			if (i != -2) return;
			if (Network.notClient()) {
				if (ea.isPowered) {
					gotoMenu(side == CAPTAIN);
					if (!Core.loaderPaused) {
						// Reads the saved string and writes it over the active one, so the panel
						// resumes the settings it had before power was lost.
						Glob.qs[all.glos].transfer(Glob.qs[allMem.glos].transfer(null, 'r', 0), 'w', 1);
						// When this expires, runModerato leaves the EFIS pages and rewrites the
						// active string with a trailing 'c', ending CDU control.
						cduOnTimer = 3000;
					}
					// When this expires with cduOn still false, runModerato sets the knob
					// sentinels so each knob snaps to its physical position and re-commits it.
					if (!all.cduOn) panelOnTimer = 3000;
				} else {
					all.cduOn = true;
					all.sendGlob();
					// Done after sendGlob, so the copy saved into allMem already carries the 'C'
					// flag.
					Glob.qs[allMem.glos].transfer(Glob.qs[all.glos].transfer(null, 'r', 0), 'w', 1);
				}
			}
			checkMessages();
		};

	};

	/**
	 * Any CDU on that side that is showing one of the two EFIS pages or one of the two EICAS pages
	 * is sent back to its menu page; other pages are left as they are.
	 */
	static void gotoMenu(boolean leftSide) {
		if (leftSide) {
			if (Core.cduL.page == CduHub.pg[CduHub.pgEfisControlL] || Core.cduL.page == CduHub.pg[CduHub.pgEfisOptionsL] || Core.cduL.page == CduHub.pg[CduHub.pgEicasModes] || Core.cduL.page == CduHub.pg[CduHub.pgEicasSynoptics]) Core.cduL.selectCduPage(CduHub.pg[CduHub.pgMenuL], 0);
		} else {
			if (Core.cduR.page == CduHub.pg[CduHub.pgEfisControlR] || Core.cduR.page == CduHub.pg[CduHub.pgEfisOptionsR] || Core.cduR.page == CduHub.pg[CduHub.pgEicasModes] || Core.cduR.page == CduHub.pg[CduHub.pgEicasSynoptics]) Core.cduR.selectCduPage(CduHub.pg[CduHub.pgMenuR], 0);
		}
	}

	private class PushButton {
		int idx, push;
		boolean upd;
		SwitchEvent se;

		PushButton(int i, SwitchEvent s) {
			idx = i;
			se = s;
		}

		/**
		 * Returns true when the button needs a redraw. A nonzero channel value counts as a new
		 * press: the channel is cleared, the hold counter restarts at 200, the handler fires with
		 * 0 and a sound plays. Otherwise the counter runs down. For example, with delta 16 it goes
		 * 200, 184 … 8, then -8; that frame sets -1, plays the release sound and redraws, and the
		 * next frame resets it to 0. A frame where the channel reports updated but reads 0 skips
		 * the countdown.
		 */
		boolean setPushMove() {
			upd = false;
			if (Glob.qh[idx].isUpdated()) {
				if (Glob.qh[idx].transfer(0, 'r', 0) != 0) {
					Glob.qh[idx].transfer(0, 'w', 0); // eat set event
					push = PUSH_HOLD_DURATION;
					se.switching(0);
					Sound.loudSelPlay();
					upd = true;
				}
			} else {
				if (push < 0) {
					push = 0;
				} else if (push > 0) {
					push -= delta;
					if (push <= 0) {
						push = -1;
						Sound.loudSelPlay();
						upd = true;
					}
				}
			}
			return upd;
		}
	}

	private PushButton pushCtr;
	private PushButton pushTfc;
	private PushButton pushFpv;
	private PushButton pushMtrs;
	private PushButton pushRst;
	private PushButton pushStd;
	private PushButton pushWxr;
	private PushButton pushSta;
	private PushButton pushWpt;
	private PushButton pushArpt;
	private PushButton pushData;
	private PushButton pushPos;
	private PushButton pushTerr;

	/**
	 * One EFIS settings record tied to a qs string channel (glos): sendGlob writes its fields as a
	 * string and readGlob parses them back. The panel owns an active record and a saved (memory)
	 * record.
	 */
	class AllData {

		boolean cduOn, cduOnEx, isDhArmed;
		/**
		 * hPa is stored in pascals (101325 is standard pressure). The sign of baroMode follows the
		 * outer baro knob side and its magnitude is 1, 2 or 3 (see seBaroStd and seBaroValue).
		 * ndModeEx starts at -1 so the first parse always counts as a mode change.
		 */
		int baroMode = 1, glos, dh = -1, mda = -101, minsMode, hPa = 101325, fpv, mtrs, ctr, tfc, adfL = -1, adfR = 1, ndMode, ndRange = 3, ndModeEx = -1, ndRangeNew = 3, mWxr, mSta, mWpt, mArpt, mData, mPos, mTerr;

		AllData(int gs) {
			glos = gs;
		}
		StringBuilder sb = new StringBuilder();

		void sendGlob() {
			// While the loader is paused nothing is written and the change stays only in these
			// fields.
			if (Core.loaderPaused) return;


			// Layout: 'R' or 'r' for DH armed, then dh;mda;minsMode;hPa;baroMode;adfL;adfR; then
			// one character each for ndMode, ndRangeNew and the eleven 0/1 flags, then 'C' or 'c'
			// for cduOn. readGlob reads the tail by fixed offsets, so each of those values must
			// stay a single digit.
			sb.delete(0, sb.length()).append(isDhArmed ? 'R' : 'r').append(dh).append(';').append(mda).append(';').append(minsMode).append(';').append(hPa).append(';').append(baroMode).append(';').append(adfL).append(';').append(adfR).append(';').append(ndMode).append(ndRangeNew).append(fpv).append(mtrs).append(ctr).append(tfc).append(mWxr).append(mSta).append(mWpt).append(mArpt).append(mData).append(mPos).append(mTerr).append(cduOn ? 'C' : 'c');

			Glob.qs[glos].transfer(sb.toString(), 'w', 1);
		}

		/**
		 * True for magnitude 2 and for magnitude 3, the value seBaroValue sets when the knob is
		 * turned while in STD.
		 */
		boolean isBaroStd() {
			return baroMode < -1 || baroMode > 1;
		}

		void readGlob() {

			// Read outside the try, so a failure here is not handled by the reset below.
			String s = Glob.qs[glos].transfer(null, 'r', 0).toString();
			try {
				isDhArmed = s.charAt(0) == 'R';

				// Parsing starts at index 1, after the armed flag; la is the start of a field and
				// ne its closing semicolon.
				int ne = s.indexOf(';'), la = 1;
				dh = Integer.parseInt(s.substring(la, ne));
				la = ne + 1;
				ne = s.indexOf(';', la);
				mda = Integer.parseInt(s.substring(la, ne));
				la = ne + 1;
				ne = s.indexOf(';', la);
				minsMode = Integer.parseInt(s.substring(la, ne));
				la = ne + 1;
				ne = s.indexOf(';', la);
				hPa = Integer.parseInt(s.substring(la, ne));
				// Pressures below 74514 are raised to it; there is no upper clamp here.
				if (hPa < 74514) hPa = 74514;
				la = ne + 1;
				ne = s.indexOf(';', la);
				baroMode = Integer.parseInt(s.substring(la, ne));
				la = ne + 1;
				ne = s.indexOf(';', la);
				adfL = Integer.parseInt(s.substring(la, ne));
				la = ne + 1;
				ne = s.indexOf(';', la);
				adfR = Integer.parseInt(s.substring(la, ne));
				// ne now points at the semicolon after adfR, so the fixed-width digits start at ne
				// + 1.
				ndMode = Expression.getDigitInt(s.charAt(ne + 1));
				// The flag is set on the captain panel when Pnf.leftSeat is false and on the other
				// panel when it is true.
				if (Pnf.tasksEnabled && Network.notClient() && (side == CAPTAIN ? !Pnf.leftSeat : Pnf.leftSeat)) Pnf.efisUpd = true;
				// The block runs only on a real mode change, so a resend of the same mode does not
				// reset the route step.
				if (ndModeEx != ndMode) {
					ndModeEx = ndMode;
					RadioIdent.requestUpdate();
					if (ndMode == 3 && Core.situLoadedTime > 1) {
						if (side == CAPTAIN) {
							if (FmcRte.getViewIdL() != 0) {
								Routes.newStepL = 2;
								// With newStep just set to 2, pp is (2 - 2) / 5 + 1 = 1, and the
								// page count is resent only if it differs.
								int pp = (Routes.newStepL - 2) / 5 + 1;
								if (CduHub.pg[CduHub.pgLegsL].pgOfPages != pp) {
									CduHub.pg[CduHub.pgLegsL].pgOfPages = pp;
									FmcRte.sendGlobPgsOf();
								}
							}
						} else {
							if (FmcRte.getViewIdR() != 0) {
								Routes.newStepR = 2;
								int pp = (Routes.newStepR - 2) / 5 + 1;
								if (CduHub.pg[CduHub.pgLegsR].pgOfPages != pp) {
									CduHub.pg[CduHub.pgLegsR].pgOfPages = pp;
									FmcRte.sendGlobPgsOf();
								}
							}
						}
						Routes.sendGlobStep(15);
					}
					if (CduHub.anyCduHas(CduHub.pgLegsL)) CduHub.pg[CduHub.pgLegsL].processAll();
					if (CduHub.anyCduHas(CduHub.pgLegsR)) CduHub.pg[CduHub.pgLegsR].processAll();
				}
				ndRangeNew = Expression.getDigitInt(s.charAt(ne + 2));
				if (ndRange != ndRangeNew) {
					// A range change starts a 600-unit countdown in runModerato.
					rangeChangedTimer = 600;
					ndRange = ndRangeNew;
				}

				fpv = Expression.getDigitInt(s.charAt(ne + 3));
				mtrs = Expression.getDigitInt(s.charAt(ne + 4));
				ctr = Expression.getDigitInt(s.charAt(ne + 5));
				tfc = Expression.getDigitInt(s.charAt(ne + 6));
				mWxr = Expression.getDigitInt(s.charAt(ne + 7));
				mSta = Expression.getDigitInt(s.charAt(ne + 8));
				mWpt = Expression.getDigitInt(s.charAt(ne + 9));
				mArpt = Expression.getDigitInt(s.charAt(ne + 10));
				mData = Expression.getDigitInt(s.charAt(ne + 11));
				mPos = Expression.getDigitInt(s.charAt(ne + 12));
				mTerr = Expression.getDigitInt(s.charAt(ne + 13));
				// The trailing C/c is optional; a shorter string leaves cduOn as it was.
				if (s.length() > ne + 14) cduOn = s.charAt(ne + 14) == 'C';
				if (cduOnEx != cduOn) {
					cduOnEx = cduOn;
					// Leaving CDU control arms panelOnTimer so the knobs re-sync to their physical
					// positions when it expires.
					if (!cduOn) panelOnTimer = 2000;
					if (Network.notClient()) {
						if (side == CAPTAIN) {
							if (Core.cduL.page == CduHub.pg[CduHub.pgMenuL]) {
								CduHub.pg[CduHub.pgMenuL].processText1B();
								CduHub.pg[CduHub.pgMenuL].processText2B();
								CduHub.pg[CduHub.pgMenuL].processText3B();
							}
						} else {
							if (Core.cduR.page == CduHub.pg[CduHub.pgMenuR]) {
								CduHub.pg[CduHub.pgMenuR].processText1B();
								CduHub.pg[CduHub.pgMenuR].processText2B();
								CduHub.pg[CduHub.pgMenuR].processText3B();
							}
						}
					}
				}
				// Every successful parse off a client redraws whichever EFIS control or options
				// page that side's CDU is showing, then re-evaluates the EICAS messages.
				if (Network.notClient()) {
					if (side == CAPTAIN) {
						if (Core.cduL.page == CduHub.pg[CduHub.pgEfisControlL]) {
							CduHub.pg[CduHub.pgEfisControlL].processText1B();
							CduHub.pg[CduHub.pgEfisControlL].processText2B();
							CduHub.pg[CduHub.pgEfisControlL].processText3B();
							CduHub.pg[CduHub.pgEfisControlL].processText4B();
							CduHub.pg[CduHub.pgEfisControlL].processText5B();
							CduHub.pg[CduHub.pgEfisControlL].processText6s();
						} else if (Core.cduL.page == CduHub.pg[CduHub.pgEfisOptionsL]) {
							CduHub.pg[CduHub.pgEfisOptionsL].processText1B();
							CduHub.pg[CduHub.pgEfisOptionsL].processText2B();
							CduHub.pg[CduHub.pgEfisOptionsL].processText3B();
							CduHub.pg[CduHub.pgEfisOptionsL].processText4B();
							CduHub.pg[CduHub.pgEfisOptionsL].processText5B();
							CduHub.pg[CduHub.pgEfisOptionsL].processText6B();
						}
					} else {
						if (Core.cduR.page == CduHub.pg[CduHub.pgEfisControlR]) {
							CduHub.pg[CduHub.pgEfisControlR].processText1B();
							CduHub.pg[CduHub.pgEfisControlR].processText2B();
							CduHub.pg[CduHub.pgEfisControlR].processText3B();
							CduHub.pg[CduHub.pgEfisControlR].processText4B();
							CduHub.pg[CduHub.pgEfisControlR].processText5B();
							CduHub.pg[CduHub.pgEfisControlR].processText6s();
						} else if (Core.cduR.page == CduHub.pg[CduHub.pgEfisOptionsR]) {
							CduHub.pg[CduHub.pgEfisOptionsR].processText1B();
							CduHub.pg[CduHub.pgEfisOptionsR].processText2B();
							CduHub.pg[CduHub.pgEfisOptionsR].processText3B();
							CduHub.pg[CduHub.pgEfisOptionsR].processText4B();
							CduHub.pg[CduHub.pgEfisOptionsR].processText5B();
							CduHub.pg[CduHub.pgEfisOptionsR].processText6B();
						}
					}
					checkMessages();
				}
			} catch (Exception e) { // malformed buffer: restore defaults
				e.printStackTrace();
				Glob.qs[glos].transfer("r-1;-101;0;101325;1;-1;1;0300000000000c", 'w', 1);

			}
		}
	}

	AllData all;
	AllData allMem;
	/**
	 * Each toggle handler flips a 0/1 flag with XOR, but only when the panel is operative, then
	 * republishes.
	 */
	SwitchEvent seFpvOn = new SwitchEvent() {
		void switching(int i) {
			if (isOperative()) {
				all.fpv ^= 1;
				all.sendGlob();
			}
		};
	};
	SwitchEvent seMtrsOn = new SwitchEvent() {
		void switching(int i) {
			if (isOperative()) {
				all.mtrs ^= 1;
				all.sendGlob();
			}
		};
	};
	/**
	 * i is the signed step count from the inner knob. A negative outer mins angle adjusts dh,
	 * clamped to -1..999; otherwise mda is adjusted, clamped to -101..15000.
	 */
	SwitchEvent seMinsValue = new SwitchEvent() {
		void switching(int i) {
			if (isOperative()) {
				int v;
				if (angleOuterMins < 0) {
					v = all.dh + i;
					all.dh = v < -1 ? -1 : v > 999 ? 999 : v;
					all.sendGlob();
				} else {
					if (Option.baroMins10) {
						// With tens stepping, mda is first cut to a multiple of ten, truncating
						// toward zero: 123 with i = 1 gives 120 + 10 = 130, and -101 with i = 1
						// gives -100 + 10 = -90.
						v = all.mda / 10 * 10 + i * 10;
					} else {
						v = all.mda + i;
					}
					all.mda = v < -101 ? -101 : v > 15000 ? 15000 : v;
					all.sendGlob();
				}
			}
		};
	};

	SwitchEvent seMinsReset = new SwitchEvent() {
		void switching(int i) {
			// The flasher is cleared even when the panel is not operative, so RST always stops a
			// running DH flash locally.
			dhFlasher = 0;
			if (isOperative()) {
				all.isDhArmed = false;
				all.sendGlob();
			}
		};
	};

	SwitchEvent seBaroStd = new SwitchEvent() {
		void switching(int i) {
			if (isOperative()) {
				int bc = all.baroMode;
				// Toggles magnitude 1 with 2 and keeps the sign: -1 → -2, 2 → 1. A preselect value
				// of 3 also returns to 1.
				bc = Math.abs(bc) > 1 ? (bc < 0 ? -1 : 1) : (bc < 0 ? -2 : 2);
				all.baroMode = bc;
				all.sendGlob();
			}
		};
	};

	SwitchEvent seBaroValue = new SwitchEvent() {
		void switching(int i) {
			if (isOperative()) {
				int bm = all.baroMode;
				// Turning the knob while in STD moves to magnitude 3 and restarts from 101325
				// before the step is added.
				if (Math.abs(bm) == 2) {
					all.baroMode = bm < 0 ? -3 : 3;
					all.hPa = 101325;
				}
				// The step uses the sign read before the change: 33 Pa per click on the negative
				// side and 100 Pa (1 hPa) on the positive side. For example, 101325 with i = 2 on
				// the positive side gives 101525, then the result is clamped to 87525..110025.
				int h = all.hPa + i * (bm < 0 ? 33 : 100);
				all.hPa = h < 87525 ? 87525 : h > 110025 ? 110025 : h;
				all.sendGlob();
			}
		};
	};

	SwitchEvent seCentered = new SwitchEvent() {
		void switching(int i) {
			if (isOperative()) {
				all.ctr ^= 1;
				all.sendGlob();
			}
		};
	};

	SwitchEvent seTcasOn = new SwitchEvent() {
		void switching(int i) {
			if (isOperative()) {
				all.tfc ^= 1;
				all.sendGlob();
			}
		};
	};

	SwitchEvent seWxrOn = new SwitchEvent() {
		void switching(int i) {
			if (isOperative()) {
				all.mWxr ^= 1;
				// WXR and TERR exclude each other: switching one on clears the other, here and in
				// seTerrOn.
				if (all.mWxr != 0) all.mTerr = 0;
				all.sendGlob();
			}
		};
	};

	SwitchEvent seStaOn = new SwitchEvent() {
		void switching(int i) {
			if (isOperative()) {
				all.mSta ^= 1;
				all.sendGlob();
			}
		};
	};

	SwitchEvent seWptOn = new SwitchEvent() {
		void switching(int i) {
			if (isOperative()) {
				all.mWpt ^= 1;
				all.sendGlob();
			}
		};
	};

	SwitchEvent seArptOn = new SwitchEvent() {
		void switching(int i) {
			if (isOperative()) {
				all.mArpt ^= 1;
				all.sendGlob();
			}
		};
	};

	SwitchEvent seDataOn = new SwitchEvent() {
		void switching(int i) {
			if (isOperative()) {
				all.mData ^= 1;
				all.sendGlob();
			}
		};
	};

	SwitchEvent sePosOn = new SwitchEvent() {
		void switching(int i) {
			if (isOperative()) {
				all.mPos ^= 1;
				all.sendGlob();
			}
		};
	};

	SwitchEvent seTerrOn = new SwitchEvent() {
		void switching(int i) {
			// TERR can only be toggled while the terrain display adapter is powered.
			if (isOperative() && EgpwsTerr.eaTerrDisp.isPowered) {
				all.mTerr ^= 1;
				if (all.mTerr != 0) all.mWxr = 0;
				all.sendGlob();
			}
		};
	};

	/**
	 * DH flash state driven by runAllegro: -90 is idle, 73 starts a countdown that stops at 0, and
	 * RST sets 0.
	 */
	int dhFlasher;

	/**
	 * cX and cY place the panel on screen for drawing and hit-testing; connection selects the
	 * side's set of channels, string records and pushbutton bindings.
	 */
	EfisControlPanel(int cX, int cY, int connection) {
		this.x = cX;
		this.y = cY;
		ea.setUpdater(seEfisCont);
		side = connection;
		if (connection == CAPTAIN) {
			globAdfL = Glob.qEcpAdfLCp;
			globAdfR = Glob.qEcpAdfRCp;
			globPushWxr = Glob.qEcpPushWxrL;
			globPushSta = Glob.qEcpPushStaL;
			globPushWpt = Glob.qEcpPushWptL;
			globPushArpt = Glob.qEcpPushArptL;
			globPushData = Glob.qEcpPushDataL;
			globPushPos = Glob.qEcpPushPosL;
			globPushTerr = Glob.qEcpPushTerrL;
			globPushFpv = Glob.qEcpPushFpvL;
			globPushMtrs = Glob.qEcpPushMtrsL;
			globPushRst = Glob.qEcpPushRstL;
			globPushStd = Glob.qEcpPushStdL;
			globPushCtr = Glob.qEcpPushCtrL;
			globPushTfc = Glob.qEcpPushTfcL;
			globMinsDelta = Glob.qEcpMinsCp;
			globMinsOuter = Glob.qEcpMinsModeCp;
			globBaroDelta = Glob.qEcpBaroCp;
			globBaroOuter = Glob.qEcpBaroModeCp;
			globNdMode = Glob.qEcpNdModeCp;
			globNdRange = Glob.qEcpNdRangeCp;
			all = new AllData(Glob.qsEfisActL);
			allMem = new AllData(Glob.qsEfisMemL);
			pushCtr = new PushButton(Glob.qEcpPushCtrL, seCentered);
			pushTfc = new PushButton(Glob.qEcpPushTfcL, seTcasOn);
			pushFpv = new PushButton(Glob.qEcpPushFpvL, seFpvOn);
			pushMtrs = new PushButton(Glob.qEcpPushMtrsL, seMtrsOn);
			pushWxr = new PushButton(Glob.qEcpPushWxrL, seWxrOn);
			pushSta = new PushButton(Glob.qEcpPushStaL, seStaOn);
			pushWpt = new PushButton(Glob.qEcpPushWptL, seWptOn);
			pushArpt = new PushButton(Glob.qEcpPushArptL, seArptOn);
			pushData = new PushButton(Glob.qEcpPushDataL, seDataOn);
			pushPos = new PushButton(Glob.qEcpPushPosL, sePosOn);
			pushTerr = new PushButton(Glob.qEcpPushTerrL, seTerrOn);
			pushRst = new PushButton(Glob.qEcpPushRstL, seMinsReset);
			pushStd = new PushButton(Glob.qEcpPushStdL, seBaroStd);
		} else {
			globAdfL = Glob.qEcpAdfLFo;
			globAdfR = Glob.qEcpAdfRFo;
			globPushWxr = Glob.qEcpPushWxrR;
			globPushSta = Glob.qEcpPushStaR;
			globPushWpt = Glob.qEcpPushWptR;
			globPushArpt = Glob.qEcpPushArptR;
			globPushData = Glob.qEcpPushDataR;
			globPushPos = Glob.qEcpPushPosR;
			globPushTerr = Glob.qEcpPushTerrR;
			globPushFpv = Glob.qEcpPushFpvR;
			globPushMtrs = Glob.qEcpPushMtrsR;
			globPushRst = Glob.qEcpPushRstR;
			globPushStd = Glob.qEcpPushStdR;
			globPushCtr = Glob.qEcpPushCtrR;
			globPushTfc = Glob.qEcpPushTfcR;
			globMinsDelta = Glob.qEcpMinsFo;
			globMinsOuter = Glob.qEcpMinsModeFo;
			globBaroDelta = Glob.qEcpBaroFo;
			globBaroOuter = Glob.qEcpBaroModeFo;
			globNdMode = Glob.qEcpNdModeFo;
			globNdRange = Glob.qEcpNdRangeFo;
			all = new AllData(Glob.qsEfisActR);
			allMem = new AllData(Glob.qsEfisMemR);
			pushCtr = new PushButton(Glob.qEcpPushCtrR, seCentered);
			pushTfc = new PushButton(Glob.qEcpPushTfcR, seTcasOn);
			pushFpv = new PushButton(Glob.qEcpPushFpvR, seFpvOn);
			pushMtrs = new PushButton(Glob.qEcpPushMtrsR, seMtrsOn);
			pushWxr = new PushButton(Glob.qEcpPushWxrR, seWxrOn);
			pushSta = new PushButton(Glob.qEcpPushStaR, seStaOn);
			pushWpt = new PushButton(Glob.qEcpPushWptR, seWptOn);
			pushArpt = new PushButton(Glob.qEcpPushArptR, seArptOn);
			pushData = new PushButton(Glob.qEcpPushDataR, seDataOn);
			pushPos = new PushButton(Glob.qEcpPushPosR, sePosOn);
			pushTerr = new PushButton(Glob.qEcpPushTerrR, seTerrOn);
			pushRst = new PushButton(Glob.qEcpPushRstR, seMinsReset);
			pushStd = new PushButton(Glob.qEcpPushStdR, seBaroStd);
		}
		// Created after the side-specific channel indices are known, since each knob stores its
		// delta channel.
		innerMins = new InnerRotary(globMinsDelta, seMinsValue);
		innerBaro = new InnerRotary(globBaroDelta, seBaroValue);

		// Detent marks behind the mins, baro, mode and range knobs, drawn with the glareshield
		// lettering colour.
		backlitPath.reset();
		backlitPath.moveTo(58, 31);
		backlitPath.lineTo(80, 70);
		backlitPath.lineTo(102, 31);
		backlitPath.moveTo(359, 31);
		backlitPath.lineTo(381, 70);
		backlitPath.lineTo(403, 31);
		backlitPath.moveTo(177, 115);
		backlitPath.lineTo(165, 158);
		backlitPath.lineTo(153, 115);
		backlitPath.moveTo(196, 127);
		backlitPath.lineTo(165, 158);
		backlitPath.lineTo(134, 127);
		backlitPath.moveTo(248, 158);
		backlitPath.lineTo(340, 158);
		backlitPath.moveTo(254, 180);
		backlitPath.lineTo(294, 158);
		backlitPath.lineTo(294, 114);
		backlitPath.moveTo(255, 136);
		backlitPath.lineTo(294, 158);
		backlitPath.lineTo(333, 136);
		backlitPath.moveTo(271, 120);
		backlitPath.lineTo(294, 158);
		backlitPath.lineTo(317, 120);

		// Starts with no hover or hold state so mouseHolder does nothing until a click sets a hold
		// flag.
		resetAllClickFlags();
		resetAllHoldFlags();
	}

	/**
	 * The current string is parsed directly, then isUpdated is called and its result dropped.
	 */
	void situLoadInit() {
		all.readGlob();
		Glob.qs[all.glos].isUpdated();
	}

	/**
	 * Static because it judges both panels through Core. A side counts as failed when unpowered or
	 * under CDU control. Both failing raises only the combined advisory, one failing raises that
	 * side's advisory, and each side's status message follows its own failure.
	 */
	static void checkMessages() {
		final boolean failL = !Core.efisControlPanelL.ea.isPowered || Core.efisControlPanelL.all.cduOn;
		final boolean failR = !Core.efisControlPanelR.ea.isPowered || Core.efisControlPanelR.all.cduOn;
		final boolean bothFail = failL && failR;
		EiuSystem.checkAdvi(EiuSystem.messages.aEfisEicasCp, bothFail);
		EiuSystem.checkAdvi(EiuSystem.messages.aEfisControlL, !bothFail && failL);
		EiuSystem.checkAdvi(EiuSystem.messages.aEfisControlR, !bothFail && failR);
		EiuSystem.checkStat(EiuSystem.messages.sEfisControlL, failL);
		EiuSystem.checkStat(EiuSystem.messages.sEfisControlR, failR);
	}

	/**
	 * Keeps the IN/HPA sign and forces magnitude 2 for STD or 1 otherwise; h is stored as given,
	 * without the clamps that seBaroValue applies.
	 */
	void quickBaroSet(int h, boolean std) {
		int bc = all.baroMode;
		if (std) {
			bc = bc < 0 ? -2 : 2;
		} else {
			bc = bc < 0 ? -1 : 1;
		}
		all.baroMode = bc;
		all.hPa = h;
		all.sendGlob();
	}

	/**
	 * Unpowered panels ignore this. Under CDU control, the saved string with its last character
	 * replaced by 'c' becomes active again. Otherwise control passes to the CDU and the active
	 * settings, now flagged 'C', are saved.
	 */
	void toggleCdu() {
		if (ea.isPowered) {
			if (all.cduOn) {
				final String s = Glob.qs[allMem.glos].transfer(null, 'r', 0);
				Glob.qs[all.glos].transfer(s.substring(0, s.length() - 1) + 'c', 'w', 1);
			} else {
				all.cduOn = true;
				all.sendGlob();
				Glob.qs[allMem.glos].transfer(Glob.qs[all.glos].transfer(null, 'r', 0), 'w', 1);
			}
		}
	}

	/**
	 * Repaints only when a full redraw is asked for or runDelta saw a change; a glareshield
	 * lighting change forces a full redraw.
	 */
	void drawIt(Graphics2D g, boolean updAll) {
		if (Lights.updGlareshield) updAll = true;
		if (updAll || anyUpd) {
			final AffineTransform noTrans = g.getTransform();
			g.translate(x, y);

			// Skips all painting when the panel rectangle lies outside the current clip, but the
			// transform and clip are still restored below.
			if (g.hitClip(0, 10, 470, 278)) {

				// With exactly one change, drawing is clipped to that control's area; the first
				// matching test wins, so the checks' order decides the clip.
				if (!updAll && singleUpd) {
					if (updMode || pushCtr.upd) g.clipRect(127, 120, 78, 78);
					else if (updRange || pushTfc.upd) g.clipRect(255, 120, 78, 78);
					else if (updMinsInner || updMinsOuter || pushRst.upd) g.clipRect(41, 32, 78, 78);
					else if (updBaroInner || updBaroOuter || pushStd.upd) g.clipRect(343, 32, 78, 78);
					else if (pushFpv.upd) g.clipRect(145, 32, 45, 43);
					else if (pushMtrs.upd) g.clipRect(273, 32, 45, 43);
					else if (pushWxr.upd) g.clipRect(11, 216, 58, 42);
					else if (pushSta.upd) g.clipRect(76, 216, 58, 42);
					else if (pushWpt.upd) g.clipRect(141, 216, 58, 42);
					else if (pushArpt.upd) g.clipRect(206, 216, 58, 42);
					else if (pushData.upd) g.clipRect(271, 216, 58, 42);
					else if (pushPos.upd) g.clipRect(336, 216, 58, 42);
					else if (pushTerr.upd) g.clipRect(401, 216, 58, 42);
					else if (updAdf1) g.clipRect(47, 145, 36, 36);
					else if (updAdf2) g.clipRect(402, 145, 36, 36);
				}

				// The background picture is drawn at double scale, then the scale is undone for
				// the rest of the panel.
				g.scale(2, 2);
				Pic.draw(g, Pic.ecpGround, 0, 0);
				g.scale(.5, .5);

				if (Lights.glareshieldIllum.overDark > 0) {
					g.setColor(new Color(27, 21, 14, Lights.glareshieldIllum.overDark));
					g.fillRect(0, 0, 470, 286);
				}

				g.setPaint(Lights.glareshieldIllum.floodPaint);
				g.fillRect(3, 0, 464, 25);

				g.setColor(new Color(90, 80, 65));
				g.setStroke(new BasicStroke(3, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
				g.drawLine(233, 52, 233, 58);
				g.drawLine(230, 55, 236, 55);

				g.setColor(Lights.glareshieldIllum.letteringCol);
				g.setStroke(new BasicStroke(Lights.glareshieldIllum.lineGlow, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
				g.draw(backlitPath);
				g.setStroke(new BasicStroke(Lights.glareshieldIllum.letterGlow, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
				Core.panelFontNarrow.writeWord(g, "MINS", 67, 11, .03f);
				Core.panelFontNarrow.writeWord(g, "RADIO", 25, 18, .03f);
				Core.panelFontNarrow.writeWord(g, "BARO", 106, 18, .03f);

				Core.panelFontNarrow.writeWord(g, "FPV", 159, 15, .03f);
				Core.panelFontNarrow.writeWord(g, "MTRS", 281, 15, .03f);
				Core.panelFontNarrow.writeWord(g, "BARO", 368, 11, .03f);
				Core.panelFontNarrow.writeWord(g, "IN", 347, 18, .03f);
				Core.panelFontNarrow.writeWord(g, "HPA", 405, 18, .03f);

				Core.panelFontNarrow.writeWord(g, "APP", 113, 114, .03f);
				Core.panelFontNarrow.writeWord(g, "VOR", 140, 101, .03f);
				Core.panelFontNarrow.writeWord(g, "MAP", 171, 101, .03f);
				Core.panelFontNarrow.writeWord(g, "PLN", 200, 114, .03f);

				Core.panelFontNarrow.writeWord(g, "5", 244, 179, .03f);
				Core.panelFontNarrow.writeWord(g, "10", 230, 153, .03f);
				Core.panelFontNarrow.writeWord(g, "20", 237, 126, .03f);
				Core.panelFontNarrow.writeWord(g, "40", 257, 106, .03f);
				Core.panelFontNarrow.writeWord(g, "80", 289, 99, .03f);
				Core.panelFontNarrow.writeWord(g, "160", 314, 106, .03f);
				Core.panelFontNarrow.writeWord(g, "320", 336, 126, .03f);
				Core.panelFontNarrow.writeWord(g, "640", 345, 153, .03f);

				Core.panelFont.writeWord(g, "WXR", 26, 200, .03f);
				Core.panelFont.writeWord(g, "STA", 91, 200, .03f);
				Core.panelFont.writeWord(g, "WPT", 157, 200, .03f);
				Core.panelFont.writeWord(g, "ARPT", 219, 200, .03f);
				Core.panelFont.writeWord(g, "DATA", 282, 200, .03f);
				Core.panelFont.writeWord(g, "POS", 353, 200, .03f);
				Core.panelFont.writeWord(g, "TERR", 415, 200, .03f);

				Core.panelFontNarrow.writeWord(g, "OFF", 25, 158, .03f);
				Core.panelFontNarrow.writeWord(g, "OFF", 440, 158, .03f);
				// Option.adfUp swaps which row of the selector carries the VOR and ADF labels.
				final int vorY = Option.adfUp == 1 ? 182 : 133;
				final int adfY = Option.adfUp == 1 ? 133 : 182;

				Core.panelFontNarrow.writeWord(g, "VOR L", 47, vorY, .03f);
				Core.panelFontNarrow.writeWord(g, "VOR R", 403, vorY, .03f);
				Core.panelFontNarrow.writeWord(g, "ADF L", 48, adfY, .03f);
				Core.panelFontNarrow.writeWord(g, "ADF R", 404, adfY, .03f);

				// Each knob is rotated about its own centre, drawn, then rotated back so later
				// drawing is unaffected.
				g.rotate(angleOuterMins, 80, 71);
				Pic.draw(g, Pic.rotSelOuter, 44, 35);
				g.fillRect(78, 36, 4, 12);
				g.rotate(-angleOuterMins, 80, 71);

				g.rotate(innerMins.curr, 80, 71);
				Pic.draw(g, Pic.rotSelInner, 44, 35);
				g.rotate(-innerMins.curr, 80, 71);

				g.rotate(angleOuterBaro, 382, 71);
				Pic.draw(g, Pic.rotSelOuter, 346, 35);
				g.fillRect(380, 36, 4, 12);
				g.rotate(-angleOuterBaro, 382, 71);

				g.rotate(innerBaro.curr, 382, 71);
				Pic.draw(g, Pic.rotSelInner, 346, 35);
				g.rotate(-innerBaro.curr, 382, 71);

				g.rotate(angleRangeSel, 293.5, 158.5);
				Pic.draw(g, Pic.rotSelQuad, 257, 122);
				g.fillRect(291, 124, 5, 16);
				g.rotate(-angleRangeSel, 293.5, 158.5);

				g.rotate(angleModeSel, 166, 159);
				Pic.draw(g, Pic.rotSelOuter, 130, 123);
				g.fillRect(164, 124, 4, 12);
				g.rotate(-angleModeSel, 166, 159);

				Pic.draw(g, Pic.screw1, 11, 115);
				Pic.draw(g, Pic.screw2, 430, 97);

				if (Lights.glareshieldIllum.allBrightness > 0) {
					g.scale(2, 2);
					g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Lights.glareshieldIllum.allBrightness));
					Pic.draw(g, Pic.ecpShadow, 0, 0);
					g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1));
					g.scale(.5, .5);
				}
				g.setColor(new Color(74, 60, 41));
				g.setStroke(new BasicStroke(7));
				g.drawOval(407, 150, 25, 25);
				g.drawOval(52, 150, 25, 25);

				g.setColor(new Color(10, 10, 10));
				g.setStroke(new BasicStroke(7));
				g.drawOval(150, 142, 32, 32);
				g.drawOval(63, 55, 32, 32);
				g.drawOval(366, 55, 32, 32);
				g.drawOval(279, 144, 28, 28);

				g.setColor(new Color(16, 10, 5));
				g.drawOval(151, 37, 33, 33);
				g.drawOval(279, 37, 33, 33);

				g.drawRoundRect(14, 219, 51, 35, 1, 1);
				g.drawRoundRect(79, 219, 51, 35, 1, 1);
				g.drawRoundRect(144, 219, 51, 35, 1, 1);
				g.drawRoundRect(209, 219, 51, 35, 1, 1);
				g.drawRoundRect(274, 219, 51, 35, 1, 1);
				g.drawRoundRect(339, 219, 51, 35, 1, 1);
				g.drawRoundRect(404, 219, 51, 35, 1, 1);

				g.setColor(Lights.glareshieldIllum.letteringCol);
				g.setStroke(new BasicStroke(Lights.glareshieldIllum.innerGlow, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

				// Buttons show the pressed image, and lettering slightly smaller, while their hold
				// counter is above 100.
				if (pushRst.push > 100) {
					Pic.draw(g, Pic.innerPushed, 61, 53);
					Core.panelFontNarrow.writeWord(g, "RST", 72, 66, .0285f);
				} else {
					Pic.draw(g, Pic.innerPush, 61, 53);
					Core.panelFontNarrow.writeWord(g, "RST", 72, 66, .03f);
				}
				if (pushStd.push > 100) {
					Pic.draw(g, Pic.innerPushed, 364, 53);
					Core.panelFontNarrow.writeWord(g, "STD", 373, 66, .0285f);
				} else {
					Pic.draw(g, Pic.innerPush, 364, 53);
					Core.panelFontNarrow.writeWord(g, "STD", 373, 66, .03f);
				}
				if (pushCtr.push > 100) {
					Pic.draw(g, Pic.innerPushed, 148, 141);
					Core.panelFontNarrow.writeWord(g, "CTR", 157, 154, .0285f);
				} else {
					Pic.draw(g, Pic.innerPush, 148, 141);
					Core.panelFontNarrow.writeWord(g, "CTR", 157, 154, .03f);
				}
				if (pushTfc.push > 100) {
					Pic.draw(g, Pic.innerPushedSm, 278, 143);
					Core.panelFontNarrow.writeWord(g, "TFC", 285, 154, .0285f);
				} else {
					Pic.draw(g, Pic.innerPushSm, 278, 143);
					Core.panelFontNarrow.writeWord(g, "TFC", 285, 154, .03f);
				}

				if (pushFpv.push > 100) {
					Pic.draw(g, Pic.roundPushed, 149, 35);
				} else {
					Pic.draw(g, Pic.roundPush, 149, 35);
				}
				if (pushMtrs.push > 100) {
					Pic.draw(g, Pic.roundPushed, 277, 35);
				} else {
					Pic.draw(g, Pic.roundPush, 277, 35);
				}
				if (pushWxr.push > 100) {
					Pic.draw(g, Pic.rectPushed, 12, 217);
				} else {
					Pic.draw(g, Pic.rectPush1, 12, 217);
				}
				if (pushSta.push > 100) {
					Pic.draw(g, Pic.rectPushed, 77, 217);
				} else {
					Pic.draw(g, Pic.rectPush2, 77, 217);
				}
				if (pushWpt.push > 100) {
					Pic.draw(g, Pic.rectPushed, 142, 217);
				} else {
					Pic.draw(g, Pic.rectPush3, 142, 217);
				}
				if (pushArpt.push > 100) {
					Pic.draw(g, Pic.rectPushed, 207, 217);
				} else {
					Pic.draw(g, Pic.rectPush2, 207, 217);
				}
				if (pushData.push > 100) {
					Pic.draw(g, Pic.rectPushed, 272, 217);
				} else {
					Pic.draw(g, Pic.rectPush3, 272, 217);
				}
				if (pushPos.push > 100) {
					Pic.draw(g, Pic.rectPushed, 337, 217);
				} else {
					Pic.draw(g, Pic.rectPush1, 337, 217);
				}
				if (pushTerr.push > 100) {
					Pic.draw(g, Pic.rectPushed, 402, 217);
				} else {
					Pic.draw(g, Pic.rectPush2, 402, 217);
				}

				// The up image is shown for value -1 when adfUp is 1 and for value 1 otherwise;
				// any other value, such as 0, shows the middle position.
				final int adfOrientation = (Option.adfUp == 1 ? -1 : 1);
				if (adf1 == adfOrientation) {
					Pic.draw(g, Pic.adfSwUp, 50, 148);
				} else if (adf1 == -adfOrientation) {
					Pic.draw(g, Pic.adfSwDn, 50, 148);
				} else {
					Pic.draw(g, Pic.adfSwMd, 50, 148);
				}

				if (adf2 == adfOrientation) {
					Pic.draw(g, Pic.adfSwUp, 405, 148);
				} else if (adf2 == -adfOrientation) {
					Pic.draw(g, Pic.adfSwDn, 405, 148);
				} else {
					Pic.draw(g, Pic.adfSwMd, 405, 148);
				}

				g.setColor(Color.BLACK);
				g.fillRect(0, -3, 470, 4);
			}

			// Restores the saved transform and resets the clip to the main clip, undoing any clip
			// set for a single change.
			g.setTransform(noTrans);
			g.setClip(Core.visuals.mainClip);
		}
	}

	/**
	 * Settings change only off a network client, with power, and while the CDU is not controlling
	 * this panel.
	 */
	private boolean isOperative() {
		return Network.notClient() && ea.isPowered && !(all.cduOn);
	}

	/**
	 * Returns whether the knob was off target at entry. The target is 30° (0.5236 rad) per notch
	 * from notch 4, so notch 0 gives -2.094. The angle creeps toward it by delta / 2000 per frame
	 * while jerk adds up the travel. Once jerk passes 0.09 the knob snaps to target and, if
	 * operative, the new range is committed. With delta 20 that is about ten frames; the 999
	 * sentinel snaps at once without sound.
	 */
	private boolean ndRangeShifter(int gIdx) {
		updRange = angleRangeSel != targRangeSel;
		final int targNotch = Glob.qh[gIdx].transfer(0, 'r', 0);
		targRangeSel = (targNotch - 4) * 0.5236;
		final double f = delta / 2000.0;
		if (jerkRangeSel > .09) {
			if (jerkRangeSel < 999) Sound.loudSelPlay();
			angleRangeSel = targRangeSel;
			jerkRangeSel = 0;
			if (isOperative()) {
				all.ndRangeNew = targNotch;
				all.sendGlob();
			}
		} else if (angleRangeSel < targRangeSel) {
			angleRangeSel += f;
			jerkRangeSel += f;
		} else if (angleRangeSel > targRangeSel) {
			angleRangeSel -= f;
			jerkRangeSel += f;
		}
		return updRange;
	}

	private boolean ndModeShifter(int gIdx) {
		updMode = angleModeSel != targModeSel;
		final int targNotch = Glob.qh[gIdx].transfer(0, 'r', 0);
		// Notch 0 gives -0.798 rad and notch 3 gives 0.747 rad. The target is re-read every frame,
		// so a change during travel redirects the knob.
		targModeSel = (targNotch - 1.55) * 0.515;
		final double f = delta / 2000.0;
		if (jerkModeSel > .09) {
			if (jerkRangeSel < 999) Sound.loudSelPlay();
			angleModeSel = targModeSel;
			jerkModeSel = 0;
			if (isOperative()) {
				all.ndMode = targNotch;
				all.sendGlob();
			}
		} else if (angleModeSel < targModeSel) {
			angleModeSel += f;
			jerkModeSel += f;
		} else if (angleModeSel > targModeSel) {
			angleModeSel -= f;
			jerkModeSel += f;
		}
		return updMode;
	}

	private boolean outerMinsShifter(int gIdx) {
		updMinsOuter = angleOuterMins != targOuterMins;
		// The target is re-read only when no travel is in progress (jerk 0), so a sentinel snap
		// goes to the last target. Value 0 gives -0.49 and value 1 gives 0.51, so the angle's sign
		// picks the mode.
		if (jerkOuterMins == 0) targOuterMins = Glob.qh[gIdx].transfer(0, 'r', 0) - 0.49;
		final double f = delta / 2000.0;
		if (jerkOuterMins > .09) {
			if (jerkRangeSel < 999) Sound.loudSelPlay();
			angleOuterMins = targOuterMins;
			jerkOuterMins = 0;
			if (isOperative()) {
				all.minsMode = angleOuterMins < 0 ? 0 : 1;
				all.sendGlob();
			}
		} else if (angleOuterMins < targOuterMins) {
			angleOuterMins += f;
			jerkOuterMins += f;
		} else if (angleOuterMins > targOuterMins) {
			angleOuterMins -= f;
			jerkOuterMins += f;
		}
		return updMinsOuter;
	}

	private boolean outerBaroShifter(int gIdx) {
		updBaroOuter = angleOuterBaro != targOuterBaro;
		if (jerkOuterBaro == 0) targOuterBaro = Glob.qh[gIdx].transfer(0, 'r', 0) - 0.49;
		final double f = delta / 2000.0;
		if (jerkOuterBaro > .09) {
			if (jerkRangeSel < 999) Sound.loudSelPlay();
			angleOuterBaro = targOuterBaro;
			jerkOuterBaro = 0;
			if (isOperative()) {
				// Only the sign of baroMode changes, so STD or preselect survives switching
				// between IN and HPA.
				all.baroMode = Math.abs(all.baroMode) * (angleOuterBaro < 0 ? -1 : 1);
				all.sendGlob();
			}
		} else if (angleOuterBaro < targOuterBaro) {
			angleOuterBaro += f;
			jerkOuterBaro += f;
		} else if (angleOuterBaro > targOuterBaro) {
			angleOuterBaro -= f;
			jerkOuterBaro += f;
		}
		return updBaroOuter;
	}

	/**
	 * Returns the updated counter. A nonzero channel value is cleared and restarts the counter at
	 * 200; otherwise a counter that hits exactly 0 becomes -1, and any negative value returns to 0
	 * on the next call.
	 */
	int getPushMove(int idx, int move) {
		final int p = Glob.qh[idx].transfer(0, 'r', 0);
		if (p != 0) {
			Glob.qh[idx].transfer(0, 'w', 0); // eat set event
			move = PUSH_HOLD_DURATION;
		} else {
			if (move < 0) {
				move = 0;
			} else if (move > 0) {
				move -= delta;
				if (move == 0) move = -1;
			}
		}
		return move;
	}

	/**
	 * True on the press frame (exactly 200) and on the release frame (any negative value).
	 */
	boolean getPushUpd(int p) {
		if (p == PUSH_HOLD_DURATION || p < 0) return true;
		else return false;
	}

	/**
	 * Synchronised on the knob because its channel and angle are read and cleared as one step.
	 * Pending steps d are passed to the handler only when powered, but the knob still turns by
	 * d·π/piDivs either way. With piDivs 13, d = -1 from 0 gives -0.2417, which wraps to 6.042.
	 */
	private boolean rotStepper(InnerRotary i, int piDivs) {
		synchronized (i) {
			final int d = Glob.qh[i.idxDel].transfer(0, 'r', 0);
			if (d != 0) {
				if (i.swev != null && ea.isPowered) i.swev.switching(d);
				Glob.qh[i.idxDel].transfer(0, 'w', 0);
				i.curr += d * ((Math.PI) / piDivs);
				i.curr %= 2 * Math.PI;
				if (i.curr < 0) i.curr += 2 * Math.PI;
				Core.setRotEvent(d);
				return true;
			} else {
				return false;
			}
		}
	}

	void runDelta() {
		// Read before the pause check, so every call advances the DeltaTime even while paused.
		delta = deltaTime.nextDeltaTime();
		// Cleared before the pause return so drawIt never sees a stale ADF change.
		updAdf1 = false;
		updAdf2 = false;
		if (Core.isPaused()) return;
		int updAmount = 0;

		if (Glob.qs[all.glos].isUpdated()) all.readGlob();

		// Taken before ndModeShifter, which clears jerkModeSel on its snap; after that the
		// power-up state would be lost.
		final boolean poweringUp = jerkModeSel == 999;

		// On power-up both switches are re-read and pushed into the record without the toggle
		// sound.
		if (Glob.qh[globAdfL].isUpdated() || poweringUp) {
			adf1 = Glob.qh[globAdfL].transfer(0, 'r', 0);
			updAdf1 = true;
			updAmount++;
			if (isOperative()) {
				all.adfL = adf1;
				all.sendGlob();
			}
			if (!poweringUp) Sound.togSmaPlay();
		}

		if (Glob.qh[globAdfR].isUpdated() || poweringUp) {
			adf2 = Glob.qh[globAdfR].transfer(0, 'r', 0);
			updAdf2 = true;
			if (isOperative()) {
				all.adfR = adf2;
				all.sendGlob();
			}
			updAmount++;
			if (!poweringUp) Sound.togSmaPlay();
		}
		// Each control that changed adds to updAmount, and drawIt clips to that control only when
		// the total is 1.
		if (outerMinsShifter(globMinsOuter)) updAmount++;
		if (outerBaroShifter(globBaroOuter)) updAmount++;
		if (ndModeShifter(globNdMode)) updAmount++;
		if (ndRangeShifter(globNdRange)) updAmount++;
		if (pushCtr.setPushMove()) updAmount++;
		if (pushTfc.setPushMove()) updAmount++;
		if (pushFpv.setPushMove()) updAmount++;
		if (pushMtrs.setPushMove()) updAmount++;
		if (pushWxr.setPushMove()) updAmount++;
		if (pushSta.setPushMove()) updAmount++;
		if (pushWpt.setPushMove()) updAmount++;
		if (pushArpt.setPushMove()) updAmount++;
		if (pushData.setPushMove()) updAmount++;
		if (pushPos.setPushMove()) updAmount++;
		if (pushTerr.setPushMove()) updAmount++;
		if (pushRst.setPushMove()) updAmount++;
		if (pushStd.setPushMove()) updAmount++;
		// The single | makes rotStepper run every frame even when the button already changed, so
		// knob steps are never left unread. pushRst.upd doubles as the repaint flag for the mins
		// knob area. A press and a turn in the same frame count twice, which forces a full redraw.
		if (pushRst.upd | rotStepper(innerMins, 13)) {
			pushRst.upd = true;
			updAmount++;
		} else pushRst.upd = false;
		if (pushStd.upd | rotStepper(innerBaro, 13)) {
			// Cleared whenever the baro knob area repaints, whether from the STD button or the
			// inner knob.
			Weather.pilotBaroInitLoop = 0;
			pushStd.upd = true;
			updAmount++;
		} else pushStd.upd = false;
		anyUpd = updAmount > 0;
		singleUpd = updAmount == 1;
	}

	/**
	 * DH arming uses the radio altimeter: at or below 0 it disarms, and at dh + 75 or above it
	 * arms. Changes are published only off a client. Between those, an armed DH starts one 73-tick
	 * flash the first time the reading falls to dh; the flasher then holds at 0 until it leaves
	 * the band or is disarmed. For example, with dh 200 it arms above 275 and flashes at 200.
	 */
	void runAllegro() {
		if (RadioAltimeters.display <= 0) {
			if (Network.notClient() && all.isDhArmed) {
				all.isDhArmed = false;
				all.sendGlob();
			}
			dhFlasher = -90;
		} else if (RadioAltimeters.display >= all.dh + 75) {
			if (Network.notClient() && !all.isDhArmed) {
				all.isDhArmed = true;
				all.sendGlob();
			}
			dhFlasher = -90;
		} else if (all.isDhArmed) {
			if (RadioAltimeters.display <= all.dh && dhFlasher == -90) dhFlasher = 73;
			if (dhFlasher > 0) dhFlasher--;
		} else {
			dhFlasher = -90;
		}
		// The EFIS counts as available when either this panel or the same side's CDU is powered.
		if (side == CAPTAIN) {
			efisAvail = ea.isPowered || Core.cduL.ea.isPowered;
		} else {
			efisAvail = ea.isPowered || Core.cduR.ea.isPowered;
		}
	}

	void runModerato() {
		if (panelOnTimer > 0) {
			panelOnTimer -= Core.deltaModerato;
			// The knob sentinels are set only if the CDU has not taken control meanwhile; the next
			// runDelta snaps all four knobs and re-reads the ADF switches.
			if (panelOnTimer <= 0 && !all.cduOn) {
				jerkModeSel = 999;
				jerkRangeSel = 999;
				jerkOuterBaro = 999;
				jerkOuterMins = 999;
			}
		}
		if (cduOnTimer > 0) {
			cduOnTimer -= Core.deltaModerato;
			// On a client the countdown still runs, but the page change and the 'c' rewrite happen
			// only on the non-client side.
			if (cduOnTimer <= 0 && Network.notClient()) {
				gotoMenu(side == CAPTAIN);
				String s = Glob.qs[all.glos].transfer(null, 'r', 0);
				Glob.qs[all.glos].transfer(s.substring(0, s.length() - 1) + 'c', 'w', 1);
			}
		}
		if (rangeChangedTimer > 0) rangeChangedTimer -= Core.deltaModerato;
	}

	void resetAllClickFlags() {
		mouAdfLUp = false;
		mouAdfRUp = false;
		mouAdfLDn = false;
		mouAdfRDn = false;
		mouRst = false;
		mouStd = false;
		mouCtr = false;
		mouTfc = false;
		mouFpv = false;
		mouMtrs = false;
		mouWxr = false;
		mouSta = false;
		mouWpt = false;
		mouArpt = false;
		mouData = false;
		mouPos = false;
		mouTerr = false;
		mouMinsOuterDn = false;
		mouMinsOuterUp = false;
		mouBaroOuterDn = false;
		mouBaroOuterUp = false;
		mouMinsInnerDn = false;
		mouMinsInnerUp = false;
		mouBaroInnerDn = false;
		mouBaroInnerUp = false;
		mouModeDn = false;
		mouRangeDn = false;
		mouModeUp = false;
		mouRangeUp = false;
	}

	void resetAllHoldFlags() {
		holdMinsInnerDn = false;
		holdMinsInnerUp = false;
		holdBaroInnerDn = false;
		holdBaroInnerUp = false;
	}

	/**
	 * Hit-tests the buttons and ADF zones in order, and the first match wins. Each knob's left
	 * half means down and right half means up. The baro, mode and range zones are tested
	 * separately, but skipped when their centre button matched, so the button takes priority.
	 * Returns true, with the matching cursor set, whenever the pointer is over any control.
	 */
	boolean mouseWatcher() {
		resetAllClickFlags();
		boolean handCurs = false;

		if (PsxMouseMotion.getMouseFlag(x + 30, y + 128, 70, 35)) {
			mouAdfLUp = true;
		} else if (PsxMouseMotion.getMouseFlag(x + 30, y + 162, 70, 35)) {
			mouAdfLDn = true;
		} else if (PsxMouseMotion.getMouseFlag(x + 385, y + 128, 70, 35)) {
			mouAdfRUp = true;
		} else if (PsxMouseMotion.getMouseFlag(x + 385, y + 162, 70, 35)) {
			mouAdfRDn = true;
		} else if (PsxMouseMotion.getMouseFlag(x + 61, y + 53, 36, 36)) {
			mouRst = true;
			handCurs = true;
		} else if (PsxMouseMotion.getMouseFlag(x + 367, y + 53, 36, 36)) {
			mouStd = true;
			handCurs = true;
		} else if (PsxMouseMotion.getMouseFlag(x + 148, y + 141, 36, 36)) {
			mouCtr = true;
			handCurs = true;
		} else if (PsxMouseMotion.getMouseFlag(x + 278, y + 141, 36, 36)) {
			mouTfc = true;
			handCurs = true;
		} else if (PsxMouseMotion.getMouseFlag(x + 148, y + 34, 39, 39)) {
			mouFpv = true;
			handCurs = true;
		} else if (PsxMouseMotion.getMouseFlag(x + 276, y + 34, 39, 39)) {
			mouMtrs = true;
			handCurs = true;
		} else if (PsxMouseMotion.getMouseFlag(x + 12, y + 217 + 7, 64, 39)) {
			mouWxr = true;
			handCurs = true;
		} else if (PsxMouseMotion.getMouseFlag(x + 77, y + 217 + 7, 64, 39)) {
			mouSta = true;
			handCurs = true;
		} else if (PsxMouseMotion.getMouseFlag(x + 142, y + 217 + 7, 64, 39)) {
			mouWpt = true;
			handCurs = true;
		} else if (PsxMouseMotion.getMouseFlag(x + 207, y + 217 + 7, 64, 39)) {
			mouArpt = true;
			handCurs = true;
		} else if (PsxMouseMotion.getMouseFlag(x + 272, y + 217 + 7, 64, 39)) {
			mouData = true;
			handCurs = true;
		} else if (PsxMouseMotion.getMouseFlag(x + 337, y + 217 + 7, 64, 39)) {
			mouPos = true;
			handCurs = true;
		} else if (PsxMouseMotion.getMouseFlag(x + 402, y + 217 + 7, 64, 39)) {
			mouTerr = true;
			handCurs = true;
		} else if (!mouRst) {

			if (PsxMouseMotion.getMouseFlag(x + 39, y + 31, 40, 40)) {
				mouMinsOuterDn = true;
			} else if (PsxMouseMotion.getMouseFlag(x + 79, y + 31, 40, 40)) {
				mouMinsOuterUp = true;
			} else if (PsxMouseMotion.getMouseFlag(x + 39, y + 71, 40, 40)) {
				mouMinsInnerDn = true;
			} else if (PsxMouseMotion.getMouseFlag(x + 79, y + 71, 40, 40)) {
				mouMinsInnerUp = true;
			}
		}

		if (!mouStd) {
			if (PsxMouseMotion.getMouseFlag(x + 340, y + 31, 40, 40)) {
				mouBaroOuterDn = true;
			} else if (PsxMouseMotion.getMouseFlag(x + 380, y + 31, 40, 40)) {
				mouBaroOuterUp = true;
			} else if (PsxMouseMotion.getMouseFlag(x + 340, y + 71, 40, 40)) {
				mouBaroInnerDn = true;
			} else if (PsxMouseMotion.getMouseFlag(x + 380, y + 71, 40, 40)) {
				mouBaroInnerUp = true;
			}
		}

		if (!mouCtr) {
			if (PsxMouseMotion.getMouseFlag(x + 126, y + 119, 40, 80)) {
				mouModeDn = true;
			} else if (PsxMouseMotion.getMouseFlag(x + 166, y + 119, 40, 80)) {
				mouModeUp = true;
			}
		}
		if (!mouTfc) {
			if (PsxMouseMotion.getMouseFlag(x + 253, y + 119, 40, 80)) {
				mouRangeDn = true;
			} else if (PsxMouseMotion.getMouseFlag(x + 293, y + 119, 40, 80)) {
				mouRangeUp = true;
			}
		}

		if (handCurs) {
			Core.setMouseCursor(Pic.mouMoment);
		} else if (mouAdfLUp || mouAdfRUp) {
			Core.setMouseCursor(Pic.mouArUp);
		} else if (mouAdfLDn || mouAdfRDn) {
			Core.setMouseCursor(Pic.mouArDn);
		} else if (mouMinsInnerUp || mouBaroInnerUp) {
			Core.setMouseCursor(Pic.mouInUp);
		} else if (mouMinsInnerDn || mouBaroInnerDn) {
			Core.setMouseCursor(Pic.mouInDn);
		} else if (mouModeUp || mouRangeUp) {
			Core.setMouseCursor(Pic.mouMoUp);
		} else if (mouModeDn || mouRangeDn) {
			Core.setMouseCursor(Pic.mouMoDn);
		} else if (mouMinsOuterUp || mouBaroOuterUp) {
			Core.setMouseCursor(Pic.mouOuUp);
		} else if (mouMinsOuterDn || mouBaroOuterDn) {
			Core.setMouseCursor(Pic.mouOuDn);
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Uses the flags from the last mouseWatcher call. The mins inner knob squares the wheel amount
	 * and keeps its sign, so v = 3 moves 9 steps and turns feel faster. The baro knob stays
	 * linear. The ADF direction flips with adfUp. Returns false when the pointer is over no wheel
	 * control.
	 */
	boolean mouseWheeler(int v) {
		if (mouMinsInnerDn) {
			Click.rotWheel(globMinsDelta, v < 0 ? -(v * v) : v * v);
		} else if (mouMinsInnerUp) {
			Click.rotWheel(globMinsDelta, v > 0 ? -(v * v) : v * v);
		} else if (mouBaroInnerDn) {
			Click.rotWheel(globBaroDelta, v);
		} else if (mouBaroInnerUp) {
			Click.rotWheel(globBaroDelta, -v);

		} else if (mouMinsOuterDn) {
			Click.jerkByWheel(globMinsOuter, v);
		} else if (mouMinsOuterUp) {
			Click.jerkByWheel(globMinsOuter, -v);
		} else if (mouBaroOuterDn) {
			Click.jerkByWheel(globBaroOuter, v);
		} else if (mouBaroOuterUp) {
			Click.jerkByWheel(globBaroOuter, -v);

		} else if (mouModeDn) {
			Click.jerkByWheel(globNdMode, v);
		} else if (mouModeUp) {
			Click.jerkByWheel(globNdMode, -v);
		} else if (mouRangeDn) {
			Click.jerkByWheel(globNdRange, v);
		} else if (mouRangeUp) {
			Click.jerkByWheel(globNdRange, -v);

		} else if (mouAdfLDn || mouAdfLUp) {
			Click.jerkByWheel(globAdfL, Option.adfUp == 1 ? -v : v);
			Core.setMouseCursor(Pic.mouArVW);
		} else if (mouAdfRDn || mouAdfRUp) {
			Click.jerkByWheel(globAdfR, Option.adfUp == 1 ? -v : v);
			Core.setMouseCursor(Pic.mouArVW);
		}
		else return false;
		return true;
	}

	/**
	 * Called repeatedly while hold flags are set. Each call steps the mins knob by 100 with button
	 * 3, 10 while Click.holding(), else 1, and the baro knob by 4, 2 or 1. For the keyboard, a
	 * single step takes precedence over the ×10 step when both keys are held.
	 */
	void mouseHolder() {
		if (holdMinsInnerDn) {
			Click.rotStep(globMinsDelta, PsxMouse.butt3On ? -100 : Click.holding() ? -10 : -1);
		}
		if (holdMinsInnerUp) {
			Click.rotStep(globMinsDelta, PsxMouse.butt3On ? 100 : Click.holding() ? 10 : 1);
		}
		if (holdBaroInnerDn) {
			Click.rotStep(globBaroDelta, PsxMouse.butt3On ? -4 : Click.holding() ? -2 : -1);
		}
		if (holdBaroInnerUp) {
			Click.rotStep(globBaroDelta, PsxMouse.butt3On ? 4 : Click.holding() ? 2 : 1);
		}
		if (keyholdMinsInnerDn) {
			Click.rotWheel(globMinsDelta, -1);
		} else if (keyholdMinsInnerDn10) {
			Click.rotWheel(globMinsDelta, -10);
		}
		if (keyholdMinsInnerUp) {
			Click.rotWheel(globMinsDelta, 1);
		} else if (keyholdMinsInnerUp10) {
			Click.rotWheel(globMinsDelta, 10);
		}
		if (keyholdBaroInnerDn) {
			Click.rotWheel(globBaroDelta, -1);
		}
		if (keyholdBaroInnerUp) {
			Click.rotWheel(globBaroDelta, 1);
		}
	}

	/**
	 * Button clicks write 1 to the button's channel, which setPushMove consumes on the next
	 * runDelta. Inner knob clicks step once and set a hold flag, so mouseHolder keeps stepping
	 * until the hold flags are reset. Returns false when nothing was under the pointer.
	 */
	boolean mouseClicker() {
		if (mouAdfLUp || mouAdfLDn) {
			Click.ecpVorAdf(mouAdfLDn, globAdfL);
		} else if (mouAdfRUp || mouAdfRDn) {
			Click.ecpVorAdf(mouAdfRDn, globAdfR);

		} else if (mouRst) {
			Glob.qh[globPushRst].transfer(1, 'w', 1);
		} else if (mouStd) {
			Glob.qh[globPushStd].transfer(1, 'w', 1);
		} else if (mouCtr) {
			Glob.qh[globPushCtr].transfer(1, 'w', 1);
		} else if (mouTfc) {
			Glob.qh[globPushTfc].transfer(1, 'w', 1);
		} else if (mouFpv) {
			Glob.qh[globPushFpv].transfer(1, 'w', 1);
		} else if (mouMtrs) {
			Glob.qh[globPushMtrs].transfer(1, 'w', 1);
		} else if (mouWxr) {
			Glob.qh[globPushWxr].transfer(1, 'w', 1);
		} else if (mouSta) {
			Glob.qh[globPushSta].transfer(1, 'w', 1);
		} else if (mouWpt) {
			Glob.qh[globPushWpt].transfer(1, 'w', 1);
		} else if (mouArpt) {
			Glob.qh[globPushArpt].transfer(1, 'w', 1);
		} else if (mouData) {
			Glob.qh[globPushData].transfer(1, 'w', 1);
		} else if (mouPos) {
			Glob.qh[globPushPos].transfer(1, 'w', 1);
		} else if (mouTerr) {
			Glob.qh[globPushTerr].transfer(1, 'w', 1);

		} else if (mouMinsOuterDn) {
			Click.jerkDn(globMinsOuter);
		} else if (mouMinsOuterUp) {
			Click.jerkUp(globMinsOuter);
		} else if (mouMinsInnerDn) {
			Click.rotClick(globMinsDelta, -1);
			holdMinsInnerDn = true;
		} else if (mouMinsInnerUp) {
			Click.rotClick(globMinsDelta, 1);
			holdMinsInnerUp = true;
		} else if (mouBaroOuterDn) {
			Click.jerkDn(globBaroOuter);
		} else if (mouBaroOuterUp) {
			Click.jerkUp(globBaroOuter);
		} else if (mouBaroInnerDn) {
			Click.rotClick(globBaroDelta, -1);
			holdBaroInnerDn = true;
		} else if (mouBaroInnerUp) {
			Click.rotClick(globBaroDelta, 1);
			holdBaroInnerUp = true;

		} else if (mouModeDn) {
			Click.jerkDn(globNdMode);
		} else if (mouRangeDn) {
			Click.jerkDn(globNdRange);
		} else if (mouModeUp) {
			Click.jerkUp(globNdMode);
		} else if (mouRangeUp) {
			Click.jerkUp(globNdRange);
		} else
			return false;
		return true;

	}
}

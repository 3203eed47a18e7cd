class EicasDisplayPrimary extends Idu {
	// Value holders used by draw functions:
	private boolean thrRefLineUpd;
	boolean compacted;
	boolean compactN2;
	boolean compactOil;
	boolean compactVib;

	private class PwDisplay {
		// Value holders used by draw functions:
		int id;
		int xOffset;
		int xOffsetCompact;
		float commandEprCurs = 241f;
		float commandEpr = -1f;
		float actEprDispBar = 241f;
		float actEprDispDig = -1f;
		float actN1DispBar = 245f;
		int actN1DispDig = -1;
		float egtDig = -99f;
		float egtBar = 228f;
		float testGra = 400f;
		boolean eecParametersOn;
		boolean fuelCutoff;
		boolean startMode;
		boolean egtRed;
		boolean egtRedBox;
		boolean eecAltn;
		boolean eprBarUpd;
		boolean eprDigUpd;
		boolean revUpd;
		boolean probeHeatFail;
		boolean n1BarUpd;
		boolean n1DigUpd;
		boolean egtBarUpd;
		boolean egtDigUpd;
		boolean redN1;
		boolean partialN2;
		boolean partialOil;
		boolean partialVib;
		boolean naiOn;
		boolean isRefThrMagenta;
		//Value holders used by acccumulated draw functions: 
		int n2;
		int ff;
		int oilP;
		int oilPamb;
		int oilT;
		int oilQ;
		int vib;
		int vibSrce;
		int revPhase;
		int mfIndEgtFf;
		boolean oilPrOn;
		boolean oilQtyLow;
		boolean engRunning;
		boolean vibPowered;
		boolean n2Upd;
		boolean ffUpd;
		boolean oilPUpd;
		boolean oilTUpd;
		boolean oilQUpd;
		boolean vibUpd;
		float frameSkip;
		EiuSystem.EngineData eiu;
		BleedAir.Nai nai;
		SwitchBoolean vibMonOn;

		PwDisplay(int pwId) {
			id = pwId;
			// Any id other than 1 to 3 is set up as engine 4.
			if (id == 1) {
				xOffset = 0;
				xOffsetCompact = xOffset;
				eiu = EiuSystem.eng1;
				vibMonOn = EngineAccessories.booVibMon12;
				nai = BleedAir.nai1;
			} else if (id == 2) {
				xOffset = 99;
				xOffsetCompact = xOffset - 10;
				eiu = EiuSystem.eng2;
				vibMonOn = EngineAccessories.booVibMon12;
				nai = BleedAir.nai2;
			} else if (id == 3) {
				xOffset = 198;
				xOffsetCompact = xOffset + 10;
				eiu = EiuSystem.eng3;
				vibMonOn = EngineAccessories.booVibMon34;
				nai = BleedAir.nai3;
			} else {
				xOffset = 297;
				xOffsetCompact = xOffset;
				eiu = EiuSystem.eng4;
				vibMonOn = EngineAccessories.booVibMon34;
				nai = BleedAir.nai4;
			}
		}

		/**
		 * setDataFromEiu only ever sets these flags, so they stay raised until this reset runs.
		 */
		void resetUpdFlags() {
			revUpd = false;
			eprBarUpd = false;
			eprDigUpd = false;
			n1BarUpd = false;
			n1DigUpd = false;
			egtBarUpd = false;
			egtDigUpd = false;
			n2Upd = false;
			ffUpd = false;
			oilPUpd = false;
			oilTUpd = false;
			oilQUpd = false;
			vibUpd = false;
		}

		void setDataFromEiu() {
			// The command EPR cursor is checked on every call, outside the 25-unit throttle;
			// thrRefLineUpd forces a recompute even without a 0.05 change.
			if ((Math.abs(commandEpr - eiu.commandEpr) > 0.05f) || thrRefLineUpd) {
				commandEpr = eiu.commandEpr;
				commandEprCurs = getPwEprY(commandEpr);
				eprBarUpd = true;
			}
			// Most values are only refreshed every 25 time units
			if (frameSkip < 25f) frameSkip += (float) Core.delta;
			else {
				// The timer resets to zero rather than subtracting 25, so any overshoot is
				// dropped.
				frameSkip = 0f;
				if (startMode != eiu.startMode) {
					startMode = eiu.startMode;
					egtBarUpd = true;
				}
				// An N1 reverse indication of 1 overrides the EEC reverse phase.
				int tmpRev = (eiu.seMfIndN1Rev.val == 1) ? 1 : eiu.eec.accessory.revPhaseInd;
				if (revPhase != tmpRev) {
					revPhase = tmpRev;
					revUpd = true;
					eprBarUpd = true;
				}
				// The box also shows for a reminder level of 2, or level 1 while recall page 1 is
				// active.
				boolean re = eiu.egtRed 
				|| (eiu.egtRedRemind == 2) 
				|| (eiu.egtRedRemind == 1 && EiuSystem.messages.recallPage == 1) ;
				if (egtRedBox != re) {
					egtRedBox = re;
					egtDigUpd = true;
				}
				if (egtRed != eiu.egtRed) {
					egtRed = eiu.egtRed;
					egtDigUpd = true;
					egtBarUpd = true;
				}
				// EPR
				if ((Math.abs(actEprDispDig - eiu.epr) > 0.2f) || thrRefLineUpd || probeHeatFail != eiu.eec.probeHeatFail) {
					actEprDispDig = eiu.epr;
					actEprDispBar = getPwEprY(actEprDispDig);
					probeHeatFail = eiu.eec.probeHeatFail;
					eprBarUpd = true;
					eprDigUpd = true;
				}
				int dn1 = Math.round(eiu.totN1);
				if ((actN1DispDig != dn1) || (naiOn != nai.upperEicasNaiOn)) {
					actN1DispDig = dn1;
					// N1 maps linearly to Y: 100 gives 228 - 8.1 = 219.9.
					actN1DispBar = 228f - (float) actN1DispDig * 0.081f;
					naiOn = nai.upperEicasNaiOn; 
					n1BarUpd = true;
					n1DigUpd = true;
				}
				if ((eecParametersOn != (eiu.eecDispTimer > -1000f)) || (isRefThrMagenta != AfdsHub.isTargThrMagenta)) {
					eecParametersOn = eiu.eecDispTimer > -1000f;
					isRefThrMagenta = AfdsHub.isTargThrMagenta;
					eprDigUpd = true;
					eprBarUpd = true;
					egtBarUpd = true;
					egtDigUpd = true;
				}
				if (eecAltn != eiu.eec.altn) {
					eecAltn = eiu.eec.altn;
					eprBarUpd = true;
				}
				// EGT
				if (Math.abs(egtDig - eiu.totEgt) > 0.5f) {
					egtDig = eiu.totEgt;
					// EGT 700 gives 228 - 103.6 = 124.4, clamped to 127; the clamp starts near
					// 682.
					egtBar = 228f - egtDig * 0.148f;
					if (egtBar < 127f) egtBar = 127f;
					egtBarUpd = true;
					egtDigUpd = true;
				}
				if (mfIndEgtFf != eiu.seMfIndEgtFf.val) {
					mfIndEgtFf = eiu.seMfIndEgtFf.val;
					egtBarUpd = true;
					egtDigUpd = true;
					ffUpd = true;
				}

				// N2, fuel flow, oil and vibration are only tracked while compacted, so they go
				// stale otherwise.
				if (compacted) {
					if (compactN2) {
						// 953 is stored as 95.
						int rounded = Math.round(eiu.totN2 * 0.1f);
						if (n2 != rounded) {
							n2 = rounded;
							n2Upd = true;
						}
						// Fuel flow is held in hundreds after weight-unit scaling.
						rounded = Math.round(eiu.ff * .01f * Option.weightFac);
						if (ff!= rounded) {
							ff = rounded;
							ffUpd = true;
						}
					}
					if (compactOil) {
						if (engRunning != eiu.running) {
							engRunning = eiu.running;
							oilPUpd = true;
						}
						if (oilQtyLow != eiu.oilQtyLow) {
							oilQtyLow = eiu.oilQtyLow;
							oilQUpd = true;
						}
						int rounded = Math.round(eiu.oilPr);
						if ((oilP != rounded) || (oilPrOn != eiu.oilPrOn)) {
							oilP = rounded;
							oilPrOn = eiu.oilPrOn;
							oilPUpd = true;
						}
						rounded = Math.round(eiu.oilTe);
						if (oilT != rounded) {
							oilT = rounded;
							oilTUpd = true;
						}
						rounded = Math.round(eiu.oilQt);
						if (oilQ != rounded) {
							oilQ = rounded;
							oilQUpd = true;
						}
					}
					if (compactVib) {
						int rounded = Math.round(eiu.vib);
						if ((vib != rounded) || (vibSrce != eiu.vibSrce) || vibPowered != vibMonOn.on) {
							vib = rounded;
							vibSrce = eiu.vibSrce;
							vibPowered = vibMonOn.on;
							vibUpd = true;
						}
					}
				}
			}
		}
	}

}

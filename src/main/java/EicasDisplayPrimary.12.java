/**
 * Display-side cache for the primary EICAS page. Each call compares live system values against the
 * copies kept here and raises an update flag only for items that changed, so drawing code can
 * redraw just those items.
 */
class EicasDisplayPrimary extends Idu {

	private boolean blankUpd,flapUpd;
	private boolean anyReverse, anyBrakeUpd, brakeTempOn, anyGearUpd, abnormal, gearIndOn, gearChanged;
	private boolean prestoSkip;
	private int wL1,wL2,wL3,wL4,wR1,wR2,wR3,wR4,bL1,bL2,bL3,bL4,bR1,bR2,bR3,bR4;
	private int gearPhase;
	private int sat,tat;
	private int thrLimMode, assumedTmp, thrRefDigs, flapCommand, flapMode;
	private int toRemain;
	private int fuelTemp;
	private boolean fuelTempAmber,flapComMagenta;
	private boolean ldgAltVisible,egtWhite;
	float thrRef=1000f;
	float flapTapeNorm,flapBlankTimer;
	private boolean satUpd,tatUpd,thrModeUpd,thrRefDigUpd,thrRefLineUpd,fuelTempUpd;
	private boolean jettArmed,adcOn;
	private boolean fmcPowered,allHeated,aboveRemain;
	private boolean belowRemainFlash, fuelTempShown;
	private float refN1Disp=147f,maxN1Disp,refEprY=147f;

	int ductPsiL, ductPsiR, timerDuctL, timerDuctR, ldgAlt, cabAlt, rate, deltaPsi, psiCol;
	boolean cabAltRed;
	boolean ductUpdL, ductUpdR, altitudeUpd, altModeUpd, deltaAndRateUpd, waiOnL, waiOnR, pneuOn;
	boolean manLdgAltModeOn, abvClb1, abvClb2;

	Cf6Display cf6eng1 = new Cf6Display(1);
	Cf6Display cf6eng2 = new Cf6Display(2);
	Cf6Display cf6eng3 = new Cf6Display(3);
	Cf6Display cf6eng4 = new Cf6Display(4);
	PwDisplay pwEng1 = new PwDisplay(1);
	PwDisplay pwEng2 = new PwDisplay(2);
	PwDisplay pwEng3 = new PwDisplay(3);
	PwDisplay pwEng4 = new PwDisplay(4);
	RbDisplay rbEng1 = new RbDisplay(1);
	RbDisplay rbEng2 = new RbDisplay(2);
	RbDisplay rbEng3 = new RbDisplay(3);
	RbDisplay rbEng4 = new RbDisplay(4);

	boolean blankAll, eiuIsPowered;
	boolean compacted, compactFuelRefresh, updAll, compactN2, compactOil, compactVib, compactFuelUpd;
	boolean compactStartModeL, compactStartModeR, compactFuelCutL, compactFuelCutR, compactXbL, compactXbR;
	int eicasPage;
	EiuSystem.UpdateFlags updFlags = new EiuSystem.UpdateFlags();
	
	GearGroup ggNose = new GearGroup(502,347, Gear.nose);
	GearGroup ggWingL = new GearGroup(459,381, Gear.wingL);
	GearGroup ggWingR = new GearGroup(545,381, Gear.wingR);
	GearGroup ggBodyL = new GearGroup(471,415, Gear.bodyL);
	GearGroup ggBodyR = new GearGroup(533,415, Gear.bodyR);
	
	FlapGroup leFlap1, leFlap2, leFlap3, leFlap4, leFlap5, leFlap6;
	FlapGroup teFlapOutbdL, teFlapInbdL, teFlapOutbdR, teFlapInbdR;
	
	void setDataFromEiu(EiuSystem.Eiu eiu, AirData.AirDataComputer adc, EiuSystem.UpdateFlags uf) {
		// Each Upd flag means "changed since the previous call", so it is cleared here before
		// comparing. thrModeUpd and thrRefDigUpd are not cleared here; the if/else blocks further
		// down assign them instead.
		updAll = false;
		thrRefLineUpd = false;
		// Only the engine model selected in Option.engineModel is reset and fed. The other two
		// sets of engine displays are left untouched.
		if(Option.engineModel == 0) {
			cf6eng1.resetUpdFlags();
			cf6eng2.resetUpdFlags();
			cf6eng3.resetUpdFlags();
			cf6eng4.resetUpdFlags();			
		} else if (Option.engineModel == 1) {
			pwEng1.resetUpdFlags();
			pwEng2.resetUpdFlags();
			pwEng3.resetUpdFlags();
			pwEng4.resetUpdFlags();					
		} else {
			rbEng1.resetUpdFlags();
			rbEng2.resetUpdFlags();
			rbEng3.resetUpdFlags();
			rbEng4.resetUpdFlags();				
		}
		ggNose.resetUpdFlags();
		ggWingL.resetUpdFlags();
		ggWingR.resetUpdFlags();
		ggBodyL.resetUpdFlags();
		ggBodyR.resetUpdFlags();
		tatUpd = false;
		satUpd = false;
		fuelTempUpd = false;
		anyGearUpd = false;
		anyBrakeUpd = false;
		compactFuelUpd = false;
		flapUpd = false;
		ductUpdL = false;
		ductUpdR = false;
		deltaAndRateUpd = false;
		altitudeUpd = false;
		altModeUpd = false;
		
		if (eiuIsPowered != eiu.ea.isPowered) {
			eiuIsPowered = eiu.ea.isPowered;
			blankAll = !eiuIsPowered;
			blankUpd = true;
		} else {		
			blankUpd = false;
		}
		
		// This check runs before the power return, so the cached egtWhite follows the system value
		// even while the display is blank. EGT flags are set on all twelve engine displays,
		// whatever the engine model.
		if (egtWhite != EiuSystem.egtWhite) {
			egtWhite = EiuSystem.egtWhite;
			cf6eng1.egtDigUpd = true;
			cf6eng1.egtBarUpd = true;
			cf6eng2.egtDigUpd = true;
			cf6eng2.egtBarUpd = true;
			cf6eng3.egtDigUpd = true;
			cf6eng3.egtBarUpd = true;
			cf6eng4.egtDigUpd = true;
			cf6eng4.egtBarUpd = true;
			pwEng1.egtDigUpd = true;
			pwEng1.egtBarUpd = true;
			pwEng2.egtDigUpd = true;
			pwEng2.egtBarUpd = true;
			pwEng3.egtDigUpd = true;
			pwEng3.egtBarUpd = true;
			pwEng4.egtDigUpd = true;
			pwEng4.egtBarUpd = true;
			rbEng1.egtDigUpd = true;
			rbEng1.egtBarUpd = true;
			rbEng2.egtDigUpd = true;
			rbEng2.egtBarUpd = true;
			rbEng3.egtDigUpd = true;
			rbEng3.egtBarUpd = true;
			rbEng4.egtDigUpd = true;
			rbEng4.egtBarUpd = true;
		}
		
		// While unpowered, no further values are cached and updFlags keeps its previous contents.
		if (!eiuIsPowered) return;
		
		updFlags.copyFrom(uf);

		// slower-changing data is only refreshed on every other call
		if (prestoSkip) {
			prestoSkip = false;
		} else {
			prestoSkip = true;
			
			ggNose.setDataFromEiu();
			ggWingL.setDataFromEiu();
			ggWingR.setDataFromEiu();
			ggBodyL.setDataFromEiu();
			ggBodyR.setDataFromEiu();		

			// Any change in gear state marks all five gear groups for redraw, not just the one
			// that changed.
			if (abnormal != Gear.abnormal
					|| gearPhase != Gear.normalPhase
					|| gearIndOn != Pseu.gearIndOn
					) {
				abnormal = Gear.abnormal;
				gearPhase = Gear.normalPhase;
				gearIndOn = Pseu.gearIndOn;
				ggNose.upd = true;
				ggWingL.upd = true;
				ggWingR.upd = true;
				ggBodyL.upd = true;
				ggBodyR.upd = true;
				anyGearUpd = true;
				gearChanged = true;
			} else {
				gearChanged = false;
			}
			
			if (compacted) {
				// Brake temperatures are compared only on compacted page 3. Fuel is compared only
				// on compacted page 5. On other pages the cached copies are not refreshed.
				if (eicasPage==3 && (wL1!=Gear.wingL.eicasTmp1
						|| wL2!=Gear.wingL.eicasTmp2
						|| wL3!=Gear.wingL.eicasTmp3
						|| wL4!=Gear.wingL.eicasTmp4
						|| wR1!=Gear.wingR.eicasTmp1
						|| wR2!=Gear.wingR.eicasTmp2
						|| wR3!=Gear.wingR.eicasTmp3
						|| wR4!=Gear.wingR.eicasTmp4
						|| bL1!=Gear.bodyL.eicasTmp1
						|| bL2!=Gear.bodyL.eicasTmp2
						|| bL3!=Gear.bodyL.eicasTmp3
						|| bL4!=Gear.bodyL.eicasTmp4
						|| bR1!=Gear.bodyR.eicasTmp1
						|| bR2!=Gear.bodyR.eicasTmp2
						|| bR3!=Gear.bodyR.eicasTmp3
						|| bR4!=Gear.bodyR.eicasTmp4
						|| brakeTempOn != Gear.brakeTempIndOn)) {
					wL1 = Gear.wingL.eicasTmp1;
					wL2 = Gear.wingL.eicasTmp2;
					wL3 = Gear.wingL.eicasTmp3;
					wL4 = Gear.wingL.eicasTmp4;
					wR1 = Gear.wingR.eicasTmp1;
					wR2 = Gear.wingR.eicasTmp2;
					wR3 = Gear.wingR.eicasTmp3;
					wR4 = Gear.wingR.eicasTmp4;
					bL1 = Gear.bodyL.eicasTmp1;
					bL2 = Gear.bodyL.eicasTmp2;
					bL3 = Gear.bodyL.eicasTmp3;
					bL4 = Gear.bodyL.eicasTmp4;
					bR1 = Gear.bodyR.eicasTmp1;
					bR2 = Gear.bodyR.eicasTmp2;
					bR3 = Gear.bodyR.eicasTmp3;
					bR4 = Gear.bodyR.eicasTmp4;
					brakeTempOn = Gear.brakeTempIndOn;
					anyBrakeUpd = true;
				} else if (eicasPage==5 && compactFuelRefresh != Fuel.compactRefresh) {
					compactFuelRefresh = Fuel.compactRefresh;
					compactFuelUpd = true;
				}					
			}
			
			if (ductPsiL != BleedAir.ductL.dispPsi) {
				ductPsiL = BleedAir.ductL.dispPsi;
				ductUpdL = true;
			}
			if (ductPsiR != BleedAir.ductR.dispPsi) {
				ductPsiR = BleedAir.ductR.dispPsi;
				ductUpdR = true;
			}
			if (timerDuctL != BleedAir.snptcTimerDuctL
					|| timerDuctR != BleedAir.snptcTimerDuctR) {
				timerDuctL = BleedAir.snptcTimerDuctL;
				timerDuctR = BleedAir.snptcTimerDuctR;
				ductUpdL = true;
				ductUpdR = true;
			}
			if (waiOnL != BleedAir.wai.eicasOnL
					|| waiOnR != BleedAir.wai.eicasOnR) {
				waiOnL = BleedAir.wai.eicasOnL;
				waiOnR = BleedAir.wai.eicasOnR;
				updAll = true;
			}
			if (pneuOn != EiuSystem.pneuOnUprEicas) {
				pneuOn = EiuSystem.pneuOnUprEicas;
				updAll = true;
			}
			if (rate != CabinPress.cabAltFpmDisp
					|| deltaPsi != CabinPress.deltaPsi
					|| psiCol != CabinPress.psiCol ) {
				rate = CabinPress.cabAltFpmDisp;
				deltaPsi = CabinPress.deltaPsi;
				psiCol = CabinPress.psiCol;
				deltaAndRateUpd = true;
			}
			if (manLdgAltModeOn != CabinPress.manLdgAltOn) {
				manLdgAltModeOn = CabinPress.manLdgAltOn;
				altitudeUpd = true;
				altModeUpd = true;
			}
			// The landing altitude shows only after the FMC set timer has run out and automatic
			// cabin altitude has not failed.
			if (ldgAltVisible != (FmcRte.ldgAltSetTimer <= 0 && !CabinPress.cabinAltAutoFail)) {
				ldgAltVisible = FmcRte.ldgAltSetTimer <= 0 && !CabinPress.cabinAltAutoFail;
				altitudeUpd = true;
				altModeUpd = true;
			}
		}
		
		if (ldgAlt != CabinPress.ldgAltDisp
				|| cabAlt != CabinPress.cabAltDisp
				|| cabAltRed != CabinPress.cabAltRed) {
			ldgAlt = CabinPress.ldgAltDisp;
			cabAlt = CabinPress.cabAltDisp;
			cabAltRed = CabinPress.cabAltRed;
			altitudeUpd = true;
		}
		
		if (flapMode != Flaps.mode) {
			flapMode = Flaps.mode;
			updAll = true;
		}
		if (flapCommand != Flaps.eiuLever) {
			flapCommand = Flaps.eiuLever;
			flapUpd = true;
		}
		if (flapComMagenta != Flaps.magentaLeverNew) {
			flapComMagenta = Flaps.magentaLeverNew;
			flapUpd = true;
			// This receives the inverse of the magenta state, and only when that state changes.
			Pnf.flapEicas(!flapComMagenta);
		}
		if (flapMode == 0) {
			// The stored tape value is the last one drawn. Slow movement is absorbed until the
			// total drift since the last redraw exceeds 0.25.
			if (Math.abs(flapTapeNorm - Flaps.normEicasTape) > 0.25f) {
				flapTapeNorm = Flaps.normEicasTape;
				flapUpd = true;
			}
			// Flaps up with lever 0 accumulates Core.deltaAcc until it reaches 10000. A single
			// flapUpd fires when that limit is crossed; after that the timer stops growing. Any
			// flap movement resets it.
			if (flapTapeNorm == 0 && flapCommand ==0) {
				if (flapBlankTimer < 10000) {
					flapBlankTimer += Core.deltaAcc;
					if (flapBlankTimer >= 10000) {
						flapUpd = true;
					}
				}
			} else {
				flapBlankTimer = 0;
			}
		} else {
			// In the other flap modes the tape is not used. Each flap group updates itself, and
			// the blank timer is held at 0.
			flapBlankTimer = 0;
			leFlap1.setTransitFromEiu();
			leFlap2.setTransitFromEiu();
			leFlap3.setTransitFromEiu();
			leFlap4.setTransitFromEiu();
			leFlap5.setTransitFromEiu();
			leFlap6.setTransitFromEiu();
			teFlapInbdL.setTapeFromEiu();
			teFlapOutbdL.setTapeFromEiu();
			teFlapOutbdR.setTapeFromEiu();
			teFlapInbdR.setTapeFromEiu();
		}
		
		
		// Switching between compact and full layout, or changing the jettison state, forces a full
		// redraw.
		if (compacted != EiuSystem.eicasCompacted
				|| jettArmed != Fuel.jettArmed) {
			compacted = EiuSystem.eicasCompacted;
			jettArmed = Fuel.jettArmed;
			updAll = true;
		}
		
		if (compacted) {
			if (eicasPage != EiuSystem.eicasPage) {
				eicasPage = EiuSystem.eicasPage;
				updAll = true;
			}
			// Page 7 shows N2, oil and vibration. Other nonzero pages hide them. Page 0 follows
			// exceedBit: bit 0x01 drives N2, 0x02 drives oil, 0x04 drives vibration.
			if (eicasPage == 7) {
				compactN2 = true;
				compactOil = true;
				compactVib = true;
			} else if (eicasPage != 0) {
				compactN2 = false;
				compactOil = false;
				compactVib = false;
			} else {
				if (compactN2 != ((EiuSystem.exceedBit & 0x01)!=0)) {
					compactN2 = ((EiuSystem.exceedBit & 0x01)!=0);
					updAll = true;
				}
				if (compactOil != ((EiuSystem.exceedBit & 0x02)!=0)) {
					compactOil = ((EiuSystem.exceedBit & 0x02)!=0);
					updAll = true;
				}
				if (compactVib != ((EiuSystem.exceedBit & 0x04)!=0)) {
					compactVib = ((EiuSystem.exceedBit & 0x04)!=0);
					updAll = true;
				}
			}
			if (compactStartModeL != (EiuSystem.eng1.startMode || EiuSystem.eng2.startMode)) {
					compactStartModeL = (EiuSystem.eng1.startMode || EiuSystem.eng2.startMode);
					updAll = true;
			}
			if (compactStartModeR != (EiuSystem.eng3.startMode || EiuSystem.eng4.startMode)) {
				compactStartModeR = (EiuSystem.eng3.startMode || EiuSystem.eng4.startMode);
				updAll = true;
			}
			if (compactFuelCutL != (EiuSystem.eng1.fuelCutoff || EiuSystem.eng2.fuelCutoff)) {
				compactFuelCutL = (EiuSystem.eng1.fuelCutoff || EiuSystem.eng2.fuelCutoff);
				updAll = true;
			}
			if (compactFuelCutR != (EiuSystem.eng3.fuelCutoff || EiuSystem.eng4.fuelCutoff)) {
				compactFuelCutR = (EiuSystem.eng3.fuelCutoff || EiuSystem.eng4.fuelCutoff);
				updAll = true;
			}
			// This is true when either engine on that side has n2 below 150 and the aircraft is
			// airborne.
			if (compactXbL != ((EiuSystem.eng1.n2 < 150 || EiuSystem.eng2.n2 < 150)
					&& !Aerodynamics.ground)) {
				compactXbL = ((EiuSystem.eng1.n2 < 150 || EiuSystem.eng2.n2 < 150)
						&& !Aerodynamics.ground);
				updAll = true;
			}
			if (compactXbR != ((EiuSystem.eng3.n2 < 150 || EiuSystem.eng4.n2 < 150)
					&& !Aerodynamics.ground)) {
				compactXbR = ((EiuSystem.eng3.n2 < 150 || EiuSystem.eng4.n2 < 150)
						&& !Aerodynamics.ground);
				updAll = true;
			}
		}
		
		// This if/else sets thrModeUpd for the call. The checks below can only set it further,
		// never clear it.
		if (thrLimMode != FmcThrustLim.selThrLimMode) {
			thrLimMode = FmcThrustLim.selThrLimMode; 
			thrModeUpd = true;
		} else {
			thrModeUpd = false;
		}
		if (abvClb1 != FmcThrustLim.abvClb1) {
			abvClb1 = FmcThrustLim.abvClb1;
			thrModeUpd = true;
		}
		if (abvClb2 != FmcThrustLim.abvClb2) {
			abvClb2 = FmcThrustLim.abvClb2;
			thrModeUpd = true;
		}
		if (assumedTmp != Math.round(FmcThrustLim.assumedC)) {
			assumedTmp = Math.round(FmcThrustLim.assumedC);
			thrModeUpd = true;
		}
		// The FMC counts as powered only when one is available and its availability timer has run
		// out.
		if (fmcPowered != (FmcGlobal.anyFmcAvail && FmcGlobal.fmcAvailTimer<=0)) {
			fmcPowered = FmcGlobal.anyFmcAvail && FmcGlobal.fmcAvailTimer <= 0;
			thrModeUpd = true;
			thrRefDigUpd = true;
			updateEngPrimTapes();
		} else {
			thrRefDigUpd = false;
		}
		if (allHeated != Ice.allHeated) {
			allHeated = Ice.allHeated;
			thrModeUpd = true;
			thrRefDigUpd = true;
			updateEngPrimTapes();
		}
		if (anyReverse != EngineAccessories.anyInThrustReverse) {
			anyReverse = EngineAccessories.anyInThrustReverse;
			thrRefDigUpd = true;
			thrModeUpd = true;
			updateEngPrimTapes();
		}
		if (adcOn != adc.isOn) {
			adcOn = adc.isOn;
			tatUpd = true;
			satUpd = true;
			thrModeUpd = true;
			thrRefDigUpd = true;
			updateEngPrimTapes();
		}
		
		// With the ADC off, tat and sat keep their last values. The adcOn change above has already
		// flagged them for redraw.
		if (adcOn) {
			if (tat != Math.round(adc.computedTat)) {
				tat = Math.round(adc.computedTat);
				tatUpd = true;
			}
			if (sat != Math.round(adc.computedOat)) {
				sat = Math.round(adc.computedOat);
				satUpd = true;
			}	
		}
		
		if (fuelTemp != Fuel.fuelTemp
				|| toRemain != Fuel.fuelToRemainDisp
				|| fuelTempAmber != (fuelTemp < Fuel.fuelTempAlert)
				|| fuelTempShown != Fuel.tempShown
				|| belowRemainFlash != Fuel.belowRemainFlash
				|| aboveRemain != Fuel.aboveRemain
				) {
			fuelTemp = Fuel.fuelTemp;
			fuelTempAmber = fuelTemp < Fuel.fuelTempAlert;
			toRemain = Fuel.fuelToRemainDisp;
			fuelTempShown = Fuel.tempShown;
			belowRemainFlash = Fuel.belowRemainFlash;
			aboveRemain = Fuel.aboveRemain;
			fuelTempUpd = true;
		}
		
		if (Option.engineModel == 0) {
			// Cursor moves of 0.3 or less are ignored. maxN1Disp is also recomputed only when the
			// cursor moves.
			if (Math.abs(thrRef - FmcThrustLim.vnavCursorN1)>0.3f) {
				thrRef = FmcThrustLim.vnavCursorN1;
				// This maps N1 to a tape coordinate. For example, thrRef 1000 gives 302 - 1000 *
				// 0.144 = 158.
				refN1Disp = 302f - thrRef * 0.144f;
				maxN1Disp = 302f - FmcThrustLim.amberMaxN1 * 0.144f;
				updateEngPrimTapes();
			}
			int i = Math.round(FmcThrustLim.actN1Ref);
			if (thrRefDigs != i) {
				thrRefDigs = i;
				thrRefDigUpd = true;
			}
			cf6eng1.setDataFromEiu();
			cf6eng2.setDataFromEiu();
			cf6eng3.setDataFromEiu();
			cf6eng4.setDataFromEiu();
			
		} else if (Option.engineModel == 1) {
			float f = getPwEprY(FmcThrustLim.vnavCursorEpr);
			// Changes in the reference-line coordinate of 0.03 or less do not trigger a redraw.
			if (Math.abs(refEprY - f) > 0.03f) {
				refEprY = f;
				thrRefLineUpd = true;
			}
			int i = Math.round(FmcThrustLim.actEprRef);
			if (thrRefDigs != i) {
				thrRefDigs = i;
				thrRefDigUpd = true;
			}
			pwEng1.setDataFromEiu();
			pwEng2.setDataFromEiu();
			pwEng3.setDataFromEiu();
			pwEng4.setDataFromEiu();
			
		} else {
			float f = getRrEprY(FmcThrustLim.vnavCursorEpr);
			if (Math.abs(refEprY - f) > 0.03f) {
				refEprY = f;
				thrRefLineUpd = true;
			}
			int i = Math.round(FmcThrustLim.actEprRef);
			if (thrRefDigs != i) {
				thrRefDigs = i;
				thrRefDigUpd = true;
			}	
			rbEng1.setDataFromEiu();
			rbEng2.setDataFromEiu();
			rbEng3.setDataFromEiu();
			rbEng4.setDataFromEiu();
		}
		
	}

}

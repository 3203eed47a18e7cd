/*
 * Loads the program's graphics from the Visuals folder into static fields and offers a helper that
 * draws only what can be seen. The icons are created when the class initializes. The cursors, the
 * images and the textures wait for loadAllPics, which builds its cursors from Core.psxFrame's
 * toolkit, so that frame must exist before the call. The two loaders handle failure differently:
 * textureLoad ends the process, while load leaves the field null. draw skips null images and
 * images outside the clip. loadAllPics ends by using draw to compose aisleRudder0 out of
 * aisleRudder.
 */
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Every member is static and package-private, so any class in the same package reads a graphic as
 * Pic.name without creating an instance.
 */
class Pic {
	
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
	
	/**
	 * Each cursor stays null until loadAllPics has run, because static reference fields start as
	 * null; reading one earlier gives null, not a default cursor.
	 */
	static Cursor
		mouOuDn, mouOuUp, mouInDn, mouInUp, mouArDn, mouArUp, mouPulled, mouCbBand, mouTwoPrs, mouHold,
		mouDrag, mouGuard, mouMoUp, mouMoDn, mouArLe, mouArRi, mouMain, mouDefault, mouClear, mouPulledApu,
		mouMainApu, mouArVW, mouArHW, mouMoment, mouDragAll, mouDrag1, mouDrag2, mouDrag3, mouDrag4,
		mouDrag12, mouDrag23, mouDrag34, mouDragSpdBr, mouArmed, mouFlap, mouFlapUp, mouFlapDn, mouHoldD,
		mouWxTiUp, mouWxTiDn, mouWxGaUp, mouWxGaDn, mouStabCutUp, mouStabCutCt, mouStabCutDn, 
		mou2sec, mou5sec, mouFltCont, mouCbBand2, mouMapCtr, mouDragAcft, mouTill, mouPan;
		
	/**
	 * These are created during class initialization, before loadAllPics runs. Each ImageIcon reads
	 * its GIF from Visuals relative to the working directory and waits until loading finishes. A
	 * missing file does not throw here; the icon just has no usable image.
	 */
	static Icon
		icon1=new ImageIcon ("Visuals/icon1.gif"), icon2=new ImageIcon ("Visuals/icon2.gif"),
		icon3=new ImageIcon ("Visuals/icon3.gif"), icon4=new ImageIcon ("Visuals/icon4.gif"),
		icon5=new ImageIcon ("Visuals/icon5.gif"), icon6=new ImageIcon ("Visuals/icon6.gif"),
		iconMetA = new ImageIcon ("Visuals/iconMetA.gif"), iconMetM = new ImageIcon ("Visuals/iconMetM.gif"),
		iconMetAa = new ImageIcon ("Visuals/iconMetAa.gif"), iconMetMa = new ImageIcon ("Visuals/iconMetMa.gif"),
		iconMetAt = new ImageIcon ("Visuals/iconMetAt.gif"), iconMetMt = new ImageIcon ("Visuals/iconMetMt.gif"),
		iconMetAo = new ImageIcon ("Visuals/iconMetAo.gif"), iconMetMo = new ImageIcon ("Visuals/iconMetMo.gif");

	/**
	 * Assigned through load in loadAllPics. A field whose file cannot be read stays null, and the
	 * cdu_ fields stay null unless Core.ex01 is set. draw treats null as nothing to paint, so such
	 * a field draws nothing instead of throwing.
	 */
	static Image
		glareshUp, glareshDn, sideLcpGroundL, sideLcpShadowL, sideLcpGroundR, sideLcpShadowR,
		rotSel12Outer, rotSel60wBar, rotSel60Pulled, rotSel8Pushed, rotSel8Mini, rotSel8Inner,
		rotSel8Outer, rotSel8Star, roundPttPush, roundPttPushed, stbyPanelMech, stbyAttGlass,
		stbyGyroFlag, ecpGround, ecpShadow, rotSelQuad, rotSelOuter, rotSelInner,
		innerPush, innerPushed, innerPushSm, innerPushedSm, roundPush, roundPushed, rectPush1, rectPush2, rectPush3, rectPushed,
		roundBigPush, roundBigPushed, adfSwUp, adfSwMd, adfSwDn, mcpGround, mcpShadow, 
		mcpLcdGround, mcpLcdShadow, mcpShineW, mcpShineG, rotSel9Outer,
		rotSel60Inner, innerPushBlack, innerPushedBl, rotSel60Mono, rotSel60Mono2, rotSel60Pushed, rotSel60Pushed2,
		roundMiniPush, roundMiniPushed,	atArmUp, atArmDn, fdUp, fdDn, apDisUp, apDisDn, apDisUpLcd, apDisDnLcd,
		mcpWdoIas, mcpWdoHdg, mcpWdoVsAlt, mcpWdoLcd, mcpModeRel1, mcpModeRel2, mcpModePsh,
		screw1, screw2, mcpScrew1, mcpScrew2, eicasDspGround, eicasDspShadow, mwsFrame, mwsPush, mwsRed,
		mwsAmb, rot360b, rot045b, rot090b, rot135b, rot360d, rot045d, rot090d, rot135d,
		rot360i, rot045i, rot090i, rot135i, rotStbyIgn360, rotStbyIgn045,
		stbyilsSel, caging0, caging1, lcdBaro0, lcdBaro1, rotSel8MiniD, rotSel8OuterD, rotSel8Ovhd,
		mpAbvEicas, mpAbvNdCp, mpAbvNdFo, mpAltnEfisOn, mpAltnEfisOff,	mpBloClk, mpBloEicas, mpBloNdCp,
		mpBloNdFo, mpBloPfd, mpBloRmi, mpBrkAcc1, mpBrkAcc1Nd, mpBrkAcc2, mpBrkAcc2Nd, mpClkCp, mpClkFo, mpEfisBoCrt,
		mpEfisBoLcd, mpEfisInCrt, mpEfisInLcd, mpEfisMdCrt, mpEfisMdLcd, mpEfisOuCrt, mpEfisOuLcd, mpEfisTpCrt, mpEfisTpLcd,
		mpEicasBoCrt, mpEicasBoLcd, mpEicasSdCrt, mpEicasSdLcd, mpEicasTpCrt, mpEicasTpLcd, mpEvacSd, mpEvacTxt,
		mpFootri, mpFootro, mpGear, mpGlareTop, mpGpws, mpRmiCp, mpRmiFo, mpSide, mpSrce, mpStbyLcd,
		mpStbyMec, mpStbyTop, isfdHorRel, isfdHorPsh, isfdVerRel, isfdVerPsh,	togWhiDrkDn, togWhiDrkUp,
		evtRcdPush, evtRcdPushed, clkDrkCapt, clkBrtCapt, clkDrkFo, clkBrtFo,
		stbyBaroWdo, stbyAltWdoL, stbyAltWdoR, 
		bigSwBody0, bigSwBody1, bigSwBody0i, bigSwBody1i, bigSwBody1iv, bigSwCov0, bigSwCov1, bigSwCov0i, bigSwCov0iS,
		bigSwCov1i, bigSwCov0iF, bigSwBody0iF, bigSwCov1iRed, bigSwCov0iRed,
		bigLtGnd, bigLtProx, bigLtPress, bigLtSysFlt, bigLtDriveCov, bigLtIsln, bigLtOff, bigLtBrkSrce, bigLtAvail,
		bigLtOnBar, bigLtFwd, bigLtDisch, bigLtApu, bigLtVlvClsd, bigLtField, bigLtOnBat, bigLtOpen, bigLtMain, bigLtCtr,
		gearUp, gearDn, gearWheel, gearMec, gearLkOvrd0, gearLkOvrd1, devTab,
		wndshPost0, wndshPost1, wndshPost2, wndshPost3, wndshPost4,	stbyCompQ,
		ovFr01, ovFr02, ovFr03, ovFr04, ovFr05, ovFr06, ovFr07, ovFr08, ovFr09, ovFr10, ovFr11, ovFr12, ovFr13,
		ovFr14, ovFr15, ovFr16, ovFr17, ovFr18,	ovFr08D, ovFr13D,
		ovAisleLt0, ovAisleLt1, ovP7Bot, ovP7Top, ovP7Ctr, ovMtcCtr, ovMtcDiv, ovMtcTop, ovP7Plate, ovP7Side, ovSmoke,
		cbx, cbna, cbnb, cbNa, cbNb, cbB, cbb, cby, cbY, cbR, cbS, cbs, 
		cbxP6, cbnaP6, cbnbP6, cbNaP6, cbNbP6, cbBP6, cbbP6, cbyP6, cbYP6, cbRP6, 
		p6upr, p6lwr, p6left, p6mid, p6right, p6op, p6stick, p6p5, p6p6, ovhdStormLt, selDome, selGlareFlood,
		selGlarePanel, stormSwUp, stormSwDn, ovhdAisleLt, rwyTfUp, rwyTfDn, taxiSwUp, taxiSwDn, ovhdBeaconLt, indLtsSwCt,
		logoLtDn, logoLtUp, beaconSwUp, beaconSwDn, beaconSwCt, navSwUp, navSwDn, strobeSwUp, strobeSwDn, wingSwUp, wingSwDn,
		ovhdHyd, ovhdElec, ovhdIrs, ovhdEec, ovhdElt, ovhdEltAutoSt, eltGuard,
		eltUp, eltCt, eltDn, eltLight, ovhdWiperPanel, ovhdNaiMWaiM, ovhdNaiAWaiM, ovhdNaiMWaiA, ovhdNaiAWaiA,
		ovhdFuelAuxL, ovhdFuelAuxR, ovhdFuelAux, ovhdFuelAuxHst0, ovhdFuelAuxHst1, ovhdFuelL, ovhdFuelR, ovhdFuelHst0, ovhdFuelHst1,
		ovhdIgnitionL, ovhdIgnitionR, ovhdIgnitAuSta0, ovhdIgnitAuSta1, ovhdFireTop, ovhdFireCf, ovhdFireRb, ovhdFireFrght,
		ovhdFirePax, ovhdFireApu, fireShad, fireEng, fireApu, fireOvrd0, fireOvrd1, fireShineEng, fireShineApu, ovhdMisc,
		ovhdMiscCf, ovhdMiscRb, aiUp, aiCt, aiDn, togWhiHorL, togWhiHorC, togWhiHorR, pvd0, pvd1,	pvd2,
		togMetalUp, togMetalDn, togMetalHorL, togMetalHorC, togMetalHorR, intPhonSwUp, intPhonSwDn,
		startSw0, startSw1, startLt0, startLt1,
		ovhdPaxOxyTop, ovhdPaxOxyCgo0, ovhdPaxOxyCgo1, ovhdPaxOxy, ovhdCabAlt, outfloTogUp, outfloTogCt,
		outfloTogDn, ldgLtUp, ldgLtCu, ldgLtDn, ldgLtCd, blackCovSwClsd, blackCovSwZz, blackCovSwOpen,
		blackCovSwUp, blackCovSwCt, blackCovSwDn, blackCovSwClsdV, blackCovSwZzV, blackCovSwOpenV,
		blackCovSwUpV, blackCovSwCtV, blackCovSwDnV, blackCovSwClsUp, blackCovSwClsDn, blackCovSwUpU, blackCovSwDnU,
		blackCovSwOpenU, blackCovSwZzU, redCovSwClsd, redCovSwZz, redCovSwOpen,
		redCovSwClsdV, redCovSwZzV, redCovSwOpenV,
		ovhdBleedAir, ovhdAirconPax, ovhdAirconFrght, ovhdAirconBot, tempSel360,
		tempSel270, tempSel180, apuSel360, apuSel045, apuSel090, stbypowSel360,
		stbypowSel045, stbypowSel090, irsSel360, irsSel045, irsSel090, maint1,
		maintPaxInf0, maintPaxInf1, paxInfoSwUp, paxInfoSwDn, maint2, towSwUp, towSwDn,	maint3top, maint3rb0, maint3rb1,
		maint3cargo0, maint3cargo1,	maint4Top, maint4Cvr, maint4SqPax, maint4SqFrght, maint4SqCombi, maint4Eec, maint4EecRb,
		maint4Defuel, maint4DefuelDuo, maint4Bot, bigRouPuGreen, bigRouPuRed, squibIn0, squibIn1, squibOu0, squibOu1,
		thrustAtSwNor, thrustAtSwMid, thrustAtSwSou, thrustTogaSwNor, thrustTogaSwMid, thrustTogaSwSou, thrustTogaSwSsd,
		thrustFwdKnob, thrustRevKnob, thrustTogaButt0, thrustTogaButt1, thrustTogaButtB, thrustRevLnk, thrustDiscButt, thrustDiscButtB,
		thrustZzip, aisleThrustT, aisleThrustM, aisleThrustB, spdbrkMet, spdbrkBot, flapLev, flapGate, flapPoi,
		fuelCutoffR0, fuelCutoffR1, fuelCutoffC0, fuelCutoffC1,	aisleEicasBoCrt, aisleEicasBoLcd, aisleEicasSdCrt, aisleEicasSdLcd, aisleEicasTpCrt, aisleEicasTpLcd,
		stbTrCutoutGrd, stbTrCutoutUp, stbTrCutoutCt, stbTrCutoutDn, stabApplNoDn, stabApplNoUp, parkBrk, beloSecEicas0, beloSecEicas1, eicasSecDeep,
		cdu1, cdu2, cdu3, cdu4,
		cdu_1, cdu_2, cdu_3, cdu_4, cdu_1c, cdu_2c, cdu_3c, cdu_4c, cdu_brD, cdu_brU, cdu_brDc, cdu_brUc,
		cduTop, cduBot, cduLskL, cduLskR, cduNum, cduAbc, cduBig, cduExec,
		cdu1c, cdu2c, cdu3c, cdu4c, cduLskLc, cduLskRc, cduNumc, cduAbcc, cduBigc, cduExecc,
		aisleWxrRdr, wxrRdrPushed, wxrRdrPushedD, aisleRcpL, aisleRcpR, aisleRcpC, aisleRcpB,
		rcpOn, rcpOnC, rcpTfr, rcpTfrC, aisleAudio, aisleAudioC, aisleAudioMic, aisleAudioVol, aisleAudioVol2,
		aisleAudioPttUp, aisleAudioPttDn, aisleAudioMicC, aisleAudioVolC, aisleAudioVol2C, aisleAudioPttUpC, aisleAudioPttDnC,
		aislePilotsCall, aisleCallPushed, aislePilotsCallC, aisleCallPushedC, aisleTcas, aisleTcasAlt, aisleTcasA, aisleTcasB,
		aisleTcasFl, aisleTcasNum, aisleTcasTst, aisleAutobr1, aisleAutobr0, aislePrintT, aislePrintP,	aislePrintN, aislePrintB,
		aislePrintSw1, aislePrintSw2, aisleRudder, aisleRud25, aisleRud45, aisleAil0, aisleAil1,
		aisleSeatbP, aisleSeatbF, seatrot360, seatrot045, fltDkDr045, fltDkDr360, horn1, evac1, evac2, aisleBordS, aisleBordB,
		h2o, world01, scene0d, scene0t, scene0n, scene1d, scene1t, scene1n, scene2dc, scene2db, scene2tc, scene2tb,
		wipRub, wipArm, noseDr, ovP7Seh1, ovP7Seh2, random1, random2, random3;
		
	/**
	 * Typed BufferedImage rather than Image so the pixel data and the size are available directly.
	 * The seven txtr fields come from textureLoad, which treats a missing file as fatal;
	 * aisleRudder0 is painted in memory at the end of loadAllPics.
	 */
	static BufferedImage
		txtrGlare1, txtrGlare2, txtrGlare3, txtrGlare4, txtrGlare5,
		txtrGearSleeveUp, txtrGearSleeveDn,
		aisleRudder0;
		
		
	/**
	 * Reads Visuals/fileName as a BufferedImage for the texture fields. An IOException prints its
	 * stack trace and stops the whole JVM through System.exit with status 0, so a missing texture
	 * ends the program at this point. ImageIO.read can also return null without throwing when no
	 * installed reader recognises the data, and that null is passed back to the caller unchanged.
	 */
	static BufferedImage textureLoad (String fileName) {
		// The relative path resolves against the process's working directory, not the class path,
		// so the program must start in the folder that contains Visuals.
		fileName = "Visuals/"+fileName;
		BufferedImage img;
		try {
			img = ImageIO.read (new File (fileName));
		} catch (IOException e) {
			// Assigning null after System.exit gives img a definite value on every path, which
			// Java requires before the return; at run time that assignment is never reached.
			e.printStackTrace(); System.exit (0); img = null;
		}
		return img;
	}
	
	
	/**
	 * Uses the same path rule as textureLoad but tolerates failure: an IOException is swallowed
	 * with no message and the method returns null. ImageIO.read also returns null for data it has
	 * no reader for. A successful result is a fully decoded BufferedImage returned under the Image
	 * type, which lets draw's drawImage loop finish on its first pass.
	 */
	static Image load (String fileName) {
		Image img;
		fileName = "Visuals/"+fileName;
		try {
			img = ImageIO.read (new File (fileName));
		} catch (IOException e) {
			img = null;
		}
		return img;
	}


	/**
	 * Fills the cursor fields and the image fields, then composes aisleRudder0. Each line reads
	 * Core.psxFrame, so a null frame makes the first line throw NullPointerException before
	 * anything is loaded. Calling the method again reads every file again and replaces every
	 * field. Order matters only in one place: the textures load before any plain image, so a
	 * missing texture exits before the rest are read.
	 */
	static void loadAllPics () {
		// The Point is the hotspot, the pixel of the cursor image that marks where a click lands,
		// counted from the image's top-left corner. createCustomCursor throws
		// IndexOutOfBoundsException when the hotspot lies outside the image, so a smaller image
		// file needs a matching hotspot.
		mouOuDn=Core.psxFrame.getToolkit().createCustomCursor (new ImageIcon ("Visuals/mouOuterDn.gif").getImage(),new Point (28,28),"psxCurs1");
		// This group of four uses the hotspot values 3 and 28 in all four combinations: (28,28),
		// (3,28), (28,3) and (3,3). The points sit 25 pixels apart on each axis, so each cursor's
		// active point is at a different corner region of its image.
		mouOuUp=Core.psxFrame.getToolkit().createCustomCursor (new ImageIcon ("Visuals/mouOuterUp.gif").getImage(),new Point (3,28),"psxCurs2");
		mouInDn=Core.psxFrame.getToolkit().createCustomCursor (new ImageIcon ("Visuals/mouInnerDn.gif").getImage(),new Point (28,3),"psxCurs3");
		mouInUp=Core.psxFrame.getToolkit().createCustomCursor (new ImageIcon ("Visuals/mouInnerUp.gif").getImage(),new Point (3,3),"psxCurs4");
		// (1,2) is one pixel right of and two pixels below the image's top-left corner. Many of
		// the cursors below reuse this point.
		mouArUp=Core.psxFrame.getToolkit().createCustomCursor (new ImageIcon ("Visuals/mouArrowUp.gif").getImage(),new Point (1,2),"psxCurs5");
		mouArDn=Core.psxFrame.getToolkit().createCustomCursor (new ImageIcon ("Visuals/mouArrowDn.gif").getImage(),new Point (1,2),"psxCurs6");
		mouPulled=Core.psxFrame.getToolkit().createCustomCursor (new ImageIcon ("Visuals/mouPulled.gif").getImage(),new Point (1,2),"psxCurs7");
		mouCbBand=Core.psxFrame.getToolkit().createCustomCursor (new ImageIcon ("Visuals/mouCbBand.gif").getImage(),new Point (1,29),"psxCurs8");
		mouTwoPrs=Core.psxFrame.getToolkit().createCustomCursor (new ImageIcon ("Visuals/mouTwoPrs.gif").getImage(),new Point (15,7),"psxCurs9");
		mouHold=Core.psxFrame.getToolkit().createCustomCursor (new ImageIcon ("Visuals/mouHold.gif").getImage(),new Point (1,2),"psxCurs10");
		mouDrag=Core.psxFrame.getToolkit().createCustomCursor (new ImageIcon ("Visuals/mouDrag.gif").getImage(),new Point (1,2),"psxCurs10");
		mouGuard=Core.psxFrame.getToolkit().createCustomCursor (new ImageIcon ("Visuals/mouGuard.gif").getImage(),new Point (1,2),"psxCurs11");
		// mouMoDn and mouMoUp share row 17 and differ only in column, 28 for the first and 3 for
		// the second, so the active point sits on opposite sides at the same height.
		mouMoDn=Core.psxFrame.getToolkit().createCustomCursor (new ImageIcon ("Visuals/mouMoDn.gif").getImage(),new Point (28,17),"psxCurs12");
		mouMoUp=Core.psxFrame.getToolkit().createCustomCursor (new ImageIcon ("Visuals/mouMoUp.gif").getImage(),new Point (3,17),"psxCurs13");
		mouArLe=Core.psxFrame.getToolkit().createCustomCursor (new ImageIcon ("Visuals/mouArrowLe.gif").getImage(),new Point (1,2),"psxCurs14");
		mouArRi=Core.psxFrame.getToolkit().createCustomCursor (new ImageIcon ("Visuals/mouArrowRi.gif").getImage(),new Point (1,2),"psxCurs15");
		mouMain=Core.psxFrame.getToolkit().createCustomCursor (new ImageIcon ("Visuals/mouMain.gif").getImage(),new Point (1,2),"psxCurs16");
		mouDefault=Core.psxFrame.getToolkit().createCustomCursor (new ImageIcon ("Visuals/mouDefault.gif").getImage(),new Point (1,2),"psxCurs17");
		// (0,0) puts the hotspot on the image's very first pixel.
		mouClear=Core.psxFrame.getToolkit().createCustomCursor (new ImageIcon ("Visuals/mouClear.gif").getImage(),new Point (0,0),"psxCurs18");
		mouPulledApu=Core.psxFrame.getToolkit().createCustomCursor (new ImageIcon ("Visuals/mouPulledApu.gif").getImage(),new Point (1,2),"psxCurs19");
		mouMainApu=Core.psxFrame.getToolkit().createCustomCursor (new ImageIcon ("Visuals/mouMainApu.gif").getImage(),new Point (1,2),"psxCurs20");
		mouArVW=Core.psxFrame.getToolkit().createCustomCursor (new ImageIcon ("Visuals/mouArrowVW.gif").getImage(),new Point (1,2),"psxCurs21");
		mouArHW=Core.psxFrame.getToolkit().createCustomCursor (new ImageIcon ("Visuals/mouArrowHW.gif").getImage(),new Point (1,2),"psxCurs22");
		mouMoment=Core.psxFrame.getToolkit().createCustomCursor (new ImageIcon ("Visuals/mouMoment.gif").getImage(),new Point (1,2),"psxCurs23");
		// The drag cursors use (15,15), fifteen pixels in on each axis, so the click point lies
		// well inside the image rather than at its edge.
		mouDragAll=Core.psxFrame.getToolkit().createCustomCursor (new ImageIcon ("Visuals/mouDragAll.gif").getImage(),new Point (15,15),"psxCurs24");
		mouDrag1=Core.psxFrame.getToolkit().createCustomCursor (new ImageIcon ("Visuals/mouDrag1.gif").getImage(),new Point (15,15),"psxCurs25");
		mouDrag2=Core.psxFrame.getToolkit().createCustomCursor (new ImageIcon ("Visuals/mouDrag2.gif").getImage(),new Point (15,15),"psxCurs26");
		mouDrag3=Core.psxFrame.getToolkit().createCustomCursor (new ImageIcon ("Visuals/mouDrag3.gif").getImage(),new Point (15,15),"psxCurs27");
		mouDrag4=Core.psxFrame.getToolkit().createCustomCursor (new ImageIcon ("Visuals/mouDrag4.gif").getImage(),new Point (15,15),"psxCurs28");
		mouDrag12=Core.psxFrame.getToolkit().createCustomCursor (new ImageIcon ("Visuals/mouDrag12.gif").getImage(),new Point (15,15),"psxCurs29");
		mouDrag23=Core.psxFrame.getToolkit().createCustomCursor (new ImageIcon ("Visuals/mouDrag23.gif").getImage(),new Point (15,15),"psxCurs30");
		mouDrag34=Core.psxFrame.getToolkit().createCustomCursor (new ImageIcon ("Visuals/mouDrag34.gif").getImage(),new Point (15,15),"psxCurs31");
		mouDragSpdBr=Core.psxFrame.getToolkit().createCustomCursor (new ImageIcon ("Visuals/mouDragSpdBr.gif").getImage(),new Point (15,15),"psxCurs32");
		mouArmed=Core.psxFrame.getToolkit().createCustomCursor (new ImageIcon ("Visuals/mouArmed.gif").getImage(),new Point (15,15),"psxCurs33");
		mouFlap=Core.psxFrame.getToolkit().createCustomCursor (new ImageIcon ("Visuals/mouFlap.gif").getImage(),new Point (1,2),"psxCurs34");
		mouFlapUp=Core.psxFrame.getToolkit().createCustomCursor (new ImageIcon ("Visuals/mouFlapUp.gif").getImage(),new Point (1,2),"psxCurs35");
		mouFlapDn=Core.psxFrame.getToolkit().createCustomCursor (new ImageIcon ("Visuals/mouFlapDn.gif").getImage(),new Point (1,2),"psxCurs36");
		mouHoldD=Core.psxFrame.getToolkit().createCustomCursor (new ImageIcon ("Visuals/mouHoldD.gif").getImage(),new Point (1,2),"psxCurs37");
		mouStabCutUp=Core.psxFrame.getToolkit().createCustomCursor (new ImageIcon ("Visuals/mouStabCutUp.gif").getImage(),new Point (1,2),"psxCurs38");
		mouStabCutCt=Core.psxFrame.getToolkit().createCustomCursor (new ImageIcon ("Visuals/mouStabCutCt.gif").getImage(),new Point (1,2),"psxCurs39");
		mouStabCutDn=Core.psxFrame.getToolkit().createCustomCursor (new ImageIcon ("Visuals/mouStabCutDn.gif").getImage(),new Point (1,2),"psxCurs38");
		// The four weather cursors reuse the corner hotspots of the first group: TiUp matches
		// mouOuDn at (28,28), TiDn matches mouInDn at (28,3), GaUp matches mouOuUp at (3,28), and
		// GaDn matches mouInUp at (3,3).
		mouWxTiUp=Core.psxFrame.getToolkit().createCustomCursor (new ImageIcon ("Visuals/mouWxTiUp.gif").getImage(),new Point (28,28),"psxCurs39");
		mouWxTiDn=Core.psxFrame.getToolkit().createCustomCursor (new ImageIcon ("Visuals/mouWxTiDn.gif").getImage(),new Point (28,3),"psxCurs40");
		mouWxGaUp=Core.psxFrame.getToolkit().createCustomCursor (new ImageIcon ("Visuals/mouWxGaUp.gif").getImage(),new Point (3,28),"psxCurs41");
		mouWxGaDn=Core.psxFrame.getToolkit().createCustomCursor (new ImageIcon ("Visuals/mouWxGaDn.gif").getImage(),new Point (3,3),"psxCurs42");
		mou2sec=Core.psxFrame.getToolkit().createCustomCursor (new ImageIcon ("Visuals/mou2sec.gif").getImage(),new Point (1,2),"psxCurs43");
		mou5sec=Core.psxFrame.getToolkit().createCustomCursor (new ImageIcon ("Visuals/mou5sec.gif").getImage(),new Point (1,2),"psxCurs44");
		mouFltCont=Core.psxFrame.getToolkit().createCustomCursor (new ImageIcon ("Visuals/mouFltCont.gif").getImage(),new Point (15,15),"psxCurs45");
		mouCbBand2=Core.psxFrame.getToolkit().createCustomCursor (new ImageIcon ("Visuals/mouCbBand2.gif").getImage(),new Point (1,2),"psxCurs46");
		// mouMapCtr and mouDragAcft share (15,6): fifteen pixels across and six down.
		mouMapCtr=Core.psxFrame.getToolkit().createCustomCursor (new ImageIcon ("Visuals/mouMapCtr.gif").getImage(),new Point (15,6),"psxCurs47");
		mouDragAcft=Core.psxFrame.getToolkit().createCustomCursor (new ImageIcon ("Visuals/mouDragAcft.gif").getImage(),new Point (15,6),"psxCurs48");
		mouTill=Core.psxFrame.getToolkit().createCustomCursor (new ImageIcon ("Visuals/mouTiller.gif").getImage(),new Point (15,15),"psxCurs49");
		mouPan=Core.psxFrame.getToolkit().createCustomCursor (new ImageIcon ("Visuals/mouPan.gif").getImage(),new Point (15,15),"psxCurs50");
	
		// The textures are loaded first through the fatal loader. If any glaresh or gearSlv file
		// is missing, the process exits here, after the cursors exist but before any plain image
		// is read.
		txtrGlare1 = textureLoad ("glaresh1.jpg");
		txtrGlare2 = textureLoad ("glaresh2.jpg");
		txtrGlare3 = textureLoad ("glaresh3.jpg");
		txtrGlare4 = textureLoad ("glaresh4.jpg");
		txtrGlare5 = textureLoad ("glaresh5.jpg");
		
		txtrGearSleeveUp = textureLoad ("gearSlvUp.jpg");
		txtrGearSleeveDn = textureLoad ("gearSlvDn.jpg");

		// From here on every image goes through load. A failed file leaves only its own field
		// null, and loading continues with the next line.
		glareshUp = load ("glareshUp.jpg");
		glareshDn = load ("glareshDn.jpg");

		sideLcpGroundL = load ("sideLcpGroundL.gif");
		sideLcpShadowL = load ("sideLcpShadowL.gif");
		sideLcpGroundR = load ("sideLcpGroundR.gif");
		sideLcpShadowR = load ("sideLcpShadowR.gif");

		// Field names follow their file names, minus the extension. Names are case-sensitive on
		// many file systems, so renaming a file means changing the string here as well.
		rotSel8Mini = load ("rotSel8Mini.gif");	
		rotSel8Inner = load ("rotSel8Inner.gif");	
		rotSel8Outer = load ("rotSel8Outer.gif");
		rotSel8Pushed = load ("rotSel8Pushed.gif");
		rotSel8Star = load ("rotSel8Star.gif");
		
		rotSel12Outer = load ("rotSel12Outer.gif");

		rotSel60wBar = load ("rotSel60wBar.gif");
		rotSel60Pulled = load ("rotSel60Pulled.gif");

		roundPttPush = load ("roundPttPush.gif");
		roundPttPushed = load ("roundPttPushed.gif");
		
		// The D-suffixed variants are separate files with no fallback. If one is missing, its
		// field is null while the plain version may still load.
		rotSel8MiniD = load ("rotSel8MiniD.gif");	
		rotSel8OuterD = load ("rotSel8OuterD.gif");
		rotSel8Ovhd = load ("rotSel8Ovhd.gif");

		stbyAttGlass = load ("stbyAttGlass.gif");

		ecpGround = load ("ecpGround.jpg");
		ecpShadow = load ("ecpShadow.jpg");

		rotSelQuad = load ("rotSelQuad.gif");
		rotSelOuter = load ("rotSelOuter.gif");
		// This field's name and its file name use different word orders, rotSelInner against
		// rotInnerSel.gif, so a search for the file by the field name will not find it.
		rotSelInner = load ("rotInnerSel.gif");

		innerPush = load ("innerPush.gif");
		innerPushed = load ("innerPushed.gif");
		innerPushSm = load ("innerPushSm.gif");
		innerPushedSm = load ("innerPushedSm.gif");

		roundPush = load ("roundPush.gif");
		roundPushed = load ("roundPushed.gif");

		roundBigPush = load ("roundBigPush.gif");
		roundBigPushed = load ("roundBigPushed.gif");

		// The extension only has to match the file on disk. ImageIO.read picks its decoder from
		// the file's content, so a GIF saved with a .jpg name would still decode.
		rectPush1 = load ("rectPush1.jpg");
		rectPush2 = load ("rectPush2.jpg");
		rectPush3 = load ("rectPush3.jpg");
		rectPushed = load ("rectPushed.jpg");

		adfSwUp = load ("adfSwUp.gif");
		adfSwMd = load ("adfSwMd.gif");
		adfSwDn = load ("adfSwDn.gif");

		mcpGround = load ("mcpGround.jpg");
		mcpShadow = load ("mcpShadow.jpg");
		mcpLcdGround = load ("mcpLcdGround.jpg");
		mcpLcdShadow = load ("mcpLcdShadow.jpg");

		rotSel9Outer = load ("rotSel9Outer.gif");
		rotSel60Inner = load ("rotSel60Inner.gif");

		innerPushBlack = load ("innerPushBlack.gif");
		// The field name is shortened from the file name: innerPushedBl reads
		// innerPushedBlack.gif.
		innerPushedBl = load ("innerPushedBlack.gif");

		rotSel60Mono = load ("rotSel60Mono.gif");
		rotSel60Pushed = load ("rotSel60Pushed.gif");

		rotSel60Mono2 = load ("rotSel60Mono2.gif");
		rotSel60Pushed2 = load ("rotSel60Pushed2.gif");

		roundMiniPush = load ("roundMiniPush.gif");
		roundMiniPushed = load ("roundMiniPushed.gif");

		atArmUp = load ("atArmUp.gif");
		atArmDn = load ("atArmDn.gif");

		fdUp = load ("fdUp.gif");
		fdDn = load ("fdDn.gif");

		apDisUp = load ("apDisUp.gif");
		apDisDn = load ("apDisDn.gif");
		apDisUpLcd = load ("apDisUpLcd.gif");
		apDisDnLcd = load ("apDisDnLcd.gif");

		mcpModeRel1 = load ("mcpModeRel1.gif");
		mcpModeRel2 = load ("mcpModeRel2.gif");
		mcpModePsh = load ("mcpModePsh.gif");

		mcpWdoIas = load ("mcpWdoIas.gif");
		mcpWdoHdg = load ("mcpWdoHdg.gif");
		mcpWdoVsAlt = load ("mcpWdoVsAlt.gif");
		mcpWdoLcd = load ("mcpWdoLcd.gif");

		mcpShineW = load ("mcpShineW.jpg");
		mcpShineG = load ("mcpShineG.jpg");

		screw1 = load ("screw1.gif");
		screw2 = load ("screw2.gif");
		mcpScrew1 = load ("mcpScrew1.gif");
		mcpScrew2 = load ("mcpScrew2.gif");
		
		eicasDspGround = load ("eicasDspGround.jpg");
		eicasDspShadow = load ("eicasDspShadow.jpg");

		mwsFrame = load ("mwsFrame.gif");
		mwsPush = load ("mwsPush.gif");
		// GIF and JPEG sit side by side in this list. A GIF can carry fully transparent pixels and
		// a JPEG cannot, so an image meant to show what is beneath it has to stay a GIF.
		mwsRed = load ("mwsRed.jpg");
		mwsAmb = load ("mwsAmb.jpg");

		// Twelve files in three suffix families, b, d and i, each with 360, 045, 090 and 135
		// variants. Each is loaded independently, so a missing angle leaves only that one field
		// null.
		rot360b = load ("rot360b.gif");
		rot045b = load ("rot045b.gif");
		rot090b = load ("rot090b.gif");
		rot135b = load ("rot135b.gif");

		rot360d = load ("rot360d.gif");
		rot045d = load ("rot045d.gif");
		rot090d = load ("rot090d.gif");
		rot135d = load ("rot135d.gif");

		rot360i = load ("rot360i.gif");
		rot045i = load ("rot045i.gif");
		rot090i = load ("rot090i.gif");
		rot135i = load ("rot135i.gif");

		rotStbyIgn360 = load ("rotStbyIgn360.gif");
		rotStbyIgn045 = load ("rotStbyIgn045.gif");

		stbyilsSel = load ("stbyilsSel.gif");

		caging0 = load ("caging0.gif");
		caging1 = load ("caging1.gif");

		lcdBaro0 = load ("lcdBaro0.gif");
		lcdBaro1 = load ("lcdBaro1.gif");

		// The mp images pair Crt and Lcd versions of the same parts. Each file of a pair is read
		// separately, so one can be present while the other is null.
		mpAbvEicas = load ("mpAbvEicas.jpg");
		mpAbvNdCp = load ("mpAbvNdCp.jpg");
		mpAbvNdFo = load ("mpAbvNdFo.jpg");
		mpAltnEfisOn = load ("mpAltnEfisOn.jpg");
		mpAltnEfisOff = load ("mpAltnEfisOff.jpg");
		mpBloClk = load ("mpBloClk.jpg");
		mpBloEicas = load ("mpBloEicas.jpg");
		mpBloNdCp = load ("mpBloNdCp.jpg");
		mpBloNdFo = load ("mpBloNdFo.jpg");
		mpBloPfd = load ("mpBloPfd.jpg");
		mpBloRmi = load ("mpBloRmi.jpg");
		mpBrkAcc1 = load ("mpBrkAcc1.jpg");
		mpBrkAcc1Nd = load ("mpBrkAcc1Nd.jpg");
		mpBrkAcc2 = load ("mpBrkAcc2.jpg");
		mpBrkAcc2Nd = load ("mpBrkAcc2Nd.jpg");
		mpClkCp = load ("mpClkCp.jpg");
		mpClkFo = load ("mpClkFo.jpg");
		mpEfisBoCrt = load ("mpEfisBoCrt.jpg");
		mpEfisBoLcd = load ("mpEfisBoLcd.jpg");
		mpEfisInCrt = load ("mpEfisInCrt.jpg");
		mpEfisInLcd = load ("mpEfisInLcd.jpg");
		mpEfisMdCrt = load ("mpEfisMdCrt.jpg");
		mpEfisMdLcd = load ("mpEfisMdLcd.jpg");
		mpEfisOuCrt = load ("mpEfisOuCrt.jpg");
		mpEfisOuLcd = load ("mpEfisOuLcd.jpg");
		mpEfisTpCrt = load ("mpEfisTpCrt.jpg");
		mpEfisTpLcd = load ("mpEfisTpLcd.jpg");
		mpEicasBoCrt = load ("mpEicasBoCrt.jpg");
		mpEicasBoLcd = load ("mpEicasBoLcd.jpg");
		mpEicasSdCrt = load ("mpEicasSdCrt.jpg");
		mpEicasSdLcd = load ("mpEicasSdLcd.jpg");
		mpEicasTpCrt = load ("mpEicasTpCrt.jpg");
		mpEicasTpLcd = load ("mpEicasTpLcd.jpg");
		mpEvacSd = load ("mpEvacSd.jpg");
		mpEvacTxt = load ("mpEvacTxt.gif");

		mpFootri = load ("mpFootri.jpg");
		mpFootro = load ("mpFootro.jpg");
		mpGear = load ("mpGear.jpg");
		mpGlareTop = load ("mpGlareTop.jpg");
		mpGpws = load ("mpGpws.jpg");
		mpRmiCp = load ("mpRmiCp.jpg");
		mpRmiFo = load ("mpRmiFo.jpg");
		mpSide = load ("mpSide.gif");
		mpSrce = load ("mpSrce.jpg");
		mpStbyLcd = load ("mpStbyLcd.jpg");
		mpStbyMec = load ("mpStbyMec.jpg");
		mpStbyTop = load ("mpStbyTop.jpg");

		isfdHorRel = load ("isfdHorRel.gif");
		isfdHorPsh = load ("isfdHorPsh.gif");
		isfdVerRel = load ("isfdVerRel.gif");
		isfdVerPsh = load ("isfdVerPsh.gif");

		togWhiDrkDn = load ("togWhiDrkDn.gif");
		togWhiDrkUp = load ("togWhiDrkUp.gif");

		evtRcdPush = load ("evtRcdPush.gif");
		evtRcdPushed = load ("evtRcdPushed.gif");

		clkDrkCapt = load ("clkDrkCapt.gif");
		clkBrtCapt = load ("clkBrtCapt.gif");
		clkDrkFo = load ("clkDrkFo.gif");
		clkBrtFo = load ("clkBrtFo.gif");

		stbyBaroWdo = load ("stbyBaroWdo.jpg");
		stbyAltWdoL = load ("stbyAltWdoL.jpg");
		stbyAltWdoR = load ("stbyAltWdoR.jpg");

		// The bigSw body and cover images are split into GIF bodies and JPEG covers. Each suffix
		// (i, iF, iS, iv, iRed) names its own file, and none falls back to another.
		bigSwBody0 = load ("bigSwBody0.gif");
		bigSwBody1 = load ("bigSwBody1.gif");
		bigSwBody0i = load ("bigSwBody0i.gif");
		bigSwBody0iF = load ("bigSwBody0iF.gif");
		bigSwBody1i = load ("bigSwBody1i.gif");
		bigSwBody1iv = load ("bigSwBody1iv.gif");
		bigSwCov0 = load ("bigSwCov0.jpg");
		bigSwCov1 = load ("bigSwCov1.jpg");
		bigSwCov0i = load ("bigSwCov0i.jpg");
		bigSwCov0iS = load ("bigSwCov0iS.jpg");
		bigSwCov1i = load ("bigSwCov1i.jpg");
		bigSwCov0iF = load ("bigSwCov0iF.jpg");
		bigSwCov1iRed = load ("bigSwCov1iRed.jpg");
		bigSwCov0iRed = load ("bigSwCov0iRed.jpg");

		bigLtGnd = load ("bigLtGnd.jpg");
		bigLtProx = load ("bigLtProx.jpg");
		bigLtPress = load ("bigLtPress.jpg");
		bigLtSysFlt = load ("bigLtSysFlt.jpg");
		bigLtBrkSrce = load ("bigLtBrkSrce.jpg");
		bigLtDriveCov = load ("bigLtDriveCov.jpg");
		bigLtIsln = load ("bigLtIsln.jpg");
		bigLtOff = load ("bigLtOff.jpg");
		bigLtAvail = load ("bigLtAvail.jpg");
		bigLtOnBar = load ("bigLtOnBar.jpg");
		bigLtFwd = load ("bigLtFwd.jpg");
		bigLtMain = load ("bigLtMain.jpg");
		bigLtDisch = load ("bigLtDisch.jpg");
		bigLtApu = load ("bigLtApu.jpg");
		bigLtVlvClsd = load ("bigLtVlvClsd.jpg");
		bigLtField = load ("bigLtField.jpg");
		bigLtOnBat = load ("bigLtOnBat.jpg");
		bigLtOpen = load ("bigLtOpen.jpg");
		bigLtCtr = load ("bigLtCtr.jpg");

		gearUp = load ("gearUp.jpg");
		gearDn = load ("gearDn.jpg");
		gearWheel = load ("gearWheel.gif");
		gearMec = load ("gearMec.jpg");
		gearLkOvrd0 = load ("gearLkOvrd0.gif");
		gearLkOvrd1 = load ("gearLkOvrd1.gif");

		wndshPost0 = load ("wndshPost0.jpg");
		wndshPost1 = load ("wndshPost1.jpg");
		wndshPost2 = load ("wndshPost2.jpg");
		wndshPost3 = load ("wndshPost3.jpg");
		wndshPost4 = load ("wndshPost4.jpg");

		devTab = load ("devTab.gif");

		stbyCompQ = load ("stbyCompQ.jpg");
		
		// ovFr08D and ovFr13D are read right after their plain counterparts. Where a line sits in
		// this list has no effect on the result, because each load writes only its own field.
		ovFr01 = load ("ovFr01.jpg");
		ovFr02 = load ("ovFr02.jpg");
		ovFr03 = load ("ovFr03.jpg");
		ovFr04 = load ("ovFr04.jpg");
		ovFr05 = load ("ovFr05.jpg");
		ovFr06 = load ("ovFr06.jpg");
		ovFr07 = load ("ovFr07.jpg");
		ovFr08 = load ("ovFr08.jpg");
		ovFr08D = load ("ovFr08D.jpg");
		ovFr09 = load ("ovFr09.jpg");
		ovFr10 = load ("ovFr10.jpg");
		ovFr11 = load ("ovFr11.jpg");
		ovFr12 = load ("ovFr12.jpg");
		ovFr13 = load ("ovFr13.jpg");
		ovFr13D = load ("ovFr13D.jpg");
		ovFr14 = load ("ovFr14.jpg");
		ovFr15 = load ("ovFr15.jpg");
		ovFr16 = load ("ovFr16.jpg");
		ovFr17 = load ("ovFr17.jpg");
		ovFr18 = load ("ovFr18.jpg");

		ovAisleLt0 = load ("ovAisleLt0.jpg");
		ovAisleLt1 = load ("ovAisleLt1.jpg");

		ovP7Bot = load ("ovP7Bot.jpg");
		ovP7Top = load ("ovP7Top.jpg");
		ovP7Ctr = load ("ovP7Ctr.jpg");

		ovMtcCtr = load ("ovMtcCtr.jpg");
		ovMtcDiv = load ("ovMtcDiv.jpg");
		ovMtcTop = load ("ovMtcTop.jpg");

		ovP7Plate = load ("ovP7Plate.jpg");
		ovP7Side = load ("ovP7Side.jpg");

		ovSmoke = load ("ovSmoke.jpg");

		ovhdStormLt = load ("ovhdStormLt.jpg");

		selDome = load ("selDome.gif");
		selGlareFlood = load ("selGlareFlood.gif");
		selGlarePanel = load ("selGlarePanel.gif");

		stormSwUp = load ("stormSwUp.jpg");
		stormSwDn = load ("stormSwDn.jpg");

		ovhdAisleLt = load ("ovhdAisleLt.jpg");

		ldgLtUp = load ("ldgLtUp.jpg");
		ldgLtCd = load ("ldgLtCd.jpg");
		ldgLtDn = load ("ldgLtDn.jpg");
		ldgLtCu = load ("ldgLtCu.jpg");

		rwyTfUp = load ("rwyTfUp.gif");
		rwyTfDn = load ("rwyTfDn.gif");

		taxiSwUp = load ("taxiSwUp.jpg");
		taxiSwDn = load ("taxiSwDn.jpg");

		ovhdBeaconLt = load ("ovhdBeaconLt.jpg");

		indLtsSwCt = load ("indLtsSwCt.jpg");

		logoLtUp = load ("logoLtUp.gif");
		logoLtDn = load ("logoLtDn.gif");

		beaconSwUp = load ("beaconSwUp.jpg");
		beaconSwDn = load ("beaconSwDn.jpg");
		beaconSwCt = load ("beaconSwCt.jpg");

		navSwUp = load ("navSwUp.jpg");
		navSwDn = load ("navSwDn.jpg");

		strobeSwUp = load ("strobeSwUp.jpg");
		strobeSwDn = load ("strobeSwDn.jpg");

		wingSwUp = load ("wingSwUp.jpg");
		wingSwDn = load ("wingSwDn.jpg");

		// The black covered-switch images come in three sets: plain, V-suffixed and U-suffixed,
		// plus the ClsUp and ClsDn pair. Each set has its own files, and only the plain and V sets
		// have matching red versions below.
		blackCovSwClsd = load ("blackCovSwClsd.gif");
		blackCovSwZz = load ("blackCovSwZz.gif");
		blackCovSwOpen = load ("blackCovSwOpen.gif");
		blackCovSwUp = load ("blackCovSwUp.gif");
		blackCovSwCt = load ("blackCovSwCt.gif");
		blackCovSwDn = load ("blackCovSwDn.gif");

		blackCovSwClsdV = load ("blackCovSwClsdV.gif");
		blackCovSwZzV = load ("blackCovSwZzV.gif");
		blackCovSwOpenV = load ("blackCovSwOpenV.gif");
		blackCovSwUpV = load ("blackCovSwUpV.gif");
		blackCovSwCtV = load ("blackCovSwCtV.gif");
		blackCovSwDnV = load ("blackCovSwDnV.gif");

		blackCovSwClsUp = load ("blackCovSwClsUp.gif");
		blackCovSwClsDn = load ("blackCovSwClsDn.gif");
		
		blackCovSwUpU = load ("blackCovSwUpU.gif");
		blackCovSwDnU = load ("blackCovSwDnU.gif");
		blackCovSwOpenU = load ("blackCovSwOpenU.gif");
		blackCovSwZzU = load ("blackCovSwZzU.gif");

		redCovSwClsd = load ("redCovSwClsd.gif");
		redCovSwZz = load ("redCovSwZz.gif");
		redCovSwOpen = load ("redCovSwOpen.gif");

		redCovSwClsdV = load ("redCovSwClsdV.gif");
		redCovSwZzV = load ("redCovSwZzV.gif");
		redCovSwOpenV = load ("redCovSwOpenV.gif");

		ovhdHyd = load ("ovhdHyd.jpg");
		ovhdElec = load ("ovhdElec.jpg");
		ovhdIrs = load ("ovhdIrs.jpg");
		ovhdEec = load ("ovhdEec.jpg");

		ovhdElt = load ("ovhdElt.jpg");
		ovhdEltAutoSt = load ("ovhdEltAutoSt.jpg");
		eltGuard = load ("eltGuard.gif");
		eltUp = load ("eltUp.jpg");
		eltCt = load ("eltCt.jpg");
		eltDn = load ("eltDn.jpg");
		eltLight = load ("eltLight.gif");

		ovhdWiperPanel = load ("ovhdWiperPanel.jpg");

		ovhdNaiMWaiM = load ("ovhdNaiMWaiM.jpg");
		ovhdNaiAWaiM = load ("ovhdNaiAWaiM.jpg");
		ovhdNaiMWaiA = load ("ovhdNaiMWaiA.jpg");
		ovhdNaiAWaiA = load ("ovhdNaiAWaiA.jpg");

		ovhdFuelAuxL = load ("ovhdFuelAuxL.jpg");
		ovhdFuelAuxR = load ("ovhdFuelAuxR.jpg");
		ovhdFuelAux = load ("ovhdFuelAux.jpg");
		ovhdFuelAuxHst0 = load ("ovhdFuelAuxHst0.jpg");
		ovhdFuelAuxHst1 = load ("ovhdFuelAuxHst1.jpg");

		ovhdFuelL = load ("ovhdFuelL.jpg");
		ovhdFuelR = load ("ovhdFuelR.jpg");
		ovhdFuelHst0 = load ("ovhdFuelHst0.jpg");
		ovhdFuelHst1 = load ("ovhdFuelHst1.jpg");

		ovhdIgnitAuSta0 = load ("ovhdIgnitAuSta0.jpg");
		ovhdIgnitAuSta1 = load ("ovhdIgnitAuSta1.jpg");

		ovhdIgnitionL = load ("ovhdIgnitionL.jpg");
		ovhdIgnitionR = load ("ovhdIgnitionR.jpg");
		
		// The 1 variants are read before the 0 variants. This order has no effect, because each
		// call sets only its own field.
		startSw1 = load ("startSw1.jpg");
		startSw0 = load ("startSw0.jpg");
		startLt1 = load ("startLt1.gif");
		startLt0 = load ("startLt0.gif");

		ovhdFireTop = load ("ovhdFireTop.jpg");
		ovhdFireCf = load ("ovhdFireCf.jpg");
		ovhdFireRb = load ("ovhdFireRb.jpg");
		ovhdFireFrght = load ("ovhdFireFrght.jpg");
		ovhdFirePax = load ("ovhdFirePax.jpg");
		ovhdFireApu = load ("ovhdFireApu.jpg");

		fireShad = load ("fireShad.gif");
		fireEng = load ("fireEng.gif");
		fireApu = load ("fireApu.gif");
		fireShineEng = load ("fireShineEng.jpg");
		fireShineApu = load ("fireShineApu.gif");
		fireOvrd0 = load ("fireOvrd0.gif");
		fireOvrd1 = load ("fireOvrd1.gif");

		ovhdMisc = load ("ovhdMisc.jpg");
		ovhdMiscCf = load ("ovhdMiscCf.jpg");
		ovhdMiscRb = load ("ovhdMiscRb.jpg");

		aiUp = load ("aiUp.jpg");
		aiCt = load ("aiCt.jpg");
		aiDn = load ("aiDn.jpg");
		
		togWhiHorL = load ("togWhiHorL.jpg");
		togWhiHorC = load ("togWhiHorC.jpg");
		togWhiHorR = load ("togWhiHorR.jpg");

		pvd0 = load ("pvd0.jpg");
		pvd1 = load ("pvd1.jpg");
		pvd2 = load ("pvd2.jpg");
		
		togMetalUp = load ("togMetalUp.jpg");
		togMetalDn = load ("togMetalDn.jpg");
		
		togMetalHorL = load ("togMetalHorL.jpg");
		togMetalHorC = load ("togMetalHorC.jpg");
		togMetalHorR = load ("togMetalHorR.jpg");

		intPhonSwUp = load ("intPhonSwUp.jpg");
		intPhonSwDn = load ("intPhonSwDn.jpg");

		ovhdPaxOxyTop = load ("ovhdPaxOxyTop.jpg");
		ovhdPaxOxyCgo0 = load ("ovhdPaxOxyCgo0.jpg");
		ovhdPaxOxyCgo1 = load ("ovhdPaxOxyCgo1.jpg");
		ovhdPaxOxy = load ("ovhdPaxOxy.jpg");
		ovhdCabAlt = load ("ovhdCabAlt.jpg");

		outfloTogUp = load ("outfloTogUp.jpg");
		outfloTogCt = load ("outfloTogCt.jpg");
		outfloTogDn = load ("outfloTogDn.jpg");

		ovhdBleedAir = load ("ovhdBleedAir.jpg");

		ovhdAirconPax = load ("ovhdAirconPax.jpg");
		ovhdAirconFrght = load ("ovhdAirconFrght.jpg");
		ovhdAirconBot = load ("ovhdAirconBot.jpg");

		// Each selector family has a 360 image and two others. The temperature selector uses 270
		// and 180, while the APU, standby power and IRS selectors use 045 and 090.
		tempSel360 = load ("tempSel360.gif");
		tempSel270 = load ("tempSel270.gif");
		tempSel180 = load ("tempSel180.gif");

		apuSel360 = load ("apuSel360.gif");
		apuSel045 = load ("apuSel045.gif");
		apuSel090 = load ("apuSel090.gif");

		stbypowSel360 = load ("stbypowSel360.gif");
		stbypowSel045 = load ("stbypowSel045.gif");
		stbypowSel090 = load ("stbypowSel090.gif");

		irsSel360 = load ("irsSel360.gif");
		irsSel045 = load ("irsSel045.gif");
		irsSel090 = load ("irsSel090.gif");

		maint1 = load ("maint1.jpg");
		maintPaxInf0 = load ("maintPaxInf0.jpg");
		maintPaxInf1 = load ("maintPaxInf1.jpg");
		paxInfoSwDn = load ("paxInfoSwDn.jpg");
		paxInfoSwUp = load ("paxInfoSwUp.jpg");

		maint2 = load ("maint2.jpg");
		towSwUp = load ("towSwUp.jpg");
		towSwDn = load ("towSwDn.jpg");

		maint3top = load ("maint3top.jpg");
		maint3rb0 = load ("maint3rb0.jpg");
		maint3rb1 = load ("maint3rb1.jpg");
		maint3cargo0 = load ("maint3cargo0.jpg");
		maint3cargo1 = load ("maint3cargo1.jpg");

		maint4Top = load ("maint4Top.jpg");
		maint4Cvr = load ("maint4Cvr.jpg");
		maint4SqPax = load ("maint4SqPax.jpg");
		maint4SqFrght = load ("maint4SqFrght.jpg");
		maint4SqCombi = load ("maint4SqCombi.jpg");
		maint4Eec = load ("maint4Eec.jpg");
		maint4EecRb = load ("maint4EecRb.jpg");
		maint4Defuel = load ("maint4Defuel.jpg");
		maint4DefuelDuo = load ("maint4DefuelDuo.jpg");
		maint4Bot = load ("maint4Bot.jpg");

		bigRouPuGreen = load ("bigRouPuGreen.gif");
		bigRouPuRed = load ("bigRouPuRed.gif");
		squibIn0 = load ("squibIn0.gif");
		squibIn1 = load ("squibIn1.gif");
		squibOu0 = load ("squibOu0.gif");
		squibOu1 = load ("squibOu1.gif");

		// In this group a lowercase field reads the file ending in 1 and the uppercase field reads
		// the file ending in 0. For example, cbna reads cbNa1.jpg, cbNa reads cbNa0.jpg, cbs reads
		// cbS1.jpg and cbS reads cbS0.jpg. cbx and cbR each have a single file.
		cbx = load ("cbx.jpg");
		cbna = load ("cbNa1.jpg");
		cbNa = load ("cbNa0.jpg");
		cbnb = load ("cbNb1.jpg");
		cbNb = load ("cbNb0.jpg");
		cby = load ("cbY1.jpg");
		cbY = load ("cbY0.jpg");
		cbb = load ("cbB1.jpg");
		cbB = load ("cbB0.jpg");
		cbR = load ("cbR.jpg");
		cbS = load ("cbS0.jpg");
		cbs = load ("cbS1.jpg");

		// The P6 set follows the same lowercase-1, uppercase-0 rule, with p6 added before the
		// extension. cbxP6 reads cbxp6.jpg with a lowercase p, which matters on case-sensitive
		// file systems. cbS and cbs have no P6 counterpart here.
		cbxP6 = load ("cbxp6.jpg");
		cbnaP6 = load ("cbNa1p6.jpg");
		cbNaP6 = load ("cbNa0p6.jpg");
		cbnbP6 = load ("cbNb1p6.jpg");
		cbNbP6 = load ("cbNb0p6.jpg");
		cbyP6 = load ("cbY1p6.jpg");
		cbYP6 = load ("cbY0p6.jpg");
		cbbP6 = load ("cbB1p6.jpg");
		cbBP6 = load ("cbB0p6.jpg");
		cbRP6 = load ("cbRp6.jpg");

		// The aisle thrust images are read one by one with no dependency between them. If one file
		// is missing, only that field is null and later lines still run.
		aisleThrustT = load ("aisleThrustT.jpg");			
		aisleThrustM = load ("aisleThrustM.jpg");			
		aisleThrustB = load ("aisleThrustB.jpg");			
			
		thrustAtSwNor = load ("thrustAtSwNor.gif");			
		thrustAtSwMid = load ("thrustAtSwMid.gif");			
		thrustAtSwSou = load ("thrustAtSwSou.gif");			

		thrustTogaSwNor = load ("thrustTogaSwNor.gif");			
		thrustTogaSwMid = load ("thrustTogaSwMid.gif");			
		thrustTogaSwSou = load ("thrustTogaSwSou.gif");			
		thrustTogaSwSsd = load ("thrustTogaSwSsd.gif");			

		thrustFwdKnob = load ("thrustFwdKnob.gif");			
		thrustRevKnob = load ("thrustRevKnob.gif");			

		thrustTogaButt0 = load ("thrustTogaButt0.gif");			
		thrustTogaButt1 = load ("thrustTogaButt1.gif");			
		thrustTogaButtB = load ("thrustTogaButtB.gif");			

		thrustRevLnk = load ("thrustRevLnk.gif");			

		thrustDiscButt = load ("thrustDiscButt.gif");			
		thrustDiscButtB = load ("thrustDiscButtB.gif");			

		thrustZzip = load ("thrustZzip.gif");			
			
		spdbrkBot = load ("spdbrkBot.gif");

		flapGate = load ("flapGate.jpg");
		flapLev = load ("flapLev.gif");
		flapPoi = load ("flapPoi.gif");

		fuelCutoffR0 = load ("fuelCutoffR0.gif");
		fuelCutoffR1 = load ("fuelCutoffR1.gif");
		fuelCutoffC0 = load ("fuelCutoffC0.gif");
		fuelCutoffC1 = load ("fuelCutoffC1.gif");

		aisleEicasBoCrt = load ("aisleEicasBoCrt.jpg");
		aisleEicasBoLcd = load ("aisleEicasBoLcd.jpg");
		aisleEicasSdCrt = load ("aisleEicasSdCrt.jpg");
		aisleEicasSdLcd = load ("aisleEicasSdLcd.jpg");
		aisleEicasTpCrt = load ("aisleEicasTpCrt.jpg");
		aisleEicasTpLcd = load ("aisleEicasTpLcd.jpg");

		beloSecEicas0 = load ("beloSecEicas0.jpg");
		beloSecEicas1 = load ("beloSecEicas1.jpg");
		eicasSecDeep = load ("eicasSecDeep.jpg");

		stbTrCutoutGrd = load ("stbTrCutoutGrd.gif");
		stbTrCutoutUp = load ("stbTrCutoutUp.gif");
		stbTrCutoutCt = load ("stbTrCutoutCt.gif");
		stbTrCutoutDn = load ("stbTrCutoutDn.gif");

		stabApplNoDn = load ("stabApplNoDn.jpg");
		stabApplNoUp = load ("stabApplNoUp.jpg");

		parkBrk = load ("parkBrk.jpg");

		// The twelve cdu_ files are read only when Core.ex01 is true. Otherwise those fields keep
		// their previous value, null on a first call, and draw skips them.
		if (Core.ex01) {
			cdu_1 = load ("cdu_1.jpg");
			cdu_2 = load ("cdu_2.jpg");
			cdu_3 = load ("cdu_3.jpg");
			cdu_4 = load ("cdu_4.jpg");
			cdu_1c = load ("cdu_1c.jpg");
			cdu_2c = load ("cdu_2c.jpg");
			cdu_3c = load ("cdu_3c.jpg");
			cdu_4c = load ("cdu_4c.jpg");
			cdu_brD = load ("cdu_brD.jpg");
			cdu_brU = load ("cdu_brU.jpg");
			cdu_brDc = load ("cdu_brDc.jpg");
			cdu_brUc = load ("cdu_brUc.jpg");
		}

		// Unlike the cdu_ group above, these CDU images are read whatever Core.ex01 holds.
		cdu1 = load ("cdu1.jpg");
		cdu2 = load ("cdu2.jpg");
		cdu3 = load ("cdu3.jpg");
		cdu4 = load ("cdu4.jpg");
		cduTop = load ("cduTop.jpg");
		cduBot = load ("cduBot.jpg");
		cduLskL = load ("cduLskL.jpg");
		cduLskR = load ("cduLskR.jpg");
		cduNum = load ("cduNum.jpg");
		cduAbc = load ("cduAbc.jpg");
		cduBig = load ("cduBig.gif");
		cduExec = load ("cduExec.gif");

		// Each c-suffixed image is a separate file read next to its plain counterpart. There is no
		// fallback between the two versions.
		cdu1c = load ("cdu1c.jpg");
		cdu2c = load ("cdu2c.jpg");
		cdu3c = load ("cdu3c.jpg");
		cdu4c = load ("cdu4c.jpg");
		cduLskLc = load ("cduLskLc.jpg");
		cduLskRc = load ("cduLskRc.jpg");
		cduNumc = load ("cduNumc.jpg");
		cduAbcc = load ("cduAbcc.jpg");
		cduBigc = load ("cduBigc.gif");
		cduExecc = load ("cduExecc.gif");

		aisleWxrRdr = load ("aisleWxrRdr.jpg");
		wxrRdrPushed = load ("wxrRdrPushed.jpg");
		wxrRdrPushedD = load ("wxrRdrPushedD.jpg");

		// The extra spaces before the equals signs have no effect; each line is an ordinary load
		// call.
		aisleRcpL  = load ("aisleRcpL.jpg");
		aisleRcpR  = load ("aisleRcpR.jpg");
		aisleRcpC  = load ("aisleRcpC.jpg");
		aisleRcpB  = load ("aisleRcpB.jpg");
		
		rcpOn  = load ("rcpOn.jpg");
		rcpOnC  = load ("rcpOnC.jpg");
		rcpTfr  = load ("rcpTfr.jpg");
		rcpTfrC  = load ("rcpTfrC.jpg");

		aisleAudio = load ("aisleAudio.jpg");
		aisleAudioC = load ("aisleAudioC.jpg");
		aisleAudioMic = load ("aisleAudioMic.jpg");
		aisleAudioVol = load ("aisleAudioVol.jpg");
		aisleAudioVol2 = load ("aisleAudioVol2.jpg");
		aisleAudioPttUp = load ("aisleAudioPttUp.jpg");
		aisleAudioPttDn = load ("aisleAudioPttDn.jpg");
		aisleAudioMicC = load ("aisleAudioMicC.jpg");
		aisleAudioVolC = load ("aisleAudioVolC.jpg");
		aisleAudioVol2C = load ("aisleAudioVol2C.jpg");
		aisleAudioPttUpC = load ("aisleAudioPttUpC.jpg");
		aisleAudioPttDnC = load ("aisleAudioPttDnC.jpg");

		aislePilotsCall = load ("aislePilotsCall.jpg");
		aisleCallPushed = load ("aisleCallPushed.jpg");
		aislePilotsCallC = load ("aislePilotsCallC.jpg");
		aisleCallPushedC = load ("aisleCallPushedC.jpg");

		aisleTcas = load ("aisleTcas.jpg");
		aisleTcasAlt = load ("aisleTcasAlt.jpg");
		aisleTcasA = load ("aisleTcasA.gif");
		aisleTcasB = load ("aisleTcasB.gif");
		aisleTcasFl = load ("aisleTcasFl.jpg");
		aisleTcasNum = load ("aisleTcasNum.jpg");
		aisleTcasTst = load ("aisleTcasTst.gif");

		aisleAutobr1 = load ("aisleAutobr1.jpg");
		aisleAutobr0 = load ("aisleAutobr0.jpg");

		aislePrintT = load ("aislePrintT.jpg");
		aislePrintP = load ("aislePrintP.jpg");
		aislePrintN = load ("aislePrintN.jpg");
		aislePrintB = load ("aislePrintB.jpg");
		aislePrintSw1 = load ("aislePrintSw1.jpg");
		aislePrintSw2 = load ("aislePrintSw2.jpg");

		aisleRudder = load ("aisleRudder.jpg");
		aisleRud25 = load ("aisleRud25.gif");
		aisleRud45 = load ("aisleRud45.gif");

		aisleAil0 = load ("aisleAil0.gif");
		aisleAil1 = load ("aisleAil1.gif");

		aisleSeatbP = load ("aisleSeatbP.jpg");
		aisleSeatbF = load ("aisleSeatbF.jpg");
			
		seatrot360 = load ("seatrot360.gif");
		seatrot045 = load ("seatrot045.gif");

		fltDkDr045 = load ("fltDkDr045.gif");
		fltDkDr360 = load ("fltDkDr360.gif");

		evac1 = load ("evac1.jpg");
		evac2 = load ("evac2.jpg");
		horn1 = load ("horn1.jpg");
		aisleBordS = load ("aisleBordS.jpg");
		aisleBordB = load ("aisleBordB.jpg");
		
		p6upr = load ("p6upr.jpg");
		p6lwr = load ("p6lwr.jpg");
		p6left = load ("p6left.jpg");
		p6mid  = load ("p6mid.jpg");
		p6right  = load ("p6right.jpg");
		p6op  = load ("p6op.jpg");
		p6stick = load ("p6stick.jpg");
		p6p5 = load ("p6p5.jpg");
		p6p6 = load ("p6p6.jpg");
		
		h2o = load ("h2o.jpg");
		
		// world01 and the scene images follow. The scene files are named by a digit and letters
		// only, for example scene2dc reads 2dc.gif, so the field name does not match the file
		// name.
		world01 = load("world01.jpg");
		scene0d = load ("0d.gif");
		scene0t = load ("0t.gif");
		scene0n = load ("0n.gif");
		scene1d = load ("1d.gif");
		scene1t = load ("1t.gif");
		scene1n = load ("1n.gif");
		scene2dc = load ("2dc.gif");
		scene2db = load ("2db.gif");
		scene2tc = load ("2tc.gif");
		scene2tb = load ("2tb.gif");
		
		// load adds the Visuals/ prefix itself, so only the bare file name is passed, as in every
		// call above.
		wipRub = load("wipRub.gif");
		wipArm = load("wipArm.gif");
		
		noseDr = load ("noseDr.jpg");
		
		ovP7Seh1 = load ("ovP7Seh1.jpg");
		ovP7Seh2 = load ("ovP7Seh2.jpg");
		
		// These are the last file reads. Every image used to build the composite below has already
		// been loaded by this point, in particular aisleRudder.
		random1 = load ("random1.jpg");
		random2 = load ("random2.gif");
		random3 = load ("random3.gif");


		// The default configuration of the default screen device decides the pixel layout of the
		// composite. In a headless environment getDefaultScreenDevice throws HeadlessException, so
		// this method needs a display.
		GraphicsConfiguration gfxConf = GraphicsEnvironment.getLocalGraphicsEnvironment()
				.getDefaultScreenDevice().getDefaultConfiguration();

		// Composes aisleRudder0 from aisleRudder, with a horizontally mirrored section
		aisleRudder0 = gfxConf.createCompatibleImage (280, 234);
		// createCompatibleImage returns a 280×234 image whose layout matches the screen, which
		// lets it be drawn to the screen without conversion. getGraphics on a BufferedImage
		// returns a Graphics2D, so the cast holds.
		Graphics2D canvas = (Graphics2D) aisleRudder0.getGraphics ();
		// The full rudder image is copied at the origin. If aisleRudder is null, draw skips this
		// call and the two later ones, and aisleRudder0 keeps its initial blank pixels.
		draw (canvas, aisleRudder, 0, 0);
		// clipRect limits painting to x 106 up to 160 and y 181 up to 285. The canvas is only 234
		// high, so the usable band is rows 181 to 233.
		canvas.clipRect (106, 181, 54, 102+2);
		// After this, a user x value maps to device x times -2.8. That mirrors anything drawn left
		// to right and stretches it 2.8 times wider, while y stays unchanged.
		canvas.scale (-2.8, 1);
		// The image's left edge at user x -294 lands on device x 823.2, and source column c lands
		// at 823.2 minus 2.8c. The clip's device range 106 to 160 therefore receives source
		// columns from about 236.9 to 256.1, mirrored. draw checks the clip in user space, -57.1
		// to -37.9. Its test box starts at -304, so the copy happens only when aisleRudder is
		// wider than about 227 pixels.
		draw (canvas, aisleRudder, -294, 0);
		// Because 2.8 is a double, -1/2.8 uses floating-point division. Multiplied with the
		// earlier -2.8 it gives a scale of 1, within rounding, which restores the unmirrored
		// mapping. The clip stays where the earlier clipRect put it on the device.
		canvas.scale (-1/2.8, 1);
		// clipRect intersects the new rectangle with the current clip rather than replacing it. X
		// becomes 136 to 160 (the overlap of 136 to 676 with 106 to 160) and y becomes 181 to 183
		// (the overlap of 0 to 183 with 181 to 285), which leaves a 24 by 2 pixel strip.
		canvas.clipRect (136, 0, 540, 183);
		// Drawn two pixels lower, the source shows in that strip shifted down by two. Device rows
		// 181 and 182 receive source rows 179 and 180 across columns 136 to 159.
		draw (canvas, aisleRudder, 0, 2);
		// dispose releases the graphics context. The pixels already painted stay in aisleRudder0.
		canvas.dispose ();
	}


	/**
	 * Draws image with its top-left corner at (x, y) in g's current user space. The method skips
	 * the image when it is null or when a box 10 pixels larger on every side misses the clip. For
	 * example, a 50 by 40 image at (100, 100) is tested as the box at (90, 90) sized 70 by 60.
	 * drawImage returns false while an image is still loading, and with a null observer no
	 * callback arrives, so the call repeats until it returns true. BufferedImages from this class
	 * normally succeed on the first call.
	 */
	static void draw (Graphics2D g, Image image, int x, int y) {
		// hitClip compares against the clip in user space, so the test respects whatever transform
		// g has. An image whose size is not yet known reports -1 from getWidth and getHeight,
		// which shrinks the test box to 18 by 18 pixels around (x, y).
		if (image!=null && g.hitClip(x-10,y-10,image.getWidth(null)+20,image.getHeight(null)+20)) {
			// repeat until drawImage reports the image as completely drawn
			while (!g.drawImage (image, x, y, null)) {}
		}
	}
	
}

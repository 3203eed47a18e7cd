/*
 * Models one aisle audio control panel, at position 'C', 'L' or 'R', with 28 controls: ten
 * mic-select push keys, thirteen volume/listen knobs, three detented rotary selectors and two
 * push-to-talk positions. Input travels through shared Glob slots. The mouse handlers write
 * requested key presses and rotary positions there, and runDelta reads them back each tick.
 * runDelta then updates Key angles, timers, mic and listen flags, fires each Key's SwitchEvent,
 * and sets the redraw flags that drawIt consumes. Power comes from the ElecAdapter or an alternate
 * source, and losing it starts powerInterruptTimer, after which the selections are cleared. The
 * constructor builds the keys and vector paths that drawIt and runDelta rely on.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

class AisleAudio
{	Elec.Adapter altnPwrDummyR = new Elec.Adapter(), altnPwrDummyC = new Elec.Adapter();
	/**
	 * Chosen per location in the constructor. powerEvent counts the panel as powered when this
	 * source's outVolt exceeds 14, even if ea is unpowered.
	 */
	Elec.Adapter altnPwr; 

	/**
	 * Its updater is sePow, registered in the constructor, so state changes of this adapter reach
	 * powerEvent.
	 */
	ElecAdapter ea = new ElecAdapter (8.9f, 0.8f, null);
	/**
	 * Only position -2, and only on a non-client, makes the panel re-evaluate its power. Every
	 * other position is ignored.
	 */
	SwitchEvent sePow = new SwitchEvent() { void switching(int pos) { if (pos == -2 && Network.notClient()) powerEvent(); }};
	/**
	 * Acts only when the combined power state actually flips. Gaining power zeroes
	 * powerInterruptTimer. Losing it starts a 333 countdown that runDelta decrements by delta.
	 * Example: ea unpowered and altnPwr at 28 still counts as powered, so nothing changes.
	 */
	void powerEvent()
	{	if (isPowered != (ea.isPowered || altnPwr.outVolt > 14f))
		{	isPowered = ea.isPowered || altnPwr.outVolt > 14f;
			powerInterruptTimer = isPowered ? 0 : 333;
			// anyPowerEvent is static and shared by all three panels, so one change on any panel
			// makes runLento republish the bits for L, R and C together.
			anyPowerEvent = true;
	}	}

	/**
	 * On a non-client the countdown makes runDelta settle the timer at 0 if power is still
	 * present, or drop to -1 and clear selections if not. Clients keep 0 and follow the shared
	 * slots.
	 */
	void situLoadInit()
	{	if (Network.notClient())
		{	// Kurzunterbrechung der Stromversorgung beim Laden der Situation
			powerInterruptTimer = 333;
		}
		else powerInterruptTimer = 0;
	}

	private DeltaTime deltaTime = new DeltaTime();
	private float delta = 1f;
	private AffineTransform noTrans = new AffineTransform ();
	private final static float DEG2RAD = 0.017453292f;

	private final static int
		MIC_T = 0,
		VOL_T = 1,
		VOL2_T = 2,
		VOR_T = 3,
		FILT_T = 4,
		APP_T = 5,
		HOLDUP_T = 6,
		HOLDDN_T = 7,
		ROTARRAY_MIN = 10,   //der Volume-Rotaryknobs
		ROTARRAY_MAX = 25,
		KEYARRAY_MIN = 0,
		KEYARRAY_MAX = 27;
	final static int
		KEYHOLD_RT = 26,
		KEYHOLD_INT = 27;

	private GeneralPath
		pVorAdf = new GeneralPath(),
		pApp = new GeneralPath(),
		pFilter = new GeneralPath(),
		pPttOval = new GeneralPath(),
		pVolArrow = new GeneralPath(),
		pMic = new GeneralPath(),
		pCall = new GeneralPath(),
		pKnob = new GeneralPath();

	/**
	 * Each Key holds one control's pressed image, mouse regions, clip rectangle, rotation centre,
	 * LED spot and angle state. keyArrayIdx comes from a running counter, so construction order
	 * must equal the array index; drawMicLabel compares it with micLightSelected.
	 */
	class Key
	{	int keyArrayIdx, timer = -1, imgX, imgY, ledX, ledY, iAngle = 100;
		/**
		 * fAngle is the drawn rotation in radians and targAngle the detent a selector is heading
		 * for. jerkAngle is the travel accumulated since the last detent.
		 */
		float fAngle, jerkAngle, targAngle;
		double transX, transY;
		Image img;
		Rectangle mouRect, clpRect,
			mouRectVolDn = new Rectangle (0,0,0,0),   //Für linken bzw. rechten Seiten-
			mouRectVolUp = new Rectangle (0,0,0,0);   //die Maustore an den Drehknöpfen
		SwitchEvent se;
		boolean called, listenOn;

		/**
		 * nx and ny are offsets added to picX and picY in image units. rLedX and rLedY place the
		 * listen LED relative to the rotation centre. The Key constructor reads picX, picY and
		 * location from the panel, so those must be set before any Key is built.
		 */
		Key (int nx, int ny, int rLedX, int rLedY, int keyType, SwitchEvent nse)
		{	keyArrayIdx = keyArrayIdxCount++;
			imgX = picX+nx;
			imgY = picY+ny;
			se = nse;
			int x2 = imgX*2; //Maustore und Clips in doppelter Bildgröße
			int y2 = imgY*2;

			switch (keyType)
			{
			case MIC_T:
				img = (location=='C') ? Pic.aisleAudioMicC : Pic.aisleAudioMic;
				mouRect = new Rectangle (x2, y2, 63, 57); // Hauptmaustor
				clpRect = new Rectangle (x2-2, y2-2, 66, 64);
				break;

			case VOL_T:
				img = (location=='C') ? Pic.aisleAudioVolC : Pic.aisleAudioVol;
				mouRect     = new Rectangle (x2+13, y2+16, 30, 30);
				clpRect     = new Rectangle(x2-2, y2-2, 58, 70);
				// The two halves split a 68-wide strip starting at x2-7 into two 34-wide regions
				// side by side. The left one becomes mouVolDnId and the right one mouVolUpId in
				// mouseWatcher.
				mouRectVolDn = new Rectangle(x2-7,      y2-3, 34, 68);
				mouRectVolUp = new Rectangle(x2-7+34,y2-3, 34, 68);
				break;

			case VOL2_T:
				img = (location=='C') ? Pic.aisleAudioVol2C : Pic.aisleAudioVol2;
				mouRect     = new Rectangle (x2+13, y2+16, 30, 30);
				clpRect     = new Rectangle(x2-2, y2-2, 58, 70);
				mouRectVolDn = new Rectangle(x2-7,      y2-3, 34, 68);
				mouRectVolUp = new Rectangle(x2-7+34,y2-3, 34, 68);
				break;

			case HOLDUP_T:
				img = (location=='C') ? Pic.aisleAudioPttUpC : Pic.aisleAudioPttUp;
				mouRect = new Rectangle (x2-10, y2-11, 64, 50); // Hauptmaustor
				clpRect = new Rectangle (x2-2, y2-2, 46, 88);
				break;

			case HOLDDN_T:
				img = (location=='C') ? Pic.aisleAudioPttDnC : Pic.aisleAudioPttDn;
				mouRect = new Rectangle (x2-10, y2+39, 64, 50); // Hauptmaustor
				clpRect = new Rectangle (x2-2, y2-2, 46, 88);
				break;

			default: // Drehschalter VOR/ADF, Filter, APP
				img = (location=='C') ? Pic.aisleAudioVol2C : Pic.aisleAudioVol2;
				// A zero-sized main rectangle leaves only the left and right halves as useful
				// mouse areas for the three selectors.
				mouRect     = new Rectangle(x2,      y2, 0, 0);
				clpRect     = new Rectangle(x2-30, y2-30, 60, 60);
				mouRectVolDn = new Rectangle(x2-40, y2-40, 40, 80);
				mouRectVolUp = new Rectangle(x2,    y2-40, 40, 80);
				break;
			}
			//Drehzentrum und LED-Position
			transX = (int)(mouRect.x+mouRect.width/2);
			transY = (int)(mouRect.y+mouRect.height/2);
			ledX = (int)(transX+rLedX);
			ledY = (int)(transY+rLedY);
		}

		/**
		 * Key is an inner class, so this flags a full redraw on the panel that owns this key.
		 * Clearing call lights through Core.audioL, audioC and audioR therefore makes each of
		 * those panels repaint.
		 */
		void setCalled (boolean value)
		{	called=value;
			setUpdateFlagFromOutside();
		}

		/**
		 * clipRect intersects with the current clip. drawIt uses this for a single-key repaint and
		 * restores the main clip at its end.
		 */
		void setKnobClip (Graphics2D g)
		{	g.clipRect (clpRect.x, clpRect.y, clpRect.width, clpRect.height); }

		void drawPushedBody (Graphics2D g)
		{	if (timer > 0) Pic.draw (g, img, imgX, imgY);
		}

		/**
		 * Draws the mic and call indicators around the key centre, shrunk to 88% while the key is
		 * pressed. During the lamp test with mdt above 8.6 both are lit. Otherwise mic shows only
		 * on the selected key and call only while called is set. The saved transform is restored,
		 * so the next key starts from the same base.
		 */
		void drawMicLabel (Graphics2D g)
		{	AffineTransform origTrans = new AffineTransform();
			origTrans = g.getTransform();

			g.translate (transX, transY);
			if (timer > 0) g.scale (0.88, 0.88);

			if (mdtTestOn && mdt.volt > 8.6f)
			{	g.draw (pMic);   // Lampentest: alles an
				g.draw (pCall);
			}
			else
			{	if (micLightSelected == keyArrayIdx)
					g.draw (pMic);   // Mic-Leuchte
				if (called)
					g.draw (pCall);
			}
			g.setTransform (origTrans);
		}

		/**
		 * The LED is lit when listening, or when the lamp test is on and the panel has not dropped
		 * out (timer not -1), but only if mdt voltage exceeds 8.6.
		 */
		void drawGreenLed (Graphics2D g)
		{	// Listen-Leuchten ///////////////////////////////////////
			if ((listenOn ||
				(mdtTestOn && powerInterruptTimer > -1)) && mdt.volt > 8.6f)
				g.fillOval (ledX, ledY, 14, 14);
		}

		void drawVolumeLabel (Graphics2D g)
		{	// Einzelne Volumepfeile (ohne Knöpfe)
			AffineTransform origTrans = new AffineTransform();
			origTrans = g.getTransform();

			g.translate (transX, transY);
			g.rotate (fAngle);
			if (timer > 0) g.scale (0.88, 0.88);

			g.fill (pVolArrow);

			g.setTransform (origTrans);
		}

		/**
		 * The alpha of the two edge lines grows with the rotation: |fAngle| times 40 for black and
		 * times 100 for white, capped at 255. Example: fAngle -0.628 gives fac40 25 and fac100 62,
		 * so the left edge is dark at alpha 25 and the right edge white at alpha 62. Positive
		 * angles swap the sides. At exactly 0, both edges use black at alpha 3.
		 */
		void drawRotSwitchBody (Graphics2D g)
		{	AffineTransform origTrans = new AffineTransform();

			origTrans = g.getTransform();
			g.translate (transX, transY);
			g.rotate (fAngle);

			int fac40 = (int)Math.abs (fAngle*40f);
			int fac100 = (int)Math.abs (fAngle*100f);
			if (fac40 < 0) fac40 = 0;
			else if (fac40 > 255) fac40 = 255;
			if (fac100 < 0) fac100 = 0;
			else if (fac100 > 255) fac100 = 255;

			g.setStroke (new BasicStroke (6.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			if (fAngle == 0f)
			{	g.setColor (new Color (0, 0, 0, 3));
				g.drawLine (-14, -21, -14, 21);
			}
			else if (fAngle < 0f)
			{	g.setColor (new Color (0, 0, 0, fac40));
				g.drawLine (-14, -21, -14, 21);
				g.setColor (new Color (255, 255, 255, fac100));
			}
			else
			{	g.setColor (new Color (255, 255, 255, fac100));
				g.drawLine (-14, -21, -14, 21);
				g.setColor (new Color (0, 0, 0, fac40));
			}
			g.drawLine (14, -21, 14, 21);
			// Knopfzylinder
			g.setColor (new Color (255, 255, 255, 60));
			g.fill (pKnob);
			g.setColor (new Color (70, 70, 70));
			g.fillRect (-5,-30, 10, 32);
			// Knopf-Inlay
			g.setStroke (new BasicStroke (3.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g.setColor (new Color (0, 0, 0, 35));
			g.drawLine (20, 11, 18, 17);
			g.drawLine (-20, 11, -18, 17);

			g.setTransform (origTrans);
		}

		void drawRotSwitchMark (Graphics2D g)
		{	AffineTransform origTrans = new AffineTransform();

			origTrans = g.getTransform();
			g.translate (transX, transY);
			g.rotate (fAngle);
			g.fillRect (-2,-30,4,28);
			g.setTransform (origTrans);
		}

		/**
		 * Maps 0..99 linearly onto the knob rotation. Example: pos 50 gives 50*0.04713-2.356 ≈ 0,
		 * pointing straight up. Out-of-range or unchanged positions return false. A true result is
		 * counted by runDelta toward the redraw decision.
		 */
		boolean setVolAngle (int pos)
		{	if (pos >= 0 && pos < 100 && iAngle != pos)
			{	iAngle = pos;
				fAngle = (float)iAngle*0.04713f -2.356f;  // 0 ... 99 -> etwa -3pi/4 ... +3pi/4
				return true;
			}
			return false;
		}

		/**
		 * Four detents spaced pi/5 apart. Positions 0..3 give targets -0.942, -0.314, 0.314 and
		 * 0.942 rad, symmetric about vertical. Only the target is set here; runJerkDelta animates
		 * fAngle toward it.
		 */
		void setVorAdfAngle (int pos)
		{	if (pos >= 0 && pos < 4 && iAngle != pos)
			{	iAngle = pos;
				targAngle = (float)iAngle*0.62831855f -0.94247776f;
		}	}

		/**
		 * Three detents, -0.628, 0 and 0.628 rad, for positions 0..2.
		 */
		void setFilterAngle (int pos)
		{	if (pos >= 0 && pos < 3 && iAngle != pos)
			{	iAngle = pos;
				targAngle = (float)iAngle*0.62831855f -0.62831855f;
		}	}

		/**
		 * Same four-detent layout as the VOR/ADF selector.
		 */
		void setAppAngle (int pos)
		{	if (pos >= 0 && pos < 4 && iAngle != pos)
			{	iAngle = pos;
				targAngle = (float)iAngle*0.62831855f -0.94247776f;
		}	}

		/**
		 * Moves fAngle toward targAngle by delta/1500 per call and adds the same amount to
		 * jerkAngle. Once jerkAngle exceeds 0.2094 the knob snaps to the target, fires its
		 * SwitchEvent with the new position and clicks. Example: delta 16 gives a step of about
		 * 0.0107, so the snap happens on about the 21st call. The return value says whether fAngle
		 * differed from the target when the call began, so the snapping call also reports a
		 * change.
		 */
		boolean runJerkDelta()
		{	boolean upd = fAngle != targAngle;
			double step = delta/1500.0;
			if (jerkAngle > 0.20943952f)    //Knopf rastet nach 12 Grad Weg ein
			{	fAngle = targAngle;         //Stop der Cockpit-Rotaryknöpfe
				jerkAngle = 0f;
				if (se != null) se.switching(iAngle);
				Sound.swiPlay();
			}
			else if (fAngle < targAngle)
			{	fAngle += step;
				jerkAngle += step;
			}
			else if (fAngle > targAngle)
			{	fAngle -= step;
				jerkAngle += step;
			}
			return upd;
		}
	}  //End of Key Class

//////////////////////////////////////////////////////////////////////////////////////////////

	Key [] key = new Key [28];
	/**
	 * Incremented by each Key constructor to assign keyArrayIdx.
	 */
	private int keyArrayIdxCount;

	/**
	 * x and y are the screen position, and picX and picY are half of them, for image drawing at
	 * scale 2. The mouse and hold ids use -1 for none.
	 */
	private int
		x, y, picX, picY,
		mouKeyId, mouVolDnId, mouVolUpId,  //Taste bzw. Knopfseite unter der Maus
		holdVolDnId=-1, holdVolUpId=-1,  //Für Repetitionsautomatik
		globKeybIdx, globQsRotary,
		globQiMicSelect, globQiListenSel;
	/**
	 * keybUpd is the key that needs repainting this tick, or -1. keybEx is the last key taken from
	 * the key slot, and drawIt paints its pressed image.
	 */
	int keybUpd=-1, keybEx=-1;       //Tastenindex (neu bzw. zuletzt gedrückt)

	/**
	 * singleUpd means exactly one control changed, which lets drawIt clip to that key.
	 * updateFlagFromOutside is set by setCalled and forces a full repaint on the next runDelta.
	 */
	private boolean
		singleUpd, anyUpd,   //Neuzeichnen-Flags
		anyTimerRunning, updateFlagFromOutside,
		isPowered = true, mdtTestOn;
	/**
	 * rotaryUpd is the last knob changed this tick. powerInterruptTimer is 0 when powered and
	 * settled, above 0 while counting down, and -1 after dropping out. Most handlers act only
	 * while it is above -1.
	 */
	private int
		rotaryUpd,
		powerInterruptTimer;

	private static boolean anyPowerEvent;

	private char location;
	private Image panelImg;

	MasterDimAndTest.IndLtPower mdt;

	/**
	 * listenBits bit n (0..12) is the listen state of key 10+n, and bit 13 (8192) is the lamp
	 * test. priorityCabCallTimer is the window for a second cab mic press.
	 */
	int
		micLightSelected,      //Index der gewählten Mic-Taste
		listenBits,
		priorityCabCallTimer;

	/**
	 * A held PTT id survives this reset, so that if the pointer leaves every control, mouseWatcher
	 * can still release it by writing -1 to the key slot.
	 */
	void resetAllClickFlags()
	{	if (mouKeyId != KEYHOLD_INT && mouKeyId != KEYHOLD_RT) mouKeyId = -1;
		mouVolDnId = -1;
		mouVolUpId = -1;
	}

	/**
	 * Any recorded key id leads to -1 being written to the key slot, which runDelta treats as a
	 * PTT release. Volume hold repetition stops as well.
	 */
	void resetAllHoldFlags()
	{	if (mouKeyId != -1) Glob.qh[globKeybIdx].transfer (-1, 'w', 1);
		holdVolDnId = -1;
		holdVolUpId = -1;
	}

	void setUpdateFlagFromOutside()
	{	updateFlagFromOutside = true; }

// Konstruktor /////////////////////////////////////////////////////////////////////////////

	AisleAudio (int nx, int ny, char nloc)
	{
		// Field initializers, including sePow and every SwitchEvent declared further down, run
		// before this body, so each handler is already non-null here.
		ea.setUpdater (sePow);

		this.x = nx;
		this.y = ny;
		picX = nx/2;
		picY = ny/2;
		this.location = nloc;

		// Each location binds its own Glob slots, panel image, dimming relay and alternate power
		// source.
		if (location == 'C')
		{	globKeybIdx = Glob.qSwitchesAudioC;
			globQsRotary = Glob.qsRotSelAudioC;
			globQiMicSelect = Glob.qiMicSelectC;
			globQiListenSel = Glob.qiReceiverSelC;
			panelImg = Pic.aisleAudioC;
			mdt = MasterDimAndTest.dimRelayK8b;
			altnPwrDummyC.outVolt = 0f;
			altnPwr = altnPwrDummyC;
		}
		else
		{	panelImg = Pic.aisleAudio;
			if (location == 'L')
			{	globKeybIdx = Glob.qSwitchesAudioL;
				globQsRotary = Glob.qsRotSelAudioL;
				globQiMicSelect = Glob.qiMicSelectL;
				globQiListenSel = Glob.qiReceiverSelL;
				mdt = MasterDimAndTest.dimRelayK2a;
				altnPwr = Elec.owsXfrTow;
			}
			else if (location == 'R')
			{	globKeybIdx = Glob.qSwitchesAudioR;
				globQsRotary = Glob.qsRotSelAudioR;
				globQiMicSelect = Glob.qiMicSelectR;
				globQiListenSel = Glob.qiReceiverSelR;
				mdt = MasterDimAndTest.dimRelayK2b;
				altnPwrDummyR.outVolt = 0f;
				altnPwr = altnPwrDummyR;
		}	}

		// Mic-Tasten obere Reihe
		key[0]  = new Key( 32,  6, 0,  0, MIC_T, seMicSelect);
		key[1]  = new Key( 69,  6, 0,  0, MIC_T, seMicSelect);
		key[2]  = new Key(106,  6, 0,  0, MIC_T, seMicSelect);
		key[3]  = new Key(143,  6, 0,  0, MIC_T, seMicSelect);
		key[4]  = new Key(180,  6, 0,  0, MIC_T, seMicSelect);
		key[5]  = new Key(217,  6, 0,  0, MIC_T, seMicSelect);
		// Mic-Tasten untere Reihe
		key[6]  = new Key( 69, 80, 0,  0, MIC_T, seMicSelect);
		key[7]  = new Key(106, 80, 0,  0, MIC_T, seMicSelect);
		key[8]  = new Key(143, 80, 0,  0, MIC_T, seMicSelect);
		key[9]  = new Key(180, 80, 0,  0, MIC_T, seMicSelect);
		// Volume-Knöpfe
		key[10] = new Key( 34, 46, -8,-47, VOL_T, seListenSelect);
		key[11] = new Key( 71, 46, -8,-47, VOL_T, seListenSelect);
		key[12] = new Key(108, 46, -8,-47, VOL_T, seListenSelect);
		key[13] = new Key(145, 46, -8,-47, VOL_T, seListenSelect);
		key[14] = new Key(182, 46, -8,-47, VOL_T, seListenSelect);
		key[15] = new Key(219, 46, -8,-47, VOL_T, seListenSelect);

		key[16] = new Key( 71,120, -8,-47, VOL_T, seListenSelect);
		key[17] = new Key(108,120, -8,-47, VOL_T, seListenSelect);
		key[18] = new Key(145,120, -8,-47, VOL_T, seListenSelect);
		key[19] = new Key(182,120, -8,-47, VOL_T, seListenSelect);
		key[20] = new Key(221,102, -8,-47, VOL_T, seListenSelect);
		// untere Volume-Knöpfe
		key[21] = new Key( 86,157,-56,-5, VOL2_T, seListenSelect);
		key[22] = new Key(167,157,42,-5, VOL2_T, seListenSelect);
		// Drehschalter
		key[23] = new Key( 46,174, 0,0, VOR_T, seVorNdbSel); // VorAdf
		key[24] = new Key(140,174, 0,0, FILT_T, seNull); // Filter
		key[25] = new Key(234,174, 0,0, APP_T, seAppSel); // Approach
		key[26] = new Key( 37, 97, 0,0, HOLDUP_T, seRt); // PTT oben (R/T)
		key[27] = new Key( 37, 97, 0,0, HOLDDN_T, seFlt);// PTT unten (INT)

// ---------------------------------------------------------------------------------
//  V E C T O R E N   ---------------------------------------------------------------
		AffineTransform at = new AffineTransform();

		// Mike /////////////////////////////////////////////////////////////////////////////////
		pMic.reset();
		pMic.moveTo(0.0f,340.0f);
		pMic.lineTo(0.0f,0.0f);
		pMic.lineTo(180.0f,340.0f);
		pMic.lineTo(360.0f,0.0f);
		pMic.lineTo(360.0f,340.0f);
		at.setToTranslation(-590.0d, 0.0d);
		pMic.transform(at);
		pMic.moveTo(30.0f,0.0f);
		pMic.lineTo(30.0f,340.0f);
		at.setToTranslation(-270.0d, 0.0d);
		pMic.transform(at);

		pMic.moveTo(245.0f,25.0f);
		pMic.quadTo(216.0f,  0.0f,140.0f,  0.0f);
		pMic.quadTo( 10.0f, 20.0f,  0.0f,160.0f);
		pMic.lineTo( 0.0f,180.0f);
		pMic.quadTo( 10.0f,320.0f,140.0f,340.0f);
		pMic.quadTo(215.0f,340.0f,250.0f,310.0f);
		at.setToTranslation(310.0d, -440.0d);
		pMic.transform(at);
		// The final scale of 0.02 by 0.03 shrinks the 340-unit-high glyphs to about 10 pixels.
		// drawMicLabel later draws them around the key centre.
		at.setToScale (0.02, 0.03);
		pMic.transform(at);
		// Call /////////////////////////////////////////////////////////////////////////////////
		// C
		pCall.reset();
		pCall.moveTo(245.0f,  25.0f);
		pCall.quadTo(216.0f,   0.0f,140.0f,  0.0f);
		pCall.quadTo( 10.0f,  20.0f,  0.0f,160.0f);
		pCall.lineTo(  0.0f, 180.0f);
		pCall.quadTo( 10.0f, 320.0f,140.0f,340.0f);
		pCall.quadTo(215.0f, 340.0f,250.0f,310.0f);
		at.setToTranslation(-430.0d, 0.0d);
		pCall.transform(at);
		// A
		pCall.moveTo(  0.0f, 340.0f);
		pCall.lineTo(138.0f,   0.0f);
		pCall.lineTo(276.0f, 340.0f);
		pCall.moveTo( 58.0f, 240.0f);
		pCall.lineTo(218.0f, 240.0f);
		at.setToTranslation(-470.0d, 0.0d);
		pCall.transform(at);
		// L
		pCall.moveTo(0.0f,0.0f);
		pCall.lineTo(0.0f, 340.0f);
		pCall.lineTo(145.0f, 340.0f);
		at.setToTranslation(-340.0d, 0.0d);
		pCall.transform(at);
		// L
		pCall.moveTo(0.0f,0.0f);
		pCall.lineTo(0.0f, 340.0f);
		pCall.lineTo(145.0f, 340.0f);
		at.setToTranslation(555.0d, 20.0d);
		pCall.transform(at);
		at.setToScale(0.02d, 0.03d);
		pCall.transform(at);
		// Drehreglerbeschriftung Pfeile, ursprünglich nach oben weisend
		pVolArrow.reset();
		pVolArrow.moveTo( 0.0f,-14.0f);
		pVolArrow.lineTo(11.0f, -2.0f);
		pVolArrow.lineTo( 5.0f, -2.0f);
		pVolArrow.lineTo( 5.0f, 14.0f);
		pVolArrow.lineTo(-5.0f, 14.0f);
		pVolArrow.lineTo(-5.0f, -2.0f);
		pVolArrow.lineTo(-11.0f,-2.0f);

		// VOR ADF ///////////////////////////////////////////////////////////////////////////////
		pVorAdf.reset();
		pVorAdf.moveTo(-42.0f,0.0f);
		pVorAdf.lineTo(-32.0f,0.0f);
		at.setToRotation(-0.62831855f);
		pVorAdf.transform(at);
		pVorAdf.moveTo(-42.0f,0.0f);
		pVorAdf.lineTo(-32.0f,0.0f);
		at.setToRotation(-0.62831855f);
		pVorAdf.transform(at);
		pVorAdf.moveTo(-42.0f,0.0f);
		pVorAdf.lineTo(-32.0f,0.0f);
		at.setToRotation(-0.62831855f);
		pVorAdf.transform(at);
		pVorAdf.moveTo(-42.0f,0.0f);
		pVorAdf.lineTo(-32.0f,0.0f);
		at.setToRotation(-0.62831855f);
		pVorAdf.transform(at);
		pVorAdf.moveTo(-50.0f,0.0f);
		pVorAdf.lineTo(-32.0f,0.0f);
		pVorAdf.moveTo(-67.0f,0.0f);
		pVorAdf.lineTo(-84.0f,0.0f);
		at.setToRotation(3.1415927f);
		pVorAdf.transform(at);
		at.setToTranslation(92.0d, 348.0d);
		pVorAdf.transform(at);
		// APPROACH ////////////////////////////////////////////////////////////////////////////////
		pApp.reset();
		pApp.moveTo(-55.0f,0.0f);
		pApp.lineTo(-32.0f,0.0f);
		at.setToRotation(0.57595867f);
		pApp.transform(at);
		pApp.moveTo(-42.0f,0.0f);
		pApp.lineTo(-32.0f,0.0f);
		at.setToRotation(0.62831855f);
		pApp.transform(at);
		pApp.moveTo(-42.0f,0.0f);
		pApp.lineTo(-32.0f,0.0f);
		at.setToRotation(0.62831855f);
		pApp.transform(at);
		pApp.moveTo(-42.0f,0.0f);
		pApp.lineTo(-32.0f,0.0f);
		at.setToRotation(0.62831855f);
		pApp.transform(at);
		pApp.moveTo(-49.0f,0.0f);
		pApp.lineTo(-32.0f,0.0f);
		pApp.moveTo(-84.0f,0.0f);
		pApp.lineTo(-66.0f,0.0f);
		at.setToTranslation(468.0d, 348.0d);
		pApp.transform(at);
		// FILTER //////////////////////////////////////////////////////////////////////////////////
		pFilter.reset();
		pFilter.moveTo(-42.0f,0.0f);
		pFilter.lineTo(-32.0f,0.0f);
		at.setToRotation(0.62831855f);
		pFilter.transform(at);
		pFilter.moveTo(-42.0f,0.0f);
		pFilter.lineTo(-32.0f,0.0f);
		at.setToRotation(0.62831855f);
		pFilter.transform(at);
		pFilter.moveTo(-42.0f,0.0f);
		pFilter.lineTo(-32.0f,0.0f);
		at.setToRotation(0.94247776f);
		pFilter.transform(at);
		at.setToTranslation(280.0d, 348.0d);
		pFilter.transform(at);
		// PTT-Taste /////////////////////////////////////////////////////////////////////////////
		pPttOval.reset();
		pPttOval.moveTo( 75.0f,224.0f);
		pPttOval.quadTo( 75.0f,196.0f, 95.0f,196.0f);
		pPttOval.quadTo(115.0f,196.0f,115.0f,224.0f);
		pPttOval.lineTo(115.0f,240.0f);
		pPttOval.quadTo(115.0f,268.0f, 95.0f,268.0f);
		pPttOval.quadTo( 75.0f,268.0f, 75.0f,240.0f);
		pPttOval.closePath();
		// Drehregler Knopfkörper ////////////////////////////////////////////////////////////////
		pKnob.reset();
		pKnob.moveTo(0.0f, -28.0f);
		pKnob.lineTo(14.0f, -25.0f);
		pKnob.lineTo(14.0f, 25.0f);
		pKnob.lineTo(0.0f, 28.0f);
		pKnob.lineTo(-14.0f, 25.0f);
		pKnob.lineTo(-14.0f, -25.0f);
	}  // Ende Konstruktor

	// A I S L E   D R A W IT! /////////////////////////////////////////////////////////////////

	void drawIt (Graphics2D g, boolean updAll)
	{	noTrans = g.getTransform(); //Ausgangstransformation merken
		//Beleuchtung geändert: alles neu zeichnen
		if (Lights.updAislePan) updAll = true;

		// Skipped unless something is dirty and the clip touches an area 10 pixels wider than the
		// 560x386 panel on every side.
		if ((anyUpd || updAll) && g.hitClip (x-10, y-10, 580, 406))
		{	if (!updAll && singleUpd)
			{	if (keybUpd >= 0 && keybUpd <= 27)
					key[keybUpd].setKnobClip(g);
				else if (rotaryUpd >= 10 && rotaryUpd <= 25)
					key[rotaryUpd].setKnobClip(g);
			}
			// At scale 2, the image coordinates picX and picY land at x and y. The pressed image
			// of keybEx shows only while its timer is above 0.
			g.scale(2.0, 2.0);
			Pic.draw(g, panelImg, picX, picY);
			if (keybEx >= 0 && keybEx <= 27)
				key[keybEx].drawPushedBody(g);
			g.setTransform(noTrans);

			key[23].drawRotSwitchBody(g); // VOR/ADF
			key[24].drawRotSwitchBody(g); // Filter
			key[25].drawRotSwitchBody(g); // Approach
			g.translate(x, y);
			// The shadow tint is laid over the image and selector bodies before the lettering, so
			// the letters and marks are not tinted.
			g.setColor(Lights.aisleShadowCol);
			g.fillRect(-2, -2, 564, 390);

			// Beschriftung ///////////////////////////////////////////////////////////////////////
			float lettStroke = Lights.aisleLettStrokeFacT951;
			g.setColor(Lights.aisleLettBrightT951);
			g.setStroke(new BasicStroke(50.0f*lettStroke, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			Core.panelFont.writeWord(g, "VHF", 46.0f, 99.0f, 0.034f);
			Core.panelFont.writeWord(g, "VHF", 120.0f, 99.0f, 0.034f);
			Core.panelFont.writeWord(g, "VHF", 194.0f, 99.0f, 0.034f);

			Core.panelFont.writeWord(g, "L", 79.0f, 82.0f, 0.034f);
			Core.panelFont.writeWord(g, "C", 147.0f, 82.0f, 0.034f);
			Core.panelFont.writeWord(g, "R", 224.0f, 82.0f, 0.034f);
			Core.panelFont.writeWord(g, "FLT", 330.0f, 82.0f, 0.034f);
			Core.panelFont.writeWord(g, "CAB", 403.0f, 82.0f, 0.034f);
			Core.panelFont.writeWord(g, "PA", 480.0f, 82.0f, 0.034f);

			Core.panelFont.writeWord(g, "R/T", 83.0f, 180.0f, 0.034f);
			Core.panelFont.writeWord(g, "INT", 84.0f, 272.0f, 0.034f);

			Core.panelFont.writeWord(g, "HF", 199.0f, 246.0f, 0.034f);
			Core.panelFont.writeWord(g, "SAT", 341.0f, 246.0f, 0.034f);

			Core.panelFont.writeWord(g, "L", 185.0f, 230.0f, 0.034f);
			Core.panelFont.writeWord(g, "R", 222.0f, 230.0f, 0.034f);
			Core.panelFont.writeWord(g, "L", 333.0f, 230.0f, 0.034f);
			Core.panelFont.writeWord(g, "R", 370.0f, 230.0f, 0.034f);
			Core.panelFont.writeWord(g, "SPKR", 451.0f, 268.0f, 0.034f);

			Core.panelFont.writeWord(g, "R", 76.0f, 293.0f, 0.034f);
			Core.panelFont.writeWord(g, "L", 106.0f, 293.0f, 0.034f);
			Core.panelFont.writeWord(g, "VOR", 34.0f, 294.0f, 0.034f);
			Core.panelFont.writeWord(g, "L", 50.0f, 310.0f, 0.034f);
			Core.panelFont.writeWord(g, "ADF", 120.0f, 294.0f, 0.034f);

			Core.panelFont.writeWord(g, "V", 246.0f, 302.0f, 0.034f);
			Core.panelFont.writeWord(g, "B", 278.0f, 292.0f, 0.034f);
			Core.panelFont.writeWord(g, "R", 130.0f, 310.0f, 0.034f);
			Core.panelFont.writeWord(g, "R", 308.0f, 302.0f, 0.034f);
			Core.panelFont.writeWord(g, "APP", 350.0f, 306.0f, 0.034f);
			Core.panelFont.writeWord(g, "L", 425.0f, 311.0f, 0.034f);
			Core.panelFont.writeWord(g, "C", 449.0f, 293.0f, 0.034f);
			Core.panelFont.writeWord(g, "R", 478.0f, 293.0f, 0.034f);
			Core.panelFont.writeWord(g, "MKR", 500.0f, 294.0f, 0.034f);

			g.setStroke(new BasicStroke(3.0f*lettStroke, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
			g.draw(pVorAdf);
			g.draw(pFilter);
			g.draw(pApp);

			g.setStroke(new BasicStroke(2.0f*lettStroke, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g.draw(pPttOval);
			g.setTransform(noTrans);

			key[10].drawVolumeLabel(g); // Volume-Pfeile
			key[11].drawVolumeLabel(g);
			key[12].drawVolumeLabel(g);
			key[13].drawVolumeLabel(g);
			key[14].drawVolumeLabel(g);
			key[15].drawVolumeLabel(g);
			key[16].drawVolumeLabel(g);
			key[17].drawVolumeLabel(g);
			key[18].drawVolumeLabel(g);
			key[19].drawVolumeLabel(g);
			key[20].drawVolumeLabel(g);
			key[21].drawVolumeLabel(g);
			key[22].drawVolumeLabel(g);
			key[23].drawRotSwitchMark(g); // VorAdf
			key[24].drawRotSwitchMark(g); // Filter
			key[25].drawRotSwitchMark(g); // Approach

			// Lamp brightness tracks mdt voltage, with each channel capped at 255. Example: 20 V
			// gives 280, 240, 200, which becomes 255, 240, 200. With the lamp test on, the lamps
			// draw even after dropping out.
			if ((powerInterruptTimer > -1 || mdtTestOn) && mdt.volt > 8.6f)
			{	// Mic- und Call-Leuchten, Listen-LEDs
				int colRed = (int)(mdt.volt*14.0f);
				int colGreen= (int)(mdt.volt*12.0f);
				int colBlue= (int)(mdt.volt*10.0f);
				if (colRed > 255) colRed = 255;
				if (colGreen > 255) colGreen = 255;
				if (colBlue > 255) colBlue = 255;
				g.setColor(new Color(colRed, colGreen, colBlue));

				key[0].drawMicLabel(g);
				key[1].drawMicLabel(g);
				key[2].drawMicLabel(g);
				key[3].drawMicLabel(g);
				key[4].drawMicLabel(g);
				key[5].drawMicLabel(g);
				key[6].drawMicLabel(g);
				key[7].drawMicLabel(g);
				key[8].drawMicLabel(g);
				key[9].drawMicLabel(g);

				// Listen LEDs use only the green component of the same voltage scaling.
				g.setColor(new Color(0, colGreen, 0));
				key[10].drawGreenLed(g);
				key[11].drawGreenLed(g);
				key[12].drawGreenLed(g);
				key[13].drawGreenLed(g);
				key[14].drawGreenLed(g);
				key[15].drawGreenLed(g);
				key[16].drawGreenLed(g);
				key[17].drawGreenLed(g);
				key[18].drawGreenLed(g);
				key[19].drawGreenLed(g);
				key[20].drawGreenLed(g);
				key[21].drawGreenLed(g);
				key[22].drawGreenLed(g);
			}
			// Restores the clip that setKnobClip may have narrowed.
			g.setClip (Core.visuals.mainClip);
		}
	} //end drawIt Dashboard Audio panel /////////////////////////////////////

	// SWITCH EVENTS
	SwitchEvent seVorNdbSel = new SwitchEvent() { void switching(int pos)
	{	val = pos;
		RadioIdent.requestUpdate();
	}};

	SwitchEvent seAppSel = new SwitchEvent() { void switching(int pos)
	{	val = pos;
		RadioIdent.requestUpdate();
	}};

	/**
	 * The filter selector has no effect beyond its animation.
	 */
	SwitchEvent seNull = new SwitchEvent() { void switching(int pos) {}};

	/**
	 * Called from runDelta with 27 on press and 0 on release, so val is nonzero while INT is held.
	 * Both edges clear the nose gear call lamps on all panels unless dropped out. On a non-client,
	 * index 3's global call is also reset if this panel shows it.
	 */
	SwitchEvent seFlt = new SwitchEvent() { void switching(int pos)
	{	val = pos;
		if (powerInterruptTimer > -1)
		{	if (Network.notClient() && key[3].called)
				SysComms.resetGlobCall (3);
			deleteNoseGearCallLights();
		}
		RadioVoice.requestUpdate();
		RadioIdent.requestUpdate();
	}};

	/**
	 * val is 26 on press and 0 on release. Keying with a selected mic that shows a pending call
	 * clears that call. Cab mic 4 is cleared directly on all three panels. Others go through
	 * SysComms, and 3 also clears the nose gear lamps. setTransmitting runs regardless of power
	 * state.
	 */
	SwitchEvent seRt = new SwitchEvent() { void switching(int pos)
	{	val = pos;
		if (pos != 0 && powerInterruptTimer > -1)
		{	if (micLightSelected > -1 && key[micLightSelected].called)
			{	if (micLightSelected == 4)
				{	Core.audioL.key[4].setCalled(false);
					Core.audioC.key[4].setCalled(false);
					Core.audioR.key[4].setCalled(false);
				}
				else
				{	if (micLightSelected == 3) deleteNoseGearCallLights();
					SysComms.resetGlobCall (micLightSelected);
		}	}	}

		ReceiverTransmitters.setTransmitting (pos != 0, micLightSelected);

		RadioVoice.requestUpdate();
		RadioIdent.requestUpdate();
	}};

	/**
	 * The flight interphone counts as keyed when INT is held, or when R/T is held with mic 3
	 * selected.
	 */
	boolean anyFltPttOn()
	{	return ((seRt.val != 0 && micLightSelected == 3) || seFlt.val != 0);
	}

	boolean anyPttOn()
	{	return (seRt.val != 0 || seFlt.val != 0);
	}

	/**
	 * Clears call key 3 on all three panels. A running intphCallResetTimer is cut to 1, and a zero
	 * value is left alone.
	 */
	void deleteNoseGearCallLights()
	{	Core.audioL.key[3].setCalled(false);
		Core.audioC.key[3].setCalled(false);
		Core.audioR.key[3].setCalled(false);
		if (SysComms.intphCallResetTimer > 0) SysComms.intphCallResetTimer = 1;
	}

	// MIKROFON SELECTOR
	SwitchEvent seMicSelect = new SwitchEvent() { void switching(int pos)
	{	if (powerInterruptTimer > -1)
		{	Glob.qi[globQiMicSelect].transfer (pos, 'w', 1);
			if (key[pos].called && pos != micLightSelected)
			{	if (pos == 4)   // Cab-Call löschen über alle 3 Audio-Units
				{	Core.audioL.key[4].setCalled(false);
					Core.audioC.key[4].setCalled(false);
					Core.audioR.key[4].setCalled(false);
				}
				else
				{	if (pos == 3) deleteNoseGearCallLights();
					SysComms.resetGlobCall (pos);
			}	}
			if (!Option.isFreighter() && pos == 4)
			{	if (priorityCabCallTimer > 0)
				{	AislePilotsCall.makePriorityCallByMicDoublePush();
					priorityCabCallTimer = 0;
				}
				else priorityCabCallTimer = 3000; //auf den zweiten Druck warten
			}
			else priorityCabCallTimer = 0;
		}
	}};

	// LISTEN SELECT //////////////////////////////////////////////////////////////////////////
	SwitchEvent seListenSelect = new SwitchEvent() { void switching(int pos)
	{	if (Network.notClient() && powerInterruptTimer > -1)
		{	if (Option.acpEmergency && ((pos == 10 && ReceiverTransmitters.fVhfL == 121500)
									|| (pos == 11 && ReceiverTransmitters.fVhfC == 121500)
									|| (pos == 12 && ReceiverTransmitters.fVhfR == 121500)))
				return; // VHF auf 121.5 bleibt eingeschaltet

			Glob.qi[globQiListenSel].transfer
				(listenBits ^ (1 << (pos-10)), 'w', 1);
	}}};

	// Notfrequenz-Sperren
	void setEmergencyLocks()
	{	if (Network.notClient() && powerInterruptTimer > -1 && Option.acpEmergency
			&& Core.situLoadedTime > 3)
		{	int i = 0;
			if (ReceiverTransmitters.fVhfL == 121500) i++;
			if (ReceiverTransmitters.fVhfC == 121500) i += 2;
			if (ReceiverTransmitters.fVhfR == 121500) i += 4;
			Glob.qi[globQiListenSel].transfer (listenBits | i, 'w', 1);
	}	}

	boolean isCabMicSelected()
	{	return micLightSelected == 4;
	}

	// Stromversorgungs-Bits der Audio-Units verteilen
	static void runLento()
	{	if (Network.notClient() && anyPowerEvent)
		{	anyPowerEvent = false;
			int i = Core.audioL.isPowered ? 1 : 0;
			if (Core.audioR.isPowered) i |= 2;
			if (Core.audioC.isPowered) i |= 4;
			Glob.qi[Glob.qiAcpPwrBits].transfer (i, 'w', 1);
	}	}

	// LAUFZEIT ////////////////////////////////////////////////////////////////////////////////
	StringBuffer s1 = new StringBuffer(64);
	/**
	 * A paused sim still reads delta, so elapsed time does not pile up for the next tick.
	 */
	void runDelta()
	{
		delta = deltaTime.nextDeltaTime();
		if (Core.isPaused()) return;
		int updAmount = 0;
		if (priorityCabCallTimer > 0) priorityCabCallTimer -= delta;
		if (powerInterruptTimer > 0)
		{	powerInterruptTimer -= delta;
			// When the countdown ends, a powered panel settles at 0. An unpowered one goes to -1,
			// clears the mic selection, and keeps only the lamp test bit of listenBits.
			if (powerInterruptTimer <= 0)
			{	if (isPowered)
					powerInterruptTimer = 0;
				else
				{	powerInterruptTimer = -1;
					Glob.qi[globQiMicSelect].transfer (-1, 'w', 1);
					Glob.qi[globQiListenSel].transfer (listenBits & 8192, 'w', 1); //Listen Mdt
		}	}	}

		rotaryUpd = -1;
		// The string holds 16 integers separated by ';': thirteen volumes for keys 10..22, then
		// VOR/ADF, filter and approach, with no trailing separator. A bad number or missing
		// separator resets all sixteen to 0.
		if (Glob.qs[globQsRotary].isUpdated())  //Alle 16 Drehknöpfe
		{	s1.delete (0, s1.length());
			s1.append (Glob.qs[globQsRotary].transfer (null, 'r', 0));
			int firstStop = 0, nextStop;

			try
			{
				// Only the volume knobs report changes here. Selector changes surface through
				// runJerkDelta below.
				for (int i = ROTARRAY_MIN; i <= ROTARRAY_MAX - 3; i++)
				{	nextStop = s1.indexOf (";", firstStop);
					if (key[i].setVolAngle (Integer.parseInt (s1.substring (firstStop, nextStop)
						)) == true)
					{	rotaryUpd = i;
						updAmount++;
					}
					firstStop = nextStop +1;
				}
				nextStop = s1.indexOf (";", firstStop);
				int iStp = Integer.parseInt (s1.substring (firstStop, nextStop));
				key[ROTARRAY_MAX - 2].setVorAdfAngle (iStp);
				firstStop = nextStop +1;

				nextStop = s1.indexOf (";", firstStop);
				iStp = Integer.parseInt (s1.substring (firstStop, nextStop));
				key[ROTARRAY_MAX - 1].setFilterAngle (iStp);
				key[ROTARRAY_MAX].setAppAngle (Integer.parseInt (s1.substring (nextStop +1)));
				RadioVoice.requestUpdate();
				RadioIdent.requestUpdate();
			}
			catch (NumberFormatException nex)
			{	nex.printStackTrace();
				Glob.qs[globQsRotary].transfer ("0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0", 'w', 1);
			}
			catch (StringIndexOutOfBoundsException e)
			{	e.printStackTrace();
				Glob.qs[globQsRotary].transfer ("0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0", 'w', 1);
		}	}

		// Each selector animates every tick. The last changed one wins rotaryUpd, but updAmount
		// counts them all, so several changes disable single-key clipping.
		if (key[23].runJerkDelta() == true) {rotaryUpd = 23; updAmount++;}
		if (key[24].runJerkDelta() == true) {rotaryUpd = 24; updAmount++;}
		if (key[25].runJerkDelta() == true) {rotaryUpd = 25; updAmount++;}

		keybUpd = -1;
		// rr is the key index in the shared key slot, or -1. A new key, or the same key again
		// after its timer ran out, counts as a press. Momentary keys clear the slot at once and
		// run a 200 timer. PTT keys stay in the slot with timer 30, which is never decremented, so
		// they count as held until the slot reads -1.
		int rr = Glob.qh[globKeybIdx].transfer (0, 'r', 0);
		if (rr > -1 && (keybEx != rr || key[rr].timer == 0))
		{	keybUpd = keybEx = rr;
			// PTT-Tasten bleiben gedrückt, andere Tasten springen nach Ablauf des Timers zurück
			if (rr == KEYHOLD_RT || rr == KEYHOLD_INT) key[rr].timer = 30;
			else
			{	Glob.qh[globKeybIdx].transfer (-1, 'w', 0);
				key[rr].timer = 200;
			}
			// Handlers receive the key index as pos: mic 0-9, listen 10-22, PTT 26 or 27.
			key[rr].se.switching(rr);
			anyTimerRunning = true;
			RadioVoice.requestUpdate();
			RadioIdent.requestUpdate();
			Sound.swiPlay();
			updAmount++;
		}
		else if ((keybEx == KEYHOLD_INT || keybEx == KEYHOLD_RT)
			&& key[keybEx].timer > 0 && rr == -1) // PTT losgelassen
		{	key[keybEx].timer = 0;
			key[keybEx].se.switching(0);
			keybUpd = keybEx;
			Sound.swiPlay();
			updAmount++;
		}
		// With no timer running, keybEx just follows the slot. Otherwise every key is scanned:
		// momentary timers count down, and the tick that reaches 0 marks the key for repaint and
		// clicks. The flag stays set while any timer, including a held PTT's, is positive.
		if (!anyTimerRunning)
			keybEx = rr;
		else
		{	anyTimerRunning = false;
			int i = KEYARRAY_MIN;
			while (i <= KEYARRAY_MAX)
			{	if (key[i].timer > 0)
				{	anyTimerRunning = true;
					if (i != KEYHOLD_RT && i != KEYHOLD_INT)
					{	key[i].timer -= delta;
						if (key[i].timer <= 0)
						{	key[i].timer = 0;
							keybUpd = i;
							Sound.swiPlay();
							updAmount++;
				}	}	}
				i++;
		}	}

		// Wird die Mic-Lampe verlegt?  ////////////////////////////////////////////////////////
		if(Glob.qi[globQiMicSelect].isUpdated())
		{	boolean cabMicWasSelected = micLightSelected == 4;
			micLightSelected = Glob.qi[globQiMicSelect].transfer (0, 'r', 0);
			if (cabMicWasSelected &&
				Core.audioL.micLightSelected != 4 &&
				Core.audioC.micLightSelected != 4 &&
				Core.audioR.micLightSelected != 4)
				AislePilotsCall.seRst.switching(0);
			RadioVoice.requestUpdate();
			updAmount = 99;
		}

		// Listen-Bits und Mdt
		if(Glob.qi[globQiListenSel].isUpdated())
		{	listenBits = Glob.qi[globQiListenSel].transfer (0, 'r', 0);

			key[10].listenOn = (listenBits & 1) != 0;
			key[11].listenOn = (listenBits & 2) != 0;
			key[12].listenOn = (listenBits & 4) != 0;
			key[13].listenOn = (listenBits & 8) != 0;
			key[14].listenOn = (listenBits & 16) != 0;
			key[15].listenOn = (listenBits & 32) != 0;
			key[16].listenOn = (listenBits & 64) != 0;
			key[17].listenOn = (listenBits & 128) != 0;
			key[18].listenOn = (listenBits & 256) != 0;
			key[19].listenOn = (listenBits & 512) != 0;
			key[20].listenOn = (listenBits & 1024) != 0;

			key[21].listenOn = (listenBits & 2048) != 0;
			key[22].listenOn = (listenBits & 4096) != 0;

			mdtTestOn = (listenBits & 8192) != 0;

			RadioVoice.requestUpdate();
			RadioIdent.requestUpdate();
			updAmount = 99;
		}

		// mdt.upd or an external flag forces a full repaint. Otherwise single-key mode applies
		// only when exactly one change occurred.
		if (mdt.upd || updateFlagFromOutside)
		{	updateFlagFromOutside = false;
			anyUpd = true;
			singleUpd = false;
		}
		else
		{	singleUpd = (updAmount == 1);
			anyUpd = (updAmount > 0);
	}	}

// M o u s e /////////////////////////////////////////////////////////////////////////////////

	boolean mouseWatcher()
	{	resetAllClickFlags();
		if (PsxMouseMotion.getMouseFlag (x, y, 560, 386))
		{	for (int i = KEYARRAY_MIN; i <= KEYARRAY_MAX; i++)
			{	if (PsxMouseMotion.getMouseFlag (key[i].mouRect))
				{	mouKeyId = i;
					if (i == KEYHOLD_RT) Core.setMouseCursor (Pic.mouHold);
					else if (i == KEYHOLD_INT) Core.setMouseCursor (Pic.mouHoldD);
					else Core.setMouseCursor (Pic.mouMoment);
					return true;
			}	}
			for (int i = ROTARRAY_MIN; i <= ROTARRAY_MAX; i++)
			{	if (PsxMouseMotion.getMouseFlag (key[i].mouRectVolDn))
				{	mouVolDnId = i;
					Core.setMouseCursor (Pic.mouMoDn);
					return true;
				}
				if (PsxMouseMotion.getMouseFlag (key[i].mouRectVolUp))
				{	mouVolUpId = i;
					Core.setMouseCursor (Pic.mouMoUp);
					return true;
			}	}
		}
		if (mouKeyId != -1)
		{	Glob.qh[globKeybIdx].transfer (-1, 'w', 1);
			mouKeyId = -1;
		}
		return false;
	}

	/**
	 * newValue arrives as a step and is added to the current iAngle. The sum is limited to 0..2
	 * for the filter, 0..3 for VOR/ADF and approach, and 0..99 for volumes. With wrap on, it wraps
	 * instead: approach at 3 plus 1 becomes 0. Only a real change writes all sixteen positions,
	 * with this one substituted, to the shared string. The key's own angle updates later when
	 * runDelta parses it.
	 */
	void setGlobAllTurns (int newValIdx, int newValue, boolean wrap)
	{	newValue = key[newValIdx].iAngle +newValue;

		if (newValIdx == ROTARRAY_MAX-1)
		{	if (wrap)   //Filter
			{	if (newValue < 0) newValue = 2;
				else if (newValue > 2) newValue = 0;
			}
			else
			{	if (newValue < 0) newValue = 0;
				else if (newValue > 2) newValue = 2;
		}	}
		else if (newValIdx > ROTARRAY_MAX-3)   //VorAdf + Approach
		{	if (wrap)
			{	if (newValue < 0) newValue = 3;
				else if (newValue > 3) newValue = 0;
			}
			else
			{	if (newValue < 0) newValue = 0;
				else if (newValue > 3) newValue = 3;
		}	}
		else if (newValue < 0) newValue = 0;
		else if (newValue > 99) newValue = 99;

		if (key[newValIdx].iAngle != newValue)
		{	int[] temp = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
			for (int i = ROTARRAY_MIN; i <= ROTARRAY_MAX; i++)
				temp[i - ROTARRAY_MIN] = key[i].iAngle;
			temp[newValIdx - ROTARRAY_MIN] = newValue;

			Glob.qs[globQsRotary].transfer (new StringBuffer(48)
				.append(temp[0]).append(";").append(temp[1]).append(";").append(temp[2]).append(";")
				.append(temp[3]).append(";").append(temp[4]).append(";").append(temp[5]).append(";")
				.append(temp[6]).append(";").append(temp[7]).append(";").append(temp[8]).append(";")
				.append(temp[9]).append(";").append(temp[10]).append(";").append(temp[11]).append(";")
				.append(temp[12]).append(";").append(temp[13]).append(";").append(temp[14]).append(";")
				.append(temp[15]).toString(), 'w', 1);
		}
	}

	/**
	 * Volumes move 2 per wheel unit: the left half adds v*2 and the right half subtracts it.
	 * Selectors move one detent in the wheel's direction and never wrap.
	 */
	boolean mouseWheeler(int v)
	{	if (mouVolDnId >= ROTARRAY_MIN && mouVolDnId <= ROTARRAY_MAX - 3)
		{	setGlobAllTurns (mouVolDnId,  v*2, false);
			return true;
		}
		else if (mouVolUpId >= ROTARRAY_MIN && mouVolUpId <= ROTARRAY_MAX - 3)
		{	setGlobAllTurns (mouVolUpId, -v*2, false);
			return true;
		}
		else if (mouVolDnId > ROTARRAY_MAX - 3 && mouVolDnId <= ROTARRAY_MAX)
		{	setGlobAllTurns (mouVolDnId, v < 0 ? -1 : 1, false);
			return true;
		}
		else if (mouVolUpId > ROTARRAY_MAX - 4 && mouVolUpId <= ROTARRAY_MAX)
		{	setGlobAllTurns (mouVolUpId, v < 0 ? 1 : -1, false);
			return true;
		}
		return false;
	}

	/**
	 * Each call steps the held volume knob: the left half by -1 and the right half by +1, or by 5
	 * while button 3 is down.
	 */
	void mouseHolder()
	{	if (holdVolDnId > -1)
			setGlobAllTurns (holdVolDnId, PsxMouse.butt3On ? -5 : -1, false);
		else if (holdVolUpId > -1)
			setGlobAllTurns (holdVolUpId, PsxMouse.butt3On ? 5 : 1, false);
	}

	/**
	 * Key presses go to the shared key slot for runDelta. Volume halves start hold repetition,
	 * making sure Click.holdMillis is nonzero. Selector halves step one detent, wrapping when
	 * Preferences.wraparound is set.
	 */
	boolean mouseClicker()
	{	if (mouKeyId >= KEYARRAY_MIN && mouKeyId <= KEYARRAY_MAX)
		{	Glob.qh[globKeybIdx].transfer (mouKeyId, 'w', 1);
			return true;
		}
		else if (mouVolDnId >= ROTARRAY_MIN && mouVolDnId <= ROTARRAY_MAX - 3)
		{	if (Click.holdMillis == 0) Click.holdMillis = 1;
			holdVolDnId = mouVolDnId;
			return true;
		}
		else if (mouVolUpId >= ROTARRAY_MIN && mouVolUpId <= ROTARRAY_MAX - 3)
		{	if (Click.holdMillis == 0) Click.holdMillis = 1;
			holdVolUpId = mouVolUpId;
			return true;
		}
		else if (mouVolDnId > (ROTARRAY_MAX - 3) && mouVolDnId <= ROTARRAY_MAX)
		{	setGlobAllTurns (mouVolDnId, -1, Preferences.wraparound != 0);
			return true;
		}
		else if (mouVolUpId > ROTARRAY_MAX - 4 && mouVolUpId <= ROTARRAY_MAX)
		{	setGlobAllTurns (mouVolUpId, 1, Preferences.wraparound != 0);
			return true;
		}
		return false;
	}

}  //end AisleAudio ///////////////////////////////////////////////////////////////////////////

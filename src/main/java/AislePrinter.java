/*
 * Simulates and draws a panel printer with three push keys, power and busy labels, and a sheet of
 * paper that advances along an arc and is torn off after a wait. Key presses and text arrive
 * through shared Glob queues. runDelta, called per frame, turns them into key timers, a text
 * buffer and a target paper arc, then moves paperArc toward that target and runs the tear-off
 * countdown. drawIt redraws only when runDelta or the lights set an update flag. init must run
 * first, since it creates the keys and sets the panel origin. The status bits are 0x01 for power,
 * 0x02 for feeding and 0x04 for busy.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

class AislePrinter {
static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited = 0;
	//top-items
	private static int x, y;
	/**
	 * Image coordinates are half the panel coordinates because the images are drawn under a 2x
	 * scale; init(100, 40) gives picX 50 and picY 20.
	 */
	private static int picX, picY;
	private static int picY62, picY262;
	//printer
	private static final int TEAROFF_WAIT = 2080;
	private static final int KEYARRAY_MAX = 2;
	private static final int KEY_PAPERADV = 0;
	private static final float PI = 3.1415927f;
	/**
	 * Key index under the mouse, or -1. Index 0 (paper advance) is kept between mouseWatcher calls
	 * so that a held key can be released when the pointer leaves.
	 */
	private static int mouKeyId = 0;
	/**
	 * Key last taken as pressed, or -1; it indexes key[] only when it is within 0..KEYARRAY_MAX.
	 */
	private static int keybEx = -1;
	/**
	 * Last word read from the printer-status queue; it is -1 until the first update.
	 */
	private static int status = -1;
	/**
	 * paperArc steps from 0 toward targPaperArc, which never exceeds PI; the paper travel is 101 -
	 * cos(paperArc) * 101, which runs from 0 to 202.
	 */
	private static float paperArc, targPaperArc;
	private static int paperFeed, paperFeedEx;
	private static int tearOffTimer;
	/**
	 * Paper travel at tear-off, handed to Printout on the next step; 0 means nothing is pending.
	 */
	private static int throwPaper;
	private static AffineTransform noTrans = new AffineTransform();
	//printer active?
	static boolean busy, busyBlinkBlanked;
	static boolean powered, feeding;
	//text-buffer
	private static String textBuffer = "";
	//cpu time-mng
	private static boolean anyUpd;
	private static boolean anyTimerRunning;
	/**
	 * Toggled on each runDelta call, so the body of runDelta runs on every second call only.
	 */
	private static boolean frameSkip;
	
	//power-switch
	static ElecAdapter ea = new ElecAdapter(90, 0.3f, null);
	static SwitchEvent sePow = new SwitchEvent() {
		void switching(int miliSeconds) {
			// Only -2 is acted on here, and a client leaves the shared status to the non-client
			// side.
			if (Network.notClient() && miliSeconds == -2) {
				powered = ea.isPowered;
				// Power-on ORs the power bit into the current status; power-off writes 0, which
				// also clears feeding and busy.
				int e = Glob.qi[Glob.qiPrinterStat].transfer(0, 'r', 0);
				if (powered) {
					e |= 0x01;
				} else {
					e = 0x0;
				}
				Glob.qi[Glob.qiPrinterStat].transfer(e, 'w', 1);
			}
		}
	};
	
	private static class Key {
		Rectangle mouRect, clpRect;
		int imgX, imgY;
		int timer = -1;
		double transX, transY;
		Image img;
		SwitchEvent se;
		/**
		 * Rectangles sit at twice the image position less 2; with picX 50 and nx 54, imgX is 104
		 * and mouRect.x is 206. Key 2 is 80 wide and the others are 60.
		 */
		Key(int nx, int ny, Image nimg, SwitchEvent nse) { // does toppelt scaling!!!
			imgX = picX + nx;
			imgY = picY + ny;
			int i2x = imgX * 2;
			int i2y = imgY * 2;
			img = nimg;
			if (img == Pic.aislePrintSw2) {
				mouRect = new Rectangle(i2x - 2, i2y - 2, 80, 60);
				clpRect = new Rectangle(i2x - 2, i2y - 2, 80, 60);
			} else {
				mouRect = new Rectangle(i2x - 2, i2y - 2, 60, 60);
				clpRect = new Rectangle(i2x - 2, i2y - 2, 60, 60);
			}
			// Label centre: with mouRect.x 206 and width 60, transX is 236.
			transX = mouRect.x + mouRect.width / 2;
			transY = mouRect.y + mouRect.height / 2;
			se = nse;
		}
		
		void drawPushedBody(Graphics2D g) {
			if (timer > 0) {
				Pic.draw(g, img, imgX, imgY); //pushed button-body
			}
		}
		
		void drawPprAdv(Graphics2D g) {
			// Labels are placed relative to the key centre and shrink to 0.9 while the key's timer
			// runs; setTransform then restores the base transform for the next key.
			g.translate(transX, transY);
			if (timer > 0) {
				g.scale(0.9, 0.9);
			}
			Core.panelFont.writeWord(g,"PPR",-11,-19,0.032f);
			Core.panelFont.writeWord(g,"ADV",-15,-4,0.032f);
			g.setTransform(noTrans);
		}
		
		void drawSelfTest(Graphics2D g) {
			g.translate(transX, transY);
			if (timer > 0) {
				g.scale(0.9, 0.9);
			}
			Core.panelFont.writeWord(g,"SELF",-15,-19,0.032f);
			Core.panelFont.writeWord(g,"TEST",-15,-4,0.032f);
			g.setTransform(noTrans);
		}
		
		void drawAlertReset(Graphics2D g) {
			g.translate(transX, transY);
			if (timer > 0) {
				g.scale(0.9, 0.9);
			}
			Core.panelFont.writeWord(g,"ALERT",-19,-19,0.032f);
			Core.panelFont.writeWord(g,"RESET",-19,-4,0.032f);
			g.setTransform(noTrans);
		}
	}
	
	/**
	 * Holds the paper advance, self test and alert reset keys, by index; init creates them.
	 */
	private static Key[] key = new Key[KEYARRAY_MAX + 1];
	
	static void init(int ix, int iy) {
		ea.setUpdater(sePow);
		x = ix;
		y = iy;
		picX = ix / 2;
		picY = iy / 2;
		picY62  = picY + 62;  //there's a constant offset here...
		picY262 = picY + 262;
		key[0] = new Key(54, 5, Pic.aislePrintSw1, sePaperFeed);
		key[1] = new Key(82, 5, Pic.aislePrintSw1, seSelfTest);
		key[2] = new Key(168, 5, Pic.aislePrintSw2, seNull);
	}
	
	static void drawIt(Graphics2D g, boolean updAll) {
		if (Lights.updAislePan) updAll = true;
		// Redraws only when something has changed or a full update is requested, and only if the
		// panel area meets the clip.
		if ((anyUpd || updAll) && g.hitClip(x - 10, y - 10, 580, 650)) {
			//paper-feeder
			noTrans = g.getTransform();
			g.scale(2.0, 2.0);
			Pic.draw(g, Pic.aislePrintT, picX, picY); //printer-top
			// keybEx may be -1. drawPushedBody also requires the key's timer to be above 0.
			if (keybEx >= 0 && keybEx <= KEYARRAY_MAX) {
				key[keybEx].drawPushedBody(g); //pushed button-body
			}
			//printer-bottom & paper-crab
			Pic.draw(g, Pic.aislePrintB, picX, picY262);
			// During tear-off the paper is clipped to a width of tearOffTimer, so once the timer
			// drops below the paper width the sheet is cut back from the right on each frame.
			if (tearOffTimer > 0) {
				Pic.draw(g, Pic.aislePrintN, picX, picY62); //printer-neutral-part
				g.clipRect( //draws paper crab below tear off table
					picX - 4,
					picY62 + 202 - paperFeedEx,
					tearOffTimer,
					paperFeedEx + 4);
				Pic.draw(g, Pic.aislePrintP, picX, picY62); //paper-roll with stuff
			} else {
				// The neutral part is drawn only above the paper edge, 206 - paperFeedEx high, and
				// the paper only below it; at the full travel of 202 the upper strip is 4 high.
				g.clipRect( //draws paper below crab (majority of delta is crab)
					picX - 4,
					picY62 - 4,
					288,
					206 - paperFeedEx);
				Pic.draw(g, Pic.aislePrintN, picX, picY62); //printer-neutral-part
				g.setTransform(noTrans);
				//clipping?
					g.setClip(Core.visuals.mainClip);
					g.scale(2.0, 2.0);
				//end clipping
				g.clipRect( //draws original crab!
					picX - 4,
					picY62 + 202 - paperFeedEx,
					288,
					paperFeedEx + 4);
				Pic.draw(g, Pic.aislePrintP, picX, picY62); //paper-roll with stuff
			}
			g.setTransform(noTrans);
			g.setClip(Core.visuals.mainClip);
			//end paper-feeder
			//lights & labels
			g.translate(x, y);
			g.setColor(Lights.aisleShadowCol);
			g.fillRect(-2,-2, 564, 634);
			g.setStroke(
				new BasicStroke(
						50.0f * Lights.aisleLettStrokeFacT144,
						BasicStroke.CAP_ROUND,
						BasicStroke.JOIN_ROUND));
			// PWR ON is lit when powered; PTR BUSY is lit while busy unless the blink phase blanks
			// it.
			if (powered) {
				g.setColor(new Color(190, 160, 120));
			} else {
				g.setColor(new Color(65, 58, 50));
			}
			Core.panelFont.writeWord(g,"PWR",303,19,0.032f);
			Core.panelFont.writeWord(g,"ON",305,33,0.032f);
			if (busy && !busyBlinkBlanked) {
				g.setColor(new Color(255, 140, 40));
			} else {
				g.setColor(new Color(65, 58, 50));
			}
			Core.panelFont.writeWord(g,"PTR",422,19,0.032f);
			Core.panelFont.writeWord(g,"BUSY",416,33,0.032f);
			g.setColor(Lights.aisleLettBrightT144);
			//end lights & labels
			//buttons
			g.setTransform(noTrans);
			key[0].drawPprAdv(g);
			key[1].drawSelfTest(g);
			key[2].drawAlertReset(g);
			//end buttons
		}
	}
	
	static SwitchEvent seNull = new SwitchEvent() {
		void switching(int i) {}; //nothing happens!
	};
	
	static SwitchEvent seSelfTest = new SwitchEvent() {
		void switching(int i) {
			// Self test starts only on a powered printer with nothing buffered.
			if (powered && (textBuffer.length() == 0)) {
				if (Network.notClient()) {
					// Nineteen lines of shifted characters, each ended by ^; runDelta clamps 19 *
					// 0.2 + 1 = 4.8 to PI, which gives the longest sheet.
					Glob.qs[Glob.qsPrinterText].transfer(
						"!_#$%&'()*+,-./0123456789:;<=>?@ABCDEFGH^" +
						"_#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHI^" +
						"#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJ^" +
						"$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJK^" +
						"%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKL^" +
						"&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLM^" +
						"'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMN^" +
						"()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNO^" +
						")*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOP^" +
						"*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQ^" +
						"+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQR^" +
						",-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRS^" +
						"-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRST^" +
						"./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTU^" +
						"/0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUV^" +
						"0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVW^" +
						"123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWX^" +
						"23456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXY^" +
						"3456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ^",
					 'w' , 1);
				}
			}
		}
	};
	
	static SwitchEvent sePaperFeed = new SwitchEvent() {
		void switching(int i) {
			// Ignored while busy and during the last 280 units of a tear-off countdown.
			if (Network.notClient() && !busy && (tearOffTimer == 0 || tearOffTimer > 280)) {
				// A press (1) on a powered printer sets bit 0x02; a release, or no power, masks
				// the status with 0x05, which keeps power and busy.
				feeding = (i == 1) && powered;
				int k = status;
				if (!feeding) {
					k &= 0x05;
				} else {
					k |= 0x02;
				}
				Glob.qi[Glob.qiPrinterStat].transfer(k, 'w', 1);				
			}
		}
	};
	
	
	static void runDelta() {
		if (Core.isPaused()) {
			return;
		}
		frameSkip = !frameSkip;
		if (frameSkip) {
			return;
		}
		
		anyUpd = false;
		
		//throw paper
		if (throwPaper > 0) {
			if (Preferences.allowPrintSep != 0) {
				new Printout(textBuffer, throwPaper);
			}
			textBuffer = "";
			throwPaper = 0;
		}
		//trigger next
		if (textBuffer.length() == 0 && paperArc <= 0.29f) {
			if (Glob.qs[Glob.qsPrinterText].isUpdated() &&
				Glob.qs[Glob.qsPrinterText].transfer(null, 'r', 0).length() > 0) {
			StringBuffer sb = new StringBuffer(Glob.qs[Glob.qsPrinterText].transfer(null, 'r',  0));
			int lineFeedCount = 0;
				// Each ^ becomes a newline and is counted; the search resumes after the replaced
				// character.
				int lf = sb.indexOf("^");
				while (lf != -1) {
					sb = sb.replace(lf, lf + 1, "\n");
					lf++;
					lf = sb.indexOf("^", lf);
					lineFeedCount++;
				}
				textBuffer = sb.toString();
				// Sheet length is 1 plus 0.2 per line: 5 lines give 2.0, and 11 or more are
				// clamped to PI.
				targPaperArc = (float)(lineFeedCount) * ((float)(10) / 50.0f) + 1.0f;
				if (targPaperArc > PI) {
					targPaperArc = PI;
				}
				//printer begins become busy...
				if (Network.notClient()) {
					Glob.qi[Glob.qiPrinterStat].transfer(
							Glob.qi[Glob.qiPrinterStat].transfer(0, 'r', 0) | 0x04, 'w', 1);
				}
			}
		}
		//keys
			int fresh = Glob.qh[Glob.qPrinterPush].transfer(0, 'r', 0);
			// A held index counts as new only if it differs from keybEx or if that key's timer has
			// run out, so a held key fires once.
			if (fresh > -1 &&
					(keybEx != fresh || key[fresh].timer == 0)) {
				//fresh key-event
				keybEx = fresh;
				// Self test and alert reset are momentary: the queue is cleared at once and the
				// key shows pressed for 100 delta units. Paper advance gets 40 and stays down
				// until the queue reads -1.
				if (fresh != KEY_PAPERADV) { // release at SELF-TEST or ALERT-RESET
					Glob.qh[Glob.qPrinterPush].transfer(-1, 'w', 0); //suppress self reset
					key[fresh].timer = 100;
				} else {
					key[fresh].timer = 40;
				}
				anyTimerRunning = true;
				key[fresh].se.switching(1);
				Sound.cduiPlay();
				anyUpd = true;
			} else if (keybEx == KEY_PAPERADV &&
					key[keybEx].timer > 0 &&
					fresh == -1) {
				//manual release of Paper-Feed-Key
				key[keybEx].timer = 0;
				key[keybEx].se.switching(0);
				Sound.cduiPlay();
				anyUpd = true;
			}
		// With no timer running, keybEx follows the queue, so pressing the same key again counts
		// as fresh.
		if (!anyTimerRunning) {
			keybEx = fresh;
		} else {
			anyTimerRunning = false;
			// Only the momentary keys count down. The paper advance timer stays above 0 until
			// release, which keeps anyTimerRunning true in the meantime.
			for (int i = 0; i <= KEYARRAY_MAX; i++) {
				if (key[i].timer > 0) {
					anyTimerRunning = true;
					if (i != KEY_PAPERADV) { //self-reset for Self-Test
						key[i].timer -= Core.delta;
						if (key[i].timer <= 0) {
							key[i].timer = 0;
							if (i == KEY_PAPERADV && Network.selfResetAllowedQh(Glob.qPrinterPush)) {
								Glob.qh[Glob.qPrinterPush].transfer(-1, 'w', 1);
								key[fresh].se.switching(0);
							}
							Sound.cduoPlay();
							anyUpd = true;
						}
					}
				}
			}
		}
		
		//printer-stat
		if (Glob.qi[Glob.qiPrinterStat].isUpdated()) {
			status = Glob.qi[Glob.qiPrinterStat].transfer(0, 'r', 0);
			powered = (status & 0x01) != 0;
			if (powered) {
				feeding = (status & 0x02) != 0;
				busy = (status & 0x04) != 0;
			} else { //remove unpowered printer-state
				feeding = false;
				busy = false;
				if (paperArc > 0) {
					tearOffTimer = TEAROFF_WAIT;
				}
				paperArc = 0;
				targPaperArc = 0;
			}
			Fans.printerEvent();
			anyUpd = true;
		}
		// While feeding, the target stays 0.1 ahead of paperArc on each step, so the paper keeps
		// moving until release or until it reaches PI.
		if (feeding) {
			targPaperArc = paperArc + 0.1f;
			if (targPaperArc > PI) {
				targPaperArc = PI;
			}
		}
		//paper steps move
		if (paperArc < targPaperArc) {
			paperArc += Core.deltaAcc * 0.00066f;
			if (paperArc >= targPaperArc) {
				paperArc = targPaperArc;
				tearOffTimer = TEAROFF_WAIT;
			}
			// At paperArc 1.0, cos gives 0.54, so the travel is 101 - 54.6 truncated to 46.
			paperFeed = (int)(
					((float)(101) -
						(float)(Math.cos(paperArc)) * 101));
			if (paperFeedEx != paperFeed) {
				paperFeedEx = paperFeed;
				// Busy blinks once paperArc passes 1.0, and it is blanked for 0.3 of every 0.6
				// radians.
				busyBlinkBlanked = paperArc > 1.0f && paperArc % 0.6f < 0.3f;
				anyUpd = true;
			}
		} else if (tearOffTimer > 0) {
			// The tear-off counts down only after the paper has stopped moving.
			tearOffTimer -= Core.delta * 4;
			if (tearOffTimer <= 0) {
				// A sheet past 0.29 is thrown on the next step; since 101 - cos(0.29) * 101
				// truncates to 4, throwPaper is then above 0.
				if (paperArc > 0.29f) {
					throwPaper = paperFeedEx;
				} else {
					textBuffer = "";
				}
				//printer done
				if (Network.notClient()) {
					// Only the power bit survives, which clears feeding and busy; the text queue
					// is emptied so that the next text can start.
					Glob.qi[Glob.qiPrinterStat].transfer(status & 0x01, 'w', 1);
					Glob.qs[Glob.qsPrinterText].transfer("", 'w', 1);
				} else {
					Glob.qs[Glob.qsPrinterText].transfer("", 'w', 0);
				}
				tearOffTimer = 0;
				paperArc = 0;
				paperFeed = 0;
				paperFeedEx = 0;
				targPaperArc = 0;
			}
			anyUpd = true;
		}
	}
	
	/**
	 * Writes -1 to the push queue whenever the mouse is over a key, which releases it.
	 */
	static void resetAllHoldFlags() {
		if (mouKeyId >= 0 && mouKeyId <= KEYARRAY_MAX) {
			Glob.qh[Glob.qPrinterPush].transfer(-1, 'w', 1);
		}
	}
	
	/**
	 * Drops the hovered key unless it is paper advance, which stays so that mouseWatcher can
	 * release it on mouse-out.
	 */
	static void resetAllClickFlags() {
		if (mouKeyId != 0) mouKeyId = -1;
	}
	
	static boolean mouseWatcher() {
		resetAllClickFlags();
		// Checks the 560 by 630 panel first, then each key rectangle; paper advance gets the hold
		// cursor and the other keys get the momentary one.
		if (PsxMouseMotion.getMouseFlag(x, y, 560, 630)) {
			for(int i = 0; i <= KEYARRAY_MAX; i++) {
				if (PsxMouseMotion.getMouseFlag(key[i].mouRect)) {
					mouKeyId = i;
					Core.setMouseCursor(i==0 ? Pic.mouHold : Pic.mouMoment); //dynamically change the cursor
					return true;
				}
			}
		}
		// Reached only with mouKeyId 0 left over, so a paper-advance hold is released when the
		// pointer leaves.
		if (mouKeyId != -1) {
			Glob.qh[Glob.qPrinterPush].transfer(-1, 'w', 1); //anti-stick, release at mouse-out
			mouKeyId = -1;
		}
		return false;
	}
	
	static boolean mouseClicker() {
		// A click writes the hovered key index to the push queue, and runDelta acts on it at its
		// next step.
		if (mouKeyId >= 0 && mouKeyId <= KEYARRAY_MAX) {
			Glob.qh[Glob.qPrinterPush].transfer(mouKeyId, 'w', 1);
			return true;
		}
		return false;
	}
}

/*
 * Draws a gear page showing door state, brake temperatures and optional tire pressures for one
 * nose and four main gear groups, redrawing only the fields whose data changed.
 * prepareHighSpeedData() clears every change flag, then re-reads the gear data at most once per
 * countdown period. Each group copies values that differ from its cached copies, flags those
 * fields and sets the shared anyUpd. drawIt() then either repaints the whole page when allUpd or
 * its caller asks, or repaints only the flagged fields. Because the flags are cleared at the start
 * of every prepare call, prepareHighSpeedData() must run before each drawIt() for a partial redraw
 * to show anything.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

/*
 * This page manages the status, pressure and temperature of all gear tires.
 * The main functions for display data crunching are prepareHighSpeedData() and
 * drawIt(). The Group methods are slave routines to the 2 major ones.
 */

class EicasPageGear extends EicasPage {

	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited_;
	
	/**
	 * drawIt picks this path or pBlueNoTire on each full redraw, according to
	 * Option.tirePressIndic.
	 */
	GeneralPath pBlueWithTire = new GeneralPath();	// blue frame lines when tire pressure indication is fitted
	GeneralPath pBlueNoTire = 	new GeneralPath();	// blue frame lines without tire pressure indication
	/**
	 * Holds the tire outlines of all five groups in page coordinates; the constructor builds it
	 * once and every full redraw strokes it in white.
	 */
	GeneralPath pWhite = 		new GeneralPath();
	/**
	 * Uses group-local coordinates inside the door box drawn at (-35, 67, 71, 25), so this one
	 * path serves every group once drawIt has translated to that group's origin.
	 */
	GeneralPath pSlashes = 		new GeneralPath();
	/**
	 * Countdown that prepareHighSpeedData lowers by Core.delta; new gear data is read only when it
	 * is no longer above zero.
	 */
	int frameSkip;
	/**
	 * Cached copies of Gear.tirePressIndOn and Gear.brakeTempIndOn; a change in either forces a
	 * full redraw so fields that are switched off get blanked.
	 */
	boolean pressIndOn, tempIndOn;
	/**
	 * Both flags belong to the page and are shared by all five groups; prepareHighSpeedData clears
	 * them on every call, so they describe only its latest pass.
	 */
	boolean allUpd, anyUpd;			// allUpd means redraw the whole page, anyUpd means at least one data field changed
	
	// The Group class handles all data crunching for the 4 bogey gear groups
	class Group {
		int x, y;									// draw coordinates on EICAS
		/**
		 * Source of the live values that setDataFromEiu compares against the cached fields below.
		 */
		Gear.Group gr;
		/**
		 * Last values shown on screen; they start at 0, so a first reading of 0 raises no flag and
		 * appears only through a full redraw.
		 */
		int pr1, pr2, pr3, pr4, tmp1, tmp2, tmp3, tmp4;
		/**
		 * Only setDataFromEiu sets these and only resetUpdFlags clears them, so each one lasts
		 * from one prepare pass to the next.
		 */
		boolean updPrs1, updPrs2, updPrs3, updPrs4, updTmp1, updTmp2, updTmp3, updTmp4, updDoor;	// if true need partial screen update as indicated
		boolean doorOpen;
		
		Group(int xPos, int yPos, Gear.Group gear) {		// init
			x = xPos;
			y = yPos;
			gr = gear;
		}
		
		// reset all partial updates
		void resetUpdFlags() {
			updPrs1 = false;
			updPrs2 = false;
			updPrs3 = false;
			updPrs4 = false;
			updTmp1 = false;
			updTmp2 = false;
			updTmp3 = false;
			updTmp4 = false;
			updDoor = false;
		}
		
		/**
		 * Compares each live gear value with its cached copy; on a difference it stores the new
		 * value, flags that one field and sets the page-wide anyUpd, so unchanged fields cost
		 * nothing to draw.
		 */
		void setDataFromEiu() {
			if (doorOpen != gr.doorOpen) {
				doorOpen = gr.doorOpen;
				updDoor = true;
				anyUpd = true;
			}
			if (tmp1 != gr.eicasTmp1) {
				tmp1 = gr.eicasTmp1;
				updTmp1 = true;
				anyUpd = true;
			}
			if (tmp2 != gr.eicasTmp2) {
				tmp2 = gr.eicasTmp2;
				updTmp2 = true;
				anyUpd = true;
			}
			if (tmp3 != gr.eicasTmp3) {
				tmp3 = gr.eicasTmp3;
				updTmp3 = true;
				anyUpd = true;
			}
			if (tmp4 != gr.eicasTmp4) {
				tmp4 = gr.eicasTmp4;
				updTmp4 = true;
				anyUpd = true;
			}
			// Without the tire pressure option the pressure values are never read, so pr1 to pr4
			// stay 0 and never raise a flag.
			if (Option.tirePressIndic) {
				if (pr1 != gr.tirePress1) {
					pr1 = gr.tirePress1;
					updPrs1 = true;
					anyUpd = true;
				}
				if (pr2 != gr.tirePress2) {
					pr2 = gr.tirePress2;
					updPrs2 = true;
					anyUpd = true;
				}
				if (pr3 != gr.tirePress3) {
					pr3 = gr.tirePress3;
					updPrs3 = true;
					anyUpd = true;
				}
				if (pr4 != gr.tirePress4) {
					pr4 = gr.tirePress4;
					updPrs4 = true;
					anyUpd = true;
				}
			}
		}
		
		// draw fields for one group, redraw only fields with data updates
		void drawIt(Graphics2D g, boolean updAll) {
			// anyUpd is page-wide, so a change in any group brings every group in here; each group
			// then draws only the fields flagged for itself, unless updAll is set.
			if (anyUpd || updAll) {
				// Every rectangle and text position below is an offset from the group origin; the
				// matching translate at the end must stay, or later groups and the caller would
				// draw shifted.
				g.translate(x, y);
				if (updDoor || updAll) {
					g.setColor(Color.BLACK);
					// The black erase area is 6 units wider on each side than the outline box, so
					// the old outline stroke and text are covered before the new state is drawn.
					g.fillRect(-41, 61, 83, 37);
					g.setColor(colUltraWhite);
					g.setStroke(stroke30);
					g.drawRect(-35, 67, 71, 25);
					// An open door is shown as slashes across the box and a closed one as the word
					// CLOSED.
					if (doorOpen) {
						g.draw(pSlashes);
					} else {
						g.setStroke(stroke600);
						Core.efisFont.writeWord(g, "CLOSED", -25, 79.5f, 0.043f);
					}
				}
				
				// Temperature fields are drawn only while the brake temperature switch is on; when
				// it turns off, allUpd blanks the whole page, so no erase is needed here.
				if (tempIndOn) {
					if (updTmp1 || updAll) {
						g.setColor(Color.BLACK);
						g.fillRect(-30, -42, 18, 25);
						// Values above 4 turn amber: for example tmp1 = 5 draws amber, while tmp1
						// = 4 stays white.
						g.setColor((tmp1 > 4)? colAmber : colUltraWhite);
						g.setStroke(stroke600);
						Core.efisFont.writeNumber(g, tmp1, -21, -29.5f, 0.05f);
					}
					
					if (updTmp2 || updAll) {
						g.setColor(Color.BLACK);
						g.fillRect(12, -42, 18, 25);
						g.setColor((tmp2 > 4)? colAmber : colUltraWhite);
						g.setStroke(stroke600);
						Core.efisFont.writeNumber(g, tmp2, 21, -29.5f, 0.05f);
					}
					
					if (updTmp3 || updAll) {
						g.setColor(Color.BLACK);
						g.fillRect(-30, 19, 18, 25);
						g.setColor((tmp3 > 4)? colAmber : colUltraWhite);
						g.setStroke(stroke600);
						Core.efisFont.writeNumber(g, tmp3, -21, 31.5f, 0.05f);
					}
					
					if (updTmp4 || updAll) {
						g.setColor(Color.BLACK);
						g.fillRect(12, 19, 18, 25);
						g.setColor((tmp4 > 4)? colAmber : colUltraWhite);
						g.setStroke(stroke600);
						Core.efisFont.writeNumber(g, tmp4, 21, 31.5f, 0.05f);
					}
				}
				
				// Pressures need both the fitted option and the live switch, and the upper and
				// lower rows use the same x offsets as the temperatures at y -29.5 and 31.5.
				if (Option.tirePressIndic && pressIndOn) {
					if (updPrs1 || updAll) {
						g.setColor(Color.BLACK);
						g.fillRect(-85, -44, 47, 29);
						// Values under 100 turn amber: pr1 = 99 draws amber, pr1 = 100 stays
						// white.
						g.setColor((pr1 < 100)? colAmber : colUltraWhite);
						g.setStroke(stroke600);
						Core.efisFont.writeNumber(g, pr1, -49, -29.5f, 0.05f);
					}
					
					if (updPrs2 || updAll) {
						g.setColor(Color.BLACK);
						g.fillRect(36, -44, 47, 29);
						g.setColor((pr2 < 100)? colAmber : colUltraWhite);
						g.setStroke(stroke600);
						Core.efisFont.writeNumber(g, pr2, 72, -29.5f, 0.05f);
					}
	
					if (updPrs3 || updAll) {
						g.setColor(Color.BLACK);
						g.fillRect(-85, 17, 47, 29);
						g.setColor((pr3 < 100)? colAmber : colUltraWhite);
						g.setStroke(stroke600);
						Core.efisFont.writeNumber(g, pr3, -49, 31.5f, 0.05f);
					}
					
					if (updPrs4 || updAll) {
						g.setColor(Color.BLACK);
						g.fillRect(36, 17, 47, 29);
						g.setColor((pr4 < 100)? colAmber : colUltraWhite);
						g.setStroke(stroke600);
						Core.efisFont.writeNumber(g, pr4, 72, 31.5f, 0.05f);
					}
				}
				// Undoes the translate made at the start, so the Graphics2D is left as it was
				// received.
				g.translate(-x, -y);
			}
		}
	}
	
	// subclass of groups used for the forward gear group, only required to display 2 tires pressure values
	class Nose extends Group {
		
		Nose(int xPos, int yPos, Gear.Group gear) {
			super(xPos, yPos, gear);
		}
		
		// reset update flags
		void resetUpdFlags() {
			// Only the door and the first two pressure flags are cleared, because the Nose version
			// of setDataFromEiu sets no other flag.
			updPrs1 = false;
			updPrs2 = false;
			updDoor = false;
		}
		
		// set group data and only update fields that really have new data updates from the simulation.
		void setDataFromEiu() {
			// Reads only the door state and two tire pressures; the temperatures stay at 0 and are
			// never flagged for this group.
			if (doorOpen != gr.doorOpen) {
				doorOpen = gr.doorOpen;
				updDoor = true;
				anyUpd = true;
			}
			if (Option.tirePressIndic) {
				if (pr1 != gr.tirePress1) {
					pr1 = gr.tirePress1;
					updPrs1 = true;
					anyUpd = true;
				}
				if (pr2 != gr.tirePress2) {
					pr2 = gr.tirePress2;
					updPrs2 = true;
					anyUpd = true;
				}				
			}
		}
	
		// draw fields for group using the anyUpd info to redraw only partial screen areas.
		void drawIt(Graphics2D g, boolean updAll) {
			if (anyUpd || updAll) {
				g.translate(x, y);
				if (updDoor || updAll) {
					g.setColor(Color.BLACK);
					g.fillRect(-41, 61, 83, 37);
					g.setColor(colUltraWhite);
					g.setStroke(stroke30);
					g.drawRect(-35, 67, 71, 25);
					if (doorOpen) {
						g.draw(pSlashes);
					} else {
						g.setStroke(stroke600);
						Core.efisFont.writeWord(g, "CLOSED", -25, 79.5f, 0.043f);
					}
				}

				// No temperature fields are drawn here, and the two pressures use the lower-row
				// slots that Group uses for pr3 and pr4 (y 17 to 46, text at 31.5).
				if (Option.tirePressIndic && pressIndOn) {
					if (updPrs1 || updAll) {
						g.setColor(Color.BLACK);
						g.fillRect(-85, 17, 47, 29);
						g.setColor((pr1 < 100)? colAmber : colUltraWhite);
						g.setStroke(stroke600);
						Core.efisFont.writeNumber(g, pr1, -49, 31.5f, 0.05f);
					}
					
					if (updPrs2 || updAll) {
						g.setColor(Color.BLACK);
						g.fillRect(36, 17, 47, 29);
						g.setColor((pr2 < 100)? colAmber : colUltraWhite);
						g.setStroke(stroke600);
						Core.efisFont.writeNumber(g, pr2, 72, 31.5f, 0.05f);
					}
				}
				g.translate(-x, -y);
			}
		}
	}
	
	/**
	 * Group origins lie on the centres of the tire outlines in pWhite: the hub of the wingL
	 * template sits at (148, 326.25), and the nose hub at (329, 90.25) is 31 below its origin, as
	 * with the other groups.
	 */
	Nose nose = new Nose(329, 59, Gear.nose);
	Group wingL = new Group(148, 326, Gear.wingL);
	Group wingR = new Group(511, 326, Gear.wingR);
	Group bodyL = new Group(201, 526, Gear.bodyL);
	Group bodyR = new Group(457, 526, Gear.bodyR);
	
	// init
	EicasPageGear() {	
		//Gearbox slashes
		pSlashes.reset();
		// Seven slanted strokes spaced 11 units apart across the door box, running from y 69 at
		// the top to about y 90 at the bottom.
		pSlashes.moveTo(-28, 69);	pSlashes.lineTo(-35, 85);
		pSlashes.moveTo(-17, 69);	pSlashes.lineTo(-26, 90);
		pSlashes.moveTo(-6, 69);	pSlashes.lineTo(-15, 90);
		pSlashes.moveTo(5, 69);		pSlashes.lineTo(-4, 90);
		pSlashes.moveTo(16, 69);	pSlashes.lineTo(7, 90);
		pSlashes.moveTo(27, 69);	pSlashes.lineTo(18, 90);
		pSlashes.moveTo(36, 74);	pSlashes.lineTo(29, 90);

		// blue frames tire, no tire
		pBlueWithTire.reset();
		// The two upper label rows at y 200 and 231 each get their own bracket lines running out
		// toward the gear groups.
		pBlueWithTire.moveTo(269, 200);		pBlueWithTire.lineTo(169, 200);		pBlueWithTire.lineTo(169, 260);
		pBlueWithTire.moveTo(389, 200);		pBlueWithTire.lineTo(489, 200);		pBlueWithTire.lineTo(489, 260);
		pBlueWithTire.moveTo(269, 405);		pBlueWithTire.lineTo(192, 405);
		pBlueWithTire.moveTo(389, 405);		pBlueWithTire.lineTo(466, 405);
		pBlueWithTire.moveTo(269, 231);		pBlueWithTire.lineTo(209, 231);
		pBlueWithTire.lineTo(209, 276);
		pBlueWithTire.moveTo(389, 231);		pBlueWithTire.lineTo(449, 231);		pBlueWithTire.lineTo(449, 276);

		pBlueNoTire.reset();
		// With one label row at y 231, a single pair of brackets spans from that row down to y
		// 260.
		pBlueNoTire.moveTo(269, 231);		pBlueNoTire.lineTo(169, 231);		pBlueNoTire.lineTo(169, 260);
		pBlueNoTire.moveTo(389, 231);		pBlueNoTire.lineTo(489, 231);		pBlueNoTire.lineTo(489, 260);
		pBlueNoTire.moveTo(269, 405);		pBlueNoTire.lineTo(192, 405);
		pBlueNoTire.moveTo(389, 405);		pBlueNoTire.lineTo(466, 405);

		// One transform is reused for each translation step below.
		AffineTransform at = new AffineTransform();

		// white tire outlines, static values
		pWhite.reset();
		// Template of one four-tire group: four rounded tire shapes, a small centre hub and four
		// short axle lines, laid out around (148, 326.25).
		pWhite.moveTo(169, 271);		pWhite.lineTo(163.5f, 272.5f);		pWhite.lineTo(158.5f, 277.5f);		pWhite.lineTo(157, 283);
		pWhite.lineTo(157, 310);		pWhite.lineTo(158.5f, 315.5f);		pWhite.lineTo(163.5f, 320.5f);		pWhite.lineTo(169, 322);
		pWhite.lineTo(174.5f, 320.5f);	pWhite.lineTo(179.5f, 315.5f);		pWhite.lineTo(181, 310);			pWhite.lineTo(181, 283);
		pWhite.lineTo(179.5f, 277.5f);	pWhite.lineTo(174.5f, 272.5f);		pWhite.closePath();					
		
		pWhite.moveTo(127, 271);		pWhite.lineTo(121.5f, 272.5f);		pWhite.lineTo(116.5f, 277.5f);		pWhite.lineTo(115, 283);
		pWhite.lineTo(115, 310);		pWhite.lineTo(116.5f, 315.5f);		pWhite.lineTo(121.5f, 320.5f);		pWhite.lineTo(127, 322);
		pWhite.lineTo(132.5f, 320.5f);	pWhite.lineTo(137.5f, 315.5f);		pWhite.lineTo(139, 310);			pWhite.lineTo(139, 283);
		pWhite.lineTo(137.5f, 277.5f);	pWhite.lineTo(132.5f, 272.5f);		pWhite.closePath();					

		pWhite.moveTo(169, 332);		pWhite.lineTo(163.5f, 333.5f);		pWhite.lineTo(158.5f, 338.5f);		pWhite.lineTo(157, 344);
		pWhite.lineTo(157, 371);		pWhite.lineTo(158.5f, 376.5f);		pWhite.lineTo(163.5f, 381.5f);		pWhite.lineTo(169, 383);
		pWhite.lineTo(174.5f, 381.5f);	pWhite.lineTo(179.5f, 376.5f);		pWhite.lineTo(181, 371);			pWhite.lineTo(181, 344);
		pWhite.lineTo(179.5f, 338.5f);	pWhite.lineTo(174.5f, 333.5f);		pWhite.closePath();					

		pWhite.moveTo(127, 332);		pWhite.lineTo(121.5f, 333.5f);		pWhite.lineTo(116.5f, 338.5f);		pWhite.lineTo(115, 344);
		pWhite.lineTo(115, 371);		pWhite.lineTo(116.5f, 376.5f);		pWhite.lineTo(121.5f, 381.5f);		pWhite.lineTo(127, 383);
		pWhite.lineTo(132.5f, 381.5f);	pWhite.lineTo(137.5f, 376.5f);		pWhite.lineTo(139, 371);			pWhite.lineTo(139, 344);
		pWhite.lineTo(137.5f, 338.5f);	pWhite.lineTo(132.5f, 333.5f);		pWhite.closePath();					

		pWhite.moveTo(150, 321.25f);	pWhite.lineTo(146, 321.25f);		pWhite.lineTo(143, 324.25f);		pWhite.lineTo(143, 328.25f);
		pWhite.lineTo(146, 331.25f);	pWhite.lineTo(150, 331.25f);		pWhite.lineTo(153, 328.25f);		pWhite.lineTo(153, 324.25f);
		pWhite.closePath();
		
		pWhite.moveTo(141, 296.5f); 	pWhite.lineTo(155, 296.5f); 		
		pWhite.moveTo(148, 299); 		pWhite.lineTo(148, 320); 			
		pWhite.moveTo(148, 334); 		pWhite.lineTo(148, 355); 			
		pWhite.moveTo(141, 357.5f);	 	pWhite.lineTo(155, 357.5f); 		

		// GeneralPath.transform moves every segment added so far, not just the newest copy, so
		// each template copy is shifted by this step and every later one.
		at.setToTranslation(363, 0);
		pWhite.transform(at);

		pWhite.moveTo(169, 271);		pWhite.lineTo(163.5f, 272.5f);		pWhite.lineTo(158.5f, 277.5f);		pWhite.lineTo(157, 283);
		pWhite.lineTo(157, 310);		pWhite.lineTo(158.5f, 315.5f);		pWhite.lineTo(163.5f, 320.5f);		pWhite.lineTo(169, 322);
		pWhite.lineTo(174.5f, 320.5f);	pWhite.lineTo(179.5f, 315.5f);		pWhite.lineTo(181, 310);			pWhite.lineTo(181, 283);
		pWhite.lineTo(179.5f, 277.5f);	pWhite.lineTo(174.5f, 272.5f);		pWhite.closePath();					
		
		pWhite.moveTo(127, 271);		pWhite.lineTo(121.5f, 272.5f);		pWhite.lineTo(116.5f, 277.5f);		pWhite.lineTo(115, 283);
		pWhite.lineTo(115, 310);		pWhite.lineTo(116.5f, 315.5f);		pWhite.lineTo(121.5f, 320.5f);		pWhite.lineTo(127, 322);
		pWhite.lineTo(132.5f, 320.5f);	pWhite.lineTo(137.5f, 315.5f);		pWhite.lineTo(139, 310);			pWhite.lineTo(139, 283);
		pWhite.lineTo(137.5f, 277.5f);	pWhite.lineTo(132.5f, 272.5f);		pWhite.closePath();					

		pWhite.moveTo(169, 332);		pWhite.lineTo(163.5f, 333.5f);		pWhite.lineTo(158.5f, 338.5f);		pWhite.lineTo(157, 344);
		pWhite.lineTo(157, 371);		pWhite.lineTo(158.5f, 376.5f);		pWhite.lineTo(163.5f, 381.5f);		pWhite.lineTo(169, 383);
		pWhite.lineTo(174.5f, 381.5f);	pWhite.lineTo(179.5f, 376.5f);		pWhite.lineTo(181, 371);			pWhite.lineTo(181, 344);
		pWhite.lineTo(179.5f, 338.5f);	pWhite.lineTo(174.5f, 333.5f);		pWhite.closePath();					

		pWhite.moveTo(127, 332);		pWhite.lineTo(121.5f, 333.5f);		pWhite.lineTo(116.5f, 338.5f);		pWhite.lineTo(115, 344);
		pWhite.lineTo(115, 371);		pWhite.lineTo(116.5f, 376.5f);		pWhite.lineTo(121.5f, 381.5f);		pWhite.lineTo(127, 383);
		pWhite.lineTo(132.5f, 381.5f);	pWhite.lineTo(137.5f, 376.5f);		pWhite.lineTo(139, 371);			pWhite.lineTo(139, 344);
		pWhite.lineTo(137.5f, 338.5f);	pWhite.lineTo(132.5f, 333.5f);		pWhite.closePath();					

		pWhite.moveTo(150, 321.25f);	pWhite.lineTo(146, 321.25f);		pWhite.lineTo(143, 324.25f);		pWhite.lineTo(143, 328.25f);
		pWhite.lineTo(146, 331.25f);	pWhite.lineTo(150, 331.25f);		pWhite.lineTo(153, 328.25f);		pWhite.lineTo(153, 324.25f);
		pWhite.closePath();
		
		pWhite.moveTo(141, 296.5f); 	pWhite.lineTo(155, 296.5f); 		
		pWhite.moveTo(148, 299); 		pWhite.lineTo(148, 320); 			
		pWhite.moveTo(148, 334); 		pWhite.lineTo(148, 355); 			
		pWhite.moveTo(141, 357.5f);		pWhite.lineTo(155, 357.5f);

		// Running totals: the first copy has now moved by (310, -200) and the second by (-53,
		// -200).
		at.setToTranslation(-53, -200);
		pWhite.transform(at);

		pWhite.moveTo(169, 271);		pWhite.lineTo(163.5f, 272.5f);		pWhite.lineTo(158.5f, 277.5f);		pWhite.lineTo(157, 283);
		pWhite.lineTo(157, 310);		pWhite.lineTo(158.5f, 315.5f);		pWhite.lineTo(163.5f, 320.5f);		pWhite.lineTo(169, 322);
		pWhite.lineTo(174.5f, 320.5f);	pWhite.lineTo(179.5f, 315.5f);		pWhite.lineTo(181, 310);			pWhite.lineTo(181, 283);
		pWhite.lineTo(179.5f, 277.5f);	pWhite.lineTo(174.5f, 272.5f);		pWhite.closePath();					
		
		pWhite.moveTo(127, 271);		pWhite.lineTo(121.5f, 272.5f);		pWhite.lineTo(116.5f, 277.5f);		pWhite.lineTo(115, 283);
		pWhite.lineTo(115, 310);		pWhite.lineTo(116.5f, 315.5f);		pWhite.lineTo(121.5f, 320.5f);		pWhite.lineTo(127, 322);
		pWhite.lineTo(132.5f, 320.5f);	pWhite.lineTo(137.5f, 315.5f);		pWhite.lineTo(139, 310);			pWhite.lineTo(139, 283);
		pWhite.lineTo(137.5f, 277.5f);	pWhite.lineTo(132.5f, 272.5f);		pWhite.closePath();					

		pWhite.moveTo(169, 332);		pWhite.lineTo(163.5f, 333.5f);		pWhite.lineTo(158.5f, 338.5f);		pWhite.lineTo(157, 344);
		pWhite.lineTo(157, 371);		pWhite.lineTo(158.5f, 376.5f);		pWhite.lineTo(163.5f, 381.5f);		pWhite.lineTo(169, 383);
		pWhite.lineTo(174.5f, 381.5f);	pWhite.lineTo(179.5f, 376.5f);		pWhite.lineTo(181, 371);			pWhite.lineTo(181, 344);
		pWhite.lineTo(179.5f, 338.5f);	pWhite.lineTo(174.5f, 333.5f);		pWhite.closePath();					

		pWhite.moveTo(127, 332);		pWhite.lineTo(121.5f, 333.5f);		pWhite.lineTo(116.5f, 338.5f);		pWhite.lineTo(115, 344);
		pWhite.lineTo(115, 371);		pWhite.lineTo(116.5f, 376.5f);		pWhite.lineTo(121.5f, 381.5f);		pWhite.lineTo(127, 383);
		pWhite.lineTo(132.5f, 381.5f);	pWhite.lineTo(137.5f, 376.5f);		pWhite.lineTo(139, 371);			pWhite.lineTo(139, 344);
		pWhite.lineTo(137.5f, 338.5f);	pWhite.lineTo(132.5f, 333.5f);		pWhite.closePath();					

		pWhite.moveTo(150, 321.25f);	pWhite.lineTo(146, 321.25f);		pWhite.lineTo(143, 324.25f);		pWhite.lineTo(143, 328.25f);
		pWhite.lineTo(146, 331.25f);	pWhite.lineTo(150, 331.25f);		pWhite.lineTo(153, 328.25f);		pWhite.lineTo(153, 324.25f);
		pWhite.closePath();
		
		pWhite.moveTo(141, 296.5f); 	pWhite.lineTo(155, 296.5f); 		
		pWhite.moveTo(148, 299); 		pWhite.lineTo(148, 320); 			
		pWhite.moveTo(148, 334); 		pWhite.lineTo(148, 355); 			
		pWhite.moveTo(141, 357.5f);		pWhite.lineTo(155, 357.5f);

		// After this step the first copy is at (54, -200), the second at (-309, -200) and the
		// third at (-256, 0).
		at.setToTranslation(-256, 0);
		pWhite.transform(at);

		pWhite.moveTo(169, 271);		pWhite.lineTo(163.5f, 272.5f);		pWhite.lineTo(158.5f, 277.5f);		pWhite.lineTo(157, 283);
		pWhite.lineTo(157, 310);		pWhite.lineTo(158.5f, 315.5f);		pWhite.lineTo(163.5f, 320.5f);		pWhite.lineTo(169, 322);
		pWhite.lineTo(174.5f, 320.5f);	pWhite.lineTo(179.5f, 315.5f);		pWhite.lineTo(181, 310);			pWhite.lineTo(181, 283);
		pWhite.lineTo(179.5f, 277.5f);	pWhite.lineTo(174.5f, 272.5f);		pWhite.closePath();					
		
		pWhite.moveTo(127, 271);		pWhite.lineTo(121.5f, 272.5f);		pWhite.lineTo(116.5f, 277.5f);		pWhite.lineTo(115, 283);
		pWhite.lineTo(115, 310);		pWhite.lineTo(116.5f, 315.5f);		pWhite.lineTo(121.5f, 320.5f);		pWhite.lineTo(127, 322);
		pWhite.lineTo(132.5f, 320.5f);	pWhite.lineTo(137.5f, 315.5f);		pWhite.lineTo(139, 310);			pWhite.lineTo(139, 283);
		pWhite.lineTo(137.5f, 277.5f);	pWhite.lineTo(132.5f, 272.5f);		pWhite.closePath();					

		pWhite.moveTo(169, 332);		pWhite.lineTo(163.5f, 333.5f);		pWhite.lineTo(158.5f, 338.5f);		pWhite.lineTo(157, 344);
		pWhite.lineTo(157, 371);		pWhite.lineTo(158.5f, 376.5f);		pWhite.lineTo(163.5f, 381.5f);		pWhite.lineTo(169, 383);
		pWhite.lineTo(174.5f, 381.5f);	pWhite.lineTo(179.5f, 376.5f);		pWhite.lineTo(181, 371);			pWhite.lineTo(181, 344);
		pWhite.lineTo(179.5f, 338.5f);	pWhite.lineTo(174.5f, 333.5f);		pWhite.closePath();					

		pWhite.moveTo(127, 332);		pWhite.lineTo(121.5f, 333.5f);		pWhite.lineTo(116.5f, 338.5f);		pWhite.lineTo(115, 344);
		pWhite.lineTo(115, 371);		pWhite.lineTo(116.5f, 376.5f);		pWhite.lineTo(121.5f, 381.5f);		pWhite.lineTo(127, 383);
		pWhite.lineTo(132.5f, 381.5f);	pWhite.lineTo(137.5f, 376.5f);		pWhite.lineTo(139, 371);			pWhite.lineTo(139, 344);
		pWhite.lineTo(137.5f, 338.5f);	pWhite.lineTo(132.5f, 333.5f);		pWhite.closePath();					

		pWhite.moveTo(150, 321.25f);	pWhite.lineTo(146, 321.25f);		pWhite.lineTo(143, 324.25f);		pWhite.lineTo(143, 328.25f);
		pWhite.lineTo(146, 331.25f);	pWhite.lineTo(150, 331.25f);		pWhite.lineTo(153, 328.25f);		pWhite.lineTo(153, 324.25f);
		pWhite.closePath();
		
		pWhite.moveTo(141, 296.5f); 	pWhite.lineTo(155, 296.5f); 		
		pWhite.moveTo(148, 299); 		pWhite.lineTo(148, 320); 			
		pWhite.moveTo(148, 334); 		pWhite.lineTo(148, 355); 			
		pWhite.moveTo(141, 357.5f);		pWhite.lineTo(155, 357.5f);

		// Final offsets: first copy (363, 0) for wingR at 511, second (0, 0) for wingL at 148,
		// third (53, 200) for bodyL at (201, 526), fourth (309, 200) for bodyR at (457, 526).
		at.setToTranslation(309, 200);
		pWhite.transform(at);
		
		// The nose tires and hub are added after the last transform, so they stay in absolute page
		// coordinates.
		pWhite.moveTo(350, 65);			pWhite.lineTo(344.5f, 66.5f);		pWhite.lineTo(339.5f, 71.5f);		pWhite.lineTo(338, 77);
		pWhite.lineTo(338, 104);		pWhite.lineTo(339.5f, 109.5f);		pWhite.lineTo(344.5f, 114.5f);		pWhite.lineTo(350, 116);
		pWhite.lineTo(355.5f, 114.5f);	pWhite.lineTo(360.5f, 109.5f);		pWhite.lineTo(362, 104);			pWhite.lineTo(362, 77);
		pWhite.lineTo(360.5f, 71.5f);	pWhite.lineTo(355.5f, 66.5f);		pWhite.closePath();		
				
		pWhite.moveTo(308, 65);			pWhite.lineTo(302.5f, 66.5f);		pWhite.lineTo(297.5f, 71.5f);		pWhite.lineTo(296, 77);
		pWhite.lineTo(296, 104);		pWhite.lineTo(297.5f, 109.5f);		pWhite.lineTo(302.5f, 114.5f);		pWhite.lineTo(308, 116);
		pWhite.lineTo(313.5f, 114.5f);	pWhite.lineTo(318.5f, 109.5f);		pWhite.lineTo(320, 104);			pWhite.lineTo(320, 77);
		pWhite.lineTo(318.5f, 71.5f);	pWhite.lineTo(313.5f, 66.5f);		pWhite.closePath();		
				
		pWhite.moveTo(331, 85.25f);		pWhite.lineTo(327, 85.25f);			pWhite.lineTo(324, 88.25f);			pWhite.lineTo(324, 92.25f);
		pWhite.lineTo(327, 95.25f);		pWhite.lineTo(331, 95.25f);			pWhite.lineTo(334, 92.25f);			pWhite.lineTo(334, 88.25f);
		pWhite.closePath();		
	}
	
	// reset skipper
	void resetSkipper() {
		// Setting the countdown to zero makes the next prepareHighSpeedData call read the gear
		// data at once.
		frameSkip = 0;
	}
	
	// update data for high speed gear data
	void prepareHighSpeedData() {
		// Flags are cleared on every call, including skipped ones, so a drawIt after a skipped
		// call redraws nothing unless its caller asks for a full redraw.
		anyUpd = false;
		allUpd = false;
		nose.resetUpdFlags();
		wingL.resetUpdFlags();
		wingR.resetUpdFlags();
		bodyL.resetUpdFlags();
		bodyR.resetUpdFlags();
		
		// Counts down by elapsed time; if Core.delta were 50, a reload of 200 gives 150, 100, 50
		// and 0, and data is read on the fifth call. A negative result also counts as expired.
		if (frameSkip > 0)
			frameSkip -= Core.delta;
		else {
			// The countdown is reloaded before the data is read, so the next read waits a full
			// period.
			frameSkip = 200;		// time skip between updates
		
			// A change in either indicator switch forces a full redraw so that fields which appear
			// or disappear are laid out again.
			if (pressIndOn != Gear.tirePressIndOn) {
				pressIndOn = Gear.tirePressIndOn;
				allUpd = true;
			}
	
			if (tempIndOn != Gear.brakeTempIndOn) {
				tempIndOn = Gear.brakeTempIndOn;
				allUpd = true;
			}
			
			// Each group raises its own field flags and the shared anyUpd; their order does not
			// matter because none of them reads another's data.
			nose.setDataFromEiu();
			wingL.setDataFromEiu();
			wingR.setDataFromEiu();
			bodyL.setDataFromEiu();
			bodyR.setDataFromEiu();
		}
	}

	// draw page as required
	void drawIt(Graphics2D g, EicasDisplaySecondary e, EiuSystem.UpdateFlags uf, boolean updAll) {
		// A switch change seen in prepareHighSpeedData upgrades this call to a full redraw even if
		// the caller asked for a partial one.
		if (allUpd)
			updAll = true;
		
		if (updAll) {
			// The page is blanked before the static labels and outlines are drawn, and the groups
			// then draw every field because updAll is passed to them.
			blankIt(g);
			setStrokeReferences(e);
			
			g.setColor(colBlue);
			
			g.setStroke(stroke600);
			Core.efisFont.writeWord(g, "GEAR DOORS", 283, 405, 0.043f);

			// The label layout must match the frame path chosen here: with tire pressure fitted
			// there are two rows at y 200 and 231, otherwise BRAKE TEMP moves down to y 231.
			if (Option.tirePressIndic) {
				Core.efisFont.writeWord(g, "BRAKE TEMP", 283, 200 , 0.043f);
				Core.efisFont.writeWord(g, "TIRE PRESS", 283, 231 , 0.043f);

				g.setStroke(stroke30);
				g.draw(pBlueWithTire);
			} else {
				Core.efisFont.writeWord(g, "BRAKE TEMP", 283, 231 , 0.043f);

				g.setStroke(stroke30);
				g.draw(pBlueNoTire);
			}
			
			// The tire outlines are stroked with stroke30, which is still set from the frame lines
			// above.
			g.setColor(colUltraWhite);
			g.draw(pWhite);
		}
		
		// The groups are drawn after the static parts, so their black erase boxes never cover a
		// newly drawn frame line or outline.
		if (anyUpd || updAll) {
			nose.drawIt(g, updAll);
			wingL.drawIt(g, updAll);
			wingR.drawIt(g, updAll);
			bodyL.drawIt(g, updAll);
			bodyR.drawIt(g, updAll);
		}
	}
}

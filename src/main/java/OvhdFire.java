/*
 * Draws and animates the overhead fire panel: four engine fire handles, the APU fire handle, the
 * cargo fire switches and the bottle discharge lights, and turns mouse clicks into writes to
 * shared state words. Each frame the outer runDelta polls every element and counts how many
 * changed, so drawIt can repaint either the one changed element under a tight clip or the whole
 * panel. The nested Handle decodes a bit-packed word from Glob.qh (pull, override, bulb failures,
 * light, turn position, solenoid unlock) and animates its turn angle toward the position the word
 * asks for. Mouse input runs in two steps: mouseWatcher sets the hover flag and cursor of the
 * first element under the pointer, then mouseClicker writes that element's state change;
 * resetAllHoldFlags ends a held full turn.
 */
import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

/**Class for fire indications and fire extinguishers. */
class OvhdFire {
	/**
	 * One fire handle: it keeps the last decoded state word in fields, holds positions for both
	 * the pushed-in and the pulled drawing, and carries the hover and hold flags the mouse methods
	 * share.
	 */
	private static class Handle {
		static final float PIC_HANDLE_HALF_W = 43f;
		static final float PIC_HANDLE_HALF_H = 102.5f;
		static final float PIC_SHADOW_HALF_W = 52f;
		static final float PIC_SHADOW_HALF_H = 110f;
		/**
		 * Pivot heights in picture coordinates for rotating the handle and its shadow; the x pivot
		 * is the picture's half width.
		 */
		static final float ROT_HANDLE_Y = 162f;
		static final float ROT_SHADOW_Y = 156f;
		static final float PULLSCALE = 1.1f;
		/**
		 * Truncated picture sizes: 2*43 = 86 wide and 2*102.5 = 205 high, also used to size and
		 * place the hit rectangles.
		 */
		static final int PIC_HANDLE_W = (int)(2 * PIC_HANDLE_HALF_W);
		static final int PIC_HANDLE_H = (int)(2 * PIC_HANDLE_HALF_H);
		static final int MOU_DEFLECT_W = 60;
		static final int MOU_DEFLECT_H = 162;
		/**
		 * Turn angles in radians, about 0.384 and 0.262; runDelta makes them negative for bits
		 * 0x80 and 0x100 and positive for 0x200 and 0x400.
		 */
		static final float FULL_DEFLECT = (float)(22 * Math.PI/180);
		static final float SHORT_DEFLECT = (float)(15 * Math.PI/180);
		/**
		 * The in* values place the pushed-in drawing and the ou* values the pulled one; both
		 * drawings share the shadow x.
		 */
		float inHandleX, inHandleY, shadX, inShadY;
		float ouHandleX, ouHandleY, ouShadY;
		/**
		 * targAng comes from the state word, while actAng is the drawn angle that runDelta moves
		 * toward targAng a step at a time.
		 */
		float targAng, actAng;
		boolean ovrdPressed,unlockedBySolenoid,unlocked,pulled;
		boolean lightOn,bulbFail1,bulbFail2,bulbFail3,bulbFail4;
		/**
		 * mou* flags are set by checkAndSetMouseFlag and read by checkAndClickGlobVar; holdL/holdR
		 * mark a click that set a full turn and is undone by resetHoldFlags; upd tells drawIt to
		 * repaint this handle.
		 */
		boolean mouOvrd,mouMid,mouL,mouR,holdL,holdR,upd;
		/**
		 * idx indexes Glob.qh; number is 0 for the APU and 1 to 4 for an engine; p keeps the word
		 * last read, which the override self-reset writes back.
		 */
		int idx,number,ex=-1,p;
		/**
		 * Countdown in delta units; runDelta restarts it at 2000 whenever pull or override state
		 * changes.
		 */
		float timerOvrd;
		Rectangle mouRectL=new Rectangle(0,0,70,MOU_DEFLECT_H);
		Rectangle mouRectR=new Rectangle(0,0,70,MOU_DEFLECT_H);
		Rectangle mouRectMid=new Rectangle(0,0,66,PIC_HANDLE_H);
		Rectangle mouRectOvrd=new Rectangle(0,0,PIC_HANDLE_W,45);
		/** Discharge icon for engines. */
		GeneralPath pDischEng=new GeneralPath();
		/** Discharge icon for APU. */
		GeneralPath pDischApu=new GeneralPath();
		String stringBottleL,stringBottleR;
		/**
		 * lightAlpha, bulbFactor and lightColor are recomputed in runDelta and only read while
		 * painting.
		 */
		float lightAlpha=1f;
		float bulbFactor;
		Color lightColor=new Color(40,20,15);
		/**
		 * seAccess may be null; runDelta checks it before each use.
		 */
		SwitchEvent seAccess,seExtinguisher;
		MasterDimAndTest.IndLtPower mdt;
		
		Handle(int nx,int ny,int nmb,int ni,SwitchEvent nseAccess,SwitchEvent nseExt,
		MasterDimAndTest.IndLtPower m) {
			inHandleX=nx;inHandleY=ny;
			ouHandleX=nx-3.909092f;
			ouHandleY=ny-9.318184f;
			// Shifts the 104-wide shadow 9 pixels left so it is centred on the 86-wide handle.
			shadX=nx+(PIC_HANDLE_HALF_W-PIC_SHADOW_HALF_W);
			inShadY=ny-55;
			ouShadY=inShadY-30f;
			number=nmb;idx=ni;
			// The APU handle is drawn turned by -90 degrees, so its hit rectangles trade width and
			// height: R sits above the middle area, L below it and the override area to its left.
			if (number==0) {//APU
				inHandleX-=4f;
				inHandleY+=4f;
				mouRectMid.x=nx+PIC_HANDLE_W-PIC_HANDLE_H+15;
				mouRectMid.y=ny+PIC_HANDLE_H-PIC_HANDLE_W+10;
				mouRectMid.width=PIC_HANDLE_H;
				mouRectMid.height=76;
				mouRectR.x=mouRectMid.x-20;
				mouRectR.y=mouRectMid.y-PIC_HANDLE_W;
				mouRectR.width=PIC_HANDLE_H;
				mouRectR.height=96;
				mouRectL.x=mouRectMid.x-20;
				mouRectL.y=mouRectMid.y+PIC_HANDLE_W-10;
				mouRectL.width=PIC_HANDLE_H;
				mouRectL.height=96;
				mouRectOvrd.x=mouRectMid.x-40;
				mouRectOvrd.y=mouRectMid.y;
				mouRectOvrd.width=45;
				mouRectOvrd.height=PIC_HANDLE_W;
			} else {//engine 1-4
				// With MOU_DEFLECT_W/6 = 10, the middle area starts 10 pixels inside the handle, L
				// lies left of the handle and R begins 10 pixels before its right edge.
				mouRectL.x=nx-MOU_DEFLECT_W;
				mouRectL.y=ny;
				mouRectR.x=nx+PIC_HANDLE_W-MOU_DEFLECT_W/6;
				mouRectR.y=ny;
				mouRectMid.x=nx+MOU_DEFLECT_W/6;
				mouRectMid.y=ny+15;
				mouRectOvrd.x=nx;
				mouRectOvrd.y=ny-30;
			}
			// Engines 1 and 3 show bottle A on the left side and B on the right; the other numbers
			// swap them.
			if (number==1||number==3) {
				stringBottleL="A";stringBottleR="B";
			} else {
				stringBottleL="B";stringBottleR="A";
			}
			// Path coordinates are in handle picture space and are drawn after the handle
			// transform; reset keeps a rebuilt path from growing.
			pDischEng.reset();
			pDischEng.moveTo(24,29);
			pDischEng.lineTo(20,32);
			pDischEng.quadTo(44,22,66,32);
			pDischEng.lineTo(62,29);
			pDischEng.moveTo(20,32);
			pDischEng.lineTo(25,32);
			pDischEng.moveTo(66,32);
			pDischEng.lineTo(61,32);
			pDischApu.reset();
			pDischApu.moveTo(-92,152);
			pDischApu.lineTo(-90,143);
			pDischApu.lineTo(-87,135);
			pDischApu.lineTo(-91,141);
			pDischApu.moveTo(-87,135);
			pDischApu.lineTo(-88,142);
			pDischApu.moveTo(-92,173);
			pDischApu.lineTo(-90,182);
			pDischApu.lineTo(-87,190);
			pDischApu.lineTo(-91,184);
			pDischApu.moveTo(-87,190);
			pDischApu.lineTo(-88,183);
			seAccess=nseAccess;
			seExtinguisher=nseExt;
			mdt=m;
		}
		/** Paint the handle. */
		void drawBody(Graphics2D g) {
			AffineTransform atOrig=new AffineTransform();
			// The transform is saved so that each branch can return to panel coordinates between
			// the shadow, override button and handle steps.
			atOrig=g.getTransform();
			// When pulled, the shadow turns with actAng about its own pivot and the handle is
			// drawn at the outer position, enlarged by PULLSCALE and turned with actAng.
			if (pulled) {
				if (number>0) {
					g.translate(shadX,ouShadY);
					g.rotate(actAng,PIC_SHADOW_HALF_W,ROT_SHADOW_Y);
					Pic.draw(g,Pic.fireShad,0,0);
					g.setTransform(atOrig);
					// The override button is drawn at 0.3 alpha before the handle so the handle
					// paints over it; opacity is set back to 1 afterwards.
					g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,0.3f));
					Pic.draw(g,ovrdPressed?Pic.fireOvrd1:Pic.fireOvrd0,
					(int)inHandleX+19,(int)inHandleY-25);
					g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,1));
				} else {
					g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,0.3f));
					Pic.draw(g,ovrdPressed?Pic.fireOvrd1:Pic.fireOvrd0,
					(int)inHandleX-146,(int)inHandleY+140);
					g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,1));
				}
				g.translate(ouHandleX,ouHandleY);
				g.scale(PULLSCALE,PULLSCALE);
				g.rotate(actAng,PIC_HANDLE_HALF_W,ROT_HANDLE_Y);
			} else {
				if (number>0) {
					g.translate(shadX,inShadY);
					Pic.draw(g,Pic.fireShad,0,0);
					g.setTransform(atOrig);
					g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,0.3f));
					Pic.draw(g,ovrdPressed?Pic.fireOvrd1:Pic.fireOvrd0,
					(int)inHandleX+19,(int)inHandleY-25);
					g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,1));
				} else {
					g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,0.3f));
					Pic.draw(g,ovrdPressed?Pic.fireOvrd1:Pic.fireOvrd0,
					(int)inHandleX-146,(int)inHandleY+140);
					g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,1));
				}
				g.translate(inHandleX,inHandleY);
			}
			if (number==0) {
				// The APU picture is painted in a -90 degree frame around the handle pivot.
				g.rotate(-Math.PI/2,PIC_HANDLE_HALF_W,ROT_HANDLE_Y);
				Pic.draw(g,Pic.fireApu,0,0);
				if (lightOn) {
					g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,lightAlpha));
					Pic.draw(g,Pic.fireShineApu,1,47);
					g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,1));
				}
			} else {
				Pic.draw(g,Pic.fireEng,0,0);
				if (lightOn) {
					g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,lightAlpha));
					Pic.draw(g,Pic.fireShineEng,1,66);
					g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,1));
				}
			}
			g.setStroke(new BasicStroke(50,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
			g.setColor(new Color(220,200,180));
			if (number==0) { //APU
				// Turning back by +90 degrees leaves DISCH and its marks in the handle's unturned
				// frame, while any pull scale and actAng turn still apply.
				g.rotate(Math.PI/2,PIC_HANDLE_HALF_W,ROT_HANDLE_Y);
				Core.panelFont.writeWord(g,"DISCH",-109,158,0.026f);
				g.setStroke(new BasicStroke(2,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
				g.draw(pDischApu);
			} else {
				Core.panelFont.writeWord(g,"DISCH",26,9,0.026f);
				Core.panelFont.writeWord(g,stringBottleL,10,33,0.026f);
				Core.panelFont.writeWord(g,stringBottleR,71,33,0.026f);
				g.setStroke(new BasicStroke(2,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
				g.draw(pDischEng);
			}
			// Restores the caller's transform so later elements are not shifted or rotated.
			g.setTransform(atOrig);
		}
		/** Paint the engine numbers or "APU". */
		void drawLettering(Graphics2D g) {
			// Repeats drawBody's placement so the lettering follows the handle; drawIt calls it
			// after the shadow overlay, and lightColor brightens the text as the fire light comes
			// on.
			AffineTransform atOrig=new AffineTransform();
			atOrig=g.getTransform();
			if (pulled) {
				g.translate(ouHandleX,ouHandleY);
				g.scale(PULLSCALE,PULLSCALE);
				g.rotate(actAng,PIC_HANDLE_HALF_W,ROT_HANDLE_Y);
			} else {
				g.translate(inHandleX,inHandleY);
			}
			g.setStroke(new BasicStroke(60,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
			g.setColor(lightColor);
			if (number==0) { //APU
				Core.panelFont.writeWord(g,"APU",-31,148,0.09f);
				g.rotate(-Math.PI/2,PIC_HANDLE_HALF_W,ROT_HANDLE_Y);
			} else {
				// The digit 1 is placed at x 25, other digits at x 29.
				Core.panelFont.writeNumber(g,number,
				number==1?25:29,100,0.14f);
			}
			g.setTransform(atOrig);
		}

		/** Run job. */
		boolean runDelta() {
			// The word is decoded only when it changed; otherwise upd starts false and only the
			// light or animation below can set it.
			if (Glob.qh[idx].isUpdated()) {
				p=Glob.qh[idx].transfer(0,'r',0);
				// The raw word goes to the extinguisher switch event on every change, before any
				// bits are decoded.
				seExtinguisher.switching(p);
				// Bit 0 is the pull state; the access event, click sound and timer restart happen
				// only on a change of state, not on every read.
				if ((p&1)==1) {
					if (!pulled) {
						pulled=true;
						timerOvrd=2000f;
						if (seAccess!=null) {
							seAccess.switching(1);
						}
						Sound.selPlay();
					}
				} else if (pulled) {
					pulled=false;
					timerOvrd=2000f;
					if (seAccess!=null) {
						seAccess.switching(0);
					}
					Sound.selPlay();
				}
				// Bit 0x20 is the override button; only a change of state restarts the self-reset
				// timer.
				if ((p&0x20)==0x20) {//pressed
					if (!ovrdPressed) {
						timerOvrd=2000f;
					}
					ovrdPressed=true;
				} else {//released
					if (ovrdPressed) {
						timerOvrd=2000f;
					}
					ovrdPressed=false;
				}
				unlockedBySolenoid=(p&0x800)!=0;
				unlocked=ovrdPressed||unlockedBySolenoid;
				// Each failed bulb (bits 0x2 to 0x10) removes a quarter of the light, so two
				// failures give bulbFactor 0.5 and four give 0.
				bulbFactor=1f;
				if ((p&2)==2) {
					bulbFail1=true;
					bulbFactor-=0.25f;
				} else {
					bulbFail1=false;
				}
				if ((p&4)==4) {
					bulbFail2=true;
					bulbFactor-=0.25f;
				} else {
					bulbFail2=false;
				}
				if ((p&8)==8) {
					bulbFail3=true;
					bulbFactor-=0.25f;
				} else {
					bulbFail3=false;
				}
				if ((p&0x10)==0x10) {
					bulbFail4=true;
					bulbFactor-=0.25f;
				} else {
					bulbFail4=false;
				}
				lightOn=(p&0x40)!=0;
				// When several turn bits are set the first match wins, tested in the order 0x80,
				// 0x100, 0x200, 0x400; with none set the handle returns to 0.
				targAng=((p&0x80)==0x80?-FULL_DEFLECT:
				((p&0x100)==0x100?-SHORT_DEFLECT:
				((p&0x200)==0x200?SHORT_DEFLECT:
				((p&0x400)==0x400?FULL_DEFLECT:
				0))));
				upd=true;
			} else {
				upd=false;
			}
			// Recomputed when this word, the handle's dimming source or the overhead lighting
			// changed: at 28 volts with one failed bulb, f = 0.75 and lightAlpha =
			// 0.75*Lights.fireShineAlpha.
			if (upd||mdt.upd||Lights.updOvhd) {
				float f=lightOn?mdt.volt/28f*bulbFactor:0f;
				lightAlpha=Lights.fireShineAlpha*f;
				lightColor=new Color((int)(40*Lights.ovhdAmbientFac+215*f),
				(int)(20*Lights.ovhdAmbientFac+10*f),(int)(15*Lights.ovhdAmbientFac+15*f));
			}
			// When self-reset is allowed, the override releases itself after 2000 delta units with
			// no change: bit 0x20 is cleared in the word read last and written back.
			if (Network.selfResetAllowedQh(idx)&&timerOvrd>0) {
				timerOvrd-=delta;
				if (timerOvrd<=0) {
					timerOvrd=0;
					upd=true;
					ovrdPressed=false;
					Glob.qh[idx].transfer(p&0x7fffffdf,'w',1);
					PsxMouseMotion.resetMouseCursor();
				}
			}
			// The angle moves 0.004 rad per delta unit, so a full 0.384 rad turn takes about 96
			// units; on arrival mouseWatcher runs again, because the cursor chosen depends on the
			// sign of actAng.
			if (actAng<targAng) {
				actAng+=0.004f*delta;
				if (actAng>=targAng) {
					actAng=targAng;
					mouseWatcher();
				}
				upd=true;
			} else if (actAng>targAng) {
				actAng-=0.004f*delta;
				if (actAng<=targAng) {
					actAng=targAng;
					mouseWatcher();
				}
				upd=true;
			}
			return upd;
		}
		/** Reset all mouse clicked flags. */
		void resetClickFlags() {
			mouOvrd=false;
			mouMid=false;
			mouL=false;
			mouR=false;
		}
		/** Reset hold flags. */
		void resetHoldFlags() {
			// Ends a held full turn by moving to the short turn on the same side: 0x81 (pulled,
			// full negative) becomes 0x81^0x80|0x100 = 0x101.
			if (holdL) {
				holdL=false;
				Glob.qh[idx].transfer((Glob.qh[idx].transfer(0,'r',0)
				^0x80)|0x100,'w',1);
			}
			if (holdR) {
				holdR=false;
				Glob.qh[idx].transfer((Glob.qh[idx].transfer(0,'r',0)
				^0x400)|0x200,'w',1);
			}
		}
		/** Check and set flag for mouse click.
		@return false if no mouse pointer is there.*/
		boolean checkAndSetMouseFlag() {
			// Sets at most one flag and returns true as soon as it does; in the pulled state L is
			// tested before R and R before the middle area.
			if (pulled) {
				if (PsxMouseMotion.getMouseFlag(mouRectL)) {
					mouL=true;
					// The hold cursor appears when the handle already stands at or toward the side
					// clicked; otherwise an arrow shows the direction of the turn.
					if (actAng<=0f) {
						Core.setMouseCursor(Pic.mouHold);
					} else {
						Core.setMouseCursor(number==0?Pic.mouArDn:Pic.mouArLe);
					}
					return true;
				}
				if (PsxMouseMotion.getMouseFlag(mouRectR)) {
					mouR=true;
					if (actAng>=0f) {
						Core.setMouseCursor(Pic.mouHold);
					} else {
						Core.setMouseCursor(number==0?Pic.mouArUp:Pic.mouArRi);
					}
					return true;
				}
				if (PsxMouseMotion.getMouseFlag(mouRectMid)) {
					// A click on the middle of a turned handle is treated as a click on the
					// opposite side; only a centred handle can be pushed back in.
					if (actAng<0f) {
						mouR=true;
						Core.setMouseCursor(number==0?Pic.mouArUp:Pic.mouArRi);
					} else if (actAng>0f) {
						mouL=true;
						Core.setMouseCursor(number==0?Pic.mouArDn:Pic.mouArLe);
					} else {
						mouMid=true;
						Core.setMouseCursor(number==0?Pic.mouPulledApu:Pic.mouPulled);
					}
					return true;
				}
			} else {//not pulled
				// A pushed-in handle can be pulled only when unlocked; if the pointer is in the
				// middle area while locked, the override area is not checked because of the
				// else-if.
				if (PsxMouseMotion.getMouseFlag(mouRectMid)) {
					if (unlocked) {
						mouMid=true;
						Core.setMouseCursor(number==0?Pic.mouMainApu:Pic.mouMain);
						return true;
					}
				} else if (PsxMouseMotion.getMouseFlag(mouRectOvrd)) {
					mouOvrd=true;
					Core.setMouseCursor(Pic.mou2sec);
					return true;
				}
			}
			return false;
		}
		/** Check and click variables in <code>glob*.pool</code>.
		@return false if nothing is to be clicked. */
		boolean checkAndClickGlobVar() {
			// Sets override bit 0x20, keeping the other bits below bit 31.
			if (mouOvrd&&!pulled) {
				Glob.qh[idx].transfer((Glob.qh[idx].transfer(0,'r',0)
				&0x7fffffdf)|0x20,
				'w',1);
				return true;
			}
			if (mouMid) {
				int q=Glob.qh[idx].transfer(0,'r',0);
				// Toggles bit 0 only when no turn bit (0x780) is set: q = 0x801 gives 0x800 + 1 -
				// 1 = 0x800, so the handle is pushed in; q&0xffe also drops every bit above 0x800.
				if ((q&0x780)==0) Glob.qh[idx].transfer(
				(q&0xffe)+1-(q&1),'w',1);
				return true;
			}
			if (mouL) {
				int q=Glob.qh[idx].transfer(0,'r',0);
				// From the short positive turn (0x200), clicking the negative side returns the
				// handle to centre (q&0x87f clears 0x780); from any other position it sets full
				// negative turn 0x80 and marks holdL.
				if ((q&0x200)==0x200) {
					Glob.qh[idx].transfer(q&
					0x87f,'w',1);
				} else {
					holdL=true;
					Glob.qh[idx].transfer((Glob.qh[idx].transfer(0,'r',0)
					&0x87f)+0x80,'w',1);
				}
				return true;
			}
			if (mouR) {
				int q=Glob.qh[idx].transfer(0,'r',0);
				// Mirrors the negative side: from short negative (0x100) it returns to centre,
				// otherwise it sets full positive 0x400 and marks holdR.
				if ((q&0x100)==0x100) {
					Glob.qh[idx].transfer(q&
					0x87f,'w',1);
				} else {
					holdR=true;
					Glob.qh[idx].transfer((Glob.qh[idx].transfer(0,'r',0)
					&0x87f)+0x400,'w',1);
				}
				return true;
			}
			return false;
		}
		/** Check whether to redraw engine and set clip.
		@return true if clip is set. */
		boolean checkUpdAndSetClip(Graphics2D g) {
			// Clips to a box around the handle and its turned or pulled sweep; the APU box is
			// wider than tall because that handle lies sideways.
			if (upd) {
				if (number==0) {//APU
					g.clipRect((int)inHandleX-150,(int)inHandleY+60,255,215);
				} else {
					g.clipRect((int)inHandleX-65,(int)inHandleY-90,215,320);
				}
			}
			return upd;
		}
	}
	/**
	 * x, y is the panel origin in screen pixels; the pic* values are in the half-size space that
	 * drawIt uses after scaling by 2.
	 */
	private static int x,y,picX,picY,picXCargo,picYCargo,picYEng;
	private static DeltaTime deltaTime=new DeltaTime();
	/**
	 * Delta of the current frame, set by the outer runDelta and read by each Handle for its timer
	 * and animation.
	 */
	private static float delta=1;
	
	private static GeneralPath
	pCargoArmPax=new GeneralPath(),
	pCargoArmFrght=new GeneralPath(),
	pCargoHeader=new GeneralPath();
	
	static BigSwitch
	cargoArmFwd,
	cargoArmAft,
	cargoArmMain,
	cargoDisch;
	static BigLight
	liWingBtlLA,liWingBtlLB,
	liWingBtlRA,liWingBtlRB,
	liEng1BtlA,liEng1BtlB,
	liEng2BtlA,liEng2BtlB,
	liEng3BtlA,liEng3BtlB,
	liEng4BtlA,liEng4BtlB,
	liApuBtl;
	/**
	 * Set by runDelta for drawIt: anyUpd when something changed, singleUpd when exactly one
	 * element changed and no dimming source did.
	 */
	private static boolean anyUpd,singleUpd;
	private static Handle eng1,eng2,eng3,eng4,apu;
	/** Create handles, switches, lights and panel paths. */
	static void init(int ix,int iy) {
		x=ix;y=iy;
		// Halved because the background pictures are drawn with the transform scaled by 2, e.g. ix
		// = 100 gives picX = 50.
		picX=ix/2;picY=iy/2;
		picXCargo=picX+368;picYCargo=picY+224;
		picYEng=picY+178;
		// Engine handles are 259 pixels apart at one height; each passes its own state word,
		// access event, extinguisher event and dimming source.
		eng1=new Handle(x+136,y+137,1,Glob.qFireEng1,
		EngineAccessories.acc1.seFireSw,Fire.seFireHandleEng1,MasterDimAndTest.nonDimC358);
		eng2=new Handle(x+395,y+137,2,Glob.qFireEng2,
		EngineAccessories.acc2.seFireSw,Fire.seFireHandleEng2,MasterDimAndTest.nonDimC614);
		eng3=new Handle(x+654,y+137,3,Glob.qFireEng3,
		EngineAccessories.acc3.seFireSw,Fire.seFireHandleEng3,MasterDimAndTest.nonDimC358);
		eng4=new Handle(x+913,y+137,4,Glob.qFireEng4,
		EngineAccessories.acc4.seFireSw,Fire.seFireHandleEng4,MasterDimAndTest.nonDimC614);
		apu=new Handle(x+318,y+410,0,Glob.qFireApu,
		Apu.seFireSw,Fire.seFireHandleApu,MasterDimAndTest.nonDimC614);
		cargoArmFwd=new BigSwitch(x+688,y+585,1,0,0,
		Lights.colT38,MasterDimAndTest.nonDimC17,
		BigSwitch.WORD_ARMED,1,
		BigSwitch.WORD_FWD,4,
		Glob.qFireArmFwd,Fire.seSwArmFwd);
		cargoArmAft=new BigSwitch(x+828,y+585,1,0,0,
		Lights.colT38,MasterDimAndTest.nonDimC122,
		BigSwitch.WORD_ARMED,1,
		BigSwitch.WORD_AFT,4,
		Glob.qFireArmAft,Fire.seSwArmAft);
		cargoArmMain=new BigSwitch(x+758,y+477,1,0,0,
		Lights.colT38,MasterDimAndTest.nonDimC17,
		BigSwitch.WORD_ARMED,1,
		BigSwitch.WORD_MAIN,4,
		Glob.qFireArmMain,Fire.seSwArmMnDk);
		cargoDisch=new BigSwitch(x+965,y+524,0,1,0,
		Lights.colT38,MasterDimAndTest.dimRelayK8b,
		BigSwitch.WORD_DEPRESS,3,
		BigSwitch.WORD_DISCH,3,
		Glob.qFireCargoDisch,Fire.seSwCgoDisch);
		liEng1BtlA=new BigLight(x+83,y+395,4,
		BigLight.WORD_DCHA,2,Glob.qiLtEng1BtlA,
		MasterDimAndTest.dimRelayK2a);
		liEng1BtlB=new BigLight(x+173,y+395,4,
		BigLight.WORD_DCHB,2,Glob.qiLtEng1BtlB,
		MasterDimAndTest.dimRelayK2a);
		liEng2BtlA=new BigLight(x+431,y+395,4,
		BigLight.WORD_DCHA,2,Glob.qiLtEng2BtlA,
		MasterDimAndTest.dimRelayK2a);
		liEng2BtlB=new BigLight(x+341,y+395,4,
		BigLight.WORD_DCHB,2,Glob.qiLtEng2BtlB,
		MasterDimAndTest.dimRelayK2b);
		liEng3BtlA=new BigLight(x+601,y+395,4,
		BigLight.WORD_DCHA,2,Glob.qiLtEng3BtlA,
		MasterDimAndTest.dimRelayK2a);
		liEng3BtlB=new BigLight(x+691,y+395,4,
		BigLight.WORD_DCHB,2,Glob.qiLtEng3BtlB,
		MasterDimAndTest.dimRelayK2a);
		liEng4BtlA=new BigLight(x+949,y+395,4,
		BigLight.WORD_DCHA,2,Glob.qiLtEng4BtlA,
		MasterDimAndTest.dimRelayK2b);
		liEng4BtlB=new BigLight(x+859,y+395,4,
		BigLight.WORD_DCHB,2,Glob.qiLtEng4BtlB,
		MasterDimAndTest.dimRelayK2a);
		liWingBtlLA=new BigLight(x+213,y+395,4,
		BigLight.WORD_DCHA,2,Glob.qiLtWingLBtlA,
		MasterDimAndTest.dimRelayK2a);
		liWingBtlLB=new BigLight(x+303,y+395,4,
		BigLight.WORD_DCHB,2,Glob.qiLtWingLBtlB,
		MasterDimAndTest.dimRelayK2a);
		liWingBtlRA=new BigLight(x+729,y+395,4,
		BigLight.WORD_DCHA,2,Glob.qiLtWingRBtlA,
		MasterDimAndTest.dimRelayK2a);
		liWingBtlRB=new BigLight(x+819,y+395,4,
		BigLight.WORD_DCHB,2,Glob.qiLtWingRBtlB,
		MasterDimAndTest.dimRelayK2a);
		liApuBtl=new BigLight(x+469,y+451,4,
		BigLight.WORD_DCHAPU,2,Glob.qiLtApuBtl,MasterDimAndTest.dimRelayK2a);
		pCargoHeader.reset();
		pCargoHeader.moveTo(707,467);
		pCargoHeader.lineTo(714,460);
		pCargoHeader.lineTo(831,460);
		pCargoHeader.moveTo(972,460);
		pCargoHeader.lineTo(1081,460);
		pCargoHeader.lineTo(1088,467);
		pCargoArmPax.reset();
		pCargoArmPax.moveTo(774,559);
		pCargoArmPax.lineTo(691,558);
		pCargoArmPax.quadTo(681,558,681,568);
		pCargoArmPax.lineTo(681,679);
		pCargoArmPax.quadTo(681,689,691,689);
		pCargoArmPax.lineTo(923,689);
		pCargoArmPax.quadTo(933,689,933,679);
		pCargoArmPax.lineTo(933,568);
		pCargoArmPax.quadTo(933,558,923,558);
		pCargoArmPax.lineTo(837,558);
		pCargoArmFrght.reset();
		pCargoArmFrght.moveTo(746,462);
		pCargoArmFrght.quadTo(746,452,756,452);
		pCargoArmFrght.lineTo(858,452);
		pCargoArmFrght.quadTo(868,452,868,462);
		pCargoArmFrght.moveTo(746,536);
		pCargoArmFrght.lineTo(746,548);
		pCargoArmFrght.quadTo(746,558,736,558);
		pCargoArmFrght.lineTo(691,558);
		pCargoArmFrght.quadTo(681,558,681,568);
		pCargoArmFrght.lineTo(681,679);
		pCargoArmFrght.quadTo(681,689,691,689);
		pCargoArmFrght.lineTo(923,689);
		pCargoArmFrght.quadTo(933,689,933,679);
		pCargoArmFrght.lineTo(933,568);
		pCargoArmFrght.quadTo(933,558,923,558);
		pCargoArmFrght.lineTo(878,558);
		pCargoArmFrght.quadTo(868,558,868,548);
		pCargoArmFrght.lineTo(868,536);
	}
	/** Set lettering of the cargo discharge switch and dimming
	of AFT, FWD, MAIN. */
	static void setModelSpecifications() {
		// Passenger models show no upper word on the cargo discharge switch, others show DEPRESS.
		if (Option.hasPax()) {
			cargoDisch.setWordA(null,0);
		} else {
			cargoDisch.setWordA(BigSwitch.WORD_DEPRESS,3);
		}
		// Without cargo the arm switches use non-dimming sources; with cargo they use dimming
		// relays.
		if (Option.hasNoCargo()) {
			cargoArmFwd.mdt=MasterDimAndTest.nonDimC17;
			cargoArmAft.mdt=MasterDimAndTest.nonDimC122;
			cargoArmMain.mdt=MasterDimAndTest.nonDimC17;
		} else {
			cargoArmFwd.mdt=MasterDimAndTest.dimRelayK8b;
			cargoArmAft.mdt=MasterDimAndTest.dimRelayK8a;
			cargoArmMain.mdt=MasterDimAndTest.dimRelayK8a;
		}
	}
	/** Paint everything.*/
	static void drawIt(Graphics2D g,boolean updAll) {
		// A change in overhead lighting forces a full repaint; nothing is drawn if nothing changed
		// or the panel lies outside the clip.
		if (Lights.updOvhd) updAll=true;
		if ((updAll||anyUpd)&&g.hitClip(x-10,y-10,1150,728)) {
			AffineTransform noTrans=new AffineTransform();
			noTrans=g.getTransform();
			// The negated && chain stops at the first element whose check returns true, leaving
			// the clip set to that element only; liApuBtl is tried last, only if all others return
			// false.
			if (singleUpd&&!updAll) {
				//set the clip of the first updated element only
				if (!eng1.checkUpdAndSetClip(g)&&!eng2.checkUpdAndSetClip(g)
				&&!eng3.checkUpdAndSetClip(g)&&!eng4.checkUpdAndSetClip(g)
				&&!apu.checkUpdAndSetClip(g)
				&&!cargoArmFwd.checkUpdAndSetClip(g)&&!cargoArmAft.checkUpdAndSetClip(g)
				&&!cargoArmMain.checkUpdAndSetClip(g)&&!cargoDisch.checkUpdAndSetClip(g)
				&&!liEng1BtlA.setLightClip(g)&&!liEng1BtlB.setLightClip(g)
				&&!liEng2BtlA.setLightClip(g)&&!liEng2BtlB.setLightClip(g)
				&&!liEng3BtlA.setLightClip(g)&&!liEng3BtlB.setLightClip(g)
				&&!liEng4BtlA.setLightClip(g)&&!liEng4BtlB.setLightClip(g)
				&&!liWingBtlLA.setLightClip(g)&&!liWingBtlLB.setLightClip(g)
				&&!liWingBtlRA.setLightClip(g)&&!liWingBtlRB.setLightClip(g))
				liApuBtl.setLightClip(g);
			}
			//draw panel
			g.scale(2,2);
			// Background pictures are drawn at half coordinates in the doubled transform; the
			// cargo picture depends on the cargo option and the engine picture on engineModel.
			Pic.draw(g,Pic.ovhdFireTop,picX,picY);
			Pic.draw(g,Option.hasNoCargo()?Pic.ovhdFirePax:Pic.ovhdFireFrght,
			picXCargo,picYCargo);
			Pic.draw(g,Option.engineModel==2?
			Pic.ovhdFireRb:Pic.ovhdFireCf,picX,picYEng);
			Pic.draw(g,Pic.ovhdFireApu,picX,picYCargo);
			g.setTransform(noTrans);
			//draw drawBody of lights, switches and handles
			eng1.drawBody(g);
			eng2.drawBody(g);
			eng3.drawBody(g);
			eng4.drawBody(g);
			apu.drawBody(g);
			cargoDisch.drawBody(g);
			cargoArmFwd.drawBody(g);
			cargoArmAft.drawBody(g);
			if (!Option.hasNoCargo()) cargoArmMain.drawBody(g);
			// A shade is laid over the bodies of the whole panel; the lettering drawn next stays
			// above it.
			g.setColor(Lights.ovhdShadowCol);
			g.fillRect(x-2,y-2,1134,712);
			eng1.drawLettering(g);
			eng2.drawLettering(g);
			eng3.drawLettering(g);
			eng4.drawLettering(g);
			apu.drawLettering(g);
			cargoDisch.drawLettering(g);
			cargoArmFwd.drawLettering(g);
			cargoArmAft.drawLettering(g);
			if (!Option.hasNoCargo()) cargoArmMain.drawLettering(g);
			//draw lights
			if (Option.engineModel==2) {
				// Engine model 2 shows a pair of bottle lights per engine, the other models the
				// wing bottle lights; the APU light is always drawn.
				liEng1BtlA.drawIt(g);
				liEng1BtlB.drawIt(g);
				liEng2BtlA.drawIt(g);
				liEng2BtlB.drawIt(g);
				liEng3BtlA.drawIt(g);
				liEng3BtlB.drawIt(g);
				liEng4BtlA.drawIt(g);
				liEng4BtlB.drawIt(g);
			} else {
				liWingBtlLA.drawIt(g);
				liWingBtlLB.drawIt(g);
				liWingBtlRA.drawIt(g);
				liWingBtlRB.drawIt(g);
			}
			liApuBtl.drawIt(g);
			//draw nomenclature
			g.translate(x,y);
			// After the translate to x, y the nomenclature coordinates are relative to the panel
			// origin.
			g.setColor(Lights.colR8098ab.colLettBright);
			g.setStroke(new BasicStroke(2*Lights.colR8098ab.strokeLettFac,
			BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
			g.drawRoundRect(955,507,117,126,19,19);
			if (Option.hasNoCargo()) {
				g.draw(pCargoArmPax);
				g.setStroke(new BasicStroke(4*Lights.colR8098ab.strokeLettFac,
				BasicStroke.CAP_BUTT,BasicStroke.JOIN_ROUND));
				g.draw(pCargoHeader);
				g.setStroke(new BasicStroke(50*Lights.colR8098ab.strokeLettFac,
				BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
				Core.panelFont.writeWord(g,"CARGO  FIRE",843,453,0.04f);
				Core.panelFont.writeWord(g,"DISCH",987,483,0.04f);
				Core.panelFont.writeWord(g,"ARM",786,552,0.04f);
			} else {
				g.draw(pCargoArmFrght);
				g.setStroke(new BasicStroke(50*Lights.colR8098ab.strokeLettFac,
				BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
				Core.panelFont.writeWord(g,"CARGO FIRE",957,457,0.04f);
				if (Option.variant==0) {
					Core.panelFont.writeWord(g,"DISCH",987,483,0.04f);
				} else {
					Core.panelFont.writeWord(g,"DEPRESS/DISCH",941,482,0.04f);
				}
				Core.panelFont.writeWord(g,"MAIN",783,461,0.04f);
				Core.panelFont.writeWord(g,"A",739,471,0.04f);
				Core.panelFont.writeWord(g,"R",741,492,0.04f);
				Core.panelFont.writeWord(g,"M",738,513,0.04f);
				Core.panelFont.writeWord(g,"A",863,471,0.04f);
				Core.panelFont.writeWord(g,"R",865,492,0.04f);
				Core.panelFont.writeWord(g,"M",862,513,0.04f);
			}
			Core.panelFont.writeWord(g,"FWD",720,569,0.04f);
			Core.panelFont.writeWord(g,"AFT",861,569,0.04f);
			g.setTransform(noTrans);
			// Puts back the main clip, which also ends any single-element clip set above.
			g.setClip(Core.visuals.mainClip);
		}
	}
	/** Run job. */
	static void runDelta() {
		// Delta is taken before the pause check; while paused no element is polled and anyUpd and
		// singleUpd keep their previous values.
		delta=deltaTime.nextDeltaTime();
		if (Core.isPaused()) return;
		int updAmount=0;
		if (eng1.runDelta()) updAmount++;
		if (eng2.runDelta()) updAmount++;
		if (eng3.runDelta()) updAmount++;
		if (eng4.runDelta()) updAmount++;
		if (apu.runDelta()) updAmount++;
		if (cargoDisch.runDelta(delta)) updAmount++;
		if (cargoArmFwd.runDelta(delta)) updAmount++;
		if (cargoArmAft.runDelta(delta)) updAmount++;
		// A hidden switch or light has its upd cleared so it cannot capture the single-element
		// clip in drawIt.
		if (Option.hasNoCargo()) {
			cargoArmMain.upd=false;
		} else {
			if (cargoArmMain.runDelta(delta)) updAmount++;
		}
		if (Option.engineModel==2) {
			if (liEng1BtlA.isUpd()) updAmount++;
			if (liEng1BtlB.isUpd()) updAmount++;
			if (liEng2BtlA.isUpd()) updAmount++;
			if (liEng2BtlB.isUpd()) updAmount++;
			if (liEng3BtlA.isUpd()) updAmount++;
			if (liEng3BtlB.isUpd()) updAmount++;
			if (liEng4BtlA.isUpd()) updAmount++;
			if (liEng4BtlB.isUpd()) updAmount++;
			liWingBtlLA.upd=false;
			liWingBtlLB.upd=false;
			liWingBtlRA.upd=false;
			liWingBtlRB.upd=false;
		} else {
			if (liWingBtlLA.isUpd()) updAmount++;
			if (liWingBtlLB.isUpd()) updAmount++;
			if (liWingBtlRA.isUpd()) updAmount++;
			if (liWingBtlRB.isUpd()) updAmount++;
			liEng1BtlA.upd=false;
			liEng1BtlB.upd=false;
			liEng2BtlA.upd=false;
			liEng2BtlB.upd=false;
			liEng3BtlA.upd=false;
			liEng3BtlB.upd=false;
			liEng4BtlA.upd=false;
			liEng4BtlB.upd=false;
		}
		if (liApuBtl.isUpd()) updAmount++;
		// A change in any dimming source used here can affect many elements, so it rules out the
		// single-element clip.
		boolean mdtUpd=MasterDimAndTest.nonDimC358.upd
		||MasterDimAndTest.dimRelayK2a.upd
		||MasterDimAndTest.dimRelayK2b.upd
		||MasterDimAndTest.dimRelayK8b.upd
		||MasterDimAndTest.dimRelayK8a.upd
		||MasterDimAndTest.nonDimC17.upd
		||MasterDimAndTest.nonDimC122.upd
		||MasterDimAndTest.nonDimC614.upd;
		singleUpd=updAmount==1&&!mdtUpd;
		anyUpd=updAmount>0||mdtUpd;
	}
	/** Reset all clicked flags. */
	static void resetAllClickFlags() {
		eng1.resetClickFlags();
		eng2.resetClickFlags();
		eng3.resetClickFlags();
		eng4.resetClickFlags();
		apu.resetClickFlags();
		cargoDisch.resetClickFlag();
		cargoArmFwd.resetClickFlag();
		cargoArmAft.resetClickFlag();
		cargoArmMain.resetClickFlag();
	}
	/** Reset all hold flags. */
	static void resetAllHoldFlags() {
		eng1.resetHoldFlags();
		eng2.resetHoldFlags();
		eng3.resetHoldFlags();
		eng4.resetHoldFlags();
		apu.resetHoldFlags();
	}
	/** Check on mouse position and set the mouse flags and cursor.
	@return true if mouse pointer is there. */
	static boolean mouseWatcher() {
		// Clears every click flag first, so only the element found in this call stays armed for
		// mouseClicker.
		resetAllClickFlags();
		if (PsxMouseMotion.getMouseFlag(x,y,1130,708)) {
			if (eng1.checkAndSetMouseFlag()) return true;
			if (eng2.checkAndSetMouseFlag()) return true;
			if (eng3.checkAndSetMouseFlag()) return true;
			if (eng4.checkAndSetMouseFlag()) return true;
			if (apu.checkAndSetMouseFlag()) return true;
			if (cargoDisch.checkAndSetMouseFlag()) {
				Core.setMouseCursor(Pic.mouMoment);
				return true;
			}
			// Evaluated only for its side effects: the chain stops at the first arm switch under
			// the pointer, and hasNoCargo() being true skips the hidden main-deck switch.
			if (cargoArmFwd.checkAndSetMouseFlag()||
			cargoArmAft.checkAndSetMouseFlag()||
			Option.hasNoCargo()||
			cargoArmMain.checkAndSetMouseFlag());
			if (cargoArmFwd.mou||cargoArmAft.mou||cargoArmMain.mou) {
				Core.setMouseCursor(Pic.mouMain);
				return true;
			}
		}
		return false;
	}
	/** Click all variables in <code>glob*.pool</code>.
	@return true if something was clicked. */
	static boolean mouseClicker() {
		// Tried in the same order as mouseWatcher; the first element with a flag set writes its
		// change and ends the call.
		if (eng1.checkAndClickGlobVar()) return true;
		if (eng2.checkAndClickGlobVar()) return true;
		if (eng3.checkAndClickGlobVar()) return true;
		if (eng4.checkAndClickGlobVar()) return true;
		if (apu.checkAndClickGlobVar()) return true;
		if (cargoDisch.checkAndClickGlobVar()) return true;
		if (cargoArmFwd.checkAndClickGlobVar()) return true;
		if (cargoArmAft.checkAndClickGlobVar()) return true;
		if (cargoArmMain.checkAndClickGlobVar()) return true;
		return false;
	}
}

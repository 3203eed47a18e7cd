/*
 * Draws and operates a rotary knob bound to Glob.qh[idx]. runIt reads the value when it changes,
 * turns it into a rotation angle, passes it to the optional SwitchEvent and sets upd so the next
 * paint clips to the knob and redraws it. checkAndSetMouseFlags must run first, because the click
 * and wheel methods act only on the mouDn and mouUp flags it sets. Click sets holdDn or holdUp,
 * which mouseHolder then keeps turning until resetHoldFlags.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;

class MultiTurnPoti {
 static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
 private int x,y,idx,ex;
 private SwitchEvent switchEvent;
 /**
  * Decrease covers x-20 to x+39 and increase covers x+39 to x+98, both spanning y-20 to y+98.
  */
 private Rectangle mouRectDec=new Rectangle(0,0,59,118),
                   mouRectInc=new Rectangle(0,0,59,118);
 private double angle;
 boolean mouDn,mouUp,holdDn,holdUp,upd;
 
 MultiTurnPoti(int nx,int ny,int nidx,SwitchEvent neve)
 {
  x=nx; y=ny; idx=nidx; switchEvent=neve;
  mouRectDec.x=x-20; mouRectDec.y=y-20;
  mouRectInc.x=x+39; mouRectInc.y=y-20;   
 }
 
 void drawBody(Graphics2D g)
 {
  AffineTransform atOrig=new AffineTransform(); atOrig=g.getTransform();
  g.translate(x,y); 
  // Rotates about (39,39), the centre of the 78-pixel box that checkAndSetUpdAndSetClip clips to.
  g.rotate(angle,39,39);
  Pic.draw(g,Pic.rotSel8Ovhd,0,0);
  // The rotation is undone before the ring is drawn, so its gradient stays vertical instead of
  // turning with the knob.
  g.rotate(-angle,39,39);
  g.setPaint(new GradientPaint(0,20, new Color(0,0,0,20),
                               0,63, new Color(255,230,190,110)));
  g.setStroke(new BasicStroke(8f,BasicStroke.CAP_BUTT,BasicStroke.JOIN_ROUND)); 
  g.draw(new Arc2D.Float(9,9,60,60,0,360,Arc2D.OPEN));        
  g.setTransform(atOrig);                 
 }
 
 boolean checkUpdAndSetClip(Graphics2D g)
 { if(upd) g.clipRect(x,y,78,78); return(upd); }
 
 boolean checkAndSetMouseFlags()
 { mouDn=PsxMouseMotion.getMouseFlag(mouRectDec);
   // Where both areas report the mouse, only the decrease is taken.
   mouUp=PsxMouseMotion.getMouseFlag(mouRectInc)&&!mouDn;
   return(mouDn||mouUp);
 }

 void resetClickFlags()
 { mouDn=mouUp=false; }
 
 void resetHoldFlags()
 { holdDn=holdUp=false; }
 
 void mouseHolder() {
  // A hold step is 418, doubled to 836 when Click.holding() is true, and 4188 when butt3On is set.
  if(holdDn) Click.turnMulti(idx,PsxMouse.butt3On? 
                                        -4188:Click.holding()? -836:-418);
  else if(holdUp) Click.turnMulti(idx,PsxMouse.butt3On? 
                                        4188:Click.holding()? 836:418);
 }

 boolean checkAndClickGlobVar() {
  if(mouDn) { Click.turnDelayed(idx,-418); holdDn=true; return(true); }
  else if(mouUp) { Click.turnDelayed(idx,418); holdUp=true; return(true); }
  else return(false);
 }
 
 boolean checkAndWheelGlobVar(int v) {
  // A wheel value v turns by v*209 over the decrease area and by -v*209 over the increase area.
  if(mouDn) { Click.turn(idx,v*209); return(true); }
  else if(mouUp) { Click.turn(idx,v*-209); return(true); }
  else return(false); 
 }

 boolean runIt()
 {
  if(Glob.qh[idx].isUpdated())
  {
   ex=Glob.qh[idx].transfer(0,'r',0);
   if(switchEvent!=null)switchEvent.switching(ex);
   // A value of 3142 gives 3.142 radians.
   angle=ex/1000.0;
   upd=true;
  }
  else upd=false;
  return(upd);
 }
}

/*
 * Draws a circle of radius nm scaled by nd.nm2map around the current origin. When dist is under
 * LIM, it draws the full circle if it reaches less than LIM+dist. Otherwise it draws a half arc
 * facing the bearing, but only when part of it lies within the display limit.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;

/*
    This class represents a circle on the Navigation Display.
 */

class NdCircle {
 static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
 final static float LIM=420;
 /**
  * Scratch values reused across calls.
  */
 float r,r2,d;
 
 void drawOnNd(Graphics2D g, NavigationDisplay nd, Color col,
               BasicStroke b, float radius, float dist, float brg)
 {
  r=nd.nm2map * radius;
  if(dist<LIM)
  {
   if(r < LIM+dist)
   {
    r2=r*2;
    g.setStroke(b);
    g.setColor(col);
    g.draw(new Arc2D.Float(-r,-r,r2,r2,90,360,Arc2D.OPEN)); 
   }
  }
  else
  {
   // d is how far the circle reaches past the limit boundary. For dist=500 and r=200,
   // d=200-80=120, so the arc is drawn.
   d=r-(dist-LIM); 
   if(d>0 && d<LIM*2)
   {
    r2=r*2;
    g.setStroke(b);
    g.setColor(col);
    // Dividing by 0.017453292, which is π/180, turns radians into the degrees that Arc2D expects.
    g.draw(new Arc2D.Float(-r,-r,r2,r2,(-nd.rot-brg)/0.017453292F+180,180,Arc2D.OPEN)); 
   }
  }
 }
 
 // Plan mode: the arc orientation ignores the display rotation
 void drawOnNdPlan(Graphics2D g, NavigationDisplay nd, Color col,
               BasicStroke b, float radius, float dist, float brg)
 {
  r=nd.nm2map * radius;
  if(dist<LIM)
  {
   if(r < LIM+dist)
   {
    r2=r*2;
    g.setStroke(b);
    g.setColor(col);
    g.draw(new Arc2D.Float(-r,-r,r2,r2,90,360,Arc2D.OPEN)); 
   }
  }
  else
  {
   d=r-(dist-LIM); 
   if(d>0 && d<LIM*2)
   {
    r2=r*2;
    g.setStroke(b);
    g.setColor(col);
    g.draw(new Arc2D.Float(-r,-r,r2,r2,-brg/0.017453292F+180,180,Arc2D.OPEN)); 
   }
  }
 }
 
}

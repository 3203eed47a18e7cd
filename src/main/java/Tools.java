/*
 * Shows the aircraft position as text in a small fixed-size window. makeArinc424posInd builds the
 * window hidden, with a read-only text area on a panel. calcArinc424pos turns a latitude and
 * longitude given in radians into a compact hemisphere, degrees, minutes and seconds text. It adds
 * how far the position has moved since its previous call, then shows the window and stores the
 * position for the next call.
 */
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JFrame;

// Window that shows the aircraft position in ARINC-424 format.
class Tools                                     
{
static int          Copyright_2021_by_Hardy_Heinlin__Reverse_Engineering_Prohibited = 98760243;

static JFrame	         frame = new JFrame();
static PTextArea         txt   = new PTextArea();

/**
 * Latitude of the previous call, in radians. The start value 9 lies outside the ±π/2 latitude
 * range, so it marks that no earlier position exists and the first call prints no distance.
 */
static double laEx = 9;
static double loEx;

static void makeArinc424posInd()
       {
    	frame.setTitle("Aircraft Position (ARINC-424)");
    	frame.setUndecorated(false);
    	frame.setResizable(false);
 		frame.setPreferredSize(new Dimension(350,100));
 		frame.setLocation(Preferences.instrucX-50,Preferences.instrucY+200);
 	    txt.setEditable(false);
 	    txt.setMargin(new Insets(20,20,20,20));
 	    txt.setAlignmentX(0.5f);
 	    PPanel pan = new PPanel();
 	    txt.setOpaque(false);
 	    pan.add(txt);
 	    frame.add(pan);
      	frame.pack();
     	frame.setVisible(false);
       }

static void calcArinc424pos(double la,double lo)
       {
	   // Zero latitude counts as south and zero longitude as west. The latitude part is N/S, two
	   // degree digits, two minute digits, then seconds times 100 padded to four digits; for
	   // example 47°15'30.5" prints as N47153050.
	   String str = la>0 ? "N" : "S";
	   double deg = Math.abs(la)/0.017453292519943295;
	   int    part = (int)deg; if (part<10) str += '0'; str += part;
	   deg = (deg-part)*60; part = (int)deg; if (part<10) str += '0'; str += part;
	   // The minute fraction times 6000 gives hundredths of a second, since 60 seconds times 100
	   // is 6000.
	   part = (int)((deg-part)*6000);
	         if (part<10)   str += "000";
	   else  if (part<100)  str += "00";
	   else  if (part<1000) str += '0';
	   str += part;
	   str += lo>0 ? 'E' : 'W';
	   // Longitude takes three degree digits, so 8° is padded to 008.
	   deg = Math.abs(lo)/0.017453292519943295;
	   part = (int)deg;
	         if (part<10)   str += "00";
	   else  if (part<100)  str += '0';
	   str += part;
	   deg = (deg-part)*60; part = (int)deg; if (part<10) str += '0'; str += part;
	   part = (int)((deg-part)*6000);
	         if (part<10)   str += "000";
	   else  if (part<100)  str += "00";
	   else  if (part<1000) str += '0';
	   str += part;
	   if (laEx!=9)
	       {
	       // The great-circle distance in feet from the stored previous fix is truncated to whole
	       // feet for display.
	       double dist = Calc.orthodromicDistFt(laEx,loEx,la,lo);
	       str += "  (moved "+(int)dist+" ft)";
	       }
	   txt.setText(str);
	   frame.setVisible(true);
	   // The position is stored only after the text is shown, so the next call measures the move
	   // from this fix.
	   laEx = la;
	   loEx = lo;
       }
     }

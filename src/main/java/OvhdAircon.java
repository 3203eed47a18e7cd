/*
 * Draws and drives the overhead air-conditioning panel in two layouts, passenger or freighter,
 * chosen by Option.isFreighter() on every call. init must run first: it creates the temperature
 * selectors, the equipment cooling selector and the lit push switches, and builds three shared
 * paths for bracket lines, a tick scale and dot rings. runDelta advances the controls and sets
 * anyUpd and singleUpd, which drawIt reads to skip drawing, clip to one control or repaint the
 * whole panel. The mouse methods pass hover, wheel, hold and click events to the controls in a
 * fixed order and stop at the first one that takes the event.
 */
import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

// Overhead aircon panel

class OvhdAircon
{
  /**
   * x and y are the panel origin in screen pixels. picX and picY are half of those values because
   * the background images are drawn under a 2x scale. picY194 is the half-scale top of the lower
   * background image, which lands 388 screen pixels below y.
   */
  private static int x, y, picX, picY, picY194;

  /**
   * Built once in init with coordinates relative to the panel origin; drawIt strokes them after
   * translating to x, y.
   */
  private static GeneralPath pLines=new GeneralPath();
  private static GeneralPath pScale=new GeneralPath();
  private static GeneralPath pSixDots=new GeneralPath();


  /**
   * Equipment cooling knob: the body is one of four prerendered images picked by the current angle
   * and mirrored for the left half of the turn, and the marker is a rotated bar; all other
   * behaviour comes from BigSelector.
   */
  private static class EquipCoolSel extends BigSelector
  {
    EquipCoolSel(int posX, int posY, int globVar, int count, float[] dialValues, int startOffset,
      boolean[] pushFlags, SwitchEvent listener)
    {
      super(posX, posY, globVar, count, dialValues, startOffset, pushFlags, listener);
    }
    
    @Override
    void drawBody(Graphics2D g)
    {
      double r;
      Image i360,i045,i090,i135;
      i360=i045=i090=i135=null;
      AffineTransform atOrig = new AffineTransform();
      atOrig=g.getTransform();
      // Each scale/translate pair shrinks the knob while keeping its corner in place: after
      // scale(.9), a translate of x*1.1111111-x+1 maps x to 0.9*(1.1111111x+1) = x+0.9. The .975
      // pair uses 1.025641 = 1/.975 in the same way. Together they give about 87.75% size, with
      // the corner within two pixels of x.
      g.scale(.90d,.90d);
      g.translate(x*1.1111111d-x+1.0d,y*1.1111111d-y+1.0d);  
      g.scale(.975d,.975d);
      g.translate(x*1.025641d-x+1d,y*1.025641d-y+1d);     
      // Adding 2π before the modulo maps angles down to -2π into 0..2π. For example, actAngle
      // -0.785 gives r 5.498.
      r=(actAngle+(float)(Math.PI*2d))%((float)(Math.PI*2d));
      // The rotation centre x+51, y+51 is the middle of the 102-pixel square that the mirrored
      // draws below also cover.
      g.rotate(r,x+51,y+51);
      // colorType picks one of three image sets; the values 0, 1 and 3 each assign all four
      // images.
      if (colorType==0)
      { i360 = Pic.rot360d;
        i045 = Pic.rot045d;
        i090 = Pic.rot090d;
        i135 = Pic.rot135d;
      }
      else if (colorType==1)
      { i360 = Pic.rot360b;
        i045 = Pic.rot045b;
        i090 = Pic.rot090b;
        i135 = Pic.rot135b;
      }
      else if (colorType==3)
      { i360 = Pic.rot360i;
        i045 = Pic.rot045i;
        i090 = Pic.rot090i;
        i135 = Pic.rot135i;
      }
      // r is split into bands. Above 6.0 or below 0.4 uses the 360 image, then the 45, 90 and 135
      // images up to 3.2. From 3.2 on, the same images are reused mirrored in reverse order, so r
      // 5.498 from the example above falls past 5.1 and draws the 45 image flipped.
      if (r > 6.0d || r < 0.4d)
        Pic.draw(g,i360,x,y);
      else if (r < 1.2d)
      { 
        Pic.draw(g,i045,x,y);
      }  
      else if (r < 2.0d)
      {
        Pic.draw(g,i090,x,y);
      }  
      else if (r < 3.2d)
      { Pic.draw(g,i135,x,y);
      }  
      else
      { // mirrored images for the left half of the turn
        // Under scale(-1,1), an image drawn at -x-102 covers screen x to x+102 once flipped, if it
        // is 102 pixels wide. The second scale(-1,1) undoes the flip before the transform is
        // restored.
        g.scale(-1,1);
        if (r < 4.3d)
          Pic.draw(g,i135,-x-102,y);
        else if (r < 5.1d)
          Pic.draw(g,i090,-x-102,y);
        else
          Pic.draw(g,i045,-x-102,y);
        g.scale(-1,1);
      }  
      // Restores the saved transform so that later drawing on g is neither scaled nor rotated.
      g.setTransform(atOrig);
    }

    
    @Override
    void drawMarker(Graphics2D g)
    {
      double r;
      AffineTransform atOrig = new AffineTransform();
      atOrig=g.getTransform();
      g.scale(.90d,.90d);
      g.translate(x*1.1111111d-x+1.0d,y*1.1111111d-y+1.0d);  
      g.scale(.975d,.975d);
      g.translate(x*1.025641d-x+1d,y*1.025641d-y+1d);   
      // actAngle is used without normalising; rotation is periodic, so the bar matches the body.
      // The 4x48 bar spans x+49..x+53, centred on x+51, from y+2 down to y+50 just above the
      // centre. After rotation it points from the centre towards the selected position.
      r=actAngle;
      g.rotate(r,x+51,y+51);
      g.fillRect(x+49,y+2,4,48);
      g.setTransform(atOrig);
    }
  }

  /**
   * tempPassenger, tempCargo, recircUpr, recircLwr and gasper are drawn only in the passenger
   * layout. tempMn*, tempLo* and fltDeckFan are drawn only in the freighter layout. The rest are
   * drawn in both.
   */
  private static BigTempSelector tempPassenger, tempFlightDeck, tempCargo;
  private static BigTempSelector tempMnFwd, tempMnAft;
  private static BigTempSelector tempLoFwd, tempLoAft;
  private static EquipCoolSel equipCooling;
  private static BigSwitch fltDeckFan, zoneReset, trimAir, recircUpr, recircLwr, 
    packReset, highFlow, gasper, humid, aftCargoHeat;

  /**
   * Must run before any other method, since every control and path is created or rebuilt here.
   * Calling it again replaces all controls, so any state held in the old ones is dropped.
   */
  static void init(int ix, int iy)
  {
    x=ix; y=iy;
    picX=ix/2; picY=iy/2; picY194=picY+194;
    
    tempPassenger=new BigTempSelector(x+  67,y+75, Glob.qTempPassenger, CabinTemp.seSelPass);
    tempFlightDeck=new BigTempSelector(x+ 256,y+75, Glob.qTempFlightDeck, CabinTemp.seSelFd);
    tempMnFwd=new BigTempSelector(x+  484,y+75, Glob.qTempMainDkFwd, CabinTemp.seSelCgoMdFwd);
    tempMnAft=new BigTempSelector(x+  645+26,y+75, Glob.qTempMainDkAft, CabinTemp.seSelCgoMdAft);
    tempLoFwd=new BigTempSelector(x+  484,y+260, Glob.qTempLwrLobeFwd, CabinTemp.seSelCgoLoFwd);
    tempLoAft=new BigTempSelector(x+  645+26,y+260, Glob.qTempLwrLobeAft, CabinTemp.seSelCgoLoAft);
    tempCargo=new BigTempSelector(x+  645+26,y+75, Glob.qTempCargo, CabinTemp.seSelCargo);
    equipCooling=new EquipCoolSel(x+  69,y+427, Glob.qEquipCooling, 3, BigSelector.DIAL_3_45, -45, BigSelector.PUSH_3A, CabinPress.seEquipClgSel);
    // zoneReset and trimAir start at the same spot, and so do humid and aftCargoHeat. setLocations
    // moves trimAir, humid and aftCargoHeat to their places for the current layout.
    fltDeckFan=new BigSwitch(x+63+4,y+ 57+4, 1,0,0, Lights.colT38,BigSwitch.WORD_ON, 1,null,0, Glob.qFltDeckFan,null);
    zoneReset=new BigSwitch(x+63+4,y+243+4, 0,0,0, Lights.colT38,MasterDimAndTest.dimRelayK8a,null,0,BigSwitch.WORD_SYSFAULT,3, Glob.qZoneReset,CabinTemp.seSwZoneReset);
    trimAir=new BigSwitch(x+63+4,y+243+4, 1,0,0, Lights.colT38,BigSwitch.WORD_ON, 1,null,0, Glob.qTrimAir,BleedAir.seTrimAirSw);
    recircUpr=new BigSwitch(x+359+4,y+243+4, 1,0,0, Lights.colT38,BigSwitch.WORD_ON, 1,null,0, Glob.qRecircUpr,BleedAir.seRecircUprSw);
    recircLwr=new BigSwitch(x+463+4,y+243+4, 1,0,0, Lights.colT38,BigSwitch.WORD_ON, 1,null,0, Glob.qRecircLwr,BleedAir.seRecircLwrSw);
    highFlow=new BigSwitch(x+229+4,y+415+4, 1,0,0, Lights.colT38,BigSwitch.WORD_ON, 1,null,0, Glob.qHighFlow,BleedAir.seHiFlow);
    packReset=new BigSwitch(x+361+4,y+415+4, 0,0,0, Lights.colT38,MasterDimAndTest.dimRelayK8a,null,0,BigSwitch.WORD_SYSFAULT,3, Glob.qPackReset,BleedAir.sePackReset);
    gasper=new BigSwitch(x+493+4,y+415+4, 1,0,0, Lights.colT38,BigSwitch.WORD_ON, 1,null,0, Glob.qGasper,null);
    humid=new BigSwitch(x+625+4,y+415+4, 1,0,0, Lights.colT38,BigSwitch.WORD_ON, 1,null,0, Glob.qHumid,null);
    aftCargoHeat=new BigSwitch(x+625+4,y+415+4, 1,0,0, Lights.colT38,MasterDimAndTest.dimRelayK8a,BigSwitch.WORD_ON, 1,BigSwitch.WORD_TEMP,3, Glob.qAftCargoHeat,BleedAir.seAftCgoHeatSw);
   
 
    // Bracket around one switch group: a rounded rectangle open at the bottom, with both legs
    // flaring outward down to y 533. Every point carries the +4 panel offset.
    pLines.reset();
    pLines.moveTo(474d+  4d, 529d+  4d); pLines.lineTo(462d+  4d, 507d+  4d); pLines.lineTo(462d+  4d, 421d+  4d); 
    pLines.quadTo(462d+  4d, 411d+  4d, 452d+  4d, 411d+  4d); 
    pLines.lineTo(366d+  4d, 411d+  4d); pLines.quadTo(356d+  4d, 411d+  4d, 356d+  4d, 421d+  4d); 
    pLines.lineTo(356d+  4d, 507d+  4d); pLines.lineTo(344d+  4d, 529d+  4d);

    
    pScale.reset();
    // Three tick marks above the equipment cooling knob: one vertical mark at x 115 and two
    // diagonals on either side. They line up with the NORM, STBY and OVRD labels written in
    // drawIt.
    float dy,dx; dx=4; dy=4;
    pScale.moveTo(111d+dx, 408d+dy); pScale.lineTo(111d+dx, 423d+dy);
    pScale.moveTo( 68d+dx, 426d+dy); pScale.lineTo( 78d+dx, 436d+dy);
    pScale.moveTo(154d+dx, 426d+dy); pScale.lineTo(144d+dx, 436d+dy);
    
    pSixDots.reset();
    // Each move/line pair goes to the same point and makes a zero-length segment; drawIt's
    // round-capped 7x stroke turns each into a dot. For example, translated to (659,122) the six
    // points span x 659 to 778, centred on 718.5, which is also the centre of the dial arc box at
    // 649.
    dx=-4; dy=-4;
    pSixDots.moveTo(4d+dx,  4d+dy); pSixDots.lineTo(4d+dx,  4d+dy);
    pSixDots.moveTo(123d+dx,  4d+dy); pSixDots.lineTo(123d+dx,  4d+dy);
    pSixDots.moveTo(112d+dx, 41d+dy); pSixDots.lineTo(112d+dx, 41d+dy);
    pSixDots.moveTo( 16d+dx, 41d+dy); pSixDots.lineTo( 16d+dx, 41d+dy);
    pSixDots.moveTo( 20d+dx, -34d+dy); pSixDots.lineTo( 20d+dx, -34d+dy);
    pSixDots.moveTo(107d+dx, -34d+dy); pSixDots.lineTo(107d+dx, -34d+dy);
  }
  



  /**
   * Moves the controls whose position differs between layouts and needs the controls made by init.
   * Positions change only here, while drawIt and the mouse methods read the layout on every call.
   */
  static void setLocations()
  {
    if (Option.isFreighter())
    { tempFlightDeck.setLocation(x+239,y+75);
      trimAir.setLocation(x+ 229+4,y+243+4);
      aftCargoHeat.setLocation(x+625+4,y+415+4);
      humid.setLocation(x+493+4,y+415+4);
    }  
    else
    { tempFlightDeck.setLocation(x+256,y+75);
      trimAir.setLocation(x+ 210+4,y+243+4);
      aftCargoHeat.setLocation(x+625+4,y+243+4);
      humid.setLocation(x+625+4,y+415+4);
    }  
  }
    
  
  static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

  /**
   * Set by runDelta and read by drawIt. anyUpd means some control or the dim relay changed.
   * singleUpd means exactly one control changed and the relay did not.
   */
  private static boolean anyUpd, singleUpd;
  
  static void drawIt(Graphics2D g, boolean updAll)
  {
    // Lights.updOvhd forces a full repaint, just as if the caller had passed updAll.
    if (Lights.updOvhd) updAll=true;
    if (updAll || anyUpd)
    { if (g.hitClip(x-10,y-10,836+16,552+18))
      { AffineTransform noTrans = new AffineTransform();
        noTrans=g.getTransform();
        
        // a single changed element sets the clip to its own area
        if (!updAll && singleUpd)
        {  if (tempPassenger.checkUpdAndSetClip(g)){}
           else if (tempFlightDeck.checkUpdAndSetClip(g)){}
           else if (tempMnFwd.checkUpdAndSetClip(g)){}
           else if (tempMnAft.checkUpdAndSetClip(g)){}
           else if (tempLoFwd.checkUpdAndSetClip(g)){}
           else if (tempLoAft.checkUpdAndSetClip(g)){}
           else if (tempCargo.checkUpdAndSetClip(g)){}
           else if (equipCooling.checkUpdAndSetClip(g)){}
           else if (fltDeckFan.checkUpdAndSetClip(g)){}
           else if (recircUpr.checkUpdAndSetClip(g)){}
           else if (recircLwr.checkUpdAndSetClip(g)){}
           else if (humid.checkUpdAndSetClip(g)){}
           else if (zoneReset.checkUpdAndSetClip(g)){}
           else if (trimAir.checkUpdAndSetClip(g)){}
           else if (aftCargoHeat.checkUpdAndSetClip(g)){}
           else if (highFlow.checkUpdAndSetClip(g)){}
           else if (packReset.checkUpdAndSetClip(g)){}
           else if (gasper.checkUpdAndSetClip(g)){}
           else {}
        }
        // The background is drawn first, at 2x scale with half coordinates so it lands on x, y.
        // After a single update, the clip set above limits this and all later drawing to that
        // control's area until mainClip is restored at the end.
        g.scale(2d,2d);
        Pic.draw(g,Option.isFreighter() ? Pic.ovhdAirconFrght : Pic.ovhdAirconPax, picX,  picY);
        Pic.draw(g,Pic.ovhdAirconBot, picX,  picY194);
        g.setTransform(noTrans);
        
        // tempFlightDeck and the controls after the layout branch are drawn in both layouts.
        tempFlightDeck.drawBody(g);
        if (Option.isFreighter())
        { tempMnFwd.drawBody(g);
          tempMnAft.drawBody(g);
          tempLoFwd.drawBody(g);
          tempLoAft.drawBody(g);
          fltDeckFan.drawBody(g);
        }
        else
        { tempPassenger.drawBody(g);
          tempCargo.drawBody(g);
          recircUpr.drawBody(g);
          recircLwr.drawBody(g);
          gasper.drawBody(g);
        }
        humid.drawBody(g);
        equipCooling.drawBody(g);
        zoneReset.drawBody(g);
        trimAir.drawBody(g);
        aftCargoHeat.drawBody(g);
        highFlow.drawBody(g);
        packReset.drawBody(g);
        
        // lines
        g.translate(x, y);
        // The shadow fill goes over the backgrounds and bodies but comes before the lines, labels,
        // markers and lettering, so those are not covered by it. From here on, coordinates are
        // relative to the panel origin.
        g.setColor(Lights.ovhdShadowCol);
        g.fillRect(-2,-2,834+2,552+2);

        g.setColor(Lights.colR8098ab.colLettBright);
        g.setStroke(new BasicStroke(Lights.colR8098ab.strokeLettFac*2.0f,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
        g.draw(pLines);
        g.drawRoundRect(62,243,106,107, 19,19);
        g.drawRoundRect(228,415,106,107, 19,19);
        g.drawRoundRect(492,415,106,107, 19,19);
        g.drawRoundRect(624,415,106,107, 19,19);
        // Each dial gets two arcs of its 139-pixel circle: one from 326° sweeping 99° to 65°, and
        // one from 117° sweeping 97° to 214°, leaving gaps at the top and bottom. This pair
        // belongs to the right-hand upper dial, which both layouts have.
        g.drawArc(649,54,139,139,326,99);
        g.drawArc(649,54,139,139,117,97);

        if (Option.isFreighter())
        { g.drawRoundRect(62,57,106,107, 19,19);
          g.drawRoundRect(228,243,106,107, 19,19);

          g.drawArc(218,54,139,139,326,99);
          g.drawArc(218,54,139,139,117,97);
          g.drawArc(462,54,139,139,326,99);
          g.drawArc(462,54,139,139,117,97);
          g.drawArc(462,239,139,139,326,99);
          g.drawArc(462,239,139,139,117,97);
          g.drawArc(649,239,139,139,326,99);
          g.drawArc(649,239,139,139,117,97);
          
          g.drawLine(143,27,179,27);
          g.drawLine(224,27,256,27);
          
          g.drawLine(560,27,591,27);
          g.drawLine(661,27,691,27);
          
          g.drawLine(560,214,585,214);
          g.drawLine(665,214,690,214);
        }
        else
        { g.drawRoundRect(209,243,106,107, 19,19);
          g.drawRoundRect(358,243,211,107, 19,19);
          g.drawRoundRect(624,243,106,107, 19,19);
          
          g.drawArc(47,54,139,139,326,99);
          g.drawArc(47,54,139,139,117,97);
          g.drawArc(235,54,139,139,326,99);
          g.drawArc(235,54,139,139,117,97);
  
          // divider line
          g.setStroke(new BasicStroke(Lights.colR8098ab.strokeLettFac*3.5f,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
          g.drawLine(116,176,116,184);
        }
        
        // The translate calls add up, so each step is relative to the previous dial. Freighter
        // dots land at (228,122), (472,122), (659,122), (659,307) and (472,307). Each ring centre,
        // for example 228+59.5 = 287.5, matches its arc box centre, 218+69.5.
        g.setStroke(new BasicStroke(Lights.colR8098ab.strokeLettFac*7.0f,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
        if (Option.isFreighter())
        {
          g.translate(228,122);
          g.draw(pSixDots);
          g.translate(244, 0);
          g.draw(pSixDots);
          g.translate(187, 0);
          g.draw(pSixDots);
          g.translate(0,185);
          g.draw(pSixDots);
          g.translate(-187, 0);
          g.draw(pSixDots);
        }
        else
        { g.translate(659,122);
          g.draw(pSixDots);
          g.translate(-414, 0);
          g.draw(pSixDots);
          g.translate(-188, 0);
          g.draw(pSixDots);
        }
        
        // Resets to the panel origin, because the dot translations moved it.
        g.setTransform(noTrans);
        g.translate(x, y);
        g.setStroke(new BasicStroke(Lights.colR8098ab.strokeLettFac*50f,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));

        if (Option.isFreighter())
        { Core.panelFont.writeWord(g,"FAN",98,21, .04f);
          Core.panelFont.writeWord(g,"FLT"  ,189,21, .04f);
          Core.panelFont.writeWord(g,"TEMP", 264,21, .04f);
          Core.panelFont.writeWord(g,"FWD" ,512,21, .04f);
          Core.panelFont.writeWord(g,"MAIN" ,602,21, .04f);
          Core.panelFont.writeWord(g,"AFT" ,701,21, .04f);
          Core.panelFont.writeWord(g,"DECK" ,179,44, .04f);
          Core.panelFont.writeWord(g,"DECK" ,604,44, .04f);
          Core.panelFont.writeWord(g,"TEMP" ,604,67, .04f);
          Core.panelFont.writeWord(g,"AUTO" ,263,47, .04f);
          Core.panelFont.writeWord(g,"AUTO" ,506,47, .04f);
          
          Core.panelFont.writeWord(g,"C" ,235,169, .04f);
          Core.panelFont.writeWord(g,"W" ,331,169, .04f);
          Core.panelFont.writeWord(g,"MAN" ,265,181, .04f);

          Core.panelFont.writeWord(g,"C" ,479,169, .04f);
          Core.panelFont.writeWord(g,"W" ,575,169, .04f);
          Core.panelFont.writeWord(g,"MAN" ,509,181, .04f);

          Core.panelFont.writeWord(g,"C" ,479,354, .04f);
          Core.panelFont.writeWord(g,"W" ,575,354, .04f);
          Core.panelFont.writeWord(g,"MAN" ,509,366, .04f);

          Core.panelFont.writeWord(g,"C" ,666,354, .04f);
          Core.panelFont.writeWord(g,"W" ,762,354, .04f);
          Core.panelFont.writeWord(g,"MAN" ,696,366, .04f);
          
          Core.panelFont.writeWord(g,"FWD", 512,207, .04f);
          Core.panelFont.writeWord(g,"LOWER", 597,207, .04f);
          Core.panelFont.writeWord(g,"AFT", 701,207, .04f);
          Core.panelFont.writeWord(g,"AUTO", 506,232, .04f);
          Core.panelFont.writeWord(g,"AUTO", 694,232, .04f);
          Core.panelFont.writeWord(g,"LOBE", 605,230, .04f);
          Core.panelFont.writeWord(g,"TEMP", 602,253, .04f);

          Core.panelFont.writeWord(g,"TRIM AIR" ,241,220, .04f);
          Core.panelFont.writeWord(g,"AFT CARGO HT" ,606,392, .04f);
          Core.panelFont.writeWord(g,"HUMID" ,519,392, .04f);
        }  
        else
        { Core.panelFont.writeWord(g,"PASS TEMP",69,21, .04f);
          Core.panelFont.writeWord(g,"FLT DECK" ,262,21, .04f);
          Core.panelFont.writeWord(g,"CARGO TEMP" ,654,21, .04f);
          Core.panelFont.writeWord(g,"AUTO" ,92,47, .04f);
          Core.panelFont.writeWord(g,"AUTO" ,280,47, .04f);

          Core.panelFont.writeWord(g,"ALTN" ,90,189, .04f);
          Core.panelFont.writeWord(g,"MAN" ,282,181, .04f);
          
          Core.panelFont.writeWord(g,"C" ,64,169, .04f);
          Core.panelFont.writeWord(g,"W" ,160,169, .04f);

          Core.panelFont.writeWord(g,"C" ,252,169, .04f);
          Core.panelFont.writeWord(g,"W" ,348,169, .04f);
          
          Core.panelFont.writeWord(g,"TRIM AIR" ,222,220, .04f);
          Core.panelFont.writeWord(g,"UPR-RECIRC-LWR" ,388,220, .04f);
          Core.panelFont.writeWord(g,"AFT CARGO HT" ,606,220, .04f);
          
          Core.panelFont.writeWord(g,"HUMID" ,649,392, .04f);
          Core.panelFont.writeWord(g,"GASPER" ,509,392, .04f);
        }
        // The labels from here to the scale are written in both layouts.
        Core.panelFont.writeWord(g,"AUTO"  ,694,47, .04f);
        
        Core.panelFont.writeWord(g,"C"  ,666,169, .04f);
        Core.panelFont.writeWord(g,"W"  ,762,169, .04f);
        Core.panelFont.writeWord(g,"MAN"  ,696,181, .04f);
        
        Core.panelFont.writeWord(g,"ZONE RST" ,72,220, .04f);
        Core.panelFont.writeWord(g,"HI FLOW" ,247,392, .04f);
        Core.panelFont.writeWord(g,"PACK RST" ,371,392, .04f);
        
        Core.panelFont.writeWord(g,"EQUIP COOLING" ,42,365, .04f);
        Core.panelFont.writeWord(g,"STBY" ,29,411, .04f);
        Core.panelFont.writeWord(g,"OVRD" ,162,411, .04f);
        Core.panelFont.writeWord(g,"NORM" ,90,390, .04f);
 
        
        // The tick scale uses a thinner stroke than the dots.
        g.setStroke(new BasicStroke(Lights.colR8098ab.strokeLettFac*3.0f,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
        g.draw(pScale);
        
        // Markers and lettering are drawn in screen coordinates after the shadow and labels, so
        // they sit on top.
        g.setTransform(noTrans);
        tempFlightDeck.drawMarker(g);
        equipCooling.drawMarker(g);
        if (Option.isFreighter())
        { tempMnFwd.drawMarker(g);
          tempMnAft.drawMarker(g);
          tempLoFwd.drawMarker(g);
          tempLoAft.drawMarker(g);
          fltDeckFan.drawLettering(g);
        }
        else
        { tempPassenger.drawMarker(g);
          tempCargo.drawMarker(g);
          recircUpr.drawLettering(g);
          recircLwr.drawLettering(g);
          gasper.drawLettering(g);
        }
        humid.drawLettering(g);
        zoneReset.drawLettering(g);
        trimAir.drawLettering(g);
        aftCargoHeat.drawLettering(g);
        highFlow.drawLettering(g);
        packReset.drawLettering(g);
        // Restores the main clip, undoing any single-control clip set earlier in this method.
        g.setClip(Core.visuals.mainClip);
      }
    }  
  }
  
    
  static void runDelta()
  { singleUpd=false; anyUpd=false; if (Core.isPaused()) return;
    int updAmount=0;
    if (tempFlightDeck.runDelta()) updAmount++;
    if (Option.isFreighter())
    { if (tempMnFwd.runDelta()) updAmount++;
      if (tempMnAft.runDelta()) updAmount++;
      if (tempLoFwd.runDelta()) updAmount++;
      if (tempLoAft.runDelta()) updAmount++;
      if (fltDeckFan.runDelta(Core.delta)) updAmount++;

      // Controls that are hidden in this layout are not advanced, and their upd flags are cleared
      // here.
      tempPassenger.upd=false;
      tempCargo.upd=false;
      recircUpr.upd=false;
      recircLwr.upd=false;
    }
    else
    { if (tempPassenger.runDelta()) updAmount++;
      if (tempCargo.runDelta()) updAmount++;
      if (recircUpr.runDelta(Core.delta)) updAmount++;
      if (recircLwr.runDelta(Core.delta)) updAmount++;
      if (gasper.runDelta(Core.delta)) updAmount++;

      tempMnFwd.upd=false;
      tempMnAft.upd=false;
      tempLoFwd.upd=false;
      tempLoAft.upd=false;
      fltDeckFan.upd=false;
    }
    if (humid.runDelta(Core.delta)) updAmount++;
    if (zoneReset.runDelta(Core.delta)) updAmount++;
    if (trimAir.runDelta(Core.delta)) updAmount++;
    if (aftCargoHeat.runDelta(Core.delta)) updAmount++;
    if (highFlow.runDelta(Core.delta)) updAmount++;
    if (packReset.runDelta(Core.delta)) updAmount++;
    if (equipCooling.runDelta(Core.delta)) updAmount++;
    // Example: if only humid changed, updAmount is 1 and singleUpd is true. A dim relay change
    // instead makes singleUpd false but anyUpd true, giving a full repaint, since the relay feeds
    // zoneReset, packReset and aftCargoHeat.
    singleUpd=updAmount==1 && !MasterDimAndTest.dimRelayK8a.upd;
    anyUpd=updAmount>0 || MasterDimAndTest.dimRelayK8a.upd;
  }
  
 
  /**
   * Clears click flags on the controls of both layouts; mouseWatcher calls it first, so no flag
   * from the last hover survives.
   */
  static void resetAllClickFlags()
  {
    tempPassenger.resetClickFlags();
    tempFlightDeck.resetClickFlags();
    tempMnFwd.resetClickFlags();
    tempLoFwd.resetClickFlags();
    tempMnAft.resetClickFlags();
    tempLoAft.resetClickFlags();
    tempCargo.resetClickFlags();
    equipCooling.resetClickFlags();
    fltDeckFan.resetClickFlag();
    recircUpr.resetClickFlag();
    recircLwr.resetClickFlag();
    humid.resetClickFlag();
    
    zoneReset.resetClickFlag();
    trimAir.resetClickFlag();
    aftCargoHeat.resetClickFlag();
    highFlow.resetClickFlag();
    packReset.resetClickFlag();
    gasper.resetClickFlag();

  }


  /**
   * Only the temperature selectors keep hold flags, the same set that mouseHolder polls.
   */
  static void resetAllHoldFlags()
  {
    tempPassenger.resetHoldFlags();
    tempFlightDeck.resetHoldFlags();
    tempMnFwd.resetHoldFlags();
    tempLoFwd.resetHoldFlags();
    tempMnAft.resetHoldFlags();
    tempLoAft.resetHoldFlags();
    tempCargo.resetHoldFlags();
  }

  
  static boolean mouseWatcher()
  { resetAllClickFlags();
    // Tests the 832 x 550 panel area starting at x, y.
    if (PsxMouseMotion.getMouseFlag (x,y, 834-2,552-2))
    {  
      // A temperature selector under the mouse ends the check at once with true, before any cursor
      // is chosen here.
      if (tempFlightDeck.checkAndSetMouseFlags()) return true;
      // In an else-if chain, at most one switch per chain gets its flag set on each call.
      if (equipCooling.checkAndSetMouseFlags()) {}
      else if (zoneReset.checkAndSetMouseFlag())  {}
      else if (trimAir.checkAndSetMouseFlag()) {}
      else if (aftCargoHeat.checkAndSetMouseFlag()) {}
      else if (highFlow.checkAndSetMouseFlag()) {}
      else if (packReset.checkAndSetMouseFlag()) {}
      else if (humid.checkAndSetMouseFlag()) {}
      if (Option.isFreighter())
      { if (tempMnFwd.checkAndSetMouseFlags()) return true;
        if (tempMnAft.checkAndSetMouseFlags()) return true;
        if (tempLoFwd.checkAndSetMouseFlags()) return true;
        if (tempLoAft.checkAndSetMouseFlags()) return true;
        if (fltDeckFan.checkAndSetMouseFlag()) {}
      }
      else
      { if (tempPassenger.checkAndSetMouseFlags()) return true;
        if (tempCargo.checkAndSetMouseFlags()) return true;
        if (recircUpr.checkAndSetMouseFlag()) {}
        else if (recircLwr.checkAndSetMouseFlag()) {}
        else if (gasper.checkAndSetMouseFlag()) {}
      }
 
      // Latching switches get the main cursor, the two reset switches get the momentary one, and
      // the cooling knob gets a down or up cursor for its two halves.
      if (trimAir.mou
      || aftCargoHeat.mou  
      || highFlow.mou
      || gasper.mou
      || fltDeckFan.mou 
      || recircUpr.mou 
      || recircLwr.mou 
      || humid.mou)
        { Core.setMouseCursor(Pic.mouMain); return true; }
      else if (zoneReset.mou || packReset.mou) 
        { Core.setMouseCursor(Pic.mouMoment); return true; }
      else if (equipCooling.mouDn) 
        { Core.setMouseCursor(Pic.mouMoDn); return true; }
      else if (equipCooling.mouUp) 
        { Core.setMouseCursor(Pic.mouMoUp); return true; }
     }
    // Reached when the mouse is outside the panel or over no control.
    return false;
  }
  
  static boolean mouseWheeler(int amount)
  {
    // The first selector that accepts the wheel amount consumes it, and the rest are not tried.
    if (tempPassenger.checkAndWheelGlobVar(amount)) return true;
    if (tempFlightDeck.checkAndWheelGlobVar(amount)) return true;
    if (tempMnFwd.checkAndWheelGlobVar(amount)) return true;
    if (tempMnAft.checkAndWheelGlobVar(amount)) return true;
    if (tempLoFwd.checkAndWheelGlobVar(amount)) return true;
    if (tempLoAft.checkAndWheelGlobVar(amount)) return true;
    if (tempCargo.checkAndWheelGlobVar(amount)) return true;
    if (equipCooling.checkAndWheelGlobVar(amount)) return true;

    return false;
  }

  static void mouseHolder()
  {
    // Every temperature selector is polled, with no early exit, so each can handle its own hold.
    tempPassenger.checkAndHold();
    tempFlightDeck.checkAndHold();
    tempMnFwd.checkAndHold();
    tempLoFwd.checkAndHold();
    tempMnAft.checkAndHold();
    tempLoAft.checkAndHold();
    tempCargo.checkAndHold();
  }


  static boolean mouseClicker()
  {
    // Selectors are tried before switches, and the first control that reports a click ends the
    // search.
    if (tempPassenger.checkAndClickGlobVar()) return true;
    if (tempFlightDeck.checkAndClickGlobVar()) return true;
    if (tempMnFwd.checkAndClickGlobVar()) return true;
    if (tempLoFwd.checkAndClickGlobVar()) return true;
    if (tempMnAft.checkAndClickGlobVar()) return true;
    if (tempLoAft.checkAndClickGlobVar()) return true;
    if (tempCargo.checkAndClickGlobVar()) return true;
    if (equipCooling.checkAndClickGlobVar()) return true;
    
    if (fltDeckFan.checkAndClickGlobVar()) return true;
    if (recircUpr.checkAndClickGlobVar()) return true;
    if (recircLwr.checkAndClickGlobVar()) return true;
    if (humid.checkAndClickGlobVar()) return true;

    if (zoneReset.checkAndClickGlobVar()) return true;
    if (trimAir.checkAndClickGlobVar()) return true;
    if (aftCargoHeat.checkAndClickGlobVar()) return true;
    if (highFlow.checkAndClickGlobVar()) return true;
    if (packReset.checkAndClickGlobVar()) return true;
    if (gasper.checkAndClickGlobVar()) return true;
    
    return false;
  }

}

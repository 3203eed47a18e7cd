/*
 * Drives a 662 by 685 secondary EICAS screen. Each cycle, setDataFromEiu reads the power state and
 * the selected page number from EiuSystem, picks one of eight shared EicasPage instances or none,
 * and raises redraw flags. runBrightnessDelta rebuilds the strokes and colors from a brightness
 * factor. drawIt then hands the graphics, moved to the screen's origin, to the chosen page, or
 * blanks the area. drawIt reads the blankUpd and upd flags that setDataFromEiu sets, so
 * setDataFromEiu must run before each draw.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;

class EicasDisplaySecondary extends Idu { 
  static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited_;

  /**
   * Dim starting colors; runBrightnessDelta replaces all of them except colLightGray whenever one
   * of its triggers fires.
   */
  Color colUltraWhite = new Color(25,25,25);
  Color colWhite = new Color(25,25,25);
  Color colLightGray = new Color(20,20,20);
  Color colAmber = new Color(25,25,0);
  Color colRed = new Color(25,0,0);
  Color colGreen = new Color(0,25,0);
  Color colBlue = new Color(0,25,25);
  Color colMagenta = new Color(25,0,25);

  BasicStroke stroke15,stroke20,stroke30,stroke25,stroke35,stroke50,stroke350,stroke450,stroke500,stroke600;
  float strokeAdd;

  /**
   * True for one cycle after the power state flips or the page is dropped, so that drawIt clears
   * or fully repaints.
   */
  private boolean blankUpd;
  private boolean eiuIsPowered;
  private boolean upd;
  private int page;
  EiuSystem.UpdateFlags updFlags = new EiuSystem.UpdateFlags();
  /**
   * Null means no page is shown, and drawIt then only blanks the area.
   */
  EicasPage eicasPage=null;
  EicasPageHyd eicasPageHyd=new EicasPageHyd();
  EicasPageDrs eicasPageDrs=new EicasPageDrs();
  EicasPageGear eicasPageGear=new EicasPageGear();
  EicasPageElec eicasPageElec=new EicasPageElec();
  EicasPageFuel eicasPageFuel=new EicasPageFuel();
  EicasPageEcs eicasPageEcs=new EicasPageEcs();
  EicasPageEng eicasPageEng=new EicasPageEng();
  EicasPageStat eicasPageStat=new EicasPageStat();

  void drawIt(Graphics2D g,Point pos,boolean updateAll) {
    // Skips all work when the screen rectangle lies outside the clip.
    if( !g.hitClip(pos.x,pos.y,662,685) ) return;
    // Moves the origin so pages draw in screen-local coordinates, then moves it back to restore
    // the caller's transform; any change flag forces a full page redraw.
    if( eicasPage!=null && eiuIsPowered ) { g.translate(pos.x,pos.y); eicasPage.drawIt(g,this,updFlags,updateAll||sensorUpd||brtVoltage.upd||blankUpd||upd); g.translate(-pos.x,-pos.y); return; }
    // Reached when the screen is unpowered or has no page; it clears only on the cycle that set
    // blankUpd.
    if( blankUpd ) { g.setColor(Color.BLACK); g.fillRect(pos.x,pos.y,662,685); }
  }

  void runBrightnessDelta() {
    runSensor();
    if( sensorUpd || brtVoltage.upd || assignBrightnessCtrlUpd ) {
      assignBrightnessCtrlUpd = false;
      // brightness factor from sensor and supply voltage, clamped to 0..1
      float fc = sensorAdd + actSensor / 4.0f;
      if( fc > actSensor ) fc = actSensor;
      // Maps the sensor term into the range 0.25 to 1; with actSensor 0.4 and sensorAdd 0, fc is
      // 0.1 (under the cap) and becomes 0.325.
      fc = 0.25f + fc*0.75f;
      fc *= brtVoltage.power*2.0f; if( fc < 0.0f ) fc = 0.0f; else if( fc > 1.0f ) fc = 1.0f;
      // stroke
      strokeAdd = (((fc > 0.5f) ? fc : 0.5f)-0.5f)*2.5f;
      // Strokes widen only above fc 0.5; at fc 1, strokeAdd is 1.25, so stroke600 becomes 78.75
      // wide and stroke15 becomes 2.75.
      stroke600 = new BasicStroke(60.0f+strokeAdd*15.0f,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND);
      stroke500 = new BasicStroke(50.0f+strokeAdd*15.0f,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND);
      stroke450 = new BasicStroke(45.0f+strokeAdd*15.0f,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND);
      stroke350 = new BasicStroke(35.0f+strokeAdd*15.0f,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND);
      stroke50 = new BasicStroke(5.0f+strokeAdd,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND);
      stroke30 = new BasicStroke(3.0f+strokeAdd,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND);
      stroke35 = new BasicStroke(3.5f+strokeAdd,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND);
      stroke25 = new BasicStroke(2.5f+strokeAdd,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND);
      stroke20 = new BasicStroke(2.0f+strokeAdd,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND);
      stroke15 = new BasicStroke(1.5f+strokeAdd,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND);
      // color
      int ccc = (int)(fc*1000.0f); if( ccc > 255 ) ccc=0xff;
      // over stays 0 up to fc of about 0.633 and feeds the second channel above that; at fc 1, ccc
      // caps at 255 and over is 110, which gives magenta (255,110,255).
      int over = (int) (fc*300.0f)-190; if( over <0 ) over=0;
      colMagenta = new Color(ccc,over,ccc);
      colRed = new Color(ccc,over,(int)(over*0.75f));
      ccc = (int) (fc*800.0f); if( ccc > 255 ) ccc=0xff;
      int cc2 = (int) (fc*500.0f); if( cc2 > 255 ) cc2=0xff;
      colAmber = new Color(ccc,cc2,0);
      colUltraWhite = new Color(ccc,ccc,ccc);
      colBlue = new Color((int)(over*0.95f),(int)(ccc*0.75f),ccc);
      ccc = (int) (fc*600.0f); if( ccc > 255 ) ccc=0xff;
      colWhite = new Color((int)(ccc*0.9f),(int)(ccc*0.9f),ccc);
      colGreen = new Color(0,ccc,0);
    }
  }

  void setDataFromEiu(EiuSystem.Eiu eiu, EiuSystem.UpdateFlags uf) {

	  upd = false;
    // A power transition sets blankUpd so the next draw clears or repaints the screen.
    if( eiuIsPowered != eiu.ea.isPowered ) {
      eiuIsPowered = eiu.ea.isPowered;
      blankUpd = true;
    }
    else
      blankUpd = false;
    // While unpowered, the page choice and the copied flags are left untouched.
    if( !eiuIsPowered ) return;
    updFlags.copyFrom(uf);
    // Page 0 shows the engine page only while exceedBit is positive; otherwise it drops the page
    // and blanks the screen.
    if( EiuSystem.eicasPage==0 ) {
      if( EiuSystem.exceedBit>0 ) { if( eicasPage!=eicasPageEng ) { eicasPage = eicasPageEng; eicasPage.resetSkipper(); upd = true; } }
      else if( eicasPage!=null ) { eicasPage=null; blankUpd=true; upd=true; }
      if( page!=0 ) { page=0; upd = true; }
    }
    else if( page!=EiuSystem.eicasPage ) { page = EiuSystem.eicasPage;
      switch( page ) {
        case 1: eicasPage = eicasPageHyd; break;
        case 2: eicasPage = eicasPageDrs; break;
        case 3: eicasPage = eicasPageGear; break;
        case 4: eicasPage = eicasPageElec; break;
        case 5: eicasPage = eicasPageFuel; break;
        case 6: eicasPage = eicasPageEcs; break;
        case 7: eicasPage = eicasPageEng; break;
        // Any number outside 1 to 7 falls back to the status page.
        default: eicasPage = eicasPageStat; break;
      }
      eicasPage.resetSkipper();
      upd = true;
    }
    // Runs on every powered cycle for whichever page is current.
    if( eicasPage!=null ) eicasPage.prepareHighSpeedData();
  }

}

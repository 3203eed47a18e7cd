/*
 * Draws the panel of six exterior light switches and turns mouse input on it into switch values.
 * The switches are a three-position beacon switch, four two-position switches, and a
 * three-position indicator-light switch whose upper position springs back. runIt reads each switch
 * from its shared Glob.qh entry and records which ones changed in updCount and the per-switch
 * flags; drawIt then skips drawing or clips to the one changed switch. mouseWatcher must run
 * before mouseWheeler or mouseClicker, because it sets the hover flags they act on.
 * Option.lightsOnUp flips which stored value is drawn up, where the labels appear, and the wheel
 * direction.
 */
import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;

//-------------------------------------------------------------------------------------------------------------------------------------------------
class  OvhdBeaconLtPanel
//-------------------------------------------------------------------------------------------------------------------------------------------------
{
static int  Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

/**
 * Panel origin set by init; every drawing and mouse rectangle is an offset from it.
 */
private static int  x, y;

private static final String  STR_ON = "ON", STR_OFF = "OFF";

/**
 * Values -1, 0 or 1 as read by runIt; drawIt maps them to the up, centre and down images.
 */
static int  beaconPos, indLtsPos;
/**
 * pos is the value last read from the switch's Glob.qh entry, upd marks a change in the latest
 * runIt, and mou marks the pointer over the switch in the latest mouseWatcher.
 */
static class SwitchTec { int pos; boolean upd, mou; }
//-------------------------------------------------------------------------------------------------------------------------------------------------
static SwitchTec  swNav = new SwitchTec(), swStrobe = new SwitchTec(), swWing = new SwitchTec(), swLogo = new SwitchTec();
/**
 * Labels for the upper and lower positions of the four two-position switches, chosen in drawIt
 * from Option.lightsOnUp before they are written.
 */
static String  strUp, strDown;
//-------------------------------------------------------------------------------------------------------------------------------------------------
static void init(int ix, int iy)
{
    x = ix; y = iy;
    // Clearing the hold flag writes centre back to the indicator switch if its spring-loaded
    // position was still held.
    resetAllClickFlags(); resetAllHoldFlags();
}
//=================================================================================================================================================
static void drawIt(Graphics2D g, boolean updAll)
{
    // A pending overhead lighting change forces a full redraw.
    if (Lights.updOvhd) updAll = true;
    // With no full redraw asked for and nothing changed in the last runIt, nothing is drawn.
    if (!updAll && updCount <= 0) return;
    // Skips drawing when the panel rectangle, padded by 10 pixels, misses the current clip.
    if (!g.hitClip(x-10, y-10, 862, 228)) return;

    AffineTransform  noTrans = new AffineTransform();
    // The new transform is replaced at once; noTrans keeps the caller's transform so it can be
    // restored at the end.
    noTrans = g.getTransform();
    g.translate(x, y);

    // When exactly one switch changed, the clip shrinks to that switch's box; with two or more
    // changes the whole panel is repainted.
    if (!updAll && updCount == 1)
    {
        if      (updBeacon) g.clipRect( 80,62,66,100);
        else if (swNav.upd) g.clipRect(198,62,66,100);
        else if (swStrobe.upd) g.clipRect(331,62,66,100);
        else if (swWing.upd) g.clipRect(449,62,66,100);
        else if (swLogo.upd) g.clipRect(566,39,66,111);
        else if (updIndLts) g.clipRect(684,62,66,100);
    }
    // The background is drawn at double scale, and scaling by 0.5 afterwards returns to a factor
    // of 1.
    g.scale(2,2);
    Pic.draw(g, Pic.ovhdBeaconLt, 1, 0);
    g.scale(0.5,0.5);

    // With lightsOnUp 1, value 1 is drawn up; otherwise value 1 is drawn down and beacon -1 up.
    // Example: lightsOnUp 0 and swNav.pos 1 draws navSwDn, and strDown becomes "ON", so the label
    // below reads ON.
    if (Option.lightsOnUp == 1)
    {
        strUp = STR_ON; strDown = STR_OFF;
        Pic.draw(g, beaconPos == 1 ? Pic.beaconSwUp : beaconPos == 0 ? Pic.beaconSwCt : Pic.beaconSwDn,  80,62);
        Pic.draw(g, swNav.pos == 0 ? Pic.navSwDn : Pic.navSwUp,  198,62);
        Pic.draw(g, swStrobe.pos == 0 ? Pic.strobeSwDn : Pic.strobeSwUp,331, 62);
        Pic.draw(g, swWing.pos == 0 ? Pic.wingSwDn : Pic.wingSwUp,449, 62);
        Pic.draw(g, swLogo.pos == 0 ? Pic.logoLtDn : Pic.logoLtUp, 566, 39);
    }
    else
    {
        strUp = STR_OFF; strDown = STR_ON;
        Pic.draw(g, beaconPos == -1 ? Pic.beaconSwUp : beaconPos == 0 ? Pic.beaconSwCt : Pic.beaconSwDn,  80,62);
        Pic.draw(g, swNav.pos == 1 ? Pic.navSwDn : Pic.navSwUp,  198,62);
        Pic.draw(g, swStrobe.pos == 1 ? Pic.strobeSwDn : Pic.strobeSwUp,331, 62);
        Pic.draw(g, swWing.pos == 1 ? Pic.wingSwDn : Pic.wingSwUp,449, 62);
        Pic.draw(g, swLogo.pos == 1 ? Pic.logoLtDn : Pic.logoLtUp, 566, 39);
    }
    // The indicator switch image does not depend on lightsOnUp.
    Pic.draw(g, indLtsPos == 1 ? Pic.taxiSwUp : indLtsPos == 0 ? Pic.indLtsSwCt : Pic.taxiSwDn,684, 62);

    g.setColor(Lights.ovhdShadowCol);
    // The shadow layer covers the whole panel and is drawn after the switch images.
    g.fillRect(0,-1,840,210);

    // Ring stroke width scales with strokeLettFac of the current lighting colour set.
    g.setStroke(new BasicStroke(2*Lights.colR8098ab.strokeLettFac, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
    g.setColor(Lights.colR8098ab.colLettBright);
    // One ring per switch, at the same spacing as the switch images.
    g.draw(new Arc2D.Float(76,77,74,74, 0,360, Arc2D.OPEN));
    g.draw(new Arc2D.Float(194,77,74,74, 0,360, Arc2D.OPEN));
    g.draw(new Arc2D.Float(327,77,74,74, 0,360, Arc2D.OPEN));
    g.draw(new Arc2D.Float(445,77,74,74, 0,360, Arc2D.OPEN));
    g.draw(new Arc2D.Float(562,77,74,74, 0,360, Arc2D.OPEN));
    g.draw(new Arc2D.Float(680,77,74,74, 0,360, Arc2D.OPEN));

    g.setStroke(new BasicStroke(3*Lights.colR8098ab.strokeLettFac, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
    g.drawLine(650, 11, 650,196);

    // Lettering is drawn with a wide stroke scaled by the same factor.
    g.setStroke(new BasicStroke(50*Lights.colR8098ab.strokeLettFac, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
    Core.panelFont.writeWord(g, "BEACON", 77,33, 0.04f);
    Core.panelFont.writeWord(g, "NAV", 214,33, 0.04f);
    Core.panelFont.writeWord(g, "STROBE", 331,33, 0.04f);
    Core.panelFont.writeWord(g, "WING", 457,33, 0.04f);
    Core.panelFont.writeWord(g, "LOGO", 574,33, 0.04f);
    Core.panelFont.writeWord(g, "IND LTS", 679,33, 0.04f);
    Core.panelFont.writeWord(g, "OFF", 37,106, 0.04f);
    Core.panelFont.writeWord(g, "BRT", 763,106, 0.04f);
    // The beacon's LWR and BOTH labels swap places together with its images.
    if (Option.lightsOnUp == 1)
    {
        Core.panelFont.writeWord(g, "LWR", 98,158, 0.04f);
        Core.panelFont.writeWord(g, "BOTH", 90,56, 0.04f);
    }
    else
    {
        Core.panelFont.writeWord(g, "LWR", 98,56, 0.04f);
        Core.panelFont.writeWord(g, "BOTH", 90,158, 0.04f);
    }
    Core.panelFont.writeWord(g, strUp, 218,56, 0.04f); Core.panelFont.writeWord(g, strUp, 350,56, 0.04f);
    Core.panelFont.writeWord(g, strUp, 468,56, 0.04f); Core.panelFont.writeWord(g, strUp, 585,56, 0.04f);
    Core.panelFont.writeWord(g, "TEST", 697,56, 0.04f);
    Core.panelFont.writeWord(g, strDown, 218,158, 0.04f); Core.panelFont.writeWord(g, strDown, 350,158, 0.04f);
    Core.panelFont.writeWord(g, strDown, 468,158, 0.04f); Core.panelFont.writeWord(g, strDown, 585,158, 0.04f);
    Core.panelFont.writeWord(g, "DIM", 703,158, 0.04f);

    // Restoring the transform and resetting to the main clip undoes both the translate and any
    // clipRect above.
    g.setTransform(noTrans);
    g.setClip(Core.visuals.mainClip);
}
//=================================================================================================================================================
static private int  updCount;
/**
 * Change flags for the two three-position switches, which have no SwitchTec.
 */
static private boolean  updBeacon, updIndLts;

/**
 * updCount is reset on each call, so drawIt only sees changes from the latest call; each changed
 * entry is read, applied, played as a click sound and counted.
 */
static void runIt()
{
    updCount = 0;
    if (Glob.qh[Glob.qLtBeacon].isUpdated())
    {
        beaconPos = Glob.qh[Glob.qLtBeacon].transfer(0, 'r', 0);
        LightsExt.update();
        Sound.togSmaPlay();
        updCount++; updBeacon = true;
    }
    else updBeacon = false;

    if (Glob.qh[Glob.qLtNav].isUpdated())
    {
        swNav.pos = Glob.qh[Glob.qLtNav].transfer(0, 'r', 0);
        LightsExt.update();
        Sound.togSmaPlay();
        updCount++; swNav.upd = true;
    }
    else swNav.upd = false;

    if (Glob.qh[Glob.qLtStrobe].isUpdated())
    {
        swStrobe.pos = Glob.qh[Glob.qLtStrobe].transfer(0, 'r', 0);
        LightsExt.update();
        Sound.togSmaPlay();
        updCount++; swStrobe.upd = true;
    }
    else swStrobe.upd = false;

    if (Glob.qh[Glob.qLtWing].isUpdated())
    {
        swWing.pos = Glob.qh[Glob.qLtWing].transfer(0, 'r', 0);
        LightsExt.update();
        Sound.togSmaPlay();
        updCount++; swWing.upd = true;
    }
    else swWing.upd = false;

    if (Glob.qh[Glob.qLtLogo].isUpdated())
    {
        swLogo.pos = Glob.qh[Glob.qLtLogo].transfer(0, 'r', 0);
        LightsExt.update();
        Sound.togSmaPlay();
        updCount++; swLogo.upd = true;
    }
    else swLogo.upd = false;

    if (Glob.qh[Glob.qLtIndTest].isUpdated())
    {
        indLtsPos = Glob.qh[Glob.qLtIndTest].transfer(0, 'r', 0);
        // The indicator switch drives master dimming and test instead of the exterior lights.
        MasterDimAndTest.masterSwitching(indLtsPos);
        Sound.togSmaPlay();
        updCount++; updIndLts = true;
    }
    else updIndLts = false;
}
//=================================================================================================================================================
static void resetAllClickFlags()
{
    // Only hover flags are cleared here; holdIndLtsUp survives until resetAllHoldFlags.
    mouBeaconUp  = false;
    mouBeaconDn  = false;
    swNav.mou    = false;
    swStrobe.mou = false;
    swWing.mou   = false;
    swLogo.mou   = false;
    mouIndLtsUp  = false;
    mouIndLtsDn  = false;
}
//-------------------------------------------------------------------------------------------------------------------------------------------------
static void resetAllHoldFlags()
{
    // the spring-loaded TEST position returns to center when released
    if (holdIndLtsUp) { holdIndLtsUp = false; Glob.qh[Glob.qLtIndTest].transfer(0, 'w', 1); }
}
//-------------------------------------------------------------------------------------------------------------------------------------------------
static private boolean  mouBeaconUp, mouBeaconDn, mouIndLtsUp, mouIndLtsDn, holdIndLtsUp;

/**
 * Returns true and sets a cursor when the pointer is over a clickable zone, otherwise false.
 */
static boolean mouseWatcher()
{
    resetAllClickFlags();
    // Outside the outer rectangle every hover flag stays false from the reset above.
    if (!PsxMouseMotion.getMouseFlag(x+80, y+20, 730,168)) return false;
    mouBeaconUp  = PsxMouseMotion.getMouseFlag(x+ 80, y+32,  67, 84);
    // The beacon zones overlap on rows y+115 and y+116 (32+84=116); the lower zone is tested only
    // when the upper one missed, so the overlap goes to the upper zone.
    mouBeaconDn  = !mouBeaconUp ? PsxMouseMotion.getMouseFlag(x+ 80, y+115,  67, 84) : false;
    swNav.mou    = PsxMouseMotion.getMouseFlag(x+198, y+ 20,  67,168);
    swStrobe.mou = PsxMouseMotion.getMouseFlag(x+331, y+ 20,  67,168);
    // Offsets 331+118 and 331+235 give the wing and logo columns at 449 and 566.
    swWing.mou   = PsxMouseMotion.getMouseFlag(x+331+ 118, y+ 20,  67,168);
    swLogo.mou   = PsxMouseMotion.getMouseFlag(x+331+ 235, y+ 20,  67,168);
    // These two zones overlap as well and both flags can be set; mouseClicker checks the upper
    // zone first.
    mouIndLtsUp  = PsxMouseMotion.getMouseFlag(x+684, y+ 32, 126, 84);
    mouIndLtsDn  = PsxMouseMotion.getMouseFlag(x+684, y+115, 126, 84);

    // Cursor priority: any two-position switch, then indicator up, beacon up, then either down
    // zone.
    if (swNav.mou || swStrobe.mou || swWing.mou || swLogo.mou) { Core.setMouseCursor(Pic.mouMain); return true; }
    else if (mouIndLtsUp) { Core.setMouseCursor(Pic.mouHold); return true; }
    else if (mouBeaconUp) { Core.setMouseCursor(Pic.mouArUp); return true; }
    else if (mouBeaconDn || mouIndLtsDn) { Core.setMouseCursor(Pic.mouArDn); return true; }
    return false;
}
//-------------------------------------------------------------------------------------------------------------------------------------------------
static boolean mouseWheeler(int v)
{
    // Without lightsOnUp the wheel value is negated, so the switch image moves the same way as the
    // wheel.
    if      (mouBeaconUp || mouBeaconDn) { Click.jerkByWheel(Glob.qLtBeacon, Option.lightsOnUp == 1 ? v : -v); Core.setMouseCursor(Pic.mouArVW); return true; }
    else if (swNav.mou) { Click.jerkByWheel(Glob.qLtNav, Option.lightsOnUp == 1 ? v : -v); return true; }
    else if (swStrobe.mou) { Click.jerkByWheel(Glob.qLtStrobe, Option.lightsOnUp == 1 ? v : -v); return true; }
    else if (swWing.mou) { Click.jerkByWheel(Glob.qLtWing, Option.lightsOnUp == 1 ? v : -v); return true; }
    else if (swLogo.mou) { Click.jerkByWheel(Glob.qLtLogo, Option.lightsOnUp == 1 ? v : -v); return true; }
    else if (mouIndLtsDn)
    {
        // The wheel moves the indicator only between -1 and 0: wheel up from -1 writes 0, wheel
        // down from 0 writes -1, and the TEST value 1 is never reached this way.
        int w = Glob.qh[Glob.qLtIndTest].transfer(0, 'r', 0);
        if      (v > 0 && w == -1) Glob.qh[Glob.qLtIndTest].transfer(0, 'w', 1);
        else if (v < 0 && w ==  0) Glob.qh[Glob.qLtIndTest].transfer(-1, 'w', 1);
        return true;
    }
    return false;
}
//-------------------------------------------------------------------------------------------------------------------------------------------------
static boolean mouseClicker()
{
    // Writes 1 and sets holdIndLtsUp so that resetAllHoldFlags writes 0 back when the hold ends.
    if      (mouIndLtsUp) { holdIndLtsUp = true; Glob.qh[Glob.qLtIndTest].transfer(1, 'w', 1); return true; }
    else if (mouBeaconUp || mouBeaconDn) { Click.ovhdThreeWay(Glob.qLtBeacon, mouBeaconUp); return true; }
    else if (swNav.mou) { Click.toggle(Glob.qLtNav); return true; }
    else if (swStrobe.mou) { Click.toggle(Glob.qLtStrobe); return true; }
    else if (swWing.mou) { Click.toggle(Glob.qLtWing); return true; }
    else if (swLogo.mou) { Click.toggle(Glob.qLtLogo); return true; }
    else if (mouIndLtsDn)
    {
        // Toggles between the lower and centre positions: any nonzero value (-1, or 1 while held)
        // writes 0, and 0 writes -1.
        int w = Glob.qh[Glob.qLtIndTest].transfer(0, 'r', 0);
        Glob.qh[Glob.qLtIndTest].transfer(w != 0 ? 0 : -1, 'w', 1);
        return true;
    }
    return false;
}
//-------------------------------------------------------------------------------------------------------------------------------------------------
}

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;

/*
  This class calculates the inputs + display of all the circuit breakers. These are clickable and if different state than the CDI
  status, electrical events are created here.
 */

class CircuitBreakers {
    private static BufferedImage biBlue1, biBlue0, biRed, biNeutA0, biNeutA1, biNeutB0, biNeutB1, biYellow0, biYellow1,
            biBlank;

    private static final GeneralPath pAmp005Small = new GeneralPath(), pAmp010Small = new GeneralPath(),
            pAmp030Small = new GeneralPath(), pAmp025Small = new GeneralPath(), pAmp050Small = new GeneralPath(),
            pAmp075Small = new GeneralPath(), pAmp100Small = new GeneralPath(), pAmp150Small = new GeneralPath(),
            pAmp200Small = new GeneralPath(), pAmp250Small = new GeneralPath(), pAmp350Small = new GeneralPath();
    private static final GeneralPath pAmp005Big = new GeneralPath(), pAmp010Big = new GeneralPath(),
            pAmp030Big = new GeneralPath(), pAmp025Big = new GeneralPath(), pAmp050Big = new GeneralPath(),
            pAmp075Big = new GeneralPath(), pAmp100Big = new GeneralPath(), pAmp150Big = new GeneralPath(),
            pAmp200Big = new GeneralPath(), pAmp250Big = new GeneralPath(), pAmp350Big = new GeneralPath();
    private static final GeneralPath pEmpty = new GeneralPath();
    static StringBuilder sb1 = new StringBuilder();

    /**
     * Indices are [left/right panel][row A-J, which skips I][column]; row j takes its string from
     * qsP71x or qsP72x.
     */
    private static CbP7[][][] cbP7 = new CbP7[2][9][13];        // CbP7 = overhead breaker [left/right panel][rows][cols]
    /**
     * Rows C-L skip I; each row string is read from qsP6nx for panel n.
     */
    private static CbP6[][][] cbP6 = new CbP6[4][9][9];        // CbP6 = breaker on P6-wall [1,2,3,4][chrs C-L][cols]
    private static CbP6Lwr[][] cbP6Lwr = new CbP6Lwr[4][18];     // CbP6Lwr = lower P6 [1,2]=pnl 65  [3,4]=pnl 66        [img,path,tt]
    private static int anyMou;
    private static int p7anyUpd, p7clipX, p7clipY, p6anyUpd, p6clipX, p6clipY;
    private static boolean smokeUpd, smokeMou;
    /**
     * Phase goes up with the timer on the way open and down on the way closed; 0 and 3 are the
     * rest states, with timers 0 and 300.
     */
    private static int smokePhase, smokeTimer;   //0-3.  smokeTimer runs from 0 to 300

    /**
     * The four bracket methods differ only in side height (23, 33, 40 or 47). Each draws two
     * uprights and a base line that leaves a gap from xFontL to xFontR for a label.
     */
    static void p6botBracket(Graphics2D g, int xL, int xR, int xFontL, int xFontR, int yBase) {
        GeneralPath p = new GeneralPath();
        p.moveTo(xL, yBase - 23);
        p.lineTo(xL, yBase);
        p.lineTo(xFontL, yBase);
        p.moveTo(xFontR, yBase);
        p.lineTo(xR, yBase);
        p.lineTo(xR, yBase - 23);
        g.draw(p);
    }

    static void p6midBracket(Graphics2D g, int xL, int xR, int xFontL, int xFontR, int yBase) {
        GeneralPath p = new GeneralPath();
        p.moveTo(xL, yBase - 33);
        p.lineTo(xL, yBase);
        p.lineTo(xFontL, yBase);
        p.moveTo(xFontR, yBase);
        p.lineTo(xR, yBase);
        p.lineTo(xR, yBase - 33);
        g.draw(p);
    }

    static void p6semiMidBracket(Graphics2D g, int xL, int xR, int xFontL, int xFontR, int yBase) {
        GeneralPath p = new GeneralPath();
        p.moveTo(xL, yBase - 40);
        p.lineTo(xL, yBase);
        p.lineTo(xFontL, yBase);
        p.moveTo(xFontR, yBase);
        p.lineTo(xR, yBase);
        p.lineTo(xR, yBase - 40);
        g.draw(p);
    }

    static void p6bigBracket(Graphics2D g, int xL, int xR, int xFontL, int xFontR, int yBase) {
        GeneralPath p = new GeneralPath();
        p.moveTo(xL, yBase - 47);
        p.lineTo(xL, yBase);
        p.lineTo(xFontL, yBase);
        p.moveTo(xFontR, yBase);
        p.lineTo(xR, yBase);
        p.lineTo(xR, yBase - 47);
        g.draw(p);
    }


    /**
     * A situation load forces both panels to be fully redrawn, just as updAll does.
     */
    static void drawIt(Graphics2D g, boolean updAll) {

        drawOvhdP7(g, (updAll || situLoadUpd));
        drawWallP6(g, (updAll || situLoadUpd));

    } //drawIt


    /**
     * Swaps between the small and big variant of the same ampere label, matched by object
     * identity, so a breaker keeps its rating while its drawn size follows the state. A path that
     * matches no entry, including pEmpty, comes back unchanged.
     */
    static GeneralPath getAmperePath(boolean big, GeneralPath tempPath) {
        //Find the corresponding set big/small path from a given set path
        if (big) {  //should be set small paths in - returns big path
            if (tempPath == pAmp025Small) return pAmp025Big;
            if (tempPath == pAmp050Small) return pAmp050Big;
            if (tempPath == pAmp075Small) return pAmp075Big;
            if (tempPath == pAmp100Small) return pAmp100Big;
            if (tempPath == pAmp150Small) return pAmp150Big;
            if (tempPath == pAmp200Small) return pAmp200Big;
            if (tempPath == pAmp250Small) return pAmp250Big;
            if (tempPath == pAmp350Small) return pAmp350Big;
            if (tempPath == pAmp030Small) return pAmp030Big;
            if (tempPath == pAmp010Small) return pAmp010Big;
            if (tempPath == pAmp005Small) return pAmp005Big;
        } else  //should be set big path in - returns small path
        {
            if (tempPath == pAmp025Big) return pAmp025Small;
            if (tempPath == pAmp050Big) return pAmp050Small;
            if (tempPath == pAmp075Big) return pAmp075Small;
            if (tempPath == pAmp100Big) return pAmp100Small;
            if (tempPath == pAmp150Big) return pAmp150Small;
            if (tempPath == pAmp200Big) return pAmp200Small;
            if (tempPath == pAmp250Big) return pAmp250Small;
            if (tempPath == pAmp350Big) return pAmp350Small;
            if (tempPath == pAmp030Big) return pAmp030Small;
            if (tempPath == pAmp010Big) return pAmp010Small;
            if (tempPath == pAmp005Big) return pAmp005Small;
        }//sml->big
        return tempPath;    //dummy unchanged value (but shouldnt happen)
    } //getAmperePath


    static boolean situLoadUpd = true;
    static int domeLightEx;
    /**
     * Sets the flag before runDelta so that the update counters are not cleared on this pass.
     */
    static void situLoadInit() {situLoadUpd = true; runDelta();}         // call once when initial situ determined


    /**
     * Must run after drawIt, otherwise every frame would repaint everything.
     */
    static void resetAllUpdateFlags() {
        situLoadUpd = false;
    } //resetAllUpdateFlags() - after drawit



    static void runDelta() {

        // Nothing to report for main cb panels, other than allow rollovers and ability to set the cb

        if (!situLoadUpd) {  // note: initial situ value generated in situLoadInit, runDelta called after that)
            p7anyUpd = 0;
            p6anyUpd = 0;
        }//if not caused by situ load

        //P7 lighting affects all the p7 circuit breakers (quick and nasty)
        if (Lights.updOvhd || Lights.updAisleFld) {
            updateBrightnessP7();
            // 99 marks a lighting-wide redraw rather than a count of changed breakers; later
            // increments add to it.
            p7anyUpd = 99;  //flag that brightness changes made
        }//if need to update lighting

        // Smoke evacuation section
        smokeUpd = false;
        if (CabinPress.smokeEvacClosed > 0) {    //track down
            if (smokeTimer > 0) {
                // Delta is doubled, so a full 0 to 200 sweep takes 100 delta units. The phase is
                // timer/100 + 1, so timer 150 gives phase 2; the timer can pass below 0 or above
                // 200 by one step before the else branches clamp it to phase 0 with timer 0, or
                // phase 3 with timer 300.
                smokeTimer -= 2l * Core.delta;
                if (smokePhase != (smokeTimer / 100 + 1)) {
                    smokePhase = (smokeTimer / 100 + 1);
                    smokeUpd = true;
                }
            }//if down timer running
            else if (smokePhase != 0) {
                smokePhase = 0;
                smokeTimer = 0;
                smokeUpd = true;
            }
        } else {   //track up
            // Phase reaches 3 only through the clamp branch: once the timer reaches 200,
            // smokePhase and smokeTimer are set to 3 and 300. Track down then restarts from 300,
            // so the first down step gives phase 3 again at most.
            if (smokeTimer < 200) {
                smokeTimer += 2l * Core.delta;
                if (smokePhase != (smokeTimer / 100 + 1)) {
                    smokePhase = (smokeTimer / 100 + 1);
                    smokeUpd = true;
                }
            }//if up timer running
            else if (smokePhase != 3) {
                smokePhase = 3;
                smokeTimer = 300;
                smokeUpd = true;
            }
        }//else smokeEvacClosed==0


        //P7-breakers.   i [0 left panel 1 right panel] j [0-8 rows] k [0-12 cols]
        int globIdx = 0;        //qsIdx from CDI
        char tmpChar, oldChar;
        int k;
        Image tmpImg;
        GeneralPath tempPath;
        boolean big;
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 9; j++) {
                globIdx = 0;
                if (i == 0) switch (j) {
                    case 0:
                        globIdx = Glob.qsP71A;
                        break;
                    case 1:
                        globIdx = Glob.qsP71B;
                        break;
                    case 2:
                        globIdx = Glob.qsP71C;
                        break;
                    case 3:
                        globIdx = Glob.qsP71D;
                        break;
                    case 4:
                        globIdx = Glob.qsP71E;
                        break;
                    case 5:
                        globIdx = Glob.qsP71F;
                        break;
                    case 6:
                        globIdx = Glob.qsP71G;
                        break;
                    case 7:
                        globIdx = Glob.qsP71H;
                        break;
                    case 8:
                        globIdx = Glob.qsP71J;
                        break;
                } //switch j

                else switch (j) {
                    case 0:
                        globIdx = Glob.qsP72A;
                        break;
                    case 1:
                        globIdx = Glob.qsP72B;
                        break;
                    case 2:
                        globIdx = Glob.qsP72C;
                        break;
                    case 3:
                        globIdx = Glob.qsP72D;
                        break;
                    case 4:
                        globIdx = Glob.qsP72E;
                        break;
                    case 5:
                        globIdx = Glob.qsP72F;
                        break;
                    case 6:
                        globIdx = Glob.qsP72G;
                        break;
                    case 7:
                        globIdx = Glob.qsP72H;
                        break;
                    case 8:
                        globIdx = Glob.qsP72J;
                        break;
                } //switch i else

                // Each panel row string is re-read only when its CDI entry reports an update;
                // position k in the string maps to column k, and its length must not exceed 13 or
                // cbP7[i][j][k] goes out of bounds.
                if (Glob.qs[globIdx].isUpdated()) {
                    // The click sound is played only while anyMou is 2 or less; it is played once
                    // per updated row, not once per breaker.
                    if (anyMou <= 2) Sound.cduiPlay();

                    // sb1 is a shared static buffer, cleared before each row, so the previous
                    // row's text cannot leak into this one.
                    sb1.delete(0, sb1.length()).append(Glob.qs[globIdx].transfer(null, 'r', 0).toString());

                    //Interpreting the cbP7 values, and flipping the img, path, and set anyDiff etc
                    for (k = 0; k < sb1.length(); k++) {
                        tmpChar = sb1.charAt(k);
                        // The cached status char holds the last state drawn; comparing against it
                        // means only breakers whose state changed get a new image, a new path and
                        // an electric event.
                        oldChar = cbP7[i][j][k].status;
                        if (tmpChar != oldChar) {
                            p7anyUpd++;

                            // Clip origin of the last changed overhead breaker, one column every
                            // 79 units and one row every 204.5 units going up; with several
                            // changes in a frame only the last one's clip is kept, and p7anyUpd
                            // tells whether more than one changed.
                            p7clipX = ((i == 0 ? -1308 : 272) + (k * 79));
                            // The cast truncates toward zero, so row 1 gives -4654 - 204.5 =
                            // -4858.5, stored as -4858.
                            p7clipY = (int) (-4654f - ((float) j * 204.5f));

                            cbP7[i][j][k].status = tmpChar;
                            big = false;
                            // Lower case letters are the small-image states and upper case letters
                            // the big-image states; the big flag decides which ampere path set the
                            // breaker is drawn with. Any unknown character is drawn blank.
                            switch (tmpChar) {
                                case '-':
                                    tmpImg = biBlank;
                                    break;
                                case 'b':
                                    tmpImg = biBlue1;
                                    break;
                                case 'B':
                                    tmpImg = biBlue0;
                                    big = true;
                                    break;
                                case 'R':
                                    tmpImg = biRed;
                                    big = true;
                                    break;
                                case 'n':
                                    // randomNut picks one of two neutral images per breaker, so
                                    // neutral breakers do not all look the same.
                                    tmpImg = (cbP7[i][j][k].randomNut ? biNeutA1 : biNeutB1);
                                    break;
                                case 'N':
                                    tmpImg = (cbP7[i][j][k].randomNut ? biNeutA0 : biNeutB0);
                                    big = true;
                                    break;
                                case 'y':
                                    tmpImg = biYellow1;
                                    break;
                                case 'Y':
                                    tmpImg = biYellow0;
                                    big = true;
                                    break;
                                default:
                                    tmpImg = biBlank;
                                    big = false;
                            } //switch tmpChar
                            cbP7[i][j][k].img = tmpImg;

                            // The breaker's current path carries its ampere rating; a blank image
                            // replaces it with pEmpty, so getAmperePath returns pEmpty unchanged
                            // and the rating is not recovered from the path after a blank.
                            tempPath = cbP7[i][j][k].path;
                            if (tmpImg == biBlank) tempPath = pEmpty;
                            else {
                                tempPath = getAmperePath(big, tempPath);
                            } //if not blank, pick big or small path
                            cbP7[i][j][k].path = tempPath;
                            // The electric event is raised only on a change, after the status,
                            // image and path are stored.
                            cbP7[i][j][k].electricEvent();

                            // Runs once for every changed breaker, after its new state is stored.
                            mouseWatcher();
                        }//if this position differs from previous
                    }//for all positions
                }//if updated
            }//for j rows
        }//for i panels
        //end cbP7

        //Wall panel breakers.   i [0-3 panels] j [0-8 rows] k [0-8 cols]
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 9; j++) {
                globIdx = 0;
                if (i == 0) switch (j) {
                    case 0:
                        globIdx = Glob.qsP61C;
                        break;
                    case 1:
                        globIdx = Glob.qsP61D;
                        break;
                    case 2:
                        globIdx = Glob.qsP61E;
                        break;
                    case 3:
                        globIdx = Glob.qsP61F;
                        break;
                    case 4:
                        globIdx = Glob.qsP61G;
                        break;
                    case 5:
                        globIdx = Glob.qsP61H;
                        break;
                    case 6:
                        globIdx = Glob.qsP61J;
                        break;
                    case 7:
                        globIdx = Glob.qsP61K;
                        break;
                    case 8:
                        globIdx = Glob.qsP61L;
                        break;
                } //switch j
                else if (i == 1) switch (j) {
                    case 0:
                        globIdx = Glob.qsP62C;
                        break;
                    case 1:
                        globIdx = Glob.qsP62D;
                        break;
                    case 2:
                        globIdx = Glob.qsP62E;
                        break;
                    case 3:
                        globIdx = Glob.qsP62F;
                        break;
                    case 4:
                        globIdx = Glob.qsP62G;
                        break;
                    case 5:
                        globIdx = Glob.qsP62H;
                        break;
                    case 6:
                        globIdx = Glob.qsP62J;
                        break;
                    case 7:
                        globIdx = Glob.qsP62K;
                        break;
                    case 8:
                        globIdx = Glob.qsP62L;
                        break;
                } else if (i == 2) switch (j) {
                    case 0:
                        globIdx = Glob.qsP63C;
                        break;
                    case 1:
                        globIdx = Glob.qsP63D;
                        break;
                    case 2:
                        globIdx = Glob.qsP63E;
                        break;
                    case 3:
                        globIdx = Glob.qsP63F;
                        break;
                    case 4:
                        globIdx = Glob.qsP63G;
                        break;
                    case 5:
                        globIdx = Glob.qsP63H;
                        break;
                    case 6:
                        globIdx = Glob.qsP63J;
                        break;
                    case 7:
                        globIdx = Glob.qsP63K;
                        break;
                    case 8:
                        globIdx = Glob.qsP63L;
                        break;
                } else switch (j) {
                    case 0:
                        globIdx = Glob.qsP64C;
                        break;
                    case 1:
                        globIdx = Glob.qsP64D;
                        break;
                    case 2:
                        globIdx = Glob.qsP64E;
                        break;
                    case 3:
                        globIdx = Glob.qsP64F;
                        break;
                    case 4:
                        globIdx = Glob.qsP64G;
                        break;
                    case 5:
                        globIdx = Glob.qsP64H;
                        break;
                    case 6:
                        globIdx = Glob.qsP64J;
                        break;
                    case 7:
                        globIdx = Glob.qsP64K;
                        break;
                    case 8:
                        globIdx = Glob.qsP64L;
                        break;
                } //switch i else

                if (Glob.qs[globIdx].isUpdated()) {     //panel needed update so check each breaker
                    if (anyMou <= 2) Sound.cduiPlay();

                    sb1.delete(0, sb1.length()).append(Glob.qs[globIdx].transfer(null, 'r', 0).toString());

                    //Interpreting the cbP6 values, and flipping the img, path, and set anyDiff etc
                    for (k = 0; k < sb1.length(); k++) {
                        tmpChar = sb1.charAt(k);
                        oldChar = cbP6[i][j][k].status;
                        if (tmpChar != oldChar) {
                            p6anyUpd++;
                            // Each wall panel has its own left edge, with columns 79 apart and
                            // rows 168 apart going up from 3795; row 8 gives 3795 - 1344 = 2451.
                            if (i == 0) p6clipX = 2127;
                            else if (i == 1) p6clipX = 2967;
                            else if (i == 2) p6clipX = 3937;
                            else p6clipX = 4777;
                            p6clipX += k * 79;
                            p6clipY = 3795 - j * 168;
                            cbP6[i][j][k].status = tmpChar;
                            big = false;
                            switch (tmpChar) {
                                case 'b':
                                    tmpImg = Pic.cbbP6;
                                    break;
                                case 'B':
                                    tmpImg = Pic.cbBP6;
                                    big = true;
                                    break;
                                case 'R':
                                    tmpImg = Pic.cbRP6;
                                    big = true;
                                    break;
                                case 'n':
                                    tmpImg = (cbP6[i][j][k].randomNut ? Pic.cbnaP6 : Pic.cbnbP6);
                                    break;
                                case 'N':
                                    tmpImg = (cbP6[i][j][k].randomNut ? Pic.cbNaP6 : Pic.cbNbP6);
                                    big = true;
                                    break;
                                case 'y':
                                    tmpImg = Pic.cbyP6;
                                    break;
                                case 'Y':
                                    tmpImg = Pic.cbYP6;
                                    big = true;
                                    break;
                                default:
                                    tmpImg = Pic.cbxP6;
                                    big = false;
                            } //switch tmpChar
                            cbP6[i][j][k].img = tmpImg;

                            tempPath = cbP6[i][j][k].path;
                            // On the wall panels cbxP6 is the blank image, so the path is cleared
                            // exactly as biBlank clears it for the overhead panels.
                            if (tmpImg == Pic.cbxP6) tempPath = pEmpty;
                            else {
                                tempPath = getAmperePath(big, tempPath);
                            } //if not blank, pick big or small path
                            cbP6[i][j][k].path = tempPath;
                            cbP6[i][j][k].electricEvent();

                            mouseWatcher();
                        }//if this position differs from previous
                    }//for all positions
                }//if updated
            }//for j rows
        }//for i panels

        //end cbP6

        //Lower P6 breakers.   j [0-3 panels] k [0-17 cols]
        for (int j = 0; j < 4; j++) {
            globIdx = 0;
            switch (j) {
                case 0:
                    globIdx = Glob.qsP65A;
                    break;
                case 1:
                    globIdx = Glob.qsP65B;
                    break;
                case 2:
                    globIdx = Glob.qsP66A;
                    break;
                default:
                    globIdx = Glob.qsP66B;
                    break;
            } //switch

            if (Glob.qs[globIdx].isUpdated()) {     //panel needed update so check each breaker
                if (anyMou <= 2) Sound.cduiPlay();

                sb1.delete(0, sb1.length()).append(Glob.qs[globIdx].transfer(null, 'r', 0).toString());

                int len = sb1.length();
                // Capped at 18 because cbP6Lwr has 18 columns per panel; extra characters in the
                // row string are ignored, and a shorter string leaves the remaining breakers
                // unchanged.
                if (len > 18) len = 18;
                //Interpreting the cbP6Lwr values, and flipping the img, path, and set anyDiff etc
                for (k = 0; k < len; k++) {
                    tmpChar = sb1.charAt(k);
                    oldChar = cbP6Lwr[j][k].status;
                    if (tmpChar != oldChar) {
                        p6anyUpd++;
                        // Panels 0 and 1 (panel 65) start at 2193 and panels 2 and 3 (panel 66) at
                        // 4010; odd j is the second row, 173 units higher. xOffs shifts individual
                        // breakers away from the plain 79 pitch.
                        p6clipX = 2000 + (j < 2 ? 193 : 2010);
                        p6clipX += k * 79 + cbP6Lwr[j][k].xOffs;
                        p6clipY = 4153 - (j % 2) * 173;
                        cbP6Lwr[j][k].status = tmpChar;
                        big = false;
                        switch (tmpChar) {
                            case 'b':
                                tmpImg = Pic.cbbP6;
                                break;
                            case 'B':
                                tmpImg = Pic.cbBP6;
                                big = true;
                                break;
                            case 'R':
                                tmpImg = Pic.cbRP6;
                                big = true;
                                break;
                            case 'n':
                                tmpImg = (cbP6Lwr[j][k].randomNut ? Pic.cbnaP6 : Pic.cbnbP6);
                                break;
                            case 'N':
                                tmpImg = (cbP6Lwr[j][k].randomNut ? Pic.cbNaP6 : Pic.cbNbP6);
                                big = true;
                                break;
                            case 'y':
                                tmpImg = Pic.cbyP6;
                                break;
                            case 'Y':
                                tmpImg = Pic.cbYP6;
                                big = true;
                                break;
                            default:
                                tmpImg = Pic.cbxP6;
                                big = false;
                        } //switch tmpChar
                        cbP6Lwr[j][k].img = tmpImg;

                        tempPath = cbP6Lwr[j][k].path;
                        if (tmpImg == Pic.cbxP6) tempPath = pEmpty;
                        else {
                            tempPath = getAmperePath(big, tempPath);
                        } //if not blank, pick big or small path
                        cbP6Lwr[j][k].path = tempPath;
                        cbP6Lwr[j][k].electricEvent();

                        mouseWatcher();
                    }//if this position differs from previous
                }//for all positions

            }//if updated
        }//for j panels
         //end lower P6

        //shenanegans for the domeLight edge case of toggling but not as a result of an AC change -- so need to flag the image change
        if (p6anyUpd == 1 && Lights.domeLight != domeLightEx) p6anyUpd = 2;
        domeLightEx = Lights.domeLight;


    } //runDelta()


    /**
     * Clears the mouse state on every breaker and on the smoke control; the loop bounds must match
     * the array sizes.
     */
    static void resetAllClickFlags() {
        smokeMou = false;
        for (int i = 0; i < 2; i++)
            for (int j = 0; j < 9; j++)
                for (int k = 0; k < 13; k++) cbP7[i][j][k].mouMode = 0;

        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 9; j++)
                for (int k = 0; k < 9; k++) cbP6[i][j][k].mouMode = 0;

        for (int j = 0; j < 4; j++)
            for (int k = 0; k < 18; k++) cbP6Lwr[j][k].mouMode = 0;
    } //resetAllClickFlags()

} //class CircuitBreakers

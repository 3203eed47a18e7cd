/*
 * Turns AWT key presses and releases into simulator inputs. It writes values to Glob.qh, qi and qs
 * handles, sets hold flags on panel classes such as ThrStand, ModeControlPanel, the left EFIS
 * panel and the left radio, and calls into flight-control, brake and instructor code. keyPressed
 * first records Meta and the auto-repeat state. It then handles modifiers, pause, reload and
 * numpad layout keys, which work even while paused. Next it either routes letters to a CDU that
 * owns the keyboard or dispatches each key by its Ctrl and Alt state. keyReleased clears the holds
 * that presses started and resets lastKey. The static modifier and CDU-ownership fields are shared
 * by both handlers, and by cduOff and cduFunctionKeyOff, which decide whether a key reaches a CDU
 * or its own function.
 */
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Only keyPressed and keyReleased are overridden; keyTyped keeps the empty KeyAdapter behaviour,
 * so every action here keys off key codes, apart from the CDU letter path, which reads getKeyChar.
 */
public class PsxKeys extends KeyAdapter {

  static int xxx = 100;
  /**
   * Set by the Alt press and cleared by its release or by resetSpecialKeysForFocusLoss. While it
   * is true, letters skip the CDU letter path and take their Alt functions, and cduFunctionKeyOff
   * forwards Alt+letter codes to an owning CDU.
   */
  static boolean altPressing;
  /**
   * Besides choosing Ctrl functions, it decides CDU assignment: a Shift release with Ctrl down
   * gives the keyboard to the centre CDU. It also makes Ctrl+Backspace reset the elapsed-time
   * strings even while a CDU owns the keyboard.
   */
  static boolean ctlPressing;
  /**
   * Set by a Meta press; while it is true, keyPressed returns before doing anything, so all keys
   * are ignored until Meta is released or focus loss clears it. keyReleased never checks it, so
   * releases still run.
   */
  static boolean applePressing;
  /**
   * Each of the K and L handlers reads the other's flag, so pressing both keys centres the rudder
   * instead of deflecting it one way.
   */
  static boolean kPressing;
  static boolean lPressing;
  
  /**
   * Values for cduKeyb; CDUOFF leaves keys to their own functions, and each other value names the
   * CDU whose keyboard handle (qKeybCduL, qKeybCduR or qKeybCduC) receives key codes.
   */
  static final int CDUOFF = 0;
  static final int CDULEFT = 1;
  static final int CDURIGHT = 2;
  static final int CDUCENTER = 3;
  /**
   * Changed only on Shift release. While it is not CDUOFF, letters without Alt, digits 1 to 6, the
   * numpad and several navigation keys are sent to that CDU instead of running their own function.
   */
  static int cduKeyb = 0;
  /**
   * Index 4 is the letter of the CDU last assigned ('L', 'R' or 'C'), written on Shift release;
   * turning the assignment off leaves the last letter in place.
   */
  static byte[] cduAssignIndic = {'C', 'D', 'U', ' ', 'L'};
  static boolean cduDelayThreadRunning;
  static boolean cduDelayStopped;
  static boolean radarTest;

  /**
   * These are copied from Core once, when the class initialises, so later reassignments of
   * Core.efisControlPanelL, Core.rcpL or Pvd.left are not seen. All EFIS, radio and PVD key
   * functions act on these left-side objects.
   */
  static EfisControlPanel efisCp = Core.efisControlPanelL;
  static AisleRadio com = Core.rcpL;
  static Pvd.Unit pvd = Pvd.left;
    
  
  /**
   * Clears only the three modifier flags. A release delivered while focus was elsewhere would
   * otherwise leave one set, and a stuck applePressing makes keyPressed ignore every key. The
   * kPressing, lPressing and CDU assignment are left unchanged.
   */
  static void resetSpecialKeysForFocusLoss() {
    altPressing = false;
    ctlPressing = false;
    applePressing = false;
  }
  

  // Toggles bit 0 of the switch value and clears bit 5 and the sign bit
  static void bigSw(int gi) {
    // Reads the current value and writes it back with bit 0 flipped, since & binds tighter than |.
    // Example: 0x21 has bit 0 set, so 0x21 & 0x7fffffde gives 0x00. 0x20 has it clear, so (0x20 &
    // 0x7fffffdf) | 1 gives 0x01.
    int i = Glob.qh[gi].transfer(0, 'r', 0);
    if ((i & 1) != 0) {
       Glob.qh[gi].transfer(i & 0x7fffffde, 'w', 1);
    }
    else {
       Glob.qh[gi].transfer(i & 0x7fffffdf | 1, 'w', 1);
    }
  }
  
  /**
   * True when the current press has the same key code as the previous press with no release in
   * between, which is how auto-repeat arrives. Most one-shot actions test it so that holding a key
   * fires them once.
   */
  boolean anyHeld;

  
  // Sends the key to the CDU that owns the keyboard; true if no CDU owns it
  boolean cduOff(int k) {
    // The code is written only on the first press, but repeats still return false, so the caller's
    // own function stays suppressed while any CDU owns the keyboard.
    if (cduKeyb == CDULEFT) {
      if (anyHeld == false) {
        Glob.qh[Glob.qKeybCduL].transfer(k, 'w', 1);
      }
      return false;
    }
    if (cduKeyb == CDURIGHT) {
      if (anyHeld == false) {
        Glob.qh[Glob.qKeybCduR].transfer(k, 'w', 1);
      }
      return false;
    }
    if (cduKeyb == CDUCENTER) {
      if (anyHeld == false) {
        Glob.qh[Glob.qKeybCduC].transfer(k, 'w', 1);
      }
      return false;
    }
    // Only CDUOFF reaches here: nothing is sent and the caller may run its own action. Example:
    // Space with no owner returns true and sets both toe brakes; with the left CDU assigned it
    // writes 36 to qKeybCduL instead.
    return true;
  }


  // Like cduOff, but the key only reaches the CDU while Alt is held
  boolean cduFunctionKeyOff(int k) {
    // Repeats are rejected before ownership is checked, so callers act only on the first press
    // even when no CDU owns the keyboard.
    if (anyHeld) return false;
    if (cduKeyb == CDULEFT) {
      // Without Alt, the key is swallowed and nothing is sent. All callers are letter keys, and
      // letters without Alt have already gone to the CDU through the letter path in keyPressed, so
      // this branch only adds the Alt+letter codes.
      if (altPressing) {
        Glob.qh[Glob.qKeybCduL].transfer(k, 'w', 1);
      }
      return false;
    }
    if (cduKeyb == CDURIGHT) {
      if (altPressing) {
        Glob.qh[Glob.qKeybCduR].transfer(k, 'w', 1);
      }
      return false;
    }
    if (cduKeyb == CDUCENTER) {
      if (altPressing) {
        Glob.qh[Glob.qKeybCduC].transfer(k, 'w', 1);
      }
      return false;
    }
    return true;
  }

  
  /**
   * Called for NUMPAD1 to NUMPAD9 with w from 0 to 8, so an owning CDU gets w + 1, a code from 1
   * to 9, while NUMPAD0 sends 0 itself. With no owner, w becomes the requested layout index; for
   * example, NUMPAD3 requests layout 2.
   */
  private void numpad(int w) {
    if (!cduOff(w + 1)) return;
    if (w < 0) return;
    if (w > 9) return;
    // newLayoutIdx is left alone when the key selects the layout already in use, including on
    // every auto-repeat of a held numpad key.
    if (Core.visuals.layoutIdx.idx == w) return;
    Core.visuals.newLayoutIdx = w;
  }


  @Override
  public void keyReleased(KeyEvent e) {
    int i = e.getKeyCode();
    // Releases are handled regardless of pause, CDU ownership or Meta, so holds started before any
    // of these changed are still cleared.
    switch (i) {
    // The press sent code 39 and set keyHoldClr on the owning CDU; the release writes -1 to that
    // CDU's keyboard handle. With no owner, nothing is written.
    case KeyEvent.VK_BACK_SPACE:  if (cduKeyb == CDULEFT)     Glob.qh[Glob.qKeybCduL].transfer(-1, 'w', 1);
                                  if (cduKeyb == CDURIGHT)    Glob.qh[Glob.qKeybCduR].transfer(-1, 'w', 1);
                                  if (cduKeyb == CDUCENTER)   Glob.qh[Glob.qKeybCduC].transfer(-1, 'w', 1);
                                  break;
    // Acts on release. Any assigned CDU is released first; otherwise Ctrl selects the centre CDU,
    // the left Shift key the left CDU, and any other location the right one. Example: releasing
    // right Shift with nothing assigned and Ctrl up sets cduKeyb to CDURIGHT and cduAssignIndic[4]
    // to 'R'.
    case KeyEvent.VK_SHIFT:       if (cduKeyb != CDUOFF) {
                                    cduKeyb = CDUOFF;
                                  }
                                  else if (ctlPressing) {
                                    cduAssignIndic[4] = 'C';
                                    cduKeyb = CDUCENTER;
                                  }
                                  else if (e.getKeyLocation() == KeyEvent.KEY_LOCATION_LEFT) {
                                    cduAssignIndic[4] = 'L';
                                    cduKeyb = CDULEFT;
                                  }
                                  else {
                                    cduAssignIndic[4] = 'R';
                                    cduKeyb = CDURIGHT;
                                  }
                                  break;
    case KeyEvent.VK_CONTROL:     ctlPressing = false;
                                  break;
    // Restores the cursor that the Alt press replaced with Pic.mouPan, except during a scroll
    // drag, when the cursor is left as it is.
    case KeyEvent.VK_ALT:         altPressing = false;
                                  if (!PsxMouse.getScrollDragOn()) PsxMouseMotion.resetMouseCursor();
                                  break;
    // With the instructor hidden by preference nothing happens; this return also skips the lastKey
    // reset at the end of the method.
    case KeyEvent.VK_ESCAPE:      if (Preferences.hideInstructor) return;
                                  // Loop data and every load and save list are refreshed before
                                  // the window appears, so the lists reflect the files present at
                                  // the moment Escape is released.
                                  Core.updateLoopData();
                                  Core.instructor.iSituation.iLoad.updateList();
                                  Core.instructor.iSituation.iSave.updateList();
                                  Core.instructor.iModel.iLoadModel.updateList();
                                  Core.instructor.iModel.iSaveModel.updateList();
                                  Core.instructor.iLayoutPresets.iFileLoad.updateList();
                                  Core.instructor.iLayoutPresets.iFileSave.updateList();
                                  Core.instructor.iPreferences.iPrefLoad.updateList();
                                  Core.instructor.iPreferences.iPrefSave.updateList();
                                  // Ctrl+Alt+Esc also resets the instructor window size and position
                                  if (altPressing && ctlPressing) {
                                    // The size differs under the Mac look and feel; the location
                                    // is then set to (0, 0).
                                    if (Core.isMacLf) Core.instructor.setSize(881, 808);
                                    else Core.instructor.setSize(865, 789);
                                    Core.instructor.setLocation(0, 0);
                                  }
                                  // A frame state of 0 is NORMAL, which de-iconifies the window;
                                  // it is set only when the window is not showing before
                                  // setVisible.
                                  if (!Core.instructor.isShowing()) Core.instructor.setState(0);
                                  Core.instructor.setVisible(true);
                                  Core.protectInstructorLocation();
                                  // The selection window is brought back only while its closed
                                  // flag is false.
                                  if (!Core.selection.closed) {
                                    if (!Core.selection.isShowing()) Core.selection.setState(0);
                                    Core.selection.setVisible(true);
                                  }
                                  break;
    // Ends the toe-brake push from the Space press; it also runs when the press went to a CDU,
    // where it clears a flag that was not set.
    case KeyEvent.VK_SPACE:       Brakes.setToePushBoth(false);
                                  break;
    // Page Down starts either right rudder trim (Ctrl) or a rudder hold, so its release clears
    // both whichever one was started.
    case KeyEvent.VK_PAGE_DOWN:   FlightControls.setKeyHoldRud(0);
                                  FlightControls.setRudTrimR(false);
                                  break;
    case KeyEvent.VK_LEFT:        FlightControls.setKeyHoldAil(0);
                                  break;
    // Up and Down start either stabilizer trim (Ctrl) or an elevator hold, so the release writes 0
    // to qStabTrimCp and clears the elevator hold every time.
    case KeyEvent.VK_UP:          Glob.qh[Glob.qStabTrimCp].transfer(0, 'w', 1);
                                  FlightControls.setKeyHoldEle(0);
                                  break;
    case KeyEvent.VK_RIGHT:       FlightControls.setKeyHoldAil(0);
                                  break;
    case KeyEvent.VK_DOWN:        Glob.qh[Glob.qStabTrimCp].transfer(0, 'w', 1);
                                  FlightControls.setKeyHoldEle(0);
                                  break;
    // Each digit 1 to 4 and its F-key share one lever's four flags: the digit sets a dn flag and
    // the F-key an up flag, fast or slow with Alt. Releasing either key clears all four flags,
    // even while the other key is still down.
    case KeyEvent.VK_1:           ThrStand.slow1up = false;
                                  ThrStand.fast1up = false;
                                  ThrStand.slow1dn = false;
                                  ThrStand.fast1dn = false;
                                  break;
    case KeyEvent.VK_F1:          ThrStand.slow1up = false;
                                  ThrStand.fast1up = false;
                                  ThrStand.slow1dn = false;
                                  ThrStand.fast1dn = false;
                                  break;
    case KeyEvent.VK_2:           ThrStand.slow2up = false;
                                  ThrStand.fast2up = false;
                                  ThrStand.slow2dn = false;
                                  ThrStand.fast2dn = false;
                                  break;
    case KeyEvent.VK_F2:          ThrStand.slow2up = false;
                                  ThrStand.fast2up = false;
                                  ThrStand.slow2dn = false;
                                  ThrStand.fast2dn = false;
                                  break;
    case KeyEvent.VK_3:           ThrStand.slow3up = false;
                                  ThrStand.fast3up = false;
                                  ThrStand.slow3dn = false;
                                  ThrStand.fast3dn = false;
                                  break;
    case KeyEvent.VK_F3:          ThrStand.slow3up = false;
                                  ThrStand.fast3up = false;
                                  ThrStand.slow3dn = false;
                                  ThrStand.fast3dn = false;
                                  break;
    case KeyEvent.VK_4:           ThrStand.slow4up = false;
                                  ThrStand.fast4up = false;
                                  ThrStand.slow4dn = false;
                                  ThrStand.fast4dn = false;
                                  break;
    case KeyEvent.VK_F4:          ThrStand.slow4up = false;
                                  ThrStand.fast4up = false;
                                  ThrStand.slow4dn = false;
                                  ThrStand.fast4dn = false;
                                  break;
    // Digit 5 and F5 work the same way on the all-lever flags.
    case KeyEvent.VK_5:           ThrStand.fastAllDn = false;
                                  ThrStand.fastAllUp = false;
                                  ThrStand.slowAllDn = false;
                                  ThrStand.slowAllUp = false;
                                  break;
    case KeyEvent.VK_F5:          ThrStand.fastAllDn = false;
                                  ThrStand.fastAllUp = false;
                                  ThrStand.slowAllDn = false;
                                  ThrStand.slowAllUp = false;
                                  break;
    // The digits 6 to 9 clear their MCP speed or heading hold and call Click.resetHolder
    // unconditionally, unlike the letter cases, which call it only when a flag was set.
    case KeyEvent.VK_6:           ModeControlPanel.keyholdSpdDn = false;
                                  Click.resetHolder();
                                  break;
    case KeyEvent.VK_7:           ModeControlPanel.keyholdSpdUp = false;
                                  Click.resetHolder();
                                  break;
    case KeyEvent.VK_8:           ModeControlPanel.keyholdHdgDn = false;
                                  Click.resetHolder();
                                  break;
    case KeyEvent.VK_9:           ModeControlPanel.keyholdHdgUp = false;
                                  Click.resetHolder();
                                  break;
    // The letter cases clear the holds that their plain, Ctrl or Alt presses set, and call
    // Click.resetHolder only when one of those flags was still active.
    case KeyEvent.VK_A:           if (ModeControlPanel.keyholdNosDn10) {
                                    ModeControlPanel.keyholdNosDn10 = false;
                                    Click.resetHolder();
                                  }
                                  break;
    case KeyEvent.VK_B:           ThrStand.setParkBrakeHolder(false);
                                  break;
    // D, E, S and W presses set key-hold flags on com, which is the left radio. The release resets
    // the holders on all three radios, and calls Click.resetHolder only if one of com's four flags
    // was set.
    case KeyEvent.VK_D:           if (com.keyHoldW || com.keyHoldE || com.keyHoldS || com.keyHoldD) {
                                    Click.resetHolder();
                                  }
                                  Core.rcpL.resetKeyHolders();
                                  Core.rcpC.resetKeyHolders();
                                  Core.rcpR.resetKeyHolders();
                                  break;
    case KeyEvent.VK_E:           if ((efisCp.keyholdMinsInnerUp)
                                      || ModeControlPanel.keyholdSpdDn10 || com.keyHoldW || com.keyHoldE || com.keyHoldS || com.keyHoldD) {
                                    efisCp.keyholdMinsInnerUp = false;
                                    ModeControlPanel.keyholdSpdDn10 = false;
                                    Click.resetHolder();
                                  }
                                  Core.rcpL.resetKeyHolders();
                                  Core.rcpC.resetKeyHolders();
                                  Core.rcpR.resetKeyHolders();
                                  break;
    case KeyEvent.VK_F:           if (ModeControlPanel.keyholdAltDn10) {
                                    ModeControlPanel.keyholdAltDn10 = false;
                                    Click.resetHolder();
                                  }
                                  break;
    case KeyEvent.VK_G:           if (ModeControlPanel.keyholdAltUp10) {
                                    ModeControlPanel.keyholdAltUp10 = false;
                                    Click.resetHolder();
                                  }
                                  break;
    // Ends the push-to-talk write of 1 made by the H press, choosing the same seat-dependent
    // handle from Pnf.leftSeat; the write happens even if the press did not set it.
    case KeyEvent.VK_H:           Glob.qh[Pnf.leftSeat ? Glob.qLcpPttFo : Glob.qLcpPttCp].transfer(0, 'w', 1);
                                  break;
    case KeyEvent.VK_I:           Glob.qh[Glob.qLtIndTest].transfer(0, 'w', 1);
                                  if (ModeControlPanel.keyholdAltDn) {
                                    ModeControlPanel.keyholdAltDn = false;
                                    Click.resetHolder();
                                  }
                                  break;
    // K and L releases both clear the tiller and rudder holds, so releasing either key stops both,
    // even while the other key is still down and its flag still set.
    case KeyEvent.VK_K:           FlightControls.setKeyHoldTill(0);
                                  FlightControls.setKeyHoldRud(0);
                                  kPressing = false;
                                  break;
    case KeyEvent.VK_L:           FlightControls.setKeyHoldTill(0);
                                  FlightControls.setKeyHoldRud(0);
                                  lPressing = false;
                                  break;
    case KeyEvent.VK_O:           if (ModeControlPanel.keyholdHdgDn10
                                      || ModeControlPanel.keyholdAltUp) {
                                    ModeControlPanel.keyholdHdgDn10 = false;
                                    ModeControlPanel.keyholdAltUp = false;
                                    Click.resetHolder();
                                  }
                                  break;
    case KeyEvent.VK_P:           if (ModeControlPanel.keyholdHdgUp10) {
                                    ModeControlPanel.keyholdHdgUp10 = false;
                                    Click.resetHolder();
                                  }
                                  break;
    case KeyEvent.VK_Q:           if (efisCp.keyholdMinsInnerDn) {
                                    efisCp.keyholdMinsInnerDn = false;
                                    Click.resetHolder();
                                  }
                                  break;
    // R sends -1 to an owning CDU, as Backspace does, before clearing the EFIS and MCP holds that
    // Alt+R and Ctrl+R started.
    case KeyEvent.VK_R:           if (cduKeyb == CDULEFT)     Glob.qh[Glob.qKeybCduL].transfer(-1, 'w', 1);
                                  if (cduKeyb == CDURIGHT)    Glob.qh[Glob.qKeybCduR].transfer(-1, 'w', 1);
                                  if (cduKeyb == CDUCENTER)   Glob.qh[Glob.qKeybCduC].transfer(-1, 'w', 1);
                                  if ((efisCp.keyholdMinsInnerUp10)
                                      || ModeControlPanel.keyholdSpdUp10) {
                                    efisCp.keyholdMinsInnerUp10 = false;
                                    ModeControlPanel.keyholdSpdUp10 = false;
                                    Click.resetHolder();
                                  }
                                  break;
    case KeyEvent.VK_S:           if ((ModeControlPanel.keyholdNosUp10)
                                      || com.keyHoldW || com.keyHoldE || com.keyHoldS || com.keyHoldD) {
                                    ModeControlPanel.keyholdNosUp10 = false;
                                    Click.resetHolder();
                                  }
                                  Core.rcpL.resetKeyHolders();
                                  Core.rcpC.resetKeyHolders();
                                  Core.rcpR.resetKeyHolders();
                                  break;
    case KeyEvent.VK_T:           if (efisCp.keyholdBaroInnerDn) {
                                    efisCp.keyholdBaroInnerDn = false;
                                    Click.resetHolder();
                                  }
                                  break;
    case KeyEvent.VK_U:           if (ModeControlPanel.keyholdNosUp) {
                                    ModeControlPanel.keyholdNosUp = false;
                                    Click.resetHolder();
                                  }
                                  break;
    case KeyEvent.VK_W:           if ((efisCp.keyholdMinsInnerDn10)
                                      || com.keyHoldW || com.keyHoldE || com.keyHoldS || com.keyHoldD) {
                                    efisCp.keyholdMinsInnerDn10 = false;
                                    Click.resetHolder();
                                  }
                                  Core.rcpL.resetKeyHolders();
                                  Core.rcpC.resetKeyHolders();
                                  Core.rcpR.resetKeyHolders();
                                  break;
    case KeyEvent.VK_Y:           if ((efisCp.keyholdBaroInnerUp)
                                      || ModeControlPanel.keyholdNosDn) {
                                    efisCp.keyholdBaroInnerUp = false;
                                    ModeControlPanel.keyholdNosDn = false;
                                    Click.resetHolder();
                                  }
                                  break;
    // Ends the TCAS panel push: the press wrote 11, and the release writes -1.
    case KeyEvent.VK_CLOSE_BRACKET: Glob.qh[Glob.qTcasPanPush].transfer(-1, 'w', 1);
                                  break;
    // The press wrote 10 (add) or 5 (subtract) to qStabTrimAltn; both releases write 0, even when
    // the press went to a CDU.
    case KeyEvent.VK_ADD:         Glob.qh[Glob.qStabTrimAltn].transfer(0, 'w', 1);
                                  break;
    case KeyEvent.VK_SUBTRACT:    Glob.qh[Glob.qStabTrimAltn].transfer(0, 'w', 1);
                                  break;
    case KeyEvent.VK_DELETE:      FlightControls.setKeyHoldRud(0);
                                  FlightControls.setRudTrimL(false);
                                  break;
    // Clears every holder kept by Core and lets keyPressed run again.
    case KeyEvent.VK_META:        Core.resetKeyHolders();
                                  applePressing = false;
                                  break;
    default:                      break;
  }
  // After any release, the next press of any key counts as a first press, so anyHeld is true only
  // for repeats with no release in between.
  lastKey = -1;
}




/**
 * Key code of the latest handled press, or -1 after a release; keyPressed compares against it to
 * derive anyHeld.
 */
int lastKey = -1;



@Override
public void keyPressed(KeyEvent e) {
  int eKeyCode = e.getKeyCode();
  // Meta is checked before repeat tracking, so while it is held, lastKey and anyHeld keep the
  // values from before.
  if (eKeyCode == KeyEvent.VK_META) applePressing = true;
  if (applePressing) return;
  // Example: holding G gives the events G, G, G. The first sees a different lastKey and anyHeld
  // false; the later ones see anyHeld true, so GearLever.cycleGear runs once.
  anyHeld = lastKey == eKeyCode;
  lastKey = eKeyCode;
  // This first switch runs even while paused. It covers the modifiers, the pause keys, Alt+S
  // reload while paused, and the numpad layout and CDU digit keys.
  switch (eKeyCode) {
  case KeyEvent.VK_CONTROL:    ctlPressing = true;
                               break;
  case KeyEvent.VK_ALT:        altPressing = true;
                               Core.setMouseCursor(Pic.mouPan);
                               break;
  // M and P change pause mode only without a repeat, modifiers or CDU owner. Both keys also fall
  // through to the second switch when not paused, where their Alt and Ctrl functions live.
  case KeyEvent.VK_M:          if ((cduKeyb == CDUOFF) && (!anyHeld) && (!altPressing) && (!ctlPressing)) Core.setGlobPauseMode(1, 2);
                               break;
  case KeyEvent.VK_P:          if ((cduKeyb == CDUOFF) && (!anyHeld) && (!altPressing) && (!ctlPressing)) Core.setGlobPauseMode(0, 2);
                               break;
  // This branch is the reload path while paused. When not paused, the second switch gives Alt+S
  // the same reload through cduFunctionKeyOff, or sends code 63 to an owning CDU.
  case KeyEvent.VK_S:          if (Core.paused) {
                                 if (altPressing) Core.instructor.iSituation.iLoad.loadLastLoaded();
                               }
                               break;
  // Numpad 0 sends code 0 to an owning CDU. Without an owner, its first press copies the current
  // layout file name into layoutFileRequired.
  case KeyEvent.VK_NUMPAD0:    if ((cduOff(0)) && (!anyHeld)) {
                                 Core.visuals.layoutFileRequired = Core.visuals.currentLayoutFile.toString();
                               }
                               break;
  case KeyEvent.VK_NUMPAD1:    numpad(0); 
                               break;
  case KeyEvent.VK_NUMPAD2:    numpad(1);
                               break;
  case KeyEvent.VK_NUMPAD3:    numpad(2);
                               break;
  case KeyEvent.VK_NUMPAD4:    numpad(3);
                               break;
  case KeyEvent.VK_NUMPAD5:    numpad(4);
                               break;
  case KeyEvent.VK_NUMPAD6:    numpad(5);
                               break;
  case KeyEvent.VK_NUMPAD7:    numpad(6);
                               break;
  case KeyEvent.VK_NUMPAD8:    numpad(7);
                               break;
  case KeyEvent.VK_NUMPAD9:    numpad(8);
                               break;
  default:                     break;
  }
  // Nothing below runs while paused, so CDU routing and all flight and panel functions wait for
  // the simulation to resume.
  if (Core.isPaused()) return;
  if (cduKeyb != CDUOFF) {
    // Example: typing 'g' gives 'G' (71), which is in range, so the owning CDU gets 71 - 55 = 16
    // and the key's own function is skipped. Alt keeps a letter out of this path, so it reaches
    // the second switch.
    byte byt = (byte)Character.toUpperCase(e.getKeyChar());
    if ((byt >= 'A') && (byt <= 'Z') && (!altPressing)) {
      cduOff(byt - 55);  // letters A..Z are CDU key codes 10..35
      return;
    }
  }
  switch (eKeyCode) {
  // Ctrl is tested before ownership, so Ctrl+Backspace resets both elapsed-time strings to "0"
  // even while a CDU owns the keyboard.
  case KeyEvent.VK_BACK_SPACE:  if (!anyHeld) {
                                  if (ctlPressing) {
                                    Glob.qs[Glob.qsElapMillisL].transfer("0", 'w', 1);
                                    Glob.qs[Glob.qsElapMillisR].transfer("0", 'w', 1);
                                  }
                                  else if (cduKeyb == CDUOFF) {
                                    EngineAccessories.setUsbRevButtPhase();
                                  }
                                  else {
                                    // The owning CDU object gets keyHoldClr and code 39 together;
                                    // the release later writes -1 to the same CDU's handle.
                                    if (cduKeyb == CDULEFT) Core.cduL.keyHoldClr = true;
                                    if (cduKeyb == CDURIGHT) Core.cduR.keyHoldClr = true;
                                    if (cduKeyb == CDUCENTER) Core.cduC.keyHoldClr = true;
                                    cduOff(39);
                                  }
                                }
                                break;
  // cduOff is evaluated first, so an owning CDU gets 40 on the first press before the anyHeld
  // check.
  case KeyEvent.VK_ENTER:       if ((cduOff(40)) && (!anyHeld)) {
                                  if (ctlPressing) Glob.qh[efisCp.globPushCtr].transfer(1, 'w', 1);
                                  else {
                                    // The master-warning handle depends on the seat: qMastWarnR
                                    // when Pnf.leftSeat is true, qMastWarnL otherwise. qGsInhb is
                                    // pushed either way.
                                    Click.quadBulbPush(Pnf.leftSeat ? Glob.qMastWarnR : Glob.qMastWarnL);
                                    Click.quadBulbPush(Glob.qGsInhb);
                                  }
                                }
                                break;
  // With no owner, both toe brakes are set on every repeat as well; the release clears them.
  case KeyEvent.VK_SPACE:       if (cduOff(36)) {
                                  Brakes.setToePushBoth(true);
                                }
                                break;
  // Page Up and Home write 3 to qThrustDisc and qThrustToga on the first press; with a CDU owner,
  // they send 48 and 47 instead.
  case KeyEvent.VK_PAGE_UP:     if (cduOff(48)) {
                                  if (!anyHeld) Glob.qh[Glob.qThrustDisc].transfer(3, 'w', 1);
                                }
                                break;
  // Ctrl starts right rudder trim; otherwise the rudder is held at 20. The release clears both.
  // Delete mirrors this with left trim and -20.
  case KeyEvent.VK_PAGE_DOWN:   if (cduOff(50)) {
                                  if (!anyHeld) {
                                    if (ctlPressing) {
                                      FlightControls.setRudTrimR(true);
                                    } else {
                                      FlightControls.setKeyHoldRud(20);
                                    }
                                  }
                                }
                                break;
  case KeyEvent.VK_END:         if (cduOff(49)) {
                                  if (!anyHeld) {
                                    // End centres the rudder once per press, or sends 49 to an
                                    // owning CDU.
                                    FlightControls.centerRudderByKey();
                                  }
                                }
                                break;
  case KeyEvent.VK_HOME:        if (cduOff(47)) { 
                                  if (!anyHeld) Glob.qh[Glob.qThrustToga].transfer(3, 'w', 1);
                                }
                                break;
  // With a CDU owner, the arrows turn that CDU's brightness handle by -100 (Left, Down) or +100
  // (Up, Right) on every repeat. Otherwise Left and Right hold the ailerons at -20 and 20.
  case KeyEvent.VK_LEFT:        switch (cduKeyb) {
                                case CDULEFT:   Click.turn(Glob.qBrtCduL, -100);
                                                break;
                                case CDURIGHT:  Click.turn(Glob.qBrtCduR, -100);
                                                break;
                                case CDUCENTER: Click.turn(Glob.qBrtCduC, -100);
                                                break;
                                default:        FlightControls.setKeyHoldAil(-20);
                                                break;
                                }
                                break;
  case KeyEvent.VK_UP:          switch (cduKeyb) {
                                case CDULEFT:   Click.turn(Glob.qBrtCduL, 100);
                                                break;
                                case CDURIGHT:  Click.turn(Glob.qBrtCduR, 100);
                                                break;
                                case CDUCENTER: Click.turn(Glob.qBrtCduC, 100);
                                                break;
                                // Ctrl+Up writes -1 to qStabTrimCp and Ctrl+Down writes 1; plain
                                // Up holds the elevator at -10 and Down at 10, so Up gives the
                                // negative value in both modes.
                                default:        if (ctlPressing) {
                                                  Glob.qh[Glob.qStabTrimCp].transfer(-1, 'w', 1);
                                                }
                                                else {
                                                  FlightControls.setKeyHoldEle(-10);
                                                }
                                                break;
                                }
                                break;
  case KeyEvent.VK_RIGHT:       switch (cduKeyb) {
                                case CDULEFT:   Click.turn(Glob.qBrtCduL, 100);
                                                break;
                                case CDURIGHT:  Click.turn(Glob.qBrtCduR, 100);
                                                break;
                                case CDUCENTER: Click.turn(Glob.qBrtCduC, 100);
                                                break;
                                default:        FlightControls.setKeyHoldAil(20);
                                                break;
                                }
                                break;
  case KeyEvent.VK_DOWN:        switch (cduKeyb) {
                                case CDULEFT:   Click.turn(Glob.qBrtCduL, -100);
                                                break;
                                case CDURIGHT:  Click.turn(Glob.qBrtCduR, -100);
                                                break;
                                case CDUCENTER: Click.turn(Glob.qBrtCduC, -100);
                                                break;
                                default:        if (ctlPressing) {
                                                  Glob.qh[Glob.qStabTrimCp].transfer(1, 'w', 1);
                                                }
                                                else {
                                                  FlightControls.setKeyHoldEle(10);
                                                }
                                                break;
                                }
                                break;
  // Comma, period and slash act only on the first press with no CDU owner. Alt+comma pushes
  // terrain; plain comma and period step the autobrake handle down and up through Click.
  case KeyEvent.VK_COMMA:       if ((cduKeyb == CDUOFF) && (!anyHeld)) {
                                  if (altPressing) Glob.qh[efisCp.globPushTerr].transfer(1, 'w', 1);
                                  else Click.jerkDn(Glob.qAutobr);
                                }
                                break;
  case KeyEvent.VK_PERIOD:      if ((cduKeyb == CDUOFF) && (!anyHeld)) Click.jerkUp(Glob.qAutobr);
                                break;
  case KeyEvent.VK_SLASH:       if ((cduKeyb == CDUOFF) && (!anyHeld)) Glob.qh[efisCp.globPushTfc].transfer(1, 'w', 1);
                                break;
  // Alt+0 pushes qEicasCpRcl once. Plain 0 ignores CDU ownership and recomputes on every repeat,
  // but writes only when the heading window changes.
  case KeyEvent.VK_0:           if (altPressing) {
                                  if (!anyHeld) Glob.qh[Glob.qEicasCpRcl].transfer(1, 'w', 1);
                                }
                                else if (ModeControlPanel.anyPowered) {
                                  // computedHdg of the IRU picked by EiuSystem.iruForAltnHdgCp is
                                  // in radians; dividing by pi/180 and rounding gives whole
                                  // degrees. For example, 1.5708 rad gives 90.
                                  int i = Math.round(InertialReference.iru[EiuSystem.iruForAltnHdgCp].computedHdg / 0.017453292F);
                                  // setRotEvent receives the difference computed from the old
                                  // window value, so it must be called before qiMcpWdoHdg is
                                  // written.
                                  if (ModeControlPanel.infinHdg.wdoVal != i) {
                                    Core.setRotEvent(Calc.getDegDiff(ModeControlPanel.infinHdg.wdoVal, i));
                                    Glob.qi[Glob.qiMcpWdoHdg].transfer(i, 'w', 1);
                                  }
                                }
                                break;
  // Digits 1 to 5 send codes 41 to 45 to an owning CDU. Otherwise they set the dn flag of lever 1
  // to 4 or of all levers, slow with Alt and fast without, on every repeat, until the release
  // clears them.
  case KeyEvent.VK_1:           if (cduOff(41)) {
                                  if (altPressing) ThrStand.slow1dn = true;
                                  else ThrStand.fast1dn = true;
                                }
                                break;
  case KeyEvent.VK_2:           if (cduOff(42)) {
                                  if (altPressing) ThrStand.slow2dn = true;
                                  else ThrStand.fast2dn = true;
                                }
                                break;
  case KeyEvent.VK_3:           if (cduOff(43)) {
                                  if (altPressing) ThrStand.slow3dn = true;
                                  else ThrStand.fast3dn = true;
                                }
                                break;
  case KeyEvent.VK_4:           if (cduOff(44)) {
                                  if (altPressing) ThrStand.slow4dn = true;
                                  else ThrStand.fast4dn = true;
                                }
                                break;
  case KeyEvent.VK_5:           if (cduOff(45)) {
                                  if (altPressing) ThrStand.slowAllDn = true;
                                  else ThrStand.fastAllDn = true;
                                }
                                break;
  // Digit 6 reaches an owning CDU as 46, but 7, 8 and 9 never check ownership: they run their
  // speed, heading or EICAS function even while a CDU owns the keyboard.
  case KeyEvent.VK_6:           if (cduOff(46)) {
                                  if (altPressing) {
                                    if (!anyHeld) Glob.qh[Glob.qEicasCpHyd].transfer(1, 'w', 1);
                                  }
                                  else ModeControlPanel.keyholdSpdDn = true;
                                }
                                break;
  case KeyEvent.VK_7:           if (altPressing) {
                                  if (!anyHeld) Glob.qh[Glob.qEicasCpDrs].transfer(1, 'w', 1);
                                }
                                else ModeControlPanel.keyholdSpdUp = true;
                                break;
  case KeyEvent.VK_8:           if (altPressing) {
                                  if (!anyHeld) Glob.qh[Glob.qEicasCpGear].transfer(1, 'w', 1);
                                }
                                else ModeControlPanel.keyholdHdgDn = true;
                                break;
  case KeyEvent.VK_9:           if (altPressing) {
                                  if (!anyHeld) Glob.qh[Glob.qEicasCpCanc].transfer(1, 'w', 1);
                                }
                                else ModeControlPanel.keyholdHdgUp = true;
                                break;
  // Semicolon, backslash and quote toggle bit 0 of qFlapOvrd, qTerrOvrd and qGearOvrd through
  // bigSw, once per press and regardless of CDU ownership.
  case KeyEvent.VK_SEMICOLON:   if (!anyHeld) bigSw(Glob.qFlapOvrd);
                                break;
  // Plain A takes the first branch that matches. If bit 0 of Mawea.sysBit is set or any autopilot
  // is engaged, it writes 1 to qApDisc. Only when neither holds does it try to engage a channel.
  case KeyEvent.VK_A:           if (cduFunctionKeyOff(62)) {
                                  if (ctlPressing) {
                                    ModeControlPanel.keyholdNosDn10 = true;
                                  }
                                  else if (altPressing) Click.jerkDn(efisCp.globNdRange);
                                  else if ((Mawea.sysBit & 1) != 0) {
                                    Glob.qh[Glob.qApDisc].transfer(1, 'w', 1);
                                  }
                                  else if (AfdsFcc.anyApEngaged) {
                                    Glob.qh[Glob.qApDisc].transfer(1, 'w', 1);
                                  }
                                  // otherwise engage the first valid autopilot: C, then L, then R
                                  else if (AfdsFcc.fcc[2].isSingleChannelValid()) {
                                    // Each engage re-reads the command push value and ORs in 1, so
                                    // its other bits are kept and only bit 0 is set; fcc[2] pairs
                                    // with C and fcc[0] with L.
                                    Glob.qh[Glob.qMcpPshCmdC].transfer(Glob.qh[Glob.qMcpPshCmdC].transfer(0, 'r', 0) | 1, 'w', 1);
                                  }
                                  else if (AfdsFcc.fcc[0].isSingleChannelValid()) {
                                    Glob.qh[Glob.qMcpPshCmdL].transfer(Glob.qh[Glob.qMcpPshCmdL].transfer(0, 'r', 0) | 1, 'w', 1);
                                  }
                                  else Glob.qh[Glob.qMcpPshCmdR].transfer(Glob.qh[Glob.qMcpPshCmdR].transfer(0, 'r', 0) | 1, 'w', 1);
                                }
                                break;
  // Plain B sets the parking-brake holder on every repeat and its release clears it. Alt+B pushes
  // globPushArpt once. With a CDU owner, B does nothing here.
  case KeyEvent.VK_B:           if (cduKeyb == CDUOFF) {
                                  if (altPressing) {
                                    if (!anyHeld) Glob.qh[efisCp.globPushArpt].transfer(1, 'w', 1);
                                  }
                                  else ThrStand.setParkBrakeHolder(true);
                                }
                                break;
  // Plain C pushes the clock handle chosen by Pnf.leftSeat (qLcpClockFo when true); Alt+C pushes
  // globPushSta.
  case KeyEvent.VK_C:           if ((cduKeyb == CDUOFF) && (!anyHeld)) {
                                  if (altPressing) Glob.qh[efisCp.globPushSta].transfer(1, 'w', 1);
                                  else Glob.qh[Pnf.leftSeat ? Glob.qLcpClockFo : Glob.qLcpClockCp].transfer(1, 'w', 1);
                                }
                                break;
  // With no owner and no modifier, D, E, S and W set one of com's four key-hold flags, which their
  // releases reset. Every other case goes through cduFunctionKeyOff: an owning CDU gets the Alt
  // code, and with no owner the Ctrl or Alt function runs once.
  case KeyEvent.VK_D:           if ((cduKeyb == CDUOFF) && (!ctlPressing) && (!altPressing)) {
                                  com.keyHoldD = true;
                                }
                                else if (cduFunctionKeyOff(64)) {
                                  if (ctlPressing) Click.push(Glob.qMcpPshAltSel);
                                  else if (altPressing) Glob.qh[efisCp.globPushRst].transfer(1, 'w', 1);
                                }
                                break;
  case KeyEvent.VK_E:           if ((cduKeyb == CDUOFF) && (!ctlPressing) && (!altPressing)) {
                                  com.keyHoldE = true;
                                }
                                else if (cduFunctionKeyOff(59)) {
                                  if (ctlPressing) {
                                    ModeControlPanel.keyholdSpdDn10 = true;
                                  }
                                  else if (altPressing) efisCp.keyholdMinsInnerUp = true;
                                }
                                break;
  // Plain F sets both qMcpFdL and qMcpFdR from qMcpFdL alone. If it reads 0, both become 1; any
  // other value turns both to 0, which also brings a mismatched qMcpFdR into line.
  case KeyEvent.VK_F:           if (cduFunctionKeyOff(65)) {
                                  if (ctlPressing) {
                                    ModeControlPanel.keyholdAltDn10 = true;
                                  }
                                  else if (altPressing) Glob.qh[Glob.qThrustToga].transfer(3, 'w', 1);
                                  else {
                                    if (Glob.qh[Glob.qMcpFdL].transfer(0, 'r', 0) == 0) {
                                      Glob.qh[Glob.qMcpFdL].transfer(1, 'w', 1);
                                      Glob.qh[Glob.qMcpFdR].transfer(1, 'w', 1);
                                    }
                                    else {
                                      Glob.qh[Glob.qMcpFdL].transfer(0, 'w', 1);
                                      Glob.qh[Glob.qMcpFdR].transfer(0, 'w', 1);
                                    }
                                  }
                                }
                                break;
  // Alt+G flips bit 0 of efisCp.globMinsOuter by XOR and keeps its other bits; Ctrl+G starts the
  // altitude-up-10 hold; plain G calls GearLever.cycleGear.
  case KeyEvent.VK_G:           if (cduFunctionKeyOff(66)) {
                                  if (ctlPressing) {
                                    ModeControlPanel.keyholdAltUp10 = true;
                                  }
                                  else if (altPressing) Glob.qh[efisCp.globMinsOuter].transfer(Glob.qh[efisCp.globMinsOuter].transfer(0, 'r', 0) ^ 1, 'w', 1);
                                  else GearLever.cycleGear();
                                }
                                break;
  // Plain H writes 1 to the push-to-talk handle for the seat given by Pnf.leftSeat; the H release
  // writes 0 to the same handle.
  case KeyEvent.VK_H:           if ((cduKeyb == CDUOFF) && (!anyHeld)) {
                                  if (altPressing) Glob.qh[efisCp.globPushStd].transfer(1, 'w', 1);
                                  else Glob.qh[Pnf.leftSeat ? Glob.qLcpPttFo : Glob.qLcpPttCp].transfer(1, 'w', 1);
                                }
                                break;
  case KeyEvent.VK_I:           if ((cduKeyb == CDUOFF) && (!anyHeld)) {
                                  if (altPressing && ctlPressing) Glob.qh[Glob.qLtIndTest].transfer(1, 'w', 1);
                                  else if (altPressing) Glob.qh[efisCp.globPushMtrs].transfer(1, 'w', 1);
                                  else if (ctlPressing) Click.jerkUp(Glob.qMcpBankLim);
                                  else ModeControlPanel.keyholdAltDn = true;
                                }
                                break;
  // Plain J copies the qsTimeEarth string into both the left and right clock strings; Ctrl pushes
  // the left command mode, and Alt flips bit 0 of globBaroOuter.
  case KeyEvent.VK_J:           if ((cduKeyb == CDUOFF) && (!anyHeld)) {
                                  if (ctlPressing) Click.mcpBlackModePush(Glob.qMcpPshCmdL);
                                  else if (altPressing) Glob.qh[efisCp.globBaroOuter].transfer(Glob.qh[efisCp.globBaroOuter].transfer(0, 'r', 0) ^ 1, 'w', 1);
                                  else {
                                    String s = Glob.qs[Glob.qsTimeEarth].transfer(null, 'r', 0);
                                    Glob.qs[Glob.qsTimeClockL].transfer(s.toString(), 'w', 1);
                                    Glob.qs[Glob.qsTimeClockR].transfer(s.toString(), 'w', 1);
                                  }
                                }
                                break;
  // Plain K holds the tiller at -10 and sets kPressing. If L is already down, the rudder hold is
  // cleared and the rudder centred. Otherwise the rudder is held at -20 only when
  // Aerodynamics.gsReal exceeds 50. Example: gsReal 30 gives the tiller only; gsReal 80 gives
  // tiller -10 and rudder -20.
  case KeyEvent.VK_K:           if ((cduKeyb == CDUOFF) && (!anyHeld)) {
                                  if (ctlPressing) {
                                    if (!anyHeld) Click.mcpBlackModePush(Glob.qMcpPshCmdC);
                                  }
                                  else if (altPressing) Click.jerkDn(efisCp.globNdMode);
                                  else {
                                    FlightControls.setKeyHoldTill(-10);
                                    kPressing = true;
                                    if (lPressing) {
                                      FlightControls.setKeyHoldRud(0);
                                      FlightControls.centerRudderByKey();
                                    }
                                    else if (Aerodynamics.gsReal > 50.0F) FlightControls.setKeyHoldRud(-20);
                                  }
                                }
                                break;
  // Mirror of K: tiller 10, rudder 20 above the same ground-speed limit, and centring when K is
  // already held.
  case KeyEvent.VK_L:           if ((cduKeyb == CDUOFF) && (!anyHeld)) {
                                  if (ctlPressing) {
                                    if (!anyHeld) Click.mcpBlackModePush(Glob.qMcpPshCmdR);
                                  }
                                  else if (altPressing) Click.jerkUp(efisCp.globNdMode);
                                  else {
                                    FlightControls.setKeyHoldTill(10);
                                    lPressing = true;
                                    if (kPressing) {
                                      FlightControls.setKeyHoldRud(0);
                                      FlightControls.centerRudderByKey();
                                    }
                                    else if (Aerodynamics.gsReal > 50.0F) FlightControls.setKeyHoldRud(20);
                                  }
                                }
                                break;
  // Plain M is handled only in the first switch, as a pause key; here only Alt+M acts, writing 1
  // to globPushPos.
  case KeyEvent.VK_M:           if ((cduKeyb == CDUOFF) && (!anyHeld) && altPressing) {
                                  Glob.qh[efisCp.globPushPos].transfer(1, 'w', 1);
                                }
                                break;
  // Plain N calls Weather.setBaroInstruments once per press; Alt+N pushes globPushData.
  case KeyEvent.VK_N:           if ((cduKeyb == CDUOFF) && (!anyHeld)) {
                                  if (altPressing) Glob.qh[efisCp.globPushData].transfer(1, 'w', 1);
                                  else Weather.setBaroInstruments();
                                }
                                break;
  // Alt+O steps the value through -1, 0, 1 with (v + 2) % 3 - 1: -1 gives 1 % 3 - 1 = 0, 0 gives
  // 1, and 1 gives 3 % 3 - 1 = -1. Alt+P applies the same cycle to globAdfR.
  case KeyEvent.VK_O:           if ((cduKeyb == CDUOFF) && (!anyHeld)) {
                                  if (ctlPressing) ModeControlPanel.keyholdHdgDn10 = true;
                                  else if (altPressing) Glob.qh[efisCp.globAdfL].transfer((Glob.qh[efisCp.globAdfL].transfer(0, 'r', 0) + 2) % 3 - 1, 'w', 1);
                                  else ModeControlPanel.keyholdAltUp = true;
                                }
                                break;
  // Plain P is handled only in the first switch, as a pause key; here Ctrl+P starts the
  // heading-up-10 hold and Alt+P cycles globAdfR.
  case KeyEvent.VK_P:           if ((cduKeyb == CDUOFF) && (!anyHeld)) {
                                  if (ctlPressing) ModeControlPanel.keyholdHdgUp10 = true;
                                  else if (altPressing) Glob.qh[efisCp.globAdfR].transfer((Glob.qh[efisCp.globAdfR].transfer(0, 'r', 0) + 2) % 3 - 1, 'w', 1);
                                }
                                break;
  // Plain Q writes 7 to com's globQhSwitchesRcp handle; Ctrl pushes qMcpPshSpdSel, and Alt starts
  // the minimums-down hold, which the Q release clears.
  case KeyEvent.VK_Q:           if (cduFunctionKeyOff(57)) {
                                  if (ctlPressing) {
                                    if (!anyHeld) Click.push(Glob.qMcpPshSpdSel);
                                  }
                                  else if (altPressing) {
                                    efisCp.keyholdMinsInnerDn = true;
                                  }
                                  else Glob.qh[com.globQhSwitchesRcp].transfer(7, 'w', 1);
                                }
                                break;
  // Plain R calls Pnf.checklist(false), while plain V calls Pnf.checklist(true); Ctrl and Alt
  // start speed-up-10 and minimums-up-10 holds.
  case KeyEvent.VK_R:           if (cduFunctionKeyOff(60)) {
                                  if (ctlPressing) {
                                    ModeControlPanel.keyholdSpdUp10 = true;
                                  }
                                  else if (altPressing) efisCp.keyholdMinsInnerUp10 = true;
                                  else Pnf.checklist(false);
                                }
                                break;
  // Alt+S reaches loadLastLoaded here only when not paused and with no CDU owner; Ctrl+S starts
  // the nose-up-10 hold.
  case KeyEvent.VK_S:           if ((cduKeyb == CDUOFF) && (!ctlPressing) && (!altPressing)) {
                                  com.keyHoldS = true;
                                }
                                else if (cduFunctionKeyOff(63)) {
                                  if (ctlPressing) {
                                    ModeControlPanel.keyholdNosUp10 = true;
                                  }
                                  else if (altPressing) Core.instructor.iSituation.iLoad.loadLastLoaded();
                                }
                                break;
  // Plain T flips bit 0 of qMcpAtArm by XOR. Ctrl pushes qMcpPshHdgSel once, and Alt starts the
  // baro-down hold.
  case KeyEvent.VK_T:           if (cduFunctionKeyOff(61)) {
                                  if (ctlPressing) {
                                    if (!anyHeld) Click.push(Glob.qMcpPshHdgSel);
                                  }
                                  else if (altPressing) efisCp.keyholdBaroInnerDn = true;
                                  else Glob.qh[Glob.qMcpAtArm].transfer(Glob.qh[Glob.qMcpAtArm].transfer(0, 'r', 0) ^ 1, 'w', 1);
                                }
                                break;
  // Plain U starts the nose-up hold; Ctrl steps qMcpBankLim down and Alt pushes globPushFpv, each
  // once per press.
  case KeyEvent.VK_U:           if ((cduKeyb == CDUOFF) && (!anyHeld)) {
                                  if (ctlPressing) {
                                    if (!anyHeld) Click.jerkDn(Glob.qMcpBankLim);
                                  }
                                  else if (altPressing) Glob.qh[efisCp.globPushFpv].transfer(1, 'w', 1);
                                  else ModeControlPanel.keyholdNosUp = true;
                                }
                                break;
  // Alt+V pushes globPushWpt; plain V calls Pnf.checklist(true) once per press.
  case KeyEvent.VK_V:           if ((cduKeyb == CDUOFF) && (!anyHeld)) {
                                  if (altPressing) Glob.qh[efisCp.globPushWpt].transfer(1, 'w', 1);
                                  else Pnf.checklist(true);
                                }
                                break;
  // Ctrl+W pushes qMcpPshMachSel and Alt+W starts the minimums-down-10 hold; with an owning CDU,
  // Alt+W sends 58 instead.
  case KeyEvent.VK_W:           if ((cduKeyb == CDUOFF) && (!ctlPressing) && (!altPressing)) {
                                  com.keyHoldW = true;
                                }
                                else if (cduFunctionKeyOff(58)) {
                                  if (ctlPressing) {
                                    if (!anyHeld) Click.push(Glob.qMcpPshMachSel);
                                  }
                                  else if (altPressing) efisCp.keyholdMinsInnerDn10 = true;
                                }
                                break;
  // Alt+X pushes globPushWxr. Plain X picks a runway heading in radians, starting from
  // EgpwsTerr.actRwyTruRad, and writes it in degrees to the MCP heading window.
  case KeyEvent.VK_X:           if ((cduKeyb == CDUOFF) && (!anyHeld)) {
                                  if (altPressing) Glob.qh[efisCp.globPushWxr].transfer(1, 'w', 1);
                                  else {
                                    // set the MCP heading to the runway; the destination runway is reversed when it lies within 90 degrees of the current heading
                                    float f = EgpwsTerr.actRwyTruRad;
                                    // On the ground, an origin runway with a non-empty name wins.
                                    // Otherwise the destination runway is used when it is named
                                    // and Routes.actBody.legsAmo exceeds 3; failing both,
                                    // actRwyTruRad stays.
                                    if (Aerodynamics.ground && !Routes.actBody.rteLink.origRwy.name.isEmpty()) {
                                      f = Routes.actBody.rteLink.origRwy.truHdg;
                                    }
                                    else if (!Routes.actBody.rteLink.destRwy.name.isEmpty() && Routes.actBody.legsAmo > 3) {
                                      f = Routes.actBody.rteLink.destRwy.truHdg;
                                      // The window value in degrees is multiplied by pi/180 to
                                      // compare with f in radians; when Calc.getRadDiff gives a
                                      // magnitude under pi/2, pi is added to f.
                                      if (Math.abs(Calc.getRadDiff(f, ModeControlPanel.infinHdg.wdoVal * 0.017453292519943295)) < 1.5707963267948966) {
                                        f += 3.1415927F;
                                      }
                                    }
                                    if (ModeControlPanel.anyPowered) {
                                      // f minus targHdgVar becomes rounded degrees, and + 720 then
                                      // % 360 keeps the result in 0 to 359 for inputs down to
                                      // -720. Example: -0.1 rad gives round(-5.73) = -6, and (-6 +
                                      // 720) % 360 = 354.
                                      int i = (Math.round((f - InertialReference.targHdgVar) / 0.017453292F) + 720) % 360;
                                      if (ModeControlPanel.infinHdg.wdoVal != i) {
                                        Core.setRotEvent(Calc.getDegDiff(ModeControlPanel.infinHdg.wdoVal, i));
                                        Glob.qi[Glob.qiMcpWdoHdg].transfer(i, 'w', 1);
                                      }
                                    }
                                  }
                                }
                                break;
  // Y has no repeat check: with no owner, it sets the baro-up (Alt) or nose-down hold on every
  // repeat, and the Y release clears both.
  case KeyEvent.VK_Y:           if (cduKeyb == CDUOFF) {
                                  if (altPressing) efisCp.keyholdBaroInnerUp = true;
                                  else ModeControlPanel.keyholdNosDn = true;
                                }
                                break;
  // Plain Z pushes qLcpPvdOnCp when pvd is Pvd.left and qLcpPvdOnFo otherwise; Alt+Z steps
  // globNdRange up.
  case KeyEvent.VK_Z:           if ((cduKeyb == CDUOFF) && (!anyHeld)) {
                                  if (altPressing) Click.jerkUp(efisCp.globNdRange);
                                  else Click.push(pvd == Pvd.left ? Glob.qLcpPvdOnCp : Glob.qLcpPvdOnFo);
                                }
                                break;
  // Maps abvBel.pos 0 to 2, 2 to 1 and anything else to 0, so repeated presses cycle 0, 2, 1, 0;
  // it ignores CDU ownership and repeats.
  case KeyEvent.VK_OPEN_BRACKET: AisleTcas.setGlobSelString(2, (AisleTcas.abvBel.pos == 0) ? 2 : ((AisleTcas.abvBel.pos == 2) ? 1 : 0)); 
                                break;
  case KeyEvent.VK_BACK_SLASH:  if (!anyHeld) bigSw(Glob.qTerrOvrd);
                                break;
  // Writes 11 on every press, including repeats and with a CDU owner; the release writes -1.
  case KeyEvent.VK_CLOSE_BRACKET: Glob.qh[Glob.qTcasPanPush].transfer(11, 'w', 1);
                                break;
  // Add and subtract write 10 and 5 to qStabTrimAltn with no owner; both send the same code 68 to
  // an owning CDU, and their releases write 0.
  case KeyEvent.VK_ADD:         if (cduOff(68)) Glob.qh[Glob.qStabTrimAltn].transfer(10, 'w', 1);
                                break;
  case KeyEvent.VK_SUBTRACT:    if (cduOff(68)) Glob.qh[Glob.qStabTrimAltn].transfer(5, 'w', 1);
                                break;
  // Numpad decimal and divide only feed an owning CDU (67 and 38); with no owner, they do nothing.
  case KeyEvent.VK_DECIMAL:     cduOff(67);
                                break;
  case KeyEvent.VK_DIVIDE:      cduOff(38);
                                break;
  // F1 to F4 send 51 to 54 to an owning CDU. Otherwise Alt sets the slow up flag, Ctrl gives one
  // MCP mode push, and plain sets the fast up flag. With both modifiers held, F1 to F4 take the
  // Alt branch, while F5 and F6 take the Ctrl branch.
  case KeyEvent.VK_F1:          if (cduOff(51)) {
                                  if (altPressing) ThrStand.slow1up = true;
                                  else if (ctlPressing) {
                                    if (!anyHeld) Click.mcpBlackModePush(Glob.qMcpPshThr);
                                  }
                                  else ThrStand.fast1up = true;
                                }
                                break;
  case KeyEvent.VK_F2:          if (cduOff(52)) {
                                  if (altPressing) ThrStand.slow2up = true;
                                  else if (ctlPressing) {
                                    if (!anyHeld) Click.mcpBlackModePush(Glob.qMcpPshSpd);
                                  }
                                  else ThrStand.fast2up = true;
                                }
                                break;
  case KeyEvent.VK_F3:          if (cduOff(53)) {
                                  if (altPressing) ThrStand.slow3up = true;
                                  else if (ctlPressing) {
                                    if (!anyHeld) Click.mcpBlackModePush(Glob.qMcpPshLnv);
                                  }
                                  else ThrStand.fast3up = true;
                                }
                                break;
  case KeyEvent.VK_F4:          if (cduOff(54)) {
                                  if (altPressing) ThrStand.slow4up = true;
                                  else if (ctlPressing) {
                                    if (!anyHeld) Click.mcpBlackModePush(Glob.qMcpPshVnv);
                                  }
                                  else ThrStand.fast4up = true;
                                }
                                break;
  case KeyEvent.VK_F5:          if (cduOff(55)) {
                                  if (ctlPressing) {
                                    if (!anyHeld) Click.mcpBlackModePush(Glob.qMcpPshFlc);
                                  }
                                  else if (altPressing) ThrStand.slowAllUp = true;
                                  else ThrStand.fastAllUp = true;
                                }
                                break;
  // Plain F6 flips bit 0 of qMcpApDis; Alt pushes qEicasCpEng once.
  case KeyEvent.VK_F6:          if (cduOff(56)) {
                                  if (ctlPressing) {
                                    if (!anyHeld) Click.mcpBlackModePush(Glob.qMcpPshHdgHld);
                                  }
                                  else if (altPressing) {
                                    if (!anyHeld) Glob.qh[Glob.qEicasCpEng].transfer(1, 'w', 1);
                                  }
                                  else Glob.qh[Glob.qMcpApDis].transfer(Glob.qh[Glob.qMcpApDis].transfer(0, 'r', 0) ^ 1, 'w', 1);
                                }
                                break;
  // F7 and F8 ignore CDU ownership and step the speed-brake lever on every repeat. F8 jumps any
  // value below 41 to 41, then adds 5; F7 subtracts 5 down to 41, then drops below-41 values to 0.
  // Example: 0, F8 gives 41, F8 gives 46; F7 gives 41, F7 gives 36, F7 gives 0.
  case KeyEvent.VK_F7: {
                                if (ctlPressing) {
                                  if (!anyHeld) Click.mcpBlackModePush(Glob.qMcpPshVs);
                                }
                                else if (altPressing) {
                                  if (!anyHeld) Glob.qh[Glob.qEicasCpStat].transfer(1, 'w', 1);
                                }
                                else {
                                  int s = Glob.qh[Glob.qSpdBrkLever].transfer(0, 'r', 0);
                                  if (s < 41) Glob.qh[Glob.qSpdBrkLever].transfer(0, 'w', 1);
                                  else Glob.qh[Glob.qSpdBrkLever].transfer(Glob.qh[Glob.qSpdBrkLever].transfer(0, 'r', 0) - 5, 'w', 1);
                                }
                                break;
  }
  case KeyEvent.VK_F8: {
                                if (ctlPressing) {
                                  if (!anyHeld) Click.mcpBlackModePush(Glob.qMcpPshAltHld);
                                }
                                else if (altPressing) {
                                  if (!anyHeld) Glob.qh[Glob.qEicasCpElec].transfer(1, 'w', 1);
                                }
                                else {
                                  int s = Glob.qh[Glob.qSpdBrkLever].transfer(0, 'r', 0);
                                  if (s < 41) Glob.qh[Glob.qSpdBrkLever].transfer(41, 'w', 1);
                                  else Glob.qh[Glob.qSpdBrkLever].transfer(Glob.qh[Glob.qSpdBrkLever].transfer(0, 'r', 0) + 5, 'w', 1);
                                }
                                break;
  }
  // F9 and F10 ignore CDU ownership. Plain presses click the flap lever up or down on every
  // repeat, while Ctrl and Alt give one MCP or EICAS push per press.
  case KeyEvent.VK_F9:          if (ctlPressing) {
                                  if (!anyHeld) Click.mcpBlackModePush(Glob.qMcpPshLoc);
                                }
                                else if (altPressing) {
                                  if (!anyHeld) Glob.qh[Glob.qEicasCpFuel].transfer(1, 'w', 1);
                                }
                                else ThrStand.clickFlapUp();
                                break;
  case KeyEvent.VK_F10:         if (ctlPressing) {
                                  if (!anyHeld) Click.mcpBlackModePush(Glob.qMcpPshApp);
                                }
                                else if (altPressing) {
                                  if (!anyHeld) Glob.qh[Glob.qEicasCpEcs].transfer(1, 'w', 1);
                                }
                                else ThrStand.clickFlapDn();
                                break;
  // Only when Pnf.demoTkof is positive: a value of 1 writes 2 to qiDemoTkof, and any other
  // positive value writes 1.
  case KeyEvent.VK_F11:         if (Pnf.demoTkof > 0) Glob.qi[Glob.qiDemoTkof].transfer((Pnf.demoTkof == 1) ? 2 : 1, 'w', 1);
                                break;
  // Ctrl+Delete starts left rudder trim; plain Delete holds the rudder at -20; an owning CDU gets
  // 37. The release clears both.
  case KeyEvent.VK_DELETE:      if (cduOff(37)) {
                                  if (!anyHeld) {
                                    if (ctlPressing) {
                                      FlightControls.setRudTrimL(true);
                                    } else {
                                      FlightControls.setKeyHoldRud(-20);
                                    }
                                  }
                                }
                                break;
  case KeyEvent.VK_QUOTE:       if (!anyHeld) bigSw(Glob.qGearOvrd);
                                break;
  default:                      break;
	}
}
}

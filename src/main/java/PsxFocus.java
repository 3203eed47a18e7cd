/*
 * Reacts to focus changes by updating the cursor and, on loss, releasing every held input.
 * focusGained marks the mouse as inside the frame and chooses the clear cursor in show-mouse mode
 * 2, otherwise the default one. focusLost marks the mouse as outside, clears the cursor and moves
 * the tracked position far off-frame. It then releases keys, flight controls, the stab trim and
 * printer switches, and the CDU, throttle, MCP, EFIS and keypad holds, so no hold stays set after
 * focus leaves.
 */
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

////////////////////////////////////////////////////////////////////////////////
public class PsxFocus implements FocusListener
{
	////////////////////////////////////////////////////////////////////////////
	public void focusGained(FocusEvent e)
	{
		PsxMouse.mouseInFrame = true;
		if (Core.showMouseMode == 2)
			Core.psxFrame.setCursor(Pic.mouClear);
		else
			Core.setMouseCursor(Pic.mouDefault);
		// Runs after the cursor choice above.
		PsxMouseMotion.resetMouseCursor();
	}

	////////////////////////////////////////////////////////////////////////////
	public void focusLost(FocusEvent e)
	{
		// PsxMouse & PsxMouseMotion
		PsxMouse.mouseInFrame = false;
		PsxMouseMotion.resetAllMouseFlags(true);
		Core.setMouseCursor(Pic.mouClear);
		// At -100000 the stale position lies well outside the frame, so it matches no point on it
		// until new motion arrives.
		PsxMouseMotion.actMouX = -100000; PsxMouseMotion.actMouY = -100000;
		// PsxKeys, release keys
		PsxKeys.resetSpecialKeysForFocusLoss();
		// PsxMouseMotion
		if (!PsxMouse.getScrollDragOn()) PsxMouseMotion.resetMouseCursor();
		// controls
		FlightControls.loseFocus();
		// stab trim switches
		Glob.qh[Glob.qStabTrimFo].transfer(0, 'w', 1);
		// Each stab trim switch receives the same transfer twice, first officer and captain alike.
		Glob.qh[Glob.qStabTrimFo].transfer(0, 'w', 1);
		Glob.qh[Glob.qStabTrimCp].transfer(0, 'w', 1);
		Glob.qh[Glob.qStabTrimCp].transfer(0, 'w', 1);
		// CDUs and printer
		Core.cduL.keyHoldClr = false; Core.cduR.keyHoldClr = false; Core.cduC.keyHoldClr = false;
		Core.cduL.keyHoldAtc = false; Core.cduR.keyHoldAtc = false; Core.cduC.keyHoldAtc = false;
		Glob.qh[Glob.qPrinterPush].transfer(-1, 'w', 1);

		// ThrStand
		ThrStand.slow1up = false; ThrStand.fast1up = false; ThrStand.slow1dn = false; ThrStand.fast1dn = false;
		// The slow and fast up and down flags of all four levers are cleared, along with the
		// all-lever flags on the next line.
		ThrStand.slow2up = false; ThrStand.fast2up = false; ThrStand.slow2dn = false; ThrStand.fast2dn = false;
		ThrStand.slow3up = false; ThrStand.fast3up = false; ThrStand.slow3dn = false; ThrStand.fast3dn = false;
		ThrStand.slow4up = false; ThrStand.fast4up = false; ThrStand.slow4dn = false; ThrStand.fast4dn = false;
		ThrStand.fastAllDn = false; ThrStand.fastAllUp = false; ThrStand.slowAllDn = false; ThrStand.slowAllUp = false;
		// ModeControlPanel
		ModeControlPanel.keyholdSpdDn = false; ModeControlPanel.keyholdSpdDn10 = false;
		ModeControlPanel.keyholdSpdUp = false; ModeControlPanel.keyholdSpdUp10 = false;
		ModeControlPanel.keyholdHdgDn = false; ModeControlPanel.keyholdHdgDn10 = false;
		ModeControlPanel.keyholdHdgUp = false; ModeControlPanel.keyholdHdgUp10 = false;
		ModeControlPanel.keyholdNosUp = false; ModeControlPanel.keyholdNosUp10 = false;
		ModeControlPanel.keyholdNosDn = false; ModeControlPanel.keyholdNosDn10 = false;
		ModeControlPanel.keyholdAltDn = false; ModeControlPanel.keyholdAltDn10 = false;
		ModeControlPanel.keyholdAltUp = false; ModeControlPanel.keyholdAltUp10 = false;
		// EFIS
		Core.efisControlPanelL.keyholdMinsInnerDn = false;
		Core.efisControlPanelL.keyholdMinsInnerUp = false;
		Core.efisControlPanelL.keyholdBaroInnerDn = false;
		Core.efisControlPanelL.keyholdBaroInnerUp = false;
		Core.efisControlPanelL.keyholdMinsInnerDn10 = false;
		Core.efisControlPanelL.keyholdMinsInnerUp10 = false;
		Core.efisControlPanelR.keyholdMinsInnerDn = false;
		Core.efisControlPanelR.keyholdMinsInnerUp = false;
		Core.efisControlPanelR.keyholdBaroInnerDn = false;
		Core.efisControlPanelR.keyholdBaroInnerUp = false;
		Core.efisControlPanelR.keyholdMinsInnerDn10 = false;
		Core.efisControlPanelR.keyholdMinsInnerUp10 = false;
		// Keypads
		Core.rcpL.resetKeyHolders();
		Core.rcpC.resetKeyHolders();
		Core.rcpR.resetKeyHolders();
		Click.resetHolder();
	}
}

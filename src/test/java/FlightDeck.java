import javax.swing.SwingUtilities;

/**
 * Test support: operates the flight deck as the mouse does (the same click handlers and Glob slots)
 * to bring the cold aircraft to electrical power with the ACARS data link on VHF C, and to key the
 * left CDU.
 */
final class FlightDeck {
	private static final int[] BUS_TIES = { Glob.qElecBusTie1, Glob.qElecBusTie2, Glob.qElecBusTie3, Glob.qElecBusTie4 };
	private static final int RCP_VHF_C = 2, RCP_TRANSFER = 7;

	private static final int[] SWITCHES = { Glob.qElecStbyPow, Glob.qElecBattery, Glob.qElecBusTie1, Glob.qElecBusTie2,
			Glob.qElecBusTie3, Glob.qElecBusTie4 };
	private static int[] savedSwitches;
	private static String savedRcpMem;
	private static int savedRcpIndicators;

	/** External power and batteries from the Service tab; STBY POWER, BATTERY, BUS TIEs and EXT PWR 1 on the overhead. */
	static void powerUp() throws Exception {
		// Already powered means nothing is saved, so savedSwitches stays null and restore does
		// nothing.
		if (FmcDataLink.isAcarsPowered) return;
		savedSwitches = new int[SWITCHES.length];
		// Positions are read before any click so that restore can write back exactly what was
		// found.
		for (int i = 0; i < SWITCHES.length; i++) savedSwitches[i] = Glob.qh[SWITCHES[i]].transfer(0, 'r', 0);
		savedRcpMem = Glob.qs[Glob.qsMemRcpC].transfer(null, 'r', 0);
		savedRcpIndicators = Glob.qi[Glob.qiIndicatorsRcpC].transfer(0, 'r', 0);
		// invokeAndWait runs the Service tab clicks on the Swing thread and returns only after
		// their handlers ran, before the overhead is touched.
		SwingUtilities.invokeAndWait(() -> {
			Core.instructor.iSituation.iService.cboxExtPow1.setSelected(true);
			Core.instructor.iSituation.iService.jButtChargeBat.doClick();
		});
		if (Glob.qh[Glob.qElecStbyPow].transfer(0, 'r', 0) == 0) Click.jerkUp(Glob.qElecStbyPow);
		// Repeats the covered toggle until bit 0 of the battery slot reads set, 300 ms apart.
		while ((Glob.qh[Glob.qElecBattery].transfer(0, 'r', 0) & 1) == 0) {
			Click.quadBulbToggleWithCover(Glob.qElecBattery);
			Thread.sleep(300);
		}
		// Only ties with bit 0 clear are clicked, since a toggle would switch an on tie off.
		for (int q : BUS_TIES)
			if ((Glob.qh[q].transfer(0, 'r', 0) & 1) == 0) Click.quadBulbToggle(q);
		// EXT PWR 1 is pushed only once the left CDU runs on battery, and a second later.
		Sim.waitFor(() -> Core.cduL.ea.isPowered, 30000);
		Thread.sleep(1000);
		Click.quadBulbPush(Glob.qElecExtPow1);
		Sim.waitFor(() -> FmcDataLink.isAcarsPowered && Core.rcpC.isPowered && AislePrinter.powered, 30000);
	}

	/** Back to the switch positions and radio panel state found before powerUp, and no external power. */
	static void restore() throws Exception {
		if (savedSwitches == null) return;
		Glob.qs[Glob.qsMemRcpC].transfer(savedRcpMem, 'w', 1);
		Glob.qi[Glob.qiIndicatorsRcpC].transfer(savedRcpIndicators, 'w', 1);
		for (int i = 0; i < SWITCHES.length; i++) Glob.qh[SWITCHES[i]].transfer(savedSwitches[i], 'w', 1);
		SwingUtilities.invokeAndWait(() -> Core.instructor.iSituation.iService.cboxExtPow1.setSelected(false));
		savedSwitches = null;
		// Waits until both the data link and the left CDU have lost power.
		Sim.waitFor(() -> !FmcDataLink.isAcarsPowered && !Core.cduL.ea.isPowered, 30000);
	}

	/** On the centre radio panel: VHF C, outer knob one step up to DATA, transfer. */
	static void dataLinkOn() throws Exception {
		if (FmcDataLink.isDataLinkOn) return;
		Thread.sleep(2000);
		// The panel must be on and not failed before its keys are written.
		Sim.waitFor(() -> Core.rcpC.panelOn && !Core.rcpC.failure, 5000);
		rcpKey(RCP_VHF_C);
		Glob.qs[Glob.qsRotSelRcpC].transfer("0;1;0", 'w', 1);
		Thread.sleep(1000);
		rcpKey(RCP_TRANSFER);
		Sim.waitFor(() -> FmcDataLink.isDataLinkOn, 60000);
	}

	/**
	 * A written key is taken when the slot reads -1 again; the 500 ms pause follows.
	 */
	private static void rcpKey(int k) throws Exception {
		Glob.qh[Glob.qSwitchesRcpC].transfer(k, 'w', 1);
		Sim.waitFor(() -> Glob.qh[Glob.qSwitchesRcpC].transfer(0, 'r', 0) == -1, 5000);
		Thread.sleep(500);
	}

	/** The centre CDU, which the default situation leaves on ACARS, goes to its MENU and frees it. */
	static void freeAcars() throws Exception {
		Glob.qh[Glob.qKeybCduC].transfer(ControlDisplayUnit.KEY_MENU, 'w', 1);
		// Both the key taken and the page being MENU are needed before the CDU counts as freed.
		Sim.waitFor(() -> Glob.qh[Glob.qKeybCduC].transfer(0, 'r', 0) == -1 && Core.cduC.page == CduHub.pg[CduHub.pgMenuC], 10000);
	}

	/** A key of the left CDU, as its mouse handler writes it; waits until the CDU has taken it. */
	static void key(int k) throws Exception {
		Glob.qh[Glob.qKeybCduL].transfer(k, 'w', 1);
		Sim.waitFor(() -> Glob.qh[Glob.qKeybCduL].transfer(0, 'r', 0) == -1, 5000);
		Thread.sleep(200);
	}

	/** CLR, pushed and released until the scratchpad is empty. */
	static void clear() throws Exception {
		// At most 30 presses; '_' stands for blanks, so a scratchpad of only '_' counts as empty.
		for (int i = 0; i < 30 && !line(13).replace("_", "").isEmpty(); i++) {
			Glob.qh[Glob.qKeybCduL].transfer(ControlDisplayUnit.KEY_CLR, 'w', 1);
			Thread.sleep(300);
			// Writing -1 releases CLR, so each round is a separate press.
			Glob.qh[Glob.qKeybCduL].transfer(-1, 'w', 1);
			Thread.sleep(300);
		}
	}

	/** Letters and digits into the scratchpad. */
	static void type(String s) throws Exception {
		// Only upper-case letters and digits: 'A' gives 10, 'C' 12, '7' gives 7.
		for (char c : s.toCharArray()) key(c >= 'A' ? c - 'A' + 10 : c - '0');
	}

	/** The whole left CDU screen, for failure messages. */
	static String screen() {
		StringBuilder sb = new StringBuilder();
		// 14 lines, each after a newline, so the text starts with '\n'.
		for (int i = 0; i < 14; i++) sb.append('\n').append(line(i));
		return sb.toString();
	}

	/** A line of the left CDU screen, '_' for blanks: 0 title, 1-12 the small and big lines, 13 scratchpad. */
	static String line(int i) {
		ControlDisplayUnit c = Core.cduL;
		// Order matches the indices of line(i): 0 title, 13 scratchpad.
		ControlDisplayUnit.ScreenLine[] l = { c.scrTi, c.scr1s, c.scr1b, c.scr2s, c.scr2b, c.scr3s, c.scr3b,
				c.scr4s, c.scr4b, c.scr5s, c.scr5b, c.scr6s, c.scr6b, c.scrSp };
		return Glob.qs[l[i].globIdx].transfer(null, 'r', 0);
	}
}

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Voice ATC finds its speaker in Audio/ATC/<person>/; calls from Human › Calls reach the flight deck. */
class VoiceAtcJobTest {

	/**
	 * invokeAndWait blocks until the Swing work is done, so the next line sees its effect. It
	 * throws if called on the event thread itself.
	 */
	static void onEdt(Runnable r) throws Exception { SwingUtilities.invokeAndWait(r); }

	/**
	 * Calls the listeners directly rather than moving focus, so the field commits its text even
	 * when it never had focus.
	 */
	static void lostFocus(Component c) {
		FocusEvent e = new FocusEvent(c, FocusEvent.FOCUS_LOST);
		for (FocusListener l : c.getFocusListeners()) l.focusLost(e);
	}

	@Test
	void speakerFolderIsOfferedAndUsed() {
		Sim.start();
		assertEquals("Peter", RadioAtcBasis.comboNames[0]);
		assertEquals("ATC/Peter/", RadioAtcBasis.person[0].folder);
	}

	@Test
	void vhfCallLightsTheAudioPanelsAndEvacLightsTheFlightDeck() throws Exception {
		Sim.start();
		InstructorHumanCalls tab = Core.instructor.iSituation.iHuman.iCalls;
		onEdt(() -> Deck.button(tab.scrollPane, "VHF L").doClick());
		Sim.waitFor(() -> Core.audioL.key[0].called && Core.audioR.key[0].called, 20000);
		// The evac box is cleared in finally even when the wait times out, so later tests start
		// without the evac call.
		try {
			onEdt(() -> tab.cboxEvacOn.setSelected(true));
			Sim.waitFor(() -> (Glob.qh[Glob.qEvacLight].transfer(0, 'r', 0) & 8) != 0, 20000);
		} finally {
			onEdt(() -> tab.cboxEvacOn.setSelected(false));
			// The last wait expects the VHF L call light on key 0 to be out after this write.
			Glob.qi[Glob.qiCallFrVhfL].transfer(0, 'w', 1);
		}
		Sim.waitFor(() -> (Glob.qh[Glob.qEvacLight].transfer(0, 'r', 0) & 8) == 0 && !Core.audioL.key[0].called, 20000);
		assertFalse(tab.cboxEvacOn.isSelected());
	}

	@Test
	void atisSpeakerIsChosenAndItsAirportFilterCleaned() throws Exception {
		Sim.start();
		InstructorHumanAtis tab = Core.instructor.iSituation.iHuman.iAtis;
		onEdt(() -> tab.person[0].radRest.doClick());
		Sim.waitFor(() -> "ATC/Peter/".equals(RadioAtis.pathStr), 20000);

		// Digits and signs are dropped, and a filter that an earlier one already covers
		onEdt(() -> { tab.person[0].txtArpts.setText("ed1, eddf!"); lostFocus(tab.person[0].txtArpts); });
		// "ed1, eddf!" loses its digits and signs and becomes "ED, EDDF". EDDF starts with ED, so
		// only "ED" remains.
		assertEquals("ED", tab.person[0].txtArpts.getText());
		Sim.waitFor(() -> Glob.qs[Glob.qsAtis].transfer(null, 'r', 0).toString().contains("Peter:ED"), 20000);
		// Clears the filter again so later tests see the speaker unrestricted.
		onEdt(() -> { tab.person[0].txtArpts.setText(""); lostFocus(tab.person[0].txtArpts); });
	}

	@Test
	void atisTunedOnVhfLIsHeardOnTheCaptainsHeadphone() throws Exception {
		Sim.start();
		InstructorPrefAudio pref = Core.instructor.iPreferences.iPrefAudio;
		// Saved so the finally block can put the radio panel memory back as it was.
		String mem = Glob.qs[Glob.qsMemRcpL].transfer(null, 'r', 0).toString();
		onEdt(() -> { pref.item12.chkL.setSelected(true); pref.item12.chkR.setSelected(true); });
		onEdt(() -> Core.instructor.iSituation.iHuman.iAtis.person[0].radRest.doClick());
		// VHF L listen key pressed and its volume turned up on the captain's audio panel
		Glob.qh[Glob.qSwitchesAudioL].transfer(10, 'w', 1);
		Glob.qs[Glob.qsRotSelAudioL].transfer("80;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0", 'w', 1);
		// EDDF ATIS 118.025 in STANDBY of the captain's radio panel, then the transfer key
		Glob.qs[Glob.qsMemRcpL].transfer("118000;118025" + mem.substring(mem.indexOf(';', 7)), 'w', 1);
		// The transfer key is pressed only once the listen key, volume and standby frequency have
		// arrived.
		Sim.waitFor(() -> Core.audioL.key[10].listenOn && Core.audioL.key[10].iAngle == 80 && Core.rcpL.stbyFreqVhfL == 118025, 20000);
		Glob.qh[Glob.qSwitchesRcpL].transfer(7, 'w', 1);
		try {
			// what RadioAtis.runVoice asks before it plays the next file of the broadcast
			Sim.waitFor(() -> ReceiverTransmitters.fVhfL == 118025 && "EDDF".equals(RadioAtis.icao) && RadioAtis.on
					&& RadioAtis.inRange && RadioAtis.vol > RadioAtis.MINVOL && "ATC/Peter/".equals(RadioAtis.pathStr), 20000);
		} finally {
			Glob.qs[Glob.qsMemRcpL].transfer(mem, 'w', 1);
			// Writing key 10 again turns listen off, as the wait after the finally block expects.
			Glob.qh[Glob.qSwitchesAudioL].transfer(10, 'w', 1);
			Glob.qs[Glob.qsRotSelAudioL].transfer("0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0", 'w', 1);
			onEdt(() -> { pref.item12.chkL.setSelected(false); pref.item12.chkR.setSelected(false); });
		}
		Sim.waitFor(() -> !Core.audioL.key[10].listenOn && RadioAtis.vol <= RadioAtis.MINVOL, 20000);
	}

	@Test
	void groundCallLightsTheFlightInterphoneKeysUntilTheCaptainSelectsFlt() throws Exception {
		Sim.start();
		InstructorHumanCalls tab = Core.instructor.iSituation.iHuman.iCalls;
		int mic = Deck.qi(Glob.qiMicSelectL);
		// Selecting FLT is what answers the call, so FLT (3) must not already be selected. Key 0
		// moves the mic select away from it first.
		if (mic == 3) Glob.qh[Glob.qSwitchesAudioL].transfer(0, 'w', 1);
		Sim.waitFor(() -> Deck.qi(Glob.qiMicSelectL) != 3, 20000);
		onEdt(() -> Deck.button(tab.scrollPane, "Nose gear").doClick());
		Sim.waitFor(() -> Core.audioL.key[3].called && Core.audioC.key[3].called && Core.audioR.key[3].called, 20000);
		// The FLT mic select key on the captain's audio panel answers the call on all three panels
		Glob.qh[Glob.qSwitchesAudioL].transfer(3, 'w', 1);
		Sim.waitFor(() -> !Core.audioL.key[3].called && !Core.audioC.key[3].called && !Core.audioR.key[3].called
				&& Deck.qi(Glob.qiCallFrIntph) == 0, 20000);
		// No key deselects the mic (none is selected in the default situation): it is put back as it was
		Glob.qi[Glob.qiMicSelectL].transfer(mic, 'w', 1);
	}

	@Test
	void cabinCallShowsItsStationUntilTheCabKeyAndResetClearIt() throws Exception {
		Sim.start();
		InstructorHumanCalls tab = Core.instructor.iSituation.iHuman.iCalls;
		int mic = Deck.qi(Glob.qiMicSelectL);
		// As with FLT above: CAB (4) answers the call, so it must not already be selected before
		// the call is made.
		if (mic == 4) Glob.qh[Glob.qSwitchesAudioL].transfer(0, 'w', 1);
		Sim.waitFor(() -> Deck.qi(Glob.qiMicSelectL) != 4, 20000);
		onEdt(() -> Deck.button(tab.scrollPane, "Priority Pilot").doClick());
		Sim.waitFor(() -> Core.audioL.key[4].called && Core.audioR.key[4].called
				&& AislePilotsCall.storageAmount == 1 && AislePilotsCall.dispStringArrayIdx == 33, 20000);
		// The CAB mic select key puts the call lights out; the call panel keeps the station until RST
		Glob.qh[Glob.qSwitchesAudioL].transfer(4, 'w', 1);
		Sim.waitFor(() -> !Core.audioL.key[4].called && !Core.audioC.key[4].called && !Core.audioR.key[4].called, 20000);
		assertEquals(33, AislePilotsCall.dispStringArrayIdx);
		// Key 8 of the call panel is RST. Only this clears the stored station; the CAB key leaves
		// it in place.
		Glob.qh[Glob.qCallPanel].transfer(8, 'w', 1);
		Sim.waitFor(() -> AislePilotsCall.storageAmount == 0 && Deck.qi(Glob.qiCallFrCabin) == 0, 20000);

		// Cabin ready is shown on the call panel but lights no call key
		onEdt(() -> Deck.button(tab.scrollPane, "Cabin ready").doClick());
		Sim.waitFor(() -> AislePilotsCall.dispStringArrayIdx == 67, 20000);
		assertFalse(Core.audioL.key[4].called);
		Glob.qh[Glob.qCallPanel].transfer(8, 'w', 1);
		Sim.waitFor(() -> AislePilotsCall.storageAmount == 0, 20000);
		// No key deselects the mic (none is selected in the default situation): it is put back as it was
		Glob.qi[Glob.qiMicSelectL].transfer(mic, 'w', 1);
	}
}

/**
 * Derives four bus power flags from the relay states, the ground handling and hot battery buses
 * and the generator running flags, and raises a switcher update request when any of them changes.
 * The Ex fields hold the values last reported, and generalChecks copies new values into them only
 * when there is a change.
 */
class ElecGcu {
	static boolean powered1 = true,powered2 = true,
				  				powered3 = true,powered4 = true,
				  				powered1Ex,powered2Ex,
				  				powered3Ex,powered4Ex;
	/** -------------------------------------------------
	 * checks bus power, requests a switcher update on change.
	 * ----------------------------------------------- */
	static void generalChecks() {
		// Each flag is true if its generator runs, or if the ground handling bus is powered with
		// the relay off, or if the hot battery bus is powered with the relay on; && binds tighter
		// than ||.
		powered1 = !Elec.r7301energized && Elec.busGndHandling.isPowered()
			|| Elec.r7301energized && Elec.busHotBatMnK1.isPowered() || ElecControls.genRunningE1; // 7301 power
		powered2 = !Elec.r7301energized && Elec.busGndHandling.isPowered()
			|| Elec.r7301energized && Elec.busHotBatMnK1.isPowered() || ElecControls.genRunningE2; // 7301 power
		powered3 = !Elec.r7302energized && Elec.busGndHandling.isPowered()
			|| Elec.r7302energized && Elec.busHotBatMnK1.isPowered() || ElecControls.genRunningE3; // 7302 power
		powered4 = !Elec.r7302energized && Elec.busGndHandling.isPowered()
			|| Elec.r7302energized && Elec.busHotBatMnK1.isPowered() || ElecControls.genRunningE4; // 7302 power
		// The Ex flags start false while the powered flags start true, so the first call reports a
		// change unless all four come out false.
		if (powered1Ex != powered1 || powered2Ex != powered2
				|| powered3Ex != powered3 || powered4Ex != powered4) {
			powered1Ex = powered1;
			powered2Ex = powered2;
			powered3Ex = powered3;
			powered4Ex = powered4;
			ElecControls.switcherUpdate.setRequest();
		}
	}
}

/**
 * Represents a load on a bus. It turns the available voltage into a powered state and a current
 * draw, and reports changes through updater.
 */
class ElecAdapter {
	// INSTANCE VARIABLES + DATA STRUCTURES
	static final float TOTAL_SHIP_AMP_CORRECTION = 0.67f;
	float minimumOperatingVoltage;
	float voltageAvail;
	float stdAmperage;
	boolean cbClosed = true;
	boolean isPowered = true;
	SwitchEvent updater;

	// CONSTRUCTOR
	ElecAdapter(float minOpV, float amperage, SwitchEvent upd) {
		minimumOperatingVoltage = minOpV;
		// Starts at the minimum voltage, so the adapter begins powered with its breaker closed.
		voltageAvail = minimumOperatingVoltage;
		stdAmperage = amperage * TOTAL_SHIP_AMP_CORRECTION;
		updater = upd;
	}

	void setUpdater(SwitchEvent newUpdater) {
		updater = newUpdater;
	}

	/**
	 * A bus amperage refresh is requested only when the scaled value changes and reqBusAmpUpd is 0
	 * or more.
	 */
	void setStdAmperage(float stdAmp, int reqBusAmpUpd) {
		stdAmp *= TOTAL_SHIP_AMP_CORRECTION;
		if(stdAmperage != stdAmp) {
			stdAmperage = stdAmp;

			// request amperage update on bus if this adapter
			// is set up to request one
			if(reqBusAmpUpd > -1) {
				Elec.updAmp1Sec.setRequest();
			}
		}
	}

	float setVoltAvailGetAmp(float vAvail) {
		// checkForChanges:
		int event = voltageAvail != vAvail ? -1 : 0;

		voltageAvail = vAvail;

		// update powered status
		if(cbClosed && voltageAvail >= minimumOperatingVoltage) {
			if(!isPowered) {
				// powered state changes
				event = -2;
			}
			isPowered = true;
		} else {
			if(isPowered) {
				// powered state changes
				event = -2;
			}
			isPowered = false;
		}

		// send update signal?
		if(event < 0 && updater != null) {
			updater.switching(event);
		}

		// return appropriate amperage
		return isPowered ? stdAmperage : 0f;
	}

	SwitchEvent seCb = new SwitchEvent() {
		@Override
		void switching(int state) {
			// Any state other than 0 closes the breaker. An amperage update is requested even when
			// the powered state stays the same.
			cbClosed = state != 0;
			boolean powered = cbClosed && voltageAvail >= minimumOperatingVoltage;
			if(isPowered != powered) {
				isPowered = powered;
				if(updater != null) {
					updater.switching(-2);
				}
			}
			Elec.updAmperage.setRequest();
		}
	};
}

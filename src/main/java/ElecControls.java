/**
 * Keeps the state of a four-channel AC power network as bits of one shared integer and decides how
 * its breakers open and close in response to cockpit switches, malfunctions and generator changes.
 * Generator-running flags, breakers and drive and field connections are all among those bits.
 * Switch events record a press in a latch flag or a bit and raise switcherUpdate. runModerato
 * advances the lamp and transfer timers, pulls changes of the shared words into local copies, and
 * calls computeTheSystem whenever anything changed. computeTheSystem edits the local copy
 * elecSysBitsMain by comparing it with boolean mirrors from its previous run, pushes the result
 * into the Elec network objects, lamps and EIU messages, and writes the bits back. Only an
 * instance for which Network.notClient() holds makes breaker decisions; situLoadInit must rebuild
 * the mirrors after a situation load before the first computation.
 */
class ElecControls {

	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

	/**
	 * Raised by the switch events and helpers that need a recomputation; runModerato checks and
	 * resets it with askAndReset and then calls computeTheSystem, so several events between two
	 * ticks lead to a single computation.
	 */
	static ThreadSafeUpdSignal switcherUpdate = new ThreadSafeUpdSignal();

	/**
	 * Bits 0 to 7 of elecSysBitsMain hold one running flag per generator source. is() tests
	 * whether any bit of its argument is set, so a mask of several flags reads as true when at
	 * least one of them is set.
	 */
	static final int GENRUN_X1 = 0x0001;
	static final int GENRUN_A1 = 0x0002;
	static final int GENRUN_A2 = 0x0004;
	static final int GENRUN_X2 = 0x0008;
	static final int GENRUN_E1 = 0x0010;
	static final int GENRUN_E2 = 0x0020;
	static final int GENRUN_E3 = 0x0040;
	static final int GENRUN_E4 = 0x0080;

	/**
	 * Bits 8 to 19 are breaker-closed flags. Bits are cleared with Integer.MAX_VALUE - mask, which
	 * equals MAX_VALUE & ~mask because every mask here is a sum of distinct bits below bit 31; for
	 * example CLOSED_BTB1 | CLOSED_GCB1 is 0x11000 and gives 0x7FFEEFFF.
	 */
	static final int CLOSED_X1 = 0x0100;
	static final int CLOSED_A1 = 0x0200;
	static final int CLOSED_A2 = 0x0400;
	static final int CLOSED_X2 = 0x0800;
	static final int CLOSED_BTB1 = 0x1000;
	static final int CLOSED_BTB2 = 0x2000;
	static final int CLOSED_BTB3 = 0x4000;
	static final int CLOSED_BTB4 = 0x8000;
	static final int CLOSED_GCB1 = 0x10000;
	static final int CLOSED_GCB2 = 0x20000;
	static final int CLOSED_GCB3 = 0x40000;
	static final int CLOSED_GCB4 = 0x80000;

	/**
	 * Bits 20 to 29 are drive and field connection flags; computeTheSystem only switches an engine
	 * generator on in Elec when its GENRUN, CONNECTED_DRV and CONNECTED_FLD bits are all set.
	 */
	static final int CONNECTED_DRV1 = 0x100000;
	static final int CONNECTED_DRV2 = 0x200000;
	static final int CONNECTED_DRV3 = 0x400000;
	static final int CONNECTED_DRV4 = 0x800000;
	static final int CONNECTED_FLD_E1 = 0x1000000;
	static final int CONNECTED_FLD_E2 = 0x2000000;
	static final int CONNECTED_FLD_E3 = 0x4000000;
	static final int CONNECTED_FLD_E4 = 0x8000000;
	static final int CONNECTED_FLD_A1 = 0x10000000;
	static final int CONNECTED_FLD_A2 = 0x20000000;

	/**
	 * Bit 30 is the highest bit in use; bit 31 always ends up clear, because every clear operation
	 * masks with a value below Integer.MAX_VALUE.
	 */
	static final int CLOSED_SSB = 0x40000000;

	/**
	 * Working copy of the shared word Glob.qi[qiElecSysBitsMain]. set() changes only this copy,
	 * setGlobQiElecSysBitsMain changes only the shared word, and runModerato overwrites this copy
	 * whenever the shared word reports an update, so a set() that has not been written back is
	 * lost on that reload.
	 */
	static int elecSysBitsMain;

	/**
	 * Flags of the second shared word; only the two commanded-isolation bits are read or written
	 * by this class.
	 */
	static final int B2_DC_ISOL_COMMANDED = 0x0001;
	static final int B2_AC_ISOL_COMMANDED = 0x0002;
	static final int B2_XXXXXXXXXXXXXXXXX = 0x0004;

	/**
	 * Local copy of Glob.qi[qiElecBits2], refreshed by readGlobElecBits2 and tested by is2().
	 */
	static int elecBits2;

	/**
	 * Length of a full breaker transfer delay, counted down with Core.deltaModeratoAcc. A third of
	 * it, 500, marks when the SSB check begins, and TOGGLE_DELAY / 150f, which is 10, is the short
	 * delay used when there is no source to hand over from.
	 */
	static final float TOGGLE_DELAY = 1500f;
	/**
	 * Extra wait of 3500 added when both APU breakers are armed at the same time, so that the
	 * second one closes well after the first.
	 */
	static final float DUAL_APU_DELAY = 1500f + 2000f;

	/**
	 * Transfer countdowns for the X1, A1, A2 and X2 breakers. A value below 1 counts as idle, and
	 * the hit handling in computeTheSystem only arms a timer when it is idle.
	 */
	static float timerXpc1;
	static float timerApb1;
	static float timerApb2;
	static float timerXpc2;
	/**
	 * Armed to 5500 by the drive-disconnect switch events; when one runs out, the matching
	 * swHitDrvDisc latch is set and computeTheSystem disconnects that drive.
	 */
	static float drvDiscTimer1;
	static float drvDiscTimer2;
	static float drvDiscTimer3;
	static float drvDiscTimer4;
	/**
	 * Count up while the engine field is disconnected; at 9000 the field lamp is lit, and
	 * reconnecting resets the timer to zero and clears the lamp.
	 */
	static float timerFieldE1;
	static float timerFieldE2;
	static float timerFieldE3;
	static float timerFieldE4;
	/**
	 * Latched requests set by the switch events and cleared by computeTheSystem once it has acted
	 * on them; getHitIfNotClient only ever sets them on the non-client side.
	 */
	static boolean swHitX1;
	static boolean swHitA1;
	static boolean swHitA2;
	static boolean swHitX2;
	/**
	 * Current pushed state of the four bus-tie buttons, following the switch value on the
	 * non-client side.
	 */
	static boolean swPushedBtb1;
	static boolean swPushedBtb2;
	static boolean swPushedBtb3;
	static boolean swPushedBtb4;
	/**
	 * Button states from the previous computation, used to detect a release; computeTheSystem
	 * refreshes these BTB copies at its end on every instance.
	 */
	static boolean swPushedBtb1Ex;
	static boolean swPushedBtb2Ex;
	static boolean swPushedBtb3Ex;
	static boolean swPushedBtb4Ex;
	/**
	 * Current pushed state of the four generator-control buttons.
	 */
	static boolean swPushedGcb1;
	static boolean swPushedGcb2;
	static boolean swPushedGcb3;
	static boolean swPushedGcb4;
	/**
	 * Previous GCB button states for edge detection; unlike the BTB copies they are only updated
	 * where an edge is handled, or cleared by the AC bus malfunction events to force a new rising
	 * edge.
	 */
	static boolean swPushedGcb1Ex;
	static boolean swPushedGcb2Ex;
	static boolean swPushedGcb3Ex;
	static boolean swPushedGcb4Ex;
	static boolean swHitDrvDisc1;
	static boolean swHitDrvDisc2;
	static boolean swHitDrvDisc3;
	static boolean swHitDrvDisc4;
	static boolean swHitFieldE1;
	static boolean swHitFieldE2;
	static boolean swHitFieldE3;
	static boolean swHitFieldE4;
	static boolean swHitSsb;
	/**
	 * Mirror of B2_AC_ISOL_COMMANDED, refreshed by readGlobElecBits2.
	 */
	static boolean acBusIsolCommanded;
	/**
	 * Last request value seen by requestBusIsolation, kept so that checkBusIsolation runs only on
	 * a change.
	 */
	static boolean busIsolRequested;
	/**
	 * Set by the fire switch events and consumed by computeTheSystem, which then disconnects the
	 * matching engine field.
	 */
	static boolean swPullFire1;
	static boolean swPullFire2;
	static boolean swPullFire3;
	static boolean swPullFire4;
	/**
	 * Current state of each drive lamp, kept so runModerato writes a lamp word only when the
	 * required state changes.
	 */
	static boolean driveLtOn1;
	static boolean driveLtOn2;
	static boolean driveLtOn3;
	static boolean driveLtOn4;
	/**
	 * Mirror of B2_DC_ISOL_COMMANDED, refreshed by readGlobElecBits2.
	 */
	static boolean dcBusIsolCommanded;
	/**
	 * Values of the elecSysBitsMain bits at the end of the last computeTheSystem. Comparing them
	 * with is() yields the edges that computeTheSystem reacts to, so they must only be refreshed
	 * after all the breaker logic has run.
	 */
	static boolean genRunningX1;
	static boolean genRunningA1;
	static boolean genRunningA2;
	static boolean genRunningX2;
	static boolean genRunningE1;
	static boolean genRunningE2;
	static boolean genRunningE3;
	static boolean genRunningE4;
	static boolean closedX1;
	static boolean closedA1;
	static boolean closedA2;
	static boolean closedX2;
	static boolean closedBtb1;
	static boolean closedBtb2;
	static boolean closedBtb3;
	static boolean closedBtb4;
	static boolean closedGcb1;
	static boolean closedGcb2;
	static boolean closedGcb3;
	static boolean closedGcb4;
	static boolean connectedDrv1;
	static boolean connectedDrv2;
	static boolean connectedDrv3;
	static boolean connectedDrv4;
	static boolean connectedFldE1;
	static boolean connectedFldE2;
	static boolean connectedFldE3;
	static boolean connectedFldE4;
	static boolean connectedFldA1;
	static boolean connectedFldA2;
	static boolean closedSsb;

	/**
	 * Malfunction levels received from the malfunction events. IDG oil level 2 opens the GCB and
	 * level 1 lights the drive lamp; a nonzero AC bus level opens the BTB and GCB, and level 1
	 * allows the automatic repair in computeTheSystem.
	 */
	static int mfIdgOil1;
	static int mfIdgOil2;
	static int mfIdgOil3;
	static int mfIdgOil4;
	static int mfAcBus1;
	static int mfAcBus2;
	static int mfAcBus3;
	static int mfAcBus4;
	static int acBusAmount;


	/**
	 * Channel 1 IDG oil malfunction. Level 2 opens GCB1 and checks channel 2 for SSB closure;
	 * level 0 closes GCB1, reconnects drive 1 and marks generator 1 running once hpRpm is above
	 * 490 (500 sets it, exactly 490 does not). In both cases the local copy is written to the
	 * shared word at once, so the next reload in runModerato does not drop it. Level 1 only
	 * records the value.
	 */
	static SwitchEvent seMfIdgOil1 = new SwitchEvent() {

		@Override
		void switching(int val) {
			mfIdgOil1 = val;
			// Breakers change only on the non-client side and not while Core.loaderPaused is set,
			// but the level is recorded and an update requested in every case.
			if (Network.notClient() && !Core.loaderPaused) {
				if (val == 2) {
					set(CLOSED_GCB1, false);
					ifNoIdgPowerOnSyncBusThenCloseSsb(2);
					Glob.qi[Glob.qiElecSysBitsMain]
							.transfer(elecSysBitsMain, 'w', 1);
				} else if (val == 0) {
					set(CLOSED_GCB1 | CONNECTED_DRV1, true);
					if (EngineAccessories.acc1.hpRpm > 490f)
						set(GENRUN_E1, true);
					Glob.qi[Glob.qiElecSysBitsMain]
							.transfer(elecSysBitsMain, 'w', 1);
				}
			}
			switcherUpdate.setRequest();
		}
	};

	/**
	 * Same as the channel 1 handler for channel 2; when GCB2 opens, channel 1 is the one checked
	 * for SSB closure.
	 */
	static SwitchEvent seMfIdgOil2 = new SwitchEvent() {

		@Override
		void switching(int val) {
			mfIdgOil2 = val;
			if (Network.notClient() && !Core.loaderPaused) {
				if (val == 2) {
					set(CLOSED_GCB2, false);
					ifNoIdgPowerOnSyncBusThenCloseSsb(1);
					Glob.qi[Glob.qiElecSysBitsMain]
							.transfer(elecSysBitsMain, 'w', 1);
				} else if (val == 0) {
					set(CLOSED_GCB2 | CONNECTED_DRV2, true);
					if (EngineAccessories.acc2.hpRpm > 490f)
						set(GENRUN_E2, true);
					Glob.qi[Glob.qiElecSysBitsMain]
							.transfer(elecSysBitsMain, 'w', 1);
				}
			}
			switcherUpdate.setRequest();
		}
	};

	/**
	 * Same for channel 3; opening GCB3 checks channel 4 for SSB closure.
	 */
	static SwitchEvent seMfIdgOil3 = new SwitchEvent() {

		@Override
		void switching(int val) {
			mfIdgOil3 = val;
			if (Network.notClient() && !Core.loaderPaused) {
				if (val == 2) {
					set(CLOSED_GCB3, false);
					ifNoIdgPowerOnSyncBusThenCloseSsb(4);
					Glob.qi[Glob.qiElecSysBitsMain]
							.transfer(elecSysBitsMain, 'w', 1);
				} else if (val == 0) {
					set(CLOSED_GCB3 | CONNECTED_DRV3, true);
					if (EngineAccessories.acc3.hpRpm > 490f)
						set(GENRUN_E3, true);
					Glob.qi[Glob.qiElecSysBitsMain]
							.transfer(elecSysBitsMain, 'w', 1);
				}
			}
			switcherUpdate.setRequest();
		}
	};

	/**
	 * Same for channel 4; opening GCB4 checks channel 3 for SSB closure.
	 */
	static SwitchEvent seMfIdgOil4 = new SwitchEvent() {

		@Override
		void switching(int val) {
			mfIdgOil4 = val;
			if (Network.notClient() && !Core.loaderPaused) {
				if (val == 2) {
					set(CLOSED_GCB4, false);
					ifNoIdgPowerOnSyncBusThenCloseSsb(3);
					Glob.qi[Glob.qiElecSysBitsMain]
							.transfer(elecSysBitsMain, 'w', 1);
				} else if (val == 0) {
					set(CLOSED_GCB4 | CONNECTED_DRV4, true);
					if (EngineAccessories.acc4.hpRpm > 490f)
						set(GENRUN_E4, true);
					Glob.qi[Glob.qiElecSysBitsMain]
							.transfer(elecSysBitsMain, 'w', 1);
				}
			}
			switcherUpdate.setRequest();
		}
	};

	/**
	 * Channel 1 AC bus malfunction. A nonzero level opens BTB1 and GCB1 in the shared word and
	 * sets the short-circuit flag of AfdsFcc.fcc[2]. Level 0 clears that flag and, when the GCB1
	 * button is pushed while X1 and A1 are both open or BTB1 is not pushed, clears swPushedGcb1Ex
	 * so the next computeTheSystem treats the held button as a fresh press and can close GCB1
	 * again.
	 */
	static SwitchEvent seMfAcBus1 = new SwitchEvent() {

		@Override
		void switching(int val) {
			mfAcBus1 = val;
			if (val != 0) {
				if (!Core.loaderPaused) {
					setGlobQiElecSysBitsMain(CLOSED_BTB1 | CLOSED_GCB1,
							false, 3001);
				}
				AfdsFcc.fcc[2].acBusShortCircuit = true;
			} else {
				if (!Core.loaderPaused) {
					// On booleans the `|` operator is a plain OR of the two mirrors, evaluated
					// without short-circuit.
					if ((!(closedX1 | closedA1) || !swPushedBtb1)
							&& swPushedGcb1) {
						swPushedGcb1Ex = false;
					}
				}
				AfdsFcc.fcc[2].acBusShortCircuit = false;
			}
			switcherUpdate.setRequest();
		}
	};

	/**
	 * Same for channel 2 with AfdsFcc.fcc[1]; the X1 and A1 mirrors are tested here as well, as
	 * channel 2 shares them with channel 1 throughout this class.
	 */
	static SwitchEvent seMfAcBus2 = new SwitchEvent() {

		@Override
		void switching(int val) {
			mfAcBus2 = val;
			if (val != 0) {
				if (!Core.loaderPaused) {
					setGlobQiElecSysBitsMain(CLOSED_BTB2 | CLOSED_GCB2,
							false, 3002);
				}
				AfdsFcc.fcc[1].acBusShortCircuit = true;
			} else {
				if (!Core.loaderPaused) {
					if ((!(closedX1 | closedA1) || !swPushedBtb2)
							&& swPushedGcb2) {
						swPushedGcb2Ex = false;
					}
				}
				AfdsFcc.fcc[1].acBusShortCircuit = false;
			}
			switcherUpdate.setRequest();
		}
	};

	/**
	 * Same for channel 3 with AfdsFcc.fcc[0], testing the X2 and A2 mirrors.
	 */
	static SwitchEvent seMfAcBus3 = new SwitchEvent() {

		@Override
		void switching(int val) {
			mfAcBus3 = val;
			if (val != 0) {
				if (!Core.loaderPaused) {
					setGlobQiElecSysBitsMain(CLOSED_BTB3 | CLOSED_GCB3,
							false, 3003);
				}
				AfdsFcc.fcc[0].acBusShortCircuit = true;
			} else {
				if (!Core.loaderPaused) {
					if ((!(closedX2 | closedA2) || !swPushedBtb3)
							&& swPushedGcb3) {
						swPushedGcb3Ex = false;
					}
				}
				AfdsFcc.fcc[0].acBusShortCircuit = false;
			}
			switcherUpdate.setRequest();
		}
	};

	/**
	 * Same for channel 4; this handler sets no AfdsFcc flag.
	 */
	static SwitchEvent seMfAcBus4 = new SwitchEvent() {

		@Override
		void switching(int val) {
			mfAcBus4 = val;
			if (val != 0) {
				if (!Core.loaderPaused) {
					setGlobQiElecSysBitsMain(CLOSED_BTB4 | CLOSED_GCB4,
							false, 3004);
				}
			} else {
				if (!Core.loaderPaused) {
					if ((!(closedX2 | closedA2) || !swPushedBtb4)
							&& swPushedGcb4) {
						swPushedGcb4Ex = false;
					}
				}
			}
			switcherUpdate.setRequest();
		}
	};

	/**
	 * Marks Elec.transRect1 failed for any nonzero level and keeps the level in this.val, which
	 * checkBusIsolation and computeTheSystem read. An update is only requested when the level
	 * changes.
	 */
	static SwitchEvent seMfDcBus1 = new SwitchEvent() {

		@Override
		void switching(int val) {
			Elec.transRect1.fail = (val != 0);
			if (this.val != val) {
				this.val = val;
				switcherUpdate.setRequest();
			}
		}
	};

	/**
	 * Same for Elec.transRect2; the level is read back as seMfDcBus2.val.
	 */
	static SwitchEvent seMfDcBus2 = new SwitchEvent() {

		@Override
		void switching(int val) {
			Elec.transRect2.fail = (val != 0);
			if (this.val != val) {
				this.val = val;
				switcherUpdate.setRequest();
			}
		}
	};

	/**
	 * Same for Elec.transRect3, read back as seMfDcBus3.val.
	 */
	static SwitchEvent seMfDcBus3 = new SwitchEvent() {

		@Override
		void switching(int val) {
			Elec.transRect3.fail = (val != 0);
			if (this.val != val) {
				this.val = val;
				switcherUpdate.setRequest();
			}
		}
	};

	/**
	 * Same for Elec.transRect4, read back as seMfDcBus4.val.
	 */
	static SwitchEvent seMfDcBus4 = new SwitchEvent() {

		@Override
		void switching(int val) {
			Elec.transRect4.fail = (val != 0);
			if (this.val != val) {
				this.val = val;
				switcherUpdate.setRequest();
			}
		}
	};

	/**
	 * A nonzero value latches swHitX1 on the non-client side. Only computeTheSystem clears the
	 * latch, so a second event before the next computation has no further effect.
	 */
	static SwitchEvent seHitX1 = new SwitchEvent() {

		@Override
		void switching(int val) {
			swHitX1 = getHitIfNotClient(swHitX1, val != 0);
		}
	};

	static SwitchEvent seHitX2 = new SwitchEvent() {

		@Override
		void switching(int val) {
			swHitX2 = getHitIfNotClient(swHitX2, val != 0);
		}
	};

	/**
	 * Ignored while A1 is open in air mode; otherwise a nonzero value counts only when field A1 is
	 * connected.
	 */
	static SwitchEvent seHitA1 = new SwitchEvent() {

		@Override
		void switching(int val) {
			if (!is(CLOSED_A1) && ElecBcu.airMode)
				return;
			if (is(CONNECTED_FLD_A1))
				swHitA1 = getHitIfNotClient(swHitA1, val != 0);
		}
	};

	static SwitchEvent seHitA2 = new SwitchEvent() {

		@Override
		void switching(int val) {
			if (!is(CLOSED_A2) && ElecBcu.airMode)
				return;
			if (is(CONNECTED_FLD_A2))
				swHitA2 = getHitIfNotClient(swHitA2, val != 0);
		}
	};

	/**
	 * The field switch events latch on val == 0, the opposite polarity to the X and A hit events.
	 */
	static SwitchEvent seHitFieldE1 = new SwitchEvent() {

		@Override
		void switching(int val) {
			swHitFieldE1 = getHitIfNotClient(swHitFieldE1, val == 0);
		}
	};

	static SwitchEvent seHitFieldE2 = new SwitchEvent() {

		@Override
		void switching(int val) {
			swHitFieldE2 = getHitIfNotClient(swHitFieldE2, val == 0);
		}
	};

	static SwitchEvent seHitFieldE3 = new SwitchEvent() {

		@Override
		void switching(int val) {
			swHitFieldE3 = getHitIfNotClient(swHitFieldE3, val == 0);
		}
	};

	static SwitchEvent seHitFieldE4 = new SwitchEvent() {

		@Override
		void switching(int val) {
			swHitFieldE4 = getHitIfNotClient(swHitFieldE4, val == 0);
		}
	};

	/**
	 * Any value counts as a pull. The flag is set on every instance, but only the non-client
	 * branch of computeTheSystem consumes and clears it.
	 */
	static SwitchEvent seFireSwE1 = new SwitchEvent() {

		@Override
		void switching(int val) {
			swPullFire1 = true;
			switcherUpdate.setRequest();
		}
	};

	static SwitchEvent seFireSwE2 = new SwitchEvent() {

		@Override
		void switching(int val) {
			swPullFire2 = true;
			switcherUpdate.setRequest();
		}
	};

	static SwitchEvent seFireSwE3 = new SwitchEvent() {

		@Override
		void switching(int val) {
			swPullFire3 = true;
			switcherUpdate.setRequest();
		}
	};

	static SwitchEvent seFireSwE4 = new SwitchEvent() {

		@Override
		void switching(int val) {
			swPullFire4 = true;
			switcherUpdate.setRequest();
		}
	};

	/**
	 * On value 0, flips CONNECTED_FLD_A1 in the shared word. With the APU running well, GENRUN_A1
	 * is set to the same new value, so disconnecting clears both bits and connecting sets both;
	 * otherwise only the field bit changes. The local copy picks the change up on the next reload
	 * in runModerato.
	 */
	static SwitchEvent seHitFieldA1 = new SwitchEvent() {

		@Override
		void switching(int val) {
			if (Network.notClient() && val == 0) {
				if (Apu.runningWell) {
					setGlobQiElecSysBitsMain(CONNECTED_FLD_A1
							| GENRUN_A1, !is(CONNECTED_FLD_A1), 1);
				} else {
					setGlobQiElecSysBitsMain(CONNECTED_FLD_A1,
							!is(CONNECTED_FLD_A1), 2);
				}
			}
		}
	};

	static SwitchEvent seHitFieldA2 = new SwitchEvent() {

		@Override
		void switching(int val) {
			if (Network.notClient() && val == 0) {
				if (Apu.runningWell) {
					setGlobQiElecSysBitsMain(CONNECTED_FLD_A2
							| GENRUN_A2, !is(CONNECTED_FLD_A2), 3);
				} else {
					setGlobQiElecSysBitsMain(CONNECTED_FLD_A2,
							!is(CONNECTED_FLD_A2), 4);
				}
			}
		}
	};

	/**
	 * Arms the countdown at 5500 only when it is idle (below 1) and the main battery bus is
	 * powered, so a press during a running countdown does not restart it.
	 */
	static SwitchEvent seHitDrvDisc1 = new SwitchEvent() {

		@Override
		void switching(int val) {
			if (drvDiscTimer1 < 1f && Elec.busBatMain.isPowered())
				drvDiscTimer1 = 5500f;
		}
	};

	static SwitchEvent seHitDrvDisc2 = new SwitchEvent() {

		@Override
		void switching(int val) {
			if (drvDiscTimer2 < 1f && Elec.busBatMain.isPowered())
				drvDiscTimer2 = 5500f;
		}
	};

	static SwitchEvent seHitDrvDisc3 = new SwitchEvent() {

		@Override
		void switching(int val) {
			if (drvDiscTimer3 < 1f && Elec.busBatMain.isPowered())
				drvDiscTimer3 = 5500f;
		}
	};

	static SwitchEvent seHitDrvDisc4 = new SwitchEvent() {

		@Override
		void switching(int val) {
			if (drvDiscTimer4 < 1f && Elec.busBatMain.isPowered())
				drvDiscTimer4 = 5500f;
		}
	};

	/**
	 * Registered only while ElecBcu.airMode is false.
	 */
	static SwitchEvent seHitSsb = new SwitchEvent() {

		@Override
		void switching(int val) {
			if (!ElecBcu.airMode)
				swHitSsb = getHitIfNotClient(swHitSsb, val == 0);
		}
	};

	/**
	 * Keeps the raw value in this.val and, on the non-client side, makes the button state follow
	 * it.
	 */
	static SwitchEvent sePushedBtb1 = new SwitchEvent() {

		@Override
		void switching(int val) {
			this.val = val;
			swPushedBtb1 = getPushIfNotClient(swPushedBtb1, val);
		}
	};

	static SwitchEvent sePushedBtb2 = new SwitchEvent() {

		@Override
		void switching(int val) {
			this.val = val;
			swPushedBtb2 = getPushIfNotClient(swPushedBtb2, val);
		}
	};

	static SwitchEvent sePushedBtb3 = new SwitchEvent() {

		@Override
		void switching(int val) {
			this.val = val;
			swPushedBtb3 = getPushIfNotClient(swPushedBtb3, val);
		}
	};

	static SwitchEvent sePushedBtb4 = new SwitchEvent() {

		@Override
		void switching(int val) {
			this.val = val;
			swPushedBtb4 = getPushIfNotClient(swPushedBtb4, val);
		}
	};

	static SwitchEvent sePushedGcb1 = new SwitchEvent() {

		@Override
		void switching(int val) {
			this.val = val;
			swPushedGcb1 = getPushIfNotClient(swPushedGcb1, val);
		}
	};

	/**
	 * Only the button state is updated here; this.val is left unchanged.
	 */
	static SwitchEvent sePushedGcb2 = new SwitchEvent() {

		@Override
		void switching(int val) {
			swPushedGcb2 = getPushIfNotClient(swPushedGcb2, val);
		}
	};

	static SwitchEvent sePushedGcb3 = new SwitchEvent() {

		@Override
		void switching(int val) {
			swPushedGcb3 = getPushIfNotClient(swPushedGcb3, val);
		}
	};

	static SwitchEvent sePushedGcb4 = new SwitchEvent() {

		@Override
		void switching(int val) {
			swPushedGcb4 = getPushIfNotClient(swPushedGcb4, val);
		}
	};

	/**
	 * Writes GENRUN_E1 straight into the shared word; computeTheSystem sees it as a rising or
	 * falling edge after the next reload.
	 */
	static SwitchEvent seGenRunningE1 = new SwitchEvent() {

		@Override
		void switching(int val) {
			if (Network.notClient())
				setGlobQiElecSysBitsMain(GENRUN_E1, val != 0, 5);
		}
	};

	static SwitchEvent seGenRunningE2 = new SwitchEvent() {

		@Override
		void switching(int val) {
			if (Network.notClient())
				setGlobQiElecSysBitsMain(GENRUN_E2, val != 0, 6);
		}
	};

	static SwitchEvent seGenRunningE3 = new SwitchEvent() {

		@Override
		void switching(int val) {
			if (Network.notClient())
				setGlobQiElecSysBitsMain(GENRUN_E3, val != 0, 7);
		}
	};

	static SwitchEvent seGenRunningE4 = new SwitchEvent() {

		@Override
		void switching(int val) {
			if (Network.notClient())
				setGlobQiElecSysBitsMain(GENRUN_E4, val != 0, 8);
		}
	};

	/**
	 * Value 0 lights the amber lamp and raises the left utility bus advisory; any other value
	 * clears both.
	 */
	static SwitchEvent seUtilL = new SwitchEvent() {

		@Override
		void switching(int val) {
			this.val = val;
			setQhLightsAmber(Glob.qElecUtilL, this.val == 0);
			EiuSystem.checkAdvi(EiuSystem.messages.aElecUtilBusL,
					val == 0);
			switcherUpdate.setRequest();
		}
	};

	/**
	 * Same for the right utility bus.
	 */
	static SwitchEvent seUtilR = new SwitchEvent() {

		@Override
		void switching(int val) {
			this.val = val;
			setQhLightsAmber(Glob.qElecUtilR, this.val == 0);
			EiuSystem.checkAdvi(EiuSystem.messages.aElecUtilBusR,
					val == 0);
			switcherUpdate.setRequest();
		}
	};

	/**
	 * Only values above 1 count as a request: 0 and 1 give false, 2 gives true. checkBusIsolation
	 * runs only when the requested state changes.
	 */
	static void requestBusIsolation(int zero_or_else) {
		if (busIsolRequested != (zero_or_else > 1)) {
			busIsolRequested = zero_or_else > 1;
			checkBusIsolation();
		}
	}

	/**
	 * Sets or clears the two commanded-isolation bits in the second shared word. With no request,
	 * with pitchEngaged at 8, or with either ea unpowered, both bits are cleared, except while
	 * pitchEngaged is 8 and the radio altitude display reads 100 or less, where they are left
	 * alone (80 keeps them, 150 clears them).
	 */
	static synchronized void checkBusIsolation() {
		if (!busIsolRequested || AfdsHub.pitchEngaged == 8
				|| !ElecBcu.ea1.isPowered || !ElecBcu.ea2.isPowered) {
			if (!(AfdsHub.pitchEngaged == 8 && RadioAltimeters.display <= 100))
				setGlobQiElecBits2(B2_DC_ISOL_COMMANDED
						| B2_AC_ISOL_COMMANDED, false, 3);
			return;
		}

		// Counts the channels that cannot stand alone. A channel counts 0 only with its GCB closed
		// and its DC bus level 0, and channel 4 also needs BTB4 closed. All four healthy gives 0;
		// GCB2 open gives 1; GCB2 open and DC bus 3 faulted gives 2.
		int nrOfTrueGcbs =
				  (is(CLOSED_GCB1) && seMfDcBus1.val == 0 ? 0 : 1)
				+ (is(CLOSED_GCB2) && seMfDcBus2.val == 0 ? 0 : 1)
				+ (is(CLOSED_GCB3) && seMfDcBus3.val == 0 ? 0 : 1)
				+ (is(CLOSED_GCB4) && seMfDcBus4.val == 0
						&& is(CLOSED_BTB4) ? 0 : 1);

		// While isolation is commanded, it is withdrawn when two or more channels count or
		// land3capable is lost. With exactly one channel counting, the checks below decide whether
		// the remaining arrangement is kept.
		if (is2(B2_DC_ISOL_COMMANDED)
				|| is2(B2_AC_ISOL_COMMANDED)) {

			boolean reset = nrOfTrueGcbs > 1
					|| !AfdsFcc.land3capable;

			// If channel 1 itself is healthy, the state is kept when GCB2 or the SSB is closed. If
			// channel 1 is the one counted, it is kept when GCB1 or the SSB is still closed. Any
			// other case resets.
			if (nrOfTrueGcbs == 1) {

				if ((is(CLOSED_GCB1) && seMfDcBus1.val == 0)) {

					if ((is(CLOSED_GCB2) && seMfDcBus2.val == 0)
							|| is(CLOSED_GCB2)
							|| is(CLOSED_SSB)) {
						// keep current state
					} else {
						reset = true;
					}
				} else if (is(CLOSED_GCB1) || is(CLOSED_SSB)) {
					// keep current state
				} else {
					reset = true;
				}
			}

			// Above 200 on the radio altitude display both bits are cleared; at 200 or below only
			// the DC bit is cleared and AC isolation stays commanded.
			if (reset) {
				if (RadioAltimeters.display > 200)
					setGlobQiElecBits2(B2_DC_ISOL_COMMANDED
							| B2_AC_ISOL_COMMANDED, false, 1);
				else
					setGlobQiElecBits2(B2_DC_ISOL_COMMANDED, false, 2);
			}

		} else if (nrOfTrueGcbs < 2
				&& is(CLOSED_SSB)
				&& AfdsFcc.land3capable) {
			// Isolation is first commanded only with at most one channel counted, the SSB closed
			// and land3capable set.
			setGlobQiElecBits2(B2_DC_ISOL_COMMANDED | B2_AC_ISOL_COMMANDED,
					true, 0);
		}
	}

	/**
	 * computeTheSystem branches on acBusIsolCommanded, so this must run before it whenever the
	 * second word has changed.
	 */
	static void readGlobElecBits2() {
		elecBits2 = Glob.qi[Glob.qiElecBits2].transfer(0, 'r', 0);
		dcBusIsolCommanded = is2(B2_DC_ISOL_COMMANDED);
		acBusIsolCommanded = is2(B2_AC_ISOL_COMMANDED);
	}

	/**
	 * Has no effect before a situation is loaded or on a client. With porProceed set on the
	 * ground, each APU generator's running bit follows its field connection; otherwise both
	 * running bits are cleared. Only the shared word changes.
	 */
	static void setApuGenerators(boolean porProceed) {
		if (Core.situLoadedTime > 0 && Network.notClient()) {
			if (porProceed && Pseu.onGndAltF23) {
				setGlobQiElecSysBitsMain(GENRUN_A1,
						 is(CONNECTED_FLD_A1), 9);
				setGlobQiElecSysBitsMain(GENRUN_A2,
						 is(CONNECTED_FLD_A2), 10);
			} else {
				setGlobQiElecSysBitsMain(GENRUN_A1 | GENRUN_A2,
						false, 11);
			}
		}
	}

	/**
	 * On the ground the APU generators follow Apu.runningWell through setApuGenerators. In the
	 * air, only a generator whose A breaker is open loses its running bit, and then the whole
	 * local copy is written to the shared word, including any set() changes made before this call.
	 */
	static void airGroundRelay() {
		if (Core.situLoadedTime > 0) {
			if (Pseu.onGndAltF23) {
				setApuGenerators(Apu.runningWell);
			} else {
				if (!is(CLOSED_A1))
					set(GENRUN_A1, false);
				if (!is(CLOSED_A2))
					set(GENRUN_A2, false);
				Glob.qi[Glob.qiElecSysBitsMain]
						.transfer(elecSysBitsMain, 'w', 1);
			}
			switcherUpdate.setRequest();
		}
	}

	/**
	 * Latches the A hit for each closed A breaker; a hit on a closed breaker opens it in the next
	 * computeTheSystem.
	 */
	static void setApuGeneratorsToAvail() {
		if (Network.notClient()) {
			if (is(CLOSED_A1)) {
				swHitA1 = true;
				switcherUpdate.setRequest();
			}
			if (is(CLOSED_A2)) {
				swHitA2 = true;
				switcherUpdate.setRequest();
			}
		}
	}

	/**
	 * Returns true and requests an update when on the non-client side with test true; otherwise
	 * returns curHit unchanged, so this never turns a latched true back to false.
	 */
	static boolean getHitIfNotClient(boolean curHit, boolean test) {
		if (Network.notClient() && test) {
			curHit = true;
			switcherUpdate.setRequest();
		}
		return curHit;
	}

	/**
	 * On the non-client side the state follows test, with any nonzero value meaning pushed, and an
	 * update is requested; a client keeps the previous state.
	 */
	static boolean getPushIfNotClient(boolean curPush, int test) {
		if (Network.notClient()) {
			curPush = test != 0;
			switcherUpdate.setRequest();
		}
		return curPush;
	}

	/**
	 * Writes the running flag straight to the shared word; runModerato calls both of these with
	 * false to drop the X generators once the groundspeed is above 0.4.
	 */
	static void swGenRunningX1(boolean val) {
		setGlobQiElecSysBitsMain(GENRUN_X1, val, -1);
	}

	static void swGenRunningX2(boolean val) {
		setGlobQiElecSysBitsMain(GENRUN_X2, val, -8);
	}

	/**
	 * Reads, modifies and writes the second shared word. The static synchronized methods of this
	 * class share one class lock, so two such updates cannot interleave their read and write.
	 */
	synchronized private static void setGlobQiElecBits2(int setbits,
														boolean enable,
														int debug) {
		int x = Glob.qi[Glob.qiElecBits2].transfer(0, 'r', 0);
		if (enable) {
			x |= setbits;
		} else {
			x &= Integer.MAX_VALUE - setbits;
		}
		Glob.qi[Glob.qiElecBits2].transfer(x, 'w', 1);
	}

	/**
	 * Same read-modify-write for the main shared word. It does not touch elecSysBitsMain, so the
	 * local copy lags until runModerato reloads it.
	 */
	synchronized private static void setGlobQiElecSysBitsMain(int setbits,
															boolean enable,
															int debug) {
		int x = Glob.qi[Glob.qiElecSysBitsMain].transfer(0, 'r', 0);
		if (enable) {
			x |= setbits;
		} else {
			x &= Integer.MAX_VALUE - setbits;
		}
		Glob.qi[Glob.qiElecSysBitsMain].transfer(x, 'w', 1);
	}

	/**
	 * True when any bit of var is set, so is(CLOSED_X1 | CLOSED_A1) means that X1 or A1 is closed.
	 */
	static boolean is(int var) {
		return (elecSysBitsMain & var) != 0;
	}

	static boolean is2(int var) {
		return (elecBits2 & var) != 0;
	}

	/**
	 * Changes only the local copy; nothing reaches the shared word until computeTheSystem's final
	 * write or another explicit transfer.
	 */
	static void set(int var, boolean b) {
		if (b)
			elecSysBitsMain |= var;
		else
			elecSysBitsMain &= Integer.MAX_VALUE - var;
	}

	/**
	 * Bit 0 of a lamp-button word holds the pushed state.
	 */
	static boolean isQhPushed(int id) {
		int result = Glob.qh[id].transfer(0, 'r', 0);
		result = (result & 0x00000001);// pushed?
		return result != 0;
	}

	/**
	 * Bits 8 and 7 are kept exclusive: avail sets 8 and clears 7, on sets 7 and clears 8, and
	 * neither clears both; avail wins when both are true. Every mask also clears bit 31.
	 */
	static void setQhLightsAvailOrOn(int id, boolean avail,
			boolean on) {
		int result = Glob.qh[id].transfer(0, 'r', 0);
		if (avail) {
			result |= 0x00000100;//bit8 amber
			result &= 0x7fffff7f;//bit7
		} else if (on) {
			result |= 0x00000080;
			result &= 0x7ffffeff;
		} else {
			result &= 0x7ffffe7f;
		}
		Glob.qh[id].transfer(result, 'w', Network.xferType());
	}

	/**
	 * Only bit 8 is changed; as with the other lamp writers, the write uses Network.xferType().
	 */
	static void setQhLightsAmber(int id, boolean on) {
		int result = Glob.qh[id].transfer(0, 'r', 0);
		if (on) {
			result |= 0x00000100;
		} else {
			result &= 0x7ffffeff;
		}
		Glob.qh[id].transfer(result, 'w', Network.xferType());
	}

	/**
	 * Bit 0 of a light word is the lamp state.
	 */
	static void setQiLight(int id, boolean enable) {
		int x = Glob.qi[id].transfer(0, 'r', 0);
		if (enable) {
			x |= 1;
		} else {
			x &= 0x7ffffffe;
		}
		Glob.qi[id].transfer(x, 'w', Network.xferType());
	}

	/**
	 * Sets all four drive-connected bits in the shared word.
	 */
	static void reconnectIdgs() {
		setGlobQiElecSysBitsMain(CONNECTED_DRV1 | CONNECTED_DRV2
				| CONNECTED_DRV3 | CONNECTED_DRV4, true, 9992018);
	}

	/**
	 * Closes a GCB in the local copy only when its button is pushed, its generator runs, drive and
	 * field are connected, its AC bus level is 0 and its IDG oil level is not 2. Any index other
	 * than 1 to 3 is handled as 4, and a GCB is never opened here.
	 */
	static void checkSetGcb(int index) {
		if (index == 1) {
			if (swPushedGcb1 && is(GENRUN_E1) && is(CONNECTED_DRV1)
					&& is(CONNECTED_FLD_E1) && mfAcBus1 == 0
					&& mfIdgOil1 != 2)
				set(CLOSED_GCB1, true);
		} else if (index == 2) {
			if (swPushedGcb2 && is(GENRUN_E2) && is(CONNECTED_DRV2)
					&& is(CONNECTED_FLD_E2) && mfAcBus2 == 0
					&& mfIdgOil2 != 2)
				set(CLOSED_GCB2, true);
		} else if (index == 3) {
			if (swPushedGcb3 && is(GENRUN_E3) && is(CONNECTED_DRV3)
					&& is(CONNECTED_FLD_E3) && mfAcBus3 == 0
					&& mfIdgOil3 != 2)
				set(CLOSED_GCB3, true);
		} else {
			if (swPushedGcb4 && is(GENRUN_E4) && is(CONNECTED_DRV4)
					&& is(CONNECTED_FLD_E4) && mfAcBus4 == 0
					&& mfIdgOil4 != 2)
				set(CLOSED_GCB4, true);
		}
	}

	/**
	 * Closes the SSB in the shared word only from the non-client side, with the SSB open, both ea
	 * powered and no X or A transfer timer running, and only when each half has an engine
	 * generator feeding through its running bit, closed BTB and closed GCB. runLargo calls this
	 * first.
	 */
	static void ifIdgPowerOnBothSyncHalvesThenCloseSsb() {
		if (is(CLOSED_SSB) || !ElecBcu.ea1.isPowered || !ElecBcu.ea2.isPowered
				|| timerXpc1 > 0f || timerXpc2 > 0f || timerApb1 > 0f
				|| timerApb2 > 0f || !Network.notClient())
			return;
		if ((is(GENRUN_E1) && is(CLOSED_BTB1) && is(CLOSED_GCB1))
				|| (is(GENRUN_E2) && is(CLOSED_BTB2) && is(CLOSED_GCB2)))
			if ((is(GENRUN_E3) && is(CLOSED_BTB3) && is(CLOSED_GCB3))
					|| (is(GENRUN_E4) && is(CLOSED_BTB4) && is(CLOSED_GCB4)))
				setGlobQiElecSysBitsMain(CLOSED_SSB, true, 13);
	}

	/**
	 * Callers pass the neighbouring channel: opening GCB1 calls this with 2, GCB2 with 1, GCB3
	 * with 4 and GCB4 with 3. Only the local copy changes, and nothing happens unless both ea are
	 * powered.
	 */
	static void ifNoIdgPowerOnSyncBusThenCloseSsb(int bus) {
		if (!ElecBcu.ea1.isPowered || !ElecBcu.ea2.isPowered)
			return;
		// close the SSB when the given generator feeds nothing and no external or APU power is on its side
		if (bus == 1) {
			if ((!(is(GENRUN_E1) && is(CLOSED_GCB1) && is(CLOSED_BTB1) && is(CONNECTED_DRV1))
					&& !is(CLOSED_X1 | CLOSED_A1))
					|| !is(CONNECTED_FLD_E1))
				set(CLOSED_SSB, true);
		} else if (bus == 2) {
			if ((!(is(GENRUN_E2) && is(CLOSED_GCB2) && is(CLOSED_BTB2) && is(CONNECTED_DRV2))
					&& !is(CLOSED_X1 | CLOSED_A1))
					|| !is(CONNECTED_FLD_E2))
				set(CLOSED_SSB, true);
		} else if (bus == 3) {
			if ((!(is(GENRUN_E3) && is(CLOSED_GCB3) && is(CLOSED_BTB3) && is(CONNECTED_DRV3))
					&& !is(CLOSED_X2 | CLOSED_A2))
					|| !is(CONNECTED_FLD_E3))
				set(CLOSED_SSB, true);
		} else {
			if ((!(is(GENRUN_E4) && is(CLOSED_GCB4) && is(CLOSED_BTB4) && is(CONNECTED_DRV4))
					&& !is(CLOSED_X2 | CLOSED_A2))
					|| !is(CONNECTED_FLD_E4))
				set(CLOSED_SSB, true);
		}
	}

	/**
	 * Only the local copy changes, and the SSB is never opened here. Java's precedence makes each
	 * && group bind before the ||, giving three separate alternatives.
	 */
	static void ifNoPowerOnSyncHalvesThenCloseSsb() {
		if (!ElecBcu.ea1.isPowered || !ElecBcu.ea2.isPowered)
			return;
		// close the SSB when one sync half has no source of its own, or no external or APU power is on at all
		if (!(is(GENRUN_E1) && is(CLOSED_GCB1) && is(CLOSED_BTB1) && is(CONNECTED_DRV1) && is(CONNECTED_FLD_E1))
				&& !(is(GENRUN_E2) && is(CLOSED_GCB2) && is(CLOSED_BTB2) && is(CONNECTED_DRV2) && is(CONNECTED_FLD_E2))
				&& !is(CLOSED_X1 | CLOSED_A1)
				|| !(is(GENRUN_E3) && is(CLOSED_GCB3) && is(CLOSED_BTB3) && is(CONNECTED_DRV3) && is(CONNECTED_FLD_E3))
				&& !(is(GENRUN_E4) && is(CLOSED_GCB4) && is(CLOSED_BTB4) && is(CONNECTED_DRV4) && is(CONNECTED_FLD_E4))
				&& !is(CLOSED_X2 | CLOSED_A2)
				|| !is(CLOSED_X1 | CLOSED_A1 | CLOSED_A2 | CLOSED_X2))
			set(CLOSED_SSB, true);
	}

	/**
	 * Returns at once when the SSB is open or both ea are unpowered; one powered ea is enough to
	 * go on. With both APU generators running, the SSB is opened in the shared word if the half of
	 * channels 1 and 2 has its own source; otherwise a closed X1 is opened instead. The A2
	 * transfer timer calls this in its last third.
	 */
	static void checkSyncHalf12OpenSsbByA2() {
		if (!ElecBcu.ea1.isPowered && !ElecBcu.ea2.isPowered
				|| !is(CLOSED_SSB))
			return;
		if (is(GENRUN_A1) && is(GENRUN_A2)) {
			if (is(CLOSED_X1 | CLOSED_A1)
					|| (is(GENRUN_E1) && is(CLOSED_GCB1) && is(CLOSED_BTB1) && is(CONNECTED_FLD_E1))
					|| (is(GENRUN_E2)
							&& is(CLOSED_GCB2)
							&& is(CLOSED_BTB2) && is(CONNECTED_FLD_E2)))
				setGlobQiElecSysBitsMain(CLOSED_SSB, false, 14001);
		} else if (is(CLOSED_X1)) {
			setGlobQiElecSysBitsMain(CLOSED_X1, false, 1401);
		}
	}

	/**
	 * Same check with both X generators running; otherwise a closed A1 is opened. The X2 transfer
	 * timer calls this in its last third.
	 */
	static void checkSyncHalf12OpenSsbByX2() {
		if (!ElecBcu.ea1.isPowered && !ElecBcu.ea2.isPowered
				|| !is(CLOSED_SSB))
			return;
		if (is(GENRUN_X1) && is(GENRUN_X2)) {
			if (is(CLOSED_X1 | CLOSED_A1)
					|| (is(GENRUN_E1) && is(CLOSED_GCB1) && is(CLOSED_BTB1) && is(CONNECTED_FLD_E1))
					|| (is(GENRUN_E2)
							&& is(CLOSED_GCB2)
							&& is(CLOSED_BTB2) && is(CONNECTED_FLD_E2)))
				setGlobQiElecSysBitsMain(CLOSED_SSB, false, 14);
		} else if (is(CLOSED_A1)) {
			setGlobQiElecSysBitsMain(CLOSED_A1, false, 1400);
		}
	}

	/**
	 * Same for the half of channels 3 and 4 with both APU generators running; otherwise a closed
	 * X2 is opened. The A1 transfer timer calls this.
	 */
	static void checkSyncHalf34OpenSsbByA1() {
		if (!ElecBcu.ea1.isPowered && !ElecBcu.ea2.isPowered
				|| !is(CLOSED_SSB))
			return;
		if (is(GENRUN_A1) && is(GENRUN_A2)) {
			if (is(CLOSED_X2 | CLOSED_A2)
					|| (is(GENRUN_E3) && is(CLOSED_GCB3) && is(CLOSED_BTB3) && is(CONNECTED_FLD_E3))
					|| (is(GENRUN_E4)
							&& is(CLOSED_GCB4)
							&& is(CLOSED_BTB4) && is(CONNECTED_FLD_E4)))
				setGlobQiElecSysBitsMain(CLOSED_SSB, false, 15001);
		} else if (is(CLOSED_X2)) {
			setGlobQiElecSysBitsMain(CLOSED_X2, false, 1501);
		}
	}

	/**
	 * Same for channels 3 and 4 with both X generators running; otherwise a closed A2 is opened.
	 * The X1 transfer timer calls this.
	 */
	static void checkSyncHalf34OpenSsbByX1() {
		if (!ElecBcu.ea1.isPowered && !ElecBcu.ea2.isPowered
				|| !is(CLOSED_SSB))
			return;
		if (is(GENRUN_X1) && is(GENRUN_X2)) {
			if (is(CLOSED_X2 | CLOSED_A2)
					|| (is(GENRUN_E3) && is(CLOSED_GCB3) && is(CLOSED_BTB3) && is(CONNECTED_FLD_E3))
					|| (is(GENRUN_E4)
							&& is(CLOSED_GCB4)
							&& is(CLOSED_BTB4) && is(CONNECTED_FLD_E4)))
				setGlobQiElecSysBitsMain(CLOSED_SSB, false, 15);
		} else if (is(CLOSED_A2)) {
			setGlobQiElecSysBitsMain(CLOSED_A2, false, 1500);
		}
	}

	/**
	 * The half counts as powered with X1 or A1 closed, or when channel 1 or 2 has its running bit,
	 * closed GCB and BTB and connected field; the drive connection is not tested here.
	 */
	static boolean isSyncHalf12Powered() {
		if (is(CLOSED_X1 | CLOSED_A1))
			return true;

		return (is(GENRUN_E1) && is(CLOSED_GCB1)
				&& is(CLOSED_BTB1) && is(CONNECTED_FLD_E1))
				|| (is(GENRUN_E2)
						&& is(CLOSED_GCB2) && is(CLOSED_BTB2) && is(CONNECTED_FLD_E2));
	}

	/**
	 * Same test for channels 3 and 4 with X2 and A2.
	 */
	static boolean isSyncHalf34Powered() {
		if (is(CLOSED_X2 | CLOSED_A2))
			return true;

		return (is(GENRUN_E3) && is(CLOSED_GCB3)
				&& is(CLOSED_BTB3) && is(CONNECTED_FLD_E3))
				|| (is(GENRUN_E4)
						&& is(CLOSED_GCB4) && is(CLOSED_BTB4) && is(CONNECTED_FLD_E4));
	}

	/**
	 * Changes BTB1 in the local copy only when GCU 1 and ea1 are powered; otherwise the request is
	 * ignored without notice.
	 */
	static void requestBtbAction1(boolean action) {
		if (ElecGcu.powered1 && ElecBcu.ea1.isPowered) {
			set(CLOSED_BTB1, action);
		}
	}

	static void requestBtbAction2(boolean action) {
		if (ElecGcu.powered2 && ElecBcu.ea1.isPowered) {
			set(CLOSED_BTB2, action);
		}
	}

	/**
	 * Channels 3 and 4 depend on ea2 instead of ea1.
	 */
	static void requestBtbAction3(boolean action) {
		if (ElecGcu.powered3 && ElecBcu.ea2.isPowered) {
			set(CLOSED_BTB3, action);
		}
	}

	static void requestBtbAction4(boolean action) {
		if (ElecGcu.powered4 && ElecBcu.ea2.isPowered) {
			set(CLOSED_BTB4, action);
		}
	}

	/**
	 * gcuPowered is a bit mask tested against the local copy, while the breaker bit is cleared in
	 * the shared word.
	 */
	static void tripBtb(int gcuPowered, int btb) {
		if (Network.notClient() && is(gcuPowered)) {
			setGlobQiElecSysBitsMain(btb, false, -btb);
		}
	}

	/**
	 * Rebuilds every mirror from shared storage after a situation load and ends with a full
	 * computeTheSystem. The order matters: computeTheSystem compares mirrors with bits and would
	 * treat any mismatch as a switch or generator edge.
	 */
	static void situLoadInit() {
		Malfunction.acBus1.situLoadInit();
		Malfunction.acBus2.situLoadInit();
		Malfunction.acBus3.situLoadInit();
		Malfunction.acBus4.situLoadInit();
		ElecDistrib.situLoadInit();

		// Lamp mirrors are read from bit 8, so runModerato only rewrites a lamp when its required
		// state differs from the loaded one.
		driveLtOn1 = (Glob.qh[Glob.qElecDisc1].transfer(0, 'r', 0) & 0x100) != 0;// bit8 amber
		driveLtOn2 = (Glob.qh[Glob.qElecDisc2].transfer(0, 'r', 0) & 0x100) != 0;
		driveLtOn3 = (Glob.qh[Glob.qElecDisc3].transfer(0, 'r', 0) & 0x100) != 0;
		driveLtOn4 = (Glob.qh[Glob.qElecDisc4].transfer(0, 'r', 0) & 0x100) != 0;

		// A lit field lamp presets its timer to the end value 9000, so runModerato neither
		// relights it nor restarts the count.
		timerFieldE1 = (Glob.qi[Glob.qiFieldLtGen1].transfer(0, 'r', 0) & 1) != 0 ? 9000f
				: 0f;
		timerFieldE2 = (Glob.qi[Glob.qiFieldLtGen2].transfer(0, 'r', 0) & 1) != 0 ? 9000f
				: 0f;
		timerFieldE3 = (Glob.qi[Glob.qiFieldLtGen3].transfer(0, 'r', 0) & 1) != 0 ? 9000f
				: 0f;
		timerFieldE4 = (Glob.qi[Glob.qiFieldLtGen4].transfer(0, 'r', 0) & 1) != 0 ? 9000f
				: 0f;
		// Any drive disconnect countdown in progress is dropped.
		drvDiscTimer1 = 0f;
		drvDiscTimer2 = 0f;
		drvDiscTimer3 = 0f;
		drvDiscTimer4 = 0f;

		// Both ea are taken as powered for the first computation; much of the SSB and transfer
		// logic returns early when either is unpowered.
		ElecBcu.ea1.isPowered = true;// force
		ElecBcu.ea2.isPowered = true;

		swPushedBtb1 = isQhPushed(Glob.qElecBusTie1);
		swPushedBtb2 = isQhPushed(Glob.qElecBusTie2);
		swPushedBtb3 = isQhPushed(Glob.qElecBusTie3);
		swPushedBtb4 = isQhPushed(Glob.qElecBusTie4);
		// Edge copies equal the current states, so the first computation sees no press or release.
		swPushedBtb1Ex = swPushedBtb1;
		swPushedBtb2Ex = swPushedBtb2;
		swPushedBtb3Ex = swPushedBtb3;
		swPushedBtb4Ex = swPushedBtb4;
		swPushedGcb1 = isQhPushed(Glob.qElecGenCont1);
		swPushedGcb2 = isQhPushed(Glob.qElecGenCont2);
		swPushedGcb3 = isQhPushed(Glob.qElecGenCont3);
		swPushedGcb4 = isQhPushed(Glob.qElecGenCont4);
		swPushedGcb1Ex = swPushedGcb1;
		swPushedGcb2Ex = swPushedGcb2;
		swPushedGcb3Ex = swPushedGcb3;
		swPushedGcb4Ex = swPushedGcb4;

		// Local copy and mirrors come from the same read, so no GENRUN or breaker edge is seen on
		// the first computation.
		elecSysBitsMain = Glob.qi[Glob.qiElecSysBitsMain].transfer(0, 'r', 0);
		genRunningE1 = is(GENRUN_E1);
		genRunningE2 = is(GENRUN_E2);
		genRunningE3 = is(GENRUN_E3);
		genRunningE4 = is(GENRUN_E4);
		genRunningX1 = is(GENRUN_X1);
		genRunningA1 = is(GENRUN_A1);
		genRunningX2 = is(GENRUN_X2);
		genRunningA2 = is(GENRUN_A2);
		closedX1 = is(CLOSED_X1);
		closedA1 = is(CLOSED_A1);
		closedA2 = is(CLOSED_A2);
		closedX2 = is(CLOSED_X2);
		closedSsb = is(CLOSED_SSB);
		closedBtb1 = is(CLOSED_BTB1);
		closedGcb1 = is(CLOSED_GCB1);
		closedBtb2 = is(CLOSED_BTB2);
		closedGcb2 = is(CLOSED_GCB2);
		closedBtb3 = is(CLOSED_BTB3);
		closedGcb3 = is(CLOSED_GCB3);
		closedBtb4 = is(CLOSED_BTB4);
		closedGcb4 = is(CLOSED_GCB4);
		connectedDrv1 = is(CONNECTED_DRV1);
		connectedDrv2 = is(CONNECTED_DRV2);
		connectedDrv3 = is(CONNECTED_DRV3);
		connectedDrv4 = is(CONNECTED_DRV4);
		connectedFldE1 = is(CONNECTED_FLD_E1);
		connectedFldE2 = is(CONNECTED_FLD_E2);
		connectedFldE3 = is(CONNECTED_FLD_E3);
		connectedFldE4 = is(CONNECTED_FLD_E4);
		connectedFldA1 = is(CONNECTED_FLD_A1);
		connectedFldA2 = is(CONNECTED_FLD_A2);

		// The second word is read and its mirrors set before computeTheSystem, which depends on
		// acBusIsolCommanded.
		Glob.qi[Glob.qiElecBits2].isUpdated();
		readGlobElecBits2();

		// The instructor checkboxes may not exist yet and are skipped when null.
		if (Core.instructor.iSituation.iService.cboxExtPow1 != null)
			Core.instructor.iSituation.iService.cboxExtPow1
					.setSelected(genRunningX1);
		if (Core.instructor.iSituation.iService.cboxExtPow2 != null)
			Core.instructor.iSituation.iService.cboxExtPow2
					.setSelected(genRunningX2);

		StandbyIsfd.situLoadInit();
		Core.standbyAttitude.situLoadInit();
		Core.rcpL.situLoadInit();
		Core.rcpC.situLoadInit();
		Core.rcpR.situLoadInit();
		ModeControlPanel.situLoadInit();
		SysComms.callerMonitor();
		AislePilotsCall.situLoadInit();
		Core.audioL.situLoadInit();
		Core.audioC.situLoadInit();
		Core.audioR.situLoadInit();
		RadioVoice.situLoadInit();
		SysComms.situLoadInit();
		// First computation with the loaded state, which also refreshes lamps, Elec objects and
		// EIU messages.
		computeTheSystem();
	}

	static void runLargo() {
		// The SSB auto-closure runs before Elec.runLargo so that the network sees the new SSB
		// state.
		ifIdgPowerOnBothSyncHalvesThenCloseSsb();
		Elec.runLargo();
	}

	/**
	 * Each tick updates lamps and local timers, runs the transfer timers and groundspeed cutoff on
	 * the non-client side, then reloads the shared words and recomputes when anything changed.
	 */
	static void runModerato() {
		boolean update = false;

		// Example: a disconnected field at 8990 with a step of 20 reaches 9010 and the lamp is lit
		// once; later ticks skip it because the timer is no longer below 9000.
		if (!connectedFldE1) {
			if (timerFieldE1 < 9000f) {
				timerFieldE1 += Core.deltaModeratoAcc;
				if (timerFieldE1 >= 9000f) {
					setQiLight(Glob.qiFieldLtGen1, true);
				}
			}
		} else if (timerFieldE1 > 0f) {
			timerFieldE1 = 0f;
			setQiLight(Glob.qiFieldLtGen1, false);
		}

		if (!connectedFldE2) {
			if (timerFieldE2 < 9000f) {
				timerFieldE2 += Core.deltaModeratoAcc;
				if (timerFieldE2 >= 9000f) {
					setQiLight(Glob.qiFieldLtGen2, true);
				}
			}
		} else if (timerFieldE2 > 0f) {
			timerFieldE2 = 0f;
			setQiLight(Glob.qiFieldLtGen2, false);
		}

		if (!connectedFldE3) {
			if (timerFieldE3 < 9000f) {
				timerFieldE3 += Core.deltaModeratoAcc;
				if (timerFieldE3 >= 9000f) {
					setQiLight(Glob.qiFieldLtGen3, true);
				}
			}
		} else if (timerFieldE3 > 0f) {
			timerFieldE3 = 0f;
			setQiLight(Glob.qiFieldLtGen3, false);
		}

		if (!connectedFldE4) {
			if (timerFieldE4 < 9000f) {
				timerFieldE4 += Core.deltaModeratoAcc;
				if (timerFieldE4 >= 9000f) {
					setQiLight(Glob.qiFieldLtGen4, true);
				}
			}
		} else if (timerFieldE4 > 0f) {
			timerFieldE4 = 0f;
			setQiLight(Glob.qiFieldLtGen4, false);
		}

		// The drive lamp is lit when the drive is disconnected, hpRpm is 300 or less, or the IDG
		// oil level is 1; the lamp word is written only on a change.
		if (!connectedDrv1 || (EngineAccessories.acc1.hpRpm <= 300f || mfIdgOil1 == 1)) {
			if (!driveLtOn1) {
				driveLtOn1 = true;
				setQhLightsAmber(Glob.qElecDisc1, driveLtOn1);
			}
		} else if (driveLtOn1) {
			driveLtOn1 = false;
			setQhLightsAmber(Glob.qElecDisc1, driveLtOn1);
		}

		if (!connectedDrv2 || (EngineAccessories.acc2.hpRpm <= 300f || mfIdgOil2 == 1)) {
			if (!driveLtOn2) {
				driveLtOn2 = true;
				setQhLightsAmber(Glob.qElecDisc2, driveLtOn2);
			}
		} else if (driveLtOn2) {
			driveLtOn2 = false;
			setQhLightsAmber(Glob.qElecDisc2, driveLtOn2);
		}

		if (!connectedDrv3 || (EngineAccessories.acc3.hpRpm <= 300f || mfIdgOil3 == 1)) {
			if (!driveLtOn3) {
				driveLtOn3 = true;
				setQhLightsAmber(Glob.qElecDisc3, driveLtOn3);
			}
		} else if (driveLtOn3) {
			driveLtOn3 = false;
			setQhLightsAmber(Glob.qElecDisc3, driveLtOn3);
		}

		if (!connectedDrv4 || (EngineAccessories.acc4.hpRpm <= 300f || mfIdgOil4 == 1)) {
			if (!driveLtOn4) {
				driveLtOn4 = true;
				setQhLightsAmber(Glob.qElecDisc4, driveLtOn4);
			}
		} else if (driveLtOn4) {
			driveLtOn4 = false;
			setQhLightsAmber(Glob.qElecDisc4, driveLtOn4);
		}

		// Example: armed at 5500 with a step of 100, the countdown reaches zero after 55 ticks and
		// latches the hit, which only takes effect on the non-client side.
		if (drvDiscTimer1 > 0f) {
			drvDiscTimer1 -= Core.deltaModeratoAcc;
			if (drvDiscTimer1 <= 0f)
				swHitDrvDisc1 = getHitIfNotClient(swHitDrvDisc1, true);
		}
		if (drvDiscTimer2 > 0f) {
			drvDiscTimer2 -= Core.deltaModeratoAcc;
			if (drvDiscTimer2 <= 0f)
				swHitDrvDisc2 = getHitIfNotClient(swHitDrvDisc2, true);
		}
		if (drvDiscTimer3 > 0f) {
			drvDiscTimer3 -= Core.deltaModeratoAcc;
			if (drvDiscTimer3 <= 0f)
				swHitDrvDisc3 = getHitIfNotClient(swHitDrvDisc3, true);
		}
		if (drvDiscTimer4 > 0f) {
			drvDiscTimer4 -= Core.deltaModeratoAcc;
			if (drvDiscTimer4 <= 0f)
				swHitDrvDisc4 = getHitIfNotClient(swHitDrvDisc4, true);
		}
		if (Network.notClient()) {
			// Both X generators are dropped once groundspeed exceeds 0.4 and situLoadedTime is
			// above 6.
			if ((genRunningX1 || genRunningX2) && Aerodynamics.gsReal > 0.4D
					&& Core.situLoadedTime > 6) {
				swGenRunningX1(false);
				swGenRunningX2(false);
			}


			// The timer keeps running down even if GENRUN_X1 is lost, and then runs out without
			// closing anything. In its last third, below 500, the SSB check runs; at zero the
			// transfer is made directly on the shared word.
			if (timerXpc1 > 0f) {
				timerXpc1 -= Core.deltaModeratoAcc;
				if (is(GENRUN_X1)) {
					if (timerXpc1 < TOGGLE_DELAY / 3f) {
						checkSyncHalf34OpenSsbByX1();
					}
					if (timerXpc1 <= 0f) {
						timerXpc1 = 0f;
						// Works on a fresh read of the shared word; the is() tests below read the
						// local copy, which does not yet hold the bits put into x.
						int x = Glob.qi[Glob.qiElecSysBitsMain].transfer(0, 'r', 0);
						x |= CLOSED_X1;
						if (!isSyncHalf34Powered() && ElecBcu.ea1.isPowered
								&& ElecBcu.ea2.isPowered)
							x |= CLOSED_SSB;
						// y collects the bits to open: A1, GCB1 and GCB2 where their BTB is
						// closed, and across a closed SSB also GCB3 and GCB4. Adding is safe
						// because each bit is distinct and added at most once; BTB1 and BTB2
						// closed with the SSB open gives 0x200 + 0x10000 + 0x20000 = 0x30200.
						int y = CLOSED_A1;
						if (is(CLOSED_BTB1))
							y += CLOSED_GCB1;
						if (is(CLOSED_BTB2))
							y += CLOSED_GCB2;
						if (is(CLOSED_SSB)) {
							if (is(CLOSED_BTB3))
								y += CLOSED_GCB3;
							if (is(CLOSED_BTB4))
								y += CLOSED_GCB4;
						}
						x &= Integer.MAX_VALUE - y;
						Glob.qi[Glob.qiElecSysBitsMain].transfer(x, 'w', 1);
					}
				}
			}

			// Same transfer for A1, opening X1 instead of A1.
			if (timerApb1 > 0f) {
				timerApb1 -= Core.deltaModeratoAcc;
				if (is(GENRUN_A1)) {
					if (timerApb1 < TOGGLE_DELAY / 3f) {
						checkSyncHalf34OpenSsbByA1();
					}
					if (timerApb1 <= 0f) {
						timerApb1 = 0f;
						int x = Glob.qi[Glob.qiElecSysBitsMain].transfer(0, 'r', 0);
						x |= CLOSED_A1;
						if (!isSyncHalf34Powered() && ElecBcu.ea1.isPowered
								&& ElecBcu.ea2.isPowered)
							x |= CLOSED_SSB;
						int y = CLOSED_X1;
						if (is(CLOSED_BTB1))
							y += CLOSED_GCB1;
						if (is(CLOSED_BTB2))
							y += CLOSED_GCB2;
						if (is(CLOSED_SSB)) {
							if (is(CLOSED_BTB3))
								y += CLOSED_GCB3;
							if (is(CLOSED_BTB4))
								y += CLOSED_GCB4;
						}
						x &= Integer.MAX_VALUE - y;
						Glob.qi[Glob.qiElecSysBitsMain].transfer(x, 'w', 1);
					}
				}
			}

			// Same transfer for A2 on the half of channels 3 and 4, opening X2 and, across a
			// closed SSB, GCB1 and GCB2.
			if (timerApb2 > 0f) {
				timerApb2 -= Core.deltaModeratoAcc;
				if (is(GENRUN_A2)) {
					if (timerApb2 < TOGGLE_DELAY / 3f) {
						checkSyncHalf12OpenSsbByA2();
					}
					if (timerApb2 <= 0f) {
						timerApb2 = 0f;
						int x = Glob.qi[Glob.qiElecSysBitsMain].transfer(0, 'r', 0);
						x |= CLOSED_A2;
						if (!isSyncHalf12Powered() && ElecBcu.ea1.isPowered
								&& ElecBcu.ea2.isPowered)
							x |= CLOSED_SSB;
						int y = CLOSED_X2;
						if (is(CLOSED_BTB3))
							y += CLOSED_GCB3;
						if (is(CLOSED_BTB4))
							y += CLOSED_GCB4;
						if (is(CLOSED_SSB)) {
							if (is(CLOSED_BTB1))
								y += CLOSED_GCB1;
							if (is(CLOSED_BTB2))
								y += CLOSED_GCB2;
						}
						x &= Integer.MAX_VALUE - y;
						Glob.qi[Glob.qiElecSysBitsMain].transfer(x, 'w', 1);
					}
				}
			}

			// Same transfer for X2, opening A2 instead.
			if (timerXpc2 > 0f) {
				timerXpc2 -= Core.deltaModeratoAcc;
				if (is(GENRUN_X2)) {
					if (timerXpc2 < TOGGLE_DELAY / 3f) {
						checkSyncHalf12OpenSsbByX2();
					}
					if (timerXpc2 <= 0f) {
						timerXpc2 = 0f;
						int x = Glob.qi[Glob.qiElecSysBitsMain].transfer(0, 'r', 0);
						x |= CLOSED_X2;
						if (!isSyncHalf12Powered() && ElecBcu.ea1.isPowered
								&& ElecBcu.ea2.isPowered)
							x |= CLOSED_SSB;
						int y = CLOSED_A2;
						if (is(CLOSED_BTB3))
							y += CLOSED_GCB3;
						if (is(CLOSED_BTB4))
							y += CLOSED_GCB4;
						if (is(CLOSED_SSB)) {
							if (is(CLOSED_BTB1))
								y += CLOSED_GCB1;
							if (is(CLOSED_BTB2))
								y += CLOSED_GCB2;
						}
						x &= Integer.MAX_VALUE - y;
						Glob.qi[Glob.qiElecSysBitsMain].transfer(x, 'w', 1);
					}
				}
			}
			// Isolation is rechecked while climbing with the radio altitude display strictly
			// between 100 and 400.
			if (acBusIsolCommanded && Aerodynamics.altitudeRate > 0f
					&& RadioAltimeters.display < 400
					&& RadioAltimeters.display > 100) {
				checkBusIsolation();
			}
		}
		
		// A change in either shared word replaces the local copy before computing, so set()
		// changes not yet written are overwritten here.
		if (Glob.qi[Glob.qiElecSysBitsMain].isUpdated()) {
			elecSysBitsMain = Glob.qi[Glob.qiElecSysBitsMain].transfer(0, 'r', 0);
			update = true;
		}
		if (Glob.qi[Glob.qiElecBits2].isUpdated()) {
			readGlobElecBits2();
			update = true;
		}
		if (switcherUpdate.askAndReset())
			update = true;

		if (update)
			computeTheSystem();

	}

	/**
	 * Runs the breaker logic on the local copy in a fixed order: lost sources, generator edges,
	 * hit latches, SSB, BTB buttons, GCB buttons, field and fire switches. It then mirrors the
	 * result into Elec, lamps and EIU messages and writes the bits back on the non-client side.
	 * Later steps see the effects of earlier ones, so reordering changes outcomes.
	 */
	private static void computeTheSystem() {

		// Taken before any breaker change, for the SSB advisory at the end.
		boolean isBcu1And2On = ElecBcu.ea1.isPowered && ElecBcu.ea2.isPowered;

		// The instructor checkbox is only set on an edge of GENRUN_X1, detected against the mirror
		// from the last run.
		if (is(GENRUN_X1)) {
			if (!genRunningX1)
				if (Core.instructor.iSituation.iService.cboxExtPow1 != null)
					Core.instructor.iSituation.iService.cboxExtPow1
							.setSelected(true);
		} else {
			if (genRunningX1)
				if (Core.instructor.iSituation.iService.cboxExtPow1 != null)
					Core.instructor.iSituation.iService.cboxExtPow1
							.setSelected(false);
		}
		if (is(GENRUN_X2)) {
			if (!genRunningX2)
				if (Core.instructor.iSituation.iService.cboxExtPow2 != null)
					Core.instructor.iSituation.iService.cboxExtPow2
							.setSelected(true);
		} else {
			if (genRunningX2)
				if (Core.instructor.iSituation.iService.cboxExtPow2 != null)
					Core.instructor.iSituation.iService.cboxExtPow2
							.setSelected(false);
		}

		if (Network.notClient()) {

			// GENRUN_X1 has dropped since the last run while X1 was closed: X1 opens and the
			// engine GCBs of that half get a chance to close; with the SSB closed and nothing
			// closed on the other half, GCB3 and GCB4 are tried too.
			if (!is(GENRUN_X1) && genRunningX1 && is(CLOSED_X1)) {
				set(CLOSED_X1, false);
				checkSetGcb(1);
				checkSetGcb(2);
				ifNoPowerOnSyncHalvesThenCloseSsb();
				if (is(CLOSED_SSB) && !is(CLOSED_X2) && !is(CLOSED_A2)) {
					checkSetGcb(3);
					checkSetGcb(4);
				}
			}
			if (!is(GENRUN_X2) && genRunningX2 && is(CLOSED_X2)) {
				set(CLOSED_X2, false);
				checkSetGcb(3);
				checkSetGcb(4);
				ifNoPowerOnSyncHalvesThenCloseSsb();
				if (is(CLOSED_SSB) && !is(CLOSED_X1) && !is(CLOSED_A1)) {
					checkSetGcb(1);
					checkSetGcb(2);
				}
			}
			// Catches the remaining cases where X1 must open, including ea1 losing power; after
			// the block above X1 is already open, so this does not run twice.
			if ((!is(GENRUN_X1) || !ElecBcu.ea1.isPowered) && is(CLOSED_X1)) {
				set(CLOSED_X1, false);
				checkSetGcb(1);
				checkSetGcb(2);
				ifNoPowerOnSyncHalvesThenCloseSsb();
				if (is(CLOSED_SSB) && !is(CLOSED_X2) && !is(CLOSED_A2)) {
					checkSetGcb(3);
					checkSetGcb(4);
				}
			}
			if ((!is(GENRUN_X2) || !ElecBcu.ea2.isPowered) && is(CLOSED_X2)) {
				set(CLOSED_X2, false);
				checkSetGcb(3);
				checkSetGcb(4);
				ifNoPowerOnSyncHalvesThenCloseSsb();
				if (is(CLOSED_SSB) && !is(CLOSED_X1) && !is(CLOSED_A1)) {
					checkSetGcb(1);
					checkSetGcb(2);
				}
			}
			if ((!is(GENRUN_A1) || !ElecBcu.ea1.isPowered) && is(CLOSED_A1)) {
				set(CLOSED_A1, false);
				checkSetGcb(1);
				checkSetGcb(2);
				ifNoPowerOnSyncHalvesThenCloseSsb();
				if (is(CLOSED_SSB) && !is(CLOSED_X2) && !is(CLOSED_A2)) {
					checkSetGcb(3);
					checkSetGcb(4);
				}
			}
			if ((!is(GENRUN_A2) || !ElecBcu.ea2.isPowered) && is(CLOSED_A2)) {
				set(CLOSED_A2, false);
				checkSetGcb(3);
				checkSetGcb(4);
				ifNoPowerOnSyncHalvesThenCloseSsb();
				if (is(CLOSED_SSB) && !is(CLOSED_X1) && !is(CLOSED_A1)) {
					checkSetGcb(1);
					checkSetGcb(2);
				}
			}

			// Rising edge of generator 1 with its button pushed and drive and field connected
			// closes GCB1. With BTB1 closed, generator 1 either takes over its half, opening X1
			// and A1 and across the SSB also X2 and A2, or stays separate under AC isolation.
			if (is(GENRUN_E1)) {
				if (!genRunningE1 && swPushedGcb1 && is(CONNECTED_DRV1)
						&& is(CONNECTED_FLD_E1)) {
					set(CLOSED_GCB1, true);
					if (is(CLOSED_BTB1)) {
						// Under commanded AC isolation with DC bus 1 healthy, BTB1 is opened
						// instead of letting channel 1 take over.
						if (acBusIsolCommanded && seMfDcBus1.val == 0) {
							requestBtbAction1(false);
						} else {
							checkSetGcb(2);
							set(CLOSED_X1, false);
							set(CLOSED_A1, false);
							if (is(CLOSED_SSB)) {
								checkSetGcb(3);
								checkSetGcb(4);
								set(CLOSED_X2, false);
								set(CLOSED_A2, false);
							}
						}
					}
				}
			} else if (genRunningE1) {
				// Falling edge: GCB1 opens, BTB1 closes again when its button is pushed, and
				// channel 2 is checked for SSB closure.
				if (swPushedBtb1 && !is(CLOSED_BTB1))
					requestBtbAction1(true);
				set(CLOSED_GCB1, false);
				ifNoIdgPowerOnSyncBusThenCloseSsb(2);
			}

			// Same handling for generator 2; it takes over the same half as generator 1.
			if (is(GENRUN_E2)) {
				if (!genRunningE2 && swPushedGcb2 && is(CONNECTED_DRV2)
						&& is(CONNECTED_FLD_E2)) {
					set(CLOSED_GCB2, true);
					if (is(CLOSED_BTB2)) {
						if (acBusIsolCommanded && seMfDcBus2.val == 0) {
							requestBtbAction2(false);
						} else {
							checkSetGcb(1);
							set(CLOSED_X1, false);
							set(CLOSED_A1, false);
							if (is(CLOSED_SSB)) {
								checkSetGcb(3);
								checkSetGcb(4);
								set(CLOSED_X2, false);
								set(CLOSED_A2, false);
							}
						}
					}
				}
			} else if (genRunningE2) {
				if (swPushedBtb2 && !is(CLOSED_BTB2))
					requestBtbAction2(true);
				set(CLOSED_GCB2, false);
				ifNoIdgPowerOnSyncBusThenCloseSsb(1);
			}

			// Same handling for generator 3 on the half of channels 3 and 4.
			if (is(GENRUN_E3)) {
				if (!genRunningE3 && swPushedGcb3 && is(CONNECTED_DRV3)
						&& is(CONNECTED_FLD_E3)) {
					set(CLOSED_GCB3, true);
					if (is(CLOSED_BTB3)) {
						if (acBusIsolCommanded && seMfDcBus3.val == 0) {
							requestBtbAction3(false);
						} else {
							checkSetGcb(4);
							set(CLOSED_X2, false);
							set(CLOSED_A2, false);
							if (is(CLOSED_SSB)) {
								checkSetGcb(1);
								checkSetGcb(2);
								set(CLOSED_X1, false);
								set(CLOSED_A1, false);
							}
						}
					}
				}
			} else if (genRunningE3) {
				if (swPushedBtb3 && !is(CLOSED_BTB3))
					requestBtbAction3(true);
				set(CLOSED_GCB3, false);
				ifNoIdgPowerOnSyncBusThenCloseSsb(4);
			}

			// Same handling for generator 4, without the isolation branch.
			if (is(GENRUN_E4)) {
				if (!genRunningE4 && swPushedGcb4 && is(CONNECTED_DRV4)
						&& is(CONNECTED_FLD_E4)) {
					set(CLOSED_GCB4, true);
					if (is(CLOSED_BTB4)) {
						checkSetGcb(3);
						set(CLOSED_X2, false);
						set(CLOSED_A2, false);
						if (is(CLOSED_SSB)) {
							checkSetGcb(1);
							checkSetGcb(2);
							set(CLOSED_X1, false);
							set(CLOSED_A1, false);
						}
					}
				}
			} else if (genRunningE4) {
				if (swPushedBtb4 && !is(CLOSED_BTB4))
					requestBtbAction4(true);
				set(CLOSED_GCB4, false);
				ifNoIdgPowerOnSyncBusThenCloseSsb(3);
			}

			// A hit opens a closed X1, or arms the transfer timer when X1 is available, ea1 is
			// powered and the timer is idle.
			if (swHitX1) {
				swHitX1 = false;
				if (is(CLOSED_X1)) {// open ext pwr 1
					set(CLOSED_X1, false);
					checkSetGcb(1);
					checkSetGcb(2);
					ifNoPowerOnSyncHalvesThenCloseSsb();
					if (is(CLOSED_SSB) && !is(CLOSED_X2) && !is(CLOSED_A2)) {
						checkSetGcb(3);
						checkSetGcb(4);
					}
				} else if (is(GENRUN_X1) && ElecBcu.ea1.isPowered
						&& timerXpc1 < 1f) {
					// Example: with the half of channels 1 and 2 fed by engines and both A
					// breakers open, the full 1500 is used; with A2 closed, or with neither half
					// powered, the delay is 10.
					if (isSyncHalf12Powered() || isSyncHalf34Powered()) {
						if (!is(CLOSED_A2) && !is(CLOSED_A1))
							timerXpc1 = TOGGLE_DELAY;
						else
							timerXpc1 = TOGGLE_DELAY / 150f;
					} else
						timerXpc1 = TOGGLE_DELAY / 150f;
				}
			}
			if (swHitA1) {
				swHitA1 = false;
				if (is(CLOSED_A1)) {// open apu bus 1
					set(CLOSED_A1, false);
					checkSetGcb(1);
					checkSetGcb(2);
					ifNoPowerOnSyncHalvesThenCloseSsb();
					if (is(CLOSED_SSB) && !is(CLOSED_X2) && !is(CLOSED_A2)) {
						checkSetGcb(3);
						checkSetGcb(4);
					}
				} else {
					// A pulled APU fire switch blocks closing; otherwise the field is connected
					// before the timer is armed.
					if (!Apu.fireSwPulled) {
						set(CONNECTED_FLD_A1, true);
						if (is(GENRUN_A1) && ElecBcu.ea1.isPowered && timerApb1 < 1f) {
							if (isSyncHalf12Powered() || isSyncHalf34Powered()) {
								if (!is(CLOSED_X2) && !is(CLOSED_X1))
									timerApb1 = TOGGLE_DELAY;
								else
									timerApb1 = TOGGLE_DELAY / 150f;
							} else
								timerApb1 = TOGGLE_DELAY / 150f;
							// When A2 is already counting, A1 waits for it plus DUAL_APU_DELAY: a
							// first delay of 1500 with timerApb2 at 1200 gives 1500 + 3500 + 1200
							// = 6200.
							if (timerApb2 > 0f)
								timerApb1 += DUAL_APU_DELAY + timerApb2;
						}
					}
				}
			}
			if (swHitA2) {
				swHitA2 = false;
				if (is(CLOSED_A2)) {// open apu bus 2
					set(CLOSED_A2, false);
					checkSetGcb(3);
					checkSetGcb(4);
					ifNoPowerOnSyncHalvesThenCloseSsb();
					if (is(CLOSED_SSB) && !is(CLOSED_X1) && !is(CLOSED_A1)) {
						checkSetGcb(1);
						checkSetGcb(2);
					}
				} else {
					if (!Apu.fireSwPulled) {
						set(CONNECTED_FLD_A2, true);
						// airGroundRelay may write the shared word, in the air including set()
						// changes made so far in this run.
						airGroundRelay();
						if (is(GENRUN_A2) && ElecBcu.ea2.isPowered && timerApb2 < 1f) {
							if (isSyncHalf12Powered() || isSyncHalf34Powered()) {
								if (!is(CLOSED_X2) && !is(CLOSED_X1))
									timerApb2 = TOGGLE_DELAY;
								else
									timerApb2 = TOGGLE_DELAY / 150f;
							} else
								timerApb2 = TOGGLE_DELAY / 150f;
							if (timerApb1 > 0f)
								timerApb2 += DUAL_APU_DELAY + timerApb1;
						}
					}
				}
			}
			if (swHitX2) {
				swHitX2 = false;
				if (is(CLOSED_X2)) {// open ext pwr 2
					set(CLOSED_X2, false);
					checkSetGcb(3);
					checkSetGcb(4);
					ifNoPowerOnSyncHalvesThenCloseSsb();
					if (is(CLOSED_SSB) && !is(CLOSED_X1) && !is(CLOSED_A1)) {
						checkSetGcb(1);
						checkSetGcb(2);
					}
				} else if (is(GENRUN_X2) && ElecBcu.ea2.isPowered
						&& timerXpc2 < 1f) {
					if (isSyncHalf12Powered() || isSyncHalf34Powered()) {
						if (!is(CLOSED_A2) && !is(CLOSED_A1))
							timerXpc2 = TOGGLE_DELAY;
						else
							timerXpc2 = TOGGLE_DELAY / 150f;
					} else
						timerXpc2 = TOGGLE_DELAY / 150f;
				}
			}


			// is() with a two-bit mask is true when either GCB1 is closed or drive 1 is connected.
			// The drive and field are disconnected, GCB1 opens, and BTB1 is reclosed when its
			// button is pushed.
			if (swHitDrvDisc1) {
				swHitDrvDisc1 = false;
				if (is(CLOSED_GCB1 | CONNECTED_DRV1)) {
					set(CONNECTED_DRV1, false);
					set(CLOSED_GCB1, false);
					if (swPushedBtb1 && !is(CLOSED_BTB1))
						requestBtbAction1(true);
					ifNoIdgPowerOnSyncBusThenCloseSsb(2);
					set(CONNECTED_FLD_E1, false);
				}
			}
			if (swHitDrvDisc2) {
				swHitDrvDisc2 = false;
				if (is(CLOSED_GCB2 | CONNECTED_DRV2)) {
					set(CONNECTED_DRV2, false);
					set(CLOSED_GCB2, false);
					if (swPushedBtb2 && !is(CLOSED_BTB2))
						requestBtbAction2(true);
					ifNoIdgPowerOnSyncBusThenCloseSsb(1);
					set(CONNECTED_FLD_E2, false);
				}
			}
			if (swHitDrvDisc3) {
				swHitDrvDisc3 = false;
				if (is(CLOSED_GCB3 | CONNECTED_DRV3)) {
					set(CONNECTED_DRV3, false);
					set(CLOSED_GCB3, false);
					if (swPushedBtb3 && !is(CLOSED_BTB3))
						requestBtbAction3(true);
					ifNoIdgPowerOnSyncBusThenCloseSsb(4);
					set(CONNECTED_FLD_E3, false);
				}
			}
			if (swHitDrvDisc4) {
				swHitDrvDisc4 = false;
				if (is(CLOSED_GCB4 | CONNECTED_DRV4)) {
					set(CONNECTED_DRV4, false);
					set(CLOSED_GCB4, false);
					if (swPushedBtb4 && !is(CLOSED_BTB4))
						requestBtbAction4(true);
					ifNoIdgPowerOnSyncBusThenCloseSsb(3);
					set(CONNECTED_FLD_E4, false);
				}
			}
			// A hit opens a closed SSB when at least one ea is powered, or tries to close an open
			// one through the usual no-power test.
			if (swHitSsb) {
				swHitSsb = false;
				if (is(CLOSED_SSB)) {
					if (ElecBcu.ea1.isPowered || ElecBcu.ea2.isPowered)
						set(CLOSED_SSB, false);
				} else {
					ifNoPowerOnSyncHalvesThenCloseSsb();
				}
			}
			// With exactly one ea powered the SSB is forced open; with both or neither powered
			// this step leaves it as it is.
			if (ElecBcu.ea1.isPowered ^ ElecBcu.ea2.isPowered) {
				set(CLOSED_SSB, false);
			}
			// With the SSB open, each half whose X and A breakers are both open retries its own
			// engine GCBs.
			if (!is(CLOSED_SSB)) {
				if (!is(CLOSED_X1) && !is(CLOSED_A1)) {
					checkSetGcb(1);
					checkSetGcb(2);
				}
				if (!is(CLOSED_X2) && !is(CLOSED_A2)) {
					checkSetGcb(3);
					checkSetGcb(4);
				}
			}

			// btb & gcb
			if (mfAcBus1 > 0) {
				// With a bus fault the neighbour channel is checked for SSB closure. Releasing the
				// BTB button with GCB1 closed and pushed, fault level 1 and IDG oil not at 2 calls
				// the external repair; the release is seen once, because swPushedBtb1Ex is
				// refreshed at the end of every run.
				ifNoIdgPowerOnSyncBusThenCloseSsb(2);
				if (!swPushedBtb1 && swPushedBtb1Ex
						&& is(CLOSED_GCB1) && swPushedGcb1
						&& mfAcBus1 == 1 && mfIdgOil1 != 2)
					Malfunction.acBus1.extRepair();
			} else {
				// A pushed BTB1 closes the tie unless commanded AC isolation applies with
				// generator 1 online. When generator 1 is online, it then takes over its half as
				// on a generator rising edge.
				if (swPushedBtb1 && !(acBusIsolCommanded
										&& is(GENRUN_E1)
										&& is(CLOSED_GCB1)
										&& is(CONNECTED_DRV1))) {
					if (!is(CLOSED_BTB1) && mfAcBus1 == 0) {
						requestBtbAction1(true);
						if (is(GENRUN_E1) && is(CLOSED_GCB1)
										&& is(CONNECTED_DRV1)) {
							checkSetGcb(2);
							set(CLOSED_X1, false);
							set(CLOSED_A1, false);
							if (is(CLOSED_SSB)) {
								checkSetGcb(3);
								checkSetGcb(4);
								set(CLOSED_X2, false);
								set(CLOSED_A2, false);
							}
						}
					}
				} else if (is(CLOSED_BTB1)) {
					// BTB1 was released or isolation applies: the tie opens, GCB1 is retried, and
					// channel 2 is checked for SSB closure.
					requestBtbAction1(false);
					checkSetGcb(1);
					ifNoIdgPowerOnSyncBusThenCloseSsb(2);
				}
			}
			// Same bus tie handling for channel 2.
			if (mfAcBus2 > 0) {
				ifNoIdgPowerOnSyncBusThenCloseSsb(1);
				if (!swPushedBtb2 && swPushedBtb2Ex
						&& is(CLOSED_GCB2) && swPushedGcb2
						&& mfAcBus2 == 1 && mfIdgOil2 != 2)
					Malfunction.acBus2.extRepair();
			} else {
				if (swPushedBtb2 && !(acBusIsolCommanded
										&& is(GENRUN_E2)
										&& is(CLOSED_GCB2)
										&& is(CONNECTED_DRV2))) {
					if (!is(CLOSED_BTB2) && mfAcBus2 == 0) {
						requestBtbAction2(true);
						if (is(GENRUN_E2) && is(CLOSED_GCB2)
										&& is(CONNECTED_DRV2)) {
							checkSetGcb(1);
							set(CLOSED_X1, false);
							set(CLOSED_A1, false);
							if (is(CLOSED_SSB)) {
								checkSetGcb(3);
								checkSetGcb(4);
								set(CLOSED_X2, false);
								set(CLOSED_A2, false);
							}
						}
					}
				} else if (is(CLOSED_BTB2)) {
					requestBtbAction2(false);
					checkSetGcb(2);
					ifNoIdgPowerOnSyncBusThenCloseSsb(1);
				}
			}
			// Same bus tie handling for channel 3, where the isolation test also requires GCB4
			// closed.
			if (mfAcBus3 > 0) {
				ifNoIdgPowerOnSyncBusThenCloseSsb(4);
				if (!swPushedBtb3 && swPushedBtb3Ex
						&& is(CLOSED_GCB3) && swPushedGcb3
						&& mfAcBus3 == 1 && mfIdgOil3 != 2)
					Malfunction.acBus3.extRepair();
			} else {
				if (swPushedBtb3 && !(acBusIsolCommanded
										&& is(CLOSED_GCB4)
										&& is(GENRUN_E3)
										&& is(CLOSED_GCB3)
										&& is(CONNECTED_DRV3))) {
					if (!is(CLOSED_BTB3) && mfAcBus3 == 0) {
						requestBtbAction3(true);
						if (is(GENRUN_E3) && is(CLOSED_GCB3)
										&& is(CONNECTED_DRV3)) {
							checkSetGcb(4);
							set(CLOSED_X2, false);
							set(CLOSED_A2, false);
							if (is(CLOSED_SSB)) {
								checkSetGcb(1);
								checkSetGcb(2);
								set(CLOSED_X1, false);
								set(CLOSED_A1, false);
							}
						}
					}
				} else if (is(CLOSED_BTB3)) {
					requestBtbAction3(false);
					checkSetGcb(3);
					ifNoIdgPowerOnSyncBusThenCloseSsb(4);
				}
			}
			// Same fault handling for channel 4. Its button logic has no isolation branch: a
			// released button opens a closed BTB4, and a pushed one closes it.
			if (mfAcBus4 > 0) {
				ifNoIdgPowerOnSyncBusThenCloseSsb(3);
				if (!swPushedBtb4 && swPushedBtb4Ex
						&& is(CLOSED_GCB4) && swPushedGcb4
						&& mfAcBus4 == 1 && mfIdgOil4 != 2)
					Malfunction.acBus4.extRepair();
			} else {
				if (!swPushedBtb4) {
					if (is(CLOSED_BTB4)
							&& (!swPushedBtb4
									|| (is(GENRUN_E4) && is(CLOSED_GCB4)))) {
						requestBtbAction4(false);
						checkSetGcb(4);
						ifNoIdgPowerOnSyncBusThenCloseSsb(3);
					}
				} else {
					if (!is(CLOSED_BTB4) && mfAcBus4 == 0) {
						requestBtbAction4(true);
						if (is(GENRUN_E4) && is(CLOSED_GCB4)
								&& is(CONNECTED_DRV4)) {
							checkSetGcb(3);
							set(CLOSED_X2, false);
							set(CLOSED_A2, false);
							if (is(CLOSED_SSB)) {
								checkSetGcb(1);
								checkSetGcb(2);
								set(CLOSED_X1, false);
								set(CLOSED_A1, false);
							}
						}
					}
				}
			}

			// gcb buttons & switches
			if (!swPushedGcb1) {
				// Release of the GCB1 button opens GCB1, recloses BTB1 when pushed on a healthy
				// bus, checks channel 2 for SSB closure and disconnects field 1.
				if (swPushedGcb1Ex) {
					swPushedGcb1Ex = swPushedGcb1;
					set(CLOSED_GCB1, false);
					if (swPushedBtb1 && !is(CLOSED_BTB1) && mfAcBus1 == 0)
						requestBtbAction1(true);
					ifNoIdgPowerOnSyncBusThenCloseSsb(2);
					set(CONNECTED_FLD_E1, false);
				}
			} else {
				// A press is only taken while the AC bus and IDG oil levels are below 2; otherwise
				// swPushedGcb1Ex stays false and the press is evaluated again on every run until
				// the faults clear.
				if (!swPushedGcb1Ex && mfAcBus1 < 2 && mfIdgOil1 < 2) {// swPushedGcb1 rising edge
					swPushedGcb1Ex = swPushedGcb1;

					// With the engine fire switch pulled, the press is used up without closing
					// anything. Without a running generator and connected drive, the field only
					// follows the drive connection.
					if (!EngineAccessories.acc1.fireSwPulled) {
						if (is(GENRUN_E1) && is(CONNECTED_DRV1)) {
							set(CLOSED_GCB1, true);
							set(CONNECTED_FLD_E1, true);
							if (acBusIsolCommanded && seMfDcBus1.val == 0) {
								requestBtbAction1(false);
							} else if (swPushedBtb1 && mfAcBus1 == 0) {
								checkSetGcb(2);
								requestBtbAction1(true);
								set(CLOSED_X1, false);
								set(CLOSED_A1, false);
								if (is(CLOSED_SSB)) {
									checkSetGcb(3);
									checkSetGcb(4);
									set(CLOSED_X2, false);
									set(CLOSED_A2, false);
								}
							}
						} else
							set(CONNECTED_FLD_E1, is(CONNECTED_DRV1));
					}
				}
			}
			// Same button handling for GCB2.
			if (!swPushedGcb2) {
				if (swPushedGcb2Ex) {
					swPushedGcb2Ex = swPushedGcb2;
					set(CLOSED_GCB2, false);
					if (swPushedBtb2 && !is(CLOSED_BTB2) && mfAcBus2 == 0)
						requestBtbAction2(true);
					ifNoIdgPowerOnSyncBusThenCloseSsb(1);
					set(CONNECTED_FLD_E2, false);
				}
			} else {
				if (!swPushedGcb2Ex && mfAcBus2 < 2 && mfIdgOil2 < 2) {
					swPushedGcb2Ex = swPushedGcb2;
					if (!EngineAccessories.acc2.fireSwPulled) {
						if (is(GENRUN_E2) && is(CONNECTED_DRV2)) {
							set(CLOSED_GCB2, true);
							set(CONNECTED_FLD_E2, true);
							if (acBusIsolCommanded && seMfDcBus2.val == 0) {
								requestBtbAction2(false);
							} else if (swPushedBtb2 && mfAcBus2 == 0) {
								checkSetGcb(1);
								requestBtbAction2(true);
								set(CLOSED_X1, false);
								set(CLOSED_A1, false);
								if (is(CLOSED_SSB)) {
									checkSetGcb(3);
									checkSetGcb(4);
									set(CLOSED_X2, false);
									set(CLOSED_A2, false);
								}
							}
						} else
							set(CONNECTED_FLD_E2, is(CONNECTED_DRV2));
					}
				}
			}
			// Same button handling for GCB3.
			if (!swPushedGcb3) {
				if (swPushedGcb3Ex) {
					swPushedGcb3Ex = swPushedGcb3;
					set(CLOSED_GCB3, false);
					if (swPushedBtb3 && !is(CLOSED_BTB3) && mfAcBus3 == 0)
						requestBtbAction3(true);
					ifNoIdgPowerOnSyncBusThenCloseSsb(4);
					set(CONNECTED_FLD_E3, false);
				}
			} else {
				if (!swPushedGcb3Ex && mfAcBus3 < 2 && mfIdgOil3 < 2) {
					swPushedGcb3Ex = swPushedGcb3;
					if (!EngineAccessories.acc3.fireSwPulled) {
						if (is(GENRUN_E3) && is(CONNECTED_DRV3)) {
							set(CLOSED_GCB3, true);
							set(CONNECTED_FLD_E3, true);
							if (acBusIsolCommanded && seMfDcBus3.val == 0) {
								requestBtbAction3(false);
							} else if (swPushedBtb3 && mfAcBus3 == 0) {
								checkSetGcb(4);
								requestBtbAction3(true);
								set(CLOSED_X2, false);
								set(CLOSED_A2, false);
								if (is(CLOSED_SSB)) {
									checkSetGcb(1);
									checkSetGcb(2);
									set(CLOSED_X1, false);
									set(CLOSED_A1, false);
								}
							}
						} else
							set(CONNECTED_FLD_E3, is(CONNECTED_DRV3));
					}
				}
			}
			// Same button handling for GCB4, without the isolation branch.
			if (!swPushedGcb4) {
				if (swPushedGcb4Ex) {
					swPushedGcb4Ex = swPushedGcb4;
					set(CLOSED_GCB4, false);
					if (swPushedBtb4 && !is(CLOSED_BTB4) && mfAcBus4 == 0)
						requestBtbAction4(true);
					ifNoIdgPowerOnSyncBusThenCloseSsb(3);
					set(CONNECTED_FLD_E4, false);
				}
			} else {
				if (!swPushedGcb4Ex && mfAcBus4 < 2 && mfIdgOil4 < 2) {
					swPushedGcb4Ex = swPushedGcb4;
					if (!EngineAccessories.acc4.fireSwPulled) {
						if (is(GENRUN_E4) && is(CONNECTED_DRV4)) {
							set(CLOSED_GCB4, true);
							set(CONNECTED_FLD_E4, true);
							if (swPushedBtb4 && mfAcBus4 == 0) {
								checkSetGcb(3);
								requestBtbAction4(true);
								set(CLOSED_X2, false);
								set(CLOSED_A2, false);
								if (is(CLOSED_SSB)) {
									checkSetGcb(1);
									checkSetGcb(2);
									set(CLOSED_X1, false);
									set(CLOSED_A1, false);
								}
							}
						} else
							set(CONNECTED_FLD_E4, is(CONNECTED_DRV4));
					}
				}
			}

			// A field hit flips field 1 only while the GCB1 button is released and the engine fire
			// switch is not pulled.
			if (swHitFieldE1) {
				swHitFieldE1 = false;
				if (!swPushedGcb1 && !EngineAccessories.acc1.fireSwPulled)
					set(CONNECTED_FLD_E1, !is(CONNECTED_FLD_E1));
			}
			if (swHitFieldE2) {
				swHitFieldE2 = false;
				if (!swPushedGcb2 && !EngineAccessories.acc2.fireSwPulled)
					set(CONNECTED_FLD_E2, !is(CONNECTED_FLD_E2));
			}
			if (swHitFieldE3) {
				swHitFieldE3 = false;
				if (!swPushedGcb3 && !EngineAccessories.acc3.fireSwPulled)
					set(CONNECTED_FLD_E3, !is(CONNECTED_FLD_E3));
			}
			if (swHitFieldE4) {
				swHitFieldE4 = false;
				if (!swPushedGcb4 && !EngineAccessories.acc4.fireSwPulled)
					set(CONNECTED_FLD_E4, !is(CONNECTED_FLD_E4));
			}
			// fire
			if (swPullFire1) {
				swPullFire1 = false;
				set(CONNECTED_FLD_E1, false);
			}
			if (swPullFire2) {
				swPullFire2 = false;
				set(CONNECTED_FLD_E2, false);
			}
			if (swPullFire3) {
				swPullFire3 = false;
				set(CONNECTED_FLD_E3, false);
			}
			if (swPullFire4) {
				swPullFire4 = false;
				set(CONNECTED_FLD_E4, false);
			}
		} // network not client

		// Runs on every instance, so a client's release detection also stays in step.
		swPushedBtb1Ex = swPushedBtb1;
		swPushedBtb2Ex = swPushedBtb2;
		swPushedBtb3Ex = swPushedBtb3;
		swPushedBtb4Ex = swPushedBtb4;
		// Set when an X generator or X breaker changes, so MasterDimAndTest is rechecked after the
		// voltages are computed.
		boolean mdt = false;
		if (genRunningX1 != (is(GENRUN_X1))) {
			genRunningX1 = is(GENRUN_X1);
			mdt = true;
		}
		if (genRunningX2 != (is(GENRUN_X2))) {
			genRunningX2 = is(GENRUN_X2);
			mdt = true;
		}
		// Mirrors refreshed after all breaker logic; the next run uses them to detect edges.
		genRunningA1 = is(GENRUN_A1);
		genRunningA2 = is(GENRUN_A2);
		genRunningE1 = is(GENRUN_E1);
		genRunningE2 = is(GENRUN_E2);
		genRunningE3 = is(GENRUN_E3);
		genRunningE4 = is(GENRUN_E4);
		closedSsb = is(CLOSED_SSB);
		closedX1 = is(CLOSED_X1);
		closedA1 = is(CLOSED_A1);
		closedA2 = is(CLOSED_A2);
		closedX2 = is(CLOSED_X2);
		closedBtb1 = is(CLOSED_BTB1);
		closedBtb2 = is(CLOSED_BTB2);
		closedBtb3 = is(CLOSED_BTB3);
		closedBtb4 = is(CLOSED_BTB4);
		closedGcb1 = is(CLOSED_GCB1);
		closedGcb2 = is(CLOSED_GCB2);
		closedGcb3 = is(CLOSED_GCB3);
		closedGcb4 = is(CLOSED_GCB4);
		connectedDrv1 = is(CONNECTED_DRV1);
		connectedDrv2 = is(CONNECTED_DRV2);
		connectedDrv3 = is(CONNECTED_DRV3);
		connectedDrv4 = is(CONNECTED_DRV4);
		connectedFldE1 = is(CONNECTED_FLD_E1);
		connectedFldE2 = is(CONNECTED_FLD_E2);
		connectedFldE3 = is(CONNECTED_FLD_E3);
		connectedFldE4 = is(CONNECTED_FLD_E4);
		connectedFldA1 = is(CONNECTED_FLD_A1);
		connectedFldA2 = is(CONNECTED_FLD_A2);

		Elec.genExt1.setPowerOn(genRunningX1);
		Elec.genApu1.setPowerOn(genRunningA1);
		Elec.genApu2.setPowerOn(genRunningA2);
		Elec.genExt2.setPowerOn(genRunningX2);
		// An engine generator powers the network only with its running bit, drive and field all
		// set.
		Elec.genEng1.setPowerOn(genRunningE1 && connectedDrv1 && connectedFldE1);
		Elec.genEng2.setPowerOn(genRunningE2 && connectedDrv2 && connectedFldE2);
		Elec.genEng3.setPowerOn(genRunningE3 && connectedDrv3 && connectedFldE3);
		Elec.genEng4.setPowerOn(genRunningE4 && connectedDrv4 && connectedFldE4);

		// A change of the X1 breaker runs MasterDimAndTest.checkAll at once and again after the
		// voltage computation.
		if (Elec.owsExtPow1.closed != closedX1) {
			Elec.owsExtPow1.closed = closedX1;
			mdt = true;
			MasterDimAndTest.checkAll();
		}
		if (Elec.owsExtPow2.closed != closedX2) {
			Elec.owsExtPow2.closed = closedX2;
			mdt = true;
		}
		Elec.owsApuPow1.closed = closedA1;
		Elec.owsApuPow2.closed = closedA2;
		Elec.ssbToLeft.closed = closedSsb;
		Elec.ssbToRight.closed = closedSsb;
		Elec.btbToTieAc1.closed = closedBtb1;
		Elec.btbToTieAc2.closed = closedBtb2;
		Elec.btbToTieAc3.closed = closedBtb3;
		Elec.btbToTieAc4.closed = closedBtb4;
		Elec.btbToBusAc1.closed = closedBtb1;
		Elec.btbToBusAc2.closed = closedBtb2;
		Elec.btbToBusAc3.closed = closedBtb3;
		Elec.btbToBusAc4.closed = closedBtb4;
		Elec.gcBreakerEng1.closed = closedGcb1;
		Elec.gcBreakerEng2.closed = closedGcb2;
		Elec.gcBreakerEng3.closed = closedGcb3;
		Elec.gcBreakerEng4.closed = closedGcb4;

		// Voltages are computed only after every breaker object has been updated.
		Elec.computeVoltagesMain();
		if (mdt)
			MasterDimAndTest.checkAll();

		// Field and SSB lamps show the open state, so they light when the connection or breaker is
		// open.
		setQiLight(Glob.qiFieldLtApu1, !connectedFldA1);
		setQiLight(Glob.qiFieldLtApu2, !connectedFldA2);
		setQiLight(Glob.qiSsbOpenLt, !closedSsb);

		// A closed breaker sets bit 8; an available source with its ea powered and the breaker
		// open sets bit 7.
		setQhLightsAvailOrOn(Glob.qElecExtPow1,
				closedX1, genRunningX1 && ElecBcu.ea1.isPowered);
		setQhLightsAvailOrOn(Glob.qElecExtPow2,
				closedX2, genRunningX2 && ElecBcu.ea2.isPowered);
		setQhLightsAvailOrOn(Glob.qElecApuGen1,
				closedA1, genRunningA1 && ElecBcu.ea1.isPowered);
		setQhLightsAvailOrOn(Glob.qElecApuGen2,
				closedA2, genRunningA2 && ElecBcu.ea2.isPowered);
		// A bus tie opened by commanded isolation while its button stays pushed shows no amber;
		// otherwise an open tie is amber.
		setQhLightsAmber(Glob.qElecBusTie1,
				!closedBtb1
						&& (!acBusIsolCommanded || !swPushedBtb1));
		setQhLightsAmber(Glob.qElecBusTie2,
				!closedBtb2
						&& (!acBusIsolCommanded || !swPushedBtb2));
		setQhLightsAmber(Glob.qElecBusTie3,
				!closedBtb3
						&& (!acBusIsolCommanded || !swPushedBtb3));
		// BTB4 is amber whenever it is open.
		setQhLightsAmber(Glob.qElecBusTie4,
				!closedBtb4);
		setQhLightsAmber(Glob.qElecGenCont1, !closedGcb1);
		setQhLightsAmber(Glob.qElecGenCont2, !closedGcb2);
		setQhLightsAmber(Glob.qElecGenCont3, !closedGcb3);
		setQhLightsAmber(Glob.qElecGenCont4, !closedGcb4);
		setQhLightsAmber(Glob.qElecBattery, !ElecDistrib.batSwOn);
		EiuSystem.checkAdvi(EiuSystem.messages.aStbyPowerOff,
				ElecDistrib.stbySel == 0);
		EiuSystem.checkAdvi(EiuSystem.messages.aBatteryOff, !ElecDistrib.batSwOn);
		// The SSB advisory needs the SSB and all X and A breakers open, both ea powered at the
		// start of this run, and no transfer timer counting.
		EiuSystem.checkAdvi(EiuSystem.messages.aElecSsbOpen,
				!closedSsb
				&& !closedX1 && !closedA1 && !closedX2 && !closedA2
				&& isBcu1And2On && timerXpc1 <= 0f
				&& timerXpc2 <= 0f && timerApb1 <= 0f
				&& timerApb2 <= 0f);

		// Messages from the EIU
		if (connectedDrv1) {
			// Drive disconnect advisory and status messages follow the drive mirrors on every run.
			EiuSystem.delAdvi(EiuSystem.messages.aDriveDisc1);
			EiuSystem.delStat(EiuSystem.messages.sDriveDisc1);
		} else {
			EiuSystem.addAdvi(EiuSystem.messages.aDriveDisc1);
			EiuSystem.addStat(EiuSystem.messages.sDriveDisc1);
		}
		if (connectedDrv2) {
			EiuSystem.delAdvi(EiuSystem.messages.aDriveDisc2);
			EiuSystem.delStat(EiuSystem.messages.sDriveDisc2);
		} else {
			EiuSystem.addAdvi(EiuSystem.messages.aDriveDisc2);
			EiuSystem.addStat(EiuSystem.messages.sDriveDisc2);
		}
		if (connectedDrv3) {
			EiuSystem.delAdvi(EiuSystem.messages.aDriveDisc3);
			EiuSystem.delStat(EiuSystem.messages.sDriveDisc3);
		} else {
			EiuSystem.addAdvi(EiuSystem.messages.aDriveDisc3);
			EiuSystem.addStat(EiuSystem.messages.sDriveDisc3);
		}
		if (connectedDrv4) {
			EiuSystem.delAdvi(EiuSystem.messages.aDriveDisc4);
			EiuSystem.delStat(EiuSystem.messages.sDriveDisc4);
		} else {
			EiuSystem.addAdvi(EiuSystem.messages.aDriveDisc4);
			EiuSystem.addStat(EiuSystem.messages.sDriveDisc4);
		}
		// An unpowered AC bus raises its caution and removes its isolation advisory; a powered bus
		// clears the caution and shows the advisory under the same rule as the bus tie lamp.
		if (!Elec.busAc1.isPowered()) {
			EiuSystem.delAdvi(EiuSystem.messages.aElecBusIsln1);
			EiuSystem.addCaut(EiuSystem.messages.cElecAcBus1);
		} else {
			EiuSystem.delCaut(EiuSystem.messages.cElecAcBus1);
			EiuSystem.checkAdvi(EiuSystem.messages.aElecBusIsln1,
					!closedBtb1
							&& (!acBusIsolCommanded
									|| !swPushedBtb1));
		}
		if (!Elec.busAc2.isPowered()) {
			EiuSystem.delAdvi(EiuSystem.messages.aElecBusIsln2);
			EiuSystem.addCaut(EiuSystem.messages.cElecAcBus2);
		} else {
			EiuSystem.delCaut(EiuSystem.messages.cElecAcBus2);
			EiuSystem.checkAdvi(EiuSystem.messages.aElecBusIsln2,
					!closedBtb2
							&& (!acBusIsolCommanded
									|| !swPushedBtb2));
		}
		if (!Elec.busAc3.isPowered()) {
			EiuSystem.delAdvi(EiuSystem.messages.aElecBusIsln3);
			EiuSystem.addCaut(EiuSystem.messages.cElecAcBus3);
		} else {
			EiuSystem.delCaut(EiuSystem.messages.cElecAcBus3);
			EiuSystem.checkAdvi(EiuSystem.messages.aElecBusIsln3,
					!closedBtb3
							&& (!acBusIsolCommanded
									|| !swPushedBtb3));
		}
		if (!Elec.busAc4.isPowered()) {
			EiuSystem.delAdvi(EiuSystem.messages.aElecBusIsln4);
			EiuSystem.addCaut(EiuSystem.messages.cElecAcBus4);
		} else {
			EiuSystem.delCaut(EiuSystem.messages.cElecAcBus4);
			EiuSystem.checkAdvi(EiuSystem.messages.aElecBusIsln4,
					!closedBtb4
							&& (!acBusIsolCommanded
									|| !swPushedBtb4));
		}
		StandbyIsfd.seCbConseq.switching(0);

		// Only the non-client side writes its local copy back, so client instances never change
		// the shared breaker state.
		if (Network.notClient()) {
			Glob.qi[Glob.qiElecSysBitsMain]
					.transfer(elecSysBitsMain, 'w', 1);
		}
		EiuSystem.elecUpd.setRequest();
	}

}

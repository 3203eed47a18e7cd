/**
 * Runs one autostart sequencer per engine for four engines; each keeps its step in an integer
 * `prog` whose numeric range encodes the step. runLento, on the non-client side, calls upd on each
 * Control. upd calls run, which picks the CF6, PW4000 or RB211 script from Option.engineModel.
 * Each script first calls its setStatus method to drive the start valve, fuel and ignition outputs
 * on the EngineEec.Unit, then returns the next prog. When a prog changes, indicate posts a status
 * line to the instructor analysis page, and the progs (plus starter duty cycle timers for non-CF6
 * models) are published through Glob as semicolon lists, which clients read back in runAllegro and
 * apply with setProg and setSdc; init must run before any other static method, since they all
 * dereference u1 to u4.
 */
class EngineAutostart
{
	/**
	 * Sequencer state for one engine: prog is the script step, stage is the group of steps that
	 * shares one status text, and the Ex fields hold the last values shown, so text is written
	 * only when a group changes.
	 */
	static class Control
	{
		int id;
		/**
		 * progEx starts at -2 and prog at -1, values no script returns, so the first upd after
		 * load always counts as a change and triggers indicate.
		 */
		int prog = -1, progEx = -2;
		/**
		 * No branch of any indicate method sets stage to -2, so the first indicate call always
		 * writes its text.
		 */
		int stage = -1, stageEx = -2;
		/**
		 * Counts up only in the PW4000 and RB211 ground scripts while prog is 3 or more; their
		 * aborts compare it against 300 and 180.
		 */
		int starterDutyCycleTimer; // PW4000 and RB211
		boolean autostartFuelOn, ground;
		boolean autostartIgnOnCondition;
		boolean openTheStartValve;
		/**
		 * Holds the text of countdown stages; the part up to ": " is built once per stage, and
		 * only the number after it is replaced on each call.
		 */
		StringBuilder sb = new StringBuilder();
		EngineEec.Unit unit;

		Control(int controlId)
		{
			id = controlId;
			// Ids 1 to 3 map to eec1 to eec3; any other id, not only 4, gets eec4.
			if (id == 1) unit = EngineEec.eec1;
			else if (id == 2) unit = EngineEec.eec2;
			else if (id == 3) unit = EngineEec.eec3;
			else unit = EngineEec.eec4;
		}

		/**
		 * Puts the sequencer back to step 0 and the unit's autostart outputs to their idle values;
		 * 360 is the same hotStartFuel that setStatusCF6 uses outside prog 2000 to 2499.
		 */
		void situLoadInit()
		{
			starterDutyCycleTimer = 0;
			prog = 0;
			unit.hotStartFuel = 360;
			unit.autostartFuelOn = true;
			unit.bothIgnEnable = false;
			unit.autostartInProgress = false;
		}

		/**
		 * Leaves the unit outputs untouched; the next setStatus call derives them again from prog
		 * 0.
		 */
		void reset()
		{
			prog = 0;
			starterDutyCycleTimer = 0;
		}

		// Light-up and fault detection -----------------------------------------------------

		boolean isLightUpCF6()
		{
			// N2 is compared in tenths of a percent, as the texts show: 150 goes with "15% N2" and
			// 500 with "50% N2". So light-up needs lightOn plus N2 above 25% or EGT above 600.
			return unit.lightOn && (unit.n2 > 250 || unit.egt > 600);
		}

		boolean isEgtExceededCF6()
		{
			// True on EGT above 675, or when N2 is below 35% while eecLink.add is between 1 and
			// 19; runCF6 uses it to leave a post-light-up wait for a hot or hung start step.
			return unit.egt > 675 || (unit.n2 < 350 && unit.asctu.eecLink.add > 0 && unit.asctu.eecLink.add < 20);
		}

		boolean isFuelAndIgnOffCF6()
		{
			// True when fuel flow is below 1, or when both exciters are off once Core.situReload
			// is past 6; runCF6 holds its retry entry steps (1050, 1100, 2100, 2400) while this is
			// true.
			return unit.ff < 1 
			|| (!unit.accessory.ign1ExciterOn && !unit.accessory.ign2ExciterOn && Core.situReload > 6);
		}

		boolean isLightUpPW4000()
		{
			return unit.lightOn && unit.egt > 100;
		}

		boolean isFaultPW4000()
		{
			// Same shape as the CF6 check but with a lower EGT limit, an add window of 1 to 17,
			// and a fault on N1 below 10.
			return unit.egt > 481 || unit.n1 < 10 
			|| (unit.n2 < 350 && unit.asctu.eecLink.add > 0 && unit.asctu.eecLink.add < 18);
		}

		boolean isLightUpRB211()
		{
			return unit.lightOn && unit.egt > 110;
		}

		boolean isFaultRB211()
		{
			// The RB211 uses N3 where the other models use N2, with an EGT limit of 401.
			return unit.egt > 401 || unit.n1 < 10 
			|| (unit.n3 < 350 && unit.asctu.eecLink.add > 0 && unit.asctu.eecLink.add < 20);
		}

		// ----

		void setText(String text)
		{
			// Engine id selects which of the instructor page's per-engine lines is written.
			Core.instructor.iAnalysis.iAnalyseMisc.setAutostart(id, text);
		}

		void setSdc(int value)
		{
			// Clamps to 0..999, because the value arrives from the shared Glob string and is then
			// used in the "time left" text.
			if (value < 0) value = 0; else 
			if (value > 999) value = 999;
			starterDutyCycleTimer = value;
		}

		void setProg(int value)
		{
			// Applies a step received over the network: clamps it to 0..9999 and, on a change,
			// sets progEx to match so the next upd does not treat it as new.
			if (value < 0) value = 0; else 
			if (value > 9999) value = 9999;
			if (prog != value)
			{
				prog = value;
				// run is called so the valve, fuel and ignition outputs follow the received step;
				// its return value is dropped, so prog stays as received. Hosts skip this during
				// the first 2 units of situLoadedTime, while clients always do it.
				if (Core.situLoadedTime > 2 || !Network.notClient())
				{
					progEx = prog;
					run();
				}
			} 
			// indicate runs even without a change, so the countdown digits keep updating.
			indicate();
		}

		/**
		 * Advances the script by one tick; returns true only when the step changed, which tells
		 * runLento to broadcast.
		 */
		boolean upd()
		{
			prog = run();
			if (progEx != prog)
			{
				progEx = prog;
				indicate();
				return true;
			}
			return false;
		}

		void indicate()
		{
			// Uses the same model mapping as run: 0 is CF6, 1 is PW4000, and any other value is
			// RB211.
			if (Option.engineModel == 0) indicateCF6();
			else if (Option.engineModel == 1) indicatePW4000(); 
			else indicateRB211();
		}

		void indicateCF6()
		{
			// Nothing is shown before a session has started, so stageEx keeps its old value and
			// the first text after start is still written.
			if (Core.sessionStartTime > 0)
			{
				if (prog == 0)
				{
					stage = 0;
					if (stageEx != stage)
					{
						stageEx = stage;
						setText("No command");
					}
				}
				else 
				if (prog <= 20)
				{
					stage = 1;
					if (stageEx != stage)
					{
						stageEx = stage;
						// The digit makes "20%" on the ground and "30%" in the air, which matches
						// the N2 limits of 200 and 300 in setStatusCF6.
						sb.delete(0, sb.length()).append("Open start valve below ").append(ground ? '2' : '3').append("0% N2, timeout: ");
					}
					// x points just past ": ". If sb holds no colon, indexOf gives -1 and x
					// becomes 1, so the x > 10 guard writes no number. Example: prog 5 in the
					// 1..20 window shows "timeout: 15".
					int x = sb.indexOf(":") + 2;
					if (x > 10) sb.delete(x, sb.length()).append(-prog + 20);
					setText(sb.toString());
				}
				else
				if (prog < 998)
				{
					stage = 2;
					if (stageEx != stage)
					{
						stageEx = stage;
						setText("Fuel on above 10% N2");
					}
				}
				else
				if (prog == 998)
				{
					stage = 3;
					if (stageEx != stage)
					{
						stageEx = stage;
						setText("Ignition on above 15% N2");
					}
				}
				else
				if (prog <= 1020)
				{
					stage = 4;
					if (stageEx != stage)
					{
						stageEx = stage;
						// Only the ground script times out the first attempt; in the air runCF6
						// holds prog at 1000, so a fixed text with no countdown is shown.
						if (ground) sb.delete(0, sb.length()).append("Attempt 1 of 3, light-up detection timeout: ");
						else setText("Waiting for light-up");
					}
					if (ground)
					{
						int x = sb.indexOf(":") + 2;
						if (x > 10) sb.delete(x, sb.length()).append(-prog + 1020);
						setText(sb.toString());
					}
				}
				else
				if (prog <= 1050)
				{
					stage = 5;
					if (stageEx != stage)
					{
						stageEx = stage;
						// Calls the failure a hung start when EGT is above 600, otherwise a failed
						// attempt. The text is fixed when the stage is entered and is not
						// re-evaluated.
						sb.delete(0, sb.length()).append(unit.egt > 600 ? "Hung start detected" : "Attempt 1/3 failed").append(", ign. & fuel off, dry spin: ");
					}
					int x = sb.indexOf(":") + 2;
					if (x > 10) sb.delete(x, sb.length()).append(-prog + 1050);
					setText(sb.toString());
				}
				else
				if (prog < 1055)
				{
					stage = 6;
					if (stageEx != stage)
					{
						stageEx = stage;
						setText("Attempt 2 of 3, both ign. & fuel on above 15% N2");
					}
				}
				else
				if (prog <= 1070)
				{
					stage = 7;
					if (stageEx != stage)
					{
						stageEx = stage;
						sb.delete(0, sb.length()).append("Attempt 2 of 3, light-up detection timeout: ");
					}
					int x = sb.indexOf(":") + 2;
					if (x > 10) sb.delete(x, sb.length()).append(-prog + 1070);
					setText(sb.toString());
				}
				else
				if (prog <= 1100)
				{
					stage = 8;
					if (stageEx != stage)
					{
						stageEx = stage;
						sb.delete(0, sb.length()).append(unit.egt > 600 ? "Hung start detected" : "Attempt 2/3 failed").append(", ign. & fuel off, dry spin: ");
					}
					int x = sb.indexOf(":") + 2;
					if (x > 10) sb.delete(x, sb.length()).append(-prog + 1100);
					setText(sb.toString());
				}
				else
				if (prog < 1110)
				{
					stage = 9;
					if (stageEx != stage)
					{
						stageEx = stage;
						setText("Attempt 3 of 3, both ign. & fuel on above 15% N2");
					}
				}
				else
				if (prog <= 1125)
				{
					stage = 10;
					if (stageEx != stage)
					{
						stageEx = stage;
						sb.delete(0, sb.length()).append("Attempt 3 of 3, light-up detection timeout: ");
					}
					int x = sb.indexOf(":") + 2;
					if (x > 10) sb.delete(x, sb.length()).append(-prog + 1125);
					setText(sb.toString());
				}
				else
				if (prog <= 1245)
				{
					stage = 11;
					if (stageEx != stage)
					{
						stageEx = stage;
						sb.delete(0, sb.length()).append("Attempt 3/3 failed, ign. & fuel off, dry spin: ");
					}
					int x = sb.indexOf(":") + 2;
					if (x > 10) sb.delete(x, sb.length()).append(-prog + 1245);
					setText(sb.toString());
				}
				else
				if (prog <= 2006)
				{
					stage = 12;
					if (stageEx != stage)
					{
						stageEx = stage;
						sb.delete(0, sb.length()).append(
						unit.accessory.hungStart ? "Hung start detected, ign. & fuel off, dry spin: " : "Hot start detected, ign. & fuel off, dry spin: ");
					}
					int x = sb.indexOf(":") + 2;
					if (x > 10) sb.delete(x, sb.length()).append(-prog + 2006);
					setText(sb.toString());
				}
				else
				if (prog < 2200)
				{
					stage = 14;
					if (stageEx != stage)
					{
						stageEx = stage;
						// The ground wording counts this retry as attempt 2 of 3; the air wording
						// gives no count because runCF6 keeps returning to the attempt loop in the
						// air.
						setText(ground ? "Attempt 2/3, ignition & fuel on, reduced by 7%" : "Next attempt, ignition & fuel on, reduced by 7%");
					}
				}
				else
				if (prog <= 2306)
				{
					stage = 15;
					if (stageEx != stage)
					{
						stageEx = stage;
						sb.delete(0, sb.length()).append(
						unit.accessory.hungStart ? "Hung start detected, ign. & fuel off, dry spin: " : "Hot start detected, ign. & fuel off, dry spin: ");
					}
					int x = sb.indexOf(":") + 2;
					if (x > 10) sb.delete(x, sb.length()).append(-prog + 2306);
					setText(sb.toString());
				}
				else
				if (prog < 2500)
				{
					stage = 17;
					if (stageEx != stage)
					{
						stageEx = stage;
						setText(ground ? "Attempt 3/3, ignition & fuel on, reduced by 7%" : "Next attempt, ignition & fuel on");
					}
				}
				else
				if (prog < 9500)
				{
					stage = 18;
					if (stageEx != stage)
					{
						stageEx = stage;
						// A savReal of 0 or less is read as the start valve already shut, so only
						// acceleration is reported.
						setText(unit.asctu.savReal <= 0 ? "Accelerating above 50% N2" : "Close start valve above 50% N2");
					}
				}
				else
				if (prog < 9999)
				{
					stage = 19;
					if (stageEx != stage)
					{
						stageEx = stage;
						setText("Stabilizing idle");
					}
				}
				else
				if (prog == 9999)
				{
					stage = 9999;
					if (stageEx != stage)
					{
						stageEx = stage;
						setText("Autostart aborted");
					}
				}
			}
		}

		/**
		 * Ground and air scripts use separate stage numbers (air starts at 100), so switching
		 * between them mid-sequence always rewrites the text.
		 */
		void indicatePW4000()
		{
			if (Core.sessionStartTime > 0)
			{
				if (ground) // Ground-start script
				{
					if (prog == 0)
					{
						stage = 0;
						if (stageEx != stage)
						{
							stageEx = stage;
							setText("No command");
						}
					}
					else
					if (prog < 2)
					{
						stage = 1;
						if (stageEx != stage)
						{
							stageEx = stage;
							setText("Open start valve below 16% N2");
						}
					}
					else
					if (prog == 2)
					{
						stage = 2;
						if (stageEx != stage)
						{
							stageEx = stage;
							setText("Commanding start valve to open");
						}
					}
					else
					if (prog < 5)
					{
						stage = 3;
						if (stageEx != stage)
						{
							stageEx = stage;
							setText("Starter duty cycle timer is on");
						}
					}
					else
					if (prog <= 25)
					{
						stage = 4;
						if (stageEx != stage)
						{
							stageEx = stage;
							sb.delete(0, sb.length()).append("Accelerating above 15% N2, timeout: ");
						}
						int x = sb.indexOf(":") + 2;
						if (x > 10) sb.delete(x, sb.length()).append(-prog + 25);
						setText(sb.toString());
					}
					else
					if (prog <= 120)
					{
						stage = 5;
						if (stageEx != stage)
						{
							stageEx = stage;
							sb.delete(0, sb.length()).append("Light-up detection timeout: ");
						}
						int x = sb.indexOf(":") + 2;
						if (x > 10) sb.delete(x, sb.length()).append(-prog + 120);
						setText(sb.toString());
					}
					else
					if (prog <= 330)
					{
						stage = 6;
						if (stageEx != stage)
						{
							stageEx = stage;
							sb.delete(0, sb.length()).append("Start failed, ignition & fuel off, dry spin: ");
						}
						int x = sb.indexOf(":") + 2;
						if (x > 10) sb.delete(x, sb.length()).append(-prog + 330);
						setText(sb.toString());
					}					
					else					
					if (prog < 1050)
					{
						stage = 10;
						if (stageEx != stage)
						{
							stageEx = stage;
							setText("Close start valve above 50% N2");
						}
					}					
					else					
					if (prog < 3000)
					{
						stage = 24;
						if (stageEx != stage)
						{
							stageEx = stage;
							setText("Stabilizing idle");
						}
					}
					else
					if (prog == 9999)
					{
						stage = 25;
						if (stageEx != stage)
						{
							stageEx = stage;
							// 300 is the ground duty cycle limit in runPW4000; below it, the
							// remaining count is shown.
							if (starterDutyCycleTimer >= 300) setText("Autostart aborted by starter duty cycle timeout");
							else
							{
								sb.delete(0, sb.length()).append("Autostart aborted - Starter duty cycle time left: ").append(300 - starterDutyCycleTimer);
								setText(sb.toString());
							}
						}	
					}
				}
				else // Air-start script
				{
					if (prog == 0)
					{
						stage = 100;
						if (stageEx != stage)
						{
							stageEx = stage;
							setText("No command");
						}
					}
					else
					if (prog <= 20)
					{
						stage = 101;
						if (stageEx != stage)
						{
							stageEx = stage;
							sb.delete(0, sb.length()).append("Open start valve below 16% N2, timeout: "); 
						}
						int x = sb.indexOf(":") + 2;
						if (x > 10) sb.delete(x, sb.length()).append(-prog + 20);
						setText(sb.toString());
					}
					else
					if (prog < 200)
					{
						stage = 102;
						if (stageEx != stage)
						{
							stageEx = stage;
							sb.delete(0, sb.length()).append("Opening start valve, timeout: ");
						}
						int x = sb.indexOf(":") + 2;
						// The countdown stops at 0 once prog is past 105: prog 100 shows 5, and
						// prog 150 shows 0.
						int p = (prog > 105 ? -105 : -prog);
						if (x > 10) sb.delete(x, sb.length()).append(p + 105);
						setText(sb.toString());
					}
					else 
					if (prog < 220)
					{
						stage = 103;
						if (stageEx != stage)
						{
							stageEx = stage;
							sb.delete(0, sb.length()).append("Accelerating above 15% N2, timeout: "); 
						}
						int x = sb.indexOf(":") + 2;
						if (x > 10) sb.delete(x, sb.length()).append(-prog + 220);
						setText(sb.toString());
					}
					else 
					if (prog <= 240)
					{
						stage = 104;
						if (stageEx != stage)
						{
							stageEx = stage;
							sb.delete(0, sb.length()).append("Ignition & fuel on, light-up timeout: "); 
						}
						int x = sb.indexOf(":") + 2;
						if (x > 10) sb.delete(x, sb.length()).append(-prog + 240);
						setText(sb.toString());
					}
					else 
					if (prog <= 270)
					{
						stage = 105;
						if (stageEx != stage)
						{
							stageEx = stage;
							// Names the failure by EGT: above 450 is a hot start, above 300 a hung
							// start, otherwise no light-up.
							sb.delete(0, sb.length()).append(unit.egt > 450 ? "Hot start" : (unit.egt > 300 ? "Hung start" : "No light-up"))
							.append(", ignition & fuel off, dry spin: "); 
						}
						int x = sb.indexOf(":") + 2;
						if (x > 10) sb.delete(x, sb.length()).append(-prog + 270);
						setText(sb.toString());
					}
					else
					if (prog <= 302)
					{
						stage = 105;
						if (stageEx != stage)
						{
							stageEx = stage;
							setText("Ignition & fuel off, closing start valve");							
							sb.delete(0, sb.length()).append("Surge detected, ignition & fuel off, dry spin: "); 
						}
						int x = sb.indexOf(":") + 2;
						if (x > 10) sb.delete(x, sb.length()).append(-prog + 302);
						setText(sb.toString());
					}
					else
					if (prog < 1000)
					{
						stage = 106;
						if (stageEx != stage)
						{
							stageEx = stage;
							setText("Dry spin");
						}
					}
					else
					if (prog == 1000)
					{
						stage = 107;
						if (stageEx != stage)
						{
							stageEx = stage;
							setText(unit.asctu.savReal <= 0 ? "Accelerating above 50% N2" : "Close start valve above 50% N2");
						}
					}
					else
					if (prog == 1300)
					{
						stage = 110;
						if (stageEx != stage)
						{
							stageEx = stage;
							setText("Stabilizing idle");
						}
					}
					else
					if (prog <= 4080)
					{
						stage = 111;
						if (stageEx != stage)
						{
							stageEx = stage;
							sb.delete(0, sb.length()).append("Ignition & fuel on, light-up timeout: "); 
						}
						int x = sb.indexOf(":") + 2;
						if (x > 10) sb.delete(x, sb.length()).append(-prog + 4080);
						setText(sb.toString());
					}
					else
					if (prog < 4103)
					{
						stage = 112;
						if (stageEx != stage)
						{
							stageEx = stage;
							setText("Ignition & fuel off"); 
						}
					}
					else 
					if (prog < 4110)
					{
						stage = 113;
						if (stageEx != stage)
						{
							stageEx = stage;
							setText("Transition to starter assisted start"); 
						}
					}
					else
					if (prog < 5000)
					{
						stage = 114;
						if (stageEx != stage)
						{
							stageEx = stage;
							// An N2 above 155 labels the fault as a hot start, matching the split
							// in runPW4000 that sends these cases to different steps.
							setText(unit.n2 > 155 ? "Hot start detected, ignition & fuel off" : "Hung start detected, ignition & fuel off"); 
						}
					}
					else 
					if (prog < 5100)
					{
						stage = 115;
						if (stageEx != stage)
						{
							stageEx = stage;
							setText("<html>Cooling until timeout & EGT below 150\u00b0C"); 						
						}
					}
					else 
					if (prog <= 6010)
					{
						stage = 116;
						if (stageEx != stage)
						{
							stageEx = stage;
							setText(unit.asctu.savReal <= 0 ? "Accelerating above 50% N2" : "Close start valve above 50% N2"); 
						}
					}
					else
					if (prog == 7000)
					{
						stage = 117;
						if (stageEx != stage)
						{
							stageEx = stage;
							setText("Stabilizing idle");
						}
					}
					else
					if (prog < 7200)
					{
						stage = 118;
						if (stageEx != stage)
						{
							stageEx = stage;
							setText(unit.n2 > 155 ? "Hot start detected, fuel off" : "Hung start detected, fuel off"); 
						}
					}
				}
			}
		}

		/**
		 * Same layout as the PW4000 display, but with N3 limits and two ground attempts, each
		 * followed by a dry spin.
		 */
		void indicateRB211()
		{
			if (Core.sessionStartTime > 0)
			{
				if (ground)
				{
					if (prog == 0)
					{
						stage = 0;
						if (stageEx != stage)
						{
							stageEx = stage;
							setText("No command");
						}
					}
					else
					if (prog < 2)
					{
						stage = 1;
						if (stageEx != stage)
						{
							stageEx = stage;
							setText("Open start valve below 10% N3");
						}
					}
					else
					if (prog == 2)
					{
						stage = 2;
						if (stageEx != stage)
						{
							stageEx = stage;
							setText("Commanding start valve to open");
						}
					}
					else
					if (prog < 5)
					{
						stage = 3;
						if (stageEx != stage)
						{
							stageEx = stage;
							setText("Starter duty cycle timer is on");
						}
					}
					else
					if (prog <= 35)
					{
						stage = 4;
						if (stageEx != stage)
						{
							stageEx = stage;
							sb.delete(0, sb.length()).append("Attempt 1 of 2, fuel-on conditions timeout: "); 
						}
						int x = sb.indexOf(":") + 2;
						if (x > 10) sb.delete(x, sb.length()).append(-prog + 35);
						setText(sb.toString());
					}
					else
					if (prog <= 120)
					{
						stage = 5;
						if (stageEx != stage)
						{
							stageEx = stage;
							sb.delete(0, sb.length()).append("Attempt 1 of 2, light-up detection timeout: "); 
						}
						int x = sb.indexOf(":") + 2;
						if (x > 10) sb.delete(x, sb.length()).append(-prog + 120);
						setText(sb.toString());
					}
					else 
					if (prog <= 320)
					{
						stage = 6;
						if (stageEx != stage)
						{
							stageEx = stage;
							sb.delete(0, sb.length()).append("Attempt 1/2 failed, ign. & fuel off, dry spin: ");
						}
						int x = sb.indexOf(":") + 2;
						if (x > 10) sb.delete(x, sb.length()).append(-prog + 320);
						setText(sb.toString());
					}
					else 
					if (prog <= 350)
					{
						stage = 7;
						if (stageEx != stage)
						{
							stageEx = stage;
							sb.delete(0, sb.length()).append("Attempt 2 of 2, fuel-on conditions timeout: ");
						}
						int x = sb.indexOf(":") + 2;
						if (x > 10) sb.delete(x, sb.length()).append(-prog + 350);
						setText(sb.toString());
					}
					else
					if (prog <= 420)
					{
						stage = 8;
						if (stageEx != stage)
						{
							stageEx = stage;
							sb.delete(0, sb.length()).append("Attempt 2 of 2, light-up detection timeout: "); 
						}
						int x = sb.indexOf(":") + 2;
						if (x > 10) sb.delete(x, sb.length()).append(-prog + 420);
						setText(sb.toString());
					}
					else 
					if (prog <= 620)
					{
						stage = 9;
						if (stageEx != stage)
						{
							stageEx = stage;
							sb.delete(0, sb.length()).append("Attempt 2/2 failed, ign. & fuel off, dry spin: ");
						}
						int x = sb.indexOf(":") + 2;
						if (x > 10) sb.delete(x, sb.length()).append(-prog + 620);
						setText(sb.toString());
					}
					else
					if (prog < 1050)
					{
						stage = 10;
						if (stageEx != stage)
						{
							stageEx = stage;
							setText("Close start valve above 50% N3");
						}
					}
					else 
					if (prog < 1102)
					{
						stage = 11;
						if (stageEx != stage)
						{
							stageEx = stage;
							setText(unit.n3 > 390 ? "Hot start detected, closing start valve" : "Hung start detected, closing start valve"); 
						}
					}
					else
					if (prog < 1200)
					{
						stage = 12;
						if (stageEx != stage)
						{
							stageEx = stage;
							setText("Ign. & fuel off, open start valve below 10% N3");
						}
					}
					else
					if (prog == 1200)
					{
						stage = 13;
						if (stageEx != stage)
						{
							stageEx = stage;
							setText("Commanding start valve to open");
						}
					}
					else
					if (prog <= 1310)
					{
						stage = 14;
						if (stageEx != stage)
						{
							stageEx = stage;
							setText("<html>Dry spin until timeout & EGT below 100\u00b0C");
						}
					}
					else 
					if (prog <= 1340)
					{
						stage = 15;
						if (stageEx != stage)
						{
							stageEx = stage;
							sb.delete(0, sb.length()).append("Attempt 2 of 2, fuel-on conditions timeout: ");
						}
						int x = sb.indexOf(":") + 2;
						if (x > 10) sb.delete(x, sb.length()).append(-prog + 1340);
						setText(sb.toString());
					}
					else
					if (prog <= 1420)
					{
						stage = 16;
						if (stageEx != stage)
						{
							stageEx = stage;
							sb.delete(0, sb.length()).append("Attempt 2 of 2, light-up detection timeout: ");
						}
						int x = sb.indexOf(":") + 2;
						if (x > 10) sb.delete(x, sb.length()).append(-prog + 1420);
						setText(sb.toString());
					}
					else 
					if (prog == 1450)
					{
						stage = 17;
						if (stageEx != stage)
						{
							stageEx = stage;
							setText("<html>Dry spin until timeout & EGT below 100\u00b0C");
						}
					}
					else 
					if (prog < 1602)
					{
						stage = 18;
						if (stageEx != stage)
						{
							stageEx = stage;
							setText(unit.n3 > 390 ? "Hot start detected, closing start valve" : "Hung start detected, closing start valve");
						}
					}
					else
					if (prog < 1700)
					{
						stage = 19;
						if (stageEx != stage)
						{
							stageEx = stage;
							setText("Ign. & fuel off, open start valve below 10% N3");
						}
					}
					else
					if (prog == 1700)
					{
						stage = 20;
						if (stageEx != stage)
						{
							stageEx = stage;
							setText("Commanding start valve to open");
						}
					}
					else
					if (prog < 1810)
					{
						stage = 21;
						if (stageEx != stage)
						{
							stageEx = stage;
							setText("<html>Dry spin until timeout & EGT below 100\u00b0C");
						}
					}
					else
					if (prog < 2200)
					{
						stage = 22;
						if (stageEx != stage)
						{
							stageEx = stage;
							// An N1 of 5 or less is reported as locked N1; this matches runRB211,
							// which skips the caution for that case at 9999.
							if (unit.n1 <= 5) setText("Locked N1 detected");
							else setText("Autostart aborted");
						}
					}
					else
					if (prog < 2500)
					{
						stage = 23;
						if (stageEx != stage)
						{
							stageEx = stage;
							setText("Close start valve above 50% N3");
						}
					}
					else
					if (prog < 3000)
					{
						stage = 24;
						if (stageEx != stage)
						{
							stageEx = stage;
							setText("Stabilizing idle");
						}
					}
					else
					if (prog == 9999)
					{
						stage = 25;
						if (stageEx != stage)
						{
							stageEx = stage;
							// 180 is the RB211 ground duty cycle limit checked in runRB211.
							if (unit.n1 <= 5) setText("Locked N1 detected - Start not possible");
							else
							if (starterDutyCycleTimer >= 180) setText("Autostart aborted by starter duty cycle timeout");
							else
							{
								sb.delete(0, sb.length()).append("Autostart aborted - Starter duty cycle time left: ").append(180 - starterDutyCycleTimer);
								setText(sb.toString());
							}					
						}	
					}
				}
				else
				{
					if (prog == 0)
					{
						stage = 100;
						if (stageEx != stage)
						{
							stageEx = stage;
							setText("No command");
						}
					}
					else
					if (prog <= 30)
					{
						stage = 101;
						if (stageEx != stage)
						{
							stageEx = stage;
							sb.delete(0, sb.length()).append("Open start valve below 30% N3, timeout: "); 
						}
						int x = sb.indexOf(":") + 2;
						if (x > 10) sb.delete(x, sb.length()).append(-prog + 30);
						setText(sb.toString());
					}
					else
					if (prog < 200)
					{
						stage = 102;
						if (stageEx != stage)
						{
							stageEx = stage;
							setText("Commanding start valve to open");
						}
					}
					else 
					if (prog < 230)
					{
						stage = 103;
						if (stageEx != stage)
						{
							stageEx = stage;
							sb.delete(0, sb.length()).append("Fuel-on conditions timeout: ");
						}
						int x = sb.indexOf(":") + 2;
						if (x > 10) sb.delete(x, sb.length()).append(-prog + 230);
						setText(sb.toString());
					}
					else 
					if (prog <= 260)
					{
						stage = 104;
						if (stageEx != stage)
						{
							stageEx = stage;
							sb.delete(0, sb.length()).append("Light-up detection timeout: "); 
						}
						int x = sb.indexOf(":") + 2;
						if (x > 10) sb.delete(x, sb.length()).append(-prog + 260);
						setText(sb.toString());
					}
					else
					if (prog < 263)
					{
						stage = 105;
						if (stageEx != stage)
						{
							stageEx = stage;
							setText("Ignition & fuel off, closing start valve");							
						}
					}
					else
					if (prog <= 280)
					{
						stage = 106;
						if (stageEx != stage)
						{
							stageEx = stage;
							setText("<html>Cooling until timeout & EGT below 150\u00b0C");						
						}
					}
					else
					if (prog == 1000)
					{
						stage = 107;
						if (stageEx != stage)
						{
							stageEx = stage;
							setText(unit.asctu.savReal <= 0 ? "Accelerating above 50% N3" : "Close start valve above 50% N3");
						}
					}
					else
					if (prog < 1102)
					{
						stage = 108;
						if (stageEx != stage)
						{
							stageEx = stage;
							setText(unit.n3 > 390 ? "Hot start detected, closing start valve" : "Hung start detected, closing start valve");
						}
					}
					else
					if (prog < 1200)
					{
						stage = 109;
						if (stageEx != stage)
						{
							stageEx = stage;
							setText("Ignition & fuel off");
						}					
					}
					else
					if (prog == 1300)
					{
						stage = 110;
						if (stageEx != stage)
						{
							stageEx = stage;
							setText("Stabilizing idle");
						}
					}
					else
					if (prog <= 4080)
					{
						stage = 111;
						if (stageEx != stage)
						{
							stageEx = stage;
							sb.delete(0, sb.length()).append("If EGT below 50\u00b0C, light-up timeout: "); 
						}
						int x = sb.indexOf(":") + 2;
						if (x > 10) sb.delete(x, sb.length()).append(-prog + 4080);
						setText(sb.toString());
					}
					else
					if (prog < 4103)
					{
						stage = 112;
						if (stageEx != stage)
						{
							stageEx = stage;
							setText("Ignition & fuel off"); 
						}
					}
					else 
					if (prog < 4110)
					{
						stage = 113;
						if (stageEx != stage)
						{
							stageEx = stage;
							setText("Transition to starter assisted start"); 
						}
					}
					else
					if (prog < 5000)
					{
						stage = 114;
						if (stageEx != stage)
						{
							stageEx = stage;
							setText(unit.n3 > 390 ? "Hot start detected, ignition & fuel off" : "Hung start detected, ignition & fuel off"); 
						}
					}
					else 
					if (prog < 5100)
					{
						stage = 115;
						if (stageEx != stage)
						{
							stageEx = stage;
							setText("<html>Cooling until timeout & EGT below 150\u00b0C"); 						
						}
					}
					else 
					if (prog <= 6010)
					{
						stage = 116;
						if (stageEx != stage)
						{
							stageEx = stage;
							setText(unit.asctu.savReal <= 0 ? "Accelerating above 50% N3" : "Close start valve above 50% N3"); 
						}
					}
					else
					if (prog == 7000)
					{
						stage = 117;
						if (stageEx != stage)
						{
							stageEx = stage;
							setText("Stabilizing idle");
						}
					}
					else
					if (prog < 7200)
					{
						stage = 118;
						if (stageEx != stage)
						{
							stageEx = stage;
							setText(unit.n3 > 390 ? "Hot start detected, fuel off" : "Hung start detected, fuel off"); 
						}
					}
				}
			}
		}

		// Common ---------------------------------------------------------------

		void setStatusCF6(boolean dry)
		{
			// The valve is commanded open for all of 997..8999, or during the first 29 steps while
			// N2 is below 20% on the ground or 30% in the air. Once the valve is moving (savReal >
			// 0), it stays open past that limit. Example: air, prog 10, N2 320, savReal 0 gives
			// closed.
			openTheStartValve = 
			(prog >= 997 && prog < 9000)
			|| (prog > 0 && prog < 30 && (unit.n2 < (ground ? 200 : 300) || unit.asctu.savReal > 0));
			// Pushes to the unit only on a change, except in the first 6 units after a situation
			// load, when it re-sends every tick so the valve model catches up with the loaded
			// state.
			if (unit.openTheStartValve != openTheStartValve || Core.situLoadedTime < 6)
			{
				unit.openTheStartValve = openTheStartValve;
				unit.asctu.checkStartValve();
			}
			// Both igniters run during the retries at 1050..1999. From 2000 to 9499 they stay on
			// only if already enabled, so this range never switches them on by itself.
			boolean both = prog >= 1050 && prog < 2000;
			if (unit.bothIgnEnable && prog >= 2000 && prog < 9500) both = true;
			// Fuel schedule is cut after a hot or hung start: 340 for 2000..2299, 320 for
			// 2300..2499, 360 otherwise. Example: prog 2350 gives 320.
			if (prog >= 2000 && prog < 2500) unit.hotStartFuel = prog < 2300 ? 340 : 320;
			else unit.hotStartFuel = 360;
			unit.autostartFuelOn = !dry;
			// Ignition is requested only with fuel on and N2 at 15% or more.
			autostartIgnOnCondition = unit.autostartFuelOn && unit.n2 >= 150;
			// Because of prog > 0, the ignition system is refreshed on every tick while a sequence
			// runs, not only on changes; the argument is 7000 plus the engine id.
			if (unit.autostartIgnOnCondition != autostartIgnOnCondition || unit.bothIgnEnable != both
			    || prog > 0 || Core.situLoadedTime < 6)
			{
				unit.autostartIgnOnCondition = autostartIgnOnCondition;
				unit.bothIgnEnable = both;
				unit.accessory.updateIgnitionSystem(7000 + id);
			}
		}

		void setStatusPW4000()
		{
			if (ground)
			{
				// Starter Duty Cycle Timer
				if (Network.notClient())
				{
					// Only the host counts. The timer restarts whenever prog drops below 3 and
					// grows by Core.simSpeed_1_2 per tick; clients receive the host's value
					// through readGlobSdcTimers.
					if (prog < 3) starterDutyCycleTimer = 0;
					else starterDutyCycleTimer += Core.simSpeed_1_2;
				}
				// Start Valve
				openTheStartValve = prog > 1 && prog < 2500;
				if (unit.openTheStartValve != openTheStartValve || Core.situLoadedTime < 6)
				{
					unit.openTheStartValve = openTheStartValve;
					unit.asctu.checkStartValve();
				}
				// Fuel on
				autostartFuelOn = (unit.n2 > 450 && prog < 200) || (prog >= 100 && prog < 300) || (prog >= 1000 && prog < 9999);
				if (unit.autostartFuelOn != autostartFuelOn || Core.situLoadedTime < 6)
				{
					// Fuel switching off after step 100 counts as a failed attempt, except during
					// the first 2 units after a situation load, when outputs are only being
					// re-synced.
					if (prog > 100 && !autostartFuelOn && Core.situLoadedTime > 2) unit.accessory.increaseAttemptsNumber();
					unit.autostartFuelOn = autostartFuelOn;
				}
				// Ignition
				autostartIgnOnCondition = unit.n2 > 450 && prog < 200
				|| (prog >= 100 && prog < 300) || (prog >= 1000 && prog < 2500);
				// Both igniters come on once the duty cycle timer passes 50, and they stay latched
				// from step 200 onwards.
				boolean both = starterDutyCycleTimer > 50;
				if (unit.bothIgnEnable && prog >= 200) both = true;
				// Update outputs
				if (unit.autostartIgnOnCondition != autostartIgnOnCondition
				    || unit.bothIgnEnable != both || Core.situLoadedTime < 6)
				{
					unit.autostartIgnOnCondition = autostartIgnOnCondition;
					unit.bothIgnEnable = both;
					unit.accessory.updateIgnitionSystem(7010 + id);
				}
			}
			else // air-start
			{
				// Air start: valve open from 100 to 1299, which ends at the starter idle hold
				// 1300; windmill steps from 4000 up never open it.
				openTheStartValve = prog >= 100 && prog < 1300;
				if (unit.openTheStartValve != openTheStartValve || Core.situLoadedTime < 6)
				{
					unit.openTheStartValve = openTheStartValve;
					unit.asctu.checkStartValve();
				}
				// Fuel on
				autostartFuelOn = (unit.n2 > 450 && prog < 220) || (prog >= 220 && prog < 240)
				|| (prog >= 1000 && prog < 4000) || (prog >= 4001 && prog < 4100) || (prog >= 6000 && prog < 7001);
				if (unit.autostartFuelOn != autostartFuelOn || Core.situLoadedTime < 6)
				{
					if (prog > 100 && !autostartFuelOn && Core.situLoadedTime > 2) unit.accessory.increaseAttemptsNumber();
					unit.autostartFuelOn = autostartFuelOn;
				}
				// Ignition
				autostartIgnOnCondition = (prog >= 220 && prog < 240)
				|| (prog >= 1000 && prog < 1300) || (prog >= 4001 && prog < 4100) || (prog >= 6000 && prog < 7000);
				// In the air, both igniters are enabled whenever a sequence is active.
				boolean both = prog > 0;
				// Update outputs
				if (unit.autostartIgnOnCondition != autostartIgnOnCondition
				    || unit.bothIgnEnable != both || Core.situLoadedTime < 6)
				{
					unit.autostartIgnOnCondition = autostartIgnOnCondition;
					unit.bothIgnEnable = both;
					unit.accessory.updateIgnitionSystem(7020 + id);
				}				
			}
		}

		void setStatusRB211()
		{
			if (ground)
			{
				// Starter Duty Cycle Timer
				if (Network.notClient())
				{
					if (prog < 3) starterDutyCycleTimer = 0;
					else starterDutyCycleTimer += Core.simSpeed_1_2;
				}
				// Start Valve
				openTheStartValve =
				(prog > 1 && prog < 1100) || (prog >= 1200 && prog < 1600) || (prog >= 1700 && prog < 2500);
				if (unit.openTheStartValve != openTheStartValve || Core.situLoadedTime < 6)
				{
					unit.openTheStartValve = openTheStartValve;
					unit.asctu.checkStartValve();
				}
				// Fuel On
				autostartFuelOn = unit.n3 > 450 && prog < 200
				                  || (prog >= 100 && prog < 300)
				                  || (prog >= 400 && prog < 600)
				                  || (prog >= 1000 && prog < 1102)
				                  || (prog >= 1400 && prog < 1450)
				                  || (prog >= 2000 && prog < 9999);
				if (unit.autostartFuelOn != autostartFuelOn || Core.situLoadedTime < 6)
				{
					if (prog > 100 && !autostartFuelOn && Core.situLoadedTime > 2) unit.accessory.increaseAttemptsNumber();
					unit.autostartFuelOn = autostartFuelOn;
				}
				// Ignition
				autostartIgnOnCondition = unit.n3 > 450 && prog < 200
				                          || (prog > 100 && prog < 300)
				                          || (prog >= 400 && prog < 600)
				                          || (prog >= 1000 && prog < 1102)
				                          || (prog >= 1400 && prog < 1450)
				                          || (prog >= 2000 && prog < 2500);
				// Both igniters are enabled for the second-attempt windows, and latched from 1000
				// on once set.
				boolean both = (prog >= 400 && prog < 600)
				               || (prog >= 1400 && prog < 1450)
				               || (prog >= 2200 && prog < 2500);
				if (unit.bothIgnEnable && prog >= 1000) both = true;
				// Update outputs
				if (unit.autostartIgnOnCondition != autostartIgnOnCondition
				    || unit.bothIgnEnable != both || Core.situLoadedTime < 6)
				{
					unit.autostartIgnOnCondition = autostartIgnOnCondition;
					unit.bothIgnEnable = both;
					unit.accessory.updateIgnitionSystem(7030 + id);
				}
			}
			else // air-start
			{
				// Air RB211 opens the valve only for 199..259 and 1000..1099; runRB211 jumps to
				// 197 so the valve opens two counts later.
				openTheStartValve = (prog >= 199 && prog < 260) || (prog >= 1000 && prog < 1100);
				if (unit.openTheStartValve != openTheStartValve || Core.situLoadedTime < 6)
				{
					unit.openTheStartValve = openTheStartValve;
					unit.asctu.checkStartValve();
				}
				// Fuel on
				autostartFuelOn = unit.n3 > 450 && prog < 230
				|| (prog >= 230 && prog < 260) || (prog >= 1000 && prog < 1102)
				|| (prog >= 1300 && prog < 4000) || (prog >= 4001 && prog < 4100) || (prog >= 6000 && prog < 7001);
				if (unit.autostartFuelOn != autostartFuelOn || Core.situLoadedTime < 6)
				{
					if (prog > 100 && !autostartFuelOn && Core.situLoadedTime > 2) unit.accessory.increaseAttemptsNumber();
					unit.autostartFuelOn = autostartFuelOn;
				}
				// Ignition
				autostartIgnOnCondition = (prog >= 230 && prog < 260)
				|| (prog >= 1000 && prog < 1102) || (prog >= 4001 && prog < 4100) || (prog >= 6000 && prog < 7000);
				boolean both = prog > 0;
				// Update outputs
				if (unit.autostartIgnOnCondition != autostartIgnOnCondition
				    || unit.bothIgnEnable != both || Core.situLoadedTime < 6)
				{
					unit.autostartIgnOnCondition = autostartIgnOnCondition;
					unit.bothIgnEnable = both;
					unit.accessory.updateIgnitionSystem(7040 + id);
				}				
			}
		}

		// ----

		int run()
		{
			// A Mach of 0.2 or less selects the ground script. The value is re-evaluated every
			// tick, so a sequence can change scripts while running.
			ground = Aerodynamics.machReal <= 0.2;
			unit.ground = ground;
			// These flags are set before the script runs, so they describe the step at entry, not
			// the step returned.
			unit.autostartInProgress = prog > 0;
			unit.autostartFail = prog == 9999;
			if (Option.engineModel == 0) return runCF6();
			if (Option.engineModel == 1) return runPW4000();
			return runRB211();
		}

		int runCF6()
		{
			// The host runs the CF6 script only when all of these hold: on the ground, or already
			// running, or eiu.runTime below 500; a step of 1000 or more, or the start switch
			// pulled with control on and power, or in the air with N2 below 45%; and the autostart
			// relay on with no fuel control relay cut.
			boolean run = Network.notClient()
			&& (ground || prog > 0 || unit.eiu.runTime < 500)
			&& (prog >= 1000 || (unit.asctu.startSwPulled && unit.asctu.startCtrlOn && unit.asctu.eaAsctu.isPowered) || (!ground && unit.n2 < 450))
			&& !unit.accessory.fuelContRelayCut && unit.autostartRelayOn;
			// Clients do not evaluate the conditions; they keep running while prog is positive, so
			// their outputs follow the host's step.
			if (!Network.notClient()) run = prog > 0;
			if (run)
			{
				// Each branch sets the outputs for the current step and either returns a new step
				// or falls through to the last line, which adds Core.simSpeed_1_2. Branches that
				// fall through are therefore timed windows.
				if (prog < 20)
				{
					setStatusCF6(true);
					// Start valve already fully open
					if (unit.asctu.savReal == 600) return 997;
				}
				else
				// Initialization
				if (prog < 997)
				{
					// Reached only when the valve did not fully open by step 20. The ground script
					// aborts with a caution, while the air script carries on to the fuel wait.
					setStatusCF6(true);
					if (ground)
					{
						EiuSystem.addCaut(unit.accessory.cEngAutostartMsgIdx);
						return 9999;
					}
					return 997;
				}
				else
				if (prog == 997)
				{
					setStatusCF6(true);
					// Holds at 997 until N2 reaches 10%. At 998, fuel is on and the script waits
					// for 15% before the attempt window at 1000.
					if (unit.n2 < 100) return 997;
					else return 998;
				}
				else
				if (prog == 998)
				{
					setStatusCF6(false);
					if (unit.n2 < 150) return 998;
					else return 1000;	
				}
				else
				// First attempt
				if (prog < 1020)
				{
					setStatusCF6(false);
					// Detect light-up before timeout
					if (isLightUpCF6()) return 8000;
					// In the air the step stays at 1000 until light-up. On the ground it counts to
					// 1020, and reaching that without light-up starts the dry spin.
					if (!ground) return 1000;
				}
				else
				if (prog < 1049)
				{
					// Dry spin window 1020..1048 with fuel off. The attempt counter is bumped only
					// while the fuel output is still on, so it counts once per switch-off.
					if (unit.autostartFuelOn) unit.accessory.increaseAttemptsNumber();
					setStatusCF6(true);
				}
				else
				if (prog < 1055)
				{
					setStatusCF6(false);
					// Detect failed 1st attempt
					if (isFuelAndIgnOffCF6()) return 1050;
					// Fuel is on again here. The step holds at 1050 while fuel flow or both
					// exciters are still off, and moves to the second attempt at 1055 once they
					// are working.
					return 1055;
				}
				else
				// Second attempt
				if (prog < 1070)
				{
					setStatusCF6(false);
					// Detect light-up before timeout
					if (isLightUpCF6()) return 8100;
				}
				else
				if (prog < 1099)
				{
					if (unit.autostartFuelOn) unit.accessory.increaseAttemptsNumber();
					setStatusCF6(true);
				}
				else
				if (prog < 1110)
				{
					setStatusCF6(false);
					// Detect failed 2nd attempt
					if (isFuelAndIgnOffCF6()) return 1100;
					return 1110;
				}
				else
				// Third attempt
				if (prog < 1125)
				{
					setStatusCF6(false);
					// Detect light-up before timeout
					if (isLightUpCF6()) return 8200;
				}
				else
				if  (prog < 1244)
				{
					// The third failed spin is stretched forward to 1214, leaving 30 counts to
					// 1244 at speed 1. runCF6 also sends a third hot start here via 1126, which is
					// lifted to 1214 on the next tick.
					if (prog < 1214) prog = 1214;
					if (unit.autostartFuelOn) unit.accessory.increaseAttemptsNumber();
					setStatusCF6(true);
				}
				else
				if (prog < 1500)
				{
					// Spin done after the last attempt: the start switch solenoid is released and
					// the sequence aborts.
					unit.accessory.releaseStartSwitchSolenoid(9999, true);
					setStatusCF6(true);
					return 9999;
				}
				else
				if (prog < 2006)
				{
					if (unit.autostartFuelOn) unit.accessory.increaseAttemptsNumber();
					setStatusCF6(true);
					// In the air, the hot start spin does not finish at 2006; when the step is
					// within one increment of it, the script goes back to the attempt at 1000.
					if (!ground && prog > 2006 - Core.simSpeed_1_2) return 1000;
				}
				else
				if (prog < 2100)
				{
					setStatusCF6(false);
					// 2100 or 2110 both enter the 2100..2199 window; waiting for fuel and ignition
					// costs 10 counts of it. Example: entering at 2110 leaves 90 counts to reach
					// N2 50% before the spin at 2200.
					if (isFuelAndIgnOffCF6()) return 2100;
					return 2110;
				}
				else
				if (prog < 2200)
				{
					setStatusCF6(false);
					// Detect wrong start
					if (isEgtExceededCF6()) return 2300;
					// Detect successful start before timeout
					if (unit.n2 > 500) return 9500;
				}
				else
				if (prog < 2306)
				{
					if (unit.autostartFuelOn) unit.accessory.increaseAttemptsNumber();
					setStatusCF6(true);
				}
				else
				if (prog < 2400)
				{
					setStatusCF6(false);
					if (isFuelAndIgnOffCF6()) return 2400;
					return 2410;
				}
				else
				if (prog < 2500)
				{
					setStatusCF6(false);
					if (isEgtExceededCF6())
					{
						if (ground)
						{
							if (!unit.accessory.fuelContRelayCut) EiuSystem.addCaut(unit.accessory.cEngAutostartMsgIdx);
							// A third excess on the ground goes through 1126 to the final spin and
							// abort. In the air the script keeps cycling through 2300.
							return 1126;
						}
						return 2300;
					}
					if (unit.n2 > 500) return 9500;
					// In the air the window wraps from above 2490 back to 2400, so it never times
					// out.
					if (prog > 2490) return 2400;
				}
				else
				if (prog == 9999)
				{
					if (!unit.accessory.fuelContRelayCut) EiuSystem.addCaut(unit.accessory.cEngAutostartMsgIdx);
					setStatusCF6(true);
					// Holds at 9999 with the caution raised and fuel off, until the fuel control
					// relay is cut, which returns the sequence to 0.
					if (unit.accessory.fuelContRelayCut) return 0;
					return 9999;
				}
				else
				if (prog == 8000)
				{
					setStatusCF6(false);
					// The three post-light-up holds differ only in where an EGT fault sends them:
					// 8000 goes to 2000, 8100 to 2300, and 8200 to 1126, the last spin.
					if (unit.n2 > 500) return 9500;
					// detect first wrong start
					if (isEgtExceededCF6()) return 2000;
					return 8000;
				}
				else
				if (prog == 8100)
				{
					setStatusCF6(false);
					if (unit.n2 > 500) return 9500;
					// detect second wrong start
					if (isEgtExceededCF6()) return 2300;
					return 8100;
				}
				else
				if (prog == 8200)
				{
					setStatusCF6(false);
					if (unit.n2 > 500) return 9500;
					// detect third wrong start
					if (isEgtExceededCF6()) return 1126;
					return 8200;
				}
				else
				if (prog >= 9000 && unit.add > 12)
				{
					setStatusCF6(false);
					// detect wrong start
					if (isEgtExceededCF6()) return 9999;
					if (unit.n2 > 500) return 9500;
					return 9000;
				}
				else
				{
					// Any step not matched above, including 9000 and up once unit.add is 12 or
					// less, ends the sequence at 0.
					setStatusCF6(false);
					return 0;
				}
				return prog + Core.simSpeed_1_2;
			}
			else
			{
				// Not running: outputs are set with fuel not dry, and the sequence resets.
				setStatusCF6(false);
				return 0;
			}
		}

		int runPW4000()
		{
			// Outputs are set from the step at entry, before any branch changes it.
			setStatusPW4000();
			if (!ground)
			{
				// The air script needs the autostart relay on, either a running sequence or
				// eiu.runTime below 500, and no fuel control relay cut; otherwise it falls to
				// return 0.
				if (unit.autostartRelayOn)
				if (prog > 0 || unit.eiu.runTime < 500)
				if (!unit.accessory.fuelContRelayCut)
				{
					if (prog < 4000)
					{
						if (prog > 0 
						 || (unit.asctu.startSwPulled && unit.asctu.startCtrlOn && unit.asctu.eaAsctu.isPowered))
						{
							if (prog < 100)
							{
								// Steps 1..99 wait for N2 to drop to 15% or less. Losing the start
								// switch, control or power, or passing step 18, hands over to the
								// windmill start at 4000.
								if (prog > 18 || !unit.asctu.startSwPulled || !unit.asctu.startCtrlOn
								 || !unit.asctu.eaAsctu.isPowered) return 4000;
								if (unit.n2 <= 150) return 100;
							}
							else 
							if (prog < 200)
							{
								// The valve must reach fully open (600) by step 105, or the script
								// falls back to the windmill start.
								if (prog > 105 || !unit.asctu.startSwPulled || !unit.asctu.startCtrlOn
								 || !unit.asctu.eaAsctu.isPowered) return 4000;
								if (unit.asctu.savReal == 600) return 200; 
							}
							else
							if (prog < 220)
							{
								// Waits for N2 above 15%, then starts the fuel and ignition window
								// 220..239.
								if (unit.n2 > 150) return 220;
							}
							else 
							if (prog < 240)
							{
								if (isLightUpPW4000()) return 1000;
							}
							else
							if (prog < 300)
							{
								// At the end of the spin (about 270), the script restarts from
								// step 1.
								if (prog > 270 - Core.simSpeed_1_2) return 1;
							}
							else
							if (prog < 400)
							{
								// Step 300 is entered from a fault at low N2. After about 302 the
								// script re-lights at 220 without re-opening the valve.
								if (prog > 302 - Core.simSpeed_1_2) return 220;
							}
							else
							if (prog == 1000)
							{
								// A fault with N2 above 15.5% goes to the full spin at 241; at
								// lower N2 it goes to 300 for the short spin and re-light.
								if (isFaultPW4000()) return unit.n2 > 155 ? 241 : 300;
								if (unit.n2 <= 500) return 1000;
								return 1300;
							}
							else
							if (prog == 1300) // Idling
							{
								if (isFaultPW4000()) return unit.n2 > 155 ? 241 : 300;
								// Idle holds at 1300 while unit.add is above 12; otherwise the
								// sequence ends.
								if (unit.add > 12) return 1300;
								return 0;
							}
							return prog + Core.simSpeed_1_2;
						}
					}
					// Windmilling start without starter
					if (unit.n2 < 550 || (prog >= 4000 && !Network.notClient()) || prog >= 6000) 
					{
						// The first entry is lifted to 4000 and then counts up from there through
						// the last line.
						if (prog < 4000) prog = 4000;
						else 
						if (prog < 4080)
						{
							// Pulling the start switch with power sends the step to 4100. It
							// counts up from there and, at 4106..4109, returns 1 to start the
							// starter-assisted path.
							if (unit.asctu.startSwPulled && unit.asctu.startCtrlOn 
							 && unit.asctu.eaAsctu.isPowered) return 4100;
							if (isLightUpPW4000()) return 6000;
							// No light-up by 4078 starts cooling at 5000.
							if (prog >= 4078) return 5000;
						}
						else
						if (prog >= 4103 && prog >= 4106)
						{
							if (prog < 4110) return 1;
							if (prog >= 5100)
							{
								if (prog <= 6010)
								{
									// Windmill light-up window 5100..6010. A fault goes to 4995,
									// which counts up into the cooling window; N2 above 50% goes
									// to idle at 7000.
									if (unit.egt > 481 || unit.n1 < 10) return 4995;
									if (unit.n2 > 500) return 7000;
									// Past 6007 the step wraps back to 6000, so the wait for N2
									// has no timeout.
									if (prog > 6007) return 6000;
								}
								else
								if (prog == 7000) // Idling
								{
									if (isFaultPW4000()) return 7100;
									// Idle holds at 7000 while unit.add is above 12 or N2 is under
									// 56%.
									if (unit.add > 12 || unit.n2 < 560) return 7000;
									return 0;
								}
								else
								if (prog < 7200 && prog > 7104)
								{
									// An idle fault enters at 7100 and counts up; past 7104 it
									// goes to cooling at 5000.
									return 5000;
								}							
							}
							else
							if (prog < 5100)
							{
								if (unit.asctu.startSwPulled && unit.asctu.startCtrlOn 
								 && unit.asctu.eaAsctu.isPowered) return 4103;
								// Cooling holds at 5015 while EGT is above 150. Once it is cooler,
								// the step passes 5018 and the windmill attempt restarts at 4000.
								if (unit.egt > 150 && prog >= 5015) return 5015; 
								if (prog > 5018) return 4000;
							}
						}
						return prog + Core.simSpeed_1_2;
					}
				}
				return 0;
			}
			else
			if (prog <= 0 && (!unit.asctu.startSwPulled || !unit.asctu.startCtrlOn || !unit.asctu.eaAsctu.isPowered)
			|| !unit.autostartRelayOn || unit.accessory.fuelContRelayCut) return 0;
			else
			if (prog >= 9999)
			{
				EiuSystem.addCaut(unit.accessory.cEngAutostartMsgIdx);
				// The abort step raises the caution on every tick and stays at 9999 until the fuel
				// control relay is cut.
				return unit.accessory.fuelContRelayCut ? 0 : prog;
			}
			else
			{
				// With fuel off, the caution is raised when the timer is exactly 86 or 87. It is
				// cleared when the sequence reaches the idle steps 2500 and up.
				if (!autostartFuelOn && (starterDutyCycleTimer == 86 || starterDutyCycleTimer == 87))
				EiuSystem.addCaut(unit.accessory.cEngAutostartMsgIdx);
				else if (prog >= 2500 && prog < 9999) EiuSystem.delCaut(unit.accessory.cEngAutostartMsgIdx);
				// Starter duty cycle timeout
				if (starterDutyCycleTimer > 300 && (prog < 300 || prog >= 330)) return 9999;
				if (prog < 2)
				{
					// Step 1 waits for N2 to drop to 15% or less; then 2 commands the valve, and
					// 3..4 count up to the attempt at 5.
					if (unit.n2 > 150) return 1;
					return 2;
				}
				else if (prog == 2) return 3;
				else if (prog >= 5)
				{
					if (prog < 100)
					{
						// From step 5, N2 must pass 15% before step 25 to reach the light-up
						// window at 100; otherwise the start aborts.
						if (prog >= 25) return 9999;
						if (unit.n2 > 150) return 100;
					}
					else if (prog < 200)
					{
						// The light-up window ends at about 120, which starts the dry spin at 300.
						if (prog > 120 - Core.simSpeed_1_2) return 300;
						if (isLightUpPW4000()) return 1000;
					}
					else if (prog < 1000)
					{
						// After the spin (past 328), the start retries at 5, unless the timer is
						// past 294, where the script aborts.
						if (prog > 328) return starterDutyCycleTimer > 294 ? 9999 : 5;
					}
					else
					if (prog < 1050)
					{
						if (isFaultPW4000()) return 9999; // Abort start
						if (unit.n2 <= 500) return 1000;
						// N2 above 50% goes to the idle monitor at 2500.
						return 2500;
					}
					else
					if (prog < 3000)
					{
						// A cut fuel relay, or N2 under 50% with the start switch released, ends
						// the sequence; idle otherwise holds while unit.add is above 12.
						if (unit.accessory.fuelContRelayCut || unit.n2 < 500 && !unit.asctu.startSwPulled) return 0;
						if (isFaultPW4000()) return 9999; // Abort start
						if (unit.add > 12) return 2500;
						return 0;
					}
				}
				return prog + Core.simSpeed_1_2;
			}
		}

		int runRB211()
		{
			// The air half has the same structure as runPW4000, using N3 and the RB211 fault
			// check.
			setStatusRB211();
			if (!ground)
			{
				if (unit.autostartRelayOn)
				if (prog > 0 || unit.eiu.runTime < 500)
				if (!unit.accessory.fuelContRelayCut)
				{
					if (prog < 4000)
					{
						if (prog > 0 
						 || (unit.asctu.startSwPulled && unit.asctu.startCtrlOn && unit.asctu.eaAsctu.isPowered))
						{
							if (prog < 100)
							{
								if (prog > 28 || !unit.asctu.startSwPulled || !unit.asctu.startCtrlOn
								 || !unit.asctu.eaAsctu.isPowered) return 4000;
								// Once N3 is below 30%, the step jumps to 197; the count to 199
								// opens the valve.
								if (unit.n3 < 300) return 197;
							}
							else 
							if (prog >= 200)
							{
								if (prog < 230)
								{
									// Fuel and ignition come on at 230 only when N3 is above 25%
									// and EGT is below 150.
									if (unit.n3 > 250 && unit.egt < 150) return 230;
								}
								else 
								if (prog < 260)
								{
									if (isLightUpRB211()) return 1000;
								}
								else
								if (prog < 300)
								{
									// Holds at 275 while EGT is above 150, then restarts from 1
									// after 278.
									if (unit.egt > 150 && prog >= 275) return 275;
									if (prog > 278) return 1;
								}
								else
								if (prog == 1000)
								{
									// A fault at 1000 goes to 1100, where the valve is closed
									// (outside 1000..1099).
									if (isFaultRB211()) return 1100;
									if (unit.n3 <= 500) return 1000;
									return 1300;
								}
								else
								if (prog < 1102)
								{
									// Holds at 1100 until savReal drops to 0. The step then counts
									// to above 1103 and goes to the cooling window at 263.
									if (unit.asctu.savReal > 0) return 1100;
								}
								else
								if (prog < 1200)
								{
									if (prog > 1103) return 263;
								}
								else // Idling
								if (prog == 1300)
								{
									if (isFaultRB211()) return 1102;
									if (unit.add > 12) return 1300;
									return 0;
								}
							}
							return prog + Core.simSpeed_1_2;
						}
					}
					// Windmilling start without starter
					if (unit.n3 < 550 || (prog >= 4000 && !Network.notClient()) || prog >= 6000) 
					{
						if (prog < 4000) prog = 4000;
						else 
						if (prog < 4080)
						{
							if (unit.asctu.startSwPulled && unit.asctu.startCtrlOn 
							 && unit.asctu.eaAsctu.isPowered) return 4100;
							if (isLightUpRB211()) return 6000;
							// At the end of the windmill window, the step holds at 4078 until EGT
							// is below 50 before cooling starts.
							if (prog >= 4078) return unit.egt < 50 ? 5000 : 4078;
						}
						else
						if (prog >= 4103 && prog >= 4106)
						{
							if (prog < 4110) return 1;
							if (prog >= 5100)
							{
								if (prog <= 6010)
								{
									if (isFaultRB211()) return 4995;
									if (unit.n3 > 500) return 7000;
									// Loops back to 6000 from 6010, so waiting for N3 has no
									// timeout.
									if (prog >= 6010) return 6000;
								}
								else
								if (prog == 7000) // Idling
								{
									if (isFaultRB211()) return 7100;
									if (unit.add > 12 || unit.n3 < 560) return 7000;
									return 0;
								}
								else
								if (prog < 7200 && prog > 7104)
								{
									return 5000;
								}							
							}
							else
							if (prog < 5100)
							{
								if (unit.asctu.startSwPulled && unit.asctu.startCtrlOn 
								 && unit.asctu.eaAsctu.isPowered) return 4103;
								if (unit.egt > 150 && prog >= 5015) return 5015; 
								if (prog > 5018) return 4000;
							}
						}
						return prog + Core.simSpeed_1_2;
					}
				}
				return 0;
			}
			else
			if (prog <= 0 && (!unit.asctu.startSwPulled || !unit.asctu.startCtrlOn || !unit.asctu.eaAsctu.isPowered)
			|| !unit.autostartRelayOn || unit.accessory.fuelContRelayCut) return 0;
			else
			if (prog >= 9999)
			{
				// With N1 at 5 or less (locked N1), no caution is raised; the text in
				// indicateRB211 explains that case.
				if (unit.n1 > 5) EiuSystem.addCaut(unit.accessory.cEngAutostartMsgIdx); // abort
				return unit.accessory.fuelContRelayCut ? 0 : prog;
			}					
			else
			{
				// Starter duty cycle timeout, except during dry spins
				if (starterDutyCycleTimer > 180
				&& (prog < 300 || prog >= 320)
				&& (prog < 600 || prog >= 620)
				&& (prog < 1300 || prog >= 1310)
				&& prog != 1450) return 9999;
				// Example: with the timer at 181, step 310 (a dry spin) continues, but step 330
				// aborts to 9999.
				if (prog < 2)
				{
					// Step 1 waits for N3 below 10%; then steps 2..4 lead to step 5.
					if (unit.n3 >= 100) return 1;
					return 2;
				}
				else if (prog == 2) return 3;
				else if (prog >= 5)
				{
					if (prog < 100)
					{
						// Fuel-on conditions for attempt 1 are N3 above 25%, EGT below 100 and N2
						// above 8%. Not meeting them by 35 goes to 1810, which aborts.
						if (prog >= 35) return 1810; // timeout abort
						else if (unit.n3 > 250 && unit.egt < 100 && unit.n2 > 80) return 100;
					}
					else if (prog < 200)
					{
						// Attempt 1 has until about 120 to light up; otherwise dry spin from 300.
						if (prog > 120 - Core.simSpeed_1_2) return 300;
						if (isLightUpRB211()) return 1000;
					}
					else if (prog < 320)
					{
						// The spin holds at 300 while EGT is above 100, then counts to 320, which
						// starts the attempt 2 conditions window.
						if (unit.egt > 100) return 300;
					}
					else if (prog < 400)
					{
						if (prog >= 350) return 1810; // timeout abort
						else 
						if (unit.n3 > 250 && unit.egt < 100 && unit.n2 > 80) return 400;
					}
					else if (prog < 500)
					{
						// Attempt 2 has until about 420 to light up; otherwise the spin from 600
						// follows.
						if (prog > 420 - Core.simSpeed_1_2) return 600;
						if (isLightUpRB211()) return 1000;
					}
					else if (prog < 700)
					{
						// Same EGT hold at 600; reaching 620 ends the start.
						if (unit.egt > 100) return 600;
						// timeout abort
						if (prog >= 620) return 1810;
					}
					else
					if (prog < 1050)
					{
						// After light-up a fault goes to 1100 for the hot or hung start steps, and
						// N3 above 50% goes to idle at 2500.
						if (isFaultRB211()) return 1100;
						if (unit.n3 <= 500) return 1000;
						return 2500;
					}
					else
					if (prog < 1102)
					{
						// Steps by exactly one, not by the sim-speed increment, so 1100 and 1101
						// are both visited before 1102.
						return ++prog; 
					}
					else
					if (prog < 1200)
					{
						// With the valve closed, the step holds at 1150 until N3 drops below 10%,
						// then reopens the valve at 1200; N1 below 10 aborts.
						if (unit.n1 < 10) return 1810; // abort on N1 error
						if (unit.n3 >= 100) return 1150;
						return 1200;
					}
					else
					if (prog == 1200) return 1300;
					// dry spin
					else
					if (prog < 1310)
					{
						if (unit.egt > 100) return 1300;
					}
					else
					if (prog < 1400)
					{
						// timeout abort
						if (prog >= 1340) return 1810;
						// After the spin, the second attempt uses the same fuel-on conditions,
						// with a timeout at 1340.
						if (unit.n3 > 250 && unit.egt < 100 && unit.n2 > 80) return 1400;
					}
					else
					if (prog < 1450)
					{
						// Light-up goes to 2200. No light-up by 1420 goes to the 1450 spin, which
						// aborts once EGT is at 100 or below.
						if (prog >= 1420) return 1450;
						if (isLightUpRB211()) return 2200;
					}
					// dry spin
					else
					if (prog == 1450)
					{
						if (unit.egt > 100) return 1450;
						return 1810; // abort
					}
					else
					if (prog < 1602)
					{
						// A fault at 2200..2499 enters here at 1600 and steps by one to 1602,
						// where the valve closes.
						return ++prog;
					}
					else
					if (prog < 1700)
					{
						if (unit.n1 < 10) return 1810; // abort on N1 error
						// Same N3 and N1 wait as at 1150, then the last spin at 1800.
						if (unit.n3 >= 100) return 1650;
						return 1700;
					}
					// dry spin
					else
					if (prog == 1700) return 1800;
					else
					if (prog < 1810)
					{
						// The last spin holds at 1800 while EGT is above 100, then counts to 1810.
						if (unit.egt > 100) return 1800;
					}
					else
					if (prog < 2200) return 9999;
					else
					if (prog < 2500)
					{
						if (isFaultRB211()) return 1600;
						if (unit.n3 > 500) return 2500;
						// Past 2400 the step wraps back to 2400, so the post-light-up wait for N3
						// 50% has no timeout.
						if (prog > 2400) return 2400;
					}
					else
					if (prog < 3000)
					{
						// Start manually aborted
						if (unit.accessory.fuelContRelayCut || unit.n3 < 500 && !unit.asctu.startSwPulled) return 0;
						if (unit.add > 12) return 2500;
						return 0;
					}
				}
				return prog + Core.simSpeed_1_2;
			}
		}
	}

	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

	/**
	 * One sequencer per engine, created by init; every other static method uses all four.
	 */
	static Control u1, u2, u3, u4;

	static void init()
	{
		u1 = new Control(1);
		u2 = new Control(2);
		u3 = new Control(3);
		u4 = new Control(4);
	}

	/**
	 * Resets all four sequencers, then takes the shared timers and steps from Glob. Timers are
	 * read first, so the run that setProg triggers already sees the loaded timer values.
	 */
	static void situLoadInit()
	{
		u1.situLoadInit();
		u2.situLoadInit();
		u3.situLoadInit();
		u4.situLoadInit();
		readGlobSdcTimers();
		Glob.qs[Glob.qsSdcTimers].isUpdated();
		readGlobProgs();
		Glob.qs[Glob.qsAutoStartProg].isUpdated();
	}

	static void reset()
	{
		// Only the host resets the sequencers, and only while the loader is not paused; it writes
		// zero lists so clients follow.
		if (!Core.loaderPaused && Network.notClient())
		{
			u1.reset();
			u2.reset();
			u3.reset();
			u4.reset();
			Glob.qs[Glob.qsSdcTimers].transfer("0;0;0;0;", 'w', 1);
			Glob.qs[Glob.qsAutoStartProg].transfer("0;0;0;0;", 'w', 1);									
		}
	}

	// Shared

	static void sendGlobSdcTimers()
	{
		// Format is one value per engine in u1..u4 order, each followed by ';'. The trailing ';'
		// is required because the reader finds each value's end with indexOf.
		sb.delete(0, sb.length()).append(u1.starterDutyCycleTimer).append(';').append(u2.starterDutyCycleTimer).append(';')
		.append(u3.starterDutyCycleTimer).append(';').append(u4.starterDutyCycleTimer).append(';');
		Glob.qs[Glob.qsSdcTimers].transfer(sb.toString(), 'w', 1);
	}

	static void readGlobSdcTimers()
	{
		// Example: "12;0;300;5;" gives u1 12, u2 0, u3 300 and u4 5. A missing ';' makes indexOf
		// return -1 and substring throw, and a non-number throws from parseInt. Either way the
		// catch writes zeros back, so values already set are kept while the later engines are not
		// read.
		String s = Glob.qs[Glob.qsSdcTimers].transfer(null, 'r', 0).toString();
		try
		{
			int nex = s.indexOf(';');				
			int i = Integer.parseInt(s.substring(0, nex));
			u1.setSdc(i);
			
			int las = nex + 1;
			nex = s.indexOf(';', las);
			i = Integer.parseInt(s.substring(las, nex));
			u2.setSdc(i);

			las = nex + 1;
			nex = s.indexOf(';', las);
			i = Integer.parseInt(s.substring(las, nex));
			u3.setSdc(i);

			las = nex + 1;
			nex = s.indexOf(';', las);
			i = Integer.parseInt(s.substring(las, nex));
			u4.setSdc(i);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Glob.qs[Glob.qsSdcTimers].transfer("0;0;0;0;", 'w', 1);
		}	
	}

	static void sendGlobAutoStartProg()
	{
		// Same four-value format as the timer list, carrying each engine's prog.
		sb.delete(0, sb.length()).append(u1.prog).append(';').append(u2.prog).append(';')
		.append(u3.prog).append(';').append(u4.prog).append(';');
		Glob.qs[Glob.qsAutoStartProg].transfer(sb.toString(), 'w', 1);
	}

	static void readGlobProgs()
	{
		// Each setProg may run that engine's script, so outputs change as the list is read, engine
		// by engine.
		String s = Glob.qs[Glob.qsAutoStartProg].transfer(null, 'r', 0).toString();
		try
		{
			int nex = s.indexOf(';');				
			int i = Integer.parseInt(s.substring(0, nex));
			u1.setProg(i);
			
			int las = nex + 1;
			nex = s.indexOf(';', las);
			i = Integer.parseInt(s.substring(las, nex));
			u2.setProg(i);

			las = nex + 1;
			nex = s.indexOf(';', las);
			i = Integer.parseInt(s.substring(las, nex));
			u3.setProg(i);

			las = nex + 1;
			nex = s.indexOf(';', las);
			i = Integer.parseInt(s.substring(las, nex));
			u4.setProg(i);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Glob.qs[Glob.qsAutoStartProg].transfer("0;0;0;0;", 'w', 1);
		}	
	}

	/**
	 * Used only by the static send methods; each Control has its own sb for display text.
	 */
	static StringBuilder sb = new StringBuilder();

	static void runAllegro()
	{
		// Only clients poll here; the host's steps come from runLento.
		if (!Network.notClient())
		{
			if (Glob.qs[Glob.qsSdcTimers].isUpdated()) readGlobSdcTimers();
			if (Glob.qs[Glob.qsAutoStartProg].isUpdated()) readGlobProgs();
		}
	}

	/**
	 * Counts the slow ticks still to skip when the simulation runs below normal speed.
	 */
	static int skip;

	static void runLento()
	{
		// When skip reaches 0, this tick runs and the count reloads. Below half speed, it reloads
		// with 3, so 1 tick in 4 runs; otherwise with 1, so 1 in 2 runs.
		if (Core.simSpeed < 1)
		{
			if (skip > 0)
			{
				skip --;
				return;
			}
			else skip = Core.simSpeed < 0.5F ? 3 : 1;
		}

		if (Network.notClient())
		if (Core.situLoadedTime > 2)
		if (u1.upd() | u2.upd() | u3.upd() | u4.upd())
		{
			// Timers are sent only for the PW4000 and RB211 models, the only scripts that count
			// them.
			if (Option.engineModel != 0) sendGlobSdcTimers();
			sendGlobAutoStartProg();
		}
	}
}

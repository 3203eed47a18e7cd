/*
 * Builds the Swing content of an instructor ground-service page as three columns inside a scroll
 * pane: the left column holds external supplies, doors and towing, the middle holds fuel type,
 * per-tank quantities, fueling and weights, and the right holds one-shot service buttons and an
 * anti-ice slider. Almost every control acts only through its listener, which calls static
 * simulator classes or passes an encoded integer or string to a Glob transfer call; the panel
 * itself keeps little state. Each runLargo call recolours service buttons whose condition holds,
 * and runModerato repeats towing heading steps while an arrow button is held, using setTowDir and
 * delayTowDir set by those buttons' listeners. setAntiIce moves the slider from outside without
 * echoing the value back.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JLabel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class InstructorSituServ
{
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

 // --- ELECTRICAL ---

	JScrollPane scrollPane;

	/**
	 * These checkbox and button fields are only assigned inside the constructor, so they are null
	 * until construction has finished.
	 */
	PCheckBox cboxExtBleedAir;
	PCheckBox cboxExtAircon;
	PCheckBox cboxExtPow1;
	PCheckBox cboxExtPow2;
	PCheckBox cboxNavDbAuto;
	PButton buttonGndServSw;

 // --- ANTI ICE ---

	PSlider sliderAntiIce = new PSlider(PSlider.HORIZONTAL, 0, 45, 0);
		/**
		 * Set true only for the duration of setAntiIce's setValue, so the slider's change listener
		 * does not send a value that came from outside rather than from the user.
		 */
		boolean inhibitAntiIceOutput;

 // --- TOWING, DOORS ---

		PRadioButton radiobDrsClose;
		PRadioButton radiobDrsOpen;
		PRadioButton radiobDrsPark;
		/**
		 * Added to the door button group but placed in no panel, so selecting it through the group
		 * deselects all three visible door mode buttons at once.
		 */
		PRadioButton radiobDrsOff = new PRadioButton();

		/**
		 * Boarding checkboxes report each change to Doors with a +1 or -1 argument, independent of
		 * the door mode group.
		 */
		PCheckBox cboxBoardingL;
		PCheckBox cboxBoardingR;

 // --- FUEL ---

	PRadioButton radiobFuelJetA;
	PRadioButton radiobFuelJetA1;
	PRadioButton radiobFuelJetB;
	PRadioButton radiobFuelTs1;

	/**
	 * Fueling Start and Stop form their own button group; Start writes 1 and Stop writes 0 to the
	 * qiRefueling entry.
	 */
	PRadioButton radiobFuelingStart;
	PRadioButton radiobFuelingStop;

			 /**
			  * Cleared by FocusFuel before it applies every tank field, set by any TankEdit.set
			  * whose clamped value differs from the tank's current quantity, then read once to
			  * decide whether anything is sent.
			  */
			 boolean anyFuelTankUpd;

		/**
		 * Dark red foreground that runLargo gives a service button while its condition holds.
		 */
		Color hiLightCol = new Color(160, 0, 0);
	   			 /**
	   			  * Foreground runLargo restores when a condition clears; the constructor replaces
	   			  * black with dark grey when Core.isMacLf is false.
	   			  */
	   			 Color loLightCol = new Color(0, 0, 0);

 // --- SERVICE BUTTONS ---

		PButton jButtBaros		= new PButton();
		/**
		 * The service buttons are created empty here and receive their AbstractAction, label and
		 * tooltip in the constructor; each has a matching highlight flag below.
		 */
		PButton jButtStart		= new PButton();
		PButton jButtRewireGuards = new PButton();
		PButton jButtChargeBat	= new PButton();
		PButton jButtCool		= new PButton();
		PButton jButtDeice		= new PButton();
		PButton jButtUnlatchStat = new PButton();
		PButton jButtAlignGyros	= new PButton();
		PButton jButtOxygen		= new PButton();


		 /**
		  * Each flag records whether its button currently shows hiLightCol, so runLargo calls
		  * setForeground only when the state flips; all start false, so a button keeps its default
		  * colour until its condition first holds.
		  */
		 boolean buttBarosHi,
				 		buttStartHi,
				 		buttRewireGuardsHi,
				 		buttChargeBatHi,
				 		buttCoolHi,
				 		buttDeiceHi,
				 		buttUnlatchStatHi,
				 		buttAlignGyrosHi,
				 		buttOxygenHi;


	/**
	 * Pairs one right-aligned text field with a Fuel.Tank; the field shows the tank quantity
	 * divided by 10 and by Option.lbsFac, while the tank keeps the undivided value.
	 */
	class TankEdit
	{
		/**
		 * Starts as "-"; the first set() call or whatever the tank does with it in postInit
		 * replaces that text.
		 */
		PTextField txt = new PTextField("-");

		Fuel.Tank tank;

		/**
		 * TankEdit objects are only created in the outer constructor body, after field
		 * initializers have run, so focusFuel is already assigned when it is registered here.
		 */
		TankEdit(Fuel.Tank t)
		{
			tank = t;
			txt.setHorizontalAlignment(JTextField.RIGHT);
			// Enter moves focus away instead of applying directly, so every edit goes through the
			// shared focusFuel listener.
			AbstractAction ac = new AbstractAction()
			{
				public void actionPerformed(ActionEvent evt)
					{ txt.transferFocus(); }
			};
			txt.addActionListener(ac);
			txt.addFocusListener(focusFuel);
			txt.setToolTipText("<html>True quantity independent<br>of EICAS/FMC indication");
			// Hands the field to the tank after the listeners are attached, letting the tank refer
			// to the same component.
			tank.postInit(txt);
		}

		/**
		 * Parses the field, converts it to tank units, clamps it, stores it as quantNew and
		 * rewrites the field from quantNew; with Option.lbsFac at 1 and maxQty 100000, typing
		 * 12345 gives 123450, which clamps to 100000 and redisplays as 10000.
		 */
		void set()
		{
			try
			{
				// Integer.parseInt throws on empty text, the initial "-" or a decimal point; the
				// catch below then leaves quantNew unchanged.
				int i = Math.round(Integer.parseInt(txt.getText()) *10*Option.lbsFac);
				// Negative input becomes 0 and anything above maxQty becomes maxQty, so quantNew
				// always stays within the tank's range.
				tank.quantNew = i < 0? 0:
									 	i > tank.maxQty? tank.maxQty: i;
				// Compared with the current quantity rather than with the previous quantNew, so
				// retyping the value the tank already holds raises no update.
				if (tank.quantNew != tank.quantity)
				{
					anyFuelTankUpd = true;
				}
			}
			catch (Exception ex)
			{}
			// Runs after both success and failure, so an invalid entry is replaced by the last
			// accepted quantity instead of staying in the field.
			txt.setText(Integer.toString(Math.round(tank.quantNew *0.1f/Option.lbsFac)));
		}
	}
	TankEdit tankM1;
	TankEdit tankM2;
	TankEdit tankM3;
	TankEdit tankM4;
	TankEdit tankR2;
	TankEdit tankR3;
	TankEdit tankCe;
	TankEdit tankSt;
	TankEdit tankAu;

	/**
	 * Losing focus on any one tank field reapplies all nine, so every pending entry is taken in
	 * one pass and at most one update is sent.
	 */
	class FocusFuel extends FocusAdapter
	{
		public void focusLost(FocusEvent e)
		{
			// Must be cleared before the set() calls, because each of them can only raise it.
			anyFuelTankUpd = false;
			tankM1.set();
			tankM2.set();
			tankM3.set();
			tankM4.set();
			tankR2.set();
			tankR3.set();
			tankCe.set();
			tankSt.set();
			tankAu.set();
			// Fuel.requestSendGlobQty and FmcProgress2.instructorEvent run once per focus loss and
			// only when at least one tank value changed.
			if (anyFuelTankUpd)
			{
				Fuel.requestSendGlobQty();
				FmcProgress2.instructorEvent();
			}
		}
	}
	/**
	 * One listener instance is shared by all nine tank fields.
	 */
	FocusFuel focusFuel = new FocusFuel();

	PButton buttFuelNorm = new PButton("Normalize");
	PButton buttFuelResetLag = new PButton("Reset lag");
	/**
	 * Preselect, total and zero fuel weight fields start as "-" and are parsed and clamped in
	 * their own focus listeners set up in the constructor.
	 */
	PTextField txtFuelPresel = new PTextField("-");
	PTextField txtFuelTotal = new PTextField("-");
	PTextField txtZeroFuelWt = new PTextField("-");
	PLabel labFuelDistrib = new PLabel("<html><font color=#003570><b>Fuel distribution - LBS:</b>");
	PLabel labFueling = new PLabel("<html><font color=#003570><b>Fueling - LBS:</b>");
	PLabel labWeights = new PLabel("<html><font color=#003570><b>Weights - LBS:</b>");
	PLabel labGrossWeight = new PLabel();

	PRadioButton radiobTowingStop;
	PRadioButton radiobTowingStart;
	PRadioButton radiobTowingAuto;
	PRadioButton radiobTowingPush;
	PRadioButton radiobTowingPull;
	/**
	 * Accepts an absolute heading or a relative step written as +n or -n, parsed by FocusPushback
	 * when focus leaves.
	 */
	PTextField txtPushback = new PTextField("---");

	/**
	 * Turns the pushback field into a new target heading in the range 0 to 359 and sends it with
	 * the current push/pull value and the timer rounded down to whole thousands, so the heading
	 * always fits in the lowest three digits.
	 */
	class FocusPushback extends FocusAdapter
	{ // ------------------- instructor station --------------------

		public void focusLost(FocusEvent e)
		{
			try
			{
				int i;
				String s = txtPushback.getText();
				// Empty text makes charAt(0) throw, which the catch below turns into redisplaying
				// Towing.targHdg; a leading minus always means a relative step, never a negative
				// absolute heading.
				if (s.charAt(0) == '+')
				{
					i = Integer.parseInt(s.substring(1));
					// Example: target 350 and "+20" gives 370 % 360 = 10.
					i = (Towing.targHdg + i) %360;
					Glob.qi[Glob.qiTowing].transfer((Towing.pullpush+1000*(Towing.timer/1000))+i, 'w', 1);
				}
				else if (s.charAt(0) == '-')
				{
					i = Integer.parseInt(s.substring(1));
					// Adding 360 before the second modulo keeps the result positive: target 10 and
					// "-20" gives -10 % 360 = -10, then 350 % 360 = 350.
					i = ((Towing.targHdg-i) %360 +360) %360;
					Glob.qi[Glob.qiTowing].transfer((Towing.pullpush+1000*(Towing.timer/1000))+i, 'w', 1);
				}
				else
				{
					// Values above 359 wrap, so 725 becomes 5; with pullpush 100000, timer 80500
					// and heading 5 the value sent is 100000 + 80000 + 5 = 180005.
					i = Integer.parseInt(s) %360;
					i = (i +360) %360;
					Glob.qi[Glob.qiTowing].transfer((Towing.pullpush+1000*(Towing.timer/1000))+i, 'w', 1);
				}
				// Shows the heading just sent, formatted by Expression.hdg000, rather than the raw
				// text the user typed.
				txtPushback.setText(Expression.hdg000(i));
			}
			catch (Exception ex)
			{ txtPushback.setText(Expression.hdg000(Towing.targHdg)); }
		}
	}
	/**
	 * Created by a field initializer, so it exists before the constructor registers it on
	 * txtPushback.
	 */
	FocusPushback focusPushback = new FocusPushback();



	/**
	 * Creates and wires every control, assembles the three columns and the scroll pane, and
	 * registers the scroll pane's visibility listener; no values are loaded from the simulation
	 * here.
	 */
	InstructorSituServ()
	{
		// Only this check can change loLightCol, and it runs before any runLargo call can use it.
		if (! Core.isMacLf)
			loLightCol = new Color(51, 51, 51);

	// Light grey background shared by the middle column and the fuel subpanels and radio buttons
	// placed in it.
	Color colr = new Color(219, 222, 226);



 // -------------------------------------- FUEL --------------------------------------

						 tankM1 = new TankEdit(Fuel.tankM1);
						 // Each TankEdit wraps one static tank object of Fuel; the nine fields are
						 // later placed in a grid in the middle column.
						 tankM2 = new TankEdit(Fuel.tankM2);
						 tankM3 = new TankEdit(Fuel.tankM3);
						 tankM4 = new TankEdit(Fuel.tankM4);
						 tankR2 = new TankEdit(Fuel.tankR2);
						 tankR3 = new TankEdit(Fuel.tankR3);
						 tankCe = new TankEdit(Fuel.tankCe);
						 tankSt = new TankEdit(Fuel.tankSt);
						 tankAu = new TankEdit(Fuel.tankAu);


 // -------------------------------------- ANTI ICE --------------------------------------

		sliderAntiIce.addChangeListener(new ChangeListener()
		{ // ------------------- instructor station --------------------
			// Fires for every slider value change, including each step of a drag, so one drag can
			// send several values.
			public void stateChanged(ChangeEvent e)
			{
				// Skips the send when setAntiIce is moving the slider, which avoids writing an
				// externally supplied value straight back.
				if (! inhibitAntiIceOutput)
				{
					Glob.qi[Glob.qiAntiIceFluid].transfer(((PSlider)e.getSource()).getValue(), 'w', 1);
				}
			}
		});
		sliderAntiIce.setPaintTicks(true);
		sliderAntiIce.setMinorTickSpacing(5);
		sliderAntiIce.setMajorTickSpacing(10);
		sliderAntiIce.setValueIsAdjusting(false);
		sliderAntiIce.setPaintLabels(true);
		sliderAntiIce.setToolTipText("<html>Countdown in minutes until<br>ice protection is lost");


 // --------------------- External Bleed Air receptacles ---------------------
			cboxExtBleedAir = new PCheckBox("Bleed air", false);
			// Bleed air and conditioned air share BleedAir.sendGlobBits, told apart by the second
			// argument: 1 for bleed air, 2 for conditioned air.
			ItemListener listenExtAir = new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					// ItemListener fires on both selection and deselection, so the boolean
					// argument carries the new checkbox state either way.
					BleedAir.sendGlobBits(e.getStateChange() == ItemEvent.SELECTED, 1);
				}
			};
			cboxExtBleedAir.addItemListener(listenExtAir);
			cboxExtBleedAir.setToolTipText("External bleed air to the aircraft");

 // --------------------------- External Air Conditioning receptacles ---------------------------
			cboxExtAircon = new PCheckBox("Conditioned air", false);
			ItemListener listenExtAircon = new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					// Same call as for bleed air, differing only in the second argument.
					BleedAir.sendGlobBits(e.getStateChange() == ItemEvent.SELECTED, 2);
				}
			};
			cboxExtAircon.addItemListener(listenExtAircon);
			cboxExtAircon.setToolTipText("External conditioned air to the aircraft");

 // --------------------------- External Power receptacles ---------------------------
 		cboxExtPow1 = new PCheckBox("EXT PWR 1", false);
			ItemListener listenExtPow1 = new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					// Each external power checkbox drives its own ElecControls method with the new
					// checkbox state.
					ElecControls.swGenRunningX1(e.getStateChange() == ItemEvent.SELECTED);
				}
			};
			cboxExtPow1.addItemListener(listenExtPow1);
			cboxExtPow1.setToolTipText("Electrical power to the aircraft");

		cboxExtPow2 = new PCheckBox("EXT PWR 2", false);
			ItemListener listenExtPow2 = new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					ElecControls.swGenRunningX2(e.getStateChange() == ItemEvent.SELECTED);
				}
			};
			cboxExtPow2.addItemListener(listenExtPow2);
			cboxExtPow2.setToolTipText("Electrical power to the aircraft");

 // -------------------------- Select current nav database ------------------------
			cboxNavDbAuto = new PCheckBox("Select valid FMC nav database", false);
			ItemListener listenNavDbAuto = new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					// The checkbox state is passed straight to FmcGlobal.setNavDbAuto on every
					// change.
					FmcGlobal.setNavDbAuto(e.getStateChange() == ItemEvent.SELECTED);
				}
			};
			cboxNavDbAuto.addItemListener(listenNavDbAuto);
			cboxNavDbAuto.setToolTipText("<html>If checked (and aircraft is parked), virtual engineer<br>selects current AIRAC cycle on FMC IDENT page.<br><b>Note:</b> <br>The database exchange is a simulation. There is<br>only one physical database in the simulator.");

 // ------------------------------------- Ground Services Sw. ------------------------------------
		final
		AbstractAction acGndServSw = new AbstractAction("")
		{
		  public void actionPerformed(ActionEvent e)
			{
				// Each press toggles the switch, so the button carries no state of its own; its
				// action is created with an empty label.
				ElecDistrib.toggleGndServSw();
			}
		};
		buttonGndServSw = new PButton(acGndServSw);
		buttonGndServSw.setToolTipText("<html>Represents the ground services switch<br>at door 2L (or 1L)");


 // -------------------------------------- SERVICE ONLY --------------------------------------

 		final AbstractAction acBaros =
			new AbstractAction("Update altimeters")
		{
		  public void actionPerformed(ActionEvent e)
			{
				// Weather.setBaroInstruments does the work; runLargo highlights this button when
				// the altimeter settings differ from the reference it computes.
				Weather.setBaroInstruments();
			}
		};
		jButtBaros.setAction(acBaros);
		jButtBaros.setToolTipText(
		"<html>Sets all altimeters to nearest airport's QNH when<br>at or below TA (CLB) or below TL (CRZ, DES),<br>otherwise to standard pressure.<br>(Can also be set by <b>N</b> key on PC keyboard)");


		final AbstractAction acStart = new AbstractAction("Start engines")
		{
		  public void actionPerformed(ActionEvent e)
			{
				// EngineBasics.quickEngStart does the work; runLargo highlights the button while
				// any engine's hpRpm is below 500.
				EngineBasics.quickEngStart();
			}
		};
		jButtStart.setAction(acStart);
		jButtStart.setToolTipText(
		"<html><b>Note:</b><br>If FUEL USED values need to be reset, leave fuel<br>switches in CUTOFF before pushing this button.");


		final AbstractAction acRewireGuards = new AbstractAction("Rewire switchguards")
		{
		  // Rewires guards on all three panels in one press; runLargo checks switches on the same
		  // three panels to decide the highlight.
		  public void actionPerformed(ActionEvent e)
			{
				MainPanels.rewireAllGuards();
				OvhdElectrical.rewireAllGuards();
				OvhdPassOxy.rewireAllGuards();
			}
		};
		jButtRewireGuards.setAction(acRewireGuards);
		jButtRewireGuards.setToolTipText(
		"<html><b>Note:</b> Wired types are<br>ALTN GEAR, DRIVE DISC, PASS OXY.");


			final AbstractAction acChargeBat = new AbstractAction("Service batteries")
			{
		  // For the APU and main batteries, a fixed voltage value is written only while the
		  // matching Malfunction entry is not done; when it is done, extRepair is called instead
		  // and no voltage is written.
		  public void actionPerformed(ActionEvent e)
			{
											// ------------------- instructor station --------------------
				if (! Malfunction.batBusApu.done)
					{ Glob.qi[Glob.qiBatVoltApu].transfer(2795, 'w', 1); }
				else
					{ Malfunction.batBusApu.extRepair(); }

				// Same choice as for the APU battery, using batBusMn and qiBatVoltMain; the two
				// following writes, for ISFD and ELT batteries, run unconditionally.
				if (! Malfunction.batBusMn.done)
					{ Glob.qi[Glob.qiBatVoltMain].transfer(2796, 'w', 1); }
				else
					{ Malfunction.batBusMn.extRepair(); }

					{ Glob.qi[Glob.qiBatVoltIsfd].transfer(2793, 'w', 1); }

					{ Glob.qi[Glob.qiEltBat].transfer(0, 'w', 1); }

		// The emergency lights receive a fixed string value, written after the battery values on
		// every press.
		Glob.qs[Glob.qsEmerLtsPwr].transfer("fa10000;10000", 'w', 1);
			}
			};
			jButtChargeBat.setAction(acChargeBat);
			jButtChargeBat.setToolTipText(
			"<html>Charges main, APU, ISFD, and<br>emergency light batteries,<br>and replaces ELT battery."
		);


		final AbstractAction acButtCool = new AbstractAction("Cool brakes")
		{
		  public void actionPerformed(ActionEvent e)
			{
				// Gear.coolAllBrakes does the work; runLargo highlights the button while either
				// thermo target heat exceeds 100.
				Gear.coolAllBrakes();
			}
		};
		jButtCool.setAction(acButtCool);
		jButtCool.setToolTipText("Cools all landing gear brakes");


		final AbstractAction acButtDeice = new AbstractAction("De-ice")
		{
		  // Clears all icing at once: seven zero fields go to the qsIcing entry and the pitot ice
		  // bits become 0.
		  public void actionPerformed(ActionEvent e)
			{
																		// ------------------- instructor station --------------------
						Glob.qs[Glob.qsIcing].transfer("0;0;0;0;0;0;0", 'w', 1);
					// The pitot bits are cleared separately from the icing string, so both writes
					// are needed to remove all icing that runLargo checks.
					Glob.qi[Glob.qiPitotIceBits].transfer(0, 'w', 1);
			}
		};
		jButtDeice.setAction(acButtDeice);
		jButtDeice.setToolTipText(
		"<html>De-ices wings, nacelles, and probes.<br><b>Note:</b><br>Will not repair pitot leaks or ash clogging.");


		final AbstractAction acUnlatchStat = new AbstractAction("Erase latched messages")
		{
		  public void actionPerformed(ActionEvent e)
			{
				// EiuSystem.unlatchAll runs on every press; the autopilot disconnect write that
				// follows depends on a separate bit test.
				EiuSystem.unlatchAll();
		  	// Only when bit 0x01 of Mawea.sysBit is set is 1 written to the qApDisc entry.
		  	if ((Mawea.sysBit & 0x01) != 0)
			  	{ Glob.qh[Glob.qApDisc].transfer(1, 'w', 1); }
			}
		};
		jButtUnlatchStat.setAction(acUnlatchStat);
		jButtUnlatchStat.setToolTipText(
		"<html>Erases latched EICAS status messages,<br>red EGT boxes, and A/P disconnect alert<br>if related failure is cleared.");

		final AbstractAction acAlignGyros = new AbstractAction("Align IRS & standby gyro")
		{
		  public void actionPerformed(ActionEvent e)
			{
				// Aligns the standby attitude, the ISFD and the inertial reference together;
				// runLargo highlights the button by checking all three.
				Core.standbyAttitude.instructorAlignment();
				StandbyIsfd.instructorAlignment();
				InertialReference.instructorAlignment();
			}
		};
		jButtAlignGyros.setAction(acAlignGyros);
		jButtAlignGyros.setToolTipText("Aligns all IRUs and standby attitude");


		// Door modes are sent as single bit values, 1, 2 or 4, with a second argument of 0; the
		// boarding checkboxes use 8 and 16 with +1 or -1 instead.
		AbstractAction acDrsClose = new AbstractAction("Close")
		{
		  public void actionPerformed(ActionEvent e)
			{
				// Sent on every click, even when Close is already selected.
				Doors.sendGlobComBits(1, 0);
			}
		};
		radiobDrsClose = new PRadioButton(acDrsClose);
		radiobDrsClose.setToolTipText("Doors will remain closed");

		AbstractAction acDrsOpen = new AbstractAction("Open")
		{
		  public void actionPerformed(ActionEvent e)
			{
				Doors.sendGlobComBits(2, 0);
			}
		};
		radiobDrsOpen = new PRadioButton(acDrsOpen);
		radiobDrsOpen.setToolTipText("<html>Opening simulation starts if<br>delta pressure is below 0.4 psi");

		AbstractAction acDrsParking = new AbstractAction("Open when parked")
		{
		  public void actionPerformed(ActionEvent e)
			{
				Doors.sendGlobComBits(4, 0);
			}
		};
		radiobDrsPark = new PRadioButton(acDrsParking);
		radiobDrsPark.setToolTipText(
		"<html>Opening simulation starts when:<br>" +
		"+ beacon lights off<br>" +
		"+ seatbelt signs off<br>" +
		"+ fuel switches cutoff<br>" +
		"+ delta pressure below 0.4 psi"
		);


		// The group keeps at most one door mode selected; radiobDrsOff belongs to it but has no
		// action and appears in no panel.
		ButtonGroup bGroupDrsMode = new ButtonGroup();
			bGroupDrsMode.add(radiobDrsClose);
			bGroupDrsMode.add(radiobDrsOpen);
			bGroupDrsMode.add(radiobDrsPark);
			bGroupDrsMode.add(radiobDrsOff);


 // -------------------------- EXIT DOORS -----------------------------


			cboxBoardingL = new PCheckBox("- Allow boarding left", false);
			ItemListener listenBoardingL = new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					// Selection sends +1 and deselection -1 with bit value 8; the right side uses
					// 16 the same way.
					Doors.sendGlobComBits(8, e.getStateChange() == ItemEvent.SELECTED? 1 : -1);
				}
			};
			cboxBoardingL.addItemListener(listenBoardingL);
			cboxBoardingL.setToolTipText("Left passenger doors can open");


			cboxBoardingR = new PCheckBox("- Allow boarding right", false);
			ItemListener listenBoardingR = new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					Doors.sendGlobComBits(16, e.getStateChange() == ItemEvent.SELECTED? 1 : -1);
				}
			};
			cboxBoardingR.addItemListener(listenBoardingR);
			cboxBoardingR.setToolTipText("Right passenger doors can open");


		final AbstractAction acResetCabAlt = new AbstractAction("Reset cabin pressure")
		{
		  public void actionPerformed(ActionEvent e)
			{
				// CabinPress.resetCabAlt does the work; this button is a local variable and has no
				// highlight logic in runLargo.
				CabinPress.resetCabAlt();
			}
		};
		PButton jButtResetCabAlt = new PButton(acResetCabAlt);
		jButtResetCabAlt.setToolTipText("Resets cabin pressurization to a normal value");



		final AbstractAction acOxygen = new AbstractAction("Refill oxygen")
		{
			// Sends refill values for both cylinders, each random in a narrow band above the 18000
			// threshold that runLargo uses for the highlight.
			public void actionPerformed(ActionEvent e)
			{ // ------------------- instructor station --------------------
				// (int)(Math.random()*1000.0) ranges from 0 to 999, so c and p each lie between
				// 18200 and 19199; a random draw of 0.5 gives 18700.
				final int c = 18200 + (int)(Math.random()*1000.0e0);
				int p;
				{ p = 18200 + (int)(Math.random()*1000.0e0); }

				// The string is "R", the first value, a semicolon, then the second value, for
				// example "R18700;19010".
				Glob.qs[Glob.qsOxygen].transfer("R"+c+';' +p, 'w', 1);
			}
		};
		jButtOxygen.setAction(acOxygen);
		jButtOxygen.setToolTipText(
		"Closes flow control and refills oxygen cylinders");



 // -------------------------------- TOWING --------------------------------

// towing value: pullpush (100000 = push, 200000 = pull) + 1000*(timer/1000) + heading

		final AbstractAction acTowingStop = new AbstractAction("Stop")
		{
		 // Stop keeps the push/pull part and the heading but forces the timer part to 20000; with
		 // pullpush 100000 and heading 90 the value sent is 120090.
		 public void actionPerformed(ActionEvent e)
			{ // ------------------- instructor station --------------------
				// Unlike push, pull and heading changes, this ignores the current timer value.
				Glob.qi[Glob.qiTowing].transfer(Towing.pullpush + 20000 +Towing.targHdg, 'w', 1);
			}
		};
		radiobTowingStop = new PRadioButton(acTowingStop);
		radiobTowingStop.setToolTipText("Stops towing");

		final AbstractAction acTowingStart = new AbstractAction("Start")
		{
		 public void actionPerformed(ActionEvent e)
			{ // ------------------- instructor station --------------------
				// Start uses the same encoding with the timer part forced to 99000.
				Glob.qi[Glob.qiTowing].transfer(Towing.pullpush + 99000 +Towing.targHdg, 'w', 1);
			}
		};
		radiobTowingStart = new PRadioButton(acTowingStart);
		radiobTowingStart.setToolTipText(
		"<html><b>Starts</b> towing dialog when parking brake is<br>" +
		"set and interphone PTT was held for 2 seconds.<br>" +
		"(Assure nose gear station can be heard.)<br>" +
		"<b>Stops</b> towing when Stop is manually selected."
		);

		final AbstractAction acTowingAuto = new AbstractAction("Auto")
		{
		 public void actionPerformed(ActionEvent e)
			{ // ------------------- instructor station --------------------
				// Writes only when the timer part is below 20000 or above 80000; within that range
				// a click sends nothing, although the radio button still becomes selected.
				if (Towing.timer < 20000 || Towing.timer > 80000)
					{ Glob.qi[Glob.qiTowing].transfer(Towing.pullpush + 80000 +Towing.targHdg, 'w', 1); }
			}
		};
		radiobTowingAuto = new PRadioButton(acTowingAuto);
		radiobTowingAuto.setToolTipText(
		"<html><b>Starts</b> towing dialog when parking brake is<br>" +
		"set and interphone PTT was held for 2 seconds.<br>" +
		"(Assure nose gear station can be heard.)<br>" +
		"<b>Stops</b> when target heading is reached."
		);


		// Stop, Start and Auto are mutually exclusive, and their one-row grid gives each button an
		// equal width.
		ButtonGroup bTowing = new ButtonGroup();
			bTowing.add(radiobTowingStop);
			bTowing.add(radiobTowingStart);
			bTowing.add(radiobTowingAuto);
		PPanel panelTowing = new PPanel();
			panelTowing.setLayout(new GridLayout(1, 0));
			panelTowing.add(radiobTowingStop);
			panelTowing.add(radiobTowingStart);
			panelTowing.add(radiobTowingAuto);

// --- push/pull ---
		final AbstractAction acTowingPush = new AbstractAction("Push back")
		{
		 public void actionPerformed(ActionEvent e)
			{ // ------------------- instructor station --------------------
				// Push forces the push/pull part to 100000 while keeping the whole-thousands timer
				// value and the current target heading.
				Glob.qi[Glob.qiTowing].transfer(100000 + 1000*(Towing.timer/1000) +Towing.targHdg, 'w', 1);
			}
		};
		radiobTowingPush = new PRadioButton(acTowingPush);
		radiobTowingPush.setToolTipText("Aircraft rolls backward");

		final AbstractAction acTowingPull = new AbstractAction("Pull forward")
		{
		 public void actionPerformed(ActionEvent e)
			{ // ------------------- instructor station --------------------
				// Pull uses 200000 as the push/pull part; everything else matches push.
				Glob.qi[Glob.qiTowing].transfer(200000 + 1000*(Towing.timer/1000) +Towing.targHdg, 'w', 1);
			}
		};
		radiobTowingPull = new PRadioButton(acTowingPull);
		radiobTowingPull.setToolTipText("Aircraft rolls forward");


		ButtonGroup bTowDir = new ButtonGroup();
			bTowDir.add(radiobTowingPush);
			bTowDir.add(radiobTowingPull);
		PPanel panelTowDirection = new PPanel();
			panelTowDirection.setLayout(new GridLayout(1, 0));
			panelTowDirection.add(radiobTowingPush);
			panelTowDirection.add(radiobTowingPull);

// --- set heading, direction is taken from Towing.pullpush ---
		final PButton jButtPushbackHdgL = new PButton("<");
		// The model fires a ChangeEvent on every state change (armed, pressed, rollover), so
		// setTowDir guards against repeats: a press with setTowDir not negative sends one 1-degree
		// step down and sets -1, and the release resets it to 0.
		final ButtonModel bmL = jButtPushbackHdgL.getModel();
		bmL.addChangeListener(new ChangeListener()
		{
		  public void stateChanged(ChangeEvent e)
		  { // ------------------- instructor station --------------------
        // Each model change restarts the repeat delay, so runModerato waits again before stepping
        // in 10-degree increments.
        delayTowDir = 0;
		    // (targHdg + 359) % 360 steps one degree down without going negative: 0 becomes 359.
		    if (bmL.isPressed() && setTowDir >= 0)
  				{ Glob.qi[Glob.qiTowing].transfer(Towing.pullpush + 1000*(Towing.timer/1000) + (Towing.targHdg +359) %360, 'w', 1);
            setTowDir = -1;
          }
		    else if (! bmL.isPressed() && setTowDir < 0)
            setTowDir = 0;
        }
		});
		jButtPushbackHdgL.setToolTipText("Target heading relative to true north");

		final PButton jButtPushbackHdgR = new PButton(">");
		final ButtonModel bmR = jButtPushbackHdgR.getModel();
		bmR.addChangeListener(new ChangeListener()
		{
		  public void stateChanged(ChangeEvent e)
		  { // ------------------- instructor station --------------------
        delayTowDir = 0;
		    // Mirror image of the left button: it requires setTowDir not positive, steps with
		    // (targHdg + 1) % 360 so 359 becomes 0, and sets 1 until release.
		    if (bmR.isPressed() && setTowDir <= 0)
  				{ Glob.qi[Glob.qiTowing].transfer(Towing.pullpush + 1000*(Towing.timer/1000) + (Towing.targHdg +1) %360, 'w', 1);
            setTowDir = 1;
          }
		    else if (! bmR.isPressed() && setTowDir > 0)
            setTowDir = 0;
        }
		});
		jButtPushbackHdgR.setToolTipText("Target heading relative to true north");

		// Enter moves focus away, which lets FocusPushback parse and send the heading.
		AbstractAction acPushbackHdg = new AbstractAction()
		{
		  public void actionPerformed(ActionEvent evt)
			{ txtPushback.transferFocus(); }
		};
		txtPushback.setToolTipText("Target heading relative to true north");
		txtPushback.setHorizontalAlignment(JTextField.CENTER);
		txtPushback.addFocusListener(focusPushback);
		txtPushback.addActionListener(acPushbackHdg);

		PPanel panelPushbackHdg  = new PPanel();
			panelPushbackHdg.setLayout(new GridLayout(1, 0));
			panelPushbackHdg.add(jButtPushbackHdgL);
			panelPushbackHdg.add(txtPushback);
			panelPushbackHdg.add(jButtPushbackHdgR);



 // -------------------------------- FUEL TYPE --------------------------------

		AbstractAction acFuelJetA = new AbstractAction("Jet A")
		{
		  public void actionPerformed(ActionEvent e)
			{ // ------------------- instructor station --------------------
				// Fuel types are sent as codes 0 to 3 in the order Jet A, Jet A-1, TS-1, Jet B.
				Glob.qi[Glob.qiFuelType].transfer(0, 'w', 1);
			}
		};
		radiobFuelJetA = new PRadioButton(acFuelJetA);
		radiobFuelJetA.setToolTipText("<html>Available in the United States<br>Freezing point: -40\u00b0C");

		AbstractAction acFuelJetA1 = new AbstractAction("Jet A-1")
		{
		  public void actionPerformed(ActionEvent e)
			{ // ------------------- instructor station --------------------
				Glob.qi[Glob.qiFuelType].transfer(1, 'w', 1);
			}
		};
		radiobFuelJetA1 = new PRadioButton(acFuelJetA1);
		radiobFuelJetA1.setToolTipText("<html>Available outside the United States<br>Freezing point: -47\u00b0C");

		AbstractAction acFuelTs1 = new AbstractAction("TS-1")
		{
		  public void actionPerformed(ActionEvent e)
			{ // ------------------- instructor station --------------------
				Glob.qi[Glob.qiFuelType].transfer(2, 'w', 1);
			}
		};
		radiobFuelTs1 = new PRadioButton(acFuelTs1);
		radiobFuelTs1.setToolTipText(
		"<html>Available in Russia and Eastern Europe<br>" +
		"Freezing point: ca. -55\u00b0C");


		AbstractAction acFuelJetB = new AbstractAction("Jet B")
		{
		  public void actionPerformed(ActionEvent e)
			{ // ------------------- instructor station --------------------
				Glob.qi[Glob.qiFuelType].transfer(3, 'w', 1);
			}
		};
		radiobFuelJetB = new PRadioButton(acFuelJetB);
		radiobFuelJetB.setToolTipText(
		"<html>Available in Alaska and Canada<br>" +
		"Freezing point: -60\u00b0C");


		ButtonGroup bGroupFuelType = new ButtonGroup();
			bGroupFuelType.add(radiobFuelJetA);
			bGroupFuelType.add(radiobFuelJetA1);
			bGroupFuelType.add(radiobFuelJetB);
			bGroupFuelType.add(radiobFuelTs1);

		// The two rows pair Jet A with TS-1 and Jet A-1 with Jet B, which differs from the order
		// of the codes.
		PPanel panelFuelType1 = new PPanel();
			panelFuelType1.setBackground(colr);
			panelFuelType1.setLayout(new GridLayout(1, 0));
			panelFuelType1.add(radiobFuelJetA);
			panelFuelType1.add(radiobFuelTs1);

		PPanel panelFuelType2 = new PPanel();
			panelFuelType2.setBackground(colr);
			panelFuelType2.setLayout(new GridLayout(1, 0));
			panelFuelType2.add(radiobFuelJetA1);
			panelFuelType2.add(radiobFuelJetB);


 // ------------------------------- FUEL DISTRIBUTION -----------------------------------

		buttFuelNorm.addActionListener(new AbstractAction("")
		{
		  // Redistributes the current total across the tanks and resets the sensor lag.
		  public void actionPerformed(ActionEvent e)
			{
				// Passes Fuel.totalQty divided by Option.lbsFac, while the total field passes its
				// entry times 10; the two paths scale the argument differently.
				Fuel.distribute(Fuel.totalQty/Option.lbsFac);
				Fuel.resetAllLag();
			}
		});
		buttFuelNorm.setToolTipText("Sets balanced standard distribution");

		// Resets only the lag and leaves quantities unchanged.
		buttFuelResetLag.addActionListener(new AbstractAction("")
		{
		  public void actionPerformed(ActionEvent e)
			{ Fuel.resetAllLag(); }
		});
		buttFuelResetLag.setToolTipText("Resets damping of quantity sensor systems");


		PPanel panelFuelButtons = new PPanel();
			panelFuelButtons.setLayout(new GridLayout(1, 0));
			panelFuelButtons.add(buttFuelNorm);
			panelFuelButtons.add(buttFuelResetLag);


 // ------------------- FUEL TANKS -------------------

			PPanel panelFuelTanks1 = new PPanel();
			panelFuelTanks1.setLayout(new GridLayout(1, 0));
			panelFuelTanks1.add(new PLabel(" Main 1:"));
			panelFuelTanks1.add(new PLabel(" Main 2:"));
			panelFuelTanks1.add(new PLabel(" Main 3:"));
			panelFuelTanks1.add(new PLabel(" Main 4:"));

			PPanel panelFuelTanks2 = new PPanel();
			panelFuelTanks2.setLayout(new GridLayout(1, 0));
			panelFuelTanks2.add(tankM1.txt);
			panelFuelTanks2.add(tankM2.txt);
			panelFuelTanks2.add(tankM3.txt);
			panelFuelTanks2.add(tankM4.txt);

			PPanel panelFuelTanks3 = new PPanel();
			panelFuelTanks3.setLayout(new GridLayout(1, 0));
			// Blank outer cells put Res 2 and Res 3 under Main 2 and Main 3.
			panelFuelTanks3.add(new PLabel());
			panelFuelTanks3.add(new PLabel(" Res 2:"));
			panelFuelTanks3.add(new PLabel(" Res 3:"));
			panelFuelTanks3.add(new PLabel());

			PPanel panelFuelTanks4 = new PPanel();
			panelFuelTanks4.setLayout(new GridLayout(1, 0));
			panelFuelTanks4.add(new PLabel());
			panelFuelTanks4.add(tankR2.txt);
			panelFuelTanks4.add(tankR3.txt);
			panelFuelTanks4.add(new PLabel());


			PPanel panelFuelTanks5 = new PPanel();
			panelFuelTanks5.setLayout(new GridLayout(1, 0));
			panelFuelTanks5.add(new PLabel(" Aux:"));
			panelFuelTanks5.add(new PLabel(" Center:"));
			panelFuelTanks5.add(new PLabel());
			panelFuelTanks5.add(new PLabel(" Stab:"));

			PPanel panelFuelTanks6 = new PPanel();
			panelFuelTanks6.setLayout(new GridLayout(1, 0));
			panelFuelTanks6.add(tankAu.txt);
			panelFuelTanks6.add(tankCe.txt);
			panelFuelTanks6.add(new PLabel());
			panelFuelTanks6.add(tankSt.txt);

			txtFuelPresel.setHorizontalAlignment(JTextField.RIGHT);
			txtFuelPresel.addActionListener(new AbstractAction()
			{
				public void actionPerformed(ActionEvent evt)
				{ txtFuelPresel.transferFocus(); }
			});
			txtFuelPresel.addFocusListener(new FocusAdapter()
			{
				public void focusLost(FocusEvent e)
				{
																		// ------------------- instructor station --------------------
					try
					{
						// The entry is scaled by Option.lbsFac only, without the factor of 10 that
						// the tank fields use.
						int i = Math.round(Integer.parseInt(txtFuelPresel.getText()) *Option.lbsFac);
						// The lower bound is a tenth of the current total, rounded; with totalQty
						// 500000 the lowest accepted preselect is 50000, so an entry of 30000
						// becomes 50000.
						final int m = Math.round(Fuel.totalQty/10.0f);
						Fuel.preselectNew = i < m? m:
									 			i > Fuel.totalFuelLimit? Fuel.totalFuelLimit: i;
						// When the clamped value differs from Fuel.preselect, the field shows the
						// new value, a send is requested and the method returns; an unchanged
						// value or a parse failure falls through to redisplay the current
						// preselect.
						if (Fuel.preselectNew != Fuel.preselect)
						{
							txtFuelPresel.setText(Integer.toString(Math.round(Fuel.preselectNew /Option.lbsFac)));
							Fuel.requestSendGlobQty();
							return;
						}
					}
					catch (Exception ex)
					{}
					// Reached on parse failure or no change, so invalid text is always replaced by
					// the stored preselect.
					txtFuelPresel.setText(Integer.toString(Math.round(Fuel.preselect /Option.lbsFac)));
				}
			});
			txtFuelPresel.setToolTipText(
			"<html>Target total fuel quantity<br>" +
			"for automatic fueling");
			PLabel labPresel = new PLabel("  Preselect:");
			labPresel.setToolTipText(
			"<html>Target total fuel quantity<br>" +
			"for automatic fueling");


			final
			AbstractAction acFuelingSlow = new AbstractAction("Start")
			{
			  // The action names do not match the labels: acFuelingSlow is Start and acFuelingFast
			  // is Stop.
			  public void actionPerformed(ActionEvent e)
				{
																		// ------------------- instructor station --------------------
					Glob.qi[Glob.qiRefueling].transfer(1, 'w', 1);
				}
			};
			radiobFuelingStart = new PRadioButton(acFuelingSlow);
			radiobFuelingStart.setToolTipText(
			"<html>Automatic fueling in real-time or as<br>" +
			"per time acceleration.<br>" +
			"When started, the simulation will first<br>" +
			"normalize the current distribution." );


			final
			AbstractAction acFuelingFast = new AbstractAction("Stop")
			{
			  public void actionPerformed(ActionEvent e)
				{
																			// ------------------- instructor station --------------------
					Glob.qi[Glob.qiRefueling].transfer(0, 'w', 1);
				}
			};
			// Stop gets the same grey background as the middle column.
			radiobFuelingStop = new PRadioButton(acFuelingFast);
			radiobFuelingStop.setToolTipText(
			"<html>Stops fueling and enables<br>" +
			"quantity editing" );


			ButtonGroup bGroupFueling = new ButtonGroup();
				bGroupFueling.add(radiobFuelingStart);
				bGroupFueling.add(radiobFuelingStop);


			// radiobFuelingStart is added here and then to panelPreselect below; a Swing component
			// has one parent, so the second add takes it out of this panel.
			PPanel panelFueling = new PPanel();
				panelFueling.setLayout(new GridLayout(1, 0));
				panelFueling.add(radiobFuelingStop);
				panelFueling.add(radiobFuelingStart);

			PPanel panelPreselect = new PPanel();
			panelPreselect.setLayout(new GridLayout(1, 0));
			// In the middle column Stop sits on its own row while Start shares a row with the
			// preselect label and field.
			panelPreselect.add(radiobFuelingStart);
			panelPreselect.add(labPresel);
			panelPreselect.add(txtFuelPresel);


			txtFuelTotal.setHorizontalAlignment(JTextField.RIGHT);
			txtFuelTotal.addActionListener(new AbstractAction()
			{
				public void actionPerformed(ActionEvent evt)
				{ txtFuelTotal.transferFocus(); }
			});
			txtFuelTotal.addFocusListener(new FocusAdapter()
			{
				public void focusLost(FocusEvent e)
				{
					try
					{
						// The entry is in display units, a tenth of Fuel.totalQty divided by
						// Option.lbsFac.
						final int nw = Integer.parseInt(txtFuelTotal.getText());
						// Compared with the displayed total, so retyping the shown value does
						// nothing; with lbsFac 1 and totalQty 400000 the shown value is 40000, and
						// typing 45000 calls Fuel.distribute(450000).
						if (nw != Math.round(Fuel.totalQty *0.1f/Option.lbsFac))
						{
							Fuel.distribute(nw*10);
							Fuel.resetAllLag();
																		// ------------------- instructor station --------------------
							FmcProgress2.instructorEvent();
						}
					}
					catch (Exception ex)
					{ txtFuelTotal.setText(Integer.toString(Math.round(Fuel.totalQty *0.1f/Option.lbsFac))); }
				}
			});
			txtFuelTotal.setToolTipText(
			"<html>True quantity independent<br>" +
			"of EICAS/FMC indication");

			PPanel panelFuelTotal = new PPanel();
			panelFuelTotal.setLayout(new GridLayout(1, 0));
			panelFuelTotal.add(new PLabel("Total fuel qty:"));
			panelFuelTotal.add(txtFuelTotal);


			txtZeroFuelWt.setHorizontalAlignment(JTextField.RIGHT);
			txtZeroFuelWt.addActionListener(new AbstractAction()
			{
				public void actionPerformed(ActionEvent evt)
				{ txtZeroFuelWt.transferFocus(); }
			});
			txtZeroFuelWt.addFocusListener(new FocusAdapter()
			{
				public void focusLost(FocusEvent e)
				{
																	// ------------------- instructor station --------------------
					try
					{
						int i = Math.round(Integer.parseInt(txtZeroFuelWt.getText()) *Option.lbsFac);
						// Clamps to the min and max held by the qiTrueZfw entry before writing,
						// then shows the clamped value; a parse failure shows WgtBal.zfw instead.
						if (i < Glob.qi[Glob.qiTrueZfw].min)
							{ i = Glob.qi[Glob.qiTrueZfw].min; }
						else if (i > Glob.qi[Glob.qiTrueZfw].max)
							{ i = Glob.qi[Glob.qiTrueZfw].max; }
						Glob.qi[Glob.qiTrueZfw].transfer(i, 'w', 1);
						txtZeroFuelWt.setText(Integer.toString(Math.round(i /Option.lbsFac)));
					}
					catch (Exception ex)
					{ txtZeroFuelWt.setText(Integer.toString(Math.round(WgtBal.zfw /Option.lbsFac))); }
				}
			});
			txtZeroFuelWt.setToolTipText(
			"<html>True weight independent<br>" +
			"of EICAS/FMC indication");

			PPanel panelZeroFuelWt = new PPanel();
			panelZeroFuelWt.setLayout(new GridLayout(1, 0));
			panelZeroFuelWt.add(new PLabel("Zero fuel weight:"));
			panelZeroFuelWt.add(txtZeroFuelWt);


			// Only alignment and placement are set here; the label starts empty.
			labGrossWeight.setHorizontalAlignment(JTextField.RIGHT);
			PPanel panelGrossWeight  = new PPanel();
				panelGrossWeight.setLayout(new GridLayout(1, 0));
				// The right padding of 8 pixels keeps the value away from the column edge.
				panelGrossWeight.setBorder(BorderFactory.createEmptyBorder(0,0,0,8));
				panelGrossWeight.add(new PLabel("<html><font color=#204590> Gross weight:"));
				panelGrossWeight.add(labGrossWeight);

 // ------------------- SIMPLE PANELS -------------------

			PPanel panelExtPow  = new PPanel();
				panelExtPow.setLayout(new GridLayout(1, 0));
				panelExtPow.add(cboxExtPow1);
				panelExtPow.add(cboxExtPow2);


 // -----------------------------------------------------------------------------------------------

				PPanel panelAll = new PPanel();
				PPanel panelLeft = new PPanel();
				PPanel panelMid = new PPanel();
				PPanel panelRight = new PPanel();

				panelAll.add(panelLeft);
				panelAll.add(panelMid);
				panelAll.add(panelRight);
				// Each column uses GridLayout(0, 1), so every row in a column has the same height,
				// which is why empty PPanel and PLabel objects are added as blank spacer rows.
				panelAll.setLayout(new GridLayout(0, 3));

				// The layout of each column is set before any component is added to it.
				panelLeft.setLayout(new GridLayout(0, 1));
				panelMid.setLayout(new GridLayout(0, 1));
				panelRight.setLayout(new GridLayout(0, 1));

// Horizontal padding shared by all three columns; the right column gets more top and bottom
// padding.
int x = 15;
			panelLeft.setBorder(BorderFactory.createEmptyBorder(10,x,15,x));
			panelMid.setBorder(BorderFactory.createEmptyBorder(10,x,15,x));
			panelRight.setBorder(BorderFactory.createEmptyBorder(20,x,20,x));

	// Only the middle column and its fuel subpanels get the grey background.
	panelMid.setBackground(colr);

 	panelFuelButtons.setBackground(colr);

 		panelFuelTanks1.setBackground(colr);
 		panelFuelTanks2.setBackground(colr);
 		panelFuelTanks3.setBackground(colr);
 		panelFuelTanks4.setBackground(colr);
 		panelFuelTanks5.setBackground(colr);
 		panelFuelTanks6.setBackground(colr);

	panelPreselect.setBackground(colr);
	 panelFuelTotal.setBackground(colr);
	 panelZeroFuelWt.setBackground(colr);
	 panelGrossWeight.setBackground(colr);

	radiobFuelJetA.setBackground(colr);
	radiobFuelJetA1.setBackground(colr);
	radiobFuelJetB.setBackground(colr);
	radiobFuelTs1.setBackground(colr);

	radiobFuelingStart.setBackground(colr);
	radiobFuelingStop.setBackground(colr);


 // -----------------------------------------------------------------------------------------------

				scrollPane = new JScrollPane(panelAll);
				scrollPane.setPreferredSize(new Dimension(800, 100));

				// Replacement scroll bars give each arrow click a step of 12 pixels vertically and
				// 40 horizontally.
				JScrollBar jVbar = new JScrollBar(JScrollBar.VERTICAL);
				JScrollBar jHbar = new JScrollBar(JScrollBar.HORIZONTAL);
				jVbar.setUnitIncrement(12);
				jHbar.setUnitIncrement(40);
				scrollPane.setVerticalScrollBar(jVbar);
				scrollPane.setHorizontalScrollBar(jHbar);

 // ------------------- LEFT COLUMN -------------------

			panelLeft.add(new PLabel("<html><font color=#003570><b>FMS services:</b>"));
			panelLeft.add(cboxNavDbAuto);
			panelLeft.add(new PPanel());

			panelLeft.add(new PLabel("<html><font color=#003570><b>External supplies:</b>"));
			panelLeft.add(cboxExtBleedAir);
			panelLeft.add(cboxExtAircon);
			panelLeft.add(panelExtPow);
			panelLeft.add(buttonGndServSw);
			panelLeft.add(new PPanel());

			panelLeft.add(new PLabel("<html><font color=#003570><b>Doors:</b>"));
			panelLeft.add(radiobDrsClose);
			panelLeft.add(radiobDrsOpen);
			panelLeft.add(radiobDrsPark);
			panelLeft.add(cboxBoardingL);
			panelLeft.add(cboxBoardingR);
			panelLeft.add(jButtResetCabAlt);
			panelLeft.add(new PPanel());

			panelLeft.add(new PLabel("<html><font color=#003570><b>Towing:</b>"));
			panelLeft.add(panelTowing);
			panelLeft.add(panelTowDirection);
			panelLeft.add(panelPushbackHdg);


 // ------------------- MIDDLE COLUMN -------------------

			panelMid.add(new PLabel("<html><font color=#003570><b>Fuel type:</b>"));
		 	panelMid.add(panelFuelType1);
		 	panelMid.add(panelFuelType2);

		 	panelMid.add(new PLabel());
		 	panelMid.add(labFuelDistrib);
 			panelMid.add(panelFuelButtons);
		 	panelMid.add(panelFuelTanks5);
		 	panelMid.add(panelFuelTanks6);
		 	panelMid.add(panelFuelTanks1);
		 	panelMid.add(panelFuelTanks2);
		 	panelMid.add(panelFuelTanks3);
		 	panelMid.add(panelFuelTanks4);

			panelMid.add(new PLabel());
			panelMid.add(labFueling);
			panelMid.add(radiobFuelingStop);
			panelMid.add(panelPreselect);


			panelMid.add(new PLabel());
			panelMid.add(labWeights);
			panelMid.add(panelFuelTotal);
			panelMid.add(panelZeroFuelWt);
			panelMid.add(panelGrossWeight);

 	// ------------------- RIGHT COLUMN - SERVICE BUTTONS/ ANTI ICE --------------------

			panelRight.add(jButtBaros);
			panelRight.add(jButtStart);
			panelRight.add(jButtRewireGuards);
			panelRight.add(jButtChargeBat);

			panelRight.add(jButtUnlatchStat);
			panelRight.add(jButtAlignGyros);
			panelRight.add(jButtOxygen);
			panelRight.add(jButtCool);

			// Bottom alignment places the label text next to the slider in the row below.
			PLabel labelHoldOver = new PLabel("<html><font color=#003570><b>Anti-ice fluid holdover time:");
			labelHoldOver.setVerticalAlignment(JLabel.BOTTOM);
			panelRight.add(labelHoldOver);
			panelRight.add(sliderAntiIce);
			panelRight.add(jButtDeice);


 // ------------------- LISTENERS -------------------

			scrollPane.addComponentListener(new ComponentListener()
			{
				public void componentHidden(ComponentEvent e)
				{}
				public void componentMoved(ComponentEvent e)
				{}
				public void componentResized(ComponentEvent e)
				{}
				// Each time the scroll pane is shown, Preferences.setInstructorPage is called with
				// 1 and 7.
				public void componentShown(ComponentEvent e)
				{
					Preferences.setInstructorPage(1, 7);
				}
			});
	}



	/**
	 * Sets the slider from outside; while the user is dragging, getValueIsAdjusting is true and
	 * the call is ignored, so the drag wins.
	 */
	void setAntiIce(int i)
	{
		// Because of this check, an external value that arrives during a drag is dropped rather
		// than applied afterwards.
		if (! sliderAntiIce.getValueIsAdjusting())
		{
		  // setValue fires the change listener on the same thread when the value changes, so the
		  // flag must be set before that call and cleared after it.
		  inhibitAntiIceOutput = true;
		  sliderAntiIce.setValue(i);
		  inhibitAntiIceOutput = false;
		}
	}


	/**
	 * Recolours each service button from live simulator state, one block per button; each block
	 * calls setForeground only when its condition differs from the stored flag.
	 */
	void runLargo()
	{
		{ // --- BAROMETER BUTTON ---
			// Below transBaro minus 300, the reference is the current weather zone's fred scaled
			// by 33.863888; at or above it, the reference is the standard-pressure value 101325.
			final int fred, p1013 = 101325;
			if (Aerodynamics.altitudeReal < FmcVnav.transBaro-300)
					{ fred = Math.round(Weather.currZone.fred *33.863888f); }
			else
					{ fred = p1013; }                             									final int stbyHpa = Math.round(Option.stbyInstr < 2? Core.standbyAltimeter.hectoPascal: StandbyIsfd.hectoPascal);
			// The button is highlighted when the standby reading, taken from Core.standbyAltimeter
			// if Option.stbyInstr is below 2 and from StandbyIsfd otherwise, differs from the
			// reference by more than 30, when either PFD shows baroAlert, or, below transition
			// only, when either EFIS panel differs by more than 30.
			if (Math.abs(stbyHpa-fred) > 30.0e0
			|| IntegratedDisplaySystem.graphPfdCp.baroAlert
			|| IntegratedDisplaySystem.graphPfdFo.baroAlert
			|| (Aerodynamics.altitudeReal < FmcVnav.transBaro-300
				 && (Math.abs(Core.efisControlPanelL.all.hPa -fred) > 30.0e0
				  || Math.abs(Core.efisControlPanelR.all.hPa -fred) > 30.0e0)))
			{ if (! buttBarosHi)
				{ buttBarosHi = true;
					jButtBaros.setForeground(hiLightCol);
				}
			}
			else if (buttBarosHi)
			{ buttBarosHi = false;
				jButtBaros.setForeground(loLightCol);
			}
		}
		{ // --- START BUTTON ---
			// Any one of the four engines with hpRpm below 500 is enough.
			if (EngineEec.eec1.hpRpm < 500.0f
			|| EngineEec.eec2.hpRpm < 500.0f
			|| EngineEec.eec3.hpRpm < 500.0f
			|| EngineEec.eec4.hpRpm < 500.0f)
			{ if (! buttStartHi)
				{ buttStartHi = true;
					jButtStart.setForeground(hiLightCol);
				}
			}
			else if (buttStartHi)
			{ buttStartHi = false;
				jButtStart.setForeground(loLightCol);
			}
		}
		{ // --- REWIRE GUARDS BUTTON ---
			// Six guard switches with a pending dewireDelay, or the passenger oxygen switch not
			// being wired, highlight the button.
			if (MainPanels.bigPuAltnGearNsBd.dewireDelay > 0
			|| MainPanels.bigPuAltnGearWing.dewireDelay > 0
			|| OvhdElectrical.swDisco1.dewireDelay > 0
			|| OvhdElectrical.swDisco2.dewireDelay > 0
			|| OvhdElectrical.swDisco3.dewireDelay > 0
			|| OvhdElectrical.swDisco4.dewireDelay > 0
			|| ! OvhdPassOxy.passOxy.wired)
		{ if (! buttRewireGuardsHi)
				{ buttRewireGuardsHi = true;
					jButtRewireGuards.setForeground(hiLightCol);
				}
			}
		  else if (buttRewireGuardsHi)
			{ buttRewireGuardsHi = false;
				jButtRewireGuards.setForeground(loLightCol);
			}
		}
		{ // --- CHARGE BATTERIES BUTTON ---
			// Each battery or emergency light source has its own threshold; any one below it
			// highlights the button.
			if (Elec.batMain.outVolt < 27.0f
			|| Elec.batApu.outVolt < 27.0f
			|| StandbyIsfd.battVoltage < 2700
			|| OvhdElecEngCont.eltBatt < -500
			|| Lights.emerLtsPwrFwd < 2000.0f
			|| Lights.emerLtsPwrAft < 2000.0f)
			{ if (! buttChargeBatHi)
				{ buttChargeBatHi = true;
					jButtChargeBat.setForeground(hiLightCol);
				}
			}
			else if (buttChargeBatHi)
			{ buttChargeBatHi = false;
				jButtChargeBat.setForeground(loLightCol);
			}
		}
		{ // --- COOL BUTTON ---
			// Either side's target heat above 100 highlights the button.
			if (Gear.thermo.targHeatL > 100
			|| Gear.thermo.targHeatR > 100)
			{ if (! buttCoolHi)
				{ buttCoolHi = true;
					jButtCool.setForeground(hiLightCol);
				}
			}
			else if (buttCoolHi)
			{ buttCoolHi = false;
				jButtCool.setForeground(loLightCol);
			}
		}
		{ // --- DE-ICE BUTTON ---
			// Wings tolerate up to 20 of iceKgs, while any nacelle ice or any iced pitot probe
			// highlights the button.
			if (Ice.wingL.iceKgs > 20
			|| Ice.wingR.iceKgs > 20
			|| Ice.nacelle1.iceKgs > 0
			|| Ice.nacelle2.iceKgs > 0
			|| Ice.nacelle3.iceKgs > 0
			|| Ice.nacelle4.iceKgs > 0
			|| AirData.pitotLoL.iced || AirData.pitotUpL.iced
			|| AirData.pitotLoR.iced || AirData.pitotUpR.iced)
			{ if (! buttDeiceHi)
				{ buttDeiceHi = true;
					jButtDeice.setForeground(hiLightCol);
				}
			}
			else if (buttDeiceHi)
			{ buttDeiceHi = false;
				jButtDeice.setForeground(loLightCol);
			}
		}
		{ // --- UNLATCH MESSAGES BUTTON ---
			// Highlights while any listed status message or the autopilot disconnect warning is
			// added, or any engine still has an egtRedRemind count.
			if (EiuSystem.messages.sMsg[EiuSystem.messages.sEng1Ignitor1].isAdded()
			|| EiuSystem.messages.sMsg[EiuSystem.messages.sEng1Ignitor2].isAdded()
			|| EiuSystem.messages.sMsg[EiuSystem.messages.sEng2Ignitor1].isAdded()
			|| EiuSystem.messages.sMsg[EiuSystem.messages.sEng2Ignitor2].isAdded()
			|| EiuSystem.messages.sMsg[EiuSystem.messages.sEng3Ignitor1].isAdded()
			|| EiuSystem.messages.sMsg[EiuSystem.messages.sEng3Ignitor2].isAdded()
			|| EiuSystem.messages.sMsg[EiuSystem.messages.sEng4Ignitor1].isAdded()
			|| EiuSystem.messages.sMsg[EiuSystem.messages.sEng4Ignitor2].isAdded()
			|| EiuSystem.messages.sMsg[EiuSystem.messages.sEng1OilPress].isAdded()
			|| EiuSystem.messages.sMsg[EiuSystem.messages.sEng2OilPress].isAdded()
			|| EiuSystem.messages.sMsg[EiuSystem.messages.sEng3OilPress].isAdded()
			|| EiuSystem.messages.sMsg[EiuSystem.messages.sEng4OilPress].isAdded()
			|| EiuSystem.messages.sMsg[EiuSystem.messages.sOilPressSns1].isAdded()
			|| EiuSystem.messages.sMsg[EiuSystem.messages.sOilPressSns2].isAdded()
			|| EiuSystem.messages.sMsg[EiuSystem.messages.sOilPressSns3].isAdded()
			|| EiuSystem.messages.sMsg[EiuSystem.messages.sOilPressSns4].isAdded()
			|| EiuSystem.messages.sMsg[EiuSystem.messages.sStabTrimUnschd].isAdded()
			|| EiuSystem.messages.sMsg[EiuSystem.messages.sStabAutoCutout].isAdded()
			|| EiuSystem.messages.sMsg[EiuSystem.messages.sRudderRatio].isAdded()
			|| EiuSystem.messages.sMsg[EiuSystem.messages.sFuelScavPump].isAdded()
			|| EiuSystem.messages.wMsg[EiuSystem.messages.wAutopilotDisc].isAdded()
			|| EiuSystem.eng1.egtRedRemind > 0
			|| EiuSystem.eng2.egtRedRemind > 0
			|| EiuSystem.eng3.egtRedRemind > 0
			|| EiuSystem.eng4.egtRedRemind > 0)
			{ if (! buttUnlatchStatHi)
				{ buttUnlatchStatHi = true;
					jButtUnlatchStat.setForeground(hiLightCol);
				}
			}
		  else if (buttUnlatchStatHi)
			{ buttUnlatchStatHi = false;
				jButtUnlatchStat.setForeground(loLightCol);
			}
		}
		{ // --- ALIGN GYROS BUTTON ---
			// && binds tighter than ||, so the standby gyro checks count only when
			// Option.stbyInstr is below 2, the ISFD checks only when it equals 2, and any of the
			// three unaligned IRUs highlights the button regardless.
			if (     (Core.standbyAttitude.gyroRpm < 18000.0f || Core.standbyAttitude.pitchErrorAdd != 0.0 || Core.standbyAttitude.bankErrorAdd != 0.0) && Option.stbyInstr < 2
						|| (StandbyIsfd.pitchErrorAdd != 0.0f || StandbyIsfd.bankErrorAdd != 0.0f) && Option.stbyInstr == 2
						|| ! InertialReference.iru[0].isAligned
						|| ! InertialReference.iru[2].isAligned
						|| ! InertialReference.iru[1].isAligned)
			{ if (! buttAlignGyrosHi)
				{ buttAlignGyrosHi = true;
					jButtAlignGyros.setForeground(hiLightCol);
				}
			}
			else if (buttAlignGyrosHi)
			{ buttAlignGyrosHi = false;
				jButtAlignGyros.setForeground(loLightCol);
			}
		}
		{ // --- REFILL OXYGEN CYLINDERS BUTTON ---
			// The threshold of 18000 lies below the lowest refill value of 18200, so a fresh
			// refill always clears the highlight.
			if (Oxygen.crew < 18000
			|| Oxygen.pass < 18000)
			{ if (! buttOxygenHi)
				{ buttOxygenHi = true;
					jButtOxygen.setForeground(hiLightCol);
				}
			}
			else if (buttOxygenHi)
			{ buttOxygenHi = false;
				jButtOxygen.setForeground(loLightCol);
			}
		}
	}



	/**
	 * Set by the heading arrow listeners: 1 while the right arrow is held after its first step, -1
	 * for the left, 0 when neither is held.
	 */
	int setTowDir = 0;
	/**
	 * Counts runModerato calls since the last arrow model change, which delays the start of
	 * repeated steps.
	 */
	int delayTowDir = 0;

	/**
	 * While an arrow is held, the first four calls only count delayTowDir up to 4; every later
	 * call sends a 10-degree step from the current Towing.targHdg.
	 */
	void runModerato()
	{
    // +10 and +350 modulo 360 step ten degrees up or down with wraparound: 355 becomes 5, and 5
    // becomes 355.
    if (setTowDir > 0)			// set increasing heading
		{ if (delayTowDir < 4) ++delayTowDir;
      else
			{ Glob.qi[Glob.qiTowing].transfer(Towing.pullpush + 1000*(Towing.timer/1000) + (Towing.targHdg +10) %360,
				                                'w', 1); }
    }
    else if (setTowDir < 0)  	// set decreasing heading
		{ if (delayTowDir < 4) ++delayTowDir;
      else
			{ Glob.qi[Glob.qiTowing].transfer(Towing.pullpush + 1000*(Towing.timer/1000) + (Towing.targHdg +350) %360,
				                                'w', 1); }
    }
	}
}

/**
 * Shows and edits an ACARS refueling report page: five data rows built from shared Acars and Fuel
 * values, plus a print action. Each processTextNB method rebuilds its own StringBuilder field and
 * writes it to a display line. processAll writes the labels and calls those methods in row order,
 * and right6 reuses the same buffers to build the printer text. The left keys and right2 read the
 * scratchpad, check the entry, store it in Acars, call Acars.sendGlob and then refresh only the
 * rows that depend on the changed value. Volume is kept in liters and converted to the chosen unit
 * only for display and entry; weights are handled in tenths of thousands, scaled by Option.lbsFac.
 */
class CduPgAcarsRefuelRep extends CduHub.Page {
	CduPgAcarsRefuelRep(int id, int t) {
		super(id, t);
	}

	StringBuilder sb1B = new StringBuilder();

	@Override
	void processText1B() {
		// Each buffer is a field that is cleared and reused rather than a local, because right6
		// later reads these same buffers to build the printout.
		sb1B.delete(0, sb1B.length());
		// append supply volume
		float f = Acars.fuelVol;
		// in gal
		if (Acars.fuelUnits == 1)
			f *= 0.26417205f;
		// in imp gal
		else if (Acars.fuelUnits == 2)
			f *= 0.21996924f;
		sb1B.append(Math.round(f)).append(Option.weightsInKg ? "________KGS_X_1000"
				: "________LBS_X_1000");
		// CduHub.insert_ is given column 7 and width 24, the same width right6 cuts this row back
		// to.
		CduHub.insert_(sb1B, 7, 24);
		// This suffix lies past column 24, so right6's substring(0, 24) leaves it out of the
		// printout.
		sb1B.append("++++++++++++++++++-+");
		setDispLine(CduHub.DSP_L1B, sb1B.toString());
	}

	StringBuilder sb2B = new StringBuilder();

	@Override
	void processText2B() {
		sb2B.delete(0, sb2B.length()).append(
				Acars.fuelUnits == 1 ? "UG" : Acars.fuelUnits == 2 ? "IG"
						: "LT");
		// the quantity before refuel
		int i = Math.round(Acars.fuelBefore / (1000f * Option.lbsFac));
		// i is in tenths of thousands, so its last digit becomes the decimal; i = 125 prints as
		// 12.5. This reverses the scaling that right2 uses when it stores fuelBefore.
		sb2B.append("________________").append(i / 10).append('.')
				.append(i % 10);

		CduHub.insert_(sb2B, 7, 24);
		setDispLine(CduHub.DSP_L2B, sb2B.toString());
	}

	StringBuilder sb3B = new StringBuilder();

	@Override
	void processText3B() {
		sb3B.delete(0, sb3B.length()).append("0.");
		// the quantity supplied is the supply volume times density in lbs
		float f2 = Acars.fuelVol * Acars.fuelDens * 2.2046225f / 100f;
		int i = Math.round(f2 / Option.lbsFac);
		// left3 keeps density between 0.7 and 0.9, and delete resets it to 0.8, so the thousandths
		// always give three digits after the fixed "0." prefix; 0.8 shows as 0.800.
		sb3B.append((int) (Acars.fuelDens * 1000f)).append("______________")
				.append(i / 10).append('.').append(i % 10);

		CduHub.insert_(sb3B, 7, 24);
		setDispLine(CduHub.DSP_L3B, sb3B.toString());
	}

	StringBuilder sb4B = new StringBuilder();

	@Override
	void processText4B() {
		sb4B.delete(0, sb4B.length());
		// append supplier
		// the fuel on board (after refuel)
		float f3 = Fuel.totalQtyLag / 1000f;
		// Uses the same tenths-of-thousands scale as rows 2 and 3, so the three values can be
		// compared directly.
		int i = Math.round(f3 / Option.lbsFac);
		sb4B.append(Acars.fuelSupplier).append("________________").append(i / 10)
				.append('.').append(i % 10);

		CduHub.insert_(sb4B, 7, 24);
		setDispLine(CduHub.DSP_L4B, sb4B.toString());
	}

	StringBuilder sb5B = new StringBuilder();

	@Override
	void processText5B() {
		sb5B.delete(0, sb5B.length());
		// append fuel type
		// the difference between on board after refuel and fuel before
		int i = Math.round(Acars.fuelBefore / (1000f * Option.lbsFac));
		// the fuel supplied
		float f = Acars.fuelVol * Acars.fuelDens * 2.2046225f / 100f;
		i += Math.round(f / Option.lbsFac);
		// the fuel on board (after refuel)
		float f3 = Fuel.totalQtyLag / 1000f;
		int i2 = Math.round(f3 / Option.lbsFac);
		i = i2 - i;

		sb5B.append(Acars.fuelType).append("____________");
		// The sign is handled by hand because i / 10 and i % 10 of a negative i would print -15 as
		// -1.-5; this way it prints as -1.5.
		if (i < 0) {
			sb5B.append('-');
			i = -i;
		}
		sb5B.append(i / 10).append('.').append(i % 10);

		CduHub.insert_(sb5B, 12, 24);
		setDispLine(CduHub.DSP_L5B, sb5B.toString());
	}

	@Override
	void processAll() {
		// show page only when not a network client
		if (!Network.notClient())
			return;
		setDispLine(CduHub.DSP_TIT, "_ACARS_REFUELING_REPORT_");
		setDispLine(CduHub.DSP_L1S, "_SUPPLY_VOL______WEIGHTS");
		processText1B();
		setDispLine(CduHub.DSP_L2S, "_VOL_UNIT_____QTY_BEFORE");
		processText2B();
		setDispLine(CduHub.DSP_L3S, "_DENSITY________SUPPLIED");
		processText3B();
		setDispLine(CduHub.DSP_L4S, "_SUPPLIER_______ON_BOARD");
		processText4B();
		setDispLine(CduHub.DSP_L5S, "_FUEL_TYPE__________DIFF");
		processText5B();
		setDispLine(CduHub.DSP_L6S, "_RETURN_TO______________");
		setDispLine(CduHub.DSP_L6B, "<ACARS_INDEX______PRINT>");
	}

	@Override
	void left1(ControlDisplayUnit cdu8) {
		StringBuilder scrPad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu8.globScrPadIdx]
				.transfer(null, 'r', 0)));
		if (FmcValidEntry.emptyScratchpad(scrPad))
			return;
		// Delete sets the volume to 0 and refreshes rows 1, 3 and 5, the rows that use fuelVol.
		// When cdu8.ltMsg is set, neither branch runs and the entry is ignored.
		if (cdu8.isDeleteArmed()) {
			Acars.fuelVol = 0;
			Acars.sendGlob();

			processText1B();
			processText3B();
			processText5B();

			cdu8.acarsMsgBox.removeDeleteMsg();
		} else if (!cdu8.ltMsg) {
			String s = scrPad.toString();
			// integer of at most 6 digits
			if (s.length() > 6) {
				cdu8.acarsMsgBox.addInvalidEntryMsg();
				return;
			}
			// Validate the entry
			try {
				float f = Integer.parseInt(s);
				// convert to liters if entered in gallons
				if (Acars.fuelUnits == 1) // from gal
					f /= 0.26417205f;
				else if (Acars.fuelUnits == 2) // from imp gal
					f /= 0.21996924f;
				if (f < 0f || f > 250000f) {
					cdu8.acarsMsgBox.addInvalidEntryMsg();
					return;
				}
				Acars.fuelVol = Math.round(f);
				Acars.sendGlob();

				processText1B();
				processText3B();
				processText5B();
			} catch (Exception e) {
				cdu8.acarsMsgBox.addInvalidEntryMsg();
				return;
			}

			// The scratchpad is blanked only after a value has been stored; every rejecting path
			// returns before this line.
			cdu8.acarsMsgBox.scrPadBlank();
		}
	}

	@Override
	void left2(ControlDisplayUnit cdu8) {
		StringBuilder scrPad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu8.globScrPadIdx]
				.transfer(null, 'r', 0)));
		if (FmcValidEntry.emptyScratchpad(scrPad))
			return;
		if (cdu8.isDeleteArmed()) {
			// Delete falls back to liters. Only rows 1 and 2 are refreshed: fuelVol stays in
			// liters, and only its displayed conversion and the unit label change.
			Acars.fuelUnits = 0;
			Acars.sendGlob();

			processText1B();
			processText2B();

			cdu8.acarsMsgBox.removeDeleteMsg();
		} else if (!cdu8.ltMsg) {
			String s = scrPad.toString();
			if (s.length() != 2) {
				cdu8.acarsMsgBox.addInvalidEntryMsg();
				return;
			}
			// Validate the entry
			if (s.equals("LT"))
				Acars.fuelUnits = 0;
			else if (s.equals("UG"))
				Acars.fuelUnits = 1;
			else if (s.equals("IG"))
				Acars.fuelUnits = 2;
			else {
				cdu8.acarsMsgBox.addInvalidEntryMsg();
				return;
			}
			Acars.sendGlob();

			processText1B();
			processText2B();

			cdu8.acarsMsgBox.scrPadBlank();
		}
	}

	@Override
	void left3(ControlDisplayUnit cdu8) {
		StringBuilder scrPad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu8.globScrPadIdx]
				.transfer(null, 'r', 0)));
		if (FmcValidEntry.emptyScratchpad(scrPad))
			return;
		if (cdu8.isDeleteArmed()) {
			// Delete restores the density 0.8 instead of clearing it, so row 3 and the supplied
			// weight stay defined.
			Acars.fuelDens = 0.8f;
			Acars.sendGlob();

			processText3B();
			processText5B();

			cdu8.acarsMsgBox.removeDeleteMsg();
		} else if (!cdu8.ltMsg) {
			String s = scrPad.toString();
			// float in format |_.___|
			if (s.length() > 5) {
				cdu8.acarsMsgBox.addInvalidEntryMsg();
				return;
			}
			// Validate the entry
			try {
				float f = Float.parseFloat(s);
				if (f < 0.7f || f > 0.9f) {
					cdu8.acarsMsgBox.addInvalidEntryMsg();
					return;
				}
				Acars.fuelDens = f;
				Acars.sendGlob();

				processText3B();
				processText5B();
			} catch (Exception e) {
				cdu8.acarsMsgBox.addInvalidEntryMsg();
				return;
			}

			cdu8.acarsMsgBox.scrPadBlank();
		}
	}

	@Override
	void left4(ControlDisplayUnit cdu8) {
		StringBuilder scrPad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu8.globScrPadIdx]
				.transfer(null, 'r', 0)));
		if (FmcValidEntry.emptyScratchpad(scrPad))
			return;
		if (cdu8.isDeleteArmed()) {
			// The supplier cannot be deleted, only replaced by a new entry of exactly two
			// characters; only row 4 is refreshed, because no weight depends on it.
			cdu8.acarsMsgBox.addInvalidDeleteMsg();
		} else if (!cdu8.ltMsg) {
			String s = scrPad.toString();
			if (s.length() != 2) {
				cdu8.acarsMsgBox.addInvalidEntryMsg();
				return;
			}
			Acars.fuelSupplier = s;
			Acars.sendGlob();

			processText4B();

			cdu8.acarsMsgBox.scrPadBlank();
		}
	}

	@Override
	void left5(ControlDisplayUnit cdu8) {
		StringBuilder scrPad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu8.globScrPadIdx]
				.transfer(null, 'r', 0)));
		if (FmcValidEntry.emptyScratchpad(scrPad))
			return;
		if (cdu8.isDeleteArmed()) {
			// As with the supplier, delete is refused. The fuel type may have up to six characters
			// and is printed ahead of the difference in row 5.
			cdu8.acarsMsgBox.addInvalidDeleteMsg();
		} else if (!cdu8.ltMsg) {
			String s = scrPad.toString();
			if (s.length() > 6) {
				cdu8.acarsMsgBox.addInvalidEntryMsg();
				return;
			}
			Acars.fuelType = s;
			Acars.sendGlob();

			processText5B();

			cdu8.acarsMsgBox.scrPadBlank();
		}
	}

	@Override
	void left6(ControlDisplayUnit cdu8) {
		// Switches this CDU to the ACARS index page, matching the RETURN TO prompt.
		cdu8.selectCduPage(CduHub.pg[CduHub.pgAcarsIndex], 0);
	}

	@Override
	void right1(ControlDisplayUnit cdu8) {
	}

	@Override
	void right2(ControlDisplayUnit cdu8) {
		// set quantity before refuel (in thousands)
		StringBuilder scrPad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu8.globScrPadIdx]
				.transfer(null, 'r', 0)));
		if (FmcValidEntry.emptyScratchpad(scrPad))
			return;
		if (cdu8.isDeleteArmed()) {
			// Delete restores fuelBefore from Fuel.lbsBefore instead of clearing it; rows 2 and 5
			// use that value.
			Acars.fuelBefore = Fuel.lbsBefore;
			Acars.sendGlob();

			processText2B();
			processText5B();

			cdu8.acarsMsgBox.removeDeleteMsg();
		} else if (!cdu8.ltMsg) {
			String s = scrPad.toString();
			if (s.length() > 6) {
				cdu8.acarsMsgBox.addInvalidEntryMsg();
				return;
			}
			try {
				// Traces: "12.5" becomes "125", "12." becomes "120", "125" becomes "1250" and
				// "12345" becomes "123", giving 12.5, 12.0, 125.0 and 12.3 thousand. "1.25" leaves
				// "1.", which parseInt rejects into the catch.
				int i = s.indexOf('.');
				int le = s.length();
				// Trailing decimal point: replace it by a zero decimal
				if (i == le - 1) {
					s = s.substring(0, le - 1) + '0';
				}
				// One decimal: drop the decimal point
				else if (le > 1 && i == le - 2) {
					s = s.substring(0, i) + s.charAt(le - 1);
				}
				// Longer entries: drop the last two characters
				else if (le > 3) {
					s = s.substring(0, le - 2);
				}
				// Short whole number: append a zero decimal
				else
					s += '0';
				// value in tenths, must be 1..9999
				i = Integer.parseInt(s);
				// In tenths, so the accepted range is 0.1 to 999.9 thousand.
				if (i < 1 || i > 9999) {
					cdu8.acarsMsgBox.addInvalidEntryMsg();
					return;
				}
				// Convert to lbs*lbsFac
				Acars.fuelBefore = Math.round(i * 1000f * Option.lbsFac);
				Acars.sendGlob();

				processText2B();
				processText5B();
			} catch (Exception e) {
				cdu8.acarsMsgBox.addInvalidEntryMsg();
				return;
			}

			cdu8.acarsMsgBox.scrPadBlank();
		}
	}

	@Override
	void right3(ControlDisplayUnit cdu8) {
	}

	@Override
	void right4(ControlDisplayUnit cdu8) {
	}

	@Override
	void right5(ControlDisplayUnit cdu8) {
	}

	@Override
	void right6(ControlDisplayUnit cdu8) {
		// Printing needs the aisle printer powered and idle; otherwise a message is posted and
		// nothing is queued.
		if (!AislePrinter.powered) {
			cdu8.acarsMsgBox.addPrinterFailMsg();
			return;
		}
		if (AislePrinter.feeding || AislePrinter.busy) {
			cdu8.acarsMsgBox.addPrinterBusyMsg();
			return;
		}
		// processAll refreshes the five row buffers first (unless it returns early as a network
		// client), and the printout uses whatever those buffers then hold.
		processAll();
		StringBuilder sb = new StringBuilder();
		sb.append(" ACARS REFUELING REPORT ^^");
		sb.append("SUPPLY VOL:     WEIGHTS:^");
		// Only the first 24 characters of row 1 are used, which drops the suffix appended past
		// that column.
		sb.append(sb1B.substring(0, 24)).append('^');
		sb.append("VOL UNIT:    QTY BEFORE:^");
		sb.append(sb2B.toString()).append('^');
		sb.append("DENSITY:       SUPPLIED:^");
		sb.append(sb3B.toString()).append('^');
		sb.append("SUPPLIER:      ON BOARD:^");
		sb.append(sb4B.toString()).append('^');
		sb.append("FUEL TYPE:         DIFF:^");
		sb.append(sb5B.toString()).append("^^ ");
		// replace all underscores by blanks
		for (int i = 0; i < sb.length(); i++)
			if (sb.charAt(i) == '_')
				sb.setCharAt(i, ' ');

		sb.append(Expression.getUtcStringWithSec(FmcGlobal.getCalendar()));
		// The finished text is written to the printer queue in Glob with mode 'w'.
		Glob.qs[Glob.qsPrinterText].transfer(sb.toString(), 'w', 1);
	}

	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
}

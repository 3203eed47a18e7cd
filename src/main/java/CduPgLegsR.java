//----------------------------------------------------------------------
class CduPgLegsR extends CduHub.Page
	{
	/**
	 * Count of legs in the shown route body, refreshed at the start of every processAll. The 999
	 * start value only holds until the first redraw, and the key workers use this count as the
	 * upper bound for a selected line.
	 */
	int lineAmo = 999;
	/**
	 * These five handles are bound in the constructor to the right-side instances held in FmcRte,
	 * so every key action below works on the right CDU's route operations.
	 */
	FmcRte.QuickErase quickErase;
	FmcRte.ModSet modSet;
	FmcRte.DesiredWptLink desiredWptLink;
	FmcRte.RteSwitchOrErase rteSwitchOrErase;
	FmcRte.RteActivate rteActivate;
	int st;
	/**
	 * Set while a key worker runs, so left1 to left5 and right6 start no second worker until
	 * setBusy(false) runs at the end of that worker.
	 */
	boolean busy;

	CduPgLegsR (int id, int t)
		{
		super (id, t);
		// Used by processAll in the page-count formula. ThreadL6 raises it to 4 for exactly one
		// redraw, and processAll puts it back to 3 after using it.
		firstPgLim = 3;
		quickErase = FmcRte.quickEraseR;
		modSet = FmcRte.modSetR;
		desiredWptLink = FmcRte.desiredWptLinkR;
		rteSwitchOrErase = FmcRte.rteSwitchOrEraseR;
		rteActivate = FmcRte.rteActivateR;
		}

	//-------------------------------------------------------------------------
	@Override void processText1s ()
		{
		// Each page lists five legs starting at leg index 2, so the first leg on a page is
		// (pgOfPages - 1) * 5 + 2. For example, page 2 starts at leg 7.
		setDispLine (CduHub.DSP_L1S, Routes.getSmaLeg (FmcRte.rteCduR.rteBody, (pgOfPages - 1) * 5 + 2));
		}

	//-------------------------------------------------------------------------
	@Override void processText6s ()
		{
		// Checks run in priority order: hold entry wins over step mode, then a course-from on this
		// page, then a direct-to course on the first page of the modified body, and otherwise a
		// plain dashed line.
		if (Core.cduR.holdState == 1)
			setDispLine (CduHub.DSP_L6S, "--------HOLD_AT---------"); // 24
		else if (st > 0)
			setDispLine (CduHub.DSP_L6S, "-----------------MAP_CTR"); // 24
		else if (FmcRte.rteCduR.rteBody.cduHasCrsFrom6R (pgOfPages))
			setDispLine (CduHub.DSP_L6S, "----------_INTC_CRS_FROM"); // 24
		else if (FmcRte.rteCduR.rteBody == Routes.rteBody0 && pgOfPages == 1 && Routes.dirToPhase > 0)
			setDispLine (CduHub.DSP_L6S, Option.ngFmc ? "------------_INTC_CRS_TO" : "--------------__INTC_CRS"); // 24 | 24
		else
			setDispLine (CduHub.DSP_L6S, "------------------------"); // 24
		}

	//-------------------------------------------------------------------------
	@Override void processText6B ()
		{
		try
			{
			StringBuilder sbAny = new StringBuilder ();
			Routes.RteBody rteBody = FmcRte.rteCduR.rteBody;
			if (Core.cduR.holdState == 1)
				if (Routes.anyActiveRte && (rteBody == Routes.actBody || rteBody == Routes.rteBody0))
					setDispLine (CduHub.DSP_L6B, "bbbbb______________PPOS>"); // 24
				else
					setDispLine (CduHub.DSP_L6B, "bbbbb___________________"); // 24
			else if (st > 0)
				{
				sbAny.append (FmcRte.sb6bCduR.toString ());
				// Keeps the first 14 columns of the prebuilt line-6 text and appends a
				// 10-character label, giving the full 24 columns.
				sbAny.delete (14, sbAny.length ()).append ("_____STEP>"); // 14 + 10
				setDispLine (CduHub.DSP_L6B, sbAny.toString ());
				}
			else if (rteBody.cduHasCrsFrom6R (pgOfPages))
				{
				sbAny.append (FmcRte.sb6bCduR.toString ());
				sbAny.delete (14, sbAny.length ());
				// The course-from value is rendered as a three-digit heading after six fill
				// characters.
				int h = rteBody.getCrsFrom6R ();
				sbAny.append ("______").append (Expression.hdg000 (h)); // 6
				// A leg 2 marked 'E' gets a trailing marker run with no extra code string. Any
				// other value gets the degree sign plus a 21-character code string whose last
				// character differs from the first twenty.
				if (rteBody.leg[2].reserved == 'E')
					{
					sbAny.append ("o+++++++++++++++++++-");
					setDispLine (CduHub.DSP_L6B, sbAny.toString ());
					}
				else
					{
					sbAny.append ('o');
					setDispLine (CduHub.DSP_L6B, sbAny.toString (), "wwwwwwwwwwwwwwwwwwwwy"); // 21
					}
				}
			else if (rteBody == Routes.rteBody0 && pgOfPages == 1 && Routes.dirToPhase > 0)
				{
				sbAny.append (FmcRte.sb6bCduR.toString ());
				sbAny.delete (14, sbAny.length ());
				int h = rteBody.crsToEnteredDeg;
				// For a magnetic reference, the true course is turned into a magnetic one by
				// subtracting the rounded magvar/10. Adding 720 keeps the sum positive before %
				// 360. For example, h = 5 with a magvar value of 100 gives (5 + 720 - 10) % 360 =
				// 355. ThreadR6 applies the same term with the opposite sign.
				if (InertialReference.isMag (rteBody.leg[2].lat))
					h = (h + 720 - Math.round (Calc.getMagvar (rteBody.leg[2].lat, rteBody.leg[2].lon) / 10.0F)) % 360;
				// Phase 1 shows either blank boxes, when boxedDirTo is set, or the course followed
				// by a '>' prompt. Any later phase shows the course as plain text.
				if (Routes.dirToPhase == 1)
					{
					if (rteBody.boxedDirTo)
						sbAny.append ("_______bbb"); // 10
					else
						sbAny.append ("_____").append (Expression.hdg000 (h)).append ("o>+++++++++++++++++++-"); // 5
					setDispLine (CduHub.DSP_L6B, sbAny.toString ());
					}
				else
					{
					sbAny.append ("______").append (Expression.hdg000 (h)).append ('o'); // 6
					setDispLine (CduHub.DSP_L6B, sbAny.toString (), "wwwwwwwwwwwwwwwwwwwwy"); // 21
					}
				}
			else if (rteBody.rteLink.rteId == 0 || rteBody.rteLink.rteId == FmcRte.rteActive)
				{
				sbAny.append (FmcRte.sb6bCduR.toString ());
				sbAny.replace (14, 24, "_RTE_DATA>");
				setDispLine (CduHub.DSP_L6B, sbAny.toString ());
				}
			else
				setDispLine (CduHub.DSP_L6B, FmcRte.sb6bCduR.toString ());
			}
		catch (Exception e) { e.printStackTrace (); }
		}

	//-------------------------------------------------------------------------
	@Override void processAll ()
		{
		// Nothing is drawn while the loader is paused or when Network.notClient() is false.
		if (Core.loaderPaused || !Network.notClient ()) return;
		try
			{
			Routes.RteBody rteBody = FmcRte.rteCduR.rteBody;
			lineAmo = rteBody.legsAmo;
			// Pages are counted after the first firstPgLim legs. For example, 13 legs with limit 3
			// give (13 - 3) / 5 + 1 = 3 pages, and with limit 4 give 9 / 5 + 1 = 2. Integer
			// division truncates toward zero, so very short routes still get one page.
			int maxPgOfPg = (lineAmo - firstPgLim) / 5 + 1;
			firstPgLim = 3;
			// If the route has shrunk below the current page, the page is pulled back to the last
			// page and the new value is broadcast.
			if (pgOfPages > maxPgOfPg )
				{
				pgOfPages = maxPgOfPg;
				FmcRte.sendGlobPgsOf ();
				}

			// fir and las bound the page number inside the title, starting at column 20. It moves
			// one column left when the page total has two digits and another when the current page
			// has two digits. For example, page 10 of 12 gives replace(18, 20, "10").
			int fir = 20, las = 21;
			if (rteBody.rteLink.legsPageAmo > 9) { fir--; las--; }
			if (pgOfPages > 9) fir--;
			String s = FmcRte.sbLegsTitleCduR.toString ();
			StringBuilder sbAny = new StringBuilder (s);
			sbAny.replace (fir, las, Integer.toString (pgOfPages));
			// The title colour depends on which body is shown: the modified body, the active body,
			// or any other. The last case applies only when Option.ngFmc is set.
			if (rteBody == Routes.rteBody0 && Option.ngFmc)
				setDispLine (CduHub.DSP_TIT, sbAny.toString (), "wwyyyw");
			else if (rteBody == Routes.actBody && Routes.anyActiveRte || !Option.ngFmc)
				setDispLine (CduHub.DSP_TIT, sbAny.toString ());
			else
				setDispLine (CduHub.DSP_TIT, sbAny.toString (), "ccccccccccccccccw");

			// legIdx steps once per big line, so each small line that follows names the next leg.
			int legIdx = (pgOfPages - 1) * 5 + 2;
			st = 0;
			// The right EFIS panel supplies the step when eaR is powered and the FO nav source is
			// selected; otherwise the left panel does. The step applies only when that panel's
			// ndMode is 3.
			if (FmcGlobal.eaR.isPowered && EiuSystem.navSelectedFo == 1)
				{
				if (Core.efisControlPanelR.all.ndMode == 3)
					st = Routes.stepR;
				}
			else
				{
				if (Core.efisControlPanelL.all.ndMode == 3)
					st = Routes.stepL;
				}
			processText1s ();
			if (rteBody == Routes.actBody && Routes.anyActiveRte && Option.ngFmc)
				{
				FmcNg.makeColorStringAct (this, CduHub.DSP_L1B, legIdx++, st);
				setDispLine (CduHub.DSP_L2S, Routes.getSmaLeg (rteBody, legIdx));
				FmcNg.makeColorStringAct (this, CduHub.DSP_L2B, legIdx++, st);
				setDispLine (CduHub.DSP_L3S, Routes.getSmaLeg (rteBody, legIdx));
				FmcNg.makeColorStringAct (this, CduHub.DSP_L3B, legIdx++, st);
				}
			else if (rteBody == Routes.rteBody0 && Option.ngFmc)
				{
				FmcNg.makeColorStringMod (this, CduHub.DSP_L1B, legIdx++, st, null);
				setDispLine (CduHub.DSP_L2S, Routes.getSmaLeg (rteBody, legIdx));
				FmcNg.makeColorStringMod (this, CduHub.DSP_L2B, legIdx++, st, null);
				setDispLine (CduHub.DSP_L3S, Routes.getSmaLeg (rteBody, legIdx));
				FmcNg.makeColorStringMod (this, CduHub.DSP_L3B, legIdx++, st, null);
				}
			else
				{
				setDispLine (CduHub.DSP_L1B, Routes.getBigLeg (rteBody, legIdx++, st));
				setDispLine (CduHub.DSP_L2S, Routes.getSmaLeg (rteBody, legIdx));
				setDispLine (CduHub.DSP_L2B, Routes.getBigLeg (rteBody, legIdx++, st));
				setDispLine (CduHub.DSP_L3S, Routes.getSmaLeg (rteBody, legIdx));
				setDispLine (CduHub.DSP_L3B, Routes.getBigLeg (rteBody, legIdx++, st));
				}
			if (rteBody == Routes.rteBody0 && pgOfPages == 1 && Routes.dirToPhase < 2 && Routes.abmPtsStage != 0)
				{
				if (Routes.abmPtsStage == 1)
					{
					sbAny.delete (0, sbAny.length ()).append (Routes.getSmaLeg (rteBody, legIdx));
					// Dashes overwrite columns 14 to 24 of the small leg text while stage 1 is
					// offered; any other stage labels that area ABEAM_PTS.
					sbAny.replace (14, 24, "----------"); // 10
					setDispLine (CduHub.DSP_L4S, sbAny.toString ());
					FmcNg.makeColorStringMod (this, CduHub.DSP_L4B, legIdx++, st, "______ABEAM_PTS>+");
					}
				else
					{
					sbAny.delete (0, sbAny.length ()).append (Routes.getSmaLeg (rteBody, legIdx));
					sbAny.replace (14, 24, "_ABEAM_PTS"); // 10
					setDispLine (CduHub.DSP_L4S, sbAny.toString ());
					FmcNg.makeColorStringMod (this, CduHub.DSP_L4B, legIdx++, st, "________SELECTED+");
					}
				if (Routes.routeCopyStage == 1)
					{
					setDispLine (CduHub.DSP_L5S, Routes.getSmaLeg (rteBody, legIdx));
					FmcNg.makeColorStringMod (this, CduHub.DSP_L5B, legIdx++, st, "_______RTE_COPY>+");
					}
				else
					{
					sbAny.delete (0, sbAny.length ()).append (Routes.getSmaLeg (rteBody, legIdx));
					// Eight columns, 16 to 24, take the RTE_COPY label once the copy stage has
					// moved past 1.
					sbAny.replace (16, 24, "RTE_COPY"); // 8
					setDispLine (CduHub.DSP_L5S, sbAny.toString ());
					FmcNg.makeColorStringMod (this, CduHub.DSP_L5B, legIdx++, st, "________COMPLETE+"); // 8
					}
				}
			else if (rteBody == Routes.actBody && Option.ngFmc)
				{
				setDispLine (CduHub.DSP_L4S, Routes.getSmaLeg (rteBody, legIdx));
				FmcNg.makeColorStringAct (this, CduHub.DSP_L4B, legIdx++, st);
				setDispLine (CduHub.DSP_L5S, Routes.getSmaLeg (rteBody, legIdx));
				FmcNg.makeColorStringAct (this, CduHub.DSP_L5B, legIdx++, st);
				}
			else if (rteBody == Routes.rteBody0 && Option.ngFmc)
				{
				setDispLine (CduHub.DSP_L4S, Routes.getSmaLeg (rteBody, legIdx));
				FmcNg.makeColorStringMod (this, CduHub.DSP_L4B, legIdx++, st, null);
				setDispLine (CduHub.DSP_L5S, Routes.getSmaLeg (rteBody, legIdx));
				FmcNg.makeColorStringMod (this, CduHub.DSP_L5B, legIdx++, st, null);
				}
			else
				{
				setDispLine (CduHub.DSP_L4S, Routes.getSmaLeg (rteBody, legIdx));
				setDispLine (CduHub.DSP_L4B, Routes.getBigLeg (rteBody, legIdx++, st));
				setDispLine (CduHub.DSP_L5S, Routes.getSmaLeg (rteBody, legIdx));
				// The last big line leaves legIdx unchanged because nothing reads it afterwards.
				setDispLine (CduHub.DSP_L5B, Routes.getBigLeg (rteBody, legIdx, st));
				}
			processText6s ();
			processText6B ();
			}
		catch (Exception e) { e.printStackTrace (); }
		}

	//-------------------------------------------------------------------------
	void setBusy (boolean b)
		{
		// Setting busy also marks rteBody0 busy. Clearing it leaves rteBody0.busy alone; the
		// empty-scratchpad paths of ThreadL and ThreadR clear that flag directly.
		busy = b;
		if (b)
			Routes.rteBody0.busy = b;
		}

	//-------------------------------------------------------------------------
	void quickErase ()
		{
		// Quick erase applies only when the shown body's route id is 0.
		if (FmcRte.rteCduR.rteBody.rteLink.rteId == 0)
			quickErase.perform ();
		}

	//-------------------------------------------------------------------------
	class ThreadL extends Thread
		{
		ControlDisplayUnit cdu;
		int line; // leg index shown on the selected line

		/**
		 * Leg index of the pressed key is (pgOfPages - 1) * 5 + i + 1, taken when the worker is
		 * built. For example, key 1 on page 1 gives leg 2, and key 3 on page 2 gives leg 9.
		 */
		ThreadL (ControlDisplayUnit c, int i) { cdu = c; line = (pgOfPages - 1) * 5 + i - 1 + 2; }

		@Override public void run ()
			{
			cdu.setBlankTime (300);
			// Reads the scratchpad text for this CDU from the global queue and trims it.
			StringBuilder scrpad = new StringBuilder (CduHub.getTrimmed (Glob.qs[cdu.globScrPadIdx].transfer (null, 'r', 0).toString ()));
			if (FmcValidEntry.emptyScratchpad (scrpad))
				{
				// A leg is copied to the scratchpad only if it comes before the last entry, or if
				// it is the final slot of a route that holds MAX_WPTS legs.
				if (line < lineAmo - 1 || FmcRte.rteCduR.rteBody.legsAmo == Routes.MAX_WPTS && line == Routes.MAX_WPTS - 1)
					{
					if (Core.cduR.holdState == 1)
						cdu.fmcMsgBox.scrPadNew (FmcRte.rteCduR.rteBody.leg[line].identStrFix);
					else
						cdu.fmcMsgBox.scrPadNew (FmcRte.rteCduR.rteBody.getWptScratchpadText (line));
					}
				Routes.rteBody0.busy = false;
				}
			else if (cdu.isDeleteArmed ())
				{
				if (line < lineAmo - 1 || lineAmo == Routes.MAX_WPTS && line == lineAmo - 1)
					{
					if (!Option.ngFmc)
						try { sleep (200); }
						catch (InterruptedException e) {}
					// Remembers whether ltExec was lit before modSet. If the edit then fails and
					// no modification existed beforehand, quickErase discards the one made here.
					boolean modBefore = cdu.ltExec;
					modSet.perform ();
					Routes.RteBody legs = FmcRte.rteCduR.rteBody;

					if (!legs.delWpt (line))
						{
						if (!modBefore) quickErase ();
						cdu.fmcMsgBox.addInvalidDeleteMsg ();
						}
					else
						{
						// A successful delete on the modified body is passed to FmcNg.set with
						// code 2 and the deleted leg index.
						if (legs == Routes.rteBody0)
							FmcNg.set (2, line);
						cdu.fmcMsgBox.removeDeleteMsg ();
						}
					}
				}
			else if (!cdu.ltMsg)
				{
				// While a hold is being entered, only text beginning with HOLD_AT_ is accepted.
				if (cdu.holdState == 1 && !scrpad.toString ().startsWith ("HOLD_AT_"))
					{
					cdu.fmcMsgBox.addInvalidEntryMsg ();
					}
				else if (line < lineAmo)
					{
					boolean modBefore = cdu.ltExec;
					modSet.perform ();
					Routes.RteBody rteBody = FmcRte.rteCduR.rteBody;
					boolean wasCfw = rteBody.hasAnyCrsFrom (2);
					String s = scrpad.toString ();
					// startWptAdd result: 2 means not in the database, 1 means invalid entry, 3
					// adds the route-full message, and -1 quick-erases when no modification
					// existed before. Every other value is handled as success.
					int found = rteBody.startWptAdd (line, s, desiredWptLink.link, 1);
					if (found == 2)
						{
						if (!modBefore) quickErase ();
						cdu.fmcMsgBox.addNotInDataBaseMsg ();
						}
					else if (found == 1)
						{
						if (!modBefore) quickErase ();
						cdu.fmcMsgBox.addInvalidEntryMsg ();
						}
					else
						{
						if (desiredWptLink.link.listLength == 0 && rteBody == Routes.rteBody0)
							{
							int ix = line;
							// For an entry of the form IDENT/..., where the slash is neither first
							// nor last and IDENT names this line's leg, the index passed to FmcNg
							// moves to the next leg. For example, "ABC/10" typed on leg ABC
							// targets the leg after it.
							int slsh = s.indexOf ('/');
							if (slsh > 0 && slsh < s.length () - 1)
								if (s.substring (0, slsh).equals (rteBody.leg[ix].identStrFix) && ix < rteBody.legsAmo - 1)
									ix++;
							// FmcNg.set is skipped when the target is leg 3 and a course-from
							// existed before the entry.
							if (ix != 3 || !wasCfw)
								FmcNg.set (2, ix);
							}
						cdu.fmcMsgBox.scrPadBlank ();
						if (found == 3)
							FmcGlobal.addLoMsg (cdu.fmcMsgBox, FmcGlobal.msgs.loRouteFull);
						else if (found == -1 && !modBefore)
							quickErase ();
						FmcDepArr.checkCrsReversal (rteBody, cdu);
						}
					}
				}
			// Runs on every path, so the page accepts keys again once this worker ends.
			setBusy (false);
			}
		}
	//-------------------------------------------------------------------------
	@Override void left1 (ControlDisplayUnit cdu)
		{
		if (!busy)
			{
			setBusy (true);
			// Low priority keeps the worker from competing with drawing. The busy flag was set
			// before start, so a second press cannot launch a parallel worker.
			Thread t = new Thread (new ThreadL (cdu, 1));
			t.setPriority (Thread.MIN_PRIORITY);
			t.start ();
			}
		}

	//-------------------------------------------------------------------------
	@Override void left2 (ControlDisplayUnit cdu)
		{
		if (!busy)
			{
			setBusy (true);
			Thread t = new Thread (new ThreadL (cdu, 2));
			t.setPriority (Thread.MIN_PRIORITY);
			t.start ();
			}
		}

	//-------------------------------------------------------------------------
	@Override void left3 (ControlDisplayUnit cdu)
		{
		if (!busy)
			{
			setBusy (true);
			Thread t = new Thread (new ThreadL (cdu, 3));
			t.setPriority (Thread.MIN_PRIORITY);
			t.start ();
			}
		}

	//-------------------------------------------------------------------------
	@Override void left4 (ControlDisplayUnit cdu)
		{
		if (!busy)
			{
			setBusy (true);
			Thread t = new Thread (new ThreadL (cdu, 4));
			t.setPriority (Thread.MIN_PRIORITY);
			t.start ();
			}
		}

	//-------------------------------------------------------------------------
	@Override void left5 (ControlDisplayUnit cdu)
		{
		if (!busy)
			{
			setBusy (true);
			Thread t = new Thread (new ThreadL (cdu, 5));
			t.setPriority (Thread.MIN_PRIORITY);
			t.start ();
			}
		}

	//-------------------------------------------------------------------------
	class ThreadL6 extends Thread
		{
		ControlDisplayUnit cdu;
		ThreadL6 (ControlDisplayUnit c) { cdu = c; }
		@Override public void run ()
			{
			cdu.setBlankTime (300);
			// When FmcHold handles the key, nothing more happens here and busy is left as it was.
			// left6 starts this worker without checking busy.
			if (!FmcHold.enterCdu6L (cdu))
				{
				desiredWptLink.cancel ();
				// Makes the next processAll count pages after four legs instead of three.
				firstPgLim = 4;
				if (!Option.ngFmc)
					try { sleep (500); }
					catch (InterruptedException e) {}
				rteSwitchOrErase.perform ();
				Routes.resetStepR ();
				setBusy (false);
				}
			}
		}
	//-------------------------------------------------------------------------
	@Override void left6 (ControlDisplayUnit cdu)
		{
		Thread t = new Thread (new ThreadL6 (cdu));
		t.setPriority (Thread.MIN_PRIORITY);
		t.start ();
		}

	//-------------------------------------------------------------------------
	class ThreadR extends Thread
		{
		ControlDisplayUnit cdu;
		int line; // leg index shown on the selected line

		ThreadR (ControlDisplayUnit c, int i) { cdu = c; line = (pgOfPages - 1) * 5 + i - 1 + 2; }

		@Override public void run ()
			{
			cdu.setBlankTime (300);
			// Unlike the left keys, busy is checked inside the worker rather than before it
			// starts.
			if (busy) return;
			Routes.RteBody rteBody = FmcRte.rteCduR.rteBody;
			// On page 1, keys 4 and 5 map to legs 5 and 6. Those lines carry the abeam-points and
			// route-copy prompts drawn by processAll, so they act on the prompts instead of leg
			// constraints.
			if (Routes.abmPtsStage != 0 && rteBody == Routes.rteBody0 && Routes.dirToPhase < 2 && (line == 5 || line == 6))
				{
				busy = true;
				if (line == 5)
					{
					if (Routes.abmPtsStage == 1)
						{
						rteBody.addAbmPtsA ();
						}
					}
				else
					{
					if (Routes.routeCopyStage == 1)
						{
						try { sleep (1000); }
						catch (InterruptedException e) {}
						if (Core.situLoadedTime > 1)
							{
							Routes.routeCopyStage = 2;
							FmcRte.copyRte ();
							processAll ();
							}
						}
					}
				busy = false;
				}
			else if (line > lineAmo - 1 || rteBody.leg[line].identStrFix.isEmpty ())
				{
				}
			else
				{
				StringBuilder scrpad = new StringBuilder (CduHub.getTrimmed (Glob.qs[cdu.globScrPadIdx].transfer (null, 'r', 0).toString ()));
				if (FmcValidEntry.emptyScratchpad (scrpad))
					{
					// Follows the same bounds rule as ThreadL before copying a speed/altitude text
					// to the scratchpad.
					if (line < lineAmo - 1 || FmcRte.rteCduR.rteBody.legsAmo == Routes.MAX_WPTS && line == Routes.MAX_WPTS - 1)
						cdu.fmcMsgBox.scrPadNew (FmcRte.rteCduR.rteBody.getSpdAltScratchpadText (line));
					Routes.rteBody0.busy = false;
					}
				else if (cdu.isDeleteArmed ())
					{
					setBusy (true);
					boolean modBefore = cdu.ltExec;
					modSet.perform ();
					int found = FmcRte.rteCduR.rteBody.delSpdAlt (line);
					if (found == 1)
						{
						if (!modBefore) quickErase ();
						cdu.fmcMsgBox.addInvalidDeleteMsg ();
						}
					else
						{
						cdu.fmcMsgBox.removeDeleteMsg ();
						}
					setBusy (false);
					}
				else if (!cdu.ltMsg)
					{
					setBusy (true);
					boolean modBefore = cdu.ltExec;
					modSet.perform ();
					rteBody = FmcRte.rteCduR.rteBody;
					String s = scrpad.toString ();
					// Records whether the leg had a speed limit before the entry, so
					// FmcNg.setSpdAlt can tell an added speed from a changed one.
					boolean hadSpd = rteBody.leg[line].spdLimType != '0';
					// setSpdAlt result: 4 gives the RTA-active invalid message, 1 gives invalid
					// entry, and any other value counts as success.
					int found = rteBody.setSpdAlt (line, s);
					if (found == 4)
						{
						if (!modBefore) quickErase ();
						cdu.fmcMsgBox.addInvalidEntryRtaActMsg ();
						}
					else if (found == 1)
						{
						if (!modBefore) quickErase ();
						cdu.fmcMsgBox.addInvalidEntryMsg ();
						}
					else
						{
						if (rteBody == Routes.rteBody0)
							FmcNg.setSpdAlt (hadSpd, s, line);
						cdu.fmcMsgBox.scrPadBlank ();
						cdu.fmcMsgBox.checkConstraint (Routes.rteBody0, line);
						}
					setBusy (false);
					}
				}
			}
		}

	//-------------------------------------------------------------------------
	@Override void right1 (ControlDisplayUnit cdu)
		{
		Thread t = new Thread (new ThreadR (cdu, 1));
		t.setPriority (Thread.MIN_PRIORITY);
		t.start ();
		}

	//-------------------------------------------------------------------------
	@Override void right2 (ControlDisplayUnit cdu)
		{
		Thread t = new Thread (new ThreadR (cdu, 2));
		t.setPriority (Thread.MIN_PRIORITY);
		t.start ();
		}

	//-------------------------------------------------------------------------
	@Override void right3 (ControlDisplayUnit cdu)
		{
		Thread t = new Thread (new ThreadR (cdu, 3));
		t.setPriority (Thread.MIN_PRIORITY);
		t.start ();
		}

	//-------------------------------------------------------------------------
	@Override void right4 (ControlDisplayUnit cdu)
		{
		Thread t = new Thread (new ThreadR (cdu, 4));
		t.setPriority (Thread.MIN_PRIORITY);
		t.start ();
		}

	//-------------------------------------------------------------------------
	@Override void right5 (ControlDisplayUnit cdu)
		{
		Thread t = new Thread (new ThreadR (cdu, 5));
		t.setPriority (Thread.MIN_PRIORITY);
		t.start ();
		}

	//-------------------------------------------------------------------------
	class ThreadR6 extends Thread
		{
		ControlDisplayUnit cdu;
		ThreadR6 (ControlDisplayUnit c) { cdu = c; }
		@Override public void run ()
			{
			StringBuilder scrpad = new StringBuilder (CduHub.getTrimmed (Glob.qs[cdu.globScrPadIdx].transfer (null, 'r', 0).toString ()));
			if (FmcValidEntry.emptyScratchpad (scrpad))
				{
				// An empty scratchpad in direct-to phase 1 without boxed entry calls makeCrsTo
				// with 999.
				if (Routes.dirToPhase == 1 && !Routes.rteBody0.boxedDirTo)
					Routes.rteBody0.makeCrsTo (999);
				}
			else if (cdu.isDeleteArmed ())
				{
				cdu.fmcMsgBox.addInvalidDeleteMsg ();
				}
			else if (!cdu.ltMsg)
				{
				Routes.RteBody rteBody = FmcRte.rteCduR.rteBody;
				try
					{
					int v;
					int len = scrpad.length ();
					// Only exactly three characters are accepted, for example "090". Values
					// outside 0 to 360 are rejected, and any parse failure lands in the catch
					// below.
					if (len != 3)
						{
						cdu.fmcMsgBox.addInvalidEntryMsg ();
						setBusy (false);
						return;
						}
					v = Integer.parseInt (scrpad.toString ());
					if (v < 0 || v > 360)
						{
						cdu.fmcMsgBox.addInvalidEntryMsg ();
						setBusy (false);
						return;
						}
					cdu.fmcMsgBox.scrPadBlank ();
					if (InertialReference.isMag (rteBody.leg[2].lat))
						v = (v + 720 + Math.round (Calc.getMagvar (rteBody.leg[2].lat, rteBody.leg[2].lon) / 10.0F)) % 360;
					// The value goes to a course-from when this page shows one; otherwise it
					// builds a course-to.
					if (rteBody.cduHasCrsFrom6R (pgOfPages))
						rteBody.setCrsFrom6R (v);
					else
						rteBody.makeCrsTo (v);
					}
				catch (Exception ex) { cdu.fmcMsgBox.addInvalidEntryMsg (); }
				}
			setBusy (false);
			}
		}
	//-------------------------------------------------------------------------
	@Override void right6 (ControlDisplayUnit cdu)
		{
		// Cancels any pending desired-waypoint link first. If FmcHold claims the key for present
		// position, nothing else runs.
		desiredWptLink.cancel ();
		cdu.setBlankTime (300);
		if (FmcHold.selectPpos (cdu))
			return;

		if (FmcGlobal.eaR.isPowered && EiuSystem.navSelectedFo == 1)
			{
			if (Core.efisControlPanelR.all.ndMode == 3)
				{
				Routes.incStepperR ();
				// Moves to the page that holds the new step leg. For example, newStepR = 12 gives
				// (12 - 2) / 5 + 1 = 3.
				int pp = (Routes.newStepR - 2) / 5 + 1;
				if (pgOfPages != pp)
					{
					pgOfPages = pp;
					FmcRte.sendGlobPgsOf ();
					}
				Routes.sendGlobStep (30);
				return;
				}
			}
		else
			{
			if (Core.efisControlPanelL.all.ndMode == 3)
				{
				Routes.incStepperL ();
				int pp = (Routes.newStepL  - 2) / 5 + 1;
				if (pgOfPages != pp)
					{
					pgOfPages = pp;
					FmcRte.sendGlobPgsOf ();
					}
				Routes.sendGlobStep (31);
				return;
				}
			}

		// Uses the same tests as the line-6 display, so the key opens course entry exactly when a
		// course field is shown.
		if (   (FmcRte.rteCduR.rteBody == Routes.rteBody0 && pgOfPages == 1 && Routes.dirToPhase > 0)
				|| FmcRte.rteCduR.rteBody.cduHasCrsFrom6R (pgOfPages))
			{
			if (!busy)
				{
				setBusy (true);
				Thread t = new Thread (new ThreadR6 (cdu));
				t.setPriority (Thread.MIN_PRIORITY);
				t.start ();
				}
			}
		else if (FmcRte.rteCduR.rteId == 0 || FmcRte.rteCduR.rteId == FmcRte.rteActive)
			cdu.selectCduPage (CduHub.pg[CduHub.pgRteDataR], 500);
		else
			rteActivate.perform (cdu);
		}

	private void updateStepper ()
		{
		if (FmcGlobal.eaR.isPowered && EiuSystem.navSelectedFo == 1)
			{
			if (Core.efisControlPanelR.all.ndMode == 3)
				{
				// Puts the step on the first leg of the current page, then checks and broadcasts
				// it.
				Routes.newStepR = (pgOfPages - 1) * 5 + 2;
				Routes.checkStepperR ();
				Routes.sendGlobStep (40);
				}
			}
		else
			{
			if (Core.efisControlPanelL.all.ndMode == 3)
				{
				Routes.newStepL = (pgOfPages - 1) * 5 + 2;
				Routes.checkStepperL ();
				Routes.sendGlobStep (41);
				}
			}
		}

	//-------------------------------------------------------------------------
	@Override void pagePrev (ControlDisplayUnit cdu)
		{
		cdu.setBlankTime (300);
		// Stepping back from page 1 wraps to the last page, and pageNext wraps from the last page
		// to 1. After either move the stepper is realigned, the page is broadcast, and the page is
		// redrawn.
		if (pgOfPages > 1)
			pgOfPages--;
		else
			pgOfPages = FmcRte.rteCduR.rteBody.rteLink.legsPageAmo;
		updateStepper ();
		FmcRte.sendGlobPgsOf ();
		processAll ();
		}

	//-------------------------------------------------------------------------
	@Override void pageNext (ControlDisplayUnit cdu)
		{
		cdu.setBlankTime (300);
		if (pgOfPages < FmcRte.rteCduR.rteBody.rteLink.legsPageAmo)
			pgOfPages++;
		else
			pgOfPages = 1;
		updateStepper ();
		FmcRte.sendGlobPgsOf ();
		processAll ();
		}

	}

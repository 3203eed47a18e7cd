/**
 * Menu of the right CDU; L1 is the FMC prompt, L2 ACARS, and R1-R3 belong to the right EFIS/EICAS
 * control panel.
 */
class CduPgMenuR extends CduPgMenu
{
	/**
	 * Ids 11-16 are the left lines and 21-26 the right ones. specialJob, isSubsysSelected and the
	 * key handlers use the same numbers.
	 */
	Prompt promptL1 = new Prompt(11);
	Prompt promptL2 = new Prompt(12);
	Prompt promptL3 = new Prompt(13);
	Prompt promptL4 = new Prompt(14);
	Prompt promptL5 = new Prompt(15);
	Prompt promptL6 = new Prompt(16);
	Prompt promptR1 = new Prompt(21);
	Prompt promptR2 = new Prompt(22);
	Prompt promptR3 = new Prompt(23);
	Prompt promptR4 = new Prompt(24);
	Prompt promptR5 = new Prompt(25);
	Prompt promptR6 = new Prompt(26);
	

	CduPgMenuR(int id, int type)
	{
		super(id, type);
		promptL1.setForMenu("<FMC");
		promptL2.setForMenu("<ACARS");
		// Restores the built-in flag that setForMenu has just cleared.
		promptL2.psxSys = true;
	}

	//---------------------General printing functions ------------------------
	void processText1B()
	{
		// The builders are reused, so each line is cleared before it is rebuilt.
		sb1B.delete(0, sb1B.length());
		// The FMC prompt shows only while the FMC prompt is enabled on the right; the pending
		// message count takes priority over ACT.
		if( FmcGlobal.cduFmcPromptOnR() && promptL1.name != null )
		{
			sb1B.append(promptL1.name);
			// 8-character name + 9 + "SELECT>" (7) = 24 characters; the blank branch is 17 + 7.
			if( FmcGlobal.msgs.visMsgAmount > 0 )
				sb1B.append("<REQ>____");
			else if( isSubsysSelected(11) )
				sb1B.append("<ACT>____");
			else
				sb1B.append("_________");
		} else
			sb1B.append("_________________");
		// SELECT> depends only on the right panel's CDU switch, so it shows even while the FMC
		// part of the line is blank.
		if( Core.efisControlPanelR.all.cduOn)
			sb1B.append("SELECT>");
		else
			sb1B.append("_______");
		setDispLine(CduHub.DSP_L1B, sb1B.toString());
	}

	void processText2B()
	{
		sb2B.delete(0, sb2B.length());
		// ACARS shows only while it is powered and named; otherwise 17 blanks keep SELECT> in its
		// column.
		if(promptL2.name != null && FmcDataLink.isAcarsPowered)
		{
			sb2B.append(promptL2.name);
			// A non-zero ACARS message word shows REQ, which takes priority over ACT.
			if(Glob.qi[Glob.qiAcarsMsg].transfer(0, 'r', 0) != 0)
			{
				sb2B.append("<REQ>____");
			}else if(isSubsysSelected(12))
			{
				sb2B.append("<ACT>____");
			}else
			{
				sb2B.append("_________");
			}
		}else
		{
			sb2B.append("_________________");
		}
		if(Core.efisControlPanelR.all.cduOn)
			sb2B.append("SELECT>");
		else
			sb2B.append("_______");
		setDispLine(CduHub.DSP_L2B, sb2B.toString());
	}

	void processText3B()
	{
		sb3B.delete(0, sb3B.length());
		// An unnamed L3 gives 16 blanks, the width of an 8-character name plus the 8-character ACT
		// field, so OFF/ON stays in place.
		if ( promptL3.name == null )
			sb3B.append("________________");
		else
			sb3B.append(promptL3.name).append(isSubsysSelected(13) ? "<ACT>___" : "________");
		// The 24 text characters are followed by the size mask, one code per character; the last
		// code holds for the rest of the line.
		if(Core.efisControlPanelR.all.cduOn)
			sb3B.append("OFFlrON>++++++++++++++++-----+");
		else
			sb3B.append("OFFlrON>+++++++++++++++++++----+");
		// One colour letter per shown character, with g marking the active state of the OFF/ON
		// switch.
		setDispLine(CduHub.DSP_L3B, sb3B.toString(), Core.efisControlPanelR.all.cduOn? "wwwwwwwwwwwwwwwwwwwwwggw" : "wwwwwwwwwwwwwwwwgggw");
	}

	void processText4B()
	{
		processTextLine(promptL4, promptR4, CduHub.DSP_L4B);
	}

	void processText5B()
	{
		processTextLine(promptL5, promptR5, CduHub.DSP_L5B);
	}

	void processText6B()
	{
		processTextLine(promptL6, promptR6, CduHub.DSP_L6B);
	}

	//---------------------Left CDU Lesk Button functions -----------------------

	void left1(ControlDisplayUnit cdu)
	{
		// During a crossload from the left side the FMC stays unavailable, and the message light
		// is raised instead.
		if(FmcMaintenance.crossloadR == 'r')
		{
			Glob.qs[Core.cduR.globScrPadIdx].transfer("STANDBY_ONE", 'w', 1);
			Core.cduR.requestMsgLightOn();
		} else
			if( FmcGlobal.cduFmcPromptOnR() )
			{
				promptL1.setInternalSelected();
				// Returns to the FMC page last shown on this CDU, not to a fixed page.
				cdu.selectCduPage(cdu.lastFmcPg, 0);
			}
	}

	void left2(ControlDisplayUnit cdu)
	{
		// Without ACARS power the key does nothing, which matches the blank prompt that
		// processText2B draws.
		if(!FmcDataLink.isAcarsPowered) return;
		// Only the built-in ACARS prompt opens pages here; any other prompt on this line goes to
		// specialJob, as on the other lines.
		if ( promptL2.psxSys )
		{
			// While the left or the centre CDU shows a page with subsystem 5, the built-in ACARS
			// prompt opens the in-use page instead of selecting ACARS here.
			if ( promptL2.name != null && promptL2.name.startsWith("<ACARS") && (Core.cduL.page.subsys == 5 || Core.cduC.page.subsys == 5) )
				cdu.selectCduPage(CduHub.pg[CduHub.pgAcarsInUse], 0);
			else
			{
				promptL2.setInternalSelected();
				cdu.selectCduPage(CduHub.pg[CduHub.pgAcarsIndex], 0);
			}
		} else
			specialJob(12, null, 0);
	}

	void left3(ControlDisplayUnit cdu)
	{
		// L3 to L6 and R4 to R6 are handed to specialJob with their prompt id and job 0.
		specialJob(13, null, 0);
	}

	void left4(ControlDisplayUnit cdu)
	{
		specialJob(14, null, 0);
	}

	void left5(ControlDisplayUnit cdu)
	{
		specialJob(15, null, 0);
	}

	void left6(ControlDisplayUnit cdu)
	{
		specialJob(16, null, 0);
	}

	//---------------------Right CDU Lesk Button functions -----------------------

	void right1(ControlDisplayUnit cdu)
	{
		// The EFIS and EICAS pages are reachable only while the CDU control of the panel is on.
		if( Core.efisControlPanelR.all.cduOn )
			cdu.selectCduPage(CduHub.pg[CduHub.pgEfisControlR], 0);
	}

	void right2(ControlDisplayUnit cdu)
	{
		if( Core.efisControlPanelR.all.cduOn )
			cdu.selectCduPage(CduHub.pg[CduHub.pgEicasModes], 0);
	}

	void right3(ControlDisplayUnit cdu)
	{
		// Right 3 toggles the panel state; the redraw of the OFF/ON line is left to other code.
		Core.efisControlPanelR.toggleCdu();
	}

	void right4(ControlDisplayUnit cdu)
	{
		specialJob(24, null, 0);
	}

	void right5(ControlDisplayUnit cdu)
	{
		specialJob(25, null, 0);
	}

	void right6(ControlDisplayUnit cdu)
	{
		specialJob(26, null, 0);
	}

	/**
	 * SELJOB marks one prompt selected and redraws the menu. MENUJOB only renames the prompt and
	 * leaves the redraw to the caller. SITUINITJOB stores the id without touching any prompt. Any
	 * other job value binds the prompts to the right CDU.
	 */
	void specialJob(int promptId, String text, int job) // promptId: special id for prompts to set names for menu lines and states (see processText...()); text: text for menu buttons (cut to 8 chars); job: see constants SELJOB, MENUJOB, SITUINITJOB, INITJOB
	{
		if ( job == SELJOB )
		{
			switch ( promptId )
			{
			// Id -11 clears the selection and returns before the redraw.
			case - 11 :
				deselectSubsys();
				return;
			// FMC selection depends on the FMC prompt being enabled; otherwise it clears the
			// selection and returns without a redraw.
			case 11 :
				if( FmcGlobal.cduFmcPromptOnR() )
				{
					promptL1.setInternalSelected();
				} else
				{
					deselectSubsys();
					return;
				}
				break;
			case 12 :
				promptL2.setExternalSelected();
				break;
			case 13 :
				promptL3.setExternalSelected();
				break;
			case 14 :
				promptL4.setExternalSelected();
				break;
			case 15 :
				promptL5.setExternalSelected();
				break;
			case 16 :
				promptL6.setExternalSelected();
				break;
			case 21 :
				promptR1.setExternalSelected();
				break;
			case 22 :
				promptR2.setExternalSelected();
				break;
			case 23 :
				promptR3.setExternalSelected();
				break;
			case 24 :
				promptR4.setExternalSelected();
				break;
			case 25 :
				promptR5.setExternalSelected();
				break;
			case 26 :
				promptR6.setExternalSelected();
			}
			// Every selection change redraws the whole menu, so the ACT marks move at once.
			processAll();
		} else if ( job == MENUJOB )
		{
			// Renaming does not redraw; the new name appears at the next redraw.
			switch ( promptId )
			{
				case 11 :
					promptL1.setForMenu(text);
					break;
				case 12 :
					promptL2.setForMenu(text);
					break;
				case 13 :
					promptL3.setForMenu(text);
					break;
				case 14 :
					promptL4.setForMenu(text);
					break;
				case 15 :
					promptL5.setForMenu(text);
					break;
				case 16 :
					promptL6.setForMenu(text);
					break;
				case 21 :
					promptR1.setForMenu(text);
					break;
				case 22 :
					promptR2.setForMenu(text);
					break;
				case 23 :
					promptR3.setForMenu(text);
					break;
				case 24 :
					promptR4.setForMenu(text);
					break;
				case 25 :
					promptR5.setForMenu(text);
					break;
				case 26 :
					promptR6.setForMenu(text);
			}
		} else if ( job == SITUINITJOB )
		{
			// A loaded situation restores the selected id directly, without marking a prompt or
			// redrawing.
			subsysSelected = promptId;
		}else 
		{
			// Binds every prompt to the right CDU; needed before selection or removal uses refCdu.
			promptL1.setRefCdu(Core.cduR);
			promptL2.setRefCdu(Core.cduR);
			promptL3.setRefCdu(Core.cduR);
			promptL4.setRefCdu(Core.cduR);
			promptL5.setRefCdu(Core.cduR);
			promptL6.setRefCdu(Core.cduR);
			promptR1.setRefCdu(Core.cduR);
			promptR2.setRefCdu(Core.cduR);
			promptR3.setRefCdu(Core.cduR);
			promptR4.setRefCdu(Core.cduR);
			promptR5.setRefCdu(Core.cduR);
			promptR6.setRefCdu(Core.cduR);
		}
	}

	void sendGlobSel(int sel)
	{
		// Read-modify-write of the string that all CDUs share. A two-digit id keeps the string
		// length, so with sel 21 the value 1100 becomes 1121.
		StringBuilder sbm = new StringBuilder(Glob.qs[Glob.qsCdusActSubsys].transfer(null, 'r', 0));
		// Characters 2-3 of the shared string hold the right CDU's selection.
		sbm.replace(2, 4, Integer.toString(sel));
		Glob.qs[Glob.qsCdusActSubsys].transfer(sbm.toString(), 'w', 0);
		CduHub.sendGlobPageStats();
	}
}

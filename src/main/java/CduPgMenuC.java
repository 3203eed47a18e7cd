class CduPgMenuC extends CduPgMenu
{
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
	

	CduPgMenuC(int id, int type)
	{
		super(id, type);
		// setForMenu marks the prompt as menu-defined, so psxSys is set back to true afterwards.
		// The stored label is "<ACARS__".
		promptL2.setForMenu("<ACARS");
		promptL2.psxSys = true;
	}

	//---------------------General printing functions ------------------------
	
	void processAll()
	{
		// Overrides the base layout with blank small lines.
		if ( Network.notClient() )
		{
			setDispLine(CduHub.DSP_TIT, "__________MENU__________");
			setDispLine(CduHub.DSP_L1S,  "________________________");
			processText1B();
			setDispLine(CduHub.DSP_L2S,  "________________________");
			processText2B();
			setDispLine(CduHub.DSP_L3S,  "________________________");
			processText3B();
			setDispLine(CduHub.DSP_L4S,  "________________________");
			processText4B();
			setDispLine(CduHub.DSP_L5S,  "________________________");
			processText5B();
			setDispLine(CduHub.DSP_L6S,  "________________________");
			processText6B();
		}
	}

	void processText1B()
	{
		processTextLine(promptL1, promptR1, CduHub.DSP_L1B);
	}

	void processText2B()
	{
		// The line stays blank unless there is a powered ACARS label or a right-hand label.
		if((promptL2.name != null && FmcDataLink.isAcarsPowered) 
				|| promptR2.name != null)
		{
			// Builds 8 + 8 + 8 = 24 characters. A pending ACARS message shows <REQ> ahead of
			// either <ACT> marker, and the ACARS label is blanked while unpowered.
			sb2B.delete(0, sb2B.length()).append(promptL2.name != null && FmcDataLink.isAcarsPowered ? promptL2.name : "________");
			if(FmcDataLink.isAcarsPowered && Glob.qi[Glob.qiAcarsMsg].transfer(0, 'r', 0) != 0)
			{
				sb2B.append("<REQ>___");
			}else if(isSubsysSelected(12))
			{
				sb2B.append("<ACT>___");
			}else if(isSubsysSelected(22)) 
			{
				sb2B.append("___<ACT>");
			}else
			{
				sb2B.append("________");
			}
			sb2B.append(promptR2.name == null ? "________" : promptR2.name);		
			setDispLine(CduHub.DSP_L2B, sb2B.toString());
		}else
		{
			setDispLine(CduHub.DSP_L2B, "________________________");
		}
	}

	void processText3B()
	{
		processTextLine(promptL3, promptR3, CduHub.DSP_L3B);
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
		// Each line-key press is a SELJOB request for its prompt id.
		specialJob(11, null, 0);
	}

	void left2(ControlDisplayUnit cdu)
	{
		// Ignores the key while ACARS is unpowered.
		if(!FmcDataLink.isAcarsPowered) return;
		if ( promptL2.psxSys )
		{
			// When the left or right CDU's page reports subsys 5, the in-use page is shown instead
			// of the index and the selection is left unchanged.
			if ( promptL2.name != null && promptL2.name.startsWith("<ACARS") && (Core.cduL.page.subsys == 5 || Core.cduR.page.subsys == 5) )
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
		specialJob(21, null, 0);
	}

	void right2(ControlDisplayUnit cdu)
	{
		specialJob(22, null, 0);
	}

	void right3(ControlDisplayUnit cdu)
	{
		specialJob(23, null, 0);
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

	void specialJob(int promptId, String text, int job) // promptId: special id for prompts to set names for menu lines and states (see processText...()); text: text for menu buttons (cut to 8 chars); job: see constants SELJOB, MENUJOB, SITUINITJOB, INITJOB
	{ 
		// Any job value other than the first three, INITJOB included, falls into the binding
		// branch.
		if ( job == SELJOB )
		{
			switch ( promptId )
			{
				// Deselects and returns without redrawing or touching the scratchpad.
				case - 11 :
					deselectSubsys();
					return;
				case 11 :
					promptL1.setExternalSelected();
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
			// Runs for every SELJOB id, including ids no case matches. It then writes an empty
			// string to the centre scratchpad queue.
			processAll();
			Glob.qs[Glob.qsCcduScrPad].transfer("", 'w', 1);
		} else if ( job == MENUJOB )
		{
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
					break;
			}
		} else if ( job == SITUINITJOB )
		{
			// Sets the selection directly, without publishing or redrawing.
			subsysSelected = promptId;
		}else 
		{
			// Must run before any prompt is selected externally or cleared while selected, since
			// those calls use refCdu.
			promptL1.setRefCdu(Core.cduC);
			promptL2.setRefCdu(Core.cduC);
			promptL3.setRefCdu(Core.cduC);
			promptL4.setRefCdu(Core.cduC);
			promptL5.setRefCdu(Core.cduC);
			promptL6.setRefCdu(Core.cduC);
			promptR1.setRefCdu(Core.cduC);
			promptR2.setRefCdu(Core.cduC);
			promptR3.setRefCdu(Core.cduC);
			promptR4.setRefCdu(Core.cduC);
			promptR5.setRefCdu(Core.cduC);
			promptR6.setRefCdu(Core.cduC);
		}
	}

	void sendGlobSel(int sel)
	{
		StringBuilder sbm = new StringBuilder(Glob.qs[Glob.qsCdusActSubsys].transfer(null, 'r', 0));
		// The shared string holds two-character fields, and this menu writes characters 4 and 5.
		// For example, sel 12 gives "12" and -1 gives "-1", so the length is kept when the string
		// already covers those positions.
		sbm.replace(4, 6, Integer.toString(sel));
		Glob.qs[Glob.qsCdusActSubsys].transfer(sbm.toString(), 'w', 0);
		CduHub.sendGlobPageStats();
	}
}

/**
 * Provides the shared logic of a CDU MENU page, which lists subsystem prompts in two columns and
 * marks the selected one. Each Prompt holds an eight-character label for one line key and updates
 * the page-wide subsysSelected value. Every real change of that value is passed to sendGlobSel so
 * that subclasses can publish it. processAll redraws the title and small lines and then each big
 * line, and processTextLine builds a 24-character big line from a left and a right prompt.
 * Subclasses declare the prompts and must bind them to a CDU with setRefCdu before a prompt is
 * selected externally or cleared while selected.
 */
class CduPgMenu extends CduHub.Page
{
	/**
	 * Job codes that the subclasses' specialJob dispatches on.
	 */
	static final int SELJOB = 0;
	static final int MENUJOB = 1;
	static final int SITUINITJOB = 2; 
	static final int INITJOB = 3; 

	int subsysSelected; // -1 = no subsys selected, otherwise id of the selected prompt

	/**
	 * One line-key prompt. Ids below 20 are left-column keys and the rest are right-column keys,
	 * which decides the padding side in setForMenu.
	 */
	class Prompt
	{
		String name = null;
		int id;
		boolean psxSys = true; // true = built-in PSX system (e.g., ACARS), false = subsystem set up via menu text
		ControlDisplayUnit refCdu;
		StringBuilder sb = new StringBuilder(24);
		
		Prompt(int promptId)
		{
			id = promptId;
		}
		
		void setRefCdu(ControlDisplayUnit cdu)
		{
			refCdu = cdu;
		}

		void setInternalSelected() // only set internal variables for text generation, don't call up CDU page here
		{
			// Does nothing while the prompt has no label, and publishes only on a real change, so
			// repeated presses send nothing.
			if ( name != null && subsysSelected != id )
			{
				subsysSelected = id;
				sendGlobSel(subsysSelected);
			}
		}

		void setExternalSelected() // set internal variables for text generation and call up associated page
		{
			// Unlike setInternalSelected, this switches refCdu to the pgNull page whenever the
			// prompt has a label, even if it was already selected. refCdu must have been set
			// first.
			if ( name != null )
			{
				if ( subsysSelected != id )
				{
					subsysSelected = id;
					sendGlobSel(subsysSelected);
				}
				if ( subsysSelected == id )
				{
					refCdu.selectCduPage(CduHub.pg[CduHub.pgNull], 0);
				}
			}
		}

		void setForMenu(String text)
		{
			// Labels are cut or padded to exactly 8 characters, e.g. left "<ACARS" becomes
			// "<ACARS__" and a right "HF>" becomes "_____HF>". Sending the same label again
			// changes nothing; a new label marks the prompt as menu-defined and redraws.
			if ( text != null && text.length() > 0 )
			{
				StringBuilder sNew = new StringBuilder(text.toString());
				if ( id < 20 )
				{
					if ( sNew.length() > 8 )
						sNew.delete(8, sNew.length());
					else
						while ( sNew.length() < 8 )
							sNew.append('_');
				}
				else
				{
					if ( sNew.length() > 8 )
						sNew.delete(8, sNew.length());
					else
						while ( sNew.length() < 8 )
							sNew.insert(0, '_');
				}
				if ( !sNew.toString().equals(name) )
				{
					name = sNew.toString();
					psxSys = false;
					processAll();
				}
			}else
			{
				// Null or empty text clears the label. If this prompt was selected, it is
				// deselected and the page either redraws or, when refCdu's page has a nonzero
				// subsys, CduHub.selCduMenuPage(refCdu, 600) is called.
				if ( name != null ) 
				{
					name = null;
					if ( subsysSelected == id )
					{
						subsysSelected = -1;
						sendGlobSel(subsysSelected);
						if ( refCdu.page.subsys == 0 )
							processAll();
						else
							CduHub.selCduMenuPage(refCdu, 600);
					}
					else
					{
						processAll();
					}
				}
			}
		}
	}
	
	/**
	 * Reusable buffers, each cleared before a line is built.
	 */
	StringBuilder sbp = new StringBuilder(24);
	StringBuilder sb1B = new StringBuilder(24);
	StringBuilder sb2B = new StringBuilder(24);
	StringBuilder sb3B = new StringBuilder(24);

	CduPgMenu(int id, int type)
	{
		super(id, type);
	}

	void deselectSubsys()
	{
		if ( subsysSelected != -1 )
		{
			subsysSelected = -1;
			sendGlobSel(subsysSelected);
		} 
	}
	
	boolean isSubsysSelected(int id)
	{
		// Also matches id + 20, so isSubsysSelected(12) is true for 12 or 32.
		return subsysSelected == id || subsysSelected == id + 20;
	}
	
	void processAll()
	{
		// Display lines are left untouched unless Network.notClient() is true.
		if ( Network.notClient() )
		{
			setDispLine(CduHub.DSP_TIT, "__________MENU__________");
			setDispLine(CduHub.DSP_L1S,  "_________________EFIS_CP");
			processText1B();
			setDispLine(CduHub.DSP_L2S,  "________________EICAS_CP");
			processText2B();
			setDispLine(CduHub.DSP_L3S,  "_________________CTL_PNL");
			processText3B();
			setDispLine(CduHub.DSP_L4S,  "________________________");
			processText4B();
			setDispLine(CduHub.DSP_L5S,  "________________________");
			processText5B();
			setDispLine(CduHub.DSP_L6S,  "________________________");
			processText6B();
		}
	}

	void processTextLine(Prompt pL, Prompt pR, int[] dispLine)
	{
		sbp.delete(0, sbp.length());
		// The left prompt is tested first, so it wins if both sides match.
		int activeSide = isSubsysSelected(pL.id) ? -1 : isSubsysSelected(pR.id) ? 1 : 0; // -1 = left side active, 1 = right side active, 0 = none
		// Each branch totals 24 characters. With no selection each side takes 12 (name plus 4
		// underscores, or 12 underscores); with a selection the active side takes 13 (name plus
		// "<ACT>") and the other side takes 11.
		if ( activeSide == 0 )
		{
			if ( pL.name == null )
				sbp.append("____________");
			else
				sbp.append(pL.name).append("____");
			if ( pR.name == null )
				sbp.append("____________");
			else
				sbp.append("____").append(pR.name);
		}else
		{
			if ( activeSide < 0 )
			{
				sbp.append(pL.name).append("<ACT>");
				if ( pR.name == null )
					sbp.append("___________");
				else
					sbp.append("___").append(pR.name);
			} // left side active
			else if ( activeSide > 0 )
			{
				if ( pL.name == null )
					sbp.append("___________");
				else
					sbp.append(pL.name).append("___");
				sbp.append("<ACT>").append(pR.name);
			} // right side active
		}
		setDispLine(dispLine, sbp.toString());
	}

	//---------------------Page Scrolling functions ------------------------
	
	void pagePrev(ControlDisplayUnit cdu){}

	/**
	 * The menu has a single page, so paging does nothing.
	 */
	void pageNext(ControlDisplayUnit cdu){}

	void sendGlobSel(int sel){} // implemented in child classes
}

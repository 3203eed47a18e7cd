class CduPgAtcLogonNg2 extends CduHub.Page {
	static int	Copyright_2019_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

	CduPgAtcLogonNg2 (final int cduNum, final int pageNum) {
		super(cduNum, pageNum);
	}	// end of CduPgAtcLogonNg2()

	@Override
	void processAll() {
		if (Network.notClient()) {

			setDispLine	(CduHub.DSP_TIT	, "___ATC_LOGON/STATUS_2/2_++++++++++++++++++++-");

			setDispLine (CduHub.DSP_L1S, "________________________");
			setDispLine (CduHub.DSP_L1B, "________________________");
			setDispLine (CduHub.DSP_L3S, "________________________");
			setDispLine (CduHub.DSP_L3B, "________________________");
			setDispLine (CduHub.DSP_L4S, "________________________");
			setDispLine (CduHub.DSP_L4B, "________________________");
			setDispLine (CduHub.DSP_L5S, "________________________");
			setDispLine (CduHub.DSP_L5B, "________________________");

			final StringBuilder  s1 = new StringBuilder()
			                   , s2 = new StringBuilder();
			s1.append("<OFFlrARM_______")
			  .append("OFFlrON>");
			
			// Mode 0 is drawn as OFF. Mode 1 and any other value share the ON pattern, and only
			// the header changes to "ADS (ACT)" when the mode is neither 0 nor 1.
			if (Fans.adsMode == 0) {			// OFF
				setDispLine	(CduHub.DSP_L2S, "_ADS___________ADS_EMERG");

				s1.append("++++-----");
				s2.append("wgggwwwww");

			} else if (Fans.adsMode == 1) {		// ON
				setDispLine	(CduHub.DSP_L2S, "_ADS___________ADS_EMERG");

				s1.append("+-----+++");
				s2.append("wwwwwwggg");

			} else {							// on in ACT_CTR
				setDispLine	(CduHub.DSP_L2S, "_ADS_(ACT)_____ADS_EMERG");

				s1.append("+-----+++");
				s2.append("wwwwwwggg");

			}
							
			// The emergency pattern is appended after the mode pattern, so s1 and s2 describe the
			// line left to right.
			if (Fans.adsEmergOn) {				// ADS emergency ON 
				s1.append("+++++++-----+++");
				s2.append("wwwwwwwwwwwwggw");
			} else {							// ADS emergency OFF 
				s1.append("++++++++++----+");
				s2.append("wwwwwwwgggw");

			}
			
			setDispLine	(CduHub.DSP_L2B, s1.toString(), s2.toString());

			setDispLine	(CduHub.DSP_L6S, "--------------_DATA_LINK");
			setDispLine (CduHub.DSP_L6B, FmcDataLink.isDataLinkOn ? "<ATC_INDEX_________READY" : "<ATC_INDEX_______" + FmcDataLink.cduCommFaultR);
		}	// if (Network.notClient())
	}	// end of processAll()

	
	/**
	 * ADS Mode ON/OFF
	 */
	@Override
	void left2(final ControlDisplayUnit cdu) {
		// Any nonzero mode goes to 0, and 0 goes to 2. This key never selects mode 1; for example,
		// mode 1 becomes 0 and a second press gives 2.
		Fans.adsMode = Fans.adsMode == 0 ? 2 : 0;			// toggle ON <--> OFF 
		Fans.sendGlob();
	}

	@Override
	void left6(final ControlDisplayUnit cdu) {
		cdu.selectCduPage(CduHub.pg[CduHub.pgAtcIndex], 0);
	}

	/**
	 * ADS Emerg ON/OFF
	 */
	@Override
	void right2(final ControlDisplayUnit cdu) {
		// Emergency is a plain boolean toggle, broadcast so that other instances get the new
		// value.
		Fans.adsEmergOn = !Fans.adsEmergOn;
		Fans.sendGlob();
	}

	@Override
	void pagePrev(final ControlDisplayUnit cdu) {
		cdu.selectCduPage(CduHub.pg[CduHub.pgAtcLogonNg1], 0);
	}

	@Override
	void pageNext(final ControlDisplayUnit cdu) {
		cdu.selectCduPage(CduHub.pg[CduHub.pgAtcLogonNg1], 0);
	}
}	// end of Class CduPgAtcLogonNg2

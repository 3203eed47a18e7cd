/*
 * Saves and restores the simulator state as a plain-text situation file in the Situations
 * directory. The file holds a header, a free-text description ended by a marker line, and then
 * name=value lines. Those lines come from the qi, qh and qs arrays, in that order, and include
 * only entries whose netmode is below 11. save reads each value through transfer with 'r'. load
 * walks the same arrays in the same order, searches forward in the file for each name, writes the
 * value back with transfer and 'w', and supplies fallbacks for some missing names. loadDescription
 * reads only the description block, and load records the loaded name in situationInUse.
 */
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
	Handles situation file i/o.
*/


class SituationFiler
{
/// Simple accessors.

	// Get name of situation in use.
	static String getSituationInUse()
	{
		return situationInUse.toString();
	}


/// File read/write.

	// Save all data to situation file in the Situations directory.
	// snapRiggQi: if set, WxAutoSet is written as 0.
	static synchronized void save(String fileName, String descr, boolean snapRiggQi)
	{
		Core.updateAllSituStartVars();
		RandomAccessFile file = null;
		try
		{
			// Mode "rw" creates the file if it does not exist; if it cannot be opened, the stack
			// trace is printed and save returns without writing anything.
			file = new RandomAccessFile("Situations/" + fileName, "rw");
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		
		if (file == null)
			return;

		try {
			// Truncates the old content, so a shorter new situation leaves no trailing lines from
			// the previous file.
			file.setLength(0);

			file.writeBytes("[Aerowinx Precision Simulator - Situation]\n");
			file.writeBytes("[Version " + Core.version + "]\n");
			file.writeBytes("\n");
			file.writeBytes("Description=" + descr + "\n");
			// The description may span several lines; loadDescription and load both treat a line
			// starting with this seven-character pattern as its end.
			file.writeBytes("^-^-^-^ End of description ^-^-^-^\n");
			file.writeBytes("\n");

			// One builder is cleared and reused for every name=value line.
			StringBuilder sb = new StringBuilder();
			// The netmode < 11 filter and the qi, qh, qs order must match load, whose forward
			// search depends on finding names in this sequence.
			for (int i = 0; i < Glob.qi.length; i ++)
				if (Glob.qi[i].netmode < 11)
				{
					// With snapRiggQi set, the WxAutoSet entry is written as 0 whatever its
					// current value.
					if (snapRiggQi && i == Glob.qiWxAutoSet)
						file.writeBytes(sb.delete(0, sb.length()).append(Glob.qi[i].varName).append("=")
									.append('0').append("\n").toString());
					else
						file.writeBytes(sb.delete(0, sb.length()).append(Glob.qi[i].varName).append("=")
									.append(Glob.qi[i].transfer(0, 'r', 2)).append("\n").toString());
				}

			for (int i = 0; i < Glob.qh.length; i ++)
				if (Glob.qh[i].netmode < 11)
					file.writeBytes(sb.delete(0, sb.length()).append(Glob.qh[i].varName).append("=")
								.append(Glob.qh[i].transfer(0, 'r', 2)).append("\n").toString());

			// String entries take null as the input argument, while the integer arrays above pass
			// 0; in each case transfer with 'r' supplies the text written after '='.
			for (int i = 0; i < Glob.qs.length; i ++)
				if (Glob.qs[i].netmode < 11)
					file.writeBytes(sb.delete(0, sb.length()).append(Glob.qs[i].varName).append("=")
								.append(Glob.qs[i].transfer(null, 'r', 2)).append("\n").toString());

			file.writeBytes("\n");
			file.writeBytes("[End of file]");
		}
		catch (IOException e) {e.printStackTrace();}
		// The close is attempted even after a write error, and a failure to close is ignored.
		try {file.close();} catch (IOException e) {}
	}


	// Load description text only.
	static String loadDescription(String fileName)
	{
		// Stays empty, so "" is returned, if the file is missing or has no Description line.
		StringBuffer description = new StringBuffer();
		try
		{
			RandomAccessFile file = new RandomAccessFile("Situations/" + fileName, "r");

			String line = "";
			int pos = 0;

			boolean requestStop = false;
			while (requestStop == false)
			{
				try
				{
					line = file.readLine();
					if (line != null)
					{
						pos = line.indexOf('=');
						if (pos > -1)
						{
							// Only the first line whose key before '=' is exactly "Description" is
							// used, and the outer loop ends after it.
							if (line.substring(0, pos).equals("Description"))
							{
								description.append(line.substring(pos + 1));

								// Add following lines.
								boolean endOfDescr = false;
								int whiles = 0;
								// Appends continuation lines joined by newlines. The counter
								// allows at most 79 further reads, so a file without the end
								// marker still stops; reads past end of file return null and are
								// skipped but still counted.
								while (endOfDescr == false && ++ whiles < 80)
								{
									try
									{
										line = file.readLine();
										if (line != null)
										{
											if (line.length() > 7 && line.substring(0, 7).equals("^-^-^-^"))
												endOfDescr = true;
											else
												description.append("\n").append(line);
										}
									}
									catch (IOException e) {endOfDescr = true;}
								}
								
								requestStop = true;
							}
						}
					}
					else
						requestStop = true;
				}
				catch (IOException e) {requestStop = true;}
			}
			try {file.close();} catch (IOException e) {e.printStackTrace();}
		}
		catch (FileNotFoundException e) {e.printStackTrace();}
		
		return description.toString();
	}


	// Restore all data from situation file.
	// Return 'false' if the file is not a situ file or can't be opened.
	static boolean load(String fileName)
	{
		// The extension check runs before any file access or state change.
		if (fileName.endsWith(".situ") == false)
		{
			System.out.println("Not a situ file: " + fileName);
			return false;
		}

		// Close EX Info format.
		if (Core.exInfoTimer > 0)
		{
			Core.exInfoTimer = 0;
			Core.visuals.setBigFatUpdate();	
		}

		String line = "";
		try
		{
			RandomAccessFile file = new RandomAccessFile("Situations/" + fileName, "r");

			Network.toMsgPrint("load1");

			// The loader stays paused while values are written and is resumed at unpauseLoader or
			// in the general exception handler. situReload is set to -1, so auto-reload stays off
			// unless the description turns it on.
			Core.setLoaderPaused();
			Core.situReload = -1;

			int pos = 0;

			// Header / description.
			boolean requestStop = false;
			while (requestStop == false)
			{
				try
				{
					line = file.readLine();
					if (line != null)
					{
						// The header scan stops at the description end marker or at end of file.
						if (line.length() > 6 && line.substring(0, 7).equals("^-^-^-^"))
							requestStop = true;
						else
						{
							// The first 22 characters are compared case-insensitively, and the
							// text from index 23 on goes to setAutoReload, skipping one separator.
							// For example, "Description=AutoReload 60;" (26 characters) passes
							// "60;", which sets a 60-second reload.
							if (line.length() > 24)
							{
								String ds = line.substring(0, 22).toUpperCase();
								if (ds.equals("DESCRIPTION=AUTORELOAD"))
									setAutoReload(line.substring(23));
							}
						}
					}
					else
						requestStop = true;
				}
				catch (IOException e) {requestStop = true;}
			}

			// Global mode variables.
			int modelMaxIdx = Glob.qiCfgEgpws + 1;
			// Mode variables run up to and including qiCfgEgpws. If that passes the array end, the
			// bound becomes length-1, so for example a length of 500 gives 499 and the last entry
			// falls to the second loop.
			if (modelMaxIdx > Glob.qi.length)
				modelMaxIdx = Glob.qi.length - 1;

			// Each mode variable is searched from the current file position. If it is not found
			// before end of file, the file is rewound to the start so the next one is searched
			// from the top. A non-numeric value makes parseInt throw, which the general handler
			// turns into a false return.
			for (int i = 0; i < modelMaxIdx; i ++)
				if (Glob.qi[i].netmode < 11)
				{
					requestStop = false;
					boolean found = false;
					while (requestStop == false)
					{
						try
						{
							line = file.readLine();
							if (line != null)
							{
								pos = line.indexOf('=');
								if (pos > -1)
									if (line.substring(0, pos).equals(Glob.qi[i].varName))
									{
										Glob.qi[i].transfer(Integer.parseInt(line.substring(pos + 1)), 'w', 1);
										requestStop = true;
										found = true;
									}
							}
							else
								requestStop = true;
						}
						catch (IOException e) {requestStop = true;}
					}
					if (found == false)
						try {file.seek(0);} catch (IOException e) {}
				}

			Network.toMsgPrint("load2");

			// Go to monitor window.
			Option.monitor();

			// Holds the position just after the last matched line. A missing variable rewinds here
			// rather than to the file start, so searching continues from the last success.
			long lastPoi = 0;

			// Non-mode Global.
			for (int i = modelMaxIdx; i < Glob.qi.length; i ++)
				if (Glob.qi[i].netmode < 11)
				{
					requestStop = false;
					boolean found = false;
					while (requestStop == false)
					{
						try
						{
							line = file.readLine();
							if (line != null)
							{
								// A search for a qi name also stops at a line beginning with the
								// name of qh entry qStbyIasBugPos1, which marks the start of the
								// qh block, so a missing qi name does not scan through the rest of
								// the file.
								pos = line.indexOf('=');
								if (pos > -1 && line.substring(0, pos).equals(Glob.qi[i].varName))
								{
									Glob.qi[i].transfer(Integer.parseInt(line.substring(pos + 1)), 'w', 1);
									requestStop = true;
									found = true;
									lastPoi = file.getFilePointer();
								}
								else
									if (line.startsWith(Glob.qh[Glob.qStbyIasBugPos1].varName))
										requestStop = true;	// reached the qh section
							}
							else
								requestStop = true;
						}
						catch (IOException e) {requestStop = true;}
					}

					if (found == false)
					{
						// After rewinding, a few known names get fixed fallbacks; Sigma instead
						// sets FmcVnavCalc.sigmaTimer to 8. Any other missing variable keeps its
						// current value.
						try {file.seek(lastPoi);} catch (IOException e) {}

						// If Global variable is missing in situation file, assign our own values.
						if (Glob.qi[i].varName.equals("Sigma"))
							FmcVnavCalc.sigmaTimer = 8;
						else
						if (Glob.qi[i].varName.equals("CfgRudTrmCtrSw"))
							Glob.qi[i].transfer(1, 'w', 1);
						else
						if (Glob.qi[i].varName.equals("ApuBits"))
							Glob.qi[i].transfer(0, 'w', 1);
						else
						if (Glob.qi[i].varName.equals("ApuDoor"))
							Glob.qi[i].transfer(0, 'w', 1);
						else
						if (Glob.qi[i].varName.equals("MainTanksEqual"))
							Glob.qi[i].transfer(0, 'w', 1);
						else
						if (Glob.qi[i].varName.equals("SigmetOn"))
							Glob.qi[i].transfer(8, 'w', 1);
						else
						if (Glob.qi[i].varName.equals("ElecBits2"))
							Glob.qi[i].transfer(0, 'w', 1);
						else
						if (Glob.qi[i].varName.equals("WxBits"))
							Glob.qi[i].transfer(0, 'w', 1);
						else
						if (Glob.qi[i].varName.equals("FmcPosBiasMode"))
							Glob.qi[i].transfer(0, 'w', 1);
						else
						if (Glob.qi[i].varName.equals("StepSizeNg"))
							Glob.qi[i].transfer(0, 'w', 1);
						else
						if (Glob.qi[i].varName.equals("VertRnp"))
							Glob.qi[i].transfer(0, 'w', 1);
						else
						if (Glob.qi[i].varName.equals("MinFuelTemp"))
							Glob.qi[i].transfer(-37, 'w', 1);
					}
				}

			// qh variables.
			for (int i = 0; i < Glob.qh.length; i ++)
				if (Glob.qh[i].netmode < 11)
				{
					requestStop = false;
					boolean found = false;
					while (requestStop == false)
					{
						try
						{
							line = file.readLine();
							if (line != null)
							{
								// The qh search stops early at a line starting with the name of qs
								// entry qsCfgRego, which marks the start of the string block.
								pos = line.indexOf('=');
								if (pos > -1 && line.substring(0, pos).equals(Glob.qh[i].varName))
								{
									Glob.qh[i].transfer(Integer.parseInt(line.substring(pos + 1)), 'w', 1);
									requestStop = true;
									found = true;
									lastPoi = file.getFilePointer();
								}
								else
									if (line.startsWith(Glob.qs[Glob.qsCfgRego].varName))
										requestStop = true;	// reached the qs section
							}
							else
								requestStop = true;
						}
						catch (IOException e) {requestStop = true;}
					}
					if (found == false)
						try {file.seek(lastPoi);} catch (IOException e) {}
				}

			// Strings.
			for (int i = 0; i < Glob.qs.length; i ++)
				if (Glob.qs[i].netmode < 11)
				{
					requestStop = false;
					boolean found = false;
					while (requestStop == false)
					{
						try
						{
							line = file.readLine();
							if (line != null)
							{
								// The string search has no early stop, so a missing name reads to
								// end of file before rewinding. The value is taken verbatim after
								// the first '=' and may itself contain '='.
								pos = line.indexOf('=');
								if (pos > -1)
									if (line.substring(0, pos).equals(Glob.qs[i].varName))
									{
										Glob.qs[i].transfer(line.substring(pos + 1), 'w', 1);
										requestStop = true;
										found = true;
										lastPoi = file.getFilePointer();
									}
							}
							else
								requestStop = true;
						}
						catch (IOException e) {requestStop = true;}
					}

					if (found == false)
					{
						// Missing string entries get fixed default texts. For a name starting with
						// CduCol, the loop index is set to qsCduColSpR+1 and the for loop then
						// adds one more, so entries through qsCduColSpR+1 are skipped without
						// searching.
						try {file.seek(lastPoi);} catch (IOException e) {}

						// If String variable is missing in situation file, assign default values.
						if (Glob.qs[i].varName.equals("DestRwy"))
							;	// no default
						else
						if (Glob.qs[i].varName.equals("MfAftCgoOvht"))
							Glob.qs[i].transfer("1;6;-99", 'w', 1);
						else
						if (Glob.qs[i].varName.equals("MfApuN1"))
							Glob.qs[i].transfer("1;6;-99", 'w', 1);
						else
						if (Glob.qs[i].varName.equals("MfApuOil"))
							Glob.qs[i].transfer("1;6;-99", 'w', 1);
						else
						if (Glob.qs[i].varName.equals("WxCorridorSel"))
							Glob.qs[i].transfer("100", 'w', 1);
						else
						if (Glob.qs[i].varName.equals("WxCorridorTxt"))
							Glob.qs[i].transfer("#", 'w', 1);
						else
						if (Glob.qs[i].varName.equals("WxSigmet"))
							Glob.qs[i].transfer("#", 'w', 1);
						else
						if (Glob.qs[i].varName.startsWith("CduCol"))
							i = Glob.qsCduColSpR + 1;

						else
						if (Glob.qs[i].varName.equals("RteMods"))
							Glob.qs[i].transfer("", 'w', 1);
						else
						if (Glob.qs[i].varName.equals("VnavDesTrg"))
							Glob.qs[i].transfer("0;0;0;", 'w', 1);
						else
						if (Glob.qs[i].varName.equals("PerfInitUplink"))
							Glob.qs[i].transfer("", 'w', 1);
						else
						if (Glob.qs[i].varName.equals("TkofRefUplink"))
							Glob.qs[i].transfer("", 'w', 1);
						else
						if (Glob.qs[i].varName.equals("TkofRefNg"))
							Glob.qs[i].transfer(FmcTkofRef.BLANK_NG, 'w', 1);
						else
						if (Glob.qs[i].varName.equals("VertBrgTrg"))
							Glob.qs[i].transfer("", 'w', 1);
						else
						if (Glob.qs[i].varName.equals("ApproachNg"))
							Glob.qs[i].transfer("G-1;", 'w', 1);
						else
						if (Glob.qs[i].varName.equals("FmcAirlPol"))
							Glob.qs[i].transfer("d5;15;250;10000;0;39000;1;0;0;0;0;", 'w', 1);
						else
						if (Glob.qs[i].varName.equals("FmcMiscPgsOf"))
							Glob.qs[i].transfer("1;1;", 'w', 1);
						else
						if (Glob.qs[i].varName.equals("Altn1Uplink"))
							Glob.qs[i].transfer("", 'w', 1);
						else
						if (Glob.qs[i].varName.equals("Altn2Uplink"))
							Glob.qs[i].transfer("", 'w', 1);
						else
						if (Glob.qs[i].varName.equals("AltnList"))
							Glob.qs[i].transfer("", 'w', 1);
						else
						if (Glob.qs[i].varName.equals("AltnFour"))
							Glob.qs[i].transfer("000ets0;0;39000;1;0;;;-0____;0;0;-1;0;-9999;0;-0____;0;0;-1;0;-9999;0;-0____;0;0;-1;0;-9999;0;-0____;0;0;-1;0;-9999;0;",
										'w', 1);
						else
						if (Glob.qs[i].varName.equals("IrsMonRef"))
							Glob.qs[i].transfer("", 'w', 1);
						else
						if (Glob.qs[i].varName.equals("PriorRta"))
							Glob.qs[i].transfer("", 'w', 1);
						else
						if (Glob.qs[i].varName.equals("AtcLogonNg"))
							Glob.qs[i].transfer("0;;;", 'w', 1);
						else
						if (Glob.qs[i].varName.equals("FmcFixInfoNg"))
							Glob.qs[i].transfer("w;;0;0;n0/0;n0/0;n0/0;n0/0;x0;0;0;@w;;0;0;n0/0;n0/0;n0/0;n0/0;x0;0;0;@w;;0;0;n0/0;n0/0;n0/0;n0/0;x0;0;0;@w;;0;0;n0/0;n0/0;n0/0;n0/0;x0;0;0;", 'w', 1);
						else
						if (Glob.qs[i].varName.equals("RteOffsetNg"))
							Glob.qs[i].transfer("", 'w', 1);
						else
						if (Glob.qs[i].varName.equals("ProfilePtsNg"))
							Glob.qs[i].transfer("9;9;0;9;9;0;9;9;0;9;9;0;9;9;0;9;9;0;", 'w', 1);
						else
						if (Glob.qs[i].varName.equals("InitRefUplink"))
						{
							Glob.qs[i].transfer(
								"0;-999;-999;-999;-999;-999;-999;"
								+ "#;;2;-999;0;0;-999;-999;-999;-999;-999;-999;-999;0;-999;-999;-999;-999;-999;0;"
								+ "#;;2;-999;0;0;-999;-999;-999;-999;-999;-999;-999;0;-999;-999;-999;-999;-999;0;", 'w', 1);
						}
					}
				}

				Network.toMsgPrint("load3");

				// Remember last loaded file.
				Core.instructor.iSituation.iLoad.lastLoadedFileName = fileName.toString();
				// Stores the file name in the load panel and shows it as the last loaded name in
				// the save panel.
				Core.instructor.iSituation.iSave.setLabelLastLoaded(Core.instructor.iSituation.iLoad.lastLoadedFileName);

			// A FileNotFoundException can only come from the open before the pause, so its handler
			// has no unpause.
			Core.unpauseLoader();

			// Save current situation name for loader.
			situationInUse = fileName.toString();

			try {file.close();} catch (IOException e) {e.printStackTrace();}
		}

		catch (FileNotFoundException e) {e.printStackTrace();return false;}
		catch (Exception e) {e.printStackTrace();Core.unpauseLoader();return false;}
		// Reached only when the load ran to the end.
		return true;
	}


	// Parse numerals, clamp to 10-99999 seconds and set global auto reload timer.
	static void setAutoReload(String text)
	{
		try
		{
			// Reads the digits before the first ';'. Without a ';', substring throws and the
			// exception is ignored, so situReload stays -1. Negative values are ignored too.
			// Examples: "5;" clamps to 10 and stores 10000, while "120;" stores 120000.
			int value = Integer.parseInt(text.substring(0, text.indexOf(';')));
			if (value > -1)
			{
				if (value < 10)
					value = 10;
				else
					if (value > 99999)
						value = 99999;
				Core.situReload = 1000 * value;
			}
		}
		catch (Exception e) {}
	}


	// Delete situation file.
	static void delete(String fileName)
	{
		// The result of delete is not checked; both situation lists are refreshed in any case.
		File file = new File("Situations/" + fileName);
		file.delete();
		Core.instructor.iSituation.iSave.updateList();
		Core.instructor.iSituation.iLoad.updateList();
	}




	/**
	 * Holds "Default.situ" until a load reaches its end, and getSituationInUse returns it.
	 */
	static String situationInUse = "Default.situ";			// Last loaded situation
}

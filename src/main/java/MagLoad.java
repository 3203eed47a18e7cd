/*
 * Loads a magnetic grid from a CSV file into eight quadrant tables and records the model name and
 * epoch in model and date. loadCsv() reads the file in one pass: '#' lines may carry the model
 * label, and every other line with a comma is parsed as year, latitude, longitude, a skipped field
 * and a value. model and date change only after the whole file reads without error; a missing file
 * leaves both at their defaults.
 */
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reading in magnetic model.
 */
class MagLoad
{
	static String model = "IGRF2019", date = "FEB 2019";

	/**
	 * Parse and store csv data from magnetic model.
	 */
	static void loadCsv()
	{
		try
		{
			RandomAccessFile fIn = new RandomAccessFile("Terrain/igrfgridData.csv", "r");

			String line;
			int lat, lon, idx, posA, posB, val, yearInt;
			boolean stop = false;
			boolean dateDone = false;
			String infoText = "", modelName = "", dateText = "FEB";
			float yearFraction;

			try
			{
				while(!stop)
				{
					line = fIn.readLine();

					if(line != null)
					{
						if(line.startsWith("#"))
						{
							idx = line.indexOf("Magnetic Model:");

							if(idx > 0)
							{
								// 15 is the length of "Magnetic Model:"; the first eight
								// characters after the trimmed label become the model name.
								infoText = line.substring(idx + 15);
								infoText = infoText.trim();
								modelName = infoText.substring(0, 8);
							}

							continue;
						}

						posA = line.indexOf(',');

						if(posA > 0)
						{
							// Only the first data line sets the date; its year fraction picks the
							// month, e.g. 2019.5 leaves 0.5, which falls in the July band, giving
							// "JUL 2019".
							if(!dateDone)
							{
								dateDone = true;

								yearFraction = Float.parseFloat(line.substring(0, posA));
								yearInt = (int) yearFraction;
								yearFraction -= yearInt;

								if(yearFraction < 0.0849f) dateText = "JAN ";
								else if(yearFraction < 0.1616f) dateText = "FEB ";
								else if(yearFraction < 0.2466f) dateText = "MAR ";
								else if(yearFraction < 0.3288f) dateText = "APR ";
								else if(yearFraction < 0.4137f) dateText = "MAY ";
								else if(yearFraction < 0.4959f) dateText = "JUN ";
								else if(yearFraction < 0.5808f) dateText = "JUL ";
								else if(yearFraction < 0.6658f) dateText = "AUG ";
								else if(yearFraction < 0.7479f) dateText = "SEP ";
								else if(yearFraction < 0.8329f) dateText = "OCT ";
								else if(yearFraction < 0.9151f) dateText = "NOV ";
								else dateText = "DEC ";

								dateText += Integer.toString(yearInt);
							}

							posA++;
							posB = line.indexOf(',', posA);
							lat = (int) Float.parseFloat(line.substring(posA, posB));

							posA = posB + 1;
							posB = line.indexOf(',', posA);
							lon = (int) Float.parseFloat(line.substring(posA, posB));

							posA = posB + 1;
							posB = line.indexOf(',', posA);

							posA = posB + 1;
							posB = line.indexOf(',', posA);
							// The value is stored in tenths, truncated toward zero: 3.47 becomes
							// 34.
							val = (int)(Float.parseFloat(line.substring(posA, posB)) * 10);

							// Rows count from the pole: latitude 90 maps to row 0 and 1 to row 89
							// in the north, 0 to row 0 and -89 to row 89 in the south; longitude
							// selects a 90-degree table, so -120 lands in MagNW1 column 60.
							if(lat > 0)
							{
								lat = 90 - lat;	// 0 to 89
								if(lat > 89) lat = 89;

								if(lon < -90) MagNW1.var[lat][lon + 180] = (short) val;
								else if(lon < 0) MagNW2.var[lat][lon + 90] = (short) val;
								else if(lon < 90) MagNE1.var[lat][lon] = (short) val;
								else MagNE2.var[lat][lon - 90] = (short) val;
							}
							else
							{
								lat = -lat;

								if(lat < 0) lat = 0;
								else if(lat > 89) lat = 89;

								if(lon < -90) MagSW1.var[lat][lon + 180] = (short) val;
								else if(lon < 0) MagSW2.var[lat][lon + 90] = (short) val;
								else if(lon < 90) MagSE1.var[lat][lon] = (short) val;
								else MagSE2.var[lat][lon - 90] = (short) val;
							}
						}
					}
					else stop = true;
				}

				// Reached only when reading ends normally; an IOException or parse error skips
				// these, keeping the old model and date while the tables may be partly filled.
				model = modelName;
				date = dateText;
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}

			try
			{
				fIn.close();
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
		}
		catch(FileNotFoundException e)
		{
			// No model file: keep the defaults
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}

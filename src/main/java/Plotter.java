import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

////////////////////////////////////////////////////////////////////////////////
/*
 * Store geographic location of aircraft every iteration.
 */
////////////////////////////////////////////////////////////////////////////////
class Plotter
{
	// keep track of last 20000 points
	final static int PLOT_LENGTH = 20000;

	/**
	 * One stored track point, kept as float to halve memory against double.
	 */
	class Record
	{
		float lat;
		float lon;
	}
	Record[] record = new Record[PLOT_LENGTH];
	int lastIdx;
	boolean plotterInhibited;
	boolean isFull;

	////////////////////////////////////////////////////////////////////////////
	// constructor
	////////////////////////////////////////////////////////////////////////////
	Plotter()
	{
		int i;
		for (i = 0; i < PLOT_LENGTH; i++)
			record[i] = new Record();
	}

	////////////////////////////////////////////////////////////////////////////
	void write (double lat, double lon)
	{
		// Points are only stored while the plotter is not inhibited and the ground speed is
		// nonzero, so a parked aircraft adds nothing.
		if (!plotterInhibited && Aerodynamics.gsReal != 0)
		{
			record[lastIdx].lat = (float)lat;
			record[lastIdx].lon = (float)lon;
			// The buffer wraps: after slot 19999 is written, writing resumes at slot 0 and isFull
			// stays set until reset.
			if (lastIdx >= PLOT_LENGTH - 1)
			{
				lastIdx = 0;
				isFull = true;
			}
			else
				lastIdx ++;
		}
	}

	////////////////////////////////////////////////////////////////////////////
	void reset()
	{
		lastIdx = 0;
		isFull = false;
	}

	////////////////////////////////////////////////////////////////////////////
	int getIterationMax()
	{
		// Number of valid slots: all 20000 once wrapped, otherwise only the slots below lastIdx.
		return isFull ? PLOT_LENGTH : lastIdx;
	}

	////////////////////////////////////////////////////////////////////////////
	// store data to file'track.plot'
	////////////////////////////////////////////////////////////////////////////
	void saveFile()
	{
		RandomAccessFile file = null;
		int i;
		// open file
		try
			{file = new RandomAccessFile("Logs/track.plot", "rw");}
		// creation of the data file failed
		catch (FileNotFoundException e)
			{return;}
		// write data into this file
		try
		{
			// truncate file
			file.setLength(0);
			// write last point index
			file.writeInt(lastIdx);
			// write pathway
			int max = getIterationMax();
			// Slots are written in array order, not oldest first; a reader needs the stored
			// lastIdx to find where the wrap point is.
			for (i = 0; i < max; i++)
			{
				file.writeFloat(record[i].lat);
				file.writeFloat(record[i].lon);
			}
		}
		// error during writing the file
		catch (IOException e)
			{/**/}
		// close file
		try
			{file.close();}
		catch(IOException e)
			{e.printStackTrace();}
	}

	////////////////////////////////////////////////////////////////////////////
	void loadFile()
	{
		RandomAccessFile file = null;
		int i = 0;
		// open file
		try
			{file = new RandomAccessFile("Logs/track.plot", "r");}
		// file not found
		catch (FileNotFoundException e)
			{return;}
		// process the opened file
		try
		{
			// read last point index
			lastIdx = file.readInt() % PLOT_LENGTH;
			// read pathway
			for (i = 0; i < PLOT_LENGTH; i++)
			{
				record[i].lat = file.readFloat();
				record[i].lon = file.readFloat();
			}
		}
		// error during reading the file
		catch (IOException e)
			{/**/}
		// isFull is only set if all 20000 points were read; a shorter file leaves the buffer not
		// full, with earlier slots keeping their old values past the data read.
		isFull = i >= PLOT_LENGTH;
		// close file
		try
			{file.close();}
		catch(IOException e)
			{e.printStackTrace();}
	}
}

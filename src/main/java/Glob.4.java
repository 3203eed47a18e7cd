import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

class Glob {

	static Qs[] qs;
	static Qi[] qi;
	static Qh[] qh;

	static boolean isNoLong(int n) {
		final boolean noLong = ((375 <= n && n <= 377) || (407 <= n && n <= 412) || n == 498 || n == 499);
		return noLong;
	}

	/**
	 * Rewrites the variable listing with sections in the order Qs, Qh, Qi, one line per entry. All
	 * three arrays must already be non-null.
	 */
	static void makeGlobVarTableFile() {
		RandomAccessFile f = null;

		try {
			f = new RandomAccessFile("Developers/Variables.txt", "rw");
		} catch (FileNotFoundException e) {
		}

		// If the file cannot be opened, nothing is written and the old file stays as it was.
		if (f == null) return;

		try {
			int i;
			// Mode "rw" does not truncate, so without this a shorter listing would leave the old
			// file's tail behind.
			f.setLength(0);
			f.writeBytes("[Aerowinx Precision Simulator - Variables]\n");
			f.writeBytes("[Version " + Core.version + "]\n");
			f.writeBytes("\n");

			f.writeBytes("[Qs Types (strings)]\n");

			for (i = 0; i < qs.length; i++) {
				final String type =
						qs[i].netmode == 2 ? "ECON" :
						qs[i].netmode == 0 ? "START" :
						qs[i].netmode == 1 ? "CONT" :
						qs[i].netmode == 13 ? "XECON" :
						qs[i].netmode == 12 ? "XDELTA" :
						qs[i].netmode == 14 ? "DEMAND" : "DELTA";
				// writeBytes keeps only the low byte of each char.
				f.writeBytes("Qs" + qs[i].serialNr + "=\"" + qs[i].varName + "\"; Mode=" + type + "; Min=" + qs[i].min + "; Max=" + qs[i].max + ";\n");
			}

			f.writeBytes("\n");
			f.writeBytes("[Qh Types (integers, human actions)]\n");

			for (i = 0; i < qh.length; i++) {
				final byte netmode = qh[i].netmode;
				// Unlike Qs and Qi, an unmatched Qh mode (including 0) is labelled CONT, not
				// DELTA.
				final String type =
						netmode == 2 ? "ECON" :
						netmode == 11 ? "DELTA" :
						netmode == 4 ? "BIGMOM" :
						netmode == 5 ? "MCPMOM" :
						netmode == 6 ? "GUAMOM2" :
						netmode == 7 ? "GUAMOM4" :
						netmode == 8 ? "CDUKEYB" :
						netmode == 9 ? "RCP" :
						netmode == 10 ? "ACP" :
						netmode == 3 ? "MIXED" :
						netmode == 12 ? "XDELTA" :
						netmode == 13 ? "XECON" :
						netmode == 14 ? "DEMAND" : "CONT";
				f.writeBytes("Qh" + qh[i].serialNr + "=\"" + qh[i].varName + "\"; Mode=" + type + "; Min=" + qh[i].min + "; Max=" + qh[i].max + ";\n");
			}

			f.writeBytes("\n");
			f.writeBytes("[Qi Types (integers, system actions)]\n");

			for (i = 0; i < qi.length; i++) {
				final String type =
						qi[i].netmode == 2 ? "ECON" :
						qi[i].netmode == 13 ? "XECON" :
						qi[i].netmode == 12 ? "XDELTA" :
						qi[i].netmode == 14 ? "DEMAND" :
						qi[i].netmode == 0 ? "START" : "DELTA";
				f.writeBytes("Qi" + qi[i].serialNr + "=\"" + qi[i].varName + "\"; Mode=" + type + "; Min=" + qi[i].min + "; Max=" + qi[i].max + ";\n");
			}

			f.writeBytes("\n");

			f.writeBytes("[End of file]");

		} catch (IOException e) {
		}

		try {
			f.close();
		} catch (IOException e) {
		}

		return;
	}
}

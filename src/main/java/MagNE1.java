/**
 * Magnetic variation of the north-east quarter (90N to 1N, 0 to 89E) per whole degree, in tenths
 * of a degree, east positive: var[90 - lat][lon]. MagLoad fills it, Calc reads it;
 * points the model file leaves out stay 0.
 */
class MagNE1
{
	/**
	 * Rows run 0 to 89 for 90N to 1N. Example: 50N 8E is var[40][8], and 25 there means 2.5
	 * degrees east.
	 */
	static short[][] var = new short[90][90];
}

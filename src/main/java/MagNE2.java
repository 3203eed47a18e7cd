/**
 * Magnetic variation of the north-east quarter (90N to 1N, 90E to 179E) per whole degree, in tenths
 * of a degree, east positive: var[90 - lat][lon - 90]. MagLoad fills it, Calc reads it;
 * points the model file leaves out stay 0.
 */
class MagNE2
{
	/**
	 * Example: 50N 120E is var[40][30], and -15 there means 1.5 degrees west.
	 */
	static short[][] var = new short[90][90];
}

/**
 * Magnetic variation of the north-west quarter (90N to 1N, 90W to 1W) per whole degree, in tenths
 * of a degree, east positive: var[90 - lat][lon + 90]. MagLoad fills it, Calc reads it;
 * points the model file leaves out stay 0.
 */
class MagNW2
{
	/**
	 * Example: 40N 74W (lon -74) is var[50][16], since -74 + 90 = 16.
	 */
	static short[][] var = new short[90][90];
}

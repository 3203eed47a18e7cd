/**
 * Magnetic variation of the north-west quarter (90N to 1N, 180W to 91W) per whole degree, in tenths
 * of a degree, east positive: var[90 - lat][lon + 180]. MagLoad fills it, Calc reads it;
 * points the model file leaves out stay 0.
 */
class MagNW1
{
	/**
	 * Example: 40N 120W (lon -120) is var[50][60], since -120 + 180 = 60.
	 */
	static short[][] var = new short[90][90];
}

/**
 * Magnetic variation of the south-west quarter (0 to 89S, 180W to 91W) per whole degree, in tenths
 * of a degree, east positive: var[-lat][lon + 180]. MagLoad fills it, Calc reads it;
 * points the model file leaves out stay 0.
 */
class MagSW1
{
	/**
	 * Example: 12S 100W (lat -12, lon -100) is var[12][80].
	 */
	static short[][] var = new short[90][90];
}

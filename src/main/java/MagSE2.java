/**
 * Magnetic variation of the south-east quarter (0 to 89S, 90E to 179E) per whole degree, in tenths
 * of a degree, east positive: var[-lat][lon - 90]. MagLoad fills it, Calc reads it;
 * points the model file leaves out stay 0.
 */
class MagSE2
{
	/**
	 * Example: 34S 151E (lat -34) is var[34][61], since 151 - 90 = 61.
	 */
	static short[][] var = new short[90][90];
}

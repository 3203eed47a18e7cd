/**
 * Splits a hundredth-scaled value into four rolling digit wheels, each with the shown digit, its
 * neighbours above and below, and a vertical offset. The lowest wheel rolls with the fractional
 * part, and a higher wheel rolls only while every wheel below it shows 9 going up or 0 going down.
 */
class DigitsRoller {
	
	int digUpr1000, digMid1000, digLwr1000;
	int digUpr100, digMid100, digLwr100;
	int digUpr10, digMid10, digLwr10;
	int digUpr0, digMid0, digLwr0;
	
	float digScaleY1000;	// Scale for Y dimension
	float digPos1000;
	float digScaleY100;
	float digPos100;
	float digScaleY10;
	float digPos10;
	float digScaleY0;
	float digPos0;
	
	DigitsRoller(float scaleY1000, float scaleY100, float scaleY10, float scaleY0) {
		// Offsets run from 0 to 100, so dividing by 100 turns a full roll into one scaleY step.
		digScaleY1000 = scaleY1000/100;
		digScaleY100 = scaleY100/100;
		digScaleY10 = scaleY10/100;
		digScaleY0 = scaleY0/100;
	}
	
	void calculate(float midTotal) {
		// Example: 12345.67 gives 12345, so digMid0 is 3, digMid10 is 2, digMid100 is 1 and
		// digMid1000 is 0.
		int castfromHundredth = (int)midTotal;	// eliminating fraction

		digMid0 = castfromHundredth % 1000 / 100;
		digMid10 = castfromHundredth % 10000 / 1000;
		digMid100 = castfromHundredth % 100000 / 10000;
		digMid1000 = castfromHundredth % 1000000 / 100000;
		
		digUpr0 = (digMid0 + 1) % 10;
		digUpr10 = (digMid10 + 1) % 10;
		digUpr100 = (digMid100 + 1) % 10;
		digUpr1000 = (digMid1000 + 1) % 10;

		digLwr0 = (digMid0 + 9) % 10;	// +9 instead of -1 keeps the remainder non-negative
		digLwr10 = (digMid10 + 9) % 10;
		digLwr100 = (digMid100 + 9) % 10;
		digLwr1000 = (digMid1000 + 9) % 10;

		// 12345.67 % 100 gives 45.67, the share of the way from 3 toward 4.
		digPos0 = midTotal % 100;
		digPos10 = 0;
		digPos100 = 0;
		digPos1000 = 0;

		// With 99950, digMid0 and digMid10 are both 9, so the offset of 50 carries up through
		// digPos10 into digPos100.
		if ((digMid0 == 9 && digPos0 > 0) || (digMid0 == 0 && digPos0 < 0))
			digPos10 = digPos0;

		if ((digMid10 == 9 && digPos10 > 0) || (digMid10 == 0 && digPos10 < 0))
			digPos100 = digPos10;

		if ((digMid100 == 9 && digPos100 > 0) || (digMid100 == 0 && digPos100 < 0))
			digPos1000 = digPos100;
		
		// convert positions to Y offsets:
		digPos1000 *= digScaleY1000;
		digPos100 *= digScaleY100;
		digPos10 *= digScaleY10;
		digPos0 *= digScaleY0;
	}

}

/**
 * Computes the drum positions and digit values of a rolling altitude readout; calculate() fills
 * the digit and yRoll arrays in place, and each yRoll entry is the Y of the matching digit.
 */
class AltitudeWindow {

	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
	static final int ISFD=0;
	static final int PFD=1;

	float[] yRoll10 = {0, 0, 0, 0};
	float[] yRoll100 = {0, 0};
	float[] yRoll1000 = {0, 0};
	float[] yRoll10000 = {0, 0};

	int digit10[] = {0, 0, 0, 0};		// tens of feet
	int digit100[] = {0, 0};			// hundreds of feet
	int digit1000[] = {0, 0};			// thousands of feet
	int digit10000[] = {0, 0};			// ten-thousands of feet

	// digit interval
	float interval10;
	float interval100;
	float interval1000;
	float interval10000;

	// digit center offset
	float offset10;
	float offset100;
	float offset1000;
	float offset10000;

	// digit range Y min-max
	float range10A;
	float range10B;
	float range100A;
	float range100B;
	float range100C;	// lower bound if |modulo 100| > 80
	float range100D;	// upper bound if |modulo 100| > 80
	float range1000A;
	float range1000B;
	float range1000C;	// lower bound if |modulo 1000| > 980
	float range1000D;	// upper bound if |modulo 1000| > 980
	float range10000A;
	float range10000B;
	float range10000C;	// lower bound if |modulo 10000| > 9980
	float range10000D;	// upper bound if |modulo 10000| > 9980


	/**
	 * Any model other than ISFD or PFD leaves every interval, offset and range at zero.
	 */
	AltitudeWindow(int model)
	{
		if (model == ISFD) {
			this.interval10=16.0f;
			this.interval100=18.0f;
			this.interval1000=18.0f;
			this.interval10000=18.0f;
			this.offset10=-95.0f;
			this.offset100=-299.0f;
			this.offset1000=-300.0f;
			this.offset10000=-300.0f;
			this.range10A=69.0f;
			this.range10B=129.0f;
			this.range100A=96.0f;
			this.range100B=98.0f;
			this.range100C=80.0f;		// used if |modulo 100| > 80
			this.range100D=114.0f;		// used if |modulo 100| > 80
			this.range1000A=95.0f;
			this.range1000B=97.0f;
			this.range1000C=79.0f;		// used if |modulo 1000| > 980
			this.range1000D=113.0f;		// used if |modulo 1000| > 980
			this.range10000A=95.0f;
			this.range10000B=97.0f;
			this.range10000C=79.0f;		// used if |modulo 10000| > 9980
			this.range10000D=112.0f;	// used if |modulo 10000| > 9980
		}
		else if (model == PFD) {
			this.interval10=22.0f;
			this.interval100=31.0f;
			this.interval1000=33.0f;
			this.interval10000=33.0f;
			this.offset10=-26.0f;
			this.offset100=-444.0f;
			this.offset1000=-488.5f;
			this.offset10000=-488.5f;
			this.range10A=195.0f;
			this.range10B=283.0f;
			this.range100A=208.0f;
			this.range100B=269.0f;
			this.range100C=208.0f;
			this.range100D=269.0f;
			this.range1000A=205.0f;
			this.range1000B=270.0f;
			this.range1000C=205.0f;
			this.range1000D=270.0f;
			this.range10000A=205.0f;
			this.range10000B=270.0f;
			this.range10000C=205.0f;
			this.range10000D=270.0f;
		}
	}


	void calculate(float Altitude)
	{
		// tens of feet

		// get scrolling up/down center offset
		float centerOffset = ((Altitude % 100.0f) * (this.interval10 / 20.0f)) + this.offset10;
		// Past +-100 ft the remainder no longer restarts at zero, so the start shifts five
		// intervals to keep the drum continuous.
		if (Altitude >= 100.0f) {		// initialize up-scrolling digits
			centerOffset += this.interval10 * 5.0f;
		}
		else if (Altitude <= -100.0f) {		// initialize down-scrolling digits
			centerOffset -= this.interval10 * 5.0f;
		}
		for (int i = 0; i < this.digit10.length; ++i) {
			// preset digits out of range
			this.yRoll10[i] = centerOffset + 9999.0f;
		}

		int j = 0;
		// Steps twice as many slots as the drum shows, so j caps the filled entries at the array
		// size.
		for (int y = -11; y < 12; y++) {
			if (j < this.digit10.length) {
				centerOffset += this.interval10;
				if ((centerOffset > this.range10A) && (centerOffset < this.range10B)) {
					// digit is inside display window
					this.digit10[j] = Math.abs(y) * 2 % 10;
					this.yRoll10[j] = centerOffset;
					j++;
				}
			}
		}

		// get scrolling up/down center offset
		float nextAlt = Altitude;
		float modulo = nextAlt % 100.0f;
		// Hundreds drum holds still until the last 20 ft of a hundred, then rolls one full digit
		// in those 20 ft: at modulo 90, nextAlt gains 50.
		nextAlt -= modulo;
		if (modulo > 80.0f) {		// extend numeric range above centered altitude
			nextAlt += ((modulo - 80.0f) * 5.0f);		// factor is 20 / 4
		}
		else if (modulo < -80.0f) {	// extend numeric range below centered altitude
			nextAlt += ((modulo + 80.0f) * 5.0f);		// factor is 20 / 4
		}
		centerOffset = ((nextAlt % 1000.0f) / 100.0f) * this.interval100 + this.offset100;
		if (nextAlt >= 1000.0f) {		// initialize up-scrolling digits
			centerOffset += this.interval100 * 10.0f;
		}
		else if (nextAlt <= -1000.0f) {		// initialize down-scrolling digits
			centerOffset -= this.interval100 * 10.0f;
		}

		for (int i = 0; i < this.digit100.length; ++i) {
			// preset digits out of range
			this.yRoll100[i] = centerOffset + 9999.0f;
		}

		j = 0;
		for (int y = -21; y < 22; y++) {
			if (j < this.digit100.length) {
				centerOffset += this.interval100;
				// During that roll the wider C/D window lets the incoming digit show beside the
				// outgoing one.
				if (((centerOffset > this.range100A) && (centerOffset < this.range100B))
														||
					((Math.abs(modulo) > 80.0f) && (centerOffset > this.range100C) && (centerOffset < this.range100D))) {
					this.digit100[j] = Math.abs(y) % 10;
					this.yRoll100[j] = centerOffset;
					j++;
				}
			}
		}

		// get scrolling up/down center offset
		nextAlt = Altitude;
		modulo = nextAlt % 1000.0f;
		nextAlt -= modulo;
		// Same rule one level up: rolls only during the last 20 ft of each thousand, so modulo 990
		// adds 500.
		if (modulo > 980.0f) {		// extend numeric range above centered altitude
			nextAlt += ((modulo - 980.0f) * 50.0f);		// factor is 200 / 4
		}
		else if (modulo < -980.0f) {	// extend numeric range below centered altitude
			nextAlt += ((modulo + 980.0f) * 50.0f);		// factor is 200 / 4
		}
		centerOffset = ((nextAlt % 10000.0f) / 1000.0f) * this.interval1000 + this.offset1000;
		if (nextAlt >= 10000.0f) {		// initialize up-scrolling digits
			centerOffset += this.interval1000 * 10.0f;
		}
		else if (nextAlt <= -10000.0f) {		// initialize down-scrolling digits
			centerOffset -= this.interval1000 * 10.0f;
		}

		for (int i = 0; i < this.digit1000.length; ++i) {
			// preset digits out of range
			this.yRoll1000[i] = centerOffset + 9999.0f;
		}

		j = 0;
		for (int y = -21; y < 22; y++) {
			if (j < this.digit1000.length) {
				centerOffset += this.interval1000;
				if (((centerOffset > this.range1000A) && (centerOffset < this.range1000B))
						||
					((Math.abs(modulo) > 980.0f) && (centerOffset > this.range1000C) && (centerOffset < this.range1000D))) {
					this.digit1000[j] = Math.abs(y) % 10;
					this.yRoll1000[j] = centerOffset;
					j++;
				}
			}
		}

		// get scrolling up/down center offset
		nextAlt = Altitude;
		modulo = nextAlt % 10000.0f;
		nextAlt -= modulo;
		// Ten-thousands drum rolls in the last 20 ft of each ten thousand, 500 ft per foot.
		if (modulo > 9980.0f) {		// extend numeric range above centered altitude
			nextAlt += ((modulo - 9980.0f) * 500.0f);		// factor is 2000 / 4
		}
		else if (modulo < -9980.0f) {	// extend numeric range below centered altitude
			nextAlt += ((modulo + 9980.0f) * 500.0f);		// factor is 2000 / 4
		}
		centerOffset = ((nextAlt % 100000.0f) / 10000.0f) * this.interval10000 + this.offset10000;
		if (nextAlt >= 100000.0f) {		// initialize up-scrolling digits
			centerOffset += this.interval10000 * 10.0f;
		}
		else if (nextAlt <= -100000.0f) {		// initialize down-scrolling digits
			centerOffset -= this.interval10000 * 10.0f;
		}

		for (int i = 0; i < this.digit10000.length; ++i) {
			// preset digits out of range
			this.yRoll10000[i] = centerOffset + 9999.0f;
		}

		j = 0;
		for (int y = -21; y < 22; y++) {
			if (j < this.digit10000.length) {
				centerOffset += this.interval10000;
				if (((centerOffset > this.range10000A) && (centerOffset < this.range10000B))
						||
					((Math.abs(modulo) > 9980.0f) && (centerOffset > this.range10000C) && (centerOffset < this.range10000D))) {

					// Below 10100 ft the zero slot is filled by 0, or -1 when the altitude is
					// negative, instead of a plain digit.
					if (Altitude < 10100 && 0 == y % 10) {
						if (Altitude < 0)
							this.digit10000[j] = -1;
						else
							this.digit10000[j] = 0;
					}
					else
						this.digit10000[j] = -y % 10;

					this.yRoll10000[j] = centerOffset;
					j++;
				}
			}
		}

	}

}

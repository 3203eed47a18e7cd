/**
  * Berechnet die Ziffernrollen der Fahrtmesseranzeige für PFD bzw. ISFD.
  */
class AirspeedWindow{
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
	static final int ISFD= 0;
	static final int PFD= 1;
	
  	/**
  	 * Each roll keeps a vertical position per visible slot: three slots for the ones roll, two
  	 * each for tens and hundreds; the digit arrays hold the matching digit values.
  	 */
  	float[] yRoll0= new float[]{0.0f, 0.0f, 0.0f};
  	float[] yRoll10= new float[]{0.0f, 0.0f};
  	float[] yRoll100= new float[]{0.0f, 0.0f};
  	int[] digit0= new int[]{0, 0, 0};
  	int[] digit10= new int[]{0, 0};
  	int[] digit100= new int[]{0, 0};
  	float interval0, interval10, interval100, offset0, offset10, offset100,
  		range0A, range0B, range10A, range10B, range10C, range10D, range100A, range100B, range100C, range100D;


  	/**
  	 * Any model other than ISFD or PFD leaves every interval, offset and range at zero.
  	 */
  	AirspeedWindow( int model ){
  		if ( model == ISFD ){
  			interval0= 17f;
  			interval10= 20f;
  			interval100= 20f;
  			offset0= -278f;
  			offset10= -344f;
  			offset100= -344f;
  			range0A= 72f;
  			range0B= 119f;
  			range10A= 95f;
  			range10B= 97f;
  			range10C= 77f;
  			range10D= 115f;
  			range100A= 95f;
  			range100B= 97f;
  			range100C= 77f;
  			range100D= 115f;
  		}else if ( model == PFD ){
  			interval0= 25f;
  			interval10= 38f;
  			interval100= 41f;
  			offset0= -313f;
  			offset10= -599f;
  			offset100= -665f;
  			range0A= 200f;
  			range0B= 278f;
  			range10A= 199f;
  			range10B= 275f;
  			range10C= 199f;
  			range10D= 275f;
  			range100A= 198f;
  			range100B= 274f;
  			range100C= 198f;
  			range100D= 274f;
  		}
  	}


  	/**
  	 * Each roll gets a start y from the value's position inside its decade, then steps through 21
  	 * digits, one interval apart. A digit is recorded when its y falls in the visible range.
  	 * Unused slots keep y+999, which lies off the display. For example, with PFD and 3: the start
  	 * y is 3*25-313 = -238. Steps 18 to 20 give 212, 237 and 262, so the digits are 4, 3 and 2,
  	 * with 3 in the middle.
  	 */
  	void calculate( float totalValue ){
  		int i, idx;
  		float scrollWait, modulo;
  		// 0-digit
  		float yRoll= totalValue % 10f * interval0 + offset0;	// Offset + Intervall(Digitalwert)
  		if ( totalValue >= 10f ){
  			yRoll += interval0*10f; // 10 * (25,00 und 17,00)
  		}else if ( totalValue <= -10f ){
  			yRoll -= interval0*10f; // 10 * (25,00 und 17,00)
  		}
  		for ( i= 0; i < digit0.length; i++ )
  			yRoll0[i]= yRoll + 999f; // Vorgabe: außerhalb der Anzeige
  		idx= 0;
  		for ( i= -21; i < 0; i++ ){
  			if ( idx < digit0.length ){
  				yRoll += interval0;
  				if ( yRoll > range0A && yRoll < range0B ){
  					digit0[idx]= -i % 10;
  					yRoll0[idx]= yRoll;	// wirklichen Wert in Rolle speichern
  					idx++;
  				}
  			}
  		}
  		// The tens roll stays still until the ones pass 9, then moves one full digit over that
  		// last unit. For example, 19.5 gives modulo 9.5 and scrollWait 10+0.5*10 = 15, so the tens
  		// roll sits halfway between 1 and 2.
  		scrollWait= totalValue;
  		modulo= scrollWait % 10f;
  		scrollWait -= modulo;
  		if ( modulo > 9f ) scrollWait += ( modulo - 9f ) * 10f;
  		else if ( modulo < -9f ) scrollWait += ( modulo + 9f ) * 10f;

  		// 10-digit

		yRoll= scrollWait % 100f / 10f * interval10 + offset10; // + Offset
  		if ( scrollWait >= 100f )
  		yRoll += interval10 * 10f; // 10 * Intervall
  		else if ( scrollWait <= -100f ) yRoll -= interval10*10f;	//10 * Intervall
  		for ( i= 0; i < digit10.length; i++ ) yRoll10[i]= yRoll + 999f;	// Vorgabe: außerhalb der Anzeige
  		idx= 0;
  		for ( i= -21; i < 0; i++ ){
  			if ( idx < digit10.length ){
  				yRoll += interval10;
  				// The second range applies only while the lower roll is between 9 and 10, so one
  				// more digit can show during the carry.
  				if ( ( yRoll > range10A && yRoll < range10B ) // Normalbereich
					|| ( Math.abs( modulo ) > 9f && yRoll > range10C && yRoll < range10D )
				){	// beim Übergang der niedrigeren Ziffer
  					digit10[idx]= -i % 10;
  					yRoll10[idx]= yRoll;	//wirklichen Wert in Rolle speichern
  					idx++;
  				}
  			}
  		}
  		// Same rule for the hundreds roll: it moves only while the last two digits are between 99
  		// and 100.
  		scrollWait= totalValue;
  		modulo= scrollWait % 100f;
  		scrollWait -= modulo;
  		if ( modulo > 99f ){
  			scrollWait += ( modulo - 99f ) * 100f;
  		}else if ( modulo < -99f ){
  			scrollWait += ( modulo + 99f ) * 100f;
  		}
  		// 100-digit

		yRoll= scrollWait % 1000f / 100f * interval100 + offset100; // + Offset
		if ( scrollWait >= 100f ){
  			yRoll += interval100 * 10f; // 10 * Intervall
  		}else if ( scrollWait <= -100f ){
  			yRoll -= interval100*10f;	//10 * Intervall
  		}
  		for ( i = 0; i < digit100.length; i++ )
  			yRoll100[i] = yRoll + 999f;	// Vorgabe: außerhalb der Anzeige
  		idx= 0;
  		for ( i= -21; i < 0; i++ ){
  			if ( idx < digit100.length ){
  				yRoll += interval100;
  				if ( ( yRoll > range100A && yRoll < range100B )	// Normalbereich
					|| ( Math.abs( modulo ) > 99f && yRoll > range100C && yRoll < range100D )
				){	// beim Übergang der niedrigeren Ziffern
  					digit100[idx]= -i % 10;
  					yRoll100[idx]= yRoll;	//wirklichen Wert in Rolle speichern
  					idx++;
  				}
  			}
  		}
  	}
}   //EOF AirspeedWindow

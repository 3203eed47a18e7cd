/**
 * Draws numbers and text on a Graphics2D with 52 stroked vector glyph outlines that each instance
 * builds once. Each write method saves the caller's transform, moves the origin to (x,y) and
 * scales by fontScale. It then draws one glyph per 240-unit cell and restores the transform. The
 * number writers start with the least significant digit at (x,y) and step left, while the text
 * writers start with the first character at (x,y) and step right. Digits come from the MOD
 * power-of-ten table, and characters map to glyph indices by their code value.
 */
class EfisFont
{
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

	/**
	 * MOD[c] is the place value of digit c, so i % MOD[c+1] / MOD[c] isolates one decimal digit.
	 * With seven entries, the digit index c may go at most to 5.
	 */
	static final int[] MOD = { 1, 10, 100, 1000, 10000, 100000, 1000000 };

	/**
	 * Glyphs 0–9 are drawn for the digits '0'–'9' and glyphs 20–45 for 'A'–'Z'. The remaining
	 * indices are punctuation and symbols, which the switches in writeWord and writeBytes select.
	 */
	private java.awt.geom.GeneralPath[]	glyphs;					// vector alphabet

	{
		// Each outline is centered on the origin inside roughly x −80..80 and y −157..157, with y
		// growing downward as in Java2D. A few glyphs reach outside that box, such as 46 up to
		// −217 and 10 down to 177. Since cells are 240 units wide, about 80 units are left as a
		// gap between glyphs.
		glyphs = new java.awt.geom.GeneralPath[52];
		// Every slot needs its own path object before the reset/moveTo calls below can fill it.
		for(int i=0; i<glyphs.length; i++) {glyphs[i]=new java.awt.geom.GeneralPath();}
		glyphs[ 0].reset(); glyphs[ 0].moveTo(-80,-17); glyphs[ 0].quadTo(-80,-157,  0,-157); glyphs[ 0].quadTo( 80,-157, 80,-17); glyphs[ 0].lineTo( 80, 17); glyphs[ 0].quadTo( 80, 157,  0,  157); glyphs[ 0].quadTo(-80, 157,-80, 17); glyphs[ 0].closePath();
		glyphs[ 1].reset(); glyphs[ 1].moveTo(-25,-132);glyphs[ 1].lineTo(  0,-157); glyphs[ 1].lineTo(  0,137);
														glyphs[ 1].moveTo(-20,157);	glyphs[ 1].lineTo( 20, 157);
		glyphs[ 2].reset(); glyphs[ 2].moveTo(-71,-108);glyphs[ 2].quadTo(-43,-157,  0,-157); glyphs[ 2].quadTo( 65,-157, 75,-104); glyphs[ 2].quadTo( 80,-69,  36,   -12); glyphs[ 2].lineTo(-80, 139); glyphs[ 2].lineTo(-80,157); glyphs[ 2].lineTo( 80,   157);
		glyphs[ 3].reset(); glyphs[ 3].moveTo(-74,-119);glyphs[ 3].quadTo(-41,-157,  0,-157); glyphs[ 3].quadTo( 66,-157, 77,-103); glyphs[ 3].quadTo( 80,-54,  5,    -12); glyphs[ 3].quadTo( 80,13,  80, 81); glyphs[ 3].quadTo( 75,   152,  0,  157); glyphs[ 3].quadTo(-51, 157,-80, 116);
		glyphs[ 4].reset(); glyphs[ 4].moveTo( 57,157); glyphs[ 4].lineTo( 57,-157);	glyphs[ 4].lineTo(-80,66); glyphs[ 4].lineTo( 80,66);
		glyphs[ 5].reset(); glyphs[ 5].moveTo( 58,-157);glyphs[ 5].lineTo(-80,-157);   glyphs[ 5].lineTo(-80,-40); glyphs[ 5].quadTo( 80,-47,  80,  53); glyphs[ 5].quadTo( 74,   141,  0,  157); glyphs[ 5].quadTo(-54, 157,-80, 134);
		glyphs[ 6].reset(); glyphs[ 6].moveTo( 52,-152);glyphs[ 6].quadTo( 44,-157,  0,-157); glyphs[ 6].quadTo(-80,-137,-80,   0); glyphs[ 6].quadTo(-80, 152,  0, 157); glyphs[ 6].quadTo( 75, 157, 80, 56); glyphs[ 6].quadTo( 77,  -34,  0,  -33);glyphs[ 6].quadTo(-66,-24,-73, 25);
		glyphs[ 7].reset(); glyphs[ 7].moveTo(-80,-157); glyphs[ 7].lineTo( 80,-157);   glyphs[ 7].lineTo( 80,-142);glyphs[ 7].lineTo(-80,  157);
		glyphs[ 8].reset(); glyphs[ 8].moveTo(-75,-92);	glyphs[ 8].quadTo(-67,-154,   0,-157); glyphs[ 8].quadTo(  66,-155,  75,-92); glyphs[ 8].quadTo( 75,-40,0,-10);	glyphs[ 8].quadTo(-80, 25,-80, 87); glyphs[ 8].quadTo(-70,147, 0, 157); glyphs[ 8].quadTo( 70,147, 80, 87); glyphs[ 8].quadTo( 80, 15,  0, -10); glyphs[ 8].quadTo(-75,-30,-75,-92); glyphs[ 8].closePath();
		glyphs[ 9].reset(); glyphs[ 9].moveTo(-50,157);	glyphs[ 9].quadTo(-13,157,   4,151);   glyphs[ 9].quadTo( 80,124, 80,-77); glyphs[ 9].quadTo( 70,-157,0,-157);	glyphs[ 9].quadTo(-70,-157,-80,-72); glyphs[ 9].quadTo(-75,8, 0, 13); glyphs[ 9].quadTo( 70,8,  73, -25);
		glyphs[10].reset(); glyphs[10].moveTo(  0,137); glyphs[10].lineTo(-20,  157);	glyphs[10].lineTo( 0, 177); glyphs[10].lineTo( 20, 157); glyphs[10].lineTo( 0,137);
		glyphs[11].reset(); glyphs[11].moveTo(-65, 0);	glyphs[11].lineTo( 65,    0);
		glyphs[12].reset(); glyphs[12].moveTo(-65, 0);	glyphs[12].lineTo( 65,    0);  glyphs[12].moveTo(0,-65); glyphs[12].lineTo(0,65);
		glyphs[13].reset(); glyphs[13].moveTo(-80,157);	glyphs[13].lineTo( 80,-157);
		glyphs[14].reset(); glyphs[14].moveTo(-40,-60); glyphs[14].lineTo( 50,    0);   glyphs[14].lineTo(-40,60);
		glyphs[15].reset(); glyphs[15].moveTo(  0,117); glyphs[15].lineTo(-20,  137);	glyphs[15].lineTo( 0, 157); glyphs[15].lineTo( 20, 137); glyphs[15].lineTo( 0,117); glyphs[15].moveTo(0,-83);  glyphs[15].lineTo(-20, -63);	glyphs[15].lineTo( 0,-43); glyphs[15].lineTo( 20, -63); glyphs[15].lineTo( 0,-83);
		glyphs[16].reset(); glyphs[16].moveTo(  0,-157);glyphs[16].quadTo( 50,-157,  50,-107); glyphs[16].quadTo( 50, -57,   0, -57); glyphs[16].quadTo(-50, -57,-50,-107); glyphs[16].quadTo(-50,-157,0,-157); glyphs[16].closePath();
		glyphs[17].reset(); glyphs[17].moveTo(-80,157); glyphs[17].lineTo(  0,-157);	glyphs[17].lineTo( 80, 157); glyphs[17].closePath();
		glyphs[18].reset(); glyphs[18].moveTo( 30,-157);glyphs[18].lineTo(-30, -70);	glyphs[18].lineTo(-30,  70); glyphs[18].lineTo( 30, 157);
		glyphs[19].reset(); glyphs[19].moveTo(-30,-157);glyphs[19].lineTo( 30, -70);	glyphs[19].lineTo( 30,  70); glyphs[19].lineTo(-30, 157);
		glyphs[20].reset(); glyphs[20].moveTo(-80,157); glyphs[20].lineTo(  0,-157);	glyphs[20].lineTo( 80, 157); glyphs[20].moveTo(-30, 40); glyphs[20].lineTo( 30, 40);
		glyphs[21].reset(); glyphs[21].moveTo(-80,157); glyphs[21].lineTo(-80,-157);	glyphs[21].lineTo( -5,-157); glyphs[21].quadTo( 63,-157,  75, -95); glyphs[21].quadTo( 80,  -15,-10,  -10); glyphs[21].lineTo(-50,-10); glyphs[21].lineTo(0,-10); glyphs[21].quadTo( 80,   5, 80, 70); glyphs[21].quadTo( 80, 152,  0, 157); glyphs[21].closePath();
		glyphs[22].reset(); glyphs[22].moveTo( 80,-107);glyphs[22].quadTo( 60,-157,   0,-157); glyphs[22].quadTo(-80,-137,-80, -57);glyphs[22].lineTo(-80,57); glyphs[22].quadTo(-80,137,0,   157); glyphs[22].quadTo( 60, 157, 80, 107);
		glyphs[23].reset(); glyphs[23].moveTo(-80,157); glyphs[23].lineTo(-80,-157);	glyphs[23].lineTo(-20, -157); glyphs[23].quadTo( 80,-157,  80, -20);glyphs[23].lineTo( 80,  20); glyphs[23].quadTo( 80,  157,-20, 157); glyphs[23].closePath();
		glyphs[24].reset(); glyphs[24].moveTo( 80,-157);glyphs[24].lineTo(-80,-157);	glyphs[24].lineTo(-80,  157); glyphs[24].lineTo( 80, 157); glyphs[24].moveTo(80,0); glyphs[24].lineTo(-50,0);
		glyphs[25].reset(); glyphs[25].moveTo( 80,-157);glyphs[25].lineTo(-80,-157);	glyphs[25].lineTo(-80,  157); glyphs[25].moveTo( 50,0); glyphs[25].lineTo(-50,0);
		glyphs[26].reset(); glyphs[26].moveTo( 80, -87);glyphs[26].quadTo( 65,-157,   0,-157); glyphs[26].quadTo(-65,-157,-80, -67); glyphs[26].lineTo(-80,67);  glyphs[26].quadTo( -65,  157,  0,  157); glyphs[26].quadTo( 65, 157, 80, 67);glyphs[26].lineTo( 80, 0); glyphs[26].lineTo( 15, 0);
		glyphs[27].reset(); glyphs[27].moveTo( 80,-157);glyphs[27].lineTo(80,  157);  	glyphs[27].moveTo(-80,-157); glyphs[27].lineTo(-80, 157);glyphs[27].moveTo(50,-5);glyphs[27].lineTo(-50,-5);
		glyphs[28].reset(); glyphs[28].moveTo(  0,-157);glyphs[28].lineTo( 0,  157);	glyphs[28].moveTo(-20,-157); glyphs[28].lineTo( 20,-157);glyphs[28].moveTo(-20,157);glyphs[28].lineTo(20,157);
		glyphs[29].reset(); glyphs[29].moveTo( 80,-157);glyphs[29].lineTo(80,   77); 	glyphs[29].quadTo( 70,157,  0, 157); glyphs[29].quadTo(-60, 157,-80, 92);
		glyphs[30].reset(); glyphs[30].moveTo(-80,-157);glyphs[30].lineTo(-80,  157);	glyphs[30].moveTo(80,-157);  glyphs[30].lineTo(-60,-15);glyphs[30].moveTo(-45,-10); glyphs[30].lineTo(80,157);
		glyphs[31].reset(); glyphs[31].moveTo(-80,-157);glyphs[31].lineTo(-80,  157);	glyphs[31].lineTo( 80, 157);
		glyphs[32].reset(); glyphs[32].moveTo(-80,157); glyphs[32].lineTo(-80,  -157);	glyphs[32].lineTo( 0,  20); glyphs[32].lineTo(80,-157); glyphs[32].lineTo( 80,157);
		glyphs[33].reset(); glyphs[33].moveTo(-80,157); glyphs[33].lineTo(-80,  -157);	glyphs[33].lineTo( 80, 157); glyphs[33].lineTo( 80,-157);
		// Glyph 34 is reached by 'O' (79 − 45) and repeats the outline of digit glyph 0 exactly,
		// so both characters look the same.
		glyphs[34].reset(); glyphs[34].moveTo(-80,-17); glyphs[34].quadTo(-80,-157,  0,-157); glyphs[34].quadTo( 80,-157, 80,-17); glyphs[34].lineTo( 80, 17); glyphs[34].quadTo( 80, 157,  0,  157); glyphs[34].quadTo(-80, 157,-80, 17); glyphs[34].closePath();
		glyphs[35].reset(); glyphs[35].moveTo(-80,157); glyphs[35].lineTo(-80, -157); 	glyphs[35].lineTo(-15, -157); glyphs[35].quadTo( 75,-157,  80, -80); glyphs[35].quadTo( 80,-5,-15,     0); glyphs[35].lineTo(-50,0);
		// Glyph 36 is reached by 'Q' (81 − 45) and is that same outline plus one extra tail
		// stroke.
		glyphs[36].reset(); glyphs[36].moveTo(-80,-17); glyphs[36].quadTo(-80,-157,  0,-157); glyphs[36].quadTo( 80,-157, 80,-17); glyphs[36].lineTo( 80, 17); glyphs[36].quadTo( 80, 157,  0,  157); glyphs[36].quadTo(-80, 157,-80, 17); glyphs[36].closePath(); glyphs[36].moveTo(0,77); glyphs[36].lineTo(80, 157);
		glyphs[37].reset(); glyphs[37].moveTo(-80,157); glyphs[37].lineTo(-80, -157); 	glyphs[37].lineTo(-15, -157); glyphs[37].quadTo( 75,-157,  80, -80); glyphs[37].quadTo( 80,-5,-15,     0); glyphs[37].lineTo(-50,0); glyphs[37].moveTo(15,20); glyphs[37].lineTo(80, 157);
		glyphs[38].reset(); glyphs[38].moveTo( 70,-117);glyphs[38].quadTo( 42,-157,  -5,-157); glyphs[38].quadTo(-72,-152,-80, -87); glyphs[38].quadTo(-80,-30,0,       -7);glyphs[38].quadTo( 80,  15, 80, 77); glyphs[38].quadTo( 80, 150,  0, 157); glyphs[38].quadTo(-55, 157,-80, 107);
		glyphs[39].reset(); glyphs[39].moveTo(  0,157); glyphs[39].lineTo(  0, -147); 	glyphs[39].moveTo(-80,-157); glyphs[39].lineTo( 80,-157);
		glyphs[40].reset(); glyphs[40].moveTo(-80,-157);glyphs[40].lineTo(-80,   17);	glyphs[40].quadTo(-80, 157,   0, 157); glyphs[40].quadTo( 80,  157,  80,  17); glyphs[40].lineTo( 80,-157);
		glyphs[41].reset(); glyphs[41].moveTo(-80,-157);glyphs[41].lineTo(  0,  157); 	glyphs[41].lineTo( 80,-157);
		glyphs[42].reset(); glyphs[42].moveTo(-80,-157);glyphs[42].lineTo(-80,  157);	glyphs[42].lineTo(  0,-32);  glyphs[42].lineTo( 80, 157); glyphs[42].lineTo( 80,-157);
		glyphs[43].reset(); glyphs[43].moveTo(-80,-157);glyphs[43].lineTo( 80,  157);	glyphs[43].moveTo( 80,-157); glyphs[43].lineTo(-80, 157);
		glyphs[44].reset(); glyphs[44].moveTo(  0,157); glyphs[44].lineTo(  0,  10); 	glyphs[44].moveTo(-80,-157); glyphs[44].lineTo(  0,  0);  glyphs[44].lineTo( 80,-157);
		glyphs[45].reset(); glyphs[45].moveTo(-80,-157);glyphs[45].lineTo( 80, -157);	glyphs[45].lineTo(-80,157); glyphs[45].lineTo( 80, 157);
		glyphs[46].reset(); glyphs[46].moveTo(-80, 97); glyphs[46].lineTo(-80, -217);	glyphs[46].lineTo( 80, 97);  glyphs[46].lineTo( 80, -217);
		glyphs[47].reset(); glyphs[47].moveTo(  0,137); glyphs[47].lineTo(-10,  177);
		glyphs[48].reset(); glyphs[48].moveTo(-150, 0); glyphs[48].lineTo( 50,    0);	glyphs[48].moveTo(-50,-100); glyphs[48].lineTo(-50, 100);
		glyphs[49].reset(); glyphs[49].moveTo(-150, 0); glyphs[49].lineTo( 50,    0);
		glyphs[50].reset(); glyphs[50].moveTo(  0,-157);glyphs[50].lineTo(  0,   150);	glyphs[50].moveTo(-70, 87);  glyphs[50].lineTo(  0, 157); glyphs[50].lineTo( 70,   87);
		glyphs[51].reset(); glyphs[51].moveTo(  0,-150);glyphs[51].lineTo(  0,  157);	glyphs[51].moveTo(-70,-87);	 glyphs[51].lineTo(  0,-157); glyphs[51].lineTo( 70, -87);
	}

  
	void writeDeciNum(java.awt.Graphics2D gB, int i, float x, float y, float fontScale, int digitsAmount, int deciPos)
	{
		// The sign is taken before Math.abs so the minus can still be drawn afterwards.
		boolean isNegative = (i<0);
		i = Math.abs(i);
		if( i >= 100000) return;

		// At least two digits are always drawn, and more when the value needs them. For example,
		// i=5 with digitsAmount 1 prints "05", and i=1234 with digitsAmount 2 still prints all
		// four digits.
		int da = i>9999 ? 5 : i>999 ? 4 : i>99 ? 3 : 2;
		if(da > digitsAmount) digitsAmount = da;

		java.awt.geom.AffineTransform noTrans = new java.awt.geom.AffineTransform();
		// The caller's transform is kept and restored at the end, so the translate and scale calls
		// never leak to the caller.
		noTrans=gB.getTransform();
		gB.translate( x, y );							//origin to starting point
		gB.scale( fontScale, fontScale );				//scale graphics
		int n=0;
		for(int c=0; c<digitsAmount; c++)
		{
			// The digit for cell c is computed from the absolute value, for example i=1234, c=1:
			// 1234 % 100 = 34, then 34 / 10 = 3.
			n = i % MOD[c+1] / MOD[c];
				gB.draw(glyphs[n]);						// place a digit
                                // The mark at x=120 lies halfway to the cell on the right, below
                                // the glyph bottom at 157. It therefore separates digit deciPos
                                // from digit deciPos−1. For i=1234 and deciPos 1 the result reads
                                // 123.4. A deciPos outside 0..digitsAmount−1 draws no mark.
                                if (c==deciPos) 
                                    gB.drawLine(120,180,120,190);
			gB.translate(-240,0);						// shift xpos
		}
                
                
		// After the loop the origin already sits one cell left of the highest digit, so the minus
		// lands in front of the number.
		if( isNegative )
			gB.draw( glyphs[11] );						// "-"
		gB.setTransform(noTrans);
	}

        void writeDeciNumBig(java.awt.Graphics2D gB, int i, float x, float y, float fontScale, int digitsAmount, int deciPos)
	{
		// The sign is discarded, so negative values are drawn the same as their magnitude.
		i = Math.abs(i);
		if( i >= 100000) return;

		int da = i>9999 ? 5 : i>999 ? 4 : i>99 ? 3 : 2;
		if(da > digitsAmount) digitsAmount = da;

		java.awt.geom.AffineTransform noTrans = new java.awt.geom.AffineTransform();
		noTrans=gB.getTransform();
		gB.translate( x, y );							//origin to starting point
		gB.scale( fontScale, fontScale );				//scale graphics
		int n=0;
		// The lowest deciPos digits fill the cells from the right edge leftward.
		for(int c=0; c<deciPos; c++)
		{
			n = i % MOD[c+1] / MOD[c];
				gB.draw(glyphs[n]);						// place a digit
			gB.translate(-240,0);						// shift xpos
		}
                
                
		
		// Unlike writeDeciNum, the point takes a whole cell of its own. For i=1234, deciPos 1,
		// digitsAmount 4, the cells from right to left are 4, '.', 3, 2, 1.
		gB.draw( glyphs[10] );	
                                                
                // Here the shift comes before the draw, so digit deciPos goes into the cell left
                // of the point instead of over it.
                for(int c=deciPos; c<digitsAmount; c++)
		{
			n = i % MOD[c+1] / MOD[c];
                        gB.translate(-240,0);						// shift xpos
				gB.draw(glyphs[n]);						// place a digit
                        
		}
                
		gB.setTransform(noTrans);
	}

	void writeNumber(java.awt.Graphics2D gB, int o, float x, float y, float fontScale)
	{
		int i = Math.abs(o);
		if( i >= 100000) return;

		java.awt.geom.AffineTransform noTrans = new java.awt.geom.AffineTransform();
		noTrans=gB.getTransform();
		gB.translate( x, y );							//origin to starting point
		gB.scale( fontScale, fontScale );				//scale graphics
		int n=0;
		for(int c=0; c<5; c++)
		{
			n = i % MOD[c+1] / MOD[c];
			// Leading zeros are skipped, and skipped digits do not shift the origin. A zero is
			// drawn when a higher digit is nonzero (i > MOD[c]), and i=0 prints a single 0. For
			// i=1005, digits 5, 0, 0, 1 are drawn, and c=4 is skipped because 1005 is not above
			// 10000.
			if( (i==0 && c==0) || n!=0 || (i>MOD[c]) )	// filter lead 0's
			{
				gB.draw(glyphs[n]);						// place a digit
				gB.translate(-240,0);					// shift xpos
			}
		}
		// The sign is tested on the original argument o, because i has already lost it.
		if( o < 0 )
			gB.draw( glyphs[11] );						// "-"
		gB.setTransform(noTrans);
	}

	void writeNumberPlus(java.awt.Graphics2D gB, int o, float x, float y, float fontScale)
	{
		int i = Math.abs(o);
		if( i >= 100000) return;

		java.awt.geom.AffineTransform noTrans = new java.awt.geom.AffineTransform();
		noTrans=gB.getTransform();
		gB.translate( x, y );							//origin to starting point
		gB.scale( fontScale, fontScale );				//scale graphics
		int n=0;
		for(int c=0; c<5; c++)
		{
			n = i % MOD[c+1] / MOD[c];
			if( (i==0 && c==0) || n!=0 || (i>MOD[c]) )	// filter lead 0's
			{
				gB.draw(glyphs[n]);						// place a digit
				gB.translate(-240,0);					// shift xpos
			}
		}
		// Zero gets no sign, positive values get '+' and negative values get '-'.
		if( o < 0 )
			gB.draw( glyphs[11] );						// "-"
		else if( o > 0)
			gB.draw( glyphs[12] );						// "+"
		gB.setTransform(noTrans);
	}

	void write3DigNumber(java.awt.Graphics2D gB, int i, float x, float y, float fontScale)
	{
		// Values outside 0–999 draw nothing. Every accepted value gets exactly three digits with
		// zero padding, so 7 prints "007".
		if( i < 0 || i >= 1000 ) return;
		java.awt.geom.AffineTransform noTrans = new java.awt.geom.AffineTransform();
		noTrans=gB.getTransform();
		gB.translate( x, y );							//origin to starting point
		gB.scale( fontScale, fontScale );				//scale graphics
		gB.draw(glyphs[i % 10]);						// place a digit
		gB.translate(-240,0);							// shift xpos
		gB.draw(glyphs[i % 100 / 10]);
		gB.translate(-240,0);
		gB.draw(glyphs[i / 100]);
		gB.setTransform(noTrans);
	}

	void write3DigModulo(java.awt.Graphics2D gB, int i, float x, float y, float fontScale)
	{
		// Up to 9999 is accepted, but only the low three digits are drawn, so 1234 prints "234"
		// and 50 prints "050".
		if( i < 0 || i >= 10000 ) return;
		java.awt.geom.AffineTransform noTrans = new java.awt.geom.AffineTransform();
		noTrans=gB.getTransform();
		gB.translate( x, y );							//origin to starting point
		gB.scale( fontScale, fontScale );				//scale graphics
		gB.draw(glyphs[i % 10]);						// place a digit
		gB.translate(-240,0);							// shift xpos
		gB.draw(glyphs[i % 100 / 10]);
		gB.translate(-240,0);
		// i % 1000 / 100 keeps a fourth digit out of the hundreds cell.
		gB.draw(glyphs[i % 1000 / 100]);
		gB.setTransform(noTrans);
	}

	void writeWord(java.awt.Graphics2D gB, String s, float x, float y, float fontScale)
	{
		java.awt.geom.AffineTransform noTrans = new java.awt.geom.AffineTransform();
		noTrans = gB.getTransform();
		gB.translate( x, y );
		gB.scale( fontScale, fontScale );
		int leng =s.length();
		int uniCode = 0;
		// The origin moves right one cell per character, even when nothing is drawn, so any
		// unmapped character (such as a space) leaves a blank cell.
		for(int c=0; c<leng; c++)
		{
			uniCode = s.charAt(c);
			// Capital letters map to glyph code − 45, so 'A' (65) gives glyph 20 and 'Z' (90)
			// gives glyph 45.
			if(uniCode>64 && uniCode<91)			//A-Z
				gB.draw( glyphs[uniCode-45] );
			else if(uniCode>47 && uniCode<58)		//0-9
				gB.draw( glyphs[uniCode-48] );
			else switch( uniCode )
			{
			case '#':gB.draw( glyphs[46] );  break;
			case ')':gB.draw( glyphs[19] );  break;
			case '(':gB.draw( glyphs[18] );  break;
			case '+':gB.draw( glyphs[12] );  break;
			case ',':gB.draw( glyphs[47] );  break;
			case'-': gB.draw( glyphs[11] );  break;
			case '.':gB.draw( glyphs[10] );  break;
			case '/':gB.draw( glyphs[13] );  break;
			case ':':gB.draw( glyphs[15] );  break;
			case '>':gB.draw( glyphs[14] );  break;
			// These lowercase letters select symbol glyphs, not letter shapes, and any other
			// lowercase letter draws nothing.
			case 'd':gB.draw( glyphs[17] );  break;
			case 'm':gB.draw( glyphs[49] );  break;
			case 'o':gB.draw( glyphs[16] );  break;
			case 'p':gB.draw( glyphs[48] );  break;
			case 'u':gB.draw( glyphs[51] );  break;
			case 'v':gB.draw( glyphs[50] );  break;
				default: ;
			}
			gB.translate(240,0);
		}
		gB.setTransform(noTrans);
	}

	void writeBytes(java.awt.Graphics2D g, byte[] b, float x, float y, float fontScale)
	{
		java.awt.geom.AffineTransform noTrans = new java.awt.geom.AffineTransform();
		noTrans = g.getTransform();
		g.translate( x, y );
		g.scale( fontScale, fontScale );
		int leng =b.length;
		int uniCode = 0;
		for(int c=0; c<leng; c++)
		{
			// Masking with 0xFF turns the signed byte into 0–255. Without it, a byte such as 0xB0
			// would be negative and could never match the degree case.
			uniCode = b[c] & 0xFF;
			if(uniCode>64 && uniCode<91)			//A-Z
				g.draw( glyphs[uniCode-45] );
			else if (uniCode>47 && uniCode<58)		//0-9
				g.draw( glyphs[uniCode-48] );
			else switch( uniCode )
			{
			// A space draws nothing but still takes its cell through the shift below.
			case ' ':    break;
			case'-':  g.draw( glyphs[11] );  break;
			case '.': g.draw( glyphs[10] );  break;
			case '/': g.draw( glyphs[13] );	break;
			case '+':  g.draw( glyphs[12] );  break;
			case ':': g.draw( glyphs[15] );  break;
			case '>': g.draw( glyphs[14] );  break;
			case'd':  g.draw( glyphs[17] );  break;
			case '\u00B0': g.draw( glyphs[16] );	break; // degree
				// Unlike writeWord, an unmapped byte draws glyph 19 here and is not left blank.
				default: g.draw( glyphs[19] ); // unknown character
			}
			g.translate(240,0);
		}
		g.setTransform(noTrans);
	}
}

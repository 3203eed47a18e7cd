/**
 * Computes takeoff speed values and an eoAtt value from lookup tables with interpolation.
 * getV1Rmin blends OAT rows and pressure-altitude tables into one speed. getV2min turns such a
 * speed and a weight in kilograms into a value from the V2MIN tables. getAtt and the nested class
 * V pick a row of the FLAP10 or FLAP20 tables by weight in pounds, and a table by pressure
 * altitude with OAT-dependent limits. V.calc fills V's five result fields through precise, which
 * copies a row and then adds altitude, slope, wind and derate corrections. The static methods keep
 * no state, and a V instance keeps only its latest results in its fields.
 */
class FmcTkofV {
static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
//OAT rows: 55,50,45,40,36,32,30,28,25,23,20,19,18,15,14,10,5,0,-55,colder
static final int[][] M_2000={ //pressure altitude -2000
   {112, 113}, {115, 115}, {119, 119}, {122, 122}, {124, 124}, {126, 126}, {126, 126}, {126, 126}, {126, 126}, {126, 126}, 
   {126, 126}, {126, 126}, {126, 126}, {126, 126}, {126, 126}, {126, 126}, {126, 126}, {126, 126}, {126, 126}, {127, 127}
};
/**
 * Every pressure-altitude table has one row per OAT band listed above and two values per row,
 * chosen by getV1Rmin's r. P_0000 is the upper bound of the blend below 0 and the lower bound of
 * the blend from 0 to 2000.
 */
static final int[][] P_0000={
   {111, 111}, {113, 113}, {116, 116}, {119, 120}, {122, 122}, {123, 123}, {125, 125}, {125, 125}, {125, 125}, {125, 125}, 
   {125, 125}, {125, 125}, {125, 125}, {125, 125}, {125, 126}, {125, 126}, {126, 126}, {126, 126}, {126, 126}, {126, 126}
};
static final int[][] P_2000={
   {108, 108}, {109, 109}, {111, 111}, {115, 115}, {118, 118}, {119, 120}, {121, 121}, {122, 122}, {123, 123}, {123, 123}, 
   {123, 123}, {123, 123}, {123, 123}, {123, 123}, {123, 123}, {123, 123}, {123, 123}, {123, 124}, {124, 124}, {124, 124}
};
static final int[][] P_4000={
   {104, 104}, {106, 106}, {107, 108}, {110, 110}, {113, 113}, {115, 115}, {117, 117}, {118, 118}, {119, 119}, {120, 120}, 
   {121, 121}, {121, 121}, {121, 121}, {121, 121}, {121, 121}, {121, 121}, {121, 121}, {121, 121}, {121, 121}, {121, 122}
};
static final int[][] P_5000={
   {102, 103}, {104, 104}, {106, 106}, {108, 108}, {111, 111}, {113, 113}, {115, 115}, {116, 116}, {117, 117}, {117, 117}, 
   {118, 118}, {119, 119}, {119, 119}, {119, 119}, {119, 119}, {119, 119}, {119, 119}, {119, 119}, {119, 119}, {120, 120}
};
static final int[][] P_6000={
   {101, 101}, {102, 102}, {104, 104}, {106, 106}, {108, 108}, {111, 111}, {113, 113}, {114, 114}, {114, 115}, {115, 115}, 
   {116, 116}, {117, 117}, {117, 117}, {118, 118}, {118, 118}, {118, 118}, {118, 118}, {118, 118}, {118, 118}, {119, 119}
};
static final int[][] P_8000={
   {96, 96}, {98, 98}, {100, 100}, {102, 102}, {104, 104}, {106, 106}, {108, 108}, {109, 109}, {110, 110}, {111, 111}, 
   {112, 112}, {113, 113}, {113, 113}, {113, 113}, {114, 114}, {115, 115}, {115, 115}, {115, 115}, {115, 115}, {115, 115}
};
static final int[][] P10000={
   {92, 93}, {94, 94}, {96, 96}, {98, 98}, {99, 100}, {101, 101}, {103, 103}, {104, 104}, {105, 105}, {106, 107}, 
   {107, 107}, {108, 108}, {108, 108}, {109, 109}, {110, 110}, {110, 110}, {111, 111}, {111, 111}, {111, 111}, {112, 112}
};
/**
 * Picks the warmer OAT row o1 and the next colder row o2, blends each row between the two tables
 * that bracket pa by f, then blends the rows by oFac and rounds. Example: oat 20, pa 3000, r 0
 * gives o1 11 and f 0.5; P_2000 row 11 is 123 and P_4000 row 11 is 121, so the result is 122.
 */
static int getV1Rmin(float oat, float pa, int r) //r selects table column 0 or 1
{
   int o1, o2;
   float oFac=1f;
   // The chain runs from warm to cold, and the first true test fixes o1. Only the six bands above
   // 32 set oFac, and above 60 it is held at 1. For oat at or below 32, oFac keeps its initial 1,
   // so only row o1 counts.
   if(oat > 55) { o1=0; oFac=oat > 60f ? 1f : (oat-55)/5f; }
   else if(oat > 50) { o1=1; oFac=(oat-50)/5f; }
   else if(oat > 45) { o1=2; oFac=(oat-45)/5f; }
   else if(oat > 40) { o1=3; oFac=(oat-40)/5f; }
   else if(oat > 36) { o1=4; oFac=(oat-36)/4f; }
   else if(oat > 32) { o1=5; oFac=(oat-32)/4f; }
   else if(oat > 30) { o1=6; }
   else if(oat > 28) o1=7;
   else if(oat > 25) o1=8;
   else if(oat > 23) o1=9;
   else if(oat > 20) o1=10;
   else if(oat > 19) o1=11;
   else if(oat > 18) o1=12;
   else if(oat > 15) o1=13;
   else if(oat > 14) o1=14;
   else if(oat > 10) o1=15;
   else if(oat > 5) o1=16;
   else if(oat > 0) o1=17;
   else if(oat > -55) o1=18;
   else o1=19;
   // Row 19 has no colder neighbour, so o2 repeats it; oFac is 1 there in any case.
   o2=(o1 < 19) ? o1+1 : o1;
   if(pa < 0) {
      // Below -2000 the weight is held at 1, so M_2000 is used alone rather than extrapolated; pa
      // -1000 gives f 0.5 and an even mix.
      float f=pa < -2000 ? 1f : pa / (-2000f);
      float p1=M_2000[o1][r]*f + P_0000[o1][r]*(1f-f);
      float p2=M_2000[o2][r]*f + P_0000[o2][r]*(1f-f);
      // oFac weights row o1 and 1-oFac weights row o2; Math.round on a float returns an int,
      // rounding halves up.
      return(Math.round(p1*oFac + p2*(1f-oFac)));
   }
   else if(pa < 2000) {
      // Each bracket's f is the fraction of the way from its lower table to its upper one, running
      // from 0 up to just under 1; pa 1500 takes 0.75 of P_2000 and 0.25 of P_0000.
      float f=pa / 2000f;
      float p1=P_0000[o1][r]*(1f-f) + P_2000[o1][r]*f;
      float p2=P_0000[o2][r]*(1f-f) + P_2000[o2][r]*f;
      return(Math.round(p1*oFac + p2*(1f-oFac)));
   }
   else if(pa < 4000) {
      float f=(pa-2000f) / 2000f;
      float p1=P_2000[o1][r]*(1f-f) + P_4000[o1][r]*f;
      float p2=P_2000[o2][r]*(1f-f) + P_4000[o2][r]*f;
      return(Math.round(p1*oFac + p2*(1f-oFac)));
   }
   else if(pa < 5000) {
      // The 4000 to 5000 and 5000 to 6000 brackets span only 1000, hence the smaller divisor; pa
      // 4500 gives f 0.5.
      float f=(pa-4000f) / 1000f;
      float p1=P_4000[o1][r]*(1f-f) + P_5000[o1][r]*f;
      float p2=P_4000[o2][r]*(1f-f) + P_5000[o2][r]*f;
      return(Math.round(p1*oFac + p2*(1f-oFac)));
   }
   else if(pa < 6000) {
      float f=(pa-5000f) / 1000f;
      float p1=P_5000[o1][r]*(1f-f) + P_6000[o1][r]*f;
      float p2=P_5000[o2][r]*(1f-f) + P_6000[o2][r]*f;
      return(Math.round(p1*oFac + p2*(1f-oFac)));
   }
   else if(pa < 8000) {
      float f=(pa-6000f) / 2000f;
      float p1=P_6000[o1][r]*(1f-f) + P_8000[o1][r]*f;
      float p2=P_6000[o2][r]*(1f-f) + P_8000[o2][r]*f;
      return(Math.round(p1*oFac + p2*(1f-oFac)));
   }
   else {
      // Above 10000 f is held at 1, so P10000 is used alone; pa 9000 gives f 0.5.
      float f=pa > 10000 ? 1f : (pa-8000f) / 2000f;
      float p1=P_8000[o1][r]*(1f-f) + P10000[o1][r]*f;
      float p2=P_8000[o2][r]*(1f-f) + P10000[o2][r]*f;
      return(Math.round(p1*oFac + p2*(1f-oFac)));
   }
}
/**
 * Rows are weight bands chosen in getV2min, heaviest first. The seven columns sit at vRmin anchors
 * 100, 105, 110, 115, 120, 125 and 127.
 */
static final int[][] FLP20_V2MIN={
      {114, 120, 126, 132, 138, 144, 146}, {114, 120, 126, 132, 138, 144, 146}, {114, 120, 126, 132, 139, 145, 147}, 
      {114, 121, 127, 133, 139, 145, 148}, {114, 121, 127, 133, 139, 146, 148}
};
/**
 * Used whenever flp is not 2. It has four rows against FLP20_V2MIN's five, so in every band but
 * the heaviest getV2min reads it one row lower.
 */
static final int[][] FLP10_V2MIN={
      {116, 122, 128, 134, 140, 146, 149}, {116, 122, 128, 134, 140, 147, 149}, {116, 122, 128, 135, 141, 147, 150}, 
      {116, 122, 129, 135, 141, 148, 150}
};
/**
 * Finds the neighbouring columns sL and sH around vRmin and the fraction f between them, then
 * picks a row by gwKg and flp and interpolates along it. Example: vRmin 112, gwKg 200000, flp 2
 * gives sL 2, sH 3, f 0.4 and row FLP20_V2MIN[4] values 126 and 133, so 126*0.6+133*0.4 = 128.8,
 * returned as 129.
 */
static int getV2min(float gwKg, int vRmin, int flp)
{
   int sL, sH; float f=1f;
                 // Below 100, f is forced to 0 so column 0 is returned as is instead of
                 // extrapolated. The 125 to 127 band divides by 2 because its anchors are two
                 // apart.
                 if(vRmin < 105)  { sL=0; f= vRmin < 100 ? 0f : (vRmin-100)/5f; }
   else if(vRmin < 110)  { sL=1; f=(vRmin-105)/5f; }
   else if(vRmin < 115)  { sL=2; f=(vRmin-110)/5f; }
   else if(vRmin < 120)  { sL=3; f=(vRmin-115)/5f; }
   else if(vRmin < 125)  { sL=4; f=(vRmin-120)/5f; }
   else if(vRmin < 127)  { sL=5; f=(vRmin-125)/2f; }
   else sL=6;
   // From 127 up, sL is the last column, so sH repeats it and f stays 1, which returns column 6
   // unchanged.
   sH=(sL < 6) ? sL+1 : sL;
   // Weight tests run heaviest first with strict greater-than, so exactly 270000 falls into the
   // next band down.
   if(gwKg > 270e3f) { 
      if(flp != 2) return(Math.round(FLP10_V2MIN[0][sL]*(1f-f) + FLP10_V2MIN[0][sH]*f));
      else         return(Math.round(FLP20_V2MIN[0][sL]*(1f-f) + FLP20_V2MIN[0][sH]*f));
   }
   else if(gwKg > 250e3f) { 
      if(flp != 2) return(Math.round(FLP10_V2MIN[0][sL]*(1f-f) + FLP10_V2MIN[0][sH]*f));
      else         return(Math.round(FLP20_V2MIN[1][sL]*(1f-f) + FLP20_V2MIN[1][sH]*f));
   }
   else if(gwKg > 230e3f) { 
      if(flp != 2) return(Math.round(FLP10_V2MIN[1][sL]*(1f-f) + FLP10_V2MIN[1][sH]*f));
      else         return(Math.round(FLP20_V2MIN[2][sL]*(1f-f) + FLP20_V2MIN[2][sH]*f));
   }
   else if(gwKg > 210e3f) { 
      if(flp != 2) return(Math.round(FLP10_V2MIN[2][sL]*(1f-f) + FLP10_V2MIN[2][sH]*f));
      else         return(Math.round(FLP20_V2MIN[3][sL]*(1f-f) + FLP20_V2MIN[3][sH]*f));
   }
   else {
      if(flp != 2) return(Math.round(FLP10_V2MIN[3][sL]*(1f-f) + FLP10_V2MIN[3][sH]*f));
      else         return(Math.round(FLP20_V2MIN[4][sL]*(1f-f) + FLP20_V2MIN[4][sH]*f));
   }
}

	//columns: v1wet, v1dry, vr, v2, eoAtt; rows in 10 t steps from 400 t downwards
	static final int[][] FLAP10A={{155, 159, 177, 188, 15}, {152, 158, 175, 187, 15}, {150, 156, 173, 185, 15}, {146, 154, 170, 183, 15}, {143, 151, 167, 180, 15}, {139, 148, 164, 177, 15}, {135, 145, 160, 175, 16}, {132, 142, 157, 172, 16}, {128, 139, 154, 169, 16}, {127, 136, 150, 166, 17}, {127, 133, 147, 164, 17}, {127, 129, 143, 161, 18}, {127, 127, 139, 158, 18}, {127, 127, 136, 155, 18}, {127, 127, 132, 153, 19}, {127, 127, 129, 150, 19}, {127, 127, 127, 149, 22}, {127, 127, 127, 149, 22}, {127, 127, 127, 149, 22}, {127, 127, 127, 150, 22}, {127, 127, 127, 150, 22}};
	/**
	 * Tables B to H share FLAP10A's column and row layout and belong to successive
	 * pressure-altitude bands, A lowest and H open-ended at the top.
	 */
	static final int[][] FLAP10B={{157, 160, 178, 188, 14}, {155, 159, 176, 187, 14}, {152, 157, 174, 185, 15}, {149, 155, 171, 183, 15}, {145, 152, 168, 180, 15}, {141, 149, 165, 177, 15}, {138, 147, 162, 175, 16}, {134, 144, 158, 172, 16}, {130, 141, 155, 169, 16}, {126, 137, 151, 166, 17}, {126, 134, 148, 164, 17}, {126, 131, 144, 161, 17}, {126, 128, 141, 158, 18}, {126, 126, 137, 155, 18}, {126, 126, 133, 153, 19}, {126, 126, 130, 150, 19}, {126, 126, 126, 147, 20}, {126, 126, 126, 148, 22}, {126, 126, 126, 148, 22}, {126, 126, 126, 149, 22}, {126, 126, 126, 149, 22}};
	static final int[][] FLAP10C={{158, 161, 179, 188, 14}, {156, 160, 177, 187, 14}, {153, 158, 175, 185, 14}, {150, 156, 172, 183, 15}, {147, 153, 169, 180, 15}, {143, 150, 166, 177, 15}, {139, 148, 162, 175, 15}, {135, 145, 159, 172, 16}, {131, 142, 156, 169, 16}, {127, 139, 152, 166, 16}, {124, 135, 149, 164, 17}, {123, 132, 145, 161, 17}, {123, 129, 141, 158, 17}, {123, 125, 138, 155, 18}, {123, 123, 134, 152, 18}, {123, 123, 131, 150, 19}, {123, 123, 127, 147, 19}, {123, 123, 123, 144, 20}, {123, 123, 123, 145, 22}, {123, 123, 123, 145, 22}, {123, 123, 123, 145, 22}};
	static final int[][] FLAP10D={{160, 162, 179, 188, 14}, {158, 161, 178, 187, 14}, {155, 159, 176, 185, 14}, {152, 157, 173, 183, 14}, {148, 154, 170, 180, 14}, {144, 152, 167, 177, 15}, {141, 149, 163, 175, 15}, {137, 146, 160, 172, 15}, {133, 143, 157, 169, 16}, {129, 140, 153, 166, 16}, {125, 137, 150, 164, 16}, {122, 134, 146, 161, 17}, {122, 130, 142, 158, 17}, {122, 127, 139, 155, 17}, {122, 123, 135, 152, 18}, {122, 122, 131, 150, 18}, {122, 122, 128, 147, 19}, {122, 122, 124, 144, 19}, {122, 122, 122, 141, 22}, {122, 122, 122, 141, 22}, {122, 122, 122, 141, 22}};
	static final int[][] FLAP10E={{162, 164, 180, 188, 14}, {159, 162, 178, 187, 14}, {157, 161, 176, 185, 14}, {154, 158, 174, 183, 14}, {150, 156, 171, 180, 14}, {146, 153, 167, 177, 14}, {143, 150, 164, 175, 15}, {139, 148, 161, 172, 15}, {135, 145, 157, 169, 15}, {131, 142, 154, 166, 16}, {127, 138, 151, 164, 16}, {123, 135, 147, 161, 16}, {119, 132, 143, 158, 17}, {119, 128, 140, 155, 17}, {119, 125, 136, 152, 17}, {119, 121, 132, 150, 18}, {119, 119, 129, 147, 18}, {119, 119, 125, 144, 19}, {119, 119, 121, 141, 19}, {119, 119, 119, 139, 22}, {119, 119, 119, 139, 22}};
	static final int[][] FLAP10F={{164, 166, 181, 188, 13}, {162, 164, 179, 187, 13}, {159, 163, 177, 185, 14}, {156, 160, 175, 183, 14}, {152, 158, 172, 180, 14}, {149, 155, 168, 177, 14}, {145, 152, 165, 175, 14}, {141, 149, 162, 172, 15}, {137, 146, 159, 169, 15}, {133, 143, 155, 166, 15}, {129, 140, 152, 164, 16}, {125, 137, 148, 161, 16}, {121, 134, 144, 158, 16}, {117, 130, 141, 155, 17}, {117, 127, 137, 152, 17}, {117, 123, 133, 148, 17}, {117, 118, 130, 147, 18}, {117, 126, 144, 144, 18}, {117, 122, 141, 141, 19}, {117, 118, 138, 138, 20}, {117, 119, 117, 137, 22}};
	static final int[][] FLAP10G={{167, 168, 182, 188, 13}, {164, 167, 180, 187, 13}, {162, 165, 179, 185, 13}, {159, 163, 176, 183, 13}, {155, 160, 173, 180, 13}, {152, 157, 170, 177, 14}, {148, 154, 166, 175, 14}, {144, 152, 163, 172, 14}, {140, 149, 160, 169, 14}, {136, 146, 156, 166, 15}, {132, 143, 153, 164, 15}, {128, 139, 150, 161, 15}, {124, 136, 146, 158, 16}, {120, 133, 142, 155, 16}, {116, 129, 139, 152, 16}, {115, 125, 135, 149, 17}, {115, 121, 131, 146, 17}, {115, 117, 127, 143, 18}, {115, 115, 123, 140, 18}, {115, 115, 119, 137, 19}, {115, 115, 116, 134, 19}};
	static final int[][] FLAP10H={{170, 170, 183, 188, 13}, {167, 169, 182, 187, 13}, {165, 167, 180, 185, 13}, {162, 165, 177, 183, 13}, {158, 162, 174, 180, 13}, {155, 160, 171, 177, 13}, {151, 157, 168, 175, 13}, {147, 154, 165, 172, 14}, {143, 151, 161, 169, 14}, {139, 148, 158, 166, 14}, {135, 145, 154, 164, 15}, {131, 142, 151, 161, 15}, {127, 139, 147, 158, 15}, {123, 135, 144, 155, 15}, {119, 132, 140, 152, 16}, {115, 128, 136, 149, 16}, {112, 123, 133, 146, 17}, {112, 119, 129, 143, 17}, {112, 115, 125, 140, 18}, {112, 112, 121, 137, 18}, {112, 112, 117, 134, 19}};
	/**
	 * The FLAP20 tables are read instead of the FLAP10 ones whenever flap10 is false, with the
	 * same band order.
	 */
	static final int[][] FLAP20A={{148, 154, 170, 181, 13}, {146, 153, 169, 180, 13}, {144, 151, 167, 178, 13}, {140, 149, 164, 176, 13}, {137, 146, 161, 174, 13}, {134, 143, 158, 171, 14}, {130, 140, 155, 169, 14}, {127, 137, 151, 166, 14}, {127, 134, 148, 163, 14}, {127, 131, 145, 160, 15}, {127, 128, 141, 158, 15}, {127, 127, 138, 155, 16}, {127, 127, 134, 152, 16}, {127, 127, 130, 149, 17}, {127, 127, 128, 146, 17}, {127, 127, 127, 146, 20}, {127, 127, 127, 147, 20}, {127, 127, 127, 147, 20}, {127, 127, 127, 148, 20}, {127, 127, 127, 148, 20}, {127, 127, 127, 148, 20}};
	static final int[][] FLAP20B={{150, 155, 171, 181, 13}, {148, 153, 170, 180, 13}, {146, 152, 168, 178, 13}, {142, 149, 165, 176, 13}, {139, 147, 162, 174, 13}, {136, 144, 159, 171, 13}, {132, 141, 156, 169, 14}, {128, 138, 152, 166, 14}, {126, 135, 149, 163, 14}, {126, 132, 146, 160, 15}, {126, 129, 142, 158, 15}, {126, 127, 139, 155, 15}, {126, 127, 135, 152, 16}, {126, 126, 132, 149, 16}, {126, 127, 127, 146, 17}, {126, 126, 126, 146, 20}, {126, 127, 127, 147, 20}, {126, 126, 126, 146, 20}, {126, 126, 126, 147, 20}, {126, 126, 126, 147, 20}, {126, 126, 126, 147, 20}};
	static final int[][] FLAP20C={{151, 156, 172, 181, 12}, {149, 154, 170, 180, 12}, {147, 153, 168, 178, 12}, {144, 150, 166, 176, 13}, {140, 148, 163, 174, 13}, {137, 145, 160, 171, 13}, {133, 143, 156, 169, 13}, {130, 140, 153, 166, 14}, {126, 137, 150, 163, 14}, {123, 134, 147, 160, 14}, {123, 131, 143, 158, 15}, {123, 127, 140, 155, 15}, {123, 124, 136, 152, 16}, {123, 123, 132, 149, 16}, {123, 123, 128, 146, 17}, {123, 123, 125, 143, 17}, {123, 123, 125, 143, 17}, {123, 123, 123, 143, 20}, {123, 123, 123, 143, 20}, {123, 123, 123, 143, 20}, {123, 123, 123, 143, 20}};
	static final int[][] FLAP20D={{153, 156, 173, 181, 12}, {151, 155, 171, 180, 12}, {148, 154, 169, 178, 12}, {145, 152, 166, 176, 12}, {142, 149, 164, 174, 13}, {138, 147, 160, 171, 13}, {135, 144, 157, 169, 13}, {131, 141, 154, 166, 13}, {127, 138, 151, 163, 14}, {124, 135, 147, 160, 14}, {122, 132, 144, 158, 14}, {122, 129, 141, 155, 15}, {122, 126, 137, 152, 15}, {122, 122, 133, 149, 16}, {122, 122, 129, 146, 16}, {122, 122, 125, 143, 17}, {122, 122, 122, 143, 17}, {122, 122, 122, 141, 20}, {122, 122, 122, 141, 20}, {122, 122, 122, 141, 20}, {122, 122, 122, 141, 20}};
	static final int[][] FLAP20E={{154, 158, 173, 181, 12}, {152, 157, 172, 180, 12}, {150, 155, 170, 178, 12}, {147, 153, 167, 176, 12}, {143, 151, 164, 174, 12}, {140, 148, 161, 171, 12}, {136, 145, 158, 169, 13}, {133, 142, 155, 166, 13}, {129, 140, 152, 163, 13}, {125, 136, 148, 160, 14}, {122, 133, 145, 158, 14}, {119, 130, 142, 155, 14}, {119, 127, 138, 152, 15}, {119, 123, 134, 149, 15}, {119, 119, 130, 146, 16}, {119, 119, 126, 143, 16}, {119, 119, 123, 140, 17}, {119, 119, 119, 138, 17}, {119, 119, 119, 138, 20}, {119, 119, 119, 138, 20}, {119, 119, 119, 138, 20}};
	static final int[][] FLAP20F={{156, 159, 174, 181, 12}, {154, 158, 173, 180, 11}, {152, 157, 171, 178, 11}, {149, 155, 168, 176, 12}, {145, 152, 165, 174, 12}, {142, 149, 162, 171, 12}, {138, 147, 159, 169, 12}, {135, 144, 156, 166, 13}, {131, 141, 153, 163, 13}, {127, 138, 149, 160, 13}, {123, 135, 146, 158, 14}, {120, 132, 143, 155, 14}, {117, 129, 139, 152, 15}, {117, 125, 135, 149, 15}, {117, 121, 131, 146, 15}, {117, 117, 127, 143, 16}, {117, 117, 124, 140, 16}, {117, 117, 120, 137, 17}, {117, 117, 117, 134, 17}, {117, 117, 117, 135, 20}, {117, 117, 117, 135, 20}};
	static final int[][] FLAP20G={{158, 162, 175, 181, 11}, {157, 161, 174, 180, 11}, {155, 159, 172, 178, 11}, {151, 157, 169, 176, 11}, {148, 154, 166, 174, 12}, {144, 152, 163, 171, 12}, {141, 149, 160, 169, 12}, {137, 146, 157, 166, 12}, {134, 144, 154, 163, 12}, {130, 141, 151, 160, 13}, {126, 138, 147, 158, 13}, {122, 134, 144, 155, 14}, {119, 131, 140, 152, 14}, {115, 128, 137, 149, 14}, {115, 123, 133, 146, 15}, {115, 119, 129, 143, 15}, {115, 115, 125, 140, 16}, {115, 115, 121, 137, 16}, {115, 115, 118, 134, 17}, {115, 115, 115, 133, 20}, {115, 115, 115, 133, 20}};
	static final int[][] FLAP20H={{161, 164, 176, 181, 11}, {160, 163, 175, 180, 11}, {157, 161, 173, 178, 11}, {154, 159, 171, 176, 11}, {151, 157, 168, 174, 11}, {147, 154, 165, 171, 11}, {144, 152, 162, 169, 12}, {140, 149, 158, 166, 12}, {137, 146, 155, 163, 12}, {133, 143, 152, 160, 12}, {129, 140, 149, 158, 13}, {125, 137, 145, 155, 13}, {122, 134, 142, 152, 13}, {117, 130, 138, 149, 14}, {113, 126, 134, 146, 14}, {112, 122, 130, 143, 15}, {112, 117, 127, 140, 15}, {112, 113, 123, 137, 16}, {112, 112, 119, 134, 16}, {112, 112, 115, 131, 16}, {112, 112, 112, 128, 17}};

/**
 * Returns column 4 of the row chosen by weight, from the table chosen by pressure altitude and
 * OAT, using the same selection as precise. Table values above 15, such as the 22 in light rows,
 * come back as 15.
 */
static int getAtt(boolean flap10, int lbs, int pa, int oat) //in lbs
{
   // Dividing by 2.2046225 turns pounds into kilograms, truncated to int; the integer division by
   // 1000 then gives whole tonnes, so 661387 lbs gives 300 t.
   int tons=(int)(lbs/2.2046225f);
         tons /= 1000;
   // Integer division makes each row cover 10 t, so 300 to 309 t give row 10. From 410 t up the
   // index goes negative and clamps to 0; under 200 t it passes 20 and clamps to 20.
   int gwIdx=40-tons/10; //row 0 at 400 t and above
   if(gwIdx < 0) gwIdx=0;
   else if(gwIdx > 20) gwIdx=20;
   // Each band's upper pa limit is fixed below a knee OAT and falls linearly above it. At oat 32
   // this first limit is 800-2*350 = 100, so pa 500 moves on to the next test, whose limit is
   // 2900-6*240 = 1460, and lands in band B.
   int pa1=(oat < 30) ? 800 : (800 - (oat-30)*350);
   int r;
   if(pa < pa1) r=flap10 ? FLAP10A[gwIdx][4] : FLAP20A[gwIdx][4];
   else {
      pa1=(oat < 26) ? 2900 : (2900 - (oat-26)*240);
      if(pa < pa1) r=flap10 ? FLAP10B[gwIdx][4] : FLAP20B[gwIdx][4];
      else {
         pa1=(oat < 23) ? 4000 : (4000 - (oat-23)*210);
         if(pa < pa1) r=flap10 ? FLAP10C[gwIdx][4] : FLAP20C[gwIdx][4];
         else {
            pa1=(oat < 18) ? 6000 : (6000 - (oat-18)*222);
            if(pa < pa1) r=flap10 ? FLAP10D[gwIdx][4] : FLAP20D[gwIdx][4];
            else {
               pa1=(oat < 17) ? 7000 : (7000 - (oat-17)*225);
               if(pa < pa1) r=flap10 ? FLAP10E[gwIdx][4] : FLAP20E[gwIdx][4];
               else {
                  pa1=(oat < 14) ? 9000 : (9000 - (oat-14)*222);
                  if(pa < pa1) r=flap10 ? FLAP10F[gwIdx][4] : FLAP20F[gwIdx][4];
                  else {
                     // The last limit has its knee at OAT 0 and falls 60 per degree; pa at or
                     // above it selects the H tables.
                     pa1=(oat < 0) ? 11000 : (11000 - oat*60);
                     if(pa < pa1) r=flap10 ? FLAP10G[gwIdx][4] : FLAP20G[gwIdx][4];
                     else r=flap10 ? FLAP10H[gwIdx][4] : FLAP20H[gwIdx][4];
                  }
               }
            }
         }
      }
   }
   return(r > 15 ? 15 : r); //max value
}

/**
 * Each calc or precise call overwrites all five result fields, and callers read the values from
 * the instance afterwards.
 */
static class V {
	int pv1wet, pv1dry, pvr, pv2, peoAtt; //values at derate==3
	/**
	 * setBasics sets all five from one table row before any correction is added to them.
	 */
	int v1wet, v1dry, vr, v2, eoAtt;
	/**
	 * With Option.ngFmc set, computes the derate-3 and derate-5 sets through precise and moves
	 * from the first toward the second by fac, which can exceed 1 and go past the derate-5 values.
	 * Otherwise derate and ass go straight to precise. Example: derate 3 with ass 25 above oat
	 * gives fac 0.4; a v1dry of 150 at derate 3 and 141 at derate 5 becomes 150+round(-3.6) = 146.
	 */
	void calc(boolean flap10, int lbs, int pa, int oat, int wind, int deciSlope, int derate, float ass) //in lbs
	{
		if(Option.ngFmc) {
			if(derate==3 && ass==oat) precise(flap10, lbs, pa, oat, wind, deciSlope, 3, oat); //no derate and no assumed temperature
			else {
				// Both precise calls pass oat as ass, so precise's own margin test never changes
				// derate; the assumed temperature acts only through fac below.
				precise(flap10, lbs, pa, oat, wind, deciSlope, 3, oat); //values without derate
				// The copy is needed because the next precise call overwrites all five result
				// fields.
				pv1wet=v1wet; pv1dry=v1dry; pvr=vr; pv2=v2; peoAtt=eoAtt;
				precise(flap10, lbs, pa, oat, wind, deciSlope, 5, oat); //values at derate 5
				//interpolate between both sets
				float fac=derate==3 ? 0f : (derate==4 ? Option.pcTo1N1Fac : Option.pcTo2N1Fac);
				if(ass > oat) { //assumed temperature adds to the factor, capped at 3
					// At 0.016 per degree, 25 degrees adds 0.4. The cap of 3 is checked only
					// inside this branch, after the addition.
					fac+=(ass-oat)*0.016f;
					if(fac > 3f) fac=3f;
				}
				// Each value starts from its derate-3 figure and adds the scaled difference,
				// rounded; with fac 0 the derate-3 set comes back unchanged.
				v1wet=pv1wet + Math.round((v1wet-pv1wet)*fac);
				v1dry=pv1dry + Math.round((v1dry-pv1dry)*fac);
				vr   =pvr    + Math.round((vr   -pvr   )*fac);
				v2   =pv2    + Math.round((v2   -pv2   )*fac);
				// These floors of 100 exist only on this blended path and catch values pushed low
				// when fac is large; eoAtt gets no floor.
				if(v1wet < 100) v1wet=100;
				if(v1dry < 100) v1dry=100;
				if(vr    < 100) vr=100;
				if(v2    < 100) v2=100;
				eoAtt=peoAtt + Math.round((eoAtt-peoAtt)*fac);
			}
		}
		else precise(flap10, lbs, pa, oat, wind, deciSlope, derate, ass);
	}
	/**
	 * Chooses a row by weight and a table by pressure altitude and OAT, then works in fixed order.
	 * It copies the row and adds the altitude and the slope-and-wind corrections. Next it applies
	 * derate offsets to v1dry and vr by weight with a floor, or for derate 3 floors both v1
	 * values. Last, it raises vr to at least v1dry. v2 changes only in the altitude step, and
	 * eoAtt keeps its table value.
	 */
	void precise(boolean flap10, int lbs, int pa, int oat, int wind, int deciSlope, int derate, float ass) //in lbs
	{
		// An assumed temperature more than 29 above oat raises derate 3 to 5, and more than 14
		// above raises it to 4; a margin of 20 gives 4. Other derate values pass through as given.
		if(derate==3) { //assumed temperature margin selects derate level
			float f=ass-oat;
			     if(f > 29) derate=5;
			else if(f > 14) derate=4;
		}
		// Same pound-to-tonne conversion and row clamp as in getAtt: 661387 lbs gives 300 t and
		// row 10.
		int tons=(int)(lbs/2.2046225f);
			tons /= 1000;
		int gwIdx=40-tons/10; //row 0 at 400 t and above
		if(gwIdx < 0) gwIdx=0;
		else if(gwIdx > 20) gwIdx=20;
		// These band limits match getAtt's, so both methods read the same table letter for the
		// same inputs.
		int pa1=(oat < 30) ? 800 : (800 - (oat-30)*350);
		if(pa < pa1) {
			// setBasics must run before the two adjust calls, since they add to the fields it
			// sets.
			setBasics(flap10 ? FLAP10A[gwIdx] : FLAP20A[gwIdx]);
			adjustVForAltitude(tons, pa);
			adjustV1ForSlopeAndWind(tons, deciSlope, wind);
			// Derate 4 and 5 shift v1dry and vr by weight, floor v1dry, then copy it to v1wet,
			// dropping the wet corrections; each later band repeats this with its own offsets and
			// floors. Example: derate 4 at 270 t with v1dry 117 subtracts 3 to give 114, which the
			// floor raises to 116.
			if(derate==4) {
				if(tons > 285) { v1dry+=3; vr+=1; }
				else if(tons < 275) { v1dry-=3; vr-=3; }
				if(v1dry < 116) v1dry=116;
				v1wet=v1dry;
			}
			else if(derate==5) {
				if(tons > 235) vr+=4;
				else if(tons < 215) vr-=4;
				if(tons > 285) v1dry+=8;
				else if(tons < 260) v1dry-=9;
				if(v1dry < 110) v1dry=110;
				v1wet=v1dry;
			}
			else { if(v1dry < 119) v1dry=119; if(v1wet < 119) v1wet=119; }
		}
		else {
			pa1=(oat < 26) ? 2900 : (2900 - (oat-26)*240);
			if(pa < pa1) {
				setBasics(flap10 ? FLAP10B[gwIdx] : FLAP20B[gwIdx]);
				adjustVForAltitude(tons, pa);
				adjustV1ForSlopeAndWind(tons, deciSlope, wind);
				if(derate==4) {
					if(tons > 285) { v1dry+=3; vr+=1; }
					else if(tons < 275) { v1dry-=5; vr-=3; }
					if(v1dry < 114) v1dry=114;
					v1wet=v1dry;
				}
				else if(derate==5) {
					if(tons > 235) vr+=4;
					else if(tons < 215) vr-=4;
					if(tons > 285) v1dry+=8;
					else if(tons < 260) v1dry-=9;
					if(v1dry < 109) v1dry=109;
					v1wet=v1dry;
				}
				else { if(v1dry < 118) v1dry=118; if(v1wet < 118) v1wet=118; }
			}
			else {
				pa1=(oat < 23) ? 4000 : (4000 - (oat-23)*210);
				if(pa < pa1) {
					setBasics(flap10 ? FLAP10C[gwIdx] : FLAP20C[gwIdx]);
					adjustVForAltitude(tons, pa);
					adjustV1ForSlopeAndWind(tons, deciSlope, wind);
					if(derate==4) {
						// Band C alone splits its derate-4 offsets and floor by flap setting.
						if(flap10) {
							if(tons > 285) { v1dry+=3; vr+=1; }
							else if(tons < 275) { v1dry-=3; vr-=3; }
							if(v1dry < 120) v1dry=120;
						}
						else {
							if(tons > 285) { v1dry+=2; vr+=1; }
							else if(tons < 275) { v1dry-=2; vr-=2; }
							if(v1dry < 113) v1dry=113;
						}
						v1wet=v1dry;
					}
					else if(derate==5) {
						if(tons > 235) vr+=4;
						else if(tons < 215) vr-=4;
						if(tons > 285) v1dry+=8;
						else if(tons < 260) v1dry-=9;
						if(v1dry < 106) v1dry=106;
						v1wet=v1dry;
					}
					else { if(v1dry < 115) v1dry=115; if(v1wet < 115) v1wet=115; }
				}
				else {
					pa1=(oat < 18) ? 6000 : (6000 - (oat-18)*222);
					if(pa < pa1) {
						setBasics(flap10 ? FLAP10D[gwIdx] : FLAP20D[gwIdx]);
						adjustVForAltitude(tons, pa);
						adjustV1ForSlopeAndWind(tons, deciSlope, wind);
						if(derate==4) {
							if(tons > 285) { v1dry+=3; vr+=1; }
							else if(tons < 275) { v1dry-=3; vr-=3; }
							if(v1dry < 111) v1dry=111;
							v1wet=v1dry;
						}
						else if(derate==5) {
							if(tons > 235) vr+=4;
							else if(tons < 215) vr-=4;
							if(tons > 285) v1dry+=8;
							else if(tons < 260) v1dry-=9;
							if(v1dry < 105) v1dry=105;
							v1wet=v1dry;
						}
						else { if(v1dry < 114) v1dry=114; if(v1wet < 114) v1wet=114; }
					}
					else {
						pa1=(oat < 17) ? 7000 : (7000 - (oat-17)*225);
						if(pa < pa1) {
							setBasics(flap10 ? FLAP10E[gwIdx] : FLAP20E[gwIdx]);
							adjustVForAltitude(tons, pa);
							adjustV1ForSlopeAndWind(tons, deciSlope, wind);
							if(derate==4) {
								if(tons > 285) { v1dry+=2; vr+=1; }
								else if(tons < 275) { v1dry-=2; vr-=3; }
								if(v1dry < 109) v1dry=109;
								v1wet=v1dry;
							}
							else if(derate==5) {
								// In bands E to H, derate 5 raises v1dry together with vr above
								// 235 t and lowers v1dry below 230 t, while vr drops only below
								// 215 t. Weights from 230 to 235 t leave both unchanged.
								if(tons > 235) { v1dry+=8; vr+=4; }
								else if(tons < 230) { v1dry-=8; if(tons < 215) vr-=4; }
								if(v1dry < 103) v1dry=103;
								v1wet=v1dry;
							}
							else { if(v1dry < 111) v1dry=111; if(v1wet < 111) v1wet=111; }
						}
						else {
							pa1=(oat < 14) ? 9000 : (9000 - (oat-14)*222);
							if(pa < pa1) {
								setBasics(flap10 ? FLAP10F[gwIdx] : FLAP20F[gwIdx]);
								adjustVForAltitude(tons, pa);
								adjustV1ForSlopeAndWind(tons, deciSlope, wind);
								if(derate==4) {
									// From band F on, the derate-4 upper weight line is 225 t
									// instead of 285 t.
									if(tons > 225) { v1dry+=2; vr+=1; }
									else if(tons < 215) { v1dry-=3; vr-=3; }
									if(v1dry < 106) v1dry=106;
									v1wet=v1dry;
								}
								else if(derate==5) {
									if(tons > 235) { v1dry+=8; vr+=4; }
									else if(tons < 230) { v1dry-=8; if(tons < 215) vr-=4; }
									if(v1dry < 101) v1dry=101;
									v1wet=v1dry;
								}
								else { if(v1dry < 109) v1dry=109; if(v1wet < 109) v1wet=109; }
							}
							else {
								pa1=(oat < 0) ? 11000 : (11000 - oat*60);
								if(pa < pa1) {
									setBasics(flap10 ? FLAP10G[gwIdx] : FLAP20G[gwIdx]);
									adjustVForAltitude(tons, pa);
									adjustV1ForSlopeAndWind(tons, deciSlope, wind);
									if(derate==4) {
										if(tons > 225) { v1dry+=2; vr+=1; }
										else if(tons < 215) { v1dry-=3; vr-=3; }
										if(v1dry < 105) v1dry=105;
										v1wet=v1dry;
									}
									else if(derate==5) {
										if(tons > 235) { v1dry+=8; vr+=4; }
										else if(tons < 230) { v1dry-=5; if(tons < 215) vr-=4; }
										if(v1dry < 101) v1dry=101;
										v1wet=v1dry;
									}
									else { if(v1dry < 107) v1dry=107; if(v1wet < 107) v1wet=107; }
								}
								else {
				// Band H takes every pa at or above the G limit, with no upper bound.
				setBasics(flap10 ? FLAP10H[gwIdx] : FLAP20H[gwIdx]);
				adjustVForAltitude(tons, pa);
				adjustV1ForSlopeAndWind(tons, deciSlope, wind);
				if(derate==4) {
					if(tons > 225) { v1dry+=2; vr+=1; }
					else if(tons < 215) { v1dry-=3; vr-=3; }
					if(v1dry < 105) v1dry=105;
					v1wet=v1dry;
				}
				else if(derate==5) {
					if(tons > 235) { v1dry+=8; vr+=4; }
					else if(tons < 230) { v1dry-=3; if(tons < 215) vr-=4; }
					if(v1dry < 101) v1dry=101;
					v1wet=v1dry;
				}
				else { if(v1dry < 104) v1dry=104; if(v1wet < 104) v1wet=104; }
								}
							}
						}
					}
				}
			}
		}
		// Runs after every band's branch, so vr is never below v1dry; v1dry 127 with vr 125 gives
		// vr 127.
		if(vr < v1dry) vr=v1dry;
	}
	/**
	 * The column order must match the row layout v1wet, v1dry, vr, v2, eoAtt, and all five fields
	 * are overwritten.
	 */
	private void setBasics(int db[])
	{
		v1wet=db[0];
		v1dry=db[1];
		vr=db[2];
		v2=db[3];
		eoAtt=db[4];
	}
	/**
	 * Each speed group gains a step once weight passes a threshold that rises as pa falls, and vr
	 * and v2 gain a second step past a further threshold; all divisions are integer. At pa 5000
	 * the thresholds are 270 for v1, 260 and 468 for vr, and 280 and 445 for v2, so 300 t adds 1
	 * to each.
	 */
	private void adjustVForAltitude(int tons, int pa)
	{
		// At pa 2000 the v1 threshold is 270+2200/25 = 358, so 360 t adds 1 to both v1 values.
		if(tons > (pa > 4200 ? 270 : (270+(4200-pa)/25))) { v1dry++; v1wet++; }
		if(tons > (pa > 4000 ? 260 : (260+(4000-pa)/10))) vr+=tons > (260+(10000-pa)/24) ? 2 : 1;
		if(tons > (pa > 3000 ? 280 : (280+(3000-pa)/ 8))) v2+=tons > (280+(8800-pa)/23) ? 2 : 1;
	}
	private void adjustV1ForSlopeAndWind(int tons, int deciSlope, int wind)
	{
		// Integer division truncates toward zero, so above 370 t a deciSlope of -7 gives -7/5 = -1
		// and 9 gives 9/4 = 2. Slopes beyond the end limits get fixed steps.
		if(tons > 370) v1dry+=deciSlope < -18 ? -4 : (deciSlope < 0 ? deciSlope/5 : (deciSlope > 11 ? 3 : deciSlope/4));
		else if(tons > 320) v1dry+=deciSlope < -18 ? -3 : (deciSlope <   0 ? deciSlope/5 : (deciSlope > 18 ? 3 : deciSlope/8));
		else if(tons > 270) v1dry+=deciSlope < -18 ? -3 : (deciSlope < -13 ? -2 : (deciSlope < -3 ? -1 : (deciSlope > 17 ? 2 : (deciSlope > 7 ? 1 : 0))));
		else                v1dry+=deciSlope < -17 ? -2 : (deciSlope <  -4 ? -1 : (deciSlope > 17 ? 2 : (deciSlope > 7 ? 1 : 0)));
		// Negative wind lowers v1dry by 0.4 per unit, rounded, so -5 gives -2, up to a fixed 4
		// below -10. Wind from 0 to 5 adds nothing, and stronger wind adds 1 to 3 depending on
		// strength and weight.
		if(wind<-10) v1dry-=4;
		else if(wind < 0) v1dry-=Math.round(-wind*0.4f);
		else if(wind > 35) v1dry+=tons > 270 ? 2 : 3;
		else if(wind > 25) v1dry+=tons > 370 ? 1 : 2;
		else if(wind > 5) v1dry++;
		// The wet slope step runs after the dry wind step and uses its own steps; at 320 t or less
		// a deciSlope of -8 gives -8/4 = -2.
		if(tons > 370) v1wet+=deciSlope < -18 ? -6 : (deciSlope < 0 ? deciSlope/3 : (deciSlope > 20 ? 5 : deciSlope/4));
		else if(tons > 320) v1wet+=deciSlope < -18 ? -6 : (deciSlope < 0 ? deciSlope/3 : (deciSlope > 18 ? 4 : deciSlope/4));
		else v1wet+=deciSlope < -18 ? -5 : (deciSlope < 0 ? deciSlope/4 : (deciSlope > 18 ? 4 : deciSlope/4));
		// Wind over 5 replaces v1wet with the finished v1dry, so this step must stay after every
		// v1dry change. Wind from 0 to 5 leaves v1wet as it is.
		if(wind<-10) v1wet-=3;
		else if(wind < 0) v1wet-=Math.round(-wind*0.4f);
		else if(wind > 5) v1wet=v1dry;
	}
}

}

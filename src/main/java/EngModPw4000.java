/**
 * Simulates four identical turbofan engines driven by EPR. Each tick, runDelta first derives the
 * shared idle, ambient and Mach-dependent values. Each Pw4000 engine then turns its eec command
 * into a spooled EPR and interpolates the gross-weight and pressure-altitude tables for fuel flow,
 * N1, N2 and EGT targets. It moves its gauges toward those targets. The lit engines' ignited EPRs
 * are combined into a weighted total, which getTas converts into a thrust-equivalent TAS for
 * Aerodynamics; runAllegro and runLargo handle oil, inflight-start limits and EIU data in separate
 * passes. Start-related state is written to and parsed from the qsEnginesInit string in one fixed
 * semicolon layout.
 */
class EngModPw4000 extends EngineBasics
{                                            // Engine Model (PW4000)
  static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited_;

  static final int REDN1                  = 1114; // highest N1 rpm pointer
  static final int REDN2                  = 1055; // highest N2 rpm pointer
  static final int REDLIM_EPR             = 165;  // highest matching EPR indicator value
  static final int AUTOSTART_FUELON_N2    = 150;  // N2 for Fuel = On in auto start mode

  /**
   * Columns of every 3x6 table below follow this order, from high altitude down to sea level.
   * getIndexOfPressureAlt picks the first column at or below the altitude, and interpolation runs
   * toward the column on its left.
   */
  static final float[] PRALT_OF = {45000, 40000, 30000, 20000, 10000,    0}; //Pressure Altitude Outer Fields
  /**
   * Rows are picked by getIndexOfGrossWeight: row 0 up to 200000 kg, row 1 up to 300000 kg, row 2
   * above. Weight blending mixes a row with the row before it.
   */
  static final int[][] TASLO =    {{553, 482, 433, 387, 321, 260},      // Tas Low, rows by gross weight, columns by PRALT_OF
                                   {523, 487, 409, 362, 310, 265},
                                   {493, 487, 480, 349, 329, 310}};
  static final int[][] TASHI =    {{553, 521, 539, 387, 321, 260},      // Tas High, rows by gross weight, columns by PRALT_OF
                                   {523, 487, 535, 362, 310, 265},
                                   {493, 487, 520, 349, 329, 310}};
  /**
   * Together with TASLO and TASHI these cells give two EPR/TAS points per weight and altitude.
   * getTasEdge and getEprEdge use them as breakpoints of a piecewise-linear curve; where EPRLO
   * equals EPRHI the middle segment is never entered.
   */
  static final int[][] EPRLO =    {{135, 117, 102,  97,  97,  98},      // Epr at Tas Low
                                   {150, 162, 116, 104, 101,  99},
                                   {170, 170, 131, 120, 105, 100}};
  static final int[][] EPRHI =    {{135, 144, 135,  97,  97,  98},      // Epr at Tas High
                                   {150, 162, 136, 104, 101,  99},
                                   {170, 170, 138, 120, 105, 100}};
  /**
   * The fuel flow, N1, N2 and EGT tables share those breakpoints: getPileEdge reads each LO cell
   * at EPRLO and each HI cell at EPRHI. getPile replaces the weight-blended fuel flow with another
   * source.
   */
  static final int[][] FFLO  =    {{2375, 1797, 1793, 1950, 1970, 1933}, //  Fuel flow
                                   {2375, 2891, 2248, 2274, 2362, 2460},
                                   {2375, 2891, 3302, 3234, 3036, 3297}};
  static final int[][] FFHI  =    {{2375, 2614, 3915, 1950, 1970, 1933},
                                   {2375, 2891, 3909, 2274, 2362, 2460},
                                   {2375, 2891, 3882, 3234, 3036, 3297}};
  static final int[][] N1LO  =    {{ 920,  832,  757,  697,  605,  501}, //  N1
                                   { 920,  930,  815,  737,  667,  585},
                                   { 920,  930,  896,  833,  729,  665}};
  static final int[][] N1HI  =    {{ 920,  922,  922,  697,  605,  501},
                                   { 920,  930,  923,  737,  667,  585},
                                   { 920,  930,  927,  833,  729,  665}};
  static final int[][] N2LO  =    {{ 950,  870,  839,  831,  810,  782}, //  N2
                                   { 950,  950,  862,  847,  836,  816},
                                   { 950,  950,  911,  886,  863,  855}};
  static final int[][] N2HI  =    {{ 950,  923,  935,  831,  810,  782},
                                   { 950,  950,  935,  847,  836,  816},
                                   { 950,  950,  935,  886,  863,  855}};
  static final int[][] EGTLO =    {{ 350,  323,  280,  291,  307,  331}, //  EGT
                                   { 350,  350,  318,  306,  319,  346},
                                   { 350,  350,  380,  355,  341,  359}};
  static final int[][] EGTHI =    {{ 350,  404,  421,  291,  307,  331},
                                   { 350,  350,  425,  306,  319,  346},
                                   { 350,  350,  426,  355,  341,  359}};
  /**
   * One set of engine targets. getPileEdge always creates a new instance, and the altitude and
   * weight blending then modify that instance in place.
   */
  class Pile
  {   // Interpolated engine values
      float pFF, pN1, pN2, pEgt;
      Pile(float iFF, float iN1, float iN2, float iEgt)
      { pFF = iFF; pN1 = iN1; pN2 = iN2; pEgt = iEgt; }
  }
  static final int[][] MAX_TKOF_EPR = { // rows: OAT from 16 in steps of 2.75, columns: pressure altitude -2000..8000 ft
                                       {147, 148, 151, 152, 154, 155, 156, 157, 160, 161, 162},
                                       {147, 148, 151, 152, 154, 155, 156, 157, 160, 160, 160},
                                       {147, 148, 151, 152, 154, 155, 156, 157, 159, 159, 159},
                                       {147, 148, 151, 152, 154, 155, 156, 157, 157, 157, 157},
                                       {147, 148, 151, 152, 154, 155, 155, 155, 155, 155, 155},
                                       {147, 148, 151, 152, 154, 154, 154, 154, 153, 153, 153},
                                       {147, 148, 151, 152, 152, 152, 152, 152, 152, 152, 151},
                                       {147, 148, 150, 150, 150, 150, 150, 150, 150, 150, 150},
                                       {147, 148, 148, 148, 148, 148, 148, 148, 148, 148, 148},
                                       {146, 146, 146, 146, 146, 146, 146, 146, 146, 146, 146},
                                       {144, 144, 144, 144, 144, 144, 144, 144, 144, 144, 144},
                                       {142, 142, 142, 142, 142, 142, 142, 142, 142, 142, 142},
                                       {140, 140, 140, 140, 140, 140, 140, 140, 140, 140, 140},
                                       {136, 136, 136, 136, 136, 136, 136, 136, 136, 136, 136}};
  /**
   * Bilinear lookup of MAX_TKOF_EPR over pressure altitude, clamped to -2000..8000 ft at 1000 ft
   * per column, and OAT, clamped to 50, with 16 or below using row 0. The result is rounded, then
   * BleedAir.pwEprTkofSub is subtracted. Example: 2500 ft and OAT 30 read columns 4 and 5 at 0.5,
   * and rows 5 and 6 at about 0.09. That blends 154 and 152 to 153.8, rounded to 154 before the
   * subtraction.
   */
  int getMaxTkofEpr(int prAlt, float oat)       // Maximum Take off Epr
  {
    int pIdx1, pIdx2, oIdx1, oIdx2;
    float pFrac, oFrac, thr1A, thr2A, thr1B, thr2B, rA, rB;
    // Division rounds down here, so -1500 ft gives pIdx1 -2, pIdx2 -1 and pFrac 0.5
    // before the +2 column shift.
    if (prAlt < 0)
    { if (prAlt < -2000) prAlt = -2000;
      pIdx1 = (int)Math.floor(prAlt / 1000.0);
      pIdx2 = pIdx1 +1;
    }
    else
    { if (prAlt > 8000) prAlt = 8000;
      pIdx1 = prAlt / 1000;
      // At 8000 ft both indices are 8 and pFrac is 0, so after the shift no read goes past column
      // 10.
      pIdx2 = (pIdx1 < 8) ? pIdx1+1 : 8;
    }
    pFrac = ( (float)prAlt - ((float)pIdx1*1000) ) /1000;
    // Shift so that column 0 is -2000 ft
    pIdx1 += 2;
    pIdx2 += 2;
    if (oat <= 16)
    { oIdx1 = oIdx2 = 0;
      oFrac = 0;
    }
    else
    { if (oat > 50) oat = 50;
      oIdx1 = (int)( (oat - 16) /2.75f );
      // OAT 50 gives oIdx1 12 (34 / 2.75 = 12.36) and oFrac about 0.36, reading rows 12 and 13,
      // the last row.
      oIdx2 = (oIdx1 < 13) ? oIdx1+1 : 13;
      oFrac = (oat -16 - ((float)oIdx1* 2.75f)) /2.75f;
    }
    thr1A = (float)MAX_TKOF_EPR[oIdx1][pIdx1];
    thr2A = (float)MAX_TKOF_EPR[oIdx1][pIdx2];
    thr1B = (float)MAX_TKOF_EPR[oIdx2][pIdx1];
    thr2B = (float)MAX_TKOF_EPR[oIdx2][pIdx2];
    rA = thr1A + ((thr2A - thr1A) * pFrac);
    rB = thr1B + ((thr2B - thr1B) * pFrac);
    return Math.round( rA + ((rB - rA) * oFrac) ) -BleedAir.pwEprTkofSub;
  }
  static final int[][] MAX_CLB_EPR = { // rows: TAT -10..60, columns: FL 0..450
                                     {125, 130, 135, 139, 143, 148, 157, 164, 161, 158},  // -10
                                     {125, 130, 135, 139, 143, 148, 157, 158, 154, 151},  // 0
                                     {125, 130, 135, 139, 143, 148, 152, 148, 144, 141},  // 10
                                     {125, 130, 135, 139, 142, 142, 142, 139, 139, 139},  // 20
                                     {125, 130, 135, 135, 133, 132, 132, 132, 132, 132},  // 30
                                     {125, 129, 128, 127, 125, 125, 125, 125, 125, 125},  // 40
                                     {123, 123, 122, 121, 121, 121, 121, 121, 121, 121},  // 50
                                     {119, 119, 118, 118, 118, 118, 118, 118, 118, 118}}; // 60
  /**
   * Bilinear lookup of MAX_CLB_EPR with TAT clamped to -10..60 in 10-degree rows and pressure
   * altitude clamped to 0..45000 ft in 5000 ft columns. The result is lowered at low airspeed and
   * kept no lower than 15 below FmcThrustLim.amberMaxEprTarg. It is then truncated and
   * BleedAir.pwEprClbSub is subtracted.
   */
  int getMaxClbEpr(int prAlt, float tat)
  { int pIdx1, pIdx2, tIdx1, tIdx2;
    float thr1A, thr2A, thr1B, thr2B, rA, rB;
    if (tat < -10) tat = -10;
    else
    { if (tat > 60) tat = 60;
    }
    if (prAlt < 0) prAlt = 0;
    else
    { if (prAlt > 45000) prAlt = 45000;
    }
    // Index 0 is TAT=-10, Index 7 is TAT=60
    tIdx1 = ((int)tat +10) /10;
    // At either clamp limit both indices name the last row or column and the fraction is 0, so no
    // read goes past the table.
    tIdx2 = (tIdx1 > 6) ? 7 : tIdx1+1;
    // Index 0 is FL=0, Index 9 is FL=450
    pIdx1 = prAlt /5000;
    pIdx2 = (pIdx1 > 8) ? 9 : pIdx1+1;
    thr1A = (float)MAX_CLB_EPR[tIdx1][pIdx1];
    thr2A = (float)MAX_CLB_EPR[tIdx2][pIdx1];
    thr1B = (float)MAX_CLB_EPR[tIdx1][pIdx2];
    thr2B = (float)MAX_CLB_EPR[tIdx2][pIdx2];
    // rA and rB each blend along TAT with the same fraction, then the next step blends them along
    // altitude. Example: TAT 15 at 7500 ft uses rows 2 and 3 and columns 1 and 2, each at 0.5,
    // giving 130 and 135 and so 132.5.
    rA = thr1A + ((thr2A - thr1A) * ((tat - ((tIdx1*10)-10)) /10));
    rB = thr1B + ((thr2B - thr1B) * ((tat - ((tIdx1*10)-10)) /10));
    rA = rA + ((rB - rA) * (((float)prAlt - (pIdx1*5000)) /5000) );
    // Below 330 kt IAS the limit drops by one unit per 7 kt, so 260 kt subtracts 10.
    if (Aerodynamics.iasReal < 330) rA -= (330 - Aerodynamics.iasReal) /7;
    if (rA < FmcThrustLim.amberMaxEprTarg - 15.0f)
        rA = FmcThrustLim.amberMaxEprTarg - 15.0f;
    return (int)rA -BleedAir.pwEprClbSub;
  }
  /**
   * Everything up to 200000 kg maps to row 0, so lighter weights are never blended.
   */
  int getIndexOfGrossWeight(float grWeightKg)
  { if (grWeightKg <= 200000) return 0;
    if (grWeightKg <= 300000) return 1;
                              return 2;
  }
  /**
   * Altitudes below 0 still give column 5. Callers then blend with a negative fraction, which
   * extrapolates below sea level.
   */
  int getIndexOfPressureAlt(float pressureAlt)
  { if (pressureAlt >= 45000) return 0;
    if (pressureAlt >= 40000) return 1;
    if (pressureAlt >= 30000) return 2;
    if (pressureAlt >= 20000) return 3;
    if (pressureAlt >= 10000) return 4;
                              return 5;
  }
  /**
   * Maps EPR to TAS for one cell along straight lines: idleMinEpr to minTas, EPRLO to TASLO, EPRHI
   * to TASHI and REDLIM_EPR to 700. EPR at or below idle returns minTas.
   */
  float getTasEdge(int leftIdx, int rightIdx, float nEpr, float minTas)
  { if (nEpr <= idleMinEpr) return minTas;
    float f, tasLo, tasHi, eprLo, eprHi;
    tasLo = TASLO[leftIdx][rightIdx];
    tasHi = TASHI[leftIdx][rightIdx];
    eprLo = EPRLO[leftIdx][rightIdx];
    eprHi = EPRHI[leftIdx][rightIdx];
    // Example for row 0, column 5, with idleMinEpr 75 and minTas 93: EPR 86.5 is halfway to EPRLO
    // 98, giving 93 + 0.5 × (260 − 93) = 176.5.
    if (nEpr < eprLo)
    { f = (nEpr - idleMinEpr) / (eprLo - idleMinEpr);
      return (minTas + (f * (tasLo - minTas)));
    }
    if (nEpr < eprHi)
    { f = (nEpr - eprLo) / (eprHi - eprLo);
      return (tasLo + (f * (tasHi - tasLo)));
    }
    f = (nEpr - eprHi) / (REDLIM_EPR - eprHi);
    return (tasHi + (f * (700 - tasHi)));
  }
  /**
   * Evaluates the curve at the chosen column and, unless it is already the top column, at the next
   * higher-altitude column, then blends the two. Example: 35000 ft uses columns 2 and 1 with f =
   * 5000 / 10000 = 0.5.
   */
  float getTasByInterpolPrAlt(int startLeftIdx, int startRightIdx, float prAltFeet, float nEpr, float minTas)
  { float startTas, endTas, f;
    startTas = getTasEdge(startLeftIdx, startRightIdx, nEpr, minTas);
    if (startRightIdx > 0)
    { endTas = getTasEdge(startLeftIdx, startRightIdx -1, nEpr, minTas);
      f = (prAltFeet - PRALT_OF[startRightIdx]) / (PRALT_OF[startRightIdx -1] - PRALT_OF[startRightIdx]);
      return startTas + (f * (endTas - startTas));
    }
    return startTas;
  }
  /**
   * Turns an EPR into a thrust-equivalent TAS. It blends altitude within the weight row, blends
   * with the lighter row, adds the ISA deviation by speed band and keeps the result at least
   * minTas.
   */
  float getTas(float grWeightKg, float prAltFeet, float nEpr, float minTas)
  { // Interpolate high and low gross weight at specified pressure altitude
    int startLeftIdx = getIndexOfGrossWeight(grWeightKg);
    int startRightIdx = getIndexOfPressureAlt(prAltFeet);
    float tasH = getTasByInterpolPrAlt(startLeftIdx, startRightIdx, prAltFeet, nEpr, minTas);
    if (startLeftIdx > 0)
    { // Lower weight is on the left side of array
      float tasL = getTasByInterpolPrAlt(startLeftIdx -1, startRightIdx, prAltFeet, nEpr, minTas);
      // ceil is the weight of the selected row (300000 kg for row 1, 400000 kg for row 2), and
      // factor is how far below it the weight lies, in 100000 kg steps. 250000 kg gives factor
      // 0.5, halfway between rows 0 and 1. Weights above 400000 kg give a negative factor and
      // extrapolate past row 2.
      float ceil = (startLeftIdx +2) * 100000.0f;
      float factor = (ceil - grWeightKg) / 100000.0f;
      tasH -= (tasH - tasL) * factor;
    }
    float ta = Aerodynamics.tasReal;
    // The ISA deviation is not added below 60 kt TAS. From 60 to 110 kt it is ramped in, so 85 kt
    // adds half of it; from 110 kt it is added in full.
    if (!(ta < 60))
    { if (ta < 110)
           tasH += Aerodynamics.isaOatDev * (ta -60) * 0.02f;
      else tasH += Aerodynamics.isaOatDev;
    }
    if (tasH < minTas) tasH = minTas;
    return tasH;
  }
  /**
   * Inverse of getTasEdge on the same breakpoints, with 93 kt mapping to idleMinEpr and 700 to
   * REDLIM_EPR. At or below 93 kt it returns a flat 100 instead.
   */
  private float getEprEdge(int leftIdx, int rightIdx, float nTas)
  { if (nTas <= 93) return 100;
    float f, tasLo, tasHi, eprLo, eprHi;
    tasLo = TASLO[leftIdx][rightIdx];
    tasHi = TASHI[leftIdx][rightIdx];
    eprLo = EPRLO[leftIdx][rightIdx];
    eprHi = EPRHI[leftIdx][rightIdx];
    // Cells with tasHi equal to tasLo never enter the middle segment, so its divisor is never
    // zero.
    if (nTas < tasLo)
    { // Below the low table point
      f = (nTas - 93) / (tasLo - 93);
      return (idleMinEpr + (f * (eprLo - idleMinEpr)));
    }
    if (nTas < tasHi)
    { f = (nTas - tasLo) / (tasHi - tasLo);
      return (eprLo + (f * (eprHi - eprLo)));
    }
    f = (nTas - tasHi) / (700 - tasHi);
    return(eprHi + (f * (REDLIM_EPR - eprHi)));
  }
  /**
   * Same altitude blending as getTasByInterpolPrAlt, applied to getEprEdge.
   */
  private float getEprByInterpolPrAlt(int startLeftIdx, int startRightIdx, float prAltFeet, float nTas)
  { float startEpr, endEpr, f;
    startEpr = getEprEdge(startLeftIdx, startRightIdx, nTas);
    if (startRightIdx > 0)
    { endEpr = getEprEdge(startLeftIdx, startRightIdx -1, nTas);
      f = (prAltFeet - PRALT_OF[startRightIdx]) / (PRALT_OF[startRightIdx -1] - PRALT_OF[startRightIdx]);
      return startEpr + (f * (endEpr - startEpr));
    }
    return startEpr;
  }
  /**
   * Gives the EPR for a TAS using the same weight and altitude blending as getTas. The full ISA
   * deviation is taken off first; there is no speed ramp and no minimum clamp.
   */
  float getEprForFmc(float grWeightKg, float prAltFt, float nTas)
  { nTas -= Aerodynamics.isaOatDev;
    // Interpolate high and low gross weight at specified pressure altitude
    int startLeftIdx = getIndexOfGrossWeight(grWeightKg);
    int startRightIdx = getIndexOfPressureAlt(prAltFt);
    float eprH = getEprByInterpolPrAlt(startLeftIdx, startRightIdx, prAltFt, nTas);
    if (startLeftIdx > 0)
    { // Lower weight is on the left side of array
      float eprL = getEprByInterpolPrAlt(startLeftIdx -1, startRightIdx, prAltFt, nTas);
      float ceil = (float)(startLeftIdx +2) * 100000.0f;
      float factor = (ceil - grWeightKg) / 100000.0f;
      return eprH - ((eprH - eprL) * factor);
    }
    return eprH;
  }
  /**
   * Looks up targets for one cell on the three EPR segments of getTasEdge. Idle values apply up to
   * idleMinEpr, LO cells at EPRLO, HI cells at EPRHI and fixed limits at REDLIM_EPR. At or below
   * idle the idle Pile is returned untouched.
   */
  Pile getPileEdge(int leftIdx, int rightIdx, float nEpr, float idlN2)
  { float f, cDt, ffLo, ffHi, n1Lo, n1Hi, n2Lo, n2Hi, eprLo, eprHi, egtLo, egtHi;
    Pile pile = new Pile(minimumFf, idleMinN1, idlN2, minimumEgt);
    if (nEpr <= idleMinEpr) return pile;
    cDt = Aerodynamics.isaOatDev;
    eprLo = EPRLO[leftIdx][rightIdx];
    eprHi = EPRHI[leftIdx][rightIdx];
    ffLo = FFLO[leftIdx][rightIdx];
    ffHi = FFHI[leftIdx][rightIdx];
    // N1 breakpoints shift by the full ISA deviation and N2 breakpoints by half of it; fuel flow
    // and EGT are not shifted. With +10, N1LO 501 becomes 511 and N2LO 782 becomes 787.
    n1Lo = N1LO[leftIdx][rightIdx] +cDt;
    n1Hi = N1HI[leftIdx][rightIdx] +cDt;
    cDt /= 2.0f;
    n2Lo = N2LO[leftIdx][rightIdx] +cDt;
    n2Hi = N2HI[leftIdx][rightIdx] +cDt;
    egtLo = EGTLO[leftIdx][rightIdx];
    egtHi = EGTHI[leftIdx][rightIdx];
    if ( nEpr < eprLo )
    {
      f = (nEpr - idleMinEpr) / (eprLo - idleMinEpr);
      pile.pFF  = (float)( minimumFf  + (f * (ffLo  - minimumFf )) );
      pile.pN1  = (float)( idleMinN1  + (f * (n1Lo  - idleMinN1)) );
      pile.pN2  = (float)( idlN2      + (f * (n2Lo  - idlN2)) );
      pile.pEgt = (float)( minimumEgt + (f * (egtLo - minimumEgt)) );
    }
    else
    {
      if (nEpr < eprHi)
      {
        f = ( nEpr - eprLo) / (eprHi - eprLo);
        pile.pFF  = (float)(ffLo  + (f * (ffHi  - ffLo)) );
        pile.pN1  = (float)(n1Lo  + (f * (n1Hi - n1Lo)) );
        pile.pN2  = (float)(n2Lo  + (f * (n2Hi - n2Lo)) );
        pile.pEgt = (float)(egtLo + (f * (egtHi - egtLo)) );
      }
      else
      {
        // Above EPRHI the values extend to fuel flow 4900, N1 1114, N2 1055 and EGT 500 at
        // REDLIM_EPR; the N1 and N2 limits equal REDN1 and REDN2.
        f  = ( nEpr   - eprHi) / (REDLIM_EPR - eprHi);
        pile.pFF  = (float)(ffHi  + (f * (4900 - ffHi)) );
        pile.pN1  = (float)(n1Hi  + (f * (1114 - n1Hi)) );
        pile.pN2  = (float)(n2Hi  + (f * (1055 - n2Hi)) );
        pile.pEgt = (float)(egtHi + (f * (500  - egtHi)) );
      }
    }
    return pile;
  }
  /**
   * Blends all four values between the chosen column and the next higher-altitude column, with the
   * same fraction as the TAS blending. The result is written into the Pile from the first
   * getPileEdge call.
   */
  Pile getPileByInterpolPrAlt(int startLeftIdx, int startRightIdx, float prAltFeet, float nEpr, float idlN2)
  { float f;
    Pile startPile, endPile;
    startPile = getPileEdge(startLeftIdx, startRightIdx, nEpr, idlN2);
    if (startRightIdx > 0)
    { // Next higher altitude is at the previous index
      endPile = getPileEdge(startLeftIdx, startRightIdx -1, nEpr, idlN2);
      f = (prAltFeet - PRALT_OF[startRightIdx]) / (PRALT_OF[startRightIdx -1] - PRALT_OF[startRightIdx]);
      startPile.pFF  += f * (endPile.pFF  - startPile.pFF);
      startPile.pN1  += f * (endPile.pN1  - startPile.pN1);
      startPile.pN2  += f * (endPile.pN2  - startPile.pN2);
      startPile.pEgt += f * (endPile.pEgt - startPile.pEgt);
    }
    return startPile;
  }
  /**
   * N1, N2 and EGT come from the tables with altitude and weight blending. Fuel flow comes from
   * Core.engCf6.getUniversalFuelFlow at the thrust-equivalent TAS from getTas, which uses the
   * prAltFeetRef field and minimumTas rather than the prAltFeet argument.
   */
  Pile getPile(float grWeightKg, float prAltFeet, float nEpr, float idlN2)
  { // Interpolate high and low gross weight at specified pressure altitude
    int startLeftIdx = getIndexOfGrossWeight(grWeightKg);
    int startRightIdx = getIndexOfPressureAlt(prAltFeet);
    Pile pileH = getPileByInterpolPrAlt(startLeftIdx, startRightIdx, prAltFeet, nEpr, idlN2);
    if (startLeftIdx > 0)
    { // Lower weight is on the left side of array
      Pile pileL = getPileByInterpolPrAlt(startLeftIdx -1, startRightIdx, prAltFeet, nEpr, idlN2);
      float ceil = (startLeftIdx +2) * 100000.0f;
      float f = (ceil - grWeightKg) / 100000.0f;
      // Do not interpolate fuel flow, it is replaced below
      pileH.pN1  -= f * (pileH.pN1  - pileL.pN1);
      pileH.pN2  -= f * (pileH.pN2  - pileL.pN2);
      pileH.pEgt -= f * (pileH.pEgt - pileL.pEgt);
    }
    // Fuel flow taken from the CF6 model
    pileH.pFF = Core.engCf6.getUniversalFuelFlow(grWeightKg, prAltFeetRef, getTas(grWeightKg, prAltFeetRef, nEpr, minimumTas), 21);
    // Flows below 2000 lose 43 percent of their shortfall, so 1500 becomes 1285. Anything still
    // under 500 is raised to 500.
    if (pileH.pFF < 2000)
        pileH.pFF -= (2000.0f-pileH.pFF) *0.43f;
    if (pileH.pFF < 500) pileH.pFF = 500;
    return pileH;
  }
  /**
   * Maps N1 linearly to EPR: 101 minus eprDropAmount at idleMinN1, rising by 64 times
   * eprDropFactor at N1 1175. runDelta passes idleMinN1, so idleRamEpr becomes 101 minus
   * eprDropAmount.
   */
  float getTlaEprWithDynRam(float tlaN1)
  { return (101.0f -eprDropAmount) + (eprDropFactor * 64.0f * (1.0f - (1175.0f-tlaN1) / (1175.0f-idleMinN1)));
  }
  /**
   * The same mapping without the Mach terms: 75 at idleMinN1 and 165 at N1 1175. runDelta passes
   * idleMinN1, so idleMinEpr is 75.
   */
  float getTlaEprWithFixedRam(float tlaN1)
  { return 75.0f + 90.0f * (1.0f - (1175.0f-tlaN1) / (1175.0f-idleMinN1));
  }
  /**
   * Seeds state after a situation load from the shared string, then derives EPR and oil pressure,
   * which the string does not carry.
   */
  void situLoadInit()
  { Glob.qs[Glob.qsEnginesInit].isUpdated();
    readGlobEnginesInit();
    // Above N1 240 each unit adds 0.06 EPR, so N1 740 gives 130; at or below 240 the EPR is 100.
    eng1.epr = (eng1.n1 > 240) ? 100.0f + (eng1.n1 -240)*0.06f : 100;
    eng2.epr = (eng2.n1 > 240) ? 100.0f + (eng2.n1 -240)*0.06f : 100;
    eng3.epr = (eng3.n1 > 240) ? 100.0f + (eng3.n1 -240)*0.06f : 100;
    eng4.epr = (eng4.n1 > 240) ? 100.0f + (eng4.n1 -240)*0.06f : 100;
    eng1.oilPress = (eng1.n2 < 100) ? 5 : 90;
    eng2.oilPress = (eng2.n2 < 100) ? 5 : 90;
    eng3.oilPress = (eng3.n2 < 100) ? 5 : 90;
    eng4.oilPress = (eng4.n2 < 100) ? 5 : 90;
  }
  /**
   * Expects, separated by ';': four N1, four N2, one four-character light field, then four each of
   * EGT, nStartAdd, oil temperature, oil quantity and oil-quantity timer. A trailing ';' is
   * dropped so the last value runs to the end.
   */
  void readGlobEnginesInit()
  { // parse the current qsEnginesInit string
    String s = Glob.qs[Glob.qsEnginesInit].transfer(null, 'r', 0).toString();
    try
    { if ( s.endsWith(";") )
        s = s.substring(0, s.length()-1);
      int next = s.indexOf(';');
      eng1.n1 = Integer.parseInt( s.substring(0,next) );
      int last = next+1; next = s.indexOf(';', last);
      eng2.n1 = Integer.parseInt( s.substring(last,next) );
      last = next+1; next = s.indexOf(';', last);
      eng3.n1 = Integer.parseInt( s.substring(last,next) );
      last = next+1; next = s.indexOf(';', last);
      eng4.n1 = Integer.parseInt( s.substring(last,next) );
      last = next+1; next = s.indexOf(';', last);
      eng1.n2 = Integer.parseInt( s.substring(last,next) );
      last = next+1; next = s.indexOf(';', last);
      eng2.n2 = Integer.parseInt( s.substring(last,next) );
      last = next+1; next = s.indexOf(';', last);
      eng3.n2 = Integer.parseInt( s.substring(last,next) );
      last = next+1; next = s.indexOf(';', last);
      eng4.n2 = Integer.parseInt( s.substring(last,next) );
      // After the last N2 value, next points at its ';', so each pre-increment reads one light
      // character. next+2 then steps over the fourth character and the ';' after it.
      eng1.setLightOnByChar(s.charAt(++next));
      eng2.setLightOnByChar(s.charAt(++next));
      eng3.setLightOnByChar(s.charAt(++next));
      eng4.setLightOnByChar(s.charAt(++next));
      last = next+2; next = s.indexOf(';', last);
      eng1.egt = Integer.parseInt( s.substring(last,next) );
      last = next+1; next = s.indexOf(';', last);
      eng2.egt = Integer.parseInt( s.substring(last,next) );
      last = next+1; next = s.indexOf(';', last);
      eng3.egt = Integer.parseInt( s.substring(last,next) );
      last = next+1; next = s.indexOf(';', last);
      eng4.egt = Integer.parseInt( s.substring(last,next) );
      last = next+1; next = s.indexOf(';', last);
      eng1.nStartAdd = Integer.parseInt( s.substring(last,next) );
      last = next+1; next = s.indexOf(';', last);
      eng2.nStartAdd = Integer.parseInt( s.substring(last,next) );
      last = next+1; next = s.indexOf(';', last);
      eng3.nStartAdd = Integer.parseInt( s.substring(last,next) );
      last = next+1; next = s.indexOf(';', last);
      eng4.nStartAdd = Integer.parseInt( s.substring(last,next) );
      last = next+1; next = s.indexOf(';', last);
      eng1.oilTemp = Integer.parseInt( s.substring(last,next) );
      last = next+1; next = s.indexOf(';', last);
      eng2.oilTemp = Integer.parseInt( s.substring(last,next) );
      last = next+1; next = s.indexOf(';', last);
      eng3.oilTemp = Integer.parseInt( s.substring(last,next) );
      last = next+1; next = s.indexOf(';', last);
      eng4.oilTemp = Integer.parseInt( s.substring(last,next) );
      last = next+1; next = s.indexOf(';', last);
      eng1.accessory.oilQty = Integer.parseInt( s.substring(last,next) );
      last = next+1; next = s.indexOf(';', last);
      eng2.accessory.oilQty = Integer.parseInt( s.substring(last,next) );
      last = next+1; next = s.indexOf(';', last);
      eng3.accessory.oilQty = Integer.parseInt( s.substring(last,next) );
      last = next+1; next = s.indexOf(';', last);
      eng4.accessory.oilQty = Integer.parseInt( s.substring(last,next) );
      last = next+1; next = s.indexOf(';', last);
      eng1.accessory.oilQtyDiffTimer = Integer.parseInt( s.substring(last,next) );
      last = next+1; next = s.indexOf(';', last);
      eng2.accessory.oilQtyDiffTimer = Integer.parseInt( s.substring(last,next) );
      last = next+1; next = s.indexOf(';', last);
      eng3.accessory.oilQtyDiffTimer = Integer.parseInt( s.substring(last,next) );
      eng4.accessory.oilQtyDiffTimer = Integer.parseInt( s.substring(next+1) );
      // With -999 the first runN1 comparison differs by more than 0.2 for any N1 of zero or more,
      // so it reports a change and forces a thrust rebuild.
      eng1.ignitedN1Ex = -999.0f;
      eng2.ignitedN1Ex = -999.0f;
      eng3.ignitedN1Ex = -999.0f;
      eng4.ignitedN1Ex = -999.0f;
      copyDataForModelChange(this);
    }
    catch (NumberFormatException nex) { nex.printStackTrace();
      Glob.qs[Glob.qsEnginesInit].transfer("500;500;500;500;500;500;500;500;LLLL;500;500;500;500;0;0;0;0;61;59;60;62;15;14;13;14;0;0;0;0", 'w', 1);
    }
    catch (StringIndexOutOfBoundsException e) { e.printStackTrace();
      Glob.qs[Glob.qsEnginesInit].transfer("500;500;500;500;500;500;500;500;LLLL;500;500;500;500;0;0;0;0;61;59;60;62;15;14;13;14;0;0;0;0", 'w', 1);
    }
    EngineAir.processGlobPrsov(false);
    EngineAccessories.getGlobIgnStatus();
  }
  /**
   * Serializes all four engines in the layout readGlobEnginesInit parses, rounding every value,
   * with no trailing ';'. runN1, runN2 and runLargo call this; the builder stays locked while it
   * is cleared, filled and written.
   */
  void updateSituStartVars()
  { synchronized(sbAllEngN1)
    { sbAllEngN1.delete(0, sbAllEngN1.length());
      sbAllEngN1.append(Math.round(eng1.n1))   .append(';')
                .append(Math.round(eng2.n1))   .append(';')
                .append(Math.round(eng3.n1))   .append(';')
                .append(Math.round(eng4.n1))   .append(';')
                .append(Math.round(eng1.n2))   .append(';')
                .append(Math.round(eng2.n2))   .append(';')
                .append(Math.round(eng3.n2))   .append(';')
                .append(Math.round(eng4.n2))   .append(';')
                .append(eng1.getLightOnChar()).append(eng2.getLightOnChar())
                .append(eng3.getLightOnChar()).append(eng4.getLightOnChar())
                .append(';').append(Math.round(eng1.egt))         .append(';')
                .append(Math.round(eng2.egt))         .append(';')
                .append(Math.round(eng3.egt))         .append(';')
                .append(Math.round(eng4.egt))         .append(';')
                .append(Math.round(eng1.nStartAdd))   .append(';')
                .append(Math.round(eng2.nStartAdd))   .append(';')
                .append(Math.round(eng3.nStartAdd))   .append(';')
                .append(Math.round(eng4.nStartAdd))   .append(';')
                .append(Math.round(eng1.oilTemp))     .append(';')
                .append(Math.round(eng2.oilTemp))     .append(';')
                .append(Math.round(eng3.oilTemp))     .append(';')
                .append(Math.round(eng4.oilTemp))     .append(';')
                .append(Math.round(eng1.accessory.oilQty))     .append(';')
                .append(Math.round(eng2.accessory.oilQty))     .append(';')
                .append(Math.round(eng3.accessory.oilQty))     .append(';')
                .append(Math.round(eng4.accessory.oilQty))     .append(';')
                .append(Math.round(eng1.accessory.oilQtyDiffTimer)).append(';')
                .append(Math.round(eng2.accessory.oilQtyDiffTimer)).append(';')
                .append(Math.round(eng3.accessory.oilQtyDiffTimer)).append(';')
                .append(Math.round(eng4.accessory.oilQtyDiffTimer));
      Glob.qs[Glob.qsEnginesInit].transfer(sbAllEngN1.toString(), 'w', 0);
      Glob.qs[Glob.qsEnginesInit].isUpdated();
    }
  }
  /**
   * One engine. runEngine steps it once per tick, using outer fields that runDelta has just
   * refreshed.
   */
  class Pw4000 extends Basics
  {
    /**
     * Targets from the last runEpr. runFuelFlow, runEgt, runN2 and runN1 read them, so runEpr must
     * run before them.
     */
    Pile pile;
    /**
     * Current spool-up step per deltaAcc. runEpr eases it toward a cap and resets it to 0 whenever
     * the engine is not accelerating.
     */
    float spooling;
    Pw4000(int i){ super(i); }
    void situLoadInit(){ oilPress = 90; }
    /**
     * Converts another engine model's state when models are switched. It scales N1, N2, EGT and
     * oil values, rebuilds EPR from N1 as situLoadInit does, and sets seIdgConnection on the 543
     * N2 threshold used by runN2.
     */
    void copyFromCf6(Basics ba)
    {
      epr = (ba.n1 > 240) ? 100.0f + (ba.n1 -240)*0.06f : 100;
      n1  = ba.n1 *0.95f;
      n2  = ba.n2 *0.92f;
      utmostMill  = ba.utmostMill;
      egt = ba.egt *0.8f;
      egtStartAdd = ba.egtStartAdd;
      nStartAdd   = ba.nStartAdd;
      ignitedN1   = ba.ignitedN1;
      // The next runN1 comparison differs from -1 by more than 0.2 for any N1 of zero or more, so
      // the first tick reports a change.
      ignitedN1Ex = -1.0f;
      ignitedEpr  = ba.ignitedEpr;
      fuelFlow    = ba.fuelFlow;
      oilPress    = ba.oilPress * 5.0f;
      oilTemp     = 50.0f + (ba.oilTemp * 0.7f);
      lightOn     = ba.lightOn;
      hangingStart= ba.hangingStart;
      accessory.seIdgConnection.switching( (n2 < 543) ?0 : 1);
      whinePitch  = ba.whinePitch;
      whinePitchC = ba.whinePitchC;
    }
    /**
     * Same conversion from a source whose n3 becomes N2; EPR above 120 is scaled by 0.9.
     */
    void copyFromRb211(Basics ba)
    {
      epr = (ba.epr > 120) ? ba.epr *0.9f : ba.epr;
      n1  = ba.n1 *0.96f;
      n2  = ba.n3 /0.99f;
      utmostMill  = ba.utmostMill;
      egt = ba.egt *0.7f;
      egtStartAdd = ba.egtStartAdd;
      nStartAdd   = ba.nStartAdd;
      ignitedN1   = ba.ignitedN1;
      ignitedN1Ex = -1.0f;
      ignitedEpr  = ba.ignitedEpr;
      fuelFlow    = ba.fuelFlow;
      oilPress    = ba.oilPress * 5.0f;
      oilTemp     = 50.0f + (ba.oilTemp * 0.7f);
      lightOn     = ba.lightOn;
      hangingStart= ba.hangingStart;
      accessory.seIdgConnection.switching( (n2 < 543) ?0 : 1);
      whinePitch  = ba.whinePitch;
      whinePitchC = ba.whinePitchC;
    }
    /**
     * Moves epr toward a target built from the eec command, applying caps and failure effects. It
     * then derives ignitedEpr, pile, reverser thrust and the ground-proximity N1 pull.
     */
    void runEpr()
    {
      // An unlit engine, or one more than 1 below idle N1, aims at idleRamEpr instead of the
      // command.
      float f = epr, targ = (n1 < idleMinN1 -1 || !lightOn) ? idleRamEpr : eec.commandEpr;
      // iceMax is an outer field shared by all four engines; runEngine sets it from this engine's
      // ice link just before calling here.
      if (accessory.engFuelCont.lowFuelPress && targ > suctionMax) targ = suctionMax;
      if (targ > iceMax) targ = iceMax;
      if (n2 < 500) targ -= 1;
      // ignitedEpr above 74 with the light off means the engine was lit on the previous tick, so
      // EPR drops at once to 65.
      if (ignitedEpr > 74 && !lightOn)
      { f = 65;
        targ = f;
        epr = f;
      }
      if (accessory.fod == 1)
      {
        // fod 1 keeps 50 percent of the thrust above idle, minus 7 percent per n2Soul unit. A
        // stall effect keeps 90 percent minus the same.
        targ = idleRamEpr + ((targ - idleRamEpr) * (0.5f - (n2Soul *0.07f)));
      }
      else
      { if (accessory.stallEffect > 0)
        {
          targ = idleRamEpr + ( (targ - idleRamEpr) * (0.9f - (n2Soul *0.07f)) );
        }
      }
      if (accessory.stallRecover > 0)
      {
        targ = idleRamEpr;
      }
      // ignitedEpr 74 marks an engine unlit on the previous tick; it then climbs linearly at 0.03
      // per deltaAcc. fod 2 or stall recovery instead holds EPR at half of idleRamEpr, or 0.231 of
      // it when stallRecover is 99.
      if (ignitedEpr == 74 && epr < targ)
      { f += 0.03f * Core.deltaAcc;
        if (epr > targ) epr = targ;
      }
      else if (lightOn && (accessory.fod == 2 || accessory.stallRecover > 0))
      { f = idleRamEpr *((accessory.stallRecover == 99) ?0.231f :0.5f);
      }
      else
      {
        // add2 is the gap capped at 0.04 and add1 is 0.15 percent of the gap. A gap of 10 allows
        // up to 0.015 per deltaAcc, but a gap of 1 only 0.0015, so the approach slows near target.
        if (f < targ-0.2f)
        {
          float add2 = (targ-f);
          float add1 = add2 *0.0015f;
          if (add2 > 0.04f) add2 = 0.04f;
          if (spooling < add2)
          { 
            float deltFac;
            // spooling eases toward add2 at rate 0.0001 when more than 5 above idle, and more
            // slowly closer to idle, never below 0.00004.
            if (f > idleRamEpr+5)
                 deltFac = 0.0001f;
            else
            { deltFac = (f-idleRamEpr) *0.00002f;
              if (deltFac < 0.00004f) deltFac = 0.00004f;
            }
            spooling = Calc.getSmoothExpo(add2, spooling, Core.deltaAcc *deltFac, 0.01f);
            if (spooling < 0) spooling = 0;
            else if (spooling > add2) spooling = add2;
          }
          if (spooling > add1) spooling = add1;
          // The step is scaled by N1: 0.429 below 300, rising linearly to about 1.0 at 500, and
          // 1.0 above.
          f += (spooling +spoolSoul) *Core.deltaAcc
                    *((n1 <300) ?0.429f :
                     ((n1 <500) ?0.429f +(n1-300)*0.00286f :1.0f));
          if (f > targ) f = targ;
        }
        else if (f > targ+0.2f)
        { spooling = 0;
          // Spool-down steps 0.1 percent of the gap, limited to 0.006 per deltaAcc when
          // reverserTime exceeds 1 and 0.007 otherwise. A gap of -20 gives -0.02, limited to
          // -0.007.
          float deltFac = (targ-f) *0.001f;
          if (accessory.reverserTime > 1)
          { if (deltFac < -0.006f) deltFac = -0.006f;
          }
          else
          { if (deltFac < -0.007f) deltFac = -0.007f;
          }
          f += (deltFac -spoolSoul) *Core.deltaAcc;
          if (f < targ) f = targ;
        }
        else
        { spooling = 0;
          f = targ;
        }
      }
      epr = (f > 165) ? 165 : f;
      // With no Mach drop, epr 100 gives 75 and epr 165 gives 165. 74 is kept for an unlit engine,
      // and later checks test for it.
      ignitedEpr = (lightOn) ? (75 + ((epr +eprDropAmount -100) *(1.3846154f /eprDropFactor))) : 74;

      // pile is looked up before the reverser share is taken out of ignitedEpr; the idle N2 passed
      // depends on approach idle.
      pile = getPile(grWeightKgPile, prAltFeetRef, ignitedEpr, eec.approachIdleOn ? n2AppIdle : n2MinIdle);
      reverserThrust = (ignitedEpr - 74) *accessory.revFactor;
      ignitedEpr *= 1.0f -accessory.revFactor;
      if (gndProxFac > 0 && lightOn)
      {   // Near the ground N1 is pulled towards the take-off N1
          // Take-off N1 is 971 at EPR 150 and ISA, moving 4.5 per EPR unit above 150 and 7 below,
          // plus 1.605 per degree of ISA deviation. Within 20 of idleRamEpr the pull fades
          // linearly to none at idle.
          f = epr -150;
          if (epr > 150) f *= 4.5f; else f *= 7;
          float tkofN1 = 971.0f +f + (Aerodynamics.isaOatDev *1.605f);
          if (epr < idleRamEpr +20)
          {
              pile.pN1  += (tkofN1 - pile.pN1) *gndProxFac * ((epr-idleRamEpr)/20);
          }
          else
          {
              pile.pN1  += (tkofN1 - pile.pN1) *gndProxFac;
          }
      }
    }
    /**
     * Moves n1 toward pile.pN1 when lit, or toward a windmill target when unlit. Returns true when
     * ignitedN1 has moved more than 0.2 since it last did so; runDelta then rebuilds thrust.
     */
    boolean runN1()
    {
      hangingStart = false;
      float targ = pile.pN1;
      float f = n1;
      if (lightOn)
      {
        // nStartAdd is the light-off boost from runN2. It decays 0.0005 per deltaAcc and is
        // cleared once N1 passes 400, after which non-clients publish the start state.
        if (nStartAdd > 0)
        { if (n1 > 400)
            nStartAdd = 0;
          nStartAdd -= Core.deltaAcc *0.0005f;

          if (nStartAdd <= 0)
          { nStartAdd = 0;
            hangingStart  = false;
            if (Network.notClient()) updateSituStartVars();
          }
          // A hung start holds N1 at a fraction of target while below a threshold varied by n2Soul
          // and OAT.
          if (accessory.hungStart && nStartAdd > 0 && n1 < (idleMinN1 -30) +(n2Soul *3) +(Math.abs(Aerodynamics.oat) %10.0f))
          { hangingStart = true;
            targ *= 0.25f +((n2Soul + (Math.abs(Aerodynamics.oat) %7.0f)) *0.01f);
            targ += fuelFlow *0.01f;
          }
          // The boost adds 24 while nStartAdd is above 16, falling 5.25 per unit to 3 at 12, then
          // nStartAdd / 4 below that; nStartAdd 14 adds 13.5.
          targ += (nStartAdd > 16 ? 24 : ((nStartAdd>12) ?24-(16-nStartAdd) *5.25f :nStartAdd /4));
        }
        if (accessory.fod == 2)
        {
          f = 0;
        }
        else
        {
          if ( n2 < n2MinIdle && !accessory.hotStart && !accessory.hungStart)
          {
            // While N2 is below minimum idle in a normal start, the N1 target drops by half the N2
            // shortfall, floored at utmostN1Ias, and N1 moves linearly.
            targ -= (n2MinIdle -n2) *0.5f;
            if (targ < utmostN1Ias) targ = utmostN1Ias;
            if (f > targ)
            {
              f -= Core.deltaAcc * 0.01f;
              if (f < targ ) f = targ;
            }
            else
            if (f < targ)
            {
              // The upward rate scales with f / targ, so N1 speeds up as it nears target; it is
              // never below 0.002 per deltaAcc.
              float spoolInertia = (targ < 1) ?0.02f :((f/targ)*0.02f);
              if (spoolInertia < 0.002f) spoolInertia = 0.002f;
              f += Core.deltaAcc *spoolInertia;
              if (f > targ ) f = targ;
            }
          }
          else
          { if (accessory.hotStart || accessory.hungStart)
            { // Slow during faulty starts
              f = Calc.getSmoothExpo(targ, f, Core.deltaAcc *0.00005f, 0.0f);
            }
            else
            {
              f = Calc.getSmoothExpo(targ, f, Core.deltaAcc * 0.0015f, 0.0f);
            }
          }
        }
        if (f < 0) f = 0;
        ignitedN1 = n1;
      }
      else
      {
        if (n2 == 0 && accessory.fod == 2)
          f = 0;
        else
        {
          // Windmilling N1 follows N2, so N2 600 gives 100, floored at utmostN1Ias; n2Soul is
          // added when the target exceeds it.
          targ = (n2 -100) * 0.2f;
          if (targ < utmostN1Ias) targ = utmostN1Ias;
          if (targ > n2Soul) targ += n2Soul;
          if (f > targ )
          {
            // Spool-down speed grows with the square of the gap, so a gap of 100 falls 0.01 per
            // deltaAcc; within 1 of target it snaps.
            f -= (f-targ)*(f-targ) *Core.deltaAcc *0.000001f;
            if (f < targ +1) f = targ;
          }
          else
          {
            if (f<targ) f += Core.deltaAcc *0.0182f;
            if (f > targ ) f = targ;
          }
        }
        ignitedN1 = 0;
      }
      n1 = f;
      if (Math.abs(ignitedN1Ex - ignitedN1 ) > 0.2f)
      { ignitedN1Ex = ignitedN1;
        return true;
      }
      return false;
    }
    /**
     * Moves n2 and handles flame-out and light-off. It notifies eec, the ignition system and asctu
     * when N2 crosses 150, 350 or 500, and switches seIdgConnection at 543.
     */
    void runN2()
    {
      float f = n2;
      if (lightOn)
      {
        // N2 stays driven only with fuel flow over 13 and no fod 2, stall recovery or flame-out;
        // otherwise the engine goes out below.
        if (fuelFlow > 13 && accessory.fod < 2 && accessory.stallRecover == 0 && accessory.flameOut == 0)
        {
          // A hanging start caps N2 near utmostMill plus 1 percent of fuel flow. Below idle N2
          // climbs linearly toward idle; otherwise it eases toward pile.pN2.
          if (hangingStart && f > utmostMill +fuelFlow *0.01f)
            f = Calc.getSmoothExpo(utmostMill +fuelFlow *0.01f, f, Core.deltaAcc *0.0003f, 0.0f);
          else if (n2 < n2MinIdle +n2Soul -5)
            f = Calc.getLinear((eec.approachIdleOn ? n2AppIdle : n2MinIdle) +n2Soul, f, Core.deltaAcc *0.009f);
          else
            f = Calc.getSmoothExpo(pile.pN2 +n2Soul, f, Core.deltaAcc *0.0015f, 0.0f);
        }
        else
        {
          // stallRecover 99 forces N2 to 1, N1 to 0 and EGT to 800 and switches seIdgConnection to
          // 0; other recovery values raise EGT.
          if (accessory.stallRecover == 99)
          { f = 0;
            n1 = 0;
            n2 = 1;
            egt = 800;
            accessory.seIdgConnection.switching(0);
          }
          else if (accessory.stallRecover > 0)
            egt += accessory.stallRecover *2 +100;
          if (lightOn)
          { lightOn = false;
            accessory.alternateIgnSysByFlight();
            if (Network.notClient()) updateSituStartVars();
          }
        }
        // egtBloom is this tick's N2 rise scaled by 2000 / deltaAcc. runEgt runs before runN2, so
        // it uses the value from the previous tick; the bloom is 0 during the start boost or while
        // N2 falls.
        egtBloom = (!(nStartAdd > 0) && !(f < n2)) ? (f -n2) *(2000 /Core.deltaAcc) : 0;
      }
      else
      {
        if (n2 < 960 && accessory.fod == 2)
          f = 0;
        else if (f < utmostMill)
        { // Wind milling up
          // The windmill-up rate is 0.2 percent of N2, kept within 0.0005..0.02 per deltaAcc. It
          // is eased over the last 50 below utmostMill but never drops under 0.0004.
          float rate = f *0.002f;
          if (rate < 0.0005f) rate = 0.0005f;
          else if (rate > 0.02f) rate = 0.02f;
          if (f > utmostMill -50)
          { rate *= (utmostMill -f) /50;
            if (rate < 0.0004f) rate = 0.0004f;
          }
          f += rate *Core.deltaAcc;
          if (f > utmostMill) f = utmostMill;
        }
        else if (f > utmostMill)
        { // Spooling down
          // The spool-down rate is 0.005 percent of N2, at least 0.009. On the ground at 20 kt IAS
          // or less, with N2 between 400 and 610, it is at least 0.1.
          float rate = f *0.00005f;
          if (rate < 0.009f) rate = 0.009f;
          if (Aerodynamics.iasReal <= 20 && f > 400 && f < 610 && rate < 0.1f) rate = 0.1f;
          f -= rate *Core.deltaAcc;
          if (f < utmostMill +0.5f) f = utmostMill;
        }
        if (nStartAdd > 0)
        { nStartAdd -= Core.deltaAcc *0.001f;
          if (nStartAdd <= 0)
          { nStartAdd = 0;
            if (Network.notClient()) updateSituStartVars();
          }
        }
      }
      if (n2 != f)
      {
        if ((n2 < 543) != (f < 543))
          accessory.seIdgConnection.switching( (f < 543) ?0 : 1);
        // True only when no threshold was crossed; crossing any one sends the new N2 to eec,
        // ignition and asctu.
        if ((n2 > 150) == (f > 150) && (n2 > 350) == (f > 350) && (n2 > 500) == (f > 500))
          n2 = f;
        else
        { // A N2 threshold was crossed
          n2 = f;
          eec.setDataFromEngine(this);
          accessory.updateIgnitionSystem(200 +id);
          asctu.checkScuPower();
        }
      }
      // Light-off needs fuel flow over 14 and a sparking exciter. The boost is 30, or 60 when N2
      // is under 94.
      if (!lightOn && fuelFlow > 14 && accessory.isAnyIgnExciterSparking())
      { // Light off
        nStartAdd = 30;
        if (n2 < 94) nStartAdd += 30;
        lightOn = true;
        n2 += 1;
        if (Network.notClient())
        { updateSituStartVars();
          eec.fmcFuelUser.reset();
        }
      }
    }
    /**
     * Moves egt toward a target. Running engines past the start use tatoat plus pile.pEgt and
     * failure offsets, scaled by the ice factor and raised by egtBloom. Starting or unlit engines
     * use start values or ambient temperature, at rates chosen by start phase.
     */
    void runEgt()
    {
      float f = tatoat;
      if (lightOn && nStartAdd < 15)
      {
        f += pile.pEgt +n2Soul;
        // Adds n2Soul percent of the running sum, so n2Soul 2 raises 500 to 510.
        f += n2Soul *f *0.01f;
        if (accessory.fod > 0) f += fuelFlow *0.1f;
        else if (accessory.stallEffect > 0) f += 150;
        f *= accessory.iceLink.iceFacPw;
        float r = Core.deltaAcc *0.0004f;
        egt = Calc.getSmoothExpo(f +egtBloom, egt, r, 0.0f);
      }
      else
      {
        // Start EGT is 250 plus TAT above 15, plus 250 for fod 1. It also adds 7 per nStartAdd
        // unit above 30, or 95 between 10 and 30.
        if (lightOn)
        { f = 250;
          if (tatoat > 15) f += tatoat -15;
          if (accessory.fod == 1) f += 250;
          if (nStartAdd > 30) f += nStartAdd *7;
          else if (nStartAdd > 10) f += 95;
        }
        // For an unlit engine the target stays tatoat, adjusted only by n2Soul.
        f += n2Soul *f *0.02f;
        if (accessory.hotStart && nStartAdd > 0 && lightOn) f = 600;
        if (f > egtLim) f = egtLim;
        float r;
        // Lit rates are very slow while nStartAdd is 25..30, moderate at other values of 15 or
        // more, and fast below 15. Unlit engines cool slowly, slowest once EGT and target are both
        // at or below 97 and n3 is at or below 55.
        if (lightOn)
        { if (nStartAdd >= 25 && nStartAdd <= 30) r = Core.deltaAcc *0.00001f;
          else if (nStartAdd >= 15) r = Core.deltaAcc *0.0002f;
          else r = Core.deltaAcc *0.01f;
        }
        else if (!(egt > 123) && !(f > 123))
        { if (!(egt > 97) && !(f > 97))
          { if (n3 > 55) r = Core.deltaAcc *0.00001f;
            else r = Core.deltaAcc *0.0000001f;
          }
          else r = Core.deltaAcc *0.00001f;
        }
        else r = Core.deltaAcc *(lightOn ?0.001f :0.0001f);
        egt = Calc.getSmoothExpo(f, egt, r, 0.0f);
        if (eec.autostartInProgress && egt > 526) egt = 526;
      }
    }
    /**
     * Fuel flows when the fuel controls allow it and either autostart has turned fuel on or,
     * outside autostart, N2 exceeds 14; otherwise it is 0.
     */
    void runFuelFlow()
    {
      if ((eec.autostartFuelOn  && eec.autostartInProgress || n2 > 14 && !eec.autostartInProgress)
       && accessory.engFuelCont.allOpen && !accessory.engFuelCont.noFuel
       && accessory.engFuelCont.maxFuelPressN1 >= idleMinN1
       )
      {
        // Below N2 500 fuel flow equals N2, or 600 in a hot start. A manual hanging start instead
        // eases it toward a command-based value.
        if (n2 < 500)
        {
          if (hangingStart && !eec.autostartRelayOn)
            fuelFlow = Calc.getSmoothExpo(((eec.commandEpr - idleRamEpr) *17) + 250, fuelFlow, Core.delta *0.002f, 0.0f);
          else
            fuelFlow = accessory.hotStart ? 600 : n2 ;
        }
        else
        {
          // With fod it eases toward a command-based value. Otherwise it is pile.pFF times
          // seaLevelCorr squared and the ice and pack factors, so seaLevelCorr 1.1 adds 21
          // percent.
          if (accessory.fod > 0)
          {
            fuelFlow = Calc.getSmoothExpo( ((450 + ((eec.commandEpr - idleRamEpr) * 71)) *seaLevelCorr *seaLevelCorr
                                        *BleedAir.fuelFlowFacByPack)
                                    , fuelFlow, Core.delta *0.0005f, 10.0f);
          }
          else
          { fuelFlow = pile.pFF *seaLevelCorr *seaLevelCorr *accessory.iceLink.ffFac
                                *BleedAir.fuelFlowFacByPack;
          }
        }
        if ( accessory.hungStart && n1 < idleMinN1 -4 && nStartAdd < 10
             && eec.autostartRelayOn)
        {
          // A hung autostart with N1 more than 4 under idle adds 40 per unit of nStartAdd below
          // 10, before the pack factor. nStartAdd 4 adds 240.
          fuelFlow += (10 -nStartAdd) *40.0f *BleedAir.fuelFlowFacByPack;
        }
      }
      else
        fuelFlow = 0;
    }
    /**
     * Sets the N2 an unlit engine windmills or motors toward. Starter motoring (prsovReal -2000,
     * savReal over 10) gives 16 per bleed-duct psi once psi exceeds 16, so 20 psi gives 320,
     * capped at 312. The result is raised to infltStartMinN2, capped at 394, then raised by
     * n2Soul.
     */
    void calcUtmostMill()
    { utmostMill = 0;
      if (asctu.prsovReal == -2000 && asctu.savReal > 10)
      { // starter assisted motoring
        if ( asctu.bleedDuct.psi > 16)
        { utmostMill = asctu.bleedDuct.psi *16;
          if (utmostMill > 312 )
            utmostMill = 312;
        }
      }
      if (utmostMill < infltStartMinN2)
        utmostMill = infltStartMinN2;
      if (utmostMill > 394) utmostMill = 394;
      if (utmostMill > n2Soul) utmostMill += n2Soul;
    }
    /**
     * Eases oil pressure and temperature toward targets set by rn2 and failure flags. It runs from
     * runAllegro, using rn1 and rn2 from the last runEngine.
     */
    void runOil()
    {
      float targPress = 0, targTemp, tempAcc = 0.3f;
      targTemp = (float)(20.0f + (rn2 *0.1f) +n2Soul + (Aerodynamics.tat *0.1f));
      if (targTemp < -80) targTemp = -80;
      // Normal pressure above N2 590 is 70 plus 0.44 per unit over 590 plus 5 per n2Soul, so N2
      // 800 gives 162.4 before n2Soul.
      if (rn2 > 590)
      {
        if (accessory.oilPressLow == 1)
        {
          targPress = 50.0f +n2Soul + (rn2*0.02f);
          targTemp = 116.0f + n2Soul + (rn1 *0.05f);
        }
        else if (accessory.oilPressLow == 2)
        {
          targPress = n2Soul + (accessory.oilQty *2.0f);
          targTemp = (116.0f + n2Soul + (rn1 *0.05f));
        }
        else
        { targPress = 70.0f + ((rn2 -590) *0.44f) + (n2Soul *5);
        }
        if (accessory.oilTempHigh > 0)
        {
          if (accessory.oilTempHigh == 2)
            targTemp = (float)(169.0f + (oilPress * 0.1f) + n2Soul);
          else
            targTemp = 128.0f + (rn1 *0.05f) + n2Soul;
          tempAcc = 5.0f;
        }
      }
      else
      {
        if (accessory.oilPressLow != 0)
          targPress = n2Soul + 3;
        else
        {
          if (rn2 < 100)
          {
            targPress = 05.0f + (rn2 *0.11864f) +n2Soul + ((( n2Soul*4.0f)+10)*(n2 /100.0f));
          }
          else
          { targPress = 15.0f + (rn2 *0.11864f) + (n2Soul * 5);
          }
        }
        // At rounded N2 0 the oil temperature heads for TAT plus n2Soul.
        if (rn2 < 1)
          targTemp = (float)(n2Soul + Aerodynamics.tat);
        else
        {
          targTemp += 30;
          tempAcc = 7.0f;
        }
      }
      if (targPress > 359) targPress = 359;
      oilPress = Calc.getSmoothExpo(targPress, oilPress, Core.deltaAllegroAcc *0.0005f, 1);
      oilTemp  = Calc.getLinear(targTemp, oilTemp, tempAcc *Core.deltaAllegroAcc *(0.0002f +(n2Soul *0.00002f)));
    }
    /**
     * Order matters here. iceMax, rn1, rn2 and the eec data are set first, and runEpr refreshes
     * pile before fuel flow, EGT and N2 read it. runN1 runs last so that its change flag is
     * returned.
     */
    boolean runEngine()
    { iceMax = accessory.iceLink.eprLimPw;
      rn1 = Math.round(n1);
      rn2 = Math.round(n2);
      eec.setDataFromEngine(this);
      eec.eiu.setDataFromEec();
      calcUtmostMill();
      runEpr();
      runFuelFlow();
      runEgt();
      runN2();
      runVibrations();
      asctu.calcStartSwitchSolenoid(n2 > 500);
      return runN1();
    }
  }
  /**
   * The four engines are stepped in the same order by runDelta, runAllegro and runLargo.
   */
  Pw4000 eng1 = new Pw4000(1);
  Pw4000 eng2 = new Pw4000(2);
  Pw4000 eng3 = new Pw4000(3);
  Pw4000 eng4 = new Pw4000(4);
  /**
   * The highest engine counts 2.7 times and the others 0.4333 each. Four equal engines at E
   * therefore give 2.7E + 3 × 0.4333E = 4E, the plain sum.
   */
  private static final float HIGHESTFAC = 2.7f;
  private static final float REMAINFAC = 0.43333334f;
  
  /**
   * runDelta refreshes tatoat and gndProxFac, and runAllegro refreshes suctionMax. Each engine's
   * runEngine overwrites iceMax before its own runEpr.
   */
  float tatoat, gndProxFac, suctionMax = 143, iceMax = REDLIM_EPR;
  /**
   * The last values sent to EiuSystem; runLargo sends again only when one changes.
   */
  int infltStartFl, infltStartMinIas;
  /**
   * runDelta sets seaLevelCorr during a thrust rebuild; it scales both fuel flow and thrust.
   * runAllegro sets the other two, and calcUtmostMill reads infltStartMinN2.
   */
  float seaLevelCorr = 1.0f, infltStrtMinIas, infltStartMinN2;
  float flapExt;
  /**
   * Accumulates Core.delta and forces a thrust rebuild each time it passes 1000.
   */
  int skip;
  /**
   * Weighted N1 sum, rebuilt at the end of runDelta and passed to setThrustAudio at the start of
   * the next call.
   */
  float soundSum, soundSumEx;

  /**
   * While airborne with any engine's fuel switch at cutoff and its fire switch not pulled, this
   * publishes inflight-start data. The data is a flight level in thousands of feet capped at 30
   * and a minimum-IAS code. When no such engine exists and inflight start is on, it clears the
   * level.
   */
  void runLargo()
  {
    if ( ( (eng1.accessory.fuelSwCutoff && !eng1.accessory.fireSwPulled)
        || (eng2.accessory.fuelSwCutoff && !eng2.accessory.fireSwPulled)
        || (eng3.accessory.fuelSwCutoff && !eng3.accessory.fireSwPulled)
        || (eng4.accessory.fuelSwCutoff && !eng4.accessory.fireSwPulled)
         ) && !Aerodynamics.ground)
    {
      int fl;
      int minIas;
      // Example: prAltFeetRef 22000 gives fl 22 and minIas 25; 14000 ft gives 14 and 0.
      fl = (prAltFeetRef > 30100)
          ?30 :Math.round(prAltFeetRef / 1000);
      minIas = ( (prAltFeetRef >= 14100)
                  ?( (prAltFeetRef >= 20100) ?((prAltFeetRef >= 28100) ?28 :25)
                    :16 )
                  :0 );
      if (infltStartFl != fl || infltStartMinIas != minIas)
      {
        infltStartFl       = fl;
        infltStartMinIas   = minIas;
        EiuSystem.setInflightStartData(infltStartFl, infltStartMinIas);
      }
    }
    else
    if (EiuSystem.infltStartOn)
    {
      infltStartFl       = 0;
      EiuSystem.setInflightStartData(infltStartFl, infltStartMinIas);
    }
    // oddLargo flips each call, so non-clients publish the start state on every second call.
    if (Network.notClient() && oddLargo) updateSituStartVars();
    oddLargo = !oddLargo;
    EngineBasics.eject(eng1, eng2, eng3, eng4, false);
  }
  void runAllegro()
  {
    // Rises from 142 by 4 per Mach, so Mach 0.8 gives 145.2.
    suctionMax = 142 + (4 * Aerodynamics.machReal);
    eng1.asctu.setPrsovOpenInhibitPw4000(eng1.nStartAdd);
    eng2.asctu.setPrsovOpenInhibitPw4000(eng2.nStartAdd);
    eng3.asctu.setPrsovOpenInhibitPw4000(eng3.nStartAdd);
    eng4.asctu.setPrsovOpenInhibitPw4000(eng4.nStartAdd);
    EngineAir.runAllegro();
    eng1.runOil();
    eng2.runOil();
    eng3.runOil();
    eng4.runOil();
    eng1.eec.eiu.setDataFromEngine(eng1);
    eng2.eec.eiu.setDataFromEngine(eng2);
    eng3.eec.eiu.setDataFromEngine(eng3);
    eng4.eec.eiu.setDataFromEngine(eng4);
    float rt = eng1.reverserThrust + eng2.reverserThrust + eng3.reverserThrust + eng4.reverserThrust;
    if (rt < 0) rt = 0;
    // The square root of the summed reverser thrust times 20.5, so a sum of 100 gives 205.
    Aerodynamics.setRevTasAdd((float)Math.sqrt(rt) * 20.5f);
    float pa = Aerodynamics.pressAlt;
        // The minimum inflight-start IAS is 100 at sea level, rising to 160 at 20100 ft, 250 at
        // 28100 ft and 280 at 40100 ft and above; it is never below 70.
        infltStrtMinIas = (pa < 20100) ?(100 +(0.0029850747f *pa))
                                       :((pa < 28100) ?(160 +((160f-250)/(20100f-28100f) *(pa-20100)))
                                                      :((pa < 40100) ?(250 +((250f-280)/(28100f-40100f) *(pa-28100)))
                                                                     :280));
        if (infltStrtMinIas <70) infltStrtMinIas = 70;
        float ia = Aerodynamics.iasReal;
        // Above that IAS the minimum N2 grows 0.5 per kt from 150. Below it, N2 falls with the
        // fourth power of the IAS ratio, so half the IAS gives 150/16, about 9.4.
        if (ia > infltStrtMinIas)
             infltStartMinN2  = 150 +(ia-infltStrtMinIas)*0.5f;
        else
        {   float sq = ia/infltStrtMinIas;
             infltStartMinN2  = 150 * sq*sq*sq*sq;
        }
  }
  /**
   * Updates sound first. Unless paused, it refreshes shared idle, ambient and Mach values and runs
   * the four engines. When the periodic flag is set, an engine reports a change or the flaps move,
   * it rebuilds total thrust, symmetry and thrust TAS.
   */
  void runDelta()
  {
      float rs;
      setThrustAudio(soundSum);
      eng1.updateSound();
      eng2.updateSound();
      eng3.updateSound();
      eng4.updateSound();
      boolean upd = false;
      if (skip < 1000) skip += Core.delta;
      else
      { skip = 0;
        upd = true;
      }
      // Sound is updated even while paused; nothing after this is.
      if (Core.isPaused()) return;
      if (Glob.qs[Glob.qsEnginesInit].isUpdated()) readGlobEnginesInit();
      // Falls linearly from 1 on the ground to 0 at 1000 ft and above.
      gndProxFac = (Aerodynamics.height > 1000) ?0 :(1.0f-Aerodynamics.height*0.001f);
                      // Idle N1 rises with TAT
      float idMin = 226 +((Aerodynamics.tat -15)*0.38095f);
      // TAT 15 gives idle N1 226. TAT -5 gives about 218.4, which is raised to 222.
      if (idMin < 222) idleMinN1 = 222;
      else if (idMin>250) idleMinN1 = 250;
      else idleMinN1 = idMin;
      idleMinEpr = getTlaEprWithFixedRam(idleMinN1);
      idleRamEpr = getTlaEprWithDynRam(idleMinN1);
      // Idle N1 226 gives a minimum idle N2 of about 614.4.
      n2MinIdle = 480.0f +((idleMinN1-116.0f)*1.2217f);
      float idAp = 321 +((Aerodynamics.tat -15)*0.7f);
      if      (idAp < 271) idAp = 271;
      else if (idAp > 344) idAp = 344;
      n2AppIdle = 480.0f +((idAp -116.0f)*1.2217f);
      minimumEgt = 294;
      grWeightKgRef = Aerodynamics.grWeightReal;
      if (Aerodynamics.tasReal < 100)                 // For idle gliding nearing stall
      { float gwf = (100 -Aerodynamics.tasReal) *0.01f;
        // At 50 kt TAS the weight used for pile lies halfway between 180000 kg and the real
        // weight.
        grWeightKgPile = 180000 *gwf +grWeightKgRef *(1-gwf);
      }
      else grWeightKgPile = grWeightKgRef;
      prAltFeetRef = Aerodynamics.pressAlt;
      // Idle N1 226 gives 360.
      minimumFf = 500 +((idleMinN1-240)*10);
      // Lies 20 percent of the way from TAT toward OAT.
      tatoat = Aerodynamics.tat +((Aerodynamics.oat-Aerodynamics.tat)*0.2f);
      // 0 below 80 kt IAS, else 12 times the square root of the excess, so 180 kt gives 120.
      utmostHpmIas = (Aerodynamics.iasReal < 80) ?0 :(float)Math.sqrt(Aerodynamics.iasReal -80) *12.0f;
      float wnd = (Weather.engMillSpd *0.7f);
      if (wnd > 31) wnd = 31;
      // 0.3 of the capped mill speed, raised to at least 1.1 times utmostHpmIas.
      utmostN1Ias = (wnd *0.3f > 12) ?12 :wnd *0.3f;
      if (utmostN1Ias < utmostHpmIas *1.1f) utmostN1Ias = utmostHpmIas *1.1f;
                     // EPR drop depending on Mach
      final float m = Aerodynamics.machReal;
      // 0 up to Mach 0.1, rising along a sine curve to 13 at 0.4 and to 26 at 0.8, and 26 above.
      if (m > 0.8f) eprDropAmount = 26;
      else if (m > 0.4f) eprDropAmount = 13 +((float)Math.sin(((m -0.4f) /0.4f) *(Math.PI/2))) *13.0f;
      else if (m > 0.1f) eprDropAmount = 13 -((float)Math.sin(((0.4f -m) /0.3f) *(Math.PI/2))) *13.0f;
      else eprDropAmount = 0;
      // A drop of 26 gives 1.3846, which makes the ratio 1.3846154 / eprDropFactor in runEpr equal
      // 1.
      eprDropFactor = 1.0f + (eprDropAmount*0.0147929f);
      if (eng1.runEngine()) upd = true;
      if (eng2.runEngine()) upd = true;
      if (eng3.runEngine()) upd = true;
      if (eng4.runEngine()) upd = true;
      // Only lit engines count toward rawSum.
      rs = (eng1.lightOn) ?eng1.ignitedEpr :0;
      if (eng2.lightOn) rs += eng2.ignitedEpr;
      if (eng3.lightOn) rs += eng3.ignitedEpr;
      if (eng4.lightOn) rs += eng4.ignitedEpr;
      rawSum = rs;
      if (upd || flapExt != Aerodynamics.flapExtension)
      {
          flapExt = Aerodynamics.flapExtension;
          // Change in rawSum since the last rebuild, times 10, per unit of simSpeed; setSpoolTrend
          // divides it by Core.delta.
          spoolTrend = ((rawSum - rawSumEx) *10.0f) /Core.simSpeed;
          rawSumEx       = rawSum;
          // Four engines at 75 give 150, capped to 93.
          minimumTas = rawSum / 2;
          if (minimumTas > 93) minimumTas = 93;
          float highestEpr = eng1.ignitedEpr;
          if (highestEpr < eng2.ignitedEpr) highestEpr = eng2.ignitedEpr;
          if (highestEpr < eng3.ignitedEpr) highestEpr = eng3.ignitedEpr;
          if (highestEpr < eng4.ignitedEpr) highestEpr = eng4.ignitedEpr;
          float h = Aerodynamics.height;
          float remainEpr;
          // Below 200 ft h runs from 1.25 on the ground to 1.0 at 200 ft. At 0 ft the highest
          // engine counts 3.375 times and the others about 0.3467 each.
          if (h < 200)
          { h = 1.25f - (h /800);
            remainEpr =  (rawSum - highestEpr) *REMAINFAC /h;
            highestEpr *= HIGHESTFAC *h;
          }
          else
          {
            remainEpr = (rawSum - highestEpr) *REMAINFAC;
            highestEpr *= HIGHESTFAC;
          }
          int li = (eng1.lightOn) ? 1 : 0; // number of running engines
          if (eng2.lightOn) li ++;
          if (eng3.lightOn) li ++;
          if (eng4.lightOn) li ++;
          // 1.10 below 10000 ft, 1.0 above 15000 ft, linear between, so 12500 ft gives 1.05.
          seaLevelCorr = (prAltFeetRef < 10000) ? 1.10f :
                         ((prAltFeetRef > 15000) ? 1.0f :
                          (1.0f + ((15000 - prAltFeetRef) * 0.00002f))
                         );

          float hiEprRemEpr = highestEpr + remainEpr;
          if (hiEprRemEpr < 400 && seaLevelCorr > 1.0f)
          {
            // With the weighted sum under 400 the correction shrinks: at 360 half remains, and at
            // 320 or less none does.
            seaLevelCorr = 1 +((seaLevelCorr -1) *(((hiEprRemEpr -320)/80)));
            if (seaLevelCorr < 1.0f) seaLevelCorr = 1;
          }
          if (li == 0)
          {
              // With no engine lit, totalThrust is set to 0 only once the weighted sum is under
              // 297; otherwise it is left as it was.
              if (hiEprRemEpr < 297)
                  totalThrust = 0;
          }
          else if (li < 2)
          {
              totalThrust = hiEprRemEpr *0.5f;
          }
          else if (li < 4)
          {   // Engine out
              // With two or three lit, fh is 1.1 below 10000 ft, 0.95 above 15000 ft, and linear
              // between.
              float fh = (prAltFeetRef < 10000) ? 1.1f :
                         ((prAltFeetRef > 15000) ? 0.95f :
                          (0.95f + ((15000 - prAltFeetRef) * 0.00003f)));
              if (li < 3)
              {
                  // Two engines above 200000 kg and 8000 ft lose fh, not below 0.9. 300000 kg at
                  // 11000 ft subtracts 100000 × 0.00000015 × 3000 / 3000 = 0.015.
                  if (grWeightKgRef > 200000 && prAltFeetRef > 8000)
                  { fh -= (grWeightKgRef -200000) *0.00000015f *(prAltFeetRef -8000) /3000;
                    if (fh < 0.9f) fh = 0.9f;
                  }
              }
              else
              {
                  // Three engines keep fh at least 1.05 minus 0.000001 per kg over 200000. Between
                  // 350000 and 400000 kg fh moves toward 0.99.
                  float fmin = 1.05f -((grWeightKgRef -200000) *0.000001f);
                  if (fmin > 1.05f) fmin = 1.05f;
                  if (fh < fmin) fh = fmin;
                  if (grWeightKgRef > 350000)
                  { float fz = (grWeightKgRef -350000) /50000;
                    if (fz > 1) fz = 1;
                    fh += (0.99f -fh) *fz;
                  }
              }
              // Above the engine-out ceiling from FmcVnav, given pounds, fh falls 5 percent per
              // 1000 ft, at most 10 percent.
              float eoa = FmcVnav.getMaxAltEngOut(Aerodynamics.isaOatDev, grWeightKgRef *2.2046225f, 'o');
              if (prAltFeetRef > eoa)
              { float fz = 1 -((prAltFeetRef -eoa) /20000);
                if (fz < 0.9f) fz = 0.9f;
                fh *= fz;
              }
              totalThrust = hiEprRemEpr *fh;
              // Thrust drops 0.2 percent per flap unit with three engines and 0.1 percent with
              // two.
              if (flapExt > 0)
                  totalThrust *= 1 -(flapExt *((li == 3) ?0.002f :0.001f));
              // On the ground under 80 kt, the engine-out result is replaced by the weighted sum
              // minus a slice. The slice is 16 percent below 30 kt, shrinking linearly to 0 at 80
              // kt.
              if (Aerodynamics.ground)
              { float gs = Aerodynamics.gsReal;
                if (gs < 80)
                { float slcFac = 0;
                  if (gs < 30) slcFac = 0.16f;
                  else slcFac = 0.16f -((gs -30) *0.0032f);
                  totalThrust = hiEprRemEpr *(1 -slcFac);
                }
              }
          }
          else
          {   // All engines running
              // All four lit: the same ground slice, taken off seaLevelCorr.
              if (Aerodynamics.ground)
              { float slcFac = 0;
                float gs = Aerodynamics.gsReal;
                if (gs < 30) slcFac = 0.16f;
                else if (gs < 80) slcFac = 0.16f -((gs -30) *0.0032f);
                totalThrust = hiEprRemEpr *(seaLevelCorr -slcFac);
              }
              else totalThrust = hiEprRemEpr *seaLevelCorr;
              // Below 30 ft thrust drops by up to 3 percent.
              if (Aerodynamics.height < 30)
                  totalThrust *= 1 -((30 -Aerodynamics.height) *0.001f);
              // Between 240000 and 340000 kg, above an altitude that falls 0.07 ft per kg over
              // 240000, thrust gains up to 4 percent over 2000 ft. The gain is weighted most near
              // 290000 kg and fades to none at 240000 kg.
              float gamma = 40000 -((grWeightKgRef -240000) *0.07f);
              if (prAltFeetRef > gamma && grWeightKgRef > 240000 && grWeightKgRef < 340000)
              { float rho = 3 -(Math.abs(290000 -grWeightKgRef) *0.00006f);
                if (rho > 1) rho = 1;
                gamma = (prAltFeetRef -gamma) /2000;
                if (gamma > 1) gamma = 1;
                totalThrust *= 1 +(gamma *rho *0.04f);
              }
          }
          // The outer pair's N1 difference counts a quarter and the inner pair's a tenth, scaled
          // by thrust. Reverser differences add in at a quarter and an eighth.
          Aerodynamics.setThrustSymmetry( ( ( (eng1.ignitedN1 - eng4.ignitedN1)/4
                                            + (eng2.ignitedN1 - eng3.ignitedN1)/10
                                           ) * totalThrust *6.7f *-0.000000004687617f
                                            + ( ( (eng1.reverserThrust - eng4.reverserThrust)/4
                                                + (eng2.reverserThrust - eng3.reverserThrust)/8
                                                ) * 0.0009f
                                          ) ) );
          // Scaled to one engine so getTas can read it as an EPR against the tables.
          totalThrust /= 4;
          if (li == 0) Aerodynamics.setThrustTas(0);
          else
          { float th = getTas(grWeightKgRef, prAltFeetRef, totalThrust, minimumTas);
            // One engine below 60 kt ground speed boosts the TAS, so 34 kt doubles it.
            if (li == 1 && Aerodynamics.gsReal < 60)
                 th *= 1 + ((64 -Aerodynamics.gsReal)/30);
            else if (th < 110 && grWeightKgRef < 222222)
            {
              // Under 110 kt TAS and below 222222 kg, TAS gains up to 16 percent. The gain tapers
              // to none at 110 kt and across 212222..222222 kg.
              float fac1 = (( th > 94) ?((110 - th)*0.01f) :0.16f);
              float fac2 = ((grWeightKgRef > 212222) ?((222222f - grWeightKgRef)*0.0001f) :1.0f);
              th *= 1 +(fac1 *fac2);
            }
            Aerodynamics.setThrustTas(th);
          }
          Aerodynamics.setSpoolTrend(spoolTrend /Core.delta);
      }
      // The same weights are applied to the N1 of lit engines for the sound sum used on the next
      // call.
      float soundRawSum=0, soundHighest=0;
      if (eng1.lightOn)
      { soundRawSum += eng1.n1;
        soundHighest = eng1.n1;
      }
      if (eng2.lightOn)
      { soundRawSum += eng2.n1;
        if (eng2.n1 > soundHighest) soundHighest = eng2.n1;
      }
      if (eng3.lightOn)
      { soundRawSum += eng3.n1;
        if (eng3.n1 > soundHighest) soundHighest = eng3.n1;
      }
      if (eng4.lightOn)
      { soundRawSum += eng4.n1;
        if (eng4.n1 > soundHighest) soundHighest = eng4.n1;
      }
      soundHighest *= HIGHESTFAC;
      soundSum = (((soundRawSum-soundHighest)*REMAINFAC) +soundHighest)
                 *0.33f;
  }
}

/**
 * RB211 engine model driving four engines.
 */
class EngModRb211 extends EngineBasics {

    static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited_;

    /**
     * Scale factor on the pile fuel flow in runFuelFlow. runDelta sets it while airborne: 1 below
     * 20000 ft, rising by 0.000025 per foot to 1.25 at 30000 ft, and held at 1.25 above that. On
     * the ground it is 1. Being static, one value serves every instance.
     */
    static float tMod = 1;

    /**
     * Upper end of the EPR scale here. runEpr clamps epr to it, and the top segments of
     * getTasEdge, getEprEdge and getPileEdge end at 179, which they write as a literal.
     */
    final static int REDLIM_EPR = 179;
    /**
     * End points that N1, N2 and N3 reach at EPR 179 in the top segment of getPileEdge.
     */
    final static int REDN1 = 1105;
    final static int REDN2 = 1077;
    final static int REDN3 = 978;

    static final int AUTOSTART_FUELON_N3 = 250;

    /**
     * Weights for summing engines in runDelta. The strongest engine counts HIGHESTFAC times and
     * each other lit engine REMAINFAC times. With four equal engines the sum is 2.7 + 3 × 13/30 =
     * 4 times one engine, so the weighted total equals the plain sum: four engines at 150 give 405
     * + 195 = 600.
     */
    private static final float HIGHESTFAC = 2.7f;
    private static final float REMAINFAC = 13f / 30f;

    /**
     * Pressure altitude breakpoints in feet, used as the second index of the
     * performance tables below (first index: gross weight class).
     */
    final static float[] PRALT_OF= { 45000f, 40000f, 30000f, 20000f, 10000f, 0, };

    /**
     * Rows are the weight classes from getIndexOfGrossWeight (0 up to 200000 kg, 1 up to 300000
     * kg, 2 above). Columns follow PRALT_OF. Each LO/HI pair gives two breakpoints of a
     * piecewise-linear curve against EPR. Where a LO cell equals its HI cell the breakpoints
     * coincide and the curve bends only once.
     */
    final static int[][] TASLO= {
        { 620, 489, 409, 413, 357, 310 },
        { 620, 540, 422, 413, 357, 310 },
        { 620, 540, 478, 412, 350, 301 },
    };

    final static int[][] TASHI= {
        { 620, 536, 480, 413, 357, 310 },
        { 620, 540, 422, 413, 357, 310 },
        { 620, 540, 478, 412, 350, 301 },
    };

    final static int[][] EPRLO= {
        { 170, 149, 131, 124, 117, 113 },
        { 170, 170, 144, 130, 121, 115 },
        { 170, 170, 159, 138, 126, 118 },
    };

    final static int[][] EPRHI= {
        { 170, 165, 136, 124, 117, 113 },
        { 170, 170, 144, 130, 121, 115 },
        { 170, 170, 159, 138, 126, 118 },
    };

    final static int[][] FFLO= {
        { 2602, 1788, 1668, 2217, 2372, 2551 },
        { 2602, 3402, 2261, 2527, 2647, 2830 },
        { 2602, 3402, 3317, 3080, 3114, 3255 },
    };

    final static int[][] FFHI= {
        { 2602, 2615, 2122, 2217, 2372, 2551 },
        { 2602, 3402, 2261, 2527, 2647, 2830 },
        { 2602, 3402, 3317, 3080, 3114, 3255 },
    };

    final static int[][] N1LO= {
        { 999, 855, 762, 739, 681, 628 },
        { 999, 999, 833, 779, 711, 651 },
        { 999, 999, 920, 830, 757, 685 },
    };

    final static int[][] N1HI= {
        { 999, 971, 808, 739, 681, 628 },
        { 999, 999, 833, 779, 711, 651 },
        { 999, 999, 920, 830, 757, 685 },
    };

    final static int[][] N2LO= {
        { 990, 883, 835, 847, 835, 840 },
        { 990, 990, 876, 862, 849, 847 },
        { 990, 990, 929, 889, 867, 857 },
    };

    final static int[][] N2HI= {
        { 990, 969, 863, 847, 835, 840 },
        { 990, 990, 876, 862, 849, 847 },
        { 990, 990, 929, 889, 867, 857 },
    };

    final static int[][] N3LO= {
        { 950, 834, 792, 805, 800, 801 },
        { 950, 950, 827, 818, 811, 808 },
        { 950, 950, 875, 840, 826, 818 },
    };

    final static int[][] N3HI= {
        { 950, 909, 820, 805, 800, 801 },
        { 950, 950, 827, 818, 811, 808 },
        { 950, 950, 875, 840, 826, 818 },
    };

    final static int[][] EGTLO= {
        { 680, 514, 429, 449, 430, 455 },
        { 680, 680, 488, 472, 452, 463 },
        { 680, 680, 576, 511, 480, 473 },
    };

    final static int[][] EGTHI= {
        { 680, 659, 475, 449, 430, 455 },
        { 680, 680, 488, 472, 452, 463 },
        { 680, 680, 576, 511, 480, 473 },
    };

    /**
     * Target values for one EPR setting: fuel flow, N1, N2, N3 and EGT. getPileEdge builds one per
     * table cell, getPileByInterpolPrAlt and getPile blend them in place, and runEpr stores the
     * result for the other run methods.
     */
    class Pile {
        float pFF;
        float pN1;
        float pN2;
        float pN3;
        float pEgt;
        
        Pile(float ff,float n1,float n2,float n3,float egt) {
            pFF=ff;
            pN1=n1;
            pN2=n2;
            pN3=n3;
            pEgt=egt;
        }
    }

    /**
     * Go-around EPR limits. getGaEpr indexes rows by OAT: row 0 at 2 or below, then one row per
     * 4.8 of OAT, with row 10 last. Columns are pressure altitude from -2000 ft to 10000 ft in
     * 1000 ft steps.
     */
    static final int[][] MAX_GA_EPR= {
        { 166, 168, 169, 170, 172, 173, 174, 174, 175, 175, 175, 175, 175 },
        { 166, 168, 169, 170, 172, 173, 174, 174, 175, 175, 175, 175, 174 },
        { 166, 168, 169, 170, 172, 173, 174, 174, 175, 175, 174, 173, 173 },
        { 166, 168, 169, 170, 172, 173, 174, 174, 174, 173, 172, 172, 172 },
        { 166, 168, 169, 170, 172, 172, 172, 172, 172, 171, 170, 170, 169 },
        { 166, 168, 169, 170, 170, 170, 170, 170, 170, 169, 168, 168, 167 },
        { 166, 168, 168, 168, 168, 168, 168, 168, 168, 167, 167, 166, 165 },
        { 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 164, 164, 164 },
        { 162, 162, 162, 162, 162, 162, 162, 162, 162, 162, 162, 162, 162 },
        { 159, 159, 159, 159, 159, 159, 159, 159, 159, 159, 159, 159, 159 },
        { 157, 157, 157, 157, 157, 157, 157, 157, 157, 157, 157, 157, 157 },
    };

    /**
     * Bilinear lookup in MAX_GA_EPR. It interpolates along altitude within the two neighbouring
     * OAT rows, then between those rows, rounds, and subtracts BleedAir.rrEprTkofSub. Altitude is
     * clamped to the table range and OAT above 50 counts as 50, so the indices stay inside the
     * table.
     */
    int getGaEpr(int prAlt,float oat) {
        prAlt+=2000;
        if(prAlt<0)
            prAlt=0;
        else if(prAlt>12000)
            prAlt=12000;
        // The altitude is offset by 2000 ft, so column 0 is -2000 ft and column 12 is 10000 ft.
        // The index is rounded down, so pFrac lies in [0, 1). For example, 1600 ft gives prAlt
        // 3600, index 3 and pFrac 0.6.
        int pIdx1=prAlt/1000;
        int pIdx2=pIdx1<12 ? pIdx1+1 : 12;
        float pFrac=(prAlt-pIdx1*1000f)/1000f;
        
        int oIdx1,oIdx2;
        float oFrac;
        // At or below 2, row 0 is used alone with no OAT blend. Above it, OAT 14 gives (14 - 2) /
        // 4.8 = 2.5, so rows 2 and 3 are blended with oFrac 0.5.
        if(oat<=2f) {
            oIdx1=0;
            oIdx2=0;
            oFrac=0;
        } else {
            if(oat>50)
                oat=50;
            oIdx1=(int)((oat-2f)/4.8f);
            // The upper neighbour stops at row 10, the last row. At the top of the range both rows
            // are the same, so oFrac has no effect.
            oIdx2=oIdx1<10 ? oIdx1+1 : 10;
            oFrac=(oat-2f-oIdx1*4.8f)/4.8f;
        }
        
        int thr1A=MAX_GA_EPR[oIdx1][pIdx1];
        int thr2A=MAX_GA_EPR[oIdx1][pIdx2];
        int thr1B=MAX_GA_EPR[oIdx2][pIdx1];
        int thr2B=MAX_GA_EPR[oIdx2][pIdx2];
        
        float rA=thr1A+(thr2A-thr1A)*pFrac;
        float rB=thr1B+(thr2B-thr1B)*pFrac;
        
        return Math.round(rA+(rB-rA)*oFrac)-BleedAir.rrEprTkofSub;
    }

    /**
     * Takeoff EPR limits, laid out like MAX_GA_EPR but with 14 OAT rows: row 0 at 5 or below, then
     * one row per 5 of OAT, up to row 13 at 70.
     */
    static final int[][] TKOF_EPR= {
        { 168, 169, 171, 172, 173, 174, 175, 176, 177, 177, 177, 177, 177 },
        { 168, 169, 171, 172, 173, 174, 175, 176, 177, 177, 177, 176, 175 },
        { 168, 169, 171, 172, 173, 174, 175, 176, 176, 176, 175, 174, 173 },
        { 168, 169, 171, 172, 173, 174, 175, 175, 175, 174, 173, 172, 172 },
        { 168, 169, 171, 172, 173, 173, 173, 173, 173, 172, 171, 170, 170 },
        { 168, 169, 171, 171, 171, 171, 171, 171, 171, 170, 169, 169, 168 },
        { 166, 168, 168, 168, 168, 168, 168, 168, 168, 167, 167, 167, 166 },
        { 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 164, 164 },
        { 162, 162, 162, 162, 162, 162, 162, 162, 162, 162, 162, 162, 162 },
        { 159, 159, 159, 159, 159, 159, 159, 159, 159, 159, 159, 159, 159 },
        { 156, 156, 156, 156, 156, 156, 156, 156, 156, 156, 156, 156, 156 },
        { 153, 153, 153, 153, 153, 153, 153, 153, 153, 153, 153, 153, 153 },
        { 150, 150, 150, 150, 150, 150, 150, 150, 150, 150, 150, 150, 150 },
        { 146, 146, 146, 146, 146, 146, 146, 146, 146, 146, 146, 146, 146 },
    };

    /**
     * Returns an OAT figure that falls in steps as pressure altitude rises: 70 below 2500 ft, 65
     * below 5500 ft, 60 below 7500 ft and 55 above.
     */
    int getTkofEprOatLim(int prAlt) {
        if(prAlt<2500)
            return 70;
        else if(prAlt<5500)
            return 65;
        else if(prAlt<7500)
            return 60;
        else
            return 55;
    }

    /**
     * Bilinear lookup in TKOF_EPR, done as in getGaEpr. OAT is clamped to 70 and the result is
     * reduced by BleedAir.rrEprTkofSub.
     */
    int getTkofEpr(int prAlt,float oat) {
        prAlt+=2000;
        if(prAlt<0)
            prAlt=0;
        else if(prAlt>12000)
            prAlt=12000;
        // This uses the same -2000 ft offset and rounded-down index as getGaEpr, so pFrac lies in
        // [0, 1).
        int pIdx1=prAlt/1000;
        int pIdx2=pIdx1<12 ? pIdx1+1 : 12;
        float pFrac=(prAlt-pIdx1*1000f)/1000f;
        
        int oIdx1,oIdx2;
        float oFrac;
        if(oat<=5f) {
            oIdx1=0;
            oIdx2=0;
            oFrac=0;
        } else {
            if(oat>70)
                oat=70;
            // OAT 22 gives (22 - 5) / 5 = 3.4, so rows 3 and 4 are blended with oFrac 0.4. At OAT
            // 70 the index is exactly 13 and both rows are row 13.
            oIdx1=(int)((oat-5f)/5f);
            oIdx2=oIdx1<13 ? oIdx1+1 : 13;
            oFrac=(oat-5f-oIdx1*5f)/5f;
        }
        
        int thr1A=TKOF_EPR[oIdx1][pIdx1];
        int thr2A=TKOF_EPR[oIdx1][pIdx2];
        int thr1B=TKOF_EPR[oIdx2][pIdx1];
        int thr2B=TKOF_EPR[oIdx2][pIdx2];
        
        float rA=thr1A+(thr2A-thr1A)*pFrac;
        float rB=thr1B+(thr2B-thr1B)*pFrac;
        
        return Math.round(rA+(rB-rA)*oFrac)-BleedAir.rrEprTkofSub;
    }

    /**
     * Maximum climb EPR. Row r stands for TAT r × 10 - 20, so row 0 is -20 and row 8 is 60.
     * Columns are pressure altitude in 5000 ft steps, with column 9 at 45000 ft.
     */
    static final int[][] MAX_CLB_EPR= {
        {153,157,160,163,166,169,173,176,176,174 },
        {153,157,160,163,166,169,173,175,171,171 },
        {153,157,160,163,166,169,172,169,165,165 },
        {153,157,160,163,166,168,166,163,158,158 },
        {153,157,160,163,162,162,160,157,157,157 },
        {153,157,158,157,157,156,154,151,151,151 },
        {153,153,152,152,151,151,150,147,147,147 },
        {148,148,147,147,146,146,145,143,143,143 },
        {143,143,145,145,144,144,143,143,143,143 },
    };

    /**
     * Bilinear lookup in MAX_CLB_EPR after clamping TAT to -20..60 and altitude to 0..45000 ft.
     * Unlike the takeoff and go-around lookups, the blended value is truncated by the int cast,
     * not rounded, before BleedAir.rrEprClbSub is subtracted.
     */
    int getMaxClbEpr(int prAlt,float tat) {
        if(tat<-20)
            tat=-20;
        else if(tat>60)
            tat=60;
        if(prAlt<0)
            prAlt=0;
        else if(prAlt>45000)
            prAlt=45000;
        // TAT 25 gives 1 + 35 / 10 = 4. Row 4 stands for TAT 20 and row 5 for TAT 30, so the blend
        // f below is 0.5. At TAT 60 the cold row is 8 and the warm row is also 8.
        int coldTatIdx=1+((int)tat+10)/10;
        int warmTatIdx=coldTatIdx>7 ? 8 : coldTatIdx+1;
        
        // 12000 ft gives columns 2 and 3 with a blend of 0.4. At 45000 ft both columns are 9.
        int loFlIdx=prAlt/5000;
        int hiFlIdx=loFlIdx>8 ? 9 : loFlIdx+1;
        
        float loFlColdTatEpr=MAX_CLB_EPR[coldTatIdx][loFlIdx];
        float loFlWarmTatEpr=MAX_CLB_EPR[warmTatIdx][loFlIdx];
        float hiFlColdTatEpr=MAX_CLB_EPR[coldTatIdx][hiFlIdx];
        float hiFlWarmTatEpr=MAX_CLB_EPR[warmTatIdx][hiFlIdx];
        
        float f;
        f=(tat-(coldTatIdx*10-20))/10f;
        float loFlEpr=loFlColdTatEpr+(loFlWarmTatEpr-loFlColdTatEpr)*f;
        float hiFlEpr=hiFlColdTatEpr+(hiFlWarmTatEpr-hiFlColdTatEpr)*f;
        
        f=(prAlt-loFlIdx*5000)/5000f;
        f=loFlEpr+(hiFlEpr-loFlEpr)*f;

        return (int)f-BleedAir.rrEprClbSub;
    }

    /**
     * Weight class for the first table index. getTas, getEprForFmc and getPile also blend in the
     * class below over a 100000 kg span.
     */
    int getIndexOfGrossWeight(float grWeightKg) {
        if(grWeightKg<=200000)
            return 0;
        else if(grWeightKg<=300000)
            return 1;
        else
            return 2;
    }

    /**
     * Picks the PRALT_OF column at or below the altitude: 25000 ft gives column 3 (20000 ft).
     * Callers then interpolate towards index minus one, the next column up. At 45000 ft and above
     * the result is 0 and no interpolation happens. Below 0 ft it is 5, the blend factor goes
     * negative and the value is extrapolated.
     */
    int getIndexOfPressureAlt(float pressureAlt) {
        if(pressureAlt>=45000)
            return 0;
        if(pressureAlt>=40000)
            return 1;
        if(pressureAlt>=30000)
            return 2;
        if(pressureAlt>=20000)
            return 3;
        if(pressureAlt>=10000)
            return 4;
        return 5;
    }

    /**
     * TAS on one table cell as a piecewise-linear function of EPR with four knots: idleMinEpr to
     * minTas, EPRLO to TASLO, EPRHI to TASHI, and 179 to 700. At or below idle it returns minTas.
     * When EPRLO equals EPRHI the middle segment is never taken, since nEpr cannot be both at
     * least eprLo and below eprHi.
     */
    float getTasEdge(int leftIdx,int rightIdx,float nEpr,float minTas) {
        if(nEpr<=idleMinEpr)
            return minTas;
        float tasLo=TASLO[leftIdx][rightIdx];
        float tasHi=TASHI[leftIdx][rightIdx];
        float eprLo=EPRLO[leftIdx][rightIdx];
        float eprHi=EPRHI[leftIdx][rightIdx];
        float f;
        if(nEpr<eprLo) {
            f=(nEpr-idleMinEpr)/(eprLo-idleMinEpr);
            return minTas+f*(tasLo-minTas);
        } else if(nEpr<eprHi) {
            f=(nEpr-eprLo)/(eprHi-eprLo);
            return tasLo+f*(tasHi-tasLo);
        } else {
            f=(nEpr-eprHi)/(179-eprHi);
            return tasHi+f*(700-tasHi);
        }
    }

    /**
     * Interpolates getTasEdge between the cell's altitude column and the next higher one. At 25000
     * ft the start column is 20000 ft, the end column is 30000 ft, and f is 0.5.
     */
    float getTasByInterpolPrAlt(int startLeftIdx,int startRightIdx,float prAltFeet,float nEpr,float minTas) {
        float startTas=getTasEdge(startLeftIdx,startRightIdx,nEpr,minTas);
        if(startRightIdx>0) {
            float endTas;
            int nextIndex=startRightIdx-1;
            endTas=getTasEdge(startLeftIdx,nextIndex,nEpr,minTas);
            
            float prAltLo=PRALT_OF[startRightIdx];
            float prAltHi=PRALT_OF[nextIndex];
            float f=(prAltFeet-prAltLo)/(prAltHi-prAltLo);
            return startTas+(endTas-startTas)*f;
        } else
            return startTas;
    }

    /**
     * Turns a per-engine EPR figure into a thrust TAS. It blends the altitude-interpolated values
     * of the weight class and the class below, adds Aerodynamics.isaOatDev phased in with real
     * TAS, and floors the result at minTas. runDelta calls it with the averaged weighted thrust.
     */
    float getTas(float grWeightKg,float prAltFeet,float nEpr,float minTas) {
        int startLeftIdx=getIndexOfGrossWeight(grWeightKg);
        int startRightIdx=getIndexOfPressureAlt(prAltFeet);
        float tasH=getTasByInterpolPrAlt
            (startLeftIdx,startRightIdx,prAltFeet,nEpr,minTas);
        
        if(startLeftIdx>0) {
            float tasL=getTasByInterpolPrAlt
                (startLeftIdx-1,startRightIdx,prAltFeet,nEpr,minTas);
            // The blend weight runs from 1 at the lower class edge to 0 one class higher. For
            // class 1, ceil is 300000, so 250000 kg gives factor 0.5, halfway. 200001 kg gives
            // almost the lower class's value, so class 0 joins without a jump. Above 400000 kg the
            // factor turns negative and extrapolates.
            float factor,ceil=(startLeftIdx+2f)*100000f;
            factor=(ceil-grWeightKg)/100000;
            tasH-=(tasH-tasL)*factor;
        }
        // The ISA deviation is ignored below real TAS 60, added in proportion from 60 to 110, and
        // added in full above. TAS 85 with a deviation of 10 adds 5.
        float ta=Aerodynamics.tasReal;
        if(ta<60)
            ;
        else if(ta<110)
            tasH+=Aerodynamics.isaOatDev*(ta-60f)*(1f/50f);
        else
            tasH+=Aerodynamics.isaOatDev;

        if(tasH<minTas)
            tasH=minTas;
        return tasH;
    }

    /**
     * Reverse of getTasEdge: EPR on one table cell as a piecewise-linear function of TAS, with
     * knots 93 to idleMinEpr, TASLO to EPRLO, TASHI to EPRHI, and 700 to 179. At or below TAS 93
     * it returns 100.
     */
    private float getEprEdge(int leftIdx,int rightIdx,float nTas) {
        if(nTas<=93)
            return 100;
        float tasLo=TASLO[leftIdx][rightIdx];
        float tasHi=TASHI[leftIdx][rightIdx];
        float eprLo=EPRLO[leftIdx][rightIdx];
        float eprHi=EPRHI[leftIdx][rightIdx];

        float f;
        // Many cells have TASHI equal to TASLO. For those cells the middle piece is never
        // entered, so it never divides by zero.
        if(nTas<tasLo) {
            f=(nTas-93f)/(tasLo-93);
            return idleMinEpr+f*(eprLo-idleMinEpr);
        } else if(nTas<tasHi) {
            f=(nTas-tasLo)/(tasHi-tasLo);
            return eprLo+f*(eprHi-eprLo);
        } else {
            f=(nTas-tasHi)/(700-tasHi);
            return eprHi+f*(179-eprHi);
        }
    }

    /**
     * Same altitude interpolation as getTasByInterpolPrAlt, applied to getEprEdge.
     */
    private float getEprByInterpolPrAlt(int startLeftIdx,int startRightIdx,float prAltFeet,float nTas) {
        float startN1=getEprEdge(startLeftIdx,startRightIdx,nTas);
        if(startRightIdx>0) {
            float endN1;
            int nextIndex=startRightIdx-1;
            endN1=getEprEdge(startLeftIdx,nextIndex,nTas);
            
            float prAltLo=PRALT_OF[startRightIdx];
            float prAltHi=PRALT_OF[nextIndex];
            float f=(prAltFeet-prAltLo)/(prAltHi-prAltLo);
            
            return startN1+(endN1-startN1)*f;
        } else
            return startN1;
    }

    /**
     * EPR needed for a given TAS, the reverse direction of getTas. It first takes
     * Aerodynamics.isaOatDev off the TAS, where getTas adds it, then blends weight classes the
     * same way. It applies neither getTas's TAS-dependent phase-in nor the minTas floor.
     */
    float getEprForFmc(float grWeightKg,float prAltFt,float nTas) {
        nTas-=Aerodynamics.isaOatDev;
        int startLeftIdx=getIndexOfGrossWeight(grWeightKg);
        int startRightIdx=getIndexOfPressureAlt(prAltFt);
        float eprH=getEprByInterpolPrAlt
            (startLeftIdx,startRightIdx,prAltFt,nTas);
        
        if(startLeftIdx>0) {
            float eprL=getEprByInterpolPrAlt
                (startLeftIdx-1,startRightIdx,prAltFt,nTas);
            float factor,ceil=(startLeftIdx+2f)*100000f;
            factor=(ceil-grWeightKg)/100000;
            eprH-=(eprH-eprL)*factor;
        }
        return eprH;
    }

    /**
     * Target values on one table cell for an EPR. It starts from idle values (minimumFf,
     * idleMinN1, the given idle N2 and N3, minimumEgt) and returns them unchanged at or below
     * idleMinEpr. Otherwise each value is interpolated on the same three segments as getTasEdge.
     * The top segment runs to fuel flow 4900, the RED limits and EGT 700 at EPR 179.
     */
    Pile getPileEdge
    (int leftIdx,int rightIdx,float nEpr,float idlN2,float idlN3) {
        Pile pile=new Pile(minimumFf,idleMinN1,idlN2,idlN3,minimumEgt);
        if(nEpr<=idleMinEpr)
            return pile;
        
        // A deviation of 10 raises the N1 breakpoints by 10 and the N2 and N3 breakpoints by 5.
        // EGT and fuel flow are not shifted.
        float isaOatN1sub=Aerodynamics.isaOatDev;

        float eprLo=EPRLO[leftIdx][rightIdx];
        float eprHi=EPRHI[leftIdx][rightIdx];
        float ffLo=FFLO[leftIdx][rightIdx];
        float ffHi=FFHI[leftIdx][rightIdx];
        float n1Lo=N1LO[leftIdx][rightIdx]+isaOatN1sub;
        float n1Hi=N1HI[leftIdx][rightIdx]+isaOatN1sub;
        // N2 and N3 get half of the ISA deviation
        isaOatN1sub/=2;
        float n2Lo=N2LO[leftIdx][rightIdx]+isaOatN1sub;
        float n2Hi=N2HI[leftIdx][rightIdx]+isaOatN1sub;
        float n3Lo=N3LO[leftIdx][rightIdx]+isaOatN1sub;
        float n3Hi=N3HI[leftIdx][rightIdx]+isaOatN1sub;
        float egtLo=EGTLO[leftIdx][rightIdx];
        float egtHi=EGTHI[leftIdx][rightIdx];

        float f;
        if(nEpr<eprLo) {
            f=(nEpr-idleMinEpr)/(eprLo-idleMinEpr);
            pile.pFF=minimumFf+f*(ffLo-minimumFf);
            pile.pN1=idleMinN1+f*(n1Lo-idleMinN1);
            pile.pN2=idlN2+f*(n2Lo-idlN2);
            pile.pN3=idlN3+f*(n3Lo-idlN3);
            pile.pEgt=minimumEgt+f*(egtLo-minimumEgt);
        } else if(nEpr<eprHi) {
            f=(nEpr-eprLo)/(eprHi-eprLo);
            pile.pFF=ffLo+f*(ffHi-ffLo);
            pile.pN1=n1Lo+f*(n1Hi-n1Lo);
            pile.pN2=n2Lo+f*(n2Hi-n2Lo);
            pile.pN3=n3Lo+f*(n3Hi-n3Lo);
            pile.pEgt=egtLo+f*(egtHi-egtLo);
        } else {
            f=(nEpr-eprHi)/(179-eprHi);
            pile.pFF=ffHi+f*(4900-ffHi);
            pile.pN1=n1Hi+f*(REDN1-n1Hi);
            pile.pN2=n2Hi+f*(REDN2-n2Hi);
            pile.pN3=n3Hi+f*(REDN3-n3Hi);
            pile.pEgt=egtHi+f*(700-egtHi);
        }
        return pile;
    }

    /**
     * Blends the piles of the start altitude column and the next higher column, in place on
     * startPile, with the same factor as getTasByInterpolPrAlt.
     */
    Pile getPileByInterpolPrAlt(int startLeftIdx,int startRightIdx,
    float prAltFeet,float nEpr,float idlN2,float idlN3) {
        Pile startPile=getPileEdge
            (startLeftIdx,startRightIdx,nEpr,idlN2,idlN3);
        if(startRightIdx>0) {
            int nextIndex=startRightIdx-1;
            Pile endPile=getPileEdge
                (startLeftIdx,nextIndex,nEpr,idlN2,idlN3);
            
            float prAltLo=PRALT_OF[startRightIdx];
            float prAltHi=PRALT_OF[nextIndex];
            float f=(prAltFeet-prAltLo)/(prAltHi-prAltLo);
            
            startPile.pFF+=(endPile.pFF-startPile.pFF)*f;
            startPile.pN1+=(endPile.pN1-startPile.pN1)*f;
            startPile.pN2+=(endPile.pN2-startPile.pN2)*f;
            startPile.pEgt+=(endPile.pEgt-startPile.pEgt)*f;
            // pN3 is not interpolated by altitude
        }
        return startPile;
    }

    /**
     * Full target pile for the weight, altitude and EPR. The weight-class blend covers N1, N2, N3
     * and EGT. Fuel flow is then replaced and floored at 500. runEpr calls this each step with
     * grWeightKgPile, prAltFeetRef and ignitedEpr.
     */
    Pile getPile(float grWeightKg,float prAltFeet,float nEpr,
    float idlN2,float idlN3) {
        int startLeftIdx=getIndexOfGrossWeight(grWeightKg);
        int startRightIdx=getIndexOfPressureAlt(prAltFeet);
        Pile pileH=getPileByInterpolPrAlt
            (startLeftIdx,startRightIdx,prAltFeet,nEpr,idlN2,idlN3);
        
        if(startLeftIdx>0) {
            Pile pileL=getPileByInterpolPrAlt
                (startLeftIdx-1,startRightIdx,prAltFeet,nEpr,idlN2,idlN3);
            // Same weight blend factor as in getTas: 1 at the lower class edge, 0 one class up.
            float r,ceil=(startLeftIdx+2)*100000f;
            r=(ceil-grWeightKg)/100000f;
            pileH.pN1-=(pileH.pN1-pileL.pN1)*r;
            pileH.pN2-=(pileH.pN2-pileL.pN2)*r;
            pileH.pN3-=(pileH.pN3-pileL.pN3)*r;
            pileH.pEgt-=(pileH.pEgt-pileL.pEgt)*r;
        }
        // fuel flow comes from the universal fuel flow model, not from the tables
        pileH.pFF=Core.engCf6.getUniversalFuelFlow
            (grWeightKg,prAltFeetRef,getTas(grWeightKg,prAltFeetRef,nEpr,minimumTas),16.5f);
        // The fuel flow call takes prAltFeetRef and minimumTas from shared state, not the
        // prAltFeet argument. Its TAS is the one getTas gives for nEpr.
        if(pileH.pFF<500)
            pileH.pFF=500;
        return pileH;
    }

    /**
     * EPR for a thrust lever N1 with ram effect. At idleMinN1 the fraction is 0 and the result is
     * 102 - eprDropAmount. At 1175 the fraction is 1 and eprDropFactor × 73 is added. At Mach 0
     * this spans 102 to 175; from Mach 0.4 up it spans 98 to about 182.9.
     */
    float getTlaEprWithDynRam(float tlaN1) {
        return 102-eprDropAmount+eprDropFactor*73*(1f-(1175f-tlaN1)/(1175f-EngineBasics.idleMinN1));
    }

    /**
     * Same mapping without ram effect: 98 at idleMinN1 and 175 at 1175. runDelta uses it for
     * idleMinEpr.
     */
    float getTlaEprWithFixedRam(float tlaN1) {
        return 98+77*(1f-(1175f-tlaN1)/(1175f-EngineBasics.idleMinN1));
    }

    /**
     * Loads the saved engine record, then derives values it does not hold. EPR follows N1 linearly
     * above 240 and is 100 otherwise: N1 500 gives (500 - 240) × 0.06 + 100 = 115.6. Oil pressure
     * is 5 below N2 100 and 90 above.
     */
    void situLoadInit() {
        Glob.qs[Glob.qsEnginesInit].isUpdated();   // to prevent recall of loaded string
        readGlobEnginesInit();

        eng1.epr=eng1.n1>240 ? (eng1.n1-240f)*0.06f+100f : 100;
        eng2.epr=eng2.n1>240 ? (eng2.n1-240f)*0.06f+100f : 100;
        eng3.epr=eng3.n1>240 ? (eng3.n1-240f)*0.06f+100f : 100;
        eng4.epr=eng4.n1>240 ? (eng4.n1-240f)*0.06f+100f : 100;

        eng1.oilPress=eng1.n2<100 ? 5f : 90;
        eng2.oilPress=eng2.n2<100 ? 5f : 90;
        eng3.oilPress=eng3.n2<100 ? 5f : 90;
        eng4.oilPress=eng4.n2<100 ? 5f : 90;
    }

    /**
     * Parses the shared engine record, fields separated by ';'. The order is four N1, four N3, one
     * field of four light characters, then four each of EGT, nStartAdd, oil temperature, oil
     * quantity and oil quantity timer: 29 fields, the order updateSituStartVars writes. A trailing
     * ';' is removed first.
     */
    void readGlobEnginesInit() {
        String s=Glob.qs[Glob.qsEnginesInit].transfer(null,'r',0).toString();
        try {
            if(s.endsWith(";"))
                s=s.substring(0,s.length()-1);
            // Each step takes the text between last and the next ';'. If a separator is missing,
            // indexOf returns -1, substring throws, and the catch below handles it.
            int last,next=s.indexOf(';');
            eng1.n1=Integer.parseInt(s.substring(0,next));
            last=++next;
            next=s.indexOf(';',last);
            eng2.n1=Integer.parseInt(s.substring(last,next));
            last=++next;
            next=s.indexOf(';',last);
            eng3.n1=Integer.parseInt(s.substring(last,next));
            last=++next;
            next=s.indexOf(';',last);
            eng4.n1=Integer.parseInt(s.substring(last,next));
            last=++next;
            next=s.indexOf(';',last);
            eng1.n3=Integer.parseInt(s.substring(last,next));
            last=++next;
            next=s.indexOf(';',last);
            eng2.n3=Integer.parseInt(s.substring(last,next));
            last=++next;
            next=s.indexOf(';',last);
            eng3.n3=Integer.parseInt(s.substring(last,next));
            last=++next;
            next=s.indexOf(';',last);
            eng4.n3=Integer.parseInt(s.substring(last,next));
            // The four light characters share one field. next still points at the ';' after the
            // last N3, so each pre-increment reads the next character, and next + 2 then skips the
            // ';' after the fourth.
            eng1.setLightOnByChar(s.charAt(++next));
            eng2.setLightOnByChar(s.charAt(++next));
            eng3.setLightOnByChar(s.charAt(++next));
            eng4.setLightOnByChar(s.charAt(++next));
            last=next+2;
            next=s.indexOf(';',last);
            eng1.egt=Integer.parseInt(s.substring(last,next));
            last=++next;
            next=s.indexOf(';',last);
            eng2.egt=Integer.parseInt(s.substring(last,next));
            last=++next;
            next=s.indexOf(';',last);
            eng3.egt=Integer.parseInt(s.substring(last,next));
            last=++next;
            next=s.indexOf(';',last);
            eng4.egt=Integer.parseInt(s.substring(last,next));
            last=++next;
            next=s.indexOf(';',last);
            eng1.nStartAdd=Integer.parseInt(s.substring(last,next));
            last=++next;
            next=s.indexOf(';',last);
            eng2.nStartAdd=Integer.parseInt(s.substring(last,next));
            last=++next;
            next=s.indexOf(';',last);
            eng3.nStartAdd=Integer.parseInt(s.substring(last,next));
            last=++next;
            next=s.indexOf(';',last);
            eng4.nStartAdd=Integer.parseInt(s.substring(last,next));
            last=++next;
            next=s.indexOf(';',last);
            eng1.oilTemp=Integer.parseInt(s.substring(last,next));
            last=++next;
            next=s.indexOf(';',last);
            eng2.oilTemp=Integer.parseInt(s.substring(last,next));
            last=++next;
            next=s.indexOf(';',last);
            eng3.oilTemp=Integer.parseInt(s.substring(last,next));
            last=++next;
            next=s.indexOf(';',last);
            eng4.oilTemp=Integer.parseInt(s.substring(last,next));
            last=++next;
            next=s.indexOf(';',last);
            eng1.accessory.oilQty=Integer.parseInt(s.substring(last,next));
            last=++next;
            next=s.indexOf(';',last);
            eng2.accessory.oilQty=Integer.parseInt(s.substring(last,next));
            last=++next;
            next=s.indexOf(';',last);
            eng3.accessory.oilQty=Integer.parseInt(s.substring(last,next));
            last=++next;
            next=s.indexOf(';',last);
            eng4.accessory.oilQty=Integer.parseInt(s.substring(last,next));
            last=++next;
            next=s.indexOf(';',last);
            eng1.accessory.oilQtyDiffTimer=Integer.parseInt(s.substring(last,next));
            last=++next;
            next=s.indexOf(';',last);
            eng2.accessory.oilQtyDiffTimer=Integer.parseInt(s.substring(last,next));
            last=++next;
            next=s.indexOf(';',last);
            eng3.accessory.oilQtyDiffTimer=Integer.parseInt(s.substring(last,next));
            // The last field has no separator after it, so it runs to the end of the string.
            eng4.accessory.oilQtyDiffTimer=Integer.parseInt(s.substring(next+1));

            // forces the next runN1 to report a change
            eng1.ignitedN1Ex=-999;
            eng2.ignitedN1Ex=-999;
            eng3.ignitedN1Ex=-999;
            eng4.ignitedN1Ex=-999;
            // Reached only when every field parsed.
            copyDataForModelChange(this);
        } catch(NumberFormatException nex) {
            nex.printStackTrace();
            Glob.qs[Glob.qsEnginesInit].transfer
                ("500;500;500;500;500;500;500;500;LLLL;500;500;500;500;0;0;0;0;61;59;60;62;15;14;13;14;0;0;0;0",'w',1);
        } catch(StringIndexOutOfBoundsException e) {
            e.printStackTrace();
            Glob.qs[Glob.qsEnginesInit].transfer
                ("500;500;500;500;500;500;500;500;LLLL;500;500;500;500;0;0;0;0;61;59;60;62;15;14;13;14;0;0;0;0",'w',1);
        }
        // These two calls run whether or not parsing succeeded.
        EngineAir.processGlobPrsov(false);
        EngineAccessories.getGlobIgnStatus();
    }

    /**
     * Writes the four engines into the shared record in the layout readGlobEnginesInit expects,
     * rounding each value. The buffer is cleared and filled under its own lock, so two callers
     * cannot interleave their fields.
     */
    void updateSituStartVars() {
        synchronized(sbAllEngN1) {
            sbAllEngN1.delete(0,sbAllEngN1.length());
            sbAllEngN1
                .append(Math.round(eng1.n1)).append(';')
                .append(Math.round(eng2.n1)).append(';')
                .append(Math.round(eng3.n1)).append(';')
                .append(Math.round(eng4.n1)).append(';')
                .append(Math.round(eng1.n3)).append(';')
                .append(Math.round(eng2.n3)).append(';')
                .append(Math.round(eng3.n3)).append(';')
                .append(Math.round(eng4.n3)).append(';')
                .append(eng1.getLightOnChar())
                .append(eng2.getLightOnChar())
                .append(eng3.getLightOnChar())
                .append(eng4.getLightOnChar()).append(';')
                .append(Math.round(eng1.egt)).append(';')
                .append(Math.round(eng2.egt)).append(';')
                .append(Math.round(eng3.egt)).append(';')
                .append(Math.round(eng4.egt)).append(';')
                .append(Math.round(eng1.nStartAdd)).append(';')
                .append(Math.round(eng2.nStartAdd)).append(';')
                .append(Math.round(eng3.nStartAdd)).append(';')
                .append(Math.round(eng4.nStartAdd)).append(';')
                .append(Math.round(eng1.oilTemp)).append(';')
                .append(Math.round(eng2.oilTemp)).append(';')
                .append(Math.round(eng3.oilTemp)).append(';')
                .append(Math.round(eng4.oilTemp)).append(';')
                .append(Math.round(eng1.accessory.oilQty)).append(';')
                .append(Math.round(eng2.accessory.oilQty)).append(';')
                .append(Math.round(eng3.accessory.oilQty)).append(';')
                .append(Math.round(eng4.accessory.oilQty)).append(';')
                .append(Math.round(eng1.accessory.oilQtyDiffTimer)).append(';')
                .append(Math.round(eng2.accessory.oilQtyDiffTimer)).append(';')
                .append(Math.round(eng3.accessory.oilQtyDiffTimer)).append(';')
                .append(Math.round(eng4.accessory.oilQtyDiffTimer));
            Glob.qs[Glob.qsEnginesInit].transfer(sbAllEngN1.toString(),'w',0);
            Glob.qs[Glob.qsEnginesInit].isUpdated();   // to prevent recall of loaded string
        }
    }

    /**
     *    Rb211 engine
     */
    class Rb211 extends EngineBasics.Basics {
        /**
         * Set by runEpr and read by runFuelFlow, runEgt, runN2N3 and runN1. runEngine calls runEpr
         * before the others, so they all see this step's pile.
         */
        Pile pile;
        /**
         * EPR step per unit of Core.deltaAcc, built up by runEpr while spooling up. It returns to
         * 0 whenever EPR is at or above its target.
         */
        float spooling;
        /**
         * Idle N3 target, recomputed at the start of each runN2N3 from approach or minimum idle.
         * 600 is used until runN2N3 first runs.
         */
        float n3Idle=600;
        /**
         * Halfway between idleMinN1 and n3Idle, set in runN2N3. The next runEpr passes it to
         * getPile as the idle N2.
         */
        float n2Idle;

        Rb211(int engNo) {super(engNo);}

        void situLoadInit() {
            oilPress=90;
        }

        /**
         * Takes over state from another engine model. EPR is rebuilt from N1 with the formula of
         * situLoadInit, N3 is 0.9 of the other model's N2, and the generator connection follows
         * the new N3 (off below 500). With ignitedN1Ex at -1, the next runN1 reports a change
         * whenever ignitedN1 is 0 or more.
         */
        void copyFromCf6(Basics basics) {
            epr=basics.n1>240 ? (basics.n1-240f)*0.06f+100f : 100;
            n1=basics.n1;
            n3=basics.n2*0.9f;
            utmostMill=basics.utmostMill;
            egt=basics.egt;
            egtStartAdd=basics.egtStartAdd;
            nStartAdd=basics.nStartAdd;
            ignitedN1=basics.ignitedN1;
            ignitedN1Ex=-1;
            ignitedEpr=basics.ignitedEpr;
            fuelFlow=basics.fuelFlow;
            oilPress=basics.oilPress;
            oilTemp=basics.oilTemp;
            lightOn=basics.lightOn;

            hangingStart=basics.hangingStart;
            accessory.seIdgConnection.switching(n3<500 ? 0 : 1);
            whinePitch=basics.whinePitch;
            whinePitchC=basics.whinePitchC;
        }

        /**
         * Same takeover with other scaling: N1 divided by 0.96, N3 from 0.99 of the other N2, EGT
         * divided by 0.7, oil pressure divided by 5, and oil temperature as (t - 50) / 0.7. EPR is
         * capped at 120 while accessory.revFactor is above 0. Otherwise values above 108 are
         * divided by 0.9, so 130 becomes about 144.4.
         */
        void copyFromPw4000(Basics basics) {
            if(accessory.revFactor>0)
                epr=basics.epr>120 ? 120 : basics.epr;
            else
                epr=basics.epr>108 ? basics.epr/0.9f : basics.epr;
            n1=basics.n1/0.96f;
            n3=basics.n2*0.99f;
            utmostMill=basics.utmostMill;
            egt=basics.egt/0.7f;
            egtStartAdd=basics.egtStartAdd;
            nStartAdd=basics.nStartAdd;
            ignitedN1=basics.ignitedN1;
            ignitedN1Ex=-1;
            ignitedEpr=basics.ignitedEpr;
            fuelFlow=basics.fuelFlow;
            oilPress=basics.oilPress/5;
            oilTemp=(basics.oilTemp-50)/0.7f;
            lightOn=basics.lightOn;

            hangingStart=basics.hangingStart;
            accessory.seIdgConnection.switching(n3<500 ? 0 : 1);
            whinePitch=basics.whinePitch;
            whinePitchC=basics.whinePitchC;
        }

        /**
         * Moves epr one step towards a target, then derives the thrust figure. The target starts
         * as idleRamEpr or the EEC command. Low-N1 caps, the suction and ice limits, FOD and stall
         * effects, and stall recovery then apply in that order. ignitedEpr, the pile and
         * reverserThrust all come from the new epr.
         */
        void runEpr() {
            float r, targ;

            if(n1<idleMinN1-1f || !lightOn)
                targ=idleRamEpr;
            else
                targ=eec.commandEpr;

            // While unlit below IAS 70 the target is 100. Otherwise low N1 overrides it: 98 below
            // 156, then idleRamEpr capped at 99, 100 and 101 in the bands up to 200. Only from N1
            // 200 up is the EEC command kept, and there low fuel pressure caps it at suctionMax.
            if(!lightOn && Aerodynamics.iasReal<70)
                targ=100;
            else if(n1<156)
                targ=98;
            else if(n1<170)
                targ=idleRamEpr>99 ? 99 : idleRamEpr;
            else if(n1<185)
                targ=idleRamEpr>100 ? 100 : idleRamEpr;
            else if(n1<200)
                targ=idleRamEpr>101 ? 101 : idleRamEpr;
            else
                if(accessory.engFuelCont.lowFuelPress && targ>suctionMax)
                    targ=suctionMax;

            if(targ>iceMax)
                targ=iceMax;

            // The end of this method sets ignitedEpr to 74 times (1 - revFactor) on every unlit
            // step. A value above 74 while unlit can therefore occur on the first unlit step after
            // a lit one, and epr then drops at once to 65.
            if(ignitedEpr>74 && !lightOn) {
                r = targ = epr = 65;
            } else
                r = epr;

            // FOD level 1 and stall effects shrink only the span above idleRamEpr. With idleRamEpr
            // 102, a target of 150, FOD 1 and n2Soul 0, the target becomes 102 + 48 × 0.5 = 126.
            if(accessory.fod==1)
                targ=idleRamEpr+(targ-idleRamEpr)*(0.5f-n2Soul*0.07f);
            else if(accessory.stallEffect>0)
                targ=idleRamEpr+(targ-idleRamEpr)*(0.9f-n2Soul*0.07f);
            else if(eec.eicasDisplayOnTimer<-900 && n1<200 && eec.eicasDisplayOnTimer>-1000) {
                targ=170+n2Soul;
                r=targ;
            }

            if(accessory.stallRecover>0) {
                targ=idleRamEpr;
            }

            // r moves in one of four ways. An unlit engine with ignitedEpr at 74 creeps up 0.03
            // per deltaAcc. FOD 2 or stall recovery on a lit engine pins r to a fraction of
            // idleRamEpr. Outside a dead band of 0.2 it spools up or down. Inside the band it
            // snaps to the target.
            if(ignitedEpr==74 && epr<targ)
                r+=0.03f*Core.deltaAcc;
            else if(lightOn && (accessory.fod==2 ||
                accessory.stallRecover>0))
                r=idleRamEpr*(accessory.stallRecover==99 ? 0.231f : 0.5f);
            else if(r<targ-0.2f) {
                // Spool-up: add2 is the gap capped at 0.04, and add1 is 0.15 % of the gap.
                // spooling grows smoothly towards add2, faster when more than 5 above idle, and is
                // then capped at add1, so steps shrink near the target. A gap of 10 gives add1
                // 0.015.
                float add2,add1;
                add2=targ-r;
                add1=add2*0.0015f;
                if(add2>0.04f)
                    add2=0.04f;
                if(spooling<add2) {
                    float deltFac;
                    if(r>idleRamEpr+5)
                        deltFac=0.0001f;
                    else {
                        deltFac = (r - idleRamEpr) * 0.00002f;
                        if (deltFac < 0.00004f)
                            deltFac = 0.00004f;
                    }
                    if (accessory.reverserTime > 1)
                        deltFac *= 0.8f;
                    spooling=Calc.getSmoothExpo(add2, spooling, deltFac * Core.deltaAcc, 0.01f);
                    if (spooling < 0)
                        spooling = 0;
                    else if (spooling > add2)
                        spooling = add2;
                }
                if(spooling>add1)
                    spooling=add1;
                // The step also scales with N1: 0.515 below 300, rising linearly to 0.515 + 200 ×
                // 0.003432 ≈ 1.2 at 500, and 1.2 above.
                r+=(spooling+spoolSoul)*Core.deltaAcc
                        *(n1<300 ? 0.515f
                               : n1<500 ? 0.515f+(n1-300)*0.003432f
                                      : 1.2f);
                if (r > targ)
                    r = targ;
            } else if(r>targ+0.2f) {
                spooling=0;
                // Spool-down rate is 0.0012 per unit of gap, limited to -0.01, or to -0.003 when
                // reverserTime exceeds 1. A gap of 5 gives -0.006. The rate doubles when
                // eec.eicasDisplayOnTimer is negative and N1 is below 200. The step is 2.5 times
                // larger when N3 is below 1 or savReal exceeds 10.
                float deltFac=(targ-r)*0.0012f;
                if (accessory.reverserTime > 1) {
                    if (deltFac < -0.003f)
                        deltFac = -0.003f;
                } else if (deltFac < -0.01f)
                    deltFac = -0.01f;
                if (eec.eicasDisplayOnTimer < 0 && n1 < 200)
                    deltFac *= 2f;
                if (n3 < 1 || asctu.savReal > 10)
                    r += (deltFac - spoolSoul) * Core.deltaAcc * 2.5f;
                else
                    r += (deltFac - spoolSoul) * Core.deltaAcc;
                if (r < targ)
                    r = targ;
            } else {
                spooling = 0;
                r = targ;
            }
            epr = r > REDLIM_EPR ? REDLIM_EPR : r;

            // For a lit engine, ignitedEpr rescales epr with the Mach-dependent drop amount and
            // factor: at Mach 0, epr 151 gives 98 + 49 × 1.0408163 = 149. The pile uses this value
            // before the reverser share is moved into reverserThrust and taken out of ignitedEpr.
            ignitedEpr=!lightOn ? 74 : 98+(epr+eprDropAmount-102)*(1.0408163f/eprDropFactor);
            pile=getPile(grWeightKgPile,prAltFeetRef,ignitedEpr,n2Idle,n3Idle);    
            reverserThrust=(ignitedEpr-74)*accessory.revFactor;
            ignitedEpr*=1f-accessory.revFactor;
        }

        /**
         * Moves N1 one step towards the pile target. It returns true when ignitedN1 has moved more
         * than 0.2 from the last reported value; runDelta then recomputes thrust. When lit,
         * ignitedN1 takes N1 from before this step's change; when unlit it is 0.
         */
        boolean runN1() {
            hangingStart=false;
            float targ=pile.pN1,r=n1;
            if(lightOn) {
                // The start addition decays by 0.0005 per deltaAcc and is cleared at once above N1
                // 400. When it reaches 0 the situation record is saved, except on a network
                // client.
                if(nStartAdd>0) {
                    if(n1>400)
                        nStartAdd = 0;
                    nStartAdd -= Core.deltaAcc * 0.0005f;
                    if (nStartAdd <= 0) {
                        nStartAdd = 0;
                        hangingStart = false;
                        if (Network.notClient())
                            updateSituStartVars();
                    }
                    // A hung start holds N1 under an idle-related ceiling by cutting the target to
                    // about a quarter, plus a fuel flow term.
                    if (accessory.hungStart && nStartAdd > 0
                            && n1 < EngineBasics.idleMinN1 - 30f + n2Soul * 3f + Math.abs(Aerodynamics.oat) % 10)
                    {
                        hangingStart = true;
                        targ *= 0.25f + (n2Soul + Math.abs(Aerodynamics.oat) % 7) * 0.01f;
                        targ += fuelFlow * 0.01f;
                    }
                }
                // The start addition raises the target by nStartAdd / 4, at most 4: nStartAdd 8
                // adds 2, and anything above 16 adds 4.
                targ+=nStartAdd>16 ? 4 : nStartAdd/4;
                if(accessory.fod==2)
                    r=0;
                else if(n3<EngineBasics.n3MinIdle && !accessory.hotStart && !accessory.hungStart)
                {
                    targ-=(n3MinIdle-n3)*0.5f;
                    if(targ<utmostN1Ias)
                        targ=utmostN1Ias;
                    if(r>targ) {
                        r-=Core.deltaAcc*0.01f;
                        if(r<targ)
                            r=targ;
                    } else if(r<targ) {
                        float spoolInertia=targ<1 ? 0.02f : r/targ*0.02f;
                        if(spoolInertia<0.004f)
                            spoolInertia=0.004f;
                        r+=Core.deltaAcc*spoolInertia;
                        if(r>targ)
                            r=targ;
                    }
                } else if(accessory.hotStart || accessory.hungStart)
                    r=Calc.getSmoothExpo
                        (targ,r,Core.deltaAcc*0.00005f,0);
                else if (accessory.revFactor > 0)
                    r=Calc.getSmoothExpo
                        (targ*(1+accessory.revFactor*0.07f),r,Core.deltaAcc*0.0015f,0);
                else
                    r=Calc.getSmoothExpo(targ,r,Core.deltaAcc*0.0015f,0);
                if(r<0) r=0;
                ignitedN1=n1;
            } else {
                // Unlit, N1 follows 12 % of N3, at least utmostN1Ias. It falls with the square of
                // the gap: a gap of 100 falls 0.01 per deltaAcc and a gap of 10 falls 0.0001,
                // snapping to the target within 1. It rises linearly at 0.0182 per deltaAcc.
                if(n3==0 && accessory.fod==2)
                    r=0;
                else {
                    targ = n3 * 0.12f;
                    if (targ < utmostN1Ias)
                        targ = utmostN1Ias;

                    if (targ > n2Soul)
                        targ += n2Soul;
                    if (r > targ) {
                        r -= (r - targ) * (r - targ) * Core.deltaAcc * 0.000001f;
                        if (r < targ + 1f)
                            r = targ;
                    } else if (r < targ) {
                        r += Core.deltaAcc * 0.0182f;
                        if (r > targ)
                            r = targ;
                    }
                }
                ignitedN1 = 0f;
            }
            n1=r;
            if(Math.abs(this.ignitedN1Ex-this.ignitedN1)>0.2f) {
                this.ignitedN1Ex=this.ignitedN1;
                return true;
            } else
                return false;
        }

        /**
         * Low-speed N2 from N3: 0.16 × rn3 plus a cubic term. rn3 500 gives 80 + 187.5 = 267.5.
         */
        void setLowIdleN2(float rn3) {
            n2=rn3*0.16f+rn3*rn3*rn3*0.0000015f;
        }

        /**
         * Moves N3 (as r) and N2 one step, and handles flame-out and relight. N2 idle lies halfway
         * between idleMinN1 and N3 idle: with idleMinN1 231 and n3Idle 606.7, n2Idle is about
         * 418.9. The new N3 is stored only near the end, so egtBloom and the threshold checks can
         * compare the old and new values.
         */
        void runN2N3() {
            n3Idle= eec.approachIdleOn ? n3AppIdle : n3MinIdle;
            n2Idle=idleMinN1+(n3Idle-idleMinN1)*0.5f;
            float r=n3;
            if(lightOn) {
                // A lit engine keeps running only with fuel flow above 13 and no FOD 2, stall
                // recovery or flame-out. Otherwise the else branch puts it out.
                if(fuelFlow>13 && accessory.fod<2 && accessory.stallRecover==0 && accessory.flameOut==0) {
                    if(hangingStart && r>utmostMill+fuelFlow*0.01f)
                    {
                        r=Calc.getSmoothExpo
                            (utmostMill+fuelFlow*0.01f,r,Core.deltaAcc*0.0003f,0);
                        setLowIdleN2(r);
                    } else if(n3<n3MinIdle+n2Soul-5)
                    {
                        r = Calc.getLinear(n3Idle + n2Soul, r, Core.deltaAcc * 0.01f);
                        setLowIdleN2(r);
                        if (n2 < (utmostHpmIas + n1) / 2) {
                            n2 = (utmostHpmIas + n1) / 2;
                        }
                    } else {
                        r = Calc.getSmoothExpo(pile.pN3, r, Core.deltaAcc * 0.0015f, 0);
                        n2 = Calc.getSmoothExpo(pile.pN2, n2, Core.deltaAcc * 0.0015f, 0);
                    }
                } else {
                    // Stall recovery 99 zeroes the spools at once and sets EGT to 800; other stall
                    // recovery values add to EGT. Clearing lightOn, switching the ignition system
                    // and saving happen only on the lit-to-unlit change.
                    if(accessory.stallRecover==99) {
                        r=0;
                        n1=0;
                        n2=1f;
                        n3=1f;
                        egt=800f;
                        accessory.seIdgConnection.switching(0);
                    } else if(accessory.stallRecover>0)
                        egt+=accessory.stallRecover*2+100f;

                    if(lightOn) {
                        lightOn = false;
                        accessory.alternateIgnSysByFlight();
                        if (Network.notClient())
                            updateSituStartVars();
                    }
                }
                // egtBloom is nonzero only after the start addition has ended and while N3 rises.
                // It scales this step's N3 gain per deltaAcc. runEgt runs before runN2N3, so it
                // adds the bloom on the next step.
                egtBloom=!(nStartAdd>0 || r<n3) ? (r-n3)*(3000f/Core.deltaAcc) : 0;
            } else {
                // Unlit, N3 windmills towards utmostMill. Rising, the rate is 0.2 % of N3 clamped
                // to 0.0005..0.02, so N3 5 gives 0.01. Falling, it is 0.004 % of N3 with a floor
                // of 0.009, so N3 500 gives 0.02. It snaps to utmostMill within 0.5.
                if(n3 < 960 && accessory.fod == 2)
                    r=0;
                else if(r<utmostMill) {
                    float rate=r*0.002f;
                    if(rate<0.0005f)
                        rate=0.0005f;
                    else if(rate>0.02f)
                        rate=0.02f;
                    // slow down when approaching the windmill speed
                    if(r>utmostMill-50) {
                        // 25 below utmostMill the rate is halved, but it never goes below 0.001.
                        rate*=(utmostMill-r)/50f;
                        if(rate<0.001f)
                            rate=0.001f;
                    }
                    r+=rate*Core.deltaAcc;
                    if(r>utmostMill) r=utmostMill;
                } else if(r>utmostMill) {
                    float rate=r*0.00004f;
                    if(rate<0.009f)
                        rate=0.009f;
                    r-=rate*Core.deltaAcc;
                    if(r<utmostMill+0.5f) r=utmostMill;
                }

                if(n3<n3Idle) {
                    setLowIdleN2(r);
                    if(n2<(utmostHpmIas+n1)/2)
                        n2=(utmostHpmIas+n1)/2;
                } else
                    n2=Calc.getSmoothExpo(pile.pN2,n2,Core.deltaAcc*0.0015f,0);
                // Unlit, the start addition decays at 0.001 per deltaAcc, twice the lit rate.
                if(nStartAdd>0) {
                    nStartAdd-=Core.deltaAcc*0.001f;
                    if(nStartAdd<=0) {
                        nStartAdd = 0;
                        if (Network.notClient())
                            updateSituStartVars();
                    }
                }
            }
            // Crossing N3 500 switches the generator connection. Crossing 580 or 350 also updates
            // the EEC and the ignition system, so n3 is assigned before those calls.
            if(n3!=r) {
                if((n3<500)!=(r<500))
                    accessory.seIdgConnection.switching(r<500 ? 0 : 1);
                if(!((n3>580)==(r>580)) || !((n3>350)==(r>350))) {
                    n3=r;
                    eec.setDataFromEngine(this);
                    accessory.updateIgnitionSystem(200+id);
                } else
                    n3=r;
            }
            // Relight: an unlit engine with fuel flow above 14 and a sparking exciter lights at
            // once. nStartAdd starts at 30, or at 60 below N3 94, and N3 gains 1. Outside network
            // clients the situation is saved and the EEC fuel user is reset.
            if(!lightOn && fuelFlow>14 && accessory.isAnyIgnExciterSparking()) {
                nStartAdd=30;
                if(n3<94) nStartAdd+=30;
                lightOn=true;
                n3+=1;
                if (Network.notClient()) {
                    updateSituStartVars();
                    eec.fmcFuelUser.reset();
                }
            }
        }

        /**
         * Moves EGT towards a target. A lit engine past the start (nStartAdd below 15) follows the
         * pile EGT, with FOD, stall, ice and egtBloom effects, at a fixed rate. During a start or
         * while unlit, the target builds from tatoat or a start base and is capped at egtLim; the
         * rate depends on the start stage.
         */
        void runEgt() {
            float r, targ=tatoat;
            if(lightOn && nStartAdd<15) {
                targ=pile.pEgt+n2Soul;
                if(accessory.fod>0)
                    targ+=fuelFlow*0.1f;
                else if(accessory.stallEffect>0)
                    targ+=130;
                targ*=accessory.iceLink.iceFacRr;
                egt=Calc.getSmoothExpo(targ+egtBloom,egt,Core.deltaAcc*0.0004f,0);
            } else {
                if(lightOn) {
                    targ=300;
                    if(accessory.fod==1)
                        targ+=250;
                    // During a start the target rises with the start addition: nStartAdd 60 adds
                    // 420 to the base 300. Between 10 and 30, a flat 60 is added.
                    if(nStartAdd>30)
                        targ+=nStartAdd*7f;
                    else if(nStartAdd>10)
                        targ+=60;
                }

                targ+=n2Soul*targ*0.02f;
                if(accessory.hotStart && nStartAdd>0 && lightOn)
                    targ = 800f;

                if(targ>egtLim)
                    targ=egtLim;

                // A lit start moves very slowly at nStartAdd 25..30, slowly from 15, and fast
                // below 15. Unlit, values above 123 move fastest, those above 97 or with N3 above
                // 55 slower, and the slowest rate applies otherwise.
                if(lightOn) {
                    if(nStartAdd>=25 && nStartAdd<=30)
                        r=Core.deltaAcc*0.00001f;
                    else if(nStartAdd>=15)
                        r=Core.deltaAcc*0.00012f;
                    else
                        r=Core.deltaAcc*0.01f;
                } else if(egt>123 || targ>123)
                    r=Core.deltaAcc*(lightOn ? 0.001f : 0.0001f);
                else if(egt>97 || targ>97)
                    r= Core.deltaAcc * 0.00001f;
                else if(n3>55)
                    r= Core.deltaAcc * 0.00001f;
                else
                    r= Core.deltaAcc * 0.0000001f;
                egt=Calc.getSmoothExpo(targ,egt,r,0);
                // During an autostart EGT is held at 591 or below.
                if(eec.autostartInProgress && egt>591)
                    egt=591f;
            }
        }

        /**
         * Fuel flows only when the fuel control is open, has fuel and enough pressure, and either
         * the autostart has turned fuel on or, without autostart, N3 exceeds 29. Otherwise fuel
         * flow is 0.
         */
        void runFuelFlow() {
            if((eec.autostartFuelOn&&eec.autostartInProgress || n3>29&&!eec.autostartInProgress) &&
                    accessory.engFuelCont.allOpen &&
                    !accessory.engFuelCont.noFuel && accessory.engFuelCont.maxFuelPressN1>=EngineBasics.idleMinN1) {
                // Below N3 500, a hung start outside autostart follows the EEC command, a hot
                // start gets 600, and otherwise fuel flow equals N3. Above 500, FOD follows the
                // command; normal running uses the pile, scaled by ice, packs and tMod.
                if (n3 < 500) {
                    if (hangingStart && !eec.autostartInProgress) {
                        fuelFlow = Calc.getSmoothExpo(250 + (eec.commandEpr - EngineBasics.idleRamEpr) * 17f, fuelFlow, Core.delta * 0.002f, 0);
                    } else
                        fuelFlow = accessory.hotStart ? 600 : n3;
                } else {
                    if (accessory.fod > 0) {
                        fuelFlow = Calc.getSmoothExpo
                                ((450 + (eec.commandEpr - EngineBasics.idleRamEpr) * 71) * BleedAir.fuelFlowFacByPack
                                , fuelFlow, Core.delta * 0.0005f, 10f);
                    } else
                        fuelFlow = pile.pFF * accessory.iceLink.ffFac * BleedAir.fuelFlowFacByPack * EngModRb211.tMod;
                }
                // A hung autostart adds fuel once the start addition falls below 10: nStartAdd 4
                // adds 6 × 40 = 240, times the pack factor.
                if(accessory.hungStart && n1<EngineBasics.idleMinN1-4 && nStartAdd<10 && eec.autostartInProgress)
                    fuelFlow+=(10f-nStartAdd)*40f * BleedAir.fuelFlowFacByPack;

            } else
                fuelFlow=0;
        }

        /**
         * Target windmill N3 for runN2N3. When the asctu conditions hold, bleed duct pressure
         * gives psi × 16, at most 312: psi 18 gives 288. The result is then raised to
         * infltStartMinN3 if lower, capped at 394, and gets n2Soul added when it is larger than
         * n2Soul.
         */
        void calcUtmostMill() {
            utmostMill=0;
            if(asctu.prsovReal==-2000 && asctu.savReal>10 && asctu.bleedDuct.psi>16) {
                utmostMill=asctu.bleedDuct.psi*16f;
                if(utmostMill>312f)
                    utmostMill=312f;
            }

            if(utmostMill<infltStartMinN3) {
                utmostMill=infltStartMinN3;
            }
            if(utmostMill>394f)
                utmostMill=394f;

            if(utmostMill>n2Soul)
                utmostMill+=n2Soul;
        }

        /**
         * Moves oil pressure and temperature towards targets built from rounded N3 and N1. It runs
         * from runAllegro, so it steps with Core.deltaAllegroAcc. Above N3 500, pressure is 12 %
         * of N3 unless a low-pressure fault applies: N3 800 gives 96. Below 500 it follows a
         * fourth-power curve: N3 400 gives about 11.9. Pressure targets cap at 197 and temperature
         * targets at 189.
         */
        void runOil() {
            float targPress=0,targTemp,tempAcc=0.3f;
            // The base temperature target grows with N3 squared. N3 800 gives 78.08, plus n2Soul
            // and a tenth of TAT, floored at -80.
            targTemp=rn3*rn3*0.000122f+n2Soul+Aerodynamics.tat*0.1f;
            if(targTemp<-80) targTemp=-80;
            if(rn3>500) {
                if(accessory.oilPressLow==1) {
                    targPress = 20 + n2Soul + rn3 * 0.01f;
                    targTemp = rn1 * 0.05f + 108+n2Soul;
                } else if(accessory.oilPressLow==2) {
                    targPress = n2Soul + accessory.oilQty*2;
                    targTemp = rn1 * 0.05f + 108+n2Soul;
                } else
                    targPress=rn3*0.12f+n2Soul;
                // An oil temperature fault overrides the target and makes temperature move about
                // 6.7 times faster, with tempAcc 2 instead of 0.3.
                if(accessory.oilTempHigh >0) {
                    if(accessory.oilTempHigh ==2)
                        targTemp = 171 + oilPress*0.1f+n2Soul;
                    else
                        targTemp = rn1 * 0.05f + 125+n2Soul;
                    tempAcc = 2f;
                }
            } else {
                if(accessory.oilPressLow!=0)
                    targPress=n2Soul+3;
                else
                    targPress=rn3*rn3*rn3*rn3 * 0.000000000463f+n2Soul;
                if(rn3<1)
                    targTemp=n2Soul+Aerodynamics.tat;
                else
                    targTemp+=30f;
            }
            if(targPress > 197f)
                targPress = 197f;
            if(targTemp > 189f)
                targTemp = 189f;
            oilPress=Calc.getSmoothExpo(targPress,oilPress,Core.deltaAllegroAcc*0.0004f,1);
            oilTemp=Calc.getLinear(targTemp,oilTemp,tempAcc*Core.deltaAllegroAcc*(0.0008f+n2Soul*0.00008f));
        }

        @Override
        void runVibrations() {
            // Vibration rises with N1 to 8 at N1 800, then falls 0.0175 per unit of N1 above that,
            // reaching 0 near 1257. With FOD it is 5 % of N1. The result is clamped to 0..48.
            float r;
            if (accessory.fod == 0)
            {
                if (n1 < 800)
                    r = n1 * 0.01f;
                else
                    r = 8f - (n1 - 800f) * 0.0175f;
            } else
                r = n1 * 0.05f;
            if (r > 48)
                vib = 48;
            else if (r < 0)
                vib = 0;
            else
                vib = r;
        }

        /**
         * One engine step. iceMax is a field of the outer model shared by all four engines, so
         * each engine sets it just before its own runEpr. The order matters: EEC data, windmill
         * speed, then EPR and pile. Fuel flow, EGT and N2/N3 come from that pile, and N1 runs
         * last; its result tells runDelta whether to recompute thrust.
         */
        boolean runEngine() {
            EngModRb211.this.iceMax=accessory.iceLink.eprLimRr;
            rn1=Math.round(n1);
            rn3=Math.round(n3);
            eec.setDataFromEngine(this);
            eec.eiu.setDataFromEec();
            this.calcUtmostMill();
            this.runEpr();
            this.runFuelFlow();
            this.runEgt();
            this.runN2N3();
            this.runVibrations();
            asctu.calcStartSwitchSolenoid(n3>500);
            return runN1();
        }
    }
    
    Rb211 eng1=new Rb211(1);
    Rb211 eng2=new Rb211(2);
    Rb211 eng3=new Rb211(3);
    Rb211 eng4=new Rb211(4);

    /**
     * Blend of 80 % TAT and 20 % OAT, set in runDelta. runEgt uses it as the base EGT target when
     * unlit.
     */
    float tatoat;
    float gndProxFac;
    /**
     * suctionMax caps the EPR target under low fuel pressure and is reset each runAllegro to 154 +
     * 4 × Mach. iceMax is overwritten by each engine's ice limit in runEngine.
     */
    float suctionMax=165, iceMax=179;
    int infltStartFl,infltStartMinIas;
    float infltStrtMinIas,infltStartMinN3;
    float flapExt;
    /**
     * Adds up Core.delta in runDelta. Once it reaches 1000 it returns to 0 and a thrust update is
     * forced.
     */
    int skip;

    /**
     * Slow-cycle tasks. It keeps the in-flight start data current, saves the start record on every
     * second call outside network clients, and runs eject for the four engines.
     */
    void runLargo() {
        if((eng1.accessory.fuelSwCutoff && !eng1.accessory.fireSwPulled
                || eng2.accessory.fuelSwCutoff && !eng2.accessory.fireSwPulled
                || eng3.accessory.fuelSwCutoff && !eng3.accessory.fireSwPulled
                || eng4.accessory.fuelSwCutoff && !eng4.accessory.fireSwPulled)
                && !Aerodynamics.ground) {
            // The data apply while airborne with any engine's fuel switch at cutoff and its fire
            // switch not pulled. The level is pressure altitude rounded to thousands, so 24600 ft
            // gives 25, and 30 from 30100 ft. The minimum IAS steps through 0, 16, 25 and 28.
            // EiuSystem is told only when either value changes.
            int fl= prAltFeetRef<30100 ? Math.round(prAltFeetRef/1000f) : 30;
            int minIas= prAltFeetRef<14100 ? 0 : prAltFeetRef<20100 ? 16 : prAltFeetRef<28100 ? 25 : 28;
            if(infltStartFl!=fl || infltStartMinIas!= minIas) {
                infltStartFl= fl;
                infltStartMinIas= minIas;
                EiuSystem.setInflightStartData(infltStartFl,infltStartMinIas);
            }
        } else if(EiuSystem.infltStartOn) {
            // Otherwise, while the in-flight start data is on, the level is cleared to 0.
            infltStartFl=0;
            EiuSystem.setInflightStartData(infltStartFl,infltStartMinIas);
        }
        if(Network.notClient()) {
            if(oddLargo)
                updateSituStartVars();
        }

        // Toggled after the check, so the save happens on alternate calls.
        oddLargo = !oddLargo;

        EngineBasics.eject(eng1, eng2, eng3, eng4, false);
    }

    void runAllegro() {
        // Mach 0.8 gives a suction limit of 157.2.
        this.suctionMax=154f+4*Aerodynamics.machReal;
        eng1.asctu.setPrsovOpenInhibitRb211(eng1.nStartAdd);
        eng2.asctu.setPrsovOpenInhibitRb211(eng2.nStartAdd);
        eng3.asctu.setPrsovOpenInhibitRb211(eng3.nStartAdd);
        eng4.asctu.setPrsovOpenInhibitRb211(eng4.nStartAdd);
        EngineAir.runAllegro();

        eng1.runOil();
        eng2.runOil();
        eng3.runOil();
        eng4.runOil();
        eng1.eec.eiu.setDataFromEngine(eng1);
        eng2.eec.eiu.setDataFromEngine(eng2);
        eng3.eec.eiu.setDataFromEngine(eng3);
        eng4.eec.eiu.setDataFromEngine(eng4);

        // The summed reverser thrust, floored at 0, becomes a TAS addition of 22.1 times its
        // square root: a sum of 100 gives 221.
        float rt=eng1.reverserThrust+eng2.reverserThrust+eng3.reverserThrust+eng4.reverserThrust;
        if(rt<0)
            rt=0;
        Aerodynamics.setRevTasAdd((float)Math.sqrt(rt)*22.1f);

        // minimum IAS for an in-flight start, depending on pressure altitude
        float pa=Aerodynamics.pressAlt;
        // Minimum IAS rises piecewise with altitude: about 129.9 at 10000 ft, 205 at 24100 ft, 265
        // at 34100 ft, and 280 from 40100 ft. The floor of 70 only matters below about -10050 ft.
        infltStrtMinIas=pa<20100 ? 100+0.0029850747f*pa
            : pa<28100 ? 160+0.01125f*(pa-20100)
                : pa<40100 ? 250+0.0025f*(pa-28100) : 280;
        if(infltStrtMinIas<70) infltStrtMinIas=70;

        // Minimum start N3 gains half of any IAS excess above the minimum. Below the minimum it
        // falls with the fourth power of the ratio: at half the minimum IAS it is 250 / 16 = 15.6.
        float ia=Aerodynamics.iasReal;
        if(ia>infltStrtMinIas)
            infltStartMinN3=250+(ia-infltStrtMinIas)*0.5f;
        else {
            ia/=infltStrtMinIas;
            infltStartMinN3=250*ia*ia*ia*ia;
        }
    }

    /**
     * soundSum is computed at the end of runDelta and given to setThrustAudio at the start of the
     * next call.
     */
    float soundSum,soundSumEx;

    /**
     * Main per-frame step. It updates sound even while paused, refreshes shared values from the
     * air data, and runs the four engines. It recomputes total thrust, symmetry and thrust TAS
     * when an engine reported an N1 change, the periodic timer fired, or the flap setting changed.
     */
    void runDelta() {
        setThrustAudio(soundSum);

        this.eng1.updateSound();
        this.eng2.updateSound();
        this.eng3.updateSound();
        this.eng4.updateSound();

        boolean upd=false;
        if(skip<1000)
            skip+=Core.delta;
        else {
            skip=0;
            upd=true;
        }
        if(Core.isPaused()) return;

        // A changed shared record is reloaded before the engines run. updateSituStartVars consumes
        // its own writes, so they do not come back here.
        if(Glob.qs[Glob.qsEnginesInit].isUpdated()) {
            this.readGlobEnginesInit();
        }

        // 1 on the ground, falling to 0 at 1000 ft: 500 ft gives 0.5.
        gndProxFac = Aerodynamics.height > 1000f ? 0 : 1f - Aerodynamics.height * 0.001f;
        // Idle N1 is 231 at TAT 15 and moves 0.38095 per unit of TAT, clamped to 207..245: TAT 35
        // gives about 238.6. Minimum idle N3 follows as 445 + 0.7 × idle N1, which is 606.7 at TAT
        // 15.
        float idMin = 231f + (Aerodynamics.tat - 15f) * 0.38095f;
        if (idMin < 207)
            idleMinN1 = 207;
        else if (idMin > 245)
            idleMinN1 = 245;
        else
            idleMinN1 = idMin;
        idleMinEpr = EngModRb211.this.getTlaEprWithFixedRam(idleMinN1);
        // The ram-effect idle EPR still uses the previous call's eprDropAmount, because that value
        // is updated further down.
        idleRamEpr = EngModRb211.this.getTlaEprWithDynRam(idleMinN1);
        n3MinIdle = 445 + idleMinN1 * 0.7f;
        // Approach idle has the same form with base 316 and slope 0.7, clamped to 266..339. TAT 15
        // gives n3AppIdle 445 + 221.2 = 666.2.
        idMin = 316f + (Aerodynamics.tat - 15f) * 0.7f;
        if (idMin < 266)
            idMin = 266;
        else if (idMin > 339)
            idMin = 339;
        n3AppIdle = 445 + idMin * 0.7f;
        minimumEgt = 290;
        grWeightKgRef = Aerodynamics.grWeightReal;
        // at low speed the pile weight is blended towards 180 t
        if (Aerodynamics.tasReal < 100) {
            // At TAS 40, f is 0.6, giving 0.6 × 180000 plus 0.4 times the real weight.
            float f = (100f - Aerodynamics.tasReal) * (1f / 100f);
            grWeightKgPile = 180000f * f + grWeightKgRef * (1f - f);
        } else
            grWeightKgPile = grWeightKgRef;
        prAltFeetRef = Aerodynamics.pressAlt;
        // Minimum fuel flow is 500 at idle N1 231 and moves 10 per unit of idle N1.
        minimumFf = 500 + (idleMinN1 - 231) * 10;
        tatoat = Aerodynamics.tat + (Aerodynamics.oat - Aerodynamics.tat) * 0.2f;
        // Windmill N2 from IAS is 0 below 80 and 12 × sqrt(IAS - 80) above, so IAS 180 gives 120.
        // utmostN1Ias comes from the wind term but is at least 1.1 times that, 132 in this
        // example.
        utmostHpmIas = Aerodynamics.iasReal < 80 ? 0 : (float) Math.sqrt(Aerodynamics.iasReal - 80) * 12;

        float wnd = Weather.engMillSpd * 0.7f;
        if (wnd > 31)
            wnd = 31;
        utmostN1Ias = wnd * 0.3f > 12 ? 12 : wnd * 0.3f;
        if (utmostN1Ias < utmostHpmIas * 1.1f)
            utmostN1Ias = utmostHpmIas * 1.1f;

        // The drop amount grows with Mach to 4 at Mach 0.4 and stays there; the factor then
        // reaches about 1.163.
        eprDropAmount = (Aerodynamics.machReal > 0.4f ? 0.4f : Aerodynamics.machReal) * 10f;
        eprDropFactor = 1f + eprDropAmount * 0.04081633f;

        if (this.eng1.runEngine()) upd = true;
        if (this.eng2.runEngine()) upd = true;
        if (this.eng3.runEngine()) upd = true;
        if (this.eng4.runEngine()) upd = true;
        // rawSum adds ignitedEpr of lit engines only.
        float rs = this.eng1.lightOn ? this.eng1.ignitedEpr : 0;
        if (this.eng2.lightOn) rs += this.eng2.ignitedEpr;
        if (this.eng3.lightOn) rs += this.eng3.ignitedEpr;
        if (this.eng4.lightOn) rs += this.eng4.ignitedEpr;
        rawSum = rs;

        if(upd || flapExt!=Aerodynamics.flapExtension) {
            flapExt=Aerodynamics.flapExtension;
            // spoolTrend is the change in rawSum since the last update, times 11, divided by
            // Core.simSpeed.
            spoolTrend=(rawSum-rawSumEx)*11f/Core.simSpeed;
            rawSumEx= rawSum;
            // Four engines at 150 give 300, capped to 93. minimumTas falls below 93 only when
            // rawSum is under 186.
            minimumTas = rawSum / 2;
            if (minimumTas > 93) minimumTas = 93;
            // the strongest engine is weighted more than the others
            float highestEpr = this.eng1.ignitedEpr;
            if (highestEpr < this.eng2.ignitedEpr) highestEpr = this.eng2.ignitedEpr;
            if (highestEpr < this.eng3.ignitedEpr) highestEpr = this.eng3.ignitedEpr;
            if (highestEpr < this.eng4.ignitedEpr) highestEpr = this.eng4.ignitedEpr;
            float remainEpr, h = Aerodynamics.height;
            // Below 200 ft the strongest engine gains weight and the others lose it. At height 0,
            // h is 1.1, so the highest is scaled by 2.97 and the rest are divided by 1.1.
            if (h < 200) {
                h = 1.1f - h / 2000f;
                remainEpr = (rawSum - highestEpr) * REMAINFAC / h;
                highestEpr *= HIGHESTFAC * h;
            } else {
                remainEpr = (rawSum - highestEpr) * REMAINFAC;
                highestEpr *= HIGHESTFAC;
            }
            int li = this.eng1.lightOn ? 1 : 0;
            if (this.eng2.lightOn) li++;
            if (this.eng3.lightOn) li++;
            if (this.eng4.lightOn) li++;
            // Fewer than two lit engines halve the total, plus 7 % on the ground. Two or three use
            // 1.1 below 10000 ft and 1.04 above 15000 ft, linear between (12500 ft gives 1.07).
            // That factor drops by 1 per 4000 ft above the engine-out maximum altitude, down to
            // 0.9, before ground and flap corrections. Four lit engines use the weighted sum as it
            // is.
            if (li < 2) {
                totalThrust = (highestEpr + remainEpr) * 0.5f;
                if (Aerodynamics.ground)
                    totalThrust *= 1.07f;
            } else if (li < 4) {
                float ff;
                if(prAltFeetRef<10000) ff=1.1f; else if(prAltFeetRef>15000) ff=1.04f; else
                    ff=(15000f-prAltFeetRef)*0.000012f+1.04f;
                float eoa= FmcVnav.getMaxAltEngOut(Aerodynamics.isaOatDev,grWeightKgRef*2.2046225f,'o');
                if(prAltFeetRef>eoa) {
                    ff-=(prAltFeetRef-eoa)/4000f;
                    if(ff<0.9f) ff=0.9f;
                }
                totalThrust = (highestEpr + remainEpr) *ff;
                if(li<3 && Aerodynamics.ground)
                    totalThrust *= 1.07f;
                if (flapExt > 0)
                    totalThrust *= 1f - flapExt * (li == 3 ? 0.002f : 0.001f);
            } else
                totalThrust = highestEpr + remainEpr;

            if (!Aerodynamics.ground) {
                // Airborne above 20000 ft, low pitch adds thrust. f is 0.08 below 4 degrees, 0
                // above 6 degrees and linear between, so 5 degrees gives 0.04. Between 20000 and
                // 30000 ft it phases in with altitude, and tMod rises with it to 1.25.
                if (prAltFeetRef < 20000)
                    tMod = 1;
                else {
                    float f;
                    if (Aerodynamics.pitch < (float) Math.toRadians(4f))
                        f = 0.08f;
                    else if (Aerodynamics.pitch > (float) Math.toRadians(6f))
                        f = 0;
                    else
                        f = 0.08f - ((Aerodynamics.pitch / (float) Math.toRadians(1f) - 4f) * 0.04f);
                    if (prAltFeetRef < 30000) {
                        totalThrust *= 1f + 0.0001f * (prAltFeetRef - 20000f) * f;
                        tMod = 1f + 0.000025f * (prAltFeetRef - 20000f);
                    } else {
                        totalThrust *= 1f + f;
                        tMod = 1.25f;
                    }
                }
            } else tMod=1;
            // Symmetry takes the outer engines' ignitedN1 difference over 4 and the inner pair's
            // over 10, scaled by total thrust, then adds the reverser thrust differences.
            Aerodynamics.setThrustSymmetry(
            ((this.eng1.ignitedN1 - this.eng4.ignitedN1) / 4f + (this.eng2.ignitedN1 - this.eng3.ignitedN1) / (8f+2f)) * totalThrust * 6.7f * -4.687617e-09f
            + ((this.eng1.reverserThrust-this.eng4.reverserThrust)/4f + (this.eng2.reverserThrust-this.eng3.reverserThrust)/8f) * 0.0009f
            );
            // Dividing by 4 turns the weighted total back into a per-engine EPR figure for getTas:
            // four engines at 150 give 600 / 4 = 150.
            totalThrust /= 4f;
            if (li == 0)
                Aerodynamics.setThrustTas(0);
            else {
                float th= EngModRb211.this.getTas
                    (grWeightKgRef,prAltFeetRef,totalThrust,minimumTas);
                // A single lit engine below ground speed 60 gets a boost: ground speed 30 gives a
                // factor of 1 + 34 / 35. Otherwise thrust TAS under 175 is cut, by 30 % under 155
                // and by 1.5 % per unit below 175 from 155 up, so 165 becomes 140.25.
                if(li==1 && Aerodynamics.gsReal<60) {
                    th*= 1+(64-Aerodynamics.gsReal)/35f;
                } else if(th<175) {
                    if(th<155)
                        th*=0.7f;
                    else
                        th*=1-(175-th)*0.015f;
                }
                Aerodynamics.setThrustTas(th);
            }
            Aerodynamics.setSpoolTrend(spoolTrend/Core.delta);
        }
        // Sound uses the same weighting as thrust, with N1 of lit engines in place of EPR, and is
        // then scaled by 0.36.
        float soundRawSum=0,soundHighest=0;
        if(this.eng1.lightOn) {
            soundRawSum+=this.eng1.n1;
            soundHighest=this.eng1.n1;
        }
        if(this.eng2.lightOn) {
            soundRawSum+=this.eng2.n1;
            if(this.eng2.n1>soundHighest) soundHighest=this.eng2.n1;
        }
        if(this.eng3.lightOn) {
            soundRawSum+=this.eng3.n1;
            if(this.eng3.n1>soundHighest) soundHighest=this.eng3.n1;
        }
        if(this.eng4.lightOn) {
            soundRawSum+=this.eng4.n1;
            if(this.eng4.n1>soundHighest) soundHighest=this.eng4.n1;
        }
        soundHighest*=HIGHESTFAC;
        soundSum=(soundRawSum - soundHighest)*REMAINFAC+soundHighest;
        soundSum*=0.36f;
    }
}

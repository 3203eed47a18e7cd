/**
 * Picks a ground-contact configuration from which gear legs are down and supplies that
 * configuration's parameters to the rest of the program. set() reads the down flags of Gear.nose
 * and the four main legs (bodyL, bodyR, wingL, wingR) and points the shared field now at one of
 * the Attitude instances. Each instance's runAllegro() fills its fields (strut, per-side brake
 * enable, nose damping, seesaw, friction, side friction, pitch limits) from Aerodynamics state and
 * updates the shared strike flag and the Strike nose/pod flags. getBank() clamps a proposed bank
 * angle against an airspeed-dependent limit. set() only switches now, so the chosen instance's
 * fields keep whatever its last runAllegro() or getBank() call left there, and getStrike() reports
 * strike only while Aerodynamics.ground is true.
 */
class GearAttitude {

static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

/**
 * Base friction value used by the attitudes; derived values are FRICT/30f = 20 and FRICT*10f/6f =
 * 1000, and the int form FRICT*10/6 also gives 1000.
 */
static final int FRICT = 600;

/**
 * Holds one configuration's parameters and is subclassed anonymously once per configuration below,
 * each with its own id; the subclasses also write the enclosing class's private static strike
 * flag, which all instances share.
 */
static class Attitude {
    int id;
    /**
     * Set in runAllegro, mostly as 3 minus gross weight/100000 (or without the 3), with the fixed
     * values -7 and -6 in the nose-only-down and all-up cases.
     */
    float strut;
    boolean wheelBrakeEnabledL = true;
    boolean wheelBrakeEnabledR = true;
    boolean noseDampened;
    boolean seesaw;
    /**
     * Both friction values are 0 when nothing touches and FRICT or a multiple of it on contact;
     * frictSym carries a sign that flips between the left and right mirror configurations.
     */
    float frict;
    float frictSym;
    /**
     * Ramp bound for bank computed inside getBank and kept in the field, so it holds the value
     * from the most recent getBank call.
     */
    float bLim;
    /**
     * Lower pitch limit; some configurations set it in runAllegro and others in getBank, so its
     * value depends on which of the two ran last.
     */
    float pLimDn;
    /**
     * The same starting value as most configurations assign; the seesaw and nose-only-down cases
     * lower it to 0.17453292f.
     */
    float pLimUp = 0.21816616f;

    Attitude(int theId){
         id=theId;
    }

    /**
     * No-op default; each configuration below supplies its own parameter update.
     */
    void runAllegro() {}

    /**
     * Default passes the proposed bank through unchanged; configurations override it to force a
     * level attitude or to clamp the bank.
     */
    float getBank(final float pBank) {
        return pBank;
    }
}

/**
 * Default configuration, used at start and whenever set() finds no more specific match.
 */
static Attitude normal = new Attitude(1) {
    void runAllegro() {
        // Example: grWeightReal = 200000 gives 3 - 2 = 1.
        strut = 3.0f-Aerodynamics.grWeightReal/100000f;
        wheelBrakeEnabledL = true;
        wheelBrakeEnabledR = true;
        noseDampened = true;
        seesaw = false;
        frict = 0;
        frictSym = 0;
        strike = false;
        pLimDn = 0;
        pLimUp = 0.21816616f;
        // Clears any nose or pod strike a previous configuration may have set.
        Strike.resetNoseAndPodStrikeByGearAtt();
}

    // Forces zero bank whatever is proposed.
    float getBank(final float pBank) {
        return 0;
}
};

static Attitude wingPairUp = new Attitude(20) {
    void runAllegro() {
        // Same as normal's strut without the +3 offset, so 200000 gives -2.
        strut=-Aerodynamics.grWeightReal/100000f;
        wheelBrakeEnabledL = true;
        wheelBrakeEnabledR = true;
        noseDampened = true;
        seesaw = false;
        frict = 0;
        frictSym = 0;
        strike = false;
        // Unlike normal, allows a small positive lower pitch limit.
        pLimDn = 0.02094395f;
        pLimUp = 0.21816616f;
        Strike.resetNoseAndPodStrikeByGearAtt();
}

    float getBank(final float pBank) {
    return 0;
}
};
static Attitude mainCrossedPairUp = new Attitude(21) {
    void runAllegro() {
        strut=-Aerodynamics.grWeightReal/100000f;
        wheelBrakeEnabledL = true;
        wheelBrakeEnabledR = true;
        noseDampened = true;
        seesaw = false;
        frict = 0;
        frictSym = 0;
        strike = false;
        pLimDn = 0.02617994f;
        pLimUp = 0.21816616f;
        Strike.resetNoseAndPodStrikeByGearAtt();
}

    float getBank(final float pBank) {
    return 0;
}
};
static Attitude leftSingleUpNoseDown = new Attitude(18) {
        void runAllegro() {
            strut=3-Aerodynamics.grWeightReal/100000f;
            wheelBrakeEnabledL = true;
            wheelBrakeEnabledR = true;
            noseDampened = true;
            seesaw = false;
            frict = 0;
            // Side friction of FRICT/30 = 20; the right mirror uses -20.
            frictSym = +FRICT/30f;
            strike = false;
            pLimUp = 0.21816616f;
            Strike.resetNoseAndPodStrikeByGearAtt();
        }

        float getBank(final float pBank) {
        // pLimDn is assigned here rather than in runAllegro, so it only takes this value once
        // getBank has run.
        pLimDn=0.017453292f;
        // Ramp that is 0.05235988f below 103, 0 above 113 and linear between, continuous at both
        // ends; e.g. iasReal = 108 gives 5*0.3*0.017453292 ≈ 0.02618.
        bLim = Aerodynamics.iasReal<103 ? 0.05235988f
                                        : Aerodynamics.iasReal>113 ? 0
                                                                   : (113-Aerodynamics.iasReal)*0.3f * 0.017453292f;
        // Clamps the result into [bLim, 0.05235988f]; with bLim ≈ 0.02618 a proposed 0 becomes
        // 0.02618, 0.04 stays, and 0.07 becomes 0.05236.
        if(pBank<bLim)                 return bLim;
        if(pBank>0.05235988f) return 0.05235988f;
        return pBank;
        }
};
static Attitude rightSingleUpNoseDown = new Attitude(19) {
        void runAllegro() {
        strut=3-Aerodynamics.grWeightReal/100000f;
        wheelBrakeEnabledL = true;
        wheelBrakeEnabledR = true;
        noseDampened = true;
        seesaw = false;
        frict = 0;
        // Mirror of the left case, so side friction is -20.
        frictSym = -FRICT/30f;
        strike = false;
        pLimUp = 0.21816616f;
        Strike.resetNoseAndPodStrikeByGearAtt();
    }

        float getBank(final float pBank) {
        pLimDn=0.017453292f;
        // Negative mirror of the left ramp; e.g. iasReal = 108 gives ≈ -0.02618.
        bLim = Aerodynamics.iasReal<103 ? -0.05235988f
                                        : Aerodynamics.iasReal>113 ? 0
                                                                   : (113-Aerodynamics.iasReal)*-0.3f * 0.017453292f;
        // Clamps into [-0.05235988f, bLim], the mirror of the left case.
        if(pBank>bLim)                 return bLim;
        if(pBank<-0.05235988f) return -0.05235988f;
        return pBank;
        }
};
static Attitude leftWingBodyUp = new Attitude(2) {
    void runAllegro() {
    strut=3-Aerodynamics.grWeightReal/100000f;
    wheelBrakeEnabledL = false;
    wheelBrakeEnabledR = true;
    noseDampened = true;
    seesaw = false;
    // Past this bank the configuration counts as a pod contact, adding full friction, a side
    // friction of -1000 and the pod strike flag; otherwise all contact effects are cleared.
    if(Aerodynamics.bank>0.09599311f) {
        frict=FRICT;
        frictSym=-FRICT*10f/6f;
        strike = true;
        Strike.setPodStrikeByGearAtt();
    }
    else {
        frict = 0;
        frictSym = 0;
        strike = false;
        Strike.resetNoseAndPodStrikeByGearAtt();
    }
    pLimUp = 0.21816616f;
}

    float getBank(final float pBank) {
        // Lower pitch limit grows with bank as bank/3 up to 0.10471976f, where it meets the
        // saturated 0.034906585f; negative bank gives 0, and e.g. bank 0.06 gives 0.02.
        pLimDn=Aerodynamics.bank<0?0:Aerodynamics.bank>0.10471976f?0.034906585f:Aerodynamics.bank/3;
        // Slope 0.6 makes the ramp meet 0.10471976f exactly at 103; e.g. iasReal = 108 gives
        // 5*0.6*0.017453292 ≈ 0.05236.
        bLim = Aerodynamics.iasReal<103 ? 0.10471976f
                                        : Aerodynamics.iasReal>113 ? 0  : (113-Aerodynamics.iasReal)*0.6f * 0.017453292f;
        // Result lies in [bLim, 0.10471976f].
        if(pBank<bLim)                 return bLim;
        if(pBank>0.10471976f) return 0.10471976f;
        return pBank;
}
};
static Attitude rightWingBodyUp = new Attitude(3) {
    void runAllegro() {
        strut=3-Aerodynamics.grWeightReal/100000f;
        wheelBrakeEnabledL = true;
        wheelBrakeEnabledR = false;
        noseDampened = true;
        seesaw = false;
        // Mirror of the left case: negative bank past the threshold, with side friction +1000.
        if(Aerodynamics.bank<-0.09599311f) {
            frict=FRICT;
            frictSym=FRICT*10f/6f;
            strike = true;
            Strike.setPodStrikeByGearAtt();
        }
        else {
            frict = 0;
            frictSym = 0;
            strike = false;
            Strike.resetNoseAndPodStrikeByGearAtt();
    }
        pLimUp = 0.21816616f;
    }

        float getBank(final float pBank) {
    pLimDn=Aerodynamics.bank>0?0:Aerodynamics.bank<-0.10471976f?-0.034906585f:Aerodynamics.bank/-3;
    // Negative mirror of the left ramp; the result below lies in [-0.10471976f, bLim].
    bLim = Aerodynamics.iasReal<103 ? -0.10471976f
                                    : Aerodynamics.iasReal>113 ? 0  :(113-Aerodynamics.iasReal)*-0.6f * 0.017453292f;
        if(pBank>bLim)                  return bLim;
        if(pBank<-0.10471976f) return -0.10471976f;
        return pBank;
    }
};
static Attitude leftWingAllBodyUp = new Attitude(4) {
    void runAllegro() {
        strut=3-Aerodynamics.grWeightReal/100000f;
        wheelBrakeEnabledL = false;
        wheelBrakeEnabledR = true;
        noseDampened = true;
        seesaw = true;
        // The bank threshold for pod contact is lower here than when only the body leg is up.
        if(Aerodynamics.bank>0.07853982f) {
            frict=FRICT;
            frictSym=-FRICT*10f/6f;
            strike = true;
            Strike.setPodStrikeByGearAtt();
        }
        else {
            frict = 0;
            frictSym = 0;
            strike = false;
            Strike.resetNoseAndPodStrikeByGearAtt();
    }
        // Lower upper pitch limit, as in the other seesaw configurations.
        pLimUp = 0.17453292f;
    }

        float getBank(final float pBank) {
    // bank*0.6 reaches 0.05235988f at bank 0.08726646f, so the two branches meet; e.g. bank 0.05
    // gives 0.03.
    pLimDn=Aerodynamics.bank<0?0:Aerodynamics.bank>0.08726646f?0.05235988f:Aerodynamics.bank*0.6f;
    // Slope 0.5 makes the ramp meet 0.08726646f at 103; e.g. iasReal = 108 gives ≈ 0.04363.
    bLim = Aerodynamics.iasReal<103 ? 0.08726646f
                                    : Aerodynamics.iasReal>113 ? 0  : (113-Aerodynamics.iasReal)*0.5f * 0.017453292f;
        if(pBank<bLim)                  return bLim;
        if(pBank>0.08726646f) return 0.08726646f;
        return pBank;
    }
};
static Attitude rightWingAllBodyUp = new Attitude(5) {
    void runAllegro() {
        strut=3-Aerodynamics.grWeightReal/100000f;
        wheelBrakeEnabledL = true;
        wheelBrakeEnabledR = false;
        noseDampened = true;
        seesaw = true;
        if(Aerodynamics.bank<-0.07853982f) {
            frict=FRICT;
            frictSym=FRICT*10f/6f;
            strike = true;
            Strike.setPodStrikeByGearAtt();
        }
        else {
            frict = 0;
            frictSym = 0;
            strike = false;
            Strike.resetNoseAndPodStrikeByGearAtt();
    }
        pLimUp = 0.17453292f;
    }

    float getBank(final float pBank) {
    pLimDn=Aerodynamics.bank>0?0:Aerodynamics.bank<-0.10471976f?-0.05235988f:Aerodynamics.bank*-0.6f;
    // Negative mirror of the left ramp; the result lies in [-0.08726646f, bLim].
    bLim = Aerodynamics.iasReal<103 ? -0.08726646f
                                    : Aerodynamics.iasReal>113 ? 0  :(113-Aerodynamics.iasReal)*-0.5f * 0.017453292f;
        if(pBank>bLim)                 return bLim;
        if(pBank<-0.08726646f) return -0.08726646f;
        return pBank;
    }
};
static Attitude noseOnlyDn = new Attitude(6) {
    void runAllegro() {
        // Fixed strut, not weight dependent.
        strut=-7;
        wheelBrakeEnabledL = false;
        wheelBrakeEnabledR = false;
        noseDampened=true;
        seesaw = false;
        frict = FRICT;
        frictSym = 0;
        // Compares pitch against pLimDn before the next line recomputes it, so the test uses the
        // value left by the previous call, which is 0 on the very first call; this configuration
        // never calls Strike, so the nose and pod flags keep their earlier state.
        strike = Aerodynamics.pitch>pLimDn-0.008726646f;
        pLimUp = 0.17453292f;
        // Weight-dependent lower pitch limit; e.g. grWeightReal = 400000 gives (5.5 -
        // 1)*0.017453292 ≈ 0.07854.
        pLimDn=(5.5f-Aerodynamics.grWeightReal/4e5f)*0.017453292f;
        bLim = 0;
    }

    float getBank(final float pBank) {
        return 0;
    }
};
static Attitude allBodyOnlyUp = new Attitude(7) {
        void runAllegro() {
        strut=-Aerodynamics.grWeightReal/100000f;
        wheelBrakeEnabledL = true;
        wheelBrakeEnabledR = true;
        noseDampened = true;
        seesaw = true;
        frictSym = 0;
        frict = 0;
        strike = false;
        pLimUp = 0.17453292f;
        // A fixed positive lower pitch limit, with no strike or friction in this configuration.
        pLimDn = 0.034906585f;
        Strike.resetNoseAndPodStrikeByGearAtt();
        }

        float getBank(final float pBank) {
    return 0;
}
};
static Attitude allWingOnlyDn = new Attitude(8) {
        void runAllegro() {
        strut=3-Aerodynamics.grWeightReal/100000f;
        wheelBrakeEnabledL = true;
        wheelBrakeEnabledR = true;
        noseDampened = false;
        seesaw = true;
        frictSym = 0;
        // Pitch below this threshold counts as a nose contact: full friction, the strike flag and
        // the nose strike flag.
        if(Aerodynamics.pitch<-0.12042772f) {
            frict = FRICT;
            strike = true;
            Strike.setNoseStrikeByGearAtt();
        }
        else {
            frict = 0;
            strike = false;
            Strike.resetNoseAndPodStrikeByGearAtt();
    }
        pLimUp = 0.17453292f;
        // Negative lower pitch limit, shared by the other nose-up configurations that use this
        // threshold.
        pLimDn=-0.12217305f;
    }

        float getBank(final float pBank) {
    return 0;
}
};
static Attitude leftWingOnlyDn = new Attitude(9) {
        void runAllegro() {
        strut=3-Aerodynamics.grWeightReal/100000f;
        wheelBrakeEnabledL = true;
        wheelBrakeEnabledR = false;
        noseDampened = false;
        seesaw = true;
        // The bank test comes first, so when bank and pitch both exceed their thresholds this
        // records a pod strike, not a nose strike.
        if(Aerodynamics.bank<-0.07853982f) {
            frict=FRICT;
            // Integer arithmetic: 600*10/6 = 1000, the same as the float form used elsewhere.
            frictSym=FRICT*10/6;
            strike = true;
            Strike.setPodStrikeByGearAtt();
        }
        else if(Aerodynamics.pitch<-0.12042772f) {
            frict = FRICT;
            frictSym = 0;
            strike = true;
            Strike.setNoseStrikeByGearAtt();
        }
        else {
            frict = 0;
            frictSym = 0;
            strike = false;
            Strike.resetNoseAndPodStrikeByGearAtt();
    }
        pLimUp = 0.17453292f;
        pLimDn=-0.12217305f;
    }

        float getBank(final float pBank) {
        // Ramp from -0.08726646f below 101 to 0.06981317f above 119; e.g. iasReal = 111 gives (4 -
        // 4)*0.017453292 = 0, and 101 gives -5*0.017453292 ≈ -0.0873, so both ends meet.
        bLim = Aerodynamics.iasReal<101 ? -0.08726646f
                                        : Aerodynamics.iasReal>119 ? 0.06981317f
                                                                   : (4-(119-Aerodynamics.iasReal)/2) * 0.017453292f;
        // Result lies in [-0.08726646f, bLim], and bLim may be positive at high speed.
        if(pBank>bLim)                 return bLim;
        if(pBank<-0.08726646f) return -0.08726646f;
        return pBank;
        }
};
static Attitude rightWingOnlyDn = new Attitude(10) {
        void runAllegro() {
        strut=3-Aerodynamics.grWeightReal/100000f;
        wheelBrakeEnabledL = false;
        wheelBrakeEnabledR = true;
        noseDampened = false;
        seesaw = true;

        // Mirror of the left case, with a positive bank threshold and side friction -1000.
        if(Aerodynamics.bank>0.07853982f) {
            frict=FRICT;
            frictSym=-FRICT*10/6;
            strike = true;
            Strike.setPodStrikeByGearAtt();
        }
        else if(Aerodynamics.pitch<-0.12042772f) {
            frict = FRICT;
            frictSym = 0;
            strike = true;
            Strike.setNoseStrikeByGearAtt();
        }
        else {
            frict = 0;
            frictSym = 0;
            strike = false;
            Strike.resetNoseAndPodStrikeByGearAtt();
    }
        pLimUp = 0.17453292f;
        pLimDn=-0.12217305f;
    }

    float getBank(final float pBank) {
    bLim = Aerodynamics.iasReal<101 ? -0.08726646f
                                    : Aerodynamics.iasReal>119 ? 0.06981317f
                                                               : (4.f-(119.f-Aerodynamics.iasReal)/2) * 0.017453292f;
    // Uses -bLim for the mirror, so the result lies in [-bLim, 0.08726646f]; bLim never goes below
    // -0.08726646f, so the bounds stay ordered.
    if(pBank<-bLim)                 return -bLim;
    if(pBank>0.08726646f) return 0.08726646f;
    return pBank;
    }
};
static Attitude noseOnlyUp = new Attitude(11) {
        void runAllegro() {
        strut=3-Aerodynamics.grWeightReal/100000f;
        wheelBrakeEnabledL = true;
        wheelBrakeEnabledR = true;
        noseDampened = false;
        seesaw = false;
        frictSym = 0;
        if(Aerodynamics.pitch<-0.12042772f) {
            frict = FRICT;
            strike = true;
            Strike.setNoseStrikeByGearAtt();
        }
        else {
            frict = 0;
            strike = false;
            Strike.resetNoseAndPodStrikeByGearAtt();
    }
        pLimUp = 0.21816616f;
        // && binds tighter than ||, so the limit is 0 when ctrOfGrav > 24 and either ground speed
        // is exactly 0 or (airspeed trend > 3 and aerodynamic elevator < -10); otherwise it is
        // -0.12217305f.
        pLimDn= (Aerodynamics.ctrOfGrav>24 && (Aerodynamics.gsReal==0 || Aerodynamics.airspeedTrendAct>3 && FlightControls.getAerodynamicElevator()<-10))? 0: -0.12217305f;
    }

        float getBank(final float pBank) {
            return 0;
        }
};
static Attitude onlyAllBodyDn = new Attitude(12) {
        void runAllegro() {
            strut=3-Aerodynamics.grWeightReal/100000f;
            wheelBrakeEnabledL = true;
            wheelBrakeEnabledR = true;
            noseDampened = false;
            seesaw = false;
            frictSym = 0;
            if(Aerodynamics.pitch<-0.12042772f) {
                frict = FRICT;
                strike = true;
                Strike.setNoseStrikeByGearAtt();
            }
            else {
                frict = 0;
                strike = false;
                Strike.resetNoseAndPodStrikeByGearAtt();
            }
            pLimUp = 0.21816616f;
            pLimDn=-0.12217305f;
        }

        float getBank(final float pBank) {
            return 0;
        }
};
static Attitude leftNoseWingUp = new Attitude(13) {
    void runAllegro() {
    strut=3-Aerodynamics.grWeightReal/100000f;
    wheelBrakeEnabledL = true;
    wheelBrakeEnabledR = true;
    noseDampened = false;
    seesaw = false;
    frictSym = 0;
    if(Aerodynamics.pitch<-0.12042772f) {
        frict = FRICT;            // nose strike at extreme pitch down
        strike = true;
        Strike.setNoseStrikeByGearAtt();
    }  else {
        frict = 0;
        strike = false;
        Strike.resetNoseAndPodStrikeByGearAtt();
    }
    pLimUp = 0.21816616f;
    // The limit is negative when ctrOfGrav < 25 or the airspeed trend is falling, and 0 otherwise.
    pLimDn= (Aerodynamics.ctrOfGrav<25||Aerodynamics.airspeedTrendAct<0)? -0.12217305f: 0;
    }

        float getBank(final float pBank) {
    // Ramp from 0.034906585f below 63 to 0 above 103 with slope 0.05; e.g. iasReal = 83 gives
    // 20*0.05*0.017453292 ≈ 0.01745.
    bLim = Aerodynamics.iasReal<63?0.034906585f
                                  :Aerodynamics.iasReal>103?0:(103-Aerodynamics.iasReal)*0.05f * 0.017453292f;
        // Result lies in [bLim, 0.034906585f].
        if(pBank<bLim)                 return bLim;
        if(pBank>0.034906585f) return 0.034906585f;
        return pBank;
    }
};
static Attitude rightNoseWingUp = new Attitude(14) {
    void runAllegro() {
    strut=3-Aerodynamics.grWeightReal/100000f;
    wheelBrakeEnabledL = true;
    wheelBrakeEnabledR = true;
    noseDampened = false;
    seesaw = false;
    frictSym = 0;
    if(Aerodynamics.pitch<-0.12042772f) {
        frict = FRICT;            // nose strike at extreme pitch down
        strike = true;
        Strike.setNoseStrikeByGearAtt();
    }  else {
        frict = 0;
        strike = false;
        Strike.resetNoseAndPodStrikeByGearAtt();
    }
    pLimUp = 0.21816616f;
    pLimDn= (Aerodynamics.ctrOfGrav<25||Aerodynamics.airspeedTrendAct<0)? -0.12217305f: 0;
    }

        float getBank(final float pBank) {
            bLim = Aerodynamics.iasReal<63?0.034906585f
                                          :Aerodynamics.iasReal>103?0:(103-Aerodynamics.iasReal)*0.05f * 0.017453292f;
            // Negated mirror of the left ramp; the result lies in [-0.034906585f, -bLim].
            if(pBank>-bLim)             return -bLim;
            if(pBank<-0.034906585f) return -0.034906585f;
            return pBank;
    }
};
static Attitude leftWingBodyNoseUp = new Attitude(15) {
    void runAllegro() {
    strut=3-Aerodynamics.grWeightReal/100000f;
    wheelBrakeEnabledL = false;
    wheelBrakeEnabledR = true;
    noseDampened = false;
    seesaw = false;
    if(Aerodynamics.bank>0.09599311f) {
        frict=FRICT;
        frictSym=-FRICT*10/6;
        strike = true;
        Strike.setPodStrikeByGearAtt();
    }  else if(Aerodynamics.pitch<-0.10471976f) {
        frict = FRICT;
        frictSym = 0;
        strike = true;
        Strike.setNoseStrikeByGearAtt();
    }  else {
        frict = 0;
        frictSym = 0;
        strike = false;
        Strike.resetNoseAndPodStrikeByGearAtt();
    }
    pLimUp = 0.21816616f;
    // Same conditions as the other nose-up configurations, but with the smaller limit -0.1134464f.
    pLimDn= (Aerodynamics.ctrOfGrav<25||Aerodynamics.airspeedTrendAct<0)? -0.1134464f: 0;
    }

    float getBank(final float pBank) {
        // Same ramp as leftWingBodyUp: 0.10471976f below 103, 0 above 113.
        bLim = Aerodynamics.iasReal<103 ? 0.10471976f
                                          : Aerodynamics.iasReal>113 ? 0  : (113-Aerodynamics.iasReal)*0.6f * 0.017453292f;
        if(pBank<bLim)                 return bLim;
        if(pBank>0.10471976f) return 0.10471976f;
        return pBank;
        }
};
static Attitude rightWingBodyNoseUp = new Attitude(16) {
    void runAllegro() {
    strut=3-Aerodynamics.grWeightReal/100000f;
    wheelBrakeEnabledL = true;
    wheelBrakeEnabledR = false;
    noseDampened = false;
    seesaw = false;
    if(Aerodynamics.bank<-0.09599311f) {
        frict=FRICT;
        frictSym=FRICT*10/6;
        strike = true;
        Strike.setPodStrikeByGearAtt();
    }  else if(Aerodynamics.pitch<-0.10471976f) {
        frict = FRICT;
        frictSym = 0;
        strike = true;
        Strike.setNoseStrikeByGearAtt();
    }  else {
        frict = 0;
        frictSym = 0;
        strike = false;
        Strike.resetNoseAndPodStrikeByGearAtt();
    }
    pLimUp = 0.21816616f;
    pLimDn= (Aerodynamics.ctrOfGrav<25||Aerodynamics.airspeedTrendAct<0)? -0.1134464f: 0;
    }

        float getBank(final float pBank) {
            bLim = Aerodynamics.iasReal<103 ? 0.10471976f
                                              : Aerodynamics.iasReal>113 ? 0  :(113-Aerodynamics.iasReal)*0.6f * 0.017453292f;
        // Negated ramp; the result lies in [-0.10471976f, -bLim].
        if(pBank>-bLim)                  return -bLim;
        if(pBank<-0.10471976f) return -0.10471976f;
        return pBank;
        }
};
static Attitude allUp = new Attitude(17) {
    void runAllegro() {
        // Fixed strut, and strike is forced true with full friction, but no Strike method is
        // called here.
        strut=-6;
        wheelBrakeEnabledL = false;
        wheelBrakeEnabledR = false;
        noseDampened = false;
        seesaw = false;
        frict = FRICT;
        frictSym = 0;
        strike = true;
        pLimUp = 0.20943952f;
        pLimDn = 0.05235988f;
    }

        float getBank(final float pBank) {
    return 0;
    }
};

/**
 * Shared current configuration; set() replaces it.
 */
static Attitude now = normal;  // start with normal

/**
 * Written by whichever configuration's runAllegro ran last.
 */
private static boolean strike;

/**
 * Reports a strike only while on the ground, even if the flag is still set.
 */
static boolean getStrike() { return strike && Aerodynamics.ground;}

/**
 * Tests run in order and the first match wins; it only reassigns now and does not call runAllegro
 * or getBank.
 */
static void set() {
    if(Gear.nose.down) {
            // nose down -----------------------------------
        if(Gear.bodyR.down && Gear.wingR.down && (!Gear.wingL.down && Gear.bodyL.down || Gear.wingL.down && !Gear.bodyL.down)) {
            now = leftSingleUpNoseDown;
        }
        else if(Gear.bodyL.down && Gear.wingL.down && (!Gear.wingR.down && Gear.bodyR.down || Gear.wingR.down && !Gear.bodyR.down)) {
            now = rightSingleUpNoseDown;
        }
        else if(Gear.bodyL.down && Gear.bodyR.down && !Gear.wingL.down && !Gear.wingR.down) {
            now = wingPairUp;
        }
        else if(     Gear.bodyL.down &&   Gear.wingR.down && !Gear.wingL.down && !Gear.bodyR.down // crossed main gear
                  || !Gear.bodyL.down && !Gear.wingR.down &&  Gear.wingL.down &&  Gear.bodyR.down ) {
            now = mainCrossedPairUp;
        }
        else if(     Gear.wingL.down &&  Gear.bodyR.down // crossed wingtip
                  || Gear.bodyL.down &&  Gear.wingR.down
                  || Gear.bodyL.down && Gear.bodyR.down) {
            now = normal;
        }
        else if(!Gear.bodyL.down && !Gear.wingL.down && !Gear.bodyR.down && !Gear.wingR.down) {
            now = noseOnlyDn;
        }
        else if(!Gear.bodyL.down && !Gear.wingL.down) {
            now = Gear.bodyR.down? leftWingBodyUp: leftWingAllBodyUp;
        }
        else if(!Gear.bodyR.down && !Gear.wingR.down) {
            now = Gear.bodyL.down? rightWingBodyUp: rightWingAllBodyUp;
        }
        else if(!Gear.bodyL.down && !Gear.bodyR.down && Gear.wingL.down && Gear.wingR.down) {
            now = allBodyOnlyUp;
        }
        else now = normal;  // other up combinations not supported
    } else {
            // nose up -----------------------------------
        if(!Gear.bodyL.down && !Gear.bodyR.down) {
            if(Gear.wingL.down && Gear.wingR.down) {
                now = allWingOnlyDn;
            }
            else if(Gear.wingL.down) {
                now = leftWingOnlyDn;
            }
            else if(Gear.wingR.down) {
                now = rightWingOnlyDn;
            }
            else now = allUp;
        }
        else if(Gear.wingL.down && Gear.wingR.down) {
                now = noseOnlyUp;
            }
        else if(!Gear.wingL.down && !Gear.wingR.down && Gear.bodyL.down && Gear.bodyR.down) {
            now = onlyAllBodyDn;
        }
        else if(!Gear.wingL.down && Gear.wingR.down && Gear.bodyL.down) {
            now = leftNoseWingUp;
        }
        else if(!Gear.wingR.down && Gear.wingL.down && Gear.bodyR.down) {
            now = rightNoseWingUp;
        }
        else if(!Gear.wingL.down && !Gear.bodyL.down && Gear.bodyR.down) {
            now = leftWingBodyNoseUp;
        }
        else if(!Gear.wingR.down && !Gear.bodyR.down && Gear.bodyL.down) {
            now = rightWingBodyNoseUp;
        }
        else now = allUp;  // other up combinations not supported
    }
}

} // class GearAttitude

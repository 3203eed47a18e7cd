import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;

class CircuitBreakers {
    private static BufferedImage biBlue1;
    private static BufferedImage biBlue0;
    private static BufferedImage biRed;
    private static BufferedImage biNeutA0;
    private static BufferedImage biNeutA1;
    private static BufferedImage biNeutB0;
    private static BufferedImage biNeutB1;
    private static BufferedImage biYellow0;
    private static BufferedImage biYellow1;
    private static BufferedImage biBlank;
    private static BufferedImage biDarkLayer;
    private static BufferedImage biRowPlate;

    private static final GeneralPath pOvhdShadow = new GeneralPath();

    private static final GeneralPath pAmp005Small = new GeneralPath();
    private static final GeneralPath pAmp010Small = new GeneralPath();
    private static final GeneralPath pAmp030Small = new GeneralPath();
    private static final GeneralPath pAmp025Small = new GeneralPath();
    private static final GeneralPath pAmp050Small = new GeneralPath();
    private static final GeneralPath pAmp075Small = new GeneralPath();
    private static final GeneralPath pAmp100Small = new GeneralPath();
    private static final GeneralPath pAmp150Small = new GeneralPath();
    private static final GeneralPath pAmp200Small = new GeneralPath();
    private static final GeneralPath pAmp250Small = new GeneralPath();
    private static final GeneralPath pAmp350Small = new GeneralPath();

    private static final GeneralPath pAmp005Big = new GeneralPath();
    private static final GeneralPath pAmp010Big = new GeneralPath();
    private static final GeneralPath pAmp030Big = new GeneralPath();
    private static final GeneralPath pAmp025Big = new GeneralPath();
    private static final GeneralPath pAmp050Big = new GeneralPath();
    private static final GeneralPath pAmp075Big = new GeneralPath();
    private static final GeneralPath pAmp100Big = new GeneralPath();
    private static final GeneralPath pAmp150Big = new GeneralPath();
    private static final GeneralPath pAmp200Big = new GeneralPath();
    private static final GeneralPath pAmp250Big = new GeneralPath();
    private static final GeneralPath pAmp350Big = new GeneralPath();

    private static final GeneralPath pEmpty = new GeneralPath();
    private static final GeneralPath pL1_55a = new GeneralPath();
    private static final GeneralPath pL1_103a = new GeneralPath();
    private static final GeneralPath pL1_215a = new GeneralPath();
    private static final GeneralPath pL1_22b = new GeneralPath();
    private static final GeneralPath pL1_29b = new GeneralPath();
    private static final GeneralPath pL1_18 = new GeneralPath();
    private static final GeneralPath pL1_36 = new GeneralPath();
    private static final GeneralPath pL1_40 = new GeneralPath();
    private static final GeneralPath pL1_86 = new GeneralPath();
    private static final GeneralPath pL1_100 = new GeneralPath();
    private static final GeneralPath pL1_125 = new GeneralPath();
    private static final GeneralPath pL1_158 = new GeneralPath();
    private static final GeneralPath pL1_178a = new GeneralPath();
    private static final GeneralPath pL1_200 = new GeneralPath();
    private static final GeneralPath pR1_22b = new GeneralPath();
    private static final GeneralPath pR1_40a = new GeneralPath();
    private static final GeneralPath pR1_173a = new GeneralPath();
    private static final GeneralPath pR1_80b = new GeneralPath();
    private static final GeneralPath pR1_18 = new GeneralPath();
    private static final GeneralPath pR1_32 = new GeneralPath();
    private static final GeneralPath pR1_45 = new GeneralPath();
    private static final GeneralPath pR1_75 = new GeneralPath();
    private static final GeneralPath pR1_90 = new GeneralPath();
    private static final GeneralPath pR1_97 = new GeneralPath();
    private static final GeneralPath pR1_139 = new GeneralPath();
    private static final GeneralPath pR1_164 = new GeneralPath();
    private static final GeneralPath pR1_200 = new GeneralPath();
    private static final GeneralPath pR1_288 = new GeneralPath();
    private static final GeneralPath pL2_26 = new GeneralPath();
    private static final GeneralPath pL2_92 = new GeneralPath();
    private static final GeneralPath pR2_26 = new GeneralPath();
    private static final GeneralPath pR2_90 = new GeneralPath();
    private static final GeneralPath pL3_66 = new GeneralPath();
    private static final GeneralPath pR3_66 = new GeneralPath();
    private static final GeneralPath pSmokeMainDeck = new GeneralPath();

    private static CbP7[][][] cbP7 = new CbP7[2][9][13];

    private static CbP6[][][] cbP6 = new CbP6[4][9][9];

    private static CbP6Lwr[][] cbP6Lwr = new CbP6Lwr[4][18];

    /**
     * Fans one brightness value out to both clocks' breaker events, so a single breaker drives the
     * left and right clock together. Core.clockL and Core.clockR must be set before this is
     * called, or it throws a NullPointerException.
     */
    static SwitchEvent commonClocksElex = new SwitchEvent() {
        @Override
        void switching(int bright) {
            ((ElecAdapter)Core.clockL.eaC1220).seCb.switching(bright);
            ((ElecAdapter)Core.clockR.eaC1220).seCb.switching(bright);
        }
    };

    /**
     * Builds every breaker table, wires each breaker to its switch event and builds the shared
     * vector paths. The subsystem classes read here (Hydraulics, Fuel, ElecDistrib and so on) must
     * already hold their adapters and events, because each value is read once and stored in the
     * breaker. A null adapter fails here with a NullPointerException, and an adapter of another
     * type fails with a ClassCastException.
     */
    static void init() {

        GraphicsConfiguration gfxConf = GraphicsEnvironment.getLocalGraphicsEnvironment()
            .getDefaultScreenDevice().getDefaultConfiguration();
        // All face images are 88×101 and compatible with the default screen device, so drawing
        // them needs no format conversion.
        biBlue1 = gfxConf.createCompatibleImage(88, 101);
        biBlue0 = gfxConf.createCompatibleImage(88, 101);
        biYellow1 = gfxConf.createCompatibleImage(88, 101);
        biYellow0 = gfxConf.createCompatibleImage(88, 101);
        biNeutA1 = gfxConf.createCompatibleImage(88, 101);
        biNeutA0 = gfxConf.createCompatibleImage(88, 101);
        biNeutB1 = gfxConf.createCompatibleImage(88, 101);
        biNeutB0 = gfxConf.createCompatibleImage(88, 101);
        biRed = gfxConf.createCompatibleImage(88, 101);
        biBlank = gfxConf.createCompatibleImage(88, 101);
        biDarkLayer = gfxConf.createCompatibleImage(88, 101);

        // The row plate is a separate 554×53 image, not a breaker face.
        biRowPlate = gfxConf.createCompatibleImage(554, 53);

        // Called only after every face image above exists, since it runs against these fields.
        updateBrightnessP7();

        //every third breaker (diagonally) gets the alternate nut image
        for (int i=0; i<2; i++)
            for (int j=0; j<9; j++)
                for (int k=0; k<13; k++) {
                    // cbP7 is 2 × 9 × 13. The assignments below use i in 0..1, j in 0..8 and k in
                    // 0..12, and any index outside those ranges throws
                    // ArrayIndexOutOfBoundsException.
                    cbP7[i][j][k] = new CbP7(i, j, k);
                    if ((j + k) % 3 == 0) {
                        cbP7[i][j][k].randomNut = true;
                        // The image is assigned by reference. The images created above must exist
                        // at this point, or the breaker keeps a null image.
                        cbP7[i][j][k].img = biNeutA1;
                    } else
                        cbP7[i][j][k].img = biNeutB1;
                }

        // The breakers get path references before the paths are built further down. This works
        // only because the path fields are final objects that are filled in place with reset and
        // append. Replacing a field with a new GeneralPath would leave the breakers drawing the
        // old, empty one.
        cbP7[0][8][0].path = pAmp050Small;
        cbP7[0][8][1].path = pAmp050Small;
        cbP7[0][8][3].path = pAmp050Small;
        cbP7[0][8][4].path = pAmp050Small;
        cbP7[0][8][5].path = pAmp050Small;
        cbP7[0][8][6].path = pAmp050Small;
        cbP7[0][8][8].path = pAmp100Small;
        cbP7[0][8][9].path = pAmp100Small;
        cbP7[0][8][10].path = pAmp100Small;
        cbP7[0][8][11].path = pAmp100Small;

        cbP7[0][7][0].path = pAmp050Small;
        cbP7[0][7][1].path = pAmp050Small;
        cbP7[1][7][8].path = pAmp050Small;
        cbP7[1][7][9].path = pAmp050Small;

        cbP7[0][6][0].path = pAmp050Small;
        cbP7[0][6][1].path = pAmp050Small;
        cbP7[0][6][5].path = pAmp075Small;
        cbP7[1][6][0].path = pAmp075Small;
        cbP7[1][6][1].path = pAmp075Small;
        cbP7[1][6][9].path = pAmp050Small;
        cbP7[1][6][10].path = pAmp050Small;

        cbP7[0][5][0].path = pAmp050Small;
        cbP7[0][5][1].path = pAmp050Small;
        cbP7[0][5][7].path = pAmp050Small;
        cbP7[0][5][11].path = pAmp050Small;
        cbP7[0][5][12].path = pAmp050Small;
        cbP7[1][5][0].path = pAmp050Small;
        cbP7[1][5][3].path = pAmp050Small;
        cbP7[1][5][4].path = pAmp050Small;
        cbP7[1][5][5].path = pAmp100Small;
        cbP7[1][5][6].path = pAmp100Small;
        cbP7[1][5][7].path = pAmp100Small;
        cbP7[1][5][8].path = pAmp050Small;
        cbP7[1][5][9].path = pAmp050Small;
        // A repeated assignment to the same slot. The later write wins, and it holds the same
        // value.
        cbP7[1][5][8].path = pAmp050Small;
        cbP7[1][5][11].path = pAmp050Small;
        cbP7[1][5][12].path = pAmp050Small;

        cbP7[0][4][0].path = pAmp075Small;
        cbP7[0][4][5].path = pAmp050Small;
        cbP7[0][4][9].path = pAmp075Small;
        cbP7[0][4][11].path = pAmp050Small;
        cbP7[1][4][1].path = pAmp050Small;
        cbP7[1][4][5].path = pAmp050Small;
        cbP7[1][4][9].path = pAmp050Small;
        cbP7[1][4][11].path = pAmp075Small;

        cbP7[0][3][2].path = pAmp100Small;
        cbP7[0][3][3].path = pAmp050Small;
        cbP7[0][3][4].path = pAmp050Small;
        cbP7[0][3][6].path = pAmp050Small;
        cbP7[0][3][9].path = pAmp075Small;
        cbP7[0][3][11].path = pAmp050Small;
        cbP7[1][3][0].path = pAmp050Small;
        cbP7[1][3][4].path = pAmp050Small;
        cbP7[1][3][5].path = pAmp050Small;

        cbP7[0][2][0].path = pAmp050Small;
        cbP7[0][2][6].path = pAmp050Small;
        cbP7[1][2][5].path = pAmp050Small;
        cbP7[1][2][8].path = pAmp025Small;
        cbP7[1][2][9].path = pAmp050Small;

        cbP7[0][1][9].path = pAmp050Small;
        cbP7[1][1][8].path = pAmp050Small;
        cbP7[1][1][11].path = pAmp050Small;

        cbP7[0][0][4].path = pAmp050Small;

        cbP7[1][0][4].path = pAmp100Small;
        cbP7[1][0][5].path = pAmp100Small;
        cbP7[1][0][10].path = pAmp010Small;
        cbP7[1][0][11].path = pAmp050Small;
        cbP7[1][0][12].path = pAmp025Small;

        // Each breaker stores the seCb event of the component's adapter. Slots with no setEvent
        // call here keep whatever CbP7 sets up by default.
        cbP7[0][8][0].setEvent(((ElecAdapter)Hydraulics.sys1.eaDem).seCb);
        cbP7[0][8][1].setEvent(((ElecAdapter)Hydraulics.sys1.eaEdpDepr).seCb);
        cbP7[0][8][2].setEvent(((ElecAdapter)Hydraulics.sys4.eaHydimP7).seCb);
        cbP7[0][8][3].setEvent(((ElecAdapter)Hydraulics.sys1.eaEdpSply).seCb);
        cbP7[0][8][4].setEvent(((ElecAdapter)Hydraulics.sys2.eaEdpSply).seCb);
        cbP7[0][8][5].setEvent(((ElecAdapter)Hydraulics.sys3.eaEdpSply).seCb);
        cbP7[0][8][6].setEvent(((ElecAdapter)Hydraulics.sys4.eaEdpSply).seCb);
        cbP7[0][8][8].setEvent(((ElecAdapter)SysComms.eaPa1).seCb);
        cbP7[0][8][9].setEvent(((ElecAdapter)SysComms.eaPa2).seCb);
        cbP7[0][8][10].setEvent(((ElecAdapter)SysComms.eaPa3).seCb);
        cbP7[0][8][11].setEvent(((ElecAdapter)SysComms.eaPa4).seCb);
        cbP7[1][8][1].setEvent(((ElecAdapter)AirData.adc[2].ea).seCb);
        cbP7[1][8][5].setEvent(((ElecAdapter)AirData.eaStepperCp).seCb);
        cbP7[1][8][6].setEvent(((ElecAdapter)AirData.eaStepperFo).seCb);

        cbP7[0][7][0].setEvent(((ElecAdapter)Hydraulics.sys2.eaDem).seCb);
        cbP7[0][7][1].setEvent(((ElecAdapter)Hydraulics.sys2.eaEdpDepr).seCb);
        cbP7[0][7][2].setEvent(((ElecAdapter)Hydraulics.sys3.eaHydimP7).seCb);
        cbP7[0][7][7].setEvent(((ElecAdapter)Pseu.eaH8).seCb);
        cbP7[1][7][0].setEvent(((ElecAdapter)Fire.eaLoCgoLoopA).seCb);             //DETECTORS, LO_CARGO_LOOP_A
        cbP7[1][7][1].setEvent(((ElecAdapter)Fire.eaLoCgoLoopB).seCb);             //DETECTORS, LO_CARGO_LOOP_B
        cbP7[1][7][7].setEvent(((ElecAdapter)Fuel.valveMain1.eaVlvPow).seCb);
        cbP7[1][7][8].setEvent(((ElecAdapter)Fuel.valveResA.eaVlvPow).seCb);       //FUEL_RESERVE_TK_A
        cbP7[1][7][9].setEvent(((ElecAdapter)Fuel.valveResB.eaVlvPow).seCb);       //FUEL_RESERVE_TK_B
        cbP7[1][7][10].setEvent(((ElecAdapter)Fuel.valveMain4.eaVlvPow).seCb);

        cbP7[0][6][0].setEvent(((ElecAdapter)Hydraulics.sys3.eaDem).seCb);
        cbP7[0][6][1].setEvent(((ElecAdapter)Hydraulics.sys3.eaEdpDepr).seCb);
        cbP7[0][6][2].setEvent(((ElecAdapter)Hydraulics.sys2.eaHydimP7).seCb);
        cbP7[0][6][3].setEvent(((ElecAdapter)Hydraulics.eaCbFluidQtyDc3).seCb);
        cbP7[0][6][5].setEvent(((ElecAdapter)FlightControls.eaSpdBrkAutoCtrl).seCb);
        cbP7[0][6][6].setEvent(((ElecAdapter)FlightControls.eaSpdBrkFltDet).seCb);
        cbP7[1][6][0].setEvent(((ElecAdapter)Lights.eaEmerLtsChrgFwd).seCb);
        cbP7[1][6][1].setEvent(((ElecAdapter)Lights.eaEmerLtsChrgAft).seCb);
        cbP7[1][6][5].setEvent(((ElecAdapter)FmcDataLink.eaAcarsL).seCb);
        cbP7[1][6][6].setEvent(((ElecAdapter)FmcDataLink.eaAcarsR).seCb);
        cbP7[1][6][9].setEvent(((ElecAdapter)Gear.eaBodyGrStrgAc).seCb);           //BODY_STEERING_AC
        cbP7[1][6][10].setEvent(((ElecAdapter)Gear.eaBodyGrStrgDc).seCb);          //BODY_STEERING_DC
        cbP7[1][6][11].setEvent(((ElecAdapter)Gear.eaNoseGrStrgPri).seCb);         //NOSE_GEAR_STEERING_PRIMARY
        cbP7[1][6][12].setEvent(((ElecAdapter)Gear.eaNoseGrStrgAltn).seCb);        //NOSE_GEAR_STEERING_ALT

        cbP7[0][5][0].setEvent(((ElecAdapter)Hydraulics.sys4.eaDem).seCb);
        cbP7[0][5][1].setEvent(((ElecAdapter)Hydraulics.sys4.eaEdpDepr).seCb);
        cbP7[0][5][2].setEvent(((ElecAdapter)Hydraulics.sys1.eaHydimP7).seCb);
        cbP7[0][5][5].setEvent(((ElecAdapter)Fire.eaMnDkCargoAcSovCont).seCb);
        cbP7[0][5][7].setEvent(((ElecAdapter)IntegratedDisplaySystem.eicasUprBox.ea).seCb);
        cbP7[0][5][8].setEvent(((ElecAdapter)EiuSystem.eiu[0].ea).seCb);
        cbP7[0][5][9].setEvent(((ElecAdapter)EiuSystem.eiu[2].ea).seCb);
        cbP7[0][5][10].setEvent(((ElecAdapter)Core.efisControlPanelL.ea).seCb);
        cbP7[0][5][11].setEvent(((ElecAdapter)IntegratedDisplaySystem.inbdCpBox.ea).seCb);
        cbP7[0][5][12].setEvent(((ElecAdapter)IntegratedDisplaySystem.outbdCpBox.ea).seCb);

        cbP7[1][5][0].setEvent(((ElecAdapter)IntegratedDisplaySystem.eicasLwrBox.ea).seCb);
        cbP7[1][5][1].setEvent(((ElecAdapter)EiuSystem.eiu[1].ea).seCb);
        cbP7[1][5][2].setEvent(((ElecAdapter)Core.efisControlPanelR.ea).seCb);
        cbP7[1][5][3].setEvent(((ElecAdapter)IntegratedDisplaySystem.inbdFoBox.ea).seCb);
        cbP7[1][5][4].setEvent(((ElecAdapter)IntegratedDisplaySystem.outbdFoBox.ea).seCb);
        cbP7[1][5][5].setEvent(((ElecAdapter)Core.rcpL.ea).seCb);
        cbP7[1][5][6].setEvent(((ElecAdapter)Core.rcpC.ea).seCb);
        cbP7[1][5][7].setEvent(((ElecAdapter)Core.rcpR.ea).seCb);
        cbP7[1][5][8].setEvent(((ElecAdapter)Pseu.eaF22).seCb);
        cbP7[1][5][9].setEvent(((ElecAdapter)Pseu.eaF23).seCb);
        cbP7[1][5][10].setEvent(((ElecAdapter)Gear.eaLevLock).seCb);
        cbP7[1][5][11].setEvent(((ElecAdapter)Pseu.eaF25).seCb);
        cbP7[1][5][12].setEvent(((ElecAdapter)Pseu.eaF26).seCb);

        cbP7[0][4][0].setEvent(((ElecAdapter)OvhdWaiNai.wiperL.ea).seCb);
        cbP7[0][4][5].setEvent(((ElecAdapter)FlightControls.stabElexL.eaCont).seCb);
        cbP7[0][4][6].setEvent(((ElecAdapter)FlightControls.stabElexL.eaSov).seCb);
        cbP7[0][4][7].setEvent(((ElecAdapter)FlightControls.stabElexL.eaRate).seCb);
        cbP7[0][4][8].setEvent(((ElecAdapter)ModeControlPanel.eaL).seCb);
        cbP7[0][4][11].setEvent(((ElecAdapter)ReceiverTransmitters.eaHfL).seCb);

        cbP7[1][4][1].setEvent(((ElecAdapter)ReceiverTransmitters.eaHfR).seCb);
        cbP7[1][4][4].setEvent(((ElecAdapter)ModeControlPanel.eaR).seCb);
        cbP7[1][4][5].setEvent(((ElecAdapter)FlightControls.stabElexR.eaCont).seCb);
        cbP7[1][4][6].setEvent(((ElecAdapter)FlightControls.stabElexR.eaSov).seCb);
        cbP7[1][4][7].setEvent(((ElecAdapter)FlightControls.stabElexR.eaRate).seCb);
        cbP7[1][4][9].setEvent(((ElecAdapter)FlightControls.eaAltnStabTrim).seCb);
        cbP7[1][4][10].setEvent(((ElecAdapter)AfdsHub.eaAutoFltWarn).seCb);
        cbP7[1][4][11].setEvent(((ElecAdapter)OvhdWaiNai.wiperR.ea).seCb);
        cbP7[1][4][12].setEvent(((ElecAdapter)OvhdWaiNai.eaWashNozz).seCb);

        cbP7[0][3][2].setEvent(((ElecAdapter)Oxygen.eaReset).seCb);
        cbP7[0][3][3].setEvent(((ElecAdapter)Oxygen.eaVlvInd).seCb);
        cbP7[0][3][4].setEvent(((ElecAdapter)StallWarningComputers.swmcL.eaShaker).seCb);      //STALLS_LEFT
        cbP7[0][3][5].setEvent(((ElecAdapter)EgpwsTerr.eaTerrDisp).seCb);
        cbP7[0][3][6].setEvent(((ElecAdapter)AfdsFcc.fcc[0].eaServo).seCb);    //FCC1_SERVO
        cbP7[0][3][7].setEvent(((ElecAdapter)AfdsFcc.fcc[0].eaPow).seCb);      //FCC1_POWER
        cbP7[0][3][8].setEvent(((ElecAdapter)EgpwsM123457.eaGndProx).seCb);
        cbP7[0][3][10].setEvent(((ElecAdapter)Pvd.ea).seCb);
        cbP7[0][3][11].setEvent(((ElecAdapter)AfdsFcc.fcc[2].eaServo).seCb);   //FCC3_SERVO
        cbP7[0][3][12].setEvent(((ElecAdapter)AfdsFcc.fcc[2].eaPow).seCb);     //FCC3_POWER

        cbP7[1][3][0].setEvent(((ElecAdapter)AfdsFcc.fcc[1].eaServo).seCb);    //FCC2_SERVO
        cbP7[1][3][1].setEvent(((ElecAdapter)AfdsFcc.fcc[1].eaPow).seCb);      //FCC2_POWER
        cbP7[1][3][2].setEvent(((ElecAdapter)FlightControls.eaRudTrimCtrl).seCb);
        cbP7[1][3][3].setEvent(((ElecAdapter)FlightControls.eaAilTrim).seCb);
        cbP7[1][3][4].setEvent(((ElecAdapter)FlightControls.eaAilLockout).seCb);
        cbP7[1][3][5].setEvent(((ElecAdapter)StallWarningComputers.swmcR.eaShaker).seCb);      //STALLS_RIGHT
        cbP7[1][3][8].setEvent(((ElecAdapter)NavRadios.ilsL.eaAntSw).seCb);
        cbP7[1][3][9].setEvent(((ElecAdapter)NavRadios.ilsC.eaAntSw).seCb);
        cbP7[1][3][10].setEvent(((ElecAdapter)NavRadios.ilsR.eaAntSw).seCb);

        cbP7[0][2][0].setEvent(((ElecAdapter)FmcGlobal.eaL).seCb);         //FMC_LEFT
        cbP7[0][2][1].setEvent(((ElecAdapter)Core.cduL.ea).seCb);          //CDU_LEFT
        cbP7[0][2][2].setEvent(((ElecAdapter)Core.cduC.ea).seCb);          //CDU_CENTER
        cbP7[0][2][3].setEvent(((ElecAdapter)Autothrottle.eaServoL).seCb);
        cbP7[0][2][4].setEvent(((ElecAdapter)FmcGlobal.eaMaSwRel).seCb);
        cbP7[0][2][6].setEvent(((ElecAdapter)WxRadarBasics.eaL).seCb);
        cbP7[0][2][8].setEvent(((ElecAdapter)FlightControls.eaYawDamperUpr).seCb);
        cbP7[0][2][9].setEvent(((ElecAdapter)FlightControls.eaAc2L).seCb);
        cbP7[0][2][10].setEvent(((ElecAdapter)FlightControls.eaDc2L).seCb);
        cbP7[0][2][11].setEvent(((ElecAdapter)FlightControls.eaAc1L).seCb);
        cbP7[0][2][12].setEvent(((ElecAdapter)FlightControls.eaDc1L).seCb);

        cbP7[1][2][0].setEvent(((ElecAdapter)FlightControls.eaAc1R).seCb);
        cbP7[1][2][1].setEvent(((ElecAdapter)FlightControls.eaDc1R).seCb);
        cbP7[1][2][2].setEvent(((ElecAdapter)FlightControls.eaAc2R).seCb);
        cbP7[1][2][3].setEvent(((ElecAdapter)FlightControls.eaDc2R).seCb);
        cbP7[1][2][4].setEvent(((ElecAdapter)FlightControls.eaYawDamperLwr).seCb);
        cbP7[1][2][5].setEvent(((ElecAdapter)WxRadarBasics.eaR).seCb);
        cbP7[1][2][7].setEvent(((ElecAdapter)RadioAltimeters.raR.ea).seCb);
        cbP7[1][2][9].setEvent(((ElecAdapter)FmcGlobal.eaR).seCb);
        cbP7[1][2][10].setEvent(((ElecAdapter)Core.cduR.ea).seCb);
        cbP7[1][2][11].setEvent(((ElecAdapter)Autothrottle.eaExc).seCb);
        cbP7[1][2][12].setEvent(((ElecAdapter)Autothrottle.eaServoR).seCb);


        cbP7[0][1][0].setEvent(((ElecAdapter)Mawea.eaB).seCb);
        cbP7[0][1][2].setEvent(((ElecAdapter)RadioAltimeters.raL.ea).seCb);
        cbP7[0][1][3].setEvent(((ElecAdapter)RadioAltimeters.raC.ea).seCb);
        cbP7[0][1][5].setEvent(((ElecAdapter)NavRadios.ilsC.ea).seCb);
        cbP7[0][1][7].setEvent(((ElecAdapter)NavRadios.dmeL.ea).seCb);
        cbP7[0][1][8].setEvent(((ElecAdapter)NavRadios.adfL.ea).seCb);
        cbP7[0][1][9].setEvent(((ElecAdapter)AisleTcas.eaL).seCb);
        cbP7[0][1][11].setEvent(((ElecAdapter)FlightControls.eaUprRudRatioAc).seCb);
        cbP7[0][1][12].setEvent(((ElecAdapter)FlightControls.eaUprRudRatioDc).seCb);

        cbP7[1][1][0].setEvent(((ElecAdapter)FlightControls.eaLwrRudRatioAc).seCb);
        cbP7[1][1][1].setEvent(((ElecAdapter)FlightControls.eaLwrRudRatioDc).seCb);
        cbP7[1][1][3].setEvent(((ElecAdapter)NavRadios.ilsR.ea).seCb);
        cbP7[1][1][5].setEvent(((ElecAdapter)NavRadios.dmeR.ea).seCb);
        cbP7[1][1][6].setEvent(((ElecAdapter)NavRadios.adfR.ea).seCb);
        cbP7[1][1][7].setEvent(((ElecAdapter)NavRadios.vorR.ea).seCb);
        cbP7[1][1][8].setEvent(((ElecAdapter)AisleTcas.eaR).seCb);
        cbP7[1][1][9].setEvent(((ElecAdapter)AisleTcas.eaAnt).seCb);
        cbP7[1][1][11].setEvent(((ElecAdapter)Core.standbyAttitude.eaC749).seCb);
        cbP7[1][1][12].setEvent(((ElecAdapter)Core.standbyAltimeter.eaC416).seCb);

        cbP7[0][0][0].setEvent(((ElecAdapter)Mawea.eaA).seCb);
        cbP7[0][0][2].setEvent(((ElecAdapter)Mawea.eaSpkrL).seCb);
        cbP7[0][0][3].setEvent(((ElecAdapter)Mawea.eaSpkrR).seCb);
        cbP7[0][0][4].setEvent(((ElecAdapter)Tcas.ea).seCb);
        cbP7[0][0][5].setEvent(((ElecAdapter)NavRadios.ilsL.ea).seCb);
        cbP7[0][0][8].setEvent(((ElecAdapter)NavRadios.vorL.ea).seCb);
        cbP7[0][0][9].setEvent(((ElecAdapter)AirData.adc[0].ea).seCb);
        cbP7[0][0][11].setEvent(((ElecAdapter)AirData.aoaL.ea1).seCb);
        cbP7[0][0][12].setEvent(((ElecAdapter)AirData.aoaL.ea2).seCb);

        cbP7[1][0][0].setEvent(((ElecAdapter)AirData.adc[1].ea).seCb);
        cbP7[1][0][2].setEvent(((ElecAdapter)AirData.aoaR.ea1).seCb);
        cbP7[1][0][3].setEvent(((ElecAdapter)AirData.aoaR.ea2).seCb);
        // These two slots take distribution events directly rather than an adapter's seCb.
        cbP7[1][0][4].setEvent(ElecDistrib.cP7A18);
        cbP7[1][0][5].setEvent(ElecDistrib.cP7A19);
        cbP7[1][0][6].setEvent(((ElecAdapter)Core.audioL.ea).seCb);
        cbP7[1][0][7].setEvent(((ElecAdapter)Core.audioR.ea).seCb);
        cbP7[1][0][8].setEvent(((ElecAdapter)Core.audioC.ea).seCb);

        for (int i=0; i<4; i++)
            for (int j=0; j<9; j++)
                for (int k=0; k<9; k++) {
                    // cbP6 is 4 × 9 × 9 and uses the same one-in-three diagonal nut rule as cbP7.
                    // Its nut images come from Pic rather than from the faces built in this class.
                    cbP6[i][j][k] = new CbP6(i, j, k);
                    if ((j + k) % 3 == 0) {
                        cbP6[i][j][k].randomNut = true;
                        cbP6[i][j][k].img = Pic.cbnaP6;
                    } else
                        cbP6[i][j][k].img = Pic.cbnbP6;
                }
        cbP6[0][8][0].path = pAmp050Small;
        cbP6[0][8][1].path = pAmp050Small;
        cbP6[0][8][3].path = pAmp050Small;
        cbP6[0][8][4].path = pAmp050Small;
        cbP6[0][7][0].path = pAmp005Small;
        cbP6[0][7][1].path = pAmp005Small;
        cbP6[0][7][2].path = pAmp005Small;
        cbP6[0][7][3].path = pAmp005Small;
        cbP6[0][7][4].path = pAmp005Small;
        cbP6[0][7][5].path = pAmp005Small;
        cbP6[0][7][6].path = pAmp005Small;
        cbP6[0][7][7].path = pAmp005Small;
        cbP6[0][7][8].path = pAmp005Small;
        cbP6[0][6][4].path = pAmp005Small;
        cbP6[0][6][5].path = pAmp005Small;
        cbP6[0][6][6].path = pAmp005Small;
        cbP6[0][6][7].path = pAmp005Small;
        cbP6[0][6][8].path = pAmp005Small;
        cbP6[0][5][0].path = pAmp075Small;
        cbP6[0][5][1].path = pAmp075Small;
        cbP6[0][5][2].path = pAmp075Small;
        cbP6[0][5][3].path = pAmp075Small;
        cbP6[0][5][4].path = pAmp075Small;
        cbP6[0][5][5].path = pAmp075Small;
        cbP6[0][5][8].path = pAmp010Small;
        cbP6[0][4][0].path = pAmp050Small;
        cbP6[0][4][1].path = pAmp050Small;
        cbP6[0][4][2].path = pAmp050Small;
        cbP6[0][4][3].path = pAmp050Small;
        cbP6[0][4][4].path = pAmp050Small;
        cbP6[0][4][5].path = pAmp100Small;
        cbP6[0][4][6].path = pAmp100Small;
        cbP6[0][4][7].path = pAmp050Small;
        cbP6[0][2][2].path = pAmp100Small;
        cbP6[0][2][4].path = pAmp075Small;
        cbP6[0][2][6].path = pAmp100Small;
        cbP6[0][2][7].path = pAmp100Small;
        cbP6[0][2][8].path = pAmp100Small;
        cbP6[0][1][4].path = pAmp050Small;
        cbP6[0][1][5].path = pAmp050Small;

        cbP6[1][8][4].path = pAmp050Small;
        cbP6[1][8][5].path = pAmp050Small;
        cbP6[1][8][6].path = pAmp050Small;
        cbP6[1][8][7].path = pAmp050Small;
        cbP6[1][8][8].path = pAmp050Small;
        cbP6[1][7][8].path = pAmp100Small;
        cbP6[1][6][0].path = pAmp050Small;
        cbP6[1][6][1].path = pAmp050Small;
        cbP6[1][6][2].path = pAmp050Small;
        cbP6[1][6][3].path = pAmp050Small;
        cbP6[1][6][8].path = pAmp100Small;
        cbP6[1][5][6].path = pAmp050Small;
        cbP6[1][5][8].path = pAmp075Small;

        cbP6[1][3][1].path = pAmp050Small;
        cbP6[1][3][3].path = pAmp075Small;
        cbP6[1][3][7].path = pAmp075Small;

        cbP6[1][2][1].path = pAmp050Small;
        cbP6[1][2][3].path = pAmp075Small;
        cbP6[1][2][7].path = pAmp075Small;

        cbP6[1][1][1].path = pAmp050Small;
        cbP6[1][1][3].path = pAmp075Small;
        cbP6[1][1][8].path = pAmp075Small;

        cbP6[1][0][1].path = pAmp050Small;
        cbP6[1][0][3].path = pAmp075Small;
        cbP6[1][0][8].path = pAmp075Small;

        cbP6[2][8][8].path = pAmp050Small;

        cbP6[2][3][0].path = pAmp050Small;
        cbP6[2][3][1].path = pAmp050Small;
        cbP6[2][3][4].path = pAmp050Small;
        cbP6[2][3][5].path = pAmp050Small;
        cbP6[2][3][7].path = pAmp050Small;
        cbP6[2][3][8].path = pAmp050Small;

        cbP6[2][1][4].path = pAmp050Small;
        cbP6[2][1][7].path = pAmp050Small;
        cbP6[2][1][8].path = pAmp050Small;

        cbP6[3][8][0].path = pAmp050Small;
        cbP6[3][8][1].path = pAmp050Small;
        cbP6[3][8][3].path = pAmp050Small;
        cbP6[3][8][4].path = pAmp075Small;
        cbP6[3][8][5].path = pAmp050Small;
        cbP6[3][8][7].path = pAmp050Small;

        cbP6[3][7][0].path = pAmp050Small;
        cbP6[3][7][1].path = pAmp050Small;
        cbP6[3][7][2].path = pAmp050Small;
        cbP6[3][7][3].path = pAmp050Small;
        cbP6[3][7][4].path = pAmp050Small;

        cbP6[3][5][4].path = pAmp050Small;
        cbP6[3][5][5].path = pAmp050Small;
        cbP6[3][5][6].path = pAmp050Small;
        cbP6[3][5][7].path = pAmp050Small;


        cbP6[3][2][0].path = pAmp075Small;
        cbP6[3][2][2].path = pAmp075Small;

        cbP6[3][1][0].path = pAmp075Small;
        cbP6[3][1][1].path = pAmp075Small;
        cbP6[3][1][2].path = pAmp100Small;
        cbP6[3][1][3].path = pAmp100Small;
        cbP6[3][1][4].path = pAmp100Small;
        cbP6[3][1][5].path = pAmp100Small;

        cbP6[3][0][0].path = pAmp050Small;
        cbP6[3][0][1].path = pAmp050Small;
        cbP6[3][0][2].path = pAmp050Small;
        cbP6[3][0][3].path = pAmp050Small;
        cbP6[3][0][4].path = pAmp050Small;
        cbP6[3][0][5].path = pAmp050Small;
        cbP6[3][0][6].path = pAmp050Small;

        // Lower P6 rows use the rule (i + j) % 4 == 0. For example, [0][0], [0][4], [1][3] and
        // [2][2] get the A nut. The first index here is the row (0..3) and the second is the
        // position (0..17).
        for (int i=0; i<4; i++)
            for (int j=0; j<18; j++) {
                cbP6Lwr[i][j] = new CbP6Lwr(i, j);
                if ((i + j) % 4 == 0) {
                    cbP6Lwr[i][j].randomNut = true;
                    cbP6Lwr[i][j].img = Pic.cbnaP6;
                } else
                    cbP6Lwr[i][j].img = Pic.cbnbP6;
            }

        cbP6Lwr[1][1].path = pAmp200Small;
        cbP6Lwr[0][1].path = pAmp350Small;
        cbP6Lwr[1][4].path = pAmp075Small;
        cbP6Lwr[0][4].path = pAmp150Small;
        cbP6Lwr[0][5].path = pAmp250Small;
        cbP6Lwr[1][6].path = pAmp075Small;
        cbP6Lwr[0][6].path = pAmp350Small;
        cbP6Lwr[0][8].path = pAmp250Small;
        cbP6Lwr[0][9].path = pAmp250Small;
        cbP6Lwr[1][10].path = pAmp075Small;
        cbP6Lwr[0][10].path = pAmp350Small;
        cbP6Lwr[1][13].path = pAmp200Small;
        cbP6Lwr[0][13].path = pAmp150Small;
        cbP6Lwr[1][16].path = pAmp250Small;
        cbP6Lwr[0][16].path = pAmp250Small;
        cbP6Lwr[0][17].path = pAmp250Small;

        // xOffs values are horizontal pixel shifts per breaker. Rows 0 and 1 share each value, so
        // that the stacked pair stays aligned.
        cbP6Lwr[1][0].xOffs = 79;
        cbP6Lwr[0][0].xOffs = 79;
        // A blankMetal slot is flagged separately from its path and event. Several of these slots
        // still get an xOffs, so that the plate beside them lines up.
        cbP6Lwr[1][0].blankMetal = true;
        cbP6Lwr[0][0].blankMetal = true;
        cbP6Lwr[1][1].xOffs = -95;
        cbP6Lwr[0][1].xOffs = -95;
        cbP6Lwr[1][3].xOffs = 79;
        cbP6Lwr[0][3].xOffs = 79;
        cbP6Lwr[1][2].blankMetal = true;
        cbP6Lwr[0][2].blankMetal = true;
        cbP6Lwr[1][3].blankMetal = true;
        cbP6Lwr[0][3].blankMetal = true;
        cbP6Lwr[1][4].xOffs = -90;
        cbP6Lwr[0][4].xOffs = -90;
        cbP6Lwr[1][5].blankMetal = true;
        cbP6Lwr[1][7].blankMetal = true;
        cbP6Lwr[1][11].blankMetal = true;
        cbP6Lwr[0][11].blankMetal = true;
        cbP6Lwr[1][12].blankMetal = true;
        cbP6Lwr[0][12].blankMetal = true;
        cbP6Lwr[1][14].blankMetal = true;
        cbP6Lwr[0][14].blankMetal = true;
        cbP6Lwr[1][15].blankMetal = true;
        cbP6Lwr[1][17].blankMetal = true;

        // Runs after the single assignments above and sets positions 10..17 to 40. Any earlier
        // xOffs for those slots would be overwritten. Positions 0, 1, 3 and 4 keep their
        // individual values.
        for (int i=10; i<18; i++) {
            cbP6Lwr[1][i].xOffs = 40;
            cbP6Lwr[0][i].xOffs = 40;
        }

        cbP6Lwr[3][1].path = pAmp200Small;
        cbP6Lwr[2][1].path = pAmp350Small;
        cbP6Lwr[3][4].path = pAmp075Small;
        cbP6Lwr[2][4].path = pAmp150Small;
        cbP6Lwr[3][5].path = pAmp100Small;
        cbP6Lwr[2][5].path = pAmp075Small;
        cbP6Lwr[3][7].path = pAmp075Small;
        cbP6Lwr[2][8].path = pAmp250Small;
        cbP6Lwr[2][9].path = pAmp250Small;
        cbP6Lwr[2][10].path = pAmp350Small;
        cbP6Lwr[3][13].path = pAmp030Small;
        cbP6Lwr[2][13].path = pAmp150Small;
        cbP6Lwr[3][15].path = pAmp250Small;
        cbP6Lwr[2][16].path = pAmp250Small;
        cbP6Lwr[2][17].path = pAmp250Small;

        // Rows 2 and 3 are laid out in the same way as rows 0 and 1, but with their own offsets,
        // again written pairwise.
        cbP6Lwr[3][0].xOffs = 56;
        cbP6Lwr[2][0].xOffs = 56;
        cbP6Lwr[3][1].xOffs = -114;
        cbP6Lwr[2][1].xOffs = -114;
        cbP6Lwr[3][0].blankMetal = true;
        cbP6Lwr[2][0].blankMetal = true;
        cbP6Lwr[3][2].blankMetal = true;
        cbP6Lwr[2][2].blankMetal = true;
        cbP6Lwr[3][3].blankMetal = true;
        cbP6Lwr[2][3].blankMetal = true;
        cbP6Lwr[3][4].xOffs = -110;
        cbP6Lwr[2][4].xOffs = -110;
        // Positions 5..9 are set to -52. Position 4 keeps -110 because the loop starts after it.
        for (int i=5; i<10; i++) {
            cbP6Lwr[3][i].xOffs = -52;
            cbP6Lwr[2][i].xOffs = -52;
        }
        cbP6Lwr[3][11].blankMetal = true;
        cbP6Lwr[2][11].blankMetal = true;
        cbP6Lwr[3][12].blankMetal = true;
        cbP6Lwr[2][12].blankMetal = true;
        // Ranges 10..13 and 14..17 do not overlap, so the order of these two loops does not
        // matter. Each slot gets exactly one of 24 or 77.
        for (int i=10; i<14; i++) {
            cbP6Lwr[3][i].xOffs = 24;
            cbP6Lwr[2][i].xOffs = 24;
        }
        cbP6Lwr[3][14].blankMetal = true;
        cbP6Lwr[3][16].blankMetal = true;
        for (int i=14; i<18; i++) {
            cbP6Lwr[3][i].xOffs = 77;
            cbP6Lwr[2][i].xOffs = 77;
        }

        // ElecDistrib events are used directly, with no adapter cast.
        cbP6[0][8][0].setEvent(ElecDistrib.cP6L1);
        cbP6[0][8][1].setEvent(ElecDistrib.cP6L2);
        cbP6[0][8][2].setEvent(ElecDistrib.cP6L3);
        cbP6[0][8][3].setEvent(((ElecAdapter)MasterDimAndTest.eaC358).seCb);
        cbP6[0][8][4].setEvent(((ElecAdapter)MasterDimAndTest.eaC614).seCb);
        cbP6[0][8][5].setEvent(((ElecAdapter)CabinPress.outflowL.eaManCtrl).seCb);
        cbP6[0][8][6].setEvent(((ElecAdapter)CabinPress.outflowR.eaManCtrl).seCb);
        cbP6[0][8][7].setEvent(((ElecAdapter)CabinPress.eaEeCoolPca).seCb);
        cbP6[0][8][8].setEvent(((ElecAdapter)CabinPress.eaEeCoolSmokeOvrd).seCb);          //EE_COOLING_SMOKE_OVRD

        cbP6[1][8][0].setEvent(((ElecAdapter)EngineFuel.cont1.eaCont).seCb);
        cbP6[1][8][1].setEvent(((ElecAdapter)EngineFuel.cont2.eaCont).seCb);
        cbP6[1][8][2].setEvent(((ElecAdapter)EngineFuel.cont3.eaCont).seCb);
        cbP6[1][8][3].setEvent(((ElecAdapter)EngineFuel.cont4.eaCont).seCb);
        cbP6[1][8][4].setEvent(((ElecAdapter)Fuel.valveX1.eaVlvPow).seCb);
        cbP6[1][8][5].setEvent(((ElecAdapter)Fuel.valveX2.eaVlvPow).seCb);
        cbP6[1][8][6].setEvent(((ElecAdapter)Fuel.valveX3.eaVlvPow).seCb);
        cbP6[1][8][7].setEvent(((ElecAdapter)Fuel.valveX4.eaVlvPow).seCb);
        cbP6[1][8][8].setEvent(((ElecAdapter)Brakes.eaParkBrk).seCb);

        cbP6[2][8][0].setEvent(((ElecAdapter)Flaps.eaTeOutbdElecDrCtrl).seCb);
        cbP6[2][8][1].setEvent(((ElecAdapter)Flaps.eaTeInbdElecDrCtrl).seCb);
        cbP6[2][8][2].setEvent(((ElecAdapter)Flaps.eaLeElecDrCtrl1).seCb);
        cbP6[2][8][3].setEvent(((ElecAdapter)Flaps.eaLeElecDrCtrl2).seCb);
        cbP6[2][8][4].setEvent(((ElecAdapter)Flaps.eaLeElecDrCtrl3).seCb);
        cbP6[2][8][5].setEvent(((ElecAdapter)Flaps.eaLeElecDrCtrl4).seCb);
        cbP6[2][8][8].setEvent(((ElecAdapter)OvhdMaintenance4.eaCvr).seCb);

        cbP6[3][8][0].setEvent(((ElecAdapter)LightsExt.eaNavL).seCb);
        cbP6[3][8][1].setEvent(((ElecAdapter)LightsExt.eaNavR).seCb);
        cbP6[3][8][3].setEvent(((ElecAdapter)LightsExt.eaRed).seCb);
        cbP6[3][8][4].setEvent(((ElecAdapter)LightsExt.eaWhite).seCb);
        cbP6[3][8][5].setEvent(((ElecAdapter)LightsExt.eaWing).seCb);
        cbP6[3][8][7].setEvent(((ElecAdapter)FmcGlobal.eaDataLoader).seCb);

        cbP6[0][7][0].setEvent(ElecDistrib.cP6K1);
        cbP6[0][7][1].setEvent(ElecDistrib.cP6K2);
        cbP6[0][7][2].setEvent(ElecDistrib.cP6K3);
        cbP6[0][7][3].setEvent(ElecDistrib.cP6K4);
        cbP6[0][7][4].setEvent(ElecDistrib.cP6K5);
        cbP6[0][7][5].setEvent(ElecDistrib.cP6K6);
        cbP6[0][7][6].setEvent(ElecDistrib.cP6K7);
        cbP6[0][7][7].setEvent(ElecDistrib.cP6K8);
        cbP6[0][7][8].setEvent(ElecDistrib.cP6K9);

        cbP6[1][7][0].setEvent(((ElecAdapter)EngineAccessories.acc1.eaSpdCard1).seCb);
        cbP6[1][7][1].setEvent(((ElecAdapter)EngineAccessories.acc1.eaSpdCard2).seCb);
        cbP6[1][7][2].setEvent(((ElecAdapter)EngineAccessories.acc2.eaSpdCard1).seCb);
        cbP6[1][7][3].setEvent(((ElecAdapter)EngineAccessories.acc2.eaSpdCard2).seCb);
        cbP6[1][7][4].setEvent(((ElecAdapter)EngineAccessories.acc3.eaSpdCard1).seCb);
        cbP6[1][7][5].setEvent(((ElecAdapter)EngineAccessories.acc3.eaSpdCard2).seCb);
        cbP6[1][7][6].setEvent(((ElecAdapter)EngineAccessories.acc4.eaSpdCard1).seCb);
        cbP6[1][7][7].setEvent(((ElecAdapter)EngineAccessories.acc4.eaSpdCard2).seCb);
        cbP6[1][7][8].setEvent(((ElecAdapter)Apu.eaAltnCont).seCb);

        cbP6[2][7][0].setEvent(((ElecAdapter)EngineAccessories.acc1.eaIgn2).seCb);
        cbP6[2][7][1].setEvent(((ElecAdapter)EngineAccessories.acc2.eaIgn2).seCb);
        cbP6[2][7][2].setEvent(((ElecAdapter)EngineAccessories.acc3.eaIgn2).seCb);
        cbP6[2][7][3].setEvent(((ElecAdapter)EngineAccessories.acc4.eaIgn2).seCb);
        cbP6[2][7][4].setEvent(((ElecAdapter)ThrStand.eaStabTrimPosL).seCb);
        cbP6[2][7][5].setEvent(((ElecAdapter)ThrStand.eaStabTrimPosR).seCb);
        cbP6[2][7][6].setEvent(((ElecAdapter)EngineAccessories.eaIgnContK25).seCb);


        cbP6[0][6][0].setEvent(ElecDistrib.cP6J1);
        cbP6[0][6][3].setEvent(ElecDistrib.cP6J4);
        cbP6[0][6][4].setEvent(ElecDistrib.cP6J5);
        cbP6[0][6][5].setEvent(ElecDistrib.cP6J6);
        cbP6[0][6][6].setEvent(ElecDistrib.cP6J7);
        cbP6[0][6][7].setEvent(ElecDistrib.cP6J8);
        cbP6[0][6][8].setEvent(ElecDistrib.cP6J9);

        cbP6[1][6][0].setEvent(((ElecAdapter)BleedAir.nai1.ea).seCb);
        cbP6[1][6][1].setEvent(((ElecAdapter)BleedAir.nai2.ea).seCb);
        cbP6[1][6][2].setEvent(((ElecAdapter)BleedAir.nai3.ea).seCb);
        cbP6[1][6][3].setEvent(((ElecAdapter)BleedAir.nai4.ea).seCb);

        cbP6[2][6][0].setEvent(((ElecAdapter)FlightControls.eaRudTrimInd).seCb);
        cbP6[2][6][1].setEvent(((ElecAdapter)FlightControls.eaSplAilSens).seCb);
        cbP6[2][6][2].setEvent(((ElecAdapter)FlightControls.eaSplAilInd).seCb);
        cbP6[2][6][5].setEvent(((ElecAdapter)FlightControls.eaRudEleSens).seCb);
        cbP6[2][6][6].setEvent(((ElecAdapter)FlightControls.eaRudEleInd).seCb);

        cbP6[3][6][0].setEvent(((ElecAdapter)CabinPress.eaCpcA).seCb);
        cbP6[3][6][1].setEvent(((ElecAdapter)CabinPress.eaCpcB).seCb);
        cbP6[3][6][2].setEvent(((ElecAdapter)CabinPress.eaIcuContL).seCb);
        cbP6[3][6][3].setEvent(((ElecAdapter)CabinPress.eaIcuContR).seCb);
        cbP6[3][6][4].setEvent(((ElecAdapter)CabinPress.eaFwdOvbdVlv).seCb);
        cbP6[3][6][5].setEvent(((ElecAdapter)CabinPress.eaEcsMiscAssy).seCb);

        cbP6[0][5][0].setEvent(((ElecAdapter)Fire.eaEngExt13b).seCb);
        cbP6[0][5][1].setEvent(((ElecAdapter)Fire.eaEngExt13a).seCb);
        cbP6[0][5][2].setEvent(((ElecAdapter)Fire.eaEngExt24b).seCb);
        cbP6[0][5][3].setEvent(((ElecAdapter)Fire.eaEngExt24a).seCb);
        cbP6[0][5][4].setEvent(((ElecAdapter)Fire.eaApuExt).seCb);
        // These slots take class-level events instead of a single adapter.
        cbP6[0][5][7].setEvent(commonClocksElex);
        cbP6[0][5][8].setEvent(((ElecAdapter)FmcDataLink.eaAcarsDc).seCb);

        cbP6[1][5][0].setEvent(((ElecAdapter)Fire.detector1.eaBatLoopA).seCb);
        cbP6[1][5][1].setEvent(((ElecAdapter)Fire.detector1.eaLoopB).seCb);
        cbP6[1][5][2].setEvent(((ElecAdapter)Fire.detector3.eaBatLoopA).seCb);
        cbP6[1][5][3].setEvent(((ElecAdapter)Fire.detector3.eaLoopB).seCb);
        cbP6[1][5][4].setEvent(((ElecAdapter)Fire.detectorApu.eaBatLoopA).seCb);
        cbP6[1][5][5].setEvent(((ElecAdapter)Fire.detectorApu.eaLoopB).seCb);
        cbP6[1][5][6].setEvent(((ElecAdapter)Fire.eaApuHorn).seCb);
        cbP6[1][5][7].setEvent(commonClocksDisp);
        cbP6[1][5][8].setEvent(((ElecAdapter)Fuel.eaApuDcPump).seCb);

        cbP6[2][5][0].setEvent(((ElecAdapter)Ice.eaEng1).seCb);
        cbP6[2][5][1].setEvent(((ElecAdapter)BleedAir.isoVlvL.eaValvePwr).seCb);
        cbP6[2][5][2].setEvent(((ElecAdapter)Ice.eaEng2).seCb);
        cbP6[2][5][3].setEvent(((ElecAdapter)BleedAir.isoVlvA.eaValvePwr).seCb);
        cbP6[2][5][4].setEvent(((ElecAdapter)Ice.eaEng3).seCb);
        cbP6[2][5][5].setEvent(((ElecAdapter)BleedAir.isoVlvR.eaValvePwr).seCb);
        cbP6[2][5][6].setEvent(((ElecAdapter)Ice.eaEng4).seCb);
        cbP6[2][5][7].setEvent(((ElecAdapter)EngineAccessories.eaVibMon12).seCb);
        cbP6[2][5][8].setEvent(((ElecAdapter)EngineAccessories.eaVibMon34).seCb);

        cbP6[3][5][4].setEvent(((ElecAdapter)EngineAir.asctu1.eaAsctu).seCb);
        cbP6[3][5][5].setEvent(((ElecAdapter)EngineAir.asctu2.eaAsctu).seCb);
        cbP6[3][5][6].setEvent(((ElecAdapter)EngineAir.asctu3.eaAsctu).seCb);
        cbP6[3][5][7].setEvent(((ElecAdapter)EngineAir.asctu4.eaAsctu).seCb);
        cbP6[3][5][8].setEvent(((ElecAdapter)Apu.eaValveAirSupply).seCb);

        cbP6[0][4][0].setEvent(((ElecAdapter)EngineFuel.cont1.eaSov).seCb);
        cbP6[0][4][1].setEvent(((ElecAdapter)EngineFuel.cont2.eaSov).seCb);
        cbP6[0][4][2].setEvent(((ElecAdapter)EngineFuel.cont3.eaSov).seCb);
        cbP6[0][4][3].setEvent(((ElecAdapter)EngineFuel.cont4.eaSov).seCb);
        cbP6[0][4][4].setEvent(((ElecAdapter)Apu.eaFuelSov).seCb);
        cbP6[0][4][5].setEvent(ElecDistrib.cP6G6);
        cbP6[0][4][6].setEvent(ElecDistrib.cP6G7);
        cbP6[0][4][8].setEvent(ElecDistrib.cP6G9);

        cbP6[1][4][0].setEvent(((ElecAdapter)Fire.detector2.eaBatLoopA).seCb);
        cbP6[1][4][1].setEvent(((ElecAdapter)Fire.detector2.eaLoopB).seCb);
        cbP6[1][4][2].setEvent(((ElecAdapter)Fire.detector4.eaBatLoopA).seCb);
        cbP6[1][4][3].setEvent(((ElecAdapter)Fire.detector4.eaLoopB).seCb);

        cbP6[2][4][0].setEvent(((ElecAdapter)EngineAccessories.acc1.eaStbyIgn).seCb);
        cbP6[2][4][1].setEvent(((ElecAdapter)EngineAccessories.acc2.eaStbyIgn).seCb);
        cbP6[2][4][2].setEvent(((ElecAdapter)EngineAccessories.acc3.eaStbyIgn).seCb);
        cbP6[2][4][3].setEvent(((ElecAdapter)EngineAccessories.acc4.eaStbyIgn).seCb);

        cbP6[3][4][0].setEvent(((ElecAdapter)CabinTemp.eaSnsFltDkB).seCb);
        cbP6[3][4][1].setEvent(((ElecAdapter)CabinTemp.eaSnsUprDkA).seCb);
        cbP6[3][4][2].setEvent(((ElecAdapter)CabinTemp.eaSnsBC).seCb);
        cbP6[3][4][3].setEvent(((ElecAdapter)CabinTemp.eaSnsCD).seCb);
        cbP6[3][4][4].setEvent(((ElecAdapter)CabinTemp.eaSnsDE).seCb);
        cbP6[3][4][5].setEvent(((ElecAdapter)CabinTemp.eaSnsLoCgo).seCb);
        cbP6[3][4][6].setEvent(((ElecAdapter)CabinTemp.eaSensCrRest).seCb);
        cbP6[3][4][8].setEvent(((ElecAdapter)CabinTemp.eaAutoMan).seCb);


        cbP6[0][3][0].setEvent(((ElecAdapter)EngineAccessories.acc1.eaIgn1).seCb);
        cbP6[0][3][1].setEvent(((ElecAdapter)EngineAccessories.acc2.eaIgn1).seCb);
        cbP6[0][3][2].setEvent(((ElecAdapter)EngineAccessories.acc3.eaIgn1).seCb);
        cbP6[0][3][3].setEvent(((ElecAdapter)EngineAccessories.acc4.eaIgn1).seCb);
        cbP6[0][3][4].setEvent(((ElecAdapter)Fuel.eaFsmCardA).seCb);
        cbP6[0][3][5].setEvent(((ElecAdapter)Fuel.eaFsmCh1).seCb);
        cbP6[0][3][6].setEvent(((ElecAdapter)Fuel.eaFsmCardB).seCb);
        cbP6[0][3][7].setEvent(((ElecAdapter)Fuel.eaFsmCh2).seCb);

        cbP6[1][3][0].setEvent(((ElecAdapter)EngineAccessories.acc1.eaIdleCtrl).seCb);
        cbP6[1][3][2].setEvent(((ElecAdapter)EngineAccessories.acc1.eaRevInd).seCb);
        cbP6[1][3][3].setEvent(((ElecAdapter)EngineAccessories.acc1.eaRevCtrl).seCb);
        cbP6[1][3][7].setEvent(((ElecAdapter)Fuel.valveJettClM3.eaVlvPow).seCb);

        cbP6[2][3][0].setEvent(((ElecAdapter)MasterDimAndTest.eaC27).seCb);
        cbP6[2][3][1].setEvent(((ElecAdapter)MasterDimAndTest.eaC122).seCb);
        cbP6[2][3][3].setEvent(ElecDistrib.cP6F22);
        cbP6[2][3][4].setEvent(ElecDistrib.cP6F23);
        cbP6[2][3][5].setEvent(ElecDistrib.cP6F24);
        cbP6[2][3][7].setEvent(((ElecAdapter)MasterDimAndTest.eaC17).seCb);
        cbP6[2][3][8].setEvent(((ElecAdapter)MasterDimAndTest.eaC613).seCb);

        cbP6[3][3][0].setEvent(((ElecAdapter)CabinTemp.eaContAc).seCb);
        cbP6[3][3][1].setEvent(((ElecAdapter)CabinTemp.eaContDc).seCb);
        cbP6[3][3][2].setEvent(((ElecAdapter)CabinTemp.eaMastTrim).seCb);
        cbP6[3][3][3].setEvent(((ElecAdapter)CabinTemp.eaDoorHeat).seCb);
        cbP6[3][3][7].setEvent(((ElecAdapter)BleedAir.eaPackContA).seCb);
        cbP6[3][3][8].setEvent(((ElecAdapter)BleedAir.eaPackContB).seCb);

        cbP6[0][2][0].setEvent(((ElecAdapter)Flaps.eaPriTeAc).seCb);
        cbP6[0][2][1].setEvent(((ElecAdapter)Flaps.eaPriTeDc).seCb);
        cbP6[0][2][2].setEvent(((ElecAdapter)Flaps.eaPriLeAcA).seCb);
        cbP6[0][2][3].setEvent(((ElecAdapter)Flaps.eaPriLeDcA).seCb);
        cbP6[0][2][4].setEvent(((ElecAdapter)Flaps.eaPriLeAcB).seCb);
        cbP6[0][2][5].setEvent(((ElecAdapter)Flaps.eaPriLeDcB).seCb);
        cbP6[0][2][6].setEvent(((ElecAdapter)InertialReference.iru[0].eaDc).seCb);
        cbP6[0][2][7].setEvent(((ElecAdapter)InertialReference.iru[2].eaDc).seCb);
        cbP6[0][2][8].setEvent(((ElecAdapter)InertialReference.iru[1].eaDc).seCb);

        cbP6[1][2][0].setEvent(((ElecAdapter)EngineAccessories.acc2.eaIdleCtrl).seCb);
        cbP6[1][2][2].setEvent(((ElecAdapter)EngineAccessories.acc2.eaRevInd).seCb);
        cbP6[1][2][3].setEvent(((ElecAdapter)EngineAccessories.acc2.eaRevCtrl).seCb);
        cbP6[1][2][7].setEvent(((ElecAdapter)Fuel.valveJettCrM2.eaVlvPow).seCb);

        cbP6[2][2][0].setEvent(ElecDistrib.cP6E19);
        cbP6[2][2][1].setEvent(ElecDistrib.cP6E20);
        cbP6[2][2][2].setEvent(ElecDistrib.cP6E21);
        cbP6[2][2][3].setEvent(ElecDistrib.cP6E22);
        cbP6[2][2][4].setEvent(ElecDistrib.cP6E23);
        cbP6[2][2][5].setEvent(ElecDistrib.cP6E24);
        cbP6[2][2][7].setEvent(ElecDistrib.cP6E26);
        cbP6[2][2][8].setEvent(ElecDistrib.cP6E27);

        cbP6[3][2][0].setEvent(((ElecAdapter)Ice.eaWindowPwr2L3R).seCb);
        cbP6[3][2][1].setEvent(((ElecAdapter)Ice.eaWindowInd2L3R).seCb);
        cbP6[3][2][2].setEvent(((ElecAdapter)Ice.eaWindowPwr2R3L).seCb);
        cbP6[3][2][3].setEvent(((ElecAdapter)Ice.eaWindowInd2R3L).seCb);

        cbP6[3][2][4].setEvent(((ElecAdapter)InertialReference.eaIrsDiscC).seCb);
        cbP6[3][2][6].setEvent(((ElecAdapter)Fire.eaP6E34pca).seCb);

        cbP6[0][1][0].setEvent(((ElecAdapter)EngineAccessories.acc1.eaOilPressInd).seCb);
        cbP6[0][1][1].setEvent(((ElecAdapter)EngineAccessories.acc2.eaOilPressInd).seCb);
        cbP6[0][1][2].setEvent(((ElecAdapter)EngineAccessories.acc3.eaOilPressInd).seCb);
        cbP6[0][1][3].setEvent(((ElecAdapter)EngineAccessories.acc4.eaOilPressInd).seCb);

        cbP6[0][1][4].setEvent(((ElecAdapter)Fuel.eaQty1).seCb);
        cbP6[0][1][5].setEvent(((ElecAdapter)Fuel.eaQty2).seCb);
        cbP6[0][1][6].setEvent(((ElecAdapter)InertialReference.iru[0].eaAc).seCb);
        cbP6[0][1][7].setEvent(((ElecAdapter)InertialReference.iru[2].eaAc).seCb);
        cbP6[0][1][8].setEvent(((ElecAdapter)InertialReference.iru[1].eaAc).seCb);

        cbP6[1][1][0].setEvent(((ElecAdapter)EngineAccessories.acc3.eaIdleCtrl).seCb);
        cbP6[1][1][2].setEvent(((ElecAdapter)EngineAccessories.acc3.eaRevInd).seCb);
        cbP6[1][1][3].setEvent(((ElecAdapter)EngineAccessories.acc3.eaRevCtrl).seCb);
        cbP6[1][1][7].setEvent(((ElecAdapter)Fuel.eaJettContA).seCb);
        cbP6[1][1][8].setEvent(((ElecAdapter)Fuel.valveNozzL.eaVlvPow).seCb);

        cbP6[2][1][0].setEvent(ElecDistrib.cP6D19);
        // This slot takes BrakeAccumulator.se directly, not an adapter's seCb.
        cbP6[2][1][4].setEvent(BrakeAccumulator.se);

        cbP6[3][1][0].setEvent(((ElecAdapter)Ice.eaTatL).seCb);
        cbP6[3][1][1].setEvent(((ElecAdapter)Ice.eaTatR).seCb);
        cbP6[3][1][2].setEvent(((ElecAdapter)Ice.eaPitotL).seCb);
        cbP6[3][1][3].setEvent(((ElecAdapter)Ice.eaPitotR).seCb);
        cbP6[3][1][4].setEvent(((ElecAdapter)Ice.eaAuxL).seCb);
        cbP6[3][1][5].setEvent(((ElecAdapter)Ice.eaAuxR).seCb);
        cbP6[3][1][6].setEvent(((ElecAdapter)Ice.eaIndL).seCb);
        cbP6[3][1][7].setEvent(((ElecAdapter)Ice.eaIndR).seCb);

        cbP6[0][0][0].setEvent(((ElecAdapter)Fire.detector1.eaAltnLoopA).seCb);
        cbP6[0][0][1].setEvent(((ElecAdapter)Fire.detector2.eaAltnLoopA).seCb);
        cbP6[0][0][2].setEvent(((ElecAdapter)Fire.detector3.eaAltnLoopA).seCb);
        cbP6[0][0][3].setEvent(((ElecAdapter)Fire.detector4.eaAltnLoopA).seCb);
        cbP6[0][0][4].setEvent(((ElecAdapter)Fire.detectorApu.eaAltnLoopA).seCb);
        cbP6[0][0][6].setEvent(((ElecAdapter)Fire.eaWwDetAc).seCb);
        cbP6[0][0][7].setEvent(((ElecAdapter)BleedAir.wai.eaValve).seCb);
        cbP6[0][0][8].setEvent(((ElecAdapter)BleedAir.wai.eaCont).seCb);

        cbP6[1][0][0].setEvent(((ElecAdapter)EngineAccessories.acc4.eaIdleCtrl).seCb);
        cbP6[1][0][2].setEvent(((ElecAdapter)EngineAccessories.acc4.eaRevInd).seCb);
        cbP6[1][0][3].setEvent(((ElecAdapter)EngineAccessories.acc4.eaRevCtrl).seCb);
        cbP6[1][0][7].setEvent(((ElecAdapter)Fuel.eaJettContB).seCb);
        cbP6[1][0][8].setEvent(((ElecAdapter)Fuel.valveNozzR.eaVlvPow).seCb);

        cbP6[3][0][0].setEvent(((ElecAdapter)Gear.eaAltnNose).seCb);
        cbP6[3][0][1].setEvent(((ElecAdapter)Gear.eaAltnWingL).seCb);
        cbP6[3][0][2].setEvent(((ElecAdapter)Gear.eaAltnWingR).seCb);
        cbP6[3][0][3].setEvent(((ElecAdapter)Gear.eaAltnBodyL).seCb);
        cbP6[3][0][4].setEvent(((ElecAdapter)Gear.eaAltnBodyR).seCb);
        cbP6[3][0][5].setEvent(((ElecAdapter)Ice.eaAoaL).seCb);
        cbP6[3][0][6].setEvent(((ElecAdapter)Ice.eaAoaR).seCb);

        cbP6Lwr[1][1].setEvent(ElecDistrib.cP6B2);
        cbP6Lwr[1][4].setEvent(ElecDistrib.cP6B5);
        cbP6Lwr[1][6].setEvent(ElecDistrib.cP6B7);
        cbP6Lwr[1][8].setEvent(ElecDistrib.cP6B9);
        cbP6Lwr[1][9].setEvent(ElecDistrib.cP6B10);
        cbP6Lwr[1][10].setEvent(ElecDistrib.cP6B11);
        cbP6Lwr[1][13].setEvent(ElecDistrib.cP6B14);
        cbP6Lwr[1][16].setEvent(((ElecAdapter)Ice.eaWindowPwr1R).seCb);
        cbP6Lwr[3][1].setEvent(ElecDistrib.cP6B20);
        cbP6Lwr[3][4].setEvent(ElecDistrib.cP6B23);
        cbP6Lwr[3][5].setEvent(ElecDistrib.cP6B24);
        cbP6Lwr[3][7].setEvent(ElecDistrib.cP6B26);
        cbP6Lwr[3][13].setEvent(((ElecAdapter)OvhdWaiNai.eaWashPump).seCb);
        cbP6Lwr[3][15].setEvent(((ElecAdapter)Ice.eaWindowPwr1L).seCb);               //WINDOW HEAT L

        cbP6Lwr[0][1].setEvent(ElecDistrib.cP6A2);
        cbP6Lwr[0][4].setEvent(ElecDistrib.cP6A5);
        cbP6Lwr[0][5].setEvent(ElecDistrib.cP6A6);
        cbP6Lwr[0][6].setEvent(ElecDistrib.cP6A7);
        cbP6Lwr[0][7].setEvent(ElecDistrib.cP6A8);
        cbP6Lwr[0][8].setEvent(ElecDistrib.cP6A9);
        cbP6Lwr[0][9].setEvent(ElecDistrib.cP6A10);
        cbP6Lwr[0][10].setEvent(ElecDistrib.cP6A11);
        cbP6Lwr[0][13].setEvent(ElecDistrib.cP6A14);
        cbP6Lwr[0][16].setEvent(ElecDistrib.cP6A17);
        cbP6Lwr[0][17].setEvent(ElecDistrib.cP6A18);

        cbP6Lwr[2][1].setEvent(ElecDistrib.cP6A20);
        cbP6Lwr[2][4].setEvent(ElecDistrib.cP6A23);
        cbP6Lwr[2][5].setEvent(ElecDistrib.cP6A24);
        cbP6Lwr[2][6].setEvent(ElecDistrib.cP6A25);
        cbP6Lwr[2][7].setEvent(ElecDistrib.cP6A26);
        cbP6Lwr[2][8].setEvent(ElecDistrib.cP6A27);
        cbP6Lwr[2][9].setEvent(ElecDistrib.cP6A28);
        cbP6Lwr[2][10].setEvent(ElecDistrib.cP6A29);
        cbP6Lwr[2][13].setEvent(ElecDistrib.cP6A32);
        cbP6Lwr[2][16].setEvent(ElecDistrib.cP6A35);
        cbP6Lwr[2][17].setEvent(ElecDistrib.cP6A36);

        // Cleared so that any breaker holding pEmpty draws nothing.
        pEmpty.reset();

        //Amp rating paths for small and big breakers respectively
        AffineTransform at = new AffineTransform();
        // Order matters in every amp path. GeneralPath.transform moves all segments appended so
        // far, so later strokes skip the earlier transforms. Here the first glyph gets both
        // translations (670,350) and (660,0). The vertical bar gets only (660,0). Then every
        // stroke is halved, shifted and scaled. Worked example for the point (10,55): +670,+350
        // gives (680,405), +660 gives (1340,405), ×0.5 gives (670,202.5), +1140,+1680 gives
        // (1810,1882.5), ×0.025 gives about (45.3,47.1).
        pAmp005Small.reset();
        pAmp005Small.moveTo(10, 55);
        pAmp005Small.quadTo(35, 5, 100, 0);
        pAmp005Small.quadTo(195, 0, 200, 80);
        pAmp005Small.quadTo(200, 125, 125, 205);
        pAmp005Small.lineTo(0, 340);
        pAmp005Small.lineTo(200, 340);
        // Shifts the first glyph right of the next one before more strokes are added. Those later
        // strokes stay unshifted by this step.
        at.setToTranslation(670, 350);
        pAmp005Small.transform(at);
        pAmp005Small.moveTo(100, 0);
        pAmp005Small.lineTo(140, 0);
        pAmp005Small.lineTo(140, 340);
        at.setToTranslation(660, 0);
        pAmp005Small.transform(at);
        pAmp005Small.moveTo(870, 670);
        pAmp005Small.lineTo(1300, 0);
        // Halves everything drawn so far, including the diagonal added just above, so its
        // 870..1300 run ends up spanning 435..650.
        at.setToScale(0.5, 0.5);
        pAmp005Small.transform(at);
        // The offset is applied in the 200×340 glyph unit space, before the final scale. At 0.025
        // it becomes a pixel shift of 1140×0.025 = 28.5 and 1680×0.025 = 42.
        at.setToTranslation(1140, 1680);				        //now shift to code-generated position
        pAmp005Small.transform(at);
        // Small breakers use a final scale of 0.025 and big ones use 0.031. The big-variant
        // offsets (800,1310 rather than 1140,1680) are chosen so that the scaled glyph lands in
        // the same relative spot on the larger face.
        at.setToScale(0.025, 0.025);                     //now scale to code-generated position and size
        // Each path is reset before it is rebuilt, so calling init again replaces the geometry
        // rather than appending a second copy onto the transformed strokes.
        pAmp005Small.transform(at);
        
        pAmp005Big.reset();
        pAmp005Big.moveTo(10, 55);
        pAmp005Big.quadTo(35, 5, 100, 0);
        pAmp005Big.quadTo(195, 0, 200, 80);
        pAmp005Big.quadTo(200, 125, 125, 205);
        pAmp005Big.lineTo(0, 340);
        pAmp005Big.lineTo(200, 340);
        at.setToTranslation(670, 350);
        pAmp005Big.transform(at);
        pAmp005Big.moveTo(100, 0);
        pAmp005Big.lineTo(140, 0);
        pAmp005Big.lineTo(140, 340);
        at.setToTranslation(660, 0);
        pAmp005Big.transform(at);
        pAmp005Big.moveTo(870, 670);
        pAmp005Big.lineTo(1300, 0);
        at.setToScale(0.5, 0.5);
        pAmp005Big.transform(at);
        at.setToTranslation(800, 1310);				        //now shift to code-generated position
        pAmp005Big.transform(at);
        at.setToScale(0.031, 0.031);                     //now scale to code-generated position and size
        pAmp005Big.transform(at);
        
        // A single vertical bar, 40 units wide and 340 tall. At 0.025 scale it is about 1 pixel by
        // 8.5 pixels.
        pAmp010Small.reset();
        pAmp010Small.moveTo(100, 0);
        pAmp010Small.lineTo(140, 0);
        pAmp010Small.lineTo(140, 340);
        at.setToTranslation(1580, 1680);				        //now shift to code-generated position
        pAmp010Small.transform(at);
        at.setToScale(0.025, 0.025);                     //now scale to code-generated position and size
        pAmp010Small.transform(at);
       
        pAmp010Big.reset();
        pAmp010Big.moveTo(100, 0);
        pAmp010Big.lineTo(140, 0);
        pAmp010Big.lineTo(140, 340);
        at.setToTranslation(1250, 1310);				        //now shift to code-generated position
        pAmp010Big.transform(at);
        at.setToScale(0.031, 0.031);                     //now scale to code-generated position and size
        pAmp010Big.transform(at);
        
        pAmp025Small.reset();
        pAmp025Small.moveTo(10, 55);
        pAmp025Small.quadTo(35, 5, 100, 0);
        pAmp025Small.quadTo(195, 0, 200, 80);
        pAmp025Small.quadTo(200, 125, 125, 205);
        pAmp025Small.lineTo(0, 340);
        pAmp025Small.lineTo(200, 340);
        at.setToTranslation(670, 350);
        pAmp025Small.transform(at);
        pAmp025Small.moveTo(100, 0);
        pAmp025Small.lineTo(140, 0);
        pAmp025Small.lineTo(140, 340);
        at.setToTranslation(660, 0);
        pAmp025Small.transform(at);
        pAmp025Small.moveTo(870, 670);
        pAmp025Small.lineTo(1300, 0);
        at.setToScale(0.5, 0.5);
        pAmp025Small.transform(at);
        // This second copy of the first glyph is appended after the ×0.5 step, so it stays full
        // size. Only the translation below and the final scale touch it.
        pAmp025Small.moveTo(10, 55);
        pAmp025Small.quadTo(35, 5, 100, 0);
        pAmp025Small.quadTo(195, 0, 200, 80);
        pAmp025Small.quadTo(200, 125, 125, 205);
        pAmp025Small.lineTo(0, 340);
        pAmp025Small.lineTo(200, 340);
        at.setToTranslation(1320, 1680);
        pAmp025Small.transform(at);
        at.setToScale(0.025, 0.025);                     //now scale to code-generated position and size
        pAmp025Small.transform(at);

        pAmp025Big.reset();
        pAmp025Big.moveTo(10, 55);
        pAmp025Big.quadTo(35, 5, 100, 0);
        pAmp025Big.quadTo(195, 0, 200, 80);
        pAmp025Big.quadTo(200, 125, 125, 205);
        pAmp025Big.lineTo(0, 340);
        pAmp025Big.lineTo(200, 340);
        at.setToTranslation(670, 350);
        pAmp025Big.transform(at);
        pAmp025Big.moveTo(100, 0);
        pAmp025Big.lineTo(140, 0);
        pAmp025Big.lineTo(140, 340);
        at.setToTranslation(660, 0);
        pAmp025Big.transform(at);
        pAmp025Big.moveTo(870, 670);
        pAmp025Big.lineTo(1300, 0);
        at.setToScale(0.5, 0.5);
        pAmp025Big.transform(at);
        pAmp025Big.moveTo(10, 55);
        pAmp025Big.quadTo(35, 5, 100, 0);
        pAmp025Big.quadTo(195, 0, 200, 80);
        pAmp025Big.quadTo(200, 125, 125, 205);
        pAmp025Big.lineTo(0, 340);
        pAmp025Big.lineTo(200, 340);
        at.setToTranslation(980, 1310);
        pAmp025Big.transform(at);
        at.setToScale(0.031, 0.031);                     //now scale to code-generated position and size
        pAmp025Big.transform(at);

        // The path starts at (10,50) and ends at (0,280) without closing. Its two curved lobes
        // meet at (105,160).
        pAmp030Small.reset();
        pAmp030Small.moveTo(10, 50);
        pAmp030Small.quadTo(35, 0, 100, 0);
        pAmp030Small.quadTo(190, 0, 190, 80);
        pAmp030Small.quadTo(175, 150, 105, 160);
        pAmp030Small.quadTo(195, 170, 200, 250);
        pAmp030Small.quadTo(190, 340, 100, 340);
        pAmp030Small.quadTo(25, 340, 0, 280);
        at.setToTranslation(1600, 1680);				        //now shift to code-generated position
        pAmp030Small.transform(at);
        at.setToScale(0.025, 0.025);                     //now scale to code-generated position and size
        pAmp030Small.transform(at);
       
        pAmp030Big.reset();
        pAmp030Big.moveTo(10, 50);
        pAmp030Big.quadTo(35, 0, 100, 0);
        pAmp030Big.quadTo(190, 0, 190, 80);
        pAmp030Big.quadTo(175, 150, 105, 160);
        pAmp030Big.quadTo(195, 170, 200, 250);
        pAmp030Big.quadTo(190, 340, 100, 340);
        pAmp030Big.quadTo(25, 340, 0, 280);
        at.setToTranslation(1280, 1310);				        //now shift to code-generated position
        pAmp030Big.transform(at);
        at.setToScale(0.031, 0.031);                     //now scale to code-generated position and size
        pAmp030Big.transform(at);

        pAmp050Small.reset();
        // The path is open; no closePath is called. The stroke starts at (170,0) and ends at
        // (0,305).
        pAmp050Small.moveTo(170, 0);
        pAmp050Small.lineTo(30, 0);
        pAmp050Small.lineTo(10, 140);
        pAmp050Small.quadTo(185, 105, 200, 225);
        pAmp050Small.quadTo(200, 335, 100, 340);
        pAmp050Small.quadTo(25, 340, 0, 305);
        at.setToTranslation(1600, 1680);				        //now shift to code-generated position
        pAmp050Small.transform(at);
        at.setToScale(0.025, 0.025);                     //now scale to code-generated position and size
        pAmp050Small.transform(at);
       
        pAmp050Big.reset();
        pAmp050Big.moveTo(170, 0);
        pAmp050Big.lineTo(30, 0);
        pAmp050Big.lineTo(10, 140);
        pAmp050Big.quadTo(185, 105, 200, 225);
        pAmp050Big.quadTo(200, 335, 100, 340);
        pAmp050Big.quadTo(25, 340, 0, 305);
        at.setToTranslation(1280, 1310);				        //now shift to code-generated position
        pAmp050Big.transform(at);
        at.setToScale(0.031, 0.031);                     //now scale to code-generated position and size
        pAmp050Big.transform(at);

        
        pAmp075Small.reset();
        pAmp075Small.moveTo(10, 55);
        pAmp075Small.quadTo(35, 5, 100, 0);
        pAmp075Small.quadTo(195, 0, 200, 80);
        pAmp075Small.quadTo(200, 125, 125, 205);
        pAmp075Small.lineTo(0, 340);
        pAmp075Small.lineTo(200, 340);
        at.setToTranslation(670, 350);
        pAmp075Small.transform(at);
        pAmp075Small.moveTo(100, 0);
        pAmp075Small.lineTo(140, 0);
        pAmp075Small.lineTo(140, 340);
        at.setToTranslation(660, 0);
        pAmp075Small.transform(at);
        pAmp075Small.moveTo(870, 670);
        pAmp075Small.lineTo(1300, 0);
        at.setToScale(0.5, 0.5);
        pAmp075Small.transform(at);
        // The strokes from here on are added after the halving, so they keep full glyph size. The
        // earlier strokes are half size.
        pAmp075Small.moveTo(0, 0);
        pAmp075Small.lineTo(200, 0);
        pAmp075Small.lineTo(200, 10);
        pAmp075Small.lineTo(0, 340);
        at.setToTranslation(1320, 1680);
        pAmp075Small.transform(at);
        at.setToScale(0.025, 0.025);                     //now scale to code-generated position and size
        pAmp075Small.transform(at);

        pAmp075Big.reset();
        pAmp075Big.moveTo(10, 55);
        pAmp075Big.quadTo(35, 5, 100, 0);
        pAmp075Big.quadTo(195, 0, 200, 80);
        pAmp075Big.quadTo(200, 125, 125, 205);
        pAmp075Big.lineTo(0, 340);
        pAmp075Big.lineTo(200, 340);
        at.setToTranslation(670, 350);
        pAmp075Big.transform(at);
        pAmp075Big.moveTo(100, 0);
        pAmp075Big.lineTo(140, 0);
        pAmp075Big.lineTo(140, 340);
        at.setToTranslation(660, 0);
        pAmp075Big.transform(at);
        pAmp075Big.moveTo(870, 670);
        pAmp075Big.lineTo(1300, 0);
        at.setToScale(0.5, 0.5);
        pAmp075Big.transform(at);
        pAmp075Big.moveTo(0, 0);
        pAmp075Big.lineTo(200, 0);
        pAmp075Big.lineTo(200, 10);
        pAmp075Big.lineTo(0, 340);
        at.setToTranslation(990, 1330);
        pAmp075Big.transform(at);
        at.setToScale(0.031, 0.031);                     //now scale to code-generated position and size
        pAmp075Big.transform(at);

        pAmp100Small.reset();
        pAmp100Small.moveTo(100, 0);
        pAmp100Small.lineTo(140, 0);
        pAmp100Small.lineTo(140, 340);
        // Moves the bar 390 units left before the closed outline is added, so the bar sits beside
        // the outline rather than on it. The shift does not apply to the outline, which is
        // appended afterwards.
        at.setToTranslation(-390, 0);
        pAmp100Small.transform(at);
        pAmp100Small.moveTo(0, 145);
        pAmp100Small.quadTo(10, 0, 100, 0);
        pAmp100Small.quadTo(190, 0, 200, 145);
        pAmp100Small.lineTo(200, 195);
        pAmp100Small.quadTo(190, 340, 100, 340);
        pAmp100Small.quadTo(10, 340, 0, 195);
        // Closes the outline back to (0,145), so the left side is drawn without a separate lineTo.
        pAmp100Small.closePath();
        at.setToTranslation(1740, 1680);				        //now shift to code-generated position
        pAmp100Small.transform(at);
        at.setToScale(0.025, 0.025);                     //now scale to code-generated position and size
        pAmp100Small.transform(at);
        
        pAmp100Big.reset();
        pAmp100Big.moveTo(100, 0);
        pAmp100Big.lineTo(140, 0);
        pAmp100Big.lineTo(140, 340);
        at.setToTranslation(-390, 0);
        pAmp100Big.transform(at);
        pAmp100Big.moveTo(0, 145);
        pAmp100Big.quadTo(10, 0, 100, 0);
        pAmp100Big.quadTo(190, 0, 200, 145);
        pAmp100Big.lineTo(200, 195);
        pAmp100Big.quadTo(190, 340, 100, 340);
        pAmp100Big.quadTo(10, 340, 0, 195);
        pAmp100Big.closePath();
        at.setToTranslation(1410, 1320);				        //now shift to code-generated position
        pAmp100Big.transform(at);
        at.setToScale(0.031, 0.031);                     //now scale to code-generated position and size
        pAmp100Big.transform(at);

        pAmp150Small.reset();
        pAmp150Small.moveTo(100, 0);
        pAmp150Small.lineTo(140, 0);
        pAmp150Small.lineTo(140, 340);
        at.setToTranslation(-390, 0);
        pAmp150Small.transform(at);
        pAmp150Small.moveTo(170, 0);
        pAmp150Small.lineTo(30, 0);
        pAmp150Small.lineTo(10, 140);
        pAmp150Small.quadTo(185, 105, 200, 225);
        pAmp150Small.quadTo(200, 335, 100, 340);
        pAmp150Small.quadTo(25, 340, 0, 305);
        at.setToTranslation(1740, 1680);				        //now shift to code-generated position
        pAmp150Small.transform(at);
        at.setToScale(0.025, 0.025);                     //now scale to code-generated position and size
        pAmp150Small.transform(at);
        
        pAmp150Big.reset();
        pAmp150Big.moveTo(100, 0);
        pAmp150Big.lineTo(140, 0);
        pAmp150Big.lineTo(140, 340);
        at.setToTranslation(-390, 0);
        pAmp150Big.transform(at);
        pAmp150Big.moveTo(170, 0);
        pAmp150Big.lineTo(30, 0);
        pAmp150Big.lineTo(10, 140);
        pAmp150Big.quadTo(185, 105, 200, 225);
        pAmp150Big.quadTo(200, 335, 100, 340);
        pAmp150Big.quadTo(25, 340, 0, 305);
        at.setToTranslation(1410, 1320);				        //now shift to code-generated position
        pAmp150Big.transform(at);
        at.setToScale(0.031, 0.031);                     //now scale to code-generated position and size
        pAmp150Big.transform(at);

        pAmp200Small.reset();
        pAmp200Small.moveTo(10, 55);
        pAmp200Small.quadTo(35, 5, 100, 0);
        pAmp200Small.quadTo(195, 0, 200, 80);
        pAmp200Small.quadTo(200, 125, 125, 205);
        pAmp200Small.lineTo(0, 340);
        pAmp200Small.lineTo(200, 340);
        // The same pattern as pAmp100Small: the first glyph is shifted 390 units left, then a
        // second glyph is appended at the origin. Both then share the final translation and scale.
        at.setToTranslation(-390, 0);
        pAmp200Small.transform(at);
        pAmp200Small.moveTo(0, 145);
        pAmp200Small.quadTo(10, 0, 100, 0);
        pAmp200Small.quadTo(190, 0, 200, 145);
        pAmp200Small.lineTo(200, 195);
        pAmp200Small.quadTo(190, 340, 100, 340);
        pAmp200Small.quadTo(10, 340, 0, 195);
        pAmp200Small.closePath();
        at.setToTranslation(1820, 1680);				        //now shift to code-generated position
        pAmp200Small.transform(at);
        at.setToScale(0.025, 0.025);                     //now scale to code-generated position and size
        pAmp200Small.transform(at);
        
        pAmp200Big.reset();
        pAmp200Big.moveTo(10, 55);
        pAmp200Big.quadTo(35, 5, 100, 0);
        pAmp200Big.quadTo(195, 0, 200, 80);
        pAmp200Big.quadTo(200, 125, 125, 205);
        pAmp200Big.lineTo(0, 340);
        pAmp200Big.lineTo(200, 340);
        at.setToTranslation(-390, 0);
        pAmp200Big.transform(at);
        pAmp200Big.moveTo(0, 145);
        pAmp200Big.quadTo(10, 0, 100, 0);
        pAmp200Big.quadTo(190, 0, 200, 145);
        pAmp200Big.lineTo(200, 195);
        pAmp200Big.quadTo(190, 340, 100, 340);
        pAmp200Big.quadTo(10, 340, 0, 195);
        pAmp200Big.closePath();
        at.setToTranslation(1480, 1320);				        //now shift to code-generated position
        pAmp200Big.transform(at);
        at.setToScale(0.031, 0.031);                     //now scale to code-generated position and size
        pAmp200Big.transform(at);

        pAmp250Small.reset();
        pAmp250Small.moveTo(10, 55);
        pAmp250Small.quadTo(35, 5, 100, 0);
        pAmp250Small.quadTo(195, 0, 200, 80);
        pAmp250Small.quadTo(200, 125, 125, 205);
        pAmp250Small.lineTo(0, 340);
        pAmp250Small.lineTo(200, 340);
        at.setToTranslation(-390, 0);
        pAmp250Small.transform(at);
        pAmp250Small.moveTo(170, 0);
        pAmp250Small.lineTo(30, 0);
        pAmp250Small.lineTo(10, 140);
        pAmp250Small.quadTo(185, 105, 200, 225);
        pAmp250Small.quadTo(200, 335, 100, 340);
        pAmp250Small.quadTo(25, 340, 0, 305);
        at.setToTranslation(1820, 1680);				        //now shift to code-generated position
        pAmp250Small.transform(at);
        at.setToScale(0.025, 0.025);                     //now scale to code-generated position and size
        pAmp250Small.transform(at);
       
        pAmp250Big.reset();
        pAmp250Big.moveTo(10, 55);
        pAmp250Big.quadTo(35, 5, 100, 0);
        pAmp250Big.quadTo(195, 0, 200, 80);
        pAmp250Big.quadTo(200, 125, 125, 205);
        pAmp250Big.lineTo(0, 340);
        pAmp250Big.lineTo(200, 340);
        at.setToTranslation(-390, 0);
        pAmp250Big.transform(at);
        pAmp250Big.moveTo(170, 0);
        pAmp250Big.lineTo(30, 0);
        pAmp250Big.lineTo(10, 140);
        pAmp250Big.quadTo(185, 105, 200, 225);
        pAmp250Big.quadTo(200, 335, 100, 340);
        pAmp250Big.quadTo(25, 340, 0, 305);
        at.setToTranslation(1480, 1320);				        //now shift to code-generated position
        pAmp250Big.transform(at);
        at.setToScale(0.031, 0.031);                     //now scale to code-generated position and size
        pAmp250Big.transform(at);

        pAmp350Small.reset();
        pAmp350Small.moveTo(10, 50);
        pAmp350Small.quadTo(35, 0, 100, 0);
        pAmp350Small.quadTo(190, 0, 190, 80);
        pAmp350Small.quadTo(175, 150, 105, 160);
        pAmp350Small.quadTo(195, 170, 200, 250);
        pAmp350Small.quadTo(190, 340, 100, 340);
        pAmp350Small.quadTo(25, 340, 0, 280);
        // Both glyphs here are curve outlines. Only the first one gets the -390 shift.
        at.setToTranslation(-390, 0);
        pAmp350Small.transform(at);
        pAmp350Small.moveTo(170, 0);
        pAmp350Small.lineTo(30, 0);
        pAmp350Small.lineTo(10, 140);
        pAmp350Small.quadTo(185, 105, 200, 225);
        pAmp350Small.quadTo(200, 335, 100, 340);
        pAmp350Small.quadTo(25, 340, 0, 305);
        at.setToTranslation(1820, 1680);				        //now shift to code-generated position
        pAmp350Small.transform(at);
        at.setToScale(0.025, 0.025);                     //now scale to code-generated position and size
        pAmp350Small.transform(at);
        
        pAmp350Big.reset();
        pAmp350Big.moveTo(10, 50);
        pAmp350Big.quadTo(35, 0, 100, 0);
        pAmp350Big.quadTo(190, 0, 190, 80);
        pAmp350Big.quadTo(175, 150, 105, 160);
        pAmp350Big.quadTo(195, 170, 200, 250);
        pAmp350Big.quadTo(190, 340, 100, 340);
        pAmp350Big.quadTo(25, 340, 0, 280);
        at.setToTranslation(-390, 0);
        pAmp350Big.transform(at);
        pAmp350Big.moveTo(170, 0);
        pAmp350Big.lineTo(30, 0);
        pAmp350Big.lineTo(10, 140);
        pAmp350Big.quadTo(185, 105, 200, 225);
        pAmp350Big.quadTo(200, 335, 100, 340);
        pAmp350Big.quadTo(25, 340, 0, 305);
        at.setToTranslation(1480, 1320);				        //now shift to code-generated position
        pAmp350Big.transform(at);
        at.setToScale(0.031, 0.031);                     //now scale to code-generated position and size
        pAmp350Big.transform(at);

        // A closed-looking outline that is symmetric about x = 0. Every left vertex at -x has a
        // right twin at +x, for example (-1410,-8042) and (1410,-8042). Editing one side without
        // its mirror breaks the symmetry. The path is not closed; it ends at (1410,-8042).
        pOvhdShadow.reset();
        pOvhdShadow.moveTo(-1410,-8042);
        pOvhdShadow.lineTo(-1410,-7916);
        pOvhdShadow.lineTo(-147,-7916);
        pOvhdShadow.lineTo(-147,-6510);
        pOvhdShadow.lineTo(-715,-6510);
        pOvhdShadow.lineTo(-715,-7916);
        pOvhdShadow.lineTo(-835,-7916);
        pOvhdShadow.lineTo(-835,-6510);
        pOvhdShadow.lineTo(-1410,-6510);
        pOvhdShadow.lineTo(-1410,-4328);
        pOvhdShadow.lineTo(-1303,-4328);
        pOvhdShadow.lineTo(-1303,-6389);
        pOvhdShadow.lineTo(-277,-6389);
        pOvhdShadow.lineTo(-277,-4453);
        pOvhdShadow.lineTo(-1308,-4453);
        pOvhdShadow.lineTo(-1308,-4328);
        pOvhdShadow.lineTo(1308,-4328);
        pOvhdShadow.lineTo(1308,-4453);
        pOvhdShadow.lineTo(277,-4453);
        pOvhdShadow.lineTo(277,-6389);
        pOvhdShadow.lineTo(1303,-6389);
        pOvhdShadow.lineTo(1303,-4328);
        pOvhdShadow.lineTo(1410,-4328);
        pOvhdShadow.lineTo(1410,-6510);
        pOvhdShadow.lineTo(835,-6510);
        pOvhdShadow.lineTo(835,-7916);
        pOvhdShadow.lineTo(715,-7916);
        pOvhdShadow.lineTo(715,-6510);
        pOvhdShadow.lineTo(147,-6510);
        pOvhdShadow.lineTo(147,-7916);
        pOvhdShadow.lineTo(1410,-7916);
        pOvhdShadow.lineTo(1410,-8042);

        // Leader line: a vertical run, a 10-unit rounded corner, then a horizontal run to x = 55.
        // The numeric suffix of each pL/pR name equals the x where the horizontal run ends, for
        // example 55 here and 103 in the next path. Variants marked a start at y = -13 instead of
        // y = 19.
        pL1_55a.reset();
        pL1_55a.moveTo(0,-13);
        pL1_55a.lineTo(0,-37);
        pL1_55a.quadTo(0,-47,10,-47);
        pL1_55a.lineTo(55,-47);

        pL1_103a.reset();
        pL1_103a.moveTo(0,-13);
        pL1_103a.lineTo(0,-37);
        pL1_103a.quadTo(0,-47,10,-47);
        pL1_103a.lineTo(103,-47);

        pL1_215a.reset();
        pL1_215a.moveTo(0,-13);
        pL1_215a.lineTo(0,-37);
        pL1_215a.quadTo(0,-47,10,-47);
        pL1_215a.lineTo(215,-47);

        // Variant b leaves a gap between y = -7 and y = -41, using moveTo, so the vertical run is
        // drawn in two pieces with a short corner at the top.
        pL1_22b.reset();
        pL1_22b.moveTo(0,19);
        pL1_22b.lineTo(0,-7);
        pL1_22b.moveTo(0,-41);
        pL1_22b.quadTo(3,-47,10,-47);
        pL1_22b.lineTo(22,-47);

        pL1_29b.reset();
        pL1_29b.moveTo(0,19);
        pL1_29b.lineTo(0,-7);
        pL1_29b.moveTo(0,-41);
        pL1_29b.quadTo(3,-47,10,-47);
        pL1_29b.lineTo(29,-47);

        pL1_18.reset();
        pL1_18.moveTo(0,19);
        pL1_18.lineTo(0,-37);
        pL1_18.quadTo(0,-47,10,-47);
        pL1_18.lineTo(18,-47);

        pL1_36.reset();
        pL1_36.moveTo(0,19);
        pL1_36.lineTo(0,-37);
        pL1_36.quadTo(0,-47,10,-47);
        pL1_36.lineTo(36,-47);

        pL1_40.reset();
        pL1_40.moveTo(0,19);
        pL1_40.lineTo(0,-37);
        pL1_40.quadTo(0,-47,10,-47);
        pL1_40.lineTo(40,-47);

        pL1_86.reset();
        pL1_86.moveTo(0,19);
        pL1_86.lineTo(0,-37);
        pL1_86.quadTo(0,-47,10,-47);
        pL1_86.lineTo(86,-47);

        pL1_100.reset();
        pL1_100.moveTo(0,19);
        pL1_100.lineTo(0,-37);
        pL1_100.quadTo(0,-47,10,-47);
        pL1_100.lineTo(100,-47);

        pL1_125.reset();
        pL1_125.moveTo(0,19);
        pL1_125.lineTo(0,-37);
        pL1_125.quadTo(0,-47,10,-47);
        pL1_125.lineTo(125,-47);

        pL1_158.reset();
        pL1_158.moveTo(0,19);
        pL1_158.lineTo(0,-37);
        pL1_158.quadTo(0,-47,10,-47);
        pL1_158.lineTo(158,-47);

        pL1_178a.reset();
        pL1_178a.moveTo(0,-13);
        pL1_178a.lineTo(0,-37);
        pL1_178a.quadTo(0,-47,10,-47);
        pL1_178a.lineTo(178,-47);

        pL1_200.reset();
        pL1_200.moveTo(0,19);
        pL1_200.lineTo(0,-37);
        pL1_200.quadTo(0,-47,10,-47);
        pL1_200.lineTo(200,-47);

        // The pR paths mirror the pL paths: the same y values, with x negated, so that the run
        // heads left.
        pR1_22b.reset();
        pR1_22b.moveTo(0,19);
        pR1_22b.lineTo(0,-7);
        pR1_22b.moveTo(0,-41);
        pR1_22b.quadTo(-3,-47,-10,-47);
        pR1_22b.lineTo(-22,-47);

        pR1_40a.reset();
        pR1_40a.moveTo(0,-13);
        pR1_40a.lineTo(0,-37);
        pR1_40a.quadTo(0,-47,-10,-47);
        pR1_40a.lineTo(-40,-47);

        pR1_173a.reset();
        pR1_173a.moveTo(0,-13);
        pR1_173a.lineTo(0,-37);
        pR1_173a.quadTo(0,-47,-10,-47);
        pR1_173a.lineTo(-173,-47);

        pR1_80b.reset();
        pR1_80b.moveTo(0,19);
        pR1_80b.lineTo(0,-7);
        pR1_80b.moveTo(0,-41);
        pR1_80b.quadTo(-3,-47,-10,-47);
        pR1_80b.lineTo(-80,-47);

        pR1_18.reset();
        pR1_18.moveTo(0,19);
        pR1_18.lineTo(0,-37);
        pR1_18.quadTo(0,-47,-10,-47);
        pR1_18.lineTo(-18,-47);

        pR1_32.reset();
        pR1_32.moveTo(0,19);
        pR1_32.lineTo(0,-37);
        pR1_32.quadTo(0,-47,-10,-47);
        pR1_32.lineTo(-32,-47);

        pR1_45.reset();
        pR1_45.moveTo(0,19);
        pR1_45.lineTo(0,-37);
        pR1_45.quadTo(0,-47,-10,-47);
        pR1_45.lineTo(-45,-47);

        pR1_75.reset();
        pR1_75.moveTo(0,19);
        pR1_75.lineTo(0,-37);
        pR1_75.quadTo(0,-47,-10,-47);
        pR1_75.lineTo(-75,-47);

        pR1_90.reset();
        pR1_90.moveTo(0,19);
        pR1_90.lineTo(0,-37);
        pR1_90.quadTo(0,-47,-10,-47);
        pR1_90.lineTo(-90,-47);

        pR1_97.reset();
        pR1_97.moveTo(0,19);
        pR1_97.lineTo(0,-37);
        pR1_97.quadTo(0,-47,-10,-47);
        pR1_97.lineTo(-97,-47);

        pR1_139.reset();
        pR1_139.moveTo(0,19);
        pR1_139.lineTo(0,-37);
        pR1_139.quadTo(0,-47,-10,-47);
        pR1_139.lineTo(-139,-47);

        pR1_164.reset();
        pR1_164.moveTo(0,19);
        pR1_164.lineTo(0,-37);
        pR1_164.quadTo(0,-47,-10,-47);
        pR1_164.lineTo(-164,-47);

        pR1_200.reset();
        pR1_200.moveTo(0,19);
        pR1_200.lineTo(0,-37);
        pR1_200.quadTo(0,-47,-10,-47);
        pR1_200.lineTo(-200,-47);

        pR1_288.reset();
        pR1_288.moveTo(0,19);
        pR1_288.lineTo(0,-37);
        pR1_288.quadTo(0,-47,-10,-47);
        pR1_288.lineTo(-288,-47);

        // Level-2 leaders turn at y = -15, and level-3 leaders turn at y = 0. Every level starts
        // at y = 19 with the same 10-unit corner radius.
        pL2_26.reset();
        pL2_26.moveTo(0,19);
        pL2_26.lineTo(0,-5);
        pL2_26.quadTo(0,-15,10,-15);
        pL2_26.lineTo(26,-15);

        pL2_92.reset();
        pL2_92.moveTo(0,19);
        pL2_92.lineTo(0,-5);
        pL2_92.quadTo(0,-15,10,-15);
        pL2_92.lineTo(92,-15);

        pR2_26.reset();
        pR2_26.moveTo(0,19);
        pR2_26.lineTo(0,-5);
        pR2_26.quadTo(0,-15,-10,-15);
        pR2_26.lineTo(-26,-15);

        pR2_90.reset();
        pR2_90.moveTo(0,19);
        pR2_90.lineTo(0,-5);
        pR2_90.quadTo(0,-15,-10,-15);
        pR2_90.lineTo(-90,-15);

        pL3_66.reset();
        pL3_66.moveTo(0,19);
        pL3_66.lineTo(0,10);
        pL3_66.quadTo(0,0,10,0);
        pL3_66.lineTo(66,0);

        pR3_66.reset();
        pR3_66.moveTo(0,19);
        pR3_66.lineTo(0,10);
        pR3_66.quadTo(0,0,-10,0);
        pR3_66.lineTo(-66,0);

        // Several disjoint strokes in one path, each started with moveTo. Drawing it once renders
        // all the branches; the horizontal pieces run at y = -25 and y = -4.
        pSmokeMainDeck.reset();
        pSmokeMainDeck.moveTo(0,-5);
        pSmokeMainDeck.lineTo(0,19);
        pSmokeMainDeck.moveTo(27,-25);
        pSmokeMainDeck.lineTo(137,-25);
        // The right-hand branch turns left from x = 378 and ends at x = 267. This leaves a gap to
        // the 137 end of the top stroke.
        pSmokeMainDeck.moveTo(378,19);
        pSmokeMainDeck.lineTo(378,-15);
        pSmokeMainDeck.quadTo(378,-25,368,-25);
        pSmokeMainDeck.lineTo(267,-25);
        pSmokeMainDeck.moveTo(11,19);
        pSmokeMainDeck.lineTo(11,6);
        pSmokeMainDeck.quadTo(11,-4,21,-4);
        pSmokeMainDeck.lineTo(42,-4);
        pSmokeMainDeck.moveTo(170,19);
        pSmokeMainDeck.lineTo(170,6);
        pSmokeMainDeck.quadTo(170,-4,180,-4);
        pSmokeMainDeck.lineTo(201,-4);
        // This corner bends left (x decreasing from 155 to 126), while the branch at 170 bends
        // right. Together they form a pair that meets near x = 155..170.
        pSmokeMainDeck.moveTo(155,19);
        pSmokeMainDeck.lineTo(155,6);
        pSmokeMainDeck.quadTo(155,-4,145,-4);
        pSmokeMainDeck.lineTo(126,-4);
        pSmokeMainDeck.moveTo(312,19);
        pSmokeMainDeck.lineTo(312,6);
        pSmokeMainDeck.quadTo(312,-4,302,-4);
        pSmokeMainDeck.lineTo(283,-4);

    }
}

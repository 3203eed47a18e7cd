import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

class Weather
    {
        /**
         * Holds the weather of one zone, or of the planet when built without a page. globWx,
         * globOptions and globMetar are the indices of this instance's weather, option and METAR
         * strings in Glob.qs.
         */
        static class ZoneWx
            {
                static int tabIdxIncr;

                int tabIdx;
                int globWx;                             // Weather global 
                int globOptions;                        // Options global
                int globMetar;                          // METAR global
                int elev = 0;

                //  Parameters in weather window
                boolean prefRwyOn;                      // Preferred runway is in use
                InstructorWxFrame iPanel;                // Instructor main panel
                InstructorWxZoneRim iPage;                   // A zone page on the instructor panel
                int hiCloudCov;                         // 0- 8
                int loCloudCov;                         // 0- 8
                int turbIntensity;
                int cbCloudCov;                         // 0- 8
                int microburstMode;
                int microburstRandom;                   // 0-100
                boolean inversionOn;
                int arptWindSpd;                        // 0- 75 kt
                int arptWindGust;                       // 0- 75 kt
                int visibMtrs;                          // 0-9999
                int visibSm;                            // statute miles * 100
                int precipLevel;
                int surfaceTmp;
                int fred = 2991;                        // inches of mercury * 100
                int hpa;                                // hPa
                SlideParameter spHiCloudCov, spHiCloudTop, spHiCloudBase, 
                    spLoCloudCov, spLoCloudTop, spLoCloudBase,
                    spTurbTop, spTurbBase, spCbCloudCov, spCbCloudTop, spCbCloudBase,
                    spMicroburstRandom, spMicroburstOutflow, spInversionTop, spInversionTmp,
                    spArptWindVar, spArptWindDir, spArptWindSpd, spArptWindGust,
                    spVisibMtrs, spVisibSm, spSurfaceTmp,
                    spFred, spHpa, spPrefRwy;

                /**
                 * Each slider handler stores its value, sends the zone weather on the network and
                 * then rebuilds the METAR text. Keeping this order means the METAR is built from
                 * the values that were just sent.
                 */
                SwitchEvent seHiCloudCov = new SwitchEvent()
                    { void switching(int val)
                        {
                        hiCloudCov = val;
                        sendZoneWxToNetwork();
                        createMetarTxt();
                        }
                    };
                SwitchEvent seLoCloudCov = new SwitchEvent()
                    { void switching(int val)
                        {
                        loCloudCov = val;
                        sendZoneWxToNetwork();
                        createMetarTxt();
                        }
                    };
                SwitchEvent seCbCloudCov = new SwitchEvent()
                    { void switching(int val)
                        {
                        cbCloudCov = val;
                        sendZoneWxToNetwork();
                        createMetarTxt();
                        }
                    };
                SwitchEvent seMicroburstOutflow = new SwitchEvent()
                    { void switching(int val)
                        {
                        microburstOutflow = val;
                        sendZoneWxToNetwork();
                        createMetarTxt();
                        }
                    };
                SwitchEvent seMicroburstRandom = new SwitchEvent()
                    { void switching(int val)
                        {
                        microburstRandom = val;
                        sendZoneWxToNetwork();
                        createMetarTxt();
                        }
                    };
                SwitchEvent seInversionTop = new SwitchEvent()
                    { void switching(int val)
                        {
                        inversionTop = val;
                        sendZoneWxToNetwork();
                        createMetarTxt();
                        }
                    };
                SwitchEvent seArptWindVar = new SwitchEvent()
                    { void switching(int val)
                        {
                        arptWindVar = val;
                        sendZoneWxToNetwork();
                        createMetarTxt();
                        }
                    };
                SwitchEvent seArptWindDir = new SwitchEvent()
                    { void switching(int val)
                        {   
                        arptWindDir = val;
                        sendZoneWxToNetwork();
                        createMetarTxt();
                        }
                    };
                SwitchEvent seVisibMtrs = new SwitchEvent()
                    { void switching(int val)
                        {
                        visibMtrs = val;
                        // Visibility is kept in two units at once. visibSm holds statute miles *
                        // 100, and 16.09344 is metres per hundredth of a statute mile. So 1609 m
                        // gives Math.round(99.98) = 100, which means 1.00 SM.
                        visibSm = Math.round(val / 16.09344F);
                        sendZoneWxToNetwork();
                        createMetarTxt();
                        }
                    };
                SwitchEvent seVisibSm = new SwitchEvent()
                    { void switching(int val)
                        {
                        visibSm = val;
                        // This is the reverse of the metres handler. 150 (1.50 SM) gives
                        // Math.round(2414.016) = 2414 m. Rounding at each step means a value
                        // converted one way and then back can differ by a unit.
                        visibMtrs = Math.round(val * 16.09344F);
                        sendZoneWxToNetwork();
                        createMetarTxt();
                        }
                    };
                SwitchEvent seFred = new SwitchEvent()
                    { void switching(int val)
                        {
                        fred = val;
                        // One hundredth of an inch of mercury is about 0.3386 hPa. 2992 gives
                        // Math.round(1013.2) = 1013. Only hpa is derived here, so the spHpa
                        // handler has to keep fred in step itself.
                        hpa = Math.round(val * 0.33863887F);    // inches of mercury * 100 to hPa
                        sendZoneWxToNetwork();
                        createMetarTxt();
                        }
                    };

                ZoneWx(int idxg, int idxo, int idxm, SlideBoxLinker linker,
                     InstructorWxFrame iFrm, InstructorWxZoneRim iPg)
                    {
                    globWx = idxg;
                    globOptions = idxo;
                    globMetar = idxm;

                    iPanel = iFrm;
                    iPage = iPg;

                    // This runs for the planet and for every zone, and all of them set the same
                    // shared random button. Whichever ZoneWx is built last owns that button's
                    // action and tooltip.
                    iPanel.buttonWxRandom.setAction(acRandomizeAll);
                    // Every widget on iPage is wired only inside this branch. The planet instance
                    // has a null iPage, so its page actions, focus listener and spPrefRwy are
                    // never set up.
                    if(iPage != null)       // only for zones, not planet
                        {
                        iPanel.buttonWxRandom.setToolTipText("Randomizes this zone weather");

                        // Zone tab indices come from a shared static counter, so the first zone
                        // built gets 1 and each later zone gets the next number. The planet never
                        // takes a number and keeps tabIdx at 0. Building zones in a different
                        // order renumbers them.
                        tabIdx = ++tabIdxIncr;
                        iPage.buttGetAcftPos.setAction(acGetAcftPos);
                        iPage.buttGetAcftPos.setToolTipText("Sets this zone center to present aircraft position");
                        iPage.buttGetNearest.setAction(acGetNearest);
                        iPage.buttGetNearest.setToolTipText("Sets this zone center to nearest airport");
                        iPage.buttLoadMetar.setAction(acLoadMetar);
                        iPage.buttLoadMetar.setToolTipText("Loads this airport's METAR from downloaded file");
                        iPage.buttLoadGlobal.setAction(acLoadGlobal);
                        iPage.buttLoadGlobal.setToolTipText("Loads planet weather into this zone");
                        iPage.buttCopyToZones.setAction(acCopyToZones);
                        iPage.buttCopyToZones.setToolTipText("Copies this zone to all zones");
                        iPage.buttCopyToGlobal.setAction(acCopyToGlobal);
                        iPage.buttCopyToGlobal.setToolTipText("Copies this zone weather to the planet weather");
                        iPage.txaMetar.addCaretListener(caretListenMetar);
                        iPage.cboxDownloadAuto.addItemListener(listenDownloadAuto);

                        iPage.txtArpt.setAction(acAptIcao);
                        iPage.txtArpt.addFocusListener(focusJob);
                        iPage.txtArpt.setToolTipText("Airport ICAO identifier");

                        iPage.cboxPrefRwy.addItemListener(listenPreferRwyOn);
                        iPage.txtRwy.setToolTipText("Runway identifier without L, C or R suffix");
                        iPage.cboxPrefRwy.setToolTipText("<html>Random wind direction will be suitable<br>for the preferred runway heading");
                        // The preferred runway is a runway number from 1 to 36, entered without an
                        // L, C or R suffix.
                        spPrefRwy = new SlideParameter(1, 36, 3, sePrefRwy, linker, iPage.txtRwy);

                        iPage.buttCat1     .setAction(acQuickCat1);
                        iPage.buttCat2man  .setAction(acQuickCat2m);
                        iPage.buttCat2auto .setAction(acQuickCat2a);
                        iPage.buttCat3a3eng.setAction(acQuickCat3a3eng);
                        iPage.buttCat3a4eng.setAction(acQuickCat3a4eng);
                        iPage.buttCat3b3eng.setAction(acQuickCat3b3eng);
                        iPage.buttCat3b4eng.setAction(acQuickCat3b4eng);
                        iPage.buttNonPr    .setAction(acQuickNonPrecision);
                        iPage.buttTkof     .setAction(acQuickTkofMin);
                        iPage.buttIsa      .setAction(acQuickIsa);
                        iPage.buttCalm     .setAction(acQuickWindCalm);
                        iPage.buttCavok    .setAction(acQuickCavok);

                        iPage.buttCat1     .setToolTipText("<html>DH 200 ft,<br>RVR 550 m / 1800 ft");
                        iPage.buttCat2man  .setToolTipText("<html>DH 100 ft,<br>RVR 350 m / 1150 ft");
                        iPage.buttCat2auto .setToolTipText("<html>DH 100 ft,<br>RVR 300 m / 950 ft");
                        iPage.buttCat3a3eng.setToolTipText("<html>DH 23 ft,<br>RVR 200 m / 650 ft");
                        iPage.buttCat3a4eng.setToolTipText("<html>DH 17 ft,<br>RVR 200 m / 650 ft");
                        iPage.buttCat3b3eng.setToolTipText("<html>DH 23 ft,<br>RVR 125 m / 400 ft");
                        iPage.buttCat3b4eng.setToolTipText("<html>DH 17 ft,<br>RVR 125 m / 400 ft");
                        iPage.buttNonPr    .setToolTipText("<html>MDH 500 ft,<br>RVR 1500 m / 5000 ft");
                        iPage.buttTkof     .setToolTipText("<html>Takeoff minimum RVR<br>200 m / 650 ft");
                        iPage.buttIsa      .setToolTipText("<html>Temperature 15\u2103 at MSL,<br>standard baro pressure");
                        iPage.buttCalm     .setToolTipText("<html>No wind, windshear or turbulence<br>(except in CBs or around jet streams)");
                        iPage.buttCavok    .setToolTipText("Ceiling and visibility OK");
                        }
                    else        // Planet
                        iPanel.buttonWxRandom.setToolTipText("Randomizes planet weather outside local zones");

                    spHiCloudCov  = new SlideParameter(0, 8, 0, seHiCloudCov, linker, iPanel.layCloudsUp.txt8);
                    spHiCloudTop  = new SlideParameter(100, 45100, 0, seHiCloudTop, linker, iPanel.layCloudsUp.txtTop);
                    spHiCloudBase = new SlideParameter(100, 45100, 0, seHiCloudBase, linker, iPanel.layCloudsUp.txtBase);
                    spLoCloudCov  = new SlideParameter(0, 8, 0, seLoCloudCov, linker, iPanel.layCloudsLo.txt8);
                    spLoCloudTop  = new SlideParameter(0, 45000, 0, seLoCloudTop, linker, iPanel.layCloudsLo.txtTop);
                    spLoCloudBase = new SlideParameter(0, 45000, 0, seLoCloudBase, linker, iPanel.layCloudsLo.txtBase);
                    spTurbTop     = new SlideParameter(0, 45000, 0, seTurbTop, linker, iPanel.layTurb.txtTop);
                    spTurbBase    = new SlideParameter(0, 45000, 0, seTurbBase, linker, iPanel.layTurb.txtBase);

                    spCbCloudCov  = new SlideParameter(0, 8, 0, seCbCloudCov, linker, iPanel.layStorms.txt8);
                    spCbCloudTop  = new SlideParameter(0, 45000, 0, seCbCloudTop, linker, iPanel.layStorms.txtTop);
                    spCbCloudBase = new SlideParameter(0, 45000, 0, seCbCloudBase, linker, iPanel.layStorms.txtBase);

                    spMicroburstRandom  = new SlideParameter(0, 100, 0, seMicroburstRandom, linker, iPanel.txtMicroRandom);
                    spMicroburstOutflow = new SlideParameter(100, 1300, 0, seMicroburstOutflow, linker, iPanel.txtMicroAlt);
                    spInversionTop      = new SlideParameter(500, 3500, 0, seInversionTop, linker, iPanel.txtInversionAlt);
                    spInversionTmp      = new SlideParameter(-50, 50, 0, seInversionTmp, linker, iPanel.txtInversionTmp);

                    spArptWindVar   = new SlideParameter(0, 359, 1, seArptWindVar, linker, iPanel.surfaceWind.txtVar);
                    spArptWindDir   = new SlideParameter(0, 359, 1, seArptWindDir, linker, iPanel.surfaceWind.txtDir);
                    spArptWindSpd   = new SlideParameter(0, 75, 0, seArptWindSpd, linker, iPanel.surfaceWind.txtSpd);
                    spArptWindGust  = new SlideParameter(0, 75, 0, seArptWindGust, linker, iPanel.surfaceWind.txtGust);

                    spVisibMtrs = new SlideParameter(0, 9999, 0, seVisibMtrs, linker, iPanel.txtVisMtr);
                    // The maximum of 621 matches the metres slider's 9999: Math.round(9999 /
                    // 16.09344) = 621, i.e. 6.21 SM. Changing one range without the other lets the
                    // two visibility fields fall out of step.
                    spVisibSm   = new SlideParameter(0, 621, 2, seVisibSm, linker, iPanel.txtVisSm);

                    spSurfaceTmp = new SlideParameter(-80, 50, 0, seSurfaceTmp, linker, iPanel.txtSurfaceTemp);
                    // These bounds, 27.00 to 32.00 inHg, correspond to about 914 and 1084 hPa
                    // after conversion. The hPa slider tops out at 1083, so a value near 3200 here
                    // converts to a number just above that slider's maximum.
                    spFred       = new SlideParameter(2700, 3200, 2, seFred, linker, iPanel.txtBaroFred);
                    spHpa        = new SlideParameter(914, 1083, 0, seHpa, linker, iPanel.txtBaroHpa);
                    }

                // Applies the typed airport identifier when the field loses focus
                class FocusJob extends FocusAdapter
                    {
                    public void focusLost(FocusEvent fe)
                        {
                        // The typed identifier is applied when the field loses focus, as well as
                        // through the field's action, so an identifier is not lost if the user
                        // tabs away without pressing Enter.
                        setArptIcao(iPage.txtArpt.getText());
                        }
                    }

                FocusJob focusJob = new FocusJob();
                int iconMode;

                Action acLoadMetar = new AbstractAction("From METAR")
                    {
                    public void actionPerformed(ActionEvent ev)
                        {
                        Glob.qi[Glob.qiFromMetar].transfer(tabIdx, 'w', 1);
                        }
                    };

                Action acLoadGlobal = new AbstractAction("From planet")
                    {
                    public void actionPerformed(ActionEvent ev)
                        {
                        // This reads the planet weather string and writes it into this zone's
                        // slot. readGlobWx must come after the write so the fields are reloaded
                        // from the new slot contents, and only then is the METAR text rebuilt from
                        // them.
                        Glob.qs[globWx].transfer(Glob.qs[Glob.qsWxBasic].transfer(null, 'r', 0), 'w', 1);
                        readGlobWx();
                        createMetarTxt();
                        }
                    };

                //  Copy weather, METAR and options to all zones
                Action acCopyToZones = new AbstractAction("To zones")
                    {
                    public void actionPerformed(ActionEvent ev)
                        {
                        // The same string is written to all seven zone slots, including this
                        // zone's own. The seven-slot layout is fixed by these explicit lines, so a
                        // change in the zone count has to be made here too.
                        String txt = Glob.qs[globWx].transfer(null, 'r', 0);
                        Glob.qs[Glob.qsWx1].transfer(txt, 'w', 1);
                        Glob.qs[Glob.qsWx2].transfer(txt, 'w', 1);
                        Glob.qs[Glob.qsWx3].transfer(txt, 'w', 1);
                        Glob.qs[Glob.qsWx4].transfer(txt, 'w', 1);
                        Glob.qs[Glob.qsWx5].transfer(txt, 'w', 1);
                        Glob.qs[Glob.qsWx6].transfer(txt, 'w', 1);
                        Glob.qs[Glob.qsWx7].transfer(txt, 'w', 1);
                        // Copy METAR too
                        txt = Glob.qs[globMetar].transfer(null, 'r', 0);
                        Glob.qs[Glob.qsMetar1].transfer(txt, 'w', 1);
                        Glob.qs[Glob.qsMetar2].transfer(txt, 'w', 1);
                        Glob.qs[Glob.qsMetar3].transfer(txt, 'w', 1);
                        Glob.qs[Glob.qsMetar4].transfer(txt, 'w', 1);
                        Glob.qs[Glob.qsMetar5].transfer(txt, 'w', 1);
                        Glob.qs[Glob.qsMetar6].transfer(txt, 'w', 1);
                        Glob.qs[Glob.qsMetar7].transfer(txt, 'w', 1);
                        // Copy Options too
                        txt = Glob.qs[globOptions].transfer(null, 'r', 0);
                        Glob.qs[Glob.qsWxMode1].transfer(txt, 'w', 1);
                        Glob.qs[Glob.qsWxMode2].transfer(txt, 'w', 1);
                        Glob.qs[Glob.qsWxMode3].transfer(txt, 'w', 1);
                        Glob.qs[Glob.qsWxMode4].transfer(txt, 'w', 1);
                        Glob.qs[Glob.qsWxMode5].transfer(txt, 'w', 1);
                        Glob.qs[Glob.qsWxMode6].transfer(txt, 'w', 1);
                        Glob.qs[Glob.qsWxMode7].transfer(txt, 'w', 1);
                        }
                    };

                //  Copy weather to planet weather.  Options are not copied.
                Action acCopyToGlobal = new AbstractAction("To planet")
                    {
                    public void actionPerformed(ActionEvent ev)
                        {
                        // Only the weather string is copied. The planet's METAR and option strings
                        // are left unchanged.
                        Glob.qs[Glob.qsWxBasic].transfer(Glob.qs[globWx].transfer(null, 'r', 0), 'w', 1);
                        }
                    };
                //-----------------------------------------------------------------------------

                ItemListener listenPreferRwyOn = new ItemListener()
                    {
                    public void itemStateChanged(ItemEvent ev)
                        {
                        // Only a real change in state is sent on the network. This avoids repeated
                        // option messages when the box fires without the value actually changing.
                        boolean newState = ev.getStateChange() == ItemEvent.SELECTED;
                        if(prefRwyOn != newState)
                            {
                            prefRwyOn = newState;
                            sendOptionsToNetwork();
                            }
                        }
                    };



                CaretListener caretListenMetar = new CaretListener()
                   {
                   public void caretUpdate(CaretEvent ev)
                       {
                       // This runs on every caret move, including plain cursor moves, so the
                       // method it calls must work out for itself whether the text has actually
                       // changed.
                       parseMetarIfNewTxt();
                       }
                   };

                // TUNE PARAMS to approach specs
                Action acQuickCat1 = new AbstractAction("CAT I")
                    {
                    public void actionPerformed(ActionEvent ev)
                        {
                        setApproachCat(550, 200);
                        }
                    };

                Action acQuickCat2m = new AbstractAction("CAT II manual")
                    {
                    public void actionPerformed(ActionEvent ev)
                        {
                        setApproachCat(350, 100);
                        }
                    };

                Action acQuickCat2a = new AbstractAction("CAT II auto")
                    {
                    public void actionPerformed(ActionEvent ev)
                        {
                        setApproachCat(300, 100);
                        }
                    };

                Action acQuickCat3a3eng = new AbstractAction("CAT IIIa, 1 e/o")
                    {
                    public void actionPerformed(ActionEvent ev)
                        {
                        setApproachCat(200, 23);
                        }
                    };

                Action acQuickCat3a4eng = new AbstractAction("CAT IIIa")
                    {
                    public void actionPerformed(ActionEvent ev)
                        {
                        setApproachCat(200, 17);
                        }
                    };

                Action acQuickCat3b3eng = new AbstractAction("CAT IIIb, 1 e/o")
                    {
                    public void actionPerformed(ActionEvent ev)
                        {
                        setApproachCat(125, 23);
                        }
                    };

                Action acQuickCat3b4eng = new AbstractAction("CAT IIIb")
                    {
                    public void actionPerformed(ActionEvent ev)
                        {
                        setApproachCat(125, 17);
                        }
                    };

                Action acQuickNonPrecision = new AbstractAction("Non-precision")
                    {
                    public void actionPerformed(ActionEvent ev)
                        {
                        setApproachCat(1500, 500);
                        }
                    };

                Action acQuickTkofMin = new AbstractAction("T/O minimum")
                    {
                    public void actionPerformed(ActionEvent ev)
                        {
                        // 200 m gives Math.round(12.43) = 12 in visibSm, which is 0.12 SM.
                        visibMtrs = 200 ;                  // meters
                        visibSm = Math.round(visibMtrs / 16.09344F);
                        sendZoneWxToNetwork();
                        createMetarTxt();
                        }
                    };

                Action acQuickIsa = new AbstractAction("ISA")
                    {
                    public void actionPerformed(ActionEvent ev)
                        {
                        // These are the standard sea-level pressures, 29.92 inHg and 1013 hPa,
                        // written directly so both units match without any rounding drift.
                        fred = 2992;                    // inches of mercury * 100
                        hpa = 1013;                     // hPa
                        inversionOn = false;
                        // The temperature is the ISA value at this zone's elevation. elev starts
                        // at 0, which gives the sea-level ISA temperature until some other code
                        // sets it.
                        surfaceTmp = Math.round(Calc.getIsaOat(elev));
                        sendZoneWxToNetwork();
                        createMetarTxt();
                        }
                    };

                Action acQuickWindCalm = new AbstractAction("Wind calm")
                    {
                    public void actionPerformed(ActionEvent ev)
                        {
                        arptWindSpd = 0;                  // knots
                        arptWindGust = 0;                 // knots
                        // Calm sets the surface wind, gust, microburst and turbulence values to
                        // zero. Wind direction and variation are left as they are.
                        microburstMode = 0;
                        microburstRandom = 0;
                        turbIntensity = 0;
                        sendZoneWxToNetwork();
                        createMetarTxt();
                        }
                    };

                Action acQuickCavok = new AbstractAction("CAVOK")
                    {
                    public void actionPerformed(ActionEvent ev)
                        {
                        hiCloudCov = 0;
                        loCloudCov = 0;
                        cbCloudCov = 0;
                        // 9999 is the top of the metres slider. In statute miles it becomes
                        // Math.round(621.3) = 621, the top of the SM slider.
                        visibMtrs = 9999;                   // meters
                        visibSm = Math.round(visibMtrs / 16.09344F);
                        // CAVOK clears all three cloud layers, visibility limits, microbursts and
                        // precipitation. Wind, temperature and pressure keep their current values.
                        microburstMode = 0;
                        microburstRandom = 0;
                        precipLevel = 0;
                        sendZoneWxToNetwork();
                        createMetarTxt();
                        }
                    };

                /** Randomizes the weather of this zone or of the planet. */
                Action acRandomizeAll = new AbstractAction("Randomize")
                    {
                    public void actionPerformed(ActionEvent ev)
                        {
                        randomizeAll();
                        }
                    };



            }



    }

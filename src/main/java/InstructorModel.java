/*
 * Builds the instructor's aircraft-configuration editor: a tabbed pane with Save and Load tabs
 * taken from InstructorSaveModel and InstructorLoadModel, plus five scrollable two-column tabs of
 * text fields, check boxes and radio buttons. Each button writes its setting as soon as it
 * changes, either through Glob.qi transfer calls with 'w' or through Option.setPinProg,
 * setPin2Prog and setEgpws. Text fields are checked only on focus loss, by the inner FocusAdapter
 * classes, which write accepted input and otherwise restore the stored value. The constructor also
 * opens the tab named by Preferences.iPgMod and reports each shown tab back to Preferences.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * A model for the Instructor frame.
 */
class InstructorModel {
    // ____________________________________________________
    // Members
    //

    static final String RWYTOOLTIP =
        "<html>Airports whose longest runway is shorter than<br>the set minimum, will not be displayed on the ND";
    /**
     * Like RWYTOOLTIP above, the text starts with <html>, so Swing renders the <br> as a line
     * break. The constructor gives it to both CLB text fields and both CLB labels, so hovering the
     * label shows the same hint as the field.
     */
    static final String CLBTOOLTIP =
        "<html>Start/end (flight levels) of<br>CLB thrust derate washout";

    // -----------------------------------------
    // Panels, labels, text fields

    PTextField  txtRego, txtSelcal, txtDragFac, txtFuelFac;
    /**
     * Holds 0 only until the first focus loss. FocusJobNdRwy then replaces the text with the
     * clamped integer it wrote, or with Option.ndRwyLim when the text does not parse.
     */
    PTextField  txtNdRwy = new PTextField("0");
    /**
     * The initial text is only a placeholder. FocusJobClb1 hands whatever is typed to
     * Option.setClbWashout and then always shows Option.strClb1, so the field ends up with the
     * stored form rather than the typed one. txtClb2 works the same way with Option.strClb2.
     */
    PTextField  txtClb1  = new PTextField("100/150");
    PTextField  txtClb2  = new PTextField("100/150");
    
    /**
     * These labels sit beside the airline-id and CLB fields. The constructor copies the matching
     * field tooltip onto each label, so the whole row shows one hint.
     */
    PLabel      labCoId  = new PLabel("  Airline identifier:"),
                labClb1  = new PLabel("  CLB 1 washout:"),
                labClb2  = new PLabel("  CLB 2 washout:");
    /**
     * labNdRwy1 and labNdRwy2 frame txtNdRwy in one ND row (label, field, unit). Both carry
     * RWYTOOLTIP, like the field.
     */
    PLabel      labNdRwy1 = new PLabel("  Min rwy length:");
    PLabel      labNdRwy2 = new PLabel("feet");

    /**
     * Only a two-character value survives focus loss. FocusJobCoId upper-cases the text and, if
     * its length is not 2 or Calc.isAlphanumeric rejects it, reloads the stored airline id
     * instead.
     */
    PTextField  txtCoId = new PTextField("XX");

    // -----------------------------------------
    // Hard dependencies

    // Aircraft configuration
    PRadioButton    radiobCombi, radiobCargo, radiobPax, radiobCargoER, radiobPaxER,
                    radiobCF6, radiobPW4000, radiobRB211,
                    radiobAutoStartNone, radiobAutoStartAll,radiobAutoStartQuad;
    /**
     * Every check box from here through cboxConIgnHiIdle gets an ItemListener in the constructor.
     * That listener writes 1 when the box is selected and 0 when it is cleared, each to its own
     * Glob.qi configuration entry.
     */
    PCheckBox       cboxFuelAux;
    PCheckBox       cboxFuelHst;
    PCheckBox       cboxHydroMecSP;
    /**
     * A ButtonGroup makes these mutually exclusive. Their actions write 0 (none), 1 (single) or 2
     * (dual) to Glob.qiCfgWbs.
     */
    PRadioButton    radiobWbsNone, radiobWbsSingle, radiobWbsDual;
    PCheckBox       cboxJettisonMlw;
    PCheckBox       cboxHydAux1;
    PCheckBox       cboxHyd23AC;
    PCheckBox       cboxHydDemFlaps;
    PCheckBox       cboxNaiAuto;
    PCheckBox       cboxWaiAuto;
    /**
     * The three EFIS backup buttons write 0, 1 or 2 to Glob.qiCfgAltnEfisSw, in the order none,
     * alternate, standby. Standby is stored as its own value 2 even though its tooltip calls it
     * the same as alternate.
     */
    PRadioButton    radiobNoEfisBackup;
    PRadioButton    radiobAltnEfis;
    PRadioButton    radiobStbyEfis;
    PCheckBox       cboxAutobrND;
    PCheckBox       cboxRudTrimCtrSw;
    PCheckBox       cboxAdfUp;
    PCheckBox       cboxMlsSw;
    PCheckBox       cboxLcdMcp;
    PCheckBox       cboxMachShort;
    PCheckBox       cboxLcdIds;
    PCheckBox       cboxIrsAuto;
    PCheckBox       cboxStbyCompLtCp;
    PCheckBox       cboxLightsOnUp;
    PCheckBox       cboxTaxiLight;
    PCheckBox       cboxConIgnHiIdle;

    // -----------------------------------------
    // Soft dependencies

    PRadioButton    radiobStbyMec, radiobStbyMecIls, radiobStbyLcd,
                    radiobTwoADCs, radiobThreeADCs, radiobAdcAuto,
                    radiobBloClkBlankL, radiobEvacL, radiobRmiL, radiobRmiOrangeL,
                    radiobBloClkBlankR, radiobEvacR, radiobRmiR, radiobRmiOrangeR;

    // PFD
    PCheckBox       cboxRadioAltOnAtt;
    /**
     * Together with cboxRadioAltOnAtt above, each PFD check box toggles one bit of the first
     * pin-programming word through Option.setPinProg. The bits are 1, 2, 4, 8, 16, 32, 64, and
     * 16777216 (2^24) for the landing altitude bar. Each value is a distinct power of two, so no
     * option touches another option's bit.
     */
    PCheckBox       cboxRaDial;
    PCheckBox       cboxFdVbar;
    PCheckBox       cboxRiseRwy;
    PCheckBox       cboxPfdTdzLine;
    PCheckBox       cboxTcasOnVs;
    PCheckBox       cboxNoFdIfSame;
    PCheckBox       cboxGsOnPfd;

    // ND
    PCheckBox       cboxNdTas;
    /**
     * ND options also use Option.setPinProg (128, 256, 512, 1024, 2048), except cboxRangeRing. It
     * sets 67108864 in the second word through Option.setPin2Prog. The same number in the first
     * word belongs to cboxCChord, so which setter is called matters as much as the value.
     */
    PCheckBox       cboxMapHdgUp;
    PCheckBox       cboxNdTriang;
    PCheckBox       cboxWxrArcs;
    PCheckBox       cboxRangeRing,
                    cboxIrsAlignTimer;

    /**
     * These two use bits 4096 and 8192 of the first pin-programming word.
     */
    PCheckBox       cboxStaRng640;
    PCheckBox       cboxAptRng640;

    // EICAS
    PCheckBox       cboxEngPageWithFltCont;
    /**
     * EICAS and unit options continue the first word with larger bits, from 32768 up to 1073741824
     * (2^30). None of them uses 16384 or 268435456; those two bits are managed as a pair by the
     * airspeed-low radio buttons.
     */
    PCheckBox       cboxEcsFahrenheit;
    PCheckBox       cboxHydSysFailLists;
    PCheckBox       cboxDoorsAutoManual;
    PCheckBox       cboxTirePressIndic;
    PCheckBox       cboxWeightsInKg;
    PCheckBox       cboxFmcTogaShiftInMtrs;
    PCheckBox       cboxQfeQnhModes;
    PCheckBox       cboxEicasSatGrWt;
    PCheckBox       cboxCChord;
    PCheckBox       cboxPfdV2, cboxStrobeOffMemo, cboxFlapSpdOnVref30;
    // EGPWS
    PCheckBox       cboxEgpws1000, cboxEgpws0500, cboxEgpws0400, cboxEgpws0300,
                    cboxEgpws0200, cboxEgpws0100, cboxEgpws0050,
                    cboxEgpws0040, cboxEgpws0030, cboxEgpws0020, cboxEgpws0010,
                    cboxEgpws0005, cboxEgpwsFlareTones, cboxEgpwsBankAngle,
                    cboxEgpwsPosWindshear, cboxEgpwsTerrPeaks, cboxEgpwsTerrWater;
    /**
     * Toggles EGPWS bit 8388608 through Option.setEgpws, the same setter the EGPWS radio groups
     * use with their bits and masks.
     */
    PCheckBox       cboxLegacyVoc;
    /**
     * These form three independent radio groups. Each call-out action calls Option.setEgpws with
     * its own bit and true. Each group's "off" action passes the OR of all that group's bits with
     * false.
     */
    PRadioButton    rb2500off, rb2500ra, rb2500,
                    rbAdvanceOff, rbAdvance50Abv, rbAdvancePlus, rbAdvanceAppr,
                    rbMinOff, rbMinDecide, rbMinMinimus;
    /**
     * Three exclusive choices are stored in two bits of the first pin-programming word, 0x10000000
     * and 0x4000. Their actions rebuild the whole word from Option.bitsPinProg and write it to
     * Glob.qiCfgPinProg, rather than calling setPinProg.
     */
    PRadioButton    radiobAirspeedLowOff, radiobAirspeedLowCaut, radiobAirspeedLowAdv;

    // AFDS
    PCheckBox       cboxSeatbeltsBloAlt,
                    cboxAtWakeup,
                    cboxFdRollout,
                    cboxIdleOnManLdg,
                    cboxVrefBlanks,
                    cboxNoTo1To2, cboxIfGsNo500;
    /**
     * cboxBaroMins10 sets bit 128 of the second word through Option.setPin2Prog. In the first
     * word, 128 is the ND TAS option, so the two do not collide. cboxMaMuChEn sets bit 256 of the
     * second word.
     */
    PCheckBox       cboxBaroMins10, cboxMaMuChEn;

    // FMC
    PCheckBox       cboxHfWide, cboxTkofVnavPgTrans, cboxVertBrg;
    /**
     * Uses bit 8192 of the second word. The constructor places it in a tinted single-cell panel at
     * the head of the NG FMC sub-options.
     */
    PCheckBox       cboxNgFmc;
    /**
     * Use bits 16384, 32768 and 65536 of the second word. updateVspeeds rewrites their labels to
     * show the hidden computed speed.
     */
    PCheckBox       cboxHideV1, cboxHideVR, cboxHideV2;
    /**
     * Uses bit 131072 of the second word.
     */
    PCheckBox       cboxMmo90;

    // Misc
    PCheckBox       cboxAcpEmerg;
    /**
     * Use bits 524288, 1048576 and 2097152 of the second word, one per CDU position. They are laid
     * out on the Equipment tab, while the other second-word FMC options appear on the FMS tab.
     */
    PCheckBox       cboxCduLcdL, cboxCduLcdR, cboxCduLcdC;

    // NG FMC sub-options
    PCheckBox       cboxNgFuelFrzNotMin,
                    cboxNgNoFuelTmp,
                    cboxNgNoAltnReq,
                    cboxNgNoVertRnp;

    /**
     * Marker character set once in the constructor. It is prefixed to the label of cboxIfGsNo500
     * and appended to that of cboxEgpws0500, which ties the mute option visually to the 500
     * call-out.
     */
    char            ace;

    // -----------------------------------------
    // Tabs

    PTabbedPane     tab         = new PTabbedPane();
    /**
     * Each pane is created in the constructor. The tab pane holds them at indexes 2 to 6, which
     * are the Preferences.iPgMod values used to pick the opening tab and the second arguments each
     * pane passes to Preferences.setInstructorPage.
     */
    JScrollPane     scrollAirframe, scrollEquipment,
                    scrollProgramming, scrollWarnings, scrollFms;

    /**
     * Field initializers run before the constructor body. Both sub-models, and their scrollPane
     * fields, therefore exist when the constructor adds them as the Save and Load tabs.
     */
    InstructorSaveModel iSaveModel = new InstructorSaveModel();
    InstructorLoadModel iLoadModel = new InstructorLoadModel();
    


    // ____________________________________________________
    // Methods
    //

    /**
     * Constructs the instructor model.
     */
    InstructorModel() {
        // Chooses the marker used in two EGPWS labels: a Unicode symbol when Core.isMacOs is true,
        // a plain asterisk otherwise. It must be set before the labels of cboxIfGsNo500 and
        // cboxEgpws0500 are built below, because those strings are concatenated only once.
        ace = (Core.isMacOs)  ?  '\u2726'  :  '*';
        
        // ----------------------------------
        // Text fields

        // Registration
        txtRego = new PTextField(Glob.qs[Glob.qsCfgRego].transfer(null, 'r',  0));
        txtRego.setToolTipText("Backlit placard below gear lever");
        // Enter in the field fires this action. Moving focus away then triggers focusJobAirframe's
        // focusLost, so Enter and Tab go through the same check and write.
        final Action acRego = new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                txtRego.transferFocus();                                    // Just post ACTION_PERFORMED return event as FOCUS_LOST
            }
        };
        txtRego.addActionListener(acRego);
        // focusJobAirframe is declared after the constructor, but it is an instance field
        // initializer, which Java runs before the constructor body, so it is already non-null
        // here. The same holds for every other focusJob listener used in this constructor.
        txtRego.addFocusListener(focusJobAirframe);
        txtRego.setPreferredSize(new Dimension(100, 20));

        // SELCAL code
        txtSelcal = new PTextField(Glob.qs[Glob.qsCfgSelcal].transfer(null, 'r', 0));
        txtSelcal.setToolTipText("Backlit placard below gear lever");
        final Action acSelcal = new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                txtSelcal.transferFocus();
            }
        };
        txtSelcal.addActionListener(acSelcal);
        // Shares the listener with txtRego. Leaving either field re-checks and rewrites both the
        // registration and the SELCAL code, not just the one edited.
        txtSelcal.addFocusListener(focusJobAirframe);
        txtSelcal.setPreferredSize(new Dimension(100, 20));

        // Drag factor
        txtDragFac  = new PTextField("+0.0");
        txtDragFac.setToolTipText("<html>Additional drag in physical model. Loaded or entered<br>"
                + "physical value is also propagated to FMC PERF FACTORS.<br>"
                + "Vice versa, manual changes in FMC PERF FACTORS are<br>"
                + "<b>not</b> propagated to physical model.");
        final Action acDragFac = new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                txtDragFac.transferFocus();
            }
        };
        txtDragFac.addActionListener(acDragFac);
        // FocusJobDrag accepts -9.9 to +9.9 and stores the value in tenths. The initial "+0.0" is
        // replaced by Option.strFacDrag whenever an entry is rejected or unchanged.
        txtDragFac.addFocusListener(focusJobDrag);
        txtDragFac.setPreferredSize(new Dimension(100, 20));
        // Right alignment keeps signed decimal values lined up next to the "%" label that
        // panelDragFac places to their right.
        txtDragFac.setHorizontalAlignment(SwingConstants.RIGHT);

        // Fuel factor
        txtFuelFac  = new PTextField("+0.0");
        txtFuelFac.setToolTipText("<html>Additional fuel flow in physical model. Loaded or entered<br>"
                + "physical value is also propagated to FMC PERF FACTORS.<br>"
                + "Vice versa, manual changes in FMC PERF FACTORS are<br>"
                + "<b>not</b> propagated to physical model.");
        final Action acFuelFac = new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                txtFuelFac.transferFocus();
            }
        };
        txtFuelFac.addActionListener(acFuelFac);
        // focusJobFf holds a FocusJobFuel instance. It writes the same combined "drag;fuel" string
        // as FocusJobDrag, with only the fuel half taken from this field.
        txtFuelFac.addFocusListener(focusJobFf);
        txtFuelFac.setPreferredSize(new Dimension(100, 20));
        txtFuelFac.setHorizontalAlignment(SwingConstants.RIGHT);

        // ----------------------------------
        // Radiobuttons

        // Variants
        final Action acCombi = new AbstractAction("Combi") {
            // Each variant action writes its index to Glob.qiCfgVariant: Combi 0, Freighter 1,
            // Passenger 2, Freighter ER 3, Passenger ER 4. These numbers, not the button order or
            // text, define the stored choice.
            public void actionPerformed(ActionEvent e) {
                Glob.qi[Glob.qiCfgVariant].transfer( 0, 'w', 1);
            }
        };
        final Action acCargo = new AbstractAction("Freighter") {
            public void actionPerformed(ActionEvent e) {
                Glob.qi[Glob.qiCfgVariant].transfer( 1, 'w', 1);
            }
        };
        final Action acPax = new AbstractAction("Passenger") {
            public void actionPerformed(ActionEvent e) {
                Glob.qi[Glob.qiCfgVariant].transfer( 2, 'w', 1);
            }
        };
        final Action acCargoER = new AbstractAction("Freighter Extended Range (ER)") {
            public void actionPerformed(ActionEvent e) {
                Glob.qi[Glob.qiCfgVariant].transfer( 3, 'w', 1);
            }
        };
        final Action acPaxER = new AbstractAction("Passenger Extended Range (ER)") {
            public void actionPerformed(ActionEvent e) {
                Glob.qi[Glob.qiCfgVariant].transfer( 4, 'w', 1);
            }
        };
        // Building the button from an Action takes its text from the Action's name and routes
        // clicks to actionPerformed, so no radio button here needs a separate listener.
        radiobCombi = new PRadioButton(acCombi);
        radiobCombi.setToolTipText("Specific doors, busses, fire prot., ballast fuel etc.");
        radiobCargo = new PRadioButton(acCargo);
        radiobCargo.setToolTipText("Specific doors, busses, fire protections etc.");
        radiobPax = new PRadioButton(acPax);
        radiobPax.setToolTipText("Specific doors, busses, fire protections etc.");
        radiobCargoER = new PRadioButton(acCargoER);
        radiobCargoER.setToolTipText("Extended fuel capacity");
        radiobPaxER = new PRadioButton(acPaxER);
        radiobPaxER.setToolTipText("Extended fuel capacity");
        // The ButtonGroup makes the five variants mutually exclusive. Selecting one clears the
        // others without running their actions.
        final ButtonGroup bGroupVariants = new ButtonGroup();
        bGroupVariants.add(radiobCombi);
        bGroupVariants.add(radiobCargo);
        bGroupVariants.add(radiobPax);
        bGroupVariants.add(radiobCargoER);
        bGroupVariants.add(radiobPaxER);
        // setSelected on a Swing button raises item and change events but no action event. This
        // default therefore only marks Passenger in the UI; nothing is written to
        // Glob.qiCfgVariant until a button is clicked.
        radiobPax.setSelected(true);

        // Engines
        final Action acCF6 = new AbstractAction("GE CF6") {
            public void actionPerformed(ActionEvent e) {
                // Engine indexes written to Glob.qiCfgEngModel are CF6 0, PW4000 1, RB211 2.
                Glob.qi[Glob.qiCfgEngModel].transfer( 0, 'w', 1);
            }
        };
        final Action acPW4000 = new AbstractAction("PW 4000") {
            public void actionPerformed(ActionEvent e) {
                Glob.qi[Glob.qiCfgEngModel].transfer( 1, 'w', 1);
            }
        };
        final Action acRB211 = new AbstractAction("RR RB211") {
            public void actionPerformed(ActionEvent e) {
                Glob.qi[Glob.qiCfgEngModel].transfer( 2, 'w', 1);
            }
        };
        radiobCF6 = new PRadioButton(acCF6);
        radiobCF6.setToolTipText("Specific performance and systems");
        radiobPW4000 = new PRadioButton(acPW4000);
        radiobPW4000.setToolTipText("Specific performance and systems");
        radiobRB211 = new PRadioButton(acRB211);
        radiobRB211.setToolTipText("Specific performance and systems");
        // Unlike the variant group, no engine button is preselected in this constructor, so the
        // group starts with nothing chosen.
        ButtonGroup bGroupEngines = new ButtonGroup();
        bGroupEngines.add(radiobCF6);
        bGroupEngines.add(radiobPW4000);
        bGroupEngines.add(radiobRB211);

        // Engine autostart installed
        final Action acAutoStartAll = new AbstractAction("One main control") {
            public void actionPerformed(ActionEvent e) {
                // The autostart values are not in declaration order: one main control writes 1,
                // four individual controls 2, not installed 0. The Airframe tab lists them as
                // None, All, Quad, which matches 0, 1, 2.
                Glob.qi[Glob.qiCfgAutoStart].transfer(1, 'w', 1);
            }
        };
        final Action acAutoStartQuad = new AbstractAction("Four individual controls") {
            public void actionPerformed(ActionEvent e) {
                Glob.qi[Glob.qiCfgAutoStart].transfer(2, 'w', 1);
            }
        };
        final Action acAutoStartNone = new AbstractAction("Not installed") {
            public void actionPerformed(ActionEvent e) {
                Glob.qi[Glob.qiCfgAutoStart].transfer(0, 'w', 1);
            }
        };

        radiobAutoStartAll = new PRadioButton(acAutoStartAll);
        radiobAutoStartAll.setToolTipText("All engines controlled by one switch");
        radiobAutoStartQuad = new PRadioButton(acAutoStartQuad);
        radiobAutoStartQuad.setToolTipText("Individual control for each engine");
        radiobAutoStartNone = new PRadioButton(acAutoStartNone);
        radiobAutoStartNone.setToolTipText("No hot start protection etc.");
        ButtonGroup bGroupAutoStart = new ButtonGroup();
        bGroupAutoStart.add(radiobAutoStartAll);
        bGroupAutoStart.add(radiobAutoStartQuad);
        bGroupAutoStart.add(radiobAutoStartNone);

        // ----------------------------------
        // Checkboxes

        // Fuel system -- Auxiliary tanks
        final ItemListener listenFuelAux = new ItemListener() {
            // Maps the item event to 1 when selected and 0 when deselected. Item events also fire
            // when code calls setSelected and the state actually changes, so setting this box from
            // code causes the same write as a click.
            public void itemStateChanged(ItemEvent e) {
                Glob.qi[Glob.qiCfgFuelAux].transfer( (e.getStateChange() == ItemEvent.SELECTED)
                                                        ?  1  :  0,
                                                        'w',  1);
            }
        };
        cboxFuelAux = new PCheckBox("Aux tanks (ER only)");
        cboxFuelAux.addItemListener(listenFuelAux);
        cboxFuelAux.setToolTipText("Optional on ER aircraft only");

        // Fuel system -- HST installed
        final ItemListener listenFuelHst = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Glob.qi[Glob.qiCfgFuelHst].transfer( (e.getStateChange() == ItemEvent.SELECTED)
                                                        ?  1  :  0,
                                                        'w',  1);
            }
        };
        cboxFuelHst = new PCheckBox("Stabilizer tank");
        cboxFuelHst.addItemListener(listenFuelHst);
        cboxFuelHst.setToolTipText("Optional on ER and non-ER aircraft");

        // Fuel system -- Hydromechanical scavenging
        final ItemListener listenHydroMecSP = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Glob.qi[Glob.qiCfgFuelHydMecPmp].transfer( (e.getStateChange() == ItemEvent.SELECTED)
                                                            ?  1  :  0,
                                                            'w',  1);
            }
        };
        cboxHydroMecSP = new PCheckBox("Scavenge: Hydromechanical (standard on ER)");
        cboxHydroMecSP.addItemListener(listenHydroMecSP);
        // The tooltip describes the alternative stored as 0 when the box is cleared.
        cboxHydroMecSP.setToolTipText("Otherwise: Electrical and fueling left wing only");

        // Jettison control selector MLW, with autoselection
        final ItemListener listenJettisonMlw = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Glob.qi[Glob.qiCfgJettisonMlw].transfer( (e.getStateChange() == ItemEvent.SELECTED)
                                                            ?  1  :  0,
                                                            'w',  1);
            }
        };
        cboxJettisonMlw = new PCheckBox("Jettison control selector with MLW");
        cboxJettisonMlw.addItemListener(listenJettisonMlw);
        cboxJettisonMlw.setToolTipText("With autoselection of Maximum Landing Weight");

        // Hydraulics -- Auxiliary pump
        final ItemListener listenHydAux1 = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Glob.qi[Glob.qiCfgHydAux1].transfer( (e.getStateChange() == ItemEvent.SELECTED)
                                                            ?  1  :  0,
                                                            'w',  1);
            }
        };
        // Writes 1 to Glob.qiCfgHydAux1 when the auxiliary pump sits in system 1 and 0 otherwise.
        // Here the tooltip is set before the listener is attached, unlike the fuel boxes above;
        // the order has no effect on behaviour.
        cboxHydAux1 = new PCheckBox("Aux pump in system 1");
        cboxHydAux1.setToolTipText("Otherwise in system 4 only");
        cboxHydAux1.addItemListener(listenHydAux1);

        // Hydraulics -- Demand pumps in sys 2/3
        final ItemListener listenHyd23AC = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Glob.qi[Glob.qiCfgHyd23AC].transfer( (e.getStateChange() == ItemEvent.SELECTED)
                                                                            ?  1  :  0,
                                                                            'w',  1);
            }
        };
        cboxHyd23AC = new PCheckBox("Demand pumps 2 and 3 AC driven");
        cboxHyd23AC.setToolTipText("Otherwise bleed air driven");
        cboxHyd23AC.addItemListener(listenHyd23AC);

        // Hydraulics -- Demand pumps on when TE flaps out inflight
        final ItemListener listenHydDemFlaps = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Glob.qi[Glob.qiCfgHydDemFlaps].transfer( (e.getStateChange() == ItemEvent.SELECTED)
                                                                                ?  1  :  0,
                                                                                'w',  1);
            }
        };
        cboxHydDemFlaps = new PCheckBox("Dem. pumps on when TE flaps out inflight");
        cboxHydDemFlaps.setToolTipText("Otherwise only when TE flaps in transit");
        cboxHydDemFlaps.addItemListener(listenHydDemFlaps);

        // Weight & balance system installed
        final Action acWbsNone = new AbstractAction("Not installed") {
            public void actionPerformed(ActionEvent e) {
                Glob.qi[Glob.qiCfgWbs].transfer(0, 'w', 1);
            }
        };
        final Action acWbsSingle = new AbstractAction("Single") {
            public void actionPerformed(ActionEvent e) {
                Glob.qi[Glob.qiCfgWbs].transfer(1, 'w', 1);
            }
        };
        final Action acWbsDual = new AbstractAction("Dual") {
            public void actionPerformed(ActionEvent e) {
                Glob.qi[Glob.qiCfgWbs].transfer(2, 'w', 1);
            }
        };
        radiobWbsNone = new PRadioButton(acWbsNone);
        radiobWbsNone.setToolTipText("No automatic gross weight and CG detection");
        radiobWbsSingle = new PRadioButton(acWbsSingle);
        radiobWbsSingle.setToolTipText("One weight and balance computer installed");
        radiobWbsDual = new PRadioButton(acWbsDual);
        radiobWbsDual.setToolTipText("Two weight and balance computers installed");
        ButtonGroup bGroupWbs = new ButtonGroup();
        bGroupWbs.add(radiobWbsNone);
        bGroupWbs.add(radiobWbsSingle);
        bGroupWbs.add(radiobWbsDual);

        // Ice protection -- nacelles
        final ItemListener listenNaiAuto = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Nacelle and wing anti-ice each write 1 for the version with auto and 0 for
                // pushbutton only, each to its own Glob.qi entry.
                Glob.qi[Glob.qiCfgNaiAuto].transfer( (e.getStateChange() == ItemEvent.SELECTED)
                                                            ?  1  :  0,
                                                            'w',  1);
            }
        };
        cboxNaiAuto = new PCheckBox("Nacelle anti-ice with auto");
        cboxNaiAuto.addItemListener(listenNaiAuto);
        cboxNaiAuto.setToolTipText("Otherwise: Pushbutton without auto");

        // Ice protection -- wings
        final ItemListener listenWaiAuto = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Glob.qi[Glob.qiCfgWaiAuto].transfer( (e.getStateChange() == ItemEvent.SELECTED)
                                                            ?  1  :  0,
                                                            'w',  1);
            }
        };
        cboxWaiAuto = new PCheckBox("Wing anti-ice with auto");
        cboxWaiAuto.addItemListener(listenWaiAuto);
        cboxWaiAuto.setToolTipText("Otherwise: Pushbutton without auto");

        // EFIS backup installed
        final Action acNoEfisBackup = new AbstractAction("Not installed") {
            public void actionPerformed(ActionEvent e) {
                Glob.qi[Glob.qiCfgAltnEfisSw].transfer(0, 'w', 1);
            }
        };
        final Action acAltnEfis = new AbstractAction("Alternate EFIS") {
            public void actionPerformed(ActionEvent e) {
                Glob.qi[Glob.qiCfgAltnEfisSw].transfer(1, 'w', 1);
            }
        };
        final Action acStbyEfis = new AbstractAction("Standby EFIS") {
            public void actionPerformed(ActionEvent e) {
                Glob.qi[Glob.qiCfgAltnEfisSw].transfer(2, 'w', 1);
            }
        };
        radiobNoEfisBackup = new PRadioButton(acNoEfisBackup);
        radiobAltnEfis = new PRadioButton(acAltnEfis);
        radiobStbyEfis = new PRadioButton(acStbyEfis);
        ButtonGroup bGroupEfisBackup = new ButtonGroup();
        bGroupEfisBackup.add(radiobNoEfisBackup);
        bGroupEfisBackup.add(radiobAltnEfis);
        bGroupEfisBackup.add(radiobStbyEfis);
        radiobNoEfisBackup.setToolTipText("APU hot battery bus can not power F/O's instruments");
        radiobAltnEfis.setToolTipText("APU hot battery bus can power F/O's instruments");
        radiobStbyEfis.setToolTipText("Same as alternate, just different switch label");

        // EFIS/EICAS are LCD
        final ItemListener listenLcdIds = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Starts at 0 (CRT) and becomes 1 only for a SELECTED event. A DESELECTED event
                // leaves 0, which gives the same mapping as the ternary form used in the listeners
                // above.
                int     lcd = 0;    // .. When not selected: CRT
                if (e.getStateChange() == ItemEvent.SELECTED)  lcd = 1;
                Glob.qi[Glob.qiCfgLcdIds].transfer(lcd, 'w',  1);
            }
        };
        cboxLcdIds = new PCheckBox("EFIS/EICAS: LCD version");
        cboxLcdIds.addItemListener(listenLcdIds);
        cboxLcdIds.setToolTipText("Otherwise: CRT version");

        // MCP is LCD
        final ItemListener listenLcdMcp = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                int     lcd = 0;    // .. When not selected: Mechanical
                if (e.getStateChange() == ItemEvent.SELECTED)  lcd = 1;
                Glob.qi[Glob.qiCfgMcp].transfer(lcd, 'w',  1);
            }
        };
        cboxLcdMcp = new PCheckBox("MCP: LCD version");
        cboxLcdMcp.addItemListener(listenLcdMcp);
        cboxLcdMcp.setToolTipText("Otherwise: Mechanical version");

        // Autothrottle Mach 2 digits
        final ItemListener listenMachShort = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Writes 1 for a two-digit MCP Mach display and 0 for three digits.
                int     two = 0;    // .. When not selected: Three digits
                if (e.getStateChange() == ItemEvent.SELECTED)  two = 1;
                Glob.qi[Glob.qiCfgMachShort].transfer(two, 'w',  1);
            }
        };
        cboxMachShort = new PCheckBox("MCP Mach display: Two digits");
        cboxMachShort.addItemListener(listenMachShort);
        cboxMachShort.setToolTipText("Otherwise: Three digits");

        // Autobrakes selector location
        final ItemListener listenAutobrND = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Writes 1 to Glob.qiCfgAutobrFront when the selector sits below the ND, and 0 for
                // the center aisle panel.
                int     rto = 0;    // .. When not selected: On center aisle panel
                if (e.getStateChange() == ItemEvent.SELECTED)  rto = 1;
                Glob.qi[Glob.qiCfgAutobrFront].transfer(rto, 'w',  1);
            }
        };
        cboxAutobrND = new PCheckBox("Autobrakes selector below ND");
        cboxAutobrND.addItemListener(listenAutobrND);
        cboxAutobrND.setToolTipText("Otherwise on center aisle panel");

        // Rudder trim centering switch
        final ItemListener listenRudTrimCtrSw = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                int     trimctr = 0;    // .. When not selected: Without switch
                if (e.getStateChange() == ItemEvent.SELECTED)  trimctr = 1;
                Glob.qi[Glob.qiCfgRudTrmCtrSw].transfer(trimctr, 'w',  1);
            }
        };
        cboxRudTrimCtrSw = new PCheckBox("Rudder trim centering switch");
        cboxRudTrimCtrSw.addItemListener(listenRudTrimCtrSw);
        cboxRudTrimCtrSw.setToolTipText("Centering switch installed on rudder trim panel");

        // ADF/VOR switches location and function
        final ItemListener listenAdfUp = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                int     adfup = 0;      // .. When not selected: Down
                if (e.getStateChange() == ItemEvent.SELECTED)  adfup = 1;
                // Writes 1 for ADF up / VOR down and 0 for the reverse arrangement.
                Glob.qi[Glob.qiCfgAdfUp].transfer(adfup, 'w',  1);
            }
        };
        cboxAdfUp = new PCheckBox("ADF/VOR switches: ADF up, VOR down");
        cboxAdfUp.addItemListener(listenAdfUp);
        cboxAdfUp.setToolTipText("Otherwise: ADF down, VOR up");

        // Standby ILS/MLS switch
        final ItemListener listenMlsSw = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                int     mls = 0;    // .. When not selected: Not installed
                if (e.getStateChange() == ItemEvent.SELECTED)  mls = 1;
                Glob.qi[Glob.qiCfgMlsSw].transfer(mls, 'w',  1);
            }
        };
        cboxMlsSw = new PCheckBox("Standby ILS/MLS switch");
        cboxMlsSw.addItemListener(listenMlsSw);
        cboxMlsSw.setToolTipText("Otherwise no MLS on standby attitude indicator");

        // Standby compass lighting, Captain only
        final ItemListener listenStbyCompLtCp = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                int     comp = 0;   // .. When not selected: By knob on glareshield panel
                if (e.getStateChange() == ItemEvent.SELECTED)  comp = 1;
                Glob.qi[Glob.qiCfgStbyCompLtCp].transfer(comp, 'w',  1);
            }
        };
        cboxStbyCompLtCp = new PCheckBox("Standby compass lighting: Captain");
        cboxStbyCompLtCp.setToolTipText("Otherwise: By glareshield panel lighting knob");
        cboxStbyCompLtCp.addItemListener(listenStbyCompLtCp);

        // Individual light switches UP or DOWN
        final ItemListener listenLightsOnUp = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                int     up = 0;     // .. When not selected: ON down
                if (e.getStateChange() == ItemEvent.SELECTED)  up = 1;
                Glob.qi[Glob.qiCfgLightsOnUp].transfer(up, 'w',  1);
            }
        };
        cboxLightsOnUp = new PCheckBox("Toggle switches: ON up, OFF down");
        cboxLightsOnUp.setToolTipText("Otherwise: ON down, OFF up");
        cboxLightsOnUp.addItemListener(listenLightsOnUp);

        // EFIS barometric minimums selected in 10 feet steps
        final ItemListener listenBaroMins10 = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Unlike the other equipment boxes nearby, this one sets bit 128 of the second
                // pin-programming word through Option.setPin2Prog instead of writing a Glob.qi
                // entry. Bit 128 of the first word is the ND TAS option.
                Option.setPin2Prog(128, (e.getStateChange() == ItemEvent.SELECTED));
            }
        };
        cboxBaroMins10 = new PCheckBox("EFIS baro minima in 10 ft steps");
        cboxBaroMins10.addItemListener(listenBaroMins10);
        cboxBaroMins10.setToolTipText("Barometric minimums selection in 10 feet steps");

        // Taxi light exists
        final ItemListener listenTaxiLight = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                int     taxi = 0;   // .. When not selected: No taxi light
                if (e.getStateChange() == ItemEvent.SELECTED)  taxi = 1;
                Glob.qi[Glob.qiCfgTaxiLight].transfer(taxi, 'w',  1);
            }
        };
        cboxTaxiLight = new PCheckBox("Taxi light");
        cboxTaxiLight.setToolTipText("Otherwise just landing and RWY turnoff lights");
        cboxTaxiLight.addItemListener(listenTaxiLight);

        // IRSs with auto source selector
        final ItemListener listenIrsAuto = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                int     irs = 0;    // .. When not selected: Manual source selector
                if (e.getStateChange() == ItemEvent.SELECTED)  irs = 1;
                Glob.qi[Glob.qiCfgIrsAuto].transfer(irs, 'w',  1);
            }
        };
        cboxIrsAuto = new PCheckBox("IRS with auto source select");
        cboxIrsAuto.addItemListener(listenIrsAuto);
        cboxIrsAuto.setToolTipText("Otherwise: Manual source select only");

        // Continuous ignition -- Does it automatically set approach idle?
        final ItemListener listenConIgnHiIdle = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Writes 1 when manually selected continuous ignition should also set approach
                // idle, and 0 otherwise.
                int     conig = 0;
                if (e.getStateChange() == ItemEvent.SELECTED)  conig = 1;
                Glob.qi[Glob.qiCfgConIgnHiIdle].transfer(conig, 'w',  1);
            }
        };
        cboxConIgnHiIdle = new PCheckBox("Continuous ignition sets approach idle");
        cboxConIgnHiIdle.addItemListener(listenConIgnHiIdle);
        cboxConIgnHiIdle.setToolTipText("<html>Manually selected continuous ignition<br>"
                + "automatically sets approach idle");

        // ----------------------------------
        // Standby instruments
        final Action acStbyMec = new AbstractAction("Mechanical standby instruments") {
            public void actionPerformed(ActionEvent e) {
                // Standby instrument codes written to Glob.qiCfgStbyInstr are 0 mechanical, 1
                // mechanical with ILS, 2 LCD.
                Glob.qi[Glob.qiCfgStbyInstr].transfer( 0, 'w', 1);
            }
        };
        final Action acStbyMecIls = new AbstractAction("Mechanical standby instr. with ILS") {
            public void actionPerformed(ActionEvent e) {
                Glob.qi[Glob.qiCfgStbyInstr].transfer( 1, 'w', 1);
            }
        };
        final Action acStbyLcd = new AbstractAction("LCD standby instruments (ISFD)") {
            public void actionPerformed(ActionEvent e) {
                Glob.qi[Glob.qiCfgStbyInstr].transfer( 2, 'w', 1);
            }
        };
        ButtonGroup bGroupStbyInstr = new ButtonGroup();
        radiobStbyMec       = new PRadioButton(acStbyMec);
        radiobStbyMecIls    = new PRadioButton(acStbyMecIls);
        radiobStbyLcd       = new PRadioButton(acStbyLcd);
        bGroupStbyInstr.add(radiobStbyMec);
        bGroupStbyInstr.add(radiobStbyMecIls);
        bGroupStbyInstr.add(radiobStbyLcd);
        radiobStbyMec.setToolTipText("No ILS and no MLS instrumentation on attitude indicator");
        radiobStbyMecIls.setToolTipText("ILS (and MLS if enabled) instrumentation on attitude indicator");
        radiobStbyLcd.setToolTipText("Integrated Standby Flight Display");

        // Number of ADCs and auto source select
        final Action acTwoADCs = new AbstractAction("Two ADCs") {
            public void actionPerformed(ActionEvent e) {
                // ADC codes are 0 for two ADCs, 1 for three, and 2 for three with auto source
                // select.
                Glob.qi[Glob.qiCfgAdc].transfer(0, 'w', 1);
            }
        };
        final Action acThreeADCs = new AbstractAction("Three ADCs") {
            public void actionPerformed(ActionEvent e) {
                Glob.qi[Glob.qiCfgAdc].transfer(1, 'w', 1);
            }
        };
        final Action acAdcAuto = new AbstractAction("Three ADCs with auto source select") {
            public void actionPerformed(ActionEvent e) {
                Glob.qi[Glob.qiCfgAdc].transfer(2, 'w', 1);
            }
        };
        radiobTwoADCs = new PRadioButton(acTwoADCs);
        radiobThreeADCs = new PRadioButton(acThreeADCs);
        radiobAdcAuto = new PRadioButton(acAdcAuto);
        ButtonGroup bGroupAdc = new ButtonGroup();
        bGroupAdc.add(radiobTwoADCs);
        bGroupAdc.add(radiobThreeADCs);
        bGroupAdc.add(radiobAdcAuto);
        radiobTwoADCs.setToolTipText("Left and right ADC installed");
        radiobThreeADCs.setToolTipText("Left, center and right ADC installed");
        radiobAdcAuto.setToolTipText("4-position selector with auto");


        // Panel area below clock - left
        final Action acPanelBelowClockL = new AbstractAction("Blank") {
            public void actionPerformed(ActionEvent e) {
                // Captain's below-clock area codes are 0 blank, 1 evacuation list, 2 RMI with pink
                // pointer, 3 RMI with orange pointer, all written to Glob.qiCfgBeloClkL.
                Glob.qi[Glob.qiCfgBeloClkL].transfer( 0, 'w', 1);
            }
        };
        final Action acEvacL = new AbstractAction("Evacuation list") {
            public void actionPerformed(ActionEvent e) {
                Glob.qi[Glob.qiCfgBeloClkL].transfer( 1, 'w', 1);
            }
        };
        final Action acRmiL = new AbstractAction("RMI with pink pointer") {
            public void actionPerformed(ActionEvent e) {
                Glob.qi[Glob.qiCfgBeloClkL].transfer( 2, 'w', 1);
            }
        };
        final Action acRmiOrangeL = new AbstractAction("RMI with orange pointer") {
            public void actionPerformed(ActionEvent e) {
                Glob.qi[Glob.qiCfgBeloClkL].transfer( 3, 'w', 1);
            }
        };
        ButtonGroup bGroupPanelBelowClockL = new ButtonGroup();
        radiobBloClkBlankL          = new PRadioButton(acPanelBelowClockL);
        radiobBloClkBlankL.setToolTipText("Blank panel area");
        radiobEvacL                 = new PRadioButton(acEvacL);
        radiobEvacL.setToolTipText("Paper sticker");
        radiobRmiL                  = new PRadioButton(acRmiL);
        radiobRmiL.setToolTipText("Radio Magnetic Indicator (mechanical standby)");
        radiobRmiOrangeL            = new PRadioButton(acRmiOrangeL);
        radiobRmiOrangeL.setToolTipText("Radio Magnetic Indicator (mechanical standby)");
        bGroupPanelBelowClockL.add(radiobBloClkBlankL);
        bGroupPanelBelowClockL.add(radiobEvacL);
        bGroupPanelBelowClockL.add(radiobRmiL);
        bGroupPanelBelowClockL.add(radiobRmiOrangeL);

        // Panel area below clock - right
        final Action acPanelBelowClockR = new AbstractAction("Blank") {
            public void actionPerformed(ActionEvent e) {
                // The First Officer's side uses the same 0 to 3 codes but writes them to the
                // separate Glob.qiCfgBeloClkR entry, so the two areas are configured
                // independently.
                Glob.qi[Glob.qiCfgBeloClkR].transfer( 0, 'w', 1);
            }
        };
        final Action acEvacR = new AbstractAction("Evacuation list") {
            public void actionPerformed(ActionEvent e) {
                Glob.qi[Glob.qiCfgBeloClkR].transfer( 1, 'w', 1);
            }
        };
        final Action acRmiR = new AbstractAction("RMI with pink pointer") {
            public void actionPerformed(ActionEvent e) {
                Glob.qi[Glob.qiCfgBeloClkR].transfer( 2, 'w', 1);
            }
        };
        final Action acRmiOrangeR = new AbstractAction("RMI with orange pointer") {
            public void actionPerformed(ActionEvent e) {
                Glob.qi[Glob.qiCfgBeloClkR].transfer( 3, 'w', 1);
            }
        };
        ButtonGroup bGroupPanelBelowClockR = new ButtonGroup();
        radiobBloClkBlankR          = new PRadioButton(acPanelBelowClockR);
        radiobBloClkBlankR.setToolTipText("Blank panel area");
        radiobEvacR                 = new PRadioButton(acEvacR);
        radiobEvacR.setToolTipText("Paper sticker");
        radiobRmiR                  = new PRadioButton(acRmiR);
        radiobRmiR.setToolTipText("Radio Magnetic Indicator (mechanical standby)");
        radiobRmiOrangeR            = new PRadioButton(acRmiOrangeR);
        radiobRmiOrangeR.setToolTipText("Radio Magnetic Indicator (mechanical standby)");
        bGroupPanelBelowClockR.add(radiobBloClkBlankR);
        bGroupPanelBelowClockR.add(radiobEvacR);
        bGroupPanelBelowClockR.add(radiobRmiR);
        bGroupPanelBelowClockR.add(radiobRmiOrangeR);

        // ----------------------------------
        // PFD

        // Radio altitude on attitude indicator
        final ItemListener listenRadioAltOnAtt = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Passes bit 1 together with the new selection state to Option.setPinProg, so the
                // bit follows the box.
                Option.setPinProg(1, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxRadioAltOnAtt = new PCheckBox("RA inside attitude indicator");
        cboxRadioAltOnAtt.addItemListener(listenRadioAltOnAtt);
        cboxRadioAltOnAtt.setToolTipText("Otherwise above attitude indicator");

        // Radio altitude as dial below 1000 ft
        final ItemListener listenRadioAltArc = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Option.setPinProg(2, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxRaDial = new PCheckBox("RA with dial (below 1000 ft)");
        cboxRaDial.addItemListener(listenRadioAltArc);
        cboxRaDial.setToolTipText("Otherwise plain numerical");

        // PFD -- V-bar flight director
        final ItemListener listenFdVbar = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Option.setPinProg(4, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxFdVbar = new PCheckBox("V-bar flight director");
        cboxFdVbar.addItemListener(listenFdVbar);
        cboxFdVbar.setToolTipText("Otherwise: Cross-bar");

        // PFD -- Rising runway
        final ItemListener listenRiseRwy = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Option.setPinProg(8, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxRiseRwy = new PCheckBox("Rising runway (below 1000 ft)");
        cboxRiseRwy.addItemListener(listenRiseRwy);
        cboxRiseRwy.setToolTipText("Otherwise blank");

        // Landing altitude reference bar
        final ItemListener listenPfdTdzLine = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // 16777216 is 2^24. It lies outside the 1-to-64 range used by the other PFD boxes,
                // because the bits in between are used by ND and EICAS options.
                Option.setPinProg(16777216, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxPfdTdzLine = new PCheckBox("Landing altitude reference bar");
        cboxPfdTdzLine.addItemListener(listenPfdTdzLine);
        cboxPfdTdzLine.setToolTipText("Vertical line, 1000 ft long, above TDZ");

        // TCAS on V/S indicator
        final ItemListener listenTcasOnVs = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Option.setPinProg(16, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxTcasOnVs = new PCheckBox("TCAS on V/S indicator");
        cboxTcasOnVs.addItemListener(listenTcasOnVs);
        cboxTcasOnVs.setToolTipText("Otherwise blank");

        // Do not display F/D commands when active A/P and onside F/D are driving the same
        // Flight Control Computer (channel)
        final ItemListener listenNoFdIfSame = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Option.setPinProg(32, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxNoFdIfSame = new PCheckBox("No F/D if A/P on same source");
        cboxNoFdIfSame.addItemListener(listenNoFdIfSame);
        cboxNoFdIfSame.setToolTipText("<html>F/D commands are not displayed when active<br>"
                + "A/P and onside F/D are driven by same FCC");

        // Groundspeed indication on PFD
        final ItemListener listenGsOnPfd = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Option.setPinProg(64, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxGsOnPfd = new PCheckBox("Groundspeed indication");
        cboxGsOnPfd.addItemListener(listenGsOnPfd);
        cboxGsOnPfd.setToolTipText("Displayed when below Mach .4");

        // ----------------------------------
        // ND

        // TAS on ND
        final ItemListener listenNdTas = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // This bit 128 is in the first word. cboxBaroMins10 uses the same number with
                // setPin2Prog, which is a different word.
                Option.setPinProg(128, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxNdTas = new PCheckBox("TAS indication");
        cboxNdTas.addItemListener(listenNdTas);
        cboxNdTas.setToolTipText("Otherwise on FMC screen only");

        // Moving maps rotated track or heading up
        final ItemListener listenMapHdgUp = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Option.setPinProg(256, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxMapHdgUp = new PCheckBox("MAP orientation: Heading up");
        cboxMapHdgUp.addItemListener(listenMapHdgUp);
        cboxMapHdgUp.setToolTipText("Otherwise: Track up");

        // ND track display in APP/CTR as line or triangle
        final ItemListener listenNdTriang = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Option.setPinProg(512, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxNdTriang = new PCheckBox("Track in APP CTR: Triangle");
        cboxNdTriang.addItemListener(listenNdTriang);
        cboxNdTriang.setToolTipText("Otherwise: Line");

        // WXR/TERR partial arcs
        final ItemListener listenWxrArcs = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Option.setPinProg(1024, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxWxrArcs = new PCheckBox("WXR/TERR range arcs");
        cboxWxrArcs.addItemListener(listenWxrArcs);
        cboxWxrArcs.setToolTipText("If WXR or TERR on and compass rose expanded");

        // ND's TCAS range ring
        final ItemListener listenRangeRing = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Sets second-word bit 67108864 (2^26). cboxCChord uses 67108864 in the first
                // word, so the two options do not collide.
                Option.setPin2Prog(67108864, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxRangeRing = new PCheckBox("TCAS range ring");
        cboxRangeRing.addItemListener(listenRangeRing);
        cboxRangeRing.setToolTipText("Displayed when TFC selected and ND range below 160");

        // Alignment timer readout
        final ItemListener listenIrsAlignTimer = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Option.setPinProg(2048, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxIrsAlignTimer = new PCheckBox("Time-to-align indication");
        cboxIrsAlignTimer.addItemListener(listenIrsAlignTimer);
        cboxIrsAlignTimer.setToolTipText("Displayed during IRS alignment");

        // ND: No STAs if range 640
        final ItemListener listenStaRng640 = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Option.setPinProg(4096, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxStaRng640 = new PCheckBox("No STA if range 640 NM");
        cboxStaRng640.addItemListener(listenStaRng640);
        cboxStaRng640.setToolTipText("Affects cyan navaid symbols only");

        // ND: No APTs if range 640
        final ItemListener listenAptRng640 = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Option.setPinProg(8192, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxAptRng640 = new PCheckBox("No ARPT if range 640 NM");
        cboxAptRng640.addItemListener(listenAptRng640);
        cboxAptRng640.setToolTipText("Affects cyan airport symbols only");

        // ND: Minimum runway length of displayed airports
        txtNdRwy.setHorizontalAlignment(SwingConstants.RIGHT);
        // As with the other text fields, Enter only moves focus, so FocusJobNdRwy does the parsing
        // and clamping.
        final Action acNdRwy = new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                txtNdRwy.transferFocus();                   // .. Just post ACTION_PERFORMED return event as FOCUS_LOST
            }
        };
        txtNdRwy.addActionListener(acNdRwy);
        txtNdRwy.addFocusListener(focusJobNdRwy);
        txtNdRwy.setPreferredSize(new Dimension(50, 20));
        txtNdRwy.setToolTipText(RWYTOOLTIP);
        // The label and the "feet" unit share the field's tooltip, so hovering anywhere in the row
        // explains the limit.
        labNdRwy1.setToolTipText(RWYTOOLTIP);
        labNdRwy2.setToolTipText(RWYTOOLTIP);
        
        txtCoId.setHorizontalAlignment(SwingConstants.CENTER);
        // Enter moves focus away, which lets FocusJobCoId validate the two-letter code.
        final Action acCoId = new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                txtCoId.transferFocus();
            }
        };
        txtCoId.addActionListener(acCoId);
        txtCoId.addFocusListener(focusJobCoId);
        txtCoId.setPreferredSize(new Dimension(30, 20));
        txtCoId.setToolTipText("<html>2-letter code shown on FMC IDENT<br>"
            + "and NAV DATA CROSSLOAD pages");
        // Must run after the field's setToolTipText above, because it copies whatever tooltip the
        // field holds at this moment.
        labCoId.setToolTipText(txtCoId.getToolTipText());       // .. same tooltip as the text field

        // CLB 1 and CLB 2 thrust derate washout
        txtClb1.setHorizontalAlignment(SwingConstants.RIGHT);
        final Action acClb1 = new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                txtClb1.transferFocus();
            }
        };
        txtClb1.addActionListener(acClb1);
        // On focus loss the text goes to Option.setClbWashout with true for CLB 1; txtClb2 passes
        // false. Either one sends through Option.sendGlobClbWashout only when the setter reports
        // success.
        txtClb1.addFocusListener(focusJobClb1);
        txtClb1.setPreferredSize(new Dimension(50, 20));
        txtClb1.setToolTipText(CLBTOOLTIP);
        labClb1.setToolTipText(CLBTOOLTIP);

        // This right alignment is overridden when the FMS tab is built, where both CLB fields are
        // set to center. The later call is the one that takes effect.
        txtClb2.setHorizontalAlignment(SwingConstants.RIGHT);
        final Action acClb2 = new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                txtClb2.transferFocus();
            }
        };
        txtClb2.addActionListener(acClb2);
        txtClb2.addFocusListener(focusJobClb2);
        txtClb2.setPreferredSize(new Dimension(50, 20));
        txtClb2.setToolTipText(CLBTOOLTIP);
        labClb2.setToolTipText(CLBTOOLTIP);

        // ----------------------------------
        // EICAS
        
        // EICAS -- Fahrenheit instead of Celsius
        final ItemListener listenEcsFahrenheit = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // 33554432 is 2^25 in the first pin-programming word.
                Option.setPinProg(33554432, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxEcsFahrenheit = new PCheckBox("ECS page in Fahrenheit");
        cboxEcsFahrenheit.addItemListener(listenEcsFahrenheit);
        cboxEcsFahrenheit.setToolTipText("Otherwise in Celsius");

        // EICAS -- Flight control surfaces on ENG page instead of STATUS page
        final ItemListener listenEngPageWithFltCont = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Bits 32768, 65536, 131072 and 262144 of the first word hold the ENG, HYD, DRS
                // and GEAR page options, in that order.
                Option.setPinProg(32768, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxEngPageWithFltCont = new PCheckBox("ENG page with flight controls");
        cboxEngPageWithFltCont.addItemListener(listenEngPageWithFltCont);
        cboxEngPageWithFltCont.setToolTipText("Otherwise: Flight controls on STATUS page");

        // EICAS -- HYD page with system failure tables
        final ItemListener listenHydSysFailLists = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Option.setPinProg(65536, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxHydSysFailLists = new PCheckBox("HYD page with system lists");
        cboxHydSysFailLists.addItemListener(listenHydSysFailLists);
        cboxHydSysFailLists.setToolTipText("Shows affected systems in case of failure");


        // EICAS -- DRS page with doors auto/manual mode indication
        final ItemListener listenDoorsAutoManual = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Option.setPinProg(131072, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxDoorsAutoManual = new PCheckBox("DRS page with auto/manual");
        cboxDoorsAutoManual.addItemListener(listenDoorsAutoManual);
        cboxDoorsAutoManual.setToolTipText("With indication of auto/manual mode");

        // EICAS -- GEAR page with tire pressure indication
        final ItemListener listenTirePressIndic = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Option.setPinProg(262144, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxTirePressIndic = new PCheckBox("GEAR page with tire pressure");
        cboxTirePressIndic.addItemListener(listenTirePressIndic);
        cboxTirePressIndic.setToolTipText("With indication of tire pressure");

        // EICAS -- Weights in kilograms
        final ItemListener listenWeightsInKg = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Unit options use first-word bits 1048576 (weights in kg) and 2097152 (TOGA shift
                // in meters). Bits 4194304 and 8388608 follow for QNH/QFE modes and for SAT and
                // gross weight.
                Option.setPinProg(1048576, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxWeightsInKg = new PCheckBox("Weights in kilograms");
        cboxWeightsInKg.addItemListener(listenWeightsInKg);
        cboxWeightsInKg.setToolTipText("Otherwise in pounds");

        // TOGA runway shift in meters instead of feet
        final ItemListener listenFmcTogaShiftInMtrs = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Option.setPinProg(2097152, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxFmcTogaShiftInMtrs = new PCheckBox("TOGA runway shift in meters");
        cboxFmcTogaShiftInMtrs.addItemListener(listenFmcTogaShiftInMtrs);
        cboxFmcTogaShiftInMtrs.setToolTipText("Otherwise in feet");

        // QNH and QFE landing modes
        final ItemListener listenQfeQnhModes = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Option.setPinProg(4194304, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxQfeQnhModes = new PCheckBox("QNH and QFE landing modes");
        cboxQfeQnhModes.addItemListener(listenQfeQnhModes);
        cboxQfeQnhModes.setToolTipText("Selectable on FMC APPROACH page");

        // EICAS -- Gross weight and SAT display on primary EICAS
        final ItemListener listenEicasSatGrWt = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Option.setPinProg(8388608, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxEicasSatGrWt = new PCheckBox("Gross weight and SAT display");
        cboxEicasSatGrWt.addItemListener(listenEicasSatGrWt);
        cboxEicasSatGrWt.setToolTipText("On primary EICAS, otherwise on FMC pages only");

        // C-chord for selected altitude approach
        final ItemListener listenCChord = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Sets first-word bit 67108864 (2^26). The TCAS range ring uses the same value in
                // the second word.
                Option.setPinProg(67108864, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxCChord = new PCheckBox("C-chord for MCP altitude approach");
        cboxCChord.addItemListener(listenCChord);
        cboxCChord.setToolTipText("Sounds when 900 to go to MCP altitude");

        // ----------------------------------
        // AFDS

        // Seatbelt signs autoswitch below 10000 feet
        final ItemListener listenSeatbeltsBloAlt = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // AFDS-related options use small second-word bits: 1 seatbelts, 2 A/T wake-up, 4
                // F/D rollout, 8 IDLE, 16 VREF label, 32 no TO 1/TO 2, 64 mute "500".
                Option.setPin2Prog(1, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxSeatbeltsBloAlt = new PCheckBox("Seatbelt signs below 10000 ft");
        cboxSeatbeltsBloAlt.addItemListener(listenSeatbeltsBloAlt);
        cboxSeatbeltsBloAlt.setToolTipText("<html>Signs activate when in AUTO and<br>"
            + "aircraft is below 10000 ft");

        // AFDS - A/T wakeup as soon as disconnected and armed
        final ItemListener listenAtWakeup = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Option.setPin2Prog(2, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxAtWakeup = new PCheckBox("Autothrottle wake-up at low airspeed");
        cboxAtWakeup.addItemListener(listenAtWakeup);
        cboxAtWakeup.setToolTipText("<html>Engages SPD mode if A/T is disconnected and armed<br>"
            + "while pitch mode is not controlling airspeed");

        // AFDS - IDLE mode also engages when not on autoland
        final ItemListener listenIdleOnManLdg = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Option.setPin2Prog(8, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxIdleOnManLdg = new PCheckBox("IDLE also engages on non-autoland");
        cboxIdleOnManLdg.addItemListener(listenIdleOnManLdg);
        cboxIdleOnManLdg.setToolTipText("<html>IDLE mode engages at 25 ft even<br>"
            + "if FLARE mode is not engaged");

        // VREF label blanks when REF bug in view
        final ItemListener listenVrefBlanks = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Option.setPin2Prog(16, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxVrefBlanks = new PCheckBox("VREF label blanks when REF bug in view");
        cboxVrefBlanks.addItemListener(listenVrefBlanks);
        cboxVrefBlanks.setToolTipText("<html>Otherwise the label remains displayed<br>"
            + "at the bottom of the airspeed tape");

        // FMC -- Fixed thrust 1 and 2 derates not installed
        final ItemListener listenNoTo1To2 = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Sets second-word bit 32. It is built in the AFDS part of the constructor but
                // shown on the FMS tab.
                Option.setPin2Prog(32, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxNoTo1To2 = new PCheckBox("No TO 1 and TO 2 thrust derates");
        cboxNoTo1To2.addItemListener(listenNoTo1To2);
        cboxNoTo1To2.setToolTipText("<html>No fixed takeoff thrust derates<br>"
            + "selectable on THRUST LIM page");

        // No "500" on ILS approach
        final ItemListener listenIfGsInhib500 = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Option.setPin2Prog(64, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        // The label is built from ace, which was set at the start of the constructor. Changing ace
        // afterwards would not update this text.
        cboxIfGsNo500 = new PCheckBox(ace + " Mute \"500\" on ILS");
        cboxIfGsNo500.addItemListener(listenIfGsInhib500);
        cboxIfGsNo500.setToolTipText("Mute \"500\" on ILS approach");

        // AFDS - No F/Ds displayed when rollout engaged
        final ItemListener listenFdRollout = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Option.setPin2Prog(4, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxFdRollout = new PCheckBox("No F/D when rollout engaged");
        cboxFdRollout.addItemListener(listenFdRollout);
        cboxFdRollout.setToolTipText("<html>F/D commands are not displayed"
            + "<br>when rollout mode is engaged");

        // PFD -- V2 pointer
        final ItemListener listenPfdV2 = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // The V2 pointer, strobe memo and VREF30 flap speed options use first-word bits
                // 134217728, 536870912 and 1073741824 (2^27, 2^29, 2^30). 2^28 is left to the
                // airspeed-low radio buttons.
                Option.setPinProg(134217728, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxPfdV2 = new PCheckBox("V2 pointer");
        cboxPfdV2.addItemListener(listenPfdV2);
        cboxPfdV2.setToolTipText("Green V2 reference from FMC");

        // EICAS -- Strobe light off memo
        final ItemListener listenStrobeOffMemo = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Option.setPinProg(536870912, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxStrobeOffMemo = new PCheckBox("Strobe light off memo message");
        cboxStrobeOffMemo.addItemListener(listenStrobeOffMemo);
        cboxStrobeOffMemo.setToolTipText("EICAS memo message when strobe light is off");

        // Flap speed references always use VREF30
        final ItemListener listenFlapSpdOnVref30 = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Option.setPinProg(1073741824, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxFlapSpdOnVref30 = new PCheckBox("Flap speeds refer to VREF30");
        cboxFlapSpdOnVref30.addItemListener(listenFlapSpdOnVref30);
        cboxFlapSpdOnVref30.setToolTipText("<html>VREF30 is always reference even<br>"
            + "when 25/... is entered in FMC");

        // AFDS -- Manual A/P multichannel engagement
        final ItemListener listenMaMuChEn = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Sets second-word bit 256. The neighbouring bit 128 belongs to cboxBaroMins10.
                Option.setPin2Prog(256, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxMaMuChEn = new PCheckBox("Manual A/P multichannel engagement");
        cboxMaMuChEn.addItemListener(listenMaMuChEn);
        cboxMaMuChEn.setToolTipText("For ILS, three autopilots must be selected manually.");

        // Airspeed low message: none, caution or advisory
        final Action acAirspeedLowOff = new AbstractAction("Airspeed low: No message") {
            public void actionPerformed(ActionEvent e) {
                // Reads the current first word, clears both airspeed-low bits, and writes the
                // result to Glob.qiCfgPinProg. The mask 0x6fffbfff has 0x10000000, 0x4000 and the
                // top bit cleared, so 0x10004001 becomes 0x00000001.
                Glob.qi[Glob.qiCfgPinProg].transfer((Option.bitsPinProg & 0x6fffbfff), 'w', 1);
            }
        };
        final Action acAirspeedLowCaut = new AbstractAction("Airspeed low: Caution message") {
            public void actionPerformed(ActionEvent e) {
                // Clears 0x4000 and the top bit with 0x7fffbfff, then sets 0x10000000, leaving
                // only the caution bit of the pair. For example, 0x00004001 becomes 0x10000001.
                Glob.qi[Glob.qiCfgPinProg].transfer((Option.bitsPinProg & 0x7fffbfff)
                    | 0x10000000, 'w', 1);
            }
        };
        final Action acAirspeedLowAdv = new AbstractAction("Airspeed low: Advisory message") {
            public void actionPerformed(ActionEvent e) {
                // Clears 0x10000000 and the top bit with 0x6fffffff, then sets 0x4000; for
                // example, 0x10000001 becomes 0x00004001. The three choices thus encode as neither
                // bit, 0x10000000 alone, or 0x4000 alone.
                Glob.qi[Glob.qiCfgPinProg].transfer((Option.bitsPinProg & 0x6fffffff)
                    | 0x4000, 'w', 1);
            }
        };
        ButtonGroup bGroupAirspeedLow = new ButtonGroup();
        radiobAirspeedLowOff            = new PRadioButton(acAirspeedLowOff);
        radiobAirspeedLowCaut           = new PRadioButton(acAirspeedLowCaut);
        radiobAirspeedLowAdv            = new PRadioButton(acAirspeedLowAdv);
        radiobAirspeedLowOff.setToolTipText("<html>No EICAS message and no<br>amber airspeed box on PFD");
        radiobAirspeedLowCaut.setToolTipText("<html>EICAS caution message with beeper<br>"
            + "and amber airspeed box on PFD");
        radiobAirspeedLowAdv.setToolTipText("<html>EICAS advisory message and<br>"
            + "amber airspeed box on PFD");
        bGroupAirspeedLow.add(radiobAirspeedLowOff);
        bGroupAirspeedLow.add(radiobAirspeedLowCaut);
        bGroupAirspeedLow.add(radiobAirspeedLowAdv);

        // ----------------------------------
        // EGPWS

        // Call-outs "Radio altitude" or "2500"
        final Action ac2500Off = new AbstractAction("No call-out at 2500") {
            // The off button passes mask 3, bits 1 and 2 together, with false. The two call-out
            // buttons each pass only their own bit with true.
            public void actionPerformed(ActionEvent e) { Option.setEgpws(3, false); }
        };
        final Action ac2500ra = new AbstractAction("\"Radio altimeter\"") {
            public void actionPerformed(ActionEvent e) { Option.setEgpws(1, true); }
        };
        final Action ac2500 = new AbstractAction("\"2500\"") {
            public void actionPerformed(ActionEvent e) { Option.setEgpws(2, true); }
        };
        ButtonGroup bGroup2500 = new ButtonGroup();
        rb2500off = new PRadioButton(ac2500Off);
        rb2500ra = new PRadioButton(ac2500ra);
        rb2500 = new PRadioButton(ac2500);
        rb2500off.setToolTipText("No call-out at 2500 ft radio altitude");
        rb2500ra.setToolTipText("Called at 2500 ft radio altitude");
        rb2500.setToolTipText("Called at 2500 ft radio altitude");
        bGroup2500.add(rb2500off);
        bGroup2500.add(rb2500ra);
        bGroup2500.add(rb2500);

        // Call-outs "50 above", "plus100", "approaching minimums"
        final Action acAdvOff = new AbstractAction("No call-out above minimum") {
            // 4218880 is 8192 + 16384 + 4194304, the three bits of the "50 above", "Plus 100" and
            // "Approaching minimums" buttons, passed together with false.
            public void actionPerformed(ActionEvent e) { Option.setEgpws(4218880, false); }
        };
        final Action acAdv50abv = new AbstractAction("\"50 above\"") {
            public void actionPerformed(ActionEvent e) { Option.setEgpws(8192, true); }
        };
        final Action acAdvPlus = new AbstractAction("\"Plus 100\"") {
            public void actionPerformed(ActionEvent e) { Option.setEgpws(16384, true); }
        };
        final Action acAdvAppr = new AbstractAction("\"Approaching minimums\"") {
            public void actionPerformed(ActionEvent e) { Option.setEgpws(4194304, true); }
        };
        ButtonGroup bGroupAdv = new ButtonGroup();
        rbAdvanceOff = new PRadioButton(acAdvOff);
        rbAdvance50Abv = new PRadioButton(acAdv50abv);
        rbAdvancePlus = new PRadioButton(acAdvPlus);
        rbAdvanceAppr = new PRadioButton(acAdvAppr);
        rbAdvanceOff.setToolTipText("No call-out at 50 or 100 ft above");
        rbAdvance50Abv.setToolTipText("Called at 50 ft above minimum");
        rbAdvancePlus.setToolTipText("Called at 100 ft above minimum");
        rbAdvanceAppr.setToolTipText("Called at 100 ft above minimum");
        bGroupAdv.add(rbAdvanceOff);
        bGroupAdv.add(rbAdvance50Abv);
        bGroupAdv.add(rbAdvancePlus);
        bGroupAdv.add(rbAdvanceAppr);

        // Call-outs "Minimums", "Decide"
        final Action acMinOff = new AbstractAction("No call-out at minimum") {
            // 98304 is 32768 + 65536, the "Decide" and "Minimums" bits, passed together with
            // false.
            public void actionPerformed(ActionEvent e) { Option.setEgpws(98304, false); }
        };
        final Action acMinDecide = new AbstractAction("\"Decide\"") {
            public void actionPerformed(ActionEvent e) { Option.setEgpws(32768, true); }
        };
        final Action acMinMinimus = new AbstractAction("\"Minimums\"") {
            public void actionPerformed(ActionEvent e) { Option.setEgpws(65536, true); }
        };
        ButtonGroup bGroupMinim = new ButtonGroup();
        // The buttons are created here in the order Minimums, Decide, off, but the Warnings column
        // adds them as off, Minimums, Decide. Only the add order affects the display.
        rbMinMinimus = new PRadioButton(acMinMinimus);
        rbMinDecide = new PRadioButton(acMinDecide);
        rbMinOff = new PRadioButton(acMinOff);
        rbMinMinimus.setToolTipText("Called at minimum");
        rbMinDecide.setToolTipText("Called at minimum");
        rbMinOff.setToolTipText("No call-out at minimum");
        bGroupMinim.add(rbMinMinimus);
        bGroupMinim.add(rbMinDecide);
        bGroupMinim.add(rbMinOff);

        // Height call-outs by radio altitude
        final ItemListener listenGPWS1000 = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Each radio-altitude call-out maps to one EGPWS bit: 1000→4, 500→8, 400→16,
                // 300→32, 200→64, 100→128, 50→256, 40→512, 30→1024, 20→2048, 10→4096, and
                // 5→16777216.
                Option.setEgpws(4, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxEgpws1000 = new PCheckBox("\"1000\"");
        cboxEgpws1000.addItemListener(listenGPWS1000);
        cboxEgpws1000.setToolTipText("Feet (radio altitude)");
        final ItemListener listenGPWS0500 = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Option.setEgpws(8, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        // The appended ace marks this call-out as the one that cboxIfGsNo500, labelled with the
        // same marker, mutes on ILS approaches.
        cboxEgpws0500 = new PCheckBox(" \"500\" " + ace);
        cboxEgpws0500.addItemListener(listenGPWS0500);
        cboxEgpws0500.setToolTipText("Feet (radio altitude)");

        final ItemListener listenGPWS0400 = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Option.setEgpws(16, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxEgpws0400 = new PCheckBox(" \"400\"");
        cboxEgpws0400.addItemListener(listenGPWS0400);
        cboxEgpws0400.setToolTipText("Feet (radio altitude)");
        final ItemListener listenGPWS0300 = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Option.setEgpws(32, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxEgpws0300 = new PCheckBox(" \"300\"");
        cboxEgpws0300.addItemListener(listenGPWS0300);
        cboxEgpws0300.setToolTipText("Feet (radio altitude)");

        final ItemListener listenGPWS0200 = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Option.setEgpws(64, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxEgpws0200 = new PCheckBox(" \"200\"");
        cboxEgpws0200.addItemListener(listenGPWS0200);
        cboxEgpws0200.setToolTipText("Feet (radio altitude)");
        final ItemListener listenGPWS0100 = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Option.setEgpws(128, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxEgpws0100 = new PCheckBox(" \"100\"");
        cboxEgpws0100.addItemListener(listenGPWS0100);
        cboxEgpws0100.setToolTipText("Feet (radio altitude)");
        final ItemListener listenGPWS0050 = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Option.setEgpws(256, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxEgpws0050 = new PCheckBox(" \"50\"");
        cboxEgpws0050.addItemListener(listenGPWS0050);
        cboxEgpws0050.setToolTipText("Feet (radio altitude)");

        final ItemListener listenGPWS0040 = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Option.setEgpws(512, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxEgpws0040 = new PCheckBox(" \"40\"");
        cboxEgpws0040.addItemListener(listenGPWS0040);
        cboxEgpws0040.setToolTipText("Feet (radio altitude)");
        final ItemListener listenGPWS0030 = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Option.setEgpws(1024, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxEgpws0030 = new PCheckBox(" \"30\"");
        cboxEgpws0030.addItemListener(listenGPWS0030);
        cboxEgpws0030.setToolTipText("Feet (radio altitude)");

        final ItemListener listenGPWS0020 = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Option.setEgpws(2048, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxEgpws0020 = new PCheckBox(" \"20\"");
        cboxEgpws0020.addItemListener(listenGPWS0020);
        cboxEgpws0020.setToolTipText("Feet (radio altitude)");
        final ItemListener listenGPWS0010 = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Option.setEgpws(4096, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxEgpws0010 = new PCheckBox(" \"10\"");
        cboxEgpws0010.addItemListener(listenGPWS0010);
        cboxEgpws0010.setToolTipText("Feet (radio altitude)");
        final ItemListener listenGPWS0005 = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Option.setEgpws(16777216, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        // The 5 ft call-out uses 16777216 (2^24) rather than the next bit after 4096, because
        // every bit from 8192 to 8388608 is already used by another EGPWS option in this
        // constructor.
        cboxEgpws0005 = new PCheckBox("  \"5\"");
        cboxEgpws0005.addItemListener(listenGPWS0005);
        cboxEgpws0005.setToolTipText("Feet (radio altitude)");

        // Flare tones
        final ItemListener listenGpwsFlareTones = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Option.setEgpws(131072, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxEgpwsFlareTones = new PCheckBox("Flare tones");
        cboxEgpwsFlareTones.addItemListener(listenGpwsFlareTones);
        cboxEgpwsFlareTones.setToolTipText("Sound at 100, 35 and 20 ft radio altitude");

        // Bank angle call-out
        final ItemListener listenBankAngle = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Option.setEgpws(262144, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxEgpwsBankAngle = new PCheckBox("\"Bank angle\" call-out");
        cboxEgpwsBankAngle.addItemListener(listenBankAngle);
        cboxEgpwsBankAngle.setToolTipText("Called when bank angle exceeds limit");

        // Positive windshear caution
        final ItemListener listenGpwsPosWindshear = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Option.setEgpws(524288, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxEgpwsPosWindshear = new PCheckBox("Positive windshear caution");
        cboxEgpwsPosWindshear.addItemListener(listenGpwsPosWindshear);
        cboxEgpwsPosWindshear.setToolTipText("Note: Negative windshear warning is always installed");

        // Terrain peaks mode
        final ItemListener listenEgpwsTerrPeaks = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Option.setEgpws(1048576, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxEgpwsTerrPeaks = new PCheckBox("Terrain: Peaks mode");
        cboxEgpwsTerrPeaks.addItemListener(listenEgpwsTerrPeaks);
        cboxEgpwsTerrPeaks.setToolTipText("Also shows terrain lower than 2000 ft below aircraft");

        // Sea level highlighted in cyan
        final ItemListener listenEgpwsTerrWater = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Option.setEgpws(2097152, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxEgpwsTerrWater = new PCheckBox("Terrain: Sea level in cyan");
        cboxEgpwsTerrWater.addItemListener(listenEgpwsTerrWater);
        // Each terrain box toggles only its own bit. This listener does not consult the peaks-mode
        // bit that the tooltip refers to.
        cboxEgpwsTerrWater.setToolTipText("Requires peaks mode");

        // Legacy height call-out voice
        final ItemListener listenLegacyVoc = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Option.setEgpws(8388608, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxLegacyVoc = new PCheckBox("Height call-out voice: Legacy version");
        cboxLegacyVoc.addItemListener(listenLegacyVoc);
        cboxLegacyVoc.setToolTipText("Otherwise new version");

        // ----------------------------------
        // FMC
        
        // TAKEOFF REF page hides computed V1
        final ItemListener listenHideV1 = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Second-word bits 16384, 32768 and 65536 hide V1, VR and V2. Their label texts
                // are later refreshed by updateVspeeds.
                Option.setPin2Prog(16384, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxHideV1 = new PCheckBox("TAKEOFF REF page hides computed V1");
        cboxHideV1.addItemListener(listenHideV1);
        cboxHideV1.setToolTipText("V1 must be manually entered");

        // TAKEOFF REF page hides computed VR
        final ItemListener listenHideVR = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Option.setPin2Prog(32768, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxHideVR = new PCheckBox("TAKEOFF REF page hides computed VR");
        cboxHideVR.addItemListener(listenHideVR);
        cboxHideVR.setToolTipText("VR must be manually entered");

        // TAKEOFF REF page hides computed V2
        final ItemListener listenHideV2 = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Option.setPin2Prog(65536, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxHideV2 = new PCheckBox("TAKEOFF REF page hides computed V2");
        cboxHideV2.addItemListener(listenHideV2);
        cboxHideV2.setToolTipText("V2 must be manually entered");

        // MMO 0.90 instead of 0.92
        final ItemListener listenMmmo90 = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Option.setPin2Prog(131072, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxMmo90 = new PCheckBox("MMO 0.90 (JAA) instead of 0.92 (FAA)");
        cboxMmo90.addItemListener(listenMmmo90);
        cboxMmo90.setToolTipText("<html>Affects red tape only (EICAS overspeed<br>"
            + "message always occurs at Mach 0.92)");

        // ACPs autoselect emergency frequency receivers
        final ItemListener listenEmerg121 = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Sets second-word bit 262144.
                Option.setPin2Prog(262144, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxAcpEmerg = new PCheckBox("ACPs autoselect 121.500 receivers");
        cboxAcpEmerg.addItemListener(listenEmerg121);
        cboxAcpEmerg.setToolTipText("Related green light remains on when 121.500 is set");

        // CDU L -- LCD version
        final ItemListener listenCduLcdL = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Option.setPin2Prog(524288, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxCduLcdL = new PCheckBox("CDU L: LCD version");
        cboxCduLcdL.addItemListener(listenCduLcdL);
        // The literal part contains <br> but no <html>, so whether it renders as two lines depends
        // on the text Instructor.getExtra01Hint returns in front of it.
        cboxCduLcdL.setToolTipText(Instructor.getExtra01Hint() + "LCD shows text in white (and in multicolor if"
                + "<br>active CDU subsystem supports multicolor)");

        // CDU R -- LCD version
        final ItemListener listenCduLcdR = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Option.setPin2Prog(1048576, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxCduLcdR = new PCheckBox("CDU R: LCD version");
        cboxCduLcdR.addItemListener(listenCduLcdR);
        cboxCduLcdR.setToolTipText(Instructor.getExtra01Hint() + "LCD shows text in white (and in multicolor if"
                + "<br>active CDU subsystem supports multicolor)");

        // CDU C -- LCD version
        final ItemListener listenCduLcdC = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Option.setPin2Prog(2097152, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxCduLcdC = new PCheckBox("CDU C: LCD version");
        cboxCduLcdC.addItemListener(listenCduLcdC);
        cboxCduLcdC.setToolTipText(Instructor.getExtra01Hint() + "LCD shows text in white (and in multicolor if"
                + "<br>active CDU subsystem supports multicolor)");

        // HF range 2.0 - 29.999 MHz instead of 2.8 - 23.999 MHz
        final ItemListener listenHfWide = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Second-word bits 512, 1024 and 2048 hold wide HF, autopaging and vertical
                // bearing respectively.
                Option.setPin2Prog(512, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxHfWide = new PCheckBox("Wide HF range 2.0 - 29.999 MHz");
        cboxHfWide.addItemListener(listenHfWide);
        cboxHfWide.setToolTipText("Otherwise 2.8 - 23.999 MHz");

        // FMC -- Initial flap retraction autopages from TAKEOFF REF to VNAV CLB page
        final ItemListener listenTkofVnavPgTrans = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Option.setPin2Prog(1024, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxTkofVnavPgTrans = new PCheckBox("Autopaging TAKEOFF REF to VNAV CLB");
        cboxTkofVnavPgTrans.addItemListener(listenTkofVnavPgTrans);
        cboxTkofVnavPgTrans.setToolTipText("<html>When TAKEOFF REF page is shown, initial flap<br>"
            + "retraction will autoselect VNAV CLB page");

        // FMC -- DES page with vertical bearing
        final ItemListener listenVertBrg = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Option.setPin2Prog(2048, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxVertBrg = new PCheckBox("DES page with vertical bearing");
        cboxVertBrg.addItemListener(listenVertBrg);
        cboxVertBrg.setToolTipText("<html>DES page indicates current flight path angle,<br>"
            + "vertical bearing to next altitude constraint,<br>"
            + "and accordingly required vertical speed");

        // FMC -- Install NG FMC
        final ItemListener listenNgFmc = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Sets second-word bit 8192.
                Option.setPin2Prog(8192, e.getStateChange() == ItemEvent.SELECTED);
            }
        };

        cboxNgFmc = new PCheckBox("NG FMC installed");
        cboxNgFmc.addItemListener(listenNgFmc);
        cboxNgFmc.setToolTipText(Instructor.getExtra01Hint() + "Provides many additional features in"
                + "<br>the FMC and in other systems");

        // Layout sub-pane for left column
        final PPanel    panNgFmc = new PPanel();
        // A single-cell panel, so the check box and the tinted background fill one grid row in the
        // FMS column.
        panNgFmc.setLayout(new GridLayout(1, 0));
        panNgFmc.add(cboxNgFmc);
        // The panel and the check box get the same color, so the row shows one uniform tint
        // whether or not the box paints its own background.
        panNgFmc.setBackground(new Color(0xc0, 0xe0, 0xcb));
        cboxNgFmc.setBackground(new Color(0xc0, 0xe0, 0xcb));

        // FMC -- AIRLINE POLICY page with fuel freezing temperature instead of minimum fuel temperature
        final ItemListener listenNgFuelFrzNotMin = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // The NG FMC sub-options use second-word bits 4194304, 8388608, 16777216 and
                // 33554432.
                Option.setPin2Prog(4194304, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxNgFuelFrzNotMin = new PCheckBox("Display fuel freezing temperature");
        cboxNgFuelFrzNotMin.addItemListener(listenNgFuelFrzNotMin);
        cboxNgFuelFrzNotMin.setToolTipText("<html>AIRLINE POLICY page displays<br>"
            + "fuel freezing temperature instead of<br>"
            + "minimum fuel temperature");

        // FMC -- PERFORMANCE INIT page without fuel temperature input field
        final ItemListener listenNgNoFuelTmp = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Option.setPin2Prog(8388608, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxNgNoFuelTmp = new PCheckBox("No fuel temperature on PERF INIT page");
        cboxNgNoFuelTmp.addItemListener(listenNgNoFuelTmp);
        cboxNgNoFuelTmp.setToolTipText("No fuel temperature alert value in 3R");

        // FMC -- ALTERNATE page without uplink request functions
        final ItemListener listenNgNoAltnReq = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Option.setPin2Prog(16777216, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxNgNoAltnReq = new PCheckBox("No uplink functions on ALTN page");
        cboxNgNoAltnReq.addItemListener(listenNgNoAltnReq);
        cboxNgNoAltnReq.setToolTipText("No request functions in 5L and 6L");

        // FMC -- PROGRESS page without vertical RNP display
        final ItemListener listenNgNoVertRnp = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Option.setPin2Prog(33554432, e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxNgNoVertRnp = new PCheckBox("No vertical RNP on PROGRESS page");
        cboxNgNoVertRnp.addItemListener(listenNgNoVertRnp);
        cboxNgNoVertRnp.setToolTipText("No vertical RNP display on PROGRESS 4/4");

        // -----------------------------------------
        // Panels

        // Each tab: one outer panel with a left and a right column
        PPanel panelAllAirframe = new PPanel();
        // Every tab follows one pattern: an outer two-column GridLayout holds a left and a right
        // single-column GridLayout, and controls are added to those top to bottom.
        PPanel panelLeftAirframe = new PPanel();
        PPanel panelRightAirframe = new PPanel();
        // Adding before setLayout works with GridLayout, which places children by insertion order
        // rather than by constraints.
        panelAllAirframe.add(panelLeftAirframe);
        panelAllAirframe.add(panelRightAirframe);
        // GridLayout(0, 2) means any number of rows and exactly two columns, so the left and right
        // panels share the width equally. GridLayout(0, 1) below gives each child one full-width
        // row, all rows of equal height.
        panelAllAirframe.setLayout(new GridLayout(0, 2));
        panelLeftAirframe.setLayout(new GridLayout(0, 1));
        panelRightAirframe.setLayout(new GridLayout(0, 1));

        PPanel panelAllHard = new PPanel();
        PPanel panelLeftHard = new PPanel();
        PPanel panelRightHard = new PPanel();
        panelAllHard.add(panelLeftHard);
        panelAllHard.add(panelRightHard);
        panelAllHard.setLayout(new GridLayout(0, 2));
        panelLeftHard.setLayout(new GridLayout(0, 1));
        panelRightHard.setLayout(new GridLayout(0, 1));

        PPanel panelAllSoft = new PPanel();
        PPanel panelLeftSoft = new PPanel();
        PPanel panelRightSoft = new PPanel();
        panelAllSoft.add(panelLeftSoft);
        panelAllSoft.add(panelRightSoft);
        panelAllSoft.setLayout(new GridLayout(0, 2));
        panelLeftSoft.setLayout(new GridLayout(0, 1));
        panelRightSoft.setLayout(new GridLayout(0, 1));

        PPanel panelAllWarn = new PPanel();
        PPanel panelLeftWarn = new PPanel();
        PPanel panelRightWarn = new PPanel();
        panelAllWarn.add(panelLeftWarn);
        panelAllWarn.add(panelRightWarn);
        panelAllWarn.setLayout(new GridLayout(0, 2));
        panelLeftWarn.setLayout(new GridLayout(0, 1));
        panelRightWarn.setLayout(new GridLayout(0, 1));

        PPanel panelAllFms = new PPanel();
        PPanel panelLeftFms = new PPanel();
        PPanel panelRightFms = new PPanel();
        panelAllFms.add(panelLeftFms);
        panelAllFms.add(panelRightFms);
        panelAllFms.setLayout(new GridLayout(0, 2));
        panelLeftFms.setLayout(new GridLayout(0, 1));
        panelRightFms.setLayout(new GridLayout(0, 1));

        // Left columns get a 50-pixel left inset against 20 on the right columns, which indents
        // the whole grid from the window edge.
        panelLeftAirframe.setBorder(BorderFactory.createEmptyBorder(20, 50, 20, 20));
        panelLeftHard.setBorder(BorderFactory.createEmptyBorder(20, 50, 20, 20));
        panelLeftSoft.setBorder(BorderFactory.createEmptyBorder(20, 50, 20, 20));
        panelLeftWarn.setBorder(BorderFactory.createEmptyBorder(20, 50, 20, 20));
        panelLeftFms.setBorder(BorderFactory.createEmptyBorder(20, 50, 20, 20));

        panelRightAirframe.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        panelRightHard.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        panelRightSoft.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        panelRightWarn.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        panelRightFms.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

        scrollAirframe = new JScrollPane(panelAllAirframe);
        // 800x100 is only the preferred viewport size. The actual height comes from the window,
        // and the scroll bars cover whatever does not fit.
        scrollAirframe.setPreferredSize(new Dimension(800, 100));
        // The replacement scroll bars raise the per-click step to 12 pixels vertically and 40
        // horizontally. Each tab gets its own pair, because a scroll bar belongs to one scroll
        // pane.
        final JScrollBar jVbarAirframe = new JScrollBar(JScrollBar.VERTICAL);
        final JScrollBar jHbarAirframe = new JScrollBar(JScrollBar.HORIZONTAL);
        jVbarAirframe.setUnitIncrement(12);
        jHbarAirframe.setUnitIncrement(40);
        scrollAirframe.setVerticalScrollBar(jVbarAirframe);
        scrollAirframe.setHorizontalScrollBar(jHbarAirframe);

        scrollEquipment = new JScrollPane(panelAllHard);
        scrollEquipment.setPreferredSize(new Dimension(800, 100));
        final JScrollBar jVbarHard = new JScrollBar(JScrollBar.VERTICAL);
        final JScrollBar jHbarHard = new JScrollBar(JScrollBar.HORIZONTAL);
        jVbarHard.setUnitIncrement(12);
        jHbarHard.setUnitIncrement(40);
        scrollEquipment.setVerticalScrollBar(jVbarHard);
        scrollEquipment.setHorizontalScrollBar(jHbarHard);

        scrollProgramming = new JScrollPane(panelAllSoft);
        scrollProgramming.setPreferredSize(new Dimension(800, 100));
        final JScrollBar jVbarSoft =  new JScrollBar(JScrollBar.VERTICAL);
        final JScrollBar jHbarSoft =  new JScrollBar(JScrollBar.HORIZONTAL);
        jVbarSoft.setUnitIncrement(12);
        jHbarSoft.setUnitIncrement(40);
        scrollProgramming.setVerticalScrollBar(jVbarSoft);
        scrollProgramming.setHorizontalScrollBar(jHbarSoft);

        scrollWarnings = new JScrollPane(panelAllWarn);
        scrollWarnings.setPreferredSize(new Dimension(800, 100));
        final JScrollBar jVbarWarn =  new JScrollBar(JScrollBar.VERTICAL);
        final JScrollBar jHbarWarn =  new JScrollBar(JScrollBar.HORIZONTAL);
        jVbarWarn.setUnitIncrement(12);
        jHbarWarn.setUnitIncrement(40);
        scrollWarnings.setVerticalScrollBar(jVbarWarn);
        scrollWarnings.setHorizontalScrollBar(jHbarWarn);

        scrollFms = new JScrollPane(panelAllFms);
        scrollFms.setPreferredSize(new Dimension(800, 100));
        final JScrollBar jVbarFms =  new JScrollBar(JScrollBar.VERTICAL);
        final JScrollBar jHbarFms =  new JScrollBar(JScrollBar.HORIZONTAL);
        jVbarFms.setUnitIncrement(12);
        jHbarFms.setUnitIncrement(40);
        scrollFms.setVerticalScrollBar(jVbarFms);
        scrollFms.setHorizontalScrollBar(jHbarFms);

        // Aircraft configuration -- Registration and SELCAL code have an extra empty column
        // .. so the text fields take only half the width
        PPanel panelRego = new PPanel();
        // A GridLayout(1, 0) row holding the field and an empty panel splits the width in half, so
        // the registration field takes only the left half.
        panelRego.setLayout(new GridLayout(1, 0));
        panelRego.add(txtRego);
        panelRego.add(new PPanel());
        PPanel panelSelcal = new PPanel();
        panelSelcal.setLayout(new GridLayout(1, 0));
        panelSelcal.add(txtSelcal);
        panelSelcal.add(new PPanel());

        // Aircraft configuration -- Drag and fuel flow factors with a percent label
        // .. and some space on the right side
        PPanel panelDragFac = new PPanel();
        panelDragFac.setLayout(new GridLayout(1, 0));
        panelDragFac.add(txtDragFac);
        panelDragFac.add(new PLabel("%"));
        // The 120-pixel right inset narrows the field and "%" cells, which otherwise share the
        // full column width equally.
        panelDragFac.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 120));

        PPanel panelFuelFac = new PPanel();
        panelFuelFac.setLayout(new GridLayout(1, 0));
        panelFuelFac.add(txtFuelFac);
        panelFuelFac.add(new PLabel("%"));
        panelFuelFac.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 120));

        // Aircraft configuration
        panelLeftAirframe.add(new PLabel("<html><font color=#003570><b>ICAO registration:</b>"));
        panelLeftAirframe.add(panelRego);
        panelLeftAirframe.add(new PLabel("<html><font color=#003570><b>SELCAL code:</b>"));
        panelLeftAirframe.add(panelSelcal);
        // Empty PPanels act as spacer rows. In a GridLayout(0, 1), each spacer takes one row of
        // the same height as any control.
        panelLeftAirframe.add(new PPanel());

        panelLeftAirframe.add(new PLabel("<html><font color=#003570><b>Aircraft model:</b>"));
        panelLeftAirframe.add(radiobCombi);
        panelLeftAirframe.add(radiobCargo);
        panelLeftAirframe.add(radiobPax);
        panelLeftAirframe.add(radiobCargoER);
        panelLeftAirframe.add(radiobPaxER);
        panelLeftAirframe.add(new PPanel());

        panelLeftAirframe.add(new PLabel("<html><font color=#003570><b>Engine model:</b>"));
        panelLeftAirframe.add(radiobCF6);
        panelLeftAirframe.add(radiobPW4000);
        panelLeftAirframe.add(radiobRB211);
        panelLeftAirframe.add(new PPanel());

        panelLeftAirframe.add(new PLabel("<html><font color=#003570><b>Engine autostart:</b>"));
        panelLeftAirframe.add(radiobAutoStartNone);
        panelLeftAirframe.add(radiobAutoStartAll);
        panelLeftAirframe.add(radiobAutoStartQuad);
        panelLeftAirframe.add(new PPanel());

        // Aircraft configuration -- Miscellaneous
        panelRightAirframe.add(new PLabel("<html><font color=#003570><b>Drag addition:</b>"));
        panelRightAirframe.add(panelDragFac);
        panelRightAirframe.add(new PLabel("<html><font color=#003570><b>Fuel flow addition:</b>"));
        panelRightAirframe.add(panelFuelFac);
        panelRightAirframe.add(new PPanel());

        panelRightAirframe.add(new PLabel("<html><font color=#003570><b>Fuel system:</b>"));
        panelRightAirframe.add(cboxFuelAux);
        panelRightAirframe.add(cboxHydroMecSP);
        panelRightAirframe.add(cboxFuelHst);
        panelRightAirframe.add(new PPanel());

        panelRightAirframe.add(new PLabel("<html><font color=#003570><b>Hydraulics:</b>"));
        panelRightAirframe.add(cboxHydAux1);
        panelRightAirframe.add(cboxHyd23AC);
        panelRightAirframe.add(cboxHydDemFlaps);
        panelRightAirframe.add(new PPanel());

        panelRightAirframe.add(new PLabel("<html><font color=#003570><b>Weight & balance system:</b>"));
        panelRightAirframe.add(radiobWbsNone);
        panelRightAirframe.add(radiobWbsSingle);
        panelRightAirframe.add(radiobWbsDual);
        panelRightAirframe.add(new PPanel());

        // These three trailing spacers give the right Airframe column 23 rows against 22 on the
        // left. Every other filled column built below has exactly 22.
        panelRightAirframe.add(new PPanel());
        panelRightAirframe.add(new PPanel());
        panelRightAirframe.add(new PPanel());

        // ------------------------------
        // Hardware

        // Instruments -- Standby
        panelLeftHard.add(new PLabel("<html><font color=#003570><b>Standby instruments:</b>"));
        // Equipment left column: 5 standby rows, 6 for each below-clock area, and 4 for the EFIS
        // backup, making 22 in all.
        panelLeftHard.add(radiobStbyMec);
        panelLeftHard.add(radiobStbyMecIls);
        panelLeftHard.add(radiobStbyLcd);
        panelLeftHard.add(new PPanel());

        // Instruments -- Panel area below clock, left
        panelLeftHard.add(new PLabel("<html><font color=#003570><b>Captain's panel area below clock:</b>"));
        panelLeftHard.add(radiobBloClkBlankL);
        panelLeftHard.add(radiobEvacL);
        panelLeftHard.add(radiobRmiL);
        panelLeftHard.add(radiobRmiOrangeL);
        panelLeftHard.add(new PPanel());

        // Instruments -- Panel area below clock, right
        panelLeftHard.add(new PLabel("<html><font color=#003570><b>First Officer's panel area below clock:</b>"));
        panelLeftHard.add(radiobBloClkBlankR);
        panelLeftHard.add(radiobEvacR);
        panelLeftHard.add(radiobRmiR);
        panelLeftHard.add(radiobRmiOrangeR);
        panelLeftHard.add(new PPanel());

        // EFIS backup for First Officer
        panelLeftHard.add(new PLabel("<html><font color=#003570><b>EFIS backup for First Officer:</b>"));
        panelLeftHard.add(radiobNoEfisBackup);
        panelLeftHard.add(radiobAltnEfis);
        panelLeftHard.add(radiobStbyEfis);
        panelLeftHard.add(new PPanel());

        // Instruments -- Air data system
        panelRightHard.add(new PLabel("<html><font color=#003570><b>Air data system:</b>"));
        panelRightHard.add(radiobTwoADCs);
        panelRightHard.add(radiobThreeADCs);
        panelRightHard.add(radiobAdcAuto);
        panelRightHard.add(new PPanel());

        // Miscellaneous
        panelRightHard.add(new PLabel("<html><font color=#003570><b>Miscellaneous:</b>"));
        // Sixteen check boxes, plus the header and the 5-row air data block, make 22 rows,
        // matching the left column so the rows line up across the tab.
        panelRightHard.add(cboxIrsAuto);
        panelRightHard.add(cboxNaiAuto);
        panelRightHard.add(cboxWaiAuto);
        panelRightHard.add(cboxJettisonMlw);
        panelRightHard.add(cboxTaxiLight);
        panelRightHard.add(cboxLightsOnUp);
        panelRightHard.add(cboxStbyCompLtCp);
        panelRightHard.add(cboxMlsSw);
        panelRightHard.add(cboxAdfUp);
        panelRightHard.add(cboxLcdMcp);
        panelRightHard.add(cboxLcdIds);
        panelRightHard.add(cboxCduLcdL);
        panelRightHard.add(cboxCduLcdR);
        panelRightHard.add(cboxCduLcdC);
        panelRightHard.add(cboxAutobrND);
        panelRightHard.add(cboxRudTrimCtrSw);
        
        // ------------------------------
        // Software

        // PFD
        panelLeftSoft.add(new PLabel("<html><font color=#003570><b>PFD:</font></b>"));
        // cboxMmo90 and cboxVrefBlanks are declared in other field groups but shown under the PFD
        // heading. The panel a control is added to decides its tab, not where the field is
        // declared.
        panelLeftSoft.add(cboxMmo90);
        panelLeftSoft.add(cboxPfdV2);
        panelLeftSoft.add(cboxVrefBlanks);
        panelLeftSoft.add(cboxGsOnPfd);
        panelLeftSoft.add(cboxRadioAltOnAtt);
        panelLeftSoft.add(cboxRaDial);
        panelLeftSoft.add(cboxFdVbar);
        panelLeftSoft.add(cboxNoFdIfSame);
        panelLeftSoft.add(cboxFdRollout);
        panelLeftSoft.add(cboxRiseRwy);
        panelLeftSoft.add(cboxPfdTdzLine);
        panelLeftSoft.add(cboxTcasOnVs);
        panelLeftSoft.add(new PPanel());
        panelLeftSoft.add(new PPanel());

        // AFDS - A/P, A/T etc.
        panelLeftSoft.add(new PLabel("<html><font color=#003570><b>AFDS:</font></b>"));
        panelLeftSoft.add(cboxCChord);
        panelLeftSoft.add(cboxMachShort);
        panelLeftSoft.add(cboxAtWakeup);
        panelLeftSoft.add(cboxIdleOnManLdg);
        panelLeftSoft.add(cboxMaMuChEn);
        panelLeftSoft.add(new PPanel());

        // ND
        panelRightSoft.add(new PLabel("<html><font color=#003570><b>ND:</font></b>"));
        panelRightSoft.add(cboxNdTas);
        panelRightSoft.add(cboxIrsAlignTimer);
        panelRightSoft.add(cboxMapHdgUp);
        panelRightSoft.add(cboxNdTriang);
        panelRightSoft.add(cboxWxrArcs);
        panelRightSoft.add(cboxRangeRing);
        panelRightSoft.add(cboxStaRng640);
        panelRightSoft.add(cboxAptRng640);
        // panelNdRwy splits the row in half: labNdRwy1 on the left and panelNdRwyBox on the right,
        // which halves again into the field and the "feet" label.
        final PPanel panelNdRwy = new PPanel();
        final PPanel panelNdRwyBox = new PPanel();
        panelNdRwy.setLayout(new GridLayout(1, 2));
        panelNdRwyBox.setLayout(new GridLayout(1, 2));
        panelNdRwy.add(labNdRwy1);
        panelNdRwyBox.add(txtNdRwy);
        panelNdRwyBox.add(labNdRwy2);
        panelNdRwy.add(panelNdRwyBox);
        panelRightSoft.add(panelNdRwy);
        // Four spacers bring the right Programming column to 22 rows. That equals the left column
        // (header, 12 PFD boxes, 2 spacers, header, 5 AFDS boxes, 1 spacer), so the rows align
        // across the tab.
        panelRightSoft.add(new PPanel());
        panelRightSoft.add(new PPanel());
        panelRightSoft.add(new PPanel());
        panelRightSoft.add(new PPanel());

        // Misc
        panelRightSoft.add(new PLabel("<html><font color=#003570><b>Miscellaneous:"));
        panelRightSoft.add(cboxWeightsInKg);
        panelRightSoft.add(cboxSeatbeltsBloAlt);
        panelRightSoft.add(cboxConIgnHiIdle);
        panelRightSoft.add(cboxAcpEmerg);
        panelRightSoft.add(cboxHfWide);
        panelRightSoft.add(cboxBaroMins10);
        panelRightSoft.add(new PPanel());

        // ------------------------------
        // EGPWS left column
        
        // Height call-out on radio altitude or 2500 feet
        panelLeftWarn.add(new PLabel("<html><font color=#003570><b>EGPWS height call-outs:</font></b>"));
        // Added in the order off, "2500", "Radio altimeter", which differs from the creation
        // order. Only the add order affects the display.
        panelLeftWarn.add(rb2500off);
        panelLeftWarn.add(rb2500);
        panelLeftWarn.add(rb2500ra);
        panelLeftWarn.add(new PPanel());

        // Layout sub-pane for left column
        final PPanel    panel1000_50 = new PPanel();
        panel1000_50.setLayout(new GridLayout(1, 0));
        // Each sub-panel pairs a high and a low call-out in one row (1000/50, 500/40, 400/30,
        // 300/20, 200/10, 100/5). The 135-pixel right inset keeps the two check boxes close
        // together.
        panel1000_50.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 135));
        panel1000_50.add(cboxEgpws1000);
        panel1000_50.add(cboxEgpws0050);
        panelLeftWarn.add(panel1000_50);

        // Layout sub-pane for left column
        final PPanel    panel0500_40 = new PPanel();
        panel0500_40.setLayout(new GridLayout(1, 0));
        panel0500_40.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 135));
        panel0500_40.add(cboxEgpws0500);
        panel0500_40.add(cboxEgpws0040);
        panelLeftWarn.add(panel0500_40);

        // Layout sub-pane for left column
        final PPanel    panel0400_30 = new PPanel();
        panel0400_30.setLayout(new GridLayout(1, 0));
        panel0400_30.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 135));
        panel0400_30.add(cboxEgpws0400);
        panel0400_30.add(cboxEgpws0030);
        panelLeftWarn.add(panel0400_30);

        // Layout sub-pane for left column
        final PPanel    panel0300_20 = new PPanel();
        panel0300_20.setLayout(new GridLayout(1, 0));
        panel0300_20.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 135));
        panel0300_20.add(cboxEgpws0300);
        panel0300_20.add(cboxEgpws0020);
        panelLeftWarn.add(panel0300_20);

        // Layout sub-pane for left column
        final PPanel    panel0200_10 = new PPanel();
        panel0200_10.setLayout(new GridLayout(1, 0));
        panel0200_10.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 135));
        panel0200_10.add(cboxEgpws0200);
        panel0200_10.add(cboxEgpws0010);
        panelLeftWarn.add(panel0200_10);

        // Layout sub-pane for left column
        final PPanel    panel0100_05 = new PPanel();
        panel0100_05.setLayout(new GridLayout(1, 0));
        panel0100_05.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 135));
        panel0100_05.add(cboxEgpws0100);
        panel0100_05.add(cboxEgpws0005);
        panelLeftWarn.add(panel0100_05);

        // Mute "500" on ILS
        panelLeftWarn.add(new PPanel());
        panelLeftWarn.add(cboxIfGsNo500);
        panelLeftWarn.add(new PPanel());

        // "50 above" plus 100 or approaching minimums
        panelLeftWarn.add(rbAdvanceOff);
        panelLeftWarn.add(rbAdvanceAppr);
        panelLeftWarn.add(rbAdvancePlus);
        panelLeftWarn.add(rbAdvance50Abv);
        panelLeftWarn.add(new PPanel());

        // Minimum or decision height
        panelLeftWarn.add(rbMinOff);
        panelLeftWarn.add(rbMinMinimus);
        panelLeftWarn.add(rbMinDecide);

        // ------------------------------
        // EGPWS right column

        // Miscellaneous EGPWS switches, pushbuttons
        panelRightWarn.add(new PLabel("<html><font color=#003570><b>EGPWS miscellaneous:"));
        panelRightWarn.add(cboxLegacyVoc);
        panelRightWarn.add(cboxEgpwsFlareTones);
        panelRightWarn.add(cboxEgpwsBankAngle);
        panelRightWarn.add(cboxEgpwsPosWindshear);
        panelRightWarn.add(cboxEgpwsTerrPeaks);
        panelRightWarn.add(cboxEgpwsTerrWater);
        panelRightWarn.add(new PPanel());

        // ------------------------------
        // EICAS
        
        panelRightWarn.add(new PLabel("<html><font color=#003570><b>EICAS:"));
        panelRightWarn.add(cboxEngPageWithFltCont);
        panelRightWarn.add(cboxEcsFahrenheit);
        panelRightWarn.add(cboxHydSysFailLists);
        panelRightWarn.add(cboxDoorsAutoManual);
        panelRightWarn.add(cboxTirePressIndic);
        panelRightWarn.add(cboxEicasSatGrWt);
        panelRightWarn.add(cboxStrobeOffMemo);
        // The airspeed-low buttons appear as off, advisory, caution. Three spacers follow to reach
        // 22 rows, like the left Warnings column.
        panelRightWarn.add(radiobAirspeedLowOff);
        panelRightWarn.add(radiobAirspeedLowAdv);
        panelRightWarn.add(radiobAirspeedLowCaut);
        panelRightWarn.add(new PPanel());
        panelRightWarn.add(new PPanel());
        panelRightWarn.add(new PPanel());

        // ------------------------------
        // FMC left column
        
        // CLB 1, CLB 2 (flight levels that delimit CLB thrust derate washout)
        txtClb1.setHorizontalAlignment(SwingConstants.CENTER);
        txtClb2.setHorizontalAlignment(SwingConstants.CENTER);
        final PPanel panelClb1 = new PPanel();
        // GridLayout(1, 2) puts the label and the field in equal halves, and the 40-pixel right
        // inset shortens the field.
        panelClb1.setLayout(new GridLayout(1, 2));
        panelClb1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 40));
        panelClb1.add(labClb1);
        panelClb1.add(txtClb1);
        final PPanel panelClb2 = new PPanel();
        panelClb2.setLayout(new GridLayout(1, 2));
        panelClb2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 40));
        panelClb2.add(labClb2);
        panelClb2.add(txtClb2);

        // Airline identifier (on IDENT page and NAV DATA CROSSLOAD page)
        final PPanel panelCoId = new PPanel();
        panelCoId.setLayout(new GridLayout(1, 2));
        panelCoId.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 40));
        panelCoId.add(labCoId);
        panelCoId.add(txtCoId);

        // Panel
        panelLeftFms.add(new PLabel("<html><font color=#003570><b>General:"));
        // The left FMS column reaches 22 rows. Nothing is added to the right FMS panel, so it
        // stays empty beside it.
        panelLeftFms.add(panelCoId);
        panelLeftFms.add(panelClb1);
        panelLeftFms.add(panelClb2);
        panelLeftFms.add(cboxFmcTogaShiftInMtrs);
        panelLeftFms.add(cboxQfeQnhModes);
        panelLeftFms.add(cboxFlapSpdOnVref30);
        panelLeftFms.add(cboxNoTo1To2);
        panelLeftFms.add(cboxHideV1);
        panelLeftFms.add(cboxHideVR);
        panelLeftFms.add(cboxHideV2);
        panelLeftFms.add(cboxTkofVnavPgTrans);
        panelLeftFms.add(cboxVertBrg);
        panelLeftFms.add(new PPanel());

        // ------------------------------
        // NG FMC left column

        // Panel header
        panelLeftFms.add(new PLabel("<html><font color=#003570><b>NG FMC (Next Generation FMC):"));
        // panNgFmc, rather than cboxNgFmc itself, is added, so the tinted wrapper fills the row.
        panelLeftFms.add(panNgFmc);
        panelLeftFms.add(cboxNgFuelFrzNotMin);
        panelLeftFms.add(cboxNgNoFuelTmp);
        panelLeftFms.add(cboxNgNoAltnReq);
        panelLeftFms.add(cboxNgNoVertRnp);
        panelLeftFms.add(new PPanel());
        panelLeftFms.add(new PPanel());

        // ------------------------------
        // Main panel

        tab.addTab("Save", Pic.icon2, iSaveModel.scrollPane);
        tab.addTab("Load", Pic.icon2, iLoadModel.scrollPane);
        tab.addTab("Airframe",    Pic.icon2, scrollAirframe);
        tab.addTab("Equipment", Pic.icon2, scrollEquipment);
        tab.addTab("Programming", Pic.icon2, scrollProgramming);
        tab.addTab("Warnings", Pic.icon2, scrollWarnings);
        tab.addTab("FMS", Pic.icon2, scrollFms);

        // Picks the opening tab from Preferences.iPgMod. Values 0 to 5 select their own tab, and
        // any other value falls through to FMS; for example, 3 opens Equipment and 9 opens FMS.
        tab.setSelectedComponent( (Preferences.iPgMod == 0)  ?  iSaveModel.scrollPane
                                : (Preferences.iPgMod == 1)  ?  iLoadModel.scrollPane
                                : (Preferences.iPgMod == 2)  ?  scrollAirframe
                                : (Preferences.iPgMod == 3)  ?  scrollEquipment
                                : (Preferences.iPgMod == 4)  ?  scrollProgramming
                                : (Preferences.iPgMod == 5)  ?  scrollWarnings
                                : scrollFms);

        // componentShown on the tab pane itself reports 0 and 1 to Preferences.setInstructorPage.
        // The other three callbacks exist only because ComponentListener requires them, and they
        // do nothing.
        tab.addComponentListener(new ComponentListener() {
            public void componentHidden(ComponentEvent e)   { /* filler */ }
            public void componentMoved(ComponentEvent e)    { /* filler */ }
            public void componentResized(ComponentEvent e)  { /* filler */ }
            public void componentShown(ComponentEvent e) {
                Preferences.setInstructorPage(0, 1);
            }
        });

        // Reports page 2 whenever the Airframe pane is shown. The listeners below do the same for
        // pages 3 to 6, and no such listener is attached to the Save and Load panes here.
        scrollAirframe. addComponentListener(new ComponentListener() {
            public void componentHidden(ComponentEvent e)   { /* filler */ }
            public void componentMoved(ComponentEvent e)    { /* filler */ }
            public void componentResized(ComponentEvent e)  { /* filler */ }
            public void componentShown(ComponentEvent e) {
                Preferences.setInstructorPage(2, 2);
            }
        });
        scrollEquipment.addComponentListener(new ComponentListener() {
            public void componentHidden(ComponentEvent e)   { /* filler */ }
            public void componentMoved(ComponentEvent e)    { /* filler */ }
            public void componentResized(ComponentEvent e)  { /* filler */ }
            public void componentShown(ComponentEvent e) {
                Preferences.setInstructorPage(2, 3);
            }
        });
        scrollProgramming.addComponentListener(new ComponentListener() {
            public void componentHidden(ComponentEvent e)   { /* filler */ }
            public void componentMoved(ComponentEvent e)    { /* filler */ }
            public void componentResized(ComponentEvent e)  { /* filler */ }
            public void componentShown(ComponentEvent e) {
                Preferences.setInstructorPage(2, 4);
            }
        });
        scrollWarnings.addComponentListener(new ComponentListener() {
            public void componentHidden(ComponentEvent e)   { /* filler */ }
            public void componentMoved(ComponentEvent e)    { /* filler */ }
            public void componentResized(ComponentEvent e)  { /* filler */ }
            public void componentShown(ComponentEvent e) {
                Preferences.setInstructorPage(2, 5);
            }
        });
        scrollFms.addComponentListener(new ComponentListener() {
            public void componentHidden(ComponentEvent e)   { /* filler */ }
            public void componentMoved(ComponentEvent e)    { /* filler */ }
            public void componentResized(ComponentEvent e)  { /* filler */ }
            public void componentShown(ComponentEvent e) {
                Preferences.setInstructorPage(2, 6);
            }
        });

    };

    /**
     * Updates V1, VR and V2 remark in <code>cboxHide{V1,VR,V2}</code>.
     */
    void updateVspeeds() {
        // Each label shows the speed in parentheses only when the big flag is false, the hide
        // option is on, and the speed is non-zero. For example, hideV1 true with useV1 142 gives
        // "TAKEOFF REF page hides computed V1 (142)"; otherwise the plain text ends with a space.
        if (FmcTkofRef.v1Big == false  &&  Option.hideV1 == true  &&  FmcTkofRef.useV1 != 0)
            cboxHideV1.setText("TAKEOFF REF page hides computed V1" + " (" + FmcTkofRef.useV1 + ')');
        else
            cboxHideV1.setText("TAKEOFF REF page hides computed V1 ");
        // Applies the same rule to VR, using FmcTkofRef.vrBig, Option.hideVr and FmcTkofRef.useVr.
        if (FmcTkofRef.vrBig == false  &&  Option.hideVr == true  &&  FmcTkofRef.useVr != 0)
            cboxHideVR.setText("TAKEOFF REF page hides computed VR" + " (" + FmcTkofRef.useVr + ')');
        else
            cboxHideVR.setText("TAKEOFF REF page hides computed VR ");
        // Applies the same rule to V2, using FmcTkofRef.v2Big, Option.hideV2 and FmcTkofRef.useV2.
        if (FmcTkofRef.v2Big == false  &&  Option.hideV2 == true  &&  FmcTkofRef.useV2 != 0)
            cboxHideV2.setText("TAKEOFF REF page hides computed V2" + " (" + FmcTkofRef.useV2 + ')');
        else
            cboxHideV2.setText("TAKEOFF REF page hides computed V2 ");
    };

    // ____________________________________________________
    // Focus listeners
    //
    
    class FocusJobAirframe extends FocusAdapter {
        /**
         * Runs when either the registration or the SELCAL field loses focus and always processes
         * both. Each text goes through Option.checkRegoSelcal, and the result is shown and written
         * to its Glob.qs entry.
         */
        public void focusLost(FocusEvent e) {
            String s = Option.checkRegoSelcal(txtRego.getText());
            txtRego.setText(s);
            Glob.qs[Glob.qsCfgRego].transfer(s, 'w', 1);
            s = Option.checkRegoSelcal(txtSelcal.getText());
            // The SELCAL value written here comes from a second checkRegoSelcal call on the same
            // field text that produced s. The field is updated with s afterwards.
            Glob.qs[Glob.qsCfgSelcal].transfer(Option.checkRegoSelcal(txtSelcal.getText()), 'w', 1);
            txtSelcal.setText(s);
        }
    };
    /**
     * A single shared instance, attached to both txtRego and txtSelcal.
     */
    FocusJobAirframe    focusJobAirframe = new FocusJobAirframe();

    class FocusJobNdRwy extends FocusAdapter {
        public void focusLost(FocusEvent e) {
            try {
                // Integer.parseInt throws NumberFormatException for empty, decimal or non-numeric
                // text, which leads to the restore below.
                int i = Integer.parseInt(txtNdRwy.getText());
                // Clamps to 0..50000 before showing and writing: "-200" becomes 0, "75000" becomes
                // 50000, and "8000" is kept.
                if (i < 0)  i = 0;  else if (i > 50000)  i = 50000;
                txtNdRwy.setText(Integer.toString(i));
                Glob.qi[Glob.qiCfgNdRwyLim].transfer(i, 'w',  1);
            } catch (NumberFormatException nex) {
                // Rejected text is replaced by Option.ndRwyLim, and nothing is written.
                txtNdRwy.setText(Integer.toString(Option.ndRwyLim));
            } catch (StringIndexOutOfBoundsException epp) {
                txtNdRwy.setText(Integer.toString(Option.ndRwyLim));
            }
        }
    };
    FocusJobNdRwy       focusJobNdRwy = new FocusJobNdRwy();

    class FocusJobCoId extends FocusAdapter {
        public void focusLost(FocusEvent e) {
            // Upper-cases first, so "ab" is accepted and stored as "AB". "A", "ABC", or a pair
            // that Calc.isAlphanumeric rejects brings back the stored id read through
            // transfer(null, 'r', 0).
            String  s = txtCoId.getText().toUpperCase();
            if (s.length() != 2  ||  Calc.isAlphanumeric(s) == false)
                txtCoId.setText(Glob.qs[Glob.qsCfgCoId].transfer(null, 'r',  0));
            else {
                txtCoId.setText(s);
                Glob.qs[Glob.qsCfgCoId].transfer(s, 'w',  1);
            }
        }
    };
    FocusJobCoId focusJobCoId = new FocusJobCoId();

    // Drag factor
    class FocusJobDrag extends FocusAdapter {
        public void focusLost(FocusEvent e) {
            try {
                // Accepts a comma as the decimal separator, so "1,5" parses like "1.5".
                float f = Float.parseFloat(txtDragFac.getText().replace(',', '.'));
                // Only -9.9 to 9.9 is accepted, and the value is stored in tenths. The cast
                // truncates toward zero, so 2.35 gives 23, -0.15 gives -1, and 0.05 gives 0.
                if ( (f >= -9.9f)  &&  (f <= 9.9f) ) {
                    int i = (int) (f * 10.0f);
                    // An unchanged value falls through to the reset below. Only a different value
                    // sets Option.newDragFfLoaded and writes "drag;fuel"; for example, 23 with
                    // addFuel 5 writes "23;5".
                    if (i != Option.addDrag) {
                        Option.newDragFfLoaded = true;
                        Glob.qs[Glob.qsCfgDragFf].transfer(i + ";" + Option.addFuel, 'w', 1);
                        // Returns without resetting the text, so the field keeps the user's own
                        // spelling, such as "2,35", until something else updates it.
                        return;
                    }
                }
            } catch (Exception ex) {
                /* filler */
            }
            // Reached for unparsable, out-of-range or unchanged input, including NaN, which fails
            // both comparisons. The field reverts to Option.strFacDrag.
            txtDragFac.setText(Option.strFacDrag);
        }
    };
    FocusJobDrag focusJobDrag = new FocusJobDrag();

    // Fuel factor
    class FocusJobFuel extends FocusAdapter {
        public void focusLost(FocusEvent e) {
            try {
                float f = Float.parseFloat(txtFuelFac.getText().replace(',', '.'));
                if ( (f >= -9.9f)  &&  (f <= 9.9f) ) {
                    int i = (int) (f * 10.0f);
                    // Same parsing, range and truncation as the drag field. Only the second half
                    // of the written pair comes from here; the first half is Option.addDrag.
                    if (i != Option.addFuel) {
                        Option.newDragFfLoaded = true;
                        Glob.qs[Glob.qsCfgDragFf].transfer(Option.addDrag + ";" + i, 'w', 1);
                        return;
                    }
                }
            } catch (Exception ex) {
                /* filler */
            }
            // Rejected, out-of-range or unchanged input reverts the field to Option.strFacFuel.
            txtFuelFac.setText(Option.strFacFuel);
        }
    };
    /**
     * This is the instance the constructor attaches to txtFuelFac under the name focusJobFf.
     */
    FocusJobFuel focusJobFf = new FocusJobFuel();

    class FocusJobClb1 extends FocusAdapter {
        public void focusLost(FocusEvent e) {
            // Option.setClbWashout judges the CLB 1 text (flag true). Only on success is the
            // combined washout sent through Option.sendGlobClbWashout.
            if (Option.setClbWashout(txtClb1.getText(), true) == true)
                Option.sendGlobClbWashout();
            // Always reloads Option.strClb1, so rejected input disappears and accepted input is
            // redisplayed in the form Option holds.
            txtClb1.setText(Option.strClb1);
        }
    };
    FocusJobClb1 focusJobClb1 = new FocusJobClb1();

    class FocusJobClb2 extends FocusAdapter {
        public void focusLost(FocusEvent e) {
            // Same as CLB 1, but with the flag false, so Option.setClbWashout treats the text as
            // the CLB 2 washout.
            if (Option.setClbWashout(txtClb2.getText(), false) == true)
                Option.sendGlobClbWashout();
            // Always reloads Option.strClb2, whether or not the entry was accepted.
            txtClb2.setText(Option.strClb2);
        }
    };
    FocusJobClb2 focusJobClb2 = new FocusJobClb2();

};

/*
 * Builds the weather panel as a Swing form with fixed positions, covering cloud, turbulence and CB
 * layers, microbursts, inversion, surface wind, visibility, precipitation, temperature and
 * pressure. Core.isMacLf picks between two sets of coordinates and sizes. User changes to the
 * precipitation and turbulence combos, the microburst radio buttons and the inversion checkbox go
 * to the zone weather model linked by setWxModel. Updates from the model come back through
 * setTurbCombo, setPrecipCombo and setRadButtMicro. Each of these raises an adjusting flag so the
 * matching listener does not send the value back to the model. WindData and Layer create, add and
 * position a group of labels and fields on a panel they are given.
 */
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.border.TitledBorder;

// ====================================================================
// The weather panel on the Instructor Station
// ====================================================================
class InstructorWxFrame extends PPanel {
    static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited_;

//  Layout constants for the Mac and the Java look and feel
    static final int BUTTONHEIGHT_MAC = 32;
    /**
     * Each height pairs with Core.isMacLf; the Mac look and feel gets taller boxes, for example 30
     * against 26 for text fields.
     */
    static final int BUTTONHEIGHT_JAVA = 24;
    static final int BOXHEIGHT_MAC = 30;
    static final int BOXHEIGHT_JAVA = 26;
    static final int COMBO_HT_MAC = 34;
    static final int COMBO_HT_JAVA = 25;

    // ====================================================================
    // Inner class for surface wind data
    // ====================================================================
    PPanel panelSurfaceWind = new PPanel();
    /**
     * Built in the constructor with WindData.GUST, which gives the surface-wind layout with the
     * Dir var label shown.
     */
    WindData surfaceWind;
    /**
     * Creates one row of wind labels and fields, adds them to the panel passed in and positions
     * them relative to the given x and y. It keeps references only so makeEnabled can switch the
     * four text fields.
     */
    static class WindData {
        /**
         * These are passed as the max argument. MAX (true) keeps the field rows at their base y
         * and leaves out the Dir var label. GUST (false) moves the rows up 25 px.
         */
        static final boolean MAX = true;
        static final boolean GUST = false;

        PLabel labSurfaceWindTitle, labVar, labDir, labSpd, labGust, labDeg1, labDeg2, labKt1, labKt2;
        PTextField txtVar, txtDir, txtSpd, txtGust;

        WindData(int x, int y, PPanel p, boolean max) {
            // With the panel's call (473, 32, GUST), yOfs is 25. The degree labels then sit at y =
            // 32+73-25 = 80 and the Mac text fields at y = 32+68-25 = 75.
            int yOfs = max ? 0 : 25;

            // The title switches between tropopause and surface wording on the same flag that
            // controls the offset.
            labSurfaceWindTitle = new PLabel("<html><font color=#003570><b>"+(max ? "Wind at tropopause:" : "Surface wind:"));
            labVar = new PLabel("Dir var:");
            labDir = new PLabel("Dir:");
            labSpd = new PLabel("Speed:");
            labGust = new PLabel("Gust:");
            labDeg1 = new PLabel("°");
            labDeg2 = new PLabel("°");
            labKt1 = new PLabel("kt");
            labKt2 = new PLabel("kt");
            txtVar = new PTextField("---");
            txtDir = new PTextField("---");
            txtSpd = new PTextField("--");
            txtGust = new PTextField("--");
            txtVar.setHorizontalAlignment(PTextField.RIGHT);
            txtDir.setHorizontalAlignment(PTextField.RIGHT);
            txtSpd.setHorizontalAlignment(PTextField.RIGHT);
            txtGust.setHorizontalAlignment(PTextField.RIGHT);

            p.add(labSurfaceWindTitle);
            // The variation label is added only in surface mode, but txtVar is added in both
            // modes.
            if (!max) p.add(labVar);
            p.add(labDir);
            p.add(labSpd);
            p.add(labGust);
            p.add(labDeg1);
            p.add(labDeg2);
            p.add(labKt1);
            p.add(labKt2);
            p.add(txtVar);
            p.add(txtDir);
            p.add(txtSpd);
            p.add(txtGust);

            // Labels are made non-focusable so Tab moves only between the editable fields.
            labSurfaceWindTitle.setFocusable(false);
            labVar.setFocusable(false);
            labDir.setFocusable(false);
            labSpd.setFocusable(false);
            labGust.setFocusable(false);
            labDeg1.setFocusable(false);
            labDeg2.setFocusable(false);
            labKt1.setFocusable(false);
            labKt2.setFocusable(false);

            // Degree and knot unit labels share one y and sit just right of the field they follow.
            // For example, labDeg1 at x+77 follows txtVar, which starts at x+24 with width 52 on
            // Mac.
            labSurfaceWindTitle.setBounds(x+8, y+0, 282, 20);
            labDeg1.setBounds(x+0+69+8, y+73-yOfs, 35, 20);
            labDeg2.setBounds(x+0+132+8, y+73-yOfs, 35, 20);
            labKt1.setBounds(x+0+194, y+73-yOfs, 35, 20);
            labKt2.setBounds(x+0+257, y+73-yOfs, 35, 20);

            // In the Mac branch, fields are 52 or 44 px wide and 30 high, and their top is 5 px
            // above the unit labels.
            if (Core.isMacLf) {
                labVar.setBounds(x+0+27, y+50-yOfs, 63, 20);
                labDir.setBounds(x+0+90, y+50-yOfs, 63, 20);
                labSpd.setBounds(x+0+153, y+50-yOfs, 63, 20);
                labGust.setBounds(x+0+216, y+50-yOfs, 63, 20);
                txtVar.setBounds(x+0+24, y+68-yOfs, 52, BOXHEIGHT_MAC);
                txtDir.setBounds(x+0+87, y+68-yOfs, 52, BOXHEIGHT_MAC);
                txtSpd.setBounds(x+0+150, y+68-yOfs, 44, BOXHEIGHT_MAC);
                txtGust.setBounds(x+0+213, y+68-yOfs, 44, BOXHEIGHT_MAC);
            } else {
                // In the Java branch, labels shift 2 to 3 px left and fields are 2 px narrower and
                // lower, to fit the 26 px box height.
                labVar.setBounds(x+0+27-2, y+50-yOfs, 63, 20);
                labDir.setBounds(x+0+90-2, y+50-yOfs, 63, 20);
                labSpd.setBounds(x+0+153-3, y+50-yOfs, 63, 20);
                labGust.setBounds(x+0+216-2, y+50-yOfs, 63, 20);
                txtVar.setBounds(x+0+24, y+70-yOfs, 50, BOXHEIGHT_JAVA);
                txtDir.setBounds(x+0+87, y+70-yOfs, 50, BOXHEIGHT_JAVA);
                txtSpd.setBounds(x+0+150, y+70-yOfs, 42, BOXHEIGHT_JAVA);
                txtGust.setBounds(x+0+213, y+70-yOfs, 42, BOXHEIGHT_JAVA);
            }

            txtVar.setToolTipText("<html>E.g. if direction 200° varies by 10°,<br>it will vary between 195° and 205°");
            txtDir.setToolTipText("<html>Average direction<br>relative to true north");
            txtSpd.setToolTipText("Average speed");
            txtGust.setToolTipText("Random gusts");
        } // constructor

        /**
         * Only the four text fields are switched; labels stay as they are.
         */
        void makeEnabled(boolean b) {
            txtVar.setEnabled(b);
            txtDir.setEnabled(b);
            txtSpd.setEnabled(b);
            txtGust.setEnabled(b);
        } // makeEnabled
    } // surface wind inner class


    // Prepare panel components
    String[] strPrecip = {" None", " Light", " Moderate", " Heavy"};
    /**
     * The combo is built from the same strPrecip array that the listener compares against, so each
     * item matches its entry exactly, leading space included. The array position is the intensity
     * sent to the model.
     */
    PComboBox combPrecip = new PComboBox(strPrecip);
    PLabel labPrecip = new PLabel("<html><font color=#003570><b>Precipitation:");
    PLabel labVisib = new PLabel("<html><font color=#003570><b>Visibility:");
    PLabel labMtrs = new PLabel("m");
    PLabel labMiles = new PLabel("sm");

    PTextField txtVisMtr = new PTextField("----");
    PTextField txtVisSm = new PTextField("-.--");
    PTextField txtSurfaceTemp = new PTextField("--");
    PTextField txtBaroHpa = new PTextField("----");
    PTextField txtBaroFred = new PTextField("--.--");

    PLabel labSurfaceTemp = new PLabel("<html><font color=#003570><b>Surface temp:");
    /**
     * Set to true only by the constructor when globModeOn is true.
     */
    boolean globalPageMode = false;
    PLabel labTempC = new PLabel("°C");
    PLabel labBaro = new PLabel("<html><font color=#003570><b>Baro pressure:");
    PLabel labHpa = new PLabel("hpa");
    PLabel labFred = new PLabel("in");

    // The layer inner class
    class Layer {
        /**
         * Creates one titled block with Top and Base height fields and adds it to the panel passed
         * in. It has either a coverage field in eighths or, when with8 is false, the turbulence
         * combo in that slot.
         */
        PLabel labTitle, lab8, labTop, labBase, labFt1, labFt2;
        PTextField txt8, txtTop, txtBase;
        /**
         * The array order defines the turbulence intensity index 0 to 3 that the turbulence
         * listener sends to the model.
         */
        String[] strTurb = {" None", " Light", " Moderate", " Severe"};
        PComboBox combTurb = new PComboBox(strTurb);
        /**
         * These defaults are overwritten by the constructor before they are used.
         */
        int x=30, y=60;

        /**
         * When with8 is false, txt8 and lab8 are still created and positioned but never added. The
         * title moves 24 px up so the combo can take its row.
         */
        Layer(String title, PPanel jp, int ix, int iy, boolean with8) {
            // phase 1: create components
            x = ix;
            y = iy;
            labTitle = new PLabel("<html><font color=#003570><b>" + title);
            lab8 = new PLabel("/8");
            labTop = new PLabel("Top:");
            labBase = new PLabel("Base:");
            labFt1 = new PLabel("ft");
            labFt2 = new PLabel("ft");
            txt8 = new PTextField("-");
            txtTop = new PTextField("-----");
            txtBase = new PTextField("-----");
            txt8.setHorizontalAlignment(PTextField.RIGHT);
            txtTop.setHorizontalAlignment(PTextField.RIGHT);
            txtBase.setHorizontalAlignment(PTextField.RIGHT);
            txtTop.setToolTipText("Height above ground");
            txtBase.setToolTipText("Height above ground");

            // phase 2: add components
            if (with8) jp.add(txt8);
            else jp.add(combTurb);
            // The add order sets this block's place in the container-order Tab sequence: first the
            // slot field or combo, then Top, then Base.
            jp.add(txtTop);
            jp.add(txtBase);
            jp.add(labTitle);
            jp.add(labTop);
            jp.add(labBase);
            jp.add(labFt1);
            jp.add(labFt2);
            // The /8 label and the coverage tooltip belong only to blocks that show txt8.
            if (with8) {
                txt8.setToolTipText("Coverage");
                jp.add(lab8);
            }

            labTitle.setFocusable(false);
            lab8.setFocusable(false);
            labTop.setFocusable(false);
            labBase.setFocusable(false);
            labFt1.setFocusable(false);
            labFt2.setFocusable(false);

            // phase 3: final layout
            if (with8) labTitle.setBounds(x+0, y+0, 110, 20);
            else labTitle.setBounds(x+0, y-24, 110, 20);
            // lab8 starts at x+94, just right of the Mac coverage field (x+64, width 30).
            lab8.setBounds(x+94, y+0, 35, 20);
            labTop.setBounds(x+0, y+32, 40, 20);
            labBase.setBounds(x+0, y+64, 40, 20);
            labFt1.setBounds(x+95, y+32, 35, 20);
            labFt2.setBounds(x+95, y+64, 35, 20);

            // The Mac combo is 116 px wide and starts 5 px left of x, wider than the Java one at
            // 103 px.
            if (Core.isMacLf) {
                combTurb.setBounds(x-5, y-6, 116, COMBO_HT_MAC);
                txt8.setBounds(x+0+64, y-5, 30, BOXHEIGHT_MAC);
                txtTop.setBounds(x+0+34, y+27, 60, BOXHEIGHT_MAC);
                txtBase.setBounds(x+0+34, y+59, 60, BOXHEIGHT_MAC);
            } else {
                combTurb.setBounds(x+1, y-3, 103, COMBO_HT_JAVA);
                txt8.setBounds(x+0+64+6, y-3, 22, BOXHEIGHT_JAVA);
                txtTop.setBounds(x+0+34+6, y+29, 52, BOXHEIGHT_JAVA);
                txtBase.setBounds(x+0+34+6, y+61, 52, BOXHEIGHT_JAVA);
            }
        } // Layer constructor
    } // Layer inner class

    /**
     * Built in the constructor on a 2 by 2 grid. The clouds blocks sit at x 19 and the turbulence
     * and CB blocks at x 146, with rows at y 65 and 169.
     */
    Layer layCloudsUp;
    Layer layCloudsLo;
    Layer layTurb;
    Layer layStorms;

    PLabel labMicro = new PLabel("<html><font color=#003570><b>Microburst:"); // this label serves as a title for the four following buttons
    /**
     * Their actions send microburst modes 0 (random), 1 (left), 2 (on track) and 3 (right) to the
     * model.
     */
    PRadioButton radiobMicroRandom = new PRadioButton();
    PRadioButton radiobMicroPort = new PRadioButton();
    PRadioButton radiobMicroCenter = new PRadioButton();
    PRadioButton radiobMicroStarboard = new PRadioButton();
    ButtonGroup bGroupMicro = new ButtonGroup(); // logical button group for the separate radiobuttons
    PButton buttonWxRandom = new PButton();
    PLabel labMicroBelow = new PLabel("Outflow:");
    PLabel labMicroPercent = new PLabel("%");
    PLabel labMicroFt = new PLabel("ft");

    /**
     * Enabled only in random mode; otherwise only txtMicroAlt is enabled.
     */
    PTextField txtMicroRandom = new PTextField("-");
    PTextField txtMicroAlt = new PTextField("---");

    /**
     * Only its item listener reaches the model. The two inversion fields start disabled.
     */
    PCheckBox cboxInversion = new PCheckBox("<html><font color=#003570><b>Inversion:", false);
    PLabel labInversionDeg = new PLabel("°C");
    PLabel labInversionFt = new PLabel("ft");
    PTextField txtInversionAlt = new PTextField("----");
    PTextField txtInversionTmp = new PTextField("--");

    Weather.ZoneWx wxrModel; // link to zone weather model
    /**
     * The listeners use wxrModel without a null check, so it must be linked before any user action
     * on these controls.
     */
    void setWxModel(Weather.ZoneWx aWxr) { // set up the link
        wxrModel = aWxr;
    }

    // Focus lost adapter for the weather text boxes; does nothing
    class FocusJob extends FocusAdapter {
        public void focusLost(FocusEvent e) {
        } // focusLost
    } // FocusJob

    FocusJob focusJob = new FocusJob();
    /**
     * While one of these flags is true, the matching listener or action does not call the model.
     * This lets the setter methods move controls to match the model without sending the value
     * back.
     */
    boolean combTurbAdjusting, combPrecipAdjusting, radButtMicroBurstAdjusting;

    // The constructor - create and lay out all the wx components
    // globModeOn: false for local mode, true for global page mode
    InstructorWxFrame(String panelTitle, boolean globModeOn) {
        // Global page mode measures inversion and temperature from mean sea level, and local mode
        // measures them from the ground. Only tooltips and the temperature label change.
        if (globModeOn) {
            globalPageMode = true;
            txtInversionAlt.setToolTipText("Top of inversion above MSL");
            labSurfaceTemp.setText("<html><font color=#003570><b>Temp at MSL:");
            txtSurfaceTemp.setToolTipText("Temperature at mean sea level");
        }
        else {
            txtInversionAlt.setToolTipText("Top of inversion above ground");
            txtSurfaceTemp.setToolTipText("Temperature at ground level");
        }

        // make a titled border
        TitledBorder tit = new TitledBorder(panelTitle);
        // The title font is changed only when Core.font is set; otherwise the border's default
        // font is kept.
        if (Core.font != null) tit.setTitleFont(Core.font);
        setBorder(tit);

        // this panel has no layout manager: all elements are layed out explicitly with setBounds()
        setLayout(null);
        // The panel is its own focus cycle with container-order traversal, so Tab follows the
        // order of the add calls below. Reordering those calls changes the Tab order.
        setFocusCycleRoot(true);
        setFocusTraversalPolicy(new ContainerOrderFocusTraversalPolicy());

        // add components to this panel
        add(buttonWxRandom);
        // Each Layer adds its own components to this panel during construction, so these calls
        // also fix where the layers fall in the Tab order.
        layCloudsUp = new Layer("Clouds:", this, 19, 65, true);
        layCloudsLo = new Layer("Clouds:", this, 19, 169, true);
        layTurb = new Layer("Turbulence:", this, 146, 65, false);
        layStorms = new Layer("CBs:", this, 146, 169, true);

        // The random-probability field comes right after its radio button, so Tab reaches it
        // before the directional choices.
        add(radiobMicroRandom);
        add(txtMicroRandom);
        add(radiobMicroPort);
        add(radiobMicroCenter);
        add(radiobMicroStarboard);
        add(txtMicroAlt);

        add(cboxInversion);
        add(txtInversionAlt);
        add(txtInversionTmp);

        // Wind components are added here, ahead of the visibility and weather fields, so they come
        // earlier in the Tab sequence.
        surfaceWind = new WindData(473, 32, this, WindData.GUST);
        add(txtVisMtr);
        add(txtVisSm);
        add(combPrecip);
        add(txtSurfaceTemp);
        add(txtBaroFred);
        add(txtBaroHpa);

        add(labVisib);
        add(labPrecip);
        add(labMtrs);
        add(labMiles);
        add(labSurfaceTemp);
        add(labTempC);
        add(labBaro);
        add(labFred);
        add(labHpa);
        add(labMicro);
        add(labMicroPercent);
        add(labMicroBelow);
        add(labMicroFt);
        add(labInversionFt);
        add(labInversionDeg);

        // These labels are kept out of the Tab cycle so traversal lands only on inputs.
        labVisib.setFocusable(false);
        labPrecip.setFocusable(false);
        labMtrs.setFocusable(false);
        labMiles.setFocusable(false);
        labSurfaceTemp.setFocusable(false);
        labTempC.setFocusable(false);
        labBaro.setFocusable(false);
        labFred.setFocusable(false);
        labHpa.setFocusable(false);
        labMicro.setFocusable(false);
        labMicroPercent.setFocusable(false);
        labMicroBelow.setFocusable(false);
        labMicroFt.setFocusable(false);
        labInversionFt.setFocusable(false);
        labInversionDeg.setFocusable(false);

        // custom layout of components
        if (Core.isMacLf) {
            // MacOSX look and feel
            buttonWxRandom.setBounds(11, 22, 113, BUTTONHEIGHT_MAC);
            // In the Mac branch, each position is written as a base coordinate plus a
            // per-look-and-feel offset. For example, txtVisMtr sits at 477, 152 and is 52 by 30.
            txtVisMtr.setBounds(472+5, 144+8, 52, BOXHEIGHT_MAC);
            txtVisSm.setBounds(540+5, 144+8, 52, BOXHEIGHT_MAC);
            combPrecip.setBounds(615+7, 143+8, 125, COMBO_HT_MAC);
            txtMicroRandom.setBounds(369+7, 44+8, 50, BOXHEIGHT_MAC);
            txtMicroAlt.setBounds(369+7, 144+8, 50, BOXHEIGHT_MAC);
            txtSurfaceTemp.setBounds(472+5, 220+8, 42, BOXHEIGHT_MAC);
            txtBaroHpa.setBounds(663+5, 220+8, 52, BOXHEIGHT_MAC);
            txtBaroFred.setBounds(590+7, 220+8, 52, BOXHEIGHT_MAC);
            txtInversionAlt.setBounds(294+13, 220+8, 60, BOXHEIGHT_MAC);
            txtInversionTmp.setBounds(374+10, 220+8, 42, BOXHEIGHT_MAC);

            labPrecip.setBounds(616+10, 119+10, 100, 20);
            labMicro.setBounds(286+13, 32, 100, 20);
            radiobMicroRandom.setBounds(280+12, 48+9, 90, 20);
        } else {
            // In the Java branch the bases match the Mac branch, but offsets and sizes differ. For
            // example, txtVisMtr sits at 480, 154 and is 46 by 26.
            buttonWxRandom.setBounds(11, 22, 113, BUTTONHEIGHT_JAVA);
            txtVisMtr.setBounds(472+8, 144+10, 46, BOXHEIGHT_JAVA);
            txtVisSm.setBounds(540+8, 144+10, 46, BOXHEIGHT_JAVA);
            combPrecip.setBounds(615+8, 144+10, 117, COMBO_HT_JAVA);
            txtMicroRandom.setBounds(369+10, 44+10, 44, BOXHEIGHT_JAVA);
            txtMicroAlt.setBounds(369+10, 144+10, 44, BOXHEIGHT_JAVA);
            txtSurfaceTemp.setBounds(472+8, 220+10, 36, BOXHEIGHT_JAVA);
            txtBaroHpa.setBounds(663+8, 220+10, 46, BOXHEIGHT_JAVA);
            txtBaroFred.setBounds(590+10, 220+10, 46, BOXHEIGHT_JAVA);
            txtInversionAlt.setBounds(294+16, 220+10, 54, BOXHEIGHT_JAVA);
            txtInversionTmp.setBounds(374+13, 220+10, 36, BOXHEIGHT_JAVA);

            labPrecip.setBounds(616+8, 119+10, 100, 20);
            labMicro.setBounds(286+9, 32, 100, 20);
            radiobMicroRandom.setBounds(280+12, 48+9, 81, 20);
        }
        // Positions below are the same in both look and feels.
        labVisib.setBounds(473+8, 119+10, 100, 20);
        labMtrs.setBounds(521+8, 147+10, 50, 20);
        labMiles.setBounds(589+8, 147+10, 19, 20);
        labMicroPercent.setBounds(420+8, 48+9, 35, 20);
        labMicroBelow.setBounds(311+9, 147+10, 59, 20);
        labMicroFt.setBounds(418+9, 147+10, 35, 20);
        radiobMicroPort.setBounds(280+12, 74+8, 120, 20);
        radiobMicroCenter.setBounds(280+12, 99+8, 120, 20);
        radiobMicroStarboard.setBounds(280+12, 124+8, 120, 20);
        labSurfaceTemp.setBounds(473+8, 195+10, 110, 20);
        labTempC.setBounds(512+8, 223+10, 35, 20);
        labBaro.setBounds(582+18, 195+10, 200, 20);
        labFred.setBounds(632+18, 223+10, 35, 20);
        labHpa.setBounds(702+18, 223+10, 35, 20);
        cboxInversion.setBounds(280+12, 192+10, 110, 25);
        labInversionFt.setBounds(360+8, 223+10, 35, 20);
        labInversionDeg.setBounds(419+8, 223+10, 35, 20);

////////////////////////////////////////////////////////
// Action listeners
////////////////////////////////////////////////////////

        // Maximum precipitation
        combPrecip.setMaximumRowCount(4);
        // The combo's item text is mapped back to an intensity. Any item other than the first
        // three is sent as 3.
        combPrecip.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (combPrecipAdjusting) return;
                PComboBox p = (PComboBox)e.getSource();
                // For example, choosing " Moderate" fails the first two comparisons, matches
                // strPrecip[2] and calls setPrecip(2).
                if (p.getSelectedItem().equals(strPrecip[0]))wxrModel.setPrecip(0);
                else if (p.getSelectedItem().equals(strPrecip[1]))wxrModel.setPrecip(1);
                else if (p.getSelectedItem().equals(strPrecip[2]))wxrModel.setPrecip(2);
                else wxrModel.setPrecip(3);
            } // actionPerformed
        });
        // Maximum turbulence
        layTurb.combTurb.setMaximumRowCount(4);
        // This works like the precipitation listener but sends turbulence intensity from the
        // strTurb array of the turbulence layer.
        layTurb.combTurb.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (combTurbAdjusting) return;
                PComboBox p = (PComboBox)e.getSource();
                if (p.getSelectedItem().equals(layTurb.strTurb[0]))wxrModel.setTurbIntensity(0);
                else if (p.getSelectedItem().equals(layTurb.strTurb[1]))wxrModel.setTurbIntensity(1);
                else if (p.getSelectedItem().equals(layTurb.strTurb[2]))wxrModel.setTurbIntensity(2);
                else wxrModel.setTurbIntensity(3);
            } // actionPerformed
        });

        txtVisMtr.setHorizontalAlignment(PTextField.RIGHT);
        txtVisSm.setHorizontalAlignment(PTextField.RIGHT);
        txtSurfaceTemp.setHorizontalAlignment(PTextField.RIGHT);
        txtBaroHpa.setHorizontalAlignment(PTextField.RIGHT);
        txtBaroFred.setHorizontalAlignment(PTextField.RIGHT);

        txtVisMtr.setToolTipText("Runway visual range in meters");
        txtVisSm.setToolTipText("Runway visual range in statute miles");
        txtBaroHpa.setToolTipText("Pressure at mean sea level");
        txtBaroFred.setToolTipText("Pressure at mean sea level");

        // Random mode enables the probability field and disables the outflow-height field; each
        // directional action does the reverse.
        Action acMicroRandom = new AbstractAction("Random:") {
            public void actionPerformed(ActionEvent e) {
                txtMicroAlt.setEnabled(false);
                txtMicroRandom.setEnabled(true);
                // The enable states still change while adjusting; only the model call is skipped.
                if (!radButtMicroBurstAdjusting) wxrModel.setMicroburstMode(0);
            }
        };
        // setAction also takes the button text from the action name, which is why the buttons were
        // created without text.
        radiobMicroRandom.setAction(acMicroRandom);
        Action acMicroPort = new AbstractAction("Left") {
            public void actionPerformed(ActionEvent e) {
                txtMicroAlt.setEnabled(true);
                txtMicroRandom.setEnabled(false);
                if (!radButtMicroBurstAdjusting) wxrModel.setMicroburstMode(1);
            }
        };
        radiobMicroPort.setAction(acMicroPort);
        Action acMicroCenter = new AbstractAction("On track") {
            public void actionPerformed(ActionEvent e) {
                txtMicroAlt.setEnabled(true);
                txtMicroRandom.setEnabled(false);
                if (!radButtMicroBurstAdjusting) wxrModel.setMicroburstMode(2);
            }
        };
        radiobMicroCenter.setAction(acMicroCenter);
        Action acMicroStarboard = new AbstractAction("Right") {
            public void actionPerformed(ActionEvent e) {
                txtMicroAlt.setEnabled(true);
                txtMicroRandom.setEnabled(false);
                if (!radButtMicroBurstAdjusting) wxrModel.setMicroburstMode(3);
            }
        };
        radiobMicroStarboard.setAction(acMicroStarboard);

        // The group makes the four buttons mutually exclusive.
        bGroupMicro.add(radiobMicroRandom);
        bGroupMicro.add(radiobMicroPort);
        bGroupMicro.add(radiobMicroCenter);
        bGroupMicro.add(radiobMicroStarboard);
        // This selection happens before any model is linked. It does not run the action, so no
        // model call is made; the enable states are set by hand on the next lines.
        radiobMicroRandom.setSelected(true);
        txtMicroRandom.setHorizontalAlignment(PTextField.RIGHT);
        txtMicroAlt.setHorizontalAlignment(PTextField.RIGHT);
        txtMicroAlt.setEnabled(false);

        txtMicroRandom.setToolTipText("<html>Probability of a windshear encounter<br>(parameters will be randomized)");
        txtMicroAlt.setToolTipText("Outflow top (height above ground)");
        labMicroBelow.setToolTipText("Outflow top (height above ground)");

        radiobMicroRandom.setToolTipText("Random windshear encounters");
        radiobMicroPort.setToolTipText("Windshear on left wing first");
        radiobMicroCenter.setToolTipText("Windshear in-line with flight track");
        radiobMicroStarboard.setToolTipText("Windshear on right wing first");

        // add an item listener for the inversion check box
        ItemListener listenInversion = new ItemListener() {
            // Both SELECTED and DESELECTED events reach here, so the model follows every change of
            // the checkbox.
            public void itemStateChanged(ItemEvent e) {
                // switch the inversion on or off
                wxrModel.setInversionOn(e.getStateChange() == ItemEvent.SELECTED);
            }
        };
        cboxInversion.addItemListener(listenInversion);

        txtInversionAlt.setHorizontalAlignment(PTextField.RIGHT);
        txtInversionTmp.setHorizontalAlignment(PTextField.RIGHT);
        // The inversion fields start disabled; nothing in this panel's listeners enables them.
        txtInversionAlt.setEnabled(false);
        txtInversionTmp.setEnabled(false);
        txtInversionTmp.setToolTipText("Temperature at top of inversion");
    } // constructor


    /**
     * Moves the turbulence combo to index i, 0 to 3, while combTurbAdjusting makes the listener
     * return early, so the model is not set again with the value it just supplied.
     */
    void setTurbCombo(int i) {
        combTurbAdjusting = true;
        layTurb.combTurb.setSelectedIndex(i);
        combTurbAdjusting = false;
    }

    /**
     * This does for precipitation what setTurbCombo does for turbulence, guarded by
     * combPrecipAdjusting.
     */
    void setPrecipCombo(int i) {
        combPrecipAdjusting = true;
        combPrecip.setSelectedIndex(i);
        combPrecipAdjusting = false;
    }

    /**
     * Shows microburst mode i as chosen by the model. Any value other than 0 to 2 selects the
     * right button. The enable states are set here directly, to match what each button's action
     * would do on a click.
     */
    void setRadButtMicro(int i) {
        radButtMicroBurstAdjusting = true;
        if (i == 0) {
            txtMicroAlt.setEnabled(false);
            // The active field is enabled only while Weather.dynamicMetarOn is false; otherwise
            // both microburst fields are disabled.
            txtMicroRandom.setEnabled(!Weather.dynamicMetarOn);
            radiobMicroRandom.setSelected(true);
        } else {
            txtMicroAlt.setEnabled(!Weather.dynamicMetarOn);
            txtMicroRandom.setEnabled(false);
            // For example, i = 2 enables txtMicroAlt (when dynamic METAR is off) and selects the
            // On track button.
            if (i == 1) radiobMicroPort.setSelected(true);
            else if (i == 2) radiobMicroCenter.setSelected(true);
            else radiobMicroStarboard.setSelected(true);
        }
        radButtMicroBurstAdjusting = false;
    }

    void sss() {
    } // sss

} // InstructorWxFrame

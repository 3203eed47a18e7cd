/*
 * Builds the instructor panel for simulated traffic and sends each choice as a write to the shared
 * traffic-mode slot Glob.qi[Glob.qiTfcMode]. Five radio buttons write modes 0 to 4, and twelve
 * preset buttons write codes above 1000. The damage checkbox goes through Traffic.sendGlobBits
 * instead. The constructor wires the actions and lays everything out inside scrollPane. setRadButt
 * works the other way: it reads Traffic.simMode back into the radio selection and enables the
 * presets only while that mode is 4 or higher.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

class InstructorHumanTraffic {

    /**
     * This is the component a caller embeds; panelAll and every row panel are local to the
     * constructor and reachable only through it.
     */
    JScrollPane scrollPane;

    // Labels.
    PLabel lab0 = new PLabel(); // Note: stabilize V/S and HDG
    PLabel lab1 = new PLabel(); // Note: stabilize climb
    PLabel lab2 = new PLabel(); // Note: stabilize descent

    /**
     * It sits outside the radio group, so it keeps its state whichever traffic mode is chosen.
     */
    PCheckBox cbDamage = new PCheckBox("Collision causes damage");

    PRadioButton radOff;
    PRadioButton radExt;
    PRadioButton radRandHi;
    PRadioButton radRandLo;
    PRadioButton radPresets;

    // Use an inner class for the various preset buttons.
    class Preset {
        PButton butt;
        PPanel pan = new PPanel();
        /**
         * This offset is added into the value written on click; the twelve instances use 1 to 12
         * with no gaps or repeats.
         */
        int commandCode;

        Action ac = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // The Alt state is read at click time and picks the range. Preset 3 writes 1007
                // normally and 1103 with Alt held, so codes 1 to 12 give 1005 to 1016 or 1101 to
                // 1112.
                Glob.qi[Glob.qiTfcMode].transfer(1000 + (Core.altPressed ? 100 + commandCode : 4 + commandCode), 'w', 1);
            }
        };

        Preset(int i, String s) {
            commandCode = i;
            butt = new PButton(ac);
            butt.setText(s);
            pan.setLayout(new GridLayout(0, 1));
            // The 38-pixel left inset indents the button under the presets radio button; the note
            // panels use the same inset so they line up.
            pan.setBorder(BorderFactory.createEmptyBorder(2, 38, 2, 0));
            pan.add(butt);
        }
    }

    /**
     * L presets fill the left column and R presets the right, named by row. Rows 4 and 6 have no
     * right preset because those cells hold the climb and descent notes.
     */
    Preset p1L = new Preset(1, "Intruder on crossing DES");
    Preset p2L = new Preset(2, "Intruder at same altitude");
    Preset p3L = new Preset(3, "Intruder on crossing CLB");
    Preset p4L = new Preset(4, "Intruder on crossing DES, ignoring RA");
    Preset p5L = new Preset(5, "Intruder at same altitude, ignoring RA");
    Preset p6L = new Preset(6, "Intruder on crossing CLB, ignoring RA");
    Preset p7L = new Preset(7, "One intruder above, one below");
    Preset p1R = new Preset(8, "Intruder approaching slowly laterally");
    Preset p2R = new Preset(9, "Intruder approaching slowly vertically");
    Preset p3R = new Preset(10, "Intruder approaching without altitude info");
    Preset p5R = new Preset(11, "Intruder above on level flight");
    Preset p7R = new Preset(12, "Intruder below on level flight");


    InstructorHumanTraffic() {
        // The damage setting is sent via Traffic's global bits.
        ItemListener listenDamage = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Sends true when the box becomes checked and false when it is unchecked, each
                // time with the argument 2.
                Traffic.sendGlobBits(e.getStateChange() == ItemEvent.SELECTED, 2);
            }
        };
        cbDamage.addItemListener(listenDamage);

        Action acOff = new AbstractAction("Off") {
            public void actionPerformed(ActionEvent e) {
                // Every mode action writes one number from 0 to 4 to the same slot the preset
                // buttons use, so a later preset click overwrites the mode chosen here.
                Glob.qi[Glob.qiTfcMode].transfer(0, 'w', 1);
            }
        };
        Action acExt = new AbstractAction("Externally controlled") {
            public void actionPerformed(ActionEvent e) {
                Glob.qi[Glob.qiTfcMode].transfer(1, 'w', 1);
            }
        };
        Action acRandHi = new AbstractAction("High conflict random loop") {
            public void actionPerformed(ActionEvent e) {
                Glob.qi[Glob.qiTfcMode].transfer(2, 'w', 1);
            }
        };
        Action acRandLo = new AbstractAction("Low conflict random loop") {
            public void actionPerformed(ActionEvent e) {
                Glob.qi[Glob.qiTfcMode].transfer(3, 'w', 1);
            }
        };
        Action acPresets = new AbstractAction("<html>Start a semi-random preset:") {
            public void actionPerformed(ActionEvent e) {
                Glob.qi[Glob.qiTfcMode].transfer(4, 'w', 1);
            }
        };
        radOff = new PRadioButton(acOff);
        radExt = new PRadioButton(acExt);
        radRandHi = new PRadioButton(acRandHi);
        radRandLo = new PRadioButton(acRandLo);
        radPresets = new PRadioButton(acPresets);

        // Selecting one button in the group clears the others, so setRadButt only has to select
        // the button matching Traffic.simMode.
        ButtonGroup bGroup = new ButtonGroup();
        bGroup.add(radOff);
        bGroup.add(radExt);
        bGroup.add(radRandHi);
        bGroup.add(radRandLo);
        bGroup.add(radPresets);
        // Off is shown at first, matching mode 0, until setRadButt replaces it with the actual
        // Traffic.simMode.
        radOff.setSelected(true);

        // Dark red marks the three presets whose intruder ignores the RA, and a brown tone marks
        // the no-altitude-info preset, setting them apart from the default buttons.
        p4L.butt.setForeground(new Color(127, 0, 0));
        p5L.butt.setForeground(new Color(127, 0, 0));
        p6L.butt.setForeground(new Color(127, 0, 0));
        p3R.butt.setForeground(new Color(127, 72, 0));

        // Presets and notes start enabled; setRadButt is what greys them out when the mode is
        // below 4.
        enableButts(true);

        // Build the GUI layout.
        PPanel panelAll = new PPanel();
        // One column of equal-height rows: a title, five radio rows, the note row and seven preset
        // rows, fourteen in all.
        panelAll.setLayout(new GridLayout(0, 1));
        panelAll.setBorder(BorderFactory.createEmptyBorder(10, 40, 25, 40));
        PPanel panRad1 = new PPanel();
        PPanel panRad2 = new PPanel();
        PPanel panRad3 = new PPanel();
        PPanel panRad4 = new PPanel();
        PPanel panRad5 = new PPanel();

        PPanel panLab0 = new PPanel();
        PPanel pan1 = new PPanel();
        PPanel pan2 = new PPanel();
        PPanel pan3 = new PPanel();
        PPanel pan4 = new PPanel();
        PPanel pan4b = new PPanel();
        PPanel pan5 = new PPanel();
        PPanel pan6 = new PPanel();
        PPanel pan6b = new PPanel();
        PPanel pan7 = new PPanel();

        // GridLayout(1, 0) splits a row into equal-width cells. The spacer PPanels keep every
        // radio row at three cells, so each radio button takes a third of the width and cbDamage
        // sits in the third cell of the Off row.
        panRad1.setLayout(new GridLayout(1, 0));
        panRad2.setLayout(new GridLayout(1, 0));
        panRad3.setLayout(new GridLayout(1, 0));
        panRad4.setLayout(new GridLayout(1, 0));
        panRad5.setLayout(new GridLayout(1, 0));

        panLab0.setLayout(new GridLayout(1, 0));
        pan1.setLayout(new GridLayout(1, 0));
        pan2.setLayout(new GridLayout(1, 0));
        pan3.setLayout(new GridLayout(1, 0));
        pan4.setLayout(new GridLayout(1, 0));
        pan5.setLayout(new GridLayout(1, 0));
        pan6.setLayout(new GridLayout(1, 0));
        pan7.setLayout(new GridLayout(1, 0));
        pan4b.setLayout(new GridLayout(1, 0));
        pan6b.setLayout(new GridLayout(1, 0));

        panLab0.setBorder(BorderFactory.createEmptyBorder(0, 38, 0, 0));
        pan4b.setBorder(BorderFactory.createEmptyBorder(0, 38, 0, 0));
        pan6b.setBorder(BorderFactory.createEmptyBorder(0, 38, 0, 0));

        panLab0.add(lab0);
        pan4b.add(lab1);
        pan6b.add(lab2);
        lab0.setHorizontalAlignment(SwingConstants.CENTER);
        lab0.setVerticalAlignment(SwingConstants.CENTER);
        lab1.setHorizontalAlignment(SwingConstants.CENTER);
        lab1.setVerticalAlignment(SwingConstants.BOTTOM);
        lab2.setHorizontalAlignment(SwingConstants.CENTER);
        lab2.setVerticalAlignment(SwingConstants.BOTTOM);

        pan1.add(p1L.pan);
        pan1.add(p1R.pan);
        pan2.add(p2L.pan);
        pan2.add(p2R.pan);
        pan3.add(p3L.pan);
        pan3.add(p3R.pan);
        pan4.add(p4L.pan);
        pan4.add(pan4b);
        pan5.add(p5L.pan);
        pan5.add(p5R.pan);
        pan6.add(p6L.pan);
        pan6.add(pan6b);
        pan7.add(p7L.pan);
        pan7.add(p7R.pan);

        panelAll.add(new PLabel("<html><font color=#003570><b>Traffic:"));
        panRad1.add(radOff);
        panRad1.add(new PPanel());
        panRad1.add(cbDamage);
        panRad2.add(radExt);
        panRad2.add(new PPanel());
        panRad2.add(new PPanel());
        panRad3.add(radRandHi);
        panRad3.add(new PPanel());
        panRad3.add(new PPanel());
        panRad4.add(radRandLo);
        panRad4.add(new PPanel());
        panRad4.add(new PPanel());
        panRad5.add(radPresets);
        panRad5.add(new PPanel());
        panRad5.add(new PPanel());

        panelAll.add(panRad1);
        panelAll.add(panRad2);
        panelAll.add(panRad3);
        panelAll.add(panRad4);
        panelAll.add(panRad5);
        panelAll.add(panLab0);
        panelAll.add(pan1);
        panelAll.add(pan2);
        panelAll.add(pan3);
        panelAll.add(pan4);
        panelAll.add(pan5);
        panelAll.add(pan6);
        panelAll.add(pan7);

        // The preferred size asks for 800 by 100 pixels whatever the content holds. The
        // replacement scroll bars below set steps of 12 pixels vertically and 40 horizontally.
        scrollPane = new JScrollPane(panelAll);
        scrollPane.setPreferredSize(new Dimension(800, 100));
        JScrollBar jVbar = new JScrollBar(JScrollBar.VERTICAL);
        JScrollBar jHbar = new JScrollBar(JScrollBar.HORIZONTAL);
        jVbar.setUnitIncrement(12);
        jHbar.setUnitIncrement(40);
        scrollPane.setVerticalScrollBar(jVbar);
        scrollPane.setHorizontalScrollBar(jHbar);

        scrollPane.addComponentListener(new ComponentListener() {
            public void componentHidden(ComponentEvent e) {
            }

            public void componentMoved(ComponentEvent e) {
            }

            public void componentResized(ComponentEvent e) {
            }

            public void componentShown(ComponentEvent e) {
                // Records this page in Preferences each time the scroll pane is shown; the other
                // three listener methods do nothing.
                Preferences.setInstructorPage(9, 6);
            }
        });
    }

    /**
     * Greys out or restores the three notes and all twelve preset buttons together; the radio
     * buttons and the damage checkbox are left alone.
     */
    void enableButts(boolean on) {
        if (on) {
            lab0.setText("<html><i>Note: Stabilize V/S and HDG before start");
            lab1.setText("<html><i>Note: Stabilize climb before start");
            lab2.setText("<html><i>Note: Stabilize descent before start");
        } else {
            // When disabled, the text starts with Core.guiGrey instead of "<html>", so the note's
            // look comes from that prefix as well as from setEnabled below.
            lab0.setText(Core.guiGrey + "<i>Note: Stabilize V/S and HDG before start");
            lab1.setText(Core.guiGrey + "<i>Note: Stabilize climb before start");
            lab2.setText(Core.guiGrey + "<i>Note: Stabilize descent before start");
        }
        lab0.setEnabled(on);
        lab1.setEnabled(on);
        lab2.setEnabled(on);
        p1L.butt.setEnabled(on);
        p2L.butt.setEnabled(on);
        p3L.butt.setEnabled(on);
        p4L.butt.setEnabled(on);
        p5L.butt.setEnabled(on);
        p6L.butt.setEnabled(on);
        p1R.butt.setEnabled(on);
        p2R.butt.setEnabled(on);
        p3R.butt.setEnabled(on);
        p5R.butt.setEnabled(on);
        p7L.butt.setEnabled(on);
        p7R.butt.setEnabled(on);
    }

    /**
     * Copies Traffic.simMode into the display. Any mode of 4 or more counts as the presets mode,
     * which alone enables the preset buttons and notes.
     */
    void setRadButt() {
        if (Traffic.simMode >= 4) {
            enableButts(true);
            radPresets.setSelected(true);
        } else {
            enableButts(false);
            // Only modes 0 to 3 have a matching button here; for example, simMode 2 disables the
            // presets and selects the high-conflict button. A negative mode disables the presets
            // and leaves the previous radio selection showing.
            if (Traffic.simMode == 0) radOff.setSelected(true);
            else if (Traffic.simMode == 1) radExt.setSelected(true);
            else if (Traffic.simMode == 2) radRandHi.setSelected(true);
            else if (Traffic.simMode == 3) radRandLo.setSelected(true);
        }
    }
}

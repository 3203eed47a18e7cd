/*
 * Draws a door-status page on a secondary EICAS display: a white airframe outline, blue labels
 * with leader lines, and an amber box for each bit set in a snapshot of Doors.openBits. The
 * constructor builds the fixed paths once. prepareHighSpeedData copies the Doors and Mawea state
 * into fields and sets upd when any of it changed, and drawIt reads only those copies, so it
 * depends on that call having run first. The layout branches on Option.isFreighter(). Passenger
 * pages also vary with Option.variant and Option.doorsAutoManual, which add a row, an extra line
 * and green A or white M markers taken from the manual bits.
 */
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

class EicasPageDrs extends EicasPage {
    /**
     * Outline drawn in white on every layout, ahead of the layout-specific wing segments.
     */
    GeneralPath pWhite = new GeneralPath();
    /**
     * Passenger-only white segments, drawn in the non-freighter branch.
     */
    GeneralPath pWhiteWingLePax = new GeneralPath();
    GeneralPath pWhiteWingLeFre = new GeneralPath();
    /**
     * Blue leader lines for the passenger layout when no A/M markers are shown; every line runs to
     * x 274 on the left or starts at x 386 on the right.
     */
    GeneralPath pBluePaxNoSns = new GeneralPath();
    /**
     * Same rows as pBluePaxNoSns, but the rows that get A/M markers end at x 253 or start at x
     * 407, which leaves room for the letters drawn at x 267 and x 393. For example, row 190 spans
     * 168 to 253 here instead of 168 to 274.
     */
    GeneralPath pBluePaxSns = new GeneralPath();
    GeneralPath pBlueFreighter = new GeneralPath();
    GeneralPath pNoseDoor = new GeneralPath();
    /**
     * Set by prepareHighSpeedData; true when any snapshot below differs from the previous call.
     */
    boolean upd;
    boolean noseCargoOpen;
    boolean maweaPowered;
    /**
     * Snapshots of Doors.openBits and Doors.manBits, one bit per marker; a set bit in maBits shows
     * M, a clear bit shows A.
     */
    int opBits, maBits;

    // Redraw only when the door state has changed
    @Override
    void prepareHighSpeedData()
    {
        // Compares the live values against the previous snapshots. The fields start at 0 and
        // false, so the first call with any door open or any power sets upd. Example: if only
        // Doors.manBits changes from 0 to 8, upd becomes true and the page is redrawn with an M on
        // the row-190 marker.
        upd = (opBits != Doors.openBits
                | maBits != Doors.manBits
                | maweaPowered != Mawea.anyPowered
                | noseCargoOpen != (Doors.noseDoor > 0)
                );
        // Snapshots are taken after the comparison so the next call compares against what this
        // frame draws; drawIt never reads Doors or Mawea directly.
        opBits = Doors.openBits;
        maBits = Doors.manBits;
        maweaPowered = Mawea.anyPowered;
        noseCargoOpen = Doors.noseDoor > 0;
    }

    /**
     * All geometry is fixed, so the paths are built once here and reused by every drawIt call
     * instead of being rebuilt each frame.
     */
    EicasPageDrs()
    {
        pWhite.reset();
        pWhite.moveTo(300,638);
        pWhite.quadTo(281,579,281,535);
        pWhite.lineTo(281,190);
        pWhite.quadTo(281,126,309,72);
        pWhite.quadTo(330,43,351,72);
        pWhite.quadTo(379,131,379,190);
        pWhite.lineTo(379,535);
        pWhite.quadTo(379,579,360,638);
        pWhite.moveTo(288,588);
        pWhite.quadTo(330,627,372,588);
        pWhite.moveTo(289,602);
        pWhite.lineTo(245,638);
        pWhite.moveTo(371,602);
        pWhite.lineTo(415,638);
        pWhite.moveTo(177,438);
        pWhite.lineTo(279,402);
        pWhite.moveTo(483,438);
        pWhite.lineTo(381,402);

        pWhiteWingLeFre.reset();
        pWhiteWingLeFre.moveTo(279,286);
        pWhiteWingLeFre.lineTo(45,451);
        pWhiteWingLeFre.moveTo(381,286);
        pWhiteWingLeFre.lineTo(417,311);
        pWhiteWingLeFre.moveTo(445,331);
        pWhiteWingLeFre.lineTo(615,451);

        pWhiteWingLePax.reset();
        pWhiteWingLePax.moveTo(244,295);
        pWhiteWingLePax.lineTo(163,352);
        pWhiteWingLePax.moveTo(122,382);
        pWhiteWingLePax.lineTo(45,436);
        pWhiteWingLePax.moveTo(416,295);
        pWhiteWingLePax.lineTo(437,310);
        pWhiteWingLePax.moveTo(473,335);
        pWhiteWingLePax.lineTo(497,352);
        pWhiteWingLePax.moveTo(538,382);
        pWhiteWingLePax.lineTo(615,436);

        pBluePaxNoSns.reset();
        pBluePaxNoSns.moveTo(193,167);
        pBluePaxNoSns.lineTo(274,167);
        pBluePaxNoSns.moveTo(168,190);
        pBluePaxNoSns.lineTo(274,190);
        pBluePaxNoSns.moveTo(205,252);
        pBluePaxNoSns.lineTo(274,252);
        pBluePaxNoSns.moveTo(168,283);
        pBluePaxNoSns.lineTo(274,283);
        pBluePaxNoSns.moveTo(168,367);
        pBluePaxNoSns.lineTo(274,367);
        pBluePaxNoSns.moveTo(168,455);
        pBluePaxNoSns.lineTo(274,455);
        pBluePaxNoSns.moveTo(386,190);
        pBluePaxNoSns.lineTo(442,190);
        pBluePaxNoSns.moveTo(386,221);
        pBluePaxNoSns.lineTo(442,221);
        pBluePaxNoSns.moveTo(386,252);
        pBluePaxNoSns.lineTo(442,252);
        pBluePaxNoSns.moveTo(386,283);
        pBluePaxNoSns.lineTo(442,283);
        pBluePaxNoSns.moveTo(386,320);
        pBluePaxNoSns.lineTo(442,320);
        pBluePaxNoSns.moveTo(386,367);
        pBluePaxNoSns.lineTo(442,367);
        pBluePaxNoSns.moveTo(386,455);
        pBluePaxNoSns.lineTo(442,455);
        pBluePaxNoSns.moveTo(386,488);
        pBluePaxNoSns.lineTo(442,488);
        pBluePaxNoSns.moveTo(386,512);
        pBluePaxNoSns.lineTo(442,512);

        pBluePaxSns.reset();
        pBluePaxSns.moveTo(193,167);
        pBluePaxSns.lineTo(274,167);
        pBluePaxSns.moveTo(168,190);
        pBluePaxSns.lineTo(253,190);
        pBluePaxSns.moveTo(205,252);
        pBluePaxSns.lineTo(253,252);
        pBluePaxSns.moveTo(168,283);
        pBluePaxSns.lineTo(253,283);
        pBluePaxSns.moveTo(168,367);
        pBluePaxSns.lineTo(253,367);
        pBluePaxSns.moveTo(168,455);
        pBluePaxSns.lineTo(253,455);
        pBluePaxSns.moveTo(407,190);
        pBluePaxSns.lineTo(442,190);
        pBluePaxSns.moveTo(386,221);
        pBluePaxSns.lineTo(442,221);
        pBluePaxSns.moveTo(407,252);
        pBluePaxSns.lineTo(442,252);
        pBluePaxSns.moveTo(407,283);
        pBluePaxSns.lineTo(442,283);
        pBluePaxSns.moveTo(386,320);
        pBluePaxSns.lineTo(442,320);
        pBluePaxSns.moveTo(407,367);
        pBluePaxSns.lineTo(442,367);
        pBluePaxSns.moveTo(407,455);
        pBluePaxSns.lineTo(442,455);
        pBluePaxSns.moveTo(386,488);
        pBluePaxSns.lineTo(442,488);
        pBluePaxSns.moveTo(386,512);
        pBluePaxSns.lineTo(442,512);

        pBlueFreighter.reset();
        pBlueFreighter.moveTo(202,96);
        pBlueFreighter.lineTo(286,96);
        pBlueFreighter.moveTo(178,144);
        pBlueFreighter.lineTo(272,144);
        pBlueFreighter.moveTo(193,167);
        pBlueFreighter.lineTo(269,167);
        pBlueFreighter.moveTo(166,190);
        pBlueFreighter.lineTo(269,190);
        pBlueFreighter.moveTo(202,488);
        pBlueFreighter.lineTo(269,488);
        pBlueFreighter.moveTo(166,538);
        pBlueFreighter.lineTo(269,538);
        pBlueFreighter.moveTo(391,154);
        pBlueFreighter.lineTo(447,154);
        pBlueFreighter.moveTo(391,221);
        pBlueFreighter.lineTo(447,221);
        pBlueFreighter.moveTo(391,320);
        pBlueFreighter.lineTo(447,320);
        pBlueFreighter.moveTo(391,488);
        pBlueFreighter.lineTo(447,488);
        pBlueFreighter.moveTo(391,512);
        pBlueFreighter.lineTo(447,512);

        pNoseDoor.reset();
        pNoseDoor.moveTo(304,97);
        pNoseDoor.lineTo(313,109);
        pNoseDoor.lineTo(347,109);
        pNoseDoor.lineTo(356,97);
        pNoseDoor.lineTo(345,74);
        pNoseDoor.quadTo(330,52,315,74);
        pNoseDoor.closePath();
    }

    /**
     * True if any bit of b is set in the snapshot; every caller passes a single bit. Example: with
     * opBits 0x48, isOpen(8) and isOpen(64) are true and isOpen(16) is false.
     */
    boolean isOpen(int b)
    {
        return (opBits & b) != 0;
    }

    /**
     * Draws A in green when the bit is clear in maBits, otherwise M in ultra white. It leaves
     * whichever color it used on g, so the caller sets the color again afterwards.
     */
    void setAutoMan(Graphics2D g, int b, int x, int y)
    {
        if((maBits & b) == 0)
        {
            g.setColor(colGreen);
            Core.efisFont.writeWord(g,"A",x,y,0.05f);
        }
        else
        {
            g.setColor(colUltraWhite);
            Core.efisFont.writeWord(g,"M",x,y,0.05f);
        }
    }

    @Override
    void drawIt(Graphics2D g, EicasDisplaySecondary eds, EiuSystem.UpdateFlags uf, boolean updateAll)
    {
        // With nothing changed and no forced refresh, the page is left as last drawn.
        if((! updateAll) && ! upd)
            return;

        // Stroke references come from the display before blankIt clears the page and any stroke is
        // chosen.
        setStrokeReferences(eds);
        blankIt(g);

        g.setColor(colUltraWhite);
        g.setStroke(stroke35);
        g.draw(pWhite);
        // Freighter layout: its own wing segments, label set and leader lines; no A/M markers are
        // drawn on this branch.
        if(Option.isFreighter())
        {
            g.draw(pWhiteWingLeFre);
            g.setColor(colBlue);
            g.setStroke(stroke500);
            Core.efisFont.writeWord(g,"NOSE CARGO", 81,96,0.05f);
            Core.efisFont.writeWord(g,"F/D OVHD", 81,144,0.05f);
            Core.efisFont.writeWord(g,"MAIN ELEC", 81,167,0.05f);
            Core.efisFont.writeWord(g,"ENTRY 1", 81,190,0.05f);
            Core.efisFont.writeWord(g,"SIDE CARGO", 81,488,0.05f);
            Core.efisFont.writeWord(g,"ENTRY 5", 81,538,0.05f);
            Core.efisFont.writeWord(g,"UPPER DECK", 462,154,0.05f);
            Core.efisFont.writeWord(g,"FWD CARGO", 462,221,0.05f);
            Core.efisFont.writeWord(g,"CTR ELEC", 462,320,0.05f);
            Core.efisFont.writeWord(g,"AFT CARGO", 462,488,0.05f);
            Core.efisFont.writeWord(g,"BULK CARGO", 462,512,0.05f);
            g.setStroke(stroke30);
            g.draw(pBlueFreighter);
        }
        else
        {
            // A variant-0 passenger page gets an extra white horizontal line across the outline.
            if(Option.variant == 0)
                g.draw(new Line2D.Float(283,468,377,468));
            g.draw(pWhiteWingLePax);
            g.setStroke(stroke500);
            g.setColor(colUltraWhite);
            // Markers need both the option and Mawea power. maweaPowered is part of the upd test,
            // so a power change redraws the page with or without them.
            if(Option.doorsAutoManual && maweaPowered)
            {
                // Each call pairs a left bit (8 to 128) with a right bit (1024 to 65536) on the
                // same label row.
                setAutoMan(g,8,267,190);
                setAutoMan(g,1024,393,190);
                setAutoMan(g,16,267,252);
                setAutoMan(g,4096,393,252);
                setAutoMan(g,32,267,283);
                setAutoMan(g,8192,393,283);
                setAutoMan(g,64,267,367);
                setAutoMan(g,32768,393,367);
                setAutoMan(g,128,267,455);
                setAutoMan(g,65536,393,455);
                // Row 538 carries markers, using bits 512 and 524288, only on a non-zero variant.
                if(Option.variant != 0)
                {
                    setAutoMan(g,512,267,538);
                    setAutoMan(g,524288,393,538);
                }
            }
            g.setColor(colBlue);
            Core.efisFont.writeWord(g,"MAIN ELEC",81,167,0.05f);
            Core.efisFont.writeWord(g,"ENTRY 1",81,190,0.05f);
            Core.efisFont.writeWord(g,"UPPER DECK",81,252,0.05f);
            Core.efisFont.writeWord(g,"ENTRY 2",81,283,0.05f);
            Core.efisFont.writeWord(g,"ENTRY 3",81,367,0.05f);
            Core.efisFont.writeWord(g,"ENTRY 4",81,455,0.05f);
            Core.efisFont.writeWord(g,"ENTRY 1",457,190,0.05f);
            Core.efisFont.writeWord(g,"FWD CARGO",457,221,0.05f);
            Core.efisFont.writeWord(g,"UPPER DECK",457,252,0.05f);
            Core.efisFont.writeWord(g,"ENTRY 2",457,283,0.05f);
            Core.efisFont.writeWord(g,"CTR ELEC",457,320,0.05f);
            Core.efisFont.writeWord(g,"ENTRY 3",457,367,0.05f);
            Core.efisFont.writeWord(g,"ENTRY 4",457,455,0.05f);
            Core.efisFont.writeWord(g,"AFT CARGO", 457,488,0.05f);
            Core.efisFont.writeWord(g,"BULK CARGO", 457,512,0.05f);
            Core.efisFont.writeWord(g,"ENTRY 5",81,538,0.05f);
            Core.efisFont.writeWord(g,"ENTRY 5",457,538,0.05f);
            g.setStroke(stroke30);
            // The row-538 leader lines are shortened exactly when that row has markers, matching
            // the gaps that pBluePaxSns leaves on the other rows.
            if(Option.doorsAutoManual && Option.variant != 0)
            {
                g.draw(new Line2D.Float(168,538,253,538));
                g.draw(new Line2D.Float(407,538,442,538));
            }
            else
            {
                g.draw(new Line2D.Float(168,538,274,538));
                g.draw(new Line2D.Float(386,538,442,538));
            }
            // SIDE CARGO and its leader line appear on the passenger page only for variant 0.
            if(Option.variant == 0)
            {
                g.setStroke(stroke500);
                Core.efisFont.writeWord(g,"SIDE CARGO",81,488,0.05f);
                g.setStroke(stroke30);
                g.draw(new Line2D.Float(205,488,274,488));
            }
            // Picks the leader-line set that matches whether the A/M markers can appear; the set
            // depends on the option alone, not on power.
            g.draw(Option.doorsAutoManual ? pBluePaxSns : pBluePaxNoSns);
        }

        // Open indications are amber and use the stroke30 width, the last stroke set by both
        // branches.
        g.setColor(colAmber);

        // The nose door comes from Doors.noseDoor, not from openBits; bit 1 is never tested below.
        if(noseCargoOpen)
            g.draw(pNoseDoor);

        // Left-column boxes for bits 2 through 512; each box is placed near the label row it
        // marks.
        if(isOpen(2))
            g.drawRect(303,140,12,12);
        if(isOpen(4))
            g.drawRect(312,161,12,12);
        if(isOpen(8))
            g.drawRect(291,185,21,10);
        if(isOpen(16))
            g.drawRect(304,247,21,10);
        if(isOpen(32))
            g.drawRect(291,278,21,10);
        if(isOpen(64))
            g.drawRect(291,362,21,10);
        if(isOpen(128))
            g.drawRect(291,450,21,10);
        if(isOpen(256))
            g.drawRect(286,476,23,23);
        if(isOpen(512))
            g.drawRect(291,533,21,10);

        // Right-column boxes for bits 1024 through 0x80000.
        if(isOpen(1024))
            g.drawRect(348,185,21,10);
        if(isOpen(2048))
            g.drawRect(351,210,23,23);
        // This box moves with the layout so it lines up with the UPPER DECK label: y 149 against
        // the freighter label at 154, or y 247 against the passenger label at 252.
        if(isOpen(4096))
            g.drawRect(335,Option.isFreighter() ? 149 : 247,21,10);
        if(isOpen(8192))
            g.drawRect(348,278,21,10);
        if(isOpen(0x4000))
            g.drawRect(323,313,15,15);
        if(isOpen(0x8000))
            g.drawRect(348,362,21,10);
        if(isOpen(0x10000))
            g.drawRect(348,450,21,10);
        if(isOpen(0x20000))
            g.drawRect(351,476,23,23);
        if(isOpen(0x40000))
            g.drawRect(358,504,16,16);
        if(isOpen(0x80000))
            g.drawRect(348,533,21,10);
    }
}

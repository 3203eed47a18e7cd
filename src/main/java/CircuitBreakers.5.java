import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

class CircuitBreakers
{
//--------------------------------------------------------------------------
//----------     Class Vars     --------------------------------------------
//--------------------------------------------------------------------------

    private static AffineTransform noTrans = new AffineTransform();

    private static CbP6Lwr[][] cbP6Lwr = new CbP6Lwr[4][18];
    private static int p6anyUpd;
    private static int p6clipX, p6clipY;	// part of clip area to clear before repainting

    /** draw P6 panel */

    static void drawWallP6(Graphics2D g, boolean updAll)
    {
        // The panel is repainted when a full repaint is requested, when all brightness levels
        // changed, or when any P6 breaker changed (p6anyUpd nonzero). It is also skipped unless
        // the graphics clip touches the panel's device area, which starts at 1990,2350 and is 3670
        // by 2096.
        if ((updAll || Lights.updAllBrt || CircuitBreakers.p6anyUpd != 0)
        && g.hitClip(1990,2350, 3670,2096))
        {
            // The fire detection label changes with the engine model, so it is chosen first and
            // reused in every row that prints it.
            String strFireDet = "ENG FIRE/OVHT DET";

            // These offsets only change from zero for engine model 2, whose label is longer.
            // There, every strFireDet label moves 19 units left and the brackets under it widen by
            // 18 units on each side, so they still span the text.
            int wordOffs = 0;		// font offset to center this text in title space
            int brackOffs = 0;		// font offset to center this label in brackets

            if (Option.engineModel == 2)
            {
                strFireDet = "ENG/FIRE/TURB OVHT DET";

                wordOffs = 19;
                brackOffs = 18;
            }

            // The transform on entry becomes the base state. Every later block calls
            // setTransform(noTrans) to return to it, so each block's translate and scale start
            // from the caller's transform and never add up across blocks.
            noTrans = g.getTransform();

		//--- clean up previous updated CB area

            if (!updAll && !Lights.updAllBrt && CircuitBreakers.p6anyUpd == 1)
                g.clipRect(CircuitBreakers.p6clipX, CircuitBreakers.p6clipY, 79,100);

		//--- start with base bulkheads, etc.

            g.translate(2000,2360); g.scale(2,2);

            // There are four columns of eight sticks each, at picture x 62, 482, 967 and 1387.
            // Rows step by 84 from y 95 to 683.
            Pic.draw(g, Pic.p6stick, 62, 95);
            Pic.draw(g, Pic.p6stick, 62,179);
            Pic.draw(g, Pic.p6stick, 62,263);
            Pic.draw(g, Pic.p6stick, 62,347);
            Pic.draw(g, Pic.p6stick, 62,431);
            Pic.draw(g, Pic.p6stick, 62,515);
            Pic.draw(g, Pic.p6stick, 62,599);
            Pic.draw(g, Pic.p6stick, 62,683);
            Pic.draw(g, Pic.p6stick, 482, 95);
            Pic.draw(g, Pic.p6stick, 482,179);
            Pic.draw(g, Pic.p6stick, 482,263);
            Pic.draw(g, Pic.p6stick, 482,347);
            Pic.draw(g, Pic.p6stick, 482,431);
            Pic.draw(g, Pic.p6stick, 482,515);
            Pic.draw(g, Pic.p6stick, 482,599);
            Pic.draw(g, Pic.p6stick, 482,683);
            Pic.draw(g, Pic.p6stick, 967, 95);
            Pic.draw(g, Pic.p6stick, 967,179);
            Pic.draw(g, Pic.p6stick, 967,263);
            Pic.draw(g, Pic.p6stick, 967,347);
            Pic.draw(g, Pic.p6stick, 967,431);
            Pic.draw(g, Pic.p6stick, 967,515);
            Pic.draw(g, Pic.p6stick, 967,599);
            Pic.draw(g, Pic.p6stick, 967,683);
            Pic.draw(g, Pic.p6stick,1387, 95);
            Pic.draw(g, Pic.p6stick,1387,179);
            Pic.draw(g, Pic.p6stick,1387,263);
            Pic.draw(g, Pic.p6stick,1387,347);
            Pic.draw(g, Pic.p6stick,1387,431);
            Pic.draw(g, Pic.p6stick,1387,515);
            Pic.draw(g, Pic.p6stick,1387,599);
            Pic.draw(g, Pic.p6stick,1387,683);

            Pic.draw(g, Pic.p6lwr,  60,767);
            Pic.draw(g, Pic.p6lwr, 965,767);
            Pic.draw(g, Pic.p6p5,    0,798);
            Pic.draw(g, Pic.p6p6,  585,798);
            // The knobs and breaker outlines below use device coordinates directly, so the art
            // transform must be dropped first.
            g.setTransform(noTrans);

		//--- CB knobs

            g.setColor(new Color(220,215,210));
            g.setStroke(new BasicStroke(1.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

            // drawKnobsP6Upr takes a device position, a column index 0 to 3 and a row index 0 to
            // 8. Row 8 is the top row at y 2451 and row 0 the bottom at 3795. Each row is 168
            // device units (84 art units) below the one above.
            drawKnobsP6Upr(g,2127,2451, 0,8);
            drawKnobsP6Upr(g,2127,2619, 0,7);
            drawKnobsP6Upr(g,2127,2787, 0,6);
            drawKnobsP6Upr(g,2127,2955, 0,5);
            drawKnobsP6Upr(g,2127,3123, 0,4);
            drawKnobsP6Upr(g,2127,3291, 0,3);
            drawKnobsP6Upr(g,2127,3459, 0,2);
            drawKnobsP6Upr(g,2127,3627, 0,1);
            drawKnobsP6Upr(g,2127,3795, 0,0);

            drawKnobsP6Upr(g,2967,2451, 1,8);
            drawKnobsP6Upr(g,2967,2619, 1,7);
            drawKnobsP6Upr(g,2967,2787, 1,6);
            drawKnobsP6Upr(g,2967,2955, 1,5);
            drawKnobsP6Upr(g,2967,3123, 1,4);
            drawKnobsP6Upr(g,2967,3291, 1,3);
            drawKnobsP6Upr(g,2967,3459, 1,2);
            drawKnobsP6Upr(g,2967,3627, 1,1);
            drawKnobsP6Upr(g,2967,3795, 1,0);

            drawKnobsP6Upr(g,3937,2451, 2,8);
            drawKnobsP6Upr(g,3937,2619, 2,7);
            drawKnobsP6Upr(g,3937,2787, 2,6);
            drawKnobsP6Upr(g,3937,2955, 2,5);
            drawKnobsP6Upr(g,3937,3123, 2,4);
            drawKnobsP6Upr(g,3937,3291, 2,3);
            drawKnobsP6Upr(g,3937,3459, 2,2);
            drawKnobsP6Upr(g,3937,3627, 2,1);
            drawKnobsP6Upr(g,3937,3795, 2,0);

            drawKnobsP6Upr(g,4777,2451, 3,8);
            drawKnobsP6Upr(g,4777,2619, 3,7);
            drawKnobsP6Upr(g,4777,2787, 3,6);
            drawKnobsP6Upr(g,4777,2955, 3,5);
            drawKnobsP6Upr(g,4777,3123, 3,4);
            drawKnobsP6Upr(g,4777,3291, 3,3);
            drawKnobsP6Upr(g,4777,3459, 3,2);
            drawKnobsP6Upr(g,4777,3627, 3,1);
            drawKnobsP6Upr(g,4777,3795, 3,0);

		//--- CB outlines

            g.translate(2193,4153);
            // Each of the four lower rows holds exactly 18 breaker entries. Every slot must be
            // non-null, even when blankMetal is set, because xOffs is read before that check.
            for (int k=0 ; k < 18 ; k++)
            {
                // An entry is drawn shifted right by its own xOffs.
                g.translate(cbP6Lwr[0][k].xOffs, 0);
                if (!cbP6Lwr[0][k].blankMetal)
                {
                    // A slot marked blankMetal gets no image and no outline, but it still takes up
                    // its 79 unit width.
                    Pic.draw(g, cbP6Lwr[0][k].img, 0,0);
                    g.draw(cbP6Lwr[0][k].path);
                }
                // Subtracting xOffs here makes every slot advance exactly 79 units whatever its
                // offset. For example, xOffs 6 moves 6 before the draw and 73 after it. Slot k
                // therefore always starts at 79*k from the row origin.
                g.translate(79 - cbP6Lwr[0][k].xOffs, 0);
            }
            // The four lower rows sit at x 2193 and 4010, with y 4153 and 3980, 173 units apart.
            // Each row restores the base transform before translating to its own origin.
            g.setTransform(noTrans);

            g.translate(2193,3980);
            for (int k=0 ; k < 18 ; k++)
            {
                g.translate(cbP6Lwr[1][k].xOffs, 0);
                if (!cbP6Lwr[1][k].blankMetal)
                {
                    Pic.draw(g, cbP6Lwr[1][k].img, 0,0);
                    g.draw(cbP6Lwr[1][k].path);
                }
                g.translate(79 - cbP6Lwr[1][k].xOffs, 0);
            }
            g.setTransform(noTrans);

            g.translate(4010,4153);
            for (int k=0 ; k < 18 ; k++)
            {
                g.translate(cbP6Lwr[2][k].xOffs, 0);
                if (!cbP6Lwr[2][k].blankMetal)
                {
                    Pic.draw(g, cbP6Lwr[2][k].img, 0,0);
                    g.draw(cbP6Lwr[2][k].path);
                }
                g.translate(79 - cbP6Lwr[2][k].xOffs, 0);
            }
            g.setTransform(noTrans);

            g.translate(4010,3980);
            for (int k=0 ; k < 18 ; k++)
            {
                g.translate(cbP6Lwr[3][k].xOffs, 0);
                if (!cbP6Lwr[3][k].blankMetal)
                {
                    Pic.draw(g, cbP6Lwr[3][k].img, 0,0);
                    g.draw(cbP6Lwr[3][k].path);
                }
                g.translate(79 - cbP6Lwr[3][k].xOffs, 0);
            }
            g.setTransform(noTrans);

		//--- various background markings

            g.translate(2000,2360); g.scale(2,2);

            Pic.draw(g, Pic.p6left, 0,0);
            Pic.draw(g, Pic.p6mid,  839,0);
            Pic.draw(g, Pic.p6right,1745,0);

            Pic.draw(g, Pic.p6upr,   58,0);
            Pic.draw(g, Pic.p6upr,  963,0);
            Pic.draw(g, Pic.p6op,  419,0);
            Pic.draw(g, Pic.p6op, 1324,0);

            // Halving the earlier 2x scale gives a net scale of 1 inside the 2000,2360
            // translation. All text and bracket coordinates from here on are therefore device
            // units relative to the panel corner, not art units.
            g.scale(0.5,0.5);

            g.setColor(new Color(255,245,235));
            // Panel text is drawn as stroked glyphs. The stroke width is set before each group of
            // text, and brackets use a thin stroke of 2, so the code switches back and forth
            // between the two widths.
            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

            // Most label columns are 79 units apart, matching the breaker pitch. Each word's x is
            // adjusted by hand to centre it on its column.
            Core.panelFont.writeWord(g, "STBY" ,   156,183, 0.028f);
            Core.panelFont.writeWord(g, "DOME" ,   231,183, 0.028f);
            Core.panelFont.writeWord(g, "STORM",   310,183, 0.028f);
            Core.panelFont.writeWord(g, "CAPT" ,   391,183, 0.028f);
            Core.panelFont.writeWord(g, "CAPT" ,   470,183, 0.028f);
            Core.panelFont.writeWord(g, "L" ,      564,183, 0.028f);
            Core.panelFont.writeWord(g, "R" ,      642,183, 0.028f);
            Core.panelFont.writeWord(g, "PCA" ,    712,183, 0.028f);
            Core.panelFont.writeWord(g, "SMOKE" ,  780,183, 0.028f);

            Core.panelFont.writeWord(g, "MN BAT", 142,351, 0.028f);
            Core.panelFont.writeWord(g, "INVERTER",219,351, 0.028f);
            Core.panelFont.writeWord(g, "MN",      316,351, 0.028f);
            Core.panelFont.writeWord(g, "MN",      396,351, 0.028f);
            Core.panelFont.writeWord(g, "INVERTER",456,351, 0.028f);
            Core.panelFont.writeNumber(g, 1,       561,351, 0.028f);
            Core.panelFont.writeNumber(g, 2,       640,351, 0.028f);
            Core.panelFont.writeNumber(g, 3,       719,351, 0.028f);
            Core.panelFont.writeNumber(g, 4,       798,351, 0.028f);

            Core.panelFont.writeWord(g, "MN AC"  , 148,519, 0.028f);
            // The freighter check comes first, so a freighter never takes the variant 0 branch.
            if (Option.isFreighter())
				Core.panelFont.writeWord(g, "EQUIP", 233,519, 0.028f);
			else
			if (Option.variant == 0)
			{
	            Core.panelFont.writeWord(g, "FIRE EXT", 224,519, 0.028f);
	            Core.panelFont.writeWord(g, "FIRE EXT", 305,519, 0.028f);
	        }
            Core.panelFont.writeWord(g, "APU AC"  , 382,519, 0.028f);
            Core.panelFont.writeWord(g, "APU"     , 474,519, 0.026f);
            Core.panelFont.writeWord(g, "AC STBY" , 537,519, 0.028f);
            Core.panelFont.writeWord(g, "MN BAT"  , 620,519, 0.028f);
            Core.panelFont.writeWord(g, "TRU-"    , 708,519, 0.028f);
            Core.panelFont.writeWord(g, "APU"     , 789,519, 0.028f);

            Core.panelFont.writeWord(g, "ENG" ,    158,687, 0.028f);
            Core.panelFont.writeWord(g, "ENG" ,    237,687, 0.028f);
            Core.panelFont.writeWord(g, "ENG" ,    316,687, 0.028f);
            Core.panelFont.writeWord(g, "ENG" ,    395,687, 0.028f);
            Core.panelFont.writeWord(g, "APU" ,    474,687, 0.028f);
            // Freighters print FIRE here. Otherwise LOWER is printed unless the variant is 4, so
            // variant 4 leaves this slot empty.
            if (Option.isFreighter())
				Core.panelFont.writeWord(g, "FIRE", 554,687, 0.028f);
			else
			if (Option.variant != 4)
            Core.panelFont.writeWord(g, "LOWER" ,  544,687, 0.028f);

            // This else also catches freighters, so the slot reads MAIN only for variant 0 and
            // FIRE for every other variant.
            if (Option.variant == 0)
            Core.panelFont.writeWord(g, "MAIN" ,   627,687, 0.028f);
          else
            Core.panelFont.writeWord(g, "FIRE" ,   632,687, 0.028f);
            Core.panelFont.writeWord(g, "ELEX" ,   711,687, 0.028f);
			// Variants above 2 label this breaker CMA and the rest label it ACARS. The label block
			// lower down applies the same split.
			if (Option.variant > 2)
	            Core.panelFont.writeWord(g, "CMA" ,    789,687, 0.028f);
	        else
	            Core.panelFont.writeWord(g, "ACARS" ,  781,687, 0.028f);

            Core.panelFont.writeNumber(g, 1,       165,855, 0.028f);
            Core.panelFont.writeNumber(g, 2,       244,855, 0.028f);
            Core.panelFont.writeNumber(g, 3,       323,855, 0.028f);
            Core.panelFont.writeNumber(g, 4,       402,855, 0.028f);
            Core.panelFont.writeWord(g, "APU"    , 473,855, 0.028f);
            Core.panelFont.writeNumber(g, 1,       561,855, 0.028f);
            Core.panelFont.writeNumber(g, 2,       640,855, 0.028f);
            if (!Option.isFreighter())
            {
	            Core.panelFont.writeWord(g, "EMER"   , 706,855, 0.028f);
	            Core.panelFont.writeWord(g, "EVAC"   , 705,869, 0.028f);
	        }
            Core.panelFont.writeWord(g, "MN BAT" , 776,855, 0.028f);

            Core.panelFont.writeWord(g, "ENG" ,   158,1023, 0.028f);
            Core.panelFont.writeWord(g, "ENG" ,   237,1023, 0.028f);
            Core.panelFont.writeWord(g, "ENG" ,   316,1023, 0.028f);
            Core.panelFont.writeWord(g, "ENG" ,   395,1023, 0.028f);
            Core.panelFont.writeWord(g, "CH" , 556,1023, 0.028f);
            Core.panelFont.writeWord(g, "CARD" , 469,1023, 0.028f);
            Core.panelFont.writeWord(g, "CARD" , 627,1023, 0.028f);
            Core.panelFont.writeWord(g, "CH" , 714,1023, 0.028f);

            Core.panelFont.writeWord(g, "AC" ,     162,1191, 0.028f);
            Core.panelFont.writeWord(g, "DC" ,     241,1191, 0.028f);
            Core.panelFont.writeWord(g, "AC" ,     320,1191, 0.028f);
            Core.panelFont.writeWord(g, "DC" ,     399,1191, 0.028f);
            Core.panelFont.writeWord(g, "AC" ,     478,1191, 0.028f);
            Core.panelFont.writeWord(g, "DC" ,     557,1191, 0.028f);
            Core.panelFont.writeWord(g, "LEFT" ,   630,1191, 0.028f);
            Core.panelFont.writeWord(g, "CENTER" , 700,1191, 0.028f);
            Core.panelFont.writeWord(g, "RIGHT" ,  784,1191, 0.028f);

            Core.panelFont.writeWord(g, "ENG" ,    158,1359, 0.028f);
            Core.panelFont.writeWord(g, "ENG" ,    237,1359, 0.028f);
            Core.panelFont.writeWord(g, "ENG" ,    316,1359, 0.028f);
            Core.panelFont.writeWord(g, "ENG" ,    395,1359, 0.028f);
            Core.panelFont.writeWord(g, "FUEL" ,   473,1359, 0.028f);
            Core.panelFont.writeWord(g, "FUEL" ,   552,1359, 0.028f);
            Core.panelFont.writeWord(g, "LEFT" ,   630,1359, 0.028f);
            Core.panelFont.writeWord(g, "CENTER" , 700,1359, 0.028f);
            Core.panelFont.writeWord(g, "RIGHT" ,  784,1359, 0.028f);

            Core.panelFont.writeWord(g, "LOOP" ,   155,1527, 0.026f);
            Core.panelFont.writeWord(g, "LOOP" ,   234,1527, 0.026f);
            Core.panelFont.writeWord(g, "LOOP" ,   313,1527, 0.026f);
            Core.panelFont.writeWord(g, "LOOP" ,   392,1527, 0.026f);
            Core.panelFont.writeWord(g, "LOOP A" , 463,1527, 0.028f);
            Core.panelFont.writeWord(g, "W/W" ,    629,1527, 0.028f);
            Core.panelFont.writeWord(g, "VLV"  ,   711,1527, 0.028f);
            Core.panelFont.writeWord(g, "CONT" ,   786,1527, 0.028f);
            if (Option.variant == 0)
            Core.panelFont.writeWord(g, "FIRE"   , 554,1527, 0.028f);

            Core.panelFont.writeWord(g, "ENG" ,    998,183, 0.028f);
            Core.panelFont.writeWord(g, "ENG" ,   1077,183, 0.028f);
            Core.panelFont.writeWord(g, "ENG" ,   1156,183, 0.028f);
            Core.panelFont.writeWord(g, "ENG" ,   1235,183, 0.028f);
            Core.panelFont.writeWord(g, "ENG" ,   1314,183, 0.028f);
            Core.panelFont.writeWord(g, "ENG" ,   1393,183, 0.028f);
            Core.panelFont.writeWord(g, "ENG" ,   1472,183, 0.028f);
            Core.panelFont.writeWord(g, "ENG" ,   1551,183, 0.028f);
            Core.panelFont.writeWord(g, "PARK" ,  1626,183, 0.028f);

            Core.panelFont.writeNumber(g, 1,      1005,351, 0.028f);
            Core.panelFont.writeNumber(g, 2,      1084,351, 0.028f);
            Core.panelFont.writeNumber(g, 1,      1163,351, 0.028f);
            Core.panelFont.writeNumber(g, 2,      1242,351, 0.028f);
            Core.panelFont.writeNumber(g, 1,      1321,351, 0.028f);
            Core.panelFont.writeNumber(g, 2,      1400,351, 0.028f);
            Core.panelFont.writeNumber(g, 1,      1479,351, 0.028f);
            Core.panelFont.writeNumber(g, 2,      1558,351, 0.028f);
            Core.panelFont.writeWord(g, "APU" ,   1628,351, 0.028f);

            Core.panelFont.writeNumber(g, 1,      1005,519, 0.028f);
            Core.panelFont.writeNumber(g, 2,      1084,519, 0.028f);
            Core.panelFont.writeNumber(g, 3,      1163,519, 0.028f);
            Core.panelFont.writeNumber(g, 4,      1242,519, 0.028f);
            Core.panelFont.writeNumber(g, 1,      1321,519, 0.028f);
            Core.panelFont.writeNumber(g, 2,      1400,519, 0.028f);
            Core.panelFont.writeNumber(g, 3,      1479,519, 0.028f);
            Core.panelFont.writeNumber(g, 4,      1558,519, 0.028f);
            // Engine models 0 and 1 print ENG here. Model 2 prints AC STBY only when altnEfisSw is
            // positive, and otherwise leaves the slot blank.
            if (Option.engineModel < 2)
            	Core.panelFont.writeWord(g, "ENG" ,   1627,519, 0.028f);
          else
          if (Option.altnEfisSw > 0)
            	Core.panelFont.writeWord(g, "AC STBY" ,   1614,519, 0.028f);

            Core.panelFont.writeWord(g, "LOOP" ,  995,687, 0.028f);
            Core.panelFont.writeWord(g, "LOOP" , 1074,687, 0.028f);
            Core.panelFont.writeWord(g, "LOOP" , 1153,687, 0.028f);
            Core.panelFont.writeWord(g, "LOOP" , 1232,687, 0.028f);
            Core.panelFont.writeWord(g, "LOOP" , 1311,687, 0.028f);
            Core.panelFont.writeWord(g, "LOOP" , 1390,687, 0.028f);
            Core.panelFont.writeWord(g, "APU" ,  1470,687, 0.028f);
            Core.panelFont.writeWord(g, "CLOCK" ,1542,687, 0.028f);
            Core.panelFont.writeWord(g, "DC" ,   1632,687, 0.028f);

            Core.panelFont.writeWord(g, "LOOP" , 995,855, 0.028f);
            Core.panelFont.writeWord(g, "LOOP" ,1074,855, 0.028f);
            Core.panelFont.writeWord(g, "LOOP" ,1153,855, 0.028f);
            Core.panelFont.writeWord(g, "LOOP" ,1232,855, 0.028f);
            // The AC STBY / PWR-TEST / APU BAT stack appears only for engine models below 2 with
            // altnEfisSw set. Model 2 shows the same text further down, in the J row of P6-2.
            if (Option.engineModel < 2)
            {
	            if (Option.altnEfisSw > 0)
	            {
	            	Core.panelFont.writeWord(g, "AC STBY" ,1303,855, 0.028f);
         	    	Core.panelFont.writeWord(g, "PWR-TEST" ,1300,869, 0.028f);
         	    	Core.panelFont.writeWord(g, "APU BAT" ,1303,883, 0.028f);
         	    }
            }
            // The ENG labels in this row shift one column left for engine model 2 (starting at
            // 1312 instead of 1391). Any other model prints none of them.
            if (Option.engineModel == 1)
            {
	            Core.panelFont.writeWord(g, "ENG" ,  1391,855, 0.028f);
	            Core.panelFont.writeWord(g, "ENG" ,  1470,855, 0.028f);
	            Core.panelFont.writeWord(g, "ENG" ,  1549,855, 0.028f);
	            Core.panelFont.writeWord(g, "ENG" ,  1628,855, 0.028f);
            }
            else if (Option.engineModel == 2)
            {
	            Core.panelFont.writeWord(g, "ENG" ,  1312,855, 0.028f);
	            Core.panelFont.writeWord(g, "ENG" ,  1391,855, 0.028f);
	            Core.panelFont.writeWord(g, "ENG" ,  1470,855, 0.028f);
	            Core.panelFont.writeWord(g, "ENG" ,  1549,855, 0.028f);
            }

            Core.panelFont.writeWord(g, "IDLE",   997,1023, 0.028f);
            Core.panelFont.writeWord(g, "CONT/",  990,1037, 0.028f);
            Core.panelFont.writeWord(g, "TMC",    996,1051, 0.028f);
            Core.panelFont.writeWord(g, "DISCRETES",978,1065, 0.028f);

            Core.panelFont.writeWord(g, "T/R",   1157,1023, 0.028f);
            Core.panelFont.writeWord(g, "IND",   1157,1037, 0.028f);
            Core.panelFont.writeWord(g, "T/R",   1236,1023, 0.028f);
            Core.panelFont.writeWord(g, "CONT",  1229,1037, 0.028f);
            Core.panelFont.writeWord(g, "CTR L &",1537,1023, 0.028f);
            // The T/R label in the second column exists only for engine models below 2. The same
            // rule repeats in each of the following rows.
            if (Option.engineModel < 2)
            {
	            Core.panelFont.writeWord(g, "T/R",   1078,1023, 0.028f);
            }
            if (Option.engineModel == 1)
            {
	            Core.panelFont.writeWord(g, "EEAC",  1310,1023, 0.028f);
	            Core.panelFont.writeWord(g, "CHAN",  1385,1023, 0.028f);
	            Core.panelFont.writeWord(g, "CHAN",  1464,1023, 0.028f);
	        }

            Core.panelFont.writeWord(g, "IDLE",   997,1191, 0.028f);
            Core.panelFont.writeWord(g, "T/R",   1157,1191, 0.028f);
            Core.panelFont.writeWord(g, "T/R",   1236,1191, 0.028f);
            Core.panelFont.writeWord(g, "CTR R &",1537,1191, 0.028f);
            if (Option.engineModel < 2)
            {
	            Core.panelFont.writeWord(g, "T/R",   1078,1191, 0.028f);
            }
            if (Option.engineModel == 1)
            {
	            Core.panelFont.writeWord(g, "EEAC",  1310,1191, 0.028f);
	            Core.panelFont.writeWord(g, "CHAN",  1385,1191, 0.028f);
	            Core.panelFont.writeWord(g, "CHAN",  1464,1191, 0.028f);
	        }

            Core.panelFont.writeWord(g, "IDLE",   997,1359, 0.028f);
            Core.panelFont.writeWord(g, "T/R",   1157,1359, 0.028f);
            Core.panelFont.writeWord(g, "T/R",   1236,1359, 0.028f);
            Core.panelFont.writeWord(g, "FUEL" , 1549,1359, 0.028f);
            Core.panelFont.writeWord(g, "JTSN",  1622,1359, 0.028f);
            if (Option.engineModel < 2)
            {
	            Core.panelFont.writeWord(g, "T/R",   1078,1359, 0.028f);
            }
            if (Option.engineModel == 1)
            {
	            Core.panelFont.writeWord(g, "EEAC",  1310,1359, 0.028f);
	            Core.panelFont.writeWord(g, "CHAN",  1385,1359, 0.028f);
	            Core.panelFont.writeWord(g, "CHAN",  1464,1359, 0.028f);
	        }

            Core.panelFont.writeWord(g, "IDLE",   997,1527, 0.028f);
            Core.panelFont.writeWord(g, "T/R",   1157,1527, 0.028f);
            Core.panelFont.writeWord(g, "T/R",   1236,1527, 0.028f);
            Core.panelFont.writeWord(g, "FUEL" , 1549,1527, 0.028f);
            Core.panelFont.writeWord(g, "JTSN",  1622,1527, 0.028f);
            if (Option.engineModel < 2)
            {
	            Core.panelFont.writeWord(g, "T/R",   1078,1527, 0.028f);
            }
            if (Option.engineModel == 1)
            {
	            Core.panelFont.writeWord(g, "EEAC",  1310,1527, 0.028f);
	            Core.panelFont.writeWord(g, "CHAN",  1385,1527, 0.028f);
	            Core.panelFont.writeWord(g, "CHAN",  1464,1527, 0.028f);
	        }

            Core.panelFont.writeWord(g, "OUTBD",  1960,183, 0.028f);
            Core.panelFont.writeWord(g, "INBD",   2043,183, 0.028f);
            Core.panelFont.writeWord(g, "DRIVE",  2120,183, 0.028f);
            Core.panelFont.writeWord(g, "VOICE",  2591,183, 0.028f);

			            Core.panelFont.writeWord(g, "ENG",  1968,351, 0.028f);
			            Core.panelFont.writeWord(g, "ENG",  2047,351, 0.028f);
			            Core.panelFont.writeWord(g, "ENG",  2126,351, 0.028f);
			            Core.panelFont.writeWord(g, "ENG",  2205,351, 0.028f);
            Core.panelFont.writeWord(g, "L",      2292,351, 0.028f);
            Core.panelFont.writeWord(g, "R",      2371,351, 0.028f);
            Core.panelFont.writeWord(g, "IGN",    2441,351, 0.028f);

            Core.panelFont.writeWord(g, "RUDDER",1955,519, 0.028f);
            Core.panelFont.writeWord(g, "SENSOR" ,2034,519, 0.028f);
            Core.panelFont.writeWord(g, "IND" ,  2125,519, 0.028f);
            Core.panelFont.writeWord(g, "SENSOR" ,2192,519, 0.028f);
            Core.panelFont.writeWord(g, "IND" ,  2283,519, 0.028f);
            Core.panelFont.writeWord(g, "SENSOR" ,2350,519, 0.028f);
            Core.panelFont.writeWord(g, "IND" ,  2441,519, 0.028f);

            // The PROBE labels appear for any engine model above 0.
            if (Option.engineModel > 0)
            {
	            Core.panelFont.writeWord(g, "PROBE",  1961,687, 0.028f);
	            Core.panelFont.writeWord(g, "PROBE",  2119,687, 0.028f);
	            Core.panelFont.writeWord(g, "PROBE",  2277,687, 0.028f);
	            Core.panelFont.writeWord(g, "PROBE",  2435,687, 0.028f);
	        }
        	Core.panelFont.writeWord(g, "L ISO",  2043,687, 0.028f);
			Core.panelFont.writeWord(g, "APU ISO",2189,687, 0.028f);
			Core.panelFont.writeWord(g, "R ISO",  2359,687, 0.028f);
			Core.panelFont.writeWord(g, "ENG",    2519,687, 0.028f);
			Core.panelFont.writeWord(g, "ENG",    2598,687, 0.028f);

			Core.panelFont.writeNumber(g, 1,      1975,855, 0.028f);
			Core.panelFont.writeNumber(g, 2,      2054,855, 0.028f);
			Core.panelFont.writeNumber(g, 3,      2133,855, 0.028f);
			Core.panelFont.writeNumber(g, 4,      2212,855, 0.028f);
           	if (Option.engineModel == 1)
            {
	            Core.panelFont.writeWord(g, "ENG",    2283,855, 0.028f);
	            Core.panelFont.writeWord(g, "ENG",    2362,855, 0.028f);
	            Core.panelFont.writeWord(g, "ENG",    2441,855, 0.028f);
	            Core.panelFont.writeWord(g, "ENG",    2520,855, 0.028f);
	        }

			Core.panelFont.writeWord(g, "PILOT",  1964,1023, 0.028f);
			Core.panelFont.writeWord(g, "PILOT",  2043,1023, 0.028f);
			Core.panelFont.writeWord(g, "WORK",   2197,1023, 0.028f);
			Core.panelFont.writeWord(g, "MAP",    2282,1023, 0.028f);
			Core.panelFont.writeWord(g, "DOME",   2356,1023, 0.028f);
			Core.panelFont.writeWord(g, "F/O IND",2506,1023, 0.028f);
			Core.panelFont.writeWord(g, "F/O IND",2585,1023, 0.028f);

			Core.panelFont.writeWord(g, "CAPT" ,  1966,1191, 0.028f);
			Core.panelFont.writeWord(g, "OVHD" ,  2040,1191, 0.028f);
			Core.panelFont.writeWord(g, "GLARE" , 2118,1191, 0.028f);
			Core.panelFont.writeWord(g, "CONT" ,  2199,1191, 0.028f);
			Core.panelFont.writeWord(g, "F/O" ,   2283,1191, 0.028f);
			Core.panelFont.writeWord(g, "OVHD" ,  2356,1191, 0.028f);
			Core.panelFont.writeWord(g, "OBS" ,   2441,1191, 0.028f);
			Core.panelFont.writeWord(g, "PILOTS" ,2511,1191, 0.028f);
			Core.panelFont.writeWord(g, "GLARE" , 2591,1191, 0.028f);

			Core.panelFont.writeWord(g, "OVHD" ,  1961,1359, 0.028f);
			Core.panelFont.writeWord(g, "BRAKE",  2277,1359, 0.028f);
			// The flight deck label is omitted on freighters and the main deck label is omitted
			// when hasNoCargo is true. The two checks are independent.
			if (!Option.isFreighter())
				Core.panelFont.writeWord(g, "FLT DK", 2116,1359, 0.028f);
			if (!Option.hasNoCargo())
				Core.panelFont.writeWord(g, "MN DK", 2195,1359, 0.028f);
			// Freighters and variant 4 share the two extra FIRE EXT labels.
			if (Option.isFreighter()	|| Option.variant == 4)
			{
				Core.panelFont.writeWord(g, "FIRE EXT" , 2507,1359, 0.028f);
				Core.panelFont.writeWord(g, "FIRE EXT" , 2586,1359, 0.028f);
			}

			Core.panelFont.writeWord(g, "SYS 1", 2804,183, 0.028f);
			Core.panelFont.writeWord(g, "SYS 2", 2883,183, 0.028f);
			Core.panelFont.writeWord(g, "RED", 3046,183, 0.028f);
			Core.panelFont.writeWord(g, "WHITE", 3117,183, 0.028f);
			Core.panelFont.writeWord(g, "WING", 3197,183, 0.028f);
			Core.panelFont.writeWord(g, "FMC", 3360,183, 0.028f);
			if (Option.variant == 4) { }

			Core.panelFont.writeWord(g, "A", 2816,519, 0.028f);
			Core.panelFont.writeWord(g, "B", 2895,519, 0.028f);
			Core.panelFont.writeWord(g, "L", 2974,519, 0.028f);
			Core.panelFont.writeWord(g, "R", 3053,519, 0.028f);
			Core.panelFont.writeWord(g, "FWD", 3122,519, 0.028f);
			Core.panelFont.writeWord(g, "ECS", 3203,519, 0.028f);
			Core.panelFont.writeWord(g, "SMOKE", 3349,519, 0.028f);
			Core.panelFont.writeWord(g, "IND", 3441,519, 0.028f);

			Core.panelFont.writeWord(g, "ENG", 3122,687, 0.028f);
			Core.panelFont.writeWord(g, "ENG", 3201,687, 0.028f);
			Core.panelFont.writeWord(g, "ENG", 3280,687, 0.028f);
			Core.panelFont.writeWord(g, "ENG", 3359,687, 0.028f);
			Core.panelFont.writeWord(g, "APU", 3438,687, 0.028f);
			if (Option.isFreighter())
			{
				Core.panelFont.writeWord(g, "AFT EQUIP", 2944,687, 0.028f);
				Core.panelFont.writeWord(g, "FLT DK", 3036,687, 0.028f);
			}
			else
			{
			  Core.panelFont.writeWord(g, "OVHD",  2801,687, 0.028f);
			  Core.panelFont.writeWord(g, "UNDER", 2877,687, 0.028f);
			  Core.panelFont.writeWord(g, "SEC",   3043,687, 0.028f);
			}

			Core.panelFont.writeWord(g, "FLT",   2812,855, 0.028f);
			Core.panelFont.writeWord(g, "UPR",   2889,855, 0.028f);
			Core.panelFont.writeWord(g, "LWR",   3202,855, 0.028f);
			Core.panelFont.writeWord(g, "FLT DK",3428,855, 0.028f);
			if (Option.isFreighter())
			{
				Core.panelFont.writeWord(g, "MN DK",   2955,855, 0.028f);
				Core.panelFont.writeWord(g, "MN DK",   3034,855, 0.028f);
				Core.panelFont.writeWord(g, "AUTO/MAN",3331,855, 0.028f);
			}
			else
			{
			  Core.panelFont.writeWord(g, "B & C",2960,855, 0.028f);
			  Core.panelFont.writeWord(g, "C & D",3038,855, 0.028f);
			  Core.panelFont.writeWord(g, "D & E",3117,855, 0.028f);
			  Core.panelFont.writeWord(g, "CREW",  3274,855, 0.028f);
			}

			Core.panelFont.writeWord(g, "AC", 2810,1023, 0.028f);
			Core.panelFont.writeWord(g, "DC", 2889,1023, 0.028f);
			Core.panelFont.writeWord(g, "MASTER",2953,1023, 0.028f);
			if (Option.isFreighter())
			{
				Core.panelFont.writeWord(g, "CREW", 3039,1023, 0.028f);
				Core.panelFont.writeWord(g, "EXHT", 3278,1023, 0.028f);
			}
			else
			  Core.panelFont.writeWord(g, "DOOR", 3038,1023, 0.028f);
			Core.panelFont.writeWord(g, "A", 3369,1023, 0.028f);
			Core.panelFont.writeWord(g, "B", 3448,1023, 0.028f);

			Core.panelFont.writeWord(g, "PWR", 2806,1191, 0.028f);
			Core.panelFont.writeWord(g, "IND", 2887,1191, 0.028f);
			Core.panelFont.writeWord(g, "PWR", 2964,1191, 0.028f);
			Core.panelFont.writeWord(g, "IND", 3045,1191, 0.028f);
			Core.panelFont.writeWord(g, "C",   3132,1191, 0.028f);
			if (Option.isFreighter())
			{
				Core.panelFont.writeWord(g, "PCA", 3281,1191, 0.028f);
				Core.panelFont.writeWord(g, "AFT", 3360,1191, 0.028f);
				Core.panelFont.writeWord(g, "FWD", 3437,1191, 0.028f);
			}

			Core.panelFont.writeWord(g, "D", 3519,1333, 0.028f);

			Core.panelFont.writeWord(g, "L", 2819,1359, 0.028f);
			Core.panelFont.writeWord(g, "R", 2898,1359, 0.028f);
			Core.panelFont.writeWord(g, "L", 2977,1359, 0.028f);
			Core.panelFont.writeWord(g, "R", 3056,1359, 0.028f);
			Core.panelFont.writeWord(g, "L", 3135,1359, 0.028f);
			Core.panelFont.writeWord(g, "R", 3214,1359, 0.028f);
			Core.panelFont.writeWord(g, "L", 3293,1359, 0.028f);
			Core.panelFont.writeWord(g, "R", 3372,1359, 0.028f);

			Core.panelFont.writeWord(g, "NOSE", 2802,1527, 0.028f);
			Core.panelFont.writeWord(g, "L", 2898,1527, 0.028f);
			Core.panelFont.writeWord(g, "R", 2977,1527, 0.028f);
			Core.panelFont.writeWord(g, "L", 3056,1527, 0.028f);
			Core.panelFont.writeWord(g, "R", 3135,1527, 0.028f);
			Core.panelFont.writeWord(g, "L", 3214,1527, 0.028f);
			Core.panelFont.writeWord(g, "R", 3293,1527, 0.028f);

			Core.panelFont.writeWord(g, "AC 1", 204,1712, 0.028f);
			Core.panelFont.writeWord(g, "AC 1", 204,1882, 0.028f);
			Core.panelFont.writeWord(g, "CAPT XFR", 432,1712, 0.028f);
			Core.panelFont.writeWord(g, "TRU 1", 446,1889, 0.028f);
			Core.panelFont.writeWord(g, "P7", 624, 1882, 0.026f);
			Core.panelFont.writeWord(g, "F/O XFR", 685,1712, 0.028f);
			Core.panelFont.writeWord(g, "P7", 703, 1882, 0.026f);

			Core.panelFont.writeWord(g, "CAPT", 854,1712, 0.028f);
			Core.panelFont.writeWord(g, "F/O", 935,1712, 0.028f);
			Core.panelFont.writeWord(g, "P6", 863,1882, 0.028f);
			Core.panelFont.writeWord(g, "P7", 942,1882, 0.028f);

			Core.panelFont.writeWord(g, "F/O XFR", 1039,1712, 0.028f);
			Core.panelFont.writeWord(g, "AC 2", 1051,1882, 0.028f);
			Core.panelFont.writeWord(g, "AC 2", 1286,1712, 0.028f);
			Core.panelFont.writeWord(g, "TRU 2", 1285,1889, 0.028f);

			Core.panelFont.writeWord(g, "WINDOW", 1514,1712, 0.026f);

			Core.panelFont.writeWord(g, "P6", 1534, 1882, 0.028f);
			Core.panelFont.writeWord(g, "P7", 1613, 1882, 0.028f);

			Core.panelFont.writeWord(g, "AC 3", 2004,1712, 0.028f);
			Core.panelFont.writeWord(g, "AC 3", 2004,1882, 0.028f);
			Core.panelFont.writeWord(g, "AC 3", 2380,1712, 0.026f);
			Core.panelFont.writeWord(g, "CAPT XFR", 2228,1712, 0.028f);
			Core.panelFont.writeWord(g, "TRU 3", 2241,1889, 0.028f);
			Core.panelFont.writeWord(g, "28V AC", 2372, 1882, 0.026f);
			Core.panelFont.writeWord(g, "STBY", 2463, 1882, 0.028f);
			Core.panelFont.writeWord(g, "BAT", 2545, 1882, 0.028f);
			Core.panelFont.writeWord(g, "APU", 2543,1712, 0.026f);
            // With altnEfisSw set, CAPT/F/O labels appear on P6-6. Without it, an APU label is
            // written instead under P6-5 at x 777. The stacked STBY XFR RELAY text further down
            // follows the same switch.
            if (Option.altnEfisSw > 0)
            {
            	Core.panelFont.writeWord(g, "CAPT", 2620,1712, 0.028f);
            	Core.panelFont.writeWord(g, "F/O", 2701,1712, 0.028f);
            }
            else
            	Core.panelFont.writeWord(g, "APU", 777, 1882, 0.026f);
            Core.panelFont.writeWord(g, "P6", 2627, 1882, 0.028f);
            Core.panelFont.writeWord(g, "P7", 2706, 1882, 0.028f);

            Core.panelFont.writeWord(g, "AC 4", 2851, 1882, 0.028f);
            Core.panelFont.writeWord(g, "WINDSHIELD", 3070,1712, 0.026f);
            Core.panelFont.writeWord(g, "TRU 4", 3086, 1889, 0.028f);
            Core.panelFont.writeWord(g, "WINDOW", 3289,1712, 0.026f);
            Core.panelFont.writeWord(g, "1L", 3307,1736, 0.026f);
            Core.panelFont.writeWord(g, "P6", 3390, 1882, 0.028f);
            Core.panelFont.writeWord(g, "P7", 3469, 1882, 0.028f);

		//--- misc bracketing

            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

            // The p6botBracket arguments are two outer x values, two inner x values around the
            // caption, and a y.
            CircuitBreakers.p6botBracket(g,842,970, 851,961, 1741);
            CircuitBreakers.p6botBracket(g,842,970, 865,947, 1911);
            CircuitBreakers.p6botBracket(g,1513,1641, 1536,1618, 1911);
            CircuitBreakers.p6botBracket(g,2453,2581, 2476,2558, 1911);
            CircuitBreakers.p6botBracket(g,2607,2735, 2630,2712, 1911);
            CircuitBreakers.p6botBracket(g,3369,3497, 3392,3474, 1911);

            if (Option.altnEfisSw > 0)
            	CircuitBreakers.p6botBracket(g,2599,2744, 2608,2735, 1741);

		//--- circuit breaker labels (very time-consuming)

            if (CircuitBreakers.p6anyUpd != 1 || updAll || Lights.updAllBrt)
            {
	            // A stroke of 75 is used for the large panel titles, drawn at scale 0.043. Column
	            // numbers and captions use 50 at 0.028.
	            g.setStroke(new BasicStroke(75, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	            Core.panelFont.writeWord(g, "P6-1", 464,34, 0.043f);

	            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	            // Column numbers 1 to 36 run continuously across the four sections P6-1 to P6-4,
	            // nine per section, each 79 units apart.
	            Core.panelFont.writeNumber(g,1,    166,  66, 0.028f);
	            Core.panelFont.writeNumber(g,2,    245,  66, 0.028f);
	            Core.panelFont.writeNumber(g,3,    324,  66, 0.028f);
	            Core.panelFont.writeNumber(g,4,    403,  66, 0.028f);
	            Core.panelFont.writeNumber(g,5,    482,  66, 0.028f);
	            Core.panelFont.writeNumber(g,6,    561,  66, 0.028f);
	            Core.panelFont.writeNumber(g,7,    640,  66, 0.028f);
	            Core.panelFont.writeNumber(g,8,    719,  66, 0.028f);
	            Core.panelFont.writeNumber(g,9,    798,  66, 0.028f);

	            // The single letters L, K, J, H, G, F, E, D and C on the left edge name the
	            // breaker rows from top to bottom. Each is placed about 168 units below the
	            // previous one, matching the row pitch.
	            Core.panelFont.writeWord(g, "L",    106,145, 0.028f);

	            Core.panelFont.writeWord(g, "INST", 156,197, 0.028f);
	            Core.panelFont.writeWord(g, "IND",  395,197, 0.028f);
	            Core.panelFont.writeWord(g, "IND",  474,197, 0.028f);
	            Core.panelFont.writeWord(g, "DGTL", 471,211, 0.028f);
	            Core.panelFont.writeWord(g, "DSPL", 473,225, 0.028f);
	            Core.panelFont.writeWord(g, "OVRD", 784,197, 0.028f);

	            Core.panelFont.writeWord(g, "FLT DECK LIGHT", 283,237, 0.028f);

	            Core.panelFont.writeWord(g, "CABIN",    584,223, 0.028f);
	            Core.panelFont.writeWord(g, "PRESS MAN",566,237, 0.028f);
	            Core.panelFont.writeWord(g, "E/E",      752,223, 0.028f);
	            Core.panelFont.writeWord(g, "COOLING",  733,237, 0.028f);

	            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	            // The bracket calls take the outer left and right x, the gap around the caption
	            // text, and the bracket's y. The gap values must stay outside the caption's width
	            // or the line crosses the text.
	            CircuitBreakers.p6bigBracket(g,138,522, 270,404, 243);
	            CircuitBreakers.p6semiMidBracket(g,528,681, 555,650, 236);
	            CircuitBreakers.p6semiMidBracket(g,687,837, 721,803, 236);

	            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	            Core.panelFont.writeWord(g, "K",      106, 303, 0.028f);
	            Core.panelFont.writeWord(g, "HOT BUS",141, 365, 0.028f);
	            Core.panelFont.writeWord(g, "P6-",    159, 379, 0.028f);
	            Core.panelFont.writeWord(g, "CONT",   150, 393, 0.028f);
	            Core.panelFont.writeWord(g, "PWR",    236, 365, 0.028f);
	            Core.panelFont.writeWord(g, "BAT",    316, 365, 0.028f);
	            Core.panelFont.writeWord(g, "BUS",    316, 379, 0.028f);
	            Core.panelFont.writeWord(g, "BAT",    396, 365, 0.028f);
	            Core.panelFont.writeWord(g, "BUS",    396, 379, 0.028f);
	            Core.panelFont.writeWord(g, "PWR",    473, 365, 0.028f);

	            Core.panelFont.writeWord(g, "MN", 277,391, 0.028f);
	            Core.panelFont.writeWord(g, "BAT CONT",255,405, 0.028f);
	            Core.panelFont.writeWord(g, "TRU CONT",414,405, 0.028f);
	            Core.panelFont.writeWord(g, "DC BUS CONT",638,405, 0.028f);

	            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	            CircuitBreakers.p6semiMidBracket(g,210,365, 244,328, 404);
	            CircuitBreakers.p6bigBracket(g,371,524, 405,485, 411);
	            CircuitBreakers.p6bigBracket(g,530,836, 627,736, 411);

	            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

	            Core.panelFont.writeWord(g, "J",    106, 471, 0.028f);
	            // Freighters always take the COOL/DIFF/PRESS labels, and the variant is not
	            // checked for them.
	            if (Option.isFreighter())
	            {
		            Core.panelFont.writeWord(g, "COOL",        232,533, 0.028f);
		            Core.panelFont.writeWord(g, "DIFF",        235,547, 0.028f);
		            Core.panelFont.writeWord(g, "PRESS",       230,561, 0.028f);
		        }
		        else
		        if (Option.variant == 0)
		        {
		            Core.panelFont.writeWord(g, "MN DK",       226,531, 0.028f);
		            Core.panelFont.writeWord(g, "CARGO",       225,543, 0.028f);
		            Core.panelFont.writeWord(g, "METERED",     220,555, 0.028f);
		            Core.panelFont.writeNumber(g, 1,           243,567, 0.028f);
		            Core.panelFont.writeWord(g, "MN DK",       307,531, 0.028f);
		            Core.panelFont.writeWord(g, "CARGO",       306,543, 0.028f);
		            Core.panelFont.writeWord(g, "METERED",     301,555, 0.028f);
		            Core.panelFont.writeNumber(g, 2,           324,567, 0.028f);
		       }
	            Core.panelFont.writeWord(g, "STBY",        156, 533, 0.028f);
	            Core.panelFont.writeWord(g, "BUS",         159, 547, 0.028f);
	            Core.panelFont.writeWord(g, "VOLTAGE",     139, 561, 0.028f);

	            Core.panelFont.writeWord(g, "STBY",        393, 533, 0.028f);
	            Core.panelFont.writeWord(g, "BUS",         396, 547, 0.028f);
	            Core.panelFont.writeWord(g, "VOLTAGE",     376, 561, 0.028f);

	            Core.panelFont.writeWord(g, "INV",         474, 531, 0.026f);
	            Core.panelFont.writeWord(g, "XFR RLY",     462, 543, 0.026f);
	            Core.panelFont.writeWord(g, "PWR",         473, 555, 0.026f);
	            Core.panelFont.writeWord(g, "CONT",        468, 567, 0.026f);
	            Core.panelFont.writeWord(g, "PWR APU",     536, 533, 0.028f);
	            Core.panelFont.writeWord(g, "BAT",         550, 547, 0.028f);
	            Core.panelFont.writeWord(g, "CONT",        544, 561, 0.028f);
	            Core.panelFont.writeWord(g, "RELAY-",      624, 533, 0.028f);
	            Core.panelFont.writeWord(g, "CONT",        628, 547, 0.028f);
	            Core.panelFont.writeWord(g, "CONT",        705, 533, 0.028f);
	            Core.panelFont.writeWord(g, "BAT",         789, 533, 0.028f);
	            Core.panelFont.writeWord(g, "CONT",        783, 547, 0.028f);
	            Core.panelFont.writeWord(g, "APU",         748, 559, 0.028f);
	            Core.panelFont.writeWord(g, "BAT BUS",     737, 573, 0.028f);

	            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	            CircuitBreakers.p6semiMidBracket(g,690,834, 726,799, 572);

	            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

	            Core.panelFont.writeWord(g, "H",        106, 639, 0.028f);

	            Core.panelFont.writeWord(g, "1 & 3",    152, 701, 0.028f);
	            Core.panelFont.writeWord(g, "B",        166, 715, 0.028f);
	            Core.panelFont.writeWord(g, "1 & 3",    231, 701, 0.028f);
	            Core.panelFont.writeWord(g, "A",        245, 715, 0.028f);
	            Core.panelFont.writeWord(g, "2 & 4",    311, 701, 0.028f);
	            Core.panelFont.writeWord(g, "B",        324, 715, 0.028f);
	            Core.panelFont.writeWord(g, "2 & 4",    390, 701, 0.028f);
	            Core.panelFont.writeWord(g, "A",        403, 715, 0.028f);

	            Core.panelFont.writeWord(g, "CLOCK",    703, 701, 0.028f);
	            if (Option.variant > 2)
	            {
		            Core.panelFont.writeWord(g, "ACARS",    781, 701, 0.028f);
		            Core.panelFont.writeWord(g, "DC",    794, 715, 0.028f);
		        }
		        else
					Core.panelFont.writeWord(g, "DC",    794, 701, 0.028f);

	            // Variant 4 is tested before the freighter check here, unlike the rows above. A
	            // variant 4 freighter therefore gets the variant 4 layout without the DEPRESS
	            // label.
	            if (Option.variant == 4)
	            {
			    	Core.panelFont.writeWord(g, "SW",        634, 701, 0.028f);
			    	Core.panelFont.writeWord(g, "UNLOCK", 621, 715, 0.028f);
			    	Core.panelFont.writeWord(g, "FIRE EXTINGUISHER", 268, 741, 0.028f);

	 	           g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	 	           CircuitBreakers.p6bigBracket(g,139,520, 255,398, 747);
			    }
			  else
			  if (Option.isFreighter())
			  {
		            Core.panelFont.writeWord(g, "SW",        634, 701, 0.028f);
		            Core.panelFont.writeWord(g, "UNLOCK",    621, 715, 0.028f);

		            Core.panelFont.writeWord(g, "DEPRESS",   538, 701, 0.028f);
		            Core.panelFont.writeWord(g, "FIRE EXTINGUISHER", 268, 741, 0.028f);

			    g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			    CircuitBreakers.p6bigBracket(g,139,520, 255,398, 747);
			  }	
	            else
	            if (Option.variant == 0)
	            {
	            	Core.panelFont.writeWord(g, "DECK",             629, 701, 0.028f);
	            	Core.panelFont.writeWord(g, "CARGO",            622, 715, 0.028f);

	            	Core.panelFont.writeWord(g, "CARGO",            541, 701, 0.028f);
	            	Core.panelFont.writeWord(g, "FIRE EXTINGUISHER",349, 741, 0.028f);

	 	           g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	 	           CircuitBreakers.p6bigBracket(g,139,683, 336,479, 747);
	            }
				else
				{
	            Core.panelFont.writeWord(g, "SW",        634, 701, 0.028f);
	            Core.panelFont.writeWord(g, "UNLOCK",    621, 715, 0.028f);

	            Core.panelFont.writeWord(g, "CARGO",     541, 701, 0.028f);
	            Core.panelFont.writeWord(g, "FIRE EXTINGUISHER", 309, 741, 0.028f);

	 	           g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	 	           CircuitBreakers.p6bigBracket(g,139,603, 296,439, 747);
	 	       }

	            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

	            Core.panelFont.writeWord(g, "G",     106, 833, 0.028f);
	            Core.panelFont.writeWord(g, "OVHT", 783, 869, 0.028f);
	            Core.panelFont.writeWord(g, "PROT", 786, 883, 0.028f);
	            Core.panelFont.writeWord(g, "ENG",  279, 895, 0.028f);
	            Core.panelFont.writeWord(g, "FUEL SHUTOFF VALVE",256, 909, 0.028f);
	            Core.panelFont.writeWord(g, "BUS CONT", 573, 895, 0.028f);
	            Core.panelFont.writeWord(g, "UNIT",     592, 909, 0.028f);

	            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	            CircuitBreakers.p6midBracket(g,145,443, 266,317, 901);
	            CircuitBreakers.p6bigBracket(g,139,522, 244,405, 915);
	            CircuitBreakers.p6semiMidBracket(g,528,683, 561,647, 908);

	            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	            Core.panelFont.writeWord(g, "F", 106, 986, 0.028f);
	            Core.panelFont.writeNumber(g, 1,   165, 1037, 0.028f);
	            Core.panelFont.writeNumber(g, 2,   244, 1037, 0.028f);
	            Core.panelFont.writeNumber(g, 3,   323, 1037, 0.028f);
	            Core.panelFont.writeNumber(g, 4,   402, 1037, 0.028f);
	            Core.panelFont.writeWord(g, "A",    483, 1037, 0.028f);
	            Core.panelFont.writeNumber(g, 1,   562, 1037, 0.028f);
	            Core.panelFont.writeWord(g, "B",    641, 1037, 0.028f);
	            Core.panelFont.writeNumber(g, 2,   720, 1037, 0.028f);

	            Core.panelFont.writeWord(g, "IGN 1", 271, 1077, 0.028f);
	            Core.panelFont.writeWord(g, "FUEL SYS MGMT",552, 1077, 0.028f);

	            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	            CircuitBreakers.p6bigBracket(g,139,443, 260,318, 1083);
	            CircuitBreakers.p6bigBracket(g,449,761, 540,667, 1083);

	            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

	            Core.panelFont.writeWord(g, "E", 106, 1141, 0.028f);
	            Core.panelFont.writeWord(g, "PRI TE",   193,1231, 0.028f);
	            Core.panelFont.writeWord(g, "FLAP CONT",175,1245, 0.028f);
	            Core.panelFont.writeWord(g, "GRP A",    347,1231, 0.028f);
	            Core.panelFont.writeWord(g, "GRP B",    505,1231, 0.028f);
	            Core.panelFont.writeWord(g, "PRI LE FLAP CONT",390,1245, 0.028f);
	            Core.panelFont.writeWord(g, "IRS DC",   699,1245, 0.028f);

	            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	            CircuitBreakers.p6semiMidBracket(g,139,284, 165,255, 1244);
	            CircuitBreakers.p6midBracket(g,296,443, 339,394, 1237);
	            CircuitBreakers.p6midBracket(g,449,596, 492,547, 1237);
	            CircuitBreakers.p6bigBracket(g,290,602, 380,513, 1251);
	            CircuitBreakers.p6bigBracket(g,608,834, 689,751, 1251);

	            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

	            Core.panelFont.writeWord(g, "D",      106,1309, 0.028f);
	            Core.panelFont.writeNumber(g, 1,      165,1373, 0.028f);
	            Core.panelFont.writeNumber(g, 2,      244,1373, 0.028f);
	            Core.panelFont.writeNumber(g, 3,      323,1373, 0.028f);
	            Core.panelFont.writeNumber(g, 4,      402,1373, 0.028f);
	            Core.panelFont.writeWord(g, "QTY" ,   473,1373, 0.028f);
	            Core.panelFont.writeNumber(g, 1,      481,1387, 0.028f);
	            Core.panelFont.writeWord(g, "QTY" ,   552,1373, 0.028f);
	            Core.panelFont.writeNumber(g, 2,      560,1387, 0.028f);

	            Core.panelFont.writeWord(g, "OIL PRESS", 257,1413, 0.028f);
	            Core.panelFont.writeWord(g, "IRS AC",    699,1413, 0.028f);

	            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	            CircuitBreakers.p6bigBracket(g,139,440, 247,328, 1419);
	            CircuitBreakers.p6bigBracket(g,608,834, 689,751, 1419);

	            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

	            Core.panelFont.writeWord(g, "C",      106,1489, 0.028f);

	            Core.panelFont.writeWord(g, "A", 165, 1539, 0.026f);
	            Core.panelFont.writeWord(g, "A", 244, 1539, 0.026f);
	            Core.panelFont.writeWord(g, "A", 323, 1539, 0.026f);
	            Core.panelFont.writeWord(g, "A", 402, 1539, 0.026f);
	            Core.panelFont.writeWord(g, "ENG 1", 152, 1551, 0.026f);
	            Core.panelFont.writeWord(g, "ENG 2", 231, 1551, 0.026f);
	            Core.panelFont.writeWord(g, "ENG 3", 310, 1551, 0.026f);
	            Core.panelFont.writeWord(g, "ENG 4", 389, 1551, 0.026f);
	            Core.panelFont.writeWord(g, "APU FIRE/",  455, 1541, 0.028f);
	            Core.panelFont.writeWord(g, "BLD DUCT",   455, 1555, 0.028f);
	            Core.panelFont.writeWord(g, "OVHT",  468, 1569, 0.028f);
                if (Option.variant == 0)
                {
		            Core.panelFont.writeWord(g, "SW",         556, 1541, 0.028f);
		            Core.panelFont.writeWord(g, "UNLOCK",      543, 1555, 0.028f);
		        }
				Core.panelFont.writeWord(g, "FIRE" ,633,1541, 0.028f);
	            Core.panelFont.writeWord(g, "DET" ,634,1555, 0.028f);
	            Core.panelFont.writeWord(g, "AC" ,636,1569, 0.028f);

	            // The caption x is reduced by wordOffs so the longer engine model 2 caption stays
	            // centred over the same breakers.
	            Core.panelFont.writeWord(g, strFireDet, 225-wordOffs,1567, 0.028f);

				Core.panelFont.writeWord(g, "ALTN PWR",  294, 1581, 0.028f);
				Core.panelFont.writeWord(g, "WING",  746, 1567, 0.028f);
				Core.panelFont.writeWord(g, "ANTI ICE",  734, 1581, 0.028f);

	            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	            CircuitBreakers.p6bigBracket(g,139,525, 286,367, 1587);
	            // The bracket's caption gap opens by brackOffs on each side to fit the wider
	            // engine model 2 caption.
	            CircuitBreakers.p6midBracket(g,145,444, 218-brackOffs,361+brackOffs, 1573);
	            CircuitBreakers.p6semiMidBracket(g,686,833, 725,797, 1580);

	            g.setStroke(new BasicStroke(75, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	            Core.panelFont.writeWord(g, "P6-2", 1304,34, 0.043f);

	            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	            Core.panelFont.writeNumber(g,10,   1009,66, 0.028f);
	            Core.panelFont.writeNumber(g,11,   1088,66, 0.028f);
	            Core.panelFont.writeNumber(g,12,   1167,66, 0.028f);
	            Core.panelFont.writeNumber(g,13,   1246,66, 0.028f);
	            Core.panelFont.writeNumber(g,14,   1325,66, 0.028f);
	            Core.panelFont.writeNumber(g,15,   1404,66, 0.028f);
	            Core.panelFont.writeNumber(g,16,   1483,66, 0.028f);
	            Core.panelFont.writeNumber(g,17,   1562,66, 0.028f);
	            Core.panelFont.writeNumber(g,18,   1641,66, 0.028f);

	            Core.panelFont.writeWord(g, "L",   1712,130, 0.028f);

	            Core.panelFont.writeNumber(g,1,    1005,197, 0.028f);
	            Core.panelFont.writeNumber(g,2,    1084,197, 0.028f);
	            Core.panelFont.writeNumber(g,3,    1163,197, 0.028f);
	            Core.panelFont.writeNumber(g,4,    1242,197, 0.028f);
	            Core.panelFont.writeNumber(g,1,    1321,197, 0.028f);
	            Core.panelFont.writeNumber(g,2,    1400,197, 0.028f);
	            Core.panelFont.writeNumber(g,3,    1479,197, 0.028f);
	            Core.panelFont.writeNumber(g,4,    1558,197, 0.028f);

	            Core.panelFont.writeWord(g, "BRAKE",   1623,197, 0.028f);

	            Core.panelFont.writeWord(g, "FUEL CONT VALVE",1070,237, 0.028f);
	            Core.panelFont.writeWord(g, "FUEL XFEED VALVE",1385,237, 0.028f);

	            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	            CircuitBreakers.p6bigBracket(g,979,1284, 1060,1198, 243);
	            CircuitBreakers.p6bigBracket(g,1290,1599, 1375,1515, 243);

	            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	            Core.panelFont.writeWord(g, "K",  1712,298, 0.028f);

	            Core.panelFont.writeWord(g, "ALTN", 1624, 365, 0.028f);
	            Core.panelFont.writeWord(g, "CONT", 1623, 379, 0.028f);
	            Core.panelFont.writeWord(g, "ENG 1",1030, 391, 0.028f);
	            Core.panelFont.writeWord(g, "ENG 2",1188, 391, 0.028f);
	            Core.panelFont.writeWord(g, "ENG 3",1346, 391, 0.028f);
	            Core.panelFont.writeWord(g, "ENG 4",1504, 391, 0.028f);
	            Core.panelFont.writeWord(g, "SPEED SENSOR",1236, 405, 0.028f);

	            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	            CircuitBreakers.p6midBracket(g,985,1123, 1020,1080, 397);
	            CircuitBreakers.p6midBracket(g,1129,1281, 1178,1238, 397);
	            CircuitBreakers.p6midBracket(g,1287,1439, 1336,1396, 397);
	            CircuitBreakers.p6midBracket(g,1445,1597, 1494,1554, 397);

	            CircuitBreakers.p6bigBracket(g,979,1603, 1228,1338, 411);

            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

            Core.panelFont.writeWord(g, "J",       1712,463, 0.028f);
            // Engine models below 2 show the START AIR CONT label here. Model 2 shows PWR-TEST /
            // APU BAT only when altnEfisSw is positive.
            if (Option.engineModel < 2)
            {
	            Core.panelFont.writeWord(g, "START",1620,533, 0.028f);
	            Core.panelFont.writeWord(g, "AIR",  1628,547, 0.028f);
	            Core.panelFont.writeWord(g, "CONT", 1622,561, 0.028f);
	        }
          else
          if (Option.altnEfisSw > 0)
          {
	            Core.panelFont.writeWord(g, "PWR-TEST",1611,533, 0.028f);
	            Core.panelFont.writeWord(g, "APU BAT",1614,547, 0.028f);
	      	}

            Core.panelFont.writeWord(g, "NACELLE ANTI-ICE",1069,573, 0.028f);
            Core.panelFont.writeWord(g, "ELECTRONICS ENG CONT", 1362,559, 0.028f);
            Core.panelFont.writeWord(g, "CHANNEL A RESET/INH", 1367,573, 0.028f);

            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            CircuitBreakers.p6bigBracket(g,979,1282, 1059,1198, 579);
            CircuitBreakers.p6semiMidBracket(g,1288,1602, 1350,1533, 572);

            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

            Core.panelFont.writeWord(g, "H",1712,631, 0.028f);

            Core.panelFont.writeWord(g, "A",     1005, 701, 0.028f);
            Core.panelFont.writeWord(g, "B",     1084, 701, 0.028f);
            Core.panelFont.writeWord(g, "A",     1163, 701, 0.028f);
            Core.panelFont.writeWord(g, "B",     1242, 701, 0.028f);
            Core.panelFont.writeWord(g, "A",     1321, 701, 0.028f);
            Core.panelFont.writeWord(g, "B",     1400, 701, 0.028f);
            Core.panelFont.writeWord(g, "FIRE",  1471, 701, 0.028f);
            Core.panelFont.writeWord(g, "WARN",  1463, 715, 0.028f);
            Core.panelFont.writeWord(g, "HORN",  1465, 729, 0.028f);
            Core.panelFont.writeWord(g, "DISP" , 1550, 701, 0.028f);
            Core.panelFont.writeWord(g, "FUEL" , 1629, 701, 0.028f);
            Core.panelFont.writeWord(g, "PUMP" , 1625, 715, 0.028f);
            Core.panelFont.writeWord(g, "APU",   1628, 729, 0.028f);

            Core.panelFont.writeWord(g, "ENG 1", 1030, 727, 0.028f);
            Core.panelFont.writeWord(g, "ENG 3", 1188, 727, 0.028f);
            Core.panelFont.writeWord(g, strFireDet, 1064-wordOffs, 741, 0.028f);
            Core.panelFont.writeWord(g, "APU FIRE/BLD", 1322, 727, 0.028f);
            Core.panelFont.writeWord(g, "DUCT OVHT", 1328, 741, 0.028f);

            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            CircuitBreakers.p6midBracket(g,985,1123, 1020,1080, 733);
            CircuitBreakers.p6midBracket(g,1129,1281, 1178,1238, 733);

            CircuitBreakers.p6bigBracket(g,979,1287, 1053-brackOffs,1202+brackOffs, 747);

            CircuitBreakers.p6semiMidBracket(g,1293,1441, 1315,1415, 740);

            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

            Core.panelFont.writeWord(g, "G",1712,794, 0.028f);

            Core.panelFont.writeWord(g, "A", 1005, 869, 0.028f);
            Core.panelFont.writeWord(g, "B", 1084, 869, 0.028f);
            Core.panelFont.writeWord(g, "A", 1163, 869, 0.028f);
            Core.panelFont.writeWord(g, "B", 1242, 869, 0.028f);
            Core.panelFont.writeWord(g, "ENG 2", 1030, 895, 0.028f);
            Core.panelFont.writeWord(g, "ENG 4", 1188, 895, 0.028f);
            Core.panelFont.writeWord(g, strFireDet, 1064-wordOffs, 909, 0.028f);

            // Engine model 1 numbers four breakers from x 1400 under SCU ALT POWER. Model 2
            // numbers four from 1321 under ENG START/IGN CONT. Any other model gets neither set.
            if (Option.engineModel == 1)
            {
	            Core.panelFont.writeNumber(g, 1,        1400, 869, 0.028f);
	            Core.panelFont.writeNumber(g, 2,        1479, 869, 0.028f);
	            Core.panelFont.writeNumber(g, 3,        1558, 869, 0.028f);
	            Core.panelFont.writeNumber(g, 4,        1637, 869, 0.028f);
	            Core.panelFont.writeWord(g, "SCU ALT POWER",  1470, 909, 0.028f);

				g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	            CircuitBreakers.p6bigBracket(g,1372,1682, 1462,1580, 915);
	        }
        	else if (Option.engineModel == 2)
            {
	        	Core.panelFont.writeNumber(g, 1,    1321, 869, 0.028f);
	        	Core.panelFont.writeNumber(g, 2,    1400, 869, 0.028f);
	        	Core.panelFont.writeNumber(g, 3,    1479, 869, 0.028f);
	        	Core.panelFont.writeNumber(g, 4,    1558, 869, 0.028f);

	        	Core.panelFont.writeWord(g, "ENG START/IGN CONT",  1371, 909, 0.028f);

	            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	            CircuitBreakers.p6bigBracket(g, 1293,1603,1360,1528, 915);
            }
          else
            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

            CircuitBreakers.p6bigBracket(g,979,1287, 1053-brackOffs,1202+brackOffs, 915);
            CircuitBreakers.p6midBracket(g,985,1123, 1020,1080, 901);
            CircuitBreakers.p6midBracket(g,1129,1281, 1178,1238, 901);

            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

            Core.panelFont.writeWord(g, "F", 1712,984, 0.028f);

            Core.panelFont.writeWord(g, "MAIN 3", 1537,1037, 0.028f);
            Core.panelFont.writeWord(g, "JTSN",    1544,1051, 0.028f);
            Core.panelFont.writeWord(g, "VLV",     1548,1065, 0.028f);
            Core.panelFont.writeWord(g, "ENG 1",   1228,1077, 0.028f);
            // LOCK CONTROL appears for engine models below 2, and the EEAC channel A/B and PERF
            // SOL labels only for model 1. The three rows below repeat the same nesting.
            if (Option.engineModel < 2)
            {
	            Core.panelFont.writeWord(g, "LOCK",    1072,1037, 0.028f);
	            Core.panelFont.writeWord(g, "CONTROL", 1060,1051, 0.028f);
	            if (Option.engineModel == 1)
	            {
		            Core.panelFont.writeWord(g, "A",      1401,1037, 0.028f);
		            Core.panelFont.writeWord(g, "B",      1480,1037, 0.028f);
	            	Core.panelFont.writeWord(g, "PERF SOL",1418,1063, 0.028f);

		            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	                CircuitBreakers.p6midBracket(g,1371,1514, 1411,1481, 1069);
	            }
	        }
	        // The thin stroke is set again here because the engine model 1 branch may have been
	        // skipped, which would leave the text stroke of 50 in effect.
	        g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	        CircuitBreakers.p6bigBracket(g,974,1520, 1216,1280, 1083);

            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

            Core.panelFont.writeWord(g, "E", 1712,1138, 0.028f);

		    Core.panelFont.writeWord(g, "CONT/",  990,1205, 0.028f);
		    Core.panelFont.writeWord(g, "TMC",  996,1219, 0.028f);
		    Core.panelFont.writeWord(g, "DISCRETES",978,1233, 0.028f);

		    Core.panelFont.writeWord(g, "IND",   1157,1205, 0.028f);
		    Core.panelFont.writeWord(g, "CONT",  1229,1205, 0.028f);
		    Core.panelFont.writeWord(g, "MAIN 2", 1537,1205, 0.028f);
            Core.panelFont.writeWord(g, "JTSN", 1544,1219, 0.028f);
		    Core.panelFont.writeWord(g, "VLV",   1548,1233, 0.028f);
		    Core.panelFont.writeWord(g, "ENG 2", 1228,1245, 0.028f);
            if (Option.engineModel < 2)
            {
	            Core.panelFont.writeWord(g, "T/R",   1078,1191, 0.028f);
	            Core.panelFont.writeWord(g, "LOCK",    1072,1205, 0.028f);
	            Core.panelFont.writeWord(g, "CONTROL", 1060,1219, 0.028f);
	            if (Option.engineModel == 1)
	            {
		            Core.panelFont.writeWord(g, "EEAC",  1310,1191, 0.028f);
		            Core.panelFont.writeWord(g, "CHAN",  1385,1191, 0.028f);
		            Core.panelFont.writeWord(g, "A",      1401,1205, 0.028f);
		            Core.panelFont.writeWord(g, "CHAN",  1464,1191, 0.028f);
		            Core.panelFont.writeWord(g, "B",      1480,1205, 0.028f);
	            	Core.panelFont.writeWord(g, "PERF SOL",1418,1231, 0.028f);

		            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	                CircuitBreakers.p6midBracket(g,1371,1514, 1411,1481, 1237);
	            }
	        }
	        g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	        CircuitBreakers.p6bigBracket(g,974,1520, 1216,1280, 1251);

            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

            Core.panelFont.writeWord(g, "D", 1712,1306, 0.028f);

		    Core.panelFont.writeWord(g, "CONT/",  990,1373, 0.028f);
		    Core.panelFont.writeWord(g, "TMC",  996,1387, 0.028f);
		    Core.panelFont.writeWord(g, "DISCRETES",978,1401, 0.028f);

		    Core.panelFont.writeWord(g, "IND",    1157,1373, 0.028f);
		    Core.panelFont.writeWord(g, "CONT",   1229,1373, 0.028f);
            Core.panelFont.writeWord(g, "JTSN",  1545,1373, 0.028f);
            Core.panelFont.writeWord(g, "CONT",  1544,1387, 0.028f);
            Core.panelFont.writeWord(g, "A",  1558,1401, 0.028f);
            Core.panelFont.writeWord(g, "NOZZLE",  1613,1373, 0.028f);
            Core.panelFont.writeWord(g, "VLV",  1626,1387, 0.028f);
            Core.panelFont.writeWord(g, "CONT L",  1615,1401, 0.028f);
		    Core.panelFont.writeWord(g, "ENG 3",   1228,1413, 0.028f);
            if (Option.engineModel < 2)
            {
	            Core.panelFont.writeWord(g, "LOCK",    1072,1373, 0.028f);
	            Core.panelFont.writeWord(g, "CONTROL", 1060,1387, 0.028f);
	            if (Option.engineModel == 1)
	            {
		            Core.panelFont.writeWord(g, "A",      1401,1373, 0.028f);
		            Core.panelFont.writeWord(g, "B",      1480,1373, 0.028f);
	            	Core.panelFont.writeWord(g, "PERF SOL",1418,1399, 0.028f);

		            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	                CircuitBreakers.p6midBracket(g,1371,1514, 1411,1481, 1405);
	            }
	        }
	        g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	        CircuitBreakers.p6bigBracket(g,974,1520, 1216,1280, 1419);

            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

            Core.panelFont.writeWord(g, "C", 1712,1474, 0.028f);

		    Core.panelFont.writeWord(g, "CONT/",  990,1541, 0.028f);
		    Core.panelFont.writeWord(g, "TMC",  996,1555, 0.028f);
		    Core.panelFont.writeWord(g, "DISCRETES",978,1569, 0.028f);

		    Core.panelFont.writeWord(g, "IND",    1157,1541, 0.028f);
		    Core.panelFont.writeWord(g, "CONT",   1229,1541, 0.028f);
            Core.panelFont.writeWord(g, "JTSN",  1545,1541, 0.028f);
            Core.panelFont.writeWord(g, "CONT",  1544,1555, 0.028f);
            Core.panelFont.writeWord(g, "B",  1558,1569, 0.028f);
            Core.panelFont.writeWord(g, "NOZZLE",  1613,1541, 0.028f);
            Core.panelFont.writeWord(g, "VLV",  1626,1555, 0.028f);
            Core.panelFont.writeWord(g, "CONT R",  1615,1569, 0.028f);
		    Core.panelFont.writeWord(g, "ENG 4",   1228,1581, 0.028f);
            if (Option.engineModel < 2)
            {
	            Core.panelFont.writeWord(g, "LOCK",    1072,1541, 0.028f);
	            Core.panelFont.writeWord(g, "CONTROL", 1060,1555, 0.028f);
	            if (Option.engineModel == 1)
	            {
		            Core.panelFont.writeWord(g, "A",      1401,1541, 0.028f);
		            Core.panelFont.writeWord(g, "B",      1480,1541, 0.028f);

		            Core.panelFont.writeWord(g, "PERF SOL",1418,1567, 0.028f);

		            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	                CircuitBreakers.p6midBracket(g,1371,1514, 1411,1481, 1573);
	            }
	        }
	        g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	        CircuitBreakers.p6bigBracket(g,974,1520, 1216,1280, 1587);


            g.setStroke(new BasicStroke(75, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

            Core.panelFont.writeWord(g, "P6-3", 2274,34, 0.043f);

            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            Core.panelFont.writeNumber(g,19,   1980,66, 0.028f);
            Core.panelFont.writeNumber(g,20,   2059,66, 0.028f);
            Core.panelFont.writeNumber(g,21,   2138,66, 0.028f);
            Core.panelFont.writeNumber(g,22,   2217,66, 0.028f);
            Core.panelFont.writeNumber(g,23,   2296,66, 0.028f);
            Core.panelFont.writeNumber(g,24,   2375,66, 0.028f);
            Core.panelFont.writeNumber(g,25,   2454,66, 0.028f);
            Core.panelFont.writeNumber(g,26,   2533,66, 0.028f);
            Core.panelFont.writeNumber(g,27,   2612,66, 0.028f);

            Core.panelFont.writeWord(g, "L",   1923,141, 0.028f);

          	Core.panelFont.writeWord(g, "RCDR",2595,197, 0.028f);

	        Core.panelFont.writeNumber(g,1,    2134,197, 0.028f);
	        Core.panelFont.writeNumber(g,2,    2213,197, 0.028f);
	        Core.panelFont.writeNumber(g,3,    2292,197, 0.028f);
	        Core.panelFont.writeNumber(g,4,    2371,197, 0.028f);

            Core.panelFont.writeWord(g, "TE FLAP",1998,223, 0.028f);
            Core.panelFont.writeWord(g, "ELEC CONT",1984,237, 0.028f);
            Core.panelFont.writeWord(g, "GRP B",2120,223, 0.028f);
            Core.panelFont.writeWord(g, "GRP A",2277,223, 0.028f);
            Core.panelFont.writeWord(g, "LE FLAP ELEC CONT",2200,237, 0.028f);

            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            CircuitBreakers.p6semiMidBracket(g,1945,2094, 1974,2062, 236);
            CircuitBreakers.p6midBracket(g,2185,2406, 2268,2323, 229);
            CircuitBreakers.p6bigBracket(g,2100,2412, 2188,2337, 243);

            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

            Core.panelFont.writeWord(g, "K", 1923,299, 0.028f);

            Core.panelFont.writeWord(g, "SPL/AIL", 2073, 573, 0.028f);
            Core.panelFont.writeWord(g, "COL/RUD", 2224, 559, 0.028f);
            Core.panelFont.writeWord(g, "PEDAL",    2236, 573, 0.028f);
            Core.panelFont.writeWord(g, "RUD/ELEV",2383, 573, 0.028f);

            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            CircuitBreakers.p6bigBracket(g,2019,2172, 2062,2131, 579);
            CircuitBreakers.p6semiMidBracket(g,2178,2330, 2217,2289, 572);
            CircuitBreakers.p6bigBracket(g,2336,2494, 2373,2453, 579);

            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

            Core.panelFont.writeWord(g, "H", 1923,635, 0.028f);

       		Core.panelFont.writeNumber(g,1,   1975,365, 0.028f);
       		Core.panelFont.writeNumber(g,2,   2054,365, 0.028f);
       		Core.panelFont.writeNumber(g,3,   2133,365, 0.028f);
       		Core.panelFont.writeNumber(g,4,   2212,365, 0.028f);

       		Core.panelFont.writeWord(g, "CONT", 2436,365, 0.028f);

			Core.panelFont.writeWord(g, "IGN 2", 2080, 405, 0.028f);

            Core.panelFont.writeWord(g, "STAB TRIM", 2299,391, 0.028f);
            Core.panelFont.writeWord(g, "POS IND", 2308,405, 0.028f);

            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            CircuitBreakers.p6bigBracket(g, 1945,2252, 2070,2126, 411);
            CircuitBreakers.p6semiMidBracket(g,2258,2413, 2291,2375, 404);

            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

            Core.panelFont.writeWord(g, "J", 1923,467, 0.028f);

            Core.panelFont.writeWord(g, "TRIM", 1963, 533, 0.028f);
            Core.panelFont.writeWord(g, "IND", 1967, 547, 0.028f);

            if (Option.engineModel > 0)
            {
	            Core.panelFont.writeWord(g, "HEAT", 1964, 701, 0.028f);
	            Core.panelFont.writeWord(g, "ENG 1", 1960, 715, 0.028f);

	            Core.panelFont.writeWord(g, "HEAT", 2122, 701, 0.028f);
	            Core.panelFont.writeWord(g, "ENG 2", 2118, 715, 0.028f);

	            Core.panelFont.writeWord(g, "HEAT", 2280, 701, 0.028f);
	            Core.panelFont.writeWord(g, "ENG 3", 2276, 715, 0.028f);

	            Core.panelFont.writeWord(g, "HEAT", 2438, 701, 0.028f);
	            Core.panelFont.writeWord(g, "ENG 4", 2434, 715, 0.028f);
	        }
          Core.panelFont.writeWord(g, "VLV AIR", 2032, 701, 0.028f);
          Core.panelFont.writeWord(g, "SUPPLY", 2036, 715, 0.028f);
          Core.panelFont.writeWord(g, "PWR", 2046, 729, 0.028f);

          Core.panelFont.writeWord(g, "VLV AIR", 2190, 701, 0.028f);
          Core.panelFont.writeWord(g, "SUPPLY", 2194, 715, 0.028f);
          Core.panelFont.writeWord(g, "PWR", 2204, 729, 0.028f);

          Core.panelFont.writeWord(g, "VLV AIR", 2348, 701, 0.028f);
          Core.panelFont.writeWord(g, "SUPPLY", 2352, 715, 0.028f);
          Core.panelFont.writeWord(g, "PWR", 2362, 729, 0.028f);

          Core.panelFont.writeWord(g, "1&2", 2520, 701, 0.028f);

          Core.panelFont.writeWord(g, "3&4", 2599, 701, 0.028f);

          Core.panelFont.writeWord(g, "VIB AMP", 2544, 741, 0.028f);
          g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
          CircuitBreakers.p6bigBracket(g,2497,2642, 2534,2607, 747);

            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

            Core.panelFont.writeWord(g, "G", 1923,830, 0.028f);

       		Core.panelFont.writeWord(g, "STBY IGN ENG",   2052,909, 0.028f);

            if (Option.engineModel == 1)
            {
		        Core.panelFont.writeNumber(g, 1,   2291,869, 0.028f);
		        Core.panelFont.writeNumber(g, 2,   2370,869, 0.028f);
		        Core.panelFont.writeNumber(g, 3,   2449,869, 0.028f);
		        Core.panelFont.writeNumber(g, 4,   2528,869, 0.028f);
		        Core.panelFont.writeWord(g, "SCU POWER",  2376,909, 0.028f);

				g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		        CircuitBreakers.p6bigBracket(g,2258,2571, 2365,2459, 915);
		    }
		    else
              g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND))
            ;

            CircuitBreakers.p6bigBracket(g,1945,2252, 2042,2153, 915);

            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

            Core.panelFont.writeWord(g, "F", 1923,986, 0.028f);

            Core.panelFont.writeWord(g, "MISC", 1963, 1037, 0.028f);
            Core.panelFont.writeWord(g, "MISC", 2042, 1037, 0.028f);

            Core.panelFont.writeWord(g, "TABLE", 2196, 1037, 0.028f);
            Core.panelFont.writeWord(g, "& UTIL", 2277, 1037, 0.028f);
            Core.panelFont.writeWord(g, "& DGTL", 2588, 1037, 0.028f);

            Core.panelFont.writeWord(g, "IND 1", 1961, 1051, 0.028f);
            Core.panelFont.writeWord(g, "IND 2", 2040, 1051, 0.028f);
            Core.panelFont.writeWord(g, "DSPL", 2597, 1051, 0.028f);

            Core.panelFont.writeWord(g, "FLT DK LIGHTS", 2246, 1077, 0.028f);

            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            CircuitBreakers.p6bigBracket(g, 1945,2648, 2236,2347, 1083);

// row 2l

            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            Core.panelFont.writeWord(g, "E", 1923,1144, 0.028f);

            Core.panelFont.writeWord(g, "SHIELD", 2116, 1205, 0.028f);
            Core.panelFont.writeWord(g, "STAND", 2194, 1205, 0.028f);
            Core.panelFont.writeNumber(g, 1, 2054, 1205, 0.028f);
            Core.panelFont.writeNumber(g, 2, 2372, 1205, 0.028f);
            Core.panelFont.writeWord(g, "MAIN", 2513, 1205, 0.028f);
            Core.panelFont.writeWord(g, "SHIELD", 2590, 1205, 0.028f);

            Core.panelFont.writeWord(g, "PANEL", 2196, 1231, 0.028f);
            Core.panelFont.writeWord(g, "FLOOD", 2548, 1231, 0.028f);

            Core.panelFont.writeWord(g, "FLT DK LIGHTS", 2246, 1245, 0.028f);

            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            CircuitBreakers.p6bigBracket(g,1945,2648, 2236,2347, 1251);

            CircuitBreakers.p6midBracket(g,1951,2490, 2186,2242, 1237);

            CircuitBreakers.p6midBracket(g,2496,2642, 2538,2599, 1237);

// row 2m

            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            Core.panelFont.writeWord(g, "D", 1923,1326, 0.028f);

            Core.panelFont.writeWord(g, "& P7", 1966, 1373, 0.028f);
            Core.panelFont.writeWord(g, "PNL", 1969, 1387, 0.028f);
            Core.panelFont.writeWord(g, "LTS", 1969, 1401, 0.028f);

            Core.panelFont.writeWord(g, "PRESS", 2278, 1373, 0.028f);
            Core.panelFont.writeWord(g, "IND", 2284, 1387, 0.028f);

            // Door and smoke detector labels follow the same freighter and hasNoCargo checks as
            // the matching upper-section labels.
            if (!Option.isFreighter())
	            Core.panelFont.writeWord(g, "DOOR", 2120, 1373, 0.028f);

            if (!Option.hasNoCargo())
            {
	            Core.panelFont.writeWord(g, "SMK DET", 2188, 1373, 0.028f);
	            Core.panelFont.writeWord(g, "CABIN", 2197, 1387, 0.028f);
	            Core.panelFont.writeWord(g, "ANNUNC", 2187, 1401, 0.028f);
	        }

			if (Option.isFreighter()	|| Option.variant == 4)
			{
				Core.panelFont.writeWord(g, "LOWER" ,  2512,1373, 0.028f);
				Core.panelFont.writeWord(g, "CARGO" ,  2508,1387, 0.028f);
				Core.panelFont.writeNumber(g, 1, 2528,1401, 0.028f);
				Core.panelFont.writeWord(g, "LOWER" ,  2591,1373, 0.028f);
				Core.panelFont.writeWord(g, "CARGO" ,  2587,1387, 0.028f);
				Core.panelFont.writeNumber(g, 2, 2607,1401, 0.028f);
			}

// row 2r

            Core.panelFont.writeWord(g, "C", 1923,1491, 0.028f);

// row 3l

            g.setStroke(new BasicStroke(75, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            Core.panelFont.writeWord(g, "P6-4", 3114,34, 0.043f);

		    g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		    Core.panelFont.writeNumber(g,28,2820,66, 0.028f);
            Core.panelFont.writeNumber(g,29,2899,66, 0.028f);
            Core.panelFont.writeNumber(g,30,2978,66, 0.028f);
            Core.panelFont.writeNumber(g,31,3057,66, 0.028f);
            Core.panelFont.writeNumber(g,32,3136,66, 0.028f);
            Core.panelFont.writeNumber(g,33,3215,66, 0.028f);
            Core.panelFont.writeNumber(g,34,3294,66, 0.028f);
            Core.panelFont.writeNumber(g,35,3373,66, 0.028f);
            Core.panelFont.writeNumber(g,36,3452,66, 0.028f);

		    Core.panelFont.writeWord(g, "L", 3519,141, 0.028f);

            Core.panelFont.writeWord(g, "& LH",  2807,197, 0.028f);
            Core.panelFont.writeWord(g, "TAIL",  2808,211, 0.028f);
            Core.panelFont.writeWord(g, "& RH",  2886,197, 0.028f);
            Core.panelFont.writeWord(g, "TAIL",  2887,211, 0.028f);

            Core.panelFont.writeWord(g, "ILLUM", 3196,197, 0.028f);
            Core.panelFont.writeWord(g, "LTS"  , 3204,211, 0.028f);
          	Core.panelFont.writeWord(g, "DATA"  ,3355,197, 0.028f);
           	Core.panelFont.writeWord(g, "BASE"  ,3357,211, 0.028f);

            Core.panelFont.writeWord(g, "NAV LTS", 2831,237, 0.028f);

            Core.panelFont.writeWord(g, "ANTI COLL", 3063,223, 0.028f);
            Core.panelFont.writeWord(g, "LTS", 3086,237, 0.028f);

            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            CircuitBreakers.p6bigBracket(g, 2789,2932, 2822,2895, 243);
            CircuitBreakers.p6semiMidBracket(g,3022,3172, 3054,3138, 236);

// row 3m

            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            Core.panelFont.writeWord(g, "K", 3519,301, 0.028f);
            if (Option.variant == 4) { }
            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            Core.panelFont.writeWord(g, "J", 3519,470, 0.028f);

            Core.panelFont.writeWord(g, "ICU", 2967, 533, 0.028f);
            Core.panelFont.writeWord(g, "ICU", 3046, 533, 0.028f);
            Core.panelFont.writeWord(g, "OVBD", 3118, 533, 0.028f);
            Core.panelFont.writeWord(g, "MISC", 3198, 533, 0.028f);
            Core.panelFont.writeWord(g, "IND", 3361, 533, 0.028f);
            Core.panelFont.writeWord(g, "TEST", 3358, 547, 0.028f);
            Core.panelFont.writeWord(g, "VLV", 3122, 547, 0.028f);
            Core.panelFont.writeWord(g, "CONT", 3118, 561, 0.028f);
            Core.panelFont.writeWord(g, "PC", 3207, 547, 0.028f);
            Core.panelFont.writeWord(g, "ASSY", 3198, 561, 0.028f);

            Core.panelFont.writeWord(g, "AUTO", 2842, 573, 0.028f);
            Core.panelFont.writeWord(g, "CONT", 3000, 573, 0.028f);
            Core.panelFont.writeWord(g, "E/E", 3400, 559, 0.028f);
            Core.panelFont.writeWord(g, "COOLING", 3381, 573, 0.028f);

            Core.panelFont.writeWord(g, "CABIN", 2840, 545, 0.028f);
            Core.panelFont.writeWord(g, "PRESS", 2842, 559, 0.028f);
            Core.panelFont.writeWord(g, "CABIN", 2998, 545, 0.028f);
            Core.panelFont.writeWord(g, "PRESS", 3000, 559, 0.028f);

            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            CircuitBreakers.p6midBracket(g, 2793,2935, 2832,2885, 565);
            CircuitBreakers.p6midBracket(g, 2941,3093, 2990,3043, 565);
            CircuitBreakers.p6semiMidBracket(g, 3335,3481, 3373,3447, 572);

// row 3r

            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            Core.panelFont.writeWord(g, "H", 3519,638, 0.028f);

            Core.panelFont.writeNumber(g, 1, 3130,701, 0.028f);
            Core.panelFont.writeNumber(g, 2, 3209,701, 0.028f);
            Core.panelFont.writeNumber(g, 3, 3288,701, 0.028f);
            Core.panelFont.writeNumber(g, 4, 3367,701, 0.028f);
            Core.panelFont.writeWord(g, "VALVE", 3429,701, 0.028f);
            Core.panelFont.writeWord(g, "AIR SUPPLY CONT", 3236,741, 0.028f);

		    // Freighters get cooling fan and air flow labels with no bracket. Other builds get
		    // recirculation fan and lavatory/galley labels with a bracket.
		    if (Option.isFreighter())
		    {
	            Core.panelFont.writeWord(g, "COOL", 2961, 701, 0.028f);
	            Core.panelFont.writeWord(g, "FAN", 2964, 715, 0.028f);
	            Core.panelFont.writeWord(g, "CONT", 2960, 729, 0.028f);

	            Core.panelFont.writeWord(g, "AIR", 3047, 701, 0.028f);
	            Core.panelFont.writeWord(g, "FLOW", 3039, 715, 0.028f);
	            Core.panelFont.writeWord(g, "CONT", 3037, 729, 0.028f);

	            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			}
		else
		{
	            Core.panelFont.writeWord(g, "FLOOR", 2877, 701, 0.028f);
	            Core.panelFont.writeWord(g, "RECIRC FAN", 2821, 741, 0.028f);

	            Core.panelFont.writeWord(g, "LAV & GAL", 3019, 701, 0.028f);
	            Core.panelFont.writeWord(g, "VENT", 3037, 715, 0.028f);
	            Core.panelFont.writeWord(g, "CONT", 3036, 729, 0.028f);

	            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	            CircuitBreakers.p6bigBracket(g, 2932,2790, 2904,2813, 747);
	   }
		    CircuitBreakers.p6bigBracket(g, 3104,3486, 3227,3359, 747);

            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            Core.panelFont.writeWord(g, "G", 3519,792, 0.028f);

            Core.panelFont.writeWord(g, "DK", 2813, 869, 0.028f);

            Core.panelFont.writeWord(g, "CARGO", 3190, 869, 0.028f);

            Core.panelFont.writeWord(g, "AUTO/MAN", 3412, 869, 0.028f);
            Core.panelFont.writeWord(g, "TEMP", 3433, 883, 0.028f);
            Core.panelFont.writeWord(g, "CONT", 3433, 897, 0.028f);

		    // The freighter and passenger layouts draw the ZONE TEMP SENSOR caption and its
		    // bracket at different x positions (2952 and 2991), so each branch draws its own
		    // bracket.
		    if (Option.isFreighter())
		    {
	            Core.panelFont.writeWord(g, "DK & A", 2876, 869, 0.028f);
	            Core.panelFont.writeWord(g, "FWD", 2965, 869, 0.028f);
	            Core.panelFont.writeWord(g, "AFT", 3045, 869, 0.028f);
	            Core.panelFont.writeWord(g, "TEMP", 3356, 869, 0.026f);
	            Core.panelFont.writeWord(g, "CONT", 3355, 882, 0.026f);

	            Core.panelFont.writeWord(g, "ZN MN", 3350, 895, 0.026f);
	            Core.panelFont.writeWord(g, "DK FWD", 3348, 908, 0.026f);

	            Core.panelFont.writeWord(g, "ZONE TEMP SENSOR", 2952, 909, 0.028f);

	            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	            CircuitBreakers.p6bigBracket(g, 2790,3250, 2942,3091, 915);
	        }
	    else
	    {
		            Core.panelFont.writeWord(g, "DK", 2892, 869, 0.028f);
	            Core.panelFont.writeWord(g, "& B", 2811, 883, 0.028f);
	            Core.panelFont.writeWord(g, "& A", 2887, 883, 0.028f);

	            Core.panelFont.writeWord(g, "REST", 3277, 869, 0.028f);
	            Core.panelFont.writeWord(g, "AREA", 3275, 883, 0.028f);

	            Core.panelFont.writeWord(g, "ZONE TEMP SENSOR", 2991, 909, 0.028f);

	            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	            CircuitBreakers.p6bigBracket(g, 2790,3332, 2981,3130, 915);
	    }
            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            Core.panelFont.writeWord(g, "F", 3519,984, 0.028f);

            Core.panelFont.writeWord(g, "TRIM", 2963, 1037, 0.028f);
            Core.panelFont.writeWord(g, "AIR", 2967, 1051, 0.028f);
            Core.panelFont.writeWord(g, "CONT", 2959, 1065, 0.028f);

            if (Option.isFreighter())
            {
		            Core.panelFont.writeWord(g, "REST", 3041, 1037, 0.028f);
		            Core.panelFont.writeWord(g, "HEAT", 3039, 1051, 0.028f);
		            Core.panelFont.writeWord(g, "CONT", 3037, 1065, 0.028f);

		            Core.panelFont.writeWord(g, "CONT", 3274, 1037, 0.028f);
		            Core.panelFont.writeWord(g, "FWD", 3278, 1051, 0.028f);
		            Core.panelFont.writeWord(g, "CARGO", 3269, 1065, 0.028f);
		   }
            else
            {
			Core.panelFont.writeWord(g, "HEAT", 3040, 1037, 0.028f);
			Core.panelFont.writeWord(g, "CONT", 3037, 1051, 0.028f);
		    }

            Core.panelFont.writeWord(g, "ZONE TEMP", 2823, 1063, 0.028f);
       		Core.panelFont.writeWord(g, "CONT",      2842, 1077, 0.028f);
            Core.panelFont.writeWord(g, "PACK TEMP", 3374, 1063, 0.028f);
            Core.panelFont.writeWord(g, "CONT", 3392, 1077, 0.028f);

            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            CircuitBreakers.p6semiMidBracket(g, 2792,2928, 2815,2904, 1076);
       		CircuitBreakers.p6semiMidBracket(g, 3337,3481, 3365,3455, 1076);

// row 4l

            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            Core.panelFont.writeWord(g, "E", 3519,1141, 0.028f);

            Core.panelFont.writeWord(g, "IRS", 3127, 1205, 0.028f);
            Core.panelFont.writeWord(g, "DISCONNECT", 3098, 1219, 0.028f);
            Core.panelFont.writeWord(g, "2L & 3R", 2835, 1231, 0.028f);
            Core.panelFont.writeWord(g, "2R & 3L", 2995, 1231, 0.028f);
            Core.panelFont.writeWord(g, "WINDOW HEAT", 2891, 1245, 0.028f);

        	// Only freighters get the lower cargo A/C label and bracket. The else branch only sets
        	// the thin stroke so the window heat brackets below are drawn the same way in both
        	// cases.
        	if (Option.isFreighter())
        	{
		        Core.panelFont.writeWord(g, "LWR", 3360, 1205, 0.028f);
		        Core.panelFont.writeWord(g, "A/C CONT CARGO", 3309, 1245, 0.028f);

		        g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		        CircuitBreakers.p6bigBracket(g, 3257,3480, 3300,3439, 1251);
		   }
		    else g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

            CircuitBreakers.p6midBracket(g, 2797,2935, 2828,2888, 1237);

            CircuitBreakers.p6midBracket(g, 2941,3081, 2989,3047, 1237);

            CircuitBreakers.p6bigBracket(g, 2791,3087, 2880,2995, 1251);

// row 4m

            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

            Core.panelFont.writeWord(g, "TAT", 2849, 1399, 0.028f);
            Core.panelFont.writeWord(g, "PITOT", 3002, 1399, 0.028f);
            Core.panelFont.writeWord(g, "AUX PITOT", 3142, 1399, 0.028f);
            Core.panelFont.writeWord(g, "IND", 3322, 1399, 0.028f);
            Core.panelFont.writeWord(g, "PROBE HEAT", 3058, 1413, 0.028f);

            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            CircuitBreakers.p6midBracket(g, 2797,2935, 2843,2877, 1405);
            CircuitBreakers.p6midBracket(g, 2941,3093, 2994,3042, 1405);
            CircuitBreakers.p6midBracket(g, 3099,3250, 3136,3213, 1405);
            CircuitBreakers.p6midBracket(g, 3256,3401, 3315,3350, 1405);

            CircuitBreakers.p6bigBracket(g, 2791,3407, 3051,3138, 1419);

// row 4r

            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            Core.panelFont.writeWord(g, "C", 3519,1474, 0.028f);

            Core.panelFont.writeWord(g, "WING", 2923, 1567, 0.028f);
            Core.panelFont.writeWord(g, "BODY", 3084, 1567, 0.028f);
            Core.panelFont.writeWord(g, "ALT LG EXT", 2941, 1581, 0.028f);
            Core.panelFont.writeWord(g, "AOA HEAT", 3222, 1581, 0.028f);

            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            CircuitBreakers.p6midBracket(g, 2859,3014, 2916,2964, 1573);
            CircuitBreakers.p6midBracket(g, 3020,3168, 3076,3124, 1573);
            CircuitBreakers.p6bigBracket(g, 2791,3174, 2934,3019, 1587);

            CircuitBreakers.p6bigBracket(g, 3180,3331, 3215,3295, 1587);

// row 5l

            g.setStroke(new BasicStroke(75, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            Core.panelFont.writeWord(g, "P6-5", 106,1712, 0.043f);

// row 5r

            Core.panelFont.writeWord(g, "P6-6", 1890,1712, 0.043f);

// row 5 fine print

            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

            // The A and B letters mark the two breaker rows of the P6-5 and P6-6 sections, with B
            // the upper row at 1662 and A the lower at 1837.
            Core.panelFont.writeWord(g, "B", 128, 1662, 0.028f);
            Core.panelFont.writeWord(g, "A", 128, 1837, 0.028f);
            Core.panelFont.writeWord(g, "B" , 1913, 1662, 0.028f);
            Core.panelFont.writeWord(g, "A" , 1913, 1837, 0.028f);

            // These fine print numbers label only some of the lower columns, so the sequence has
            // gaps and is not evenly spaced.
            Core.panelFont.writeNumber(g, 2, 219, 1933, 0.028f);
            Core.panelFont.writeNumber(g, 5, 462, 1933, 0.028f);
            Core.panelFont.writeNumber(g, 6, 627, 1933, 0.028f);
            Core.panelFont.writeNumber(g, 7, 706, 1933, 0.028f);
            Core.panelFont.writeNumber(g, 8, 785, 1933, 0.028f);
            Core.panelFont.writeNumber(g, 9, 864, 1933, 0.028f);
            Core.panelFont.writeNumber(g, 10, 943, 1933, 0.028f);
            Core.panelFont.writeNumber(g, 11, 1068, 1933, 0.028f);
            Core.panelFont.writeNumber(g, 14, 1305, 1933, 0.028f);
            Core.panelFont.writeNumber(g, 16, 1461, 1933, 0.028f);
            Core.panelFont.writeNumber(g, 17, 1540, 1933, 0.028f);
            Core.panelFont.writeNumber(g, 18, 1619, 1933, 0.028f);

            Core.panelFont.writeNumber(g, 20, 2021, 1933, 0.028f);
            Core.panelFont.writeNumber(g, 23, 2263, 1933, 0.028f);
            Core.panelFont.writeNumber(g, 24, 2399, 1933, 0.028f);
            Core.panelFont.writeNumber(g, 25, 2478, 1933, 0.028f);
            Core.panelFont.writeNumber(g, 26, 2557, 1933, 0.028f);
            Core.panelFont.writeNumber(g, 27, 2636, 1933, 0.028f);
            Core.panelFont.writeNumber(g, 28, 2715, 1933, 0.028f);

            Core.panelFont.writeNumber(g, 29, 2869, 1933, 0.028f);
            Core.panelFont.writeNumber(g, 32, 3108, 1933, 0.028f);
            Core.panelFont.writeNumber(g, 33, 3238, 1933, 0.028f);
            Core.panelFont.writeNumber(g, 34, 3317, 1933, 0.028f);
            Core.panelFont.writeNumber(g, 35, 3396, 1933, 0.028f);
            Core.panelFont.writeNumber(g, 36, 3475, 1933, 0.028f);

            Core.panelFont.writeWord(g, "DIST-P7"  ,196, 1726, 0.028f);
            Core.panelFont.writeWord(g, "DIST-P6" ,196, 1896, 0.028f);

            Core.panelFont.writeWord(g, "BUS-ALTN" ,430, 1726, 0.028f);
            Core.panelFont.writeWord(g, "MN BAT" ,607, 1894, 0.026f);
            Core.panelFont.writeWord(g, "DIST" ,618, 1906, 0.026f);

            Core.panelFont.writeWord(g, "BUS-ALTN" ,676, 1726, 0.028f);
            Core.panelFont.writeWord(g, "APU BAT" ,681, 1894, 0.026f);
            Core.panelFont.writeWord(g, "DIST"    ,697, 1906, 0.026f);

            Core.panelFont.writeWord(g, "XFR BUS CONT",860, 1735, 0.028f);
            Core.panelFont.writeWord(g, "DC 1 DIST",874, 1905, 0.028f);

            Core.panelFont.writeWord(g, "BUS-PRIM" ,1036, 1726, 0.028f);
            Core.panelFont.writeWord(g, "DIST-P6" ,1042, 1896, 0.028f);

            Core.panelFont.writeWord(g, "DIST-P7" ,1276, 1726, 0.028f);

            Core.panelFont.writeWord(g, "HEAT", 1526, 1724, 0.026f);
			Core.panelFont.writeWord(g, "1R", 1531, 1736, 0.026f);
		    Core.panelFont.writeWord(g, "DC 2 DIST" ,1545, 1905, 0.028f);

		    Core.panelFont.writeWord(g, "DIST-P7" ,1994, 1726, 0.028f);
            Core.panelFont.writeWord(g, "DIST-P6" ,1994, 1896, 0.028f);

            Core.panelFont.writeWord(g, "BUS-PRIM" ,2228, 1726, 0.028f);
		    Core.panelFont.writeWord(g, "STBY", 2381, 1724, 0.026f);
			Core.panelFont.writeWord(g, "PWR", 2383, 1736, 0.026f);
		    Core.panelFont.writeWord(g, "XFMR", 2381, 1894, 0.026f);
			Core.panelFont.writeWord(g, "MAIN", 2381, 1906, 0.026f);
            Core.panelFont.writeWord(g, "XFR RELAY", 2485, 1905, 0.028f);
		    Core.panelFont.writeWord(g, "STBY", 2540, 1724, 0.026f);
			Core.panelFont.writeWord(g, "ALT PWR", 2527, 1736, 0.026f);
		// With altnEfisSw set, the standby power transfer relay caption goes under P6-6. Otherwise
		// a stacked STBY XFR RELAY is written at x 775 under P6-5, matching the APU label switch
		// above.
		if (Option.altnEfisSw > 0)
			Core.panelFont.writeWord(g, "STBY PWR XFR RLY" ,2613, 1735, 0.028f);
          else
		{
            Core.panelFont.writeWord(g, "STBY", 775, 1894, 0.026f);
            Core.panelFont.writeWord(g, "XFR", 778, 1906, 0.026f);
            Core.panelFont.writeWord(g, "RELAY", 772, 1918, 0.026f);
		}

		    Core.panelFont.writeWord(g, "DC 3 DIST" ,2638, 1905, 0.028f);
            Core.panelFont.writeWord(g, "DIST-P6" ,2842, 1896, 0.028f);

			Core.panelFont.writeWord(g, "WASH", 3085, 1724, 0.026f);
			Core.panelFont.writeWord(g, "PUMP", 3088, 1736, 0.026f);
			Core.panelFont.writeWord(g, "HEAT", 3301, 1724, 0.026f);
			Core.panelFont.writeWord(g, "1L", 3307, 1736, 0.026f);

			Core.panelFont.writeWord(g, "DC 4 DIST" ,3401, 1905, 0.028f);
		}

		//--- drop in window brightness effect

            int alph = 200 - (int)(Lights.domeLight * 0.05f + Lights.windowBrtness * 0.2f); if (alph < 0) alph = 0;
            // The shade is drawn last so it darkens the art, outlines and text together.
            g.setColor(new Color(0,0,0, alph));
            // The rectangle is in panel-relative device units (net scale 1), starting 4 units
            // above and left of the panel corner. It covers the drawing area inside the clip
            // tested at entry.
            g.fillRect(-4,-4, 3666-8,2092-8);

            // Both the transform and the clip are restored here. Any narrowed single-breaker clip
            // from above must be undone before other panels draw.
            g.setTransform(noTrans); g.setClip(Core.visuals.mainClip);
        }
     }

}

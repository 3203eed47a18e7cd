import java.awt.Color;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;

class CircuitBreakers {
    static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
    private static BufferedImage biBlue1, biBlue0, biRed, biNeutA0, biNeutA1, biNeutB0, biNeutB1, biYellow0, biYellow1;
    private static BufferedImage biBlank, biDarkLayer, biRowPlate;

    private final static GeneralPath pOvhdShadow = new GeneralPath();

    private final static GeneralPath pAmp005Small = new GeneralPath();
    private final static GeneralPath pAmp010Small = new GeneralPath();
    private final static GeneralPath pAmp030Small = new GeneralPath();
    private final static GeneralPath pAmp025Small = new GeneralPath();
    private final static GeneralPath pAmp050Small = new GeneralPath();
    private final static GeneralPath pAmp075Small = new GeneralPath();
    private final static GeneralPath pAmp100Small = new GeneralPath();
    private final static GeneralPath pAmp150Small = new GeneralPath();
    private final static GeneralPath pAmp200Small = new GeneralPath();
    private final static GeneralPath pAmp250Small = new GeneralPath();
    private final static GeneralPath pAmp350Small = new GeneralPath();
    private final static GeneralPath pAmp005Big = new GeneralPath();
    private final static GeneralPath pAmp010Big = new GeneralPath();
    private final static GeneralPath pAmp030Big = new GeneralPath();
    private final static GeneralPath pAmp025Big = new GeneralPath();
    private final static GeneralPath pAmp050Big = new GeneralPath();
    private final static GeneralPath pAmp075Big = new GeneralPath();
    private final static GeneralPath pAmp100Big = new GeneralPath();
    private final static GeneralPath pAmp150Big = new GeneralPath();
    private final static GeneralPath pAmp200Big = new GeneralPath();
    private final static GeneralPath pAmp250Big = new GeneralPath();
    private final static GeneralPath pAmp350Big = new GeneralPath();

    private final static GeneralPath pEmpty = new GeneralPath();

    private final static GeneralPath pL1_55a  = new GeneralPath();
    private final static GeneralPath pL1_103a = new GeneralPath();
    private final static GeneralPath pL1_215a = new GeneralPath();
    private final static GeneralPath pL1_22b  = new GeneralPath();
    private final static GeneralPath pL1_29b  = new GeneralPath();
    private final static GeneralPath pL1_18   = new GeneralPath();
    private final static GeneralPath pL1_36   = new GeneralPath();
    private final static GeneralPath pL1_40   = new GeneralPath();
    private final static GeneralPath pL1_86   = new GeneralPath();
    private final static GeneralPath pL1_100  = new GeneralPath();
    private final static GeneralPath pL1_125  = new GeneralPath();
    private final static GeneralPath pL1_158  = new GeneralPath();
    private final static GeneralPath pL1_178a = new GeneralPath();
    private final static GeneralPath pL1_200  = new GeneralPath();
    private final static GeneralPath pR1_22b  = new GeneralPath();
    private final static GeneralPath pR1_40a  = new GeneralPath();
    private final static GeneralPath pR1_173a = new GeneralPath();
    private final static GeneralPath pR1_80b  = new GeneralPath();
    private final static GeneralPath pR1_18   = new GeneralPath();
    private final static GeneralPath pR1_32   = new GeneralPath();
    private final static GeneralPath pR1_45   = new GeneralPath();
    private final static GeneralPath pR1_75   = new GeneralPath();
    private final static GeneralPath pR1_90   = new GeneralPath();
    private final static GeneralPath pR1_97   = new GeneralPath();
    private final static GeneralPath pR1_139  = new GeneralPath();
    private final static GeneralPath pR1_164  = new GeneralPath();
    private final static GeneralPath pR1_200  = new GeneralPath();
    private final static GeneralPath pR1_288  = new GeneralPath();
    private final static GeneralPath pL2_26   = new GeneralPath();
    private final static GeneralPath pL2_92   = new GeneralPath();
    private final static GeneralPath pR2_26   = new GeneralPath();
    private final static GeneralPath pR2_90   = new GeneralPath();
    private final static GeneralPath pL3_66  = new GeneralPath();
    private final static GeneralPath pR3_66  = new GeneralPath();

    private final static GeneralPath pSmokeMainDeck = new GeneralPath();
	/**
	 * A new AffineTransform is the identity, so drawing with it leaves coordinates unchanged.
	 */
	private static AffineTransform noTrans = new AffineTransform();

    private static class CbP7 {

        int mouMode;

        int idSide, idRow, idColumn;
        /**
         * Starts lower-case, so electricEvent reports 1 until the status is set to an upper-case
         * letter.
         */
        char status          = 'n';                 // current state
        boolean randomNut    = false;
        Image img            = Pic.cbx;
        GeneralPath path     = new GeneralPath();
        SwitchEvent elecEvent = null;

        CbP7(int side, int row, int column) {
            // This replaces the fresh path from the field initializer, so every new breaker shares
            // the one static pAmp025Small object until path is reassigned.
            path = pAmp025Small;
            idSide   = side;
            idRow    = row;
            idColumn = column;
        }

        void setEvent(SwitchEvent event) {
            elecEvent = event; 
        }

        // an upper-case status reports 0, any other status 1
        void electricEvent() {
        	if (elecEvent != null) {
        		elecEvent.switching((Character.isUpperCase(status)) ? 0 : 1);
        	}
        }
    }

    /**
     * The dimensions are 2 sides, 9 rows and 13 columns; Java fills every slot with null, so each
     * breaker must be constructed before it is used.
     */
    private static CbP7[][][] cbP7 = new CbP7[2][9][13];             // side, row, column

    private static class CbP6 {

        int mouMode;

        int idSide, idRow, idColumn;
        char status          = 'n';             // current state
        boolean randomNut    = false;
        Image img            = Pic.cbx;
        GeneralPath path     = new GeneralPath();
        SwitchEvent elecEvent = null;

        CbP6(int side, int row, int column) {
            // Field initializers run before this body, so the path created at declaration is
            // discarded in favour of the shared pAmp025Small.
            path = pAmp025Small;
            idSide   = side;
            idRow    = row;
            idColumn = column;
        }

        void setEvent(SwitchEvent event) {
            elecEvent = event; 
        }
        void electricEvent() {
        	if (elecEvent != null) {
        		// Mirrors CbP7: an upper-case status reports 0 and any other status 1; nothing is
        		// sent while no event is set.
        		elecEvent.switching((Character.isUpperCase(status)) ? 0 : 1);
        	}
        }
    }

    /**
     * The dimensions are 4 sides, 9 rows and 9 columns; slots stay null until a CbP6 is
     * constructed into them.
     */
    private static CbP6[][][] cbP6 = new CbP6[4][9][9];             // side, row, column

    private static class CbP6Lwr {

        int mouMode;

        /**
         * xOffs is not set by the constructor, so it stays 0 until assigned elsewhere.
         */
        int idRow, idColumn, xOffs;
        char status        = 'n';
        boolean randomNut  = false;
        boolean blankMetal = false;
        Image img          = Pic.cbx;
        GeneralPath path   = new GeneralPath();
        SwitchEvent elecEvent = null;

        /**
         * This breaker kind takes only a row and a column because it carries no side.
         */
        CbP6Lwr(int row, int column) {
            // As in the other breaker kinds, the shared pAmp025Small replaces the per-instance
            // path from the initializer.
            path = pAmp025Small;
            idRow    = row;
            idColumn = column;
        }

        void setEvent(SwitchEvent event) {
            elecEvent = event; 
        }

        void electricEvent() {
        	// Same mapping as the other breaker kinds: upper-case status gives 0, anything else 1.
        	if (elecEvent != null) {
        		elecEvent.switching((Character.isUpperCase(status)) ? 0 : 1);
        	}
        }
    }

    /**
     * Unlike the other grids this one has no side index, only 4 rows and 18 columns; slots start
     * as null.
     */
    private static CbP6Lwr[][] cbP6Lwr  = new CbP6Lwr[4][18];       // row, column
    private static int anyMou, p7anyUpd, p7clipX, p7clipY, p6anyUpd, p6clipX, p6clipY;
    /**
     * An alpha of 0 makes this colour fully transparent to begin with.
     */
    private static Color aisleCol       = new Color(0, 0, 0, 0);
    private static float aislePicAlpha  = 0.0f;
    private static boolean smokeUpd     = false, smokeMou = false;
    private static int smokePhase       = 0, smokeTimer = 0;
    /**
     * The request codes 1 to 4 are distinct, which leaves 0 free to mean that no request is
     * pending.
     */
    private static final int ASKFORPULL        = 1;
    private static final int ASKFORPUSH        = 2;
    private static final int ASKFORBAND        = 3;
    private static final int ASKFORBAND_P6     = 4;
    /**
     * These builders are static, so every caller in the class works on the same two instances.
     */
    static StringBuilder sb1 = new StringBuilder();
    static StringBuilder sb2 = new StringBuilder();
}

/*
 * Simulates a collision-avoidance unit for a navigation display. Seven Target slots each mirror an
 * intruder from Traffic.in and, once per second, recompute relative altitude, slant range, closure
 * time and vertical trend. Each slot is then classified as off, other, proximate, TA or RA, and
 * gets a symbol, a trend arrow and a label. The static run1HzTriggered checks power and failures,
 * updates every slot, then calls checkPriorityEvent, which re-sorts the slots so the two strongest
 * threats sit in nd[6] and nd[5] and derives a resolution advisory from them. Advisory and
 * sensitivity layer go out through a Glob queue as layer*1000+advisory and are only adopted when
 * readGlobAdvisory reads them back, which also plays the aural messages; runDelta repeats them and
 * runModerato smooths closure times, runs the self-test and picks the layer. init must run before
 * any update, and setNd and setGeom before any drawing, because all drawing uses the shared ndRef,
 * g and origTrans.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

class Tcas{
    //####Inner Classes####
    
    static class DrawJob{ void draw(){} }
    
    /**
     * Diamond outline in ultra-white; every Target starts with this job.
     */
    static DrawJob drawOther = new DrawJob(){
        @Override
        void draw(){
            g.setColor(ndRef.colUltraWhite);
            g.setStroke( ndRef.stroke25 );
            g.draw( pTfcDiamond );
        }
    };

    /**
     * Filled white diamond; it ends by switching to ultra-white, so the arrow and label drawn next
     * by drawText use that colour rather than the fill colour.
     */
    static DrawJob drawProx = new DrawJob(){
        @Override
        void draw(){
            g.setColor(ndRef.colWhite);
            g.setStroke( ndRef.stroke25 );
            g.draw( pTfcDiamond );
            g.fill( pTfcDiamond );
            g.setColor(ndRef.colUltraWhite);
        }
    };

    /**
     * Amber filled circle of diameter 15 centred on the origin.
     */
    static DrawJob drawTa = new DrawJob(){
        @Override
        void draw(){
            g.setColor( ndRef.colAmber );
            g.setStroke( ndRef.stroke25 );
            g.fill( new Ellipse2D.Float(-7.5f , -7.5f, 15 ,15) );
        }
    };

    /**
     * Red filled square of side 15 centred on the origin.
     */
    static DrawJob drawRa = new DrawJob(){
        @Override
        void draw(){
            g.setColor( ndRef.colRed );
            g.setStroke( ndRef.stroke25 );
            g.fill( new Rectangle2D.Float(-7.5f , -7.5f, 15 ,15) );
        }
    };
    
    /**
     * One display slot; slot objects never move, only their data is copied between slots when
     * sorting.
     */
    static class Target{
        int id;
        /**
         * 0 off, 1 other, 2 proximate, 3 TA, 4 RA, the same values as the TFC_ constants; it is
         * the sort key and is changed only through checkPriorityUpd.
         */
        int alertStatus;
        /**
         * Vertical label offset: negative places text above the symbol, positive below it.
         */
        int txtY;
        /**
         * Intruder pressure altitude in hundreds of feet, always made non-negative.
         */
        int flightLevel;
        int flModulo;
        /**
         * 0 for none, 1 for a TA without bearing, 3 for an RA without bearing, the same values as
         * NOBRG_TA and NOBRG_RA.
         */
        int privateNoBrgAlert;
        
        /**
         * lastAlt keeps the previous sample's intruder altitude so the next sample can derive
         * vertical speed.
         */
        double lat, lon, lastAlt;
        /**
         * cpaRelAlt is the relative altitude plus one second of the intruder's vertical speed; the
         * unsigned copy feeds the ALIM tests.
         */
        double bearing, cpaRelAlt, cpaRelAltUnsigned;
        /**
         * distLateral holds the slant range in feet combining horizontal and vertical distance;
         * distSlantEx is the value from the previous sample; targTimeToCpa is the raw closure
         * time, actTimeToCpa its smoothed form; physLinkDst is horizontal distance in nm.
         */
        double distLateral, distSlantEx, relAlt, targTimeToCpa, actTimeToCpa, vFtPerSec, physLinkDst;

        /**
         * on controls symbol display; flOn selects a flight-level label instead of a
         * relative-altitude label.
         */
        boolean on, flOn;
        
        /**
         * Label builder; copy swaps it by reference, so each builder stays with its data.
         */
        StringBuilder sb = new StringBuilder();
        StringBuilder tmpSb = new StringBuilder();
        /**
         * Finished label text drawn by drawText.
         */
        String str = "";
        DrawJob drawJob = drawOther;
        GeneralPath pArrow = pArrowBlank;
        Traffic.Intruder physLink;
        /**
         * Only used in test mode to place demonstration targets around own position.
         */
        Calc.PlaceBearingDistance pbd = new Calc.PlaceBearingDistance();
        /**
         * True when the intruder's bearing is unavailable, so it is announced in text instead of
         * drawn.
         */
        boolean noBrg;
        /**
         * Set as a side effect of getNoBrgString: true for an RA line, false for a TA line.
         */
        boolean isRed;
        
        
        /**
         * Binds the slot to the Traffic.in entry at the same index at construction time, so
         * Traffic.in must be filled before init.
         */
        Target( int i ){
            id = i;
            physLink = Traffic.in[ i ];
        }

        /**
         * Copies the display and kinematic state only. id, noBrg, isRed, pbd
         * and tmpSb stay with the slot and do not travel with the data, so a swap in partition
         * leaves them behind.
         */
        void copy( Target t ){
            alertStatus = t.alertStatus;
            privateNoBrgAlert = t.privateNoBrgAlert;
            txtY = t.txtY;
            flightLevel= t.flightLevel;
            flModulo = t.flModulo;
            lat = t.lat;
            lon = t.lon;
            lastAlt = t.lastAlt;
            bearing = t.bearing;
            cpaRelAlt = t.cpaRelAlt;
            cpaRelAltUnsigned = t.cpaRelAltUnsigned;
            distLateral = t.distLateral;
            distSlantEx = t.distSlantEx;
            relAlt = t.relAlt;
            targTimeToCpa = t.targTimeToCpa;
            actTimeToCpa = t.actTimeToCpa;
            vFtPerSec = t.vFtPerSec;
            physLinkDst = t.physLinkDst;
            on = t.on;
            flOn = t.flOn;
            // Exchanged by reference rather than copied: a three-way copy through the temporary
            // Target swaps the builders along with the rest of the data.
            sb = t.sb;
            str = t.str;
            drawJob = t.drawJob;
            pArrow = t.pArrow;
            physLink = t.physLink;
        }

        /**
         * Adds 100 and drops the leading digit to zero-pad to two digits: 5 becomes "105" and then
         * "05". This holds for 0 to 99.
         */
        String tcasRelAlt( int r ){
            return Integer.toString( r + 100 ).substring( 1 );
        }

        /**
         * Draws the trend arrow with the colour and stroke left by the DrawJob, then the label.
         * Diamonds and the TA/RA symbols use different x offsets. In flight-level mode the
         * hundreds string is followed by the last digit, smaller and 1.7 lower, on its right.
         */
        void drawText(){
          g.draw( pArrow );
          g.setStroke( ndRef.stroke350B );

          // The stroke is set before each write, so strokes from the DrawJob never carry into the
          // text.
          if( flOn ){
            if( drawJob == drawProx || drawJob == drawOther ){
              Core.efisFont.writeWord( g, str, -11f, txtY, .05f );
              g.setStroke( ndRef.stroke500 );
              Core.efisFont.writeNumber( g, flModulo, 13f, txtY + 1.7f, .04f );              
            }
            else{
              Core.efisFont.writeWord( g, str, -7f, txtY, .05f );
              g.setStroke( ndRef.stroke500 );
              Core.efisFont.writeNumber( g, flModulo, 17f, txtY + 1.7f, .04f );              
            }
          }
          else{
            if( drawJob == drawProx || drawJob == drawOther ){
              g.setStroke( ndRef.stroke500 );
              Core.efisFont.writeWord( g, str, -9f, txtY, .04f );
            }
            else{
              Core.efisFont.writeWord( g, str, -11f, txtY, .05f );
            }
          }
        }        

        /**
         * The label is drawn only when the intruder reports altitude. Restoring origTrans keeps
         * the translation for one target from affecting the next.
         */
        void draw(){
            drawJob.draw();
            if( physLink.altInfoOn ){
                drawText();
            }
            g.setTransform( origTrans );
        }

        /**
         * Always draws the label and leaves g's transform as it is, so the caller must restore it.
         */
        void drawTestOffscale(){
            drawJob.draw();
            drawText();
        }

        /**
         * Raises priorityUpd only on an actual change, which is what makes checkPriorityEvent
         * re-sort and recompute the advisory.
         */
        void checkPriorityUpd( int p ){
            if( alertStatus != p ){
                alertStatus = p;
                priorityUpd = true;
            }
        }

        /**
         * TA test: projected vertical separation below the layer's ALIM, and either smoothed
         * closure time below TA_TAU or horizontal distance below TA_DMOD. Example for layer 3:
         * under 850 ft, and under 40 s or under 0.75 nm.
         */
        boolean isToBeTa(){
            return                 
                cpaRelAltUnsigned < TA_ALIM[layer] &&
                ( actTimeToCpa < TA_TAU[layer] || physLinkDst < TA_DMOD[layer] );
        }

        /**
         * Builds the no-bearing text line: type, distance, altitude and trend. Example with 1.5
         * nm, relAlt +500 and a climb arrow gives "TA  1.5 +05u". The positions used by setCharAt
         * assume the seven-character prefix, which holds for distances under 100 nm.
         */
        String getNoBrgString(){ //contains values of this
            if( privateNoBrgAlert == 0 ){
                return "";
            }
            try{
                // The per-slot buffer is emptied before each build.
                tmpSb.delete( 0, tmpSb.length() );
                if( privateNoBrgAlert == 3 ){
                    tmpSb.append( "RA " );
                    isRed = true;
                }
                else{
                    tmpSb.append( "TA " );
                    isRed = false;
                }
                // Distances under 10 nm get a space so the prefix keeps a fixed width, e.g. "TA
                // 1.5" and "TA 12.3".
                if( physLinkDst<10.0 ) {
                    tmpSb.append( ' ' );
                }
                tmpSb.append( (int) physLinkDst);
                tmpSb.append( '.' );
                tmpSb.append( ( ((int) (physLinkDst *10 )) % 10 )  );
                if( flOn ){
                    // With flightLevel 86 this appends "1086" at index 7; overwriting index 7
                    // turns it into " 086".
                    tmpSb.append(1000 + flightLevel  ); //example: FL 86 -> 1086
                    tmpSb.setCharAt( 7, ' ' );
                }
                else{
                    tmpSb.append( ' ' );
                    // Relative altitude in hundreds rounded and offset by 100 so it has three
                    // digits; index 8, its leading '1', is replaced by the sign or a space within
                    // 30 ft.
                    tmpSb.append( 100 + (int) Math.round( Math.abs( relAlt/100.0 ) ));
                    tmpSb.setCharAt( 8,
                        relAlt > 30 ? '+' :
                        relAlt < -30 ? '-' :
                                ' '
                    );
                }
                if( pArrow == pArrowClb ){
                    tmpSb.append( 'u' );
                }
                else if( pArrow == pArrowDes ){
                    tmpSb.append( 'v' );
                }
                // Any exception is printed and yields an empty string instead of propagating to
                // the 1 Hz loop.
                return tmpSb.toString();
            }catch( Exception e ){
                e.printStackTrace();
                return "";
            }
        }

        /**
         * Samples the linked intruder. In test mode it replaces the geometry with fixed scenarios;
         * otherwise it derives it from live data. It then sets the trend arrow, classifies the
         * slot (only outside test) and rebuilds the label.
         */
        void run1HzTriggered(){
            double physLinkAlt = physLink.altA;
            physLinkDst = physLink.dstNm;
            // Test scenarios by slot: 0 amber at 2 nm left and 201 ft below, 1 other 1000 ft
            // above, 2 proximate 1001 ft below and descending, 3 red at 2 nm right and 200 ft
            // above. Every slot from 4 upward is parked 999 nm ahead.
            if( testOn ){
                if( id == 0 ){
                    bearing = Aerodynamics.trueHeading - Math.PI/2 * 1.0; // 90 deg left
                    physLinkDst = 2.0; //nm
                    // Dividing nm by 0.00016457883 nm per foot converts to feet: 2 nm gives about
                    // 12152 ft.
                    distLateral = physLinkDst / 0.00016457883; //ft
                    // 3437.7467... is the number of arcminutes in a radian, so dividing nm by it
                    // gives the angular distance in radians that pbd.precise takes.
                    pbd.precise( Aerodynamics.realLat, Aerodynamics.realLon, bearing, physLinkDst / 3437.746770784939d ); //nm
                    lat = pbd.lat;
                    lon = pbd.lon;
                    physLinkAlt =  Aerodynamics.altitudeReal - 201f; //ft, a bit lower
                    relAlt = -201.0;
                    // Own pressure altitude plus relative altitude, in hundreds of feet: 8800 and
                    // -201 give 8599, rounded to 86.
                    flightLevel = Math.abs( (int) Math.round( ( AirData.nPressAlt + relAlt )/100.0 ) );
                    // One second under the TA tau so the time criterion of isToBeTa is met.
                    targTimeToCpa =  TA_TAU[layer] - 1;
                    actTimeToCpa = targTimeToCpa;
                    vFtPerSec = 9.0;
                    noBrg = brgTotalFail;
                    drawJob = drawTa;
                    on = false;
                }
                else if( id == 1 ){
                    bearing = Aerodynamics.trueHeading - 0.5881759579220891; // left
                    physLinkDst = 3.6; //nm
                    distLateral = physLinkDst / 0.00016457883; //ft
                    pbd.precise( Aerodynamics.realLat, Aerodynamics.realLon, bearing, physLinkDst / 3437.746770784939d ); //nm
                    lat = pbd.lat;
                    lon = pbd.lon;
                    physLinkAlt =  Aerodynamics.altitudeReal +1000f; //ft
                    relAlt = 1000.0;
                    flightLevel = Math.abs( (int) Math.round( ( AirData.nPressAlt + relAlt )/100.0 ) );
                    targTimeToCpa =  99.0;
                    actTimeToCpa = targTimeToCpa;
                    vFtPerSec =  0.0 ;
                    noBrg = brgTotalFail;
                    drawJob = drawOther;
                    on = false;
                }
                else if( id == 2 ){
                    bearing = Aerodynamics.trueHeading + 0.5881759579220891; // right
                    physLinkDst = 3.6; //nm
                    distLateral = physLinkDst / 0.00016457883; //ft
                    pbd.precise( Aerodynamics.realLat, Aerodynamics.realLon, bearing, physLinkDst / 3437.746770784939 ); //nm
                    lat = pbd.lat;
                    lon = pbd.lon;
                    physLinkAlt = Aerodynamics.altitudeReal - 1001f; //ft
                    relAlt = - 1001.0;
                    flightLevel = Math.abs( (int) Math.round( ( AirData.nPressAlt + relAlt )/100.0 ) );
                    targTimeToCpa =  99.0;
                    actTimeToCpa = targTimeToCpa;
                    vFtPerSec = -9.0 ;
                    noBrg = brgTotalFail;
                    drawJob = drawProx;
                    on = false;
                }
                else if( id == 3 ){
                    bearing = Aerodynamics.trueHeading + Math.PI/2 * 1; // 90 deg right 
                    physLinkDst = 2; //nm
                    distLateral = physLinkDst / 0.00016457883; //ft
                    pbd.precise( Aerodynamics.realLat, Aerodynamics.realLon, bearing, physLinkDst / 3437.746770784939 ); //nm
                    lat = pbd.lat;
                    lon = pbd.lon;
                    physLinkAlt = Aerodynamics.altitudeReal + 200f; //ft,
                    relAlt = 200.0;
                    flightLevel = Math.abs( (int) Math.round( ( AirData.nPressAlt + relAlt )/100.0 ) );
                    targTimeToCpa =  1.0;
                    actTimeToCpa = targTimeToCpa;
                    vFtPerSec = 0.0 ;
                    noBrg = brgTotalFail;
                    drawJob = drawRa;
                    on = false;
                }
                else{
                    // relAlt, drawJob and on are left from the previous pass for these slots.
                    bearing = Aerodynamics.trueHeading;
                    physLinkDst = 999; //nm
                    distLateral = physLinkDst / 0.00016457883; //ft
                    pbd.precise( Aerodynamics.realLat, Aerodynamics.realLon, bearing, physLinkDst / 3437.746770784939 ); //nm
                    lat = pbd.lat;
                    lon = pbd.lon;
                    flightLevel = Math.abs( (int) Math.round( ( AirData.nPressAlt + relAlt )/100.0 ) );
                    targTimeToCpa = 99.0;
                    vFtPerSec = 0.0 ;
                    noBrg = brgTotalFail;
                }
            }
            else{
                // Live path: position comes from the intruder, and bearing is a true course from
                // own position.
                lat = physLink.latA;
                lon = physLink.lonA;
                bearing = Calc.courseTo( Aerodynamics.realLat, Aerodynamics.realLon, lat, lon ); // true north
                relAlt = physLinkAlt - Aerodynamics.altitudeReal;
                flightLevel = Math.abs( (int) Math.round( ( AirData.nPressAlt + relAlt )/100.0 ) );
                // d is the horizontal distance in feet; distLateral then combines it with relAlt
                // into a slant range.
                double d = physLinkDst / 0.00016457883;
                distLateral = Math.sqrt( 0.0
                    +d*d
                    +relAlt*relAlt
                );
                // Closure rate in ft/s: the drop in slant range since the last sample scaled by
                // intervalFac. Example: 12000 ft to 11600 ft over 1 s gives 400 ft/s and a closure
                // time of 11600/400 = 29 s.
                d = ( distSlantEx - distLateral ) * intervalFac;
                // Opening or static range (under 1 ft/s) and closure above about 2000 kt (3375.6
                // ft/s) give 999 s, so the time criteria cannot trigger. On the first sample
                // distSlantEx is 0, the rate is negative and this branch is taken.
                if( d < 1 || d > 3375.619789954489 ) { //2000 kt
                    targTimeToCpa = 999.0;
                }
                else{
                    targTimeToCpa = distLateral / d;
                }
                // Stored for the next sample's closure rate.
                distSlantEx = distLateral;
                vFtPerSec = ( physLinkAlt  - lastAlt ) * intervalFac;
                // Bearing is treated as lost for intruders more than 30 ft below while two gear
                // are down, or when the ND switch reports total failure.
                noBrg = ( ( relAlt < -30.0 && Gear.anyTwoDown )  || brgTotalFail ) ;
            }
            // 8.3 ft/s is about 500 ft/min; slower vertical speeds show no arrow.
            if( vFtPerSec > 8.3 ){
                pArrow = pArrowClb;
            }
            else if( vFtPerSec < -8.3 ){
                pArrow = pArrowDes;
            }
            else{
                pArrow = pArrowBlank;
            }
            // Example: relAlt 300 with vFtPerSec -9 gives 291.
            cpaRelAlt = relAlt + vFtPerSec;
            cpaRelAltUnsigned = Math.abs( cpaRelAlt );
            lastAlt = physLinkAlt;

            // Base label offset; TA and RA symbols are larger and push it to 19.
            int yGet = 18;

            // Classification runs only outside test mode and in a fixed order: intruder off, then
            // on-ground suppression, then RA, TA, proximate, other. The first branch that matches
            // sets alertStatus.
            if( !testOn ){
                if( !physLink.on ){
                    on = false;
                    checkPriorityUpd( 0 );
                    privateNoBrgAlert = 0;
                }
                else if( Aerodynamics.ground && relAlt <= 50 ){
                    on = false;
                    checkPriorityUpd( 0 );
                    privateNoBrgAlert = 0;
                }
                else if(
                    (
                        ( cpaRelAltUnsigned < RA_ALIM[layer] && ( actTimeToCpa < RA_TAU[layer] || physLinkDst < RA_DMOD[layer] ) ) ||
                        ( drawJob == drawRa && isToBeTa() )
                    ) &&
                    physLink.altInfoOn && RadioAltimeters.display > 1080 && raEnabled
                ){
                    checkPriorityUpd( 4 );
                    // Without bearing, the symbol is hidden and the text line takes over.
                    // alertStatus stays 4, so sorting and advisories still treat it as an RA.
                    if( noBrg ){
                        requestAlertUpdate( 3 );
                        privateNoBrgAlert = 3;
                        on = false;
                    }
                    else{
                        requestAlertUpdate( 4 );
                        privateNoBrgAlert = 0;
                        drawJob = drawRa;
                        on = true;
                    }
                    yGet = 19;
                }
                else if( isToBeTa() && RadioAltimeters.display >500 ){
                    checkPriorityUpd( 3 );
                    if( noBrg ){
                        requestAlertUpdate( 1 );
                        privateNoBrgAlert = 1;
                        on = false;
                    }
                    else{
                        requestAlertUpdate( 2 );
                        privateNoBrgAlert = 0;
                        drawJob = drawTa;
                        on = true;
                    }
                    yGet = 19;
                }
                else{
                    // Proximate: within 6 nm and 1200 ft regardless of the altitude window.
                    if( physLinkDst< 6.0 && Math.abs( relAlt )< 1200 ) { // 6nm, 1200ft
                        drawJob = drawProx;
                        on = !noBrg;
                        checkPriorityUpd( 2 );
                    }
                    else{
                        // Other traffic is shown only inside the relative-altitude window set by
                        // setNdAltLimits.
                        if( physLink.on && relAlt >= bloLim && relAlt <= abvLim ){
                            drawJob = drawOther;
                            on = !noBrg;
                        }
                        else{
                            on = false;
                        }
                        checkPriorityUpd( 1 );
                    }
                    requestAlertUpdate( 0 );
                    privateNoBrgAlert = 0;
                }
            }

            // Flight-level label: 100 + 86/10 = 108 is trimmed to "08", and flModulo adds the 6.
            // Text goes below the symbol only for intruders more than 30 ft below, and uses a
            // fixed 19 rather than yGet.
            if( AisleTcas.flTimer > 0 ){
                flOn = true;
                sb.delete( 0, sb.length() ).append( 100 + flightLevel / 10 ); //example: 86 -> 108
                flModulo = flightLevel % 10; //example: 86 -> 6
                if( relAlt > 30 ){
                    txtY = -19;
                }
                else if( relAlt < -30 ){
                    txtY = 19; //under the symbol
                }
                else{
                    txtY = -19;
                }
                str = sb.substring( 1 );
            }
            else{
                flOn = false;
                // Relative-altitude label in hundreds, e.g. -450 gives round(4.5) = 5, then 105,
                // whose leading '1' becomes 'm', giving "m05". 'p' replaces it above 30 ft and a
                // space within ±30 ft.
                sb.delete( 0, sb.length() ).append( 100 + (int) Math.round( Math.abs( relAlt/100.0 ) ));
                if( relAlt > 30 ){
                    sb.setCharAt( 0, 'p' );
                    txtY = -yGet;
                }
                else if( relAlt < -30 ){
                    sb.setCharAt( 0, 'm' );
                    txtY = yGet; //under the symbol
                }
                else{
                    sb.setCharAt( 0, ' ' );
                    txtY = -yGet;
                }
                str = sb.toString();
            }
        }

        /**
         * Moves actTimeToCpa toward targTimeToCpa through Calc.getSmoothExpo, passing the frame
         * time converted from milliseconds to seconds; the TA and RA tests use the smoothed value.
         */
        void runModerato(){
            actTimeToCpa = Calc.getSmoothExpo( (float) targTimeToCpa, (float) actTimeToCpa, Core.deltaModerato * .001f, 1f );
        }        
    }

    //####Fields####

    static Target[] trg = new Target[7];
    /**
     * nd holds the same objects as trg. Sorting copies data between them rather than swapping
     * references, so trg[k] and nd[k] always stay the same object.
     */
    static Target[] nd = new Target[7]; //shorter name

    //integers
    static final int
        TFC_OFF = 0,
        TFC_OTH = 1,
        TFC_PRX = 2,
        TFC_TA  = 3,
        TFC_RA  = 4;

    //graphics
    static GeneralPath pTfcDiamond = new GeneralPath();
    /**
     * Both arrows are a vertical stroke at x = 14 from y = 7 to -7, with the head at the top for
     * climb and at the bottom for descent.
     */
    static GeneralPath pArrowClb = new GeneralPath();
    static GeneralPath pArrowDes = new GeneralPath();
    static GeneralPath pArrowBlank = new GeneralPath();

    /**
     * Shared target of every DrawJob and label; set through setGeom.
     */
    static Graphics2D g;

    static BasicStroke strkDiam, strkFont, strkTens;
    static Color red, amber, white, ultraWhite;
    /**
     * Transform captured in setGeom and restored after each target draw.
     */
    static AffineTransform origTrans;

    //booleans
    static boolean intrudersOnNd;
    /**
     * Cleared at the start of each 1 Hz pass and set by any alertStatus change during it.
     */
    static boolean priorityUpd;
    static boolean testOn;
    static boolean pfdTestOn;

    //other i/o
    static final int
        OFF = 0,
        NOBRG_TA = 1,
        TA  = 2,
        NOBRG_RA = 3,
        RA = 4;
    /**
     * alertLevel is latched from newAlertLevel in checkPriorityEvent; newAlertLevel is the highest
     * level any target requested in the current pass.
     */
    static       int alertLevel = OFF;
    static       int newAlertLevel;
    /**
     * Relative-altitude window in feet for other traffic; see setNdAltLimits.
     */
    static       int abvLim, bloLim;
    /**
     * Sensitivity layer 0 to 6 indexing the threshold tables; it is only changed by the value read
     * back from Glob.
     */
    static       int layer;
    static       float ndRange;
    /**
     * intervalFac is samples per second of the last 1 Hz interval; the 500 ms floor in
     * run1HzTriggered keeps it at 2 or less.
     */
    static       float
        //for cpaApprox
        intervalFac,
        testTimer,
        testTimerForVoiceInhibit
    ;

    //for cpaApprox
    static long currentTimeMillis;
    /**
     * strNoBrg1 and strNoBrg2 carry the no-bearing lines of the top two slots, nd[6] and nd[5].
     */
    static StringBuilder sbNoBrg = new StringBuilder();

    static       String strNoBrg1 = "", strNoBrg2 = "";
    static       boolean brgTotalFail;
    static       boolean
        isPowered,
        raEnabled,
        allAltInfo,
        taOnly
    ;


    /**
     * Threshold tables indexed by layer, seven entries each for layers 0 to 6: TAU in seconds,
     * DMOD in nm, ALIM in feet.
     */
    static final int[] TA_TAU ={
        20, 25, 30, 40, 45, 48, 48
    };
    static final int[] RA_TAU ={
        15, 15, 20, 25, 30, 35, 35
    };

    static final float[] TA_DMOD ={
        .30f, .33f, .48f, .75f, 1f, 1.3f, 1.3f
    };

    static final float[] RA_DMOD ={
        0.20f, 0.20f, 0.35f, 0.55f, 0.80f, 1.10f, 1.10f
    };
    static final int[] TA_ALIM ={
        850, 850, 850, 850, 850, 850, 1200
    };
    static final int[] RA_ALIM ={
        300, 300, 300, 350, 400, 600, 700
    };

    /**
     * Ordering matters: values up to ADV_TFC are not RAs, 6 to 9 form the descent family and 10
     * upward the climb family, as the isXxxAdvisoryActive checks assume.
     */
    static final int
        ADV_OFF    = 0,
        ADV_CLR    = 1,
        ADV_TFC    = 2,
        ADV_LEVND  = 3,
        ADV_LEVNU  = 4,
        ADV_MON    = 5,
        ADV_DES    = 6,
        ADV_DESNOW = 7,
        ADV_CROSSDES = 8,
        ADV_INCDES   = 9,
        ADV_CLB      = 10,
        ADV_CLBNOW   = 11,
        ADV_CROSSCLB = 12,
        ADV_INCCLB   = 13
    ;

    /**
     * raRetestTimer and clrRetestTimer count 1 Hz ticks before re-evaluation, raReAttempt counts
     * consecutive RA recomputations, and vocRepeatTimer counts milliseconds until a voice repeat.
     */
    static int
        advisory,
        advisoryNew,
        raRetestTimer,
        raReAttempt,
        clrRetestTimer,
        vocRepeatTimer
    ;

    static NavigationDisplay ndRef;
    
    //MF switches
    static ElecAdapter ea = new ElecAdapter( 89f, .7f, null );

    /**
     * Switch positions are kept in val. ND switch 1 means bearing failure and 2 hides intruders;
     * RA switch 1 mutes aural alerts and 2 fails the system and disables RAs.
     */
    static SwitchEvent
        sePow = new SwitchEvent(){ @Override void switching( int i ){}},
        seMfNd = new SwitchEvent(){ @Override void switching( int i ){ val = i; }},
        seMfRa = new SwitchEvent(){ @Override void switching( int i ){ val = i; }};


    /**
     * Indexes accepted by getNdColor.
     */
    static final int
        COL_UW = 0,
        COL_WH = 1,
        COL_AM = 2,
        COL_RE = 3
    ;

    /**
     * Mirror the system and off advisories last set by checkFailAndPower.
     */
    static boolean tcasSysFail, tcasOffMsg;

    //-----

    static void init(){

        //Tcas power
        ea.setUpdater( sePow );

        //diamond
        pTfcDiamond.reset();
        // Diamond 11.2 wide and 14.4 tall, centred on the origin.
        pTfcDiamond.moveTo        ( 0.0f, -7.2000003f );
        pTfcDiamond.lineTo        ( -5.6f, 0.0f );
        pTfcDiamond.lineTo        ( 0.0f, 7.2000003f );
        pTfcDiamond.lineTo        ( 5.6f, 0.0f );
        pTfcDiamond.closePath     ();

        //climb arrow
        pArrowClb.reset();
        pArrowClb.moveTo(14 , 7 );
        pArrowClb.lineTo(14,-7);
        pArrowClb.moveTo(11,-5);
        pArrowClb.lineTo(14,-8);
        pArrowClb.lineTo(17,-5);
        //descend arrow
        pArrowDes.reset();
        pArrowDes.moveTo(14,7);
        pArrowDes.lineTo(14,-7);
        pArrowDes.moveTo(11,5);
        pArrowDes.lineTo(14,8);
        pArrowDes.lineTo(17,5);

        //targets
        for( int k=0; k<nd.length; k++ ){
            // Must run before the first update, since every other method indexes these slots.
            trg[k] = new Target( k );
            nd[k] = trg[k]; //shorter name
        }
        
    }//init    


    //-----situation load


    static void situLoadInit(){
        // Resyncs layer and advisory with the value currently in the queue.
        readGlobAdvisory();
        Glob.qi[ Glob.qiTcas ].isUpdated();
        testTimer = 0;
        AisleTcas.flTimer = 0;         
        testOn = false;
        pfdTestOn = false;
        // Restarts the startup sequence in run1HzTriggered: ops reset on the 4th tick, antenna
        // event on the 5th.
        situStartTime = 0;
    }

    /**
     * Any index other than 0 to 2 falls through to red.
     */
    static Color getNdColor( int i ){
        return ( i == COL_UW ? ndRef.colUltraWhite :
                 i == COL_WH ? ndRef.colWhite :
                 i == COL_AM ? ndRef.colAmber :
                               ndRef.colRed
        );
    }

    static void setNd( NavigationDisplay n ){
        ndRef = n;
    }

    /**
     * Must be called before drawing; the transform captured here is what each target restores.
     */
    static void setGeom( Graphics2D ng, float r ){
        g = ng;
        origTrans = g.getTransform();
        ndRange = r;
    }

    /**
     * 0 gives +7000/-2700, 1 gives ±2700, and any other value gives +2700/-7000.
     */
    static void setNdAltLimits( int i ){
        if( i == 0 ){
            abvLim =  7000;
            bloLim = -2700;
        }
        else if( i == 1 ){
            abvLim =  2700;
            bloLim = -2700;
        }
        else{
            abvLim = 2700;
            bloLim = -7000;
        }
    }

    /**
     * Starts only when no test is running or counting down, with panel and system powered, and
     * with neither in-air signal set. It runs a 9 s test with 12 s of voice inhibit. The immediate
     * 1 Hz pass shows the test targets at once; the 500 ms floor in that pass limits the effect on
     * intervalFac.
     */
    static void startTest(){
        if( testTimer == 0 && AisleTcas.isPnlPowered() && isPowered && !Pseu.inAirPriF22H8 && !Pseu.inAirAltF23 ){
         testTimer = 9000; /*ms*/
         testTimerForVoiceInhibit = 12000; /*ms*/
         testOn = true;
         run1HzTriggered();
         pfdTestOn = InertialReference.anyAligned && seMfRa.val<2;
         requestEgpwsAural( Mawea.tcasT );
        }
    }

    static void checkFailAndPower(){

        // Needs own power, panel power and at least one radio altimeter.
        isPowered =
            ea.isPowered &&
            AisleTcas.isPnlPowered() &&
            ( RadioAltimeters.raL.ea.isPowered || RadioAltimeters.raR.ea.isPowered
            )
        ;

        // Failure: both panel buses off, own power off, both radio altimeters off, or RA switch at
        // 2; the system advisory replaces the off message.
        if(
            ( !AisleTcas.eaL.isPowered && !AisleTcas.eaR.isPowered ) ||
            !ea.isPowered ||
            ( !RadioAltimeters.raL.ea.isPowered && !RadioAltimeters.raR.ea.isPowered ) ||
            seMfRa.val == 2
        ){
            EiuSystem.addAdvi( EiuSystem.messages.aTcasSystem );
            EiuSystem.delAdvi( EiuSystem.messages.aTcasOff );
            tcasSysFail = true;
            tcasOffMsg = false;
        }
        else{
            EiuSystem.delAdvi( EiuSystem.messages.aTcasSystem );
            tcasSysFail = false;
            // && binds tighter than ||. The off message is suppressed when operating at 2 or above
            // with power, within 6 s of situation load, or when (IAS at least 80 or in air) and
            // computed height is not above 400.
            if(
                AisleTcas.tcasOps >= 2 && isPowered ||
                Core.situLoadedTime <= 6 ||
                ( !( AirData.nIasReal < 80 ) || Pseu.inAirPriF22H8 || Pseu.inAirAltF23 ) &&
                !( RadioAltimeters.computedHeight > 400 )
            ){
                EiuSystem.delAdvi( EiuSystem.messages.aTcasOff );
                tcasOffMsg = false;
            }
            else {
                EiuSystem.checkAdvi(
                     EiuSystem.messages.aTcasOff,
                     !Option.irsAlignTimers || !isPowered || Pseu.inAirPriF22H8 || Pseu.inAirAltF23
                );
                tcasOffMsg = true;
            }
        }
    }

    //-----

    static boolean isClbAdvisoryActive(){
        // Covers ADV_CLB, ADV_CLBNOW, ADV_CROSSCLB and ADV_INCCLB.
        return advisory >= 10;
    }

    static boolean isDesAdvisoryActive(){
        return advisory >= 6 && advisory <= 9;
    }

    static void setDesAdvisory(){
        // Chooses the descent variant from the top threat nd[6]. A climb already running reverses
        // to DESNOW. More than two re-attempts during a descent increase it. An intruder
        // descending faster than 8.3 ft/s gives a crossing descent. An intruder not descending,
        // more than 500 ft above, while own altitudeRate exceeds 500, gives value 3 (ADV_LEVND).
        int adv =
            isClbAdvisoryActive() ? ADV_DESNOW :
            isDesAdvisoryActive() && raReAttempt > 2 ? ADV_INCDES :
            nd[6].vFtPerSec < -8.3 ? ADV_CROSSDES :
            nd[6].vFtPerSec > -2 && nd[6].relAlt > 500 && Aerodynamics.altitudeRate >  500 ?  3 :
            ADV_DES
        ;

        // An increase is accepted only above radio altitude 1450; otherwise advisoryNew keeps its
        // previous value.
        if(
            RadioAltimeters.display >1450 || adv != ADV_INCDES
        ){
            advisoryNew = adv;
        }
        
        // Only on a non-client, while the threat is not more than 100 ft below. simMode 5, 6, 8
        // and 9 clamp the intruder's fpm to a floor or ceiling, and velUpd is raised for every
        // mode.
        if( Network.notClient() && nd[6].relAlt > -100 ){
            if( Traffic.simMode == 5 ){
                if( nd[6].physLink.fpm < -1400 ) nd[6].physLink.fpm = -1400;
            }
            else if( Traffic.simMode == 6 ){
                if( nd[6].physLink.fpm < 600 ){
                    nd[6].physLink.fpm = 600;
                }
            }
            else if( Traffic.simMode == 8 ){
                if( nd[6].physLink.fpm > -3400 ){
                    nd[6].physLink.fpm = -3400;
                }
            }
            else if( Traffic.simMode == 9 ){
                if( nd[6].physLink.fpm > -1000 ){
                    nd[6].physLink.fpm = -1000;
                }
            }
            Traffic.velUpd = true;
        }
    }

    static void setClbAdvisory(){
        // Above 44500 ft pressure altitude a climb is replaced by a descent.
        if( AirData.nPressAlt > 44500 ){
            setDesAdvisory();
            return;
        }
        // Mirror of the descent choice; value 4 is ADV_LEVNU. There is no radio-altitude gate for
        // the increase here.
        advisoryNew = isDesAdvisoryActive() ? ADV_CLBNOW :
            isClbAdvisoryActive() && raReAttempt > 2 ? ADV_INCCLB :
            nd[6].vFtPerSec > 8.3 ? ADV_CROSSCLB :
            nd[6].vFtPerSec < 2 && nd[6].relAlt < -500 && Aerodynamics.altitudeRate < -500 ? 4 :
            ADV_CLB
        ;
        // Only while the threat is less than 100 ft above; modes 6, 7, 9 and 10 clamp the
        // intruder's fpm.
        if( Network.notClient() && nd[6].relAlt < 100 ){
            if( Traffic.simMode == 6 ){
                if( nd[6].physLink.fpm > -600 ){
                    nd[6].physLink.fpm = -600;
                }
            }
            else if( Traffic.simMode == 7 ){
                if( nd[6].physLink.fpm > 1400 ){
                    nd[6].physLink.fpm = 1400;
                }
            }
            else if( Traffic.simMode == 9 ){
                if( nd[6].physLink.fpm < 1000 ){
                    nd[6].physLink.fpm = 1000;
                }
            }
            else if( Traffic.simMode == 10 ){
                if( nd[6].physLink.fpm < 3400 ){
                    nd[6].physLink.fpm = 3400;
                }
            }
            Traffic.velUpd = true;
        }
    }

    /**
     * Expects nd to be sorted: nd[6] is the strongest threat, nd[5] the next. Without operation
     * and power, or with simMode 0, it clears the advisory and both retest timers.
     */
    static void computeAdvisory(){
        if(
            !( AisleTcas.tcasOps >= 2 && isPowered ) ||
            Traffic.simMode == 0
        ){
            advisoryNew = 0;
            clrRetestTimer = 0;
            raRetestTimer = 0;
            return;
        }

        // A TA on top gives traffic; clrRetestTimer = 3 delays any clear by three ticks after it
        // ends.
        if( nd[6].alertStatus == 3 ){
            advisoryNew = ADV_TFC;
            clrRetestTimer = 3;
        }
        else if( nd[6].alertStatus == 4 && raEnabled ){
            clrRetestTimer = 0;

            //discard while a retest is pending
            if( raRetestTimer > 0 ){
                return;
            }

            //new attempt
            if( advisory <= ADV_TFC ){
                raReAttempt = 0;
            }
            else{
                raReAttempt += 1;
            }
            raRetestTimer = 6;

            //define
            if( nd[5].alertStatus == 4 ){
                if( nd[5].relAlt <0 && nd[6].relAlt < 0 ){
                    setClbAdvisory();
                }
                else if( nd[5].relAlt >0 && nd[6].relAlt > 0 ){
                    setDesAdvisory();
                }
                else if(
                    ( nd[5].relAlt < -200 && nd[6].relAlt > 200 ) ||
                    ( nd[5].relAlt > 200 && nd[6].relAlt < -200 )
                ){
                    advisoryNew = 5;
                }
                else if( nd[5].relAlt + nd[6].relAlt > 0 ){
                    setDesAdvisory();
                }
                else{
                    setClbAdvisory();
                }
            }
            else{
                // One RA threat: more than 100 ft below gives climb, more than 100 ft above gives
                // descent. In between, a running climb is kept unless the threat is at least 50 ft
                // above, and otherwise climb needs the threat more than 50 ft below. Example: CLB
                // with relAlt 30 stays climb.
                if(  nd[6].relAlt < -100 ){
                    setClbAdvisory();
                }
                else if( nd[6].relAlt > 100 ){
                    setDesAdvisory();
                }
                else if( advisory >= ADV_CLB && nd[6].relAlt < 50 ){
                    setClbAdvisory();
                }
                else if( advisory < ADV_CLB && nd[6].relAlt < -50 ){
                    setClbAdvisory();
                }
                else{
                    setDesAdvisory();
                }
            }
        }
        else{
            // With no TA or RA on top, once the clear delay has run out the advisory becomes clear
            // above radio altitude 500, else off.
            if( advisory > 0 ){
                if( clrRetestTimer == 0 ){
                    advisoryNew = RadioAltimeters.display > 500 ? ADV_CLR : ADV_OFF;
                }
            }
        }
    }

    static void checkPriorityEvent(){

        // During a test the alert level is forced to 4 and every symbol is hidden.
        if( testOn ){
            alertLevel = 4;
            for( int k=0; k < nd.length; k++ ){
                trg[k].on = false;
            }
        }
        else if( AisleTcas.tcasOps >= 2 && isPowered ){
            // Re-sorting and recomputing happen only on a status or level change. A level change
            // drops any pending RA retest, so the new level is evaluated at once.
            if( priorityUpd || alertLevel != newAlertLevel ){
                if( alertLevel != newAlertLevel ) {
                    raRetestTimer = 0;
                }
                alertLevel = newAlertLevel;
                sort( nd, 0, nd.length-1 );
                computeAdvisory();
            }
        }
        else{
            alertLevel = 0;
            advisoryNew = ADV_OFF;
        }
    }

    /**
     * Keeps the maximum request of the pass; lower requests have no effect.
     */
    static void requestAlertUpdate( int a ){
        if( a > newAlertLevel ){
            newAlertLevel = a;
        }
    }    

    /**
     * Hoare-style partition ascending on alertStatus around the middle element. Swaps go through a
     * temporary Target by copy, so slot objects and the fields copy skips stay in place. Returns
     * the first index of the right part.
     */
    static int partition( Target[] arr, int left, int right ){
      int i = left, j = right;
      Target tmp = new Target( 0 );
      int pivot = arr[(left + right) / 2].alertStatus;
     
      while (i <= j) {
            while (arr[i].alertStatus < pivot)
                  i++;
            while (arr[j].alertStatus > pivot)
                  j--;
            if (i <= j) {
                  tmp.copy( arr[i] );
                  arr[i].copy( arr[j] );
                  arr[j].copy( tmp );
                  i++;
                  j--;
            }
      };
     
      return i;
    }

    /**
     * Recursive quicksort over the inclusive range. Afterwards nd[6] holds the highest alertStatus
     * and nd[5] the next; the order among equal statuses is not kept.
     */
    static void sort( Target[] arr, int left, int right ){
      int index = partition( arr, left, right );
      if ( left < index - 1 ){
            sort( arr, left, index - 1 );
      }
      if ( index < right ){
            sort( arr, index, right );
      }
    }


    //-----data i/o into Mawea


    static void requestEgpwsAural( int i ){
        // Aural alerts are held back until 7 s after situation load and while the RA switch is at
        // 1.
        if( Core.situLoadedTime > 7 && seMfRa.val != 1 ){
            Mawea.requestEgpwsAural( i );
        }
    }


    //-----data i/o via Glob


    static void sendGlobAdvisory( int i ){
        // Writes only on a non-client, and only when the layer or advisory would change. Example:
        // layer 3 with ADV_CLB sends 3010. This write is the only path by which advisoryNew
        // reaches advisory.
        if(
            ( layer != i || advisory != advisoryNew ) && Network.notClient()
        ){
            Glob.qi[ Glob.qiTcas ].transfer( i * 1000 + advisoryNew , 'w', 1 );
        }
    }

    static void readGlobAdvisory(){
        // Reverse of the encoding: 3010 gives layer 3 and advisory 10.
        int i = Glob.qi[ Glob.qiTcas ].transfer( 0, 'r', 0 );
        layer = i / 1000;
        i %= 1000;
        if( advisory != i ){
            advisory = i;
            // During the voice inhibit a new advisory is taken silently and advisoryNew is zeroed,
            // so the next send returns it to off.
            if( testTimerForVoiceInhibit > 0 ){
                advisoryNew = 0;
                return;
            }
            // Each case speaks once and arms vocRepeatTimer in ms for one repeat in runDelta; 0
            // means no repeat. Clear also zeroes advisoryNew on a non-client, so the next send
            // returns the advisory to off.
            switch( advisory ){
                case ADV_TFC:{
                    requestEgpwsAural( Mawea.tcasTfc );
                    vocRepeatTimer = 1000;
                    break;
                }
                case ADV_CLR:{
                    requestEgpwsAural( Mawea.tcasClrOfCon );
                    vocRepeatTimer = 0;
                    if( Network.notClient() ) advisoryNew = 0;
                    break;
                }
                case ADV_LEVND:
                case ADV_LEVNU:{
                    requestEgpwsAural( Mawea.tcasLevOff );
                    vocRepeatTimer = 1300;
                    break;
                }
                case ADV_MON:{
                    requestEgpwsAural( Mawea.tcasMonVs );
                    vocRepeatTimer = 1800;
                    break;
                }
                case ADV_DES:{
                    requestEgpwsAural( Mawea.tcasDes );
                    vocRepeatTimer = 1000;
                    break;
                }
                case ADV_CLB:{
                    requestEgpwsAural( Mawea.tcasClb );
                    vocRepeatTimer = 1000;
                    break;
                }
                case ADV_DESNOW:{
                    requestEgpwsAural( Mawea.tcasDesNow );
                    vocRepeatTimer = 2000;
                    break;
                }
                case ADV_CLBNOW:{
                    requestEgpwsAural( Mawea.tcasClbNow );
                    vocRepeatTimer = 1800;
                    break;
                }
                case ADV_CROSSDES:{
                    requestEgpwsAural( Mawea.tcasCrossDes );
                    vocRepeatTimer = 2200;
                    break;
                }
                case ADV_CROSSCLB:{
                    requestEgpwsAural( Mawea.tcasCrossClb );
                    vocRepeatTimer = 2200;
                    break;
                }
                case ADV_INCDES:{
                    requestEgpwsAural( Mawea.tcasIncDes );
                    vocRepeatTimer = 0;
                    break;
                }
                case ADV_INCCLB:{
                    requestEgpwsAural( Mawea.tcasIncClb );
                    vocRepeatTimer = 0;
                    break;
                }
            }
        }
    }

    //-----

    static int situStartTime = 0;

    static void run1HzTriggered(){
        // Counts the first 20 passes after load to run the startup steps once each.
        if( situStartTime < 20 ){
            situStartTime += 1;
            if( situStartTime == 4 ){
                AisleTcas.tcasOps = 0;
            }
            if( situStartTime == 5 ){
                AisleTcas.antennaEvent();
            }            
        }

        checkFailAndPower();

        long t = System.currentTimeMillis();

        // The interval is at least 500 ms: 1000 ms gives intervalFac 1.0 and 1250 ms gives 0.8. On
        // the very first pass currentTimeMillis is 0, so intervalFac is near zero.
        if( t < currentTimeMillis + 500 ){
            t = currentTimeMillis + 500;
        }

        intervalFac = 1000f / ( t - currentTimeMillis );

        currentTimeMillis = t;
        brgTotalFail = seMfNd.val == 1;

        // Per-pass accumulators are reset before the targets raise them.
        priorityUpd = false;
        newAlertLevel = 0;

        // With the system off, without traffic or with intruders blanked, levels and both advisory
        // fields are cleared locally and no target is updated.
        if(
            ( AisleTcas.tcasOps <= 1 && !testOn ) || !isPowered || seMfNd.val == 2 ||
            ( Traffic.simMode <= 0 && !testOn )
        ){
            intrudersOnNd = false;
            newAlertLevel = 0;
            alertLevel = 0;
            advisoryNew = 0;
            advisory = 0;
        }
        else{
            intrudersOnNd = true;
            for( int k=0; k<nd.length; k++ ){
                trg[k].run1HzTriggered();
            }
        }

        // Must follow the target updates, since it uses their fresh statuses.
        checkPriorityEvent();

        // When the 6-tick RA lock runs out, the advisory is re-evaluated, which can strengthen or
        // reverse it.
        if( raRetestTimer > 0 ){
            raRetestTimer -= 1;
            if( raRetestTimer <= 0 ){
                computeAdvisory();
            }
        }

        if( clrRetestTimer > 0 ){
            clrRetestTimer -= 1;
            if( clrRetestTimer == 0 ){
                computeAdvisory();
            }
        }

        // Built only for the top two slots; a slot with no alert leaves the previous string
        // unchanged.
        if( nd[6].privateNoBrgAlert != 0 ){
            strNoBrg1 = nd[6].getNoBrgString();
        }

        if( nd[5].privateNoBrgAlert != 0 ){
            strNoBrg2 = nd[5].getNoBrgString();
        }
    }

    /**
     * Frame-rate work: smooths all seven closure times, runs the test sequence, picks the layer
     * and sets RA enable.
     */
    static void runModerato(){

        trg[0].runModerato();
        trg[1].runModerato();
        trg[2].runModerato();
        trg[3].runModerato();
        trg[4].runModerato();
        trg[5].runModerato();
        trg[6].runModerato();

        // Test sequence: 9000 ms counts down; at zero the timer flips to -1500 and the test tone
        // plays. It then counts back up to 0, which ends the test and announces pass or fail
        // depending on power and alignment.
        if( testTimer > 0 ){
            testTimer -= Core.deltaModerato;
            if( testTimer <= 0 ){
                testTimer = -1500;
                if( AisleTcas.isPnlPowered() ){
                    requestEgpwsAural( Mawea.tcasT );
                }
            }
        }
        else if( testTimer < 0 ){
            testTimer += Core.deltaModerato;
            if( testTimer >= 0 ) {
                testTimer = 0;
                testOn = false;
                pfdTestOn = false;
                if( AisleTcas.isPnlPowered() ){
                    if( isPowered && InertialReference.anyAligned ){
                        requestEgpwsAural( Mawea.tcasP );
                    }
                    else{
                        requestEgpwsAural( Mawea.tcasF );
                    }
                }
            }
        }

        if( testTimerForVoiceInhibit > 0 ){
            testTimerForVoiceInhibit -= Core.deltaModerato;
        }

        //layer selection with hysteresis at the bounds
        if(
            (
                ( RadioAltimeters.display < 1000 && layer != 0 )
                || ( RadioAltimeters.display < 1050 && layer == 0 )
            ) && RadioAltimeters.anyPowered
        ){
            // Example: at radio altitude 1020, layer 0 stays 0 (below 1050) but layer 2 drops to 1
            // (below 2350). Layers 0 and 1 need a powered radio altimeter; higher layers use
            // pressure altitude.
            sendGlobAdvisory( 0 );
        }
        else if(
            (
                ( RadioAltimeters.display < 2350 && layer != 1 )
                || ( RadioAltimeters.display < 2400 && layer == 1 )
            ) && RadioAltimeters.anyPowered
        ){
            sendGlobAdvisory( 1 );
        }
        else if(
            (
                ( AirData.nPressAlt < 5000 && layer != 2 )
                || ( AirData.nPressAlt < 5050 && layer == 2 )
            )
        ){
            sendGlobAdvisory( 2 );
        }
        else if(
            (
                ( AirData.nPressAlt < 10000 && layer != 3 )
                || ( AirData.nPressAlt < 10050 && layer == 3 )
            )
        ){
            sendGlobAdvisory( 3 );
        }
        else if(
            (
                ( AirData.nPressAlt < 20000 && layer != 4 )
                || ( AirData.nPressAlt < 20050 && layer == 4 )
            )
        ){
            sendGlobAdvisory( 4 );
        }
        else if(
            (
                ( AirData.nPressAlt <42000 && layer != 5 )
                || ( AirData.nPressAlt < 42050 && layer == 5 )
            )
        ){
            sendGlobAdvisory( 5 );
        }
        else {
            sendGlobAdvisory( 6 );
        }

        // RAs need an aligned IRS, RA switch below 2, tcasOps exactly 3 and radio altitude 1000 or
        // more; otherwise any RA advisory is cancelled while traffic and clear are kept.
        if(
            InertialReference.anyAligned && seMfRa.val < 2 &&
            AisleTcas.tcasOps == 3 && RadioAltimeters.display >= 1000
        ){
            raEnabled = true;
        }
        else{
            raEnabled = false;
            if( advisory > ADV_TFC ){
                advisoryNew = ADV_OFF;
            }
        }
        // TA only when operating at 2 or above without RA enable.
        taOnly = !raEnabled && AisleTcas.tcasOps > 1;
    }

    /**
     * Per-frame work: adopts any queued advisory, then repeats the current voice message once when
     * its timer runs out.
     */
    static void runDelta(){
        if( Glob.qi[ Glob.qiTcas ].isUpdated() ){
            readGlobAdvisory();
        }

        if( vocRepeatTimer > 0 ){
            vocRepeatTimer -= Core.delta;
            if( vocRepeatTimer <= 0 ){
                vocRepeatTimer = 0;
                // Only advisories armed with a nonzero repeat time reach this switch; clear and
                // the increase advisories set 0.
                switch( advisory ){
                    case ADV_TFC:{
                        requestEgpwsAural( Mawea.tcasTfc );
                        break;
                    }
                    case ADV_DES:{
                        requestEgpwsAural( Mawea.tcasDes );
                        break;
                    }
                    case ADV_CLB:{
                        requestEgpwsAural( Mawea.tcasClb );
                        break;
                    }
                    case ADV_DESNOW:{
                        requestEgpwsAural( Mawea.tcasDesNow );
                        break;
                    }
                    case ADV_CLBNOW:{
                        requestEgpwsAural( Mawea.tcasClbNow );
                        break;
                    }
                    case ADV_CROSSDES:{
                        requestEgpwsAural( Mawea.tcasCrossDes );
                        break;
                    }
                    case ADV_CROSSCLB:{
                        requestEgpwsAural( Mawea.tcasCrossClb );
                        break;
                    }
                    case ADV_LEVND:
                    case ADV_LEVNU:{
                        requestEgpwsAural( Mawea.tcasLevOff );
                        break;
                    }
                    case ADV_MON:{
                        requestEgpwsAural( Mawea.tcasMonVs );
                        break;
                    }
                }
            }
        }

    }

}//Tcas

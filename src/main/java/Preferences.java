/*
 * Holds the simulator's user preferences as static fields and moves them between those fields, a
 * line-based key=value file in the Preferences folder, and the instructor GUI. save truncates the
 * file and writes every key in a fixed order. load reads the keys back through readInt and
 * readStr, which search forward from the current file position and rescan from the start only on a
 * miss, so reading keys in roughly the order they were written needs about one pass. load can
 * apply everything or only the general, USB or audio block, and it pushes many values through
 * setters that update dependent modules or instructor widgets. init must run before the elevator
 * response curve is drawn, and initAudio must link the audio items before load applies audio
 * modes.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JFrame;

/**
 * Instructor data of preferences and user settings
 */
class Preferences
{
  static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

  /**
   * Load modes for load: LOAD_ALL applies every block, and the other three apply only the general,
   * USB or audio keys.
   */
  static final int LOAD_ALL = 0;
  static final int LOAD_TOP = 1;
  static final int LOAD_USB = 2;
  static final int LOAD_AUDIO = 3;

// Last active instructor pages
  static int iPgMain;
  /**
   * These ten page indices are written to and read from the InstructorPg key as one ';'-terminated
   * list in declaration order, and setInstructorPage numbers them 0 to 9 in the same order.
   */
  static int iPgSitu;
  static int iPgMod;
  static int iPgAna;
  static int iPgLay;
  static int iPgNet;
  static int iPgPref;
  static int iPgSituWx;
  static int iPgSituMf;
  static int iPgSituHum;

  /**
   * Side in pixels of the square elevator curve image; the plot maps input 0..1 and output 0..1
   * onto 0..BUFSIZE.
   */
  static final int BUFSIZE = 180;

  /**
   * Flags here are ints with 0 meaning off, so save and readInt treat them like any other number;
   * a key missing from a loaded file leaves the current value, because load passes each field as
   * readInt's default.
   */
  static int hideMouse = 1;
  static int fltDkSunlight;
  static int wraparound = 1;
  static int windshieldOn = 1;
  static int showTitle = 1;
  static int thrHuman;
  static int allowPrintSep = 1;
  static int allowEventRcd;
  static int yokeIndic = 1;
  static int realUtcStart;
  static int wdoMaximizedStart;
  static int showInstructor = 1;
  static int allowMultiMon;
  static int usbOn;
  static int usbUnknownIncl = 0;
  static int elevFeel;
  static int ndRastAa;
  static int whiteBacklight;
  static int metarDownload;
  static int soundOn;
  static int javaLfOnMac;
  static int windshieldHair;
  static int fpsLimit;
  static int layoutSync;
  static int compass;
  static int netStart1;
  static int netStart2;
  static int weakAilTrim;
  static int instrucX;
  static int instrucY;
  static int clientReconnect;
  static int oldWxrGfx;
  /**
   * Bit mask: load maps bit 1 to hideInstructor, 2 to hideWxr2100, 4 to hideV1 and 16 to
   * hideBezels, and setDivColor maps 8 to a black divider; e.g. 9 hides the instructor and
   * blackens the divider.
   */
  static int customCode;
  static int flchTlaTol;
  static int instructorOnTop;
  /**
   * Kept within 0..200 by setAirConVol.
   */
  static int airConVol = 70;
  /**
   * Non-zero makes load ignore the stored MetarUrl text and use METAR_URL.
   */
  static int useDefaultMetarUrl = 1;
  static int layoutLocked;
  static int noFltDkActionOnFocusClick = 0;
  static int usbElevRatio = 0;   // -100..100 percent

  static int clientPortSel;
  /**
   * load clamps each port to 0..65535 when reading it back.
   */
  static int port747 = 10747;
  static int port748 = 10748;
  static int port749 = 10749;

  /**
   * Same ratio as a fraction in -1..1, kept in step by setUsbElevRatio and read by
   * getUsbElevRatio.
   */
  static float usbElevRatioFloat = 0f;

  // Temporary run-time options
  static boolean hideWxr2100;
  /**
   * hideInstructor, hideWxr2100 and hideV1 are recomputed from customCode bits on each load and
   * are not written by save.
   */
  static boolean hideInstructor;
  static boolean hideV1;
  static boolean hideBezels = false;
  /**
   * Filled from the SoundOn key with a default of 0 in the general block, separately from soundOn.
   */
  static int soundInit = 0;
  /**
   * Counter used by isLayoutLocked; 999 marks that the notice has already been shown since the
   * last setLayoutLockedGui.
   */
  static int layoutAttempts;

  static String host = "-";
  static String startSitu = "-";
  static String startLayout = "-";
  static String METAR_URL = "https://tgftp.nws.noaa.gov/data/observations/metar/cycles/";
  /**
   * Effective METAR source; load resets it to METAR_URL whenever useDefaultMetarUrl is non-zero or
   * the stored text is empty.
   */
  static String metarUrl = METAR_URL;
  static String alternJavaFont="";
  static String alternMacFont="";
  /**
   * Raw USB line kept verbatim when no USB parts exist, so save can write it back unchanged; the
   * default holds an empty assignment list.
   */
  static String usbDataBackupString="USB=";

  // divider color: dark green or black
  static Color divColor = new Color(0,48,48);

// Audio settings

  static class AudioItem
  {
    /**
     * Links one audio preference to its instructor control and its sound switch event; mode is the
     * value save writes as AudioN.
     */
    int id;
    int mode;
    /**
     * Both links stay null until setAudioItem; setAudio dereferences both, so initAudio must run
     * first.
     */
    InstructorPrefAudio.Item ipai;
    SwitchEvent se;

    AudioItem( int i )
    {
      id = i;
    }

    void setAudioItem( InstructorPrefAudio.Item i, SwitchEvent s )
    {
      ipai = i;
      se = s;
    }

    /**
     * Applies a mode read from the file: stores it, updates the instructor control, then switches
     * the sound.
     */
    void setAudio( int i )
    {
      mode = i;
      ipai.setFromPrefFile(i);
      se.switching(i);
    }

    /**
     * Applies a mode chosen in the instructor, so the control is not touched; for ids 4, 8 and 9
     * it also notifies Mawea, but only once a situation has been loaded.
     */
    void setFromInstructor( int i )
    {
      mode = i;
      se.switching(i);
      if( Core.situLoadedTime > 0 && ( id==8 || id==9 || id==4 ) )
        Mawea.audioPrefEvent();
    }

  }

  /**
   * Seventeen items, numbered 1..17 to match the Audio1..Audio17 keys.
   */
  static AudioItem audio1 = new AudioItem(1);
  static AudioItem audio2 = new AudioItem(2);
  static AudioItem audio3 = new AudioItem(3);
  static AudioItem audio4 = new AudioItem(4);
  static AudioItem audio5 = new AudioItem(5);
  static AudioItem audio6 = new AudioItem(6);
  static AudioItem audio7 = new AudioItem(7);
  static AudioItem audio8 = new AudioItem(8);
  static AudioItem audio9 = new AudioItem(9);
  static AudioItem audio10 = new AudioItem(10);
  static AudioItem audio11 = new AudioItem(11);
  static AudioItem audio12 = new AudioItem(12);
  static AudioItem audio13 = new AudioItem(13);
  static AudioItem audio14 = new AudioItem(14);
  static AudioItem audio15 = new AudioItem(15);
  static AudioItem audio16 = new AudioItem(16);
  static AudioItem audio17 = new AudioItem(17);

  /**
    * Link audio preference items to their sound switch events
    * The instructor must have been created already!
    */
  static void initAudio()
  {
    // Each audio page item is paired with one switch event; Core.instructor and its preference
    // pages must already exist or these lines throw.
    audio1.setAudioItem( Core.instructor.iPreferences.iPrefAudio.item1, Sound.seEngAirframe );
    audio2.setAudioItem( Core.instructor.iPreferences.iPrefAudio.item2, Sound.seWindshield );
    audio3.setAudioItem( Core.instructor.iPreferences.iPrefAudio.item3, Sound.seCool );
    audio4.setAudioItem( Core.instructor.iPreferences.iPrefAudio.item4, Sound.seSpdbrk );
    audio5.setAudioItem( Core.instructor.iPreferences.iPrefAudio.item5, Sound.seSolenoids );
    audio6.setAudioItem( Core.instructor.iPreferences.iPrefAudio.item6, Sound.seGyro );
    audio7.setAudioItem( Core.instructor.iPreferences.iPrefAudio.item7, Sound.seSwitches );
    audio8.setAudioItem( Core.instructor.iPreferences.iPrefAudio.item8, Sound.seMaweaL );
    audio9.setAudioItem( Core.instructor.iPreferences.iPrefAudio.item9, Sound.seMaweaR );
    audio10.setAudioItem( Core.instructor.iPreferences.iPrefAudio.item10, Sound.seIntphSpkrCp );

    audio11.setAudioItem( Core.instructor.iPreferences.iPrefAudio.item11, Sound.seIntphSpkrFo );
    audio12.setAudioItem( Core.instructor.iPreferences.iPrefAudio.item12, Sound.seHeadphCp );
    audio13.setAudioItem( Core.instructor.iPreferences.iPrefAudio.item13, Sound.seHeadphFo );
    audio14.setAudioItem( Core.instructor.iPreferences.iPrefAudio.item14, Sound.seHeadphOb );
    audio15.setAudioItem( Core.instructor.iPreferences.iPrefAudio.item15, Sound.seEvacHorn );
    audio16.setAudioItem( Core.instructor.iPreferences.iPrefAudio.item16, Sound.sePnf );
    audio17.setAudioItem( Core.instructor.iPreferences.iPrefAudio.item17, Sound.seInstructorChime );
  }



  static BufferedImage bufImgEle;

  static void init()
  {
    // create initial elevator image
    GraphicsConfiguration gfxConf = GraphicsEnvironment.getLocalGraphicsEnvironment().
      getDefaultScreenDevice().getDefaultConfiguration();
    // Image owned by this class and redrawn in place by setUsbElevRatio; it must exist before that
    // method runs with an instructor present.
    bufImgEle = gfxConf.createCompatibleImage( BUFSIZE, BUFSIZE );

    // Redraws the curve for the current ratio and pushes it to the slider; before the instructor
    // exists this only re-clamps the ratio.
    setUsbElevRatio(usbElevRatio,true);
  }

  /**
    * Get modified effective elevator position
    * Position range in is [-1..1], and out [-1..1]
    */

  static float getUsbElevRatio( float in )
  {
    // Zero means a linear response, so the input passes straight through.
    if( usbElevRatio==0 ) return in;
    final float rat = usbElevRatioFloat;
    final float base = in;
    float y;
    // The curve is shaped on |in| in 0..1 and the sign is restored at the end, which makes the
    // response symmetric about centre.
    final float x = ( in<0 )?-in:in; // absolute value
    // Inputs within 0.0001 of centre return exactly 0.
    if( x<0.0001f ) return 0f;
    y = x;

    // Each branch maps 1 to 1, so full deflection is kept and only the shape in between changes.
    if( rat > 0 )
    {
      // Up to 0.5 the line x is blended with sin(x*pi/2) at weight 2*rat; e.g. rat 0.25, x 0.5
      // gives 0.5*0.5 + 0.7071*0.5 = 0.6036.
      if( rat <= 0.5 )
      {
        final float f = rat * 2;
        in = (float) Math.sin( x*(Math.PI/2) );
        y = y*(1-f) + in*f;
      }
      else
      {
        // Above 0.5, x is first blended with the quarter circle sqrt(1-(1-x)^2) at weight rat,
        // then that is blended with the sine curve so rat 0.5 gives the sine curve and rat 1 the
        // circle; e.g. rat 0.75, x 0.5: 0.125 + 0.6495 = 0.7745, then 0.7745*0.5 + 0.7071*0.5 =
        // 0.7408.
        float f = rat;
        float g = (float) Math.sin( x*(Math.PI/2) );
        in = 1-x;
        in = (float) Math.sqrt(1-(in*in) );
        y = y*(1-f) + in*f;
        f = (f-0.5f)*2;
        y = y*f + g*(1-f);
      }
    }
    else
    {
      in = 1-(float) Math.sqrt(1-(x*x) );
      // Negative ratios blend x toward the lower quarter circle 1-sqrt(1-x^2), giving a softer
      // response near centre; e.g. rat -0.5, x 0.5: 0.5*0.5 + 0.134*0.5 = 0.317.
      y = y*(1+rat) - in*rat;
    }
    if( base<0 ) return -y;
    return y;
  }

  /**
    * Change USB elevator ratio
    * Redraw the ratio curve image in the instructor
    */
  static void setUsbElevRatio( int extRat, boolean setSlider )
  {
    // Clamps to -100..100; e.g. 150 becomes 100 and a fraction of 1.0.
    usbElevRatio = extRat<-100 ? -100 : ( extRat>100 ? 100 : extRat );
    usbElevRatioFloat = usbElevRatio * 0.01f;

    // Before the instructor exists there is no slider or panel to update, so only the stored ratio
    // changes.
    if( Core.instructor==null ) return;

    if( setSlider ) Core.instructor.iPreferences.iPrefBasics.slide.setValue( usbElevRatio );
    // Plot the image
    final Graphics g = bufImgEle.getGraphics();
    g.setColor( new Color(181,154,117) );
    g.fillRect( 0, 0, BUFSIZE, BUFSIZE );

    ( (Graphics2D)g ).setRenderingHint(  RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
    ( (Graphics2D)g ).setRenderingHint(  RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE );

    // pE is shared and reused on every redraw, so it is cleared before the new curve is built.
    pE.reset();

    final int dw = BUFSIZE / 2;
    final int dh = BUFSIZE / 2;
    ( (Graphics2D)g ).setStroke( new BasicStroke( 1.0f, 0, 0 ) );
    g.setColor( new Color(201,174,137) );
    // Centre cross lines; the faint diagonal for a linear response is added only when the curve
    // differs from it.
    g.drawLine( 0, dh, BUFSIZE, dh );
    g.drawLine( dw, 0, dw, BUFSIZE);
    if( usbElevRatio!=0 ) g.drawLine( 0, BUFSIZE, BUFSIZE, 0 );

    ( (Graphics2D)g ).setStroke( new BasicStroke( 1.5f, 0, 0 ) );
    g.setColor( new Color(237,237,237) );
    g.drawString("in",dw-4,BUFSIZE-7);
    ( (Graphics2D)g ).rotate( -Math.PI/2 );
    g.drawString("out",-BUFSIZE+78,BUFSIZE-7);
    ( (Graphics2D)g ).rotate( +Math.PI/2 );

    g.setColor( new Color(0,53,112) );

    if( usbElevRatio!=0 )
    {
      pE.moveTo( 0, BUFSIZE );
      // 80 segments: k*2.25 px spans the full 180 px width while k*0.0125 spans inputs 0..1, and y
      // is flipped because screen y grows downward; only the positive half of the symmetric curve
      // is shown.
      for( int k=1; k<81; ++k )
      {
        pE.lineTo( k*2.25f, BUFSIZE-getUsbElevRatio(k*0.0125f)*BUFSIZE );
      }
      ( (Graphics2D)g ).draw( pE );
    }
    else
    {
      // A zero ratio is linear, so a straight diagonal is drawn instead of the path.
      g.drawLine( 0, BUFSIZE, BUFSIZE, 0 );
    }

    if( Core.font!=null ) g.setFont(Core.font);
    g.drawString(""+usbElevRatio+" %",11,21);

    // Releases the graphics context taken from the image, then repaints the instructor component
    // that shows it.
    g.dispose();

    Core.instructor.iPreferences.iPrefBasics.elevRatio.repaint(0,0,BUFSIZE,BUFSIZE);
  }

  static GeneralPath pE = new GeneralPath();

  /**
    * Memorize currently active instructor page
    */
  static void setInstructorPage( int num, int page )
  {
    // Page changes are ignored until Core.instructorSet is true, and an unknown num is ignored as
    // well.
    if( !Core.instructorSet ) return;

    switch( num )
    {
      case 0 : iPgMain = page; break;
      case 1 : iPgSitu = page; break;
      case 2 : iPgMod = page; break;
      case 3 : iPgAna = page; break;
      case 4 : iPgLay = page; break;
      case 5 : iPgNet = page; break;
      case 6 : iPgPref = page; break;
      case 7 : iPgSituWx = page; break;
      case 8 : iPgSituMf = page; break;
      case 9 : iPgSituHum = page; break;
    }
  }

  /**
    * Instructor notice of locked layout editor
    */
  static class LayoutLockedRemind extends JFrame
  {
    LayoutLockedRemind()
    {
      setTitle("Note");
      setUndecorated(false);
      final PTextArea t = new PTextArea("To allow layout changes,\n"+
        "go to Instructor > Preferences > Screen,\n"+
        "and deselect the red checkbox.");
      t.setBackground( new Color(180,230,230) );
      t.setMargin(new Insets(30,30,30,30));
      t.setEditable(false);

      final PButton but = new PButton();
        final AbstractAction ac = new AbstractAction("Close")
        {
        public void actionPerformed( ActionEvent e )
        {
          LayoutLockedRemind.this.setVisible(false);
        }
      };
      but.setAction(ac);

      final PPanel panB = new PPanel();
      panB.setBackground( new Color(180,230,230) );
      panB.setLayout( new GridLayout(1,1));
      panB.setBorder( BorderFactory.createEmptyBorder( 10,80,40,80));
      panB.add( but );


      final PPanel pan = new PPanel();
      pan.setBackground( new Color(180,230,230) );
      pan.setLayout( new GridLayout(0,1));
      pan.setBorder( BorderFactory.createEmptyBorder( 5,10,5,10));
      pan.add( t );
      pan.add( panB );

      getContentPane().add( pan );
      pack();

      if( !Core.isMacOs )
      {
        // don't set icon for Mac
        final Toolkit tk = getToolkit();
        final Image i = tk.getImage( "Visuals/iconWinB.gif" );
        // Blocks until the icon image is fully loaded or fails to load, polling every 100 ms.
        while( !tk.prepareImage( i, -1, -1, this)
               && (tk.checkImage( i, -1, -1, this) & (ImageObserver.ERROR | ImageObserver.ABORT)) == 0 )
        {
          try{Thread.sleep(100);}catch( Exception e ){}
        }
        setIconImage( i );
      }
      t.addKeyListener( Core.keyListenerInstructor );

      // Placed 350 px left of and 250 px above PsxMouse's start point, with negative coordinates
      // clamped to 0.
      int x = PsxMouse.getStartX()-350;
      int y = PsxMouse.getStartY()-250;
      if( x<0 ) x=0; if( y<0 ) y=0;
      setLocation(x,y);
      setVisible(true);
    }
  }
  /**
    * Notice shown if user tries to change locked panel layout
    */
  static LayoutLockedRemind llr;

  /**
    * Is the panel layout locked
    */
  static boolean isLayoutLocked( int fac )
  {
    // Counting happens only while locked, before the notice has been shown (below 999), and while
    // the instructor is not hidden.
    if( layoutLocked!=0 && layoutAttempts<999 && !hideInstructor )
    {
      layoutAttempts += fac;

      // Once the summed fac exceeds 50 the counter is parked at 999 so the notice appears once;
      // e.g. fac 10 shows it on the sixth call at 60. The first time builds the frame, later times
      // reuse and reposition it.
      if( layoutAttempts>50 )
      {
        layoutAttempts = 999;
        if( llr==null ) llr = new LayoutLockedRemind();
        else
        {
          int x = PsxMouse.getStartX()-350;
          int y = PsxMouse.getStartY()-250;
          if( x<0 ) x=0; if( y<0 ) y=0;
          llr.setLocation(x,y);
          llr.setVisible(true);
        }
      }
    }
    // Returns the lock state whatever the counter does.
    return layoutLocked!=0 ;
  }

  /**
    * Update color and selection of the lock layout checkbox in Instructor GUI
    */
  static void setLayoutLockedGui()
  {
    // Resetting the counter lets the locked-layout notice appear again after this update.
    layoutAttempts = 0;
    if( Core.instructor != null )
    {
      if( layoutLocked != 0 )
      {
        Core.instructor.iPreferences.iPrefScreen.cboxLockLayout.setForeground( new Color(170,0,0) );
        Core.instructor.iPreferences.iPrefScreen.cboxLockLayout.setSelected( true );
      }
      else
      {
        Core.instructor.iPreferences.iPrefScreen.cboxLockLayout.setForeground( Core.isMacLf ? Color.BLACK : new Color(51,51,51) );
        Core.instructor.iPreferences.iPrefScreen.cboxLockLayout.setSelected( false );
      }
    }
  }

  
  static void setDivColor()
  {
    // Bit 8 of customCode selects a black divider, otherwise the default dark color.
    divColor = ( ( customCode & 8 ) != 0 ) ? Color.BLACK : new Color(0,48,48);
  }

  static void setHideBezels()
  {
    // Only a change of bit 16 triggers the full visuals update.
    if( hideBezels != ( ( customCode & 16 ) != 0 ) )
    {
      hideBezels = ( customCode & 16 ) != 0;
      Core.visuals.setBigFatUpdate();
    }
  }

  /**
    * Set air conditioning sound volume
    */
  static void setAirConVol( int v )
  {
    // Runs only when v differs from the stored volume, and v is then clamped to 0..200.
    if( v != airConVol )
    {
      if( v>200) v = 200;
      else if( v<0 ) v=0;
      airConVol = v;
      // Maximum volumes scale linearly with v; e.g. 35 gives 1.4 and 0.00875.
      CabinTemp.pkVolMax = 0.04f * v;
      CabinPress.equipSndVolMax = 0.00025f * v;

      // The rate terms use v floored at 70, so any volume up to 70 gives the same rates, e.g. eqvr
      // 1.0.
      if( v<70 ) v = 70;
      CabinTemp.pkVolRate = (5.714e-8f * v);
      CabinPress.eqvr =  ( v / 70f );
    }
  }

  /**
    * Change flight deck brightness
    */
  static void setBrightness( int n )
  {
    // The earth brightness update is requested only when the value changes.
    if( fltDkSunlight != n )
    {
      fltDkSunlight = n;
      EarthTime.requestEarthBrtnessUpdate();
    }
  }

  /**
    * Pilot window draw title or not
    */
  static void setShowTitle( int showIt )
  {
    if( showTitle != showIt )
    {
      showTitle = showIt;
      // A showTitle of 0 makes the pilot window undecorated; nothing happens unless the value
      // changes.
      Core.setVisualsUndecorated( showTitle==0 );
    }
  }

  /**
    * Pilot mouse cursor image mode
    */
  static void setShowMouse( int n )
  {
    if( hideMouse != n )
    {
      hideMouse = n;
      Core.setShowMouseMode(hideMouse);
    }
  }

  /**
    * Set yoke indicator display
    */
  static void setYokeIndic( int show )
  {
    yokeIndic = show;
    // A full visuals update is requested only when the indicator is turned off.
    if( yokeIndic==0 ) Core.visuals.setBigFatUpdate();
  }

  /**
    * Set USB active flag
    */
  static void setUsb( int n )
  {
    usbOn = n;
  }

  /**
    * Set sound on or off and update the instructor checkbox
    */
  static void setSoundOn( int n )
  {
    soundOn = n;
    if( Core.instructor != null )
    {
      Core.instructor.iPreferences.iPrefAudio.chkOn.setSelected( n!=0 );
    }
    if( soundOn == 0 )
    {
      // Turning sound off clears Sound.soundInitiated.
      Sound.soundInitiated = false;
    }
  }

  /**
    * Set checkbox text for downloading or skipping METAR download
    */
  static void setAutoWxr()
  {
    // Does nothing until the weather pages exist, tested through wx7.
    if( Weather.wx7 != null )
    {
      // The label is chosen before the error flag is cleared below, so after an error it shows the
      // off text.
      final String cb = ( metarDownload==0 || WeatherLoader.connectionError ) ?
      "<html>Set zones by flight track and downloaded METARs  <small>"+
       " (Internet is off)" :
      "<html>Set zones by flight track and downloaded METARs <font color=#851085><small>"+
       "(Internet is on)";

      if( metarDownload!=0 && !WeatherLoader.connectionError )
      {
          Core.instructor.iPreferences.iPrefBasics.cboxMetDownload.setForeground( new Color(133,16,133) );
      }
      else if( WeatherLoader.connectionError )
      {
          // A connection error disables downloads, shows the error on the checkbox and clears the
          // flag, so the next call falls back to the plain text.
          Core.instructor.iPreferences.iPrefBasics.cboxMetDownload.setText( "Allow METAR files download from Internet - (Error)" );
          Core.instructor.iPreferences.iPrefBasics.cboxMetDownload.setForeground( new Color(170,0,0) );
          Core.instructor.iPreferences.iPrefBasics.cboxMetDownload.setSelected( false );
          metarDownload = 0;
          WeatherLoader.connectionError = false;
      }
      else
      {
          Core.instructor.iPreferences.iPrefBasics.cboxMetDownload.setText( "Allow METAR files download from Internet" );
          Core.instructor.iPreferences.iPrefBasics.cboxMetDownload.setForeground( Core.isMacLf ? Color.BLACK : new Color(51,51,51) );
      }

      // The same label goes to the instructor weather page and to the pages of wx1..wx7.
      Core.instructor.iSituation.iWeather.cboxDownloadAuto.setText( cb );
      Weather.wx1.iPage.cboxDownloadAuto.setText( cb );
      Weather.wx2.iPage.cboxDownloadAuto.setText( cb );
      Weather.wx3.iPage.cboxDownloadAuto.setText( cb );
      Weather.wx4.iPage.cboxDownloadAuto.setText( cb );
      Weather.wx5.iPage.cboxDownloadAuto.setText( cb );
      Weather.wx6.iPage.cboxDownloadAuto.setText( cb );
      Weather.wx7.iPage.cboxDownloadAuto.setText( cb );
    }
  }

  /**
   * Searches from the current position for a line whose text before the first '=' equals name,
   * then rescans from the start on a miss; a match leaves the position after that line, so a key
   * written later is found without a rewind. A value that fails to parse still ends the search and
   * returns the default. If the key is nowhere, the position is reset to 0 and value returned
   * unchanged; e.g. "AirConVol=85" yields 85, "AirConVol=x" the default.
   */
  static int readInt( RandomAccessFile file, String name, int value )
  {
    String temp="";
    int i=0;
    boolean stop = false;
    boolean found = false;

    while( !stop )
    {try{
      temp = file.readLine();
      if( temp != null )
      {
        i = temp.indexOf('=');
        if( i > -1 )
        {
          if( temp.substring(0,i).equals(name) )
          {
            try
            {
              value = Integer.parseInt( temp.substring(i+1) );
            }
            catch( NumberFormatException nfe ){}

            stop = true; // stop searching
            found = true;
          }
        }
      }
      else stop = true;
    }catch( IOException e ){ stop = true; }}
    // reference not found after current position, search the entire file
    if( !found )
    {
      try{file.seek(0);}catch( IOException e ){}
      stop = false;
      while( !stop )
      {try{
        temp = file.readLine();
        if( temp != null )
        {
          i = temp.indexOf('=');
          if( i > -1 )
          {
            if( temp.substring(0,i).equals(name) )
            {
              try
              {
                value = Integer.parseInt( temp.substring(i+1) );
              }
              catch( NumberFormatException nfe ){}

              stop = true; // stop searching
              found = true;
            }
          }
        }
        else stop = true;
      }catch( IOException e ){ stop = true; }}
    }
    if( !found )
    {
      try{file.seek(0);}catch( IOException e ){} // reset file position reference
    }
    return value;
  }

  /**
    * Load preferences file
    */
  static boolean load( String fileName, int loadMode )
  {
    // Only names ending in .pref are accepted, and the file is opened read-only in the Preferences
    // folder.
    if( !( fileName.endsWith(".pref") ) ) return false;

    try
    {
      final RandomAccessFile file = new RandomAccessFile("Preferences/"+fileName,"r");

      if( loadMode == LOAD_ALL || loadMode == LOAD_TOP )
      {
        String s = null;

        // InstructorPg holds ten ';'-terminated ints in the order save writes them; a missing
        // field makes indexOf return -1 and substring throw, which is caught and leaves the
        // remaining pages unchanged.
        s = readStr( file, "InstructorPg", s );
        if( s != null )
        {
          try
          {
            int pp = s.indexOf(';');
            iPgMain = Integer.parseInt( s.substring(0,pp) );
            int p2 = pp+1; pp = s.indexOf(';',p2);
            iPgSitu = Integer.parseInt( s.substring(p2,pp) );
            p2 = pp+1; pp = s.indexOf(';',p2);
            iPgMod = Integer.parseInt( s.substring(p2,pp) );
            p2 = pp+1; pp = s.indexOf(';',p2);
            iPgAna = Integer.parseInt( s.substring(p2,pp) );
            p2 = pp+1; pp = s.indexOf(';',p2);
            iPgLay = Integer.parseInt( s.substring(p2,pp) );
            p2 = pp+1; pp = s.indexOf(';',p2);
            iPgNet = Integer.parseInt( s.substring(p2,pp) );
            p2 = pp+1; pp = s.indexOf(';',p2);
            iPgPref = Integer.parseInt( s.substring(p2,pp) );
            p2 = pp+1; pp = s.indexOf(';',p2);
            iPgSituWx = Integer.parseInt( s.substring(p2,pp) );
            p2 = pp+1; pp = s.indexOf(';',p2);
            iPgSituMf = Integer.parseInt( s.substring(p2,pp) );
            p2 = pp+1; pp = s.indexOf(';',p2);
            iPgSituHum = Integer.parseInt( s.substring(p2,pp) );
          }
          catch( Exception e ){ e.printStackTrace(); } // bad refs to variables in preferences file
        }
        // The default "0;0" is used when the key is absent.
        s = readStr( file, "InstructorPos", ""+0+";"+0 );
        try
        {
          final int pp = s.indexOf(';');
          instrucX = Integer.parseInt( s.substring(0,pp) );
          instrucY = Integer.parseInt( s.substring(pp+1) );
        }
        catch( Exception e ){ e.printStackTrace(); } // bad refs to variables in preferences file

        setShowMouse( readInt( file, "HideMouse", hideMouse ) );
        setBrightness( readInt( file, "FltDkSunlight", fltDkSunlight ) );
        windshieldHair = readInt( file, "WindshieldHair", windshieldHair );
        fpsLimit = readInt( file, "FpsLimit", fpsLimit );

        // Once a session has started, Core.schedulePresto is called after the mouse, brightness
        // and frame settings are applied.
        if( Core.sessionStartTime>=1 ) Core.schedulePresto();

        host = readStr( file, "Host", host );
        clientPortSel = readInt( file, "ClientPortSel", clientPortSel );

        int i = readInt( file, "Port10747", port747 );
        // Ports outside 0..65535 are clamped; e.g. -5 becomes 0 and 70000 becomes 65535.
        port747 = ( i<0 ? 0 : ( i>65535 ? 65535 : i ) );
        i = readInt( file, "Port10748", port748 );
        port748 = ( i<0 ? 0 : ( i>65535 ? 65535 : i ) );
        i = readInt( file, "Port10749", port749 );
        port749 = ( i<0 ? 0 : ( i>65535 ? 65535 : i ) );

        clientReconnect = readInt( file, "ReconnectClient", clientReconnect );
        layoutSync = readInt( file, "LayoutSync", layoutSync );
        Network.reconnectTimer=5;
        StandbyCompass.netDeg10ex=-1;

        // MetarUrl is read before the flag, and useDefaultMetarUrl is reset to 1 first so a file
        // without the flag uses the default address.
        final int m = readInt( file, "MetarDownload", metarDownload );
        final String ms = readStr( file, "MetarUrl", metarUrl );
        useDefaultMetarUrl=1;
        useDefaultMetarUrl = readInt( file, "UseDefaultMetarUrl", useDefaultMetarUrl );
        metarUrl = ( useDefaultMetarUrl!=0 || ms.isEmpty() ) ? METAR_URL : ms;
        // metarDownload is assigned just before setAutoWxr, which may set it back to 0 after a
        // connection error.
        metarDownload = m;
        setAutoWxr(); // set text of Internet Wx buttons to ON or OFF

        setUsb( readInt( file, "UsbActive", usbOn ) );
        usbUnknownIncl = readInt( file, "UsbUnknownIncl", usbUnknownIncl );
        // Goes through setUsbElevRatio so the value is clamped and the curve redrawn.
        setUsbElevRatio( readInt( file, "UsbElevRatio", usbElevRatio ),true );
        oldWxrGfx = readInt( file, "OldWxrGfx", oldWxrGfx );

        customCode = readInt( file, "CustomCode", customCode );
        // The customCode bits are decoded right after reading so the derived flags match the
        // loaded mask.
        hideInstructor = ( customCode & 1 ) != 0;
        hideWxr2100 = ( customCode & 2 ) != 0;
        hideV1= ( customCode & 4 ) != 0;
        setHideBezels();
        setDivColor();

        instructorOnTop = readInt( file, "InstructorOnTop", instructorOnTop );
        noFltDkActionOnFocusClick = readInt( file, "NoFltDkActionOnFocusClick", noFltDkActionOnFocusClick );

        layoutLocked = readInt( file, "LayoutLocked", layoutLocked );
        // Updates the lock checkbox and resets the attempt counter.
        setLayoutLockedGui();

        setAirConVol( readInt( file, "AirConVol", airConVol ) );

        // Reset to 80 before reading, then clamped to 80..999; e.g. 50 becomes 80 and 1500 becomes
        // 999.
        flchTlaTol = 80;
        final int f = readInt( file, "FlchTlaTolerance", flchTlaTol );
        flchTlaTol = f<80 ? 80 : ( f>999?999:f );

        ndRastAa = readInt( file, "NdRasterAntiAlias", ndRastAa );
        // Anti-aliasing is on only when the key is non-zero and Core.isJavaVers16orNotMac is true.
        Core.ndAntiAliasOn = ndRastAa != 0 && Core.isJavaVers16orNotMac;

        whiteBacklight = readInt( file, "WhiteBacklight", whiteBacklight );
        Lights.flighDeckBrtnessEx = Lights.windowBrtness+1;

        wraparound = readInt( file, "Wraparound", wraparound );
        thrHuman = readInt( file, "ThrHuman", thrHuman );
        weakAilTrim = readInt( file, "WeakAilTrim", weakAilTrim );
        yokeIndic = readInt( file, "YokeIndic", yokeIndic );
        setShowTitle( readInt( file, "ShowTitle", showTitle ) );
        windshieldOn = readInt( file, "WindshieldActive", windshieldOn );

        allowEventRcd = readInt( file, "AllowEventRcd", allowEventRcd );
        allowPrintSep = readInt( file, "AllowPrintSep", allowPrintSep );
        allowMultiMon = readInt( file, "AllowMultiMon", allowMultiMon );
        netStart1 = readInt( file, "NetStart1", netStart1 );
        netStart2 = readInt( file, "NetStart2", netStart2 );
        startSitu = readStr( file, "StartSitu", startSitu );
        realUtcStart = readInt( file, "RealUtcStart", realUtcStart );

        startLayout = readStr( file, "StartLayout", startLayout );
        wdoMaximizedStart = readInt( file, "WdoMaximStart", wdoMaximizedStart );
        // Multi-monitor mode forces the maximized-start flag off.
        if( allowMultiMon!=0 ) wdoMaximizedStart=0;
        showInstructor = readInt( file, "ShowInstructor", showInstructor );

        alternJavaFont = readStr( file, "AlternateJavaFont", alternJavaFont );
        alternMacFont = readStr( file, "AlternateMacFont", alternMacFont );
        javaLfOnMac = readInt( file, "JavaLookFeelOnMac", javaLfOnMac );

        // soundInit takes SoundOn here with a default of 0; soundOn itself is set only in the
        // audio block.
        soundInit = readInt( file, "SoundOn", 0 );
        readInt( file, "JavaLookFeelOnMac", javaLfOnMac );

        // A full visuals update follows so the new settings reach the display.
        Core.visuals.setBigFatUpdate();
      }

      if( loadMode == LOAD_ALL || loadMode == LOAD_USB )
      {
        // Without USB parts the USB line is only copied, searching from the current position, into
        // usbDataBackupString; with parts it is parsed by readUsb.
        if( Usb.part[0] == null )
        {
          boolean stop = false;
          String temp="";
          while( !stop )
          {try{
            temp = file.readLine();
            if( temp != null )
            {
              if( temp.startsWith("USB") )
              {
                stop = true;
                usbDataBackupString = temp.toString();
              }
            }
            else stop = true;
          }catch( IOException e ){ stop = true; }}
        }
        else
        {
          readUsb( file );
        }

        String s = null;
        // UsbFlapLever is parsed as fifteen ';'-terminated ints: the doubled half size written by
        // save, then min and max for detents Up, 01, 05, 10, 20, 25 and 30; an error leaves the
        // later detents unchanged.
        s = readStr( file, "UsbFlapLever", s );
        if( s != null )
        {
          try
          {
            int pp = s.indexOf(';');
            Usb.flapframe.updateHalfSize( Integer.parseInt( s.substring(0,pp) ) );

            int p2 = pp+1; pp = s.indexOf(';',p2);
            int digi1 = Integer.parseInt( s.substring(p2,pp) );
            p2 = pp+1; pp = s.indexOf(';',p2);
            int digi2 = Integer.parseInt( s.substring(p2,pp) );
            Usb.flapframe.detUp.setValues( digi1, digi2 );

            p2 = pp+1; pp = s.indexOf(';',p2);
            digi1 = Integer.parseInt( s.substring(p2,pp) );
            p2 = pp+1; pp = s.indexOf(';',p2);
            digi2 = Integer.parseInt( s.substring(p2,pp) );
            Usb.flapframe.det01.setValues( digi1, digi2 );

            p2 = pp+1; pp = s.indexOf(';',p2);
            digi1 = Integer.parseInt( s.substring(p2,pp) );
            p2 = pp+1; pp = s.indexOf(';',p2);
            digi2 = Integer.parseInt( s.substring(p2,pp) );
            Usb.flapframe.det05.setValues( digi1, digi2 );

            p2 = pp+1; pp = s.indexOf(';',p2);
            digi1 = Integer.parseInt( s.substring(p2,pp) );
            p2 = pp+1; pp = s.indexOf(';',p2);
            digi2 = Integer.parseInt( s.substring(p2,pp) );
            Usb.flapframe.det10.setValues( digi1, digi2 );

            p2 = pp+1; pp = s.indexOf(';',p2);
            digi1 = Integer.parseInt( s.substring(p2,pp) );
            p2 = pp+1; pp = s.indexOf(';',p2);
            digi2 = Integer.parseInt( s.substring(p2,pp) );
            Usb.flapframe.det20.setValues( digi1, digi2 );

            p2 = pp+1; pp = s.indexOf(';',p2);
            digi1 = Integer.parseInt( s.substring(p2,pp) );
            p2 = pp+1; pp = s.indexOf(';',p2);
            digi2 = Integer.parseInt( s.substring(p2,pp) );
            Usb.flapframe.det25.setValues( digi1, digi2 );

            p2 = pp+1; pp = s.indexOf(';',p2);
            digi1 = Integer.parseInt( s.substring(p2,pp) );
            p2 = pp+1; pp = s.indexOf(';',p2);
            digi2 = Integer.parseInt( s.substring(p2,pp) );
            Usb.flapframe.det30.setValues( digi1, digi2 );
          }
          catch( Exception e ){ e.printStackTrace(); } // bad data ref
        }
      }

      if( loadMode == LOAD_ALL || loadMode == LOAD_AUDIO )
      {
        // Applies SoundOn to soundOn and the instructor checkbox, then each AudioN mode through
        // setAudio, which needs initAudio to have run.
        setSoundOn( readInt( file, "SoundOn", soundOn ) );

        audio1.setAudio( readInt( file, "Audio1", audio1.mode ) );
        audio2.setAudio( readInt( file, "Audio2", audio2.mode ) );
        audio3.setAudio( readInt( file, "Audio3", audio3.mode ) );
        audio4.setAudio( readInt( file, "Audio4", audio4.mode ) );
        audio5.setAudio( readInt( file, "Audio5", audio5.mode ) );
        audio6.setAudio( readInt( file, "Audio6", audio6.mode ) );
        audio7.setAudio( readInt( file, "Audio7", audio7.mode ) );
        audio8.setAudio( readInt( file, "Audio8", audio8.mode ) );
        audio9.setAudio( readInt( file, "Audio9", audio9.mode ) );
        audio10.setAudio( readInt( file, "Audio10", audio10.mode ) );
        audio11.setAudio( readInt( file, "Audio11", audio11.mode ) );
        audio12.setAudio( readInt( file, "Audio12", audio12.mode ) );
        audio13.setAudio( readInt( file, "Audio13", audio13.mode ) );
        audio14.setAudio( readInt( file, "Audio14", audio14.mode ) );
        audio15.setAudio( readInt( file, "Audio15", audio15.mode ) );
        audio16.setAudio( readInt( file, "Audio16", audio16.mode ) );
        audio17.setAudio( readInt( file, "Audio17", audio17.mode ) );
      }

      // A file that opened reports true even if keys were missing; only a wrong name or an open
      // failure gives false.
      try{file.close();}catch( IOException e ){ e.printStackTrace(); }
      return true;
    }
    catch( FileNotFoundException e )
    {
      e.printStackTrace();
      return false;
    }

  }

  /**
    * Save current preferences to file
    */
  static void save( String fileName )
  {
    RandomAccessFile file = null;
    try
    {
      // "rw" creates the file when absent; on failure nothing is written and no error reaches the
      // caller.
      file = new RandomAccessFile("Preferences/"+fileName,"rw");
    }
    catch( FileNotFoundException e ){ e.printStackTrace(); }

    if( file != null )
    {
      try
      {
        // Truncating first keeps text from a longer earlier file from remaining after the new end.
        file.setLength(0); // delete previous content

        // writeBytes stores the low eight bits of each char, so each character becomes one byte.
        file.writeBytes( "[Aerowinx Precision Simulator - Preferences]\n" );
        // load matches only key=value lines, so these header lines are skipped when reading.
        file.writeBytes( "[Version "+Core.version+"]\n" );

        // Each key begins with "\n" on its own line, and the key order here mostly follows the
        // order load reads them, which lets readInt find each next key without a rewind.
        file.writeBytes( "\nInstructorPg="+iPgMain+';'+iPgSitu+';'+iPgMod+';'+iPgAna+';'+iPgLay+';'+iPgNet+';'+iPgPref+';'+iPgSituWx+';'+iPgSituMf+';'+iPgSituHum+';' );
        // The instructor window position is taken at save time, so Core.instructor must exist.
        instrucX = Core.instructor.getX();
        instrucY = Core.instructor.getY();
        file.writeBytes( "\nInstructorPos="+instrucX+';'+instrucY );

        file.writeBytes( "\nHideMouse="+hideMouse );
        file.writeBytes( "\nFltDkSunlight="+fltDkSunlight );
        file.writeBytes( "\nWindshieldHair="+windshieldHair );
        file.writeBytes( "\nFpsLimit="+fpsLimit );
        file.writeBytes( "\nHost="+host );

        file.writeBytes( "\nClientPortSel="+clientPortSel );
        file.writeBytes( "\nPort10747="+port747 );
        file.writeBytes( "\nPort10748="+port748 );
        file.writeBytes( "\nPort10749="+port749 );

        file.writeBytes( "\nReconnectClient="+clientReconnect );
        file.writeBytes( "\nLayoutSync="+layoutSync );
        file.writeBytes( "\nMetarDownload="+metarDownload );
        file.writeBytes( "\nMetarUrl="+metarUrl );
        file.writeBytes( "\nUseDefaultMetarUrl="+useDefaultMetarUrl );

        file.writeBytes( "\nUsbActive="+usbOn );
        file.writeBytes( "\nUsbUnknownIncl="+usbUnknownIncl );
        file.writeBytes( "\nUsbElevRatio="+usbElevRatio );
        file.writeBytes( "\nOldWxrGfx="+oldWxrGfx );
        file.writeBytes( "\nCustomCode="+customCode );
        file.writeBytes( "\nInstructorOnTop="+instructorOnTop );
        file.writeBytes( "\nNoFltDkActionOnFocusClick="+noFltDkActionOnFocusClick );

        file.writeBytes( "\nLayoutLocked="+layoutLocked );
        file.writeBytes( "\nAirConVol="+airConVol );
        file.writeBytes( "\nFlchTlaTolerance="+flchTlaTol );
        file.writeBytes( "\nNdRasterAntiAlias="+ndRastAa );
        file.writeBytes( "\nWhiteBacklight="+whiteBacklight );
        file.writeBytes( "\nWraparound="+wraparound );
        file.writeBytes( "\nThrHuman="+thrHuman );
        file.writeBytes( "\nWeakAilTrim="+weakAilTrim );
        file.writeBytes( "\nYokeIndic="+yokeIndic );
        file.writeBytes( "\nShowTitle="+showTitle );
        file.writeBytes( "\nWindshieldActive="+windshieldOn );

        file.writeBytes( "\nAllowEventRcd="+allowEventRcd );
        file.writeBytes( "\nAllowPrintSep="+allowPrintSep );
        file.writeBytes( "\nAllowMultiMon="+allowMultiMon );
        file.writeBytes( "\nNetStart1="+netStart1 );
        file.writeBytes( "\nNetStart2="+netStart2 );
        file.writeBytes( "\nStartSitu="+startSitu );
        file.writeBytes( "\nRealUtcStart="+realUtcStart );
        file.writeBytes( "\nStartLayout="+startLayout );
        file.writeBytes( "\nWdoMaximStart="+wdoMaximizedStart );
        file.writeBytes( "\nShowInstructor="+showInstructor );
        file.writeBytes( "\nAlternateJavaFont="+alternJavaFont );
        file.writeBytes( "\nAlternateMacFont="+alternMacFont );
        file.writeBytes( "\nJavaLookFeelOnMac="+javaLfOnMac );

        // With no USB parts the line kept from the last load is written back unchanged.
        if( Usb.part[0] == null )
          file.writeBytes("\n" + usbDataBackupString );
        else
        {
          file.writeBytes("\n" + "USB=" );
          for( int i=0; i<Usb.partCount; ++i )
          {
            // Entry formats: fuel controls as F or f plus the selected index, analog parts as
            // a<min>b<mid>c<max>d<neutral>e<index>, others as the index alone, each ending in ';'.
            if( Usb.part[i].isFuelCtrl )
            {
              // fuel control: cutoff-if-pushed flag and selected index
              file.writeBytes( (Usb.part[i].cutoffIfPushed?"F":"f")+Usb.part[i].combo.comb.getSelectedIndex()+";" );
            }
            else if( Usb.part[i].isAna )
            {
              // The four analog values are stored as thousandths truncated toward zero; e.g.
              // -0.9876 becomes -987.
              final int omin = (int)( Usb.part[i].job.min * 1000 );
              final int omid = (int)( Usb.part[i].job.mid * 1000 );
              final int omax = (int)( Usb.part[i].job.max * 1000 );
              final int oner = (int)( Usb.part[i].job.neutral*1000 );
              final int otab = Usb.part[i].combo.comb.getSelectedIndex();
              file.writeBytes( "a"+omin+"b"+omid+"c"+omax+"d"+oner+"e"+otab+";" );
            }
            else
            {
              final int otab = Usb.part[i].combo.comb.getSelectedIndex();
              file.writeBytes( otab+";" );
            }
          }
        }
        // Stores halfSize*2 followed by min and max of each detent, ';'-terminated in the order
        // load parses them.
        file.writeBytes( "\nUsbFlapLever="+Usb.flapframe.halfSize*2+';'
          +Usb.flapframe.detUp.imin+';'+Usb.flapframe.detUp.imax+';'
          +Usb.flapframe.det01.imin+';'+Usb.flapframe.det01.imax+';'
          +Usb.flapframe.det05.imin+';'+Usb.flapframe.det05.imax+';'
          +Usb.flapframe.det10.imin+';'+Usb.flapframe.det10.imax+';'
          +Usb.flapframe.det20.imin+';'+Usb.flapframe.det20.imax+';'
          +Usb.flapframe.det25.imin+';'+Usb.flapframe.det25.imax+';'
          +Usb.flapframe.det30.imin+';'+Usb.flapframe.det30.imax+';' );

        file.writeBytes( "\nSoundOn="+soundOn );

        file.writeBytes( "\nAudio1="+audio1.mode );
        file.writeBytes( "\nAudio2="+audio2.mode );
        file.writeBytes( "\nAudio3="+audio3.mode );
        file.writeBytes( "\nAudio4="+audio4.mode );
        file.writeBytes( "\nAudio5="+audio5.mode );
        file.writeBytes( "\nAudio6="+audio6.mode );
        file.writeBytes( "\nAudio7="+audio7.mode );
        file.writeBytes( "\nAudio8="+audio8.mode );
        file.writeBytes( "\nAudio9="+audio9.mode );
        file.writeBytes( "\nAudio10="+audio10.mode );
        file.writeBytes( "\nAudio11="+audio11.mode );
        file.writeBytes( "\nAudio12="+audio12.mode );
        file.writeBytes( "\nAudio13="+audio13.mode );
        file.writeBytes( "\nAudio14="+audio14.mode );
        file.writeBytes( "\nAudio15="+audio15.mode );
        file.writeBytes( "\nAudio16="+audio16.mode );
        file.writeBytes( "\nAudio17="+audio17.mode );

        file.writeBytes( "\n\n[End of file]" );

        file.close();
      }
      catch( IOException e ){ e.printStackTrace(); }
    }
  }

  /**
    * Delete preferences file
    */
  static void delete( String fileName )
  {
    // The path is relative to the Preferences folder; both file lists are then refreshed, which
    // requires the instructor to exist.
    final File fileDel = new File("Preferences/"+fileName);
    fileDel.delete();

    // update list
    Core.instructor.iPreferences.iPrefSave.updateList();
    Core.instructor.iPreferences.iPrefLoad.updateList();
  }

  /**
    * Read string value from preferences file
    */
  static String readStr( RandomAccessFile file, String name, String value )
  {
    // Same search as readInt but returns the raw text after the first '=', so a value may itself
    // contain '='; when name is found nowhere the given default, possibly null, is returned with
    // the position reset to 0.
    String temp="";
    int i=0;
    boolean stop = false;
    boolean found = false;

    while( !stop )
    {try{
      temp = file.readLine();
      if( temp != null )
      {
        i = temp.indexOf('=');
        if( i > -1 )
        {
          if( temp.substring(0,i).equals(name) )
          {
            try
            {
              value = temp.substring(i+1);
            }
            catch( NumberFormatException nfe ){}

            stop = true; // stop searching
            found = true;
          }
        }
      }
      else stop = true;
    }catch( IOException e ){ stop = true; }}
    // reference not found after current position, search the entire file
    if( !found )
    {
      try{file.seek(0);}catch( IOException e ){}
      stop = false;
      while( !stop )
      {try{
        temp = file.readLine();
        if( temp != null )
        {
          i = temp.indexOf('=');
          if( i > -1 )
          {
            if( temp.substring(0,i).equals(name) )
            {
              value = temp.substring(i+1);

              stop = true; // stop searching
              found = true;
            }
          }
        }
        else stop = true;
      }catch( IOException e ){ stop = true; }}
    }
    if( !found )
    {
      try{file.seek(0);}catch( IOException e ){} // reset file position reference
    }
    return value!=null ? value.toString() : null;
  }

  /**
    * Read USB part assignments from preferences file
    */
  static void readUsb( RandomAccessFile file )
  {
    // Finds the USB line with the same two-pass search and assigns its ';'-separated entries to
    // Usb.part in order, one part per applied entry.
    String usbString="";
    int i=0;
    boolean stop=false;

    String name="USB";
    boolean found = false;

    String temp="";
    while( !stop )
    {try{
      temp = file.readLine();
      if( temp != null )
      {
        i = temp.indexOf('=');
        if( i > -1 )
        {
          if( temp.substring(0,i).equals(name) )
          {
            try
            {
              usbString = temp.substring(i+1);
            }
            catch( NumberFormatException nfe ){}

            stop = true; // stop searching
            found = true;
          }
        }
      }
      else stop = true;
    }catch( IOException e ){ stop = true; }}
    // reference not found after current position, search the entire file
    if( !found )
    {
      try{file.seek(0);}catch( IOException e ){}
      stop = false;
      while( !stop )
      {try{
        temp = file.readLine();
        if( temp != null )
        {
          i = temp.indexOf('=');
          if( i > -1 )
          {
            if( temp.substring(0,i).equals(name) )
            {
              usbString = temp.substring(i+1);

              stop = true; // stop searching
              found = true;
            }
          }
        }
        else stop = true;
      }catch( IOException e ){ stop = true; }}
    }
    if( !found )
    {
      try{file.seek(0);}catch( IOException e ){} // reset file position reference
    }
    else
    {
      int nextStop = -1;
      int loop2=0;
      // The loop ends when parts run out, no further ';' exists, or the ';' just found is the last
      // character; e.g. "a-900b0c900d0e2;3;" assigns two parts and stops at index 17.
      int max = usbString.length()-1;

      String p=null;
      try
      {
        do
        {
          int lastStop1 = nextStop+1;
          nextStop = usbString.indexOf(";", lastStop1);
          if( nextStop != -1 )
          {
            p = usbString.substring( lastStop1, nextStop );
            final int le = p.length();
            // An empty entry makes charAt throw; that and any number error end the parse, and
            // parts already set keep their new values.
            final char c = p.charAt(0);
            if( c=='a' )
            {
              // analog part: a<min>b<mid>c<max>d<neutral>e<index>
              int start2;
              int ostart2 = 1;
              int end2 = 0;
              // Each indexOf searches from the start, which works because the values hold only
              // digits and '-'; e.g. "a-900b0c900d0e2" yields -900, 0, 900, 0 and index 2.
              start2 = 1; end2 = p.indexOf( "b" ); final int omin = Integer.parseInt( p.substring( start2, end2 ) );
              ostart2 = end2+1; end2 = p.indexOf( "c" ); final int omid = Integer.parseInt( p.substring( ostart2, end2 ) );
              ostart2 = end2+1; end2 = p.indexOf( "d" ); final int omax = Integer.parseInt( p.substring( ostart2, end2 ) );
              ostart2 = end2+1; end2 = p.indexOf( "e" ); final int oner = Integer.parseInt( p.substring( ostart2, end2 ) );
              ostart2 = end2+1;                          final int otab = Integer.parseInt( p.substring( ostart2 ) );
              Usb.part[loop2++].setCornersFromPref( omin, omid, omax, oner, otab );
            }
            else if( c=='f' || c=='F' )
            {
              final int start2 = 1;
              // The leading letter is passed on and the rest parsed as the selected index.
              Usb.part[loop2++].setFuelCtrlFromPref( c,  Integer.parseInt( p.substring(start2) ) );
            }
            else
            {
              // Entries of one or two characters are plain indices passed with false and 0, e.g.
              // "7".
              if( le > 2 )
              {
                // Longer entries must hold an 'n' as the third- or second-to-last character, and
                // the digits before and after it are passed with true, e.g. "12n3" gives 12 and 3;
                // an entry without such an 'n' is not applied and does not advance the part index.
                int oteeth1 = le-3;
                if( p.charAt(oteeth1)!='n' )
                {
                  ++oteeth1;
                  if( p.charAt(oteeth1)!='n' )
                  {
                    oteeth1=0;
                  }
                }
                if( oteeth1 != 0 )
                {
                  Usb.part[loop2++].setDataFromPref(true, Integer.parseInt( p.substring(0,oteeth1) ), Integer.parseInt( p.substring(oteeth1+1) ) );
                }
              }
              else Usb.part[loop2++].setDataFromPref( false, 0, Integer.parseInt( p ) );
            }
          }
        }
        while( loop2<Usb.partCount && nextStop!=-1 && nextStop<max );
      }
      catch( NumberFormatException nex ){ nex.printStackTrace(); }
      catch( StringIndexOutOfBoundsException e ){ e.printStackTrace(); }
    }
  }

}

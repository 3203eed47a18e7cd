/*
 * Builds three terrain files (awGlobal, awAntarctic, awArctic) from DEM tiles in the Terrain
 * directory when any of them is missing, and reports progress in an AWT window. makeFile first
 * requires all 34 input DEMs: 27 sectors in a 3 by 9 grid, 6 Antarctic sectors and ANTARCPS.DEM.
 * It then builds each missing output in a fixed order. The global file joins the sector tiles row
 * by row, the Antarctic file is a plain copy of ANTARCPS.DEM, and the Arctic file is a polar
 * projection read from the start of the global file. The global step must therefore come before
 * the Arctic step.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/*
 * for creating the THREE TERRAIN files in the Terrain directory.
 */

class TerrainCompiler {

  /**
   * One input DEM: name gives the path Terrain/<name>.DEM, and file is opened in makeFile and
   * closed after the global step.
   */
  static class Sector {

    String name; // "W070N55" with constructor call
    RandomAccessFile file;  // with first loop
    int width, height;

    Sector( String n, int w, int h ) {
      name = n;
      width = w;
      height = h;
    }
  }

  /**
   * Indexed [band][column] as filled in init, with 4800 by 6000 samples per sector.
   */
  static Sector[][] sectorNormal = new Sector[ 3 ][ 9 ];  // y-x
  static Sector[] sectorAntarctic = new Sector[ 6 ];
  static Frame frame = new Frame();
  static TextArea txt = new TextArea( "" );

  static final int ALL_POLAR_TILES = 225 * 24;

  static void init() {
    sectorNormal[ 0 ][ 0 ] = new Sector( "W180N90", 4800, 6000 );
    sectorNormal[ 0 ][ 1 ] = new Sector( "W140N90", 4800, 6000 );
    sectorNormal[ 0 ][ 2 ] = new Sector( "W100N90", 4800, 6000 );
    sectorNormal[ 0 ][ 3 ] = new Sector( "W060N90", 4800, 6000 );
    sectorNormal[ 0 ][ 4 ] = new Sector( "W020N90", 4800, 6000 );
    sectorNormal[ 0 ][ 5 ] = new Sector( "E020N90", 4800, 6000 );
    sectorNormal[ 0 ][ 6 ] = new Sector( "E060N90", 4800, 6000 );
    sectorNormal[ 0 ][ 7 ] = new Sector( "E100N90", 4800, 6000 );
    sectorNormal[ 0 ][ 8 ] = new Sector( "E140N90", 4800, 6000 );
    sectorNormal[ 1 ][ 0 ] = new Sector( "W180N40", 4800, 6000 );
    sectorNormal[ 1 ][ 1 ] = new Sector( "W140N40", 4800, 6000 );
    sectorNormal[ 1 ][ 2 ] = new Sector( "W100N40", 4800, 6000 );
    sectorNormal[ 1 ][ 3 ] = new Sector( "W060N40", 4800, 6000 );
    sectorNormal[ 1 ][ 4 ] = new Sector( "W020N40", 4800, 6000 );
    sectorNormal[ 1 ][ 5 ] = new Sector( "E020N40", 4800, 6000 );
    sectorNormal[ 1 ][ 6 ] = new Sector( "E060N40", 4800, 6000 );
    sectorNormal[ 1 ][ 7 ] = new Sector( "E100N40", 4800, 6000 );
    sectorNormal[ 1 ][ 8 ] = new Sector( "E140N40", 4800, 6000 );
    sectorNormal[ 2 ][ 0 ] = new Sector( "W180S10", 4800, 6000 );
    sectorNormal[ 2 ][ 1 ] = new Sector( "W140S10", 4800, 6000 );
    sectorNormal[ 2 ][ 2 ] = new Sector( "W100S10", 4800, 6000 );
    sectorNormal[ 2 ][ 3 ] = new Sector( "W060S10", 4800, 6000 );
    sectorNormal[ 2 ][ 4 ] = new Sector( "W020S10", 4800, 6000 );
    sectorNormal[ 2 ][ 5 ] = new Sector( "E020S10", 4800, 6000 );
    sectorNormal[ 2 ][ 6 ] = new Sector( "E060S10", 4800, 6000 );
    sectorNormal[ 2 ][ 7 ] = new Sector( "E100S10", 4800, 6000 );
    sectorNormal[ 2 ][ 8 ] = new Sector( "E140S10", 4800, 6000 );
    sectorAntarctic[ 0 ] = new Sector( "W180S60", 7200, 3600 );
    sectorAntarctic[ 1 ] = new Sector( "W120S60", 7200, 3600 );
    sectorAntarctic[ 2 ] = new Sector( "W060S60", 7200, 3600 );
    sectorAntarctic[ 3 ] = new Sector( "W000S60", 7200, 3600 );
    sectorAntarctic[ 4 ] = new Sector( "E060S60", 7200, 3600 );
    sectorAntarctic[ 5 ] = new Sector( "E120S60", 7200, 3600 );
  }

  static void makeFile() {

    // With all three outputs present there is nothing to do and no window is shown.
    if( new File( "Terrain/awGlobal.terrain" ).exists()
        && new File( "Terrain/awAntarctic.terrain" ).exists()
        && new File( "Terrain/awArctic.terrain" ).exists() )
      return;

    // The frame is centered horizontally; the null layout means the text area is placed only by
    // setBounds.
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    frame.setLocation( screenSize.width / 2 - 350, screenSize.height / 2 - 350 );
    frame.setSize( 700, 720 );
    frame.setTitle( "Precision Simulator - Terrain Compiler" );
    frame.setUndecorated( false );// title + frame
    frame.setResizable( false );
    frame.setBackground( new Color( 0, 50, 70 ) );
    frame.setLayout( null );
    frame.addWindowListener( new WindowAdapter() {
      public void windowClosing( WindowEvent e ) {
        frame.dispose();
      }
    } );
    frame.add( txt );
    txt.setEditable( false );
    txt.setBounds( 20, 40, 660, 660 );
    txt.setText( txt.getText()
        + "Terrain database incomplete.\nTrying to compile missing parts.\nThis may take up to 30 minutes ..." );
    boolean anyMissing = false;

    // Every DEM is required even when only one output is missing; each absent file is listed
    // before the method gives up.
    init();
    //check for missing DEM files
    for( int y = 0; y < 3; y ++ )
      for( int x = 0; x < 9; x ++ )
        if( ! new File( "Terrain/" + sectorNormal[ y ][ x ].name + ".DEM" ).exists() ) {
          txt.setText(
              txt.getText() + "\n" + "Terrain/" + sectorNormal[ y ][ x ].name + ".DEM not found" );
          anyMissing = true;
        }
    for( int x = 0; x < 6; x ++ )
      if( ! new File( "Terrain/" + sectorAntarctic[ x ].name + ".DEM" ).exists() ) {
        txt.setText( txt.getText() + "\n" + "Terrain/" + sectorAntarctic[ x ].name + ".DEM not found" );
        anyMissing = true;
      }
    if( ! new File( "Terrain/ANTARCPS.DEM" ).exists() ) {
      txt.setText( txt.getText() + "\n" + "Terrain/ANTARCPS.DEM not found" );
      anyMissing = true;
    }

    // The window is shown only now: text set from this thread on a shown text area races the
    // event thread's layout of it, which threw at start.
    if( anyMissing ) {
      txt.setText( txt.getText() + "\nCan not compile database." );
      frame.setVisible( true );
      return;
    }
    frame.setVisible( true );

    // create NORMAL
    if( ! new File( "Terrain/awGlobal.terrain" ).exists() ) {

      RandomAccessFile fileGlobal = null;
      boolean globalFailed = false;
      try {
        fileGlobal = new RandomAccessFile( "Terrain/awGlobal.terrain", "rw" );
        // open DEMs for read
        for( int y = 0; y < 3; y ++ )
          for( int x = 0; x < 9; x ++ )
            sectorNormal[ y ][ x ].file = new RandomAccessFile(
                "Terrain/" + sectorNormal[ y ][ x ].name + ".DEM", "r" );
        for( int x = 0; x < 6; x ++ )
          sectorAntarctic[ x ].file = new RandomAccessFile(
              "Terrain/" + sectorAntarctic[ x ].name + ".DEM", "r" );
        // A normal sector row is 4800 samples of 2 bytes. For each of a band's 6000 rows, the nine
        // sectors' rows are written side by side into an 86400-byte output row. Three bands give
        // 18000 rows.
        byte[] arr = new byte[ 9600 ];
        try {
          for( int y = 0; y < 3; y ++ )
            for( int row = 0; row < 6000; row ++ )
              for( int x = 0; x < 9; x ++ ) {
                sectorNormal[ y ][ x ].file.read( arr );
                fileGlobal.write( arr );
              }
          // Antarctic sector rows are 7200 samples (14400 bytes); six side by side again make
          // 86400 bytes. The 3600 rows added here keep the width, giving 21600 rows in all.
          arr = new byte[ 14400 ];
          for( int row = 0; row < 3600; row ++ )
            for( int x = 0; x < 6; x ++ ) {
              sectorAntarctic[ x ].file.read( arr );
              fileGlobal.write( arr );
            }
        } catch( IOException e ) {
          System.out.println( "IOException while compiling" );
          globalFailed = true;
        }
      } catch( FileNotFoundException e ) {
        // A DEM that cannot be opened also marks the step failed.
        System.out.println( "DEM file not found" );
        globalFailed = true;
      }

      // Closing runs after both success and failure; the null checks cover sectors not yet opened
      // when an open failed.
      for( int y = 0; y < 3; y ++ )
        for( int x = 0; x < 9; x ++ )
          try {
            if( sectorNormal[ y ][ x ].file != null ) sectorNormal[ y ][ x ].file.close();
          } catch( IOException e ) {
            System.out.println( "Terrain file close error" );
          }
      for( int x = 0; x < 6; x ++ )
        try {
          if( sectorAntarctic[ x ].file != null ) sectorAntarctic[ x ].file.close();
        } catch( IOException e ) {
          System.out.println( "Terrain file close error" );
        }
      try {
        if( fileGlobal != null ) fileGlobal.close();
      } catch( IOException e ) {
        System.out.println( "Terrain file close error" );
      }
      // The partial output is deleted so that the existence check on the next start retries this
      // step.
      if( globalFailed ) {
        new File( "Terrain/awGlobal.terrain" ).delete();
        txt.setText( txt.getText() + "\nCan not compile database." );
        return;
      }

    }

    // create ANTARCTIC
    if( ! new File( "Terrain/awAntarctic.terrain" ).exists() ) {

      RandomAccessFile fileDem = null, fileAntarctic = null;
      boolean antarcticFailed = false;
      try {
        fileDem = new RandomAccessFile( "Terrain/ANTARCPS.DEM", "r" );
        fileAntarctic = new RandomAccessFile( "Terrain/awAntarctic.terrain", "rw" );
        // 5400 rows of 10800 bytes are copied unchanged.
        byte[] arr = new byte[ 10800 ];
        try {
          for( int y = 0; y < 5400; y ++ ) {
            fileDem.read( arr );
            fileAntarctic.write( arr );
          }
        } catch( IOException e ) {
          System.out.println( "IOException while compiling" );
          antarcticFailed = true;
        }
      } catch( FileNotFoundException e ) {
        System.out.println( "DEM file not found" );
      }
      try {
        if( fileDem != null ) fileDem.close();
        if( fileAntarctic != null ) fileAntarctic.close();
      } catch( IOException e ) {
        System.out.println( "Terrain file close error" );
      }
      if( antarcticFailed ) {
        new File( "Terrain/awAntarctic.terrain" ).delete();
        txt.setText( txt.getText() + "\nCan not compile database." );
        return;
      }

    }

    // create ARCTIC
    if( ! new File( "Terrain/awArctic.terrain" ).exists() ) {
      txt.setText( txt.getText() + "\n 0%" );

      RandomAccessFile fileRead = null, fileWrite = null;
      boolean arcticFailed = false;
      try {
        fileRead = new RandomAccessFile( "Terrain/awGlobal.terrain", "r" );
        fileWrite = new RandomAccessFile( "Terrain/awArctic.terrain", "rw" );
        long CTR = 2700;
        // Maps a byte index within one 86400-byte row to an angle, so the row spans a full turn.
        // With 2 bytes per sample, neighbouring samples are 2π/43200 apart.
        double ROW2RAD = ( Math.PI * 2 / 86400 );
        try {
          // fill complete new file with background color
          byte[] arr = new byte[ 10800 ];
          // Read most significant byte first, 216 and 241 form the 16-bit value -9999. This pair
          // fills every sample of the 5400 rows of 10800 bytes before any data is written; k stops
          // at 10798, so k + 1 reaches the last index.
          byte byte1 = ( byte ) ( 256 - 40 );
          byte byte2 = ( byte ) ( 256 - 15 );
          // MSB,LSB
          for( int k = 0; k < 10799; k += 2 ) {
            arr[ k ] = byte1;
            arr[ k + 1 ] = byte2;
          }
          for( int k = 0; k < 5400; k ++ )
            fileWrite.write( arr );

          // write rectangle data
          arr = new byte[ 86400 ];
          // The input row index is the radius from the grid centre (2700, 2700). Only the first
          // 5400 rows of awGlobal are read, which come from the sectorNormal[0] band.
          for( int row = 0; row < 5400; row ++ ) {
            // just display progress
            if( row > 540 )
              if( row % 100 == 0 )
                txt.setText( txt.getText().substring( 0, txt.getText().length() - 3 ) + ( row * 100 / 5400 + 2 ) + "%" );
            // get row
            fileRead.read( arr );
            for( int k = 0; k < 86400; k += 2 ) { // MSB,LSB = 2 bytes per alt
              double angle = ( k * ROW2RAD );
              // Example: row 1000 at k 0 (angle 0) gives y 1700, x 2700 and offset 2700*2 +
              // 1700*10800 = 18365400; at k 21600 (angle π/2) it gives y 2700, x 1700. Points
              // outside 0..5399 are skipped, so rows beyond 2700 fill only the angles that stay
              // inside the square.
              long y = 2700 - ( long ) ( row * Math.cos( angle ) );
              if( y < 0 || y >= 5400 ) continue;
              long x = 2700 - ( long ) ( row * Math.sin( angle ) );
              if( x < 0 || x >= 5400 ) continue;
              // Byte offset of cell (x, y) in rows of 10800 bytes.
              long see = x * 2 + y * 10800;
              see /= 2;
              see *= 2;
              if( see < 0 || see >= 116640000 ) continue;
              // Each sample gets its own seek, so a later row or angle overwrites an earlier one
              // at the same cell, and cells never reached keep the background value.
              fileWrite.seek( see );
              fileWrite.write( arr[ k ] );
              fileWrite.write( arr[ k + 1 ] );
            }
          }
        } catch( IOException e ) {
          System.out.println( "IOException while compiling" );
          arcticFailed = true;
        }
      } catch( FileNotFoundException e ) {
        System.out.println( "DEM file not found" );
      }

      try {
        if( fileRead != null ) fileRead.close();
        if( fileWrite != null ) fileWrite.close();
      } catch( IOException e ) {
        System.out.println( "Terrain file close error" );
      }
      if( arcticFailed ) {
        // The same delete-and-stop handling as the other steps lets the next start rebuild only
        // this file.
        new File( "Terrain/awArctic.terrain" ).delete();
        txt.setText( txt.getText() + "\nCan not compile database." );
        return;
      }
    }

    // Reached only when every missing output was built in this run.
    txt.setText( txt.getText() + "\nDone.\nYou can now remove all DEM files"
        + " from directory /Terrain" );
  }
}

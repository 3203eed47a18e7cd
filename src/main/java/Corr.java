/*
 * Applies one-time byte-level patches to fixed-record navigation data files in the Navigation
 * directory, choosing the set of patches by the cycle string that check() obtains. Each patch
 * method opens its data file read-only and returns early unless the header shows the state that
 * patch expects. It then writes a new 37-byte header into a sibling file whose name ends in a
 * hyphen and streams the records into it, altering matching records in memory, overwriting fields
 * in place or appending a record at the end. The copy replaces the original only when its length
 * is exactly what the patch predicts; otherwise the copy is deleted and the original stays.
 * Several patches accept only the header marker left by the patch before them, so the call order
 * in check() has to be kept.
 */
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/*
 * Corrections to the navigation data files of specific cycles.
 */

class Corr
    {
    static
    int
    Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
    
    // Header length of the navigation data files
    static final int HEADLENGTH = 37;
    
    
    /**
     * Rewrites pd.w as 61-byte records, read as 4 + 7 + 5 + 45 bytes into four buffers. In each
     * record whose first four bytes and the five bytes at offset 11 equal the fixed pattern, the
     * last three of those five bytes are replaced. It runs only while the marker byte at offset 36
     * is still a space, and the header it writes puts the letter a there, so a second call returns
     * early.
     */
    static void
    scelPd1503()
        {
        RandomAccessFile fileR;
        RandomAccessFile fileW;
        String pathName;

        try  {
            pathName = "Navigation/pd.w";
            // Opening for reading throws if pd.w is absent; the outer catch prints that and
            // nothing is written.
            fileR = new RandomAccessFile (pathName, "r");
            
            // Offset 36 is the last byte of the 37-byte header. A space there means this patch has
            // not run yet, while the header written below has the letter a in that position.
            fileR.seek (36);
            if (fileR.read() != (byte) 32)
                {
                // Closing before the early return matters because nothing else releases this
                // handle on that path.
                try {  fileR.close();  }
                catch (IOException ex)  {}
                return;
                }
            
            int i = 1;
            
            // The buffer sizes fix the record layout. The pieces are read and written back in this
            // order, so their sizes must add up to the record length, or every later record would
            // be split at the wrong place.
            byte[] p01 = new byte[4];
            byte[] p02 = new byte[7];
            byte[] p03 = new byte[5];
            byte[] px = new byte[45];
            
            // The first four characters are compared with the record's first piece and the next
            // five with its third piece; the second and last pieces are copied unchecked.
            char ch1 = (char) ','; boolean C1 = false;
            char ch2 = (char) '<'; boolean C2 = false;
            char ch3 = (char) ':'; boolean C3 = false;
            char ch4 = (char) '3'; boolean C4 = false;
            char ch5 = (char) '-'; boolean C5 = false;
            char ch6 = (char) '('; boolean C6 = false;
            char ch7 = (char) 'N'; boolean C7 = false;
            char ch8 = (char) 'F'; boolean C8 = false;
            char ch9 = (char) '_'; boolean C9 = false;
            
            // Replacement bytes for positions 2 to 4 of the third piece; positions 0 and 1 keep
            // their matched values.
            char ch10 = (char) 'N';
            char ch11 = (char) 'H';
            char ch12 = (char) '3';
            
            pathName = "Navigation/pd.w-";
            // Mode rw creates the temporary file if needed, and setLength(0) below discards
            // anything an earlier interrupted run left in it.
            fileW = new RandomAccessFile (pathName, "rw");
            
            try  {
                fileW.setLength (0);
                // The header string is exactly HEADLENGTH characters, and writeBytes stores the
                // low byte of each one, so a full copy has the same length as the original.
                fileW.writeBytes ("Copyright 2015 Aerowinx - Cycle 1503a");
                // Skips the original header so that only records go through the loop.
                fileR.seek (HEADLENGTH);
                
                // Only the result of the last read in each group drives the loop. At end of file
                // read returns -1, so the loop stops once nothing is left for the final piece.
                i = fileR.read (p01);
                i = fileR.read (p02);
                i = fileR.read (p03);
                i = fileR.read (px);
                
                while (i > 0)
                    {
                    // The flags are reset for each record so that a match found in one record
                    // cannot carry over to the next.
                    C1 = false;
                    C2 = false;
                    C3 = false;
                    C4 = false;
                    C5 = false;
                    C6 = false;
                    C7 = false;
                    C8 = false;
                    C9 = false;

                    if (p01[0] == (byte) ch1) C1 = true;
                    if (p01[1] == (byte) ch2) C2 = true;
                    if (p01[2] == (byte) ch3) C3 = true;
                    if (p01[3] == (byte) ch4) C4 = true;
                    if (p03[0] == (byte) ch5) C5 = true;
                    if (p03[1] == (byte) ch6) C6 = true;
                    if (p03[2] == (byte) ch7) C7 = true;
                    if (p03[3] == (byte) ch8) C8 = true;
                    if (p03[4] == (byte) ch9) C9 = true;

                    // All nine positions must match. For example, a record that differs only in
                    // its last compared byte is written back unchanged.
                    if (C1 && C2 && C3 && C4 && C5 && C6 && C7 && C8 && C9)
                        {
                        p03[2] = (byte) ch10;  // N
                        p03[3] = (byte) ch11;  // H
                        p03[4] = (byte) ch12;  // 3
                        }

                    // Every record is written, changed or not, so the output keeps the input's
                    // record count and length.
                    fileW.write (p01);
                    fileW.write (p02);
                    fileW.write (p03);
                    fileW.write (px);
                    i = fileR.read (p01);
                    i = fileR.read (p02);
                    i = fileR.read (p03);
                    i = fileR.read (px);
                    }
                }
                
            catch (IOException ex)
                {
                // A read or write error is only printed. A copy cut short by the error comes out
                // shorter than the original and is deleted by the length check below.
                ex.printStackTrace();
                }

            // Close failures are ignored, so the file swap below still runs.
            try {  fileR.close();  }
            catch (IOException ex)  {}
            
            try {  fileW.close();  }
            catch (IOException ex)  {}

            File file1 = new File ("Navigation/pd.w");
            File file2 = new File ("Navigation/pd.w-");
            
            // The swap happens only when both files have the same length and the original could be
            // deleted; otherwise the copy is removed and the original stays as it was. For
            // example, an original of 37 + 100 × 61 = 6137 bytes is replaced only by a copy of
            // exactly 6137 bytes.
            if ((file1.length() == file2.length())  &&  file1.delete())
                file2.renameTo (file1);
            else
                file2.delete();
            }

        catch (Exception ex)
            {
            // Catches a failure to open either file, among others, and prints it; no swap is
            // attempted in that case.
            ex.printStackTrace();
            }
        }


    
    /**
     * Applies the same substitution as scelPd1503 to pe.w, whose records are one byte shorter: 4 +
     * 7 + 5 + 44 = 60 bytes. The pattern, the replacement bytes and the marker handling are
     * identical, so a change to the pattern has to be made in both methods.
     */
    static void
    scelPe1503()
        {
        RandomAccessFile fileR;
        RandomAccessFile fileW;
        String pathName;

        try  {
            pathName = "Navigation/pe.w";
            fileR = new RandomAccessFile (pathName, "r");
            
            // Same untouched-file test as in the other patches: only a space at offset 36 lets the
            // copy go ahead.
            fileR.seek (36);
            if (fileR.read() != (byte) 32)
                {
                try {  fileR.close();  }
                catch (IOException ex)  {}
                return;
                }
            
            int i = 1;
            
            byte[] p01 = new byte[4];
            byte[] p02 = new byte[7];
            byte[] p03 = new byte[5];
            // The tail buffer is 44 bytes here against 45 in scelPd1503. It must equal the pe.w
            // record length minus the 16 bytes read before it.
            byte[] px = new byte[44];
            
            char ch1 = (char) ','; boolean C1 = false;
            char ch2 = (char) '<'; boolean C2 = false;
            char ch3 = (char) ':'; boolean C3 = false;
            char ch4 = (char) '3'; boolean C4 = false;
            char ch5 = (char) '-'; boolean C5 = false;
            char ch6 = (char) '('; boolean C6 = false;
            char ch7 = (char) 'N'; boolean C7 = false;
            char ch8 = (char) 'F'; boolean C8 = false;
            char ch9 = (char) '_'; boolean C9 = false;
            
            char ch10 = (char) 'N';
            char ch11 = (char) 'H';
            char ch12 = (char) '3';
            
            pathName = "Navigation/pe.w-";
            fileW = new RandomAccessFile (pathName, "rw");
            
            try  {
                fileW.setLength (0);
                // This header marks pe.w with the suffix a, so every later call of this method
                // skips the file.
                fileW.writeBytes ("Copyright 2015 Aerowinx - Cycle 1503a");
                fileR.seek (HEADLENGTH);
                
                i = fileR.read (p01);
                i = fileR.read (p02);
                i = fileR.read (p03);
                i = fileR.read (px);
                
                while (i > 0)
                    {
                    C1 = false;
                    C2 = false;
                    C3 = false;
                    C4 = false;
                    C5 = false;
                    C6 = false;
                    C7 = false;
                    C8 = false;
                    C9 = false;

                    if (p01[0] == (byte) ch1) C1 = true;
                    if (p01[1] == (byte) ch2) C2 = true;
                    if (p01[2] == (byte) ch3) C3 = true;
                    if (p01[3] == (byte) ch4) C4 = true;
                    if (p03[0] == (byte) ch5) C5 = true;
                    if (p03[1] == (byte) ch6) C6 = true;
                    if (p03[2] == (byte) ch7) C7 = true;
                    if (p03[3] == (byte) ch8) C8 = true;
                    if (p03[4] == (byte) ch9) C9 = true;

                    // Records are written back whether or not all nine checks pass; on a match
                    // only the three trailing bytes of the third piece change.
                    if (C1 && C2 && C3 && C4 && C5 && C6 && C7 && C8 && C9)
                        {
                        p03[2] = (byte) ch10;  // N
                        p03[3] = (byte) ch11;  // H
                        p03[4] = (byte) ch12;  // 3
                        }

                    fileW.write (p01);
                    fileW.write (p02);
                    fileW.write (p03);
                    fileW.write (px);
                    i = fileR.read (p01);
                    i = fileR.read (p02);
                    i = fileR.read (p03);
                    i = fileR.read (px);
                    }
                }
                
            catch (IOException ex)
                {
                ex.printStackTrace();
                }

            try {  fileR.close();  }
            catch (IOException ex)  {}
            
            try {  fileW.close();  }
            catch (IOException ex)  {}

            File file1 = new File ("Navigation/pe.w");
            File file2 = new File ("Navigation/pe.w-");
            
            // Equal lengths show that every 60-byte record was copied; a shorter copy is
            // discarded.
            if ((file1.length() == file2.length())  &&  file1.delete())
                file2.renameTo (file1);
            else
                file2.delete();
            }

        catch (Exception ex)
            {
            ex.printStackTrace();
            }
        }



    /**
     * Applies the same kind of substitution to pf.w, whose 64-byte records are read as 4 + 1 + 3 +
     * 56 bytes. Here the second pattern covers only three bytes, at record offset 5, and on a
     * match all three of them are replaced.
     */
    static void
    scelPf1503()
        {
        RandomAccessFile fileR;
        RandomAccessFile fileW;
        String pathName;

        try  {
            pathName = "Navigation/pf.w";
            fileR = new RandomAccessFile (pathName, "r");
            
            fileR.seek (36);
            if (fileR.read() != (byte) 32)
                {
                try {  fileR.close();  }
                catch (IOException ex)  {}
                return;
                }
            
            int i = 1;
            
            byte[] p01 = new byte[4];
            // The single byte between the two compared pieces is copied unchecked.
            byte[] p02 = new byte[1];
            byte[] p03 = new byte[3];
            byte[] px = new byte[56];
            
            char ch1 = (char) ','; boolean C1 = false;
            char ch2 = (char) '<'; boolean C2 = false;
            char ch3 = (char) ':'; boolean C3 = false;
            char ch4 = (char) '3'; boolean C4 = false;
            char ch5 = (char) 'N'; boolean C5 = false;
            char ch6 = (char) 'F'; boolean C6 = false;
            // Seven checks in all: four on the first piece and all three bytes of the third piece.
            char ch7 = (char) ' '; boolean C7 = false;
            
            char ch8 = (char) 'N';
            char ch9 = (char) 'H';
            char ch10 = (char) '3';
            
            pathName = "Navigation/pf.w-";
            fileW = new RandomAccessFile (pathName, "rw");
            
            try  {
                fileW.setLength (0);
                fileW.writeBytes ("Copyright 2015 Aerowinx - Cycle 1503a");
                fileR.seek (HEADLENGTH);
                
                i = fileR.read (p01);
                i = fileR.read (p02);
                i = fileR.read (p03);
                i = fileR.read (px);
                
                while (i > 0)
                    {
                    C1 = false;
                    C2 = false;
                    C3 = false;
                    C4 = false;
                    C5 = false;
                    C6 = false;
                    C7 = false;

                    if (p01[0] == (byte) ch1) C1 = true;
                    if (p01[1] == (byte) ch2) C2 = true;
                    if (p01[2] == (byte) ch3) C3 = true;
                    if (p01[3] == (byte) ch4) C4 = true;
                    if (p03[0] == (byte) ch5) C5 = true;
                    if (p03[1] == (byte) ch6) C6 = true;
                    if (p03[2] == (byte) ch7) C7 = true;

                    // Unlike the pd.w and pe.w versions, the whole third piece is overwritten,
                    // including the byte that had to be a space.
                    if (C1 && C2 && C3 && C4 && C5 && C6 && C7)
                        {
                        p03[0] = (byte) ch8;  // N
                        p03[1] = (byte) ch9;  // H
                        p03[2] = (byte) ch10; // 3
                        }

                    fileW.write (p01);
                    fileW.write (p02);
                    fileW.write (p03);
                    fileW.write (px);
                    i = fileR.read (p01);
                    i = fileR.read (p02);
                    i = fileR.read (p03);
                    i = fileR.read (px);
                    }
                }
                
            catch (IOException ex)
                {
                ex.printStackTrace();
                }

            try {  fileR.close();  }
            catch (IOException ex)  {}
            
            try {  fileW.close();  }
            catch (IOException ex)  {}

            File file1 = new File ("Navigation/pf.w");
            File file2 = new File ("Navigation/pf.w-");
            
            // A complete copy is 37 bytes of header plus the same number of 64-byte records as the
            // original, so its length matches exactly.
            if ((file1.length() == file2.length())  &&  file1.delete())
                file2.renameTo (file1);
            else
                file2.delete();
            }

        catch (Exception ex)
            {
            ex.printStackTrace();
            }
        }


    /**
     * Patches pi.w, read as 52-byte records of 8 + 4 + 40 bytes. In records whose bytes at offsets
     * 8 to 11 match the pattern, it replaces the two bytes at record offsets 19 and 20, but only
     * while they still hold the old pair 19 and 32, so a pair that already differs is left alone.
     */
    static void
    scelPi1503()
        {
        RandomAccessFile fileR;
        RandomAccessFile fileW;
        String pathName;

        try  {
            pathName = "Navigation/pi.w";
            fileR = new RandomAccessFile (pathName, "r");
            
            fileR.seek (36);
            if (fileR.read() != (byte) 32)
                {
                try {  fileR.close();  }
                catch (IOException ex)  {}
                return;
                }
            
            int i = 1;
            
            byte[] p01 = new byte[8];
            byte[] p02 = new byte[4];
            // Tail index 7 corresponds to record offset 8 + 4 + 7 = 19, and index 8 to offset 20.
            byte[] px = new byte[40];
            
            char ch1 = (char) ','; boolean C1 = false;
            char ch2 = (char) '<'; boolean C2 = false;
            char ch3 = (char) ':'; boolean C3 = false;
            char ch4 = (char) '3'; boolean C4 = false;
            
            pathName = "Navigation/pi.w-";
            fileW = new RandomAccessFile (pathName, "rw");
            
            try  {
                fileW.setLength (0);
                fileW.writeBytes ("Copyright 2015 Aerowinx - Cycle 1503a");
                fileR.seek (HEADLENGTH);
                
                i = fileR.read (p01);
                i = fileR.read (p02);
                i = fileR.read (px);
                
                while (i > 0)
                    {
                    C1 = false;
                    C2 = false;
                    C3 = false;
                    C4 = false;

                    // Here the pattern is tested against the second piece rather than the first;
                    // the first eight bytes are copied unchecked.
                    if (p02[0] == (byte) ch1) C1 = true;
                    if (p02[1] == (byte) ch2) C2 = true;
                    if (p02[2] == (byte) ch3) C3 = true;
                    if (p02[3] == (byte) ch4) C4 = true;

                    if (C1 && C2 && C3 && C4)
                        {
                        // The inner test keeps a record whose two bytes no longer hold the
                        // expected old values from being overwritten.
                        if (px[7] == (byte) 19  &&  px[8] == (byte) 32)
                            {
                            px[7] = (byte) 17;
                            px[8] = (byte) 76;
                            }
                        }

                    fileW.write (p01);
                    fileW.write (p02);
                    fileW.write (px);
                    i = fileR.read (p01);
                    i = fileR.read (p02);
                    i = fileR.read (px);
                    }
                }
                
            catch (IOException ex)
                {
                ex.printStackTrace();
                }

            try {  fileR.close();  }
            catch (IOException ex)  {}
            
            try {  fileW.close();  }
            catch (IOException ex)  {}

            File file1 = new File ("Navigation/pi.w");
            File file2 = new File ("Navigation/pi.w-");
            
            // The patch changes bytes in place and adds none, so a complete copy has the
            // original's length.
            if ((file1.length() == file2.length())  &&  file1.delete())
                file2.renameTo (file1);
            else
                file2.delete();
            }

        catch (Exception ex)
            {
            ex.printStackTrace();
            }
        }




    // Replaces the position of one ms.w record.
    static void
    msLsmm()
        {
        // ms.w holds 14-byte records: a 4-byte ident, two big-endian floats named latitude and
        // longitude, and a 2-byte short named altitude, read with RandomAccessFile's typed reads.
        // This patch gives every record whose ident equals the four fixed bytes two fixed float
        // values. It runs only on an untouched file and marks it with a.
        RandomAccessFile fileR;
        RandomAccessFile fileW;
        String pathName;

        try  {
            pathName = "Navigation/ms.w";
            fileR = new RandomAccessFile (pathName, "r");
            
            fileR.seek (36);
            if (fileR.read() != (byte) 32)
                {
                try {  fileR.close();  }
                catch (IOException ex)  {}
                return;
                }
            
            int i = 1;
            
            byte[] p01 = new byte[4];
            float latitude;
            float longitude;
            short altitude;
            
            char ch1 = (char) '3'; boolean C1 = false;
            char ch2 = (char) ','; boolean C2 = false;
            char ch3 = (char) '2'; boolean C3 = false;
            char ch4 = (char) '2'; boolean C4 = false;
            
            pathName = "Navigation/ms.w-";
            fileW = new RandomAccessFile (pathName, "rw");
            
            try  {
                fileW.setLength (0);
                fileW.writeBytes ("Copyright 2015 Aerowinx - Cycle 1503a");
                fileR.seek (HEADLENGTH);
                
                i = fileR.read (p01);
                // The first record is read before the loop, so that each pass writes one record
                // and then fetches the next.
                latitude = fileR.readFloat();
                longitude = fileR.readFloat();
                altitude = fileR.readShort();
                
                // At end of file read(p01) returns -1, but the three typed reads after it throw
                // EOFException before this test runs again. The loop therefore ends through the
                // empty catch below, not through this condition.
                while (i > 0)
                    {
                    C1 = false;
                    C2 = false;
                    C3 = false;
                    C4 = false;

                    if (p01[0] == (byte) ch1) C1 = true;
                    if (p01[1] == (byte) ch2) C2 = true;
                    if (p01[2] == (byte) ch3) C3 = true;
                    if (p01[3] == (byte) ch4) C4 = true;

                    // The altitude read from the record is written back unchanged; only the two
                    // floats are replaced.
                    if (C1 && C2 && C3 && C4)
                        {
                        latitude = 0.81582505f;
                        longitude = 0.1415462f;
                        }

                    fileW.write (p01);
                    fileW.writeFloat (latitude);
                    fileW.writeFloat (longitude);
                    fileW.writeShort (altitude);
                    i = fileR.read (p01);
                    latitude = fileR.readFloat();
                    longitude = fileR.readFloat();
                    altitude = fileR.readShort();
                    }
                }
                
            catch (IOException ex)
                {}

            try {  fileR.close();  }
            catch (IOException ex)  {}
            
            try {  fileW.close();  }
            catch (IOException ex)  {}

            File file1 = new File ("Navigation/ms.w");
            File file2 = new File ("Navigation/ms.w-");
            
            // The loop leaves only after the last full record has been written, so a complete copy
            // has the original's length and takes its place.
            if ((file1.length() == file2.length())  &&  file1.delete())
                file2.renameTo (file1);
            else
                file2.delete();
            }

        catch (Exception ex)
            {
            ex.printStackTrace();
            }
        }





    /**
     * Second ms.w correction. It copies every 14-byte record unchanged, then corrects the
     * positions of a fixed list of idents in place in the copy through msLatLon1503a, and finally
     * swaps the copy in. It accepts an untouched file (a space at offset 36) or one that msLsmm
     * has marked with a, and it marks the result with b, so running it before msLsmm would make
     * msLsmm skip the file.
     */
    static void
    msOthers1503a()
        {
        RandomAccessFile fileR;
        RandomAccessFile fileW;
        String pathName;

        try  {
            pathName = "Navigation/ms.w";
            fileR = new RandomAccessFile (pathName, "r");
            
            fileR.seek (36);
            // The cast turns end of file (-1) into byte -1, which matches neither accepted value,
            // so an empty or short file returns here.
            byte x = (byte) fileR.read();
            if (x != (byte) 32  &&  x != (byte) 97)
                {
                fileR.close();
                return;
                }
            
            pathName = "Navigation/ms.w-";
            fileW = new RandomAccessFile (pathName, "rw");
            
            int i = 1;
            
            byte[] p01 = new byte[4];
            float latitude;
            float longitude;
            short altitude;
            
            try  {
                fileW.setLength (0);
                fileW.writeBytes ("Copyright 2015 Aerowinx - Cycle 1503b");
                fileR.seek (HEADLENGTH);
                
                int k=0;
                
                // This loop tests the ident read before reading the rest of the record, so unlike
                // msLsmm it ends on the -1 from read at a clean end of file.
                i = fileR.read (p01);
                while (i > 0)
                    {
                    latitude = fileR.readFloat();
                    longitude = fileR.readFloat();
                    altitude = fileR.readShort();
                    fileW.write (p01);
                    fileW.writeFloat (latitude);
                    fileW.writeFloat (longitude);
                    fileW.writeShort (altitude);
                    i = fileR.read (p01);
                    }
                // The original is closed early because the corrections below read and write only
                // the copy, which stays open in rw mode.
                fileR.close();       

                // Correct the positions in the copy; -9999 keeps the stored elevation
                msLatLon1503a (fileW, "LIME", 45.0f, 40.1f, 9.0f, 42.0f, (short) 805);
                // Each of these calls scans the copy again from the first record, so the list
                // costs one pass per entry. An ident that is not found leaves the copy unchanged,
                // and an entry's effect does not depend on where the previous call left the
                // pointer.
                msLatLon1503a (fileW, "KALB", 42.0f, 44.9f, -73.0f, 48.1f, (short) 284);
                msLatLon1503a (fileW, "KARA", 30.0f, 2.3f, -91.0f, 53.0f, (short) 24);
                msLatLon1503a (fileW, "KART", 43.0f, 59.5f, -76.0f, 1.2f, (short) 328);
                msLatLon1503a (fileW, "PAGN", 57.0f, 30.2f, -134.0f, 35.1f, (short) 0);
                msLatLon1503a (fileW, "PARS", 61.0f, 46.5f, -161.0f, 19.2f, (short) 51);
                msLatLon1503a (fileW, "KADU", 47.0f, 24.2f, -92.0f, 57.8f, (short) 1500);
                msLatLon1503a (fileW, "LTAN", 37.0f, 58.8f, 32.0f, 33.8f, (short) 3392);
                msLatLon1503a (fileW, "KEVV", 38.0f, 2.4f, -87.0f, 31.7f, (short) -9999);
                // Southern latitudes and western longitudes are passed as negative degrees with
                // positive minutes; the helper gives the minutes the sign of the degrees.
                msLatLon1503a (fileW, "SBPV", -8.0f, 42.8f, -63.0f, 54.2f, (short) -9999);
                msLatLon1503a (fileW, "ESSV", 57.0f, 39.8f, 18.0f, 20.8f, (short) -9999);
                msLatLon1503a (fileW, "LOWG", 46.0f, 59.6f, 15.0f, 26.3f, (short) -9999);
                msLatLon1503a (fileW, "KGEZ", 39.0f, 35.0f, -85.0f, 48.3f, (short) -9999);
                msLatLon1503a (fileW, "KRBD", 32.0f, 40.9f, -96.0f, 52.1f, (short) -9999);
                msLatLon1503a (fileW, "KFMM", 40.0f, 20.0f, -103.0f, 48.2f, (short) -9999);
                msLatLon1503a (fileW, "KHNB", 38.0f, 14.9f, -86.0f, 57.2f, (short) -9999);
                msLatLon1503a (fileW, "KEDC", 30.0f, 23.8f, -97.0f, 34.0f, (short) -9999);
                msLatLon1503a (fileW, "MMPR", 20.0f, 40.8f, -105.0f, 15.3f, (short) -9999);
                msLatLon1503a (fileW, "KBED", 42.0f, 28.2f, -71.0f, 17.3f, (short) -9999);
                msLatLon1503a (fileW, "KLNR", 43.0f, 12.7f, -90.0f, 10.8f, (short) -9999);
                msLatLon1503a (fileW, "TJSJ", 18.0f, 26.4f, -66.0f, 0.1f, (short) -9999);
                msLatLon1503a (fileW, "KGUS", 40.0f, 38.9f, -86.0f, 9.1f, (short) -9999);
                msLatLon1503a (fileW, "KCCO", 33.0f, 18.7f, -84.0f, 46.2f, (short) -9999);
                msLatLon1503a (fileW, "KOJA", 35.0f, 32.7f, -98.0f, 40.1f, (short) -9999);
                msLatLon1503a (fileW, "SBCZ", -7.0f, 36.0f, -72.0f, 46.2f, (short) -9999);
                msLatLon1503a (fileW, "CYOD", 54.0f, 24.3f, -110.0f, 16.8f, (short) -9999);
                msLatLon1503a (fileW, "FVHA", -17.0f, 56.0f, 31.0f, 5.6f, (short) -9999);
                msLatLon1503a (fileW, "KMIB", 48.0f, 24.9f, -101.0f, 21.5f, (short) -9999);
                msLatLon1503a (fileW, "EDDK", 50.0f, 52.0f, 7.0f, 8.6f, (short) -9999);
                msLatLon1503a (fileW, "KUTS", 30.0f, 44.8f, -95.0f, 35.2f, (short) -9999);
                msLatLon1503a (fileW, "KTTF", 41.0f, 56.4f, -83.0f, 26.1f, (short) -9999);
                msLatLon1503a (fileW, "KAFP", 35.0f, 1.2f, -80.0f, 4.6f, (short) -9999);
                msLatLon1503a (fileW, "KRSN", 32.0f, 30.9f, -92.0f, 35.3f, (short) -9999);
                msLatLon1503a (fileW, "KNID", 35.0f, 41.1f, -117.0f, 41.5f, (short) -9999);
                msLatLon1503a (fileW, "MUCU", 19.0f, 58.2f, -75.0f, 50.1f, (short) -9999);
                msLatLon1503a (fileW, "SYCJ", 6.0f, 29.9f, -58.0f, 15.3f, (short) -9999);
                msLatLon1503a (fileW, "LFBH", 46.0f, 10.7f, -1.0f, 11.7f, (short) -9999);
                msLatLon1503a (fileW, "LFRQ", 47.0f, 58.5f, -4.0f, 10.1f, (short) -9999);
                msLatLon1503a (fileW, "LFMH", 45.0f, 32.1f, 4.0f, 17.8f, (short) -9999);
                msLatLon1503a (fileW, "SAWE", -53.0f, 46.7f, -67.0f, 45.0f, (short) -9999);
                msLatLon1503a (fileW, "CYET", 53.0f, 34.7f, -116.0f, 27.9f, (short) -9999);
                msLatLon1503a (fileW, "CYZT", 50.0f, 40.8f, -127.0f, 22.0f, (short) -9999);
                msLatLon1503a (fileW, "NZAA", -37.0f, 0.5f, 174.0f, 47.5f, (short) -9999);
                msLatLon1503a (fileW, "VVCR", 11.0f, 59.7f, 109.0f, 13.1f, (short) -9999);
                msLatLon1503a (fileW, "YCFS", -30.0f, 19.2f, 153.0f, 7.0f, (short) -9999);
                msLatLon1503a (fileW, "YNBR", -30.0f, 19.1f, 149.0f, 49.6f, (short) -9999);
                
                // The copy is closed after the last correction so that the length check sees the
                // final file. Because the corrections overwrite fields in place, its length still
                // equals the original's.
                fileW.close();
                
                // Replace the original ms.w by the corrected copy
                File file1 = new File ("Navigation/ms.w");
                File file2 = new File ("Navigation/ms.w-");
                if ((file1.length() == file2.length())  &&  file1.delete())
                    file2.renameTo (file1);
                else
                    file2.delete();
                }                    
            catch (IOException ex)
                {
                // Covers errors in the copy loop, in the corrections and in the swap; any of them
                // skips whatever remains of this block.
                ex.printStackTrace();
                }
            }
            
        catch (Exception e)
            {
            e.printStackTrace();
            }
        }
    
    
    
    /**
     * Finds the first record in the open ms.w copy whose encoded ident equals icaoName, overwrites
     * its latitude and longitude, and overwrites its altitude only when the given value is above
     * -9999. Degrees and minutes arrive separately, with the sign carried by the degrees alone.
     * For example, latMin 45 and latTen 40.1 give (45 + 40.1 / 60) × 0.01745329252 ≈ 0.7971, and
     * latMin -8 with latTen 42.8 gives -8.7133 degrees ≈ -0.1521. If no record matches, nothing is
     * written.
     */
    static void
    msLatLon1503a (RandomAccessFile file, String icaoName, float latMin, float latTen, float lonMin, float lonTen, short altitude)
        {
        // Both parts must share a sign before they are added; otherwise -8 degrees and 42.8
        // minutes would become -8 + 0.713 = -7.287 degrees.
        if (latMin < 0)  latTen = -latTen;
        if (lonMin < 0)  lonTen = -lonTen;
        // Degrees and minutes to radians
        float latitude = (float) ((latMin + (latTen / 60)) * 0.01745329252f);
        float longitude = (float) ((lonMin + (lonTen / 60)) * 0.01745329252f);

        try  {                    
            int i = 1;
            
            byte[] ident = new byte[4];             //  ident field of an ms.w record
            
            // Idents are stored as 127 minus each character
            char ch1 = (char) (byte) ('\177' - (byte) icaoName.charAt (0));
            char ch2 = (char) (byte) ('\177' - (byte) icaoName.charAt (1));
            char ch3 = (char) (byte) ('\177' - (byte) icaoName.charAt (2));
            char ch4 = (char) (byte) ('\177' - (byte) icaoName.charAt (3));
            
            try  {
                // Scanning always restarts at the first record, whatever position earlier calls
                // left in the file.
                file.seek (HEADLENGTH);

                // Each pass reads one 4-byte ident. After a match the pointer sits at the start of
                // the latitude field, which is why the writes below land in the right place.
                i = file.read (ident);
                while (i > 0)
                    {
                    if (ident[0] == ch1  &&
                        ident[1] == ch2  &&
                        ident[2] == ch3  &&
                        ident[3] == ch4)
                        {
                        // Found the record: overwrite its position
                        file.writeFloat (latitude);
                        file.writeFloat (longitude);
                        // A value of -9999 or lower skips the last field, leaving the copied bytes
                        // as they were.
                        if (altitude > -9999)
                            {
                            file.writeShort (altitude);
                            }
                        // Because the method returns at the first match, a duplicate ident later
                        // in the file keeps its old position.
                        return;
                        }
                    else
                        {
                        // Skips the 10 bytes of latitude, longitude and altitude to reach the next
                        // ident. At the end read returns -1 and the loop ends without writing
                        // anything.
                        file.skipBytes (10);
                        i = file.read (ident);
                        }
                    }
                }
                
            catch (IOException ex)
                {}
            }
            
        catch (Exception e)
            {
            // Reached, for example, when icaoName is shorter than four characters and charAt
            // throws before the scan; the error is printed and the file is left untouched.
            e.printStackTrace();
            }
        }
    
        
    
    // Appends a missing record to ms.w.
    static void
    msHaab()
        {
        // Copies ms.w and appends one new 14-byte record. It accepts a marker of space, a or b at
        // offset 36 and writes c, so it still runs after msLsmm and msOthers1503a have marked the
        // file. As in msLsmm, the copy loop ends through EOFException; the new record is written
        // in a separate try block, which is why it is still written after that exception.
        RandomAccessFile fileR;
        RandomAccessFile fileW;
        String pathName;

        try   {
            pathName = "Navigation/ms.w";
            fileR = new RandomAccessFile (pathName, "r");
            
            fileR.seek (36);
            byte x = (byte) fileR.read();
            if (x != (byte) 32  &&  x != (byte) 97  &&  x != (byte) 98)
                {
                try {  fileR.close();  }
                catch (IOException ex)  {}
                return;
                }
            
            int i = 1;
            
            byte[] p01 = new byte[4];
            float latitude;
            float longitude;
            short altitude;
            
            pathName = "Navigation/ms.w-";
            fileW = new RandomAccessFile (pathName, "rw");
            
            try  {
                fileW.setLength (0);
                fileW.writeBytes ("Copyright 2015 Aerowinx - Cycle 1503c");
                fileR.seek (HEADLENGTH);
                
                i = fileR.read (p01);
                latitude = fileR.readFloat();
                longitude = fileR.readFloat();
                altitude = fileR.readShort();
                
                while (i > 0)
                    {
                    fileW.write (p01);
                    fileW.writeFloat (latitude);
                    fileW.writeFloat (longitude);
                    fileW.writeShort (altitude);
                    i = fileR.read (p01);
                    latitude = fileR.readFloat();
                    longitude = fileR.readFloat();
                    altitude = fileR.readShort();
                    }
                }
            catch (IOException ex)
                {}
            
            try  {
                // p01 is reused as the buffer for the new ident. Its bytes are written as they
                // are, with no encoding step, unlike the names passed to msLatLon1503a.
                p01[0] = (byte) '7';
                p01[1] = (byte) '>';
                p01[2] = (byte) '>';
                p01[3] = (byte) '=';
                fileW.write (p01);
                // Two floats and a short complete the 14-byte record, in the same order in which
                // the copy loop writes fields.
                fileW.writeFloat (0.15664403f);
                fileW.writeFloat (0.6771773f);
                fileW.writeShort (7600);
                }
            catch (IOException ex)
                {}

            try {  fileR.close();  }
            catch (IOException ex)  {}
            
            try {  fileW.close();  }
            catch (IOException ex)  {}
                
            // Replace the original ms.w by the corrected copy
            File file1 = new File ("Navigation/ms.w");
            File file2 = new File ("Navigation/ms.w-");
            // The copy must be exactly one 14-byte record longer
            if ((file1.length() == file2.length() -14)  &&  file1.delete())
                file2.renameTo (file1);
            else
                file2.delete();
            }          
        catch (Exception e)
                {
                e.printStackTrace();
                }     
        }
        
    // Appends a missing record to ms.w.
    static void
    msNzqn()
        {
        // Appends one more 14-byte record in the same way as msHaab. It accepts a marker of space,
        // a, b or c and writes d, so in the 1503 sequence it runs after msHaab. The 1603 patches
        // before it touch only pi.w and pf.w, so in that sequence it depends on the marker ms.w
        // already carries.
        RandomAccessFile fileR;
        RandomAccessFile fileW;
        String pathName;

        try   {
            pathName = "Navigation/ms.w";
            fileR = new RandomAccessFile (pathName, "r");
            
            fileR.seek (36);
            byte x = (byte) fileR.read();
            if (x != (byte) 32  &&  x != (byte) 97  &&  x != (byte) 98  &&  x != (byte) 99)
                {
                try {  fileR.close();  }
                catch (IOException ex)  {}
                return;
                }
            
            int i = 1;
            
            byte[] p01 = new byte[4];
            float latitude;
            float longitude;
            short altitude;
            
            pathName = "Navigation/ms.w-";
            fileW = new RandomAccessFile (pathName, "rw");
            
            try  {
                fileW.setLength (0);
                // With the marker set to d, none of the ms.w guards in this class accept the file
                // again, and the header's cycle digits also fail the check in msLtfm.
                fileW.writeBytes ("Copyright 2015 Aerowinx - Cycle 1503d");
                fileR.seek (HEADLENGTH);
                
                i = fileR.read (p01);
                latitude = fileR.readFloat();
                longitude = fileR.readFloat();
                altitude = fileR.readShort();
                
                while (i > 0)
                    {
                    fileW.write (p01);
                    fileW.writeFloat (latitude);
                    fileW.writeFloat (longitude);
                    fileW.writeShort (altitude);
                    i = fileR.read (p01);
                    latitude = fileR.readFloat();
                    longitude = fileR.readFloat();
                    altitude = fileR.readShort();
                    }
                }
            catch (IOException ex)
                {}
            
            try  {
                p01[0] = (byte) '1';
                p01[1] = (byte) '%';
                p01[2] = (byte) '.';
                p01[3] = (byte) '1';
                fileW.write (p01);
                // The values are stored exactly as given, with no conversion, in the same field
                // order as the copied records.
                fileW.writeFloat (-0.7857666f);
                fileW.writeFloat (2.945054f);
                fileW.writeShort (1171);
                }
            catch (IOException ex)
                {}

            try {  fileR.close();  }
            catch (IOException ex)  {}
            
            try {  fileW.close();  }
            catch (IOException ex)  {}
                
            // Replace the original ms.w by the corrected copy
            File file1 = new File ("Navigation/ms.w");
            File file2 = new File ("Navigation/ms.w-");
            // The copy must be exactly one 14-byte record longer
            if ((file1.length() == file2.length() -14)  &&  file1.delete())
                file2.renameTo (file1);
            else
                file2.delete();
            }          
        catch (Exception e)
                {
                e.printStackTrace();
                }     
        }
        

    // Appends a missing record to ms.w.
    static void
    msLtfm()
        {
        // Appends one record to ms.w, but its guard differs from the other patches: instead of the
        // marker byte alone it requires the five header bytes at offset 32 to read 1703 followed
        // by a space. It returns if fewer than five bytes could be read.
        RandomAccessFile fileR;
        RandomAccessFile fileW;
        String pathName;

        try   {
            pathName = "Navigation/ms.w";
            fileR = new RandomAccessFile (pathName, "r");

            // Cycle number in the header
            fileR.seek (32);
            byte[] p00 = new byte[5];
            // Offsets 32 to 36 are the last five of the 37 header bytes: four cycle digits and the
            // marker position.
            int count = fileR.read (p00);
            
            if ( (count < 5)  ||
                 ((char) p00[0] != '1')  ||
                 ((char) p00[1] != '7')  ||
                 ((char) p00[2] != '0')  ||
                 ((char) p00[3] != '3')  ||
                 ((char) p00[4] != ' ') )
                {
                try  {  fileR.close();  }  catch (IOException ex)  {}
                return;
                }
            
            int i = 1;
            
            byte[] p01 = new byte[4];
            float latitude;
            float longitude;
            short altitude;
            
            pathName = "Navigation/ms.w-";
            fileW = new RandomAccessFile (pathName, "rw");
            
            try  {
                fileW.setLength (0);
                // The new header has different digits at offsets 32 to 35, so the guard above
                // fails on the next call and the record is not appended twice.
                fileW.writeBytes ("Copyright 2019 Aerowinx - Cycle 1903 ");
                fileR.seek (HEADLENGTH);
                
                i = fileR.read (p01);
                latitude = fileR.readFloat();
                longitude = fileR.readFloat();
                altitude = fileR.readShort();
                
                while (i > 0)
                    {
                    fileW.write (p01);
                    fileW.writeFloat (latitude);
                    fileW.writeFloat (longitude);
                    fileW.writeShort (altitude);
                    i = fileR.read (p01);
                    latitude = fileR.readFloat();
                    longitude = fileR.readFloat();
                    altitude = fileR.readShort();
                    }
                }
            catch (IOException ex)
                {}
            
            // As in msHaab, the ident bytes are written raw and the record goes after every copied
            // record; the length check below expects exactly these 14 extra bytes.
            try  {
                p01[0] = (byte) '3';
                p01[1] = (byte) '+';
                p01[2] = (byte) '9';
                p01[3] = (byte) '2';
                fileW.write (p01);
                fileW.writeFloat (0.72038466f);
                fileW.writeFloat (0.50181127f);
                fileW.writeShort (325);
                }
            catch (IOException ex)
                {}

            try {  fileR.close();  }
            catch (IOException ex)  {}
            
            try {  fileW.close();  }
            catch (IOException ex)  {}
                
            // Replace the original ms.w by the corrected copy
            File file1 = new File ("Navigation/ms.w");
            File file2 = new File ("Navigation/ms.w-");
            // The copy must be exactly one 14-byte record longer
            if ((file1.length() == file2.length() -14)  &&  file1.delete())
                file2.renameTo (file1);
            else
                file2.delete();
            }          
        catch (Exception e)
                {
                e.printStackTrace();
                }     
        }



    // Sets the course of one pi.w record.
    static void
    kbosPi1603()
        {
        // Reads pi.w as 52-byte records split into 8 + 4 + 4 + 5 bytes, a big-endian double and a
        // 23-byte tail, so the double sits at record offset 21. For records whose bytes 8 to 15
        // match the eight-character pattern, the double is replaced by a fixed value; all other
        // records are written back with the value as read.
        RandomAccessFile fileR;
        RandomAccessFile fileW;
        String pathName;

        try  {
            pathName = "Navigation/pi.w";
            fileR = new RandomAccessFile (pathName, "r");
            
            fileR.seek (36);
            // Requires an untouched pi.w. The header written here ends in a, which kfsoPi1603
            // accepts next.
            if (fileR.read() != (byte) 32)
                {
                try {  fileR.close();  }
                catch (IOException ex)  {}
                return;
                }
            
            int i = 1;
            
            byte[] p01 = new byte[8];
            byte[] p02 = new byte[4];
            byte[] p03 = new byte[4];
            byte[] p04 = new byte[5];
            byte[] pX = new byte[23];

            char ch1 = (char) 52;  boolean C1 = false;    // 4
            char ch2 = (char) 61;  boolean C2 = false;    // =
            char ch3 = (char) 48;  boolean C3 = false;    // 0
            char ch4 = (char) 44;  boolean C4 = false;    // ,
            
            char ch5 = (char) 54;  boolean C5 = false;    // 6
            char ch6 = (char) 50;  boolean C6 = false;    // 2
            char ch7 = (char) 59;  boolean C7 = false;    // ;
            char ch8 = (char) 60;  boolean C8 = false;    // <
            
            pathName = "Navigation/pi.w-";
            fileW = new RandomAccessFile (pathName, "rw");
            
            try  {
                fileW.setLength (0);
                fileW.writeBytes ("Copyright 2016 Aerowinx - Cycle 1603a");
                fileR.seek (HEADLENGTH);
                
                // Only the first 21 bytes are read ahead; the double and the tail are read inside
                // the loop after the pattern is tested, so the loop test depends on the result of
                // read(p04).
                i = fileR.read (p01);
                i = fileR.read (p02);
                i = fileR.read (p03);
                i = fileR.read (p04);
                
                while (i > 0)
                    {
                    C1 = false;
                    C2 = false;
                    C3 = false;
                    C4 = false;
                    C5 = false;
                    C6 = false;
                    C7 = false;
                    C8 = false;
                    
                    if (p02[0] == (byte) ch1) C1 = true;
                    if (p02[1] == (byte) ch2) C2 = true;
                    if (p02[2] == (byte) ch3) C3 = true;
                    if (p02[3] == (byte) ch4) C4 = true;
                    if (p03[0] == (byte) ch5) C5 = true;
                    if (p03[1] == (byte) ch6) C6 = true;
                    if (p03[2] == (byte) ch7) C7 = true;
                    if (p03[3] == (byte) ch8) C8 = true;
                    
                    // readDouble throws EOFException if fewer than 8 bytes remain; the catch below
                    // prints it, and the shorter copy is then discarded.
                    double localizerHeading = fileR.readDouble();
                    
                    if (C1 && C2 && C3 && C4 && C5 && C6 && C7 && C8)
                        {
                        localizerHeading = 2.34223185617639;
                        }
                    
                    // The tail is read before any part of this record is written, and the write
                    // order matches the read order, which keeps the 52-byte layout.
                    i = fileR.read (pX);
                    fileW.write (p01);
                    fileW.write (p02);
                    fileW.write (p03);
                    fileW.write (p04);
                    fileW.writeDouble (localizerHeading);
                    fileW.write (pX);
                    // At a clean end of file these reads return -1, and the loop ends on the -1
                    // from read(p04).
                    i = fileR.read (p01);
                    i = fileR.read (p02);
                    i = fileR.read (p03);
                    i = fileR.read (p04);
                    }
                }
            
            catch (IOException ex)
                {
                ex.printStackTrace();
                }
            
            try {  fileR.close();  }
            catch (IOException ex)  {}
            
            try {  fileW.close();  }
            catch (IOException ex)  {}
            
            File file1 = new File ("Navigation/pi.w");
            File file2 = new File ("Navigation/pi.w-");
            
            if ((file1.length() == file2.length())  &&  file1.delete())
                file2.renameTo (file1);
            else
                file2.delete();
            }
        
        catch (Exception ex)
            {
            ex.printStackTrace();
            }
        }








    // Turns the course of one pi.w record by 3 degrees.
    static void
    kfsoPi1603()
        {
        // Uses the same record split as kbosPi1603 with a different eight-byte pattern; instead of
        // setting the double it subtracts a fixed amount from it. It accepts marker space or a and
        // writes b, so it has to run after kbosPi1603: run first, it would leave a b that makes
        // kbosPi1603 skip the file.
        RandomAccessFile fileR;
        RandomAccessFile fileW;
        String pathName;

        try  {
            pathName = "Navigation/pi.w";
            fileR = new RandomAccessFile (pathName, "r");
            
            fileR.seek (36);
            byte x = (byte) fileR.read();
            // Returns unless the marker is a space or the a written by kbosPi1603.
            if (x != (byte) 32  &&  x != (byte) 97)
                {
                try {  fileR.close();  }
                catch (IOException ex)  {}
                return;
                }

            int i = 1;
            
            byte[] p01 = new byte[8];
            byte[] p02 = new byte[4];
            byte[] p03 = new byte[4];
            byte[] p04 = new byte[5];
            byte[] pX = new byte[23];

            char ch1 = (char) 52;  boolean C1 = false;    // 4
            char ch2 = (char) 44;  boolean C2 = false;    // ,
            char ch3 = (char) 57;  boolean C3 = false;    // 9
            char ch4 = (char) 48;  boolean C4 = false;    // 0
            
            char ch5 = (char) 54;  boolean C5 = false;    // 6
            char ch6 = (char) 57;  boolean C6 = false;    // 9
            char ch7 = (char) 49;  boolean C7 = false;    // 1
            char ch8 = (char) 47;  boolean C8 = false;    // /
            
            pathName = "Navigation/pi.w-";
            fileW = new RandomAccessFile (pathName, "rw");
            
            try  {
                fileW.setLength (0);
                fileW.writeBytes ("Copyright 2016 Aerowinx - Cycle 1603b");
                fileR.seek (HEADLENGTH);
                
                i = fileR.read (p01);
                i = fileR.read (p02);
                i = fileR.read (p03);
                i = fileR.read (p04);
                
                while (i > 0)
                    {
                    C1 = false;
                    C2 = false;
                    C3 = false;
                    C4 = false;
                    C5 = false;
                    C6 = false;
                    C7 = false;
                    C8 = false;
                    
                    if (p02[0] == (byte) ch1) C1 = true;
                    if (p02[1] == (byte) ch2) C2 = true;
                    if (p02[2] == (byte) ch3) C3 = true;
                    if (p02[3] == (byte) ch4) C4 = true;
                    if (p03[0] == (byte) ch5) C5 = true;
                    if (p03[1] == (byte) ch6) C6 = true;
                    if (p03[2] == (byte) ch7) C7 = true;
                    if (p03[3] == (byte) ch8) C8 = true;
                    
                    // The change is relative to the stored value, for example 1.0 becomes 1.0 -
                    // 0.0523599 = 0.9476401, so only the marker guard keeps it from being applied
                    // again on a later call.
                    double crs = fileR.readDouble();
                    
                    if (C1 && C2 && C3 && C4 && C5 && C6 && C7 && C8)
                        {
                        crs -= 0.05235987755982989;   // 3 degrees in radians
                        }
                    
                    i = fileR.read (pX);
                    fileW.write (p01);
                    fileW.write (p02);
                    fileW.write (p03);
                    fileW.write (p04);
                    fileW.writeDouble (crs);
                    fileW.write (pX);
                    i = fileR.read (p01);
                    i = fileR.read (p02);
                    i = fileR.read (p03);
                    i = fileR.read (p04);
                    }
                }
             
            catch (IOException ex)
                {
                ex.printStackTrace();
                }
            
            try {  fileR.close();  }
            catch (IOException ex)  {}
            
            try {  fileW.close();  }
            catch (IOException ex)  {}
            
            File file1 = new File ("Navigation/pi.w");
            File file2 = new File ("Navigation/pi.w-");
            
            if ((file1.length() == file2.length())  &&  file1.delete())
                file2.renameTo (file1);
            else
                file2.delete();
            }
        
        catch (Exception ex)
            {
            ex.printStackTrace();
            }
        }





    // Changes the leg type of matching pf.w records.
    static void
    kjfkPf1603()
        {
        // Reads pf.w as 64-byte records in six pieces: 4 + 6 + 5 + 15 + 1 + 33. A record matches
        // when its first four bytes and its byte at offset 30 equal fixed values and its bytes at
        // offset 10 hold either of two patterns. On a match three bytes are set to spaces and the
        // offset-30 byte becomes a. Accepts markers space, a or b and writes c.
        RandomAccessFile fileR;
        RandomAccessFile fileW;
        String pathName;

        try  {
            pathName = "Navigation/pf.w";
            fileR = new RandomAccessFile (pathName, "r");
            
            fileR.seek (36);
            byte x = (byte) fileR.read();
            if (x != (byte) 32  &&  x != (byte) 97  &&  x != (byte) 98)
                {
                try {  fileR.close();  }
                catch (IOException ex)  {}
                return;
                }
            
            int i = 1;
            
            byte[] p01 = new byte[4];
            byte[] p02 = new byte[6];
            byte[] p03 = new byte[5];
            byte[] p04 = new byte[15];
            byte[] p05 = new byte[1];
            byte[] p06 = new byte[33];

            char ch1 = (char) 52;  boolean C1 = false;    // 4
            char ch2 = (char) 53;  boolean C2 = false;    // 5
            char ch3 = (char) 57;  boolean C3 = false;    // 9
            char ch4 = (char) 52;  boolean C4 = false;    // 4
            char ch5 = (char) 102; boolean C5 = false;    // f
            
            char ch6 = (char) 59;  boolean C6 = false;    // ;
            char ch7 = (char) 47;  boolean C7 = false;    // /
            char ch8 = (char) 52;  boolean C8 = false;    // 4
            
            char ch9 =  (char) 60;  boolean C9 = false;   // <
            char ch10 = (char) 55;  boolean C10 = false;  // 7
            char ch11 = (char) 62;  boolean C11 = false;  // >
            char ch12 = (char) 49;  boolean C12 = false;  // 1
            char ch13 = (char) 43;  boolean C13 = false;  // +
            
            pathName = "Navigation/pf.w-";
            fileW = new RandomAccessFile (pathName, "rw");
            
            try  {
                fileW.setLength (0);
                fileW.writeBytes ("Copyright 2016 Aerowinx - Cycle 1603c");
                fileR.seek (HEADLENGTH);
                
                i = fileR.read (p01);
                i = fileR.read (p02);
                i = fileR.read (p03);
                i = fileR.read (p04);
                i = fileR.read (p05);
                i = fileR.read (p06);
                
                while (i > 0)
                    {
                    C1 = false;
                    C2 = false;
                    C3 = false;
                    C4 = false;
                    C5 = false;
                    C6 = false;
                    C7 = false;
                    C8 = false;
                    C9 = false;
                    C10 = false;
                    C11 = false;
                    C12 = false;
                    C13 = false;
                    
                    if (p01[0] == (byte) ch1) C1 = true;
                    if (p01[1] == (byte) ch2) C2 = true;
                    if (p01[2] == (byte) ch3) C3 = true;
                    if (p01[3] == (byte) ch4) C4 = true;
                    if (p05[0] == (byte) ch5) C5 = true;
                    if (p03[0] == (byte) ch6) C6 = true;
                    if (p03[1] == (byte) ch7) C7 = true;
                    if (p03[2] == (byte) ch8) C8 = true;
                    // C6 to C8 and C9 to C11 test the same three bytes against different
                    // characters, so at most one of the two alternatives can hold for any record.
                    if (p03[0] == (byte) ch9) C9 = true;
                    if (p03[1] == (byte) ch10) C10 = true;
                    if (p03[2] == (byte) ch11) C11 = true;
                    if (p03[3] == (byte) ch12) C12 = true;
                    if (p03[4] == (byte) ch13) C13 = true;
                    // Transition '<7>1+' or ';/4'
                    if (C1 && C2 && C3 && C4 && C5 && (C9 && C10 && C11 && C12 && C13  ||  C6 && C7 && C8))
                        {
                        // p04 starts at record offset 15, so indices 9 and 12 are record offsets
                        // 24 and 27, and p06[0] is offset 31.
                        p04[9] = (byte) 32;
                        p04[12] = (byte) 32;
                        // Writing a over the byte that had to equal f means a changed record no
                        // longer matches, so a repeated pass would leave it alone.
                        p05[0] = (byte) 97;
                        p06[0] = (byte) 32;
                        }
                    fileW.write (p01);
                    fileW.write (p02);
                    fileW.write (p03);
                    fileW.write (p04);
                    fileW.write (p05);
                    fileW.write (p06);
                    i = fileR.read (p01);
                    i = fileR.read (p02);
                    i = fileR.read (p03);
                    i = fileR.read (p04);
                    i = fileR.read (p05);
                    i = fileR.read (p06);
                    }
                }
            catch (IOException ex)
                {
                ex.printStackTrace();
                }
            
            try {  fileR.close();  }
            catch (IOException ex)  {}
            
            try {  fileW.close();  }
            catch (IOException ex)  {}
            
            File file1 = new File ("Navigation/pf.w");
            File file2 = new File ("Navigation/pf.w-");
            
            if ((file1.length() == file2.length())  &&  file1.delete())
                file2.renameTo (file1);
            else
                file2.delete();
            }
        
        catch (Exception ex)
            {
            ex.printStackTrace();
            }
        }


    /**
     * Dispatches on the string from Instructor.getCycle() and applies the patch set for the
     * matching cycle; any other string changes nothing. Each patch checks its own file's header,
     * so once every patch has been swapped in, calling check again leaves the files unchanged. A
     * patch skipped by its guard does not stop the calls after it.
     */
    static void 
    check()
        {
        String cycleInfo = Instructor.getCycle();
        
        if (cycleInfo.equals ("Navtech, Inc. (cycle 1503)"))
            {                
            // These four calls work on separate files (pd.w, pe.w, pf.w and pi.w), so their order
            // among themselves does not matter.
            scelPd1503();
            
            scelPe1503();
            
            scelPf1503();

            scelPi1503();
            
            // The ms.w patches must stay in this order: each accepts the markers left by the ones
            // before it and writes the next letter, from space to a, b, c and d.
            msLsmm();
            
            msOthers1503a();

            msHaab();
            
            msNzqn();
            }
        
        else if (cycleInfo.equals ("Navtech, Inc. (cycle 1603)"))
            {
            // kbosPi1603 must come before kfsoPi1603, since the latter accepts the a that the
            // former writes and the former accepts only a space.
            kbosPi1603();
            kfsoPi1603();
            kjfkPf1603();
            msNzqn();
            }
        else if (cycleInfo.equals ("Navblue (cycle 1903)"))
            {
            // Acts only if ms.w still carries the header digits its guard expects.
            msLtfm();
            }
        }
    }

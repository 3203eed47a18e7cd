/*
 * Downloads hourly METAR text files from the URL in Preferences.metarUrl into Weather/<10-digit
 * name>.metar and keeps only the two newest on disk. It looks up the latest report for each nearby
 * airport in those files and writes up to seven zone mode and METAR strings into Glob.qs slots. It
 * also downloads SIGMET pages into a slot and into Weather/sigmets.cache. init must run first: it
 * creates the folder, fills bag and rebuilds the status label from what is on disk. setUtcString
 * picks the two target file names, runLargo is polled and starts DownloadThread when
 * retryDateMillis has passed, and that thread downloads both files, rebuilds the label, schedules
 * the next try and calls setZones. All state is static and shared between the caller and the
 * worker threads, gated by the busy, singleBusy, sigmetBusy and zoneScanningMustStop flags.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.TimeZone;

class WeatherLoader {

    static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
    /**
     * Set by beginDownloadThread and cleared by DownloadThread.run on both of its exits; while it
     * is set, setUtcString ignores new targets and setZones does not repost the label.
     */
    static boolean busy;
    static boolean unknownHost;
    /**
     * Set after a non-timeout download failure and cleared after a later download reads to the
     * end; each change calls Preferences.setAutoWxr once, so repeated failures do not call it
     * again.
     */
    static boolean connectionError;
    static final String LF = "\n";
    /**
     * Scratch buffer for one stored line: the 2-char month prefix, at most 200 chars of the
     * report, then LF.
     */
    static StringBuilder sbMetBui = new StringBuilder(200);
    static StringBuilder sbMet = new StringBuilder(256);
    static StringBuilder sbMode = new StringBuilder(128);
    /**
     * Names of the files known to hold data, sbDate1 the older and sbDate2 the newer; the scanners
     * read these, newer first.
     */
    static StringBuilder sbDate1 = new StringBuilder(16);
    static StringBuilder sbDate2 = new StringBuilder(16);
    /**
     * Names to download next, written by setUtcString and read under the same lock by
     * downloadOneFile and run.
     */
    static StringBuilder sbTarg1 = new StringBuilder(16);
    static StringBuilder sbTarg2 = new StringBuilder(16);
    /**
     * Status string that setDownloadLabel parses by position: 9 chars of file sizes, an 8-digit
     * date, 4 digits of file time, then 4 digits of next time or STBY, 25 chars in all; shorter
     * strings such as this default show as Error.
     */
    static String strDownloadLabel = "0.0m/0.0m1970010100";


    /**
     * Pair of Glob.qs indexes, one for a zone's mode string and one for its METAR string.
     */
    static class Bag {
        int globMode;
        int globMetar;
        Bag(int mo, int me) { globMode = mo; globMetar = me; }
    }
    /**
     * One entry per weather zone, filled in order by init; setZones writes the nth airport found
     * into bag[n].
     */
    static Bag[] bag = new Bag[7];


    /**
     * Delay in ms until the next download try; resetRetryDateMillis turns it into the absolute
     * retryDateMillis.
     */
    private static int retryDelay = 0;
    /**
     * The newer target's year, 0-based month, day and hour from the last accepted setUtcString
     * call.
     */
    private static int ye, mo, da, ho;
    /**
     * Last-modified time of the newest .metar file; its GMT hour and minute form the file-time
     * part of the label.
     */
    static long lastFileDateMillis = 0;
    static long retryDateMillis;
    /**
     * GMT calendar shared by init, DownloadThread and the timeout log line, so those callers all
     * reuse one instance.
     */
    static Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
    /**
     * Countdown in ms after a read timeout; runLargo subtracts 3123 per call, so 300000 lasts 97
     * calls (300000 / 3123 is about 96.06) before a new download starts.
     */
    static int timeoutRestarter;





    //==================================================================================================================
    static class DownloadThread extends Thread {
        /**
         * Downloads the file named by sbb and returns the local file length, or -1 when the
         * connection fails before the file is opened or the file cannot be created; after a read
         * timeout it still returns the length already written. labAdd 'A' reports progress from 9
         * to 45 percent, anything else from 55 to 92.
         */
        public long downloadOneFile(StringBuilder sbb, char labAdd)
        {
            RandomAccessFile file = null;
            String filePrefix,s,monthNumber;
            int loadBar;

            // Takes the name under the lock that setUtcString uses, so a half-rewritten name is
            // never read.
            synchronized(sbb) {
                filePrefix = sbb.toString();
                s = "";
                monthNumber = "01";
                loadBar = 0;
            }

            try {
                String mu = Preferences.metarUrl.toString();
                if(!mu.endsWith("/")) mu+='/';
                // Only chars 8 and 9 of the 10-char name, the hour, go into the URL; for example
                // the hour 14 loads 14Z.TXT from the base URL.
                URL url = new URL(mu + filePrefix.substring(8) + "Z.TXT");
                URLConnection con = url.openConnection();
                    con.setConnectTimeout(15000);
                    con.setReadTimeout(15000);
                InputStreamReader is = new InputStreamReader(con.getInputStream());
                BufferedReader br = new BufferedReader(is);

                // Opened for read and write at position 0 without truncating, so an existing file
                // of the same name is overwritten from its start.
                try { file = new RandomAccessFile("Weather/" + filePrefix + ".metar", "rw"); }
                catch (FileNotFoundException e) {
                    e.printStackTrace();
                    if (is != null)
                        try { is.close(); }
                        catch (IOException ioe) { }
                    return -1;
                }

                // Setting Preferences.metarDownload to 0 stops the loop after the current line.
                while(s!=null && Preferences.metarDownload != 0) {
                    s = br.readLine();
                    if( s!=null && s.length()>8 ) {
                        // A line whose fifth char is '/' is a header; its chars 5 and 6 become the
                        // month prefix for the report lines that follow it, starting at "01".
                        // Lines of 8 chars or fewer are skipped, so every stored line is longer
                        // than 10 chars, which getMetarFromWorldFile relies on.
                        if(s.charAt(4)=='/') {
                            monthNumber = s.substring(5,7);
                            continue;
                        }

                        // Each stored line begins with the 2-char month, so the station code sits
                        // at chars 2 to 5 in the file.
                        sbMetBui.delete(0,sbMetBui.length()).append(monthNumber);
                        if(s.length() > 200) sbMetBui.append(s.subSequence(0,200));
                        else sbMetBui.append(s);
                        sbMetBui.append(LF);
                        file.writeBytes(sbMetBui.toString());

                        // Progress is sent at the 1st line and then every 3000th line up to 18000;
                        // for example the 6000th line of the second file posts 69.
                        if (labAdd == 'A')
                            switch( ++loadBar ) {
                            case    1: setDownloadLabel("9", true); break;
                            case 3000: setDownloadLabel("15",true); break;
                            case 6000: setDownloadLabel("21",true); break;
                            case 9000: setDownloadLabel("27",true); break;
                            case 12000: setDownloadLabel("33",true); break;
                            case 15000: setDownloadLabel("39",true); break;
                            case 18000: setDownloadLabel("45",true); break;
                            }
                        else switch( ++loadBar ) {
                            case    1: setDownloadLabel("55",true); break;
                            case 3000: setDownloadLabel("61",true); break;
                            case 6000: setDownloadLabel("69",true); break;
                            case 9000: setDownloadLabel("74",true); break;
                            case 12000: setDownloadLabel("81",true); break;
                            case 15000: setDownloadLabel("86",true); break;
                            case 18000: setDownloadLabel("92",true); break;
                            }
                    }
                }
                // A full read clears an earlier error state and notifies Preferences once.
                if (connectionError) {
                    connectionError = false;
                    Preferences.setAutoWxr();
                }
            }
            catch(Exception e) {

                // A read timeout is only logged and arms timeoutRestarter; other errors set
                // connectionError once.
                if("Read timed out".equals(e.getMessage())) {
                    cal.setTimeInMillis( System.currentTimeMillis() );
                    System.err.println( "METAR download timeout - " + Expression.getUtcStringWithSec(cal) );
                    timeoutRestarter = 300000;
                }
                else {
                    e.printStackTrace();
                    if( !connectionError ) {
                        connectionError = true;
                        Preferences.setAutoWxr();
                    }
                }
            }

            // The length is read before the file is closed, and a partial file still reports its
            // length so run can judge it by size.
            if (file != null) {
                long fileLen = 0;
                try { fileLen = file.length(); } catch (IOException e) { e.printStackTrace(); }
                try { file.close(); } catch (IOException e) { }
                return fileLen;
            }
            return -1;
        }



        /**
         * Downloads the older target only if its file is under 1200000 bytes and always downloads
         * the newer one. It then rebuilds strDownloadLabel, sets the next retry time, rescans the
         * zones and can trigger a SIGMET download.
         */
        public void run() {
            long fl2;
            long fl1 = new File("Weather/" + sbTarg1.toString() + ".metar").length();
            // When the older file already holds 1200000 bytes or more it is not downloaded again,
            // and its current length is used in the label.
            if (fl1 < 1200000) {
                fl1 = downloadOneFile(sbTarg1,'A');
                // -1 means nothing could be opened, so the old label is posted again and the whole
                // run stops without touching the newer file.
                if(fl1 == -1) { setDownloadLabel(strDownloadLabel, true); busy = false; return; }
                // Files of 10000 bytes or less are treated as failed downloads and are not
                // promoted into sbDate1 or sbDate2.
                if (fl1 > 10000) { synchronized(sbTarg1) { synchronized(sbDate1) {
                    sbDate1.delete(0,sbDate1.length()); sbDate1.append(sbTarg1.toString()); }}}
            }



            fl2 = downloadOneFile(sbTarg2,'B');
            if (fl2 > 10000) { synchronized(sbTarg2) { synchronized(sbDate2) {
                sbDate2.delete(0,sbDate2.length()); sbDate2.append(sbTarg2.toString());
                        lastFileDateMillis = new File("Weather/" + sbTarg2 + ".metar").lastModified(); }}}

            // Sizes plus the yyyymmdd part of the newer data file name, e.g. "2.3m/4.5m" and 8
            // digits.
            StringBuilder sb = new StringBuilder(getFileSizeString(fl1,fl2)+sbDate2.substring(0,8));

            cal.setTimeInMillis(lastFileDateMillis);
            cal.setTimeInMillis(cal.getTimeInMillis());

            int fhr,min;

            // Hour and minute of the newer file's last-modified time, in GMT, become the file-time
            // part of the label.
            fhr = cal.get(Calendar.HOUR_OF_DAY);
            min = cal.get(Calendar.MINUTE);
            if(fhr<10) sb.append('0'); sb.append(fhr);
            if(min<10) sb.append('0'); sb.append(min);

            // A newer file under 100000 bytes retries after 50 s. Otherwise the next try lands
            // between minute 37 and minute 44 of this hour if the file is from before half past,
            // else between minute 7 and minute 14 of the next hour; for example min 45 with a
            // random 2 gives 7+2+15 = 24 min. The literal 07 is octal and equals 7.
            if (fl2 < 100000) retryDelay = 50000;
            else if (min < 30) retryDelay = (37 + (int)(Math.random()*7.9) - min) * 60000;
            else               retryDelay = (07 + (int)(Math.random()*7.9) + (60 - min)) * 60000;
            resetRetryDateMillis();

            // Next time shown is file time plus 1 min plus the delay, wrapping the hour; for
            // example 14:45 with 24 min gives (1+45+24)%60 = 10, and since 10 is not above 45 the
            // hour becomes 15, so the label shows "1510". For a 50 s delay, retryDelay/60000 is 0,
            // so one minute later is shown.
            int min2 = (1+min + retryDelay/60000) % 60;
            int hrs = min2>min ? fhr : (fhr+1) % 24;

            if(hrs<10) sb.append('0'); sb.append(hrs);
            if(min2<10) sb.append('0'); sb.append(min2);

            strDownloadLabel = sb.toString();

            // busy is cleared before setZones so that setZones posts the new label to the network.
            busy = false;
            setZones();
            RadioAtis.icao = "XXXX";

            // Reads the SIGMET switch value, ORs in bit 4 and writes it back, leaving its other
            // bits unchanged.
            if(WeatherSigmet.autodown) {
                Glob.qi[Glob.qiSigmetOn].transfer(
                            Glob.qi[Glob.qiSigmetOn].transfer(0, 'r', 0) | 4, 'w', 1);
            }
        }
    }




    //==================================================================================================================


    static void init() {

        // Pairs each of the seven zones with its mode and METAR slot indexes; setZones and
        // SingleLoadThread index this array.
        bag[0] = new Bag(Glob.qsWxMode1, Glob.qsMetar1);
        bag[1] = new Bag(Glob.qsWxMode2, Glob.qsMetar2);
        bag[2] = new Bag(Glob.qsWxMode3, Glob.qsMetar3);
        bag[3] = new Bag(Glob.qsWxMode4, Glob.qsMetar4);
        bag[4] = new Bag(Glob.qsWxMode5, Glob.qsMetar5);
        bag[5] = new Bag(Glob.qsWxMode6, Glob.qsMetar6);
        bag[6] = new Bag(Glob.qsWxMode7, Glob.qsMetar7);

        // If a plain file is named Weather it is renamed to Weather_old so the folder can be
        // created.
        if (!(new File("Weather")).exists())                new File("Weather").mkdir();
        else if (!(new File("Weather")).isDirectory()) {    new File("Weather")
                                                              .renameTo(new File("Weather_old"));
                                                            new File("Weather").mkdir();
        }

        String[] entries = new File("Weather").list();
        int highestFileDate1 = 0, idxOfHighest1 = -1, highestFileDate2 = 0, idxOfHighest2 = -1;

        for(int i=0; i<entries.length; i++) {

            // Only 16-char names starting with '2' and ending in .metar count: a 10-digit number
            // plus the 6-char extension.
            if (entries[i].length() == 16 && entries[i].charAt(0) == '2' && entries[i].endsWith(".metar")) {
                try {
                    int nextFileDate = Integer.parseInt(entries[i].substring(0, 10));
                    // Keeps the two largest numbers: a new maximum pushes the old one into the
                    // second place. Since the first valid name always fills the top place,
                    // idxOfHighest1 is only set when idxOfHighest2 is.
                    if (highestFileDate2 < nextFileDate) {
                        highestFileDate1 = highestFileDate2;
                        idxOfHighest1 = idxOfHighest2;
                        highestFileDate2 = nextFileDate;
                        idxOfHighest2 = i;
                    } else if (highestFileDate1 < nextFileDate) {
                        highestFileDate1 = nextFileDate;
                        idxOfHighest1 = i;
                    }
                }
                catch (NumberFormatException nex) { nex.printStackTrace(); }
            }
        }

        // Deletes every entry except the two newest data files, the two fixed fallback names and
        // the SIGMET cache.
        for (int i=0; i<entries.length; i++) try {
            if( entries[i].equals(highestFileDate2 + ".metar")
            ||  entries[i].equals(highestFileDate1 + ".metar")
            ||  entries[i].equals("1970010100.metar")
            ||  entries[i].equals("1970010101.metar")
            ||  entries[i].equals("sigmets.cache")
            )
                continue;
            new File("Weather/" + entries[i]).delete();
        }
        catch(Exception nex) { nex.printStackTrace(); }

        long fl1 = 0, fl2 = 0;
        if (idxOfHighest1 > -1)
            fl1 = new File("Weather/" + entries[idxOfHighest1]).length();
        if (idxOfHighest2 > -1)
            fl2 = new File("Weather/" + entries[idxOfHighest2]).length();

        // Builds the same label layout as DownloadThread.run from the files on disk; with no data
        // files the fixed 17-char start plus the 0000 time of lastFileDateMillis 0 and STBY still
        // gives 25 chars.
        if (idxOfHighest2 > -1) {
            strDownloadLabel = getFileSizeString(fl1,fl2)+entries[idxOfHighest2].substring(0,8);
            lastFileDateMillis = new File("Weather/" + entries[idxOfHighest2]).lastModified();
        }
        else
            if (idxOfHighest1 > -1)
                strDownloadLabel = getFileSizeString(fl1,fl2)+entries[idxOfHighest1].substring(0,8);
            else
                strDownloadLabel = "0.0m/0.0m19700101";

        StringBuilder sb = new StringBuilder(strDownloadLabel);

        cal.setTimeInMillis(lastFileDateMillis);
        cal.setTimeInMillis(cal.getTimeInMillis());

        int fhr, min;
        fhr = cal.get(Calendar.HOUR_OF_DAY);
        min = cal.get(Calendar.MINUTE);
        if(fhr<10) sb.append('0'); sb.append(fhr);
        if(min<10) sb.append('0'); sb.append(min);

        // A newer file under 1000000 bytes or more than 30 min old means a download on the first
        // due runLargo poll (a 1 ms delay) and shows STBY in place of a next time.
        if(fl2 < 1000000 || Math.abs(System.currentTimeMillis() - lastFileDateMillis) > 1800000) {
            retryDelay = 1; sb.append("STBY");
        } else {
            // A file between 15 and 30 min old retries in 10 min, a younger one in 20 min; the
            // next time shown is now plus that delay, not file time plus delay.
            if(Math.abs(System.currentTimeMillis() - lastFileDateMillis) > 900000) retryDelay = 600000;
            else retryDelay = 1200000;

            cal.setTimeInMillis( System.currentTimeMillis() );
            cal.setTimeInMillis(cal.getTimeInMillis() + retryDelay);

            fhr = cal.get(Calendar.HOUR_OF_DAY);
            min = cal.get(Calendar.MINUTE);
            if(fhr<10) sb.append('0'); sb.append(fhr);
            if(min<10) sb.append('0'); sb.append(min);
        }

        resetRetryDateMillis();
        strDownloadLabel = sb.toString();
        // Tooltip shows the seconds left until the next try; runLargo keeps it current.
        Core.instructor.iSituation.iWeather.labDownLoadStatVal.setToolTipText(Long.toString((retryDateMillis-System.currentTimeMillis())/1000));
        // false keeps the startup label local and does not send it over the network.
        setDownloadLabel(strDownloadLabel, false);
        sbDate1.delete(0,sbDate1.length());
        sbDate2.delete(0,sbDate2.length());
        // Without data files the scanners point at the two fixed fallback names, which init never
        // deletes.
        if(idxOfHighest1 > -1)
            sbDate1.append(entries[idxOfHighest1].substring(0,10));
        else
            sbDate1.append("1970010100");
        if(idxOfHighest2 > -1)
            sbDate2.append(entries[idxOfHighest2].substring(0,10));
        else
            sbDate2.append("1970010101");

        // Seeds a missing cache with a built-in sample so DownloadSigmets always has a line to
        // read; '^' stands for line breaks, so the whole text is one line.
        if( !new File("Weather/sigmets.cache").exists() ) {
            try {
                RandomAccessFile f = null;
                f = new RandomAccessFile("Weather/sigmets.cache","rw");
                if(f != null) {
                    f.setLength(0);
                    f.writeBytes("#DOWNLOADED 05:04:00 - 14 JAN 2019 UTC ^-------------------------------------^^WVAG31 SAME 131405^SAMF SIGMET A3 VALID 131405/132005 SAME-^SAMF MENDOZA FIR VA ERUPTION MT PLANCHON PETEROA PSN S3514 W07034^VA CLD OBS AT 1315Z WI S3507 W07031 - S3550 W07004 - S3601 W07032 -^S3528 W07040 - S3509 W07040 - S3507 W07031 SFC/FL160 MOV SE 25KT^VA CLD FCST AT 1930Z WI S3506 W07027 - S3612 W07007 - S3621 W07041 -^S3510 W07042 - S3506 W07027 SFC/FL160=^");
                    f.close();
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    }



    //==================================================================================================================
    static String getFileSizeString(long f1,long f2) {
        // Turns two byte counts into "a.bm/c.dm" in units of 100000 bytes: under 10 shows 0.0,
        // under 100000 shows 0.1, 10000000 and above shows 9.9. For example 2345678 / 100000 = 23,
        // which gives "2.3m".
        StringBuilder sb = new StringBuilder();
        if(f1 < 10) f1 = 0;
        else if(f1 < 100000) f1 = 1;
        else if(f1 >= 10000000) f1 = 99;
        else f1 /= 100000;
        if(f2 < 10) f2 = 0;
        else if(f2 < 100000) f2 = 1;
        else if(f2 >= 10000000) f2 = 99;
        else f2 /= 100000;

        // Values below 10 get a leading '0', so every part has exactly one digit before and one
        // after the point and the whole result is 9 chars, the width setDownloadLabel expects.
        if(f1 < 10) sb.append('0');
        else sb.append(f1 / 10);
        sb.append('.').append(f1 % 10).append("m/");

        if(f2 < 10) sb.append('0');
        else sb.append(f2 / 10);
        sb.append('.').append(f2 % 10).append('m');

        return sb.toString();
    }




    //==================================================================================================================
    static void beginDownloadThread() {
        // Starts at most one download at a time; busy stays set until DownloadThread.run ends.
        if(!busy) {
            busy = true;
            Thread t=new Thread(new DownloadThread());
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
        }
    }




    //==================================================================================================================
    static void runLargo() {
        // Polled periodically; does nothing while downloading is off, dynamic METAR is off, or
        // this instance is a network client.
        if( Preferences.metarDownload == 0 || !Weather.dynamicMetarOn || !Network.notClient() ) return;

        // After a read timeout the normal schedule is paused until the countdown runs out.
        if( timeoutRestarter > 0 ) {
            timeoutRestarter -= 3123;
            if( timeoutRestarter <= 0 )
                beginDownloadThread();
            return;
        }

        // Nothing can be downloaded until setUtcString has filled both target names.
        if( sbTarg1.length() <= 0 || sbTarg2.length() <= 0 ) return;
        retryDelay -= 3123;
        Core.instructor.iSituation.iWeather.labDownLoadStatVal.setToolTipText(Long.toString((retryDateMillis-System.currentTimeMillis())/1000));

        // Next try is first set 30 to 40 min ahead; the started DownloadThread replaces it with
        // its own delay when it finishes.
        if( retryDateMillis < System.currentTimeMillis() ) {
            beginDownloadThread();
            retryDelay = 30*60*1000 + (int)(Math.random()*(10*60*1000));
            resetRetryDateMillis();
        }
    }




    //==================================================================================================================
    static void resetRetryDateMillis() {
        // Turns the relative retryDelay into an absolute time that runLargo compares with the
        // clock.
        retryDateMillis = System.currentTimeMillis() + retryDelay;
    }




    //==================================================================================================================
    static void setUtcString( int y, int m, int d, int h, int y1, int m1, int d1, int h1 ) {

        // Ignores calls while a download runs, while downloading or dynamic METAR is off, or when
        // the newer target hour has not changed since the last accepted call.
        if( busy ||  Preferences.metarDownload == 0
                 || !Weather.dynamicMetarOn
                 ||  ye == y && mo == m && da == d && ho == h
        ) return;

        ye = y; mo = m; da = d; ho = h;

        // Builds a 10-char name: year, 1-based month, day and hour, zero-padded; months are
        // 0-based, so m=8 gives "09" and m=9 gives "10".
        synchronized(sbTarg1) { sbTarg1.delete(0,sbTarg1.length());
            sbTarg1.append(y1);
            if(m1<9) sbTarg1.append('0');
            sbTarg1.append(m1+1);
            if(d1<10) sbTarg1.append('0');
            sbTarg1.append(d1);
            if(h1<10) sbTarg1.append('0');
            sbTarg1.append(h1); }

        // y, m, d, h form the newer target, which run always downloads, and y1 to h1 the older
        // one.
        synchronized(sbTarg2) { sbTarg2.delete(0,sbTarg2.length());
            sbTarg2.append(y);
            if(m<9) sbTarg2.append('0');
            sbTarg2.append(m+1);
            if(d<10) sbTarg2.append('0');
            sbTarg2.append(d);
            if(h<10) sbTarg2.append('0');
            sbTarg2.append(h); }
    }




    //==================================================================================================================
    static StringBuilder sbDlLab = new StringBuilder(64);
    static boolean zoneScanningMustStop;



    //==================================================================================================================
    static synchronized void setDownloadLabel(String s, boolean toNet) {

        // With toNet set the raw string is also sent as a metar= message.
        if(toNet) Network.toMsgPrint("metar="+s);

        sbDlLab.delete(0,sbDlLab.length());
        // Strings under 5 chars are progress percentages, shown as "Downloading ... 45 %".
        if(s.length()<5) {
            sbDlLab.append("<html>")
                   .append("<font color=#002060> ").append("Downloading ... ").append(s).append(" %");
        }
        else {
            int mon = 0;
            try {
                // Chars 13 and 14 are the month; it is clamped to 0 to 11 so Expression.MON never
                // goes out of range, and it falls back to 0 when the string is too short to parse.
                mon = Integer.parseInt(s.substring(13,15)) - 1;
                if(mon<0) mon = 0; else
                if(mon>11) mon=11;
            }
            catch (StringIndexOutOfBoundsException se) { se.printStackTrace(); }
            catch(NumberFormatException e) { e.printStackTrace(); }

            if(s.length() < 25) {
                sbDlLab.append("<html>")
                       .append("<font color=#002060> ").append("Error");
            } else {
                // Rearranges the label into sizes, day, month name, year, file time and next time,
                // e.g. "2.3m/4.5m, dd MON yyyy, 1405z (next: 1510z)".
                sbDlLab.append("<html>")
                       .append("<font color=#002060> ").append(s.substring(0,9)).append(", ")
                       .append(s.substring(15, 17)).append(' ').append(Expression.MON[mon]).append(' ')
                       .append(s.substring(9, 13)).append(", ").append(s.substring(17, 21)).append("z (next: ")
                       .append(s.substring(21, 25));

                // STBY is shown without the z suffix.
                if(s.endsWith("STBY")) sbDlLab.append(")");
                else sbDlLab.append("z)");
            }
        }

        // The same HTML goes to the instructor label and to the seven zone pages.
        Core.instructor.iSituation.iWeather.labDownLoadStatVal.setText(sbDlLab.toString());
        Weather.wx1.iPage.labDownLoadStatVal.setText(sbDlLab.toString());
        Weather.wx2.iPage.labDownLoadStatVal.setText(sbDlLab.toString());
        Weather.wx3.iPage.labDownLoadStatVal.setText(sbDlLab.toString());
        Weather.wx4.iPage.labDownLoadStatVal.setText(sbDlLab.toString());
        Weather.wx5.iPage.labDownLoadStatVal.setText(sbDlLab.toString());
        Weather.wx6.iPage.labDownLoadStatVal.setText(sbDlLab.toString());
        Weather.wx7.iPage.labDownLoadStatVal.setText(sbDlLab.toString());
    }




    //==================================================================================================================
    static String getMetarFromWorldFile(String wantedArpt, StringBuilder sb) {

        RandomAccessFile file = null;
        String s;
        String sFound;
        boolean found;
        int i;
        int nextDate,lastDate;
        try {
            // Returns null when the named file does not exist, so callers fall back to the older
            // file.
            synchronized (sb) { file = new RandomAccessFile("Weather/" + sb.toString() + ".metar", "r");
                 found = false;  s="";  sFound="";  i=0;  nextDate=0;  lastDate = 0; }
        }
        catch (FileNotFoundException e) { return null; }


        try { while( s!=null && !zoneScanningMustStop ) {

            s = file.readLine();
            // Chars 2 to 5 of a stored line are the station code, following the 2-char month
            // prefix.
            if(s!=null && s.substring(2,6).equals(wantedArpt)) {
                found = true;
                try {
                    nextDate = Integer.parseInt(s.substring(7,13));
                    // Keeps the line with the highest 6-digit time; a drop of more than 150000 is
                    // taken as a wrap into a new period, so lastDate 312350 followed by 10020 (a
                    // drop of 302330) keeps the later line.
                    if (nextDate > lastDate || lastDate - nextDate > 150000) {
                        sFound = s.toString();
                        lastDate = nextDate;
                    }
                }
                catch(NumberFormatException  nex) { nex.printStackTrace(); }
                catch(StringIndexOutOfBoundsException se) { se.printStackTrace(); }
            }
            i++;
        }}
        catch(Exception e) { e.printStackTrace(); }

        try { file.close(); } catch (IOException e) { }
        // Returns the whole stored line, month prefix included; callers strip it with
        // substring(2).
        return (found) ? sFound : null;
    }




    //==================================================================================================================
    static void terminateZoneScanner() {
        // Makes setZones, SingleLoadThread and a running file scan stop at their next check.
        zoneScanningMustStop = true;
    }




    //==================================================================================================================
    static synchronized void setZones() {
        // Clears any earlier stop request, so only a terminateZoneScanner call during this run
        // stops it.
        zoneScanningMustStop = false;
        if(!busy) setDownloadLabel(strDownloadLabel, true);

        String s;
        int idxOfSeven = 0;

        // Walks the nearby airports in ScanMetRef order and fills zones 0 to 6 with the first
        // seven that have a report; zones beyond the last match keep their old values.
        for( int i=0,nearAmount=ScanMetRef.nearAmount;
             i<nearAmount && idxOfSeven < 7 && Weather.dynamicMetarOn && Network.notClient();
             i++
        )
        {
            sbMet.delete(0,sbMet.length());
            sbMet.append((char)ScanMetRef.near[i].icao[0]).append((char)ScanMetRef.near[i].icao[1])
                 .append((char)ScanMetRef.near[i].icao[2]).append((char)ScanMetRef.near[i].icao[3]);
            // The newer file is searched first; the older one is only used when the airport has no
            // line in the newer one.
            s = getMetarFromWorldFile( sbMet.toString(), sbDate2 );
            if( s==null )
                    s = getMetarFromWorldFile( sbMet.toString(), sbDate1 );

            if( s != null ) {
                // Mode string layout: latitude;longitude;320;elevation;month;station code followed
                // by "36p".
                sbMode.delete(0,sbMode.length())
                      .append(ScanMetRef.near[i].fLat).append(';')
                      .append(ScanMetRef.near[i].fLon).append(';')
                      .append(320).append(';')
                      .append(ScanMetRef.near[i].elev).append(';')
                      .append(s.substring(0,2)).append(';')
                      .append(s.substring(2,6)).append("36p");

                sbMet.delete(0,sbMet.length()).append(s.substring(2));

                // Checked again right before writing, because a scan can take long and a stop may
                // have been requested meanwhile.
                if(zoneScanningMustStop) return;
                Glob.qs[bag[idxOfSeven].globMode].transfer(sbMode.toString(),   'w',1);
                Glob.qs[bag[idxOfSeven].globMetar].transfer(sbMet.toString(),   'w',1);
                idxOfSeven++;
            }
            if(zoneScanningMustStop) return;
        }
    }




    //==================================================================================================================
    static class SingleLoadThread extends Thread {
        int idx;
        Weather.ZoneWx w;
        /**
         * Numbers 1 to 6 pick their zone; any other value maps to wx7 here, but run rejects
         * numbers outside 1 to 7 before using it.
         */
        SingleLoadThread(int i) {
            idx = i;
            switch(i) {
                case 1: w = Weather.wx1; break;
                case 2: w = Weather.wx2; break;
                case 3: w = Weather.wx3; break;
                case 4: w = Weather.wx4; break;
                case 5: w = Weather.wx5; break;
                case 6: w = Weather.wx6; break;
                default:w = Weather.wx7;
            }
        }

        public void run() {
            zoneScanningMustStop = false;
            setDownloadLabel(strDownloadLabel, true);

            // singleBusy is cleared on every exit from run.
            if(idx < 1 || idx > 7) { singleBusy = false;  return; }

            w.iPage.buttLoadMetar.setEnabled(false);
            w.iPage.buttLoadMetar.setText("Searching ...");

            String s, arpt;
            // The zone's current METAR text gives the airport; texts under 5 chars give no usable
            // code.
            arpt = Glob.qs[bag[idx-1].globMetar].transfer(null, 'r', 0);
            if(arpt.length()<5) {
                singleBusy = false;
                w.iPage.buttLoadMetar.setEnabled(true);
                w.iPage.buttLoadMetar.setText("From METAR");
                return;
            }
            // A leading 'i' is skipped, so "iEDDF..." and "EDDF..." both give EDDF.
            if(arpt.charAt(0)=='i') arpt=arpt.substring(1,5);
            else arpt = arpt.substring(0,4);
            s = getMetarFromWorldFile(arpt, sbDate2);
            if(s==null)  s = getMetarFromWorldFile(arpt, sbDate1);

            // Only the METAR slot is rewritten; the mode string is left as it is.
            if(s!=null && !zoneScanningMustStop) Glob.qs[bag[idx-1].globMetar].transfer(s.substring(2), 'w',1);

            singleBusy = false;
            w.iPage.buttLoadMetar.setEnabled(true);
            w.iPage.buttLoadMetar.setText("From METAR");
        }
    }

    static boolean singleBusy = false;



    //==================================================================================================================
    static boolean sigmetBusy = false;

    /**
     * Network clients never download SIGMETs; sigmetBusy keeps one download thread at a time and
     * is cleared when it ends.
     */
    static void beginDownloadSigmets() {
        if(!Network.notClient()) return;
        if(!sigmetBusy) {
            sigmetBusy = true;
            Thread t=new Thread(new DownloadSigmets());
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
        }
    }

    static class DownloadSigmets extends Thread {

        public void run() {

            // Once cacheTime is 0 or below, it is reset to 180 and a fresh download runs;
            // otherwise the cached text is loaded.
            if(WeatherSigmet.cacheTime <= 0) {
                WeatherSigmet.cacheTime = 180;
                WeatherSigmet.buttActionWait = 4;
                WeatherSigmet.disableAll();
                download();
            } else {
                WeatherSigmet.buttActionWait = 2;
                try {
                    RandomAccessFile f = new RandomAccessFile("Weather/sigmets.cache","r");
                    if(f != null) {
                        // The cache holds all text on one line with '^' for line breaks, so a
                        // single readLine reads all of it.
                        String s = f.readLine();
                        if(s != null)
                            Glob.qs[Glob.qsWxSigmet].transfer(s, 'w', 1);
                        f.close();
                    }
                }
                catch(Exception e) { e.printStackTrace(); }
            }

            sigmetBusy = false;
        }

        /**
         * Joins two pages into one '^'-separated text, adds a header with the download time, cuts
         * it to the slot's max length, and stores it in the slot and the cache. Any exception
         * stops it and shows a red message.
         */
        void download() {
            String s = "";
            StringBuilder sb = new StringBuilder();
            boolean errorI = false;
            try {
                URL url = new URL("https://www.aviationweather.gov/sigmet/intl");
                URLConnection con = url.openConnection();
                con.setConnectTimeout(15000);
                con.setReadTimeout(15000);
                InputStreamReader is = new InputStreamReader(con.getInputStream());
                BufferedReader br = new BufferedReader(is);

                // find international sigmets <pre>
                do {
                    s = br.readLine();
                    if(s != null)
                        sb.append(s).append('^');
                } while(s!=null);

                // The text between the first <pre> and the next </pre> is kept; a <pre> at index 5
                // or less counts as a parse failure.
                int i = sb.indexOf("<pre>");
                if(i>=0 && i>5) {
                    sb.delete(0,i+5);
                    i = sb.indexOf("</pre>");
                    if(i>=0) {
                        sb.delete(i, sb.length());
                        // Each 5-char <br/> becomes one '^'; setCharAt replaces '<' and the next
                        // four chars are deleted. Trailing '^' are then cut down to one.
                        do {
                            i = sb.indexOf("<br/>");
                            if(i>=0) {
                                sb.setCharAt(i,'^');
                                sb.delete(i+1, i+5);
                            }
                        } while(i>=0);
                        while(sb.length()>1 && sb.charAt(sb.length()-1)=='^') sb.delete(sb.length()-1,sb.length());
                        sb.append('^');
                    }
                    else errorI = true;
                }
                else errorI = true;

                // A parse failure is only reported; the second page is still downloaded and added.
                if(errorI) { WeatherSigmet.dispRed("Unable to parse downloaded file"); }

                //  find sigmets in <pre> blocks
                url = new URL("https://www.aviationweather.gov/sigmet/data");
                con = url.openConnection();
                con.setConnectTimeout(15000);
                con.setReadTimeout(15000);
                is = new InputStreamReader(con.getInputStream());
                br = new BufferedReader(is);

                // pre is true inside a block opened by a line containing <pre>WS; those lines are
                // added until a line containing </pre>.
                boolean pre = false;
                do {
                    s = br.readLine();
                    if(s != null) {
                        // When the marker is found past the line start, only the text after
                        // "<pre>" is added, wrapped in '^'.
                        i = s.indexOf("<pre>WS");
                        if(i>=0) pre = true;
                        else if(s.indexOf("</pre>")>=0) pre = false;

                        if(i > 0)
                            sb.append('^').append(s.substring(i+5)).append('^');
                        else
                            if(pre) sb.append(s).append('^');
                    }
                } while(s != null);

                // remove ^ before OUTLOOK
                i=0;
                // For example "...KT^OUTLOOK VALID" becomes "...KTOUTLOOK VALID"; the loop repeats
                // until no match is left.
                while(i>=0) {
                    i=sb.indexOf("^OUTLOOK");
                    if(i>=0) sb.delete(i,i+1);
                }

                EarthTime.realCal.setTimeInMillis( System.currentTimeMillis() );
                sb.insert( 0,
                    "#DOWNLOADED " + Expression.getUtcStringWithSec(EarthTime.realCal) + " UTC" +
                        "^-------------------------------------^"

                );
                sb.append('^');

                // Text beyond the slot's max length is cut so the transfer cannot exceed it.
                if(sb.length() > Glob.qs[Glob.qsWxSigmet].max)
                    sb.delete(Glob.qs[Glob.qsWxSigmet].max, sb.length());
                s = sb.toString();

                Glob.qs[Glob.qsWxSigmet].transfer(s, 'w', 1);
                RandomAccessFile f = null;
                f = new RandomAccessFile("Weather/sigmets.cache","rw");
                if(f != null) {
                    // The cache is emptied before writing so no tail of a longer earlier text is
                    // left.
                    f.setLength(0);
                    f.writeBytes(s);
                    f.close();
                }
            }
            catch(Exception e) {
                // A read timeout shows "Connection timeout"; other errors show their text.
                if("Read timed out".equals(e.getMessage()))
                    s="Connection timeout";
                else {
                    s=e.toString();
                    if(s.length() > 10) {
                        // Removes the package prefix, so "java.net.UnknownHostException: x" shows
                        // as "UnknownHostException: x".
                        if(s.startsWith("java.net."))
                            s=s.substring(9);
                        else
                        if(s.startsWith("java.io."))
                            s=s.substring(8);
                    }
                }
                WeatherSigmet.dispRed("Download error: "+s);
            }
        }
    }

}

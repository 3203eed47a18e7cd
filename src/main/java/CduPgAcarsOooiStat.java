/**
 * CDU ACARS OOOI Status View
 */
class CduPgAcarsOooiStat extends CduHub.Page
{
    static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

    CduPgAcarsOooiStat(int u, int k)
    {
        super(u, k);
    }

    /**
     * The flight number, or eight asterisks when it is empty, plus seven underscores gives at
     * least 15 characters. With eight characters the airports start at column 15, which is where
     * DEPT/DEST begins in the label "_FLIGHT_NO_____DEPT/DEST".
     */
    void processText1B()
    {
        final StringBuilder s = new StringBuilder(Acars.fltNo);
        if(s.length() == 0)
            s.append("********");
        s.append("_______");
        CduHub.insert_(s, s.length(), 15);
        s.append(Acars.aptOrig).append('/').append(Acars.aptDest);
        setDispLine(CduHub.DSP_L1B, s.toString());
    }

    void processText2B()
    {
        final StringBuilder s = new StringBuilder();
        // Acars.phase chooses which OOOI row gets the 'l' mark: 1 for OUT, 2 for OFF, 3 for ON and
        // 4 for IN. The printout marks the same row with "<=". Only the OUT row carries the UTC
        // date.
        s.append(Acars.oooiOut).append((Acars.phase == 1)
                ? "Z_l________" : "Z__________").append(
                Expression.getUtcDateCdu(FmcGlobal.getCalendar())).append(
                "++++-+");
        setDispLine(CduHub.DSP_L2B, s.toString());
    }

    void processText3B()
    {
        final StringBuilder s = new StringBuilder();
        s.append(Acars.oooiOff).append((Acars.phase == 2)
                ? "Z_l_________________++++-+" : "Z___________________++++-+");
        setDispLine(CduHub.DSP_L3B, s.toString());
    }

    void processText4B()
    {
        final StringBuilder s = new StringBuilder();
        s.append(Acars.oooiOn).append((Acars.phase == 3) ? "Z_l____________"
                : "Z______________");
        // Zero or negative minutes show **:**. Otherwise the hours are taken modulo 100, so 135
        // minutes gives hours 2 and minutes 15, and 6005 minutes gives hours 0 and minutes 5.
        int i = Acars.minsFlight;
        if(i <= 0)
            s.append("**:**");
        else
            s.append(Expression.numSuffix00((i / 60) % 100)).append(':').append(
                    Expression.numSuffix00(i % 60));
        s.append("++++-+");
        setDispLine(CduHub.DSP_L4B, s.toString());
    }

    void processText5B()
    {
        final StringBuilder s = new StringBuilder();
        s.append(Acars.oooiIn).append((Acars.phase == 4) ? "Z_l____________"
                : "Z______________");
        // Block time uses the same **:** rule and hour-modulo-100 formatting as flight time.
        int i = Acars.minsBlock;
        if(i <= 0)
            s.append("**:**");
        else
            s.append(Expression.numSuffix00((i / 60) % 100)).append(':').append(
                    Expression.numSuffix00(i % 60));
        s.append("++++-+");
        setDispLine(CduHub.DSP_L5B, s.toString());
    }

    /**
     * title and data
     */
    void processAll()
    {
        // As on the other ACARS pages, nothing is written unless Network.notClient() is true.
        if(Network.notClient())
        {
            setDispLine(CduHub.DSP_TIT, "___ACARS_OOOI_STATUS____");

            setDispLine(CduHub.DSP_L1S, "_FLIGHT_NO_____DEPT/DEST");
            processText1B();

            setDispLine(CduHub.DSP_L2S, "_OUT________________DATE");
            processText2B();

            setDispLine(CduHub.DSP_L3S, "_OFF____________________");
            processText3B();

            setDispLine(CduHub.DSP_L4S, "_ON__________FLIGHT_TIME");
            processText4B();

            setDispLine(CduHub.DSP_L5S, "_IN___________BLOCK_TIME");
            processText5B();

            setDispLine(CduHub.DSP_L6S, "_RETURN_TO______________");
            // Row 6 is fixed text: left6 returns to the index and right6 prints, and the prompt
            // has no condition.
            setDispLine(CduHub.DSP_L6B, "<ACARS_INDEX______PRINT>");
        }
    }

    void left1(final ControlDisplayUnit u)
    {
    }

    void left2(final ControlDisplayUnit u)
    {
    }

    void left3(final ControlDisplayUnit u)
    {
    }

    void left4(final ControlDisplayUnit u)
    {
    }

    void left5(final ControlDisplayUnit u)
    {
    }

    void left6(final ControlDisplayUnit u)
    {
        u.selectCduPage(CduHub.pg[CduHub.pgAcarsIndex], 0);
    }

    void right1(final ControlDisplayUnit u)
    {
    }

    void right2(final ControlDisplayUnit u)
    {
    }

    void right3(final ControlDisplayUnit u)
    {
    }

    void right4(final ControlDisplayUnit u)
    {
    }

    void right5(final ControlDisplayUnit u)
    {
    }

    void right6(final ControlDisplayUnit u)
    {
        // The checks run in order: no power gives the fail message, then feeding or busy gives the
        // busy message. Either case returns before any text is queued.
        if(AislePrinter.powered == false)
        {
            u.acarsMsgBox.addPrinterFailMsg();
            return;
        }

        if(AislePrinter.feeding || AislePrinter.busy)
        {
            u.acarsMsgBox.addPrinterBusyMsg();
            return;
        }

        // The print text repeats the screen rows with spaces where the screen uses underscores and
        // '^' between rows. It ends with a UTC time stamp that includes seconds.
        final StringBuilder s = new StringBuilder("   ACARS OOOI STATUS^^");
        s.append("FLIGHT NO      DEPT/DEST^");
        s.append(Acars.fltNo.isEmpty() ? "********" : Acars.fltNo);
        s.append("       ");
        // The text so far is 47 characters (22 + 25), so padding to 62 puts DEPT/DEST 15 columns
        // into its row. With an empty flight number, the eight asterisks and seven spaces already
        // reach 62.
        CduHub.insertChar(s, s.length(), 62, ' ');
        s.append(Acars.aptOrig).append('/').append(Acars.aptDest);
        s.append("^OUT^");
        s.append(Acars.oooiOut).append((Acars.phase == 1) ? "Z <=" : "Z");
        s.append("^OFF^");
        s.append(Acars.oooiOff);
        s.append((Acars.phase == 2) ? "Z <=" : "Z");
        s.append("^ON           FLIGHT TIME^");
        s.append(Acars.oooiOn);
        s.append((Acars.phase == 3) ? "Z <=           " : "Z              ");
        int i = Acars.minsFlight;
        // Here only exactly zero prints as **:**. Unlike the screen rows, a negative value goes
        // through the hours and minutes formatting.
        if(i == 0)
            s.append("**:**");
        else
            s.append(Expression.numSuffix00((i / 60) % 100)).append(':').append(
                    Expression.numSuffix00(i % 60));
        s.append("^IN            BLOCK TIME^");
        s.append(Acars.oooiIn);
        s.append((Acars.phase == 4) ? "Z <=           " : "Z              ");
        i = Acars.minsBlock;
        if(i == 0)
            s.append("**:**");
        else
            s.append(Expression.numSuffix00((i / 60) % 100)).append(':').append(
                    Expression.numSuffix00(i % 60));
        s.append("^^ ").append(
                Expression.getUtcStringWithSec(FmcGlobal.getCalendar()));

        // The report goes to the printer text queue with the same 'w' and 1 arguments that the
        // maintenance telex uses for its queue.
        Glob.qs[Glob.qsPrinterText].transfer(s.toString(), 'w', 1);
    }
}

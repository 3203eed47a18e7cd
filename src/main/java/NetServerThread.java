/*
 * Serves one connected client on its own thread, relaying variable values between that client and
 * the shared Glob arrays. The constructor sets up the socket streams and an exit button, then
 * starts the thread. run first sends the id, version, layout, a lexicon of every variable and a
 * staged load of values, then reads one command per line. Incoming Q lines write values into Glob
 * tagged with this client's negated id; other commands trigger dumps, load relays, control-display
 * actions or demand registrations. finalJobs tears down the button, the slot and the socket, and
 * is reached from the button, from run or from Network.
 */
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.SocketException;

import javax.swing.AbstractAction;
import javax.swing.Action;

class NetServerThread extends Thread {

    /**
     * Toggled by the client's nolong command; while true, Network.toPrint skips Qs entries for
     * which Glob.isNoLong reports true when broadcasting to this client.
     */
    boolean nolong = false;

    private Socket socket = null;
    /**
     * 1-based number handed in by the listener; slot serverThreadId - 1 of Network.serverThread
     * holds this thread, and the negated value tags writes coming from this client.
     */
    private int serverThreadId;
    /**
     * Auto-flushing writer, used both here and directly by Network's broadcast methods, which
     * check its error flag after each line.
     */
    PrintWriter ou = null;
    private BufferedReader in = null;
    private boolean remoteExit;
    /**
     * Opaque handle returned by addExitButton and later given back to delExitButton; this class
     * only passes it along.
     */
    private Object exitButton;

    /**
     * Lets the UI button disconnect this client from the instructor side by running the same
     * teardown that a remote exit reaches.
     */
    private Action exitAction = new AbstractAction() {
      public void actionPerformed(ActionEvent evt) {
        finalJobs();
      }
    };

    NetServerThread(Socket sock, int id) {
        socket = sock;
        try {
            // Disables Nagle's algorithm so each short line goes out at once instead of being
            // batched; a failure here is only logged.
            socket.setTcpNoDelay(true);
        } catch (SocketException e1) {
            e1.printStackTrace();
        }
        serverThreadId = id;
        Core.instructor.iNetwork.iNetMain.writeStatusMsg("Client "+serverThreadId+" accepted");
        // Passes the current handle, still null here, and keeps whatever the UI returns for the
        // later removal.
        exitButton = Core.instructor.iNetwork.iNetMain.addExitButton(exitButton, serverThreadId, exitAction);
        try {
            // Auto-flush makes every println leave immediately, matching the one-line-per-message
            // protocol.
            ou = new PrintWriter(socket.getOutputStream(), true);
            in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        } catch (IOException e) {
            Core.instructor.iNetwork.iNetMain.writeStatusMsg("I/O failed");
        }
        // The thread starts only after the streams are assigned, since run writes to ou straight
        // away.
        start();
    }

    int getServerThreadId() { return serverThreadId; }

    private void dumpStartVars() {
        Core.updateAllSituStartVars();
        // One builder is reused: delete(2, ...) keeps the two-char prefix and drops the previous
        // index and value, and setCharAt swaps the category letter between loops.
        StringBuilder sb = new StringBuilder("Qi");
        for (int i=0; i<Glob.qi.length; i++) {
            // Only entries with netmode 0 are sent, so a start request carries a subset of what
            // dumpAll sends, and qh is left out entirely.
            if (Glob.qi[i].netmode == 0) {
                ou.println(sb.delete(2,sb.length()).append(i).append('=').append(Glob.qi[i].transfer(0, 'r', 0)).toString());
            }
        }
        sb.setCharAt(1, 's');
        for (int i=0; i<Glob.qs.length; i++) {
            if (Glob.qs[i].netmode == 0) {
                ou.println(sb.delete(2,sb.length()).append(i).append('=').append(Glob.qs[i].transfer(null, 'r', 0)).toString());
            }
        }
    }

    private void dumpAll() {
        Core.updateAllSituStartVars();
        StringBuilder sb = new StringBuilder("Qi");
        for (int i=0; i<Glob.qi.length; i++) {
            // Every entry except netmode 11 and 12 goes out, across qi, qh and qs, each line
            // shaped like Qi12=value.
            if (Glob.qi[i].netmode != 11 && Glob.qi[i].netmode != 12) {
                ou.println(sb.delete(2,sb.length()).append(i).append('=').append(Glob.qi[i].transfer(0, 'r', 0)).toString());
            }
        }
        sb.setCharAt(1, 'h');
        for (int i=0; i<Glob.qh.length; i++) {
            if (Glob.qh[i].netmode != 11 && Glob.qh[i].netmode != 12) {
                ou.println(sb.delete(2,sb.length()).append(i).append('=').append(Glob.qh[i].transfer(0, 'r', 0)).toString());
            }
        }
        sb.setCharAt(1, 's');
        for (int i=0; i<Glob.qs.length; i++) {
            if (Glob.qs[i].netmode != 11 && Glob.qs[i].netmode != 12) {
                ou.println(sb.delete(2,sb.length()).append(i).append('=').append(Glob.qs[i].transfer(null, 'r', 0)).toString());
            }
        }
    }

    /**
     * Sends the state framed by load1, load2 and load3 markers, the same three markers run handles
     * when a client relays a situation load.
     */
    private void fakeSituationFileLoad() {
        Core.updateAllSituStartVars();
        ou.println("load1");
        // Qi entries up to and including index qiCfgEgpws go in the first block with no netmode
        // filter. The clamp keeps the bound in range, e.g. qi length 100 and qiCfgEgpws 150 give
        // 99, so indices 0 to 98 are sent before load2 and 99 onward after it, filtered.
        int modelMaxIdx = Glob.qiCfgEgpws + 1;
        if (modelMaxIdx > Glob.qi.length) { modelMaxIdx = Glob.qi.length - 1; }
        StringBuilder sb = new StringBuilder("Qi");
        for (int i=0; i<modelMaxIdx; i++) {
            ou.println(sb.delete(2,sb.length()).append(i).append('=').append(Glob.qi[i].transfer(0, 'r', 0)).toString());
        }
        ou.println("load2");
        for (int i=modelMaxIdx; i<Glob.qi.length; i++) {
            if (Glob.qi[i].netmode != 11 && Glob.qi[i].netmode != 12) {
                ou.println(sb.delete(2,sb.length()).append(i).append('=').append(Glob.qi[i].transfer(0, 'r', 0)).toString());
            }
        }
        sb.setCharAt(1, 'h');
        for (int i=0; i<Glob.qh.length; i++) {
            if (Glob.qh[i].netmode != 11 && Glob.qh[i].netmode != 12) {
                ou.println(sb.delete(2,sb.length()).append(i).append('=').append(Glob.qh[i].transfer(0, 'r', 0)).toString());
            }
        }
        sb.setCharAt(1, 's');
        for (int i=0; i<Glob.qs.length; i++) {
            if (Glob.qs[i].netmode != 11 && Glob.qs[i].netmode != 12) {
                ou.println(sb.delete(2,sb.length()).append(i).append('=').append(Glob.qs[i].transfer(null, 'r', 0)).toString());
            }
        }
        ou.println("load3");
        // The label line is sent only when metar downloading is enabled in Preferences.
        if (Preferences.metarDownload != 0) {
            ou.println("metar="+WeatherLoader.strDownloadLabel);
        }
    }

    /**
     * Sends one line per variable: Ls, Lh or Li plus the index, a bracketed letter chosen from
     * netmode, and the variable name, e.g. Ls7(S)=name for a qs entry with netmode 0. Each array
     * maps netmodes to letters differently and has its own fallback letter: E for qs, C for qh and
     * qi.
     */
    void lexicon() {
        StringBuffer sb = new StringBuffer();
        for (int i=0; i<Glob.qs.length; i++) {
            byte nmL = Glob.qs[i].netmode;
            ou.println(sb
                    .delete(0, sb.length())
                    .append('L').append('s').append(i)
                    .append(nmL == 11 ? "(D)=" :
                            nmL ==  0 ? "(S)=" :
                            nmL ==  1 ? "(C)=" :
                            nmL == 13 ? "(Z)=" :
                            nmL == 12 ? "(Y)=" :
                            nmL == 14 ? "(N)=" :
                                    "(E)=")
                    .append(Glob.qs[i].varName)
                    .toString()
            );
        }
        for (int i=0; i<Glob.qh.length; i++) {
            byte nmL = Glob.qh[i].netmode;
            ou.println(sb
                    .delete(0, sb.length())
                    .append('L').append('h').append(i)
                    .append(nmL ==  2 ? "(E)=" :
                            nmL == 11 ? "(D)=" :
                            nmL ==  4 ? "(B)=" :
                            nmL ==  5 ? "(M)=" :
                            nmL ==  6 ? "(G)=" :
                            nmL ==  7 ? "(F)=" :
                            nmL ==  8 ? "(K)=" :
                            nmL ==  9 ? "(R)=" :
                            nmL == 10 ? "(A)=" :
                            nmL ==  3 ? "(X)=" :
                            nmL == 12 ? "(Y)=" :
                            nmL == 13 ? "(Z)=" :
                            nmL == 14 ? "(N)=" :
                                    "(C)=")
                    .append(Glob.qh[i].varName)
                    .toString()
            );
        }
        for (int i=0; i<Glob.qi.length; i++) {
            byte nmL = Glob.qi[i].netmode;
            ou.println(sb
                    .delete(0, sb.length())
                    .append('L').append('i').append(i)
                    .append(nmL == 2 ? "(E)=" :
                            nmL == 11 ? "(D)=" :
                            nmL ==  0 ? "(S)=" :
                            nmL == 12 ? "(Y)=" :
                            nmL == 13 ? "(Z)=" :
                            nmL == 14 ? "(N)=" :
                                    "(C)=")
                    .append(Glob.qi[i].varName)
                    .toString()
            );
        }
    }

    public void run() {
        try {
            // Greeting order is id, version, 1-based layout index, lexicon, then the staged state
            // load; input is read only after all of it has been sent.
            ou.println("id="+serverThreadId);
            ou.println("version="+Network.getVersion());
            ou.println("layout="+(Core.visuals.layoutIdx.idx + 1));
            lexicon();
            fakeSituationFileLoad();
            String inputLine;
            int idx;
            int val;
            char cat;
processLoop:
            while ((inputLine = in.readLine()) != null) {
                try {
                    // An empty line makes charAt throw StringIndexOutOfBoundsException, which the
                    // catch at the end of this iteration reports before the loop continues.
                    if (inputLine.charAt(0) == 'Q') {
                        // A Q line has the form Q<cat><index>=<value>, e.g. Qi12=350 gives cat i,
                        // idx 12 and val 350. Without an '=' pos is -1, substring throws, and the
                        // outer handler reports the line.
                        int pos = inputLine.indexOf('=');
                        try {
                            idx = Integer.parseInt(inputLine.substring(2,pos));
                        } catch (NumberFormatException nex) {
                            Core.instructor.iNetwork.iNetMain.writeStatusMsg("Server input string parse error");
                            // idx -1 fails every range check below, so the line is dropped after
                            // the message.
                            idx = -1;
                        }
                        cat = inputLine.charAt(1);
                        if (cat == 'i') {
                            if (idx >= 0 && idx < Glob.qi.length) {
                                try {
                                    val = Integer.parseInt(inputLine.substring(pos+1).trim());
                                    // The negated id marks the write as coming from this client;
                                    // Network.toPrint turns such a value back into this client's
                                    // 0-based slot, e.g. -3 becomes 2.
                                    Glob.qi[idx].transfer(val, 'w', -serverThreadId);
                                } catch (NumberFormatException nex) {
                                    Core.instructor.iNetwork.iNetMain.writeStatusMsg("Server input string parse error");
                                }
                            }
                        } else if (cat == 'h') {
                            if (idx >= 0 && idx < Glob.qh.length) {
                                try {
                                    val = Integer.parseInt(inputLine.substring(pos+1).trim());
                                    Glob.qh[idx].transfer(val, 'w', -serverThreadId);
                                } catch (NumberFormatException nex) {
                                    Core.instructor.iNetwork.iNetMain.writeStatusMsg("Server input string parse error");
                                }
                            }
                        } else if (cat == 's') {
                            if (idx >= 0 && idx < Glob.qs.length) {
                                // String values are passed on trimmed, so a qs line has no number
                                // parse to fail.
                                Glob.qs[idx].transfer(inputLine.substring(pos+1).trim(), 'w', -serverThreadId);
                            }
                        }
                    }
                    else if (inputLine.equals("load1")) {
                        // load1 to load3 from a client are relayed to every other client but this
                        // one, and the loader stays paused between load1 and load3.
                        Core.situReload = -1;
                        Network.toMsgPrintFromServer("load1", serverThreadId);
                        Core.setLoaderPaused();
                    }
                    else if (inputLine.equals("load2")) {
                        Network.toMsgPrintFromServer("load2", serverThreadId);
                        Option.monitor();
                    }
                    else if (inputLine.equals("load3")) {
                        Network.toMsgPrintFromServer("load3", serverThreadId);
                        Core.unpauseLoader();
                    }
                    else if (inputLine.equals("start")) {
                        dumpStartVars();
                    }
                    else if (inputLine.equals("bang")) {
                        dumpAll();
                    }
                    else if (inputLine.equals("exit")) {
                        // Drops all demand registrations for this client before leaving;
                        // remoteExit tells finalJobs not to send exit back.
                        Demand.delAll(serverThreadId);
                        remoteExit = true;
                        break processLoop;
                    }
                    else if (inputLine.startsWith("metar=")) {
                        // Lines longer than 31 chars, i.e. a label over 25 chars after the
                        // six-char prefix, are rejected; lines over 50 chars are cut to 50 plus
                        // three dots in the status message.
                        if (inputLine.length() > 31) {
                            if (inputLine.length() > 50) { inputLine = inputLine.substring(0, 50)+"..."; }
                            Core.instructor.iNetwork.iNetMain.writeStatusMsg("Metar date length incorrect ("+inputLine+")");
                        } else {
                            WeatherLoader.setDownloadLabel(inputLine.substring(6), false);
                        }
                    }
                    else if (inputLine.equals("lexicon")) {
                        lexicon();
                    }
                    else if (inputLine.startsWith("cduL=")) {
                        try {
                            // Two digits at positions 5 and 6 pick the action and anything from
                            // position 7 on is its argument, null when the line ends there, e.g.
                            // cduL=0712 gives val 7 and argument 12. A line shorter than seven
                            // chars throws and is caught by the outer handler.
                            val = Integer.parseInt(inputLine.substring(5,7));
                            // Codes 11 and 21 to 23 are ignored for cduL and cduR but accepted for
                            // cduC.
                            if (val != 11 && (val < 21 || val > 23)) {
                                CduHub.pg[CduHub.pgMenuL].specialJob(val, inputLine.length() < 8 ? null : inputLine.substring(7), 1);
                            }
                        } catch (NumberFormatException nex) {
                            Core.instructor.iNetwork.iNetMain.writeStatusMsg("Server input string parse error");
                        }
                    }
                    else if (inputLine.startsWith("cduR=")) {
                        try {
                            val = Integer.parseInt(inputLine.substring(5,7));
                            if (val != 11 && (val < 21 || val > 23)) {
                                CduHub.pg[CduHub.pgMenuR].specialJob(val, inputLine.length() < 8 ? null : inputLine.substring(7), 1);
                            }
                        } catch (NumberFormatException nex) {
                            Core.instructor.iNetwork.iNetMain.writeStatusMsg("Server input string parse error");
                        }
                    }
                    else if (inputLine.startsWith("cduC=")) {
                        try {
                            val = Integer.parseInt(inputLine.substring(5,7));
                            CduHub.pg[CduHub.pgMenuC].specialJob(val, inputLine.length() < 8 ? null : inputLine.substring(7), 1);
                        } catch (NumberFormatException nex) {
                            Core.instructor.iNetwork.iNetMain.writeStatusMsg("Server input string parse error");
                        }
                    }
                    else if (inputLine.startsWith("again")) {
                        // Core.againInhibit throttles reloads: a request is honoured only when it
                        // is zero or below, and then set to 10, so requests arriving while it is
                        // positive are ignored.
                        if (Core.againInhibit <= 0) {
                            Core.againInhibit = 10;
                            Core.instructor.iSituation.iLoad.loadLastLoaded();
                        }
                    }
                    else if (inputLine.startsWith("demand=Q")) {
                        // Only these exact strings register this client in a Demand list; any
                        // other demand=Q line is ignored. The apServo entry also sets
                        // FlightControls.updServo.
                        if (inputLine.equals("demand=Qs325")) {
                            Demand.apServo.add(serverThreadId);
                            FlightControls.updServo = true;
                        }
                        else if (inputLine.equals("demand=Qi211")) {
                            Demand.elevFeel.add(serverThreadId);
                        }
                        else if (inputLine.equals("demand=Qi214")) {
                            Demand.stbyHdg.add(serverThreadId);
                        }
                        else if (inputLine.equals("demand=Qs479")) {
                            Demand.surfSpoil.add(serverThreadId);
                        }
                        else if (inputLine.equals("demand=Qs480")) {
                            Demand.surfAilEleRud.add(serverThreadId);
                        }
                        else if (inputLine.equals("demand=Qs481")) {
                            Demand.flameN1.add(serverThreadId);
                        }
                        else if (inputLine.equals("demand=Qs482")) {
                            Demand.engParam.add(serverThreadId);
                        }
                        else if (inputLine.equals("demand=Qs483")) {
                            Demand.miscFltData.add(serverThreadId);
                        }
                        else if (inputLine.equals("demand=Qs491")) {
                            Demand.rmiL.add(serverThreadId);
                        }
                        else if (inputLine.equals("demand=Qs492")) {
                            Demand.rmiR.add(serverThreadId);
                        }
                    }
                    else if (inputLine.equals("nolong")) {
                        // Each nolong line flips the flag, so sending it twice restores full Qs
                        // broadcasts to this client.
                        nolong = !nolong; }
                } catch (StringIndexOutOfBoundsException e) {
                    // Long offending lines are replaced by the words too long so the status
                    // message stays short.
                    if (inputLine.length() > 50) { inputLine = "too long"; }
                    Core.instructor.iNetwork.iNetMain.writeStatusMsg("Client "+serverThreadId+" input string error ("+inputLine+")");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Teardown here happens only after a client exit; the UI button and Network's shutdown and
        // write-error paths call finalJobs themselves.
        if (remoteExit) { finalJobs(); }
    }

    void finalJobs() {
        // The button, the log entry and the freed slot in Network.serverThread come before the
        // streams close; a null slot is skipped by every broadcast loop.
        Core.instructor.iNetwork.iNetMain.delExitButton(exitButton);
        Core.instructor.iNetwork.iNetMain.writeStatusMsg("Client "+serverThreadId+" disconnected");
        Network.setExitedFlag(serverThreadId);
        try {
            // When the session ends from this side, the client is told to exit first and the 20 ms
            // sleep gives that line time to leave before the writer closes; after a remote exit
            // the client already knows.
            if (!remoteExit && ou != null) {
                ou.println("exit");   // Normal closing procedure
                try { sleep(20); } catch (InterruptedException ex) {}
                ou.close();
            }
            if (in != null)     { in.close(); }
            if (socket != null) { socket.close(); }
        } catch (IOException e) {
            Core.instructor.iNetwork.iNetMain.writeStatusMsg("Closure error");
        }
    }
}

/*
 * Connects to a server as a client and applies the lines it sends to local state. run opens the
 * socket to Network.hostName and Network.portNumber, then reads lines in a loop and acts on each
 * by its prefix. Q lines write indexed integer, hash or string registers, and id= sets the client
 * id. version= checks compatibility, load1 to load3 step the loader, and metar=, layout= and nong
 * adjust the display. exit ends the session. finalJobs resets the network state, closes the
 * connection and inhibits saving again.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

class NetClientThread extends Thread {
    static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
    static final int NO_RESEND = 999;
    private Socket clientSocket = null;
    private BufferedReader in = null;
    PrintWriter ou = null;
    /**
     * Set when the server ends the session or the versions differ. run calls finalJobs only when
     * it is set, and finalJobs then skips sending "exit".
     */
    private boolean remoteExit;
    private boolean firstContactDone = false;
    /**
     * Suppresses the plain "Disconnected" message, so it does not follow the version message.
     */
    private boolean versionDisagree = false;


    @Override public void run() {
        try {
            // Any connection failure shuts the network down and returns before the read loop, so
            // finalJobs is not reached.
            clientSocket = new Socket (Network.hostName, Network.portNumber);
            try {
                clientSocket.setTcpNoDelay(true);
            } catch (SocketException e) {
                e.printStackTrace();
            }
            ou = new PrintWriter(clientSocket.getOutputStream(), true);
            in = new BufferedReader(new InputStreamReader(clientSocket.getInputStream()));
            Network.reconnectTimer = 5;
        } catch (UnknownHostException e) {
            Network.shutDownNetwork();
            Core.instructor.iNetwork.iNetMain.writeStatusMsg("Host " + Network.hostName + " not found");
            return;
        } catch (IOException e) {
            Network.shutDownNetwork();
            Core.instructor.iNetwork.iNetMain.writeStatusMsg("No server found on port " + Network.portNumber);
            return;
        }
        // Saving is enabled once connected; finalJobs inhibits it again.
        Core.instructor.iSituation.iSave.inhibitSaveButton(false);

        String inputLine;
        try {
            while (true) {
                if ((inputLine = in.readLine()) != null) {
                    try {
                        // A register line is "Q", a category letter, the index, "=", then the
                        // value. For example "Qi12=345" gives pos 4, index substring "12", and
                        // writes 345 into qi[12]. A line that is empty or has no "=" throws
                        // StringIndexOutOfBoundsException, which is caught below.
                        if (inputLine.charAt(0) == 'Q') {                   // Hashregs
                            int idx;
                            int pos = inputLine.indexOf('=');
                            try {
                                idx = Integer.parseInt(inputLine.substring(2, pos));
                            } catch (NumberFormatException nex) {
                                Core.instructor.iNetwork.iNetMain.writeStatusMsg("Server input string parse error");
                                // An index of -1 fails every range check below, so the line is
                                // dropped after the message.
                                idx = -1;
                            }
                            char cat = inputLine.charAt(1);
                            if (cat == 'i') {       // Integer
                                // Out-of-range indices are dropped without a message.
                                if (idx >= 0  &&  idx < Glob.qi.length) {
                                    int val;
                                    try {
                                        val = Integer.parseInt(inputLine.substring(pos + 1).trim());
                                        Glob.qi[idx].transfer(val, 'w', NO_RESEND);
                                    } catch (NumberFormatException nex) {
                                        Core.instructor.iNetwork.iNetMain.writeStatusMsg("Server input string parse error");
                                    }
                                }
                            } else if (cat == 'h') {    // Hash
                                if (idx >= 0  &&  idx < Glob.qh.length) {
                                    int val;
                                    try {
                                        val = Integer.parseInt(inputLine.substring(pos + 1).trim());
                                        Glob.qh[idx].transfer(val, 'w', NO_RESEND);
                                    } catch (NumberFormatException nex) {
                                        Core.instructor.iNetwork.iNetMain.writeStatusMsg("Server input string parse error");
                                    }
                                }
                            } else if (cat == 's') {    // String
                                if (idx >= 0  &&  idx < Glob.qs.length) {
                                    // String values are taken as they are after trimming. An
                                    // unknown category letter leaves the line with no effect.
                                    Glob.qs[idx].transfer(inputLine.substring(pos + 1).trim(), 'w', NO_RESEND);
                                }
                            }
                        } else if (inputLine.substring(0, 3).equals("id=")) {
                            try {
                                Network.clientId = Integer.parseInt(inputLine.substring(3).trim());
                                Network.setWindowTitles();
                                Core.instructor.iNetwork.iNetMain.enableDiscoAction();
                                Core.instructor.iNetwork.iNetMain.writeStatusMsg("Connected");
                                if (!firstContactDone) {
                                    firstContactDone = true;
                                }
                            } catch (NumberFormatException nex) {
                                Core.instructor.iNetwork.iNetMain.writeStatusMsg("Server input string parse error");
                            }
                        } else if (inputLine.length() > 8  &&  inputLine.substring(0, 8).equals("version=")  &&
                                !(inputLine.substring(8).trim()).equals(Network.getVersion())) {
                            Core.instructor.iNetwork.iNetMain.writeStatusMsg("Version disagree: " + inputLine.substring(8).trim());
                            remoteExit = true;
                            Network.wasClient = false;
                            versionDisagree = true;
                            break;
                        } else if (inputLine.equals("load1")) {
                            Core.situReload = -1;
                            Core.setLoaderPaused();
                        } else if (inputLine.equals("load2")) {
                            Option.monitor();
                        } else if (inputLine.equals("load3")) {
                            Core.unpauseLoader();
                        } else if (inputLine.equals("exit")) {
                            remoteExit = true;
                            break;
                        } else if (inputLine.startsWith("metar=")) {
                            // Accepts at most 25 characters after the 6-character prefix (31 in
                            // total). Longer lines are reported, cut to 50 characters plus "...".
                            if (inputLine.length() <= 31) {
                                WeatherLoader.setDownloadLabel(inputLine.substring(6), false);
                            } else {
                                if (inputLine.length() > 50) {
                                    inputLine = inputLine.substring(0, 50) + "...";
                                }
                                Core.instructor.iNetwork.iNetMain.writeStatusMsg("Metar date length incorrect (" + inputLine + ")");
                            }
                        } else if (inputLine.startsWith("layout=")) {
                            // Needs exactly one character after "layout=". The value from
                            // getDigitInt, minus one, must lie in 0 to 8. It is queued in
                            // newLayoutIdx only when it differs from the current layout.
                            if (Preferences.layoutSync  !=  0  &&  inputLine.length() == 8) {
                                int w = Expression.getDigitInt(inputLine.charAt(7)) - 1;
                                if (w >= 0  &&  w < 9  &&  Core.visuals.layoutIdx.idx != w) {
                                    Core.visuals.newLayoutIdx = w;
                                }
                            }
                        } else if (inputLine.equals("nong")) {
                            Core.exInfoTimer = 4;
                        }
                    } catch (StringIndexOutOfBoundsException e) {
                        if (inputLine.length() > 50) {
                            inputLine = inputLine.substring(0, 50) + "...";
                        }
                        Core.instructor.iNetwork.iNetMain.writeStatusMsg("Server input string error (" + inputLine + ")");
                    }
                } else {
                    remoteExit = true;
                    break;
                }
            }
        }
        catch (IOException ioe) {
            // nothing
        }
        // finalJobs runs here only after a server exit, a closed connection or a version
        // mismatch. An I/O error ends the thread without it.
        if (remoteExit) finalJobs();
    }

    /**
     * From run it is called only after a remote exit, so the branch that sends "exit", waits 20 ms
     * and closes ou is skipped there. The network counters and window titles are reset before any
     * closing is tried, and save stays inhibited even if closing throws.
     */
    void finalJobs() {
        Core.instructor.iNetwork.iNetMain.disableMasterButton();
        if (!versionDisagree) {
            Core.instructor.iNetwork.iNetMain.writeStatusMsg("Disconnected");
        }
        Network.servSockAmount = 0;
        Network.setShouldBe(0);
        Network.setWindowTitles();
        try {
            if (!remoteExit) {
                if (ou != null) {
                    ou.println("exit");
                    try {
                        sleep (20);
                    } catch (InterruptedException e1) {
                        // nothing
                    }
                    ou.close();
                }
            }
            if (in != null) {
                in.close();
            }
            if (clientSocket != null) {
                clientSocket.close();
            }
        } catch (IOException e) {
            Core.instructor.iNetwork.iNetMain.writeStatusMsg("Closing error");
        }
        Core.instructor.iSituation.iSave.inhibitSaveButton(true);
    }
}

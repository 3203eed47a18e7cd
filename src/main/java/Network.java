/*
 * Holds the static networking state, which runs disconnected, as a server for many clients, or as
 * one client. As server, startListener opens a ServerSocket and a background thread accepts
 * connections, wrapping each in a NetServerThread with a 1-based id stored at slot id - 1 of a
 * growing array. As client, one NetClientThread carries the traffic and runLento can restart it
 * after a disconnect. Values and messages go out through the synchronized toPrint, toMsgPrint and
 * toMsgPrintFromServer, which close any peer whose writer reports an error.
 */
import java.io.IOException;
import java.net.ServerSocket;

class Network {

    static String hostName = "localhost";
    static int portNumber = 10747;
    static final int DISCO = 0;
    static final int SERVER = 1;
    static final int CLIENT = 2;
    static int shouldBe = DISCO;
    static String netModeWdoTitle = "";
    /**
     * Count of accepted clients as server, or 1 once a client session is started; 0 means no
     * network, and broadcasts loop over this many slots.
     */
    static int servSockAmount;
    /**
     * Length of serverThread; the next accepted client gets this value as its id and slot length -
     * 1.
     */
    static int servSockArrayLength;
    static int clientId;
    static ServerSocket listenerSocket = null;
    /**
     * Grows by one per accepted client; slots are nulled on exit and never reused.
     */
    static NetServerThread[] serverThread = new NetServerThread[1];
    static NetClientThread clientThread = new NetClientThread();
    static boolean wasClient;
    static int reconnectTimer;
    
    static String getVersion() {
        return Core.ex01 ? Core.version+" NG" : Core.version;
    }

    /**
     * A qh or qs entry may reset itself only while disconnected or when its lastComeFrom equals 1.
     */
    static boolean selfResetAllowedQh(int idx) { return shouldBe==DISCO || Glob.qh[idx].lastComeFrom==1; }
    static boolean selfResetAllowedQs(int idx) { return shouldBe==DISCO || Glob.qs[idx].lastComeFrom==1; }

    /**
     * 0 only while connected as a client, 1 otherwise; notClient is the boolean form of the same
     * test.
     */
    static int xferType() { return (shouldBe==CLIENT && servSockAmount>0) ? 0 : 1; }
    static boolean notClient() { return shouldBe!=CLIENT || servSockAmount==0; }
    static boolean notLocalClient() { return notClient() || !hostName.equals("localhost"); }

    static void setHostName(String s) { hostName = s; }
    static void setPortNumber(int i) { portNumber = i; }
    static void setShouldBe(int i) { shouldBe = i; }
    static boolean networkRunning() { return servSockAmount > 0; }

    /**
     * The prefix reflects sockets actually open or threads alive, not just the chosen mode, e.g.
     * SERVER shows only while the listener is open, and BOOST is added when NetBooster's listener
     * is open.
     */
    static synchronized void setWindowTitles() {
        netModeWdoTitle = "";
        if (shouldBe == SERVER) {
            if (listenerSocket != null && !listenerSocket.isClosed()) {
                netModeWdoTitle = "SERVER | ";
            }
        }
        else if (shouldBe == CLIENT) {
            if (clientThread != null && clientThread.isAlive()) {
                netModeWdoTitle = "CLIENT"+clientId+" | ";
            }
        }
        Core.visuals.layoutChange = 2;
        if (NetBooster.listenerSocket != null && !NetBooster.listenerSocket.isClosed()) {
            netModeWdoTitle += "BOOST | ";
        }
        Core.instructor.setTitle(netModeWdoTitle+"Instructor - Precision Simulator");
    }

    static void shutDownNetwork() {
        // Zeroing the count first stops broadcasts at once; closing the listener makes the pending
        // accept throw, which ends the accept thread.
        servSockAmount = 0;
        if (shouldBe == SERVER) {
            if (listenerSocket != null) {
                for (int i=0; i<serverThread.length; i++) {
                    if (serverThread[i] != null) { serverThread[i].finalJobs(); }
                }
                try {
                    listenerSocket.close();
                    Demand.resetAll();
                } catch (IOException e) {
                    Core.instructor.iNetwork.iNetMain.writeStatusMsg("Could not close listener socket");
                }
            }
            Core.instructor.iNetwork.iNetMain.disableMasterButton();
        }
        else if (shouldBe == CLIENT) {
            if (clientThread != null) { clientThread.finalJobs(); }
        }
        setShouldBe(DISCO);
        setWindowTitles();
    }

    static void startNetwork() {
        if (shouldBe == SERVER) {
            wasClient = false;
            startListener();
        }
        else if (shouldBe == CLIENT) {
            // servSockAmount is set to 1 before the client thread starts, so the broadcast methods
            // treat the client as connected; reconnectTimer arms the countdown in runLento.
            reconnectTimer = 5;
            wasClient = true;
            servSockAmount = 1;
            clientThread = new NetClientThread();
            clientThread.start();
        }
    }

    static void startListener() {
        servSockAmount = 0;
        servSockArrayLength = 1;
        serverThread = new NetServerThread[1];
        try {
            listenerSocket = new ServerSocket(portNumber);
            setWindowTitles();
        } catch (IOException e) {
            Core.instructor.iNetwork.iNetMain.writeStatusMsg("Could not listen on port "+portNumber);
            Core.instructor.iNetwork.iNetMain.disableMasterButton();
            return;
        }

        Thread tServer = new Thread() {
            public void run() {
                Core.instructor.iNetwork.iNetMain.writeStatusMsg("Started listening for clients");
                // Runs while the count stays within 0 to 999; a shutdown ends it through the
                // accept exception instead.
                while (servSockAmount >= 0 && servSockAmount < 1000) {
                    try {
                        // Each accept fills the last slot, then the array is rebuilt one longer,
                        // e.g. the first client gets id 1 in slot 0 and the array grows to 2, the
                        // second gets id 2 in slot 1. The new thread is already running at this
                        // point.
                        serverThread[servSockArrayLength - 1] = new NetServerThread(listenerSocket.accept(), servSockArrayLength);
                        ++servSockAmount;
                        NetServerThread[] t = new NetServerThread[serverThread.length];
                        for (int i=0; i<t.length; i++) { t[i] = serverThread[i]; }
                        serverThread = new NetServerThread[++servSockArrayLength];
                        for (int i=0; i<t.length; i++) { serverThread[i] = t[i]; }
                    } catch (IOException e) {
                        servSockAmount = 0;
                        Core.instructor.iNetwork.iNetMain.writeStatusMsg("Listen stopped");
                        setWindowTitles();
                        return;
                    }
                }
                Core.instructor.iNetwork.iNetMain.writeStatusMsg("Listen stopped");
                setWindowTitles();
            }
        };
        tServer.start();
        Core.instructor.iNetwork.iNetMain.enableDiscoAction();
    }

    static void setExitedFlag(int i) {
        // Ids are 1-based, so id 3 frees slot 2; out-of-range ids are ignored.
        if (i > 0 && i <= serverThread.length) { serverThread[i - 1] = null; }
    }

    static synchronized void clientRequestBang() {
        if (servSockAmount>0 && shouldBe==CLIENT && clientThread.ou!=null) {
            clientThread.ou.println("bang");
        }
    }

    /**
     * Used only by toPrint, which is synchronized, so line builds cannot interleave.
     */
    static StringBuilder sbPr = new StringBuilder();

    static synchronized void toPrint(int sendWhere, char q, int idx, String sv, int iv) {
        if (servSockAmount > 0) {
            if (shouldBe == Network.CLIENT) {
                if (clientThread.ou!=null && sendWhere!=999) {  // 999 = No Send marker
                    sbPr.delete(0, sbPr.length());
                    if (q=='s') {
                        clientThread.ou.println(sbPr.append("Qs").append(idx).append('=').append(sv).toString());
                    } else {
                        clientThread.ou.println(sbPr.append('Q').append(q).append(idx).append('=').append(iv).toString());
                    }
                    if (clientThread.ou.checkError()) { shutDownNetwork(); }
                }
            } else
            if (shouldBe == Network.SERVER) {
                // A negative sendWhere names the originating client, e.g. -3 becomes 2, its
                // 0-based slot, which is skipped so the value is not echoed back; a zero or
                // positive value yields no valid slot and every client gets the line.
                sendWhere = -sendWhere;
                sendWhere--;    // 0-based!!
                for (int i=0; i<servSockAmount; i++) {
                    if (sendWhere != i && serverThread[i] != null) {
                        sbPr.delete(0, sbPr.length());
                        if (q=='s') {
                            if (!serverThread[i].nolong || !Glob.isNoLong(idx)) {
                                serverThread[i].ou.println(sbPr.append("Qs").append(idx).append('=').append(sv).toString());
                            }
                        } else {
                            serverThread[i].ou.println(sbPr.append('Q').append(q).append(idx).append('=').append(iv).toString());
                        }
                        // A failed write closes only that client; the remaining clients still
                        // receive the line.
                        if (serverThread[i].ou.checkError()) { serverThread[i].finalJobs(); }
                    }
                }
            }
        }
    }

    static synchronized void toMsgPrint(String msg) {
        if (servSockAmount > 0) {
            if (shouldBe == Network.CLIENT) {
                if (clientThread.ou != null) {
                    clientThread.ou.println(msg);
                    if (clientThread.ou.checkError()) { shutDownNetwork(); }
                }
            } else
            if (shouldBe == Network.SERVER) {
                for (int i = 0; i < servSockAmount; i++) {
                    if (serverThread[i] != null) {
                        serverThread[i].ou.println(msg);
                        if (serverThread[i].ou.checkError()) { serverThread[i].finalJobs(); }
                    }
                }
            }
        }
    }

    /**
     * x is the sender's 1-based id, so after the decrement its own slot is left out of the relay.
     */
    static synchronized void toMsgPrintFromServer(String msg, int x) {
        if (servSockAmount>0 && shouldBe==Network.SERVER) {
            x--;    // 0-based!!
            for (int i=0; i<servSockAmount; i++) {
                if (x != i && serverThread[i] != null) {
                    serverThread[i].ou.println(msg);
                    if (serverThread[i].ou.checkError()) { serverThread[i].finalJobs(); }
                }
            }
        }
    }

    /**
     * While a former client is disconnected and reconnect is enabled in Preferences, each call
     * counts reconnectTimer down; at zero it reselects client mode in the UI and starts a new
     * session, which rearms the timer to 5.
     */
    static void runLento() {
        if (wasClient && Preferences.clientReconnect!=0 && !networkRunning() && reconnectTimer>0) {
            reconnectTimer--;
            if (reconnectTimer <= 0) {
                Core.instructor.iNetwork.iNetMain.radiobClient.setSelected(true);
                Core.instructor.iNetwork.iNetMain.butMaster.setEnabled(true);
                setShouldBe(Network.CLIENT);
                startNetwork();
            }
        }
    }
}

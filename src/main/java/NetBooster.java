/*
 * Runs a TCP server for a single client and streams the aircraft's state to it as text lines.
 * startBooster opens the listener on the configured port, and a background thread waits there for
 * one connection, which becomes a NetBoostThread. While that client is alive and has an output
 * stream, each runDelta call either skips or sends one semicolon-separated record. The client
 * thread reads lines until it gets "exit" or the stream ends. Its finalJobs then closes the
 * streams, the socket and the listener, and after a remote exit it waits two seconds and listens
 * again. The static fields are shared by the caller of runDelta, the accept thread and the client
 * thread.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

class NetBooster {
    static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
    
    /**
     * Null until the first start. closeListener closes it but never nulls it, so startBooster
     * checks both.
     */
    static ServerSocket listenerSocket = null;
    static NetBoostThread serverThread;
    /**
     * Scales how much of fpv is subtracted from the sent pitch, kept between 0 and 1.
     */
    static float slopeFadeFac;
    /**
     * Reused for every record and cleared before each one.
     */
    static StringBuilder sb = new StringBuilder();
    /**
     * Number of runDelta calls still to skip before the next send.
     */
    static int frameSkip;


    /**
     * Re-enables the start button even when no listener was open or closing it failed.
     */
    static void closeListener() {
        if (listenerSocket != null) {
            try {
                listenerSocket.close();
            } catch (IOException e1) {
                Core.instructor.iNetwork.iNetBoost.writeStatusMsg("Could not close server socket");
            }
        }
        Core.instructor.iNetwork.iNetBoost.setButtonStartAction(true);
    }

    /**
     * With a live client, finalJobs closes everything and calls closeListener itself. Otherwise
     * only the listener needs closing.
     */
    static void shutdownBooster () {
        if (serverThread != null  &&  serverThread.isAlive()) {
            serverThread.finalJobs();
        } else {
            closeListener();
        }
    }

    /**
     * Does nothing while a listener is open. accept is called only once, so each start serves at
     * most one client. Closing the listener makes a pending accept throw, which is reported as
     * "Listen stopped".
     */
    static void startBooster() {
        if (listenerSocket  ==  null  ||  listenerSocket.isClosed()) {
            try {
                listenerSocket = new ServerSocket (Preferences.port749);
                Core.instructor.iNetwork.iNetBoost.setButtonStartAction(false);
            } catch (IOException e) {
                Core.instructor.iNetwork.iNetBoost.writeStatusMsg("Could not listen on port " + Preferences.port749);
                return;
            }
            Thread tServer = new Thread () {
                @Override public void run () {
                    Core.instructor.iNetwork.iNetBoost.writeStatusMsg("Started listening for client");
                    try {
                        // NetBoostThread starts itself in its constructor, so nothing else is
                        // needed here.
                        serverThread = new NetBoostThread (listenerSocket.accept());
                    } catch (IOException e1) {
                        Core.instructor.iNetwork.iNetBoost.writeStatusMsg("Listen stopped");
                        Core.instructor.iNetwork.iNetBoost.setButtonStartAction(true);
                    }
                }
            };
            tServer.start();
        }
    }

    static void runDelta () {
        if (listenerSocket != null  &&  !listenerSocket.isClosed()  &&
                serverThread != null  &&  serverThread.isAlive()  &&  serverThread.ou != null) {
            // The factor changes by Core.delta / 5000 per call and is clamped to 0..1. With delta
            // 20, each call moves it by 0.004, so a full fade takes 250 calls. It fades toward 0
            // while injectedElev is above -9000 and rises back toward 1 otherwise.
            if (Elevation.injectedElev > -9_000.0f) {               // Slope fade away
                if (slopeFadeFac > 0.0f) {
                    slopeFadeFac -= Core.delta / 5000.0f;
                    if (slopeFadeFac < 0.0f) slopeFadeFac = 0.0f;
                }
            } else {
                if (slopeFadeFac < 1.0f) {
                    slopeFadeFac += Core.delta / 5000.0f;
                    if (slopeFadeFac > 1.0f) slopeFadeFac = 1.0f;
                }
            }

            // FPS limit / FPS frame skip:
            if (Preferences.fpsLimit < 4  &&  frameSkip > 0) {
                if (Preferences.fpsLimit > 1) {
                    frameSkip = 0;
                } else {
                    --frameSkip;
                }
            } else {
                frameSkip = 2;
                // The record holds G or F for ground, then flightDkAlt, heading, pitch less fpv
                // times the fade factor, and bank, each times 100 and truncated to int, with
                // angles turned from radians to degrees. Latitude and longitude follow in degrees
                // at full precision, then Core.presto modulo 1000. Example: a bank of 0.1 rad
                // gives 0.1 * 100 / 0.0174533 = 572.96, sent as 572.
                sb.delete(0, sb.length())
                    .append(Aerodynamics.ground  ?  'G'  :  'F').append(';')
                    .append((int) (Aerodynamics.flightDkAlt * 100.0f)).append(';')
                    .append((int) (Aerodynamics.trueHeading * 100.0d / 0.017453292519943295)).append(';')
                    .append((int) ((Aerodynamics.totalPitch - Aerodynamics.fpv * slopeFadeFac) * 100.0d / 0.017453292519943295)).append(';')
                    .append((int) (Aerodynamics.bank * 100.0d / 0.017453292519943295)).append(';')
                    .append(Windshield.fltDkLat / 0.017453292519943295).append(';')
                    .append(Windshield.fltDkLon / 0.017453292519943295).append(';')
                    .append(Core.presto % 1000L);
                serverThread.ou.println (sb.toString());
                // PrintWriter does not throw on I/O errors, so checkError is the only failure
                // signal here. A failed write counts as a remote exit: no "exit" is sent, and
                // finalJobs runs on the calling thread, including its two-second wait before
                // listening again.
                if (serverThread.ou.checkError()) {
                    serverThread.remoteExit = true;
                    serverThread.finalJobs();
                }
            }
        }
    }


    static class NetBoostThread extends Thread {
        private Socket socket = null;
        PrintWriter ou = null;
        private BufferedReader in = null;
        boolean remoteExit;
        volatile boolean localExit; // "exit" sent from this side

        /**
         * Runs on the accept thread. It opens autoflushing streams and starts the thread. If
         * opening the streams fails, ou stays null, which keeps runDelta from sending.
         */
        NetBoostThread (Socket sock) {
            this.socket = sock;
            try {
                this.socket.setTcpNoDelay(true);
            } catch (SocketException e1) {
                e1.printStackTrace();
            }
            Core.instructor.iNetwork.iNetBoost.writeStatusMsg("Client accepted");
            try {
                this.ou = new PrintWriter(socket.getOutputStream(), true);
                this.in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            } catch (IOException e) {
                Core.instructor.iNetwork.iNetBoost.writeStatusMsg("I/O failed");
            }
            this.start();
        }

        @Override
        public void run () {
            String inputLine;
            try {
                while (true) {
                    // Only the exact line "exit" ends the loop; any other line is read and
                    // ignored.
                    if ((inputLine = in.readLine()) != null) {
                        try {
                            if (inputLine.equals("exit")) {
                                remoteExit = true;
                                break;
                            }
                        } catch (StringIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The client closed: a remote exit, unless it answers this side's "exit".
                        remoteExit = !localExit;
                        break;
                    }
                }
            } catch (IOException ioe) {
                // nothing
            }
            // After an IOException, remoteExit is still false, so finalJobs sends "exit" and does
            // not restart listening.
            finalJobs();
        }

        /**
         * When remoteExit is false this side ends the session. localExit is set before "exit" is
         * written, so the reader, seeing the stream close in reply, does not count that as a
         * remote exit. The 20 ms sleep comes before the writer is closed.
         */
        void finalJobs() {
            Core.instructor.iNetwork.iNetBoost.writeStatusMsg("Client disconnected");
            try {
                if (ou != null) {
                    if (!remoteExit) {
                        localExit = true;
                        ou.println("exit");
                        try {
                            sleep (20);
                        } catch (InterruptedException e) {
                            // nothing
                        }
                    }
                    ou.close();
                }
                if (in != null) {
                    in.close();
                }
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e2) {
                Core.instructor.iNetwork.iNetBoost.writeStatusMsg("Closure error");
            }
            closeListener();
            // After a remote exit the server listens again on its own two seconds later. A local
            // shutdown instead leaves the start button enabled by closeListener.
            if (remoteExit) {
                try {
                    sleep (2_000);
                } catch (InterruptedException e) {
                    // nothing
                }
                NetBooster.startBooster();
            }
        }
    }
}

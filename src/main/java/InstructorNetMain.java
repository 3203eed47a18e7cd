/*
 * Builds the Main network page: three exclusive radio buttons choose whether this simulator stays
 * off the main network, joins as a client or runs as the server, and one master button carries
 * either the Start or the Stop action. Choosing a role stores a role code through
 * Network.setShouldBe. Start later reads that code together with Preferences to pick the host and
 * port. disableMasterButton and enableDiscoAction switch the page between its idle state and its
 * running state. Network code can add and remove per-client disconnect buttons and post status
 * text.
 */
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

class InstructorNetMain {
   static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

   JScrollPane scrollPane;

   /** status message */
   PLabel labStatusMsg = new PLabel(" ");

   PRadioButton radiobNoNet, radiobClient, radiobServer;

   Action acDisco, acConnect;

   /**
    * Holds acConnect or acDisco. It is disabled while the no-network role is chosen and enabled
    * again by picking the client or server role.
    */
   PButton butMaster = new PButton();  

   PPanel panelLeft = new PPanel();  



   InstructorNetMain() {
      Action acNoNet = new AbstractAction("Disconnected from the main network") {
         public void actionPerformed(ActionEvent e) {
            // Role code 0 means no main network. The server role uses 1 and the client role 2, and
            // acConnect tests for 1 to choose the server port.
            Network.setShouldBe(0);
            butMaster.setEnabled(false);
            radiobServer.setEnabled(true);
            radiobClient.setEnabled(true);
         }
      };
      Action acServer = new AbstractAction("The main server") {
         public void actionPerformed(ActionEvent e) {
            Network.wasClient = false;
            Network.setShouldBe(1);
            butMaster.setEnabled(true);
         }
      };
      Action acClient = new AbstractAction("A main client") {
         public void actionPerformed(ActionEvent e) {
            Network.reconnectTimer = 5;
            Network.wasClient = true;
            Network.setShouldBe(2);
            butMaster.setEnabled(true);
         }
      };

      radiobNoNet = new PRadioButton(acNoNet);
      radiobNoNet.setToolTipText("<html>Disconnected from main network only.<br>"
                                 +"Boost may still be used.");
      radiobServer = new PRadioButton(acServer);
      radiobServer.setToolTipText("The server for yet to be started clients");
      radiobClient = new PRadioButton(acClient);
      radiobClient.setToolTipText("A client connected to the already running server");

      ButtonGroup bGroupServerClient = new ButtonGroup();
      bGroupServerClient.add(radiobNoNet);
      bGroupServerClient.add(radiobClient);
      bGroupServerClient.add(radiobServer);

      // Setting the selection in code only updates the group and does not run acNoNet, so
      // Network.setShouldBe is not called here.
      radiobNoNet.setSelected(true);

      acDisco = new AbstractAction("Stop") {
         public void actionPerformed(ActionEvent e) {
            Network.wasClient = false;
            Network.shutDownNetwork();
         }
      };
      acConnect = new AbstractAction("Start") {
         public void actionPerformed(ActionEvent e) {
            // Start does nothing unless Core.sessionStartTime has reached 8 or
            // Preferences.netStart1 is 0. For example, a client (shouldBe 2) with clientPortSel 1
            // gets port748, while the server takes port747 whatever clientPortSel is.
            if (Core.sessionStartTime >= 8  ||  Preferences.netStart1 == 0) {
               Network.setHostName(Preferences.host);
               // the server always uses port747; clients use port748 when selected
               Network.setPortNumber(Network.shouldBe == 1 || Preferences.clientPortSel == 0 ? Preferences.port747 : Preferences.port748);
               Network.startNetwork();
            }
         }
      };

      // Must run after acConnect is assigned, because it installs acConnect on the master button.
      // It leaves Start disabled until a client or server role is picked.
      disableMasterButton();
      PPanel panelAll = new PPanel();  // JScrollPane.setViewportView can't handle more than one component
      PPanel panelRight = new PPanel();  // ...so I add all my components to the panels
      PPanel panel0 = new PPanel();


      panelAll.add(panelLeft);
      panelAll.add(panelRight);
      panelAll.setLayout(new GridLayout(0,2));
      panelLeft.setLayout(new GridLayout(0,1));
      panelRight.setLayout(new GridLayout(0,1));
      panelLeft.setBorder(BorderFactory.createEmptyBorder(30, 20, 370, 20));
      panelRight.setBorder(BorderFactory.createEmptyBorder(30, 20, 370, 20));
      panel0.setBorder(BorderFactory.createEmptyBorder(25, 0, 0, 0));

      scrollPane = new JScrollPane(panelAll);
      scrollPane.setPreferredSize(new Dimension(800, 100));  // Basic minimum size for when the scrollbars are enabled
      JScrollBar jVbar = new JScrollBar(JScrollBar.VERTICAL);
      JScrollBar jHbar = new JScrollBar(JScrollBar.HORIZONTAL);
      jVbar.setUnitIncrement(12);
      jHbar.setUnitIncrement(40);
      scrollPane.setVerticalScrollBar(jVbar);  // Set the new scrollbars
      scrollPane.setHorizontalScrollBar(jHbar);

      panelLeft.add(new PLabel("<html><font color=#003570><b>This Precision Simulator should be:</b>"));
      panelLeft.add(radiobNoNet);
      panelLeft.add(radiobClient);
      panelLeft.add(radiobServer);
      panelLeft.add(panel0);
      panelLeft.add(butMaster);
      panelLeft.add(new PPanel());
      panelLeft.add(labStatusMsg);
      panelLeft.add(new PPanel());

      scrollPane.addComponentListener(new ComponentListener() {
         public void componentHidden(ComponentEvent e) {}
         public void componentMoved(ComponentEvent e) {}
         public void componentResized(ComponentEvent e) {}
         public void componentShown(ComponentEvent e) {
            Preferences.setInstructorPage(5, 0);  // Main Network
         }
      });
   }



    /**
     * Restores the idle state: Start on a disabled button, the no-network role selected and all
     * role buttons enabled. The selection does not fire acNoNet. These page methods all lock this
     * object, so their button changes do not interleave.
     */
    synchronized void disableMasterButton() {
      butMaster.setAction(acConnect);
      butMaster.setEnabled(false);
      radiobNoNet.setSelected(true);
      radiobNoNet.setEnabled(true);
      radiobClient.setEnabled(true);
      radiobServer.setEnabled(true);
   }



/** enables the DISCONNECT Action */
   synchronized void enableDiscoAction() {
      butMaster.setAction(acDisco);
      radiobNoNet.setEnabled(false);
      radiobClient.setEnabled(false);
      radiobServer.setEnabled(false);
   }



   /**
    * The exitBut argument is replaced by a new button before use, so callers must keep the
    * returned button and later pass that one to delExitButton. Each call appends one button to the
    * left column, then validates and repaints so it shows at once.
    */
   synchronized PButton addExitButton(Object exitBut, int id, Action action) {
      exitBut = new PButton();
      PButton jb = (PButton)exitBut;
      jb.setAction(action);

      jb.setText("Disconnect client " + id);

      panelLeft.add(jb);
      panelLeft.validate();
      Core.instructor.repaint();
      return jb;
   }



   synchronized void delExitButton(Object exitBut) {
      panelLeft.remove((PButton)exitBut);
      panelLeft.validate();
      Core.instructor.repaint();
   }



/** status of network connection */
   synchronized void writeStatusMsg(String s) {
      // From 1000 server sockets upward, the given text is ignored and a fixed red limit message
      // is shown instead. For example, a count of 999 shows s in blue, while 1000 shows the
      // warning.
      if (Network.servSockAmount < 1000)
         labStatusMsg.setText("<html><font color=#002060> "+s);
      else
         labStatusMsg.setText("<html><font color=#990000><b>Server does not accept more than 1000 connections");
   }

}

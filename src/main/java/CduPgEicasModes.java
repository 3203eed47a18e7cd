//----- Eicas Modes Page --------------------------------------------------------
//
class CduPgEicasModes extends CduHub.Page {       
    CduPgEicasModes (int id, int t) {super (id, t);}
    /**
     * Writes a fixed menu with no state to show. Nothing is written unless Network.notClient() is
     * true.
     */
    void processAll () {
        if (Network.notClient ()) {
            setDispLine (CduHub.DSP_TIT,   "______EICAS_MODES_______");
            setDispLine (CduHub.DSP_L1S,   "________________________");
            setDispLine (CduHub.DSP_L1B,   "<ENG_______________FUEL>");
            setDispLine (CduHub.DSP_L2S,   "________________________");
            setDispLine (CduHub.DSP_L2B,   "<STAT______________GEAR>");
            setDispLine (CduHub.DSP_L3S,   "________________________");
            setDispLine (CduHub.DSP_L3B,   "________________________");
            setDispLine (CduHub.DSP_L4S,   "________________________");
            setDispLine (CduHub.DSP_L4B,   "________________________");
            setDispLine (CduHub.DSP_L5S,   "------------------------");
            setDispLine (CduHub.DSP_L5B,   "<CANC_______________RCL>");
            setDispLine (CduHub.DSP_L6S,   "________________________");
            setDispLine (CduHub.DSP_L6B,   "______________SYNOPTICS>");
            setDispLine (CduHub.DSP_SCRPAD,"");
        }
    }
    void left1 (ControlDisplayUnit cdu) {
        // Each key passes its own lower EICAS page number: 7 here, 8 for left2, 5 for right1 and 3
        // for right2.
        EiuSystem.setLwrEicasPage (7);
    }
    void left2 (ControlDisplayUnit cdu) {
        EiuSystem.setLwrEicasPage (8);
    }
    void left5 (ControlDisplayUnit cdu) {
        // The CANC key on row 5 calls EiuSystem.cancel(). The RCL key on the right calls recall().
        EiuSystem.cancel (); 
    }    
    void right1 (ControlDisplayUnit cdu) {
        EiuSystem.setLwrEicasPage (5);
    }  
    void right2 (ControlDisplayUnit cdu) {
        EiuSystem.setLwrEicasPage (3);
    }      
    void right5 (ControlDisplayUnit cdu) {
        EiuSystem.recall (); 
    }
    void right6 (ControlDisplayUnit cdu) {
        // Switches this display unit to the synoptics page, which links back here from its own
        // right6.
        cdu.selectCduPage (CduHub.pg[CduHub.pgEicasSynoptics], 0);
    }    
}

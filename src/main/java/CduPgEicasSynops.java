//----- Eicas Synoptics Page ----------------------------------------------------
//
class CduPgEicasSynops extends CduHub.Page {       
    CduPgEicasSynops(int id, int t) {super (id, t);}
    /**
     * Writes a fixed menu with no state to show. Nothing is written unless Network.notClient() is
     * true.
     */
    void processAll () {
        if (Network.notClient ()) {
            setDispLine (CduHub.DSP_TIT,   "_____EICAS_SYNOPICS_____");
            setDispLine (CduHub.DSP_L1S,   "________________________");
            setDispLine (CduHub.DSP_L1B,   "<ELEC_______________HYD>");
            setDispLine (CduHub.DSP_L2S,   "________________________");
            setDispLine (CduHub.DSP_L2B,   "<ECS______________DOORS>");
            setDispLine (CduHub.DSP_L3S,   "________________________");
            setDispLine (CduHub.DSP_L3B,   "________________________");
            setDispLine (CduHub.DSP_L4S,   "________________________");
            setDispLine (CduHub.DSP_L4B,   "________________________");
            setDispLine (CduHub.DSP_L5S,   "------------------------");
            setDispLine (CduHub.DSP_L5B,   "<CANC_______________RCL>");
            setDispLine (CduHub.DSP_L6S,   "________________________");
            setDispLine (CduHub.DSP_L6B,   "__________________MODES>");
            setDispLine (CduHub.DSP_SCRPAD,"");
        }
    }             
    void left1 (ControlDisplayUnit cdu) {
        // Each key passes its own lower EICAS page number: 4 here, 6 for left2, 1 for right1 and 2
        // for right2.
        EiuSystem.setLwrEicasPage (4);
    }
    void left2 (ControlDisplayUnit cdu) {
        EiuSystem.setLwrEicasPage (6); 
    }
    void left5 (ControlDisplayUnit cdu) {
        // Rows 5 act like the modes page: left calls cancel() and right calls recall().
        EiuSystem.cancel (); 
    }    
    void right1 (ControlDisplayUnit cdu) {
        EiuSystem.setLwrEicasPage (1); 
    }   
    void right2 (ControlDisplayUnit cdu) {
        EiuSystem.setLwrEicasPage (2); 
    }       
    void right5 (ControlDisplayUnit cdu) {
        EiuSystem.recall (); 
    }    
    void right6 (ControlDisplayUnit cdu) {
        // Switches this display unit back to the EICAS modes page.
        cdu.selectCduPage (CduHub.pg[CduHub.pgEicasModes], 0);
    }
}

//----- Efis Control Options Page -----------------------------------------------
//
class CduPgEfisOptions extends CduHub.Page {
    /**
     * Panel whose `all` state these option toggles change. Each change is followed by sendGlob().
     */
    EfisControlPanel efisPnl;
    CduPgEfisOptions (int id, int t, EfisControlPanel e) {super (id, t); efisPnl = e;}    
    /**
     * Columns 6–10 hold the left key's marker and columns 13–17 the right key's marker. The same
     * layout applies on rows 1–4 and 6.
     */
    StringBuilder sb1B = new StringBuilder ("<WXR________________WPT>");
    void processText1B () {
        sb1B.replace (6, 11, efisPnl.all.mWxr != 0 ? "<SEL>" : "_____");
        sb1B.replace (13, 18, efisPnl.all.mWpt != 0 ? "<SEL>" : "_____");
        setDispLine (CduHub.DSP_L1B, sb1B.toString ());
    }    
    StringBuilder sb2B = new StringBuilder ("<POS________________STA>");
    void processText2B () {
        sb2B.replace (6, 11, efisPnl.all.mPos != 0 ? "<SEL>" : "_____");
        sb2B.replace (13, 18, efisPnl.all.mSta != 0 ? "<SEL>" : "_____");
        setDispLine (CduHub.DSP_L2B, sb2B.toString ());
    }        
    StringBuilder sb3B = new StringBuilder ("<MTRS______________ARPT>");
    void processText3B () {
        sb3B.replace (6, 11, efisPnl.all.mtrs != 0 ? "<SEL>" : "_____");
        sb3B.replace (13, 18, efisPnl.all.mArpt != 0 ? "<SEL>" : "_____");
        setDispLine (CduHub.DSP_L3B, sb3B.toString ());
    }      
    StringBuilder sb4B = new StringBuilder ("<FPV_______________DATA>");   
    void processText4B () {
        sb4B.replace (6, 11, efisPnl.all.fpv != 0 ? "<SEL>" : "_____");    
        sb4B.replace (13, 18, efisPnl.all.mData != 0 ? "<SEL>" : "_____");    
        setDispLine (CduHub.DSP_L4B, sb4B.toString ());
    }       
    /**
     * Characters 24–47 are a mask over the visible text. Only its last twelve characters, which
     * cover "OFFvADFvVOR>", are rewritten.
     */
    StringBuilder sb5B = new StringBuilder ("<TFC________OFFvADFvVOR>++++++++++++--------++++");     
    void processText5B () {
        sb5B.replace (6, 11, efisPnl.all.tfc != 0 ? "<SEL>" : "_____");
        // The '+' marks fall on OFF when adfL is 0, on ADF when it is negative, and on VOR when it
        // is positive.
        if (efisPnl.all.adfL == 0) sb5B.replace (36, 48, "+++--------+");
        else if (efisPnl.all.adfL < 0) sb5B.replace (36, 48, "----+++----+");
        else sb5B.replace (36, 48, "--------++++");
        // When this side's LCD option is set, a colour string is passed. Its 'g' characters cover
        // OFF (columns 12–14), ADF (16–18) or VOR (20–22), following the same sign of adfL.
        if (efisPnl == Core.efisControlPanelL && Option.lcdCduL
         || efisPnl == Core.efisControlPanelR && Option.lcdCduR)  setDispLine 
         (CduHub.DSP_L5B, sb5B.toString (), efisPnl.all.adfL == 0 ? "wwwwwwwwwwwwgggw" 
         : efisPnl.all.adfL < 0 ? "wwwwwwwwwwwwwwwwgggw" 
         : "wwwwwwwwwwwwwwwwwwwwgggw");
        else setDispLine (CduHub.DSP_L5B, sb5B.toString ());
    }
    StringBuilder sb6B = new StringBuilder ("<TERR___________CONTROL>");
    void processText6B () {
        sb6B.replace (6, 11, efisPnl.all.mTerr != 0 ? "<SEL>" : "_____");
        setDispLine (CduHub.DSP_L6B, sb6B.toString ());
    }            
    void processAll () {
        // Nothing is written unless Network.notClient() is true.
        if (Network.notClient ()) {
            setDispLine (CduHub.DSP_TIT,   "______EFIS_OPTIONS______");
            setDispLine (CduHub.DSP_L1S,   "________________________");
            processText1B ();
            setDispLine (CduHub.DSP_L2S,   "________________________");
            processText2B ();
            setDispLine (CduHub.DSP_L3S,   "________________________");
            processText3B ();
            setDispLine (CduHub.DSP_L4S,   "________________________");
            processText4B ();
            setDispLine (CduHub.DSP_L5S,   "________________________");
            processText5B ();
            setDispLine (CduHub.DSP_L6S,   "_____________-----------");
            processText6B ();
            setDispLine (CduHub.DSP_SCRPAD,"");
        }
    }
    void left1 (ControlDisplayUnit cdu) {
        // WXR and TERR never end up on together: turning one on clears the other. Turning WXR off
        // leaves TERR alone.
        if (efisPnl.all.mWxr == 0) {
            efisPnl.all.mWxr = 1; efisPnl.all.mTerr = 0;
        } else efisPnl.all.mWxr = 0;
        efisPnl.all.sendGlob ();
    }        
    void left2 (ControlDisplayUnit cdu) {
        efisPnl.all.mPos ^= 1; efisPnl.all.sendGlob ();
    }  
    void left3 (ControlDisplayUnit cdu) {
        efisPnl.all.mtrs ^= 1; efisPnl.all.sendGlob ();
    }  
    void left4 (ControlDisplayUnit cdu) {
        efisPnl.all.fpv ^= 1; efisPnl.all.sendGlob ();
    }  
    void left5 (ControlDisplayUnit cdu) {
        efisPnl.all.tfc ^= 1; efisPnl.all.sendGlob ();
    }      
    void left6 (ControlDisplayUnit cdu) {
        // Same exclusion as left1, with the roles swapped.
        if (efisPnl.all.mTerr == 0) {
            efisPnl.all.mTerr = 1; efisPnl.all.mWxr = 0;
        } else efisPnl.all.mTerr = 0;
        efisPnl.all.sendGlob ();
    }          
    void right1 (ControlDisplayUnit cdu) {
        efisPnl.all.mWpt ^= 1; efisPnl.all.sendGlob (); 
    }    
    void right2 (ControlDisplayUnit cdu) {
        efisPnl.all.mSta ^= 1; efisPnl.all.sendGlob (); 
    }    
    void right3 (ControlDisplayUnit cdu) {
        efisPnl.all.mArpt ^= 1; efisPnl.all.sendGlob (); 
    }    
    void right4 (ControlDisplayUnit cdu) {
        efisPnl.all.mData ^= 1; efisPnl.all.sendGlob (); 
    }        
    void right5 (ControlDisplayUnit cdu) {
        // Cycles adfL through 0 → -1 → 1 → 0 and keeps adfR equal to adfL.
        if (efisPnl.all.adfL < 0) {
            efisPnl.all.adfL = 1; efisPnl.all.adfR = 1;
        } else if (efisPnl.all.adfL > 0) {
            efisPnl.all.adfL = 0; efisPnl.all.adfR = 0;
        } else {
            efisPnl.all.adfL = -1; efisPnl.all.adfR = -1;            
        }
        efisPnl.all.sendGlob ();
    }   
    void right6 (ControlDisplayUnit cdu) {
        // Returns to the control page for the same side. Any panel other than the left one goes to
        // the right page.
        cdu.selectCduPage (CduHub.pg[efisPnl == Core.efisControlPanelL 
        ? CduHub.pgEfisControlL : CduHub.pgEfisControlR], 0);
    }        
}

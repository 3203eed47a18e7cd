//----- FMC Efis Control Panel Page ---------------------------------------------
//
class CduPgEfisControl extends CduHub.Page {
    /**
     * Panel whose shared `all` state every handler on this page reads and writes. Each change to
     * it is followed by sendGlob() so the new values are sent on.
     */
    EfisControlPanel efisPnl;
    CduPgEfisControl (int id, int t, EfisControlPanel e) {super (id, t); efisPnl = e;}                    
    StringBuilder sb1B = new StringBuilder (48);
    /**
     * The line has three parts: the baro value with its unit, padding and the MAP selection
     * marker, and a trailing run of '+' and '-'. That run has one '+' per character of the number,
     * one '-' per unit letter, and a closing '+'.
     */
    void processText1B () {
        sb1B.delete (0, sb1B.length ());
        // A negative baroMode shows inches of mercury. Zero or positive shows hectopascals. The
        // hPa field holds hundredths of a hectopascal, so 101325 is 1013.25 hPa.
        int i; if (efisPnl.all.baroMode < 0) {
            // Converts to hundredths of an inch, then inserts a dot after two digits. For example,
            // 101325 gives 299200/100 = 2992, shown as "29.92IN". The clamp floor of 74514 gives
            // 2200, or "22.00IN", so the value stays four digits across the range left1 stores.
            sb1B.append (i = (int) (((efisPnl.all.hPa - 101325)*2.953007F + 299200)/100)).insert (2, '.').
            append ("IN");
        } else {
            // Rounds to whole hectopascals, so 101325 becomes 1013 and "1013HPA". A three-digit
            // value gets one extra '_' so the line keeps the same width.
            sb1B.append (i = Math.round (efisPnl.all.hPa/100.0F)).append ("HPA");
            if (i < 1000) sb1B.append ('_');
        }
        // ndMode 2 is the mode right1 sets, so the marker then sits beside MAP.
        sb1B.append ("______").append (efisPnl.all.ndMode == 2 ? "<SEL>" : "_____").
        append ("__MAP>");
        // Three-digit hPa values are masked "+++---+" and four-digit values "++++---+". Inches
        // always have five characters ("29.92"), so the mask is "+++++--+".
        if (efisPnl.all.baroMode >= 0) sb1B.append (i < 1000 ? "+++---+" : "++++---+");
        else sb1B.append ("+++++--+");
        setDispLine (CduHub.DSP_L1B, sb1B.toString ());
    }    
    /**
     * Characters 0–23 are the visible text. Characters 24–33 are a ten-character mask over
     * "<RADvBARO_", rewritten for each call.
     */
    StringBuilder sb2B = new StringBuilder ("<RADvBARO___________PLN>++++-----+");
    void processText2B () {
        // With minsMode 0, the '+' marks fall on "<RAD". Otherwise they fall on "BARO_".
        if (efisPnl.all.minsMode == 0) sb2B.replace (24, 34, "++++-----+");
        else sb2B.replace (24, 34, "+----+++++");
        // Columns 13–17 carry the PLN selection marker, shown for ndMode 3.
        sb2B.replace (13, 18, efisPnl.all.ndMode == 3 ? "<SEL>" : "_____");
        // The per-character colour string is passed only when this panel's side has its LCD option
        // set. Its 'g' characters cover RAD (columns 1–3) when minsMode is 0, or BARO (columns
        // 5–8) otherwise.
        if (efisPnl == Core.efisControlPanelL && Option.lcdCduL
         || efisPnl == Core.efisControlPanelR && Option.lcdCduR)          
            setDispLine (CduHub.DSP_L2B, sb2B.toString (), efisPnl.all.minsMode == 0 ? "wgggw" : "wwwwwggggw");
        else setDispLine (CduHub.DSP_L2B, sb2B.toString ());
    }    
    StringBuilder sb3B = new StringBuilder (48);
    void processText3B () {
        sb3B.delete (0, sb3B.length ());
        // The same line shows DH in RAD mode (minsMode 0) and MDA in BARO mode.
        int i = efisPnl.all.minsMode == 0 ? efisPnl.all.dh : efisPnl.all.mda;
        sb3B.append (i).append ("FT");
        // Pads so the number plus padding is always five columns. For example, 250 has three
        // characters and gets "__", while -101 has four and gets "_". Values of 10000 and up take
        // all five columns and get no padding.
        if (i < -99) sb3B.append ('_');
        else if (i < -9) sb3B.append ("__");
        else if (i < 0) sb3B.append ("___");
        else if (i < 10) sb3B.append ("____");
        else if (i < 100) sb3B.append ("___");
        else if (i < 1000) sb3B.append ("__");
        else if (i < 10000) sb3B.append ('_');
        sb3B.append ("______").append (efisPnl.all.ndMode == 0 ? "<SEL>" : "_____").
        append ("__APP>");
        // One '+' per character of the number, "--" for "FT", then a closing '+'. For example, 250
        // gives "+++--+" and -5 gives "++--+".
        if (i < -99) sb3B.append ("++++--+");
        else if (i < -9) sb3B.append ("+++--+");
        else if (i < 0) sb3B.append ("++--+");
        else if (i < 10) sb3B.append ("+--+");
        else if (i < 100) sb3B.append ("++--+");
        else if (i < 1000) sb3B.append ("+++--+");
        else if (i < 10000) sb3B.append ("++++--+");
        else sb3B.append ("+++++--+");
        setDispLine (CduHub.DSP_L3B, sb3B.toString ());
    }    
    /**
     * Columns 13–17 carry the VOR marker, shown for ndMode 1.
     */
    StringBuilder sb4B = new StringBuilder ("<MINS_RESET_________VOR>");    
    void processText4B () {        
        sb4B.replace (13, 18, efisPnl.all.ndMode == 1 ? "<SEL>" : "_____");
        setDispLine (CduHub.DSP_L4B, sb4B.toString ());
    }
    StringBuilder sb5B = new StringBuilder ("<RANGE_INCR_________CTR>");
    void processText5B () {          
        // Any nonzero ctr counts as selected. right5 toggles ctr between 0 and 1.
        sb5B.replace (13, 18, efisPnl.all.ctr != 0 ? "<SEL>" : "_____");
        setDispLine (CduHub.DSP_L5B, sb5B.toString ());
    }
    StringBuilder sb6s = new StringBuilder (24);
    void processText6s () {
        sb6s.delete (0, sb6s.length ());
        // Ranges 0–6 map to 5–320 NM, each padded to five characters. Any other value, including
        // 7, falls to the default and shows 640NM.
        switch (efisPnl.all.ndRange) {
        default   : sb6s.append ("640NM"); break;
        case 0: sb6s.append ("5NM__"); break;
        case 1: sb6s.append ("10NM_"); break;
        case 2: sb6s.append ("20NM_"); break;
        case 3: sb6s.append ("40NM_"); break;
        case 4: sb6s.append ("80NM_"); break;
        case 5: sb6s.append ("160NM"); break;
        case 6: sb6s.append ("320NM"); break;
        }
        sb6s.append ("________-----------");
        setDispLine (CduHub.DSP_L6S, sb6s.toString ());
    }         
    void processAll () {
        // Nothing is written when Network.notClient() is false. Each small label line is written
        // before the big line beneath it.
        if (Network.notClient ()) {
            setDispLine (CduHub.DSP_TIT,   "______EFIS_CONTROL______");
            setDispLine (CduHub.DSP_L1S,   "BARO_SET____________MODE");
            processText1B ();
            setDispLine (CduHub.DSP_L2S,   "RAD/BARO_SEL____________");
            processText2B ();
            setDispLine (CduHub.DSP_L3S,   "MINS_SET________________");
            processText3B ();
            setDispLine (CduHub.DSP_L4S,   "________________________");
            processText4B ();
            setDispLine (CduHub.DSP_L5S,   "________________________");
            processText5B ();
            processText6s ();
            setDispLine (CduHub.DSP_L6B,   "<RANGE_DECR_____OPTIONS>");
            setDispLine (CduHub.DSP_SCRPAD,"");
        }
    }
    /**
     * Acts only on a non-empty scratchpad. An armed delete resets the setting to standard.
     * Otherwise the text is read as a unit letter, STD, or a pressure in one of three forms.
     */
    void left1 (ControlDisplayUnit cdu) {
        StringBuilder scrpad = new StringBuilder 
        (CduHub.getTrimmed (Glob.qs[cdu.globScrPadIdx].transfer (null, 'r', 0)));
        if (!FmcValidEntry.emptyScratchpad (scrpad)) {
            if (cdu.isDeleteArmed ()) {
                efisPnl.all.hPa = 101325;
                // Keeps the sign, so the current unit survives the reset. The magnitude 2 is the
                // same value an "S"/"STD" entry sets.
                efisPnl.all.baroMode = efisPnl.all.baroMode < 0 ? -2 : 2;
                efisPnl.all.sendGlob ();
                cdu.altnEfisMsgBox.removeDeleteMsg ();
            } else if (!cdu.ltMsg) {
                String s = scrpad.toString ();
                if (s.equals ("I") || s.equals ("IN")) efisPnl.all.baroMode = -1;
                else if (s.equals ("H") || s.equals ("HPA")) efisPnl.all.baroMode = 1;
                else if (s.equals ("S") || s.equals ("STD")) {
                    efisPnl.all.hPa = 101325;
                    efisPnl.all.baroMode = efisPnl.all.baroMode < 0 ? -2 : 2;
                } else {
                    try {                
                        // Only two to five characters are accepted. A five-character entry with a
                        // dot at index 2, such as "29.92", has the dot removed to give 2992.
                        if (s.length () > 1 && s.length () < 6) {
                            int i; if (s.length () == 5 && s.charAt (2) == '.') 
                                i = Integer.parseInt (s.substring (0, 2) + s.substring (3));
                            else i = Integer.parseInt (s); 
                            // 2200–3200 are hundredths of an inch: 2992*33.87 rounds to 101339.
                            // 22–32 are whole inches: 29*3387 = 98223. Both switch the display to
                            // inches and clamp at 74514.
                            if (i >= 2200 && i <= 3200) {
                                efisPnl.all.hPa = (i = Math.round (i*33.87f)) < 74514 ? 74514 : i;
                                efisPnl.all.baroMode = -1;
                            } else if (i >= 22 && i <= 32) {
                                efisPnl.all.hPa = (i = Math.round (i*3387f)) < 74514 ? 74514 : i;
                                efisPnl.all.baroMode = -1;
                            } else if (i < 745 || i > 1084) {
                                cdu.altnEfisMsgBox.addInvalidEntryMsg (); return;
                            } else {
                                // Whole hectopascals scaled by 100, so 1013 becomes 101300. At the
                                // low end, 745 gives 74500, which is raised to the 74514 floor.
                                efisPnl.all.hPa = (i *= 100) < 74514 ? 74514 : i;
                                efisPnl.all.baroMode = 1;
                            }
                        } else {
                            cdu.altnEfisMsgBox.addInvalidEntryMsg (); return;
                        }
                    } catch (Exception e) {
                        cdu.altnEfisMsgBox.addInvalidEntryMsg (); return;
                    }
                }
                // Reached by every accepted entry, including the unit letters. It sends the new
                // state and blanks the scratchpad.
                efisPnl.all.sendGlob ();
                cdu.altnEfisMsgBox.scrPadBlank ();
            }
        }
    }
    void left2 (ControlDisplayUnit cdu) {
        // XOR with 1 flips minsMode between 0 (RAD/DH) and 1 (BARO/MDA).
        efisPnl.all.minsMode ^= 1; efisPnl.all.sendGlob ();
    }
    void left3 (ControlDisplayUnit cdu) {
        StringBuilder scrpad = new StringBuilder (CduHub.getTrimmed 
        (Glob.qs[cdu.globScrPadIdx].transfer (null, 'r', 0)));
        if (!FmcValidEntry.emptyScratchpad (scrpad)) {                
            if (cdu.isDeleteArmed ()) {
                // Delete sets the lowest value the entry checks allow: -1 for DH, -101 for MDA.
                if (efisPnl.all.minsMode == 0) efisPnl.all.dh = -1;
                else efisPnl.all.mda = -101;
                efisPnl.all.sendGlob ();
                cdu.altnEfisMsgBox.removeDeleteMsg ();
            } else if (!cdu.ltMsg) {
                String s = scrpad.toString ();
                try {                
                    // Accepts one to five characters. DH must lie in -1..999 and MDA in
                    // -101..15000. Parse failures are reported as invalid entries.
                    if (s.length () > 0 && s.length () < 6) {
                        int i = Integer.parseInt (s); 
                        if (efisPnl.all.minsMode == 0) {
                            if (i < -1 || i > 999) {
                                cdu.altnEfisMsgBox.addInvalidEntryMsg (); return;
                            } else efisPnl.all.dh = i;
                        } else {
                            if (i < -101 || i > 15000) {
                                cdu.altnEfisMsgBox.addInvalidEntryMsg (); return;                            
                            } else efisPnl.all.mda = i;
                        }
                    } else {
                        cdu.altnEfisMsgBox.addInvalidEntryMsg (); return;
                    }
                } catch (Exception e) {
                    cdu.altnEfisMsgBox.addInvalidEntryMsg (); return;
                }
                efisPnl.all.sendGlob ();
                cdu.altnEfisMsgBox.scrPadBlank ();
            }
        }
    } 
    void left4 (ControlDisplayUnit cdu) {
        // Clears isDhArmed. This page does not set it.
        efisPnl.all.isDhArmed = false;
        efisPnl.all.sendGlob ();
    }
    void left5 (ControlDisplayUnit cdu) {
        // The request goes into ndRangeNew, while the display reads ndRange. Incrementing wraps 7
        // to 0.
        efisPnl.all.ndRangeNew = (efisPnl.all.ndRange + 1) % 8; 
        efisPnl.all.sendGlob ();
    }
    void left6 (ControlDisplayUnit cdu) {
        // Adding 7 mod 8 steps down one without going negative, so 0 becomes 7.
        efisPnl.all.ndRangeNew = (efisPnl.all.ndRange + 7) % 8; 
        efisPnl.all.sendGlob ();
    }
    void right1 (ControlDisplayUnit cdu) {
        // The ndMode codes are 2 for MAP, 3 for PLN, 0 for APP and 1 for VOR. These match the
        // markers built by processText1B through processText4B.
        efisPnl.all.ndMode = 2; efisPnl.all.sendGlob ();
    }              
    void right2 (ControlDisplayUnit cdu) {
        efisPnl.all.ndMode = 3; efisPnl.all.sendGlob ();
    }        
    void right3 (ControlDisplayUnit cdu) {
        efisPnl.all.ndMode = 0; efisPnl.all.sendGlob ();
    }              
    void right4 (ControlDisplayUnit cdu) {
        efisPnl.all.ndMode = 1; efisPnl.all.sendGlob ();
    }            
    void right5 (ControlDisplayUnit cdu) {
        // XOR toggles ctr between 0 and 1.
        efisPnl.all.ctr ^= 1; efisPnl.all.sendGlob ();
    }
    void right6 (ControlDisplayUnit cdu) {
        // The left panel opens the left options page. Any other panel opens the right one.
        cdu.selectCduPage (CduHub.pg[efisPnl == Core.efisControlPanelL ? 
        CduHub.pgEfisOptionsL : CduHub.pgEfisOptionsR], 0);
    }
}

/**
 * Shows the VERIFY RESPONSE CDU page for a pending ATC reply and downlinks that reply. specialJob
 * stores up to three free-text lines, then the message id and response mode; processAll draws the
 * page from that state; right5 sends the reply and left6 opens the next page. A verifMode below
 * zero means UNABLE, where -2 and -3 add a reason, and zero or above means a positive reply. A
 * text whose first character is '<' counts as an empty line throughout.
 */
class CduPgVerifyResponse extends CduHub.Page{
    static int reservedFlag;
    int msgSendId;
    int verifMode;
    CduPgVerifyResponse(int pid, int pt) {
        super(pid, pt);
    }
    /**
     * Each line starts as "<", which marks it empty; every text is read with charAt(0), so none
     * may be an empty string.
     */
    String text1 = "<";
    String text2 = "<";
    String text3 = "<";
    // Jobs 1001..1003 set a free text line; any other job sets the response mode
    void specialJob(int sendId, String text, int argInt){
        if(argInt == 1001){
            text1 = text;
        }else if(argInt == 1002){
            text2 = text;
        }else if(argInt == 1003){
            text3 = text;
        }else{
            // The free-text lines are only compacted here, so jobs 1001..1003 must come before the
            // mode-setting call.
            msgSendId = sendId;
            verifMode = argInt;
            // Move filled lines up over empty ones
            if(text1.charAt(0) == '<' ){
                text1 = text2.toString();
                text2 = text3.toString();
                text3 = "<_______________________";
                if(text1.charAt(0) == '<' ){
                    text1 = text2.toString();
                    text2 = "<_______________________";
                }
            }
            // Example: text1 "<", text2 "ABC", text3 "<" gives text1 "ABC" after the first shift;
            // text2 is then empty, so the blank filler moves up and both lower lines end blank.
            if(text2.charAt(0) == '<' ){
                text2 = text3.toString();
                text3 = "<_______________________";
            }
        }
    }
    int get(){
        return msgSendId;
    }
    /**
     * The checks run in order, so a data link that is off hides all later states, and only a
     * logonTimer of exactly 11.0 lets SENDING or SEND> show.
     */
    void processText5B(){
        if(!FmcDataLink.isDataLinkOn){
            setDispLine(CduHub.DSP_L5S, "_______________DATA_LINK");
            setDispLine(CduHub.DSP_L5B, "_____________" + FmcDataLink.fansFaultR);
        } else if(!(Fans.logonTimer == 11.0F)) {
            setDispLine(CduHub.DSP_L5S, "__________________REPORT");
            setDispLine(CduHub.DSP_L5B, "_____________NO_ATC_COMM");
        } else if(Fans.sending){
            setDispLine(CduHub.DSP_L5S, "__________________REPORT");
            setDispLine(CduHub.DSP_L5B, "_________________SENDING");
        } else {
            setDispLine(CduHub.DSP_L5S, "__________________REPORT");
            setDispLine(CduHub.DSP_L5B, "___________________SEND>");
        }
    }
    void processAll(){
        if(!Network.notClient()) return;
        setDispLine(CduHub.DSP_TIT, "____VERIFY_RESPONSE_1/1_+++++++++++++++++++-");
        setDispLine(CduHub.DSP_L1S, "________________________");
        if(verifMode <= -1){
            setDispLine(CduHub.DSP_L1B, "UNABLE__________________");
            int[] l1b = CduHub.DSP_L3B;
            int[] l2s = CduHub.DSP_L4S;
            int[] l2b = CduHub.DSP_L4B;
            String sTmp1 = text1.charAt(0) != '<' ? "/_______________________" : "________________________";
            // -1 is a plain UNABLE; any lower mode shows the /DUE_TO header, and -3 or -2 then
            // name a reason on L2B.
            setDispLine(CduHub.DSP_L2S, verifMode != -1 ? "/DUE_TO_________________" : sTmp1);
            if(verifMode == -3){
                setDispLine(CduHub.DSP_L2B, "AIRCRAFT_PERFORMANCE____");
                setDispLine(CduHub.DSP_L3S, sTmp1);
            }else if(verifMode == -2) {
                setDispLine(CduHub.DSP_L2B, "WEATHER_________________");
                setDispLine(CduHub.DSP_L3S, sTmp1);
            }else{
                // With no reason line, the three free-text rows move up one row to start at L2B,
                // and row 4 is blanked.
                l1b = CduHub.DSP_L2B;
                l2s = CduHub.DSP_L3S;
                l2b = CduHub.DSP_L3B;
                setDispLine(CduHub.DSP_L4S, "________________________");
                setDispLine(CduHub.DSP_L4B, "________________________");
            }
            setDispLine(l1b, text1.charAt(0) != '<' ? text1 : "________________________");
            setDispLine(l2s, text2.charAt(0) != '<' ? text2 + '+' : "________________________");
            setDispLine(l2b, text3.charAt(0) != '<' ? text3 : "________________________");
        }else{
            // Modes 1, 2 and 3 give STANDBY, WILCO and AFFIRM; 0 and any mode above 3 give ROGER.
            setDispLine(CduHub.DSP_L1B, verifMode == 1 ? "STANDBY_________________"
                    : verifMode == 2 ? "WILCO___________________"
                    : verifMode == 3 ? "AFFIRM__________________"
                    : "ROGER___________________");
            setDispLine(CduHub.DSP_L2S, "________________________");
            setDispLine(CduHub.DSP_L2B, "________________________");
            setDispLine(CduHub.DSP_L3S, "________________________");
            setDispLine(CduHub.DSP_L3B, "________________________");
            setDispLine(CduHub.DSP_L4S, "________________________");
            setDispLine(CduHub.DSP_L4B, "________________________");
        }
        setDispLine(CduHub.DSP_L5S, "________________________");
        setDispLine(CduHub.DSP_L5S, "________________RESPONSE");
        // processText5B writes both line-5 rows, replacing the RESPONSE caption written just
        // above.
        processText5B();
        setDispLine(CduHub.DSP_L6S, "------------------------");
        setDispLine(CduHub.DSP_L6B, verifMode > -1 ? "<UPLINK_________________"
                : "<REJECT_DUE_TO__________");
    }
    /**
     * UNABLE replies open the reject-due-to page and others the pgAtcTransmL or pgAtcTransmR page,
     * choosing the L page only when cduId is 'L'.
     */
    void left6(ControlDisplayUnit cdu){
        if(verifMode <= -1){
            if(cdu.cduId == 'L'){
                cdu.selectCduPage(CduHub.pg[CduHub.pgRejectDueToL], 500);
            }else{
                cdu.selectCduPage(CduHub.pg[CduHub.pgRejectDueToR], 500);
            }
        }else{
            if(cdu.cduId == 'L'){
                cdu.selectCduPage(CduHub.pg[CduHub.pgAtcTransmL], 500);
            }else{
                cdu.selectCduPage(CduHub.pg[CduHub.pgAtcTransmR], 500);
            }
        }
    }
    void right5(ControlDisplayUnit cdu){
        cdu.setBlankTime(400);
        if(verifMode <= -1){
            // Joins the filled lines in order, each trimmed and followed by "^^", stopping at the
            // first empty one; this relies on specialJob's compaction. Example: text1 "A", text2
            // "<" gives "A^^".
            StringBuilder strB = new StringBuilder();
            if(text1.charAt(0) != '<'){
                strB.append(Expression.getWhiteSpacedAndTrimmed(new StringBuilder(text1))).append("^^");
                if(text2.charAt(0) != '<'){
                    strB.append(Expression.getWhiteSpacedAndTrimmed(new StringBuilder(text2))).append("^^");
                    if(text3.charAt(0) != '<') {
                        strB.append(Expression.getWhiteSpacedAndTrimmed(new StringBuilder(text3))).append("^^");
                    }
                }
            }
            if(Fans.downlinkResponse(msgSendId, verifMode, strB.toString())){
                processText5B();
            }
        }else{
            if(Fans.downlinkResponse(msgSendId, verifMode, "")){
                processText5B();
            }
        }
    }
}

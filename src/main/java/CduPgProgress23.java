/**
 * Shows the second progress page by copying text that FmcProgress2 keeps in StringBuilders into
 * each display row. It adds fixed labels for track errors, TAS, fuel used, SAT and the numbered
 * fuel columns. Both line-5 keys call FmcProgress2.processCduInputFromProgress22 after
 * setBlankTime(300), passing true for the left key and false for the right. The page keys step to
 * the 1/3 and 3/3 progress pages.
 */
class CduPgProgress23 extends CduHub.Page {

  CduPgProgress23(int tS, int tB) {  super(tS, tB);  }

  @Override
  void processTitle() {  setDispLine(CduHub.DSP_TIT, FmcRte.progr23Str);  }

  @Override
  void processText1s() {
     setDispLine(CduHub.DSP_L1S, FmcProgress2.sbProg23tit1.toString());
     return;
  }

  @Override
  void processText1B() {
    setDispLine(CduHub.DSP_L1B, FmcProgress2.sbWind.toString());
    return;
  }

  StringBuilder sb2B = new StringBuilder("________________________");

  @Override
  void processText2B() {
    setDispLine(CduHub.DSP_L2B, FmcProgress2.sbTrkError.toString());
    return;
  }

  @Override
  void processText3B() {
    setDispLine(CduHub.DSP_L3B, FmcProgress2.sbCduTasTotSat.toString());
    return;
  }

  @Override
  void processText4B() {
    setDispLine(CduHub.DSP_L4B, FmcProgress2.sbCduFuelUsed.toString());
    return;
  }

  @Override
  void processText5B() {
    setDispLine(CduHub.DSP_L5B, FmcProgress2.sbCduUsePrompts.toString());
    return;
  }

  @Override
  void processText6s() {
     setDispLine(CduHub.DSP_L6S, FmcProgress2.sbCduFuelQtyTitles.toString());
     return;
  }

  @Override
  void processText6B() {
    setDispLine(CduHub.DSP_L6B, FmcProgress2.sbCduFuelQty.toString());
    return;
  }

  @Override
  void processAll() {
    // Nothing is written unless Network.notClient() holds. The 1s and 6s title rows come from
    // FmcProgress2, while the other label rows are constants written just before their data rows.
    if(Network.notClient()) {
      processTitle();
      processText1s();
      processText1B();
      setDispLine(CduHub.DSP_L2S, "_XTK_ERROR_____VTK_ERROR");
      processText2B();
      setDispLine(CduHub.DSP_L3S,"_TAS____FUEL_USED____SAT");
      processText3B();
      setDispLine(CduHub.DSP_L4S,"___1_____2______3_____4_");
      processText4B();
      setDispLine(CduHub.DSP_L5S,"________________________");
      processText5B();
      processText6s();
      processText6B();
    }
  }

  /* - - - - - - enter  - - - - -*/

  @Override
  void left5(ControlDisplayUnit cdu) {

    cdu.setBlankTime(300);
    FmcProgress2.processCduInputFromProgress22(true);
  }

  @Override
  void right5(ControlDisplayUnit cdu) {

    cdu.setBlankTime(300);
    FmcProgress2.processCduInputFromProgress22(false);
  }

  @Override
  void pagePrev(ControlDisplayUnit cdu) {
    cdu.selectCduPage(CduHub.pg[CduHub.pgProgress13], 500);
  }
  @Override
  void pageNext(ControlDisplayUnit cdu) {
    cdu.selectCduPage(CduHub.pg[CduHub.pgProgress33], 500);
  }
} // END Class

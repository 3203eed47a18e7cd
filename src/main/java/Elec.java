/*
 * Simulates an electrical power network as a graph of Adapter nodes, each holding a voltage and a
 * summed load current. Generators and batteries are the leaves; switches, buses, rectifiers,
 * chargers, inverters and transformers pull their voltage from one or more source nodes through
 * calcStatus, and setAmperage pushes load current back up toward whichever source feeds the node.
 * init wires the graph once; computeVoltagesMain recomputes the AC side, then the DC, battery,
 * standby and lighting nodes in source-before-consumer order, ending in computeAmperage, which
 * zeroes every current, hands each feed node's voltage to its consumers and sums their draw
 * upstream. runAllegro drives the periodic work: battery drain and charge through the shared
 * Glob.qi table, reading battery volts back and rerunning the voltage pass when they change,
 * random battery flicker, and a delayed background thread that formats every node reading as text.
 */
import java.util.Random;

/**
 * All state is static, so every method works on one shared graph; the three compute methods are
 * static synchronized and therefore share the lock on this class, which also lets them call each
 * other on the same thread.
 */
class Elec {

   static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
                    
   /**
    * Request flag polled by runModerato; askAndReset reads and clears it in one call, and a
    * reported request triggers a standalone computeAmperage unless the global power bits changed
    * in the same tick.
    */
   static                    ThreadSafeUpdSignal updAmperage = new ThreadSafeUpdSignal();
   static                    ThreadSafeUpdSignal updAmp1Sec = new ThreadSafeUpdSignal();
   
                    /**
                     * Text shown in the analysis area; it keeps this placeholder until the first
                     * ThreadAnalysisText run replaces it with the formatted node readings.
                     */
                    static String analysisText = "Please wait ...";
                    /**
                     * Countdown in the units of Core.deltaAllegro; computeAmperage sets it to 900
                     * when an instructor is present, and runAllegro starts the text thread once it
                     * reaches zero or below, so a burst of passes inside that window leads to a
                     * single rebuild.
                     */
                    static int makeAnalysisTextDelay;
                    /**
                     * Counts analysis text builds; it is printed on the last row of the text next
                     * to the voltage and current pass counters.
                     */
                    static int dCount;

   
   /**
    * Values for outTypeAC: true marks an AC node and false a DC node; constructors compare them to
    * print a mismatch warning when a node is wired to a source of the other type.
    */
   static final boolean AC = true, DC = false;
   static final boolean GND = true, HOT = false;
   
   /**
    * Base node of the network: outVolt is the voltage it delivers now and amperage the current
    * summed from its loads in the running pass. This base class has no source, so its setAmperage
    * only accumulates; subclasses with sources add a calcStatus and most of them forward current
    * upstream.
    */
   static class Adapter {
     String name = "noname";   
     boolean outTypeAC, outputGrounded;
     /**
      * outVoltEx holds the voltage last reported by getHasChangedThenReset; starting it at 1.0
      * rather than 0 makes the first check on a node that is still at 0 V report a change.
      */
     float outVolt = 0.0f, outVoltEx = 1.0f, amperage; 
     String str(){
        final StringBuilder sb = new StringBuilder(name);
        sb.append(": ");
        // Below 0.01 V the text is the constant 000.0; otherwise the value is cut, not rounded, to
        // two decimals through an int cast, e.g. 114.987 V gives 11498 and prints 114.98.
        sb.append((outVolt < 0.01) ? "000.0" : ((int)(outVolt*100.0f))/100.0f);
        // Current uses the same two-decimal cut and prints 0.0 below 0.01 A, so tiny residual
        // draws show as zero in the analysis text.
        sb.append("V/").append((amperage < 0.01) ? 0.0f : ((int)(amperage*100.0f))/100.0f).append('A');
        return sb.toString();
     }
     /**
      * Any positive voltage counts as powered, however small; callers that need a threshold
      * compare outVolt directly, as the 97 V and 4.3 V tests in the distribution pass do.
      */
     boolean isPowered(){
       return outVolt > 0.0f;
     }
    /**
     * Reports whether outVolt moved since the previous call and stores the new value, so each call
     * consumes the change; a second check of the same node in the same pass returns false.
     */
    boolean getHasChangedThenReset(){
      if (outVoltEx != outVolt){
        outVoltEx = outVolt;
        return true;
      }
      else return false;
    }
     /**
      * Has to run for every node before a new current pass, because setAmperage only adds;
      * resetAllAmps does this for the whole graph.
      */
     void resetAmperage(){
       amperage =  0.0f;
     }
     /**
      * Adds rather than assigns, so several consumers and several downstream nodes feeding into
      * one node sum up; on this base class the current stops here, which makes generators and
      * batteries the end of every upstream walk.
      */
     void setAmperage(final float amp){
       amperage +=  amp;
     }
   }
   
   /**
    * Constant-voltage AC source: outVolt is either fixVoltage or 0, toggled from outside through
    * setPowerOn, and it starts unpowered because outVolt defaults to 0.
    */
   static class Generator extends Adapter {
     float fixVoltage;
     Generator(final String label, final float voltage){
       name = label;
       outTypeAC = AC;
       fixVoltage = voltage;
     }
     /**
      * Switching on copies the nominal voltage unchanged, e.g. GenEng2 reads 115.2 V at once;
      * there is no ramp and no sag under load.
      */
     void setPowerOn(final boolean b){
       outVolt = b ? fixVoltage : 0.0f;
     }
     /**
      * Generators print only their voltage plus padding; the summed amperage is kept but left out
      * of the text.
      */
     String str(){
        if (outVolt < 0.01)
          return new StringBuffer().append(name).append(": 000.0V      ").toString();
        else
          return new StringBuffer().append(name).append(": ").append(outVolt + "V      ").toString();
     }
   }
   
   /**
    * DC battery whose voltage lives in the Glob.qi slot globiIdx as whole centivolts; charging
    * writes the new value there and runAllegro copies it back into outVolt every tick, so outVolt
    * mirrors that slot.
    */
   static class Battery extends Adapter {
     /**
      * maxVolt is the ceiling used by charging and by the Charger curve, which switches to its
      * limit output once the battery reaches it.
      */
     float chrgIntervalTimer = 1.0f, maxVolt;
     Adapter charger;
     /**
      * Index into Glob.qi of the slot that holds this battery's centivolts.
      */
     int globiIdx;
     /**
      * tmpV is scratch for the next centivolt value; maxCentiVolt is maxVolt in whole centivolts;
      * voltEx is the raw reading runAllegro last compared against to decide whether to rerun the
      * voltage pass.
      */
     int tmpV, maxCentiVolt, voltEx;
     /**
      * Switch event from ElecDistrib; a val of 2 forces the battery to zero in charging.
      */
     SwitchEvent seMf;
     Battery(final String label, final float maxVoltage, final Adapter chargerSource, final int globIndex, final SwitchEvent switchEvent){
       name = label;
       maxVolt = maxVoltage;
       // Rounded once here so the cap in charging compares whole centivolts, e.g. 27.95 V becomes
       // 2795.
       maxCentiVolt = Math.round(maxVoltage*100.0f);
       charger = chargerSource;
       // Starts full and as DC; the first runAllegro read then replaces this with whatever the qi
       // slot holds.
       outVolt = maxVolt;
       outTypeAC = DC;
       globiIdx = globIndex;
       seMf = switchEvent;
     }
     
     // Drains or charges the battery voltage, stored in centivolts in the global qi table
     void charging(final float delt){
       // val 2 takes precedence over both drain and charge; the zero is written only while outVolt
       // is not already 0, so repeated calls do not keep rewriting the slot.
       if (seMf.val == 2){
         if (outVolt != 0f){
           outVolt = 0f;
           Glob.qi[globiIdx].transfer(0, 'w', 1);
         }
       }
       else if (amperage > 0f){
        // Drain happens only when the last current pass left load on this battery, i.e. a
        // DualSourceBus above it picked it as the higher source, and only while it still has
        // voltage.
        if (outVolt > 0f){
          // Drain in centivolts is amperage times the elapsed delta times 5.6e-06, raised to at
          // least 1 so any load lowers the value. With 10 A and a delta of 87000 this is 4.872, so
          // a 27.95 V battery goes from 2795 to round(2790.128) = 2790, i.e. 27.90 V.
          float drain = amperage*delt*5.6e-06f;
          if (drain < 1f)
            drain = 1f;
          tmpV = Math.round(outVolt*100.0f - drain);
          // Negative results are clamped to 0 before writing, so a large delta cannot push the
          // stored value below empty.
          Glob.qi[globiIdx].transfer(tmpV < 0 ? 0 : tmpV, 'w', 1);
        }
     } else if (charger.isPowered() && outVolt >= 4.0f && outVolt < maxVolt) {
        // Rise in centivolts is delta times 0.00017, tripled from 27.5 V up and raised to at least
        // 1. With a delta of 87000 at 27.60 V: 14.79 times 3 is 44.37, and 2760 + 44.37 rounds to
        // 2804, which the cap below trims to 2795 for a 27.95 V battery.
        float charge = delt*0.00017f;
        if (outVolt >= 27.5f) charge *= 3.0f;
        if (charge < 1f) charge = 1f;
        tmpV = Math.round(outVolt*100.0f + charge);
        // The cap keeps the stored value at or under the battery's nominal maximum however long
        // the delta was.
        if (tmpV > maxCentiVolt) tmpV = maxCentiVolt;
        Glob.qi[globiIdx].transfer(tmpV < 0 ? 0 : tmpV, 'w', 1);
      }
    }  
   }
   
   /**
    * Single-source node: voltage is copied from source, and every ampere drawn is both counted
    * here and passed on unchanged to source.
    */
   static class Bus extends Adapter {
     Adapter source;
     Bus(final String label, final boolean isAc, final Adapter src){
       name = label;
       outTypeAC = isAc;
       source = src;
       // The mismatch is only printed; the node is still built and wired as given. The other
       // constructors below warn the same way.
       if (source != null && source.outTypeAC != outTypeAC)
         System.out.println("AC/DC mismatch: " + name);
     }
     /**
      * Reads source.outVolt as it stands, so source must already have been computed in the current
      * pass for the result to be current.
      */
     void calcStatus(){
       outVolt = source.outVolt; 
      }
      /**
       * Forwarding the same amount lets every Bus and switch along a chain show the full load
       * passing through it.
       */
      void setAmperage(final float amp){
       amperage +=  amp;
       source.setAmperage(amp);
      } 
   }

    /**
     * Node fed by two sources at once that takes the higher voltage, like a pair of diodes;
     * current goes back only to the source that wins.
     */
    static class DualSourceBus extends Adapter {
      Adapter sourceMain, sourceTie;
      DualSourceBus(final String label, final boolean isAc, final Adapter mainSrc, final Adapter tieSrc){
        name = label;
        outTypeAC = isAc;
        sourceMain = mainSrc;
        sourceTie = tieSrc;
        if (sourceMain != null && sourceMain.outTypeAC != outTypeAC)
          System.out.println("AC/DC mismatch on main source: " + name);
        if (sourceTie != null && sourceTie.outTypeAC != outTypeAC)
          System.out.println("AC/DC mismatch on tie source: " + name);
      }
      /**
       * Result is the larger of main and tie; when they are equal the main value stays. E.g. Bus
       * DC1 with TRU1 at 28.03 V and its DCIR leg at 27.99 V reads 28.03 V.
       */
      void calcStatus(){
        outVolt = sourceMain.outVolt;
        if (outVolt < sourceTie.outVolt) outVolt = sourceTie.outVolt;
      }
      /**
       * The feeding source is chosen again from the sources' present voltages, not from anything
       * stored by calcStatus; the tie source gets the current only when strictly higher, so equal
       * voltages send it to the main source.
       */
      void setAmperage(final float amp){
        amperage +=  amp;
        if (sourceMain.outVolt < sourceTie.outVolt)
          sourceTie.setAmperage(amp);
        else
          sourceMain.setAmperage(amp);
      } 
    }
    
    /**
     * Tie bus joining five AC feeds and taking their highest voltage; it starts from the SSB feed
     * and raises outVolt through the other four.
     */
    static class AcTieBus extends Adapter {
      Adapter sourceEngA, sourceEngB, sourceExt, sourceApu, sourceSsb;
      AcTieBus(final String label, final Adapter engASrc, final Adapter engBSrc, final Adapter extSrc, final Adapter apuSrc, final Adapter ssbSrc){
        name = label;
        outTypeAC = AC;
        sourceEngA = engASrc;
        sourceEngB = engBSrc;
        sourceExt = extSrc;
        sourceApu = apuSrc;
        sourceSsb = ssbSrc;
      }
      /**
       * All five sources are dereferenced, so all must be non-null here; init supplies all five
       * for both sync buses.
       */
      void calcStatus(){
        outVolt = sourceSsb.outVolt;
        if (outVolt < sourceEngA.outVolt) outVolt = sourceEngA.outVolt;
        if (outVolt < sourceEngB.outVolt) outVolt = sourceEngB.outVolt;
        if (outVolt < sourceExt.outVolt) outVolt = sourceExt.outVolt;
        if (outVolt < sourceApu.outVolt) outVolt = sourceApu.outVolt;
      }
      /**
       * Current is neither counted nor forwarded, so loads reached through a tie bus are not
       * charged to any generator behind it and its amperage stays 0.
       */
      void setAmperage(final float amp){}
      /**
       * Voltage-only text, without the trailing padding used by switches.
       */
      String str(){
        if (outVolt < 0.01)
          return new StringBuffer().append(name).append(": 000.0V").toString();
        else
          return new StringBuffer().append(name).append(": ").append(outVolt + "V").toString();
      }
    }
    
    /**
     * DC tie bus with four feeds that takes the highest voltage; like AcTieBus it absorbs current
     * without forwarding it.
     */
    static class DcTieBus extends Adapter {
      Adapter source1, source2, source3, source4;
      DcTieBus(final String label){
        name = label;
        outTypeAC = DC;
      }
      /**
       * Sources come after construction because the DCIR tie legs that feed this bus are built
       * from the DC buses, which in turn take DCIR bus legs sourced from this bus; calcStatus
       * dereferences all four, so this must run first.
       */
      void setSources(final Adapter feed1, final Adapter feed2, final Adapter feed3, final Adapter feed4){
        source1 = feed1;      source2 = feed2;      source3 = feed3;      source4 = feed4;
      }
      /**
       * Highest of the four DCIR tie legs; an open DCIR contributes 0 V, so an isolated DC bus
       * drops out of the maximum.
       */
      void calcStatus(){
        outVolt = source1.outVolt;
        if (outVolt < source2.outVolt) outVolt = source2.outVolt;
        if (outVolt < source3.outVolt) outVolt = source3.outVolt;
        if (outVolt < source4.outVolt) outVolt = source4.outVolt;
      }
      void setAmperage(final float amp){}
      String str(){
        if (outVolt < 0.01)
          return new StringBuffer().append(name).append(": 000.0V").toString();
        else
          return new StringBuffer().append(name).append(": ").append(outVolt + "V").toString();
      }
    }

    static class Elcu extends Adapter {
      Adapter source;
      Elcu(final String label, final boolean isAc, final Adapter src){
        name = label;
        outTypeAC = isAc;
        source = src;
        if (source != null && source.outTypeAC != outTypeAC)
          System.out.println("AC/DC mismatch: " + name);
      }
      void setAmperage(final float amp){
        amperage +=  amp;
        source.setAmperage(amp);
      } 
    }

    /**
     * Two-state pass-through: closed passes the source voltage, open gives 0 V. closed defaults to
     * true, so a switch that nothing opens simply follows its source.
     */
    static class OneWaySwitch extends Adapter {
      Adapter source;
      boolean closed = true;
      OneWaySwitch(final String label, final boolean isAc, final Adapter src){
        name = label;
        outTypeAC = isAc;
        source = src;
        if (source != null && source.outTypeAC != outTypeAC)
          System.out.println("AC/DC mismatch: " + name);
      }
      /**
       * Rewires the switch after construction; init uses it to close loops whose other end did not
       * exist yet, and optionSwitching moves cP6J4 between two feeds.
       */
      void setSource(final Adapter newSource){
        source = newSource;
        if (source != null && source.outTypeAC != outTypeAC)
          System.out.println("AC/DC mismatch: " + name);
      }
      /**
       * Reads the source's outVolt as computed so far; if that source is recomputed later in the
       * same pass, this switch sees the new value only on the next pass.
       */
      void calcStatus(){
        outVolt = closed ? source.outVolt : 0.0f;
      }
      /**
       * Current is forwarded whether the switch is open or closed; an open switch just hands its
       * loads 0 V during the current pass.
       */
      void setAmperage(final float amp){
        amperage +=  amp;
        source.setAmperage(amp);
      } 
    }
    
    /**
     * OneWaySwitch variant that keeps no current: current stops at this node, so loads drawn over
     * a tie or contactor link go no further upstream.
     */
    static class OneWaySwitchNoAmp extends OneWaySwitch {
      OneWaySwitchNoAmp(final String label, final boolean isAc, final Adapter src){
        super(label,isAc,src);
      }
      String str(){
        if (outVolt < 0.01)
          return new StringBuffer().append(name).append(": 000.0V      ").toString();
        else
          return new StringBuffer().append(name).append(": ").append(outVolt + "V      ").toString();
      }
      /**
       * Swallows current entirely: neither counted here nor forwarded.
       */
      void setAmperage(final float amp){}
    }
    
    /**
     * Picks one of two sources; calcStatus records the choice so that setAmperage later sends load
     * current to the same source that supplied the voltage.
     */
    static class ChangeOverSwitch extends Adapter {
      Adapter source1, source2;
      /**
       * Choice made by the last calcStatus; read by the r7224 condition and by the transfer-bus
       * status messages.
       */
      boolean src1selected;
      ChangeOverSwitch(final String label, final boolean isAc, final Adapter first, final Adapter second){
        name = label;
        outTypeAC = isAc;
        source1 = first;
        source2 = second;
        if (source1 != null && source1.outTypeAC != outTypeAC)
          System.out.println("AC/DC mismatch source 1");
        if (source2 != null && source2.outTypeAC != outTypeAC)
          System.out.println("AC/DC mismatch source 2: " + name);
      }
      /**
       * Used for switches created with null sources, such as coR8288toR8289, once the nodes they
       * choose between exist.
       */
      void setSources(final Adapter first, final Adapter second){
        source1 = first;
        source2 = second;
        if (source1 != null && source1.outTypeAC != outTypeAC)
          System.out.println("AC/DC mismatch source 1");
        if (source2 != null && source2.outTypeAC != outTypeAC)
          System.out.println("AC/DC mismatch source 2: " + name);
      }
      /**
       * selectFirst true takes source1, false takes source2, e.g. coTransferBusFo.calcStatus(true)
       * reads cP6B7; it has to run in each pass before setAmperage, since setAmperage routes by
       * the stored choice.
       */
      void calcStatus(final boolean selectFirst){
        src1selected = selectFirst;
        outVolt = selectFirst ? source1.outVolt : source2.outVolt;
      }
      /**
       * Routes by the choice stored in the last calcStatus, not by present voltages as
       * DualSourceBus does.
       */
      void setAmperage(final float amp){
        amperage +=  amp;
        if (src1selected)
          source1.setAmperage(amp);
        else
          source2.setAmperage(amp);
      } 
    }

    /**
     * DC-to-AC stage: output is five times the input voltage, capped at limit, or 0 while off;
     * load current goes back to the DC input multiplied by 4.107143.
     */
    static class Inverter extends Adapter {
      Adapter inputBus;
      float limit;
      boolean off;
      Inverter(final String label, final Adapter input, final float limitVolt){
        name = label;
        outTypeAC = AC;
        inputBus = input;
        limit = limitVolt;
        // Warns when the input is AC, the opposite of the other converters, which warn on a DC
        // input.
        if (inputBus != null && inputBus.outTypeAC)
          System.out.println("AC/DC input mismatch: " + name);
      }
      /**
       * Example with limit 114.5: a 28.03 V input gives 140.15, cut to 114.5; a 20 V input gives
       * 100 V; 0 V in gives 0 V out.
       */
      void calcStatus(){
        if (off)
          outVolt = 0f;
        else {
          outVolt = inputBus.outVolt * 5.0f;
          if (outVolt > limit) outVolt = limit;
        }
      }
      /**
       * 1 A drawn on the AC side shows as about 4.11 A on the input.
       */
      void setAmperage(final float amp){
        amperage +=  amp;
        inputBus.setAmperage(amp*4.107143f);
      } 
    }

    /**
     * AC stage that passes the input voltage through capped at limit; load current goes back
     * scaled by 0.24347825.
     */
    static class Transformer extends Adapter {
      Adapter inputBus;
      float limit;
      Transformer(final String label, final Adapter input, final float limitVolt){
        name = label;
        inputBus = input;
        limit = limitVolt;
        outTypeAC = AC;
        if (inputBus != null && inputBus.outTypeAC == DC)
          System.out.println("AC/DC input mismatch: " + name);
      }
      /**
       * With T150's limit of 27.97, a 115 V ground service bus gives 27.97 V and an unpowered one
       * 0 V.
       */
      void calcStatus(){
        outVolt = inputBus.outVolt > limit ? limit : inputBus.outVolt;
      }
      /**
       * 10 A drawn here shows as about 2.43 A on the input bus.
       */
      void setAmperage(final float amp){
        amperage +=  amp;
        inputBus.setAmperage(amp*0.24347825f);
      } 
    }
    
    /**
     * AC-to-DC unit: same voltage cap and current scaling as Transformer, plus a fail flag that
     * forces 0 V whatever the input.
     */
    static class Tru extends Adapter {
      Adapter inputBus;
      float limit;
      /**
       * When set, calcStatus outputs 0 V and isVoltLow reports true.
       */
      boolean fail;
      Tru(final String label, final Adapter input, final float limitVolt){
        name = label;
        outTypeAC = DC;
        inputBus = input;
        limit = limitVolt;
        if (inputBus != null && inputBus.outTypeAC == DC)
          System.out.println("AC/DC input mismatch: " + name);
      }
      /**
       * 18 V threshold used by postEfis for the per-unit status messages; an unpowered unit at 0 V
       * counts as low.
       */
      boolean isVoltLow(){
        return outVolt < 18.0f;
      }
      /**
       * E.g. TRU1 with a 115 V input and limit 28.03 gives 28.03 V; with fail set it gives 0.
       */
      void calcStatus(){
        outVolt = fail ? 0f : ((inputBus.outVolt > limit) ? limit : inputBus.outVolt);
      }
      void setAmperage(final float amp){
        amperage +=  amp;
        inputBus.setAmperage(amp*0.24347825f);
      } 
    }

    /**
     * Battery charger whose DC output follows a curve over its battery's voltage, so the
     * DualSourceBus it shares with the battery picks the charger while the charger's output is
     * higher.
     */
    static class Charger extends Adapter {
      Adapter inputBus;
      float limit, ov;
      /**
       * Filled in by init after both charger and battery exist; calcStatus reads it whenever the
       * input is at 99 V or more, so it must be set before the first pass.
       */
      Battery batInternal;
      Charger(final String label, final Adapter input, final float limitVolt){
        name = label;
        outTypeAC = DC;
        inputBus = input;
        limit = limitVolt;
        if (inputBus != null && inputBus.outTypeAC == DC)
          System.out.println("AC/DC input mismatch: " + name);
      }
      boolean isVoltLow(){
        return outVolt < 18.0f;
      }
      void calcStatus(){
        // Below 99 V on the AC input the charger outputs nothing, whatever the battery state.
        if (inputBus.outVolt < 99f)
          outVolt = 0f;
        else
        if (batInternal.outVolt < batInternal.maxVolt){
          // Curve: under 4 V gives 0; 4 to 21 V rises from 25 to 28.5; 21 to 26 V rises from 28.5
          // to 31.5; from 26 V it falls 2 V per volt but never below limit; at or above maxVolt it
          // is exactly limit. E.g. a 12.5 V battery gives 25 + 8.5/17*3.5 = 26.75 V.
          if (batInternal.outVolt < 4.0f)
            outVolt = 0f;
          else
          if (batInternal.outVolt < 21.0f)
            outVolt = 25.0f + (batInternal.outVolt - 4.0f)/17.0f*3.5f;
          else
          if (batInternal.outVolt < 26.0f)
            outVolt = 28.5f + (batInternal.outVolt - 21.0f)/5.0f*3.0f;
          else {
            // Charging voltage falls towards the limit as the battery fills up
            ov = 31.5f - (batInternal.outVolt - 26.0f)/2.0f*4.0f;
            // With the main charger's limit 28.04: a 27.0 V battery gives 31.5 - 2 = 29.5 V; at
            // 27.9 V the curve gives 27.7, which is raised to 28.04.
            outVolt = ov < limit ? limit : ov;
          }
        }
        else
          outVolt = limit;
      }
      /**
       * Same scaling as Transformer: current goes back to the AC input times 0.24347825.
       */
      void setAmperage(final float amp){
        amperage +=  amp;
        inputBus.setAmperage(amp*0.24347825f);
      } 
    }

    /**
     * Network nodes, created once by init and then shared by every compute method and by other
     * classes that read their state.
     */
    static Generator genEng1, genEng2, genEng3, genEng4, genExt1, genExt2, genApu1, genApu2;
   static  Battery batMain, batApu;
   /**
    * Engine generator breakers; each is the main source of its AC bus and keeps current, so bus
    * loads reach the engine generators.
    */
   static OneWaySwitch gcBreakerEng1, gcBreakerEng2, gcBreakerEng3, gcBreakerEng4;
   static OneWaySwitch owsChrgApu, owsChrgMain;
   /**
    * External and APU power contactors into the sync buses; as NoAmp switches, tie loads stop
    * here.
    */
   static OneWaySwitchNoAmp owsExtPow1, owsExtPow2;
   static OneWaySwitchNoAmp owsApuPow1, owsApuPow2;
   /**
    * btbToTieAc legs carry each AC bus into its sync bus; btbToBusAc legs carry the sync bus back
    * to the AC bus.
    */
   static OneWaySwitchNoAmp btbToTieAc1, btbToTieAc2, btbToTieAc3, btbToTieAc4;
   static OneWaySwitchNoAmp btbToBusAc1, btbToBusAc2, btbToBusAc3, btbToBusAc4;
   /**
    * DCIR pairs linking each DC bus to the DC tie bus in both directions; the distribution pass
    * opens or closes both legs of a pair together.
    */
   static OneWaySwitchNoAmp dcirToTie1, dcirToTie2, dcirToTie3, dcirToTie4;
   static OneWaySwitchNoAmp dcirToBus1, dcirToBus2, dcirToBus3, dcirToBus4;
   /**
    * Cross-links between the left and right AC sync buses.
    */
   static OneWaySwitchNoAmp ssbToLeft, ssbToRight;
   /**
    * AC buses 1 to 4, each the higher of its generator breaker and its return tie leg.
    */
   static  DualSourceBus busAc1, busAc2, busAc3, busAc4;
   static DualSourceBus busDc1, busDc2, busDc3, busDc4;
   /**
    * Hot APU battery bus and main battery pole, each the higher of its charger and its battery.
    */
   static DualSourceBus busHotBatApu, batPoleMain; 
   static Bus busHotBatMnK1;
   static DualSourceBus busBatApu, busBatMain;
   static Bus busTransferFo, busTransferCp, busGndHandling, busGndService, busGndServ28Ac;
   /**
    * Transformers with caps near 28 V.
    */
   static Transformer t150, t94;
   static AcTieBus busAcSyncLeft, busAcSyncRight;
   static DcTieBus busDcSync;
   /**
    * Rectifier units; GhbA and GhbB hang off the ground handling bus, the other four off AC buses
    * 1 to 4 through cP6 switch chains.
    */
   static Tru transRect1, transRect2, transRect3, transRect4, transRectGhbA,transRectGhbB;
   static Charger chrgBatApu, chrgBatMain;
   static Inverter inverterMain;
   /**
    * Change-over switches whose selection is set in every pass from relay conditions.
    */
   static ChangeOverSwitch coTransferBusFo, coTransferBusCp, coApuBatBus, coStbyXfrRel;
   static OneWaySwitch owsMnBatRelC, owsMnBatRelB, owsMnBatRelA;
   static OneWaySwitch owsBatXfrRelC, owsBatXfrRelB, owsBatXfrRelA;
   static  DualSourceBus toMainInverter; 
   static Bus busStandbyMain, busStandbyApu;
   static OneWaySwitch owsApuInvXfr, owsApuInvXfrAltn;
   static Inverter inverterApu;
   static ChangeOverSwitch coApuStbyXfr;
   static DualSourceBus fromM4534DiodeR7687B;
   static OneWaySwitch owsXfrTow, owsXfrTowA;
   static Inverter inverterTow;
   static Transformer transformerTow;
   static OneWaySwitch owsMnDkCgoHdlgA2, owsMnDkCgoHdlgX2;
   static DualSourceBus busMnDkCargoHdlg;
   static ChangeOverSwitch coR7734a, coR7734b, coR7786d, coR7735c, coR7733b; 
   static DualSourceBus m855m866, m853;
   static OneWaySwitch owsR8288fromB26toR8289, owsR8288fromB26toR8290;
   static ChangeOverSwitch coR8288toR8289, coR8289;
   static OneWaySwitch owsR8289Upr, owsR8289Lwr;
   static OneWaySwitch owsR8290Upr, owsR8290Lwr;
   static DualSourceBus busR8290UprLwrToR8288co, busAltnEfisPfdNdCp;
                    
   /**
    * Single-feed OneWaySwitch nodes with cP6 and cP7 names; nothing here opens any of them, so
    * each follows its source and serves as a point where loads attach and their currents are
    * summed.
    */
   static OneWaySwitch cP6A2, cP6B2, cP6A5, cP6A11, cP6A14, cP6A20, cP6B20, cP6A23, cP6A25, cP6A29, cP6A32;
   static OneWaySwitch cP6K6, cP6K8, cP6A26, cP6A27, cP6A28, cP6A9, cP6A10, cP6B10, cP6B9, cP6B7, cP6B11;
   static OneWaySwitch cP6B5, cP6B23, cP6B24, cP6G9, cP6K1, cP6J9, cP6J7, cP6K2, cP6K3, cP6J8, cP6K4, cP6K5;
   static OneWaySwitch cP6J5, cP6J6, cP6B26, cP6A8, cP6J18, cP6B27, cP6B28, cP6E22, cP6L1, cP6L2, cP6L3, cP6F24, cP6F23, cP6F22, cP6A24;
   static OneWaySwitch cP6E19, cP6E23, cP6E26, cP6E20, cP6E21, cP6E27, cP6D19, cP6E24, cP6A6, cP6J1, cP6J4, cP6G6, cP6G7, cP7B25;
   static OneWaySwitch cP6B14, cP6K7, cP6A18, cP6A7, cP6A36, cP6K9, cP7A18, cP7A19, cP6A35, cP6A17, cP6D23;
   /**
    * Set in computeVoltagesMain from ElecControls: true when genRunningA2 holds with closedA2
    * false, or genRunningX2 with closedX2 false.
    */
   static boolean cargoHdlgBusOn;
   
   /**
    * Builds the graph once, sources before consumers; the few nodes that refer to something built
    * later start with a null source and are linked with setSource or setSources further down. It
    * must run before any compute method, since those dereference the nodes directly.
    */
   static void init(){
     // Battery charge units are initialised before the network is built.
     ElecBcu.init();

      
     //===========================================
     // Supply sources
     //===========================================
     genEng1 = new Generator("GenEng1", 114.9f);
     // Nominal voltages differ slightly; because tie buses take the maximum, the highest running
     // source, e.g. GenAPU2 at 115.3 V, sets a tie bus's voltage.
     genEng2 = new Generator("GenEng2", 115.2f);
     genEng3 = new Generator("GenEng3", 114.7f);
     genEng4 = new Generator("GenEng4", 114.8f);
     genExt1 = new Generator("GenEXT1", 115.0f);
     genExt2 = new Generator("GenEXT2", 114.6f);
     genApu1 = new Generator("GenAPU1", 115.1f);
     genApu2 = new Generator("GenAPU2", 115.3f);
     
     // The ground handling bus hangs directly on GenEXT1; the distribution pass puts GenAPU1's
     // voltage on it when this leaves it unpowered.
     busGndHandling = new Bus("Bus GH", AC, genExt1);
     transRectGhbA = new Tru("TRU GHB A", busGndHandling, 28.00f);
     transRectGhbB = new Tru("TRU GHB B", busGndHandling, 28.00f);
     
     //===========================================
     // AC buses
     //===========================================
     
     owsExtPow1 = new OneWaySwitchNoAmp("XPC1   ", AC, genExt1);
     // Each sync bus gets one external and one APU contactor: left takes 1, right takes 2.
     owsExtPow2 = new OneWaySwitchNoAmp("XPC2   ", AC, genExt2);
     owsApuPow1 = new OneWaySwitchNoAmp("APB1   ", AC, genApu1);
     owsApuPow2 = new OneWaySwitchNoAmp("APB2   ", AC, genApu2);
     
     // Created with null sources because the AC buses they read from are built further down; the
     // setSource calls after the buses link them.
     btbToTieAc1 = new OneWaySwitchNoAmp("BTB1 t ", AC, null);
     btbToTieAc2 = new OneWaySwitchNoAmp("BTB2 t ", AC, null);
     btbToTieAc3 = new OneWaySwitchNoAmp("BTB3 t ", AC, null);
     btbToTieAc4 = new OneWaySwitchNoAmp("BTB4 t ", AC, null);
     // SSB sides also start unwired; each is then sourced from the opposite sync bus, so the two
     // sync buses can feed each other.
     ssbToLeft = new OneWaySwitchNoAmp("SSB < ", AC, null);
     ssbToRight = new OneWaySwitchNoAmp("SSB > ", AC, null);
     // Sync bus feeds: two bus tie legs, one external contactor, one APU contactor and the SSB leg
     // from the other side.
     busAcSyncLeft = new AcTieBus("Bus AC Sync Left", btbToTieAc1, btbToTieAc2, owsExtPow1, owsApuPow1, ssbToLeft);
     busAcSyncRight = new AcTieBus("Bus AC Sync Right", btbToTieAc3, btbToTieAc4, owsExtPow2, owsApuPow2, ssbToRight);
     // Closes the loop left to right and right to left; computeVoltagesMain breaks this cycle by
     // zeroing the SSB legs before each pass.
     ssbToLeft.setSource(busAcSyncRight);
     ssbToRight.setSource(busAcSyncLeft);
     
     // Return path from each sync bus to its AC bus: buses 1 and 2 hang on the left sync bus, 3
     // and 4 on the right.
     btbToBusAc1 = new OneWaySwitchNoAmp("BTB1 b ", AC, busAcSyncLeft);
     btbToBusAc2 = new OneWaySwitchNoAmp("BTB2 b ", AC, busAcSyncLeft);
     btbToBusAc3 = new OneWaySwitchNoAmp("BTB3 b ", AC, busAcSyncRight);
     btbToBusAc4 = new OneWaySwitchNoAmp("BTB4 b ", AC, busAcSyncRight);
     
     gcBreakerEng1 = new OneWaySwitch("GCB1   ", AC, genEng1);
     gcBreakerEng2 = new OneWaySwitch("GCB2   ", AC, genEng2);
     gcBreakerEng3 = new OneWaySwitch("GCB3   ", AC, genEng3);
     gcBreakerEng4 = new OneWaySwitch("GCB4   ", AC, genEng4);
     // Main source is the engine breaker and tie source the return leg, so a bus whose generator
     // is at least as high as the tie keeps its own generator as feeder for current.
     busAc1 = new DualSourceBus("Bus AC1", AC, gcBreakerEng1, btbToBusAc1);
     busAc2 = new DualSourceBus("Bus AC2", AC, gcBreakerEng2, btbToBusAc2);
     busAc3 = new DualSourceBus("Bus AC3", AC, gcBreakerEng3, btbToBusAc3);
     busAc4 = new DualSourceBus("Bus AC4", AC, gcBreakerEng4, btbToBusAc4);
     // Completes the AC loop: bus to tie leg to sync bus to return leg to bus.
     btbToTieAc1.setSource(busAc1);
     btbToTieAc2.setSource(busAc2);
     btbToTieAc3.setSource(busAc3);
     btbToTieAc4.setSource(busAc4);
     
     // Chained switches: cP6A5 hangs on cP6A2, which hangs on AC bus 1, and likewise for buses 2
     // to 4; current drawn at the end of a chain passes through every link.
     cP6A2 = new OneWaySwitch("p6A2   ", AC, busAc1);
     cP6B2 = new OneWaySwitch("p6B2   ", AC, busAc1);
     cP6A5 = new OneWaySwitch("p6A5   ", AC, cP6A2);
     cP6A11 = new OneWaySwitch("p6A11  ", AC, busAc2);
     cP6A14 = new OneWaySwitch("p6A14  ", AC, cP6A11);
     cP6A20 = new OneWaySwitch("p6A20  ", AC, busAc3);
     cP6B20 = new OneWaySwitch("p6B20  ", AC, busAc3);
     cP6A23 = new OneWaySwitch("p6A23  ", AC, cP6A20);
     cP6A29 = new OneWaySwitch("p6A29  ", AC, busAc4);
     cP6A32 = new OneWaySwitch("p6A32  ", AC, cP6A29);
     
     // Each TRU sits at the end of one two-link chain; limits run from 27.99 to 28.03 V, so when
     // several are up the DC tie maximum comes from the highest of them.
     transRect1 = new Tru("TRU1   ", cP6A5,  28.030f);
     transRect2 = new Tru("TRU2   ", cP6A14, 27.990f);
     transRect3 = new Tru("TRU3   ", cP6A23, 28.010f);
     transRect4 = new Tru("TRU4   ", cP6A32, 28.020f);

     //===========================================
     // DC buses
     //===========================================
     busDcSync = new DcTieBus("Bus Tie DC");
     // Bus-side DCIR legs read the DC tie bus, which has no sources yet; setSources below fills
     // them in.
     dcirToBus1 = new OneWaySwitchNoAmp("DCIR1 b", DC, busDcSync);
     dcirToBus2 = new OneWaySwitchNoAmp("DCIR2 b", DC, busDcSync);
     dcirToBus3 = new OneWaySwitchNoAmp("DCIR3 b", DC, busDcSync);
     dcirToBus4 = new OneWaySwitchNoAmp("DCIR4 b", DC, busDcSync);
     // Each DC bus: main source its TRU, tie source its DCIR bus leg.
     busDc1 = new DualSourceBus("Bus DC1", DC, transRect1, dcirToBus1);
     busDc2 = new DualSourceBus("Bus DC2", DC, transRect2, dcirToBus2);
     busDc3 = new DualSourceBus("Bus DC3", DC, transRect3, dcirToBus3);
     busDc4 = new DualSourceBus("Bus DC4", DC, transRect4, dcirToBus4);
     // Tie-side legs carry each DC bus onto the tie bus.
     dcirToTie1 = new OneWaySwitchNoAmp("DCIR1 t", DC, busDc1);
     dcirToTie2 = new OneWaySwitchNoAmp("DCIR2 t", DC, busDc2);
     dcirToTie3 = new OneWaySwitchNoAmp("DCIR3 t", DC, busDc3);
     dcirToTie4 = new OneWaySwitchNoAmp("DCIR4 t", DC, busDc4);
     // Closes the DC loop; the distribution pass zeroes the bus-side legs before each pass to
     // break it.
     busDcSync.setSources(dcirToTie1, dcirToTie2, dcirToTie3, dcirToTie4);
     
     // DC chains: cP6A9 and cP6A10 hang on cP6K6 on DC bus 1, and cP6B10 and cP6B9 on cP6A9.
     cP6K6 = new OneWaySwitch("p6K6 ", DC, busDc1);
     cP6A9 = new OneWaySwitch("p6A9 ", DC, cP6K6);
     cP6A10 = new OneWaySwitch("p6A10 ", DC, cP6K6);
     cP6B10 = new OneWaySwitch("p6B10", DC, cP6A9);
     cP6B9 = new OneWaySwitch("p6B9 ", DC, cP6A9);
     // AC feeds for the transfer buses, taken from the AC 1, AC 2 and AC 3 chains.
     cP6B7 = new OneWaySwitch("p6B7 ", AC, cP6A2);
     cP6B11 = new OneWaySwitch("p6B11", AC, cP6A11);
     cP6B14 = new OneWaySwitch("p6B14  ", AC, busAc2);
     cP6B5 = new OneWaySwitch("p6B5 ", AC, cP6A2);
     cP6B23 = new OneWaySwitch("p6B23", AC, cP6A20);
     
     // DC bus 3 chain; cP6A26 is the control feed tested for relay r7224.
     cP6K8 = new OneWaySwitch("p6K8 ", DC, busDc3);
     cP6A27 = new OneWaySwitch("p6A27 ", DC, cP6K8);
     cP6A28 = new OneWaySwitch("p6A28 ", DC, cP6K8);
     cP6A26 = new OneWaySwitch("p6A26", DC, cP6K8);
     
     // F/O switch: first choice cP6B7 on the AC 1 chain, second cP6B11 on AC 2; captain switch:
     // first cP6B5 on AC 1, second cP6B23 on AC 3.
     coTransferBusFo = new ChangeOverSwitch("IBVS F/O", AC, cP6B7, cP6B11);
     coTransferBusCp = new ChangeOverSwitch("IBVS Cpt", AC, cP6B5, cP6B23);
     // Transfer buses follow whichever side their change-over switch selected.
     busTransferFo = new Bus("Bus Xfer F/O", AC, coTransferBusFo);
     busTransferCp = new Bus("Bus Xfer Cpt", AC, coTransferBusCp);
     // The ground service bus normally follows AC bus 1; the distribution pass can replace its
     // voltage with an external or APU generator's.
     busGndService = new Bus("Bus GS", AC, busAc1);
     // T150 caps the GS bus at 27.97 V for the 28 V AC bus and the cP6F24 and cP6D23 feeds.
     t150 = new Transformer("T150", busGndService, 27.970f);
     busGndServ28Ac = new Bus("Bus GS28AC", AC, t150);
     
     //===========================================
     // Batteries
     //===========================================
     owsChrgApu = new OneWaySwitch("Disab APU", AC, busGndService);
     // Charger feed switches on the GS bus; the distribution pass opens them to stop charging.
     owsChrgMain = new OneWaySwitch("Disab MN ", AC, busGndService);
     // The limits 27.98 and 28.04 V are the floor of the falling end of the charge curve and the
     // output once the battery is full.
     chrgBatApu = new Charger("Chrg APU", owsChrgApu, 27.980f);
     chrgBatMain = new Charger("Chrg MN ", owsChrgMain, 28.040f);
     // Each battery gets its own Glob.qi slot and the ElecDistrib switch event that can zero it.
     batApu = new Battery("Bat APU", 27.95f, chrgBatApu, Glob.qiBatVoltApu, ElecDistrib.seMfBatBusAp);
     batMain = new Battery("Bat MN ", 27.96f, chrgBatMain, Glob.qiBatVoltMain, ElecDistrib.seMfBatBusMn);
     // Back-links set here because each Charger needs its battery and each Battery needs its
     // charger, so one side has to be filled in after both exist.
     chrgBatApu.batInternal = batApu;
     chrgBatMain.batInternal = batMain;
     // Whichever of charger and battery is higher feeds the bus and receives its load current.
     busHotBatApu = new DualSourceBus("Bus Hot APU", DC, chrgBatApu, batApu);
     batPoleMain = new DualSourceBus("Bat Pole MN", DC, chrgBatMain, batMain);
     
     // The hot main battery bus comes off the battery pole through cP6K1; cP6G9 and cP6G7 hang on
     // it, and cP6G9 is the power test for the main charger switch.
     cP6K1 = new OneWaySwitch("p6K1", DC, batPoleMain);
     busHotBatMnK1 = new Bus("Bus Hot MN ", DC, cP6K1);
     cP6G9 = new OneWaySwitch("p6G9", DC, busHotBatMnK1);
     
     // APU hot bus branch; cP6J9 feeds the APU transfer switch and the diode bus.
     cP6J9 = new OneWaySwitch("p6J9", DC, busHotBatApu);
     // First choice is the main battery pole, second the APU hot bus branch; the pass selects the
     // first only during APU start.
     coApuBatBus = new ChangeOverSwitch("Xfer APU", DC, batPoleMain, cP6J9);
     // Takes the higher of the transfer switch and the APU branch; it feeds cP6G6 and the IRU DC
     // loads.
     fromM4534DiodeR7687B = new DualSourceBus("Bus M4534/R7687B", DC, coApuBatBus, cP6J9);
     cP6G6 = new OneWaySwitch("p6G6", DC, fromM4534DiodeR7687B);
     cP6G7 = new OneWaySwitch("p6G7", DC, busHotBatMnK1);
     cP6J7 = new OneWaySwitch("p6J7", DC, batPoleMain);
     cP6K2 = new OneWaySwitch("p6K2", DC, batPoleMain);
     cP6K3 = new OneWaySwitch("p6K3", DC, batPoleMain);
     // Main battery relay contacts C, B and A, on the transfer switch, cP6K3 and cP6K2; all three
     // close together on r7223.
     owsMnBatRelC = new OneWaySwitch("Main Bat Rel C", DC, coApuBatBus);
     owsMnBatRelB = new OneWaySwitch("Main Bat Rel B", DC, cP6K3);
     owsMnBatRelA = new OneWaySwitch("Main Bat Rel A", DC, cP6K2);
     
     // DC bus 3 feeds for the battery transfer relay contacts.
     cP6J8 = new OneWaySwitch("p6J8", DC, busDc3);
     cP6K4 = new OneWaySwitch("p6K4", DC, busDc3);
     cP6K5 = new OneWaySwitch("p6K5", DC, busDc3);
     cP6B24 = new OneWaySwitch("p6B24", AC, cP6A20);
     cP6A25 = new OneWaySwitch("p6A25", AC, cP6B24);
     // Battery transfer relay contacts, all three closing together on r7224.
     owsBatXfrRelC = new OneWaySwitch("Bat Xfer Rel C", DC, cP6J8);
     owsBatXfrRelB = new OneWaySwitch("Bat Xfer Rel B", DC, cP6K4);
     owsBatXfrRelA = new OneWaySwitch("Bat Xfer Rel A", DC, cP6K5);
     
     // Main inverter input: the higher of main battery relay A and transfer relay A.
     toMainInverter = new DualSourceBus("Inv MN in", DC, owsMnBatRelA, owsBatXfrRelA);
     inverterMain = new Inverter("Inv MN out", toMainInverter, 114.5f);
     
     //===========================================
     // Battery and standby buses
     //===========================================
     busBatApu = new DualSourceBus("Bus APU Bat", DC, owsMnBatRelC, owsBatXfrRelC);
     // Battery buses: C contacts feed the APU battery bus and B contacts the main one, each from
     // either the battery relay or the transfer relay.
     busBatMain = new DualSourceBus("Bus MN Bat", DC, owsMnBatRelB, owsBatXfrRelB);
     
     // Main standby switch: first choice cP6B24 on the AC 3 chain, second the main inverter.
     coStbyXfrRel = new ChangeOverSwitch("Xfer MN Stby", AC, cP6B24, inverterMain);
     busStandbyMain = new Bus("Bus MN Stby", AC, coStbyXfrRel);
     cP6J6 = new OneWaySwitch("p6J6", DC, busHotBatApu);
     cP6J5 = new OneWaySwitch("p6J5", DC, cP6J6);
     // APU inverter input switch, fed from the APU hot bus through cP6J6.
     owsApuInvXfr = new OneWaySwitch("Xfr APU Inv", DC, cP6J6);
     inverterApu = new Inverter("Inv APU", owsApuInvXfr, 114.4f);
     cP6B26 = new OneWaySwitch("p6B26", AC, inverterApu);
     cP6A8 = new OneWaySwitch("p6A8", AC, busTransferCp);
     // APU standby switch: first choice the captain transfer bus, second cP6B26 behind the APU
     // inverter.
     coApuStbyXfr = new ChangeOverSwitch("Xfer APU Stby", AC, busTransferCp, cP6B26);
     busStandbyApu = new Bus("Bus APU Stby", AC, coApuStbyXfr);
     
     //===========================================
     // Tow power and cargo handling
     //===========================================
     
     owsXfrTowA = new OneWaySwitch("Xfr Tow A", DC, batPoleMain);
     // owsXfrTow on cP6K1 and owsXfrTowA on the battery pole close together in postEfis; the tow
     // inverter hangs on the A switch.
     owsXfrTow = new OneWaySwitch("Xfr Tow", DC, cP6K1);
     // Tow chain: battery pole, inverter up to 114.3 V, then transformer capped at 27.96 V.
     inverterTow = new Inverter("Inv Tow", owsXfrTowA, 114.3f);
     transformerTow = new Transformer("Tr Tow", inverterTow, 27.960f);
     // Cargo handling bus from the APU 2 and external 2 generators through their own switches,
     // taking the higher.
     owsMnDkCgoHdlgA2 = new OneWaySwitch("CHBA2", AC, genApu2);
     owsMnDkCgoHdlgX2 = new OneWaySwitch("CHBX2", AC, genExt2);
     busMnDkCargoHdlg = new DualSourceBus("Bus Cgo Hdlg", AC, owsMnDkCgoHdlgA2, owsMnDkCgoHdlgX2);
     
     
     //===========================================
     // Alternate EFIS switching
     //===========================================
     owsApuInvXfrAltn = new OneWaySwitch("Xfr2 APU Inv", DC, cP6J5);
     // Created without sources; setSources below gives it owsR8290Upr first and owsR8289Upr second
     // once both exist.
     coR8288toR8289 = new ChangeOverSwitch("R8288>8289FMC", AC, null, null);
     // Two switches on cP6B26 that the alternate EFIS pass always sets to opposite states.
     owsR8288fromB26toR8289 = new OneWaySwitch("R8288>8289", AC, cP6B26);
     owsR8288fromB26toR8290 = new OneWaySwitch("R8288>8290", AC, cP6B26);
     owsR8289Upr = new OneWaySwitch("R8289a", AC, owsR8288fromB26toR8289);
     owsR8289Lwr = new OneWaySwitch("R8289c", AC, coTransferBusCp);
     // First choice owsR8289Lwr on the captain transfer switch, second the R8288 change-over.
     coR8289 = new ChangeOverSwitch("R8289b", AC, owsR8289Lwr, coR8288toR8289);
     owsR8290Upr = new OneWaySwitch("R8290a", AC, owsR8288fromB26toR8290);
     owsR8290Lwr = new OneWaySwitch("R8290b", AC, coTransferBusFo);
     // F/O alternate display feed: the higher of the R8290 upper and lower contacts.
     busR8290UprLwrToR8288co = new DualSourceBus("R8290UprLwr", AC, owsR8290Upr, owsR8290Lwr);
     
     cP6J18 = new OneWaySwitch("p6J18", DC, busBatApu);
     cP6B27 = new OneWaySwitch("p6B27", AC, coTransferBusCp);
     cP6B28 = new OneWaySwitch("p6B28", AC, coTransferBusFo);
     // Fills in the sources left null at construction.
     coR8288toR8289.setSources(owsR8290Upr, owsR8289Upr);
     // Captain alternate display feed: the higher of the R8289 upper and lower contacts.
     busAltnEfisPfdNdCp = new DualSourceBus("BusAltnEfisPfdNdCp", AC, owsR8289Upr, owsR8289Lwr);
     
     // Light feeds: R7734b, R7734a, R7735c and R7733b each have an AC chain feed as first choice
     // and cP6L1 on the main standby bus as second.
     cP6E22 = new OneWaySwitch("p6E22", AC, cP6A29);
     cP6L1 = new OneWaySwitch("p6L1", AC, busStandbyMain);
     coR7734b = new ChangeOverSwitch("R7734b", AC, cP6E22, cP6L1);
     cP6L2 = new OneWaySwitch("p6L2", DC, busBatMain);
     cP6L3 = new OneWaySwitch("p6L3", DC, busBatMain);
     cP6F24 = new OneWaySwitch("p6F24", AC, t150);
     
     cP6D23 = new OneWaySwitch("p6D23", AC, t150);
     cP6A24 = new OneWaySwitch("p6A24", AC, cP6A20);
     // T94 caps the cP6A24 feed from the AC 3 chain at 27.94 V and feeds cP6F23, cP6F22 and a stab
     // trim position load.
     t94 = new Transformer("T94", cP6A24, 27.940f);
     cP6F23 = new OneWaySwitch("p6F23", AC, t94);
     cP6F22 = new OneWaySwitch("p6F22", AC, t94);
     
     cP6E19 = new OneWaySwitch("p6E19", AC, cP6A29);
     cP6E23 = new OneWaySwitch("p6E23", AC, cP6A20);
     cP6E26 = new OneWaySwitch("p6E26", AC, cP6A20);
     coR7734a = new ChangeOverSwitch("R7734a", AC, cP6E26, cP6L1);
     // R7786d: first choice the tow inverter, second R7734a.
     coR7786d = new ChangeOverSwitch("R7786d", AC, inverterTow, coR7734a);
     cP6E20 = new OneWaySwitch("p6E20", AC, cP6A29);
     cP6E21 = new OneWaySwitch("p6E21", AC, cP6A29);
     cP6E27 = new OneWaySwitch("p6E27", AC, cP6A20);
     coR7735c = new ChangeOverSwitch("R7735c", AC, cP6E21, cP6L1);
     cP6D19 = new OneWaySwitch("p6D19", AC, cP6A29);
     cP6E24 = new OneWaySwitch("p6E24", AC, cP6A20);
     coR7733b = new ChangeOverSwitch("R7733b", AC, cP6E20, cP6L1);
     
     cP6A6 = new OneWaySwitch("p6A6", DC, busBatMain);
     cP6J1 = new OneWaySwitch("p6J1", AC, busStandbyMain);
     cP6J4 = new OneWaySwitch("p6J4", AC, busStandbyApu);
     // cP7B25 hangs off cP6A6 on the main battery bus and feeds the StandbyIsfd load when
     // Option.stbyInstr is 2.
     cP7B25 = new OneWaySwitch("p7B25", DC, cP6A6);
     
     cP6K7 = new OneWaySwitch("p6K7", DC, busDc2);
     cP6A18 =  new OneWaySwitch("p6A18", DC, cP6K7);
     cP6A17 =  new OneWaySwitch("p6A17", DC, cP6K7);
     
     cP6A7 = new OneWaySwitch("p6A7", DC, busBatApu);
     cP6K9 = new OneWaySwitch("p6K9", DC, busDc4);
     cP6A36 =  new OneWaySwitch("p6A36", DC, cP6K9);
     cP6A35 =  new OneWaySwitch("p6A35", DC, cP6K9);
     
     cP7A18 =  new OneWaySwitch("p7A18", DC, cP6A7);
     cP7A19 =  new OneWaySwitch("p7A19", DC, cP6A36);
     // m855m866 takes the higher of the DC 4 chain and the APU battery bus chain; m853 adds GHB
     // TRU A as a second source.
     m855m866 =  new DualSourceBus("m855m866", DC, cP7A19, cP7A18);
     m853 =  new DualSourceBus("m853", DC, m855m866, transRectGhbA);
     
   }
      
   /**
    * Chooses cP6J4's feed from Option.altnEfisSw: 0 keeps the APU standby bus, any other value
    * uses the R8289 change-over. It dereferences nodes built by init, so it must run after init.
    */
   static void optionSwitching(){
     if ((Option.altnEfisSw == 0)){
       cP6J4.setSource(busStandbyApu);
    }
    else
       cP6J4.setSource(coR8289);
   }
   
   /**
    * Starts a new minimum-priority thread for each rebuild; the caller does not wait, and the text
    * area is updated from that thread.
    */
   private static void makeAnalysisText(){
     final Thread thread = new Thread(new ThreadAnalysisText());
     thread.setPriority(Thread.MIN_PRIORITY);
     thread.start();
   }
   
   /**
    * Reused buffer, cleared at the start of each run instead of allocated anew.
    */
   static StringBuffer sbText = new StringBuffer();
   /**
    * Builds the analysis text on a separate low-priority thread.<br>
    * The same sbText buffer is reused for every run.
    */
   static class ThreadAnalysisText extends Thread {
     /**
      * Each call increments dCount and rebuilds the whole text from the node state at that moment.
      */
     public synchronized void run(){
      dCount++;
      // Clearing first leaves only this run's rows in the shared buffer.
      sbText.delete(0, sbText.length());
      // Rows follow the network from top to bottom: sources, contactors, SSB, sync buses, tie
      // legs, return legs, AC buses, breakers and engine generators.
      sbText.append(genExt1.str()).append("    ").append(genApu1.str()).append("    ").append(genApu2.str()).append("    ").append(genExt2.str()).append("\n");
      sbText.append(owsExtPow1.str()).append("    ").append(owsApuPow1.str()).append("    ").append(owsApuPow2.str()).append("    ").append(owsExtPow2.str()).append("\n");
      sbText.append("                                ").append(ssbToLeft.str()).append(" ").append(ssbToRight.str()).append("\n");
      sbText.append("             ").append(busAcSyncLeft.str()).append("                          ").append(busAcSyncRight.str()).append("\n");
      sbText.append(btbToTieAc1.str()).append("    ").append(btbToTieAc2.str()).append("    ").append(btbToTieAc3.str()).append("    ").append(btbToTieAc4.str()).append("\n");
      sbText.append(btbToBusAc1.str()).append("    ").append(btbToBusAc2.str()).append("    ").append(btbToBusAc3.str()).append("    ").append(btbToBusAc4.str()).append("\n");
      sbText.append(busAc1.str()).append("     ").append(busAc2.str()).append("     ").append(busAc3.str()).append("     ").append(busAc4.str()).append("\n");
      sbText.append(gcBreakerEng1.str()).append("     ").append(gcBreakerEng2.str()).append("     ").append(gcBreakerEng3.str()).append("     ").append(gcBreakerEng4.str()).append("\n");
      sbText.append(genEng1.str()).append("    ").append(genEng2.str()).append("    ").append(genEng3.str()).append("    ").append(genEng4.str()).append("\n\n");
      
      // Then the AC chain heads and second links, the TRUs, DC buses, DCIR legs and the DC tie
      // bus.
      sbText.append(cP6A2.str()).append("     ").append(cP6A11.str()).append("     ").append(cP6A20.str()).append("     ").append(cP6A29.str()).append("\n");
      sbText.append(cP6A5.str()).append("     ").append(cP6A14.str()).append("     ").append(cP6A23.str()).append("     ").append(cP6A32.str()).append("\n");
      sbText.append(transRect1.str()).append("     ").append(transRect2.str()).append("     ").append(transRect3.str()).append("     ").append(transRect4.str()).append("\n");
      sbText.append(busDc1.str()).append("     ").append(busDc2.str()).append("     ").append(busDc3.str()).append("     ").append(busDc4.str()).append("\n");
      sbText.append(dcirToBus1.str()).append("    ").append(dcirToBus2.str()).append("    ").append(dcirToBus3.str()).append("    ").append(dcirToBus4.str()).append("\n");
      sbText.append(dcirToTie1.str()).append("    ").append(dcirToTie2.str()).append("    ").append(dcirToTie3.str()).append("    ").append(dcirToTie4.str()).append("\n");
      sbText.append("                                        ").append(busDcSync.str()).append("\n");
      
      sbText.append(cP6K6.str()).append("   ").append(cP6A9.str()).append("   ").append(cP6B9.str()).append("   ").append(cP6B10.str()).append("\n");
      sbText.append(cP6B5.str()).append("   ").append(cP6B23.str()).append("   ").append(cP6B7.str()).append("   ").append(cP6B11.str()).append("\n");
      sbText.append(cP6K8.str()).append("   ").append(cP6A26.str()).append("\n");
      
      sbText.append(coTransferBusCp.str()).append("  ").append(busTransferCp.str()).append("  ").append(coTransferBusFo.str()).append("  ").append(busTransferFo.str()).append("\n");
      sbText.append(busGndHandling.str()).append("  ").append(busGndService.str()).append("  ").append(t150.str()).append("  ").append(busGndServ28Ac.str()).append("\n");
      // The standby battery value is read straight from its Glob.qi slot in centivolts and divided
      // by 100 for display.
      sbText.append(batApu.str()).append("   ").append(batMain.str()).append("   ").append("Bat ISFD: ").append(Glob.qi[Glob.qiBatVoltIsfd].transfer( 0, 'r', 0) / 100.0f).append("V ChrgMode: ").append(StandbyIsfd.chrgMode).append(" ").append(cP7B25.str()).append("\n");
      sbText.append(owsChrgApu.str()).append("  ").append(chrgBatApu.str()).append("  ").append(busHotBatApu.str()).append("\n");
      sbText.append(owsChrgMain.str()).append("  ").append(chrgBatMain.str()).append("  ").append(batPoleMain.str()).append("  ").append(busHotBatMnK1.str()).append("\n");
      sbText.append(cP6K1.str()).append("  ").append(cP6G9.str()).append("\n");
      sbText.append(cP6J7.str()).append("  ").append(cP6J9.str()).append("  ").append(coApuBatBus.str()).append("\n");
      sbText.append(cP6K2.str()).append("  ").append(cP6K3.str()).append("  ").append(fromM4534DiodeR7687B.str()).append("\n");
      sbText.append(cP6J8.str()).append("  ").append(cP6K4.str()).append("  ").append(cP6K5.str()).append("\n");
      sbText.append(owsMnBatRelC.str()).append("  ").append(owsMnBatRelB.str()).append("  ").append(owsMnBatRelA.str()).append("\n");
      sbText.append(owsBatXfrRelC.str()).append("  ").append(owsBatXfrRelB.str()).append("  ").append(owsBatXfrRelA.str()).append("\n");
      sbText.append(busBatApu.str()).append("  ").append(busBatMain.str()).append("  ").append(m855m866.str()).append("  ").append(m853.str()).append("\n");
      
      sbText.append(cP6B24.str()).append("  ").append(cP6A25.str()).append("  ").append(toMainInverter.str()).append("  ").append(inverterMain.str()).append("\n");
      sbText.append(coStbyXfrRel.str()).append("  ").append(busStandbyMain.str()).append("\n");
      
      sbText.append(cP6J6.str()).append("  ").append(cP6J5.str()).append("  ").append(owsApuInvXfr.str()).append("  ").append(inverterApu.str()).append("\n");
      sbText.append(cP6B26.str());
      // The APU standby row appears only with normal EFIS, matching which nodes that pass
      // computes.
      if (Option.altnEfisSw == 0)
        sbText.append("  ").append(cP6A8.str()).append("  ").append(coApuStbyXfr.str()).append("  ").append(busStandbyApu.str());
      sbText.append("\n").append(owsXfrTow.str()).append("  ").append(inverterTow.str()).append("  ").append(transformerTow.str());
      // The cargo handling bus is shown only when Option reports cargo.
      if (Option.hasNoCargo())
        sbText.append("\n");
      else 
        sbText.append("  ").append(busMnDkCargoHdlg.str()).append("\n");
      
      sbText.append(cP6E22.str()).append("  ").append(cP6L1.str()).append("  ").append(coR7734b.str()).append("  ").append(coR7734a.str()).append("  ").append(coR7786d.str()).append("\n");
      // BCU input voltages come from ElecBcu rather than from a node.
      sbText.append(cP6L2.str()).append("  ").append(cP6F24.str()).append("  ").append("\nBCU-1 in: ").append(ElecBcu.ea1.voltageAvail).append("V   BCU-2 in: ").append(ElecBcu.ea2.voltageAvail).append("V\n");
      
      // Alternate EFIS rows appear only when that option is set.
      if (Option.altnEfisSw != 0)
        sbText.append("ALTN EFIS:\n").append(owsApuInvXfrAltn.str()).append("\n").append(coR8288toR8289.str()).append("  ").append(owsR8288fromB26toR8289.str()).append("  ").append(owsR8288fromB26toR8290.str()).append("\n").
                append(owsR8289Upr.str()).append("  ").append(coR8289.str()).append("  ").append(owsR8289Lwr.str()).append("\n").
                append(owsR8290Upr.str()).append("  ").append(owsR8290Lwr.str()).append("\n").
                append(cP6J18.str()).append("  ").append(cP6B27.str()).append("  ").append(cP6B28.str());
      
      // Counters on the last row show how many voltage, current and text passes ran.
      sbText.append("\nvCount ").append(vCount).append("  aCount ").append(aCount).append("  dCount ").append(dCount);
      
      // Published to analysisText before the text area is updated.
      analysisText = sbText.toString();
      // setText is called while holding the text area's monitor.
      synchronized (Core.instructor.iAnalysis.iAnalyseElec.txtArea){
        Core.instructor.iAnalysis.iAnalyseElec.txtArea.setText(analysisText);
      }
     }
   }
   
   /**
    * Pass counters, incremented at the start of computeVoltagesMain and computeAmperage.
    */
   static int vCount, aCount;
   
   //===========================================
   // Voltage computation
   //===========================================
   
   static synchronized void computeVoltagesMain(){  vCount++;
     // AC pass. Tie-path nodes are zeroed first so last pass's values cannot feed back round the
     // SSB and bus tie loops; the AC buses are then computed from their own generators, tie legs
     // fill the sync buses, contactors and SSB legs are added, and return legs update the AC buses
     // again. E.g. with every switch closed and only GenEXT1 running: the left sync bus reaches
     // 115.0 V at its second evaluation, ssbToRight copies it, the right sync bus takes it at the
     // third, and buses 3 and 4 reach 115.0 through their return legs.
     busAcSyncLeft.outVolt = 0f;
     busAcSyncRight.outVolt = 0f;
     owsExtPow1.outVolt = 0f;
     owsExtPow2.outVolt = 0f;
     owsApuPow1.outVolt = 0f;
     owsApuPow2.outVolt = 0f;
     ssbToLeft.outVolt = 0f;
     ssbToRight.outVolt = 0f;
     btbToBusAc1.outVolt = 0f;
     btbToBusAc2.outVolt = 0f;
     btbToBusAc3.outVolt = 0f;
     btbToBusAc4.outVolt = 0f;

     // Breakers first, so the AC buses below see only their own generators while the zeroed return
     // legs contribute 0.
     gcBreakerEng1.calcStatus();
     gcBreakerEng2.calcStatus();
     gcBreakerEng3.calcStatus();
     gcBreakerEng4.calcStatus();
     
     busAc1.calcStatus();
     busAc2.calcStatus();
     busAc3.calcStatus();
     busAc4.calcStatus();
     
     // Tie legs carry the generator-fed bus voltages to the sync buses.
     btbToTieAc1.calcStatus();
     btbToTieAc2.calcStatus();
     btbToTieAc3.calcStatus();
     btbToTieAc4.calcStatus();
     
     // First sync evaluation includes only bus-fed tie legs, since contactors and SSB legs are
     // still 0.
     busAcSyncLeft.calcStatus();
     busAcSyncRight.calcStatus();
     
     // Contactors next, then a second sync evaluation that adds external and APU power.
     owsExtPow1.calcStatus();
     owsExtPow2.calcStatus();
     owsApuPow1.calcStatus();
     owsApuPow2.calcStatus();
     busAcSyncLeft.calcStatus();
     busAcSyncRight.calcStatus();
     // SSB legs copy each side's result to the other, and the third evaluation lets a side with no
     // source of its own take the other side's voltage.
     ssbToLeft.calcStatus();
     ssbToRight.calcStatus();
     busAcSyncLeft.calcStatus();
     busAcSyncRight.calcStatus();
     // Return legs carry the sync bus voltages down and the AC buses are recomputed, so a bus
     // without its own generator is fed from the tie. The tie legs are not evaluated again, so
     // this back-fed value reaches the sync buses only in the next pass.
     btbToBusAc1.calcStatus();
     btbToBusAc2.calcStatus();
     btbToBusAc3.calcStatus();
     btbToBusAc4.calcStatus();
     
     busAc1.calcStatus();
     busAc2.calcStatus();
     busAc3.calcStatus();
     busAc4.calcStatus();
     
     // && binds tighter than ||, so this reads as (A2 not closed and running) or (X2 not closed
     // and running).
     cargoHdlgBusOn = !ElecControls.closedA2 && ElecControls.genRunningA2 || !ElecControls.closedX2 && ElecControls.genRunningX2; 
     
     // AC results feed straight into the DC, battery and standby pass, which ends in the current
     // pass.
     computeVoltagesDistrib();
   }

   /**
    * Read by the distribution pass: during APU start the transfer switch can take the main pole,
    * the APU charger switch may open and the APU inverter is held off.
    */
   static boolean apuStarting = false;
   /**
    * Relay states computed by the distribution passes and postEfis; kept static so they can be
    * read between passes.
    */
   static boolean r7227energized, r1434energized, r8289energized, r7301energized, r7302energized, r8276energized;
   /**
    * randTimer times the flicker draws; batteryTrig and batteryDelta gather time between battery
    * charge steps in runAllegro.
    */
   static float randTimer, batteryTrig, batteryDelta;
   /**
    * ra is the last random draw; flickBatMain and flickBatApu hold offsets from -2 to 2, and the
    * Ex copies hold the last values announced.
    */
   static int ra, flickBatMain, flickBatApu, flickBatMainEx, flickBatApuEx;
   static synchronized void computeVoltagesDistrib(){
     // Nothing runs until all panels are initialised, so no current pass happens before that
     // either.
     if (!Core.allPanelsInitialized) return;
     // Both variants share their DC and battery steps and differ in how the display feeds and the
     // APU inverter switch are derived.
     if (Option.altnEfisSw == 0)
       computeVoltagesDistribNormEfis();
     else
       computeVoltagesDistribAltnEfis();
   }
   
   /**
    * Normal EFIS distribution: DC buses and ties, transfer and ground buses, chargers and hot
    * battery buses, battery relays, then the standby buses, ending in postEfis.
    */
   private static void computeVoltagesDistribNormEfis(){ 
     boolean busIsolReq;
     // Bus-side DCIR legs are zeroed so the first DC bus evaluation below reflects only the TRUs,
     // breaking the DC tie loop the same way the AC pass does.
     dcirToBus1.outVolt = 0f;
     dcirToBus2.outVolt = 0f;
     dcirToBus3.outVolt = 0f;
     dcirToBus4.outVolt = 0f;
     
     // Each TRU after its two-link chain, so it reads this pass's AC values.
     cP6A2.calcStatus();
     cP6A5.calcStatus();
     transRect1.calcStatus();
     cP6A11.calcStatus();
     cP6A14.calcStatus();
     transRect2.calcStatus();
     cP6A20.calcStatus();
     cP6A23.calcStatus();
     transRect3.calcStatus();
     cP6A29.calcStatus();
     cP6A32.calcStatus();
     transRect4.calcStatus();
     
     // First DC evaluation: TRU only, since the bus-side legs are 0.
     busDc1.calcStatus();
     busDc2.calcStatus();
     busDc3.calcStatus();
     busDc4.calcStatus();
     
     // A DCIR pair opens when its bus event val is 2, when isolation is commanded and its val is
     // 0, or when its BTB push event val is 0. Bus 3 obeys the isolation command only when buses 3
     // and 4 are both at 0, and bus 4 ignores it.
     busIsolReq = ElecControls.dcBusIsolCommanded;
     // E.g. isolation commanded with seMfDcBus1.val 0 and sePushedBtb1.val 1 opens both DCIR 1
     // legs, and bus DC1 keeps only TRU1.
     if (ElecControls.seMfDcBus1.val == 2 || busIsolReq && ElecControls.seMfDcBus1.val == 0 || ElecControls.sePushedBtb1.val == 0) {
       dcirToTie1.closed = false;
       dcirToBus1.closed = false;
     }
     else {
       dcirToTie1.closed = true;
       dcirToBus1.closed = true;
     }
     if (ElecControls.seMfDcBus2.val == 2 || busIsolReq && ElecControls.seMfDcBus2.val == 0 || ElecControls.sePushedBtb2.val == 0) {
       dcirToTie2.closed = false;
       dcirToBus2.closed = false;
     }
     else {
       dcirToTie2.closed = true;
       dcirToBus2.closed = true;
     }
     if (ElecControls.seMfDcBus3.val == 2 || busIsolReq && ElecControls.seMfDcBus3.val == 0 && ElecControls.seMfDcBus4.val == 0
         || ElecControls.sePushedBtb3.val == 0) {
       dcirToTie3.closed = false;
       dcirToBus3.closed = false;
     }
     else {
       dcirToTie3.closed = true;
       dcirToBus3.closed = true;
     }
     if (ElecControls.seMfDcBus4.val == 2 || ElecControls.sePushedBtb4.val == 0) {
       dcirToTie4.closed = false;
       dcirToBus4.closed = false;
     }
     else {
       dcirToTie4.closed = true;
       dcirToBus4.closed = true;
     }
     
     // Tie legs, then the tie bus, then bus legs, then the buses again. E.g. with all DCIRs closed
     // and only TRU2 running at 27.99 V, dcirToTie2 lifts the tie bus to 27.99, dcirToBus1 copies
     // it and bus DC1 reads 27.99.
     dcirToTie1.calcStatus();
     dcirToTie2.calcStatus();
     dcirToTie3.calcStatus();
     dcirToTie4.calcStatus();
     busDcSync.calcStatus();
     dcirToBus1.calcStatus();
     dcirToBus2.calcStatus();
     dcirToBus3.calcStatus();
     dcirToBus4.calcStatus();
     busDc1.calcStatus();
     busDc2.calcStatus();
     busDc3.calcStatus();
     busDc4.calcStatus();
     
     // Downstream DC and AC chain links, each after its source.
     cP6K6.calcStatus();
     cP6A9.calcStatus();
     cP6A10.calcStatus();
     cP6K8.calcStatus();
     cP6A27.calcStatus();
     cP6A28.calcStatus();
     cP6A26.calcStatus();
     
     cP6B10.calcStatus();
     cP6B9.calcStatus();
     cP6B7.calcStatus();
     cP6B11.calcStatus();
     cP6B14.calcStatus();
     cP6B5.calcStatus();
     cP6B23.calcStatus();
     cP6B24.calcStatus();
     cP6A25.calcStatus();
     cP6B2.calcStatus();
     cP6B20.calcStatus();

     // The F/O switch takes its first source, cP6B7 on the AC 1 chain, only when cP6B10 has DC and
     // cP6B11 on the AC 2 chain is under 97 V; otherwise it stays on cP6B11. E.g. AC 2 lost with
     // DC present: 0 is under 97, so it moves to cP6B7.
     coTransferBusFo.calcStatus(cP6B10.isPowered() && cP6B11.outVolt < 97.0f);
     // Same rule for the captain side, with cP6B9 and cP6B23 on the AC 3 chain.
     coTransferBusCp.calcStatus(cP6B9.isPowered() && cP6B23.outVolt < 97.0f);
     busTransferFo.calcStatus();
     busTransferCp.calcStatus();
     
     busGndHandling.calcStatus();
     // With GenEXT1 off, the ground handling bus takes GenAPU1's voltage directly, while its
     // setAmperage still forwards to GenEXT1.
     if (!busGndHandling.isPowered()) busGndHandling.outVolt = genApu1.outVolt;
     busGndService.calcStatus();
     // In alternate ground service mode: if AC bus 1 is powered, or is(1) holds with GenEXT1 off,
     // or is(2) holds with GenAPU1 off, the switch is toggled; otherwise that generator's voltage
     // replaces the bus voltage. E.g. with AC 1 down, is(1) true, is(2) false and GenEXT1 at
     // 115.0, the GS bus reads 115.0.
     if (ElecDistrib.isGndServToAltn()) {
       if (busAc1.isPowered() || ElecDistrib.is(1) && !genExt1.isPowered() || ElecDistrib.is(2) && !genApu1.isPowered())
         ElecDistrib.toggleGndServSw();
       else
         if (ElecDistrib.is(1))
           busGndService.outVolt = genExt1.outVolt;
         else
           busGndService.outVolt = genApu1.outVolt;
     }
     // T150 and the 28 V AC bus come after any override so they see the final GS voltage.
     t150.calcStatus();
     busGndServ28Ac.calcStatus();
     
     // Charger switches stay closed while their test node is unpowered; otherwise they open on a
     // nonzero overheat value or standby selector 2, and the APU one also during APU start.
     owsChrgApu.closed = !busHotBatApu.isPowered() || (ElecDistrib.mfApBatOvht == 0 && ElecDistrib.stbySel != 2 && !apuStarting);
     owsChrgMain.closed = !cP6G9.isPowered() || (ElecDistrib.mfMnBatOvht == 0 && ElecDistrib.stbySel != 2);
     
     // Chargers depend on their switches and the hot buses on the chargers, hence this order.
     owsChrgApu.calcStatus();
     owsChrgMain.calcStatus();
     chrgBatApu.calcStatus();
     chrgBatMain.calcStatus();
     busHotBatApu.calcStatus();
     batPoleMain.calcStatus();
     cP6K1.calcStatus();
     busHotBatMnK1.calcStatus();
     cP6G9.calcStatus();
     
     // Second round: the closed tests read busHotBatApu and cP6G9, which are only fresh after the
     // first round, so the switch states and everything behind them are recomputed with current
     // values.
     owsChrgApu.closed = !busHotBatApu.isPowered() || (ElecDistrib.mfApBatOvht == 0 && ElecDistrib.stbySel != 2 && !apuStarting);
     owsChrgMain.closed = !cP6G9.isPowered() || (ElecDistrib.mfMnBatOvht == 0 && ElecDistrib.stbySel != 2);
     
     owsChrgApu.calcStatus();
     owsChrgMain.calcStatus();
     chrgBatApu.calcStatus();
     chrgBatMain.calcStatus();
     busHotBatApu.calcStatus();
     batPoleMain.calcStatus();
     cP6K1.calcStatus();
     busHotBatMnK1.calcStatus();
     cP6G9.calcStatus();
     
     cP6J9.calcStatus();
     cP6J7.calcStatus();
     // During APU start with more than 4.3 V at cP6J7 the transfer switch takes the main battery
     // pole; otherwise it takes the APU branch.
     coApuBatBus.calcStatus(cP6J7.outVolt > 4.3f && apuStarting);
     fromM4534DiodeR7687B.calcStatus();
     cP6K2.calcStatus();
     cP6K3.calcStatus();
     cP6J8.calcStatus();
     cP6K4.calcStatus();
     cP6K5.calcStatus();
     // Counts powered TRUs for the r7224 condition.
     int truAmount = 0;
     if (transRect1.isPowered()) truAmount++;
     if (transRect2.isPowered()) truAmount++;
     if (transRect3.isPowered()) truAmount++;
     if (transRect4.isPowered()) truAmount++;
     // Transfer relay r7224: DC at cP6A26, standby selector under 2, captain transfer switch not
     // on its first source, and either two or more TRUs, TRU3 alone, or both BCUs unpowered.
     final boolean r7224energized = cP6A26.isPowered() && ElecDistrib.stbySel < 2 && !coTransferBusCp.src1selected &&
         (truAmount > 1 || transRect3.isPowered() || ElecBcu.ea1.isPowered == false && ElecBcu.ea2.isPowered == false); 
     // r7223 can be true only when r7224 is false, so the main battery relays and the transfer
     // relays never close together.
     final boolean r7223energized = !r7224energized && ElecDistrib.batSwOn && cP6J7.outVolt > 4.7f;

     // All contacts of a relay move together; their calcStatus follows at once so the battery
     // buses below see the new states.
     owsMnBatRelC.closed = r7223energized;
     owsMnBatRelB.closed = r7223energized;
     owsMnBatRelA.closed = r7223energized;
     owsMnBatRelC.calcStatus();
     owsMnBatRelB.calcStatus();
     owsMnBatRelA.calcStatus();
     owsBatXfrRelC.closed = r7224energized;
     owsBatXfrRelB.closed = r7224energized;
     owsBatXfrRelA.closed = r7224energized;
     owsBatXfrRelC.calcStatus();
     owsBatXfrRelB.calcStatus();
     owsBatXfrRelA.calcStatus();
     
     // Battery buses and the inverter input take the higher of the relay paths just set.
     busBatApu.calcStatus();
     busBatMain.calcStatus();
     toMainInverter.calcStatus();
     
     // r7227 needs AC at cP6A25 and selector 1; it both switches the main inverter off and selects
     // the AC source for the standby bus, so the inverter and the AC feed are never used together.
     r7227energized = cP6A25.isPowered() && (ElecDistrib.stbySel == 1);
     // The inverter is also off at selector 0.
     inverterMain.off = ElecDistrib.stbySel == 0 || r7227energized; 
     inverterMain.calcStatus();
     // true selects cP6B24 on AC, false the inverter; at selector 0 r7227 is false, so the standby
     // bus gets the switched-off inverter's 0 V.
     coStbyXfrRel.calcStatus(r7227energized);
     busStandbyMain.calcStatus();
     
     cP6A8.calcStatus();
     // Same pattern on the APU standby side, with cP6A8 on the captain transfer bus.
     final boolean r7853energized = cP6A8.isPowered() && (ElecDistrib.stbySel == 1);
     cP6J6.calcStatus();
     cP6J5.calcStatus();
     cP6J18.calcStatus();
     // r1434 closes the APU inverter input: cP6J5 powered, battery switch on, selector above 0 and
     // r7853 not energised.
     r1434energized = cP6J5.isPowered() && !r7853energized && ElecDistrib.batSwOn && (ElecDistrib.stbySel > 0);
     owsApuInvXfr.closed = r1434energized;
     owsApuInvXfr.calcStatus();
     // The APU inverter is held off during APU start.
     inverterApu.off = apuStarting;
     inverterApu.calcStatus();
     
     cP6B26.calcStatus();
     // true selects the captain transfer bus, false the APU inverter branch.
     coApuStbyXfr.calcStatus(r7853energized);
     busStandbyApu.calcStatus();
     
     // Tow, cargo, light feeds and status checks follow, then the current pass.
     postEfis();
     
   }
   
   /**
    * Alternate EFIS distribution: matches the normal pass step for step through the main standby
    * bus, then replaces the APU standby logic with the R8276, R8289, R8290 and R8288 relays that
    * feed the two display buses.
    */
   private static void computeVoltagesDistribAltnEfis(){ 
     boolean busIsolReq;
     dcirToBus1.outVolt = 0f;
     dcirToBus2.outVolt = 0f;
     dcirToBus3.outVolt = 0f;
     dcirToBus4.outVolt = 0f;
     
     cP6A2.calcStatus();
     cP6A5.calcStatus();
     transRect1.calcStatus();
     cP6A11.calcStatus();
     cP6A14.calcStatus();
     transRect2.calcStatus();
     cP6A20.calcStatus();
     cP6A23.calcStatus();
     transRect3.calcStatus();
     cP6A29.calcStatus();
     cP6A32.calcStatus();
     transRect4.calcStatus();
     
     busDc1.calcStatus();
     busDc2.calcStatus();
     busDc3.calcStatus();
     busDc4.calcStatus();
     
     busIsolReq = ElecControls.dcBusIsolCommanded;
     // Same DCIR isolation rules as the normal pass.
     if (ElecControls.seMfDcBus1.val == 2 || busIsolReq && ElecControls.seMfDcBus1.val == 0 || ElecControls.sePushedBtb1.val == 0) {
       dcirToTie1.closed = false;
       dcirToBus1.closed = false;
     }
     else {
       dcirToTie1.closed = true;
       dcirToBus1.closed = true;
     }
     if (ElecControls.seMfDcBus2.val == 2 || busIsolReq && ElecControls.seMfDcBus2.val == 0 || ElecControls.sePushedBtb2.val == 0) {
       dcirToTie2.closed = false;
       dcirToBus2.closed = false;
     }
     else {
       dcirToTie2.closed = true;
       dcirToBus2.closed = true;
     }
     if (ElecControls.seMfDcBus3.val == 2 || busIsolReq && ElecControls.seMfDcBus3.val == 0 && ElecControls.seMfDcBus4.val == 0
         || ElecControls.sePushedBtb3.val == 0) {
       dcirToTie3.closed = false;
       dcirToBus3.closed = false;
     }
     else {
       dcirToTie3.closed = true;
       dcirToBus3.closed = true;
     }
     if (ElecControls.seMfDcBus4.val == 2 || ElecControls.sePushedBtb4.val == 0) {
       dcirToTie4.closed = false;
       dcirToBus4.closed = false;
     }
     else {
       dcirToTie4.closed = true;
       dcirToBus4.closed = true;
     }
     
     dcirToTie1.calcStatus();
     dcirToTie2.calcStatus();
     dcirToTie3.calcStatus();
     dcirToTie4.calcStatus();
     busDcSync.calcStatus();
     dcirToBus1.calcStatus();
     dcirToBus2.calcStatus();
     dcirToBus3.calcStatus();
     dcirToBus4.calcStatus();
     busDc1.calcStatus();
     busDc2.calcStatus();
     busDc3.calcStatus();
     busDc4.calcStatus();
     
     cP6K6.calcStatus();
     cP6A9.calcStatus();
     cP6A10.calcStatus();
     cP6K8.calcStatus();
     cP6A27.calcStatus();
     cP6A28.calcStatus();
     cP6A26.calcStatus();
     
     cP6B10.calcStatus();
     cP6B9.calcStatus();
     cP6B7.calcStatus();
     cP6B11.calcStatus();
     cP6B14.calcStatus();
     cP6B5.calcStatus();
     cP6B23.calcStatus();
     cP6B24.calcStatus();
     cP6A25.calcStatus();
     cP6B2.calcStatus();
     cP6B20.calcStatus();

     coTransferBusFo.calcStatus(cP6B10.isPowered() && cP6B11.outVolt < 97.0f);
     coTransferBusCp.calcStatus(cP6B9.isPowered() && cP6B23.outVolt < 97.0f);
     busTransferFo.calcStatus();
     busTransferCp.calcStatus();
     
     busGndHandling.calcStatus();
     if (!busGndHandling.isPowered()) busGndHandling.outVolt = genApu1.outVolt;
     busGndService.calcStatus();
     if (ElecDistrib.isGndServToAltn()) {
       if (busAc1.isPowered() || ElecDistrib.is(1) && !genExt1.isPowered() || ElecDistrib.is(2) && !genApu1.isPowered())
         ElecDistrib.toggleGndServSw();
       else
         if (ElecDistrib.is(1))
           busGndService.outVolt = genExt1.outVolt;
         else
           busGndService.outVolt = genApu1.outVolt;
     }
     t150.calcStatus();
     busGndServ28Ac.calcStatus();
     
     owsChrgApu.closed = !busHotBatApu.isPowered() || (ElecDistrib.mfApBatOvht == 0 && ElecDistrib.stbySel != 2 && !apuStarting);
     owsChrgMain.closed = !cP6G9.isPowered() || (ElecDistrib.mfMnBatOvht == 0 && ElecDistrib.stbySel != 2);
     
     owsChrgApu.calcStatus();
     owsChrgMain.calcStatus();
     chrgBatApu.calcStatus();
     chrgBatMain.calcStatus();
     busHotBatApu.calcStatus();
     batPoleMain.calcStatus();
     cP6K1.calcStatus();
     busHotBatMnK1.calcStatus();
     cP6G9.calcStatus();
     
     // Same second round as the normal pass, for the same reason: the closed tests read nodes
     // computed after them.
     owsChrgApu.closed = !busHotBatApu.isPowered() || (ElecDistrib.mfApBatOvht == 0 && ElecDistrib.stbySel != 2 && !apuStarting);
     owsChrgMain.closed = !cP6G9.isPowered() || (ElecDistrib.mfMnBatOvht == 0 && ElecDistrib.stbySel != 2);
     
     owsChrgApu.calcStatus();
     owsChrgMain.calcStatus();
     chrgBatApu.calcStatus();
     chrgBatMain.calcStatus();
     busHotBatApu.calcStatus();
     batPoleMain.calcStatus();
     cP6K1.calcStatus();
     busHotBatMnK1.calcStatus();
     cP6G9.calcStatus();
     
     cP6J9.calcStatus();
     cP6J7.calcStatus();
     coApuBatBus.calcStatus(cP6J7.outVolt > 4.3f && apuStarting);
     fromM4534DiodeR7687B.calcStatus();
     cP6K2.calcStatus();
     cP6K3.calcStatus();
     cP6J8.calcStatus();
     cP6K4.calcStatus();
     cP6K5.calcStatus();
     int truAmount = 0;
     if (transRect1.isPowered()) truAmount++;
     if (transRect2.isPowered()) truAmount++;
     if (transRect3.isPowered()) truAmount++;
     if (transRect4.isPowered()) truAmount++;
     final boolean r7224energized = cP6A26.isPowered() && ElecDistrib.stbySel < 2 && !coTransferBusCp.src1selected &&
         (truAmount > 1 || transRect3.isPowered() || ElecBcu.ea1.isPowered == false && ElecBcu.ea2.isPowered == false); 
     final boolean r7223energized = !r7224energized && ElecDistrib.batSwOn && cP6J7.outVolt > 4.7f;

     owsMnBatRelC.closed = r7223energized;
     owsMnBatRelB.closed = r7223energized;
     owsMnBatRelA.closed = r7223energized;
     owsMnBatRelC.calcStatus();
     owsMnBatRelB.calcStatus();
     owsMnBatRelA.calcStatus();
     owsBatXfrRelC.closed = r7224energized;
     owsBatXfrRelB.closed = r7224energized;
     owsBatXfrRelA.closed = r7224energized;
     owsBatXfrRelC.calcStatus();
     owsBatXfrRelB.calcStatus();
     owsBatXfrRelA.calcStatus();
     
     busBatApu.calcStatus();
     busBatMain.calcStatus();
     toMainInverter.calcStatus();
     
     r7227energized = cP6A25.isPowered() && (ElecDistrib.stbySel == 1);
     
     inverterMain.off = ElecDistrib.stbySel == 0 || r7227energized; 
     inverterMain.calcStatus();
     coStbyXfrRel.calcStatus(r7227energized);
     busStandbyMain.calcStatus();
     
     cP6A8.calcStatus();
     cP6J6.calcStatus();
     cP6J5.calcStatus();
     cP6B27.calcStatus();
     cP6B28.calcStatus();
     cP6J18.calcStatus();
     // r8276 needs cP6J18 on the APU battery bus and selector 2; it holds off both display relays
     // r8289 and r8290.
     r8276energized = cP6J18.isPowered() && ElecDistrib.stbySel == 2;
     r8289energized = cP6B27.isPowered() && !r8276energized;
     final boolean r8290energized = cP6B28.isPowered() && !r8276energized;
     
     // The APU inverter input closes with cP6J5 powered, selector above 0 and battery switch on,
     // and either r8289 off or, with altnEfisSel not 0, r8290 off.
     owsApuInvXfr.closed = cP6J5.isPowered() && (ElecDistrib.stbySel > 0) && ElecDistrib.batSwOn &&
       ( !r8289energized || ElecDistrib.altnEfisSel != 0 && !r8290energized); 
     // The alternate switch mirrors the main one and is computed right after it.
     owsApuInvXfrAltn.closed = owsApuInvXfr.closed;
     owsApuInvXfr.calcStatus();
     owsApuInvXfrAltn.calcStatus();
     
     inverterApu.off = apuStarting;
     inverterApu.calcStatus();
     
     cP6B26.calcStatus();
     // r8288 needs the alternate inverter switch powered, r8290 off and altnEfisSel not 0.
     final boolean r8288energized = owsApuInvXfrAltn.isPowered() && !r8290energized && ElecDistrib.altnEfisSel != 0;
     // The two R8288 switches are set opposite: the R8289 path is closed while r8288 is off, the
     // R8290 path while it is on.
     owsR8288fromB26toR8289.closed = !r8288energized;
     owsR8288fromB26toR8290.closed = !owsR8288fromB26toR8289.closed;
     owsR8288fromB26toR8289.calcStatus();
     owsR8288fromB26toR8290.calcStatus();
     
     // Upper contacts close while their relay is off and lower ones while it is on, so each
     // display feed uses either the inverter branch or its transfer switch.
     owsR8289Upr.closed = !r8289energized;
     owsR8289Upr.calcStatus();
     owsR8290Upr.closed = !r8290energized;
     owsR8290Upr.calcStatus();
     // true selects owsR8290Upr, false owsR8289Upr.
     coR8288toR8289.calcStatus(r8288energized);
     owsR8289Lwr.closed = r8289energized;
     owsR8289Lwr.calcStatus();
     owsR8290Lwr.closed = r8290energized;
     owsR8290Lwr.calcStatus();
     // Display buses take the higher of their upper and lower contacts, after all four are
     // computed.
     busR8290UprLwrToR8288co.calcStatus();
     busAltnEfisPfdNdCp.calcStatus();
     // Computed after coR8288toR8289, its second source; true selects owsR8289Lwr on the captain
     // transfer switch.
     coR8289.calcStatus(r8289energized);

     // Same expression as the inverter switch above, kept in the static flag for readers outside
     // the pass.
     r1434energized = cP6J5.isPowered() && (ElecDistrib.stbySel > 0) && ElecDistrib.batSwOn &&
       ( !r8289energized || ElecDistrib.altnEfisSel != 0 && !r8290energized); 
     
     postEfis();
   }
   
   /**
    * Shared tail of both distribution passes: tow power, cargo handling, light feeds and
    * change-overs, BCU supply relays, DC chains for loads, status messages, then computeAmperage.
    */
   private static void postEfis(){
     // Tow power needs the tow switch, standby selector 0 and a powered cP6K1; the A switch copies
     // the state so both tow paths open and close together.
     owsXfrTow.closed = ElecDistrib.towSwOn && (ElecDistrib.stbySel == 0) && cP6K1.isPowered();
     owsXfrTow.calcStatus();
     owsXfrTowA.closed = owsXfrTow.closed;
     owsXfrTowA.calcStatus();
     // Inverter before transformer, so the transformer sees this pass's inverter output.
     inverterTow.calcStatus();
     transformerTow.calcStatus();

     // External 2 has priority: the APU 2 switch may close only while the external 2 switch is
     // open. E.g. both generators running and neither closed flag set gives X2 closed and A2 open.
     owsMnDkCgoHdlgX2.closed = genExt2.isPowered() && !ElecControls.closedX2;
     owsMnDkCgoHdlgA2.closed = !owsMnDkCgoHdlgX2.closed && genApu2.isPowered() && !ElecControls.closedA2;
     owsMnDkCgoHdlgX2.calcStatus();
     owsMnDkCgoHdlgA2.calcStatus();
     busMnDkCargoHdlg.calcStatus();
     
     cP6E22.calcStatus();
     cP6L1.calcStatus();
     // Picks cP6E22 while it is powered, else cP6L1 on the main standby bus.
     coR7734b.calcStatus(cP6E22.isPowered());
     
     cP6L2.calcStatus();
     cP6L3.calcStatus();
     cP6F24.calcStatus();
     
     cP6D23.calcStatus();
     cP6A24.calcStatus();
     // T94 after its feed cP6A24.
     t94.calcStatus();
     
     cP6F23.calcStatus();
     cP6F22.calcStatus();
     cP6E19.calcStatus();
     cP6E23.calcStatus();
     cP6E26.calcStatus();
     // R7734a picks cP6E26 while cP6E22 is powered, else cP6L1.
     coR7734a.calcStatus(cP6E22.isPowered());
     // Tow inverter while the tow switch is powered, else R7734a.
     coR7786d.calcStatus(owsXfrTow.isPowered());
     
     cP6E20.calcStatus();
     cP6E21.calcStatus();
     cP6E27.calcStatus();
     // R7735c picks cP6E21 while it is powered, else cP6L1.
     coR7735c.calcStatus(cP6E21.isPowered());
     
     cP6D19.calcStatus();
     cP6E24.calcStatus();
     // R7733b picks cP6E20 while cP6E19 is powered, else cP6L1.
     coR7733b.calcStatus(cP6E19.isPowered());
     
     cP6A6.calcStatus();
     cP6J1.calcStatus();
     cP6J4.calcStatus();
     cP6G6.calcStatus();
     cP6G7.calcStatus();
     // r7301 and r7302 need the battery switch on plus power at cP6G6 or cP6G7; the current pass
     // uses them to choose the BCU supplies.
     r7301energized = cP6G6.isPowered() && ElecDistrib.batSwOn;
     r7302energized = cP6G7.isPowered() && ElecDistrib.batSwOn;
     cP7B25.calcStatus();
     
     cP6K7.calcStatus(); 
     cP6A18.calcStatus();
     cP6A17.calcStatus();
     cP6A7.calcStatus();
     cP6K9.calcStatus();
     cP6A36.calcStatus();
     cP6A35.calcStatus();
     
     // Ground handling TRUs come before m855m866 and m853, which read TRU A.
     transRectGhbA.calcStatus();
     transRectGhbB.calcStatus();
     cP7A18.calcStatus();
     cP7A19.calcStatus();
     m855m866.calcStatus();
     m853.calcStatus();
     
     // Deviation is on while either inverter or any of the four AC buses is powered.
     StandbyCompass.deviationOn = inverterApu.isPowered() || inverterMain.isPowered() || 
         busAc1.isPowered() || busAc2.isPowered() || busAc3.isPowered() ||  busAc4.isPowered();
     
     // TRU message condition: ElecGcu.powered1, any BCU powered, the TRU's AC feed at cP6A2
     // powered and the TRU under 18 V. E.g. cP6A2 at 115 V with TRU1's fail flag set gives 0 V,
     // which counts as low.
     EiuSystem.messages.checkStatus(EiuSystem.messages.sElecTrUnit1, ElecGcu.powered1 && ElecBcu.anyPowered && cP6A2.isPowered() && transRect1.isVoltLow());
     EiuSystem.messages.checkStatus(EiuSystem.messages.sElecTrUnit2, ElecGcu.powered2 && ElecBcu.anyPowered && cP6A11.isPowered() && transRect2.isVoltLow());
     EiuSystem.messages.checkStatus(EiuSystem.messages.sElecTrUnit3, ElecGcu.powered3 && ElecBcu.anyPowered && cP6A20.isPowered() && transRect3.isVoltLow());
     EiuSystem.messages.checkStatus(EiuSystem.messages.sElecTrUnit4, ElecGcu.powered4 && ElecBcu.anyPowered && cP6A29.isPowered() && transRect4.isVoltLow());
     
     // Every voltage pass that gets this far ends in a current pass.
     computeAmperage();
   }
    
   /**
    * Current pass: zero all node currents, then for each feed node hand its voltage to its
    * consumers through setVoltAvailGetAmp, sum the returned currents and push the sum upstream
    * with setAmperage, which walks the source chain to a generator, a battery or a node that drops
    * current. Consumers also receive their supply voltage here, so where a consumer has two
    * possible feeds, the branch not taken calls it with 0 V.
    */
   static synchronized void computeAmperage(){  aCount++;
     // Needed because setAmperage only adds; without it each pass would stack its currents on the
     // previous ones.
     resetAllAmps();
     // v and amp are reused by every block; each block resets amp before summing.
     float v;
     float amp = 0f;
     
     // Aisle panel lights T951
     v = coR7734b.outVolt;   amp = 0f;
     // Pattern used throughout: v from the feed node, sum the consumers' returned currents into
     // amp, then push amp to the node.
     amp += Lights.eaAislePnlT951.setVoltAvailGetAmp(v);
     coR7734b.setAmperage(amp);
     
     // Aisle panel lights T144
     v = cP6E22.outVolt;   amp = 0f;
     amp += Lights.eaAislePnlT144.setVoltAvailGetAmp(v);
     cP6E22.setAmperage(amp);
     
     // Dome light
     if (cP6F24.isPowered()){
       // The dome light takes cP6F24 while it is powered, otherwise cP6L2 on the main battery bus,
       // so it receives exactly one supply voltage per pass.
       v = cP6F24.outVolt;   amp = 0f;
       amp += Lights.eaDome.setVoltAvailGetAmp(v);
       cP6F24.setAmperage(amp);
     }
     else {
       v = cP6L2.outVolt;   amp = 0f;
       amp += Lights.eaDome.setVoltAvailGetAmp(v);
       cP6L2.setAmperage(amp);
     }
     
     // Parking brake on tow power
     if (transformerTow.isPowered()){
       // The parking brake uses the tow transformer while that is powered; otherwise the main
       // battery bus block further down feeds it, so it is set once per pass either way.
       v = transformerTow.outVolt;   amp = 0f;
       amp += Brakes.eaParkBrk.setVoltAvailGetAmp(v);
       transformerTow.setAmperage(amp);
     }
     
     // Aisle flood light
     v = cP6L2.outVolt;   amp = 0f;
     // cP6L2 can get current twice in a pass; setAmperage adds, so with the dome on this feed both
     // draws count.
     amp += Lights.eaAisleFlood.setVoltAvailGetAmp(v);
     cP6L2.setAmperage(amp);
     
     // Single | evaluates all three checks, so each node's change flag is consumed in every pass;
     // with || a true first check would leave the others pending until the next pass.
     if (cP6F24.getHasChangedThenReset() | cP6L2.getHasChangedThenReset() | cP6L3.getHasChangedThenReset()){
       Lights.seAisleFlood.switching(0);
       Lights.seDome.switching(0);
       Lights.seFloodL.switching(0);
       Lights.seFloodR.switching(0);
       Lights.seGlareFlood.switching(0);
     }
     
     // Bus Standby Main
     v = busStandbyMain.outVolt;   amp = 0f;

      // Main standby bus loads; their total goes through coStbyXfrRel to cP6B24 or the main
      // inverter, whichever it selected.
      amp += IntegratedDisplaySystem.eicasUprBox.ea.setVoltAvailGetAmp(v);
      amp += EiuSystem.eiu[0].ea.setVoltAvailGetAmp(v);
      amp += AirData.adc[0].ea.setVoltAvailGetAmp(v);
      amp += AisleTcas.eaL.setVoltAvailGetAmp(v);
      amp += Core.cduL.ea.setVoltAvailGetAmp(v);
      amp += Core.efisControlPanelL.ea.setVoltAvailGetAmp(v);
      // The left standby RMI is a load only when Option.beloClkL is above 1.
      if (Option.beloClkL > 1)
      amp += Core.standbyRmiL.ea.setVoltAvailGetAmp(v);
      amp += NavRadios.vorL.ea.setVoltAvailGetAmp(v);
      amp += NavRadios.adfR.ea.setVoltAvailGetAmp(v);
      amp += NavRadios.ilsL.ea.setVoltAvailGetAmp(v);
      amp += EngineAccessories.acc1.eaStbyIgn.setVoltAvailGetAmp(v);
      amp += EngineAccessories.acc2.eaStbyIgn.setVoltAvailGetAmp(v);
      amp += EngineAccessories.acc3.eaStbyIgn.setVoltAvailGetAmp(v);
      amp += EngineAccessories.acc4.eaStbyIgn.setVoltAvailGetAmp(v);
      amp += FlightControls.eaAc1L.setVoltAvailGetAmp(v);
      amp += FlightControls.eaAc2L.setVoltAvailGetAmp(v);
      amp += Mawea.eaA.setVoltAvailGetAmp(v);
      amp += Flaps.eaPriTeAc.setVoltAvailGetAmp(v);
      // Through the inverter the total is multiplied by 4.107143 onto its DC input.
      busStandbyMain.setAmperage(amp);
      
     // Map lights
     v = cP6F23.outVolt;   amp = 0f;
     amp += Lights.eaMapL.setVoltAvailGetAmp(v);
     amp += Lights.eaMapR.setVoltAvailGetAmp(v);
     cP6F23.setAmperage(amp);
     
     // Panel lights L
     if (cP6E19.isPowered()){
       v = cP6E19.outVolt;   amp = 0f;
       amp += Lights.eaPanelL.setVoltAvailGetAmp(v);
       cP6E19.setAmperage(amp);
     }
     else {
       v = cP6L1.outVolt;   amp = 0f;
       amp += Lights.eaPanelL.setVoltAvailGetAmp(v);
       cP6L1.setAmperage(amp);
     }
     
     // Panel lights R
     v = cP6E23.outVolt;   amp = 0f;
     amp += Lights.eaPanelR.setVoltAvailGetAmp(v);
     cP6E23.setAmperage(amp);

     // Flood L
     v = coR7786d.outVolt;   amp = 0f;
     amp += Lights.eaFloodL.setVoltAvailGetAmp(v);
     coR7786d.setAmperage(amp);
     
     // Consumes cP6E22's change flag; it is checked only here in the pass.
     if (cP6E22.getHasChangedThenReset()) Lights.seFloodL.switching(0);
     
     // Flood R
     v = cP6E26.outVolt;   amp = 0f;
     amp += Lights.eaFloodR.setVoltAvailGetAmp(v);
     cP6E26.setAmperage(amp);

     // Glare Plate
     v = coR7735c.outVolt;   amp = 0f;
     amp += Lights.eaGlarePlate.setVoltAvailGetAmp(v);
     coR7735c.setAmperage(amp);

     // Glare Flood
     v = cP6E27.outVolt;   amp = 0f;
     amp += Lights.eaGlareFlood.setVoltAvailGetAmp(v);
     cP6E27.setAmperage(amp);

     
     // Single | again, so all four flags are consumed each pass.
     if (cP6E19.getHasChangedThenReset() | cP6L1.getHasChangedThenReset() | cP6E21.getHasChangedThenReset() | owsXfrTow.getHasChangedThenReset()){
       Lights.sePanelL.switching(-1);
       Lights.seFloodL.switching(-1);
       Lights.seGlarePlate.switching(-1);
       Lights.seGlareFlood.switching(-1);
       Lights.seT44.switching(-1);
     }
     

     
     // T38 lights
     v = cP6D19.outVolt;   amp = 0f;
     amp += Lights.eaT38.setVoltAvailGetAmp(v);
     cP6D19.setAmperage(amp);
     
     // T44 lights
     v = coR7733b.outVolt;   amp = 0f;
     amp += Lights.eaT44.setVoltAvailGetAmp(v);
     coR7733b.setAmperage(amp);

     // T40 lights
     v = cP6E24.outVolt;   amp = 0f;
     amp += Lights.eaT40.setVoltAvailGetAmp(v);
     cP6E24.setAmperage(amp);
     
     // cP6E20's change restarts the T38, T44 and T40 switch events.
     if (cP6E20.getHasChangedThenReset()){
       Lights.seT38.switching(0);
       Lights.seT44.switching(0);
       Lights.seT40.switching(0);
     }

     // Bus Xfer Capt
     v = busTransferCp.outVolt;   amp = 0f;

     // The third air data unit is a load only when Option.adc is above 0.
     if (Option.adc > 0)
     amp += AirData.adc[2].ea.setVoltAvailGetAmp(v);
     amp += EiuSystem.eiu[2].ea.setVoltAvailGetAmp(v);
     amp += Mawea.eaB.setVoltAvailGetAmp(v);
     amp += Pvd.ea.setVoltAvailGetAmp(v);
     

     // busTransferCp receives current again in the HF block near the end; the two amounts add.
     busTransferCp.setAmperage(amp);
     
     // Captain display units sit on the APU standby bus with normal EFIS and on the alternate
     // display bus otherwise, matching which nodes the distribution pass computed.
     if (Option.altnEfisSw == 0){
       // Bus Standby Apu: captain display units
       amp = 0f;
       v = busStandbyApu.outVolt;  
       amp += IntegratedDisplaySystem.outbdCpBox.ea.setVoltAvailGetAmp(v);
       amp += IntegratedDisplaySystem.inbdCpBox.ea.setVoltAvailGetAmp(v);
       // FMC-L
       if (FmcGlobal.seMfL.val > 0)
         FmcGlobal.eaL.setVoltAvailGetAmp(0f);
       else
         amp += FmcGlobal.eaL.setVoltAvailGetAmp(v);
       // FMC-L is given 0 V and adds no current while seMfL.val is above 0; otherwise it draws
       // from this bus.
       busStandbyApu.setAmperage(amp);
     }
     else {
       // R8289 output
       v = coR8289.outVolt;   amp = 0f;
       // FMC-L
       if (FmcGlobal.seMfL.val > 0)
         FmcGlobal.eaL.setVoltAvailGetAmp(0f);
       else
         amp += FmcGlobal.eaL.setVoltAvailGetAmp(v);
       coR8289.setAmperage(amp);
       // AltnEfisPfdNdCp
       v = busAltnEfisPfdNdCp.outVolt;   amp = 0f;
       amp += IntegratedDisplaySystem.outbdCpBox.ea.setVoltAvailGetAmp(v);
       amp += IntegratedDisplaySystem.inbdCpBox.ea.setVoltAvailGetAmp(v);
       // Current goes to whichever of the R8289 upper and lower contacts is higher.
       busAltnEfisPfdNdCp.setAmperage(amp);
       // F/O display units on R8290
       v = busR8290UprLwrToR8288co.outVolt;   amp = 0f;
       amp += IntegratedDisplaySystem.outbdFoBox.ea.setVoltAvailGetAmp(v);
       amp += IntegratedDisplaySystem.inbdFoBox.ea.setVoltAvailGetAmp(v);
       amp += Core.efisControlPanelR.ea.setVoltAvailGetAmp(v);
       if (Option.beloClkR > 1)
         amp += Core.standbyRmiR.ea.setVoltAvailGetAmp(v);
       busR8290UprLwrToR8288co.setAmperage(amp);
     }
     
     // F/O transfer bus
     v = coTransferBusFo.outVolt;   amp = 0f;
     // F/O display units and RMI load the F/O transfer bus only with normal EFIS; with alternate
     // EFIS they were fed from the R8290 bus above, so each is fed once per pass.
     if (Option.altnEfisSw == 0){
       amp += IntegratedDisplaySystem.outbdFoBox.ea.setVoltAvailGetAmp(v);
       amp += IntegratedDisplaySystem.inbdFoBox.ea.setVoltAvailGetAmp(v);
       amp += Core.efisControlPanelR.ea.setVoltAvailGetAmp(v);
       if (Option.beloClkR > 1)
         amp += Core.standbyRmiR.ea.setVoltAvailGetAmp(v);
     }
     amp += IntegratedDisplaySystem.eicasLwrBox.ea.setVoltAvailGetAmp(v);
     amp += AirData.adc[1].ea.setVoltAvailGetAmp(v);
     amp += EiuSystem.eiu[1].ea.setVoltAvailGetAmp(v);
     amp += Core.cduR.ea.setVoltAvailGetAmp(v);
     // FMC-R
     if (FmcGlobal.seMfR.val > 0)
       FmcGlobal.eaR.setVoltAvailGetAmp(0f);
     else
     amp += FmcGlobal.eaR.setVoltAvailGetAmp(v);
     // FMC-R follows the same malfunction rule as FMC-L.
     amp += Autothrottle.eaExc.setVoltAvailGetAmp(v);
     coTransferBusFo.setAmperage(amp);
     
     // Collects APU battery bus current from the BCU-2 fallback and from the loads below, pushed
     // in one setAmperage.
     float ampApuBat = 0f;
     
     // Bus GND Handling
     v = busGndHandling.outVolt;   amp = 0f;
     // BCU-1 supply order: ground handling bus while r7301 is off, with a quarter of its current
     // counted there; else GenEXT1, also a quarter; else cP6G6 when r7301 is on and either r7302
     // is off or the main battery bus is lower; else the main battery bus when r7302 is on; else 0
     // V. Exactly one branch feeds BCU-1 per pass.
     if (r7301energized == false && busGndHandling.isPowered())
       amp += ElecBcu.ea1.setVoltAvailGetAmp(v) * 0.25f;
     else
       if (genExt1.isPowered())
         genExt1.setAmperage(ElecBcu.ea1.setVoltAvailGetAmp(genExt1.outVolt) * 0.25f);
       else
         if (r7301energized && (r7302energized == false || busBatMain.outVolt < cP6G6.outVolt))
           cP6G6.setAmperage(ElecBcu.ea1.setVoltAvailGetAmp(cP6G6.outVolt));
         else
           if (busBatMain.isPowered() && r7302energized)
             busBatMain.setAmperage(ElecBcu.ea1.setVoltAvailGetAmp(busBatMain.outVolt));
           else
             ElecBcu.ea1.setVoltAvailGetAmp(0f);
     // BCU-2 follows the same order with GenEXT2 and cP6G7; its last powered case uses the APU
     // battery bus without a relay test and seeds ampApuBat instead of pushing directly.
     if (r7302energized == false && busGndHandling.isPowered())
       amp += ElecBcu.ea2.setVoltAvailGetAmp(v) * 0.25f;
     else
       if (genExt2.isPowered())
         genExt2.setAmperage(ElecBcu.ea2.setVoltAvailGetAmp(genExt2.outVolt) * 0.25f);
       else
         if (r7302energized && busBatApu.outVolt < cP6G7.outVolt)
           cP6G7.setAmperage(ElecBcu.ea2.setVoltAvailGetAmp(cP6G7.outVolt));
         else
           if (busBatApu.isPowered())
             ampApuBat = ElecBcu.ea2.setVoltAvailGetAmp(busBatApu.outVolt);
           else
             ElecBcu.ea2.setVoltAvailGetAmp(0f);
     
     // Sum of the BCU quarters, present only when they took the ground handling bus.
     busGndHandling.setAmperage(amp);
     
     // Bus Hot APU
     busHotBatApu.setAmperage(CabinPress.outflowValveCurrent);
     // Constant 0.28 A relay loads; the hot APU bus just above takes the outflow valve current
     // directly.
     if (r7301energized) cP6G6.setAmperage(0.28f);
     if (r7302energized) cP6G7.setAmperage(0.28f);
     // BCU charging currents are held in tenths of an ampere, e.g. 35 becomes 3.5 A on the
     // charger, which passes about 0.85 A on to its AC feed.
     if (ElecBcu.chargingBatApu) chrgBatApu.setAmperage(ElecBcu.batAmpApu10  * 0.1f);
     if (ElecBcu.chargingBatMain) chrgBatMain.setAmperage(ElecBcu.batAmpMain10 * 0.1f);

     // APU battery bus
     v = busBatApu.outVolt;
     // APU battery bus loads: clocks, dimming, speed cards, start control, APU DC pump, fire loops
     // and horn.
     ampApuBat += Core.clockL.eaC10530.setVoltAvailGetAmp(v);
     ampApuBat += Core.clockR.eaC10530.setVoltAvailGetAmp(v);
     
     ampApuBat += MasterDimAndTest.eaC614.setVoltAvailGetAmp(v);

     ampApuBat += EngineAccessories.acc1.eaSpdCard1.setVoltAvailGetAmp(v);
     ampApuBat += EngineAccessories.acc1.eaSpdCard2.setVoltAvailGetAmp(v);
     ampApuBat += EngineAccessories.acc2.eaSpdCard1.setVoltAvailGetAmp(v);
     ampApuBat += EngineAccessories.acc2.eaSpdCard2.setVoltAvailGetAmp(v);
     ampApuBat += EngineAccessories.acc3.eaSpdCard1.setVoltAvailGetAmp(v);
     ampApuBat += EngineAccessories.acc3.eaSpdCard2.setVoltAvailGetAmp(v);
     ampApuBat += EngineAccessories.acc4.eaSpdCard1.setVoltAvailGetAmp(v);
     ampApuBat += EngineAccessories.acc4.eaSpdCard2.setVoltAvailGetAmp(v);

     // engineModel 2 uses four per-engine start control loads, other values a single one.
     if (Option.engineModel == 2) {
       ampApuBat += EngineAir.asctu1.eaRb211StartCtrl.setVoltAvailGetAmp(v);
       ampApuBat += EngineAir.asctu2.eaRb211StartCtrl.setVoltAvailGetAmp(v);
       ampApuBat += EngineAir.asctu3.eaRb211StartCtrl.setVoltAvailGetAmp(v);
       ampApuBat += EngineAir.asctu4.eaRb211StartCtrl.setVoltAvailGetAmp(v);
     } else {
       ampApuBat += EngineAir.eaStartCtrl.setVoltAvailGetAmp(v);
     }
     ampApuBat += Fuel.eaApuDcPump.setVoltAvailGetAmp(v);
     ampApuBat += Fire.detector1.eaBatLoopA.setVoltAvailGetAmp(v);
     ampApuBat += Fire.detector1.eaLoopB.setVoltAvailGetAmp(v);
     ampApuBat += Fire.detector2.eaBatLoopA.setVoltAvailGetAmp(v);
     ampApuBat += Fire.detector2.eaLoopB.setVoltAvailGetAmp(v);
     ampApuBat += Fire.detector3.eaBatLoopA.setVoltAvailGetAmp(v);
     ampApuBat += Fire.detector3.eaLoopB.setVoltAvailGetAmp(v);
     ampApuBat += Fire.detector4.eaBatLoopA.setVoltAvailGetAmp(v);
     ampApuBat += Fire.detector4.eaLoopB.setVoltAvailGetAmp(v);
     ampApuBat += Fire.detectorApu.eaBatLoopA.setVoltAvailGetAmp(v);
     ampApuBat += Fire.detectorApu.eaLoopB.setVoltAvailGetAmp(v);
     ampApuBat += Fire.eaApuHorn.setVoltAvailGetAmp(v);

     // One push of all APU battery bus current, to whichever relay path is higher.
     busBatApu.setAmperage(ampApuBat);

     // Bus Hot Bat Main K1
     v = busHotBatMnK1.outVolt;   amp = 0f;
     amp += Core.clockL.eaC1220.setVoltAvailGetAmp(v);
     amp += Core.clockR.eaC1220.setVoltAvailGetAmp(v);
     amp += FmcDataLink.eaAcarsDc.setVoltAvailGetAmp(v);
     amp += AisleSeatbelts.eaC1087.setVoltAvailGetAmp(v);
     // The IRS battery light gets the bus voltage directly and is flagged for update only when the
     // value changed.
     if (MasterDimAndTest.directIrsBatLt.volt != v){
       MasterDimAndTest.directIrsBatLt.volt = v;
       MasterDimAndTest.directIrsBatLt.upd = true;
     }
     // A constant 2.1 A is added while fuel preselect is active and GHB TRU A is unpowered.
     if (Fuel.preselectActive && transRectGhbA.isPowered() == false)  amp += 2.1f;
     amp += Apu.eaFuelSov.setVoltAvailGetAmp(v);
     amp += EngineFuel.cont1.eaSov.setVoltAvailGetAmp(v);
     amp += EngineFuel.cont2.eaSov.setVoltAvailGetAmp(v);
     amp += EngineFuel.cont3.eaSov.setVoltAvailGetAmp(v);
     amp += EngineFuel.cont4.eaSov.setVoltAvailGetAmp(v);
     amp += Fire.eaEngExt13b.setVoltAvailGetAmp(v);
     amp += Fire.eaEngExt13a.setVoltAvailGetAmp(v);
     amp += Fire.eaEngExt24b.setVoltAvailGetAmp(v);
     amp += Fire.eaEngExt24a.setVoltAvailGetAmp(v);
     amp += Fire.eaApuExt.setVoltAvailGetAmp(v);
     amp += Fire.eaSwUnlock.setVoltAvailGetAmp(v);
     // Freighter, variant 4 and variant 0 attach different cargo fire loads.
     if (Option.isFreighter()) {
       amp += Fire.eaDepress.setVoltAvailGetAmp(v);
       amp += Fire.eaLwrCgoExt1.setVoltAvailGetAmp(v);
       amp += Fire.eaLwrCgoExt2.setVoltAvailGetAmp(v);
     } else {
       if (Option.variant == 4) {
         amp += Fire.eaLwrCgoExt1.setVoltAvailGetAmp(v);
         amp += Fire.eaLwrCgoExt2.setVoltAvailGetAmp(v);
       } else
         amp += Fire.eaLwrCgoExt.setVoltAvailGetAmp(v);
       if (Option.variant == 0) {
         amp += Fire.eaCombiExtMnDkCgo.setVoltAvailGetAmp(v);
         amp += Fire.eaCombiExtMnDkCgoMtrd1.setVoltAvailGetAmp(v);
         amp += Fire.eaCombiExtMnDkCgoMtrd2.setVoltAvailGetAmp(v);
       }
     }
     // Goes through cP6K1 to the battery pole and then to the higher of charger and battery.
     busHotBatMnK1.setAmperage(amp);
     
     // The standby display draws from cP7B25 only when stbyInstr is 2; values below 2 use the
     // standby attitude and altimeter loads on cP6A6 instead.
     if (Option.stbyInstr == 2)
       cP7B25.setAmperage(StandbyIsfd.ea.setVoltAvailGetAmp(cP7B25.outVolt));
     
     // P6 A6
     v = cP6A6.outVolt;   amp = 0f;
     amp += Core.rcpL.ea.setVoltAvailGetAmp(v);
     amp += Core.audioL.ea.setVoltAvailGetAmp(v);
     if (Option.stbyInstr < 2) {
       amp += Core.standbyAttitude.eaC749.setVoltAvailGetAmp(v);
       amp += Core.standbyAltimeter.eaC416.setVoltAvailGetAmp(v);
       if (Option.stbyInstr == 1)
         amp += Core.standbyAttitude.eaC10050.setVoltAvailGetAmp(v);
     }
     amp += Hydraulics.sys1.eaEdpSply.setVoltAvailGetAmp(v);
     amp += Hydraulics.sys2.eaEdpSply.setVoltAvailGetAmp(v);
     amp += Hydraulics.sys3.eaEdpSply.setVoltAvailGetAmp(v);
     amp += Hydraulics.sys4.eaEdpSply.setVoltAvailGetAmp(v);
     amp += FlightControls.eaYawDamperUpr.setVoltAvailGetAmp(v);
     amp += FlightControls.eaDc2L.setVoltAvailGetAmp(v);
     amp += FlightControls.eaDc1L.setVoltAvailGetAmp(v);
     amp += FlightControls.eaAltnStabTrim.setVoltAvailGetAmp(v);
     amp += Oxygen.eaReset.setVoltAvailGetAmp(v);
     amp += Oxygen.eaVlvInd.setVoltAvailGetAmp(v);
     amp += AfdsHub.eaAutoFltWarn.setVoltAvailGetAmp(v);
     amp += NavRadios.ilsL.eaAntSw.setVoltAvailGetAmp(v);
     amp += Mawea.eaSpkrL.setVoltAvailGetAmp(v);
     amp += StallWarningComputers.swmcL.eaShaker.setVoltAvailGetAmp(v);
     cP6A6.setAmperage(amp);

    // Main battery bus
     v = busBatMain.outVolt;   amp = 0f;
     amp += MasterDimAndTest.eaC358.setVoltAvailGetAmp(v);
     amp += EngineFuel.cont1.eaCont.setVoltAvailGetAmp(v);
     amp += EngineFuel.cont2.eaCont.setVoltAvailGetAmp(v);
     amp += EngineFuel.cont3.eaCont.setVoltAvailGetAmp(v);
     amp += EngineFuel.cont4.eaCont.setVoltAvailGetAmp(v);
     // Parking brake here only while the tow transformer is unpowered, the other half of the
     // either-or with the tow block.
     if (!transformerTow.isPowered())
       amp += Brakes.eaParkBrk.setVoltAvailGetAmp(v);
     amp += Flaps.eaPriTeDc.setVoltAvailGetAmp(v);
     amp += CabinPress.outflowL.eaManCtrl.setVoltAvailGetAmp(v);
     amp += CabinPress.outflowR.eaManCtrl.setVoltAvailGetAmp(v);
     amp += CabinPress.eaEeCoolPca.setVoltAvailGetAmp(v);
     amp += CabinPress.eaEeCoolSmokeOvrd.setVoltAvailGetAmp(v);
     amp += Fuel.valveX1.eaVlvPow.setVoltAvailGetAmp(v);
     amp += Fuel.valveX2.eaVlvPow.setVoltAvailGetAmp(v);
     amp += Fuel.valveX3.eaVlvPow.setVoltAvailGetAmp(v);
     amp += Fuel.valveX4.eaVlvPow.setVoltAvailGetAmp(v);
     if (Option.engineModel == 1) {
       amp += EngineAir.asctu1.eaPwScuAlt.setVoltAvailGetAmp(v);
       amp += EngineAir.asctu2.eaPwScuAlt.setVoltAvailGetAmp(v);
       amp += EngineAir.asctu3.eaPwScuAlt.setVoltAvailGetAmp(v);
       amp += EngineAir.asctu4.eaPwScuAlt.setVoltAvailGetAmp(v);
     }
     amp += Apu.eaAltnCont.setVoltAvailGetAmp(v);
     busBatMain.setAmperage(amp);

    // Bus DC1
     v = busDc1.outVolt;   amp = 0f;
     amp += EngineEec.eec1.eaA.setVoltAvailGetAmp(v);
     amp += EngineEec.eec1.eaB.setVoltAvailGetAmp(v);
     // The aux fuel system load exists only when Option.fuelAux is not 0.
     if (Option.fuelAux != 0)
       amp += Fuel.contAuxSystem.eaPow.setVoltAvailGetAmp(v);
     amp += Fuel.contBoostAf2Fwd3.eaPow.setVoltAvailGetAmp(v);
     busDc1.setAmperage(amp);

    // Bus DC2
     v = busDc2.outVolt;   amp = 0f;
     amp += EngineEec.eec2.eaA.setVoltAvailGetAmp(v);
     amp += EngineEec.eec2.eaB.setVoltAvailGetAmp(v);
     amp += Fuel.contOvrdJettCtrL.eaPow.setVoltAvailGetAmp(v);
     amp += Fuel.contBoostAf1Fwd4.eaPow.setVoltAvailGetAmp(v);
     amp += Fuel.contOvrdJettFw23.eaPow.setVoltAvailGetAmp(v);
     busDc2.setAmperage(amp);

    // Bus DC3
     v = busDc3.outVolt;   amp = 0f;
     amp += EngineEec.eec3.eaA.setVoltAvailGetAmp(v);
     amp += EngineEec.eec3.eaB.setVoltAvailGetAmp(v); 
     amp += Fuel.contOvrdJettCtrR.eaPow.setVoltAvailGetAmp(v);
     amp += Fuel.contBoostAf3Fwd2.eaPow.setVoltAvailGetAmp(v);
     amp += Fuel.eaEicasIntfc.setVoltAvailGetAmp(v);
     busDc3.setAmperage(amp);

    // Bus DC4
     v = busDc4.outVolt;   amp = 0f;
     amp += EngineEec.eec4.eaA.setVoltAvailGetAmp(v);
     amp += EngineEec.eec4.eaB.setVoltAvailGetAmp(v);
     amp += Pseu.eaGndTest.setVoltAvailGetAmp(v);
     amp += Fuel.contBoostAf4Fwd1.eaPow.setVoltAvailGetAmp(v);
     amp += Fuel.contOvrdJettAf23.eaPow.setVoltAvailGetAmp(v);
     busDc4.setAmperage(amp);

    // P6 A9
     v = cP6A9.outVolt;   amp = 0f;
     amp += MasterDimAndTest.eaC17.setVoltAvailGetAmp(v);
     amp += MasterDimAndTest.eaC613.setVoltAvailGetAmp(v);
     // Same change-only update as the IRS light, for the tow battery light.
     if (MasterDimAndTest.directTowBatLt.volt != v){
       MasterDimAndTest.directTowBatLt.volt = v;
       MasterDimAndTest.directTowBatLt.upd = true;
     }
     amp += EngineAir.asctu1.eaAsctu.setVoltAvailGetAmp(v);
     amp += EngineAccessories.acc1.eaIdleCtrl.setVoltAvailGetAmp(v);
     if (Option.engineModel == 1)
       amp += EngineAir.asctu1.eaPwScuMain.setVoltAvailGetAmp(v);
     amp += EngineAccessories.eaIgnContK25.setVoltAvailGetAmp(v);
     amp += EngineAccessories.acc1.eaRevInd.setVoltAvailGetAmp(v);
     amp += EngineAccessories.acc4.eaRevInd.setVoltAvailGetAmp(v);
     amp += EngineAccessories.acc1.eaRevCtrl.setVoltAvailGetAmp(v);
     amp += EngineAccessories.acc4.eaRevCtrl.setVoltAvailGetAmp(v);
     // Reverser lock loads only for engineModel other than 2.
     if (Option.engineModel != 2){
       amp += EngineAccessories.acc1.eaRevLock.setVoltAvailGetAmp(v);
       amp += EngineAccessories.acc4.eaRevLock.setVoltAvailGetAmp(v);
     }
     amp += Flaps.eaPriLeDcA.setVoltAvailGetAmp(v);
     amp += Flaps.eaLeElecDrCtrl1.setVoltAvailGetAmp(v);
     amp += BleedAir.nai1.ea.setVoltAvailGetAmp(v);
     amp += Ice.eaIndL.setVoltAvailGetAmp(v);
     amp += CabinPress.eaCpcA.setVoltAvailGetAmp(v);
     amp += CabinPress.eaIcuContL.setVoltAvailGetAmp(v);
     amp += Fuel.eaFsmCh1.setVoltAvailGetAmp(v);
     amp += Fuel.eaFsmCardA.setVoltAvailGetAmp(v);
     amp += Fuel.valveJettClM3.eaVlvPow.setVoltAvailGetAmp(v);
     amp += Fire.detector1.eaAltnLoopA.setVoltAvailGetAmp(v);
     cP6A9.setAmperage(amp);

    // P6 A10
     v = cP6A10.outVolt;   amp = 0f;
     amp += Core.rcpR.ea.setVoltAvailGetAmp(v);
     amp += Core.audioC.ea.setVoltAvailGetAmp(v);
     amp += FmcGlobal.eaMaSwRel.setVoltAvailGetAmp(v);
     amp += Hydraulics.sys1.eaDem.setVoltAvailGetAmp(v);
     amp += Hydraulics.sys1.eaEdpDepr.setVoltAvailGetAmp(v);
     // System 4 HYDIM is fed from this P7 path while GHB TRU A is off, with its GHB input at 0 V;
     // while TRU A is on, the GHB block further down does the opposite, so exactly one of the two
     // gets voltage.
     if (transRectGhbA.isPowered() == false){
       amp += Hydraulics.sys4.eaHydimP7.setVoltAvailGetAmp(v);
       Hydraulics.sys4.eaHydimGhb.setVoltAvailGetAmp(0f);
     }
     amp += FlightControls.eaDc1R.setVoltAvailGetAmp(v);
     amp += Pseu.eaH8.setVoltAvailGetAmp(v);
     amp += AfdsFcc.fcc[2].eaServo.setVoltAvailGetAmp(v);
     amp += Autothrottle.eaServoL.setVoltAvailGetAmp(v);
     amp += NavRadios.ilsC.eaAntSw.setVoltAvailGetAmp(v);
     amp += Fuel.valveResA.eaVlvPow.setVoltAvailGetAmp(v);
     amp += Fuel.valveMain1.eaVlvPow.setVoltAvailGetAmp(v);
     if (Option.fuelHst != 0)
       amp += Fuel.eaTransStabL.setVoltAvailGetAmp(v);
     amp += Fire.eaLoCgoLoopA.setVoltAvailGetAmp(v);
     amp += Mawea.eaSpkrR.setVoltAvailGetAmp(v);
     cP6A10.setAmperage(amp);

    // P6 A17
     v = cP6A17.outVolt;   amp = 0f;
     amp += EngineAir.asctu2.eaAsctu.setVoltAvailGetAmp(v);
     amp += EngineAccessories.acc2.eaIdleCtrl.setVoltAvailGetAmp(v);
     if (Option.engineModel == 1)
       amp += EngineAir.asctu2.eaPwScuMain.setVoltAvailGetAmp(v);
      
     amp += EngineAccessories.acc2.eaRevInd.setVoltAvailGetAmp(v);
     amp += EngineAccessories.acc3.eaRevInd.setVoltAvailGetAmp(v);
     amp += EngineAccessories.acc2.eaRevCtrl.setVoltAvailGetAmp(v);
     amp += EngineAccessories.acc3.eaRevCtrl.setVoltAvailGetAmp(v);
     if (Option.engineModel != 2){
       amp += EngineAccessories.acc2.eaRevLock.setVoltAvailGetAmp(v);
       amp += EngineAccessories.acc3.eaRevLock.setVoltAvailGetAmp(v);
     }
     amp += BleedAir.wai.eaCont.setVoltAvailGetAmp(v);
     amp += BleedAir.nai2.ea.setVoltAvailGetAmp(v);
     amp += Ice.eaWindowInd2L3R.setVoltAvailGetAmp(v);
     amp += CabinPress.eaCpcB.setVoltAvailGetAmp(v);
     amp += CabinPress.eaIcuContR.setVoltAvailGetAmp(v);
     amp += CabinPress.eaEcsMiscAssy.setVoltAvailGetAmp(v);
     amp += CabinPress.eaFwdOvbdVlv.setVoltAvailGetAmp(v);
     amp += Fuel.eaFsmCh2.setVoltAvailGetAmp(v);
     amp += Fuel.eaFsmCardB.setVoltAvailGetAmp(v);
     amp += Fuel.valveJettCrM2.eaVlvPow.setVoltAvailGetAmp(v);
     amp += Fire.detector2.eaAltnLoopA.setVoltAvailGetAmp(v);
     amp += Fire.detectorApu.eaAltnLoopA.setVoltAvailGetAmp(v);
     amp += Fire.eaP6E34pca.setVoltAvailGetAmp(v);
     amp += BleedAir.eaLavGalVent.setVoltAvailGetAmp(v);
     cP6A17.setAmperage(amp);
     
    // P6 A18
     v = cP6A18.outVolt;   amp = 0f;
     amp += ModeControlPanel.eaR.setVoltAvailGetAmp(v);
     amp += AisleTcas.eaAnt.setVoltAvailGetAmp(v);
     amp += Hydraulics.sys2.eaDem.setVoltAvailGetAmp(v);
     amp += Hydraulics.sys2.eaEdpDepr.setVoltAvailGetAmp(v);
     amp += Hydraulics.sys3.eaHydimP7.setVoltAvailGetAmp(v);
     amp += FlightControls.eaLwrRudRatioDc.setVoltAvailGetAmp(v);
     amp += FlightControls.eaYawDamperLwr.setVoltAvailGetAmp(v);
     amp += FlightControls.eaDc2R.setVoltAvailGetAmp(v);
     amp += FlightControls.eaAilLockout.setVoltAvailGetAmp(v);
     amp += Pseu.eaF23.setVoltAvailGetAmp(v);
     amp += Pseu.eaF26.setVoltAvailGetAmp(v);
     amp += FlightControls.stabElexR.eaCont.setVoltAvailGetAmp(v);
     amp += FlightControls.stabElexR.eaSov.setVoltAvailGetAmp(v);
     amp += FlightControls.stabElexR.eaRate.setVoltAvailGetAmp(v);
     amp += Gear.eaLevLock.setVoltAvailGetAmp(v);
     amp += Gear.eaNoseGrStrgPri.setVoltAvailGetAmp(v);
     amp += Gear.eaBodyGrStrgDc.setVoltAvailGetAmp(v);
     amp += AirData.eaStepperFo.setVoltAvailGetAmp(v);
     amp += AfdsFcc.fcc[1].eaServo.setVoltAvailGetAmp(v);
     amp += Autothrottle.eaServoR.setVoltAvailGetAmp(v);
     amp += NavRadios.ilsR.eaAntSw.setVoltAvailGetAmp(v);
     amp += Fuel.valveResB.eaVlvPow.setVoltAvailGetAmp(v);
     amp += Fuel.valveMain4.eaVlvPow.setVoltAvailGetAmp(v);
     if (Option.fuelHst != 0)
       amp += Fuel.eaTransStabR.setVoltAvailGetAmp(v);
     amp += Fire.eaLoCgoLoopB.setVoltAvailGetAmp(v);
     // Main deck cargo loop loads only when Option reports cargo.
     if (!Option.hasNoCargo()) { 
       amp += Fire.eaMdCgoLpAx.setVoltAvailGetAmp(v);
       amp += Fire.eaMdCgoLpAy.setVoltAvailGetAmp(v);
     }
     amp += StallWarningComputers.swmcR.eaShaker.setVoltAvailGetAmp(v);
     amp += Fire.eaMnDkCargoAcSovCont.setVoltAvailGetAmp(v);
     cP6A18.setAmperage(amp);
     
     // P6 A27
     v = cP6A27.outVolt;   amp = 0f;
     amp += MasterDimAndTest.eaC27.setVoltAvailGetAmp(v);
     amp += MasterDimAndTest.eaC122.setVoltAvailGetAmp(v);
     
     amp += EngineAir.asctu3.eaAsctu.setVoltAvailGetAmp(v);
     amp += EngineAccessories.acc3.eaIdleCtrl.setVoltAvailGetAmp(v);
     if (Option.engineModel == 1)
       amp += EngineAir.asctu3.eaPwScuMain.setVoltAvailGetAmp(v);
     
     amp += InertialReference.eaIrsDiscC.setVoltAvailGetAmp(v);
     amp += FlightControls.eaRudEleInd.setVoltAvailGetAmp(v);
     amp += Flaps.eaPriLeDcB.setVoltAvailGetAmp(v);
     amp += Flaps.eaLeElecDrCtrl2.setVoltAvailGetAmp(v);
     amp += Flaps.eaLeElecDrCtrl3.setVoltAvailGetAmp(v);
     amp += Flaps.eaLeElecDrCtrl4.setVoltAvailGetAmp(v);
     amp += Flaps.eaTeInbdElecDrCtrl.setVoltAvailGetAmp(v);
     amp += BleedAir.nai3.ea.setVoltAvailGetAmp(v);
     amp += Ice.eaWindowInd2R3L.setVoltAvailGetAmp(v);
     amp += BleedAir.eaPackContA.setVoltAvailGetAmp(v);
     amp += CabinTemp.eaContDc.setVoltAvailGetAmp(v);
     amp += CabinTemp.eaMastTrim.setVoltAvailGetAmp(v);
     amp += CabinTemp.eaDoorHeat.setVoltAvailGetAmp(v);
     amp += CabinTemp.eaAutoMan.setVoltAvailGetAmp(v);
     amp += BleedAir.eaRecircUpr.setVoltAvailGetAmp(v);
     amp += Fuel.valveNozzL.eaVlvPow.setVoltAvailGetAmp(v);
     amp += Fuel.eaJettContA.setVoltAvailGetAmp(v);
     amp += Fuel.eaQty1.setVoltAvailGetAmp(v);
     amp += Fire.detector3.eaAltnLoopA.setVoltAvailGetAmp(v);
     cP6A27.setAmperage(amp);
     
    // P6 A28
     v = cP6A28.outVolt;   amp = 0f;
     amp += ModeControlPanel.eaL.setVoltAvailGetAmp(v);
     amp += Core.rcpC.ea.setVoltAvailGetAmp(v);
     amp += OvhdWaiNai.wiperL.ea.setVoltAvailGetAmp(v);
     amp += Hydraulics.sys3.eaDem.setVoltAvailGetAmp(v);
     amp += Hydraulics.sys3.eaEdpDepr.setVoltAvailGetAmp(v);
     amp += Hydraulics.sys2.eaHydimP7.setVoltAvailGetAmp(v);
     amp += Hydraulics.eaCbFluidQtyDc3.setVoltAvailGetAmp(v);
     amp += FlightControls.eaUprRudRatioDc.setVoltAvailGetAmp(v);
     amp += FlightControls.stabElexL.eaCont.setVoltAvailGetAmp(v);
     amp += FlightControls.stabElexL.eaSov.setVoltAvailGetAmp(v);
     amp += FlightControls.stabElexL.eaRate.setVoltAvailGetAmp(v);
     amp += FlightControls.eaRudTrimCtrl.setVoltAvailGetAmp(v);
     amp += FlightControls.eaAilTrim.setVoltAvailGetAmp(v);
     amp += FlightControls.eaSpdBrkAutoCtrl.setVoltAvailGetAmp(v);
     amp += Gear.eaNoseGrStrgAltn.setVoltAvailGetAmp(v);
     amp += AfdsFcc.fcc[0].eaServo.setVoltAvailGetAmp(v);
     amp += EgpwsTerr.eaTerrDisp.setVoltAvailGetAmp(v);
     amp += AirData.eaStepperCp.setVoltAvailGetAmp(v);
     cP6A28.setAmperage(amp);
     
    // P6 A35
     v = cP6A35.outVolt;   amp = 0f;
     amp += EngineAir.asctu4.eaAsctu.setVoltAvailGetAmp(v);
     amp += EngineAccessories.acc4.eaIdleCtrl.setVoltAvailGetAmp(v);
     if (Option.engineModel == 1)
       amp += EngineAir.asctu4.eaPwScuMain.setVoltAvailGetAmp(v);
     amp += FlightControls.eaSplAilInd.setVoltAvailGetAmp(v);
     amp += Flaps.eaTeOutbdElecDrCtrl.setVoltAvailGetAmp(v);
     amp += Apu.eaValveAirSupply.setVoltAvailGetAmp(v);
     amp += BleedAir.nai4.ea.setVoltAvailGetAmp(v);
     amp += Ice.eaIndR.setVoltAvailGetAmp(v);
     amp += BleedAir.eaPackContB.setVoltAvailGetAmp(v);
     amp += BleedAir.eaRecircLwr.setVoltAvailGetAmp(v);
     amp += Fuel.valveNozzR.eaVlvPow.setVoltAvailGetAmp(v);
     amp += Fuel.eaJettContB.setVoltAvailGetAmp(v);
     amp += Fuel.eaQty2.setVoltAvailGetAmp(v);
     amp += Fire.detector4.eaAltnLoopA.setVoltAvailGetAmp(v);
     cP6A35.setAmperage(amp);
     
    // P6 A36
     v = cP6A36.outVolt;   amp = 0f;
     amp += OvhdWaiNai.wiperR.ea.setVoltAvailGetAmp(v);
     amp += OvhdWaiNai.eaWashNozz.setVoltAvailGetAmp(v);
     amp += Hydraulics.sys4.eaDem.setVoltAvailGetAmp(v);
     amp += Hydraulics.sys4.eaEdpDepr.setVoltAvailGetAmp(v);
     if (transRectGhbB.isPowered() == false || Option.hydAux1 == 0){
       amp += Hydraulics.sys1.eaHydimP7.setVoltAvailGetAmp(v);
       Hydraulics.sys1.eaHydimGhb.setVoltAvailGetAmp(0f);
     }
     amp += FlightControls.eaSpdBrkFltDet.setVoltAvailGetAmp(v);
     if (!Option.hasNoCargo()) {
       amp += Fire.eaMdCgoLpBx.setVoltAvailGetAmp(v);
       amp += Fire.eaMdCgoLpBy.setVoltAvailGetAmp(v);
     }
     amp += Lights.eaEmerLtsChrgFwd.setVoltAvailGetAmp(v);
     amp += Lights.eaEmerLtsChrgAft.setVoltAvailGetAmp(v);
     cP6A36.setAmperage(amp);
          
    // P6 A7
     v = cP6A7.outVolt;   amp = 0f;
     amp += Core.audioR.ea.setVoltAvailGetAmp(v);
     // A freighter adds cargo and ground call loads; otherwise passenger address 2 to 4.
     if (Option.isFreighter()) {
       amp += SysComms.eaCargo.setVoltAvailGetAmp(v);
       amp += SysComms.eaGndCall.setVoltAvailGetAmp(v);
     } else {
       amp += SysComms.eaPa2.setVoltAvailGetAmp(v);
       amp += SysComms.eaPa3.setVoltAvailGetAmp(v);
       amp += SysComms.eaPa4.setVoltAvailGetAmp(v);
     }
     amp += SysComms.eaPa1.setVoltAvailGetAmp(v);
     amp += Pseu.eaF22.setVoltAvailGetAmp(v);
     amp += Pseu.eaF25.setVoltAvailGetAmp(v);
     cP6A7.setAmperage(amp);
     
    // Ground handling TRU A
     v = transRectGhbA.outVolt;   amp = 0f;
     // Counterpart of the P6 A10 system 4 HYDIM block.
     if (transRectGhbA.isPowered()){
       amp += Hydraulics.sys4.eaHydimGhb.setVoltAvailGetAmp(v);
       Hydraulics.sys4.eaHydimP7.setVoltAvailGetAmp(0f);
     }
     transRectGhbA.setAmperage(amp);
    // Ground handling TRU B
     v = transRectGhbB.outVolt;   amp = 0f;
     // System 1 HYDIM moves to GHB TRU B when GHB TRU A is powered and hydAux1 is not 0.
     if (transRectGhbA.isPowered() && Option.hydAux1 != 0){
       amp += Hydraulics.sys1.eaHydimGhb.setVoltAvailGetAmp(v);
       Hydraulics.sys1.eaHydimP7.setVoltAvailGetAmp(0f);
     }
     transRectGhbB.setAmperage(amp);

    // Cargo call / pilots call
     v = m853.outVolt;   amp = 0f;
     // The call panel load depends on the freighter option.
     if (Option.isFreighter()) amp += AisleCargoCall.ea.setVoltAvailGetAmp(v);
     else amp += AislePilotsCall.ea.setVoltAvailGetAmp(v);

     m853.setAmperage(amp);
     
     // IRU DC power
     v = fromM4534DiodeR7687B.outVolt;   amp = 0f;
     // Current goes to whichever of the transfer switch and the APU branch is higher.
     amp += InertialReference.iru[0].eaDc.setVoltAvailGetAmp(v);
     amp += InertialReference.iru[2].eaDc.setVoltAvailGetAmp(v);
     amp += InertialReference.iru[1].eaDc.setVoltAvailGetAmp(v);

     fromM4534DiodeR7687B.setAmperage(amp);
     
    // P6 A2
     v = cP6A2.outVolt;   amp = 0f;
     amp += OvhdMaintenance4.eaCvr.setVoltAvailGetAmp(v);
     amp += InertialReference.iru[2].eaAc.setVoltAvailGetAmp(v);
     amp += EngineAccessories.acc1.eaIgn1.setVoltAvailGetAmp(v);
     amp += EngineAccessories.acc2.eaIgn1.setVoltAvailGetAmp(v);
     amp += EngineAccessories.acc3.eaIgn1.setVoltAvailGetAmp(v);
     amp += EngineAccessories.acc4.eaIgn1.setVoltAvailGetAmp(v);
     amp += Gear.eaAltnWingL.setVoltAvailGetAmp(v);
     amp += Gear.eaAltnWingR.setVoltAvailGetAmp(v);
     amp += Flaps.eaPriLeAcA.setVoltAvailGetAmp(v);
     amp += BleedAir.isoVlvL.eaValvePwr.setVoltAvailGetAmp(v);
     // Engine 1 anti-ice is a load only with engineModel above 0; engines 2 to 4 follow the same
     // rule on their feeds.
     if (Option.engineModel > 0)
       amp += Ice.eaEng1.setVoltAvailGetAmp(v);
     amp += Ice.eaAoaL.setVoltAvailGetAmp(v);
     amp += Ice.eaAuxL.setVoltAvailGetAmp(v);
     amp += Ice.eaPitotL.setVoltAvailGetAmp(v);
     amp += Ice.eaTatL.setVoltAvailGetAmp(v);
     cP6A2.setAmperage(amp);

    // P6 B2
     v = cP6B2.outVolt;   amp = 0f;
     amp += Core.cduC.ea.setVoltAvailGetAmp(v);
     amp += AfdsFcc.fcc[2].eaPow.setVoltAvailGetAmp(v);
     amp += RadioAltimeters.raC.ea.setVoltAvailGetAmp(v);
     amp += NavRadios.ilsC.ea.setVoltAvailGetAmp(v);
     amp += FlightControls.eaAc1R.setVoltAvailGetAmp(v);
     cP6B2.setAmperage(amp);
     
     
    // P6 A11
     v = cP6A11.outVolt;   amp = 0f;
     amp += InertialReference.iru[1].eaAc.setVoltAvailGetAmp(v);
     amp += BleedAir.isoVlvA.eaValvePwr.setVoltAvailGetAmp(v);
     amp += BleedAir.wai.eaValve.setVoltAvailGetAmp(v);
     amp += Ice.eaWindowPwr2L3R.setVoltAvailGetAmp(v);
     if (Option.engineModel > 0)
        amp += Ice.eaEng2.setVoltAvailGetAmp(v);
     amp += CabinTemp.eaSnsFltDkB.setVoltAvailGetAmp(v);
     amp += CabinTemp.eaSnsUprDkA.setVoltAvailGetAmp(v);
     amp += CabinTemp.eaSnsBC.setVoltAvailGetAmp(v);
     amp += Fire.eaWwDetAc.setVoltAvailGetAmp(v);
     cP6A11.setAmperage(amp);
    // P6 B14
     v = cP6B14.outVolt;   amp = 0f;
     amp += AisleTcas.eaR.setVoltAvailGetAmp(v);
     amp += AfdsFcc.fcc[1].eaPow.setVoltAvailGetAmp(v);
     amp += WxRadarBasics.eaR.setVoltAvailGetAmp(v);
     amp += RadioAltimeters.raR.ea.setVoltAvailGetAmp(v);
     amp += NavRadios.vorR.ea.setVoltAvailGetAmp(v);
     amp += NavRadios.dmeR.ea.setVoltAvailGetAmp(v);
     amp += NavRadios.ilsR.ea.setVoltAvailGetAmp(v);
     amp += FlightControls.eaLwrRudRatioAc.setVoltAvailGetAmp(v);
     amp += FlightControls.eaAc2R.setVoltAvailGetAmp(v);
     amp += Gear.eaBodyGrStrgAc.setVoltAvailGetAmp(v);
     amp += FmcDataLink.eaAcarsL.setVoltAvailGetAmp(v);
     cP6B14.setAmperage(amp);
     
    // P6 A20
     v = cP6A20.outVolt;   amp = 0f;
     amp += InertialReference.iru[0].eaAc.setVoltAvailGetAmp(v);
     amp += EngineAccessories.acc1.eaIgn2.setVoltAvailGetAmp(v);
     amp += EngineAccessories.acc2.eaIgn2.setVoltAvailGetAmp(v);
     amp += EngineAccessories.acc3.eaIgn2.setVoltAvailGetAmp(v);
     amp += EngineAccessories.acc4.eaIgn2.setVoltAvailGetAmp(v);
     amp += Flaps.eaPriLeAcB.setVoltAvailGetAmp(v);
     amp += BleedAir.isoVlvR.eaValvePwr.setVoltAvailGetAmp(v);
     amp += Ice.eaWindowPwr2R3L.setVoltAvailGetAmp(v);
     if (Option.engineModel > 0)
       amp += Ice.eaEng3.setVoltAvailGetAmp(v);
     amp += CabinTemp.eaSnsCD.setVoltAvailGetAmp(v);
     amp += CabinTemp.eaSnsDE.setVoltAvailGetAmp(v);
     amp += CabinTemp.eaSnsLoCgo.setVoltAvailGetAmp(v);
     amp += CabinTemp.eaSensCrRest.setVoltAvailGetAmp(v);
     amp += CabinTemp.eaContAc.setVoltAvailGetAmp(v);
     cP6A20.setAmperage(amp);

    // P6 B20
     v = cP6B20.outVolt;   amp = 0f;
     amp += AfdsFcc.fcc[0].eaPow.setVoltAvailGetAmp(v);
     amp += WxRadarBasics.eaL.setVoltAvailGetAmp(v);
     amp += RadioAltimeters.raL.ea.setVoltAvailGetAmp(v);
     amp += NavRadios.dmeL.ea.setVoltAvailGetAmp(v);
     amp += NavRadios.adfL.ea.setVoltAvailGetAmp(v);
     amp += FlightControls.eaUprRudRatioAc.setVoltAvailGetAmp(v);
     amp += EgpwsM123457.eaGndProx.setVoltAvailGetAmp(v);
     amp += Tcas.ea.setVoltAvailGetAmp(v);
     amp += FmcDataLink.eaAcarsR.setVoltAvailGetAmp(v);
     cP6B20.setAmperage(amp);

    // Bus AC1
     v = busAc1.outVolt;   amp = 0f;
     // With the left utility switch on, AC 1 gets a constant 3.3 A above 27 V plus the pump draw;
     // with it off the pump is given 0 V and nothing is added.
     if (ElecControls.seUtilL.val != 0) {
       if (v > 27.0f) amp += 3.3f;
       amp += Fuel.pumpMnFw3.eaPow.setVoltAvailGetAmp(v);
     }
     else
       Fuel.pumpMnFw3.eaPow.setVoltAvailGetAmp(0f);
     // The scavenge pump is an electric load only when Option.fuelHydMecPmp is 0.
     if (Option.fuelHydMecPmp == 0)
     amp += Fuel.pumpScavenge.eaPow.setVoltAvailGetAmp(v);
     busAc1.setAmperage(amp);

    // Bus AC2
     v = busAc2.outVolt;   amp = 0f;
     // Same pattern on AC 2 with 3.2 A and three pumps.
     if (ElecControls.seUtilL.val != 0) {
       if (v > 27.0f) amp += 3.2f;
       amp += Fuel.pumpOvJtCtrL.eaPow.setVoltAvailGetAmp(v);
       amp += Fuel.pumpOvJtFw2.eaPow.setVoltAvailGetAmp(v);
       amp += Fuel.pumpOvJtFw3.eaPow.setVoltAvailGetAmp(v);
     }
     else {
       Fuel.pumpOvJtCtrL.eaPow.setVoltAvailGetAmp(0f);
       Fuel.pumpOvJtFw2.eaPow.setVoltAvailGetAmp(0f);
       Fuel.pumpOvJtFw3.eaPow.setVoltAvailGetAmp(0f);
     }
     if (Option.hyd23AC != 0)
       amp += Hydraulics.sys2.eaAcmp.setVoltAvailGetAmp(v);
     amp += Ice.eaWindowPwr1R.setVoltAvailGetAmp(v);
     amp += Fuel.pumpMnAf1.eaPow.setVoltAvailGetAmp(v);
     amp += Fuel.pumpMnFw4.eaPow.setVoltAvailGetAmp(v);
     if (Option.fuelHst != 0)
       amp += Fuel.pumpStabR.eaPow.setVoltAvailGetAmp(v);
     busAc2.setAmperage(amp);

    // Bus AC3
     v = busAc3.outVolt;   amp = 0f;
     // AC 3 uses the right utility switch with 3.4 A.
     if (ElecControls.seUtilR.val != 0) {
       if (v > 27.0f) amp += 3.4f;
       amp += Fuel.pumpMnFw2.eaPow.setVoltAvailGetAmp(v);
     }
     else
       Fuel.pumpMnFw2.eaPow.setVoltAvailGetAmp(0f);
     if (Option.hyd23AC != 0)
       amp += Hydraulics.sys3.eaAcmp.setVoltAvailGetAmp(v);
     amp += AislePrinter.ea.setVoltAvailGetAmp(v);
     amp += Fuel.pumpMnAf3.eaPow.setVoltAvailGetAmp(v);
     amp += Fuel.pumpOvJtCtrR.eaPow.setVoltAvailGetAmp(v);
     busAc3.setAmperage(amp);

    // Bus AC4
     v = busAc4.outVolt;   amp = 0f;
     // AC 4 ties only its 3.1 A to the switch; its pumps are fed either way.
     if (v > 27.0f && ElecControls.seUtilR.val != 0)
       amp += 3.1f;
     amp += Ice.eaWindowPwr1L.setVoltAvailGetAmp(v);
     amp += Fuel.pumpMnFw1.eaPow.setVoltAvailGetAmp(v);
     amp += Fuel.pumpMnAf4.eaPow.setVoltAvailGetAmp(v);
     amp += Fuel.pumpOvJtAf2.eaPow.setVoltAvailGetAmp(v);
     amp += Fuel.pumpOvJtAf3.eaPow.setVoltAvailGetAmp(v);
     busAc4.setAmperage(amp);

     // P6 A29
     v = cP6A29.outVolt;   amp = 0f;
     amp += OvhdWaiNai.eaWashPump.setVoltAvailGetAmp(v);
     amp += EngineAccessories.eaVibMon12.setVoltAvailGetAmp(v);
     amp += EngineAccessories.eaVibMon34.setVoltAvailGetAmp(v);
     amp += Gear.eaAltnNose.setVoltAvailGetAmp(v);
     amp += Gear.eaAltnBodyL.setVoltAvailGetAmp(v);
     amp += Gear.eaAltnBodyR.setVoltAvailGetAmp(v);
     if (Option.engineModel > 0)
       amp += Ice.eaEng4.setVoltAvailGetAmp(v);
     amp += Ice.eaAoaR.setVoltAvailGetAmp(v);
     amp += Ice.eaAuxR.setVoltAvailGetAmp(v);
     amp += Ice.eaPitotR.setVoltAvailGetAmp(v);
     amp += Ice.eaTatR.setVoltAvailGetAmp(v);
     cP6A29.setAmperage(amp);

     
    // Transformer T94
     v = t94.outVolt;   amp = 0f;
     // T94 current goes to cP6A24 scaled by 0.24347825.
     amp += ThrStand.eaStabTrimPosR.setVoltAvailGetAmp(v);
     t94.setAmperage(amp);
     
     
    // P6 A24
     v = cP6A24.outVolt;   amp = 0f;
     amp += EngineAccessories.acc1.eaOilPressInd.setVoltAvailGetAmp(v);
     amp += EngineAccessories.acc2.eaOilPressInd.setVoltAvailGetAmp(v);
     amp += EngineAccessories.acc3.eaOilPressInd.setVoltAvailGetAmp(v);
     amp += EngineAccessories.acc4.eaOilPressInd.setVoltAvailGetAmp(v);
     amp += FlightControls.eaRudTrimInd.setVoltAvailGetAmp(v);
     amp += FlightControls.eaSplAilSens.setVoltAvailGetAmp(v);
     amp += FlightControls.eaRudEleSens.setVoltAvailGetAmp(v);
     amp += Hydraulics.sys1.eaPressInd.setVoltAvailGetAmp(v);
     amp += Hydraulics.sys2.eaPressInd.setVoltAvailGetAmp(v);
     amp += Hydraulics.sys3.eaPressInd.setVoltAvailGetAmp(v);
     cP6A24.setAmperage(amp);
     
    // Ground service 28V AC
     v = busGndServ28Ac.outVolt;   amp = 0f;
     // 28 V AC bus current goes through T150 to the GS bus and on to AC bus 1.
     amp += ThrStand.eaStabTrimPosL.setVoltAvailGetAmp(v);
     busGndServ28Ac.setAmperage(amp);

    // Bus GS  GroundService
     v = busGndService.outVolt;   amp = 0f;
     amp += Hydraulics.sys4.eaPressInd.setVoltAvailGetAmp(v);
     amp += Fuel.pumpMnAf2.eaPow.setVoltAvailGetAmp(v);
     if (Option.fuelHst != 0)
       amp += Fuel.pumpStabL.eaPow.setVoltAvailGetAmp(v);
     amp += LightsExt.eaNavL.setVoltAvailGetAmp(v);
     amp += LightsExt.eaNavR.setVoltAvailGetAmp(v);
     amp += LightsExt.eaRed.setVoltAvailGetAmp(v);
     amp += LightsExt.eaWhite.setVoltAvailGetAmp(v);
     amp += LightsExt.eaWing.setVoltAvailGetAmp(v);
     amp += FmcGlobal.eaDataLoader.setVoltAvailGetAmp(v);
     busGndService.setAmperage(amp);
     
    // Bus Xfer Capt: HF L
    v = busTransferCp.outVolt;   amp = 0f;
    // Adds HF current to the captain transfer bus on top of its earlier amount from this pass.
    amp += ReceiverTransmitters.eaHfL.setVoltAvailGetAmp(v);
    busTransferCp.setAmperage(amp);
    
    // Bus Xfer F/O: HF R
    v = busTransferFo.outVolt;   amp = 0f;
    amp += ReceiverTransmitters.eaHfR.setVoltAvailGetAmp(v);
    busTransferFo.setAmperage(amp);
     
     // Tow Battery Power
     ElecControls.setQiLight(Glob.qiTowOnBatLt, cP6K1.isPowered() && ElecDistrib.towSwOn);
     
     // After all currents: controller checks, ignition update, transfer bus messages, then power
     // events for other systems.
     ElecGcu.generalChecks();     
     ElecBcu.generalChecks();     
     EngineAccessories.updateIgnitionSystemAllEngines(9000);
     // The message condition is true when source1 is selected while AC 3 is powered, or source2
     // while AC 3 is not; the F/O line uses AC 2 the same way.
     EiuSystem.checkStat(EiuSystem.messages.sCaptXfrBus, coTransferBusCp.src1selected ^ !busAc3.isPowered());     // captain
     EiuSystem.checkStat(EiuSystem.messages.sFoXfrBus, coTransferBusFo.src1selected ^ !busAc2.isPowered());     // fo

     Gear.powerEvent();
     Brakes.powerEvent();
     Flaps.powerEvent();
     BleedAir.powerEvent();
     FmcPerf.powerEvent();
     Doors.checkUpperDeckFltLock();
     Fuel.powerEvent();
     ElecControls.checkBusIsolation();
     LightsExt.update();
     Core.audioL.powerEvent();
     CabinPress.powerEvent();
     FmcNg.updateSensors();
     // Updates the ground service button and schedules an analysis rebuild 900 units later,
     // restarting any countdown in progress.
     if (Core.instructor != null) {
       Core.instructor.iSituation.iService.buttonGndServSw.setText("Ground service bus is " + (busGndService.isPowered() ? "on" : "off"));
       makeAnalysisTextDelay = 900;
     }
     // Power bits go out last, after every node's state is final for this pass.
     ElecDistrib.sendPowerBits();

     
   } 
   
   /**
    * Zeroes every node that receives current in the pass; a node left out of this list would keep
    * adding across passes.
    */
   static void resetAllAmps(){
     genEng1.resetAmperage();
     genEng2.resetAmperage();
     genEng3.resetAmperage();
     genEng4.resetAmperage();
     genExt1.resetAmperage();
     genExt2.resetAmperage();
     genApu1.resetAmperage();
     genApu2.resetAmperage();
     batMain.resetAmperage();
     batApu.resetAmperage();
     gcBreakerEng1.resetAmperage();
     gcBreakerEng2.resetAmperage();
     gcBreakerEng3.resetAmperage();
     gcBreakerEng4.resetAmperage();
     owsChrgApu.resetAmperage();
     owsChrgMain.resetAmperage();
     owsExtPow1.resetAmperage();
     owsExtPow2.resetAmperage();
     owsApuPow1.resetAmperage();
     owsApuPow2.resetAmperage();
     btbToTieAc1.resetAmperage();
     btbToTieAc2.resetAmperage();
     btbToTieAc3.resetAmperage();
     btbToTieAc4.resetAmperage();
     btbToBusAc1.resetAmperage();
     btbToBusAc2.resetAmperage();
     btbToBusAc3.resetAmperage();
     btbToBusAc4.resetAmperage();
     dcirToTie1.resetAmperage();
     dcirToTie2.resetAmperage();
     dcirToTie3.resetAmperage();
     dcirToTie4.resetAmperage();
     dcirToBus1.resetAmperage();
     dcirToBus2.resetAmperage();
     dcirToBus3.resetAmperage();
     dcirToBus4.resetAmperage();
     ssbToLeft.resetAmperage();
     ssbToRight.resetAmperage();
     busAc1.resetAmperage();
     busAc2.resetAmperage();
     busAc3.resetAmperage();
     busAc4.resetAmperage();
     busDc1.resetAmperage();
     busDc2.resetAmperage();
     busDc3.resetAmperage();
     busDc4.resetAmperage();
     busHotBatApu.resetAmperage(); 
     batPoleMain.resetAmperage(); 
     busHotBatMnK1.resetAmperage();
     busBatApu.resetAmperage();
     busBatMain.resetAmperage();
     busTransferFo.resetAmperage();
     busTransferCp.resetAmperage();
     busGndHandling.resetAmperage();
     busGndService.resetAmperage();
     busGndServ28Ac.resetAmperage();
     t150.resetAmperage();
     busAcSyncLeft.resetAmperage();
     busAcSyncRight.resetAmperage();
     busDcSync.resetAmperage();
     transRect1.resetAmperage();
     transRect2.resetAmperage();
     transRect3.resetAmperage();
     transRect4.resetAmperage();
     chrgBatApu.resetAmperage();
     chrgBatMain.resetAmperage();
     inverterMain.resetAmperage();
     coTransferBusFo.resetAmperage();
     coTransferBusCp.resetAmperage();
     coApuBatBus.resetAmperage();
     coStbyXfrRel.resetAmperage();
     owsMnBatRelC.resetAmperage();
     owsMnBatRelB.resetAmperage();
     owsMnBatRelA.resetAmperage();
     owsBatXfrRelC.resetAmperage();
     owsBatXfrRelB.resetAmperage();
     owsBatXfrRelA.resetAmperage();
     toMainInverter.resetAmperage();
     busStandbyMain.resetAmperage();
     busStandbyApu.resetAmperage();
     owsApuInvXfr.resetAmperage();
     owsApuInvXfrAltn.resetAmperage();
     inverterApu.resetAmperage();
     coApuStbyXfr.resetAmperage();
     fromM4534DiodeR7687B.resetAmperage();
     owsXfrTow.resetAmperage();
     owsXfrTowA.resetAmperage();
     inverterTow.resetAmperage();
     transformerTow.resetAmperage();
     owsMnDkCgoHdlgA2.resetAmperage();
     owsMnDkCgoHdlgX2.resetAmperage();
     busMnDkCargoHdlg.resetAmperage();
     owsR8288fromB26toR8289.resetAmperage();
     owsR8288fromB26toR8290.resetAmperage();
     coR8288toR8289.resetAmperage();
     owsR8289Upr.resetAmperage();
     owsR8289Lwr.resetAmperage();
     coR8289.resetAmperage();
     owsR8290Upr.resetAmperage();
     owsR8290Lwr.resetAmperage();
     busR8290UprLwrToR8288co.resetAmperage();
     busAltnEfisPfdNdCp.resetAmperage();
     cP6A2.resetAmperage();
     cP6B2.resetAmperage();
     cP6A5.resetAmperage();
     cP6A11.resetAmperage();
     cP6B14.resetAmperage();
     cP6A14.resetAmperage();
     cP6A20.resetAmperage();
     cP6B20.resetAmperage();
     cP6A23.resetAmperage();
     cP6A25.resetAmperage();
     cP6A29.resetAmperage();
     cP6A32.resetAmperage();
     cP6K6.resetAmperage();
     cP6K8.resetAmperage();
     cP6A27.resetAmperage();
     cP6A28.resetAmperage();
     cP6A26.resetAmperage();
     cP6A9.resetAmperage();
     cP6A10.resetAmperage();
     cP6B10.resetAmperage();
     cP6B9.resetAmperage();
     cP6B7.resetAmperage();
     cP6B11.resetAmperage();
     cP6B5.resetAmperage();
     cP6B23.resetAmperage();
     cP6B24.resetAmperage();
     cP6G9.resetAmperage();
     cP6K1.resetAmperage();
     cP6J9.resetAmperage();
     cP6J7.resetAmperage();
     cP6K2.resetAmperage();
     cP6K3.resetAmperage();
     cP6J8.resetAmperage();
     cP6K4.resetAmperage();
     cP6K5.resetAmperage();
     cP6J5.resetAmperage();
     cP6J6.resetAmperage();
     cP6B26.resetAmperage();
     cP6A8.resetAmperage();
     cP6J18.resetAmperage();
     cP6B27.resetAmperage();
     cP6B28.resetAmperage();
     cP6E22.resetAmperage();
     cP6L1.resetAmperage();
     coR7734b.resetAmperage();
     cP6L2.resetAmperage();
     cP6L3.resetAmperage();
     cP6F24.resetAmperage();
     cP6F23.resetAmperage();
     cP6D23.resetAmperage();
     cP6A24.resetAmperage();
     t94.resetAmperage();
     cP6E19.resetAmperage();
     cP6E23.resetAmperage();
     cP6E26.resetAmperage();
     coR7734a.resetAmperage();
     coR7786d.resetAmperage();
     cP6E20.resetAmperage();
     cP6E21.resetAmperage();
     cP6E27.resetAmperage();
     coR7735c.resetAmperage();
     cP6D19.resetAmperage();
     cP6E24.resetAmperage();
     coR7733b.resetAmperage();
     cP6A6.resetAmperage();
     cP6J1.resetAmperage();
     cP6J4.resetAmperage();
     cP6G6.resetAmperage();
     cP6G7.resetAmperage();
     cP7B25.resetAmperage();
     cP6K7.resetAmperage();
     cP6A18.resetAmperage();
     cP6A17.resetAmperage();
     cP6A7.resetAmperage();
     cP6K9.resetAmperage();
     cP6A36.resetAmperage();
     cP6A35.resetAmperage();
     transRectGhbA.resetAmperage();
     transRectGhbB.resetAmperage();
     cP7A18.resetAmperage();
     cP7A19.resetAmperage();
     m855m866.resetAmperage();
     m853.resetAmperage();
   }

  /**
   * Battery bus malfunction drain: while the event val is 1 on a non-client, each call removes 33
   * centivolts, or 111 when simSpeed is above 1, from the stored voltage; at or below 17.00 V the
   * malfunction is repaired instead.
   */
  static void runLargo(){
    if (ElecDistrib.seMfBatBusMn.val == 1 && Network.notClient()) {
      // The int cast truncates, e.g. 27.959 V becomes 2795, and 2795 minus 33 stores 2762, which
      // runAllegro reads back as 27.62 V.
      final int v = (int)(batMain.outVolt * 100.0f);
      if (v > 1700)
        Glob.qi[Glob.qiBatVoltMain].transfer(v - ((Core.simSpeed <= 1f) ? 33 : 111), 'w', 1);
      else 
        Malfunction.batBusMn.extRepair();
    }
    if (ElecDistrib.seMfBatBusAp.val == 1 && Network.notClient()) {
      final int v = (int)(batApu.outVolt * 100.0f);
      if (v > 1700)
        Glob.qi[Glob.qiBatVoltApu].transfer(v - ((Core.simSpeed <= 1f) ? 33 : 111), 'w', 1);
      else 
        Malfunction.batBusApu.extRepair();
    }
  }
  
  /**
   * ElecControls runs first, then the pending current request is handled.
   */
  static void runModerato(){
    ElecControls.runModerato();
    // When the global bits changed, a pending request is cleared without a current pass; otherwise
    // a request reported by askAndReset runs computeAmperage once.
    if (ElecDistrib.hasChangedGlobElecSysBitsSub()){
      updAmperage.askAndReset();
    }
   else {
     if (updAmperage.askAndReset())
        computeAmperage();
   }
  }

   /**
    * Seed 0 until secTimer reseeds it.
    */
   static Random rand = new Random(0);
  static void secTimer(final int seed){
    // The seed is seed times (simMinutes + 60), e.g. 3 and 10 minutes give 210, so the same seed
    // and minute reproduce the flicker sequence; resetting the timer puts the next draw 333 units
    // away.
    rand.setSeed(seed*(EarthTime.simMinutes + 60));
    randTimer = 0.0f;
 }
 
  /**
   * Per-tick work: analysis countdown, battery flicker draws, the periodic battery step, then
   * reading the stored battery voltages and rerunning the voltage pass when they change.
   */
  static void runAllegro(){
     // Counts down by the tick delta and starts the text thread once, on the tick that crosses
     // zero.
     if (makeAnalysisTextDelay > 0){
       makeAnalysisTextDelay -= Core.deltaAllegro;
       if (makeAnalysisTextDelay <= 0) makeAnalysisText();
     }
     randTimer += Core.deltaAllegro;
     // Above 2x sim speed flicker is cleared and no draws are made.
     if (Core.simSpeed > 2.0f){
       flickBatMain = 0;
       flickBatApu = 0;
     }
     else {
       // Every 333 units ra is drawn from 0 to 19; values 1 to 8 give one battery an offset of 1,
       // 2, -1 or -2, so 8 draws in 20 flicker. A draw of Integer.MIN_VALUE stays negative after
       // Math.abs and matches no case.
       if (randTimer > 333.0f){
         randTimer = 0.0f;
         int apuFlick = 0, mainFlick = 0;
         ra = Math.abs(rand.nextInt()) % 20;
         switch (ra){
           case 1:
             mainFlick = 1;  break;
           case 2:
             apuFlick = 1;  break;
           case 3:
             mainFlick = 2;  break;
           case 4:
             apuFlick = 2;  break;
           case 5:
             mainFlick = -1;  break;
           case 6:
             apuFlick = -1;  break;
           case 7:
             mainFlick = -2;  break;
           case 8:
             apuFlick = -2;  break;
         }
         
         // No flicker on a battery whose bus malfunction or overheat is active.
         if (ElecDistrib.seMfBatBusMn.val > 0 || ElecDistrib.mfMnBatOvht > 0)
           mainFlick = 0;
         if (ElecDistrib.seMfBatBusAp.val > 0 || ElecDistrib.mfApBatOvht > 0)
           apuFlick = 0;
         
         flickBatMain = mainFlick;
         flickBatApu = apuFlick;
       }
     }
     // The battery display is notified only when an offset changed.
     if (flickBatMainEx != flickBatMain || flickBatApuEx != flickBatApu){
       flickBatMainEx = flickBatMain;
       flickBatApuEx = flickBatApu;
       EiuSystem.batteryUpd.setRequest();
     }
     
    // Battery steps run only on a non-client; clients still read the stored voltages below.
    if (Network.notClient()){
      batteryDelta += Core.deltaAllegroAcc;
      // batteryDelta always adds the accumulated delta, while above 16x sim speed batteryTrig adds
      // only 16 times the plain tick delta; once the trigger passes 87000, both batteries step
      // with the whole batteryDelta and both counters restart.
      batteryTrig += (Core.simSpeed > 16.0f) ? Core.deltaAllegro * 16 : Core.deltaAllegroAcc;
      
      if (batteryTrig > 87000.0f){
        batMain.charging(batteryDelta);
        batApu.charging(batteryDelta);
    
         batteryDelta = 0.0f;
         batteryTrig = 0.0f;
      }
    }
    
     // outVolt is overwritten from the qi slots every tick, so values written by charging or
     // runLargo take effect here.
     final int batMainRaw = Glob.qi[Glob.qiBatVoltMain].transfer( 0, 'r', 0);
     batMain.outVolt = ((float)batMainRaw) / 100.0f;
     final int batApuRaw = Glob.qi[Glob.qiBatVoltApu].transfer( 0, 'r', 0);
     batApu.outVolt = ((float)batApuRaw) / 100.0f;

     
     // A change in either raw value updates both voltEx copies and reruns the whole voltage pass,
     // which ends in a current pass.
     if (batMain.voltEx != batMainRaw || batApu.voltEx != batApuRaw){
       batMain.voltEx = batMainRaw;
       batApu.voltEx = batApuRaw;
       computeVoltagesMain();
     }
  }
  
  
}

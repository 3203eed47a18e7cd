// All aspects about weight and trim.
class WgtBal                                     
{
static int          Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;        
//
static       int      zfw;
static       int      truCg;
/**
 * Gross weight times ten; it equals zfw*10 plus Fuel.totalQty, which is therefore counted in
 * tenths of the zfw unit.
 */
private static int    grWt10;                    // Gross weight times ten.
                                  
static       boolean  cgByFuelEnabled;
static       float    fuelSym;
static       int      fuelCgAdditive;
/**
 * The stored CG minus the fuel-dependent part, clamped to the global's min..max; checkCgByFuel
 * adds the current fuel part back to it.
 */
static       int      nonFuelCg;        

static void situLoadInit()
       {
       // Fuel is initialised first, so Fuel.totalQty is current before the gross weight is
       // computed; dividing by 2.2046225 turns pounds into kilograms.
       Fuel.situLoadInit();
	   readGlobTrueZfw();
	   readGlobTrueCg();
       Aerodynamics.grWeightReal = (zfw+Fuel.totalQty*0.1f)/2.2046225f;
       // These flags are cleared because both values were just read, so the next runSemiAllegro
       // poll does not read them again.
       Glob.qi[Glob.qiTrueZfw].isUpdated();                                   // Reset update flag.
       Glob.qi[Glob.qiTrueCg].isUpdated();                                    // Reset update flag.
      }

static void checkCgByFuel()
       {
       if (!Core.loaderPaused)
    	   {
           checkCgByFuelAdditive();
           // When enabled, the stored CG follows fuel changes, rebuilt as the fixed non-fuel part
           // plus the current fuel part; readGlobTrueCg must have set nonFuelCg first.
           if (cgByFuelEnabled)
           	   {
                if (Network.notClient()) Glob.qi[Glob.qiTrueCg].transfer(nonFuelCg+fuelCgAdditive,'w',1);
           	   }
           }
       // Lateral fuel asymmetry: paired tanks on the two sides are subtracted with weights, and
       // the result is scaled by 1e-6.
       fuelSym = (Fuel.tankR2.quantity-Fuel.tankR3.quantity
    		        +0.67f*(Fuel.tankM1.quantity-Fuel.tankM4.quantity)
    		        +0.33f*(Fuel.tankM2.quantity-Fuel.tankM3.quantity))*1e-6f;
      }

static void checkCgByFuelAdditive()
       {
       fuelCgAdditive = Math.round(0.000062f*(   5.2f*Fuel.tankSt.quantity
             - Fuel.tankCe.quantity
             - 2*Fuel.tankAu.quantity
             - 0.2f*(Fuel.tankM2.quantity+Fuel.tankM3.quantity)
             + Fuel.tankM1.quantity
             + Fuel.tankM4.quantity
             + 1.5f*(Fuel.tankR2.quantity+Fuel.tankR3.quantity)));
      }

static void setCg(int i)
       {
	   Glob.qi[Glob.qiTrueCg].transfer(i,'w',1);
      }

static void readGlobTrueCg()
       {
	   truCg = Glob.qi[Glob.qiTrueCg].transfer(0,'r',0); 
       checkCgByFuelAdditive();
       int nonFuel = truCg-fuelCgAdditive; 
       // Clamping keeps the non-fuel part inside the range the shared CG value allows.
       nonFuelCg = nonFuel<Glob.qi[Glob.qiTrueCg].min ? Glob.qi[Glob.qiTrueCg].min 
    		       : nonFuel>Glob.qi[Glob.qiTrueCg].max ? Glob.qi[Glob.qiTrueCg].max
    		       : nonFuel;
       Core.instructor.iSituation.iAerodynamics.setCg(truCg);         
       Aerodynamics.setCtrOfGrav(truCg);
       if (Network.notClient() && !Core.loaderPaused && !FmcTkofRef.getFmcTkofCgBig() && FmcPerf.wbsPowered 
    		   && Option.wbs!=0 && Pseu.pseuGround)
           {
    	   FmcTkofRef.checkCg();
           }
      }

static void readGlobTrueZfw()
       {
       if (Aerodynamics.fifthEngine)
           {
           int read = Glob.qi[Glob.qiTrueZfw].transfer(0,'r',0);
           // With the fifth engine, a stored weight below 366427 is raised to that value. Only a
           // non-client writes it; a client keeps the lower value it read.
           if (read<366427 && Network.notClient())
       	       {
               Glob.qi[Glob.qiTrueZfw].transfer(366427,'w',1);
               zfw =366427;
       	       }
           else
           zfw = read;
           }
       else
       zfw = Glob.qi[Glob.qiTrueZfw].transfer(0,'r',0);
       // The instructor field takes thousands of display units.
       Core.instructor.iSituation.iAerodynamics.setZfw(Math.round(zfw*0.001f/Option.lbsFac));      
       Core.instructor.iSituation.iService.txtZeroFuelWt.setText(Integer.toString(Math.round(zfw/Option.lbsFac)));       
       setGrWt();
       Aerodynamics.setZeroFuelWeight(zfw/2.2046225f);
      }

static void refreshInstructor()
       {
       Core.instructor.iSituation.iService.txtZeroFuelWt.setText(Integer.toString(Math.round(zfw/Option.lbsFac)));
       setGrWtTextInstructor();
      }

static void setGrWt()
       {
	   // The label is rebuilt only when the sum changes. For example, zfw 400000 with totalQty
	   // 1500000 gives 5500000, displayed as 550000 divided by lbsFac.
	   if (grWt10 != zfw*10 + Math.round(Fuel.totalQty))
	       {
           grWt10 = zfw*10 + Math.round(Fuel.totalQty);
           setGrWtTextInstructor();
	       }
      }

/**
 * The fixed prefix is 26 characters long, so the weight number is appended after index 26.
 */
static StringBuilder sbGrWt= new StringBuilder("<html><font color=#002060>");

static synchronized void setGrWtTextInstructor()
       {
       // Deleting from 26 to the end removes the previous number and keeps the HTML prefix.
       sbGrWt.delete(26,sbGrWt.length()).append(Math.round(grWt10*0.1f/Option.lbsFac));
       Core.instructor.iSituation.iService.labGrossWeight.setText(sbGrWt.toString());
      }

static void runSemiAllegro()
       {
       // Polled each cycle, so a value changed through the shared globals is applied here.
       if (Glob.qi[Glob.qiTrueZfw].isUpdated())
           {
           readGlobTrueZfw();
           }
       if (Glob.qi[Glob.qiTrueCg].isUpdated())
    	   {
           readGlobTrueCg();
    	   }
      }
     }

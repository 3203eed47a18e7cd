class CduPgRteR extends CduHub.Page
{
   /**
    * Number of via rows the page can address, recomputed by processAll from the body's via count
    * and read by ThreadVia and ThreadTo to bound their row index. Until the first processAll it
    * stays 999, so those bounds checks pass almost any row.
    */
   int lineAmo = 999;
   FmcRte.RteActivate rteActivate;
   
   // Constructor.
   CduPgRteR(int id, int t)
   {
      super(id, t);
      // firstPgLim 1 is the value the page-count formula in processAll normally uses; ThreadL6
      // raises it to 2 for a single recomputation.
      firstPgLim = 1;
      rteActivate = FmcRte.rteActivateR;
   }

   
   StringBuilder sb1B = new StringBuilder("bbbb________________bbbb");

   @Override
   void processText1B()
   {
      try
      {
         sb1B.replace(0,4,FmcRte.rteCduR.sbOrig.toString());
         sb1B.delete(20,sb1B.length()).append(FmcRte.rteCduR.sbDest.toString());
         if (Option.ngFmc && (FmcRte.rteCduR.rteBody == Routes.rteBody0))
         {
            boolean o = (FmcNg.headBits&2) != 0;
            boolean d = (FmcNg.headBits&1) != 0;
            String s = "";
            if (o && d) s="yyyywwwwwwwwwwwwwwwwy";
            else if (o) s="yyyyw";
            else if (d) s="wwwwwwwwwwwwwwwwwwwwy";
            setDispLine(CduHub.DSP_L1B,sb1B.toString(),s);
         }
         else setDispLine(CduHub.DSP_L1B,sb1B.toString());
      }
      catch(Exception e){e.printStackTrace();}
   }


   @Override
   void processText2s()
   {
      if (FmcRte.rteCduR.origRwy.name.isEmpty() && (Pseu.inAirAltF23 || FmcRte.rteCduR.sbOrig.charAt(0) == 'b'))
      {
         setDispLine(CduHub.DSP_L2S,"__________________FLT_NO");
      }
      else
      {
         setDispLine(CduHub.DSP_L2S,"_RUNWAY___________FLT_NO");
      }
   }
   
   
   StringBuilder sb2B = new StringBuilder("-----___________--------");
   
   @Override
   void processText2B()
   {
      try
      {
         if (FmcRte.rteCduR.origRwy.name.length() == 2)
         { 
            sb2B.replace(0,2,"RW").replace(2,4,FmcRte.rteCduR.origRwy.name).replace(4,5,"_");
         }
         else if (FmcRte.rteCduR.origRwy.name.length() == 3)
         {
            sb2B.replace(0,2,"RW").replace(2,5,FmcRte.rteCduR.origRwy.name);
         }
         else
         {
            if (Pseu.inAirAltF23 || FmcRte.rteCduR.sbOrig.charAt(0) == 'b')
            {
               sb2B.replace(0,5,"_____");
            }
            else
            {
               sb2B.replace(0,5,"-----");
            }
         }
         // An empty flight number puts dashes in columns 16-23. Otherwise everything from column
         // 16 on is removed, CduHub.insert_ is called at column 16 with 24 minus the number's
         // length (19 for "AB123"), and the number is appended after it.
         String s = FmcRte.fltNumberStr.toString();
         if (s.isEmpty()) sb2B.replace(16,24,"--------");
         else
         {
            CduHub.insert_(sb2B.delete(16,sb2B.length()),16,24-s.length());
            sb2B.append(s);
         }
      }
      catch(Exception e){e.printStackTrace();}

      // On NG FMC for Routes.rteBody0 with header bit 4 set, which ThreadL2 sets when it changes
      // the runway of route view 0, 'y' covers the five runway columns and 'w' the sixth.
      if ((FmcRte.rteCduR.rteBody == Routes.rteBody0) && Option.ngFmc && (FmcNg.headBits&4)!=0)
      {
         setDispLine(CduHub.DSP_L2B,sb2B.toString(),"yyyyyw");
      }
      else setDispLine(CduHub.DSP_L2B,sb2B.toString());
   }
   
   
   @Override
   void processText3s()
   {
      if (FmcDataLink.isDataLinkOn)
      {
         if (FmcDataLink.fltplanRequestTimer < -14 || !FmcDataLink.rteReqPgAgrees(false)
            || FmcRte.getRteR().strCoRouteFn.isEmpty() && !FmcDataLink.rteForUplinkAvail)
         {
            setDispLine(CduHub.DSP_L3S,"________________CO_ROUTE");
         } 
         else
         {
            setDispLine(CduHub.DSP_L3S,"_REQUEST________CO_ROUTE");
         }
      }
      else
      {
         setDispLine(CduHub.DSP_L3S,"_DATA_LINK______CO_ROUTE");
      }
   }
   
   
   @Override
   void processText3B()
   {
      String s;
      if (FmcDataLink.fltplanRequestTimer == -17 && FmcDataLink.rteForUplinkAvail)
      {
         s="----------";
      }
      else s=FmcRte.getRteR().strCoRouteCdu;
      
      if (FmcDataLink.isDataLinkOn)
      {
         if (FmcDataLink.fltplanRequestTimer < -14 || !FmcDataLink.rteReqPgAgrees(false)
            || FmcRte.getRteR().strCoRouteFn.isEmpty() && !FmcDataLink.rteForUplinkAvail)
         {
            setDispLine(CduHub.DSP_L3B,"______________"+s);
         } 
         else 
         {
            if (FmcDataLink.fltplanRequestTimer < -8)
            {
               setDispLine(CduHub.DSP_L3B,"<SENDSENT_____"+s+"+++++----+");
            }
            else if (FmcDataLink.fltplanRequestTimer < -1)
            {
               setDispLine(CduHub.DSP_L3B,"SENDING_______"+s);
            }
            else setDispLine(CduHub.DSP_L3B,"<SEND_________"+s);
         }
      }
      else
      {
         setDispLine(CduHub.DSP_L3B,FmcDataLink.cduCommFaultL+"_______"+s);
      }
   }
   
   
   @Override
   void processText4s()
   {
      if (Option.ngFmc)
      {
         if (FmcRte.getViewIdR() == FmcRte.rteActive && !FmcRte.isActRteEmpty() 
            && (FmcDataLink.fltplanRequestTimer > -14 || !FmcDataLink.rteReqPgAgrees(false)))
         {
            StringBuilder sb = new StringBuilder();
            // REPORT appears while coReportTimer is -14 or above, the range in which processText4B
            // shows a send state rather than blanks. Columns 16-23 become RTE_COPY while
            // FmcRte.rteCopyTimer is positive.
            sb.append(FmcDataLink.isDataLinkOn && FmcDataLink.coReportTimer >= -14 ?
               "_REPORT_________________" : "________________________");
            if (FmcRte.rteCopyTimer > 0) sb.replace(16,24,"RTE_COPY");
            setDispLine(CduHub.DSP_L4S,sb.toString());
         }
         else setDispLine(CduHub.DSP_L4S,"________________________");
      }
      else
      {
         if (FmcDataLink.isDataLinkOn && FmcDataLink.fltplanRequestTimer <= -14 && FmcDataLink.rteReqPgAgrees(false))
         {
            setDispLine(CduHub.DSP_L4S,"-----ROUTE_UPLINK-------");
         }
         else setDispLine(CduHub.DSP_L4S,"------------------------");         
      }
   }
   
   
   /**
    * The LOAD prompt comes first when the data link is on, fltplanRequestTimer is exactly -15 and
    * the pages agree, the same test left4 makes on NG before cduFltplanLoad4L. PURGE is added when
    * isRteReqInactive() holds, matching right4's purge test. Otherwise on NG FMC the line pairs a
    * company-report state taken from coReportTimer (below -14 blank, -14 to -9 SENDSENT, -8 to -2
    * SENDING, -1 and above <SEND) with a route-copy state in columns 15-23.
    */
   @Override
   void processText4B()
   {
      if (FmcDataLink.isDataLinkOn && FmcDataLink.fltplanRequestTimer == -15 && FmcDataLink.rteReqPgAgrees(false))
      {
         if (FmcDataLink.isRteReqInactive())
         {
            setDispLine(CduHub.DSP_L4B,"<LOAD_____________PURGE>");
         }
         else setDispLine(CduHub.DSP_L4B,"<LOAD___________________");
      }
      else if (Option.ngFmc)
      {
         if (FmcRte.getViewIdR() == FmcRte.rteActive && !FmcRte.isActRteEmpty())
         {
            StringBuilder sb = new StringBuilder();
            if (FmcDataLink.isDataLinkOn)
            {
               if (FmcDataLink.coReportTimer < -14)
               {
                  sb.append("________________________");
               }
               else if (FmcDataLink.coReportTimer < -8)
               {
                  sb.append("<SENDSENT_______________+++++----+");
               }
               else if (FmcDataLink.coReportTimer < -1)
               {
                  sb.append("SENDING_________________");
               }
               else sb.append("<SEND___________________");
            }
            else sb.append("________________________");
            
            // Columns 15-23 show _COMPLETE while FmcRte.rteCopyTimer is positive, set to 12000
            // when right4 or left5 starts a copy, and the RTE_COPY> prompt otherwise.
            sb.replace(15,24,FmcRte.rteCopyTimer > 0 ? "_COMPLETE" : "RTE_COPY>");

            setDispLine(CduHub.DSP_L4B,sb.toString());
         }
         else setDispLine(CduHub.DSP_L4B,"________________________");
      }
      else setDispLine(CduHub.DSP_L4B,"________________________");
   }
   
   
   @Override
   void processText5s()
   {
      if (Option.ngFmc)
      {
         setDispLine(CduHub.DSP_L5S,"------------------------");
      }
      else if (FmcRte.getViewIdR() == FmcRte.rteActive && !FmcRte.isActRteEmpty())
      {
         if (FmcDataLink.isDataLinkOn)
         {
            if (FmcRte.rteCopyTimer > 0)
            {
               setDispLine(CduHub.DSP_L5S,"RTE_COPY_______CO_REPORT");
            } 
            else
            {
               setDispLine(CduHub.DSP_L5S,"_______________CO_REPORT");
            }
         } 
         else
         {
            if (FmcRte.rteCopyTimer > 0) setDispLine(CduHub.DSP_L5S,"RTE_COPY________________");
            else setDispLine(CduHub.DSP_L5S,"________________________");
         }
      } 
      else
      {
         setDispLine(CduHub.DSP_L5S,"________________________");
      }
   }
   
   
   /**
    * NG FMC shows the AislePrinter state next to the ALTN> prompt that right5 serves: PRINTER_FAIL
    * when unpowered, PRINTING when feeding or busy, <PRINT otherwise. The other variant shows the
    * route-copy prompt or COMPLETE on the left and, with the data link on, the company-report
    * state on the right, using the same coReportTimer ranges as processText4B.
    */
   @Override
   void processText5B()
   {
      if (Option.ngFmc)
      {
         setDispLine(CduHub.DSP_L5B,
            !AislePrinter.powered ? "PRINTER_FAIL_______ALTN>" :
            (AislePrinter.feeding || AislePrinter.busy) ? "PRINTING___________ALTN>" :
            "<PRINT_____________ALTN>");
      }
      else if (FmcRte.getViewIdR() == FmcRte.rteActive && !FmcRte.isActRteEmpty())
      {
         if (FmcDataLink.isDataLinkOn)
         {
            // Three of the four states are nine characters, so with the 15-character left part
            // ("COMPLETE_______" or "<RTE_COPY______") the line comes to 24 columns.
            String s;
            if (FmcDataLink.coReportTimer<-14) s="_________";
            else if (FmcDataLink.coReportTimer<-8) s="SENTSEND>+++++++++++++++----+";
            else if (FmcDataLink.coReportTimer<-1) s="__SENDING";
            else s="____SEND>";
            
            if (FmcRte.rteCopyTimer > 0)
            {
               setDispLine(CduHub.DSP_L5B, "COMPLETE_______" + s);
            } 
            else
            {
               setDispLine(CduHub.DSP_L5B, "<RTE_COPY______" + s);
            }
         
         } 
         else
         {
            if (FmcRte.rteCopyTimer > 0) setDispLine(CduHub.DSP_L5B,"COMPLETE________________");
            else setDispLine(CduHub.DSP_L5B,"<RTE_COPY_______________");
         }
      } 
      else
      {
         setDispLine(CduHub.DSP_L5B, "________________________");
      }
   }


   /**
    * Reused title buffer, cleared and refilled from FmcRte.sbRteTitleCduR on each processAll
    * before the page number is written in.
    */
   StringBuilder sbTit = new StringBuilder();
   
   @Override
   void processAll()
   {
      if (!Core.loaderPaused && Network.notClient())
      {
         Routes.RteBody rteBody = FmcRte.rteCduR.rteBody;
         lineAmo = rteBody.viasAmo;
         // One more row is counted when isRtePageFeedRequired() holds, so the entry row after the
         // last via can fall on a page of its own.
         if (FmcRte.rteCduR.isRtePageFeedRequired()) lineAmo++;
         // Gives page 1 plus one page per five rows. With 7 rows and firstPgLim 1 the result is
         // (7-1)/5+2 = 3. With 6 rows it is also 3 when firstPgLim is 1, but (6-2)/5+2 = 2 right
         // after ThreadL6 has set it to 2; the reset just below limits that effect to this one
         // call.
         int maxPgOfPg = (lineAmo-firstPgLim)/5+2;
         firstPgLim = 1;
         // Wenn weniger Seiten, Meldung schicken.
         if (pgOfPages > maxPgOfPg)
         {
            pgOfPages = maxPgOfPg;
            FmcRte.sendGlobPgsOf();
         }
         // Columns of the page number inside the title. By default column 20 is replaced. When the
         // route has more than 9 pages both bounds move one column left, and a two-digit current
         // page widens the slice one more column to the left. For page 10 of 12, fir is 18 and las
         // is 20, so "10" replaces columns 18-19.
         int fir = 20, las = 21;
         if (rteBody.rteLink.rtePageAmo > 9) {fir--;las--;}
         if (pgOfPages > 9) fir--;
      
         try
         {
            // Titel.
            sbTit.delete(0,sbTit.length()).append(FmcRte.sbRteTitleCduR.toString());
            sbTit.replace(fir,las,Integer.toString(pgOfPages));
            // Choice of title letter string: NG FMC with Routes.rteBody0 gets "wwyyyw". The active
            // body with Routes.anyActiveRte set, or any body on the non-NG variant, gets none.
            // Every other NG case gets 16 'c' letters followed by a 'w'.
            if (rteBody == Routes.rteBody0 && Option.ngFmc)
               setDispLine(CduHub.DSP_TIT,sbTit.toString(), "wwyyyw");
            else if ((rteBody == Routes.actBody && Routes.anyActiveRte) || !Option.ngFmc)
               setDispLine(CduHub.DSP_TIT,sbTit.toString());
            else setDispLine(CduHub.DSP_TIT,sbTit.toString(), "ccccccccccccccccw");
            
            if (pgOfPages == 1)
            {
               setDispLine(CduHub.DSP_L1S,"_ORIGIN_____________DEST");
               processText1B();
               processText2s();
               processText2B();
               processText3s();
               processText3B();
               processText4s();
               processText4B();
               processText5s();
               processText5B();
            }
            else
            {
               // Page 2 starts at via 0 and page 3 at via 5, so viaIdx is the first via of this
               // page and advances once per row pair. On NG FMC with Routes.rteBody0 the big lines
               // come from FmcNg.makeColStrModViaTo, which receives this page and the line id;
               // otherwise they come from Routes.getBigVia.
               int viaIdx = (pgOfPages-2)*5;
               if (Option.ngFmc && (rteBody==Routes.rteBody0))
               {  
                  setDispLine(CduHub.DSP_L1S,Routes.getSmaVia(rteBody, viaIdx));
                  FmcNg.makeColStrModViaTo(this,CduHub.DSP_L1B,viaIdx++);
                  setDispLine(CduHub.DSP_L2S,Routes.getSmaVia(rteBody, viaIdx));
                  FmcNg.makeColStrModViaTo(this,CduHub.DSP_L2B,viaIdx++);
                  setDispLine(CduHub.DSP_L3S,Routes.getSmaVia(rteBody, viaIdx));
                  FmcNg.makeColStrModViaTo(this,CduHub.DSP_L3B,viaIdx++);
                  setDispLine(CduHub.DSP_L4S,Routes.getSmaVia(rteBody, viaIdx));
                  FmcNg.makeColStrModViaTo(this,CduHub.DSP_L4B,viaIdx++);
                  setDispLine(CduHub.DSP_L5S,Routes.getSmaVia(rteBody, viaIdx));
                  FmcNg.makeColStrModViaTo(this,CduHub.DSP_L5B,viaIdx++);
               }
               else
               {
                  setDispLine(CduHub.DSP_L1S,Routes.getSmaVia(rteBody, viaIdx));
                  setDispLine(CduHub.DSP_L1B,Routes.getBigVia(rteBody, viaIdx++));
                  setDispLine(CduHub.DSP_L2S,Routes.getSmaVia(rteBody, viaIdx));
                  setDispLine(CduHub.DSP_L2B,Routes.getBigVia(rteBody, viaIdx++));
                  setDispLine(CduHub.DSP_L3S,Routes.getSmaVia(rteBody, viaIdx));
                  setDispLine(CduHub.DSP_L3B,Routes.getBigVia(rteBody, viaIdx++));
                  setDispLine(CduHub.DSP_L4S,Routes.getSmaVia(rteBody, viaIdx));
                  setDispLine(CduHub.DSP_L4B,Routes.getBigVia(rteBody, viaIdx++));
                  setDispLine(CduHub.DSP_L5S,Routes.getSmaVia(rteBody, viaIdx));
                  setDispLine(CduHub.DSP_L5B,Routes.getBigVia(rteBody, viaIdx++));
               }
            }
            
            // OFFSET.
            if (FmcDepArr.offsetAllowed(rteBody.leg[2]) && (rteBody.rteLink.rteId == FmcRte.rteActive || rteBody == Routes.rteBody0))
            {
               // The offset field applies when FmcDepArr.offsetAllowed accepts leg[2] and the body
               // is either the active route or Routes.rteBody0. right6 uses the same test to
               // choose between ThreadOffset and route activation.
               if (Option.ngFmc && pgOfPages==1)
               setDispLine(CduHub.DSP_L6S,"__________________OFFSET");
               else setDispLine(CduHub.DSP_L6S,"-----------------_OFFSET");
               // A zero offset shows "000" only while Routes.rteBody0 is displayed and
               // Routes.actBody has a nonzero offset; otherwise it shows dashes. On NG rteBody0
               // with header bit 8 (set by ThreadOffset) the 22-letter string puts 'y' on column
               // 21, the first character of the value.
               if (rteBody.offsetNm == 0)
               {
                  setDispLine(CduHub.DSP_L6B,
                     FmcRte.sb6bCduR.substring(0,14)+
                     (rteBody==Routes.rteBody0 && Routes.actBody.offsetNm != 0 ? "_______000" : "_______---"),
                      rteBody==Routes.rteBody0 && Option.ngFmc && (FmcNg.headBits&8)!=0 ? "wwwwwwwwwwwwwwwwwwwwwy" : "");
               }
               else
               {
                  // A nonzero offset is shown after the first 14 columns of FmcRte.sb6bCduR as a
                  // side letter and two digits: -5 becomes "_______L05" and 12 becomes
                  // "_______R12", with the side letter on column 21, which the header-bit-8 letter
                  // string marks.
                  String s = FmcRte.sb6bCduR.substring(0,14);
                  int i=rteBody.offsetNm;
                  if (i<0) 
                  { 
                     i=-i;
                     s+= (i<10 ? "_______L0" : "_______L")+i;
                  }
                  else s+= (i<10 ? "_______R0" : "_______R")+i;
                  setDispLine(CduHub.DSP_L6B,s,
                     rteBody==Routes.rteBody0 && Option.ngFmc && (FmcNg.headBits&8)!=0 ? "wwwwwwwwwwwwwwwwwwwwwy" : "");
               }
            }
            else
            {
               if (Option.ngFmc && pgOfPages==1) setDispLine(CduHub.DSP_L6S,"________________________");
               else setDispLine(CduHub.DSP_L6S,"------------------------");
               setDispLine(CduHub.DSP_L6B,FmcRte.sb6bCduR.toString());
            }
         }
         catch(Exception e){e.printStackTrace();}
      }
   }

   
   /**
    * Acts only when the displayed body links to route id 0, calling FmcRte.eraseL when
    * EiuSystem.navSelectedFo is 0 and FmcRte.eraseR otherwise. ThreadVia and ThreadTo call it
    * after a rejected entry if Core.cduR.ltExec was false before their setModR. ThreadL1 calls it
    * before rewriting Glob.qsFmcRte0.
    */
   void quickErase()
   {
      if (FmcRte.rteCduR.rteBody.rteLink.rteId == 0)
      {
         if (EiuSystem.navSelectedFo==0) FmcRte.eraseL();
         else FmcRte.eraseR();
      }
   }
   

   /**
    * Set by the via-row branches of left1 to left5 and right1 to right5 before they start
    * ThreadVia or ThreadTo; further presses are ignored until the thread clears it on each of its
    * return paths. ThreadL1 and ThreadR1 also clear it on several paths, although their handlers
    * do not set it.
    */
   boolean busy;
   

   /**
    * Handles a left key on a via page. Key i on page p maps to row (p-2)*5+i-1, so key 3 on page 3
    * is row 7. An empty scratchpad receives the via's text, an armed delete removes the via, and
    * any other text is added through addViaAwy.
    */
   class ThreadVia extends Thread
   {
      ControlDisplayUnit cdu;
      int line;
      
      ThreadVia(ControlDisplayUnit c, int i)
      {
         cdu=c;
         line=(pgOfPages-2)*5+i-1;
      }
      
      @Override
      public void run()
      {
         cdu.setBlankTime(300);

         // Row lineAmo, one past the last listed via, passes this check so it can take a new
         // entry, while the copy branch below needs line < lineAmo.
         if (line < 0 || line > lineAmo)
         {
            busy=false;
            return;
         }
         
         // The scratchpad is read from its global slot with an 'r' transfer and trimmed;
         // FmcValidEntry.emptyScratchpad then picks the branch.
         StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null,'r',0).toString()));
         if (FmcValidEntry.emptyScratchpad(scrpad))
         {
            if (line < lineAmo)
            {
               String s = FmcRte.rteCduR.rteBody.leg[FmcRte.rteCduR.rteBody.via[line].refIdx].identStrVia;
               if (!s.isEmpty())
               {
                  // A trailing '+' on the stored ident is dropped before copying, so "ABC+"
                  // becomes "ABC". A via with no ident text gives DIRECT when FmcRte.isDirect says
                  // so, and nothing otherwise.
                  cdu.fmcMsgBox.scrPadNew(s.endsWith("+") ? s.substring(0,s.length()-1) : s);
               }
               else if (FmcRte.isDirect(FmcRte.rteCduR.rteBody, line))
               {
                  cdu.fmcMsgBox.scrPadNew("DIRECT");
               }
            }
         }
         else if (cdu.isDeleteArmed())
         {
            // && binds tighter than ||. Deletion is refused when the via's ident text is empty, or
            // for row 0 on the ground while Core.cduR.ltExec is set or the active route is in
            // view.
            if (line == 0 && (!Pseu.inAirAltF23 && (Core.cduR.ltExec || FmcRte.rteActive==FmcRte.rteCduR.rteId)) || 
               "".equals(FmcRte.rteCduR.rteBody.leg[FmcRte.rteCduR.rteBody.via[line].refIdx].identStrVia))
            {
               cdu.fmcMsgBox.addInvalidDeleteMsg();
            }
            else
            {
               FmcRte.setModR();
               FmcRte.rteCduR.rteBody.delViaAwy(line);
               cdu.fmcMsgBox.removeDeleteMsg();
            }
         }
         else
         {
            if (!cdu.ltMsg)
            {
               // modBefore holds Core.cduR.ltExec from before setModR, so quickErase runs after a
               // rejected entry only when ltExec was false beforehand.
               boolean modBefore = Core.cduR.ltExec;
               String s = scrpad.toString();
               FmcRte.setModR();
               // addViaAwy result codes as handled here: 2 gives NOT IN DATA BASE and 1 gives
               // INVALID ENTRY, and both keep the scratchpad text. 3 blanks the scratchpad and
               // adds the route-full message, and any other value just blanks it.
               int found = FmcRte.rteCduR.rteBody.addViaAwy(line,s);
               if (found == 2)
               {
                  if (!modBefore) quickErase();
                  cdu.fmcMsgBox.addNotInDataBaseMsg();
                  busy=false;return;
               }
               if (found == 1) 
               {
                  if (!modBefore) quickErase();
                  cdu.fmcMsgBox.addInvalidEntryMsg();
                  busy=false;return;
               }
               
               cdu.fmcMsgBox.scrPadBlank();
               if (found == 3) FmcGlobal.addLoMsg(cdu.fmcMsgBox,FmcGlobal.msgs.loRouteFull);
            }
         }
         busy=false;
      }
   }            

   
   /**
    * Handles origin entry on page 1. An empty scratchpad receives the first four characters of the
    * route source global unless they start with 'b'. An entry must be four characters, and it is
    * refused while airborne when the viewed route is the active one or route 0. A found airport
    * leads to a rewritten route string, updated airport fields and a new departure runway list.
    */
   class ThreadL1 extends Thread
   {
      ControlDisplayUnit cdu;
      ThreadL1(ControlDisplayUnit c){cdu=c;}
      
      @Override
      public void run()
      {
         cdu.setBlankTime(300);

         // The non-NG variant waits 500 ms before reading the scratchpad, as most page threads
         // here do with their own delays.
         if (!Option.ngFmc) 
         {
            try{sleep(500);}catch(InterruptedException e){}
         }

         StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null,'r',0).toString()));
         // The airport string is read before any write so its marker letters can be located later;
         // it is written back to the apts source index fetched after the optional erase.
         StringBuilder aptsStr = new StringBuilder(Glob.qs[FmcRte.getGlobIdxAptsSrceR()].transfer(null,'r',0).toString());

         if (FmcValidEntry.emptyScratchpad(scrpad))
         {
            String s=Glob.qs[FmcRte.getGlobIdxRteSrceR()].transfer(null,'r',0).substring(0,4);
            if (s.charAt(0)!='b') cdu.fmcMsgBox.scrPadNew(s);
            busy=false;
         }
         else if (cdu.isDeleteArmed())
         {
            cdu.fmcMsgBox.addInvalidDeleteMsg();
            busy=false;
         }
         else if (!cdu.ltMsg)
         {
            if ((Pseu.inAirAltF23 && (FmcRte.rteInViewR == FmcRte.rteActive || FmcRte.rteInViewR == 0)) || scrpad.length() != 4)
            {
               cdu.fmcMsgBox.addInvalidEntryMsg();
               busy=false;
            }
            else
            {
               // When the route source is Glob.qsFmcRte0 the route is first erased with quickErase
               // and the thread waits 500 ms. Both global indices are then fetched again after the
               // wait.
               int gidxRte = FmcRte.getGlobIdxRteSrceR();
               if (gidxRte == Glob.qsFmcRte0)
               {
                  quickErase();
                  try{sleep(500);}catch(InterruptedException e){}
               }               
               gidxRte = FmcRte.getGlobIdxRteSrceR();
               int gidxApts = FmcRte.getGlobIdxAptsSrceR();
         
               ScanArpt.Airport apt = ScanArpt.getInfoByIcao(scrpad.toString());
               if (apt == null)
               {
                  cdu.fmcMsgBox.addNotInDataBaseMsg();
                  busy=false;
               }
               else
               {
                  try
                  {
                     FmcDepArr.resetDepArrPacksAndLists(FmcRte.getRteR());
                     String rte = scrpad.toString();
                     // The new route string is the four-letter scratchpad followed by the template
                     // minus its first four characters, so the entry takes the template's first
                     // field. The two templates differ in one character and are chosen by route
                     // title number 1 versus any other value.
                     if (FmcRte.getRteTitleNumberR() == 1)
                     {
                        rte += "bbbb;bbbb;;;;;;;;0;49#AbEN00*___'''9.0/9.0'0'0'0';AbEN00*___'''9.0/9.0'0'0'0';AbEN00*___'''9.0/9.0'0'0'0';".substring(4);
                     }
                     else
                     {
                        rte += "bbbb;bbbb;;;;;;;;0;99#AbEN00*___'''9.0/9.0'0'0'0';AbEN00*___'''9.0/9.0'0'0'0';AbEN00*___'''9.0/9.0'0'0'0';".substring(4);
                     }
                     Glob.qs[gidxRte].transfer(rte,'w',1);         

                     // Airport fields lie between marker letters: elevation from the start up to
                     // 'z', latitude between 'z' and 'y', longitude between 'y' and 'x',
                     // speed-limit knots between 'u' and 't', speed-limit altitude between 't' and
                     // 's', and transition altitude between 's' and 'r'. Each chained replace
                     // evaluates its indexOf calls on the already edited buffer, so a field that
                     // changes length does not shift later ones.
                     Glob.qs[gidxApts].transfer(
                        aptsStr.replace(0,aptsStr.indexOf("z"),Integer.toString(apt.elev))
                        .replace(aptsStr.indexOf("z")+1,aptsStr.indexOf("y"),Float.toString(apt.lat))
                        .replace(aptsStr.indexOf("y")+1,aptsStr.indexOf("x"),Float.toString(apt.lon))
                        .replace(aptsStr.indexOf("u")+1,aptsStr.indexOf("t"),Integer.toString(apt.spdLimKts))
                        .replace(aptsStr.indexOf("t")+1,aptsStr.indexOf("s"),Integer.toString(apt.spdLimAlt))
                        .replace(aptsStr.indexOf("s")+1,aptsStr.indexOf("r"),Integer.toString(apt.transAlt))
                        .toString(),'w',1);
         
                     ScanRunway.RwyInfo[] rw = ScanRunway.getInfo(scrpad.toString());
                     ScanRunway.sort(rw,0,rw.length-1);
                     // Runway list format: the count and ';', then six ';'-terminated fields per
                     // runway in ScanRunway.sort order, namely name, latitude, longitude, true
                     // heading, length minus displaced-threshold distance, and elevation. Two
                     // runways give "2;" followed by twelve fields.
                     StringBuilder rwyList = new StringBuilder();
                     rwyList.append(rw.length).append(';');
                     
                     for (int i=0;i<rw.length;i++)
                     {
                        rwyList.append(rw[i].rwyStr).append(';').append(rw[i].lat).append(';')
                           .append(rw[i].lon).append(';').append(rw[i].truHdg).append(';').append(rw[i].length-rw[i].dispThrDist).append(';').append(rw[i].elev).append(';');
                     }
                     Glob.qs[FmcRte.getGlobIdxDepRwysSourceR()].transfer(rwyList.toString(),'w',1);
               
                     // When the active route is in view, the runway buffer is reused to read
                     // Glob.qsFmcRteViAcMo, overwrite its columns 2-4 with "000" and write it
                     // back.
                     if (FmcRte.rteInViewR == FmcRte.rteActive)
                     {
                        rwyList.delete(0,rwyList.length()).append(Glob.qs[Glob.qsFmcRteViAcMo].transfer(null,'r',0));
                        rwyList.replace(2,5,"000");
                        Glob.qs[Glob.qsFmcRteViAcMo].transfer(rwyList.toString(),'w',1);
                     }  
                     cdu.fmcMsgBox.scrPadBlank();
                  }
                  catch(Exception e){e.printStackTrace();}
               }
            }

         }
      }
   }
   
   
   /**
    * On via pages a press starts ThreadVia for row 1 unless busy is set. On page 1 ThreadL1 starts
    * when no departure/arrival pack is busy or the scratchpad global is empty, so the origin can
    * still be copied to the scratchpad while packs load.
    */
   @Override
   void left1(ControlDisplayUnit cdu)
   {
      if (pgOfPages > 1) 
      {
         if (!busy)
         {
            busy=true;
            Thread t = new Thread(new ThreadVia(cdu,1));
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
         }
      }
      else if (!FmcDepArr.anyPackBusy() || Glob.qs[cdu.globScrPadIdx].transfer(null,'r',0).isEmpty())
      {
         Thread t = new Thread(new ThreadL1(cdu));
         t.setPriority(Thread.MIN_PRIORITY);
         t.start();
      }
   }
   
   
   /**
    * Handles departure runway entry on page 1. Nothing happens while FmcDepArr.depPackBusy or
    * loading is set, when airborne without an origin runway, or when the origin field starts with
    * 'b'. A delete removes the field starting at column 10 of the route string, and an entry is
    * matched against the origin's runway array and passed to FmcDepArr.cduRwyEntry.
    */
   class ThreadL2 extends Thread
   {
      ControlDisplayUnit cdu;
      ThreadL2(ControlDisplayUnit c){cdu=c;}
      
      @Override
      public void run()
      {
         if (FmcDepArr.depPackBusy || FmcDepArr.loading) return;
         
         cdu.setBlankTime(1000);
         if (FmcRte.rteCduR.origRwy.name.isEmpty() && Pseu.inAirAltF23) return;
         
         if ((FmcRte.rteCduR.sbOrig.charAt(0) != 'b')) 
         {
            // The non-NG variant pauses 400 ms here.
            if (!Option.ngFmc) 
            {
               try{sleep(400);}catch(InterruptedException e){}
            }

            StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null,'r',0).toString()));
            
            StringBuilder rteStr = new StringBuilder(Glob.qs[FmcRte.getGlobIdxRteSrceR()].transfer(null,'r',0).toString());
            // parseEnd is the first ';' at or after column 10. The delete branch removes columns
            // 10 up to it but writes nothing when parseEnd is 11 or less, for example an empty
            // field (parseEnd 10) or no ';' at all (-1).
            int parseEnd = rteStr.indexOf(";",10);

            int gidxHdr = FmcRte.getGlobIdxRteTargR();

            if (!FmcValidEntry.emptyScratchpad(scrpad))
            {
               if (cdu.isDeleteArmed())
               {
                  if (Pseu.inAirAltF23) cdu.fmcMsgBox.addInvalidDeleteMsg();
                  else
                  {
                     try
                     {
                        if (parseEnd > 11)
                        {
                           FmcRte.setModR();
                           if (FmcRte.getViewIdR() == 0) FmcNg.setHeadBit(4);
                           
                           Glob.qs[gidxHdr].transfer(rteStr.delete(10,parseEnd).toString(),'w',1);                        
                        }
                        
                        // The delete message is removed and the packs are reset even when nothing
                        // was written.
                        cdu.fmcMsgBox.removeDeleteMsg();
                        FmcDepArr.resetDepArrPacksAndLists(FmcRte.getRteR());
                     }
                     catch(Exception e){e.printStackTrace();}
                  }
               }
               else if (!cdu.ltMsg)
               {
                  // An optional "RW" prefix is stripped, so "RW27L" and "27L" are the same entry.
                  // More than three remaining characters is invalid.
                  String s = (scrpad.toString().startsWith("RW") ? scrpad.substring(2) : scrpad.toString());
                  if (Pseu.inAirAltF23 || s.length() > 3 || FmcRte.rteCduR.sbOrig.charAt(0) == 'b')
                  {
                     cdu.fmcMsgBox.addInvalidEntryMsg();
                  }
                  else
                  {
                     // Führende 0 einfügen.
                     boolean found = false;
                     // For example "5L" becomes "05L" and "5" becomes "05". "5X" is left as is and
                     // fails the lookup below.
                     if (s.length() == 2 && (s.charAt(1)=='L' || s.charAt(1)=='R' || s.charAt(1)=='C')) s='0'+s;
                     else if (s.length()==1) s='0'+s;
                     int fi=0;
                     // The search stops at the first match, and fi then holds its index. When
                     // nothing matches, fi ends at the last index but is not used.
                     for (int i=0;i<FmcRte.rteCduR.depRwyArrayLen && !found;i++)
                     {
                        found = s.equals(FmcRte.rteCduR.depRwy[i].rwyStr);
                        fi = i;
                     }
                     
                     if (!found)
                     {
                        cdu.fmcMsgBox.addNotInDataBaseMsg();
                     }
                     else
                     {
                        cdu.fmcMsgBox.scrPadBlank();
                        String sid = FmcRte.rteCduR.depArrSel.selSid.toString();
                        String trans = FmcRte.rteCduR.depArrSel.selSidTrans.toString();
                        FmcRte.setModR();
                        if (FmcRte.getViewIdR() == 0) FmcNg.setHeadBit(4);
                        // The departure transition pack is chosen by route title number: 1 uses
                        // depTransPk1 and any other value depTransPk2, the same split ThreadL1
                        // makes for its template.
                        FmcDepArr.DepTransPack stp = (FmcRte.getRteTitleNumberR() == 1 ? FmcDepArr.depTransPk1 : FmcDepArr.depTransPk2);
                        FmcDepArr.cduRwyEntry(s, sid, trans, FmcRte.rteCduR, stp, cdu, fi);
                     }
                  }
               }
            }

         }
      }
   }   
   
   
   /**
    * Starts ThreadVia for row 2 on via pages, or ThreadL2 on page 1. Unlike left1, the page-1
    * thread starts regardless of pack state; ThreadL2 itself returns while depPackBusy or loading
    * is set.
    */
   @Override
   void left2(ControlDisplayUnit cdu)
   {
      if (pgOfPages > 1) 
      {
         if (!busy)
         {
            busy=true;
            Thread t=new Thread(new ThreadVia(cdu,2));
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
         }
      }
      else
      {
         Thread t = new Thread(new ThreadL2(cdu));
         t.setPriority(Thread.MIN_PRIORITY);
         t.start();
      }
   }
   
   
   /**
    * On page 1 the company route is requested through FmcDataLink.cduFltplanRequest3L when a route
    * name exists or an uplink route is available, the last part of the condition that shows the
    * REQUEST prompt.
    */
   @Override
   void left3(ControlDisplayUnit cdu)
   {
      if (pgOfPages > 1) 
      {
         if (!busy)
         {
            busy=true;
            Thread t=new Thread(new ThreadVia(cdu,3));
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
         }
      }
      else
      {
         cdu.setBlankTime(500);
         if (FmcRte.getRteR().strCoRouteFn.isEmpty() && !FmcDataLink.rteForUplinkAvail) return;
         FmcDataLink.cduFltplanRequest3L(false,false);
      }
   }
   
   
   /**
    * On NG FMC a press is ignored when the data link is off or any of the route-wind, descent-wind
    * or company-report timers is nonzero. It then loads a received plan (timer -15, pages agree,
    * no pack busy) or else sends the company report when the non-empty active route is viewed. The
    * non-NG variant loads whenever no pack is busy.
    */
   @Override
   void left4(ControlDisplayUnit cdu)
   {
      if (pgOfPages > 1) 
      {
         if (!busy)
         {
            busy=true;
            Thread t=new Thread(new ThreadVia(cdu,4));
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
         }
      }
      else if (Option.ngFmc)
      {
         if (!FmcDataLink.isDataLinkOn || FmcDataLink.rteWindRequestTimer != 0 || FmcDataLink.desWindRequestTimer != 0 
            || FmcDataLink.coReportTimer != 0) return;

         if (FmcDataLink.fltplanRequestTimer == -15 && FmcDataLink.rteReqPgAgrees(false))
         {
            if (FmcDepArr.anyPackBusy()) return;
            FmcDataLink.cduFltplanLoad4L(false);
         }
         else if (FmcRte.getViewIdR() == FmcRte.rteActive && !FmcRte.isActRteEmpty())
         {
            FmcDataLink.cduCoReport5R();
         }
      }
      else
      {
         if (FmcDepArr.anyPackBusy()) return;
         cdu.setBlankTime(500);
         FmcDataLink.cduFltplanLoad4L(false);
      }
   }

   
   /**
    * NG FMC prints the flight plan; the other variant starts a route copy. rteCopyTimer is set to
    * 12000 before the thread starts, so the copy prompts read COMPLETE from the next redraw, and
    * further presses start nothing while it stays positive. Core.situLoadedTime must exceed 4 here
    * and 5 when the thread runs 2 s later.
    */
   @Override
   void left5(ControlDisplayUnit cdu)
   {
      if (pgOfPages > 1) 
      {
         if (!busy)
         {
            busy=true;
            Thread t=new Thread(new ThreadVia(cdu,5));
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
         }
      }
      else if (Option.ngFmc)
      {
         FmcPrint.printFltPln(false);
      }
      else
      {
         cdu.setBlankTime(500);

         // Route copy is started by a delayed thread.
         if (FmcRte.getViewIdR() == FmcRte.rteActive && FmcRte.rteCopyTimer <= 0 && Core.situLoadedTime > 4)
         {
            FmcRte.rteCopyTimer = 12000;
            Thread t = new Thread(new ThreadRteCopy());
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
         }
      }
   }
   
   /**
    * Waits 2 s, copies the route only if Core.situLoadedTime exceeds 5, then redraws with
    * processAll; rteCopyTimer is not changed here.
    */
   class ThreadRteCopy extends Thread
   {
      @Override
      public void run()
      {
         try{sleep(2000);}catch(InterruptedException e){}
         
         if (Core.situLoadedTime > 5)
         {
            FmcRte.copyRte();
            processAll();
         }
      }
   }
   

   
   /**
    * Handles destination entry on page 1. An empty scratchpad receives columns 5-8 of the route
    * source string unless they start with 'b'. An entry must be four characters and found by
    * ScanArpt.getInfoByIcao; unlike origin entry, no airborne check applies.
    */
   class ThreadR1 extends Thread
   {
      ControlDisplayUnit cdu;
      ThreadR1(ControlDisplayUnit c){cdu=c;}
      
      @Override
      public void run()
      {
         cdu.setBlankTime(300);
         if (!Option.ngFmc) 
         {
            try{sleep(200);}catch(InterruptedException e){}
         }

         StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null,'r',0).toString()));
         StringBuilder rteStr = new StringBuilder(Glob.qs[FmcRte.getGlobIdxRteSrceR()].transfer(null,'r',0).toString());
         int gidx = FmcRte.getGlobIdxRteTargR();

         StringBuilder aptsStr = new StringBuilder(Glob.qs[FmcRte.getGlobIdxAptsSrceR()].transfer(null,'r',0).toString());
         int gidxApts = FmcRte.getGlobIdxAptsTargR();

         if (FmcValidEntry.emptyScratchpad(scrpad))
         {
            String s=Glob.qs[FmcRte.getGlobIdxRteSrceR()].transfer(null,'r',0).substring(5,9);
            if (s.charAt(0)!='b') cdu.fmcMsgBox.scrPadNew(s);
            busy=false;
         }
         else if (cdu.isDeleteArmed())
         {
            cdu.fmcMsgBox.addInvalidDeleteMsg();
            busy=false;
         }
         else if (!cdu.ltMsg)
         {
            if (scrpad.length() != 4)
            {
               cdu.fmcMsgBox.addInvalidEntryMsg();
               busy=false;
            }
            else
            {
         
               ScanArpt.Airport apt = ScanArpt.getInfoByIcao(scrpad.toString());
               if (apt == null)
               {
                  cdu.fmcMsgBox.addNotInDataBaseMsg();
                  busy=false;
               }
               else
               {
                  try
                  {
                     FmcRte.setModR();
                     // Editing route view 0 sets header bit 1, which processText1B reads to mark
                     // the destination column on NG FMC.
                     if (FmcRte.getViewIdR() == 0) FmcNg.setHeadBit(1);
                     FmcDepArr.setOffArrSelHoldUp(Core.cduL);
                     FmcDepArr.setOffArrSelHoldUp(Core.cduR);
                     // NG FMC uses the transition altitude when the airport's transition level is
                     // 0, and writes it into the Airport object returned by the lookup.
                     if (Option.ngFmc && apt.transLvl==0 && apt.transAlt>0) apt.transLvl=apt.transAlt;

                     // Destination fields use their own marker pairs: x..w elevation, w..v
                     // latitude, v..u longitude, r..q speed-limit knots, q..p speed-limit
                     // altitude, p..o transition level. As in ThreadL1, each indexOf is evaluated
                     // after the previous replace.
                     Glob.qs[gidxApts].transfer(
                        aptsStr.replace(aptsStr.indexOf("x")+1,aptsStr.indexOf("w"),Integer.toString(apt.elev))
                        .replace(aptsStr.indexOf("w")+1,aptsStr.indexOf("v"),Float.toString(apt.lat))
                        .replace(aptsStr.indexOf("v")+1,aptsStr.indexOf("u"),Float.toString(apt.lon))
                        .replace(aptsStr.indexOf("r")+1,aptsStr.indexOf("q"),Integer.toString(apt.spdLimKts))
                        .replace(aptsStr.indexOf("q")+1,aptsStr.indexOf("p"),Integer.toString(apt.spdLimAlt))
                        .replace(aptsStr.indexOf("p")+1,aptsStr.indexOf("o"),Integer.toString(apt.transLvl))
                        .toString(),'w',1);

                     // Columns 5-8 of the route string take the new airport code. The result goes
                     // to the route target index, whereas ThreadL1 writes its origin to the source
                     // index.
                     Glob.qs[gidx].transfer(rteStr.replace(5,9,scrpad.toString()).toString(),'w',1);

                     ScanRunway.RwyInfo[] rw = ScanRunway.getInfo(scrpad.toString());
                     ScanRunway.sort(rw,0,rw.length-1);

                     // Send arrival runway list.
                     rteStr.delete(0,rteStr.length()).append(rw.length).append(';');
                     // rteStr is reused for the arrival runway list, in the same six-field format
                     // as ThreadL1's departure list.
                     for (int i=0;i<rw.length;i++)
                     {
                        rteStr.append(rw[i].rwyStr).append(';').append(rw[i].lat).append(';')
                              .append(rw[i].lon).append(';').append(rw[i].truHdg).append(';').append(rw[i].length-rw[i].dispThrDist).append(';').append(rw[i].elev).append(';');
                     }
                     Glob.qs[FmcRte.getGlobIdxArrRwysTargR()].transfer(rteStr.toString(),'w',1);

                     cdu.fmcMsgBox.scrPadBlank();
                     // After an 800 ms pause the approach is removed from the route body, and
                     // FmcGlobal.mem1.trans(true,true,16) runs unless the body is inactive.
                     try{sleep(800);}catch(InterruptedException e){}
                     FmcRte.rteCduR.rteBody.deleteApproach();
                     if (!FmcRte.rteCduR.rteBody.isInactive()) FmcGlobal.mem1.trans(true,true,16);
                  }
                  catch(Exception e){e.printStackTrace();}
               }
            }
         } 
      }
   }
   

   
   /**
    * Handles flight number entry on page 1. Up to eight characters are written unchanged to
    * Glob.qsFmcFltNo, the same width processText2B gives the flight number in columns 16-23. A
    * delete is refused, and an empty scratchpad does nothing.
    */
   class ThreadR2 extends Thread
   {
      ControlDisplayUnit cdu;
      ThreadR2(ControlDisplayUnit c){cdu=c;}
      
      @Override
      public void run()
      {
         cdu.setBlankTime(300);
         if (!Option.ngFmc) 
         {
            try{sleep(500);}catch(InterruptedException e){}
         }
   
         StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null,'r',0).toString()));
         
         if (!FmcValidEntry.emptyScratchpad(scrpad))
         {
            if (cdu.isDeleteArmed())
            {
               cdu.fmcMsgBox.addInvalidDeleteMsg();
            }
            else if (!cdu.ltMsg)
            {
               if (scrpad.length() > 8)
               {
                  cdu.fmcMsgBox.addInvalidEntryMsg();
               }
               else
               {
                  Glob.qs[Glob.qsFmcFltNo].transfer(scrpad.toString(),'w',1);
                  cdu.fmcMsgBox.scrPadBlank();
               }
            }
         }
      }
   }
   
      
/**
 * Handles company route name entry on page 1. The name is the field after the second ';' found
 * from column 10: if column 10 starts "A;B;NAME;", the field is "NAME". A delete empties the field
 * when a name exists. An entry must be up to ten alphanumeric characters, and the non-NG variant
 * refuses it while airborne with the active route or route 0 in view.
 */
class ThreadR3 extends Thread
{
   ControlDisplayUnit cdu;
   
   ThreadR3(ControlDisplayUnit c) {cdu=c;}
   
   @Override
   public void run()
   {
      cdu.setBlankTime(300);
      if (!Option.ngFmc) 
      {
         try{sleep(500);}catch(InterruptedException e){}
      }
   
      StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null,'r',0).toString()));
      StringBuilder rteStr = new StringBuilder(Glob.qs[FmcRte.getGlobIdxRteSrceR()].transfer(null,'r',0).toString());
      
      int gidxHdr = FmcRte.getGlobIdxRteTargR();

      if (!FmcValidEntry.emptyScratchpad(scrpad))
      {
         if (cdu.isDeleteArmed())
         {
            if (!(FmcRte.getRteR().isCoRteNameEmpty())) 
            {
               int i=FmcRte.getViewIdR();
               // On route views other than 0 the write goes to the source index instead of the
               // target index.
               if (i!=0) gidxHdr = FmcRte.getGlobIdxRteSrceR();

               int f1=rteStr.indexOf(";",10)+1;
               f1=rteStr.indexOf(";",f1)+1;
               int f2=rteStr.indexOf(";",f1);
               Glob.qs[gidxHdr].transfer(rteStr.delete(f1,f2).toString(),'w',1);
               cdu.fmcMsgBox.removeDeleteMsg();
            }
            else cdu.fmcMsgBox.addInvalidDeleteMsg();
         }
         else if (!cdu.ltMsg)
         {
            String s=scrpad.toString();
            int i=FmcRte.getViewIdR();
            if (s.length() > 10 || !Calc.isAlphanumeric(s) || 
               ((Pseu.inAirAltF23&&!Option.ngFmc) && (i==FmcRte.rteActive || i==0)))
            {
               cdu.fmcMsgBox.addInvalidEntryMsg();
            }
            else      
            {               
               // The scratchpad is blanked before the lookup, so a name that is not found clears
               // it and still shows NOT IN DATA BASE.
               cdu.fmcMsgBox.scrPadBlank();               
               try
               {
                  int f1=rteStr.indexOf(";",10)+1;
                  f1=rteStr.indexOf(";",f1)+1;
                  int f2=rteStr.indexOf(";",f1);                  
                  String n = rteStr.substring(f1,f2);
                  
                  // Re-entering the current name changes nothing. A name not on board is still
                  // written after copyCoRteOld. An on-board name also marks the route modified and
                  // resets the packs before the write.
                  if (!s.equals(n))
                  {
                     boolean onBoard = false;
                     if (!FmcValidEntry.isRteOnBoard(s))
                     {
                        FmcRte.getRteR().copyCoRteOld();
                        cdu.fmcMsgBox.addNotInDataBaseMsg();
                        if (i!=0) gidxHdr = FmcRte.getGlobIdxRteSrceR();
                     }
                     else
                     {
                        FmcRte.setModR();
                        FmcDepArr.resetDepArrPacksAndLists(FmcRte.getRteR());
                        onBoard = true;
                     }
                     Glob.qs[gidxHdr].transfer(rteStr.replace(f1,f2,s).toString(),'w',1);
                     // An on-board name is then loaded unless FmcDataLink.isWriting() is true.
                     // After 1 s the request number picks rte1 (value 1) or rte2 (any other value)
                     // to take the name in both strCoRouteFn fields, then the plan globals are
                     // set, RouteFiler loads the route and the data-link timers are reset.
                     if (onBoard && !FmcDataLink.isWriting())
                     {
                        try{sleep(1000);}catch(InterruptedException ew){}
               
                        FmcDataLink.rteNumReq=FmcDataLink.getRteNumReq(false);
                        if (FmcDataLink.rteNumReq==1)
                        {
                           FmcRte.rte1.strCoRouteFn=s.toString();
                           FmcRte.rte1.strCoRouteFnOld=s.toString();
                        }
                        else
                        {
                           FmcRte.rte2.strCoRouteFn=s.toString();
                           FmcRte.rte2.strCoRouteFnOld=s.toString();
                        }
                        FmcDataLink.setFltPlnGlobs();
                        RouteFiler.load(s);
                        FmcDataLink.resetAllTimers();
                     }
                  }
               }
               catch(Exception e){e.printStackTrace();}
            }
         }

      }
   }
}

   
/**
 * Handles a right key on a via page, with the same row mapping as ThreadVia. An empty scratchpad
 * receives getWptScratchpadText for the row. An armed delete shows INVALID DELETE for rows before
 * lineAmo-1, while rows lineAmo-1 and lineAmo do nothing. An entry needs line < lineAmo and goes
 * to addViaTo together with FmcRte.desiredWptR.
 */
class ThreadTo extends Thread
{
   ControlDisplayUnit cdu;
   int line;

   ThreadTo(ControlDisplayUnit c, int i)
   {
      cdu=c;
      line=(pgOfPages-2)*5+i-1;
   }

   @Override
   public void run()
   {
      cdu.setBlankTime(300);

      if (line < 0 || line > lineAmo)
      {
         busy=false;
         return;
      }
      
      StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null,'r',0).toString()));
      if (FmcValidEntry.emptyScratchpad(scrpad))
      {
         if (line < lineAmo)
         {
            Routes.RteBody rteBody = FmcRte.rteCduR.rteBody;
            cdu.fmcMsgBox.scrPadNew(rteBody.getWptScratchpadText(rteBody.via[line].refIdx));
         }
      }
      else if (cdu.isDeleteArmed())
      {
         if (line < lineAmo - 1)
         {
            cdu.fmcMsgBox.addInvalidDeleteMsg();
         }
      }
      else
      {
         if (!cdu.ltMsg && line < lineAmo)
         {
            boolean modBefore = Core.cduR.ltExec;

            FmcRte.setModR();
            Routes.RteBody rteBody = FmcRte.rteCduR.rteBody;
            // addViaTo result codes: 2 gives NOT IN DATA BASE and 1 gives INVALID ENTRY, each
            // preceded by quickErase when ltExec was false before. 3 adds the route-full message
            // and keeps the scratchpad. -1 runs quickErase under the same condition and then
            // blanks, and any other value just blanks.
            int found = rteBody.addViaTo(line,scrpad.toString(),FmcRte.desiredWptR,0);
            if (found == 2)
            {
               if (!modBefore) quickErase();
               cdu.fmcMsgBox.addNotInDataBaseMsg();
               busy=false;return;
            }
            if (found == 1) 
            {
               if (!modBefore) quickErase();
               cdu.fmcMsgBox.addInvalidEntryMsg();
               busy=false;return;
            }

            if (found == 3)
            {
               FmcGlobal.addLoMsg(cdu.fmcMsgBox,FmcGlobal.msgs.loRouteFull);
            }
            else 
            {
               if (found == -1 && !modBefore) quickErase();
               cdu.fmcMsgBox.scrPadBlank();
            }
         }
      }

      busy=false;
   }
}


   /**
    * Starts ThreadTo for row 1 on via pages, or ThreadR1 on page 1 unless a departure/arrival pack
    * is busy.
    */
   @Override
   void right1(ControlDisplayUnit cdu)
   {
      if (pgOfPages > 1)
      {
         if (!busy)
         {
            busy=true;
            Thread t=new Thread(new ThreadTo(cdu,1));
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
         }
      }
      else
      {
         if (FmcDepArr.anyPackBusy()) return;
         Thread t=new Thread(new ThreadR1(cdu));
         t.setPriority(Thread.MIN_PRIORITY);
         t.start();
      }
   }

   
   /**
    * Starts ThreadTo for row 2, or ThreadR2 on page 1 with no pack check.
    */
   @Override
   void right2(ControlDisplayUnit cdu)
   {
      if (pgOfPages > 1) 
      {
         if (!busy)
         {
            busy=true;
            Thread t=new Thread(new ThreadTo(cdu,2));
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
         }
      }
      else
      {
         Thread t=new Thread(new ThreadR2(cdu));
         t.setPriority(Thread.MIN_PRIORITY);
         t.start();
      }
   }

   
   /**
    * Starts ThreadTo for row 3, or ThreadR3 on page 1 unless a pack is busy.
    */
   @Override
   void right3(ControlDisplayUnit cdu)
   {
      if (pgOfPages > 1) 
      {
         if (!busy)
         {
            busy=true;
            Thread t=new Thread(new ThreadTo(cdu,3));
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
         }
      }
      else
      {
         if (FmcDepArr.anyPackBusy()) return;
         Thread t=new Thread(new ThreadR3(cdu));
         t.setPriority(Thread.MIN_PRIORITY);
         t.start();
      }
   }

 
   /**
    * On page 1 the purge test matches the one that adds PURGE in processText4B. On NG FMC the
    * route copy uses left5's guards, plus fltplanRequestTimer above -14 or the pages disagreeing,
    * as in processText4s.
    */
   @Override
   void right4(ControlDisplayUnit cdu)
   {
      if (pgOfPages > 1) 
      {
         if (!busy)
         {
            busy=true;
            Thread t=new Thread(new ThreadTo(cdu,4));
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
         }
      }
      else
      {
         cdu.setBlankTime(500);

         if (FmcDataLink.isDataLinkOn && FmcDataLink.rteReqPgAgrees(false) && FmcDataLink.isRteReqInactive()
            && FmcDataLink.fltplanRequestTimer == -15)
         {
            FmcDataLink.cduPurge();
         }
         else if (Option.ngFmc)
         {
            if (FmcRte.getViewIdR() == FmcRte.rteActive &&
               (FmcDataLink.fltplanRequestTimer > -14 || !FmcDataLink.rteReqPgAgrees(false)) && FmcRte.rteCopyTimer <= 0 && Core.situLoadedTime > 4)
            {
               // Route copy is started by a delayed thread.
               FmcRte.rteCopyTimer = 12000;
               Thread t = new Thread(new ThreadRteCopy());
               t.setPriority(Thread.MIN_PRIORITY);
               t.start();
            }
         }         
      }
   }
   
 
   /**
    * On NG FMC page 1 opens CduHub.pgAltnList when FmcNg.altn2UplPending is set and
    * CduHub.pgAltnFour otherwise. The other variant sends the company report under the conditions
    * that show its send prompt in processText5B.
    */
   @Override
   void right5(ControlDisplayUnit cdu)
   {
      if (pgOfPages > 1) 
      {
         if (!busy)
         {
            busy=true;
            Thread t=new Thread(new ThreadTo(cdu,5));
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
         }
      }
      else if (Option.ngFmc)
      {
         cdu.selectCduPage(CduHub.pg[(FmcNg.altn2UplPending ? CduHub.pgAltnList : CduHub.pgAltnFour)],0);
      }
      else
      {
         cdu.setBlankTime(500);
         if (FmcRte.getViewIdR() == FmcRte.rteActive && !FmcRte.isActRteEmpty() && FmcDataLink.isDataLinkOn)
            FmcDataLink.cduCoReport5R();
      }
   }


class ThreadL6 extends Thread
{
   ControlDisplayUnit cdu;
   ThreadL6(ControlDisplayUnit c){cdu=c;}
   
   @Override
   public void run()
   {
      cdu.setBlankTime(300);
      FmcRte.desiredWptR.cancel=true;
      firstPgLim=2;
      if (!Option.ngFmc) 
      {
         try{sleep(500);}catch(InterruptedException e){}
      }
      if (EiuSystem.navSelectedFo==0)
      {
         if (FmcRte.rteInViewL==0 || FmcRte.rteInViewL == FmcRte.rteToBeAct) FmcRte.eraseL();
         else FmcRte.sendGlobSwitchToOtherRte(0);
      }
      else
      {
         if (FmcRte.rteInViewR==0 || FmcRte.rteInViewR == FmcRte.rteToBeAct) FmcRte.eraseR();
         else FmcRte.sendGlobSwitchToOtherRte(1);
      }
   }
}


   /**
    * No busy check applies, so each press starts its own thread.
    */
   @Override
   void left6(ControlDisplayUnit cdu)
   {
      Thread t=new Thread(new ThreadL6(cdu));
      t.setPriority(Thread.MIN_PRIORITY);
      t.start();
   }


/**
 * Handles offset entry as a side letter plus 0 to 99: "L5" gives -5 and "R12" gives 12. DELETE,
 * "0", "00" or "000" clear a nonzero offset. Each change calls setModR, sets header bit 8 and
 * calls sendGlob(101) on the route body.
 */
class ThreadOffset extends Thread
{
   ControlDisplayUnit cdu;
   
   ThreadOffset(ControlDisplayUnit c) {cdu=c;}
   
   @Override
   public void run()
   {
      if (!Option.ngFmc) 
      {
         try{sleep(500);}catch(InterruptedException e){}
      }
      
      StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null,'r',0).toString()));
      
      if (!FmcValidEntry.emptyScratchpad(scrpad))
      {
         if (cdu.isDeleteArmed())
         {
            if (FmcRte.rteCduR.rteBody.offsetNm != 0)
            {
               FmcRte.setModR();
               FmcNg.setHeadBit(8);
               FmcRte.rteCduR.rteBody.offsetNm=0;
               FmcRte.rteCduR.rteBody.sendGlob(101);
               cdu.fmcMsgBox.removeDeleteMsg();
            }
         }
         else if (!cdu.ltMsg)
         {
            // The zero forms blank the scratchpad even when the offset is already zero.
            if (scrpad.toString().equals("0")||scrpad.toString().equals("00")||scrpad.toString().equals("000"))
            {
               if (FmcRte.rteCduR.rteBody.offsetNm != 0)
               {
                  FmcRte.setModR();
                  FmcNg.setHeadBit(8);
                  FmcRte.rteCduR.rteBody.offsetNm=0;
                  FmcRte.rteCduR.rteBody.sendGlob(101);
               }
               cdu.fmcMsgBox.scrPadBlank();
            }
            else if (scrpad.length() < 2)
            {
               cdu.fmcMsgBox.addInvalidEntryMsg();
            }
            else
            {
               // Only 'L' or 'R' may lead; "X5" gives INVALID ENTRY and the thread returns with
               // the scratchpad kept.
               int sign;
               if (scrpad.charAt(0)=='L') sign=-1;
               else if (scrpad.charAt(0) == 'R') sign=1;
               else
               {
                  cdu.fmcMsgBox.addInvalidEntryMsg();
                  return;
               }
               try
               {
                  // "L-5" parses to -5 and is refused by v<0, "LX" throws NumberFormatException
                  // and ends in INVALID ENTRY, and "R100" is above 99. An entry equal to the
                  // current offset blanks the scratchpad without setModR.
                  int v=Integer.parseInt(scrpad.substring(1));
                  if (v<0||v>99)
                  {
                     cdu.fmcMsgBox.addInvalidEntryMsg();
                  }
                  else
                  {
                     v*=sign;
                     if (v != FmcRte.rteCduR.rteBody.offsetNm)
                     {
                        FmcRte.setModR();
                        FmcNg.setHeadBit(8);
                        FmcRte.rteCduR.rteBody.offsetNm=v;
                        FmcRte.rteCduR.rteBody.sendGlob(101);
                     }
                     cdu.fmcMsgBox.scrPadBlank();
                  }
               }
               catch(Exception e) {cdu.fmcMsgBox.addInvalidEntryMsg();}
            }
         }
      }
   }
}

   /**
    * Every press first cancels desiredWptR and sets a 300 ms blank time. When the offset field
    * applies, ThreadOffset handles the entry. Otherwise nothing happens while rteToBeAct is
    * viewed, viewing the active route selects the pre-flight page, and any other view calls
    * rteActivate.perform, with Routes.delOffsets running only when perform returns false.
    */
   @Override
   void right6(ControlDisplayUnit cdu)
   {
      FmcRte.desiredWptR.cancel=true;
      cdu.setBlankTime(300);

      if (FmcDepArr.offsetAllowed(FmcRte.rteCduR.rteBody.leg[2]) && (FmcRte.rteCduR.rteBody.rteLink.rteId == FmcRte.rteActive || FmcRte.rteCduR.rteBody == Routes.rteBody0))
      {
         Thread t=new Thread(new ThreadOffset(cdu));
         t.setPriority(Thread.MIN_PRIORITY);
         t.start();
      }
      else 
      {
         int vi = FmcRte.getViewIdR();
         if (vi == FmcRte.rteToBeAct) return;
         
         if (vi == FmcRte.rteActive || rteActivate.perform(cdu))
         {
            if (vi == FmcRte.rteActive) FmcRte.selectPreFltPg(cdu);
            return;
         }
         Routes.delOffsets();
      }
   }

   
   /**
    * Wraps from page 1 to rtePageAmo, sends the pages-of global, then redraws.
    */
   @Override
   void pagePrev(ControlDisplayUnit cdu)
   {
      cdu.setBlankTime(300);
      if (pgOfPages > 1) pgOfPages--;
      else pgOfPages = FmcRte.rteCduR.rteBody.rteLink.rtePageAmo;
      FmcRte.sendGlobPgsOf();
      processAll();
   }
   
   
   /**
    * Wraps from the last page back to page 1, sends the pages-of global, then redraws.
    */
   @Override
   void pageNext(ControlDisplayUnit cdu)
   {
     cdu.setBlankTime(300);
     if (pgOfPages < FmcRte.rteCduR.rteBody.rteLink.rtePageAmo) pgOfPages++;
     else pgOfPages = 1;
     FmcRte.sendGlobPgsOf();
     processAll();
   }
}

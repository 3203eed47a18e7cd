/**
 * A cockpit display page for composing and sending one kind of verify report, with the kind chosen
 * by the confirm field. specialJob sets the kind and calls resetAll, which prefills the main value
 * s1 from live autopilot, route or progress data through reset1. The left line-select keys move
 * trimmed scratchpad text into s1, s2 or the free-text lines f1 to f4. For kinds 21 and 22 they
 * write static Fans fields instead, and updRepWhenCdus then redraws both CDUs. processAll draws
 * every line, and right5 joins title, value and free text into a caret-separated string that a
 * low-priority thread sends. resetAll must run before processAll, because anyEntry reads the first
 * character of f1 to f4, and those start empty.
 */
class CduPgVerifyReport extends CduHub.Page
{
   /**
    * Report kind. 0 is plain free text, and 2 to 17, 21 and 22 each have their own layout and
    * entry rules in the methods below.
    */
   int confirm;
   
   /**
    * Passes id and t to the page base class and sets nothing else, so confirm stays 0 until
    * specialJob runs.
    */
   CduPgVerifyReport(int id, int t)
   {
      super(id, t);
   }
   
   String title  = "";
   /**
    * Main report value. A leading '-' means no value is entered yet, as anyEntry checks.
    */
   String s1     = "";
   /**
    * Second altitude, which only kind 10 shows and sends; "-----" means empty.
    */
   String s2     = "";
   /**
    * f1 to f4 are free-text lines; a first character of '<' marks the unfilled placeholder, which
    * is skipped when sending.
    */
   String f1     = "";
   String f2     = "";
   String f3     = "";
   String f4     = "";
   
   /**
    * A negative i always gives free-text mode (0); otherwise job becomes the kind, and every entry
    * is reset so no value from the previous kind stays shown.
    */
   void specialJob(int i, String s, int job)
   {
      if(i < 0)
         confirm = 0;
      else
         confirm = job;
      resetAll();
   }
   
   /**
    * Decides whether the SEND prompt is shown and whether right5 may send. For kinds other than 0,
    * 5 and 22 only s1 counts, and the free-text lines are ignored.
    */
   boolean anyEntry()
   {
      // Kind 22 counts as entered once CANNOT is chosen or a time replaces the cleared value,
      // which starts with 'b' ("bbbbZ").
      if(confirm == 22) // can we
         return Fans.weCannot || Fans.whenCanYouUtc.charAt(0) != 'b';
      else if(confirm == 0)
         return f1.charAt(0) != '<' || f2.charAt(0) != '<' || f3.charAt(0) != '<' || f4.charAt(0) != '<';
      else if(confirm == 5)
         return !s1.isEmpty() && s1.charAt(0) != '-';
      else 
         return ((s1.length() == 1 && s1.charAt(0) != '-') || (s1.length() > 1 && s1.charAt(0) != '-' && s1.charAt(1) != '-'));
   }
   
   /**
    * Resets the entry fields to their empty markers, then prefills s1 for the current kind.
    */
   void resetAll()
   {
      s2 = "-----";
      f1 = f2 = f3 = f4 = "<_______________________";
      reset1();
   }
   
   void reset1()
   {
      // Kinds with no branch below, such as 0 and 22, keep an empty s1.
      s1 = "";
      if (confirm == 22) { } // can we
      else if (confirm == 21)
      {
         // When repWhen is 6 the value shows ON ROUTE; otherwise it shows the stored text.
         s1 = Fans.repWhen == 6 ? "_ON_ROUTE__________" : Fans.repWhenStr;
      }
      else if (confirm == 7 || confirm == 10 || confirm == 17)
      {
         // The MCP altitude is truncated to whole feet. Below 18000 it is shown as feet, so 17500
         // gives "17500"; 35000 gives v/100 = 350, shown as "FL" plus hdg000(350).
         int v = (int)AfdsFcc.mcpAlt;
         if (v < 18000)
            s1 = Integer.toString(v);
         else
            s1 = "FL" + Expression.hdg000(v/100);
      }
      else if (confirm == 6 || confirm == 15)
      {
         // Takes leg index 2 only when a route is active, has more than three legs, and that leg
         // has a non-empty ident that is not a conditional waypoint; otherwise it shows dashes.
         if (Routes.anyActiveRte && Routes.actBody.legsAmo > 3
             && (!Routes.actBody.leg[2].identStrFix.isEmpty()) && !FmcDepArr.isConditionalWpt(Routes.actBody.leg[2]))
         {
            s1 = Routes.actBody.leg[2].identStrFix.toString();
            // The ident is cut at its first '_', so "XYZ____" becomes "XYZ". A '_' at index 0
            // leaves the text unchanged.
            int v = s1.indexOf('_');
            if (v > 0)
               s1 = s1.substring(0, v);
         }
         else
            s1 = "-----";
      }
      else if (confirm == 8 || confirm == 11)
      {
         // The selected Mach is used when it is non-zero, else the IAS. Values below 400 are
         // speeds with a floor of 100, so 85 shows "100". Larger values become Mach text: 820
         // gives round(82.0), which is ".82".
         int v = (int)(AfdsFcc.selectedMach == 0 ? AfdsFcc.selectedIas : AfdsFcc.selectedMach);
         if (v < 400)
         {
            if (v < 100)
               v = 100;
            s1 = Integer.toString(v);
         }
         else
            s1 = "." + Math.round(v/10f);
      }
      else if (confirm == 9)
         s1 = FmcRte.rteActive == 1 ? "RTE1" : (FmcRte.rteActive == 2 ? "RTE2" : "----");
      else if (confirm == 12)
      {
         // A 17-character progress string supplies the time from its last four characters plus
         // 'Z'; any other length shows "----".
         s1 = FmcProgress1.lastWptCduStr.toString();
         if (s1.length() == 17)
            s1 = s1.substring(13) + 'Z';
         else
            s1 = "----";
      }
      else if (confirm == 13)
      {
         s1 = FmcProgress1.lastWptCduStr.toString();
         if (s1.length() == 17)
         {
            // For the waypoint kind, the first seven characters are the ident, cut at the first
            // '_' as above.
            s1 = s1.substring(0, 7);
            int v = s1.indexOf('_');
            if (v > 0)
               s1 = s1.substring(0, v);
         }
         else
            s1 = "-----";
      }
      else if (confirm == 14)
      {
         // The ETA of leg index 2 is divided by 10 before zulu0000 formats it; with no usable leg
         // "----Z" is shown, which anyEntry treats as empty.
         if (Routes.anyActiveRte && Routes.actBody.legsAmo > 3
             && !Routes.actBody.leg[2].identStrFix.isEmpty())
               s1 = Expression.zulu0000(Routes.actBody.leg[2].eta/10) + 'Z';
         else
            s1 = "----Z";
      }
      else if (confirm == 16)
      {
         // The ensuing waypoint is leg index 3, which needs more than four legs.
         if (Routes.anyActiveRte && Routes.actBody.legsAmo > 4
                  && !Routes.actBody.leg[3].identStrFix.isEmpty())
         {
            s1 = Routes.actBody.leg[3].identStrFix.toString();
            int v = s1.indexOf('_');
            if (v > 0)
               s1 = s1.substring(0, v);
         }
         else
            s1 = "-----";
      }
      else if (confirm == 2)
         s1 = "----";
      else if (confirm == 3 || confirm == 4)
         s1 = "---";
      else if (confirm == 5)
         s1 = "-";
   }
   
   void freeTxtLinesMany()
   {
      setDispLine(CduHub.DSP_L2S, "/FREE_TEXT______________");
      setDispLine(CduHub.DSP_L2B, f1);
      setDispLine(CduHub.DSP_L3S, "________________________");
      setDispLine(CduHub.DSP_L3B, f2);
      setDispLine(CduHub.DSP_L4S, "________________________");
      setDispLine(CduHub.DSP_L4B, f3);
   }
   
   void processAll()
   {
      if(Network.notClient())
      {
         // One builder is reused within a branch, cleared with delete before each further line.
         StringBuilder sb = new StringBuilder();
         setDispLine(CduHub.DSP_TIT, "______VERIFY_REPORT_____");
         if (confirm == 22) // can we
         {
            // whenCanYou 3 selects the offset title.
            title = (Fans.whenCanYou == 3) ? "_WE_CAN_ACCEPT_OFFSET___" : "_WE_CAN_ACCEPT__________";
            sb.append(Fans.whenCanYouStr);
            CduHub.insert_(sb, sb.length(), 24);
            setDispLine(CduHub.DSP_L1B, sb.toString());
            setDispLine(CduHub.DSP_L2S, "_AT_____________________");
            // The time is followed by underscores and a "++++-" tail.
            sb.delete(0, sb.length()).append(Fans.whenCanYouUtc).append("___________________++++-");
            setDispLine(CduHub.DSP_L2B, sb.toString());
            setDispLine(CduHub.DSP_L3S, "________________________");
            // Once CANNOT is selected its '<' prompt and trailing '-' are dropped.
            setDispLine(CduHub.DSP_L3B, Fans.weCannot ? "CANNOT_ACCEPT___________" : "<CANNOT_ACCEPT__________-");
            setDispLine(CduHub.DSP_L4S, "/FREE_TEXT______________");
            setDispLine(CduHub.DSP_L4B, Fans.whenCanYouTxt.isEmpty() ? "<_______________________" : Fans.whenCanYouTxt);
         }
         else if (confirm == 21)
         {
            // repWhen 1 to 5 each have a title; any other value shows BACK.
            if(Fans.repWhen == 3)
               title = "_LEAVING__________REPORT";
            else if(Fans.repWhen == 4)
               title = "_PASSING_THROUGH__REPORT";
            else if(Fans.repWhen == 5)
               title = "_PASSING__________REPORT";
            else if(Fans.repWhen == 1)
               title = "_REACHING_________REPORT";
            else if(Fans.repWhen == 2)
               title = "_REACHING_BLOCK___REPORT";
            else
               title = "_BACK_____________REPORT";
            
            sb.append(s1);
            // Longer text is cut to 18 characters plus '_', 19 in all, the width insert_ gets in
            // the other branch, so the five-character ARMED or _ARM> suffix starts at a fixed
            // column.
            if (sb.length() > 18)
               sb.delete(18, sb.length()).append('_');
            else
               CduHub.insert_(sb, sb.length(), 19);
            sb.append(Fans.isRepWhenArmed ? "ARMED" : "_ARM>");
            setDispLine(CduHub.DSP_L1B, sb.toString());
            setDispLine(CduHub.DSP_L2S, "/FREE_TEXT______________");
            // These texts live in Fans and are shared by both CDUs, so an empty string shows the
            // placeholder.
            setDispLine(CduHub.DSP_L2B, Fans.repWhenFree1.isEmpty() ? "<_______________________" : Fans.repWhenFree1);
            setDispLine(CduHub.DSP_L3S, "________________________");
            setDispLine(CduHub.DSP_L3B, Fans.repWhenFree2.isEmpty() ? "<_______________________" : Fans.repWhenFree2);
            setDispLine(CduHub.DSP_L4S, "________________________");
            setDispLine(CduHub.DSP_L4B, Fans.repWhenFree3.isEmpty() ? "<_______________________" : Fans.repWhenFree3);
         }
         else if (confirm == 7 || confirm == 17)
         {
            // Kinds 7 and 17 share one layout and differ only in their title.
            title = (confirm == 17) ? "_PRESENT_LEVEL__________" : "_PRESENT_ALTITUDE_______";
            sb.append(s1);
            CduHub.insert_(sb, sb.length(), 6);
            sb.append("__________________");
            setDispLine(CduHub.DSP_L1B, sb.toString());
            freeTxtLinesMany();
         }
         else if (confirm == 6)
         {
            title = "_PRESENT_POSITION_______";
            sb.append(s1);
            CduHub.insert_(sb, sb.length(), 24);
            setDispLine(CduHub.DSP_L1B, sb.toString());
            freeTxtLinesMany();
         }
         else if (confirm == 8)
         {
            title = "_PRESENT_SPEED__________";
            sb.append(s1).append("_____________________");
            setDispLine(CduHub.DSP_L1B, sb.toString());
            freeTxtLinesMany();
         }
         else if (confirm == 10)
         {
            title = "_ASSIGNED_ALTITUDE______";
            sb.append(s1);
            CduHub.insert_(sb, sb.length(), 6);
            sb.append("__________________");
            setDispLine(CduHub.DSP_L1B, sb.toString());
            setDispLine(CduHub.DSP_L2S, "_TO_____________________");
            sb.delete(0, sb.length()).append(s2);
            CduHub.insert_(sb, sb.length(), 6);
            sb.append("__________________");
            setDispLine(CduHub.DSP_L2B, sb.toString());
            setDispLine(CduHub.DSP_L3S, "/FREE_TEXT______________");
            setDispLine(CduHub.DSP_L3B, f1);
            setDispLine(CduHub.DSP_L4S, "________________________");
            setDispLine(CduHub.DSP_L4B, f2);
         }
         else if (confirm == 11)
         {
            title = "_ASSIGNED_SPEED_________";
            sb.append(s1).append("_____________________");
            setDispLine(CduHub.DSP_L1B, sb.toString());
            freeTxtLinesMany();
         }
         else if (confirm == 9)
         {
            title = "_ASSIGNED_ROUTE_________";
            sb.append(s1).append("____________________");
            setDispLine(CduHub.DSP_L1B, sb.toString());
            freeTxtLinesMany();
         }
         else if (confirm == 12)
         {
            title = "_REPORTED WAYPOINT ETA__";
            sb.append(s1).append("___________________++++-");
            setDispLine(CduHub.DSP_L1B, sb.toString());
            freeTxtLinesMany();
         }
         else if (confirm == 13)
         {
            title = "_REPORTED_WAYPOINT______";
            sb.append(s1);
            CduHub.insert_(sb, sb.length(), 24);
            setDispLine(CduHub.DSP_L1B, sb.toString());
            freeTxtLinesMany();
         }
         else if (confirm == 15)
         {
            title = "_NEXT_WAYPOINT__________";
            sb.append(s1);
            CduHub.insert_(sb, sb.length(), 24);
            setDispLine(CduHub.DSP_L1B, sb.toString());
            freeTxtLinesMany();
         }
         else if (confirm == 14)
         {
            title = "_NEXT_WAYPOINT_ETA______";
            sb.append(s1).append("___________________++++-");
            setDispLine(CduHub.DSP_L1B, sb.toString());
            freeTxtLinesMany();
         }
         else if (confirm == 16)
         {
            title = "_ENSUING_WAYPOINT_______";
            sb.append(s1);
            CduHub.insert_(sb, sb.length(), 24);
            setDispLine(CduHub.DSP_L1B, sb.toString());
            freeTxtLinesMany();
         }
         else if (confirm == 2)
         {
            title = "_SQUAWK_________________";
            sb.append(s1).append("____________________");
            setDispLine(CduHub.DSP_L1B, sb.toString());
            freeTxtLinesMany();
         }
         else if (confirm == 3)
         {
            title = "_PRESENT_HEADING________";
            sb.append(s1).append("_____________________");
            setDispLine(CduHub.DSP_L1B, sb.toString());
            freeTxtLinesMany();
         }
         else if (confirm == 4)
         {
            title = "_PRESENT_GROUND_TRACK___";
            sb.append(s1).append("_____________________");
            setDispLine(CduHub.DSP_L1B, sb.toString());
            freeTxtLinesMany();
         }
         else if (confirm == 5)
         {
            title = "_ATIS_CODE______________";
            sb.append(s1).append("_______________________");
            setDispLine(CduHub.DSP_L1B, sb.toString());
            freeTxtLinesMany();
         }
         else // free text
         {
            title = "/FREE_TEXT______________";
            setDispLine(CduHub.DSP_L1B, f1);
            setDispLine(CduHub.DSP_L2S, "________________________");
            setDispLine(CduHub.DSP_L2B, f2);
            setDispLine(CduHub.DSP_L3S, "________________________");
            setDispLine(CduHub.DSP_L3B, f3);
            setDispLine(CduHub.DSP_L4S, "________________________");
            setDispLine(CduHub.DSP_L4B, f4); 
         }
         setDispLine(CduHub.DSP_L1S, title);
         if (!anyEntry())
         {
            setDispLine(CduHub.DSP_L5S, "________________________");
            setDispLine(CduHub.DSP_L5B, "________________________");
         }
         else
         {
            if (!FmcDataLink.isDataLinkOn)
            {
               setDispLine(CduHub.DSP_L5S, "_______________DATA_LINK");
               setDispLine(CduHub.DSP_L5B, "_____________" + FmcDataLink.fansFaultR);
            }
            else
            {
               setDispLine(CduHub.DSP_L5S, "__________________REPORT");
               setDispLine(CduHub.DSP_L5B, (Fans.logonTimer != 11f) ? "_____________NO_ATC_COMM" : (Fans.sending ? "_________________SENDING" : "___________________SEND>"));
            }
         }
         setDispLine(CduHub.DSP_L6S, "------------------------");
         setDispLine(CduHub.DSP_L6B, "<REPORT_________________");
      }
   }
   
   /**
    * Pages for kinds 21 and 22 edit static Fans fields, so either CDU showing this page or the ATC
    * report page is redrawn. Pages are matched by reference against the shared page table.
    */
   void updRepWhenCdus()
   {
      if (Core.cduL.page == CduHub.pg[CduHub.pgVerifyReportL] || Core.cduL.page == CduHub.pg[CduHub.pgAtcReportL])
         Core.cduL.page.processAll();
      if (Core.cduR.page == CduHub.pg[CduHub.pgVerifyReportR] || Core.cduR.page == CduHub.pg[CduHub.pgAtcReportR])
         Core.cduR.page.processAll();
   }
   
   void left1(ControlDisplayUnit cdu)
   {
      cdu.setBlankTime(400);
      StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0).toString()));
      if (!FmcValidEntry.emptyScratchpad(scrpad))
      {
         if (cdu.isDeleteArmed())
         {
            if (confirm == 9 || confirm >= 21) // rte, fans: no deletion
               cdu.fmcMsgBox.addInvalidDeleteMsg();
            else
            {
               if (confirm == 0)
                  f1 = "<_______________________";
               else
                  reset1();
               processAll();
               cdu.fmcMsgBox.removeDeleteMsg();
            }
         }
         else if (!cdu.ltMsg)
         {
            // Entry is taken only when ltMsg is false; otherwise the key has no effect.
            if (confirm == 9 || confirm >= 21) // rte, fans - no entry
               cdu.fmcMsgBox.addInvalidEntryMsg();
            else
            {  
               try
               {   
                  if (confirm == 0)
                  {
                     // Free text is stored padded to the 24-column line.
                     CduHub.insert_(scrpad, scrpad.length(), 24);
                     f1 = scrpad.toString();
                  }
                  else
                  {
                     if (confirm == 7 || confirm == 10 || confirm == 17)
                     {
                        // The Fans helpers return null for an entry they reject. The method then
                        // shows INVALID ENTRY and returns before redrawing, so the scratchpad
                        // keeps its text.
                        String s = Fans.getGeneralAltCduEntry(scrpad);
                        if (s == null)
                        {
                           cdu.fmcMsgBox.addInvalidEntryMsg();
                           return;
                        }
                        s1 = s;
                     }
                     else if (confirm == 8 || confirm == 11)
                     {
                        String s = Fans.getGeneralSpdCduEntry(scrpad);
                        if (s == null)
                        {
                           cdu.fmcMsgBox.addInvalidEntryMsg();
                           return;
                        }
                        s1 = s;
                     }
                     else if (confirm == 12 || confirm == 14)
                     {
                        String s = Fans.getGeneralZuluCduEntry(scrpad);
                        if (s == null)
                        {
                           cdu.fmcMsgBox.addInvalidEntryMsg();
                           return;
                        }
                        s1 = s;
                     }
                     else if (confirm == 2)
                     {
                        // A squawk needs exactly four digits, each 0 to 7. "7421" is accepted, and
                        // "7481" fails at the third digit. A non-digit makes parseInt throw, and
                        // the catch below reports it.
                        if (scrpad.length() != 4)
                        {
                           cdu.fmcMsgBox.addInvalidEntryMsg();
                           return;
                        }
                        int v = Integer.parseInt(scrpad.substring(0, 1));
                        if (v < 8)
                        {
                           v = Integer.parseInt(scrpad.substring(1, 2));
                           if (v < 8)
                           {
                              v = Integer.parseInt(scrpad.substring(2, 3));
                              if (v < 8)
                              {
                                 v = Integer.parseInt(scrpad.substring(3));
                                 if (v < 8)
                                    s1 = scrpad.toString();
                                 else
                                 {
                                    cdu.fmcMsgBox.addInvalidEntryMsg();
                                    return;
                                 }
                              }
                              else
                              {
                                 cdu.fmcMsgBox.addInvalidEntryMsg();
                                 return;
                              }
                           }
                           else
                           {
                              cdu.fmcMsgBox.addInvalidEntryMsg();
                              return;
                           }
                        }
                        else
                        {
                           cdu.fmcMsgBox.addInvalidEntryMsg();
                           return;
                        }
                     }
                     else if (confirm == 3 || confirm == 4)
                     {
                        // Heading or track needs three characters parsing to 0..360. "090" passes;
                        // "361" and "-10" fail the range check.
                        if (scrpad.length() != 3)
                        {
                           cdu.fmcMsgBox.addInvalidEntryMsg();
                           return;
                        }
                        int v = Integer.parseInt(scrpad.toString());
                        if (v >= 0 && v <= 360)
                           s1 = scrpad.toString();
                        else
                        {
                           cdu.fmcMsgBox.addInvalidEntryMsg();
                           return;
                        }
                     }
                     else if (confirm == 5)
                     {
                        // ATIS code must be a single character that Calc.isInAlphabet accepts.
                        if (scrpad.length() > 1 || !Calc.isInAlphabet(scrpad.charAt(0)))
                        {
                           cdu.fmcMsgBox.addInvalidEntryMsg();
                           return;
                        }
                        s1 = scrpad.toString();
                     }
                     else
                        s1 = scrpad.toString();
                  }
                  // The redraw and scratchpad clearing happen only after the value is stored.
                  processAll();
                  cdu.fmcMsgBox.scrPadBlank();
               }
               catch(Exception e) // e.g. non-numeric squawk or heading entry
               {
                  cdu.fmcMsgBox.addInvalidEntryMsg();
               }
            }
         }
      }
   }
      
   void left2(ControlDisplayUnit cdu)
   {
      cdu.setBlankTime(400);
      // Kinds 18 to 20 return before the scratchpad is read, so its text stays.
      if (confirm > 17 && confirm < 21) // no line 2 entry for these
         return;
      StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0).toString()));
      if (!FmcValidEntry.emptyScratchpad(scrpad))
      {
         if (cdu.isDeleteArmed())
         {
            if (confirm == 21) // fans 
            {
               Fans.repWhenFree1 = "";
               cdu.fmcMsgBox.removeDeleteMsg();
               updRepWhenCdus();
            }
            else if (confirm == 22) // fans
            {
               // Restores the 'b' marker that anyEntry and right5 treat as no time entered.
               Fans.whenCanYouUtc = "bbbbZ";
               cdu.fmcMsgBox.removeDeleteMsg();
               updRepWhenCdus();
            }
            else
            {
               if (confirm == 0)
                  f2 = "<_______________________";
               else if (confirm == 10)
                  s2 = "-----";
               else
                  f1 = "<_______________________";
               processAll();
               cdu.fmcMsgBox.removeDeleteMsg();
            }
         }
         else if (!cdu.ltMsg)
         {
            if (confirm == 21)
            {
               CduHub.insert_(scrpad, scrpad.length(), 24);
               Fans.repWhenFree1 = scrpad.toString();
               cdu.fmcMsgBox.scrPadBlank();
               updRepWhenCdus();
            }
            else if (confirm == 22)
            {
               String s = Fans.getGeneralZuluCduEntry(scrpad);
               if (s == null)
                  cdu.fmcMsgBox.addInvalidEntryMsg();
               else
               {
                  Fans.weCannot = false;
                  Fans.whenCanYouUtc = s;
                  cdu.fmcMsgBox.scrPadBlank();
                  updRepWhenCdus();
               }
            }
            else
            {
               if (confirm == 0)
               {
                  CduHub.insert_(scrpad, scrpad.length(), 24);
                  f2 = scrpad.toString();
               }
               else if (confirm == 10)
               {
                  String s = Fans.getGeneralAltCduEntry(scrpad);
                  if(s == null)
                  {
                     cdu.fmcMsgBox.addInvalidEntryMsg();
                     return;
                  }
                  s2 = s;
               }
               else 
               {
                  CduHub.insert_(scrpad, scrpad.length(), 24);
                  f1 = scrpad.toString();
               }
               processAll();
               cdu.fmcMsgBox.scrPadBlank();
            }
         }
      }
   }
   
   void left3(ControlDisplayUnit cdu)
   {
      cdu.setBlankTime(400);
      StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0).toString()));
      if (FmcValidEntry.emptyScratchpad(scrpad))
      {
         if(confirm == 22) // can we
         {
            Fans.weCannot = true;
            Fans.whenCanYouUtc = "----Z";
            updRepWhenCdus();
         }
      }
      else if (cdu.isDeleteArmed())
      {
         if(confirm == 22) // can we
         {
            if (Fans.weCannot)
            {
               Fans.weCannot = false;
               Fans.whenCanYouUtc = "bbbbZ";
               cdu.fmcMsgBox.removeDeleteMsg();
            }
            else
               cdu.fmcMsgBox.addInvalidDeleteMsg();
            updRepWhenCdus();
         }
         else if (confirm == 21) // fans
         {
            Fans.repWhenFree2 = "";
            cdu.fmcMsgBox.removeDeleteMsg();
            updRepWhenCdus();
         }
         else
         {
            if (confirm == 0)
               f3 = "<_______________________";
            else if (confirm == 10)
               f1 = "<_______________________";
            else
               f2 = "<_______________________";
            processAll();
            cdu.fmcMsgBox.removeDeleteMsg();
         }
      }
      else if (!cdu.ltMsg)
      {
         if(confirm == 22) // can we
            cdu.fmcMsgBox.addInvalidEntryMsg();
         else
         {
            // Padding to 24 happens before the branch, so it applies to both the shared Fans text
            // and the page's own fields.
            CduHub.insert_(scrpad, scrpad.length(), 24);
            if (confirm == 21) // fans
            {
               Fans.repWhenFree2 = scrpad.toString();
               cdu.fmcMsgBox.scrPadBlank();
               updRepWhenCdus();
            }
            else
            {
               if (confirm == 0)
                  f3 = scrpad.toString();
               else if (confirm == 10)
                  f1 = scrpad.toString();
               else
                  f2 = scrpad.toString();
               processAll();
               cdu.fmcMsgBox.scrPadBlank();
            }
         }
      }
   }
   
   void left4(ControlDisplayUnit cdu)
   {
      cdu.setBlankTime(400);
      StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0).toString()));
      if (!FmcValidEntry.emptyScratchpad(scrpad))
      {
         if (cdu.isDeleteArmed())
         {
            if (confirm == 21) // fans
            {
               Fans.repWhenFree3 = "";
               cdu.fmcMsgBox.removeDeleteMsg();
               updRepWhenCdus();
            }
            else if (confirm == 22) // we can
            {
               Fans.whenCanYouTxt = "";
               cdu.fmcMsgBox.removeDeleteMsg();
               updRepWhenCdus();
            }
            else
            {
               if (confirm == 0)
                  f4 = "<_______________________";
               else if (confirm == 10)
                  f2 = "<_______________________";
               else
                  f3 = "<_______________________";
               processAll();
               cdu.fmcMsgBox.removeDeleteMsg();
            }
         }
         else if (!cdu.ltMsg)
         {
            CduHub.insert_(scrpad, scrpad.length(), 24);
            if (confirm == 21) // fans
            {
               Fans.repWhenFree3 = scrpad.toString();
               cdu.fmcMsgBox.scrPadBlank();
               updRepWhenCdus();
            }
            else if (confirm == 22) // we can
            {
               Fans.whenCanYouTxt = scrpad.toString();
               cdu.fmcMsgBox.scrPadBlank();
               updRepWhenCdus();
            }
            else
            {
               if (confirm == 0)
                  f4 = scrpad.toString();
               else if (confirm == 10)
                  f2 = scrpad.toString();
               else
                  f3 = scrpad.toString();
               processAll();
               cdu.fmcMsgBox.scrPadBlank();
            }
         }
      }
   }
   
   /**
    * Returns to the ATC report page of the same side, chosen by cduId.
    */
   void left6(ControlDisplayUnit cdu)
   {
      cdu.selectCduPage(CduHub.pg[cdu.cduId == 'L' ? CduHub.pgAtcReportL : CduHub.pgAtcReportR], 500);
   }
   
   /**
    * Only kind 21 reacts. A press arms the report; with delete armed it disarms instead. Both CDUs
    * are then redrawn.
    */
   void right1(ControlDisplayUnit cdu) // fans
   {
      cdu.setBlankTime(400);
      if (confirm == 21)
      {
         if(cdu.isDeleteArmed())
         {
            Fans.isRepWhenArmed = false;
            cdu.fmcMsgBox.removeDeleteMsg();
         }
         else
            Fans.isRepWhenArmed = true;
         updRepWhenCdus();
      }
   }
   
   /**
    * Sends the report. Kinds 22 and 21 hand off to Fans downlink methods when no send is running,
    * and kind 22 also needs CANNOT or an entered time. Other kinds send only under the same
    * conditions that show SEND>.
    */
   void right5(ControlDisplayUnit cdu)
   {
      cdu.setBlankTime(400);
      if (confirm == 22) // can we
      {
         if (!Fans.sending && (Fans.weCannot || Fans.whenCanYouUtc.charAt(0) != 'b'))
            Fans.downlinkTheWeCanReport();
      }
      else if (confirm == 21) // fans
      {
         if (!Fans.sending)
            Fans.downlinkTheWhenReport();
      }
      else if (anyEntry() && !Fans.sending && FmcDataLink.isDataLinkOn && Fans.logonTimer == 11f)
      {
         // The flag is set before the thread starts, so repeated presses are ignored and the
         // redraw below shows SENDING.
         Fans.sending = true;
         StringBuilder sb = new StringBuilder();
         StringBuilder ww = new StringBuilder(title);
         // The message starts with a space and the converted title, each field ending in '^'.
         // Heading "090" with no free text becomes space, title, "^090^^".
         sb.append(' ').append(Expression.getWhiteSpacedAndTrimmed(ww)).append('^');
         // Kind 0 has no value field, so only title and free text are sent.
         if (confirm != 0)
            sb.append(s1).append('^');
         // For kind 10 the TO altitude is added only when s2 has been entered.
         if (confirm == 10 && s2.charAt(0) != '-')
            sb.append(" TO^").append(s2).append('^');
         if (confirm != 0)
         {
            // One extra '^' closes the value when no free text follows; otherwise a "/FREE TEXT"
            // header precedes the lines.
            if (f1.charAt(0) == '<' && f2.charAt(0) == '<' && f3.charAt(0) == '<' && f4.charAt(0) == '<')
               sb.append('^');
            else
               sb.append("/FREE TEXT^"); 
         }
         // Each filled free-text line is converted the same way as the title and ends with "^^".
         if (f1.charAt(0) != '<')
         {
            ww.delete(0, ww.length()).append(f1);
            sb.append(Expression.getWhiteSpacedAndTrimmed(ww)).append("^^");
         }
         if (f2.charAt(0) != '<')
         {
            ww.delete(0, ww.length()).append(f2);
            sb.append(Expression.getWhiteSpacedAndTrimmed(ww)).append("^^");
         }
         if (f3.charAt(0) != '<')
         {
            ww.delete(0, ww.length()).append(f3);
            sb.append(Expression.getWhiteSpacedAndTrimmed(ww)).append("^^");
         }
         if (f4.charAt(0) != '<')
         {
            ww.delete(0, ww.length()).append(f4);
            sb.append(Expression.getWhiteSpacedAndTrimmed(ww)).append("^^");
         }
         processAll();
         Thread t = new Thread(new Fans.ThreadDownlinkReport(sb.toString()));
         // The downlink runs on its own minimum-priority thread, so the key handler returns at
         // once.
         t.setPriority(Thread.MIN_PRIORITY);
         t.start();
      }
   }
}

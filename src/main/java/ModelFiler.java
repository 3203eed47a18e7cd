/*
 * Reads and writes aircraft model files under "Models/" as name=value lines, moving each value
 * into or out of a Glob.qs or Glob.qi entry through transfer. load skips the description header,
 * then searches for each key in the same order that save writes them. Each search continues from
 * where the previous one stopped; if that fails, it rewinds and searches from the top once more.
 * Files in save's order therefore load in one forward pass, while reordered keys still load.
 * loadDescription returns just the description text, and delete removes a file and refreshes both
 * instructor model lists.
 */
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

class ModelFiler {
 static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
 /**
  * Holds the file name of the last completed load; it keeps its previous value when opening fails
  * or a parse error leaves load early.
  */
 static String modelInUse="British Airways G-CIVR.model";
 
 static String getModelInUse()
 {
  return(modelInUse.toString());
 }

 /**
  * Names not ending in ".model" are ignored entirely, so neither the default below nor the
  * exInfoTimer reset at the end takes place.
  */
 static void load (String fn)
 {
  // Initial checks that this really is a .model file:
  if(!fn.endsWith(".model")) return;

  // Default:
  Glob.qi[Glob.qiCfgRudTrmCtrSw].transfer(1,'w',1);
  
  RandomAccessFile file=null;
  String line="";
  int pos=0;
  boolean requestStop, found;
  try
  {
  // If the file cannot be opened, control jumps to the final catch, which prints the trace;
  // modelInUse stays as it was, but exInfoTimer is still reset.
  file = new RandomAccessFile("Models/"+fn,"r");

  requestStop=false;
  // Skips the header and description up to a line at least seven characters long that begins with
  // the end marker. If no marker exists, the pointer is left at end of file, so every first search
  // below fails and only the rewound searches find keys.
  while(requestStop == false)
  {
   try
   {
    line = file.readLine();
    if(line!=null)
    {
     if(line.length()>6 && line.substring(0,7).equals("^-^-^-^"))
     {requestStop=true;}
    }
	else
	{requestStop = true;}
   }
   catch (IOException e)
   {requestStop=true;}
  }

  // Covers every index from qsCfgRego to qsCfgDragFf, so the keys stored in that range of Glob.qs
  // must stay contiguous.
  for(int i=Glob.qsCfgRego;    i<=Glob.qsCfgDragFf;    i++)
  {
   requestStop=false;
   found=false;
   while(requestStop == false)
   {
    try
    {
     line = file.readLine();
     if(line!=null)
     {
      // The key is the text before the first '=' and the value is everything after it, so "K=a=b"
      // gives key "K" and value "a=b". Lines without '=' never match.
      pos = line.indexOf('=');
      if(pos>-1)
      {
       if( line.substring(0,pos).equals(Glob.qs[i].varName) )
       {
        Glob.qs[i].transfer(line.substring(pos+1),'w',1);
		requestStop=true;
		found=true;
       }
      }
     }
     else
     {requestStop = true;}
    }
    catch (IOException e)
    {requestStop=true;}
   }
   // Second pass from the top for keys that appear earlier than where the pointer now stands. For
   // example, if Selcal precedes Rego, the Rego search reads past Selcal, so Selcal is only found
   // after this rewind.
   if(!found)
   {
    try{file.seek(0);}catch (IOException e)
    {}
    requestStop=false;
    while(requestStop == false)
    {
     try
     {
      line = file.readLine();
      if(line!=null)
      {
       pos = line.indexOf('=');
       if(pos>-1)
       {
        if( line.substring(0,pos).equals(Glob.qs[i].varName) )
        {
         Glob.qs[i].transfer(line.substring(pos+1),'w',1);
         requestStop=true;
         found=true;
        }
       }
      }
      else
      {requestStop = true;}
     }
     catch (IOException e)
     {requestStop=true;}
    }
   }
   // A key missing from the whole file keeps its current value, and the rewind makes the next
   // key's search start at the top.
   if(!found)
   {
    try{file.seek(0);}catch (IOException e)
    {}
   }
  }
   
  found=false;
  // The climb washout key lies outside the index range above, so it gets its own search with the
  // same forward-then-rewind pattern.
  if(true)
  {
   requestStop=false;
   while(requestStop == false)
   {
    try
    {
     line = file.readLine();
     if(line!=null)
     {
      pos = line.indexOf('=');
      if(pos>-1)
      {
       if( line.substring(0,pos).equals(Glob.qs[Glob.qsCfgClbWashout].varName) )
       {
        Glob.qs[Glob.qsCfgClbWashout].transfer(line.substring(pos+1),'w',1);
		requestStop=true;
		found=true;
       }
      }
     }
     else
     {requestStop = true;}
    }
    catch (IOException e)
    {requestStop=true;}
   }
   if(!found)
   {
    try{file.seek(0);}catch (IOException e)
    {}
    requestStop=false;
    while(requestStop == false)
    {
     try
     {
      line = file.readLine();
      if(line!=null)
      {
       pos = line.indexOf('=');
       if(pos>-1)
       {
        if( line.substring(0,pos).equals(Glob.qs[Glob.qsCfgClbWashout].varName) )
        {
         Glob.qs[Glob.qsCfgClbWashout].transfer(line.substring(pos+1),'w',1);
         requestStop=true;
         found=true;
        }
       }
      }
      else
      {requestStop = true;}
     }
     catch (IOException e)
     {requestStop=true;}
    }
   }
   if(!found)
   {
    try{file.seek(0);}catch (IOException e)
    {}
   }
  }
   
  // Integer keys from qiCfgVariant to qiCfgEgpws. Integer.parseInt throws NumberFormatException on
  // a non-numeric value, and no catch in load handles it, so it leaves load before modelInUse and
  // exInfoTimer are set.
  for(int i=Glob.qiCfgVariant; i<=Glob.qiCfgEgpws; i++)
  {
   requestStop=false;
   found=false;
   while(requestStop == false)
   {
    try
    {
     line = file.readLine();
      if(line!=null)
      {
       pos = line.indexOf('=');
       if(pos>-1)
       {
        if( line.substring(0,pos).equals(Glob.qi[i].varName) )
        {
         Glob.qi[i].transfer(Integer.parseInt(line.substring(pos+1)),'w',1);
		 requestStop=true;
         found=true;
        }
       }
      }
      else
      {requestStop = true;}
     }
     catch (IOException e)
     {requestStop=true;}
    }
    if(!found)
    {
     try{file.seek(0);}catch (IOException e)
     {}
     requestStop=false;
     while(requestStop == false)
     {
      try
      {
       line = file.readLine();
       if(line!=null)
       {
        pos = line.indexOf('=');
        if(pos>-1)
        {
         if( line.substring(0,pos).equals(Glob.qi[i].varName) )
         {
          Glob.qi[i].transfer(Integer.parseInt(line.substring(pos+1)),'w',1);
          requestStop=true;
          found=true;
         }
        }
       }
       else
       {requestStop = true;}
      }
      catch (IOException e)
      {requestStop=true;}
     }
    }
    if(!found)
    {
     try{file.seek(0);}catch (IOException e)
     {}
    }
  }
  
  // PIN2 programming is outside the integer range above and is searched separately.
  requestStop=false;
  found=false;
  if(true)
  {
   while(requestStop == false)
   {
    try
    {
     line = file.readLine();
     if(line!=null)
     {
      pos = line.indexOf('=');
      if(pos>-1)
      {
       if( line.substring(0,pos).equals(Glob.qi[Glob.qiCfgPin2Prog].varName) )
       {
        Glob.qi[Glob.qiCfgPin2Prog].transfer(Integer.parseInt(line.substring(pos+1)),'w',1);
		requestStop=true;
		found=true;
       }
	  }
     }
     else
     {requestStop = true;}
    }
    catch (IOException e)
    {requestStop=true;}
   }
   if(!found)
   {
    try{file.seek(0);}catch (IOException e)
    {}
    requestStop=false;
    while(requestStop == false)
    {
     try
     {
      line = file.readLine();
      if(line!=null)
      {
       pos = line.indexOf('=');
       if(pos>-1)
       {
        if( line.substring(0,pos).equals(Glob.qi[Glob.qiCfgPin2Prog].varName) )
        {
         Glob.qi[Glob.qiCfgPin2Prog].transfer(Integer.parseInt(line.substring(pos+1)),'w',1);
         requestStop=true;
         found=true;
        }
       }
      }
      else
      {requestStop = true;}
     }
     catch (IOException e)
     {requestStop=true;}
    }
   }
   if(!found)
   {
    try{file.seek(0);}catch (IOException e)
    {}
   }
  }

  requestStop=false;
  found=false;
  while(requestStop == false)
  {
   try
   {
    line = file.readLine();
    if(line!=null)
    {
	 pos = line.indexOf('=');
     if(pos>-1)
     {
      if( line.substring(0,pos).equals(Glob.qi[Glob.qiCfgRudTrmCtrSw].varName) )
      {
       Glob.qi[Glob.qiCfgRudTrmCtrSw].transfer(Integer.parseInt(line.substring(pos+1)),'w',1);
       requestStop=true;
       found=true;
      }
	 }
    }
    else
    {requestStop = true;}
   }
   catch (IOException e)
   {requestStop=true;}
  }
  if(!found)
  {
   try{file.seek(0);}catch (IOException e)
   {}   
   requestStop=false;
   while(requestStop == false)
   {
    try
    {
     line = file.readLine();
     if(line!=null)
     {
   	  pos = line.indexOf('=');
      if(pos>-1)
      {
       if( line.substring(0,pos).equals(Glob.qi[Glob.qiCfgRudTrmCtrSw].varName) )
       {
        Glob.qi[Glob.qiCfgRudTrmCtrSw].transfer( Integer.parseInt(line.substring(pos+1)),'w',1);
	    requestStop=true;
	    found=true;
       }
	  }
     }
     else
     {requestStop = true;}
    }
    catch (IOException e)
    {requestStop=true;}
   }
  }
  // A file without this key gets 1, the same value set at the start of load, so a missing key
  // never inherits the previous model's setting.
  if(!found)
  {
   try{file.seek(0);}catch (IOException e)
   {}
   Glob.qi[Glob.qiCfgRudTrmCtrSw].transfer(1,'w',1);
  }

  requestStop=false;
  found=false;
  while(requestStop == false)
  {
   try
   {
    line = file.readLine();
    if(line!=null)
    {
	 pos = line.indexOf('=');
     if(pos>-1)
     {
      if( line.substring(0,pos).equals(Glob.qs[Glob.qsFmcPerfFac].varName) )
      {
       Glob.qs[Glob.qsFmcPerfFac].transfer(line.substring(pos+1),'w',1);
	   requestStop=true;
	   found=true;
      }
	 }
    }
    else
    {requestStop = true;}
   }
   catch (IOException e)
   {requestStop=true;}
  }
  if(!found)
  {
   try{file.seek(0);}catch (IOException e)
   {}
   requestStop=false;
   while(requestStop == false)
   {
    try
    {
     line = file.readLine();
     if(line!=null)
     {
      pos = line.indexOf('=');
      if(pos>-1)
      {
       if( line.substring(0,pos).equals(Glob.qs[Glob.qsFmcPerfFac].varName) )
       {
        Glob.qs[Glob.qsFmcPerfFac].transfer(line.substring(pos+1),'w',1);
        requestStop = true;
        found = true;
       }
      }
     }
     else
     {requestStop = true;}
    }
    catch (IOException e)
    {requestStop=true;}
   }
  }
  // Raised only when the file has no perf factor key; a file with the key leaves the flag as it
  // was.
  if(!found)
  {
   try{file.seek(0);}catch (IOException e)
   {}
   Option.newDragFfLoaded=true;
  }

  requestStop=false;
  found=false;
  while(requestStop == false)
  {
   try
   {
    line = file.readLine();
    if(line!=null)
    {
     pos = line.indexOf('=');
     if(pos>-1)
     {
      if( line.substring(0,pos).equals(Glob.qs[Glob.qsFmcAirlPol].varName) )
      {
       Glob.qs[Glob.qsFmcAirlPol].transfer(line.substring(pos+1),'w',1);
	   requestStop=true;
	   found=true;
      }
     }
    }
    else
    {requestStop = true;}
   }
   catch (IOException e)
   {requestStop=true;}
  }
  if(!found)
  {
   try{file.seek(0);}catch (IOException e)
   {}
   requestStop=false;
   while(requestStop == false)
   {
    try
    {
     line = file.readLine();
     if(line!=null)
     {
      pos = line.indexOf('=');
      if(pos>-1)
      {
       if( line.substring(0,pos).equals(Glob.qs[Glob.qsFmcAirlPol].varName) )
       {
        Glob.qs[Glob.qsFmcAirlPol].transfer(line.substring(pos+1),'w',1);
        requestStop = true;
        found=true;
       }
      }
     }
     else
     {requestStop = true;}
    }
    catch (IOException e)
    {requestStop=true;}
   }
  }
  if(!found)
  {
   try{file.seek(0);}catch (IOException e)
   {}
  }

  // Reached only after every key search has completed.
  modelInUse=fn.toString();
  
  try{file.close();}catch (IOException e1){e1.printStackTrace();} 
  
  }catch(FileNotFoundException e2){e2.printStackTrace();}
  
  // Runs after every load of a ".model" name, including one whose file was not found.
  Core.exInfoTimer=0;
 }
 
 /**
  * Opens or creates the file for writing; if it cannot be opened, the method returns silently and
  * nothing is written.
  */
 static void save(String fn, String descr) 
 {
  RandomAccessFile file=null;
  try
  {
   file = new RandomAccessFile("Models/"+fn,"rw");
  }
  catch(FileNotFoundException e1)
  {}

  if(file==null) return;
  
  try
  {
    // Truncation is needed because "rw" keeps old bytes, and a shorter new file would otherwise
    // leave stale lines after "[End of file]".
    file.setLength(0);
 
    // RandomAccessFile.writeBytes keeps only the low eight bits of each char, so characters above
    // 255 in any value or in descr are not stored faithfully.
    file.writeBytes("[Aerowinx Precision Simulator - Model]\n");
    file.writeBytes("[Version "+Core.version+"]\n");
    file.writeBytes("\n");
    // A descr containing newlines becomes several lines, which loadDescription joins back together
    // until it reaches the marker line written next.
    file.writeBytes("Description="+descr+"\n");
    file.writeBytes("^-^-^-^ End of description ^-^-^-^\n");
    file.writeBytes("\n");
    // The keys are written in the order load searches for them, which lets load find each one on
    // its first forward pass.
    file.writeBytes(Glob.qs[Glob.qsCfgRego].varName   +"="+Glob.qs[Glob.qsCfgRego   ].transfer(null,'r',2)+"\n");
	file.writeBytes(Glob.qs[Glob.qsCfgSelcal].varName +"="+Glob.qs[Glob.qsCfgSelcal ].transfer(null,'r',2)+"\n");
	file.writeBytes(Glob.qs[Glob.qsCfgCoId].varName   +"="+Glob.qs[Glob.qsCfgCoId   ].transfer(null,'r',2)+"\n");
	file.writeBytes(Glob.qs[Glob.qsCfgDragFf].varName +"="+Glob.qs[Glob.qsCfgDragFf ].transfer(null,'r',2)+"\n");
	file.writeBytes(Glob.qs[Glob.qsCfgClbWashout].varName +"="+Glob.qs[Glob.qsCfgClbWashout].transfer(null,'r',2)+"\n");
	for(int i=Glob.qiCfgVariant; i<=Glob.qiCfgEgpws; i++) 
	{
     // transfer with 'r' returns the current value, which is concatenated as text after "=".
     file.writeBytes(Glob.qi[i].varName+"="+Glob.qi[i].transfer(0, 'r', 2)+"\n");
	}
	file.writeBytes(Glob.qi[Glob.qiCfgPin2Prog].varName   +"="+Glob.qi[Glob.qiCfgPin2Prog].transfer(0, 'r', 2)+"\n");
	file.writeBytes(Glob.qi[Glob.qiCfgRudTrmCtrSw].varName+"="+Glob.qi[Glob.qiCfgRudTrmCtrSw].transfer(0, 'r', 2)+"\n");
	file.writeBytes(Glob.qs[Glob.qsFmcPerfFac].varName     +"="+Glob.qs[Glob.qsFmcPerfFac].transfer(null,'r',2)+"\n");
	file.writeBytes(Glob.qs[Glob.qsFmcAirlPol].varName     +"="+Glob.qs[Glob.qsFmcAirlPol].transfer(null,'r',2)+"\n");
    file.writeBytes("\n");
    file.writeBytes("[End of file]");
  }
  catch(IOException e2){}
  
  try
  {
   // An IOException during writing is swallowed above, so close is still attempted and a partly
   // written file may remain.
   file.close();
  }
  catch(IOException e3){}

 }  
 
 /**
  * Returns "" when the file cannot be opened or has no "Description" key.
  */
 static String loadDescription(String fn)
 {
  String s="";
  RandomAccessFile file=null;
  String line="";
  int pos=0;
  boolean requestStop;
  try{file = new RandomAccessFile("Models/"+fn,"r");}
  catch(FileNotFoundException e){e.printStackTrace(); return(s.toString());}
  requestStop=false;
  while(requestStop == false)
  {
   try
   {
    line = file.readLine();
    if(line!=null)
    {   
     pos = line.indexOf('=');
     if(pos>-1)
     {
      // Only the first "Description" line is used; requestStop ends the outer scan after it.
      if( line.substring(0,pos).equals("Description") )
      {
       s=line.substring(pos+1);
       boolean endOfDescr=false;
       int whiles=0;
       // Appends following lines with "\n" until the marker. ++whiles caps this at 79 extra reads;
       // at end of file readLine returns null, so the loop just runs out its count.
       while(endOfDescr == false && ++whiles < 80)
       {
        try
        {
         line = file.readLine();
         if(line!=null)
         {
          // A line counts as the marker here only if it is longer than seven characters and starts
          // with it.
          if(line.length()>7 && line.substring(0,7).equals("^-^-^-^"))
          {endOfDescr=true;}
          else
	      {s+="\n"+line;}
	     } 
	    }catch (IOException e){endOfDescr=true;}
       }
       requestStop = true;
      }
     }
    }
	else
	{requestStop = true;}
   }
   catch (IOException e)
   {requestStop=true;}
  }
  // file is non-null here, because an open failure has already returned.
  try{file.close();}catch (IOException e1){}
  return(s.toString());
 }

 static void delete(String fn)
 {
  File f = new File("Models/"+fn);
  // The boolean result of File.delete is ignored, so both lists are refreshed whether or not the
  // file was removed.
  f.delete();
  Core.instructor.iModel.iSaveModel.updateList();
  Core.instructor.iModel.iLoadModel.updateList();
 }

}

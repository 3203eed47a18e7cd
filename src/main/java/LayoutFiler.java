import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads and writes nine-pack layout files in the Layouts folder: the nine presets of
 * Core.visuals.layout as key=value lines.
 */
class LayoutFiler {
 // File format: two header lines, then one block of 23 lines per preset (blank line, block name,
 // then the 21 values). InstructorLoadLayout.loadDescription reads its preview by position (title
 // on line 3, width on line 6, height on line 7 of each block), so the order must not change.

 /**
  * Reads all nine presets into temporary layouts first and copies them over the presets only when
  * the whole file has been read, so a short or damaged file leaves the presets as they were.
  * Returns false if the name is not a .9pack file, the file cannot be opened or a block is
  * incomplete. Applying the loaded presets to the window is left to Visuals (layoutChange).
  */
 static boolean load (String fn)
 {
  if(!fn.endsWith(".9pack"))
  {
   System.out.println("Not a 9pack file: "+fn);
   return false;
  }

  RandomAccessFile file=null;
  Layout[] lo = new Layout[9];
  try
  {
   // The path is relative to the working directory.
   file = new RandomAccessFile("Layouts/"+fn,"r");
  }
  catch(FileNotFoundException e1){e1.printStackTrace(); return false;}

  boolean ok=true;
  try
  {
   // Header
   file.readLine();
   file.readLine();
   // Exactly nine blocks are read; anything after them is ignored.
   for(int i=0; i<9; i++)
   {
    lo[i] = new Layout();
    // Blank line and block name
    file.readLine();
    file.readLine();
    lo[i].title      = readValue(file);
    // Integer.parseInt rejects surrounding blanks, hence the trim. Double.parseDouble trims on its
    // own.
    lo[i].allX       = Integer.parseInt(readValue(file).trim());
    lo[i].allY       = Integer.parseInt(readValue(file).trim());
    lo[i].allW       = Integer.parseInt(readValue(file).trim());
    lo[i].allH       = Integer.parseInt(readValue(file).trim());
    lo[i].dividerUpX = Double.parseDouble(readValue(file));
    lo[i].dividerLoX = Double.parseDouble(readValue(file));
    lo[i].dividerLeY = Double.parseDouble(readValue(file));
    lo[i].dividerRiY = Double.parseDouble(readValue(file));
    lo[i].zoomUpLe   = Double.parseDouble(readValue(file));
    lo[i].zoomUpRi   = Double.parseDouble(readValue(file));
    lo[i].zoomLoLe   = Double.parseDouble(readValue(file));
    lo[i].zoomLoRi   = Double.parseDouble(readValue(file));
    lo[i].posUpLeX   = Double.parseDouble(readValue(file));
    lo[i].posUpLeY   = Double.parseDouble(readValue(file));
    lo[i].posUpRiX   = Double.parseDouble(readValue(file));
    lo[i].posUpRiY   = Double.parseDouble(readValue(file));
    lo[i].posLoLeX   = Double.parseDouble(readValue(file));
    lo[i].posLoLeY   = Double.parseDouble(readValue(file));
    lo[i].posLoRiX   = Double.parseDouble(readValue(file));
    lo[i].posLoRiY   = Double.parseDouble(readValue(file));
   }
  }
  // A missing line ends in a NullPointerException, a bad number in a NumberFormatException.
  catch(Exception e2)
  {
   System.out.println("Layout file read error: "+fn);
   ok=false;
  }

  // The file is closed after a read error as well.
  try{file.close();}catch (IOException e3){e3.printStackTrace();}

  if(!ok) return false;

  // New layouts have all update flags set, and copyFrom takes them over, so every quarter is
  // redrawn.
  for(int i=0; i<9; i++) Core.visuals.layout[i].copyFrom(lo[i], Layout.KEEP_UPDFLAGS);
  return true;
 }

 /**
  * Returns the text after the first '=' of the next line; throws NullPointerException at the end
  * of the file.
  */
 static String readValue(RandomAccessFile file) throws IOException
 {
  String line = file.readLine();
  // A line without '=' has indexOf -1, so the whole line is returned.
  return line.substring(line.indexOf('=')+1);
 }

 /**
  * Writes the format load expects. Each preset is locked while it is written, since the input
  * handlers change it under the same lock. Open and write errors are dropped silently.
  */
 static void save (String fn)
 {
  RandomAccessFile file=null;
  try
  {
   // Mode "rw" creates the file if it does not exist.
   file = new RandomAccessFile("Layouts/"+fn,"rw");
  }
  catch(FileNotFoundException e1)
  {}

  if(file==null) return;

  try
  {
   // Mode "rw" keeps old content, so truncate first or a shorter save would leave stale trailing
   // lines.
   file.setLength(0);

   // writeBytes keeps only the low byte of each char, so title text outside Latin-1 is altered.
   file.writeBytes("[Nine-pack layout]\n");
   // load reads the version line but never checks it.
   file.writeBytes("[Version "+Core.version+"]\n");
   for(int i=0; i<9; i++)
   {
    Layout lo = Core.visuals.layout[i];
    synchronized(lo)
    {
     file.writeBytes("\n");
     file.writeBytes("[Layout "+(i+1)+"]\n");
     file.writeBytes("Title="+lo.title+"\n");
     file.writeBytes("WindowX="+lo.allX+"\n");
     file.writeBytes("WindowY="+lo.allY+"\n");
     file.writeBytes("WindowWidth="+lo.allW+"\n");
     file.writeBytes("WindowHeight="+lo.allH+"\n");
     // Double.toString writes enough digits for parseDouble to read back the same value.
     file.writeBytes("DividerUpX="+lo.dividerUpX+"\n");
     file.writeBytes("DividerLoX="+lo.dividerLoX+"\n");
     file.writeBytes("DividerLeY="+lo.dividerLeY+"\n");
     file.writeBytes("DividerRiY="+lo.dividerRiY+"\n");
     file.writeBytes("ZoomUpLe="+lo.zoomUpLe+"\n");
     file.writeBytes("ZoomUpRi="+lo.zoomUpRi+"\n");
     file.writeBytes("ZoomLoLe="+lo.zoomLoLe+"\n");
     file.writeBytes("ZoomLoRi="+lo.zoomLoRi+"\n");
     file.writeBytes("PosUpLeX="+lo.posUpLeX+"\n");
     file.writeBytes("PosUpLeY="+lo.posUpLeY+"\n");
     file.writeBytes("PosUpRiX="+lo.posUpRiX+"\n");
     file.writeBytes("PosUpRiY="+lo.posUpRiY+"\n");
     file.writeBytes("PosLoLeX="+lo.posLoLeX+"\n");
     file.writeBytes("PosLoLeY="+lo.posLoLeY+"\n");
     file.writeBytes("PosLoRiX="+lo.posLoRiX+"\n");
     file.writeBytes("PosLoRiY="+lo.posLoRiY+"\n");
    }
   }
   file.writeBytes("\n");
   file.writeBytes("[End of file]");
  }
  catch(IOException e2){}

  try
  {
   file.close();
  }
  catch(IOException e3){}
 }

 /**
  * The result of File.delete is ignored; both layout lists are refreshed either way.
  */
 static void delete(String fn)
 {
  File f = new File("Layouts/"+fn);
  f.delete();
  // Both the save and the load lists show the folder's files.
  Core.instructor.iLayoutPresets.iFileSave.updateList();
  Core.instructor.iLayoutPresets.iFileLoad.updateList();
 }

}

/*
 * Installs a packaged set of sound files once at startup, through check. When the update archive
 * is missing, a notification window tells the user that extra sound files are needed. When it is
 * present, nine existing sound files are first moved aside by appending "-" to their names. Then
 * every archive entry is extracted under the Audio directory.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

// Updates the version.
class Updater                                     
{ 
static int  Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

static class Notification161025 extends JFrame
       {
       Notification161025()
           {
    	   setTitle("Update information");
    	   String text = "Precision Simulator 10.1 requires additional\n\n"
                   +"sound files to work correctly. Please go to\n\n"
  		           +     "http://simvendor.example/u1.html"; 
           setUndecorated (false);
           // Centres the window by offsetting 250 pixels left of and above the screen centre.
           setLocation(Toolkit.getDefaultToolkit().getScreenSize().width/2-250,Toolkit.getDefaultToolkit().getScreenSize().height/2-250);
    	   setSize(700,350);
           setAlwaysOnTop(true);
           JTextArea t = new JTextArea(text);
           t.setFont(new Font("Times",Font.PLAIN, 26));
           t.setMargin(new Insets(80,80,20,20));
           t.setEditable(false);
           t.setBackground(new Color(0xffebc8));
           setResizable(false);
           getContentPane().add(new JScrollPane(t));
           setVisible(true);
           }
       }

static void rename161025(String name)
       {
       try
           {
	       // The "-" copy is made only if none exists yet, so a second run cannot replace an
	       // earlier moved-aside file with a newer one.
	       File f = new File("Audio/Basics/"+name+"-.wav");
	       if (!f.exists())
	           {
	           new File("Audio/Basics/"+name+".wav").renameTo(f);
	           }
           }
       catch (Exception e)
           {
    	   e.printStackTrace();
    	   } 
       }

static void upd161025()
       {
       try
           {
           // Once Audio/Basics/engU.wav exists, the method returns at once, so the install runs
           // only while that file is absent.
           if (new File("Audio/Basics/engU.wav").exists()) return;
           if (!new File("Audio/AerowinxU1.upd").exists())
               {
    	       new Notification161025();
    	       return;
               }
           // The files are renamed before extraction, so archive entries with the same names do
           // not overwrite the previous sounds.
           Core.splash.l1.setText("Installing AerowinxU1.upd ...");
           rename161025("cool");
           rename161025("egpws2500ra");
           rename161025("egpwsDecide");
           rename161025("egpwsFtyAbv");
           rename161025("equip");
           rename161025("ngFirst");
           rename161025("ngHard");
           rename161025("ngSoft");
           rename161025("spdBrk");
           ZipFile zf = new ZipFile("Audio/AerowinxU1.upd"); 
           File base = new File("Audio").getCanonicalFile();
           Enumeration<?> enu = zf.entries();
           while(enu.hasMoreElements())
               {
		       ZipEntry ze = (ZipEntry) enu.nextElement();
		       // Archive entry names are taken relative to the Audio directory.
		       String name = "Audio/"+ze.getName();
               ze.getSize();
		       ze.getCompressedSize();
               File file = new File(name);
		       // Entries whose canonical path falls outside the Audio directory are skipped.
		       if (!file.getCanonicalFile().toPath().startsWith(base.toPath())) continue;
		       // Names ending in "/" are directory entries, so they only create the directory.
		       if (name.endsWith("/"))
		           {
		           file.mkdirs();
		           continue;
		           }
		       File parent = file.getParentFile();
		       if (parent != null) parent.mkdirs();
		       InputStream is         = zf.getInputStream(ze);
		       FileOutputStream fos   = new FileOutputStream(file);
		       byte[] bytes           = new byte[1024];
		       int length;
		       while( (length = is.read(bytes)) >= 0) fos.write(bytes, 0, length);
		       is.close();
		       fos.close();
               }
           zf.close(); 
           }
       catch (IOException e)
           {
    	   // Any I/O failure stops extraction of the remaining entries.
    	   e.printStackTrace();
    	   }
       }
	   
static void check()
       {
	   upd161025();
       }  
	   
     }

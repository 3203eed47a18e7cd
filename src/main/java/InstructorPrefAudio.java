/*
 * Builds the audio preferences page: an "Audio on" checkbox that starts or stops sound, plus one
 * row per audio line whose checkboxes set a left/right bit mask. Each Item wraps one
 * Preferences.AudioItem, sends every checkbox change to it through setFromInstructor, and takes
 * stored values back through setFromPrefFile. Rows built with a nonzero third argument are stereo
 * and show a single checkbox covering both sides. All rows sit in one scrollable column, and
 * showing the page records it as instructor page (6, 3).
 */
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

/** switches audio on or off and routes the audio lines */
class InstructorPrefAudio {
   static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
   
   /** One audio line of the page */
   class Item {
      PPanel pan = new PPanel();
      PPanel panChk = new PPanel();
      PLabel lab = new PLabel();
      PCheckBox chkL = new PCheckBox("Left");
      PCheckBox chkR = new PCheckBox("Right");
      /**
       * Bit mask of the chosen sides. It stays 0 until setFromPrefFile or a checkbox change sets
       * it.
       */
      int mode;
      boolean stereo;
      Preferences.AudioItem pai;
      
      
      Item(String s, Preferences.AudioItem pa, int i) {
         pai = pa;
         stereo = i != 0;
         ItemListener listenL = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
               // Sets or clears bit 0; the clearing mask also drops the sign bit. On stereo rows
               // the next line keeps only bit 0, so their mode is always 0 or 1 after this
               // listener. Mono example: mode 2 with Left ticked becomes 3, and unticking Left
               // gives 2 again.
               mode = (e.getStateChange() == ItemEvent.SELECTED ? (mode | 0x01) : (mode & 0x7ffffffe));
               if (stereo) mode &= 0x01;
               pai.setFromInstructor(mode); 
            }
         };
         chkL.addItemListener(listenL);
         ItemListener listenR = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
               // Stereo rows never add chkR to the panel, and its events are ignored here, so this
               // listener never sets the right bit for them.
               if (!stereo) {
                  mode = (e.getStateChange() == ItemEvent.SELECTED ? (mode | 0x02) : (mode & 0x7ffffffd));
                  pai.setFromInstructor(mode);
               }
            }
         };
         chkR.addItemListener(listenR);

         lab.setText(s);
         pan.setBorder(BorderFactory.createEmptyBorder(0, 190, 0, 190));
         pan.setLayout(new GridLayout(0,2));
         pan.add(lab);
         panChk.add(chkL);
         // Stereo rows use a one-column checkbox panel holding only the relabelled left box. Mono
         // rows get Left and Right side by side.
         if (stereo) {
            panChk.setLayout(new GridLayout(0,1));
            chkL.setText("Left & right (stereo)");
         }
         else {
            panChk.setLayout(new GridLayout(0,2));
            panChk.add(chkR);
         }
         pan.add(panChk);
      }
      
      
      void setFromPrefFile(int i) {
         // A checkbox fires its listener only when its state changes, and the listener then writes
         // the mode back through setFromInstructor. For example, a stereo row loaded with 3 while
         // chkL was unticked ticks chkL, and the listener reduces mode to 1.
         mode = i;
         chkL.setSelected((mode & 0x01) != 0);
         chkR.setSelected((mode & 0x02) != 0);
      }
   }
   
   
   
   /* audio mode:
      bit 0 = left
      bit 1 = right */
      
   Item item1 = new Item("Engines and airframe",       Preferences.audio1, 1);
   Item item2 = new Item("Weather, wipers, ram air",   Preferences.audio2, 1);
   Item item3 = new Item("Air conditioning",           Preferences.audio3, 1);
   /**
    * From here on the third argument is 0, so these rows are mono with separate Left and Right
    * boxes. The three rows above are stereo.
    */
   Item item4 = new Item("Speedbrake, stick shakers",  Preferences.audio4, 0);
   Item item5 = new Item("Solenoids",                  Preferences.audio5, 0);
   Item item6 = new Item("Standby gyro",               Preferences.audio6, 0);
   Item item7 = new Item("Switches",                   Preferences.audio7, 0);
   Item item8 = new Item("MAWEA speaker left",         Preferences.audio8, 0);
   Item item9 = new Item("MAWEA speaker right",        Preferences.audio9, 0);
   Item item10= new Item("Interphone speaker left",    Preferences.audio10, 0);
   Item item11= new Item("Interphone speaker right",   Preferences.audio11, 0);
   Item item12= new Item("Headphone Captain",          Preferences.audio12, 0);
   Item item13= new Item("Headphone First Officer",    Preferences.audio13, 0);
   Item item14= new Item("Headphone Observer",         Preferences.audio14, 0);
   Item item15= new Item("Evacuation horn",            Preferences.audio15, 0);
   Item item16= new Item("Pilot non-flying",           Preferences.audio16, 0);
   Item item17= new Item("Instructor's telex chime",   Preferences.audio17, 0);
   
   PCheckBox chkOn = new PCheckBox("Audio on");

   JScrollPane scrollPane;


   InstructorPrefAudio() {
      ItemListener listenOn = new ItemListener() {
         public void itemStateChanged(ItemEvent e) {
            // After a failed sound initialisation the checkbox still toggles, but neither branch
            // runs and Preferences.soundOn keeps its value.
            if (Sound.initFail)
               return;
            if (e.getStateChange() == ItemEvent.SELECTED) {
               Preferences.soundOn = 1;
               Sound.init();
               Mawea.audioPrefEvent();
            }
            else {
               Preferences.soundOn = 0;
               RadioAtis.pvp.escape = true;
               Sound.exit();
            }
         }
      };
      chkOn.addItemListener(listenOn);

      PPanel panelAll = new PPanel();  // JScrollPane.setViewportView can't handle more than one component
                                    // ...so I add all my components to the panels
      panelAll.setLayout(new GridLayout(0,1));

      /** JScrollPane for notebook page */
      scrollPane = new JScrollPane(panelAll);
      scrollPane.setPreferredSize(new Dimension(800, 100));  // Basic minimum size for when the scrollbars are enabled
      JScrollBar jVbar = new JScrollBar(JScrollBar.VERTICAL);
      JScrollBar jHbar = new JScrollBar(JScrollBar.HORIZONTAL);
      jVbar.setUnitIncrement(12);
      jHbar.setUnitIncrement(40);
      scrollPane.setVerticalScrollBar(jVbar);  // Set the new scrollbars
      scrollPane.setHorizontalScrollBar(jHbar);

      PPanel panOn = new PPanel();
      panOn.add(chkOn);
      chkOn.setBackground(Instructor.GREYBACK);
      panOn.setBackground(Instructor.GREYBACK);
         
      // Rows from the top: the on switch, a blank spacer, the seventeen audio lines and a trailing
      // spacer, each an equal-height cell of the one-column grid.
      panelAll.add(panOn);
      panelAll.add(new JPanel());
      panelAll.add(item1.pan);
      panelAll.add(item2.pan);
      panelAll.add(item3.pan);
      panelAll.add(item4.pan);
      panelAll.add(item5.pan);
      panelAll.add(item6.pan);
      panelAll.add(item7.pan);
      panelAll.add(item8.pan);
      panelAll.add(item9.pan);
      panelAll.add(item10.pan);
      panelAll.add(item11.pan);
      panelAll.add(item12.pan);
      panelAll.add(item13.pan);
      panelAll.add(item14.pan);
      panelAll.add(item15.pan);
      panelAll.add(item16.pan);
      panelAll.add(item17.pan);
      panelAll.add(new PPanel());

      scrollPane.addComponentListener(new ComponentListener() {
         public void componentHidden(ComponentEvent e) {}
         public void componentMoved(ComponentEvent e) {}
         public void componentResized(ComponentEvent e) {}
         public void componentShown(ComponentEvent e) {
           Preferences.setInstructorPage(6, 3);  // Audio
         }
      });
   } // constructor
}

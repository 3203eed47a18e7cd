/*
 * Builds an instructor page where each voice folder under Audio/ATC becomes one speaker row with a
 * text field of ICAO prefixes and a radio button that marks the speaker used at all other
 * airports. Edits are normalized by prepareFilterString and the whole table is written by sendGlob
 * to the shared queue Glob.qs[Glob.qsAtis] as one string: an on/off flag, then "name:prefixes#;"
 * or "name:prefixes_;" per speaker. readGlob, called from runAllegro when the queue reports an
 * update or from situLoadInit, parses that string back into the rows and then calls
 * setAtisPathAndPitch. That method sets RadioAtis.pathStr and pitch from the speaker whose prefix
 * best matches RadioAtis.icao.
 */
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

class InstructorHumanAtis {
	static int copyrightFlag;
	JScrollPane scrollPane;
	PPanel panelAll = new PPanel();
	SpringLayout lay = new SpringLayout();
	PLabel labHeader = new PLabel("<html><b><u>ATIS speakers at airports");
	PLabel labArpts = new PLabel("At airports whose ICAO codes start with:");
	PLabel labRest = new PLabel("At all others:");
	String entries[];
	ButtonGroup buttGroup = new ButtonGroup();
	PButton buttBlank = new PButton();
	PButton buttDefault = new PButton();
	PCheckBox cbAtisOn = new PCheckBox("ATIS enabled");
	/**
	 * Shared by sendGlob, readGlob's callees and every Person's prepareFilterString, so these must
	 * not run interleaved.
	 */
	StringBuilder sb = new StringBuilder();
	/**
	 * Holds the queue string captured by readGlob while Core.loaderPaused is set; the Reload
	 * action writes it back.
	 */
	String defaultStr = "A:#;";
	/**
	 * Set during readGlob so that setting widgets from queue data does not call sendGlob and write
	 * the same data back.
	 */
	boolean editInhibit;
	/**
	 * Capacity of each Person's icaoFilter array; prepareFilterString keeps at most this many
	 * prefixes.
	 */
	static final int MAX_WORDS = 16;
	Person person[] = new Person[0];
	int personAmo;

	/**
	 * One speaker row; name is the directory name used as the key in the queue string, folder is
	 * the voice folder actually played.
	 */
	class Person {
		int id;
		PPanel panel = new PPanel();
		PPanel panTit = new PPanel();
		PLabel labTitle = new PLabel();
		PTextField txtArpts = new PTextField("");
		PRadioButton radRest = new PRadioButton();
		String folder, name;
		String aptStr = "";
		/**
		 * Only the first filterAmo entries are valid; slots are filled with "" below so every slot
		 * is non-null.
		 */
		String icaoFilter[] = new String[MAX_WORDS];
		int filterAmo;
		/**
		 * True when this speaker is chosen for airports that no prefix matches; the radio buttons
		 * share one ButtonGroup.
		 */
		boolean others;
		String forward[];
		/**
		 * Playback pitch factor taken from a forwarding entry, clamped to 0.6..1.4; stays 1
		 * otherwise.
		 */
		float pitch = 1f;

// set up graphics
		Person(String personName)
		{
			name = personName;
			labTitle.setText("<html><font color=#003570><b>" + personName + ':');
			panTit.add(labTitle);
			panTit.setLayout(new GridLayout(1, 0));
			panTit.setBorder(BorderFactory.createEmptyBorder(0, 30, 0, 0));
			panel.setLayout(new GridLayout(1, 0));
			panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
			panel.add(panTit);
			panel.add(txtArpts);
			panel.add(radRest);
			txtArpts.setPreferredSize(new Dimension(100, 20));
			labTitle.setHorizontalAlignment(SwingConstants.LEFT);
			radRest.setHorizontalAlignment(SwingConstants.CENTER);

			for(int i =  0; i < icaoFilter.length; i++)
				icaoFilter[i] = "";

			// A single non-wav entry named "<pitch percent> <folder>" redirects to another voice folder
			forward = (new File("Audio/ATC/" + personName)).list();
			// Forwarding applies only when the folder holds exactly one entry and it is not a .wav
			// file; otherwise the speaker plays its own folder.
			if(forward == null || forward.length != 1 || forward[0].endsWith(".wav")) {
				folder = personName;
			} else {
				int i = forward[0].indexOf(' ');
				// The pitch number must be one to three characters before the first space.
				if(i <= 0 || i >= 4) {
					folder = personName;
				} else {
					try {
						folder = forward[0].substring(i + 1);
						// Example: entry "90 Other" gives folder "Other" and pitch 0.9; "150
						// Other" gives 1.5, clamped to 1.4.
						pitch = (float)Integer.parseInt(forward[0].substring(0, i)) / 100f;
						if(pitch < .6f)
							pitch = .6f;
						else if(pitch > 1.4f)
							pitch = 1.4f;
					} catch (Exception e) {
						// folder was already set from the substring, so a bad number leaves that
						// folder with pitch 1.
						e.printStackTrace();
					}
				}
			}

// set Listeners
			Action acOthers = new AbstractAction()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Clicking an already selected speaker does nothing; otherwise every flag is
					// cleared before this one is set, so one speaker is the fallback.
					if(!others) {
						resetAll();
						others = true;
						sendGlob();
					}
				}
			};
			radRest.addActionListener(acOthers);

			Action acTxt = new AbstractAction()
			{
				public void actionPerformed(ActionEvent evt)
				{
					// Enter moves focus away, which runs focusLost below and commits the text.
					txtArpts.transferFocus();
				}
			};
			txtArpts.addActionListener(acTxt);

			class FocusAtis extends FocusAdapter {
				public void focusGained(FocusEvent e) {}
				public void focusLost(FocusEvent e)
				{
					// Normalizes the typed text, shows the normalized form and publishes it.
					prepareFilterString(txtArpts.getText());
					txtArpts.setText(aptStr);
					sendGlob();
				}
			}
			FocusAtis focusAtis = new FocusAtis();
			txtArpts.addFocusListener(focusAtis);
		}


		// Convert filter string:
		// To upper case, get rid of all superfluous white spaces and non-letters, cut each ICAO
		// filter string to a maximum of 4 letters, and accept only 16 such words. Then drop any
		// later filter that is a prefix of, or starts with, an earlier one.
		// After this process the filter string can be used for fast comparison when choosing an ATIS voice.
		void prepareFilterString(String filter)
		{
			if(!filter.isEmpty()) {
				sb.delete(0, sb.length()).append(filter.toUpperCase());
				// True while positioned between words: the next non-letter is deleted and the next
				// letter starts a new word.
				boolean toBeDeleted = true;
				int letterAmo = 0;
				int wordAmo = 0;
				for(int i = 0; i < sb.length(); i++) {
					// A non-letter ends a word: the first one becomes a single space, further ones
					// are deleted. Example "eddf, lf" becomes "EDDF LF".
					if(wordAmo > 16 || !Calc.isPlainAlpha(sb.charAt(i))) {
						letterAmo = 0;
						if(toBeDeleted) {
							sb.deleteCharAt(i--);
						} else {
							sb.setCharAt(i, ' ');
							toBeDeleted = true;
						}
						continue;
					}
					// Letters beyond the fourth in a word are dropped, so "EDDFX" becomes "EDDF".
					if(++letterAmo > 4) {
						sb.deleteCharAt(i--);
					} else if(toBeDeleted) {
						if(++wordAmo > 16) {
							sb.deleteCharAt(i);
							toBeDeleted = true;
						} else
							toBeDeleted = false;
					}
				}
				// Removes a trailing separator left by the loop, or a lone non-letter.
				if(sb.length() == 1 && !Calc.isPlainAlpha(sb.charAt(0)))
					sb.deleteCharAt(0);
				else if(sb.length() > 1 && !Calc.isPlainAlpha(sb.charAt(sb.length() - 1)))
					sb.deleteCharAt(sb.length() - 1);
				aptStr = sb.toString();

// Limit the number of filters to the array size and fill filter String array
				int h, i, w;
				// Splits on single spaces into icaoFilter; the text after the last space is the
				// final word, counted by the i + 1 at the end.
				int gap1 = 0, gap2 = aptStr.indexOf(' ');
				if(gap2 < 0) {
					if(!aptStr.isEmpty()) {
						icaoFilter[0] = aptStr;
						filterAmo = 1;
					} else
						filterAmo = 0;
				} else {
					for(i = 0; gap2 > -1 && i < icaoFilter.length; gap1 = gap2 + 1, gap2 = aptStr.indexOf(' ', gap1))
						icaoFilter[i++] = aptStr.substring(gap1, gap2);
					if(gap1 < aptStr.length() && i < icaoFilter.length)
						icaoFilter[i] = aptStr.substring(gap1);
					filterAmo = (i < icaoFilter.length ? i + 1 : icaoFilter.length);
				}

// Remove later filters that overlap an earlier one by prefix
				for(h = filterAmo - 1; h > 0; h--) {
					for(i = h - 1; i >= 0; i--) {
						// Two filters overlap when either starts with the other; the later one
						// (index h) is removed by shifting the rest down. Example "EDDF ED" keeps
						// only "EDDF", and a duplicate is dropped.
						if((icaoFilter[i].length() > icaoFilter[h].length() && icaoFilter[i].startsWith(icaoFilter[h]))
						|| (icaoFilter[i].length() <= icaoFilter[h].length() && icaoFilter[h].startsWith(icaoFilter[i]))) {
							if(h < filterAmo - 1) {
								for(w = h; w < filterAmo - 1; w++)
								{
									icaoFilter[w] = icaoFilter[w + 1];
								}
							}
							filterAmo--;
							// After i-- this makes i negative, ending the inner loop once h has
							// been removed.
							i = 0;
						}
					}
				}

// update aptStr
				sb.delete(0, sb.length());
				// Rebuilds aptStr from the surviving filters so the text field shows what is
				// actually used.
				for(i = 0; i < filterAmo; i++) {
					sb.append(icaoFilter[i]);
					if(i < filterAmo - 1)
						sb.append(' ');
				}
				aptStr = sb.toString();
			} else {
				filterAmo = 0;
				aptStr = "";
			}
		}

		void setData(String data)
		{
			try {
				// data is the prefix list followed by one flag character; example "EDDF LF#" gives
				// filters EDDF and LF and sets others.
				if(data.length() > 1) {
					prepareFilterString(data.substring(0, data.length() - 1));
				} else {
					filterAmo = 0;
					aptStr = "";
				}
				txtArpts.setText(aptStr);
				// Empty data makes charAt throw, and the catch leaves the speaker with no filters
				// and no fallback flag.
				if(data.charAt(data.length() - 1) == '#') {
					others = true;
					radRest.setSelected(true);
					txtArpts.setVisible(false);
				} else {
					others = false;
					radRest.setSelected(false);
					txtArpts.setVisible(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
				others = false;
				filterAmo = 0;
			}
		}

	}

// Send the changed selection to the shared queue
	void sendGlob()
	{
		if(editInhibit)
			return;
		// First character carries the ATIS on/off state.
		sb.delete(0, sb.length()).append(RadioAtis.on ? '#' : '_');
		boolean soloDone = false;
		for(int i = 0; i < person.length; i++) {
			sb.append(person[i].name).append(':').append(person[i].aptStr)
					.append(person[i].others && !soloDone ? '#' : '_').append(';');
			if(person[i].others)
				soloDone = true;
		}
		Glob.qs[Glob.qsAtis].transfer(sb.toString(), 'w', 1);
	}

// Read the selection from the shared queue
	void readGlob()
	{
		String glob = Glob.qs[Glob.qsAtis].transfer(null, 'r', 0).toString();
		// While the loader is paused the received string is kept as the state that Reload
		// restores.
		if(Core.loaderPaused)
			defaultStr = glob;
		int i, colon, semi, start;
		try {
			// Blocks sendGlob while widgets are set below, including the ItemEvent that
			// cbAtisOn.setSelected may fire.
			editInhibit = true;
			RadioAtis.on = glob.charAt(0) == '#';
			cbAtisOn.setSelected(RadioAtis.on);
			glob = glob.substring(1);
			for(start = 0; start < glob.length(); start = semi + 1) {
				colon = glob.indexOf(':', start);
				String nameStr = glob.substring(start, colon);
				semi = glob.indexOf(';', colon);
				boolean nameFound = false;
				// Entries whose name matches no speaker folder are ignored; speakers absent from
				// the string keep their current data.
				for(i = 0; !nameFound && i < person.length; i++) {
					if(person[i].name.equals(nameStr)) {
						nameFound = true;
						person[i].setData(glob.substring(colon + 1, semi));
					}
				}
			}
			// Recomputes the voice after any change to filters or fallback.
			setAtisPathAndPitch();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Cleared after the catch too, so a malformed string does not leave editing blocked.
		editInhibit = false;
	}

	void runAllegro()
	{
		if(Glob.qs[Glob.qsAtis].isUpdated())
			readGlob();
	}

// after a situation is loaded
	void situLoadInit()
	{
		readGlob();
		// Return value is ignored here.
		Glob.qs[Glob.qsAtis].isUpdated();
	}

	void resetAll()
	{
		for(int i = 0; i < person.length; i++) {
			person[i].txtArpts.setVisible(true);
			person[i].others = false;
		}
	}

// Choose the speaker whose filter is the longest prefix of "RadioAtis.icao"; a 4-letter match ends the search.
// If nobody matches, use the speaker selected for all other airports ('others=true').
	synchronized void setAtisPathAndPitch()
	{
		int i, k, lastFoundWordLen = 0;
		boolean found = false;
		for(i = 0; i < person.length; i++) {
			for(k = 0; k < person[i].filterAmo; k++) {
				// The strict > keeps the first speaker found among equal-length matches. Example:
				// icao "EDDF", filters "ED" and "EDD" on different speakers, picks the "EDD"
				// speaker.
				if(!person[i].others && RadioAtis.icao.startsWith(person[i].icaoFilter[k]) && person[i].icaoFilter[k].length() > lastFoundWordLen) {
					lastFoundWordLen = person[i].icaoFilter[k].length();
					RadioAtis.pathStr = "ATC/" + person[i].folder + '/';
					RadioAtis.pvp.pit = person[i].pitch;
					found = true;
					if(lastFoundWordLen == 4)	//full ICAO match
						return;
				}
			}
		}
		// If no prefix matched and no speaker has others set, pathStr and pitch keep their
		// previous values.
		if(!found) {
			for(i = 0; i < person.length; i++) {
				if(person[i].others) {
					RadioAtis.pathStr = "ATC/" + person[i].folder + '/';
					RadioAtis.pvp.pit = person[i].pitch;
					return;
				}
			}
		}
	}

	InstructorHumanAtis()
	{
		ItemListener listenAtisOn = new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				RadioAtis.on = e.getStateChange() == ItemEvent.SELECTED;
				sendGlob();
			}
		};
		cbAtisOn.addItemListener(listenAtisOn);

		Action acBlank = new AbstractAction("Blank all")
		{
			public void actionPerformed(ActionEvent e)
			{
				// Clears every prefix list and makes the first speaker the fallback, then
				// publishes the result.
				if(person.length > 0) {
					for(int i = 0; i < person.length; i++) {
						person[i].aptStr = "";
						person[i].others = false;
					}
					person[0].others = true;
					sendGlob();
				}
			}
		};
		buttBlank.setAction(acBlank);

		Action acDefault = new AbstractAction("Reload")
		{
			public void actionPerformed(ActionEvent e)
			{
				// Keeps the current on/off flag and replaces only the rest of the stored string.
				Glob.qs[Glob.qsAtis].transfer((RadioAtis.on ? '#' : '_') + defaultStr.substring(1), 'w', 1);
			}
		};
		buttDefault.setAction(acDefault);

//read entries
		int i, count = 0, pCount;
		entries = (new File("Audio/ATC")).list();
		if(entries != null) {
			for(i = 0; i < entries.length; i++) {
				// Names starting with '.' are skipped in both passes, so the counted size matches
				// the filled entries.
				if(entries[i].charAt(0) != '.')
					count++;
			}
			person = new Person[count];
			for(i = 0, pCount = 0; i < entries.length; i++) {
				if(entries[i].charAt(0) != '.') {
					person[pCount] = new Person(entries[i]);
					// Grouping the radio buttons lets only one speaker appear selected as
					// fallback.
					buttGroup.add(person[pCount].radRest);
					pCount++;
				}
			}
		}

// set up panels
		PPanel pan1 = new PPanel();
		PPanel pan2 = new PPanel();
		PPanel pan3 = new PPanel();
		PPanel pan2R = new PPanel();

		pan1.setLayout(new GridLayout(1, 0));
		pan1.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
		pan2.setLayout(new GridLayout(1, 0));
		pan2.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
		pan2R.setLayout(new GridLayout(1, 0));
		pan2R.setBorder(BorderFactory.createEmptyBorder(4, 20, 4, 0));
		pan3.setLayout(new GridLayout(1, 0));
		pan3.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		panelAll.setLayout(new GridLayout(0, 1));
		panelAll.setBorder(BorderFactory.createEmptyBorder(15, 0, 0, 0));

// set headers
		labHeader.setHorizontalAlignment(SwingConstants.CENTER);
		labArpts.setHorizontalAlignment(SwingConstants.CENTER);
		labRest.setHorizontalAlignment(SwingConstants.CENTER);

// add components
		pan2R.add(buttBlank);
		pan2R.add(buttDefault);
		PPanel panOn = new PPanel();
		panOn.setLayout(new GridLayout(1, 0));
		panOn.setBorder(BorderFactory.createEmptyBorder(0, 11, 0, 0));
		panOn.add(cbAtisOn);
		pan1.add(panOn);
		pan1.add(labHeader);
		pan1.add(pan2R);
		pan3.add(new PPanel());
		pan3.add(labArpts);
		pan3.add(labRest);
		panelAll.add(pan1);
		panelAll.add(new PPanel());
		panelAll.add(pan3);
		for(i = 0; i < person.length; i++)
			panelAll.add(person[i].panel);
		panelAll.add(new PPanel());
		panelAll.add(new PPanel());
		panelAll.add(new PPanel());
		panelAll.add(new PPanel());

		scrollPane = new JScrollPane(panelAll);
		scrollPane.setPreferredSize(new Dimension(800, 100));
		JScrollBar jVbar = new JScrollBar(JScrollBar.VERTICAL);
		JScrollBar jHbar = new JScrollBar(JScrollBar.HORIZONTAL);
		jVbar.setUnitIncrement(12);
		jHbar.setUnitIncrement(40);
		scrollPane.setVerticalScrollBar(jVbar);
		scrollPane.setHorizontalScrollBar(jHbar);

		scrollPane.addComponentListener(new ComponentListener() {
			public void componentHidden(ComponentEvent e) {}
			public void componentMoved(ComponentEvent e) {}
			public void componentResized(ComponentEvent e) {}
			public void componentShown(ComponentEvent e) { Preferences.setInstructorPage(9, 4); }
		});
	}
}

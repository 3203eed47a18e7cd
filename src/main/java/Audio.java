/*
 * Plays the simulator's sounds through Java Sound. init picks a mixer and opens seven looping
 * clips: thrust, four engine loops sharing one file, tire and wind. The loops run from the start
 * and are heard or silenced only through their mute and gain controls. play fires one-shot Sample
 * clips that close themselves when they stop. Each Loop keeps a mode from a panel switch, a master
 * flag and a stored volume; it is audible only when the mode is nonzero, the master flag is on and
 * the core is not paused. The static handlers below pass each change on to every loop that exists.
 */
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.BooleanControl;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;

class Audio {
	/**
	 * Folder prefix, relative to the working directory, joined with each file name in init and
	 * play.
	 */
	static final String PATH = "Audio/Basics/";

	/**
	 * ***********************************************<br>
	 * Audio debug stuff<br>
	 * <b>[This section is a helper for alpha testing only]</b>
	 * ************************************************
	 */

	static String txt = "";

	/**
	 * Overwrites psxAudio.txt in the working directory with a header line followed by s; if the
	 * file cannot be opened it returns without writing, and write errors are swallowed. writeBytes
	 * keeps only the low eight bits of each char.
	 */
	static void printTextFile(String s) {
		RandomAccessFile file_output = null;
		try {
			file_output = new RandomAccessFile("psxAudio.txt", "rw");
		} catch (FileNotFoundException ex) {
			return;
		}
		try {
			// Truncates first so that a shorter new text leaves no tail of the old content behind.
			file_output.setLength(0);
			file_output
					.writeBytes("[This file is a helper for alpha testing only]"
							+ "\n\n");
			file_output.writeBytes(s);
			file_output.close();
		} catch (IOException ex) {
		}
	}

	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

	/**
	 * Looping clip with sample rate, volume, pan and mute control.
	 */

	public static class Loop implements LineListener {
		private Clip clip;
		private FloatControl sampleRateCtrl;
		private FloatControl volumeCtrl;
		private FloatControl panCtrl;
		/**
		 * Panel mode set by processAudioItemAction: 0 keeps the clip muted, 1 pans left, 3
		 * centers, any other nonzero value pans right; it starts at 0, so a new loop stays silent
		 * until a mode arrives.
		 */
		private int mode;
		/**
		 * Last gain in dB asked for through setVolume, kept even while it cannot be applied, so
		 * that unmuting can write it later.
		 */
		private float vol;
		/**
		 * Decibels taken off the gain whenever the pan is off center: 4 for any nonzero pan, 0 for
		 * center.
		 */
		private float panSuck;
		private BooleanControl muteCtrl;
		private AudioInputStream ais;
		/**
		 * Stays true only when reading the file or opening the line throws; init drops the thrust
		 * loop when it is set.
		 */
		private boolean failed = true;
		private boolean masterOn;

		/**
		 * Opens the file on the static mixer, so init must set mixer first. It starts looping at
		 * once, muted where a mute control exists, so later calls only toggle mute and gain rather
		 * than starting the clip.
		 */
		public Loop(File clipFile) {
			try {
				ais = AudioSystem.getAudioInputStream(clipFile);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			if (ais != null) {
				try {
					clip = (Clip) mixer.getLine(new DataLine.Info(Clip.class, ais
							.getFormat()));
					clip.open(ais);
					// Records every control the line offers into txt for the debug file.
					Control[] aControls = clip.getControls();
					for (int i = 0; i < aControls.length; i++) {
						txt +=  aControls[i].toString() + "\n";
					}
					txt += "------" + "\n";
					if (clip.isControlSupported(FloatControl.Type.SAMPLE_RATE)) {
						sampleRateCtrl = (FloatControl) clip
								.getControl(FloatControl.Type.SAMPLE_RATE);
					}
					if (clip.isControlSupported(FloatControl.Type.MASTER_GAIN)) {
						volumeCtrl = (FloatControl) clip
								.getControl(FloatControl.Type.MASTER_GAIN);
					}
					if (clip.isControlSupported(BooleanControl.Type.MUTE)) {
						muteCtrl = (BooleanControl) clip
								.getControl(BooleanControl.Type.MUTE);
						// Muted from the start because mode is still 0 here.
						muteCtrl.setValue(true);
					}
					if (clip.isControlSupported(FloatControl.Type.PAN)) {
						panCtrl = (FloatControl) clip.getControl(FloatControl.Type.PAN);
					}
				} catch (LineUnavailableException e) {
					e.printStackTrace();
					return;
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
				// Only records -80 in vol; with mode 0 the gain control is not written yet.
				setVolume(-80);
				// -1 is Clip.LOOP_CONTINUOUSLY: the clip repeats until stop is called.
				clip.loop(-1); // continuously
			} else {
				System.out.println("No file: " + clipFile.getName());
			}
			failed = false;
		}

		public void update(LineEvent lineEvent) {
		}

		/**
		 * Mutes clip.
		 * 
		 * @param mute
		 *            boolean
		 */
		void muteIt(boolean mute) {
			// Acts only on a loop that is switched on, meaning nonzero mode and master on. The
			// stored volume is written before unmuting, so the loop returns at a level that was
			// set while it was silent.
			if (mode != 0 && masterOn && muteCtrl != null) {
				setVolume(vol);
				muteCtrl.setValue(mute);
			}
		}

		/**
		 * Sets clip's sample rate.
		 * 
		 * @param sampRate
		 *            float
		 */
		void setSampleRate(float sampRate) {
			if (sampleRateCtrl != null) {
				sampleRateCtrl.setValue(sampRate);
			}
		}

		/**
		 * Sets clip's volume in dB (0 is max).
		 * 
		 * @param masterGain
		 *            float
		 */
		void setVolume(float masterGain) {
			vol = masterGain;
			// Writes the gain only while the loop can be heard; otherwise the value waits in vol.
			// Example: setVolume(-12) with pan -1 writes -12 - 4 = -16 dB.
			if (mode != 0 && masterOn && volumeCtrl != null) {
				volumeCtrl.setValue(masterGain - panSuck);
			}
		}

		/**
		 * Sets audio panning.
		 * 
		 * @param pan
		 *            float From -1.0 (left side) to 1.0 (right side).
		 */
		void setPan(float pan) {
			// The 4 dB cut takes effect only on the next setVolume, because the gain control is
			// not rewritten here; processAudioItemAction calls setVolume when it unmutes.
			panSuck = pan == 0 ? 0 : 4;
			if (panCtrl != null) {
				panCtrl.setValue(pan);
			}
		}

		/**
		 * Mode change.
		 * 
		 * @param audioMode
		 *            0/1/2/3
		 */
		void processAudioItemAction(int audioMode) {
			// Mode 0 mutes. A nonzero mode sets the pan and unmutes only when the core is not
			// paused and master is on, so a switch change made during a pause stays silent until
			// setPaused(false).
			mode = audioMode;
			if (mode == 0) {
				if (muteCtrl != null) {
					muteCtrl.setValue(true);
				}
			} else {
				setPan(mode == 3 ? 0
						: mode == 1 ? -1 : 1);
				if (!Core.isPaused() && masterOn) {
					if (muteCtrl != null) {
						setVolume(vol);
						muteCtrl.setValue(false);
					}
				}
			}
		}

		/**
		 * The flag is stored first because setVolume checks it. Switching off mutes a loop whose
		 * mode is nonzero; switching on unmutes with the stored volume unless the core is paused
		 * or the mode is 0.
		 */
		void setMasterOn(boolean on) {
			masterOn = on;
			if (!masterOn) {
				if (mode != 0) {
					if (muteCtrl != null) {
						muteCtrl.setValue(true);
					}
				}
			} else {
				if (!Core.isPaused() && mode != 0) {
					if (muteCtrl != null) {
						setVolume(vol);
						muteCtrl.setValue(false);
					}
				}
			}
		}

		/**
		 * Stops playback; the clip stays open and a later start resumes from the stopped position.
		 */
		void stop() {
			if (clip != null) {
				clip.stop();
			}
		}

		void start() {
			clip.start();
		}
	} // end Loop class

	/**
	 * ***********************************************<br>
	 * One-shot sample, started on construction.<br>
	 * ************************************************
	 */

	public static class Sample implements LineListener {
		private Clip clip;
		private FloatControl sampleRateCtrl;
		private FloatControl volumeCtrl;
		private FloatControl panCtrl;
		private AudioInputStream ais;

		/**
		 * Opens the file on the static mixer, sets rate, gain in dB and pan where those controls
		 * exist, and plays it once. The pan follows the same mode mapping as Loop: 3 center, 1
		 * left, any other right.
		 */
		public Sample(File clipFile, float sampRate, float masterGain, int audioMode) {
			try {
				ais = AudioSystem.getAudioInputStream(clipFile);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			if (ais != null) {
				try {
					clip = (Clip) mixer.getLine(new DataLine.Info(Clip.class, ais
							.getFormat()));
					clip.open(ais);
					Control[] aControls = clip.getControls();
					for (int i = 0; i < aControls.length; i++) {
						txt +=  aControls[i].toString() + "\n";
					}
					txt += "------" + "\n";
					if (clip.isControlSupported(FloatControl.Type.SAMPLE_RATE)) {
						sampleRateCtrl = (FloatControl) clip
								.getControl(FloatControl.Type.SAMPLE_RATE);
					}
					if (clip.isControlSupported(FloatControl.Type.MASTER_GAIN)) {
						volumeCtrl = (FloatControl) clip
								.getControl(FloatControl.Type.MASTER_GAIN);
					}
					if (clip.isControlSupported(FloatControl.Type.PAN)) {
						panCtrl = (FloatControl) clip.getControl(FloatControl.Type.PAN);
					}
				} catch (LineUnavailableException e) {
					e.printStackTrace();
					return;
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
				if (sampleRateCtrl != null) {
					sampleRateCtrl.setValue(sampRate);
				}
				if (volumeCtrl != null) {
					volumeCtrl.setValue(masterGain);
				}
				if (panCtrl != null) {
					panCtrl.setValue(audioMode == 3 ? 0
							: audioMode == 1 ? -1 : 1);
				}
				// The listener is added before start so that the STOP event at the end of playback
				// is not missed.
				clip.addLineListener(this);
				clip.start();
			} else {
				System.out.println("No file: " + clipFile.getName());
			}
		}

		/**
		 * A clip fires STOP when it plays to its end; the line and its input stream are closed
		 * then to release them.
		 */
		public void update(LineEvent lineEvent) {
			if (lineEvent.getType() == LineEvent.Type.STOP) {
				lineEvent.getLine().close();
				try {
					ais.close();
				} catch (IOException e) {
				}
			}
		}

	} // end Sample class

	
	/**
	 * Set once in init; both clip classes open their lines on it, so it must exist before any Loop
	 * or Sample is built.
	 */
	static Mixer mixer;
	static Mixer.Info[] mixerInfo;
	/**
	 * Set at the end of init; it stays false when no mixer is listed or listing the mixers throws.
	 */
	static boolean audioAvail;
	// all the different loops needed
	static Loop loopEng1;
	static Loop loopEng2;
	static Loop loopEng3;
	static Loop loopEng4;
	static Loop loopThrust;
	static Loop loopTire;
	static Loop loopWind;

	static void xxx() {
	}

	/**
	 * ********************************************<br>
	 * Master switch of sound.<br>
	 * *********************************************
	 * 
	 * @param on
	 *            boolean
	 */
	static void setSoundOn(boolean on) {
		if (loopEng1 != null) {
			loopEng1.setMasterOn(on);
		}
		if (loopEng2 != null) {
			loopEng2.setMasterOn(on);
		}
		if (loopEng3 != null) {
			loopEng3.setMasterOn(on);
		}
		if (loopEng4 != null) {
			loopEng4.setMasterOn(on);
		}
		if (loopThrust != null) {
			loopThrust.setMasterOn(on);
			// setThrustAudio is called with 0 after every master change, on or off, as long as the
			// thrust loop exists.
			EngineBasics.setThrustAudio(0);
		}
		if (loopTire != null) {
			loopTire.setMasterOn(on);
		}
		if (loopWind != null) {
			loopWind.setMasterOn(on);
		}
	}

	/**
	 * ***********************************************<br>
	 * Mutes all sounds when pause active.<br>
	 * ************************************************
	 * 
	 * @param inPause
	 *            boolean
	 */
	static void setPaused(boolean inPause) {
		// Unpausing restores only loops that are switched on; see muteIt.
		if (loopThrust != null) {
			loopThrust.muteIt(inPause);
		}
		if (loopEng1 != null) {
			loopEng1.muteIt(inPause);
		}
		if (loopEng2 != null) {
			loopEng2.muteIt(inPause);
		}
		if (loopEng3 != null) {
			loopEng3.muteIt(inPause);
		}
		if (loopEng4 != null) {
			loopEng4.muteIt(inPause);
		}
		if (loopTire != null) {
			loopTire.muteIt(inPause);
		}
		if (loopWind != null) {
			loopWind.muteIt(inPause);
		}
	}

	/**
	 * ***********************************************<br>
	 * Stops all loops, ramping the thrust and tire sample rates first.<br>
	 * ************************************************
	 */
	static void stopAll() {
		// Sweeps the thrust sample rate, then the tire sample rate, from 5000 up to 5000 + 98 * 98
		// = 14604 in 50 steps of at least 1 ms each.
		if (loopThrust != null) {
			for (int i = 0; i < 100; i += 2) {
				loopThrust.setSampleRate(5000 + i * i);
				try {
					Thread.sleep(1);
				} catch (Exception ex) {
				}
			}
		}
		if (loopTire != null) {
			for (int i = 0; i < 100; i += 2) {
				loopTire.setSampleRate(5000 + i * i);
				try {
					Thread.sleep(1);
				} catch (Exception ex) {
				}
			}
		}
		// The stops come after both sweeps so the rising pitch is heard before playback ends; the
		// clips stay open.
		if (loopThrust != null) {
			loopThrust.stop();
		}
		if (loopTire != null) {
			loopTire.stop();
		}
		if (loopEng1 != null) {
			loopEng1.stop();
		}
		if (loopEng2 != null) {
			loopEng2.stop();
		}
		if (loopEng3 != null) {
			loopEng3.stop();
		}
		if (loopEng4 != null) {
			loopEng4.stop();
		}
		if (loopWind != null) {
			loopWind.stop();
		}
	}

	/**
	 * Stores the switch position and applies it as the mode of the four engine loops, the thrust
	 * loop and the tire loop; the wind loop follows seWindshield instead.
	 */
	static SwitchEvent seEngAirframe = new SwitchEvent() {
		void switching(int newVal) {
			val = newVal;
			if (loopEng1 != null) {
				loopEng1.processAudioItemAction(newVal);
			}
			if (loopEng2 != null) {
				loopEng2.processAudioItemAction(newVal);
			}
			if (loopEng3 != null) {
				loopEng3.processAudioItemAction(newVal);
			}
			if (loopEng4 != null) {
				loopEng4.processAudioItemAction(newVal);
			}
			if (loopThrust != null) {
				loopThrust.processAudioItemAction(newVal);
			}
			if (loopTire != null) {
				loopTire.processAudioItemAction(newVal);
			}
		}
	};
	static SwitchEvent seWindshield = new SwitchEvent() {
		void switching(int newVal) {
			val = newVal;
			if (loopWind != null) {
				loopWind.processAudioItemAction(newVal);
			}
		}
	};
	/**
	 * This and the remaining handlers only record their position in val for other code to read.
	 */
	static SwitchEvent se3 = new SwitchEvent() {
		void switching(int newVal) {
			val = newVal;
		}
	};
	static SwitchEvent seSpdbrk = new SwitchEvent() {
		void switching(int newVal) {
			val = newVal;
		}
	};
	static SwitchEvent se5 = new SwitchEvent() {
		void switching(int newVal) {
			val = newVal;
		}
	};
	static SwitchEvent se6 = new SwitchEvent() {
		void switching(int newVal) {
			val = newVal;
		}
	};
	static SwitchEvent seSwitches = new SwitchEvent() {
		void switching(int newVal) {
			val = newVal;
		}
	};
	static SwitchEvent seMaweaL = new SwitchEvent() {
		void switching(int newVal) {
			val = newVal;
		}
	};
	static SwitchEvent seMaweaR = new SwitchEvent() {
		void switching(int newVal) {
			val = newVal;
		}
	};
	static SwitchEvent se10 = new SwitchEvent() {
		void switching(int newVal) {
			val = newVal;
		}
	};
	static SwitchEvent se11 = new SwitchEvent() {
		void switching(int newVal) {
			val = newVal;
		}
	};
	static SwitchEvent se12 = new SwitchEvent() {
		void switching(int newVal) {
			val = newVal;
		}
	};
	static SwitchEvent se13 = new SwitchEvent() {
		void switching(int newVal) {
			val = newVal;
		}
	};
	static SwitchEvent se14 = new SwitchEvent() {
		void switching(int newVal) {
			val = newVal;
		}
	};
	static SwitchEvent seEvac = new SwitchEvent() {
		void switching(int newVal) {
			val = newVal;
		}
	};
	static SwitchEvent se16 = new SwitchEvent() {
		void switching(int newVal) {
			val = newVal;
		}
	};

	/**
	 * Start sound engine and load audio.<br>
	 */
	static void init() {
		int javaIdx = 0;
		try {
			// With no mixers at all, init returns before mixer or audioAvail is set.
			if (AudioSystem.getMixerInfo().length <= 0) {
				return;
			}
			mixerInfo = AudioSystem.getMixerInfo();
			for (int i = 0; i < mixerInfo.length; i++) {
				txt += mixerInfo[i].toString() + "\n";
				if(mixerInfo[i].toString().startsWith("Java")) {
					javaIdx = i;
				}
			}
			txt += "==================" + "\n";
		} catch (Exception e) {
			return;
		}
		// use the last mixer whose name starts with "Java", else the first one
		mixer = AudioSystem.getMixer(mixerInfo[javaIdx]);
		String fileStr = PATH + "engT.wav"; 
		// The thrust loop is loaded first: if it failed, no other loop is created and every loop
		// stays null.
		loopThrust = new Loop(new File(fileStr));
		if (loopThrust.failed) {
			loopThrust = null;
		} else {
			// Written at this point, so the debug file holds the mixer list and the thrust clip's
			// controls; controls of the later loops are added to txt but not written.
			printTextFile(txt);
			fileStr = PATH + "engW.wav"; 
			// Four separate clips on the same file, so each engine keeps its own rate, gain and
			// mute.
			loopEng1 = new Loop(new File(fileStr));
			loopEng2 = new Loop(new File(fileStr));
			loopEng3 = new Loop(new File(fileStr));
			loopEng4 = new Loop(new File(fileStr));
			loopTire = new Loop(new File(PATH + "tire.wav"));
			if (loopTire != null) {
				// 0 dB is only stored in vol and is applied when the tire loop is first switched
				// on.
				loopTire.setVolume(0);
			}
			loopWind = new Loop(new File(PATH + "ram.wav"));
			if (loopWind != null) {
				loopWind.setSampleRate(0);
				// -12 dB is likewise stored until the windshield switch turns the loop on.
				loopWind.setVolume(-12);
			}
		}
		audioAvail = true;
	}

	/**
	 * ***********************************************<br>
	 * Plays a sample once.<br>
	 * ************************************************
	 * 
	 * @param fileN
	 *            String
	 * @param sampRate
	 *            float
	 * @param vol
	 *            float 0 is max and -80 is min
	 * @param audioMode
	 *            0 (off)/1/2/3
	 */
	static void play(String fileN, float sampRate, float vol, int audioMode) {
		// Nothing plays when the sound preference is 0 or the mode is 0. The Sample is not kept;
		// it closes its own line when playback stops.
		if (Preferences.soundOn == 0 || audioMode == 0) {
			return;
		}
		new Sample(new File(PATH + fileN), sampRate, vol, audioMode);
	}
}

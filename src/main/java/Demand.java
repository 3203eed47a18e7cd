/**
 * Tracks which clients have asked for each of ten queried values, so a value stays switched on
 * while any client still wants it. initAll must run before resetAll, delAll or any Reg method,
 * since it creates every Reg. Each Reg keeps up to MAX client ids in a slot table, and add answers
 * the asking client at once with the current value. delAll removes one client from every Reg, for
 * example when it leaves.
 */
class Demand {
	// only when added offers a response getting demanded, then removed again.
	
	static Reg apServo;
	static Reg elevFeel;
	static Reg stbyHdg;
	static Reg surfSpoil;
	static Reg surfAilEleRud;
	static Reg flameN1;
	static Reg engParam;
	static Reg miscFltData;
	static Reg rmiL;
	static Reg rmiR;
	
	static class Reg {
		int level;		// 0-nix, 1-exclusiv, 2-shared
		boolean isOn;
		int qIdx;		// index of Q?[]
		String qCode;	// "Qs123=" etc
		
		static final int MAX = 32;	// maximum of allowed simultaneous Anfragers of the same
		int[] reg = new int[MAX];
		
		Reg(String code, int index) {
			// The code "Qs325" becomes the prefix "Qs325=", and its second character ('s', 'i' or
			// 'h') later picks the qs, qi or qh array in add.
			qCode = code.toString() + '=';
			qIdx = index;
		}
		
		void reset() {
			level = 0;
			isOn = false;
			for (int i = 0; i < MAX; reg[i++] = 0) ; 
		}
		
		void add(int clientId) {
			// The current value is sent before the duplicate check, so a repeated add from the
			// same client still gets a response.
			if (qCode.charAt(1) == 's')
				Network.toMsgPrint(qCode + Glob.qs[qIdx].transfer(null, 'r', 0));
			else if (qCode.charAt(1) == 'i')
				Network.toMsgPrint(qCode + Glob.qi[qIdx].transfer(0, 'r', 0));
			else if (qCode.charAt(1) == 'h')
				Network.toMsgPrint(qCode + Glob.qh[qIdx].transfer(0, 'r', 0));
			
			// A slot value of 0 means empty, so clientId 0 matches a free slot here and is never
			// stored.
			for (int i = 0; i < MAX; i++)
				if (reg[i] == clientId)
					return;
			for (int i = 0; i < MAX; i++)
				if (reg[i] == 0) {
					reg[i] = clientId;
					if (level == 0)
						level = 1;
					isOn = true;
					return;
				}
			// Reached only when all 32 slots are taken; the client is not stored, but the value is
			// marked shared and on.
			level = 2;
			isOn = true;
		}
		
		void del(int clientId) {
			for (int i = 0; i < MAX; i++)
				if (reg[i] == clientId) {
					reg[i] = 0;
					// Only at level 1 does removing the last stored id switch the value off and
					// return it to level 0.
					if (level == 1) {
						for (int k = 0; k < MAX; k++)
							if (reg[k] != 0)
								return;
						level = 0;
						isOn = false;
						return;
					}
				}
		}
	}
	
	static void initAll() {
		apServo = new Reg("Qs325", 325);
		elevFeel = new Reg("Qi211", 211);
		stbyHdg = new Reg("Qi214", 214);
		surfSpoil = new Reg("Qs479", 479);		// Spoiler
		surfAilEleRud = new Reg("Qs480", 480);	// Ö/W's & R's
		flameN1 = new Reg("Qs481", 481);
		engParam = new Reg("Qs482", 482);
		miscFltData = new Reg("Qs483", 483);
		rmiL = new Reg("Qs491", 491);
		rmiR = new Reg("Qs492", 492);
	}
	
	static void resetAll() {
		apServo.reset();
		elevFeel.reset();
		stbyHdg.reset();
		surfSpoil.reset();
		surfAilEleRud.reset();
		flameN1.reset();
		engParam.reset();
		miscFltData.reset();
		rmiL.reset();
		rmiR.reset();
	}
	
	static void delAll(int clientId) {
		apServo.del(clientId);
		elevFeel.del(clientId);
		stbyHdg.del(clientId);
		surfSpoil.del(clientId);
		surfAilEleRud.del(clientId);
		flameN1.del(clientId);
		engParam.del(clientId);
		miscFltData.del(clientId);
		rmiL.del(clientId);
		rmiR.del(clientId);
	}
}

/** ELT beacon audio, heard on VHF 121.50. */
class Elt {
	/**
	 * resetSound uses a radio only when vol is above this value, and stops the sound when vol
	 * falls below it.
	 */
	static final float MINVOL=0.001f;
	static boolean sounding;
	/**
	 * tmpVolL and tmpVolR hold the left and right results of the last setVoicePanVol call, and
	 * each call overwrites them.
	 */
	static float pan,vol,tmpVolL,tmpVolR;
	static int freq;
	
	/** computes the left and right volume of the given VHF channel over all audio panels. */
	static void setVoicePanVol(final int channel) {
		// Sums over three stations. The captain uses audioL, or audioC when swObsAudio is -1; the
		// first officer uses audioR, or audioC when swObsAudio is 1; the observer gets headphones
		// only, from audioC. Each station adds v to its headphone side and v*s to its speaker
		// side, where 1 is left, 2 is right and any other non-zero value is both.
		float mL=0,mR=0,v,s;
		final int listenOnIdx=channel+10;
		// A key level is iAngle/99 (99 gives 1). It is zero unless the key is listened to or its
		// channel is the mic selection, and zero during any push-to-talk; key 20 supplies the
		// speaker factor.
		final float vC=(!Core.audioC.key[listenOnIdx].listenOn && Core.audioC.micLightSelected != channel
				|| RadioVoice.anyPtt) ? 0f : Core.audioC.key[listenOnIdx].iAngle/99f,
			sC=(!Core.audioC.key[20].listenOn) ? 0f : Core.audioC.key[20].iAngle/99f;
		// With swVhf on and the ea unit of rcpL powered, channel 0 reaches only the captain, at
		// full level, and other channels lose the captain's headphone output.
		final boolean directVhfL=OvhdMisc.swVhf!=0 && channel==0 && Core.rcpL.ea.isPowered;
		final int hdphCp=OvhdMisc.swVhf!=0 && channel!=0 && Core.rcpL.ea.isPowered ? 0 : Sound.seHeadphCp.val;
		if (directVhfL) {
			v=RadioVoice.anyPtt?0f:1f; s=0f;}
		else if (OvhdMisc.swVhf!=0 && channel!=0 && Core.rcpL.ea.isPowered) {
			if (Sound.seIntphSpkrCp.val==0) {
				v=0f;
				s=0f;
			}
			else if (OvhdMisc.swObsAudio==-1) {
				v=vC;
				s=sC;
			}
			else {
				v=(!Core.audioL.key[listenOnIdx].listenOn && Core.audioL.micLightSelected != channel
						|| RadioVoice.anyPtt) ? 0f : Core.audioL.key[listenOnIdx].iAngle/99f;
				s=(!Core.audioL.key[20].listenOn) ? 0f : Core.audioL.key[20].iAngle/99f;
			}
		}
		else if (OvhdMisc.swObsAudio==-1) {
			v=vC;
			s=sC;
		}
		else {
			v=(!Core.audioL.key[listenOnIdx].listenOn && Core.audioL.micLightSelected != channel
					|| RadioVoice.anyPtt) ? 0f : Core.audioL.key[listenOnIdx].iAngle/99f;
			s=(!Core.audioL.key[20].listenOn) ? 0f : Core.audioL.key[20].iAngle/99f;
		}
		if (Sound.seIntphSpkrCp.val==1 && hdphCp==2) {
			mL+=v*s;
			mR+=v;
		}
		else if (Sound.seIntphSpkrCp.val==2 && hdphCp==1) {
			mL+=v;
			mR+=v*s;
		}
		else {
			if (hdphCp!=0) {
				if (hdphCp==1) mL+=v;
				else if (hdphCp==2) mR+=v;
				else {mL+=v; mR+=v;}
			}
			if (Sound.seIntphSpkrCp.val!=0) {
				if (Sound.seIntphSpkrCp.val==1) mL+=v*s;
				else if (Sound.seIntphSpkrCp.val==2) mR+=v*s;
				else {mL+=v*s; mR+=v*s;}
			}
		}
		if (directVhfL) {
			v=0f;
			s=0f;
		}
		else if (OvhdMisc.swObsAudio==1) {
			v=vC;
			s=sC;
		}
		else {
			v=(!Core.audioR.key[listenOnIdx].listenOn && Core.audioR.micLightSelected != channel
					|| RadioVoice.anyPtt) ? 0f : Core.audioR.key[listenOnIdx].iAngle/99f;
			s=(!Core.audioR.key[20].listenOn) ? 0f : Core.audioR.key[20].iAngle/99f;
		}
		if (Sound.seIntphSpkrFo.val==1 && Sound.seHeadphFo.val==2) {
			mL+=v*s;
			mR+=v;
		}
		else if (Sound.seIntphSpkrFo.val==2 && Sound.seHeadphFo.val==1) {
			mL+=v;
			mR+=v*s;
		}
		else {
			if (Sound.seHeadphFo.val!=0) {
				if (Sound.seHeadphFo.val==1) mL+=v;
				else if (Sound.seHeadphFo.val==2) mR+=v;
				else {mL+=v; mR+=v;}
			}
			if (Sound.seIntphSpkrFo.val!=0) {
				if (Sound.seIntphSpkrFo.val==1) mL+=v*s;
				else if (Sound.seIntphSpkrFo.val==2) mR+=v*s;
				else {mL+=v*s; mR+=v*s;}
			}
		}
		v=(!Core.audioC.key[listenOnIdx].listenOn && Core.audioC.micLightSelected != channel
				|| RadioVoice.anyPtt || directVhfL) ? 0f : Core.audioC.key[listenOnIdx].iAngle/99f;
		if (Sound.seHeadphOb.val==2) mR+=v;
		else if (Sound.seHeadphOb.val==1) mL+=v;
		else if (Sound.seHeadphOb.val!=0) {mL+=v; mR+=v;}

		vol=mL+mR;
		tmpVolL=mL;
		tmpVolR=mR;
	}

	static boolean searchVoice(final int frq) {
		// Only 12150, compared as fVhf/10, matches, and only when the sim is not paused and the
		// ELT is powered and either crashed or switched away from position 0.
		if (frq==12150 && !Core.paused && OvhdElecEngCont.isEltPowered()
				&& (OvhdElecEngCont.crashed || OvhdElecEngCont.eltSwPos!=0)) {
			freq=frq;
			return true;
		}
		return false;
	}
	

	/**
	 * Checks the left, right and center radios in that order, each right after its setVoicePanVol
	 * call. A later radio adds its levels only when tuned to the frequency already found, and the
	 * summed levels then set pan and gain.
	 */
	static void resetSound() {
		boolean found=false;
		float mL=0,mR=0;
		setVoicePanVol(0);
		int fr=ReceiverTransmitters.fVhfL/10;
		if (vol>MINVOL && Core.rcpL.isPowered && searchVoice(fr)) {
			found=true; mL=tmpVolL; mR=tmpVolR;}
		setVoicePanVol(2);
		if (vol>MINVOL && Core.rcpR.isPowered && ((found && fr==ReceiverTransmitters.fVhfR/10)
				|| !found && searchVoice(ReceiverTransmitters.fVhfR/10))) {
			found=true; mL+=tmpVolL; mR+=tmpVolR; fr=ReceiverTransmitters.fVhfR/10;
		}
		setVoicePanVol(1);
		if (vol>MINVOL && Core.rcpC.isPowered
				&& ((found && fr==ReceiverTransmitters.fVhfC/10)
						|| !found && searchVoice(ReceiverTransmitters.fVhfC/10))) {
			found=true; mL+=tmpVolL; mR+=tmpVolR;
		}
		if (!found) {
			vol=0;
		} else {
			// The side ratio gives a pan from -2500 to 2500, which three curves then shape. All
			// left (mL 1, mR 0) goes -2500, -2500, -2500, -0.25; mL 1 with mR 0.5 goes -1250,
			// -625, -156.25, about -0.001.
			pan = (mL<0.0001 && mR<0.0001f) ? 0 : ((mL>mR) ? -2500f+mR/mL*2500f:2500f-mL/mR*2500f);
			pan=(pan*Math.abs(pan)/2500f);
			pan=(pan*Math.abs(pan)/2500f);
			pan=(pan*Math.abs(pan)/(2500f*2500f*4));
			if (pan<-0.25f) pan=-0.25f;
			else if (pan>0.25f) pan=0.25f;
			vol=(mL+mR)/2f;
		}
		// The sounding flag means each start and stop is issued once per change of state; while
		// the sound plays, only pan and gain are updated.
		if (vol<MINVOL) {if (sounding) {sounding=false; Sound.cacheStop(Sound.elt);}}
		else if (!sounding) {sounding=true; Sound.cachePlayPanGain(Sound.elt, pan, vol);}
		else Sound.setPanAndGain(Sound.elt, pan, vol);
	}


}

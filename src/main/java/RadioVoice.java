/**
 * Drives HF receive audio for the left, right and observer stations. Each Radio derives a volume
 * from its audio panel keys, control panel lockouts and HF power, then picks a stereo pan from its
 * speaker and headphone switches and sets the gain on its sound. runAllegro recomputes only after
 * requestUpdate, mutes everything once on pause and asks for a refresh on resume.
 */
class RadioVoice {
    static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

    static class Radio {
        SwitchEvent seSpkr, seHdph;
        Sound.Cache sound;
        AisleRadio rcp;
        AisleAudio acp;

        Radio(SwitchEvent seS, SwitchEvent seH, Sound.Cache sc, AisleRadio r, AisleAudio a) {
            seSpkr = seS;
            seHdph = seH;
            sound = sc;
            rcp = r;
            acp = a;
        }

        void mute() {
            Sound.setGain(sound, 0.0F);
        }
        float getVolumeHf() {
            float vol1 = 0.0F, vol2 = 0.0F;
            // Left HF counts when key 16 is listening or mic select is 6, HF L is powered and not
            // transmitting, and lockout bit 8 is clear; the right uses key 17, mic 7 and bit 32.
            // Each gives sensitivity times key angle over 99, and the louder one wins.
            if ((acp.key[16].listenOn ||
                    acp.micLightSelected == 6) && !ReceiverTransmitters.tHfL
                    && ReceiverTransmitters.eaHfL.isPowered
                    && (rcp.lockoutBits & 8) == 0) {
                vol1 = rcp.hfSensL * acp.key[16].iAngle / 99.0F;
            }
            if ((acp.key[17].listenOn ||
                    acp.micLightSelected == 7) && !ReceiverTransmitters.tHfR
                    && ReceiverTransmitters.eaHfR.isPowered
                    && (rcp.lockoutBits & 32) == 0) {
                vol2 = rcp.hfSensR * acp.key[17].iAngle / 99.0F;
            }
            return vol1 > vol2 ? vol1 : vol2;
        }
        void setFinalSound(float p, float v) {
            // The volume is squared with its sign kept and scaled by 0.0001, so 50 becomes 0.25;
            // it is then floored at 1e-6 and quartered, giving a gain of 0.0625.
            v *= 0.0001F * Math.abs(v);
            if (v < 1e-6F) v = 1e-6F;
            Sound.setPanAndGain(sound, p, v * 0.25F);
        }
        void update() {
            // With swVhf set, rcpL powered and acp being audioL, the radio mutes when the speaker
            // switch is 0 and otherwise treats its headphone switch as 0.
            if (OvhdMisc.swVhf != 0 && Core.rcpL.ea.isPowered &&
                    Sound.seIntphSpkrCp.val == 0 && acp == Core.audioL) {
                mute();
                return;
            }
            int hdphCp = OvhdMisc.swVhf != 0 && Core.rcpL.ea.isPowered && acp == Core.audioL ? 0 : seHdph.val;
            float v, p;
            v = getVolumeHf();
            if (seSpkr.val == 1 && hdphCp == 2) {
                if (acp.key[20].listenOn && !anyPtt) {
                    // At key 20 angle 99 the offset is about 0.5, so p ends near 0. At angle 0, p
                    // is 0.5 and the sign-keeping quartic factor gives 0.5·0.125·4 = 0.25, the
                    // same as the non-listening pan.
                    float offset = (float) Math.sqrt(acp.key[20].iAngle) * 0.05025189F;
                    p = 0.5F - offset;
                    p *= Math.abs(p * p * p) * 4.0F;
                }
                else {
                    p = 0.25F;
                }
            }
            else if (seSpkr.val == 2 && hdphCp == 1) {
                if (acp.key[20].listenOn && !anyPtt) {
                    float offset = (float) Math.sqrt(acp.key[20].iAngle) * 0.05025189F;
                    p = -0.5F + offset;
                    p *= Math.abs(p * p * p) * 4.0F;
                }
                else {
                    p = -0.25F;
                }
            }
            else if (hdphCp != 0) {
                p = hdphCp == 1 ? -0.25F : hdphCp == 2 ? 0.25F : 0.0F;
            }
            else if (seSpkr.val != 0 && acp.key[20].listenOn && !anyPtt) {
                p = seSpkr.val == 1 ? -0.25F : seSpkr.val == 2 ? 0.25F : 0.0F;
                v *= acp.key[20].iAngle / 99.0F;
            }
            else {
                mute();
                return;
            }
            setFinalSound(p, v);
        }
    }

    static class RadioObs extends Radio {
        SwitchEvent seSpkrObs, seHdphObs;

        RadioObs(SwitchEvent seS, SwitchEvent seH, Sound.Cache sc, AisleRadio r, AisleAudio a) {
            super(seS, seH, sc, r, a);
        }
        void updateObs() {
            float v, p;
            v = getVolumeHf();
            if (Sound.seHeadphOb.val != 0) {
                // The observer pans by its own headphone switch only: 1 pans left, 2 pans right
                // and other nonzero values stay centred.
                p = Sound.seHeadphOb.val == 1 ? -0.25F : Sound.seHeadphOb.val == 2 ? 0.25F : 0.0F;
                setFinalSound(p, v);
            }
            else {
                mute();
            }
        }
    }

    static Radio radioL = new Radio(Sound.seIntphSpkrCp, Sound.seHeadphCp,
            Sound.radioL, Core.rcpL, Core.audioL);
    static Radio radioR = new Radio(Sound.seIntphSpkrFo, Sound.seHeadphFo,
            Sound.radioR, Core.rcpR, Core.audioR);
    static RadioObs radioC = new RadioObs(Sound.seHeadphOb, Sound.seHeadphOb,
            Sound.radioC, Core.rcpC, Core.audioC);

    static boolean updRequested;
    static boolean paused;
    static boolean anyPtt;

    static void init() {
        Sound.setPitch(radioR.sound, 1.01F);
        Sound.setPitch(radioC.sound, 1.02F);
    }
    static void refreshAudio() {
        radioL.update();
        radioC.update();
        radioR.update();
    }

    static void situLoadInit() {
    }
    static void setObsAudio() {
        // 0 keeps each side on its own panel, -1 moves the left radio to the observer panel, and
        // any other value moves the right radio there.
        if (OvhdMisc.swObsAudio == 0) {
            radioL.acp = Core.audioL;
            radioR.acp = Core.audioR;
        }
        else if (OvhdMisc.swObsAudio == -1) {
            radioL.acp = Core.audioC;
            radioR.acp = Core.audioR;
        }
        else {
            radioL.acp = Core.audioL;
            radioR.acp = Core.audioC;
        }
        requestUpdate();
        RadioIdent.requestUpdate();
    }
    static void requestUpdate() {
        updRequested = true;
    }
    static void runAllegro() {
        // Muting happens only once, on entering pause; leaving pause just sets updRequested, so
        // the refresh runs on the following call.
        if (Core.isPaused()) {
            if (!paused) {
                paused = true;
                radioL.mute();
                radioR.mute();
                radioC.mute();
            }
        }
        else if (paused) {
            paused = false;
            requestUpdate();
        }
        else if (updRequested) {
            updRequested = false;
            // anyPtt is computed before the updates because update reads it in every key 20
            // branch.
            anyPtt = Core.audioL.anyPttOn() || Core.audioR.anyPttOn() || Core.audioC.anyPttOn();
            radioL.update();
            radioR.update();
            radioC.updateObs();
            Towing.setFltPanVol();
            SysComms.setCabPanVol();
            RadioAtis.requestUpdate();
            RadioAtcBasis.requestUpdate();
            Elt.resetSound();
            FmcMaintenance.updDiscretes();
        }
    }
}

/*
 * Attaches the platform's acoustic echo canceler, noise suppressor and automatic gain control to
 * one audio session and enables each one the device supports; destroyAEC later disables and
 * releases whichever were created. The three effects are handled independently, so one being
 * unavailable does not stop the others.
 */
package net.ixrono.utils.audioutils;

import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;

/**
 * 声音回音消除工具类
 * <p>
 * 采用硬件实现消除
 */
public class AECUtils {

    private AcousticEchoCanceler aec = null;
    private NoiseSuppressor nc = null;
    private AutomaticGainControl agc = null;

    public void initAEC(int audioSessionId) {
        if (AcousticEchoCanceler.isAvailable()) {
            aec = AcousticEchoCanceler.create(audioSessionId);
            // create can return null even when isAvailable is true, so each effect is enabled only
            // after a null check.
            if (aec != null) {
                aec.setEnabled(true);
            }
        }

        if (NoiseSuppressor.isAvailable()) {
            nc = NoiseSuppressor.create(audioSessionId);
            if (nc != null) {
                nc.setEnabled(true);
            }
        }

        if (AutomaticGainControl.isAvailable()) {
            agc = AutomaticGainControl.create(audioSessionId);
            if (agc != null) {
                agc.setEnabled(true);
            }
        }
    }

    public void destroyAEC() {
        if (aec != null) {
            aec.setEnabled(false);
            aec.release();
            // Nulling each reference after release lets destroyAEC run again without touching an
            // already released effect.
            aec = null;
        }

        if (nc != null) {
            nc.setEnabled(false);
            nc.release();
            nc = null;
        }

        if (agc != null) {
            agc.setEnabled(false);
            agc.release();
            agc = null;
        }
    }
}

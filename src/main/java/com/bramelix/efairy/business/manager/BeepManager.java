/*
 * Plays the device's default notification sound for a new message, gated by the cached message-tip
 * setting and the current ringer mode. playBeep reads the setting and passes it, with the
 * application context, to shouldBeep. Only when that returns true does it resolve and play the
 * default notification ringtone.
 */
package com.bramelix.efairy.business.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.bramelix.efairy.EFApplication;
import com.bramelix.efairy.model.manager.CacheManager;

public class BeepManager {
    /**
     * Static and stateless: each call resolves the ringtone afresh rather than holding one between
     * calls.
     */
    public static void playBeep() {
        // Plays only when the user's message-tip setting is on and the ringer is in normal mode.
        if (shouldBeep(CacheManager.getUserMsgTip(), EFApplication.getContext())) {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(EFApplication.getContext(), notification);
            // getRingtone gives null when the device has no usable notification sound.
            if (r != null) {
                r.play();
            }
        }
    }

    /**
     * The beep plays only when enabled and the ringer mode is normal
     */
    private static boolean shouldBeep(boolean playBeep, Context ctx) {
        boolean shouldPlayBeep = playBeep;
        // When the setting is off it returns false at once, so the audio service is queried only
        // when the setting is on.
        if (shouldPlayBeep) {
            AudioManager audioService = (AudioManager) ctx.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            // Silent and vibrate modes both turn the beep off, even when the setting allows it.
            if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                shouldPlayBeep = false;
            }
        }
        return shouldPlayBeep;
    }
}

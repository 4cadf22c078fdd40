package com.calsavio.cansense.app;

import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import com.calsavio.cansense.R;

import java.util.Locale;

class TtsInitListener implements TextToSpeech.OnInitListener {
    final SpeechHelper owner;

    TtsInitListener (SpeechHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onInit (int status) {
        // On any other status ready stays false, and speak() stays silent.
        if (status == TextToSpeech.SUCCESS) {
            // Set preferred language to UK english.
            // Note that a language may not be available, and the result will indicate this.
            int result = owner.tts.setLanguage(Locale.UK);

            // ready is set even when the language is missing or unsupported. The toast below only
            // warns, and speech still proceeds.
            owner.ready = true;
            // 0.8 is below the normal pitch of 1.0, and a rate of 1.2 speaks 20% faster than
            // normal.
            owner.tts.setPitch(0.8f);
            owner.tts.setSpeechRate(1.2f);

            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(owner.context, R.string.tts_not_supported, Toast.LENGTH_LONG).show();
            }
        }
    }
}

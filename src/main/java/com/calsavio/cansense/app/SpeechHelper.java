/*
 * Wraps Android text-to-speech. The constructor starts an engine whose TtsInitListener sets ready
 * once setup succeeds, and speak queues text only after that.
 */
package com.calsavio.cansense.app;

import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;

public class SpeechHelper {
    TextToSpeech tts = null;
    boolean ready = false;
    Context context;
    private TextToSpeech.OnInitListener initListener = new TtsInitListener(this);

    public SpeechHelper (Context context) {
        this.context = context;
        try {
            tts = new TextToSpeech(context, this.initListener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void shutdown () {
        // If the constructor caught an exception, tts is still null here.
        this.tts.shutdown();
    }

    public void speak (String statement) {
        // Statements passed before ready is set are dropped, not held for later.
        if (ready) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                tts.speak(statement, TextToSpeech.QUEUE_ADD, null, null);
            } else {
                tts.speak(statement, TextToSpeech.QUEUE_ADD, null);
            }
        }
    }
}

/*
 * Speaks paragraphs for BaseReadAloudService through a TextToSpeech engine. Every speak and stop
 * bumps utterance, which is the id of the text spoken, so only the completion of the latest text
 * reaches onSpeakDone.
 */
package com.lordarex.mibook.mvvm.tts.service

import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import com.lordarex.mibook.mvvm.tts.ReadAloudBook

/**
 * Reads aloud with the device's text-to-speech engine. Text asked for before the engine is ready
 * waits for it; an utterance that was stopped does not move reading on.
 */
class TTSReadAloudService : BaseReadAloudService(), TextToSpeech.OnInitListener {
    private var tts: TextToSpeech? = null
    private var ready = false
    private var pendingText: String? = null
    private var utterance = 0

    override fun onCreate() {
        super.onCreate()
        tts = TextToSpeech(this, this).apply {
            setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                override fun onStart(utteranceId: String?) {}

                override fun onDone(utteranceId: String?) {
                    // Completion is passed to the main thread, where the base service keeps its
                    // state.
                    mainExecutor.execute { if (utteranceId == utterance.toString()) onSpeakDone() }
                }

                @Deprecated("Deprecated in Java")
                override fun onError(utteranceId: String?) {}
            })
        }
    }

    override fun onInit(status: Int) {
        ready = status == TextToSpeech.SUCCESS
        // Text asked for before initialisation is spoken once the engine is ready; if
        // initialisation fails, later text only stays pending.
        pendingText?.takeIf { ready }?.let { speak(it) }
    }

    override fun speak(text: String) {
        if (!ready) {
            pendingText = text
            return
        }
        pendingText = null
        utterance++
        tts?.setSpeechRate(ReadAloudBook.getSpeechRate())
        // QUEUE_FLUSH drops anything still queued or speaking.
        tts?.speak(text, TextToSpeech.QUEUE_FLUSH, null, utterance.toString())
    }

    override fun stopSpeaking() {
        pendingText = null
        utterance++
        tts?.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Shutdown follows super, whose onDestroy calls stopSpeaking first.
        tts?.shutdown()
    }
}

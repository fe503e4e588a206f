/*
 * Streams audio from a URL and replays it five seconds after each completion, for as long as
 * playback is meant to be active. mIsResume controls both the start after async preparation and
 * the delayed replay. pause clears it and drops pending replays; resume sets it and restarts when
 * nothing is playing. Each start discards the old player and builds a new one.
 */
package com.belranex.answer.middle.manager

import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

class SpeechPlayManager(val context: Context) {

    private var mMediaPlayer: MediaPlayer? = MediaPlayer()
    private val mExecutors = Executors.newSingleThreadExecutor()
    private val mHandler = Handler(Looper.getMainLooper())
    private var mCurrentUrl = ""
    private var mIsResume = false

    fun start(url: String?) {
        if (url.isNullOrEmpty()) {
            return
        }
        mCurrentUrl = url
        // release clears mIsResume. It is set again only at the end of start, after prepareAsync
        // has been called.
        release()
        mMediaPlayer = MediaPlayer()
        mMediaPlayer?.apply {
            setVolume(1f, 1f)
            setOnPreparedListener {
                if (mIsResume) {
                    mMediaPlayer?.start()
                }
            }
            // 播放完成后延迟重新播放
            setOnCompletionListener {
                // Posted on the main looper, so pause can cancel it by clearing this handler's
                // queue.
                mHandler.postDelayed({
                    if (mIsResume) {
                        restart()
                    }
                }, 5000)
            }
            setDataSource(url)
            prepareAsync()
        }
        mIsResume = true
    }

    private fun restart() {
        // With a null player the comparison is null == false, which is false. After release,
        // restart therefore does nothing.
        if (mCurrentUrl.isNotEmpty() && mMediaPlayer?.isPlaying == false) {
            start(mCurrentUrl)
        }
    }

    fun resume() {
        mIsResume = true
        restart()
    }

    fun pause() {
        mIsResume = false
        mMediaPlayer?.pause()
        mHandler.removeCallbacksAndMessages(null)
    }

    fun release() {
        mIsResume = false
        mMediaPlayer?.apply {
            reset()
            release()
        }
        mMediaPlayer = null
    }

    companion object {
        private const val TAG = "SpeechPlayManager::"
    }
}

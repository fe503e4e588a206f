/*
 * Plays one sound effect at a time through a single MediaPlayer that it owns. When start gets the
 * same type again, it reuses the current player. For a new type, it releases the old player and
 * creates one from that type's raw resource. pause and release act on whichever player exists, and
 * release frees it.
 */
package com.belranex.answer.middle.manager

import android.content.Context
import android.media.MediaPlayer
import com.calsalix.module_anwser.R

class MediaPlayManager(val context: Context) {

    private var mCurrentType: SoundType? = null
    private var mMediaPlayer: MediaPlayer? = null

    fun start(soundType: SoundType = SoundType.BACKGROUND) {
        // BACKGROUND requests return at once, leaving both the player and mCurrentType unchanged.
        if (soundType == SoundType.BACKGROUND) {
            return
        }
        // For the same type, a player that has finished is started again from the beginning. A
        // player that is still playing is left alone.
        if (mCurrentType == soundType) {
            mMediaPlayer?.let {
                if (!it.isPlaying) {
                    it.start()
                }
            }
        } else {
            mMediaPlayer?.apply {
                if (isPlaying) {
                    stop()
                }
                release()
            }
            val resId = when (soundType) {
                SoundType.RIGHT -> R.raw.right
                SoundType.ERROR -> R.raw.error
                SoundType.BACKGROUND -> R.raw.home_bg
                SoundType.COIN -> R.raw.coin
                SoundType.BOOM -> R.raw.boom_bg
            }
            mMediaPlayer = MediaPlayer.create(context, resId)
            mMediaPlayer!!.apply {
                // Both channels play at 30% volume.
                setVolume(0.3f, 0.3f)
                isLooping = soundType == SoundType.BACKGROUND
                start()
            }
        }
        mCurrentType = soundType
    }

    fun resume() {
        if (mCurrentType == SoundType.BACKGROUND) {
            mMediaPlayer?.let {
                if (!it.isPlaying) {
                    it.start()
                }
            }
        }
    }

    fun pause() {
        mMediaPlayer?.pause()
    }

    fun release() {
        mMediaPlayer?.apply {
            reset()
            release()
        }
        // mCurrentType is kept. A later start of that same type therefore finds no player and
        // plays nothing, while a different type creates a fresh player.
        mMediaPlayer = null
    }

    companion object {
        private const val TAG = "MediaPlayManager::"
    }
}

/*
 * Names the sounds that MediaPlayManager maps to raw audio resources.
 */
package com.belranex.answer.middle.manager

enum class SoundType {
    RIGHT,
    ERROR,
    BACKGROUND,
    COIN,
    BOOM
}

package com.belranex.powanimator.property

import android.util.Property
import android.view.View

/**
 * A view property that an AnimState can hold.
 */
class ViewProperty private constructor(internal val property: Property<View, Float>) {
    companion object {
        @JvmField
        val TRANSLATION_X = ViewProperty(View.TRANSLATION_X)

        @JvmField
        val SCALE_Y = ViewProperty(View.SCALE_Y)
    }
}

package com.belranex.powanimator.controller

import com.belranex.powanimator.property.ViewProperty

/**
 * A named set of property values that views are set or animated to.
 */
class AnimState(val tag: String) {
    internal val values = LinkedHashMap<ViewProperty, Float>()

    fun add(property: ViewProperty, value: Float): AnimState {
        values[property] = value
        return this
    }
}

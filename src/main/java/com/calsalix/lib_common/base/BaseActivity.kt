package com.calsalix.lib_common.base

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of every activity of the app.
 */
open class BaseActivity : AppCompatActivity()

package ui

import android.os.Bundle
import app.ui.CodecUtils

/**
 * Reads the JSON extra [extraId] of this bundle as a [clazz]; null when it is missing or cannot be
 * parsed.
 */
fun <T : Any> Bundle.getJsonExtra(extraId: String, clazz: Class<T>) = CodecUtils.getJsonExtra(this, extraId, clazz)

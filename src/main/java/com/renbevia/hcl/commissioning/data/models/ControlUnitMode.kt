/*
 * Control unit modes, each with its JSON name, color and string resource ids, and a level spaced
 * seven apart. Gson reads the alternate spellings but writes the primary name. The companion finds
 * a mode by exact key or by a level within 3.
 */
package com.renbevia.hcl.commissioning.data.models

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName
import kotlin.math.abs

enum class ControlUnitMode(val key: String, @ColorRes val color: Int, @StringRes val text: Int, val value: Int ) {
    @SerializedName("relax")    RELAX   ("relax",   2131034181, 2131952161, 4),
    @SerializedName(value = "create", alternate = ["creative"])
                                CREATE  ("create",  2131034177, 2131952157, 11),
    @SerializedName(value = "natural", alternate = ["normal"])
                                NATURAL ("natural", 2131034179, 2131952159, 18),
    @SerializedName("focus")    FOCUS   ("focus",   2131034178, 2131952158, 25),
    @SerializedName("boost")    BOOST   ("boost",   2131034176, 2131952156, 32),
    @SerializedName("off")      OFF     ("off",     2131034180, 2131952160, 0);

    companion object  {
        /**
         * Exact, case-sensitive match on key, so "creative" or "normal" return null here even
         * though Gson accepts them.
         */
        fun fromKey(key: String): ControlUnitMode? {
            for (mode in values()) {
                if (mode.key == key) return mode
            }
            return null
        }

        fun fromValue(value: Int): ControlUnitMode? {
            // A mode matches when its value is within 3 of the given one
            for (mode in values()) {
                // Modes are tried in declaration order: 15 gives NATURAL (18), 2 gives RELAX
                // before OFF is reached, 0 gives OFF and 36 gives null.
                if (mode.value == value || abs(mode.value - value) <= 3) {
                    return mode;
                }
            }
            return null
        }
    }
}

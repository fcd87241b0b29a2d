/*
 * Maps each weekday to its java.util.Calendar day constant and to the lowercase key that Gson
 * reads and writes. Localized names come from DateFormatSymbols, indexed by that Calendar
 * constant. Daily stands for all seven days and has to be expanded with splitDays before anything
 * handles single days.
 */
package com.renbevia.hcl.commissioning.data.models

import com.google.gson.annotations.SerializedName
import java.text.DateFormatSymbols
import java.util.Calendar

enum class Weekday(private val calendarDay: Int, val key: String) {
    @SerializedName("mon") MONDAY(Calendar.MONDAY, "mon"),
    @SerializedName("tue") TUESDAY(Calendar.TUESDAY, "tue"),
    @SerializedName("wed") WEDNESDAY(Calendar.WEDNESDAY, "wed"),
    @SerializedName("thu") THURSDAY(Calendar.THURSDAY, "thu"),
    @SerializedName("fri") FRIDAY(Calendar.FRIDAY, "fri"),
    @SerializedName("sat") SATURDAY(Calendar.SATURDAY, "sat"),
    @SerializedName("sun") SUNDAY(Calendar.SUNDAY, "sun"),

    /** Every day: the unit and the CSV file know single days only, so it is split before either. */
    @SerializedName("daily") Daily(0, "daily");

    fun getName(language: Language?): String {
        // When no language is given, the default language's locale is used.
        return DateFormatSymbols.getInstance(language?.locale ?: Language.getDefault().locale)
            .weekdays[this.calendarDay]
    }

    fun getShortName(language: Language?): String {
        return DateFormatSymbols.getInstance(language?.locale ?: Language.getDefault().locale)
            .shortWeekdays[this.calendarDay]
    }

    companion object {
        /** The given days, with [Daily] turned into the seven single days. */
        fun splitDays(days: List<Weekday>): List<Weekday> =
            days.flatMap { day -> if (day == Daily) values().filter { it != Daily } else listOf(day) }


        fun fromKey(key: String): Weekday? {
            for (day in values()) {
                // The match ignores case, so "MON" and "mon" both give MONDAY; an unknown key
                // gives null.
                if (day.key.equals(key, ignoreCase = true))
                    return day
            }
            return null
        }

        fun getCurrentDay(): Weekday {
            val dayOfWeek: Int = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
            // DAY_OF_WEEK is in the range 1 to 7 and each single day carries one of those values,
            // so first always finds a match; Daily's 0 never matches.
            return values().first { it.calendarDay == dayOfWeek }
        }
    }
}

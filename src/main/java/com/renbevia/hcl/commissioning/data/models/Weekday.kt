package com.renbevia.hcl.commissioning.data.models

import e3.b_2
import java.text.DateFormatSymbols
import java.util.Calendar

enum class Weekday(private val calendarDay: Int, val key: String) {
    @b_2("mon") MONDAY(Calendar.MONDAY, "mon"),
    @b_2("tue") TUESDAY(Calendar.TUESDAY, "tue"),
    @b_2("wed") WEDNESDAY(Calendar.WEDNESDAY, "wed"),
    @b_2("thu") THURSDAY(Calendar.THURSDAY, "thu"),
    @b_2("fri") FRIDAY(Calendar.FRIDAY, "fri"),
    @b_2("sat") SATURDAY(Calendar.SATURDAY, "sat"),
    @b_2("sun") SUNDAY(Calendar.SUNDAY, "sun");

    /**
     * Null falls back to the default language's locale. The weekdays and shortWeekdays arrays are
     * indexed by Calendar day constants, so calendarDay indexes them directly.
     */
    fun getName(language: Language?): String {
        return DateFormatSymbols.getInstance(language?.locale ?: Language.default.locale)
            .weekdays[this.calendarDay]
    }

    fun getShortName(language: Language?): String {
        return DateFormatSymbols.getInstance(language?.locale ?: Language.default.locale)
            .shortWeekdays[this.calendarDay]
    }

    companion object {
        /**
         * Matching ignores case, so "MON" finds MONDAY. An unknown key returns null.
         */
        fun fromKey(key: String): Weekday? {
            for (day in values()) {
                if (day.key.equals(key, ignoreCase = true))
                    return day
            }
            return null
        }

        fun getCurrentDay(): Weekday {
            val dayOfWeek: Int = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
            // Every DAY_OF_WEEK value has an entry, so first() finds a match.
            return values().first { it.calendarDay == dayOfWeek }
        }
    }
}

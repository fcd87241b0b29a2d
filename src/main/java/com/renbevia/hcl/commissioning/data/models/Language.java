/*
 * Lists the selectable languages, each pairing a Locale with a string resource for its display
 * name. fromLocale matches on the language code alone and falls back to English, and
 * getLanguageCode gives the code for a language, with Chinese mapped to "cn".
 */
package com.renbevia.hcl.commissioning.data.models;

import androidx.annotation.StringRes;

import com.renbevia.hcl.commissioning.R;

import java.util.Locale;

public enum Language {
    ENGLISH(Locale.ENGLISH, R.string.label_english),
    GERMAN(Locale.GERMAN, R.string.label_german),
    FRENCH(Locale.FRENCH, R.string.label_french),
    CHINESE(Locale.CHINESE, R.string.label_chinese),
    ITALIAN(Locale.ITALIAN, R.string.label_italian),
    /**
     * Spanish is built from "es" and "ES" because Locale has no Spanish constant. fromLocale still
     * compares only the "es" part.
     */
    SPANISH(new Locale("es", "ES"), R.string.label_spanish);

    private final Locale locale;
    private final int name;

    Language(Locale locale, @StringRes int name) {
        this.locale = locale;
        this.name = name;
    }

    public static Language fromLocale(Locale locale) {
        if (locale == null) {
            return getDefault();
        }
        for (Language value : values()) {
            // Only the language part is compared, so a de-AT locale maps to GERMAN. A language not
            // listed here, such as "nl", ends at ENGLISH.
            if (locale.getLanguage().equals(value.locale.getLanguage())) {
                return value;
            }
        }
        return getDefault();
    }

    public static Language getDefault() {
        return ENGLISH;
    }

    /**
     * Expected the following result:
     * "cn" for Chinese,
     * the locale's language code (en, de, ...) otherwise
     *
     * @return language code
     */
    public String getLanguageCode() {
        if (this == CHINESE) {
            // Returns "cn" rather than the locale's own language code "zh".
            return "cn";
        } else {
            return locale.getLanguage();
        }
    }

    public Locale getLocale() {
        return locale;
    }

    @StringRes
    public int getName() {
        return name;
    }
}

/*
 * Holds one numbered step of a process as a step number and a string resource id.
 * getMessage(Context, String) resolves the resource and fills in a value, and getStep renders the
 * number followed by a dot.
 */
package com.renbevia.hcl.commissioning.data.models;

import android.content.Context;

import androidx.annotation.StringRes;

/**
 * A data object to show the different steps of a re-commissioning process.
 */
public class CyviRiaInformation {

    /**
     * Stays 0 when the single-argument constructor is used, so getStep then returns "0.".
     */
    private int stepNumber;
    private int message;

    public CyviRiaInformation(@StringRes int message) {
        this.message = message;
    }

    public CyviRiaInformation(int stepNumber, @StringRes int message) {
        this.stepNumber = stepNumber;
        this.message = message;
    }

    /**
     * @return the step message resource
     */
    public int getMessage() {
        return message;
    }

    public String getMessage(Context context, String value) {
        String message = context.getString(this.message);
        // The value is substituted only when the resolved text contains "%s". Otherwise the text
        // is returned unchanged and the value is ignored.
        if (message.contains("%s")) {
            return String.format(message, value);
        }
        return message;
    }

    /**
     * @return the step index, such 1.
     */
    public String getStep() {
        return stepNumber + ".";
    }

    public int getStepNumber() {
        return stepNumber;
    }

    public void setMessage(int message) {
        this.message = message;
    }

    public void setStepNumber(int stepNumber) {
        this.stepNumber = stepNumber;
    }
}

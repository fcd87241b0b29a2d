/*
 * Maps icon names found in JSON read by Gson to enum constants, and each constant carries the
 * drawable resource id used to show it.
 */
package com.renbevia.hcl.commissioning.data.models;

import com.google.gson.annotations.SerializedName;
import com.renbevia.hcl.commissioning.R;

/**
 * Possible icons that are given as res drawables.
 */
public enum Icon {
    @SerializedName("control_unit")
    CONTROL_UNIT(R.drawable.ic_light_cu),
    @SerializedName("panel_square")
    PANEL_SQUARE(R.drawable.ic_light_panel_square),
    @SerializedName("panel_rectangle")
    PANEL_RECTANGLE(R.drawable.ic_light_panel_rectangle),
    @SerializedName("downlight")
    DOWN_LIGHT(R.drawable.ic_light_downlight),
    @SerializedName("spot")
    SPOT(R.drawable.ic_light_spot),
    /**
     * Gson reads both "led_strip" and "strip" into this constant, and writes it back as
     * "led_strip".
     */
    @SerializedName(value = "led_strip", alternate = "strip")
    LED_STRIP(R.drawable.ic_light_strip),
    @SerializedName("bulb")
    BULB(R.drawable.ic_light_bulb),
    @SerializedName("sensor")
    SENSOR(R.drawable.ic_light_sensor);

    private final int drawable;

    Icon(int drawable) {
        this.drawable = drawable;
    }

    public int getDrawable() {
        return drawable;
    }
}

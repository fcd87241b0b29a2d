package com.renbevia.hcl.commissioning.data.models;

import com.renbevia.hcl.commissioning.R;

public enum Manufacturer {
    RENBEVIA(4489, R.string.label_manufacturer_renbevia);

    private int id;
    private int titleResId;

    Manufacturer(int id, int titleResId) {
        this.id = id;
        this.titleResId = titleResId;
    }

    /**
     * @param id the hex value of the manufacturer, 4489 <--> 0x1189
     * @return the manufacturer if found or null
     */
    public static Manufacturer fromId(int id) {
        return RENBEVIA.id == id ? RENBEVIA : null;
    }

    public int getTitleResId() {
        return titleResId;
    }
}

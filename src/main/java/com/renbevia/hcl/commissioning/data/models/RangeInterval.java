package com.renbevia.hcl.commissioning.data.models;

import android.content.Context;

import com.renbevia.hcl.commissioning.R;

import java.io.Serializable;

/**
 * Range interval for min/max.
 */
public class RangeInterval implements Serializable {
    private static final long serialVersionUID = 4132826902624614286L;
    private Long min;
    private Long max;

    public String getDisplayText(Context context) {
        if (context == null) {
            return "-";
        }

        if (min != null && max != null) {
            return context.getString(R.string.label_minimum_maximum, min, max);
        } else if (min != null) {
            return context.getString(R.string.label_minimum, min);
        } else if (max != null) {
            return context.getString(R.string.label_maximum, max);
        }
        return "-";
    }

    /**
     * Gets max
     *
     * @return value of max
     */
    public Long getMax() {
        return max;
    }

    /**
     * Gets min
     *
     * @return value of min
     */
    public Long getMin() {
        return min;
    }

    /**
     * Sets max
     *
     * @param max new value of max
     */
    public void setMax(Long max) {
        this.max = max;
    }

    /**
     * Sets min
     *
     * @param min new value of min
     */
    public void setMin(Long min) {
        this.min = min;
    }
}

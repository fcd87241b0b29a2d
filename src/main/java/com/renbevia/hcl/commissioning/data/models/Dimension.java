package com.renbevia.hcl.commissioning.data.models;

import android.content.Context;
import android.text.TextUtils;

import com.renbevia.hcl.commissioning.R;

import java.io.Serializable;

/**
 * Dimension information.
 */
public class Dimension implements Serializable {
    private static final long serialVersionUID = -5873519205789236457L;
    private Integer width, height, length, depth, diameter;
    private String socket;

    /**
     * Gets depth
     *
     * @return value of depth
     */
    public Integer getDepth() {
        return depth;
    }

    /**
     * Gets diameter
     *
     * @return value of diameter
     */
    public Integer getDiameter() {
        return diameter;
    }

    /**
     * Return the socket, WxH, WxLxH or diameter text.
     *
     * @param context - the context
     * @return the text
     */
    public String getDisplayText(Context context) {
        if (context == null) {
            return "-";
        }

        if (!TextUtils.isEmpty(socket)) {
            return socket;
        }

        if (width != null && height != null) {
            if (length != null) {
                // WxLxH
                return context.getString(R.string.label_dimension_width_length_height,
                        width, length, height);
            } else {
                // WxH
                return context.getString(R.string.label_dimension_width_height, width, height);
            }
        } else if (diameter != null) {
            return context.getString(R.string.label_dimension_diameter, diameter);
        }
        return "-";
    }

    /**
     * Gets height
     *
     * @return value of height
     */
    public Integer getHeight() {
        return height;
    }

    /**
     * Gets length
     *
     * @return value of length
     */
    public Integer getLength() {
        return length;
    }

    /**
     * Gets socket
     *
     * @return value of socket
     */
    public String getSocket() {
        return socket;
    }

    /**
     * Gets width
     *
     * @return value of width
     */
    public Integer getWidth() {
        return width;
    }

    /**
     * Sets depth
     *
     * @param depth new value of depth
     */
    public void setDepth(Integer depth) {
        this.depth = depth;
    }

    /**
     * Sets diameter
     *
     * @param diameter new value of diameter
     */
    public void setDiameter(Integer diameter) {
        this.diameter = diameter;
    }

    /**
     * Sets height
     *
     * @param height new value of height
     */
    public void setHeight(Integer height) {
        this.height = height;
    }

    /**
     * Sets length
     *
     * @param length new value of length
     */
    public void setLength(Integer length) {
        this.length = length;
    }

    /**
     * Sets socket
     *
     * @param socket new value of socket
     */
    public void setSocket(String socket) {
        this.socket = socket;
    }

    /**
     * Sets width
     *
     * @param width new value of width
     */
    public void setWidth(Integer width) {
        this.width = width;
    }
}

/*
 * Wraps an int that is read from and printed as uppercase hexadecimal. Equality and hashing use
 * only the int, so new HexInt("1B") equals new HexInt(27).
 */
package com.renbevia.hcl.commissioning.data.models;

import com.renbevia.hcl.commissioning.logger.Logger;

import java.io.Serializable;
import java.util.Locale;

/**
 * Integer wrapper with hex to int. conversion.
 */
public class HexInt implements Serializable {
    private static final long serialVersionUID = -5366848081198745607L;
    private int intValue;

    public HexInt(String hexValue) {
        try {
            // Parses in base 16, so "1B" gives 27. If parsing fails, including for null input, the
            // failure is only logged and intValue stays 0.
            intValue = Integer.parseInt(hexValue, 16);
        } catch (NumberFormatException e) {
            Logger.log(Logger.LogType.ERROR, "Failed to convert hexadecimal number to decimal: " + hexValue);
        }
    }

    public HexInt(int hexValue) {
        intValue = hexValue;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof HexInt && intValue == ((HexInt) obj).getIntValue();
    }

    /**
     * @return the user visible hex, like 1B
     */
    public String getHexValue() {
        return String.format(Locale.ROOT, "%X", intValue);
    }

    /**
     * @return the inner integer value, like 1B <--> 27
     */
    public int getIntValue() {
        return intValue;
    }

    @Override
    public int hashCode() {
        return 527 + intValue;
    }

    public String getHexValue(int length) {
        // Zero-pads to the given number of digits, e.g. 27 with length 4 gives "001B". Longer
        // values are not truncated.
        return String.format(Locale.ROOT, "%0" + length + "X", intValue);
    }
}

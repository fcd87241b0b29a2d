/*
 * Checked exception that either carries a BIOLUXCommunicationError with a message, or wraps a
 * cause with no communication error.
 */
package com.renbevia.hcl.commissioning.data.commissioning;

import com.renbevia.hcl.commissioning.communication.bioluxcommunication.BIOLUXCommunicationError;

public class CommissioningException
        extends Exception {
    private static final long serialVersionUID = -943741819214716200L;
    private final BIOLUXCommunicationError communicationError;

    public CommissioningException(String message, BIOLUXCommunicationError communicationError) {
        super(message);
        this.communicationError = communicationError;
    }

    public CommissioningException(Throwable cause) {
        super(cause);
        // Callers of getCommunicationError must handle null, since this cause-only constructor
        // sets it.
        this.communicationError = null;
    }

    public final BIOLUXCommunicationError getCommunicationError() {
        return this.communicationError;
    }
}

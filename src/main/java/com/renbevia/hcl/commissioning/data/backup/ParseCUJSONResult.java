/*
 * Outcome of parsing control-unit JSON. Each constant carries a string resource id, and PARSED
 * uses 0.
 */
package com.renbevia.hcl.commissioning.data.backup;

import com.renbevia.hcl.commissioning.data.models.ControlUnit;

public enum ParseCUJSONResult {
    PARSED(0),
    APP_UPDATE_REQUIRED(2131951877),
    MODEL_TOO_OLD_FOR_MIGRATION(2131951876),
    PARSE_FAILED(2131951875);
    int stringResource;
    /**
     * Enum constants are single shared instances, so a control unit set here is seen by every
     * holder of that constant.
     */
    private ControlUnit controlUnit;

    ParseCUJSONResult(int stringResource) {
        this.stringResource = stringResource;
    }

    public final ControlUnit getControlUnit() {
        return this.controlUnit;
    }

    public final int getStringResource() {
        return this.stringResource;
    }

    public final void setControlUnit(ControlUnit controlUnit) {
        this.controlUnit = controlUnit;
    }
}

/*
 * Keeps the firmware list together with the time it was last updated, and StorageService reads and
 * saves both as one unit.
 */
package com.renbevia.hcl.commissioning.data.models.firmware;

import java.util.Date;
import java.util.List;

public class LocallyStoredFirmwares {

    private List<Firmware> firmwares;
    private Date lastUpdateTime;

    public List<Firmware> getFirmwares() {
        return firmwares;
    }

    public Date getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setFirmwares(List<Firmware> firmwares) {
        this.firmwares = firmwares;
    }

    public void setLastUpdateTime(Date lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

}

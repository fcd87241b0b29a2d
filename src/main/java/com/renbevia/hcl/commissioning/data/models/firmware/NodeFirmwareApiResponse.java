/*
 * Wraps the node firmware list so Gson can fill it from a response body; the list stays null if
 * that key is absent.
 */
package com.renbevia.hcl.commissioning.data.models.firmware;

import java.util.List;

public class NodeFirmwareApiResponse {

    private List<NodeFirmware> firmwares;

    public List<NodeFirmware> getFirmwares() {
        return firmwares;
    }

    public void setFirmwares(List<NodeFirmware> firmwares) {
        this.firmwares = firmwares;
    }
}

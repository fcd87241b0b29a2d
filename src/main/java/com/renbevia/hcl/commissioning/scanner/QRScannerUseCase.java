/*
 * Lists the scanner modes, each with a fixed request code and an optional Bluetooth MAC to match
 * against scanned control units.
 */
package com.renbevia.hcl.commissioning.scanner;

public enum QRScannerUseCase {
    CREATE_NEW_ROOM(14),
    ADD_NODES_TO_EXISTING_ROOM(10),
    UNIDENTIFIED_CONTROL_UNIT_NOT_COMMISSIONED(15),
    UNIDENTIFIED_CONTROL_UNIT_COMMISSIONED(13),
    SEARCH_FOR_LUMINAIRE(16),
    SEARCH_CU_FOR_REPLACE_CU(17);

    /**
     * Held on the shared enum constant, so a MAC that is set stays visible to every later use of
     * that mode.
     */
    private String macAddress = null;
    private int requestCode;


    QRScannerUseCase(int requestCode) {
        this.requestCode = requestCode;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }
}

package api

/**
 * The Zigbee update server, at the base URL ".../v1/zigbee/". The app creates it but calls
 * nothing on it.
 */
interface ZigbeeUpdateService

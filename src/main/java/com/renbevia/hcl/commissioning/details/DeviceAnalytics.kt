package com.renbevia.hcl.commissioning.details

import android.os.Bundle
import com.renbevia.hcl.commissioning.analytics.AnalyticsService
import com.renbevia.hcl.commissioning.data.models.ControlUnit
import com.renbevia.hcl.commissioning.data.models.Node

/*
 * The analytics events of the control unit, luminaire and sensor screens, over
 * AnalyticsService.logEvent.
 */

fun AnalyticsService.putSensorDetails(params: Bundle, sensor: Node) {
    params.putString("node_mac", sensor.mac)
    params.putString("node_zigbee_id", sensor.zigbeeId)
}

fun AnalyticsService.trackSensorDeleted(controlUnitName: String?, sensor: Node) =
    logEvent(AnalyticsService.Event.DELETE_NODE, Bundle().apply {
        putString("control_unit_name", controlUnitName)
        putSensorDetails(this, sensor)
    })

fun AnalyticsService.track(controlUnitName: String, node: Node?) =
    logEvent(AnalyticsService.Event.COMMISSION_NODE, Bundle().apply {
        putString("control_unit_name", controlUnitName)
        node?.let { putSensorDetails(this, it) }
    })

fun AnalyticsService.trackFactoryReset(controlUnit: ControlUnit) =
    logEvent(AnalyticsService.Event.FACTORY_RESET, Bundle().apply {
        putString("control_unit_mac", controlUnit.mac)
        putString("control_unit_name", controlUnit.name)
    })

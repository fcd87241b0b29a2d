package app.commissioning.testing

import android.os.Bundle
import com.renbevia.hcl.commissioning.analytics.AnalyticsService
import com.renbevia.hcl.commissioning.data.models.Node

/**
 * Puts the node an analytics event is about into its parameters.
 */
internal fun AnalyticsService.Companion.addNodeParams(bundle: Bundle, node: Node?) {
    bundle.putString("node", node?.zigbeeId)
}

/*
 * Collects the operator's upstream flow directly in the calling coroutine; the suppressions give
 * access to internal coroutine types.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package kotlinx.coroutines.flow.internal

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun ChannelFlowOperator<*, *>.collectWithContextUndispatched(collector: FlowCollector<Any?>) {
    @Suppress("UNCHECKED_CAST")
    (this as ChannelFlowOperatorImpl<Any?>).flow.collect(collector)
}

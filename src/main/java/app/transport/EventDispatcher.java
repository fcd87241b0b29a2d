/*
 * Contract for handing a transport event and its payload on for scheduling, with the outcome
 * reported through the responder.
 */
package app.transport;

import com.google.android.datatransport.TransportScheduleCallback;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

public interface EventDispatcher {
    void dispatch(TransportContext event, EventInternal payload, TransportScheduleCallback responder);
}

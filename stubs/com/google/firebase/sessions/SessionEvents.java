// Plain stand-in for Firebase Sessions' event encoder (firebase-sessions is not served): an event
// is written as a JSON string of its text form.
package com.google.firebase.sessions;

import android.util.JsonWriter;

import com.google.firebase.encoders.DataEncoder;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

public final class SessionEvents {
    public static final DataEncoder SESSION_EVENT_ENCODER = new DataEncoder() {
        @Override
        public void encode(Object o, Writer writer) throws IOException {
            JsonWriter json = new JsonWriter(writer);
            json.value(String.valueOf(o));
            json.flush();
        }

        @Override
        public String encode(Object o) {
            StringWriter writer = new StringWriter();
            try {
                encode(o, writer);
            } catch (IOException e) {
                // A StringWriter does not fail.
            }
            return writer.toString();
        }
    };

    private SessionEvents() {
    }
}

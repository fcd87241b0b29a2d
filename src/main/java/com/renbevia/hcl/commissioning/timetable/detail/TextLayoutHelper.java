/*
 * Sets a text direction heuristic on a StaticLayout.Builder in one static call, passing both
 * arguments straight through.
 */
package com.renbevia.hcl.commissioning.timetable.detail;

import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;

public final class TextLayoutHelper {

    public static void applyTextDirection(
            StaticLayout.Builder builder, TextDirectionHeuristic textDirectionHeuristic) {
        builder.setTextDirection(textDirectionHeuristic);
    }
}

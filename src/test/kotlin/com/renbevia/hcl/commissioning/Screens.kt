package com.renbevia.hcl.commissioning

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** Reading and touching a screen's views as a user sees them, for the tests of several screens. */

fun layout(root: View) {
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    root.layout(0, 0, 1080, 4000)
}

fun find(view: View, text: String): View? = when {
    view is TextView && view.text.toString() == text -> view
    view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
    else -> null
}

fun clickable(view: View): View = if (view.isClickable) view else clickable(view.parent as View)

fun texts(view: View): List<String> = when (view) {
    is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() && view.isShown })
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The view showing [text] on the top screen, once it shows (a slow machine lists rooms later). */
fun ProgramStart.waitFor(text: String, seconds: Int = 20): View {
    repeat(seconds) {
        layout(screen.window.decorView)
        find(screen.window.decorView, text)?.let { return it }
        passTime(1)
    }
    layout(screen.window.decorView)
    return find(screen.window.decorView, text) ?: throw AssertionError("\"$text\" not on ${screen.javaClass.simpleName}")
}

/** The program started, "Lab A" tapped on the room list, and the room's more menu opened from its rename item. */
fun openMoreMenu(): ProgramStart {
    val program = ProgramStart().launch(seconds = 6)
    clickable(program.waitFor("Lab A")).performClick()
    program.passTime(8)
    program.screen.findViewById<View>(R.id.bottom_navigation_tab_room_details_rename).performClick()
    return program.passTime(1)
}

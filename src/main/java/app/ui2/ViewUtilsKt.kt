/*
 * View helpers. One sets up an edit text with ASCII and byte-length filters and the upper-casing
 * Done handler. The others load a drawable and dim it to half alpha when it is disabled.
 */
package app.ui2

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.MenuItem
import android.widget.ImageView
import com.renbevia.hcl.commissioning.view.BioluxEditText
import androidx.core.content.res.ResourcesCompat
import app.ui.AsciiInputFilter
import app.ui.ByteLimitInputFilter
import java.nio.charset.StandardCharsets

fun BioluxEditText.setupInputFilters(callback: (String) -> Unit) {
    // Losing focus hides the keyboard.
    setOnFocusChangeListener { _, hasFocus ->
        if (!hasFocus) hideKeyboard()
    }
    // Filters are appended, which keeps any filters set earlier, and each edit passes through them
    // in order.
    filters += AsciiInputFilter()
    filters += ByteLimitInputFilter(StandardCharsets.UTF_8)
    filters += ByteLimitInputFilter()
    setOnEditorActionListener(
            EditorActionHandler(this, callback, 1)
    )
}

fun ImageView.setDrawableAlpha(enableDisabled: Boolean, resourceId: Int) {
    val resources: Resources = context.resources
    val resourcesProvider: Resources.Theme = context.theme
    val resource: Drawable? = ResourcesCompat.getDrawable(resources, resourceId, resourcesProvider)
    // 255 is fully opaque and 128 is about half.
    resource?.setAlpha(if (enableDisabled) 255 else 128)
    setImageDrawable(resource)
}

/** Adjust menu icon. Options: set Enabled, set Icon, set Alpha
 */
fun MenuItem.setMenuIconEnabled(
        context: Context,
        isEnable: Boolean,
        resourcesId: Int,
        keepStatus: Boolean
) {
    // With keepStatus true, the enabled state stays as it is, and only the icon and its alpha
    // change.
    if (!keepStatus)
        setEnabled(
                isEnable
        )
    val icon =
            ResourcesCompat.getDrawable(
                    context.resources,
                    resourcesId,
                    context.theme
            )

    (
            isEnable.let {
                when (it) {
                    true -> 255
                    else -> 128
                }
            }
            )
            .let { icon?.setAlpha(it) }
    // A null drawable is still passed on, which clears the icon.
    setIcon(icon)
}

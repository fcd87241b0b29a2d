package app.dispatch

import android.content.ClipData
import android.content.Intent
import android.net.Uri

/**
 * Lets the app that receives a share read its attachments.
 */
object ShareIntentHelper {
    /**
     * Puts [uris] into the intent's clip data, labelled with its text when it has any, and grants
     * the receiver read access to them.
     */
    @JvmStatic
    fun grantUriPermissions(intent: Intent, uris: List<Uri>) {
        if (uris.isEmpty()) return
        val text = intent.getCharSequenceExtra(Intent.EXTRA_TEXT)
        val clip = ClipData(null, arrayOf(intent.type ?: "*/*"), ClipData.Item(text, null, null, uris[0]))
        uris.drop(1).forEach { clip.addItem(ClipData.Item(null, null, null, it)) }
        intent.clipData = clip
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
}

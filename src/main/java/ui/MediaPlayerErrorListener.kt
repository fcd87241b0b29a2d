/*
 * Resets and then clears the media player held by the given BioluxVideoView whenever playback
 * reports an error.
 */
package ui

import android.media.MediaPlayer
import com.renbevia.hcl.commissioning.view.BioluxVideoView

class MediaPlayerErrorListener(@JvmField val videoView: BioluxVideoView)  : MediaPlayer.OnErrorListener {
    override fun onError(player: MediaPlayer?, what: Int, extra: Int): Boolean {
        // Reset the MediaPlayer when there is an error
        if (videoView.mediaPlayer != null) {
            videoView.mediaPlayer!!.reset()
        }
        videoView.mediaPlayer = null
        // Returning true marks the error as handled, so MediaPlayer does not go on to call its
        // completion listener.
        return true
    }
}

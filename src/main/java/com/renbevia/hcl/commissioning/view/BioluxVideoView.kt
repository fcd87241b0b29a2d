/*
 * Plays a looping, muted video from an app asset onto its texture. When the surface texture
 * becomes available, a MediaPlayer is created on a Surface wrapping it, the asset named by
 * videoName is loaded and prepared asynchronously, and onPrepared starts playback. When the
 * texture is destroyed, the player and the surface are both released, so videoName has to be set
 * before the texture appears.
 */
package com.renbevia.hcl.commissioning.view

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import com.renbevia.hcl.commissioning.logger.Logger
import com.renbevia.hcl.commissioning.logger.Logger.LogType
import ui.MediaPlayerErrorListener
import java.io.IOException

/**
 * Extension of TextureView that plays video from given asset file name.
 */
class BioluxVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = DEFAULT_FLAGS) :
    TextureView(context, attrs, defStyleAttr, DEFAULT_FLAGS), MediaPlayer.OnPreparedListener, TextureView.SurfaceTextureListener {

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    /**
     * Asset path opened through the asset manager; null makes playback log an error and do
     * nothing.
     */
    var videoName: String? = null

    /**
     * Created once the surface texture exists, and released when the surface texture is destroyed.
     */
    var mediaPlayer: MediaPlayer? = null

    private var playerSurface: Surface? = null

    /**
     * Failures opening the asset or setting the data source surface as IOException, which the
     * surface callback catches and logs.
     */
    @Throws(IOException::class)
    private fun startPlayback() {
        videoName?.let { checkedVideoName ->
            context.assets.openFd(checkedVideoName).let { assetFileDescriptor ->
                mediaPlayer?.run {
                    setDataSource(assetFileDescriptor.fileDescriptor, assetFileDescriptor.startOffset, assetFileDescriptor.length)
                    // Looping with zero volume on both channels, so the clip repeats silently.
                    isLooping = true
                    setVolume(0f, 0f)
                    setOnPreparedListener(this@BioluxVideoView)
                    setOnErrorListener(MediaPlayerErrorListener(this@BioluxVideoView))
                    // Preparation does not block the caller; playback begins only in onPrepared.
                    prepareAsync()
                } ?: Logger.log(LogType.ERROR, "Can not play video, because mediaPlayer is null")
            }
        } ?: Logger.log(LogType.ERROR, "Can not play video, because videoName is null")
    }

    override fun onPrepared(mediaPlayer: MediaPlayer) {
        mediaPlayer.start()
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        // When the texture is created, we can start considering the MediaPlayer
        if(mediaPlayer == null) {
            playerSurface = Surface(surface)
            mediaPlayer = MediaPlayer().apply {
                setSurface(playerSurface)
            }
        }
        // When MediaPlayer is set up, we can start playing
        try {
            startPlayback()
        } catch (e: IOException) {
            Logger.logMessage(LogType.ERROR, "Failed to start video: $videoName")
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        mediaPlayer?.release()
        mediaPlayer = null
        playerSurface?.release()
        playerSurface = null
        // Returning true tells the TextureView it may release the SurfaceTexture, since nothing
        // renders into it anymore.
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }
}

package app.event

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge

/**
 * Player events for the listeners of host; ConfigTask kinds 0 to 4 deliver them.
 */
class PlayerEventDispatcher(@JvmField val host: YouTubePlayerBridge.YouTubePlayerBridgeCallbacks)

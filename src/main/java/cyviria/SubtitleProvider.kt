package cyviria

/**
 * Gives the text that fills the %s of the bottom sheet's step messages.
 */
fun interface SubtitleProvider {
    fun subtitle(): String?
}

package app.result

/** Result codes of the communication layer. */
object ResultCodes {
    const val DEFAULT = 0
}

package app.result

class Result2<out T, out V>(
    @JvmField val result: T?,
    @JvmField val error: V?,
) {

    /**
     * Success depends only on a null error, so a successful result may still be null.
     */
    @get:JvmName("isSuccessful")
    val isSuccess: Boolean
        get() = error == null

    /** The same test as [isSuccess], for callers that call it. */
    fun isSuccess(): Boolean = error == null

    /** The result, under the names some callers read it by. */
    val value: T? get() = result
    val resultOrNull: T? get() = result

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Result2<*, *>) return false
        return result == other.result && error == other.error
    }

    /**
     * Built from the same two fields as equals, so equal instances hash alike.
     */
    override fun hashCode(): Int = (result?.hashCode() ?: 0) * 31 + (error?.hashCode() ?: 0)

    override fun toString(): String = "Result(result=$result, error=$error)"
}

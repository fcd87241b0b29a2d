package c

/**
 * Base for companion objects that hold one shared instance, made by [factory] from the argument of
 * the first [getInstance] call; later arguments are ignored.
 */
open class StepCallback<T, A>(private val factory: (A) -> T) {
    @Volatile
    private var instance: T? = null

    fun getInstance(argument: A): T =
        instance ?: synchronized(this) {
            instance ?: factory(argument).also { instance = it }
        }
}

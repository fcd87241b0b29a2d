package firmware

/**
 * A receiver of a fetched result of type [T]; [ResponseCallback] delivers to it.
 */
interface ResultCallable<T>

package cache

/**
 * A store of shared cached state. Its one use is the type of TypefaceViewHost.sharedState, which
 * nothing reads or writes, so neither class has members.
 */
class CacheStore {
    class CacheHolder
}

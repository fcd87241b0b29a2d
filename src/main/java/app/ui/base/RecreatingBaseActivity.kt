package app.ui.base

/**
 * Base activity which recreates itself immediately when the app language changes.
 */
abstract class RecreatingBaseActivity : BaseActivity() {

    /**
     * Recreates at once, skipping the 200 ms delay of BaseActivity. Final, so subclasses keep this
     * behaviour.
     */
    final override fun scheduleRecreate() {
        recreate()
    }

}

package backup.migration

import com.renbevia.hcl.commissioning.data.backup.ParseCUJSONResult

abstract class ControlUnitParser {

    /**
     * Parses and upgrades a serialized Json control unit document.
     * See [ControlUnitParser.getInstance] to get an instance of this class.
     */
    abstract fun parse(cuJson: String): ParseCUJSONResult


    /**
     * Lazily initialized singleton that serves as a reference to the ControlUnitParser instance.
     */
    companion object {
        /**
         * Volatile so a thread reading outside the lock sees a fully published instance.
         */
        @Volatile
        private var instance: ControlUnitParser? = null

        /**
         * Returns the shared ControlUnitParser instance. It is created lazily if not already initialized.
         */
        fun getInstance(): ControlUnitParser =
            instance ?: synchronized(this) {
                // Checked again under the lock so two threads that both saw null create only one
                // parser.
                instance ?: ControlUnitJsonParser().also { instance = it }
            }
    }
}

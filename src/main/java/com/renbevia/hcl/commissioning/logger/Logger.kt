package com.renbevia.hcl.commissioning.logger

import android.util.Log

/**
 * The app's log. Every form the callers use writes one line to logcat under the tag "HCL"; a
 * message with arguments is formatted with String.format first.
 */
object Logger {

    enum class LogType(val priority: Int) {
        VERBOSE(Log.VERBOSE), DEBUG(Log.DEBUG), INFO(Log.INFO), WARNING(Log.WARN), ERROR(Log.ERROR)
    }

    private const val TAG = "HCL"

    @JvmStatic
    fun log(type: LogType, message: String, vararg args: Any?) {
        val text = if (args.isEmpty()) message else String.format(message, *args)
        Log.println(type.priority, TAG, text)
    }

    @JvmStatic
    @JvmOverloads
    fun log(type: LogType, message: String, throwable: Throwable?, flags: Int = 0) {
        log(type, if (throwable == null) message else message + "\n" + Log.getStackTraceString(throwable))
    }

    @JvmStatic fun write(type: LogType, message: String) = log(type, message)
    @JvmStatic fun write(type: LogType, message: String, throwable: Throwable?, flags: Int) = log(type, message, throwable)
    @JvmStatic fun logMessage(type: LogType, message: String) = log(type, message)
    @JvmStatic fun print(type: LogType, message: String) = log(type, message)
    @JvmStatic fun logWithDetails(type: LogType, message: String, vararg args: Any?) = log(type, message, *args)
    @JvmStatic fun report(type: LogType, message: String) = log(type, message)
    @JvmStatic fun writeLog(type: LogType, message: String) = log(type, message)
    @JvmStatic fun warning(type: LogType, message: String) = log(type, message)
    @JvmStatic fun logSimple(type: LogType, message: String) = log(type, message)
    @JvmStatic fun logLine(type: LogType, message: String) = log(type, message)
    @JvmStatic fun logError(type: LogType, message: String) = log(type, message)
    @JvmStatic fun error(type: LogType, message: String) = log(type, message)
    @JvmStatic fun logWithModule(type: LogType, module: String, message: String) = log(type, "$module: $message")
    @JvmStatic fun logEvent(type: LogType, message: String, throwable: Throwable?, flags: Int) = log(type, message, throwable)
    @JvmStatic fun logFull(type: LogType, message: String, throwable: Throwable?, flags: Int) = log(type, message, throwable)
    @JvmStatic fun logDetailed(type: LogType, message: String, throwable: Throwable?, flags: Int) = log(type, message, throwable)
}

package app.crashlytics.core

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport
import com.google.firebase.crashlytics.internal.model.t_2

object ProcessInfoHelper {

    /**
     * Creates a crashlytics version of process info.
     *
     * @param name process name
     * @param pid process pid
     * @param importance importance value defined in [ActivityManager.RunningAppProcessInfo]
     */
    fun createProcessInfo(
        name: String,
        pid: Int,
        importance: Int = 0
    ): t_2 {
        val builder = t_2.a_2()
        builder.a = name
        builder.b = pid
        val setFlags = (builder.e.toInt() or 1).toByte()
        builder.c = importance
        // A process built here is never marked with d true.
        builder.d = false
        // Bits 1, 2 and 4 of e are set here, so e ends as 7 when it started at 0.
        builder.e = ((setFlags.toInt() or 2) or 4).toByte()
        return builder.a()
    }

    /**
     * Get the information about the processes running with the same uid as the current process.
     */
    fun getSameUidProcesses(context: Context): List<t_2> {
        val uid = context.applicationInfo.uid
        val appProcessName = context.applicationInfo.processName

        return ((context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)
            ?.runningAppProcesses ?: listOf())
            .filterNotNull()
            .filter { it.uid == uid }
            .map {
                val builder = t_2.a_2()
                // One running process with no name aborts the whole list with this exception.
                val processName = it.processName ?: throw NullPointerException("Null processName")
                builder.a = processName
                builder.b = it.pid
                val setFlags = (builder.e.toInt() or 1).toByte()
                builder.c = it.importance
                builder.e = (setFlags.toInt() or 2).toByte()
                // Only the entry whose name equals the app's own process name gets d true.
                builder.d = processName == appProcessName
                builder.e = (builder.e.toInt() or 4).toByte()
                builder.a()
            }
    }

    /**
     * Get the information about the current process.
     */
    fun getCurrentProcess(context: Context): CrashlyticsReport.e_2.d_2.a_2.c_2 {
        val pid = Process.myPid()

        // When the current pid is not among the same-uid processes, a fresh entry is built
        // instead. Below API 28 its name is empty, and its importance is 0.
        return getSameUidProcesses(context).find { it.b() == pid }
            ?: createProcessInfo(
                name = when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> Process.myProcessName()
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> Application.getProcessName() ?: ""
                    else -> ""
                },
                pid = pid
            )
    }
}

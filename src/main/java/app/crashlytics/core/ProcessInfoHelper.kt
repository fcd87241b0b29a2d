package app.crashlytics.core

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport.Session.Event.Application.ProcessDetails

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
    ): ProcessDetails {
        val builder = ProcessDetails.builder()
        builder.setProcessName(name)
        builder.setPid(pid)
        builder.setImportance(importance)
        // A process built here is never marked as the default process.
        builder.setDefaultProcess(false)
        return builder.build()
    }

    /**
     * Get the information about the processes running with the same uid as the current process.
     */
    fun getSameUidProcesses(context: Context): List<ProcessDetails> {
        val uid = context.applicationInfo.uid
        val appProcessName = context.applicationInfo.processName

        return ((context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)
            ?.runningAppProcesses ?: listOf())
            .filterNotNull()
            .filter { it.uid == uid }
            .map {
                val builder = ProcessDetails.builder()
                // One running process with no name aborts the whole list with this exception.
                val processName = it.processName ?: throw NullPointerException("Null processName")
                builder.setProcessName(processName)
                builder.setPid(it.pid)
                builder.setImportance(it.importance)
                // Only the entry whose name equals the app's own process name is the default one.
                builder.setDefaultProcess(processName == appProcessName)
                builder.build()
            }
    }

    /**
     * Get the information about the current process.
     */
    fun getCurrentProcess(context: Context): CrashlyticsReport.Session.Event.Application.ProcessDetails {
        val pid = Process.myPid()

        // When the current pid is not among the same-uid processes, a fresh entry is built
        // instead. Below API 28 its name is empty, and its importance is 0.
        return getSameUidProcesses(context).find { it.pid == pid }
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

/*
 * Turns a Play services Task completion or a Retrofit call callback into the resumption of one
 * suspended coroutine through its CancellableContinuation.
 */
package app.tasks

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import retrofit2.Callback
import retrofit2.Call
import retrofit2.Response

class ContinuationCallback<T>(
  val continuation: CancellableContinuation<T>
) : OnCompleteListener<T>, Callback<T> {
  override fun onResponse(call: Call<T>, response: Response<T>) {
    // Resumes with the whole response, not only its body
    @Suppress("UNCHECKED_CAST")
    continuation.resume(response as T)
  }

  override fun onFailure(call: Call<T>, t: Throwable) {
    continuation.resumeWithException(t)
  }

  /**
   * A task exception takes priority over cancellation. A cancelled task cancels the coroutine
   * instead of resuming it, and only a task with neither yields task.result.
   */
  override fun onComplete(task: Task<T>) {
    val error = task.exception
    if (error != null) {
      continuation.resumeWithException(error)
    } else if (task.isCanceled) {
      continuation.cancel()
    } else {
      continuation.resume(task.result)
    }
  }
}

package app.permission

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import java.util.concurrent.atomic.AtomicInteger

/**
 * Asks the system for permissions through the activity's result registry and emits one
 * Permission: granted when every requested permission was granted. Subscribe on the main thread.
 */
class PermissionRequester(private val activity: FragmentActivity) {

    class Permission(val granted: Boolean)

    fun requestPermissions(vararg permissions: String): Observable<Permission> = Observable.create { emitter ->
        val key = "PermissionRequester#" + SEQ.incrementAndGet()
        var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>? = null
        launcher = activity.activityResultRegistry.register(key, ActivityResultContracts.RequestMultiplePermissions()) { result ->
            launcher?.unregister()
            // An empty request counts as granted.
            val granted = permissions.all { result[it] == true }
            emitter.onNext(Permission(granted))
            emitter.onComplete()
        }
        launcher.launch(arrayOf(*permissions))
    }

    companion object {
        private val SEQ = AtomicInteger()
    }
}

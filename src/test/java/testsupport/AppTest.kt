package testsupport

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calsalix.lib_ad.interstitial.InterstitialManager
import com.calsalix.lib_ad.reward.RewardManager
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.QuizServer

/**
 * Starts a fresh stand-in server for each test and points the app's ApiManager at it; afterwards
 * destroys the activities the test left open and drops the ad managers' callbacks and preloaded ads,
 * as the end of the app's process would, so that nothing of one test acts in the next (Robolectric
 * keeps statics for the whole JVM).
 */
class ServerRule : ExternalResource() {
    lateinit var server: QuizServer
    private val open = mutableListOf<Activity>()
    private val tracker = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, state: Bundle?) { open += activity }
        override fun onActivityDestroyed(activity: Activity) { open -= activity }
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
    }

    override fun before() {
        server = QuizServer.start(0)
        System.setProperty("api.host", server.url())
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(tracker)
    }

    override fun after() {
        val lifecycle = InstrumentationRegistry.getInstrumentation()
        open.asReversed().toList().forEach {
            runCatching { lifecycle.callActivityOnPause(it) }
            runCatching { lifecycle.callActivityOnStop(it) }
            lifecycle.callActivityOnDestroy(it)
        }
        RewardManager.getInstance().destroy()
        InterstitialManager.getInstance().destroy()
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(tracker)
        System.clearProperty("api.host")
        server.stop()
    }
}

/** Runs the main looper until [done] holds: the app's requests finish on other threads. */
fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

/** The texts of the shown TextViews under [root], in layout order. */
fun shownTexts(root: View): List<String> = when {
    !root.isShown -> emptyList()
    root is TextView -> listOfNotNull(root.text?.toString()?.takeIf { it.isNotBlank() })
    root is ViewGroup -> (0 until root.childCount).flatMap { shownTexts(root.getChildAt(it)) }
    else -> emptyList()
}

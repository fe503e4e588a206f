package testsupport

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import stubserver.QuizServer

/** Starts a fresh stand-in server for each test and points the app's ApiManager at it. */
class ServerRule : ExternalResource() {
    lateinit var server: QuizServer

    override fun before() {
        server = QuizServer.start(0)
        System.setProperty("api.host", server.url())
    }

    override fun after() {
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

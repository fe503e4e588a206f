package testsupport

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.mengcui.newyear.common.Constant
import com.belranex.answer.home.AnswerRemoteRepository
import com.belranex.answer.home.AnswerViewModel
import com.belranex.answer.home.HomeFragment
import com.belranex.answer.middle.base.BaseConstant
import com.belranex.answer.temp.AdUtils
import com.belranex.answer.temp.TempUtils
import com.calsalix.lib_ad.interstitial.InterstitialManager
import com.calsalix.lib_ad.manager.AdManager
import com.calsalix.lib_ad.reward.RewardManager
import com.calsalix.power.main.MainActivity
import androidx.test.platform.app.InstrumentationRegistry
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import stubserver.QuizServer
import java.lang.reflect.Modifier
import java.time.Duration

/**
 * Starts a fresh stand-in server for each test and points the app's ApiManager at it; afterwards
 * destroys the activities the test left open, drops the ad managers' callbacks and preloaded ads and
 * puts back the app's switches, flags and links (its non-final statics), as the end of the app's
 * process would, so that nothing of one test acts in the next (Robolectric keeps statics for the
 * whole JVM).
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
    private val statics = listOf(
        Constant::class.java, BaseConstant::class.java, TempUtils::class.java, AnswerViewModel::class.java,
        HomeFragment::class.java, com.belranex.answer.main.MainFragment::class.java, AdUtils::class.java,
        AdManager::class.java, MainActivity::class.java, com.calsalix.power.main.MainFragment::class.java
    ).flatMap { c -> c.declaredFields.filter { Modifier.isStatic(it.modifiers) && !Modifier.isFinal(it.modifiers) } }
        .onEach { it.isAccessible = true }
    private lateinit var saved: List<Any?>

    override fun before() {
        saved = statics.map { it.get(null) }
        server = QuizServer.start(0)
        System.setProperty("api.host", server.url())
        // Robolectric's media players play what they are given (the server's speech and the raw sounds) for 10 s.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(10_000, 0) }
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
        statics.zip(saved).forEach { (field, value) -> field.set(null, value) }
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

/** Runs the main looper's tasks that are due. */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper's clock on by [ms]. */
fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Like idleUntil, but runs the clock on a frame at a time, so that layout passes (and their barriers) go. */
fun await(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.nanoTime() + timeoutMs * 1_000_000
    while (true) {
        idle(16)
        if (done()) return
        check(System.nanoTime() < end) { "timed out" }
        Thread.sleep(5)
    }
}

/**
 * What SplashActivity does before the quiz: getSwitch makes the device id, logs the device in and sets
 * the switches (the clock runs on meanwhile, as in await). Gives the user id.
 */
fun signIn(): String {
    var done = false
    AnswerViewModel().getSwitch { done = true }
    await { done }
    return MMKV.defaultMMKV().decodeString("user_id", "")!!
}

/** [userId] answers [n] questions right from question [from] on: the server's right options go A, B, C, A, B, C. */
fun answerRight(userId: String, n: Int, from: Int = 1) = runBlocking {
    val repo = AnswerRemoteRepository()
    for (id in from until from + n) {
        assertTrue(repo.checkSelection(userId, "ABC"[(id - 1) % 3].toString(), "$id")!!.result!!.result)
    }
}

/** The live threads of scheduled executors, waiting for or running a task. */
fun scheduledThreads(): Set<Thread> = Thread.getAllStackTraces().filterValues { stack ->
    stack.any { it.className.startsWith("java.util.concurrent.ScheduledThreadPoolExecutor") }
}.keys

/** The texts of the shown TextViews under [root], in layout order. */
fun shownTexts(root: View): List<String> = when {
    !root.isShown -> emptyList()
    root is TextView -> listOfNotNull(root.text?.toString()?.takeIf { it.isNotBlank() })
    root is ViewGroup -> (0 until root.childCount).flatMap { shownTexts(root.getChildAt(it)) }
    else -> emptyList()
}

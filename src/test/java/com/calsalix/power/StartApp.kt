package com.calsalix.power

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.TextView
import com.calsalix.power.main.MainActivity
import com.calsalix.power.splash.SplashActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import testsupport.ServerRule
import testsupport.idleUntil
import testsupport.shownTexts
import java.io.File
import com.calsalix.module_anwser.R as AnswerR

/**
 * The README's start command, not a test (its name keeps it out of `mvn test`): the launcher runs in
 * Robolectric against the stand-in server, the user accepts the first-launch dialog, start-up
 * reaches the main screen, whose texts are printed and whose picture is saved to target/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
class StartApp {
    @get:Rule val server = ServerRule()

    @Test fun start() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val consent = ShadowDialog.getLatestDialog()
        consent.findViewById<TextView>(AnswerR.id.tv_yes).performClick()
        idleUntil { shadowOf(splash).peekNextStartedActivity() != null }

        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity)
            .setup().get()
        val screen = main.window.decorView
        idleUntil { main.findViewById<TextView>(AnswerR.id.tv_answer3)?.text?.isNotEmpty() == true }

        println("== texts on screen")
        shownTexts(screen).forEach(::println)
        val picture = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(picture))
        val file = File("target/start-screen.png")
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== picture of the screen: ${file.absolutePath}")
    }
}

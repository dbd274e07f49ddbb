/*
 * Runs the whole app once under Robolectric as a device would run it, and saves a picture of the
 * screen. It starts the StubServer and points both of KtorClient's hosts at it, installs the
 * keystore class, and only then builds MainActivity, so the app's first calls already find them.
 * It then alternates real sleeps with main-looper time until the splash has finished. Finally it
 * renders the window's decor view to a PNG and prints its path.
 */
package com.draletix.zeel

import android.graphics.Bitmap
import android.os.Looper
import androidx.core.view.drawToBitmap
import com.draletix.zeel.app.MainActivity
import com.draletix.zeel.network.core.KtorClient
import com.draletix.zeel.stub.StubServer
import com.draletix.zeel.stub.keystore.AndroidKeyStoreStandIn
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The program's start (`mvn -B -q -Pstart test`), no test: starts the stand-in API server and
 * the Keystore stand-in, then ZeelApp and MainActivity under Robolectric as on a device, lets the
 * splash pass and writes what the screen shows to a PNG.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Start {
    /**
     * JUnit is only the launcher here; the single test method asserts nothing.
     */
    @Test
    fun start() {
        val server = StubServer.start()
        // Both hosts are set before MainActivity is built, so no call from the app's start reaches
        // anything but the server.
        KtorClient.host = server.baseUrl
        KtorClient.hmsHost = server.baseUrl
        AndroidKeyStoreStandIn.install()
        // setup() drives the activity through create, start and resume, so its content exists
        // before the wait below.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The splash waits 2 s of real time, then animates on the main looper's frames.
        repeat(50) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        // The screenshot.dir system property picks the folder, with "target" as the default.
        // absoluteFile makes the printed path a full one.
        val png = File(System.getProperty("screenshot.dir", "target"), "start.png").absoluteFile
        // mkdirs does nothing if the folder already exists.
        png.parentFile.mkdirs()
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        png.outputStream().use { activity.window.decorView.drawToBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("The screen after the start: $png")
        server.stop()
    }
}

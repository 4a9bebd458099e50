package com.selreto.apps.chuanzhongHR

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): runs the app from its launcher against the stub back end, does the
 * steps given in -Dsteps (`click:TEXT`, `tap:VIEW_ID`, `type:VIEW_ID=TEXT`, `wait:SECONDS`, separated by `;`),
 * then prints the screen and leaves a PNG of it. Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val driver = AppDriver()
        val port = driver.startServer(System.getProperty("port", "0").toInt())
        println("HR back end on 127.0.0.1:$port")
        driver.launch()
        show(driver, "start")
        System.getProperty("steps", "").split(';').filter { it.isNotBlank() }.forEachIndexed { i, step ->
            val (verb, arg) = step.split(':', limit = 2).let { it[0].trim() to it.getOrElse(1) { "" } }
            when (verb) {
                "click" -> driver.click(arg)
                "tap" -> driver.tap(arg)
                "type" -> arg.split('=', limit = 2).let { driver.type(it[0], it[1]) }
                "wait" -> driver.pass(arg.toLong())
                else -> error("unknown step $step")
            }
            show(driver, "step ${i + 1} ($step)")
        }
        val png = File(System.getProperty("png", "target/screen.png")).absoluteFile
        driver.screenshot(png)
        println("PNG: $png")
        driver.stop()
    }

    private fun show(driver: AppDriver, title: String) {
        println("== $title: ${driver.current.javaClass.simpleName}")
        driver.texts().forEach { println("   | $it") }
    }
}

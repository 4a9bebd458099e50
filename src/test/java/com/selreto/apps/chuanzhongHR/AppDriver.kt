package com.selreto.apps.chuanzhongHR

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.PermissionGroupInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.selreto.apps.chuanzhongHR.ui.main.MainActivity
import com.selreto.baselib.manager.ActivityManage
import com.selreto.baselib.utils.FastClickUtil
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import stubserver.StubServer
import java.io.File
import java.io.FileOutputStream
import java.lang.reflect.Field

/** A declared field of [cls], static or not, made readable and writable. */
fun field(cls: Class<*>, name: String): Field = cls.getDeclaredField(name).apply { isAccessible = true }

/**
 * Drives the app as its host would under Robolectric: starts the launcher activity of the
 * manifest, follows every activity the app starts, and lets a test or the start command click and
 * type by what a user sees.
 */
class AppDriver {
    private val app = RuntimeEnvironment.getApplication() as SelretoApplication
    private val controllers = mutableListOf<ActivityController<out Activity>>()
    var server: StubServer? = null
        private set

    init {
        // The device's platform permission groups, which PermissionX's explanation dialog names.
        for (group in listOf("PHONE", "LOCATION", "STORAGE", "CAMERA", "NEARBY_DEVICES")) {
            shadowOf(app.packageManager).addPermissionGroupInfo(PermissionGroupInfo().apply {
                name = "android.permission-group.$group"
                packageName = "android"
                labelRes = app.resources.getIdentifier("permgrouplab_${group.lowercase()}", "string", "android")
                    .takeIf { it != 0 } ?: android.R.string.unknownName
            })
        }
    }

    /** Starts the stub back end on a loopback port and points the app's hosts at it. */
    fun startServer(port: Int = 0): Int {
        val s = StubServer("stubs/server/seed.json")
        val bound = s.start(port)
        server = s
        System.setProperty("selreto.api.host", "http://127.0.0.1:$bound/")
        return bound
    }

    fun stop() {
        server?.stop()
    }

    /**
     * A fresh install: what earlier tests in this JVM left in the app's statics goes (utilcode's SPUtils cache and what
     * it stored, ActivityManage, ARouter's context, FastClickUtil's last taps).
     */
    fun freshInstall() {
        Utils.init(app)
        @Suppress("UNCHECKED_CAST")
        val prefs = field(SPUtils::class.java, "SP_UTILS_MAP").get(null) as MutableMap<String, SPUtils>
        prefs.values.forEach { it.clear(true) }
        prefs.clear()
        field(ActivityManage::class.java, "instance").set(null, null)
        field(FastClickUtil::class.java, "lastClickTime").setLong(null, 0L)
        (field(FastClickUtil::class.java, "lastClickTimes").get(null) as MutableMap<*, *>).clear()
        for (c in listOf("launcher._ARouter", "core.LogisticsCenter")) field(Class.forName("com.alibaba.android.arouter.$c"), "mContext").set(null, app)
    }

    /** From a first launch through the agreement, the permissions and the advert to the login screen. */
    fun toLogin() {
        launch()
        click("同意")
        click("同意")
        click("跳过")
    }

    /** Logs in as [account] on the login screen, agreement ticked, until the main screen has started again. */
    fun signIn(account: String) {
        val before = started.size
        type("et_login_input_account", account)
        type("et_login_input_password", "123456")
        tap("iv_login_check_pact")
        click("登录")
        waitFor { MainActivity::class.java in started.drop(before) }
    }

    /** From a first launch, logged in as [account]. */
    fun logIn(account: String = "10001") {
        toLogin()
        signIn(account)
    }

    fun text(idName: String) = view<TextView>(idName).text.toString()

    /**
     * What a released pull does: the spinner shows and the screen's refresh listener runs (the spinner's own
     * animation, which calls the listener, does not run under Robolectric).
     */
    fun pullToRefresh(idName: String) {
        val layout = view<SwipeRefreshLayout>(idName)
        val listener = field(SwipeRefreshLayout::class.java, "mListener").get(layout) as SwipeRefreshLayout.OnRefreshListener
        layout.isRefreshing = true
        listener.onRefresh()
        settle()
    }

    /** The activity on top, that is the newest one not finished. */
    val current: Activity
        get() = controllers.map { it.get() }.last { !it.isFinishing && !it.isDestroyed }

    fun launch(): Activity {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(intent, 0).first().activityInfo
        return start(Intent(intent).setClassName(app, info.name))
    }

    /** Every activity started so far, in order. */
    val started = mutableListOf<Class<*>>()

    fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        started += cls
        val controller = Robolectric.buildActivity(cls, intent)
        controllers += controller
        controller.setup()
        settle()
        return controller.get()
    }

    /** Runs the main looper, starts what the app started and drops finished activities. */
    fun settle(seconds: Long = 0) {
        repeat(20) {
            if (seconds > 0) ShadowLooper.idleMainLooper(seconds, java.util.concurrent.TimeUnit.SECONDS)
            else shadowOf(Looper.getMainLooper()).idle()
            answerPermissions()
            val next = nextStarted() ?: run {
                finishGone()
                return
            }
            if (next.component?.packageName == app.packageName) start(next)
        }
    }

    /** Permissions asked for so far, each answered once with "allow", as a user would. */
    val askedPermissions = mutableListOf<String>()
    private val answered = mutableSetOf<Any>()

    private fun answerPermissions() {
        for (c in controllers) {
            val activity = c.get()
            val request = shadowOf(activity).lastRequestedPermission ?: continue
            if (!answered.add(request)) continue
            askedPermissions += request.requestedPermissions
            shadowOf(app).grantPermissions(*request.requestedPermissions)
            val grants = IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED }
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, grants)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun nextStarted(): Intent? {
        for (c in controllers.reversed()) {
            shadowOf(c.get()).nextStartedActivity?.let { return it }
        }
        return shadowOf(app).nextStartedActivity
    }

    private fun finishGone() {
        controllers.filter { it.get().isFinishing && !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        controllers.removeAll { it.get().isDestroyed }
    }

    /** Lets [seconds] pass on the looper's clock and on the wall clock, for Rx timers. */
    fun pass(seconds: Long) {
        repeat((seconds * 10).toInt()) {
            Thread.sleep(100)
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
        }
        settle()
    }

    /** Runs the looper, with the wall clock going on for network replies, until [done] holds. */
    fun waitFor(seconds: Long = 10, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (true) {
            settle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out on ${current.javaClass.simpleName}: ${texts()}; started ${started.map { it.simpleName }}" }
            Thread.sleep(50)
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS)
        }
    }

    /** Views of the top window: the newest showing dialog, else the current activity. */
    fun topRoot(): View {
        val dialog = topDialog()
        return dialog?.window?.decorView ?: current.window.decorView
    }

    private fun topDialog(): Dialog? {
        val fragments = (current as? FragmentActivity)?.supportFragmentManager?.fragments.orEmpty()
        fragments.filterIsInstance<DialogFragment>().lastOrNull { it.dialog?.isShowing == true }?.let { return it.dialog }
        return ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
    }

    /** The view showing exactly [text], else the first one whose text contains it. */
    fun findText(text: String, root: View = topRoot()): View? =
        find(root) { it == text } ?: find(root) { it.contains(text) }

    private fun find(root: View, match: (String) -> Boolean): View? {
        if (root is TextView && root.isShown && match(root.text?.toString() ?: "")) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), match)?.let { return it }
        return null
    }

    /** Clicks the view showing [text], or its nearest clickable parent. */
    fun click(text: String) {
        var v: View? = findText(text) ?: error("no view shows \"$text\" on ${current.javaClass.simpleName}")
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick()
        settle()
    }

    fun tap(idName: String) {
        view<View>(idName).performClick()
        settle()
    }

    fun <T : View> view(idName: String): T {
        val id = app.resources.getIdentifier(idName, "id", app.packageName)
        return topRoot().findViewById<T>(id) ?: current.findViewById(id) ?: error("no view $idName")
    }

    fun type(idName: String, text: String) {
        view<TextView>(idName).text = text
        settle()
    }

    /** Runs [action] and tells whether the app tried to end its process (which is refused). */
    @Suppress("DEPRECATION", "removal")
    fun expectExit(action: () -> Unit): Boolean {
        class Exit : SecurityException()
        val before = System.getSecurityManager()
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission?) {}
            override fun checkExit(status: Int) = throw Exit()
        })
        return try {
            action()
            false
        } catch (e: Exit) {
            true
        } finally {
            System.setSecurityManager(before)
        }
    }

    /** Fails unless the top window shows [text]. */
    fun assertShows(text: String) {
        check(findText(text) != null) { "\"$text\" not on ${current.javaClass.simpleName}: ${texts()}" }
    }

    /** Every text the top window shows, in layout order. */
    fun texts(root: View = topRoot()): List<String> {
        val out = mutableListOf<String>()
        if (root is TextView && root.isShown && !root.text.isNullOrBlank()) out += root.text.toString()
        if (root is ViewGroup) for (i in 0 until root.childCount) out += texts(root.getChildAt(i))
        return out
    }

    /** Draws the current activity, and a showing dialog over it, into a PNG. */
    fun screenshot(file: File) {
        val decor = current.window.decorView
        val w = decor.width.coerceAtLeast(1)
        val h = decor.height.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        decor.draw(canvas)
        topDialog()?.window?.decorView?.let {
            canvas.drawColor(Color.argb(90, 0, 0, 0))
            canvas.save()
            canvas.translate((w - it.width) / 2f, (h - it.height) / 2f)
            it.draw(canvas)
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

/*
 * Registers eight QMUI skins keyed by the skin_type constants and remembers the chosen one in its
 * own SharedPreferences file. It also maps a skin id to a label or to a color resource. addSkin
 * must run first with the skin manager: it registers every theme style, then reapplies the saved
 * skin, which is blue when nothing is saved. changeSkin is the only write path; it applies the
 * skin on the manager and persists its id. The lookup methods only read that stored id.
 */
package com.elbelix.resources

import android.content.Context
import android.content.res.Configuration
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.qmuiteam.qmui.skin.QMUISkinManager

class SkinManagerUtil private constructor() {

    companion object {
        private const val sp_name = "SkinManagerUtil"

        // sp key
        private const val sp_key_skin_index = "sp_key_skin_index" // 当前的主题皮肤

        /**
         * The ids run contiguously from 1 to 8, and getSkinThemeColor checks against the range
         * skin_type_blue..skin_type_purple, so a new type outside it is treated as unknown there.
         */
        const val skin_type_blue = 1 // 蓝
        const val skin_type_dark_mode = 2 // 暗夜
        const val skin_type_red = 3 // 红
        const val skin_type_orange = 4 // 橙
        const val skin_type_yellow = 5 // 黄
        const val skin_type_green = 6 // 绿
        const val skin_type_cyan = 7 // 青
        const val skin_type_purple = 8 // 紫

        private var instance: SkinManagerUtil? = null

        fun getInstance(): SkinManagerUtil {
            if (instance == null) {
                synchronized(SkinManagerUtil::class) {
                    if (instance == null) {
                        instance = SkinManagerUtil()
                    }
                }
            }
            return instance!!
        }
    }

    private val spUtils: SPUtils by lazy {
        SPUtils.getInstance(sp_name)
    }

    /**
     * Every id must be registered here before changeSkin asks the manager to switch to it. With a
     * null manager, registration and switching are skipped, but the stored id is still written
     * back.
     */
    fun addSkin(skinManager: QMUISkinManager?, context: Context) {
        skinManager?.addSkin(skin_type_blue, R.style.AbelTheme_Blue)
        skinManager?.addSkin(skin_type_dark_mode, R.style.AbelTheme_DarkMode)
        skinManager?.addSkin(skin_type_red, R.style.AbelTheme_Red)
        skinManager?.addSkin(skin_type_orange, R.style.AbelTheme_Orange)
        skinManager?.addSkin(skin_type_yellow, R.style.AbelTheme_Yellow)
        skinManager?.addSkin(skin_type_green, R.style.AbelTheme_Green)
        skinManager?.addSkin(skin_type_cyan, R.style.AbelTheme_Cyan)
        skinManager?.addSkin(skin_type_purple, R.style.AbelTheme_Purple)

        val currentUiMode = context.resources.configuration.uiMode
        // The night-mode bits of uiMode are tested. In both branches the applied id equals the
        // stored one, because isDarkMode is true only when the stored id is skin_type_dark_mode.
        // In light mode the stored id is applied too, so a saved dark skin stays in effect.
        if (((currentUiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)) {
            // 深色模式
            if (isDarkMode()) {
                changeSkin(skinManager, skin_type_dark_mode) // 深色模式
            } else {
                changeSkin(skinManager, getCurrentSkin())
            }
        } else {
            // 正常模式
            changeSkin(skinManager, getCurrentSkin())
        }
    }

    /**
     * 切换皮肤
     * @param skinManager QMUISkinManager?
     * @param type Int   参考 skin_type_xxx
     */
    fun changeSkin(skinManager: QMUISkinManager?, type: Int) {
        LogUtils.e("切换主题---【${type}】")
        skinManager?.changeSkin(type)
        // The id is persisted even when skinManager is null or the id is not registered, so
        // getCurrentSkin returns whatever was last passed.
        spUtils.put(sp_key_skin_index, type)
    }


    /**
     * 获取当前皮肤类型
     * @return Int
     */
    fun getCurrentSkin() = spUtils.getInt(sp_key_skin_index, skin_type_blue)


    /**
     * 获取 颜色名称
     * @param skinId 为 -1 时取当前皮肤, 默认 -1
     * @return String
     */
    fun getThemeColorName(skinId: Int = -1): String {
        // Only -1 reads the stored skin; any other unknown id, such as 0 or 9, is labelled 默认.
        return when (if (skinId == -1) getCurrentSkin() else skinId) {
            skin_type_blue -> "默认"
            skin_type_dark_mode -> "暗夜"
            skin_type_red -> "红"
            skin_type_orange -> "橙"
            skin_type_yellow -> "黄"
            skin_type_green -> "绿"
            skin_type_cyan -> "青"
            skin_type_purple -> "紫"
            else -> "默认"
        }
    }


    /**
     * 获取主题色
     * @param skinId 不在皮肤类型范围内时取当前皮肤, 默认 -1
     * @param callback Function1<Int, Unit>
     * @return Int
     */
    fun getSkinThemeColor(skinId: Int = -1, callback: ((color: Int) -> Unit)? = null): Int {
        // Unlike getThemeColorName, any id outside 1..8 (for example 0 or 9) reads the stored
        // skin. The value is a color resource id, not a resolved color, and dark mode maps to the
        // white resource.
        val color: Int = when (if (skinId !in skin_type_blue..skin_type_purple) getCurrentSkin() else skinId) {
            skin_type_blue -> R.color.color_theme_blue
            skin_type_dark_mode -> R.color.color_white
            skin_type_red -> R.color.color_theme_red
            skin_type_orange -> R.color.color_theme_orange
            skin_type_yellow -> R.color.color_theme_yellow
            skin_type_green -> R.color.color_theme_green
            skin_type_cyan -> R.color.color_theme_cyan
            skin_type_purple -> R.color.color_theme_purple
            else -> R.color.color_theme_blue
        }
        // 设置回调
        callback?.invoke(color)
        // If a callback is given, it receives the same resource id before the id is returned.
        return color
    }


    /**
     * 当前是否 暗黑模式
     * @return Boolean
     */
    fun isDarkMode(): Boolean {
        return getCurrentSkin() == skin_type_dark_mode
    }


}

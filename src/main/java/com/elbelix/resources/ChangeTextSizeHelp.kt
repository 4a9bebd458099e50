/*
 * Stores a text-size setting in its own SharedPreferences file through SPUtils. The setting is
 * kept as two independent values: a free float scale and an integer level from 1 to 4. One lazily
 * created instance owns the store. The level helpers turn a level into a display name or a fixed
 * scale factor; passing -1 uses the saved level instead.
 */
package com.elbelix.resources

import com.blankj.utilcode.util.SPUtils

class ChangeTextSizeHelp private constructor() {
    companion object {
        private const val sp_name = "ChangeTextSizeHelp"

        /**
         * Level returned when none is saved; level 2 maps to scale_default.
         */
        private const val index_level_default = 2

        // sp key
        private const val sp_key_text_size_font_scale = "sp_key_text_size_font_scale"             // 当前的字体缩放比例
        private const val sp_key_text_size_index_level = "sp_key_text_size_index_level"      // 当前的字体大小等级

        const val scale_default = 1.0f


        private var instance: ChangeTextSizeHelp? = null
        /**
         * Builds the single instance on first use, testing for null again inside the class lock
         * before constructing it.
         */
        fun getInstance(): ChangeTextSizeHelp {
            if (instance == null) {
                synchronized(ChangeTextSizeHelp::class) {
                    if (instance == null) {
                        instance = ChangeTextSizeHelp()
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
     * 保存当前的字体放大或缩小比例
     * @param scale Float
     */
    fun saveScale(scale: Float) {
        // Writes only the scale key and leaves the saved level as it is, so keeping the two in
        // step is up to the caller.
        spUtils.put(sp_key_text_size_font_scale, scale)
    }

    /**
     * 获取当前的字体放大或缩小比例
     * @return Float
     */
    fun getScale() = spUtils.getFloat(sp_key_text_size_font_scale, scale_default)

    /**
     * 保存当前字体放大的刻度
     * @param level Int
     */
    fun saveIndexLevel(level: Int) {
        // Any Int is stored as given; only levels 1 to 4 have a name and a non-default scale.
        spUtils.put(sp_key_text_size_index_level, level)
    }

    /**
     * 获取当前字体放大的刻度
     * @return Int
     */
    fun getIndexLevel() = spUtils.getInt(sp_key_text_size_index_level, index_level_default)


    /**
     * 获取字体刻度 名称
     * @param level 为 -1 时取当前保存的刻度, 默认 -1
     * @return String
     */
    fun getIndexLevelName(level: Int = -1): String {
        var l = level
        // -1 means the saved level; for example, with nothing saved it becomes 2 and the name is
        // 标准.
        if (l == -1) l = getIndexLevel()
        return when (l) {
            1 -> "偏小"
            2 -> "标准"
            3 -> "偏大"
            4 -> "最大"
            else -> ""
        }
    }

    /**
     * 获取字体刻度 缩放比例
     * @param level 为 -1 时取当前保存的刻度, 默认 -1
     * @return Float
     */
    fun getIndexLevelScale(level: Int = -1): Float {
        var l = level
        if (l == -1) l = getIndexLevel()
        // Unknown levels fall back to 1.0; for example, level 4 gives a factor of 1.3 and level 1
        // gives 0.85.
        return when (l) {
            1 -> 0.85f
            2 -> scale_default
            3 -> 1.15f
            4 -> 1.3f
            else -> scale_default
        }
    }


}

/*
 * Supplies reusable Android InputFilters that reject an edit outright, with a toast in the current
 * activity, when the inserted text contains anything outside the allowed set. The shared instance
 * comes from createInputFilters, and each filter's pattern is compiled once, on first access.
 */
package com.selreto.common.utils.filter

import android.text.InputFilter
import com.selreto.baselib.ext.showToast
import com.selreto.baselib.manager.ActivityManage
import java.util.regex.Pattern

public class InputFilters {
    public companion object {
        private var instance: InputFilters? = null
        public fun createInputFilters(): InputFilters? {
            // Double-checked lazy creation, so every later call returns the same instance.
            if (instance == null) {
                synchronized(InputFilters::class.java) {
                    if (instance == null) {
                        instance = InputFilters()
                    }
                }
            }
            return instance
        }
    }

    /*过滤表情符号输入*/
    public val emojiInputFilter: InputFilter by lazy {
        val pattern: Pattern =
            Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
        // Returning "" drops the whole inserted chunk even if only one character matched.
        // Deletions arrive as an empty source, which never matches, so they pass.
        InputFilter { source, _, _, _, _, _ ->
            if (pattern.matcher(source).find()) {
                ActivityManage.getInstance().curActivity.showToast("暂不支持输入表情符号")
                ""
            } else {
                source
            }
        }
    }

    /*限制英文数字中文输入*/
    public val charInputFilter: InputFilter by lazy {
        // Any character that is not an ASCII letter, digit, underscore or in U+4E00–U+9FA5 rejects
        // the edit, so spaces and punctuation are refused too.
        val pattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_]", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
        InputFilter { source, _, _, _, _, _ ->
            if (pattern.matcher(source).find()) {
                ActivityManage.getInstance().curActivity.showToast("只能输入文字，数字，英文")
                ""
            } else {
                source
            }
        }
    }

    /*限制中文输入*/
    public val chineseInputFilter: InputFilter by lazy {
        // Only characters in U+4E00–U+9FA5 pass, and a single letter, digit or space rejects the
        // whole insertion.
        val pattern = Pattern.compile("[^\\u4E00-\\u9FA5]", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
        InputFilter { source, _, _, _, _, _ ->
            if (pattern.matcher(source).find()) {
                ActivityManage.getInstance().curActivity.showToast("只能输入中文")
                ""
            } else {
                source
            }
        }
    }
}

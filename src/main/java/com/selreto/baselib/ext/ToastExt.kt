package com.selreto.baselib.ext

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment

/**
 * 显示短时 Toast
 */
fun Context.showToast(msg: String) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}

/**
 * Shows nothing while the fragment is not attached to a context.
 */
fun Fragment.showToast(msg: String) {
    context?.showToast(msg)
}

/*
 * Shared response status: success defaults to false, and msg and code default to empty strings.
 */
package com.selreto.baselib.mvp

open class BaseHttpBean {

    var success: Boolean = false
        private set

    val msg: String = ""

    val code: String = ""

}

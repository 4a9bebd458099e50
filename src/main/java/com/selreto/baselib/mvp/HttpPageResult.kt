/*
 * Paged response: data stays null until it is filled, and total defaults to -1.
 */
package com.selreto.baselib.mvp

open class HttpPageResult<T> : BaseHttpBean() {

    var data: MutableList<T>? = null
        private set

    val total: Int = -1
}

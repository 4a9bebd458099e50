package com.selreto.baselib.mvp

open class BaseHttpBean {

    /**
     * These defaults remain whenever the response omits the field.
     */
    var success: Boolean = false
        get() = field
        private set

    val msg: String = ""
        get() = field

    val code: String = ""
        get() = field

}

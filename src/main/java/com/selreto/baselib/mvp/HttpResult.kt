/*
 * Single-value response whose data may be null and has no public setter.
 */
package com.selreto.baselib.mvp

open class HttpResult<T> : BaseHttpBean() {

    //容错处理
    var data : T? = null
        private set
}

// Stand-in for Android-PickerView (com.bigkoo.pickerview): no registry reachable here serves it.
package com.bigkoo.pickerview.builder

import android.content.Context
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView

class OptionsPickerBuilder(context: Context?, listener: OnOptionsSelectListener) :
    BasePickerBuilder<OptionsPickerBuilder>(context) {

    init {
        options.optionsSelectListener = listener
    }

    fun <T> build() = OptionsPickerView<T>(options)
}

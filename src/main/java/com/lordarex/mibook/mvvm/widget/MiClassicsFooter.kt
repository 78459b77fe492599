package com.lordarex.mibook.mvvm.widget

import android.content.Context
import com.scwang.smart.refresh.footer.ClassicsFooter

/**
 * The load-more footer of the app's lists, its text and arrow in accentColor.
 */
class MiClassicsFooter(context: Context, accentColor: Int) : ClassicsFooter(context) {
    init {
        setAccentColor(accentColor)
    }
}

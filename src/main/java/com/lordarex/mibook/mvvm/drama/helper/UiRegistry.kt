/*
 * Holds the single currently bound DramaVideoListener for other components to query.
 */
package com.lordarex.mibook.mvvm.drama.helper

import com.lordarex.mibook.mvvm.drama.widget.DramaVideoListener

object UiRegistry {
    var currentUi: DramaVideoListener? = null
    fun bind(ui: DramaVideoListener) { currentUi = ui }
    /**
     * Clears only when the same instance unbinds, so a late unbind from an old UI keeps a newer
     * binding.
     */
    fun unbind(ui: DramaVideoListener) { if (currentUi === ui) currentUi = null }
}

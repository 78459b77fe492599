package com.lordarex.theme.widgets

/**
 * A view that re-reads its themed resources in refreshTheme, e.g. after a night mode switch.
 */
interface ThemeAware {
    fun refreshTheme()
}

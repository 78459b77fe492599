package com.lordarex.mibook.extensions

import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.lifecycle.ViewModel

/**
 * The activity's view model of type VM, kept across configuration changes.
 */
inline fun <reified VM : ViewModel> ComponentActivity.lifecycleScopeViewModel(): Lazy<VM> = viewModels()

package com.lordarex.mibook.mvvm.base

/**
 * The view model of a screen that has no state of its own.
 */
class DefaultViewModel : BaseViewModel<Unit>()

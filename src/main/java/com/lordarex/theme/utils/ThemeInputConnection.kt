package com.lordarex.theme.utils

import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper

/**
 * Passes every call on to the target connection.
 */
class ThemeInputConnection(target: InputConnection, mutable: Boolean) : InputConnectionWrapper(target, mutable)

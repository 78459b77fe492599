package com.lordarex.mibook.mvvm.read.activity;

/**
 * Has no fields or methods, so there is nothing to call.
 */
public final class ReadActivityPlaceholderF {
}

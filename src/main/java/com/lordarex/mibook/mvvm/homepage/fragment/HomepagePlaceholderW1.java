/*
 * Empty final class; it has no members and does nothing.
 */
package com.lordarex.mibook.mvvm.homepage.fragment;

public final class HomepagePlaceholderW1 {
}

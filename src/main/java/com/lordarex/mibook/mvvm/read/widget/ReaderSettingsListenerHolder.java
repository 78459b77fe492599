/*
 * Accepts a non-null ReaderSettingsCallback for the implementing component to hold.
 */
package com.lordarex.mibook.mvvm.read.widget;

import org.jetbrains.annotations.NotNull;

public interface ReaderSettingsListenerHolder {

    void setSettingsCallback(@NotNull ReaderSettingsCallback callback);
}

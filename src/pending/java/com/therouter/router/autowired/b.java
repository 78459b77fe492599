/*
 * Returns the object held by the SoftReference stored under routeInfo.f() in the map from
 * NavigatorKt.q(), but only when routeInfo.e() is 0. Otherwise, or when no entry exists, it
 * returns null.
 */
package com.therouter.router.autowired;

import com.therouter.router.NavigatorKt;

import java.lang.ref.SoftReference;

import org.jetbrains.annotations.l;

public final class b implements com.therouter.router.interceptor.a_2 {
    @Override
    @l
    public <T> T a(@l String path, @l Object any, @l com.therouter.router.b routeInfo) {
        Object instance = null;
        if (routeInfo != null && routeInfo.e() == 0) {
            if (NavigatorKt.q().keySet().contains(routeInfo.f())) {
                // Removing the entry makes the lookup one-shot: a second call for the same key
                // gets null, as does a referent the garbage collector has already cleared.
                SoftReference<Object> pageInstance = (SoftReference) NavigatorKt.q().remove(routeInfo.f());
                if (pageInstance != null) {
                    instance = pageInstance.get();
                }
            }
        }
        return (T) instance;
    }
}

/*
 * Returns what TheRouter.g gives for the class named by routeInfo.getType(), but only when
 * routeInfo.e() is 0; every other case yields null.
 */
package com.therouter.router.autowired;

import com.therouter.TheRouter;

import org.jetbrains.annotations.l;

public final class c implements com.therouter.router.interceptor.a_2 {
    @Override
    @l
    public <T> T a(@l String path, @l Object any, @l com.therouter.router.b routeInfo) {
        Object instance = null;
        if (routeInfo != null && routeInfo.e() == 0) {
            try {
                // Exceptions thrown by TheRouter.g are caught here too, not only failed class
                // lookups.
                instance = TheRouter.g(Class.forName(routeInfo.getType()));
            } catch (Exception e) {
                // the type could not be resolved; null is returned
            }
        }
        return (T) instance;
    }
}

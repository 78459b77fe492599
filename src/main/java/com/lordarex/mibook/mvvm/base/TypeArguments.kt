package com.lordarex.mibook.mvvm.base

import java.lang.reflect.ParameterizedType

/**
 * The class given as type argument [index] of [base] in this object's class hierarchy.
 */
internal fun Any.typeArgumentOf(base: Class<*>, index: Int): Class<*> {
    var type = javaClass.genericSuperclass
    while (type !is ParameterizedType || type.rawType != base) {
        type = ((if (type is ParameterizedType) type.rawType else type) as Class<*>).genericSuperclass
    }
    return type.actualTypeArguments[index] as Class<*>
}

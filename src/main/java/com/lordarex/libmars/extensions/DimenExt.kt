/*
 * Converts dp to pixels using the system density, rounding by adding 0.5: for example, 3dp at
 * density 1.5 gives 5px.
 */
package com.lordarex.libmars.extensions

import android.content.res.Resources

fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

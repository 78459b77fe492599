/*
 * Declares three empty static methods and one empty strictfp instance method on a subclass of
 * pgla.
 */
package com.volcengine.mobsecBiz.metasec.a;

import com.volcengine.mobsecBiz.matrix.pgla;

public class a_2 extends pgla {

    public static final void c() {
    }

    public static final void Louis() {
    }

    public static final void Zeoy() {
    }

    public strictfp void Francies() {
    }
}

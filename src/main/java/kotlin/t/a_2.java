/*
 * Forwards a double or float to c_2, returning its int result.
 */
package kotlin.t;

public final class a_2 extends c_2 {
    public static int a(double value) {
        return c_2.a(value);
    }

    public static int b(float value) {
        return c_2.b(value);
    }
}

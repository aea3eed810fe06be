/*
 * Forwards to b; a returns its int argument unchanged after calling b.a.
 */
package kotlin.text;

public final class a_2 extends c_2 {
    public static int a(int value) {
        b.a(value);
        return value;
    }

    public static boolean b(char c) {
        return b.b(c);
    }
}

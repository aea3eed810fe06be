/*
 * Static facade over string helpers: every method passes its arguments unchanged to a same-named
 * static method on StringsKt__StringsKt, t, n, o, p or r. Except for a, each returns that
 * delegate's result. Callers reach many helpers through the single class j, and the trailing mask
 * and obj parameters are passed along as given, so their meaning is left to the delegate.
 */
package kotlin.text;

import java.io.IOException;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class j extends t {
    public static int A(CharSequence indexOfString, String string, int index, boolean flag, int mask, Object obj) {
        return StringsKt__StringsKt.A(indexOfString, string, index, flag, mask, obj);
    }

    public static int G(CharSequence lastIndexOfString, String string, int index, boolean flag, int mask, Object obj) {
        return StringsKt__StringsKt.G(lastIndexOfString, string, index, flag, mask, obj);
    }

    public static List O(CharSequence splitToList, String[] strArr, boolean flag, int limit, int mask, Object obj) {
        return StringsKt__StringsKt.O(splitToList, strArr, flag, limit, mask, obj);
    }

    public static String S(String replaceChar, char c, String str) {
        return StringsKt__StringsKt.S(replaceChar, c, str);
    }

    public static CharSequence T(CharSequence trimAll) {
        return StringsKt__StringsKt.T(trimAll);
    }

    /**
     * U, V and X name the superclass t explicitly, so they call t's static methods and not
     * anything in StringsKt__StringsKt.
     */
    public static char U(CharSequence sequence) {
        return t.U(sequence);
    }

    public static Character V(CharSequence sequence) {
        return t.V(sequence);
    }

    public static List<Character> X(CharSequence sequence) {
        return t.X(sequence);
    }

    /**
     * The return value of n.a is ignored and the same builder instance is returned, so a call can
     * be chained: a(sb).append(x) appends to sb.
     */
    public static StringBuilder a(StringBuilder builder) {
        n.a(builder);
        return builder;
    }

    /**
     * Any IOException thrown by o.b while writing to the appendable propagates to the caller
     * unchanged.
     */
    public static <T> void b(Appendable appendable, T element, Function1<? super T, ? extends CharSequence> function)
            throws IOException {
        o.b(appendable, element, function);
    }

    public static Float c(String s) {
        return p.c(s);
    }

    /**
     * e, k, m and o take the mask and obj pair while f does not, and both forms reach r with their
     * arguments untouched.
     */
    public static boolean e(String s, String other, boolean flag, int mask, Object obj) {
        return r.e(s, other, flag, mask, obj);
    }

    public static boolean f(String s, String other, boolean flag) {
        return r.f(s, other, flag);
    }

    public static boolean g(CharSequence sequence) {
        return r.g(sequence);
    }

    public static String i(CharSequence sequence, int count) {
        return r.i(sequence, count);
    }

    public static String k(String s, String oldValue, String newValue, boolean flag, int mask, Object obj) {
        return r.k(s, oldValue, newValue, flag, mask, obj);
    }

    public static String m(String s, String oldValue, String newValue, boolean flag, int mask, Object obj) {
        return r.m(s, oldValue, newValue, flag, mask, obj);
    }

    public static boolean o(String s, String other, boolean flag, int mask, Object obj) {
        return r.o(s, other, flag, mask, obj);
    }

    public static boolean r(CharSequence sequence, CharSequence other, boolean flag, int mask, Object obj) {
        return StringsKt__StringsKt.r(sequence, other, flag, mask, obj);
    }

    public static int z(CharSequence sequence, char c, int index, boolean flag, int mask, Object obj) {
        return StringsKt__StringsKt.z(sequence, c, index, flag, mask, obj);
    }
}

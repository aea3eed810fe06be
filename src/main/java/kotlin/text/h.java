/*
 * Wraps java.util.regex matching, with each public method forwarding to one private helper. a
 * searches from a start index and b requires the whole input to match; both return null on failure
 * and otherwise a g built from the matcher and input. c turns a match's start and end into a
 * range, and d merges flag values into one int.
 */
package kotlin.text;

import java.util.regex.Matcher;

public final class h {
    public static final MatchResult a(Matcher findMatch, int start, CharSequence input) {
        return e(findMatch, start, input);
    }

    public static final MatchResult b(Matcher matchEntire, CharSequence input) {
        return f(matchEntire, input);
    }

    public static final kotlin.ranges.c_2 c(java.util.regex.MatchResult rangeOf) {
        return g(rangeOf);
    }

    public static final int d(Iterable orFlags) {
        return h(orFlags);
    }

    private static final MatchResult e(Matcher findNext, int start, CharSequence input) {
        // Matcher.find(int) resets the matcher first, so earlier matching state does not affect
        // this search.
        if (!findNext.find(start)) {
            return null;
        }
        return new g(findNext, input);
    }

    private static final MatchResult f(Matcher matchWhole, CharSequence input) {
        if (!matchWhole.matches()) {
            return null;
        }
        return new g(matchWhole, input);
    }

    private static final kotlin.ranges.c_2 g(java.util.regex.MatchResult rangeOf) {
        return kotlin.ranges.g.h(rangeOf.start(), rangeOf.end());
    }

    // Combines the values of all given flags with a bitwise OR.
    private static final int h(Iterable<? extends FlagEnum> orFlags) {
        // Starting from 0 means an empty iterable yields 0, and flags with values 2 and 8 yield
        // 10.
        int flags = 0;
        for (FlagEnum flag : orFlags) {
            flags |= flag.getValue();
        }
        return flags;
    }
}

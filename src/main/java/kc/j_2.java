/*
 * From a start index, finds the earliest position where any of the given strings occurs. Returns
 * that position with the length of the string found, or null if none occurs. A single string
 * searched with case kept goes straight to indexOf; otherwise each position is tried in turn
 * against every string in list order.
 */
package kc;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public final class j_2 extends Lambda implements Function2 {

    public final List<String> strings;

    public final boolean ignoreCase;

    public j_2(List<String> list, boolean ignoreCase) {
        super(2);
        this.strings = list;
        this.ignoreCase = ignoreCase;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CharSequence charSequence = (CharSequence) obj;
        int intValue = ((Number) obj2).intValue();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(charSequence, "$this$$receiver");
        List<String> strings = this.strings;
        boolean ignoreCase = this.ignoreCase;
        Pair match = null;
        // At one position the first matching string in list order wins, even if a longer one also
        // matches: with ["a", "ab"] on "xab" from 0 the result is (1, 1).
        if (ignoreCase || strings.size() != 1) {
            // A negative start is raised to 0, and the range reaches length itself, so an empty
            // string can still match at the very end.
            IntProgression range = new IntRange(intValue = intValue < 0 ? 0 : intValue, charSequence.length());
            // Both branches run the same scan; a String input uses the String regionMatches, and
            // other inputs use the general CharSequence form.
            if (charSequence instanceof String) {
                int last = range.getLast();
                if (intValue <= last) {
                    while (true) {
                        Iterator<String> iterator = strings.iterator();
                        Object found = null;
                        while (true) {
                            if (!iterator.hasNext()) {
                                break;
                            }
                            Object candidate = iterator.next();
                            String str = (String) candidate;
                            // A string that would run past the end of the input does not match at
                            // this position.
                            if (StringsKt.regionMatches(str, 0, (String) charSequence, intValue, str.length(), ignoreCase)) {
                                found = candidate;
                                break;
                            }
                        }
                        String foundString = (String) found;
                        if (foundString != null) {
                            match = new Pair<>(Integer.valueOf(intValue), foundString);
                            break;
                        }
                        // Once the last position is tried with no match, match stays null and the
                        // result is null.
                        if (intValue == last) {
                            break;
                        }
                        intValue++;
                    }
                }
            } else {
                int last = range.getLast();
                if (intValue <= last) {
                    while (true) {
                        Iterator<String> iterator = strings.iterator();
                        Object found = null;
                        while (true) {
                            if (!iterator.hasNext()) {
                                break;
                            }
                            Object candidate = iterator.next();
                            String str = (String) candidate;
                            if (StringsKt.regionMatchesImpl(str, 0, charSequence, intValue, str.length(), ignoreCase)) {
                                found = candidate;
                                break;
                            }
                        }
                        String foundString = (String) found;
                        if (foundString != null) {
                            match = new Pair<>(Integer.valueOf(intValue), foundString);
                            break;
                        }
                        if (intValue == last) {
                            break;
                        }
                        intValue++;
                    }
                }
            }
        } else {
            if (strings.size() == 0) {
                throw new NoSuchElementException("List is empty.");
            }
            if (strings.size() != 1) {
                throw new IllegalArgumentException("List has more than one element.");
            }
            String single = strings.get(0);
            // Here the search is case-sensitive, matching the condition that chose this branch.
            int index = StringsKt.indexOf(charSequence, single, intValue, false);
            if (index >= 0) {
                match = new Pair<>(Integer.valueOf(index), single);
            }
        }
        if (match != null) {
            // The found string is replaced by its length, so (1, "ab") becomes (1, 2).
            return new Pair<>(match.getFirst(), Integer.valueOf(((String) match.getSecond()).length()));
        }
        return null;
    }
}

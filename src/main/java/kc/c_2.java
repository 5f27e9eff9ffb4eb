package kc;

import java.io.Serializable;
import java.util.regex.Pattern;

public final class c_2 implements Serializable {

    public final Pattern nativePattern;

    public c_2() {
        // Loosely accepts hex digits containing a colon, or digits and dots. For example, "::" and
        // "1.2" both match.
        String pattern = "([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)";
        Pattern compile = Pattern.compile(pattern);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(compile, "compile(pattern)");
        nativePattern = compile;
    }

    public final boolean matches(CharSequence input) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(input, "input");
        return nativePattern.matcher(input).matches();
    }

    @Override
    public final String toString() {
        String pattern = nativePattern.toString();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(pattern, "nativePattern.toString()");
        return pattern;
    }
}

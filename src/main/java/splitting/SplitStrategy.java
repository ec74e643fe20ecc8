/*
 * The strategy Guava's Splitter.on(char) builds (a private lambda there): it splits on the chars
 * its matcher matches.
 */
package splitting;

import com.google.common.base.CharMatcher;

public final class SplitStrategy {
    public final CharMatcher matcher;

    public SplitStrategy(CharMatcher matcher) {
        this.matcher = matcher;
    }
}

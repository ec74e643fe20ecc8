/*
 * The strategy Guava's Splitter.on(char) builds (a private lambda there): it splits on the chars
 * its matcher matches.
 */
package splitting;

import com.google.common.base.CharMatcher;

public final class CharMatcherFactory {
    public final CharMatcher matcher;

    public CharMatcherFactory(CharMatcher matcher) {
        this.matcher = matcher;
    }
}

/*
 * androidx.core's FontRequest under the name AppUtils.createEmojiFontConfig uses.
 */
package fonts;

import androidx.core.provider.FontRequest;

import java.util.List;

public final class FontQuery {
    public final FontRequest request;

    public FontQuery(String providerAuthority, String providerPackage, String query, List<List<byte[]>> certificates) {
        this.request = new FontRequest(providerAuthority, providerPackage, query, certificates);
    }
}

/*
 * emoji2's DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper under the name
 * AppUtils.createEmojiFontConfig uses: getSignatures reads a package's signing certificates.
 */
package fontprovider;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

import androidx.emoji2.text.DefaultEmojiCompatConfig;

public class SignatureHelper extends DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper {
    public Signature[] getSignatures(PackageManager packageManager, String providerPackage)
            throws PackageManager.NameNotFoundException {
        return getSigningSignatures(packageManager, providerPackage);
    }
}

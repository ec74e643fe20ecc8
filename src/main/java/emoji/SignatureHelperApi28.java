/*
 * The API 28 SignatureHelper (emoji2's DefaultEmojiCompatConfigHelper_API28), which reads the
 * package's signing certificate history.
 */
package emoji;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

import androidx.emoji2.text.DefaultEmojiCompatConfig;

import fontprovider.SignatureHelper;

public final class SignatureHelperApi28 extends SignatureHelper {
    private final DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper_API28 helper =
            new DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper_API28();

    @Override
    public Signature[] getSignatures(PackageManager packageManager, String providerPackage)
            throws PackageManager.NameNotFoundException {
        return helper.getSigningSignatures(packageManager, providerPackage);
    }
}

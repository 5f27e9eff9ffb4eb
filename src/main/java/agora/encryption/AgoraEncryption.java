/*
 * Builds an Agora EncryptionConfig from the two static fields, which callers can reassign before
 * calling createConfig. It also fills the config's KDF salt from the UTF-8 bytes of a fixed
 * string.
 */
package agora.encryption;

import io.agora.rtc.internal.EncryptionConfig;

import java.nio.charset.StandardCharsets;

public final class AgoraEncryption {

    public static EncryptionConfig.EncryptionMode encryptionMode = EncryptionConfig.EncryptionMode.AES_128_GCM2;

    public static String encryptionKey = "YOUR_ENCRYPTION_KEY";

    public static EncryptionConfig createConfig() {
        EncryptionConfig config = new EncryptionConfig();
        config.encryptionMode = encryptionMode;
        config.encryptionKey = encryptionKey;
        String s = "EncryptionKdfSaltInBase64Strings";
        byte[] saltData = s.getBytes(StandardCharsets.UTF_8);
        // Copies exactly as many bytes as the salt array already holds; a source array shorter
        // than that would throw IndexOutOfBoundsException.
        System.arraycopy(saltData, 0, config.encryptionKdfSalt, 0, config.encryptionKdfSalt.length);
        return config;
    }
}

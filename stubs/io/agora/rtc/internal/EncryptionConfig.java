package io.agora.rtc.internal;

// Stand-in for the Agora RTC engine's EncryptionConfig; the engine accepts it and carries no media to encrypt.

public class EncryptionConfig {
    public enum EncryptionMode {
        AES_128_GCM2
    }

    public EncryptionMode encryptionMode;
    public String encryptionKey;
    public byte[] encryptionKdfSalt;
}

package auth.token;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.UUID;

/**
 * Builds a 22-character URL-safe id from a random UUID.
 */
public final class FidGenerator {

    public static final byte fidHeaderBits =
        Byte.parseByte("01110000", 2);
    public static final byte fidPayloadMask =
        Byte.parseByte("00001111", 2); //keeps only the low nibble

    public final String generateFid() {
        UUID uuid = UUID.randomUUID();
        //16 bytes of the UUID followed by one spare byte
        ByteBuffer b = ByteBuffer.wrap(new byte[17]);
        b.putLong(uuid.getMostSignificantBits());
        b.putLong(uuid.getLeastSignificantBits());
        byte[] raw = b.array();
        // The first byte is overwritten next, so its original value is kept in byte 16.
        raw[16] = raw[0];  // copy the first byte into the spare one
        //keep the low nibble of the first byte and set the fixed header bits
        raw[0] = (byte) (fidHeaderBits | (raw[0] & fidPayloadMask));
        byte[] flags = Base64.encode(raw, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);

        //keep the first 22 characters of the encoded string
        String fid = new String(flags, Charset.defaultCharset());
        // 17 bytes encode to 23 characters without padding. Keeping 22 characters keeps the first
        // 132 bits.
        return fid.substring(0, 22);
    }
}

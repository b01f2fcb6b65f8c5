/*
 * Stand-in for the JDK-internal sun.misc.BASE64Encoder, which JDK 9+ no longer has (and Android never had).
 * Only what ext/utils/SecurityUtils calls: encode(byte[]), handed on to java.util.Base64's MIME encoder.
 */
package sun.misc;

import java.util.Base64;

public class BASE64Encoder {

    public String encode(byte[] bytes) {
        return Base64.getMimeEncoder().encodeToString(bytes);
    }
}

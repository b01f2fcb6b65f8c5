/*
 * Stand-in for the JDK-internal sun.misc.BASE64Decoder, which JDK 9+ no longer has (and Android never had).
 * Only what ext/utils/SecurityUtils calls: decodeBuffer(String), handed on to java.util.Base64's MIME decoder.
 */
package sun.misc;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {

    public byte[] decodeBuffer(String s) throws IOException {
        return Base64.getMimeDecoder().decode(s);
    }
}

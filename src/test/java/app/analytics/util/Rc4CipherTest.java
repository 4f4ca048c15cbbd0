/*
 * Checks that Rc4Cipher.encrypt undoes itself under one key, that its output differs both from the
 * input and from another key's output, and that an empty key gives null. The input is cloned for
 * each call, so plain stays intact even if encrypt alters the array it receives.
 */
package app.analytics.util;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class Rc4CipherTest {

    @Test
    public void encryptingTwiceWithTheSameKeyGivesTheDataBack() {
        byte[] plain = "upload batch 42".getBytes(StandardCharsets.UTF_8);

        byte[] cipher = Rc4Cipher.encrypt(plain.clone(), "secret");
        assertFalse(java.util.Arrays.equals(plain, cipher));
        assertFalse(java.util.Arrays.equals(cipher, Rc4Cipher.encrypt(plain.clone(), "other")));
        assertArrayEquals(plain, Rc4Cipher.encrypt(cipher, "secret"));
        assertNull(Rc4Cipher.encrypt(plain.clone(), ""));
    }
}

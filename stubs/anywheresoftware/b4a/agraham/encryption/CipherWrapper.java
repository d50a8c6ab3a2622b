// Stand-in, in this project, for the B4A library class anywheresoftware.b4a.agraham.encryption.CipherWrapper:
// encrypts and decrypts bytes with a javax.crypto Cipher.
package anywheresoftware.b4a.agraham.encryption;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CipherWrapper {
    private String transformation;

    /** transformation as for Cipher.getInstance, e.g. "DES/ECB/NoPadding". */
    public void Initialize(String transformation) {
        this.transformation = transformation;
    }

    /** useIV is false for the ECB mode used here. */
    public byte[] Encrypt(byte[] data, Key key, boolean useIV) throws Exception {
        return run(Cipher.ENCRYPT_MODE, data, key);
    }

    public byte[] Decrypt(byte[] data, Key key, boolean useIV) throws Exception {
        return run(Cipher.DECRYPT_MODE, data, key);
    }

    private byte[] run(int mode, byte[] data, Key key) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(mode, key);
        return cipher.doFinal(data);
    }

    // Stand-in for the B4A library class CipherWrapper.KeyGeneratorWrapper: holds a secret key.
    public static class KeyGeneratorWrapper {
        private String algorithm;
        private Key key;

        public void Initialize(String algorithm) {
            this.algorithm = algorithm;
        }

        public void KeyFromBytes(byte[] bytes) {
            key = new SecretKeySpec(bytes, algorithm);
        }

        public Key getKey() {
            return key;
        }
    }
}

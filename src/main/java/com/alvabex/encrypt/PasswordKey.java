package com.alvabex.encrypt;

/**
 * A password-based key with its salt, as JNCryptor makes it.
 */
public class PasswordKey {
    final org.cryptonode.jncryptor.PasswordKey key;

    PasswordKey(org.cryptonode.jncryptor.PasswordKey _key) {
        this.key = _key;
    }
}

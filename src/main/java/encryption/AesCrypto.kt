package encryption

import com.renbevia.hcl.commissioning.data.encryption.EncryptionException
import java.security.GeneralSecurityException
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts backup files with AES-256 in GCM mode. Every install of the app uses the same built-in
 * key, so a backup shared from one install (by email) imports on another; the key being in the
 * app, this keeps backups from casual reading and detects altered files, no more. The output is
 * the 12-byte IV followed by the ciphertext with its 16-byte tag.
 */
object AesCrypto {
    private const val KEY_HEX = "96f447b39dbed6b3115bdb367740dbe3b87f034fab95e722daaa9b783e109fb1"
    private const val TRANSFORMATION = "AES/GCM/NoPadding"
    private const val IV_LENGTH = 12
    private const val TAG_BITS = 128

    private val key: SecretKey = SecretKeySpec(KEY_HEX.chunked(2).map { it.toInt(16).toByte() }.toByteArray(), "AES")

    @JvmStatic
    @Throws(EncryptionException::class)
    fun encrypt(data: ByteArray): ByteArray {
        try {
            val iv = ByteArray(IV_LENGTH).also { SecureRandom().nextBytes(it) }
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(TAG_BITS, iv))
            return iv + cipher.doFinal(data)
        } catch (e: GeneralSecurityException) {
            throw EncryptionException("Failed to encrypt data.", e)
        }
    }

    /**
     * Fails with [EncryptionException] for data shorter than the IV and tag, for data written
     * with another key and for altered data.
     */
    @JvmStatic
    @Throws(EncryptionException::class)
    fun decrypt(data: ByteArray): ByteArray {
        if (data.size < IV_LENGTH + TAG_BITS / 8) {
            throw EncryptionException("Encrypted data is too short.", null)
        }
        try {
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH))
            return cipher.doFinal(data, IV_LENGTH, data.size - IV_LENGTH)
        } catch (e: GeneralSecurityException) {
            throw EncryptionException("Failed to decrypt data.", e)
        }
    }
}

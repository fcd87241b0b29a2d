package encryption

import android.content.Context
import com.renbevia.hcl.commissioning.data.encryption.EncryptionException
import util.CollectionUtils
import java.io.FileNotFoundException
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts backup files with AES-256 in GCM mode. The key is generated on first use and kept in
 * the app's private files, so a backup can only be read by the installation that wrote it. The
 * output is the 12-byte IV followed by the ciphertext with its 16-byte tag.
 */
object AesCrypto {
    private const val KEY_FILE = "backup_aes.key"
    private const val TRANSFORMATION = "AES/GCM/NoPadding"
    private const val IV_LENGTH = 12
    private const val TAG_BITS = 128

    private var key: SecretKey? = null

    @JvmStatic
    @Throws(EncryptionException::class)
    fun encrypt(data: ByteArray): ByteArray {
        try {
            val iv = ByteArray(IV_LENGTH).also { SecureRandom().nextBytes(it) }
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.ENCRYPT_MODE, key(CollectionUtils.context), GCMParameterSpec(TAG_BITS, iv))
            return iv + cipher.doFinal(data)
        } catch (e: GeneralSecurityException) {
            throw EncryptionException("Failed to encrypt data.", e)
        } catch (e: IOException) {
            throw EncryptionException("Failed to read the encryption key.", e)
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
            cipher.init(Cipher.DECRYPT_MODE, key(CollectionUtils.context), GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH))
            return cipher.doFinal(data, IV_LENGTH, data.size - IV_LENGTH)
        } catch (e: GeneralSecurityException) {
            throw EncryptionException("Failed to decrypt data.", e)
        } catch (e: IOException) {
            throw EncryptionException("Failed to read the encryption key.", e)
        }
    }

    /** Reads the stored key, or generates and stores one when there is none yet. */
    @Synchronized
    @Throws(IOException::class, GeneralSecurityException::class)
    private fun key(context: Context): SecretKey {
        key?.let { return it }
        val stored = try {
            context.openFileInput(KEY_FILE).use { it.readBytes() }
        } catch (e: FileNotFoundException) {
            null
        }
        val secretKey = if (stored != null && stored.size == 32) {
            SecretKeySpec(stored, "AES")
        } else {
            KeyGenerator.getInstance("AES").apply { init(256) }.generateKey().also { generated ->
                context.openFileOutput(KEY_FILE, Context.MODE_PRIVATE).use { it.write(generated.encoded) }
            }
        }
        key = secretKey
        return secretKey
    }
}

package com.android.base.security.rsa

import android.util.Base64
import java.io.ByteArrayOutputStream
import java.security.KeyFactory
import java.security.interfaces.RSAPublicKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

object RsaUtil {

    /**
     * Encrypts with an RSA public key given as Base64 of its X.509 encoding, RSA/ECB/PKCS1Padding.
     * Data longer than one block (key bytes - 11) is encrypted block by block and the results are
     * joined. Throws on a malformed key.
     */
    fun encryptByPublicKey(data: ByteArray, publicKey: String): ByteArray {
        val keySpec = X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))
        val key = KeyFactory.getInstance("RSA").generatePublic(keySpec) as RSAPublicKey
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        val blockSize = (key.modulus.bitLength() + 7) / 8 - 11
        val out = ByteArrayOutputStream()
        var offset = 0
        while (offset < data.size) {
            val length = minOf(blockSize, data.size - offset)
            out.write(cipher.doFinal(data, offset, length))
            offset += length
        }
        return out.toByteArray()
    }
}

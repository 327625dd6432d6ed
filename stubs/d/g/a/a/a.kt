// Stand-in for an obfuscated APK channel reader. b(File) is the signing-block (V2) reader: this
// stand-in reads no signing block, so it finds nothing. a(File) is the V1 reader: it reads the
// channel from the APK's zip comment, where V1 channel packers write it.
package d.g.a.a

import java.io.File
import java.util.zip.ZipFile

object a {

    /**
     * The APK's zip comment, trimmed; null when the file is not a readable zip or has no comment.
     */
    @JvmStatic
    fun a(file: File): String? {
        return try {
            ZipFile(file).use { zip -> zip.comment?.trim()?.ifEmpty { null } }
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun b(file: File): String? {
        return null
    }
}

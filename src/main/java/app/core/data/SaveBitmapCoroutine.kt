/*
 * Writes the bitmap as a PNG in the cache's temp folder, replacing any file with the same name. It
 * returns a shareable URI, or null if writing fails, and runs synchronously on the calling thread.
 */
package app.core.data

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class SaveBitmapCoroutine(
    private val context: Context,
    private val fileName: String,
    private val bitmap: Bitmap
) {
    fun save(): Uri? {
        val cachePath = File(context.cacheDir, "temp")
        cachePath.mkdirs()

        val file = File(cachePath, "$fileName.png")

        if (file.exists()) {
            file.delete()
        }

        return try {
            FileOutputStream(file).use { out ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, out)
                out.flush()
            }

            // From API 24 the result is a FileProvider content URI with authority
            // packageName.provider; older versions get a plain file URI.
            if (Build.VERSION.SDK_INT >= 24) {
                FileProvider.getUriForFile(
                    context,
                    "${context.applicationContext.packageName}.provider",
                    file
                )
            } else {
                Uri.fromFile(file)
            }
        } catch (e: IOException) {
            null
        }
    }
}

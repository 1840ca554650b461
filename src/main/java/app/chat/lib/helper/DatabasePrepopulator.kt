/*
 * Loads a pair of strings from a bundled asset on the IO dispatcher and returns the 16-character
 * value first.
 */
package app.chat.lib.helper

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DatabasePrepopulator(val context: Context) {
    // Reads a 16-char and an 8-char value from the start of asset "a".
    suspend fun getBaseData(): Pair<String,String> = withContext(Dispatchers.IO) {
        val index = 'a'
        var stream = context.resources.assets.open(index.toString())
        var keyBuffer = CharArray(16)
        var dataBuffer = CharArray(8)

        for (i in 0..15) {
            keyBuffer[i] = stream.read().toChar()
        }
        for (i in 0..7) {
            dataBuffer[i] = stream.read().toChar()
        }
        stream.close()
        Pair(String(keyBuffer), String(dataBuffer))
    }
}

// Stand-in for Firebase Storage (firebase-storage, not served): gs:// references resolve to files under the folder the system property "firebase.storage.dir" names (default: <tmp>/firebase-storage); the bucket is ignored, the path is kept.
package com.google.firebase.storage

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

class FirebaseStorage private constructor() {

    /** "gs://bucket/albums/0/a.jpg" → a reference to <root>/albums/0/a.jpg. */
    fun getReferenceFromUrl(fullUrl: String): StorageReference {
        require(fullUrl.startsWith("gs://")) { "Not a gs:// url: $fullUrl" }
        val path = fullUrl.removePrefix("gs://").substringAfter('/', "")
        return StorageReference(path)
    }

    companion object {
        private val shared by lazy { FirebaseStorage() }

        @JvmStatic
        fun getInstance(): FirebaseStorage = shared

        /** The folder gs:// paths resolve under. */
        val rootDir: File
            get() = File(System.getProperty("firebase.storage.dir")
                ?: File(System.getProperty("java.io.tmpdir"), "firebase-storage").path)
    }
}

class StorageReference internal constructor(val path: String) {

    /** The file this reference stands for. */
    val file: File get() = File(FirebaseStorage.rootDir, path)

    /** The file's bytes; fails when it is missing or larger than [maxDownloadSizeBytes]. */
    fun getBytes(maxDownloadSizeBytes: Long): Task<ByteArray> {
        val f = file
        return when {
            !f.isFile -> Tasks.forException(FileNotFoundException("No object at $path"))
            f.length() > maxDownloadSizeBytes ->
                Tasks.forException(IOException("Object $path is larger than $maxDownloadSizeBytes bytes"))
            else -> Tasks.forResult(f.readBytes())
        }
    }

    override fun equals(other: Any?) = other is StorageReference && other.path == path

    override fun hashCode() = path.hashCode()

    /**
     * This always names the bucket "storage", whereas Firebase gives the real bucket.
     */
    override fun toString() = "gs://storage/$path"
}

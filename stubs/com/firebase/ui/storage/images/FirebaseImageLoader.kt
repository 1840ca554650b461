// Stand-in for FirebaseUI's FirebaseImageLoader (firebase-ui-storage, not served): a Glide ModelLoader that streams a StorageReference's file.
package com.firebase.ui.storage.images

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import com.google.firebase.storage.StorageReference
import java.io.FileInputStream
import java.io.InputStream

class FirebaseImageLoader : ModelLoader<StorageReference, InputStream> {

    class Factory : ModelLoaderFactory<StorageReference, InputStream> {
        override fun build(factory: MultiModelLoaderFactory): ModelLoader<StorageReference, InputStream> =
            FirebaseImageLoader()

        override fun teardown() {}
    }

    override fun buildLoadData(
        model: StorageReference, width: Int, height: Int, options: Options
    ): ModelLoader.LoadData<InputStream> = ModelLoader.LoadData(ObjectKey(model), StorageFetcher(model))

    override fun handles(model: StorageReference) = true

    private class StorageFetcher(private val ref: StorageReference) : DataFetcher<InputStream> {
        private var stream: InputStream? = null

        /**
         * Unlike FirebaseUI, whose fetcher downloads the reference's stream and cancels that
         * download in cancel(), this stub opens a file synchronously and its cancel() does
         * nothing.
         */
        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
            try {
                stream = FileInputStream(ref.file).also { callback.onDataReady(it) }
            } catch (e: Exception) {
                callback.onLoadFailed(e)
            }
        }

        override fun cleanup() {
            stream?.close()
        }

        override fun cancel() {}

        override fun getDataClass(): Class<InputStream> = InputStream::class.java

        override fun getDataSource(): DataSource = DataSource.REMOTE
    }
}

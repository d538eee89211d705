/*
 * Opens an HTTP connection to the given address, decodes the response body into a Bitmap and hands
 * it to the caller's LiveData with postValue, since it runs on a background thread. The emitter
 * always completes, so an IOException while connecting or reading just means nothing is posted.
 */
package com.caldazo.pig.backup

import androidx.lifecycle.MutableLiveData
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/** Task that downloads a bitmap from the given URL */
internal class BitmapLoadTask(
    private val src: String,
    private val liveData: MutableLiveData<android.graphics.Bitmap>
) : CompletableOnSubscribe {
    override fun subscribe(emitter: CompletableEmitter) {
        try {
            val url = URL(src)
            val connection = url.openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            val input = connection.inputStream
            val bitmap = android.graphics.BitmapFactory.decodeStream(input)
            liveData.postValue(bitmap)
        } catch (e: IOException) {
            // do nothing
        }
        emitter.onComplete()
    }
}

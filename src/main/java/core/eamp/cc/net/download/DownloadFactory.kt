/*
 * Streams a URL into a file on a plain background thread with one shared OkHttp client, and
 * reports back on the given activity's UI thread. Each call of startDownload gets its own number
 * from a shared counter, its own stop flag and its own OkHttp call. The returned
 * ServiceStatusListener sets the flag and cancels the call. Every posted callback checks the flag
 * again, so nothing reaches the listener after onStop.
 */
package core.eamp.cc.net.download

import android.app.Activity
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * 下载一个文件到指定路径，回调在Activity的主线程
 */
object DownloadFactory {

    private val client by lazy { OkHttpClient() }
    private val ids = AtomicInteger()

    @JvmStatic
    fun startDownload(activity: Activity, link: String, dirPath: String, downloadStatusListener: DownloadStatusListener): ServiceStatusListener {
        val id = ids.incrementAndGet()
        val stopped = AtomicBoolean(false)
        val call = client.newCall(Request.Builder().url(link).build())
        Thread {
            try {
                call.execute().use { response ->
                    if (!response.isSuccessful) throw IOException("HTTP " + response.code())
                    val body = response.body() ?: throw IOException("empty body")
                    val total = body.contentLength()
                    // dirPath is the path of the file itself, and only its parent directories are
                    // created.
                    val file = File(dirPath)
                    file.parentFile?.mkdirs()
                    var done = 0L
                    body.byteStream().use { input ->
                        file.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            while (!stopped.get()) {
                                val n = input.read(buffer)
                                if (n < 0) break
                                output.write(buffer, 0, n)
                                done += n
                                // Progress is posted once per read chunk of up to 8192 bytes, and
                                // only when the server sent a length above zero; with an unknown
                                // length (-1) no onProgress comes.
                                if (total > 0) {
                                    val current = done.toInt()
                                    activity.runOnUiThread { if (!stopped.get()) downloadStatusListener.onProgress(current, total.toInt()) }
                                }
                            }
                        }
                    }
                    activity.runOnUiThread { if (!stopped.get()) downloadStatusListener.onSuccess(id) }
                }
            } catch (e: Exception) {
                activity.runOnUiThread { if (!stopped.get()) downloadStatusListener.onFailed(e) }
            }
        }.start()
        return object : ServiceStatusListener {
            override fun onStop() {
                stopped.set(true)
                call.cancel()
            }
        }
    }
}

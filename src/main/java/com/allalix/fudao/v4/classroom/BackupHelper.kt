/*
 * Uploads whiteboard op files that have sat in the cache for more than a day. uploadStaleOps picks
 * files by modification time and passes each one to uploadFile, which builds one Rx chain. In that
 * chain, ZipOnSubscribe zips a .ops file on the io scheduler, ZipUploader uploads the result
 * through KSUploadFileHelper, and ChannelPoster posts the returned url with a class id taken from
 * the file name. PostResultConsumer or PostErrorConsumer then ends the chain. Each chain's
 * disposable joins the caller's CompositeDisposable, so disposing it cancels uploads that are
 * still running.
 */
package com.allalix.fudao.v4.classroom

import android.util.Log
import com.allalix.fudao.v4.EventReporter
import com.allalix.fudao.v4.KSUploadFileHelper
import com.allalix.fudao.v4.YxFudao
import com.allalix.fudao.v4.api.ApiServiceFactory
import com.allalix.fudao.v4.api.WhiteboardService
import com.allalix.fudao.v4.api.entity.ChannelReq
import com.allalix.network.YxHttpResult
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

internal object BackupHelper {

    private val service: WhiteboardService by lazy {
        ApiServiceFactory.create(clazz = WhiteboardService::class.java)
    }

    // 判断文件最后被修改的时间是否比当前时刻的时间提前24h以上
    private fun isOlderThanOneDay(file: File): Boolean = System.currentTimeMillis() - file.lastModified() > 24 * 3600 * 1000L

    private fun zipFlowable(file: File): Flowable<Pair<Boolean, File>> {
        // subscribeOn moves the zipping work off the calling thread and onto the io pool.
        return Flowable.create(ZipOnSubscribe(file), BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io())
    }

    /**
     * Writes src as a single entry into a sibling named src.name + ".zip", so 12_a.ops becomes
     * 12_a.ops.zip, replacing any earlier file of that name. src is deleted only if the copy
     * finishes without throwing.
     */
    private fun zipFile(src: File): File {
        val dst = File(src.parent, src.name + ".zip").apply {
            if (exists()) delete()
            createNewFile()
        }
        FileInputStream(src).run {
            // Inside the nested run blocks, read resolves to the FileInputStream, while write,
            // flush and close go to the ZipOutputStream; its close also finishes the entry and the
            // archive.
            ZipOutputStream(FileOutputStream(dst)).run {
                putNextEntry(ZipEntry(src.name))
                val buffer = ByteArray(100 * 1024)
                var len = read(buffer)
                while (len != -1) {
                    write(buffer, 0, len)
                    len = read(buffer)
                }
                flush()
                close()
            }
            close()
        }
        src.delete()
        return dst
    }

    fun uploadStaleOps(compositeDisposable: CompositeDisposable) {
        val ops = File(YxFudao.config.cacheDir, "ops")
        if (ops.exists()) {
            ops.listFiles().forEach {
                // A zip left from an earlier pass got a fresh modification time when zipFile
                // created it, so it waits another full day before it is picked up again.
                if (it.exists() && isOlderThanOneDay(it)) {
                    uploadFile(it, compositeDisposable)
                }
            }
        }
    }

    fun uploadFile(file: File, compositeDisposable: CompositeDisposable) {
        // Any exception along the chain, including one thrown inside a flatMap function, skips the
        // later steps and reaches PostErrorConsumer.
        val disposable = zipFlowable(file)
                .flatMap(ZipUploader)
                // 压缩包上传成功提交服务端新的url
                .flatMap(ChannelPoster(file))
                .subscribe(PostResultConsumer(file), PostErrorConsumer)
        disposable.addTo(compositeDisposable)
    }

    private object PostErrorConsumer : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            if (YxFudao.debugMode) {
                Log.i("fudao-sdk", "CollectBoardOpsTask postUrl msg == ${error.message}")
            }
            // Every failure is logged with -2 whatever its cause, and this consumer deletes
            // nothing.
            YxFudao.clientLogApi?.logGetStateFailed(-2)
        }
    }

    private class PostResultConsumer(private val file: File) : Consumer<YxHttpResult<Any>> {
        override fun accept(result: YxHttpResult<Any>) {
            // The response code is reported for every result, but only code 0 leads to deleting
            // the file that was passed to uploadFile.
            EventReporter.reportError("rt_api_whiteboard_channel", result.code)
            if (result.code != 0) {
                if (YxFudao.debugMode) {
                    Log.i("fudao-sdk", "CollectBoardOpsTask postUrl code == ${result.code} , msg == ${result.msg}")
                }
                YxFudao.clientLogApi?.logGetStateFailed(result.code)
            } else {
                if (YxFudao.debugMode) {
                    Log.i("fudao-sdk", "CollectBoardOpsTask postUrl success")
                }
                file.delete()
                YxFudao.clientLogApi?.logGetStateSuccess()
            }
        }
    }

    private class ChannelPoster(private val file: File) : Function<String, Flowable<YxHttpResult<Any>>> {
        override fun apply(url: String): Flowable<YxHttpResult<Any>> {
            if (YxFudao.debugMode) {
                Log.i("fudao-sdk", "CollectBoardOpsTask uploadKSFailure uploadFile success url == $url")
            }
            val name = file.name // 文件名
            // The class id is the part of the file name before the first underscore, so 1024_x.ops
            // gives 1024. A non-numeric prefix throws NumberFormatException, which flatMap turns
            // into an error for PostErrorConsumer.
            val split = name.split("_")
            val classId = split[0].toInt()
            return service.channel(ChannelReq(classId, url), YxFudao.config.clientInfo)
        }
    }

    private object ZipUploader : Function<Pair<Boolean, File>, Flowable<String>> {
        override fun apply(it: Pair<Boolean, File>): Flowable<String> {
            // ZipOnSubscribe only emits pairs whose first value is true; its failures arrive as
            // onError and never reach this function.
            if (it.first) {
                if (YxFudao.debugMode) {
                    Log.i("fudao-sdk", "CollectBoardOpsTask uploadKSFailure zipFile success")
                }
                return KSUploadFileHelper.upload(it.second)
            } else {
                if (YxFudao.debugMode) {
                    Log.i("fudao-sdk", "CollectBoardOpsTask uploadKSFailure zipFile failure")
                }
                return Flowable.error<String>(Throwable("压缩失败"))
            }
        }
    }

    private class ZipOnSubscribe(private val file: File) : FlowableOnSubscribe<Pair<Boolean, File>> {
        override fun subscribe(emitter: FlowableEmitter<Pair<Boolean, File>>) {
            try {
                var realFile: File?
                val name = file.name
                // Only names ending in .ops are zipped; any other file, such as a zip left from an
                // earlier pass, is uploaded as it is.
                if (name.endsWith(".ops")) {
                    // 压缩文件 成功返回新的文件 重新生成 .zip 结尾的文件
                    realFile = zipFile(file)
                } else {
                    realFile = file
                }
                if (realFile == null) {
                    emitter.onError(Exception("zip file is null"))
                } else {
                    emitter.onNext(Pair(true, realFile))
                    emitter.onComplete()
                }
            } catch (e: Exception) {
                emitter.onError(Exception("zip file error: " + e))
            }

        }
    }
}

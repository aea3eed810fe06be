/*
 * Zips the log directory or file named after the app's package on external storage into a sibling
 * archive, uploads that archive, and reports the outcome against a session id. The work runs as a
 * one-item Flowable on the IO scheduler. The source builds the zip. The mapper stores the archive
 * in a shared Ref and starts the upload. Then either the success consumer or the error consumer
 * reports the result and runs the optional callback, and the archive is deleted only after a
 * non-empty upload reply.
 */
package com.allalix.fudao.v3.util

import android.content.Context
import android.os.Environment
import android.util.Log
import com.allalix.fudao.v3.KSUploadFileHelper
import com.allalix.fudao.v3.YxFudao
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.jvm.internal.Ref

object ZipLogUploader {

    /**
     * The package name is used as the path under external storage, and no filter is passed, so
     * every file in that directory is zipped. The callback runs once after either outcome is
     * reported.
     */
    fun upload(context: Context, sessionId: String, compositeDisposable: CompositeDisposable? = null, function: (() -> Unit)? = null) {
        val packageName = context.packageName
        zipAndUpload(packageName, null, sessionId, compositeDisposable, function)
    }

    private fun zipAndUpload(name: String, filter: CharSequence?, sessionId: String, compositeDisposable: CompositeDisposable?, function: (() -> Unit)?) {
        // keeps the zip file so it can be deleted after a successful upload
        val zipFile = Ref.ObjectRef<File?>()
        // The mapper writes this one Ref before the upload starts, and the success consumer reads
        // it afterwards, so both must share the same instance.
        createZipFlowable(name, filter)
                .flatMap(ZipUploadMapper(zipFile))
                .subscribe(UploadSuccessConsumer(zipFile, sessionId, function), UploadErrorConsumer(sessionId, function))
                .also {
                    // Adding the subscription lets the caller cancel a pending zip or upload by
                    // clearing its container; with null, nothing holds the subscription.
                    compositeDisposable?.add(it)
                }
    }

    private fun createZipFlowable(name: String, filter: CharSequence?): Flowable<Pair<Boolean, File>> {
        // subscribeOn moves the blocking file reads and zip writes onto the IO scheduler instead
        // of the caller's thread.
        return Flowable.create(ZipFlowableSource(name, filter), BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io())
    }

    /**
     * Throws FileNotFoundException when the source path is missing; otherwise returns the finished
     * archive.
     */
    private fun zipLogFiles(fileName: String, filter: CharSequence?): File {
        val sourceFiles = File(Environment.getExternalStorageDirectory(), fileName)
        if (!sourceFiles.exists()) {
            throw FileNotFoundException("log file is not exist")
        }
        // For a source at <external>/com.a.b the archive is <external>/com.a.b.zip, beside the
        // directory rather than inside the folder being listed.
        val zipFile = File(sourceFiles.parent, "${sourceFiles.name}.zip")
        var filis: FileInputStream? = null
        var zos: ZipOutputStream? = null
        val buff = ByteArray(100 * 1024)
        var size: Int

        if (zipFile.exists()) {
            zipFile.delete()
        }
        zipFile.createNewFile()

        val fs = FileOutputStream(zipFile)
        zos = ZipOutputStream(fs)
        if (sourceFiles.isDirectory) {
            // Only direct children are read, and each one becomes an entry named by its bare file
            // name without any folder path.
            sourceFiles.listFiles()
                    .forEach {
                        // A null or empty filter accepts every file; otherwise a file is kept when
                        // its name contains the filter text anywhere.
                        if (filter == null || filter.isEmpty() || it.name.contains(filter)) {
                            if (YxFudao.isDebugMode) {
                                Log.i("fudao-sdk", "zip file ${it.name}")
                            }
                            filis = FileInputStream(it)
                            zos.putNextEntry(ZipEntry(it.name))
                            // Data is copied through the 100 KiB buffer until read returns -1, so
                            // a 250 KiB file is written in chunks of 100, 100 and 50 KiB.
                            size = filis!!.read(buff)
                            while (size != -1) {
                                zos.write(buff, 0, size)
                                size = filis!!.read(buff)
                            }
                            zos.flush()
                            filis!!.close()
                        }
                    }
        } else {
            var fis: FileInputStream? = null
            // A plain file becomes the archive's only entry and is copied the same way.
            fis = FileInputStream(sourceFiles)
            zos.putNextEntry(ZipEntry(sourceFiles.name))
            val b = ByteArray(100 * 1024)
            var i = fis!!.read(b)
            while (i != -1) {
                zos.write(b, 0, i)
                i = fis!!.read(b)
            }
            zos.flush()
            fis!!.close()
        }
        // Closing writes the zip's central directory and closes the underlying FileOutputStream,
        // so the archive is complete only after this call.
        zos.close()
        return zipFile
    }

    private class ZipFlowableSource(private val fileName: String,
                                    private val filter: CharSequence?) : FlowableOnSubscribe<Pair<Boolean, File>> {
        /**
         * On success this emits one pair flagged true and then completes. Any exception during
         * zipping becomes onError with the original exception's text, which the error consumer
         * then reports.
         */
        override fun subscribe(emitter: FlowableEmitter<Pair<Boolean, File>>) {
            try {
                val zipLogFiles = zipLogFiles(fileName, filter)
                if (zipLogFiles == null) {
                    emitter.onError(Exception("zip file is null"))
                } else {
                    emitter.onNext(Pair(true, zipLogFiles))
                    emitter.onComplete()
                }
            } catch (e: Exception) {
                emitter.onError(Exception("zip file error: $e"))
            }
        }
    }

    /**
     * The archive is stored before uploading so that the success consumer can delete it. A false
     * flag yields an error Flowable instead of an upload.
     */
    private class ZipUploadMapper(private val ref: Ref.ObjectRef<File?>) : Function<Pair<Boolean, File>, Flowable<String>> {
        override fun apply(t: Pair<Boolean, File>): Flowable<String> {
            ref.element = t.second
            return if (t.first) {
                KSUploadFileHelper.uploadFile2(t.second)
            } else {
                Flowable.error(Throwable("压缩失败"))
            }
        }
    }

    private class UploadSuccessConsumer(private val ref: Ref.ObjectRef<File?>,
                                        private val sessionId: String,
                                        private val function: (() -> Unit)?) : Consumer<String> {
        /**
         * An empty reply counts as a failed upload: a fixed message is reported and the archive
         * stays on disk. A non-empty reply deletes the archive and is itself reported.
         */
        override fun accept(t: String) {
            if (t.isEmpty()) {
                YxFudao.getClientLogApi()?.reportLog("上传失败", sessionId)
                function?.invoke()
            } else {
                ref.element?.delete()
                YxFudao.getClientLogApi()?.reportLog(t, sessionId)
                function?.invoke()
            }
        }
    }

    private class UploadErrorConsumer(private val sessionId: String,
                                      private val function: (() -> Unit)?) : Consumer<Throwable> {
        /**
         * Zipping errors and upload errors both end here; the throwable's string is reported, and
         * the callback still runs.
         */
        override fun accept(t: Throwable) {
            YxFudao.getClientLogApi()?.reportLog(t.toString(), sessionId)
            function?.invoke()
        }
    }

}

/*
 * Builds a zip of a log file or folder on external storage on an IO thread, uploads it, and
 * reports the outcome against a session id. A Flowable source emits the zip, a mapper starts the
 * upload and records the zip in a shared Ref, and one of two consumers logs the URL or error and
 * then calls onFinished. The shared fileRef is how the success consumer finds the zip to delete,
 * so the mapper must run before it.
 */
package com.allalix.fudao.v4.util

import android.content.Context
import android.os.Environment
import android.util.Log
import com.allalix.fudao.v4.KSUploadFileHelper
import com.allalix.fudao.v4.YxFudao
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.jvm.internal.Ref

object LogZipUploader {

    /**
     * Zips the app's log directory on external storage, uploads it and
     * reports the result for the given session.
     */
    fun uploadLogs(
        context: Context,
        sessionId: String,
        compositeDisposable: CompositeDisposable? = null,
        onFinished: (() -> Unit)? = null
    ) {
        // The package name is used as a path under the external storage root, so a package "a.b"
        // zips the entry at <root>/a.b into <root>/a.b.zip.
        val path = context.packageName
        zipAndUpload(path, null, sessionId, compositeDisposable, onFinished)
    }

    private fun zipAndUpload(
        path: String,
        filter: CharSequence?,
        sessionId: String,
        compositeDisposable: CompositeDisposable?,
        onFinished: (() -> Unit)?
    ) {
        // Holder written by ZipUploadMapper and read by UploadSuccessConsumer; it stays null if
        // zipping fails before mapping.
        val fileRef = Ref.ObjectRef<File?>().apply { element = null }
        // No observeOn is applied, so the consumers run on whatever thread the upload Flowable
        // emits on.
        val uploadDisposable = createZipFlowable(path, filter)
            .flatMap(ZipUploadMapper(fileRef))
            .subscribe(
                UploadSuccessConsumer(fileRef = fileRef, sessionId = sessionId, onFinished = onFinished),
                UploadErrorConsumer(sessionId = sessionId, onFinished = onFinished)
            )
        // Without a container the subscription is not tracked and cannot be cancelled from
        // outside.
        compositeDisposable?.add(uploadDisposable)
    }

    private class ZipFileSource(
        private val path: String, private val filter: CharSequence?
    ) : FlowableOnSubscribe<Pair<Boolean, File>> {
        /**
         * Emits at most one item, so the DROP strategy set in createZipFlowable has little to
         * drop; any thrown exception becomes an error whose text embeds the original.
         */
        override fun subscribe(emitter: FlowableEmitter<Pair<Boolean, File>>) {
            try {
                val file = compressLogFiles(path, filter)
                if (file == null) {
                    emitter.onError(Exception("zip file is null"))
                } else {
                    emitter.onNext(Pair(true, file))
                    emitter.onComplete()
                }
            } catch (e: Exception) {
                emitter.onError(Exception("zip file error: $e"))
            }
        }
    }

    private fun createZipFlowable(
        path: String, filter: CharSequence?
    ): Flowable<Pair<Boolean, File>> {
        // subscribeOn makes the file work in ZipFileSource run on the IO scheduler.
        return Flowable.create(ZipFileSource(path, filter), BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io())
    }

    /**
     * Throws FileNotFoundException when the path is missing, which reaches UploadErrorConsumer
     * through the emitter.
     */
    private fun compressLogFiles(path: String, filter: CharSequence?): File {
        val rootPath = Environment.getExternalStorageDirectory()
        val logFile = File(rootPath, path)
        if (!logFile.exists()) {
            throw FileNotFoundException("log file is not exist")
        }
        // The zip is placed beside the log entry, not inside it, so a directory does not include
        // its own archive.
        val dirPath = logFile.parent
        val zipFileName = logFile.name + ".zip"
        val zipFile = File(dirPath, zipFileName)
        // Any earlier zip is removed so the new archive starts empty.
        if (zipFile.exists()) {
            zipFile.delete()
        }
        zipFile.createNewFile()

        val fos = FileOutputStream(zipFile)
        val zos = ZipOutputStream(fos)
        if (logFile.isDirectory) {
            val inputDataList = logFile.listFiles()
            for (it in inputDataList) {
                // A null or empty filter keeps every file; otherwise only names containing it are
                // added, e.g. filter "err" keeps "err.log" and skips "app.log".
                if (filter != null && filter.isNotEmpty() && !it.name.contains(filter)) {
                    continue
                }
                if (YxFudao.debugMode) {
                    Log.i("fudao-sdk", "zip file ${it.name}")
                }
                val fis = FileInputStream(it)
                zos.putNextEntry(ZipEntry(it.name))
                // 1024 * 100 gives a 102400-byte copy buffer.
                val buffer = ByteArray(1024 * 100)
                var read = fis.read(buffer)
                while (read != -1) {
                    zos.write(buffer, 0, read)
                    read = fis.read(buffer)
                }
                zos.flush()
                fis.close()
            }
        } else {
            val fis = FileInputStream(logFile)
            zos.putNextEntry(ZipEntry(logFile.name))
            val buffer = ByteArray(1024 * 100)
            var read = fis.read(buffer)
            while (read != -1) {
                zos.write(buffer, 0, read)
                read = fis.read(buffer)
            }
            zos.flush()
            fis.close()
        }
        // Closing the zip stream writes the archive's central directory, so the file is complete
        // only after this line.
        zos.close()
        return zipFile
    }

    private class UploadErrorConsumer(
        private val sessionId: String,
        private val onFinished: (() -> Unit)? = null
    ) : io.reactivex.functions.Consumer<Throwable> {
        /**
         * Reports the error text for the session and still calls onFinished, so callers are
         * notified on failure too.
         */
        override fun accept(e: Throwable) {
            YxFudao.clientLogApi?.logCallResult(e.toString(), sessionId)
            onFinished?.invoke()
        }
    }

    private class UploadSuccessConsumer(
        private val fileRef: Ref.ObjectRef<File?>,
        private val sessionId: String,
        private val onFinished: (() -> Unit)? = null
    ) : io.reactivex.functions.Consumer<String> {
        override fun accept(url: String) {
            // Only a non-empty URL counts as success and deletes the local zip; an empty one keeps
            // the zip and logs a fixed failure text.
            if (url.isNotEmpty()) {
                fileRef.element?.delete()
                YxFudao.clientLogApi?.logCallResult(url, sessionId)
                onFinished?.invoke()
            } else {
                YxFudao.clientLogApi?.logCallResult("上传失败", sessionId)
                onFinished?.invoke()
            }
        }
    }

    private class ZipUploadMapper(
        private val fileRef: Ref.ObjectRef<File?>
    ) : io.reactivex.functions.Function<Pair<Boolean, File>, Flowable<String>> {
        /**
         * Stores the zip before branching so the success consumer can delete it later.
         */
        override fun apply(it: Pair<Boolean, File>): Flowable<String> {
            fileRef.element = it.second
            if (it.first) {
                return KSUploadFileHelper.upload(it.second)
            }
            // A false flag turns into an error, handled by UploadErrorConsumer.
            return Flowable.error<String>(Throwable("压缩失败"))
        }
    }
}

/*
 * Builds outgoing messages and forwards history queries. Document messages are created and sent at
 * call time. Images are compressed on an IO thread, uploaded through the cloud source, and turned
 * into sent messages by FileMessageMapper, and the input file is deleted once the upload stream
 * ends. Text messages are created and sent only on subscription.
 */
package com.allalix.fudao.message.data

import com.allalix.fudao.exception.BaseException
import com.allalix.fudao.core.im.ChatManager
import com.allalix.fudao.core.im.MessageRecordCallback
import com.allalix.fudao.im.data.MessageItem
import com.allalix.fudao.message.ImMessageManager
import com.allalix.hfs.fudao.datasource.di.dataSourceKodein
import com.allalix.hfs.fudao.datasource.repositories.KSCloudDataSource
import com.allalix.hfs.fudao.datasource.repositories.entities.ResourceInfo
import io.reactivex.Flowable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import org.kodein.di.direct
import org.kodein.di.generic.instance
import java.io.File

class MessageDataSourceImpl(private val ksCloudDataSource: KSCloudDataSource = dataSourceKodein().direct.instance()) : MessageDataSource {
    override fun loadMessagesForEntity(resourceInfo: ResourceInfo, to: String): Flowable<MessageItem> {

        // Flowable.just evaluates its argument eagerly, so this message is sent even if nothing
        // subscribes.
        return Flowable.just(
                ChatManager.createDocumentMessage(resourceInfo.fileName, resourceInfo.url, to).apply {
                    ChatManager.sendMessage(this)
                }

        )

    }

    override fun loadMessagesFromFile(file: File, to: String): Flowable<MessageItem> {
        return Flowable.fromCallable(CompressImageTask(file))
                .subscribeOn(Schedulers.io())
                .flatMap(Function {
                    ksCloudDataSource.uploadFileAndGetUrl(it)
                })
                .observeOn(Schedulers.io())
                .doFinally(DeleteFileAction(file))
                .flatMap(FileMessageMapper(file, to))
    }

    override fun loadMessagesFromPath(content: String, to: String): Flowable<MessageItem> {
        // Empty text throws here at call time rather than as a stream error.
        if (content.isEmpty()) {
            throw BaseException("content should not be empty!")
        }
        return Flowable.fromCallable(TextMessageTask(content, to)).subscribeOn(Schedulers.io())
    }

    override fun fetchRecords(
            username: String, timestamp: Long, limit: Int, callback: MessageRecordCallback
    ) = ImMessageManager.queryMessageRecords(username, timestamp, limit, callback)
}

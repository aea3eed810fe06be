/*
 * RxJava Action that deletes the given file when run.
 */
package com.allalix.fudao.message.data

import io.reactivex.functions.Action
import java.io.File

internal class DeleteFileAction(private val file: File) : Action {
    override fun run() {
        file.delete()
    }
}

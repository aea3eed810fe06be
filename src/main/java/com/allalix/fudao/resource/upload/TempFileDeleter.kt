/*
 * An RxJava Action that deletes its file when run. The boolean result of delete is ignored.
 */
package com.allalix.fudao.resource.upload

import io.reactivex.functions.Action
import java.io.File

internal class TempFileDeleter(private val file: File): Action {
    override fun run() {
        file.delete()
    }
}

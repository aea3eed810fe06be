/*
 * Kodein type token for PlaybackDataSource, passed when LessonPresenter resolves its default
 * source.
 */
package com.allalix.fudao.lessonplan.detail.dialog

import com.github.salomonbrys.kodein.TypeReference
import com.allalix.hfs.fudao.datasource.repositories.PlaybackDataSource

class PlaybackSourceKey : TypeReference<PlaybackDataSource>()

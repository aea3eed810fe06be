/*
 * Kodein type token that captures the TaskRepository type for bindings and lookups.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.repositories.impl.TaskRepository
import org.kodein.di.TypeReference

class TaskRepositoryToken : TypeReference<TaskRepository>()

/*
 * Kodein binding function that resolves a ResourcesService and a CoursewaresService from the
 * container and passes them, in that order, into a new ResourceRepository.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.channel.api_v1.CoursewaresService
import com.allalix.hfs.fudao.datasource.channel.api_v1.ResourcesService
import com.allalix.hfs.fudao.datasource.repositories.impl.ResourceRepository
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

@Suppress("UNCHECKED_CAST")
internal object ResourceRepositoryProvider : (NoArgSimpleBindingKodein<*>) -> ResourceRepository {
    override fun invoke(kodein: NoArgSimpleBindingKodein<*>): ResourceRepository {
        // Both services are looked up on every invocation, so each repository receives whatever
        // the container's bindings yield at that moment.
        val resourcesService = kodein.instance<ResourcesService>()
        val coursewaresService = kodein.instance<CoursewaresService>()
        return ResourceRepository(resourcesService, coursewaresService)
    }
}

package com.allalix.fudaolog.wrapper

import com.allalix.bosslog.wrapper.LogLineBuilder
import com.allalix.commonlog.template.BaseLogTemplate

/**
 * Builds the real-time log's header line from the app's template and its event lines from the
 * device's columns.
 */
class TemplateWrapper(baseLogTemplate: BaseLogTemplate, contextWrapper: ContextWrapper) :
        LogLineBuilder(baseLogTemplate, contextWrapper)

package com.allalix.fudaolog.printer

import com.allalix.fudaolog.wrapper.TemplateWrapper
import com.mellarel.logger.file.LogFlattener

/**
 * Turns each message into its "base:" header or "event:" line.
 */
class WrappedPrinterFormatter(wrapper: TemplateWrapper) : LogFlattener(wrapper)

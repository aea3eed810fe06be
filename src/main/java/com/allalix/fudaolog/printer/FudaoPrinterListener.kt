package com.allalix.fudaolog.printer

import com.mellarel.logger.file.LogPrinter

/**
 * Writes each line to the log file (a header first in each new file) and hands it to the
 * listener set with setListener.
 */
class FudaoPrinterListener : LogPrinter()

/*
 * Error callback for the member query that follows a participant leaving; it ignores any error.
 */
package com.allalix.fudao.classroom

import io.agora.rtm.ErrorInfo

internal val MemberLeftErrorIgnorer: (ErrorInfo?) -> Unit = { }

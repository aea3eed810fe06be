/*
 * Parameterizes o with Context; di.c with it supplies the Context used for crash-report cleanup.
 */
package com.allalix.fudaoagora.core.softwarecheck

import android.content.Context

import com.github.salomonbrys.kodein.o

internal class ContextTypeToken : o<Context>()

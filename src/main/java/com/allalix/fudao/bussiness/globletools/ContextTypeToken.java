/*
 * Type token used to look up a Context from the dependency container.
 */
package com.allalix.fudao.bussiness.globletools;

import android.content.Context;

import org.kodein.di.TypeReference;

public final class ContextTypeToken
  extends TypeReference<Context>
{
}

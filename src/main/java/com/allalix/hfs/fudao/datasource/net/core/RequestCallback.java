/*
 * Generic interface with no methods; Result only fixes the type argument.
 */
package com.allalix.hfs.fudao.datasource.net.core;

public interface RequestCallback<Result> {
}

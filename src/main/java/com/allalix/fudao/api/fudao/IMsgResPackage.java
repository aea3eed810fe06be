/*
 * Declares an empty marker interface for message resource packages.
 */
package com.allalix.fudao.api.fudao;

public interface IMsgResPackage {
}

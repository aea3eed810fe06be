/*
 * Declares an interface in the cache package that has no members.
 */
package com.allalix.fudao.cache;

public interface Config {
}

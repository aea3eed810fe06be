package com.allalix.fudao.tcp.selector

/**
 * A loser's error when its connect attempt ended without one: it was still running, or another
 * address won first.
 */
internal class EmptyException : Exception("no connection made")

package com.allalix.fudao.lesson

// Runs act only when b is true; always returns false.
fun runIfTrue(b: Boolean?, act: () -> Unit): Boolean {
    return when {
        // A null flag counts as false, so act is skipped.
        b == null || b == false -> false
        else -> {
            act()
            false
        }
    }
}

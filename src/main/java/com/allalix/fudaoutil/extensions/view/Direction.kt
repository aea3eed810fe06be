package com.allalix.fudaoutil.extensions.view

/**
 * The side of a TextView that a compound drawable is put on.
 */
enum class Direction {
    LEFT, TOP, RIGHT, BOTTOM
}

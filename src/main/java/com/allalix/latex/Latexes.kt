package com.allalix.latex

/** The pieces of an answer's parts that show something, one part after the other. */
fun toLatexes(parts: List<List<Latex>>): List<Latex> = parts.flatten().filter { it.content.isNotEmpty() }

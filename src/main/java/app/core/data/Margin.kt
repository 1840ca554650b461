/*
 * Immutable four-sided margin; one argument sets all four sides.
 */
package app.core.data

data class Margin(val left: Int, val top: Int, val right: Int, val bottom: Int) {
    constructor(all: Int) : this(all, all, all, all)
}

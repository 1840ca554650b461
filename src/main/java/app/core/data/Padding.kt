/*
 * Four-sided padding; two arguments mirror left to right and top to bottom.
 */
package app.core.data

data class Padding(val left: Int, val top: Int, val right: Int, val bottom: Int) {
    constructor(left: Int, top: Int) : this(left, top, left, top)
    constructor(all: Int) : this(all, all, all, all)
}

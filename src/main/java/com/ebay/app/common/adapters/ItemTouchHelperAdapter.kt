/*
 * Declares the callback an adapter implements to handle an item swiped at a position, either left
 * or right.
 */
package com.ebay.app.common.adapters

interface ItemTouchHelperAdapter {
    fun onItemSwiped(position: Int, direction: Direction)

    companion object {
        enum class Direction {
            LEFT,
            RIGHT
        }
    }
}

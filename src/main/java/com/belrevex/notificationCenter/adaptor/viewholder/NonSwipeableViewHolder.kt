package com.belrevex.notificationCenter.adaptor.viewholder

/** A row the list never lets the user swipe away. */
interface NonSwipeableViewHolder

package com.belrevex.messageBox.views

import org.jetbrains.anko.constraint.layout.ViewConstraintBuilder

// The chat views' short helpers inside applyConstraintSet { view { ... } }, written from their
// calls in ConversationAdView.

/** Horizontal bias (0: at the start of its constraints). */
fun ViewConstraintBuilder.a(bias: Float) = set.setHorizontalBias(viewId, bias)

/** Vertical bias (0: at the top of its constraints). */
fun ViewConstraintBuilder.b(bias: Float) = set.setVerticalBias(viewId, bias)

/** Width (0: match constraints). */
fun ViewConstraintBuilder.a(width: Int) = set.constrainWidth(viewId, width)

/** How a match-constraints width is taken (1: wrap its content within the constraints). */
fun ViewConstraintBuilder.c(widthDefault: Int) = set.constrainDefaultWidth(viewId, widthDefault)

// Stand-in for Anko's ConstraintLayout support (org.jetbrains.anko:anko-constraint-layout, not
// served): constraintLayout {}, lparams of its children and the applyConstraintSet DSL (connect with margins, width), over AndroidX.
package org.jetbrains.anko.constraint.layout

import android.content.Context
import android.view.View
import android.view.ViewManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import org.jetbrains.anko.addBuilt
import org.jetbrains.anko.withParams
import org.jetbrains.anko.wrapContent

/** A ConstraintLayout whose children take ConstraintLayout.LayoutParams through lparams. */
open class _ConstraintLayout(ctx: Context) : ConstraintLayout(ctx) {
    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent,
                             init: ConstraintLayout.LayoutParams.() -> Unit = {}): T =
        withParams(ConstraintLayout.LayoutParams(width, height), init)
}

fun ViewManager.constraintLayout(init: _ConstraintLayout.() -> Unit): ConstraintLayout =
    addBuilt(_ConstraintLayout((this as android.view.ViewGroup).context), init)

/** Builds a ConstraintSet from the layout's children, lets [init] connect views, applies it. */
fun ConstraintLayout.applyConstraintSet(init: ConstraintSetBuilder.() -> Unit): ConstraintSet {
    val builder = ConstraintSetBuilder()
    builder.clone(this)
    builder.init()
    builder.applyTo(this)
    return builder
}

class ConstraintSetBuilder : ConstraintSet() {
    enum class Side(val value: Int) {
        LEFT(ConstraintSet.LEFT), RIGHT(ConstraintSet.RIGHT), TOP(ConstraintSet.TOP),
        BOTTOM(ConstraintSet.BOTTOM), BASELINE(ConstraintSet.BASELINE),
        START(ConstraintSet.START), END(ConstraintSet.END)
    }

    /** One side of the view bound to one side of a target view (by id), with a margin. */
    class Connection(val sides: Pair<Side, Side>, val targetId: Int, val margin: Int = 0)

    /** Constraints of this view (it gets an id when it has none). */
    operator fun View.invoke(init: ViewConstraintBuilder.() -> Unit) {
        ViewConstraintBuilder(idOf(this), this@ConstraintSetBuilder).init()
    }

    infix fun Pair<Side, Side>.of(targetViewId: Int): Connection = Connection(this, targetViewId)

    infix fun Pair<Side, Side>.of(targetView: View): Connection = Connection(this, idOf(targetView))

    infix fun Connection.margin(margin: Int): Connection = Connection(sides, targetId, margin)

    private fun idOf(view: View): Int {
        if (view.id == View.NO_ID) view.id = View.generateViewId()
        return view.id
    }
}

class ViewConstraintBuilder(val viewId: Int, val set: ConstraintSetBuilder) {
    fun connect(vararg connections: ConstraintSetBuilder.Connection) {
        for (c in connections) {
            set.connect(viewId, c.sides.first.value, c.targetId, c.sides.second.value, c.margin)
        }
    }

    /** The constrained width (0: match constraints). */
    var width: Int
        get() = set.getConstraint(viewId).layout.mWidth
        set(value) = set.constrainWidth(viewId, value)
}

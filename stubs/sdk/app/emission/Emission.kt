// Stand-in for the SDK's R8-merged flow collector (`app.emission.Emission`): app.loader.PageLoadLambda
// collects a flow through it into a Source. The first argument picked the merged class's role; the
// one role used (1) forwards each value to the source.
package app.emission

import app.source.Source
import kotlinx.coroutines.flow.FlowCollector

class Emission(role: Int, private val source: Source) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        source.send(value)
    }
}

package app.loader

import app.emission.Emission
import app.source.Source
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

// Collects the flow into an Emission built around the source.
class PageLoadLambda(private val `$flow`: Flow<*>, private val `$source`: Source): suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val tmp0 = this.`$flow`
    val tmp1 = Emission(1, `$source`)
    // Suspends until the flow completes; exceptions from the flow or collector reach the caller.
    tmp0.collect(tmp1)
  }
}

package collector

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * The collector handed to a flow's block: each emit goes on to [collector], in the collecting
 * coroutine's [context], until [releaseIntercepted] ends the collection.
 */
class CoroutineScopeImpl<T>(collector: FlowCollector<T>, context: CoroutineContext) : FlowCollector<T> {
    private var collector: FlowCollector<T>? = collector
    private var context: CoroutineContext? = context

    override suspend fun emit(value: T) {
        // After releaseIntercepted, emit throws IllegalStateException with this message instead of
        // reaching a dropped collector.
        val downstream = checkNotNull(collector) { "emit after the collection ended" }
        downstream.emit(value)
    }

    /** Drops the collector and context held for the collection. */
    fun releaseIntercepted() {
        // Dropping both lets them be collected while this object is still referenced.
        collector = null
        context = null
    }
}

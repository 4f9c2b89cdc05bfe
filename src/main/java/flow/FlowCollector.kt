package flow

/** The collector a flow emits to. */
typealias FlowCollector<T> = kotlinx.coroutines.flow.FlowCollector<T>

/** A flow of values of any type, collected with [FlowCollector]. */
typealias CollectorBase = kotlinx.coroutines.flow.Flow<Any?>

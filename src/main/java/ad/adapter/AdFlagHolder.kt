package ad.adapter

/** Whether ads are on; a DispatchTask of kind 0 turns them off. */
class AdFlagHolder {
    /**
     * Volatile, so a change made on one thread is seen by the others.
     */
    @Volatile
    @JvmField
    var enabled: Boolean = true
}

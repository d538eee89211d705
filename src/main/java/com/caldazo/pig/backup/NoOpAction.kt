package com.caldazo.pig.backup

import io.reactivex.functions.Action

/** Completion action that does nothing */
internal object NoOpAction : Action {
    /**
     * Used where only the LiveData side effect matters; completion needs no handling.
     */
    override fun run() {}
}

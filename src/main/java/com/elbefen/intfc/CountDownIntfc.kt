/*
 * Callback contract for a countdown: formatted time each tick, then completion.
 */
package com.elbefen.intfc

interface CountDownIntfc {

    fun onTick(timer: String)

    fun onFinish()
}

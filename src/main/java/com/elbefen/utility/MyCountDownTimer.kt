/*
 * Android countdown timer that turns the remaining milliseconds into an "MM:SS" string for a
 * CountDownIntfc listener on each tick, and forwards completion to that same listener.
 */
package com.elbefen.utility

import android.os.CountDownTimer

import com.elbefen.intfc.CountDownIntfc

class MyCountDownTimer(

        private val millisInFuture: Long,

        countDownInterval: Long,

        private val countDownIntfc: CountDownIntfc)

    : CountDownTimer(millisInFuture, countDownInterval) {


    override fun onTick(millisUntilFinished: Long) {

        // Integer division drops the fraction, so 9,999 ms shows as 9 seconds.
        var timer = millisUntilFinished / 1000

        // From 60 seconds up the minute digit is fixed at 1, so 75 s shows as "01:15" and 60 s as "01:00".
        if (timer >= 60) {
            timer -= 60
            if (timer < 10)
                countDownIntfc.onTick("01:0" + timer.toString())
            else
                countDownIntfc.onTick("01:" + timer.toString())
        } else {

            // Single digits get a leading zero, so 7 s shows as "00:07".
            if (timer < 10) {
                countDownIntfc.onTick("00:0" + timer.toString())
            } else
                countDownIntfc.onTick("00:" + timer.toString())
        }

    }


    override fun onFinish() {
        countDownIntfc.onFinish()
    }

}

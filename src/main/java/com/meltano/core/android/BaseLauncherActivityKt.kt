@file:JvmName("BaseLauncherActivityKt")

package com.meltano.core.android

/**
 * Default logo display duration.
 */
const val DIF_LOGO_SHOW_DURATION: Long= 10L
const val ACTION_WORK_DONE="BaseLauncherActivity.ACTION_WORK_DONE"

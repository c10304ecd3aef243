package com.meltano.core.upgrade

/**开始工作*/
private const val ON_WORK_START				= 1
/**时间已经超时*/
private const val ON_TIME_OUT				= 2
/**工作已经完成*/
private const val ON_WORK_FINISH			= 3

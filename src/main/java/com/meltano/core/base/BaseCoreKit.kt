package com.meltano.core.base

/**
 * StartUp 基类，所有的启动类都应该继承该类
 */
abstract class BaseCoreKit

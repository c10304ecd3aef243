package com.meltano.core.base

/**
 * 模块化开发桥接至管理类的唯一对象
 */
interface CharacterModelBridge

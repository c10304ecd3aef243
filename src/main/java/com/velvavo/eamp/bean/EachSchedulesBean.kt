/*
 * Declares an empty schedule type with no fields, constructors or behavior.
 */
package com.velvavo.eamp.bean

class EachSchedulesBean

/*
 * Holds no state and sends no requests beyond what BaseViewModel provides.
 */
package com.velvavo.eamp.viewmodel

import com.velvavo.eamp.base.bind.BaseViewModel

class MySessionViewModel : BaseViewModel() {

}

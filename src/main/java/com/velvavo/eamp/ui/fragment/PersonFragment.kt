package com.velvavo.eamp.ui.fragment

/**
 * Result code for a completed profile edit.
 */
private const val MODIFY_INFO_OK = 1004

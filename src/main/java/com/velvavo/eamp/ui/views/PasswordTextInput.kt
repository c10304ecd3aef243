/*
 * An EditText preset for password entry, with masked input, no background and vertically centred
 * text.
 */
package com.velvavo.eamp.ui.views

import android.content.Context
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.Gravity

import androidx.appcompat.widget.AppCompatEditText

class PasswordTextInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatEditText(
    context, attrs, defStyleAttr
) {
    init {
        // The password variation marks the field as a password, while the transformation masks the
        // shown characters.
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        transformationMethod = PasswordTransformationMethod.getInstance()
        background=null
        gravity=Gravity.CENTER_VERTICAL
    }
}

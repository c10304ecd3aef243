package com.meltano.eamp.im.ui.adapter

/**
 * A picture offered in the message bottom panel: its path (content uri or file path) and whether it
 * is checked for sending.
 */
class ImageBean {
    /**
     * Null until set; check starts false, so a new picture is not chosen.
     */
    var path: String? = null
    var check = false
}

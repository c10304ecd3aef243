package com.meltano.eamp.im.utils.emoji

import com.meltano.eamp.im.constant.Constant

/**
 * Turns emoji short codes (":smile:", the keys of Constant.uniEmojMap) into the emoji characters.
 */
object EmojiParser {

    /**
     * The text with every known short code replaced by its emoji; other text is left as it is.
     */
    @JvmStatic
    fun demojizedText(text: String): String {
        // Without a colon no short code can be present, so the map is not walked.
        if (text.indexOf(':') < 0) return text
        var result = text
        // Codes are replaced in the map's order, each wherever it occurs.
        for ((code, point) in Constant.uniEmojMap) {
            if (result.contains(code)) {
                result = result.replace(code, String(Character.toChars(point)))
            }
        }
        return result
    }

    /**
     * Whether the text holds one of the panel's emoji characters (the message input deletes such a
     * piece as a whole).
     */
    @JvmStatic
    fun noEmoji(text: String): Boolean {
        // true means one of the emoji characters was found.
        for (point in Constant.uniEmojMap.values) {
            if (text.contains(String(Character.toChars(point)))) return true
        }
        return false
    }
}

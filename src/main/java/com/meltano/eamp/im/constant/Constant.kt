/*
 * Supplies two lookup tables keyed by text tokens: a fresh one-entry map from a placeholder token
 * to a drawable name, and a cached map from colon-wrapped emoji short codes to Unicode code point
 * integers. The first table is rebuilt on every read of its getter, so nothing a caller puts into
 * it survives to the next read. The second is filled on the first read and kept in a private
 * nullable field. Every later read returns that same instance, so changes made through it are seen
 * by all callers. Both are LinkedHashMap, so iteration follows insertion order: for the emoji map,
 * :smile: comes first and :nose: last.
 */
package com.meltano.eamp.im.constant

import java.util.LinkedHashMap

object Constant {

    val drawable: LinkedHashMap<String, String>
        get() {
            // A new map is created on each call, so every result holds exactly one entry.
            val map = LinkedHashMap<String, String>()
            // The backslash escapes the dollar sign, so the key is the literal six-character text
            // ${ard} and no string template is evaluated.
            map["\${ard}"] = "drawable000"
            return map
        }

    /**
     * Cache behind uniEmojMap: null until the first read of that property, then holding the filled
     * map; nothing here sets it back to null.
     */
    private var mEmojiMap: java.util.LinkedHashMap<String, Int>? = null

    /**
     * Emoji short codes mapped to their Unicode code points, built on first access.
     */
    val uniEmojMap: java.util.LinkedHashMap<String, Int>
        get() {
            if (mEmojiMap != null) {
                // The cast is needed because mEmojiMap is a mutable property, which Kotlin will
                // not smart-cast after the null check.
                return mEmojiMap as java.util.LinkedHashMap<String, Int>
            }
            // The empty map is stored in the field before it is filled, so the field is already
            // non-null while the puts below are running.
            mEmojiMap = java.util.LinkedHashMap()
            mEmojiMap!![":smile:"] = 0x1f604
            mEmojiMap!![":blush:"] = 0x1F60A
            mEmojiMap!![":smiley:"] = 0x1f603
            mEmojiMap!![":wink:"] = 0x1f609
            mEmojiMap!![":heart_eyes:"] = 0x1F60D
            mEmojiMap!![":kissing_heart:"] = 0x1F618
            mEmojiMap!![":kissing_closed_eyes:"] = 0x1F61A
            mEmojiMap!![":flushed:"] = 0x1f633
            mEmojiMap!![":pensive:"] = 0x1F614
            mEmojiMap!![":grin:"] = 0x1F601
            mEmojiMap!![":stuck_out_tongue_winking_eye:"] = 0x1F61C
            mEmojiMap!![":stuck_out_tongue_closed_eyes:"] = 0x1F61D
            mEmojiMap!![":unamused:"] = 0x1F612
            mEmojiMap!![":smirk:"] = 0x1f60f
            mEmojiMap!![":sweat:"] = 0x1F613
            mEmojiMap!![":relieved:"] = 0x1F60C
            mEmojiMap!![":disappointed:"] = 0x1F61E
            mEmojiMap!![":confounded:"] = 0x1F616
            mEmojiMap!![":disappointed_relieved:"] = 0x1F625
            mEmojiMap!![":cold_sweat:"] = 0x1f630
            mEmojiMap!![":fearful:"] = 0x1f628
            mEmojiMap!![":persevere:"] = 0x1F623
            mEmojiMap!![":cry:"] = 0x1F622
            mEmojiMap!![":sob:"] = 0x1F62D
            mEmojiMap!![":joy:"] = 0x1f602
            mEmojiMap!![":astonished:"] = 0x1f632
            mEmojiMap!![":scream:"] = 0x1f631
            mEmojiMap!![":angry:"] = 0x1F620
            mEmojiMap!![":rage:"] = 0x1f621
            mEmojiMap!![":sleepy:"] = 0x1F62A
            mEmojiMap!![":mask:"] = 0x1f637
            mEmojiMap!![":imp:"] = 0x1F47F
            mEmojiMap!![":alien:"] = 0x1F47D
            mEmojiMap!![":yellow_heart:"] = 0x1F49B
            mEmojiMap!![":blue_heart:"] = 0x1F499
            mEmojiMap!![":purple_heart:"] = 0x1F49C
            mEmojiMap!![":heartpulse:"] = 0x1F497
            mEmojiMap!![":green_heart:"] = 0x1F49A
            mEmojiMap!![":broken_heart:"] = 0x1F494
            mEmojiMap!![":heartbeat:"] = 0x1F493
            mEmojiMap!![":cupid:"] = 0x1F498
            // 0x2728, like 0x2755, 0x2754, 0x270a and 0x270b, lies within 0xFFFF and so fits in
            // one UTF-16 char.
            mEmojiMap!![":sparkles:"] = 0x2728
            mEmojiMap!![":star2:"] = 0x1f31f
            mEmojiMap!![":anger:"] = 0x1F4A2
            mEmojiMap!![":grey_exclamation:"] = 0x2755
            mEmojiMap!![":grey_question:"] = 0x2754
            mEmojiMap!![":zzz:"] = 0x1F4A4
            mEmojiMap!![":dash:"] = 0x1F4A8
            mEmojiMap!![":sweat_drops:"] = 0x1F4A6
            mEmojiMap!![":notes:"] = 0x1f3b6
            mEmojiMap!![":musical_note:"] = 0x1f3b5
            mEmojiMap!![":fire:"] = 0x1F525
            mEmojiMap!![":poop:"] = 0x1F4A9
            mEmojiMap!![":thumbsup:"] = 0x1F44D
            mEmojiMap!![":thumbsdown:"] = 0x1F44E
            mEmojiMap!![":ok_hand:"] = 0x1F44C
            mEmojiMap!![":punch:"] = 0x1F44A
            mEmojiMap!![":fist:"] = 0x270a
            mEmojiMap!![":wave:"] = 0x1F44B
            mEmojiMap!![":raised_hand:"] = 0x270b
            mEmojiMap!![":open_hands:"] = 0x1F450
            mEmojiMap!![":point_up_2:"] = 0x1F446
            mEmojiMap!![":point_down:"] = 0x1F447
            mEmojiMap!![":point_right:"] = 0x1F449
            mEmojiMap!![":point_left:"] = 0x1F448
            mEmojiMap!![":raised_hands:"] = 0x1F64C
            mEmojiMap!![":pray:"] = 0x1F64F
            mEmojiMap!![":clap:"] = 0x1F44F
            mEmojiMap!![":muscle:"] = 0x1F4AA
            mEmojiMap!![":couple:"] = 0x1F46B
            mEmojiMap!![":dancer:"] = 0x1F483
            mEmojiMap!![":couplekiss:"] = 0x1F48F
            mEmojiMap!![":couple_with_heart:"] = 0x1F491
            mEmojiMap!![":nail_care:"] = 0x1F485
            mEmojiMap!![":boy:"] = 0x1F466
            mEmojiMap!![":girl:"] = 0x1F467
            mEmojiMap!![":woman:"] = 0x1F469
            mEmojiMap!![":man:"] = 0x1F468
            mEmojiMap!![":baby:"] = 0x1F476
            mEmojiMap!![":older_woman:"] = 0x1F475
            mEmojiMap!![":older_man:"] = 0x1F474
            mEmojiMap!![":construction_worker:"] = 0x1F477
            mEmojiMap!![":angel:"] = 0x1F47C
            mEmojiMap!![":princess:"] = 0x1F478
            mEmojiMap!![":skull:"] = 0x1F480
            mEmojiMap!![":footprints:"] = 0x1F463
            mEmojiMap!![":kiss:"] = 0x1f48b
            mEmojiMap!![":lips:"] = 0x1F444
            mEmojiMap!![":ear:"] = 0x1F442
            mEmojiMap!![":eyes:"] = 0x1F440
            mEmojiMap!![":nose:"] = 0x1f443
            // Returns the cached instance itself, so a caller that edits it changes what every
            // later read sees.
            return mEmojiMap as java.util.LinkedHashMap<String, Int>
        }

}

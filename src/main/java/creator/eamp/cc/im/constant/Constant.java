/*
 * Supplies lookup tables that turn chat-text tokens into display values: getEmoji maps ${...}
 * tokens to "emoNNN" names, getUniEmojMap maps :shortcode: tokens to Unicode code points, and
 * getDrawable maps one token to a name. The first two tables are built on their first call, kept
 * in public static fields and returned as that same instance afterwards. Both are LinkedHashMaps,
 * so iteration follows insertion order, and both put a "${删除N}" key after each run of 20 emoji.
 * Nothing else in the class touches the cached fields.
 */
package creator.eamp.cc.im.constant;

import java.util.LinkedHashMap;

/**
 * 常量
 */
public class Constant {
    /**
     * Cache filled by getEmoji; it stays null until that method runs, and setting it back to null
     * makes the next call rebuild the table.
     */
    public static LinkedHashMap<String, String> emojMap = null;
    /**
     * Cache filled by getUniEmojMap, with the same lazy rule as emojMap; values are mostly code
     * points, but the ${删除N} keys hold the small integers 1 to 4.
     */
    public static LinkedHashMap<String, Integer> emojiMap = null;

    /**
     * Unlike the other two getters, this one keeps nothing in a field, so every call returns a new
     * one-entry map that the caller may change freely.
     */
    public static LinkedHashMap<String, String> getDrawable() {
        // The variable is local and starts as null, so the check below always passes and a new map
        // is made on every call.
        LinkedHashMap<String, String> dmap = null;
        if (dmap == null) {
            dmap = new LinkedHashMap<>();
        }
        dmap.put("${ard}", "drawable000");
        return dmap;
    }

    /**
     * Returns the cached table when one exists; otherwise it builds it, stores it in emojiMap and
     * returns it, so each caller gets the shared instance and any change one caller makes is seen
     * by all later callers.
     */
    public static LinkedHashMap<String, Integer> getUniEmojMap() {
        if (emojiMap != null) {
            return emojiMap;
        } else {
            // Insertion order matters here: a LinkedHashMap iterates in put order, so a caller
            // walking the entries gets this exact sequence of 95 entries, 91 code points plus 4
            // marker keys.
            emojiMap = new LinkedHashMap<>();
            // Values are Unicode code points stored as int; those above 0xFFFF, such as 0x1F604,
            // need a surrogate pair when turned into a Java String, while 0x2728 below fits in one
            // char.
            emojiMap.put(":smile:", 0x1F604);
            emojiMap.put(":blush:", 0x1F60A);
            emojiMap.put(":smiley:", 0x1F603);
            emojiMap.put(":wink:", 0x1F609);
            emojiMap.put(":heart_eyes:", 0x1F60D);
            emojiMap.put(":kissing_heart:", 0x1F618);
            emojiMap.put(":kissing_closed_eyes:", 0x1F61A);
            emojiMap.put(":flushed:", 0x1F633);
            emojiMap.put(":pensive:", 0x1F614);
            emojiMap.put(":grin:", 0x1F601);
            emojiMap.put(":stuck_out_tongue_winking_eye:", 0x1F61C);
            emojiMap.put(":stuck_out_tongue_closed_eyes:", 0x1F61D);
            emojiMap.put(":unamused:", 0x1F612);
            emojiMap.put(":smirk:", 0x1F60F);
            emojiMap.put(":sweat:", 0x1F613);
            emojiMap.put(":relieved:", 0x1F60C);
            emojiMap.put(":disappointed:", 0x1F61E);
            emojiMap.put(":confounded:", 0x1F616);
            emojiMap.put(":disappointed_relieved:", 0x1F625);
            emojiMap.put(":cold_sweat:", 0x1F630);
            // The first marker sits at iteration index 20, after exactly 20 code-point entries;
            // its value 1 is far below any code point in the table, so it can be told apart from
            // the emoji entries.
            emojiMap.put("${删除1}", 1);
            emojiMap.put(":fearful:", 0x1F628);
            emojiMap.put(":persevere:", 0x1F623);
            emojiMap.put(":cry:", 0x1F622);
            emojiMap.put(":sob:", 0x1F62D);
            emojiMap.put(":joy:", 0x1F602);
            emojiMap.put(":astonished:", 0x1F632);
            emojiMap.put(":scream:", 0x1F631);
            emojiMap.put(":angry:", 0x1F620);
            emojiMap.put(":rage:", 0x1F621);
            emojiMap.put(":sleepy:", 0x1F62A);
            emojiMap.put(":mask:", 0x1F637);
            emojiMap.put(":imp:", 0x1F47F);
            emojiMap.put(":alien:", 0x1F47D);
            emojiMap.put(":yellow_heart:", 0x1F49B);
            emojiMap.put(":blue_heart:", 0x1F499);
            emojiMap.put(":purple_heart:", 0x1F49C);
            emojiMap.put(":heartpulse:", 0x1F497);
            emojiMap.put(":green_heart:", 0x1F49A);
            emojiMap.put(":broken_heart:", 0x1F494);
            emojiMap.put(":heartbeat:", 0x1F493);
            // Second marker, again after 20 emoji, at index 41; the markers fall at indexes 20,
            // 41, 62 and 83.
            emojiMap.put("${删除2}", 2);
            emojiMap.put(":cupid:", 0x1F498);
            emojiMap.put(":sparkles:", 0x2728);
            emojiMap.put(":star2:", 0x1F31F);
            emojiMap.put(":anger:", 0x1F4A2);
            emojiMap.put(":grey_exclamation:", 0x2755);
            emojiMap.put(":grey_question:", 0x2754);
            emojiMap.put(":zzz:", 0x1F4A4);
            emojiMap.put(":dash:", 0x1F4A8);
            emojiMap.put(":sweat_drops:", 0x1F4A6);
            emojiMap.put(":notes:", 0x1F3B6);
            emojiMap.put(":musical_note:", 0x1F3B5);
            emojiMap.put(":fire:", 0x1F525);
            emojiMap.put(":poop:", 0x1F4A9);
            emojiMap.put(":thumbsup:", 0x1F44D);
            emojiMap.put(":thumbsdown:", 0x1F44E);
            emojiMap.put(":ok_hand:", 0x1F44C);
            emojiMap.put(":punch:", 0x1F44A);
            emojiMap.put(":fist:", 0x270A);
            emojiMap.put(":wave:", 0x1F44B);
            emojiMap.put(":raised_hand:", 0x270B);
            emojiMap.put("${删除3}", 3);
            emojiMap.put(":open_hands:", 0x1F450);
            emojiMap.put(":point_up_2:", 0x1F446);
            emojiMap.put(":point_down:", 0x1F447);
            emojiMap.put(":point_right:", 0x1F449);
            emojiMap.put(":point_left:", 0x1F448);
            emojiMap.put(":raised_hands:", 0x1F64C);
            emojiMap.put(":pray:", 0x1F64F);
            emojiMap.put(":clap:", 0x1F44F);
            emojiMap.put(":muscle:", 0x1F4AA);
            emojiMap.put(":couple:", 0x1F46B);
            emojiMap.put(":dancer:", 0x1F483);
            emojiMap.put(":couplekiss:", 0x1F48F);
            emojiMap.put(":couple_with_heart:", 0x1F491);
            emojiMap.put(":nail_care:", 0x1F485);
            emojiMap.put(":boy:", 0x1F466);
            emojiMap.put(":girl:", 0x1F467);
            emojiMap.put(":woman:", 0x1F469);
            emojiMap.put(":man:", 0x1F468);
            emojiMap.put(":baby:", 0x1F476);
            emojiMap.put(":older_woman:", 0x1F475);
            emojiMap.put("${删除4}", 4);
            // Only 11 emoji follow the last marker, so the final run is shorter than 20 and no
            // marker closes it.
            emojiMap.put(":older_man:", 0x1F474);
            emojiMap.put(":construction_worker:", 0x1F477);
            emojiMap.put(":angel:", 0x1F47C);
            emojiMap.put(":princess:", 0x1F478);
            emojiMap.put(":skull:", 0x1F480);
            emojiMap.put(":footprints:", 0x1F463);
            emojiMap.put(":kiss:", 0x1F48B);
            emojiMap.put(":lips:", 0x1F444);
            emojiMap.put(":ear:", 0x1F442);
            emojiMap.put(":eyes:", 0x1F440);
            emojiMap.put(":nose:", 0x1F443);
            return emojiMap;
        }
    }

    /**
     * Same lazy build-and-cache rule as getUniEmojMap, kept in emojMap; the result is a shared
     * table of 110 entries, 105 emoji names plus 5 marker keys.
     */
    public static LinkedHashMap<String, String> getEmoji() {
        if (emojMap != null) {
            return emojMap;
        } else {
            emojMap = new LinkedHashMap<>();

            // Keys are the ${...} tokens matched in text; values are numbered "emoNNN" names that
            // skip the markers. For a normal entry the number equals its iteration index minus the
            // markers before it, so ${微笑} at index 0 gives emo000 and ${偷笑} at index 21 gives
            // emo020.
            emojMap.put("${微笑}", "emo000");
            emojMap.put("${撇嘴}", "emo001");
            emojMap.put("${色}", "emo002");
            emojMap.put("${发呆}", "emo003");

            emojMap.put("${得意}", "emo004");
            emojMap.put("${流泪}", "emo005");
            emojMap.put("${害羞}", "emo006");
            emojMap.put("${闭嘴}", "emo007");

            emojMap.put("${睡}", "emo008");
            emojMap.put("${大哭}", "emo009");
            emojMap.put("${尴尬}", "emo010");
            emojMap.put("${发怒}", "emo011");

            emojMap.put("${调皮}", "emo012");
            emojMap.put("${呲牙}", "emo013");
            emojMap.put("${惊讶}", "emo014");
            emojMap.put("${难过}", "emo015");

            emojMap.put("${酷}", "emo016");
            emojMap.put("${冷汗}", "emo017");
            emojMap.put("${抓狂}", "emo018");
            emojMap.put("${吐}", "emo019");

            // Every marker maps to the same value, emo_delete, so a lookup by value cannot tell
            // which marker it came from; only the key carries the number. The first four marker
            // keys are also keys in getUniEmojMap.
            emojMap.put("${删除1}", "emo_delete");

            emojMap.put("${偷笑}", "emo020");
            emojMap.put("${可爱}", "emo021");
            emojMap.put("${白眼}", "emo022");
            emojMap.put("${傲慢}", "emo023");

            emojMap.put("${饥饿}", "emo024");
            emojMap.put("${困}", "emo025");
            emojMap.put("${惊恐}", "emo026");
            emojMap.put("${流汗}", "emo027");

            emojMap.put("${憨笑}", "emo028");
            emojMap.put("${大兵}", "emo029");
            emojMap.put("${奋斗}", "emo030");
            emojMap.put("${咒骂}", "emo031");

            emojMap.put("${疑问}", "emo032");
            emojMap.put("${嘘}", "emo033");
            emojMap.put("${晕}", "emo034");
            emojMap.put("${折磨}", "emo035");

            emojMap.put("${衰}", "emo036");
            emojMap.put("${骷髅}", "emo037");
            emojMap.put("${敲打}", "emo038");
            emojMap.put("${再见}", "emo039");

            emojMap.put("${删除2}", "emo_delete");

            emojMap.put("${擦汗}", "emo040");
            emojMap.put("${抠鼻}", "emo041");
            emojMap.put("${鼓掌}", "emo042");
            emojMap.put("${糗大了}", "emo043");

            emojMap.put("${坏笑}", "emo044");
            emojMap.put("${左哼哼}", "emo045");
            emojMap.put("${右哼哼}", "emo046");
            emojMap.put("${哈欠}", "emo047");

            emojMap.put("${鄙视}", "emo048");
            emojMap.put("${委屈}", "emo049");
            emojMap.put("${快哭了}", "emo050");
            emojMap.put("${阴险}", "emo051");

            emojMap.put("${亲亲}", "emo052");
            emojMap.put("${吓}", "emo053");
            emojMap.put("${可怜}", "emo054");
            emojMap.put("${菜刀}", "emo055");

            emojMap.put("${西瓜}", "emo056");
            emojMap.put("${啤酒}", "emo057");
            emojMap.put("${篮球}", "emo058");
            emojMap.put("${乒乓}", "emo059");

            emojMap.put("${删除3}", "emo_delete");

            emojMap.put("${咖啡}", "emo060");
            emojMap.put("${饭}", "emo061");
            emojMap.put("${猪头}", "emo062");
            emojMap.put("${玫瑰}", "emo063");

            emojMap.put("${凋谢}", "emo064");
            emojMap.put("${示爱}", "emo065");
            emojMap.put("${爱心}", "emo066");
            emojMap.put("${心碎}", "emo067");

            emojMap.put("${蛋糕}", "emo068");
            emojMap.put("${闪电}", "emo069");
            emojMap.put("${炸弹}", "emo070");
            emojMap.put("${刀}", "emo071");

            emojMap.put("${足球}", "emo072");
            emojMap.put("${瓢虫}", "emo073");
            emojMap.put("${便便}", "emo074");
            emojMap.put("${月亮}", "emo075");

            emojMap.put("${太阳}", "emo076");
            emojMap.put("${礼物}", "emo077");
            emojMap.put("${拥抱}", "emo078");
            emojMap.put("${强}", "emo079");

            // Fourth marker at index 83; the emoji just before it, ${强}, is emo079, as 79 emoji
            // precede it.
            emojMap.put("${删除4}", "emo_delete");

            emojMap.put("${弱}", "emo080");
            emojMap.put("${握手}", "emo081");
            emojMap.put("${胜利}", "emo082");
            emojMap.put("${抱拳}", "emo083");

            emojMap.put("${勾引}", "emo084");
            emojMap.put("${拳头}", "emo085");
            emojMap.put("${差劲}", "emo086");
            emojMap.put("${爱你}", "emo087");

            emojMap.put("${NO}", "emo088");
            emojMap.put("${OK}", "emo089");
            emojMap.put("${爱情}", "emo090");
            emojMap.put("${飞吻}", "emo091");

            emojMap.put("${跳跳}", "emo092");
            emojMap.put("${发抖}", "emo093");
            emojMap.put("${怄火}", "emo094");
            emojMap.put("${转圈}", "emo095");

            emojMap.put("${磕头}", "emo096");
            emojMap.put("${回头}", "emo097");
            emojMap.put("${跳绳}", "emo098");
            emojMap.put("${挥手}", "emo099");

            // Fifth marker, with no counterpart in getUniEmojMap, which stops at ${删除4}.
            emojMap.put("${删除5}", "emo_delete");

            // The final run holds 5 emoji and ends without a marker; ${激动} at index 105, after 100
            // emoji and 5 markers, gets emo100, and the last, ${右太极}, gets emo104.
            emojMap.put("${激动}", "emo100");
            emojMap.put("${街舞}", "emo101");
            emojMap.put("${献吻}", "emo102");
            emojMap.put("${左太极}", "emo103");
            emojMap.put("${右太极}", "emo104");

            // From here on the same instance is returned, so entries a caller adds or removes stay
            // in the table for every later call.
            return emojMap;
        }

    }
}

/*
 * A stateless singleton of helpers for validating, converting and formatting strings, numbers,
 * dates and file sizes for display. Most methods go through isEmpty and o2s, so null, "" and the
 * literal text "null" are treated alike as missing input. Numeric conversions catch their own
 * parse failures and return 0, 0.0 or false instead of throwing. The three pattern strings are the
 * only fields, read by the validators and compiled again on each call, and no method depends on
 * another being called first.
 */
package com.velvavo.eamp.base.util

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.format.DateFormat
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import java.math.BigDecimal
import java.security.MessageDigest
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.regex.Pattern

/**
 * @desc 字符串工具类
 */
object StrUtils {

    /**
     * 手机号正则
     */
    private var PHONE_NUM_FORMAT = "^[1][3-9][0-9]{9}\$"

    /**
     * 金额的正则
     */
    private var MONEY_NUM_FORMAT = "(^[1-9]([0-9]+)?(\\.[0-9]{1,2})?\$)|(^(0){1}\$)|(^[0-9]\\.[0-9]([0-9])?\$)"


    /**
     * Seventeen digits, then one final character taken from the bracketed class.
     */
    private var ID_NUMBER = "^\\d{17}[0-9|X|x]$"
    /**
     * @desc 是否是手机号
     */
    fun isPhoneNum(phoneNum: String): Boolean {
        // Matches only an 11-digit string whose first digit is 1 and whose second digit is 3 to 9.
        return if (isEmpty(phoneNum)) {
            false
        } else Pattern.compile(PHONE_NUM_FORMAT).matcher(phoneNum).matches()

    }

    /**
     * @desc 是否为金额
     */
    fun isMoney(str: String): Boolean {
        // Accepts "0", a whole number without a leading zero with up to two decimals, or one digit
        // with one or two decimals: "12.5" and "0.05" pass, "012" and "1.234" fail.
        return if (isEmpty(str)) {
            false
        } else Pattern.compile(MONEY_NUM_FORMAT).matcher(str).matches()

    }

    /**
     * @desc double 格式
     */
    fun isDouble(str: String): Boolean {
        if (isEmpty(str)) {
            return false
        }
        if (str.contains(".")) {
            // Only the position of the first dot is checked, not whether the characters are
            // digits: "3.14" gives 1 >= 4-3, which is true, and "3.141" gives 1 >= 2, which is
            // false.
            return str.indexOf(".") >= str.length - 3
        }
        return true
    }

    /**
     * @desc 判断object是否为空或空字符串
     */
    fun isEmpty(o: Any?): Boolean {
        // Any non-null object other than these two strings counts as present, so the number 0 is
        // not empty.
        return o == null || o == "" || o == "null"
    }

    /**
     * @desc object 转 String
     */
    @JvmStatic
    fun o2s(o: Any?): String {
        // null, "" and "null" all become "", so callers can parse the result without a null check.
        return if (isEmpty(o)) "" else o!!.toString()
    }

    /**
     * @desc objet 转 double
     */
    fun formatDouble(o: Any): Double {
        var d = 0.0
        if (!isEmpty(o)) {
            try {
                // A value that cannot be parsed leaves d at 0.0.
                d = java.lang.Double.valueOf(o2s(o))
            } catch (e: Exception) {
            }

        }
        return d
    }

    /**
     * @desc object 转 boolean
     */
    fun formatBoolean(o: Any?): Boolean {
        var b = false
        if (!isEmpty(o)) {
            try {
                // Boolean.valueOf yields true only for "true" in any letter case, so every other
                // text gives false.
                b = java.lang.Boolean.valueOf(o2s(o))
            } catch (e: Exception) {
            }

        }
        return b
    }

    /**
     * @desc 格式化金额
     */
    fun decimalFormat(obj: Any?): String {
        if (obj == null) {
            return ""
        }
        val str = obj.toString()
        var df: DecimalFormat
        // The pattern depends on the integer part. "0.5" uses "0.00" and gives "0.50". "0.125"
        // uses "0.##" and gives "0.12" under DecimalFormat's default half-even rounding. "12.3"
        // uses "#.00" and gives "12.30".
        if (str.contains(".")) {
            val top = o2s(obj).substring(0, str.indexOf("."))
            if (top == "0") {
                val bottom = o2s(obj).substring(str.indexOf(".") + 1, str.length)
                if (bottom.length < 2) {
                    df = DecimalFormat("0.00")
                } else {
                    df = DecimalFormat("0.##")
                }
            } else {
                df = DecimalFormat("#.00")
            }
        } else {
            // "0" gives "0.00", while "5" uses "#.00" and gives "5.00".
            if (str == "0") {
                df = DecimalFormat("0.00")
            } else {
                df = DecimalFormat("#.00")
            }

        }
        // DecimalFormat cannot format a String, so text is parsed into a BigDecimal first, which
        // also keeps its exact digits. Other objects are passed as they are and must be numbers.
        return df.format(if (obj is String) BigDecimal(str) else obj)
    }

    /**
     * @desc object 转换成integer
     */
    fun formatInteger(o: Any?): Int {
        var n = 0
        try {
            // Parsing as a Double first lets "3.9" become 3 by truncation. null becomes "", which
            // fails to parse, so the result stays 0.
            n = o2s(o).toDouble().toInt()
        } catch (e: Exception) {
        }
        return n
    }

    /**
     * @desc object 转 long
     */
    fun formatLong(o: Any?): Long {
        var n: Long = 0
        try {
            // Same path as formatInteger, but it truncates to a Long.
            n = o2s(o).toDouble().toLong()
        } catch (e: Exception) {
        }
        return n
    }

    /**
     * @desc 格式化日期为yyyy-MM-dd的字符串
     */
    fun formatDay(year: Int, month: Int, day: Int): CharSequence {
        val calendar = Calendar.getInstance()
        calendar.set(year, month - 1, day)  //month -1 是因为 calendar的月份是从0 到 11
        return formatDay(calendar.timeInMillis)
    }

    /**
     * @desc 时间戳转换时间
     */
    fun formatDay(timestemp: Long): CharSequence {
        return DateFormat.format("yyyy-MM-dd", timestemp)
    }

    /**
     * @desc 格式化时间格式
     */
    fun formatTime(timestemp: Long): CharSequence {
        return DateFormat.format("yyyy-MM-dd kk:mm", timestemp)
    }

    fun formatTime(timestemp: Array<String>): CharSequence {
        var times = ""
        val length = timestemp.size
        for (i in 0 until length) {
            // The first two parts are followed by "-", the third by a space, the middle ones by
            // ":", and the last by nothing. Five parts "24","5","6","9","7" give "24-05-06 09:07".
            if (i < 2) times = times + toDouble(timestemp[i]) + "-"
            if (i == 2) times = times + toDouble(timestemp[i]) + " "
            if (i > 2 && i < timestemp.size - 1) times =
                times + toDouble(timestemp[i]) + ":"
            if (i == timestemp.size - 1) times = times + toDouble(timestemp[i])
        }
        return times
    }

    /**
     * Left-pads a single character with "0", so "5" becomes "05". Longer strings are returned
     * unchanged.
     */
    private fun toDouble(s: String): String {
        return if (s.length < 2) {
            "0$s"
        } else s
    }

    fun subTime(timestemp: String): String {
        var time = ""
        // Keeps the text before the first 'T'. Input without a 'T' gives "".
        if (!TextUtils.isEmpty(timestemp) && timestemp.contains("T")) {
            time = timestemp.substring(0, timestemp.indexOf("T"))
        }
        return time
    }

    /**
     * @desc 格式化时间为秒
     */
    fun formatTimeForSecond(timestemp: Long): CharSequence {
        return DateFormat.format("yyyy-MM-dd kk:mm:ss", timestemp)
    }

    /**
     * @desc 格式化成无年的时间
     */
    fun formatTimeNoYear(timestemp: Long): CharSequence {
        return DateFormat.format("MM-dd kk:mm", timestemp)
    }

    /**
     * @desc 格式化成通知时间
     */
    fun formatTimeNotification(timestemp: Long): CharSequence {
        val timestempStr = DateFormat.format("yyyy-MM-dd HH:mm", timestemp).toString()
        // The formatted text always has one space, so split yields the date and the time.
        val split = timestempStr.split(" ".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        val nowTimestemp = formatDay(System.currentTimeMillis())
        return if (split.size == 2) {
            // A timestamp from today shows only its time, such as "09:30". An older one shows only
            // its date.
            if (split[0] == nowTimestemp.toString()) split[1] else split[0]
        } else nowTimestemp
    }

    /**
     * @desc 匹配搜索文字为特定颜色
     */
    fun matcherSearchText(
        context: Context,
        color: Int,
        text: String?,
        vararg keyword: String
    ): SpannableString {
        var text = text
        // The span is built on the unescaped text, so match positions refer to the characters the
        // user sees.
        val ss = SpannableString(text)
        // Both the text and each keyword are escaped, so the contains check compares like with
        // like and the pattern matches metacharacters literally.
        text = escapeExprSpecialWord(text)
        if (keyword.size > 0) {
            for (str in keyword) {
                val escapedKeyword = escapeExprSpecialWord(str)
                if (text!!.contains(escapedKeyword!!) && !isEmpty(escapedKeyword)) {

                    try {
                        val pattern = Pattern.compile(escapedKeyword)
                        val matcher = pattern.matcher(ss)
                        // Every occurrence gets its own span. The color argument is a resource id
                        // resolved through ContextCompat.
                        while (matcher.find()) {
                            val start = matcher.start()
                            val end = matcher.end()
                            ss.setSpan(
                                ForegroundColorSpan(ContextCompat.getColor(context, color)),
                                start,
                                end,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    } catch (e: Exception) {
                        // A pattern or span failure is only logged, and the keywords handled
                        // before it keep their spans.
                        LogUtil.e("错误：", e.toString())
                    }

                }
            }
        }
        return ss
    }

    /**
     * @desc 正则表达式关键字转义
     */
    fun escapeExprSpecialWord(keyword: String?): String? {
        var keyword = keyword
        if (!isEmpty(keyword)) {
            // The backslash comes first, so backslashes added for later characters are not escaped
            // again. For example, "a+b" becomes "a\+b".
            val fbsArr = arrayOf("\\", "$", "(", ")", "*", "+", "[", "]", "?", "^", "{", "}", "|")
            for (key in fbsArr) {
                if (keyword!!.contains(key)) {
                    keyword = keyword.replace(key, "\\" + key)
                }
            }
        }
        return keyword
    }

    /**
     * @desc 格式化金钱, 保留两位小数
     */
    fun formatMoney(money: Double): String {
        // Uses the default locale, so grouping and the decimal sign follow it. With comma
        // grouping, 1234.567 gives "1,234.57".
        val format = NumberFormat.getNumberInstance()
        format.maximumFractionDigits = 2
        return format.format(money)
    }

    /**
     * @desc 格式化左移两位小数点
     */
    fun formatLeftPoint(money: Int): String {
        val v = BigDecimal(money)
        // The integer is read as hundredths: 1234 gives "12.34" and 5 gives "0.05".
        return v.movePointLeft(2).toString()
    }

    /**
     * @desc 密码格式数字+字母
    </br> */
    fun isPassword(phonePassword: String): Boolean {
        if (isEmpty(phonePassword)) {
            return false
        }
        var isDigit = false//定义一个boolean值，用来表示是否包含数字
        var isLetter = false//定义一个boolean值，用来表示是否包含字母
        val str = phonePassword.toCharArray()
        val len = str.size
        // Returns as soon as both an ASCII digit and an ASCII letter have been seen. Other
        // characters are allowed, so "ab#1" passes and "abcd" fails.
        for (i in 0 until len) {
            if (str[i] in '0'..'9') {
                isDigit = true
            }
            if (str[i] in 'A'..'Z' || str[i] in 'a'..'z') {
                isLetter = true
            }
            if (isDigit && isLetter) {
                return true
            }
        }
        return false
    }

    /**
     * @desc 账号打码显示
     */
    fun formatPasswordAccount(str: String): String {
        val stringBuilder =  StringBuilder()
        return if (str.contains("@")) {
            val index = str.indexOf("@") / 2
            stringBuilder.append(str.substring(0, index))
            var length = str.indexOf("@") - index
            for (i in 0 until length) {
                stringBuilder.append("*")
            }
            stringBuilder.append(str.substring(str.indexOf("@"))).toString()
        } else if (str.length >= 11) {
            // Input of 11 or more characters keeps the first three characters and everything from
            // index 7, so "12345678901" becomes "123****8901". Shorter input without '@' is
            // returned as it is.
            stringBuilder.append(str.substring(0, 3)).append("****").append(str.substring(7))
                .toString()
        } else {
            str
        }
    }

    fun getTerm(str: String?): String {
        if (str == null) return ""
        // Trailing empty items are dropped, so "1,3,5," gives "1~5" and "2" gives "2".
        val s = str.split(",".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        val last = s.size - 1
        return if (s.size == 1) {
            s[0]
        } else s[0] + "~" + s[last]
    }

    fun getTermMin(str: String): String {
        if (isEmpty(str)) return ""
        val s = str.split(",".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        // Returns the first comma-separated item, or "" when the split produces none.
        return if (s.isNotEmpty()) s[0] else ""
    }


    fun getTag(str: String): Array<String> {
        val s = str.split(",".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        return s
    }


    fun secondForMinute(str: String): String {
        // Integer division truncates, so "125" gives "2". Text that is not an integer throws
        // NumberFormatException.
        return (str.toInt() / 60).toString()
    }


    /**
     * @desc daysBetween(date1,date2)
     * <p style="margin-top:12px;">
     * 计算两个日期之间相差的天数
     * </p>
     * @param smdate 较小的时间
     * @param bdate  较大的时间
     * @return 相差天数
     */
    fun daysBetween(smdate: Date?, bdate: Date?): Int {
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            // Formatting and then parsing with a date-only pattern drops the time of day, so only
            // calendar dates are compared.
            val format1 = sdf.parse(sdf.format(smdate!!))
            val format2 = sdf.parse(sdf.format(bdate!!))
            val cal = Calendar.getInstance()
            cal.time = format1!!
            val time1 = cal.timeInMillis
            cal.time = format2!!
            val time2 = cal.timeInMillis
            // Whole days are counted by dividing milliseconds by 86,400,000. A later smdate gives
            // a negative count, and a null argument or any error gives 0.
            return ((time2 - time1) / (1000 * 3600 * 24)).toString().toInt()
        } catch (e: Exception) {
            return 0
        }

    }

    fun getDate(str: String): Long? {
        if (!isEmpty(str)) {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
            var date: Long = 0
            try {
                // Text that does not match "yyyy-MM-dd HH:mm" leaves date at 0. Only empty input
                // returns null.
                date = sdf.parse(str)!!.time
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            return date
        }
        return null
    }

    fun getSecondTimestamp(date: Date?): String {
        if (null == date) {
            return ""
        }
        val timestamp = date.time.toString()
        val length = timestamp.length
        // Dropping the last three digits turns milliseconds into whole seconds, so 1500 ms gives
        // "1". Values under 1000 ms give "".
        return if (length > 3) {
            StrUtils.o2s(timestamp.substring(0, length - 3))
        } else {
            ""
        }
    }


    /**
     * @desc 字符串必须是字母和数字组合
     */
    fun verificationPassword(str: String): Boolean {
        // The lookaheads require at least one digit and one letter, and the body allows only ASCII
        // letters and digits. Unlike isPassword, it rejects "ab#1".
        return Regex("^(?=.*[0-9])(?=.*[a-zA-Z])([a-zA-Z0-9])+\$").matches(str)
    }


    fun frontCompWithZore(sourceDate: Int, formatLength: Int): String {
        // An Int is never empty under isEmpty, so this always formats: (7, 3) gives "007".
        return if (StrUtils.isEmpty(sourceDate)) "" else String.format(
            "%0" + formatLength + "d",
            sourceDate
        )
    }

    /**
     * @desc 省份证号验证
     */
    fun isIdNumber(idNumber: String): Boolean {
        return if (isEmpty(idNumber)) {
            false
        } else Pattern.compile(ID_NUMBER).matcher(idNumber).matches()

    }

    /**
     * @desc 通过字节码计算md5
     */
    fun getMD5Str(str: String): String? {
        val digest: MessageDigest?
        try {
            digest = MessageDigest.getInstance("MD5")
            // Kotlin's toByteArray encodes as UTF-8.
            digest.update(str.toByteArray())
            val byteArray = digest.digest()
            val md5StrBuff = StringBuffer()
            for (element in byteArray) {
                var e = element.toInt()
                // Each signed byte is shifted into 0 to 255, and values below 16 get a leading
                // zero. The result is a 32-character lowercase hex string, or null if the digest
                // fails.
                if (e < 0) {
                    e += 256
                }
                if (e < 16) {
                    md5StrBuff.append("0")
                }
                md5StrBuff.append(Integer.toHexString(e))
            }
            return md5StrBuff.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * @desc 转换文件大小
     */
    fun getFormatSize(size: Double): String {
        val kiloByte = size / 1024
        // Each unit is 1024 of the one below. Values under 1024 print the raw double, such as
        // "500.0B".
        if(kiloByte<1) return "${size}B"
        val megaByte = kiloByte / 1024
        // Rounding mode 4 is half-up to two places, so 1536.0 gives "1.50KB".
        if(megaByte<1) return "${BigDecimal(kiloByte.toString()).setScale(2,4).toPlainString()}KB"
	    val gigaByte = megaByte / 1024
	    if(gigaByte<1) return "${BigDecimal(megaByte.toString()).setScale(2,4).toPlainString()}MB"
	    val teraBytes = gigaByte / 1024
	    if(teraBytes<1) return "${BigDecimal(gigaByte.toString()).setScale(2,4).toPlainString()}GB"
	    return BigDecimal(teraBytes).setScale(2, 4).toPlainString() + "TB"
    }

	/**
	 * 判断当前字符串是否是URL
	 * @param url 当前字符串
	 * @return 字符串是否是URL
	 */
	fun isUrl(url: String?): Boolean {
		var isUrl = false
		if (url != null) {
			// 判断字符串是否以"http://"或"https://"开头
			if (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://")) {
				isUrl = true
			}
		}
		return isUrl
	}
}

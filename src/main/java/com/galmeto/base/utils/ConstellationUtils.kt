/*
 * Maps a birth month and day to a sign name from a fixed list. It joins them into one number and
 * checks inclusive ranges in calendar order.
 */
package com.galmeto.base.utils

val constellationList = listOf(
    "水瓶座",
    "双鱼座",
    "白羊座",
    "金牛座",
    "双子座",
    "巨蟹座",
    "狮子座",
    "处女座",
    "天秤座",
    "天蝎座",
    "射手座",
    "摩羯座"
)
fun getConstellationStr(month: String, day: String): String {
    // toInt drops a leading zero from the month, but the day is appended as given. Month "03" with
    // day "21" gives 321, which matches 321..420 and returns index 2. Non-numeric input throws
    // NumberFormatException.
    val month = month.toInt().toString()+day
    val constellationNum= month.toInt()
    if (120 <= constellationNum && constellationNum <= 218)
        return constellationList[0]
    if (219 <= constellationNum && constellationNum <= 320)
        return constellationList[1]
    if (321 <= constellationNum && constellationNum <= 420)
        return constellationList[2]
    if (421 <= constellationNum && constellationNum <= 520)
        return constellationList[3]
    if (521 <= constellationNum && constellationNum <= 621)
        return constellationList[4]
    if (622 <= constellationNum && constellationNum <= 722)
        return constellationList[5]
    if (723 <= constellationNum && constellationNum <= 822)
        return constellationList[6]
    if (823 <= constellationNum && constellationNum <= 922)
        return constellationList[7]
    if (923 <= constellationNum && constellationNum <= 1022)
        return constellationList[8]
    if (1023 <= constellationNum && constellationNum <= 1121)
        return constellationList[9]
    if (1122 <= constellationNum && constellationNum <= 1221)
        return constellationList[10]
    // Unmatched values, including 1222..1231 and 101..119, fall through to the last entry.
    return constellationList[11]

}

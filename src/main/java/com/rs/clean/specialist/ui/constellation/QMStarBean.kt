package com.rs.clean.specialist.ui.constellation

/**
 * Every field is nullable, but the selection adapter force-unwraps isId, name and timeJ, so listed
 * beans need them set.
 */
class QMStarBean(
    var isId: Int? = null, //icon
    var name: String? = null, //名字
    var time: String? = null, //时间
    var timeJ: String? = null, //时间
    var sunLevel: Float? = null, //  太阳运势评分
    var moeyLevel: Float? = null, // 财富运势评分
    var loveLevel: Float? = null, //爱情运势评分
    var workLevel: Float? = null, //工作运势评分
    var content: String? = null //太阳运势详情
) {
}

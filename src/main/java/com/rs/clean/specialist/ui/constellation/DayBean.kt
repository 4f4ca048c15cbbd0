package com.rs.clean.specialist.ui.constellation

/**
 * Ratings on a 0 to 5 scale for one day, with the lucky star, colour and number and a summary text.
 */
data class DayBean(val summary: Int?, val love: Int?, val money: Int?, val career: Int?, val health: Int?, val star: String?, val color: String?, val number: String?, val presummary: String?) {
}

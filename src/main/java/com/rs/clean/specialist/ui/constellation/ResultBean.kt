package com.rs.clean.specialist.ui.constellation

/**
 * The fortune of one sign: day values for today and tomorrow, text sections for week, month and year.
 */
data class ResultBean(val today: DayBean?, val tomorrow: DayBean?, val week: MonthBean?, val month: MonthBean?, val year: MonthBean?) {
}

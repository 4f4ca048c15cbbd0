/*
 * Holds a date with summary, job, love, money, career and health texts.
 */
package com.rs.clean.specialist.ui.constellation

data class MonthBean(val date:String,val summary:String,val job:String,val love:String,val money:String,val career:String,val health:String) {
}

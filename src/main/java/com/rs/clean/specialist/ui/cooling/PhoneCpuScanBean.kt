package com.rs.clean.specialist.ui.cooling

/**
 * One line of the cooling scan list; isComplate turns true once that step has run.
 */
class PhoneCpuScanBean(var content: String, var isComplate: Boolean)

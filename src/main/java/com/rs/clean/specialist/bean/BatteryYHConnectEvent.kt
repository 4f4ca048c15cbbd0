/*
 * Event describing the charger connection. The constructors set only the connected flag and type,
 * so percent, health and the temperature string stay at 0 or null.
 */
package com.rs.clean.specialist.bean

class BatteryYHConnectEvent {
    var isConnected = false
    var conncectType = 0
    var percent = 0
    var batteryTem: String? = null
    var batteryHealth = 0 // 电池健康度

    constructor()
    constructor(connected: Boolean, conncectType: Int) {
        isConnected = connected
        this.conncectType = conncectType
    }

    constructor(connected: Boolean) {
        isConnected = connected
    }
}

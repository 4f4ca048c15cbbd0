/*
 * Holds one battery reading. Voltage and temperature are kept as text, status and health as ints,
 * and the level both as an int and as text. Each value is set on its own. Getters exist only for
 * voltage, temperature and the int level.
 */
package com.rs.clean.specialist.bean;

/**
 * One battery reading, from a battery-changed broadcast.
 */
public class BatteryYHChangeEvent {
    private String batteryVoltage;
    private String batteryTem;
    private int status;
    /**
     * percent and batteryPercent are set separately, and nothing here keeps the two values in
     * step.
     */
    private int percent;
    private String batteryPercent;
    private int batteryHealth;

    public String getBatteryVoltage() {
        return batteryVoltage;
    }

    public void setBatteryVoltage(String batteryVoltage) {
        this.batteryVoltage = batteryVoltage;
    }

    public String getBatteryTem() {
        return batteryTem;
    }

    public void setBatteryTem(String batteryTem) {
        this.batteryTem = batteryTem;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setBatteryPercent(String batteryPercent) {
        this.batteryPercent = batteryPercent;
    }

    public void setBatteryHealth(int batteryHealth) {
        this.batteryHealth = batteryHealth;
    }
}

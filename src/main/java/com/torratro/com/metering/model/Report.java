/*
 * Plain mutable holder for one device's readings and status: meter reading, balance, identity,
 * battery levels, door states and power supply. Each field has a getter and a setter that do no
 * validation.
 */
package com.torratro.com.metering.model;

public class Report {

	/**
	 * open is text, not a flag like the door fields, so it holds whatever string the caller sets.
	 */
	private String open;
	private float lastRead;
	private float balance;
	private String name;
	private String numSerial;
	private float batteryServo;
	private float batteryBackup;
	/**
	 * Unset booleans read as false and unset floats as 0, so they look the same as real false or
	 * zero values.
	 */
	private boolean doorEngine;
	private boolean frontDoor;
	/**
	 * bateria is stored on its own; no setter derives it from batteryServo or batteryBackup or
	 * copies it to them.
	 */
	private float bateria;
	private String powerSupply;
	
	public float getBatteryBackup() {
		return batteryBackup;
	}
	public void setBatteryBackup(float batteryBackup) {
		this.batteryBackup = batteryBackup;
	}
	public float getBatteryServo() {
		return batteryServo;
	}
	public void setBatteryServo(float batteryServo) {
		this.batteryServo = batteryServo;
	}
	public boolean isDoorEngine() {
		return doorEngine;
	}
	public void setDoorEngine(boolean doorEngine) {
		this.doorEngine = doorEngine;
	}
	public boolean isFrontDoor() {
		return frontDoor;
	}
	public void setFrontDoor(boolean frontDoor) {
		this.frontDoor = frontDoor;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNumSerial() {
		return numSerial;
	}
	public void setNumSerial(String numSerial) {
		this.numSerial = numSerial;
	}
	public float getBalance() {
		return balance;
	}
	public void setBalance(float balance) {
		this.balance = balance;
	}
	public float getLastRead() {
		return lastRead;
	}
	public void setLastRead(float lastRead) {
		this.lastRead = lastRead;
	}
	public String getOpen() {
		return open;
	}
	public void setOpen(String open) {
		this.open = open;
	}
	public float getBateria() {
		return bateria;
	}
	public void setBateria(float bateria) {
		this.bateria = bateria;
	}
	public String getPowerSupply() {
		return powerSupply;
	}
	public void setPowerSupply(String powerSupply) {
		this.powerSupply = powerSupply;
	}
	
}

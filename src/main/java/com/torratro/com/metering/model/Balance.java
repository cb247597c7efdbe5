/*
 * A plain data holder for one report row, filled through setters: the reading and the amount as
 * floats, and the date kept both as registration text and split into a day number, month text and
 * year.
 */
package com.torratro.com.metering.model;

/**
 * One row of the charges or payments report; type 1 marks a charge and 2 a payment.
 */
public class Balance {

	private float lecture;
	private float amount;
	private String registerDate;
	private int dia;
	private String mes;
	private int anio;
	private int type;

	public float getLecture() {
		return lecture;
	}
	public void setLecture(float lecture) {
		this.lecture = lecture;
	}
	public float getAmount() {
		return amount;
	}
	public void setAmount(float amount) {
		this.amount = amount;
	}
	public void setRegisterDate(String registerDate) {
		this.registerDate = registerDate;
	}
	public int getDia() {
		return dia;
	}
	public void setDia(int dia) {
		this.dia = dia;
	}
	public String getMes() {
		return mes;
	}
	public void setMes(String mes) {
		this.mes = mes;
	}
	public int getAnio() {
		return anio;
	}
	public void setAnio(int anio) {
		this.anio = anio;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}

}

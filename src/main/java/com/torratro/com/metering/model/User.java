/*
 * Keeps the data of the signed-in customer in one shared instance that request classes write and
 * screens read. getInstance creates the instance when it is missing and is used where data is
 * written, while getReturnInstance only reads and may return null. The charges and payments lists
 * belong to the class rather than the instance: static setters set them and instance getters read
 * them. The report object is created on demand through getRepor.
 */
package com.torratro.com.metering.model;

import java.util.ArrayList;

/**
 * The logged-in customer, one instance for the whole app, filled by the request classes.
 */
public class User {

	private static User instance;
	/**
	 * Replaced only through setListBalance; a charges request that fails leaves the earlier value
	 * in place.
	 */
	private static ArrayList<Balance> listBalance;
	private static ArrayList<Balance> listPayment;

	private Report report;
	private String name;
	private String paternalName;
	private String maternalName;
	private String rfc;
	private String telephone;
	private String email;
	private String calle;
	private String numCalle;
	private String colonia;
	private String delacion;
	private String estado;
	private String estatus;
	private String registerDateCustomer;
	private String razonSocial;
	/**
	 * Kept as text; after billing data is sent with the switch off, it reads "false".
	 */
	private String requiereFactura;
	private int customerId;
	private int userID;
	private int cusDeviceID;
	/**
	 * The screens format it as currency, e.g. 1250.5 is shown as "$1,250.50".
	 */
	private float balance;
	/**
	 * Outcome flag of a password change, read by the change-password screen when the request
	 * returns no message. Like updateBalance, it keeps its value until it is set again.
	 */
	private boolean changePassword;
	private boolean updateBalance;

	/**
	 * Creates the instance on first use.
	 */
	public static User getInstance() {
		// The first caller creates the instance, and every later call returns that same one.
		if (instance == null) {
			instance = new User();
		}
		return instance;
	}

	/**
	 * The instance, or null while no request has filled it.
	 */
	public static User getReturnInstance() {
		return instance;
	}

	public static void setListBalance(ArrayList<Balance> listBalance) {
		User.listBalance = listBalance;
	}
	public static void setListPayment(ArrayList<Balance> listPayment) {
		User.listPayment = listPayment;
	}
	public ArrayList<Balance> getReturnListBalance() {
		return listBalance;
	}
	/**
	 * Instance getters for the static lists, so any instance returns the same lists.
	 */
	public ArrayList<Balance> getReturnListPayment() {
		return listPayment;
	}

	/**
	 * Creates the report on first use, so a request can write into it.
	 */
	public Report getRepor() {
		if (report == null) {
			report = new Report();
		}
		return report;
	}
	/**
	 * May return null until getRepor has been called.
	 */
	public Report getReturnReport() {
		return report;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPaternalName() {
		return paternalName;
	}
	public void setPaternalName(String paternalName) {
		this.paternalName = paternalName;
	}
	public String getMaternalName() {
		return maternalName;
	}
	public void setMaternalName(String maternalName) {
		this.maternalName = maternalName;
	}
	public String getRfc() {
		return rfc;
	}
	public void setRfc(String rfc) {
		this.rfc = rfc;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getCalle() {
		return calle;
	}
	public void setCalle(String calle) {
		this.calle = calle;
	}
	public String getNumCalle() {
		return numCalle;
	}
	public void setNumCalle(String numCalle) {
		this.numCalle = numCalle;
	}
	public String getColonia() {
		return colonia;
	}
	public void setColonia(String colonia) {
		this.colonia = colonia;
	}
	public String getDelacion() {
		return delacion;
	}
	public void setDelacion(String delacion) {
		this.delacion = delacion;
	}
	public String getEstado() {
		return estado;
	}
	public void setEstado(String estado) {
		this.estado = estado;
	}
	public String getEstatus() {
		return estatus;
	}
	public void setEstatus(String estatus) {
		this.estatus = estatus;
	}
	public String getRegisterDateCustomer() {
		return registerDateCustomer;
	}
	public void setRegisterDateCustomer(String registerDateCustomer) {
		this.registerDateCustomer = registerDateCustomer;
	}
	public String getRazonSocial() {
		return razonSocial;
	}
	public void setRazonSocial(String razonSocial) {
		this.razonSocial = razonSocial;
	}
	public String getRequiereFactura() {
		return requiereFactura;
	}
	public void setRequiereFactura(String requiereFactura) {
		this.requiereFactura = requiereFactura;
	}
	public int getCustomerId() {
		return customerId;
	}
	public void setCustomerId(int customerId) {
		this.customerId = customerId;
	}
	public int getUserID() {
		return userID;
	}
	public void setUserID(int userID) {
		this.userID = userID;
	}
	public int getCusDeviceID() {
		return cusDeviceID;
	}
	public void setCusDeviceID(int cusDeviceID) {
		this.cusDeviceID = cusDeviceID;
	}
	public float getBalance() {
		return balance;
	}
	public void setBalance(float balance) {
		this.balance = balance;
	}
	public boolean isChangePassword() {
		return changePassword;
	}
	public void setChangePassword(boolean changePassword) {
		this.changePassword = changePassword;
	}
	public boolean isUpdateBalance() {
		return updateBalance;
	}
	public void setUpdateBalance(boolean updateBalance) {
		this.updateBalance = updateBalance;
	}
}

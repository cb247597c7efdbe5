/*
 * Static settings shared by the HTTP request classes: endpoint URLs, 30-second timeouts, and the
 * Spanish messages returned to callers when a request fails.
 */
package com.torratro.com.metering.helpers;

public class Constanst {
	public static String URL = "https://www.metering-vendor.example/metering/ServicesMovil";
    /**
     * Each endpoint is URL plus a path, joined once when the class initializes, so changing URL
     * afterwards does not change these.
     */
    public static String URL_USER = URL + "/LoginConsume.php/logon";
    public static String URL_GENERAL_REPORT = URL + "/Metering.php/generalReport";
    public static String URL_CHARGERS_REPORT = URL + "/Metering.php/chargersReport";
    public static String URL_PAYMENT_REPORT = URL + "/Metering.php/paymentReport";
    public static String URL_CHANGE_PASSWORD = URL + "/Metering.php/changePassword";
    
    public static String URL_UPDATE_BALANCE = URL + "/Metering.php/updateBalance";
    
    public static String URL_UPDATE_USER = URL + "/Metering.php/updateUser";
    
    /**
     * 1000 * 30 = 30,000 ms, used as the socket read timeout (SO_TIMEOUT); CONNECTION_TIME_OUT
     * limits how long connection setup may take.
     */
    public static int SOCKET_TIME_OUT = 1000 * 30;
    public static int CONNECTION_TIME_OUT = 1000 * 30;
    
    /**
     * Request classes return these texts unchanged, picked by exception type; ERROR_GENERAL covers
     * any other IOException.
     */
    public static String ERROR_UNKNOWN_HOST = "Error de conexion, verifique sus accesos";
    public static String ERROR_CONNECT_TIME_OUT = "Existe un error de su conexion, verifique sus accesos";
    public static String ERROR_SOCKET_TIME_OUT = "Existe un error de conexion, intentelo mas tarde";
    public static String ERROR_GENERAL = "Existe un error de la plataforma, consultar mas tarde";
    public static String ERROR_PROTOCOL = "Existe un error de protocolo, pongase en contacto con su proveedor";
    
    public static String TITLE_LOADING = "Cargando";
    public static String TXT_LOADING = "Espere mientras carga la informacion...";	
    
}

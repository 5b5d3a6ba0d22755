/*
 * Replacement for the SOAP client library that the app imports (no registry here serves it): a
 * small SOAP 1.1 client with just the members the app calls. The envelope holds the request
 * element going out and the reply's result coming in; HttpTransportSE does the exchange.
 */
package org.ksoap2;

public class SoapEnvelope {

	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public Object bodyOut;

	public Object bodyIn;

	/** Only SOAP 1.1 is written, so the version is not kept. */
	public SoapEnvelope(int version) {
	}
}

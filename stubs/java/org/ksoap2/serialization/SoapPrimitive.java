/* Part of the SOAP client replacement (see org.ksoap2.SoapEnvelope): a text value of the reply. */
package org.ksoap2.serialization;

public class SoapPrimitive {

	private final String value;

	public SoapPrimitive(String value) {
		this.value = value;
	}

	public String toString() {
		return value;
	}
}

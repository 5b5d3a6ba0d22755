/* Part of the SOAP client replacement (see org.ksoap2.SoapEnvelope). */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {

	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The result that the last call read: a SoapPrimitive. */
	public Object getResponse() {
		return bodyIn;
	}
}

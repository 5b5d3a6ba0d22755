/* Part of the SOAP client replacement (see org.ksoap2.SoapEnvelope): a request element, with no properties. */
package org.ksoap2.serialization;

public class SoapObject {

	final String namespace;

	final String name;

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	/** The element as it goes in the body; .NET style declares the namespace as the default one. */
	public String toXml(boolean dotNet) {
		return dotNet ? "<" + name + " xmlns=\"" + namespace + "\" />"
				: "<n0:" + name + " xmlns:n0=\"" + namespace + "\" />";
	}
}

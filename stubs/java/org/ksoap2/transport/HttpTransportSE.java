/*
 * Part of the SOAP client replacement (see org.ksoap2.SoapEnvelope): POSTs the request envelope
 * to the URL with the SOAPAction header and reads the text of the response element's first child.
 * An HTTP error or a SOAP fault throws an IOException with the server's message.
 */
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class HttpTransportSE {

	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		boolean dotNet = envelope instanceof SoapSerializationEnvelope && ((SoapSerializationEnvelope) envelope).dotNet;
		String request = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SoapEnvelope.ENV
				+ "\"><soap:Body>" + ((SoapObject) envelope.bodyOut).toXml(dotNet) + "</soap:Body></soap:Envelope>";
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		connection.setRequestProperty("SOAPAction", soapAction);
		OutputStream out = connection.getOutputStream();
		out.write(request.getBytes("UTF-8"));
		out.close();
		int status = connection.getResponseCode();
		InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				reply.write(buffer, 0, n);
			}
			in.close();
		}
		Element body = null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element root = factory.newDocumentBuilder()
					.parse(new ByteArrayInputStream(reply.toByteArray())).getDocumentElement();
			body = firstChild(root.getElementsByTagNameNS(SoapEnvelope.ENV, "Body").item(0));
		} catch (Exception e) {
			// not a SOAP envelope: reported below as an HTTP error
		}
		if (body != null && "Fault".equals(body.getLocalName())) {
			Node faultString = body.getElementsByTagName("faultstring").item(0);
			// This throws a plain IOException carrying the faultstring, where ksoap2 throws
			// SoapFault, its subclass of IOException.
			throw new IOException(faultString != null ? faultString.getTextContent() : "SOAP fault");
		}
		if (status >= 400 || body == null) {
			throw new IOException("HTTP " + status + ": " + reply.toString("UTF-8"));
		}
		Element result = firstChild(body);
		// The result is always a SoapPrimitive of the first result element's text, so nested
		// elements are flattened into one string. ksoap2 builds a SoapObject for a result that has
		// child elements.
		envelope.bodyIn = new SoapPrimitive(result != null ? result.getTextContent() : "");
	}

	private static Element firstChild(Node node) {
		for (Node child = node == null ? null : node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				return (Element) child;
			}
		}
		return null;
	}
}

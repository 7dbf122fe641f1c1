/* Stand-in for the IDE's J2EE tooling: one application.xml module entry. */
package com.ibm.etools.application;

import org.eclipse.emf.ecore.impl.EObjectImpl;

public class Module extends EObjectImpl {
	/** The application.xml element: connector, ejb, web or java. */
	private final String kind;

	private final String uri;

	public Module(String kind, String uri) {
		this.kind = kind;
		this.uri = uri;
	}

	public String getUri() {
		return uri;
	}

	public boolean isConnectorModule() {
		return kind.equals("connector");
	}

	public boolean isEjbModule() {
		return kind.equals("ejb");
	}

	public boolean isWebModule() {
		return kind.equals("web");
	}
}

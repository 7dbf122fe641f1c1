/* Stand-in for the IDE's J2EE tooling: the class of every connector module. */
package com.ibm.etools.application.impl;

import com.ibm.etools.application.Module;

public class ConnectorModuleImpl extends Module {
	public ConnectorModuleImpl(String uri) {
		super("connector", uri);
	}
}

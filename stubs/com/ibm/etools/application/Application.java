/* Stand-in for the IDE's J2EE tooling: the application.xml root object. */
package com.ibm.etools.application;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectEList;

public class Application extends EObjectImpl {
	private final EList modules = new EObjectEList(Module.class, this, 0);

	protected EClass eStaticClass() {
		return ApplicationPackage.eINSTANCE.getApplication();
	}

	/** The modules; a change notifies the adapters with the modules feature. */
	public EList getModules() {
		return modules;
	}
}

/* Stand-in for the IDE's J2EE tooling: the application.xml model's package. */
package com.ibm.etools.application;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;

public class ApplicationPackage {
	public static final ApplicationPackage eINSTANCE = new ApplicationPackage();

	/**
	 * Built bare here, owned by no EPackage, unlike a generated package's registered classes.
	 */
	private final EClass application = EcoreFactory.eINSTANCE.createEClass();

	private final EReference applicationModules = EcoreFactory.eINSTANCE.createEReference();

	private ApplicationPackage() {
		application.setName("Application");
		applicationModules.setName("modules");
		applicationModules.setUpperBound(-1);
		application.getEStructuralFeatures().add(applicationModules);
	}

	public EClass getApplication() {
		return application;
	}

	public EReference getApplication_Modules() {
		return applicationModules;
	}
}

/* Stand-in for the IDE's J2EE tooling: the EAR project's edit model. */
package com.ibm.etools.ear.earproject;

import com.ibm.etools.application.Application;
import com.ibm.etools.j2ee.j2eeproject.J2EENature;
import com.ibm.wtp.emf.workbench.edit.EditModel;

import org.eclipse.emf.common.util.URI;

public class EAREditModel extends EditModel {
	private final EARNatureRuntime earNature;

	public EAREditModel(EARNatureRuntime earNature) {
		super(earNature.getProject());
		this.earNature = earNature;
		getResource(URI.createURI("META-INF/application.xml")).getContents().add(getApplication());
	}

	public EARNatureRuntime getEARNature() {
		return earNature;
	}

	public J2EENature getJ2EENature() {
		return earNature;
	}

	public Application getApplication() {
		return earNature.getApplication();
	}
}

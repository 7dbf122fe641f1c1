/* Stand-in for the IDE's J2EE tooling: one project's J2EE nature. */
package com.ibm.etools.j2ee.j2eeproject;

import com.ibm.wtp.server.core.model.IModule;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;

public class J2EENature implements IModule {
	private final IProject project;

	public J2EENature(IProject project) {
		this.project = project;
	}

	public IProject getProject() {
		return project;
	}

	public IFolder getMetaFolder() {
		return project.getFolder("META-INF");
	}

	public IModule getModule() {
		return this;
	}

	public String getName() {
		return project.getName();
	}

	public IModule[] getChildModules() {
		return new IModule[0];
	}
}

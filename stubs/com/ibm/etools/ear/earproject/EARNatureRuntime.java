/* Stand-in for the IDE's J2EE tooling: the EAR project's nature. */
package com.ibm.etools.ear.earproject;

import com.ibm.etools.application.Application;
import com.ibm.etools.application.Module;
import com.ibm.etools.j2ee.j2eeproject.J2EENature;
import com.ibm.wtp.server.core.model.IModule;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;

public class EARNatureRuntime extends J2EENature {
	private final Application application = new Application();

	/** Each module's project nature, as the host mapped it. */
	private final Map moduleProjects = new LinkedHashMap();

	public EARNatureRuntime(IProject project) {
		super(project);
	}

	public Application getApplication() {
		return application;
	}

	public void mapModuleProject(Module module, J2EENature nature) {
		moduleProjects.put(module, nature);
	}

	public J2EENature getModuleProject(Module module) {
		return (J2EENature) moduleProjects.get(module);
	}

	public IModule[] getChildModules() {
		return (IModule[]) moduleProjects.values().toArray(new IModule[0]);
	}
}

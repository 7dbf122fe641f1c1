/* Stand-in for the IDE's EMF workbench: one project's EMF resources. */
package com.ibm.wtp.emf.workbench.edit;

import org.eclipse.core.resources.IProject;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;

public class EditModel {
	private final ResourceSet resourceSet = new ResourceSetImpl();

	private final URI projectUri;

	public EditModel(IProject project) {
		projectUri = URI.createPlatformResourceURI(project.getName() + "/", true);
	}

	public Resource getResource(URI uri) {
		URI resolved = uri.resolve(projectUri);
		Resource resource = resourceSet.getResource(resolved, false);
		if (resource == null) {
			// Here an unknown uri gets a new empty resource; the real edit model loads it from the
			// workspace.
			resource = new ResourceImpl(resolved);
			resourceSet.getResources().add(resource);
		}
		return resource;
	}
}

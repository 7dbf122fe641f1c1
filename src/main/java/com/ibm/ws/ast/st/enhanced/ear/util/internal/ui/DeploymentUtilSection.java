/*
 * Serves editor sections working on an EAR's application model. It reads the modules from the
 * section's EAR edit model into ApplicationModuleInfo records or project-name lists, maps
 * connector URIs to child module projects, and attaches or detaches adapters on the Application.
 * It also marks application.xml dirty and runs commands through the section's editing domain.
 * getPageSectionControlInitializer copies the page's editing domain into a section initializer,
 * which addToCommandStack later uses. Most methods cast the section's edit model to EAREditModel,
 * so the section must hold an EAR edit model.
 */
package com.ibm.ws.ast.st.enhanced.ear.util.internal.ui;

import com.ibm.etools.application.Application;
import com.ibm.etools.application.ApplicationPackage;
import com.ibm.etools.application.Module;
import com.ibm.etools.application.impl.ConnectorModuleImpl;
import com.ibm.etools.ear.earproject.EAREditModel;
import com.ibm.etools.ear.earproject.EARNatureRuntime;
import com.ibm.etools.emf.workbench.ui.custom.widgets.PageControlInitializer;
import com.ibm.etools.emf.workbench.ui.custom.widgets.SectionControlInitializer;
import com.ibm.etools.j2ee.j2eeproject.J2EENature;
import com.ibm.wtp.emf.workbench.ProjectUtilities;
import com.ibm.wtp.emf.workbench.edit.EditModel;
import com.ibm.wtp.server.core.model.IModule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * Custom Section. 
 * This class provides all the methods needed by the sections using the 
 * enhanced ear capabilities. 
 */
public class DeploymentUtilSection {

	/**
	 * Static, so one value is shared by every instance; makeResourceDirty raises it, and only
	 * setSaveFlag lowers it.
	 */
	private static boolean saveFlag = false;

	private static final String APPLICATION_XML_FILE =
		"META-INF/application.xml";

	public boolean getSaveFlag() {
		return saveFlag;
	}

	public void setSaveFlag(boolean flag) {
		saveFlag = flag;
	}
	

	public void makeResourceDirty(EditModel editModel) {
		// Looks up application.xml in the edit model and flags it modified so it will be saved,
		// then raises the shared save flag.
		Resource resource = editModel.getResource(URI.createURI(APPLICATION_XML_FILE));  
		resource.setModified(true);
		setSaveFlag(true); 
	}

	/** 
	 * This method returns the SectionControlInitializer.
	 * @param init
	 * @param pageControllInitializer
	 * @return SectionControlInitializer
	 */
	public SectionControlInitializer getPageSectionControlInitializer(SectionControlInitializer init,
			PageControlInitializer pageControllInitializer) {
		// Returns the same initializer it was given, now using the page's editing domain, so
		// commands run through addToCommandStack land on the page's stack.
		init.setEditingDomain(pageControllInitializer.getEditingDomain());
		return init;
	} 

	/**
	 * This method executes the editing domain command stack.
	 * @param cmd
	 */
	public void addToCommandStack(SectionControlInitializer secControllInit, Command cmd) {
		// Runs the command through the domain's command stack rather than calling it directly, so
		// the stack records it for undo.
		secControllInit.getEditingDomain().getCommandStack().execute(cmd);
	}


	/**
	 * This method returns the list of ApplicationModuleInfo.
	 * The purpose is to get the Application Module information.
	 * Module types: 9 connector, 7 EJB, 8 web.
	 * @return List
	 */
	public List getModuleList(SectionControlInitializer sec) {
		
		ApplicationModuleInfo moduleData = null;
		List moduleDataList = new ArrayList();
		EARNatureRuntime earNatureRuntime = ((EAREditModel) sec.getEditModel()).getEARNature();
		Application application = earNatureRuntime.getApplication();
		// Get All Modules mapped to the corresponding application.xml
		Iterator itr = application.getModules().iterator();
		while (itr.hasNext()) {
			// Reset on each pass so a module that is neither connector, EJB nor web stays null and
			// is skipped at the end of the loop.
			moduleData = null;
			Module moduleObj = (Module) itr.next();
			if (moduleObj.isConnectorModule()) // .xxx.rar
			{
				// Connector modules get type 9 and are the only kind given an archive path.
				moduleData = new ApplicationModuleInfo(moduleObj.getUri(), 9);
				J2EENature j2eeNature = earNatureRuntime.getModuleProject(moduleObj);
				if (j2eeNature != null) {
					IProject project = j2eeNature.getProject();
					if (project != null) {						
						
					    // Archive path is project location plus the first source container's
					    // project-relative path, e.g. /ws/MyRA plus connectorModule gives
					    // /ws/MyRA/connectorModule; the container may be the project, and with
					    // none the path stays unset.
					    IPath pathLocation = project.getLocation();
						List aContainerList = ProjectUtilities.getSourceContainers(project);
						if (!aContainerList.isEmpty()) {
						    IContainer aContainer = (IContainer) aContainerList.get(0);	    
						    IPath aPath = aContainer.getProjectRelativePath();
						    String pathLocationStr = (pathLocation.append(aPath)).toString();
										    
							moduleData.setArchivePath(pathLocationStr);
						}
						// The project name is set even when the project has no source container
						// and the archive path stays null.
						moduleData.setProjectName(project.getName());
					}
				}
			}
	
			else if (moduleObj.isEjbModule()) // .jar
			{
				// EJB modules get type 7 and only a project name, never an archive path.
				moduleData = new ApplicationModuleInfo(moduleObj.getUri(), 7);
				J2EENature j2eeNature = earNatureRuntime.getModuleProject(moduleObj);
				if (j2eeNature != null) {
					IProject project = j2eeNature.getProject();
					if (project != null)
						moduleData.setProjectName(project.getName());
				}
			}
	
			else if (moduleObj.isWebModule()) // .war
			{
				// Web modules get type 8, handled the same way as EJB modules.
				moduleData = new ApplicationModuleInfo(moduleObj.getUri(), 8);
				J2EENature j2eeNature = earNatureRuntime.getModuleProject(moduleObj);
				if (j2eeNature != null) {
					IProject project = j2eeNature.getProject();
					if (project != null)
						moduleData.setProjectName(project.getName());
				}
			}
	
			// The list keeps the order of the application's modules, with one entry per recognised
			// module.
			if (moduleData != null)
				moduleDataList.add(moduleData);
		}
		return moduleDataList; 
	}


	/**
	 * Yields the URI only when the notification's old value is a connector module, as when one is
	 * removed or replaced; any other old value gives null.
	 */
	public String getConnectorModuleUri(Notification msg) {
		String uri=null;
		Object obj = msg.getOldValue();
		if (obj instanceof ConnectorModuleImpl) {
			uri=((ConnectorModuleImpl) obj).getUri();  
		}
		return uri;
	}
	
	

	/**
	 * Matches the URI against each child module name plus ".rar", e.g. a child named MyRA matches
	 * MyRA.rar and gives MyRA. The first match wins, and any exception along the way yields null.
	 */
	public String getConnectorModuleMappedProjectName(String uri, SectionControlInitializer sec) {
		if (uri == null)
			return null;
		String projectName = null;
		try {
			J2EENature j2eeNature = ((EAREditModel) sec.getEditModel()).getJ2EENature();
			IModule eDeployableModule = j2eeNature.getModule();
			
			IModule[] eDeployableModuleArray = eDeployableModule.getChildModules(); 
			for (int i = 0, eDeployableModuleArraySize =  eDeployableModuleArray.length; i <eDeployableModuleArraySize; i++) {
				IModule aDeployableModule = eDeployableModuleArray[i];				
				String moduleProjectName = aDeployableModule.getName();		
				String moduleUri = moduleProjectName.concat(".rar");		
				if (moduleUri.equals(uri)){
				   projectName = moduleProjectName;
				   break;
				}
			}		
			
		} catch (Exception e) {
			// Do nothing
		}
		
		return projectName;
	}
	

	public boolean isApplicationModuleSF(Notification msg) {  
		// Compares by identity with the package's modules feature, so only changes to the
		// Application's module list count.
		if (msg.getFeature() == ApplicationPackage.eINSTANCE.getApplication_Modules())   
			return true;
	    return false; 	
	}

	/**
	 * Registers the adapter so it is notified of changes to the Application; it returns the list's
	 * add result, and removeAdapterAuth undoes it.
	 */
	public boolean getAdapterAuth(SectionControlInitializer sec, Adapter adapterAuth) {
		Application application = ((EAREditModel) sec.getEditModel()).getApplication();
		return application.eAdapters().add(adapterAuth);
	}

	public void removeAdapterAuth(SectionControlInitializer sec, Adapter adapterAuth) {
		Application application = ((EAREditModel) sec.getEditModel()).getApplication();
		application.eAdapters().remove(adapterAuth);
		adapterAuth=null;
	}

	/**
	 * Collects project names for connector modules only, in module order. Each project is reached
	 * through the nature's meta folder, not through getProject as in getModuleList.
	 */
	public List getEarConnectorModuleNameList(SectionControlInitializer sec) {
		List moduleNameList = new ArrayList();
		EARNatureRuntime earNatureRuntime = ((EAREditModel) sec.getEditModel()).getEARNature();
		Application application = earNatureRuntime.getApplication();
		// Get All Modules mapped to the corresponding application.xml
		Iterator itr = application.getModules().iterator();
		while (itr.hasNext()) {
			Module moduleObj = (Module) itr.next();
			if (moduleObj.isConnectorModule()) // .xxx.rar
			{				
				J2EENature j2eeNature = earNatureRuntime.getModuleProject(moduleObj);
				if (j2eeNature != null) {
					IProject project = j2eeNature.getMetaFolder().getProject();
					if (project != null) {																	    
					    moduleNameList.add(project.getName());
					}
				}
			}
		}
		return moduleNameList;
}


}

package com.ibm.ws.ast.st.enhanced.ear.util.internal.ui;

import java.io.Serializable;

/**
 * One application.xml module entry. featureType is -1 from the no-arg constructor, otherwise 9
 * connector, 7 EJB or 8 web; archive path and project name stay null until set.
 */
public class ApplicationModuleInfo implements Serializable {
	private int featureType = -1;
	private String uri = null;
	private String location = null;
	private String projectName = null;

	/**
	 * Application Module Informaiton
	 */
	public ApplicationModuleInfo() {
		super();
	}

	/**
	 * Application Module Informaiton
	 */
	public ApplicationModuleInfo(String uriName, int type) {
		uri = uriName;
		featureType = type;
		location = null;
		projectName = null;
	}

	/**
	 * Return uriName for the module
	 * @return
	 */
	public String getUriName() {  
		return uri;
	}

	/**
	 * Get the module type
	 * @return
	 */
	public int getFeatureType() {
		return featureType;
	}

	/**
	 * getModuleList sets this only for connector modules.
	 */
	public String getArchivePath() {
		return location;
	}

	public void setArchivePath(String archivePath) {
		location = archivePath;
	}

	/**
	 * Return project name 
	 * @return
	 */
	public String getProjectName() {
		return projectName;
	}

	/**
	 * Set the project name
	 * @param projectName
	 */
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
}

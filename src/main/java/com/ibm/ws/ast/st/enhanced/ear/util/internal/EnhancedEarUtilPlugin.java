package com.ibm.ws.ast.st.enhanced.ear.util.internal;

import com.ibm.ws.ast.st.enhanced.ear.util.internal.ui.DeploymentUtilSection;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the UI plug-in life cycle
 */
public class EnhancedEarUtilPlugin extends Plugin {
	
	//The singleton instance for this plugin
	private static EnhancedEarUtilPlugin singleton;

	/**
	 * Stays null until start() loads it, and stays null if the bundle has no resource bundle, so
	 * callers of getResourceStrs must handle null.
	 */
	private static ResourceBundle resourceStrs = null;
	/**
	 * The constructor
	 */
	public EnhancedEarUtilPlugin() {
		super();		
		// getInstance returns this last constructed instance; it is null before the platform
		// creates the plugin.
		singleton = this;
	}
	
	/**
	 * Returns the environment singleton
	 * 
	 * @return
	 */
	public static EnhancedEarUtilPlugin getInstance(){
		return singleton;
	}

	/**
	 * This method returns the deployment descriptor section CLASS.
	 * @return Deployment Descriptor Utility Section.
	 */
	public static DeploymentUtilSection getDeploymentUtilSection(){
		return new DeploymentUtilSection();
	}
	
	public static ResourceBundle getResourceStrs() {
    return resourceStrs;
  }
  
	
	/**
	 * Starts this plugin
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
    try {
      // The field is static, so the bundle is loaded once per class load; a
      // MissingResourceException leaves it null instead of failing start.
      if (resourceStrs == null)
        resourceStrs = Platform.getResourceBundle(getBundle());
    } catch (MissingResourceException e) {
    }
	}

	/**
	 * Stops this plugin
	 */
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
	}
	
	
}

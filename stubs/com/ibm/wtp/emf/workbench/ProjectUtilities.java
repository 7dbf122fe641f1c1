/* Stand-in for the IDE's EMF workbench: project helpers. */
package com.ibm.wtp.emf.workbench;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IProject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ProjectUtilities {
	/** The folders (the project for "") of the src entries of the project's .classpath, in file order; none without one. */
	public static List getSourceContainers(IProject project) {
		List containers = new ArrayList();
		try (InputStream in = project.getFile(".classpath").getContents()) {
			NodeList entries = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
					.getElementsByTagName("classpathentry");
			for (int i = 0; i < entries.getLength(); i++) {
				Element entry = (Element) entries.item(i);
				String path = entry.getAttribute("path");
				if (entry.getAttribute("kind").equals("src"))
					containers.add(path.isEmpty() ? project : project.getFolder(path));
			}
		} catch (Exception e) {
		}
		return containers;
	}
}

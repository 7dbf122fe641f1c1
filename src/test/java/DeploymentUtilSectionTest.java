/*
 * Checks DeploymentUtilSection inside a live OSGi framework, which is started once for the class
 * through EarEditorExample.startPlatform and stopped at the end. Before each test a fresh EAR is
 * built with four modules: connector MyRA.rar, ejb MyEJB.jar, web MyWeb.war and java Client.jar.
 * Their projects are recreated by name each time, so one test's edits never reach the next. The
 * expected strings carry each module's feature type number, project and archive path, as formatted
 * by describe.
 */
import static org.junit.Assert.*;

import com.ibm.etools.application.Application;
import com.ibm.etools.application.impl.ConnectorModuleImpl;
import com.ibm.etools.ear.earproject.EAREditModel;
import com.ibm.etools.emf.workbench.ui.custom.widgets.PageControlInitializer;
import com.ibm.etools.emf.workbench.ui.custom.widgets.SectionControlInitializer;
import com.ibm.ws.ast.st.enhanced.ear.util.internal.EnhancedEarUtilPlugin;
import com.ibm.ws.ast.st.enhanced.ear.util.internal.ui.ApplicationModuleInfo;
import com.ibm.ws.ast.st.enhanced.ear.util.internal.ui.DeploymentUtilSection;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.common.notify.impl.NotificationImpl;
import org.eclipse.emf.edit.command.RemoveCommand;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.launch.Framework;

/**
 * Runs the plug-in's jobs in a real platform on the example's EAR.
 */
public class DeploymentUtilSectionTest {
	private static Framework framework;

	private final DeploymentUtilSection section = EnhancedEarUtilPlugin.getDeploymentUtilSection();

	private SectionControlInitializer sec;

	private Application application;

	@BeforeClass
	public static void startPlatform() throws Exception {
		framework = EarEditorExample.startPlatform(Files.createTempDirectory("ear"));
	}

	/** Stopping the framework stops the plug-in. */
	@AfterClass
	public static void stopPlatform() throws Exception {
		Bundle plugin = EnhancedEarUtilPlugin.getInstance().getBundle();
		framework.stop();
		framework.waitForStop(0);
		// waitForStop(0) has returned by this point, so the state checked is final.
		assertNotEquals(Bundle.ACTIVE, plugin.getState());
	}

	@Before
	public void createEar() throws Exception {
		sec = EarEditorExample.createEar(new String[] {"connector:MyRA.rar", "ejb:MyEJB.jar", "web:MyWeb.war", "java:Client.jar"});
		application = ((EAREditModel) sec.getEditModel()).getApplication();
	}

	@Test
	public void pluginIsStartedByTheFrameworkWithItsStrings() {
		// The plug-in is active because startPlatform starts every resolved bundle explicitly.
		assertEquals(Bundle.ACTIVE, EnhancedEarUtilPlugin.getInstance().getBundle().getState());
		assertEquals("Enhanced EAR Utilities", EnhancedEarUtilPlugin.getResourceStrs().getString("pluginName"));
	}

	@Test
	public void listsModulesWithTheirProjects() throws Exception {
		IFile classpath = ResourcesPlugin.getWorkspace().getRoot().getProject("MyRA").getFile(".classpath");
		String location = classpath.getProject().getLocation().toString();
		// Each line reads uri, feature type (9 connector, 7 ejb, 8 web), project and archive path;
		// only MyRA has a source folder, and Client.jar is not listed.
		assertEquals(Arrays.asList("MyRA.rar 9 MyRA " + location + "/connectorModule", "MyEJB.jar 7 MyEJB null",
				"MyWeb.war 8 MyWeb null"), describe(section.getModuleList(sec)));
		// A src entry with an empty path maps to the project itself, so the archive path becomes
		// the project location with no folder after it.
		classpath.setContents(new ByteArrayInputStream("<classpathentry kind=\"src\" path=\"\"/>".getBytes()), true, false, null);
		assertEquals("MyRA.rar 9 MyRA " + location, describe(section.getModuleList(sec)).get(0));
		classpath.delete(true, null);
		// With no .classpath there are no source containers, so the archive path is null.
		assertEquals("MyRA.rar 9 MyRA null", describe(section.getModuleList(sec)).get(0));
	}

	@Test
	public void listsConnectorProjectNames() {
		assertEquals(Arrays.asList("MyRA"), section.getEarConnectorModuleNameList(sec));
	}

	@Test
	public void moduleWithNoProjectKeepsOnlyUriAndType() {
		application.getModules().add(new ConnectorModuleImpl("Lost.rar"));
		// Index 3 because the module follows the three listed ones; it was never mapped, so
		// project and archive path are both null.
		assertEquals("Lost.rar 9 null null", describe(section.getModuleList(sec)).get(3));
	}

	@Test
	public void runsUndoableCommandsOnThePageEditingDomain() {
		EditingDomain domain = new AdapterFactoryEditingDomain(new AdapterFactoryImpl(), new BasicCommandStack());
		section.getPageSectionControlInitializer(sec, new PageControlInitializer(domain));
		assertSame(domain, sec.getEditingDomain());
		// Index 0 is MyRA.rar, the connector that createEar added first.
		Object connector = application.getModules().get(0);
		section.addToCommandStack(sec, new RemoveCommand(domain, application.getModules(), connector));
		assertFalse(application.getModules().contains(connector));
		domain.getCommandStack().undo();
		assertTrue(application.getModules().contains(connector));
	}

	@Test
	public void adapterHearsModuleListChangesUntilRemoved() {
		List heard = new ArrayList();
		AdapterImpl adapter = new AdapterImpl() {
			public void notifyChanged(Notification msg) {
				String uri = section.getConnectorModuleUri(msg);
				heard.add(section.isApplicationModuleSF(msg) + " " + uri + " " + section.getConnectorModuleMappedProjectName(uri, sec));
			}
		};
		section.getAdapterAuth(sec, adapter);
		// The removal yields "true MyRA.rar MyRA"; the re-add reports no uri and so no project,
		// which gives "true null null".
		Object connector = application.getModules().remove(0);
		application.getModules().add(connector);
		assertEquals(Arrays.asList("true MyRA.rar MyRA", "true null null"), heard);
		section.removeAdapterAuth(sec, adapter);
		heard.clear();
		// This change comes after removeAdapterAuth, so the adapter must not hear it.
		application.getModules().remove(connector);
		assertEquals(0, heard.size());
	}

	@Test
	public void makesApplicationXmlDirty() {
		assertFalse(application.eResource().isModified());
		// The flag is cleared first so that the last assertion proves makeResourceDirty set it.
		section.setSaveFlag(false);
		section.makeResourceDirty(sec.getEditModel());
		assertTrue(application.eResource().isModified());
		assertTrue(EnhancedEarUtilPlugin.getDeploymentUtilSection().getSaveFlag());
	}

	@Test
	public void onlyConnectorRemovalsOfTheModuleListNameAProject() {
		// A removal whose old value is the web module (index 2) gives no uri; only connector
		// removals do.
		assertNull(section.getConnectorModuleUri(new NotificationImpl(Notification.REMOVE, application.getModules().get(2), null)));
		// A uri that no mapped module carries gives no project.
		assertNull(section.getConnectorModuleMappedProjectName("Other.rar", sec));
		// A notification with no feature is not taken as a change of the module list.
		assertFalse(section.isApplicationModuleSF(new NotificationImpl(Notification.SET, null, null)));
	}

	/**
	 * Null projects and paths print as "null", which the expected strings rely on.
	 */
	private static List describe(List modules) {
		List lines = new ArrayList();
		for (Object module : modules) {
			ApplicationModuleInfo info = (ApplicationModuleInfo) module;
			lines.add(info.getUriName() + " " + info.getFeatureType() + " " + info.getProjectName() + " " + info.getArchivePath());
		}
		return lines;
	}
}

/*
 * Starts an OSGi platform from the classpath through Atomos, builds a workspace EAR from kind:uri
 * arguments, and drives the plug-in's DeploymentUtilSection against that EAR. startPlatform has to
 * run before createEar, because createEar reaches the workspace through ResourcesPlugin, which
 * exists only once the framework is running. main lists the modules and connector projects, then
 * gives the section a page editing domain. It watches module-list notifications through an adapter
 * while each connector module is removed by command and restored by undo. Last it marks
 * application.xml dirty and stops the framework; the test class reuses startPlatform and createEar
 * as its fixture.
 */
import com.ibm.etools.application.Application;
import com.ibm.etools.application.Module;
import com.ibm.etools.application.impl.ConnectorModuleImpl;
import com.ibm.etools.ear.earproject.EAREditModel;
import com.ibm.etools.ear.earproject.EARNatureRuntime;
import com.ibm.etools.emf.workbench.ui.custom.widgets.PageControlInitializer;
import com.ibm.etools.emf.workbench.ui.custom.widgets.SectionControlInitializer;
import com.ibm.etools.j2ee.j2eeproject.J2EENature;
import com.ibm.ws.ast.st.enhanced.ear.util.internal.EnhancedEarUtilPlugin;
import com.ibm.ws.ast.st.enhanced.ear.util.internal.ui.ApplicationModuleInfo;
import com.ibm.ws.ast.st.enhanced.ear.util.internal.ui.DeploymentUtilSection;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.felix.atomos.Atomos;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.edit.command.RemoveCommand;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.wiring.BundleWire;
import org.osgi.framework.wiring.BundleWiring;
import org.osgi.framework.wiring.FrameworkWiring;

/**
 * Plays the EAR editor's part: starts the platform with the plug-in, builds an EAR from the
 * modules given as kind:uri and runs the section's jobs on it.
 */
public class EarEditorExample {

	public static void main(String[] args) throws Exception {
		// A new temp directory holds both the workspace and the framework storage, so every run
		// starts with nothing left from an earlier one.
		Framework framework = startPlatform(Files.createTempDirectory("ear"));
		System.out.println(EnhancedEarUtilPlugin.getResourceStrs().getString("pluginName"));
		SectionControlInitializer sec = createEar(args);
		DeploymentUtilSection section = EnhancedEarUtilPlugin.getDeploymentUtilSection();
		// The test shows connector, ejb and web modules in this list, while a java module is left
		// out of it.
		for (Object module : section.getModuleList(sec)) {
			ApplicationModuleInfo info = (ApplicationModuleInfo) module;
			System.out.println(info.getUriName() + " type " + info.getFeatureType() + " project "
					+ info.getProjectName() + " archive " + info.getArchivePath());
		}
		System.out.println("connector projects " + section.getEarConnectorModuleNameList(sec));

		// The domain gets its own command stack, so the undo below reverts exactly the command
		// that the section pushed onto it.
		EditingDomain domain = new AdapterFactoryEditingDomain(new AdapterFactoryImpl(), new BasicCommandStack());
		// As the test checks, this stores the page's editing domain on sec, and addToCommandStack
		// then runs commands through it.
		section.getPageSectionControlInitializer(sec, new PageControlInitializer(domain));
		Application application = ((EAREditModel) sec.getEditModel()).getApplication();
		// For a connector removal this prints its uri and mapped project; re-adding it gives a
		// null uri, as the test expects "true null null".
		AdapterImpl adapter = new AdapterImpl() {
			public void notifyChanged(Notification msg) {
				String uri = section.getConnectorModuleUri(msg);
				System.out.println("modules changed " + section.isApplicationModuleSF(msg) + " uri " + uri
						+ " project " + section.getConnectorModuleMappedProjectName(uri, sec));
			}
		};
		section.getAdapterAuth(sec, adapter);
		// Iterates over a copy because the remove and undo change the live module list, which
		// would break iteration over that list itself.
		for (Object module : new ArrayList(application.getModules()))
			if (((Module) module).isConnectorModule()) {
				// Each remove is undone straight away, so the EAR ends with the same modules, and
				// the adapter hears one removal and one addition per connector.
				section.addToCommandStack(sec, new RemoveCommand(domain, application.getModules(), module));
				domain.getCommandStack().undo();
			}
		section.removeAdapterAuth(sec, adapter);
		// As the test checks, this marks the application.xml resource modified and sets the
		// section's save flag to true.
		section.makeResourceDirty(sec.getEditModel());
		System.out.println("application.xml modified " + application.eResource().isModified() + " save flag "
				+ EnhancedEarUtilPlugin.getDeploymentUtilSection().getSaveFlag());
		framework.stop();
		// A timeout of 0 waits until the framework has fully stopped, however long that takes.
		framework.waitForStop(0);
	}

	/**
	 * Starts Equinox with the classpath's bundles, scr first and each bundle after those it is
	 * wired to, as lazy activation never fires here.
	 */
	public static Framework startPlatform(Path area) throws Exception {
		Map config = new HashMap();
		// The instance area becomes the location of the workspace that ResourcesPlugin opens.
		config.put("osgi.instance.area", area.resolve("workspace").toUri().toString());
		config.put(Constants.FRAMEWORK_STORAGE, area.resolve("storage").toString());
		// Atomos installs the classpath bundles without starting them; start below orders their
		// start instead.
		config.put("atomos.content.start", "false");
		Framework framework = Atomos.newAtomos(config).newFramework(config);
		framework.start();
		// Resolving every bundle first puts them in RESOLVED and gives each one a BundleWiring,
		// which start needs in order to follow wires.
		framework.adapt(FrameworkWiring.class).resolveBundles(null);
		// Shared by all recursive calls, so each bundle is visited at most once across both loops.
		Set started = new HashSet();
		for (Bundle bundle : framework.getBundleContext().getBundles())
			if (bundle.getSymbolicName().equals("org.apache.felix.scr"))
				start(bundle, started);
		for (Bundle bundle : framework.getBundleContext().getBundles())
			start(bundle, started);
		return framework;
	}

	private static void start(Bundle bundle, Set started) throws Exception {
		// Skips bundles that are neither RESOLVED nor STARTING, such as the already ACTIVE system
		// bundle. Marking a bundle as visited before recursing ends cycles: if A is wired to B and
		// B to A, the second visit to A returns at once.
		if ((bundle.getState() & (Bundle.RESOLVED | Bundle.STARTING)) == 0 || !started.add(bundle))
			return;
		// Requirements in every namespace are followed depth-first, so each provider starts before
		// the bundle that depends on it.
		for (BundleWire wire : bundle.adapt(BundleWiring.class).getRequiredWires(null))
			start(wire.getProvider().getBundle(), started);
		bundle.start();
	}

	/** Creates a project a module, maps each to its module, and gives the EAR's section set-up. */
	public static SectionControlInitializer createEar(String[] modules) throws Exception {
		EARNatureRuntime ear = new EARNatureRuntime(createProject("MyEAR"));
		for (String arg : modules) {
			// The string is split at the first colon, so "connector:MyRA.rar" gives kind
			// "connector" and uri "MyRA.rar"; an argument with no colon throws
			// StringIndexOutOfBoundsException.
			String kind = arg.substring(0, arg.indexOf(':')), uri = arg.substring(kind.length() + 1);
			Module module = kind.equals("connector") ? new ConnectorModuleImpl(uri) : new Module(kind, uri);
			// The project is named after the uri without its last extension, so "MyRA.rar" gives
			// "MyRA"; a uri with no dot throws.
			IProject project = createProject(uri.substring(0, uri.lastIndexOf('.')));
			// Only connector projects get a src entry and its folder, which is why the test
			// expects an archive path ending in /connectorModule for MyRA alone.
			if (module.isConnectorModule()) {
				project.getFile(".classpath").create(new ByteArrayInputStream(
						"<classpath><classpathentry kind=\"src\" path=\"connectorModule\"/></classpath>".getBytes()), true, null);
				project.getFolder("connectorModule").create(true, true, null);
			}
			ear.getApplication().getModules().add(module);
			// Module and project are linked here; the test shows that a module added without this
			// mapping is listed with a null project.
			ear.mapModuleProject(module, new J2EENature(project));
		}
		return new SectionControlInitializer(new EAREditModel(ear));
	}

	private static IProject createProject(String name) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		// Deleting first means each call, such as every test's @Before, starts with an empty
		// project even when one with that name already exists.
		project.delete(true, null);
		project.create(null);
		// A new project is closed until opened, and files and folders can't be created in a closed
		// project.
		project.open(null);
		return project;
	}
}

/* Stand-in for the IDE's editor widgets: what a page is set up with. */
package com.ibm.etools.emf.workbench.ui.custom.widgets;

import org.eclipse.emf.edit.domain.EditingDomain;

public class PageControlInitializer {
	private final EditingDomain editingDomain;

	public PageControlInitializer(EditingDomain editingDomain) {
		this.editingDomain = editingDomain;
	}

	public EditingDomain getEditingDomain() {
		return editingDomain;
	}
}

/* Stand-in for the IDE's editor widgets: what a section is set up with. */
package com.ibm.etools.emf.workbench.ui.custom.widgets;

import com.ibm.wtp.emf.workbench.edit.EditModel;

import org.eclipse.emf.edit.domain.EditingDomain;

public class SectionControlInitializer {
	private final EditModel editModel;

	private EditingDomain editingDomain;

	public SectionControlInitializer(EditModel editModel) {
		this.editModel = editModel;
	}

	public EditModel getEditModel() {
		return editModel;
	}

	public EditingDomain getEditingDomain() {
		return editingDomain;
	}

	public void setEditingDomain(EditingDomain editingDomain) {
		this.editingDomain = editingDomain;
	}
}

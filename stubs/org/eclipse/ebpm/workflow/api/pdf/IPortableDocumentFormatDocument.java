/*
 * Stand-in for the embedded workflow engine's API (the engine itself is not to be had): a PDF form as the engine renders it.
 */
package org.eclipse.ebpm.workflow.api.pdf;

import javax.activation.DataHandler;

public interface IPortableDocumentFormatDocument {
	DataHandler getDataHandler();
}

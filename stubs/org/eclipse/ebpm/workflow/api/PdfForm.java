/*
 * Stand-in for the workflow engine's PDF form renderer (the renderer is not rebuilt): a plain PDF,
 * made with PDFBox, that lists the form's fields with their current values, the ids that the
 * submitted form must carry back, and the save and complete URLs it was given. A filled form comes
 * back as XML: <xfdf><fields><field name="..."><value>...</value></field>...</fields></xfdf>.
 */
package org.eclipse.ebpm.workflow.api;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.activation.DataHandler;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.eclipse.ebpm.metadata.Field;
import org.eclipse.ebpm.workflow.api.pdf.IPortableDocumentFormatDocument;
import org.lanrovo.spagictasklist.commonswebapps.server.InputStreamDataSource;

class PdfForm implements IPortableDocumentFormatDocument {

	private final byte[] pdf;

	/** The lines of ids hold what the submitted form carries back; null URLs make it read only. */
	PdfForm(Task task, Map<String, String> values, Map<String, String> ids, String saveUrl, String completeUrl) {
		try (PDDocument document = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			PDPage page = new PDPage();
			document.addPage(page);
			try (PDPageContentStream text = new PDPageContentStream(document, page)) {
				text.beginText();
				text.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 11);
				text.setLeading(16);
				text.newLineAtOffset(50, 740);
				line(text, task.getProcessName() + " - " + task.getTaskName() + " (" + task.getSchemaDefinition().getPdfTemplate() + ")");
				for (Field f : task.getSchemaDefinition().getFields()) {
					line(text, f.getId() + ": " + (values == null || values.get(f.getId()) == null ? "" : values.get(f.getId())));
				}
				for (Map.Entry<String, String> e : ids.entrySet()) {
					line(text, e.getKey() + ": " + e.getValue());
				}
				line(text, saveUrl == null ? "" : "save: " + saveUrl);
				line(text, completeUrl == null ? "" : "complete: " + completeUrl);
				text.endText();
			}
			document.save(out);
			pdf = out.toByteArray();
		} catch (IOException e) {
			throw new SpagicWorkflowException(e.getMessage());
		}
	}

	private static void line(PDPageContentStream text, String line) throws IOException {
		text.showText(line.replaceAll("[^\\x20-\\x7e\\xa0-\\xff]", "?"));
		text.newLine();
	}

	/** The fields of a submitted form, by name. */
	static Map<String, String> fields(String xml) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		try {
			for (Element field : DocumentHelper.parseText(xml).getRootElement().element("fields").elements("field")) {
				fields.put(field.attributeValue("name"), field.elementText("value"));
			}
		} catch (DocumentException | NullPointerException e) {
			throw new SpagicWorkflowException("Invalid form data: " + e.getMessage());
		}
		return fields;
	}

	public DataHandler getDataHandler() {
		try {
			return new DataHandler(new InputStreamDataSource(new ByteArrayInputStream(pdf)));
		} catch (IOException e) {
			throw new SpagicWorkflowException(e.getMessage());
		}
	}
}

package de.talnenor.twpdfformulartocsv;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentCatalog;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;

public class ViewPdfFelder {

	/**
	 * Der Trenner in einer Zeile "#".
	 */
	public static final String TRENNER = "#";

	public static List<String> ausgabePdfFelder(String inputPath, String inputPdfFile) throws IOException {

		// These are the first two columns of every row, e.g. "." and "a.pdf" give ".#a.pdf".
		String pdf = inputPath + TRENNER + inputPdfFile;

		PDDocument pdDoc = PDDocument.load(new File(inputPath, inputPdfFile));
		PDDocumentCatalog pdCat = pdDoc.getDocumentCatalog();
		PDAcroForm acroForm = pdCat.getAcroForm();

		List<String> ergebnis = new ArrayList<>();

		// A document without an AcroForm returns an empty list, so it contributes no CSV rows.
		if (acroForm == null) {
			System.out.println("ERROR: Das Dokument '" + inputPdfFile + "' enthaelt kein PDF-Formular.");
		} else {
			ergebnis = printFieldNames(pdf, acroForm);
		}

		pdDoc.close();
		return ergebnis;
	}

	private static List<String> printFieldNames(String pdf, PDAcroForm acroForm) throws IOException {

		List<String> ergebnis = new ArrayList<>();

		// getFields returns only the top-level fields.
		List<PDField> fields = acroForm.getFields();
		for (PDField f : fields) {
			// For example, field "Name" with value "Max" gives ".#a.pdf#Name#Max#".
			String zeile = pdf + TRENNER + f.getFullyQualifiedName() + TRENNER + f.getValueAsString() + TRENNER;
			System.out.println(zeile);
			ergebnis.add(zeile);
		}

		return ergebnis;
	}
}

/*
 * Opens one PDF with PDFBox, reads its AcroForm and turns each field of the field tree into a line
 * of directory, file name, fully qualified field name and value, separated by '#'. Each line is
 * printed to stdout and returned to the caller. The document is closed in the finally block, even
 * when reading fails.
 */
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

		// The quoted directory and file prefix is built once, before loading, and shared by every
		// row of this document.
		String pdf = csvWert(inputPath) + TRENNER + csvWert(inputPdfFile);

		PDDocument pdDoc = PDDocument.load(new File(inputPath, inputPdfFile));
		try {
			PDDocumentCatalog pdCat = pdDoc.getDocumentCatalog();
			PDAcroForm acroForm = pdCat.getAcroForm();

			List<String> ergebnis = new ArrayList<>();

			// A PDF without a form gives an empty list, so it adds no rows to the CSV.
			if (acroForm == null) {
				System.out.println("ERROR: Das Dokument '" + inputPdfFile + "' enthaelt kein PDF-Formular.");
			} else {
				ergebnis = printFieldNames(pdf, acroForm);
			}

			return ergebnis;
		} finally {
			pdDoc.close();
		}
	}

	private static List<String> printFieldNames(String pdf, PDAcroForm acroForm) throws IOException {

		List<String> ergebnis = new ArrayList<>();

		// getFieldTree returns the top-level fields and, below each, all of its child fields.
		Iterable<PDField> fields = acroForm.getFieldTree();
		for (PDField f : fields) {
			// Only the value goes through csvWert; for example, the value a"b is written as
			// "a""b".
			String zeile = pdf + TRENNER + f.getFullyQualifiedName() + TRENNER + csvWert(f.getValueAsString()) + TRENNER;
			System.out.println(zeile);
			ergebnis.add(zeile);
		}

		return ergebnis;
	}

	/**
	 * Setzt einen Wert in Anfuehrungszeichen, wenn er den Trenner, ein Anfuehrungszeichen oder einen
	 * Zeilenumbruch enthaelt; Anfuehrungszeichen darin werden verdoppelt.
	 */
	private static String csvWert(String wert) {
		// For example, x#y becomes "x#y", so the '#' inside the value no longer splits the column.
		if (wert.contains(TRENNER) || wert.contains("\"") || wert.contains("\n") || wert.contains("\r")) {
			return "\"" + wert.replace("\"", "\"\"") + "\"";
		}
		return wert;
	}
}

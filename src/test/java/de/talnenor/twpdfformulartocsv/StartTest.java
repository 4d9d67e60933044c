/*
 * Tests that Start.main, given a directory, writes formular-daten.csv in the working directory,
 * with a '#'-separated header and one row per form field of each PDF found there. It also checks
 * that no CSV appears when the directory has no PDF. The PDFs are built with PDFBox inside a JUnit
 * temporary directory.
 */
package de.talnenor.twpdfformulartocsv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDNonTerminalField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class StartTest {

	/**
	 * The path is relative, so it points into the working directory rather than the temporary
	 * directory, and both tests share it.
	 */
	private static final Path CSV = Paths.get("formular-daten.csv");

	@TempDir
	Path verz;

	/**
	 * Deleting the file before and after each test stops a leftover file from either test deciding
	 * the other's result.
	 */
	@BeforeEach
	@AfterEach
	void loescheCsv() throws IOException {
		Files.deleteIfExists(CSV);
	}

	@Test
	void exportiertDieFelderAllerPdfFormulare() throws Exception {
		erzeugePdf("a.pdf", "Name", "Max", "Ort", null, "Person.Vorname", "Erika");
		// The file name and the Notiz value contain '#', a line break and quotes, so the expected
		// rows show them quoted, with inner quotes doubled.
		erzeugePdf("b#2.pdf", "Betrag", "12", "Notiz", "1 # 2\n\"3\"");
		// A PDF without a form and a non-PDF file must both add no rows.
		erzeugePdf("ohne.pdf");
		Files.writeString(verz.resolve("notiz.txt"), "kein PDF");

		Start.main(new String[] { verz.toString() });

		// Rows of different files may come in any order; each must stand whole, and nothing else.
		String csv = Files.readString(CSV);
		String titel = "Verzeichnis#PDF-Dateiname#Feldname#Inhalt#" + System.lineSeparator();
		assertTrue(csv.startsWith(titel));
		// Each expected row adds its length, so any extra or duplicate row makes the CSV longer
		// than the sum and fails the final check.
		int laenge = titel.length();
		// A field without a value gives empty content, and the parent "Person" gets its own row as
		// well as its child "Person.Vorname".
		for (String zeile : List.of("#a.pdf#Name#Max#", "#a.pdf#Ort##", "#a.pdf#Person##", "#a.pdf#Person.Vorname#Erika#",
				"#\"b#2.pdf\"#Betrag#12#", "#\"b#2.pdf\"#Notiz#\"1 # 2\n\"\"3\"\"\"#")) {
			zeile = verz + zeile + System.lineSeparator();
			assertTrue(csv.contains(zeile), zeile);
			laenge += zeile.length();
		}
		assertEquals(laenge, csv.length());
	}

	@Test
	void ohnePdfWirdKeineCsvGeschrieben() throws Exception {
		Files.writeString(verz.resolve("notiz.txt"), "kein PDF");

		Start.main(new String[] { verz.toString() });

		assertFalse(Files.exists(CSV));
	}

	/** Legt ein PDF an, mit einem Formular aus Paaren von Feldname und Inhalt, falls welche angegeben sind. */
	private void erzeugePdf(String name, String... felder) throws IOException {
		try (PDDocument doc = new PDDocument()) {
			doc.addPage(new PDPage());
			if (felder.length > 0) {
				PDAcroForm form = new PDAcroForm(doc);
				form.setNeedAppearances(true);
				doc.getDocumentCatalog().setAcroForm(form);
				// The arguments are read as pairs, so an odd count would fail at felder[i + 1].
				for (int i = 0; i < felder.length; i += 2) {
					// "Eltern.Kind" legt das Feld "Kind" unter einem Elternfeld "Eltern" an.
					String[] namen = felder[i].split("\\.");
					PDTextField feld = new PDTextField(form);
					feld.setPartialName(namen[namen.length - 1]);
					if (felder[i + 1] != null) {
						feld.setValue(felder[i + 1]);
					}
					if (namen.length > 1) {
						PDNonTerminalField eltern = new PDNonTerminalField(form);
						eltern.setPartialName(namen[0]);
						eltern.setChildren(List.of(feld));
						// setChildren only fills the parent's list of children, so the child's
						// Parent entry is set by hand to link both ways in the saved file.
						feld.getCOSObject().setItem(COSName.PARENT, eltern);
						form.getFields().add(eltern);
					} else {
						form.getFields().add(feld);
					}
				}
			}
			doc.save(verz.resolve(name).toFile());
		}
	}
}

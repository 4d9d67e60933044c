package de.talnenor.twpdfformulartocsv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Set;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class StartTest {

	private static final Path CSV = Paths.get("formular-daten.csv");

	@TempDir
	Path verz;

	@BeforeEach
	@AfterEach
	void loescheCsv() throws IOException {
		Files.deleteIfExists(CSV);
	}

	@Test
	void exportiertDieFelderAllerPdfFormulare() throws Exception {
		erzeugePdf("a.pdf", "Name", "Max", "Ort", null);
		erzeugePdf("b.pdf", "Betrag", "12");
		erzeugePdf("ohne.pdf");
		Files.writeString(verz.resolve("notiz.txt"), "kein PDF");

		Start.main(new String[] { verz.toString() });

		List<String> zeilen = Files.readAllLines(CSV);
		assertEquals("Verzeichnis#PDF-Dateiname#Feldname#Inhalt#", zeilen.get(0));
		assertEquals(Set.of(verz + "#a.pdf#Name#Max#", verz + "#a.pdf#Ort##", verz + "#b.pdf#Betrag#12#"),
				Set.copyOf(zeilen.subList(1, zeilen.size())));
		assertEquals(4, zeilen.size());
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
				for (int i = 0; i < felder.length; i += 2) {
					PDTextField feld = new PDTextField(form);
					feld.setPartialName(felder[i]);
					if (felder[i + 1] != null) {
						feld.setValue(felder[i + 1]);
					}
					form.getFields().add(feld);
				}
			}
			doc.save(verz.resolve(name).toFile());
		}
	}
}

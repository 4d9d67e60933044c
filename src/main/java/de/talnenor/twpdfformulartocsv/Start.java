/*
 * Collects every PDF in the directory given as the first argument (or "." without one) through
 * Verzeichnis and asks ViewPdfFelder for one '#'-separated line per form field. It then writes a
 * header and all these lines to a CSV file. When no PDF is found, it prints a message to stderr
 * and ends without writing the file.
 */
package de.talnenor.twpdfformulartocsv;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class Start {

	private static final String CSV_FILE_NAME = "formular-daten.csv";

	public static void main(String[] args) throws Exception {

		String inputVerz = args.length > 0 ? args[0] : null;
		if (inputVerz == null) {
			inputVerz = ".";
		}
		final Verzeichnis verzeichnis = new Verzeichnis(inputVerz);

		if (verzeichnis.getAllPdfDateiname().isEmpty()) {
			System.err.println("Keine PDF Dateien in dem " + inputVerz + " Verzeichnis vorhanden.");
			System.err.println("Programm beendet");
			return;
		}

		// Iteriere Ã¼ber alle PDF-Dateien in dem eingebenen Verzeichnis
		List<String> pdfs = verzeichnis.getAllPdfDateiname();

		List<String> ergebnis = new ArrayList<>();

		// The header ends with '#' just like each data row, so both have the same layout.
		String titel = "Verzeichnis#PDF-Dateiname#Feldname#Inhalt#";
		ergebnis.add(titel);
		System.out.println(titel);
		for (int i = 0; i < pdfs.size(); i++) {
			// Lines keep the order of the file list; an IOException from any PDF ends the program
			// before the CSV is written.
			List<String> dokumentErgebnis = ViewPdfFelder.ausgabePdfFelder(inputVerz, pdfs.get(i));
			ergebnis.addAll(dokumentErgebnis);
		}

		erzeugeCSV(ergebnis);
	}

	private static void erzeugeCSV(List<String> ergebnis) throws IOException {
		// The relative name resolves against the working directory, not the input directory, and
		// an existing file is overwritten.
		Path path = Paths.get(CSV_FILE_NAME);
		try (BufferedWriter writer = Files.newBufferedWriter(path)) {

			for (String zeile : ergebnis) {
				writer.write(zeile);
				writer.newLine();
			}

		}
	}
}

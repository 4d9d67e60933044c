package de.talnenor.twpdfformulartocsv;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Verwaltet ein Verzeichnis.
 */
public class Verzeichnis {

	private final ArrayList<String> pdfDateien = new ArrayList<String>();

	/**
	 * Konstruktur mit dem Verzeichnis, dass man verwalten will.
	 * 
	 * @param eingabeVerzeichnis Verzeichnis, als String, was man verwalten mÃ¶chte.
	 */
	public Verzeichnis(String eingabeVerzeichnis) {
		if (eingabeVerzeichnis.length() < 1) {
			eingabeVerzeichnis = ".";
		}

		final File lvPathName = new File(eingabeVerzeichnis);

		// einlesen aller Files
		final String[] alleDateien = lvPathName.list();
		// list() returns null when the path is not a readable directory. The list then stays empty
		// and Start stops.
		if (alleDateien == null) {
			// kein lesbares Verzeichnis
			return;
		}
		for (int i = 0; i < alleDateien.length; i++) {
			File lvFile = new File(lvPathName.getPath(), alleDateien[i]);

			if (!lvFile.isDirectory()) {
				// The suffix match is case-sensitive, so "a.PDF" is skipped. Only bare file names
				// are stored.
				if (lvFile.getPath().endsWith(".pdf")) {
					pdfDateien.add(alleDateien[i]);
				}
			}
		}
	}

	/**
	 * Liefert alle Dateinamen mit der Endung <i>.pdf</i> in dem Verzeichnis.
	 * 
	 * @return alle Dateinmane mit der EXtension PDF.
	 */
	public List<String> getAllPdfDateiname() {
		// Returns the internal list itself, not a copy.
		return pdfDateien;
	}

}

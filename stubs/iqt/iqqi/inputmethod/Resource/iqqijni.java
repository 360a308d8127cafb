/*
 * STAND-IN for the native IQQI input engine (libiqqijni), which is not part of this project.
 * It offers the engine calls the app makes, for IME number 17 (Indonesian) and 18 (Malay):
 * prefix-matching candidates from a shipped word list (words_17.txt, words_18.txt, on the class
 * path beside this class) and the user's learned words, learning and deleting learned words,
 * the composing-text check and the engine library's expiry date. Learned words are kept one a
 * line in LEARNED_FILE_NAME inside the IME's user-DB folder
 * (PackagePath + UserDB_IndonesiaPath / UserDB_MalayPath), so a backup can copy that folder.
 */
package iqt.iqqi.inputmethod.Resource;

import iqt.iqqi.inputmethod.Indonesia.config.IndonesiaConfig;
import iqt.iqqi.inputmethod.Malay.config.MalayConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class iqqijni {

	private static final String TAG = "===iqqijni";

	private static final int IME_INDONESIAN = 17;

	private static final int IME_MALAY = 18;

	/** File of learned words, one a line, most recent first. */
	public static final String LEARNED_FILE_NAME = "learned_words.txt";

	/** The engine library's own expiry date (yyyyMMdd). */
	private static final String ALIB_EXPIRY_DATE = "20991231";

	/** The only dictionary the stand-in carries. */
	private static final String DEFAULT_DB = "Default";

	private static final String ERROR_KEYCODE = "_ERROR_KEYCODE";

	private static final String ERROR_INITIAL = "_ERROR_INITIAL";

	/** Shipped word lists by IME number, loaded on first use. */
	private static final HashMap<Integer, List<String>> sWordLists = new HashMap<Integer, List<String>>();

	/**
	 * Fills candidates with the words that start with code (case-insensitive), learned words
	 * first (when useLearned), then the word list, without repeats; each keeps the typed
	 * capitalisation of the prefix. start skips that many results; mode is 0 (prefix match, the
	 * only mode). Returns the number of entries filled, at most maxCount and candidates.length.
	 */
	public static synchronized int IQ_GetCandidates_SC(int imeNumber, String code, boolean useLearned,
			int start, int mode, int maxCount, String[] candidates) {
		List<String> words = getWordList(imeNumber);
		if (words == null || code == null || code.length() == 0) {
			return 0;
		}
		String prefix = code.toLowerCase(Locale.ROOT);
		List<String> matches = new ArrayList<String>();
		List<String> seen = new ArrayList<String>();
		if (useLearned) {
			collectMatches(getLearned(imeNumber), code, prefix, matches, seen);
		}
		collectMatches(words, code, prefix, matches, seen);

		int limit = Math.min(maxCount, candidates.length);
		int count = 0;
		for (int i = start; i < matches.size() && count < limit; i++) {
			candidates[count++] = matches.get(i);
		}
		iqlog.i(TAG, "IQ_GetCandidates_SC(" + imeNumber + ", " + code + ") = " + count);
		return count;
	}

	private static void collectMatches(List<String> source, String code, String prefix,
			List<String> matches, List<String> seen) {
		for (String word : source) {
			String lower = word.toLowerCase(Locale.ROOT);
			if (lower.startsWith(prefix) && !seen.contains(lower)) {
				seen.add(lower);
				matches.add(code + word.substring(code.length()));
			}
		}
	}

	/**
	 * Learns word (code is its key sequence, the same text for these languages): it becomes the
	 * first learned word. Returns 0, or -1 for an unknown IME or an empty word.
	 */
	public static synchronized int IQ_LearnWord_SC(int imeNumber, String code, String word) {
		if (getWordList(imeNumber) == null || word == null || word.length() == 0) {
			return -1;
		}
		List<String> learned = getLearned(imeNumber);
		removeIgnoreCase(learned, word);
		learned.add(0, word);
		saveLearned(imeNumber, learned);
		iqlog.i(TAG, "IQ_LearnWord_SC(" + imeNumber + ", " + word + ")");
		return 0;
	}

	/**
	 * Deletes a learned word (case-insensitive). Returns 0 on success, -1 when the word was not
	 * learned.
	 */
	public static synchronized int IQ_DeleLearnedWord_SC(int imeNumber, String code, String word) {
		if (getWordList(imeNumber) == null || word == null) {
			return -1;
		}
		List<String> learned = getLearned(imeNumber);
		if (!removeIgnoreCase(learned, word)) {
			return -1;
		}
		saveLearned(imeNumber, learned);
		iqlog.i(TAG, "IQ_DeleLearnedWord_SC(" + imeNumber + ", " + word + ")");
		return 0;
	}

	/**
	 * Checks the typed text: returned unchanged when every character is a letter,
	 * "_ERROR_KEYCODE" when it holds anything else, "_ERROR_INITIAL" for an IME the engine has
	 * no data for. mode is 0 (the QWERTY and 12-key layouts both hand in letters).
	 */
	public static synchronized String IQ_GetComposingText_SC(int imeNumber, String text, int mode) {
		if (getWordList(imeNumber) == null) {
			return ERROR_INITIAL;
		}
		for (int i = 0; i < text.length(); i++) {
			if (!Character.isLetter(text.charAt(i))) {
				return ERROR_KEYCODE;
			}
		}
		return text;
	}

	/**
	 * Selects a custom dictionary. Returns 0 for "Default", the only one the stand-in has, -1
	 * otherwise.
	 */
	public static synchronized int IQ_SwitchToCustomDB_SC(int imeNumber, String dbName) {
		iqlog.i(TAG, "IQ_SwitchToCustomDB_SC(" + imeNumber + ", " + dbName + ")");
		return (getWordList(imeNumber) != null && DEFAULT_DB.equals(dbName)) ? 0 : -1;
	}

	/**
	 * The engine library's expiry date, yyyyMMdd.
	 */
	public static String IQ_GetALibExp_SC() {
		return ALIB_EXPIRY_DATE;
	}

	/**
	 * The shipped word list, most common first; null for an unknown IME or a missing list.
	 */
	private static List<String> getWordList(int imeNumber) {
		if (imeNumber != IME_INDONESIAN && imeNumber != IME_MALAY) {
			return null;
		}
		if (!sWordLists.containsKey(imeNumber)) {
			InputStream in = iqqijni.class.getResourceAsStream("words_" + imeNumber + ".txt");
			sWordLists.put(imeNumber, (in != null) ? readWords(in) : null);
		}
		return sWordLists.get(imeNumber);
	}

	private static File getLearnedFile(int imeNumber) {
		String folder;
		if (imeNumber == IME_INDONESIAN) {
			folder = IndonesiaConfig.PackagePath + IndonesiaConfig.UserDB_IndonesiaPath;
		} else {
			folder = MalayConfig.PackagePath + MalayConfig.UserDB_MalayPath;
		}
		return new File(folder, LEARNED_FILE_NAME);
	}

	/**
	 * The learned words, read from the file on every call, so a restore takes effect at once.
	 */
	private static List<String> getLearned(int imeNumber) {
		File file = getLearnedFile(imeNumber);
		if (file.exists()) {
			try {
				return readWords(new FileInputStream(file));
			} catch (IOException e) {
				iqlog.i(TAG, "cannot read " + file + ": " + e.getMessage());
			}
		}
		return new ArrayList<String>();
	}

	private static void saveLearned(int imeNumber, List<String> learned) {
		File file = getLearnedFile(imeNumber);
		file.getParentFile().mkdirs();
		try {
			Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			try {
				for (String word : learned) {
					out.write(word);
					out.write('\n');
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			iqlog.i(TAG, "cannot write " + file + ": " + e.getMessage());
		}
	}

	private static boolean removeIgnoreCase(List<String> words, String word) {
		for (int i = 0; i < words.size(); i++) {
			if (words.get(i).equalsIgnoreCase(word)) {
				words.remove(i);
				return true;
			}
		}
		return false;
	}

	/**
	 * One word a line, UTF-8; blank lines and lines starting with '#' are skipped.
	 */
	private static List<String> readWords(InputStream in) {
		List<String> words = new ArrayList<String>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					line = line.trim();
					if (line.length() > 0 && !line.startsWith("#")) {
						words.add(line);
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			iqlog.i(TAG, "cannot read word list: " + e.getMessage());
		}
		return words;
	}
}

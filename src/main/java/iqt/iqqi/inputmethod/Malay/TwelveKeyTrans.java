/*
 * Turns presses of phone digit keys into letters in multi-tap style, where repeated taps on one
 * key step through that key's letters. A tap count kept in m12KEY_Count between calls decides how
 * many times the digit is repeated before it is looked up in the parallel number and letter
 * tables, and the input view's shift state picks the case. The time flags taken by getNextSymbol
 * and getCompoTextFrom12KEY gate cycling, and isReactionTime gives such a flag from the press time
 * stored by setStartTime. get0To9 maps a letter back to its key digit.
 */
package iqt.iqqi.inputmethod.Malay;

import iqt.iqqi.inputmethod.Resource.iqlog;

public class TwelveKeyTrans  {

	private static final String TAG = "===TwelveKeyTrans";

	private long m12KEY_StartTime = 0; // if the user's reaction time is greater than m12KEY_Sec seconds, start another translation
	public final double m12KEY_Sec = 1.1;
	/**
	 * Extra taps on the same key since its first press, wrapped to that key's letter count, so the
	 * next lookup string is this many copies of the digit plus one.
	 */
	private int m12KEY_Count = 0;
	/**
	 * m12KEY_Number, m12KEY_English and m12KEY_Caps are parallel, so entry i of each belongs
	 * together. All three must keep the same order and 26 entries.
	 */
	private final String[] m12KEY_Number = { "2", "22", "222", "3", "33", "333", "4", "44", "444", "5", "55", "555",
			"6", "66", "666", "7", "77", "777", "7777", "8", "88", "888", "9",
			"99", "999", "9999" };
	private final String[] m12KEY_English = { "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l",
			"m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z" };
	private final String[] m12KEY_Caps = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R","S", "T", "U", "V", "W", "X", "Y", "Z" };
	/**
	 * Each string is a cycle of characters: getNextSymbol finds a group holding the pressed
	 * character and returns the one after lastCode, so groups are searched in this order and
	 * characters that appear in more than one group resolve to the first group that also holds
	 * lastCode.
	 */
	private final String[] m12KEY_Symbols = { " ,.?!@/-'", "1?!'", "2;:", "3<>", "4\"*", "5@/\\", "6#|", "7()", "8-_", "9=$", "0+%", "&^~", "abc",
			"def", "ghi", "jkl", "mno", "pqrs", "tuv", "wxyz", "ABC", "DEF", "GHI", "JKL", "MNO", "PQRS", "TUV", "WXYZ" };

	public int getNextSymbol(int primaryCode, int lastCode, boolean time) {
		int i = -1;
		// With no time flag, or no previous code (-1), there is nothing to cycle from, so -1 comes
		// back.
		if (time && lastCode != -1) {
			StringBuffer pCode = new StringBuffer("");
			pCode.append((char) primaryCode);

			for ( String Symbols : m12KEY_Symbols) {
				if (Symbols.contains(pCode)) { // 在m12KEY_Symbols找有無primaryCode資料
					for (int j = 0; j < Symbols.length(); j++) {
						if (Symbols.codePointAt(j) == lastCode) { // 如果m12KEY_Symbols有找到primaryCode且相同lastCode
							// Wraps to the group's start: in "2;:" with lastCode ':' at j = 2, hit
							// = 3 % 3 = 0, giving '2'.
							int hit = (j + 1) % Symbols.length();
							return Symbols.codePointAt(hit);
						}
					}
				}
			}
			return i; //以防沒有找到
		} else {
			return i;
		}
	}
	
	/**
	 * Get number from 12KEY
	 */
	public int get0To9( int Code) {
		int value = -1;
		// Example: 'k' or 'K' sits at index 10, whose number string is "55", so the code point of
		// '5' (53) is returned; any character outside A-Z and a-z leaves -1.
		for (int i = 0; i < m12KEY_English.length; ++i) {
			 int Letter = m12KEY_English[i].codePointAt(0);
			 int LetterCaps = m12KEY_Caps[i].codePointAt(0);
			 if (  Letter == Code || LetterCaps == Code ) {
				 String hit = m12KEY_Number[i].substring(0, 1);
				 value = hit.codePointAt(0);
				 break;
			 }
		}
		return value;
	}

	public TwelveKeyTrans() { }
	
	/**
	 * Set Reaction, calls when key press down
	 */
	public void setStartTime(long time) {
		m12KEY_StartTime = time;
	}

	/**
	 * Judge whether the reaction time is within m12KEY_Sec seconds
	 * @return If reaction time is not greater than m12KEY_Sec, then return true. Otherwise, return false
	 */
	public boolean isReactionTime() {

		iqlog.i(TAG,"isReactionTime()");
		boolean ReactionTime = true;
		// A start time of 0 means no press has been recorded, which counts as within the reaction
		// time.
		if (m12KEY_StartTime != 0) {
			Long spend_time = System.currentTimeMillis() - m12KEY_StartTime;
			// Milliseconds to seconds: 1200 ms gives 1.2, which is over 1.1, so the result is
			// false.
			double sec = spend_time / 1000.0;
			iqlog.i(TAG,"   "+spend_time+"   "+sec);
			if (sec > m12KEY_Sec) {
				ReactionTime = false;
			}
		}
		return ReactionTime;
	}

	/**
	 * Get String from 12KEY
	 */
	public String getCompoTextFrom12KEY(int primaryCode, int lastCode,
			boolean time) {

		if (primaryCode != -1) {

			StringBuffer ans = new StringBuffer("");
			StringBuffer code = new StringBuffer("");
			int max_size = 0;

			// Only the same key pressed again within the time continues a cycle; any other key, or
			// a late press, starts again from the first letter.
			if (primaryCode == lastCode && time) {
				// max_size is the number of letters on the key: four on '7' (pqrs) and '9' (wxyz),
				// three elsewhere.
				switch (primaryCode) {
				case 50: // 2
					max_size = 3;
					break;
				case 51: // 3
					max_size = 3;
					break;
				case 52: // 4
					max_size = 3;
					break;
				case 53: // 5
					max_size = 3;
					break;
				case 54: // 6
					max_size = 3;
					break;
				case 55: // 7
					max_size = 4;
					break;
				case 56: // 8
					max_size = 3;
					break;
				case 57: // 9
					max_size = 4;
					break;
				default:
					break;
				}
				// Example on '2' within time: the first press resets the count to 0 and yields "2"
				// (a); the next presses give count 1 "22" (b), count 2 "222" (c), then 3 wraps to
				// 0 and "2" (a) again.
				++m12KEY_Count;
				if (m12KEY_Count >= max_size) {
					m12KEY_Count -= max_size;
				}

				for (int i = 0; i < m12KEY_Count; ++i) {
					code.append((char) primaryCode);
				}

			} else {
				m12KEY_Count = 0;
			}

			
			code.append((char) primaryCode);

			String Code = code.toString();
			int i = 0;
			// Codes with no number string, such as '0' or '1', match nothing and return an empty
			// string.
			while (i < m12KEY_Number.length) {
				if (Code.equals(m12KEY_Number[i])) {
					if (Malay.getInputView().isShifted()) {
						ans.append(m12KEY_Caps[i]);
					} else {
						ans.append(m12KEY_English[i]);
					}
					break;
				}
				++i;
			}

			return ans.toString();
		} else {
			return "";
		}
	}
}

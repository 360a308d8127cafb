/*
 * Turns multi-tap presses on a 12-key pad into letters and symbols. getCompoTextFrom12KEY counts
 * repeated presses of one digit while isReactionTime (timed from setStartTime) holds, builds a
 * digit string such as "22", and returns the letter at the same table index, upper case when the
 * input view is shifted. m12KEY_Count persists between calls, so calls must follow press order.
 * getNextSymbol cycles within a symbol group, and get0To9 maps a letter back to its digit.
 */
package iqt.iqqi.inputmethod.Indonesia;

import iqt.iqqi.inputmethod.Resource.iqlog;

public class TwelveKeyTrans {
	private static final String TAG = "===TwelveKeyTrans";
	private long m12KEY_StartTime = 0;
	/**
	 * This is the multi-tap window, in seconds.
	 */
	public final double m12KEY_Sec = 1.1;
	private int m12KEY_Count = 0;
	/**
	 * The three tables are parallel by index; for example "777" is at index 17, which gives "r" or
	 * "R".
	 */
	private final String[] m12KEY_Number = { "2", "22", "222", "3", "33", "333",
			"4", "44", "444", "5", "55", "555", "6", "66", "666", "7", "77",
			"777", "7777", "8", "88", "888", "9", "99", "999", "9999" };
	private final String[] m12KEY_English = { "a", "b", "c", "d", "e",
			"f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r",
			"s", "t", "u", "v", "w", "x", "y", "z" };
	private final String[] m12KEY_Caps = { "A", "B", "C", "D", "E", "F", "G",
			"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
			"U", "V", "W", "X", "Y", "Z" };
	private final String[] m12KEY_Symbols = { " ,.?!@/-'", "1?!'", "2;:", "3<>",
			"4\"*", "5@/\\", "6#|", "7()", "8-_", "9=$", "0+%", "&^~", "abc",
			"def", "ghi", "jkl", "mno", "pqrs", "tuv", "wxyz", "ABC", "DEF",
			"GHI", "JKL", "MNO", "PQRS", "TUV", "WXYZ" };

	public int getNextSymbol(int primaryCode, int lastCode, boolean time) {
		// The result is -1 outside the time window or when there is no previous code.
		if (!time || lastCode == -1)
			return -1;
		
		StringBuffer pCode = new StringBuffer("");
		pCode.append((char)primaryCode);
		
		// Cycle to the symbol after lastCode within the group of the pressed key.
		for(String Symbols : m12KEY_Symbols) {
			// The search takes the first group containing the pressed char that also holds
			// lastCode. For example, pressing '2' after ';' in "2;:" gives ':', and pressing it
			// after ':' wraps back to '2'.
			if(Symbols.contains(pCode)) {
				for(int i = 0; i < Symbols.length(); i++) {
					if(Symbols.codePointAt(i) == lastCode) {
						i = (i + 1) % Symbols.length();
						return Symbols.codePointAt(i);
					}
				}
			}
		}

		return -1;
	}

	public int get0To9(int Code) {
		int value = -1;

		// Either case works; for example 'R' matches index 17, "777" gives '7'. A non-letter code
		// returns -1.
		for (int i = 0; i < m12KEY_English.length; i++) {
			int Letter = m12KEY_English[i].codePointAt(0);
			int LetterCaps = m12KEY_Caps[i].codePointAt(0);
			if (Letter == Code || LetterCaps == Code) {
				String hit = m12KEY_Number[i].substring(0, 1);
				value = hit.codePointAt(0);
				break;
			}
		}
		return value;
	}

	public void setStartTime(long time) {
		m12KEY_StartTime = time;
	}

	public boolean isReactionTime() {

		iqlog.i(TAG,"isReactionTime()");
		boolean ReactionTime = true;
		// A start time of zero counts as always within the window. Otherwise, for example, 1500 ms
		// becomes 1.5 s, which is over 1.1, so the result is false.
		if (m12KEY_StartTime != 0) {
			Long spend_time = System.currentTimeMillis()
					- m12KEY_StartTime;
			double sec = spend_time.longValue() / 1000.0;
			iqlog.i(TAG,"   " + spend_time + "   " + sec);
			if (sec > m12KEY_Sec)
				ReactionTime = false;
		}
		return ReactionTime;
	}

	public String getCompoTextFrom12KEY(int primaryCode, int lastCode,
			boolean time) {
		if (primaryCode != -1) {
			StringBuffer ans = new StringBuffer("");
			StringBuffer code = new StringBuffer("");
			int max_size = 0;
			// The key limit is the number of letters on it: 3, or 4 for keys '7' and '9'.
			if (primaryCode == lastCode && time) {
				switch (primaryCode) {
				case '2': {
					max_size = 3;
				}
					break;

				case '3': {
					max_size = 3;
				}
					break;

				case '4': {
					max_size = 3;
				}
					break;

				case '5': {
					max_size = 3;
				}
					break;

				case '6': {
					max_size = 3;
				}
					break;

				case '7': {
					max_size = 4;
				}
					break;

				case '8': {
					max_size = 3;
				}
					break;

				case '9': {
					max_size = 4;
				}
					break;
				}

				// Trace for key '2' pressed repeatedly in time: 0 gives "2" (a), 1 gives "22" (b),
				// 2 gives "222" (c), then 3 reaches the limit, wraps to 0 and gives a again.
				m12KEY_Count++;
				if (m12KEY_Count >= max_size)
					m12KEY_Count -= max_size;

				for (int i = 0; i < m12KEY_Count; i++) {
					code.append((char) primaryCode);
				}
			} else {
				// A different key, or an expired window, restarts at the key's first letter.
				m12KEY_Count = 0;
			}

			code.append((char) primaryCode);
			String Code = code.toString();

			// A string not in the table, such as from '1' or '0', yields an empty string.
			for (int i = 0; i < m12KEY_Number.length; i++) {
				if (Code.equals(m12KEY_Number[i])) {
					if (Indonesia.getInputView().isShifted())
						ans.append(m12KEY_Caps[i]);
					else
						ans.append(m12KEY_English[i]);
					break;
				}

			}
			return ans.toString();
		}
		return "";
	}

}

package com.evveza.util;

import com.evveza.util.logging.Logger;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * This is a global class containing various utility and driver methods. 
 */
public class TGlob {
	/** 
	 * Debugging level of the system
	 */
	public static int debugLevel = 0;
	/**
	 * Defines one days worth of milliseconds
	 */
	public static final int ONEDAY = 24 * 60 * 60 * 1000;

	/** 
	 * Constant holding the new line string. The line separator might be 
	 * different with different OSes so it is more portable to use the 
	 * system's OS defined line separator.
	 */
	public static final String LINE_SEP = System.getProperty("line.separator");

	/** This is a path separator, where multiple paths need to be
	 * provided. This indicates a separation point between two paths
	 */
	public static final String PATH_SEP = System.getProperty("path.separator");
	/** This is the default file separator */
	public static final String FILE_SEP = System.getProperty("file.separator");

	/**
	 * Constant holding the length of the line separator string
	 */
	public static final int LINE_SEP_LEN = LINE_SEP.length();

	/** 
	 * Generates one OR zero (boolean) message to a parent window
	 * Show a question box with Yes/No options and based upon the 
	 * response, will return result
	 * @param	f	A container which is used as a parent for the dialog
	 * @param	msg	A message string that will be shown as the question
	 * @return	true if the user response is 'Yes' and 'false' otherwise
	 */

	public static boolean ask(Component f, String msg) {
		int retValue =
			JOptionPane.showConfirmDialog(f, msg, "Question", JOptionPane.YES_NO_OPTION);
		// Only YES_OPTION counts as true. No, and closing the dialog (CLOSED_OPTION), both
		// give false.
		if (retValue == JOptionPane.YES_OPTION)
			return true;
		else
			return false;

	}

	/** 
	 * Normalizes data by breaking a line into an array of strings, 
	 * separated by new line ("\n").
	 * @param	lineData	A string of data that needs to be broken down to 
	 * lines
	 * @return	A string array consisting of the individual lines
	 */
	public static String[] breakLines(String lineData) {
		ArrayList lines = new ArrayList(20);
		// StringTokenizer merges consecutive delimiters, so blank lines are dropped: "a\n\nb"
		// gives {"a","b"}. A "\r" before "\n" stays in the line. Empty input gives an empty array.
		StringTokenizer st = new StringTokenizer(lineData, "\n");

		while (st.hasMoreTokens()) {
			lines.add(st.nextElement());
		}
		String[] retVals = new String[lines.size()];
		for (int i = 0; i < lines.size(); i++) {
			retVals[i] = (String) lines.get(i);
		}
		return retVals;
	}

	/**
	 * Centers first container with respect to the second container
	 * This method automatically determines the preferred size of 
	 * the child container
	 * @param 	child	The container that needs to be centered
	 * @param 	parent	The container that will be used as a parent
	 * for centering the child. If this value is null, the child container is 
	 * centered with respect to the screen
	 */
	public static void centerForm(Container child, Container parent) {
		//If the parent is null, calculate the actual pos of dialog
		if (parent == null) {
			// Screen centering uses the current size, not the preferred size, so the child should
			// be sized first. Oversize frames are clamped so the position never goes negative. For
			// example, a 1024x768 screen and an 800x600 frame give (112, 84).
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension frameSize = child.getSize();
			if (frameSize.height > screenSize.height) {
				frameSize.height = screenSize.height;
			}
			if (frameSize.width > screenSize.width) {
				frameSize.width = screenSize.width;
			}
			child.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);

		} else {
			// Parent centering uses the preferred size and is not clamped. For example, a parent
			// at (100,50) sized 600x400 and a child of 200x100 give (300,200). A child larger than
			// its parent lands left of or above it.
			Dimension dlgSize = child.getPreferredSize();
			Dimension frmSize = parent.getSize();
			Point loc = parent.getLocation();
			child.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
		}
	}

	/** 
	 * Creates a HashCode from the specified input string. 
	 * Uses an internal fixed magic string to create the hashcode from the 
	 * specified input string
	 * @param inputStr  The string that is to be hashed
	 * @return	A string represending a hexadecimal number consisting of 
	 * 0-15 digits
	 * @see		#createHashCode(String, String)
	 * @see 	#intArrayToString(int[]) 
	 */
	public static String createHashCode(String inputStr) {
		// The result has one hex digit per character of this string, so editing it changes every
		// hash produced.
		return createHashCode(inputStr, "Done for testing purpose only. Do not use it in production env. ");

	}
	/** 
	 * Creates a HashCode from the specified input string. It
	 * uses a magic formula to create the hashcode.
	 * @param inputStr  The string that is to be hashed
	 * @param strMagic  The String that will be used as seed for the magical 
	 * formulae
	 * @return	A string represending a hexadecimal number consisting of 
	 * 0-15 digits
	 * @see 	#intArrayToString(int[]) 
	 */
	public static String createHashCode(String inputStr, String strMagic) {
		//Pad the required characters to match the magic characters
		if (inputStr.length() < strMagic.length()) {
			// Short input is padded with the magic string so that charInput[i] exists for every
			// magic index. Longer input is not cut, but only its first strMagic.length()
			// characters feed the per-digit step. All characters still feed the multiplier.
			inputStr = inputStr + strMagic;
		}
		int striLen = inputStr.length();
		char[] charMagic = strMagic.toCharArray();
		char[] charInput = inputStr.toCharArray();
		int[] charOutput = new int[strMagic.length()];
		int output_index = 0;
		int multiPlier = 0;

		for (int i = 0; i < inputStr.length(); i++) {
			// Each character is weighted by its position, so the first character adds nothing.
			// Reducing after each step keeps the value below 90000.
			multiPlier = multiPlier + (int) inputStr.charAt(i) * i;
			// Be sure that the multiplier does not
			// go wild
			if (multiPlier > 90000) {
				multiPlier = multiPlier % 90000;
			}
		}

		for (int i = 0; i < strMagic.length(); i++) {
			charOutput[i] = i;
		}
		int intOutput;
		for (int i = 0; i < strMagic.length(); i++) {
			// Integer division is used throughout. For example, with multiPlier 1000, magic 'D'
			// (68) and input 'a' (97) at i=0: 1000*68/2 = 34000, then 1000*97 + 34000 = 131000,
			// divided by 1 stays 131000, and 131000 % 16 gives digit 8.
			intOutput = multiPlier * charMagic[i] / (2 + i);
			intOutput = (multiPlier + 2 * i) * charInput[i] + intOutput;
			intOutput = intOutput / (i + 1);
			//Store only the modulus
			charOutput[i] = intOutput % 16;
		}
		return intArrayToString(charOutput);
	}

	/** 
	 * Returns the file contents as a string. It is safe to use this method
	 * for reading small files. This method will be inefficient for opening up
	 * large files (> 64k). The contents returned will have a lef feed after each
	 * line has been read. Errors are logged and the contents read so far are
	 * returned.
	 * @param inputFile  A File object that we like to open and read
	 * @return	A string containing the contents of the file
	 */
	public static String getFileContents(File inputFile) {
		BufferedReader br;
		StringBuffer lines = new StringBuffer(2048);
		String NL = "\n";
		String line;
		try (FileReader fr = new FileReader(inputFile)) {
			br = new BufferedReader(fr);
			while (true) {
				line = br.readLine();
				if (line == null) {
					break;
				} else {
					// readLine strips "\n", "\r\n" or "\r", so the result always uses "\n" and
					// ends with one when non-empty. On error, the text read so far is returned.
					lines.append(line).append(NL);
				}
			}
		} catch (FileNotFoundException fnf) {
			Logger.log(40000, "com.evveza.util", "File not found", fnf);
		} catch (IOException ioe) {
			Logger.log(40000, "com.evveza.util", "IO Exception occured", ioe);
		}
		return lines.toString();
	}

	/** 
	 * Checks if the development environment is active. The development 
	 * environment is set by specifying the "IsDev" property to the JVM
	 * and using the -D variable. Specifying it with any value will cause this
	 * method to return true, otherwise false
	 * @return	true if the development property is set
	 */
	public static boolean isDev() {
		// Only presence is checked, so -DIsDev=false also returns true.
		String isDev = System.getProperty("IsDev");
		if (isDev == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Replaces a sub-string in an original string with a replacement string.
	 * The method is recursive and it assumes that the replacement string
	 * has itself no chance of producing yet more matches with the string
	 * that needs to be replaced
	 * @param origStr  The string that contains the string that needs to be 
	 * replaced
	 * @param subStrToReplace  The string that needs to be replaced
	 * @param subStrReplace  The replacement string
	 * @return	The new string with the substring replaced in it
	 */
	public static String replaceStr(String origStr, String subStrToReplace, String subStrReplace) {
		// Only the text after each match is searched again, so inserted text is never rescanned:
		// replaceStr("aaa","a","aa") gives "aaaaaa". Recursion depth equals the match count. An
		// empty search string matches at 0 every time and the recursion never ends.
		int pos = origStr.indexOf(subStrToReplace);
		if (pos == -1)
			return origStr;
		String lhs, rhs;
		lhs = origStr.substring(0, pos);
		rhs = origStr.substring(pos + subStrToReplace.length());
		return lhs + subStrReplace + replaceStr(rhs, subStrToReplace, subStrReplace);
	}

	/**
	 * Replaces all instances in a string of a string representing a token.
	 * Generally look for a token within a string and replaces with another
	 * token. The token is specified by enclosing a logical name within
	 * two hash (#) signs. For example if the logical name representing 
	 * the token is "HEADER_TEXT" the actual string to lookup will be 
	 * #HEADER_TEXT#.
	 * 
	 * This method assumes that it is possible to have tokens within tokens
	 * and thus the method keeps resolving tokens until it reaches one
	 * that has no matching keyword
	 * @param origStr  The string that contains the string that needs to be 
	 * replaced
	 * @param keywords  The list of keywords and their matching values that 
	 * need to be replaced in the original string
	 * @return	The new string with the substring replaced in it
	 * @see 	#replaceStr(String, String, String) 
	 */
	public static String replaceToken(String origStr, java.util.Hashtable keywords) {
		// Only the first #...# pair is examined. If its name is not in keywords, the whole string
		// is returned unchanged, even when later tokens are known: "#A# #B#" with only B known
		// stays as is.
		int pos1 = origStr.indexOf('#');

		if (pos1 == -1)
			return origStr;
		// Searching from pos1 + 1 means "##" yields the empty token name.
		int pos2 = origStr.indexOf('#', pos1 + 1);
		if (pos2 == -1)
			return origStr;
		String token = origStr.substring(pos1 + 1, pos2);
		// Values must be Strings or a ClassCastException is thrown. After each replacement the
		// scan restarts from the beginning, so a value containing its own token never terminates.
		String value = (String) keywords.get(token);
		if (value == null)
			return origStr;
		String modifiedStr = replaceStr(origStr, "#" + token + "#", value);
		return replaceToken(modifiedStr, keywords);
	}

	/** 
	 * Change the cursor of a frame to Wait cursor. Display the hour glass
	 * @param	fr	The container (frame) that will display the hour 
	 * glass
	 * @param	bShow	If true the hourglass icon is displayed to the user
	 * @see		Cursor
	 */

	public static void hourGlass(Component fr, boolean bShow) {
		if (bShow) {
			fr.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		} else {
			fr.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/** 
	 * This method includes a file as a static file. That means it reproduces
	 * all the data in the specified file. Errors are logged and written to
	 * the output.
	 *
	 * @param pwOut  The control object used to write out the file. We are
	 * including the file, so the file contents should be written using the 
	 * same control
	 * @param fNameIn  The local representation of the file that we intend
	 * to include. This is usually a relative or a absolute path to the
	 * file
	 * @param fieldsTable_ptr  The tokens to searchin the include file
	 */
	public static void includeFile(PrintWriter pwOut, String fNameIn, Hashtable fieldsTable_ptr) {
		int counter = 0;
		String s = null;
		try (FileReader frIn = new FileReader(fNameIn)) {
			BufferedReader br = new BufferedReader(frIn);
			// At most 10001 lines are written. The counter is checked after each line is printed.
			for (;;) {
				s = br.readLine();
				if (s == null)
					break;
				// A null table copies lines verbatim.
				if (fieldsTable_ptr == null) {
					pwOut.println(s);
				} else {

					pwOut.println(TGlob.replaceToken(s, fieldsTable_ptr));
				}
				//Emergency termination
				if (++counter > 10000)
					break;
			}
		} catch (FileNotFoundException fnf) {
			//Log the exception and move on
			pwOut.println(fnf.toString());
			// The error text also goes to pwOut, so it appears in the included output.
			Logger.log(40000, "com.evveza.util", "File not found", fnf);
		} catch (IOException ioe) {
			//Log the exception and move on
			Logger.log(40000, "com.evveza.util", "IO Exception occurred", ioe);
			pwOut.println(ioe.toString());
		}
	}

	/**
	 * Return a string representation of an int array. This method will be 
	 * useful where we are converting a numeric array to hexadecimal.
	 * This method pads no zeroes to the hexadecimal output string 
	 * @ return	A string conversion of the numeric array
	 */
	public static String intArrayToString(int[] arr) {
		// There is no padding. Values 0..15 give one digit each, larger values give several, so
		// {1,255} gives "1ff".
		StringBuffer result = new StringBuffer(arr.length);
		for (int i = 0; i < arr.length; i++) {
			result.append(Integer.toHexString(arr[i]));
		}
		return result.toString();
	}

	/** 
	 * Important. 
	 * This method uses a popup box to display the error message. It is not
	 * supposed to be used in production systems.
	 * @param	f	A valid frame that is used as the parent container for
	 * the dialog boxes for display
	 * @param	msg	A message to be displayed
	 * @see		#showMsgW(Component, String)
	 */

	public static void showErrorW(Component f, String msg) {
		JOptionPane.showMessageDialog(f, msg, "Error", JOptionPane.ERROR_MESSAGE);

	}
	/** 
	 * Important. 
	 * This method uses a popup box to display the message. It is not
	 * supposed to be used in production systems.
	 * @param	f	A valid frame that is used as the parent container for
	 * the dialog boxes for display
	 * @param	msg	A message to be displayed
	 * @see		#showErrorW(Component, String)
	 */

	public static void showMsgW(Component f, String msg) {
		JOptionPane.showMessageDialog(f, msg, "Message", JOptionPane.INFORMATION_MESSAGE);
	}
	/**
	 * Generate a vector consisting of string arrays from a result set
	 * @param inputRst  The result set that we are to traverse and generate
	 * the final vector
	 * @param expectedNumRows  The approximate number of rows we expect in
	 * the database. This is used as the initial capacity of the vector.
	 * @return	The desired vector, or null if the column count cannot be read.
	 * @exception SQLException This is the generic database exception that can 
	 * occur because of any reason
	 */
	public static Vector resultSetToVector(ResultSet inputRst, int expectedNumRows) throws SQLException {
		int numCols = 0;
		if (inputRst == null) {
			// A null result set is only logged. The next call then throws NullPointerException,
			// which the catch below turns into a null return.
			Logger.log(10000, "com.evveza.util", "Inside resultSetToVector. The resultset is null");
		}
		try {
			numCols = inputRst.getMetaData().getColumnCount();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// expectedNumRows is only the initial capacity; a negative value throws
		// IllegalArgumentException.
		Vector resultHolder = new Vector(expectedNumRows);
		String[] rowArr;
		while (inputRst.next()) {
			rowArr = new String[numCols];
			for (int i = 1; i <= numCols; i++) {
				// JDBC columns are 1-based while the array is 0-based. SQL NULL becomes a null
				// element.
				rowArr[i - 1] = inputRst.getString(i);
			}
			resultHolder.addElement(rowArr);
		}
		return resultHolder;
	}
	/**
	 * Returns a formated string of date, given the time in milliseconds
	 * since 1/1/1970. This can be used where some formatted date is required
	 * in some message.
	 * @param currentTime	Time in milliseconds since 1/1/1970 and representing
	 * the date to be formatted
	 * @return	A formatted string date (time zone specific), or an empty
	 * string on failure
	 */
	public static String formatDate(long currentTime) {
		try {

			// Uses SHORT date and time styles in the default locale and time zone.
			return DateFormat
					.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
					.format(new Date(currentTime));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}

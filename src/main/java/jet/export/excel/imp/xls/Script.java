/*
 * A recursive-descent parser turns formula text into BIFF8 tokens, with one method per precedence
 * level: comparison calls concat, which calls additive, then multiplicative, power, unary and
 * primary. Each method emits its operand tokens before its operator byte, so the output is
 * postfix. All methods share text, pos and out, which compile resets, so one Script can compile
 * several formulas one after another but not two at once. Every syntax problem is thrown as an
 * IllegalArgumentException deep in the descent and caught only in compile, which turns it into
 * status 1 and an error message.
 */
package jet.export.excel.imp.xls;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Compiles the text of a formula into the tokens (in reverse Polish order) that a BIFF8 FORMULA
 * record holds: numbers, strings, booleans, cell and area references (with a sheet as "SheetN!",
 * the N-th sheet), the arithmetic, text and comparison operators, parentheses and the common
 * worksheet functions. status is 0 after a successful compile; otherwise the errors tell why.
 */
class Script
{

	/** 0 when the last compile succeeded */
	int status;

	/**
	 * Replaced by a new buffer at each compile, so a buffer a caller got earlier from getErrors
	 * keeps the earlier message.
	 */
	private StringBuffer errors = new StringBuffer();

	private StringBuffer warnings = new StringBuffer();

	private String text;

	/**
	 * Index in text of the next character to read; every parse method advances it past what it
	 * consumed.
	 */
	private int pos;

	private ByteArrayOutputStream out;

	/** name: {function index, fixed argument count or -1 for a variable count} */
	private static final Map FUNCTIONS = new HashMap();

	static
	{
		// The index is the built-in function number written after the function token; SUM, for
		// example, is 4 and takes any number of arguments.
		Object[][] table = { { "COUNT", 0, -1 }, { "IF", 1, -1 }, { "SUM", 4, -1 }, { "AVERAGE", 5, -1 },
				{ "MIN", 6, -1 }, { "MAX", 7, -1 }, { "STDEV", 12, -1 }, { "PI", 19, 0 }, { "SQRT", 20, 1 },
				{ "ABS", 24, 1 }, { "INT", 25, 1 }, { "ROUND", 27, 2 }, { "MID", 31, 3 }, { "LEN", 32, 1 },
				{ "AND", 36, -1 }, { "OR", 37, -1 }, { "NOT", 38, 1 }, { "MOD", 39, 2 }, { "VAR", 46, -1 },
				{ "NOW", 74, 0 }, { "LOWER", 112, 1 }, { "UPPER", 113, 1 }, { "LEFT", 115, -1 },
				{ "RIGHT", 116, -1 }, { "TRIM", 118, 1 }, { "COUNTA", 169, -1 }, { "PRODUCT", 183, -1 },
				{ "TODAY", 221, 0 }, { "MEDIAN", 227, -1 }, { "DEVSQ", 318, -1 }, { "CONCATENATE", 336, -1 }, { "SUMIF", 345, -1 },
				{ "COUNTIF", 346, 2 } };
		for (int i = 0; i < table.length; i++)
			FUNCTIONS.put(table[i][0], new int[] { ((Integer) table[i][1]).intValue(), ((Integer) table[i][2]).intValue() });
	}

	/**
	 * The tokens of the formula, null when it cannot be compiled.
	 */
	byte[] compile(String formula, Formula record)
	{
		status = 0;
		errors = new StringBuffer();
		warnings = new StringBuffer();
		text = formula.trim();
		// A leading = is optional: "=1+2*3" and "1+2*3" both give 1E 01 00, 1E 02 00, 1E 03 00,
		// 05, 03.
		if (text.startsWith("="))
			text = text.substring(1);
		pos = 0;
		out = new ByteArrayOutputStream();
		try
		{
			comparison();
			skipSpaces();
			// Text that the grammar did not consume is an error, so "1 2" fails at the 2 instead
			// of compiling to 1.
			if (pos < text.length())
				throw new IllegalArgumentException("Unexpected '" + text.charAt(pos) + "' at " + pos);
		}
		catch (IllegalArgumentException e)
		{
			status = 1;
			errors.append(e.getMessage());
			return null;
		}
		return out.toByteArray();
	}

	StringBuffer getErrors()
	{
		return errors;
	}

	StringBuffer getWarnnings()
	{
		return warnings;
	}

	private void comparison()
	{
		concat();
		while (true)
		{
			skipSpaces();
			int op;
			if (text.startsWith("<=", pos))
				op = 0x0a;
			else if (text.startsWith(">=", pos))
				op = 0x0c;
			else if (text.startsWith("<>", pos))
				op = 0x0e;
			else if (peek('<'))
				op = 0x09;
			else if (peek('>'))
				op = 0x0d;
			else if (peek('='))
				op = 0x0b;
			else
				return;
			// The two-character operators are tested before < and >, so <= is not read as <
			// followed by =.
			pos += (op == 0x0a || op == 0x0c || op == 0x0e) ? 2 : 1;
			concat();
			out.write(op);
		}
	}

	private void concat()
	{
		additive();
		while (skipSpaces() && peek('&'))
		{
			pos++;
			additive();
			out.write(0x08);
		}
	}

	private void additive()
	{
		multiplicative();
		while (skipSpaces() && (peek('+') || peek('-')))
		{
			int op = text.charAt(pos++) == '+' ? 0x03 : 0x04;
			multiplicative();
			out.write(op);
		}
	}

	private void multiplicative()
	{
		power();
		while (skipSpaces() && (peek('*') || peek('/')))
		{
			int op = text.charAt(pos++) == '*' ? 0x05 : 0x06;
			power();
			out.write(op);
		}
	}

	private void power()
	{
		unary();
		while (skipSpaces() && peek('^'))
		{
			pos++;
			unary();
			out.write(0x07);
		}
	}

	private void unary()
	{
		skipSpaces();
		if (peek('-') || peek('+'))
		{
			// A unary sign binds tighter than ^, so -2^2 compiles as (-2)^2: 1E 02 00, 13, 1E 02
			// 00, 07.
			boolean minus = text.charAt(pos++) == '-';
			unary();
			out.write(minus ? 0x13 : 0x12);
			return;
		}
		primary();
		// % may repeat; 50%% writes the percent token twice.
		while (skipSpaces() && peek('%'))
		{
			pos++;
			out.write(0x14);
		}
	}

	private void primary()
	{
		skipSpaces();
		if (pos >= text.length())
			throw new IllegalArgumentException("Unexpected end of the formula");
		char c = text.charAt(pos);
		if (c == '(')
		{
			pos++;
			comparison();
			expect(')');
			// The parenthesis token only keeps the parentheses for display; the token order
			// already fixes the precedence.
			out.write(0x15);
		}
		else if (c == '"')
		{
			string();
		}
		else if (Character.isDigit(c) || c == '.')
		{
			number();
		}
		else if (c == '\'' || Character.isLetter(c) || c == '$' || c == '_')
		{
			name();
		}
		else
		{
			throw new IllegalArgumentException("Unexpected '" + c + "' at " + pos);
		}
	}

	private void number()
	{
		int start = pos;
		while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.'))
			pos++;
		if (pos < text.length() && (text.charAt(pos) == 'e' || text.charAt(pos) == 'E'))
		{
			pos++;
			if (pos < text.length() && (text.charAt(pos) == '+' || text.charAt(pos) == '-'))
				pos++;
			while (pos < text.length() && Character.isDigit(text.charAt(pos)))
				pos++;
		}
		double value;
		try
		{
			value = Double.parseDouble(text.substring(start, pos));
		}
		catch (NumberFormatException e)
		{
			throw new IllegalArgumentException("Bad number at " + start);
		}
		// Whole numbers from 0 to 65535 fit the 2-byte integer token; others, such as 1.5 or
		// 70000, take the 8-byte double, written low byte first. A minus sign never reaches this
		// method, because unary consumes it.
		if (value == Math.floor(value) && value >= 0 && value <= 0xffff)
		{
			out.write(0x1e);
			writeShort((int) value);
		}
		else
		{
			out.write(0x1f);
			long bits = Double.doubleToLongBits(value);
			for (int i = 0; i < 8; i++)
				out.write((int) (bits >> (8 * i)));
		}
	}

	private void string()
	{
		StringBuffer sb = new StringBuffer();
		pos++;
		while (true)
		{
			if (pos >= text.length())
				throw new IllegalArgumentException("Unterminated string");
			char c = text.charAt(pos++);
			if (c == '"')
			{
				// A doubled quote is an escaped quote: "a""b" gives the three characters a"b.
				if (peek('"'))
				{
					sb.append('"');
					pos++;
				}
				else
					break;
			}
			else
				sb.append(c);
		}
		// The character count is written as one byte, hence the 255 limit; the 1 after it marks
		// uncompressed 16-bit characters.
		if (sb.length() > 255)
			throw new IllegalArgumentException("A string is longer than 255 characters");
		out.write(0x17);
		out.write(sb.length());
		out.write(1);
		for (int i = 0; i < sb.length(); i++)
			writeShort(sb.charAt(i));
	}

	/**
	 * A function call, a boolean, or a cell or area reference, with or without a sheet.
	 */
	private void name()
	{
		int sheet = -1;
		int start = pos;
		String word;
		if (peek('\''))
		{
			int end = text.indexOf('\'', pos + 1);
			// A quoted sheet name must be followed directly by '!'; pos is left on that '!' for
			// the test below.
			if (end < 0 || end + 1 >= text.length() || text.charAt(end + 1) != '!')
				throw new IllegalArgumentException("Bad sheet name at " + pos);
			word = text.substring(pos + 1, end);
			pos = end + 1;
		}
		else
		{
			while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '$'
					|| text.charAt(pos) == '_' || text.charAt(pos) == '.'))
				pos++;
			word = text.substring(start, pos);
		}
		if (peek('!'))
		{
			pos++;
			sheet = sheetIndex(word);
			start = pos;
			while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '$'))
				pos++;
			word = text.substring(start, pos);
		}
		else
		{
			// Spaces may stand between a function name and its '(', so "SUM (A1)" is a call.
			skipSpaces();
			if (peek('('))
			{
				function(word.toUpperCase(Locale.ENGLISH));
				return;
			}
			if (word.equalsIgnoreCase("TRUE") || word.equalsIgnoreCase("FALSE"))
			{
				out.write(0x1d);
				out.write(word.equalsIgnoreCase("TRUE") ? 1 : 0);
				return;
			}
		}
		int[] first = cell(word);
		int[] last = null;
		if (peek(':'))
		{
			pos++;
			int s = pos;
			while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '$'))
				pos++;
			last = cell(text.substring(s, pos));
		}
		// With a sheet, the 3D tokens carry the sheet index before the row and column fields; an
		// area writes both rows first, then both columns.
		if (sheet >= 0)
		{
			out.write(last == null ? 0x3a : 0x3b);
			writeShort(sheet);
		}
		else
		{
			out.write(last == null ? 0x24 : 0x25);
		}
		if (last == null)
		{
			writeShort(first[0]);
			writeShort(first[1]);
		}
		else
		{
			writeShort(first[0]);
			writeShort(last[0]);
			writeShort(first[1]);
			writeShort(last[1]);
		}
	}

	/**
	 * Sheets are named "SheetN" in formulas; the sheet's index is N - 1.
	 */
	private int sheetIndex(String name)
	{
		if (name.regionMatches(true, 0, "Sheet", 0, 5))
		{
			try
			{
				// "Sheet3" gives index 2; the prefix matches in any case.
				return Integer.parseInt(name.substring(5)) - 1;
			}
			catch (NumberFormatException e)
			{
				// not a sheet of this workbook
			}
		}
		throw new IllegalArgumentException("Unknown sheet " + name);
	}

	/**
	 * The row and the column field of a reference such as $B$3: bit 15 of the column field marks a
	 * relative row, bit 14 a relative column.
	 */
	private int[] cell(String ref)
	{
		int i = 0;
		boolean colRelative = true;
		boolean rowRelative = true;
		if (i < ref.length() && ref.charAt(i) == '$')
		{
			colRelative = false;
			i++;
		}
		int col = 0;
		int start = i;
		while (i < ref.length() && Character.isLetter(ref.charAt(i)))
			col = col * 26 + (Character.toUpperCase(ref.charAt(i++)) - 'A' + 1);
		if (i == start || col > 256)
			throw new IllegalArgumentException("Bad reference " + ref);
		if (i < ref.length() && ref.charAt(i) == '$')
		{
			rowRelative = false;
			i++;
		}
		int row;
		try
		{
			row = Integer.parseInt(ref.substring(i));
		}
		catch (NumberFormatException e)
		{
			throw new IllegalArgumentException("Bad reference " + ref);
		}
		if (row < 1 || row > 65536)
			throw new IllegalArgumentException("Bad reference " + ref);
		// For AA10 both parts are relative, so the column field is 26|0x8000|0x4000 = 0xC01A and
		// the row is 9; $B$3 gives row 2 and column field 1.
		int colField = (col - 1) | (rowRelative ? 0x8000 : 0) | (colRelative ? 0x4000 : 0);
		return new int[] { row - 1, colField };
	}

	private void function(String name)
	{
		int[] f = (int[]) FUNCTIONS.get(name);
		if (f == null)
			throw new IllegalArgumentException("Unknown function " + name);
		pos++;
		int count = 0;
		skipSpaces();
		if (!peek(')'))
		{
			// Each argument is a full expression; the loop's ++pos > 0 only consumes the comma,
			// since it is true for any position.
			do
			{
				comparison();
				count++;
				skipSpaces();
			}
			while (peek(',') && ++pos > 0);
		}
		expect(')');
		// Fixed-count functions use the plain function token with only the index; the others use
		// the variable token with the argument count first, so SUM(A1,B2) ends with 42 02 04 00.
		if (f[1] >= 0)
		{
			if (count != f[1])
				throw new IllegalArgumentException(name + " takes " + f[1] + " arguments");
			out.write(0x41);
			writeShort(f[0]);
		}
		else
		{
			out.write(0x42);
			out.write(count);
			writeShort(f[0]);
		}
	}

	private void writeShort(int value)
	{
		// Low byte first; ByteArrayOutputStream.write keeps only the low 8 bits of each call.
		out.write(value);
		out.write(value >> 8);
	}

	private boolean skipSpaces()
	{
		while (pos < text.length() && text.charAt(pos) == ' ')
			pos++;
		// Always true, so the call can sit in a while condition before peek; only the space
		// character is skipped, not tabs.
		return true;
	}

	private boolean peek(char c)
	{
		return pos < text.length() && text.charAt(pos) == c;
	}

	private void expect(char c)
	{
		skipSpaces();
		if (!peek(c))
			throw new IllegalArgumentException("'" + c + "' expected at " + pos);
		pos++;
	}
}

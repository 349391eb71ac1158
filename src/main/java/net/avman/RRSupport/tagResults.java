package net.avman.RRSupport;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.jsp.JspException;

/**
 * Runs one SQL statement on a datasource and reads its result.
 * <p>
 * A datasource is a properties file &lt;path&gt;/WEB-INF/&lt;datasrc&gt;.prop with the keys driver,
 * url, user, pwd (AutoCommit=false and Catalog are applied too). Each tagResults has its own
 * connection (the datasources' MultiConns=true: one may hold several connections at once), which
 * close() ends. A statement that returns no result set (DML, DDL) releases it as soon as it has
 * run, a forward-only result as soon as its rows are read (next() of it, or of rs, gave false); a
 * scrollable result and a statement prepared only keep it until close().
 * <p>
 * The constructor runs its SQL at once unless prepareOnly is true: then the statement is only
 * prepared, the caller fills and runs it through stmt (or runs it once with execute()).
 * mode 1 leaves the cursor on the first row, mode 0 before it. scroll non-zero makes the result
 * set scrollable (positionRecordSet backwards, repositionRecordSet). With parameter values
 * (a "name1=val1&amp;name2=val2" string or name/value arrays) every :name token of the SQL outside
 * quotes is bound to the value of name.
 * <p>
 * Columns are numbered from 1; SQL NULL reads as "" (Field) or 0 (getInt, FieldValue). Errors
 * are thrown as JspException.
 */
public class tagResults {

	public ResultSet rs;
	public Statement stmt;
	/** rows read so far (the number of the current row); for DML the rows changed */
	public int RecordCount;
	/** columns of the result, 1-based (index 0 unused) */
	public int numberOfColumns;
	public String[] colName = new String[1];
	/** numeric values of the current row's columns, 1-based, filled by next(true, ...) */
	public double[] FieldValue = new double[1];

	Object[] fieldInfo;

	private Connection con;
	private String sql;
	private int mode;
	private boolean scrollable;
	private boolean executed;
	private ArrayList<String> bindValues = new ArrayList<String>();
	private int[] colType = new int[1];
	private int[] colPrecision = new int[1];
	private int[] colScale = new int[1];

	public tagResults(String path, String datasrc, String sql, int mode) throws JspException {
		this(new avProperties(path, datasrc + ".prop"), sql, mode, null, false, 0);
	}

	public tagResults(String path, String datasrc, String sql, int mode, boolean prepareOnly)
			throws JspException {
		this(new avProperties(path, datasrc + ".prop"), sql, mode, null, prepareOnly, 0);
	}

	public tagResults(String path, String datasrc, String sql, int mode, boolean prepareOnly, int scroll)
			throws JspException {
		this(new avProperties(path, datasrc + ".prop"), sql, mode, null, prepareOnly, scroll);
	}

	public tagResults(String path, String datasrc, String sql, int mode, int scroll) throws JspException {
		this(new avProperties(path, datasrc + ".prop"), sql, mode, null, false, scroll);
	}

	/**
	 * params: "name1=val1&name2=val2", the values of the :name tokens of sql. The result is
	 * scrollable: it is a report list's query (gen.ListInfo), which a custom plug-in may position
	 * (ifReportGen.execute, e.g. ResultSet.relative).
	 */
	public tagResults(String path, String datasrc, String sql, int mode, String params, boolean prepareOnly)
			throws JspException {
		this(new avProperties(path, datasrc + ".prop"), sql, mode, parseParams(params), prepareOnly, 1);
	}

	public tagResults(Properties props, String sql, int mode) throws JspException {
		this(props, sql, mode, null, false, 0);
	}

	/** inputVar[i] names the :name token whose value is inputVal[i] */
	public tagResults(Properties props, String sql, int mode, String[] inputVar, String[] inputVal, int scroll)
			throws JspException {
		this(props, sql, mode, toMap(inputVar, inputVal), false, scroll);
	}

	private tagResults(Properties props, String sql, int mode, Map<String, String> params,
			boolean prepareOnly, int scroll) throws JspException {
		this.mode = mode;
		this.scrollable = scroll != 0;
		this.sql = params == null ? sql : bindNames(sql, params, bindValues);
		try {
			con = connect(props);
			prepare();
		} catch (SQLException e) {
			close();
			throw error(e);
		}
		if (!prepareOnly)
			execute();
	}

	private static Connection connect(Properties props) throws SQLException, JspException {
		String driver = props.getProperty("driver");
		String url = props.getProperty("url");
		if (url == null || url.trim().length() == 0)
			throw new JspException("The datasource names no url");
		if (driver != null && driver.trim().length() > 0) {
			try {
				Class.forName(driver.trim());
			} catch (ClassNotFoundException e) {
				throw new JspException("JDBC driver not found: " + driver, e);
			}
		}
		String user = props.getProperty("user");
		Connection c = user == null ? DriverManager.getConnection(url.trim())
				: DriverManager.getConnection(url.trim(), user, props.getProperty("pwd", ""));
		if ("false".equalsIgnoreCase(props.getProperty("AutoCommit", "true").trim()))
			c.setAutoCommit(false);
		String catalog = props.getProperty("Catalog");
		if (catalog != null && catalog.trim().length() > 0)
			c.setCatalog(catalog.trim());
		return c;
	}

	private void prepare() throws SQLException {
		int type = scrollable ? ResultSet.TYPE_SCROLL_INSENSITIVE : ResultSet.TYPE_FORWARD_ONLY;
		PreparedStatement ps = con.prepareStatement(sql, type, ResultSet.CONCUR_READ_ONLY);
		for (int i = 0; i < bindValues.size(); i++)
			ps.setString(i + 1, bindValues.get(i));
		stmt = ps;
	}

	/** Runs the statement unless it has run already. */
	public void execute() throws JspException {
		if (executed || stmt == null)
			return;
		executed = true;
		try {
			if (((PreparedStatement) stmt).execute()) {
				rs = scrollable ? stmt.getResultSet() : releasing(stmt.getResultSet());
				readMetaData();
				if (mode == 1)
					next();
			} else {
				RecordCount = stmt.getUpdateCount();
				close();
			}
		} catch (SQLException e) {
			close();
			throw error(e);
		}
	}

	/** r, which calls close() once its next() gave false and from then on gives false */
	private ResultSet releasing(ResultSet r) {
		return (ResultSet) Proxy.newProxyInstance(tagResults.class.getClassLoader(), new Class<?>[] { ResultSet.class },
				(proxy, m, args) -> {
					boolean next = m.getName().equals("next");
					if (next && con == null)
						return false;
					try {
						Object v = m.invoke(r, args);
						if (next && Boolean.FALSE.equals(v))
							close();
						return v;
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				});
	}

	private void readMetaData() throws SQLException {
		ResultSetMetaData md = rs.getMetaData();
		numberOfColumns = md.getColumnCount();
		colName = new String[numberOfColumns + 1];
		colType = new int[numberOfColumns + 1];
		colPrecision = new int[numberOfColumns + 1];
		colScale = new int[numberOfColumns + 1];
		FieldValue = new double[numberOfColumns + 1];
		colName[0] = "";
		for (int i = 1; i <= numberOfColumns; i++) {
			colName[i] = md.getColumnLabel(i);
			colType[i] = md.getColumnType(i);
			colPrecision[i] = md.getPrecision(i);
			colScale[i] = md.getScale(i);
		}
	}

	public ResultSet getResultSet() {
		return rs;
	}

	/** Moves to the next row; false at the end or when the statement gave no rows. */
	public boolean next() throws JspException {
		if (rs == null)
			return false;
		try {
			if (!rs.next())
				return false;
		} catch (SQLException e) {
			throw error(e);
		}
		RecordCount++;
		return true;
	}

	/**
	 * Moves to the next row; values fills FieldValue[1..numberOfColumns] with the numeric value
	 * of each column (0 for NULL or text that is no number), names reads colName[] again.
	 * colName[] and numberOfColumns are filled as soon as the statement has run.
	 */
	public boolean next(boolean values, boolean names) throws JspException {
		if (!next())
			return false;
		try {
			if (names) {
				ResultSetMetaData md = rs.getMetaData();
				for (int i = 1; i <= numberOfColumns; i++)
					colName[i] = md.getColumnLabel(i);
			}
			if (values)
				for (int i = 1; i <= numberOfColumns; i++)
					FieldValue[i] = toDouble(rs.getString(i));
		} catch (SQLException e) {
			throw error(e);
		}
		return true;
	}

	private static double toDouble(String s) {
		if (s == null)
			return 0;
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The current row's column (1-based) as text, "" for NULL. */
	public String Field(int col) throws JspException {
		try {
			String s = result().getString(col);
			return s == null ? "" : s;
		} catch (SQLException e) {
			throw error(e);
		}
	}

	public String Field(String name) throws JspException {
		try {
			String s = result().getString(name);
			return s == null ? "" : s;
		} catch (SQLException e) {
			throw error(e);
		}
	}

	/** The current row's column (1-based) as a number, 0 for NULL. */
	public int getInt(int col) throws JspException {
		try {
			return result().getInt(col);
		} catch (SQLException e) {
			throw error(e);
		}
	}

	public int getInt(String name) throws JspException {
		try {
			return result().getInt(name);
		} catch (SQLException e) {
			throw error(e);
		}
	}

	private ResultSet result() throws JspException {
		if (rs == null)
			throw new JspException("The statement gave no result set: " + sql);
		return rs;
	}

	/** Places the cursor after row n, so that next() reads row n+1. */
	public void positionRecordSet(int n) throws JspException {
		ResultSet r = result();
		try {
			if (scrollable) {
				if (n <= 0)
					r.beforeFirst();
				else
					r.absolute(n);
				RecordCount = Math.max(n, 0);
			} else {
				if (n < RecordCount)
					throw new JspException("Cannot move back to row " + n + " in a forward-only result");
				while (RecordCount < n && next())
					;
			}
		} catch (SQLException e) {
			throw error(e);
		}
	}

	/** Places the cursor before the first row again. */
	public void repositionRecordSet() throws JspException {
		positionRecordSet(0);
	}

	/**
	 * Narrows the rows to those meeting an SQL condition on the result's columns: the statement
	 * becomes SELECT * FROM (sql) RR WHERE range, run at once when the old one had run. An empty
	 * range changes nothing.
	 */
	public void AddRange(String range) throws JspException {
		if (range == null || range.trim().length() == 0)
			return;
		if (stmt == null)
			throw new JspException("The statement is closed: " + sql);
		boolean run = executed;
		try {
			if (rs != null)
				rs.close();
			stmt.close();
			rs = null;
			sql = "SELECT * FROM (" + sql + ") RR WHERE " + range;
			prepare();
		} catch (SQLException e) {
			close();
			throw error(e);
		}
		executed = false;
		RecordCount = 0;
		if (run)
			execute();
	}

	/** Keeps the report's field descriptions with the result for the report classes. */
	public void setFieldInfo(Object[] fieldInfo) {
		this.fieldInfo = fieldInfo;
	}

	/** The Derby column type that holds the values of column col, e.g. "VARCHAR(40)". */
	public String ColDesc(int col) {
		int p = colPrecision[col];
		switch (colType[col]) {
		case Types.TINYINT:
		case Types.SMALLINT:
			return "SMALLINT";
		case Types.INTEGER:
			return "INTEGER";
		case Types.BIGINT:
			return "BIGINT";
		case Types.BIT:
		case Types.BOOLEAN:
			return "SMALLINT";
		case Types.REAL:
		case Types.FLOAT:
		case Types.DOUBLE:
			return "DOUBLE";
		case Types.DECIMAL:
		case Types.NUMERIC:
			// Derby's DECIMAL holds at most 31 digits (MariaDB gives SUM(DECIMAL(10,2)) 32)
			int s = Math.max(colScale[col], 0);
			if (p <= 0 || (p > 31 && s > 10))
				return "DOUBLE";
			return "DECIMAL(" + Math.min(p, 31) + "," + s + ")";
		case Types.DATE:
			return "DATE";
		case Types.TIME:
			return "TIME";
		case Types.TIMESTAMP:
		case Types.TIMESTAMP_WITH_TIMEZONE:
			return "TIMESTAMP";
		default:
			return "VARCHAR(" + (p <= 0 ? 255 : Math.min(p, 32672)) + ")";
		}
	}

	/** "CREATE TABLE name (leadingColumns, n1 type1, n2 type2, ...)", the i-th name for column i. */
	public String createTable(String tableName, String leadingColumns, ArrayList fieldNames) {
		StringBuilder sb = new StringBuilder("CREATE TABLE ").append(tableName).append(" (").append(leadingColumns);
		for (int i = 0; i < fieldNames.size(); i++)
			sb.append(", ").append(fieldNames.get(i)).append(" ").append(ColDesc(i + 1));
		return sb.append(")").toString();
	}

	/** "INSERT INTO table VALUES (?,?, ...)": pageNum and lineNum, then one marker per column. */
	public String CreateInsertStatement(String tableName) {
		return CreateInsertStatement(tableName, "?,?");
	}

	public String CreateInsertStatement(String tableName, String leadingMarkers) {
		StringBuilder sb = new StringBuilder("INSERT INTO ").append(tableName).append(" VALUES (").append(leadingMarkers);
		for (int i = 1; i <= numberOfColumns; i++)
			sb.append(",?");
		return sb.append(")").toString();
	}

	/** Sets parameter index of ps to the current row's column col, keeping its type. */
	public void setPrepStmtField(PreparedStatement ps, int index, int col) throws JspException {
		try {
			ResultSet r = result();
			switch (colType[col]) {
			case Types.TINYINT:
			case Types.SMALLINT:
			case Types.INTEGER:
			case Types.BIGINT:
			case Types.BIT:
			case Types.BOOLEAN:
				long l = r.getLong(col);
				if (r.wasNull())
					ps.setNull(index, Types.BIGINT);
				else
					ps.setLong(index, l);
				break;
			case Types.REAL:
			case Types.FLOAT:
			case Types.DOUBLE:
				double d = r.getDouble(col);
				if (r.wasNull())
					ps.setNull(index, Types.DOUBLE);
				else
					ps.setDouble(index, d);
				break;
			case Types.DECIMAL:
			case Types.NUMERIC:
				BigDecimal b = r.getBigDecimal(col);
				if (b == null)
					ps.setNull(index, Types.DECIMAL);
				else
					ps.setBigDecimal(index, b);
				break;
			case Types.DATE:
				ps.setDate(index, r.getDate(col));
				break;
			case Types.TIME:
				ps.setTime(index, r.getTime(col));
				break;
			case Types.TIMESTAMP:
			case Types.TIMESTAMP_WITH_TIMEZONE:
				ps.setTimestamp(index, r.getTimestamp(col));
				break;
			default:
				String s = r.getString(col);
				if (s == null)
					ps.setNull(index, Types.VARCHAR);
				else
					ps.setString(index, s);
			}
		} catch (SQLException e) {
			throw error(e);
		}
	}

	/** Sets parameters offset+1 ... offset+numberOfColumns of ps to the current row's columns. */
	public void updatePreparedStmt(int offset, PreparedStatement ps) throws JspException {
		for (int i = 1; i <= numberOfColumns; i++)
			setPrepStmtField(ps, offset + i, i);
	}

	/** Closes the result, the statement and the connection (committing when AutoCommit is off). */
	public void close() {
		try {
			if (rs != null)
				rs.close();
		} catch (SQLException e) {
		}
		try {
			if (stmt != null)
				stmt.close();
		} catch (SQLException e) {
		}
		try {
			if (con != null) {
				if (!con.getAutoCommit())
					con.commit();
				con.close();
			}
		} catch (SQLException e) {
		}
		rs = null;
		stmt = null;
		con = null;
	}

	private JspException error(SQLException e) {
		return new JspException(e.getMessage() + " [SQL: " + sql + "]", e);
	}

	// ---------------------------------------------------------------- :name parameters

	/** "name1=val1&name2=val2" to token (":name", lower case) and value */
	static Map<String, String> parseParams(String params) {
		Map<String, String> m = new HashMap<String, String>();
		if (params == null)
			return m;
		for (String part : params.split("&")) {
			int eq = part.indexOf('=');
			if (eq <= 0)
				continue;
			m.put(token(part.substring(0, eq)), part.substring(eq + 1));
		}
		return m;
	}

	private static Map<String, String> toMap(String[] names, String[] values) {
		if (names == null || values == null)
			return null;
		Map<String, String> m = new HashMap<String, String>();
		for (int i = 0; i < names.length && i < values.length; i++)
			if (names[i] != null)
				m.put(token(names[i]), values[i]);
		return m;
	}

	private static String token(String name) {
		name = name.trim().toLowerCase();
		return name.startsWith(":") ? name : ":" + name;
	}

	/**
	 * Replaces each :name token outside quotes that has a value by a ? marker and adds its value
	 * to values, in order. Tokens without a value stay as they are.
	 */
	static String bindNames(String sql, Map<String, String> params, ArrayList<String> values) {
		StringBuilder sb = new StringBuilder();
		char quote = 0;
		int i = 0;
		while (i < sql.length()) {
			char c = sql.charAt(i);
			if (quote != 0) {
				if (c == quote)
					quote = 0;
			} else if (c == '\'' || c == '"') {
				quote = c;
			} else if (c == ':' && i + 1 < sql.length() && Character.isJavaIdentifierStart(sql.charAt(i + 1))
					&& (i == 0 || sql.charAt(i - 1) != ':')) {
				int j = i + 1;
				while (j < sql.length() && Character.isJavaIdentifierPart(sql.charAt(j)))
					j++;
				String tok = sql.substring(i, j);
				String v = params.get(tok.toLowerCase());
				if (v != null) {
					sb.append('?');
					values.add(v);
				} else {
					sb.append(tok);
				}
				i = j;
				continue;
			}
			sb.append(c);
			i++;
		}
		return sb.toString();
	}
}

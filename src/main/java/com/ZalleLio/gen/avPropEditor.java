/*
 * Loads a key=value properties file from the web application's WEB-INF folder, lets callers read
 * and change its values, and writes the file back. Each editable key is paired with a prompt and
 * help text taken from a shared help file. The getPropEditor factory loads that help file once
 * into a static editor, builds the editor for the target file, then builds a sorted list of help
 * keys that start with the prefix. Callers walk that list with hasMoreElements and nextElement,
 * which set the current property, prompt and help text that getValue(), getNumLines, getPrompt and
 * getHelpText read. For an existing report, save writes to its own props/R<id>_<style> file even
 * when the values were loaded from a shared template.
 */
package com.ZalleLio.gen;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeSet;

import javax.servlet.jsp.JspException;

import net.avman.RRSupport.ReportFactory;
import net.avman.RRSupport.avProperties;
import net.avman.RRSupport.tagResults;

/*
 * Designed to help in the maintenance of the report.prop file ( or any file
 * that is formated exactly the same way
 */

public class avPropEditor implements Enumeration
{

	/**
	 * Replaced by a new Properties in the constructor, so it is empty rather than null when the
	 * file could not be read.
	 */
	Properties prop = null; // holds the actual property file

	/**
	 * A TreeSet keeps prompt keys sorted and unique, so prompts come out in alphabetical key order
	 * whatever order the help file uses.
	 */
	TreeSet PromtList = new TreeSet(); // used for iterating thru the help
										// prompts

	Iterator PromptIterator = null;

	// ==============================================================
	public avPropEditor(
			String path,
			String PropFileName,
			String PropHelpPrefix ) throws JspException
	{

		// Delegates with throwit false and no report id, so a missing or unreadable file leaves an
		// empty editor instead of failing.
		this( false,
				path,
				PropFileName,
				PropHelpPrefix,
				null,
				null );
	}

	// ============================================================
	public avPropEditor(
			String path,
			String PropFileName,
			String PropHelpPrefix,
			String DataSrc,
			String RptId ) throws JspException
	{

		// Also passes throwit false; with a non-null RptId the file name is resolved from the
		// report's style by getPropFileInfo.
		this( false,
				path,
				PropFileName,
				PropHelpPrefix,
				DataSrc,
				RptId );
	}

	// ============================================================

	public avPropEditor(
			boolean throwit,
			String path,
			String PropFileName,
			String PropHelpPrefix,
			String DataSrc,
			String RptId ) throws JspException
	{
		System.out.println( "in avPropEditor()" + RptId );

		// A null RptId means the caller names the file directly, and changes are saved back to
		// that same file.
		if ( RptId == null )
		{ // is it a new report, or one being
			// updated
			System.out.println( "RptId is null" );
			this.PropHelpPrefix = PropHelpPrefix;
			this.PropFileName = PropFileName;
			SavePropFileName = PropFileName;// set path to save report properties
											// file name
		}
		else
		{
			System.out.println( "RptId not null" );
			this.PropFileName = PropFileName;
			// Must run before the load below, because it may replace PropFileName with a template
			// or the report's own copy, and it sets SavePropFileName.
			getPropFileInfo(
					path,
					DataSrc,
					RptId );// if we are changing a report, get reportStyle and
							// Properties file

		}

		this.path = path;
		prop = new Properties();

		String newpath = this.path;
		// Every file is read relative to WEB-INF under the given path, e.g. path "/app" and
		// "executive.prop" give "/app/WEB-INF/executive.prop".
		newpath += "/WEB-INF/" + this.PropFileName;
		System.out.println( "Newpath-->" + newpath );
		try
		{
			FileInputStream in = new FileInputStream( newpath );

			try
			{
				prop.load( in );
			}
			finally
			{
				// Closing in finally releases the file handle even when load fails partway.
				in.close();
			}
			in = null;
		}
		catch ( FileNotFoundException e )
		{
			System.out.println( "File not found:" + e );
			// Only the throwit constructor reports a missing file; otherwise prop stays empty and
			// later reads return null.
			if ( throwit )
			{
				throw new JspException( " File not found: " + path
						+ "/WEB-INF/" + this.PropFileName + " "
						+ "Diagnostics=" + e );
			}
		}
		catch ( Exception e )
		{
			System.out.println( "Error:" + e );
			if ( throwit )
			{
				throw new JspException( "Error: " + e );
			}
		}
		// A PropHelpPrefix key inside the loaded file wins over the argument; the argument, or
		// null, is kept only when the file lacks that key.
		this.PropHelpPrefix = prop.getProperty(
				"PropHelpPrefix",
				this.PropHelpPrefix );

		// When editing an existing report the prefix argument is never stored, so without a key in
		// the file this default is the only source.
		if ( this.PropHelpPrefix == null && RptId != null ) // updating a report
		{
			this.PropHelpPrefix = "report_"; // so we allow this one
		}
		System.out.println( "this.PropHelpPrefix=" + this.PropHelpPrefix );
	}

	// ===================================================================
	// to get PropFileName, given report id;
	public void getPropFileInfo( String sPath, String DatabaseName,
			String RptId ) throws JspException
	{
		// Looks up the report's row, maps its rptstyle number to a template name when none was
		// given, and prefers a per-report copy under WEB-INF/props when one exists.
		System.out.println( "in getPropFileInfo" );

		try
		{
			// Only an id that parses as a long, such as "42", gets past here; "42;x" becomes a
			// JspException before the id is pasted into the SQL text.
			Long.parseLong( RptId );
		}
		catch ( NumberFormatException e )
		{
			throw new JspException( "Invalid report id: " + RptId );
		}

		String SqlStmt = "SELECT * from rpttbl where rptid= " + RptId;

		avProperties props = new avProperties( sPath, DatabaseName + ".prop" );
		tagResults hstmt1 = new tagResults( props, SqlStmt, 1 );

		ReportStyle = hstmt1.Field( "rptstyle" );

		System.out.println( "ReportStyle-->" + ReportStyle );
		int rptStyle;
		try
		{
			// A non-numeric style closes the result and rethrows the NumberFormatException
			// unchanged; it is unchecked and is not wrapped in a JspException.
			rptStyle = Integer.parseInt( ReportStyle );
		}
		catch ( NumberFormatException e )
		{
			hstmt1.close();
			throw e;
		}
		// A file name passed by the caller is kept; the style only chooses a template when none
		// was given.
		if ( PropFileName == null )
		{
			// Several styles share a template: 4 and 6 use text.prop, 8 and 9 fop.prop, 14 and 15
			// unf_fop.prop, 0 and 16 standard.prop, and 1, 20 and any unlisted value
			// executive.prop.
			switch ( rptStyle )
			{
				case 0:
					PropFileName = "standard.prop";
					break;
				case 1:
					PropFileName = "executive.prop";
					break;
				case 2:
					PropFileName = "label.prop";
					break;
				case 3:
					PropFileName = "excel.prop";
					break;
				case 4:
					PropFileName = "text.prop";
					break;
				case 5:
					PropFileName = "word.prop";
					break;
				case 6:
					PropFileName = "text.prop";
					break;
				case 7:
					PropFileName = "xtab.prop";
					break;
				case 8:
					PropFileName = "fop.prop";
					break;
				case 9:
					PropFileName = "fop.prop";
					break;

				case 10:
					PropFileName = "unf_standard.prop";
					break;
				case 11:
					PropFileName = "unf_executive.prop";
					break;
				case 12:
					PropFileName = "unf_label.prop";
					break;
				case 13:
					PropFileName = "unf_word.prop";
					break;
				case 14:
					PropFileName = "unf_fop.prop";
					break;
				case 15:
					PropFileName = "unf_fop.prop";
					break;
				case 16:
					PropFileName = "standard.prop";
					break;
				case 17:
					PropFileName = "template.prop";
					break;
				case 18:
					PropFileName = "card.prop";
					break;
				case 19:
					PropFileName = "xtabexcel.prop";
					break;
				case 20:
					PropFileName = "executive.prop";
					break;
				default:
					PropFileName = "executive.prop";
					break;
			}
		}
		System.out.println( "PropFileName=" + PropFileName );
		hstmt1.close();
		// The per-report copy is named from the id and the raw style text, e.g. id "42" with style
		// "3" gives WEB-INF/props/R42_3.
		File F = new File( sPath + "/WEB-INF/props/R" + RptId + "_"
				+ ReportStyle );
		// When that copy exists it replaces whatever name was chosen above, including one passed
		// by the caller.
		if ( F.exists() )
			PropFileName = "props/R" + RptId + "_" + ReportStyle;
		// Saving always targets the per-report copy, so the first save after loading a template
		// creates it, and later edits load it.
		SavePropFileName = "props/R" + RptId + "_" + ReportStyle;

		System.out.println( "SavePropFileName=" + SavePropFileName );

	}

	// ===================================================================
	public static ArrayList getPropNamesFromPath( String path )
	{
		// Only the top level of WEB-INF is listed; files in subfolders such as props are not
		// returned.
		File dir = new File( path + "/WEB-INF" );

		ArrayList FileNames = new ArrayList();

		String s[] = dir.list();
		// File.list returns null when the path is not a directory or cannot be read, which yields
		// an empty list.
		if ( s == null )
			return FileNames; // directory missing or unreadable

		for ( int i = 0; i < s.length; i++ )
		{
			// The match is case sensitive, so "x.PROP" is skipped.
			if ( s[i].endsWith( ".prop" ) )
			{
				FileNames.add( s[i] );
			}
		}
		return FileNames;
	}

	// ===================================
	public static ArrayList getPropNamesFromReportTypes()
	{
		return ReportFactory.getAllPropFileNames();
	}

	// ===================================
	public static ArrayList getPropNamesFromDB( String sPath,
			String DatabaseName ) throws JspException
	{
		ArrayList FileNames = new ArrayList();

		String SqlStmt = "SELECT DATASRC from ODBCINFO ";

		avProperties props = new avProperties( sPath, DatabaseName + ".prop" );
		tagResults hstmt1 = new tagResults( props, SqlStmt, 0 );

		// Every row of ODBCINFO adds one entry, so an empty table gives an empty list.
		while ( hstmt1.next() )
		{
			FileNames.add( hstmt1.Field( 1 ) );
		}
		hstmt1.close();
		hstmt1 = null;

		return FileNames;
	}

	// ===================================
	static avPropEditor HelpProps = null;

	// ====================================================
	public synchronized static avPropEditor getPropEditor(
			String path,
			String PropFileName,
			String PropHelpPrefix,
			String DataSrc,
			String RptId ) throws JspException
	{

		// The help file is read only on the first call and kept for the life of the class, so the
		// path of later calls does not reload it; synchronization keeps two concurrent first calls
		// from both loading it.
		if ( HelpProps == null )
		{
			HelpProps = new avPropEditor(
					path,
					"prophelp.prop",
					null );
		}

		avPropEditor pe = new avPropEditor(
				path,
				PropFileName,
				PropHelpPrefix,
				DataSrc,
				RptId );
		// Must follow the help load because setPromptsList reads HelpProps; editors built with the
		// constructors directly have no prompt list until this is called.
		pe.setPromptsList();
		return pe;
	}

	// ====================================================

	public synchronized static avPropEditor getPropEditor(
			String path,
			String PropFileName,
			String PropHelpPrefix ) throws JspException
	{
		// Same as the five-argument form with no data source or report id, so the named file is
		// loaded and saved as is.
		return getPropEditor(
				path,
				PropFileName,
				PropHelpPrefix,
				null,
				null );
	}

	// ===================================
	// Used to print out the contents of the (Report) property file
	public String getValue( String Key )
	{
		return prop.getProperty( Key );
	}

	// ===================================
	// Called while iterating thru the list of keys
	public String getValue()
	{
		// Reads the key set by the latest nextElement, so it is meant to be called after
		// nextElement.
		return prop.getProperty( PropName );
	}

	// ===================================
	public int getNumLines()
	{
		int NumLines = 0;

		try
		{
			// A positive rows_<prompt key> entry in the help file fixes the height; a missing or
			// non-numeric entry throws inside the try and leaves 0, so the count below is used.
			NumLines = Integer.parseInt( HelpProps.prop.getProperty( "rows_"
					+ PromptName ) );
		}
		catch ( Exception e )
		{
		}
		;

		if ( NumLines > 0 )
		{
			return NumLines;
		}

		// =================================
		String s = prop.getProperty( PropName );
		if ( s == null )
			return 0; // shouldnt happen, but just in case

		boolean cont = true;
		int inx = 0;
		int count = 0;

		// ---------------------------
		do
		{
			// Counts newline characters from inx onward, so "a\nb\nc" gives 2 and a value with no
			// newline gives 0.
			inx = s.indexOf(
					'\n',
					inx );
			if ( inx == -1 )
			{
				return count;
			}
			count++;
			inx++;
			if ( inx > s.length() ) return count;

		}
		while ( true );
	}

	// ===================================
	public void setValue( String Key, String val )
	{
		// Properties extends Hashtable, which rejects null values, so null is stored as an empty
		// string.
		if ( val == null )
			val = ""; // no null values

		prop.setProperty(
				Key,
				val );
	}

	// ===================================
	public Properties getProp()
	{
		return prop;
	}

	// ===================================
	public void save( String comment ) throws JspException
	{
		try
		{
			// Writes to SavePropFileName, not the file that was read, so for an existing report
			// the shared template is left unchanged.
			FileOutputStream out = new FileOutputStream( path + "/WEB-INF/"
					+ SavePropFileName );
			try
			{
				// store rewrites the whole file from the in-memory map, so the original comments
				// and key order are not kept; the given comment and a date line head the new file.
				prop.store(
						out,
						comment );
			}
			finally
			{
				out.close();
			}
			out = null;
		}
		catch ( Exception e )
		{
			System.out.println( "Error: " + e );
			// Any failure, including a missing props folder, surfaces as a JspException.
			throw new JspException( "Error: " + e );
		}
	}

	// ===================================
	// fills a TreeSet with the help prompt names starting with PropHelpPrefix
	public void setPromptsList()
	{

		// Scans every key of the shared help file, not of the edited file.
		Enumeration EnumList = HelpProps.getProp().propertyNames();

		System.out.println( "7" );
		if ( PropHelpPrefix == null )
		{
			// Falls back to a PropHelpPrefix key in the edited file, which the constructor
			// normally applies already.
			PropHelpPrefix = getValue( "PropHelpPrefix" );
		}
		while ( EnumList.hasMoreElements() )
		{
			// PromptName is the shared cursor field, so after the loop it holds the last scanned
			// key until nextElement sets it.
			PromptName = (String) EnumList.nextElement();

			if ( PromptName.startsWith( PropHelpPrefix ) )
			{
				PromtList.add( PromptName );
			}
		}
		System.out.println( "9" );

		// Calling this again adds to the same set and restarts iteration from the first key.
		PromptIterator = PromtList.iterator();

	}

	// ===================================
	// Put here to enable iteration thru PromptList
	public boolean hasMoreElements()
	{
		// setPromptsList must have run first; until then the iterator is null.
		return PromptIterator.hasNext();
	}

	// ===================================
	public String nextElement()
	{
		PromptName = (String) PromptIterator.next();
		// Everything up to and including the first dot is stripped to get the property key, e.g.
		// "p.title" gives "title"; a key with no dot gives an empty prefix and is used whole.
		String PromptPrefix = PromptName.substring( 0, PromptName.indexOf( "." ) + 1 );
		PropName = PromptName.substring( PromptPrefix.length() );
		// Prompt is the help value under the full prompt key, and help text is the value under
		// that key with "help_" in front; each is null when the help file lacks it.
		Prompt = HelpProps.getValue( PromptName );
		HelpText = HelpProps.getValue( "help_" + PromptName );

		return PropName;
	}

	boolean DoneNext = false;
	/**
	 * Cursor fields set by nextElement and read by getValue(), getNumLines, getPrompt and
	 * getHelpText, so one editor supports one walk at a time.
	 */
	String PropName = null;
	String PromptName = null;
	String Prompt = null;
	String HelpText = null;
	public String PropHelpPrefix = null;
	String path;
	/**
	 * Name of the file that was loaded, relative to WEB-INF.
	 */
	public String PropFileName;
	public String SavePropFileName; // file to save prop info to. (used GUI
									// tool)
	public String ReportStyle = null;

	// ===================================
	public String getHelpText()
	{
		return HelpText;
	}

	// ===================================
	public String getPrompt()
	{
		return Prompt;
	}

	// ===================================
	private static Properties propnew = null;
}

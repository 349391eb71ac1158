/*
 * Turns a caught exception into log entries. The exception's class name is looked up in the
 * Rt_Error_Log resource bundle to get an error code, and that code fills the shared
 * ExceptionLogProfiler with type, process id and process name. The profiler then goes to
 * ExceptionLogHandler, and a timestamp, the message and the stack trace are appended to text files
 * under a ServerError folder. Each generateRTLogFile overload follows that path with more caller
 * data, and createLogFile builds the folder and opens a file for every write. The profiler,
 * handler and stream fields live on the instance, so values from one call, such as a user id,
 * remain for the next.
 */
package com.ZalleLio.exception;

import com.ZalleLio.util.DateHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

//This Class is used to generate the Error Log by catching the Fixed Exception Type

public class ExceptionLogGenerator {

	/**
	 * Holds the stack trace text; each log call replaces sw and pw with fresh writers.
	 */
	StringWriter sw = null;

	PrintWriter pw = null;

	FileWriter fw = null;

	File file = null;

	OutputStream fos = null;

	/**
	 * Reused by every log call: each file is opened through createLogFile and closed before the
	 * next one is opened into the same field.
	 */
	RandomAccessFile raf = null;

	Locale currentLocale = Locale.getDefault();

	/**
	 * Loaded once per instance for the default locale; if no Rt_Error_Log bundle is found,
	 * ResourceBundle.getBundle throws MissingResourceException and construction fails.
	 */
	ResourceBundle messages = ResourceBundle.getBundle("Rt_Error_Log", currentLocale);

	/**
	 * One handler serves all calls on this instance, so it collects every profiler it is given.
	 */
	ExceptionLogHandler excepLogHandler = new ExceptionLogHandler();

	public ExceptionLogGenerator() {
	}

	/**
	 * A single profiler reused by all calls: setters overwrite fields, but fields an overload does
	 * not set keep their earlier values.
	 */
	ExceptionLogProfiler elp = new ExceptionLogProfiler();

	/**
	 * Resolves the ServerError folder from the user.dir and ContextPath system properties, creates
	 * the folder if absent and an empty file in it if missing, and returns the file open for
	 * reading and writing; the caller must close it.
	 */
	public RandomAccessFile createLogFile(String fileName) throws IOException {

		String ContextPath = System.getProperty("ContextPath");
		String curDir = System.getProperty("user.dir");

		System.out.println("curDir  " + curDir);

		// ContextPath is appended straight after "webapps", so on a '/' system user.dir "/srv" and
		// ContextPath "/app" give "/srv/webapps/app/ServerError"; a null ContextPath makes concat
		// throw NullPointerException.
		File folder = new File(curDir.concat(File.separator) + "webapps" + ContextPath.concat(File.separator) + "ServerError");
		System.out.println("folder :1  " + folder.getAbsolutePath());

		// mkdir creates only the last folder and returns false if it already exists, so the parent
		// folders must already exist or opening the file fails with an IOException.
		boolean created = folder.mkdir();
		if (created) {
			System.out.println("Folder 'ServerError' is Created::1::");
		}

		file = new File(folder, fileName);

		if (!(file.exists())) {
			System.out.println("File does not exist..1::  " + file);
			fos = new FileOutputStream(file);
			fos.close();
		}

		// This local shadows the raf field; callers store the result in the field themselves.
		RandomAccessFile raf = new RandomAccessFile(file, "rw");

		return raf;

	}

	/**
	 * Uses the same folder rules as the one-argument form but only reports an existing file;
	 * RandomAccessFile in "rw" mode creates a missing one.
	 */
	public RandomAccessFile createLogFile(String fileName, boolean randomAccess) throws IOException {

		String ContextPath = System.getProperty("ContextPath");

		String curDir = System.getProperty("user.dir");

		File folder = new File(curDir.concat(File.separator) + "webapps" + ContextPath.concat(File.separator) + "ServerError");
		System.out.println("folder :  " + folder.getAbsolutePath());

		boolean created = folder.mkdir();
		if (created) {
			System.out.println("Folder 'ServerError' is Created:2::");
		}

		file = new File(folder, fileName);

		if (file.exists()) {
			System.out
					.println("File Exists..2::  "
							+ file);
		}

		RandomAccessFile raf = new RandomAccessFile(file, "rw");

		return raf;
	}

	/**
	 * Logs an exception with a caller message: the class name selects the error code, the profiler
	 * is filled and filtered, then time, message and stack trace go to Mylog.txt, and time and
	 * message go to Server.txt.
	 */
	public void generateRTLogFile(String errorMessage, Exception exception) {

		try {
			// Class.toString returns "class " followed by the full name, so dropping six
			// characters leaves a bundle key such as "java.lang.ArithmeticException".
			String ac = exception.getClass().toString().substring(6);
			System.out.println("exception.getClasses:::::::::" + ac);

			// A class with no bundle entry makes getString throw MissingResourceException; the
			// IOException catch does not take it, so it reaches the caller before any file is
			// written.
			String errorCode = messages.getString(ac);
			System.out.println("messages.getString:::::::::"
					+ messages.getString(ac));

			// The first three characters choose the type. The process id is that prefix plus the
			// code from its first "P", so "SYS01P02" gives "SYSP02", and that id must itself be a
			// bundle key. A code with any other prefix leaves the type and process fields from an
			// earlier call.
			if ((errorCode.substring(0, 3)).trim().equals("SYS")) {
				elp.setExceptionType("SYS_EXCEPTION");
				elp.setRTSystemProcessId("SYS"
						+ errorCode.substring(errorCode.indexOf("P")));
				elp.setRTSystemProcessName(messages.getString(elp
						.getRTSystemProcessId()));
			} else if ((errorCode.substring(0, 3)).equals("GEN")) {
				elp.setExceptionType("GEN_EXCEPTION");
				elp.setRTSystemProcessId("GEN"
						+ errorCode.substring(errorCode.indexOf("P")));
				elp.setRTSystemProcessName(messages.getString(elp
						.getRTSystemProcessId()));
			} else if ((errorCode.substring(0, 3)).equals("PRE")) {
				elp.setExceptionType("PRE_EXCEPTION");
				// PRE codes begin with a P, so the cut is taken at the last P instead: "PRE_P1P2"
				// gives "PREP2".
				elp.setRTSystemProcessId("PRE"
						+ errorCode.substring(errorCode.lastIndexOf("P")));
				elp.setRTSystemProcessName(messages.getString(elp
						.getRTSystemProcessId()));
			}

			elp.setErrorCode(errorCode);
			// The exception text is appended so the profiler and both log files carry it.
			errorMessage += ":" + exception.toString();
			elp.setErrorMessage(errorMessage);

			// Filtering happens before any file work, so the handler's list grows even if writing
			// later fails.
			excepLogHandler.filterException(elp);

			raf = createLogFile("Mylog.txt");

			sw = new StringWriter();
			pw = new PrintWriter(sw);
			// Captures the full stack trace as text for Mylog.txt.
			exception.printStackTrace(pw); // associate Exception's stackTrace
			// to PrintWriter

			byte time_Buffer[] = (new Date(System.currentTimeMillis()))
					.toString().getBytes();

			byte info_Buffer[] = ("INFO:" + errorMessage).getBytes();

			byte exception_Buffer[] = sw.toString().getBytes();

			// Seeking to the end before each write appends instead of overwriting. The pieces are
			// written back to back with no separator, using the platform default charset.
			raf.seek(raf.length());
			raf.write(time_Buffer);

			raf.seek(raf.length());
			raf.write(info_Buffer);

			raf.seek(raf.length());
			raf.write(exception_Buffer);

			raf.close();

			// Server.txt receives only time and message, followed by a newline so each entry ends
			// its line.
			raf = createLogFile("Server.txt", false);

			raf.seek(raf.length());
			raf.write(time_Buffer);

			raf.seek(raf.length());
			raf.write(info_Buffer);

			raf.writeBytes("\n");

			raf.close();

		} catch (IOException e) {
			// Only I/O failures are caught here; they are printed and the caller is not told.
			System.out.println("Exception is raised" + e);
		}
	}

	/**
	 * Same path as the two-argument form, but the user id is also set on the profiler before
	 * filtering.
	 */
	public void generateRTLogFile(String errorMessage, Exception exception,
			String userId) { // This Method For Storing the Log of the Errors
		// from source code

		try {
			String ac = exception.getClass().toString().substring(6);
			String errorCode = messages.getString(ac);

			if ((errorCode.substring(0, 3)).trim().equals("SYS")) {
				elp.setExceptionType("SYS_EXCEPTION");
				elp.setRTSystemProcessId("SYS"
						+ errorCode.substring(errorCode.indexOf("P")));
				elp.setRTSystemProcessName(messages.getString(elp
						.getRTSystemProcessId()));
			} else if ((errorCode.substring(0, 3)).equals("GEN")) {
				elp.setExceptionType("GEN_EXCEPTION");
				elp.setRTSystemProcessId("GEN"
						+ errorCode.substring(errorCode.indexOf("P")));
				elp.setRTSystemProcessName(messages.getString(elp
						.getRTSystemProcessId()));
			} else if ((errorCode.substring(0, 3)).equals("PRE")) {
				elp.setExceptionType("PRE_EXCEPTION");
				elp.setRTSystemProcessId("PRE"
						+ errorCode.substring(errorCode.lastIndexOf("P")));
				elp.setRTSystemProcessName(messages.getString(elp
						.getRTSystemProcessId()));
			}

			elp.setErrorCode(errorCode);
			errorMessage += ":" + exception.toString();
			elp.setErrorMessage(errorMessage);
			elp.setUserId(userId);

			excepLogHandler.filterException(elp);

			raf = createLogFile("Mylog.txt");

			sw = new StringWriter();
			pw = new PrintWriter(sw);
			exception.printStackTrace(pw); // associate Exception's stackTrace
			// to PrintWriter

			byte time_Buffer[] = (new Date(System.currentTimeMillis()))
					.toString().getBytes();

			byte info_Buffer[] = ("INFO:" + errorMessage).getBytes();

			byte exception_Buffer[] = sw.toString().getBytes();

			raf.seek(raf.length());
			raf.write(time_Buffer);

			raf.seek(raf.length());
			raf.write(info_Buffer);

			raf.seek(raf.length());
			raf.write(exception_Buffer);

			raf.close();

			raf = createLogFile("Server.txt", false);

			raf.seek(raf.length());
			raf.write(time_Buffer);

			raf.seek(raf.length());
			raf.write(info_Buffer);

			raf.writeBytes("\n");

			raf.close();

		} catch (IOException e) {
			System.out.println("Exception is raised" + e);
		}
	}

	/**
	 * Same path as the three-argument form; the profiler receives the message and the user id.
	 */
	public void generateRTLogFile(String errorMessage, Exception exception,
			String userId, int repid) {
		try {

			String ac = exception.getClass().toString().substring(6);
			String errorCode = messages.getString(ac);

			if ((errorCode.substring(0, 3)).trim().equals("SYS")) {
				elp.setExceptionType("SYS_EXCEPTION");
				elp.setRTSystemProcessId("SYS"
						+ errorCode.substring(errorCode.indexOf("P")));
				elp.setRTSystemProcessName(messages.getString(elp
						.getRTSystemProcessId()));
			} else if ((errorCode.substring(0, 3)).equals("GEN")) {
				elp.setExceptionType("GEN_EXCEPTION");
				elp.setRTSystemProcessId("GEN"
						+ errorCode.substring(errorCode.indexOf("P")));
				elp.setRTSystemProcessName(messages.getString(elp
						.getRTSystemProcessId()));
			} else if ((errorCode.substring(0, 3)).equals("PRE")) {
				elp.setExceptionType("PRE_EXCEPTION");
				elp.setRTSystemProcessId("PRE"
						+ errorCode.substring(errorCode.lastIndexOf("P")));
				elp.setRTSystemProcessName(messages.getString(elp
						.getRTSystemProcessId()));
			}

			elp.setErrorCode(errorCode);
			errorMessage += ":" + exception.toString();
			elp.setErrorMessage(errorMessage);
			elp.setUserId(userId);

			excepLogHandler.filterException(elp);

			raf = createLogFile("Mylog.txt");

			sw = new StringWriter();
			pw = new PrintWriter(sw);
			exception.printStackTrace(pw); // associate Exception's stackTrace
			// to PrintWriter

			byte time_Buffer[] = (new Date(System.currentTimeMillis()))
					.toString().getBytes();

			byte info_Buffer[] = ("INFO:" + errorMessage).getBytes();

			byte exception_Buffer[] = sw.toString().getBytes();

			raf.seek(raf.length());
			raf.write(time_Buffer);

			raf.seek(raf.length());
			raf.write(info_Buffer);

			raf.seek(raf.length());
			raf.write(exception_Buffer);

			raf.close();

			raf = createLogFile("Server.txt", false);

			raf.seek(raf.length());
			raf.write(time_Buffer);

			raf.seek(raf.length());
			raf.write(info_Buffer);

			raf.writeBytes("\n");

			raf.close();

		} catch (IOException e) {
			System.out.println("Exception is raised" + e);
		}
	}

	/**
	 * Logs a report run failure. The exception class, parsed from the message text, selects the
	 * error code, and a display message reached through the process id goes to a per-run error
	 * file and to Mylog.txt; the profiler is filtered last. Any failure, including a missing
	 * bundle key, is rethrown as GenerateRTLogFileException.
	 */
	public void generateRTLogFile(String errorMessage, Exception exception,
			String userId, int rep_id, int batchId, int branch_id,
			Date genDataAsOn) throws GenerateRTLogFileException { // This Method
		// For Storing the Log of the Errors from source code

		try {

			// Builds "class <name> ! <message>"; the GenerateRTLogFileException thrown below has
			// the same shape, so wrapped messages nest.
			String exceptionMessage = exception.getClass() + " ! "
					+ exception.getMessage();

			System.out.println("EXeption MESSAGE::" + exceptionMessage);
			String lastException = null;
			StringTokenizer strException = new StringTokenizer(exceptionMessage,
					"!");
			int j = 0;
			ArrayList arlException = new ArrayList();
			int lastExceptionIndex = 0;
			while (strException.hasMoreTokens()) {
				arlException.add(strException.nextToken());
				j++;
			}

			// Picks the third token from the end when there are at least three, else the first.
			// "class a.X ! boom" picks "class a.X ", and "class a.X ! class b.Y ! class c.Z !
			// boom" picks " class b.Y ". The added " ! " makes at least two tokens.
			if (j >= 3) {
				lastException = (String) arlException.get(j - 3);
			} else {
				lastException = (String) arlException.get(j - 2);
			}

			// Skips the six characters of "class ", so " class b.Y " becomes "b.Y" after trimming.
			lastExceptionIndex = lastException.indexOf("class") + 6;

			String exceptionClass = lastException.substring(lastExceptionIndex)
					.trim();
			System.out.println("The Final Exception Class::" + exceptionClass);

			String errorCode = messages.getString(exceptionClass);

			if ((errorCode.substring(0, 3)).trim().equals("SYS")) {
				elp.setExceptionType("SYS_EXCEPTION");
				elp.setRTSystemProcessId("SYS"
						+ errorCode.substring(errorCode.indexOf("P")));
				elp.setRTSystemProcessName(messages.getString(elp
						.getRTSystemProcessId()));
			} else if ((errorCode.substring(0, 3)).equals("GEN")) {
				elp.setExceptionType("GEN_EXCEPTION");
				elp.setRTSystemProcessId("GEN"
						+ errorCode.substring(errorCode.indexOf("P")));
				elp.setRTSystemProcessName(messages.getString(elp
						.getRTSystemProcessId()));
			} else if ((errorCode.substring(0, 3)).equals("PRE")) {
				elp.setExceptionType("PRE_EXCEPTION");
				elp.setRTSystemProcessId("PRE"
						+ errorCode.substring(errorCode.lastIndexOf("P")));
				elp.setRTSystemProcessName(messages.getString(elp
						.getRTSystemProcessId()));
			}

			// Two lookups are made: the process id maps to a key, and that key maps to the display
			// text. A null process id, which a fresh profiler has when no prefix matched, or a
			// missing key throws and ends in the catch below.
			String processId = elp.getRTSystemProcessId();
			String processIdMessage = messages.getString(processId);

			String dispMessage = messages.getString(processIdMessage);

			elp.setErrorCode(errorCode);

			elp.setErrorMessage(exceptionMessage);
			elp.setUserId(userId);
			elp.setReportId(rep_id);

			DateHelper dh = new DateHelper();
			String genDate = dh.format(genDataAsOn, "dd-MMM-yyyy");

			// Gives one file per batch, report, branch and run date: batch 4, report 7 and branch
			// 2 give a name starting "Error_4_7_2_".
			raf = createLogFile("Error_" + batchId + "_" + rep_id + "_"
					+ branch_id + "_" + genDate + ".txt");

			sw = new StringWriter();
			pw = new PrintWriter(sw);
			exception.printStackTrace(pw); // associate Exception's stackTrace
			// to PrintWriter

			byte time_Buffer[] = (new Date(System.currentTimeMillis()))
					.toString().getBytes();

			byte info_Buffer[] = (" INFO: " + dispMessage).getBytes();

			byte exception_Buffer[] = sw.toString().getBytes();

			raf.seek(raf.length());
			raf.write(time_Buffer);

			raf.seek(raf.length());
			raf.write(info_Buffer);

			raf.seek(raf.length());
			raf.write(exception_Buffer);

			raf.close();

			// Here Mylog.txt receives only time and display text, with no newline between entries.
			raf = createLogFile("Mylog.txt", false);

			raf.seek(raf.length());
			raf.write(time_Buffer);

			raf.seek(raf.length());

			byte info_Buffer1[] = (" INFO: " + dispMessage).getBytes();

			raf.write(info_Buffer1);

			raf.close();

			// Filtering comes last, so it is skipped whenever an earlier step throws.
			excepLogHandler.filterException(elp);

		} catch (Exception e) {
			System.out
					.println("Exception is raised Because there is no entry in rt_Error_log property file for this excpetion type:"
							+ e);
			// Keeps the "class ... ! ..." shape that the parsing above reads.
			throw new GenerateRTLogFileException(e.getClass() + " ! "
					+ e.getMessage());
		}

	}

	/**
	 * Demonstration: dividing by zero raises ArithmeticException, which is logged through the
	 * four-argument overload.
	 */
	public void trapError() {
		try {

			int x = 20;
			x = x / 0;

		} catch (ArithmeticException ex) {
			generateRTLogFile("Mathematical Error", ex, "1", 1);
			System.out.println("Log Written" + ex);
		}
	}

	/**
	 * Demonstration: reading index 5 of a five-element array raises
	 * ArrayIndexOutOfBoundsException, which is logged the same way.
	 */
	public void checkErrorP() {
		try {

			int[] x = { 0, 1, 2, 3, 4 };

			System.out.println(x[5]);

		} catch (ArrayIndexOutOfBoundsException ex) {
			generateRTLogFile("Beyond the limit of array", ex, "1", 1);
			System.out.println("Log Written" + ex);
		}

	}

	public void checkErrorG() {
		try {

			Vector vtr = null;

		} catch (Exception ex) {
			System.out.println("Log Written" + ex);
			generateRTLogFile("No Initialization.Pl Feed something ", ex, "1",
					1);
		}
	}

	/**
	 * Needs the ContextPath property set and a bundle key
	 * "com.ZalleLio.exception.ExcelReportEngineException".
	 */
	public static void main(String args[]) {
		int ext = 10;
		ExceptionLogGenerator elg = new ExceptionLogGenerator();

		elg.generateRTLogFile("NULL_BATCH_PARAMETER",
				new ExcelReportEngineException());

	}

}

/*
 * Produces a report file under a schedules folder by running an ifReport obtained from
 * ReportFactory, optionally converting its FOP output with Apache FOP. createReport builds the
 * query fields, configures the report from ReportClasses.prop and streams its output to pth plus
 * the file name. When the report type uses FOP, it passes the intermediate .fop file to
 * processFopDriver, which renders it with the PDF renderer and deletes it. The returned name is
 * relative to pth; any failure is logged and reported as errorfile.txt instead of as an exception.
 */
package com.ZalleLio.gen;

import com.ZalleLio.util.KautLogger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.ServletOutputStream;

import net.avman.RRSupport.ReportFactory;
import net.avman.RRSupport.avUrlQryString;
import net.avman.RRSupport.ifReport;

import org.apache.avalon.framework.logger.ConsoleLogger;
import org.apache.avalon.framework.logger.Logger;
import org.apache.fop.apps.Driver;
import org.apache.fop.messaging.MessageHandler;
import org.xml.sax.InputSource;

public class CreatePDF {

    /**
     * Row count returned by the last executeQuery; overwritten on each createReport call.
     */
    long reportCount = 0;
	/**
	 * Created on the first processFopDriver call and reused afterwards; it is also installed as
	 * FOP's screen logger.
	 */
	Logger log = null;
	KautLogger logger = new KautLogger(this);
	
	/**
	 * Renders pth+infilename to pth+outputFileName, then deletes the input file and returns
	 * outputFileName unchanged. If rendering throws, the streams are still closed, but the input
	 * file is not deleted and the exception propagates.
	 */
	String processFopDriver(String pth,String infilename,String outputFileName) throws Exception {

			// setScreenLogger is called on the MessageHandler class, not on this instance, so the
			// logger applies beyond this driver.
			if (log == null) {
			log = new ConsoleLogger(2);
			MessageHandler.setScreenLogger(log);
			}
		ServletOutputStream so = null;
		
        Driver driver = new Driver();
        driver.setLogger(log);
        
        driver.setRenderer(Driver.RENDER_PDF);
		
        // Opened before the try, so a missing input file throws before any output file is created.
        FileInputStream is = new FileInputStream(pth+infilename);
		    driver.setInputSource(new InputSource(is));


        FileOutputStream os  = null;
        try {
        os = new FileOutputStream(pth+outputFileName);
	
        driver.setOutputStream(os);
        
        driver.run();
        } finally {

        // The streams must be closed before the intermediate file is deleted.
        try {
        if (os != null) os.close();
        } finally {
        is.close();
        }
        }
		File TmpFile = new File(pth + infilename);
		// The boolean result of delete is not checked; a failed delete leaves the .fop file in
		// place.
		TmpFile.delete();

		return outputFileName;
	}


	
	/**
	 * Runs report RptStyle against datasrc and writes it below pth. It returns a name such as
	 * /schedules/<ReportName><ext>, or errorfile.txt on any exception. SecCond is reduced to the
	 * conditions that mention section sec_id before being passed to the report as field SecCond.
	 */
	public String createReport(String Qry, String datasrc, String rptid, String pth, 
					   int RptStyle, int Batchid, String SecCond,String ReportName,String sec_id) {
		DateFormat datePart = DateFormat.getDateInstance(DateFormat.SHORT);
		SimpleDateFormat timePart = new SimpleDateFormat("HH:mm:ss");
		Writer out = null;
		avUrlQryString urlQuery = new avUrlQryString(Qry);
		Date runDate = new Date();

		//TO prepare the section-wise condition string
		String[] SectionWiseCondition = SecCond.split("   ");		
		// Example: SecCond "(F_3_1_2 = 'A')   AND   (F_4_1_1 = 'B')" with sec_id "4" splits into
		// [(F_3_1_2 = 'A'), AND, (F_4_1_1 = 'B')]. Only j=2 matches, giving "1=1 AND (F_4_1_1 =
		// 'B')". If nothing matches, the condition stays "1=1 ".
		StringBuffer realSecCond = new StringBuffer("1=1 ");
		for(int j=0; j<SectionWiseCondition.length; j++){			
			if(SectionWiseCondition[j].contains("(F_"+sec_id)){				
				// Only the matched piece and the piece before it are kept; the j>0 check avoids
				// index -1 for a match in the first piece, while the space below is appended in
				// either case.
				if (j > 0)
				realSecCond.append(SectionWiseCondition[j-1]);
				realSecCond.append(" ");
				realSecCond.append(SectionWiseCondition[j]);
			}
		}
		// These fields go into urlQuery.prop, which getReport receives below, so they are set
		// before that call.
		urlQuery.putField("RunDate", datePart.format(runDate));
		urlQuery.putField("RunTime", timePart.format(runDate));		
		urlQuery.putField("Batchid", Integer.toString(Batchid));
		urlQuery.putField("SecCond", realSecCond.toString());
		urlQuery.putField("sec_id",sec_id);

		String ReportType = Integer.toString(RptStyle);
		ifReport rpt = null;
		boolean ErrorHappened = false;
		String ErrLine = "";

		String filename = null;
		try {
		//setting the report properties like maxrptime, filename etc from ReportClasses.prop
        ReportFactory.loadProps(pth, "ReportClasses.prop");
			rpt = ReportFactory.getReport(RptStyle, urlQuery.prop, datasrc, rptid);
		rpt.setSaveReport(true);
		rpt.setRptStyle(RptStyle);
		// A value of -1 from getMaxTime skips setMaxTime for this report type.
		int timeout = ReportFactory.getMaxTime(ReportType);

		if (timeout != -1)
			rpt.setMaxTime(timeout);
		String ParamFile = ReportFactory.getParamFileName(ReportType);
		if (ParamFile != null)
			rpt.setParamFileName(ParamFile);
		rpt.setPrintLabel(ReportFactory.getPrintLabel(ReportType));
		rpt.setHeadersWithLevelBreaks(ReportFactory.getHeadersWithLevelBreaks(ReportType));
		rpt.start(pth);
		logger.info("Inside CreatePDF: filename" + ParamFile);
		String ext = ReportFactory.getFileExtension(ReportType);
		
		boolean useFop = ReportFactory.useFop(ReportType);

		rpt.setTimeout((double)(9999999));
			

		// FOP types first write an intermediate .fop file; other types write straight to the final
		// extension. Example: ReportName "1" and ext ".pdf" give /schedules/1.fop, later rendered
		// to /schedules/1.pdf.
		if (useFop)
			filename = "/schedules/" + ReportName + ".fop";
		else
			filename = 	"/schedules/" + ReportName + ext;    
		out = new BufferedWriter(new 
                                     OutputStreamWriter(
                                         new FileOutputStream(
                                             pth + filename)));
	   
		// The writer and the external-stream flag are set before reportHeaders and executeQuery,
		// so their output goes to this file.
		rpt.setWriter(out);

		rpt.setUseExternalStream(useFop);
	   
		rpt.reportHeaders();

		rpt.buildQuery("");
		
		reportCount = rpt.executeQuery();

		  //FOP output is rendered to the final file and the intermediate file deleted
        out.close();
        // out was closed just above, so the .fop file is complete when processFopDriver reads it.
        if (!useFop)
			return filename;
		else
			return processFopDriver(pth, filename,"/schedules/" + ReportName +ext);

		} catch (Exception e) {
			logger.error("Exception inside CreatePDF.java",e);
			// Closing here releases the partly written file; close errors are dropped so
			// errorfile.txt is still returned.
			if (out != null) {
				try { out.close(); } catch (Exception ce) { }
			}
			return "errorfile.txt";
		} 
	}

    /**
     * Runs one sample report with fixed arguments; createReport reports errors through its return
     * value, which is not inspected here.
     */
    public static void main(String argv[]) {
		CreatePDF s = new CreatePDF();
		try{
			s.createReport("Select * from pubs..titles","repinfo","87","C:/MyWorkSpace/Evnelio-SourceCode/Domain/EVNELIO_INTEGRATION_DEMO/build/web", 8, 5841, "1=1","1","1");
		}
		catch(Exception E){
			System.out.println("Error in running report--" + E);
		}	
    }

	
    }

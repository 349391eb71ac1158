/*
 * Servlet that turns posted HTML into a PDF download. GET and POST both go to processRequest. It
 * writes the input_html parameter to an .htm file named after BatchId in the schedules folder
 * below Config.Derby_Prop_Location, then runs the program configured as HTMLDOC_PATH to convert it
 * into a matching .pdf. That file is then streamed back as an attachment. Page size, orientation
 * and left margin come from request parameters, with defaults. If something fails before the
 * response is committed, the client gets a 500 status.
 */
package com.ZalleLio;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PDFGenerate extends HttpServlet {
    Config config = Config.getInstance();
   
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        processRequest(request, response);
    }
    
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        processRequest(request, response);
    }
    
    public void processRequest(HttpServletRequest request, HttpServletResponse response) {
        
		try{
		   
            response.setContentType("application/pdf");
            response.setHeader("Content-Disposition","attachment; filename=sampleName.pdf");
            
		OutputStream out = response.getOutputStream();
		
		
			String BatchId = request.getParameter("BatchId");
			String inputVar = request.getParameter("input_html");
			String size = request.getParameter("size");
			String orientation = request.getParameter("orientation");
			String left = request.getParameter("left");
			
			// Creating default value for size, orientation and left margin
			if(size == null || size.equals("null")) size="9x11in" ;
			if(orientation == null || orientation.equals("null")) orientation="portrait";
			if(left == null || left.equals("null")) left="25mm";
			
			
			// For BatchId 12, this gives schedules/MyReportHtml12.htm and
			// schedules/MyReportPDF12.pdf.
			String HtmlFileName = Config.Derby_Prop_Location+"/schedules/MyReportHtml"+BatchId+".htm";
			String PdfFileName = Config.Derby_Prop_Location+"/schedules/MyReportPDF"+BatchId+".pdf";
			// Both paths are checked before any file is written, so a BatchId containing
			// separators or .. that would move either file out of the schedules folder is
			// rejected.
			if(!isInSchedulesFolder(HtmlFileName) || !isInSchedulesFolder(PdfFileName)){
				throw new IOException("Invalid BatchId: "+BatchId);
			}
			File htmlfile = new File(HtmlFileName);
			FileOutputStream fos = new FileOutputStream(htmlfile);
			DataOutputStream dos = new DataOutputStream(fos);
			try{
				dos.write(inputVar.getBytes("UTF-8"));
			}finally{
				dos.close();
			}
			
			
			Runtime rt = Runtime.getRuntime();
			
			
			// The converter path comes from configuration. Orientation is passed as "--" plus its
			// value, so portrait becomes --portrait.
			String EXEPath = config.getPropValue("HTMLDOC_PATH");
			System.out.println("============before execution======");
			
			// Each request value is passed as a single argument so it cannot add further options
			Process proc = rt.exec(new String[] {EXEPath, "--webpage", "--charset", "utf-8", "--size", size, "--"+orientation, "--jpeg", "--left", left, "-f", PdfFileName, HtmlFileName});
			
			System.out.println("============after execution======");
			InputStream stderr = proc.getErrorStream();
			 InputStreamReader isr = new InputStreamReader(stderr);
			 BufferedReader br = new BufferedReader(isr);
                         String line = null;
			 System.out.println("<ERROR>");
			 // Reading the error stream before waitFor keeps the child process from blocking on a
			 // full pipe while this thread waits for it.
			 while ( (line = br.readLine()) != null){
				  System.out.println("==========inside loop======");
				System.out.println(line);
			 System.out.println("</ERROR>");
			 }
			 // The exit value is only logged and the PDF is read regardless, so a missing output
			 // file shows up as an exception in the catch below.
			 int exitVal = proc.waitFor();
			 System.out.println("Process exitValue: " + exitVal);
      		
			
			File pdffile = new File(PdfFileName);
			FileInputStream fis =  new FileInputStream(pdffile);
			DataInputStream dis = new DataInputStream(fis);
			int outpdf=0;
			int count = 0;
			try{
				// Copies one byte at a time to the servlet stream; count keeps the size for the
				// log.
				while((outpdf = dis.read()) != -1 ){
					count++;
					out.write(outpdf);
				}
			}finally{
				dis.close();
			}
			System.out.println("count-->"+count);

			fos.close();
			fis.close();
			dos.close();
			dis.close();
			
			out.close();
		}catch(Exception e){
			System.out.println(e);
			// Once bytes have been flushed the status can no longer change, so the 500 is sent
			// only while the response is uncommitted. The reset also drops the PDF headers set
			// above.
			if(!response.isCommitted()){
				try{
					response.reset();
					response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
				}catch(IOException ioe){
					System.out.println(ioe);
				}
			}
		}
    }
    
    public String getServletInfo() {
        return "Short description";
    }
    
    private static boolean isInSchedulesFolder(String fileName) throws IOException {
        // The schedules folder is taken as the canonical parent of a name inside it. The
        // candidate's canonical parent, with .. and links resolved, must equal it exactly, so a
        // file in a subfolder fails too.
        File folder = new File(Config.Derby_Prop_Location+"/schedules/MyReport").getCanonicalFile().getParentFile();
        File parent = new File(fileName).getCanonicalFile().getParentFile();
        return folder != null && folder.equals(parent);
    }
}

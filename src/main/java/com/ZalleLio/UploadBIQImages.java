/*
 * Accepts a multipart POST of image files and saves them in a per-user folder under the web
 * application's real root. It then redirects to a JSP page. The folder path is built from the
 * "user" request parameter, checked so that it stays inside BIQImages, and created if it is
 * missing. MultipartRequest then writes the uploaded files into that folder. The redirect passes
 * on builder_id and page, a fixed "add" flag, and the stored name of the last file.
 */
package com.ZalleLio;

import com.oreilly.servlet.MultipartRequest;
import com.oreilly.servlet.multipart.DefaultFileRenamePolicy;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Enumeration;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UploadBIQImages extends HttpServlet {
	Connection con = null;  
	Statement stat = null;
	PreparedStatement pstat = null; 
	ResultSet rs = null;
	static String sQuery = null;
	String inPath;
	cConnection userCon = new cConnection();
	private void makeConnection() {
		con=userCon.getReportToolConnection();	  
	}
	
	private void releaseConnection(){
		userCon.releaseConnection(con);
	}
	
	public void doPost (HttpServletRequest req, HttpServletResponse res)
	  throws ServletException, IOException
	  {
	  		
	    res.setContentType("text/html");
	    res.getWriter();  
	    
	    String sBuilderId=req.getParameter("builder_id");
	    
	    String sPage=req.getParameter("page"); 
	    
	    String sUser=req.getParameter("user");
	    
	    String sFlag="add";
	    
		try{	
		ServletContext sc = getServletConfig().getServletContext();
		String path = req.getContextPath();
		System.out.println("path-->"+path);
		String RealPath = sc.getRealPath("/");
		
		// Directory creation
		
		String imagePath = RealPath+"/BIQImages/"+sUser;
		File fDir = new File(imagePath);
		// Both sides are canonical paths, so ".." segments are resolved before the prefix check. A
		// user such as "../x" resolves outside BIQImages and is rejected. An empty user resolves
		// to BIQImages itself, which lacks the trailing separator, so it is rejected too.
		if(!fDir.getCanonicalPath().startsWith(new File(RealPath+"/BIQImages").getCanonicalPath()+File.separator)) throw new ServletException("Invalid user");
		if(!fDir.isDirectory()) fDir.mkdirs();
		
	    req.getRequestURI();		
		// The constructor parses the whole body and saves each file into imagePath, with a size
		// limit of 5120000 bytes. DefaultFileRenamePolicy gives a new name on a name clash instead
		// of overwriting. A body over the limit throws IOException, which the catch below turns
		// into a 500.
		MultipartRequest multi =  new MultipartRequest(req, imagePath, 5120000,new DefaultFileRenamePolicy());
	    Enumeration params = multi.getParameterNames();
	    while (params.hasMoreElements())
	    {
	        String name = (String)params.nextElement();
	        String value = multi.getParameter(name);
	    }
	    Enumeration files = multi.getFileNames();
	    String filename = null;
	    while (files.hasMoreElements()) 
	    {
	        String name = (String)files.nextElement();
	        // When several files are uploaded, filename keeps only the last one's stored name,
	        // after any renaming.
	        filename = multi.getFilesystemName(name);
	    	multi.getOriginalFileName(name);
	       	String type = multi.getContentType(name);
	        File f = multi.getFile(name);
	    }		            
 		 	// The file name is URL-encoded as UTF-8, and txtSourceName is left out when no file
 		 	// was sent.
 		 	res.sendRedirect(path+"/ReportDesigner_BI/UserDataModel/ReportBIQUploadImages.jsp?&builder_id="+sBuilderId+"&page="+sPage+"&Flag="+sFlag+(filename == null ? "" : "&txtSourceName="+java.net.URLEncoder.encode(filename, "UTF-8")));
	  }
	catch(Exception e){System.out.println("Exception from servlet"+e);e.printStackTrace();if(!res.isCommitted()) res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);}
	}
}

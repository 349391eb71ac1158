/*
 * Servlet helper that sends the browser to SessionTimeout2.jsp when the session has no usable
 * username attribute.
 */
package com.ZalleLio;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class SessionCheck extends HttpServlet
{

	public void fSessionCheck(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException
	{
		try
		{
			response.setContentType("Text/HTML");
			PrintWriter out = response.getWriter();
			// getSession(true) creates a session if there is none, and a new session has no
			// username, so a first visit is also redirected.
			HttpSession session = request.getSession(true);
			String _username = (String)session.getValue("username");
			if ( _username == null || _username.equals("null") || _username.equals("") )
			{
				// The form targets _top and is submitted by the inline script, so the whole window
				// is replaced.
				out.println("<form name=f1 action=SessionTimeout2.jsp target=_top>");
				out.println("</form>");
				out.println("<script>document.f1.submit();</script>");
			}
		}
		catch(Exception e)
		{
			System.out.println(e);
		}
	}
}

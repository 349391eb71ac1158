/*
 * Struts dispatch handlers for the page of reports a user can run: runnableReport refills the User
 * form's reports from ReportManagerDAO.getReports(user) and forwards to ReportYouCanRun, and
 * cancel clears the form's edit flags and roles before returning to the input page.
 */
package com.evnelio.Action;

import com.evnelio.DAO.ReportManagerDAO;
import com.evnelio.adminmanager.User;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class ReportRunManagerAction extends DispatchAction{

	public ActionForward runnableReport
		(ActionMapping mapping,
		 ActionForm form,
		 HttpServletRequest request,
		 HttpServletResponse response)
		 throws ServletException, Exception{		 	
			User user = (User) form;
			ReportManagerDAO reportManager = new ReportManagerDAO();
			try {
				// Cleared first so reports from an earlier request are not kept next to the new
				// set; the finally releases the connection even if the query throws.
				user.getReports().clear();
				user.addReports(reportManager.getReports(user));
			} finally {
				reportManager.releaseConnection();
			}
		return mapping.findForward("ReportYouCanRun");	
	}
	
	public ActionForward cancel
		(ActionMapping mapping,
		 ActionForm form,
		 HttpServletRequest request,
		 HttpServletResponse response)
		 throws ServletException, Exception{
		 	User user = (User) form;
		 	user.setUpdate(false);
		 	user.setSaved(false);		 	
		 	user.getRoles().clear();
		return mapping.getInputForward();
	}
	

}

/*
 * Struts dispatch action that signs users in and out. login checks the submitted User form against
 * the user store. On success it replaces the session with a new one that holds the user, role,
 * language and ids read by other actions, such as the username that EvnelioViewer uses. On failure
 * it adds an error message and forwards to LoginFail. logout ends the session.
 */
package com.evnelio.Action;

import com.evnelio.DAO.UserManagerDAO;
import com.evnelio.adminmanager.User;
import com.ZalleLio.LoginProc;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.actions.DispatchAction;

public class LoginAction extends DispatchAction {

	public ActionForward login(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) throws Exception, ServletException {
		User user = (User) actionForm;
		String myForward = null;
		UserManagerDAO userManager = new UserManagerDAO();
		boolean loginStatus;
		try {
			loginStatus = userManager.checkLogin(user);
		} finally {
			userManager.releaseConnection();
		}
		HttpSession session = request.getSession();
		String sRole = "01";                                   
		String sUserId = "";
		String sUserName = "";
		if (loginStatus) {
			// getRole must return the role and the user id separated by a colon, or reading index
			// 1 throws.
			String[] sRoleInfo = new LoginProc().getRole(user.getName()).split(":");
			sRole = sRoleInfo[0];
			sUserId = sRoleInfo[1];
			// Invalidating first drops every attribute of the pre-login session, and
			// getSession(true) then creates a new one.
			session.invalidate();
			session = request.getSession(true);
			session.setAttribute("User",user);
			session.setAttribute("Role",sRole);
			session.setAttribute("lan","01");
			session.setAttribute("UserId",sUserId);
			session.setAttribute("username",user.getUserId());
			myForward = "LoginSuccess";
		} else {
			ActionErrors errors = new ActionErrors();
			ActionMessage error = new ActionMessage("errors.checkuser",user.getName());
			errors.add("user",error);
			addErrors(request,errors);
			myForward = "LoginFail";
		}

		return actionMapping.findForward(myForward);
	}

	public ActionForward logout(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		User user = (User) actionForm;
		HttpSession session = request.getSession();
		session.invalidate();

		return actionMapping.findForward("Logout");
	}

}

/*
 * Struts dispatch action whose single handler, view, sends every request back to its mapping's
 * input page without reading parameters, the form or the session.
 */
package com.evnelio.Action;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class AdminManagerAction extends DispatchAction {

	public ActionForward view(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) throws ServletException, Exception {
			return actionMapping.getInputForward();
	}	

}
